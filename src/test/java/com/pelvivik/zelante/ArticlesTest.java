package com.pelvivik.zelante;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivik.zelante.common.Fragment_ZiXun;
import com.pelvivik.zelante.common.MyGallery;
import com.pelvivik.zelante.common.MyGridView;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.net.Request_MyGuanZhu;
import com.pelvivik.zelante.net.Request_QueryFaXian_ReMen;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zelante.server.StubServer;

/** The discover and news tabs, reading, collecting and sharing an article, the launch picture, unread counts. */
@Config(qualifiers = "h1600dp") // tall enough that every row of the feeds is laid out
public class ArticlesTest extends AppTest {

	@Test
	public void discoverTabShowsCarouselsAndGridsAndRefreshes() throws Exception {
		// A fresh main screen opens on the discover tab, whose pager page 0 is the combined feed.
		Activity_Main main = open(Activity_Main.class);
		View all = page(main, R.id.viewpager_faxian, 0);
		// The section heading only shows once the feed reply has been bound, so the galleries and
		// grids below exist by then.
		waitUntil("the discover feed", () -> texts(all).contains("热门排行"));
		// Galleries come in tree order: index 0 is the top carousel and index 1 is the ad strip,
		// as the comments on the next lines say.
		List<MyGallery> galleries = views(all, MyGallery.class);
		galleries.get(0).performItemClick(null, 0, 0); // top carousel: the newest pinned article
		assertEquals(1, waitForScreen(Activity_FaXianDetail.class).getIntExtra("artid", 0));
		galleries.get(1).performItemClick(null, 0, 0); // ad for a local article
		// waitForScreen drains every started intent until one matches, so an earlier request never
		// satisfies a later wait.
		assertEquals(1, waitForScreen(Activity_FaXianDetail.class).getIntExtra("artid", 0));
		galleries.get(1).performItemClick(null, 1, 1); // ad with an outside link
		// nextStarted is used here because a browser intent has an action and a URL but no
		// component class for waitForScreen to match.
		Intent browser = nextStarted();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://127.0.0.1:8090/files/ad2.png", browser.getDataString());
		MyGridView newest = views(all, MyGridView.class).get(0);
		// The grid's item-click path is given the laid-out child view, so its listener gets a real
		// row and not null.
		newest.performItemClick(newest.getChildAt(0), 0, 0);
		assertEquals(2, waitForScreen(Activity_FaXianDetail.class).getIntExtra("artid", 0));
		ViewPager pager = main.findViewById(R.id.viewpager_faxian);
		// Index 1 picks the second shown "更多" in tree order. tap passes it up to the header that
		// listens, which moves the pager to page 2.
		tap(withText(all, "更多", 1)); // "more" of 热门排行
		assertEquals(2, pager.getCurrentItem());
		tap(withText(all, "更多", 0)); // "more" of 最新发布
		assertEquals(1, pager.getCurrentItem());
		RecyclerView list = views(all, RecyclerView.class).get(0);
		RecyclerView.Adapter<?> before = list.getAdapter();
		pull(all);
		// The reload is proven by adapter identity: the check holds only once the list carries a
		// different adapter object than the one held before the pull, and the spinner has stopped.
		waitUntil("the feed reloaded", () -> list.getAdapter() != before && !((SwipeRefreshLayout) all).isRefreshing());
		assertTrue(texts(all).contains("最新发布"));
	}

	@Test
	public void newestAndPopularCardsOpenTheirArticles() {
		Activity_Main main = open(Activity_Main.class);
		// Choosing the newest tab header moves the discover pager to page 1, whose fragment view
		// is read next.
		click(main, R.id.layout_faxian_zuixin);
		View newest = page(main, R.id.viewpager_faxian, 1);
		// startsWith makes sure the article asserted here is the first card, not just somewhere on
		// the page.
		waitUntil("the newest cards", () -> texts(newest).startsWith("青少年器乐大赛开始报名"));
		tap(withText(newest, "青少年器乐大赛开始报名", 0));
		assertEquals(1, waitForScreen(Activity_FaXianDetail.class).getIntExtra("artid", 0));
		click(main, R.id.layout_faxian_remen);
		View popular = page(main, R.id.viewpager_faxian, 2);
		waitUntil("the popular cards", () -> texts(popular).startsWith("上届大赛获奖名单公布"));
		tap(withText(popular, "上届大赛获奖名单公布", 0));
		assertEquals(2, waitForScreen(Activity_FaXianDetail.class).getIntExtra("artid", 0));
	}

