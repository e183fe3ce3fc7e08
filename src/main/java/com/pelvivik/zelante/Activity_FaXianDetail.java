/*
 * Shows one discovery article and lets the user share it and collect or uncollect it from the
 * title bar. onCreate reads artid and is_push from the Intent, sets up the title bar and starts
 * the detail query. Each network request runs on its own Thread and reports to handler with a
 * message code: 300 for a loaded detail, 100 and 200 for collect and uncollect, 400 for a recorded
 * push read, and 999 for a failure. handler runs on the main thread, so it is where model's fields
 * are shown and its isCollection flag is changed. After the detail is shown, a hit update is sent,
 * plus a read update when is_push is 1.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.net.Request_Art_Fav;
import com.pelvivik.zelante.net.Request_Art_UnFav;
import com.pelvivik.zelante.net.Request_QueryFaXianDetail;
import com.pelvivik.zelante.net.Request_UpdateArthits;
import com.pelvivik.zelante.net.Request_UpdateArticleLook;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

public class Activity_FaXianDetail extends Activity_Base {
	/**
	 * Defaults to 0 when the Intent has no artid extra; it is sent with the detail query and
	 * appended to the share link.
	 */
	private int artid = 0;//文章id
	/**
	 * Only the value 1 starts UpdateArticleLook after the detail loads; any other value skips it.
	 */
	private int is_push = 0;//是否是推送过来的，0不是，1是
	private ImageView img_banner;
	private TextView tv_biaoti;//标题
	private TextView tv_time;//时间
	private WebView webview;//webview
	/**
	 * Written by the query worker thread and read on the main thread; the fav, unfav, hits and
	 * read requests all send model.id, not artid.
	 */
	private FaXianInfo model;
	private SharedPreferences sp;
	/**
	 * Read once in onCreate from the setting preferences, empty when absent, and passed to every
	 * request.
	 */
	private String token;
	private SharedPreferences.Editor editor;
	private Dialog_Loading_2.Builder dialog_load_2;
	/**
	 * Display width in pixels, used only to size the banner.
	 */
	private int ScreenWidth;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Intent extras are read first so artid is set before QueryFaXianDetail runs at the
		// end of onCreate.
		initParam();
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_faxiandetail);
		LinearLayout layout = (LinearLayout)findViewById(R.id.layout);
		// The base class gets its layout, title and button settings before its own onCreate runs
		// just below.
		super.SetContentLayout(layout);
		super.SetNavTitle("文章详情");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(true);
		super.SetIsShowRightButton_1(true);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.SetRightButtonBG(R.drawable.main_top_share);
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("setting", MODE_PRIVATE);
		token = sp.getString("token", "");
		super.set_currentActivity(this);
		editor = sp.edit();
		// Records in the shared setting preferences that the main screen is not in front; commit
		// writes it synchronously.
		editor.putBoolean("isInMain", false);
		editor.commit();
		WindowManager wm = (WindowManager)this.getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		dialog_load_2.setCancel(true);
		initView();
		// model stays null until this query succeeds; the worker sets it just before posting 300.
		QueryFaXianDetail();
	}
	
	
	@Override
	protected void onDestroy() {
		// webview is set to null here, which is why onResume, onPause and setView_webview check it
		// before use.
		super.onDestroy();
		// Stops the loading dialog in case a request is still running when the activity is
		// destroyed.
		if(dialog_load_2!=null){
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
		if(webview!=null){
			webview.destroy();
			webview = null;
		}
	}
	


	private void initParam(){
		// Both extras default to 0, so an Intent without them queries article 0 as a non-push
		// view.
		this.artid = getIntent().getIntExtra("artid", 0);
		this.is_push = getIntent().getIntExtra("is_push", 0);
	}
	
	private void initView(){
		img_banner = (ImageView)findViewById(R.id.img_banner);
		tv_biaoti = (TextView)findViewById(R.id.tv_biaoti);
		tv_time = (TextView)findViewById(R.id.tv_time);
		webview = (WebView)findViewById(R.id.webview);
	}
	
	
	private void setView(){
		//banner
		if(!model.coverImage.equals("")){
			// tempWidth is the screen width less 20 dp converted by MarketUtils.dip2px; tempHeight
			// is the result of DoubleUtils.div on that width and 2.46, cast to int, and Picasso
			// resizes the cover to that size with huodong_default shown while it loads.
			int tempWidth = ScreenWidth - MarketUtils.dip2px(Activity_FaXianDetail.this, 20);
			int tempHeight = (int)(1.0*DoubleUtils.div(tempWidth, 2.46));
			Picasso.with(Activity_FaXianDetail.this).load(model.coverImage).resize(tempWidth, tempHeight).placeholder(R.drawable.huodong_default).into(img_banner);
		}
		tv_biaoti.setText(model.title);
		tv_time.setText(model.pubDate);
		
		setView_webview();
	}
	
	private void setView_webview(){
		if(webview==null){
			return;
		}
		// The article body is the HTML string in model.contents, loaded as UTF-8 text/html with no
		// base URL and no history URL.
		webview.loadDataWithBaseURL(null, model.contents, "text/html", "utf-8", null);
		webview.setWebViewClient(new WebViewClient(){

			@Override
			public void onPageFinished(WebView view, String url) {
				// This zoomIn and zoomOut pair runs on every finished page, including pages opened
				// from links in the article.
				webview.zoomIn(); 
				webview.zoomOut();
				super.onPageFinished(view, url);
			}


			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if(url.contains("taobao://")){
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri content_url = Uri.parse(url);
					intent.setData(content_url);
					startActivity(intent);
				}else{
					view.loadUrl(url);
				}
				return true;
			}


			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
			
		});
		// JavaScript and automatic window opening are on, zoom is supported while the built-in
		// zoom controls are off, and pages open zoomed out to fit the view width.
		webview.getSettings().setJavaScriptEnabled(true);
		webview.getSettings().setSupportZoom(true);
		webview.getSettings().setBuiltInZoomControls(false);
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	
		
	}
	
	private void setView_shoucang() {
		// isCollection 0 shows the off icon and 1 the on icon; any other value leaves the button
		// as it is.
		if(model.isCollection == 0){
			super.ShowRightButtonSetBG_1(true, R.drawable.main_top_shoucang_off);
		}else if(model.isCollection == 1){
			super.ShowRightButtonSetBG_1(true, R.drawable.main_top_shoucang_on);
		}
		
	}
	
	
	//查询发现文章详情   方法
	private void QueryFaXianDetail(){
		// The dialog is shown before the thread starts, and handler stops it on both 300 and 999,
		// so both outcomes of the query close it.
		if(dialog_load_2!=null){
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			public void run() {
				Request_QueryFaXianDetail request = new Request_QueryFaXianDetail(Activity_FaXianDetail.this, token, artid);
				ResultPacket resultPacket = request.DealProcess();
				if(resultPacket.getIsError()==false){
					// interrupt only sets the worker's own interrupt flag; the thread still goes
					// on to build and send its message.
					Thread.currentThread().interrupt();
					Message message = new Message();
		        	message.what = 300;
		        	model = request.model;
		        	handler.sendMessage(message);
				}else{
					Thread.currentThread().interrupt();
					Message message = new Message();
		        	message.what = 999;
		        	message.obj = resultPacket.getDescription();
		        	handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	
	//更新发现文章浏览次数 方法
	private void UpdateArthits(){
		new Thread(new Runnable() {
			public void run() {
				// The result of DealProcess is ignored and no message is posted, so no dialog or
				// toast follows this request.
				Request_UpdateArthits request = new Request_UpdateArthits(Activity_FaXianDetail.this, token, model.id);
				request.DealProcess();
			}
		}).start();
	}
	
	
	//更新推送消息的阅读量 方法
	private void UpdateArticleLook(){
		new Thread(new Runnable() {
			public void run() {
				// Only a successful result posts 400; a failure sends nothing, so no 999 toast
				// appears.
				Request_UpdateArticleLook request = new Request_UpdateArticleLook(Activity_FaXianDetail.this, token, model.id);
				ResultPacket resultPacket = request.DealProcess();
				if(resultPacket.getIsError()==false){
					Thread.currentThread().interrupt();
					Message message = new Message();
		        	message.what = 400;
		        	handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	
	//收藏方法
	private void Art_Fav(){
		// Reached only when isCollection is 0; on 100 handler sets the flag to 1, on 999 it shows
		// the error.
		if(dialog_load_2!=null){
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			public void run() {
				Request_Art_Fav request = new Request_Art_Fav(Activity_FaXianDetail.this, token, model.id);
				ResultPacket resultPacket = request.DealProcess();
				if(resultPacket.getIsError()==false){
					Thread.currentThread().interrupt();
					Message message = new Message();
		        	message.what = 100;
		        	handler.sendMessage(message);
				}else{
					Thread.currentThread().interrupt();
					Message message = new Message();
		        	message.what = 999;
		        	message.obj = resultPacket.getDescription();
		        	handler.sendMessage(message);
				}
			}
		}).start();
	}
	
	
	//取消收藏方法
	private void Art_UnFav(){
		// Reached only when isCollection is 1; on 200 handler sets the flag to 0, on 999 it shows
		// the error.
		if(dialog_load_2!=null){
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			public void run() {
				Request_Art_UnFav request = new Request_Art_UnFav(Activity_FaXianDetail.this, token, model.id);
				ResultPacket resultPacket = request.DealProcess();
				if(resultPacket.getIsError()==false){
					Thread.currentThread().interrupt();
					Message message = new Message();
		        	message.what = 200;
		        	handler.sendMessage(message);
				}else{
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
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch views and model; for example, a successful collect sends 100, which stops the
	 * dialog, shows a toast, sets isCollection to 1 and swaps the icon to on.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					if(dialog_load_2!=null){
						dialog_load_2.DialogStop();
					}
					Toast.makeText(Activity_FaXianDetail.this, "收藏成功", Toast.LENGTH_SHORT).show();
					// Only the local flag changes and the detail is not queried again, so the icon
					// follows this value.
					model.isCollection = 1;
					setView_shoucang();
					super.handleMessage(msg);
					break;
				
				case 200:
					if(dialog_load_2!=null){
						dialog_load_2.DialogStop();
					}
					Toast.makeText(Activity_FaXianDetail.this, "取消收藏", Toast.LENGTH_SHORT).show();
					model.isCollection = 0;
					setView_shoucang();
					super.handleMessage(msg);
					break;
					
				case 300:
					if(dialog_load_2!=null){
						dialog_load_2.DialogStop();
					}
					// This branch is the only place UpdateArthits and UpdateArticleLook start, and
					// the detail query runs once from onCreate, so one opening sends at most one
					// of each.
					setView();
					setView_shoucang();
					UpdateArthits();//更新浏览次数
					if(is_push == 1){
						//调用接口更新阅读次数
						UpdateArticleLook();
					}
					super.handleMessage(msg);
					break;
					
				case 400:
					Intent intent = new Intent();
					// Broadcasts the refresh_wenzhang action with no extras, so receivers
					// registered for that action can react to the read being recorded.
					intent.setAction("com.pelvivik.zelante.refresh_wenzhang");
					Activity_FaXianDetail.this.sendBroadcast(intent);
					super.handleMessage(msg);
					break;

				case 999:
					if(dialog_load_2!=null){
						dialog_load_2.DialogStop();
					}
					// An empty description shows no toast; otherwise the text returned by
					// MarketUtils.GetErrorMessageByErrorCode for it is shown.
					if(!msg.obj.toString().equals("")){
						Toast.makeText(Activity_FaXianDetail.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()), Toast.LENGTH_SHORT).show();
					}
					super.handleMessage(msg);
					break;
			}
		}
	};




	@Override
	public void TopLeftButtonClick() {
		// finish leads to onDestroy, which stops the dialog and destroys the WebView.
		finish();
	}

	@Override
	public void TopRightButtonClick() {
		// Nothing to share until the detail has loaded.
		if(model==null){
			return;
		}
		// The share link is a fixed article address followed by artid, and the share text is
		// contents_delHtml rather than the HTML body.
		String article_url = "http://articles.example/article/" + artid;
		MarketUtils.openShare(Activity_FaXianDetail.this, Activity_FaXianDetail.this, model.title, model.contents_delHtml, article_url, model.coverImage);
	}
	
	
	

	@Override
	public void TopRightButtonClick_1() {
		// Nothing to collect until the detail has loaded.
		if(model==null){
			return;
		}
		// The request is chosen from the current flag; a value other than 0 or 1 does nothing.
		if(model.isCollection == 0){
			//收藏
			Art_Fav();
		}else if(model.isCollection == 1){
			//取消收藏
			Art_UnFav();
		}
	}


	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ifHandled = false;
		// Back first steps back through pages opened inside the WebView; only when it has no
		// history does the key go to the base class.
		if(keyCode == KeyEvent.KEYCODE_BACK&&webview.canGoBack()){  
			webview.goBack();
			ifHandled = true;
		}else{ 
			ifHandled = super.onKeyDown(keyCode, event); 
        }  
		return ifHandled;
	}

	@Override   
    public void onResume() {   
    	super.onResume();   
    	// The analytics agent gets each resume and pause, and the WebView is resumed and paused
    	// along with the activity.
    	MobclickAgent.onResume(this);   
    	if(webview!=null){
    		webview.onResume();
    	}
	}   
    
    @Override   
    public void onPause() {   
    	super.onPause();
    	MobclickAgent.onPause(this); 
    	if(webview!=null){
    		webview.onPause();
    	}
    }
    
}
