package com.pelvivik.zelante.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import com.pelvivik.zelante.http.HttpUtility;
import com.pelvivik.zelante.model.CityInfo;
import com.pelvivik.zelante.model.CountryInfo;
import com.pelvivik.zelante.model.MajorInfo;
import com.pelvivik.zelante.model.ProgramsInfo;
import com.pelvivik.zelante.model.ProvinceInfo;
import com.pelvivik.zelante.model.UserInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * Helpers shared by the screens: the stored member, error texts, region/major/programme lists
 * read from assets, sizes, sharing and a few checks.
 */
public class MarketUtils {

	/** Stores the member in the "setting" preferences, under the keys the screens read. */
	public static void SaveUserInfo(SharedPreferences sp, UserInfo userInfo) {
		SharedPreferences.Editor editor = sp.edit();
		editor.putInt("user_id", userInfo.id);
		editor.putString("token", userInfo.token);
		editor.putString("secret", userInfo.secret);
		editor.putString("truename", userInfo.truename);
		editor.putString("mobile", userInfo.mobile);
		editor.putString("email", userInfo.email);
		editor.putString("avatar", userInfo.avatar);
		editor.putString("country", userInfo.country);
		editor.putString("province", userInfo.province);
		editor.putString("city", userInfo.city);
		editor.putString("major", userInfo.major);
		editor.commit();
	}

	/** Removes the stored member, so the app counts as logged out. */
	public static void ClearUserInfo(SharedPreferences sp) {
		SharedPreferences.Editor editor = sp.edit();
		editor.remove("user_id");
		editor.remove("token");
		editor.remove("secret");
		editor.remove("truename");
		editor.remove("mobile");
		editor.remove("email");
		editor.remove("avatar");
		editor.remove("country");
		editor.remove("province");
		editor.remove("city");
		editor.remove("major");
		editor.commit();
	}

	/**
	 * Turns a failure description into text for a toast: a server status, or the words the
	 * requests use for a failed connection ("ConnectException") or no network ("Network interrupt").
	 */
	public static String GetErrorMessageByErrorCode(String errorCode) {
		if (errorCode.equals("ConnectException")) {
			return "网络连接失败，请稍后重试";
		} else if (errorCode.equals("Network interrupt")) {
			return "网络未连接，请检查网络设置";
		} else if (errorCode.equals("10002")) {
			return "登录已过期，请重新登录";
		} else if (errorCode.equals("20012")) {
			return "您已报名该活动";
		}
		return "操作失败（" + errorCode + "）";
	}

