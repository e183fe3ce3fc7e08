/*
 * Robolectric tests that drive the me tab, the message list, settings, contact us, the web page,
 * the picture viewer and leaving the app, against the server at the postUrl string. Each test
 * first sets up data on that server through the app's own request classes (DealProcess) or, for
 * approval, a direct POST, and then opens screens and checks what they show or which Intent they
 * start. The helpers row, opens and the dialog methods act on the main looper, which the tests
 * idle by hand, so a click's posted work runs before anything is checked. The stored preferences
 * from setting() carry the login state between the app and the tests.
 */
package com.pelvivik.zelante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivik.zelante.model.NoticeInfo;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_Art_Fav;
import com.pelvivik.zelante.net.Request_BaoMing_New;
import com.pelvivik.zelante.net.Request_QueryNotice;
import com.pelvivik.zelante.net.Request_UpdateUserHead;
import com.pelvivik.zelante.net.Request_UserInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/** The me tab, my messages, settings, contact us, a web page, a picture, leaving the app. */
public class MeTest extends AppTest {

	/** The list row showing the text, once the list shows it (scrolled to, as a person would). */
	private static View row(Activity screen, int list, String text) {
		RecyclerView rv = (RecyclerView) screen.findViewById(list);
		// A one-element array, because the lambda cannot assign a local variable of the enclosing
		// method.
		View[] found = new View[1];
		// Each attempt walks every adapter position, so a row off screen is still found; while the
		// adapter is null the loop does not run and the attempt returns false.
		waitUntil("row " + text, () -> {
			for (int p = 0; rv.getAdapter() != null && p < rv.getAdapter().getItemCount(); p++) {
				rv.scrollToPosition(p);
				// Measures at the list's current size and lays it out by hand, so the children for
				// the scrolled position exist without waiting for a frame.
				rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY),
						View.MeasureSpec.makeMeasureSpec(rv.getHeight(), View.MeasureSpec.EXACTLY));
				rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getBottom());
				for (int i = 0; i < rv.getChildCount(); i++) {
					// The first child whose texts contain the string wins, so a text shared by two
					// rows returns whichever is laid out first.
					if (texts(rv.getChildAt(i)).contains(text)) {
						found[0] = rv.getChildAt(i);
						return true;
					}
				}
			}
			return false;
		});
		return found[0];
	}

	/** As waitUntil, with the clock running (Picasso hands its results on after a short delay). */
	private static void waitTicking(String what, BooleanSupplier condition) {
		waitUntil(what, () -> {
			// Advances the main looper clock by 50 ms before each check, so results posted with a
			// delay are delivered before the condition is read.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return condition.getAsBoolean();
		});
	}

	/** Clicks the view and returns the screen the app asks for next (earlier requests dropped). */
	private static Intent opens(View view) {
		// Empty body on purpose: drains the Intents already started, so the one returned comes
		// from this click only.
		while (nextStarted() != null) {
		}
		view.performClick();
		// Runs the click's posted work; the result is null if the click starts nothing, and
		// screenOf would then fail on it.
		shadowOf(Looper.getMainLooper()).idle();
		return nextStarted();
	}

	private static Intent opens(Activity screen, int id) {
		return opens(screen.findViewById(id));
	}

	private static String screenOf(Intent intent) {
		// The greedy pattern strips everything up to the last dot, so both ".Activity_Login" and
		// "com.x.Activity_Login" give "Activity_Login".
		return intent.getComponent().getShortClassName().replaceFirst(".*\\.", "");
	}

	private static Dialog dialog() {
		// Always the newest dialog, so dialogTexts and dialogOk act on whatever the last click
		// opened.
		return ShadowDialog.getLatestDialog();
	}

	private static String dialogTexts() {
		return texts(dialog().getWindow().getDecorView());
	}

	private static void dialogOk() {
		// Confirms through the dialog's tv_ok view, then idles so the confirm handler's posted
		// work runs.
		dialog().findViewById(R.id.tv_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Activity_Main meTab() {
		Activity_Main main = open(Activity_Main.class);
		// layout_bottom_item4 is the bottom-bar item these tests treat as the me tab.
		click(main, R.id.layout_bottom_item4);
		return main;
	}

	private static void signUp(UserInfo me, int huodongId) throws Exception {
		// A minimal sign-up body: id 0, the activity id and a name.
		JSONObject basic = new JSONObject().put("id", 0).put("huodongId", huodongId).put("cnName", "Li Lei");
		assertFalse(new Request_BaoMing_New(app(), me.token, basic).DealProcess().getIsError());
	}

	/** The review desk outside the app approves the member's sign-up. */
	private static void approve(UserInfo me, int huodongId) throws Exception {
		// Posts to admin/review on the same server base URL, marking the member's sign-up (found
		// by mobile) as approved.
		HttpURLConnection c = (HttpURLConnection) new URL(app().getString(R.string.postUrl) + "admin/review").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"mobile\":\"" + me.mobile + "\",\"huodongId\":" + huodongId + ",\"shenhe\":\"已审核\"}").getBytes(StandardCharsets.UTF_8));
		}
		// The approval counts only if the server answers 200.
		assertEquals(200, c.getResponseCode());
	}

	private static String png(int width, int height) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// A blank ARGB_8888 bitmap compressed to PNG; NO_WRAP keeps the Base64 string on one line
		// so it can be sent or put in an extra as is.
		Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, bytes);
		return Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
	}

	// ---- 1. the me tab ----

	@Test
	public void meTabLoggedOutSendsEveryEntryToLogin() {
		Activity_Main main = meTab();
		assertTrue(texts(main).contains("点击登录后可查看更多"));
		for (int id : new int[] { R.id.tv_username, R.id.img_user_head, R.id.tv_unlogin, R.id.layout_top_right,
				R.id.layout_me_huodong, R.id.layout_me_baoming, R.id.layout_me_guanzhu, R.id.layout_me_xiaoxi }) {
			// Each of the eight entries must lead to Activity_Login; opens drains earlier Intents,
			// so every check sees only its own click.
			assertEquals("Activity_Login", screenOf(opens(main, id)));
		}
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void meTabLoggedInShowsMemberRowsAndEntries() throws Exception {
		UserInfo me = loggedIn();
		// NATIVE graphics mode is needed so the 8x8 PNG is really encoded here and the avatar is
		// really decoded later.
		Request_UpdateUserHead head = new Request_UpdateUserHead(app(), me.token, png(8, 8));
		assertFalse(head.DealProcess().getIsError());
		// Stores the user info returned by the head upload, so the me tab reads the new avatar
		// from preferences.
		MarketUtils.SaveUserInfo(setting(), head.userInfo);
		new Request_Art_Fav(app(), me.token, 3).DealProcess();
		// Sets up one approved sign-up (activity 1) and one still unapproved (activity 2); the
		// rows below must tell these apart.
		signUp(me, 1);
		approve(me, 1);
		signUp(me, 2);

		Activity_Main main = meTab();
		assertEquals(me.mobile, ((TextView) main.findViewById(R.id.tv_username)).getText().toString());
		ImageView avatar = (ImageView) main.findViewById(R.id.img_user_head);
		// waitTicking, not waitUntil, because the avatar image arrives only after a delay.
		waitTicking("avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);

		Intent notice = opens(row(main, R.id.listview_myinfocenter, "器乐大赛报名开启"));
		assertEquals("Activity_MyMessage", screenOf(notice));
		Intent article = opens(row(main, R.id.listview_myinfocenter, "如何选择参赛曲目"));
		assertEquals("Activity_FaXianDetail", screenOf(article));
		// Favouriting article 3 above is what makes this row carry artid 3.
		assertEquals(3, article.getIntExtra("artid", 0));
		Intent newSignUp = opens(row(main, R.id.listview_myinfocenter, "夏季器乐考级"));
		assertEquals("Activity_MyBaoMingDetail", screenOf(newSignUp));
		// The unapproved sign-up (2) opens its detail screen, while the approved one (1) below
		// opens Activity_HuoDongDetail_ShenHe.
		assertEquals(2, newSignUp.getIntExtra("huodongId", 0));
		Intent approved = opens(row(main, R.id.listview_myinfocenter, "审核状态：已审核"));
		assertEquals("Activity_HuoDongDetail_ShenHe", screenOf(approved));
		assertEquals(1, approved.getIntExtra("huodongId", 0));

		assertEquals("Activity_MyHuoDong", screenOf(opens(main, R.id.layout_me_huodong)));
		assertEquals("Activity_MyBaoMing", screenOf(opens(main, R.id.layout_me_baoming)));
		assertEquals("Activity_MyGuanZhu", screenOf(opens(main, R.id.layout_me_guanzhu)));
		assertEquals("Activity_MyMessage", screenOf(opens(main, R.id.layout_me_xiaoxi)));
		assertEquals("Activity_Setting", screenOf(opens(main, R.id.layout_top_right)));
	}

	/** Coming back to a me tab that already holds rows shows them as they are now. */
	@Test
	public void returningToMeTabShowsNewRows() {
		UserInfo me = loggedIn();
		new Request_Art_Fav(app(), me.token, 3).DealProcess();
		Activity_Main main = meTab();
		row(main, R.id.listview_myinfocenter, "如何选择参赛曲目");
		new Request_Art_Fav(app(), me.token, 1).DealProcess();
		// Leaving for the first tab and coming back must reload the rows; the test expects the
		// article-3 row to be gone after the second favourite.
		click(main, R.id.layout_bottom_item1);
		click(main, R.id.layout_bottom_item4);
		row(main, R.id.listview_myinfocenter, "青少年器乐大赛开始报名");
		assertFalse(texts(main).contains("如何选择参赛曲目"));
	}

	// ---- 2. my messages ----

	@Test
	public void myMessagesReadAndDeleteFollowedByTheMeTabCount() {
		UserInfo me = loggedIn();
		Activity_Main main = meTab();
		TextView count = (TextView) main.findViewById(R.id.tv_me_xiaoxi_count);
		// A fresh login starts with three unread messages, as served.
		waitUntil("3 unread", () -> count.getText().toString().equals("3"));
		click(main, R.id.layout_me_xiaoxi);
		Activity_MyMessage messages = follow(Activity_MyMessage.class);

		View welcome = row(messages, R.id.listview_mymessage, "欢迎使用");
		row(messages, R.id.listview_mymessage, "考级报名须知");
		// tv_weidu is the unread mark; it must be visible before the message is opened.
		assertEquals(View.VISIBLE, welcome.findViewById(R.id.tv_weidu).getVisibility());
		welcome.findViewById(R.id.layout_item).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogTexts().contains("报名、考级、资讯一站完成。"));
		dialogOk();
		// Looks the row up again on each check, because the list may rebind its views once the
		// message is marked read.
		waitUntil("read mark gone", () -> row(messages, R.id.listview_mymessage, "欢迎使用").findViewById(R.id.tv_weidu).getVisibility() == View.GONE);
		waitUntil("2 unread", () -> count.getText().toString().equals("2"));

		// A long press, not a click, asks to delete the message.
		row(messages, R.id.listview_mymessage, "考级报名须知").findViewById(R.id.layout_item).performLongClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(dialogTexts().contains("确定删除这条消息？"));
		dialogOk();
		// The deleted message was unread, so the count drops from 2 to 1.
		waitUntil("1 unread", () -> count.getText().toString().equals("1"));
		assertFalse(texts(messages).contains("考级报名须知"));

		// Checks the server itself: two notices are left, and only the one that was opened has
		// hasRead 1.
		Request_QueryNotice query = new Request_QueryNotice(app(), me.token);
		query.DealProcess();
		assertEquals(2, query.vector.size());
		for (NoticeInfo n : query.vector) {
			assertEquals(n.title.equals("欢迎使用") ? 1 : 0, n.hasRead);
		}
	}

	// ---- 3. settings ----

	@Test
	public void settingsOpenTheirScreensShareAndLogOut() {
		UserInfo me = loggedIn();
		Activity_Setting setting = open(Activity_Setting.class);
		assertEquals("Activity_UpdatePwd", screenOf(opens(setting, R.id.layout_xiugaimima)));
		assertEquals("Activity_UpdateUserInfo", screenOf(opens(setting, R.id.layout_updateUserInfo)));
		assertEquals("Activity_LianXiWoMen", screenOf(opens(setting, R.id.layout_lianxiwomen)));
		Intent web = opens(setting, R.id.layout_xieyi);
		assertEquals("Activity_DefaultWeb", screenOf(web));
		assertEquals("用户协议", web.getStringExtra("title"));
		Intent share = opens(setting, R.id.layout_tuijian);
		// The recommend entry wraps a text share in a chooser; the inner Intent's text must hold
		// the download link.
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		Intent text = share.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(text.getStringExtra(Intent.EXTRA_TEXT).contains("download.html"));

		click(setting, R.id.layout_tuichudenglu);
		assertTrue(dialogTexts().contains("确定退出登录？"));
		dialogOk();
		waitUntil("logged out", setting::isFinishing);
		// Logging out clears the stored token, and the server must then refuse the old token.
		assertEquals("", setting().getString("token", ""));
		assertTrue(new Request_UserInfo(app(), me.token).DealProcess().getIsError());
	}

	@Test
	public void aRightButtonShownLaterAppears() {
		Activity_Setting setting = open(Activity_Setting.class);
		// Showing the right button after the screen is created must still make img_top_right
		// visible.
		setting.ShowRightButtonSetBG(true, R.drawable.btn_back);
		assertTrue(setting.findViewById(R.id.img_top_right).isShown());
	}

	// ---- 4. contact us ----

	@Test
	public void contactUsCopiesAndOpensWeChatOnlyWhereInstalled() {
		Activity_LianXiWoMen contact = open(Activity_LianXiWoMen.class);
		ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
		click(contact, R.id.layout_kefuyouxiang);
		// The mailbox entry copies the address and shows a dialog; no confirm is needed for the
		// check.
		assertEquals("service@company.example", clipboard.getText().toString());
		assertTrue(dialogTexts().contains("邮箱地址已复制"));

		click(contact, R.id.layout_kefuweixin);
		assertEquals("service_wx_1", clipboard.getText().toString());
		assertTrue(dialogTexts().contains("微信号已复制"));
		dialogOk();
		// With no WeChat package present, confirming only shows a toast.
		assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Registers the package with the shadow package manager, so the next confirm can launch
		// it.
		shadowOf(app().getPackageManager()).installPackage(weixin);
		click(contact, R.id.layout_yewuweixin);
		assertEquals("biz_wx", clipboard.getText().toString());
		// Drains the earlier Intents, so the one read after dialogOk is the WeChat launch.
		while (nextStarted() != null) {
		}
		dialogOk();
		assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
	}

	// ---- 5. a web page ----

	@Test
	public void webPageShowsItsTitleAndLoadsItsUrl() {
		String url = app().getString(R.string.postUrl) + "files/guide.png";
		Activity_DefaultWeb web = open(Activity_DefaultWeb.class, new Intent().putExtra("title", "用户协议").putExtra("url", url));
		assertTrue(texts(web).contains("用户协议"));
		// Only the URL handed to the WebView is checked, not what it renders.
		assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
	}

	// ---- 6. a picture ----

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void pictureFromBase64AndFromUrl() {
		// Type 1 passes Base64 image data, so the 3x2 PNG must be shown at 3x2.
		Activity_ShowPicture base64 = open(Activity_ShowPicture.class, new Intent().putExtra("type", 1).putExtra("pictureData", png(3, 2)));
		Bitmap shown = ((BitmapDrawable) ((ImageView) base64.findViewById(R.id.img_pic)).getDrawable()).getBitmap();
		assertEquals(3, shown.getWidth());
		assertEquals(2, shown.getHeight());

		String url = app().getString(R.string.postUrl) + "files/cover1.png";
		Activity_ShowPicture net = open(Activity_ShowPicture.class, new Intent().putExtra("type", 2).putExtra("pictureData", url));
		ImageView img = (ImageView) net.findViewById(R.id.img_pic);
		// Type 2 passes a URL instead; the image loads after a delay, hence waitTicking.
		waitTicking("picture from url", () -> img.getDrawable() instanceof BitmapDrawable);
	}

	// ---- 7. leaving the app ----

	@Test
	public void backTwiceLeavesTheApp() {
		Activity_Main main = open(Activity_Main.class);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals("再按一次退出组委汇", ShadowToast.getTextOfLatestToast());
		// Two seconds pass, so the first press has expired and the next press counts as a first
		// press again.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		main.dispatchKeyEvent(back);
		assertFalse(main.isFinishing());
		// A third press straight after the second finishes the screen and sets isInApp to false in
		// preferences.
		main.dispatchKeyEvent(back);
		assertTrue(main.isFinishing());
		assertFalse(setting().getBoolean("isInApp", true));
	}

	@Test
	public void theMainScreenLetsGoOfItsReceiversWhenDestroyed() {
		// Runs the screen through its whole lifecycle to destroy before checking what is still
		// registered.
		Robolectric.buildActivity(Activity_Main.class, new Intent(app(), Activity_Main.class)).setup().pause().stop().destroy();
		for (ShadowApplication.Wrapper held : shadowOf((Application) app()).getRegisteredReceivers()) {
			// The prefix test also catches Activity_Main's inner and anonymous classes; a failure
			// names the class that is still held.
			assertFalse(held.broadcastReceiver.getClass().getName(), held.broadcastReceiver.getClass().getName().startsWith(Activity_Main.class.getName()));
		}
	}
}
