/*
 * Builds the discovery home page from one article-endpoint call with action "getallArtlist".
 * DoResponseData reads five fixed arrays from the reply: ArtList1, ArtList2, AdvList3, ArtList4
 * and HdList5. Each is parsed with the parser for its item type, and each non-empty one is wrapped
 * in a FaXianInfo_All whose type field holds the array's key. The wrapped sections go into vector
 * in that fixed order.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.FaXianInfo_Ad;
import com.pelvivik.zelante.model.FaXianInfo_All;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 查询发现首页
 */
public class Request_QueryZiXun_All extends RequsetBase {

	/**
	 * One entry per non-empty section, in the order ArtList1, ArtList2, AdvList3, ArtList4,
	 * HdList5. If ArtList2 and HdList5 come back empty, it holds three entries with types
	 * ArtList1, AdvList3 and ArtList4.
	 */
	public Vector<FaXianInfo_All> vector;

	private String _token;

	/**
	 * 构建请求
	 */
	public Request_QueryZiXun_All(Context context, String token) {
		super(context);
		_token = token;
		_url += "mobile/article.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			// The token key is left out when the token is null or empty, so the home page can be
			// requested without one.
			if(_token!=null&&!_token.equals("")){
				_requestJson.put("token", _token);
			}
			_requestJson.put("action", "getallArtlist");
		} catch (Exception ex) {
		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String json) {
		ResultPacket result = new ResultPacket();
		vector = new Vector<FaXianInfo_All>();
		try {
			JSONObject jsonObject = new JSONObject(json);
			int status = jsonObject.getInt("status");
			// A non-zero status leaves vector empty and reports the status number as the
			// description.
			if (status != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				result.setDescription(status + "");
			} else {

				// 1
				JSONArray ArtList1 = AndroidUtils.getJsonArray(jsonObject,
						"ArtList1");

				// The sections are parsed one after another. An exception in a later section
				// leaves the earlier sections already in vector while the result is flagged as an
				// error.
				Vector<FaXianInfo> vector1 = new Vector<FaXianInfo>();
				for (int i = 0; i < ArtList1.length(); i++) {
					JSONObject sub = ArtList1.getJSONObject(i);
					FaXianInfo model = JsonUtils.GetFaXianInfoByJson(sub);
					vector1.add(model);
				}
				// Empty sections are skipped rather than added as empty entries. Consumers must
				// switch on type instead of assuming a fixed position.
				if (vector1.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					model.type = "ArtList1";
					model.faxianInfoVec = vector1;
					vector.add(model);

				}
				// 2
				JSONArray ArtList2 = AndroidUtils.getJsonArray(jsonObject,
						"ArtList2");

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
				// 3
				JSONArray AdvList3 = AndroidUtils.getJsonArray(jsonObject,
						"AdvList3");

				// This section holds ad items, so the wrapper carries them in faxianInfo_AdVec
				// instead of faxianInfoVec.
				Vector<FaXianInfo_Ad> vector3 = new Vector<FaXianInfo_Ad>();
				for (int i = 0; i < AdvList3.length(); i++) {
					JSONObject sub = AdvList3.getJSONObject(i);
					FaXianInfo_Ad model = JsonUtils
							.GetFaXianInfo_AdByJson(sub);
					vector3.add(model);
				}
				if (vector3.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					// The type string doubles as the discriminator telling readers which of the
					// wrapper's vector fields is filled.
					model.type = "AdvList3";
					model.faxianInfo_AdVec = vector3;
					vector.add(model);

				}
				// 4
				JSONArray ArtList4 = AndroidUtils.getJsonArray(jsonObject,
						"ArtList4");

				Vector<FaXianInfo> vector4 = new Vector<FaXianInfo>();
				for (int i = 0; i < ArtList4.length(); i++) {
					JSONObject sub = ArtList4.getJSONObject(i);
					FaXianInfo model = JsonUtils.GetFaXianInfoByJson(sub);
					vector4.add(model);
				}
				if (vector4.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					model.type = "ArtList4";
					model.faxianInfoVec = vector4;
					vector.add(model);

				}
				// 5
				JSONArray HdList5 = AndroidUtils.getJsonArray(jsonObject,
						"HdList5");

				// Activity items go in huodongInfoVec. Only one of the three vector fields is set
				// on any given wrapper.
				Vector<HuoDongInfo> vector5 = new Vector<HuoDongInfo>();
				for (int i = 0; i < HdList5.length(); i++) {
					JSONObject sub = HdList5.getJSONObject(i);
					HuoDongInfo model = JsonUtils.GetHuoDongInfoByJson(sub);
					vector5.add(model);
				}
				if (vector5.size() > 0) {
					FaXianInfo_All model = new FaXianInfo_All();
					model.type = "HdList5";
					model.huodongInfoVec = vector5;
					vector.add(model);

				}

			}

		} catch (Exception ex) {
			// Reached on malformed JSON, a missing status, or a throwing item parser. Whatever
			// sections were added before the failure remain.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}
		return result;
	}
}
