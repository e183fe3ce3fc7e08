/*
 * Notice record; hasRead is an int flag and pubDate a string.
 */
package com.pelvivik.zelante.model;

public class NoticeInfo {
	public int id = 0;
	public int memberId = 0;
	public int hasRead = 0;
	public String types;
	public String contents;
	public String title;
	public String pubDate;
}
