package com.pelvivik.zelante;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.MyPushIntentService;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_GetArtHasReadNumber;
import com.pelvivik.zelante.net.Request_UpdateMsgStatus;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.security.Permission;
import java.time.Duration;
import java.util.Collections;

import zelante.server.StubServer;

/** Push messages, the notification tap, the in-app banner and the version check. */
public class PushAndVersionTest extends AppTest {

	private static final String[] SHOWN = { "文章", "普通通知", "重要通知", "广告", "审核通过" };

	/** The push channel hands the message to the agent; the host runs the service it starts. */
	private static void push(String type, int id, String title, String text) {
		assertTrue(PushAgent.getInstance(app()).deliver("{\"body\":{\"title\":\"" + title + "\",\"text\":\"" + text
				+ "\"},\"extra\":{\"key_id\":" + id + ",\"key_type\":\"" + type + "\"}}"));
		Intent started = shadowOf((Application) app()).getNextStartedService();
		Robolectric.buildService(MyPushIntentService.class, started).create().startCommand(0, 1);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static NotificationManager notifications() {
		return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/** A person taps the notification: its content intent is sent. */
	private static void tap(int notificationId) throws Exception {
		shadowOf(notifications()).getNotification(notificationId).contentIntent.send();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The system's task list shows a screen of the app (the app is running). */
	private static void appRunning() {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = task.baseActivity = new ComponentName(app(), Activity_Main.class);
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
	}

	/** The update offer among the dialogs shown (the screen's loading dialogs come and go around it). */
	private static Dialog updateDialog() {
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			if (dialog instanceof Dialog_Model) {
				return dialog;
			}
		}
		return null;
	}

	private static String text(Activity screen, int id) {
		TextView view = (TextView) screen.findViewById(id);
		return view.getVisibility() == View.VISIBLE ? view.getText().toString() : "";
	}

	// Each shown type of push message
	@Test
	public void eachShownTypeOfPushPostsItsOwnNotification() {
		for (String type : SHOWN) {
			push(type, 1, "标题", type + "的内容");
		}
		push("活动", 1, "标题", "不显示");
		assertEquals(SHOWN.length, shadowOf(notifications()).size());
		for (int i = 0; i < SHOWN.length; i++) {
			Notification n = shadowOf(notifications()).getNotification(i + 1);
			assertEquals("组委汇", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
			assertEquals(SHOWN[i] + "的内容", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
	}

	// The app is closed, so the tap starts it from the splash; the main screen then opens the article
	@Test
	public void tappingAnArticlePushOpensTheArticleThroughTheSplash() throws Exception {
		UserInfo me = loggedIn();
		app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		push("文章", 3, "新文章", "如何选择参赛曲目");
		tap(1);
		open(Activity_Splash.class, waitForScreen(Activity_Splash.class));
		Intent[] next = new Intent[1];
		waitUntil("the splash's next screen", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			return (next[0] = nextStarted()) != null;
		});
		assertEquals(Activity_Main.class.getName(), next[0].getComponent().getClassName());
		// the host gives the shown main screen's window the focus
		Robolectric.buildActivity(Activity_Main.class, next[0]).setup().windowFocusChanged(true);
		Intent detail = waitForScreen(Activity_FaXianDetail.class);
		assertEquals(3, detail.getIntExtra("artid", 0));
		assertEquals(1, detail.getIntExtra("is_push", 0));
		Activity article = open(Activity_FaXianDetail.class, detail);
		waitUntil("the article", () -> texts(article).contains("如何选择参赛曲目"));
		Request_GetArtHasReadNumber read = new Request_GetArtHasReadNumber(app(), me.token);
		waitUntil("the read mark", () -> !read.DealProcess().getIsError() && read.NotRead == 5);
	}

	// With the app running the tap goes straight to the main screen
	@Test
	public void tappingAPushWhileTheAppRunsOpensTheMainScreen() throws Exception {
		appRunning();
		push("广告", 1, "广告", "大赛报名进行中");
		tap(1);
		Intent next = nextStarted();
		assertEquals(Activity_Main.class.getName(), next.getComponent().getClassName());
	}

	// A sub-screen in front shows the banner for an important notice and has the counts refreshed for the others
	@Test
	public void inAppPushShowsTheBannerAndRefreshesTheUnreadCounts() {
		UserInfo me = loggedIn();
		Activity main = open(Activity_Main.class);
		waitUntil("the unread count", () -> text(main, R.id.tv_me_xiaoxi_count).equals("3"));
		Activity setting = open(Activity_Setting.class);
		push("重要通知", 0, "停赛通知", "今日比赛顺延");
		assertEquals(View.VISIBLE, setting.findViewById(R.id.layout_push).getVisibility());
		assertEquals("停赛通知\n今日比赛顺延\n", texts(setting.findViewById(R.id.layout_push)));
		assertFalse(new Request_UpdateMsgStatus(app(), me.token, 1).DealProcess().getIsError());
		push("普通通知", 0, "通知", "新通知");
		waitUntil("the refreshed count", () -> text(main, R.id.tv_me_xiaoxi_count).equals("2"));
	}

	// A newer version with canUse 是 offers the update; accepting downloads the APK and starts its install
	@Test
	public void aNewerVersionIsDownloadedAndInstalled() throws Exception {
		StubServer.setVersion("{\"newVersion\":\"1.10\",\"canUse\":\"是\",\"versionMessage\":\"1.10：新功能。\"}");
		SecurityManager before = System.getSecurityManager();
		try {
			Activity main = open(Activity_Main.class);
			waitUntil("the update dialog", () -> updateDialog() != null);
			Dialog dialog = updateDialog();
			assertEquals("更新信息\n1.10：新功能。\n取消\n下载\n", texts(dialog.getWindow().getDecorView()));
			System.setSecurityManager(new SecurityManager() { // after starting the install the app ends its process
				@Override
				public void checkPermission(Permission perm) {
				}

				@Override
				public void checkExit(int status) {
					throw new SecurityException("exit");
				}
			});
			dialog.findViewById(R.id.tv_ok).performClick();
			Intent install = null;
			long end = System.currentTimeMillis() + 15000;
			while (install == null && System.currentTimeMillis() < end) {
				try {
					shadowOf(Looper.getMainLooper()).idle();
				} catch (SecurityException exit) {
					install = shadowOf(main).getNextStartedActivity();
				}
				Thread.sleep(20);
			}
			assertTrue("no install started", install != null);
			assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			byte[] served;
			try (InputStream in = new URL("http://127.0.0.1:8090/files/zelante.apk").openStream()) {
				served = in.readAllBytes();
			}
			assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
		} finally {
			System.setSecurityManager(before);
			StubServer.setVersion("{\"newVersion\":\"1.0\",\"canUse\":\"是\",\"versionMessage\":\"1.0：首个版本。\"}");
		}
	}

	// A download that fails (the download folder's name is taken by a file) closes its progress and says so
	@Test
	public void aFailedDownloadClosesItsProgressAndSaysSo() throws Exception {
		StubServer.setVersion("{\"newVersion\":\"1.10\",\"canUse\":\"是\",\"versionMessage\":\"1.10：新功能。\"}");
		try {
			assertTrue(new File(Environment.getExternalStorageDirectory(), "zelante").createNewFile());
			open(Activity_Main.class);
			waitUntil("the update dialog", () -> updateDialog() != null);
			updateDialog().findViewById(R.id.tv_ok).performClick();
			waitForToast("下载失败");
			for (Dialog shown : ShadowDialog.getShownDialogs()) {
				assertFalse(shown instanceof ProgressDialog && shown.isShowing() && shown.getWindow().getDecorView().getVisibility() == View.VISIBLE);
			}
		} finally {
			StubServer.setVersion("{\"newVersion\":\"1.0\",\"canUse\":\"是\",\"versionMessage\":\"1.0：首个版本。\"}");
		}
	}

	// canUse 否 leaves only download or quit; quitting ends the app
	@Test
	public void aVersionThatCanNoLongerBeUsedCannotBeDeclined() {
		StubServer.setVersion("{\"newVersion\":\"2.0\",\"canUse\":\"否\",\"versionMessage\":\"请升级\"}");
		try {
			Activity main = open(Activity_Main.class);
			waitUntil("the update dialog", () -> updateDialog() != null);
			Dialog dialog = updateDialog();
			assertEquals("更新信息\n请升级\n退出\n下载\n", texts(dialog.getWindow().getDecorView()));
			assertFalse(shadowOf(dialog).isCancelable());
			dialog.findViewById(R.id.tv_cancel).performClick();
			assertTrue(main.isFinishing());
		} finally {
			StubServer.setVersion("{\"newVersion\":\"1.0\",\"canUse\":\"是\",\"versionMessage\":\"1.0：首个版本。\"}");
		}
	}

	// The same version shows nothing
	@Test
	public void theSameVersionOffersNoUpdate() {
		open(Activity_Main.class);
		long end = System.currentTimeMillis() + 2000;
		waitUntil("the check", () -> System.currentTimeMillis() > end);
		assertNull(updateDialog());
	}
}
