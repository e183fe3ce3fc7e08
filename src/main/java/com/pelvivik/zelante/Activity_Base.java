/*
 * Provides a shared title-bar frame and an in-app push banner for screens that extend it. A
 * subclass first hands over its content view and title-bar settings through the Set* methods, then
 * calls onCreate. onCreate inflates the frame, inserts the content, applies those settings and
 * registers a receiver for push broadcasts. The receiver acts only while the stored isInMain flag
 * is false and a current activity has been set. Important notices then show a fading banner, while
 * ordinary notices and articles are re-broadcast as refresh actions; title-bar taps go to
 * overridable hook methods.
 */
package com.pelvivik.zelante;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvivik.zelante.common.SystemBarTintManager;
import com.umeng.message.PushAgent;

import java.util.HashMap;

public class Activity_Base extends Activity {

	private LinearLayout layout_top_left;
	private ImageView img_top_left;
	public TextView tv_title;
	private LinearLayout layout_top_right;
	public ImageView img_top_right;
	public ImageView img_top_right_1;										//右按钮视图
	public View layout_bottom;												//底部视图
	private String _navTitle;
	/**
	 * Read only inside onCreate, so they must be set before super.onCreate runs; later changes
	 * need the Show*SetBG methods.
	 */
	private boolean _isShowLeftButton = false,_isShowRightButton = false,_isShowRightButton_1 = false;
	private int _leftButtonBG,_rightButtonBG,_rightButtonBG_1;
	/**
	 * Must be set through SetContentLayout before onCreate, which adds it into layout_content;
	 * adding a null child fails.
	 */
	private ViewGroup _contentLayout;										//主屏视图
	public RelativeLayout layout_top;										//标题栏
	private MyBroadcastReciver myReceiver;									//广播接收器
	private LinearLayout layout_push;
	private LinearLayout layout_push_content;
	private TextView tv_push_title;
	private TextView tv_push_content;
	private SharedPreferences sp;
	/**
	 * Must be non-null for push broadcasts to be handled; set through set_currentActivity.
	 */
	private Activity _currentActivity;
	
	//声音
	private HashMap<Integer, Integer> spMap;
	private SoundPool soundPool;
	
	public void set_currentActivity(Activity _currentActivity) {
		this._currentActivity = _currentActivity;
	}
	
	@Override 
	public void onCreate(Bundle savedInstanceState) {

		// The frame layout replaces any content view a subclass set before this call.
		setContentView(R.layout.activity_base);

		LinearLayout ly_Content = (LinearLayout) findViewById(R.id.layout_content); // 获取指定的layout容器，然后动态的添加布局
		ly_Content.addView(_contentLayout);
		super.onCreate(savedInstanceState);
		
		// Status bar translucency and tinting need API 19 (KITKAT); older devices keep the default
		// status bar.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
			//透明状态栏  
	        setTranslucentStatus(true);  
	        SystemBarTintManager tintManager = new SystemBarTintManager(this);  
	        // 激活状态栏  
	        tintManager.setStatusBarTintEnabled(true);  
	        // 设置一个颜色给系统栏  
	        tintManager.setStatusBarTintResource(R.color.default_black); 
		}
		
		// Same preferences file the subclasses write isInMain into; the receiver reads that flag.
		sp = getSharedPreferences("setting",MODE_PRIVATE);
		PushAgent.getInstance(this).onAppStart();
		//注册广播
		myReceiver = new MyBroadcastReciver();
		IntentFilter intentFilter_pushmsg = new IntentFilter();
        intentFilter_pushmsg.addAction("com.pelvivik.zelante.pushmessage");
        // Registered once per activity instance and released in onDestroy.
        registerReceiver(myReceiver,intentFilter_pushmsg);

		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText(_navTitle);

