/*
 * Builds a dialog for choosing a major and an exam level, and reports both by broadcast. create()
 * wires three row or button listeners. The major row opens a Dialog_BaoMing_ZhuanYe and copies the
 * confirmed names into Builder fields. The level row opens a Dialog_DanXuan over
 * model_level.keyDefaults and stores the chosen text. OK validates those fields, then sends an
 * intent limited to this app's package and dismisses. An optional help icon shows tip_major in a
 * Dialog_Model. Because the selections live in Builder fields shared by all the listeners, they
 * persist across sub-dialogs while this dialog is open. The context must be an Activity.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.Vector;

/**
 * Class: Dialog_BaoMing_KaoJi
 **/
public class Dialog_BaoMing_KaoJi extends Dialog {

	public Dialog_BaoMing_KaoJi(Context context) {
		super(context);
	}

	public Dialog_BaoMing_KaoJi(Context context, int theme) {
		super(context, theme);
	}
	
	public static class Builder {
		private boolean isCancel = true;
		Context context;
		/**
		 * An empty string means no major has been chosen yet; the OK listener tests for exactly
		 * that.
		 */
		String majorName="";
		String majorEnName="";
		Vector<MajorInfo> majorInfoVec;
		BaoMingShowInfo_New model_level;
		String tip_major;
		/**
		 * Stays empty until a level is confirmed. OK rejects the empty value only when the level
		 * is marked required.
		 */
		String choise_level="";
		/**
		 * Kept as fields rather than locals so that sub-dialog callbacks, which run later, can
		 * update the displayed selection.
		 */
		TextView tv_zhuanye;
		TextView tv_level;
		/**
		 * tip_major must not be null, because create() calls equals on it. model_level must not be
		 * null either, since the OK and level listeners dereference it.
		 */
		public Builder(Context context,Vector<MajorInfo> majorInfoVec,BaoMingShowInfo_New model_level,String tip_major) {
			this.context = context;
			this.majorInfoVec=majorInfoVec;
			this.model_level=model_level;
			this.tip_major=tip_major;
		}
		
		public void setCancel(boolean isCancel){
			this.isCancel = isCancel;
		}

		public Dialog_BaoMing_KaoJi create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			final Dialog_BaoMing_KaoJi dialog_kaoji = new Dialog_BaoMing_KaoJi(
					context, R.style.MyDialog);
			dialog_kaoji.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_baoming_kaoji, null);
			dialog_kaoji.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			
			WindowManager wm = ((Activity) context).getWindowManager();
			Display display = wm.getDefaultDisplay();
			WindowManager.LayoutParams lp = dialog_kaoji.getWindow().getAttributes();
			lp.width = display.getWidth() - MarketUtils.dip2px(context, 100);
			
			RelativeLayout layout_zhuanye = (RelativeLayout) layout.findViewById(R.id.layout_zhuanye);
			tv_zhuanye = (TextView) layout.findViewById(R.id.tv_zhuanye);
			RelativeLayout layout_level = (RelativeLayout) layout.findViewById(R.id.layout_level);
			tv_level = (TextView) layout.findViewById(R.id.tv_level);
			TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
			ImageView img_major = (ImageView) layout.findViewById(R.id.img_major);
			// With an empty tip, the icon keeps its layout default and gets no listener, so no
			// help is offered.
			if(!tip_major.equals("")){
				img_major.setImageResource(R.drawable.help);
				img_major.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Dialog_Model.Builder builder=new Dialog_Model.Builder(context);
						builder.setCancel(true);
						builder.setTitle("提示");
						builder.setMessage(tip_major);
						builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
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
					// Also guards against null, in case the major sub-builder returned no name.
					if(majorName==null || majorName.equals("")){
						Toast.makeText(context, "请选择专业", Toast.LENGTH_SHORT).show();
					}else{
						// "必填" in model_level.keyRequired makes the level mandatory; with any
						// other marker an empty level is broadcast as is.
						if(choise_level.equals("") && model_level.keyRequired.equals("必填")){
							Toast.makeText(context, "请选择报考等级", Toast.LENGTH_SHORT).show();
						}else{
							Intent intent=new Intent();
							intent.setAction("com.pelvivik.zelante.baoming_addkaoji");
							intent.setPackage(context.getPackageName());
							intent.putExtra("majorName", majorName);
							intent.putExtra("majorEnName", majorEnName);
							// May be an empty string when the level is optional and none was
							// picked.
							intent.putExtra("level", choise_level);
							context.sendBroadcast(intent);
							dialog_kaoji.dismiss();
						}
					}
				}
			});
			
			layout_zhuanye.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A fresh sub-builder is created on each tap, so earlier choices survive only
					// in majorName and majorEnName, not in the sub-dialog.
					final Dialog_BaoMing_ZhuanYe.Builder builder=new Dialog_BaoMing_ZhuanYe.Builder(context, majorInfoVec);
					builder.setCancel(true);
					builder.setMajorButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Read at confirm time and overwrites any earlier choice. The dialog
							// dismissed here is the sub-dialog, not this one.
							majorName=builder.getMajorName();
							majorEnName=builder.getMajorEnName();
							tv_zhuanye.setText(majorName);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			layout_level.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Options come from model_level.keyDefaults, so the level list always reflects
					// the model passed to the constructor.
					final Dialog_DanXuan.Builder builder=new Dialog_DanXuan.Builder(context, "" , model_level.keyDefaults,1);
					builder.setCancel(true);
					builder.setChoiseButton(new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Overwrites any previous level, and the label shows the newest choice
							// immediately.
							choise_level=builder.getChoiseContent();
							tv_level.setText(choise_level);
							dialog.dismiss();
						}
					});
					builder.create().show();
				}
			});
			
			// Completes setup before the dialog is returned. The caller must call show(), since
			// create() does not display it.
			dialog_kaoji.setContentView(layout);
			return dialog_kaoji;
		}
	}
	

}
