/*
 * Shows a contact page whose five rows each copy a fixed email address or WeChat ID to the
 * clipboard and then open a Dialog_Model telling the user what to do next. The email dialogs have
 * a single button that closes them. The WeChat dialogs add a button that calls OpenWeiXin, which
 * launches the WeChat app if MarketUtils reports it installed and otherwise shows a toast. The
 * back key and the top-left nav button both just finish the screen.
 */
package com.pelvivik.zelante;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Model;
import com.pelvivik.zelante.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;

public class Activity_LianXiWoMen extends Activity_Base implements
		View.OnClickListener {

	/**
	 * Each row is matched in onClick by its view id to one of the strings below.
	 */
	private RelativeLayout layout_kefuyouxiang, layout_yewuhezuo,
			layout_kefuweixin, layout_yewuweixin,layout_kefuweixin1;
	/**
	 * These strings are exactly what gets placed on the clipboard; onClick never changes them.
	 */
	private String kefuyouxiang = "service@company.example";
	private String yewuhezuo = "biz@company.example";
	private String kefuweixin = "service_wx_1";
	private String kefuweixin1 = "service_wx_2";
	private String yewuweixin = "biz_wx";
	private SharedPreferences sp;
	private SharedPreferences.Editor editor;

	/**
	 * As in the other screens, the layout and nav bar are set up before super.onCreate, and
	 * "isInMain" is committed as false to the "setting" prefs.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lianxiwomen);
		LinearLayout layout_container = (LinearLayout) findViewById(R.id.layout);
		SetContentLayout(layout_container);
		SetNavTitle("联系我们");
		SetIsShowLeftButton(true);
		SetIsShowRightButton(false);
		SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		sp = getSharedPreferences("setting", Activity.MODE_PRIVATE);
		set_currentActivity(this);
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();
		initView();
	}

	/**
	 * All five rows share this activity as their listener, and onClick tells them apart by id.
	 */
	private void initView() {
		layout_kefuyouxiang = (RelativeLayout) findViewById(R.id.layout_kefuyouxiang);
		layout_yewuhezuo = (RelativeLayout) findViewById(R.id.layout_yewuhezuo);
		layout_kefuweixin = (RelativeLayout) findViewById(R.id.layout_kefuweixin);
		layout_kefuweixin1 = (RelativeLayout)findViewById(R.id.layout_kefuweixin1);
		layout_yewuweixin = (RelativeLayout) findViewById(R.id.layout_yewuweixin);
		layout_kefuyouxiang.setOnClickListener(this);
		layout_yewuhezuo.setOnClickListener(this);
		layout_kefuweixin.setOnClickListener(this);
		layout_kefuweixin1.setOnClickListener(this);
		layout_yewuweixin.setOnClickListener(this);
	}

	@Override
	public void TopLeftButtonClick() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true after finish stops the key from reaching the default back handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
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

	/**
	 * Starts WeChat through an explicit component with MAIN and LAUNCHER, like a launcher tap.
	 * FLAG_ACTIVITY_NEW_TASK runs it in its own task, and request code 0 has no matching
	 * onActivityResult here.
	 */
	private void OpenWeiXin() {
		if (MarketUtils.isWeixinAvailable(Activity_LianXiWoMen.this)) {
			Intent intent = new Intent();
			ComponentName cmp = new ComponentName("com.tencent.mm",
					"com.tencent.mm.ui.LauncherUI");
			intent.setAction(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_LAUNCHER);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setComponent(cmp);
			startActivityForResult(intent, 0);
		} else {
			Toast.makeText(Activity_LianXiWoMen.this, "未安装微信客户端",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The two email rows copy their address and then show an OK-only dialog that just
		// dismisses.
		case R.id.layout_kefuyouxiang:
			ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(kefuyouxiang);
			Dialog_Model.Builder builder_kefuyouxiang = new Dialog_Model.Builder(
					this);
			builder_kefuyouxiang.setCancel(true);
			builder_kefuyouxiang.setTitle("邮箱地址已复制");
			builder_kefuyouxiang.setMessage("请前往邮箱，在收件人处粘贴");
			builder_kefuyouxiang.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_kefuyouxiang.create().show();
			break;
		case R.id.layout_yewuhezuo:
			ClipboardManager cm1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm1.setText(yewuhezuo);
			Dialog_Model.Builder builder_yewuhezuo = new Dialog_Model.Builder(
					this);
			builder_yewuhezuo.setCancel(true);
			builder_yewuhezuo.setTitle("邮箱地址已复制");
			builder_yewuhezuo.setMessage("请前往邮箱，在收件人处粘贴");
			builder_yewuhezuo.setPositiveButton("确定",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_yewuhezuo.create().show();
			break;
		// Each WeChat row copies its ID first, so it is already on the clipboard when the user
		// chooses to go to WeChat or cancel.
		case R.id.layout_kefuweixin:
			ClipboardManager cm2 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm2.setText(kefuweixin);
			Dialog_Model.Builder builder_kefuweixin = new Dialog_Model.Builder(
					this);
			builder_kefuweixin.setCancel(true);
			builder_kefuweixin.setTitle("微信号已复制");
			builder_kefuweixin.setMessage("请前往微信，在顶部搜索中粘贴");
			builder_kefuweixin.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_kefuweixin.setPositiveButton("前往微信",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							// WeChat is opened before the dialog is dismissed. If WeChat is
							// missing, the toast appears and the dialog still closes.
							OpenWeiXin();
							dialog.dismiss();
						}
					});
			builder_kefuweixin.create().show();
			break;
		// This row follows the same pattern as layout_kefuweixin but copies kefuweixin1.
		case R.id.layout_kefuweixin1:
			ClipboardManager cm2_1 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm2_1.setText(kefuweixin1);
			Dialog_Model.Builder builder_kefuweixin1 = new Dialog_Model.Builder(
					this);
			builder_kefuweixin1.setCancel(true);
			builder_kefuweixin1.setTitle("微信号已复制");
			builder_kefuweixin1.setMessage("请前往微信，在顶部搜索中粘贴");
			builder_kefuweixin1.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_kefuweixin1.setPositiveButton("前往微信",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							OpenWeiXin();
							dialog.dismiss();
						}
					});
			builder_kefuweixin1.create().show();
			break;
		// This row follows the same WeChat pattern but copies yewuweixin.
		case R.id.layout_yewuweixin:
			ClipboardManager cm3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			cm3.setText(yewuweixin);
			Dialog_Model.Builder builder_yewuweixin = new Dialog_Model.Builder(
					this);
			builder_yewuweixin.setCancel(true);
			builder_yewuweixin.setTitle("微信号已复制");
			builder_yewuweixin.setMessage("请前往微信，在顶部搜索中粘贴");
			builder_yewuweixin.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder_yewuweixin.setPositiveButton("前往微信",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							OpenWeiXin();
							dialog.dismiss();
						}
					});
			builder_yewuweixin.create().show();
			break;
		}
	}

}
