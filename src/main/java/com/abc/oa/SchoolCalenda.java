/*
 * Shows the school calendar web page in a WebView, opening it with the user name and encrypted
 * password from app state as the P query parameter, joined by a backtick. Links clicked in the
 * page go through loadurl: those containing attach.php are handed to another app through an
 * ACTION_VIEW intent, the rest load in the WebView. A Handler drives the spinner: message 0 shows
 * it when loadurl starts a page, and message 1 hides it when the WebChromeClient reports progress
 * 100.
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

public class SchoolCalenda extends Activity implements View.OnClickListener {
	private WebView wv;
	ProgressDialog pd;
	Handler handler;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.wangluopingjiao);
        wv = (WebView) findViewById(R.id.webView);
        
        WebSettings webSettings = wv.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // Pages that declare no charset are decoded as gb2312.
        webSettings.setDefaultTextEncodingName("gb2312");
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);  
        wv.setWebViewClient(new WebViewClient() {
        	@Override
        	public boolean shouldOverrideUrlLoading(WebView view, String url) {
        		loadurl(view,url);
        		return true;
        	}
		});
        
        wv.setWebChromeClient(new WebChromeClient(){
        	 @Override
        	    public void onProgressChanged(WebView view , int progress) {
        	     if(progress == 100)
        	     {
        	    	 // handler is assigned later in onCreate; progress callbacks run on the main
        	    	 // thread after onCreate returns, by which time it is set.
        	    	 handler.sendEmptyMessage(1);
        	     }
        	     super.onProgressChanged(view, progress) ;
        	    }
        });
        
        pd = new ProgressDialog(this);
    	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	pd.setMessage("数据载入中，请稍候！");

    	MobileOAApp appState = ((MobileOAApp)getApplicationContext());
    	
    	String url = appState.getSchoolCalenda() + "?P=" + appState.getUserName() + "`" +appState.getEncryptPwd();
        
    	Log.i("TAG" , "load school calendar");
    	wv.loadUrl(url);
        
    	handler = new Handler(){
	        @Override
	        public void handleMessage(Message msg) {
	    		if(!Thread.currentThread().isInterrupted()){
	    			switch (msg.what)
	    			{
	    				case 1:
	    					pd.hide();
	    					break;
	    				case 0:
	    					pd.show();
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
		// Drops pending show or hide messages so none touches the dialog after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		pd.dismiss();
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		
	}	

	
	/**
	 * indexOf greater than 0 matches attach.php anywhere except at the very start of the URL.
	 * WebView calls must stay on its own thread, so the worker posts loadUrl back through
	 * view.post.
	 */
	public void loadurl(final WebView view,final String url){
		
		if (url.indexOf("attach.php")>0){
			downloadAttach(url);
		}
		else
		new Thread()
		{
			@Override
			public void run() {
				if (url.indexOf("attach.php")>0){
					downloadAttach(url);
					return;
				}
				else{
					handler.sendEmptyMessage(0);
					view.post(() -> view.loadUrl(url));
				}
			}
		}.start();
	}
	/**按下键盘上的按钮时触发该事件*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the WebView history first and leaves the activity only when there is none;
		// Menu opens MainActivity and reports the key as handled.
		boolean ret = true;
		if (keyCode==KeyEvent.KEYCODE_BACK&&wv.canGoBack()) {
			wv.goBack();
			return true;
		}
		else if (keyCode==KeyEvent.KEYCODE_BACK)
			ret = super.onKeyDown(keyCode, event);
		else if (keyCode==KeyEvent.KEYCODE_MENU){
			Intent intent = new Intent();
			intent.setClass(this ,MainActivity.class);
			startActivity(intent);
		}
		else
			ret = super.onKeyDown(keyCode, event);
		return ret;
	}
	
	/**
	 * Asks before closing this activity; 否 just dismisses the dialog.
	 */
	public void ConfirmExit(){
		AlertDialog.Builder ad=new AlertDialog.Builder(SchoolCalenda.this);
		ad.setTitle("退出");
		ad.setMessage("是否退出软件?");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int i) {
		SchoolCalenda.this.finish();

		}
		});
		ad.setNegativeButton("否",new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {

				return;

			}
			});
		ad.show();
	}
	
	/**
	 * Whatever app handles ACTION_VIEW for the URL opens it; if none does, startActivity throws
	 * ActivityNotFoundException.
	 */
	private void downloadAttach(String url){
		Log.i("TAG","downloadAttach:" + url);
        //调用系统的浏览器打开url
		Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        startActivity(intent);
	}
}
