/*
 * Downloads an install package on a worker thread into app storage, then opens the system
 * installer for it. Bound callers start the main package through DownloadBinder, with a dialog and
 * handler for progress. A start intent with the matching apk extra fetches the group package with
 * no progress shown. Both paths share download, progress and install, and the volatile canceled
 * flag lets cancel stop whichever read loop is running.
 */
package com.abc.wrapper;

import android.app.ProgressDialog;
import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.abc.xxzh.global.CMDConstant;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版安装包并打开安装界面。绑定后由 DownloadBinder.start 开始（进度以 what 988 发给 handler），
 * 或以 extra apk="cWeChat" 启动，下载群模块安装包。
 */
public class DownloadService extends Service {
	private static final String TAG = DownloadService.class.getSimpleName();
	/** 安装包所在目录 */
	public static final String MK_UPDATE_SERVER = CMDConstant.SERVER + "/abcserver/apk/";
	/** 本应用安装包 */
	public static final String MK_UPDATE_APKNAME = "MobileOA.apk";
	/** 群模块安装包 */
	public static final String QUN_APKNAME = "cWeChat.apk";

	private final DownloadBinder binder = new DownloadBinder();
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Volatile because the binder sets it on the caller's thread while the download thread polls
	 * it on each buffer.
	 */
	private volatile boolean canceled;

	public class DownloadBinder extends Binder {
		/** 开始下载本应用安装包，进度显示在 dialog 中 */
		public void start(ProgressDialog dialog, Handler handler) {
			// Reset so that an earlier cancel does not stop this new run.
			canceled = false;
			if (dialog != null) {
				dialog.setMax(100);
				dialog.show();
			}
			download(MK_UPDATE_APKNAME, dialog, handler);
		}

		public void cancel() {
			canceled = true;
		}

		public boolean isCanceled() {
			return canceled;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent != null && "cWeChat".equals(intent.getStringExtra("apk"))) {
			download(QUN_APKNAME, null, null);
		}
		// Not sticky, so if the process is killed the service is not restarted to redo the
		// download.
		return START_NOT_STICKY;
	}

	private void download(final String apkName, final ProgressDialog dialog, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				InputStream in = null;
				FileOutputStream out = null;
				try {
					conn = (HttpURLConnection) new URL(MK_UPDATE_SERVER + apkName).openConnection();
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					// getContentLength gives -1 when the server sends no length; progress then
					// reports nothing.
					long fileLength = conn.getContentLength();
					in = conn.getInputStream();
					// The external app files directory can be null when storage is unavailable, so
					// the internal files directory is used instead.
					File dir = getExternalFilesDir(null);
					if (dir == null) {
						dir = getFilesDir();
					}
					final File file = new File(dir, apkName);
					out = new FileOutputStream(file);
					byte[] buf = new byte[4096];
					long downed = 0;
					int n;
					// canceled is checked before each read, so a cancel stops the loop within one
					// 4096-byte block.
					while (!canceled && (n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
						downed += n;
						progress(handler, dialog, downed, fileLength);
					}
					out.close();
					in.close();
					conn.disconnect();
					// A cancelled run deletes the partial file and does not open the installer.
					if (canceled) {
						file.delete();
						return;
					}
					// Dismissing the dialog and starting the installer are UI work, so both run on
					// the main looper.
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
							install(file);
						}
					});
				} catch (Exception e) {
					// A failure is only logged and the dialog closed; no message reaches the
					// handler.
					Log.e(TAG, "download:" + e.getMessage());
					mainHandler.post(new Runnable() {
						@Override
						public void run() {
							if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
						}
					});
				} finally {
					// Also covers the paths that leave before the explicit closes, including
					// exceptions.
					closeQuietly(out);
					closeQuietly(in);
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private static void closeQuietly(Closeable c) {
		if (c == null) {
			return;
		}
		try {
			c.close();
		} catch (IOException ignored) {
		}
	}

	private void progress(Handler handler, final ProgressDialog dialog, long downed, long fileLength) {
		if (fileLength <= 0) {
			return;
		}
		// Percent of bytes received, e.g. 1,500,000 of 6,000,000 gives 25. Multiplying by 100
		// before dividing keeps integer division from dropping to 0.
		final int rate = (int) (downed * 100L / fileLength);
		if (handler != null) {
			// Message 988 carries the percent as an Integer obj, and the byte counts in its
			// Bundle.
			Message msg = Message.obtain(handler, 988, rate);
			Bundle b = new Bundle();
			b.putLong("downedFileLength", downed);
			b.putLong("fileLength", fileLength);
			msg.setData(b);
			handler.sendMessage(msg);
		}
		if (dialog != null) {
			// Progress dialogs must be updated on the main thread, while this method runs on the
			// download thread.
			mainHandler.post(new Runnable() {
				@Override
				public void run() {
					dialog.setProgress(rate);
				}
			});
		}
	}

	private void install(File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// A file URI with the package-archive MIME type lets the system installer handle the
		// download.
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		// NEW_TASK is needed because a Service has no activity task to start into.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			Log.e(TAG, "install:" + e.getMessage());
		}
		// The service stops after the installer launch attempt, whether or not the launch
		// succeeded.
		stopSelf();
	}
}
