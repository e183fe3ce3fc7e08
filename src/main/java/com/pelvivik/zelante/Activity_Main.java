/*
 * Runs the app's main screen, where four bottom tabs live in one view tree and the field index
 * decides which page is visible; the pages include a baoming list with three sub-tabs, a faxian
 * pager, a zixun pager built from server categories and a me page. Each network call runs on a
 * plain Thread that stores its result in a field or on the ArtClassType it was given, then posts a
 * numeric what code to handler, which updates views on the main thread. The "setting" preferences
 * hold the token, the isInApp/isInMain flags, unread counts and pending push keys, and the
 * broadcast receivers share them. initView must run before any tab click.
 */
package com.pelvivik.zelante;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading;
import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.Fragment_FaXian_All;
import com.pelvivik.zelante.common.Fragment_FaXian_ReMen;
import com.pelvivik.zelante.common.Fragment_FaXian_ZuiXin;
import com.pelvivik.zelante.common.Fragment_ZiXun;
import com.pelvivik.zelante.common.GetAppVersionTask;
import com.pelvivik.zelante.common.ImageService;
import com.pelvivik.zelante.common.MyGallery;
import com.pelvivik.zelante.common.MyGridView;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.common.SystemBarTintManager;
import com.pelvivik.zelante.common.WrapContentLinearLayoutManager;
import com.pelvivik.zelante.common.ZelanteApplication;
import com.pelvivik.zelante.imagepicker.MultiImageSelectorActivity;
import com.pelvivik.zelante.model.AppVersion;
import com.pelvivik.zelante.model.ArtClassType;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.FaXianInfo_Ad;
import com.pelvivik.zelante.model.FaXianInfo_All;
import com.pelvivik.zelante.model.GuideImageInfo;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.model.MyInfoCenter;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_GetArtHasReadNumber;
import com.pelvivik.zelante.net.Request_GetGuideImages;
import com.pelvivik.zelante.net.Request_GetNoteHasReadNumber;
import com.pelvivik.zelante.net.Request_HuoDong_Fav;
import com.pelvivik.zelante.net.Request_HuoDong_UnFav;
import com.pelvivik.zelante.net.Request_QueryArtClassType;
import com.pelvivik.zelante.net.Request_QueryHuoDong;
import com.pelvivik.zelante.net.Request_QueryMyInfoCenter;
import com.pelvivik.zelante.net.Request_QueryZiXunById;
import com.pelvivik.zelante.net.Request_QueryZiXun_All;
import com.pelvivik.zelante.net.Request_UpdateUserHead;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerView;
import com.pelvivik.zelante.recyclerview.SwipeRecyclerViewAdapter;
import com.pelvivik.zelante.utils.CircleTransform;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.umeng.message.PushAgent;
import com.umeng.socialize.UMShareAPI;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 进入系统主页面
 */
public class Activity_Main extends FragmentActivity implements View.OnClickListener, SwipeRecyclerView.OnRefreshAndLoadListener {
	
	/** 最近通知 */
	
	
	private LinearLayout layout_push; //通知
	/**
	 * Body container of the push banner that ShowPushView fades in and out.
	 */
	private LinearLayout layout_push_content; //通知内容
	/**
	 * Title and body text of that banner, filled by ShowPushView from a "重要通知" push.
	 */
	private TextView tv_push_title; //通知标题
	private TextView tv_push_content; //通知内容
	
	
	
	/**
	 * Selected bottom tab, 1 to 4. ShowLayout, setView_top, onRestart, onRefresh and the top-right
	 * click all branch on it. It is 0 until onCreate performs the first tab click, so those
	 * methods do nothing before then.
	 */
	private int index; //当前栏目
	
	/** 底部布局 */
	private LinearLayout layout_first; //首页
	/**
	 * The four tab pages; ShowLayout makes exactly one of layout_first to layout_forth visible for
	 * index 1 to 4.
	 */
	private LinearLayout layout_second; //报名
	private LinearLayout layout_third; //资讯
	private LinearLayout layout_forth; //个人中心
	
	private LinearLayout layout_bottom; //布局
	
	/**
	 * Clickable bottom items; onClick maps their ids to index 1 to 4 and rebuilds that tab.
	 */
	private RelativeLayout layout_bottom_item1; //首页
	private RelativeLayout layout_bottom_item2; //大赛
	private RelativeLayout layout_bottom_item3; //资讯
	private RelativeLayout layout_bottom_item4; //我的
	
	/**
	 * Bottom icons and labels, which ShowLayout switches between active and inactive resources and
	 * colors.
	 */
	private ImageView img_bottom_1; //图标
	private ImageView img_bottom_2; //图标
	private ImageView img_bottom_3; //图标
	private ImageView img_bottom_4; //图标
	
	private TextView tv_bottom_1; //文字
	private TextView tv_bottom_2; //文字
	private TextView tv_bottom_3; //文字
	private TextView tv_bottom_4; //文字
	
	
	/** 顶部布局 */
	private RelativeLayout layout_top; //
	/**
	 * Top bar slots. setView_top only changes what is visible in them, and onClick gives
	 * layout_top_right an action only on tab 4.
	 */
	private LinearLayout layout_top_left; //
	private LinearLayout layout_top_right; //
	private ImageView img_top_left; //
	private ImageView img_top_right; //
	private ImageView img_logo; 
	
	/** 大赛项目变量 */
	private LinearLayout layout_baoming_quanbu; //
	/**
	 * Sub-tab buttons of the baoming page; clicking one sets index_baoming to 1, 2 or 3 and calls
	 * QueryHuoDong with flash type 2.
	 */
	private LinearLayout layout_baoming_bisai; //
	private LinearLayout layout_baoming_huodong; //
	
	/**
	 * Labels of those sub-tabs, colored red for the selected one by setView_baoming.
	 */
	private TextView tv_baoming_quanbu;
	private TextView tv_baoming_bisai;
	private TextView tv_baoming_huodong;
	
	/**
	 * Underline views of the sub-tabs; only the selected one is visible.
	 */
	private View img_baoming_quanbu;
	private View img_baoming_bisai;
	private View img_baoming_huodong;
	
	/**
	 * One data container per sub-tab. layout_baoming_noinfo is a single empty-state view shared by
	 * all three, so whichever sub-tab was rendered last decides whether it shows.
	 */
	private LinearLayout layout_baoming_quanbu_data; //全部大赛数据
	private LinearLayout layout_baoming_bisai_data; //比赛数据
	private LinearLayout layout_baoming_huodong_data; //活动数据
	private LinearLayout layout_baoming_noinfo; //暂无内容
	
	/**
	 * Full list from the server. initHuoDongData derives the bisai vector (modelType 2) and the
	 * huodong vector (modelType 1) from it, so all three vectors hold the same HuoDongInfo objects
	 * and a change to one item shows in every view.
	 */
	private Vector<HuoDongInfo> huodongInfoVec_quanbu; //全部大赛
	/**
	 * Each HuoDongAdapter reads whichever vector index_baoming selects when it counts or binds,
	 * not the vector that was current when it was created.
	 */
	private HuoDongAdapter huodongAdapter_quanbu;
	private Vector<HuoDongInfo> huodongInfoVec_bisai; //比赛
	private HuoDongAdapter huodongAdapter_bisai;
	private Vector<HuoDongInfo> huodongInfoVec_huodong; //活动
	private HuoDongAdapter huodongAdapter_huodong;
	
	private WrapContentLinearLayoutManager mLayoutManager_baoming_quanbu;
	private SwipeRefreshLayout mSwipeRefreshWidget_baoming_quanbu;
	private SwipeRecyclerView listview_baoming_quanbu;
    /**
     * While true, the list's touch listener from initView returns true and swallows every touch;
     * the handler sets it back to false when a result or error arrives.
     */
    private boolean mIsRefreshing_baoming_quanbu = false;
    
    private WrapContentLinearLayoutManager mLayoutManager_baoming_bisai;
	private SwipeRefreshLayout mSwipeRefreshWidget_baoming_bisai;
	private SwipeRecyclerView listview_baoming_bisai;
    private boolean mIsRefreshing_baoming_bisai = false;
    
    private WrapContentLinearLayoutManager mLayoutManager_baoming_huodong;
	private SwipeRefreshLayout mSwipeRefreshWidget_baoming_huodong;
	private SwipeRecyclerView listview_baoming_huodong;
    private boolean mIsRefreshing_baoming_huodong = false;
    
    
	/** 发现项目变量 */
	private LinearLayout layout_faxian_quanbu; 	//全部  1
	/**
	 * Faxian sub-tab buttons; the numbers in the comments match index_faxian, and pager position
	 * is index_faxian - 1.
	 */
	private LinearLayout layout_faxian_zuixin; 	//最新  2
	private LinearLayout layout_faxian_remen; 	//热门  3
	
	/**
	 * Labels and underlines recolored by setView_faxian for the selected faxian sub-tab.
	 */
	private TextView tv_faxian_quanbu;
	private TextView tv_faxian_zuixin;
	private TextView tv_faxian_remen;
	
	private View img_faxian_quanbu;
	private View img_faxian_zuixin;
	private View img_faxian_remen;
	
	/**
	 * Pager holding the three faxian fragments; its adapter is attached once by
	 * setView_faxian_content.
	 */
	private ViewPager viewpager_faxian; //翻页
	
	/**
	 * Null or empty means the faxian pager has not been set up yet; setView_faxian_content checks
	 * exactly this.
	 */
	private List<Fragment> fragmentList_faxian;
	
    
    
	/** 资讯项目变量 */
	private Vector<ArtClassType> artClassTypeVec;
	/**
	 * One Fragment_ZiXun per entry of artClassTypeVec, built in the same order, so pager position
	 * i always matches category i and tab tag i.
	 */
	private List<Fragment> fragmentList_zixun;
	
	/**
	 * Horizontal strip of category tabs filled by createView_zixun_top; smoothScrollTo on it keeps
	 * the selected tab in view.
	 */
	private HorizontalScrollView scrollview_zixun_type;
	private LinearLayout layout_zixun_type;
	private ViewPager viewpager_zixun; //翻页
	
	
	/** 我的项目变量 */
	private ImageView img_user_head;
	/**
	 * Me page header. tv_username doubles as a login button while token is empty.
	 */
	private TextView tv_username;
	private LinearLayout layout_userinfo_unlogin;
	private TextView tv_unlogin;
	private TextView tv_update_userinfo;
	
	private LinearLayout layout_me_huodong;
	/**
	 * Me page entries; each opens login while token is empty and its own activity otherwise.
	 */
	private LinearLayout layout_me_baoming;
	private RelativeLayout layout_me_guanzhu;
	private RelativeLayout layout_me_xiaoxi;
	
	private ImageView img_me_huodong;
	private ImageView img_me_baoming;
	private ImageView img_me_guanzhu;
	private ImageView img_me_xiaoxi;
	
	private TextView tv_me_huodong;
	private TextView tv_me_baoming;
	private TextView tv_me_guanzhu;
	private TextView tv_me_xiaoxi;

	/**
	 * Header badge with the sum of both unread counts, hidden when the sum is 0.
	 */
	private TextView tv_notice_tishi;
	
	/**
	 * Per-entry badges: the xiaoxi badge shows unread notices, the guanzhu badge unread articles.
	 */
	private TextView tv_me_xiaoxi_count;
	private TextView tv_me_guanzhu_count;
	
	/** 通知消息计数 */
	private int wenzhang_not_read;
	/**
	 * Counts written by the worker threads of GetArtHasReadNumber and GetNoteHasReadNumber;
	 * handler codes 1000 and 1100 save them to preferences, and setView_not_read reads the saved
	 * values rather than these fields.
	 */
	private int tongzhi_not_read;
	
	/**
	 * Path of the first image picked in the selector, turned into a content Uri for cropping.
	 */
	private String pictureUrl; //选中的照片路径
	/**
	 * Base64 of the compressed cropped avatar; setPicToView sets it right before calling
	 * UpdateUserHead, whose thread reads it.
	 */
	private String pictureData; //图片二进制流
	
	/**
	 * One receiver object registered in onCreate for eight separate filters and unregistered once
	 * in onDestroy.
	 */
	private MyBroadcastReciver myReceiver;
	
	
	/**
	 * Set true by the progress dialog's dismiss listener; the download loop checks it after each
	 * chunk and stops. downFile resets it to false before a new download.
	 */
	private boolean mdowncancel = false;
	
	private ZelanteApplication application;
	
	/**
	 * Full loading dialog, shown for first loads (flash type 1) and stopped by handler codes 100,
	 * 700, 800, 900 and 999.
	 */
	private Dialog_Loading.Builder dialog_load;
	
	/**
	 * Second loading dialog, shown for follow, unfollow and avatar upload and stopped by codes
	 * 200, 201, 1300 and 999.
	 */
	private Dialog_Loading_2.Builder dialog_load_2;
	
	/**
	 * The "setting" preferences opened in onCreate; every handler branch and receiver uses it, so
	 * none of them may run before onCreate.
	 */
	private SharedPreferences sp;
	
	/**
	 * Shared editor, reassigned through sp.edit() before each batch of puts and committed at the
	 * end of that batch.
	 */
	private SharedPreferences.Editor editor;
	
	/**
	 * Login token read from preferences in onCreate and onRestart. An empty string means logged
	 * out; every request object is constructed with it.
	 */
	private String token;
	
	/** 个人中心 */
	private SwipeRefreshLayout mSwipeRefreshWidget_myinfocenter;
	/**
	 * Me page list and its refresh widget; the widget doubles as the list container whose
	 * visibility setView_me and handler code 900 toggle.
	 */
	private SwipeRecyclerView listview_myinfocenter;
	private WrapContentLinearLayoutManager mLayoutManager_myinfocenter;
	private MyInfoCenterAdapter myInfoCenterAdapter;
	/**
	 * Touch-blocking flag for the me list, the same mechanism as the baoming lists;
	 * pull-to-refresh itself is disabled on this list in initView.
	 */
	private boolean mIsRefreshing_myinfocenter = false;
	
	/** 更新信息参数 */  
	private   AppVersion  appVersion;
    /**
     * Download progress dialog. Its max and progress are in units of 1024 bytes because
     * downloadHandler divides the byte counts before setting them.
     */
    private   ProgressDialog  pBar;//下载进度条
    private   int    fileSize;//文件大小
    /**
     * File name derived from the download URL in downFile and read by update() to find the saved
     * package.
     */
    private   String   apkFileName = "";//下载的安装包文件名
    
    /** 屏幕宽度 */
    private int ScreenWidth;
    
    /** 大赛列表刷新类型 1：默认刷新， 2：提交保存， 3：提交不保存， 4：下拉刷新 */
    private int flash_type_myinfocenter = 1;
    /**
     * Both fields use the codes in the comment above. The me list gets 1 or 3 from the tab-4
     * click; the baoming list gets 2 from sub-tab clicks and 4 from pull-to-refresh, and
     * QueryHuoDong and QueryMyInfoCenter branch on them.
     */
    private int flash_type_baoming = 1;
    
    /**
     * Cached me list. It is replaced by an empty vector when tab 4 is opened while logged out.
     */
    private Vector<MyInfoCenter> myInfoCenterVec;
    
    /** 页码 */
    private int index_baoming = 1;
    
    
    /** 页码 */
    private int index_faxian = 1;
    /**
     * Last pager page seen by the faxian pager's finishUpdate; a different current page means the
     * user swiped.
     */
    private int currenttab_faxian = 0;
    /**
     * Same role for the zixun pager, compared in MyFrageStatePagerAdapter.finishUpdate.
     */
    private int currenttab_zixun = 0;
    
