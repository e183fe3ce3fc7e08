package com.pelvivik.zelante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.imagepicker.MultiImageSelectorActivity;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.FollowUser;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_Art_Fav;
import com.pelvivik.zelante.net.Request_BaoMing;
import com.pelvivik.zelante.net.Request_BaoMing_New;
import com.pelvivik.zelante.net.Request_GetSingleBaoMing_New;
import com.pelvivik.zelante.net.Request_HuoDong_Fav;
import com.pelvivik.zelante.net.Request_MyGuanZhu;
import com.pelvivik.zelante.wheel.widget.WheelView;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Contests and sign-ups against the backend stand-in
 * and its review desk. A tall screen shows every row of a list.
 */
@Config(qualifiers = "h1600dp")
public class ContestsTest extends AppTest {

	/** The tabs all / competitions / events, follow and unfollow from a row, pull, a row opens the detail. */
	@Test
	public void contestTabFiltersFollowsAndOpensARow() {
		// The member is saved as logged in, so the follow taps below go straight to the backend.
		UserInfo me = loggedIn();
		Activity_Main main = open(Activity_Main.class);
		click(main, R.id.layout_bottom_item2);
		RecyclerView all = main.findViewById(R.id.listview_baoming_quanbu);
		// The all tab has three contests. The competition tab holds two of them and the event tab
		// the third.
		waitUntil("the contests", () -> titles(all).size() == 3);
		click(main, R.id.layout_baoming_bisai);
		assertEquals(List.of("青少年器乐大赛", "春季合唱比赛"), titles(main.findViewById(R.id.listview_baoming_bisai)));
		click(main, R.id.layout_baoming_huodong);
		RecyclerView events = main.findViewById(R.id.listview_baoming_huodong);
		assertEquals(List.of("夏季器乐考级"), titles(events));

		rows(events).get(0).findViewById(R.id.img_fav).performClick();
		// mark() reads the resource the follow icon was made from, so the wait ends when the row
		// shows the on picture.
		waitUntil("the follow mark", () -> mark(rows(events).get(0)) == R.drawable.huodong_fav_on);
		// The backend must agree with the mark: one followed contest, then none after the second
		// tap.
		assertEquals(1, followed(me).size());
		rows(events).get(0).findViewById(R.id.img_fav).performClick();
		waitUntil("the unfollow mark", () -> mark(rows(events).get(0)) == R.drawable.huodong_fav_off);
		assertEquals(0, followed(me).size());

		SwipeRefreshLayout swipe = main.findViewById(R.id.swipe_refresh_widget_baoming_huodong);
		// This pull sets the spinner and calls the listener directly, so the wait just needs the
		// spinner to stop.
		pull(swipe);
		waitUntil("the reload", () -> !swipe.isRefreshing());
		rows(events).get(0).findViewById(R.id.layout_item).performClick();
		// The single event row is contest 2, so its detail is opened with that id.
		assertEquals(2, waitForScreen(Activity_HuoDongDetail.class).getIntExtra("huodongId", 0));
	}

