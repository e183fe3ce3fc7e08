/*
 * Registers a new member from a mobile number, a code and a password, and parses the created
 * member from the reply. The constructor's values and the public _registrant are copied into the
 * body only when DealProcess runs. _registrant must therefore be set before that call to reach the
 * server. On status 0, userInfo receives the parsed member.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_UserReg extends RequsetBase {
	private String _mobile;
	private String _code;
	private String _pwd;
	/**
	 * Defaults to an empty string, so the "registrant" key is present in every body even when no
	 * registrant is set.
	 */
	public String _registrant = "";

	public UserInfo userInfo;

	public Request_UserReg(Context context, String mobile, String code, String pwd) {
		super(context);
		this._mobile = mobile;
		this._code = code;
		this._pwd = pwd;
		_url += "mobile/member.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("mobile", _mobile);
			_requestJson.put("code", _code);
			_requestJson.put("pwd", _pwd);
			_requestJson.put("registrant", _registrant);
			_requestJson.put("action", "regmember");

		} catch (Exception ex) {

		}
		return _requestJson;
	}
	
	@Override
	public ResultPacket DoResponseData(String responseData) {
		ResultPacket packet = new ResultPacket();
		try {
			JSONObject res = new JSONObject(responseData);
			int status = res.getInt("status");
			switch (status) {
			case 0:
				JSONObject jsonObj = AndroidUtils.getJsonObject(res, "member");
				userInfo = JsonUtils.GetUserInfoByJson(jsonObj);
				break;
			// Any non-zero status, for example 5, gives code "99" and description "5", and
			// userInfo stays unassigned.
			default:
				packet.setIsError(true);
				packet.setResultCode("99");
				packet.setDescription(status+"");
				break;
			}
		} catch (Exception e) {
			packet.setIsError(true);
			packet.setResultCode("99");
			packet.setDescription("ConnectException");
		}

		return packet;
	}
}
