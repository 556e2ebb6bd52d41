/*
 * Shows a notice web page for the logged-in user in a WebView. The first URL comes from the
 * app-wide MobileOAApp state, with the user name and encrypted password added as the P parameter.
 * Link clicks go through loadurl. URLs containing attach.php after the first character are passed
 * to downloadAttach, which copies the link and hands it to an external app or a viewer. Other
 * links load in the same WebView. The handler field is shared by the loader thread and the Chrome
 * client, which use it to show the spinner dialog with message 0 and hide it with message 1.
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

public class GongGaoTongZhi extends Activity implements View.OnClickListener {
	
	/**
	 * Spinner dialog built in onCreate. It is shown only by handler message 0 from loadurl, so the
	 * first page load started in onCreate runs without it.
	 */
	ProgressDialog pd;    
	
	private WebView wv;    
	@Override  
    public void onCreate(Bundle savedInstanceState) {    
        super.onCreate(savedInstanceState);  
        setContentView(R.layout.gonggaotongzhi);            
        wv=(WebView)findViewById(R.id.webView);    
        wv.getSettings().setJavaScriptEnabled(true);  
        wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);    
        // Returning true after calling loadurl stops the WebView from loading the link itself, so
        // every clicked link passes through the attachment check first.
        wv.setWebViewClient(new WebViewClient(){  
			@Override  
			public boolean shouldOverrideUrlLoading(WebView view, String url) {  
				loadurl(view,url);				
				return true;  
			}  
        });  
        wv.setWebChromeClient(new WebChromeClient(){
        	
        	
        	//此方法中newProgress是当前页面加载的比例，最大值是100，加载进度条
        	 @Override    
        	 public void onProgressChanged(WebView view, int newProgress) {    
        	     if (newProgress == 100) {    
        	    	 
        	          //网页加载完成
        	    	 handler.sendEmptyMessage(1);
        	     }    
        	     // Message 1 is sent on every page that reaches 100, including the first load, so
        	     // hide can run while the dialog is not showing.
        	     super.onProgressChanged(view, newProgress);    
        	 } 
        	
        });
        
        //进度对话框
	    pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
        MobileOAApp appState=((MobileOAApp)getApplicationContext());
         Log.i("TAG", appState.getGonggaotongzhiUrl());
         // The "?" is appended directly, so the stored URL is treated as a bare path. P is the
         // user name and the encrypted password joined by a backtick; for user name li it reads
         // P=li` followed by the encrypted text.
         String url=appState.getGonggaotongzhiUrl()+"?P="+appState.getUserName()+"`"+appState.getEncryptPwd();
         wv.loadUrl(url);    
    }    
    @Override  
    public void onClick(View v) {  
    }   
    /**
     * Called from shouldOverrideUrlLoading on the UI thread. indexOf > 0 needs the marker after
     * position 0, so a URL that starts with attach.php is loaded as a page. Attachments are
     * handled at once; other URLs go through a short-lived thread.
     */
    public void loadurl(final WebView view,final String url){ 
    	
    	if(url.indexOf("attach.php")>0){
    		downloadAttach(url);
    	}
    	else{
		        new Thread(){
		        	public void run(){		        	
		            if(url.indexOf("attach.php")>0){
		        		downloadAttach(url);
		        	}else{
		        		// Sending message 0 instead of calling pd.show here keeps the dialog work
		        		// on the main thread, where the handler was created.
		        		handler.sendEmptyMessage(0); 
		        		// view.post hands loadUrl back to the WebView's own thread, because
		        		// WebView methods must not be called from this worker thread.
		        		view.post(() -> view.loadUrl(url));
		        	}
		            
		        }
		    }.start();  
    	}
    } 
	
	/* 
     * 显示或隐藏ProgressDialog 
     */   
   
   
    Handler handler = new Handler(){   
         // Runs on the thread that created this Handler. That is the main thread, because the
         // field is set while the activity is being constructed. Codes other than 0 and 1 are
         // ignored. hide keeps the dialog object, so the next message 0 can show it again.
         @Override   
         public void handleMessage(Message msg) {   
        	if (!Thread.currentThread().isInterrupted()){
	            switch (msg.what)   
	            {   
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
  //重载back键   
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
           boolean ret = true;
           // Back steps through WebView history while there is any. With no history left it falls
           // to super, which by default closes the activity. Menu opens MainActivity instead of
           // the options menu. Both handled keys return true and are consumed.
           if ((keyCode == KeyEvent.KEYCODE_BACK) && wv.canGoBack()) {
                 //用用户指定的浏览back
                 wv.goBack();
                  }else if((keyCode==KeyEvent.KEYCODE_MENU)){
                       Intent intent = new Intent();  
                       intent.setClass(GongGaoTongZhi.this,MainActivity.class);
                       startActivity(intent);  
                  }else{
                	  
                	    ret=super.onKeyDown(keyCode, event);
                  }
           return ret;
    }
  
    //定义退出系统的过程   
    public void  ConfirmExit(){   
      // Yes finishes this activity. No has an empty listener, so it only closes the dialog.
      AlertDialog.Builder ad=new AlertDialog.Builder(GongGaoTongZhi.this);   
      ad.setTitle("退出");   
      ad.setMessage("是否退出软件?");   
      ad.setPositiveButton("是", new DialogInterface.OnClickListener() {   
         public void onClick(DialogInterface dialog, int i) {   
            //点击“是”后的操作   
        	 GongGaoTongZhi.this.finish();  
         }   
      });   
      ad.setNegativeButton("否", new DialogInterface.OnClickListener() {   
         public void onClick(DialogInterface dialog, int i) {   
         }   
      });   
      ad.show();   
    }
    
    /**
	 * 下载附件
	 */
    private void downloadAttach(String url){
    	Log.i("TAG", "downloadAttach:"+url);
    	
    	// The URL is copied before either branch runs. The external app is launched with only the
    	// MAIN action, so its intent carries no URL.
    	ClipboardManager clip = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE); 
    	clip.setText(url); // 复制
    	
    	Intent intent = new Intent();  
		 ComponentName comp = new ComponentName("com.xunlei.thunder",   
		          "com.xunlei.thunder.Thunder");                                     //启动迅雷,先判断手机是否存在迅雷
		 intent.setComponent(comp);  
		 intent.setAction("android.intent.action.MAIN");
		  // The explicit component is started only when the package manager resolves it, and
		  // NEW_TASK puts it in its own task. Otherwise the URL goes to whatever activity handles
		  // ACTION_VIEW for it, such as a browser.
		  if(isIntentAvailable(GongGaoTongZhi.this, intent)){
		        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        startActivity(intent);
		 }else{

			    Uri uri = Uri.parse(url); 
				  Intent i = new Intent(Intent.ACTION_VIEW, uri);  
				  i.addCategory(Intent.CATEGORY_DEFAULT);  
				  startActivity(i);
				
		 } 
		
       
    	
    }
    
    /*
     * 判断是否有能处理该Intent的Activity
     */
    public static boolean isIntentAvailable(Context context, Intent intent) {  
        // MATCH_DEFAULT_ONLY limits matches to activities that accept CATEGORY_DEFAULT. An empty
        // result list gives false, and one or more matches give true.
        final PackageManager packageManager = context.getPackageManager();  
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent,  
         PackageManager.MATCH_DEFAULT_ONLY);  
        return list.size() > 0;  
       }
    
  
}
