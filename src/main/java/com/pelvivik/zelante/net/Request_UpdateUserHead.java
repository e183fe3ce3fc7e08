/*
 * Builds the request that asks the member endpoint to change a user's avatar, and turns the reply
 * into a result packet. The base class's DealProcess first calls DoBeforeSendData, then posts the
 * body and passes the reply text to DoResponseData, which sets userInfo when the reply succeeds.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_UpdateUserHead extends RequsetBase {
	private String _token;
	private String _avatar;

	public UserInfo userInfo;

	public Request_UpdateUserHead(Context context, String token, String avatar) {
		super(context);
		this._token = token;
		this._avatar = avatar;
		// The base constructor has already set _url from resources, so the target is that URL
		// followed by this path.
		_url += "mobile/member.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		// A new object on every call keeps keys from an earlier send out of the body; DealProcess
		// sends this field, not the return value.
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("avatar", _avatar);
			_requestJson.put("action", "updateavatar");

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
			// Status 0 is the only success case, and userInfo is assigned only here; on any other
			// outcome it keeps its earlier value.
			case 0:
				JSONObject jsonObj = AndroidUtils.getJsonObject(res, "member");
				userInfo = JsonUtils.GetUserInfoByJson(jsonObj);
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
