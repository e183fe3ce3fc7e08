/*
 * Requests the share picture for one huodong through the fenxiangimg action and keeps the returned
 * resultImg string in the public picture field. DoBeforeSendData sends the token, huodongId and
 * the action. DoResponseData stores picture only when status is 0.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.utils.AndroidUtils;

import org.json.JSONObject;

public class Request_GetSharePicture extends RequsetBase 
{
	public String picture;
	private String _token;
	private int _huodongId;

	public Request_GetSharePicture(Context vcontext,String token, int huodongId) 
	{
		super(vcontext);
		_token=token;
		_huodongId = huodongId;
		this._url+="mobile/shareresults.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("token", this._token);
			this._requestJson.put("huodongId", this._huodongId);
			this._requestJson.put("action","fenxiangimg");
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
			else
			{
				// "" is passed as the fallback for resultImg. Picture is not touched on an error
				// status or an exception, so on a new instance it stays null until a successful
				// reply arrives.
				picture = AndroidUtils.getJsonString(jsonResult, "resultImg", "");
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
