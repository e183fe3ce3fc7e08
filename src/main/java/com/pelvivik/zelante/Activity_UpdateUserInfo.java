/*
 * Edits the user's profile: avatar, email, real name, region and major. setView fills the form
 * from the "setting" prefs. The region comes from three linked country, province and city wheels
 * in an overlay; the major comes from a picker dialog whose choice arrives as a broadcast; the
 * avatar comes from an image picker plus the system crop activity, which leaves Base64 JPEG data
 * in pictureData. On OK, onClick builds a UserInfo and UpdateUserInfo sends it on a worker thread,
 * uploading any new avatar first. The handler then closes the loading dialog and, on success,
 * saves the returned info and finishes.
 */
package com.pelvivik.zelante;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_ChoiseShenFen;
import com.pelvivik.zelante.common.Dialog_ChoiseZhuanYe;
import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.imagepicker.MultiImageSelectorActivity;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_UpdateUserHead;
import com.pelvivik.zelante.net.Request_UpdateUserInfo;
import com.pelvivik.zelante.utils.MarketUtils;
import com.pelvivik.zelante.wheel.adapters.ArrayWheelAdapter;
import com.pelvivik.zelante.wheel.widget.OnWheelChangedListener;
import com.pelvivik.zelante.wheel.widget.WheelView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/***
 *  修改个人资料
 ***/
public class Activity_UpdateUserInfo extends Activity_Base implements View.OnClickListener, OnWheelChangedListener {

	private SharedPreferences.Editor editor;

	private ImageView img_photo;
	private EditText et_email;
	private EditText et_truename;
	private TextView tv_diqu;
	private TextView tv_zhuanye;
	private TextView tv_ok;

	private SharedPreferences sp;
	private String token;// 保存本地用户token

	// 选择地区
	private WheelView mViewCountry;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	/**
	 * Region data loaded by setUpData: country names, provinces keyed by country name, and cities
	 * keyed by province name. The mCurrent* names follow the wheels and are copied into country,
	 * province and city only when tv_confirm is clicked.
	 */
	protected String[] mCountryDatas;
	protected String mCurrentCountryName = "";
	protected String mCurrentProvinceName = "";
	protected String mCurrentCityName = "";
	protected Map<String, String[]> mProvinceDatasMap = new HashMap<String, String[]>();
	protected Map<String, String[]> mCitisDatasMap = new HashMap<String, String[]>();
	private LinearLayout layout_choiseArea;
	private TextView tv_confirm;

	/**
	 * The values sent on OK. setView fills them from prefs, and the region ones change only
	 * through tv_confirm.
	 */
	private String email;
	private String truename;
	private String country;
	private String province;
	private String city;

	/**
	 * Reloaded from MarketUtils on each tv_zhuanye click and searched by the receiver for the
	 * chosen id.
	 */
	private Vector<MajorInfo> majorInfoVec;
	/**
	 * Held as "English|Chinese" once picked, sent whole, while only the part after "|" is shown.
	 */
	private String major;

	private Dialog_Loading_2.Builder dialog_load;

	private String picturePath;
	/**
	 * Base64 JPEG of the cropped avatar. It stays null until a crop is processed, and once set it
	 * is uploaded before the profile.
	 */
	private String pictureData;

