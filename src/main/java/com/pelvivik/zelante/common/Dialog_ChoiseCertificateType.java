/*
 * Builds a two-row selection dialog that announces the chosen certificate type by broadcast and
 * then closes itself. create() inflates the layout, narrows the window to the display width less a
 * margin, and wires tv_shenfenzheng and tv_huzhao. The result never goes back to the caller
 * directly. Listeners register for the "com.pelvivik.zelante.choisecertificatetype" action and
 * read the "certificatetype" extra, which holds a fixed string for each row.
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

public class Dialog_ChoiseCertificateType extends Dialog {
	public Dialog_ChoiseCertificateType(Context context) {
		super(context);
	}

	public Dialog_ChoiseCertificateType(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Defaults to true, so the dialog can be cancelled unless setCancel(false) is called.
		 */
		private boolean isCancel = true;
		Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		/**
		 * The context must be an Activity, because it is cast for the window manager. It is also
		 * the sender of the broadcast. setCancel must be called before this method.
		 */
		public Dialog_ChoiseCertificateType create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog_ChoiseCertificateType dialog = new Dialog_ChoiseCertificateType(
					context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_choisecertificatetype,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// Only the width is set, and the height follows the layout. A 1080-pixel display with
			// dip2px(context, 100) returning 300 gives a width of 780 pixels.
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);

			TextView tv_shenfenzheng = (TextView) layout.findViewById(R.id.tv_shenfenzheng);
			TextView tv_huzhao = (TextView) layout.findViewById(R.id.tv_huzhao);
			tv_shenfenzheng.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choisecertificatetype");
					// Any receiver reading the "certificatetype" extra gets exactly this string,
					// so altering the text changes the value they see.
					intent.putExtra("certificatetype", "身份证");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			tv_huzhao.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choisecertificatetype");
					intent.putExtra("certificatetype", "护照");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
