/*
 * Collects a program entry made of a work group, picked from a nested chooser, and a free-text
 * piece name, then broadcasts both on the addprogram action and closes. Picking a group opens a
 * Dialog_ChoiseProgram builder whose button listener copies its id and name into this builder's
 * fields, so the state lives in this builder between the two dialogs. The OK handler checks those
 * fields against programsShow before it broadcasts. The context must be an Activity, because
 * create casts it to read the display width.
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
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

public class Dialog_Program extends Dialog {

	/**
	 * Helper class for creating a custom dialog
	 */
	public static class Builder {

		Context context;
		private boolean isCancel = true;
		Vector<ProgramsInfo> programsInfoVec;
		/**
		 * Zero means no group has been chosen yet, and the validation tests for exactly that
		 * value.
		 */
		int zuopinzuId = 0;
		String zuopinzuName = "";
		String programName = "";
		/**
		 * A value of 1 needs both group and name, and 2 needs at least one; any other value skips
		 * the checks and sends whatever is set.
		 */
		int programsShow = 0;
		/**
		 * Kept as a field so the nested chooser's callback can write the chosen group name into
		 * it.
		 */
		TextView tv_zuopinzu;

		/**
		 * 
		 * @param context
		 * @param vec
		 * @param programsShow    1 作品组和曲目均必填  2 作品组或曲目至少填一项
		 */
		public Builder(Context context, Vector<ProgramsInfo> vec,
				int programsShow) {
			this.context = context;
			this.programsInfoVec = vec;
			this.programsShow = programsShow;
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
		public Dialog_Program create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog_Program dialog = new Dialog_Program(context,
					R.style.MyDialog);
			dialog.setCancelable(isCancel);
			final View layout = inflater.inflate(R.layout.dialog_program, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// 设置Dialog宽度
			WindowManager windowManager = ((Activity) context)
					.getWindowManager();
			Display display = windowManager.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth()- MarketUtils.dip2px(context, 100);

			RelativeLayout layout_zuopinzu = (RelativeLayout) layout
					.findViewById(R.id.layout_zuopinzu);
			tv_zuopinzu = (TextView) layout.findViewById(R.id.tv_zuopinzu);
			final EditText et_program = (EditText) layout
					.findViewById(R.id.et_program);
			TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);

			tv_ok.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Read at tap time and trimmed, so a name made only of spaces counts as empty.
					programName = et_program.getEditableText().toString().trim();
					// For example, with programsShow 2, no group and the name "X" pass and send
					// zuopinzuId 0, while with programsShow 1 the same input stops at the group
					// toast.
					if(programsShow == 1){
						if(zuopinzuId == 0){
							Toast.makeText(context, "请选择作品组", Toast.LENGTH_SHORT).show();
							return;
						}
						if(programName.equals("")){
							Toast.makeText(context, "请输入参赛曲目", Toast.LENGTH_SHORT).show();
							return;
						}						
					}else if(programsShow == 2){
						if(zuopinzuId == 0 && programName.equals("")){
							Toast.makeText(context, "参赛曲目不能为空", Toast.LENGTH_SHORT).show();
							return;
						}					
					}
					//发广播 zuopinzuId programName
					Intent intent = new Intent();
					// Receivers read two extras: zuopinzuId, an int, and programName, a String.
					intent.setAction("com.pelvivik.zelante.addprogram");
					intent.putExtra("zuopinzuId", zuopinzuId);
					intent.putExtra("programName", programName);
					context.sendBroadcast(intent);
					dialog.dismiss();
				}
			});
			layout_zuopinzu.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// A new chooser is built on every tap, using the same programsInfoVec as its
					// choices.
					final Dialog_ChoiseProgram.Builder builder = new Dialog_ChoiseProgram.Builder(context, programsInfoVec);
					builder.setCancel(true);
					builder.setProgramButton(new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// Here dialog is the chooser passed to this callback, not the program
							// dialog, so only the chooser closes and the program dialog stays open
							// showing the new group.
							zuopinzuId = builder.getZuoPinZuId();
							zuopinzuName = builder.getZuoPinZuName();
							tv_zuopinzu.setText(zuopinzuName);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			dialog.setContentView(layout);
			return dialog;
		}

	}

	public Dialog_Program(Context context) {
		super(context);
	}

	public Dialog_Program(Context context, int theme) {
		super(context, theme);
	}
}
