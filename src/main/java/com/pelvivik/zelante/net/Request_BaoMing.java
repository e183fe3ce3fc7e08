/*
 * Sends a full registration with the addorupdatebaoming action, built from a BaoMingInfo, and
 * reads the saved registration back. The constructor keeps the token and model and appends the
 * endpoint to the inherited _url. DoBeforeSendData nests basicInfo plus three arrays (followers,
 * majors, programs) under args. DoResponseData checks status and on success converts the returned
 * args object into baomingInfo, which holds data only after a status 0 reply.
 */
package com.pelvivik.zelante.net;

import android.content.Context;

import com.pelvivik.zelante.common.ResultPacket;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.FollowUser;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.utils.AndroidUtils;
import com.pelvivik.zelante.utils.JsonUtils;

import org.json.JSONArray;
import org.json.JSONObject;

public class Request_BaoMing extends RequsetBase {

	private String _token;
	private BaoMingInfo model;
	
	/**
	 * Assigned only when the reply has status 0; otherwise it stays null.
	 */
	public BaoMingInfo baomingInfo;

	public Request_BaoMing(Context context, String token,BaoMingInfo model) {
		super(context);
		_token = token;
		this.model = model;

		_url += "mobile/baoming.ashx";
	}

	@Override
	public JSONObject DoBeforeSendData() {

		_requestJson = new JSONObject();
		try {
			_requestJson.put("token", _token);
			
			JSONObject _args = new JSONObject();
			
			// basicInfo copies the scalar fields of the model one to one; a null string field is
			// left out, because JSONObject.put with a null value removes the key.
			JSONObject basicInfo = new JSONObject();
			basicInfo.put("id", model.id);
			basicInfo.put("memberId", model.memberId);
			basicInfo.put("huodongId", model.huodongId);
			basicInfo.put("cnName", model.cnName);
			basicInfo.put("enName", model.enName);
			basicInfo.put("certificateType", model.certificateType);
			basicInfo.put("certificateNo", model.certificateNo);
			basicInfo.put("sex", model.sex);
			basicInfo.put("birthday", model.birthday);
			basicInfo.put("country", model.country);
			basicInfo.put("province", model.province);
			basicInfo.put("city", model.city);
			basicInfo.put("address", model.address);
			basicInfo.put("mobile", model.mobile);
			basicInfo.put("school", model.school);
			basicInfo.put("ageGroup", model.ageGroup);
			basicInfo.put("teacher", model.teacher);
			basicInfo.put("phoneTeacher", model.phoneTeacher);
			basicInfo.put("spectatorNumber", model.spectatorNumber);
			basicInfo.put("accompaniment", model.accompaniment);
			basicInfo.put("areaCode", model.areaCode);
			basicInfo.put("photo", model.photo);
			basicInfo.put("email", model.email);
			_args.put("basicInfo", basicInfo);
			
			// followUserVec, majorInfoVec and programsInfoVec must not be null: a null one throws,
			// the catch ignores it, and only the token key is returned, since args is attached
			// after all three arrays.
			JSONArray arrFollowUser = new JSONArray();
			if(model.followUserVec.size()>0){
				for(int i = 0;i<model.followUserVec.size();i++){
					FollowUser followUser = model.followUserVec.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("memberId", followUser.memberId);
					jsonObject.put("huodongId", followUser.huodongId);
					jsonObject.put("name", followUser.name);
					// Each follower sends memberId, huodongId, name, sex and ID number.
					jsonObject.put("sex", followUser.sex);
					jsonObject.put("idNo", followUser.idNo);
					arrFollowUser.put(jsonObject);
				}
			}
			// An empty vector still produces an empty array under its key.
			_args.put("arrFollowUser", arrFollowUser);
			
			JSONArray arrMajor = new JSONArray();
			if(model.majorInfoVec.size()>0){
				for(int i = 0;i<model.majorInfoVec.size();i++){
					MajorInfo majorInfo = model.majorInfoVec.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("memberId", majorInfo.memberId);
					jsonObject.put("huodongId", majorInfo.huodongId);
					jsonObject.put("majorId", majorInfo.majorId);
					jsonObject.put("majorCnName", majorInfo.majorCnName);
					jsonObject.put("majorEnName", majorInfo.majorEnName);
					arrMajor.put(jsonObject);
				}
			}
			_args.put("arrMajor", arrMajor);
			
			// Program entries carry ids, zuopin names and programs only; level, banzou and the
			// major and combined names stay out of the request.
			JSONArray arrPrograms = new JSONArray();
			if(model.programsInfoVec.size()>0){
				for(int i = 0;i<model.programsInfoVec.size();i++){
					ProgramsInfo programsInfo = model.programsInfoVec.get(i);
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("memberId", programsInfo.memberId);					
					jsonObject.put("huodongId", programsInfo.huodongId);
					jsonObject.put("zuopinGroupId", programsInfo.zuopinGroupId);
					jsonObject.put("zuopinCnName", programsInfo.zuopinCnName);
					jsonObject.put("zuopinEnName", programsInfo.zuopinEnName);
					jsonObject.put("programs", programsInfo.programs);
					arrPrograms.put(jsonObject);
				}
			}
			_args.put("arrPrograms", arrPrograms);
			
			_requestJson.put("args", _args);
			
			_requestJson.put("action", "addorupdatebaoming");
		} catch (Exception e) {

		}
		return _requestJson;
	}

	@Override
	public ResultPacket DoResponseData(String data) {

		ResultPacket ret = new ResultPacket();
		try {
			JSONObject js = new JSONObject(data);
			int status = js.getInt("status");

			if (status == 0) {// good
				
				// The saved record is read from the reply's args object; if conversion throws, the
				// catch below turns this status 0 reply into an error.
				JSONObject jsonInfo = AndroidUtils.getJsonObject(js, "args");
				baomingInfo = JsonUtils.GetBaoMingInfoByJson(jsonInfo);
				
			} else {
				// Any non-zero status gives code 99 and the status as text, e.g. 5 becomes "5".
				ret.setIsError(true);
				ret.setResultCode("99");
				ret.setDescription(status + "");
			}
		} catch (Exception ex) {

			// Malformed JSON, a missing status key or a failing conversion are all reported as
			// ConnectException.
			ret.setIsError(true);
			ret.setResultCode("99");
			ret.setDescription("ConnectException");
		}
		return ret;
	}

}
