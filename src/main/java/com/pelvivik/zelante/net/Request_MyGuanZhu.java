/*
 * Requests the user's followed items with action "myattention" on the same information endpoint as
 * the other My requests. The reply is split into two lists: HuoDongInfo records from "myhuodong"
 * go into huoDongInfoVec, and FaXianInfo records from "mycollection" go into faxianInfoVec.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request_MyGuanZhu extends RequsetBase {

	public Vector<HuoDongInfo> huoDongInfoVec;
	public Vector<FaXianInfo> faxianInfoVec;
	
	private String _token;

	public Request_MyGuanZhu(Context context, String token) {
		super(context);

		_token = token;
		_url = _url + "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			_requestJson.put("token", _token);
			_requestJson.put("action", "myattention");

		} catch (Exception ex) {
		}

		return _requestJson;

	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket result = new ResultPacket();
		// Both lists are recreated on each call, so after a nonzero status or a parse failure they
		// are empty rather than null.
		huoDongInfoVec = new Vector<HuoDongInfo>();
		faxianInfoVec=new Vector<FaXianInfo>();

		try {

			JSONObject jsonObject = new JSONObject(data);

			int errorCode = jsonObject.getInt("status");

			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				// A nonzero status skips both arrays; the result gets code "99" and the status
				// number as its description.
				result.setDescription(errorCode + "");
			} else {

				{
					// 获取活动
					JSONArray huodonglist = AndroidUtils.getJsonArray(jsonObject, "myhuodong");
					for (int i = 0; i < huodonglist.length(); i++) {
						JSONObject subJsonObject = huodonglist.getJSONObject(i);
						HuoDongInfo model = JsonUtils.GetHuoDongInfoByJson(subJsonObject);
						huoDongInfoVec.add(model);
					}
				}

				{
					// 获取发现
					JSONArray mycollection = AndroidUtils.getJsonArray(jsonObject, "mycollection");
					// This array is read only after the "myhuodong" loop finishes. An exception in
					// the first array therefore leaves faxianInfoVec empty, while huoDongInfoVec
					// keeps the records read before the failure.
					for (int i = 0; i < mycollection.length(); i++) {
						JSONObject subJsonObject = mycollection.getJSONObject(i);
						FaXianInfo model = JsonUtils.GetFaXianInfoByJson(subJsonObject);
						faxianInfoVec.add(model);
					}
				}

			}

		} catch (Exception e) {
			// Any exception, whether from parsing, the status read or either array, gives the same
			// "ConnectException" description.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
