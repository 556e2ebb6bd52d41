/*
 * Shows a web page in a WebView, opened with the user's name and encrypted password in the query
 * string, and keeps link navigation inside the view. Every link goes through loadurl. Addresses
 * containing attach.php after their first character go to downloadAttach, which copies the URL to
 * the clipboard and launches an external app. Other addresses show a progress spinner and load in
 * the same WebView. The spinner is driven by handler messages 0 and 1, the latter sent when page
 * progress reaches 100, and the back key walks the WebView history before leaving.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.activity.appstart.MainActivity;

import java.util.List;

public class AttendQuery extends Activity implements View.OnClickListener {
	private WebView wv;
	Handler handler;
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangluopingjiao);
		wv = (WebView) this.findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				// Returning true tells the WebView not to load the URL itself, because loadurl
				// decides where it goes.
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				if (newProgress == 100) {// 网页加载完毕关闭ProgressDialog
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		MobileOAApp appState = (MobileOAApp) getApplicationContext();
		// The user name and encrypted password, joined by a backtick, form the single P parameter.
		String url = appState.getAttendQueryUrl() + "?P="
				+ appState.getUserName() + "`" + appState.getEncryptPwd();

		// 地址中带有登录凭据，不写入日志
		Log.i("TAG", "loading attend query page");
		// 使用自己Url地址加载网页
		wv.loadUrl(url);
		// Only what=0 (show) and what=1 (hide) do anything; other values are ignored.
		handler = new Handler() {
			public void handleMessage(android.os.Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

	}

	@Override
	public void onClick(View v) {

	}

	public void loadurl(final WebView view, final String url) {
		// indexOf > 0 means a URL beginning with attach.php at position 0 is loaded as a page, not
		// handled as an attachment.
		if (url.indexOf("attach.php")>0) {
			downloadAttach(url);
		} else {
			new Thread() {
				public void run() {
					// 下载附件
					if (url.indexOf("attach.php")>0) {
						downloadAttach(url);
					} else {
						// The spinner message is sent from the background thread, while the load
						// is posted back to the view's thread because WebView calls must run on
						// the UI thread.
						handler.sendEmptyMessage(0);
						view.post(() -> view.loadUrl(url));
					}

				}
			}.start();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back with history steps back and consumes the key, back with no history falls to the
		// default handling that closes the activity, and menu opens MainActivity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack(); // goBack()表示返回webView的上一页面
		} else if (keyCode != KeyEvent.KEYCODE_BACK) {
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				Intent intent = new Intent();
				intent.setClass(AttendQuery.this, MainActivity.class);
				startActivity(intent);
				return true;
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// 点击“确认”后的操作
				AttendQuery.this.finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// 点击“返回”后的操作,这里不设置没有任何操作
			}
		});
		ad.show();
	}

	// 下载附件
	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:" + url);
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		// The URL stays on the clipboard whichever app is launched, so the user can paste it
		// elsewhere.
		clip.setText(url);

		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.xunlei.thunder",
				"com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		// The named component is launched only if it resolves on this device; otherwise the URL
		// goes to any app that can view it.
		if (isIntentAvailable(AttendQuery.this, intent)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			// if it doesn't exist, open the url with a generic viewer
			Uri uri = Uri.parse(url);
			Intent viewIntent = new Intent(Intent.ACTION_VIEW, uri);
			viewIntent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(viewIntent);
		}
	}

	// 判断是否有应用能处理该Intent
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// True when at least one activity matches the intent under MATCH_DEFAULT_ONLY.
		return list.size() > 0;
	}

}
