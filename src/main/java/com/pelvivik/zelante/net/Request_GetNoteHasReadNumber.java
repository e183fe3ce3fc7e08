/*
 * Reads the counts of read and unread messages for the token's user from the v1.1 myinformation
 * endpoint. DoBeforeSendData sends the token and the notehasreadnumber action. On status 0,
 * DoResponseData copies HasBeenRead and NotRead out of the detail object into the two public int
 * fields.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.utils.AndroidUtils;

import org.json.JSONObject;

public class Request_GetNoteHasReadNumber extends RequsetBase 
{	
	//已读消息数量
	public int HasBeenRead;
	//未读消息数量
	public int NotRead;
	private String _token;
	public Request_GetNoteHasReadNumber(Context vcontext,String token) 
	{
		super(vcontext);
		
		_token=token;		
		this._url+="mobile/v1.1/myinformation.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("token", this._token);
			this._requestJson.put("action","notehasreadnumber");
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
				JSONObject detail = AndroidUtils.getJsonObject(jsonResult, "detail");	
				// 0 is passed as the fallback for each count. On an error status both fields keep
				// their previous values, which are 0 on a new instance because of Java field
				// defaults.
				this.HasBeenRead= AndroidUtils.getJsonInt(detail, "HasBeenRead", 0);
				this.NotRead=AndroidUtils.getJsonInt(detail, "NotRead", 0);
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
