/*
 * Changes the signed-in member's password by posting token, old password and new password to the
 * member endpoint with action "updatememberpwd". The reply is checked only for status 0.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

/**
 * 修改密码
 */
public class Request_UpdatePwd extends RequsetBase {

	private String _token;
	private String _oldpwd;
	private String _pwd;

	/**
	 * 构建请求
	 */
	public Request_UpdatePwd(Context context, String token,String oldpwd,String pwd) {
		super(context);
		_token = token;
		_oldpwd = oldpwd;
		_pwd = pwd;
		_url += "mobile/member.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			// Both passwords are sent exactly as passed in. No comparison or validation happens on
			// this side.
			_requestJson.put("oldpwd", _oldpwd);
			_requestJson.put("pwd", _pwd);
			_requestJson.put("action", "updatememberpwd");
		} catch (Exception ex) {
		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String json) {
		ResultPacket result = new ResultPacket();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			// Any non-zero status, such as one for a wrong old password, is surfaced only as its
			// number in the description, with code "99".
			if(status!=0){
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(status+"");
			}


		} catch (Exception ex) {
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}
		return result;
	}
}
