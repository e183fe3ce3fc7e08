/*
 * Builds a fixed-size dialog listing one tappable row per ProgramsInfo entry, with one-pixel
 * separators between rows, and reports the tap through a DialogInterface.OnClickListener. A tap
 * first copies the entry's zuopinGroupId and zuopinCnName into the Builder and then calls the
 * listener. The listener reads the choice back with getZuoPinZuId and getZuoPinZuName on the same
 * Builder. The result travels only through this Builder state.
 */
package com.pelvivik.zelante.common;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Display;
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

public class Dialog_ChoiseProgram extends Dialog {
	public Dialog_ChoiseProgram(Context context) {
		super(context);
	}

	public Dialog_ChoiseProgram(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		String zuopinCnName;
		/**
		 * Holds 0, and zuopinCnName holds null, until a row is tapped; each later tap overwrites
		 * both.
		 */
		int zuopinGroupId;

		DialogInterface.OnClickListener choiseProgramClickListener;
		private boolean isCancel = true;

		private Context context;
		private Vector<ProgramsInfo> programsInfoVec;

		/**
		 * Only the reference is stored, and create() reads the vector's contents at that point. An
		 * empty vector produces a dialog with no rows.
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

		public int getZuoPinZuId() {
			return zuopinGroupId;
		}
		
		public String getZuoPinZuName() {
			return zuopinCnName;
		}

		/**
		 * The context must be an Activity. setCancel and setProgramButton must be called before
		 * this, because create() reads them and the listener is only invoked later on click.
		 */
		public Dialog_ChoiseProgram create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog_ChoiseProgram dialog = new Dialog_ChoiseProgram(
					context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_choiseprogram, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			android.view.WindowManager.LayoutParams lp = dialog.getWindow()
					.getAttributes();
			// The width is the display width less dip2px(context, 100), for example 1080 - 300 =
			// 780 pixels. The height is fixed at dip2px(context, 350) whatever the row count.
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);
			lp.height = MarketUtils.dip2px(context, 350);
			final int padding = MarketUtils.dip2px(context, 10);

			LinearLayout layout_content = (LinearLayout) layout
					.findViewById(R.id.layout_content);
			for (int i = 0; i < programsInfoVec.size(); i++) {
				// Declared final so each row's click listener keeps its own entry.
				final ProgramsInfo model = programsInfoVec.get(i);
				TextView textView = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setPadding(padding, padding, padding, padding);
				textView.setText(model.zuopinCnName);
				// The single-argument setTextSize treats 13 as scaled pixels. No gravity is set
				// here, unlike the centred rows built with explicit units.
				textView.setTextSize(13);
				textView.setTextColor(context.getResources().getColor(
						R.color.textcolor_black));
				textView.setLayoutParams(params);
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The Builder fields are written before the listener runs, so getters
						// called inside the listener already return this row's values.
						zuopinGroupId = model.zuopinGroupId;
						zuopinCnName = model.zuopinCnName;
						// The click leaves the dialog open. The listener receives it with
						// DialogInterface.BUTTON_NEGATIVE and must dismiss it. The listener must
						// be set before any click.
						choiseProgramClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
					}
				});
				layout_content.addView(textView);
				// Every row except the last is followed by a one-pixel line, so n entries give n -
				// 1 separators.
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
