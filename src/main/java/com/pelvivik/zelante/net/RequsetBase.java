/*
 * Base for the app's JSON-over-HTTP requests. Each subclass supplies the request body and the
 * reply parsing, and DealProcess runs them in order. It checks connectivity, lets DoBeforeSendData
 * fill _requestJson, sends that field with _method to _url, and returns the subclass's packet. Any
 * exception thrown on the way becomes an error packet.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.R;
import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.http.HttpUtility;
import com.pelvivik.zelante.utils.MarketUtils;

import org.json.JSONObject;

public abstract class RequsetBase {

	protected JSONObject _requestJson; // 發送的json
	private String _responseData; // 響應的json	
	protected Context _context;
	protected JSONObject _responseList;
	public String _url;
	public String _method = "POST";

	public JSONObject getRequestList() {
		return _requestJson;
	}

	public String getResponseData() {
		return _responseData;
	}

	public RequsetBase(Context context) {
		this._responseList = new JSONObject();
		_context = context;
		context.getSharedPreferences("setting", Context.MODE_PRIVATE);
		// Subclass constructors append their endpoint path to this value once super has returned.
		_url = context.getResources().getString(R.string.postUrl);
	}

	public JSONObject DoBeforeSendData() {
		return _requestJson;
	}

	public abstract ResultPacket DoResponseData(String responseData);
	

	public ResultPacket DealProcess() {
		ResultPacket packet;
		try {
			packet = new ResultPacket();
			// When offline, no body is built and nothing is sent; the packet carries "Network
			// interrupt".
			if (!MarketUtils.checkNetWorkStatus(_context)) {
				packet.setIsError(true);
				packet.setResultCode("99");
				packet.setDescription("Network interrupt");
			} else {
				// The return value is ignored because the send reads _requestJson, so an override
				// must store its body in that field.
				DoBeforeSendData();
				HttpUtility conn = new HttpUtility();
				String responseData = conn.openUrl(_context, _url, _method, _requestJson);
				packet = DoResponseData(responseData);				
			}
		} catch (Exception e) {
			// For example, a failure inside openUrl gives an error packet with code "99" and the
			// exception's message.
			packet = new ResultPacket(true, "99", e.getMessage());
		}
		return packet;
	}
}
