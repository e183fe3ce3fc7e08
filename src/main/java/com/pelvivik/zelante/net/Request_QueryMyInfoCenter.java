/*
 * Fetches the member's information-center entries by posting action "mymainpage" with the token to
 * the myinformation endpoint. The constructor appends the endpoint path to the inherited _url.
 * DoBeforeSendData fills _requestJson. DoResponseData turns the reply text into vector and reports
 * failure through the returned ResultPacket.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.MyInfoCenter;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询信息中心
 */
public class Request_QueryMyInfoCenter extends RequsetBase {

	/**
	 * Parsed entries in reply order. It is rebuilt at the start of each DoResponseData call, so
	 * after a failed reply it is empty rather than null.
	 */
	public Vector<MyInfoCenter> vector;
	
	private String _token;

	/**
	 * 构建请求
	 */
	public Request_QueryMyInfoCenter(Context context, String token) {
		super(context);
		_token = token;
		_url += "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("action", "mymainpage");
		} catch (Exception ex) {
		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String json) {
		ResultPacket result = new ResultPacket();
		vector = new Vector<MyInfoCenter>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			// Any non-zero status becomes result code "99" with the status number as text; for
			// example, status 3 gives description "3".
			if (status != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(status+"");
			}else {
				JSONArray array = AndroidUtils.getJsonArray(jsonObject, "myInfoCenter");

				for (int i = 0; i < array.length(); i++) {
					JSONObject sub = array.getJSONObject(i);
					MyInfoCenter model = JsonUtils.GetMyInfoCenterByJson(sub);
					vector.add(model);
				}
			}

		} catch (Exception ex) {
			// Reached when the reply is not JSON, has no integer "status", or a later step throws.
			// Entries added before the failure stay in vector.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}
		return result;
	}
}
