/*
 * Builds a spinner dialog whose image turns at constant speed, with an optional vertical offset
 * for its window. When the offset is above zero, it is applied to the window before the layout is
 * added. DialogStop then dismisses the dialog that create last made, and does nothing if create
 * has not run.
 */
package com.pelvivik.zelante.common;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.pelvivik.zelante.R;

public class Dialog_Loading_1 extends Dialog {


	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		private Context context;
		private boolean isCancel = true;
		/**
		 * The window's y offset in pixels; zero (the default) and negative values leave the window
		 * where the style places it.
		 */
		private int deviation_y = 0;
 
		/**
		 * Kept so DialogStop can dismiss what create built; each call to create replaces it.
		 */
		private Dialog_Loading_1 dialog;


		public Builder(Context context) {
			this.context = context;
		}


		public Builder(Context context,int y) {
			this.context = context;
			deviation_y = y;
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
		public Dialog_Loading_1 create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			dialog = new Dialog_Loading_1(context,
					R.style.MyDialog_1);
			dialog.setCancelable(isCancel);
			// Swaps in a fresh LayoutParams that sets only x = 0 and y = the offset; for example,
			// Builder(ctx, 120) sets y to 120, while every other field takes the LayoutParams
			// defaults instead of the dialog's own.
			if(deviation_y > 0){
				Window win = dialog.getWindow();
				WindowManager.LayoutParams params = new WindowManager.LayoutParams();
				params.x = 0;
				params.y = deviation_y ;
				win.setAttributes(params);
			}
			View layout = inflater.inflate(R.layout.dialog_loading_1, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 旋转
			ImageView img_round = (ImageView) layout.findViewById(R.id.img_round);
			Animation operatingAnim = AnimationUtils.loadAnimation(context,R.anim.turnaround);
	        LinearInterpolator lin = new LinearInterpolator();
	        operatingAnim.setInterpolator(lin);
	        // The linear interpolator keeps the spin at a constant speed rather than easing at
	        // each cycle.
	        img_round.startAnimation(operatingAnim);           
			
			dialog.setContentView(layout);
			return dialog;
		}
		
		public void DialogStop(){
			// No effect before create; afterwards it dismisses the last dialog built.
			if(dialog != null){
				dialog.dismiss();
			}
		}
		

	}

	public Dialog_Loading_1(Context context) {
		super(context);
	}

	public Dialog_Loading_1(Context context, int theme) {
		super(context, theme);
	}
}
