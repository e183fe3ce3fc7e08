/*
 * Province record tied to a country by the int countryId.
 */
package com.pelvivik.zelante.model;

public class ProvinceInfo {
	public int id = 0;
	public int countryId = 0;
	public String name;
	public String code;
}
