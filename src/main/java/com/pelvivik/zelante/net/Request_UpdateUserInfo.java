/*
 * Sends a user's edited profile fields to the member endpoint and reads back the stored member
 * record. The caller supplies a token and a UserInfo whose fields are copied into the body when
 * DealProcess runs. Afterwards model holds the parsed reply only if the server answered with
 * status 0. The returned packet marks every other outcome as an error.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_UpdateUserInfo extends RequsetBase {
	private UserInfo _userInfo;
	private String _token;

	/**
	 * Parsed member from the reply, kept apart from _userInfo, which holds the values that were
	 * sent.
	 */
	public UserInfo model;

	public Request_UpdateUserInfo(Context context, String token, UserInfo userInfo) {
		super(context);
		this._token = token;
		this._userInfo = userInfo;
		_url += "mobile/member.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			// If _userInfo is null, the exception is caught below and the body keeps only the
			// token, with no "action" key.
			_requestJson.put("id", _userInfo.id);			
			_requestJson.put("truename", _userInfo.truename);
			_requestJson.put("email", _userInfo.email);
			_requestJson.put("country", _userInfo.country);
			_requestJson.put("province", _userInfo.province);
			_requestJson.put("city", _userInfo.city);
			_requestJson.put("major", _userInfo.major);
			_requestJson.put("action", "updatemember");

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
				model = JsonUtils.GetUserInfoByJson(jsonObj);
				break;
			// For example, a status of 3 gives an error packet with code "99" and description "3",
			// and model is not assigned.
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
