/*
 * Builds the form dialog for adding one program entry: the user picks a major and a work group
 * from nested picker dialogs, types a program name and, when model_banzou is given, picks an
 * accompaniment from a single-choice dialog. Each picker writes its result into the Builder's
 * string fields through a callback, so those fields are the state the listeners share. Tapping the
 * OK text checks those fields against the models' keyRequired values and, only when every check
 * passes, broadcasts the collected values and dismisses. Each help icon shows its model's
 * keyDomTxt in a Dialog_Model when that text is non-empty.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

public class Dialog_BaoMing_Program extends Dialog {

	public Dialog_BaoMing_Program(Context context) {
		super(context);
	}

	public Dialog_BaoMing_Program(Context context, int theme) {
		super(context, theme);
	}

	/**
	 * The listeners set up in create() read and write these fields after create() returns, so the
	 * form's selections live here rather than in the dialog.
	 */
	public static class Builder {
		Context context;
		private boolean isCancel = true;
		Vector<ProgramsInfo> programsInfoVec;//作品组
		Vector<MajorInfo> majorInfoVec;//专业
		/**
		 * Selections start as empty strings so the OK check treats an untouched picker as
		 * unselected; the major picker overwrites majorName and majorEnName, and the work group
		 * picker the other two.
		 */
		String majorName = "",zuopinzuName = "",majorEnName = "",zuopinzuEnName = "";
		TextView tv_zhuanye,tv_zuopinzu;
		BaoMingShowInfo_New model_major,model_zuopinzu,model_program,model_banzou;
		/**
		 * programName is read from the EditText only when OK is tapped; choise_banzou is set only
		 * by the accompaniment picker.
		 */
		String programName = "",choise_banzou = "";

		/**
		 * model_major, model_zuopinzu and model_program are dereferenced without null checks and
		 * must be non-null; model_banzou may be null, which hides the accompaniment row and skips
		 * its check.
		 */
		public Builder(Context context,Vector<ProgramsInfo> programsInfo,Vector<MajorInfo> majorInfo
				,BaoMingShowInfo_New model_major,BaoMingShowInfo_New model_zuopinzu,
				BaoMingShowInfo_New model_program,BaoMingShowInfo_New model_banzou) {
			this.context = context;
			this.programsInfoVec = programsInfo;
			this.majorInfoVec = majorInfo;
			this.model_major = model_major;
			this.model_zuopinzu = model_zuopinzu;
			this.model_program = model_program;
			this.model_banzou = model_banzou;
		}

		/**
		 * Must be called before create(), which reads the flag once into setCancelable; later
		 * calls do not change an already created dialog.
		 */
		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		public Dialog_BaoMing_Program create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog_BaoMing_Program dialog = new Dialog_BaoMing_Program(
					context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater
					.inflate(R.layout.dialog_baoming_program, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			// The cast requires context to be an Activity, otherwise it throws ClassCastException.
			// The width is the display width minus 100dp: if dip2px(context, 100) returns 300, a
			// 1080px display gives 780px.
			WindowManager windowManager = ((Activity)context).getWindowManager();
			Display display = windowManager.getDefaultDisplay();     
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);

			RelativeLayout layout_zhuanye = (RelativeLayout) layout.findViewById(R.id.layout_zhuanye);
			tv_zhuanye = (TextView) layout.findViewById(R.id.tv_zhuanye);
			RelativeLayout layout_zuopinzu = (RelativeLayout) layout.findViewById(R.id.layout_zuopinzu);
			tv_zuopinzu = (TextView) layout.findViewById(R.id.tv_zuopinzu);
			final EditText et_program = (EditText) layout.findViewById(R.id.et_program);
			TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
			LinearLayout layout_banzou = (LinearLayout) layout.findViewById(R.id.layout_banzou);
			final TextView tv_banzou = (TextView) layout.findViewById(R.id.tv_banzou);
			ImageView img_major = (ImageView) layout.findViewById(R.id.img_major);
			ImageView img_zuopinzu = (ImageView) layout.findViewById(R.id.img_zuopinzu);
			ImageView img_banzou = (ImageView) layout.findViewById(R.id.img_banzou);
			
			// A GONE row cannot be tapped, so the accompaniment listener below, which reads
			// model_banzou.keyDefaults, only runs when model_banzou is non-null.
			if(model_banzou == null){
				layout_banzou.setVisibility(View.GONE);
			}else{
				layout_banzou.setVisibility(View.VISIBLE);
			}
			// Each help icon gets its image and tap handler only when its model's keyDomTxt is
			// non-empty, and keyDomTxt must be non-null for these equals calls. The handler opens
			// a Dialog_Model with that text and one button that only dismisses it.
			if(!model_major.keyDomTxt.equals("")){
				img_major.setImageResource(R.drawable.help);
				img_major.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						Dialog_Model.Builder builder = new Dialog_Model.Builder(
								context);
						builder.setCancel(true);
						builder.setTitle("提示");
						builder.setMessage(model_major.keyDomTxt);
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				});
			}if(!model_zuopinzu.keyDomTxt.equals("")){
				img_zuopinzu.setImageResource(R.drawable.help);
				img_zuopinzu.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						Dialog_Model.Builder builder = new Dialog_Model.Builder(
								context);
						builder.setCancel(true);
						builder.setTitle("提示");
						builder.setMessage(model_zuopinzu.keyDomTxt);
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				});
			}if(model_banzou != null && !model_banzou.keyDomTxt.equals("")){
				img_banzou.setImageResource(R.drawable.help);
				img_banzou.setOnClickListener(new View.OnClickListener() {
					 
					@Override
					public void onClick(View v) {
						Dialog_Model.Builder builder = new Dialog_Model.Builder(
								context);
						builder.setCancel(true);
						builder.setTitle("提示");
						builder.setMessage(model_banzou.keyDomTxt);
						builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
							}
						});
						builder.create().show();
					}
				});
			}
			
			tv_ok.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Trimming means input made only of spaces counts as empty.
					programName = et_program.getEditableText().toString().trim();
					// Checks run in this order and the first failure shows a toast and returns,
					// leaving the form open: a major is always required, while the work group and
					// program name are required only when their model's keyRequired equals the
					// required marker, and the accompaniment only when model_banzou exists and is
					// marked required.
					if(majorName == null || majorName.equals("")){
						Toast.makeText(context, "请选择专业", Toast.LENGTH_SHORT).show();
						return;
					} 
					else if(zuopinzuName.equals("") && model_zuopinzu.keyRequired.equals("必填")){
						Toast.makeText(context, "请选择作品组", Toast.LENGTH_SHORT).show();
						return;
					} 
					else if(programName.equals("") && model_program.keyRequired.equals("必填")){
						Toast.makeText(context, "参赛曲目不能为空", Toast.LENGTH_SHORT).show();
						return;
					}
					else if(model_banzou != null && choise_banzou.equals("") && model_banzou.keyRequired.equals("必填")){
						Toast.makeText(context, "请选择伴奏", Toast.LENGTH_SHORT).show();
						return;
					}
					else{
						// Unchosen optional values go out as empty strings; a receiver registered
						// for this action gets both name forms of the major and work group, the
						// program name and the accompaniment.
						Intent intent = new Intent();
						intent.setAction("com.pelvivik.zelante.baoming_addprogram");
						intent.putExtra("majorName", majorName);
						intent.putExtra("zuopinzuName", zuopinzuName);
						intent.putExtra("majorEnName", majorEnName);
						intent.putExtra("zuopinzuEnName", zuopinzuEnName);
						intent.putExtra("programName", programName);
						intent.putExtra("banzou", choise_banzou);
						context.sendBroadcast(intent);
						dialog.dismiss();
					}
				}
			});
			
			layout_zhuanye.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A new picker is built on every tap from majorInfoVec; its callback runs
					// after the picker has stored the tapped entry, so getMajorName and
					// getMajorEnName return that entry's names.
					final Dialog_BaoMing_ZhuanYe.Builder builder = new Dialog_BaoMing_ZhuanYe.Builder(context, majorInfoVec);
					builder.setCancel(true);
				
					builder.setMajorButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							majorName = builder.getMajorName();
							majorEnName = builder.getMajorEnName();
							tv_zhuanye.setText(majorName);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			layout_zuopinzu.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Same pattern over programsInfoVec: the latest pick replaces any earlier work
					// group choice and the row label.
					final Dialog_BaoMing_ZuoPinZu.Builder builder = new Dialog_BaoMing_ZuoPinZu.Builder(context, programsInfoVec);
					builder.setCancel(true);
				
					builder.setProgramButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							zuopinzuName = builder.getZuoPinZuName();
							zuopinzuEnName = builder.getZuoPinZuEnName();
							
							tv_zuopinzu.setText(zuopinzuName);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			layout_banzou.setOnClickListener(new View.OnClickListener() {
				 
				@Override
				public void onClick(View v) {
					// Builds the single-choice picker from model_banzou.keyDefaults; the callback
					// copies getChoiseContent into choise_banzou, which the OK check reads, and
					// into the row label.
					final Dialog_DanXuan.Builder builder = new Dialog_DanXuan.Builder(
							context, "",model_banzou.keyDefaults,1);
					builder.setCancel(true);
					builder.setChoiseButton(new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							choise_banzou = builder.getChoiseContent();
							tv_banzou.setText(choise_banzou);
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
}
