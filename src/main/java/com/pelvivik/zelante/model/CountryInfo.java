/*
 * Plain country record: int id, Chinese name and country code.
 */
package com.pelvivik.zelante.model;

public class CountryInfo {
	public int id = 0;
	public String chinese_name;
	public String country_code;
}
