/*
 * Builds a dialog that shows a single message parsed as HTML, sized to the display width less 100
 * dp and a fixed 350 dp height. Its context must be an Activity, because create casts it to read
 * the display.
 */
package com.pelvivik.zelante.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.utils.MarketUtils;

public class Dialog_Message extends Dialog {

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String message;
		private boolean isCancel = true;// Dialog是否能够取消

		public Builder(Context context,String msg) {
			this.context = context;
			this.message = msg;
		}

		/**
		 * Sets whether the dialog can be cancelled.
		 * 
		 * @param isCancel
		 */
		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		/**
		 * Create the custom dialog
		 */
		public Dialog_Message create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog_Message dialog = new Dialog_Message(context,
					R.style.MyDialog);
			// With setCancel(false), the back key and outside touches no longer close the dialog,
			// so only code can dismiss it.
			dialog.setCancelable(isCancel);
			final View layout = inflater.inflate(R.layout.dialog_message,
					null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置Dialog长宽
			WindowManager windowManager = ((Activity) context)
					.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// For example, a 1080-pixel-wide display gives 1080 minus the pixels
			// MarketUtils.dip2px returns for 100 dp.
			lp.width = display.getWidth()- MarketUtils.dip2px(context, 100);
			lp.height = MarketUtils.dip2px(context, 350);

			TextView tv_message = (TextView) layout
					.findViewById(R.id.tv_message);
			// Html.fromHtml lets the message carry markup such as bold tags or <br> line breaks;
			// characters like < and & are read as markup, not shown literally.
			tv_message.setText(Html.fromHtml(message));

			dialog.setContentView(layout);
			return dialog;
		}

	}

	public Dialog_Message(Context context) {
		super(context);
	}

	public Dialog_Message(Context context, int theme) {
		super(context, theme);
	}
}
