/*
 * Builds a fixed-size dialog listing one tappable row per ProgramsInfo entry, with thin lines
 * between rows, and reports the tapped row through a DialogInterface.OnClickListener. The Builder
 * is configured with setCancel and setProgramButton, and then create() inflates the layout, sizes
 * the window and adds the rows. A tap stores the entry's zuopinCnName and zuopinEnName in the
 * Builder before it calls the listener. The listener can therefore read them back through
 * getZuoPinZuName and getZuoPinZuEnName on the same Builder.
 */
package com.pelvivik.zelante.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

public class Dialog_BaoMing_ZuoPinZu extends Dialog {
	public Dialog_BaoMing_ZuoPinZu(Context context) {
		super(context);
	}

	public Dialog_BaoMing_ZuoPinZu(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		/**
		 * Both names stay null until a row is tapped, and each tap overwrites them with that row's
		 * values.
		 */
		String zuopinCnName;
		String zuopinEnName;
		
		DialogInterface.OnClickListener choiseProgramClickListener;
		/**
		 * create() reads this once, so changing it after create() does not reach a dialog that is
		 * already built.
		 */
		private boolean isCancel = true;

		private Context context;
		private Vector<ProgramsInfo> programsInfoVec;

		/**
		 * Only the reference is stored, and create() reads the vector's contents at that moment.
		 * An empty vector gives a dialog with no rows.
		 */
		public Builder(Context context, Vector<ProgramsInfo> programsInfoVec) {
			this.context = context;
			this.programsInfoVec = programsInfoVec;
		}

		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		public Builder setProgramButton(DialogInterface.OnClickListener listener) {
			choiseProgramClickListener = listener;
			return this;
		}
		
		public String getZuoPinZuName() {
			return zuopinCnName;
		}
		
		public String getZuoPinZuEnName() {
			return zuopinEnName;
		}

		public Dialog_BaoMing_ZuoPinZu create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog_BaoMing_ZuoPinZu dialog = new Dialog_BaoMing_ZuoPinZu(
					context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_choiseprogram, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// The context must be an Activity, or this cast throws ClassCastException.
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// The width leaves a margin of whatever dip2px(context, 100) returns. With a
			// 1080-pixel display and a result of 300, the dialog is 780 pixels wide. The height is
			// fixed however many rows there are.
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);
			lp.height = MarketUtils.dip2px(context, 350);
			final int padding = MarketUtils.dip2px(context, 10);

			LinearLayout layout_content = (LinearLayout) layout
					.findViewById(R.id.layout_content);
			for (int i = 0; i < programsInfoVec.size(); i++) {
				// Declared final so each row's click listener keeps this iteration's entry.
				final ProgramsInfo model = programsInfoVec.get(i);
				TextView textView = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setPadding(padding, padding, padding, padding);
				textView.setText(model.zuopinCnName);
				// The size is given explicitly in scaled pixels, and the text is centred in its
				// row.
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				textView.setTextColor(context.getResources().getColor(
						R.color.textcolor_black));
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(params);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						zuopinCnName = model.zuopinCnName;
						zuopinEnName = model.zuopinEnName;
						// Clicking a row does not dismiss the dialog. The listener receives it
						// with DialogInterface.BUTTON_NEGATIVE and must close it itself.
						// setProgramButton must have been called before any click.
						choiseProgramClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
				layout_content.addView(textView);
				// A one-pixel separator follows every row except the last, so three entries give
				// row, line, row, line, row.
				if (i != programsInfoVec.size() - 1) {
					View view = new View(context);
					LinearLayout.LayoutParams params_view = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.FILL_PARENT, 1);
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
