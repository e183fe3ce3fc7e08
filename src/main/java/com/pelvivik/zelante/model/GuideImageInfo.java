/*
 * Guide image record with sort order, show flags and image URL.
 */
package com.pelvivik.zelante.model;

public class GuideImageInfo {
	public int id = 0;
	public int showSorting= 0;
	public String always_show;
	public String first_show;
	public String name;
	public String imgurl;
}
