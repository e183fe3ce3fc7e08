/*
 * Sends a mobile number with the getpwdcode action to the postcode endpoint and reports only
 * success or failure. DoResponseData reads nothing beyond status: a nonzero status becomes an
 * error packet with code "99" and the status as its description.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_GetPwdCode extends RequsetBase 
{
	private String _mobile;
	public Request_GetPwdCode(Context vcontext,String mobile) 
	{
		super(vcontext);
		
		_mobile=mobile;
		this._url+="mobile/postcode.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("mobile", this._mobile);			
			this._requestJson.put("action","getpwdcode");
		}
		catch(Exception err)
		{
			
		}
		
		return this._requestJson;
	}

	
	@Override
	public ResultPacket DoResponseData(String result) 
	{
		ResultPacket rPacket=new ResultPacket();
		try
		{
			JSONObject jsonResult=new JSONObject(result);
			
			int status=jsonResult.getInt("status");
			if(status!=0)
			{
				rPacket.setIsError(true);
				rPacket.setResultCode("99");
				rPacket.setDescription(status+"");
			}
			
		}
		catch(Exception io)
		{
			// Any exception here, including malformed response text or a missing status key, is
			// reported with the description "ConnectException".
			rPacket.setIsError(true);
			rPacket.setResultCode("99");
			rPacket.setDescription("ConnectException");
		}
		
		return rPacket;		
	}
}
