/*
 * Builds a themed dialog from the dialog_model layout. The Builder gathers the title, message,
 * button texts and listeners, and create() inflates the layout, sizes the window and wires only
 * the buttons that were given a text. A button with no text is hidden, together with the divider
 * between the buttons. Taps are passed to the listeners along with the dialog, and nothing
 * dismisses the dialog unless a listener does.
 */
package com.pelvivik.zelante.common;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.utils.MarketUtils;

/**
 * Dialog with a title, a message and up to two buttons (negative on the left, positive on the
 * right), using the dialog_model layout.
 */
public class Dialog_Model extends Dialog {

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private String title;
		private String message;
		private String positiveButtonText;
		private String negativeButtonText;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;
		private boolean isCancel = true;// Dialog是否能够取消
		private int juZhong = 1;// 1: 消息居中, 0: 消息靠左

		public Builder(Context context) {
			this.context = context;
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
		 * 0 puts the message on the left, any other value centres it.
		 */
		public void setJuZhong(int juZhong) {
			this.juZhong = juZhong;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public void setMessage(String message) {
			this.message = message;
		}

		public void setPositiveButton(String positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
		}

		public void setNegativeButton(String negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
		}

		/**
		 * Create the custom dialog
		 */
		public Dialog_Model create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The dialog is final so that the button click listeners below can hand it to the
			// caller's listeners.
			final Dialog_Model dialog = new Dialog_Model(context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_model, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置Dialog宽度
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The width is the screen width in pixels, less the value MarketUtils.dip2px returns
			// for 80.
			lp.width = context.getResources().getDisplayMetrics().widthPixels - MarketUtils.dip2px(context, 80);

			TextView tv_title = (TextView) layout.findViewById(R.id.tv_title);
			TextView tv_message = (TextView) layout.findViewById(R.id.tv_message);
			TextView tv_cancel = (TextView) layout.findViewById(R.id.tv_cancel);
			TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
			View view_line = layout.findViewById(R.id.view_line);

			tv_title.setText(title);
			tv_message.setText(message);
			tv_message.setGravity(juZhong == 0 ? Gravity.LEFT : Gravity.CENTER_HORIZONTAL);

			// The divider is hidden whenever either button is missing, so it shows only when both
			// buttons are present.
			if (positiveButtonText != null) {
				tv_ok.setText(positiveButtonText);
				tv_ok.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (positiveButtonClickListener != null) {
							// The listener receives the dialog and BUTTON_POSITIVE. The dialog
							// stays open unless that listener dismisses it.
							positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
						}
					}
				});
			} else {
				tv_ok.setVisibility(View.GONE);
				view_line.setVisibility(View.GONE);
			}
			if (negativeButtonText != null) {
				tv_cancel.setText(negativeButtonText);
				tv_cancel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (negativeButtonClickListener != null) {
							// The negative listener is called the same way, with BUTTON_NEGATIVE.
							negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						}
					}
				});
			} else {
				tv_cancel.setVisibility(View.GONE);
				view_line.setVisibility(View.GONE);
			}

			dialog.setContentView(layout);
			return dialog;
		}
	}

	public Dialog_Model(Context context, int theme) {
		super(context, theme);
	}
}
