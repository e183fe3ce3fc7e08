/*
 * Resets a password by posting the mobile number, the code and the new password to the member
 * endpoint with action "forgetpwd". The reply is checked only for status 0. Nothing else is read
 * from it.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

/**
 * 重置密码
 */
public class Request_ReSetPwd extends RequsetBase {

	private String _mobile;
	private String _code;
	private String _pwd;

	/**
	 * 构建请求
	 */
	public Request_ReSetPwd(Context context, String mobile,String code,String pwd) {
		super(context);
		_mobile = mobile;
		_code = code;
		_pwd = pwd;
		_url += "mobile/member.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			// All three values are put as given. None of them is checked for null or emptiness
			// before sending.
			_requestJson.put("mobile", _mobile);
			_requestJson.put("code", _code);
			_requestJson.put("pwd", _pwd);
			// The same member endpoint serves the password change request, and the action value is
			// what tells the two apart.
			_requestJson.put("action", "forgetpwd");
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
			// Success is just status 0. Any other value becomes code "99" with the status as
			// description.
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
