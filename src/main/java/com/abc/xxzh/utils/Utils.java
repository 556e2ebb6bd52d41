/*
 * Small helpers that keep ints and strings in one private SharedPreferences file and show toasts
 * from any thread by posting them to the main looper.
 */
package com.abc.xxzh.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * 常用小工具：保存在 SharedPreferences 中的值，及提示。
 */
public class Utils {
	private static final String FILE_NAME = "Utils";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static int getIntValue(Context context, String key) {
		// A missing key reads as 0, indistinguishable from a stored 0.
		return sp(context).getInt(key, 0);
	}

	public static void putIntValue(Context context, String key, int value) {
		// commit writes synchronously, so the caller blocks until the value is saved.
		sp(context).edit().putInt(key, value).commit();
	}

	public static String getValue(Context context, String key) {
		// A missing key reads as the empty string.
		return sp(context).getString(key, "");
	}

	public static void putValue(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	public static void showLongToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_LONG);
	}

	public static void showShortToast(Context context, String msg) {
		show(context, msg, Toast.LENGTH_SHORT);
	}

	/** 功能未开放提示 */
	public static void noOpen(Context context) {
		showShortToast(context, "功能暂未开放");
	}

	private static void show(final Context context, final String msg, final int duration) {
		// Posting to the main looper lets background threads call the toast methods; the toast
		// appears later, after this method has returned.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(context, msg, duration).show();
			}
		});
	}
}
