/*
 * Builds a themed multi-select dialog with one inflated item row per MajorInfo, each row toggling
 * a check image. An OK button broadcasts every checked majorId as one comma-separated string and
 * closes the dialog. Selection state lives in the Builder's choiseHashMap, keyed by the id as a
 * string, with 0 for unchecked and 1 for checked. create() seeds the map, the row listeners flip
 * its values and the OK listener reads them. Receivers listen for
 * com.pelvivik.zelante.choisezhuanye_fx and read the "content" extra.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.utils.MarketUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * 选择专业的发掘  dialog
 * 
 */
public class Dialog_ChoiseZhuanYe_FX extends Dialog {

	public Dialog_ChoiseZhuanYe_FX(Context context) {
		super(context);
	}

	public Dialog_ChoiseZhuanYe_FX(Context context, int theme) {
		super(context, theme);
	}

	public static class Builder {
		Context context;
		private boolean isCancel = true;
		private Vector<MajorInfo> majorInfoVec;
		/**
		 * Belongs to the Builder, not the dialog, so calling create() twice on one Builder shares
		 * and reseeds the same map. Items with equal majorId share one entry and therefore one
		 * checked state.
		 */
		HashMap<String, Integer> choiseHashMap = new HashMap<String, Integer>();

		public Builder(Context context, Vector<MajorInfo> majorInfoVec) {
			this.context = context;
			this.majorInfoVec = majorInfoVec;
		}

		/**
		 * 设置返回键或者点击屏幕外不消失
		 * 
		 * @param isCancel
		 *            false代表不消失
		 */
		public void setCancel(boolean isCancel) {
			this.isCancel = isCancel;
		}

		/**
		 * The Context must be an Activity for the WindowManager cast. Every row starts unchecked,
		 * because each id is set to 0 as its row is built.
		 */
		public Dialog_ChoiseZhuanYe_FX create() {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// instantiate the dialog with the custom Theme
			final Dialog_ChoiseZhuanYe_FX dialog = new Dialog_ChoiseZhuanYe_FX(context, R.style.MyDialog);
			dialog.setCancelable(isCancel);
			View layout = inflater.inflate(R.layout.dialog_choisezhuanye_fx, null);
			dialog.addContentView(layout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

			// 设置宽高
			WindowManager wm = ((Activity) context).getWindowManager();
			Display d = wm.getDefaultDisplay();

			android.view.WindowManager.LayoutParams p = dialog.getWindow()
					.getAttributes(); // 获取对话框当前的参数值
			p.width = d.getWidth() - MarketUtils.dip2px(context, 100); // 设置dialog宽度为屏幕宽度减去100dp
			p.height = MarketUtils.dip2px(context, 350); // 设置dialog高度为350dp

			LinearLayout layout_content = (LinearLayout) layout
					.findViewById(R.id.layout_content);
			TextView tv_ok = (TextView) layout.findViewById(R.id.tv_ok);
			for (int i = 0; i < majorInfoVec.size(); i++) {
				final MajorInfo model = majorInfoVec.get(i);
				View view = LayoutInflater.from(context).inflate(R.layout.item_choisezhuanye, null);
				TextView tv_name = (TextView) view.findViewById(R.id.tv_name);
				final ImageView img_choise = (ImageView) view.findViewById(R.id.img_choise);
				// The image's tag carries the id string, which the click listener uses as the map
				// key.
				img_choise.setTag(String.valueOf(model.majorId));
				final LinearLayout layout_item = (LinearLayout) view.findViewById(R.id.layout_item);
				tv_name.setText(model.majorCnName);
				layout_content.addView(view);
				
				// Seeding each key with 0 here means get() in the row listener always finds an
				// Integer to unbox.
				choiseHashMap.put(String.valueOf(model.majorId), 0);
				
				layout_item.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String tag = String.valueOf(img_choise.getTag());
						// Toggles the entry between 0 and 1 and swaps the check image to match, so
						// two taps return a row to unchecked.
						if (choiseHashMap.get(tag) == 0) {
							choiseHashMap.put(tag, 1);
							img_choise.setImageResource(R.drawable.filter_item_check_activity);
						}else {
							choiseHashMap.put(tag, 0);
							img_choise.setImageResource(R.drawable.filter_item_check_normal);
						}
					}
				});
			}
			
			tv_ok.setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Builds the result by appending each checked key plus a comma. The string
					// keeps a trailing comma and is empty when nothing is checked. For example,
					// ids 3 and 7 checked give "3,7," or "7,3,", since HashMap iteration order is
					// not defined.
					String content = "";
					Iterator it = choiseHashMap.entrySet().iterator();
					while (it.hasNext()) {
						Map.Entry en = (Map.Entry) it.next();
						String key = String.valueOf(en.getKey());
						// Values are only ever the Integers 0 or 1, so the string round trip
						// yields the same int.
						int value = Integer.parseInt(String.valueOf(en.getValue()));
						if (value == 1) {
							content += key+",";
						}
					}
					
					Intent intent = new Intent();
					intent.setAction("com.pelvivik.zelante.choisezhuanye_fx");
					intent.putExtra("content", content);
					context.sendBroadcast(intent);

					dialog.dismiss();
				}
			});

			dialog.setContentView(layout);
			return dialog;
		}

	}
}
