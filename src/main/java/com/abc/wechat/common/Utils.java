/*
 * Static helpers around one private preferences file, plus small UI shortcuts. Every read and
 * write reopens the file through sp, so callers share state only through the keys they store.
 */
package com.abc.wechat.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.Toast;

/**
 * 群模块的设置读写与界面跳转
 */
public class Utils {
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences("wechat", Context.MODE_PRIVATE);
	}

	public static void putValue(Context context, String key, String value) {
		// commit writes synchronously, so the calling thread waits until the file is saved.
		sp(context).edit().putString(key, value).commit();
	}

	public static String getValue(Context context, String key) {
		// A missing key gives the default passed here rather than null.
		return sp(context).getString(key, "");
	}

	public static boolean getBooleanValue(Context context, String key) {
		// Keys that were never set read as false.
		return sp(context).getBoolean(key, false);
	}

	public static void RemoveValue(Context context, String key) {
		// Also a synchronous commit, so a read right after this no longer sees the key.
		sp(context).edit().remove(key).commit();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void finish(Activity activity) {
		activity.finish();
	}

	public static void start_Activity(Activity activity, Class<?> cls) {
		activity.startActivity(new Intent(activity, cls));
	}
}
