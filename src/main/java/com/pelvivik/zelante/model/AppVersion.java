/*
 * Plain holder for a version check result, filled by Request_CheckVersion.
 */
package com.pelvivik.zelante.model;

public class AppVersion {
	public String versionCanUse;		// 该版本是否能使用
	public String newVersion;			// 最新的版本，如：1.2
	public String verMessage;	// 版本描述
	public String downloadURL;		// 版本下载地址
}
