/*
 * Shows a page in a WebView framed by the base title bar with a back button, taking its URL and
 * title from the starting intent. A loading dialog covers each load, and a failed load hides the
 * WebView and shows a toast. Links open in the same WebView. Creating the screen stores isInMain
 * as false, so the base class's push receiver becomes active here.
 */
package com.pelvivik.zelante;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_1;
import com.umeng.analytics.MobclickAgent;

public class Activity_DefaultWeb extends Activity_Base{
	private WebView webView;
	private String url;
	private String title;
	private SharedPreferences sp;
	private String token;
	private Dialog_Loading_1.Builder dialog_load;
	private SharedPreferences.Editor editor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Extras must be read before SetNavTitle uses the title.
		initParam();
		// Must precede any setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_defaultweb);
		LinearLayout container = (LinearLayout) findViewById(R.id.layout); ///获取动态布局的容器
		SetContentLayout(container);
		super.SetNavTitle(title);
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		// All Set* calls above must come first, since the base reads them only during onCreate.
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		token = sp.getString("token", "");
		// Without this the base receiver ignores pushes.
		super.set_currentActivity(this);
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();
		dialog_load = new Dialog_Loading_1.Builder(this);
		dialog_load.setCancel(true);
		// Looked up after the base layout is in place, inside the handed-over container.
		webView = (WebView)findViewById(R.id.webView);
		setView();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reads the token and reloads the page when the activity returns from being stopped.
		token = sp.getString("token", "");
		setView();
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
		title = getIntent().getStringExtra("title");
		url = getIntent().getStringExtra("url");
	}
	private void setView(){
		if(dialog_load!=null){
			dialog_load.create().show();
		}
		webView.setWebViewClient(new WebViewClient() {
			// Per-load flag, set on error and cleared when the page finishes, so one failure does
			// not keep later loads hidden.
			private boolean error = false;
			@Override
			public void onPageFinished(WebView view, String url) {
				if(dialog_load!=null){
					dialog_load.DialogStop();
				}
				if(!error){
					view.setVisibility(View.VISIBLE);
				}
				error = false;
				webView.zoomIn();
				webView.zoomOut();
				super.onPageFinished(view, url);
			}
			
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loading here and returning true keeps navigation inside this WebView.
				view.loadUrl(url);
				return true;
			}
			
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				error = true;
				view.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
				Toast.makeText(Activity_DefaultWeb.this, "网络连接失败，请检查您的网络", Toast.LENGTH_SHORT).show();
			}
		});
		webView.getSettings().setJavaScriptEnabled(true);//启用JS脚本
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setLoadWithOverviewMode(true);  
		webView.loadUrl(url);
	}
	
	@Override
	public void TopLeftButtonClick() {
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		switch(keyCode){
			case KeyEvent.KEYCODE_BACK:
				// Back finishes the screen rather than stepping back through web history.
				finish();
				res = true;
				break;
			default:
				res = super.onKeyDown(keyCode, event);
		}
		return res;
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
