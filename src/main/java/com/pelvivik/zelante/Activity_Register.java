/*
 * Drives the registration screen: the user requests a verification code for a phone number, picks
 * an identity, then submits the code with a password typed twice. Each network request runs on a
 * background thread and reports to the UI-thread handler by message code: 100 when the code was
 * sent, 200 with the new user's data on success, and 999 with the server description on failure. A
 * sent code starts a countdown thread that posts 302 each second and 301 at zero. The identity
 * arrives through a broadcast receiver that is registered in onCreate, unregistered in onDestroy,
 * and sent along with the registration.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_ChoiseShenFen;
import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_GetRegCode;
import com.pelvivik.zelante.net.Request_UserReg;
import com.pelvivik.zelante.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @desp: 注册
 */
public class Activity_Register extends Activity_Base implements View.OnClickListener{
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	private Dialog_Loading_2.Builder dialog_load;
	//注册 
	private EditText et_phone_number;
	private TextView tv_get_code;
	private EditText et_code;
	private EditText et_password;
	private EditText et_password1;
	private TextView tv_shenfen;
	private TextView tv_next;
	//其他
	private int backtime = 60;
	private String mobile;
	private String code;
	private String pwd;
	private String pwd1;
	/**
	 * Starts empty, so registration sends an empty identity unless a broadcast has set one.
	 */
	private String registrant = "";
	//handler 的标识
	private Handler handler = new Handler(){
	// The no-argument Handler binds to the main thread's looper, so these cases may update views
	// while their messages come from worker threads.
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 100:
			if (dialog_load != null) {
				dialog_load.DialogStop();
			}
			Toast.makeText(Activity_Register.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
			// The button stays disabled while a countdown runs; a second code restarts that one.
			boolean counting = !tv_get_code.isEnabled();
			tv_get_code.setTextColor(getResources().getColor(R.color.textcolor_gray));
			tv_get_code.setEnabled(false);
			backtime = 60;
			// Resetting backtime alone is enough here. For example, at 42 seconds left the running
			// thread's next tick reads 60 and posts 302 with 59, and no second thread starts.
			if (!counting) {
				Daojishi();
			}
			super.handleMessage(msg);
			break;
		case 999:
			if (dialog_load != null) {
				dialog_load.DialogStop();
			}
			// An empty description shows nothing; any other value is treated as an error code and
			// mapped to a message text.
			if (!msg.obj.toString().equals("")) {
				Toast.makeText(Activity_Register.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
			}
			super.handleMessage(msg);
			break;
		case 200:
			if (dialog_load != null) {
				dialog_load.DialogStop();
			}
			//跳转到mainactivity
			Toast.makeText(Activity_Register.this, "注册成功", Toast.LENGTH_SHORT).show();
			// obj holds the UserInfo that the registration thread took from the request after it
			// finished.
			UserInfo userInfo = (UserInfo) msg.obj;
			//保存用户信息
			MarketUtils.SaveUserInfo(sp, userInfo);
			Intent intent = new Intent(Activity_Register.this, Activity_Main.class);
			startActivity(intent);
			// Removing this screen means Back from the main screen does not return to the
			// registration form.
			finish();
			super.handleMessage(msg);
			break;
		case 301:
			// The countdown has reached zero, so the blue label comes back and the user can
			// request another code.
			tv_get_code.setTextColor(getResources().getColor(R.color.textcolor_blue));
			tv_get_code.setText("获取验证码");
			tv_get_code.setEnabled(true);
			super.handleMessage(msg);
			break;
		case 302:
			// Shows the remaining seconds, so with 42 seconds left the label reads 重新获取42.
			tv_get_code.setText("重新获取"+backtime);
			super.handleMessage(msg);
			break;
		default:
			break;
		}
	};
	};
	//receive
	private Activity_Register.MyBroadcastReciver myReceiver ;
	//监听类
	public class MyBroadcastReciver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Acts only on the identity-choice action. Its "shenfen" extra becomes registrant,
			// which the registration request sends, and is also shown in tv_shenfen.
			if (intent.getAction().equals("com.pelvivik.zelante.choiseshenfen")) {
				registrant = intent.getStringExtra("shenfen");
				tv_shenfen.setText(registrant);
			}
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.pelvivik.zelante.Activity_Base#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//contentview
		//取消标题
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); 
		//初始化布局
		setContentView(R.layout.activity_register);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		SetContentLayout(layout);
		//设置导航栏title
		super.SetNavTitle("注册");
		//设置导航栏 左边按钮
		super.SetIsShowLeftButton(true);
		//设置导航栏 右边按钮
		super.SetIsShowRightButton(false);
		//设置左边按钮背景
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		
		// MODE_PRIVATE keeps the preferences file private to the app.
		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		super.set_currentActivity(this);
		editor = sp.edit();
		// Marks that the main screen is not showing; commit writes synchronously before setup
		// continues.
		editor.putBoolean("isInMain", false);
		editor.commit();
		
		// One cancelable loading dialog is built here and reused by both requests.
		dialog_load = new Dialog_Loading_2.Builder(this);
		dialog_load.setCancel(true);
		//广播
		myReceiver = new MyBroadcastReciver();
		IntentFilter intentFilter_choiseshenfen = new IntentFilter();
		intentFilter_choiseshenfen.addAction("com.pelvivik.zelante.choiseshenfen");
		// While this registration lasts, any broadcast with this action replaces the chosen
		// identity.
		registerReceiver(myReceiver, intentFilter_choiseshenfen);
		//init
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in onCreate; the reference is then cleared.
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
		// Clearing the reference makes the handler's null checks skip the dialog if a worker
		// thread reports after the screen is gone.
		if (dialog_load != null) {
			dialog_load.DialogStop();
			dialog_load = null;
		}
	}
	/**
	 * @desp init view
	 */
	private void initView(){
		et_phone_number = (EditText) findViewById(R.id.et_phone_number);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password1 = (EditText) findViewById(R.id.et_password1);
		tv_shenfen = (TextView) findViewById(R.id.tv_shenfen);
		tv_next = (TextView) findViewById(R.id.tv_next);
		
		// All three click targets route to onClick, which tells them apart by view id.
		tv_get_code.setOnClickListener(this);
		tv_next.setOnClickListener(this);
		tv_shenfen.setOnClickListener(this);
}
	/**
	 * @desp 倒计时
	 */
	private void Daojishi(){
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Ticks once a second while time remains. Starting from 60, it posts 302 for 59
				// down to 1, then posts 301 when the value hits 0, which also ends the loop.
				while(backtime > 0){
					try {
						Thread.sleep(1000);
						backtime = backtime -1;
						if(backtime == 0){
							Message message = new Message();
							message.what = 301;
							handler.sendMessage(message);
						}else{
							Message message = new Message();
							message.what = 302;
							handler.sendMessage(message);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
	/**
	 * @desp 获取验证码
	 */
	private void GetRegCode(){
		if (dialog_load != null) {
			// The dialog shown here is dismissed by the handler on either outcome, 100 or 999.
			dialog_load.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket packet_getregcode = new ResultPacket();
				// Uses the mobile value that onClick set just before calling this method.
				Request_GetRegCode request_getregcode = new Request_GetRegCode(Activity_Register.this, mobile);
				packet_getregcode = request_getregcode.DealProcess();
				
				if (packet_getregcode.getIsError() == false) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 100;
					handler.sendMessage(message);
				}else{
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = packet_getregcode.getDescription();
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/**
	 * @desp 注册并且登陆
	 */
	private void UserReg(){
		if (dialog_load != null) {
			dialog_load.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket packet_userreg = new ResultPacket();
				Request_UserReg request_userreg = new Request_UserReg(Activity_Register.this, mobile, code, pwd);
				// The identity is set on the request before DealProcess, so it goes out with this
				// call.
				request_userreg._registrant = registrant;
				packet_userreg = request_userreg.DealProcess();
				
				if (packet_userreg.getIsError() == false) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 200;
					// userInfo is read from the request only after DealProcess returns without
					// error, then handed to the handler.
					message.obj = request_userreg.userInfo;
					handler.sendMessage(message);
				}else{
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = packet_userreg.getDescription();
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/*
	 * (non-Javadoc)
	 * @see com.pelvivik.zelante.Activity_Base#TopLeftButtonClick()
	 */
	@Override
	public void TopLeftButtonClick() {
		finish();
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 * @desp 捕捉返回事件按钮 
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen and returns true, so the key is consumed; other keys keep their
		// default handling.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			finish();
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	public void onResume() {
		super.onResume();
		// Analytics session tracking is paired with onPause below.
		MobclickAgent.onResume(this);
	}
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onPause()
	 */
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_shenfen:
			// 选择身份
			Dialog_ChoiseShenFen.Builder builder = new Dialog_ChoiseShenFen.Builder(this);
			builder.setCancel(true);
			builder.create().show();
			break;
		case R.id.tv_get_code:
			//验证码
			mobile = et_phone_number.getEditableText().toString().trim();
			// A blank number shows a toast and sends no request.
			if (mobile.equals("")) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				GetRegCode();
			}
			break;
		case R.id.tv_next:
			//注册
			code = et_code.getEditableText().toString().trim();
			// Checks run in order and stop at the first failure with a single toast. Input is
			// trimmed, so a field of only spaces counts as empty.
			if (code.equals("")) {
				Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				pwd = et_password.getEditableText().toString().trim();
				if (pwd.equals("")) {
					Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
				}else{
					pwd1 = et_password1.getEditableText().toString().trim();
					if (pwd1.equals("")) {
						Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
					}else{
						// The two passwords are compared after trimming, so "abc " and "abc"
						// match, and only a match starts registration.
						if (!pwd.equals(pwd1)) {
							Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
						}else{
							UserReg();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}
	

}
