/*
 * Builds a themed single-choice dialog whose options come from one string split on the full-width
 * comma "，". Picking an option does one of two things depending on is_backContent. It either
 * broadcasts the option together with the field key keyEnName, or stores it in the Builder and
 * calls a listener supplied by the caller. The dialog is then dismissed. Because the Builder holds
 * the last choice, that listener reads it back through getChoiseContent() on the same Builder.
 */
package com.pelvivik.zelante.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.utils.MarketUtils;

/**
 * 单选的dialog（基本）
 * 
 */
public class Dialog_DanXuan extends Dialog {

	public Dialog_DanXuan(Context context) {
		super(context);
	}

	public Dialog_DanXuan(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		Context context;
		String keyEnName;
		private String defaultStr;
		DialogInterface.OnClickListener choiseClickListener;
		private boolean isCancel = true;
		/**
		 * 0 sends a com.pelvivik.zelante.baoming_danxuan broadcast with "keyEnName" and "content"
		 * extras. 1 stores the choice and calls choiseClickListener. Any other value only
		 * dismisses the dialog.
		 */
		int is_backContent = 0;// 是否回传内容（默认不回传，直接广播）
		/**
		 * Stays null until an option is tapped in mode 1, then holds the text of the last option
		 * tapped.
		 */
		String choiseContent;

		public Builder(Context context, String keyEnName, String defaultStr) {
			this.context = context;
			this.keyEnName = keyEnName;
			this.defaultStr = defaultStr;
		}

		public Builder(Context context, String keyEnName, String defaultStr,
				int is_back) {
			this.context = context;
			this.keyEnName = keyEnName;
			this.defaultStr = defaultStr;
			this.is_backContent = is_back;
		}

		/**
		 * Must be set before an option is tapped when is_backContent is 1, because the click
		 * handler calls the listener without checking it. Returns the Builder for chaining.
		 */
		public Builder setChoiseButton(
				DialogInterface.OnClickListener choiseClickListener) {
			this.choiseClickListener = choiseClickListener;
			return this;
		}

		public String getChoiseContent() {
			return choiseContent;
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
		 * Needs an Activity as the Context for the WindowManager cast, and a non-null defaultStr
		 * for the split below.
		 */
		public Dialog_DanXuan create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog_DanXuan dialog = new Dialog_DanXuan(context,
					R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_danxuan, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置宽高
			WindowManager wm = ((Activity) context).getWindowManager();
			Display d = wm.getDefaultDisplay();

			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			p.width = d.getWidth() - MarketUtils.dip2px(context, 100); // 设置dialog宽度为屏幕宽度减去100dp

			LinearLayout layout_xuanxiang = (LinearLayout) layout
					.findViewById(R.id.layout_xuanxiang);
			int padding = MarketUtils.dip2px(context, 10);

			// One LayoutParams object is reused by every option, and another by every divider
			// line.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			LinearLayout.LayoutParams params_line = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, 1);

			// Clears any children the inflated layout already has, so only the options built below
			// appear.
			layout_xuanxiang.removeAllViewsInLayout();// 先移除内部所有视图

			// Splits only on the full-width comma. "A，B，C" gives three options with two dividers
			// between them. ASCII commas do not separate, so "A,B" stays one option, and a string
			// with no separator also gives one option.
			final String[] defaultArr = defaultStr.split("，");
			for (int i = 0; i < defaultArr.length; i++) {
				// Final copy so each listener reports its own option's text.
				final String content = defaultArr[i];

				TextView textView = new TextView(context);
				textView.setText(content);
				textView.setTextColor(context.getResources().getColor(
						R.color.textcolor_black));
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				textView.setPadding(0, padding, 0, padding); // 设置padding
				textView.setGravity(Gravity.CENTER_VERTICAL
						| Gravity.CENTER_HORIZONTAL); // 设置横纵坐标都居中
				textView.setLayoutParams(params);

				layout_xuanxiang.addView(textView);
				if (i != defaultArr.length - 1) {
					View view_line = new View(context);
					view_line.setBackgroundColor(context.getResources()
							.getColor(R.color.fengexian));
					view_line.setLayoutParams(params_line);

					layout_xuanxiang.addView(view_line);
				}
				textView.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (is_backContent == 0) {
							Intent intent = new Intent();
							intent.setAction("com.pelvivik.zelante.baoming_danxuan");
							intent.putExtra("keyEnName", keyEnName);
							intent.putExtra("content", content);
							context.sendBroadcast(intent);
						} else if (is_backContent == 1) {
							choiseContent = content;
							// The listener receives the dialog and BUTTON_NEGATIVE as its which
							// value. It can read the choice through getChoiseContent(), which was
							// set on the line above.
							choiseClickListener.onClick(dialog,
									DialogInterface.BUTTON_NEGATIVE);

							dialog.dismiss();
						}

						dialog.dismiss();
					}
				});
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}
}
