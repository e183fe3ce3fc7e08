/*
 * Settings screen that routes taps on its rows to other screens, a share sheet, a web page for the
 * user agreement, or a confirmed logout. Logout runs Request_LoginOut on a worker thread with the
 * token read at creation. The thread reports back through handler with code 100 on success, or 999
 * carrying the server description on failure. handler then closes the loading dialog and either
 * clears the stored user data and finishes, or shows a toast. The loading dialog builder is shared
 * state: onDestroy nulls it, and both LoginOut and handler check for null before using it.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.net.Request_LoginOut;
import com.pelvivik.zelante.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;

/**
 * 设置
 *
 */
public class Activity_Setting extends Activity_Base implements View.OnClickListener{
	//修改密码
	private RelativeLayout layout_xiugaimima;
	private RelativeLayout layout_updateUserInfo;

	private RelativeLayout layout_tuijian;
	//问题反馈
	private RelativeLayout layout_wentifankui;
	//用户协议
	private RelativeLayout layout_xieyi;
	//联系我们
	private RelativeLayout layout_lianxiwomen;
	//退出登录
	private RelativeLayout layout_tuichudenglu;
	
	/**
	 * Share text and link used only by the layout_tuijian case in onClick.
	 */
	private String share_title1 = "快来加入组委汇";
	private String share_detail1 = "体验优质在线艺术教育，参与顶级线下艺术活动";
	private String share_url = "http://www.app-site.example/download/download.html";

	/**
	 * Opened on the "setting" file in onCreate; the token is read once there, so LoginOut always
	 * sends the value stored at creation.
	 */
	private SharedPreferences sp;
	private String token;

	private SharedPreferences.Editor editor;
	
	/**
	 * Loading dialog shown while logout is in flight; set to null in onDestroy so late handler
	 * messages skip it.
	 */
	private Dialog_Loading_2.Builder dialog_load_2;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before setContentView, which Android requires; the
		// navigation title and buttons are also configured before super.onCreate runs.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_setting);
		
		LinearLayout container  =(LinearLayout) findViewById(R.id.layout);
		SetContentLayout(container);
		
		super.SetNavTitle("设置");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		
		this.sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		this.token = this.sp.getString("token", "");
		super.set_currentActivity(this);
		this.editor = this.sp.edit();
		// Records in the shared "setting" file that the user is not on the main screen; commit
		// writes synchronously before the method continues.
		this.editor.putBoolean("isInMain", false);
		this.editor.commit();
		
		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		dialog_load_2.setCancel(true);
		initView();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the dialog so it is not left attached to a finished activity, and nulls the field
		// so a logout reply arriving afterwards does not touch it.
		if(dialog_load_2!=null){
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
	}
	
	private void initView(){
		layout_xiugaimima = (RelativeLayout)this.findViewById(R.id.layout_xiugaimima);
		layout_tuijian = (RelativeLayout)this.findViewById(R.id.layout_tuijian);
		layout_wentifankui = (RelativeLayout)this.findViewById(R.id.layout_wentifankui);
		layout_xieyi = (RelativeLayout)this.findViewById(R.id.layout_xieyi);
		layout_lianxiwomen = (RelativeLayout)this.findViewById(R.id.layout_lianxiwomen);
		layout_tuichudenglu = (RelativeLayout)this.findViewById(R.id.layout_tuichudenglu);
		layout_updateUserInfo=(RelativeLayout)this.findViewById(R.id.layout_updateUserInfo);
		
		// Every row reports to this activity's onClick, which dispatches on the view id.
		layout_xiugaimima.setOnClickListener(this);
		layout_tuijian.setOnClickListener(this);
		layout_wentifankui.setOnClickListener(this);
		layout_xieyi.setOnClickListener(this);
		layout_lianxiwomen.setOnClickListener(this);
		layout_tuichudenglu.setOnClickListener(this);
		layout_updateUserInfo.setOnClickListener(this);
	}

	@Override
	public void TopLeftButtonClick() {
		finish();
	}	
	