	@Test
	public void newsTabHasOneTabPerClass() {
		Activity_Main main = open(Activity_Main.class);
		click(main, R.id.layout_bottom_item3);
		View tabs = main.findViewById(R.id.layout_zixun_type);
		// The tab row must show exactly these four class names in this order. Each ends in a
		// newline because texts() adds one after every non-empty TextView.
		waitUntil("the class tabs", () -> texts(tabs).equals("全部\n赛事新闻\n音乐知识\n考级指南\n"));
		View all = page(main, R.id.viewpager_zixun, 0);
		waitUntil("the news feed", () -> texts(all).contains("编辑精选"));
		assertEquals(2, views(all, MyGallery.class).size());
		// The third grid (index 2) holds the contests, and tapping the banner of its second child
		// opens contest 2.
		MyGridView contests = views(all, MyGridView.class).get(2);
		tap(contests.getChildAt(1).findViewById(R.id.img_banner));
		assertEquals(2, waitForScreen(Activity_HuoDongDetail.class).getIntExtra("huodongId", 0));
		tap(withText(tabs, "赛事新闻", 0));
		assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager_zixun)).getCurrentItem());
		View news = page(main, R.id.viewpager_zixun, 1);
		waitUntil("the class cards", () -> texts(news).startsWith("青少年器乐大赛开始报名"));
		// A class page shows only its own class, so an article of another class must be absent.
		assertFalse(texts(news).contains("如何选择参赛曲目"));
		tap(withText(news, "上届大赛获奖名单公布", 0));
		assertEquals(2, waitForScreen(Activity_FaXianDetail.class).getIntExtra("artid", 0));
	}

	@Test
	public void readingAPushedArticleCountsAHitAndTheUnreadCountFollows() {
		// Only a logged-in member has an unread count, so the member is saved before the main
		// screen opens.
		loggedIn();
		Activity_Main main = open(Activity_Main.class);
		TextView unread = main.findViewById(R.id.tv_me_guanzhu_count);
		waitUntil("the unread articles", () -> unread.getText().toString().equals("6"));
		Intent push = new Intent().putExtra("artid", 6).putExtra("is_push", 1);
		// The extras are the ones a push would carry: an article id and a push flag of 1.
		Activity_FaXianDetail detail = open(Activity_FaXianDetail.class, push);
		waitUntil("the article", () -> texts(detail).contains("各级别曲目要求"));
		assertTrue(texts(detail).contains("2024-05-01 11:00"));
		// The main screen is still alive underneath the detail, so its count must drop from 6 to 5
		// without being reopened.
		waitUntil("the unread count after reading", () -> unread.getText().toString().equals("5"));
		// Reading the article counts a hit, which moves article 6 ahead of article 3 in the
		// popular order fetched by the app's own request.
		waitUntil("the hit, seen in the popular order", () -> popular().indexOf(6) < popular().indexOf(3));
	}

	@Test
	public void collectAndUncollectAnArticle() {
		loggedIn();
		Activity_FaXianDetail detail = open(Activity_FaXianDetail.class, new Intent().putExtra("artid", 2));
		waitUntil("the article", () -> texts(detail).contains("上届大赛获奖名单公布"));
		ImageView star = detail.findViewById(R.id.img_top_right_1);
		// The star's state is read from the drawable resource it was made from: the off picture
		// before collecting and the on picture after.
		assertEquals(R.drawable.main_top_shoucang_off, shadowOf(star.getDrawable()).getCreatedFromResId());
		star.performClick();
		waitForToast("收藏成功");
		assertEquals(R.drawable.main_top_shoucang_on, shadowOf(star.getDrawable()).getCreatedFromResId());
		// The follows screen is opened between the two taps, so it loads while the article is
		// collected and must list it.
		Activity_MyGuanZhu follows = open(Activity_MyGuanZhu.class);
		waitUntil("the article among the follows", () -> texts(follows).contains("上届大赛获奖名单公布"));
		star.performClick();
		waitForToast("取消收藏");
		assertEquals(R.drawable.main_top_shoucang_off, shadowOf(star.getDrawable()).getCreatedFromResId());
		// The backend is queried directly with the saved token after uncollecting, and it must
		// hold no collected articles.
		Request_MyGuanZhu mine = new Request_MyGuanZhu(app(), setting().getString("token", ""));
		mine.DealProcess();
		assertEquals(0, mine.faxianInfoVec.size());
	}

	@Test
	public void shareHandsTheArticleToTheShareSheet() {
		Activity_FaXianDetail detail = open(Activity_FaXianDetail.class, new Intent().putExtra("artid", 1));
		waitUntil("the article", () -> texts(detail).contains("青少年器乐大赛开始报名"));
		click(detail, R.id.img_top_right);
		Intent chooser = nextStarted();
		// The share action starts a chooser, and the ACTION_SEND intent it wraps sits in
		// EXTRA_INTENT.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("青少年器乐大赛开始报名", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The text is the summary, the article link and the cover picture URL, in that order,
		// joined by newlines.
		assertEquals("青少年器乐大赛现已开放线上报名，截止日期前提交报名表即可。\nhttp://articles.example/article/1\n"
				+ "http://127.0.0.1:8090/files/cover1.png", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** A page whose view is made again (as on a return from the back stack) shows the articles it holds. */
	@Test
	public void aPageMadeAgainShowsItsArticles() {
		Activity_Main main = open(Activity_Main.class);
		click(main, R.id.layout_bottom_item3);
		FragmentManager fm = main.getSupportFragmentManager();
		// Seven fragments: the three discover pages and the four news class pages, as the other
		// recreate test's comment spells out.
		waitUntil("the news pages", () -> fm.getFragments().size() == 7);
		for (Fragment page : fm.getFragments()) {
			// The page's first list must have an adapter before the view is made again, so the
			// page already holds its articles.
			waitUntil("a page loaded", () -> views(page.getView(), RecyclerView.class).get(0).getAdapter() != null);
			fm.beginTransaction().detach(page).commitNow();
			// Detaching and attaching with commitNow destroys and rebuilds the page's view on the
			// spot. The new list must then be filled from the articles the page holds, with no
			// wait.
			fm.beginTransaction().attach(page).commitNow();
			RecyclerView list = views(page.getView(), RecyclerView.class).get(0);
			// More than one item is required, so the list shows at least one real article and not
			// only a single row.
			assertTrue(page + " shows its articles", list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
		}
	}

	/** Share and collect tapped while the article is not there (no network here) do nothing. */
	@Test
	public void shareAndCollectWaitForTheArticle() {
		// Clearing the active network makes the app report no connection, so the article request
		// is never sent.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Activity_FaXianDetail detail = open(Activity_FaXianDetail.class, new Intent().putExtra("artid", 1));
		waitForToast("网络未连接，请检查网络设置");
		click(detail, R.id.img_top_right);
		click(detail, R.id.img_top_right_1);
		// Neither tap may start anything: no share sheet and no screen.
		assertEquals(null, nextStarted());
	}

	/** The screen is closed before its article arrives: the late reply must not break it. */
	@Test
	public void theArticleArrivingAfterTheScreenClosed() {
		// The screen is only created, not started or resumed, so its request is in flight when it
		// is destroyed.
		ActivityController<Activity_FaXianDetail> screen = Robolectric.buildActivity(Activity_FaXianDetail.class,
				new Intent(app(), Activity_FaXianDetail.class).putExtra("artid", 2)).create();
		screen.destroy();
		// The wait passes only if the late reply is still bound into the destroyed screen's views
		// without throwing.
		waitUntil("the late reply", () -> texts(screen.get()).contains("上届大赛获奖名单公布"));
	}

	@Test
	public void theLaunchPictureIsSavedAndShownAtTheNextStart() throws Exception {
		open(Activity_Main.class);
		// The main screen stores the launch picture in the settings as a Base64 string under
		// first_screen.
		waitUntil("the launch picture saved", () -> !setting().getString("first_screen", "").isEmpty());
		try (InputStream in = StubServer.class.getResourceAsStream("files/guide.png")) {
			assertTrue(Arrays.equals(in.readAllBytes(), Base64.decode(setting().getString("first_screen", ""), Base64.DEFAULT)));
		}
		// With the first-run flag cleared, the splash goes to the launch picture screen and not to
		// the guide.
		app().getSharedPreferences("first_pref", Context.MODE_PRIVATE).edit().putBoolean("isFirstIn", false).commit();
		open(Activity_Splash.class);
		// Two seconds of looper time let the splash's posted delay run out, so it asks for the
		// next screen.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity_GuideImage launch = follow(Activity_GuideImage.class);
		assertTrue(((ImageView) launch.findViewById(R.id.img_screen)).getDrawable() instanceof BitmapDrawable);
		TextView skip = launch.findViewById(R.id.tv_tiaoguo);
		// The skip button counts down, and "4秒跳过" is the first value reached after the start.
		waitUntil("the countdown", () -> skip.getText().toString().equals("4秒跳过"));
		waitForScreen(Activity_Guide.class);
		assertTrue(launch.isFinishing());
	}

	@Test
	public void theMeTabShowsUnreadArticlesAndNotices() {
		loggedIn();
		Activity_Main main = open(Activity_Main.class);
		click(main, R.id.layout_bottom_item4);
		// The me tab's badge shows 9, which is the 6 unread articles plus the 3 notices that the
		// next two lines check.
		waitUntil("both counts", () -> texts(main.findViewById(R.id.tv_notice_tishi)).equals("9\n"));
		assertEquals("6", ((TextView) main.findViewById(R.id.tv_me_guanzhu_count)).getText().toString());
		assertEquals("3", ((TextView) main.findViewById(R.id.tv_me_xiaoxi_count)).getText().toString());
	}

	/** A failed refresh must stop the spinner and leave the list scrollable. */
	@Test
	@Config(qualifiers = "h470dp")
	public void aFailedRefreshStopsTheSpinnerAndFreesTheList() throws Exception {
		Activity_Main main = open(Activity_Main.class);
		click(main, R.id.layout_bottom_item3);
		waitUntil("the news tabs", () -> texts(main.findViewById(R.id.layout_zixun_type)).contains("全部"));
		View news = page(main, R.id.viewpager_zixun, 0);
		waitUntil("the news feed", () -> texts(news).contains("专题推荐"));
		click(main, R.id.layout_bottom_item1);
		View newest = page(main, R.id.viewpager_faxian, 1);
		View popular = page(main, R.id.viewpager_faxian, 2);
		waitUntil("the cards", () -> texts(newest).contains("上届大赛获奖名单公布") && texts(popular).contains("上届大赛获奖名单公布"));
		// The network goes away only after all three feeds have loaded, so each following refresh
		// fails.
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		failedRefresh(newest);
		failedRefresh(popular);
		click(main, R.id.layout_bottom_item3);
		failedRefresh(news);
		// Three failed refreshes leave three toasts, each one the no-network text.
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals("网络未连接，请检查网络设置", ShadowToast.getTextOfLatestToast());
	}

	/** The system re-creates the main screen (a turn of the device): every article page comes back and loads. */
	@Test
	public void theArticlePagesComeBackWhenTheSystemRecreatesTheMainScreen() {
		// The controller is kept because recreate swaps the activity it holds; screen.get()
		// returns the new one afterwards.
		ActivityController<Activity_Main> screen = Robolectric.buildActivity(Activity_Main.class, new Intent(app(), Activity_Main.class)).setup();
		click(screen.get(), R.id.layout_bottom_item3);
		waitUntil("the news feed", () -> texts(screen.get().findViewById(R.id.viewpager_zixun)).contains("编辑精选"));
		screen.recreate();
		Activity_Main main = screen.get();
		click(main, R.id.layout_bottom_item3);
		waitUntil("the news feed again", () -> texts(main.findViewById(R.id.viewpager_zixun)).contains("编辑精选"));
		List<Fragment> pages = main.getSupportFragmentManager().getFragments();
		// The pages come back through the fragment manager, not as extra copies: 3 discover pages
		// and 4 news class pages.
		assertEquals(7, pages.size()); // 3 discover pages, 4 news classes
		int classPages = 0;
		for (Fragment page : pages) {
			RecyclerView list = views(page.getView(), RecyclerView.class).get(0);
			waitUntil("a page loaded", () -> list.getAdapter() != null);
			// Only the class news pages use the normal adapter, so 3 of the 7 must carry it.
			classPages += list.getAdapter() instanceof Fragment_ZiXun.ZiXun_NormalAdapter ? 1 : 0;
		}
		assertEquals(3, classPages);
		assertTrue(texts(main.findViewById(R.id.viewpager_faxian)).contains("热门排行"));
	}

	/**
	 * A failed refresh must stop the spinner and leave the list scrollable. A 300-pixel upward
	 * drag (y 400 to 100) must move the scroll offset past zero, which shows the layout no longer
	 * holds the touch.
	 */
	private static void failedRefresh(View page) throws Exception {
		pull(page);
		waitUntil("the spinner to stop", () -> !((SwipeRefreshLayout) page).isRefreshing());
		RecyclerView list = views(page, RecyclerView.class).get(0);
		drag(list, -300);
		assertTrue("the list scrolls", list.computeVerticalScrollOffset() > 0);
	}

	// ---- helpers ----

	/** The view of the fragment on page i of a ViewPager of Activity_Main. */
	private static View page(Activity main, int pager, int i) {
		// The page view is reached through the pager's adapter and the fragment it returns for
		// that index.
		ViewPager vp = main.findViewById(pager);
		return ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(i).getView();
	}

	/**
	 * Depth-first, in tree order. The root itself is counted even when hidden, but the children of
	 * a group that is not visible are skipped.
	 */
	private static <T extends View> List<T> views(View root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof ViewGroup && root.getVisibility() == View.VISIBLE) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				found.addAll(views(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return found;
	}

	/** The n-th shown TextView whose text is the given one. */
	private static View withText(View root, String text, int n) {
		List<View> hits = new ArrayList<View>();
		for (TextView v : views(root, TextView.class)) {
			// isShown also checks every ancestor, so a view hidden by any parent is left out.
			if (v.isShown() && v.getText().toString().equals(text)) {
				hits.add(v);
			}
		}
		// Fails when fewer than n + 1 views match, for example n = 1 with a single "更多".
		if (hits.size() <= n) {
			fail("no " + text);
		}
		return hits.get(n);
	}

	/** A tap on the view: the nearest view up the tree that listens to clicks takes it. */
	private static void tap(View v) {
		// Climbs from the view to the nearest ancestor that has a click listener, since rows
		// usually listen on a wrapping layout.
		while (!v.hasOnClickListeners()) {
			v = (View) v.getParent();
		}
		v.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * A finger pulls the list down from its top, as a person pulls to refresh. The layout hands the
	 * pull on when its spinner's animation ends, in View.onAnimationEnd, which Robolectric's legacy
	 * animations never call: the test calls it as the last frame would.
	 */
	private static void pull(View swipe) throws Exception {
		// A drag from y 20 down to y 600 near the top of the list is what starts a pull to
		// refresh.
		gesture(swipe, 20, 600);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// onAnimationEnd is not public, so reflection opens it for the call.
		Method end = View.class.getDeclaredMethod("onAnimationEnd");
		end.setAccessible(true);
		ViewGroup layout = (ViewGroup) swipe;
		// The last child is taken to be the spinner, since the pull moved it to the front.
		end.invoke(layout.getChildAt(layout.getChildCount() - 1)); // the spinner, brought to the front by the pull
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void drag(View list, int dy) {
		// The drag starts at y 400. A negative dy moves the finger up, for example -300 ends at y
		// 100 and scrolls the list down.
		gesture(list, 400, 400 + dy);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void gesture(View v, float fromY, float toY) {
		// All events share one down time and sit 10 ms apart, on a vertical line through the
		// view's horizontal middle.
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f;
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, fromY, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty MOVE steps split the path evenly. From 400 to 100, step 10 is at 400 + (-300)
			// * 10 / 20 = 250.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, fromY + (toY - fromY) * i / 20, 0));
		}
		// The UP lands at toY, 220 ms after the DOWN, 20 ms after the last move.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, toY, 0));
	}

	/** Article ids of the popular list, read through the app's own request. */
	private static List<Integer> popular() {
		// DealProcess runs the request on the test thread, so the list is ready as soon as it
		// returns.
		Request_QueryFaXian_ReMen request = new Request_QueryFaXian_ReMen(app(), "");
		request.DealProcess();
		List<Integer> ids = new ArrayList<Integer>();
		for (FaXianInfo a : request.faxianInfoVec) {
			ids.add(a.id);
		}
		return ids;
	}
}
