/*
 * Sends the token, a notice id and action "noticefordelete" to the information endpoint. Success
 * or failure is reported only through the returned ResultPacket; nothing else from the reply is
 * kept.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_NoticeForDelete extends RequsetBase {

	private String _token;
	private int _noticeId;

	public Request_NoticeForDelete(Context context, String token, int noticeId) {
		super(context);

		_token = token;
		_noticeId = noticeId;

		_url = _url + "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			_requestJson.put("token", _token);
			// The id goes out as a JSON number, not a string.
			_requestJson.put("noticeId", _noticeId);
			_requestJson.put("action", "noticefordelete");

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

			// Only the status is read. Zero leaves the ResultPacket as constructed, and any other
			// value becomes result code "99" with the status as its description.
			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(errorCode + "");
			}

		} catch (Exception e) {
			// Unparseable text or a missing "status" is reported with description
			// "ConnectException".
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
