/*
 * Requests the full HuoDong list from the baoming endpoint without the v1.1 path, using action
 * "getallinfolist". The "huodonglist" array of a successful reply is parsed into HuoDongInfo
 * entries in huoDongInfoVec.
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

public class Request_QueryHuoDong extends RequsetBase {

	public Vector<HuoDongInfo> huoDongInfoVec;
	private String _token;

	public Request_QueryHuoDong(Context context, String token) {
		super(context);

		_token = token;
		// This path has no v1.1 segment, unlike the detail request for the same kind of record.
		_url = _url + "mobile/baoming.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			// The token is included only when it is non-null and non-empty.
			if (_token != null && !_token.equals("")) {
				_requestJson.put("token", _token);
			}
			_requestJson.put("action", "getallinfolist");

		} catch (Exception ex) {
		}

		return _requestJson;

	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket result = new ResultPacket();
		// Recreated on every call before parsing, so it is empty after a nonzero status.
		huoDongInfoVec = new Vector<HuoDongInfo>();

		try {

			JSONObject jsonObject = new JSONObject(data);

			int errorCode = jsonObject.getInt("status");

			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(errorCode + "");
			} else {
				// The array key here is "huodonglist", while the My requests read "myhuodong".
				JSONArray huodonglist = AndroidUtils.getJsonArray(jsonObject, "huodonglist");
				for (int i = 0; i < huodonglist.length(); i++) {
					JSONObject subJsonObject = huodonglist.getJSONObject(i);
					HuoDongInfo model = JsonUtils.GetHuoDongInfoByJson(subJsonObject);
					huoDongInfoVec.add(model);
				}
			}

		} catch (Exception e) {
			// A failure on one element keeps the earlier entries and reports "ConnectException"
			// with code "99".
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
