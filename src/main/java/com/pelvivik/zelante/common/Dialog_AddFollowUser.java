/*
 * Builds a modal form that collects a name, a sex choice and an ID number, and hands the result to
 * the rest of the app by broadcast instead of returning it. The Builder holds the cancel flag, the
 * required-marker string and the current sex code. create() inflates the layout and sizes the
 * window, then wires two toggle listeners that change user_sex and an OK listener that validates
 * the fields, sends an intent limited to this app's package and dismisses the dialog. To receive
 * the data, callers must register a receiver for that action, and the context must be an Activity.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.utils.MarketUtils;

/**
 * Class: Dialog_AddFollowUser
 **/
public class Dialog_AddFollowUser extends Dialog {

	public Dialog_AddFollowUser(Context context) {
		super(context);
	}

	public Dialog_AddFollowUser(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		/**
		 * Read once inside create(), so setCancel must be called before create() to take effect.
		 */
		private boolean isCancel = true;
		Context context;
		String keyRequired;
		/**
		 * Shared by both toggle listeners, and its value at the moment OK is pressed is what gets
		 * broadcast.
		 */
		int user_sex = 1;//1:男 2：女
		public Builder(Context context,String keyRequired) {
			this.context = context;
			this.keyRequired=keyRequired;
		}
		
		public void setCancel(boolean isCancel){
			this.isCancel = isCancel;
		}

		public Dialog_AddFollowUser create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog_AddFollowUser dialog = new Dialog_AddFollowUser(
					context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_addfollowuser, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// The cast requires the context to be an Activity; any other Context throws
			// ClassCastException here.
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// Width is the screen width minus 100dp, which leaves 50dp on each side. For example,
			// a 1080px screen at density 3 gives 1080 - 300 = 780px.
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);
			
			final EditText et_name = (EditText) layout.findViewById(R.id.et_name);
			
			final EditText et_idno = (EditText) layout.findViewById(R.id.et_idno);
			
			LinearLayout layout_sex_nan = (LinearLayout) layout.findViewById(R.id.layout_sex_nan);
			LinearLayout layout_sex_nv = (LinearLayout) layout.findViewById(R.id.layout_sex_nv);
			final ImageView img_sex_nan = (ImageView) layout.findViewById(R.id.img_sex_nan);
			final ImageView img_sex_nv = (ImageView) layout.findViewById(R.id.img_sex_nv);
			TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
			
			layout_sex_nan.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Acts only when the choice changes, so tapping the option that is already
					// selected does nothing.
					if(user_sex==2){
						user_sex=1;
						img_sex_nan.setImageResource(R.drawable.filter_item_check_activity);
						img_sex_nv.setImageResource(R.drawable.filter_item_check_normal);
					}
				}
			});
			
			layout_sex_nv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(user_sex==1){
						user_sex=2;
						img_sex_nan.setImageResource(R.drawable.filter_item_check_normal);
						img_sex_nv.setImageResource(R.drawable.filter_item_check_activity);
					}
				}
			});
			
			tv_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The text is trimmed, so input made only of whitespace is treated as missing.
					String name=et_name.getEditableText().toString().trim();
					if(name.equals("")){
						Toast.makeText(context, "请输入姓名", Toast.LENGTH_SHORT).show();
					}else{
						String idNo=et_idno.getEditableText().toString().trim();
						// The ID is mandatory only when keyRequired equals the literal "必填". Any
						// other marker lets an empty ID through to the broadcast.
						if(idNo.equals("") && keyRequired.equals("必填")){
							Toast.makeText(context, "请输入身份证号", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent=new Intent();
							intent.setAction("com.pelvivik.zelante.addfollowuser");
							// Restricting the intent to this package means only this app's
							// receivers get the entered data.
							intent.setPackage(context.getPackageName());
							intent.putExtra("name", name);
							// The sex code is sent as an int extra, so receivers must read it with
							// getIntExtra.
							intent.putExtra("sex", user_sex);
							intent.putExtra("idNo", idNo);
							intent.putExtra("keyRequired", keyRequired);
							context.sendBroadcast(intent);
							// The dialog is dismissed only on the success path; a validation
							// failure shows a toast and leaves it open for correction.
							dialog.dismiss();
						}
					}
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}
	}
}