	//退出账号
	private void LoginOut(){
		// Shows a fresh dialog from the builder; the network call then runs off the main thread so
		// the dialog stays responsive.
		if(dialog_load_2!=null){
			dialog_load_2.create().show();
		}
		//开启线程，操作消息队列
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket resultPacket = new ResultPacket();
				Request_LoginOut request_LoginOut = new Request_LoginOut(Activity_Setting.this, token);
				// DealProcess blocks this worker thread until the request finishes, then returns
				// the packet whose error flag picks the message code.
				resultPacket = request_LoginOut.DealProcess();
				if(!resultPacket.getIsError()){					
					// Only sets this thread's interrupt flag; the message is still built and sent,
					// and the thread ends when run returns.
					Thread.currentThread().interrupt();
					//封装消息，通知handler
					Message msg = new Message();
					msg.what = 100;
					handler.sendMessage(msg);					
				}
				else{
					Thread.currentThread().interrupt();
					//封装消息，通知handler
					Message msg = new Message();
					msg.what = 999;
					// The server description travels in obj and is turned into display text by
					// MarketUtils.GetErrorMessageByErrorCode in the handler.
					msg.obj = resultPacket.getDescription();
					handler.sendMessage(msg);
				}
			}
		}).start(); 
	}
	
	/**
	 * Created on the main thread along with the activity, so handleMessage runs there and may show
	 * toasts and finish the activity; codes other than 100 and 999 are ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if(dialog_load_2!=null){
					dialog_load_2.DialogStop();
				}
				// Stored user data is cleared only after the server confirms logout; on failure it
				// is kept and the screen stays open.
				MarketUtils.ClearUserInfo(sp);
				finish();
				super.handleMessage(msg);
				break;
			case 999:
				if(dialog_load_2!=null){
					dialog_load_2.DialogStop();
				}
				if(msg.obj!=null){
					Toast.makeText(Activity_Setting.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back closes this screen directly and returns true so the event goes no further; other
	    // keys keep the default handling.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	finish();
	        return true;
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with the call in onPause so the analytics agent records time spent on this
	    // screen.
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
		case R.id.layout_xiugaimima:
			// 修改密码
			Intent intent = new Intent();
			intent.setClass(Activity_Setting.this, Activity_UpdatePwd.class);
			startActivity(intent);
			break;
		case R.id.layout_updateUserInfo:
			//修改用户信息
			Intent intent2 = new Intent();
			intent2.setClass(Activity_Setting.this, Activity_UpdateUserInfo.class);
			startActivity(intent2);
			break;
		case R.id.layout_tuijian:
			// Activity_Setting.this fills both of the first two parameters openShare takes; the
			// final argument is an empty string.
			MarketUtils.openShare(Activity_Setting.this, Activity_Setting.this, share_title1, share_detail1, share_url, "");
			break;
		
		case R.id.layout_xieyi:
			//用户协议	
			Intent intentProtocol = new Intent();
			intentProtocol.setClass(Activity_Setting.this, Activity_DefaultWeb.class);
			// The page title and address reach Activity_DefaultWeb as the "title" and "url"
			// extras.
			intentProtocol.putExtra("title", "用户协议");
			intentProtocol.putExtra("url", "http://admin.app-site.example/useragreements.html");
			startActivity(intentProtocol);
			break;
		case R.id.layout_lianxiwomen:
			// 联系我们
			Intent intentContactUs = new Intent();
			intentContactUs.setClass(Activity_Setting.this, Activity_LianXiWoMen.class);
			startActivity(intentContactUs);
			break;
		case R.id.layout_tuichudenglu:
			// Logout is two-step: this dialog must be confirmed before LoginOut runs, and
			// cancelling only dismisses it.
			Dialog_Model.Builder builder = new Dialog_Model.Builder(this);
			builder.setCancel(true);
			builder.setTitle("提示");
			builder.setMessage("确定退出登录？");
			builder.setNegativeButton("取消", 
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.setPositiveButton("确定",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {							
							// LoginOut returns as soon as its thread starts, so the dismiss below
							// does not wait for the server reply.
							LoginOut();
							dialog.dismiss();
						}
					});
			builder.create().show();
			break;
		default:
			break;
		}
	}
}
