/*
 * Entry screen with three text buttons: register, log in, and tv_guangguang, which goes straight
 * to Activity_Main. initView sends all three to the shared onClick, which starts the matching
 * activity. It also gives the register and login buttons touch listeners that switch them to a
 * filled background with black text while pressed and back to an outlined one with white text on
 * release. onCreate adds the activity to ZelanteApplication's activity list.
 */
package com.pelvivik.zelante;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvivik.zelante.common.ZelanteApplication;

/**
 * Guide页面
 *
 */
public class Activity_Guide extends Activity implements OnClickListener{
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature and fullscreen flag are set before super.onCreate and
		// setContentView, since window features must be requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN); 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		ZelanteApplication.getInstance().addActivity(this);
		initView();
	}
	
	
	private TextView tv_zhuce;
	private TextView tv_login;
	private TextView tv_guangguang;
	private void initView(){
		tv_zhuce = (TextView)findViewById(R.id.tv_zhuce);
		tv_login = (TextView)findViewById(R.id.tv_login);
		tv_guangguang = (TextView)findViewById(R.id.tv_guangguang);
		tv_zhuce.setOnClickListener(this);
		tv_login.setOnClickListener(this);
		tv_guangguang.setOnClickListener(this);
		// Returning false leaves the touch unconsumed, so onClick still fires after the style
		// swap; only ACTION_DOWN and ACTION_UP change the look.
		tv_zhuce.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//按下
					tv_zhuce.setBackgroundResource(R.drawable.btn_white_tianchong);
					tv_zhuce.setTextColor(getResources().getColor(R.color.textcolor_black));
					break;
				case MotionEvent.ACTION_UP:
					//松开
					tv_zhuce.setBackgroundResource(R.drawable.btn_white_biankuang);
					tv_zhuce.setTextColor(getResources().getColor(R.color.textcolor_white));
					break;
				}
				return false;
			}
		});
		// The login button gets the same pressed-style swap; tv_guangguang has no touch listener
		// and keeps one look.
		tv_login.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent e) {
				switch (e.getAction()) {
				case MotionEvent.ACTION_DOWN:
					//按下
					tv_login.setBackgroundResource(R.drawable.btn_white_tianchong);
					tv_login.setTextColor(getResources().getColor(R.color.textcolor_black));
					break;
				case MotionEvent.ACTION_UP:
					//松开
					tv_login.setBackgroundResource(R.drawable.btn_white_biankuang);
					tv_login.setTextColor(getResources().getColor(R.color.textcolor_white));
					break;
				}
				return false;
			}
		});
	}


	@Override
	public void onClick(View v) {
		Intent intent = null;
		// finish is never called here, so this screen stays under whichever activity is started.
		switch (v.getId()) {
		case R.id.tv_zhuce:
			intent = new Intent(Activity_Guide.this,Activity_Register.class);
			startActivity(intent);
			break;
		case R.id.tv_login:
			intent = new Intent(Activity_Guide.this,Activity_Login.class);
			startActivity(intent);
			break;
		case R.id.tv_guangguang:
			intent = new Intent(Activity_Guide.this,Activity_Main.class);
			startActivity(intent);
			break;
		}
	}


}
