/*
 * Shows a web page in a WebView and keeps link taps inside the activity. The start URL is the
 * app-level base URL followed by "?P=", the user name, a backtick and the encrypted password.
 * Every link tap goes through loadurl: links containing "attach.php" go to downloadAttach, and
 * other links are loaded into the same WebView while a spinner dialog is shown. The handler shows
 * the spinner on message 0 and hides it on message 1, which is sent when page progress reaches
 * 100. The Back key steps back through the WebView history, and the Menu key opens MainActivity.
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

public class KaoPingQuery extends Activity implements View.OnClickListener{
	
	private WebView wv;
	ProgressDialog pd;
	
	/**
	 * Main-thread handler that drives pd: what 0 shows the spinner and what 1 hides it; any other
	 * code is ignored.
	 */
	Handler handler;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangluopingjiao);
		
		
		
		wv = (WebView)findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setScrollBarStyle (View.SCROLLBARS_INSIDE_OVERLAY);
		// Returning true means the WebView never loads a tapped link by itself, so loadurl decides
		// what happens to every link.
		wv.setWebViewClient(new WebViewClient() { 
        	@Override    
	        public boolean shouldOverrideUrlLoading(WebView view, String url) {
	        	loadurl(view,url);
	        	return true;	        	
            }});
		
		wv.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Only the final value 100 sends the hide message; intermediate progress values
				// leave the spinner as it is.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
		});

		// 初始化progress
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		MobileOAApp appState =	(MobileOAApp)getApplicationContext();
		String url = appState.getKaoPingQueryUrl()+"?P="+appState.getUserName() +"`"+ appState.getEncryptPwd();
		wv.loadUrl(url);

		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Messages that arrive while the current thread is flagged as interrupted are
				// dropped without changing the dialog.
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
	public void onClick(View v) {


	}
	/**
	 * The attach.php test uses indexOf > 0, so the marker must appear after the first character; a
	 * URL that starts with it takes the page-loading branch.
	 */
	public void loadurl(final WebView view, final String url) {
		if (url.indexOf("attach.php")>0){
			downloadAttach(url);
		}else{
			new Thread() {
				@Override
				public void run() {
					if (url.indexOf("attach.php")>0){
						downloadAttach(url);
					}else{
						// The spinner is shown before the load is posted, so the progress callback
						// reaching 100 is what hides it again.
						handler.sendEmptyMessage(0);
						// The WebView is only touched through view.post, which runs loadUrl on the
						// view's UI thread instead of this worker thread.
						view.post(() -> view.loadUrl(url));
					}
				}
			}.start();			
		}

		return;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean returnFlag = true;

		// Back with no history left falls through to super, which by default finishes the
		// activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(KaoPingQuery.this, MainActivity.class);
			startActivity(intent);

		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}

		return returnFlag;
	}

	/**
	 * Asks before leaving: "是" calls finish(), and "否" only closes the dialog.
	 */
	public void ConfirmExit() {// 离开app提示
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				finish();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();// 显示对话框
	}

	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:" + url);
		// The URL is put on the clipboard first, because the external component is started with
		// only the MAIN action and no data, so the clipboard is the only place it gets the URL.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.xunlei.thunder","com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		// If that component cannot be resolved, the URL is handed to any app that handles
		// ACTION_VIEW for it.
		if (isIntentAvailable(this,intent)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);	        
	        startActivity(intent);
		}else{
			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addCategory(Intent.CATEGORY_DEFAULT); 
			startActivity(i) ;
		}

	}
	/**
	 * Returns true when at least one activity matches the intent under MATCH_DEFAULT_ONLY; an
	 * empty list gives false.
	 */
	public static  boolean isIntentAvailable(Context context, Intent intent) { 
		   final PackageManager packageManager = context.getPackageManager(); 
		   List<ResolveInfo> list = packageManager.queryIntentActivities(intent,  PackageManager.MATCH_DEFAULT_ONLY); 
		  return list.size() > 0; 
		 }

}
