/*
 * Requests the list of article class types from the article endpoint with action
 * "getalticleclass". The "artclass" array of the reply is parsed into ArtClassType entries in
 * artClassTypeVec.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.ArtClassType;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request_QueryArtClassType extends RequsetBase {

	public Vector<ArtClassType> artClassTypeVec;
	private String _token;

	public Request_QueryArtClassType(Context context, String token) {
		super(context);

		_token = token;
		_url = _url + "mobile/article.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();

		try {
			// The token key is added only when the token is non-null and non-empty, so a caller
			// without a token sends just the action.
			if (_token != null && !_token.equals("")) {
				_requestJson.put("token", _token);
			}
			_requestJson.put("action", "getalticleclass");
		} catch (Exception ex) {
		}

		return _requestJson;

	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket result = new ResultPacket();

		try {

			JSONObject jsonObject = new JSONObject(data);
			// 返回标记
			int errorCode = jsonObject.getInt("status");
			if (errorCode != 0) {
				result.setIsError(true);
				result.setResultCode("99");
				// On a nonzero status the vector is not touched at all.
				result.setDescription(errorCode + "");
			} else {
				JSONArray artclass = AndroidUtils.getJsonArray(jsonObject, "artclass");
				// The vector is created only on the success path. After an error the field keeps
				// its previous value, which is null on a fresh instance, so callers must check the
				// result before using it.
				artClassTypeVec = new Vector<ArtClassType>();
				for (int i = 0; i < artclass.length(); i++) {
					JSONObject sub = artclass.getJSONObject(i);
					ArtClassType model = JsonUtils.GetArtClassTypeByJson(sub);
					artClassTypeVec.add(model);
				}
			}

		} catch (Exception e) {
			// If an element fails, the partly filled vector created above remains assigned.
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
