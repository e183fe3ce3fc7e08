/*
 * Requests the user's own activity records with action "myhuodong" on the information endpoint.
 * DoResponseData turns the "myhuodong" array of the reply into HuoDongInfo entries in
 * huoDongInfoVec and reports status through a ResultPacket.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request_MyHuoDong extends RequsetBase {

	public Vector<HuoDongInfo> huoDongInfoVec;
	private String _token;

	public Request_MyHuoDong(Context context, String token) {
		super(context);

		_token = token;
		_url = _url + "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			// Sent as given, with no check for a null or empty token.
			_requestJson.put("token", _token);
			_requestJson.put("action", "myhuodong");

		} catch (Exception ex) {
		}

		return _requestJson;

	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket result = new ResultPacket();
		// Reset before parsing, so callers read an empty vector rather than stale records when the
		// status is nonzero.
		huoDongInfoVec = new Vector<HuoDongInfo>();

		try {

			JSONObject jsonObject = new JSONObject(data);

			int errorCode = jsonObject.getInt("status");

			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(errorCode + "");
			} else {
				// 获取我的活动
				JSONArray huodonglist = AndroidUtils.getJsonArray(jsonObject, "myhuodong");
				for (int i = 0; i < huodonglist.length(); i++) {
					JSONObject subJsonObject = huodonglist.getJSONObject(i);
					HuoDongInfo model = JsonUtils.GetHuoDongInfoByJson(subJsonObject);
					huoDongInfoVec.add(model);
				}
			}

		} catch (Exception e) {
			// A failure on element k keeps elements 0 to k-1 in the vector while marking the
			// result as an error.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
