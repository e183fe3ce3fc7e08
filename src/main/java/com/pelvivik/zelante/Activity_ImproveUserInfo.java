/*
 * Completes a registration by collecting a profile: a cropped head photo, an email, a real name, a
 * major and an area. The mobile, code, pwd and registrant values come from the launching Intent.
 * Tapping the photo opens MultiImageSelectorActivity, then the system crop screen, and
 * setPicToView turns the cropped bitmap into a Base64 JPEG. The major list comes from a dialog,
 * and the chosen id returns through a broadcast that MyBroadcastReciver matches against
 * majorInfoVec. The area comes from three linked wheels whose live picks sit in the mCurrent*
 * fields and are copied into country, province and city only when tv_confirm is pressed.
 */
package com.pelvivik.zelante;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_ChoiseZhuanYe;
import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.imagepicker.MultiImageSelectorActivity;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.utils.MarketUtils;
import com.pelvivik.zelante.wheel.adapters.ArrayWheelAdapter;
import com.pelvivik.zelante.wheel.widget.OnWheelChangedListener;
import com.pelvivik.zelante.wheel.widget.WheelView;
import com.umeng.analytics.MobclickAgent;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Activity_ImproveUserInfo extends Activity_Base implements View.OnClickListener, OnWheelChangedListener {
	
	private EditText et_truename,et_email;
	private ImageView img_photo;
	private TextView tv_diqu,tv_zhuanye,tv_ok,tv_confirm;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private static final int REQUEST_IMAGE = 2;
	/**
	 * pictureData and zhuanye stay null until a photo is processed or a major is chosen, and the
	 * OK check treats null the same as empty.
	 */
	private String mobile,code,pwd,truename,email,registrant,zhuanye,pictureUrl,pictureData;
	private LinearLayout layout_choiseArea;
	private WheelView mViewCountry;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	/**
	 * These are the committed area values, written only by the tv_confirm branch; they start empty
	 * so the OK check can detect that no area was confirmed.
	 */
	private String country = "",province = "",city = "";
	protected String[] mCountryDatas;
	/**
	 * These hold the wheels' live selection, rewritten on every scroll by updateProvince,
	 * updateCity and onChanged.
	 */
	protected String mCurrentCountryName = "", mCurrentProvinceName = "", mCurrentCityName = "";
	/**
	 * Provinces are keyed by country name and cities by province name, so a lookup needs the exact
	 * display string taken from the wheel above it.
	 */
	protected Map<String,String[]> mProvinceDatasMap = new HashMap<String,String[]>();
	protected Map<String,String[]> mCitisDatasMap = new HashMap<String,String[]>();
	
	/**
	 * This list is reloaded on every tv_zhuanye click, so the receiver searches the same list the
	 * dialog was built from.
	 */
	private Vector<MajorInfo> majorInfoVec;
	
	private Dialog_Loading_2.Builder dialog_load;
	
	private MyBroadcastReciver myReceiver;
	
	/**
	 * Looks up the broadcast "zhuanye_id" by majorId and stores "English|Chinese" names in
	 * zhuanye, showing only the Chinese name. A missing extra gives id 0, and an id with no match
	 * leaves the earlier choice unchanged.
	 */
	public class MyBroadcastReciver extends BroadcastReceiver
	{
		@Override
		public void onReceive(final Context context, Intent intent) {
			String action = intent.getAction();
			if(action.equals("com.pelvivik.zelante.choisezhuanye"))
			{
				int id = intent.getIntExtra("zhuanye_id", 0);
				for (int i = 0; i < majorInfoVec.size(); i++) {
					MajorInfo model = majorInfoVec.get(i);
					if(model.majorId == id)
					{
						zhuanye = model.majorEnName + "|" + model.majorCnName;
						tv_zhuanye.setText(model.majorCnName);
						break;
					}
				}
			}
		}
	}
	/**
	 * The layout and nav bar are set up before super.onCreate runs. The "isInMain" flag in the
	 * "setting" prefs is committed as false, and the receiver registered here is paired with the
	 * unregister call in onDestroy.
	 */
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_improveuserinfo);
		RelativeLayout layout_container = (RelativeLayout)findViewById(R.id.layout);
		SetContentLayout(layout_container);
		SetNavTitle("完善个人信息");
		SetIsShowLeftButton(true);
		SetIsShowRightButton(false);
		SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		set_currentActivity(this);
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();
		dialog_load = new Dialog_Loading_2.Builder(Activity_ImproveUserInfo.this);
		dialog_load.setCancel(true);
		myReceiver = new MyBroadcastReciver();
		IntentFilter intentFilter_choisezhuanye = new IntentFilter();
		intentFilter_choisezhuanye.addAction("com.pelvivik.zelante.choisezhuanye");
		registerReceiver(myReceiver, intentFilter_choisezhuanye);
		initParam();
		initView();
	}
	
	/**
	 * The receiver is removed first so no broadcast arrives while the loading dialog is being torn
	 * down.
	 */
	protected void onDestroy() {
		unregisterReceiver(myReceiver);
		super.onDestroy();
		if(dialog_load != null)
		{
			dialog_load.DialogStop();
			dialog_load = null;
		}
	}
	
	private void initParam()
	{
		mobile = getIntent().getStringExtra("mobile");
		code = getIntent().getStringExtra("code");
		pwd = getIntent().getStringExtra("pwd");
		registrant = getIntent().getStringExtra("registrant");
	}
	
	private void initView()
	{
		img_photo = (ImageView)findViewById(R.id.img_photo);
		et_truename = (EditText)findViewById(R.id.et_truename);
		et_email = (EditText)findViewById(R.id.et_email);
		tv_zhuanye = (TextView)findViewById(R.id.tv_zhuanye);
		tv_diqu = (TextView)findViewById(R.id.tv_diqu);
		tv_ok = (TextView)findViewById(R.id.tv_ok);
		img_photo.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_zhuanye.setOnClickListener(this);
		tv_diqu.setOnClickListener(this);
		layout_choiseArea = (LinearLayout)findViewById(R.id.layout_choiseArea);
		mViewCountry = (WheelView)findViewById(R.id.id_country);
		mViewProvince = (WheelView)findViewById(R.id.id_province);
		mViewCity = (WheelView)findViewById(R.id.id_city);
		tv_confirm = (TextView)findViewById(R.id.tv_confirm);
	}
	
	@Override
	public void TopLeftButtonClick() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_photo:
			Intent intent = new Intent(this,MultiImageSelectorActivity.class);
			startActivityForResult(intent, REQUEST_IMAGE);
			break;
		case R.id.tv_zhuanye:
			majorInfoVec = MarketUtils.GetMajorDatas(this, 0, 0);
			Dialog_ChoiseZhuanYe.Builder builder = new Dialog_ChoiseZhuanYe.Builder(this, majorInfoVec);
			builder.setCancel(true);
			builder.create().show();
			break;
		case R.id.tv_diqu:
			layout_choiseArea.setVisibility(View.VISIBLE);
			setUpListener();
			setUpData();
			break;
		case R.id.tv_ok:
			// Checks run in the order photo, email, name, major, area. The first gap shows its
			// toast and breaks out of the switch.
			if(pictureData == null || pictureData.equals(""))
			{
				Toast.makeText(this, "请上传您的头像", Toast.LENGTH_SHORT).show();
				break;
			}
			email = et_email.getEditableText().toString().trim();
			if(email.equals(""))
			{
				Toast.makeText(this, "电子邮箱不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			truename = et_truename.getEditableText().toString().trim();
			if(truename.equals(""))
			{
				Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			if(zhuanye == null || zhuanye.equals(""))
			{
				Toast.makeText(this, "请选择您的专业", Toast.LENGTH_SHORT).show();
				break;
			}
			// The area passes if any one of the three committed values is non-empty, so a
			// non-China country with blank province and city is accepted.
			if(country.equals("") && province.equals("") && city.equals(""))
			{
				Toast.makeText(this, "请选择您的地区", Toast.LENGTH_SHORT).show();
				break;
			}
			break;
			
		case R.id.tv_confirm:
			layout_choiseArea.setVisibility(View.GONE);
			// For "中国" the text shows all three levels. For any other country, province and city
			// are blanked, so only the country name is committed: choosing country X gives country
			// "X", province "", city "".
			if(mCurrentCountryName.equals("中国"))
			{
				tv_diqu.setText(mCurrentCountryName + " " + mCurrentProvinceName + " " + mCurrentCityName);
			}
			else
			{
				mCurrentProvinceName = "";
				country = "";
				mCurrentCityName = "";
				tv_diqu.setText(mCurrentCountryName);
			}
			country = mCurrentCountryName;
			province = mCurrentProvinceName;
			city = mCurrentCityName;
			break;
		}
		
	}
	
	/**
	 * Sends the picked image to the system crop action with a 1:1 aspect and a 300x300 output.
	 * Because "return-data" is true, the bitmap comes back in the result extras under "data", and
	 * onActivityResult passes it to setPicToView under request code 3.
	 */
	public void startPicCut(Uri uri) {
		   DisplayMetrics dm = new DisplayMetrics();
		   this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		   int screenWidth = dm.widthPixels;
		   int screenHeight = dm.heightPixels;
			//截图
			Intent intentCrop = new Intent("com.android.camera.action.CROP");
			 // 设置数据Uri和类型
			intentCrop.setDataAndType(uri, "image/*");
			 // 设置为可裁剪
			intentCrop.putExtra("crop", true);
			 // aspectX , aspectY :宽高的比例
			intentCrop.putExtra("aspectX", 1);
			intentCrop.putExtra("aspectY", 1);
			 // outputX,outputY : 裁剪图片宽高
			intentCrop.putExtra("outputX", 300);
			intentCrop.putExtra("outputY", 300);
			intentCrop.putExtra("return-data", true);
			
			startActivityForResult(intentCrop, 3);
	}

	/**
	 * 保存裁剪之后的图片数据
	 * 
	 * @param picdata
	 */
	private void setPicToView(Intent picdata) {
		// With no extras the method does nothing, so the earlier photo and pictureData stay in
		// place.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap mBitmap = bundle.getParcelable("data");
			try {
				// JPEG quality starts at 100 and drops by 10 while the output exceeds 100 KB. The
				// integer division lets up to 103423 bytes pass, e.g. 150 KB at 100, then 90 KB at
				// 90, stops. If quality falls below 0, compress throws, the catch shows a toast, and
				// pictureData keeps its earlier value.
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
					mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			        int options = 100;
			        while (baos.toByteArray().length / 1024>100) {    //循环判断如果压缩后图片是否大于100kb,大于继续压缩  
			        		baos.reset();//重置baos即清空baos 
			                options -= 10;//每次都减少10  
			                mBitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中  
			        }
				// Base64.DEFAULT wraps the encoded text with line breaks.
				pictureData = Base64.encodeToString(baos.toByteArray(),Base64.DEFAULT);
				img_photo.setImageBitmap(mBitmap);
			} catch (Exception e) {
				Toast.makeText(this, "图片处理失败", Toast.LENGTH_SHORT).show();
			}

		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == REQUEST_IMAGE)
		{
			if(resultCode == RESULT_OK)
			{
				List<String> pathList = data.getStringArrayListExtra("select_result");
				pictureUrl = pathList.get(0);
				Uri dataUri = MarketUtils.getImageContentUri(Activity_ImproveUserInfo.this,pictureUrl);
				startPicCut(dataUri);
			}
		}
		else if(requestCode == 3)
		{
			if (data != null) {
				setPicToView(data);
			}
		}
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
	 * Reads the country at the wheel's index and rebuilds the province wheel. A country with no
	 * entry in the map gets a single blank row. The province wheel is reset to index 0, and the
	 * city wheel is then rebuilt from that first province.
	 */
	private void updateProvince()
	{
		int pCurrent = mViewCountry.getCurrentItem();
		mCurrentCountryName = mCountryDatas[pCurrent];
		String[] provinceArr = mProvinceDatasMap.get(mCurrentCountryName);
		if (provinceArr == null) {
			provinceArr = new String[] {""};
		}
		mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this,provinceArr));
		mViewProvince.setCurrentItem(0);
		updateCity();
	}
	
	private void updateCity()
	{
		// If the country has no province list, the city wheel gets one blank row and
		// mCurrentCityName becomes "". Otherwise the province at the wheel's index picks the city
		// list, and the first city becomes the current one.
		int pCurrent = mViewProvince.getCurrentItem();
		String[] tmp = mProvinceDatasMap.get(mCurrentCountryName);
		String[] cities;
		if(tmp == null)
		{
			cities = new String[]{""};
		}
		else
		{
			mCurrentProvinceName = mProvinceDatasMap.get(mCurrentCountryName)[pCurrent];
			cities = mCitisDatasMap.get(mCurrentProvinceName);
			if(cities == null)
			{
				cities = new String[] {""};
			}
		}
		mViewCity.setViewAdapter(new ArrayWheelAdapter<String>(this, cities));
		mViewCity.setCurrentItem(0);
		if(cities == null)
		{
			mCurrentCityName = "";
		}
		else
		{
			mCurrentCityName = cities[0];
		}
	}
	
	private void setUpListener()
	{
		mViewCountry.addChangingListener(this);
		mViewProvince.addChangingListener(this);
		mViewCity.addChangingListener(this);
		tv_confirm.setOnClickListener(this);
	}
	
	/**
	 * Loads the three data sets from MarketUtils, shows seven rows per wheel and fills the wheels
	 * in cascade from the first country.
	 */
	private void setUpData()
	{
		mCountryDatas = MarketUtils.GetCountryDatas(this);
		mProvinceDatasMap = MarketUtils.GetProvinceDatas(this);
		mCitisDatasMap = MarketUtils.GetCityDatas(this);
		mViewCountry.setViewAdapter(new ArrayWheelAdapter<>(this,mCountryDatas));
		mViewCountry.setVisibleItems(7);
		mViewProvince.setVisibleItems(7);
		mViewCity.setVisibleItems(7);
		updateProvince();
		updateCity();
	}
	
	/**
	 * Message 100 carries a UserInfo: the handler stops the loader, saves the user into the
	 * "setting" prefs and opens Activity_Main. Message 999 carries an error code string that is
	 * turned into a toast; an empty code only stops the loader.
	 */
	private Handler handler = new Handler()
	{
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) 
			{
			case 100:
				if(dialog_load != null)
				{
					dialog_load.DialogStop();
				}
				Toast.makeText(Activity_ImproveUserInfo.this, "注册成功", Toast.LENGTH_SHORT).show();
				UserInfo userinfo = (UserInfo)msg.obj;
				MarketUtils.SaveUserInfo(sp, userinfo);
				Intent intent = new Intent(Activity_ImproveUserInfo.this,Activity_Main.class);
				startActivity(intent);
				super.handleMessage(msg);
				break;
			case 999:
				if(dialog_load != null)
				{
					dialog_load.DialogStop();
				}
				if(!msg.obj.toString().equals(""))
				{
					Toast.makeText(Activity_ImproveUserInfo.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 当滚轮滚动时，改变滚轮的触发事件
	 */
	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == mViewCountry) {
			updateProvince();
		} 
		else if (wheel == mViewProvince) {
			updateCity();
		}
		else if(wheel == mViewCity)
		{
			mCurrentCityName = mCitisDatasMap.get(mCurrentProvinceName)[newValue];
		}
	}
	
}
