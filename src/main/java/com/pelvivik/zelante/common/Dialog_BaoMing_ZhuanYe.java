/*
 * Builds a fixed-size picker dialog that lists one centred text row per MajorInfo, separated by
 * 1px divider views. Tapping a row stores that entry's majorCnName and majorEnName in the Builder,
 * calls the listener given to setMajorButton with the dialog and BUTTON_NEGATIVE, then dismisses.
 * Callers read the choice back through getMajorName and getMajorEnName from inside that listener.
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
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

public class Dialog_BaoMing_ZhuanYe extends Dialog{

	public Dialog_BaoMing_ZhuanYe(Context context) {
		super(context);
	}

	public Dialog_BaoMing_ZhuanYe(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		private Context context;
		private boolean isCancel = true;
		/**
		 * Must be set through setMajorButton before any row is tapped, because the row handler
		 * calls it without a null check.
		 */
		DialogInterface.OnClickListener choiseMajorClickListener;
		private Vector<MajorInfo> majorInfoVec;
		/**
		 * Both stay null until a row is tapped, so the getters return null if read earlier.
		 */
		String majorCnName,majorEnName;

		public Builder(Context context,Vector<MajorInfo> vec) {
			this.context = context;
			this.majorInfoVec = vec;
		}

		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}
 
		public Builder setMajorButton(DialogInterface.OnClickListener listener) {
			this.choiseMajorClickListener = listener;
			return this;
		}
		public String getMajorName(){
			return majorCnName;
		}
		public String getMajorEnName(){
			return majorEnName;
		}
		public Dialog_BaoMing_ZhuanYe create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			final Dialog_BaoMing_ZhuanYe dialog = new Dialog_BaoMing_ZhuanYe(context, R.style.MyDialog);
			dialog.setCancelable(isCancel);

			View layout = inflater.inflate(R.layout.dialog_baoming_zhuanye, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			WindowManager windowManager = ((Activity)context).getWindowManager();
			Display display = windowManager.getDefaultDisplay();     
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// The width is the display width minus 100dp and the height a fixed 350dp; context
			// must be an Activity for the cast above.
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);

			lp.height = MarketUtils.dip2px(context, 350);
			 
			final int padding = MarketUtils.dip2px(context, 10);
			
			LinearLayout layout_content = (LinearLayout) layout.findViewById(R.id.layout_content);
			
			// Rows and dividers are appended in order, so three majors yield text, divider, text,
			// divider, text; an empty vector leaves layout_content empty.
			for(int i = 0;i < majorInfoVec.size();i++){
				// Declared final so each row's click handler captures its own entry rather than
				// the loop index.
				final MajorInfo model = majorInfoVec.get(i);
				TextView textView = new TextView(context);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textView.setPadding(padding, padding, padding, padding);
				textView.setText(model.majorCnName);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
				textView.setTextColor(context.getResources().getColor(R.color.textcolor_black));
				textView.setGravity(Gravity.CENTER);
				textView.setLayoutParams(params);
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The names are stored before the listener runs because the listener reads
						// them back through the getters.
						majorCnName = model.majorCnName;
						majorEnName = model.majorEnName;
						
						choiseMajorClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
						dialog.dismiss();
					}
				});
				layout_content.addView(textView);
				// divider between entries, not after the last one
				if(i != majorInfoVec.size() - 1){
					View view = new View(context);
					LinearLayout.LayoutParams params_view = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, 1);
					view.setLayoutParams(params_view);
					view.setBackgroundColor(context.getResources().getColor(R.color.fengexian));
					layout_content.addView(view);
				}
			}
			
			 
			dialog.setContentView(layout);
			return dialog;
		}
	}
 
}
