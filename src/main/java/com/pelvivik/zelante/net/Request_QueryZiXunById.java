/*
 * Fetches the article list for one category (classid) from the article endpoint using action
 * "getartlistforclass". The token is optional here. DoResponseData parses the reply's "artlist"
 * array into zixunVec through the same FaXianInfo parser that the detail and home-page requests
 * use.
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

/**
 * 按分类查询资讯列表
 */
public class Request_QueryZiXunById extends RequsetBase {

	/**
	 * Articles in reply order. It is recreated on each DoResponseData call, so it is empty rather
	 * than null after any error.
	 */
	public Vector<FaXianInfo> zixunVec;

	private String _token;

	private int _classid;

	/**
	 * 构建请求
	 */
	public Request_QueryZiXunById(Context context, String token, int classid) {
		super(context);
		_token = token;
		_classid = classid;
		_url += "mobile/article.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {

			// The token key is added only when the token is neither null nor empty. With no token,
			// only classid and action are sent.
			if (_token != null && !_token.equals("")) {
				_requestJson.put("token", _token);
			}
			// Sent as a JSON number, not a string.
			_requestJson.put("classid", _classid);
			_requestJson.put("action", "getartlistforclass");
		} catch (Exception ex) {
		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String json) {
		ResultPacket result = new ResultPacket();
		zixunVec = new Vector<FaXianInfo>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			if (status != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(status + "");
			} else {
				// The key is lower-case "artlist", unlike the mixed-case section keys of the
				// home-page request.
				JSONArray ArtList = AndroidUtils
						.getJsonArray(jsonObject, "artlist");

				for (int i = 0; i < ArtList.length(); i++) {
					JSONObject sub = ArtList.getJSONObject(i);
					FaXianInfo model = JsonUtils.GetFaXianInfoByJson(sub);
					zixunVec.add(model);
				}

			}

		} catch (Exception ex) {
			// Articles parsed before an exception remain in zixunVec even though the result is
			// marked as an error.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}
		return result;
	}
}
