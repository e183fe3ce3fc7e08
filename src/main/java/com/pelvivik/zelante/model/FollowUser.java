/*
 * Serializable record of one accompanying person, sent in Request_BaoMing's arrFollowUser array.
 */
package com.pelvivik.zelante.model;

import java.io.Serializable;

// 随行人员相关
public class FollowUser implements Serializable{
	public int memberId = 0;
	public int huodongId = 0;
	public String name;	// 随行人员名字
	public String idNo;	// 随行人员身份证
	public String sex;	// 性别
}
