/*
 * Shows a list of HuoDongInfo records in four tabs inside one activity: the full list, plus three
 * lists filtered by the record's shenhe status string. On create, QueryMyBaoMing runs
 * Request_MyBaoMing with the saved token on a background thread. The main-thread handler then
 * splits the result with initHuoDongData, restyles the tabs with setView and attaches a fresh
 * adapter to the visible tab's list. Tab clicks, pull-to-refresh and the cancel broadcast all go
 * through QueryMyBaoMing, where flash_type decides whether cached vectors are reused or a new
 * request is made. Every HuoDongAdapter reads the shared index field at bind time to pick which
 * vector it shows.
 */
package com.pelvivik.zelante;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.common.WrapContentLinearLayoutManager;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.net.Request_MyBaoMing;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

//我的报名
public class Activity_MyBaoMing extends Activity_Base implements SwipeRecyclerView.OnRefreshAndLoadListener, View.OnClickListener {
	/**
	 * Screen width in pixels, read once in onCreate and used by each HuoDongAdapter to size banner
	 * images.
	 */
	private int ScreenWidth;
	/**
	 * The whole list from the last successful request, stored by reference as the same Vector
	 * carried in the handler message. It is null until the first success, and QueryMyBaoMing
	 * checks whether it is empty to decide if cached data can be reused.
	 */
	private Vector<HuoDongInfo> huodongInfoVec_quanbu;
	/**
	 * Subsets of huodongInfoVec_quanbu that initHuoDongData rebuilds together, each holding the
	 * records whose shenhe equals one status string. All three are non-null whenever
	 * huodongInfoVec_quanbu is.
	 */
	private Vector<HuoDongInfo> huodongInfoVec_yishenhe;
	private Vector<HuoDongInfo> huodongInfoVec_daishenhe;
	private Vector<HuoDongInfo> huodongInfoVec_weitongguo;
	/**
	 * Per-tab flags returned by each list's touch listener; while one is true, that list consumes
	 * every touch. The handler resets them to false: one tab's flag on success, all four on
	 * failure.
	 */
	private boolean mIsRefreshing_quanbu = false;
	private boolean mIsRefreshing_yishenhe = false;
	private boolean mIsRefreshing_daishenhe = false;
	private boolean mIsRefreshing_weitongguo = false;
	/**
	 * Each tab owns its own refresh widget, layout manager, adapter and list, all set up the same
	 * way in initView.
	 */
	private SwipeRefreshLayout mSwipeRefreshWidget_quanbu;
	private WrapContentLinearLayoutManager mLayoutManager_quanbu;
	private HuoDongAdapter huodongAdapter_quanbu;
	private SwipeRecyclerView listview_quanbu;
	
	private SwipeRefreshLayout mSwipeRefreshWidget_yishenhe;
	private WrapContentLinearLayoutManager mLayoutManager_yishenhe;
	private HuoDongAdapter huodongAdapter_yishenhe;
	private SwipeRecyclerView listview_yishenhe;
	
	private SwipeRefreshLayout mSwipeRefreshWidget_daishenhe;
	private WrapContentLinearLayoutManager mLayoutManager_daishenhe;
	private HuoDongAdapter huodongAdapter_daishenhe;
	private SwipeRecyclerView listview_daishenhe;
	
	private SwipeRefreshLayout mSwipeRefreshWidget_weitongguo;
	private WrapContentLinearLayoutManager mLayoutManager_weitongguo;
	private HuoDongAdapter huodongAdapter_weitongguo;
	private SwipeRecyclerView listview_weitongguo;
	
	/**
	 * One empty-state view shared by all four tabs, shown in place of the visible tab's data
	 * layout when that tab's vector is empty.
	 */
	private LinearLayout layout_baoming_noinfo;
	
	/**
	 * Selected tab, 1 to 4, in the order of the four tab layouts. setView, QueryMyBaoMing, the
	 * handler and every adapter branch on it, and any other value makes them show nothing.
	 */
	private int index = 1;
	private LinearLayout layout_quanbu;
	private LinearLayout layout_yishenhe;
	private LinearLayout layout_daishenhe;
	private LinearLayout layout_weitongguo;
	
	private LinearLayout layout_quanbu_data;
	private LinearLayout layout_yishenhe_data;
	private LinearLayout layout_daishenhe_data;
	private LinearLayout layout_weitongguo_data;
	
	private TextView tv_quanbu;
	private TextView tv_yishenhe;
	private TextView tv_daishenhe;
	private TextView tv_weitongguo;
	
