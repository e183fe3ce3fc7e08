/*
 * Marks an article as looked at by posting token and artid to the myinformation endpoint with
 * action "updatearticlelook". DoResponseData checks only that the reply status is 0. Otherwise it
 * fills the ResultPacket with code "99" and either the status or "ConnectException".
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

/**
 * 更新文章查看状态
 */
public class Request_UpdateArticleLook extends RequsetBase {

	private String _token;
	private int _artid;

	/**
	 * 构建请求
	 */
	public Request_UpdateArticleLook(Context context, String token, int artid) {
		super(context);
		_token = token;
		_artid = artid;
		// It shares this endpoint with the information-center, notice and message-status requests.
		_url += "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			// artid is an int, so it goes into the body as a JSON number.
			_requestJson.put("artid", _artid);

			_requestJson.put("action", "updatearticlelook");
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
			// Nothing besides status is read from the reply.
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
