/*
 * Shows a web page inside a WebView and routes every link the user taps through loadurl. The start
 * URL is the app-wide base plus "?P=", the user name, a backtick and the encrypted password; the
 * user name comes from the launching Intent's extras when there are any, otherwise from the
 * application state. Links containing "attach.php" are handed to another app through an
 * ACTION_VIEW intent, and all other links load in the same WebView. Handler message 0 shows a
 * spinner when such a link load starts, and message 1 hides it when the page reports 100 percent
 * progress.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.abc.activity.appstart.MainActivity;

public class WoDePaiKe extends Activity implements View.OnClickListener {
	private WebView wv;
	ProgressDialog pd;
	Handler handler;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wangluopingjiao);
		MobileOAApp appState = ((MobileOAApp) getApplicationContext());
		
		Intent intent = this.getIntent();
		Bundle bd = intent.getExtras();
		String username=appState.getUserName();
		// Any extras bundle overrides the stored name, even one without a "UserName" key; in that
		// case getString yields null.
		if (bd != null) {
			username = bd.getString("UserName");
		}
		

		wv = (WebView) findViewById(R.id.webView);

		WebSettings webSettings = wv.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			// Returning true tells the WebView that the app handles the navigation itself, so no
			// page change happens unless loadurl loads it.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				
				loadurl(view, url);
				return true;
			}
		});

		wv.setWebChromeClient(new WebChromeClient() {
			public void onProgressChanged(WebView view, int progress) {
				// Intermediate progress values are ignored, so the spinner stays up until the page
				// reports full completion.
				if (progress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, progress);
			}
		});
		pd=new ProgressDialog(this); 
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        pd.setMessage("数据载入中，请稍候！"); 

		// With user name u1, the query becomes "?P=u1`" followed directly by the encrypted
		// password string.
		String url = appState.getPaiKiUrl()+"?P="+username+"`"+appState.getEncryptPwd();
		// the URL carries the encrypted password, so it is not written to the log
		Log.i("TAG", "loading PaiKe page");
		wv.loadUrl(url);

		
		// The handler is built on the UI thread, so the show and hide calls run there even when
		// the message comes from loadurl's worker thread.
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
					default:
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
		// Dropping queued messages keeps a late show or hide from touching the dialog after the
		// activity is gone, and dismiss releases the dialog's window.
		handler.removeCallbacksAndMessages(null);
		if (pd != null) {
			pd.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {


	}

	/**
	 * Attachment URLs are opened at once on the calling thread; any other URL goes to a worker
	 * thread, which queues the spinner and posts the actual load back to the view's thread,
	 * because WebView calls must run on the UI thread.
	 */
	public void loadurl(final WebView view, final String url) {
		
		// A match at index 0 is not counted, because the test is greater than zero rather than not
		// equal to -1.
		if(url.indexOf("attach.php")>0){
			downloadAttach(url);
		}
		else{
			new Thread() {
				public void run() {
					if(url.indexOf("attach.php")>0){
						downloadAttach(url);
					}
					else{
						handler.sendEmptyMessage(0);
						view.post(() -> view.loadUrl(url));
					}
						
				}
			}.start();
		}
		
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		// Back only steps through WebView history while it has one; on the first page it falls to
		// the default handling, which closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
			wv.goBack();
		} else if (keyCode != KeyEvent.KEYCODE_BACK && keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent=new Intent();
			intent.setClass(WoDePaiKe.this,MainActivity.class);
			startActivity(intent);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void ConfirmExit() {// 退出确认
		AlertDialog.Builder ad = new AlertDialog.Builder(WoDePaiKe.this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {// 退出按钮
					public void onClick(DialogInterface dialog, int i) {
						// 关闭activity
						WoDePaiKe.this.finish();

					}
				});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// 不退出不用执行任何操作
			}
		});
		ad.show();// 显示对话框
	}
	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:"+url);
		Uri uri = Uri.parse(url);   
	    Intent intent =  new Intent(Intent.ACTION_VIEW,uri);
	    intent.addCategory(Intent.CATEGORY_DEFAULT);
	    WoDePaiKe.this.startActivity(intent);
	}

}
