/*
 * Wrappers around org.json getters that catch any exception, such as a missing key, a wrong type
 * or a null object, print it, and return a fallback: "" for strings, -1 for ints, or a new empty
 * JSONObject or JSONArray.
 */
package com.abc.fjoa.utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONUtils {
	/** 对JSONObject.getString()方法进行了包装， 包装是为了在服务器向客户端返回有效字段不全的时候程序不至于挂掉 */
	public static String getString(JSONObject jo, String key) {
		String ret = "";
		try {
			ret = jo.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/** 对JSONObject.getInt()方法进行了包装， 包装是为了在服务器向客户端返回有效字段不全的时候程序不至于挂掉 */
	public static int getInt(JSONObject jo, String key) {
		// A missing or bad field and a real value of -1 both return -1.
		int ret = -1;
		try {
			ret = jo.getInt(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * 对JSONObject.getJSONObject()方法进行了包装，
	 * 包装是为了在服务器向客户端返回有效字段不全的时候程序不至于挂掉
	 */
	public static JSONObject getJsonObject(JSONObject jo, String key) {
		JSONObject ret = null;
		try {
			ret = jo.getJSONObject(key);
		} catch (Exception e) {
			e.printStackTrace();
			// 如果字段不存在的时候返回空对象
			ret = new JSONObject();
		}
		return ret;
	}

	public static JSONArray getJsonArray(JSONObject jo, String key) {
		JSONArray ret = null;
		try {
			ret = jo.getJSONArray(key);
		} catch (Exception e) {
			e.printStackTrace();
			ret = new JSONArray();
		}
		return ret;
	}
}
