package com.abc.oa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionChangeReceiver extends BroadcastReceiver {
	private MobileOAApp appState;

	@Override
	public void onReceive(Context context, Intent intent) {
		
		appState = (MobileOAApp)context.getApplicationContext();
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		NetworkInfo mob = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);	
		// No active network marks the app offline.
		if (info != null) {
			appState.netOn();
			appState.setNetType(info.getTypeName());
			// When a mobile network is reported, its type name replaces the active network's type,
			// even if another network type is active.
			if(mob != null){
				appState.setNetType(mob.getTypeName());
			}
		} else {
			appState.netOff();
		}
	}
}
