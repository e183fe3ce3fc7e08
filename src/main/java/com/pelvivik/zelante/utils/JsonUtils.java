/*
 * Turns server JSON rows into model objects. Each Get method creates a fresh model and fills the
 * fields it sets through the AndroidUtils getters, so a missing, null or wrongly typed key leaves
 * that field at the default given in the call instead of throwing. Most methods read a flat row.
 * The two BaoMingInfo parsers read a nested "basicInfo" object plus the top-level "stroke", and
 * the full one also builds three vectors from arrays. A null Row goes down the same path and
 * yields a model of defaults, and no state is kept between calls.
 */
package com.pelvivik.zelante.utils;

import com.pelvivik.zelante.model.ArtClassType;
import com.pelvivik.zelante.model.BaoMingInfo;
import com.pelvivik.zelante.model.BaoMingShowInfo;
import com.pelvivik.zelante.model.BaoMingShowInfo_New;
import com.pelvivik.zelante.model.FaXianInfo;
import com.pelvivik.zelante.model.FaXianInfo_Ad;
import com.pelvivik.zelante.model.FollowUser;
import com.pelvivik.zelante.model.GuideImageInfo;
import com.pelvivik.zelante.model.HuoDongInfo;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.MyInfoCenter;
import com.pelvivik.zelante.model.NoticeInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.model.UserInfo;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @declaration : json解析
 */
public class JsonUtils
{
	/**
	 * Parses a user row, including token and secret as plain strings; a row with no "id" gives id
	 * 0.
	 */
	public static UserInfo GetUserInfoByJson(JSONObject Row)
	{
		UserInfo UserInfo = new UserInfo();
		
		// A row {"id":12,"city":null} gives id 12 and city "", because getJsonString maps the text
		// "null" to the default.
		UserInfo.id = AndroidUtils.getJsonInt(Row, "id", 0);
		UserInfo.truename = AndroidUtils.getJsonString(Row, "truename", "");
		UserInfo.mobile = AndroidUtils.getJsonString(Row, "mobile", "");
		UserInfo.email = AndroidUtils.getJsonString(Row, "email", "");
		UserInfo.avatar = AndroidUtils.getJsonString(Row, "avatar", "");
		UserInfo.country = AndroidUtils.getJsonString(Row, "country", "");
		UserInfo.province = AndroidUtils.getJsonString(Row, "province", "");
		UserInfo.city = AndroidUtils.getJsonString(Row, "city", "");
		UserInfo.major = AndroidUtils.getJsonString(Row, "major", "");
		UserInfo.registrant = AndroidUtils.getJsonString(Row, "registrant", "");
		UserInfo.token = AndroidUtils.getJsonString(Row, "token", "");
		UserInfo.secret = AndroidUtils.getJsonString(Row, "secret", "");
		
		return UserInfo;
	}
	
	public static HuoDongInfo GetHuoDongInfoByJson(JSONObject Row)
	{
		HuoDongInfo HuoDongInfo = new HuoDongInfo();
		
		HuoDongInfo.id = AndroidUtils.getJsonInt(Row, "id", 0);
		HuoDongInfo.banner = AndroidUtils.getJsonString(Row, "banner", "");
		HuoDongInfo.title = AndroidUtils.getJsonString(Row, "title", "");
		HuoDongInfo.contents = AndroidUtils.getJsonString(Row, "contents", "");
		HuoDongInfo.streamline = AndroidUtils.getJsonString(Row, "streamline", "");
		HuoDongInfo.doEdit = AndroidUtils.getJsonInt(Row, "doEdit", 0);
		HuoDongInfo.isOpen = AndroidUtils.getJsonInt(Row, "isOpen", 0);
		// Unlike the other int fields, modelType falls back to 1, so a row without it yields
		// modelType 1, not 0.
		HuoDongInfo.modelType = AndroidUtils.getJsonInt(Row, "modelType", 1);
		HuoDongInfo.isOnlinePay = AndroidUtils.getJsonInt(Row, "isOnlinePay", 0);
		HuoDongInfo.isAttention = AndroidUtils.getJsonInt(Row, "isAttention", 0);
		HuoDongInfo.startDate = AndroidUtils.getJsonString(Row, "startDate", "");
		HuoDongInfo.endDate = AndroidUtils.getJsonString(Row, "endDate", "");
		HuoDongInfo.applyEndDate = AndroidUtils.getJsonString(Row, "applyEndDate", "");
		HuoDongInfo.shenhe = AndroidUtils.getJsonString(Row, "shenhe", "");
		HuoDongInfo.startDomTxt = AndroidUtils.getJsonString(Row, "startDomTxt", "");
		HuoDongInfo.endDomTxt = AndroidUtils.getJsonString(Row, "endDomTxt", "");
		
		return HuoDongInfo;
	}
	
