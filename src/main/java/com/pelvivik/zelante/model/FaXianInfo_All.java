/*
 * Groups a type string with vectors of ads, HuoDongInfo entries and FaXianInfo items.
 */
package com.pelvivik.zelante.model;

import java.io.Serializable;
import java.util.Vector;

public class FaXianInfo_All implements Serializable {
	public String type;
	public Vector<FaXianInfo_Ad>faxianInfo_AdVec;
	public Vector<HuoDongInfo>huodongInfoVec;
	public Vector<FaXianInfo>faxianInfoVec;
}
