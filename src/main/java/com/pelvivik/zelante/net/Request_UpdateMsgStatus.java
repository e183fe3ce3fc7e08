/*
 * Updates a notice's status by posting token and noticeId to the myinformation endpoint with
 * action "updatemessagestatus". The reply status alone decides success. Failures and unparsable
 * replies are both reported as code "99" in the returned ResultPacket.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

/**
 * 更新消息状态
 */
public class Request_UpdateMsgStatus extends RequsetBase {
	private String _token;

	/**
	 * The notice identifier, sent under the camel-case key "noticeId".
	 */
	private int _noticeId;

	/**
	 * 构建请求
	 */
	public Request_UpdateMsgStatus(Context context, String token, int noticeId) {
		super(context);
		_token = token;
		_noticeId = noticeId;
		_url += "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			// Unlike the other requests in this package, this key is camel-case. The server
			// receives it exactly as written here.
			_requestJson.put("noticeId", _noticeId);
			_requestJson.put("action", "updatemessagestatus");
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
			// A non-zero status becomes the description, for example "2" for status 2.
			if (status != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(status + "");
			}
		} catch (Exception ex) {
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}
		return result;
	}
}
