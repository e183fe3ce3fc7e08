/*
 * Fetches one HuoDongInfo record by id from the v1.1 baoming endpoint with action "getdetailinfo".
 * The reply's "detail" object is parsed into the public model field, and status is reported
 * through a ResultPacket.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_QueryHuoDongDetail extends RequsetBase {

	/**
	 * Assigned only on a zero status; it stays null on a fresh instance after any error.
	 */
	public HuoDongInfo model;
	
	private String _token;
	private int _huodongId;

	public Request_QueryHuoDongDetail(Context context, String token, int huodongId) {
		super(context);

		_token = token;
		_huodongId = huodongId;
		// Uses the v1.1 path, unlike the list request for the same records.
		_url = _url + "mobile/v1.1/baoming.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			if (_token != null && !_token.equals("")) {
				_requestJson.put("token", _token);
			}
			// The id is sent as a JSON number, together with the optional token.
			_requestJson.put("huodongId", _huodongId);
			_requestJson.put("action", "getdetailinfo");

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
				// The record is read from a single "detail" object rather than an array.
				JSONObject detail = AndroidUtils
						.getJsonObject(jsonObject, "detail");

				model = JsonUtils.GetHuoDongInfoByJson(detail);
			}

		} catch (Exception e) {
			// Any exception is reported as "ConnectException" with code "99", and model is left
			// unchanged.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
