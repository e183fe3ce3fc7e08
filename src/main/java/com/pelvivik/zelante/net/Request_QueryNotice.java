/*
 * Fetches the member's notices by posting action "mymessage" with the token to the same
 * myinformation endpoint used for the information center. DoBeforeSendData builds the request
 * body. DoResponseData parses each item of the reply's "noticeInfo" array into vector, in order,
 * and signals errors through the ResultPacket it returns.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.NoticeInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询我的消息
 */
public class Request_QueryNotice extends RequsetBase {

	/**
	 * Replaced with a new empty Vector on every DoResponseData call, so a caller reading it after
	 * a failure sees no items.
	 */
	public Vector<NoticeInfo> vector;
	
	private String _token;

	/**
	 * 构建请求
	 */
	public Request_QueryNotice(Context context, String token) {
		super(context);
		_token = token;
		_url += "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("action", "mymessage");
		} catch (Exception ex) {
		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String json) {
		ResultPacket result = new ResultPacket();
		vector = new Vector<NoticeInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			// A non-zero status skips parsing entirely, leaving vector empty.
			if (status != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(status+"");
			}else {
				JSONArray array = AndroidUtils.getJsonArray(jsonObject, "noticeInfo");

				for (int i = 0; i < array.length(); i++) {
					JSONObject sub = array.getJSONObject(i);
					NoticeInfo model = JsonUtils.GetNoticeInfoByJson(sub);
					vector.add(model);
				}
			}

		} catch (Exception ex) {
			// Malformed JSON or a missing "status" also lands here and is labelled
			// "ConnectException".
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}
		return result;
	}
}
