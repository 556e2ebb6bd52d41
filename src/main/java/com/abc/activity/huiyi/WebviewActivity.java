/*
 * Shows one page in a WebView with JavaScript turned on, taking the address from the intent. For
 * the name "userwebview" it loads the server's user-agreement page. Otherwise it loads the url
 * extra, adding meetID when both are present. The title extra, when given, replaces the name as
 * the header text.
 */
package com.abc.activity.huiyi;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;

/**
 * 网页界面。extra "url" 为要打开的地址（会议时加 meetID）；name 为 "userwebview" 时打开用户协议。
 * 标题取 extra "title"，没有时取 "name"。
 */
public class WebviewActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webview);
		String name = getIntent().getStringExtra("name");
		String title = getIntent().getStringExtra("title");
		String url = getIntent().getStringExtra("url");
		String meetID = getIntent().getStringExtra("meetID");
		if ("userwebview".equals(name)) {
			name = "用户协议";
			url = CMDConstant.SERVER + "/web/agreement.html";
		} else if (url != null && meetID != null) {
			// Appends with "&" when the url already has a query: "a?x=1" becomes "a?x=1&meetID=7"
			// and "a" becomes "a?meetID=7". The id is not URL-encoded.
			url = url + (url.contains("?") ? "&" : "?") + "meetID=" + meetID;
		}
		((TextView) findViewById(R.id.title)).setText(title == null ? name : title);
		((Button) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		WebView webView = (WebView) findViewById(R.id.webview);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		if (url != null) {
			webView.loadUrl(url);
		}
	}
}
