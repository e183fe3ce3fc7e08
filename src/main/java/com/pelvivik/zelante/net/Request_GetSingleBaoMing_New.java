/*
 * Fetches one person's baoming record from the v1.1 endpoint and joins each control definition
 * with the person's stored value. DoResponseData converts args into baomingInfo and its huodong
 * object into huodongInfo, builds baomingShowInfoVec from the Controls array, then makes a second
 * pass that fills each control from basicInfo. The second pass needs the whole vector built first,
 * because each entry's keyEnName is the key looked up in basicInfo.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 获取单人报名信息（含根据报名信息权限控制显示的字段）_New版本
 * */
public class Request_GetSingleBaoMing_New extends RequsetBase 
{
	//报名信息实体
	public BaoMingInfo baomingInfo;
	//控制字段列表
	public Vector<BaoMingShowInfo_New> baomingShowInfoVec;
	//活动信息实体
	public HuoDongInfo huodongInfo;
	private String _token;
	private int _huodongid;
	public Request_GetSingleBaoMing_New(Context vcontext,String token,int huodongid) 
	{
		super(vcontext);
		
		_token=token;
		_huodongid=huodongid;
		this._url+="mobile/v1.1/baoming.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("token", this._token);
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
		baomingShowInfoVec = new Vector<BaoMingShowInfo_New>();
		try
		{
			JSONObject jsonResult=new JSONObject(result);
			int status=jsonResult.getInt("status");
			if(status!=0)
			{
				rPacket.setIsError(true);
				rPacket.setResultCode("99");
				rPacket.setDescription(status+"");
				// Returns early, so on a nonzero status the vector stays empty and baomingInfo and
				// huodongInfo are not reassigned.
				return rPacket;
			}
			
			JSONObject args = AndroidUtils.getJsonObject(jsonResult, "args");	
				
			this.baomingInfo = JsonUtils.GetBaoMingInfoSystemByJson(args);
				
				
			JSONObject huodong = AndroidUtils.getJsonObject(args, "huodong");	
					
			this.huodongInfo = JsonUtils.GetHuoDongInfoByJson(huodong);
				
			JSONArray Controls = AndroidUtils.getJsonArray(args, "Controls");
				
			for(int i=0;i<Controls.length();i++)
			{
				JSONObject subJsonObject=Controls.getJSONObject(i);
				BaoMingShowInfo_New model = JsonUtils.GetBaoMingShow_New(subJsonObject);
				baomingShowInfoVec.add(model);
			}
			
			JSONObject basicInfo = AndroidUtils.getJsonObject(args, "basicInfo");
			
			for(int i=0;i<baomingShowInfoVec.size();i++)
			{
				BaoMingShowInfo_New model = baomingShowInfoVec.get(i);
				// An entry whose keyType equals "图片" gets the looked-up string in pic_url, and
				// every other entry gets it in content. For example, keyEnName "name" with any
				// other keyType takes basicInfo's name value, with "" passed as the fallback. A
				// null keyType throws here, and the catch below reports the whole reply as an
				// error.
				if(model.keyType.equals("图片"))
					model.pic_url = AndroidUtils.getJsonString(basicInfo, model.keyEnName, "");
				else
					model.content = AndroidUtils.getJsonString(basicInfo, model.keyEnName, "");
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
