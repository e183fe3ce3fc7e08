/*
 * Signs a user in from a phone number and password, then leaves the screen. A tap on the login
 * button trims and checks both fields. UserLogin then shows the loading dialog and runs
 * Request_Login on a worker thread. The outcome comes back to the main thread through the handler,
 * as message 100 with the user info or 999 with an error description. On success the info is saved
 * into the "setting" preferences and TurnActivity either just closes or opens the main screen; the
 * other three links each open their own screen.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_Login;
import com.pelvivik.zelante.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;

public class Activity_Login extends Activity_Base implements View.OnClickListener {
	private EditText et_phone_number,et_password;
	private TextView tv_login,tv_forget_pwd,tv_user_reg,tv_lianxikefu;
	/**
	 * from is the intent extra read in initParam; phone_number and password hold the trimmed field
	 * values the worker thread sends, set only once both pass the empty check.
	 */
	private String phone_number,password,from;
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	/**
	 * Built once in onCreate and nulled in onDestroy; each use checks for null, so a result
	 * arriving after destroy skips the dialog.
	 */
	private Dialog_Loading_2.Builder dialog_load;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉原生的标题栏
		setContentView(R.layout.activity_login);
		RelativeLayout myLayout= (RelativeLayout) this.findViewById(R.id.layout); 
		SetContentLayout(myLayout);
		super.SetNavTitle("登录");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		sp=this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		super.set_currentActivity(this);
		// isInMain is written as false into the private "setting" file, and commit is synchronous,
		// so the flag is stored before the views are set up.
		editor=sp.edit();
		editor.putBoolean("isInMain", false);
		dialog_load = new Dialog_Loading_2.Builder(this);
		dialog_load.setCancel(true);
		editor.commit();
		initParam();
		initView();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(dialog_load!=null){
			dialog_load.DialogStop();
			dialog_load=null;
		}
	}
	private void initParam(){
		from=this.getIntent().getStringExtra("from");
	}
	private void initView(){
		et_phone_number=(EditText) this.findViewById(R.id.et_phone_number);
		et_password=(EditText) this.findViewById(R.id.et_password);
		tv_login=(TextView) this.findViewById(R.id.tv_login);
		tv_forget_pwd=(TextView) this.findViewById(R.id.tv_forget_pwd);
		tv_user_reg=(TextView) this.findViewById(R.id.tv_user_reg);
		tv_lianxikefu=(TextView) this.findViewById(R.id.tv_lianxikefu);
		tv_login.setOnClickListener(this);
		tv_forget_pwd.setOnClickListener(this);
		tv_lianxikefu.setOnClickListener(this);
		tv_user_reg.setOnClickListener(this);
	}
	@Override
	public void TopLeftButtonClick() {
		this.finish();
	}
	 @Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			 // Back is consumed here (true) so the screen just finishes; any other key goes to the
			 // base class.
			 if (keyCode == KeyEvent.KEYCODE_BACK) {
					this.finish();
					return true;
			}else{
				return super.onKeyDown(keyCode, event);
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
	 * Built as a field on the main thread, so its messages run there; the worker posts 100 with a
	 * UserInfo or 999 with the error description.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:{	
				if(dialog_load!=null){
					dialog_load.DialogStop();	
				}
				UserInfo userInfo=(UserInfo) msg.obj;
				MarketUtils.SaveUserInfo(sp, userInfo);
				TurnActivity();
				super.handleMessage(msg);
				break;
			}	
			case 999:
			{
				if(dialog_load!=null){
					dialog_load.DialogStop();
				}
				// An empty description shows nothing; any other is mapped through
				// GetErrorMessageByErrorCode before the toast.
				if(!msg.obj.toString().equals(""))
				{
					Toast.makeText(Activity_Login.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			}
			default:
				break;
			}
		}
	};
	private void UserLogin() {
		if(dialog_load!=null){
			dialog_load.create().show();
		}
		new Thread(new Runnable() {
			public void run() {
				Request_Login request = new Request_Login(
						Activity_Login.this,phone_number,password);
				ResultPacket resultPacket = request.DealProcess();
				if (resultPacket.getIsError() == false) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 100;
					message.obj = request.userInfo;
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
	 * With a non-empty from extra it only finishes, returning to the screen beneath. Otherwise
	 * CLEAR_TOP with SINGLE_TOP brings an Activity_Main already in the task forward, clears the
	 * screens above it and hands it the intent through onNewIntent instead of recreating it.
	 */
	private void TurnActivity(){
		if(from!=null&&!from.equals("")){
			this.finish();
		}else{
			Intent intent=new Intent();
			intent.setClass(Activity_Login.this, Activity_Main.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(intent);
			this.finish();
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login:
			// Input of only spaces counts as empty after trim; the password is read only once the
			// phone number passes.
			phone_number=et_phone_number.getEditableText().toString().trim();
			if(phone_number.equals("")){
				Toast.makeText(Activity_Login.this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			password=et_password.getEditableText().toString().trim();
			if(password.equals("")){
				Toast.makeText(Activity_Login.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			UserLogin();
			break;
		case R.id.tv_user_reg:
			Intent intent1=new Intent(this,Activity_Register.class);
			startActivity(intent1);
			break;
		case R.id.tv_forget_pwd:
			Intent intent2=new Intent(this,Activity_ReSetPwd.class);
			startActivity(intent2);
			break;
		case R.id.tv_lianxikefu:
			Intent intent3=new Intent();
			intent3.setClass(Activity_Login.this, Activity_LianXiWoMen.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
		
	}
	
}
