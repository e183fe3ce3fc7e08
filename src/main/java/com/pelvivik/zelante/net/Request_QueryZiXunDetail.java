/*
 * Fetches a single article by artid from the article endpoint with action "getarticledetail". On
 * status 0 it parses the reply's "article" object into model. Any other outcome is reported as an
 * error in the returned ResultPacket.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 查询单个资讯详情
 */
public class Request_QueryZiXunDetail extends RequsetBase {

	/**
	 * Assigned only on a successful reply and never reset. After a failure it keeps its earlier
	 * value, which is null on a fresh instance.
	 */
	public FaXianInfo model;

	private String _token;

	private int _artid;

	/**
	 * 构建请求
	 */
	public Request_QueryZiXunDetail(Context context, String token,
			int artid) {
		super(context);
		_token = token;
		_artid = artid;
		_url += "mobile/article.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			// The token is always put here, with no null or empty check.
			_requestJson.put("token", _token);

			_requestJson.put("artid", _artid);
			_requestJson.put("action", "getarticledetail");
		} catch (Exception ex) {
		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String json) {
		ResultPacket result = new ResultPacket();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			if (status != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(status + "");
			} else {
				// The reply carries one object rather than an array, parsed with the same
				// FaXianInfo parser as the list entries.
				JSONObject sub = AndroidUtils.getJsonObject(jsonObject,
						"article");
				model = JsonUtils.GetFaXianInfoByJson(sub);
			}

		} catch (Exception ex) {
			// Any parse failure, including a missing "status", is reported as "ConnectException".
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}
		return result;
	}
}
