/*
 * Base activity that, on creation, registers itself with the application object and starts a
 * NetworkStateReceiver, given the view with id netConnect, that listens for connectivity-change
 * broadcasts; onDestroy unregisters that receiver.
 */
package com.abc.xxzh.global;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.NetworkStateReceiver;

public class BaseActivity extends Activity {

	protected MobileOAApp appState;
	protected NetworkStateReceiver mNetworkStateReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		mNetworkStateReceiver = new NetworkStateReceiver(this);

		mNetworkStateReceiver.init(findViewById(R.id.netConnect));

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");

		registerReceiver(mNetworkStateReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate so the receiver does not outlive the
		// activity.
		unregisterReceiver(mNetworkStateReceiver);
	}

}