	/**
	 * Every Show key is read as an int flag that falls back to 0, so an absent key or a
	 * non-numeric value both end up as 0.
	 */
	public static BaoMingShowInfo GetBaoMingShow(JSONObject Row)
	{
		BaoMingShowInfo BaoMingShowInfo = new BaoMingShowInfo();
		
		BaoMingShowInfo.id = AndroidUtils.getJsonInt(Row, "id", 0);
		BaoMingShowInfo.huodongId = AndroidUtils.getJsonInt(Row, "huodongId", 0);
		BaoMingShowInfo.enNameShow = AndroidUtils.getJsonInt(Row, "enNameShow", 0);
		BaoMingShowInfo.certificateTypeShow = AndroidUtils.getJsonInt(Row, "certificateTypeShow", 0);
		BaoMingShowInfo.certificateNoShow = AndroidUtils.getJsonInt(Row, "certificateNoShow", 0);
		BaoMingShowInfo.sexShow = AndroidUtils.getJsonInt(Row, "sexShow", 0);
		BaoMingShowInfo.birthdayShow = AndroidUtils.getJsonInt(Row, "birthdayShow", 0);
		BaoMingShowInfo.majorShow = AndroidUtils.getJsonInt(Row, "majorShow", 0);
		BaoMingShowInfo.regionShow = AndroidUtils.getJsonInt(Row, "regionShow", 0);
		BaoMingShowInfo.addressShow = AndroidUtils.getJsonInt(Row, "addressShow", 0);
		BaoMingShowInfo.schoolShow = AndroidUtils.getJsonInt(Row, "schoolShow", 0);
		BaoMingShowInfo.ageGroupShow = AndroidUtils.getJsonInt(Row, "ageGroupShow", 0);
		BaoMingShowInfo.characteristicShow = AndroidUtils.getJsonInt(Row, "characteristicShow", 0);
		BaoMingShowInfo.programsShow = AndroidUtils.getJsonInt(Row, "programsShow", 0);
		BaoMingShowInfo.teacherShow = AndroidUtils.getJsonInt(Row, "teacherShow", 0);
		BaoMingShowInfo.phoneTeacherShow = AndroidUtils.getJsonInt(Row, "phoneTeacherShow", 0);
		BaoMingShowInfo.spectatorNumberrShow = AndroidUtils.getJsonInt(Row, "spectatorNumberrShow", 0);
		BaoMingShowInfo.spectatorShow = AndroidUtils.getJsonInt(Row, "spectatorShow", 0);
		BaoMingShowInfo.accompanimentShow = AndroidUtils.getJsonInt(Row, "accompanimentShow", 0);
		BaoMingShowInfo.areaCodeShow = AndroidUtils.getJsonInt(Row, "areaCodeShow", 0);
		BaoMingShowInfo.photoShow = AndroidUtils.getJsonInt(Row, "photoShow", 0);
		
		return BaoMingShowInfo;
	}
	
