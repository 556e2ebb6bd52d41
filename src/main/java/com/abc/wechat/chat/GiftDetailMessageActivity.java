/*
 * Shows a page from the intent's detailUrl in a WebView with JavaScript and DOM storage on. The
 * session id, URL-encoded current time, a signature and the session key are appended to the query.
 * The inner client keeps every navigation in the same view and blanks requests that ADFilterTool
 * flags.
 */
package com.abc.wechat.chat;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.abc.activity.appstart.ADFilterTool;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;

public class GiftDetailMessageActivity extends BaseActivity {
	MobileOAApp appState;
	Button btn_cancel;
	String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gift_messagecontent);

		appState = (MobileOAApp) this.getApplicationContext();
		if (this.getIntent() != null) {
			// The detailUrl extra is required: a null url fails at the split below.
			url = this.getIntent().getStringExtra("detailUrl");
			System.out.println("url......" + url);
		}

		WebView wv_showgiftmessagecontent = (WebView) this
				.findViewById(R.id.wv_showgiftmessagecontent);
		wv_showgiftmessagecontent.setWebViewClient(new HelloWebViewClient());
		wv_showgiftmessagecontent.getSettings().setDomStorageEnabled(true);
		wv_showgiftmessagecontent.getSettings().setJavaScriptEnabled(true);
		wv_showgiftmessagecontent.getSettings().setCacheMode(
				WebSettings.LOAD_DEFAULT);

		// 添加Sid和Key参数 url
		JsonUtil jsonUtil = appState.getJsonUtil();
		String urlsid = appState.getSessionId();
		String urlkey = appState.getSessionKey();

		// date 编码
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String dataTime = dateFormat.format(new Date());
		// Encodes the time for the query, turning its space into '+' and each colon into %3A. The
		// signature below is computed from the raw text.
		String timeString = "&time=" + URLEncoder.encode(dataTime);
		String urlSign = jsonUtil.setWebAppUrlCommondSign(urlsid, dataTime);

		// Only the part before the first '@' is loaded. Parameters are joined with '&' alone, so
		// that part is expected to carry its own query string.
		String urlDetail[] = url.split("@");

		wv_showgiftmessagecontent.loadUrl(urlDetail[0] + "&agent=android"
				+ "&sid=" + URLEncoder.encode(urlsid) + timeString + urlSign
				+ "&key=" + URLEncoder.encode(urlkey));
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_cancel.setVisibility(View.VISIBLE);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	public class HelloWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true cancels the current navigation, and the same URL is reloaded through
			// the view's queue, so links stay inside this WebView.
			Runnable load = new Runnable() {
				@Override
				public void run() {

					view.loadUrl(url);
				}
			};
			view.post(load);

			return true;
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view,
				String url) {
			String lowerUrl = url.toLowerCase();
			// 过滤广告请求
			if (ADFilterTool.hasAd(GiftDetailMessageActivity.this, lowerUrl)) {
				// A null mime type, encoding and stream give the page an empty answer instead of
				// the flagged resource.
				return new WebResourceResponse(null, null, null);
			}
			return super.shouldInterceptRequest(view, lowerUrl);

		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);

		}

	}
}
