/*
 * Requests the getbaomingshow action from the v1.1 endpoint and collects its Controls array into a
 * Vector of BaoMingShowInfo_New. The request body matches the older request: token, huodongId and
 * action. DoResponseData fills baomingShowInfoVec in the array's order, one model per element, and
 * reports failure through the returned ResultPacket.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request_GetBaoMingShow_New extends RequsetBase 
{
	//控制字段列表
	public Vector<BaoMingShowInfo_New> baomingShowInfoVec;
	private String _token;
	private int _huodongId;
	public Request_GetBaoMingShow_New(Context vcontext,String token,int huodongId) 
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
		// The vector is replaced on every call before parsing, so after an error the caller sees
		// an empty vector rather than results from an earlier call. If an element throws partway
		// through the array, the entries converted before it remain.
		baomingShowInfoVec= new Vector<BaoMingShowInfo_New>();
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
				JSONArray Controls = AndroidUtils.getJsonArray(jsonResult, "Controls");
				// Three array elements give three vector entries in the same order.
				for(int i=0;i<Controls.length();i++)
				{
					JSONObject subJsonObject=Controls.getJSONObject(i);
					BaoMingShowInfo_New model = JsonUtils.GetBaoMingShow_New(subJsonObject);
					baomingShowInfoVec.add(model);
				}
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
