/*
 * Static helpers for Android code: measuring how wide text renders, reading typed values from an
 * org.json object with a caller-supplied fallback, URL form-encoding, and reading the app's
 * manifest meta-data. The JSON getters swallow every exception, so a null object, an absent key or
 * a value that can't be converted yields the fallback. JsonUtils builds its model parsing on these
 * getters.
 */
package com.pelvivik.zelante.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.os.Bundle;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @declaration : Android相关的参数
 */
public class AndroidUtils
{
    /**
     * Gives the width in pixels at the given size with the default typeface; the float from
     * measureText is truncated, so 37.9 becomes 37.
     */
    public static int getStringWidth(float fontSize,String text)
    {
        Paint paint = new Paint();
        paint.setTextSize(fontSize);
        return (int)paint.measureText(text);
    }

	public static String getJsonString(JSONObject json, String key, String defString)
	{
		try 
		{
			// getString renders a JSON null as the text "null", so this check maps it, and a
			// literal "null" string, to the default; {"city":null} gives defString.
			if(json.getString(key).equals("null"))
			{
				return defString;
			}
			else
			{
				return json.getString(key);
			}
		} 
		catch (Exception e) 
		{}
		return defString;
	}
	
	public static int getJsonInt(JSONObject json, String key, int defInt)
	{
		try 
		{
			return json.getInt(key);
		} 
		catch (Exception e) 
		{}
		return defInt;
	}
	
	public static double getJsonDouble(JSONObject json, String key, double defDouble)
	{
		try 
		{
			return json.getDouble(key);
		} 
		catch (Exception e) 
		{}
		return defDouble;
	}
	
	public static long getJsonLong(JSONObject json, String key, long defLong)
	{
		try 
		{
			return json.getLong(key);
		} 
		catch (Exception e) 
		{}
		return defLong;
	}
	
	/**
	 * Returns a new empty object instead of null, so callers can read keys from the result without
	 * a null check.
	 */
	public static JSONObject getJsonObject(JSONObject json, String key)
	{
		try 
		{
			return json.getJSONObject(key);
		} 
		catch (Exception e) 
		{}
		return new JSONObject();
	}
	
	public static JSONArray getJsonArray(JSONObject json, String key)
	{
		try 
		{
			return json.getJSONArray(key);
		} 
		catch (Exception e) 
		{}
		return new JSONArray();
	}
	
	/**
	 * URL编码
	 * */
	public static String urlEncode(String url)
	{
		return URLEncoder.encode(url);
	}
	
	/**
	 * Returns null when either argument is null, the package lookup fails, there is no meta-data,
	 * or the key is absent or not a string.
	 */
	public static String getMetaValue(Context context, String metaKey)
	{
		if(context == null || metaKey == null)
		{
			return null;
		}
		String metaValue = null;
		try 
		{
			ApplicationInfo ai = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),PackageManager.GET_META_DATA);
			Bundle bundle = null;
			if(ai != null)
			{
				bundle = ai.metaData;
			}
			if(bundle != null)
			{
				metaValue = bundle.getString(metaKey);
			}
		} 
		catch (Exception e) 
		{}
		return metaValue;
	}
}
