/*
 * Builds a themed dialog that offers three fixed identity options. Choosing an option sends an
 * app-wide broadcast with that choice and then closes the dialog. The Builder holds the Context
 * and a cancelable flag. create() inflates the layout, sizes the window, wires the three click
 * handlers and returns the dialog without showing it. Receivers listen for the action
 * com.pelvivik.zelante.choiseshenfen and read the string extra "shenfen".
 */
package com.pelvivik.zelante.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.utils.MarketUtils;

/**
 * 选择身份的dialog
 * 
 */
public class Dialog_ChoiseShenFen extends Dialog {
	public Dialog_ChoiseShenFen(Context context) {
		super(context);
	}

	public Dialog_ChoiseShenFen(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * Collects settings before create(). Call setCancel before create(), because create() is the
	 * only place the flag is read.
	 */
	public static class Builder {
		Context context;
		private boolean isCancel = true;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * 设置返回键或者点击屏幕外不消失
		 * 
		 * @param isCancel
		 *            false代表不消失
		 */
		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		/**
		 * The Context given to the Builder must be an Activity, because it is cast to one to reach
		 * its WindowManager. Any other Context throws ClassCastException here.
		 */
		public Dialog_ChoiseShenFen create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog_ChoiseShenFen dialog = new Dialog_ChoiseShenFen(
					context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_choiseshenfen, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置宽高
			WindowManager wm = ((Activity) context).getWindowManager();
			Display d = wm.getDefaultDisplay();

			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			// Only the width is set; the height wraps the content. For example, on a 1080 px wide
			// display where 100dp converts to 300 px, the dialog is 780 px wide.
			p.width = d.getWidth() - MarketUtils.dip2px(context, 100); // 设置dialog宽度为屏幕宽度减去100dp

			TextView tv_xuanshou = (TextView) layout
					.findViewById(R.id.tv_xuanshou);
			TextView tv_jiazhang = (TextView) layout
					.findViewById(R.id.tv_jiazhang);
			TextView tv_daoshi = (TextView) layout.findViewById(R.id.tv_daoshi);

			// Each option sends the same action with a different fixed label in "shenfen" ("选手",
			// "家长" or "导师"), so receivers tell the choices apart only by that string. The dialog
			// closes after the broadcast.
			tv_xuanshou.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseshenfen");
					intent.putExtra("shenfen", "选手");
					context.sendBroadcast(intent);

					dialog.dismiss();
				}
			});

			tv_jiazhang.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseshenfen");
					intent.putExtra("shenfen", "家长");
					context.sendBroadcast(intent);

					dialog.dismiss();
				}
			});

			tv_daoshi.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseshenfen");
					intent.putExtra("shenfen", "导师");
					context.sendBroadcast(intent);

					dialog.dismiss();
				}
			});

			// The same inflated view becomes the content view, so the listeners wired above stay
			// attached to it.
			dialog.setContentView(layout);
			return dialog;
		}

	}
}
