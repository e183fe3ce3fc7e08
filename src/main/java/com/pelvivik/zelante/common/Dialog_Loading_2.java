/*
 * Builds a spinner dialog from the dialog_loading_2 layout whose image turns at constant speed,
 * and keeps it so the builder's DialogStop can dismiss it later. create must run first, or
 * DialogStop does nothing.
 */
package com.pelvivik.zelante.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.pelvivik.zelante.R;

public class Dialog_Loading_2 extends Dialog {


	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private boolean isCancel = true;

		/**
		 * The dialog from the latest create call; it stays null until then, and a second create
		 * replaces it.
		 */
		private Dialog_Loading_2 dialog;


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
		 * Create the custom dialog
		 */
		public Dialog_Loading_2 create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new Dialog_Loading_2(context,
					R.style.MyDialog_1);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_loading_2, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 旋转
			ImageView img_round = (ImageView) layout.findViewById(R.id.img_round);
			Animation operatingAnim = AnimationUtils.loadAnimation(context,R.anim.turnaround);
	        LinearInterpolator lin = new LinearInterpolator();
	        // A linear interpolator keeps the rotation at an even speed instead of easing in and
	        // out.
	        operatingAnim.setInterpolator(lin);
	        img_round.startAnimation(operatingAnim);           
			
			dialog.setContentView(layout);
			return dialog;
		}
		
		public void DialogStop(){
			// Dismisses only when create has already stored a dialog.
			if(dialog != null){
				dialog.dismiss();
			}
		}
		

	}

	public Dialog_Loading_2(Context context) {
		super(context);
	}

	public Dialog_Loading_2(Context context, int theme) {
		super(context, theme);
	}
}
