/*
 * Shows a web page inside a WebView, opened with a URL built from the stored page address, the
 * user name and the encrypted password. Link clicks are routed through loadurl: attachment links
 * go to downloadAttach, while other links show the spinner through the handler and load in the
 * same WebView. The handler hides the spinner when loading reaches 100 percent. The back key walks
 * the WebView history, and the menu key opens the main activity.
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

public class QingJiaPiJia extends Activity implements View.OnClickListener {
	ProgressDialog pd;
	private WebView wv;
	/**
	 * Main-thread handler in which message 0 shows the progress dialog and message 1 hides it;
	 * other values are ignored.
	 */
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qingjiapijia);

		wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

		wv.setWebViewClient(new WebViewClient() {
			@Override
			// 重载url过滤
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				loadurl(view, url);
				return true;
			}
		});
		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Only the final value of 100 hides the dialog; intermediate progress values
				// change nothing.
				if (progress == 100) {
					handler.sendEmptyMessage(1); // 发消息通知进度框消失
				}
				super.onProgressChanged(view, progress);
			}
		});

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置成圆形的
		pd.setMessage("数据载入中，请稍候！");

		final MobileOAApp appState = (MobileOAApp) getApplicationContext();
		// Example: user u and encrypted value e give the stored address followed by ?P=u`e, with
		// the backtick separating the two values.
		String url = appState.getQingJiaPiJiaUrl()
				+ "?P=" + appState.getUserName() + "`"
				+ appState.getEncryptPwd();
		wv.loadUrl(url);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					}
				}
				super.handleMessage(msg);
			}
		};

	}

	@Override
	protected void onResume() {
		Log.i("TAG", "onResume...");
		super.onResume();
	}

	@Override
	protected void onRestart() {
		Log.i("TAG", "onRestart()------------");
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		// Drops pending show and hide messages and dismisses the dialog, so neither touches the
		// window after the activity is gone.
		if (handler != null) {
			handler.removeCallbacksAndMessages(null);
		}
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
	}
 

	// 附件链接交给下载，其余链接在WebView中加载
	public void loadurl(final WebView view, final String url) {
		// indexOf > 0 matches only when attach.php appears after the first character, as it does
		// inside any full URL.
		if (url.indexOf("attach.php") > 0) {
			downloadAttach(url); // 下载附件
		} else {
			new Thread() {
				public void run() {
					// 下载附件
					if (url.indexOf("attach.php") > 0) {
						downloadAttach(url); // 下载附件
					} else {
						handler.sendEmptyMessage(0);
						// The WebView is used on its own thread, so the load is posted back to it
						// instead of running on this worker thread; the show message is sent first
						// so the spinner covers the load.
						view.post(() -> view.loadUrl(url));
					}
				}
			}.start();
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// Back goes back one page while the WebView has history, and the menu key opens
		// MainActivity; everything else, including back with no history, gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()
				&& result == false) { // < -back
			wv.goBack(); // goBack()表示返回WebView的上一页面
			result = true;
		} else if (keyCode != KeyEvent.KEYCODE_BACK
				&& keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent2 = new Intent();
			intent2.setClass(QingJiaPiJia.this, MainActivity.class);
			startActivity(intent2);
			result = true;

		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * Asks before closing: Yes finishes this activity, and No closes only the dialog.
	 */
	public void ConfirmExit() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				QingJiaPiJia.this.finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				return;
			}
		});
		ad.show();
	}

	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:" + url);

		// The URL is put on the clipboard before the external component is launched, because that
		// launch carries no URL in its intent.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);

		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.xunlei.thunder",
				"com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		// If no activity matches the fixed component, the URL is opened with a VIEW intent so that
		// the system picks a handler.
		if (isIntentAvailable(this, intent)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Uri uri = Uri.parse(url);
			Intent viewIntent = new Intent("android.intent.action.VIEW", uri);
			viewIntent.addCategory("android.intent.category.DEFAULT");
			startActivity(viewIntent);
		}

	}

	/**
	 * True when at least one activity resolves the intent with MATCH_DEFAULT_ONLY; it is checked
	 * so that no component that cannot be resolved is started.
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

}
