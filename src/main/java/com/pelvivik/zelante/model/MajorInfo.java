/*
 * Serializable major entry; each becomes one arrMajor element in Request_BaoMing.
 */
package com.pelvivik.zelante.model;

import java.io.Serializable;

public class MajorInfo implements Serializable{
	public int memberId = 0;
	public int huodongId = 0;
	public int majorId = 0;
	public String majorCnName;
	public String majorEnName;
}
