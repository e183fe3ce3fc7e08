/*
 * Drives the reset-password screen: the user asks for a verification code for a phone number, then
 * submits that code with a new password typed twice. Each network request runs on its own
 * background thread and reports to the UI-thread handler by message code: 100 when the code was
 * sent, 200 when the reset succeeded, and 999 with the server description on failure. A sent code
 * starts a countdown thread that posts 302 each second and 301 at zero. onClick fills mobile, code
 * and pwd before it starts a request, and the worker threads read those fields.
 */
package com.pelvivik.zelante;

import android.content.Context;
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

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.net.Request_GetPwdCode;
import com.pelvivik.zelante.net.Request_ReSetPwd;
import com.pelvivik.zelante.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * @desp: 重置密码
 */
public class Activity_ReSetPwd extends Activity_Base implements View.OnClickListener{
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	private Dialog_Loading_2.Builder dialog_load;
	private String token;
	//找回 重置
	private EditText et_mobile;
	private TextView tv_get_code;
	private EditText et_code;
	private EditText et_password;
	private EditText et_password1;
	private TextView tv_ok;
	//其他
	private int backtime = 60;
	private String mobile;
	private String code;
	private String pwd;
	private String pwd1;
	//handler 的标识
	private Handler handler = new Handler(){
		// The no-argument Handler binds to the looper of the thread that builds the activity,
		// which is the main thread. So every case here may update views, even though the messages
		// come from worker threads.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				Toast.makeText(Activity_ReSetPwd.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
				// Greys out and disables the button so it cannot be pressed during the wait, then
				// starts a countdown from 60 seconds.
				tv_get_code.setTextColor(getResources().getColor(R.color.textcolor_gray));
				tv_get_code.setEnabled(false);
				backtime = 60;
				Daojishi();
				super.handleMessage(msg);
				break;
			case 999:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				// An empty description shows nothing; any other value is treated as an error code
				// and mapped to a message text.
				if (!msg.obj.toString().equals("")) {
					Toast.makeText(Activity_ReSetPwd.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			case 200:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				Toast.makeText(Activity_ReSetPwd.this, "密码重置成功", Toast.LENGTH_SHORT).show();
				// Closes the screen once the server accepts the new password.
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
		setContentView(R.layout.activity_resetpwd);
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout);
		SetContentLayout(layout);
		//设置导航栏title
		super.SetNavTitle("重置密码");
		//设置导航栏 左边按钮
		super.SetIsShowLeftButton(true);
		//设置导航栏 右边按钮
		super.SetIsShowRightButton(false);
		//设置左边按钮背景
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		
		// MODE_PRIVATE keeps the preferences file private to the app.
		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Reads the saved token, or an empty string when none was stored.
		token = sp.getString("token", "");
		super.set_currentActivity(this);
		editor = sp.edit();
		// Marks that the main screen is not showing; commit writes synchronously before setup
		// continues.
		editor.putBoolean("isInMain", false);
		editor.commit();
		
		// One cancelable loading dialog is built here and reused by both requests.
		dialog_load = new Dialog_Loading_2.Builder(this);
		dialog_load.setCancel(true);
		//init
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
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
		et_mobile = (EditText) findViewById(R.id.et_mobile);
		tv_get_code = (TextView) findViewById(R.id.tv_get_code);
		et_code = (EditText) findViewById(R.id.et_code);
		et_password = (EditText) findViewById(R.id.et_password);
		et_password1 = (EditText) findViewById(R.id.et_password1);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		
		// Both buttons route to onClick, which tells them apart by view id.
		tv_get_code.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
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
	private void GetPwdCode(){
		if (dialog_load != null) {
			// The dialog shown here is dismissed by the handler on either outcome, 100 or 999.
			dialog_load.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket packet_getpwdcode = new ResultPacket();
				// Uses the mobile value that onClick set just before calling this method.
				Request_GetPwdCode request_getpwdcode = new Request_GetPwdCode(Activity_ReSetPwd.this, mobile);
				packet_getpwdcode = request_getpwdcode.DealProcess();
				
				if (packet_getpwdcode.getIsError() == false) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 100;
					handler.sendMessage(message);
				}else{
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					// The server description travels in obj so the handler can map it to a
					// message.
					message.obj = packet_getpwdcode.getDescription();
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/**
	 * @desp 重置密码
	 */
	private void ReSetPwd(){
		if (dialog_load != null) {
			dialog_load.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket packet_resetpwd = new ResultPacket();
				// Sends the phone number from the earlier code request, together with the code and
				// password read in onClick.
				Request_ReSetPwd request_resetpwd = new Request_ReSetPwd(Activity_ReSetPwd.this, mobile, code, pwd);
				packet_resetpwd = request_resetpwd.DealProcess();
				
				if (packet_resetpwd.getIsError() == false) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 200;
					handler.sendMessage(message);
				}else{
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					message.obj = packet_resetpwd.getDescription();
					handler.sendMessage(message);
				}
			}
		}).start();
	}
	/*
	 * (non-Javadoc)
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			//重置密码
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
						// match.
						if (!pwd.equals(pwd1)) {
							Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
						}else{
							ReSetPwd();
						}
					}
				}
			}
			break;
		case R.id.tv_get_code:
			//获取验证码
			mobile = et_mobile.getEditableText().toString().trim();
			// A blank number shows a toast and sends no request.
			if (mobile.equals("")) {
				Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
			}else{
				GetPwdCode();
			}
			break;
		default:
			break;
		}
	}
	

}
