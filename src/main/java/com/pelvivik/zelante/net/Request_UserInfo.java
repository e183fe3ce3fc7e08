/*
 * Fetches the newest member record for a session token and reports the outcome as a result packet.
 * DoBeforeSendData sends only the token and the action name. DoResponseData maps status 0 to a
 * filled userInfo, status 10002 to error code "98", and any other status or unreadable reply to
 * code "99", so callers can tell the 10002 case apart.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_UserInfo extends RequsetBase {
	private String _token;

	public UserInfo userInfo;

	public Request_UserInfo(Context context, String token) {
		super(context);
		this._token = token;
		_url += "mobile/member.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("action", "getnewestmember");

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
			// Differs from the default branch only in its result code; the description is still
			// the raw status, "10002".
			case 10002:
				packet.setIsError(true);
				packet.setResultCode("98");
				packet.setDescription(status+"");
				break;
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
