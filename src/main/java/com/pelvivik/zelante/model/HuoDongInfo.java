/*
 * Record with int flags such as isOnlinePay, isOpen and isAttention, plus title, start, end and
 * apply-end dates held as strings, banner and contents.
 */
package com.pelvivik.zelante.model;

public class HuoDongInfo {
	public int id = 0;
	public int isOnlinePay = 0;
	public int isOpen = 0;
	public int doEdit = 0;
	public int modelType = 0;
	public int isAttention = 0;
	public String title;
	public String startDate;
	public String endDate;
	public String banner;
	public String contents;
	public String startDomTxt;
	public String endDomTxt;
	public String applyEndDate;
	public String shenhe;
	public String streamline;
}
