/*
 * Asks the v1.1 registration endpoint, with the whetherExists action, about one huodongId and
 * encodes the answer in the ResultPacket's result code. The constructor stores token and id and
 * appends the path to the inherited _url; DoBeforeSendData sends token, huodongId and action.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_CheckBaoMing extends RequsetBase {

	private String _token;
	private int _huodongId;

	public Request_CheckBaoMing(Context context, String token, int huodongId) {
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

			_requestJson.put("action", "whetherExists");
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
				// Status 20012 alone gets code 98; every other non-zero status gets 99, e.g.
				// status 5 gives code 99 with description "5".
				if(status == 20012){
					ret.setIsError(true);
					ret.setResultCode("98");
					ret.setDescription(status + "");
				}else{
					ret.setIsError(true);
					ret.setResultCode("99");
					ret.setDescription(status + "");
				}
			}
		} catch (Exception ex) {

			ret.setIsError(true);
			ret.setResultCode("99");
			ret.setDescription("ConnectException");
		}
		return ret;
	}

}
