/*
 * Shows the current user's sign-up for one event, whose id arrives as the "huodongId" intent
 * extra. GetSingleBaoMing_New fetches the details on a worker thread and stores them in shared
 * fields. It then posts message 400 to the handler, which runs setView; setView calls initData,
 * which calls initBaoMingInfo, and the result is laid out as rows of two label/value pairs. The
 * cancel button sends Request_BaoMing_Cancel after a confirmation dialog, and the edit button
 * opens Activity_BaoMing_New. A "xiugaibaoming" broadcast triggers a fresh fetch, so the shared
 * fields and the rows are rebuilt on every load.
 */
package com.pelvivik.zelante;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingInfo_1;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.net.Request_BaoMing_Cancel;
import com.pelvivik.zelante.net.Request_GetSingleBaoMing_New;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.util.Vector;

/**
 * 
 * <b> 我的活动报名页面</b><br/>
 * 
 */

public class Activity_MyBaoMingDetail extends Activity_Base implements OnClickListener{
	
	/**
	 * Holds the "setting" preferences, which supply the login token and also receive the isInMain
	 * flag.
	 */
	private SharedPreferences sp;
	private int ScreenWidth;
	private String token;
	private Editor editor;
	private MyBroadcastReciver myReceiver;
	/**
	 * Display rows built by initData; each element holds up to two label/value pairs, left and
	 * right.
	 */
	private Vector<BaoMingInfo_1> baomingInfoVec;
	/**
	 * Raw sign-up nodes from the server, written by the worker thread before message 400 is sent.
	 */
	private Vector<BaoMingShowInfo_New> baomingShowInfoVec;
	private int huodongId;
	private BaoMingInfo baomingInfo;
	private HuoDongInfo huodongInfo;
	private ScrollView scrollView;
	
	private ImageView img_banner;
	private TextView tv_content;
	private TextView tv_time;
	private TextView tv_reason;
	
	private LinearLayout layout_baoming_xinxi;
	private LinearLayout layout_quxiaobaoming;
	private LinearLayout layout_xiugaibaoming;
	private Dialog_Loading_2.Builder dialog_load_2;
	/**
	 * True when any node has keyEnName "level"; it switches parsing and display between the
	 * grading layout and the competition layout.
	 */
	private boolean is_kaoji;
	private String majorStr;
	private String zuopGroupStr;
	private String programsStr;
	private String levelStr;
	private String banzouStr;
	/**
	 * Parsed entries, one per major in grading mode, or one per work group in competition mode.
	 */
	private Vector<ProgramsInfo> programsInfoVec_show;
	private BaoMingShowInfo_New model_major;
	private BaoMingShowInfo_New model_zuopinzu;
	private BaoMingShowInfo_New model_program;
	private BaoMingShowInfo_New model_level;
	private BaoMingShowInfo_New model_banzou;
	/**
	 * Ensures only one combined region row is added per rebuild, even if several nodes have
	 * keyType "地区".
	 */
	private boolean is_area = false;
	
