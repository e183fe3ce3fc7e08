/*
 * Shows one activity or contest chosen by id. onCreate reads the id from the intent, builds the
 * views and starts a background request; its result fills the banner, the texts, the dates and the
 * HTML body. The follow toggle and the sign-up button each run their own request on a new thread.
 * Every worker reports to the single handler with a message code (100 loaded, 200/201 follow
 * changed, 300/301 sign-up check, 999 error), and the handler closes the loading dialog and
 * updates the screen on the main thread. The click paths read huodongInfo, so they depend on
 * message 100 having stored it first.
 */
package com.pelvivik.zelante;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_1;
import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.net.Request_CheckBaoMing;
import com.pelvivik.zelante.net.Request_HuoDong_Fav;
import com.pelvivik.zelante.net.Request_HuoDong_UnFav;
import com.pelvivik.zelante.net.Request_QueryHuoDongDetail;
import com.pelvivik.zelante.utils.DoubleUtils;
import com.pelvivik.zelante.utils.MarketUtils;
import com.squareup.picasso.Picasso;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.umeng.analytics.MobclickAgent;

/**
 * 活动详情 页面
 */
public class Activity_HuoDongDetail extends Activity_Base implements
		View.OnClickListener {
	/**
	 * dialog_load_1 covers only the first detail load; dialog_load_2 covers the follow, unfollow
	 * and sign-up requests. Message 999 stops both, since it serves every request.
	 */
	private Dialog_Loading_1.Builder dialog_load_1; // 页面加载 加载框
	private Dialog_Loading_2.Builder dialog_load_2; // 请求接口时加载框

	private RelativeLayout container; // 页面主布局
	private LinearLayout layout_fav; // 关注按钮区域
	private ImageView img_fav; // 关注图标
	private TextView tv_fav; // 关注文字
	private LinearLayout layout_baoming; // 报名按钮区域
	private TextView tv_baoming; // 报名文字
	private ImageView img_banner; // 比赛banner图片
	private TextView tv_biaoti; // 比赛标题
	private TextView tv_des; // 描述
	private ImageView img_baoming; // 报名按钮
	private TextView tv_type; // 活动类型 文字区分 活动/比赛
	private TextView tv_riqi; // 活动时间
	private TextView tv_jiezhiriqi; // 报名截止日期
	private WebView webview; // 比赛详情

	/**
	 * The "setting" preferences hold the login token and the isInMain flag.
	 */
	private SharedPreferences sp; // 参数缓存
	private SharedPreferences.Editor editor;
	/**
	 * An empty or null token is treated as logged out, and onClick then sends the user to
	 * Activity_Login instead of calling the server.
	 */
	private String token;

	/**
	 * This is 0 when the intent has no huodongId extra. It is sent unchanged with every request
	 * and every broadcast.
	 */
	private int huodongId; // 从上一页面传递过来的 活动id
	/**
	 * Assigned on the worker thread in QueryHuoDongDetail before message 100 is sent. Afterwards
	 * it is read, and its isAttention field changed, only on the main thread.
	 */
	private HuoDongInfo huodongInfo; // 页面显示数据的 数据源

	/**
	 * Width in pixels from the default display; setView sizes the banner from it.
	 */
	private int ScreenWidth; // 手机屏幕宽度

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The title feature is requested before setContentView, as Android requires. The nav bar
		// settings are then given to Activity_Base before its onCreate runs.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_huodongdetail);
		container = (RelativeLayout) findViewById(R.id.layout);
		SetContentLayout(container);
		super.SetNavTitle("我要报名");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);

		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		super.set_currentActivity(this);
		editor = sp.edit();
		// Records in the shared preferences that the main screen is not in front; commit writes
		// synchronously.
		editor.putBoolean("isInMain", false);
		editor.commit();
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		ScreenWidth = wm.getDefaultDisplay().getWidth();
		// 初始化 页面加载 加载框
		dialog_load_1 = new Dialog_Loading_1.Builder(this);
		dialog_load_1.setCancel(true);
		dialog_load_2 = new Dialog_Loading_2.Builder(this);
		dialog_load_2.setCancel(true);

		// initParam must run before the query, which sends huodongId. initView must also run
		// first, because message 100 calls setView on these views.
		initParam(); // 获取上一个页面传递过来的参数
		initView(); // 初始化页面控件
		QueryHuoDongDetail(); // 请求接口 加载页面数据
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-reading the token here means a login finished in Activity_Login, which onClick opens,
		// counts for the next click without recreating this screen.
		token = sp.getString("token", "");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The dialogs are stopped and set to null, so a message that arrives late skips them
		// through the handler's null checks.
		if (dialog_load_1 != null) {
			dialog_load_1.DialogStop();
			dialog_load_1 = null;
		}
		if (dialog_load_2 != null) {
			dialog_load_2.DialogStop();
			dialog_load_2 = null;
		}
		webview.destroy();
	}

	// 获取上一个页面传递过来的参数
	private void initParam() {
		huodongId = getIntent().getIntExtra("huodongId", 0);
	}

	// 初始化页面控件
	private void initView() {
		layout_fav = (LinearLayout) findViewById(R.id.layout_fav);
		img_fav = (ImageView) findViewById(R.id.img_fav);
		tv_fav = (TextView) findViewById(R.id.tv_fav);
		layout_baoming = (LinearLayout) findViewById(R.id.layout_baoming);
		tv_baoming = (TextView) findViewById(R.id.tv_baoming);
		img_banner = (ImageView) findViewById(R.id.img_banner);
		tv_biaoti = (TextView) findViewById(R.id.tv_biaoti);
		tv_des = (TextView) findViewById(R.id.tv_des);
		img_baoming = (ImageView) findViewById(R.id.img_baoming);
		tv_type = (TextView) findViewById(R.id.tv_type);
		tv_riqi = (TextView) findViewById(R.id.tv_riqi);
		tv_jiezhiriqi = (TextView) findViewById(R.id.tv_jiezhiriqi);
		webview = (WebView) findViewById(R.id.webview);

		layout_fav.setOnClickListener(this);
		layout_baoming.setOnClickListener(this);
		img_baoming.setOnClickListener(this);
	}

	// 用加载到的数据设置页面控件
	private void setView() {
		// 设置banner图高宽
		int tempWidth = ScreenWidth - MarketUtils.dip2px(this, 20);
		// The banner is ScreenWidth minus MarketUtils.dip2px(this, 20) wide. Its height is
		// DoubleUtils.div(width, 2.46), truncated by the int cast; a width of 1020 px gives a
		// height of 414.
		int tempHeight = (int) DoubleUtils.div(tempWidth, 2.46);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				tempWidth, tempHeight);
		img_banner.setLayoutParams(params);
		// An empty banner URL leaves the view blank at the computed size. Otherwise Picasso loads
		// the image resized to exactly that size, showing huodong_default while it loads.
		if (!huodongInfo.banner.equals("")) {
			Picasso.with(this).load(huodongInfo.banner)
					.resize(tempWidth, tempHeight)
					.placeholder(R.drawable.huodong_default).into(img_banner);
		}
		tv_biaoti.setText(huodongInfo.title);
		tv_des.setText(huodongInfo.streamline);
		// modelType 1 labels the dates as activity time and 2 as contest time. Any other value
		// keeps the label from the layout.
		if (huodongInfo.modelType == 1) {
			tv_type.setText("活动时间");
		} else if (huodongInfo.modelType == 2) {
			tv_type.setText("比赛时间");
		}
		// The date line has the form "startDate - endDate", with the strings shown as the server
		// sent them.
		tv_riqi.setText(huodongInfo.startDate + " - " + huodongInfo.endDate);
		tv_jiezhiriqi.setText(huodongInfo.applyEndDate);

		// setView runs again after each follow change. Each run reloads the HTML body and installs
		// a new client, while the follow label below tracks isAttention (0 not followed, 1
		// followed).
		setView_webview();
		
		// 设置关注 与否
		if (huodongInfo.isAttention == 0) {
			tv_fav.setText("我要关注");
		} else if (huodongInfo.isAttention == 1) {
			tv_fav.setText("已关注");
		}
	}

	// 设置webview内容并解析网页中的js
	private void setView_webview() {
		// The server's HTML is loaded with a null base URL and read as UTF-8 text/html.
		webview.loadDataWithBaseURL(null, huodongInfo.contents, "text/html",
				"utf-8", null);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				webview.zoomIn();
				webview.zoomOut();
				super.onPageFinished(view, url);
			}

			// 淘宝链接交给外部应用打开，其余链接在当前的webview里跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("taobao://")) {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					Uri uri = Uri.parse(url);
					intent.setData(uri);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// 没有能打开该链接的应用
					}
				} else {
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

		});
		// JavaScript is enabled and scripts may open windows. Zoom is supported by gesture, with
		// no on-screen zoom buttons.
		webview.getSettings().setJavaScriptEnabled(true); // 启用JS脚本
		webview.getSettings().setSupportZoom(true); // 支持缩放
		webview.getSettings().setBuiltInZoomControls(false); // 不显示放大缩小控件
		webview.getSettings().setLoadWithOverviewMode(true);
		webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
	}

	/**
	 * 请求接口
	 */
	private void QueryHuoDongDetail() {
		// The page loading dialog shows while the worker runs the blocking DealProcess off the
		// main thread and hands the result to the handler.
		if (dialog_load_1 != null) {
			dialog_load_1.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Request_QueryHuoDongDetail request = new Request_QueryHuoDongDetail(
						Activity_HuoDongDetail.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();
				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 100;
					// The model is stored before sendMessage, so the handler already sees it when
					// it processes 100.
					huodongInfo = request.model;
					handler.sendMessage(message);
				} else {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 999;
					// The error description travels in msg.obj. The handler maps it through
					// MarketUtils.GetErrorMessageByErrorCode to the toast text.
					message.obj = resultPacket.getDescription();
					handler.sendMessage(message);
				}
			}

		}).start();
	}

	/**
	 * 请求接口
	 */
	private void HuoDongFav() {
		// Uses the same worker pattern as the detail query, but with the request dialog. On
		// success it posts 200, and the handler sets isAttention to 1 locally instead of reloading
		// the detail.
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Request_HuoDong_Fav request = new Request_HuoDong_Fav(
						Activity_HuoDongDetail.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();
				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 200;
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
	 * Mirrors HuoDongFav: success posts 201, and the handler sets isAttention back to 0.
	 */
	private void HuoDongUnFav() {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Request_HuoDong_UnFav request = new Request_HuoDong_UnFav(
						Activity_HuoDongDetail.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();
				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 201;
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
	 * Asks the server whether sign-up may go ahead. Success posts 300. Result code "98" posts 301,
	 * which the handler shows as already signed up. Any other error posts 999 with its
	 * description.
	 */
	private void CheckBaoMing() {
		if (dialog_load_2 != null) {
			dialog_load_2.create().show();
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				Request_CheckBaoMing request = new Request_CheckBaoMing(
						Activity_HuoDongDetail.this, token, huodongId);
				ResultPacket resultPacket = request.DealProcess();
				if (!resultPacket.getIsError()) {
					Thread.currentThread().interrupt();
					Message message = new Message();
					message.what = 300;
					handler.sendMessage(message);
				} else {
					if (resultPacket.getResultCode().equals("98")) {
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 301;
						handler.sendMessage(message);
					} else {
						Thread.currentThread().interrupt();
						Message message = new Message();
						message.what = 999;
						message.obj = resultPacket.getDescription();
						handler.sendMessage(message);
					}
				}
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so every handleMessage runs
	 * there and may touch views. Unknown codes fall to default and are ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (dialog_load_1 != null) {
					dialog_load_1.DialogStop();
				}
				// The container becomes visible only once the data has arrived. setView reads
				// huodongInfo, so it must come after the model is stored.
				container.setVisibility(View.VISIBLE);
				setView();
				super.handleMessage(msg);
				break;
			case 200:
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				Toast.makeText(Activity_HuoDongDetail.this, "关注成功",
						Toast.LENGTH_SHORT).show();
				// The local flag changes before setView so the label updates. The broadcast
				// carries the id to any receiver registered for this action.
				huodongInfo.isAttention = 1;
				setView();
				Intent intent = new Intent();
				intent.setAction("com.pelvivik.zelante.huodong_fav");
				intent.putExtra("huodongId", huodongId);
				sendBroadcast(intent);
				super.handleMessage(msg);
				break;
			case 201:
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				Toast.makeText(Activity_HuoDongDetail.this, "取消关注成功",
						Toast.LENGTH_SHORT).show();
				huodongInfo.isAttention = 0;
				setView();
				Intent intent_unfav = new Intent();
				intent_unfav.setAction("com.pelvivik.zelante.huodong_unfav");
				intent_unfav.putExtra("huodongId", huodongId);
				sendBroadcast(intent_unfav);
				super.handleMessage(msg);
				break;
			case 300:
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				// The screen was left before the check returned: no notice and no form.
				if (isFinishing()) {
					break;
				}
				// 有报名提示时先弹出对话框
				if (huodongInfo.startDomTxt.equals("")) {
					Intent baoming_activity = new Intent();
					baoming_activity.setClass(Activity_HuoDongDetail.this,
							Activity_BaoMing_New.class);
					baoming_activity.putExtra("huodongId", huodongInfo.id);
					baoming_activity.putExtra("tip_msg", huodongInfo.endDomTxt);
					startActivity(baoming_activity);
				} else {
					Dialog_Model.Builder builder = new Dialog_Model.Builder(
							Activity_HuoDongDetail.this);
					builder.setCancel(true);
					builder.setJuZhong(0);
					builder.setTitle("报名提示");
					builder.setMessage(huodongInfo.startDomTxt);
					builder.setNegativeButton("取消",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							});
					builder.setPositiveButton("确定",
							new android.content.DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intent baoming_activity = new Intent();
									baoming_activity
											.setClass(
													Activity_HuoDongDetail.this,
													Activity_BaoMing_New.class);
									baoming_activity.putExtra("huodongId",
											huodongInfo.id);
									baoming_activity.putExtra("tip_msg",
											huodongInfo.endDomTxt);
									startActivity(baoming_activity);
									dialog.dismiss();
								}
							});
					builder.create().show();
				}
				super.handleMessage(msg);
				break;
			case 301:
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				Toast.makeText(Activity_HuoDongDetail.this, "您已经报过名了",
						Toast.LENGTH_SHORT).show();
				super.handleMessage(msg);
				break;
			// All four requests use 999, so both dialogs are stopped. A null msg.obj shows no
			// toast.
			case 999:
				if (dialog_load_1 != null) {
					dialog_load_1.DialogStop();
				}
				if (dialog_load_2 != null) {
					dialog_load_2.DialogStop();
				}
				if (msg.obj != null) {
					Toast.makeText(
							Activity_HuoDongDetail.this,
							MarketUtils.GetErrorMessageByErrorCode(msg.obj
									.toString()), Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void TopLeftButtonClick() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key finishes the screen directly, the same as the nav bar's left button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true; // 已处理
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The analytics session calls are paired with onPause below.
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
		case R.id.layout_fav:
			// When logged in, isAttention picks follow or unfollow. A value other than 0 or 1
			// starts no request.
			if (token == null || token.equals("")) {
				Intent login_activity = new Intent();
				login_activity.setClass(Activity_HuoDongDetail.this,
						Activity_Login.class);
				// The "from" extra names this screen for Activity_Login.
				login_activity.putExtra("from", "Activity_HuoDongDetail");
				startActivity(login_activity);
			} else {
				if (huodongInfo.isAttention == 0) {
					HuoDongFav();
				} else if (huodongInfo.isAttention == 1) {
					HuoDongUnFav();
				}
			}
			break;
		case R.id.layout_baoming:
		case R.id.img_baoming:
			if (token == null || token.equals("")) {
				Intent login_activity = new Intent();
				login_activity.setClass(Activity_HuoDongDetail.this,
						Activity_Login.class);
				login_activity.putExtra("from", "Activity_HuoDongDetail");
				startActivity(login_activity);
			} else {
				// doEdit 0 shows that sign-up has closed, without calling the server. Any other
				// value goes to the server check in CheckBaoMing.
				if (huodongInfo.doEdit == 0) {
					Toast.makeText(Activity_HuoDongDetail.this, "报名已截止",
							Toast.LENGTH_SHORT).show();
				} else {
					CheckBaoMing();
				}
			}
			break;

		default:
			break;
		}
	}
}
