/*
 * Sends the cancelbaoming action for one huodongId to the v1.1 registration endpoint and maps the
 * reply's status to a ResultPacket. The constructor stores token and id and appends the path to
 * the inherited _url; DoBeforeSendData then builds a flat object of token, huodongId and action.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_BaoMing_Cancel extends RequsetBase {

	private String _token;
	private int _huodongId;

	public Request_BaoMing_Cancel(Context context, String token, int huodongId) {
		super(context);
		_token = token;
		_huodongId = huodongId;

		_url += "mobile/v1.1/baoming.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("huodongId", _huodongId);

			_requestJson.put("action", "cancelbaoming");
		} catch (Exception e) {

		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket ret = new ResultPacket();
		try {
			JSONObject js = new JSONObject(data);
			int status = js.getInt("status");

			if (status == 0) {// good
			} else {
				ret.setIsError(true);
				ret.setResultCode("99");
				// Non-zero status gives code 99 with the status number as description, e.g. 7
				// gives "7".
				ret.setDescription(status + "");
			}
		} catch (Exception ex) {

			ret.setIsError(true);
			ret.setResultCode("99");
			ret.setDescription("ConnectException");
		}
		return ret;
	}

}
