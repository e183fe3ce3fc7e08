/*
 * Logs in with a mobile number and password through the memberlogin action and converts the member
 * object of a successful reply into the public userInfo field. DoBeforeSendData puts mobile and
 * pwd into the body as given, and this class does not transform them. DoResponseData sets userInfo
 * only on status 0, so a failed attempt leaves it at its previous value.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.UserInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONObject;

public class Request_Login extends RequsetBase 
{
	//用户信息
	public UserInfo userInfo;
	private String _mobile;
	private String _pwd;
	public Request_Login(Context vcontext,String mobile,String pwd) 
	{
		super(vcontext);
		
		_mobile=mobile;
		_pwd=pwd;
		// Uses the same mobile/member.ashx path as Request_LoginOut, and the two requests differ
		// only by the action value in the body.
		this._url+="mobile/member.ashx";
	}
	
	@Override
	public JSONObject DoBeforeSendData() 
	{
		this._requestJson=new JSONObject();
		
		try
		{	
			this._requestJson.put("mobile", this._mobile);			
			this._requestJson.put("pwd", this._pwd);
			this._requestJson.put("action","memberlogin");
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
				JSONObject member = AndroidUtils.getJsonObject(jsonResult, "member");
				
				userInfo = JsonUtils.GetUserInfoByJson(member);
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
