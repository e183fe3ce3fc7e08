/*
 * Builds a sign-up form at run time from a list of field descriptors loaded on a worker thread,
 * lets the user fill it in, and posts the collected values as one JSON object. In mode 1 it loads
 * blank descriptors and renders them with setView; otherwise it loads a saved entry, unpacks its
 * delimited strings with initBaoMingInfo and renders with setView_update. Worker threads report to
 * the main-thread handler through message codes 100, 200, 300, 400 and 999. Rendering, broadcast
 * updates and submission all read and change the same state: baomingShowInfoVec,
 * programsInfoVec_show, followUserVec, the three area names and birthday. Rows open picker
 * dialogs; picked values arrive as broadcasts to MyBroadcastReciver, which updates that state and
 * redraws the affected section.
 */
package com.pelvivik.zelante;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_AddFollowUser;
import com.pelvivik.zelante.common.Dialog_BaoMing_KaoJi;
import com.pelvivik.zelante.common.Dialog_BaoMing_Program;
import com.pelvivik.zelante.common.Dialog_DanXuan;
import com.pelvivik.zelante.common.Dialog_DuoXuan;
import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.imagepicker.MultiImageSelectorActivity;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.FollowUser;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.net.Request_BaoMing_New;
import com.pelvivik.zelante.net.Request_GetBaoMingShow_New;
import com.pelvivik.zelante.net.Request_GetSingleBaoMing_New;
import com.pelvivik.zelante.utils.MarketUtils;
import com.pelvivik.zelante.wheel.adapters.ArrayWheelAdapter;
import com.pelvivik.zelante.wheel.widget.OnWheelChangedListener;
import com.pelvivik.zelante.wheel.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import org.json.JSONObject;

/**
 * Implements OnClickListener for the submit button and the area panel's confirm button, and
 * OnWheelChangedListener for the country, province and city wheels of that panel.
 */
public class Activity_BaoMing_New extends Activity_Base implements OnClickListener, OnWheelChangedListener {
	/**
	 * Read from the "type" extra in initParam, defaulting to 1. It picks the title, which loader
	 * runs, which submit method tv_ok calls, and whether a successful post becomes message 200 or
	 * 300.
	 */
	private int type;// 1:我要报名 2：修改报名信息
	private Context context;
	private RelativeLayout container;
	/**
	 * Defaults to 0 when the extra is absent. It is sent to both loaders and written into every
	 * submitted JSON object.
	 */
	private int huodongId;
	/**
	 * Read from the "setting" preferences in onCreate; it is an empty string when nothing is
	 * stored there, and every request class receives it.
	 */
	private String token;
	/**
	 * Read from the "user_id" preference in onCreate, defaulting to 0, and sent as memberId on
	 * submit.
	 */
	private int memberId;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Dialog_Loading_2.Builder dialog_load_2;// 自定义加载对话框
	private TextView tv_ok;
	private ScrollView scrollView;
	private LinearLayout layout_baominginfo;// 报名信息
	private LinearLayout layout_choiseArea;
	private TextView tv_birthday;

	private int baoming_id = 0;

	/**
	 * Must run first in onCreate, because the nav title chosen a few steps later depends on type.
	 */
	private void initParam() {
		type = getIntent().getIntExtra("type", 1);
		huodongId = getIntent().getIntExtra("huodongId", 0);
		tip_msg = getIntent().getStringExtra("tip_msg");
	}

	/**
	 * Only binds views. The three area wheels get no data or listeners here; both are added when
	 * the area row is tapped.
	 */
	private void initView() {
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		layout_baominginfo = (LinearLayout) findViewById(R.id.layout_baominginfo);

		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);

