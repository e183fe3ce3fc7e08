package com.pelvivik.zelante.model;

import java.io.Serializable;

/**
 * One int per registration field of an activity.
 */
public class BaoMingShowInfo implements Serializable{
	public int id = 0;
	public int huodongId = 0;
	public int schoolShow = 0;	// 所在学校
	public int enNameShow = 0;	// 英文名
	public int certificateTypeShow = 0;	// 证件类型
	public int certificateNoShow = 0;	// 证件号码
	/**
	 * Fields without an initializer still start at 0, as all int fields do.
	 */
	public int sexShow;	// 性别
	public int birthdayShow;	// 生日
	public int areaCodeShow;	// 赛区代码
	public int phoneTeacherShow = 0;	// 老师电话
	public int regionShow;	// 地区
	public int teacherShow = 0;	// 老师
	public int ageGroupShow = 0;	// 年龄组
	public int programsShow;	// 曲目
	public int spectatorShow = 0;	// 随行人员
	public int accompanimentShow;	// 是否需要伴奏
	public int photoShow = 0;	// 证件照片
	public int addressShow = 0;	// 地址
	public int spectatorNumberrShow = 0;	// 观众人数
	public int characteristicShow = 0;	// 特征
	public int majorShow;	// 专业
}
