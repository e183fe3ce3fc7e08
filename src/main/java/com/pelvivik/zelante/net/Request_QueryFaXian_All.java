/*
 * Fetches all FaXian sections with action "getallartlist" and turns the reply into an ordered list
 * of FaXian_All groups. The arrays ArtList1, ArtList2, AdvList3 and ArtList4 are parsed in that
 * order, each into its own vector. A group tagged with the array's key is appended only when that
 * vector is non-empty. Three groups carry FaXianInfo items in faxianInfoVec, while the AdvList3
 * group carries FaXianInfo_Ad items in faxianInfo_AdVec.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.FaXianInfo_Ad;
import com.pelvivik.zelante.model.FaXianInfo_All;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request_QueryFaXian_All extends RequsetBase {

	/**
	 * Holds zero to four groups in array order, with empty arrays skipped. For example, if only
	 * ArtList2 and AdvList3 have items, it has two entries, typed "ArtList2" then "AdvList3".
	 */
	public Vector<FaXianInfo_All> vector;
	private String _token;

	public Request_QueryFaXian_All(Context context, String token) {
		super(context);

		_token = token;
		_url = _url + "mobile/findinfo.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			if (_token != null && !_token.equals("")) {
				_requestJson.put("token", _token);
			}
			_requestJson.put("action", "getallartlist");

		} catch (Exception ex) {
		}

		return _requestJson;

	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket result = new ResultPacket();
		// Recreated per call, so a nonzero status yields an empty vector rather than null.
		vector = new Vector<FaXianInfo_All>();

		try {

			JSONObject jsonObject = new JSONObject(data);

			int errorCode = jsonObject.getInt("status");

			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(errorCode + "");
			} else {
				JSONArray ArtList1 = AndroidUtils.getJsonArray(jsonObject, "ArtList1");
				Vector<FaXianInfo> vector1 = new Vector<FaXianInfo>();
				for (int i = 0; i < ArtList1.length(); i++) {
					JSONObject sub = ArtList1.getJSONObject(i);
					FaXianInfo model = JsonUtils.GetFaXianInfoByJson(sub);
					vector1.add(model);
				}
				// A group is added only after its loop completes. Its type string equals the JSON
				// key, so consumers can tell the groups apart by it.
				if (vector1.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					model.type = "ArtList1";
					model.faxianInfoVec = vector1;
					vector.add(model);
				}
				
				JSONArray ArtList2 = AndroidUtils.getJsonArray(jsonObject, "ArtList2");
				Vector<FaXianInfo> vector2 = new Vector<FaXianInfo>();
				for (int i = 0; i < ArtList2.length(); i++) {
					JSONObject sub = ArtList2.getJSONObject(i);
					FaXianInfo model = JsonUtils.GetFaXianInfoByJson(sub);
					vector2.add(model);
				}
				if (vector2.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					model.type = "ArtList2";
					model.faxianInfoVec = vector2;
					vector.add(model);
				}
				
				// This array uses a different parser and model. Its items go into
				// faxianInfo_AdVec, and faxianInfoVec is not set on this group here.
				JSONArray AdvList3 = AndroidUtils.getJsonArray(jsonObject, "AdvList3");
				Vector<FaXianInfo_Ad> vector3 = new Vector<FaXianInfo_Ad>();
				for (int i = 0; i < AdvList3.length(); i++) {
					JSONObject sub = AdvList3.getJSONObject(i);
					FaXianInfo_Ad model = JsonUtils.GetFaXianInfo_AdByJson(sub);
					vector3.add(model);
				}
				if (vector3.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					model.type = "AdvList3";
					model.faxianInfo_AdVec = vector3;
					vector.add(model);
				}
				
				JSONArray ArtList4 = AndroidUtils.getJsonArray(jsonObject, "ArtList4");
				Vector<FaXianInfo> vector4 = new Vector<FaXianInfo>();
				for (int i = 0; i < ArtList4.length(); i++) {
					JSONObject sub = ArtList4.getJSONObject(i);
					FaXianInfo model = JsonUtils.GetFaXianInfoByJson(sub);
					vector4.add(model);
				}
				// Processed last, so this group is always at the end of the vector when present.
				if (vector4.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					model.type = "ArtList4";
					model.faxianInfoVec = vector4;
					vector.add(model);
				}
			}

		} catch (Exception e) {
			// Groups already appended are kept. The array being parsed when the failure happens
			// adds no group, because groups are appended only after their loop finishes.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
