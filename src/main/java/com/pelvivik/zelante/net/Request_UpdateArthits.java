/*
 * Posts token and artid to the findinfo endpoint with action "updatearthits". The reply is used
 * only to decide success, which is status 0, or failure, which gives code "99". It differs from
 * Request_UpdateArthits_ZX only in the endpoint path.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

/**
 * 更新阅读数
 */
public class Request_UpdateArthits extends RequsetBase {

	private String _token;
	private int _artid;

	/**
	 * 构建请求
	 */
	public Request_UpdateArthits(Context context, String token, int artid) {
		super(context);
		_token = token;
		_artid = artid;
		// The endpoint here is findinfo. The same action string sent to the article endpoint is
		// handled by the _ZX variant.
		_url += "mobile/findinfo.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("artid", _artid);
			_requestJson.put("action", "updatearthits");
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
			// Nothing else is read from the reply. Malformed JSON or a missing status falls
			// through to the catch block below.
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
