/*
 * Requests the popular FaXian list from the find-info endpoint with action "getpopularlist". The
 * "ArtList" array of a successful reply is parsed into FaXianInfo entries in faxianInfoVec, and
 * status is reported through a ResultPacket.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request_QueryFaXian_ReMen extends RequsetBase {

	public Vector<FaXianInfo> faxianInfoVec;
	private String _token;

	public Request_QueryFaXian_ReMen(Context context, String token) {
		super(context);

		_token = token;
		_url = _url + "mobile/findinfo.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			// The token is optional: it is added only when non-null and non-empty.
			if (_token != null && !_token.equals("")) {
				_requestJson.put("token", _token);
			}
			_requestJson.put("action", "getpopularlist");

		} catch (Exception ex) {
		}

		return _requestJson;

	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket result = new ResultPacket();
		// Reset before parsing, so after an error the vector is empty, or partly filled if an
		// element fails midway.
		faxianInfoVec = new Vector<FaXianInfo>();

		try {

			JSONObject jsonObject = new JSONObject(data);

			int errorCode = jsonObject.getInt("status");

			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				// A nonzero status becomes result code "99" with the number as text, for example
				// "5"; the array is not read.
				result.setDescription(errorCode + "");
			} else {
				// Entries keep the server's array order.
				JSONArray ArtList = AndroidUtils.getJsonArray(jsonObject, "ArtList");
				for (int i = 0; i < ArtList.length(); i++) {
					JSONObject subJsonObject = ArtList.getJSONObject(i);
					FaXianInfo model = JsonUtils.GetFaXianInfoByJson(subJsonObject);
					faxianInfoVec.add(model);
				}
			}

		} catch (Exception e) {
			// Every exception shares the "ConnectException" description, so callers cannot tell a
			// parse error from a bad element.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
