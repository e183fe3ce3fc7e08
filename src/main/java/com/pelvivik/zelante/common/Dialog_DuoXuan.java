/*
 * Shows a multiple-choice dialog with one row for each item of a default string split on
 * full-width commas. A row starts checked when the caller's Vector already holds that text.
 * Tapping a row toggles both its check image and the item's place in that same Vector, so the
 * Vector is state shared with the caller. The OK text joins the Vector back with the same
 * separator, broadcasts it with the key name, and dismisses the dialog. The context must be an
 * Activity, because create casts it to read the display size.
 */
package com.pelvivik.zelante.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

public class Dialog_DuoXuan extends Dialog {


	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		Context context;
		private boolean isCancel = true;
		private String choiseContent;
		private String defaultStr;
		/**
		 * Sent back unchanged as the keyEnName extra of the result broadcast.
		 */
		String keyEnName;
		private DialogInterface.OnClickListener choiseClickListener;
		/**
		 * The selected item texts; this is the caller's own Vector, assigned by reference, so row
		 * taps add to and remove from it directly.
		 */
		Vector<String> choiseVec;

		/**
		 * 控件Id 默认defaultStr  可选Vec 选择返回(content)
		 * @param context
		 * @param keyEnName
		 * @param defaultStr
		 * @param choiseVec
		 */
		public Builder(Context context, String keyEnName, String defaultStr,
				Vector<String> choiseVec) {
			this.context = context;
			this.keyEnName = keyEnName;
			this.defaultStr = defaultStr;
			this.choiseVec = choiseVec;
		}

		/**
		 * Set the Dialog choiseButton click listener
		 * 
		 * @param listener
		 * @return
		 */
		public Builder setChoiseButton(
				DialogInterface.OnClickListener listener) {
			this.choiseClickListener = listener;
			return this;
		}

		public String getChoiseContent() {
			return choiseContent;
		}

		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		/**
		 * Create the custom dialog
		 */
		public Dialog_DuoXuan create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog_DuoXuan dialog = new Dialog_DuoXuan(context,
					R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_duoxuan, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置Dialog长宽
			WindowManager windowManager = ((Activity) context)
					.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The width is the display width less the pixel value MarketUtils.dip2px gives for 100
			// dp, and the height is fixed at 350 dp.
			lp.width = display.getWidth()- MarketUtils.dip2px(context, 100);
			lp.height = MarketUtils.dip2px(context, 350);

			final LinearLayout layout_content = (LinearLayout) layout
					.findViewById(R.id.layout_content);
			TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
			// Each piece between full-width commas becomes one row, in order; for example "A，B，C"
			// yields rows A, B and C.
			String[] tempArr = defaultStr.split("，");
			for (int i = 0; i < tempArr.length; i++) {
				final String tempContent = tempArr[i];
				View view = LayoutInflater.from(context).inflate(
						R.layout.item_choisezhuanye, null);

				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final ImageView img_choise = (ImageView) view
						.findViewById(R.id.img_choise);
				// The row's text is stored on the image tag so the click handler can recover which
				// item it toggles.
				img_choise.setTag(tempContent);
				LinearLayout layout_item = (LinearLayout) view
						.findViewById(R.id.layout_item);
				layout_content.addView(view);

				tv_name.setText(tempContent);

				// 判断图片
				boolean is_have = false;
				// A row starts checked only if its text equals an entry already in choiseVec.
				for (int j = 0; j < choiseVec.size(); j++) {
					if (tempContent.equals(choiseVec.get(j))) {
						is_have = true;
						break;
					}
				}
				if (is_have) {
					img_choise
							.setImageResource(R.drawable.filter_item_check_activity);
				} else {
					img_choise
							.setImageResource(R.drawable.filter_item_check_normal);
				}

				layout_item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String tag = String.valueOf(img_choise.getTag());
						// 判断图片
						boolean is_have = false;
						for (int j = 0; j < choiseVec.size(); j++) {
							if (tag.equals(choiseVec.get(j))) {
								is_have = true;
								break;
							}
						}
						// If the item is already selected, the row is unchecked and the first
						// equal entry is removed; otherwise it is checked and appended, so the
						// Vector keeps tap order rather than row order.
						if (is_have) {
							img_choise
									.setImageResource(R.drawable.filter_item_check_normal);
							choiseVec.remove(tag);
						} else {
							img_choise
									.setImageResource(R.drawable.filter_item_check_activity);
							choiseVec.add(tag);
						}
					}
				});

				// This listener is set again on every pass, and each one acts the same way: it
				// joins whatever choiseVec holds at the moment OK is tapped.
				tv_ok.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						String content = "";
						// Puts a full-width comma between entries but not after the last; for
						// example, defaultStr "A，B，C" with choiseVec [C], after a tap on A, gives
						// [C, A] and sends "C，A".
						for (int i = 0; i < choiseVec.size(); i++) {
							if (i == choiseVec.size() - 1) {
								content = content + choiseVec.get(i);
							} else {
								content = content + choiseVec.get(i) + "，";
							}
						}

						//发送广播
						Intent intent = new Intent();
						intent.setAction("com.pelvivik.zelante.baoming_duoxuan");
						intent.putExtra("keyEnName", keyEnName);
						intent.putExtra("content", content);
						context.sendBroadcast(intent);

						dialog.dismiss();
					}
				});
			}

			dialog.setContentView(layout);
			return dialog;
		}

	}

	public Dialog_DuoXuan(Context context) {
		super(context);
	}

	public Dialog_DuoXuan(Context context, int theme) {
		super(context, theme);
	}
}