	/**
	 * All values stay strings, with no numeric conversion here, so a JSON keySort of 3 comes back
	 * as "3".
	 */
	public static BaoMingShowInfo_New GetBaoMingShow_New(JSONObject Row)
	{
		BaoMingShowInfo_New BaoMingShowInfo_New = new BaoMingShowInfo_New();
		
		BaoMingShowInfo_New.keyCnName = AndroidUtils.getJsonString(Row, "keyCnName", "");
		BaoMingShowInfo_New.keyEnName = AndroidUtils.getJsonString(Row, "keyEnName", "");
		BaoMingShowInfo_New.keyDataType = AndroidUtils.getJsonString(Row, "keyDataType", "");
		BaoMingShowInfo_New.keyRequired = AndroidUtils.getJsonString(Row, "keyRequired", "");
		BaoMingShowInfo_New.keyType = AndroidUtils.getJsonString(Row, "keyType", "");
		BaoMingShowInfo_New.keyDescription = AndroidUtils.getJsonString(Row, "keyDescription", "");
		BaoMingShowInfo_New.keyDomTxt = AndroidUtils.getJsonString(Row, "keyDomTxt", "");
		BaoMingShowInfo_New.keyDefaults = AndroidUtils.getJsonString(Row, "keyDefaults", "");
		BaoMingShowInfo_New.keySort = AndroidUtils.getJsonString(Row, "keySort", "");
		BaoMingShowInfo_New.keyShow = AndroidUtils.getJsonString(Row, "keyShow", "");
		BaoMingShowInfo_New.keyInfoShow = AndroidUtils.getJsonString(Row, "keyInfoShow", "");
		
		return BaoMingShowInfo_New;
	}
	
