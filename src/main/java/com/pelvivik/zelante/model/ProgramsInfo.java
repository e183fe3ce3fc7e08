/*
 * Serializable program entry; Request_BaoMing sends its ids, zuopin names and programs, and never
 * sends level, banzou or the major and combined name fields.
 */
package com.pelvivik.zelante.model;

import java.io.Serializable;

public class ProgramsInfo implements Serializable{
	public int memberId = 0;
	public int huodongId = 0;
	public int zuopinGroupId = 0;
	public String zuopinCnName;
	public String zuopinEnName;
	public String programs;
	public String majorCnName;
	public String majorEnName;
	public String level;		// 级别
	public String banzou;
	public String majorAllName;//专业名字
	public String zuopinAllName;//作品名字
}
