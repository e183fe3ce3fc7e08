/*
 * Sends only the token to the push endpoint, with no action key, and reports whether the reply
 * status was 0. No data is read from a successful reply.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

/**
 * 发送测试push
 */
public class Request_Test extends RequsetBase {

	private String _token;

	/**
	 * 构建请求
	 */
	public Request_Test(Context context, String token) {
		super(context);
		_token = token;
		_url += "mobile/push.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			// Unlike the other requests here, no "action" field is added. The body is just the
			// token.
			_requestJson.put("token", _token);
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
			// A non-zero status is reported as code "99" with that status as the description.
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