	/**
	 * Builds a full sign-up record: the scalar fields come from the nested "basicInfo", then
	 * "stroke" and three lists come from the top level of Row.
	 */
	public static BaoMingInfo GetBaoMingInfoByJson(JSONObject Row)
	{
		BaoMingInfo BaoMingInfo = new BaoMingInfo();
		
		try 
		{
			// When "basicInfo" is missing or not an object this is an empty object, so every field
			// below falls to its default instead of throwing.
			JSONObject basicInfo = AndroidUtils.getJsonObject(Row, "basicInfo");
			
			BaoMingInfo.id = AndroidUtils.getJsonInt(basicInfo, "id", 0);
			BaoMingInfo.memberId = AndroidUtils.getJsonInt(basicInfo, "memberId", 0);
			BaoMingInfo.huodongId = AndroidUtils.getJsonInt(basicInfo, "huodongId", 0);
			BaoMingInfo.gameNo = AndroidUtils.getJsonString(basicInfo, "gameNo", "");
			BaoMingInfo.hall = AndroidUtils.getJsonString(basicInfo, "hall", "");
			BaoMingInfo.date = AndroidUtils.getJsonString(basicInfo, "date", "");
			BaoMingInfo.time = AndroidUtils.getJsonString(basicInfo, "time", "");
			BaoMingInfo.awards = AndroidUtils.getJsonString(basicInfo, "awards", "");
			BaoMingInfo.fraction = AndroidUtils.getJsonString(basicInfo, "fraction", "");
			BaoMingInfo.cnName = AndroidUtils.getJsonString(basicInfo, "cnName", "");
			BaoMingInfo.enName = AndroidUtils.getJsonString(basicInfo, "enName", "");
			BaoMingInfo.certificateType = AndroidUtils.getJsonString(basicInfo, "certificateType", "");
			BaoMingInfo.certificateNo = AndroidUtils.getJsonString(basicInfo, "certificateNo", "");
			BaoMingInfo.sex = AndroidUtils.getJsonString(basicInfo, "sex", "");
			BaoMingInfo.birthday = AndroidUtils.getJsonString(basicInfo, "birthday", "");
			BaoMingInfo.country = AndroidUtils.getJsonString(basicInfo, "country", "");
			BaoMingInfo.province = AndroidUtils.getJsonString(basicInfo, "province", "");
			BaoMingInfo.city = AndroidUtils.getJsonString(basicInfo, "city", "");
			BaoMingInfo.address = AndroidUtils.getJsonString(basicInfo, "address", "");
			BaoMingInfo.mobile = AndroidUtils.getJsonString(basicInfo, "mobile", "");
			BaoMingInfo.email = AndroidUtils.getJsonString(basicInfo, "email", "");
			BaoMingInfo.school = AndroidUtils.getJsonString(basicInfo, "school", "");
			BaoMingInfo.ageGroup = AndroidUtils.getJsonString(basicInfo, "ageGroup", "");
			BaoMingInfo.teacher = AndroidUtils.getJsonString(basicInfo, "teacher", "");
			BaoMingInfo.phoneTeacher = AndroidUtils.getJsonString(basicInfo, "phoneTeacher", "");
			BaoMingInfo.spectatorNumber = AndroidUtils.getJsonInt(basicInfo, "spectatorNumber", 0);
			BaoMingInfo.accompaniment = AndroidUtils.getJsonString(basicInfo, "accompaniment", "");
			BaoMingInfo.areaCode = AndroidUtils.getJsonString(basicInfo, "areaCode", "");
			BaoMingInfo.photo = AndroidUtils.getJsonString(basicInfo, "photo", "");
			BaoMingInfo.shenhe = AndroidUtils.getJsonString(basicInfo, "shenhe", "");
			BaoMingInfo.falseReason = AndroidUtils.getJsonString(basicInfo, "falseReason", "");
			// Read from Row, not basicInfo, because "stroke" sits beside "basicInfo" at the top
			// level.
			BaoMingInfo.stroke = AndroidUtils.getJsonString(Row, "stroke", "");
			
			// A missing array comes back empty, so the loop runs zero times and the vector is
			// stored empty rather than left unset.
			JSONArray arrFollowUser = AndroidUtils.getJsonArray(Row, "arrFollowUser");
			Vector<FollowUser> followUserVec = new Vector<FollowUser>();
			for(int i = 0; i < arrFollowUser.length(); i++)
			{
				// getJSONObject throws when an element is not an object, which jumps to the outer
				// catch and abandons this list and every later one. With arrMajor [{...}, 5],
				// followUserVec is stored but majorInfoVec and programsInfoVec keep whatever the
				// constructor gave them, while all scalar fields set earlier remain.
				JSONObject map = arrFollowUser.getJSONObject(i);
				FollowUser followUser = new FollowUser();
				followUser.memberId = AndroidUtils.getJsonInt(map, "memberId", 0);
				followUser.huodongId = AndroidUtils.getJsonInt(map, "huodongId", 0);
				followUser.name = AndroidUtils.getJsonString(map, "name", "");
				followUser.sex = AndroidUtils.getJsonString(map, "sex", "");
				followUser.idNo = AndroidUtils.getJsonString(map, "idNo", "");
				followUserVec.add(followUser);
			}
			// Assigned only once the loop finishes, so a list that fails part-way is never stored
			// half-built.
			BaoMingInfo.followUserVec = followUserVec;
			
			JSONArray arrMajor = AndroidUtils.getJsonArray(Row, "arrMajor");
			Vector<MajorInfo> majorInfoVec = new Vector<MajorInfo>();
			for(int i = 0; i < arrMajor.length(); i++)
			{
				JSONObject map = arrMajor.getJSONObject(i);
				
				MajorInfo majorInfo = new MajorInfo();
				majorInfo.memberId = AndroidUtils.getJsonInt(map, "memberId", 0);
				majorInfo.huodongId = AndroidUtils.getJsonInt(map, "huodongId", 0);
				majorInfo.majorId = AndroidUtils.getJsonInt(map, "majorId", 0);
				majorInfo.majorCnName = AndroidUtils.getJsonString(map, "majorCnName", "");
				majorInfo.majorEnName = AndroidUtils.getJsonString(map, "majorEnName", "");
				majorInfoVec.add(majorInfo);
		    }
			BaoMingInfo.majorInfoVec = majorInfoVec;
			
			JSONArray arrPrograms = AndroidUtils.getJsonArray(Row, "arrPrograms");
			Vector<ProgramsInfo> programsInfoVec = new Vector<ProgramsInfo>();
			for(int i = 0; i < arrPrograms.length(); i++)
			{
				JSONObject map = arrPrograms.getJSONObject(i);
				
				ProgramsInfo programsInfo = new ProgramsInfo();
				programsInfo.memberId = AndroidUtils.getJsonInt(map, "memberId", 0);
				programsInfo.huodongId = AndroidUtils.getJsonInt(map, "huodongId", 0);
				programsInfo.zuopinGroupId = AndroidUtils.getJsonInt(map, "zuopinGroupId", 0);
				programsInfo.zuopinCnName = AndroidUtils.getJsonString(map, "zuopinCnName", "");
				programsInfo.zuopinEnName = AndroidUtils.getJsonString(map, "zuopinEnName", "");
				programsInfo.programs = AndroidUtils.getJsonString(map, "programs", "");
				programsInfoVec.add(programsInfo);
		    }
			BaoMingInfo.programsInfoVec = programsInfoVec;
		} 
		catch (Exception e) 
		{}
		
		return BaoMingInfo;
	}
	
