/*
 * Launches a separate "group" app by an explicit component in package apkName, passing the user's
 * account, school and term data. Before launching, getNewMkUpdate fetches a version JSON from the
 * server and compares it with the stored version (lowered to the installed versionCode when
 * needed), then either offers an upgrade through DownloadService or starts the app. Static fields
 * hold state between calls: getNewMkUpdate sets appState, context and mtype, which startQun and
 * both dialogs read later, so it must run first. backgroupQun restarts a background service with
 * the same data, and getUserAccountId fills the account id that startQun requires.
 */
package com.abc.fjoa.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.util.Log;

import com.abc.xxzh.global.CMDConstant;
import com.abc.oa.MobileOAApp;
import com.abc.oa.NetworkTool;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.wrapper.DownloadService;
import com.abc.wrapper.MyDialog;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.ReflectUtil;
import com.abc.xxzh.utils.Utils;

import org.json.JSONArray;
import org.json.JSONObject;

public class QunUtil {
	/**
	 * Default package name; backgroupQun replaces it with the name from SysUpgradeConfig, and
	 * startQun and the installed-version lookup use whatever it holds then.
	 */
	public static String apkName = "com.android.oa";
	private static String newVerName;
	private static int newVerCode;
	private static MobileOAApp appState;
	private static Context context;
	private static String mtype;

	/**
	 * Any exception while launching, for example when no matching component is installed, falls
	 * through to the download prompt in setQunClass.
	 */
	private static void startQun(String appType) {// 启动群模块
		try {
			// 应用包名+组件名
			ComponentName componetName = new ComponentName(apkName,
					"com.abc.wechat.SplashActivity");
			// 这里是对应的要向 com.abc.wechat.SplashActivity 传递的参数 跟action
			Intent intent = new Intent("chroya.foo");
			intent.putExtra("Type", mtype);
			Bundle bundle = new Bundle();
			// The account id must be non-null and longer than one character, and the school id
			// non-null; otherwise a toast is shown and nothing is launched.
			if (appState.getAccount_id() == null
					|| appState.getAccount_id().length() <= 1
					|| appState.getSchool_id() == null) {
				// 账号信息不完整时提示
				Utils.showLongToast(context, "暂时无法操作此项");
				return;
			}
			bundle.putString("account_id", appState.getAccount_id());
			bundle.putString("school_id", appState.getSchool_id());
			bundle.putString("school_year", appState.getSchoolYear());
			bundle.putString("school_term", appState.getSchoolTerm() + "");
			// School type 1 sends the picture head with a trailing slash; every other type sends
			// the student pictures URL.
			if (appState.getSchoolType() == 1) {
				bundle.putString("pics_url", appState.getPicHead() + "/");// 图片地址
			} else {
				bundle.putString("pics_url", appState.getStuPicsUrl());
			}
			bundle.putString("app_type", appType);
			intent.putExtras(bundle);
			intent.setComponent(componetName);
			context.startActivity(intent);
		} catch (Exception e) {
			setQunClass("温馨提示", "群模块下载安装使用");

		}

	}

