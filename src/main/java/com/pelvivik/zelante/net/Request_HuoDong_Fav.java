/*
 * Sends the addhdattention action for one huodong, with the user's token, to the v1.1 baoming
 * endpoint. Only the status of the reply is checked and nothing from the body is stored, so the
 * returned ResultPacket is the only outcome the caller gets.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_HuoDong_Fav extends RequsetBase 
{	
	private String _token;
	private int _huodongId;
	public Request_HuoDong_Fav(Context vcontext,String token,int huodongId) 
	{
		super(vcontext);
		
		_token=token;	
		_huodongId=huodongId;
		this._url+="mobile/v1.1/baoming.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("token", this._token);
			this._requestJson.put("huodongId", this._huodongId);
			this._requestJson.put("action","addhdattention");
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
			// Status 0 returns the packet untouched. A nonzero status sets the error flag, code
			// "99" and the status as text.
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