	/**
	 * Variant for a different response shape. It maps "gameNO", "Hall", "gameDate" and "gameTime"
	 * onto gameNo, hall, date and time, and fills no member, personal or list fields, which keep
	 * their constructor values.
	 */
	public static BaoMingInfo GetBaoMingInfoSystemByJson(JSONObject Row)
	{
		BaoMingInfo BaoMingInfo = new BaoMingInfo();
		
		try 
		{
			JSONObject basicInfo = AndroidUtils.getJsonObject(Row, "basicInfo");
			
			BaoMingInfo.id = AndroidUtils.getJsonInt(basicInfo, "id", 0);
			BaoMingInfo.gameNo = AndroidUtils.getJsonString(basicInfo, "gameNO", "");
			BaoMingInfo.hall = AndroidUtils.getJsonString(basicInfo, "Hall", "");
			BaoMingInfo.date = AndroidUtils.getJsonString(basicInfo, "gameDate", "");
			BaoMingInfo.time = AndroidUtils.getJsonString(basicInfo, "gameTime", "");
			BaoMingInfo.awards = AndroidUtils.getJsonString(basicInfo, "awards", "");
			BaoMingInfo.fraction = AndroidUtils.getJsonString(basicInfo, "fraction", "");
			BaoMingInfo.shenhe = AndroidUtils.getJsonString(basicInfo, "shenhe", "");
			BaoMingInfo.falseReason = AndroidUtils.getJsonString(basicInfo, "falseReason", "");
			BaoMingInfo.stroke = AndroidUtils.getJsonString(Row, "stroke", "");
		} 
		catch (Exception e) 
		{}
		
		return BaoMingInfo;
	}
	
	/**
	 * Parses an article row; the int fields, including status and the flag-like classTop,
	 * globalTop, isPageShow and isCollection, fall back to 0.
	 */
	public static FaXianInfo GetFaXianInfoByJson(JSONObject Row)
	{
		FaXianInfo FaXianInfo = new FaXianInfo();
		
		FaXianInfo.id = AndroidUtils.getJsonInt(Row, "id", 0);
		FaXianInfo.classId = AndroidUtils.getJsonInt(Row, "classId", 0);
		FaXianInfo.classTop = AndroidUtils.getJsonInt(Row, "classTop", 0);
		FaXianInfo.globalTop = AndroidUtils.getJsonInt(Row, "globalTop", 0);
		FaXianInfo.isPageShow = AndroidUtils.getJsonInt(Row, "isPageShow", 0);
		FaXianInfo.status = AndroidUtils.getJsonInt(Row, "status", 0);
		FaXianInfo.title = AndroidUtils.getJsonString(Row, "title", "");
		FaXianInfo.coverImage = AndroidUtils.getJsonString(Row, "coverImage", "");
		FaXianInfo.contents = AndroidUtils.getJsonString(Row, "contents", "");
		FaXianInfo.isCollection = AndroidUtils.getJsonInt(Row, "isCollection", 0);
		FaXianInfo.pubDate = AndroidUtils.getJsonString(Row, "pubDate", "");
		
		// Must stay after contents is set because it derives from it; with contents missing it
		// receives what delHTMLTag returns for "".
		FaXianInfo.contents_delHtml = MarketUtils.delHTMLTag(FaXianInfo.contents);
		
		return FaXianInfo;
	}
	
