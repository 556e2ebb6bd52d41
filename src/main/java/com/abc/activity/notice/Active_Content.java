/*
 * Shows one public vote's content page in a WebView and steers link handling. onCreate builds the
 * page URL from the application's base URL and the voting_list_id extra, and sets up a spinner
 * that the handler shows on message 0 and hides on message 1. Links pass through loadurl:
 * attachment links go to downloadAttach, others send message 0 and are reloaded on the UI thread,
 * and the chrome client sends message 1 once progress reaches 100. Back steps through WebView
 * history before leaving.
 */
package com.abc.activity.notice;

import android.annotation.SuppressLint;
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
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.activity.appstart.MainActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.List;

public class Active_Content extends Activity {
    MobileOAApp appState;
    private static final String TAG = Active_Content.class.getSimpleName();
    private WebView wv;
    private String voting_list_id;
    Handler handler;
    ProgressDialog pd;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	Log.d(TAG, "onCreate");
	super.onCreate(savedInstanceState);
	setContentView(R.layout.active_content);
	appState = (MobileOAApp) getApplicationContext();
	appState.addActivity(this);

	voting_list_id = getIntent().getStringExtra("voting_list_id");
	wv = (WebView) findViewById(R.id.webView);
	wv.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = wv.getSettings();     
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);

	wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	wv.setWebViewClient(new WebViewClient() {
	    @Override
	    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
		loadurl(view, url);
		// Returning true stops the WebView from navigating on its own; loadurl decides and calls
		// loadUrl itself when it should.
		return true;
	    }
	});

	wv.setWebChromeClient(new WebChromeClient() {
	    @Override
	    public void onProgressChanged(WebView view, int progress) {
		// Only a full 100 sends the hide message; partial progress values are ignored.
		if (progress == 100) {
		    handler.sendEmptyMessage(1);
		}
		super.onProgressChanged(view, progress);
	    }
	});

	pd = new ProgressDialog(this);
	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	pd.setMessage("数据载入中，请稍候！");

	String apiUrl=appState.getApiUrl();
	String[] hostnames=apiUrl.split(".");
	
	// The id is appended as is: voting_list_id "12" gives base + "/Publicvote/wapcontent?vid=12",
	// and a missing extra gives "vid=null".
	String url = appState.getFamschinterUrl() + "/Publicvote/wapcontent?vid=" + voting_list_id;
	wv.loadUrl(url);
	handler = new Handler() {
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

    public void loadurl(final WebView view, final String url) {
	Log.d(TAG, "loadurl");
	// indexOf > 0 matches "attach.php" anywhere after the first character; a URL starting with it
	// takes the else branch.
	if (url.indexOf("attach.php") > 0) {
	    downloadAttach(url);
	} else {
	    // The worker thread only sends message 0 and posts the load back, since WebView methods
	    // must run on the UI thread.
	    new Thread() {
		public void run() {
		    if (url.indexOf("attach.php") > 0) {
			downloadAttach(url);
		    } else {
			handler.sendEmptyMessage(0);
			runOnUiThread(new Runnable() {
			    public void run() {
				view.loadUrl(url);
			    }
			});
		    }
		}
	    }.start();
	}
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
	Log.d(TAG, "onKeyDown");
	// Back first unwinds WebView history; only when no page is left does the default handling
	// close the activity.
	if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
	    wv.goBack();
	    return true;
	} else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_MENU) {
	    Intent it = new Intent();
	    it.setClass(this, MainActivity.class);
	    startActivity(it);
	    return true;
	}
	return super.onKeyDown(keyCode, event);
    }

    /** 确认退出对话框 */

    public void ConfirmExit() {
	Log.d(TAG, "ConfirmExit");
	// Yes finishes this activity; No has an empty listener, so the dialog just closes.
	AlertDialog.Builder ad = new AlertDialog.Builder(this);
	ad.setTitle("退出");
	ad.setMessage("是否退出软件?");
	ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int i) {
		Active_Content.this.finish();
	    }
	});
	ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
	    public void onClick(DialogInterface dialog, int i) {

	    }
	});
	ad.show();// 显示
    }

    private void downloadAttach(String url) {
	Log.i("TAG", "downloadAttach:" + url);
	// 复制地址,方便用户手动下载
	ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
	// The link is copied first, so it stays on the clipboard whichever branch starts below.
	clip.setText(url);
	Intent intent = new Intent();
	// Targets one fixed download app by package and class name; if it resolves it starts in a new
	// task, otherwise the URL goes to any ACTION_VIEW handler.
	ComponentName comp = new ComponentName("com.xunlei.thunder", "com.xunlei.thunder.Thunder");
	intent.setComponent(comp);
	intent.setAction("android.intent.action.MAIN");
	if (isIntentAvailable(this, intent)) {
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);
	} else {
	    Uri uri = Uri.parse(url);
	    Intent intent1 = new Intent(Intent.ACTION_VIEW, uri);
	    intent1.addCategory(Intent.CATEGORY_DEFAULT);
	    startActivity(intent1);
	}
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {// 判断迅雷是否安装好
	// 调用此方法可以判断出是否安装好：isIntentAvailable(this,intent)
	final PackageManager packageManager = context.getPackageManager();
	// 调用方法，queryIntentActivities，查询意图。
	List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	// 列表不为空说明有应用可以处理该意图
	return list.size() > 0;
    }
}