	// 消息处理
		private Handler handler = new Handler() {
			// Main-thread side of every request worker. Each what code belongs to one request
			// method, and any field or msg.obj it reads was written by that worker before
			// sendMessage: 100 baoming list, 200/201 follow and unfollow, 600 categories, 700/800
			// zixun lists, 900 me list, 999 failure, 1000/1100 unread counts, 1200 guide image,
			// 1300 avatar.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100: // 全部大赛
						 if(dialog_load!=null) {
							 dialog_load.DialogStop();
						 }
						 
						 // Re-splits the freshly fetched full list into the bisai and huodong
						 // vectors before choosing what to show.
						 initHuoDongData(huodongInfoVec_quanbu);
						 
						 // Only the sub-tab being viewed gets its spinner stopped and a new
						 // adapter; the other sub-tabs keep their previous adapters until
						 // selected, when QueryHuoDong refreshes them from the cache. An empty
						 // sub-list shows the shared empty view instead.
						 if(index_baoming==1) {
							 mIsRefreshing_baoming_quanbu = false;
					    		mSwipeRefreshWidget_baoming_quanbu.setRefreshing(false);
					    		
								 if(huodongInfoVec_quanbu!=null&&huodongInfoVec_quanbu.size()>0) {
									 layout_baoming_quanbu_data.setVisibility(View.VISIBLE);
									 layout_baoming_noinfo.setVisibility(View.GONE);
									 
									// A new adapter replaces any earlier one on this list rather
									// than notifying it.
									huodongAdapter_quanbu = new HuoDongAdapter();
									listview_baoming_quanbu.setAdapter(huodongAdapter_quanbu);
								 } else {
									 layout_baoming_quanbu_data.setVisibility(View.GONE);
									 layout_baoming_noinfo.setVisibility(View.VISIBLE);
								 }
						 } else if(index_baoming==2) {
							 mIsRefreshing_baoming_bisai = false;
					    		mSwipeRefreshWidget_baoming_bisai.setRefreshing(false);
					    		
					    		if(huodongInfoVec_bisai!=null&&huodongInfoVec_bisai.size()>0) {
									 layout_baoming_bisai_data.setVisibility(View.VISIBLE);
									 layout_baoming_noinfo.setVisibility(View.GONE);
									 
									huodongAdapter_bisai = new HuoDongAdapter();
									listview_baoming_bisai.setAdapter(huodongAdapter_bisai);
								 } else {
									 layout_baoming_bisai_data.setVisibility(View.GONE);
									 layout_baoming_noinfo.setVisibility(View.VISIBLE);
								 }
						 } else if(index_baoming==3) {
							 mIsRefreshing_baoming_huodong = false;
					    		mSwipeRefreshWidget_baoming_huodong.setRefreshing(false);
					    		
					    		if(huodongInfoVec_huodong!=null&&huodongInfoVec_huodong.size()>0) {
									 layout_baoming_huodong_data.setVisibility(View.VISIBLE);
									 layout_baoming_noinfo.setVisibility(View.GONE);
									 
									huodongAdapter_huodong = new HuoDongAdapter();
									listview_baoming_huodong.setAdapter(huodongAdapter_huodong);
								 } else {
									 layout_baoming_huodong_data.setVisibility(View.GONE);
									 layout_baoming_noinfo.setVisibility(View.VISIBLE);
								 }
						 }
					super.handleMessage(msg);
					break;
				case 200: // 大赛收藏
						 
						if(dialog_load_2!=null) {
							dialog_load_2.DialogStop();
							 }
						 
						// msg.obj is the Integer id boxed by HuoDongFav; String.valueOf followed
						// by parseInt turns it back into an int.
						int huodongId_fav = Integer.parseInt(String.valueOf(msg.obj));
						 
						 //刷新列表
						 for(int i=0;i<huodongInfoVec_quanbu.size();i++) {
							 HuoDongInfo model = huodongInfoVec_quanbu.get(i);
							 
							 if(model.id==huodongId_fav) {
								 model.isAttention = 1;
								 break;
							 }
						 }
						 initHuoDongData(huodongInfoVec_quanbu); //大赛列表赋值
						 setView_baoming_data(); //设置界面来赋值
						 
					super.handleMessage(msg);
					
					break;
				case 201: // 大赛取消收藏
					 
					if(dialog_load_2!=null) {
						dialog_load_2.DialogStop();
						 }
					
					// Same unboxing for the id posted by HuoDongUnFav.
					int huodongId_unfav = Integer.parseInt(String.valueOf(msg.obj));
					 
					 //刷新列表
					 for(int i=0;i<huodongInfoVec_quanbu.size();i++) {
						 HuoDongInfo model = huodongInfoVec_quanbu.get(i);
						 
						 if(model.id==huodongId_unfav) {
							 model.isAttention = 0;
							 break;
						 }
					 }
					 initHuoDongData(huodongInfoVec_quanbu); //大赛列表赋值
					 setView_baoming_data(); //设置界面来赋值
					 
					super.handleMessage(msg);
					
				break;
			
				case 600: // 平台资讯分类
						 
					// A "全部" entry with id 0 is prepended only when the server returned at least
					// one category, so the strip has two or more tabs; three server categories
					// become four tabs at a quarter width each. QueryArtClassType does not request
					// again once the vector is non-empty, so the entry is added once.
					if(artClassTypeVec.size()>0) {
						//增加全部
						ArtClassType model = new ArtClassType();
						model.id = 0;
						model.name = "全部";
						artClassTypeVec.add(0, model);
						
						createView_zixun_top();
					}
						 
					super.handleMessage(msg);
					
					break;
					
				case 800: // 平台资讯列表 普通文章
					 
					if(dialog_load!=null) {
						dialog_load.DialogStop();
						 }
					
					// The worker passes back the same ArtClassType it filled, which carries that
					// category's own refresh widget, list and data view.
					ArtClassType artClassModel = (ArtClassType)msg.obj; 
					
					artClassModel.mIsRefreshing = false;
					artClassModel.mSwipeRefreshWidget.setRefreshing(false);
					
					// Flash type 3 only stops the spinner and keeps the current adapter; types 1,
					// 2 and 4 rebuild the list, or hide view_data when the category has no items.
					if(artClassModel.flash_type==1||artClassModel.flash_type==2||artClassModel.flash_type==4) {
						if(artClassModel.zixunInfoVec!=null&&artClassModel.zixunInfoVec.size()>0) {
							artClassModel.view_data.setVisibility(View.VISIBLE);
							ZiXun_NormalAdapter adapter = new ZiXun_NormalAdapter(artClassModel.zixunInfoVec);
							artClassModel.listview.setAdapter(adapter);
						} else {
							artClassModel.view_data.setVisibility(View.GONE);
						}
					}
					
					super.handleMessage(msg);
					
					break;
					
				case 700: // 平台资讯列表 所有分类 
					 
					if(dialog_load!=null) {
						dialog_load.DialogStop();
						 }
					
					// Same as code 800 but for the aggregated feed in zixunInfo_AllVec, which
					// needs the multi-layout ZiXun_AllApdapter.
					ArtClassType model = (ArtClassType)msg.obj; 
					
					model.mIsRefreshing = false;
					model.mSwipeRefreshWidget.setRefreshing(false);
					
					if(model.flash_type==1||model.flash_type==2||model.flash_type==4) {
						if(model.zixunInfo_AllVec!=null&&model.zixunInfo_AllVec.size()>0) {
							model.view_data.setVisibility(View.VISIBLE);
							ZiXun_AllApdapter adapter = new ZiXun_AllApdapter(model.zixunInfo_AllVec);
							model.listview.setAdapter(adapter);
						} else {
							model.view_data.setVisibility(View.GONE);
						}
					}
					
					super.handleMessage(msg);
					
					break;
					
				case 900: // 个人中心
					
					if(dialog_load!=null) {
						dialog_load.DialogStop();
						 }
					
					// The spinner and touch block stop before the flash type is examined, so they
					// end even when nothing is redrawn.
					mIsRefreshing_myinfocenter = false;
					mSwipeRefreshWidget_myinfocenter.setRefreshing(false);
					
					// All four flash types rebuild the adapter here, so type 3, used when a cached
					// list already exists, still replaces it with the fresh result. An empty
					// result hides the whole list container.
					if(flash_type_myinfocenter==1||flash_type_myinfocenter==2||flash_type_myinfocenter==3||flash_type_myinfocenter==4) { //全部重新刷新

						if(myInfoCenterVec!=null&&myInfoCenterVec.size()>0) {
							mSwipeRefreshWidget_myinfocenter.setVisibility(View.VISIBLE);
							
							myInfoCenterAdapter = new MyInfoCenterAdapter();
							listview_myinfocenter.setAdapter(myInfoCenterAdapter);
						} else {
							mSwipeRefreshWidget_myinfocenter.setVisibility(View.GONE);
						}
					} 
					super.handleMessage(msg);
					
					break;
					
				case 999:
					if(dialog_load!=null) {
						   dialog_load.DialogStop();
						 }
					
					if(dialog_load_2!=null) {
						dialog_load_2.DialogStop();
						 }
					
					// A failure can come from any request, so the three baoming spinners and touch
					// blocks are all reset; zixun and me spinners are not touched by this branch.
					mIsRefreshing_baoming_quanbu = false;
					mIsRefreshing_baoming_bisai = false;
					mIsRefreshing_baoming_huodong = false;
		    		mSwipeRefreshWidget_baoming_quanbu.setRefreshing(false);
		    		mSwipeRefreshWidget_baoming_bisai.setRefreshing(false);
		    		mSwipeRefreshWidget_baoming_huodong.setRefreshing(false);
					
					// msg.obj is the ResultPacket description, passed through
					// MarketUtils.GetErrorMessageByErrorCode before being toasted; a null
					// description shows nothing.
					if(msg.obj!=null) {
						  Toast.makeText(Activity_Main.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
					}
					
					super.handleMessage(msg);
					
					break;
					
				case 1000:   //个人中心未读消息 文章
					// Persisting the count lets setView_not_read, which reads preferences, show
					// it, and keeps it across restarts.
					editor = sp.edit();
					editor.putInt("wenzhang_not_read", wenzhang_not_read);
					editor.commit();
					
					setView_not_read();
					
					super.handleMessage(msg);
					
					break;
				
				case 1100:   //个人中心未读消息 通知
					// Same as code 1000 for the notice count.
					editor = sp.edit();
					editor.putInt("tongzhi_not_read", tongzhi_not_read);
					editor.commit();
					
					setView_not_read();
					
					super.handleMessage(msg);
					
					break;
					
				case 1200:   //引导页图片显示 
					
					// The worker put the returned GuideImageInfo in msg.obj; caching it happens in
					// OperateGuideImage.
					GuideImageInfo imageInfo = (GuideImageInfo)msg.obj;
					OperateGuideImage(imageInfo);
					
					super.handleMessage(msg);
					
					break;	
					
				case 1300:   //更新用户头像
					if(dialog_load_2!=null) {
						dialog_load_2.DialogStop();
						 }
					
					UserInfo userInfo = (UserInfo)msg.obj;
					// The returned user info is saved to preferences first because setView_me
					// reads avatar, truename and mobile from there.
					MarketUtils.SaveUserInfo(sp, userInfo);
					
					Toast.makeText(Activity_Main.this, "头像上传成功", Toast.LENGTH_SHORT).show();
					
					setView_me();
					
					super.handleMessage(msg);
					
					break;	
				default:
					break;
				}
			}
		};
		
		//重置退出标识
		Handler exitHandler = new Handler(){
			// Runs 2000 ms after the first back press to clear isExit, closing the window in which
			// a second press quits.
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 将标识符修改为false
				isExit = false;
			}
		};
		
		/**
		 * True only between a first back press and exitHandler's delayed reset.
		 */
		private boolean isExit; //退出标识
		
		// 创建一个广播接收者实例
		private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
		    // Values compared with the reason extra of ACTION_CLOSE_SYSTEM_DIALOGS; only "homekey"
		    // changes state, while the "recentapps" branch is empty.
		    String SYSTEM_REASON = "reason";
		    String SYSTEM_HOME_KEY = "homekey";
		    String SYSTEM_HOME_KEY_LONG = "recentapps";

		    @Override
		    public void onReceive(Context context, Intent intent) {
		        String action = intent.getAction();
		        // This receiver is also registered for ACTION_SCREEN_OFF, but those intents fail
		        // this check; screen-off is handled in MyBroadcastReciver.
		        if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
		            String reason = intent.getStringExtra(SYSTEM_REASON);
		            // A Home press clears both flags, as screen-off and exit() do, so the
		            // pushmessage branch treats the app as not on this screen until onRestart sets
		            // them again.
		            if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {

		            	//如果是按击home键则清空
		            	editor = sp.edit();
		    			editor.putBoolean("isInApp", false);
		    			editor.putBoolean("isInMain", false);
		    			editor.commit();
		    			
		            } else if (TextUtils.equals(reason, SYSTEM_HOME_KEY_LONG)) {
		                //表示长按home键,显示最近使用的程序
		            	
		            }
		        }
		    }
		};
		
		/** 下载进度处理 */
		Handler downloadHandler = new Handler() {
			// Receives progress from the download thread so the dialog is only touched on the main
			// thread: 100 sets max, 101 progress, 102 done, 103 cancelled, 104 failed. Byte counts
			// are divided by 1024, so a 3,145,728-byte file gives max 3072 and 1,048,576 bytes
			// read shows 1024.
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 100:
					fileSize = (Integer)msg.obj;
					// An unknown content length of -1 becomes max 0 after integer division;
					// downFile then sends no progress updates.
					pBar.setMax(fileSize / 1024);
					break;
				case 101:
					int downLoadFileSize = (Integer)msg.obj;
					pBar.setProgress(downLoadFileSize / 1024);
					break;
				case 102:
					Toast.makeText(Activity_Main.this, "下载完成", Toast.LENGTH_LONG).show();
					// hide() leaves the dialog undismissed, so its dismiss listener does not run
					// and mdowncancel stays false; update() then starts the install.
					pBar.hide();
					update();
					break;
				case 103:
					Toast.makeText(Activity_Main.this, "取消下载", Toast.LENGTH_LONG).show();
					pBar.hide();
					break;
				case 104:
					Toast.makeText(Activity_Main.this, "下载失败", Toast.LENGTH_LONG).show();
					pBar.hide();
					break;
				}
				super.handleMessage(msg);
			}
		};

		/**
		 * Request code for the image selector; the crop step uses 0x000003, which is 3.
		 */
		private static final int REQUEST_IMAGE = 2;
		
	/**
	 * Sets up the window, preferences, receivers and views, then selects the first tab and starts
	 * the version check, both unread-count requests and the guide-image request, all of which
	 * finish in the background.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE); 
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
		        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// FLAG_TRANSLUCENT_STATUS exists from KitKat, so older devices keep the normal status bar;
		// SystemBarTintManager is then given default_black for the area under it.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT) {
			setTranslucentStatus(true);
			 SystemBarTintManager tintManager = new SystemBarTintManager(this);
			 tintManager.setStatusBarTintEnabled(true);
			 tintManager.setStatusBarTintResource(R.color.default_black);//通知栏所需颜色
		}
		
		// All preference keys used in this class live in this one file.
		sp= getSharedPreferences("setting", MODE_PRIVATE); 
		token = sp.getString("token", ""); //登录口令
		
		// Marks the app as in the foreground and on this screen; the pushmessage branch of
		// MyBroadcastReciver reads isInMain, and Home, screen-off and exit() clear both flags.
		editor = sp.edit();
		editor.putBoolean("isInMain", true);
		editor.putBoolean("isInApp", true);
		editor.commit();
		
		PushAgent.getInstance(this).onAppStart();  
		
		
		application = ZelanteApplication.getInstance();
		application.addActivity(this);
		
		dialog_load = new Dialog_Loading.Builder(Activity_Main.this);
		dialog_load.setCancel(true);
		
		dialog_load_2 = new Dialog_Loading_2.Builder(Activity_Main.this);
		dialog_load_2.setCancel(true);
		
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE); 
		// Screen width in pixels; every list image size and category tab width below derives from
		// it.
		ScreenWidth = wm.getDefaultDisplay().getWidth(); 
		
		// The same receiver object is registered once per filter; a single unregisterReceiver in
		// onDestroy removes all of these registrations.
		myReceiver = new MyBroadcastReciver();
		IntentFilter intentFilter_huodong_fav = new IntentFilter();
		intentFilter_huodong_fav.addAction("com.pelvivik.zelante.huodong_fav");
		registerReceiver(myReceiver, intentFilter_huodong_fav);
		
		IntentFilter intentFilter_huodong_unfav = new IntentFilter();
		intentFilter_huodong_unfav.addAction("com.pelvivik.zelante.huodong_unfav");
		registerReceiver(myReceiver, intentFilter_huodong_unfav);
		
		IntentFilter intentFilter_pushmsg = new IntentFilter();
		intentFilter_pushmsg.addAction("com.pelvivik.zelante.pushmessage");
		registerReceiver(myReceiver, intentFilter_pushmsg);
		
		IntentFilter intentFilter_refresh_tongzhi = new IntentFilter();
		intentFilter_refresh_tongzhi.addAction("com.pelvivik.zelante.refresh_tongzhi");
		registerReceiver(myReceiver, intentFilter_refresh_tongzhi);
		
		IntentFilter intentFilter_refresh_wenzhang = new IntentFilter();
		intentFilter_refresh_wenzhang.addAction("com.pelvivik.zelante.refresh_wenzhang");
		registerReceiver(myReceiver, intentFilter_refresh_wenzhang);
		
		IntentFilter intentFilter_clickzuixin = new IntentFilter();
		intentFilter_clickzuixin.addAction("com.pelvivik.zelante.clickzuixin");
		registerReceiver(myReceiver, intentFilter_clickzuixin);
		
		IntentFilter intentFilter_clickremen = new IntentFilter();
		intentFilter_clickremen.addAction("com.pelvivik.zelante.clickremen");
		registerReceiver(myReceiver, intentFilter_clickremen);
		
		
		IntentFilter filter_ACTION_SCREEN_OFF = new IntentFilter();
		filter_ACTION_SCREEN_OFF.addAction(Intent.ACTION_SCREEN_OFF);
		registerReceiver(myReceiver, filter_ACTION_SCREEN_OFF);
		
		//注册广播接收者
	     registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
	     // The home-key receiver gets a second registration for screen-off; its onReceive only
	     // reacts to the close-system-dialogs action.
	     registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
	     
		// Version check: when the request succeeds, a differing server version that
		// MarketUtils.IsNewerVersion accepts is stored in appVersion and opens the update dialog.
		// An error result or an equal version does nothing.
		final GetAppVersionTask getAppVersionTask = new GetAppVersionTask(this, token);
		getAppVersionTask.setListener(new GetAppVersionTask.OnPostExecuteListener() {
			public void onEnd(ResultPacket result) {

				if (!result.getIsError()) {
					AppVersion appVer = getAppVersionTask.getAppVersion();
					String localVersion = MarketUtils.GetClientVersion(Activity_Main.this);
					
					if (!localVersion.equals(appVer.newVersion)) {
						if(MarketUtils.IsNewerVersion(localVersion, appVer.newVersion)) {
							appVersion = appVer;
							showDialog(appVer);
						}
					}
				}
			}
		});
		getAppVersionTask.execute();
		
		// initView must come before the first-tab click that follows, because ShowLayout and the
		// faxian setup touch the views it looks up.
		initView();
		
		//默认第一项
		onClick(layout_bottom_item1);
		
		//获取未读文章数量
		GetArtHasReadNumber();
				
		//获取未读通知数量
		GetNoteHasReadNumber();
		
		//显示引导页
		GetGuideImage();
	}
	 
	/**
	 * Re-reads the token so a login or logout saved while this screen was stopped takes effect,
	 * restores the foreground flags cleared by Home or screen-off, and on the me tab repeats its
	 * click to refresh the header and list.
	 */
	@Override
    protected void onRestart() {
        super.onRestart();
        
        token = sp.getString("token", ""); //登录口令
		
		editor = sp.edit();
		editor.putBoolean("isInApp", true);
		editor.putBoolean("isInMain", true);
		editor.commit();
        
        // Other tabs keep their state; only the me page depends on the token for what it shows.
        if(index==4) {
        	onClick(layout_bottom_item4);
        }
    }
	 
	/**
	 * Unregisters both receivers, stops any loading dialogs and releases the share API instance
	 * tied to this activity.
	 */
	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		unregisterReceiver(mHomeKeyEventReceiver);
		super.onDestroy();
		 
		 if(dialog_load!=null) {
			 dialog_load.DialogStop();
			 dialog_load = null;
		 }
		 if(dialog_load_2!=null) {
			 dialog_load_2.DialogStop();
			 dialog_load_2 = null;
		 }
		 
		 UMShareAPI.get(this).release();
	}

	/**
	 * Handles a tapped push notification whose details were stored in preferences. When
	 * click_notification is set and the stored type is "文章" or "广告" with an id above 0, the keys
	 * are cleared first, so regaining focus later does not reopen it, and the detail screen opens
	 * with is_push 1.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus) {
			 boolean click_notification = sp.getBoolean("click_notification", false); //已通知
			 if(click_notification) {
				 String push_key_type = sp.getString("push_key_type", ""); //缓存最新类型
				 int push_key_id = sp.getInt("push_key_id", 0); //缓存最新类型ID
				 
				 // Any other stored type, or an id of 0, leaves all keys as they are.
				 if(push_key_id>0&&(push_key_type.equals("文章")||push_key_type.equals("广告"))) {
					//重置点击标识
					 editor = sp.edit();
					 editor.putString("push_title", "");
					 editor.putString("push_text", "");
					 editor.putInt("push_key_id", 0); //缓存最新类型ID
					 editor.putString("push_key_type", ""); //缓存最新类型
					 editor.putBoolean("click_notification", false);
					 editor.commit();
					 
					//跳转到详情界面 
					 Intent intent = new Intent();
					 intent.setClass(Activity_Main.this, Activity_FaXianDetail.class);
					 intent.putExtra("artid", push_key_id);
					 intent.putExtra("is_push", 1);
					 startActivity(intent);
				 }
			 }
		}
	}
	
	/**
	 * Same notification handling for when the running activity receives a new intent. Whichever of
	 * this and onWindowFocusChanged runs first clears the stored keys, so the detail screen opens
	 * once per tap.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		  super.onNewIntent(intent);
		  // setIntent makes later getIntent calls return this newer intent.
		  setIntent(intent);
		  
		  boolean click_notification = sp.getBoolean("click_notification", false); //已通知
		  if(click_notification) {
				 String push_key_type = sp.getString("push_key_type", ""); //缓存最新类型
				 int push_key_id = sp.getInt("push_key_id", 0); //缓存最新类型ID
				 
				 if(push_key_id>0&&(push_key_type.equals("文章")||push_key_type.equals("广告"))) {
					  
					 //重置点击标识
					 editor = sp.edit();
					 editor.putString("push_title", "");
					 editor.putString("push_text", "");
					 editor.putInt("push_key_id", 0); //缓存最新类型ID
					 editor.putString("push_key_type", ""); //缓存最新类型
					 editor.putBoolean("click_notification", false);
					 editor.commit();
						 
					 //跳转到详情界面
					 Intent start_intent = new Intent();
					 start_intent.setClass(Activity_Main.this,Activity_FaXianDetail.class);
                     start_intent.putExtra("artid", push_key_id);
                     start_intent.putExtra("is_push", 1);
					 startActivity(start_intent);
				 }
			 }
	}
	
	/**
	 * Looks up the views of all four tabs and wires their clicks to this activity. The three
	 * baoming lists and the me list get the same refresh-widget and layout-manager setup. Every
	 * field used by the tab methods is null until this runs.
	 */
	private void initView() {
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////
		
		
		//首页布局
		layout_first = (LinearLayout)findViewById(R.id.layout_first);
		layout_second = (LinearLayout)findViewById(R.id.layout_second);
		layout_third = (LinearLayout)findViewById(R.id.layout_third);
		layout_forth = (LinearLayout)findViewById(R.id.layout_forth);
		
		//底部布局
		layout_bottom = (LinearLayout)findViewById(R.id.layout_bottom);
		layout_bottom_item1 = (RelativeLayout)findViewById(R.id.layout_bottom_item1);
		layout_bottom_item2 = (RelativeLayout)findViewById(R.id.layout_bottom_item2);
		layout_bottom_item3 = (RelativeLayout)findViewById(R.id.layout_bottom_item3);
		layout_bottom_item4 = (RelativeLayout)findViewById(R.id.layout_bottom_item4);
		
		img_bottom_1 = (ImageView)findViewById(R.id.img_bottom_1);
		img_bottom_2 = (ImageView)findViewById(R.id.img_bottom_2);
		img_bottom_3 = (ImageView)findViewById(R.id.img_bottom_3);
		img_bottom_4 = (ImageView)findViewById(R.id.img_bottom_4);
		
		tv_bottom_1 = (TextView)findViewById(R.id.tv_bottom_1);
		tv_bottom_2 = (TextView)findViewById(R.id.tv_bottom_2);
		tv_bottom_3 = (TextView)findViewById(R.id.tv_bottom_3);
		tv_bottom_4 = (TextView)findViewById(R.id.tv_bottom_4);
		
		//顶部布局
		layout_top = (RelativeLayout)findViewById(R.id.layout_top);
		layout_top_left = (LinearLayout)findViewById(R.id.layout_top_left);
		layout_top_right = (LinearLayout)findViewById(R.id.layout_top_right);
		img_top_left = (ImageView)findViewById(R.id.img_top_left);
		img_top_right = (ImageView)findViewById(R.id.img_top_right);
		img_logo = (ImageView)findViewById(R.id.img_logo);
		
		//设置事件
		layout_bottom_item1.setOnClickListener(this);
		layout_bottom_item2.setOnClickListener(this);
		layout_bottom_item3.setOnClickListener(this);
		layout_bottom_item4.setOnClickListener(this);
		
		layout_top_left.setOnClickListener(this);
		layout_top_right.setOnClickListener(this);
		
		
		////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
		//个人中心
		img_user_head = (ImageView)findViewById(R.id.img_user_head);
		tv_username = (TextView)findViewById(R.id.tv_username);
		tv_update_userinfo = (TextView) findViewById(R.id.tv_update_userinfo);
		
		tv_username.setOnClickListener(this);
		
		layout_me_huodong = (LinearLayout)findViewById(R.id.layout_me_huodong);
		layout_me_baoming = (LinearLayout)findViewById(R.id.layout_me_baoming);
		layout_me_guanzhu = (RelativeLayout)findViewById(R.id.layout_me_guanzhu);
		layout_me_xiaoxi = (RelativeLayout)findViewById(R.id.layout_me_xiaoxi);
		
		img_me_huodong = (ImageView)findViewById(R.id.img_me_huodong);
		img_me_baoming = (ImageView)findViewById(R.id.img_me_baoming);
		img_me_guanzhu = (ImageView)findViewById(R.id.img_me_guanzhu);
		img_me_xiaoxi = (ImageView)findViewById(R.id.img_me_xiaoxi);
		
		tv_me_huodong = (TextView)findViewById(R.id.tv_me_huodong);
		tv_me_baoming = (TextView)findViewById(R.id.tv_me_baoming);
		tv_me_guanzhu = (TextView)findViewById(R.id.tv_me_guanzhu);
		tv_me_xiaoxi = (TextView)findViewById(R.id.tv_me_xiaoxi);
		
		tv_notice_tishi = (TextView)findViewById(R.id.tv_notice_tishi);
		
		tv_me_guanzhu_count = (TextView)findViewById(R.id.tv_me_guanzhu_count);
		tv_me_xiaoxi_count = (TextView)findViewById(R.id.tv_me_xiaoxi_count);
		
		//设置事件
		img_user_head.setOnClickListener(this);
		tv_update_userinfo.setOnClickListener(this);
		layout_me_huodong.setOnClickListener(this);
		layout_me_baoming.setOnClickListener(this);
		layout_me_guanzhu.setOnClickListener(this);
		layout_me_xiaoxi.setOnClickListener(this);
		
		/////////////////////////////////////////////////////////////////////////////////////////////////////
		
		//大赛布局
		layout_baoming_quanbu = (LinearLayout)findViewById(R.id.layout_baoming_quanbu);
		layout_baoming_bisai = (LinearLayout)findViewById(R.id.layout_baoming_bisai);
		layout_baoming_huodong = (LinearLayout)findViewById(R.id.layout_baoming_huodong);
		
		tv_baoming_quanbu = (TextView)findViewById(R.id.tv_baoming_quanbu);
		tv_baoming_bisai = (TextView)findViewById(R.id.tv_baoming_bisai);
		tv_baoming_huodong = (TextView)findViewById(R.id.tv_baoming_huodong);
		
		img_baoming_quanbu = findViewById(R.id.img_baoming_quanbu);
		img_baoming_bisai = findViewById(R.id.img_baoming_bisai);
		img_baoming_huodong = findViewById(R.id.img_baoming_huodong);
		
		layout_baoming_quanbu_data = (LinearLayout)findViewById(R.id.layout_baoming_quanbu_data);
		layout_baoming_bisai_data = (LinearLayout)findViewById(R.id.layout_baoming_bisai_data);
		layout_baoming_huodong_data = (LinearLayout)findViewById(R.id.layout_baoming_huodong_data);
		layout_baoming_noinfo = (LinearLayout)findViewById(R.id.layout_baoming_noinfo);
		
		layout_baoming_quanbu.setOnClickListener(this);
		layout_baoming_bisai.setOnClickListener(this);
		layout_baoming_huodong.setOnClickListener(this);
		
		
		//全部
		mSwipeRefreshWidget_baoming_quanbu = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget_baoming_quanbu);
		listview_baoming_quanbu = (SwipeRecyclerView)findViewById(R.id.listview_baoming_quanbu);
        
		mSwipeRefreshWidget_baoming_quanbu.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4); // 刷新的颜色
        // The circle starts 50 px above the top and rests 50 dp below it; applyDimension turns the
        // dp value into pixels, 150 px at a density of 3.
        mSwipeRefreshWidget_baoming_quanbu.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));// 刷新的位置
        mSwipeRefreshWidget_baoming_quanbu.setSize(SwipeRefreshLayout.DEFAULT);// 刷新的大小
        
        // Routes this list's pull-to-refresh and load-more to onRefresh and onUpLoad of this
        // activity.
        listview_baoming_quanbu.setOnRefreshAndLoadListener(mSwipeRefreshWidget_baoming_quanbu, this);
        listview_baoming_quanbu.setHasFixedSize(true);
		
		// 项目列表
        mLayoutManager_baoming_quanbu = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        listview_baoming_quanbu.setLayoutManager(mLayoutManager_baoming_quanbu);
        listview_baoming_quanbu.setItemAnimator(new DefaultItemAnimator());
        // Returning true consumes the touch, so the list ignores touches while its refreshing flag
        // is set.
        listview_baoming_quanbu.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 设置刷新的时候禁止listview的触屏事件
                return mIsRefreshing_baoming_quanbu;
            }
        });
        
        //比赛
		mSwipeRefreshWidget_baoming_bisai = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget_baoming_bisai);
		listview_baoming_bisai = (SwipeRecyclerView)findViewById(R.id.listview_baoming_bisai);
        
		mSwipeRefreshWidget_baoming_bisai.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4); // 刷新的颜色
        mSwipeRefreshWidget_baoming_bisai.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));// 刷新的位置
        mSwipeRefreshWidget_baoming_bisai.setSize(SwipeRefreshLayout.DEFAULT);// 刷新的大小
        
        listview_baoming_bisai.setOnRefreshAndLoadListener(mSwipeRefreshWidget_baoming_bisai, this);
        listview_baoming_bisai.setHasFixedSize(true);
		
		// 项目列表
        mLayoutManager_baoming_bisai = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        listview_baoming_bisai.setLayoutManager(mLayoutManager_baoming_bisai);
        listview_baoming_bisai.setItemAnimator(new DefaultItemAnimator());
        listview_baoming_bisai.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 设置刷新的时候禁止listview的触屏事件
                return mIsRefreshing_baoming_bisai;
            }
        });
        
        //活动
		mSwipeRefreshWidget_baoming_huodong = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget_baoming_huodong);
		listview_baoming_huodong = (SwipeRecyclerView)findViewById(R.id.listview_baoming_huodong);
        
		mSwipeRefreshWidget_baoming_huodong.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4); // 刷新的颜色
        mSwipeRefreshWidget_baoming_huodong.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));// 刷新的位置
        mSwipeRefreshWidget_baoming_huodong.setSize(SwipeRefreshLayout.DEFAULT);// 刷新的大小
        
        listview_baoming_huodong.setOnRefreshAndLoadListener(mSwipeRefreshWidget_baoming_huodong, this);
        listview_baoming_huodong.setHasFixedSize(true);
		
		// 项目列表
        mLayoutManager_baoming_huodong = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
        listview_baoming_huodong.setLayoutManager(mLayoutManager_baoming_huodong);
        listview_baoming_huodong.setItemAnimator(new DefaultItemAnimator());
        listview_baoming_huodong.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 设置刷新的时候禁止listview的触屏事件
                return mIsRefreshing_baoming_huodong;
            }
        });
        
      /////////////////////////////////////////////////////////////////////////////////////////////////

        //发现布局
        layout_faxian_quanbu = (LinearLayout)findViewById(R.id.layout_faxian_quanbu);
        layout_faxian_zuixin = (LinearLayout)findViewById(R.id.layout_faxian_zuixin);
        layout_faxian_remen = (LinearLayout)findViewById(R.id.layout_faxian_remen);
        
        
        tv_faxian_quanbu = (TextView)findViewById(R.id.tv_faxian_quanbu);
        tv_faxian_zuixin = (TextView)findViewById(R.id.tv_faxian_zuixin);
        tv_faxian_remen = (TextView)findViewById(R.id.tv_faxian_remen);
        
        img_faxian_quanbu = findViewById(R.id.img_faxian_quanbu);
        img_faxian_zuixin = findViewById(R.id.img_faxian_zuixin);
        img_faxian_remen = findViewById(R.id.img_faxian_remen);
        
        layout_faxian_quanbu.setOnClickListener(this);
        layout_faxian_zuixin.setOnClickListener(this);
        layout_faxian_remen.setOnClickListener(this);
        
        // The faxian pager's adapter is attached later by setView_faxian_content.
        viewpager_faxian = (ViewPager)findViewById(R.id.viewpager_faxian);
        
        
       ////////////////////////////////////////////////////////////////////////////////////////////////////
        
        //资讯布局
        scrollview_zixun_type = (HorizontalScrollView)findViewById(R.id.scrollview_zixun_type);
        layout_zixun_type = (LinearLayout)findViewById(R.id.layout_zixun_type);
        // The zixun pager's adapter is attached by createView_zixun_top once categories arrive.
        viewpager_zixun = (ViewPager)findViewById(R.id.viewpager_zixun);
        
      //我的
        
    		mSwipeRefreshWidget_myinfocenter = (SwipeRefreshLayout)findViewById(R.id.swipe_refresh_widget_myinfocenter);
    		listview_myinfocenter = (SwipeRecyclerView)findViewById(R.id.listview_myinfocenter);
            
    		mSwipeRefreshWidget_myinfocenter.setColorSchemeResources(R.color.color1, R.color.color2, R.color.color3, R.color.color4); // 刷新的颜色
            mSwipeRefreshWidget_myinfocenter.setProgressViewOffset(true, -50, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics()));// 刷新的位置
            mSwipeRefreshWidget_myinfocenter.setSize(SwipeRefreshLayout.DEFAULT);// 刷新的大小
            
            listview_myinfocenter.setOnRefreshAndLoadListener(mSwipeRefreshWidget_myinfocenter, this);
            listview_myinfocenter.setHasFixedSize(true);
    		
    		// 项目列表
            mLayoutManager_myinfocenter = new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL,false);
            listview_myinfocenter.setLayoutManager(mLayoutManager_myinfocenter);
            listview_myinfocenter.setItemAnimator(new DefaultItemAnimator());
            // Pull-to-refresh is off for the me list; it refreshes through the tab-4 click and
            // onRestart.
            mSwipeRefreshWidget_myinfocenter.setEnabled(false);
            listview_myinfocenter.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 设置刷新的时候禁止listview的触屏事件
                    return mIsRefreshing_myinfocenter;
                }
            });
            
        /////////////////////////////////////////////////////////////////////////////////////////////////
        
            layout_userinfo_unlogin = (LinearLayout)findViewById(R.id.layout_userinfo_unlogin);
            tv_unlogin = (TextView)findViewById(R.id.tv_unlogin);
            // The logged-out panel's button opens login directly.
            tv_unlogin.setOnClickListener(this);
            
            // The push banner starts in whatever state the layout gives it; ShowPushView makes it
            // visible.
            layout_push = (LinearLayout)findViewById(R.id.layout_push);
            layout_push_content = (LinearLayout)findViewById(R.id.layout_push_content);
            tv_push_title = (TextView)findViewById(R.id.tv_push_title);
            tv_push_content = (TextView)findViewById(R.id.tv_push_content);
	}
      
	//显示布局
	private void ShowLayout() {
		// Shows only the page for index and switches each bottom icon between its two drawables
		// (suffix 2 for the active tab, 1 otherwise) with matching label colors. An index outside
		// 1 to 4 changes nothing.
		if(index==1) {
			layout_first.setVisibility(View.VISIBLE);
			layout_second.setVisibility(View.GONE);
			layout_third.setVisibility(View.GONE);
			layout_forth.setVisibility(View.GONE);
			
			img_bottom_1.setImageResource(R.drawable.main_bottom_12);
			img_bottom_2.setImageResource(R.drawable.main_bottom_21);
			img_bottom_3.setImageResource(R.drawable.main_bottom_31);
			img_bottom_4.setImageResource(R.drawable.main_bottom_41);
			
			tv_bottom_1.setTextColor(getResources().getColor(R.color.bottom_color_on));
			tv_bottom_2.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_3.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_4.setTextColor(getResources().getColor(R.color.bottom_color_off));
		} else if(index==2) {
			layout_first.setVisibility(View.GONE);
			layout_second.setVisibility(View.VISIBLE);
			layout_third.setVisibility(View.GONE);
			layout_forth.setVisibility(View.GONE);
			
			img_bottom_1.setImageResource(R.drawable.main_bottom_11);
			img_bottom_2.setImageResource(R.drawable.main_bottom_22);
			img_bottom_3.setImageResource(R.drawable.main_bottom_31);
			img_bottom_4.setImageResource(R.drawable.main_bottom_41);
			
			tv_bottom_1.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_2.setTextColor(getResources().getColor(R.color.bottom_color_on));
			tv_bottom_3.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_4.setTextColor(getResources().getColor(R.color.bottom_color_off));
		} else if(index==3) {
			layout_first.setVisibility(View.GONE);
			layout_second.setVisibility(View.GONE);
			layout_third.setVisibility(View.VISIBLE);
			layout_forth.setVisibility(View.GONE);
			
			img_bottom_1.setImageResource(R.drawable.main_bottom_11);
			img_bottom_2.setImageResource(R.drawable.main_bottom_21);
			img_bottom_3.setImageResource(R.drawable.main_bottom_32);
			img_bottom_4.setImageResource(R.drawable.main_bottom_41);
			
			tv_bottom_1.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_2.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_3.setTextColor(getResources().getColor(R.color.bottom_color_on));
			tv_bottom_4.setTextColor(getResources().getColor(R.color.bottom_color_off));
		} else if(index==4) {
			layout_first.setVisibility(View.GONE);
			layout_second.setVisibility(View.GONE);
			layout_third.setVisibility(View.GONE);
			layout_forth.setVisibility(View.VISIBLE);
			
			img_bottom_1.setImageResource(R.drawable.main_bottom_11);
			img_bottom_2.setImageResource(R.drawable.main_bottom_21);
			img_bottom_3.setImageResource(R.drawable.main_bottom_31);
			img_bottom_4.setImageResource(R.drawable.main_bottom_42);
			
			tv_bottom_1.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_2.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_3.setTextColor(getResources().getColor(R.color.bottom_color_off));
			tv_bottom_4.setTextColor(getResources().getColor(R.color.bottom_color_on));
		
		}
	}
	
	//顶部图标操作
	private void setView_top() {
		// Tabs 1 to 3 share one top bar: logo shown and both icons invisible, so they still take
		// their space; tab 4 shows the settings icon on the right and removes the logo, and
		// onClick then opens settings or login from layout_top_right.
		if(index==1) {
			layout_top_left.setVisibility(View.VISIBLE);
			layout_top_right.setVisibility(View.VISIBLE);
			img_top_left.setVisibility(View.INVISIBLE);
			img_top_right.setVisibility(View.INVISIBLE);
			img_logo.setVisibility(View.VISIBLE);
		} else if(index==2) {
			layout_top_left.setVisibility(View.VISIBLE);
			layout_top_right.setVisibility(View.VISIBLE);
			img_top_left.setVisibility(View.INVISIBLE);
			img_top_right.setVisibility(View.INVISIBLE);
			img_logo.setVisibility(View.VISIBLE);
		} else if(index==3) {
			layout_top_left.setVisibility(View.VISIBLE);
			layout_top_right.setVisibility(View.VISIBLE);
			img_top_left.setVisibility(View.INVISIBLE);
			img_top_right.setVisibility(View.INVISIBLE);
			img_logo.setVisibility(View.VISIBLE);
		} else if(index==4) {
			layout_top_left.setVisibility(View.VISIBLE);
			layout_top_right.setVisibility(View.VISIBLE);
			img_top_left.setVisibility(View.INVISIBLE);
			img_top_right.setVisibility(View.VISIBLE);
			img_top_right.setImageResource(R.drawable.main_top_setting);
			img_logo.setVisibility(View.GONE);
		}
	}
	
	//我的数据操作
	private void setView_me() {
		// Fills the me header. Logged out shows the default head, a login prompt and the login
		// panel and hides the list; logged in hides the panel, loads the avatar with a circle
		// transform and shows truename, falling back to mobile when truename is empty.
		if(token==null||token.equals("")) {
			img_user_head.setImageResource(R.drawable.me_default_head);
			tv_username.setText("点击登录后可查看更多");
			tv_update_userinfo.setVisibility(View.GONE);
			mSwipeRefreshWidget_myinfocenter.setVisibility(View.GONE);
			layout_userinfo_unlogin.setVisibility(View.VISIBLE);
		} else {
			mSwipeRefreshWidget_myinfocenter.setVisibility(View.VISIBLE);
			layout_userinfo_unlogin.setVisibility(View.GONE);
			tv_update_userinfo.setVisibility(View.GONE);
			
			String avatar = sp.getString("avatar", ""); //会员头像
			// With no stored avatar Picasso is skipped and the view keeps its current image.
			if(!avatar.equals("")) {
				Picasso.with(Activity_Main.this).load(avatar).placeholder(R.drawable.me_default_head).transform(new CircleTransform()).into(img_user_head);
			}
			
			if(sp.getString("truename", "").equals("")) {
				tv_username.setText(sp.getString("mobile", ""));
			} else {
				tv_username.setText(sp.getString("truename", ""));
			}
		}
	}
	
	//我的提示未读消息
	private void setView_not_read() {
		
		// Both counts come from preferences, so this shows the last saved values even before the
		// count requests finish. For 2 notices and 3 articles the header badge shows 5, the xiaoxi
		// badge 2 and the guanzhu badge 3.
		int temp_tongzhi_not_read = sp.getInt("tongzhi_not_read", 0);
		int temp_wenzhang_not_read = sp.getInt("wenzhang_not_read", 0);
		
		if(temp_tongzhi_not_read+temp_wenzhang_not_read>0) {
			tv_notice_tishi.setVisibility(View.VISIBLE);
			tv_notice_tishi.setText(String.valueOf(temp_tongzhi_not_read+temp_wenzhang_not_read));
		} else {
			tv_notice_tishi.setVisibility(View.GONE);
		}
		
		if(temp_tongzhi_not_read>0) {
			tv_me_xiaoxi_count.setVisibility(View.VISIBLE);
			tv_me_xiaoxi_count.setText(String.valueOf(temp_tongzhi_not_read));
		} else {
			tv_me_xiaoxi_count.setVisibility(View.GONE);
		}
		
		if(temp_wenzhang_not_read>0) {
			tv_me_guanzhu_count.setVisibility(View.VISIBLE);
			tv_me_guanzhu_count.setText(String.valueOf(temp_wenzhang_not_read));
		} else {
			tv_me_guanzhu_count.setVisibility(View.GONE);
		}
	}
	
	//发现项目数据操作
	private void setView_faxian() {
		// Colors the faxian sub-tab matching index_faxian (1 to 3) red and shows its underline;
		// called from sub-tab clicks, the first-tab click and the pager's finishUpdate.
		if(index_faxian==1) {
			tv_faxian_quanbu.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_faxian_zuixin.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_faxian_remen.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_faxian_quanbu.setVisibility(View.VISIBLE);
			img_faxian_zuixin.setVisibility(View.GONE);
			img_faxian_remen.setVisibility(View.GONE);
			
		} else if(index_faxian==2) {
			tv_faxian_quanbu.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_faxian_zuixin.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_faxian_remen.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_faxian_quanbu.setVisibility(View.GONE);
			img_faxian_zuixin.setVisibility(View.VISIBLE);
			img_faxian_remen.setVisibility(View.GONE);
			
		} else if(index_faxian==3) {
			tv_faxian_quanbu.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_faxian_zuixin.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_faxian_remen.setTextColor(getResources().getColor(R.color.textcolor_red));
			
			img_faxian_quanbu.setVisibility(View.GONE);
			img_faxian_zuixin.setVisibility(View.GONE);
			img_faxian_remen.setVisibility(View.VISIBLE);
			
		}
	}
	
	//发现项目内容操作
	private void setView_faxian_content() {
		// Builds the three faxian fragments and the pager adapter only on the first call; later
		// visits to tab 1 leave the existing pages and their state alone. The add order fixes page
		// 0, 1 and 2 to index_faxian 1, 2 and 3.
		if(fragmentList_faxian==null||fragmentList_faxian.size()<=0) {
			//创建发现页
			
		    	fragmentList_faxian = new ArrayList<Fragment>();
		    	
		    	Fragment_FaXian_All fragment_all = new Fragment_FaXian_All(this, token);
		    	fragmentList_faxian.add(fragment_all);
		    	
		    	Fragment_FaXian_ZuiXin fragment_zuixin = new Fragment_FaXian_ZuiXin(this, token);
		    	fragmentList_faxian.add(fragment_zuixin);
		    	
		    	Fragment_FaXian_ReMen fragment_remen = new Fragment_FaXian_ReMen(this, token);
		    	fragmentList_faxian.add(fragment_remen);
		   
		    	//将适配器付给viewpager
				viewpager_faxian.setAdapter(new MyFrageStatePagerAdapter_FaXian(getSupportFragmentManager()));
				// A limit equal to the page count, 3, keeps every faxian fragment alive while
				// swiping.
				viewpager_faxian.setOffscreenPageLimit(fragmentList_faxian.size());
			
		}
	}
	
	
	//比赛数据操作
	private void setView_baoming() {
		// Highlights the chosen sub-tab and shows its data container; the handler or QueryHuoDong
		// then decides between that container and the shared empty view.
		if(index_baoming==1) {
			tv_baoming_quanbu.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_baoming_bisai.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_baoming_huodong.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_baoming_quanbu.setVisibility(View.VISIBLE);
			img_baoming_bisai.setVisibility(View.GONE);
			img_baoming_huodong.setVisibility(View.GONE);
			
			layout_baoming_quanbu_data.setVisibility(View.VISIBLE);
			layout_baoming_bisai_data.setVisibility(View.GONE);
			layout_baoming_huodong_data.setVisibility(View.GONE);
		} else if(index_baoming==2) {
			tv_baoming_quanbu.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_baoming_bisai.setTextColor(getResources().getColor(R.color.textcolor_red));
			tv_baoming_huodong.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			
			img_baoming_quanbu.setVisibility(View.GONE);
			img_baoming_bisai.setVisibility(View.VISIBLE);
			img_baoming_huodong.setVisibility(View.GONE);
			
			layout_baoming_quanbu_data.setVisibility(View.GONE);
			layout_baoming_bisai_data.setVisibility(View.VISIBLE);
			layout_baoming_huodong_data.setVisibility(View.GONE);
		} else if(index_baoming==3) {
			tv_baoming_quanbu.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_baoming_bisai.setTextColor(getResources().getColor(R.color.textcolor_baoming));
			tv_baoming_huodong.setTextColor(getResources().getColor(R.color.textcolor_red));
			
			img_baoming_quanbu.setVisibility(View.GONE);
			img_baoming_bisai.setVisibility(View.GONE);
			img_baoming_huodong.setVisibility(View.VISIBLE);
			
			layout_baoming_quanbu_data.setVisibility(View.GONE);
			layout_baoming_bisai_data.setVisibility(View.GONE);
			layout_baoming_huodong_data.setVisibility(View.VISIBLE);
		}
	}
	
    //大赛信息赋值操作
	private void setView_baoming_data() {
		// Creates the adapter for the current sub-tab on first use, otherwise notifies it so it
		// rebinds from the re-split vectors; called after a follow change.
		if(index_baoming==1) {
			if(huodongAdapter_quanbu==null) {
				huodongAdapter_quanbu = new HuoDongAdapter();
				listview_baoming_quanbu.setAdapter(huodongAdapter_quanbu);
			} else {
				huodongAdapter_quanbu.notifyDataSetChanged();
			}
		} else if(index_baoming==2) {
			if(huodongAdapter_bisai==null) {
				huodongAdapter_bisai = new HuoDongAdapter();
				listview_baoming_bisai.setAdapter(huodongAdapter_bisai);
			} else {
				huodongAdapter_bisai.notifyDataSetChanged();
			}
		} else if(index_baoming==3) {
			if(huodongAdapter_huodong==null) {
				huodongAdapter_huodong = new HuoDongAdapter();
				listview_baoming_huodong.setAdapter(huodongAdapter_huodong);
			} else {
				huodongAdapter_huodong.notifyDataSetChanged();
			}
		}
	}
	
   //初始化列表数据
	private void initHuoDongData(Vector<HuoDongInfo> dataVec) {
		
		// Keeps dataVec as the full list and rebuilds the two filtered vectors from it, preserving
		// order. For modelTypes [1, 2, 3, 2] bisai gets the two type-2 items and huodong the one
		// type-1 item; the type-3 item appears only in the full list. dataVec must not be null.
		huodongInfoVec_quanbu = dataVec;
		
		//赋值比赛
		huodongInfoVec_bisai = new Vector<HuoDongInfo>();
		for(int i=0;i<dataVec.size();i++) {
			HuoDongInfo model = dataVec.get(i);
				if(model.modelType==2) {
					huodongInfoVec_bisai.add(model);
				}
		}
		
		//赋值活动
		huodongInfoVec_huodong = new Vector<HuoDongInfo>();
		for(int i=0;i<dataVec.size();i++) {
			HuoDongInfo model = dataVec.get(i);
				if(model.modelType==1) {
					huodongInfoVec_huodong.add(model);
				}
		}
		
	}
	
	/**
	 * Marks the tab whose category id equals id red with its underline and resets every other tab;
	 * relies on each category's view_top having been set by createView_zixun_top.
	 */
	private void setView_zixun(int id) {
		for(int i=0;i<artClassTypeVec.size();i++) {
			ArtClassType model = artClassTypeVec.get(i);
			TextView tv_type = (TextView)model.view_top.findViewById(R.id.tv_type);
			View img_type = model.view_top.findViewById(R.id.img_type);
			
			if(model.id==id) {
				tv_type.setTextColor(getResources().getColor(R.color.textcolor_red));
				img_type.setVisibility(View.VISIBLE);
			} else {
				tv_type.setTextColor(getResources().getColor(R.color.textcolor_black));
				img_type.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Rebuilds the category strip and zixun pager from artClassTypeVec: one Fragment_ZiXun and one
	 * inflated tab per category, with the tab position stored as its tag so a tap can scroll the
	 * strip and move the pager to the same index.
	 */
	private void createView_zixun_top() {
		 //开始创建资讯页数
		//开始创建list项目
		
	     	fragmentList_zixun = new ArrayList<Fragment>();
	    
	     	// Clears tabs from an earlier build so a repeated call does not append duplicates.
	     	layout_zixun_type.removeAllViewsInLayout();
	    	
	    	// Scroll step per tab, from DoubleUtils.div of ScreenWidth by 4; tapping tab 3 scrolls
	    	// to three of these steps, whatever the actual tab width.
	    	final int temp_width = (int)DoubleUtils.div(ScreenWidth, 4);
	    	
	    	if(artClassTypeVec!=null&&artClassTypeVec.size()>0) {
	    		for(int i=0;i<artClassTypeVec.size();i++) {
	        		 final ArtClassType model = artClassTypeVec.get(i);
	        		 
	        		 //创建资讯fragment
	        		 Fragment_ZiXun fragment = new Fragment_ZiXun(Activity_Main.this,token, model);
	        		 fragmentList_zixun.add(fragment);
	        		 
	        		 //顶部View
	        		 View view = LayoutInflater.from(Activity_Main.this).inflate(R.layout.item_zixun_top, null);
	        		 
	        		 LinearLayout layout_type = (LinearLayout)view.findViewById(R.id.layout_type);
	        		 final TextView tv_type = (TextView)view.findViewById(R.id.tv_type);
	        		 final View img_type = view.findViewById(R.id.img_type);
	        		 
	        		 layout_type.setTag(i);
	        		 
	        		 // Tab width depends on the number of categories: two share the screen in
	        		 // halves, three in thirds, four or more take the quarter step each so the
	        		 // strip scrolls. A single category would keep wrap_content.
	        		 if(artClassTypeVec.size()==2) {
	        			 int width = (int)DoubleUtils.div(ScreenWidth, 2);
	        			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
	            		 params.width = width;
	            		 layout_type.setLayoutParams(params);
	        		 } else if(artClassTypeVec.size()==3) {
	        			 int width = (int)DoubleUtils.div(ScreenWidth, 3);
	        			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
	            		 params.width = width;
	            		 layout_type.setLayoutParams(params);
	        		 } 
	        		 
	        		 if(artClassTypeVec.size()>=4) {
	        			 int width = (int)DoubleUtils.div(ScreenWidth, 4);
	        			 LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT); 
	            		 params.width = width;
	            		 layout_type.setLayoutParams(params);
	        		 }
	        		 
	        		 tv_type.setText(model.name);
	        		 tv_type.setTag(model.id);
	        		 
	        		 // setView_zixun later searches this view for the label and underline.
	        		 model.view_top = view;
	        		 
	        		 layout_type.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							setView_zixun(model.id);
							
							// The tag is the Integer position set above; it gives both the scroll
							// offset and the pager page.
							int temp = Integer.parseInt(String.valueOf(v.getTag()));
							scrollview_zixun_type.smoothScrollTo(temp_width*temp, 0);
							viewpager_zixun.setCurrentItem(temp);
						}
					});
	        		 
	        		 layout_zixun_type.addView(view);
	        	} 
	    		 
	    		 // Id 0 is the prepended "全部" entry, so it starts selected, matching pager page 0.
	    		 setView_zixun(0);
	    		 
	    		//将适配器付给viewpager
	    		viewpager_zixun.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
	    		// Keeps every category's fragment alive; with five categories the limit is five.
	    		viewpager_zixun.setOffscreenPageLimit(artClassTypeVec.size());
	    	}
	    	
	}
	
	//处理启动页
	private void OperateGuideImage(final GuideImageInfo model) {
		// Stores the guide image as Base64 in the "first_screen" preference, or an empty string
		// when the URL is empty or the download fails or returns no bytes. The download runs on
		// its own thread and posts nothing back to the handler.
		if(model.imgurl.equals("")) {
			editor = sp.edit();
			editor.putString("first_screen", "");
			editor.commit();
		} else {
			new Thread(new Runnable() { 
				@Override
				public void run() { 
					byte[] data = null; 
					try {
						data = ImageService.getImage(model.imgurl);
					} catch (IOException e) {
						// A failed download leaves data null, which the empty-data branch below
						// handles.
						e.printStackTrace();
					}
					
					if(data==null||data.length==0){
						editor = sp.edit();
						editor.putString("first_screen", "");
						editor.commit();
					} else {
						// Base64.DEFAULT wraps the output into lines; the stored string is exactly
						// what encodeToString returns.
						String data_base64 = Base64.encodeToString(data, Base64.DEFAULT);
						
						editor = sp.edit();
						editor.putString("first_screen", data_base64);
						editor.commit();
					}
				}
			}).start();
		}
	}
	
	//获取大赛列表
	private void QueryHuoDong() {
		// Flash types 1 and 2 reuse a non-empty cached list and only refresh the current sub-tab;
		// with nothing cached they fetch, showing the loading dialog only for type 1. Any other
		// type, such as 4 from pull-to-refresh, always fetches. Success stores the list and posts
		// 100; failure posts 999 with the description.
		if(flash_type_baoming==1||flash_type_baoming==2) {
			if(huodongInfoVec_quanbu!=null&&huodongInfoVec_quanbu.size()>0) {
				
				if(index_baoming==1) {
					 if(huodongInfoVec_quanbu!=null&&huodongInfoVec_quanbu.size()>0) {
						 layout_baoming_quanbu_data.setVisibility(View.VISIBLE);
						 layout_baoming_noinfo.setVisibility(View.GONE);
						 
						if(huodongAdapter_quanbu==null) {
							huodongAdapter_quanbu = new HuoDongAdapter();
							listview_baoming_quanbu.setAdapter(huodongAdapter_quanbu);
						} else {
							huodongAdapter_quanbu.notifyDataSetChanged();
						}
					 } else {
						 layout_baoming_quanbu_data.setVisibility(View.GONE);
						 layout_baoming_noinfo.setVisibility(View.VISIBLE);
					 }
				
			} else if(index_baoming==2) {
				 
	 			// A filtered sub-list can be empty even when the full list is not; then the shared
	 			// empty view shows.
	 			if(huodongInfoVec_bisai!=null&&huodongInfoVec_bisai.size()>0) {
						 layout_baoming_bisai_data.setVisibility(View.VISIBLE);
						 layout_baoming_noinfo.setVisibility(View.GONE);
						 
						if(huodongAdapter_bisai==null) {
							huodongAdapter_bisai = new HuoDongAdapter();
							listview_baoming_bisai.setAdapter(huodongAdapter_bisai);
						} else {
							huodongAdapter_bisai.notifyDataSetChanged();
						}
					 } else {
						 layout_baoming_bisai_data.setVisibility(View.GONE);
						 layout_baoming_noinfo.setVisibility(View.VISIBLE);
					 }
				
			} else if(index_baoming==3) {
				
				if(huodongInfoVec_huodong!=null&&huodongInfoVec_huodong.size()>0) {
						 layout_baoming_huodong_data.setVisibility(View.VISIBLE);
						 layout_baoming_noinfo.setVisibility(View.GONE);
						 
						if(huodongAdapter_huodong==null) {
							huodongAdapter_huodong = new HuoDongAdapter();
							listview_baoming_huodong.setAdapter(huodongAdapter_huodong);
						} else {
							huodongAdapter_huodong.notifyDataSetChanged();
						}
					 } else {
						 layout_baoming_huodong_data.setVisibility(View.GONE);
						 layout_baoming_noinfo.setVisibility(View.VISIBLE);
					 }
				
			}
					
			} else {
				// Type 2 with nothing cached fetches silently, without the dialog.
				if(flash_type_baoming==1) { //首次加载弹出提示框
					 if(dialog_load!=null) {
						  dialog_load.create().show();
					 }
				}
				
				new Thread(new Runnable() {
					@Override
					public void run() {
					      Message  message = new  Message();
					      
					      ResultPacket resultPacket = new ResultPacket();
					      Request_QueryHuoDong request = new Request_QueryHuoDong(Activity_Main.this,token);
					      resultPacket = request.DealProcess();
					      
					      if(!resultPacket.getIsError()) {
					    	  Thread.currentThread().interrupt(); 
					    		 message.what = 100;
					    		 // The list is stored before sendMessage so handler code 100 reads
					    		 // the new data.
					    		 huodongInfoVec_quanbu = request.huoDongInfoVec;
					    		 handler.sendMessage(message);
					      } else {
					    	  Thread.currentThread().interrupt();
					    	  message = new Message();
				    		  message.what = 999;
				    		  message.obj = resultPacket.getDescription();
				    		  handler.sendMessage(message);
					      } 
					}
				}).start();
			}
		}else {
			// This branch matches the fetch above but never shows the dialog.
			new Thread(new Runnable() {
				@Override
				public void run() {
				      Message  message = new  Message();
				      
				      ResultPacket resultPacket = new ResultPacket();
				      Request_QueryHuoDong request = new Request_QueryHuoDong(Activity_Main.this,token);
				      resultPacket = request.DealProcess();
				      
				      if(!resultPacket.getIsError()) {
				    	  Thread.currentThread().interrupt(); 
				    		 message.what = 100;
				    		 huodongInfoVec_quanbu = request.huoDongInfoVec;
				    		 handler.sendMessage(message);
				      } else {
				    	  Thread.currentThread().interrupt();
				    	  message = new Message();
			    		  message.what = 999;
			    		  message.obj = resultPacket.getDescription();
			    		  handler.sendMessage(message);
				      } 
				}
			}).start();
		}
	}
	
	
	//大赛收藏
	private void HuoDongFav(final int huodongId) {
		//弹出对话框
		 if(dialog_load_2!=null) {
			  dialog_load_2.create().show();
		 }
		 
		// Shows the small loading dialog and sends the follow request on a worker; success posts
		// 200 with the id so the handler sets isAttention to 1, failure posts 999.
		new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_HuoDong_Fav request = new Request_HuoDong_Fav(Activity_Main.this,token,huodongId);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 200;
			    		 // The id travels as a boxed Integer in msg.obj.
			    		 message.obj = huodongId;
			    		 handler.sendMessage(message);
			      } else {
			    	  Thread.currentThread().interrupt();
			    	  message = new Message();
		    		  message.what = 999;
		    		  message.obj = resultPacket.getDescription();
		    		  handler.sendMessage(message);
			      } 
			}
		}).start();

	}
	
	//大赛取消收藏
	private void HuoDongUnFav(final int huodongId) {
		//弹出对话框
		if(dialog_load_2!=null) {
			  dialog_load_2.create().show();
		 }
		 
		// Same as HuoDongFav for unfollowing; success posts 201, after which the handler sets
		// isAttention to 0.
		new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_HuoDong_UnFav request = new Request_HuoDong_UnFav(Activity_Main.this,token,huodongId);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 201;
			    		 message.obj = huodongId;
			    		 handler.sendMessage(message);
			      } else {
			    	  Thread.currentThread().interrupt();
			    	  message = new Message();
		    		  message.what = 999;
		    		  message.obj = resultPacket.getDescription();
		    		  handler.sendMessage(message);
			      } 
			}
		}).start();
	}
	
	//获取平台资讯分类
	private void QueryArtClassType() {
		// Requests categories only while none are cached; success stores them and posts 600, which
		// prepends "全部" and builds the strip and pager. Opening tab 3 again after a success makes
		// no request.
		if(artClassTypeVec==null||artClassTypeVec.size()<=0) {
			new Thread(new Runnable() {
				@Override
				public void run() {
				      Message  message = new  Message();
				      
				      ResultPacket resultPacket = new ResultPacket();
				      Request_QueryArtClassType request = new Request_QueryArtClassType(Activity_Main.this,token);
				      resultPacket = request.DealProcess();
				      
				      if(!resultPacket.getIsError()) {
				    	  Thread.currentThread().interrupt(); 
				    		 message.what = 600;
				    		 // Stored before sendMessage because handler code 600 reads and
				    		 // extends this vector.
				    		 artClassTypeVec = request.artClassTypeVec;
				    		 
				    		 handler.sendMessage(message);
				      } else {
				    	  Thread.currentThread().interrupt();
				    	  message = new Message();
			    		  message.what = 999;
			    		  message.obj = resultPacket.getDescription();
			    		  handler.sendMessage(message);
				      } 
				}
			}).start();
		} 
	}
	
	//获取平台资讯列表 所有分类
	private void QueryZiXun_All(final ArtClassType model) {
		// For flash types 1 and 2 the request is skipped when the model already has aggregated
		// items; otherwise, and for any other type, a worker fetches, stores the result on the
		// model and posts 700 with the model as msg.obj. The dialog appears only for type 1 with
		// an empty cache.
		if(model.flash_type==1||model.flash_type==2) {
			if(model.zixunInfo_AllVec==null||model.zixunInfo_AllVec.size()<=0) {
				 if(model.flash_type==1) { //首次加载弹出提示框
					 if(dialog_load!=null) {
						  dialog_load.create().show();
					 }
				}
				
				new Thread(new Runnable() {
					@Override
					public void run() {
					      Message  message = new  Message();
					      
					      ResultPacket resultPacket = new ResultPacket();
					      Request_QueryZiXun_All request = new Request_QueryZiXun_All(Activity_Main.this,token);
					      resultPacket = request.DealProcess();
					      
					      if(!resultPacket.getIsError()) {
					    	  Thread.currentThread().interrupt(); 
					    		 message.what = 700;
					    		 // Writing onto the model ties the result to its own category, so
					    		 // replies for different categories cannot overwrite each other.
					    		 model.zixunInfo_AllVec = request.vector;
					    		 message.obj = model;
					    		 handler.sendMessage(message);
					      } else {
					    	  Thread.currentThread().interrupt();
					    	  message = new Message();
				    		  message.what = 999;
				    		  message.obj = resultPacket.getDescription();
				    		  handler.sendMessage(message);
					      } 
					}
				}).start();
			} 
		} else {
			// Types 3 and 4 refetch even when items are cached, and without the dialog.
			new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_QueryZiXun_All request = new Request_QueryZiXun_All(Activity_Main.this,token);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 700;
			    		 model.zixunInfo_AllVec = request.vector;
			    		 message.obj = model;
			    		 handler.sendMessage(message);
			      } else {
			    	  Thread.currentThread().interrupt();
			    	  message = new Message();
		    		  message.what = 999;
		    		  message.obj = resultPacket.getDescription();
		    		  handler.sendMessage(message);
			      } 
			}
			}).start();
		}
	}
	
	//获取平台资讯列表 单个分类 
	private void QueryZiXunById(final ArtClassType model) {
		// Same logic as QueryZiXun_All for one category: the request carries model.id, the result
		// lands in zixunInfoVec and the handler code is 800.
		if(model.flash_type==1||model.flash_type==2) {
			if(model.zixunInfoVec==null||model.zixunInfoVec.size()<=0) {
				 if(model.flash_type==1) { //首次加载弹出提示框
					 if(dialog_load!=null) {
						  dialog_load.create().show();
					 }
				}
				
				new Thread(new Runnable() {
					@Override
					public void run() {
					      Message  message = new  Message();
					      
					      ResultPacket resultPacket = new ResultPacket();
					      // model.id selects the category on the server side of the request.
					      Request_QueryZiXunById request = new Request_QueryZiXunById(Activity_Main.this,token,model.id);
					      resultPacket = request.DealProcess();
					      
					      if(!resultPacket.getIsError()) {
					    	  Thread.currentThread().interrupt(); 
					    		 message.what = 800;
					    		 model.zixunInfoVec = request.zixunVec;
					    		 message.obj = model;
					    		 handler.sendMessage(message);
					      } else {
					    	  Thread.currentThread().interrupt();
					    	  message = new Message();
				    		  message.what = 999;
				    		  message.obj = resultPacket.getDescription();
				    		  handler.sendMessage(message);
					      } 
					}
				}).start();
			} 
		} else {
			new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_QueryZiXunById request = new Request_QueryZiXunById(Activity_Main.this,token,model.id);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 800;
			    		 model.zixunInfoVec = request.zixunVec;
			    		 message.obj = model;
			    		 handler.sendMessage(message);
			      } else {
			    	  Thread.currentThread().interrupt();
			    	  message = new Message();
		    		  message.what = 999;
		    		  message.obj = resultPacket.getDescription();
		    		  handler.sendMessage(message);
			      } 
			}
			}).start();
		}
	}
	
	//获取个人中心列表
	private void QueryMyInfoCenter() {
		// Type 1 fetches with the dialog only when nothing is cached, and type 2 makes no request.
		// Types 3 and 4 always fetch without the dialog. The tab-4 click passes 3 when a list is
		// cached and 1 when not, so every visit refetches. Success stores myInfoCenterVec and
		// posts 900.
		if(flash_type_myinfocenter==1||flash_type_myinfocenter==2) {
			if((myInfoCenterVec==null||myInfoCenterVec.size()<=0)&&flash_type_myinfocenter==1) {
				if(dialog_load!=null) {
					  dialog_load.create().show();
				}
				
				new Thread(new Runnable() {
					@Override
					public void run() {
					      Message  message = new  Message();
					      
					      ResultPacket resultPacket = new ResultPacket();
					      Request_QueryMyInfoCenter request = new Request_QueryMyInfoCenter(Activity_Main.this,token);
					      resultPacket = request.DealProcess();
					      
					      if(!resultPacket.getIsError()) {
					    	  Thread.currentThread().interrupt(); 
					    		 message.what = 900;
					    		 myInfoCenterVec = request.vector;
					    		 handler.sendMessage(message);
					      } else {
					    	  Thread.currentThread().interrupt();
					    	  message = new Message();
				    		  message.what = 999;
				    		  message.obj = resultPacket.getDescription();
				    		  handler.sendMessage(message);
					      } 
					}
				}).start();
			}
		} else {
			// Refetch path for types 3 and 4; the handler's code 900 rebuilds the adapter for any
			// of the four types.
			new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_QueryMyInfoCenter request = new Request_QueryMyInfoCenter(Activity_Main.this,token);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 900;
			    		 myInfoCenterVec = request.vector;
			    		 handler.sendMessage(message);
			      } else {
			    	  Thread.currentThread().interrupt();
			    	  message = new Message();
		    		  message.what = 999;
		    		  message.obj = resultPacket.getDescription();
		    		  handler.sendMessage(message);
			      } 
			}
			}).start();
		}
	}
	
	
	//获取未读文章数量
	private void GetArtHasReadNumber() {
		// Stores the server's NotRead value and posts 1000, which saves and shows it; on failure
		// nothing is posted and the last saved count stays on screen.
		new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_GetArtHasReadNumber request = new Request_GetArtHasReadNumber(Activity_Main.this,token);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 1000;
			    		 // Written before sendMessage because code 1000 saves this field.
			    		 wenzhang_not_read = request.NotRead;
			    		 
			    		 handler.sendMessage(message);
			      }  
			}
			}).start();
	}
	
	//获取未读通知数量
	private void GetNoteHasReadNumber() {
		// Same as GetArtHasReadNumber for notices, posting 1100 into tongzhi_not_read.
		new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_GetNoteHasReadNumber request = new Request_GetNoteHasReadNumber(Activity_Main.this,token);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 1100;
			    		 tongzhi_not_read = request.NotRead;
			    		 
			    		 handler.sendMessage(message);
			      }  
			}
			}).start();
	}
	
	//显示引导页
	private void GetGuideImage() {
		// Posts 1200 with the returned GuideImageInfo; failures post nothing and the cached
		// "first_screen" value is left unchanged.
		new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      Request_GetGuideImages request = new Request_GetGuideImages(Activity_Main.this,token);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 1200;
			    		 
			    		 message.obj = request.model;
			    		 
			    		 handler.sendMessage(message);
			      }  
			}
			}).start();
	}
	
	//更新头像
	private void UpdateUserHead() {
		//弹出对话框
		 if(dialog_load_2!=null) {
			  dialog_load_2.create().show();
		 }
		 
		// Uploads pictureData, which setPicToView sets just before calling; success posts 1300
		// with the returned UserInfo, failure posts 999.
		new Thread(new Runnable() {
			@Override
			public void run() {
			      Message  message = new  Message();
			      
			      ResultPacket resultPacket = new ResultPacket();
			      // The token and the Base64 image are both captured when the worker builds the
			      // request.
			      Request_UpdateUserHead request = new Request_UpdateUserHead(Activity_Main.this,token,pictureData);
			      resultPacket = request.DealProcess();
			      
			      if(!resultPacket.getIsError()) {
			    	  Thread.currentThread().interrupt(); 
			    		 message.what = 1300;
			    		 message.obj = request.userInfo;
			    		 
			    		 handler.sendMessage(message);
			      } else {
			    	  Thread.currentThread().interrupt();
			    	  message = new Message();
		    		  message.what = 999;
		    		  message.obj = resultPacket.getDescription();
		    		  handler.sendMessage(message);
			      } 
			}
		}).start();
	}
	
	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Handles clicks wired in initView and the calls made directly from onCreate, onRestart and
	 * MyBroadcastReciver. Bottom items set index and rebuild that tab; sub-tab items set
	 * index_faxian or index_baoming; me entries open login while token is empty.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_top_right:
			// Only tab 4 gives the top-right button an action: login when logged out, settings
			// otherwise.
			if(index==1) {
				
			} else if(index==2) {
				
			} else if(index==3) {
				
			} else if(index==4) {
				//开始判断是否登录
				 if(token==null||token.equals("")) {
					 Intent intent = new Intent();
					 intent.setClass(Activity_Main.this, Activity_Login.class);
					 startActivity(intent);
				 } else {
					 Intent intent = new Intent();
					 intent.setClass(Activity_Main.this, Activity_Setting.class);
					 startActivity(intent);
				 }
			}
			break;
			
		case R.id.layout_bottom_item1: //首页
				index = 1;
				
				ShowLayout();
				setView_top();
				setView_faxian();
				// Builds the faxian pager on the first visit only.
				setView_faxian_content();
			break;
		case R.id.layout_bottom_item3: //资讯
			index = 3;
			
			ShowLayout();
	    	setView_top();
	    	// Loads categories on the first visit; the strip and pager appear when code 600
	    	// arrives.
	    	QueryArtClassType();
			break;
		case R.id.layout_bottom_item2: //大赛
			index = 2;
			
			ShowLayout();
	    	setView_top();
	    	setView_baoming();
	    	// flash_type_baoming is left unchanged here, so the first visit (type 1) shows the
	    	// dialog and later visits reuse the cached list.
	    	QueryHuoDong(); //查询大赛列表
			break;
		case R.id.layout_bottom_item4: //我的
			index = 4;
			
			ShowLayout();
			setView_top();
	    	setView_me();
	    	
	    	//获取个人中心消息列表
	    	if(myInfoCenterVec!=null&&myInfoCenterVec.size()>0) {
	    		// 3 means a list is already shown, so fetch without the dialog; 1 means first load
	    		// with the dialog.
	    		flash_type_myinfocenter = 3;
	    	} else {
	    		flash_type_myinfocenter = 1;
	    	}
	    	
	    	if(token!=null&&!token.equals("")) {
	    		QueryMyInfoCenter();
	    	} else {
	    		// Logged out: an empty list and a hidden container, so a later login starts again
	    		// with a first load.
	    		myInfoCenterVec = new Vector<MyInfoCenter>();
	    		mSwipeRefreshWidget_myinfocenter.setVisibility(View.GONE);
	    	}
	    	
			break;
		case R.id.layout_faxian_quanbu:
			index_faxian = 1;
			setView_faxian();
			
			// Pager positions are 0-based while index_faxian runs from 1 to 3.
			viewpager_faxian.setCurrentItem(index_faxian-1);
			break;	
		case R.id.layout_faxian_zuixin:
			index_faxian = 2;
			setView_faxian();
			
			viewpager_faxian.setCurrentItem(index_faxian-1);
			break;		
		case R.id.layout_faxian_remen:
			index_faxian = 3;
			setView_faxian();
			
			viewpager_faxian.setCurrentItem(index_faxian-1);
			break;
			
		case R.id.layout_baoming_quanbu:
			index_baoming = 1;
			setView_baoming();
			
			// Type 2 switches to cached data when there is any, otherwise fetches without the
			// dialog.
			flash_type_baoming = 2;
			QueryHuoDong();
			break;	
		case R.id.layout_baoming_bisai:
			index_baoming = 2;
			setView_baoming();
			
			flash_type_baoming = 2;
			QueryHuoDong();
			break;	
		case R.id.layout_baoming_huodong:
			index_baoming = 3;
			setView_baoming();
			
			flash_type_baoming = 2;
			QueryHuoDong();
			break;
			
		case R.id.img_user_head:
			//选择头像
			 if(token==null||token.equals("")) {
				 Intent intent = new Intent();
				 intent.setClass(Activity_Main.this, Activity_Login.class);
				 startActivity(intent);
			 } else {
				 Intent intent = new Intent(Activity_Main.this, MultiImageSelectorActivity.class);
				 // The picked path returns in onActivityResult under REQUEST_IMAGE and goes on to
				 // cropping.
				 startActivityForResult(intent, REQUEST_IMAGE);
			 }
			break;
			
		case R.id.tv_username:
			//未登录时跳转登录
			 if(token==null||token.equals("")) {
				 Intent intent = new Intent();
				 intent.setClass(Activity_Main.this, Activity_Login.class);
				 startActivity(intent);
			 }
			break;
			
		case R.id.tv_update_userinfo:
			Intent intent = new Intent();
			intent.setClass(Activity_Main.this, Activity_UpdateUserInfo.class);
			startActivity(intent);
			break;
			
		case R.id.layout_me_huodong:
			 if(token==null||token.equals("")) {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_Login.class);
				 startActivity(intent_2);
			 } else {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_MyHuoDong.class);
				 startActivity(intent_2);
			 }
			break;
		case R.id.layout_me_baoming:
			 if(token==null||token.equals("")) {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_Login.class);
				 startActivity(intent_2);
			 } else {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_MyBaoMing.class);
				 startActivity(intent_2);
			 }
			break;
		case R.id.layout_me_guanzhu:
			 if(token==null||token.equals("")) {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_Login.class);
				 startActivity(intent_2);
			 } else {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_MyGuanZhu.class);
				 startActivity(intent_2);
			 }
			break;
		case R.id.layout_me_xiaoxi:
			 if(token==null||token.equals("")) {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_Login.class);
				 startActivity(intent_2);
			 } else {
				 Intent intent_2 = new Intent();
				 intent_2.setClass(Activity_Main.this, Activity_MyMessage.class);
				 startActivity(intent_2);
			 }
			break;
			
		case R.id.tv_unlogin:
			// Opens login unconditionally; this button sits in the panel that only shows while
			// logged out.
			Intent intent_2 = new Intent();
			intent_2.setClass(Activity_Main.this, Activity_Login.class);
			 startActivity(intent_2);
			break;
		}
	}
	
	//标题栏变成透明，设置内容中的ActionBar的偏移高度
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
	    // Sets or clears FLAG_TRANSLUCENT_STATUS with a bitwise or / and-not, leaving all other
	    // window flags as they were; onCreate calls it with true only on KitKat and later.
	    Window win = getWindow();
	    WindowManager.LayoutParams winParams = win.getAttributes();
	    final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	    if (on) {
	        winParams.flags |= bits;
	    } else {
	        winParams.flags &= ~bits;
	    }
	    win.setAttributes(winParams);
	}
	
	//物理键新增
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key never reaches super.onKeyDown, so exit() alone decides what a back
			// press does; other keys get the default handling.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				exit();
				return false;
			} else {
				return super.onKeyDown(keyCode, event);
			}
		}
		
		
		//退出操作
		 public void exit(){   
             // Two presses within 2000 ms quit: the first sets isExit, shows a hint and schedules
             // exitHandler to clear the flag; a second press before then clears the foreground
             // flags and asks ZelanteApplication to exit. A second press after 2.5 s only shows
             // the hint again.
             if (!isExit) {   
                     isExit = true;   
                     Toast.makeText(getApplicationContext(), "再按一次退出组委汇", Toast.LENGTH_SHORT).show();   
                     // 利用handler延迟发送更改状态信息   
                     exitHandler.sendEmptyMessageDelayed(0, 2000);   
             } else {   
            		//退出时清空状态
    	            	editor = sp.edit();
    	    			editor.putBoolean("isInApp", false);
    	    			editor.putBoolean("isInMain", false);
    	    			editor.commit();
                     ZelanteApplication.getInstance().exit();
             }  
     }  
		
	/**
	 * Receives this app's broadcasts for follow changes, pushes, unread refreshes and faxian
	 * sub-tab selection, plus screen-off, and applies each to this screen's state.
	 */
	public class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.pelvivik.zelante.huodong_fav")) {
					// Follow state changed on another screen: the cached item is updated in place
					// and QueryHuoDong redraws or refetches according to flash_type_baoming.
					// Nothing happens while the list is empty or not yet loaded.
					int huodongId = intent.getIntExtra("huodongId", 0); //大赛活动ID
					
					 //刷新列表
					 if(huodongInfoVec_quanbu!=null&&huodongInfoVec_quanbu.size()>0) {
						 for(int i=0;i<huodongInfoVec_quanbu.size();i++) {
							 HuoDongInfo model = huodongInfoVec_quanbu.get(i);
							 
							 if(model.id==huodongId) {
								 model.isAttention = 1;
								 break;
							 }
						 }
						 // With flash type 1 or 2 this only refreshes the views from the updated
						 // cache; after a pull-to-refresh (type 4) it fetches again.
						 QueryHuoDong(); //重新请求大赛列表
					 }
			} else if(action.equals("com.pelvivik.zelante.huodong_unfav")) {
				int huodongId = intent.getIntExtra("huodongId", 0); //大赛活动ID
				
				 //刷新列表
				 if(huodongInfoVec_quanbu!=null&&huodongInfoVec_quanbu.size()>0) {
					 for(int i=0;i<huodongInfoVec_quanbu.size();i++) {
						 HuoDongInfo model = huodongInfoVec_quanbu.get(i);
						 
						 if(model.id==huodongId) {
							 model.isAttention = 0;
							 break;
						 }
					 }
					 QueryHuoDong(); //重新请求大赛列表
				 }
			} else if(action.equals("com.pelvivik.zelante.pushmessage")) {
				//在主界面时按推送类型显示通知或刷新未读数量
				
				 int push_key_id = intent.getIntExtra("push_key_id", 0); //缓存最新类型ID
				 String push_key_type = intent.getStringExtra("push_key_type"); //缓存最新类型
				 String push_key_title = intent.getStringExtra("push_key_title"); //缓存标题
				 String push_key_content = intent.getStringExtra("push_key_content"); //缓存详情
				 
				 // isInMain defaults to true when absent. "重要通知" shows the banner, "普通通知"
				 // refreshes the notice count, "文章" refreshes the article count, and other types
				 // are ignored.
				 if(sp.getBoolean("isInMain", true)) {
					 if(push_key_type.equals("重要通知")) {
						 ShowPushView(push_key_id,push_key_type,push_key_title,push_key_content);
					} else if(push_key_type.equals("普通通知")) {
						GetNoteHasReadNumber();
					} else if(push_key_type.equals("文章")) {
							GetArtHasReadNumber();
					}
				 }
			} else if(action.equals("com.pelvivik.zelante.refresh_tongzhi")) {
				//重新查询通知
				GetNoteHasReadNumber();
			} else if(action.equals("com.pelvivik.zelante.refresh_wenzhang")) {
				//重新查询文章
				GetArtHasReadNumber();
			} else if(Intent.ACTION_SCREEN_OFF.equals(action)) {
				//锁屏时清空
				editor = sp.edit();
    			// Screen-off clears both flags, the same state Home and exit() leave behind.
    			editor.putBoolean("isInApp", false);
    			editor.putBoolean("isInMain", false);
    			editor.commit();
			} else if(action.equals("com.pelvivik.zelante.clickzuixin")) {
				// Reuses the sub-tab click so the highlight and the pager move together.
				onClick(layout_faxian_zuixin);
			} else if(action.equals("com.pelvivik.zelante.clickremen")) {
				onClick(layout_faxian_remen);
			}
			
		}
	}
	
	//消息通知显示
	private void ShowPushView(int key_id,String key_type,String title,String content) {
		
		// Shows the banner with a 1 s fade-in, then a 1 s fade-out that starts after a 4 s offset,
		// so it stays fully visible for about 4 s before being hidden.
		tv_push_title.setText(title);
		tv_push_content.setText(content);
		// Setting a listener makes the banner clickable, so taps on it do not reach the views
		// underneath; the click itself does nothing. The end listener turns clickable off again.
		layout_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		layout_push.setVisibility(View.VISIBLE);
		
		final AlphaAnimation alpha = new AlphaAnimation(0,1); //渐显动画  
		alpha.setDuration(1000); //设定动画执行的时间  
		alpha.setRepeatCount(0); //动画的反复次数  
		// Fill-after keeps the banner fully opaque between the two animations.
		alpha.setFillAfter(true); //设置是否保持动画结束时画面的
		layout_push.setAnimation(alpha);
		
		alpha.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				final AlphaAnimation alpha_out = new AlphaAnimation(1,0); //渐隐动画  
				alpha_out.setDuration(1000); //设定动画执行的时间  
				alpha_out.setRepeatCount(0); //动画的反复次数  
				alpha_out.setFillAfter(true); //设置是否保持动画结束时画面的
				// The 4000 ms start offset is the time the banner stays fully visible.
				alpha_out.setStartOffset(4000);
				layout_push.startAnimation(alpha_out);
				
				alpha_out.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						 layout_push.setClickable(false);
						 layout_push.setVisibility(View.GONE);
					}
				});
			}
		});
    }
	
	//升级对话框
	 private void showDialog(final AppVersion version) {
		  // Prepares the progress dialog, then shows one of two update dialogs by versionCanUse:
		  // "否" gives a non-cancelable dialog with exit or download, "是" a normal dialog with
		  // cancel or download. Any other value shows nothing.
		  pBar = new ProgressDialog(Activity_Main.this);
		     pBar.setTitle("正在下载");
		     pBar.setMessage("请稍候...");
		     pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		     
		     // Dismissing the progress dialog, by the user or by code, sets mdowncancel so the
		     // download loop stops at its next chunk.
		     pBar.setOnDismissListener(new DialogInterface.OnDismissListener() {
				
				@Override
				public void onDismiss(DialogInterface dialog) {
					mdowncancel = true;
				}
			}); 
		     
		    // For "否" the dialog cannot be cancelled, leaving exit or download as the only ways
		    // out.
		    if(version.versionCanUse.equals("否")) {
		    	Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_Main.this);
		    	builder.setCancel(false);
		    	builder.setJuZhong(0);
		    	builder.setTitle("更新信息");
					builder.setMessage(version.verMessage);
					builder.setNegativeButton("退出",new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									//如果版本不能使用，退出应用
									
									pBar.hide();
									dialog.dismiss();
									
									ZelanteApplication.getInstance().exit();
								}
							});
					builder.setPositiveButton("下载",new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									try {
										String downloadString = version.downloadURL;
										 pBar.show();
									     // downFile reuses this pBar because it is not null, so
									     // the dialog's dismiss listener can still cancel the
									     // download.
									     downFile(downloadString);
									} catch (Exception e) {
										 pBar.hide();
										 dialog.dismiss();
										 finish();
									}
								}
							});
					builder.create().show();
		    }else if(version.versionCanUse.equals("是")) {
		    	Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_Main.this);
		    	builder.setTitle("更新信息");
					builder.setMessage(version.verMessage);
					builder.setJuZhong(0);
					builder.setNegativeButton("取消",new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							// dismiss runs the listener above and sets mdowncancel; pBar is then
							// nulled, so a later downFile builds a new, non-cancelable dialog.
							if (pBar != null) {
								pBar.dismiss();
								pBar.hide();
								pBar = null;
							}
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("下载",new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int which) {
							try {
								String downloadString = version.downloadURL;
								dialog.dismiss();
								// The update dialog is dismissed before the progress dialog shows.
								pBar.show();
								downFile(downloadString);
							} catch (Exception e) {

							}
						}
					});
					Dialog_Model dialog = builder.create();
					dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
								@Override
								public void onDismiss(DialogInterface dialogInterface) {
									
								}
					});
					dialog.show();
		    }
	 }
	 
	 /**
	  * Called from the download thread; each helper wraps its value in a Message for
	  * downloadHandler so the dialog is only touched on the main thread.
	  */
	 void downloadDone() {
			Message msg = new Message();
			msg.what = 102;
			downloadHandler.sendMessage(msg);
		}
	 
	 /**
	  * value is the byte count read so far; the handler divides it by 1024.
	  */
	 void updatePbar(int value) {
			Message msg = new Message();
			msg.what = 101;
			msg.obj = value;
			downloadHandler.sendMessage(msg);
		}

		/**
		 * value is the content length in bytes; the handler divides it by 1024 for the bar's max.
		 */
		void setPbarSize(int value) {
			Message msg = new Message();
			msg.what = 100;
			msg.obj = value;
			downloadHandler.sendMessage(msg);
		}
		
		/**
		 * Posts 103, which toasts and hides the dialog.
		 */
		void setDownCancel() {
			Message msg = new Message();
			msg.what = 103;
			downloadHandler.sendMessage(msg);
		}

		/**
		 * Opens the saved package at external storage /zelante/apkFileName with the
		 * package-archive MIME type, then ends this process: SDK strings "1" to "7" use
		 * ActivityManager.restartPackage, and anything else kills the process and calls
		 * System.exit.
		 */
		void update() {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/zelante/"+ apkFileName)),"application/vnd.android.package-archive");
			startActivity(intent);

			// Build.VERSION.SDK holds the API level as a string, so the levels are compared as
			// text.
			if ((android.os.Build.VERSION.SDK.equals("1"))|| (android.os.Build.VERSION.SDK.equals("2"))|| (android.os.Build.VERSION.SDK.equals("3"))
					|| (android.os.Build.VERSION.SDK.equals("4"))
					|| (android.os.Build.VERSION.SDK.equals("5"))
					|| (android.os.Build.VERSION.SDK.equals("6"))
					|| (android.os.Build.VERSION.SDK.equals("7"))) {
				ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
				am.restartPackage(getPackageName());
			} else {
				android.os.Process.killProcess(android.os.Process.myPid());

				System.exit(0);
			}
		}

		/**
		 * Downloads url into the zelante folder on external storage, named after the URL's last
		 * path segment, reading 1024-byte chunks. Length, progress, completion, cancellation and
		 * failure reach downloadHandler through the helper methods.
		 */
		public void downFile(final String url) {
			if (pBar == null) { //沿用升级对话框里已显示、可取消下载的进度条
				pBar = new ProgressDialog(Activity_Main.this);
				pBar.setTitle("正在下载");
				pBar.setMessage("请稍候...");
				pBar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				pBar.setCancelable(false);
			}
			// Reset before starting so a cancel from an earlier attempt does not stop this one.
			mdowncancel = false;
			pBar.show();
			new Thread() {
				public void run() {
					// For a URL whose last segment is app-v2.APK, fileEx is "apk" after
					// lower-casing and fileNa is "app-v2"; the saved name is rebuilt as fileNa +
					// "." + fileEx.
					String fileEx = url.substring(url.lastIndexOf(".") + 1,url.length()).toLowerCase();
					String fileNa = url.substring(url.lastIndexOf("/") + 1,url.lastIndexOf("."));
					HttpClient client = new DefaultHttpClient();
					HttpGet get = new HttpGet(url);
					HttpResponse response;
					try {
						response = client.execute(get);
						HttpEntity entity = response.getEntity();
						long length = entity.getContentLength();
						setPbarSize((int) length);
						InputStream is = entity.getContent();
						FileOutputStream fileOutputStream = null;
						if (is != null) {
							apkFileName = fileNa + "." + fileEx;
							File dir = new File(Environment.getExternalStorageDirectory() + "/zelante");
							if(!dir.exists()) {
								dir.mkdirs();
							}
							
							File file = new File(Environment.getExternalStorageDirectory() + "/zelante/"+ apkFileName);
							// An older file with the same name is deleted before writing.
							if (file.exists() && file.isFile()) {
								file.delete();
							}
							fileOutputStream = new FileOutputStream(file);
							byte[] buf = new byte[1024];
							int ch = -1;
							int count = 0;
							while ((ch = is.read(buf)) != -1) {
								// Checked once per chunk, so a cancel takes effect within one
								// read; the partial file stays on disk.
								if(mdowncancel) {
									fileOutputStream.close();
									setDownCancel();
									return;
								} else {
									fileOutputStream.write(buf, 0, ch);
									count += ch;
									// Progress is sent only when the server gave a length; with -1
									// the bar stays at 0.
									if (length > 0) {
										updatePbar(count);
									}
								}
							}
						}
						fileOutputStream.flush();
						if (fileOutputStream != null) {
							fileOutputStream.close();
						}
						downloadDone();
					} catch (ClientProtocolException e) {
						// Both failure types post 104, which hides the dialog and shows a failure
						// toast.
						e.printStackTrace();
						downloadHandler.sendEmptyMessage(104);
					} catch (IOException e) {
						e.printStackTrace();
						downloadHandler.sendEmptyMessage(104);
					}
				}
			}.start();
		}
	
		@Override
		public void onUpLoad() {
		}

		/**
		 * Pull-to-refresh from any wired list lands here; only tab 2 acts, forcing a fetch with
		 * type 4 and no dialog. The me list has pull-to-refresh disabled.
		 */
		@Override
		public void onRefresh() {
			if(index==2) {
				flash_type_baoming = 4;
				QueryHuoDong(); //查询大赛列表
			}
		}
		
		/**
		 * 大赛列表适配器
		 */
		public class HuoDongAdapter extends SwipeRecyclerViewAdapter {
			/**
			 * View type codes. The last position counted by getItemCount becomes TYPE_NULL or
			 * TYPE_FOOTER depending on the inherited isFullScreen, and every other position is
			 * TYPE_ITEM.
			 */
			protected static final int TYPE_ITEM = 10;
			private static final int TYPE_FOOTER = 1;
			private static final int TYPE_NULL = -1;
	        
			private int tempWidth = 0;
			private int tempHeight = 0;
			
			private Context context = Activity_Main.this;
			
	        public HuoDongAdapter() {
	        	// Banner width is the screen minus 20 dp converted by dip2px, so a 1080 px screen
	        	// where dip2px gives 60 yields 1020; the height comes from
	        	// DoubleUtils.div(tempWidth, 2.46), cast to int.
	        	tempWidth = ScreenWidth - MarketUtils.dip2px(context, 20);
	        	tempHeight = (int)DoubleUtils.div(tempWidth, 2.46);
	        }

	        @Override
	        public int GetItemCount() {
	        	 // Counts the vector for the current sub-tab at call time, so one adapter class
	        	 // serves all three lists.
	        	 if(index_baoming==1) {
	        		 return huodongInfoVec_quanbu.size(); 
	 			} else if(index_baoming==2) {
	 				 return huodongInfoVec_bisai.size();
	 			} else if(index_baoming==3) {
	 				 return huodongInfoVec_huodong.size(); 
	 			}
	        	 return 0;
	        }

	        @Override
	        public int getItemViewType(int position) {
	            // Only the last position is special: footer when isFullScreen is true, an empty
	            // TextView holder when it is false.
	            return !isFullScreen && position + 1 == getItemCount() ? TYPE_NULL : isFullScreen && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
	        }

	        @Override
	        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
	            RecyclerView.ViewHolder holder = null;
	            if (viewType == TYPE_FOOTER) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = footerHolder = new FooterViewHolder(view);
	            } else if (viewType == TYPE_NULL) {
	                holder = new NullViewHolder(new TextView(parent.getContext()));
	            } else if (viewType == TYPE_ITEM) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_huodong, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = new ItemViewHolder(view);
	            }
	            return holder;
	        }

	        @Override
	        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	            if (holder instanceof FooterViewHolder) {
	                FooterViewHolder h = ((FooterViewHolder) holder);
	                h.footerRiv.setVisibility(View.GONE);
	            } else if (holder instanceof ItemViewHolder) {
	            	HuoDongInfo model = null;
		        	 if(index_baoming==1) {
		        		 // Binds from the vector index_baoming selects now; with a null vector for
		        		 // the selected sub-tab this would fail, which the handler avoids by
		        		 // calling initHuoDongData first.
		        		 model = huodongInfoVec_quanbu.get(position); 
		 			} else if(index_baoming==2) {
		 				 model = huodongInfoVec_bisai.get(position);
		 			} else if(index_baoming==3) {
		 				 model = huodongInfoVec_huodong.get(position); 
		 			}
		        	 
		        	 final HuoDongInfo tempModel = model;
		        	 
		        	 RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(tempWidth, tempHeight);
		        	 ((ItemViewHolder) holder).img_banner.setLayoutParams(params);
		        	 
		        	 String banner = model.banner;
		        	 // Picasso loads only non-empty banner URLs, resized to the computed size with
		        	 // huodong_default as placeholder.
		        	 if(!banner.equals("")) {
		        		 Picasso.with(Activity_Main.this).load(banner).resize(tempWidth, tempHeight).placeholder(R.drawable.huodong_default).into(((ItemViewHolder) holder).img_banner);
		        	 }
		        	 
		        	 // isAttention 0 or 1 chooses the follow icon; the click below reads the same
		        	 // value to choose follow or unfollow.
		        	 if(model.isAttention==0) {
		        		 ((ItemViewHolder) holder).img_fav.setImageResource(R.drawable.huodong_fav_off);
		     		} else if(model.isAttention==1) {
		     			((ItemViewHolder) holder).img_fav.setImageResource(R.drawable.huodong_fav_on);
		     		}

		        	 // modelType 1 gets the status_blue strip and 2 status_red; the dates below
		        	 // have dashes replaced by slashes.
		        	 if(model.modelType==1) {
		        		 ((ItemViewHolder) holder).view_type.setBackgroundColor(getResources().getColor(R.color.status_blue));
		        	 } else if(model.modelType==2) {
		        		 ((ItemViewHolder) holder).view_type.setBackgroundColor(getResources().getColor(R.color.status_red));
		        	 }
		        	 ((ItemViewHolder) holder).tv_title.setText(model.title);
		        	 ((ItemViewHolder) holder).tv_content.setText("活动时间："+model.startDate.replace("-", "/")+" - "+model.endDate.replace("-", "/"));
		 			
		        	 ((ItemViewHolder) holder).img_fav.setOnClickListener(new View.OnClickListener() {
		     			@Override
		     			public void onClick(View v) {
		     				//开始判断是否登录
		     				 if(token==null||token.equals("")) {
		     					 Intent intent = new Intent();
		     					 intent.setClass(Activity_Main.this, Activity_Login.class);
		     					 startActivity(intent);
		     				} else {
		     					// The current isAttention picks the request; the handler flips the
		     					// value only after the server confirms.
		     					if(tempModel.isAttention==0) {
		     						HuoDongFav(tempModel.id);
		     					    } else if(tempModel.isAttention==1) {
		     					    	HuoDongUnFav(tempModel.id);
		     					    }
		     				}
		     			}
		     		});
		        	 
		        	 ((ItemViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
		     			@Override
		     			public void onClick(View v) {
		     				Intent intent = new Intent();
		     				intent.setClass(Activity_Main.this, Activity_HuoDongDetail.class);
		     				intent.putExtra("huodongId", tempModel.id);
		     				startActivity(intent);
		     			}
		     		});
	            }
	        }
			
	        //所有项目
	    		public class ItemViewHolder extends RecyclerView.ViewHolder {
	    			public LinearLayout layout_item;
	    			public ImageView img_banner;
	    			public ImageView img_fav;
	    			public View view_type;
	    			public TextView tv_title;
	    			public TextView tv_content;

	    			public ItemViewHolder(View itemView) {
	    				super(itemView);
	    				
	    				layout_item = (LinearLayout)itemView.findViewById(R.id.layout_item);
	    				img_banner = (ImageView) itemView.findViewById(R.id.img_banner);
	    				img_fav = (ImageView) itemView.findViewById(R.id.img_fav);
	    				view_type = itemView.findViewById(R.id.view_type);
	    				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
	    				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
	    			}
	    		}
	    }

	    /** 个人中心 */
	    public class MyInfoCenterAdapter extends SwipeRecyclerViewAdapter {
			/**
			 * Same footer and null-row handling as HuoDongAdapter over myInfoCenterVec; className
			 * decides icon, date visibility and which screen a tap opens.
			 */
			protected static final int TYPE_ITEM = 10;
			private static final int TYPE_FOOTER = 1;
			private static final int TYPE_NULL = -1;
	        
			private Context context = Activity_Main.this;
			
	        public MyInfoCenterAdapter() {
	        	
	        }

	        @Override
	        public int GetItemCount() {
	        	 // myInfoCenterVec must not be null; handler code 900 only creates this adapter
	        	 // when the list has entries.
	        	 return myInfoCenterVec.size(); 
	        }

	        @Override
	        public int getItemViewType(int position) {
	            return !isFullScreen && position + 1 == getItemCount() ? TYPE_NULL : isFullScreen && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
	        }

	        @Override
	        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
	            RecyclerView.ViewHolder holder = null;
	            if (viewType == TYPE_FOOTER) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = footerHolder = new FooterViewHolder(view);
	            } else if (viewType == TYPE_NULL) {
	                holder = new NullViewHolder(new TextView(parent.getContext()));
	            } else if (viewType == TYPE_ITEM) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myinfocenter, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = new ItemViewHolder(view);
	            }
	            return holder;
	        }

	        @Override
	        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	            if (holder instanceof FooterViewHolder) {
	                FooterViewHolder h = ((FooterViewHolder) holder);
	                h.footerRiv.setVisibility(View.GONE);
	            } else if (holder instanceof ItemViewHolder) {
	                final MyInfoCenter model = myInfoCenterVec.get(position);
	                
	                // Only "最新通知" rows show a date; "最新关注", "最新报名" and "报名成功" hide it and differ
	                // only in the icon.
	                if(model.className.equals("最新通知")) {
	                	((ItemViewHolder) holder).tv_date.setVisibility(View.VISIBLE);
	                	((ItemViewHolder) holder).tv_date.setText(model.pubDate);
	                	((ItemViewHolder) holder).img_type.setImageResource(R.drawable.main_me_xiaoxi_on);
	                } else if(model.className.equals("最新关注")) {
	                	((ItemViewHolder) holder).tv_date.setVisibility(View.GONE);
	                	((ItemViewHolder) holder).img_type.setImageResource(R.drawable.main_me_guanzhu_on);
	                } else if(model.className.equals("最新报名")) {
	                	((ItemViewHolder) holder).tv_date.setVisibility(View.GONE);
	                	((ItemViewHolder) holder).img_type.setImageResource(R.drawable.main_me_baoming_on);
	                } else if(model.className.equals("报名成功")) {
	                	((ItemViewHolder) holder).tv_date.setVisibility(View.GONE);
	                	((ItemViewHolder) holder).img_type.setImageResource(R.drawable.main_me_huodong_on);
	                }
	                
	                ((ItemViewHolder) holder).tv_title.setText(model.title);
		        	((ItemViewHolder) holder).tv_content.setText(model.contents);
		 			
		        	((ItemViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
		     			@Override
		     			public void onClick(View v) {
		     				// Targets by className: notices open Activity_MyMessage, "最新关注" opens
		     				// the article by id, "最新报名" opens Activity_MyBaoMingDetail and "报名成功"
		     				// opens Activity_HuoDongDetail_ShenHe, the last two by huodongId.
		     				if(model.className.equals("最新通知")) {
			     				Intent intent = new Intent();
			     				intent.setClass(Activity_Main.this, Activity_MyMessage.class);
			     				startActivity(intent);
			     			} else if(model.className.equals("最新关注")) {
			     				Intent intent = new Intent();
			     				intent.setClass(Activity_Main.this, Activity_FaXianDetail.class);
			     				intent.putExtra("artid", model.id);
			     				startActivity(intent);
			     			} else if(model.className.equals("最新报名")) {
			     				Intent intent = new Intent();
			     				intent.setClass(Activity_Main.this, Activity_MyBaoMingDetail.class);
			     				intent.putExtra("huodongId", model.id);
			     				startActivity(intent);
			     			} else if(model.className.equals("报名成功")) {
			     				Intent intent = new Intent();
			     				intent.setClass(Activity_Main.this, Activity_HuoDongDetail_ShenHe.class);
			     				intent.putExtra("huodongId", model.id);
			     				startActivity(intent);
			     			}
		     			}
		     		});
	            }
	        }
			
	        //所有项目
	    		public class ItemViewHolder extends RecyclerView.ViewHolder {
	    			public LinearLayout layout_item;
	    			public TextView tv_date;
	    			public TextView tv_title;
	    			public TextView tv_content;
	    			
	    			public ImageView img_type;

	    			public ItemViewHolder(View itemView) {
	    				super(itemView);
	    				
	    				layout_item = (LinearLayout)itemView.findViewById(R.id.layout_item);
	    				tv_date = (TextView) itemView.findViewById(R.id.tv_date);
	    				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
	    				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
	    				img_type = (ImageView) itemView.findViewById(R.id.img_type);
	    			}
	    		}
	    }
	    
	    /** 资讯所有分类内容 */
	    public class ZiXun_AllApdapter extends SwipeRecyclerViewAdapter {
			/**
			 * Three item layouts for the aggregated feed, chosen from each entry's type string in
			 * getItemViewType.
			 */
			protected static final int TYPE_ITEM_1 = 10;
			protected static final int TYPE_ITEM_2 = 11;
			protected static final int TYPE_ITEM_3 = 12;
			
			private static final int TYPE_FOOTER = 1;
			private static final int TYPE_NULL = -1;
			
			private Context context = Activity_Main.this;
			
			private Vector<FaXianInfo_All> zixun_AllVec;
			
	        public ZiXun_AllApdapter(Vector<FaXianInfo_All> vec) {
	        	zixun_AllVec = vec;
	        }

	        @Override
	        public int GetItemCount() {
	        	return zixun_AllVec.size();
	        }

	        @Override
	        public int getItemViewType(int position) {
	        	// Footer and null rows take precedence. Then "ArtList1" and "AdvList3" use the
	        	// gallery layout, "ArtList2" and "ArtList4" the titled grid, and any other type
	        	// the ItemViewHolder_3 grid of huodong items.
	        	if(!isFullScreen && position + 1 == getItemCount()) {
	        		return TYPE_NULL;
	        	} else {
	        		if(isFullScreen && position + 1 == getItemCount()) {
	        			return TYPE_FOOTER;
	            	} else {
	            		FaXianInfo_All model = zixun_AllVec.get(position);
		        		if(model.type.equals("ArtList1")||model.type.equals("AdvList3")) {
		        			return TYPE_ITEM_1;
		        		} else if(model.type.equals("ArtList2")||model.type.equals("ArtList4")) {
		        			return TYPE_ITEM_2;
		        		} else {
		        			return TYPE_ITEM_3;
		        		}
	            	}
	        	}
	        }

	        @Override
	        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
	            RecyclerView.ViewHolder holder = null;
	            if (viewType == TYPE_FOOTER) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = footerHolder = new FooterViewHolder(view);
	            } else if (viewType == TYPE_NULL) {
	                holder = new NullViewHolder(new TextView(parent.getContext()));
	            } else if (viewType==TYPE_ITEM_1) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_ad, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = new ItemViewHolder_1(view);
	            }  else if (viewType==TYPE_ITEM_2) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_all, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = new ItemViewHolder_2(view);
	            }   else if (viewType==TYPE_ITEM_3) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian_1, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = new ItemViewHolder_3(view);
	            }
	            return holder;
	        }

	        @Override
	        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	            if (holder instanceof FooterViewHolder) {
	                FooterViewHolder h = ((FooterViewHolder) holder);
	                h.footerRiv.setVisibility(View.GONE);
	            } else if (holder instanceof ItemViewHolder_1) {
	                final FaXianInfo_All model = zixun_AllVec.get(position);
	                // "ArtList1" galleries show faxianInfoVec at full screen width, and a tap
	                // opens the tapped article by id; an empty vector hides the gallery.
	                if(model.type.equals("ArtList1")) {
	                	if(model.faxianInfoVec!=null&&model.faxianInfoVec.size()>0) {
	                		((ItemViewHolder_1) holder).gallery.setVisibility(View.VISIBLE);
		                	((ItemViewHolder_1) holder).gallery.setAdapter(new ImageGalleryAdapter(Activity_Main.this, model.type, model.faxianInfoVec)); //数据，样式
	                	   
		                	((ItemViewHolder_1) holder).gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        				@Override
		        				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        					Intent intent = new Intent();
		        					intent.setClass(Activity_Main.this, Activity_FaXianDetail.class);
		        					intent.putExtra("artid", model.faxianInfoVec.get(position).id);
		        					startActivity(intent);
		        				}
		        			});
		                	
	                	} else {
	                		((ItemViewHolder_1) holder).gallery.setVisibility(View.GONE);
	                	}
	                } else if(model.type.equals("AdvList3")) {
	                	// "AdvList3" uses the ad constructor, 20 dp narrower, plus 10 dp side
	                	// margins. Taps branch on contentType: "本地文章" opens articleId, "外部链接"
	                	// opens urlLink with ACTION_VIEW, and "第三方广告代码" does nothing.
	                	if(model.faxianInfo_AdVec!=null&&model.faxianInfo_AdVec.size()>0) {
	                		((ItemViewHolder_1) holder).gallery.setVisibility(View.VISIBLE);
		                	((ItemViewHolder_1) holder).gallery.setAdapter(new ImageGalleryAdapter(Activity_Main.this, model.type, model.faxianInfo_AdVec,0)); //数据，样式
		                	
		                	int temp10 = MarketUtils.dip2px(context, 10);
		                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		                	params.setMargins(temp10, 0, temp10, 0);
		                
		                	((ItemViewHolder_1) holder).gallery.setLayoutParams(params);
		                	
		                	((ItemViewHolder_1) holder).gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
		        				@Override
		        				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		        					if(model.faxianInfo_AdVec.get(position).contentType.equals("本地文章")) {
		        						Intent intent = new Intent();
			        					intent.setClass(Activity_Main.this, Activity_FaXianDetail.class);
			        					intent.putExtra("artid", model.faxianInfo_AdVec.get(position).articleId);
			        					startActivity(intent);
		        					} else if(model.faxianInfo_AdVec.get(position).contentType.equals("外部链接")) {
		        						Intent intent = new Intent();
		        						intent.setAction(Intent.ACTION_VIEW);    
		        			        	Uri content_url = Uri.parse(model.faxianInfo_AdVec.get(position).urlLink);   
		        			        	intent.setData(content_url);  
		        						startActivity(intent);
		        					} else if(model.faxianInfo_AdVec.get(position).contentType.equals("第三方广告代码")) {
		        						
		        					}
		        				}
		        			});
	                	} else {
	                		((ItemViewHolder_1) holder).gallery.setVisibility(View.GONE);
	                	}
	                }
	            } else if (holder instanceof ItemViewHolder_2) {
	            	final FaXianInfo_All model = zixun_AllVec.get(position);
	            	// "ArtList2" and "ArtList4" differ only in the heading text; the more link is
	            	// hidden for both.
	            	if(model.type.equals("ArtList2")) {
	            		((ItemViewHolder_2) holder).tv_type.setText("专题推荐");
	            		
	            		((ItemViewHolder_2) holder).layout_more.setVisibility(View.GONE);
	            	} else if(model.type.equals("ArtList4")) {
	            		((ItemViewHolder_2) holder).tv_type.setText("编辑精选");
	            		((ItemViewHolder_2) holder).layout_more.setVisibility(View.GONE);
	            		((ItemViewHolder_2) holder).layout_more.setOnClickListener(new View.OnClickListener() {
	        				@Override
	        				public void onClick(View v) {
	        				}
	        			});
	            	} 
	            	
	            	// Grid of faxianInfoVec in two columns; a tap opens the article at that grid
	            	// position by id.
	            	FaXianItem_2_Adapter adapter = new FaXianItem_2_Adapter(model.faxianInfoVec);
	            	((ItemViewHolder_2) holder).gridview.setAdapter(adapter);
	            	
	            	((ItemViewHolder_2) holder).gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	    				@Override
	    				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    					Intent intent = new Intent();
	    					intent.setClass(Activity_Main.this, Activity_FaXianDetail.class);
	    					intent.putExtra("artid", model.faxianInfoVec.get(position).id);
	    					startActivity(intent);
	    				}
	    			});
	            	
	            	// 10 dp margins left, right and bottom; no top margin.
	            	int temp = MarketUtils.dip2px(context, 10);
                	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                	params.setMargins(temp, 0, temp, temp);
                	((ItemViewHolder_2) holder).gridview.setLayoutParams(params);
	            } else if (holder instanceof ItemViewHolder_3) {
	            	final FaXianInfo_All model = zixun_AllVec.get(position);
	            	
	            	((ItemViewHolder_3) holder).layout_more.setOnClickListener(new View.OnClickListener() {
	    				@Override
	    				public void onClick(View v) {
	    				}
	    			});
	            	
	            	// Grid of huodongInfoVec; taps are handled per image inside
	            	// FaXianItem_3_Adapter.
	            	FaXianItem_3_Adapter adapter = new FaXianItem_3_Adapter(model.huodongInfoVec);
	            	((ItemViewHolder_3) holder).gridview.setAdapter(adapter);
	            }
	        }
			
	        //轮播图
	    		public class ItemViewHolder_1 extends RecyclerView.ViewHolder {
	    			public MyGallery gallery;

	    			public ItemViewHolder_1(View itemView) {
	    				super(itemView);
	    				
	    				gallery = (MyGallery)itemView.findViewById(R.id.gallery);
	    				
	    			}
	    		}
	    		
	    		//编辑推荐 专题推荐
	    		public class ItemViewHolder_2 extends RecyclerView.ViewHolder {
	    			public TextView tv_type;
	    			public MyGridView gridview;
	    			public LinearLayout layout_more;

	    			public ItemViewHolder_2(View itemView) {
	    				super(itemView);
	    				
	    				tv_type = (TextView)itemView.findViewById(R.id.tv_type);
	    				gridview = (MyGridView)itemView.findViewById(R.id.gridview);
	    				layout_more = (LinearLayout)itemView.findViewById(R.id.layout_more);
	    			}
	    		}
	    		
	    		//大赛
	    		public class ItemViewHolder_3 extends RecyclerView.ViewHolder {
	    			public MyGridView gridview;
	    			public RelativeLayout layout_more;

	    			public ItemViewHolder_3(View itemView) { 
	    				super(itemView);
	    				
	    				gridview = (MyGridView)itemView.findViewById(R.id.gridview);
	    				layout_more = (RelativeLayout)itemView.findViewById(R.id.layout_more);
	    			}
	    		}
	    }
	    
	    /** 资讯普通文章内容 */
	    public class ZiXun_NormalAdapter extends SwipeRecyclerViewAdapter {
			/**
			 * Single-layout list for one category's articles, used by handler code 800, with cover
			 * images sized like the huodong banners.
			 */
			protected static final int TYPE_ITEM = 10;
			
			private static final int TYPE_FOOTER = 1;
			private static final int TYPE_NULL = -1;
			private int tempWidth = 0;
			private int tempHeight = 0;
			
			private Context context = Activity_Main.this;
			
			private Vector<FaXianInfo> zixunVec;
			
	        public ZiXun_NormalAdapter(Vector<FaXianInfo> vec) {
	        	zixunVec = vec;
	        	
	        	// Same sizing rule as HuoDongAdapter: screen minus 20 dp, height from
	        	// DoubleUtils.div by 2.46.
	        	tempWidth = ScreenWidth - MarketUtils.dip2px(context, 20);
	        	tempHeight = (int)DoubleUtils.div(tempWidth, 2.46);
	        }

	        @Override
	        public int GetItemCount() {
	        	return zixunVec.size();
	        }

	        @Override
	        public int getItemViewType(int position) {
	            return !isFullScreen && position + 1 == getItemCount() ? TYPE_NULL : isFullScreen && position + 1 == getItemCount() ? TYPE_FOOTER : TYPE_ITEM;
	        }

	        @Override
	        public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
	            RecyclerView.ViewHolder holder = null;
	            if (viewType == TYPE_FOOTER) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.refresh_footer, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = footerHolder = new FooterViewHolder(view);
	            } else if (viewType == TYPE_NULL) {
	                holder = new NullViewHolder(new TextView(parent.getContext()));
	            } else if (viewType == TYPE_ITEM) {
	                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_faxian, null);
	                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                holder = new ItemViewHolder(view);
	            }
	            return holder;
	        }

	        @Override
	        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
	            if (holder instanceof FooterViewHolder) {
	                FooterViewHolder h = ((FooterViewHolder) holder);
	                h.footerRiv.setVisibility(View.GONE);
	            } else if (holder instanceof ItemViewHolder) {
	                final FaXianInfo model = zixunVec.get(position);
	                
	               	 // The cover sits 10 dp below the top of its row.
	               	 LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(tempWidth, tempHeight);
	               	 params1.setMargins(0, MarketUtils.dip2px(context, 10), 0, 0);
	               	 ((ItemViewHolder) holder).img_banner.setLayoutParams(params1);
		        	 
		        	 String banner = model.coverImage;
		        	 if(!banner.equals("")) {
		        		 Picasso.with(Activity_Main.this).load(banner).resize(tempWidth, tempHeight).placeholder(R.drawable.huodong_default).into(((ItemViewHolder) holder).img_banner);
		        	 }
		        	 
		        	 ((ItemViewHolder) holder).tv_title.setText(model.title);
		        	 ((ItemViewHolder) holder).tv_content.setText(model.contents_delHtml);
		        	 
		        	 ((ItemViewHolder) holder).layout_item.setOnClickListener(new View.OnClickListener() {
		     			@Override
		     			public void onClick(View v) {
		     				Intent intent = new Intent();
		     				intent.setClass(Activity_Main.this, Activity_FaXianDetail.class);
		     				intent.putExtra("artid", model.id);
		     				startActivity(intent);
		     			}
		     		});
		        	 
		        	 // Each row gets 10 dp side margins, matching the 20 dp taken off the cover
		        	 // width.
		        	 int temp = MarketUtils.dip2px(context, 10);
                 	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                 	params.setMargins(temp, 0, temp, 0);
                 	((ItemViewHolder) holder).layout_item.setLayoutParams(params);
	            }
	        }
			
	        //所有项目
	    		public class ItemViewHolder extends RecyclerView.ViewHolder {
	    			
	    			public LinearLayout layout_item;
	    			public ImageView img_banner;
	    			public TextView tv_title;
	    			public TextView tv_content;

	    			public ItemViewHolder(View itemView) {
	    				super(itemView);
	    				
	    				layout_item = (LinearLayout)itemView.findViewById(R.id.layout_item);
	    				img_banner = (ImageView) itemView.findViewById(R.id.img_banner);
	    				tv_title = (TextView) itemView.findViewById(R.id.tv_title);
	    				tv_content = (TextView) itemView.findViewById(R.id.tv_content);
	    			}
	    		}
	    }
	    
	    /**
	     * Pages are the prebuilt fragments of fragmentList_zixun; finishUpdate keeps the category
	     * strip in step with swipes.
	     */
	    public class MyFrageStatePagerAdapter extends FragmentStatePagerAdapter {

			public MyFrageStatePagerAdapter(FragmentManager fm) {
				super(fm);
			}
			
			@Override
			public Fragment getItem(int position) { 
				return fragmentList_zixun.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList_zixun.size(); 
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				super.finishUpdate(container);
				
				// Runs after each page transaction. When the current page differs from
				// currenttab_zixun, that page's category is highlighted and the strip scrolls to
				// page times the quarter step, so page 2 scrolls to twice the step.
				int currentItem = viewpager_zixun.getCurrentItem();
				
				if(currentItem!=currenttab_zixun) {
					currenttab_zixun = viewpager_zixun.getCurrentItem();
					int temp_width = (int)DoubleUtils.div(ScreenWidth, 4);
					
			    	for(int i=0;i<artClassTypeVec.size();i++) {
			    		if(i==currenttab_zixun) {
			    			ArtClassType model = artClassTypeVec.get(i);
			    			
			    			scrollview_zixun_type.smoothScrollTo(currenttab_zixun*temp_width, 0);
			    			setView_zixun(model.id);
			    			
			    			break;
			    		}
			    	}
				}
			}
		}
	    
	    /**
	     * Same pattern for the faxian pager: finishUpdate turns a swipe to page p into
	     * index_faxian p + 1 and re-highlights, so swiping to page 2 selects index 3.
	     */
	    public class MyFrageStatePagerAdapter_FaXian extends FragmentStatePagerAdapter {

			public MyFrageStatePagerAdapter_FaXian(FragmentManager fm) {
				super(fm);
			}
			
			@Override
			public Fragment getItem(int position) { 
				return fragmentList_faxian.get(position);
			}

			@Override
			public int getCount() {
				return fragmentList_faxian.size(); 
			}

			@Override
			public void finishUpdate(ViewGroup container) {
				super.finishUpdate(container);
				
				// currenttab_faxian starts at 0, matching the pager's first page, so the initial
				// transaction changes nothing.
				int currentItem = viewpager_faxian.getCurrentItem();
				
				if(currentItem!=currenttab_faxian) {
					currenttab_faxian = viewpager_faxian.getCurrentItem();
					index_faxian = currenttab_faxian+1;
			
					setView_faxian();
				}
			}
		}
	    
	    //热门赛事推荐适配器
	    public class FaXianItem_3_Adapter extends BaseAdapter {
			/**
			 * Three thumbnails per row: width is (screen minus 50 dp) / 3 with integer division;
			 * on a 1080 px screen where dip2px gives 150 that is 310.
			 */
			private int tempW = 0;
			private int tempH = 0;
			
			private Vector<HuoDongInfo> huodongInfoVec;
			
			private LayoutInflater _mInflater = LayoutInflater.from(Activity_Main.this);
			private Context context = Activity_Main.this;

			public FaXianItem_3_Adapter(Vector<HuoDongInfo> vector) {
				huodongInfoVec = vector;
				
				// Height follows the width through DoubleUtils.div by 2.46, the same ratio as the
				// other banners.
				tempW = (ScreenWidth - MarketUtils.dip2px(context, 50))/3;
				tempH = (int) DoubleUtils.div(tempW, 2.46);
			}

			public int getCount() {
				return huodongInfoVec.size();
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				final HuoDongInfo model = huodongInfoVec.get(position);
				View view = _mInflater.inflate(R.layout.item_faxian_3_1, null);
				
				ImageView img_banner = (ImageView)view.findViewById(R.id.img_banner);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempW, tempH);
				img_banner.setLayoutParams(params); //背景图片变形，以适应ListView的高度
				
				if(!model.banner.equals("")) {
					Picasso.with(Activity_Main.this).load(model.banner).resize(tempW, tempH).into(img_banner);
				}
				
				// Tapping the image opens the huodong detail by id.
				img_banner.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
	    				 intent.setClass(Activity_Main.this, Activity_HuoDongDetail.class);
	    				 intent.putExtra("huodongId", model.id);
	    				 startActivity(intent);
					}
				});
	    		
				
				return view;
			}
		 }
	    
	    //推荐详情条目适配器
	    public class FaXianItem_2_Adapter extends BaseAdapter {
			/**
			 * Two thumbnails per row: (screen minus 30 dp) / 2; on a 1080 px screen where dip2px
			 * gives 90 that is 495.
			 */
			private int tempW = 0;
			private int tempH = 0;
			
			private Vector<FaXianInfo> faxianInfoVec;
			
			private LayoutInflater _mInflater = LayoutInflater.from(Activity_Main.this);
			private Context context = Activity_Main.this;

			public FaXianItem_2_Adapter(Vector<FaXianInfo> vector) {
				faxianInfoVec = vector;
				
				tempW = (ScreenWidth - MarketUtils.dip2px(context, 30))/2;
				tempH = (int) DoubleUtils.div(tempW, 2.46);
			}

			public int getCount() {
				return faxianInfoVec.size();
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				final FaXianInfo model = faxianInfoVec.get(position);
				View view = _mInflater.inflate(R.layout.item_faxian, null);
				
				LinearLayout layout_item = (LinearLayout)view.findViewById(R.id.layout_item);
				ImageView img_banner = (ImageView)view.findViewById(R.id.img_banner);
				TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
				TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
				
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tempW, tempH);
				params.setMargins(0, MarketUtils.dip2px(context, 10), 0, 0);
				img_banner.setLayoutParams(params); //背景图片变形，以适应ListView的高度
				
				if(!model.coverImage.equals("")) {
					Picasso.with(Activity_Main.this).load(model.coverImage).resize(tempW, tempH).into(img_banner);
				}
				
				tv_title.setText(model.title);
				// In the grid only the title shows; the content text is hidden.
				tv_content.setVisibility(View.GONE);
				
				return view;
			}
		 }
	    
	    //轮播图适配器
	    public class ImageGalleryAdapter extends BaseAdapter {

			/**
			 * type picks the vector: "ArtList1" reads faxianInfoVec and "AdvList3" reads
			 * faxianInfo_AdVec; any other type gives 0 items.
			 */
			private LayoutInflater _mInflater;
			private Context context;

			// 数据
			private String type;
			private Vector<FaXianInfo> faxianInfoVec;
			private Vector<FaXianInfo_Ad> faxianInfo_AdVec;
			
			private int width, height;
			
			public ImageGalleryAdapter(Context context,String type,Vector<FaXianInfo> vector) {
				_mInflater = LayoutInflater.from(Activity_Main.this);
				this.context = context;
				this.width = ScreenWidth;
				// Article constructor: images use the full screen width.
				this.height = (int) DoubleUtils.div(width, 2.46);
				this.type = type;
				faxianInfoVec = vector;
			}
			
			public ImageGalleryAdapter(Context context,String type,Vector<FaXianInfo_Ad> vector,int num) {
				_mInflater = LayoutInflater.from(Activity_Main.this);
				this.context = context;
				// Ad constructor: images are 20 dp narrower than the screen, matching the 10 dp
				// margins ZiXun_AllApdapter puts on the gallery; num only selects this overload.
				this.width = ScreenWidth - MarketUtils.dip2px(context, 20);
				this.height = (int) DoubleUtils.div(width, 2.46);
				this.type = type;
				faxianInfo_AdVec = vector;
			}

			public int getCount() {
				if(type.equals("ArtList1")) {
					return faxianInfoVec.size();
				} else if(type.equals("AdvList3")) {
					return faxianInfo_AdVec.size();
				}
				return 0;
			}

			public Object getItem(int position) {
				return position;
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View view = _mInflater.inflate(R.layout.item_faxian_3_1, null);
				ImageView img_banner = (ImageView)view.findViewById(R.id.img_banner);
				
				// Each image is sized to width by height before Picasso loads it with
				// huodong_default as placeholder; empty URLs skip loading.
				if(type.equals("ArtList1")) {
					final FaXianInfo model = faxianInfoVec.get(position);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
					img_banner.setLayoutParams(params); //背景图片变形，以适应ListView的高度
					
					if(!model.coverImage.equals("")) {
						Picasso.with(Activity_Main.this).load(model.coverImage).placeholder(R.drawable.huodong_default).resize(width, height).into(img_banner);
					}
				} else if(type.equals("AdvList3")) {
					final FaXianInfo_Ad model = faxianInfo_AdVec.get(position);
					
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,height);
					img_banner.setLayoutParams(params); //背景图片变形，以适应ListView的高度
					
					if(!model.banner.equals("")) {
						Picasso.with(Activity_Main.this).load(model.banner).placeholder(R.drawable.huodong_default).resize(width, height).into(img_banner);
					}
				}
				
				
				return view;
			}
		}

	    /**
	     * Two-step avatar flow: REQUEST_IMAGE returns the picked path, which becomes a content Uri
	     * for cropping; request 0x000003 returns the crop, handed to setPicToView when data is
	     * present. A cancelled pick does nothing.
	     */
	    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			 if (requestCode == REQUEST_IMAGE) {
			        if (resultCode == RESULT_OK) {
			            List<String> path = data.getStringArrayListExtra("select_result");
			            // Only the first selected path is used.
			            pictureUrl = path.get(0);
			            startPicCut(MarketUtils.getImageContentUri(Activity_Main.this, pictureUrl));
			        } 
			      } else if(requestCode==0x000003) {
					if(data!=null) {
						setPicToView(data);
					}
				}
		}
	    
	    //裁剪头像
		public void startPicCut(Uri uri) {
			// Asks the system crop activity for a square 300 by 300 crop returned inline in the
			// result's extras, under request code 0x000003.
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			int widthPixels = dm.widthPixels;
			int heightPixels = dm.heightPixels;
			
			Intent intentCrop = new Intent("com.android.camera.action.CROP");
			intentCrop.setDataAndType(uri, "image/*");

			intentCrop.putExtra("crop", true);
			intentCrop.putExtra("aspectX", 1);
			intentCrop.putExtra("aspectY", 1);
			intentCrop.putExtra("outputX", 300);
			intentCrop.putExtra("outputY", 300);
			// return-data puts the cropped bitmap under the "data" extra that setPicToView reads.
			intentCrop.putExtra("return-data", true);
			startActivityForResult(intentCrop, 0x000003);
		}
		
		/**
		 * Compresses the cropped bitmap to JPEG, lowering quality in steps of 10 until it fits 100
		 * KB, then Base64-encodes it into pictureData and starts the upload.
		 */
		private void setPicToView(Intent picData) {
			Bundle bundle = picData.getExtras();
			if (bundle != null) {
				Bitmap bitmap = bundle.getParcelable("data");
				try {
					
					 ByteArrayOutputStream baos = new ByteArrayOutputStream();
					 bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
					 
					       int options = 100;  
					       // Integer division means up to 103,423 bytes passes, since 103,423 /
					       // 1024 is 100. A 150 KB result at quality 100 is retried at 90, then
					       // 80, and so on until it fits.
					       while ( baos.toByteArray().length / 1024>100) {  
					           baos.reset();
					           options -= 10;
					           bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos); 
					       }  
					 
					       pictureData = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
					       
					       //保存到服务器
					       UpdateUserHead();
				} catch (Exception e) {
					// Any exception, including a missing bitmap or a quality that falls below 0,
					// lands here, shows this toast and skips the upload.
					Toast.makeText(Activity_Main.this, "图片处理失败", Toast.LENGTH_SHORT).show();
				}
			}
		}
}
