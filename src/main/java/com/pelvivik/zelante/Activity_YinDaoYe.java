package com.pelvivik.zelante;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 引导页: shown on the first run only. "进入" records that the first run is over and goes on to
 * the guide screen.
 */
public class Activity_YinDaoYe extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yindaoye);
		findViewById(R.id.tv_enter).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Activity_Splash reads this flag, with true as its default.
		SharedPreferences.Editor editor = getSharedPreferences("first_pref", MODE_PRIVATE).edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
		Intent intent = new Intent(this, Activity_Guide.class);
		startActivity(intent);
		finish();
	}
}
