/*
 * Finds Android resource ids and classes by name at run time, using reflection on generated R
 * nested classes in either the app package from Constants or com.android.internal, and reads
 * package metadata. Each typed lookup builds a class name such as pkg + ".R$layout" and reads the
 * static int field named by its argument. It logs and returns 0 when the class or field is
 * missing. The one-argument wrappers only choose the package.
 */
package com.abc.xxzh.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.StrictMode;
import android.util.Log;

import com.abc.xxzh.global.Constants;

import java.lang.reflect.Field;

public class ReflectUtil {

	private static ReflectUtil instance = null;
	private String internalPackage = "com.android.internal";

	public static ReflectUtil getInstance() {
		// Lazily creates the shared instance on the first call; later calls return that same
		// object.
		if (instance == null) {
			instance = new ReflectUtil();
		}
		return instance;
	}

	/**
	 * Returns Build.VERSION.SDK_INT, but as a side effect installs StrictMode policies for the
	 * calling thread and the VM when the release string parses above 2.3.
	 */
	public int getAndroidSDKVersion() {
		int version = Build.VERSION.SDK_INT;
		try {
			String release = Build.VERSION.RELEASE;
			// Parses at most the first three characters, so "4.4.2" gives 4.4 and "10" gives 10.0.
			// A non-numeric release throws NumberFormatException, which is only logged, and the
			// SDK level is still returned.
			float fv = Float.valueOf(release.substring(0, Math.min(3, release.length())).trim());
			if(fv > 2.3){
				StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().detectDiskReads().detectDiskWrites()
		                .detectNetwork().penaltyLog().build());   
		        // penaltyDeath ends the process when a leaked SQLite object is detected, on top of
		        // logging it.
		        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath().build()); 
			}
		} catch (NumberFormatException e) {
			Log.i("ReflectUtil", e.toString());
		}  
		return version;  
	}

	public int getRId(String id) {
		return getMPRId(internalPackage, id);
	}

	public int getMRId(String id) {
		return getMPRId(Constants.APP_PACKAGE, id);
	}

	public int getMRArry(String id) {
		return getMPRArray(Constants.APP_PACKAGE, id);
	}

	/**
	 * For example, ("com.x", "title") loads com.x.R$id and reads its static field title. The
	 * argument given to getInt is ignored for a static field. Any failure leaves rid at 0.
	 */
	public int getMPRId(String pkg, String id) {
		int rid = 0;
		try {
			Class<?> cls = Class.forName(pkg + ".R$id");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		} catch (Exception e) {
			Log.i("ReflectUtil", "=======" + pkg + ".R$id" + id + "====");
		}
		return rid;
	}

	public int getMPRArray(String pkg, String id) {
		int rid = 0;
		try {
			Class<?> cls = Class.forName(pkg + ".R$array");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		} catch (Exception e) {
			Log.i("ReflectUtil", "=======" + pkg + ".R$array" + id + "====");
		}
		return rid;
	}

	public int getRLayout(String id) {
		return getMPRLayout(internalPackage, id);
	}

	public int getRString(String id) {
		return getMPRString(internalPackage, id);
	}

	public int getMRLayout(String id) {
		return getMPRLayout(Constants.APP_PACKAGE, id);
	}

	public int getMPRString(String pkg, String id) {
		int rid = 0;
		try {
			Class<?> cls = Class.forName(pkg + ".R$string");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		} catch (Exception e) {
			Log.i("ReflectUtil", "=======" + pkg + ".R$string" + id + "====");
		}
		return rid;
	}

	public int getMPRLayout(String pkg, String id) {
		int rid = 0;
		try {
			Class<?> cls = Class.forName(pkg + ".R$layout");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		} catch (Exception e) {
			Log.i("ReflectUtil", "=======" + pkg + ".R$layout" + id + "====");
		}
		return rid;
	}

	public int getMRDrawable(String id) {
		return getMPRDrawable(Constants.APP_PACKAGE, id);
	}

	public int getMPRDrawable(String pkg, String id) {
		int rid = 0;
		try {
			Class<?> cls = Class.forName(pkg + ".R$drawable");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		} catch (Exception e) {
			Log.i("ReflectUtil", "=======" + pkg + ".R$drawable" + id + "====");
		}
		return rid;
	}

	public int getRDrawable(String id) {
		return getMPRDrawable(internalPackage, id);
	}

	public int getRColor(String id) {
		return getMPRColor(internalPackage, id);
	}

	public int getMRColor(String id) {
		return getMPRColor(Constants.APP_PACKAGE, id);
	}

	public int getMPRColor(String pkg, String id) {
		int rid = 0;
		try {
			Class<?> cls = Class.forName(pkg + ".R$color");
			Field file = cls.getDeclaredField(id);
			rid = file.getInt(id);
		} catch (Exception e) {
			Log.i("ReflectUtil", "=======" + pkg + ".R$color" + id + "====");
		}
		return rid;
	}

	public Class<?> getActivity(String act) {
		return getPActivity(Constants.APP_PACKAGE, act);
	}

	/**
	 * Builds a dotted name, e.g. ("a.b", "ui.Main") loads a.b.ui.Main, and returns null if that
	 * class cannot be loaded.
	 */
	public Class<?> getPActivity(String pkg, String act) {
		Class<?> cls = null;
		try {
			cls = Class.forName(pkg + "." + act);
		} catch (Exception e) {
			Log.i("ReflectUtil", "=======" + pkg + "." + act + "====");
		}
		return cls;
	}

	/**
	 * Reads the field straight from the lookup result, so it relies on getPackageInfo finding this
	 * app's own package.
	 */
	public String getVersionName(Context context) {
		return getPackageInfo(context).versionName;
	}

	public int getVersionCode(Context context) {
		return getPackageInfo(context).versionCode;
	}

	public String getPackageName(Context context) {
		return getPackageInfo(context).packageName;
	}

	/**
	 * Queries this context's own package with GET_CONFIGURATIONS and returns null after logging if
	 * the lookup throws.
	 */
	private PackageInfo getPackageInfo(Context context) {
		PackageInfo pi = null;

		try {
			PackageManager pm = context.getPackageManager();
			pi = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);

			return pi;
		} catch (Exception e) {
			Log.e("getPackageInfo", String.valueOf(e.getMessage()));
		}

		return pi;
	}

	/**
	 * Looks up any installed package by name with no extra flags, giving null when it is absent or
	 * the query fails.
	 */
	public PackageInfo getPackageInfo(Context context, String apkName) {
		PackageInfo pi = null;

		try {
			pi = context.getPackageManager().getPackageInfo(apkName, 0);
		} catch (Exception e) {
			Log.e("getPackageInfo", String.valueOf(e.getMessage()));
		}

		return pi;
	}
}
