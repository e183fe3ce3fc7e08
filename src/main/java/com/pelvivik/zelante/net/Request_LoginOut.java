/*
 * Sends the memberloginout action with the token to the member endpoint and reports the outcome
 * only through the returned ResultPacket. The reply's status is the only field read, and the
 * object keeps no state beyond the token given to the constructor.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

/*
 * 退出登录
 * */
public class Request_LoginOut extends RequsetBase 
{
	private String _token;
	
	public Request_LoginOut(Context vcontext,String token) 
	{
		super(vcontext);
		
		_token=token;
		this._url+="mobile/member.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("token", this._token);
			this._requestJson.put("action","memberloginout");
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
			
			// A nonzero status, e.g. 2, yields code "99" and description "2".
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