		// 地区
		layout_choiseArea = (LinearLayout) findViewById(R.id.layout_choiseArea);
		mViewCountry = (WheelView) findViewById(R.id.id_country);
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		initParam();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baoming_new);
		container = (RelativeLayout) findViewById(R.id.layout);
		SetContentLayout(container);
		if (type == 1) {
			super.SetNavTitle("我要报名");
		} else {
			super.SetNavTitle("修改报名信息");
		}
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);

		super.onCreate(savedInstanceState);

		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// A missing token or user id gives "" and 0 instead of failing, so the requests still run,
		// just without credentials.
		token = sp.getString("token", "");
		memberId = sp.getInt("user_id", 0);
		super.set_currentActivity(this);
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();
		context = this;
		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		// The loading dialog can be cancelled by the user; every handler branch and onDestroy call
		// DialogStop on it.
		dialog_load_2.setCancel(true);

		// The same receiver object is registered under five separate filters. The single
		// unregisterReceiver call in onDestroy removes all five registrations.
		myReceiver = new MyBroadcastReciver();

		IntentFilter intentFilter_danxuan = new IntentFilter();
		intentFilter_danxuan.addAction("com.pelvivik.zelante.baoming_danxuan");
		registerReceiver(myReceiver, intentFilter_danxuan);

		IntentFilter intentFilter_duoxuan = new IntentFilter();
		intentFilter_duoxuan.addAction("com.pelvivik.zelante.baoming_duoxuan");
		registerReceiver(myReceiver, intentFilter_duoxuan);

		IntentFilter intentFilter_baoming_addprogram = new IntentFilter();
		intentFilter_baoming_addprogram.addAction("com.pelvivik.zelante.baoming_addprogram");
		registerReceiver(myReceiver, intentFilter_baoming_addprogram);

		IntentFilter intentFilter_addfollowuser = new IntentFilter();
		intentFilter_addfollowuser.addAction("com.pelvivik.zelante.addfollowuser");
		registerReceiver(myReceiver, intentFilter_addfollowuser);

		IntentFilter intentFilter_baoming_addkaoji = new IntentFilter();
		intentFilter_baoming_addkaoji.addAction("com.pelvivik.zelante.baoming_addkaoji");
		registerReceiver(myReceiver, intentFilter_baoming_addkaoji);

		// Both vectors must exist before the load finishes, because initBaoMingInfo appends to
		// programsInfoVec_show and the receiver appends to followUserVec.
		programsInfoVec_show = new Vector<ProgramsInfo>();
		followUserVec = new Vector<FollowUser>();
		initView();

		// Mode 1 fetches blank field definitions (reply 100); any other mode fetches the saved
		// entry plus its definitions (reply 400).
		if (type == 1) {
			GetBaoMingShowInfo();
		} else {
			GetSingleBaoMing();
		}
	}

	/**
	 * Set only by GetSingleBaoMing; UpdateBaoMing reads its id so the server receives the entry
	 * being edited.
	 */
	private BaoMingInfo baomingInfo;
	/**
	 * Field descriptors in display order. A worker thread assigns this before posting its message,
	 * so the main thread sees the new list when it handles 100 or 400.
	 */
	private Vector<BaoMingShowInfo_New> baomingShowInfoVec;
	/**
	 * A no-argument Handler binds to the looper of the thread that creates it. This field
	 * initializer runs during activity construction on the main thread, so every case below can
	 * touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Blank form loaded: stop the spinner and build one row per visible descriptor.
			case 100:
				// 拼接界面
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				setView();
				super.handleMessage(msg);
				break;
			// New entry accepted: open the user's sign-up list and close this screen.
			case 200:
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				Toast.makeText(Activity_BaoMing_New.this, "报名成功，等待审核", Toast.LENGTH_SHORT).show();
				Intent intent = new Intent();
				intent.setClass(Activity_BaoMing_New.this, Activity_MyBaoMing.class);
				startActivity(intent);
				finish();
				super.handleMessage(msg);
				break;
			// Edit accepted: announce it with the "xiugaibaoming" broadcast action, then close.
			case 300:
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				Toast.makeText(Activity_BaoMing_New.this, "修改成功", Toast.LENGTH_SHORT).show();
				intent = new Intent();
				intent.setAction("com.pelvivik.zelante.xiugaibaoming");
				sendBroadcast(intent);
				finish();
				super.handleMessage(msg);
				break;
			// The level scan must come before initBaoMingInfo, because that method chooses between
			// the exam decoding and the program decoding based on is_kaoji.
			case 400:
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				for (int i = 0; i < baomingShowInfoVec.size(); i++) {
					BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
					if (model.keyEnName.equals("level")) {
						is_kaoji = true;// 用来标识是报名还是考级
						break;
					}
				}
				initBaoMingInfo();
				setView_update();
				super.handleMessage(msg);
				break;
			// obj holds the request's description; an empty one shows nothing, and any other value
			// is mapped to user text by MarketUtils.GetErrorMessageByErrorCode.
			case 999:
				// 出错
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				if (!msg.obj.toString().equals("")) {
					Toast.makeText(Activity_BaoMing_New.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Copies the saved values from the descriptors into the activity's working state, reversing
	 * the encoding done on submit. Area, birthday and entourage are stored directly. The program
	 * and exam strings are split into ProgramsInfo rows appended to programsInfoVec_show, which
	 * case 400 then renders.
	 */
	private void initBaoMingInfo() {
		for (int i = 0; i < baomingShowInfoVec.size(); i++) {
			BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
			if (model.keyEnName.equals("country")) {
				mCurrentCountryName = model.content;
			} else if (model.keyEnName.equals("province")) {
				mCurrentProvinceName = model.content;
			} else if (model.keyEnName.equals("city")) {
				mCurrentCityName = model.content;
			} else if (model.keyEnName.equals("birth")) {
				birthday = model.content;
			} else if (model.keyEnName.equals("Entourage")) {
				// Splitting an empty string yields one empty element, which would fail on the
				// index-1 lookup below, so an empty value maps to no people at all.
				String[] tempArr = model.content.equals("") ? new String[0] : model.content.split("，");
				followUserVec = new Vector<FollowUser>();

				for (int j = 0; j < tempArr.length; j++) {
					// split takes a regular expression, so the pipe must be escaped. Each person
					// segment must have at least three parts: "A|男|123" becomes name A, sex 男,
					// idNo 123.
					String[] tempContent = tempArr[j].split("\\|");
					FollowUser followUser = new FollowUser();
					followUser.name = tempContent[0];
					followUser.sex = tempContent[1];
					followUser.idNo = tempContent[2];
					followUserVec.add(followUser);
				}
			} else if (model.keyEnName.equals("major")) { // 专业组
				majorStr = model.content;
			} else if (model.keyEnName.equals("zuopGroup")) { // 作品组
				zuopGroupStr = model.content;
			} else if (model.keyEnName.equals("programs")) { // 曲目
				programsStr = model.content;
			} else if (model.keyEnName.equals("level")) { // 等级
				levelStr = model.content;
			} else if (model.keyEnName.equals("accompany")) { // 伴奏
				banzouStr = model.content;
			}
		}
		// In exam mode, major and level are parallel lists split on the full-width comma. For
		// example, "A~a，B~b" with "5，3" gives rows (A, a, 5) and (B, b, 3). The level list needs
		// at least as many entries as the major list.
		if (is_kaoji) {// 如果是考级
			String[] tempMajorArr = majorStr.split("，");
			String[] templevelArr = levelStr.split("，");

			for (int i = 0; i < tempMajorArr.length; i++) {
				ProgramsInfo model = new ProgramsInfo();
				String tempMajor = tempMajorArr[i];
				model.majorAllName = tempMajor;
				model.majorCnName = tempMajor.split("~")[0];
				model.majorEnName = tempMajor.split("~")[1];
				model.level = templevelArr[i];
				programsInfoVec_show.add(model);
			}

		} else {
			// In program mode the four strings are parallel by major: the i-th entry of zuopGroup,
			// programs and accompany belongs to the i-th major.
			String[] tempMajorArr = majorStr.split("，");
			String[] tempzuopGroupArr = zuopGroupStr.split("，");
			String[] tempprogramsArr = programsStr.split("，");
			String[] tempbanzouArr = banzouStr.split("，");

			for (int i = 0; i < tempMajorArr.length; i++) {
				String tempMajor = tempMajorArr[i];
				// installProgramData joins the programs of one major with "|"; each becomes its own entry again.
				String[] tempzuopGroupSub = tempzuopGroupArr[i].split("\\|");
				String[] tempprogramsSub = tempprogramsArr[i].split("\\|");
				String[] tempbanzouSub = tempbanzouArr[i].split("\\|");

				// Works through one major's pipe-separated group. For example, with major "A~a",
				// groups "G1~g1|G2~g2", programs "P1|P2" and accompany "是|否", it yields two rows
				// under major A. The programs and accompany parts need at least as many pieces as
				// the groups.
				for (int j = 0; j < tempzuopGroupSub.length; j++) {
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
	 * Encodes programsInfoVec_show for submission. Rows are grouped by majorAllName in first-seen
	 * order, and the group, program and accompany values inside a group are joined with "|".
	 * Groups are then joined with the full-width comma. For example, rows (A,G1,P1,是),
	 * (B,G2,P2,否), (A,G3,P3,是) give majors "A，B", groups "G1|G3，G2", programs "P1|P3，P2" and
	 * accompany "是|是，否".
	 */
	private void installProgramData() {
		// Reset first so that a second submit attempt does not append to strings left over from
		// the first.
		majorStr = "";
		zuopGroupStr = "";
		programsStr = "";
		banzouStr = "";

		// Holds copies, not the displayed rows, so the "|" concatenation below never changes the
		// entries in programsInfoVec_show.
		Vector<ProgramsInfo> dataVec = new Vector<ProgramsInfo>();
		for (int i = 0; i < programsInfoVec_show.size(); i++) {
			ProgramsInfo model = programsInfoVec_show.get(i);
			boolean is_have = false;
			for (int j = 0; j < dataVec.size(); j++) {
				ProgramsInfo tempmodel = dataVec.get(j);
				if (model.majorAllName.equals(tempmodel.majorAllName)) {
					is_have = true;
					tempmodel.zuopinAllName = tempmodel.zuopinAllName + "|" + model.zuopinAllName;
					tempmodel.programs = tempmodel.programs + "|" + model.programs;
					tempmodel.banzou = tempmodel.banzou + "|" + model.banzou;
					break;
				}
			}

			if (!is_have) {
				ProgramsInfo tempmodel = new ProgramsInfo();
				tempmodel.majorAllName = model.majorAllName;
				tempmodel.zuopinAllName = model.zuopinAllName;
				tempmodel.programs = model.programs;
				tempmodel.banzou = model.banzou;
				dataVec.add(tempmodel);
			}
		}

		// The last group gets no trailing separator. An empty dataVec leaves all four strings as
		// "".
		for (int i = 0; i < dataVec.size(); i++) {
			ProgramsInfo model = dataVec.get(i);
			if (i == dataVec.size() - 1) {
				majorStr = majorStr + model.majorAllName;
				zuopGroupStr = zuopGroupStr + model.zuopinAllName;
				programsStr = programsStr + model.programs;
				banzouStr = banzouStr + model.banzou;
			} else {
				majorStr = majorStr + model.majorAllName + "，";
				zuopGroupStr = zuopGroupStr + model.zuopinAllName + "，";
				programsStr = programsStr + model.programs + "，";
				banzouStr = banzouStr + model.banzou + "，";
			}
		}
	}

	/**
	 * Encodes exam rows one to one, without grouping: rows (A~a, 5) and (B~b, 3) give "A~a，B~b"
	 * and "5，3". A major chosen twice appears twice.
	 */
	private void installKaoJiData() {
		majorStr = "";
		levelStr = "";

		for (int i = 0; i < programsInfoVec_show.size(); i++) {
			ProgramsInfo model = programsInfoVec_show.get(i);
			if (i == programsInfoVec_show.size() - 1) {
				majorStr = majorStr + model.majorAllName;
				levelStr = levelStr + model.level;
			} else {
				majorStr = majorStr + model.majorAllName + "，";
				levelStr = levelStr + model.level + "，";
			}
		}
	}

	/**
	 * Renders the blank form, with no saved values. Each row stores its input view on its
	 * descriptor so that the receiver and the submit methods can later find it by descriptor.
	 */
	private void setView() {
		// This scan looks at every descriptor, hidden ones included, and must come before the
		// render loop, because the major row's title and the branch taken by setView_Program
		// depend on is_kaoji.
		for (int i = 0; i < baomingShowInfoVec.size(); i++) {
			BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
			if (model.keyEnName.equals("level")) {
				is_kaoji = true;// 用来标识是报名还是考级
				break;
			}
		}

		container.setVisibility(View.VISIBLE);
		// Clears rows from any earlier render so a redraw does not duplicate them.
		layout_baominginfo.removeAllViewsInLayout();
		LayoutInflater _mInflater = LayoutInflater.from(this);
		// Several descriptors of type "地区" share one area row; this flag lets only the first one
		// create it.
		boolean is_area = false;
		for (int i = 0; i < baomingShowInfoVec.size(); i++) {
			final BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
			// Descriptors with keyShow "否" get no row; the submit methods skip them the same way.
			if (model.keyShow.equals("否")) {
				continue;
			}
			if (model.keyType.equals("文本框")) {

				// The "programs" descriptor gets no text row here, because program titles are
				// entered through the program section built under "major".
				if (!model.keyEnName.equals("programs")) {
					View view = _mInflater.inflate(R.layout.item_baoming_wenben, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					EditText et_content = (EditText) view.findViewById(R.id.et_content);
					ImageView img_tishi = (ImageView) view.findViewById(R.id.img_tishi);

					tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));
					et_content.setHint(model.keyDescription);
					// The submit methods read this EditText's text back from the descriptor.
					model.editText_wenben = et_content;

					// The hint icon appears only when keyDomTxt is non-empty; tapping it shows
					// that text in a Dialog_Model.
					if (model.keyDomTxt.equals("")) {
						img_tishi.setVisibility(View.GONE);
					} else {
						img_tishi.setVisibility(View.VISIBLE);
						img_tishi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_BaoMing_New.this);
								builder.setCancel(true);
								builder.setTitle("提示");
								builder.setMessage(model.keyDomTxt);
								builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						});
					}

					layout_baominginfo.addView(view);
				}
			} else if (model.keyType.equals("单选框")) {
				// Accompany and level get no row of their own; their values are gathered in the
				// program or exam section. The level descriptor is kept because the exam dialog
				// needs it.
				if (model.keyEnName.equals("accompany") || model.keyEnName.equals("level")) {
					if (model.keyEnName.equals("level")) {// 如果是考级
						model_level = model;
						is_kaoji = true;// 用来标识是报名还是考级
					}
				} else {
					View view = _mInflater.inflate(R.layout.item_baoming_danxuan, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
					ImageView img_tishi = (ImageView) view.findViewById(R.id.img_tishi);

					tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));

					if (model.content != null && !model.content.equals("")) {
						tv_content.setText(model.content);
					} else {
						tv_content.setHint(model.keyDescription);
					}
					// Kept on the descriptor so the danxuan broadcast can write the picked text
					// into it, and so submit can read it back.
					model.tv_content = tv_content;
					if (model.keyDomTxt.equals("")) {
						img_tishi.setVisibility(View.GONE);
					} else {
						img_tishi.setVisibility(View.VISIBLE);
						img_tishi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_BaoMing_New.this);
								builder.setCancel(true);
								builder.setTitle("提示");
								builder.setMessage(model.keyDomTxt);
								builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						});
					}

					tv_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog receives the field's keyEnName and keyDefaults; the
							// danxuan broadcast handler matches on that same keyEnName.
							Dialog_DanXuan.Builder builder = new Dialog_DanXuan.Builder(Activity_BaoMing_New.this, model.keyEnName, model.keyDefaults);
							builder.setCancel(true);
							builder.create().show();
						}
					});
					layout_baominginfo.addView(view);
				}
			} else if (model.keyType.equals("地区")) {
				// Listeners are added and the wheel data is reloaded on every tap of the area row,
				// not once at startup.
				if (!is_area) {
					is_area = true;// 地区只需要显示一次
					View view = _mInflater.inflate(R.layout.item_baoming_danxuan, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					tv_diqu = (TextView) view.findViewById(R.id.tv_content);
					tv_diqu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							layout_choiseArea.setVisibility(View.VISIBLE);
							setUpListener();
							setUpData();
						}
					});

					tv_name.setText("所在地区");
					tv_diqu.setHint("请选择您的所在地区");
					layout_baominginfo.addView(view);
				}
			} else if (model.keyType.equals("图片")) {
				View view = _mInflater.inflate(R.layout.item_baoming_tupian, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
				TextView tv_photo_choise = (TextView) view.findViewById(R.id.tv_photo_choise);

				tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));

				if (model.content != null && !model.content.equals("")) {
					tv_photo.setText("照片已上传，点击查看");
					tv_photo_choise.setText("重新上传");
				} else {
					tv_photo.setHint(model.keyDescription);
					tv_photo_choise.setText("选择");
				}
				model.tv_photo = tv_photo;
				model.tv_photo_choise = tv_photo_choise;

				tv_photo_choise.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only one photo pick is pending at a time; this name tells setPicToView
						// which descriptor gets the cropped image.
						choise_photo_enNameString = model.keyEnName;// 按照不同的照片赋值
						// 启动图片选择器
						Intent intent = new Intent(Activity_BaoMing_New.this, MultiImageSelectorActivity.class);
						startActivityForResult(intent, REQUEST_IMAGE);
					}
				});

				tv_photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// content holds the Base64 image once picked, so preview opens only after
						// a pick; type 1 sends the data itself.
						if (model.content != null && !model.content.equals("")) {
							Intent intent = new Intent(Activity_BaoMing_New.this, Activity_ShowPicture.class);
							intent.putExtra("type", 1);// 本地上传的图片
							intent.putExtra("pictureData", model.content);
							startActivity(intent);
						}
					}
				});

				layout_baominginfo.addView(view);
			} else if (model.keyType.equals("日期")) {
				View view = _mInflater.inflate(R.layout.item_baoming_danxuan, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				// Only one date row is tracked; if several "日期" descriptors exist, tv_birthday
				// ends up pointing at the last one.
				tv_birthday = (TextView) view.findViewById(R.id.tv_content);
				tv_birthday.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// The picker opens at dateAndTime, which starts at the current date and
						// afterwards holds the last picked date.
						DatePickerDialog dateDlg = new DatePickerDialog(Activity_BaoMing_New.this, birthdaySetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
								dateAndTime.get(Calendar.DAY_OF_MONTH));
						dateDlg.show();
					}
				});
				tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));
				tv_birthday.setHint("请选择您的出生日期");
				layout_baominginfo.addView(view);
			} else if (model.keyType.equals("多选框")) {
				// The program section needs the major, group, programs and accompany descriptors
				// together, so all four are found by scanning the whole list before
				// setView_Program runs. setView_Program also needs layout_programs_content
				// assigned first.
				if (model.keyEnName.equals("major")) {
					View view = _mInflater.inflate(R.layout.item_baoming_programs, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					layout_programs_content = (LinearLayout) view.findViewById(R.id.layout_programs_content);
					if (is_kaoji) {
						tv_name.setText(model.keyCnName);
					} else {
						tv_name.setText("参赛曲目");
					}

					for (int j = 0; j < baomingShowInfoVec.size(); j++) {
						BaoMingShowInfo_New tempModel = baomingShowInfoVec.get(j);
						if (tempModel.keyEnName.equals("major")) {
							model_major = tempModel;
						} else if (tempModel.keyEnName.equals("zuopGroup")) {
							model_zuopinzu = tempModel;
						} else if (tempModel.keyEnName.equals("programs")) {
							model_program = tempModel;
						} else if (tempModel.keyEnName.equals("accompany")) {
							model_banzou = tempModel;
						}
					}

					setView_Program();

					layout_baominginfo.addView(view);

				} else if (model.keyEnName.equals("Entourage")) {
					View view = _mInflater.inflate(R.layout.item_baoming_programs, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					layout_followUser_content = (LinearLayout) view.findViewById(R.id.layout_programs_content);

					tv_name.setText("随行人员");

					setView_FollowUser(model.keyRequired);

					layout_baominginfo.addView(view);
				} else if (model.keyEnName.equals("zuopGroup")) {

				} else {
					View view = _mInflater.inflate(R.layout.item_baoming_programs, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					LinearLayout layout_duoxuan_content = (LinearLayout) view.findViewById(R.id.layout_programs_content);
					model.layout_duoxuan = layout_duoxuan_content;
					tv_name.setText(model.keyCnName);

					// 内容
					if (model.content != null && !model.content.equals("")) {
						String[] tempArr = model.content.split("，");
						Vector<String> duoxuanVec = new Vector<String>();
						for (int j = 0; j < tempArr.length; j++) {
							duoxuanVec.add(tempArr[j]);
						}
						model.duoxuanVec = duoxuanVec;
					} else {
						model.duoxuanVec = new Vector<String>();
					}

					setView_DuoXuan(model);
					layout_baominginfo.addView(view);
				}
			}
		}

	}

	// 拼接界面
	private void setView_update() {
		container.setVisibility(View.VISIBLE);
		layout_baominginfo.removeAllViewsInLayout();
		LayoutInflater _mInflater = LayoutInflater.from(this);
		boolean is_area = false;
		for (int i = 0; i < baomingShowInfoVec.size(); i++) {
			final BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
			if (model.keyShow.equals("否")) {
				continue;
			}
			if (model.keyType.equals("文本框")) {

				if (!model.keyEnName.equals("programs")) {
					View view = _mInflater.inflate(R.layout.item_baoming_wenben, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					EditText et_content = (EditText) view.findViewById(R.id.et_content);
					ImageView img_tishi = (ImageView) view.findViewById(R.id.img_tishi);

					tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));
					if (model.content != null && !model.content.equals("")) {
						et_content.setText(model.content);
					} else {
						et_content.setHint(model.keyDescription);
					}
					model.editText_wenben = et_content;

					if (model.keyDomTxt.equals("")) {
						img_tishi.setVisibility(View.GONE);
					} else {
						img_tishi.setVisibility(View.VISIBLE);
						img_tishi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_BaoMing_New.this);
								builder.setCancel(true);
								builder.setTitle("提示");
								builder.setMessage(model.keyDomTxt);
								builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						});
					}

					layout_baominginfo.addView(view);
				}
			} else if (model.keyType.equals("单选框")) {
				if (model.keyEnName.equals("accompany") || model.keyEnName.equals("level")) {
					if (model.keyEnName.equals("level")) {// 如果是考级
						model_level = model;
						is_kaoji = true;// 用来标识是报名还是考级
					}
				} else {
					View view = _mInflater.inflate(R.layout.item_baoming_danxuan, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					TextView tv_content = (TextView) view.findViewById(R.id.tv_content);
					ImageView img_tishi = (ImageView) view.findViewById(R.id.img_tishi);

					tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));

					if (model.content != null && !model.content.equals("")) {
						tv_content.setText(model.content);
					} else {
						tv_content.setHint(model.keyDescription);
					}

					model.tv_content = tv_content;
					if (model.keyDomTxt.equals("")) {
						img_tishi.setVisibility(View.GONE);
					} else {
						img_tishi.setVisibility(View.VISIBLE);
						img_tishi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								Dialog_Model.Builder builder = new Dialog_Model.Builder(Activity_BaoMing_New.this);
								builder.setCancel(true);
								builder.setTitle("提示");
								builder.setMessage(model.keyDomTxt);
								builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						});
					}

					tv_content.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							Dialog_DanXuan.Builder builder = new Dialog_DanXuan.Builder(Activity_BaoMing_New.this, model.keyEnName, model.keyDefaults);
							builder.setCancel(true);
							builder.create().show();
						}
					});
					layout_baominginfo.addView(view);
				}
			} else if (model.keyType.equals("地区")) {
				if (!is_area) {
					is_area = true;// 地区只需要显示一次
					View view = _mInflater.inflate(R.layout.item_baoming_danxuan, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					tv_diqu = (TextView) view.findViewById(R.id.tv_content);
					tv_diqu.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							layout_choiseArea.setVisibility(View.VISIBLE);
							setUpListener();
							setUpData();
						}
					});

					tv_name.setText("所在地区");
					// Shows the saved area when any of the three names is non-empty, joined with
					// single spaces as "country province city".
					if (!mCurrentCountryName.equals("") || !mCurrentProvinceName.equals("") || !mCurrentCityName.equals("")) {
						tv_diqu.setText(mCurrentCountryName + " " + mCurrentProvinceName + " " + mCurrentCityName);
					} else {
						tv_diqu.setHint("请选择您的所在地区");
					}

					layout_baominginfo.addView(view);
				}
			} else if (model.keyType.equals("图片")) {
				View view = _mInflater.inflate(R.layout.item_baoming_tupian, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				TextView tv_photo = (TextView) view.findViewById(R.id.tv_photo);
				TextView tv_photo_choise = (TextView) view.findViewById(R.id.tv_photo_choise);

				tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));

				// In edit mode an image already on the server is identified by pic_url, while
				// content holds only a newly picked image.
				if (model.pic_url != null && !model.pic_url.equals("")) {
					tv_photo.setText("照片已上传，点击查看");
					tv_photo_choise.setText("重新上传");
				} else {
					tv_photo.setHint(model.keyDescription);
					tv_photo_choise.setText("选择");
				}
				model.tv_photo = tv_photo;
				model.tv_photo_choise = tv_photo_choise;

				tv_photo_choise.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						choise_photo_enNameString = model.keyEnName;// 按照不同的照片赋值
						// 启动图片选择器
						Intent intent = new Intent(Activity_BaoMing_New.this, MultiImageSelectorActivity.class);
						startActivityForResult(intent, REQUEST_IMAGE);
					}
				});

				tv_photo.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// A newly picked local image takes precedence over the server copy; the
						// preview gets type 1 with Base64 data, or type 2 with the URL.
						if (model.content != null && !model.content.equals("")) {
							Intent intent = new Intent(Activity_BaoMing_New.this, Activity_ShowPicture.class);
							intent.putExtra("type", 1);// 本地上传的图片
							intent.putExtra("pictureData", model.content);
							startActivity(intent);
						} else if (model.pic_url != null && !model.pic_url.equals("")) {
							Intent intent = new Intent(Activity_BaoMing_New.this, Activity_ShowPicture.class);
							intent.putExtra("type", 2);// 网络上传的图片
							intent.putExtra("pictureData", model.pic_url);
							startActivity(intent);
						}
					}
				});
				layout_baominginfo.addView(view);
			} else if (model.keyType.equals("日期")) {
				View view = _mInflater.inflate(R.layout.item_baoming_danxuan, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				tv_birthday = (TextView) view.findViewById(R.id.tv_content);
				tv_birthday.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						DatePickerDialog dateDlg = new DatePickerDialog(Activity_BaoMing_New.this, birthdaySetListener, dateAndTime.get(Calendar.YEAR), dateAndTime.get(Calendar.MONTH),
								dateAndTime.get(Calendar.DAY_OF_MONTH));
						dateDlg.show();
					}
				});
				tv_name.setText(MarketUtils.GetCnNameByEnName(model.keyEnName, model.keyCnName));
				// birthday was filled by initBaoMingInfo, so the saved date appears until the user
				// picks a new one.
				if (birthday != null && !birthday.equals("")) {
					tv_birthday.setText(birthday);
				} else {
					tv_birthday.setHint("请选择您的出生日期");
				}
				layout_baominginfo.addView(view);
			} else if (model.keyType.equals("多选框")) {
				if (model.keyEnName.equals("major")) {
					View view = _mInflater.inflate(R.layout.item_baoming_programs, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					layout_programs_content = (LinearLayout) view.findViewById(R.id.layout_programs_content);
					if (is_kaoji) {
						tv_name.setText(model.keyCnName);
					} else {
						tv_name.setText("参赛曲目");
					}

					for (int j = 0; j < baomingShowInfoVec.size(); j++) {
						BaoMingShowInfo_New tempModel = baomingShowInfoVec.get(j);
						if (tempModel.keyEnName.equals("major")) {
							model_major = tempModel;
						} else if (tempModel.keyEnName.equals("zuopGroup")) {
							model_zuopinzu = tempModel;
						} else if (tempModel.keyEnName.equals("programs")) {
							model_program = tempModel;
						} else if (tempModel.keyEnName.equals("accompany")) {
							model_banzou = tempModel;
						}
					}

					setView_Program();

					layout_baominginfo.addView(view);

				} else if (model.keyEnName.equals("Entourage")) {
					View view = _mInflater.inflate(R.layout.item_baoming_programs, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					layout_followUser_content = (LinearLayout) view.findViewById(R.id.layout_programs_content);

					tv_name.setText("随行人员");

					setView_FollowUser(model.keyRequired);

					layout_baominginfo.addView(view);
				} else if (model.keyEnName.equals("zuopGroup")) {

				} else {
					View view = _mInflater.inflate(R.layout.item_baoming_programs, null);
					TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
					LinearLayout layout_duoxuan_content = (LinearLayout) view.findViewById(R.id.layout_programs_content);
					model.layout_duoxuan = layout_duoxuan_content;
					tv_name.setText(model.keyCnName);

					// 内容
					if (model.content != null && !model.content.equals("")) {
						String[] tempArr = model.content.split("，");
						Vector<String> duoxuanVec = new Vector<String>();
						for (int j = 0; j < tempArr.length; j++) {
							duoxuanVec.add(tempArr[j]);
						}
						model.duoxuanVec = duoxuanVec;
					} else {
						model.duoxuanVec = new Vector<String>();
					}

					setView_DuoXuan(model);
					layout_baominginfo.addView(view);
				}
			}
		}

	}

	private LinearLayout layout_programs_content;
	/**
	 * These five are assigned by the scan in the major branch of setView or setView_update and
	 * stay null until then; setView_Program and the dialogs read them.
	 */
	private BaoMingShowInfo_New model_major;
	private BaoMingShowInfo_New model_zuopinzu;
	private BaoMingShowInfo_New model_program;
	private BaoMingShowInfo_New model_banzou;
	private BaoMingShowInfo_New model_level;

	/**
	 * Rebuilt from the major descriptor's keyDefaults on every setView_Program call and passed to
	 * both add dialogs.
	 */
	private Vector<MajorInfo> majorInfoVec;
	/**
	 * Group choices parsed from the zuopGroup descriptor's keyDefaults, used only in program mode.
	 */
	private Vector<ProgramsInfo> programsInfoVec;
	/**
	 * Rows the user has added, one per program or exam level. The receiver appends to it, delete
	 * icons remove from it, and the encode and decode methods convert it to and from the submitted
	 * strings.
	 */
	private Vector<ProgramsInfo> programsInfoVec_show;
	/**
	 * Only ever set to true, never back to false, so once any descriptor is "level" the screen
	 * stays in exam mode.
	 */
	private boolean is_kaoji;
	private String majorStr;
	private String zuopGroupStr;
	private String programsStr;
	private String banzouStr;
	private String levelStr;
	/**
	 * Rebuilds the program or exam list: one row per entry in programsInfoVec_show with a delete
	 * icon, then an add row that opens the matching dialog. A delete removes the entry and calls
	 * this method again, so the list always mirrors the vector.
	 */
	private void setView_Program() {
		layout_programs_content.removeAllViewsInLayout();
		if (is_kaoji) {
			// keyDefaults is parsed as "cn~en" pairs separated by full-width commas.
			initMajorInfoVec(model_major.keyDefaults);
			if (programsInfoVec_show != null && programsInfoVec_show.size() > 0) {
				for (int i = 0; i < programsInfoVec_show.size(); i++) {
					final ProgramsInfo model = programsInfoVec_show.get(i);

					final View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_2, null);
					TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
					final ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
					// The tag is the delete key, for example "A5" for major A at level 5; the
					// handler removes only the first row whose major and level join to the same
					// text.
					img_del.setTag(model.majorCnName + model.level);
					tv_msg.setText(model.majorCnName + " - " + model.level);

					layout_programs_content.addView(view);
					img_del.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = (String) img_del.getTag();
							for (int j = 0; j < programsInfoVec_show.size(); j++) {
								ProgramsInfo tempModel = programsInfoVec_show.get(j);
								String temp = tempModel.majorCnName + tempModel.level;
								if (temp.equals(name)) {
									programsInfoVec_show.remove(j);
									break;
								}
							}
							setView_Program();
						}
					});
				}
			}

			View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_1, null);
			RelativeLayout layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);
			TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			tv_msg.setText("请选择考试等级");

			layout_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The exam dialog receives the parsed majors, the level descriptor and the
					// major descriptor's hint text.
					Dialog_BaoMing_KaoJi.Builder builder = new Dialog_BaoMing_KaoJi.Builder(Activity_BaoMing_New.this, majorInfoVec, model_level, model_major.keyDomTxt);
					builder.setCancel(true);
					builder.create().show();
				}
			});

			layout_programs_content.addView(view);
		} else {
			initMajorInfoVec(model_major.keyDefaults);
			// Program mode needs a zuopGroup descriptor; its keyDefaults are parsed the same
			// "cn~en" way.
			initZuoPinZuVec(model_zuopinzu.keyDefaults);// 从作品组中提取的数据
			if (programsInfoVec_show != null && programsInfoVec_show.size() > 0) {
				for (int i = 0; i < programsInfoVec_show.size(); i++) {
					final ProgramsInfo model = programsInfoVec_show.get(i);

					final View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_2, null);
					TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
					final ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
					// The delete key joins major, group and program names; only the first matching
					// row is removed.
					img_del.setTag(model.majorCnName + model.zuopinCnName + model.programs);

					String message = ""; // 要显示的消息

					// An empty group gives "major - program", an empty program gives "major -
					// group", and otherwise all three are shown. For example, ("A", "", "P1", "是")
					// displays "A - P1 - 有伴奏".
					if (model.zuopinCnName.equals("")) {
						message = model.majorCnName + " - " + model.programs;
					} else if (model.programs.equals("")) {
						message = model.majorCnName + " - " + model.zuopinCnName;
					} else {
						message = model.majorCnName + " - " + model.zuopinCnName + " - " + model.programs;
					}

					// Accompany "是" adds "有伴奏", any other non-empty value adds "无伴奏", and null or
					// "" adds nothing.
					if (model.banzou != null && !model.banzou.equals("")) {
						if (model.banzou.equals("是")) {
							message = message + " - " + "有伴奏";
						} else {
							message = message + " - " + "无伴奏";
						}
						tv_msg.setText(message);
					} else {
						tv_msg.setText(message);
					}

					layout_programs_content.addView(view);
					img_del.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							String name = (String) img_del.getTag();
							for (int j = 0; j < programsInfoVec_show.size(); j++) {
								ProgramsInfo tempModel = programsInfoVec_show.get(j);
								String temp = tempModel.majorCnName + tempModel.zuopinCnName + tempModel.programs;
								if (temp.equals(name)) {
									programsInfoVec_show.remove(j);
									break;
								}
							}
							setView_Program();
						}
					});
				}
			}

			View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_1, null);
			RelativeLayout layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);
			TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
			tv_msg.setText("请填写参赛曲目");

			layout_item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The program dialog receives the parsed groups and majors plus all four
					// related descriptors.
					Dialog_BaoMing_Program.Builder builder = new Dialog_BaoMing_Program.Builder(Activity_BaoMing_New.this, programsInfoVec, majorInfoVec, model_major, model_zuopinzu, model_program,
							model_banzou);
					builder.setCancel(true);
					builder.create().show();
				}
			});

			layout_programs_content.addView(view);
		}
	}

	/**
	 * Replaced by initBaoMingInfo, appended to by the addfollowuser broadcast, shrunk by delete
	 * icons, and encoded on submit.
	 */
	private Vector<FollowUser> followUserVec;
	/**
	 * Redraws the entourage list the same way setView_Program does. keyRequired is passed along so
	 * that the add dialog, and the redraw after a delete, keep the field's required flag; the
	 * receiver gets it back through the keyRequired extra.
	 */
	private void setView_FollowUser(final String keyRequired) {
		layout_followUser_content.removeAllViewsInLayout();
		if (followUserVec != null && followUserVec.size() > 0) {
			for (int i = 0; i < followUserVec.size(); i++) {
				final FollowUser model = followUserVec.get(i);

				final View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_2, null);
				TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				final ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
				// A person is identified by name plus ID number; a delete removes the first match.
				img_del.setTag(model.name + model.idNo);
				tv_msg.setText(model.name + " - " + model.sex + " - " + model.idNo);

				layout_followUser_content.addView(view);
				img_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String temp = (String) img_del.getTag();
						for (int j = 0; j < followUserVec.size(); j++) {
							FollowUser tempModel = followUserVec.get(j);
							String temp2 = tempModel.name + tempModel.idNo;
							if (temp2.equals(temp)) {
								followUserVec.remove(j);
								break;
							}
						}
						setView_FollowUser(keyRequired);
					}
				});
			}
		}

		View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_1, null);
		RelativeLayout layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText("请输入随行人员姓名");

		layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog_AddFollowUser.Builder builder = new Dialog_AddFollowUser.Builder(Activity_BaoMing_New.this, keyRequired);
				builder.setCancel(true);
				builder.create().show();
			}
		});

		layout_followUser_content.addView(view);
	}

	private LinearLayout layout_followUser_content;
	/**
	 * Redraws a generic multi-select field from model.duoxuanVec. The add row shows keyDescription
	 * and opens Dialog_DuoXuan with the current picks; the duoxuan broadcast then replaces the
	 * whole vector and calls this method again.
	 */
	private void setView_DuoXuan(final BaoMingShowInfo_New model) {
		model.layout_duoxuan.removeAllViewsInLayout();
		if (model.duoxuanVec != null && model.duoxuanVec.size() > 0) {
			for (int i = 0; i < model.duoxuanVec.size(); i++) {
				final String content = model.duoxuanVec.get(i);

				final View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_2, null);
				TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				final ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
				img_del.setTag(content);
				tv_msg.setText(content);

				model.layout_duoxuan.addView(view);
				img_del.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						String temp = (String) img_del.getTag();
						for (int j = 0; j < model.duoxuanVec.size(); j++) {
							String tempModel = model.duoxuanVec.get(j);
							if (tempModel.equals(temp)) {
								model.duoxuanVec.remove(j);
								break;
							}
						}
						setView_DuoXuan(model);
					}
				});
			}
		}

		View view = LayoutInflater.from(this).inflate(R.layout.item_baoming_1, null);
		RelativeLayout layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		tv_msg.setText(model.keyDescription);

		layout_item.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Dialog_DuoXuan.Builder builder = new Dialog_DuoXuan.Builder(Activity_BaoMing_New.this, model.keyEnName, model.keyDefaults, model.duoxuanVec);
				builder.setCancel(true);
				builder.create().show();
			}
		});

		model.layout_duoxuan.addView(view);
	}

	/**
	 * Validates and serialises the form for an edit, posting it with the loaded entry's id. The
	 * first required field found empty ("必填") shows a toast and returns, so nothing is sent. Keys
	 * match the descriptor's keyEnName, except that area, program and exam values use fixed key
	 * names.
	 */
	private void UpdateBaoMing() {

		try {
			boolean is_area = false;
			JSONObject basicInfo = new JSONObject();
			basicInfo.put("id", baomingInfo.id);
			basicInfo.put("memberId", memberId);
			basicInfo.put("huodongId", huodongId);

			for (int i = 0; i < baomingShowInfoVec.size(); i++) {
				BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
				if (model.keyShow.equals("否")) {
					continue;
				}
				if (model.keyType.equals("文本框")) {
					if (!model.keyEnName.equals("programs")) {
						String content = model.editText_wenben.getEditableText().toString().trim();
						if (model.keyRequired.equals("必填") && content.equals("")) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						basicInfo.put(model.keyEnName, content);
					}
				} else if (model.keyType.equals("单选框")) {

					// Accompany and level are submitted through the major branch below, not as
					// separate single-choice values.
					if (model.keyEnName.equals("accompany") || model.keyEnName.equals("level")) {

					} else {
						String content = model.tv_content.getText().toString();
						if (model.keyRequired.equals("必填") && content.equals("")) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						basicInfo.put(model.keyEnName, content);
					}
				} else if (model.keyType.equals("地区")) {
					if (!is_area) {
						is_area = true;
						// A required area is rejected only when country, province and city are all
						// empty; tv_confirm clears province and city for countries other than 中国.
						if (model.keyRequired.equals("必填") && mCurrentCountryName.equals("") && mCurrentProvinceName.equals("") && mCurrentCityName.equals("")) {
							Toast.makeText(this, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
							return;
						}
						basicInfo.put("country", mCurrentCountryName);
						basicInfo.put("province", mCurrentProvinceName);
						basicInfo.put("city", mCurrentCityName);
					}
				} else if (model.keyType.equals("图片")) {
					// content is the Base64 text stored by setPicToView; a null value is sent as
					// "".
					String content = model.content;
					if (content == null) {
						content = "";
					}
					if (model.keyRequired.equals("必填") && content.equals("")) {
						Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
						return;
					}

					basicInfo.put(model.keyEnName, content);
				} else if (model.keyType.equals("日期")) {
					if (model.keyRequired.equals("必填") && birthday.equals("")) {
						Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
						return;
					}

					basicInfo.put(model.keyEnName, birthday);
				} else if (model.keyType.equals("多选框")) {
					// One required check covers the whole program or exam section: at least one
					// added row. The four or two joined strings are then written under fixed keys.
					if (model.keyEnName.equals("major")) {
						if (model.keyRequired.equals("必填") && programsInfoVec_show.size() <= 0) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						if (!is_kaoji) {
							installProgramData(); // 装载曲目信息
							basicInfo.put("major", majorStr);
							basicInfo.put("zuopGroup", zuopGroupStr);
							basicInfo.put("programs", programsStr);
							basicInfo.put("accompany", banzouStr);
						} else {
							installKaoJiData();// 装载考级信息
							basicInfo.put("major", majorStr);
							basicInfo.put("level", levelStr);
						}
					} else if (model.keyEnName.equals("Entourage")) {
						if (model.keyRequired.equals("必填") && followUserVec.size() <= 0) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						// Reverses the decoding in initBaoMingInfo: "name|sex|idNo" per person,
						// joined with full-width commas, plus the count under EntourageNo.
						String content = "";
						for (int j = 0; j < followUserVec.size(); j++) {
							FollowUser tempModel = followUserVec.get(j);
							if (j == followUserVec.size() - 1) {
								content = content + tempModel.name + "|" + tempModel.sex + "|" + tempModel.idNo;
							} else {
								content = content + tempModel.name + "|" + tempModel.sex + "|" + tempModel.idNo + "，";
							}
						}
						basicInfo.put(model.keyEnName, content);
						basicInfo.put("EntourageNo", followUserVec.size());
					} else if (model.keyEnName.equals("zuopGroup")) {

					} else {
						if (model.keyRequired.equals("必填") && model.duoxuanVec.size() <= 0) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						String content = "";
						for (int j = 0; j < model.duoxuanVec.size(); j++) {
							String temp = model.duoxuanVec.get(j);
							if (j == model.duoxuanVec.size() - 1) {
								content = content + temp;
							} else {
								content = content + temp + "，";
							}
						}
						basicInfo.put(model.keyEnName, content);
					}
				}
			}

			// Reached only when every visible field passed its required check.
			RequestBaoMing(basicInfo);
		} catch (Exception e) {
		}
	}

	/**
	 * Same validation and encoding as UpdateBaoMing, but sends id 0 because no entry exists yet.
	 * The exam-or-program choice is written in the opposite order, with the same result.
	 */
	private void TiJiaoBaoMing() {
		try {
			boolean is_area = false;
			JSONObject basicInfo = new JSONObject();
			basicInfo.put("id", 0);
			basicInfo.put("memberId", memberId);
			basicInfo.put("huodongId", huodongId);

			for (int i = 0; i < baomingShowInfoVec.size(); i++) {
				BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
				if (model.keyShow.equals("否")) {
					continue;
				}
				if (model.keyType.equals("文本框")) {
					if (!model.keyEnName.equals("programs")) {
						String content = model.editText_wenben.getEditableText().toString().trim();
						if (model.keyRequired.equals("必填") && content.equals("")) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						basicInfo.put(model.keyEnName, content);
					}
				} else if (model.keyType.equals("单选框")) {
					if (model.keyEnName.equals("accompany") || model.keyEnName.equals("level")) {

					} else {
						String content = model.tv_content.getText().toString();
						if (model.keyRequired.equals("必填") && content.equals("")) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						basicInfo.put(model.keyEnName, content);
					}
				} else if (model.keyType.equals("地区")) {
					if (!is_area) {
						is_area = true;
						if (model.keyRequired.equals("必填") && mCurrentCountryName.equals("") && mCurrentProvinceName.equals("") && mCurrentCityName.equals("")) {
							Toast.makeText(this, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
							return;
						}
						basicInfo.put("country", mCurrentCountryName);
						basicInfo.put("province", mCurrentProvinceName);
						basicInfo.put("city", mCurrentCityName);
					}
				} else if (model.keyType.equals("图片")) {
					String content = model.content;
					if (content == null) {
						content = "";
					}
					if (model.keyRequired.equals("必填") && content.equals("")) {
						Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
						return;
					}

					basicInfo.put(model.keyEnName, content);
				} else if (model.keyType.equals("日期")) {
					if (model.keyRequired.equals("必填") && birthday.equals("")) {
						Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
						return;
					}

					basicInfo.put(model.keyEnName, birthday);
				} else if (model.keyType.equals("多选框")) {
					if (model.keyEnName.equals("major")) {
						if (model.keyRequired.equals("必填") && programsInfoVec_show.size() <= 0) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						if (is_kaoji) {
							installKaoJiData();// 装载考级信息
							basicInfo.put("major", majorStr);
							basicInfo.put("level", levelStr);
						} else {
							installProgramData(); // 装载曲目信息
							basicInfo.put("major", majorStr);
							basicInfo.put("zuopGroup", zuopGroupStr);
							basicInfo.put("programs", programsStr);
							basicInfo.put("accompany", banzouStr);
						}
					} else if (model.keyEnName.equals("Entourage")) {
						if (model.keyRequired.equals("必填") && followUserVec.size() <= 0) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						String content = "";
						for (int j = 0; j < followUserVec.size(); j++) {
							FollowUser tempModel = followUserVec.get(j);
							if (j == followUserVec.size() - 1) {
								content = content + tempModel.name + "|" + tempModel.sex + "|" + tempModel.idNo;
							} else {
								content = content + tempModel.name + "|" + tempModel.sex + "|" + tempModel.idNo + "，";
							}
						}
						basicInfo.put(model.keyEnName, content);
						basicInfo.put("EntourageNo", followUserVec.size());
					} else if (model.keyEnName.equals("zuopGroup")) {

					} else {
						if (model.keyRequired.equals("必填") && model.duoxuanVec.size() <= 0) {
							Toast.makeText(this, model.keyCnName + "不能为空", Toast.LENGTH_SHORT).show();
							return;
						}

						String content = "";
						for (int j = 0; j < model.duoxuanVec.size(); j++) {
							String temp = model.duoxuanVec.get(j);
							if (j == model.duoxuanVec.size() - 1) {
								content = content + temp;
							} else {
								content = content + temp + "，";
							}
						}
						basicInfo.put(model.keyEnName, content);
					}
				}
			}

			RequestBaoMing(basicInfo);
		} catch (Exception e) {
			// The exception message is logged under the "signup_form" tag.
			Log.e("signup_form", e.getMessage());
		}
	}

	/**
	 * Shows the spinner and runs Request_GetBaoMingShow_New.DealProcess off the main thread.
	 * Success stores the descriptor list and posts 100; failure posts 999 with the request's
	 * description.
	 */
	private void GetBaoMingShowInfo() {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}
		final Thread thread = (new Thread(new Runnable() {
			@Override
			public void run() {
				Request_GetBaoMingShow_New request = new Request_GetBaoMingShow_New(Activity_BaoMing_New.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();
				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 100;
					baomingShowInfoVec = request.baomingShowInfoVec;
					handler.sendMessage(message);
				} else {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);
				}
			}
		}));
		thread.start(); // 线程启动
	}

	/**
	 * Fetches the saved entry for huodongId on a worker thread. Success stores both the
	 * descriptors and baomingInfo before posting 400, so case 400 can decode them.
	 */
	private void GetSingleBaoMing() {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}
		final Thread thread = (new Thread(new Runnable() {
			@Override
			public void run() {
				Request_GetSingleBaoMing_New request = new Request_GetSingleBaoMing_New(Activity_BaoMing_New.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();
				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 400;
					baomingShowInfoVec = request.baomingShowInfoVec;
					baomingInfo = request.baomingInfo;
					handler.sendMessage(message);
				} else {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);
				}
			}
		}));
		thread.start(); // 线程启动
	}

	/**
	 * Posts the built JSON on a worker thread. Success maps type 1 to 200 and type 2 to 300; any
	 * other type leaves what at 0, which falls to the handler's default branch.
	 */
	private void RequestBaoMing(final JSONObject basicInfo) {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}
		final Thread thread = (new Thread(new Runnable() {
			@Override
			public void run() {
				Request_BaoMing_New request = new Request_BaoMing_New(Activity_BaoMing_New.this, token, basicInfo);
				ResultPacket resultPacket = request.DealProcess();
				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					if (type == 1) {
						message.what = 200;
					} else if (type == 2) {
						message.what = 300;
					}
					handler.sendMessage(message);
				} else {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);
				}
			}
		}));
		thread.start(); // 线程启动
	}

	/**
	 * Applies results that arrive as broadcasts to the shared form state, then redraws only the
	 * affected section. Each action carries its own extras, listed in the branches below.
	 */
	public class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Every descriptor with the matching keyEnName gets the new value, both in content for
			// submit and in its row text.
			if (action.equals("com.pelvivik.zelante.baoming_danxuan")) {
				String enName = intent.getStringExtra("keyEnName");
				String content = intent.getStringExtra("content");

				for (int i = 0; i < baomingShowInfoVec.size(); i++) {
					BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
					if (model.keyEnName.equals(enName)) {
						model.content = content;
						model.tv_content.setText(content);
					}
				}
			} else if (action.equals("com.pelvivik.zelante.baoming_duoxuan")) {
				String enName = intent.getStringExtra("keyEnName");
				String content = intent.getStringExtra("content");

				for (int i = 0; i < baomingShowInfoVec.size(); i++) {
					BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
					if (model.keyEnName.equals(enName)) {
						model.content = content;
						if (model.content != null && !model.content.equals("")) {
							String[] tempArr = model.content.split("，");
							Vector<String> duoxuanVec = new Vector<String>();
							for (int j = 0; j < tempArr.length; j++) {
								duoxuanVec.add(tempArr[j]);
							}
							model.duoxuanVec = duoxuanVec;
						} else {
							model.duoxuanVec = new Vector<String>();
						}
						setView_DuoXuan(model);
					}
				}
			} else if (action.equals("com.pelvivik.zelante.baoming_addprogram")) {
				String majorName = intent.getStringExtra("majorName");
				String zuopinzuName = intent.getStringExtra("zuopinzuName");
				String majorEnName = intent.getStringExtra("majorEnName");
				String zuopinzuEnName = intent.getStringExtra("zuopinzuEnName");
				String programName = intent.getStringExtra("programName");
				String banzou = intent.getStringExtra("banzou");

				ProgramsInfo model = new ProgramsInfo();
				model.majorCnName = majorName;
				model.majorEnName = majorEnName;
				model.zuopinCnName = zuopinzuName;
				model.zuopinEnName = zuopinzuEnName;
				model.programs = programName;
				// The combined "cn~en" names are built here so that installProgramData can group
				// rows by major. For example, "A" and "a" give "A~a".
				model.majorAllName = majorName + "~" + majorEnName;
				model.zuopinAllName = zuopinzuName + "~" + zuopinzuEnName;
				model.banzou = banzou;

				programsInfoVec_show.add(model);
				setView_Program();

				// 切换软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else if (action.equals("com.pelvivik.zelante.baoming_addkaoji")) {
				String majorName = intent.getStringExtra("majorName");
				String majorEnName = intent.getStringExtra("majorEnName");
				String level = intent.getStringExtra("level");

				ProgramsInfo model = new ProgramsInfo();
				model.majorCnName = majorName;
				model.majorEnName = majorEnName;
				// Exam rows carry only major and level; installKaoJiData reads majorAllName and
				// level from them.
				model.majorAllName = majorName + "~" + majorEnName;
				model.level = level;

				programsInfoVec_show.add(model);
				setView_Program();
				// 切换软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			} else if (action.equals("com.pelvivik.zelante.addfollowuser")) {
				String name = intent.getStringExtra("name");
				// sex arrives as an int, defaulting to 1: 1 becomes 男 and 2 becomes 女, while any
				// other value leaves sex unset.
				int sex = intent.getIntExtra("sex", 1);
				String idNo = intent.getStringExtra("idNo");
				String keyRequired = intent.getStringExtra("keyRequired");

				FollowUser model = new FollowUser();
				model.name = name;
				model.idNo = idNo;
				if (sex == 1) {
					model.sex = "男";
				} else if (sex == 2) {
					model.sex = "女";
				}

				followUserVec.add(model);
				setView_FollowUser(keyRequired);

				// 切换软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}

	}

	/**
	 * Created in onCreate and cleared in onDestroy after unregistering.
	 */
	private MyBroadcastReciver myReceiver;
	/**
	 * From the "tip_msg" extra; when non-empty, tv_ok first shows it in a confirm dialog and
	 * submits only on the positive button.
	 */
	private String tip_msg;

	/**
	 * Parses full-width-comma-separated "cn~en" pairs; each entry needs a "~". For example,
	 * "A~a，B~b" yields two MajorInfo entries.
	 */
	private void initMajorInfoVec(String content) {
		majorInfoVec = new Vector<MajorInfo>();
		String[] majorArr = content.split("，");
		for (int i = 0; i < majorArr.length; i++) {
			String[] tempArr = majorArr[i].split("~");
			MajorInfo model = new MajorInfo();
			model.majorCnName = tempArr[0];// 中文名
			model.majorEnName = tempArr[1];// 英文名

			majorInfoVec.add(model);
		}
	}

	/**
	 * Same format as initMajorInfoVec, but fills only the group names of fresh ProgramsInfo
	 * objects in programsInfoVec.
	 */
	private void initZuoPinZuVec(String content) {
		programsInfoVec = new Vector<ProgramsInfo>();
		String[] programsArr = content.split("，");
		for (int i = 0; i < programsArr.length; i++) {
			String[] tempArr = programsArr[i].split("~");
			ProgramsInfo model = new ProgramsInfo();
			model.zuopinCnName = tempArr[0];// 中文名
			model.zuopinEnName = tempArr[1];// 英文名

			programsInfoVec.add(model);
		}
	}

	/**
	 * The receiver is unregistered and nulled so a second call does nothing; the spinner is
	 * stopped so no dialog outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		if (dialog_load_2 != null) {
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
	}

	@Override
	public void TopLeftButtonClick() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key simply closes the screen without confirmation, matching the nav bar's left
		// button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with onPause to mark the analytics session for this screen.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// 报名
			if (type == 1) {
				if (tip_msg == null || tip_msg.equals("")) {
					TiJiaoBaoMing();
				} else {
					Dialog_Model.Builder builder = new Dialog_Model.Builder(this);
					builder.setCancel(true);
					builder.setTitle("提示");
					builder.setMessage(tip_msg);
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							TiJiaoBaoMing();
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			} else if (type == 2) {
				// 修改报名信息
				if (tip_msg == null || tip_msg.equals("")) {
					UpdateBaoMing();
				} else {
					Dialog_Model.Builder builder = new Dialog_Model.Builder(this);
					builder.setCancel(true);
					builder.setTitle("提示");
					builder.setMessage(tip_msg);
					builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							UpdateBaoMing();
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			}

			break;
		case R.id.tv_confirm:
			layout_choiseArea.setVisibility(View.GONE);
			// For 中国 all three names are shown. For any other country, province and city are
			// cleared, so only the country is displayed and submitted.
			if (mCurrentCountryName.equals("中国")) {
				tv_diqu.setText(mCurrentCountryName + " " + mCurrentProvinceName + " " + mCurrentCityName);
			} else {
				mCurrentProvinceName = "";
				mCurrentCityName = "";
				tv_diqu.setText(mCurrentCountryName);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Empty until the user picks a date or initBaoMingInfo loads one; always formatted as
	 * yyyy-MM-dd when set from the picker.
	 */
	private String birthday = "";

	DateFormat fmtDate_birthday = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds the last picked date so the picker reopens there; it starts at the current date.
	 */
	Calendar dateAndTime = Calendar.getInstance(Locale.CHINA);

	DatePickerDialog.OnDateSetListener birthdaySetListener = new DatePickerDialog.OnDateSetListener() {
		// DatePicker's zero-based month matches Calendar.MONTH, so monthOfYear is stored unchanged
		// and formatted back as a two-digit month.
		public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
			dateAndTime.set(Calendar.YEAR, year);
			dateAndTime.set(Calendar.MONTH, monthOfYear);
			dateAndTime.set(Calendar.DAY_OF_MONTH, dayOfMonth);
			birthday = fmtDate_birthday.format(dateAndTime.getTime());
			tv_birthday.setText(birthday);
		}
	};

	/******************************************** 所在地区选择 ********************************************/
	/** 当前省的名称 */
	protected String mCurrentProvinceName = "";
	/** 当前市的名称 */
	protected String mCurrentCityName = "";

	/** 当前地区的名称 */
	protected String mCurrentCountryName = "";

	/** 国家 */
	protected String[] mCountryDatas;
	/** key - 国家 value - 省 */
	protected Map<String, String[]> mProvinceDatasMap = new HashMap<String, String[]>();
	/** key - 省 values - 市 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	/**
	 * The single area row's value text, assigned in setView or setView_update and rewritten when
	 * the wheel panel is confirmed.
	 */
	private TextView tv_diqu;

	private TextView tv_confirm;
	/** 省份滚轮 */
	private WheelView mViewProvince;

	/** 市滚轮 */
	private WheelView mViewCity;

	/** 地区滚轮 */
	private WheelView mViewCountry;
	
	
	/******************************************** 图片选择 ********************************************/
	// 图片选择
	private static final int REQUEST_IMAGE = 2;
	/**
	 * Request code for the crop step, which follows the REQUEST_IMAGE pick.
	 */
	private static final int PHOTO_RESULT = 3;
	/**
	 * keyEnName of the photo field awaiting a result; "" before any pick.
	 */
	private String choise_photo_enNameString = "";
	/**
	 * File path of the first image returned by the picker.
	 */
	private String pictureUrl = "";
	/**
	 * Base64 JPEG of the last cropped image, also copied into the matching descriptor's content.
	 */
	private String pictureData = "";
	
	
	/******************************************** 所在地区选择 ********************************************/

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changes cascade: country refreshes province and city, province refreshes city, and city
		// only updates the stored city name.
		if (wheel == mViewCountry) {
			updateProvince();
		} else if (wheel == mViewProvince) {
			updateCity();
		} else if (wheel == mViewCity) {
			mCurrentCityName = mCitisDatasMap.get(mCurrentProvinceName)[newValue];
		}
	}

	/**
	 * 根据当前的地区名称，更新省市
	 */
	private void updateProvince() {
		// A country without a province list gets a single empty entry, so the province wheel
		// always has an item 0 to select.
		int index = mViewCountry.getCurrentItem();
		mCurrentCountryName = mCountryDatas[index];
		String[] province = mProvinceDatasMap.get(mCurrentCountryName);
		if (province == null) {
			province = new String[] { "" };
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, province));
		mViewProvince.setCurrentItem(0);
		updateCity();
	}

	/**
	 * 根据当前的地区名称，更新市
	 */
	private void updateCity() {
		// Derives the city list from the selected province and selects its first entry. A country
		// or province without cities yields the single entry "", so mCurrentCityName becomes "".
		int pCurrent = mViewProvince.getCurrentItem();
		String[] tempProvinceData = mProvinceDatasMap.get(mCurrentCountryName);
		String[] city = null;
		if (tempProvinceData == null) {
			city = new String[] { "" };
		} else {
			mCurrentProvinceName = mProvinceDatasMap.get(mCurrentCountryName)[pCurrent];
			city = mCitisDatasMap.get(mCurrentProvinceName);
			if (city == null) {
				city = new String[] { "" };
			}
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, city));
		mViewCity.setCurrentItem(0);
		if (city == null) {
			mCurrentCityName = "";
		} else {
			mCurrentCityName = city[0];
		}
	}

	/**
	 * 添加各个控件的滑动监听，更新相应滚轮的内容
	 */
	private void setUpListener() {
		// 添加联动
		mViewCountry.addChangingListener(this);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		tv_confirm.setOnClickListener(this);
	}

	/**
	 * 设置滚轮数据
	 */
	private void setUpData() {
		mCountryDatas = MarketUtils.GetCountryDatas(this);
		mProvinceDatasMap = MarketUtils.GetProvinceDatas(this);
		mCitisDatasMap = MarketUtils.GetCityDatas(this);

		mViewCountry.setViewAdapter(new ArrayWheelAdapter<String>(this, mCountryDatas));

		// 设置可见条目数量
		mViewCountry.setVisibleItems(7);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateProvince();
		updateCity();
	}
	
	/******************************************** 图片处理 ********************************************/
	
		public void startPicCut(Uri uri) {
			Intent intentCrop = new Intent("com.android.camera.action.CROP");
			intentCrop.setDataAndType(uri, "image/*");

			// 设置裁剪
			intentCrop.putExtra("crop", true);

			// aspectX aspectY 是宽高的比例
			intentCrop.putExtra("aspectX", 1);
			intentCrop.putExtra("aspectY", 1);
			// outputX outputY 是裁剪图片宽高
			intentCrop.putExtra("outputX", 300);
			intentCrop.putExtra("outputY", 300);
			intentCrop.putExtra("return-data", true);
			startActivityForResult(intentCrop, PHOTO_RESULT);
		}

		// 将进行剪裁后的图片显示到UI界面上
		private void setPicToView(Intent picdata) {
			Bundle bundle = picdata.getExtras();
			if (bundle != null) {
				Bitmap bitmap = bundle.getParcelable("data");
				try {
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
					int options = 100;
					while (baos.toByteArray().length / 1024 > 100) {
						baos.reset();
						options -= 10;
						bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
					}
					pictureData = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
					for (int i = 0; i < baomingShowInfoVec.size(); i++) {
						BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
						if (model.keyEnName.equals(choise_photo_enNameString)) {
							model.content = pictureData;
							model.tv_photo.setText("照片已上传，点击查看");
							model.tv_photo_choise.setText("重新上传");
						}
					}
				} catch (Exception e) {

				}
			}
		}

		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			if (requestCode == REQUEST_IMAGE) {
				if (resultCode == RESULT_OK) {
					// 获取返回的图片列表
					List<String> path = data.getStringArrayListExtra("select_result");
					pictureUrl = path.get(0);

					startPicCut(MarketUtils.getImageContentUri(Activity_BaoMing_New.this, pictureUrl));
				}
			} else if (requestCode == PHOTO_RESULT) {
				if (data != null) {
					setPicToView(data);
				}
			}
		}
}
