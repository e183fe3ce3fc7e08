package com.pelvivik.zelante.model;

import java.io.Serializable;
import java.util.Vector;

/**
 * Registration record that Request_BaoMing sends as basic fields plus three lists.
 */
public class BaoMingInfo implements Serializable{
	public int id = 0;
	public int memberId = 0;
	public int huodongId = 0;
	public String cnName;	// 中文名
	public String enName;		// 英文名
	public String certificateType;		// 证件类型
	public String certificateNo;	// 证件编号
	public String sex;	// 性别
	public String birthday;	// 生日
	public String country;	// 国家
	public String province;	// 省份
	public String city;	// 城市
	public String address;	// 地址
	public String mobile;	// 手机
	public String email;	// 邮箱
	public String school;	// 所在学校
	public String ageGroup;	// 年龄组
	public String teacher;	// 老师姓名
	public String phoneTeacher;	// 主管老师电话
	public int spectatorNumber = 0;	// 随行人数
	public String accompaniment;	// 是否需要伴奏
	public String areaCode;	// 赛区代码
	public String photo;	// 照片
	/**
	 * These three fields, and those after the lists, are never put into the request by
	 * Request_BaoMing.
	 */
	public String time;	// 注册时间
	public String shenhe;	// 审核状态
	public String falseReason;	// 未通过原因
	
	/**
	 * Request_BaoMing calls size() on all three lists, so each must be non-null before sending.
	 */
	public Vector<FollowUser>followUserVec;// 学生随行
	public Vector<MajorInfo>majorInfoVec;// 报名专业
	public Vector<ProgramsInfo>programsInfoVec;//有序节目单
	
	public String gameNo;	// 比赛编号
	public String date;	// 开始时间
	public String hall;	// 比赛厅
	public String stroke;
	public String awards;	// 作品   荣誉
	public String fraction;	// 分数
}
