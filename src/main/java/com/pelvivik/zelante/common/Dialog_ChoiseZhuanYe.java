/*
 * Builds a themed dialog that lists one clickable row per MajorInfo in the given Vector. Tapping a
 * row broadcasts that item's majorId and closes the dialog. The Builder keeps the Context, the
 * Vector and a cancelable flag. create() turns them into TextView rows, with 1-pixel divider views
 * between neighbouring rows. Receivers listen for com.pelvivik.zelante.choisezhuanye and read the
 * "zhuanye_id" extra.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

/**
 * 选择专业的dialog
 * 
 */
public class Dialog_ChoiseZhuanYe extends Dialog {

	public Dialog_ChoiseZhuanYe(Context context) {
		super(context);
	}

	public Dialog_ChoiseZhuanYe(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		Context context;
		private boolean isCancel = true;
		/**
		 * Read only in create(), where it must be non-null. Its order sets the row order, and an
		 * empty Vector gives a dialog with no rows.
		 */
		private Vector<MajorInfo> majorInfoVec;

		public Builder(Context context, Vector<MajorInfo> majorInfoVec) {
			this.context = context;
			this.majorInfoVec = majorInfoVec;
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
		 * The Context must be an Activity because of the WindowManager cast below. Besides the
		 * width, the window gets a fixed 350dp height whatever the number of rows added.
		 */
		public Dialog_ChoiseZhuanYe create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog_ChoiseZhuanYe dialog = new Dialog_ChoiseZhuanYe(context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_choisezhuanye, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置宽高
			WindowManager wm = ((Activity) context).getWindowManager();
			Display d = wm.getDefaultDisplay();

			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			p.width = d.getWidth() - MarketUtils.dip2px(context, 100); // 设置dialog宽度为屏幕宽度减去100dp
			p.height = MarketUtils.dip2px(context, 350); // 设置dialog高度为350dp

			// 10dp of padding on all four sides of each row, converted once outside the loop.
			int padding = MarketUtils.dip2px(context, 10);

			LinearLayout layout_content = (LinearLayout) layout
					.findViewById(R.id.layout_content);
			for (int i = 0; i < majorInfoVec.size(); i++) {
				// Captured as final so each row's listener broadcasts its own item's id rather
				// than another row's.
				final MajorInfo model = majorInfoVec.get(i);

				TextView textView = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setPadding(padding, padding, padding, padding);
				textView.setText(model.majorCnName);
				// setTextSize(float) reads 13 as scaled pixels (sp).
				textView.setTextSize(13);
				textView.setTextColor(context.getResources().getColor(R.color.textcolor_black));
				textView.setLayoutParams(params);

				textView.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setAction("com.pelvivik.zelante.choisezhuanye");
						intent.putExtra("zhuanye_id", model.majorId);
						context.sendBroadcast(intent);

						dialog.dismiss();
					}
				});
				layout_content.addView(textView);

				// Dividers go only between rows. For three items the order is row 0, divider, row
				// 1, divider, row 2, with no divider after the last row.
				if (i != majorInfoVec.size() - 1) {
					View view = new View(context);
					LinearLayout.LayoutParams params_view = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					view.setLayoutParams(params_view);
					view.setBackgroundColor(context.getResources().getColor(
							R.color.fengexian));

					layout_content.addView(view);
				}
			}

			dialog.setContentView(layout);
			return dialog;
		}

	}
}
