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

public class Dialog_ChoiseAgeGroup extends Dialog {
	public Dialog_ChoiseAgeGroup(Context context) {
		super(context);
	}

	public Dialog_ChoiseAgeGroup(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Defaults to true. create() reads it once, so setCancel must be called before create().
		 */
		private boolean isCancel = true;
		Context context;

		public Builder(Context context) {
			this.context = context;
		}

		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		public Dialog_ChoiseAgeGroup create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog_ChoiseAgeGroup dialog = new Dialog_ChoiseAgeGroup(
					context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_choiseagegroup, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The cast requires the context to be an Activity, and the same context also sends
			// every broadcast below.
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// Only the width is set, so the height follows the layout. With a 1080-pixel display
			// and dip2px(context, 100) returning 300, the dialog is 780 pixels wide.
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);
			
			// Rows map to codes in sequence: tv_1 sends I, tv_2 sends II, and so on up to tv_7,
			// which sends VII. Each id must exist in the inflated layout, or findViewById returns
			// null and the setOnClickListener calls below throw.
			TextView tv_1 = (TextView) layout.findViewById(R.id.tv_1);
			TextView tv_2 = (TextView) layout.findViewById(R.id.tv_2);
			TextView tv_3 = (TextView) layout.findViewById(R.id.tv_3);
			TextView tv_4 = (TextView) layout.findViewById(R.id.tv_4);
			TextView tv_5 = (TextView) layout.findViewById(R.id.tv_5);
			TextView tv_6 = (TextView) layout.findViewById(R.id.tv_6);
			TextView tv_7 = (TextView) layout.findViewById(R.id.tv_7);
			tv_1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseagegroup");
					intent.putExtra("agegroup", "I");
					// The broadcast is sent before dismiss, so receivers get the choice even
					// though the dialog closes straight after. Changing one row's code means
					// editing only its putExtra.
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			tv_2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseagegroup");
					intent.putExtra("agegroup", "II");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			tv_3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseagegroup");
					intent.putExtra("agegroup", "III");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			tv_4.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseagegroup");
					intent.putExtra("agegroup", "IV");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			tv_5.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseagegroup");
					intent.putExtra("agegroup", "V");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			tv_6.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseagegroup");
					intent.putExtra("agegroup", "VI");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			tv_7.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choiseagegroup");
					intent.putExtra("agegroup", "VII");
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
