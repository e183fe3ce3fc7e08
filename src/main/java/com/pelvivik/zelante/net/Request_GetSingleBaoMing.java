/*
 * Fetches one person's baoming record for a huodong through the getsinglebaoming action and splits
 * the reply into three public results. On status 0, DoResponseData reads the args object and
 * converts, in order, args into baomingInfo, its nested ControlsIsShow object into
 * baomingShowInfo, and its nested huodong object into huodongInfo.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingShowInfo;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

/*
 * 获取单人报名信息（含根据报名信息权限控制显示的字段）
 * */
public class Request_GetSingleBaoMing extends RequsetBase 
{
	//报名信息实体
	public BaoMingInfo baomingInfo;
	//控制字段列表
	public BaoMingShowInfo baomingShowInfo;
	//活动信息实体
	public HuoDongInfo huodongInfo;
	private String _token;
	private int _huodongid;
	public Request_GetSingleBaoMing(Context vcontext,String token,int huodongid) 
	{
		super(vcontext);
		
		_token=token;
		_huodongid=huodongid;
		this._url+="mobile/baoming.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("token", this._token);
			// The key here is lowercase huodongid, unlike the huodongId key that the
			// getbaomingshow requests send to the same endpoint.
			this._requestJson.put("huodongid", this._huodongid);
			this._requestJson.put("action","getsinglebaoming");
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
				JSONObject args = AndroidUtils.getJsonObject(jsonResult, "args");	
				
				// The three fields are set one after another, so an exception in a later
				// conversion leaves the earlier fields filled while the packet reports an error.
				this.baomingInfo = JsonUtils.GetBaoMingInfoByJson(args);
				
				JSONObject controlsIsShow = AndroidUtils.getJsonObject(args, "ControlsIsShow");	
				
				this.baomingShowInfo = JsonUtils.GetBaoMingShow(controlsIsShow);
				
				JSONObject huodong = AndroidUtils.getJsonObject(args, "huodong");	
				
				this.huodongInfo = JsonUtils.GetHuoDongInfoByJson(huodong);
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
