/*
 * Plain string holder with a name, content and picture URL, each also present in left and right
 * variants.
 */
package com.pelvivik.zelante.model;

public class BaoMingInfo_1 {
	public String name;	// 中文名
	public String content;	// 内容
	public String content_left;
	public String content_right;
	public String name_left;
	public String name_right;
	public String pic_url;
	public String pic_url_left;
	public String pic_url_right;
	public String enName;		// 英文名
}
