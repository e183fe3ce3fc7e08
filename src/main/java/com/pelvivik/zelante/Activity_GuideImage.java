/*
 * Launch picture with a five-second skip countdown. The image is decoded from a Base64 string
 * stored under first_screen in the setting preferences and fades in over 1.5 seconds. A worker
 * thread lowers backtime once a second and posts 302 to refresh the skip label, or 301 when it
 * reaches zero. The 301 message, a tap on the skip label and the Back key each clear flag and
 * interrupt the thread; the first two also open the next screen and finish.
 */
package com.pelvivik.zelante;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvivik.zelante.common.ZelanteApplication;
import com.umeng.analytics.MobclickAgent;

/**
 *  引导图页面
 *
 */
public class Activity_GuideImage extends Activity implements OnClickListener {

	/**
	 * Launch picture: shows the stored first_screen image, counts down, then opens Guide when there
	 * is no token or Main when there is one.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Translucent status and navigation bars, no title and fullscreen are all requested before
		// super.onCreate.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);  
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);  
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guideimage);
		ZelanteApplication.getInstance().addActivity(this);
		// token is read once here, so a login made elsewhere while this screen is open is not
		// seen.
		sp = this.getSharedPreferences("setting", MODE_PRIVATE);
		token = sp.getString("token", "");
		first_screen = sp.getString("first_screen", "");
		initView();
		setView();
	}
	
	private SharedPreferences sp;
	private String token;
	private String first_screen;
	
	private ImageView img_screen;
	private TextView tv_tiaoguo;
	private void initView(){
		img_screen = (ImageView)findViewById(R.id.img_screen);
		tv_tiaoguo = (TextView)findViewById(R.id.tv_tiaoguo);
		tv_tiaoguo.setOnClickListener(this);
	}

	private byte[] data = null;
	private void setView(){
		data = Base64.decode(first_screen, Base64.DEFAULT);
		// The bitmap is set only when decoding yields bytes; otherwise img_screen keeps its layout
		// image.
		if(data!=null && data.length != 0){
			Bitmap bt = BitmapFactory.decodeByteArray(data, 0, data.length);
			img_screen.setImageBitmap(bt);
		}
		//设置淡入效果动画
		AlphaAnimation alphaAnim=new AlphaAnimation(0,1);    //alpha值变化范围
		// The image goes from fully transparent to opaque over 1500 ms and plays once.
		alphaAnim.setDuration(1500);
		alphaAnim.setRepeatCount(0);
		img_screen.clearAnimation();
		img_screen.startAnimation(alphaAnim);
		
		//倒计时
		thread = new Thread(new Runnable() {
			@Override
			public void run() {
				// Example: backtime starts at 5; each of the first four wakes lowers it and posts
				// 302, showing 4, 3, 2 and 1; the fifth wake makes it 0, posts 301 and ends the
				// loop.
				while(flag && backtime > 0){
					if(backtime > 0){
						try {
							Thread.sleep(1000);
							backtime = backtime - 1;
							if(backtime == 0){
								Message message = new Message();
								message.what=301;
								handler.sendMessage(message);
							}else{
								Message message = new Message();
								message.what=302;
								handler.sendMessage(message);
							}
						} catch (InterruptedException e) {
							// A skip or Back interrupts the sleep and lands here; flag is already
							// false by then, so the loop exits without posting.
							e.printStackTrace();
						}
					}
				}
			}
		});
		thread.start();
	}


	
	private Thread thread;
	private int backtime = 5;
	/**
	 * volatile so the worker sees the main thread's false at its next loop check.
	 */
	private volatile boolean flag = true;
	
	//处理方法
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 301:
				flag = false;
				if(thread != null){
					thread.interrupt();
					thread = null;
				}
				if(token == null || token.equals("")){
					//未登录状态
					Intent intent = new Intent(Activity_GuideImage.this,Activity_Guide.class);
					startActivity(intent);
				}else{
					//已登录状态
					Intent intent = new Intent(Activity_GuideImage.this,Activity_Main.class);
					startActivity(intent);
				}
				finish();
				super.handleMessage(msg);
				break;
				
			case 302:
				// The label shows the seconds left, using backtime as the worker last set it.
				tv_tiaoguo.setText(backtime + "秒跳过");
				super.handleMessage(msg);
				break;
			}
		}
	};
	
	
	
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		switch (v.getId()) {
		case R.id.tv_tiaoguo:
			// Skipping runs the same steps as 301: stop the countdown first, then open the next
			// screen and finish.
			flag = false;
			if(thread != null){
				thread.interrupt();
				thread = null;
			}
			if(token == null || token.equals("")){
				//未登录状态
				intent = new Intent(Activity_GuideImage.this,Activity_Guide.class);
				startActivity(intent);
			}else{
				//已登录状态
				intent = new Intent(Activity_GuideImage.this,Activity_Main.class);
				startActivity(intent);
			}
			finish();
			break;
		}
	}
	
	
	/**
	 * 友盟统计
	 */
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
    
    
    @Override	
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
		boolean ifHandled = false;	
		// Back closes the screen without opening Guide or Main; other keys get the default
		// handling.
		if(keyCode == KeyEvent.KEYCODE_BACK){	
			//停止倒计时，避免退出后仍跳转
			flag = false;
			if(thread != null){
				thread.interrupt();
				thread = null;
			}
			finish();
			ifHandled = true;	
		}else{	
	        ifHandled = super.onKeyDown(keyCode, event);	
	    }	
		return ifHandled;	
	}

}
