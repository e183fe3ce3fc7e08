/*
 * Serializable content item with int status, top and collection flags, text fields, and
 * contents_delHtml kept beside the raw contents.
 */
package com.pelvivik.zelante.model;

import java.io.Serializable;

public class FaXianInfo implements Serializable{
	public int id = 0;
	public int classId = 0;
	public int status = 0;
	public int globalTop = 0;
	public int classTop = 0;
	public int isCollection = 0;		// 是否已经收藏
	public int isPageShow = 0;		// 是否分页显示
	public String title;
	public String contents;
	public String pubDate;
	public String coverImage;
	
	public String contents_delHtml;
}
