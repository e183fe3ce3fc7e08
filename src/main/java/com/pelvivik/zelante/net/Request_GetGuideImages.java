/*
 * Asks the fullguideImages endpoint for guide images and converts the guideImagesList object into
 * one GuideImageInfo stored in model. DoBeforeSendData always sends the getguideImages action and
 * adds the token only when one is present. DoResponseData maps a nonzero status to an error packet
 * that carries that number.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.GuideImageInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_GetGuideImages extends RequsetBase 
{	
	//引导页面图片实体
	public GuideImageInfo model;
	private String _token;
	public Request_GetGuideImages(Context vcontext,String token) 
	{
		super(vcontext);
		
		_token=token;		
		this._url+="mobile/fullguideImages.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{			
			// A null or empty token is left out entirely, so the body can hold only the action.
			// The null check comes first, so equals is never called on null.
			if(_token!=null && !_token.equals(""))
				this._requestJson.put("token", this._token);
			
			this._requestJson.put("action","getguideImages");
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
				JSONObject guideImagesList = AndroidUtils.getJsonObject(jsonResult, "guideImagesList");	
				
				this.model = JsonUtils.GetGuideImageInfoByJson(guideImagesList);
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