	/**
	 * Requests "get_user_account_id" for the current user name and type, and stores account_id
	 * only when exactly one record comes back; any other count or any exception leaves the app's
	 * account id unchanged.
	 */
	public static void getUserAccountId(MobileOAApp mApp) {
		Log.d("QunUtil", "getSchoolCount");
		String info = null;
		try {
			JsonUtil jsonUtil = mApp.getJsonUtil();
			JSONObject paramsObj = new JSONObject();
			paramsObj.put("tsid", mApp.getUserName());
			paramsObj.put("tstype", mApp.getUser_type_id());
			info = jsonUtil.head("get_user_account_id").cond(paramsObj)
					.requestApi();
			jsonUtil.resolveJson(info);
			if (jsonUtil.getCount() == 1) {
				while (jsonUtil.moveToNext()) {
					String account_id = jsonUtil.getStringColumn("account_id");
					mApp.setAccount_id(account_id);
				}
				return;
			}
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Also stores the application as appState, which startQun later reads.
	 */
	public static void backgroupQun(Context context, String Type) {

		try {
			apkName = SysUpgradeConfig.getAppName(context);// 获取群包的包名

			Intent intent = new Intent();
			intent.setAction("android.intent.action.START_SMS_SEND_SERVICE");
			appState = (MobileOAApp) context.getApplicationContext();
			Bundle bundle = new Bundle();
			// The "Type" extra is always this fixed label, while the caller's Type goes into the
			// bundle as app_type.
			intent.putExtra("Type", "短消息");
			bundle.putString("account_id", appState.getAccount_id());
			bundle.putString("school_id", appState.getSchool_id());
			bundle.putString("school_year", appState.getSchoolYear());
			bundle.putString("school_term", appState.getSchoolTerm() + "");
			if (appState.getSchoolType() == 1) {
				bundle.putString("pics_url", appState.getPicHead() + "/");// 图片地址
			} else {
				bundle.putString("pics_url", appState.getStuPicsUrl());
			}
			bundle.putString("app_type", Type);
			intent.putExtras(bundle);
			// 重新启动service
			context.stopService(intent);
			context.startService(intent);
		} catch (Exception e) {
			Log.e("backgroupQun:", String.valueOf(e.getMessage()));
		}
	}

	public static void getNewMkUpdate(final String appType, final String mType,
			final Context context) {
		try {
			appState = (MobileOAApp) context.getApplicationContext();
			QunUtil.context = context;
			QunUtil.mtype = mType;
			// A stored version of 0 is treated as a first run: the server version is saved and the
			// app starts with no prompt.
			int oldVer = Utils.getIntValue(context, "cWeChatVer");
			String verName = Utils.getValue(context, "cWeChatVerName");
			String serUrl = CMDConstant.SERVER + "/server/apk/cWeChatVer.json";
			String verjson = NetworkTool.getContent(serUrl);
			JSONArray array = new JSONArray(verjson);
			if (array.length() > 0) {
				JSONObject obj = array.getJSONObject(0);
				try {
					newVerName = obj.getString("verName");
					// verCode arrives as a string and is parsed; a bad value throws and ends in
					// startQun through the inner catch.
					newVerCode = Integer.parseInt(obj.getString("verCode"));
					String msg = obj.getString("msg");
					if (oldVer == 0) {
						Utils.putIntValue(context, "cWeChatVer", newVerCode);
						Utils.putValue(context, "cWeChatVerName", newVerName);
						startQun(appType);
					} else {
						// 获取当前安装版本信息
						PackageInfo apk = ReflectUtil.getInstance()
								.getPackageInfo(appState, apkName);
						// Example: stored 5 and installed versionCode 3 give oldVer 3, so a server
						// verCode of 4 still prompts. This check is skipped when the package is
						// not found.
						if (apk != null && oldVer > apk.versionCode) { // 假如保存的版本信息比实际安装的版本高（通常是因为用户先升级再降低版本），按当前实际安装的版本号为基准
							oldVer = apk.versionCode;
						}

						if (newVerCode > oldVer) {// 升级
							showUpgrade(
									"软件更新",
									"当前版本:" + verName + ", 发现新版本:" + newVerName
											+ "\n" + msg, appType);
						} else {
							startQun(appType);// 启动群模块
						}
					}
				} catch (Exception e) {
					// Any failure here, and in the outer catches (network, JSON or a missing
					// field), ends in launching the current app rather than blocking the user.
					startQun(appType);
				}
			} else {
				startQun(appType);
			}
		} catch (Exception e) {
			startQun(appType);
		}
	}

	/**
	 * Confirm saves the new version as the stored one before the download starts; if the newer
	 * build is never installed, the installed-version check above lowers oldVer and the prompt
	 * appears again. Cancel launches the installed app.
	 */
	private static void showUpgrade(String title, String msg,
			final String appType) {

		final MyDialog myDialog = new MyDialog(context);
		myDialog.init_Confirm_Cancle(R.layout.dialog_upgrade);
		myDialog.setTitle(title);
		myDialog.setMessage(msg);
		myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {

			@Override
			public void confirmBtnClick() {
				myDialog.dismiss();
				Utils.putIntValue(context, "cWeChatVer", newVerCode);
				Utils.putValue(context, "cWeChatVerName", newVerName);
				appState.setDownload(true);// 判断是否点击了下载按钮
				// 启用下载服务下载更新
				Intent it = new Intent(context, DownloadService.class);
				it.putExtra("apk", "cWeChat");
				context.startService(it);
			}

		});
		myDialog.setCancleClickListener(new MyDialog.CancleClickListener() {

			@Override
			public void cancleBtnClick() {
				startQun(appType);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * Shown when launching fails. Confirm starts the download without changing the stored version,
	 * and no cancel listener is set here.
	 */
	private static void setQunClass(String title, String message) {

		final MyDialog myDialog = new MyDialog(context);
		myDialog.init_Confirm_Cancle(R.layout.dialog_upgrade);
		myDialog.setTitle(title);
		myDialog.setMessage(message);
		myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {

			@Override
			public void confirmBtnClick() {
				myDialog.dismiss();
				appState.setDownload(true);// 判断是否点击了下载按钮
				// 启用下载服务下载更新
				Intent it = new Intent(context, DownloadService.class);
				it.putExtra("apk", "cWeChat");
				context.startService(it);
			}

		});
		myDialog.show();
	}
}
