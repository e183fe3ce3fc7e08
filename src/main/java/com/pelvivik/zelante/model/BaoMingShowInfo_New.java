/*
 * Pairs the string attributes of one form field (display names, type, data type, required, show,
 * sort, defaults, info show) with the TextView, EditText and LinearLayout references and the
 * content, pic_url and duoxuanVec values kept for that field. keySort and the flag attributes such
 * as keyRequired and keyShow are held as strings, not numbers.
 */
package com.pelvivik.zelante.model;

import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.Serializable;
import java.util.Vector;

public class BaoMingShowInfo_New implements Serializable{
	public String keyCnName;	// 字段列表显示名字
	public String keyEnName;	// 字段key英文别名
	public String keyType;		// 字段规则处理类型
	public String keyDataType;	// 字段数据类型
	public String keyRequired; 	// 是否必填
	public String keyDescription;	// 说明
	public String keyShow; 		// 是否显示
	public String keySort; 		// 排序号
	public String keyDefaults; 	// 默认选择
	public String keyInfoShow; 	// 前台信息报名填写显示
	public String keyDomTxt;		// 字段文本显示名字
	
	public TextView tv_photo;
	public TextView tv_photo_choise;
	public EditText editText_wenben;
	public TextView tv_content;
	public String content;
	public String pic_url;
	public LinearLayout layout_duoxuan;
	public Vector<String>duoxuanVec;		// 多选字符串分割得到的
	
}
