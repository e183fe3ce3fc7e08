package com.pelvivik.zelante;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_Login;
import com.pelvivik.zelante.net.Request_UserReg;
import com.pelvivik.zelante.utils.MarketUtils;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import zelante.server.StubServer;

/**
 * What the tests share: the backend stand-in, the host's part (starting a screen, following the
 * screen it starts, letting the main looper run while the app's threads talk to the backend), and
 * a member made through the app's own requests.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	private static final AtomicInteger MOBILES = new AtomicInteger((int) (System.nanoTime() % 1000000));

	@BeforeClass
	public static void startServer() {
		StubServer.start();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences setting() {
		return app().getSharedPreferences("setting", Context.MODE_PRIVATE);
	}

	/** Starts a screen the way the host does: created, started, resumed and shown. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		intent.setClass(app(), screen);
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	protected static <T extends Activity> T open(Class<T> screen) {
		return open(screen, new Intent());
	}

	/** Runs the main looper until the condition holds; the app's own threads run meanwhile. */
	protected static void waitUntil(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 15000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
		fail("timed out waiting for " + what);
	}

	/** Waits until the latest toast shows the text. */
	protected static void waitForToast(String text) {
		waitUntil("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The next screen that the app asked to start, or null. */
	protected static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** Waits until the app asks for a screen of the given class, and returns that request. */
	protected static Intent waitForScreen(Class<? extends Activity> screen) {
		final Intent[] found = new Intent[1];
		waitUntil(screen.getSimpleName(), () -> {
			Intent intent;
			while ((intent = nextStarted()) != null) {
				if (intent.getComponent() != null && intent.getComponent().getClassName().equals(screen.getName())) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** Waits for the app to ask for the screen, then starts it with the app's intent. */
	protected static <T extends Activity> T follow(Class<T> screen) {
		return open(screen, waitForScreen(screen));
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		if (view == null) {
			fail("no view " + activity.getResources().getResourceEntryName(id));
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The texts a person sees on the screen, in order. */
	protected static String texts(View view) {
		StringBuilder out = new StringBuilder();
		collect(view, out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text != null && text.length() > 0) {
				out.append(text).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	protected static String texts(Activity activity) {
		return texts(activity.getWindow().getDecorView());
	}

	protected static String newMobile() {
		return "139" + String.format("%08d", MOBILES.incrementAndGet() % 100000000);
	}

	/** Registers a member through the app's own requests (code from the SMS stand-in). */
	protected static UserInfo register(String mobile, String pwd) {
		new com.pelvivik.zelante.net.Request_GetRegCode(app(), mobile).DealProcess();
		Request_UserReg reg = new Request_UserReg(app(), mobile, StubServer.lastCode(mobile), pwd);
		if (reg.DealProcess().getIsError()) {
			fail("registration failed for " + mobile);
		}
		return reg.userInfo;
	}

	/** A member registered and logged in, saved as the app saves it. */
	protected static UserInfo loggedIn() {
		String mobile = newMobile();
		register(mobile, "secret1");
		Request_Login login = new Request_Login(app(), mobile, "secret1");
		if (login.DealProcess().getIsError()) {
			fail("log in failed for " + mobile);
		}
		MarketUtils.SaveUserInfo(setting(), login.userInfo);
		return login.userInfo;
	}
}