	/** 代码常量 */
	private static final int REQUEST_IMAGE = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updateuserinfo);
		RelativeLayout container = (RelativeLayout) findViewById(R.id.layout);
		SetContentLayout(container);
		super.SetNavTitle("修改个人信息");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		super.set_currentActivity(this);

		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();

		// One receiver gets both the identity and the major picker actions; the single unregister
		// call in onDestroy removes both registrations.
		myReceiver = new MyBroadcastReciver();
		// 注册广播接收者
		IntentFilter intentFilter_choiseshenfen = new IntentFilter();
		intentFilter_choiseshenfen.addAction("com.pelvivik.zelante.choiseshenfen");
		registerReceiver(myReceiver, intentFilter_choiseshenfen);
		IntentFilter intentFilter_choisezhuanye = new IntentFilter();
		intentFilter_choisezhuanye.addAction("com.pelvivik.zelante.choisezhuanye");
		registerReceiver(myReceiver, intentFilter_choisezhuanye);

		dialog_load = new Dialog_Loading_2.Builder(this);
		dialog_load.setCancel(true);
		initView();
		setView();

	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(myReceiver);// 取消广播
		super.onDestroy();
		if (dialog_load != null) {
			dialog_load.DialogStop();
			dialog_load = null;
		}

	}

	private void initView() {
		img_photo = (ImageView) findViewById(R.id.img_photo);
		et_email = (EditText) findViewById(R.id.et_email);
		et_truename = (EditText) findViewById(R.id.et_truename);
		tv_diqu = (TextView) findViewById(R.id.tv_diqu);
		tv_zhuanye = (TextView) findViewById(R.id.tv_zhuanye);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		img_photo.setOnClickListener(this);
		tv_diqu.setOnClickListener(this);
		tv_zhuanye.setOnClickListener(this);
		tv_ok.setOnClickListener(this);

		// 地区选择界面初始化
		layout_choiseArea = (LinearLayout) findViewById(R.id.layout_choiseArea);
		mViewCountry = (WheelView) findViewById(R.id.id_country);
		mViewProvince = (WheelView) findViewById(R.id.id_province);
		mViewCity = (WheelView) findViewById(R.id.id_city);
		tv_confirm = (TextView) findViewById(R.id.tv_confirm);
	}

	private void setView() {
		// 头像
		String avatar = sp.getString("avatar", "");
		// An empty avatar URL leaves the layout's own image in place.
		if (!avatar.equals("")) {
			Picasso.with(this).load(avatar).placeholder(R.drawable.me_default_head).into(img_photo);
		}

		// 邮箱
		email = sp.getString("email", "");
		et_email.setText(email);

		// 真名
		truename = sp.getString("truename", "");
		et_truename.setText(truename);

		// 地区
		country = sp.getString("country", "");
		province = sp.getString("province", "");
		city = sp.getString("city", "");
		// The line shows if any part is set. For example, country "中国" with empty province and
		// city gives "中国" followed by two spaces.
		if (!country.equals("") || !province.equals("") || !city.equals("")) {
			tv_diqu.setText(country + " " + province + " " + city);
		}

		// 专业
		major = sp.getString("major", "");
		// split takes a regex, so "|" is escaped. "Law|法学" shows "法学"; a value with no "|", or
		// with more than one, is shown whole.
		String[] tempArr = major.split("\\|");// 转义字符“|”前面要加“\\”
		if (tempArr.length == 2) {
			tv_zhuanye.setText(tempArr[1]);
		} else {
			tv_zhuanye.setText(major);
		}
	}

	private void UpdateUserInfo(UserInfo userInfo) {
		if (dialog_load != null) {
			dialog_load.create().show();
		}

		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket resp_updateuserinfo = new ResultPacket();
				// When a new avatar is waiting it is uploaded first; if that fails, the profile
				// request is skipped and the upload's error is what the handler shows.
				if (pictureData != null) {// 先上传裁剪后的新头像
					resp_updateuserinfo = new Request_UpdateUserHead(Activity_UpdateUserInfo.this, token, pictureData).DealProcess();
				}
				Request_UpdateUserInfo request_updateuserinfo = new Request_UpdateUserInfo(
						Activity_UpdateUserInfo.this, token, userInfo);
				if (!resp_updateuserinfo.getIsError()) {
					resp_updateuserinfo = request_updateuserinfo.DealProcess();
				}

				if (!resp_updateuserinfo.getIsError()) {
					Thread.currentThread().interrupt();
					Message m = new Message();
					m.what = 100;
					// On success the handler gets the model that the profile request produced, not
					// the UserInfo passed in.
					m.obj = request_updateuserinfo.model;
					handler.sendMessage(m);
				} else {
					Thread.currentThread().interrupt();

					Message m = new Message();
					m.what = 999;
					m.obj = resp_updateuserinfo.getDescription();
					handler.sendMessage(m);
				}
			}
		}).start();
	}

	@Override
	public void TopLeftButtonClick() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Runs on the main thread because it is created with no Looper while the activity is built.
	 * Code 100 saves the returned UserInfo with MarketUtils.SaveUserInfo and finishes; code 999
	 * maps a non-empty description through GetErrorMessageByErrorCode.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				Toast.makeText(Activity_UpdateUserInfo.this, "修改成功", Toast.LENGTH_SHORT).show();

				UserInfo userInfo = (UserInfo) msg.obj;
				MarketUtils.SaveUserInfo(sp, userInfo);

				finish();
				super.handleMessage(msg);
				break;

			case 999: // 联网过程中出错
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				if (!msg.obj.toString().equals("")) {
					Toast.makeText(Activity_UpdateUserInfo.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()),
							Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;

			default:
				break;
			}
		}
	};

	// 广播类
	public class MyBroadcastReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the major action changes state here. Its id extra (0 if absent) is matched
			// against majorInfoVec, and the first match sets major and the shown Chinese name; no
			// match leaves both unchanged.
			if (intent.getAction().equals("com.pelvivik.zelante.choisezhuanye")) {// 专业

				int id = intent.getIntExtra("zhuanye_id", 0);
				for (int i = 0; i < majorInfoVec.size(); i++) {
					MajorInfo model = majorInfoVec.get(i);
					if (model.majorId == id) {
						major = model.majorEnName + "|" + model.majorCnName;
						tv_zhuanye.setText(model.majorCnName);
						break;
					}
				}
			}
		}
	}

	private MyBroadcastReciver myReceiver;// 广播文件

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_diqu:
			// Each opening reloads the region data and resets the wheels to the first country
			// through setUpData.
			layout_choiseArea.setVisibility(View.VISIBLE);
			setUpListener();
			setUpData();
			break;
		case R.id.tv_ok:// 提交修改信息
			email = et_email.getEditableText().toString().trim();
			truename = et_truename.getEditableText().toString().trim();
			// id falls back to 0 when "user_id" is missing; the region fields are the last
			// confirmed values, not the wheels' current state.
			UserInfo userInfo = new UserInfo();
			userInfo.id = sp.getInt("user_id", 0);
			userInfo.truename = truename;
			userInfo.email = email;
			userInfo.country = country;
			userInfo.province = province;
			userInfo.city = city;
			userInfo.major = major;
			UpdateUserInfo(userInfo);
			break;
		case R.id.tv_confirm:
			layout_choiseArea.setVisibility(View.GONE);
			// Only "中国" keeps province and city; for any other country both are cleared, so the
			// region saved below is just the country name.
			if (mCurrentCountryName.equals("中国")) {
				tv_diqu.setText(mCurrentCountryName + " " + mCurrentProvinceName + " " + mCurrentCityName);
			} else {
				mCurrentProvinceName = "";
				country = "";
				mCurrentCityName = "";
				tv_diqu.setText(mCurrentCountryName);
			}
			country = mCurrentCountryName;
			province = mCurrentProvinceName;
			city = mCurrentCityName;
			break;
		case R.id.img_photo:
			// 选择图片，打开相册
			Intent intent = new Intent(this, MultiImageSelectorActivity.class);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.tv_zhuanye:
			// The dialog reports the pick by broadcast, which MyBroadcastReciver matches against
			// this list.
			majorInfoVec = MarketUtils.GetMajorDatas(this, 0, 0);

			Dialog_ChoiseZhuanYe.Builder builder_zhuanye = new Dialog_ChoiseZhuanYe.Builder(this,
					majorInfoVec);
			builder_zhuanye.setCancel(true);
			builder_zhuanye.create().show();
			break;
		case R.id.tv_shenfen:
			Dialog_ChoiseShenFen.Builder builder = new Dialog_ChoiseShenFen.Builder(this);
			builder.setCancel(true);
			builder.create().show();
			break;
		}
	}

	// 开始进行图片截图
	public void startPicCut(Uri uri) {
		// 获取屏幕的宽和高
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics dm = new DisplayMetrics();
		display.getMetrics(dm);
		int widthPixels = dm.widthPixels;
		int heightPixels = dm.heightPixels;

		// Asks the system crop activity for a square 300x300 image returned inline in the result
		// extras under "data"; the result comes back with request code 3.
		Intent intentCrop = new Intent("com.android.camera.action.CROP");
		intentCrop.setDataAndType(uri, "image/*");// uri是已经选择的图片Uri
		intentCrop.putExtra("crop", true); // 可裁剪
		intentCrop.putExtra("aspectX", 1);
		intentCrop.putExtra("aspectY", 1);
		// 设置裁剪图片宽高
		intentCrop.putExtra("outputX", 300);
		intentCrop.putExtra("outputY", 300);
		intentCrop.putExtra("return-data", true);
		startActivityForResult(intentCrop, 3);
	}

	// 将进行剪裁后的图片显示到UI界面上
	private void setPicToView(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap bitmap = bundle.getParcelable("data");
			// Any exception in this block leaves pictureData and the shown photo as they were, and
			// says so.
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				int options = 100;
				// Quality starts at 100 and drops by 10 while the output is over 100 KB. Integer
				// division lets up to 103423 bytes pass. For example, 250 KB at quality 100 is
				// retried at 90, 80 and so on.
				while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
					baos.reset();// 重置baos即清空baos
					options -= 10;// 每次都减少10
					bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
				}

				// pictureData is set only after compression finishes, and it is sent on the next
				// OK.
				pictureData = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

				img_photo.setImageBitmap(bitmap);
			} catch (Exception e) {
				Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case REQUEST_IMAGE:// 相册
			if (resultCode == RESULT_OK) {
				// Only the first path in the picker's "select_result" list is used; it is turned
				// into a content Uri and handed to the crop.
				List<String> pathList = data.getStringArrayListExtra("select_result");
				picturePath = pathList.get(0);

				startPicCut(MarketUtils.getImageContentUri(this, picturePath));
			}
			break;
		case 3:// 图片截图
			// A null intent leaves pictureData and the shown photo unchanged.
			if (data != null) {
				setPicToView(data);
			}
			break;
		default:
			break;
		}
	}

	private void updateProvince() {
		// Takes the country at the wheel's index, loads its provinces by name, resets the province
		// wheel to item 0 and refreshes the cities. A country with no entry gets a one-item list
		// holding "", so the wheel is never empty.
		int pIndex = mViewCountry.getCurrentItem();
		mCurrentCountryName = mCountryDatas[pIndex];
		// 根据上个WheelView控件返回的index
		String[] tempProvinceData = mProvinceDatasMap.get(mCurrentCountryName);
		if (tempProvinceData == null) {
			tempProvinceData = new String[] { "" };
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, tempProvinceData));
		mViewProvince.setCurrentItem(0);
		updateCity();
	}

	/**
	 * 根据当前的省，更新市WheelView的信息
	 */
	private void updateCity() {
		// Indexes the current country's province list with the province wheel's position; a
		// missing country or province gives the city list { "" }. mCurrentCityName becomes the
		// first city because the wheel is reset to item 0.
		int pCurrent = mViewProvince.getCurrentItem();
		String[] citiesData = null;
		String[] tempProvinceData = mProvinceDatasMap.get(mCurrentCountryName);
		if (tempProvinceData == null) {
			citiesData = new String[] { "" };
		} else {
			mCurrentProvinceName = mProvinceDatasMap.get(mCurrentCountryName)[pCurrent];
			citiesData = mCitisDatasMap.get(mCurrentProvinceName);
			if (citiesData == null) {
				citiesData = new String[] { "" };
			}
		}

		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, citiesData));
		mViewCity.setCurrentItem(0);
		if (citiesData == null) {
			mCurrentCityName = "";
		} else {
			mCurrentCityName = citiesData[0];

		}
	}

	private void setUpListener() {
		mViewCountry.addChangingListener(this);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		tv_confirm.setOnClickListener(this);
	}

	private void setUpData() {
		mCountryDatas = MarketUtils.GetCountryDatas(this);
		mProvinceDatasMap = MarketUtils.GetProvinceDatas(this);
		mCitisDatasMap = MarketUtils.GetCityDatas(this);
		// 设置滚轮显示item数量
		mViewCountry.setViewAdapter(new ArrayWheelAdapter<String>(this, mCountryDatas));
		// Each wheel shows 7 rows.
		mViewCountry.setVisibleItems(7);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		// updateProvince already calls updateCity, so the city wheel is filled twice here.
		updateProvince();
		updateCity();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// Keeps the mCurrent* names in step with the wheels: a country change refreshes provinces
		// and cities, a province change refreshes cities, and a city change reads the name at the
		// new index.
		if (wheel == mViewCountry) {
			updateProvince();
		} else if (wheel == mViewProvince) {
			updateCity();
		} else if (wheel == mViewCity) {
			mCurrentCityName = mCitisDatasMap.get(mCurrentProvinceName)[newValue];
		}
	}
}
