/*
 * Shows a warning view while no network is connected and hides it otherwise, checking once at init
 * and again on each broadcast received.
 */
package com.abc.wrapper;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

/**
 * 网络状态：无网络时显示界面上的"网络未连接"提示条，有网络时隐藏。
 */
public class NetworkStateReceiver extends BroadcastReceiver {
	private final Activity activity;
	private View netView;

	public NetworkStateReceiver(Activity activity) {
		this.activity = activity;
	}

	/** 指定提示条并按当前网络状态显示 */
	public void init(View view) {
		this.netView = view;
		update();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		update();
	}

	private void update() {
		// Broadcasts that arrive before init find no view and are ignored.
		if (netView == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		// No active network, or one that is not yet connected, counts as offline and shows the
		// view.
		netView.setVisibility(info != null && info.isConnected() ? View.GONE : View.VISIBLE);
	}
}
