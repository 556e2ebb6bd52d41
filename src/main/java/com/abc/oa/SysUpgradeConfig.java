/*
 * Keeps the upgrade settings as mutable statics and reads this app's own version from the package
 * manager. init overwrites the default pkg with the running package name, so code that reads pkg
 * before init gets the default. getVerCode falls back to -1 and getVerName to an empty string when
 * the package lookup fails.
 */
package com.abc.oa;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.abc.xxzh.global.CMDConstant;

/**
 * 升级配置：版本信息的地址，及本应用的版本号、版本名、包名。
 */
public class SysUpgradeConfig {
	/** 升级服务器 */
	public static String UPDATE_SERVER = CMDConstant.SERVER + "/abcserver/apk/";
	/** 版本信息文件 [{verName,verCode,msg}] */
	public static String UPDATE_VERJSON = "ver.json";
	/** 应用包名 */
	public static String pkg = "com.android.oa";

	/** 读出本应用的包名 */
	public static void init(Context context) {
		pkg = context.getPackageName();
	}

	public static int getVerCode(Context context) {
		PackageInfo info = info(context);
		return info == null ? -1 : info.versionCode;
	}

	public static String getVerName(Context context) {
		PackageInfo info = info(context);
		return info == null || info.versionName == null ? "" : info.versionName;
	}

	/** 应用包名 */
	public static String getAppName(Context context) {
		return context.getPackageName();
	}

	private static PackageInfo info(Context context) {
		try {
			// Flag 0 asks for the basic package info only, which already includes versionCode and
			// versionName.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