	/** True when there is an active, connected network. */
	public static boolean checkNetWorkStatus(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/** The installed versionName, "" if it cannot be read. */
	public static String GetClientVersion(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Compares dotted versions part by part as numbers; true when newVersion is higher than
	 * localVersion (e.g. "1.2" and "1.10" gives true). A missing part counts as 0.
	 */
	public static boolean IsNewerVersion(String localVersion, String newVersion) {
		String[] local = localVersion.split("\\.");
		String[] remote = newVersion.split("\\.");
		int n = Math.max(local.length, remote.length);
		for (int i = 0; i < n; i++) {
			int l = i < local.length ? parseVersionPart(local[i]) : 0;
			int r = i < remote.length ? parseVersionPart(remote[i]) : 0;
			if (r != l) {
				return r > l;
			}
		}
		return false;
	}

	private static int parseVersionPart(String part) {
		try {
			return Integer.parseInt(part.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** Label of a sign-up form field: the fixed Chinese name of a known key, else cnName. */
	public static String GetCnNameByEnName(String enName, String cnName) {
		if (enName.equals("country")) {
			return "国家/地区";
		} else if (enName.equals("province")) {
			return "省份";
		} else if (enName.equals("city")) {
			return "城市";
		} else if (enName.equals("birth")) {
			return "出生日期";
		}
		return cnName;
	}

	/** Strips script and style blocks and every HTML tag, leaving the text. */
	public static String delHTMLTag(String htmlStr) {
		htmlStr = htmlStr.replaceAll("(?is)<script[^>]*?>.*?</script>", "");
		htmlStr = htmlStr.replaceAll("(?is)<style[^>]*?>.*?</style>", "");
		htmlStr = htmlStr.replaceAll("<[^>]+>", "");
		return htmlStr.trim();
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/** The MediaStore content Uri of an image file, or its file Uri when MediaStore does not list it. */
	public static Uri getImageContentUri(Context context, String filePath) {
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ",
				new String[] { filePath }, null);
		if (cursor != null && cursor.moveToFirst()) {
			int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
			cursor.close();
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
		}
		if (cursor != null) {
			cursor.close();
		}
		if (new File(filePath).exists()) {
			// MediaStore refuses a row that names its file (_data) since Android 10.
			return Uri.fromFile(new File(filePath));
		}
		return null;
	}

	/** True when the WeChat app (package com.tencent.mm) is installed. */
	public static boolean isWeixinAvailable(Context context) {
		List<PackageInfo> list = context.getPackageManager().getInstalledPackages(0);
		if (list != null) {
			for (PackageInfo info : list) {
				if (info.packageName.equals("com.tencent.mm")) {
					return true;
				}
			}
		}
		return false;
	}

	/** Decodes a Base64 picture (as the share-picture reply carries it); null if it is not one. */
	public static Bitmap convertStringToIcon(String str) {
		try {
			byte[] data = Base64.decode(str, Base64.DEFAULT);
			return BitmapFactory.decodeByteArray(data, 0, data.length);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Offers title, text, link and picture link to the platform's share sheet as plain text.
	 * An empty picture is left out.
	 */
	public static void openShare(Activity activity, Context context, String title, String text, String url, String picture) {
		StringBuilder body = new StringBuilder();
		body.append(text).append("\n").append(url);
		if (picture != null && !picture.equals("")) {
			body.append("\n").append(picture);
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, title);
		intent.putExtra(Intent.EXTRA_TITLE, title);
		intent.putExtra(Intent.EXTRA_TEXT, body.toString());
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	/** Offers a picture to the platform's share sheet, through MediaStore. */
	public static void openShare(Activity activity, Context context, Bitmap bitmap) {
		String path = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "share", null);
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(path));
		activity.startActivity(Intent.createChooser(intent, "分享到"));
	}

	// ---- lists read from assets ----

	private static JSONArray readAssetArray(Context context, String name) {
		try {
			return new JSONArray(new String(HttpUtility.read(context.getAssets().open(name)), "UTF-8"));
		} catch (Exception e) {
			return new JSONArray();
		}
	}

	private static List<CountryInfo> getCountryList(Context context) {
		List<CountryInfo> list = new ArrayList<CountryInfo>();
		JSONArray arr = readAssetArray(context, "country.json");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject row = arr.optJSONObject(i);
			CountryInfo info = new CountryInfo();
			info.id = AndroidUtils.getJsonInt(row, "id", 0);
			info.chinese_name = AndroidUtils.getJsonString(row, "chinese_name", "");
			info.country_code = AndroidUtils.getJsonString(row, "country_code", "");
			list.add(info);
		}
		return list;
	}

	private static List<ProvinceInfo> getProvinceList(Context context) {
		List<ProvinceInfo> list = new ArrayList<ProvinceInfo>();
		JSONArray arr = readAssetArray(context, "province.json");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject row = arr.optJSONObject(i);
			ProvinceInfo info = new ProvinceInfo();
			info.id = AndroidUtils.getJsonInt(row, "id", 0);
			info.countryId = AndroidUtils.getJsonInt(row, "countryId", 0);
			info.name = AndroidUtils.getJsonString(row, "name", "");
			info.code = AndroidUtils.getJsonString(row, "code", "");
			list.add(info);
		}
		return list;
	}

	/** Country names, in file order. */
	public static String[] GetCountryDatas(Context context) {
		List<CountryInfo> countries = getCountryList(context);
		String[] names = new String[countries.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = countries.get(i).chinese_name;
		}
		return names;
	}

	/** Province names keyed by country name; a country without provinces has no entry. */
	public static Map<String, String[]> GetProvinceDatas(Context context) {
		Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		List<CountryInfo> countries = getCountryList(context);
		for (ProvinceInfo province : getProvinceList(context)) {
			for (CountryInfo country : countries) {
				if (country.id == province.countryId) {
					if (!lists.containsKey(country.chinese_name)) {
						lists.put(country.chinese_name, new ArrayList<String>());
					}
					lists.get(country.chinese_name).add(province.name);
				}
			}
		}
		return toArrayMap(lists);
	}

	/** City names keyed by province name; a province without cities has no entry. */
	public static Map<String, String[]> GetCityDatas(Context context) {
		Map<String, List<String>> lists = new LinkedHashMap<String, List<String>>();
		List<ProvinceInfo> provinces = getProvinceList(context);
		JSONArray arr = readAssetArray(context, "city.json");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject row = arr.optJSONObject(i);
			CityInfo city = new CityInfo();
			city.id = AndroidUtils.getJsonInt(row, "id", 0);
			city.name = AndroidUtils.getJsonString(row, "name", "");
			city.code = AndroidUtils.getJsonString(row, "code", "");
			city.provinceId = AndroidUtils.getJsonString(row, "provinceId", "");
			for (ProvinceInfo province : provinces) {
				if (city.provinceId.equals(province.id + "")) {
					if (!lists.containsKey(province.name)) {
						lists.put(province.name, new ArrayList<String>());
					}
					lists.get(province.name).add(city.name);
				}
			}
		}
		return toArrayMap(lists);
	}

	private static Map<String, String[]> toArrayMap(Map<String, List<String>> lists) {
		Map<String, String[]> map = new HashMap<String, String[]>();
		for (Map.Entry<String, List<String>> e : lists.entrySet()) {
			map.put(e.getKey(), e.getValue().toArray(new String[0]));
		}
		return map;
	}

	/** The majors, each stamped with the given member and huodong ids. */
	public static Vector<MajorInfo> GetMajorDatas(Context context, int memberId, int huodongId) {
		Vector<MajorInfo> vec = new Vector<MajorInfo>();
		JSONArray arr = readAssetArray(context, "major.json");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject row = arr.optJSONObject(i);
			MajorInfo info = new MajorInfo();
			info.memberId = memberId;
			info.huodongId = huodongId;
			info.majorId = AndroidUtils.getJsonInt(row, "majorId", 0);
			info.majorCnName = AndroidUtils.getJsonString(row, "majorCnName", "");
			info.majorEnName = AndroidUtils.getJsonString(row, "majorEnName", "");
			vec.add(info);
		}
		return vec;
	}

	/** The work groups a programme can be entered under; programs starts empty. */
	public static Vector<ProgramsInfo> GetProgramsDatas(Context context) {
		Vector<ProgramsInfo> vec = new Vector<ProgramsInfo>();
		JSONArray arr = readAssetArray(context, "programs.json");
		for (int i = 0; i < arr.length(); i++) {
			JSONObject row = arr.optJSONObject(i);
			ProgramsInfo info = new ProgramsInfo();
			info.zuopinGroupId = AndroidUtils.getJsonInt(row, "zuopinGroupId", 0);
			info.zuopinCnName = AndroidUtils.getJsonString(row, "zuopinCnName", "");
			info.zuopinEnName = AndroidUtils.getJsonString(row, "zuopinEnName", "");
			info.programs = "";
			vec.add(info);
		}
		return vec;
	}
}
