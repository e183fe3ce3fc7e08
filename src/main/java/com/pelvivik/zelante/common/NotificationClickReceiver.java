/*
 * On a notification tap, sets the click_notification preference and opens the main activity if the
 * push arrived while the app was running, otherwise the splash activity. FLAG_ACTIVITY_NEW_TASK is
 * needed because the activity is started from a receiver context, not from an activity.
 */
package com.pelvivik.zelante.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.pelvivik.zelante.Activity_Main;
import com.pelvivik.zelante.Activity_Splash;

public class NotificationClickReceiver extends BroadcastReceiver {
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	@Override
	public void onReceive(Context context, Intent intent) {
		sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		boolean isAppRunning = sp.getBoolean("isAppRunning", false);
		// The default of false sends the user to the splash screen when MyPushIntentService never
		// stored the flag.
		if (isAppRunning) {
			editor = sp.edit();
			editor.putBoolean("click_notification", true);
			editor.commit();
			Intent n_intent = new Intent(context, Activity_Main.class);
			n_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(n_intent);
		} else {
			editor = sp.edit();
			editor.putBoolean("click_notification", true);
			editor.commit();
			Intent n_intent = new Intent(context, Activity_Splash.class);
			n_intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(n_intent);
		}
	}
}
