/*
 * Checks the server for a newer build on a background thread. Back on the UI thread it reports a
 * failure, reports that the app is up to date, or records the new version and offers to update.
 * Accepting binds DownloadService and starts it with the progress dialog and handler given to the
 * constructor. So pB serves first as the check spinner and then as the download bar.
 */
package com.abc.wrapper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.NetworkTool;
import com.abc.oa.SysUpgradeConfig;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置界面的"系统更新"：取服务器版本信息，有新版本时询问，确定后由 DownloadService 下载，进度显示在 pB 中。
 */
public class AutoSysUpgrade {
	private final Activity act;
	private final Handler handler;
	private final ProgressDialog pB;

	public AutoSysUpgrade(Activity act, Handler handler, ProgressDialog pB) {
		this.act = act;
		this.handler = handler;
		this.pB = pB;
	}

	public void autoSysUpgrade() {
		pB.show();
		new Thread(new Runnable() {
			@Override
			public void run() {
				// -1 remains only if the fetch, the parse or the array read fails, so the UI
				// branch can tell a failed check from a real version.
				int newVerCode = -1;
				String newVerName = "";
				String msg = "";
				try {
					JSONArray array = new JSONArray(NetworkTool.getContent(SysUpgradeConfig.UPDATE_SERVER + SysUpgradeConfig.UPDATE_VERJSON));
					// Only the first entry of the array is read; an empty array is treated as a
					// failed check.
					if (array.length() > 0) {
						JSONObject obj = array.getJSONObject(0);
						// verCode is read as a string and parsed; a non-numeric value throws and
						// leaves the code at -1.
						newVerCode = Integer.parseInt(obj.getString("verCode"));
						newVerName = obj.getString("verName");
						msg = obj.optString("msg");
					}
				} catch (Exception e) {
				}
				final int code = newVerCode;
				final String text = "当前版本:" + SysUpgradeConfig.getVerName(act) + "\n发现新版本:" + newVerName + "\n" + msg;
				final String name = newVerName;
				// Dialogs and toasts must be touched on the UI thread, so the result is handed
				// back through runOnUiThread.
				act.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pB.dismiss();
						if (code < 0) {
							Toast.makeText(act, "检测失败，请稍后再试", Toast.LENGTH_SHORT).show();
						} else if (code > SysUpgradeConfig.getVerCode(act)) {
							showUpgrade(text, code, name);
						} else {
							Toast.makeText(act, "已是最新版本", Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}).start();
	}

	private void showUpgrade(String message, int code, String name) {
		// 记下检测到的新版本，设置界面的"版本更新"行据此提示
		SharedPreferences share = act.getSharedPreferences("perference", Context.MODE_PRIVATE);
		share.edit().putInt("verCode", code).putString("verName", name).commit();
		new AlertDialog.Builder(act).setTitle("软件更新").setMessage(message)
				.setPositiveButton("更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						((MobileOAApp) act.getApplicationContext()).setDownload(true);
						// BIND_AUTO_CREATE creates the service if needed; the download starts only
						// when the connection callback arrives.
						act.bindService(new Intent(act, DownloadService.class), new ServiceConnection() {
							@Override
							public void onServiceConnected(ComponentName n, IBinder service) {
								pB.setTitle("正在下载");
								((DownloadService.DownloadBinder) service).start(pB, handler);
							}

							@Override
							public void onServiceDisconnected(ComponentName n) {
							}
						}, Context.BIND_AUTO_CREATE);
					}
				}).setNegativeButton("取消", null).show();
	}
}
