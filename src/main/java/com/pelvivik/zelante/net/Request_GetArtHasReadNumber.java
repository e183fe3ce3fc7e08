/*
 * Fetches two counts for the token with the arthasreadnumber action on the v1.1 myinformation
 * endpoint and stores them in the public HasBeenRead and NotRead fields. The constructor appends
 * the path to the inherited _url; DoResponseData reads both from the reply's detail object.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.utils.AndroidUtils;

import org.json.JSONObject;

public class Request_GetArtHasReadNumber extends RequsetBase {

	private String _token;
	public int HasBeenRead = 0;
	public int NotRead = 0;

	/**
	 * 获取文章已读和未读数量
	 * 
	 * @param context
	 */
	public Request_GetArtHasReadNumber(Context context, String token) {
		super(context);
		_token = token;				

		_url += "mobile/v1.1/myinformation.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);

			_requestJson.put("action", "arthasreadnumber");
		} catch (Exception e) {

		}

		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket ret = new ResultPacket();
		try {
			JSONObject js = new JSONObject(data);
			int status = js.getInt("status");

			if (status == 0) {
									
				JSONObject detail = AndroidUtils.getJsonObject(js, "detail");
				// Both counts are assigned only on status 0, so after an error they keep their
				// prior values, 0 on a new instance.
				HasBeenRead = AndroidUtils.getJsonInt(detail, "HasBeenRead", 0);
				NotRead = AndroidUtils.getJsonInt(detail, "NotRead", 0);
			} else {
				ret.setIsError(true);
				ret.setResultCode("99");
				ret.setDescription(status + "");
			}
		} catch (Exception ex) {
			ret.setIsError(true);
			ret.setResultCode("99");
			ret.setDescription("ConnectException");
		}
		return ret;
	}

}
