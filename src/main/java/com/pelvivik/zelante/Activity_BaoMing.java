/*
 * Runs a registration form for an event in two modes: type 1 creates a new entry and type 2 edits
 * an existing one. In new mode the event's field configuration is fetched on a worker thread, and
 * the Handler then calls setView on the main thread; in edit mode the configuration and the
 * existing entry come in as intent extras, and setView_update fills the form from them. Choices
 * made in separate dialogs come back as app broadcasts to MyBroadcastReciver, which writes them
 * into shared fields such as certificateType, ageGroup, majorInfoVec_choise, programsInfoVec_show
 * and followUserVec. The region wheels, the birthday picker and the pick-then-crop photo path
 * write into fields too. Confirming runs TiJiaoBaoMing or UpdateBaoMing, which check those fields
 * against the configuration, build a BaoMingInfo and pass it to RequestBaoMing, whose result
 * returns to the Handler as a message code.
 */
package com.pelvivik.zelante;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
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
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_AddFollowUser;
import com.pelvivik.zelante.common.Dialog_ChoiseAgeGroup;
import com.pelvivik.zelante.common.Dialog_ChoiseCertificateType;
import com.pelvivik.zelante.common.Dialog_ChoiseZhuanYe_FX;
import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Message;
import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.Dialog_Program;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.imagepicker.MultiImageSelectorActivity;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingShowInfo;
import com.pelvivik.zelante.model.FollowUser;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.net.Request_BaoMing;
import com.pelvivik.zelante.net.Request_GetBaoMingShow;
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

/**
 * APP -- 我要报名
 * 
 *
 */
public class Activity_BaoMing extends Activity_Base implements OnClickListener, OnWheelChangedListener {
	
	/**
	 * The "setting" preferences file; it supplies the token and user id, and in new mode the
	 * prefilled name, mobile and email.
	 */
	private SharedPreferences sp;
	private String token = "";//令牌
	private int memberId = 0;//用户id
	/**
	 * Comes from the intent in new mode and from baomingInfo in edit mode; it is copied into every
	 * program and follow user added through the broadcasts.
	 */
	private int huodongId = 0;//活动id
	/**
	 * Read in initParam with a default of 1; onCreate, initParam and the tv_ok branch treat every
	 * value other than 1 as edit mode.
	 */
	private int type = 0;//界面类别 1-我要报名 2-修改报名信息
	/**
	 * Text for the age group help dialog, taken from the "content" extra; getStringExtra gives
	 * null when that extra is absent.
	 */
	private String ageGroupHelp = "";
	
	private RelativeLayout container;
	private Context context;
	private Editor editor;
	/**
	 * Shown before each network thread starts and stopped in every Handler case; onDestroy sets it
	 * to null, which is why each use checks for null first.
	 */
	private Dialog_Loading_2.Builder dialog_load_2;
	
	private LinearLayout layout_CNName;//中文名
	private LinearLayout layout_ENName;//英文名
	private LinearLayout layout_Sex;//性别
	private LinearLayout layout_Birthday;//出生日期
	private LinearLayout layout_CertificateType;//证件类型
	private LinearLayout layout_CertificateNo;//证件号码
	private LinearLayout layout_Mobile;//联系电话
	private LinearLayout layout_Email;//电子邮箱
	private LinearLayout layout_Diqu;//所在地区
	private LinearLayout layout_School;//毕业院校
	private LinearLayout layout_Address;//详细地址
	private LinearLayout layout_AgeGroup;//年龄组别
	private LinearLayout layout_Major;//专业组
	private LinearLayout layout_Programs;//曲目
	private LinearLayout layout_Teacher;//指导老师
	private LinearLayout layout_PhoneTeacher;//指导老师电话
	private LinearLayout layout_Accompaniment;//是否有伴奏
	private LinearLayout layout_FollowUser;//随行人员
	private LinearLayout layout_AreaCode;//赛区代码
	private LinearLayout layout_Photo;//照片上传
	
	private EditText et_cnname;
	private EditText et_enname;
	private ImageView img_sex_nan;
	private ImageView img_sex_nv;
	private LinearLayout layout_sex_nan;
	private LinearLayout layout_sex_nv;
	private TextView tv_birthday;
	private TextView tv_certificateType;
	private EditText et_certificateNo;
	private EditText et_mobile;
	private EditText et_email;
	private TextView tv_diqu;
	private EditText et_school;
	private EditText et_address;
	private TextView tv_agegroup;
	private ImageView img_agegroup;
	private TextView tv_major;
	private LinearLayout layout_programs_content;
	private EditText et_teacher;
	private EditText et_phoneTeacher;
	private ImageView img_banzou_yes;
	private ImageView img_banzou_no;
	private LinearLayout layout_banzou_yes;
	private LinearLayout layout_banzou_no;
	private LinearLayout layout_followUser_content;
	private EditText et_areaCode;
	private ImageView img_areaCode;
	private TextView tv_photo;
	private TextView tv_photo_choise;
	private TextView tv_ok;
	
	/**
	 * Only 1 and 2 are mapped to a sex string on submit; setView_sex also redraws the icons only
	 * for these two values.
	 */
	private int user_sex = 1;//用户性别 1=男 2=女
	/**
	 * Starts at 1, so in new mode the yes option is preselected when the accompaniment row is
	 * shown.
	 */
	private int is_accompaniment = 1;//是否需要伴奏 1=是 0=否
	/**
	 * Set by the certificate type broadcast or copied from the entry in edit mode; an empty value
	 * fails validation when the row is shown.
	 */
	private String certificateType = "";//证件类别
	private String ageGroup = "";//年龄组别
	/**
	 * Chosen major names joined with a trailing comma, for example "A,B,". Validation tests this
	 * string, not the vector, to decide whether a major was chosen.
	 */
	private String major_show = "";
	/**
	 * Path of the first image returned by the selector; it is turned into a content Uri for
	 * cropping.
	 */
	private String pictureUrl = "";//照片路径
	/**
	 * Base64 JPEG of the cropped photo. It stays empty until a crop succeeds, so in edit mode the
	 * old photo is sent as an empty value unless a new one is cropped.
	 */
	private String pictureData = "";//照片数据
	/**
	 * Formatted as yyyy-MM-dd by birthdaySetListener, or copied from the entry in edit mode.
	 */
	private String birthday = "";//出生日期
	
	/**
	 * Full program configuration, reloaded from MarketUtils on every setView_Program call; the
	 * addprogram broadcast looks up group ids in it, so it must be loaded before a program can be
	 * added.
	 */
	private Vector<ProgramsInfo> programsInfoVec;//曲目配置集合 -- 总的
	/**
	 * Programs the user has added. In edit mode this field points at baomingInfo's own vector, so
	 * deletions change that vector directly.
	 */
	private Vector<ProgramsInfo> programsInfoVec_show;//曲目配置集合 -- 显示
	/**
	 * Loaded each time tv_major is tapped; the major broadcast turns the ids it receives back into
	 * MajorInfo objects by searching this list.
	 */
	private Vector<MajorInfo> majorInfoVec;//专业分组集合
	private Vector<MajorInfo> majorInfoVec_choise;//专业分组集合 -- 已选
	/**
	 * Both submit methods read its size with no null check, so it must be non-null by then; in
	 * edit mode it is replaced by baomingInfo.followUserVec when spectatorShow is 1.
	 */
	private Vector<FollowUser> followUserVec;//随行人员集合
	private BaoMingShowInfo baomingShowInfo;//活动报名配置
	private BaoMingInfo baomingInfo;//报名信息
	
	/**
	 * A single receiver instance registered under five separate filters in onCreate and
	 * unregistered once in onDestroy.
	 */
	private Activity_BaoMing.MyBroadcastReciver myReceiver;
// ------------------------------------------------------------------------------------------------

