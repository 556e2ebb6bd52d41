/*
 * The Application subclass keeps a static reference to itself and reads the school, account and IM
 * user ids from Utils storage under fixed keys on every call. It also collects the screens that
 * register through addActivity, so exit can finish them together.
 */
package com.abc.wechat;

import android.app.Activity;
import android.app.Application;

import com.abc.wechat.common.Utils;

import java.util.LinkedList;
import java.util.List;

/**
 * 群模块的全局变量：学校、账号和IM用户取自群模块启动时保存的设置（见 SplashActivity）。
 * 应用的 MobileOAApp 继承它，所以同一个 getApplicationContext() 可转成两者。
 */
public class App extends Application {
	/**
	 * Set in onCreate, so getInstance2 returns null until the Application has been created.
	 */
	private static App instance2;
	private List<Activity> activityList = new LinkedList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance2 = this;
	}

	public static App getInstance2() {
		return instance2;
	}

	public String getSchool_id() {
		return Utils.getValue(this, "SCHOOL_ID");
	}

	public String getAccount_id() {
		return Utils.getValue(this, "ACCOUNT_ID");
	}

	public String getIm_user_id() {
		return Utils.getValue(this, "User_ID");
	}

	/**
	 * Holds strong references to each registered activity until exit runs; nothing here removes
	 * one that finishes on its own.
	 */
	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	// 关闭所有已打开的界面
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish();
		}
		// Cleared after finishing, so a second call to exit doesn't finish the same activities
		// again.
		activityList.clear();
	}
}
