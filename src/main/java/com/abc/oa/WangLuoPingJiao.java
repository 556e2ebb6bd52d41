/*
 * Opens one web page with JavaScript on and makes Back step through the page history before it
 * leaves the activity.
 */
package com.abc.oa;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 网络评教：显示一位教师的评教结果网页。PingJiaoChaXun 传入所选教师的 UserName，
 * 网页地址取学校的 webEvaluateUrl，带上与其他网页模块相同的 ?P=用户`密码 参数。
 */
public class WangLuoPingJiao extends Activity {
	private WebView wv;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangluopingjiao);
		MobileOAApp appState = (MobileOAApp) getApplicationContext();
		String username = getIntent().getStringExtra("UserName");

		wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
		// another app.
		wv.setWebViewClient(new WebViewClient());
		wv.loadUrl(appState.getWebEvaluateUrl() + "?P=" + username + "`" + appState.getEncryptPwd());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page only while history exists. Otherwise the default handling
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
