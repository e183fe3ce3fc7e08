/*
 * Handles an incoming Umeng push by parsing its JSON "body" and "extra" objects and checking
 * whether the app appears among the running tasks. For five listed key types, it stores the push
 * fields and the next notification id in the "setting" preferences, then posts a notification
 * whose tap is broadcast to NotificationClickReceiver. That receiver reads the isAppRunning value
 * written here. If the isInApp preference is true, the same fields are also sent as a
 * "pushmessage" broadcast. Any exception is swallowed, so a malformed message produces nothing.
 */
package com.pelvivik.zelante.common;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.umeng.message.UmengMessageService;

import java.util.List;

import org.json.JSONObject;

public class MyPushIntentService extends UmengMessageService {
	private SharedPreferences sp;
	private int id;
	private SharedPreferences.Editor editor;

	@Override
	public void onMessage(Context context, Intent intent) {
		try {
			sp = context.getSharedPreferences("setting", MODE_PRIVATE);
			// The stored id starts at 1, and each posted notification writes id + 1 back, so
			// successive pushes get ids 1, 2, 3 and do not replace each other.
			id = sp.getInt("notifacationId", 1);

			String message = intent.getStringExtra("body");
			JSONObject jsonObject = new JSONObject(message);

			// body
			JSONObject body = AndroidUtils.getJsonObject(jsonObject, "body");
			String title = AndroidUtils.getJsonString(body, "title", "");
			String text = AndroidUtils.getJsonString(body, "text", "");
			// extra
			JSONObject extra = AndroidUtils.getJsonObject(jsonObject, "extra");
			int key_id = AndroidUtils.getJsonInt(extra, "key_id", 0);
			String key_type = AndroidUtils.getJsonString(extra, "key_type", "");

			boolean isAppRunning = false;
			ActivityManager am = (ActivityManager) context
					.getSystemService(Context.ACTIVITY_SERVICE);
			// The app counts as running if the top or base activity of any of up to 100 running
			// tasks belongs to this package.
			List<ActivityManager.RunningTaskInfo> list = am.getRunningTasks(100);
			String packageName = "com.pelvivik.zelante";
			for (ActivityManager.RunningTaskInfo info : list) {
				if (info.topActivity.getPackageName().equals(packageName)
						|| info.baseActivity.getPackageName().equals(
								packageName)) {
					isAppRunning = true;
					break;
				}
			}

			// Only these five key types produce a notification. The broadcast check below uses the
			// same list, so any other type is ignored entirely.
			if (key_type.equals("文章") || key_type.equals("普通通知")
					|| key_type.equals("重要通知") || key_type.equals("广告")
					|| key_type.equals("审核通过")) {

				String ns = Context.NOTIFICATION_SERVICE;

				NotificationManager mNotificationManager = (NotificationManager) context
						.getSystemService(ns);
				Context appContext = context.getApplicationContext();
				CharSequence contentTitle = "组委汇";

				// Both branches store the same fields and differ only in the isAppRunning flag
				// that the click receiver later reads.
				if (isAppRunning) {
					editor = sp.edit();
					editor.putBoolean("isAppRunning", true);
					editor.putString("push_title", title);
					editor.putString("push_text", text);
					editor.putInt("push_key_id", key_id);
					editor.putString("push_key_type", key_type);
					editor.putInt("notifacationId", id + 1);
					editor.commit();
				} else {
					editor = sp.edit();
					editor.putBoolean("isAppRunning", false);
					editor.putString("push_title", title);
					editor.putString("push_text", text);
					editor.putInt("push_key_id", key_id);
					editor.putString("push_key_type", key_type);
					editor.putInt("notifacationId", id + 1);
					editor.commit();
				}

				Intent notificationIntent = new Intent(context,
						NotificationClickReceiver.class);

				// Using the notification id as the request code gives each notification its own
				// PendingIntent, so FLAG_UPDATE_CURRENT does not merge them.
				PendingIntent contentIntent = PendingIntent.getBroadcast(
						context, id, notificationIntent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				Notification notification = null;

				// Above API 16, build() creates the notification; older versions use
				// getNotification() and also mark it ongoing.
				if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
					Notification.Builder builder = new Notification.Builder(appContext);
					notification = builder.setAutoCancel(true) // 允许自动消除通知栏信息
							.setContentTitle(contentTitle) // 标题
							.setContentText(text) // 内容
							.setSmallIcon(R.drawable.ic_launcher) // 通知图标
							.setWhen(System.currentTimeMillis())
							.setDefaults(Notification.DEFAULT_SOUND) // 默认提示音
							.setContentIntent(contentIntent) // 点击内容之后的功能
							.build();
				} else {
					Notification.Builder builder = new Notification.Builder(context);
					notification = builder.setAutoCancel(true) // 允许自动消除通知栏信息
							.setContentTitle(contentTitle) // 标题
							.setContentText(text) // 内容
							.setSmallIcon(R.drawable.ic_launcher) // 通知图标
							.setWhen(System.currentTimeMillis())
							.setDefaults(Notification.DEFAULT_SOUND) // 默认提示音
							.setContentIntent(contentIntent) // 点击内容之后的功能
							.setOngoing(true).getNotification();
				}
				mNotificationManager.notify(id, notification);
			}
			// isInApp is read from the same preferences file, so the broadcast depends on whoever
			// last wrote that key.
			if (sp.getBoolean("isInApp", false)
					&& (key_type.equals("文章") || key_type.equals("普通通知")
							|| key_type.equals("重要通知")
							|| key_type.equals("广告") || key_type
								.equals("审核通过"))) {
				Intent intent1 = new Intent();
				intent1.setAction("com.pelvivik.zelante.pushmessage");
				intent1.putExtra("push_key_id", key_id);
				intent1.putExtra("push_key_type", key_type);
				intent1.putExtra("push_key_title", title);
				intent1.putExtra("push_key_content", text);
				context.sendBroadcast(intent1);
			}

		} catch (Exception e) {
		}
	}
}
