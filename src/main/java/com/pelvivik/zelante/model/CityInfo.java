/*
 * City record whose provinceId is a string, unlike the int id.
 */
package com.pelvivik.zelante.model;

public class CityInfo {
	public int id = 0;
	public String name;
	public String code;
	public String provinceId;
}