	private View img_quanbu;
	private View img_yishenhe;
	private View img_daishenhe;
	private View img_weitongguo;
	
	/**
	 * How QueryMyBaoMing was reached: 1 for the first load, which shows the loading dialog; 2 for
	 * a tab click; 4 for a pull or broadcast refresh. Only 1 and 2 may reuse cached vectors, and
	 * the value stays 4 after a refresh until a tab is clicked.
	 */
	private int flash_type = 1;
	private Dialog_Loading_2.Builder dialog_load_2;
	private MyBroadcastReciver myReceiver;
	private SharedPreferences.Editor editor;
	private SharedPreferences sp;
	/**
	 * Read once in onCreate, falling back to the empty string when absent, and passed to every
	 * Request_MyBaoMing.
	 */
	private String token;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes before
		// setContentView. The base-class layout and title setters are all called before
		// super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_mybaoming);
		LinearLayout container = (LinearLayout)findViewById(R.id.layout);
		super.SetContentLayout(container);
		super.SetNavTitle("我的报名");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		
		sp = getSharedPreferences("setting", MODE_PRIVATE);///存入相关数据
		token = sp.getString("token", "");
		super.set_currentActivity(this);
		
		// Writes isInMain as false, synchronously through commit, before the first query starts.
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();
		
		dialog_load_2 = new Dialog_Loading_2.Builder(Activity_MyBaoMing.this);
		dialog_load_2.setCancel(true);
		
		WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		// Kept in a field so onDestroy unregisters the same instance that is registered here.
		myReceiver = new MyBroadcastReciver();
		IntentFilter intentFilter_quxiaobaoming = new IntentFilter();
		intentFilter_quxiaobaoming.addAction("com.pelvivik.zelante.quxiaobaoming");
		// Registered here and unregistered in onDestroy. An intent with action
		// com.pelvivik.zelante.quxiaobaoming forces a reload through onRefresh.
		Activity_MyBaoMing.this.registerReceiver(myReceiver, intentFilter_quxiaobaoming);///注册广播
		
