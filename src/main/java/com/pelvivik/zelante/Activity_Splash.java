/*
 * Launch screen that sends the user on, after a 2000 ms delay, to the intro pages, guide, a
 * startup-image screen or the main screen. init picks the path: a first run (isFirstIn in
 * "first_pref" missing or true) goes to the intro pages. With a stored token it fetches user info
 * on a worker thread; otherwise a non-empty first_screen chooses the image screen over the guide.
 * Worker threads report to handler, which saves user info, refreshes an expired token and retries,
 * or clears user data. All delayed navigation goes through mHandler, whose pending messages are
 * dropped in onDestroy.
 */
package com.pelvivik.zelante;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.common.ZelanteApplication;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.net.Request_RefreshToken;
import com.pelvivik.zelante.net.Request_UserInfo;
import com.pelvivik.zelante.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.analytics.MobclickAgent.EScenarioType;
import com.umeng.message.PushAgent;

/**
 * 应用启动界面
 */
public class Activity_Splash extends Activity implements View.OnClickListener{
	/**
	 * Every navigation message is posted with this delay, including after a network reply, so a
	 * slow reply adds to the wait.
	 */
	private final static long SPLASH_DELAY_MILLIS = 2000;
	private static final int GO_HOME = 1000;  
    private static final int GO_GUIDE = 1001;
    private static final int GO_YINDAO = 1002;
    private static final int GO_GUIDEIMAGE = 1003;
    
	private static final String SHAREDPREFERENCES_NAME = "first_pref";

	private SharedPreferences sp;
	/**
	 * Both are read once from "setting" in onCreate; token is replaced by RefreshToken on success
	 * before the user info is fetched again.
	 */
	private String token,secret;
	/**
	 * An empty first_screen means no startup image: logged-out users then go to the guide and
	 * logged-in users go home.
	 */
	private String first_screen,first_screen_url;
	
	private UserInfo userInfo;
	//获取二进制图片流
	private byte[] data;
	
	private SharedPreferences.Editor editor;
	
	boolean isFirstIn = false;	
	
	private Thread thread;
	private int backtime = 4;
	private boolean flag = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//设置透明状态栏和导航栏
		Window window = getWindow();
		// Translucent bars and full screen are set on the window before super.onCreate and
		// setContentView, since requestWindowFeature must precede setContentView.
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    super.onCreate(savedInstanceState);
	    this.setContentView(R.layout.activity_splash_1);

		PushAgent.getInstance(this).onAppStart();
	    
	    ZelanteApplication.getInstance().addActivity(this);
	    
	    sp = this.getSharedPreferences("setting", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		secret = sp.getString("secret", "");
	    
		//设置为普通场景模式
		MobclickAgent.setScenarioType(this, EScenarioType.E_UM_NORMAL);
		PushAgent.getInstance(this).onAppStart();
	    first_screen = sp.getString("first_screen", "");
	    first_screen_url = sp.getString("first_screen_url", "");
	    this.initView();
		this.init();
	}
	
	@Override  
    protected void onDestroy() {  
        super.onDestroy();  
        // Drops pending delayed navigation so no screen is started after this activity is gone.
        mHandler.removeCallbacksAndMessages(null);
    }
	
	private void initView() {
	}
	
	private void init(){
		SharedPreferences preferences = getSharedPreferences(  
                SHAREDPREFERENCES_NAME, MODE_PRIVATE);  
        // 取得相应的值，如果没有该值，说明还未写入，用true作为默认值  
        isFirstIn = preferences.getBoolean("isFirstIn", true);   
        // 判断程序与第几次运行，如果是第一次运行则跳转到引导界面，否则跳转到主界面  
        if (isFirstIn) {  
        	mHandler.sendEmptyMessageDelayed(GO_YINDAO, SPLASH_DELAY_MILLIS);
        } else if(token!=null&&!token.equals("")) { 
        	this.GetUserInfo();
        }
        else{
        	if(!first_screen.equals("")){
        		mHandler.sendEmptyMessageDelayed(GO_GUIDEIMAGE, SPLASH_DELAY_MILLIS);
        	}
        	else{
        		mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
        	}
        }        
	}
	
