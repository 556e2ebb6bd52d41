/*
 * Checks a remote version manifest against the installed version, runs a local database migration
 * when the stored version code is behind, and sends a what=101 message to the caller's Handler
 * when a newer release is found. updateappnewapi stores the ProgressDialog and Handler, runs the
 * check and then records the installed version name in preferences. Confirming the upgrade dialog
 * binds DownloadService, and onServiceConnected passes the same dialog and Handler to the binder.
 * onDestroy unbinds, and stops the service when the binder reports cancellation.
 */
package com.abc.fjoa.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.oa.MobileOAApp;
import com.abc.oa.NetworkTool;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.wrapper.DownloadService;
import com.abc.wrapper.MyDialog;
import com.abc.xxzh.utils.DBUtil;

import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class UpdateApkUtil {
	
	private int newVerCode;
	private String newVerName;
	private String msg;
	private MobileOAApp appState;
    private static final String TAG = UpdateApkUtil.class.getSimpleName();
	private Activity act;
	ProgressDialog pBar;
	Handler handler;
	public UpdateApkUtil(Activity act) {
		super();
		this.act = act;
		appState=(MobileOAApp)act.getApplication();	
	}

	/**
	 * pBar and handler must be stored before the check, because doNewVersionUpdate sends to
	 * handler and the service connection later passes both to the binder.
	 */
	public void updateappnewapi(ProgressDialog pBar,Handler handler) {
		this.handler=handler;
		this.pBar=pBar;
		autoSysUpgradeLogin();

		SharedPreferences share_preferences = act.getSharedPreferences(
				"GetImprint", Context.MODE_PRIVATE);
		// The key is the installed version name, so each new version name gets its own flag, set
		// once after the first check.
		Boolean isCheck = share_preferences.getBoolean(SysUpgradeConfig.getVerName(act), false);
		if (!isCheck) {
			SharedPreferences.Editor editor = share_preferences.edit();
			editor.putBoolean(SysUpgradeConfig.getVerName(act), true);
			editor.commit();
		}
	}

	private void autoSysUpgradeLogin() {
		Log.d(TAG, "autoSysUpgradeLogin");
		// Runs only when the manifest URL answered and its first entry parsed; otherwise nothing
		// is migrated or announced.
		if (getServerVerCode()) {
			int oldvercode = SysUpgradeConfig.getVerCode(act);
			String oldvername = SysUpgradeConfig.getVerName(act);
			SharedPreferences share = act.getSharedPreferences("perference", Context.MODE_PRIVATE);
			DBUtil db=new DBUtil(act);
			db.open();
			// An absent stored code counts as 10. For example, a stored 10 and an installed 12
			// call updatDB(10,12) and then store 12, so the migration runs once per installed
			// upgrade.
			if(share.getInt("verCode", 10)<oldvercode){  
				db.updatDB(share.getInt("verCode", 10),oldvercode);
				SharedPreferences.Editor editor = share.edit();
				editor.putInt("verCode", oldvercode);
				editor.putString("verName", oldvername);
				editor.commit();
			}		
			if (newVerCode > oldvercode){  // 当newVerCode > oldvercode 时进入版本升级提示
				doNewVersionUpdate();
				for(int i=0;i<OnlyAllBean.getInstance().allclass_id.size();i++){//用updateapk的机制。班级id删除动态表
					db.deleteBanJiJiDdao(OnlyAllBean.getInstance().allclass_id.get(i).getClass_id());
				}
			}else{
				Log.i(TAG, "已是最新版本...");
			}
			db.close();
		}
	}

	/** 从服务器取得版本信息 */
	private boolean getServerVerCode() {
		try {
			// A HEAD probe is made before the fetch; any exception from probing, fetching or
			// parsing the array makes the method return false.
			if (urlIsValid(SysUpgradeConfig.UPDATE_SERVER + SysUpgradeConfig.UPDATE_VERJSON)) {
				// 判断是否存在网络更新
				String verjson = NetworkTool.getContent(SysUpgradeConfig.UPDATE_SERVER + SysUpgradeConfig.UPDATE_VERJSON);
				JSONArray array = new JSONArray(verjson);
				// An empty array still returns true, with newVerCode left at its previous value (0
				// on first use), which does not exceed any installed code.
				if (array.length() > 0) {
					JSONObject obj = array.getJSONObject(0);
					try {
						newVerName = obj.getString("verName");
						try {
							msg=obj.getString("msg");
						} catch (Exception e) {
							msg="";
						}
						// verCode is read as a string and parsed, so a missing or non-numeric
						// value resets the name and code and returns false.
						newVerCode = Integer.parseInt(obj.getString("verCode"));
						Log.d(TAG, "getServerVerCode-newVerCode"+newVerCode+"newVerName"+newVerName);
						
					} catch (Exception e) {
						newVerCode = -1;
						newVerName = "";
						return false;
					}
				}
				return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/*
	 * 判断URL是否有效
	 */
	private boolean urlIsValid(String strLink) {
		boolean flag = false;
		HttpURLConnection connt = null;
		try {
			URL url = new URL(strLink);
			connt = (HttpURLConnection) url
					.openConnection();
			connt.setRequestMethod("HEAD");

			String strTmp = connt.getResponseMessage();

			// Any response message other than exactly "Not Found" counts as valid; a null message
			// throws and leaves flag false.
			if (strTmp.compareTo("Not Found") != 0) {
				connt.disconnect();
				flag = true;
			}
		} catch (Exception e) {

		} finally {
			if (connt != null) {
				connt.disconnect();
			}
		}
		return flag;
	}

	/** 发现新版本提示用户 */
	public void doNewVersionUpdate() {
		String state = Environment.getExternalStorageState();
		// Without mounted external storage an error dialog is shown and the Handler gets no
		// message.
		if (!Environment.MEDIA_MOUNTED.equals(state)) {
			showMsg("错误提示", "不存在SD卡，升级中止！");
		} else {
			String verName = SysUpgradeConfig.getVerName(act);
			String []varr=verName.split("\\.");
			String []varr1=newVerName.split("\\.");
			int le=varr1.length;
            // A new version ending in "0", e.g. "2.1.0", is always announced without comparing
            // components.
            if("0".equals(varr1[le-1])){
                Message msgs = new Message();
                msgs.obj = "当前版本:" + verName + "\n "
                    + "发现新版本:" + newVerName + "\n" + msg;
                msgs.what = 101;
                handler.sendMessage(msgs);
            }else{
				// Each installed component is compared with the one at the same position; a bad or
				// missing new component throws inside the try and the loop moves on.
				for (int i = 0; i < varr.length; i++) {
					int i1 = Integer.parseInt(varr[i]);
					try {
						if(i1 < Integer.parseInt(varr1[i])){
							// For example, installed 1.2.3 and new 1.3.1 announce at i=1, but
							// installed 1.2.3 and new 1.2.5 only differ at i=2, so no message is
							// sent.
							if(le!=3){
								Message msgs = new Message();
				                msgs.obj = "当前版本:" + verName + "\n "
										+ "发现新版本:" + newVerName + "\n" + msg;
				                msgs.what = 101;
				                handler.sendMessage(msgs);
								return;
							}
							if(2!=i){
								Message msgs = new Message();
								msgs.obj = "当前版本:"+verName + "\n "
												+ "发现新版本:"+newVerName + "\n" + msg;
								msgs.what = 101;
								handler.sendMessage(msgs);
								return;
							}
						}
					} catch (Exception e) {

					}
				}
            }
		}
	}
	/** 显示消息对话框 */
	public void showMsg(String title, String message) {
		MyDialog myDialog = new MyDialog(act);
		myDialog.init_Confirm(R.layout.dialog_comfirm);
		myDialog.setTitle(title);
		myDialog.setMessage(message);
		myDialog.show();
	}

	/** 显示升级消息对话框 */
	private void showUpgrade(String title, String message) {
		final MyDialog myDialog = new MyDialog(act);
		myDialog.init_Upgrade(R.layout.dialog_upgrade);
		myDialog.setTitle(title);
		myDialog.setMessage(message);
		myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {
			@Override
			public void confirmBtnClick() {
				// The installed code and name are stored, so the migration check in
				// autoSysUpgradeLogin finds nothing pending for this version.
				SharedPreferences share = act.getSharedPreferences("perference", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = share.edit();	
				editor.putInt("verCode",SysUpgradeConfig.getVerCode(act));
				editor.putString("verName",SysUpgradeConfig.getVerName(act));
				editor.commit();				
				appState.setDownload(true);
				Intent it = new Intent(act, DownloadService.class);
				act.bindService(it, conn, Context.BIND_AUTO_CREATE);
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}

	/**
	 * On connection the binder receives the same ProgressDialog and Handler that were given to
	 * updateappnewapi.
	 */
	ServiceConnection conn = new ServiceConnection() {
		public void onServiceDisconnected(ComponentName name) {
			isBinded = false;
		}

		public void onServiceConnected(ComponentName name, IBinder service) {
			Log.d(TAG, "conn");
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");

			isBinded = true;
			binder.start(pBar,handler);
		}
	};
	/**
	 * Set by the connection callbacks; onDestroy unbinds only while it is true.
	 */
	protected boolean isBinded;
	protected DownloadService.DownloadBinder binder;

	public void onDestroy() {
		if (isBinded) {
			System.out.println(" onDestroy   unbindservice");

			act.unbindService(conn);
		}
		// The service is stopped only when the binder reports the download as cancelled.
		if (binder != null && (binder.isCanceled())) {
			System.out.println(" onDestroy  stopservice");
			Intent it = new Intent(act, DownloadService.class);
			act.stopService(it);
		}
	}
	
}
