/*
 * Plain record with id, class name, title, contents and date.
 */
package com.pelvivik.zelante.model;

public class MyInfoCenter {
	public int id = 0;
	public String className;
	public String title;
	public String contents;
	public String pubDate;
}
