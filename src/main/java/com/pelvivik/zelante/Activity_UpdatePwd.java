/*
 * Lets a signed-in user change their password. A click on the OK view runs the checks in onClick,
 * which store the trimmed inputs in fields and call UpdatePwd. UpdatePwd shows a loading dialog
 * and sends the request on a new thread, using the token read in onCreate. The thread posts code
 * 100 on success, or 999 with the error description, to the handler on the main thread, which
 * closes the dialog, shows a toast and, on success, finishes the screen.
 */
package com.pelvivik.zelante;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.common.Dialog_Loading_2;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.net.Request_UpdatePwd;
import com.pelvivik.zelante.utils.MarketUtils;
import com.umeng.analytics.MobclickAgent;

/***
 *  修改密码
 ***/
public class Activity_UpdatePwd extends Activity_Base implements View.OnClickListener {

	private SharedPreferences.Editor editor;
	private EditText et_old_pwd;
	private EditText et_new_pwd;
	private EditText et_new_pwd1;
	private TextView tv_ok;
	private String old_pwd;
	private String new_pwd;
	private String new_pwd1;

	private SharedPreferences sp;
	private String token;// 保存本地用户token

	/**
	 * Shown by UpdatePwd and closed by the handler. onDestroy stops and nulls it, so the null
	 * checks let a reply that lands after that skip the dialog.
	 */
	private Dialog_Loading_2.Builder dialog_load;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_updatepwd);
		LinearLayout container = (LinearLayout) findViewById(R.id.layout);
		SetContentLayout(container);
		super.SetNavTitle("修改密码");
		super.SetIsShowLeftButton(true);
		super.SetIsShowRightButton(false);
		super.SetLeftButtonBG(R.drawable.btn_back);
		super.onCreate(savedInstanceState);
		// The token is read once here; a missing key gives an empty string, which is then sent as
		// is.
		sp = getSharedPreferences("setting", Context.MODE_PRIVATE);
		token = sp.getString("token", "");
		super.set_currentActivity(this);

		// Records in the shared "setting" prefs that the main screen is not in front; commit
		// writes synchronously.
		editor = sp.edit();
		editor.putBoolean("isInMain", false);
		editor.commit();

		dialog_load = new Dialog_Loading_2.Builder(this);
		dialog_load.setCancel(true);
		initView();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (dialog_load != null) {
			dialog_load.DialogStop();
			dialog_load = null;
		}

	}

	private void initView() {
		et_old_pwd = (EditText) findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
		et_new_pwd1 = (EditText) findViewById(R.id.et_new_pwd1);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_ok.setOnClickListener(this);
	}

	@Override
	public void TopLeftButtonClick() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen like the top-left button and returns true so the key is
		// consumed; other keys go to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	private void UpdatePwd() {
		if (dialog_load != null) {
			dialog_load.create().show();
		}

		// The request runs off the main thread and reads old_pwd and new_pwd, which onClick set
		// just before this call.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ResultPacket resp_updatepwd = new ResultPacket();
				Request_UpdatePwd request_updatepwd = new Request_UpdatePwd(Activity_UpdatePwd.this, token, old_pwd,
						new_pwd);
				resp_updatepwd = request_updatepwd.DealProcess();

				if (!resp_updatepwd.getIsError()) {
					Thread.currentThread().interrupt();
					Message m = new Message();
					m.what = 100;
					handler.sendMessage(m);
				} else {
					Thread.currentThread().interrupt();

					Message m = new Message();
					m.what = 999;
					m.obj = resp_updatepwd.getDescription();
					handler.sendMessage(m);
				}
			}
		}).start();
	}

	/**
	 * Created with no Looper while the activity is built, so messages run on the main thread; 100
	 * means success, and 999 carries the error description in obj.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				Toast.makeText(Activity_UpdatePwd.this, "密码修改成功，请牢记您的新密码", Toast.LENGTH_SHORT).show();
				finish();
				super.handleMessage(msg);
				break;

			case 999: // 联网过程中出错
				if (dialog_load != null) {
					dialog_load.DialogStop();
				}
				// An empty description shows no toast; any other value is treated as an error code
				// and mapped to a message.
				if (!msg.obj.toString().equals("")) {
					Toast.makeText(Activity_UpdatePwd.this, MarketUtils.GetErrorMessageByErrorCode(msg.obj.toString()),
							Toast.LENGTH_SHORT).show();
				}
				super.handleMessage(msg);
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_ok:
			// Checks run in order and stop at the first failure: old, new and confirm must be
			// non-empty after trimming, then new and confirm must match. For example "abc " and
			// "abc" match because both trim to "abc".
			old_pwd = et_old_pwd.getEditableText().toString().trim();
			if (old_pwd.equals("")) {
				Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			} else {
				new_pwd = et_new_pwd.getEditableText().toString().trim();
				if (new_pwd.equals("")) {
					Toast.makeText(this, "新密码不能为空", Toast.LENGTH_SHORT).show();
				} else {
					new_pwd1 = et_new_pwd1.getEditableText().toString().trim();
					if (new_pwd1.equals("")) {
						Toast.makeText(this, "确认密码不能为空", Toast.LENGTH_SHORT).show();
					} else {
						if (new_pwd.equals(new_pwd1)) {
							UpdatePwd();
						} else {
							Toast.makeText(this, "两次密码输入不一致", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
			break;
		default:
			break;
		}
	}

}