	private LinearLayout layout_choiseArea;//地区选择内容
	private WheelView mViewCity;//地区 -- 市
	private WheelView mViewProvince;//地区 -- 省/州
	private WheelView mViewCountry;//地区 -- 国家
	private TextView tv_confirm;//确认地区信息
	protected String[] mCountryDatas;//地区 -- 所有国家
	/**
	 * Maps a country name to its province names; setUpData replaces it with data loaded by
	 * MarketUtils.
	 */
	protected Map<String, String[]> mProvinceDatasMap = new HashMap<String, String[]>();//地区 -- 国家-省份 对应关系
	/**
	 * Maps a province name to its city names, in the same way as the country map.
	 */
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();//地区 -- 省份-城市 对应关系
	/**
	 * The three current names are what gets submitted; validation fails only when all three are
	 * empty.
	 */
	protected String mCurrentCountryName = "";
	protected String mCurrentProvinceName = "";
	protected String mCurrentCityName = "";

// ------------------------------------------------------------------------------------------------
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// type must be known before the title is picked below, and edit mode's baomingInfo before
		// the form is filled.
		initParam();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_baoming);
		container = (RelativeLayout) findViewById(R.id.layout);
		SetContentLayout(container);
		
		if(type == 1)
		{
			super.SetNavTitle("我要报名");
		}
		else
		{
			super.SetNavTitle("修改报名信息");
		}
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		
		// The preferences are read after super.onCreate; the values read here are used by every
		// request and prefill below.
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		token = sp.getString("token", "");
		// In edit mode this replaces the memberId that initParam took from baomingInfo.
		// UpdateBaoMing reads baomingInfo.memberId directly, while programs and follow users added
		// through broadcasts get this stored id.
		memberId = sp.getInt("user_id", 0);
		
		super.set_currentActivity(this);
		
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		// commit writes synchronously, so the isInMain flag is stored before the rest of the
		// screen is set up.
		editor.commit();
		
		context = this;
		
		dialog_load_2 = new Dialog_Loading_2.Builder(Activity_BaoMing.this);
		// Lets the user cancel the loading dialog.
		dialog_load_2.setCancel(true);
		
		// One receiver handles all five actions; onReceive tells them apart by the action string.
		myReceiver = new MyBroadcastReciver();
		
		IntentFilter myIntentFilter_choisecertificatetype = new IntentFilter();
		myIntentFilter_choisecertificatetype.addAction("com.pelvivik.zelante.choisecertificatetype");
		registerAppReceiver(myReceiver, myIntentFilter_choisecertificatetype);
		
		IntentFilter myIntentFilter_choiseAgeGroup = new IntentFilter();
		myIntentFilter_choiseAgeGroup.addAction("com.pelvivik.zelante.choiseagegroup");
		registerAppReceiver(myReceiver, myIntentFilter_choiseAgeGroup);
		
		IntentFilter myIntentFilter_choisezhuanye = new IntentFilter();
		myIntentFilter_choisezhuanye.addAction("com.pelvivik.zelante.choisezhuanye_fx");
		registerAppReceiver(myReceiver, myIntentFilter_choisezhuanye);
		
		IntentFilter myIntentFilter_addprogram = new IntentFilter();
		myIntentFilter_addprogram.addAction("com.pelvivik.zelante.addprogram");
		registerAppReceiver(myReceiver, myIntentFilter_addprogram);
		
		IntentFilter myIntentFilter_addfollowuser = new IntentFilter();
		myIntentFilter_addfollowuser.addAction("com.pelvivik.zelante.addfollowuser");
		registerAppReceiver(myReceiver, myIntentFilter_addfollowuser);
		
		// The chosen-item vectors are created before any view is built, so the broadcasts and
		// submit methods find non-null lists in new mode; setView_update may later replace them
		// with the entry's vectors.
		majorInfoVec_choise = new Vector<MajorInfo>();
		programsInfoVec_show = new Vector<ProgramsInfo>();
		followUserVec = new Vector<FollowUser>();
		
		initView();
		
		// New mode waits for the server configuration before showing any rows; edit mode already
		// has it from the intent and fills the form at once.
		if(type == 1)
		{
			GetBaoMingShow();
		}
		else //2
		{
			setView_update();
		}
	}

	@Override
    protected void onDestroy()
    {
        // Stops the loading dialog and releases the receiver; each is nulled so that a later use
        // skips it.
        super.onDestroy();
        if(dialog_load_2 != null)
        {
        	dialog_load_2.DialogStop();
        	dialog_load_2 = null;
        }
        if(myReceiver != null)
        {
        	// unregisterReceiver removes every filter this receiver was registered with, so one
        	// call undoes all five registrations.
        	unregisterReceiver(myReceiver);
        	myReceiver = null;
        }
    }
