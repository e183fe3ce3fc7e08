package com.pelvivik.zelante.common;

import android.app.Activity;
import android.app.Application;

import com.umeng.message.PushAgent;

import java.util.LinkedList;
import java.util.List;

/**
 * The app's Application: keeps the activities that add themselves so exit() can finish them all,
 * and registers the push message service.
 */
public class ZelanteApplication extends Application {

	private static ZelanteApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	public static ZelanteApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		PushAgent.getInstance(this).setPushIntentServiceClass(MyPushIntentService.class);
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
