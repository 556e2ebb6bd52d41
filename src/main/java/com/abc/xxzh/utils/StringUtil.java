/*
 * Keeps a lazily created shared StringUtil instance, whose factory ignores its Context and logs
 * every call, plus one static helper with a fixed result.
 */
package com.abc.xxzh.utils;

import android.content.Context;
import android.util.Log;

public class StringUtil {

	private static final String TAG = StringUtil.class.getSimpleName();
	private static StringUtil instance = null;

	public static StringUtil getInstance(Context con) {
		Log.d(TAG, "getInstance");
		if (instance == null) {
			instance = new StringUtil();
		}
		return instance;
	}

	/**
	 * Always returns an empty string.
	 */
	public static String convertChart()
	{
		String destStr = "";

		return destStr;
	}

}
