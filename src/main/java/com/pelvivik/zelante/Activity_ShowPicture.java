/*
 * Full-screen viewer for one picture passed in the intent, either as Base64 image bytes (type 1,
 * the default) or as a path that Picasso loads into the ImageView. initParam must run before the
 * branch in onCreate, and initView before either loader, since both write to img_pic.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

public class Activity_ShowPicture extends Activity_Base{
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	private ImageView img_pic;
	
	private int type;//1.传递pictureData是base64data数据
					//2.传递pictureData一串网络路径
	private String pictureData;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_showpicture);
		LinearLayout container  =(LinearLayout) findViewById(R.id.layout);
		SetContentLayout(container);
		
		super.SetNavTitle("");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		
		sp = getSharedPreferences("setting",Context.MODE_PRIVATE);
		super.set_currentActivity(this);
		
		this.editor = this.sp.edit();
		this.editor.putBoolean("isInMain", false);
		this.editor.commit();
		
		this.initParam();
		this.initView();
		
		// Any type other than 1, not only 2, takes the Picasso path.
		if(this.type==1){
			this.setView();
		}
		else{
			Picasso.with(this).load(this.pictureData).into(img_pic);
		}
	}
	
	private void initParam(){
		// A missing "type" extra counts as 1, so a caller sending only pictureData gets Base64
		// decoding.
		this.type = this.getIntent().getIntExtra("type", 1);
		this.pictureData = this.getIntent().getStringExtra("pictureData");
	}
	
	private void initView(){
		img_pic = (ImageView) this.findViewById(R.id.img_pic);
	}
	
	private void setView(){
		// Null or empty data leaves the image view as laid out.
		if(this.pictureData==null||this.pictureData.equals("")){
		}
		else{
			try{
				// A malformed Base64 string makes decode throw IllegalArgumentException, which the
				// catch below swallows, leaving the view unchanged.
				byte[] bitmapArray = Base64.decode(this.pictureData, Base64.DEFAULT);
				// decodeByteArray returns null for bytes that do not form an image, and setting
				// that null clears the view.
				Bitmap bitmap = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
				img_pic.setImageBitmap(bitmap);
			}
			catch(Exception ex){
				
			}
		}
	}
	
	@Override
	public void TopLeftButtonClick() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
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
	    MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
	    super.onPause();
	    MobclickAgent.onPause(this);
	}	
}
