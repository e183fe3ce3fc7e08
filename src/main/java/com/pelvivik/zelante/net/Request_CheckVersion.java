/*
 * Queries the appVersion endpoint with the checkAppVersion action and copies the reply's
 * appversion object into the public appVersion field. DoResponseData creates a fresh AppVersion on
 * every call, then fills its four strings only on status 0.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.AppVersion;
import com.pelvivik.zelante.utils.AndroidUtils;

import org.json.JSONObject;

public class Request_CheckVersion extends RequsetBase {

	private String _token;
	public AppVersion appVersion;

	/**
	 * 检查应用版本
	 * 
	 * @param context
	 */
	public Request_CheckVersion(Context context, String token) {
		super(context);
		_token = token;				

		_url += "mobile/appVersion.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();
		try {
			_requestJson.put("action", "checkAppVersion");
		} catch (Exception e) {

		}

		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket ret = new ResultPacket();
		// Created before the try, so appVersion is non-null even after an error, with its fields
		// left null.
		appVersion = new AppVersion();
		try {
			JSONObject js = new JSONObject(data);
			int status = js.getInt("status");

			if (status == 0) {
									
				JSONObject appversion = AndroidUtils.getJsonObject(js, "appversion");
				// "是" is passed as the third argument for canUse; the other three keys get empty
				// strings.
				appVersion.versionCanUse = AndroidUtils.getJsonString(appversion, "canUse", "是");
				appVersion.newVersion = AndroidUtils.getJsonString(appversion, "newVersion", "");
				appVersion.verMessage = AndroidUtils.getJsonString(appversion, "versionMessage", "");
				appVersion.downloadURL = AndroidUtils.getJsonString(appversion, "downloadUrl", "");
			} else {
				ret.setIsError(true);
				ret.setResultCode("99");
				// Unlike the other requests, the description here is the reply's error text rather
				// than the status number.
				ret.setDescription(AndroidUtils.getJsonString(js, "error", ""));
			}
		} catch (Exception ex) {
			ret.setIsError(true);
			ret.setResultCode("99");
			ret.setDescription("ConnectException");
		}
		return ret;
	}

}
