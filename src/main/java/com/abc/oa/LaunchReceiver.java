/*
 * Starts OAService each time this receiver gets a broadcast; the intent's action is not checked.
 */
package com.abc.oa;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LaunchReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
			// Build the intent to call the service
			Intent aintent = new Intent(context, OAService.class);

			context.startService(aintent);
	}
}
