/*
 * Shows one event's details and its sign-up entries, laid out as pages in a ViewPager. onCreate
 * reads the token and the event id, then starts a worker thread that fetches the data. The worker
 * stores the event, sign-up and field results in shared fields before it posts message 100 to the
 * handler, so setView runs only once those fields are filled. setView builds the pages with
 * initData and initBaoMingInfo and draws the numbered tab row with setView_group. A tap on the
 * share row fetches a picture on another worker thread, and the handler opens sharing with it.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Loading_2.Builder;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingInfo_1;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.net.Request_GetSharePicture;
import com.pelvivik.zelante.net.Request_GetSingleBaoMing_New;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Vector;

public class Activity_HuoDongDetail_ShenHe extends Activity_Base implements
		OnClickListener {
	
	private RelativeLayout container;
	private ScrollView scrollView;

	private LinearLayout layout_share;
	private ImageView img_banner;
	private TextView tv_content;
	private TextView tv_time;

	private LinearLayout layout_baoming_xinxi;
	private LinearLayout layout_xingcheng;
	private TextView tv_xingcheng;

	private LinearLayout layout_baoming_xinxi_type;
	private ViewPager viewpager_baoming_xinxi;
	private List<View> views;

	private int ScreenWidth;
	private int huodongId;
	private String token;
	private HuoDongInfo huodongInfo;
	private BaoMingInfo baomingInfo;
	/**
	 * Raw sign-up fields from the server, set on the worker thread; null until message 100
	 * arrives.
	 */
	private Vector<BaoMingShowInfo_New> baomingShowInfoVec;
	/**
	 * One inner vector per pager page; each element is one row holding up to two entries, a left
	 * and a right, built by initBaoMingInfo.
	 */
	private Vector<Vector<BaoMingInfo_1>> baomingInfoVec_show;
	/**
	 * Index of the page on screen; setView_group shows the tab marker only under this index.
	 */
	private int current_index = 0;
	@SuppressWarnings("deprecation")
	private Builder dialog_load_2;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {


		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_huodongdetail_shenhe);

		container = (RelativeLayout) findViewById(R.id.layout);
		// The layout is handed to the base class and the nav bar is configured before
		// super.onCreate is called.
		SetContentLayout(container);
		super.SetNavTitle("活动详情");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);

		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		super.set_currentActivity(this);

		// Records isInMain as false in the "setting" preferences; commit writes synchronously.
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();


		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, reused to measure rows, to size the banner and to split the tab
		// row.
		ScreenWidth = wm.getDefaultDisplay().getWidth();

		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		dialog_load_2.setCancel(true);

		// huodongId must be read before the fetch starts, and the views must be bound before the
		// handler fills them.
		initParam();
		initView();
		GetSingleBaoMing_New();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog_load_2 != null) {
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
	}

	private void initParam() {
		Intent intent = getIntent();
		// Falls back to 0 when the intent carries no id.
		huodongId = intent.getIntExtra("huodongId", 0);
	}

	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		layout_share = (LinearLayout) findViewById(R.id.layout_share);
		img_banner = (ImageView) findViewById(R.id.img_banner);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);

		layout_baoming_xinxi = (LinearLayout) findViewById(R.id.layout_baoming_xinxi);
		layout_xingcheng = (LinearLayout) findViewById(R.id.layout_xingcheng);
		tv_xingcheng = (TextView) findViewById(R.id.tv_xingcheng);

		layout_baoming_xinxi_type = (LinearLayout) findViewById(R.id.layout_baoming_xinxi_type);
		viewpager_baoming_xinxi = (ViewPager) findViewById(R.id.viewpager_baoming_xinxi);

		layout_share.setOnClickListener(this);
		img_banner.setOnClickListener(this);
		// Each page change stores the new index and rebuilds the tab row so its marker follows the
		// pager.
		viewpager_baoming_xinxi.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int index) {
				current_index = index;
				setView_group();
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Builds one vertical LinearLayout per page from baomingInfoVec_show, inflating item_baoming
	 * for each row and summing the measured row heights; needs initBaoMingInfo to run first.
	 */
	private void initData() {
		initBaoMingInfo();

		views = new ArrayList<View>();
		int maxHeight = 0;
		int height = 0;
		for (int i = 0; i < baomingInfoVec_show.size(); i++) {
			Vector<BaoMingInfo_1> dataVec = baomingInfoVec_show.get(i);
			height = 0;

			LayoutInflater _mInflater = LayoutInflater.from(this);
			LinearLayout layout_info = new LinearLayout(this);
			layout_info.setOrientation(LinearLayout.VERTICAL);

			for (int j = 0; j < dataVec.size(); j++) {
				View view_sub = _mInflater.inflate(R.layout.item_baoming, null);
				TextView tv_name_left = (TextView) view_sub
						.findViewById(R.id.tv_name_left);
				TextView tv_content_left = (TextView) view_sub
						.findViewById(R.id.tv_content_left);
				TextView tv_name_right = (TextView) view_sub
						.findViewById(R.id.tv_name_right);
				TextView tv_content_right = (TextView) view_sub
						.findViewById(R.id.tv_content_right);
				BaoMingInfo_1 model = dataVec.get(j);
				if (model.name_left != null) {
					tv_name_left.setText(model.name_left);
				}
				if (model.content_left != null) {
					tv_content_left.setText(model.content_left);
				}
				if (model.name_right != null) {
					tv_name_right.setText(model.name_right);
				}
				if (model.content_right != null) {
					tv_content_right.setText(model.content_right);
				}


				// Measures each row at the pager's width (the screen less the 10dp paddings on
				// both sides) to get its height with wrapped text, before it is attached to any
				// parent.
				int w = MeasureSpec.makeMeasureSpec(ScreenWidth - MarketUtils.dip2px(this, 20),
						MeasureSpec.EXACTLY);
				int h = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);
				view_sub.measure(w, h);
				height += view_sub.getMeasuredHeight();

				layout_info.addView(view_sub);
			}
			// Keeps the tallest page; e.g. pages measuring 300 and 420 px give a 420 px pager, so
			// no page is clipped.
			if (height > maxHeight) {
				maxHeight = height;
			}

			views.add(layout_info);
		}
		// The pager is as tall as the page whose rows add up to the most height.
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				maxHeight);
		viewpager_baoming_xinxi.setLayoutParams(params);
		BaoMingInfoPagerAdapter myAdapter = new BaoMingInfoPagerAdapter(views);
		viewpager_baoming_xinxi.setAdapter(myAdapter);

		setView_group();
	}

	/**
	 * Turns the server fields into pages of two-column rows, storing the result in
	 * baomingInfoVec_show.
	 */
	private void initBaoMingInfo() {
		Vector<BaoMingInfo_1> dataVec = new Vector<BaoMingInfo_1>();
		for (int i = 0; i < baomingShowInfoVec.size(); i++) {
			BaoMingShowInfo_New model = baomingShowInfoVec.get(i);

			BaoMingInfo_1 baomingInfo = new BaoMingInfo_1();
			// Only fields whose keyInfoShow is "是" are shown; the others are dropped here.
			if (model.keyInfoShow.equals("是")) {
				baomingInfo.name = model.keyCnName;
				baomingInfo.enName = model.keyEnName;
				baomingInfo.content = model.content;
				dataVec.add(baomingInfo);
			}
		}

		// Keyed by piece index: the j-th piece of every field goes to page j.
		HashMap<Integer, Vector<BaoMingInfo_1>> hashMap = new HashMap<Integer, Vector<BaoMingInfo_1>>();
		for (int i = 0; i < dataVec.size(); i++) {
			BaoMingInfo_1 model = dataVec.get(i);
			// Content is split on the full-width comma. For example, name "A，B" and group "X，Y"
			// give page 0 with A and X and page 1 with B and Y. A field with fewer pieces appears
			// only on the first pages.
			String[] tempArr = model.content.split("，");
			if (tempArr.length > 0) {
				for (int j = 0; j < tempArr.length; j++) {
					BaoMingInfo_1 baomingInfo = new BaoMingInfo_1();
					baomingInfo.name = model.name;
					// For these two fields only the part before "~" of each value is kept; the
					// values of one major that are joined by "|" each keep theirs.
					if (model.enName.equals("major")
							|| model.enName.equals("zuopGroup")) {
						// The regex drops each "~" and everything up to the next "|"; e.g.
						// "Math~101|Art~202" becomes "Math|Art".
						baomingInfo.content = tempArr[j].replaceAll("~[^|]*", "");
					} else {
						baomingInfo.content = tempArr[j];
					}
					
					if (hashMap.containsKey(j)) {
						Vector<BaoMingInfo_1> tempVec = hashMap.get(j);
						tempVec.add(baomingInfo);
					} else {
						Vector<BaoMingInfo_1> tempVec = new Vector<BaoMingInfo_1>();
						tempVec.add(baomingInfo);
						hashMap.put(j, tempVec);
					}
				}
			}
		}

		baomingInfoVec_show = new Vector<Vector<BaoMingInfo_1>>();
		// Each map entry becomes one page, taken in the map's iteration order.
		Iterator<?> iterator = hashMap.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<?, ?> entry = (Entry<?, ?>) iterator.next();
			@SuppressWarnings("unchecked")
			Vector<BaoMingInfo_1> vec_old = (Vector<BaoMingInfo_1>) entry
					.getValue();
			Vector<BaoMingInfo_1> vec_new = new Vector<BaoMingInfo_1>();
			// Pairs the page's entries into rows. When vec_new has no row at tempNum, get throws
			// and the catch starts a new row with the entry on the left. Otherwise the entry fills
			// the right side of that row.
			for (int j = 0; j < vec_old.size(); j++) {
				BaoMingInfo_1 baomingInfo = vec_old.get(j);
				int tempNum = (int) DoubleUtils.div(j, 2);
				try {
					BaoMingInfo_1 model = vec_new.get(tempNum);
					model.name_right = baomingInfo.name;
					model.content_right = baomingInfo.content;
					if (baomingInfo.pic_url != null) {
						model.pic_url_right = baomingInfo.pic_url;
					}
				} catch (Exception e) {
					BaoMingInfo_1 model = new BaoMingInfo_1();
					model.name_left = baomingInfo.name;
					model.content_left = baomingInfo.content;
					if (baomingInfo.pic_url != null) {
						model.pic_url_left = baomingInfo.pic_url;
					}
					vec_new.add(model);
				}
			}
			baomingInfoVec_show.add(vec_new);
		}
	}

	@SuppressWarnings("deprecation")
	private void setView() {
		// initData runs first, because it needs the fields the fetch has just filled.
		initData();
		// An empty banner URL skips the Picasso load, so nothing is requested.
		if (!huodongInfo.banner.equals("")) {
			// The banner spans the screen less 10dp on each side. Its height comes from that width
			// and the 2.46 factor, so the image keeps a fixed shape.
			int tempWidth = ScreenWidth - MarketUtils.dip2px(this, 10 * 2);
			int tempHeight = (int) DoubleUtils.div(tempWidth, 2.46);
			Picasso.with(this).load(huodongInfo.banner)
					.resize(tempWidth, tempHeight)
					.placeholder(R.drawable.huodong_default)
					.into(img_banner);
		}
		tv_content.setText(huodongInfo.title);
		tv_time.setText(huodongInfo.startDate + " - " + huodongInfo.endDate);

		// Empty itinerary text hides its section; otherwise the text is rendered as HTML.
		if (baomingInfo.stroke.equals("")) {
			layout_xingcheng.setVisibility(View.GONE);
		} else {
			layout_xingcheng.setVisibility(View.VISIBLE);
			tv_xingcheng.setText(Html.fromHtml(baomingInfo.stroke));
		}
		layout_share.setVisibility(View.GONE);

		// Posted so the jump to the top runs after the views just filled have gone through layout.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				scrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
	}

	/**
	 * Draws one numbered tab per page when there are two or more pages, and hides the tab row
	 * otherwise. It is called after initData and after every page change.
	 */
	private void setView_group() {
		if (baomingInfoVec_show.size() > 1) {
			// Clears the old tabs first, so a rebuild doesn't append a second set.
			layout_baoming_xinxi_type.removeAllViewsInLayout();

			for (int i = 0; i < baomingInfoVec_show.size(); i++) {
				View view = LayoutInflater.from(this).inflate(
						R.layout.item_zixun_top, null);
				LinearLayout layout_type = (LinearLayout) view
						.findViewById(R.id.layout_type);
				TextView tv_type = (TextView) view.findViewById(R.id.tv_type);
				final View img_type = view.findViewById(R.id.img_type);

				layout_type.setTag(i);
				// Splits the padded screen width evenly among the tabs.
				int width = (int) (DoubleUtils.div(ScreenWidth
						- MarketUtils.dip2px(this, 10 * 2), baomingInfoVec_show
						.size()));
				LayoutParams params = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.width = width;
				layout_type.setLayoutParams(params);

				tv_type.setText(String.valueOf(i + 1));
				if (i == current_index) {
					img_type.setVisibility(View.VISIBLE);
				} else {
					img_type.setVisibility(View.GONE);
				}

				layout_type.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The tag holds the page index set above. Setting the pager's page fires
						// onPageSelected, which rebuilds the tabs with the new marker.
						int index = Integer.parseInt(String.valueOf(v.getTag()));
						viewpager_baoming_xinxi.setCurrentItem(index);
					}
				});

				layout_baoming_xinxi_type.addView(view);
			}
			return;
		}
		layout_baoming_xinxi_type.setVisibility(View.GONE);
	}


	@SuppressWarnings("deprecation")
	private void GetSingleBaoMing_New() {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Request_GetSingleBaoMing_New request = new Request_GetSingleBaoMing_New(
						Activity_HuoDongDetail_ShenHe.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();

				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();

					Message message = new Message();
					message.what = 100;
					// These fields are assigned before sendMessage, so the handler reads filled
					// values when it handles 100.
					baomingShowInfoVec = request.baomingShowInfoVec;
					baomingInfo = request.baomingInfo;
					huodongInfo = request.huodongInfo;
					handler.sendMessage(message);
				} else {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);
				}
			}
		}).start();
	}

	/**
	 * Same pattern as the sign-up fetch, but on success it posts 200 carrying the picture string.
	 */
	private void GetSharePicture() {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}

		new Thread(new Runnable() {

			@Override
			public void run() {
				Request_GetSharePicture request = new Request_GetSharePicture(
						Activity_HuoDongDetail_ShenHe.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();

				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();

					Message message = new Message();
					message.what = 200;
					message.obj = request.picture;
					handler.sendMessage(message);
				} else {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);
				}
			}
		}).start();
	}


	/**
	 * Created with the activity, so it runs its messages on the main thread, where view changes
	 * are allowed. Each case stops the loading dialog first.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (null != dialog_load_2) {
					dialog_load_2.DialogStop();
				}
				// The content layout is made visible only after the data has arrived.
				container.setVisibility(View.VISIBLE);
				setView();
				super.handleMessage(msg);
				break;
			case 200:
				if (null != dialog_load_2) {
					dialog_load_2.DialogStop();
				}
				String picture = (String) msg.obj;
				// Sharing opens only when the picture string is non-empty and converts to a
				// bitmap; otherwise nothing happens beyond closing the dialog.
				if (picture != null && !picture.equals("")) {
					Bitmap bitmap_pic = MarketUtils
							.convertStringToIcon(picture);
					if (bitmap_pic != null) {
						MarketUtils.openShare(Activity_HuoDongDetail_ShenHe.this,
								Activity_HuoDongDetail_ShenHe.this, bitmap_pic);
					}
				}

				super.handleMessage(msg);
				break;
			case 999:
				if (null != dialog_load_2) {
					dialog_load_2.DialogStop();
				}
				// An empty error description shows no toast; any other description is mapped to a
				// message through MarketUtils.
				if (!msg.obj.toString().equals("")) {
					Toast.makeText(
							Activity_HuoDongDetail_ShenHe.this,
							MarketUtils.GetErrorMessageByErrorCode(msg.obj
									.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			default:
				break;
			}
		}
	};



	@Override
	public void TopLeftButtonClick() {
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The back key finishes the activity and consumes the event; other keys go to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			b = true;
			return b;
		} else {
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_share:
			GetSharePicture();
			break;
		default:
			break;
		}
	}



	/**
	 * Serves the prebuilt page views. instantiateItem adds the stored view, and destroyItem
	 * removes it, so pages are reused and never re-inflated.
	 */
	public class BaoMingInfoPagerAdapter extends PagerAdapter {
		private List<View> views;

		public BaoMingInfoPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(views.get(position));
		}

		@Override
		public void finishUpdate(View container) {

		}

		@Override
		public int getCount() {
			return views.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(views.get(position), 0);
			return views.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The key returned by instantiateItem is the view itself, so identity decides the
			// match.
			return (view == object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {

		}

		@Override
		public Parcelable saveState() {
			// Returns null, so no pager state is saved or restored.
			return null;
		}

		@Override
		public void startUpdate(View container) {

		}

	}


}
