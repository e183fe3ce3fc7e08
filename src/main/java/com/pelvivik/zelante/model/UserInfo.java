/*
 * User profile holding token and secret strings alongside contact, location, avatar and major
 * fields.
 */
package com.pelvivik.zelante.model;

// 用户信息
public class UserInfo {
	public int id = 0;
	public String token;
	public String truename;
	public String registrant;
	public String email;
	public String mobile;
	public String country;
	public String province;
	public String city;
	public String avatar;
	public String major;
	public String secret;
}
