/*
 * Builds the getbaomingshow request for one huodong and turns the reply into one BaoMingShowInfo.
 * DoBeforeSendData returns a JSON body of token, huodongId and action. DoResponseData parses the
 * response text and, only when its status is 0, stores the converted ControlsIsShow object in the
 * public model field for the caller to read.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.BaoMingShowInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_GetBaoMingShow extends RequsetBase 
{
	//控制字段列表
	public BaoMingShowInfo model;
	private String _token;
	private int _huodongId;
	public Request_GetBaoMingShow(Context vcontext,String token,int huodongId) 
	{
		super(vcontext);
		
		_token=token;
		_huodongId=huodongId;
		// The path is appended to the _url inherited from RequsetBase rather than assigned, so the
		// final URL is that inherited value followed by mobile/baoming.ashx.
		this._url+="mobile/baoming.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("token", this._token);
			this._requestJson.put("huodongId", this._huodongId);
			this._requestJson.put("action","getbaomingshow");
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
			// A nonzero status, e.g. 3, gives an error packet with code "99" and description "3",
			// and model keeps whatever it held before.
			if(status!=0)
			{
				rPacket.setIsError(true);
				rPacket.setResultCode("99");
				rPacket.setDescription(status+"");
			}
			else
			{				
				JSONObject controlsIsShow = AndroidUtils.getJsonObject(jsonResult, "ControlsIsShow");	
				
				this.model = JsonUtils.GetBaoMingShow(controlsIsShow);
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
