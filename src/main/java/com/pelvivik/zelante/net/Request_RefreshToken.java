/*
 * Exchanges the current token and secret for a newer token through the weekdayedit endpoint with
 * action "getnewesttoken". The request is signed: a random number is drawn, sent as "rand", and
 * mixed into the string that MD5Util.encrypt turns into "sign". On status 0, DoResponseData stores
 * the returned token in new_token.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.MD5Util;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

/**
 * 获取最新的token
 */
public class Request_RefreshToken extends RequsetBase {

	/**
	 * Set only when the reply status is 0. On a fresh instance it stays null after any failure.
	 */
	public String new_token;

	private String _token;
	private String _secret;

	/**
	 * 构建请求
	 */
	public Request_RefreshToken(Context context, String token, String secret) {
		super(context);
		_token = token;
		_secret = secret;
		_url += "mobile/weekdayedit.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {
		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			_requestJson.put("secret", _secret);
			_requestJson.put("action", "getnewesttoken");
			// nextInt(1000) yields 0 to 999 inclusive. A fresh value is drawn each time the body
			// is built, so the sign changes per call.
			Random random = new SecureRandom();
			int s = random.nextInt(1000);

			_requestJson.put("rand", s);

			// The mask is a fixed prefix, then the secret, then "zelante", then the random number
			// as decimal text. A draw of 507 ends the mask with "zelante507". The same s goes into
			// "rand", so the two stay consistent.
			String mask = "组委汇"+_secret+"zelante"+s;
			String sign = MD5Util.encrypt(mask);
			
			_requestJson.put("sign", sign);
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
				result.setDescription(status+"");
			}else {
				// The "token" key is read with "" passed as the third argument.
				new_token = AndroidUtils.getJsonString(jsonObject, "token", "");
			}

		} catch (Exception ex) {
			result.setIsError(true);
			result.setResultCode("99");
			result.setDescription("ConnectException");
		}

		return result;
	}
}
