/*
 * Fetches one FaXianInfo record by article id from the find-info endpoint with action
 * "getarticledetail". The "article" object of a successful reply is parsed into the public model
 * field.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_QueryFaXianDetail extends RequsetBase {

	/**
	 * Assigned only when the status is zero; on a fresh instance it stays null after any error.
	 */
	public FaXianInfo model;
	
	private String _token;
	private int _artid;

	public Request_QueryFaXianDetail(Context context, String token, int artid) {
		super(context);

		_token = token;
		_artid = artid;
		_url = _url + "mobile/findinfo.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			if (_token != null && !_token.equals("")) {
				_requestJson.put("token", _token);
			}
			// The id is sent as a JSON number, with or without the optional token.
			_requestJson.put("artid", _artid);
			_requestJson.put("action", "getarticledetail");

		} catch (Exception ex) {
		}

		return _requestJson;

	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket result = new ResultPacket();
		
		try {

			JSONObject jsonObject = new JSONObject(data);

			int errorCode = jsonObject.getInt("status");

			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(errorCode + "");
			} else {

				// The record comes from a single "article" object, not an array. What happens when
				// that key is absent depends on AndroidUtils.getJsonObject and
				// GetFaXianInfoByJson.
				JSONObject article = AndroidUtils
						.getJsonObject(jsonObject, "article");

				model = JsonUtils.GetFaXianInfoByJson(article);
			}

		} catch (Exception e) {
			// Any exception is reported as "ConnectException" with result code "99".
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