	/** The detail shows the contest; follow asks a logged-out member to log in, then follows and unfollows, and the tab's marks follow. */
	@Test
	public void detailShowsTheContestAndFollowsAfterLogIn() {
		String mobile = newMobile();
		// The member is registered but never saved as logged in, so the detail's follow must ask
		// for a log-in.
		register(mobile, "secret1");
		Activity_Main main = open(Activity_Main.class);
		click(main, R.id.layout_bottom_item2);
		RecyclerView all = main.findViewById(R.id.listview_baoming_quanbu);
		waitUntil("the contests", () -> titles(all).size() == 3);

		// A controller is kept so the detail can later be walked through stop and restart.
		ActivityController<Activity_HuoDongDetail> screen = controller(Activity_HuoDongDetail.class, new Intent().putExtra("huodongId", 1));
		Activity_HuoDongDetail detail = screen.get();
		waitUntil("the detail", () -> text(detail, R.id.tv_biaoti).equals("青少年器乐大赛"));
		assertEquals("比赛时间", text(detail, R.id.tv_type));
		assertEquals("2024-07-01 - 2024-07-05", text(detail, R.id.tv_riqi));
		assertEquals("2099-12-31", text(detail, R.id.tv_jiezhiriqi));
		android.webkit.WebView web = detail.findViewById(R.id.webview);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("少儿组"));
		// With checking on, starting an intent that nothing resolves throws. The web client must
		// still report the shop link as handled without that.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app here opens a shop link
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "taobao://item.taobao.com/item.htm?id=1"));
		// The banner counts as loaded once the image view carries the image loader's drawable
		// type.
		waitUntil("the banner", () -> ((ImageView) detail.findViewById(R.id.img_banner)).getDrawable().getClass().getSimpleName().equals("PicassoDrawable"));

		click(detail, R.id.layout_fav);
		Intent toLogin = waitForScreen(Activity_Login.class);
		// The log-in intent names the screen that sent it in its from extra.
		assertEquals("Activity_HuoDongDetail", toLogin.getStringExtra("from"));
		Activity_Login login = open(Activity_Login.class, toLogin);
		type(login, R.id.et_phone_number, mobile);
		type(login, R.id.et_password, "secret1");
		click(login, R.id.tv_login);
		waitUntil("the log in", login::isFinishing);
		// Walks the detail through stop, restart and resume, as when the member comes back to it,
		// so its resume runs after the log-in.
		screen.pause().stop().restart().start().resume();

		click(detail, R.id.layout_fav);
		waitForToast("关注成功");
		assertEquals("已关注", text(detail, R.id.tv_fav));
		// The contest tab's first row is contest 1, and its mark must follow the detail's follow
		// state.
		assertEquals(R.drawable.huodong_fav_on, mark(rows(all).get(0)));
		click(detail, R.id.layout_fav);
		waitForToast("取消关注成功");
		assertEquals("我要关注", text(detail, R.id.tv_fav));
		assertEquals(R.drawable.huodong_fav_off, mark(rows(all).get(0)));
	}

	/** Closed, already signed up, the notice before the form (and none once the screen was left). */
	@Test
	public void startingASignUpChecksClosedAndDoneAndShowsTheNotice() throws Exception {
		UserInfo me = loggedIn();
		ActivityController<Activity_HuoDongDetail> left = controller(Activity_HuoDongDetail.class, new Intent().putExtra("huodongId", 2));
		waitUntil("the detail", () -> left.get().findViewById(R.id.layout).getVisibility() == View.VISIBLE);
		// The sign-up tap sends the detail's check request, and the screen is then backed out and
		// destroyed before the reply is handled.
		left.get().findViewById(R.id.layout_baoming).performClick();
		left.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		left.pause().stop().destroy();
		// Waits until the check's reply is queued on the destroyed screen's handler, then lets it
		// run, after which no notice dialog and no form may appear.
		awaitMessage(left.get(), 300);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog() instanceof Dialog_Model);
		assertEquals(null, nextStarted());

		// Signing up for contest 1 first makes its detail report that the member already signed
		// up.
		signUp(me, 1, FORM1);
		Activity_HuoDongDetail closed = detail(3);
		click(closed, R.id.layout_baoming);
		// Read right after the click's idle with no wait: the closed contest is refused at once.
		assertEquals("报名已截止", ShadowToast.getTextOfLatestToast());
		Activity_HuoDongDetail done = detail(1);
		click(done, R.id.layout_baoming);
		waitForToast("您已经报过名了");

		Activity_HuoDongDetail exam = detail(2);
		click(exam, R.id.layout_baoming);
		// The exam's notice dialog shows before the form. The form only opens after the dialog is
		// confirmed.
		waitUntil("the notice", () -> dialog() instanceof Dialog_Model && message(dialog()).equals("考级须由指导老师同意后报名。"));
		tap(dialog(), "确定");
		Intent form = waitForScreen(Activity_BaoMing_New.class);
		assertEquals(2, form.getIntExtra("huodongId", 0));
		// The form is opened with type 1, for a new sign-up.
		assertEquals(1, form.getIntExtra("type", 1));
	}

	/** Every kind of row of a competition's form, the required check, and the sign-up sent. */
	@Test
	public void signUpFormTakesEveryKindOfRow() throws Exception {
		UserInfo me = loggedIn();
		Activity_BaoMing_New form = open(Activity_BaoMing_New.class,
				new Intent().putExtra("huodongId", 1).putExtra("tip_msg", "报名信息提交后不可更改组别。"));
		ViewGroup rows = form.findViewById(R.id.layout_baominginfo);
		waitUntil("the form", () -> find(rows, "姓名") != null);
		// Submitting an empty form first shows the tip passed in the intent. Confirming it then
		// fails the required-name check.
		click(form, R.id.tv_ok);
		assertEquals("报名信息提交后不可更改组别。", message(dialog()));
		tap(dialog(), "确定");
		assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());

		((TextView) row(rows, "姓名").findViewById(R.id.et_content)).setText("王小明");
		((TextView) row(rows, "联系电话").findViewById(R.id.et_content)).setText("13900000000");
		// The hint icon beside a row opens a dialog with that field's hint.
		row(rows, "联系电话").findViewById(R.id.img_tishi).performClick();
		assertEquals("用于接收比赛通知", message(dialog()));
		row(rows, "性别").findViewById(R.id.tv_content).performClick();
		tap(dialog(), "女");
		// The information source is a multi-choice dialog: two picks, then its OK.
		tap(row(rows, "信息来源"), "请选择信息来源");
		tap(dialog(), "网络");
		tap(dialog(), "海报");
		dialog().findViewById(R.id.tv_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		tap(row(rows, "参赛曲目"), "请填写参赛曲目");
		// The programme dialog is kept in a variable because each choice opens its own dialog,
		// which then becomes the latest.
		Dialog program = dialog();
		program.findViewById(R.id.layout_zhuanye).performClick();
		tap(dialog(), "小提琴");
		program.findViewById(R.id.layout_zuopinzu).performClick();
		tap(dialog(), "青年组");
		((TextView) program.findViewById(R.id.et_program)).setText("流浪者之歌");
		program.findViewById(R.id.layout_banzou).performClick();
		tap(dialog(), "是");
		program.findViewById(R.id.tv_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The programme row sums up the choices as major - group - piece - accompaniment, joined
		// by " - ".
		assertTrue(find(rows, "小提琴 - 青年组 - 流浪者之歌 - 有伴奏") != null);

		tap(row(rows, "随行人员"), "请输入随行人员姓名");
		Dialog companion = dialog();
		((TextView) companion.findViewById(R.id.et_name)).setText("李华");
		companion.findViewById(R.id.layout_sex_nv).performClick();
		((TextView) companion.findViewById(R.id.et_idno)).setText("110101198001010021");
		companion.findViewById(R.id.tv_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		row(rows, "所在地区").findViewById(R.id.tv_content).performClick();
		((WheelView) form.findViewById(R.id.id_province)).setCurrentItem(2);
		click(form, R.id.tv_confirm);
		assertTrue(find(rows, "中国 浙江 杭州") != null);
		row(rows, "出生日期").findViewById(R.id.tv_content).performClick();
		DatePickerDialog date = (DatePickerDialog) dialog();
		// The month is zero-based, so 4 is May and the stored birth date reads 2010-05-06.
		date.updateDate(2010, 4, 6);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		View photo = row(rows, "免冠照片");
		// Sends the photo through the selector and crop, and then checks the preview of what was
		// uploaded.
		choosePicture(form, photo);
		photo.findViewById(R.id.tv_photo).performClick();
		Activity_ShowPicture preview = follow(Activity_ShowPicture.class);
		assertTrue(((ImageView) preview.findViewById(R.id.img_pic)).getDrawable() != null);

		click(form, R.id.tv_ok);
		tap(dialog(), "确定");
		waitForToast("报名成功，等待审核");
		waitForScreen(Activity_MyBaoMing.class);
		// The stored sign-up is read back by English key. Majors and groups are stored as
		// name~English, sources joined by a full-width comma, and companions as name|sex|ID
		// number.
		Map<String, String> sent = stored(me, 1);
		assertEquals("王小明", sent.get("cnName"));
		assertEquals("女", sent.get("sex"));
		assertEquals("中国 浙江 杭州", sent.get("country") + " " + sent.get("province") + " " + sent.get("city"));
		assertEquals("2010-05-06", sent.get("birth"));
		assertEquals("13900000000", sent.get("mobile"));
		assertTrue(sent.get("photo").startsWith("http://127.0.0.1:8090/files/"));
		assertEquals("小提琴~Violin", sent.get("major"));
		assertEquals("青年组~Youth", sent.get("zuopGroup"));
		assertEquals("流浪者之歌", sent.get("programs"));
		assertEquals("是", sent.get("accompany"));
		assertEquals("李华|女|110101198001010021", sent.get("Entourage"));
		assertEquals("网络，海报", sent.get("source"));
	}

	/** An exam's form takes its entries as major and level (Dialog_BaoMing_KaoJi). */
	@Test
	public void examFormTakesMajorAndLevel() throws Exception {
		UserInfo me = loggedIn();
		// An empty tip means no confirmation dialog, so the submit below goes straight to the
		// toast.
		Activity_BaoMing_New form = open(Activity_BaoMing_New.class, new Intent().putExtra("huodongId", 2).putExtra("tip_msg", ""));
		ViewGroup rows = form.findViewById(R.id.layout_baominginfo);
		waitUntil("the form", () -> find(rows, "姓名") != null);
		((TextView) row(rows, "姓名").findViewById(R.id.et_content)).setText("李雷");
		row(rows, "性别").findViewById(R.id.tv_content).performClick();
		tap(dialog(), "男");
		row(rows, "出生日期").findViewById(R.id.tv_content).performClick();
		((DatePickerDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		tap(row(rows, "考级专业"), "请选择考试等级");
		Dialog entry = dialog();
		entry.findViewById(R.id.layout_zhuanye).performClick();
		tap(dialog(), "声乐");
		entry.findViewById(R.id.layout_level).performClick();
		tap(dialog(), "三级");
		entry.findViewById(R.id.tv_ok).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(find(rows, "声乐 - 三级") != null);

		click(form, R.id.tv_ok);
		waitForToast("报名成功，等待审核");
		Map<String, String> sent = stored(me, 2);
		assertEquals("声乐~Vocal", sent.get("major"));
		assertEquals("三级", sent.get("level"));
	}

	/** A sign-up with no companions and two programmes under one major: the form comes filled and sending updates the same sign-up. */
	@Test
	public void editingASignUpUpdatesIt() throws Exception {
		UserInfo me = loggedIn();
		// Extra pairs give one major with two groups, two pieces and two accompaniment values,
		// each list split by "|".
		signUp(me, 1, FORM1, "zuopGroup", "少儿组~Children|青年组~Youth", "programs", "小步舞曲|流浪者之歌", "accompany", "是|否");
		// The sign-up id is kept to prove that the edit updates the same record and does not add
		// one.
		int id = single(me, 1).baomingInfo.id;
		Activity_MyBaoMingDetail detail = open(Activity_MyBaoMingDetail.class, new Intent().putExtra("huodongId", 1));
		waitUntil("the sign-up", () -> texts(detail).contains("王小明"));
		// The detail lists the groups joined by ",\n".
		assertTrue(texts(detail).contains("少儿组,\n青年组"));
		click(detail, R.id.layout_xiugaibaoming);
		Intent edit = waitForScreen(Activity_BaoMing_New.class);
		// The edit opens the form with type 2, not the type 1 of a new sign-up.
		assertEquals(2, edit.getIntExtra("type", 0));
		Activity_BaoMing_New form = open(Activity_BaoMing_New.class, edit);
		ViewGroup rows = form.findViewById(R.id.layout_baominginfo);
		waitUntil("the filled form", () -> find(rows, "王小明") != null);
		assertTrue(find(rows, "中国 北京 东城区") != null);
		assertTrue(find(rows, "2010-05-06") != null);
		assertTrue(find(rows, "钢琴 - 少儿组 - 小步舞曲 - 有伴奏") != null);
		((View) find(rows, "钢琴 - 青年组 - 流浪者之歌 - 无伴奏").getParent()).findViewById(R.id.img_del).performClick();

		((TextView) row(rows, "姓名").findViewById(R.id.et_content)).setText("王大明");
		click(form, R.id.tv_ok);
		tap(dialog(), "确定");
		waitForToast("修改成功");
		waitUntil("the reloaded sign-up", () -> texts(detail).contains("王大明"));
		assertEquals(id, single(me, 1).baomingInfo.id);
		Map<String, String> sent = stored(me, 1);
		assertEquals("钢琴~Piano", sent.get("major"));
		// After the delete, only the first group, piece and accompaniment remain.
		assertEquals("少儿组~Children 小步舞曲 是", sent.get("zuopGroup") + " " + sent.get("programs") + " " + sent.get("accompany"));
	}

	/** My sign-ups from the me tab, by review state, with pull to refresh. */
	@Test
	public void mySignUpsAreSortedByReview() throws Exception {
		UserInfo me = loggedIn();
		signUp(me, 1, FORM1);
		review(me.mobile, 1, "已审核", "");
		Activity_Main main = open(Activity_Main.class);
		click(main, R.id.layout_bottom_item4);
		click(main, R.id.layout_me_baoming);
		Activity_MyBaoMing mine = follow(Activity_MyBaoMing.class);
		RecyclerView all = mine.findViewById(R.id.listview_quanbu);
		waitUntil("my sign-up", () -> titles(all).equals(List.of("青少年器乐大赛")));
		// The second sign-up is added after the list is shown, so only the refresh can bring it
		// in.
		signUp(me, 2, FORM2);
		pull(mine.findViewById(R.id.swipe_refresh_widget_quanbu));
		awaitMessage(mine, 100);
		// Two items while one sign-up shows, because the adapter adds a trailing row that rows()
		// leaves out.
		assertEquals(2, all.getAdapter().getItemCount()); // the shown list stays until its reply is handled
		// The newer sign-up (contest 2) is listed first.
		waitUntil("my sign-ups", () -> titles(all).equals(List.of("夏季器乐考级", "青少年器乐大赛")));
		click(mine, R.id.layout_yishenhe);
		assertEquals(List.of("青少年器乐大赛"), titles(mine.findViewById(R.id.listview_yishenhe)));
		click(mine, R.id.layout_daishenhe);
		assertEquals(List.of("夏季器乐考级"), titles(mine.findViewById(R.id.listview_daishenhe)));
		click(mine, R.id.layout_weitongguo);
		// No sign-up has failed yet, so the failed tab shows its empty placeholder.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.layout_baoming_noinfo).getVisibility());

		// Only after the rejection does a refresh move contest 2 into the failed tab.
		review(me.mobile, 2, "未通过", "年龄不符");
		SwipeRefreshLayout swipe = mine.findViewById(R.id.swipe_refresh_widget_weitongguo);
		pull(swipe);
		waitUntil("the reload", () -> titles(mine.findViewById(R.id.listview_weitongguo)).equals(List.of("夏季器乐考级")));
		assertFalse(swipe.isRefreshing());
	}

	/** One sign-up shows its fields and failure reason, opens its picture, and is cancelled; the list reloads. */
	@Test
	public void oneSignUpShowsItselfAndIsCancelled() throws Exception {
		UserInfo me = loggedIn();
		signUp(me, 1, FORM1, "photo", "/9j/4AAQSkZJRg==");
		signUp(me, 2, FORM2);
		review(me.mobile, 1, "未通过", "曲目超时");
		Activity_MyBaoMing mine = open(Activity_MyBaoMing.class);
		RecyclerView list = mine.findViewById(R.id.listview_quanbu);
		waitUntil("my sign-ups", () -> titles(list).size() == 2);
		// The list is newest first, so row 1 is the rejected contest 1 sign-up.
		rows(list).get(1).findViewById(R.id.layout_item).performClick();
		Activity_MyBaoMingDetail detail = follow(Activity_MyBaoMingDetail.class);
		waitUntil("the sign-up", () -> text(detail, R.id.tv_reason).equals("未通过原因：曲目超时"));
		String shown = texts(detail);
		assertTrue(shown, shown.contains("王小明") && shown.contains("中国 北京 东城区") && shown.contains("小步舞曲"));
		// The photo row's view link opens the picture screen with the stored URL.
		tap(detail.findViewById(R.id.layout_baoming_xinxi), "点击查看");
		Intent picture = waitForScreen(Activity_ShowPicture.class);
		assertTrue(picture.getStringExtra("pictureData").startsWith("http://127.0.0.1:8090/files/"));

		click(detail, R.id.layout_quxiaobaoming);
		assertEquals("确定取消报名？", message(dialog()));
		tap(dialog(), "确定");
		waitForToast("取消成功");
		// A successful cancel closes the detail, and the list behind it reloads with one sign-up
		// left.
		assertTrue(detail.isFinishing());
		waitUntil("the reloaded list", () -> titles(list).equals(List.of("夏季器乐考级")));
	}

	/** An approved sign-up can be neither cancelled nor edited. */
	@Test
	public void anApprovedSignUpIsKept() throws Exception {
		UserInfo me = loggedIn();
		signUp(me, 1, FORM1);
		review(me.mobile, 1, "已审核", "");
		Activity_MyBaoMingDetail detail = open(Activity_MyBaoMingDetail.class, new Intent().putExtra("huodongId", 1));
		waitUntil("the sign-up", () -> texts(detail).contains("王小明"));
		click(detail, R.id.layout_quxiaobaoming);
		assertEquals("已审核通过，不能取消", ShadowToast.getTextOfLatestToast());
		click(detail, R.id.layout_xiugaibaoming);
		assertEquals("已审核通过，不能修改", ShadowToast.getTextOfLatestToast());
		// The backend still reports the approved state after both refused taps.
		assertEquals("已审核", single(me, 1).baomingInfo.shenhe);
	}

	/** A sign-up that failed to load takes no cancel or edit tap. */
	@Test
	public void aSignUpThatFailedToLoadTakesNoTaps() {
		loggedIn();
		Activity_MyBaoMingDetail detail = open(Activity_MyBaoMingDetail.class, new Intent().putExtra("huodongId", 1));
		// No sign-up exists for this member, so the load fails with a toast and the screen holds
		// nothing to act on.
		waitUntil("the failed load", () -> ShadowToast.getTextOfLatestToast() != null);
		click(detail, R.id.layout_quxiaobaoming);
		click(detail, R.id.layout_xiugaibaoming);
		assertEquals(null, nextStarted());
	}

	/** The approved view shows the contest, the itinerary and one page per entry, each row whole. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void approvedViewShowsOnePagePerEntry() throws Exception {
		UserInfo me = loggedIn();
		// A full-width comma separates the two entries. Inside the first entry, "|" separates its
		// groups, pieces and accompaniment values.
		signUp(me, 1, FORM1, "major", "钢琴~Piano，小提琴~Violin", "zuopGroup", "少儿组~Children|青年组~Youth，青年组~Youth",
				"programs", "小步舞曲|回旋曲，流浪者之歌", "accompany", "是|否，否");
		// The review also sets per-entry numbers, a hall, an itinerary in HTML and a long award
		// text that must wrap.
		review(me.mobile, 1, "已审核", "", "gameNO", "A01，A02", "Hall", "一号厅", "stroke", "<p>7月1日报到</p>",
				"awards", "First prize of the youth solo group, the special award of the jury for the best performance of a work"
						+ " by a living composer, the audience prize and an invitation to play at the closing gala concert in the main hall");
		Activity_HuoDongDetail_ShenHe view = open(Activity_HuoDongDetail_ShenHe.class, new Intent().putExtra("huodongId", 1));
		waitUntil("the approved view", () -> text(view, R.id.tv_content).equals("青少年器乐大赛"));
		assertEquals("2024-07-01 - 2024-07-05", text(view, R.id.tv_time));
		assertEquals("7月1日报到", text(view, R.id.tv_xingcheng).trim());
		ViewPager pages = view.findViewById(R.id.viewpager_baoming_xinxi);
		assertEquals(2, pages.getAdapter().getCount());
		String entries = texts(pages);
		assertTrue(entries, entries.contains("王小明") && entries.contains("钢琴\n") && entries.contains("少儿组|青年组") && entries.contains("A01") && entries.contains("一号厅")
				&& entries.contains("小提琴") && entries.contains("青年组") && entries.contains("A02"));
		// The entry-count header shows 2.
		assertTrue(find(view.findViewById(R.id.layout_baoming_xinxi_type), "2") != null);
		settle();
		for (int i = 0; i < pages.getChildCount(); i++) {
			ViewGroup page = (ViewGroup) pages.getChildAt(i);
			int needed = 0;
			for (int k = 0; k < page.getChildCount(); k++) {
				// Each child is measured at the pager's exact width with no height limit, so its
				// full wrapped height counts.
				page.getChildAt(k).measure(View.MeasureSpec.makeMeasureSpec(pages.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
				needed += page.getChildAt(k).getMeasuredHeight();
			}
			// The summed heights must fit inside the pager, so no row on any page is cut off.
			assertTrue(needed + " > " + pages.getHeight(), needed <= pages.getHeight());
		}
	}

	/** My contests lists the approved ones, a pull ends its spinner, a row opens the approved view. */
	@Test
	public void myContestsListTheApprovedOnes() throws Exception {
		UserInfo me = loggedIn();
		signUp(me, 1, FORM1);
		signUp(me, 2, FORM2);
		// Only contest 2 is approved at first, so the list starts with a single row.
		review(me.mobile, 2, "已审核", "");
		Activity_MyHuoDong mine = open(Activity_MyHuoDong.class);
		RecyclerView list = mine.findViewById(R.id.listview_mybaoming);
		waitUntil("my contests", () -> titles(list).equals(List.of("夏季器乐考级")));
		review(me.mobile, 1, "已审核", "");
		SwipeRefreshLayout swipe = mine.findViewById(R.id.swipe_refresh_widget_mybaoming);
		pull(swipe);
		awaitMessage(mine, 100);
		// Two items while one contest shows: the adapter's trailing row, as in the sign-up list.
		assertEquals(2, list.getAdapter().getItemCount()); // the shown list stays until its reply is handled
		waitUntil("the reload", () -> titles(list).size() == 2);
		assertFalse(swipe.isRefreshing());
		// Row 0 is contest 2, so the approved view opens with that id.
		rows(list).get(0).findViewById(R.id.layout_item).performClick();
		assertEquals(2, waitForScreen(Activity_HuoDongDetail_ShenHe.class).getIntExtra("huodongId", 0));
	}

	/** The whole-form sign-up request sends each companion's ID number. */
	@Test
	public void signUpRequestSendsCompanionIdNumbers() throws Exception {
		FollowUser companion = new FollowUser();
		companion.name = "李华";
		companion.sex = "女";
		companion.idNo = "110101198001010021";
		BaoMingInfo form = new BaoMingInfo();
		form.followUserVec = new Vector<FollowUser>(List.of(companion));
		form.majorInfoVec = new Vector<MajorInfo>();
		form.programsInfoVec = new Vector<ProgramsInfo>();
		// DoBeforeSendData builds the request body without sending it, so the JSON can be
		// inspected directly.
		JSONObject sent = new Request_BaoMing(app(), "", form).DoBeforeSendData();
		assertEquals("110101198001010021", sent.getJSONObject("args").getJSONArray("arrFollowUser").getJSONObject(0).getString("idNo"));
	}

	/** My follows: a collected article and a followed contest, each opening its detail. */
	@Test
	public void myFollowsListArticlesAndContests() {
		UserInfo me = loggedIn();
		// The article and contest are followed through the app's requests before the screen opens,
		// so it loads both.
		new Request_Art_Fav(app(), me.token, 3).DealProcess();
		new Request_HuoDong_Fav(app(), me.token, 2).DealProcess();
		Activity_MyGuanZhu mine = open(Activity_MyGuanZhu.class);
		RecyclerView arts = mine.findViewById(R.id.listview_wenzhang);
		waitUntil("my articles", () -> titles(arts).equals(List.of("如何选择参赛曲目")));
		rows(arts).get(0).findViewById(R.id.layout_item).performClick();
		assertEquals(3, waitForScreen(Activity_FaXianDetail.class).getIntExtra("artid", 0));
		click(mine, R.id.layout_huodong);
		RecyclerView contests = mine.findViewById(R.id.listview_huodong);
		waitUntil("my contests", () -> titles(contests).equals(List.of("夏季器乐考级")));
		rows(contests).get(0).findViewById(R.id.layout_item).performClick();
		assertEquals(2, waitForScreen(Activity_HuoDongDetail.class).getIntExtra("huodongId", 0));
	}

	// ---- helpers ----

	/** A competition sign-up as the form sends it, with no companions. */
	static final String[] FORM1 = { "cnName", "王小明", "sex", "男", "country", "中国", "province", "北京", "city", "东城区",
			"birth", "2010-05-06", "mobile", "13900000000", "major", "钢琴~Piano", "zuopGroup", "少儿组~Children",
			"programs", "小步舞曲", "accompany", "是", "Entourage", "", "source", "网络" };
	/**
	 * The exam form has a major and a level in place of the region, groups, pieces and companions.
	 */
	static final String[] FORM2 = { "cnName", "李雷", "sex", "男", "birth", "2012-01-01", "major", "声乐~Vocal", "level", "三级" };

	/** Sends a sign-up through the app's own request; later pairs override the form's. */
	static void signUp(UserInfo me, int huodongId, String[] form, String... more) throws Exception {
		// Each call starts from id 0, the member's id and the contest id. The form pairs come
		// next.
		JSONObject basic = new JSONObject().put("id", 0).put("memberId", me.id).put("huodongId", huodongId);
		// The form's pairs go in first and then the extra ones, so a repeated key takes the extra
		// value. For example, "zuopGroup" replaces 少儿组~Children, while "photo" is a new key.
		for (String[] kv : new String[][] { form, more }) {
			for (int i = 0; i < kv.length; i += 2) {
				basic.put(kv[i], kv[i + 1]);
			}
		}
		assertFalse(new Request_BaoMing_New(app(), me.token, basic).DealProcess().getIsError());
	}

	/** The stand-in's review desk. */
	static void review(String mobile, int huodongId, String shenhe, String reason, String... more) throws Exception {
		// The review body holds the member's mobile, the contest, the review state and the failure
		// reason, plus any extra key/value pairs.
		JSONObject q = new JSONObject().put("mobile", mobile).put("huodongId", huodongId).put("shenhe", shenhe).put("falseReason", reason);
		for (int i = 0; i < more.length; i += 2) {
			q.put(more[i], more[i + 1]);
		}
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:8090/admin/review").openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.getOutputStream().write(q.toString().getBytes(StandardCharsets.UTF_8));
		// The desk must answer with status 0.
		assertEquals(0, new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getInt("status"));
	}

	/**
	 * Fetches the member's sign-up for one contest and fails the test if the request reports an
	 * error.
	 */
	static Request_GetSingleBaoMing_New single(UserInfo me, int huodongId) {
		Request_GetSingleBaoMing_New request = new Request_GetSingleBaoMing_New(app(), me.token, huodongId);
		assertFalse(request.DealProcess().getIsError());
		return request;
	}

	/** What the backend holds for my sign-up, read back through the app's own request. */
	static Map<String, String> stored(UserInfo me, int huodongId) {
		Map<String, String> out = new HashMap<String, String>();
		for (BaoMingShowInfo_New field : single(me, huodongId).baomingShowInfoVec) {
			// Picture fields give their URL, and all other fields give their content, keyed by
			// English name.
			out.put(field.keyEnName, field.keyType.equals("图片") ? field.pic_url : field.content);
		}
		return out;
	}

	static Activity_HuoDongDetail detail(int huodongId) {
		Activity_HuoDongDetail detail = open(Activity_HuoDongDetail.class, new Intent().putExtra("huodongId", huodongId));
		// The detail's main layout becomes visible once the contest is loaded, so a click after
		// this acts on real data.
		waitUntil("the detail", () -> detail.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
		return detail;
	}

	/** Picks a picture in the app's selector, hands it on, and returns the crop. */
	static void choosePicture(Activity form, View row) throws Exception {
		// A 40 by 40 PNG is written to the public pictures folder, so the selector has one image
		// to list.
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, "me.png"))) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		row.findViewById(R.id.tv_photo_choise).performClick();
		// The choose tap starts the selector for a result. The selector is then opened with that
		// same intent.
		Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
		MultiImageSelectorActivity selector = open(MultiImageSelectorActivity.class, pick);
		ListView images = selector.findViewById(R.id.lv_images);
		shadowOf(images).performItemClick(0);
		// The selector's result is handed back to the form, which must then ask to crop that
		// file's path.
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		Intent crop = shadowOf(form).getNextStartedActivityForResult().intent;
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(new File(dir, "me.png").getPath(), crop.getData().getPath());
		// The crop returns a 300 by 300 bitmap in its data extra, which the form uploads; the
		// row's text then says the photo was uploaded.
		shadowOf(form).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888)));
		assertEquals("照片已上传，点击查看", ((TextView) row.findViewById(R.id.tv_photo)).getText().toString());
	}

	/** The row of a form that shows the given label. */
	static View row(ViewGroup rows, String label) {
		for (int i = 0; i < rows.getChildCount(); i++) {
			// The first child of the form that contains the label anywhere within it is taken as
			// that label's row.
			if (find(rows.getChildAt(i), label) != null) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no row " + label);
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	static String message(Dialog dialog) {
		return ((TextView) dialog.findViewById(R.id.tv_message)).getText().toString();
	}

	static void tap(Dialog dialog, String text) {
		tap(dialog.getWindow().getDecorView(), text);
	}

	static <T extends Activity> ActivityController<T> controller(Class<T> screen, Intent intent) {
		intent.setClass(app(), screen);
		// Like open() but keeps the controller, so a test can drive the later lifecycle steps.
		return Robolectric.buildActivity(screen, intent).setup();
	}

	/** Lets posted layouts and frames run. */
	static void settle() {
		// 100 ms of looper time lets posted layout passes run before rows are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	/** The laid-out item rows of a list (the last, empty row left out). */
	static List<View> rows(RecyclerView list) {
		settle();
		List<View> out = new ArrayList<View>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Only children that hold a title are item rows. The trailing row has none.
			if (row.findViewById(R.id.tv_title) != null) {
				out.add(row);
			}
		}
		return out;
	}

	static List<String> titles(RecyclerView list) {
		List<String> out = new ArrayList<String>();
		for (View row : rows(list)) {
			out.add(((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		}
		return out;
	}

	static int mark(View row) {
		return shadowOf(((ImageView) row.findViewById(R.id.img_fav)).getDrawable()).getCreatedFromResId();
	}

	static List<?> followed(UserInfo me) {
		Request_MyGuanZhu request = new Request_MyGuanZhu(app(), me.token);
		request.DealProcess();
		// Only the followed contests are returned, not the collected articles.
		return request.huoDongInfoVec;
	}

	/** A pull on the refresh layout: its spinner shows and its listener is told. */
	static void pull(SwipeRefreshLayout swipe) {
		try {
			// mListener is private, so reflection reaches the listener and calls it the way a
			// finished pull would.
			Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
			listener.setAccessible(true);
			// The spinner is set first, so the screen sees the same refreshing state a real pull
			// leaves.
			swipe.setRefreshing(true);
			((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	/** Waits, without running the main looper, until a screen's request has posted its reply to the screen. */
	static void awaitMessage(Activity screen, int what) throws Exception {
		// getDeclaredField looks only at the screen's own class, so the handler field must be
		// declared there.
		Field field = screen.getClass().getDeclaredField("handler");
		field.setAccessible(true);
		Handler handler = (Handler) field.get(screen);
		// Polls every 20 ms for up to 15 s without running the looper, so the reply stays queued
		// and the test can check the screen before it is handled.
		for (long end = System.currentTimeMillis() + 15000; !handler.hasMessages(what); Thread.sleep(20)) {
			assertTrue("no reply " + what, System.currentTimeMillis() < end);
		}
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Taps what shows the given text: the view itself or its nearest parent that takes clicks. */
	static void tap(View root, String text) {
		View view = find(root, text);
		if (view == null) {
			fail("nothing shows " + text);
		}
		// Climbs to the nearest ancestor that listens for clicks, such as the row around a label.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static View find(View view, String text) {
		// A view that is not visible is skipped along with everything under it.
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		// contentEquals compares the shown characters, whatever the CharSequence type of the text.
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				// Depth-first: the first match in tree order is returned.
				View found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