// ------------------------------------------------------------------------------------------------
	
	/**注册仅接收本应用广播的接收器*/
	private void registerAppReceiver(BroadcastReceiver receiver, IntentFilter filter)
	{
		// On API 33 and above, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps from
		// reaching the receiver; older versions use the overload without a flag.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
		{
			registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		}
		else
		{
			registerReceiver(receiver, filter);
		}
	}
	
	/**获取界面参数*/
	private void initParam()
	{
		// A missing extra gives 1, so the screen opens in new mode by default.
		type = getIntent().getIntExtra("type",1);
		if(type == 1)
		{
			huodongId = getIntent().getIntExtra("huodongId",0);
			ageGroupHelp = getIntent().getStringExtra("content");
		}
		else //2
		{
			// Edit mode needs both objects in the intent, because baomingInfo is read right away
			// below and baomingShowInfo drives setView_update.
			baomingShowInfo = (BaoMingShowInfo) getIntent().getSerializableExtra("baomingShowInfo");
			baomingInfo = (BaoMingInfo) getIntent().getSerializableExtra("baomingInfo");
			ageGroupHelp = getIntent().getStringExtra("content");
			
			memberId = baomingInfo.memberId;
			huodongId = baomingInfo.huodongId;
		}
	}
	
	/**初始化界面*/
	private void initView()
	{
		// Binds every row and input once; click handling goes through this activity's onClick,
		// which switches on the view id.
		layout_CNName = (LinearLayout) findViewById(R.id.layout_CNName);
		et_cnname = (EditText) findViewById(R.id.et_cnname);
		
		layout_ENName = (LinearLayout) findViewById(R.id.layout_ENName);
		et_enname = (EditText) findViewById(R.id.et_enname);
		
		layout_Sex = (LinearLayout) findViewById(R.id.layout_Sex);
		layout_sex_nan = (LinearLayout) findViewById(R.id.layout_sex_nan);
		img_sex_nan = (ImageView) findViewById(R.id.img_sex_nan);
		layout_sex_nv = (LinearLayout) findViewById(R.id.layout_sex_nv);
		img_sex_nv = (ImageView) findViewById(R.id.img_sex_nv);
		layout_sex_nan.setOnClickListener(this);
		layout_sex_nv.setOnClickListener(this);
		
		layout_Birthday = (LinearLayout) findViewById(R.id.layout_Birthday);
		tv_birthday = (TextView) findViewById(R.id.tv_birthday);
		tv_birthday.setOnClickListener(this);
		
		layout_CertificateType = (LinearLayout) findViewById(R.id.layout_CertificateType);
		tv_certificateType = (TextView) findViewById(R.id.tv_certificateType);
		tv_certificateType.setOnClickListener(this);
		
		layout_CertificateNo = (LinearLayout) findViewById(R.id.layout_CertificateNo);
		et_certificateNo = (EditText) findViewById(R.id.et_certificateNo);
		
		layout_Mobile = (LinearLayout) findViewById(R.id.layout_Mobile);
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		
		layout_Email = (LinearLayout) findViewById(R.id.layout_Email);
		et_email = (EditText) findViewById(R.id.et_email);
		
		layout_Diqu = (LinearLayout) findViewById(R.id.layout_Diqu);
		tv_diqu = (TextView) findViewById(R.id.tv_diqu);
		tv_diqu.setOnClickListener(this);
		
		layout_School = (LinearLayout) findViewById(R.id.layout_School);
		et_school = (EditText) findViewById(R.id.et_school);
		
		layout_Address = (LinearLayout) findViewById(R.id.layout_Address);
		et_address = (EditText) findViewById(R.id.et_address);
		
		layout_AgeGroup = (LinearLayout) findViewById(R.id.layout_AgeGroup);
		tv_agegroup = (TextView) findViewById(R.id.tv_agegroup);
		img_agegroup = (ImageView) findViewById(R.id.img_agegroup);
		tv_agegroup.setOnClickListener(this);
		img_agegroup.setOnClickListener(this);
		
		layout_Major = (LinearLayout) findViewById(R.id.layout_Major);
		tv_major = (TextView) findViewById(R.id.tv_major);
		tv_major.setOnClickListener(this);
		
		layout_Programs = (LinearLayout) findViewById(R.id.layout_Programs);
		layout_programs_content = (LinearLayout) findViewById(R.id.layout_programs_content);
		
		layout_Teacher = (LinearLayout) findViewById(R.id.layout_Teacher);
		et_teacher = (EditText) findViewById(R.id.et_teacher);
		
		layout_PhoneTeacher = (LinearLayout) findViewById(R.id.layout_PhoneTeacher);
		et_phoneTeacher = (EditText) findViewById(R.id.et_phoneTeacher);
		
		layout_Accompaniment = (LinearLayout) findViewById(R.id.layout_Accompaniment);
		layout_banzou_yes = (LinearLayout) findViewById(R.id.layout_banzou_yes);
		img_banzou_yes = (ImageView) findViewById(R.id.img_banzou_yes);
		layout_banzou_no = (LinearLayout) findViewById(R.id.layout_banzou_no);
		img_banzou_no = (ImageView) findViewById(R.id.img_banzou_no);
		layout_banzou_yes.setOnClickListener(this);
		layout_banzou_no.setOnClickListener(this);
		
		layout_FollowUser = (LinearLayout) findViewById(R.id.layout_FollowUser);
		layout_followUser_content = (LinearLayout) findViewById(R.id.layout_followUser_content);
		
		layout_AreaCode = (LinearLayout) findViewById(R.id.layout_AreaCode);
		et_areaCode = (EditText) findViewById(R.id.et_areaCode);
		
		img_areaCode = (ImageView) findViewById(R.id.img_areaCode);
		img_areaCode.setOnClickListener(this);
		
		layout_Photo = (LinearLayout) findViewById(R.id.layout_Photo);
		tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_photo_choise = (TextView) findViewById(R.id.tv_photo_choise);
		tv_photo.setOnClickListener(this);
		tv_photo_choise.setOnClickListener(this);
		
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
		
		//地区选择
		layout_choiseArea = (LinearLayout) findViewById(R.id.layout_choiseArea);
		mViewCountry = (WheelView) findViewById(R.id.id_country);
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		// tv_confirm gets its click listener only in setUpListener, when the region panel is first
		// opened.
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}
	
	/**设置界面 -- 修改报名信息*/
	private void setView_update()
	{
		//中文名
		et_cnname.setText(baomingInfo.cnName);
		
		//英文名
		if(baomingShowInfo.enNameShow == 1)
		{
			// Each xxxShow flag equal to 1 shows its row and fills it from the entry; any other
			// value hides it.
			layout_ENName.setVisibility(View.VISIBLE);
			et_enname.setText(baomingInfo.enName);
		}
		else
		{
			layout_ENName.setVisibility(View.GONE);
		}
		
		//性别
		if(baomingShowInfo.sexShow == 1)
		{
			layout_Sex.setVisibility(View.VISIBLE);
			
			// Any sex string other than 男 selects 2, so the female icon is checked.
			if(baomingInfo.sex.equals("男"))
			{
				user_sex = 1;
			}
			else //女
			{
				user_sex = 2;
			}
			setView_sex();
		}
		else
		{
			layout_Sex.setVisibility(View.GONE);
		}
		
		//生日
		if(baomingShowInfo.birthdayShow == 1)
		{
			layout_Birthday.setVisibility(View.VISIBLE);
			// Copying into the birthday field as well as the label lets validation pass without
			// the user picking the date again.
			birthday = baomingInfo.birthday;
			tv_birthday.setText(baomingInfo.birthday);
		}
		else
		{
			layout_Birthday.setVisibility(View.GONE);
		}
		
		//证件类型
		if(baomingShowInfo.certificateTypeShow == 1)
		{
			layout_CertificateType.setVisibility(View.VISIBLE);
			// The field, not only the label, has to be set, because submit validation reads
			// certificateType.
			certificateType = baomingInfo.certificateType;
			tv_certificateType.setText(baomingInfo.certificateType);
		}
		else
		{
			layout_CertificateType.setVisibility(View.GONE);
		}
		
		//证件号码
		if(baomingShowInfo.certificateNoShow == 1)
		{
			layout_CertificateNo.setVisibility(View.VISIBLE);
			et_certificateNo.setText(baomingInfo.certificateNo);
		}
		else
		{
			layout_CertificateNo.setVisibility(View.GONE);
		}
		
		//联系电话
		et_mobile.setText(baomingInfo.mobile);
		
		//电子邮箱
		et_email.setText(baomingInfo.email);
		
		//所在地区
		if(baomingShowInfo.regionShow == 1)
		{
			layout_Diqu.setVisibility(View.VISIBLE);
			// The stored names become the current selection, so the region passes validation even
			// if the picker is never opened.
			mCurrentCountryName = baomingInfo.country;
			mCurrentProvinceName = baomingInfo.province;
			mCurrentCityName = baomingInfo.city;
			tv_diqu.setText(baomingInfo.country + " " + baomingInfo.province + " " + baomingInfo.city);
		}
		else
		{
			layout_Diqu.setVisibility(View.GONE);
		}
			
		//毕业院校
		if(baomingShowInfo.schoolShow == 1 || baomingShowInfo.schoolShow == 2)
		{
			// A schoolShow of 2 also shows the row, but only 1 makes the school required on
			// submit.
			layout_School.setVisibility(View.VISIBLE);
			et_school.setText(baomingInfo.school);
		}
		else
		{
			layout_School.setVisibility(View.GONE);
		}
		
		//详细地址
		if(baomingShowInfo.addressShow == 1)
		{
			layout_Address.setVisibility(View.VISIBLE);
			et_address.setText(baomingInfo.address);
		}
		else
		{
			layout_Address.setVisibility(View.GONE);
		}
		
		//年龄组别
		if(baomingShowInfo.ageGroupShow == 1)
		{
			layout_AgeGroup.setVisibility(View.VISIBLE);
			ageGroup = baomingInfo.ageGroup;
			tv_agegroup.setText(baomingInfo.ageGroup);
		}
		else
		{
			layout_AgeGroup.setVisibility(View.GONE);
		}
		
		//专业分组
		if(baomingShowInfo.majorShow == 1)
		{
			layout_Major.setVisibility(View.VISIBLE);
			
			// Rebuilds major_show from the entry's majors so that the major check on submit
			// passes; majors A and B give "A,B," and the label shows "A,B".
			majorInfoVec_choise = baomingInfo.majorInfoVec;
			
			major_show = "";
			if(majorInfoVec_choise != null && majorInfoVec_choise.size() > 0)
			{
				for(int i = 0;i < majorInfoVec_choise.size();i++)
				{
					MajorInfo model = majorInfoVec_choise.get(i);
					major_show += model.majorCnName + ",";
				}
				if(!major_show.equals(""))
				{
					// The last character is the trailing comma, so the label drops it.
					tv_major.setText(major_show.substring(0, major_show.length()-1));
				}
			}
		}
		else
		{
			layout_Major.setVisibility(View.GONE);
		}
		
		//曲目组别
		if(baomingShowInfo.programsShow == 1 || baomingShowInfo.programsShow == 2)
		{
			layout_Programs.setVisibility(View.VISIBLE);
			
			// programsShow 2 shows the row as well; only 1 makes a program required.
			programsInfoVec_show = baomingInfo.programsInfoVec;
			
			setView_Program();
		}
		else
		{
			layout_Programs.setVisibility(View.GONE);
		}
		
		//指导老师
		if(baomingShowInfo.teacherShow == 1)
		{
			layout_Teacher.setVisibility(View.VISIBLE);
			et_teacher.setText(baomingInfo.teacher);
		}
		else
		{
			layout_Teacher.setVisibility(View.GONE);
		}
		
		//指导老师电话
		if(baomingShowInfo.phoneTeacherShow == 1)
		{
			layout_PhoneTeacher.setVisibility(View.VISIBLE);
			et_phoneTeacher.setText(baomingInfo.phoneTeacher);
		}
		else
		{
			layout_PhoneTeacher.setVisibility(View.GONE);
		}
		
		//是否有伴奏
		if(baomingShowInfo.accompanimentShow == 1)
		{
			layout_Accompaniment.setVisibility(View.VISIBLE);
			
			// Any accompaniment value other than 是 selects no.
			if(baomingInfo.accompaniment.equals("是"))
			{
				is_accompaniment = 1;
			}
			else //否
			{
				is_accompaniment = 0;
			}
			setView_Accompaniment();
		}
		else
		{
			layout_Accompaniment.setVisibility(View.GONE);
		}
		
		//随行人员
		if(baomingShowInfo.spectatorShow == 1)
		{
			layout_FollowUser.setVisibility(View.VISIBLE);
			
			followUserVec = baomingInfo.followUserVec;
			
			// Builds the follow-user rows from the entry's list, followed by the add row.
			setView_FollowUser();
		}
		else
		{
			layout_FollowUser.setVisibility(View.GONE);
		}
		
		//赛区代码
		if(baomingShowInfo.areaCodeShow == 1)
		{
			layout_AreaCode.setVisibility(View.VISIBLE);
			et_areaCode.setText(baomingInfo.areaCode);
		}
		else
		{
			layout_AreaCode.setVisibility(View.GONE);
		}
		
		//照片上传
		if(baomingShowInfo.photoShow == 1)
		{
			layout_Photo.setVisibility(View.VISIBLE);
			// Only the labels change; pictureData stays empty here, so tapping tv_photo previews
			// baomingInfo.photo.
			tv_photo.setText("照片已上传，点击查看");
			tv_photo_choise.setText("重新上传");
		}
		else
		{
			layout_Photo.setVisibility(View.GONE);
		}
	}
	
	/**设置界面 -- 我要报名*/
	private void setView()
	{
		//中文名
		et_cnname.setText(sp.getString("truename", ""));
		
		//英文名
		if(baomingShowInfo.enNameShow == 1)
		{
			layout_ENName.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_ENName.setVisibility(View.GONE);
		}
		
		//性别
		if(baomingShowInfo.sexShow == 1)
		{
			layout_Sex.setVisibility(View.VISIBLE);
			// user_sex still holds its initial value of 1, so the male icon starts checked.
			setView_sex();
		}
		else
		{
			layout_Sex.setVisibility(View.GONE);
		}
		
		//生日
		if(baomingShowInfo.birthdayShow == 1)
		{
			layout_Birthday.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_Birthday.setVisibility(View.GONE);
		}
		
		//证件类型
		if(baomingShowInfo.certificateTypeShow == 1)
		{
			layout_CertificateType.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_CertificateType.setVisibility(View.GONE);
		}
		
		//证件号码
		if(baomingShowInfo.certificateNoShow == 1)
		{
			layout_CertificateNo.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_CertificateNo.setVisibility(View.GONE);
		}
		
		//联系电话
		et_mobile.setText(sp.getString("mobile", ""));
		
		//电子邮箱
		et_email.setText(sp.getString("email", ""));
				
		//所在地区
		if(baomingShowInfo.regionShow == 1)
		{
			layout_Diqu.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_Diqu.setVisibility(View.GONE);
		}
				
		//毕业院校
		if(baomingShowInfo.schoolShow == 1 || baomingShowInfo.schoolShow == 2)
		{
			layout_School.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_School.setVisibility(View.GONE);
		}
				
		//详细地址
		if(baomingShowInfo.addressShow == 1)
		{
			layout_Address.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_Address.setVisibility(View.GONE);
		}
				
		//年龄组别
		if(baomingShowInfo.ageGroupShow == 1)
		{
			layout_AgeGroup.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_AgeGroup.setVisibility(View.GONE);
		}
				
		//专业分组
		if(baomingShowInfo.majorShow == 1)
		{
			layout_Major.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_Major.setVisibility(View.GONE);
		}
				
		//曲目组别
		if(baomingShowInfo.programsShow == 1 || baomingShowInfo.programsShow == 2)
		{
			layout_Programs.setVisibility(View.VISIBLE);
			
			// Draws only the add row at first, since programsInfoVec_show is still empty in new
			// mode.
			setView_Program();
		}
		else
		{
			layout_Programs.setVisibility(View.GONE);
		}
				
		//指导老师
		if(baomingShowInfo.teacherShow == 1)
		{
			layout_Teacher.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_Teacher.setVisibility(View.GONE);
		}
				
		//指导老师电话
		if(baomingShowInfo.phoneTeacherShow == 1)
		{
			layout_PhoneTeacher.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_PhoneTeacher.setVisibility(View.GONE);
		}
				
		//是否有伴奏
		if(baomingShowInfo.accompanimentShow == 1)
		{
			layout_Accompaniment.setVisibility(View.VISIBLE);
			// Shows is_accompaniment's default of 1 as checked.
			setView_Accompaniment();
		}
		else
		{
			layout_Accompaniment.setVisibility(View.GONE);
		}
				
		//随行人员
		if(baomingShowInfo.spectatorShow == 1)
		{
			layout_FollowUser.setVisibility(View.VISIBLE);
			// Draws only the add row, since followUserVec is still empty in new mode.
			setView_FollowUser();
		}
		else
		{
			layout_FollowUser.setVisibility(View.GONE);
		}
				
		//赛区代码
		if(baomingShowInfo.areaCodeShow == 1)
		{
			layout_AreaCode.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_AreaCode.setVisibility(View.GONE);
		}
				
		//照片上传
		if(baomingShowInfo.photoShow == 1)
		{
			layout_Photo.setVisibility(View.VISIBLE);
		}
		else
		{
			layout_Photo.setVisibility(View.GONE);
		}
	}
	
	/**设置性别
	 * 
	 * */
	private void setView_sex()
	{
		// Switches the checked and unchecked icons between the two options.
		if(user_sex == 1)//选择男生
		{
			img_sex_nan.setImageResource(R.drawable.filter_item_check_activity);
			img_sex_nv.setImageResource(R.drawable.filter_item_check_normal);
		}
		else if(user_sex == 2)//选择女生
		{
			img_sex_nan.setImageResource(R.drawable.filter_item_check_normal);
			img_sex_nv.setImageResource(R.drawable.filter_item_check_activity);
		}
	}
	
	/**设置伴奏
	 * 
	 * */
	private void setView_Accompaniment()
	{
		// Same pattern as setView_sex, keyed on 1 for yes and 0 for no.
		if(is_accompaniment == 1)//选择是
		{
			img_banzou_yes.setImageResource(R.drawable.filter_item_check_activity);
			img_banzou_no.setImageResource(R.drawable.filter_item_check_normal);
		}
		else if(is_accompaniment == 0)//选择否
		{
			img_banzou_yes.setImageResource(R.drawable.filter_item_check_normal);
			img_banzou_no.setImageResource(R.drawable.filter_item_check_activity);
		}
	}
	
	/**曲目组别*/
	private void setView_Program()
	{
		// Reloads the full configuration on every redraw, including after each delete and add.
		programsInfoVec = MarketUtils.GetProgramsDatas(Activity_BaoMing.this);
		
		// Clears the old rows first, because the whole list and the add row are rebuilt from
		// programsInfoVec_show each time.
		layout_programs_content.removeAllViewsInLayout();
		
		if(programsInfoVec_show != null && programsInfoVec_show.size() > 0)
		{
			for(int i = 0;i < programsInfoVec_show.size();i++)
			{
				final ProgramsInfo model = programsInfoVec_show.get(i);
				
				View view = LayoutInflater.from(Activity_BaoMing.this).inflate(R.layout.item_baoming_2, null);
				
				TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				final ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
				// The delete icon stores the programs text; deleting removes the first entry whose
				// programs equals it, so of two entries with the same text, the earlier one is
				// removed.
				img_del.setTag(model.programs);
				
				// With a group name "X" and programs "Y" the row reads "X - Y"; an empty name
				// shows "Y", and empty programs shows "X".
				if(model.zuopinCnName.equals(""))
				{
					tv_msg.setText(model.programs);
				}
				else
				{
					if(model.programs.equals(""))
					{
						tv_msg.setText(model.zuopinCnName);
					}
					else
					{
						tv_msg.setText(model.zuopinCnName + " - " + model.programs);
					}
				}
				
				layout_programs_content.addView(view);
				
				img_del.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						// getTag returns an Object, and concatenating with "" turns it into the
						// string to compare.
						String name = img_del.getTag() + "";
						for(int j = 0;j < programsInfoVec_show.size();j++)
						{
							ProgramsInfo model = programsInfoVec_show.get(j);
							if(model.programs.equals(name))
							{
								programsInfoVec_show.remove(j);
								break;
							}
						}
						// Redraws from the changed vector instead of removing the single row view.
						setView_Program();
					}
				});
			}
		}
		
		//添加按钮布局
		View view = LayoutInflater.from(Activity_BaoMing.this).inflate(R.layout.item_baoming_1, null);
		
		RelativeLayout layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		
		// The hint text depends on whether programs are required (1) or optional (2).
		if(baomingShowInfo.programsShow == 1)
		{
			tv_msg.setText("曲目 + 空格 + 作曲家");
		}
		else if(baomingShowInfo.programsShow == 2)
		{
			tv_msg.setText("曲目 + 空格 + 作曲家(选填)");
		}
		
		layout_item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//选择
				Dialog_Program.Builder builder = new Dialog_Program.Builder(Activity_BaoMing.this,programsInfoVec,baomingShowInfo.programsShow);
				builder.setCancel(true);
				builder.create().show();
			}
		});
		
		layout_programs_content.addView(view);
	}
	
	/**随行人员*/
	private void setView_FollowUser()
	{
		// Rebuilds the follow-user rows from followUserVec in the same way as the programs list.
		layout_followUser_content.removeAllViewsInLayout();
		
		if(followUserVec != null && followUserVec.size() > 0)
		{
			for(int i = 0;i < followUserVec.size();i++)
			{
				final FollowUser model = followUserVec.get(i);
				
				View view = LayoutInflater.from(Activity_BaoMing.this).inflate(R.layout.item_baoming_2, null);
				
				TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
				final ImageView img_del = (ImageView) view.findViewById(R.id.img_del);
				// Deleting matches by name and removes the first follow user with that name.
				img_del.setTag(model.name);
				
				// Each row reads name, " - ", sex; sex stays unset for values other than 1 and 2
				// sent in the broadcast.
				tv_msg.setText(model.name + " - " + model.sex);
				
				layout_followUser_content.addView(view);
				
				img_del.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						String name = img_del.getTag() + "";
						for(int j = 0;j < followUserVec.size();j++)
						{
							FollowUser model = followUserVec.get(j);
							if(model.name.equals(name))
							{
								followUserVec.remove(j);
								break;
							}
						}
						setView_FollowUser();
					}
				});
			}
		}
		
		//添加按钮布局
		View view = LayoutInflater.from(Activity_BaoMing.this).inflate(R.layout.item_baoming_1, null);
		
		RelativeLayout layout_item = (RelativeLayout) view.findViewById(R.id.layout_item);
		TextView tv_msg = (TextView) view.findViewById(R.id.tv_msg);
		
		tv_msg.setText("请输入随行人员姓名");
		
		layout_item.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				//选择
				Dialog_AddFollowUser.Builder builder = new Dialog_AddFollowUser.Builder(Activity_BaoMing.this,"");
				builder.setCancel(true);
				builder.create().show();
			}
		});
		
		layout_followUser_content.addView(view);
	}
	
	/**提交报名*/
	private void TiJiaoBaoMing()
	{
		// Checks run in form order. The first failing check shows a toast and returns, so no
		// request is sent until every check passes.
		BaoMingInfo model = new BaoMingInfo();
		
		//中文名
		String cnName = et_cnname.getEditableText().toString().trim();
		// Chinese name, mobile and email are required whatever the configuration says.
		if (cnName.equals("")) {
			Toast.makeText(context, "请输入您的中文名称", Toast.LENGTH_SHORT).show();
			return;
		}
		model.cnName = cnName;
		
		//英文名
		String enName = et_enname.getEditableText().toString().trim();
		// Hidden fields are not checked, but their text is still copied into the model below.
		if(baomingShowInfo.enNameShow == 1)
		{
			if (enName.equals("")) {
				Toast.makeText(context, "请输入您的英文名称", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.enName = enName;
				
		//性别
		if(baomingShowInfo.sexShow == 1)
		{
			// With the row hidden, sex is sent as an empty string.
			if(user_sex == 1)
			{
				model.sex = "男";
			}
			else if(user_sex == 2)
			{
				model.sex = "女";
			}
		}
		else
		{
			model.sex = "";
		}
		
		//出生日期
		if(baomingShowInfo.birthdayShow == 1)
		{
			// birthday is filled only by the date picker, so a shown but untouched row fails here.
			if(birthday.equals(""))
			{
				Toast.makeText(context, "请选择您的出生日期", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.birthday = birthday;
		
		//证件类别
		if(baomingShowInfo.certificateTypeShow == 1)
		{
			if(certificateType.equals(""))
			{
				Toast.makeText(context, "请选择您的证件类型", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.certificateType = certificateType;
		
		//证件号码
		String certificateNo = et_certificateNo.getEditableText().toString().trim();
		if(baomingShowInfo.certificateNoShow == 1)
		{
			if(certificateNo.equals(""))
			{
				Toast.makeText(context, "请输入您的证件号码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.certificateNo = certificateNo;
		
		//联系电话
		String mobile = et_mobile.getEditableText().toString().trim();
		if (mobile.equals("")) {
			Toast.makeText(context, "请输入您的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		model.mobile = mobile;
		
		//电子邮箱
		String email = et_email.getEditableText().toString().trim();
		if(email.equals(""))
		{
			Toast.makeText(context, "请输入您的电子邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		model.email = email;
		
		//所在地区
		if(baomingShowInfo.regionShow == 1)
		{
			// Only all three names empty is rejected; a country alone passes, which is what
			// tv_confirm leaves for countries other than 中国.
			if (mCurrentCountryName.equals("") && mCurrentProvinceName.equals("") && mCurrentCityName.equals(""))
			{
				Toast.makeText(context, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.country = mCurrentCountryName;
		model.province = mCurrentProvinceName;
		model.city = mCurrentCityName;
		
		//毕业院校
		String school = et_school.getEditableText().toString().trim();
		// A schoolShow of 2 shows the row but leaves it optional.
		if(baomingShowInfo.schoolShow == 1)//必填
		{
			if(school.equals(""))
			{
				Toast.makeText(context, "请输入您的毕业院校", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.school = school;
		
		//详细地址
		String address = et_address.getEditableText().toString().trim();
		if(baomingShowInfo.addressShow == 1)//必填
		{
			if(address.equals(""))
			{
				Toast.makeText(context, "请输入您的详细地址", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.address = address;
		
		//年龄组别
		if(baomingShowInfo.ageGroupShow == 1)
		{
			if(ageGroup.equals(""))
			{
				Toast.makeText(context, "请选择您的年龄组别", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.ageGroup = ageGroup;
		
		//专业分组
		if(baomingShowInfo.majorShow == 1)
		{
			// Uses the joined name string, so the check passes only if at least one id in the last
			// broadcast matched a loaded major.
			if(major_show.equals(""))
			{
				Toast.makeText(context, "请选择您的专业组", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.majorInfoVec = majorInfoVec_choise;
		
		//曲目组别
		if(baomingShowInfo.programsShow == 1)
		{
			if(programsInfoVec_show == null || programsInfoVec_show.size() <= 0)
			{
				Toast.makeText(context, "请选择您的参赛曲目", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.programsInfoVec = programsInfoVec_show;
		
		//指导老师
		String teacher = et_teacher.getEditableText().toString().trim();
		if(baomingShowInfo.teacherShow == 1)
		{
			if(teacher.equals(""))
			{
				Toast.makeText(context, "请输入指导老师姓名", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.teacher = teacher;
		
		//指导老师电话
		String phoneTeacher = et_phoneTeacher.getEditableText().toString().trim();
		if(baomingShowInfo.phoneTeacherShow == 1)
		{
			if(phoneTeacher.equals(""))
			{
				Toast.makeText(context, "请输入指导老师电话", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.phoneTeacher = phoneTeacher;
		
		//是否有伴奏
		if(baomingShowInfo.accompanimentShow == 1)
		{
			if(is_accompaniment == 1)
			{
				model.accompaniment = "是";
			}
			else if(is_accompaniment == 0)
			{
				model.accompaniment = "否";
			}
		}
		else
		{
			model.accompaniment = "";
		}

		//随行人员
		model.followUserVec = followUserVec;
		// spectatorNumber is derived from the list, so removing a follow user also lowers the
		// count sent.
		model.spectatorNumber = followUserVec.size();
		
		//赛区代码
		String areaCode = et_areaCode.getEditableText().toString().trim();
		if(baomingShowInfo.areaCodeShow == 1)
		{
			if(areaCode.equals(""))
			{
				Toast.makeText(context, "请输入赛区代码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.areaCode = areaCode;
		
		//照片上传 - 免冠照
		if(baomingShowInfo.photoShow == 1)
		{
			// The photo is required here only in new mode; UpdateBaoMing has no such check.
			if(pictureData == null || pictureData.equals(""))
			{
				Toast.makeText(context, "请上传1寸免冠照片", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.photo = pictureData;
		
		// Id 0 marks a new entry; the member id is the one read from preferences.
		model.id = 0;
		model.memberId = memberId;
		model.huodongId = huodongId;
		
		RequestBaoMing(model);
	}
	
	/**修改报名信息*/
	private void UpdateBaoMing()
	{
		// Same checks and order as TiJiaoBaoMing, except for the area code and photo handling
		// further down.
		BaoMingInfo model = new BaoMingInfo();
		
		//中文名
		String cnName = et_cnname.getEditableText().toString().trim();
		if (cnName.equals("")) {
			Toast.makeText(context, "请输入您的中文名称", Toast.LENGTH_SHORT).show();
			return;
		}
		model.cnName = cnName;
		
		//英文名
		String enName = et_enname.getEditableText().toString().trim();
		if(baomingShowInfo.enNameShow == 1)
		{
			if (enName.equals("")) {
				Toast.makeText(context, "请输入您的英文名称", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.enName = enName;
				
		//性别
		if(baomingShowInfo.sexShow == 1)
		{
			if(user_sex == 1)
			{
				model.sex = "男";
			}
			else if(user_sex == 2)
			{
				model.sex = "女";
			}
		}
		else
		{
			model.sex = "";
		}
		
		//出生日期
		if(baomingShowInfo.birthdayShow == 1)
		{
			if(birthday.equals(""))
			{
				Toast.makeText(context, "请选择您的出生日期", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.birthday = birthday;
		
		//证件类别
		if(baomingShowInfo.certificateTypeShow == 1)
		{
			if(certificateType.equals(""))
			{
				Toast.makeText(context, "请选择您的证件类型", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.certificateType = certificateType;
		
		//证件号码
		String certificateNo = et_certificateNo.getEditableText().toString().trim();
		if(baomingShowInfo.certificateNoShow == 1)
		{
			if(certificateNo.equals(""))
			{
				Toast.makeText(context, "请输入您的证件号码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.certificateNo = certificateNo;
		
		//联系电话
		String mobile = et_mobile.getEditableText().toString().trim();
		if (mobile.equals("")) {
			Toast.makeText(context, "请输入您的联系电话", Toast.LENGTH_SHORT).show();
			return;
		}
		model.mobile = mobile;
		
		//电子邮箱
		String email = et_email.getEditableText().toString().trim();
		if(email.equals(""))
		{
			Toast.makeText(context, "请输入您的电子邮箱", Toast.LENGTH_SHORT).show();
			return;
		}
		model.email = email;
		
		//所在地区
		if(baomingShowInfo.regionShow == 1)
		{
			if (mCurrentCountryName.equals("") && mCurrentProvinceName.equals("") && mCurrentCityName.equals(""))
			{
				Toast.makeText(context, "请选择您所在的地区", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.country = mCurrentCountryName;
		model.province = mCurrentProvinceName;
		model.city = mCurrentCityName;
		
		//毕业院校
		String school = et_school.getEditableText().toString().trim();
		if(baomingShowInfo.schoolShow == 1)//必填
		{
			if(school.equals(""))
			{
				Toast.makeText(context, "请输入您的毕业院校", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.school = school;
		
		//详细地址
		String address = et_address.getEditableText().toString().trim();
		if(baomingShowInfo.addressShow == 1)//必填
		{
			if(address.equals(""))
			{
				Toast.makeText(context, "请输入您的详细地址", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.address = address;
		
		//年龄组别
		if(baomingShowInfo.ageGroupShow == 1)
		{
			if(ageGroup.equals(""))
			{
				Toast.makeText(context, "请选择您的年龄组别", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.ageGroup = ageGroup;
		
		//专业分组
		if(baomingShowInfo.majorShow == 1)
		{
			if(major_show.equals(""))
			{
				Toast.makeText(context, "请选择您的专业组", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.majorInfoVec = majorInfoVec_choise;
		
		//曲目组别
		if(baomingShowInfo.programsShow == 1)
		{
			if(programsInfoVec_show == null || programsInfoVec_show.size() <= 0)
			{
				Toast.makeText(context, "请选择您的参赛曲目", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.programsInfoVec = programsInfoVec_show;
		
		//指导老师
		String teacher = et_teacher.getEditableText().toString().trim();
		if(baomingShowInfo.teacherShow == 1)
		{
			if(teacher.equals(""))
			{
				Toast.makeText(context, "请输入指导老师姓名", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.teacher = teacher;
		
		//指导老师电话
		String phoneTeacher = et_phoneTeacher.getEditableText().toString().trim();
		if(baomingShowInfo.phoneTeacherShow == 1)
		{
			if(phoneTeacher.equals(""))
			{
				Toast.makeText(context, "请输入指导老师电话", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		model.phoneTeacher = phoneTeacher;
		
		//是否有伴奏
		if(baomingShowInfo.accompanimentShow == 1)
		{
			if(is_accompaniment == 1)
			{
				model.accompaniment = "是";
			}
			else if(is_accompaniment == 0)
			{
				model.accompaniment = "否";
			}
		}
		else
		{
			model.accompaniment = "";
		}

		//随行人员
		model.followUserVec = followUserVec;
		model.spectatorNumber = followUserVec.size();
		
		//赛区代码
		String areaCode = et_areaCode.getEditableText().toString().trim();
		if(baomingShowInfo.areaCodeShow == 1)
		{
			if(areaCode.equals(""))
			{
				// When the area code row is shown and left empty, "0000" is sent instead of
				// rejecting the form.
				areaCode = "0000";
			}
		}
		model.areaCode = areaCode;
		
		//照片上传 - 免冠照
		model.photo = pictureData;
		
		// The ids come from the entry being edited, not from the preferences or intent values.
		model.id = baomingInfo.id;
		model.memberId = baomingInfo.memberId;
		model.huodongId = baomingInfo.huodongId;
		
		RequestBaoMing(model);
	}
	
	/**获取活动报名配置*/
	private void GetBaoMingShow()
	{
		if(dialog_load_2 != null)
		{
			// The dialog is shown on the main thread before the worker thread starts and is
			// stopped in the Handler.
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				// The network call runs off the main thread; only the Handler touches views.
				Request_GetBaoMingShow request = new Request_GetBaoMingShow(Activity_BaoMing.this,token,huodongId);
				ResultPacket resultPacket = request.DealProcess();
				
				if (!resultPacket.getIsError()) {
					
					Thread.currentThread().interrupt();
					
					Message message = new Message();
					message.what = 100;

					// The configuration is stored before the message is sent, so by the time the
					// Handler runs setView on the main thread, baomingShowInfo is set.
					baomingShowInfo = request.model;
					handler.sendMessage(message);	
				}
				else
				{
					Thread.currentThread().interrupt();
					
					Message message = new Message();
					message.what = 999;
					// The description is carried to case 999 as the error code.
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);						
				}
			}
		}).start();
	}
	
	private void RequestBaoMing(final BaoMingInfo model)
	{
		if(dialog_load_2 != null)
		{
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				Request_BaoMing request = new Request_BaoMing(Activity_BaoMing.this,token,model);
				ResultPacket resultPacket = request.DealProcess();
				
				if (!resultPacket.getIsError()) {
					
					Thread.currentThread().interrupt();
					
					Message message = new Message();
					// The success code depends on the mode: 200 leads to the my-registrations
					// screen and 300 to a refresh broadcast.
					if(type == 1)
					{
						message.what = 200;
					}
					else if(type == 2)
					{
						message.what = 300;
					}
					handler.sendMessage(message);	
				}
				else
				{
					Thread.currentThread().interrupt();
					
					Message message = new Message();
					message.what = 999;
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);						
				}
			}
		}).start();
	}
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch(msg.what)
			{
			case 100://获取活动报名配置成功
				
				if(dialog_load_2 != null)
				{
					dialog_load_2.DialogStop();
				}
				
				// Builds the new-mode form once the configuration has arrived.
				setView();
				
				super.handleMessage(msg);
				break;
			case 200://报名成功
				
				if(dialog_load_2 != null)
				{
					dialog_load_2.DialogStop();
				}
								
				Toast.makeText(Activity_BaoMing.this, "报名成功，等待审核", Toast.LENGTH_SHORT).show();
				//跳转到我的报名
				Intent intent = new Intent();
				intent.setClass(Activity_BaoMing.this,Activity_MyBaoMing.class);
				startActivity(intent);
				Activity_BaoMing.this.finish();
				
				super.handleMessage(msg);
				break;
			case 300://修改成功
				
				if(dialog_load_2 != null)
				{
					dialog_load_2.DialogStop();
				}
								
				Toast.makeText(Activity_BaoMing.this, "修改成功", Toast.LENGTH_SHORT).show();
				
				Intent i = new Intent();
				// Announces the edit so that other screens registered for this action can refresh
				// before this one closes.
				i.setAction("com.pelvivik.zelante.xiugaibaoming");
				Activity_BaoMing.this.sendBroadcast(i);
				
				Activity_BaoMing.this.finish();
				
				super.handleMessage(msg);
				break;
			case 999:
				
				if(dialog_load_2 != null)
				{
					dialog_load_2.DialogStop();
				}
	            
				// An empty description shows no toast; otherwise the code is turned into a message
				// by MarketUtils.
				if(!msg.obj.toString().equals(""))
				{
					String error_code = msg.obj.toString();
					Toast.makeText(Activity_BaoMing.this,MarketUtils.GetErrorMessageByErrorCode(error_code), Toast.LENGTH_SHORT).show();           
				}
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		
		case R.id.layout_sex_nan:
			user_sex = 1;
			setView_sex();
			break;
		case R.id.layout_sex_nv:
			user_sex = 2;
			setView_sex();
			break;
		case R.id.tv_birthday:
			// The picker opens at dateAndTime, which is today at first and afterwards the last
			// date picked.
			DatePickerDialog dateDlg = new DatePickerDialog(Activity_BaoMing.this,
			            birthdaySetListener,
			            dateAndTime.get(Calendar.YEAR),
			            dateAndTime.get(Calendar.MONTH),
			            dateAndTime.get(Calendar.DAY_OF_MONTH));
			dateDlg.show();
			break;
		case R.id.tv_certificateType:
			Dialog_ChoiseCertificateType.Builder builder = new Dialog_ChoiseCertificateType.Builder(Activity_BaoMing.this);
			builder.setCancel(true);
			builder.create().show();
			break;
		case R.id.tv_diqu:
			// Each tap reloads the region data and restarts the province and city wheels at their
			// first items for the current country.
			layout_choiseArea.setVisibility(View.VISIBLE);
			setUpListener();
			setUpData();
			break;
		case R.id.img_agegroup:
			// The help dialog shows the age group help text passed in the intent.
			Dialog_Message.Builder builder_ageGroup_help = new Dialog_Message.Builder(Activity_BaoMing.this,ageGroupHelp);
			builder_ageGroup_help.setCancel(true);
			builder_ageGroup_help.create().show();
			break;
		case R.id.tv_agegroup:
			Dialog_ChoiseAgeGroup.Builder builder_ageGroup = new Dialog_ChoiseAgeGroup.Builder(Activity_BaoMing.this);
			builder_ageGroup.setCancel(true);
			builder_ageGroup.create().show();
			break;
		case R.id.tv_major:
			
			// The list is refreshed before each dialog, and the broadcast resolves the returned
			// ids against this exact list.
			majorInfoVec = MarketUtils.GetMajorDatas(Activity_BaoMing.this, memberId, huodongId);
			
			Dialog_ChoiseZhuanYe_FX.Builder builder_zhuanye = new Dialog_ChoiseZhuanYe_FX.Builder(Activity_BaoMing.this,majorInfoVec);
			builder_zhuanye.setCancel(true);
			builder_zhuanye.create().show();
			break;
		case R.id.layout_banzou_yes:
			is_accompaniment = 1;
			setView_Accompaniment();
			break;
		case R.id.layout_banzou_no:
			is_accompaniment = 0;
			setView_Accompaniment();
			break;
		case R.id.img_areaCode:
			// Shows fixed help text for the area code field.
			Dialog_Model.Builder builder_areaCode = new Dialog_Model.Builder(Activity_BaoMing.this);
			builder_areaCode.setCancel(true);
			builder_areaCode.setTitle("提示");
			builder_areaCode.setMessage("请咨询当地赛区负责人");
			builder_areaCode.setPositiveButton("确定",new DialogInterface.OnClickListener(){
	           public void onClick(DialogInterface dialog, int which) {
	               dialog.dismiss();
	           }
			});
			builder_areaCode.create().show();
			break;
		case R.id.tv_photo:
			if(type == 1)
			{
				// In new mode the preview opens only after a photo has been cropped. Edit mode
				// previews a newly cropped photo, else baomingInfo.photo.
				if(pictureData != null && !pictureData.equals(""))
				{
					Intent intent_show = new Intent(Activity_BaoMing.this,Activity_ShowPicture.class);
					intent_show.putExtra("type", type);
					if(type == 1)
					{
						intent_show.putExtra("pictureData",pictureData);
					}
					else //修改
					{
						intent_show.putExtra("pictureData", baomingInfo.photo);
					}
					startActivity(intent_show);
				}
			}
			else if(type == 2)
			{
				//显示照片（新裁剪的照片优先）
				Intent intent_show = new Intent(Activity_BaoMing.this,Activity_ShowPicture.class);
				// If pictureData is empty, type stays 2 and the stored baomingInfo.photo is shown;
				// after a new crop, type 1 and the new Base64 data are sent.
				intent_show.putExtra("type", pictureData.equals("") ? type : 1);
				intent_show.putExtra("pictureData", pictureData.equals("") ? baomingInfo.photo : pictureData);
				startActivity(intent_show);
			}
			break;
		case R.id.tv_photo_choise:
			Intent intent = new Intent(Activity_BaoMing.this, MultiImageSelectorActivity.class);//调用通用图片选择器
			// The chosen path comes back in onActivityResult under REQUEST_IMAGE and is then sent
			// to cropping.
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.tv_ok:
			
			if(type == 1)
			{
				// Both modes ask for confirmation before anything is checked; the checks and the
				// request run only from the positive button.
				Dialog_Model.Builder builder1 = new Dialog_Model.Builder(Activity_BaoMing.this);
				builder1.setCancel(true);
				builder1.setTitle("提示");
				builder1.setMessage("审核通过后无法修改，请确认信息准确");
				builder1.setNegativeButton("取消",new DialogInterface.OnClickListener(){
		           public void onClick(DialogInterface dialog, int which) {
		               dialog.dismiss();
		           }
				});
				builder1.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			           public void onClick(DialogInterface dialog, int which) {
			               TiJiaoBaoMing();
			   			   dialog.dismiss();
			           }
				});
				builder1.create().show();
			}
			else //2
			{
				Dialog_Model.Builder builder1 = new Dialog_Model.Builder(Activity_BaoMing.this);
				builder1.setCancel(true);
				builder1.setTitle("提示");
				builder1.setMessage("审核通过后无法修改，请确认信息准确");
				builder1.setNegativeButton("取消",new DialogInterface.OnClickListener(){
		           public void onClick(DialogInterface dialog, int which) {
		               dialog.dismiss();
		           }
				});
				builder1.setPositiveButton("确定",new DialogInterface.OnClickListener(){
			           public void onClick(DialogInterface dialog, int which) {
			               UpdateBaoMing();
			   			   dialog.dismiss();
			           }
				});
				builder1.create().show();
			}
			break;
			
// -----------------------------------------------------------------------------------------
		case R.id.tv_confirm:
			layout_choiseArea.setVisibility(View.GONE);
			// For 中国 all three names are kept; any other country clears province and city, so only
			// the country is shown and submitted.
			if(mCurrentCountryName.equals("中国"))
			{
				tv_diqu.setText(mCurrentCountryName + " " + mCurrentProvinceName + " " + mCurrentCityName);
			}
			else
			{
				mCurrentProvinceName = "";
				mCurrentCityName = "";
				tv_diqu.setText(mCurrentCountryName);
			}
			break;
// -----------------------------------------------------------------------------------------
		default:
			break;
		}
	}

	@Override
	public void TopLeftButtonClick() {
		// The top-left button closes the form without saving.
		Activity_BaoMing.this.finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// Back closes the screen and reports the key as handled; other keys go to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Activity_BaoMing.this.finish();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The analytics session is paired: started here and ended in onPause.
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
// --------------------------------------------------------------------------------------------------------------------
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Changing the country refreshes provinces, which in turn refreshes cities; changing the
		// province refreshes only cities.
		if (wheel == mViewCountry) {
			updateProvince();
		} else if (wheel == mViewProvince) {
			updateCity();
		} else if (wheel == mViewCity) {
			// newValue indexes the current province's city array, which the city wheel's adapter
			// was built from.
			mCurrentCityName = mCitisDatasMap.get(mCurrentProvinceName)[newValue];
		}
	}
	
	/**
	 * update item of mViewProvince
	 * */
	private void updateProvince() {
		int index = mViewCountry.getCurrentItem();
		// The selected index is read from the country wheel and turned into the name that will be
		// submitted.
		mCurrentCountryName = mCountryDatas[index];
		String[] province = mProvinceDatasMap.get(mCurrentCountryName);
		if (province == null) {
			// A country with no province list gets a single empty entry, so the wheel has one
			// item.
			province = new String[] { "" };
		}

		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, province));

		// The province wheel restarts at its first item, and updateCity then fills the city wheel
		// for that province.
		mViewProvince.setCurrentItem(0);
		updateCity();
	}
	
	/**
	 * update item of mViewCity
	 * */
	private void updateCity() {
		int pCurrent = mViewProvince.getCurrentItem();
		String[] provinceData = mProvinceDatasMap.get(mCurrentCountryName);
		String[] city;
		if (provinceData == null) {
			city = new String[] { "" };
		} else {
			// This records the chosen province. When the country has no province list, this branch
			// is skipped and mCurrentProvinceName keeps its previous value until tv_confirm clears
			// it.
			mCurrentProvinceName = mProvinceDatasMap.get(mCurrentCountryName)[pCurrent];
			// A province with no city list gets a single empty city, which becomes the current
			// city name.
			city = mCitisDatasMap.get(mCurrentProvinceName);
			if (city == null) {
				city = new String[] { "" };
			}
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, city));

		// The city wheel restarts at its first item, and the first city becomes the current choice
		// until the city wheel is moved.
		mViewCity.setCurrentItem(0);

		if (city == null) {
			mCurrentCityName = "";
		} else {
			mCurrentCityName = city[0];
		}
	}
	
	/**
	 * setup monitor for mViewCountry,mViewProvince,mViewCity
	 * */
	private void setUpListener() {
		// Routes wheel changes to onChanged and the confirm tap to onClick.
		mViewCountry.addChangingListener(this);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);

		tv_confirm.setOnClickListener(this);
	}
	
	/**
	 * 初始化地区
	 * */
	private void setUpData() {

		// All three data sets are loaded before any adapter is built, because updateProvince and
		// updateCity read the maps.
		mCountryDatas = MarketUtils.GetCountryDatas(Activity_BaoMing.this);

		mProvinceDatasMap = MarketUtils.GetProvinceDatas(Activity_BaoMing.this);

		mCitisDatasMap = MarketUtils.GetCityDatas(Activity_BaoMing.this);

		mViewCountry.setViewAdapter(new ArrayWheelAdapter<String>(this,
				mCountryDatas));

		// 设置可见条目数量
		mViewCountry.setVisibleItems(7);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateProvince();
		updateCity();
	}
	
	/**
	 * Four-digit year, two-digit month and two-digit day, the format held in birthday.
	 */
	DateFormat fmtDate_birthday = new SimpleDateFormat("yyyy-MM-dd");
	/**
	 * Holds the last picked date and seeds the date picker the next time it opens.
	 */
	Calendar dateAndTime=Calendar.getInstance(Locale.CHINA);
	
	DatePickerDialog.OnDateSetListener birthdaySetListener=new DatePickerDialog.OnDateSetListener() 
	{
        public void onDateSet(DatePicker view, int year, 
            int monthOfYear, int dayOfMonth) 
        {
        	 dateAndTime.set(Calendar.YEAR, year);
             // monthOfYear is zero-based, like Calendar.MONTH, so it is stored as is; a picker
             // value of 0 is formatted as month "01".
             dateAndTime.set(Calendar.MONTH, monthOfYear);
             dateAndTime.set(Calendar.DATE, dayOfMonth);
             birthday = fmtDate_birthday.format(dateAndTime.getTime());
        	tv_birthday.setText(birthday);
        }
	};
	
	/**
     * 选择结果Broadcast
     * */
    public class MyBroadcastReciver extends BroadcastReceiver
    {
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();

            // Each action updates its own field and label; the chooser dialogs supply the values
            // as extras.
            if(action.equals("com.pelvivik.zelante.choisecertificatetype"))//证件类别
            {
            	certificateType = intent.getStringExtra("certificatetype");
            	tv_certificateType.setText(certificateType);
            }
            else if(action.equals("com.pelvivik.zelante.choiseagegroup"))//年龄组别
            {
            	ageGroup = intent.getStringExtra("agegroup");
            	tv_agegroup.setText(ageGroup);
            }
            else if(action.equals("com.pelvivik.zelante.choisezhuanye_fx"))//专业分组
            {
            	majorInfoVec_choise = new Vector<MajorInfo>();
            	
                String content = intent.getStringExtra("content");
                
                major_show = "";
                if(content != null && !content.equals(""))
                {
                	// content lists major ids separated by commas. For "3,7", the majors with
                	// majorId 3 and then 7 are added in that order, and major_show becomes their
                	// names with a trailing comma.
                	String tempArr[] = content.split(",");
                	// If no major list is loaded, the new selection stays empty and the label
                	// keeps its old text, while major_show is cleared.
                	if(majorInfoVec != null && majorInfoVec.size() > 0)
                	{
                		for(int i = 0;i < tempArr.length;i++)
                		{
                			String temp = tempArr[i];
                			for(int j = 0;j < majorInfoVec.size();j++)
                			{
                				MajorInfo model = majorInfoVec.get(j);
                				if(temp.equals(model.majorId + ""))
                				{
                					majorInfoVec_choise.add(model);
                					major_show += model.majorCnName + ",";
                				}
                			}
                		}
                		if(!major_show.equals(""))
                		{
                			tv_major.setText(major_show.substring(0, major_show.length()-1));
                		}
                	}
                }
            }
            else if(action.equals("com.pelvivik.zelante.addprogram"))//曲目组别
            {
            	// A group id of 0 means no configured group was chosen.
            	int zuopinzuId = intent.getIntExtra("zuopinzuId", 0);
            	String programName = intent.getStringExtra("programName");
            	
            	//有的模板是曲目+空格+作曲家
            	//有的模板是曲目+空格+作曲家(选填)
            	if(baomingShowInfo.programsShow == 1)//必填
            	{
            		if(zuopinzuId != 0)
                	{
            			//查找作品分组
                		for (int i = 0; i < programsInfoVec.size(); i++) {
                			ProgramsInfo model = programsInfoVec.get(i);
                			// Every configuration entry with the chosen group id gets the typed
                			// programs text and the ids, and is added to the chosen list.
                			if (model.zuopinGroupId == zuopinzuId) {
                				model.programs = programName;
                				model.memberId = memberId;
                				model.huodongId = huodongId;
                				programsInfoVec_show.add(model);
                			}
                		}
                		setView_Program();
                	}
            		
            		
            	}
            	else if(baomingShowInfo.programsShow == 2)//选填
            	{
            		if(zuopinzuId != 0)
                	{
            			//查找作品分组
                		for (int i = 0; i < programsInfoVec.size(); i++) {
                			ProgramsInfo model = programsInfoVec.get(i);
                			if (model.zuopinGroupId == zuopinzuId) {
                				model.programs = programName;
                				model.memberId = memberId;
                				model.huodongId = huodongId;
                				programsInfoVec_show.add(model);
                			}
                		}
                	}
            		else
            		{
            			// In optional mode with no group, a free-text entry is added with group id
            			// 0 and empty names, so its row shows only the programs text.
            			ProgramsInfo model = new ProgramsInfo();
        				model.zuopinGroupId = 0;
        				model.zuopinCnName = "";
        				model.zuopinEnName = "";
        				model.programs = programName;
        				model.memberId = memberId;
        				model.huodongId = huodongId;
        				programsInfoVec_show.add(model);
            		}
            	}
            	// Redraws the list with the new entry; the required-mode branch has already
            	// redrawn once.
            	setView_Program();//添加
            	
            	//隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				// Hides the soft keyboard left open by the input dialog.
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            else if(action.equals("com.pelvivik.zelante.addfollowuser"))//随行嘉宾
            {
            	String name = intent.getStringExtra("name");
            	// sex defaults to 1; only 1 and 2 set a sex string on the follow user.
            	int sex = intent.getIntExtra("sex", 1);
            	
            	FollowUser model = new FollowUser();
            	model.memberId = memberId;
            	model.huodongId = huodongId;
            	model.name = name;
            	model.idNo = intent.getStringExtra("idNo");
            	if(sex == 1)
            	{
            		model.sex = "男";
            	}
            	else if(sex == 2)
            	{
            		model.sex = "女";
            	}
            	// Appends to the list that submit sends, then redraws the rows.
            	followUserVec.add(model);
            	
            	setView_FollowUser();
            	
            	//隐藏键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

// --------------------------------------------------------------------------------------------------------------------
	//调用系统裁剪程序对选中的图片进行裁剪
	public void startPicCut(Uri uri){   
		
	    // Asks the system crop activity for a square 300×300 result returned as a bitmap in the
	    // result extras.
	    Intent intentCrop=new Intent("com.android.camera.action.CROP");     
	    
	    intentCrop.setDataAndType(uri, "image/*");     
	    intentCrop.putExtra("crop", true);
	    intentCrop.putExtra("aspectX", 1);
	    intentCrop.putExtra("aspectY", 1);
	    intentCrop.putExtra("outputX", 300);
	    intentCrop.putExtra("outputY", 300);
	    intentCrop.putExtra("return-data", true);     
	    // The crop result comes back to onActivityResult under PHOTO_RESULT.
	    this.startActivityForResult(intentCrop, PHOTO_RESULT);   
	               
	}   
	private void setPicToView(Intent picdata){    
	/**  
	* 获得裁剪后的位图并转换为Base64数据
	*/   
	    Bundle extras = picdata.getExtras();
	  if (extras != null) {   
	   // With return-data set, the cropped bitmap arrives in the "data" extra.
	   Bitmap image=extras.getParcelable("data");
		try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
            
            int options = 100;
            // Integer division makes the limit "over 100 KiB after truncation": 103,000 bytes
            // gives 100 and stops the loop, while 104,448 bytes gives 102 and triggers another
            // pass at 10 points lower quality.
            while (baos.toByteArray().length / 1024 > 100) // 循环判断如果压缩后图片是否大于100kb,大于继续压缩         
            {  
                baos.reset();// 重置baos即清空baos
                options -= 10;// 每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            }
            
            // Base64.DEFAULT wraps lines, so the encoded string contains line breaks.
            pictureData =Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
            
            tv_photo.setText("照片已上传，点击查看");
            tv_photo_choise.setText("重新上传");
		} catch (Exception e) {
		}
	  }
	} 

	private static final int REQUEST_IMAGE = 2;
	private static final int PHOTO_RESULT = 3;//裁剪结果
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == REQUEST_IMAGE) {
			if (resultCode == RESULT_OK) {
				// Only the first selected path is used.
				List<String> path = data.getStringArrayListExtra("select_result");
				pictureUrl = path.get(0);
				
				// The file path is turned into a content Uri before being handed to the crop
				// activity.
				Uri img_path= MarketUtils.getImageContentUri(Activity_BaoMing.this, pictureUrl);
				startPicCut(img_path);   
			}
		}
		else if (requestCode == PHOTO_RESULT) {
			// The crop result is read only when an Intent came back.
			if(data!=null)   
				setPicToView(data);   
		}
	}
}
