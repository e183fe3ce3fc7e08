/*
 * Sends a mobile number with the getregcode action to the same postcode endpoint used for
 * getpwdcode, and the two requests differ only in the action value. The reply is checked for
 * status alone, and no data is stored on the object.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_GetRegCode extends RequsetBase 
{

	private String _mobile;
	public Request_GetRegCode(Context vcontext,String mobile) 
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
			this._requestJson.put("action","getregcode");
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
			// Status 0 leaves the packet as constructed. Any other value, e.g. 5, sets the error
			// flag, code "99" and description "5".
			if(status!=0)
			{
				rPacket.setIsError(true);
				rPacket.setResultCode("99");
				rPacket.setDescription(status+"");
			}
			
		}
		catch(Exception io)
		{
			rPacket.setIsError(true);
			rPacket.setResultCode("99");
			rPacket.setDescription("ConnectException");
		}
		
		return rPacket;		
	}
}
