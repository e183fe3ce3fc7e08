/*
 * Sends the artcollection action for one article id and maps the reply to a ResultPacket. The
 * constructor keeps the token and article id and appends the article endpoint to the inherited
 * _url; DoBeforeSendData fills the inherited _requestJson with them.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_Art_Fav extends RequsetBase {

	private String _token;
	private int _artid;

	public Request_Art_Fav(Context context, String token, int artid) {
		super(context);
		_token = token;
		_artid = artid;

		_url += "mobile/article.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("artid", _artid);

			_requestJson.put("action", "artcollection");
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

			// Status 0 leaves the packet as constructed; nothing else in the reply is read.
			if (status == 0) {// good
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
