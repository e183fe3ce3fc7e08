/*
 * Submits a registration whose basicInfo JSON is built by the caller, using the same
 * addorupdatebaoming action as Request_BaoMing but the v1.1 endpoint and no follower, major or
 * program arrays. The caller's object is nested unchanged as args.basicInfo, next to the token and
 * action.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_BaoMing_New extends RequsetBase {

	private String _token;
	private JSONObject _basicInfo;

	public Request_BaoMing_New(Context context, String token,JSONObject basicInfo) {
		super(context);
		_token = token;
		_basicInfo= basicInfo;

		_url += "mobile/v1.1/baoming.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			JSONObject _args = new JSONObject();
			_args.put("basicInfo", _basicInfo);
			_requestJson.put("args", _args);
			_requestJson.put("action", "addorupdatebaoming");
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

			// Status 0 leaves the packet untouched, and no registration data is read back from the
			// reply.
			if (status == 0) {// good
				
			} else {
				ret.setIsError(true);
				ret.setResultCode("99");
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