	//地区
	/** 当前国家 */
	protected String 	mCurrentCountryName = "";
	/** 当前省份 */
	protected String 	mCurrentProvinceName = "";
	/** 当前城市 */
	protected String 	mCurrentCityName = "";
	
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_mybaomingdetail);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.layout);
		super.SetContentLayout(container);
		super.SetNavTitle("我的报名");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// An empty string is used when no token has been stored.
		token = sp.getString("token", "");
		super.set_currentActivity(this);
		this.editor = sp.edit(); 
		this.editor.putBoolean("isInMain",false);
		this.editor.commit();

		dialog_load_2 = new Dialog_Loading_2.Builder(Activity_MyBaoMingDetail.this);
		dialog_load_2.setCancel(true);
		//获取屏幕宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels, used later to size the banner image.
		ScreenWidth = wm.getDefaultDisplay().getWidth();

		//注册广播接收器
		myReceiver = new MyBroadcastReciver();
		IntentFilter intentFilter_xiugaibaoming = new IntentFilter();
		intentFilter_xiugaibaoming.addAction("com.pelvivik.zelante.xiugaibaoming");
		// The receiver stays registered for the activity's whole life and is removed in onDestroy.
		registerReceiver(myReceiver, intentFilter_xiugaibaoming);
		
		initParam();
		initView();
		
		// The first load starts here; the onClick guard ignores taps until it finishes.
		GetSingleBaoMing_New();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if(myReceiver!=null){
			// Nulling the receiver after unregistering stops a second unregister call if onDestroy
			// runs again.
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}

		if(dialog_load_2!=null){
			// Closes any loading dialog still showing, so it is not left attached to a destroyed
			// activity.
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
	}

	/**
	 * 初始化参数
	 */
	private void initParam() {
		// Defaults to 0 when the extra is missing; that id is then sent to the server as-is.
		huodongId = getIntent().getIntExtra("huodongId", 0);
	}
	
	private void initView(){
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		layout_quxiaobaoming = (LinearLayout) findViewById(R.id.layout_quxiaobaoming);
		layout_xiugaibaoming = (LinearLayout) findViewById(R.id.layout_xiugaibaoming);

		img_banner = (ImageView) findViewById(R.id.img_banner);
		tv_content = (TextView) findViewById(R.id.tv_content);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_reason = (TextView) findViewById(R.id.tv_reason);
		
		layout_baoming_xinxi = (LinearLayout) findViewById(R.id.layout_baoming_xinxi);
		
		layout_quxiaobaoming.setOnClickListener(this);
		layout_xiugaibaoming.setOnClickListener(this);
	}

	/**
	 * 初始化显示数据
	 */
	private void setView(){
		//初始化报名信息
		initData();
		
		// The banner loads only when the URL is non-empty; otherwise the image view keeps whatever
		// it already shows.
		if(!huodongInfo.banner.equals("")){
			//根据屏幕宽度动态设置Banner图大小
			int tempWidth = ScreenWidth - MarketUtils.dip2px(this, 20);
			// Fixes the aspect ratio at 2.46 to 1. For example, a width of 984 px gives a height
			// of 400 px.
			int tempHeight = (int) DoubleUtils.div(tempWidth, 2.46);

			Picasso.with(this).load(huodongInfo.banner).resize(tempWidth, tempHeight)
			.placeholder(R.drawable.huodong_default)
			.into(img_banner);
		}
		
		tv_content.setText(huodongInfo.title);
		tv_time.setText("活动时间：" + huodongInfo.startDate + " - " + huodongInfo.endDate);
		
		// The rejection reason appears only for the "未通过" status and is hidden for every other
		// status.
		if(baomingInfo.shenhe.equals("未通过")){
			tv_reason.setVisibility(View.VISIBLE);
			tv_reason.setText("未通过原因：" + baomingInfo.falseReason);
		}else{
			tv_reason.setVisibility(View.GONE);
		}
		
		setView_info();
		
		// Posting defers the scroll until the newly added rows have been laid out, so a reload
		// starts at the top of the page.
		scrollView.post(new Runnable() {
	           public void run() {
	        	   scrollView.fullScroll(ScrollView.FOCUS_UP);
	           }
	       });
	}

	/**
	 * 初始化报名信息
	 */
	private void setView_info(){
		LayoutInflater _mInflater = LayoutInflater.from(this);
		// Clears the rows from the previous load, so a refresh after editing does not duplicate
		// them.
		layout_baoming_xinxi.removeAllViewsInLayout();
		
		for(int i=0;i<baomingInfoVec.size();i++){
			View view = _mInflater.inflate(R.layout.item_baoming, null);
			
			TextView tv_name_left = (TextView) view.findViewById(R.id.tv_name_left);
			TextView tv_content_left = (TextView) view.findViewById(R.id.tv_content_left);
			TextView tv_name_right = (TextView) view.findViewById(R.id.tv_name_right);
			TextView tv_content_right = (TextView) view.findViewById(R.id.tv_content_right);
			
			// Declared final so the click listeners below can capture the row's picture URLs.
			final BaoMingInfo_1 model = baomingInfoVec.get(i);
			
			if(model.name_left!=null)
				tv_name_left.setText(model.name_left);
			if(model.content_left!=null){
				tv_content_left.setText(model.content_left);
				// Only a value that carries a picture URL becomes clickable; tapping it opens
				// Activity_ShowPicture with type 2 and that URL.
				if(model.pic_url_left!=null && !model.pic_url_left.equals("")){
					tv_content_left.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Activity_MyBaoMingDetail.this, Activity_ShowPicture.class);
							intent.putExtra("type", 2);
							intent.putExtra("pictureData", model.pic_url_left);
				    		startActivity(intent);				
						}
					});
				}
			}
			
			if(model.name_right!=null)
				tv_name_right.setText(model.name_right);
			if(model.content_right!=null){
				tv_content_right.setText(model.content_right);
				if(model.pic_url_right!=null && !model.pic_url_right.equals("")){
					tv_content_right.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent intent = new Intent(Activity_MyBaoMingDetail.this, Activity_ShowPicture.class);
							intent.putExtra("type", 2);
							intent.putExtra("pictureData", model.pic_url_right);
				    		startActivity(intent);			
						}
					});
				}
			}
			
			layout_baoming_xinxi.addView(view);
		}
	}

	/**
	 * 初始化报名项目信息
	 */
	private void initBaoMingInfo() {

		//判断是考级还是比赛
		for(int i=0;i<baomingShowInfoVec.size();i++){
			// The first pass only decides the mode, because the second pass below needs is_kaoji
			// before it parses anything.
			BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
			if(model.keyEnName.equals("level")){
				is_kaoji = true;
				break;
			}
		}

		programsInfoVec_show = new Vector<ProgramsInfo>();
		for(int i=0;i<baomingShowInfoVec.size();i++){
			BaoMingShowInfo_New model = baomingShowInfoVec.get(i);

			// Stores the pieces that initData later combines: region names, the raw joined
			// strings, and the node models whose keyCnName labels the rows.
			if(model.keyEnName.equals("country")){
				mCurrentCountryName = model.content;
			}else if(model.keyEnName.equals("province")){
				mCurrentProvinceName = model.content;
			}else if(model.keyEnName.equals("city")){
				mCurrentCityName = model.content;
			}else if(model.keyEnName.equals("major")){
				model_major = model;
				majorStr = model.content;
			}else if(model.keyEnName.equals("zuopGroup")){
				model_zuopinzu = model;
				zuopGroupStr = model.content;
			}else if(model.keyEnName.equals("programs")){
				model_program = model;
				programsStr = model.content;
			}else if(model.keyEnName.equals("level")){
				model_level = model;
				levelStr = model.content;
			}else if(model.keyEnName.equals("accompany")){
				model_banzou = model;
				banzouStr = model.content;
			}
		}

		//考级 
		if(is_kaoji){
			// Grading mode pairs majors and levels by position. For example, major "A~a，B~b" with
			// level "5，3" gives entries (A, a, 5) and (B, b, 3). Every major must contain "~", and
			// there must be at least as many levels as majors.
			String[] tempMajorArr = majorStr.split("，");
			String[] templevelArr = levelStr.split("，");

			for(int i=0;i<tempMajorArr.length;i++){
				ProgramsInfo model = new ProgramsInfo();
				String tempMajor = tempMajorArr[i];
				String tempLevel = templevelArr[i];

				model.majorAllName = tempMajor;
				model.majorCnName = tempMajor.split("~")[0];
				model.majorEnName = tempMajor.split("~")[1];
				model.level = tempLevel;

				programsInfoVec_show.add(model);
			}
		}
		//比赛
		else{
			// Competition mode indexes major, programs and accompany with the work-group index i,
			// so each list needs at least as many full-width-comma parts as zuopGroupStr.
			String[] tempMajorArr = majorStr.split("，");
			String[] tempzuopGroupArr = zuopGroupStr.split("，");
			String[] tempprogramsArr = programsStr.split("，");
			String[] tempbanzouArr = banzouStr.split("，");

			for(int i=0;i<tempzuopGroupArr.length;i++){
				String tempMajor = tempMajorArr[i];
				// The programs of one major are saved joined by "|"; each becomes its own entry.
				String[] tempzuopGroupSub = tempzuopGroupArr[i].split("\\|");
				String[] tempprogramsSub = tempprogramsArr[i].split("\\|");
				String[] tempbanzouSub = tempbanzouArr[i].split("\\|");

				// For example, major "M~m", groups "G1~g1|G2~g2", programs "P1|P2" and accompany
				// "X|Y" produce two entries that share major M: (G1, P1, X) and (G2, P2, Y).
				for(int j=0;j<tempzuopGroupSub.length;j++){
					String tempzuopGroup = tempzuopGroupSub[j];
					String tempprograms = tempprogramsSub[j];
					String tempbanzou = tempbanzouSub[j];

					ProgramsInfo model = new ProgramsInfo();
					model.majorAllName = tempMajor;
					model.majorCnName = tempMajor.split("~")[0];
					model.majorEnName = tempMajor.split("~")[1];
					model.zuopinAllName = tempzuopGroup;
					model.zuopinCnName = tempzuopGroup.split("~")[0];
					model.zuopinEnName = tempzuopGroup.split("~")[1];
					model.programs = tempprograms;
					model.banzou = tempbanzou;

					programsInfoVec_show.add(model);
				}
			}
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData(){
		initBaoMingInfo();

		//重新加载时地区需重新显示
		is_area = false;

		// Builds a flat list of label/value entries in node order; the loop after it folds this
		// list into two-column rows.
		Vector<BaoMingInfo_1> dataVec = new Vector<BaoMingInfo_1>();
		//活动报名节点数量
		for(int i=0;i<baomingShowInfoVec.size();i++){
			BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
			//判断是否隐藏
			if(!model.keyShow.equals("否")){

				if(model.keyEnName.equals("Entourage")){
					if(!model.content.equals("")){
						// Companions arrive as "name|sex|id" groups separated by full-width
						// commas. They become three rows whose values are joined by ",\n". For
						// example, "A|M|1，B|F|2" gives names "A,\nB". Each group needs all three
						// parts.
						String[] tempArr = model.content.split("，");
						 
						BaoMingInfo_1 tempModel_Name = new BaoMingInfo_1(); //随行人员
						BaoMingInfo_1 tempModel_Sex = new BaoMingInfo_1(); //人员性别
						BaoMingInfo_1 tempModel_IdNo = new BaoMingInfo_1();//身份证号
						
						String temp_Name = "";
						String temp_Sex = "";
						String temp_IdNo = "";
						
						for(int j=0;j<tempArr.length;j++){
							if(j==tempArr.length-1){
								temp_Name += tempArr[j].split("\\|")[0];
								temp_Sex += tempArr[j].split("\\|")[1];
								temp_IdNo += tempArr[j].split("\\|")[2];
							}else{
								temp_Name += tempArr[j].split("\\|")[0] + ",\n";
								temp_Sex += tempArr[j].split("\\|")[1] + ",\n";
								temp_IdNo += tempArr[j].split("\\|")[2] + ",\n";
							}
						}
						 
						tempModel_Name.name = "随行人员";
						tempModel_Name.content = temp_Name;
						dataVec.add(tempModel_Name);
						tempModel_Sex.name = "人员性别";
						tempModel_Sex.content = temp_Sex;
						dataVec.add(tempModel_Sex);
						tempModel_IdNo.name = "身份证号";
						tempModel_IdNo.content = temp_IdNo;
						dataVec.add(tempModel_IdNo);
					}
				}else if(model.keyType.equals("地区")){
					
					// The first region node adds one row with country, province and city separated
					// by spaces, taken from the values captured in initBaoMingInfo; later region
					// nodes add nothing.
					if(!is_area){
						is_area = true;
						BaoMingInfo_1 tempModel = new BaoMingInfo_1();
						tempModel.name = "地区";
						tempModel.content = mCurrentCountryName + " " + mCurrentProvinceName + " " + mCurrentCityName;
						dataVec.add(tempModel);
					}
				}else if(model.keyType.equals("图片")){
					BaoMingInfo_1 tempModel = new BaoMingInfo_1();
					// A picture node with an empty URL adds no row; otherwise the row shows "点击查看"
					// and carries the URL for setView_info.
					if(!model.pic_url.equals("")){
						tempModel.name = model.keyCnName;
						tempModel.content = "点击查看";
						tempModel.pic_url = model.pic_url;
						dataVec.add(tempModel);
					}
				}else{
					
					//专业显示
					if(model.keyEnName.equals("major")){
						
						//考级
						if(is_kaoji){
							String content_major = "";
							String content_level = "";
							
							for(int j=0;j<programsInfoVec_show.size();j++){
								ProgramsInfo programsInfo = programsInfoVec_show.get(j);
								if(j==programsInfoVec_show.size()-1){
									content_major += programsInfo.majorCnName;
									content_level += programsInfo.level;
								}else{
									content_major += programsInfo.majorCnName + ",\n";
									content_level += programsInfo.level + ",\n";
								}
							}
							
							//专业
							BaoMingInfo_1 tempModel_major = new BaoMingInfo_1();
							tempModel_major.name = model_major.keyCnName;
							tempModel_major.content = content_major;
							dataVec.add(tempModel_major);
							
							//级别
							BaoMingInfo_1 tempModel_level = new BaoMingInfo_1();
							tempModel_level.name = model_level.keyCnName;
							tempModel_level.content = content_level;
							dataVec.add(tempModel_level);
						}
						//比赛
						else{
							String content_major = "";
							String content_zuopinzu = "";
							String content_program = "";
							
							for(int j=0;j<programsInfoVec_show.size();j++){
								ProgramsInfo programsInfo = programsInfoVec_show.get(j);
								if(j==programsInfoVec_show.size()-1){
									content_major += programsInfo.majorCnName;
									content_zuopinzu += programsInfo.zuopinCnName;
									content_program += programsInfo.programs;
								}else{
									content_major += programsInfo.majorCnName + ",\n";
									content_zuopinzu += programsInfo.zuopinCnName + ",\n";
									content_program += programsInfo.programs + ",\n";
								}
							}
							
							//专业
							BaoMingInfo_1 tempModel_major = new BaoMingInfo_1();
							tempModel_major.name = model_major.keyCnName;
							tempModel_major.content = content_major;
							dataVec.add(tempModel_major);
							
							//作品组
							BaoMingInfo_1 tempModel_zuopinzu = new BaoMingInfo_1();
							tempModel_zuopinzu.name = model_zuopinzu.keyCnName;
							tempModel_zuopinzu.content = content_zuopinzu;
							dataVec.add(tempModel_zuopinzu);
							
							//节目
							BaoMingInfo_1 tempModel_program = new BaoMingInfo_1();
							tempModel_program.name = model_program.keyCnName;
							tempModel_program.content = content_program;
							dataVec.add(tempModel_program);
						}
						
						// Skips the generic row below, since the major has already been shown in
						// combined form.
						continue;
					}
					//陪同人员
					if(model.keyEnName.equals("accompany")){
						BaoMingInfo_1 tempModel = new BaoMingInfo_1();
						tempModel.name = model.keyCnName;
						// Both separators, the full-width comma and "|", become line breaks, so
						// each accompaniment appears on its own line.
						tempModel.content = model.content.replace("，", ",\n").replace("|", ",\n");
						dataVec.add(tempModel);
						
						continue;
					}
					
					//考级
					if(is_kaoji){
						if(model.keyEnName.equals("level")){
							continue;
						}
					}
					//比赛
					else{
						if(model.keyEnName.equals("zuopGroup") || model.keyEnName.equals("programs")){
							continue;
						}
					}
					
					BaoMingInfo_1 tempModel = new BaoMingInfo_1();
					tempModel.name = model.keyCnName;
					tempModel.content = model.content;
					dataVec.add(tempModel);
				}
			}
		}
		
		baomingInfoVec = new Vector<BaoMingInfo_1>();
		for(int i=0;i<dataVec.size();i++){
			BaoMingInfo_1 baomingInfo = dataVec.get(i);
			// Consecutive entries share a row. For example, entries 0 and 1 map to row 0 and entry
			// 2 to row 1.
			int tempNum = (int)DoubleUtils.div(i, 2);
			// Vector.get throws when the row does not exist yet, and the catch then starts a new
			// row with the entry on the left; when the row exists, the entry fills its right side.
			try{
				BaoMingInfo_1 model = baomingInfoVec.get(tempNum);
				model.name_right = baomingInfo.name;
				model.content_right = baomingInfo.content;
				
				if(baomingInfo.pic_url!=null){
					model.pic_url_right = baomingInfo.pic_url;
				}
			}catch(Exception e){
				BaoMingInfo_1 model = new BaoMingInfo_1();
				model.name_left = baomingInfo.name;
				model.content_left = baomingInfo.content;
				
				if(baomingInfo.pic_url!=null){
					model.pic_url_left = baomingInfo.pic_url;
				}
				
				baomingInfoVec.add(model);
			}
		}
	}

	// 接收器
	public class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reloads the details so the page reflects the changed sign-up.
			if(intent.getAction().equals("com.pelvivik.zelante.xiugaibaoming")){
				GetSingleBaoMing_New();
			}
		}

	}
	 
	/**
	 * 获得单个报名详细情况 
	 */
	private void GetSingleBaoMing_New(){
		// The loading dialog is shown on the caller's thread before the worker starts and is
		// closed by the handler for message 400 or 999.
		if(dialog_load_2!=null)
			dialog_load_2.create().show();
		new Thread(new Runnable(){  
			public void run() {
				Request_GetSingleBaoMing_New request = new Request_GetSingleBaoMing_New(Activity_MyBaoMingDetail.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();   
				if(resultPacket.getIsError() == false){

					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 400;
					
					// The three results are assigned before the message is sent, so setView, which
					// runs on the handler, reads the new data.
					baomingShowInfoVec = request.baomingShowInfoVec;
					baomingInfo = request.baomingInfo;
					huodongInfo = request.huodongInfo;
					handler.sendMessage(message);
				}else{

					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					// Carries the server description, which the handler turns into a user message.
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);
				}					 
			}  
		}).start(); 
	}

	/** 
	 * 取消报名
	 */
	private void BaoMingCancel(){
		if(dialog_load_2!=null)
			dialog_load_2.create().show();
		new Thread(new Runnable(){  
			public void run() {
				// Uses the same token and event id as the fetch. On success the handler shows a
				// toast, broadcasts the cancellation and closes the page.
				Request_BaoMing_Cancel request = new Request_BaoMing_Cancel(Activity_MyBaoMingDetail.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();   
				if(resultPacket.getIsError() == false){

					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 300;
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
	
	@Override
	public void onClick(View v) {
		// Until the details have loaded there is no sign-up to cancel or edit.
		if(baomingInfo==null||huodongInfo==null){
			return;
		}
		switch (v.getId()) {
		case R.id.layout_quxiaobaoming:
			// An approved ("已审核") sign-up cannot be cancelled; the confirmation dialog appears
			// only for other statuses.
			if(baomingInfo.shenhe.equals("已审核")){
				Toast.makeText(this, "已审核通过，不能取消", Toast.LENGTH_SHORT).show();
			}else{
				Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_MyBaoMingDetail.this);
				builder.setCancel(true);
				builder.setTitle("提示");
				builder.setMessage("确定取消报名？");
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request starts first, and then the confirmation dialog is dismissed.
						BaoMingCancel();
						dialog.dismiss();
					}
				});
				builder.create().show();
			}
			
			break;
		case R.id.layout_xiugaibaoming:
			// A doEdit value of 0 means editing is closed. Otherwise approval is checked next, and
			// only an unapproved sign-up opens the edit screen with type 2, the event id and the
			// endDomTxt tip.
			if(huodongInfo.doEdit == 0){
				Toast.makeText(this, "未在报名时间内，无法报名", Toast.LENGTH_SHORT).show();
			}else{
				if(baomingInfo.shenhe.equals("已审核")){
					Toast.makeText(this, "已审核通过，不能修改", Toast.LENGTH_SHORT).show();
				}else{
					Intent intent = new Intent();
					intent.setClass(Activity_MyBaoMingDetail.this, Activity_BaoMing_New.class);
					intent.putExtra("type", 2);
					intent.putExtra("huodongId", huodongInfo.id);
					intent.putExtra("tip_msg", huodongInfo.endDomTxt);
					startActivity(intent);
				}
			}
			break;
		}
	}
	
	/**
	 * Created while the activity is being constructed, so its messages run on the main thread,
	 * where views may be touched.
	 */
	private Handler handler = new Handler(){  
		public void handleMessage(Message msg) {  
			switch (msg.what) {  
			case 400:
				if(dialog_load_2!=null)
					dialog_load_2.DialogStop();
				// Rebuilds the whole page from the fields the worker thread has just set.
				setView();
				
				super.handleMessage(msg);  
				break;
			case 300:
				if(dialog_load_2!=null)
					dialog_load_2.DialogStop();
				
				Toast.makeText(Activity_MyBaoMingDetail.this, "取消成功", Toast.LENGTH_SHORT).show();
				
				Intent intent = new Intent();
				intent.setAction("com.pelvivik.zelante.quxiaobaoming");
				// Broadcasts the cancellation before finishing, so any registered receivers can
				// update.
				sendBroadcast(intent);
				
				finish();
				super.handleMessage(msg);  

				break;
			case 999:
				if(dialog_load_2!=null)
					dialog_load_2.DialogStop();

				// An empty description shows no toast; any other description is treated as an
				// error code and mapped to text by MarketUtils.
				if(!msg.obj.toString().equals("")){
					Toast.makeText(Activity_MyBaoMingDetail.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);  
				break;
			} 
		}  
	};  

	/**
	 * 报名信息展示
	 */
	public class BaoMingInfoAdapter extends BaseAdapter {

		private LayoutInflater _mInflater = LayoutInflater.from(Activity_MyBaoMingDetail.this);
		private Context context = Activity_MyBaoMingDetail.this;
		/**
		 * Holder of the last bound row, reused through the view tag so each recycled row skips the
		 * findViewById calls.
		 */
		private myHolder holder;

		 
		@Override
		public int getCount() {
			return baomingInfoVec.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the row model; callers must look up baomingInfoVec
			// themselves.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = _mInflater.inflate(R.layout.item_baoming, null);
				
				holder = new myHolder();
				holder.tv_name_left = (TextView) convertView.findViewById(R.id.tv_name_left);
				holder.tv_content_left = (TextView) convertView.findViewById(R.id.tv_content_left);
				holder.tv_name_right = (TextView) convertView.findViewById(R.id.tv_name_right);
				holder.tv_content_right = (TextView) convertView.findViewById(R.id.tv_content_right);
				
				convertView.setTag(holder);
			}else{
				holder = (myHolder) convertView.getTag();
			}

			BaoMingInfo_1 model = baomingInfoVec.get(position);
			// Null sides are skipped, so a recycled view keeps the text from its earlier row when
			// the new row has only a left pair.
			if(model.name_left!=null)
				holder.tv_name_left.setText(model.name_left);
			if(model.content_left!=null)
				holder.tv_content_left.setText(model.content_left);
			if(model.name_right!=null)
				holder.tv_name_right.setText(model.name_right);
			if(model.content_right!=null)
				holder.tv_content_right.setText(model.content_right);

			return convertView;
		}

		public class myHolder{
			public TextView tv_name_left;
			public TextView tv_content_left;
			public TextView tv_name_right;
			public TextView tv_content_right;
		}
	}

	/**
	 * 点击标题栏左上角返回图标的回调函数
	 */
	@Override
	public void TopLeftButtonClick() {
		finish();
	}

	/**
	 * 友盟统计
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Umeng analytics needs onResume and onPause reported in pairs to measure page time.
		MobclickAgent.onResume(this); 
	}
	
	@Override
	public void onPause() {       
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;   
		switch (keyCode) {
		// Back always finishes the page and reports the key as handled; other keys go to the base
		// class.
		case KeyEvent.KEYCODE_BACK:// back 
			finish();
			b = true;
			break;
		default:
			b = super.onKeyDown(keyCode, event);
		}
		return b;
	}
}