		layout_top_left = (LinearLayout)findViewById(R.id.layout_top_left);
		img_top_left = (ImageView)findViewById(R.id.img_top_left);
		// INVISIBLE keeps the left slot's space in the title bar when the button is hidden.
		if(_isShowLeftButton){
			layout_top_left.setVisibility(View.VISIBLE);
			img_top_left.setImageResource(_leftButtonBG);
		}else{
			layout_top_left.setVisibility(View.INVISIBLE);
		}
		layout_top_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopLeftButtonClick();
			}
		});

		layout_top_right = (LinearLayout)findViewById(R.id.layout_top_right);
		// The container's visibility is set here and again below; when the flag is false the image
		// itself is also hidden with GONE.
		if (!_isShowRightButton) {
			layout_top_right.setVisibility(View.INVISIBLE);
		}else{
			layout_top_right.setVisibility(View.VISIBLE);
		}
		img_top_right = (ImageView)findViewById(R.id.img_top_right);
		if(_isShowRightButton){
			layout_top_right.setVisibility(View.VISIBLE);
			img_top_right.setImageResource(_rightButtonBG);
		}else{
			img_top_right.setVisibility(View.GONE);
		}
		// Listeners are attached even while hidden, so a later Show*SetBG call makes the button
		// work without re-wiring.
		img_top_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopRightButtonClick();
			}
		});

		img_top_right_1 = (ImageView)findViewById(R.id.img_top_right_1);
		if(_isShowRightButton_1){
			img_top_right_1.setVisibility(View.VISIBLE);
			img_top_right_1.setImageResource(_rightButtonBG_1);
		}else{
			img_top_right_1.setVisibility(View.GONE);
		}
		img_top_right_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TopRightButtonClick_1();
			}
		});

		layout_top = (RelativeLayout)findViewById(R.id.layout_top);
		layout_bottom = findViewById(R.id.layout_bottom);

		layout_push = (LinearLayout)findViewById(R.id.layout_push);
		layout_push_content = (LinearLayout)findViewById(R.id.layout_push_content);
		tv_push_title = (TextView)findViewById(R.id.tv_push_title);
		tv_push_content = (TextView)findViewById(R.id.tv_push_content);
	}
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
		// Nulling the field prevents a second unregister of the same receiver, which would throw.
		if(myReceiver != null){
			unregisterReceiver(myReceiver);
			myReceiver = null;
		}
	}
	
	/**
	 * Must be called before onCreate; see _contentLayout.
	 */
	public void SetContentLayout(ViewGroup contentLayout){
		_contentLayout = contentLayout;
	}

	public void SetNavTitle(String titleName){
		_navTitle = titleName;
	}

	public void SetIsShowLeftButton(Boolean isShow){
		_isShowLeftButton = isShow;
	}

	public void SetIsShowRightButton(Boolean isShow){
		_isShowRightButton = isShow;
	}
	
	public void SetIsShowRightButton_1(Boolean isShow){
		_isShowRightButton_1 = isShow;
	}

	public void SetLeftButtonBG(int leftButtonBG){
		_leftButtonBG = leftButtonBG;
	}

	public void SetRightButtonBG(int rightButtonBG){
		_rightButtonBG = rightButtonBG;
	}
	
	public void SetRightButtonBG_1(int rightButtonBG){
		_rightButtonBG_1 = rightButtonBG;
	}

	/**
	 * Works only after onCreate has assigned layout_top_right. Hiding sets only the container
	 * INVISIBLE and leaves the image as it was, so showing again also forces the image VISIBLE.
	 */
	public void ShowRightButtonSetBG(Boolean rightButtonVisible,int rightButtonBG){
		img_top_right = (ImageView)findViewById(R.id.img_top_right);
		if(rightButtonVisible){
			layout_top_right.setVisibility(View.VISIBLE);
			img_top_right.setVisibility(View.VISIBLE);
			img_top_right.setImageResource(rightButtonBG);
		}else{
			layout_top_right.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * This button toggles the image itself with GONE, so when hidden it frees its space.
	 */
	public void ShowRightButtonSetBG_1(Boolean rightButtonVisible,int rightButtonBG){
		img_top_right_1 = (ImageView)findViewById(R.id.img_top_right_1);
		if(rightButtonVisible){
			img_top_right_1.setVisibility(View.VISIBLE);
			img_top_right_1.setImageResource(rightButtonBG);
		}else{
			img_top_right_1.setVisibility(View.GONE);
		}
	}

	/**
	 * Needs onCreate to have run, since layout_top_left is assigned there.
	 */
	public void ShowLeftButtonSetBG(Boolean leftButtonVisible,int leftButtonBG){
		img_top_left = (ImageView)findViewById(R.id.img_top_left);
		if(leftButtonVisible){
			layout_top_left.setVisibility(View.VISIBLE);
			img_top_left.setImageResource(leftButtonBG);
		}else{
			layout_top_left.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 设置标题名称
	 * @param titleName
	 */
	public void SetTitle(String titleName){
		// Changes only the shown text; _navTitle keeps the value set before onCreate.
		TextView txt_title = (TextView)findViewById(R.id.tv_title);
		txt_title.setText(titleName);
	}

	/**
	 * Hooks for subclasses; the base versions do nothing.
	 */
	public void TopLeftButtonClick(){

	}
	public void TopRightButtonClick(){ //右按钮单击触发
		
	}
	public void TopRightButtonClick_1(){
		
	}
	
	// 设置透明状态栏
	@TargetApi(Build.VERSION_CODES.KITKAT)
	private void setTranslucentStatus(boolean on) {
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		// OR sets the translucent-status bit and AND-NOT clears it, leaving all other window flags
		// unchanged.
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}
	
	/**
	 * The banner fades in over 1000 ms. A fade-out then starts with a 4000 ms offset and lasts
	 * 1000 ms, so the banner is seen for about 6 s before it becomes GONE.
	 */
	private void ShowPushView(final int key_id, final String key_type, String title, String content) {
		tv_push_title.setText(title);
		tv_push_content.setText(content);
		// A tap opens the article detail for the article and advertisement types, or the event
		// detail for the event type, and does nothing for other types. setOnClickListener also
		// makes the view clickable again after an earlier banner cleared that.
		layout_push.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(key_type.equals("文章") || key_type.equals("广告")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Base.this,Activity_FaXianDetail.class);
					intent.putExtra("artid", key_id);
					startActivity(intent);
				}else if(key_type.equals("活动")) {
					Intent intent = new Intent();
					intent.setClass(Activity_Base.this, Activity_HuoDongDetail.class);
					intent.putExtra("huodongId", key_id);
					startActivity(intent);
				}
			}
		});
		layout_push.setVisibility(View.VISIBLE);
		Animation  alpha = new AlphaAnimation(0,1);
		alpha.setDuration(1000);
		alpha.setRepeatCount(0);
		// Fill-after holds the fully shown state until the fade-out begins.
		alpha.setFillAfter(true);
		layout_push.setAnimation(alpha);
		alpha.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				final Animation  alpha = new AlphaAnimation(1,0);
				alpha.setDuration(1000);
				alpha.setRepeatCount(0);
				alpha.setFillAfter(true);
				alpha.setStartOffset(4000);
				layout_push.startAnimation(alpha);
				alpha.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
						
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
						
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
						// Stops taps reaching the hidden banner until the next ShowPushView call.
						layout_push.setClickable(false);
						layout_push.setVisibility(View.GONE);
					}
				});
			}
		});
	}
	/**
	 * Inner class, so it reads the enclosing activity's preferences and views directly.
	 */
	public class MyBroadcastReciver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.pelvivik.zelante.pushmessage")) {
				// isInMain defaults to true, so nothing is handled until a screen stores false.
				if(!sp.getBoolean("isInMain", true)){
					if(_currentActivity!=null){
						// A missing id falls back to 0.
						int push_key_id = intent.getIntExtra("push_key_id", 0);
						String push_key_type = intent.getStringExtra("push_key_type");
						String push_key_title = intent.getStringExtra("push_key_title");
						String push_key_content = intent.getStringExtra("push_key_content");
						if(!sp.getBoolean("isInMain", true)) {
							// Push types other than the three checked here are ignored.
							if(push_key_type.equals("重要通知")) {
								ShowPushView(push_key_id,push_key_type,push_key_title,push_key_content);
							}else if(push_key_type.equals("普通通知")) {
								// Instead of showing the banner, these types notify any receivers
								// registered for the refresh actions.
								Intent broadcastintent = new Intent();
								broadcastintent.setAction("com.pelvivik.zelante.refresh_tongzhi");
								context.sendBroadcast(broadcastintent);
							}else if(push_key_type.equals("文章")) {
								Intent broadcastintent = new Intent();
								broadcastintent.setAction("com.pelvivik.zelante.refresh_wenzhang");
								context.sendBroadcast(broadcastintent);
							}
						}
					}
				}
			}	
		}
	}
}
