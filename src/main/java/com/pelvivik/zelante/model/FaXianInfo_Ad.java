/*
 * Serializable ad entry with position and article ids, a sort value, link URL, content type and
 * banner.
 */
package com.pelvivik.zelante.model;

import java.io.Serializable;

public class FaXianInfo_Ad implements Serializable {
	public int id = 0;//广告id
	public int positionId = 0;//广告位id
	public int articleId = 0;
	public int adSort = 0;
	
	public String title;
	public String urlLink;
	public String articleName;
	public String contentType;
	public String otherCode;
	public String banner;
}