	 /**
	  * The navigation helpers only start the target screen; none of them finishes this one.
	  */
	 private void goHome() {  
    	 Intent intent = new Intent(this, Activity_Main.class);
         startActivity(intent);
    }  
    private void goGuide() {  
    	Intent intent = new Intent(this, Activity_Guide.class);
        startActivity(intent);  
    }  
    private void goYinDao(){  
    	Intent intent = new Intent(this, Activity_YinDaoYe.class);
        startActivity(intent);    	
    }
    private void goGuideImage(){  
    	Intent intent = new Intent(this, Activity_GuideImage.class);
        startActivity(intent);    	
    }
    /**
     * Runs on the main thread; a code other than the four GO_ constants only reaches the default
     * handling.
     */
    private Handler mHandler = new Handler() { 
        @Override  
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case GO_HOME:  
                goHome();  
                break;  
            case GO_GUIDE:  
                goGuide();  
                break;  
            case GO_YINDAO:
            	goYinDao();
            	break;
            case GO_GUIDEIMAGE:
            	goGuideImage();
            	break;
            }  
            super.handleMessage(msg);  
        }  
    };
    
    /**
     * Receives worker-thread results: 100 user info, 101 expired token, 102 failure, 200 refreshed
     * token; 301 repeats the skip path of onClick and 302 does nothing.
     */
    private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 100:
				// The info is saved to "setting" before any navigation is scheduled.
				userInfo = (UserInfo)msg.obj;
				//保存个人信息
				MarketUtils.SaveUserInfo(sp, userInfo);
				if(!first_screen.equals("")){
	        		mHandler.sendEmptyMessageDelayed(GO_GUIDEIMAGE, SPLASH_DELAY_MILLIS);
	        	}
	        	else{
					mHandler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
	        	}
				super.handleMessage(msg);
				break;
			case 101:
				// For example, an expired stored token goes GetUserInfo, then code "98" to 101,
				// then RefreshToken to 200, then GetUserInfo with the new token to 100.
				RefreshToken();
				super.handleMessage(msg);
				break;
			case 102:
				//清空个人信息
				MarketUtils.ClearUserInfo(sp);
				mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
				super.handleMessage(msg);
				break;
			case 200:
				GetUserInfo();
				super.handleMessage(msg);
				break;
			case 301:
								
				flag = false;
				if(thread!=null){
					thread.interrupt();
					thread = null;
				}
				if(token!=null&&!token.equals("")){
					GetUserInfo();
				}
				else{
					mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
				}
				super.handleMessage(msg);
				break;
			case 302:
				super.handleMessage(msg);
				break;
			}
	    };
	};
    
    //获取个人信息
  	private void GetUserInfo(){
  		//开启线程，操作消息队列
  		new Thread(new Runnable(){
  			// Reads the token field when the thread runs, so after a refresh the new value is
  			// sent.
  			public void run(){
  				ResultPacket resultPacket = new ResultPacket();
  				Request_UserInfo request_userinfo  = new Request_UserInfo(Activity_Splash.this, token);
  				resultPacket = request_userinfo.DealProcess();
  				if(!resultPacket.getIsError()){						
	  				Thread.currentThread().interrupt();
	  				//封装消息，通知handler
	  				Message msg = new Message();
	  				msg.what = 100;
	  				msg.obj = request_userinfo.userInfo;
	  				handler.sendMessage(msg);
  				}
  				else{
  					//"98":用户token过期
  					if(resultPacket.getResultCode().equals("98")){
  						Thread.currentThread().interrupt();
  		  				//封装消息，通知handler
		  				Message msg = new Message();
		  				msg.what = 101;
		  				handler.sendMessage(msg);
  					}
  					else{
  						Thread.currentThread().interrupt();
  						//封装消息，通知handler
  						Message msg = new Message();
  						msg.what = 102;
  						handler.sendMessage(msg);
  					}
  				}
  			}
  		}).start();
  	}
  	
  	//token过期，重新获取token值
  	private void RefreshToken(){
  		//开启线程，操作消息队列
  		new Thread(new Runnable(){
  			public void run(){
  				ResultPacket resultPacket = new ResultPacket();
  				Request_RefreshToken request_refreshtoken  = new Request_RefreshToken(Activity_Splash.this, token, secret);
  				resultPacket = request_refreshtoken.DealProcess();
  				if(!resultPacket.getIsError()){	
  					Thread.currentThread().interrupt();
  	  				//封装消息，通知handler
  	  				Message msg = new Message();
  	  				msg.what = 200;
  	  				// Assigned on the worker thread before the message is sent, so the 200
  	  				// handler's GetUserInfo reads the new token.
  	  				token = request_refreshtoken.new_token;
  	  				handler.sendMessage(msg);
  				}
  				else{
					Thread.currentThread().interrupt();
  	  				//封装消息，通知handler
  	  				Message msg = new Message();
  	  				msg.what = 102;
  	  				handler.sendMessage(msg);
				}
  			}
  		}).start();
  	}
	
	
	@Override
	public void onResume() {
	    super.onResume();
	    // Paired with the call in onPause so the analytics agent records this screen's session.
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	// Back finishes the splash and consumes the key; delayed messages still queued on
	    	// mHandler are removed in onDestroy.
	    	finish();
	        return true;
	    }else{
	    	return super.onKeyDown(keyCode, event);
	    }
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Stops and drops the stored thread if there is one, then fetches user info when a token
		// is stored, or goes to the guide after the usual delay; handler code 301 runs the same
		// steps.
		case R.id.tv_tiaoguo:
			flag = false;
			if(thread!=null){
				thread.interrupt();
				thread = null;
			}
			if(token!=null&&!token.equals("")){
				GetUserInfo();
			}
			else{
				mHandler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
			}
			break;

		default:
			break;
		}
	}
}
