/*
 * Sends the removehdattention action for one huodong, with the user's token, to the v1.1 baoming
 * endpoint. It uses the same endpoint and body keys as Request_HuoDong_Fav and differs only in the
 * action. The reply is judged by status alone, and no data is kept on the object.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;

import org.json.JSONObject;

public class Request_HuoDong_UnFav extends RequsetBase 
{	
	private String _token;
	private int _huodongId;
	public Request_HuoDong_UnFav(Context vcontext,String token,int huodongId) 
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
			this._requestJson.put("action","removehdattention");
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
			// Malformed reply text or a missing status key is caught here and reported with code
			// "99" and description "ConnectException".
			rPacket.setIsError(true);
			rPacket.setResultCode("99");
			rPacket.setDescription("ConnectException");
		}
		
		return rPacket;
	}
}
