/*
 * Hosts a web app inside a WebView and builds its signed start URL from the launch intent, and
 * lets the loaded page drive native title-bar controls through a JavaScript bridge. onCreate reads
 * urltype, appurl and appmodulename. With type 2 it fills one user value into the URL, appends
 * session id, timestamp, signature and key, and loads it. With type 4 it first opens a scanner
 * and, on return, loads a login URL carrying the scanned value. Loads go through loadurl, which
 * shows a loading dialog that the chrome client dismisses at full progress; the page can call
 * myobj.AppCallBack with JSON, which parseJson turns into handler messages and click listeners.
 * Attachment links are handed to other apps, and other downloads are saved to external storage by
 * an AsyncTask and then opened by MIME type.
 */
package com.abc.activity.appstart;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebSettings.ZoomDensity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.global.CMDConstant;
import com.abc.code.CaptureActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WebAppQiaotaoActivity extends Activity {
	private WebView wv;
	private String urlType;
	private TextView title;
	private Button back,backmain;
	private LoadingDialog loading;
	private String appurl;
	private String appmodulename;
	private Handler handler;
	private boolean isClose;
	/**
	 * Pending file-input callback for the older WebView API. openFileChooserImpl sets it, and
	 * onActivityResult answers and clears it under FILECHOOSER_RESULTCODE.
	 */
	private ValueCallback<Uri> mUploadMessage;
	/**
	 * Pending file-input callback for onShowFileChooser. It is answered with a one-element or
	 * empty array and then set back to null.
	 */
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	/**
	 * Request codes that onActivityResult uses to tell the two chooser results apart. The scanner
	 * uses the separate code 306.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	private Button btn_showData;
	
	private MobileOAApp appState;
	private Intent classintent = null;
	
	private ProgressDialog mDialog;
	private Intent intent;
	private TextView shenheng;
	private TextView faqi;
	private ImageView imavepic;
	/**
	 * CheckFunction result for the last initiate button's auth_code. parseJson shows a button when
	 * either this or reta equals 1, and both values carry over between AppCallBack calls and
	 * button clicks.
	 */
	private int ret;
	/**
	 * Link of the examine button. The shenheng click listener loads it as a URL or runs it as
	 * script.
	 */
	private String examine;
	/**
	 * Link of the initiate button, used the same way by the faqi click listener.
	 */
	private String initlink;
	private String faqitext;
	private String shenhengtext;
	/**
	 * Last auth_code read from any button object. Both click listeners re-check permission with
	 * this single value.
	 */
	private String auth_code;
	private String link;
	private String link_type;
	/**
	 * Scratch value written by zhuanhuan while it rebuilds a script call.
	 */
	private String middle;
	/**
	 * Target used by the back button once the page has sent an action_back entry.
	 */
	private String linkback;
	
	/**
	 * Value returned by the scanner for type 4. It is sent as the keyword parameter of the login
	 * URL.
	 */
	private String school_no="";
	private String class_id="";

	/**
	 * CheckFunction result for the last examine button's auth_code, the counterpart of ret.
	 */
	private int reta;

	/**
	 * Remembers the callback and opens a system chooser limited to images. The picked Uri comes
	 * back in onActivityResult under FILECHOOSER_RESULTCODE.
	 */
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		WebAppQiaotaoActivity.this.startActivityForResult(
				Intent.createChooser(i, "File Chooser"),
				FILECHOOSER_RESULTCODE);
	}
	
	/**
	 * Same flow as openFileChooserImpl, for the array-based callback of onShowFileChooser, using
	 * an explicit ACTION_CHOOSER intent.
	 */
	private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
		mUploadMessageForAndroid5 = filePathCallback;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");

		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooserIntent,
				FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
		
	}
	
	@Override
	protected void onDestroy() {
		// Dismissing the dialog before the activity goes away keeps its window from being leaked.
		if (loading.isShowing()) {
			loading.dismiss();
		}
		super.onDestroy();
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.daibangongwen);
		appState = (MobileOAApp) getApplicationContext();
		// Registers this activity with the application object.
		this.appState.addActivity(this);
		faqi=(TextView) findViewById(R.id.faqi);
		imavepic=(ImageView) findViewById(R.id.imavepic);
		shenheng=(TextView) findViewById(R.id.shenheng);
		back = (Button) findViewById(R.id.back);
		// The dialog is created up front so that onDestroy and the handler can call isShowing
		// without a null check.
		loading = new LoadingDialog(WebAppQiaotaoActivity.this, "数据加载中...");
		
		// When the extras are missing, urlType stays null and the else branch below makes back
		// simply finish.
		if (getIntent() != null) {
			intent = getIntent();
			urlType = intent.getStringExtra("urltype");
			appurl = intent.getStringExtra("appurl");
			appmodulename = intent.getStringExtra("appmodulename");
		}
		title = (TextView) findViewById(R.id.title);

		if (!TextUtils.isEmpty(urlType)) {
			// For type 2, back steps through the WebView history first and finishes only when no
			// history is left.
			if (urlType.equals("2")) {
				back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (wv.canGoBack()){
							wv.goBack();
						}else{
						finish();
						}
					}
				});
				

				// The extra button appears only for this fixed module name. Pressing it runs the
				// page's CanvasShow function.
				if (appmodulename.contains("校门口考勤")) {
					btn_showData = (Button) findViewById(R.id.btn_showData);
					btn_showData.setVisibility(View.VISIBLE);

					btn_showData.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							wv.loadUrl("javascript:CanvasShow()");
						}
					});
				}
			}

			else if (urlType.equals("4")) {
				// Type 4 starts with the scanner, so the title is set here rather than taken from
				// a page.
				title.setText("食堂认证");
				
				back.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if (wv.canGoBack()){
							wv.goBack();
						}else{
						finish();
						}
					}
				});
			}
		} else {
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					finish();
				}
			});
		}

		backmain = (Button) findViewById(R.id.backmain);
		backmain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// The handler is created on the main thread, so every case runs on the UI thread. Codes: 0
		// show loading, 1 hide loading, 4 examine label, 5 initiate label, 6 show image, 7 examine
		// label plus image, 8 both labels, 9 initiate label plus image, 10 clear labels, 11 hide
		// image.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					switch (msg.what) {
					case 0:
						if (!loading.isShowing()) {
							// A new dialog is built each time code 0 arrives and the current one
							// is not showing.
							loading = new LoadingDialog(WebAppQiaotaoActivity.this,"数据加载中..");
							loading.show();
						}
						break;
					case 1:
						if (loading != null) {
							if (loading.isShowing()) {
								loading.dismiss();
							}
						}
						break;
					case 4:
						shenheng.setText(msg.getData().getString("text"));
						break;
					case 5:
						faqi.setText(msg.getData().getString("text"));
						break;
					case 6:
						imavepic.setVisibility(View.VISIBLE);
						// For codes 6, 7 and 9, msg.obj carries the image URL that ImageLoader
						// loads into imavepic.
						ImageLoader.getInstance().displayImage(msg.obj.toString(),imavepic);
						break;
					case 7:
						shenheng.setText(msg.getData().getString("texta"));
						ImageLoader.getInstance().displayImage(msg.obj.toString(),imavepic);
						break;
					case 8:
						shenheng.setText(msg.getData().getString("texta"));
						faqi.setText(msg.getData().getString("textb"));
						break;
					case 9:
						faqi.setText(msg.getData().getString("textb"));
						ImageLoader.getInstance().displayImage(msg.obj.toString(),imavepic);
						break;
					case 10:
						faqi.setText("");
						shenheng.setText("");
						break;
					case 11:
						imavepic.setVisibility(View.INVISIBLE);
						break;
					
					}
				}
				super.handleMessage(msg);
			}
		};

		wv = (WebView) findViewById(R.id.webView);
		// JavaScript must be on for the javascript: URLs this class loads, the AppReload call and
		// the myobj bridge.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setDomStorageEnabled(true);
		wv.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
		// With LOAD_NO_CACHE, the network is used for every load even though the app cache is also
		// enabled below.
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		wv.getSettings().setLightTouchEnabled(true);
		wv.getSettings().setSupportMultipleWindows(false);
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		wv.getSettings().setAllowFileAccess(true);
		wv.getSettings().setDatabaseEnabled(true);
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.getSettings().setBuiltInZoomControls(true);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setDefaultZoom(ZoomDensity.CLOSE);
		wv.getSettings().setUseWideViewPort(true);
		wv.getSettings().setLayoutAlgorithm(LayoutAlgorithm.NARROW_COLUMNS);
		wv.getSettings().setLoadWithOverviewMode(true);
		wv.getSettings().setSavePassword(true);
		wv.getSettings().setSaveFormData(true);

		wv.getSettings().setAllowContentAccess(true);
		wv.getSettings().setAppCacheEnabled(true);
		wv.getSettings().setGeolocationEnabled(true);

		wv.requestFocus();
		wv.setWebChromeClient(new MyWebChromeClient());

		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: links go to the system through ACTION_VIEW. Every other URL goes through
				// loadurl, so attachment links are caught there as well.
				if (url.startsWith("tel:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri
							.parse(url));
					WebAppQiaotaoActivity.this.startActivity(intent);
				} else {
					loadurl(view, url);
				}
				// Returning true stops the WebView from navigating by itself, because the branch
				// above has already handled the URL.
				return true;
			}
			@Override
			public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
				// The filter and the default handler both receive the lowercased URL.
				url=url.toLowerCase();
				// block requests that the ad filter matches
				if(ADFilterTool.hasAd(WebAppQiaotaoActivity.this, url)){
					// A response with null MIME type, encoding and stream replaces the matched
					// request, so nothing from it is loaded.
					return new WebResourceResponse(null,null,null);
				}
				return super.shouldInterceptRequest(view,url);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				isClose = false;

				// After every finished page, the page's AppReload function is called.
				wv.loadUrl("javascript:AppReload()");
			}
		});

		// Page downloads go to MyWebViewDownLoadListener instead of the WebView.
		wv.setDownloadListener(new MyWebViewDownLoadListener());

		// The page sees this activity as window.myobj. On API 17 and above, only methods annotated
		// with @JavascriptInterface, here AppCallBack, can be called from the page.
		wv.addJavascriptInterface(this, "myobj");
		MobileOAApp appState = (MobileOAApp) getApplicationContext();
		
		if(!TextUtils.isEmpty(urlType)){
			
			if (urlType.equals("2")) {
				
					
					String urla = appurl.trim();
					JsonUtil jsonUtil = appState.getJsonUtil();
					String urlsid = appState.getSessionId();
					String urlkey = appState.getSessionKey();
					// The timestamp is encoded into the time parameter and is also passed to the
					// signature call, so both carry the same value.
					final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					final	String dataTime = s.format(new Date());
					final String timeString = "&time=" + URLEncoder.encode(dataTime);
					// urlSign is appended as is, right after the time parameter, when the final
					// URL is built below.
					String urlSign = jsonUtil.setWebAppUrlCommondSign(urlsid,dataTime);
	
					// a parameter name followed by "@" in the url is filled in with the user's value
					if (urla.indexOf("?") != -1) {
						if (urla.indexOf("userName") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"&"+ urla.substring(urla.indexOf("userName"),
										urla.indexOf("userName") + 8)+ "="+appState.getUserName()+"&sid="+urla.substring(urla.indexOf("userName") + 8, urla.length());
							}else{
								// A known name without "@" gets no value. Only the sid parameter
								// is opened.
								urla = urla + "&sid=";
							}
						}  else if (urla.indexOf("userId") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@")) + "&"+ urla.substring(urla.indexOf("userId"),
										urla.indexOf("userId") + 6)+ "="+appState.getUserId_2()+"&sid="+urla.substring(urla.indexOf("userId") + 6, urla.length());
						}else{
							urla = urla + "&sid=";
						}
				} else if (urla.indexOf("name") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@")) +"&"+urla.substring(urla.indexOf("name"),
										urla.indexOf("name") + 4) + "=" + appState.getRealName()+"&sid="+urla.substring(urla.indexOf("name") + 4, urla.length());
						}else{
							urla = urla + "&sid=";
						}
					      } else if (urla.indexOf("school_type") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"&"+ urla.substring(urla.indexOf("school_type"),
										urla.indexOf("school_type") + 11)+ "="+appState.getSchoolType()+"&sid="+urla.substring(urla.indexOf("school_type") + 11, urla.length());
						}else{
							urla = urla + "&sid=";
						}
					      } else if (urla.indexOf("cur_school_term") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@")) +"&"+urla.substring(urla.indexOf("cur_school_term"),
										urla.indexOf("cur_school_term") + 15)+ "="+appState.getSchoolTerm()+"&sid="+urla.substring(urla.indexOf("cur_school_term") + 15, urla.length());
						}else{
							urla = urla + "&sid=";
						}
				     } else if (urla.indexOf("school_name") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"&"+ urla.substring(urla.indexOf("school_name"),
										urla.indexOf("school_name") + 11) + "="+appState.getSchool_name()+"&sid="+urla.substring(urla.indexOf("school_name") + 11, urla.length());
						}else{
							urla = urla + "&sid=";
						}
				     } else if (urla.indexOf("user_type_id") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"&"+ urla.substring(urla.indexOf("user_type_id"),
										urla.indexOf("user_type_id") + 12)+ "=" +appState.getUser_type_id()+"&sid="+urla.substring(urla.indexOf("user_type_id") + 12, urla.length());
						}else{
							urla = urla + "&sid=";
						}
					    } else if (urla.indexOf("cur_school_year") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"&"+ urla.substring(urla.indexOf("cur_school_year"),
										urla.indexOf("cur_school_year") + 15)+ "="+appState.getSchoolYear()+"&sid="+urla.substring(urla.indexOf("cur_school_year") + 15, urla.length());
						}else{
							urla = urla + "&sid=";
						}
				    } else if (urla.indexOf("mobile_number") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@")) +"&"+urla.substring(urla.indexOf("mobile_number"),
										urla.indexOf("mobile_number") + 13) + "="+appState.getMobile_number()+"&sid="+urla.substring(urla.indexOf("mobile_number") + 13, urla.length());
						}else{
							urla = urla + "&sid=";
						}
			      } else if (urla.indexOf("teacher_id") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"&"+ urla.substring(urla.indexOf("teacher_id"),
										urla.indexOf("teacher_id") + 10) + "="+appState.getTeacher_id()+"&sid="+urla.substring(urla.indexOf("teacher_id") + 10, urla.length());
						}else{
							urla = urla + "&sid=";
						}
		            } else if (urla.indexOf("device") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"&"+ urla.substring(urla.indexOf("device"),
										urla.indexOf("device") + 6)+ "="+"teacher"+"&sid="+urla.substring(urla.indexOf("device") + 6, urla.length());
						}else{
							urla = urla + "&sid=";
						}
			
					  } else {
						// No known name: only "&sid=" is appended, and its value is added below.
						urla = urla + "&sid=";
					}
				} else {
					if (urla.indexOf("userName") != -1) {
						if(urla.indexOf("@")!=-1){
						urla = urla.substring(0, urla.indexOf("@"))+"?" +urla.substring(urla.indexOf("userName"), urla.indexOf("userName") + 8) + "=" + appState.getUserName()+"&sid="+urla.substring(urla.indexOf("userName") + 8, urla.length());
					}else{
						urla = urla + "?sid=";
					}
					} else if (urla.indexOf("userId") != -1) {
						if(urla.indexOf("@")!=-1){
						urla =urla.substring(0, urla.indexOf("@"))+"?" + urla.substring(urla.indexOf("userId"), urla.indexOf("userId") + 6) + "=" + appState.getUserId_2()+"&sid="+urla.substring(urla.indexOf("userId") + 6, urla.length());
					}else{
						urla = urla + "?sid=";
					}
					} else if (urla.indexOf("name") != -1) {
						if(urla.indexOf("@")!=-1){
						urla = urla.substring(0, urla.indexOf("@"))+"?" +urla.substring(urla.indexOf("name"), urla.indexOf("name") + 4) + "=" + appState.getRealName()+"&sid="+urla.substring(urla.indexOf("name") + 4, urla.length());
					}else{
						urla = urla + "?sid=";
					}
					 } else if (urla.indexOf("school_type") != -1) {
							if(urla.indexOf("@")!=-1){
							urla = urla.substring(0, urla.indexOf("@"))+"?" + urla.substring(urla.indexOf("school_type"),
										urla.indexOf("school_type") + 11) + "=" + appState.getSchoolType()+"&sid="+urla.substring(urla.indexOf("school_type") + 11, urla.length());
						}else{
							urla = urla + "?sid=";
						}
					     } else if (urla.indexOf("cur_school_term") != -1) {
								if(urla.indexOf("@")!=-1){
								urla = urla.substring(0, urla.indexOf("@"))+"?" + urla.substring(urla.indexOf("cur_school_term"),
											urla.indexOf("cur_school_term") + 15) + "=" + appState.getSchoolTerm()+"&sid="+urla.substring(urla.indexOf("cur_school_term") + 15, urla.length());
							}else{
								urla = urla + "?sid=";
							}
					    } else if (urla.indexOf("school_name") != -1) {
								if(urla.indexOf("@")!=-1){
								urla = urla.substring(0, urla.indexOf("@"))+"?" + urla.substring(urla.indexOf("school_name"),
											urla.indexOf("school_name") + 11) + "=" + appState.getSchool_name()+"&sid="+urla.substring(urla.indexOf("school_name") + 11, urla.length());
							}else{
								urla = urla + "?sid=";
							}
					    } else if (urla.indexOf("user_type_id") != -1) {
								if(urla.indexOf("@")!=-1){
								urla = urla.substring(0, urla.indexOf("@"))+"?" + urla.substring(urla.indexOf("user_type_id"),
											urla.indexOf("user_type_id") + 12) + "=" + appState.getUser_type_id()+"&sid="+urla.substring(urla.indexOf("user_type_id") + 12, urla.length());
							}else{
								urla = urla + "?sid=";
							}
							} else if (urla.indexOf("cur_school_year") != -1) {
								if(urla.indexOf("@")!=-1){
								urla = urla.substring(0, urla.indexOf("@"))+"?" + urla.substring(urla.indexOf("cur_school_year"),
											urla.indexOf("cur_school_year") + 15) + "=" + appState.getSchoolYear()+"&sid="+urla.substring(urla.indexOf("cur_school_year") + 15, urla.length());
							}else{
								urla = urla + "?sid=";
							}	
			 } else if (urla.indexOf("mobile_number") != -1) {
				if(urla.indexOf("@")!=-1){
				urla = urla.substring(0, urla.indexOf("@"))+"?" +urla.substring(urla.indexOf("mobile_number"),
				urla.indexOf("mobile_number") + 13) + "=" + appState.getMobile_number()+"&sid="+urla.substring(urla.indexOf("mobile_number") + 13, urla.length());
				}else{
				urla = urla + "?sid=";
				}	
				} else if (urla.indexOf("teacher_id") != -1) {
				    	if(urla.indexOf("@")!=-1){
				    	urla = urla.substring(0, urla.indexOf("@"))+"?" + urla.substring(urla.indexOf("teacher_id"),
				    				urla.indexOf("teacher_id") + 10) + "=" + appState.getTeacher_id()+"&sid="+urla.substring(urla.indexOf("teacher_id") + 10, urla.length());
				    	}else{
				    	urla = urla + "?sid=";
				    	}
					} else if (urla.indexOf("device") != -1) {
						if(urla.indexOf("@")!=-1){
						urla = urla.substring(0, urla.indexOf("@"))+"&" + urla.substring(urla.indexOf("device"),
									urla.indexOf("device") + 6) + "="+"teacher"+"&sid="+urla.substring(urla.indexOf("device") + 6, urla.length());
					}else{
						urla = urla + "&sid=";
					}
					} else {
							urla = urla + "?sid=";
					       }
				}
				// Every branch above leaves urla ending in "sid=" (plus any text that followed the
				// name), so the encoded session id becomes that value. It is followed by time, the
				// signature and the encoded key.
				String url = urla +URLEncoder.encode(urlsid) + timeString + urlSign
				 + "&key=" + URLEncoder.encode(urlkey);
				
				loadurl(wv, url);
			}else if (urlType.equals("4")) {
				// Type 4 loads nothing yet. The scan result arrives in onActivityResult under
				// request code 306.
				classintent = new Intent(this, CaptureActivity.class);
				classintent.putExtra("webappflag","webappflag");
				startActivityForResult(classintent,306);
			}
		}
	}

	private void cancle() {
		if (mUploadMessage != null) {
			mUploadMessage.onReceiveValue(null);
		}
	}

	@JavascriptInterface
	public void AppCallBack(String data) {
		// Called from page script on a WebView background thread, not the UI thread. Double quotes
		// are removed and single quotes become double quotes, so "[{'type':'text'}]" turns into
		// valid JSON for parseJson.
		String data_Json=data;
		data_Json=data_Json.replace("\"", "");
		data_Json=data_Json.replaceAll("'","\"");
		parseJson( data_Json);

	}

	public void parseJson(String data) {
		try {
			// The payload must be a JSON array of objects. A single object or malformed text
			// throws and is caught at the end.
			JSONArray jsonArray = new JSONArray(data);
		// An empty array clears both button labels through code 10.
		if(jsonArray.length()==0){
			Message message = Message.obtain();
			message.what=10;
			handler.sendMessage(message);
		}else{	
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object  = jsonArray.getJSONObject(i);
				String function_name=object.getString("function_name");//判断页面上是否有事务按钮，后退按钮
				if(function_name.contains("button")){
					String type=object.getString("type");
					// getString throws a JSONException when the key is missing instead of
					// returning null, and that ends the whole parse in the catch below.
					link=object.getString("link");
					//判断页面上是否有事务按钮
					if(link!=null){
						//判断按钮类型
						if(type.contains("text")){
							//判断按钮是否为第一个，审核，或第二个按钮
							if(link.contains("examine")){
								examine=object.getString("link");
								if(object.has("auth_code")){
									auth_code=object.getString("auth_code");//判断是否具有该权限
									// Integer.valueOf throws on a non-numeric auth_code, which
									// also lands in the catch and skips the remaining objects.
									reta=appState.CheckFunction(Integer.valueOf(auth_code));
									shenhengtext=object.getString("text");
									// The label is shown when either stored permission result is
									// 1, including a value left over from an earlier object or
									// call.
									if(ret==1||reta==1){
										Message message = Message.obtain();
								        message.what=4;
								        Bundle bundleData = new Bundle();
								        bundleData.putString("text", shenhengtext);
								        message.setData(bundleData);
								        handler.sendMessage(message);
								
									}	
								}else{
									// Without auth_code, the default examine label is always
									// shown.
									shenhengtext="审核";
									 Message message = Message.obtain();
								        message.what=4;
								        Bundle bundleData = new Bundle();
								        bundleData.putString("text", shenhengtext);
								        message.setData(bundleData);
								        handler.sendMessage(message);
								  
									}		
							}else if(link.contains("initiate")){
								initlink=object.getString("link");
								if(object.has("auth_code")){
									auth_code=object.getString("auth_code");
									faqitext=object.getString("text");
									ret=appState.CheckFunction(Integer.valueOf(auth_code));
									if(ret==1||reta==1){
										 Message message = Message.obtain();
									        message.what=5;
									        Bundle bundleData = new Bundle();
									        bundleData.putString("text", faqitext);
									        message.setData(bundleData);
									        handler.sendMessage(message);
								
										   }
								}else{
									faqitext="发起";
									 Message message = Message.obtain();
									 message.what=4;
									 Bundle bundleData = new Bundle();
									 bundleData.putString("text", faqitext);
									 message.setData(bundleData);
									 handler.sendMessage(message);
								}
								}
							// Once both label texts are known, code 8 sets them together.
							if(object.has("auth_code")){
								
								auth_code=object.getString("auth_code");
								if(ret==1||reta==1){
									if(shenhengtext!=null&&faqitext!=null){
									
										Message message = Message.obtain();
										message.what=8;
										Bundle bundleData = new Bundle();
										bundleData.putString("texta", shenhengtext);
										bundleData.putString("textb", faqitext);
										message.setData(bundleData);
										handler.sendMessage(message);
								}
								}
							}else{
								if(shenhengtext!=null&&faqitext!=null){
									Message message = Message.obtain();
									message.what=8;
									Bundle bundleData = new Bundle();
									bundleData.putString("texta", shenhengtext);
									bundleData.putString("textb", faqitext);
									message.setData(bundleData);
									handler.sendMessage(message);
							}
							}
						}else if(type.contains("ico")){
							// Only ico buttons carry a pic URL. It is sent as msg.obj for code 6.
							if(object.getString("pic")!=null){
								String pic=object.getString("pic");
							 if(object.has("auth_code")){
						               auth_code=object.getString("auth_code");
						               if(ret==1||reta==1){
						            	   Message message = Message.obtain();
						                   message.what=6;
						                   
						                   message.obj=pic;
						                   handler.sendMessage(message);
						               }
						             }else{
						            	 Message message = Message.obtain();
					                	 message.what=6;
					                	 message.obj=pic;
					                	 handler.sendMessage(message);
					                	 // Only the ico branch without auth_code attaches this
					                	 // click listener, which runs the page's SetDisplay
					                	 // function.
					                	 imavepic.setOnClickListener(new OnClickListener() {
												@Override
												public void onClick(View v) {
												wv.loadUrl("javascript:SetDisplay()");
												}
											});
						             }
							    
								}
						}else if(type.contains("both")){
							String pic=object.getString("pic");
							if(type.contains("text")){
								//判断按钮是否为第一个，审核，或第二个按钮
								if(link.contains("examine")){
									examine=object.getString("link");
									if(object.has("auth_code")){
										auth_code=object.getString("auth_code");//判断是否具有该权限
										reta=appState.CheckFunction(Integer.valueOf(auth_code));
										shenhengtext=object.getString("text");
										if(ret==1||reta==1){
											 Message message = Message.obtain();
										     message.what=7;
										     message.obj=pic;
										     Bundle bundleData = new Bundle();
										     bundleData.putString("texta", shenhengtext);
										     message.setData(bundleData);
										     handler.sendMessage(message);
											}	
									}else{
										shenhengtext="审核";
										Message message = Message.obtain();
									     message.what=7;
									     message.obj=pic;
									     Bundle bundleData = new Bundle();
									     bundleData.putString("texta", shenhengtext);
									     message.setData(bundleData);
									     handler.sendMessage(message);
									}		
								}else if(link.contains("initiate")){
									initlink=object.getString("link");
									if(object.has("auth_code")){
										auth_code=object.getString("auth_code");
										ret=appState.CheckFunction(Integer.valueOf(auth_code));
										faqitext=object.getString("text");
										if(ret==1||reta==1){
											Message message = Message.obtain();
										    message.what=9;
										    message.obj=pic;
										    Bundle bundleData = new Bundle();
										    bundleData.putString("textb", faqitext);
										    message.setData(bundleData);
										    handler.sendMessage(message);
											   }
									}else{
										faqitext="发起";
										Message message = Message.obtain();
									    message.what=9;
									    message.obj=pic;
									    Bundle bundleData = new Bundle();
									    bundleData.putString("textb", faqitext);
									    message.setData(bundleData);
									    handler.sendMessage(message);
									}
									}
							}
						}
							}
					// link_type decides whether the examine and initiate labels load their link as
					// a URL or run it as a script call. Both listeners are replaced on every
					// button object.
					link_type=object.getString("link_type");
					if(link_type.contains("url")){
						shenheng.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Before navigating, permission is checked again with the last
								// auth_code, which refreshes reta.
								if(examine.contains("examine")){
									if(auth_code!=null){
									reta=appState.CheckFunction(Integer.valueOf(auth_code));
									}
									wv.loadUrl(examine);
								}
							}
						});
						
						faqi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(initlink.contains("initiate")){
									if(auth_code!=null){
										ret=appState.CheckFunction(Integer.valueOf(auth_code));
									}
									wv.loadUrl(initlink);
								}
							}
						});
					}else if(link_type.contains("js")){
						shenheng.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(examine.contains("examine")){
									if(auth_code!=null){
									reta=appState.CheckFunction(Integer.valueOf(auth_code));
									}
								    // zhuanhuan quotes the call's argument before it runs as a
								    // javascript: URL.
								    wv.loadUrl("javascript:"+zhuanhuan(examine));
								}
							}
						});
						
						faqi.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								if(initlink.contains("initiate")){
									if(auth_code!=null){
										ret=appState.CheckFunction(Integer.valueOf(auth_code));
										}
								    wv.loadUrl("javascript:"+zhuanhuan(initlink));
								}
							}
						});
					}else if(link_type.contains("app")){
					}
				}
			else if(function_name.contains("action_back")){
				// An action_back entry hides the image button through code 11 and then rebinds the
				// back button according to its type.
				Message message1 = Message.obtain();
			    message1.what=11;
			    handler.sendMessage(message1);
				String type=object.getString("type");
				if(type.contains("url")){
					linkback=object.getString("link");
					back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							wv.loadUrl(linkback);
						}
					});
				}else if(type.contains("js")){
					linkback=object.getString("link");
					back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Only links containing "(" are run, because zhuanhuan needs a call
							// expression.
							if(linkback.contains("(")){
								wv.loadUrl("javascript:"+zhuanhuan(linkback));
							}
						}
					});
				}else if(type.contains("close")){
					back.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							finish();
						}
					});
				}
			}
			}
		}
		} catch (Exception e) {
			// Any exception stops the rest of the array. Messages already sent to the handler
			// still take effect.
			e.printStackTrace();
		}
	}

	// wraps the argument of a js call in double quotes: f(a) -> f("a")
	private String zhuanhuan(String link) {
		// The link must contain "(" followed later by ")". Without "(", lastIndexOf returns -1 and
		// substring throws.
		String string = link.substring(0, link.lastIndexOf("("));
		// Everything between the first "(" and the last ")" becomes one argument, so "f(a,b)"
		// turns into f("a,b").
		middle = link.substring(link.indexOf("(") + 1, link.lastIndexOf(")"));
		middle = "(\"" + middle + "\")";
		string = string + middle;
		return string;
	}
	
	public void loadurl(final WebView view, final String url) {

		// Links containing "attach.php" at any index above 0 are handed to downloadAttach instead
		// of the WebView.
		if (url.indexOf("attach.php") > 0) {
			downloadAttach(url);
		} else {
			// The load is started from a worker thread, which sends code 0 to show the dialog and
			// posts loadUrl back to the UI thread, because a WebView must be used on the UI
			// thread.
			new Thread() {
				public void run() {
					if (url.indexOf("attach.php") > 0) {
						downloadAttach(url);
					} else {
						// The dialog shown here is dismissed when MyWebChromeClient reports
						// progress 100.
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

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back and menu are consumed by returning true. Every other key goes to the default
		// handling.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit( keyCode);
		} else if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit( keyCode);
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			// Menu opens MainActivity on top of this screen.
			Intent intent = new Intent();
			intent.setClass(WebAppQiaotaoActivity.this, MainActivity.class);
			startActivity(intent);
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	public void ConfirmExit(int keyCode) {
		// Back steps through the web history while there is any and finishes the activity
		// otherwise.
		if (wv.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {
			wv.goBack();
		} else {
			finish();
		}
	}

	private void downloadAttach(String url) {
		// The attachment URL is put on the clipboard before any app is launched.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);

		Intent intent = new Intent();
		// An external app is targeted by a fixed package and class name. When it is not installed,
		// the URL is opened with a plain ACTION_VIEW instead.
		ComponentName comp = new ComponentName("com.xunlei.thunder",
				"com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		if (isIntentAvailable(this, intent)) {
			// NEW_TASK starts the external app in its own task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {

			Uri uri = Uri.parse(url);
			Intent i = new Intent(Intent.ACTION_VIEW, uri);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			WebAppQiaotaoActivity.this.startActivity(i);
		}
	}

	/**
	 * 判断系统中是否存在可以处理该intent的应用
	 * 
	 * @return 存在返回true，不存在返回false
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that accept an intent with CATEGORY_DEFAULT.
		// One match is enough to return true.
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:
			// The scanner reports success with result code 307 and puts the scanned text in the
			// RESULT extra.
			if (resultCode==307){
			        String schoolNo = data.getStringExtra("RESULT");
					class_id="";
					school_no=schoolNo;
					String url = "";
					// The login URL starts its query with sid and adds time, signature, the
					// scanned value as keyword and the key. The time and signature come from the
					// same timestamp, as in onCreate.
					String urla = CMDConstant.SERVER + "/Public/login";
					String urlsid = appState.getSessionId();
					String urlkey = appState.getSessionKey();
					
					final SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					final	String dataTime = s.format(new Date());
					final String timeString = "&time=" + URLEncoder.encode(dataTime);

					JsonUtil jsonUtil = appState.getJsonUtil();
					String urlSign = jsonUtil.setWebAppUrlCommondSign(urlsid,dataTime);

					String schoolidString="&keyword="+URLEncoder.encode(school_no);

					 url = urla + "?sid="+URLEncoder.encode(urlsid)+timeString+urlSign+schoolidString+"&key=" + URLEncoder.encode(urlkey);
					 loadurl(wv,url);	
		       }else if(resultCode==RESULT_CANCELED){
		    	   // A cancelled scan shows the in-page notice layout and a toast. Any other
		    	   // result code only shows an error toast.
		    	   RelativeLayout rl_scancancel = (RelativeLayout) findViewById(R.id.rl_scancancel);
					rl_scancancel.setVisibility(View.VISIBLE);
					
					TextView tv_scancancel = (TextView) findViewById(R.id.tv_scancancel);
					tv_scancancel.setText("扫描取消");
					
					Toast.makeText(this, "扫描取消", Toast.LENGTH_SHORT).show();
		       }else{
		    	   Toast.makeText(this, "扫描异常", Toast.LENGTH_SHORT).show();
		       }
			break;
		}
		// The chooser checks run after the switch. Request code 306 matches neither of them, so
		// handling falls through harmlessly.
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;

			Uri result = null;

			// A cancelled pick, or one with no data, gives a null Uri, which is still sent so the
			// page's pending input is answered.
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}
			if (mUploadMessage != null) {
				mUploadMessage.onReceiveValue(result);
				mUploadMessage = null;
			}
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {
			if (null == mUploadMessageForAndroid5)
				return;
 
			Uri result = null;
			if (data != null && resultCode == RESULT_OK) {
				result = data.getData();
			}

			// The array callback gets one Uri or an empty array. It is then cleared so that the
			// next onShowFileChooser starts fresh.
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{result});
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[]{});
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	public class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int progress) {
			// At 100% progress, code 1 hides the dialog that loadurl showed.
			if (progress == 100) {
				handler.sendEmptyMessage(1);
			}
			super.onProgressChanged(view, progress);
		}

		@Override
		public void onReceivedTitle(WebView view, String titledata) {
			super.onReceivedTitle(view, titledata);
				// Titles containing "Webapp/" leave the title bar empty. Any other page title is
				// shown as is.
				if(titledata.contains("Webapp/")){
					title.setText("");
				}else{
					title.setText(titledata);
				}
		}

		/**
		 * These three unannotated signatures cover the file-chooser hooks that older WebView
		 * releases look up by name. All of them are handled the same way.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			openFileChooserImpl(uploadMsg);
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooserImpl(uploadMsg);
		}
		
      /**
       * Returning true tells the WebView the callback will be answered, which onActivityResult
       * does.
       */
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
    	  onenFileChooseImpleForAndroid(filePathCallback);
    	  return true;
      }
	}

	private class MyWebViewDownLoadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
			// Downloads need mounted external storage. Otherwise only a toast asking for an SD
			// card is shown.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				DownloaderTask task = new DownloaderTask();
				task.execute(url);
			} else {
				Toast t;
				t = Toast.makeText(WebAppQiaotaoActivity.this, "需要SD卡。",
						Toast.LENGTH_LONG);
				t.show();
			}
		}
	}

	private void showProgressDialog() {
		// Only one dialog exists at a time. A second call while one is showing does nothing.
		if (mDialog == null) {
			mDialog = new ProgressDialog(this);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setMessage("正在加载 ，请等待...");
			mDialog.setIndeterminate(false);
			mDialog.setCancelable(true);
			mDialog.setCanceledOnTouchOutside(false);
			// Clearing the field on dismiss, including a user cancel, lets the next
			// showProgressDialog create a new dialog.
			mDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					mDialog = null;
				}
			});
			mDialog.show();
		}
	}

	private void closeProgressDialog() {
		if (mDialog != null) {
			mDialog.dismiss();
			mDialog = null;
		}
	}

	public Intent getFileIntent(File file) {
		// The file Uri and the type from getMIMEType let another app open the saved file. NEW_TASK
		// is set on the intent.
		Uri uri = Uri.fromFile(file);
		String type = getMIMEType(file);
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(uri, type);
		return intent;
	}

	public void writeToSDCard(String fileName, InputStream input) {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File file = null;
			OutputStream output = null;
			// The file goes directly into the root of external storage, under the given name.
			String directory = Environment.getExternalStorageDirectory() + "/"
					+ fileName;
			System.out.println("directory..." + directory + "...fileName"
					+ fileName);
			file = new File(directory);
			// Names that resolve outside the storage root are dropped without writing.
			if (!isInExternalStorage(file)) {
				return;
			}
			try {
				output = new FileOutputStream(file);
				// The input is copied in 2048-byte chunks until read returns -1.
				byte buffer[] = new byte[2048];
				int size = 0;
				while ((size = input.read(buffer)) != -1) {
					output.write(buffer, 0, size);
				}
				output.flush();
				if (output != null)
					output.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private boolean isInExternalStorage(File file) {
		try {
			// Both paths are made canonical, so "..", symbolic links and duplicate separators are
			// resolved before the prefix test. The added separator keeps a sibling such as
			// "/sdcard2" from matching "/sdcard".
			String base = Environment.getExternalStorageDirectory().getCanonicalPath();
			String path = file.getCanonicalPath();
			return path.startsWith(base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	private String getMIMEType(File f) {
		String end = f
				.getName()
				.substring(f.getName().lastIndexOf(".") + 1,
						f.getName().length()).toLowerCase();
		System.out.println("end...." + end);
		String type = "";
		if (end.equals("pdf")) {
			type = "application/pdf";
		} else if (end.equals("m4a") || end.equals("mp3") || end.equals("mid")
				|| end.equals("xmf") || end.equals("ogg") || end.equals("wav")) {
			type = "audio/*";
		} else if (end.equals("3gp") || end.equals("mp4")) {
			type = "video/*";
		} else if (end.equals("jpg") || end.equals("gif") || end.equals("png")
				|| end.equals("jpeg") || end.equals("bmp")) {
			type = "image/*";
		} else if (end.equals("apk")) {
			type = "application/vnd.android.package-archive";
		} else if (end.equals("csv")) {
			type = "text/comma-separated-values";
		} else if (end.equals("xls")) {
			type = "application/vnd.ms-excel";
		} else {
			type = "*/*";
		}
		return type;
	}

	private class DownloaderTask extends AsyncTask<String, Void, String> {

		public DownloaderTask() {
		}

		@Override
		protected String doInBackground(String... params) {
			String url = params[0];
			// The file name is the last URL path segment, URL-decoded. Example: "..%2Fx" decodes
			// to "../x", which resolves outside the storage root, so the task returns null and the
			// error toast appears.
			String fileName = url.substring(url.lastIndexOf("/") + 1);
			fileName = URLDecoder.decode(fileName);
			String directory = Environment.getExternalStorageDirectory() + "/"
					+ fileName;
			File file = new File(directory);
			if (!isInExternalStorage(file)) {
				return null;
			}

			// An existing file of the same name is deleted before downloading.
			if (file != null && file.exists()==true) {
				if (file.exists() == true) {
					file.delete();
					file = null;
				}
			}
			URL urlU;
			try {
				urlU = new URL(url);
				HttpURLConnection conn = (HttpURLConnection) urlU
						.openConnection();
				conn.setRequestMethod("GET");
				// Reads stall out after 5000 ms and throw, which makes the task return null.
				conn.setReadTimeout(5000);
				conn.connect();
				// Only a 200 response is written to storage.
				if (conn.getResponseCode() == 200) {
					InputStream input = conn.getInputStream();
					int fileSize = conn.getContentLength();
					if (fileSize <= 0) {
						System.out.println("无法获知文件大小 ");
					}
					if (input == null) {
						System.out.println("无法获取文件");
					}
					WebAppQiaotaoActivity.this.writeToSDCard(fileName, input);
					input.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A null result makes onPostExecute show the connection-error toast instead of
				// opening the file.
				fileName = null;
			}
			return fileName;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The task's spinner is closed on both outcomes.
			closeProgressDialog();
			Toast t;
			if (result == null) {
				t = Toast.makeText(WebAppQiaotaoActivity.this, "连接错误！请稍后再试！",
						Toast.LENGTH_LONG);
				t.setGravity(Gravity.CENTER, 0, 0);
				t.show();

			} else {
				t = Toast.makeText(
						WebAppQiaotaoActivity.this,
						"文件名称是" + result + " 存储位置在文件管理/手机/内存设备的一级目录下,不同手机名称有些差异", Toast.LENGTH_LONG);
				t.show();
				System.out.println("result..." + result);
				// The path is rebuilt the same way as in doInBackground, so the opened file is the
				// one just written.
				String directory = Environment.getExternalStorageDirectory()
						+ "/" + result;
	            File file = new File(directory);
	            Intent intent = getFileIntent(file);
				startActivity(intent);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner is shown on the UI thread before the background download begins.
			showProgressDialog();
		}

		@Override
		protected void onProgressUpdate(Void... values) {
			super.onProgressUpdate(values);
		}
	}
}
