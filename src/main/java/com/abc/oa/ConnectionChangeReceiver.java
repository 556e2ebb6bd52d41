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
			// only if the mobile network is the active one.
			if(mob != null && info.getType() == ConnectivityManager.TYPE_MOBILE){
				appState.setNetType(mob.getTypeName());
			}
		} else {
			appState.netOff();
		}
	}
}
