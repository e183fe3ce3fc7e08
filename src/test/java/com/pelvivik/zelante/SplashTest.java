/*
 * Drives Activity_Splash under Robolectric and checks which screen it starts next, following the
 * "first_pref" flag, the saved token and mobile, and the StubServer's member answers. splash()
 * opens the splash and advances the main looper two seconds per check until a start is queued,
 * then asserts that start's class. Preferences and the server's token lifetime persist between
 * steps, so each test sets them before calling splash().
 */
package com.pelvivik.zelante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.pelvivik.zelante.model.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import zelante.server.StubServer;

/** Where the splash leads, the first-run intro and the guide. */
public class SplashTest extends AppTest {

	private static void firstRunOver() {
		// With isFirstIn false the splash skips the intro; commit() writes it synchronously,
		// before the splash opens.
		app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
	}

	/** Lets the splash decide and wait out its 2 s. */
	private static void splash(Class<? extends android.app.Activity> next) {
		open(Activity_Splash.class);
		waitUntil("the splash's decision", () -> {
			// Each check advances the main looper's clock by 2000 ms. peekNextStartedActivity
			// leaves the intent queued, so nextStarted() below still finds it.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		assertEquals(next.getName(), nextStarted().getComponent().getClassName());
	}

	@Test
	public void firstRunShowsTheIntroOnceThenTheGuide() {
		splash(Activity_YinDaoYe.class);
		Activity_YinDaoYe intro = open(Activity_YinDaoYe.class);
		click(intro, R.id.tv_enter);
		waitForScreen(Activity_Guide.class);
		splash(Activity_Guide.class);
	}

	@Test
	public void savedTokenFetchesTheMemberAndOpensMainOrTheLaunchPicture() {
		firstRunOver();
		UserInfo me = loggedIn();
		// Removing the mobile lets the assertion below show that the member fetch wrote it back.
		setting().edit().remove("mobile").commit();
		splash(Activity_Main.class);
		assertEquals(me.mobile, setting().getString("mobile", ""));

		// With first_screen set to "1", the same saved member leads to Activity_GuideImage
		// instead.
		setting().edit().putString("first_screen", "1").commit();
		splash(Activity_GuideImage.class);
	}

	@Test
	public void expiredTokenIsRefreshedAndTheFetchRetried() throws Exception {
		firstRunOver();
		UserInfo me = loggedIn();
		// After 2.1 s of sleep and a 2000 ms lifetime, the saved token is older than the lifetime,
		// so getnewestmember answers 10002.
		Thread.sleep(2100);
		StubServer.start(2000);
		try {
			splash(Activity_Main.class);
		} finally {
			// The lifetime is static server state, so the finally block restores the 7-day default
			// for later tests.
			StubServer.start(7L * 24 * 3600 * 1000);
		}
		assertNotEquals(me.token, setting().getString("token", ""));
		assertEquals(me.mobile, setting().getString("mobile", ""));
	}

	@Test
	public void anyOtherFailureClearsTheMemberAndOpensTheGuide() {
		firstRunOver();
		// This token was never issued, so the server answers 10001 rather than 10002.
		setting().edit().putString("token", "unknown").putString("mobile", "13900000000").commit();
		splash(Activity_Guide.class);
		assertFalse(setting().contains("token") || setting().contains("mobile"));
	}

	@Test
	public void backOnTheSplashOpensNoScreenAfterwards() {
		ActivityController<Activity_Splash> splash = Robolectric.buildActivity(Activity_Splash.class, new Intent(app(), Activity_Splash.class)).setup();
		splash.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(splash.get().isFinishing());
		// The splash is destroyed and the clock is then run 2.5 s, past its 2 s delay, to show
		// that no delayed start survives.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertNull(nextStarted());
	}

	private static boolean countdownRuns() {
		// The countdown thread is found without holding a reference to it, by any live thread with
		// a frame of a nested class of Activity_GuideImage.
		for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
			for (StackTraceElement frame : stack) {
				if (frame.getClassName().startsWith(Activity_GuideImage.class.getName() + "$")) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void launchPictureCountdownThreadEndsAtZero() throws Exception {
		open(Activity_GuideImage.class);
		long end = System.currentTimeMillis() + 8000; // 5 s of countdown; the main looper is not run meanwhile
		while (countdownRuns() && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		assertFalse(countdownRuns());
		assertEquals(Activity_Guide.class.getName(), waitForScreen(Activity_Guide.class).getComponent().getClassName());
	}

	@Test
	public void guideLeadsToRegisterLogInOrBrowsing() {
		Activity_Guide guide = open(Activity_Guide.class);
		click(guide, R.id.tv_zhuce);
		waitForScreen(Activity_Register.class);
		// All three clicks go to the same guide instance, which stays open after each start.
		click(guide, R.id.tv_login);
		waitForScreen(Activity_Login.class);
		click(guide, R.id.tv_guangguang);
		waitForScreen(Activity_Main.class);
	}
}
