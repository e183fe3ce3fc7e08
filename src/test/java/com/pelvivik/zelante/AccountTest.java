/*
 * Robolectric tests that drive the account screens end to end. Each test opens a screen, types and
 * clicks, waits for a toast or the next screen, and then checks two things: the member stored in
 * the setting preferences, and what the server answers through Request_Login and Request_UserInfo.
 * SMS codes are read back with StubServer.lastCode. Server refusals are expected in the fallback
 * form of MarketUtils.GetErrorMessageByErrorCode, 操作失败（code）. Native graphics mode lets the avatar
 * test read real pixels.
 */
package com.pelvivik.zelante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivik.zelante.imagepicker.MultiImageSelectorActivity;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_Login;
import com.pelvivik.zelante.net.Request_UserInfo;
import com.pelvivik.zelante.wheel.widget.WheelView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import zelante.server.StubServer;

/** Register, log in, passwords, log out, profile and avatar, each from its screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountTest extends AppTest {

	/** Taps a view of the dialog shown last. */
	private static void tapInDialog(int id) {
		// The dialog is fetched before the click, so the wait watches that same dialog close.
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(id).performClick();
		waitUntil("the dialog to close", () -> !dialog.isShowing());
	}

	private static boolean logsIn(String mobile, String pwd) {
		// Asks the server directly, without any screen, so it checks which password the server now
		// accepts.
		return !new Request_Login(app(), mobile, pwd).DealProcess().getIsError();
	}

	/** The member the backend now holds for the saved token. */
	private static UserInfo onServer() {
		// Uses the token the screen under test saved, so an empty or stale token makes the
		// assertion below fail.
		Request_UserInfo request = new Request_UserInfo(app(), setting().getString("token", ""));
		assertFalse(request.DealProcess().getIsError());
		return request.userInfo;
	}

	@Test
	public void registerWithCodeAndIdentity() {
		String mobile = newMobile();
		Activity_Register screen = open(Activity_Register.class);
		type(screen, R.id.et_phone_number, mobile);
		click(screen, R.id.tv_get_code);
		waitForToast("验证码发送成功");
		TextView getCode = screen.findViewById(R.id.tv_get_code);
		// The button must show the first step of the resend countdown and stay disabled meanwhile.
		waitUntil("the resend countdown", () -> getCode.getText().toString().equals("重新获取59"));
		assertFalse(getCode.isEnabled());

		click(screen, R.id.tv_shenfen);
		// Picking an identity in the dialog sets the label here, and the server must store it as
		// registrant at the end.
		tapInDialog(R.id.tv_daoshi);
		assertEquals("导师", ((TextView) screen.findViewById(R.id.tv_shenfen)).getText().toString());

		type(screen, R.id.et_code, StubServer.lastCode(mobile));
		type(screen, R.id.et_password, "pass01");
		type(screen, R.id.et_password1, "pass02");
		click(screen, R.id.tv_next);
		// Read without waiting, so the mismatch toast has to appear as soon as the button is
		// tapped.
		assertEquals("两次密码输入不一致", ShadowToast.getTextOfLatestToast());
		type(screen, R.id.et_password1, "pass01");
		click(screen, R.id.tv_next);
		waitForScreen(Activity_Main.class);
		assertEquals(mobile, setting().getString("mobile", ""));
		assertEquals("导师", onServer().registrant);
		assertTrue(logsIn(mobile, "pass01"));
	}

	@Test
	public void registerRefusesAWrongCodeAndATakenMobile() {
		String mobile = newMobile();
		Activity_Register screen = open(Activity_Register.class);
		type(screen, R.id.et_phone_number, mobile);
		click(screen, R.id.tv_get_code);
		waitForToast("验证码发送成功");
		// The "x" prefix keeps the code tied to the real one but wrong, and the server answers
		// 10004.
		type(screen, R.id.et_code, "x" + StubServer.lastCode(mobile));
		type(screen, R.id.et_password, "pass01");
		type(screen, R.id.et_password1, "pass01");
		click(screen, R.id.tv_next);
		waitForToast("操作失败（10004）");

		// Registering the same mobile behind the screen's back makes the next code request fail
		// with 10005.
		register(mobile, "pass01");
		click(screen, R.id.tv_get_code);
		waitForToast("操作失败（10005）");
	}

	@Test
	public void logInSavesTheMemberAndOpensMain() {
		String mobile = newMobile();
		UserInfo me = register(mobile, "pass01");
		Activity_Login screen = open(Activity_Login.class);
		// Each link opens its own screen, and the test keeps using this same login screen
		// afterwards.
		click(screen, R.id.tv_user_reg);
		waitForScreen(Activity_Register.class);
		click(screen, R.id.tv_forget_pwd);
		waitForScreen(Activity_ReSetPwd.class);
		click(screen, R.id.tv_lianxikefu);
		waitForScreen(Activity_LianXiWoMen.class);

		type(screen, R.id.et_phone_number, mobile);
		type(screen, R.id.et_password, "wrong1");
		click(screen, R.id.tv_login);
		// A wrong password gives status 10007; the password-change test expects the same status
		// for a wrong old password.
		waitForToast("操作失败（10007）");
		type(screen, R.id.et_password, "pass01");
		click(screen, R.id.tv_login);
		waitForScreen(Activity_Main.class);
		assertEquals(me.id, setting().getInt("user_id", 0));
		assertEquals(me.secret, setting().getString("secret", ""));
		assertEquals(mobile, setting().getString("mobile", ""));
		assertEquals(mobile, onServer().mobile);
	}

	@Test
	public void logInStartedFromAScreenGoesBackThere() {
		String mobile = newMobile();
		register(mobile, "pass01");
		// With a "from" extra, a successful login only finishes this screen and starts nothing, so
		// the caller is shown again.
		Activity_Login screen = open(Activity_Login.class, new Intent().putExtra("from", "detail"));
		type(screen, R.id.et_phone_number, mobile);
		type(screen, R.id.et_password, "pass01");
		click(screen, R.id.tv_login);
		waitUntil("log in to finish", screen::isFinishing);
		assertEquals(null, nextStarted());
		assertEquals(mobile, setting().getString("mobile", ""));
	}

	@Test
	public void resetAForgottenPassword() {
		String mobile = newMobile();
		register(mobile, "old001");
		Activity_ReSetPwd screen = open(Activity_ReSetPwd.class);
		type(screen, R.id.et_mobile, mobile);
		click(screen, R.id.tv_get_code);
		waitForToast("验证码发送成功");
		type(screen, R.id.et_code, StubServer.lastCode(mobile));
		type(screen, R.id.et_password, "new001");
		type(screen, R.id.et_password1, "new001");
		click(screen, R.id.tv_ok);
		waitForToast("密码重置成功");
		// Asserted right after the toast, so the screen must already be finishing when it shows
		// success.
		assertTrue(screen.isFinishing());
		assertTrue(logsIn(mobile, "new001"));
		assertFalse(logsIn(mobile, "old001"));
	}

	@Test
	public void changePasswordFromTheSettings() {
		UserInfo me = loggedIn();
		Activity_Setting setting = open(Activity_Setting.class);
		click(setting, R.id.layout_xiugaimima);
		Activity_UpdatePwd screen = follow(Activity_UpdatePwd.class);
		type(screen, R.id.et_old_pwd, "nope00");
		type(screen, R.id.et_new_pwd, "next01");
		type(screen, R.id.et_new_pwd1, "next01");
		click(screen, R.id.tv_ok);
		waitForToast("操作失败（10007）");
		assertFalse(screen.isFinishing());

		// Only the old password is retyped, and the new fields keep next01; secret1 is the
		// password loggedIn() leaves, as the last check relies on.
		type(screen, R.id.et_old_pwd, "secret1");
		click(screen, R.id.tv_ok);
		waitForToast("密码修改成功，请牢记您的新密码");
		assertTrue(screen.isFinishing());
		assertTrue(logsIn(me.mobile, "next01"));
		assertFalse(logsIn(me.mobile, "secret1"));
	}

	@Test
	public void logOutAfterConfirming() {
		UserInfo me = loggedIn();
		Activity_Setting setting = open(Activity_Setting.class);
		click(setting, R.id.layout_tuichudenglu);
		// Cancelling must leave the stored member untouched.
		tapInDialog(R.id.tv_cancel);
		assertTrue(setting().contains("token"));

		click(setting, R.id.layout_tuichudenglu);
		tapInDialog(R.id.tv_ok);
		waitUntil("log out", setting::isFinishing);
		assertFalse(setting().contains("token") || setting().contains("mobile") || setting().contains("user_id"));
		// After logging out, the server must refuse the old token as well.
		assertTrue(new Request_UserInfo(app(), me.token).DealProcess().getIsError());
	}

	@Test
	public void editTheProfile() {
		loggedIn();
		Activity_Setting setting = open(Activity_Setting.class);
		click(setting, R.id.layout_updateUserInfo);
		Activity_UpdateUserInfo screen = follow(Activity_UpdateUserInfo.class);
		type(screen, R.id.et_truename, "李雷");
		type(screen, R.id.et_email, "li@example.com");
		// The region picker opens. The wheels are set directly, and because setCurrentItem
		// notifies the changing listeners, the province change is handled before the city index is
		// set.
		click(screen, R.id.tv_diqu);
		((WheelView) screen.findViewById(R.id.id_province)).setCurrentItem(1);
		((WheelView) screen.findViewById(R.id.id_city)).setCurrentItem(2);
		click(screen, R.id.tv_confirm);
		// The expected names follow the order of the province and city lists read from assets.
		assertEquals("中国 上海 浦东新区", ((TextView) screen.findViewById(R.id.tv_diqu)).getText().toString());
		click(screen, R.id.tv_zhuanye);
		Dialog majors = ShadowDialog.getLatestDialog();
		ViewGroup rows = majors.findViewById(R.id.layout_content);
		for (int i = 0; i < rows.getChildCount(); i++) {
			// Taps only the row whose collected text is exactly the 声乐 line.
			if (texts(rows.getChildAt(i)).equals("声乐\n")) {
				rows.getChildAt(i).performClick();
			}
		}
		waitUntil("the major", () -> ((TextView) screen.findViewById(R.id.tv_zhuanye)).getText().toString().equals("声乐"));
		click(screen, R.id.img_photo);
		// The photo tap starts a picker for a result; answering it with a path makes the screen
		// start a crop, answered below with a 30×30 bitmap in "data".
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("select_result", new ArrayList<>(Collections.singletonList("/sdcard/me.png"))));
		ShadowActivity.IntentForResult crop = shadowOf(screen).getNextStartedActivityForResult();
		shadowOf(screen).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888)));
		click(screen, R.id.tv_ok);
		waitForToast("修改成功");
		assertEquals("李雷", setting().getString("truename", ""));
		assertTrue(setting().getString("avatar", ""), setting().getString("avatar", "").contains("/files/avatar/"));
		// The major is stored as its English and Chinese names joined by "|".
		assertEquals("Vocal|声乐", setting().getString("major", ""));
		UserInfo held = onServer();
		assertEquals("李雷 li@example.com 中国 上海 浦东新区 Vocal|声乐",
				String.join(" ", held.truename, held.email, held.country, held.province, held.city, held.major));
	}

	@Test
	public void changeTheAvatarFromTheMeTab() throws Exception {
		UserInfo me = loggedIn();
		// Writes a 40×40 red PNG into the public Pictures folder so that the image selector has
		// exactly this file to list first.
		File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		pictures.mkdirs();
		Bitmap picture = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(new File(pictures, "me.png"))) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}

		Activity_Main main = open(Activity_Main.class);
		// Opens the fourth bottom tab, where the head picture is.
		click(main, R.id.layout_bottom_item4);
		click(main, R.id.img_user_head);
		ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		MultiImageSelectorActivity selector = open(MultiImageSelectorActivity.class, pick.intent);
		ListView list = selector.findViewById(R.id.lv_images);
		assertEquals("me.png", list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		assertTrue(selector.isFinishing());
		// Hands the selector's own result code and intent back to the main screen, as if it had
		// returned.
		shadowOf(main).receiveResult(pick.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

		ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertTrue(crop.intent.getData().toString().endsWith("/me.png"));
		shadowOf(main).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
		waitForToast("头像上传成功");
		String avatar = setting().getString("avatar", "");
		// The uploaded avatar's URL carries the member id followed by "-".
		assertTrue(avatar, avatar.startsWith("http://127.0.0.1:8090/files/avatar/" + me.id + "-"));

		ImageView head = main.findViewById(R.id.img_user_head);
		waitUntil("the new avatar", () -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250)); // Picasso batches its results
			// The 40 px width tells the new picture apart: CircleTransform keeps min(40, 40) = 40.
			return head.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 40;
		});
		Bitmap shown = ((BitmapDrawable) head.getDrawable()).getBitmap();
		// The corner lies outside the drawn circle, so it stays transparent, while the centre
		// keeps the red of the uploaded picture.
		assertEquals(0, Color.alpha(shown.getPixel(0, 0)));
		int middle = shown.getPixel(20, 20);
		assertTrue(Color.red(middle) > 200 && Color.green(middle) < 50);
	}
}
