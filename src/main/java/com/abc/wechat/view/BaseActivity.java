/*
 * Shared setup for screens. Each activity gets itself as context and its own NetClient before the
 * four abstract hooks run. It also gets a progress dialog that is built lazily and reused with a
 * new message on each call.
 */
package com.abc.wechat.view;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;

import com.abc.wechat.net.NetClient;

/**
 * 群模块界面的基类：onCreate 依次调用 initControl、initView、initData、setListener，
 * 所以子类在 super.onCreate 之前设置布局。
 */
public abstract class BaseActivity extends Activity {
	protected Context context;
	protected NetClient netClient;
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		netClient = new NetClient(this);
		// initControl runs first, so views looked up there are ready for the later hooks.
		initControl();
		initView();
		initData();
		setListener();
	}

	protected abstract void initControl();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void setListener();

	/** 加载中对话框，每次返回同一个 */
	public Dialog getLoadingDialog(String msg) {
		// Built once per activity; later calls only change the message, so callers always get the
		// same dialog object.
		if (loadingDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setCanceledOnTouchOutside(false);
			loadingDialog = dialog;
		}
		((ProgressDialog) loadingDialog).setMessage(msg);
		return loadingDialog;
	}
}
