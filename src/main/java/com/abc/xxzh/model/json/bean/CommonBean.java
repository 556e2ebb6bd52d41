/*
 * Makes two server lookups through the app's shared JsonUtil. getSchoolCount fetches the schools
 * for the user name saved in the "perference" preferences. When exactly one school comes back and
 * it fits this app's user type, it stores the school and its app-config images and texts locally
 * and sets the CountOne and logined flags. getUserAccountId copies the first account_id returned
 * for the current user into the app state.
 */
package com.abc.xxzh.model.json.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONObject;

public class CommonBean {

	private static final String TAG = CommonBean.class.getSimpleName(); 
	
	/** 通过账号获取当前学校学校的数量。(成功后的操作：数据库存取当前学校基本信息;存取【该用户已经拥有一校】) */
	public static boolean getSchoolCount(MobileOAApp appState) {
		Log.d(TAG, "getSchoolCount");
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			SharedPreferences share = appState.getSharedPreferences("perference", Context.MODE_PRIVATE);
			JSONObject cond = new JSONObject();
			cond.put("USERNAME", share.getString("userName", ""));
			String json = jsonUtil.head("get_school_list").cond(cond).requestApiCenter();
			jsonUtil.resolveJson(json);
			// The result is true whenever the server returns exactly one row. The local save and
			// flags happen only when user_type_id equals the app's user_type_id resource and
			// school_type is not "1". Zero or several rows, or any exception, give false.
			if (jsonUtil.getCount() == 1) {
				while (jsonUtil.moveToNext()) {
					String school_id = jsonUtil.getStringColumn("school_id");
					String school_name = jsonUtil.getStringColumn("school_name");
					String user_type_id = jsonUtil.getStringColumn("user_type_id");
					String school_type = jsonUtil.getStringColumn("school_type");
					String logo = jsonUtil.getStringColumn("logo");
					String welcom_logo = jsonUtil.getStringColumn("welcom_logo");
					String about_logo = jsonUtil.getStringColumn("about_logo");
					String copy_right = jsonUtil.getStringColumn("copy_right");
					String about_content = jsonUtil.getStringColumn("about_content");
					if (appState.getResources().getString(R.string.user_type_id).toString().equals(user_type_id) && !"1".equals(school_type)) {
						DBUtil dbUtil = new DBUtil(appState);
						dbUtil.open();
						// The school table and the app-config table are each created before their
						// row is inserted, all within one open/close of the database.
						dbUtil.createSchoolTable();
						dbUtil.createSchool(school_id, school_name,
								user_type_id, share.getString("userName", ""));
						dbUtil.createSchoolTableAppConfig();
						dbUtil.createSchoolAppConfig(school_id, logo, welcom_logo, about_logo, copy_right, about_content);
						dbUtil.close();
						SharedPreferences shareCount = appState.getSharedPreferences("perference", Context.MODE_PRIVATE);
						SharedPreferences.Editor editor = shareCount.edit();
						editor.putBoolean("CountOne", true);
						editor.putBoolean("logined", true);
						editor.commit();
					}
				}
				return true;
			}
		} catch (Exception e) {
			Log.e(TAG, "getSchoolCount failed", e);
		}
		return false;
	}
	
	/** 通过账号获取当前学校学校的account_id */
	public static void getUserAccountId(MobileOAApp appState) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("tsid", appState.getUserName());
			cond.put("tstype", appState.getUser_type_id());
			String json = jsonUtil.head("get_user_account_id").cond(cond).requestApi();
			jsonUtil.resolveJson(json);
			// Only the first row is read. With no rows, or on any exception, account_id keeps its
			// previous value.
			if (jsonUtil.moveToNext()) {
				String account_id = jsonUtil.getStringColumn("account_id");
				appState.setAccount_id(account_id);
			}
		} catch (Exception e) {
		}
	}
}
