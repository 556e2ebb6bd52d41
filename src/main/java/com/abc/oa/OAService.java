/*
 * Returns START_STICKY so the system restarts the service after killing it, and returns null from
 * onBind so it cannot be bound.
 */
package com.abc.oa;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 后台服务，由 LaunchReceiver 启动；本身不做额外工作，保持进程常驻。
 */
public class OAService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}
}
