/*
 * Static helper over one private SharedPreferences file that stores and reads a value chosen by
 * the runtime type of the object given. init must run before any put or get, because context stays
 * null until then.
 */
package com.abc.activity.score;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存在 SharedPreferences 中的简单键值，按默认值的类型存取。应用启动时由 MobileOAApp 给出 Context。
 */
public class SPUtils {
	/** 保存在手机里面的文件名 */
	public static final String FILE_NAME = "share_data";

	private static Context context;

	public static void init(Context con) {
		// Keeps the application context, so a passed activity is not held.
		context = con.getApplicationContext();
	}

	private static SharedPreferences sp() {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(String key, Object object) {
		SharedPreferences.Editor editor = sp().edit();
		if (object instanceof Integer) {
			editor.putInt(key, (Integer) object);
		} else if (object instanceof Boolean) {
			editor.putBoolean(key, (Boolean) object);
		} else if (object instanceof Float) {
			editor.putFloat(key, (Float) object);
		} else if (object instanceof Long) {
			editor.putLong(key, (Long) object);
		} else {
			// Any other type, String included, is stored as its String.valueOf text, so a null
			// object is stored as "null".
			editor.putString(key, String.valueOf(object));
		}
		editor.commit();
	}

	public static Object get(String key, Object defaultObject) {
		SharedPreferences sp = sp();
		if (defaultObject instanceof Integer) {
			return sp.getInt(key, (Integer) defaultObject);
		} else if (defaultObject instanceof Boolean) {
			return sp.getBoolean(key, (Boolean) defaultObject);
		} else if (defaultObject instanceof Float) {
			return sp.getFloat(key, (Float) defaultObject);
		} else if (defaultObject instanceof Long) {
			return sp.getLong(key, (Long) defaultObject);
		}
		// The default's type picks the reader; a default of type String or null reads the key as a
		// string.
		return sp.getString(key, defaultObject == null ? null : String.valueOf(defaultObject));
	}
}