	/**
	 * Parses an ad row; positionId, adSort and articleId fall back to 0 and the text fields such
	 * as urlLink and banner fall back to "".
	 */
	public static FaXianInfo_Ad GetFaXianInfo_AdByJson(JSONObject Row)
	{
		FaXianInfo_Ad FaXianInfo_Ad = new FaXianInfo_Ad();
		
		FaXianInfo_Ad.id = AndroidUtils.getJsonInt(Row, "id", 0);
		FaXianInfo_Ad.positionId = AndroidUtils.getJsonInt(Row, "positionId", 0);
		FaXianInfo_Ad.adSort = AndroidUtils.getJsonInt(Row, "adSort", 0);
		FaXianInfo_Ad.articleId = AndroidUtils.getJsonInt(Row, "articleId", 0);
		FaXianInfo_Ad.title = AndroidUtils.getJsonString(Row, "title", "");
		FaXianInfo_Ad.contentType = AndroidUtils.getJsonString(Row, "contentType", "");
		FaXianInfo_Ad.articleName = AndroidUtils.getJsonString(Row, "articleName", "");
		FaXianInfo_Ad.urlLink = AndroidUtils.getJsonString(Row, "urlLink", "");
		FaXianInfo_Ad.otherCode = AndroidUtils.getJsonString(Row, "otherCode", "");
		FaXianInfo_Ad.banner = AndroidUtils.getJsonString(Row, "banner", "");
		
		return FaXianInfo_Ad;
	}
	
	/**
	 * Parses a category row of id and name, with id 0 and name "" when absent.
	 */
	public static ArtClassType GetArtClassTypeByJson(JSONObject Row)
	{
		ArtClassType ArtClassType = new ArtClassType();
		
		ArtClassType.id = AndroidUtils.getJsonInt(Row, "id", 0);
		ArtClassType.name = AndroidUtils.getJsonString(Row, "name", "");
		
		return ArtClassType;
	}
	
	/**
	 * Parses a message-centre row; className is read as text, and pubDate is kept as the raw
	 * string from the row.
	 */
	public static MyInfoCenter GetMyInfoCenterByJson(JSONObject Row)
	{
		MyInfoCenter MyInfoCenter = new MyInfoCenter();
		
		MyInfoCenter.id = AndroidUtils.getJsonInt(Row, "id", 0);
		MyInfoCenter.className = AndroidUtils.getJsonString(Row, "className", "");
		MyInfoCenter.title = AndroidUtils.getJsonString(Row, "title", "");
		MyInfoCenter.contents = AndroidUtils.getJsonString(Row, "contents", "");
		MyInfoCenter.pubDate = AndroidUtils.getJsonString(Row, "pubDate", "");
		
		return MyInfoCenter;
	}
	
	/**
	 * Parses a notice row; hasRead is an int that falls back to 0 when the key is absent or can't
	 * be converted.
	 */
	public static NoticeInfo GetNoticeInfoByJson(JSONObject Row)
	{
		NoticeInfo NoticeInfo = new NoticeInfo();
		
		NoticeInfo.id = AndroidUtils.getJsonInt(Row, "id", 0);
		NoticeInfo.memberId = AndroidUtils.getJsonInt(Row, "memberId", 0);
		NoticeInfo.hasRead = AndroidUtils.getJsonInt(Row, "hasRead", 0);
		NoticeInfo.types = AndroidUtils.getJsonString(Row, "types", "");
		NoticeInfo.title = AndroidUtils.getJsonString(Row, "title", "");
		NoticeInfo.contents = AndroidUtils.getJsonString(Row, "contents", "");
		NoticeInfo.pubDate = AndroidUtils.getJsonString(Row, "pubDate", "");
		
		return NoticeInfo;
	}
	
	/**
	 * Parses a guide-image row; showSorting is read as an int, so a value that isn't numeric
	 * becomes 0.
	 */
	public static GuideImageInfo GetGuideImageInfoByJson(JSONObject Row)
	{
		GuideImageInfo GuideImageInfo = new GuideImageInfo();
		
		GuideImageInfo.id = AndroidUtils.getJsonInt(Row, "id", 0);
		GuideImageInfo.showSorting = AndroidUtils.getJsonInt(Row, "showSorting", 0);
		GuideImageInfo.name = AndroidUtils.getJsonString(Row, "name", "");
		GuideImageInfo.imgurl = AndroidUtils.getJsonString(Row, "imgurl", "");
		// Both flags are read as strings, so a JSON true or 1 arrives as "true" or "1" and an
		// absent key as "".
		GuideImageInfo.first_show = AndroidUtils.getJsonString(Row, "first_show", "");
		GuideImageInfo.always_show = AndroidUtils.getJsonString(Row, "always_show", "");
		
		return GuideImageInfo;
	}
}
