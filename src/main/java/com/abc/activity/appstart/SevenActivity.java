/*
 * Shows the first entry of the application's ad module list in a WebView, if there is one, and
 * leaves on a skip tap. The skip opens Login or Zhanghaoshuru by the saved login state and
 * finishes this screen so back does not return here.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;

import java.util.ArrayList;

/**
 * 启动广告页：显示第一个广告模块的网页，点"跳过"后按 Appstart 的规则进入登录页或账号输入页。
 */
public class SevenActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before super.onCreate and setContentView, since window features can't be
		// requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sevenactivity);
		MobileOAApp appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		ArrayList<WebUrlBean> ads = appState.getWebUrlListADMokuai();
		WebView webView = (WebView) findViewById(R.id.webview);
		if (ads != null && ads.size() > 0) {
			webView.loadUrl(ads.get(0).getModule_url());
		}
		((Button) findViewById(R.id.skip)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SharedPreferences pref = getSharedPreferences("perference", MODE_PRIVATE);
				// Login is chosen when logined is true or userName is non-empty. Zhanghaoshuru
				// opens only when both are absent or empty.
				boolean toLogin = pref.getBoolean("logined", false) || !"".equals(pref.getString("userName", ""));
				startActivity(new Intent(SevenActivity.this, toLogin ? Login.class : Zhanghaoshuru.class));
				finish();
			}
		});
	}
}