		// initView must run first because QueryMyBaoMing uses the views it looks up. At this point
		// flash_type is 1 and nothing is cached, so this call always starts a network load with
		// the loading dialog.
		initView();
		QueryMyBaoMing();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; the loading dialog is also stopped so it does
		// not outlive the activity.
		if(myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		if(dialog_load_2 != null) {
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
	}
	///初始化页面控件
	private void initView() {
		layout_quanbu = (LinearLayout)findViewById(R.id.layout_quanbu);
		layout_yishenhe = (LinearLayout)findViewById(R.id.layout_yishenhe);
		layout_daishenhe = (LinearLayout)findViewById(R.id.layout_daishenhe);
		layout_weitongguo = (LinearLayout)findViewById(R.id.layout_weitongguo);
		
		tv_quanbu = (TextView)findViewById(R.id.tv_quanbu);
		tv_yishenhe = (TextView)findViewById(R.id.tv_yishenhe);
		tv_daishenhe = (TextView)findViewById(R.id.tv_daishenhe);
		tv_weitongguo = (TextView)findViewById(R.id.tv_weitongguo);
		

		img_quanbu = findViewById(R.id.img_quanbu);
		img_yishenhe = findViewById(R.id.img_yishenhe);
		img_daishenhe = findViewById(R.id.img_daishenhe);
		img_weitongguo = findViewById(R.id.img_weitongguo);
		
		// All four tab headers share this activity's onClick, which switches on the view id.
		layout_quanbu.setOnClickListener(this);
		layout_yishenhe.setOnClickListener(this);
		layout_daishenhe.setOnClickListener(this);
		layout_weitongguo.setOnClickListener(this);
		
		layout_quanbu_data = (LinearLayout)findViewById(R.id.layout_quanbu_data);
		layout_yishenhe_data = (LinearLayout)findViewById(R.id.layout_yishenhe_data);
		layout_daishenhe_data = (LinearLayout)findViewById(R.id.layout_daishenhe_data);
		layout_weitongguo_data = (LinearLayout)findViewById(R.id.layout_weitongguo_data);
	
		mSwipeRefreshWidget_quanbu = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget_quanbu);
		listview_quanbu = (SwipeRecyclerView)findViewById(R.id.listview_quanbu);
		// The progress circle starts at -50 px and ends 50 dp down; applyDimension converts the 50
		// dp to pixels, for example 150 px at a density of 3.
		mSwipeRefreshWidget_quanbu.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
		mSwipeRefreshWidget_quanbu.setProgressViewOffset(true,-50,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_quanbu.setSize(SwipeRefreshLayout.DEFAULT);
		// The listener is this activity, so a pull on any of the four lists calls the same
		// onRefresh.
		listview_quanbu.setOnRefreshAndLoadListener(mSwipeRefreshWidget_quanbu, Activity_MyBaoMing.this);
		listview_quanbu.setHasFixedSize(true);
		mLayoutManager_quanbu = new WrapContentLinearLayoutManager(Activity_MyBaoMing.this, WrapContentLinearLayoutManager.VERTICAL, false);
		listview_quanbu.setLayoutManager(mLayoutManager_quanbu);
		listview_quanbu.setItemAnimator(new DefaultItemAnimator());
		// Returning the tab's refresh flag consumes the touch while the flag is true, so the list
		// cannot be scrolled during a reload.
		listview_quanbu.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing_quanbu;
			}
		});
		
		// Same setup as the first list, bound to this tab's own widget and refresh flag.
		mSwipeRefreshWidget_yishenhe = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget_yishenhe);
		listview_yishenhe = (SwipeRecyclerView)findViewById(R.id.listview_yishenhe);
		mSwipeRefreshWidget_yishenhe.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
		mSwipeRefreshWidget_yishenhe.setProgressViewOffset(true,-50,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_yishenhe.setSize(SwipeRefreshLayout.DEFAULT);
		listview_yishenhe.setOnRefreshAndLoadListener(mSwipeRefreshWidget_yishenhe, Activity_MyBaoMing.this);
		listview_yishenhe.setHasFixedSize(true);
		mLayoutManager_yishenhe = new WrapContentLinearLayoutManager(Activity_MyBaoMing.this, WrapContentLinearLayoutManager.VERTICAL, false);
		listview_yishenhe.setLayoutManager(mLayoutManager_yishenhe);
		listview_yishenhe.setItemAnimator(new DefaultItemAnimator());
		listview_yishenhe.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing_yishenhe;
			}
		});
		
		mSwipeRefreshWidget_daishenhe = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget_daishenhe);
		listview_daishenhe = (SwipeRecyclerView)findViewById(R.id.listview_daishenhe);
		mSwipeRefreshWidget_daishenhe.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
		mSwipeRefreshWidget_daishenhe.setProgressViewOffset(true,-50,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_daishenhe.setSize(SwipeRefreshLayout.DEFAULT);
		listview_daishenhe.setOnRefreshAndLoadListener(mSwipeRefreshWidget_daishenhe, Activity_MyBaoMing.this);
		listview_daishenhe.setHasFixedSize(true);
		mLayoutManager_daishenhe = new WrapContentLinearLayoutManager(Activity_MyBaoMing.this, WrapContentLinearLayoutManager.VERTICAL, false);
		listview_daishenhe.setLayoutManager(mLayoutManager_daishenhe);
		listview_daishenhe.setItemAnimator(new DefaultItemAnimator());
		listview_daishenhe.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing_daishenhe;
			}
		});
		
		mSwipeRefreshWidget_weitongguo = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget_weitongguo);
		listview_weitongguo = (SwipeRecyclerView)findViewById(R.id.listview_weitongguo);
		mSwipeRefreshWidget_weitongguo.setColorSchemeResources(R.color.color1,R.color.color2,R.color.color3,R.color.color4);
		mSwipeRefreshWidget_weitongguo.setProgressViewOffset(true,-50,(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));
		mSwipeRefreshWidget_weitongguo.setSize(SwipeRefreshLayout.DEFAULT);
		listview_weitongguo.setOnRefreshAndLoadListener(mSwipeRefreshWidget_weitongguo, Activity_MyBaoMing.this);
		listview_weitongguo.setHasFixedSize(true);
		mLayoutManager_weitongguo = new WrapContentLinearLayoutManager(Activity_MyBaoMing.this, WrapContentLinearLayoutManager.VERTICAL, false);
		listview_weitongguo.setLayoutManager(mLayoutManager_weitongguo);
		listview_weitongguo.setItemAnimator(new DefaultItemAnimator());
		listview_weitongguo.setOnTouchListener(new View.OnTouchListener(){
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mIsRefreshing_weitongguo;
			}
		});
		
		layout_baoming_noinfo = (LinearLayout)findViewById(R.id.layout_baoming_noinfo);
	}
	
	///设置Tab样式
	private void setView() {
		// Colors the selected tab's text red and the rest with textcolor_baoming, and shows only
		// the selected tab's indicator and data layout. It leaves layout_baoming_noinfo alone;
		// QueryMyBaoMing and the handler set that view.
		if(index==1) {
			tv_quanbu.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_yishenhe.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_daishenhe.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_weitongguo.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_quanbu.setVisibility(View.VISIBLE);
			img_yishenhe.setVisibility(View.GONE);
			img_daishenhe.setVisibility(View.GONE);
			img_weitongguo.setVisibility(View.GONE);
			
			layout_quanbu_data.setVisibility(View.VISIBLE);
			layout_yishenhe_data.setVisibility(View.GONE);
			layout_daishenhe_data.setVisibility(View.GONE);
			layout_weitongguo_data.setVisibility(View.GONE);
		}else if(index==2) {
			tv_quanbu.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_yishenhe.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_daishenhe.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_weitongguo.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_quanbu.setVisibility(View.GONE);
			img_yishenhe.setVisibility(View.VISIBLE);
			img_daishenhe.setVisibility(View.GONE);
			img_weitongguo.setVisibility(View.GONE);
			
			layout_quanbu_data.setVisibility(View.GONE);
			layout_yishenhe_data.setVisibility(View.VISIBLE);
			layout_daishenhe_data.setVisibility(View.GONE);
			layout_weitongguo_data.setVisibility(View.GONE);
		}else if(index==3) {
			tv_quanbu.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_yishenhe.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_daishenhe.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_weitongguo.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_quanbu.setVisibility(View.GONE);
			img_yishenhe.setVisibility(View.GONE);
			img_daishenhe.setVisibility(View.VISIBLE);
			img_weitongguo.setVisibility(View.GONE);
			
			layout_quanbu_data.setVisibility(View.GONE);
			layout_yishenhe_data.setVisibility(View.GONE);
			layout_daishenhe_data.setVisibility(View.VISIBLE);
			layout_weitongguo_data.setVisibility(View.GONE);
		}else if(index==4) {
			tv_quanbu.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_yishenhe.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_daishenhe.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_weitongguo.setTextColor(getResources().getColor(R.color.textcolor_red));
			
			img_quanbu.setVisibility(View.GONE);
			img_yishenhe.setVisibility(View.GONE);
			img_daishenhe.setVisibility(View.GONE);
			img_weitongguo.setVisibility(View.VISIBLE);
			
			layout_quanbu_data.setVisibility(View.GONE);
			layout_yishenhe_data.setVisibility(View.GONE);
			layout_daishenhe_data.setVisibility(View.GONE);
			layout_weitongguo_data.setVisibility(View.VISIBLE);
		}
	}
	
	///根据获取的数据生成新的Vector<HuoDongInfo>
	private void initHuoDongData(Vector<HuoDongInfo> dataVec) {
		// Keeps the incoming Vector by reference, then makes one pass per status string. Records
		// with any other shenhe value appear only in the full list. For example, statuses 已审核,
		// 待审核, 已审核, 未通过 and one other value give subsets of 2, 1 and 1 out of 5. shenhe must be
		// non-null because equals is called on it.
		huodongInfoVec_quanbu = dataVec;
		huodongInfoVec_yishenhe = new Vector<HuoDongInfo>();
		for(int i=0;i<dataVec.size();i++) {
			HuoDongInfo model = dataVec.get(i);
			if(model.shenhe.equals("已审核")) {
				huodongInfoVec_yishenhe.add(model);
			}
		}
		huodongInfoVec_daishenhe = new Vector<HuoDongInfo>();
		for(int i=0;i<dataVec.size();i++) {
			HuoDongInfo model = dataVec.get(i);
			if(model.shenhe.equals("待审核")) {
				huodongInfoVec_daishenhe.add(model);
			}
		}
		huodongInfoVec_weitongguo = new Vector<HuoDongInfo>();
		for(int i=0;i<dataVec.size();i++) {
			HuoDongInfo model = dataVec.get(i);
			if(model.shenhe.equals("未通过")) {
				huodongInfoVec_weitongguo.add(model);
			}
		}
	}
	
	///首次加载和切换Tab时优先使用已有数据，刷新时重新请求
	private void QueryMyBaoMing() {
		// Cached data is reused only for the first load or a tab switch, and only when the full
		// list holds at least one record. An empty or missing full list always falls through to a
		// request, even on a tab switch.
		if((flash_type == 1||flash_type == 2)&&(huodongInfoVec_quanbu != null&&huodongInfoVec_quanbu.size()>0)) {
			if(index==1) {
				if(huodongInfoVec_quanbu != null&&huodongInfoVec_quanbu.size()>0) {
					layout_quanbu_data.setVisibility(View.VISIBLE);
					layout_baoming_noinfo.setVisibility(View.GONE);
					// An existing adapter only needs a notify: it reads the vectors through index,
					// so it already sees data the handler rebuilt while another tab was visible.
					if(huodongAdapter_quanbu == null) {
						huodongAdapter_quanbu = new HuoDongAdapter();
						listview_quanbu.setAdapter(huodongAdapter_quanbu);
					}else {
						huodongAdapter_quanbu.notifyDataSetChanged();
					}
				}else {
					layout_quanbu_data.setVisibility(View.GONE);
					layout_baoming_noinfo.setVisibility(View.VISIBLE);
				}
			}else if(index==2) {
				if(huodongInfoVec_yishenhe != null&&huodongInfoVec_yishenhe.size()>0) {
					layout_yishenhe_data.setVisibility(View.VISIBLE);
					layout_baoming_noinfo.setVisibility(View.GONE);
					if(huodongAdapter_yishenhe == null) {
						huodongAdapter_yishenhe = new HuoDongAdapter();
						listview_yishenhe.setAdapter(huodongAdapter_yishenhe);
					}else {
						huodongAdapter_yishenhe.notifyDataSetChanged();
					}
				}else {
					layout_yishenhe_data.setVisibility(View.GONE);
					layout_baoming_noinfo.setVisibility(View.VISIBLE);
				}
			}else if(index==3) {
				if(huodongInfoVec_daishenhe != null&&huodongInfoVec_daishenhe.size()>0) {
					layout_daishenhe_data.setVisibility(View.VISIBLE);
					layout_baoming_noinfo.setVisibility(View.GONE);
					if(huodongAdapter_daishenhe == null) {
						huodongAdapter_daishenhe = new HuoDongAdapter();
						listview_daishenhe.setAdapter(huodongAdapter_daishenhe);
					}else {
						huodongAdapter_daishenhe.notifyDataSetChanged();
					}
				}else {
					layout_daishenhe_data.setVisibility(View.GONE);
					layout_baoming_noinfo.setVisibility(View.VISIBLE);
				}
			}else if(index==4) {
				if(huodongInfoVec_weitongguo != null&&huodongInfoVec_weitongguo.size()>0) {
					layout_weitongguo_data.setVisibility(View.VISIBLE);
					layout_baoming_noinfo.setVisibility(View.GONE);
					if(huodongAdapter_weitongguo == null) {
						huodongAdapter_weitongguo = new HuoDongAdapter();
						listview_weitongguo.setAdapter(huodongAdapter_weitongguo);
					}else {
						huodongAdapter_weitongguo.notifyDataSetChanged();
					}
				}else {
					layout_weitongguo_data.setVisibility(View.GONE);
					layout_baoming_noinfo.setVisibility(View.VISIBLE);
				}
			}
		}else {
			// The loading dialog is shown only for the first load; tab switches and refreshes
			// fetch without it.
			if(flash_type==1&&dialog_load_2!=null) dialog_load_2.create().show();
			new Thread(new Runnable(){
				@Override
				public void run() {
					// The request runs synchronously on this worker thread. Results reach the
					// views only through handler messages: 100 carries the list on success, 999
					// carries the error description.
					Request_MyBaoMing request = new Request_MyBaoMing(Activity_MyBaoMing.this,token);
					ResultPacket resultPacket = request.DealProcess();
					if(!resultPacket.getIsError()){
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 100;
						// The new list goes in obj; the handler sets the field on the main thread
						// when it gets what 100, so the shown adapter never reads a list it was not
						// told of.
						message.obj = request.huoDongInfoVec;
						handler.sendMessage(message);
					}else{
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 999;
						message.obj = resultPacket.getDescription();
						handler.sendMessage(message);
					}
				}
			}).start();
		}
	}
	
	/**
	 * Request_MyBaoMing takes no page argument and returns the whole list at once, so load-more
	 * has nothing to fetch.
	 */
	@Override
	public void onUpLoad() {
		//不加载更多数据
	}
	/**
	 * Setting flash_type to 4 skips the cache check, so pulls and the cancel broadcast always
	 * fetch fresh data.
	 */
	@Override
	public void onRefresh() {
		flash_type = 4;
		QueryMyBaoMing();
	}
	
	@Override
	public void onClick(View v) {
		// Each case sets index before setView, which reads it, then queries with flash_type 2.
		// That shows cached vectors without a request whenever the full list has records.
		switch (v.getId()) {
			case R.id.layout_quanbu: {
				index = 1;
				setView();
				flash_type = 2;
				QueryMyBaoMing();
				break;
			}
			case R.id.layout_yishenhe: {
				index = 2;
				setView();
				flash_type = 2;
				QueryMyBaoMing();
				break;
			}
			case R.id.layout_daishenhe: {
				index = 3;
				setView();
				flash_type = 2;
				QueryMyBaoMing();
				break;
			}
			case R.id.layout_weitongguo: {
				index = 4;
				setView();
				flash_type = 2;
				QueryMyBaoMing();
				break;
			}
		}
		
	}
	
	///活动列表适配器
	public class HuoDongAdapter extends SwipeRecyclerViewAdapter {
        /**
         * View types for the last position; which one is used depends on the base class's
         * isFullScreen.
         */
        private static final int TYPE_FOOTER = 1;
        protected static final int TYPE_ITEM = 10;
        private static final int TYPE_NULL = -1;
        
        /**
         * Banner size in pixels, shared by every row. The width is the screen width minus 20 dp,
         * for example 1080 px minus 60 px gives 1020 px. The height is DoubleUtils.div of that
         * width by 2.46, truncated to int.
         */
        private Context context;
        private int tempWidth = 0;
        private int tempHeight = 0;
        
        public HuoDongAdapter() {
        	context = Activity_MyBaoMing.this;
        	tempWidth = ScreenWidth - MarketUtils.dip2px(context, 20);
        	tempHeight = (int)DoubleUtils.div(tempWidth,2.46);
        }
        /**
         * Counts the vector for the current index, not one fixed when the adapter was built, so an
         * adapter follows tab changes. The chosen vector must be non-null, and an index outside 1
         * to 4 gives 0.
         */
        @Override
        public int GetItemCount() {
        	if(index==1) {
        		return huodongInfoVec_quanbu.size();
        	}else if(index==2) {
        		return huodongInfoVec_yishenhe.size();
        	}else if(index==3) {
        		return huodongInfoVec_daishenhe.size();
        	}else if(index==4) {
        		return huodongInfoVec_weitongguo.size();
        	}
			return 0;
        }
        
        /**
         * The last position gets TYPE_NULL, an empty TextView row, when isFullScreen is false, and
         * TYPE_FOOTER when it is true; every other position is an item. The count compared here
         * comes from getItemCount, not from GetItemCount.
         */
        @Override
        public int getItemViewType(int position) {
            if (!isFullScreen && position + 1 == getItemCount()) {
                return TYPE_NULL;
            } else if (isFullScreen && position + 1 == getItemCount()) {
                return TYPE_FOOTER;
            }
            return TYPE_ITEM;
        }
        
        /**
         * Rows are inflated with a null parent, which drops the XML root's layout params, so
         * match-parent width and wrap-content height are set by hand. An unknown view type returns
         * a null holder.
         */
        @Override
        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        	RecyclerView.ViewHolder holder = null;
            if (viewType == TYPE_FOOTER) {
                View footView = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
                footView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                footerHolder = new FooterViewHolder(footView);
                holder = footerHolder;
            } else if (viewType == TYPE_NULL) {
                holder = new NullViewHolder(new TextView(parent.getContext()));
            } else if (viewType == TYPE_ITEM) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_mybaoming, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                holder = new ItemViewHolder(view);
            }
            return holder;
        }
        
        @Override
        public void onBindItemViewHolder(final RecyclerView.ViewHolder holder, int position) {
        	// The footer's footerRiv view is hidden on every bind.
        	if (holder instanceof FooterViewHolder) {
                FooterViewHolder h = (FooterViewHolder) holder;
                h.footerRiv.setVisibility(View.GONE);
            } else if (holder instanceof ItemViewHolder) {
            	// The position indexes the vector chosen by index, the same one GetItemCount
            	// counted; a position past its end throws.
            	HuoDongInfo model = null;
            	if(index==1) {
            		model = huodongInfoVec_quanbu.get(position);
            	}else if(index==2) {
            		model = huodongInfoVec_yishenhe.get(position);
            	}else if(index==3) {
            		model = huodongInfoVec_daishenhe.get(position);
            	}else if(index==4) {
            		model = huodongInfoVec_weitongguo.get(position);
            	}
            	final HuoDongInfo tempModel = model;
            	// Fixes the banner view to the shared size, matching the size Picasso resizes the
            	// image to.
            	RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tempWidth, tempHeight);
				((ItemViewHolder)holder).img_banner.setLayoutParams(params);
				String banner = model.banner;
    			// An empty banner skips the Picasso load and clears what a recycled row showed;
    			// banner must be non-null.
    			if(!banner.equals("")) {
    				Picasso.with(Activity_MyBaoMing.this)
		            .load(banner)
		            .resize(tempWidth, tempHeight)
		            .placeholder(R.drawable.huodong_default)
		            .into(((ItemViewHolder)holder).img_banner);
    			}else {
    				Picasso.with(Activity_MyBaoMing.this).cancelRequest(((ItemViewHolder)holder).img_banner);
    				((ItemViewHolder)holder).img_banner.setImageDrawable(null);
    			}
            	// Only modelType 1 and 2 set a color; any other value leaves the view's background
            	// as it was.
            	if(model.modelType==1) {
            		((ItemViewHolder)holder).view_type.setBackgroundColor(getResources().getColor(R.color.status_blue));
            	}else if(model.modelType==2) {
            		((ItemViewHolder)holder).view_type.setBackgroundColor(getResources().getColor(R.color.status_red));
            	}
            	// The badge text and background follow shenhe, and other values leave the badge
            	// unchanged. In the date line below, every hyphen in startDate and endDate becomes
            	// a slash.
            	if(model.shenhe.equals("已审核")) {
            		((ItemViewHolder)holder).tv_shenhe.setText("已审核");
            		((ItemViewHolder)holder).tv_shenhe.setBackgroundResource(R.drawable.baoming_yishenhe_bg);
            	}else if(model.shenhe.equals("待审核")) {
            		((ItemViewHolder)holder).tv_shenhe.setText("待审核");
            		((ItemViewHolder)holder).tv_shenhe.setBackgroundResource(R.drawable.baoming_daishenhe_bg);
            	}else if(model.shenhe.equals("未通过")) {
            		((ItemViewHolder)holder).tv_shenhe.setText("未通过");
            		((ItemViewHolder)holder).tv_shenhe.setBackgroundResource(R.drawable.baoming_weitongguo_bg);
            	}
				((ItemViewHolder)holder).tv_title.setText(model.title);
				((ItemViewHolder)holder).tv_content.setText("活动时间："+model.startDate.replace("-","/")+" - "+model.endDate.replace("-","/"));
				
                ((ItemViewHolder)holder).layout_item.setOnClickListener(new View.OnClickListener() {
                    // Uses tempModel, the final copy of this row's record, so the click opens
                    // Activity_MyBaoMingDetail with that record's id, banner, title and contents
                    // as extras.
                    @Override
                    public void onClick(View view) {
                    	Intent intent = new Intent();
            			intent.setClass(Activity_MyBaoMing.this, Activity_MyBaoMingDetail.class);
            			intent.putExtra("huodongId", tempModel.id);
            			intent.putExtra("banner", tempModel.banner);
            			intent.putExtra("title", tempModel.title);
            			intent.putExtra("content", tempModel.contents);
            			startActivity(intent);
                    }
                });
            }
        }

        /**
         * Holds a row's views, looked up once when the row is inflated and reused on every bind.
         */
        public class ItemViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout layout_item;
            public ImageView img_banner;
            public View view_type;
            public TextView tv_title;
            public TextView tv_content;
            public TextView tv_shenhe;
            
            public ItemViewHolder(View itemView) {
                super(itemView);
                layout_item = (LinearLayout)itemView.findViewById(R.id.layout_item);
                img_banner = (ImageView)itemView.findViewById(R.id.img_banner);
                view_type = itemView.findViewById(R.id.view_type);
                tv_title = (TextView)itemView.findViewById(R.id.tv_title);
                tv_content = (TextView)itemView.findViewById(R.id.tv_content);
				tv_shenhe = (TextView)itemView.findViewById(R.id.tv_shenhe);
            }
        }
    }
	
	/**
	 * Built as a field initializer while the activity is constructed on the main thread, so
	 * handleMessage runs on the main looper and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 100:{
				if(dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				// All four vectors are replaced before setView and the adapters run, since the
				// adapters read them through index.
				initHuoDongData((Vector<HuoDongInfo>) msg.obj);
				setView();
				// The tab that was pulled may no longer be the visible one, so every tab's spinner
				// is stopped.
				mSwipeRefreshWidget_quanbu.setRefreshing(false);
				mSwipeRefreshWidget_yishenhe.setRefreshing(false);
				mSwipeRefreshWidget_daishenhe.setRefreshing(false);
				mSwipeRefreshWidget_weitongguo.setRefreshing(false);
				// Only the visible tab's refresh flag is reset here. A fresh adapter is set instead
				// of notifying, so the list rebinds from position zero.
				if(index==1) {
					mIsRefreshing_quanbu = false;
					mSwipeRefreshWidget_quanbu.setRefreshing(false);
					if(huodongInfoVec_quanbu != null&&huodongInfoVec_quanbu.size()>0) {
						layout_quanbu_data.setVisibility(View.VISIBLE);
						layout_baoming_noinfo.setVisibility(View.GONE);
						// Adapters of the other tabs are not replaced here; they show the new
						// vectors through notifyDataSetChanged in QueryMyBaoMing when their tab is
						// next clicked.
						huodongAdapter_quanbu = new HuoDongAdapter();
						listview_quanbu.setAdapter(huodongAdapter_quanbu);
					}else {
						layout_quanbu_data.setVisibility(View.GONE);
						layout_baoming_noinfo.setVisibility(View.VISIBLE);
					}
				}else if(index==2) {
					mIsRefreshing_yishenhe = false;
					mSwipeRefreshWidget_yishenhe.setRefreshing(false);
					if(huodongInfoVec_yishenhe != null&&huodongInfoVec_yishenhe.size()>0) {
						layout_yishenhe_data.setVisibility(View.VISIBLE);
						layout_baoming_noinfo.setVisibility(View.GONE);
						huodongAdapter_yishenhe = new HuoDongAdapter();
						listview_yishenhe.setAdapter(huodongAdapter_yishenhe);
					}else {
						layout_yishenhe_data.setVisibility(View.GONE);
						layout_baoming_noinfo.setVisibility(View.VISIBLE);
					}
				}else if(index==3) {
					mIsRefreshing_daishenhe = false;
					mSwipeRefreshWidget_daishenhe.setRefreshing(false);
					if(huodongInfoVec_daishenhe != null&&huodongInfoVec_daishenhe.size()>0) {
						layout_daishenhe_data.setVisibility(View.VISIBLE);
						layout_baoming_noinfo.setVisibility(View.GONE);
						huodongAdapter_daishenhe = new HuoDongAdapter();
						listview_daishenhe.setAdapter(huodongAdapter_daishenhe);
					}else {
						layout_daishenhe_data.setVisibility(View.GONE);
						layout_baoming_noinfo.setVisibility(View.VISIBLE);
					}
				}else if(index==4) {
					mIsRefreshing_weitongguo = false;
					mSwipeRefreshWidget_weitongguo.setRefreshing(false);
					if(huodongInfoVec_weitongguo != null&&huodongInfoVec_weitongguo.size()>0) {
						layout_weitongguo_data.setVisibility(View.VISIBLE);
						layout_baoming_noinfo.setVisibility(View.GONE);
						huodongAdapter_weitongguo = new HuoDongAdapter();
						listview_weitongguo.setAdapter(huodongAdapter_weitongguo);
					}else {
						layout_weitongguo_data.setVisibility(View.GONE);
						layout_baoming_noinfo.setVisibility(View.VISIBLE);
					}
				}
				
				super.handleMessage(msg);
				break;
			}
			// On failure the cached vectors and adapters stay as they were. Only the dialog, every
			// refresh flag and every spinner are reset before the error toast.
			case 999: {
				if(dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				mIsRefreshing_quanbu = false;
				mIsRefreshing_yishenhe = false;
				mIsRefreshing_daishenhe = false;
				mIsRefreshing_weitongguo = false;
				mSwipeRefreshWidget_quanbu.setRefreshing(false);
				mSwipeRefreshWidget_yishenhe.setRefreshing(false);
				mSwipeRefreshWidget_daishenhe.setRefreshing(false);
				mSwipeRefreshWidget_weitongguo.setRefreshing(false);
				// The toast appears only when a description was passed, and
				// MarketUtils.GetErrorMessageByErrorCode maps that description to the text shown.
				if(msg.obj != null) Toast.makeText(Activity_MyBaoMing.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				super.handleMessage(msg);
				break;
			}
			}
		}
	};
	
	/**
	 * The top-left button was set up as the back button in onCreate, so it closes the screen.
	 */
	@Override
	public void TopLeftButtonClick() {
		finish();
	}
	
	///友盟 当前Activity开始
	@Override
	public void onResume() {
	    super.onResume();
	    MobclickAgent.onResume(this);
	}
	
	///友盟 当前Activity结束
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}
	
	/**
	 * Back finishes the activity and returns true to mark the key as handled; every other key goes
	 * to the base class.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	/**
	 * Registered in onCreate for a single action; the action check repeats the filter. onReceive
	 * runs on the main thread, so calling onRefresh from here may touch views.
	 */
	public class MyBroadcastReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.pelvivik.zelante.quxiaobaoming")) {
				onRefresh();
			}
			
		}
	}
}
