/*
 * Hides the title bar, caches the application object and registers each created activity with it.
 */
package com.abc.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.abc.oa.MobileOAApp;

public class BaseActivity extends Activity {

	public MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去标题
		// 取得全局变量,得到了当前应用程序的实例
		appState = ((MobileOAApp) getApplicationContext());
		// 将当前的activity 添加到全局变量中维护
		appState.addActivity(this);
	}
}
