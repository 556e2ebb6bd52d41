/*
 * Hosts a web page in a WebView and lets the page drive a few native header controls. The page is
 * signed in by appending the user name and encrypted password from the application object to a
 * base URL. After each page finishes, the activity calls the page's AppReload function; a reply
 * through the "myobj" bridge's AppCallBack is parsed by parseJson. parseJson updates the two
 * header text views, the icon and the back button through Handler messages, and replaces their
 * click listeners. Same-host links load in place, attach.php links and other hosts go to outside
 * apps, and image uploads go through a system chooser answered in onActivityResult.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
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
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity also serves as the JavaScript bridge object registered as "myobj". Its own onClick
 * is empty: header clicks are handled by anonymous listeners set in onCreate and parseJson.
 */
public class DaiBanGongWen extends Activity implements OnClickListener {
	private ImageView imavepic;
	TextView title;
	Button back,backmain;
	Handler handler;
	private WebView wv;
	private MobileOAApp appState;
	private TextView shenheng;
	private TextView faqi;
	/**
	 * parseJson fills these link fields and click listeners read them when clicked: examine for
	 * the shenheng view, initlink for the faqi view and linkback for the back button. middle is
	 * scratch space for zhuanhuan.
	 */
	private String examine;
	private String initlink;
	private String middle;
	private String linkback;
	/**
	 * Holds the last auth_code string seen in any button element; the shenheng and faqi listeners
	 * pass it to CheckFunction again on each click.
	 */
	private String auth_code;
	private String link;
	/**
	 * Latest CheckFunction results: the faqi paths write ret and the shenheng paths write reta. A
	 * view is shown when either equals 1, so a value left by an earlier element or click still
	 * counts.
	 */
	private int ret;
	private int reta;
	private String link_type;
	ProgressDialog pd;
	private String shenhengtext;
	private String faqitext;
	private String appurl;
	private boolean isClose;
	/**
	 * Request codes that tell onActivityResult which pending upload callback to answer.
	 */
	public static final int FILECHOOSER_RESULTCODE = 1;
	public static final int FILECHOOSER_RESULTCODE_FOR_ANDROID_5 = 2;
	/**
	 * Pending upload callbacks: each is stored when a chooser opens and set to null after it is
	 * answered, so a repeated result is ignored.
	 */
	public ValueCallback<Uri> mUploadMessage;
	public ValueCallback<Uri[]> mUploadMessageForAndroid5;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.daibangongwen);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("公文处理");
		shenheng=(TextView)findViewById(R.id.shenheng);
		faqi=(TextView)findViewById(R.id.faqi);
		imavepic=(ImageView)findViewById(R.id.imavepic);
		back=(Button)findViewById(R.id.back);
		backmain=(Button)findViewById(R.id.backmain);
		// Both header buttons step back through WebView history, or finish when there is none.
		// Either way they send message 10 to clear both header texts. handler is assigned further
		// down, but a click can only arrive after onCreate returns.
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					DaiBanGongWen.this.finish();
				}
				Message msg=Message.obtain();
				msg.what=10;
				handler.sendMessage(msg);
			}
		});
		backmain.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (wv.canGoBack()) {
					wv.goBack();
				} else {
					DaiBanGongWen.this.finish();
				}
				Message msg=Message.obtain();
				msg.what=10;
				handler.sendMessage(msg);
			}
		});
		// Created on the main thread, so handleMessage runs there. Code off the UI thread (the
		// JavaScript bridge, loadurl's worker) posts messages here instead of touching views.
		handler=new Handler(){

			@Override
			public void handleMessage(Message msg) {
				if (!Thread.currentThread().isInterrupted()) {
					// 0 and 1 show and hide the progress dialog. 4 to 9 choose which of shenheng,
					// faqi and the icon get text or a picture; no case here makes a hidden view
					// visible again. 10 clears both texts.
					switch (msg.what) {
					case 0:
						pd.show();
						break;
					case 1:
						pd.hide();
						break;
					case 4:
						//返回一个链接下发的字符串
			    		shenheng.setText(msg.getData().getString("text"));
			    		faqi.setVisibility(View.GONE);
						break;
					case 5:
						faqi.setText(msg.getData().getString("text"));
			    		shenheng.setVisibility(View.GONE);
						break;
					case 6:
						shenheng.setVisibility(View.GONE);
			    		faqi.setVisibility(View.GONE);
			    		// msg.obj carries the "pic" URL string, which ImageLoader loads into
			    		// imavepic.
			    		ImageLoader.getInstance().displayImage(msg.obj.toString(), imavepic);	
						break;
					case 7:
			    		faqi.setVisibility(View.GONE);
			    		shenheng.setText(msg.getData().getString("texta"));
			    		ImageLoader.getInstance().displayImage(msg.obj.toString(), imavepic);
						break;
					case 8:
						faqi.setVisibility(View.GONE);
			    		shenheng.setText(msg.getData().getString("texta"));
			    		faqi.setText(msg.getData().getString("textb"));
						break;
					case 9:
						shenheng.setVisibility(View.GONE);
			    		faqi.setText(msg.getData().getString("textb"));
			    		ImageLoader.getInstance().displayImage(msg.obj.toString(), imavepic);
						break;
					case 10:
						faqi.setText("");
						shenheng.setText("");
						break;
					default:
						break;
					}
				}
				super.handleMessage(msg);
			}
			
		};
		wv = (WebView) findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);//去除缓存
		wv.getSettings().setLightTouchEnabled(true);//光线触碰模式
		wv.getSettings().setSupportMultipleWindows(true);//多个窗口
		wv.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);//允许JS弹窗
		wv.getSettings().setAllowFileAccess(true); // 允许访问文件 
		wv.getSettings().setDatabaseEnabled(true);// 允许数据库访问
		wv.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		wv.setWebViewClient(new WebViewClient() {
			// The prefix is the scheme, "://", the encoded authority and "/", so any path on the
			// same host and port matches. Returning true in both branches keeps the WebView from
			// loading the link itself. A foreign link with no activity to handle it is dropped.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// only the school's own pages open here, where the page reaches the app; other addresses go to the system
				Uri home = Uri.parse(appState.getDaiBanGongWenUrl());
				if (url.startsWith(home.getScheme() + "://" + home.getEncodedAuthority() + "/")) {
					loadurl(view,url);
				} else {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					if (isIntentAvailable(DaiBanGongWen.this, intent)) {
						startActivity(intent);
					}
				}
				return true;
			}
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				isClose = false;
				// After every finished page the page's AppReload is invoked; if it calls
				// myobj.AppCallBack, the reply feeds parseJson and the header is rebuilt.
				wv.loadUrl("javascript:AppReload()");
			}
		});
		wv.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Message 1 hides the dialog that loadurl shows with message 0.
				if (newProgress == 100) {
					handler.sendEmptyMessage(1);
				}
				super.onProgressChanged(view, newProgress);
			}
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
			}

			// Not annotated with @Override: these file chooser callbacks are not part of the public SDK
			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {  
				openFileChooserImpl(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg) {
				openFileChooserImpl(uploadMsg);
			}

			public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
				openFileChooserImpl(uploadMsg);
			}
			// Routes to the Uri[] path and returns true so the callback stays pending until
			// onActivityResult answers it.
			public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback) {
				onenFileChooseImpleForAndroid(filePathCallback);
				return true;
			}
		});
		// Two WebAppInterface instances go under the names doUpload and do_action. The activity
		// itself goes under myobj, where only members marked @JavascriptInterface, here
		// AppCallBack, are reachable from pages on current Android.
		wv.addJavascriptInterface(new WebAppInterface(this), "doUpload");
		wv.addJavascriptInterface(new WebAppInterface(this), "do_action");
		wv.addJavascriptInterface(this, "myobj");
		
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		MobileOAApp appState=(MobileOAApp) getApplicationContext();
	    // The query is "?P=" followed by the user name, a backtick and the encrypted password, all
	    // concatenated without encoding. For example, user u1 with password X9 gives base?P=u1`X9.
	    String url = appState
		.getDaiBanGongWenUrl()
		+ "?P="
		+ appState.getUserName()
		+ "`"
		+ appState.getEncryptPwd();
	    System.out.println(" appState.getDaiBanGongWenUrl()" + appState.getDaiBanGongWenUrl());
	    wv.loadUrl(url);
		
		
	}
	@JavascriptInterface
    public void AppCallBack(String data) {
		// Strip double quotes, then turn single quotes into double quotes so the text parses as JSON
		String withoutQuotes=data.replace("\"", "");
    	// For example, [{'link':'a'}] becomes [{"link":"a"}]. An apostrophe inside a value also
    	// turns into a quote and breaks parsing; parseJson catches that and leaves the header
    	// unchanged.
    	String json=withoutQuotes.replaceAll("'", "\"");
    	parseJson(json);
    }
	/**
	 * An empty array sends message 10. Otherwise each element needs function_name and link: a
	 * missing key throws, and the single try aborts the remaining elements. Names containing
	 * "button" configure the two header views, and those containing "action_back" rebind the back
	 * button.
	 */
	private void parseJson(String content) {
		try {
			JSONArray jsonArray = new JSONArray(content);
			if (jsonArray.length()==0) {
					Message msg=Message.obtain();
					msg.what=10;
					handler.sendMessage(msg);
			}else {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = jsonArray.getJSONObject(i);
					String fun=object.getString("function_name");
					link=object.getString("link");
					if(fun.contains("button")){
						String type=object.getString("type");
						if (link==null) {
						}else {
							// A "text" element feeds both views from its one link and text. It
							// sends message 4, then 5 or 4, then 8, and the Handler applies them
							// in that order.
							if (type.contains("text")) {
								examine=object.getString("link");
								if (object.has("auth_code")) {
									auth_code=object.getString("auth_code");
					            	// A non-numeric auth_code makes Integer.valueOf throw, which
					            	// ends the whole parse. reta is set here, but ret still holds
					            	// its earlier value. For example, on a first element where
					            	// CheckFunction returns 0, reta=0 and ret=0, so no message 4
					            	// is sent; ret then becomes 0 at the faqi step, so neither 5
					            	// nor 8 is sent.
					            	reta = appState.CheckFunction(Integer
											.valueOf(auth_code)); //对权限进行判断
        			    			shenhengtext=object.getString("text");
									if (ret==1||reta==1) {
										Message msg=Message.obtain();
										msg.what=4;
										Bundle data = new Bundle();
										data.putString("text", shenhengtext);	
										msg.setData(data);
										handler.sendMessage(msg);
									}
								}else {
									shenhengtext=object.getString("text");
									Message msg=Message.obtain();
									msg.what=4;
									Bundle data = new Bundle();
									data.putString("text", shenhengtext);	
									msg.setData(data);
									handler.sendMessage(msg);
								}
								
								initlink=object.getString("link");
								if (object.has("auth_code")) {
									auth_code=object.getString("auth_code");
									faqitext=object.getString("text");
									ret = appState.CheckFunction(Integer
			    								.valueOf(auth_code));
									 if (ret==1||reta==1) {
										 Message msg=Message.obtain();
										 msg.what=5;
										 Bundle data = new Bundle();
										 data.putString("text", faqitext);
										 msg.setData(data);
										 handler.sendMessage(msg);
									}
								}else {
									faqitext=object.getString("text");
									 Message msg=Message.obtain();
									 msg.what=4;
									 Bundle data = new Bundle();
									 data.putString("text", faqitext);
									 msg.setData(data);
									 handler.sendMessage(msg);
								}
								if (object.has("auth_code")) {
										auth_code=object.getString("auth_code");
										if((ret == 1||reta==1)&&shenhengtext!=null&&faqitext!=null){
											Message msg=Message.obtain();
											msg.what=8;
											Bundle data = new Bundle();
											data.putString("texta",shenhengtext);
											data.putString("textb", faqitext);
											msg.setData(data);
											handler.sendMessage(msg);
										}
								}else if (shenhengtext!=null&&faqitext!=null) {
										Message msg=Message.obtain();
										msg.what=8;
										Bundle data = new Bundle();
										data.putString("texta",shenhengtext);
										data.putString("textb", faqitext);
										msg.setData(data);
										handler.sendMessage(msg);
								}
							}else {
								// Unlike the text branch, no CheckFunction call happens here: with
								// an auth_code the icon appears only if ret or reta is already 1
								// from an earlier element or click.
								if (type.contains("ico")) {
									if (object.getString("pic")!=null) {
										String pic=object.getString("pic");
										if (object.has("auth_code")) {
											auth_code=object.getString("auth_code");
											if (ret == 1||reta==1) { 
												Message msg=Message.obtain();
												msg.what=6;
												msg.obj=pic;
												handler.sendMessage(msg);
											}
										}else {
											Message msg=Message.obtain();
											msg.what=6;
											msg.obj=pic;
											handler.sendMessage(msg);
										}
										
									}
								}else {
									if (type.contains("both")) {
										String pic=object.getString("pic");
										if (type.contains("text")) {
											examine=object.getString("link");
											if (object.has("auth_code")) {
												auth_code=object.getString("auth_code");
												reta = appState.CheckFunction(Integer
														.valueOf(auth_code)); 
					        			    	shenhengtext=object.getString("text");
												if (ret==1||reta==1) { 
													Message msg=Message.obtain();
													msg.what=7;
													msg.obj=pic;
													Bundle data = new Bundle();
												    data.putString("texta", shenhengtext);
												    msg.setData(data);
													handler.sendMessage(msg);
												}
										    	
											}
										}
									}
								}
							}
					}  
				  // link_type is required on every button element. Each element rebinds both
				  // listeners, replacing earlier ones, and the listeners read examine, initlink
				  // and auth_code at click time. So the last element processed decides what a
				  // click does.
				  link_type=object.getString("link_type");
				  if (link_type.contains("url")) {
					  shenheng.setOnClickListener(new OnClickListener() {

				    		@Override
				    		public void onClick(View v) {
				    			if (auth_code!=null) {
				    				reta = appState.CheckFunction(Integer
											.valueOf(auth_code)); 
								}
				    			wv.loadUrl(examine);
				    		}
				    	});
						faqi.setOnClickListener(new OnClickListener() {

				    		@Override
				    		public void onClick(View v) {
				    			if (auth_code!=null) {
				    				ret = appState.CheckFunction(Integer
				    						.valueOf(auth_code)); 
								}
				    			wv.loadUrl(initlink);
				    		}
				    	});
				  }else {
					  if (link_type.contains("js")) {
						shenheng.setOnClickListener(new OnClickListener() {
							
						    @Override
						    public void onClick(View v) {
						    	if (auth_code!=null) {
						    		reta = appState.CheckFunction(Integer
											.valueOf(auth_code)); 
						    	}
						    	// For example, examine "doCheck(42)" runs as
						    	// javascript:doCheck("42").
						    	wv.loadUrl("javascript:"+zhuanhuan(examine));
						     }
						});
						faqi.setOnClickListener(new OnClickListener() {
							
						    @Override
						    public void onClick(View v) {
						    	if (auth_code!=null) {
							    	ret = appState.CheckFunction(Integer
											.valueOf(auth_code)); 
						    	}
						    	wv.loadUrl("javascript:"+zhuanhuan(initlink));
						    }
					    });
						}else {
							if (link_type.contains("app")) {
								
							}
						}
					}
				}else {
					// These listeners replace the history-aware back listener from onCreate. The
					// type is tested for "url", then "js", then "close", so the first match wins.
					// linkback is a field and keeps a value from an earlier callback.
					if (fun.contains("action_back")) {
						String type=object.getString("type");
						if (object.getString("link")==null) {
						}else {
							linkback=object.getString("link");
						}
						if (linkback==null) {
							
						}else {
							if (type.contains("url")) {
								back.setOnClickListener(new OnClickListener() {
									@Override
									public void onClick(View arg0) {
										wv.loadUrl(linkback);
									}
								});
							}else {
								if (type.contains("js")) {
									back.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View arg0) {
											wv.loadUrl("javascript:"+zhuanhuan(linkback));
										}
									});
								}else {
									if (type.contains("close")) {
										back.setOnClickListener(new OnClickListener() {
											@Override
											public void onClick(View arg0) {
												DaiBanGongWen.this.finish();
											}
										});
									}
								}
							}
						}
					}
				}
			}
      }
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	// Wraps the argument of a call like name(arg) in double quotes: name("arg")
	private String zhuanhuan(String link) {
		String first = link.substring(0, link.lastIndexOf("("));
		middle = link.substring(link.indexOf("(") + 1, link.lastIndexOf(")"));
		middle="(\""+middle+"\")";
		return first + middle;
	}

	@Override
	public void onClick(View arg0) {

	}
	/**
	 * A URL containing attach.php after position 0 goes to downloadAttach on the calling thread.
	 * Otherwise a worker thread sends message 0 to show the dialog, and the load is posted back to
	 * the UI thread, where WebView calls must run.
	 */
	public   void loadurl(final WebView view, final String url) {
		if (url.indexOf("attach.php")>0) {
			downloadAttach(url);
		}else {
			new Thread() {
				public void run() {
					if (url.indexOf("attach.php")>0) {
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

	/**
	 * Returning true consumes the key. Back finishes at once through ConfirmExit, skipping WebView
	 * history, unlike the header buttons, and Menu also finishes.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ConfirmExit();
		} else if (keyCode == KeyEvent.KEYCODE_MENU) {
			finish();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}

		return bRet;
	}

	public void ConfirmExit() {
		finish();
	}
	
	private void openFileChooserImpl(ValueCallback<Uri> uploadMsg) {
		mUploadMessage = uploadMsg;
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE);
	}

	/**
	 * Multi-Uri upload path: it wraps the same image request in an explicit ACTION_CHOOSER with a
	 * title.
	 */
	private void onenFileChooseImpleForAndroid(ValueCallback<Uri[]> filePathCallback) {
		mUploadMessageForAndroid5 = filePathCallback;
		Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
		contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
		contentSelectionIntent.setType("image/*");
		Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
		chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
		chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
		startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE_FOR_ANDROID_5);
	}
	
	/**
	 * A cancelled pick or missing data gives null on the single path and an empty array on the
	 * multi path; a picked image gives its one Uri. The callback is answered before being cleared.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == FILECHOOSER_RESULTCODE) {
			if (null == mUploadMessage)
				return;
			Uri result = intent == null || resultCode != RESULT_OK ? null : intent.getData();
			mUploadMessage.onReceiveValue(result);
			mUploadMessage = null;
		} else if (requestCode == FILECHOOSER_RESULTCODE_FOR_ANDROID_5) {

			if (null == mUploadMessageForAndroid5)
				return;
			Uri result = (intent == null || resultCode != RESULT_OK) ? null : intent.getData();
			if (result != null) {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] { result });
			} else {
				mUploadMessageForAndroid5.onReceiveValue(new Uri[] {});
			}
			mUploadMessageForAndroid5 = null;
		}
	}

	/**
	 * Keeps the activity as the Context needed to build toasts.
	 */
	class WebAppInterface {
		Context mContext;
		/** Instantiate the interface and set the context */
		WebAppInterface(Context c) {
			mContext = c;
		}

		/** Show a toast from the web page */
		public void showToast(String toast) {
			Toast.makeText(mContext, toast, Toast.LENGTH_LONG).show();
		}
	}
	private void downloadAttach(String url) {
		Log.i("TAG", "downloadAttach:" + url);
		// The URL is first put on the clipboard so it can be pasted into whichever app opens. A
		// fixed external app's main activity is tried by component name; if none resolves, the URL
		// is opened with ACTION_VIEW.
		ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(url);
		Intent intent = new Intent();
		ComponentName comp = new ComponentName("com.xunlei.thunder",
				"com.xunlei.thunder.Thunder");
		intent.setComponent(comp);
		intent.setAction("android.intent.action.MAIN");
		if (isIntentAvailable(DaiBanGongWen.this, intent)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		} else {
			Uri uri = Uri.parse(url);
			Intent content_intent = new Intent(Intent.ACTION_VIEW, uri);
			content_intent.addCategory(Intent.CATEGORY_DEFAULT);
			startActivity(content_intent);
		}
	}
	/**
	 * 检查意图是否可用
	 * 
	 * @param context
	 * @param intent
	 * @return
	 */
	public static boolean isIntentAvailable(Context context, Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities accepting CATEGORY_DEFAULT; the result is true
		// when at least one matches.
		final PackageManager packageManager = context.getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
}
