/*
 * Colors the status bar from a color resource, but only after setStatusBarTintEnabled(true).
 * Before that, or once disabled, setStatusBarTintResource does nothing.
 */
package com.abc.activity.appstart.utils;

import android.app.Activity;
import android.view.Window;

/**
 * 状态栏着色：开启后把状态栏设为给定颜色资源。
 */
public class SystemBarTintManager {
	private final Activity activity;
	private boolean enabled;

	public SystemBarTintManager(Activity activity) {
		this.activity = activity;
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setStatusBarTintResource(int res) {
		if (enabled) {
			Window window = activity.getWindow();
			window.setStatusBarColor(activity.getResources().getColor(res));
		}
	}
}
