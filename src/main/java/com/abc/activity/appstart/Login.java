/*
 * Drives the sign-in screen: it restores the last school, account and saved password, keeps a
 * network indicator updated, and on a login tap runs the whole sign-in chain on a worker thread.
 * That chain fetches or reuses the school's URL configuration from the central service, posts a
 * signed mobile_login request, copies the returned user and session data into the shared
 * MobileOAApp object, then builds the module groups and opens MainActivity. Worker threads report
 * outcomes by posting numbered messages to handler1 on the main looper, which shows progress,
 * error popups and upgrade prompts, while handler receives school logo bitmaps. A separate thread
 * started in onCreate applies the auto-update preference, which can lead to the upgrade dialog and
 * a DownloadService binding. State is shared through appState, several SharedPreferences files and
 * the module list fields filled by setLstlay.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.global.CMDConstant;
import com.abc.activity.appstart.utils.Poptishiwindow;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.activity.score.SPUtils;
import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.SpinerPopWindow;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.fjoa.utils.QunUtil;
import com.abc.fjoa.utils.UpdateApkUtil;
import com.abc.model.Mouble;
import com.abc.oa.HttpConnection;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.view.LoadingDialog;
import com.abc.wrapper.BASE64Encoder;
import com.abc.wrapper.DownloadService;
import com.abc.wrapper.HMACSHA1;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.CommonBean;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.ReflectUtil;
import com.abc.xxzh.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts both as the click listener for the school selector text, its dropdown arrow and the user
 * web link, and as the item listener of the school popup, so onClick and onItemClick below receive
 * those events.
 */
public class Login extends Activity implements OnClickListener,AbstractSpinerAdapter.IOnItemSelectListener{
	
	private CheckBox savePwdCB;
	private CheckBox autoLoginCB;
	private CheckBox updateCB;
	private TextView school_name;

	private EditText userNameEdt;
	private EditText passWordEdt;

	private Button loginBtn;
	private UpdateApkUtil updataApk;
	MobileOAApp appState;
	private TextView add_school;
	private NetworkStateReceiver mNetworkStateReceiver;
	
	private String classid;
	private String class_name;
	public ProgressDialog pBar;
	private Context mCon;
	private View select_school;
	private ImageButton mBtnDropDown;
    private TextView mTView;

	ProgressDialog dialog;
	SharedPreferences.Editor editor;
	private DownloadService.DownloadBinder binder;
	private SpinerPopWindow mSpinerPopWindow;
	/**
	 * Schools offered in the selector popup; setSchoolDetails fills it only when the local table
	 * holds more than one school for this user type, and setHero indexes it by popup position.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
    private ImageView school_head;
    private TextView tvschool;

	private String imei;
	private String imsi;
	private String iccid;
	private Intent intent;
	LoadingDialog loding;
	
	private Button pop_comfirm;
	private Button pop_cancle;
	private TextView pop_title;
	private TextView pop_message;
	
	/**
	 * Filled by setLstlay: poplist ends up with four lists, one per display_module group, and is
	 * handed to appState before MainActivity opens; moubleList first gathers native modules and
	 * web_mouble the web ones.
	 */
	List<List<Mouble>> poplist=new ArrayList<List<Mouble>>();
	List<Mouble> layout1=new ArrayList<Mouble>();
	List<Mouble> layout2=new ArrayList<Mouble>();
	List<Mouble> layout3=new ArrayList<Mouble>();
	List<Mouble> layout4=new ArrayList<Mouble>();
	List<Mouble> moubleList=new ArrayList<Mouble>();
	List<Mouble> web_mouble=new ArrayList<Mouble>();
	
	//拿到com.abc.oa包名、用于获取R.Java文件中ID号;
	public static String pkg="com.abc.oa";  					
	int newVerCode;										
	String newVerName;
	
	String school_ida;
	private SharedPreferences spa;
	String xuehaoa;
	
	String schoolnameString;
	String schoolnamea;
	DisplayImageOptions options;
	String logoUrl;
	/**
	 * Starts the update check only when isCheck is true, handing UpdateApkUtil the pBar dialog and
	 * handler1; with false nothing happens.
	 */
	private void updateAPK(Boolean isCheck) {
		if (isCheck) {
			updataApk.updateappnewapi(pBar,handler1);
		}
	}
	/**
	 * 数据库升级
	 */
	private void updateSQL() {
			// The database upgrade only applies when the version code, stored in appState by
			// onCreate just before this call, is below 184; from 184 up the method returns at
			// once.
			if (appState.getVerCode()<184) {
				
			}else {
				
				return;
			}
			
			// The "db2011" key in the "db" preferences marks the upgrade as done: an empty value
			// runs DBUtil.updatDB and then stores a non-empty marker, so later starts skip it.
			SharedPreferences sharedPreferences=getSharedPreferences("db", Activity.MODE_PRIVATE);
			String isDB=sharedPreferences.getString("db2011", "");
			
			if (isDB.equals("")||isDB==null) {
				DBUtil dbUtil = new DBUtil(this);
				dbUtil.open();
				dbUtil.updatDB();
				dbUtil.close();
				Editor editor = sharedPreferences.edit();
				editor.putString("db2011", "更新数据库");
				editor.commit();
				
			}
	}
	/**
	 * 初始化学校列表
	 */
	private void setSchoolDetails() {
		// A special build hides the school selector and shows a bundled icon and a fixed school
		// label instead of reading the local school table.
		if (this.appState.isSpecial_Version()) {
			this.select_school.setVisibility(View.GONE);
			Bitmap myBitmap;
			InputStream is=getResources().openRawResource(R.drawable.szicon_fsz);
		    myBitmap = BitmapFactory.decodeStream(is);
			this.school_head.setImageBitmap(myBitmap);
			school_name.setText("示例学校");
		} else {
			SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);

			DBUtil dbUtil = new DBUtil(this);
			dbUtil.open();
			dbUtil.createSchoolTableAppConfig();
			// Reads the schools stored for this app's user type, taken from the user_type_id
			// string resource; with no rows the selector is left as it is.
			Cursor cursor = dbUtil.fetchAllSchool(getResources().getString(R.string.user_type_id).toString());
			if (cursor.getCount()!= 0) {
				
				// Exactly one school: message 101010 hides the selector, the school's app
				// configuration rows are copied into a SpinnerBean, and the logo is requested for
				// the school id already held in appState, which onCreate set from sp_demo.
				if (cursor.getCount()==1) {
					Message message=new Message();
					message.what=101010;
					handler1.sendMessage(message);
					while (cursor.moveToNext()) {
						String school_id = cursor.getString(cursor.getColumnIndex("school_id"));
						String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
						
						SpinnerBean s = new SpinnerBean(school_name, school_id, 0);
						Cursor cursor1=dbUtil.fetchAllSchoolAppCofig(school_id);
						while (cursor1.moveToNext()) {
							String logo=cursor1.getString(cursor1.getColumnIndex("logo"));
							String welcom_logo= cursor1.getString(cursor1.getColumnIndex("welcom_logo"));
							String about_logo= cursor1.getString(cursor1.getColumnIndex("about_logo"));
							String copy_right= cursor1.getString(cursor1.getColumnIndex("copy_right"));
							String about_content= cursor1.getString(cursor1.getColumnIndex("about_content"));
							s.setLogo(logo);
							s.setAbout_content(about_content);
							s.setAbout_logo(about_logo);
							s.setCopy_right(copy_right);
							s.setWelcom_logo(welcom_logo);
						}					
						HttpConnection httpconn = new HttpConnection(handler);
						httpconn.bitmap(logoUrl+appState.getSchool_id()+".png");
					}
				
					
					
				}else if(cursor.getCount()>1){
					while (cursor.moveToNext()) {
						
						
						
						String school_id = cursor.getString(cursor.getColumnIndex("school_id"));
						String school_name = cursor.getString(cursor.getColumnIndex("school_name"));
						
						SpinnerBean s = new SpinnerBean(school_name, school_id, 0);
						Cursor cursor1=dbUtil.fetchAllSchoolAppCofig(school_id);
						while (cursor1.moveToNext()) {
							
							String logo=cursor1.getString(cursor1.getColumnIndex("logo"));
							String welcom_logo= cursor1.getString(cursor1.getColumnIndex("welcom_logo"));
							String about_logo= cursor1.getString(cursor1.getColumnIndex("about_logo"));
							String copy_right= cursor1.getString(cursor1.getColumnIndex("copy_right"));
							String about_content= cursor1.getString(cursor1.getColumnIndex("about_content"));
							
							s.setLogo(logo);
							s.setAbout_content(about_content);
							s.setAbout_logo(about_logo);
							s.setCopy_right(copy_right);
							s.setWelcom_logo(welcom_logo);
						
						}					
						spinner.add(s);
						// When the row's name equals the school saved under "school_name" in
						// "perference", message 20 carries the cursor position to setHero; with
						// rows A, B, C and B saved, position 1 is selected. Since handler1 runs on
						// the main looper and this code runs inside onCreate, the selection
						// happens after onCreate returns, when spinner is complete.
						if (school_name.equals(share.getString("school_name", ""))) {
							Message message=new Message();
							message.what=20;
							message.obj=cursor.getPosition();
							handler1.sendMessage(message);
						}
					}
					// With no saved school name the first entry, position 0, is selected.
					if ("".equals(share.getString("school_name", ""))) {
						Message message=new Message();
						message.what=20;
						message.obj=0;
						handler1.sendMessage(message);
					}
					// Message 21 shows the add-school link for the multi-school case.
					Message message=new Message();
					message.what=21;
					handler1.sendMessage(message);
					
					
				}
				
				
			

				}
			dbUtil.close();
			
		}
	}

	/**
	 * Reads IMEI, IMSI and SIM serial into the fields that setREQUEST_02 sends with the login. Any
	 * exception, such as a SecurityException without the phone-state permission, is swallowed and
	 * leaves the fields as they were, null on first use.
	 */
	private void getPhoneDetails() {
		try {

			// 获取手机的系统服务
			TelephonyManager telephonemanage = (TelephonyManager) getWindow().getContext().getSystemService(android.content.Context.TELEPHONY_SERVICE);
			// 获取手机的IMEI号作为设备号
			imei = telephonemanage.getDeviceId();
			// 获取手机卡的IMSI
			imsi = telephonemanage.getSubscriberId();
			// 获取手机卡的序列号
			iccid = telephonemanage.getSimSerialNumber();

			// Hides the soft keyboard opened for the account field; it sits inside the same try,
			// so an earlier failure skips it.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(userNameEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);// 关闭软键盘

		} catch (Exception e) {
		}
	}

	/**
	 * Undoes the receiver registration made in onCreate and lets UpdateApkUtil release what it
	 * holds.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
		updataApk.onDestroy();
	}
	
	   /**
	    * Builds the screen in a fixed order: restore school and account, wire views and listeners,
	    * store the version code before updateSQL, start the update thread, read device ids, fill
	    * the school selector, and only then try auto-login, so the login request has device ids
	    * and appState has a school id.
	    */
	   @Override
       public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	       
		mCon=this;
		setContentView(R.layout.login);
		this.appState=(MobileOAApp)this.getApplicationContext();
		this.appState.addActivity(this);
		
		
		// Spinner-style dialog handed to the update check and used by message 988 for percentage
		// text; touching outside does not close it.
		pBar=new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("正在登录,请稍候!");
		pBar.setCanceledOnTouchOutside(false);//点击外部不关闭
		userNameEdt=(EditText)findViewById(R.id.login_edit_account);
		tvschool = (TextView) findViewById(R.id.tvschool);
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.default_log)    //设置图片下载期间显示的图片
		.showImageOnFail(R.drawable.default_log)       //设置图片加载/解码过程中错误时候显示的图片
		.cacheInMemory(false)                         //设置下载的图片是否缓存在内存中
		.cacheOnDisc(true)                           //设置下载的图片是否缓存在SD卡中
		.bitmapConfig(Bitmap.Config.RGB_565).build();
		// Base for school logos: a logo address is this string plus the school id plus ".png", so
		// school id "12" gives logoUrl + "12.png".
		logoUrl=CMDConstant.SERVER + getResources().getString(R.string.logoUrl).toString();
		
		schoolnameString=getIntent().getStringExtra("schoolname");
		
		// "sp_demo" holds the account ("xuehao"), school id and school name last chosen through
		// FirstLogin or saved by a login; the school id is pushed into appState at once so initUrl
		// and the logo requests use it.
		spa = getSharedPreferences("sp_demo", Activity.MODE_PRIVATE);
		xuehaoa=spa.getString("xuehao", "");
		
		school_ida=spa.getString("school_id", "");
		schoolnamea=spa.getString("schoolname", "");
		appState.setSchool_id(school_ida);
		SharedPreferences sharea = getSharedPreferences("perference", MODE_PRIVATE);//获取最后一次登录的用户名
    	String username=sharea.getString("userName", "");
		
		
		
		if (!TextUtils.isEmpty(xuehaoa)) {
			userNameEdt.setText(xuehaoa);
		}
		if (!TextUtils.isEmpty(schoolnamea)) {
			
			tvschool.setText(schoolnamea);
		}
		// The last-used account name from "perference" replaces the "xuehao" value set just above.
		if (!TextUtils.isEmpty(username)) {
			userNameEdt.setText(username);
		}
		
		
		if (!TextUtils.isEmpty(getIntent().getStringExtra("schoolname"))) {
			tvschool.setText(getIntent().getStringExtra("schoolname"));
			
		}
		
		// netConnect is the network indicator: both login paths go ahead only while this view is
		// GONE, otherwise a popup asks about the connection. NetworkStateReceiver is given this
		// view and stays registered for CONNECTIVITY_CHANGE broadcasts until onDestroy.
		view = findViewById(R.id.netConnect);
		user_webview=(TextView) findViewById(R.id.user_webview);
		user_webview.setOnClickListener(this);
	    mNetworkStateReceiver = new NetworkStateReceiver(this);
	    mNetworkStateReceiver.init(view);
	    IntentFilter filter = new IntentFilter();
	    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
	    registerReceiver(mNetworkStateReceiver, filter);
	    
		
		loginBtn=(Button)findViewById(R.id.login_btn_login);
		// The button's own login path refuses an empty user name or password with a toast. It
		// creates the LoadingDialog before starting the worker because the 5000xx error cases in
		// handler1 call loding.isShowing(), then runs the network work in loginThread.
		loginBtn.setOnClickListener(new OnClickListener() {
			/**
			 * 点击了登录按钮
			 */
			@Override
			public void onClick(View v) {			
				if (view.getVisibility()==View.GONE) {
					if (TextUtils.isEmpty(userNameEdt.getText().toString())) {
						Toast.makeText(Login.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
					}else if(TextUtils.isEmpty(passWordEdt.getText().toString())){
						Toast.makeText(Login.this, "密码不能为空", Toast.LENGTH_SHORT).show();
					}else {
						
					
						loding = new LoadingDialog(Login.this,"登录中,请稍候!");
				        
				        loding.show();
						
					
					loginThread thread=new loginThread(handler1);
					Thread t=new Thread(thread);
					t.start();
					}
				}else {
					
					new Poptishiwindow(Login.this).basepop("网络是否正常连接");
				}
				
			}
			
		});

		// passWordEdt is looked up after the login listener is attached; the listener only reads
		// it when a click arrives, after onCreate ends.
		passWordEdt=(EditText)findViewById(R.id.login_edit_pwd);			
		savePwdCB=(CheckBox)findViewById(R.id.savePwdCB);			
		autoLoginCB=(CheckBox)findViewById(R.id.autoLoginCB);	
		updateCB=(CheckBox)findViewById(R.id.updateCB);
		school_name=(TextView)findViewById(R.id.school_name);
		add_school=(TextView)findViewById(R.id.add_school);
		// Opens FirstLogin with request code 2, passing the typed account or "" as "xuehao"; the
		// chosen school comes back in onActivityResult.
		add_school.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(Login.this,FirstLogin.class);
				if (!TextUtils.isEmpty(userNameEdt.getText().toString())) {
					intent.putExtra("xuehao", userNameEdt.getText().toString());
				}else {
					intent.putExtra("xuehao", "");
				}
				startActivityForResult(intent, 2);
				
				
			}
		});
		
        school_head=(ImageView) this.findViewById(R.id.imageView1);

        select_school=this.findViewById(R.id.select_school);	
        mTView = (TextView) select_school.findViewById(R.id.tv_value);
        mTView.setOnClickListener(this);
        mBtnDropDown = (ImageButton) select_school.findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(this);
        // The popup is created while spinner is still empty; setSchoolDetails fills the list later
        // in onCreate and setHero selects from it.
        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.refreshData(spinner,0);
        mSpinerPopWindow.setItemListener(this);
		//获取当前应用程序的版本号
		new SysUpgradeConfig();
		SysUpgradeConfig.init(this);					
		
		String title = this.getResources().getText(R.string.app_name) + "  版本号: "+ 
						String.valueOf(SysUpgradeConfig.getVerCode(this));
		// The version code must reach appState before updateSQL, which compares it against 184.
		this.appState.setVerCode(SysUpgradeConfig.getVerCode(this));
		/** 判断数据库版本决定是否更新数据库 */
		this.updateSQL();
		
		// An account passed in the intent wins; otherwise the field is reset from sp_demo and the
		// saved password and check boxes are restored.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("xuehao"))) {
			userNameEdt.setText(getIntent().getStringExtra("xuehao"));
		}else {
			SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
			// This replaces the "perference" user name set earlier with sp_demo's "xuehao", even
			// when that value is empty.
			userNameEdt.setText(xuehaoa);
			
			// 保存密码
			String decryptStr="";
			// The stored password is filled in only when "savepwd" is 1; resolveJson stores there
			// the "pwd" field returned by the server, not the typed text.
			if (share.getInt("savepwd", 0)==1) {
			
				decryptStr=share.getString("pwd", "");
			}
			passWordEdt.setText(decryptStr);
			savePwdCB.setChecked(share.getInt("savepwd", 0) == 1);
			autoLoginCB.setChecked(share.getBoolean("autoLogin", false));
			// Each change of the auto-login box is written to "perference" at once, so the next
			// start of this screen can log in without a tap.
			autoLoginCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
					share.edit().putBoolean("autoLogin", autoLoginCB.isChecked()).commit();
				}
			});
			
			share.getBoolean("CountOne", false);
		}
		
		//专门用来做软件升级的
		loginapkThread loginapk=new loginapkThread(handler1);
		// Runs the auto-update handling off the main thread; see loginapkThread.
		Thread t=new Thread(loginapk);
		t.start();
		
		updataApk = new UpdateApkUtil(this);
		SharedPreferences sharedPreferences=getSharedPreferences("Check", Activity.MODE_PRIVATE);
		// Auto-update counts as on when the "Check" preferences have never stored "autoUpdate".
		Boolean isCheck=sharedPreferences.getBoolean("autoUpdate", true);
		updateCB.setChecked(isCheck);
		// "class_pics" in "Check" decides whether appState shows head pictures; loginapkThread
		// repeats the same assignment.
		if (Boolean.valueOf(sharedPreferences.getBoolean("class_pics", false))) {
			appState.setShowHead(true);
		}else {
			appState.setShowHead(false);
		}
		
		Message message=new Message();
		message.what=7582;
		handler.sendMessage(message);

		
		/**
		 * 获取手机的设备资料
		 */
		this.getPhoneDetails();
		//根据项目 确定是否有学校选框
		this.setSchoolDetails();
		// A Special_version string resource of "1" fixes the school label, hides the add-school
		// link and loads the logo for school id "1" through ImageLoader, with disk caching and the
		// default icon shown while loading or on failure.
		String special_version = getResources().getString(R.string.Special_version).toString();		
		if ("1".equals(special_version)) {
			
			tvschool.setText("示例学校");
			add_school.setVisibility(View.GONE);
			ImageLoader.getInstance().displayImage(logoUrl+"1"+".png", school_head, options);
		}
		
		
		//判断是否自动登录
		if (autoLoginCB.isChecked() && !"1".equals(getIntent().getStringExtra("flag"))) {
			// Auto-login runs when the box is checked, unless the intent carries flag "1". It
			// calls this activity's onClick, which skips the empty-field checks of the button's
			// own listener and only looks at the network indicator.
			onClick(loginBtn);
		}
		

		// Picture data in the local database is cleared on each creation of this screen.
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		dbUtil.deletePicture();
		dbUtil.close();
		
		// A school id handed in by the intent triggers a logo download whose bitmap arrives in
		// handler.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("school_id"))) {
			HttpConnection httpconn = new HttpConnection(handler);
			httpconn.bitmap(logoUrl+getIntent().getStringExtra("school_id")+".png");
		}
		
		ImageView ivusername = (ImageView) this.findViewById(R.id.ivusername);
		ivusername.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				userNameEdt.setText("");
			}
		});
		
		ImageView ivpwd = (ImageView) this.findViewById(R.id.ivpwd);
		ivpwd.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				passWordEdt.setText("");
			}
		});
		
		
		// The school id restored from sp_demo also triggers a logo download, so with both ids
		// present two requests run and the bitmap that arrives last is shown.
		if (!TextUtils.isEmpty(school_ida)) {
			HttpConnection httpconn = new HttpConnection(handler);
			httpconn.bitmap(logoUrl+school_ida+".png");
		}
		

    }
	
	/**
	 * Connection to DownloadService, bound from the upgrade dialog. Once bound it builds a
	 * horizontal, non-cancelable progress dialog whose single button only closes it, and passes
	 * dialog and handler to binder.start; disconnection is ignored.
	 */
	ServiceConnection conn=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			binder = (DownloadService.DownloadBinder) service;
			System.out.println("服务启动!!!");
			
			dialog=new ProgressDialog(Login.this);
			dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			dialog.setCancelable(false);
			dialog.setButton(ProgressDialog.BUTTON_POSITIVE, "取消", new DialogInterface.OnClickListener() {
			   @Override
			   public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			   }
			});
			binder.start(dialog,handler);
		}
	};
	
	/**
	 * Only request code 2 with result code 2, sent back by FirstLogin, is used; every other result
	 * is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case 2:
			// The returned school name, id and account are saved to sp_demo and read back; each
			// one updates the label, the logo or the account field only when its returned value is
			// non-empty, while appState always takes the new school id.
			if (resultCode == 2) {
				String schoolname=data.getStringExtra("schoolname");
				String school_id=data.getStringExtra("school_id");
				String xuehao=data.getStringExtra("xuehao");
				SharedPreferences sp = getSharedPreferences("sp_demo", MODE_PRIVATE);
				sp.edit().putString("schoolname", schoolname).commit();
				sp.edit().putString("school_id", school_id).commit();
				sp.edit().putString("xuehao", xuehao).commit();
				SharedPreferences spa = getSharedPreferences("sp_demo", MODE_PRIVATE);
				school_ida=spa.getString("school_id", "");
				String schoolnamea=spa.getString("schoolname", "");
				String xuehaoa=spa.getString("xuehao", "");
				appState.setSchool_id(school_ida);
				
				if (!TextUtils.isEmpty(schoolname)) {
					
					tvschool.setText(schoolnamea);
					
					
				}
				if (!TextUtils.isEmpty(school_id)) {
					
					ImageLoader.getInstance().displayImage(logoUrl+school_ida+".png", school_head, options);
				}
				
				if (!TextUtils.isEmpty(xuehao)) {
					userNameEdt.setText(xuehaoa);
				}
			}
			break;

		default:
			break;
		}
	
	}
	/**
	 * Receives logo downloads: what 2 shows the Bitmap in obj as the school logo, 0 restores the
	 * default logo, 1 carries an Exception that is dropped, and other codes do nothing.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 0:
				school_head.setImageResource(R.drawable.default_log);
				break;
			case 1:
				Exception exception = (Exception)msg.obj;
				break;
			case 2:
                android.graphics.Bitmap response = (android.graphics.Bitmap) msg.obj;
                
                school_head.setImageBitmap(response);
				break;
			}
		}
	};

	/**
	 * A tap in the school popup goes straight to setHero with the tapped position.
	 */
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	/**
	 * Shows the school popup under the selector text, matching its width.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(mTView.getWidth());
	    mSpinerPopWindow.showAsDropDown(mTView);
	}
	
    /**
     * Applies a school choice: shows its name, clears every entry's check mark and sets it again
     * on the chosen entry only when its name equals the intent's "schoolname", then switches
     * appState to its id and requests that school's logo.
     */
    private void setHero(int pos) {
    	if(pos >= 0 && pos <= spinner.size()){
    		SpinnerBean s = spinner.get(pos);
	        mTView.setText(s.getSpinnerTxT());
        for (SpinnerBean bean : spinner) {
	        	bean.setCheck(0);
	        }

	        if (s.getSpinnerTxT().equals(getIntent().getStringExtra("schoolname"))) {
	        	s.setCheck(1);
	        }
			String logoUrl=CMDConstant.SERVER + getResources().getString(R.string.logoUrl).toString();
			appState.setSchool_id(s.getSpinnerId());
			HttpConnection httpconn = new HttpConnection(handler);
			httpconn.bitmap(logoUrl + appState.getSchool_id() + ".png");
	        school_name.setText(s.getSpinnerTxT());
	        return ;
        }
    	
    }
	/**
	 * Callback contract with a single method receiving an untyped result.
	 */
	public interface ICallbackResult {
		void OnBackResult(Object result);

	}
	private TextView user_webview;
	/**
	 * The netConnect view found in onCreate; GONE means login may go ahead.
	 */
	View view;

    /**
     * Shared click handler. The login path here is the one auto-login uses and has no empty-field
     * check; the selector text and its arrow both open the school popup.
     */
    @Override
	public void onClick(View v) 
	{
        if(v.getId()== R.id.login_btn_login){
        	if (view.getVisibility()==View.GONE) {
        		
        	
			
				
				loding = new LoadingDialog(Login.this, "登录中,请稍候!");
		        loding.show();
				
			
			loginThread thread=new loginThread(handler1);
			Thread t=new Thread(thread);
			t.start();
        	}else {
				
				new Poptishiwindow(Login.this).basepop("网络是否正常连接");
			}
        }else if(v.getId()==R.id.tv_value){
			showSpinWindow();
		}else if(v.getId()==R.id.bt_dropdown){
			showSpinWindow();
		}else if(v.getId()==R.id.user_webview){
			// Opens the user web page with the school name, user name and user id that resolveJson
			// saved to sp_demo on the last successful login; before any login these are empty
			// strings.
			Intent intent=new Intent(this,WebviewActivity.class);
			intent.putExtra("name", "userwebview");
			intent.putExtra("schoolnamea", spa.getString("schoolnamea",""));
			intent.putExtra("username", spa.getString("username",""));
			intent.putExtra("userid", spa.getString("userid",""));
			startActivity(intent);
		}
		
    }
	
    /////////////////////////////
	//获取 访问URL			//
	///////////////////////////
	private void initUrl() {
		// Runs on the loginThread worker. It takes the school's URL configuration JSON from the
		// "school_url" cache keyed by school id or else from the central "get_api_url" request,
		// stores each row through setAppUrlDb, then posts the signed login to apiUrl and hands the
		// reply to resolveJson.
		SharedPreferences sps = getSharedPreferences("school_url", MODE_PRIVATE);
		String json = null;
		JsonUtil jsonUtil = JsonUtil.getInstance(this);
		if(!sps.getString(appState.getSchool_id(), "").equals("")){
			json = sps.getString(appState.getSchool_id(), "");
		}else{
			try {
				JSONObject hashmap = new JSONObject();
				// The special build always asks for school id "1" and writes that id into appState
				// too.
				if (this.appState.isSpecial_Version()) {
					this.appState.setSchool_id("1");
					hashmap.put("school_id", this.appState.getSchool_id());
				}else {
					
					hashmap.put("school_id", this.appState.getSchool_id());
				}
				json = jsonUtil.head("get_api_url").cond(hashmap).requestApiCenter();
				sps.edit().putString(appState.getSchool_id(), json);
			} catch (Exception e) {
				// A failed central request only toasts through 7582; json stays null, the parse
				// below fails into its catch, and the apiUrl check then decides whether the login
				// goes on.
				Message message=new Message();
				message.what=7582;
				handler1.sendMessage(message);
			}
		}
		
		try {
			// Each configuration row sets the URLs and also saves the typed account, plus the
			// typed password only when the save box is checked ("" otherwise), into sp_demo.
			jsonUtil.resolveJson(json);
			JSONObject jsonobject = new JSONObject(json);
			String msg = jsonobject.getString("msg");
	    	String retCode = jsonobject.getString("code");
			while (jsonUtil.moveToNext()) {
				setAppUrlDb(jsonUtil);
				SharedPreferences sp = getSharedPreferences("sp_demo",  MODE_PRIVATE);
				sp.edit().putString("xuehao", userNameEdt.getText().toString()).commit();
				sp.edit().putString("pwd", savePwdCB.isChecked() ? passWordEdt.getText().toString() : "").commit();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		//以上获得中心库参数
		//以下 用apiUrl登陆系统，并生成模块列表(SID)
		if (this.appState.getApiUrl() == null) {
			// Without an apiUrl in appState the login stops here with a popup through 500008.
			Message msg=new Message();
			msg.what=500008;
			msg.obj="中心库访问网址返回为空.";
			handler1.sendMessage(msg);
			return;
		}
		try {
			// The body from setREQUEST_02 is posted to apiUrl; an IOException is reported through
			// 500008 together with its message.
			String response = GetPostUtil.sendPost(this.appState.getApiUrl(), setREQUEST_02(),handler1);
			resolveJson(response);
		} catch (IOException e) {
			e.printStackTrace();
			Message msg=new Message();
			msg.what=500008;
			msg.obj="用户登录请求异常"+e.getMessage();
			handler1.sendMessage(msg);
		}
	}
	
	
    /**
     * Runs after a successful login, still on the worker. It requests "get_new_module_list" for
     * the school, turns active entries into Mouble objects, keeps native ones only when a bundled
     * resource entry matches their id, groups everything into four lists and opens MainActivity,
     * or reports a failure.
     */
    private void setLstlay() {
		
		try {
			JsonUtil jsonUtil=JsonUtil.getInstance(this);
			JSONObject cond=new JSONObject();
			cond.put("flag", 1);
			cond.put("school_id",appState.getSchool_id());
			String data=jsonUtil.head("get_new_module_list").cond(cond).requestApi();
			JSONObject json = new JSONObject(data);
			// Only code 0 reads results; any other code leaves the lists empty and the flow still
			// continues to the resource matching.
			if (json.getInt("code") == 0){
			
				
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject results_data = (JSONObject) results.opt(i);
					if (!JSONUtils.getString(results_data, "moduleType").equals("web")) {
						int status= results_data.getInt("status");
						Mouble mouble=new Mouble();
						mouble.setId(JSONUtils.getString(results_data, "id"));//id
						mouble.setPlatform(JSONUtils.getString(results_data, "platform"));//所属平台
						mouble.setModule_name(JSONUtils.getString(results_data, "module_name"));//模块名称
						mouble.setModule_logo(JSONUtils.getString(results_data, "module_logo"));//logo路径
						mouble.setAdr_class_name(JSONUtils.getString(results_data, "adr_class_name"));//class名称
						//此处需要判断是否需要验证权限，如果isjudge=0，那么此处就不记录模块身份识别编码
						mouble.setFunction_type_id(JSONUtils.getString(results_data, "is_judge_auth").equals("0")?"0":JSONUtils.getString(results_data, "function_type_id"));//模块身份识别编码
						mouble.setDisplay_order(JSONUtils.getString(results_data, "display_order"));//显示顺序
						mouble.setDisplay_module(JSONUtils.getString(results_data, "display_module"));//显示模块
						mouble.setDisplay_group(TextUtils.isEmpty(JSONUtils.getString(results_data, "display_group"))?"其它":JSONUtils.getString(results_data, "display_group"));//显示分组
						mouble.setStatus(JSONUtils.getString(results_data, "status"));//状态
						mouble.setCreate_date(JSONUtils.getString(results_data, "create_date"));//创建时间
						mouble.setLast_update_time(JSONUtils.getString(results_data, "last_update_time"));//修改时间
						mouble.setDisable_desc(JSONUtils.getString(results_data, "disable_desc"));//不可用原因
						mouble.setSummary(JSONUtils.getString(results_data, "summary"));//概要
						// Entries with status 0 are dropped; the "班主任工具箱" group is also dropped
						// while classid is empty, which is why resolveJson calls getClassid first.
						if (status!=0) {
							if (TextUtils.isEmpty(classid) && mouble.getDisplay_group().equals("班主任工具箱")) {
								
							}else {
								
								moubleList.add(mouble);
							}
						}
						
					}else if (JSONUtils.getString(results_data, "moduleType").equals("web")) {
						int status= results_data.getInt("status");
						Mouble mouble=new Mouble();
						mouble.setId(JSONUtils.getString(results_data, "id"));//id
						mouble.setPlatform(JSONUtils.getString(results_data, "platform"));//所属平台
						mouble.setModule_name(JSONUtils.getString(results_data, "module_name"));//模块名称
						mouble.setModule_logo(JSONUtils.getString(results_data, "module_logo"));//logo路径
						mouble.setModule_url(JSONUtils.getString(results_data, "module_url"));//模块地址
						mouble.setAdr_class_name(JSONUtils.getString(results_data, "adr_class_name"));//class名称
						//此处需要判断是否需要验证权限，如果isjudge=0，那么此处就不记录模块身份识别编码
						mouble.setFunction_type_id(JSONUtils.getString(results_data, "is_judge_auth").equals("0")?"0":JSONUtils.getString(results_data, "function_type_id"));//模块身份识别编码
						mouble.setDisplay_order(JSONUtils.getString(results_data, "display_order"));//显示顺序
						mouble.setDisplay_module(JSONUtils.getString(results_data, "display_module"));//显示模块
						mouble.setDisplay_group(TextUtils.isEmpty(JSONUtils.getString(results_data, "display_group"))?"其它":JSONUtils.getString(results_data, "display_group"));//显示分组
						mouble.setStatus(JSONUtils.getString(results_data, "status"));//状态
						mouble.setCreate_date(JSONUtils.getString(results_data, "create_date"));//创建时间
						mouble.setDisable_desc(TextUtils.isEmpty(JSONUtils.getString(results_data, "disable_desc"))?"暂无此功能描述":JSONUtils.getString(results_data, "disable_desc"));//不可用原因
						mouble.setSummary(TextUtils.isEmpty(JSONUtils.getString(results_data, "summary"))?"暂无此功能描述":JSONUtils.getString(results_data, "summary"));//概要
						// Web entries are tagged "h5", get a default text when disable_desc or
						// summary is empty, and are kept whenever status is not 0.
						mouble.setModule_type("h5");
						if (status!=0) {
							web_mouble.add(mouble);
						}
					}
					
				}
			}
			// The four arrays are found by name through ReflectUtil: ids, actions, colour icons
			// and grey icons, which share index positions.
			String[] context=getResources().getStringArray(ref.getMPRArray(pkg,"teacher_context_12"));
			String[] action=getResources().getStringArray(ref.getMPRArray(pkg,"teacher_action_12"));
			TypedArray picture = Login.this.getResources().obtainTypedArray(ref.getMPRArray(pkg,"teacher_picture_12"));
			TypedArray pictures=Login.this.getResources().obtainTypedArray(ref.getMPRArray(pkg,"teacher_gray_12"));
			List<Mouble> mm=new ArrayList<Mouble>();
			// A native module survives only if its id appears in the ids array; that index then
			// picks its icons, action and resource ids. With ids {"5","13"} a module with id "13"
			// takes entry 1 of each array, and an id listed twice adds the module twice.
			for (int i = 0; i < moubleList.size(); i++) {
				for (int j = 0; j < context.length; j++) {
					if (moubleList.get(i).getId().equals(context[j])) {
						moubleList.get(i).setPicture(picture.getDrawable(j));
						moubleList.get(i).setPictures(pictures.getDrawable(j));
						moubleList.get(i).setAction(action[j]);
						moubleList.get(i).setRid(picture.getResourceId(j, 0));
						moubleList.get(i).setRids(pictures.getResourceId(j, 0));
						moubleList.get(i).setModule_type("android");
						
						
						// For one school named here, and only while SPUtils "FirstAdd" is "0",
						// three modules picked by name, one also by id "13", are added to the
						// local menu table unless a row with the same name, action and school
						// already exists.
						if (this.appState.getSchool_name().equals("莆田第五中学")) {
							
							if (SPUtils.get("FirstAdd", "0").toString().equals("0")) {//第一次进行登录
								
								if (moubleList.get(i).getModule_name().equals("校内沟通")||moubleList.get(i).getModule_name().equals("家校沟通")
										||(moubleList.get(i).getModule_name().equals("学籍管理")&&moubleList.get(i).getId().equals("13"))) {
									DBUtil dbUtil = new DBUtil(mCon);
									dbUtil.open();
									dbUtil.createMenuList();
									Cursor cursor=dbUtil.fetchMenuList(moubleList.get(i).getModule_name(), moubleList.get(i).getAction(), appState.getSchool_id()+"");
									if (cursor.getCount()==0) {
										
										dbUtil.createMenuList(moubleList.get(i).getModule_name(),moubleList.get(i).getRid()+"",moubleList.get(i).getAction(),moubleList.get(i).getSummary(),moubleList.get(i).getStatus(),"ansroid",moubleList.get(i).getFunction_type_id()
												,appState.getSchool_id(),moubleList.get(i).getMouble_id());
									}else {
										appState.makeText(mCon, "已存在");
									}
									cursor.close();
									dbUtil.close();
									
								}
								
							}
							
						}
						
						mm.add(moubleList.get(i));
						
						
					}
					
				}
			}
			// The first-login flag is set after the loop, so those menu rows are inserted during
			// one run only.
			if (appState.getSchool_name().equals("莆田第五中学")) {
				
				SPUtils.put("FirstAdd", "1");
			}
			
			// The final list is the matched native modules followed by the web modules.
			moubleList.clear();
			moubleList.addAll(mm);
			moubleList.addAll(web_mouble);
			// display_module decides the group; a module whose value matches none of the four
			// names lands in no group.
			for (int i = 0; i < moubleList.size(); i++) {
				
				if (moubleList.get(i).getDisplay_module().equals("校务管理")) {
					layout1.add(moubleList.get(i));
				}
				if (moubleList.get(i).getDisplay_module().equals("教务管理")) {
					layout2.add(moubleList.get(i));
				}
				if (moubleList.get(i).getDisplay_module().equals("学生管理")) {
					layout3.add(moubleList.get(i));
				}
				if (moubleList.get(i).getDisplay_module().equals("互动平台")) {
					layout4.add(moubleList.get(i));
				}
				
				
			}
			// Group order is fixed: 校务管理, 教务管理, 学生管理, 互动平台.
			poplist.add(layout1);
			poplist.add(layout2);
			poplist.add(layout3);
			poplist.add(layout4);
			appState.setPoplist(poplist);
			
			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		// poplist holds the four groups once the adds above ran, even when all of them are empty;
		// on a first run it stays empty only when an exception stopped the code earlier, and then
		// 500008 reports the failure. On success the loading dialog closes and this screen
		// finishes behind MainActivity.
		if (poplist.size()>0) {
	
			intent=new Intent();
			intent.setClass(Login.this, MainActivity.class);
			startActivity(intent);
			if (loding.isShowing()) {
				
				loding.dismiss();
			}
			finish();
		}else {
			Message msg=new Message();
			msg.what=500008;
			msg.obj="获取模块列表失败!";
			handler1.sendMessage(msg);
		}
		
	}
	
	/**
	 * Copies one configuration row into appState and into the local API table under the current
	 * school id. apiUrl is also kept in "adsetschoolapiurl" and reused as the phone-bind,
	 * phone-check and meeting URLs.
	 */
	private void setAppUrlDb(JsonUtil jsonUtil) {
		String apiUrl = jsonUtil.getString(jsonUtil.getColumnIndex("apiUrl"));
		SharedPreferences share1 = getSharedPreferences("adsetschoolapiurl", MODE_PRIVATE);
		Editor editoruser1 = share1.edit();
		editoruser1.putString("adschoolapiurl", apiUrl);
		editoruser1.commit();
		
		String favourUrl = jsonUtil.getString(jsonUtil.getColumnIndex("favourUrl"));
		String picKaoDscUrl = jsonUtil.getString(jsonUtil.getColumnIndex("picKaoDscUrl"));
		String picHead = jsonUtil.getString(jsonUtil.getColumnIndex("picHead"));
		String picsUrl = jsonUtil.getString(jsonUtil.getColumnIndex("picsUrl"));
		String picsQryUrl = jsonUtil.getString(jsonUtil.getColumnIndex("picsQryUrl"));
		String loginUrl = jsonUtil.getString(jsonUtil.getColumnIndex("loginUrl"));
		String daiBanGongWenUrl = jsonUtil.getString(jsonUtil.getColumnIndex("daiBanGongWenUrl"));
		String gonggaotongzhiUrl = jsonUtil.getString(jsonUtil.getColumnIndex("gonggaotongzhiUrl"));
		String stuPicsUrl = jsonUtil.getString(jsonUtil.getColumnIndex("stuPicsUrl"));
		String chartPicsUrl = jsonUtil.getString(jsonUtil.getColumnIndex("chartPicsUrl"));
		String webEvaluateUrl = jsonUtil.getString(jsonUtil.getColumnIndex("webEvaluateUrl"));
		String paiKiUrl = jsonUtil.getString(jsonUtil.getColumnIndex("paiKiUrl"));
		String kaoPingQueryUrl = jsonUtil.getString(jsonUtil.getColumnIndex("kaoPingQueryUrl"));
		String attendQueryUrl = jsonUtil.getString(jsonUtil.getColumnIndex("attendQueryUrl"));
		String qingJiaPiJiaUrl = jsonUtil.getString(jsonUtil.getColumnIndex("qingJiaPiJiaUrl"));
		String schoolCalenda = jsonUtil.getString(jsonUtil.getColumnIndex("schoolCalenda"));
		String smsUrl = jsonUtil.getString(jsonUtil.getColumnIndex("smsUrl"));
		String updateServerUrl = jsonUtil.getString(jsonUtil.getColumnIndex("updateServerUrl"));
		String remark = jsonUtil.getString(jsonUtil.getColumnIndex("remark"));
		String baseUrl = jsonUtil.getString(jsonUtil.getColumnIndex("baseUrl"));
		String famschinterUrl = jsonUtil.getString(jsonUtil.getColumnIndex("famschinterUrl"));
		String oaUrl = jsonUtil.getString(jsonUtil.getColumnIndex("oaUrl"));
		String scoreUrl = jsonUtil.getString(jsonUtil.getColumnIndex("scoreUrl"));
		appState.setApiUrl(apiUrl);
		appState.setFavourUrl(favourUrl);
		appState.setPicKaoDscUrl(picKaoDscUrl);
		appState.setPicHead(picHead);
		appState.setPicsUrl(picsUrl);
		appState.setPicsQryUrl(picsQryUrl);
		appState.setLoginUrl(loginUrl);
		appState.setDaiBanGongWenUrl(daiBanGongWenUrl);
		appState.setGonggaotongzhiUrl(gonggaotongzhiUrl);
		appState.setStuPicsUrl(stuPicsUrl);
		appState.setChartPicsUrl(chartPicsUrl);
		appState.setWebEvaluateUrl(webEvaluateUrl);
		appState.setPaiKiUrl(paiKiUrl);
		appState.setKaoPingQueryUrl(kaoPingQueryUrl);
		appState.setAttendQueryUrl(attendQueryUrl);
		appState.setQingJiaPiJiaUrl(qingJiaPiJiaUrl);
		appState.setSchoolCalenda(schoolCalenda);
		appState.setSmsUrl(smsUrl);
		appState.setUpdateServerUrl(updateServerUrl);
		
		appState.setApi_pbindUrl(apiUrl);
		appState.setApi_pchkUrl(apiUrl);
		appState.setMeetingUrl(apiUrl);
		appState.setRemark(remark);
		appState.setFamschinterUrl(famschinterUrl);
		appState.setOaUrl(oaUrl);
		appState.setBaseUrl(baseUrl);
		appState.setScoreUrl(scoreUrl);
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		dbUtil.createApi(appState.getSchool_id(),apiUrl,favourUrl, picKaoDscUrl, picHead,
				picsUrl, picsQryUrl, loginUrl, daiBanGongWenUrl, gonggaotongzhiUrl, stuPicsUrl, chartPicsUrl, webEvaluateUrl, 
				paiKiUrl, kaoPingQueryUrl, attendQueryUrl, qingJiaPiJiaUrl, schoolCalenda, smsUrl, updateServerUrl,
				remark, baseUrl, famschinterUrl, oaUrl, scoreUrl);
		dbUtil.close();
	}
	/**
	 * 获取应用所需要的特定URL
	 */
	private void setAppUrl(Cursor cursor){
		// Same field mapping as setAppUrlDb, but read from a database Cursor positioned on a row;
		// it only updates appState and stores nothing.
		String apiUrl = cursor.getString(cursor.getColumnIndex("apiUrl"));
		String favourUrl = cursor.getString(cursor.getColumnIndex("favourUrl"));
		String picKaoDscUrl = cursor.getString(cursor.getColumnIndex("picKaoDscUrl"));
		String picHead = cursor.getString(cursor.getColumnIndex("picHead"));
		String picsUrl = cursor.getString(cursor.getColumnIndex("picsUrl"));
		String picsQryUrl = cursor.getString(cursor.getColumnIndex("picsQryUrl"));
		String loginUrl = cursor.getString(cursor.getColumnIndex("loginUrl"));
		String daiBanGongWenUrl = cursor.getString(cursor.getColumnIndex("daiBanGongWenUrl"));
		String gonggaotongzhiUrl = cursor.getString(cursor.getColumnIndex("gonggaotongzhiUrl"));
		String stuPicsUrl = cursor.getString(cursor.getColumnIndex("stuPicsUrl"));
		String chartPicsUrl = cursor.getString(cursor.getColumnIndex("chartPicsUrl"));
		String webEvaluateUrl = cursor.getString(cursor.getColumnIndex("webEvaluateUrl"));
		String paiKiUrl = cursor.getString(cursor.getColumnIndex("paiKiUrl"));
		String kaoPingQueryUrl = cursor.getString(cursor.getColumnIndex("kaoPingQueryUrl"));
		String attendQueryUrl = cursor.getString(cursor.getColumnIndex("attendQueryUrl"));
		String qingJiaPiJiaUrl = cursor.getString(cursor.getColumnIndex("qingJiaPiJiaUrl"));
		String schoolCalenda = cursor.getString(cursor.getColumnIndex("schoolCalenda"));
		String smsUrl = cursor.getString(cursor.getColumnIndex("smsUrl"));
		String updateServerUrl = cursor.getString(cursor.getColumnIndex("updateServerUrl"));
		String remark = cursor.getString(cursor.getColumnIndex("remark"));
		String baseUrl= cursor.getString(cursor.getColumnIndex("baseUrl"));
		String famschinterUrl= cursor.getString(cursor.getColumnIndex("famschinterUrl"));
		String oaUrl= cursor.getString(cursor.getColumnIndex("oaUrl"));
		String scoreUrl= cursor.getString(cursor.getColumnIndex("scoreUrl"));
		
		appState.setRemark(remark);
		appState.setFamschinterUrl(famschinterUrl);
		appState.setOaUrl(oaUrl);
		appState.setBaseUrl(baseUrl);
		appState.setScoreUrl(scoreUrl);
		appState.setApiUrl(apiUrl);
		appState.setFavourUrl(favourUrl);
		appState.setPicKaoDscUrl(picKaoDscUrl);
		appState.setPicHead(picHead);
		appState.setPicsUrl(picsUrl);
		appState.setPicsQryUrl(picsQryUrl);
		appState.setLoginUrl(loginUrl);
		appState.setDaiBanGongWenUrl(daiBanGongWenUrl);
		appState.setGonggaotongzhiUrl(gonggaotongzhiUrl);
		appState.setStuPicsUrl(stuPicsUrl);
		appState.setChartPicsUrl(chartPicsUrl);
		appState.setWebEvaluateUrl(webEvaluateUrl);
		appState.setPaiKiUrl(paiKiUrl);
		appState.setKaoPingQueryUrl(kaoPingQueryUrl);
		appState.setAttendQueryUrl(attendQueryUrl);
		appState.setQingJiaPiJiaUrl(qingJiaPiJiaUrl);
		appState.setSchoolCalenda(schoolCalenda);
		appState.setSmsUrl(smsUrl);
		appState.setUpdateServerUrl(updateServerUrl);
		appState.setApi_pbindUrl(apiUrl);
		appState.setApi_pchkUrl(apiUrl);
		appState.setMeetingUrl(apiUrl);
	}
	/**
	 * 生成登录请求字符串（带时间戳和HMAC签名）
	 */
	private String setREQUEST_02(){
		// Builds the form body request=<json>&time=<yyyy-MM-dd HH:mm:ss>&sign=<signature>. The
		// request and time are sent as plain text while the signature is computed over their
		// URL-encoded form, then Base64-encoded and URL-encoded itself.
		JSONObject request=new JSONObject();
		String result = "";
		try {
			request.put("request_type", "mobile_login");
			JSONObject cond=new JSONObject();
			cond.put("USERNAME", this.userNameEdt.getText().toString());
			cond.put("PASSWORD", passWordEdt.getText().toString());
			// Device ids come from getPhoneDetails, and JSONObject.put removes a key whose value
			// is null; the MAC falls back to twelve zeros.
			cond.put("imei", imei);
			cond.put("imsi", imsi);
			cond.put("iccid", iccid);
			cond.put("mac", getMacAddress(this));
			request.put("cond", cond);
			String data = "request=" + request.toString();
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String time = "&time=" + s.format(new Date());
			// URLEncoder turns spaces into "+", which is replaced by "%20" before signing, so a
			// time part "12:30:05" is signed as "12%3A30%3A05" with "%20" before it. The
			// one-argument encode uses the platform default charset.
			byte[] b = HMACSHA1.getHmacSHA1(URLEncoder.encode(data + time).replace("+", "%20"),"HMAC_SECRET_PLACEHOLDER");
			String sign = URLEncoder.encode(new BASE64Encoder().encode(b)); // base64
			result = data + time + "&sign=" + sign;
		} catch (JSONException e) {
			// A JSON error posts a 500008 popup and returns an empty body.
			Message msg=new Message();
			msg.what=500008;
			msg.obj="无效的手机号码";
			handler1.sendMessage(msg);
			result = "";
		}
		return result;
	}
	/**
	 * Background start-up task: reads "autoUpdate" (default true), wires the update box on the UI
	 * thread, runs the start-up check on this thread and sets appState's head-picture flag from
	 * "class_pics".
	 */
	public class loginapkThread implements Runnable
	{  
	    private Handler handler;
	    public loginapkThread(Handler handler) 
	    {  
	        this.handler = handler;  
	    }  
	   
		@Override
		public void run() 
		{ 
			updataApk = new UpdateApkUtil(Login.this);
			SharedPreferences sharedPreferences=getSharedPreferences("Check", Activity.MODE_PRIVATE);
			Boolean isCheck=sharedPreferences.getBoolean("autoUpdate", true);
			// View changes have to happen on the UI thread, so the box state and its listener are
			// set there.
			runOnUiThread(new Runnable() {// the box is set on the UI thread; the check runs here
				@Override
				public void run() {
					updateCB.setChecked(isCheck);
					updateCB.setOnCheckedChangeListener(new OnCheckedChangeListener() {
						
						@Override
						public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
							Editor editor = sharedPreferences.edit();
							editor.putBoolean("autoUpdate", isChecked);
							editor.commit();
							// Each toggle stores the new choice and starts a fresh thread;
							// switching on starts a check, switching off does nothing further
							// because updateAPK ignores false.
							new Thread() {// the check asks the update server: off the UI thread
								@Override
								public void run() {
									updateAPK(isChecked);
								}
							}.start();
						}
					});
				}
			});
			// The start-up check itself runs on this worker thread with the value read above.
			updateAPK(isCheck);
			if (Boolean.valueOf(sharedPreferences.getBoolean("class_pics", false))) {
				appState.setShowHead(true);
			}else {
				appState.setShowHead(false);
				
			}
			
		}  
	    
	} 
    
	/**
	 * Popup helper shared by the error cases in handler1, created with this activity during field
	 * initialisation.
	 */
	Poptishiwindow poptishiwindow = new Poptishiwindow(this);
    ///////////////////////////
  	//登录及升级流程的界面消息处理//
  	///////////////////////////
  	private Handler handler1= new Handler(Looper.getMainLooper()) {
          // Main-looper handler for the login and upgrade flows; worker threads and the update
          // code post numbered codes here so dialogs and views are changed on the main thread. The
          // 5000xx error cases call loding.isShowing(), so they expect a login path to have
          // created loding.
          public void handleMessage(Message msg) {
             if(!Thread.currentThread().isInterrupted()){
                switch(msg.what) {
                
                case 2:  
                	if (loding.isShowing()) {
						
                		loding.dismiss();
					}
                	break;
                // obj is the boxed popup position chosen in setSchoolDetails.
                case 20:
                	int position=(int)msg.obj;
                	setHero(position);
                	break;
                case 21:
                	add_school.setVisibility(View.VISIBLE);
                	System.out.println("设置显示");
                	break;

                // obj is the text shown as the message of the upgrade dialog.
                case 101://    软件更新
        			String verName = SysUpgradeConfig.getVerName(Login.this);
        			String newVerName =(String) msg.obj;
        			showUpgrade("软件更新",newVerName);
        			break;
        			
                // obj is an Integer percentage: 45 shows "请稍候...45%" in pBar, which from then on
                // cannot be cancelled.
                case 988:
                	int rate=(int) msg.obj;	
	       		    pBar.setCancelable(false) ;
	       		    pBar.setMessage("请稍候..."+String.valueOf(rate)+"%");	
	       		    break;
                case 7582:
	               	Toast.makeText(Login.this, "中心库访问异常", Toast.LENGTH_SHORT).show();
	               	break;
                // Creates and shows a new loading dialog; the earlier one referenced by loding is
                // replaced.
                case 7583:
                	loding = new LoadingDialog(Login.this,"登录中,请稍候!");
			        loding.show();
                	break;
                	
                case 101010:
                	select_school.setVisibility(View.GONE);
                	break;
                // 500001 and 500008 show the text in obj; 500002, 500003, 500004 and 500007 show
                // fixed texts for the matching server codes posted by resolveJson.
                case 500001:
                    if (loding.isShowing()) {
        				loding.dismiss();
        			}
                    String msg1=(String) msg.obj;
                    poptishiwindow.basepop(msg1);
                    break;
                case 500002://不明确
                	if (loding.isShowing()) {
        				loding.dismiss();
        			}
                	poptishiwindow.basepop("用户信息不明确！\n（提示:请使用用户名登录）");
                    break;
                case 500003://手机号未登记
                	if (loding.isShowing()) {
        				loding.dismiss();
        			}
                	poptishiwindow.basepop("用户未登记手机号码！");
                    break;
                case 500004://业务未开通
                	if (loding.isShowing()) {
        				loding.dismiss();
        			}
                	poptishiwindow.basepop("业务未开通！");
                    break;
                case 500007://非授权手机
                	if (loding.isShowing()) {
    					loding.dismiss();
    				}
                    poptishiwindow.basepop("非授权手机！");
                	break;
                case 500008:
                	if (loding.isShowing()) {
        				loding.dismiss();
        			}
                	String msg2=(String) msg.obj;
                	poptishiwindow.basepop(msg2);
                    break;
                	
                // 510000 starts the new-version update in UpdateApkUtil.
                case 510000://软件更新

                	updataApk.doNewVersionUpdate();
                	break;
                default:
                	break;
               }        
           }
       
         }
     };
     /**
      * Singleton used by setLstlay to turn array resource names into resource ids.
      */
     private ReflectUtil ref=ReflectUtil.getInstance();
	/**
	 * Worker body started by both login click paths: it bumps the login counter, then runs initUrl
	 * and the rest of the chain on this thread.
	 */
	private class loginThread implements Runnable
	{  
	    private Handler handler;
	    public loginThread(Handler handler) 
	    {  
	        this.handler = handler;  
	    }  
	   
		@Override
		public void run() 
		{ 

			
			//------------记录登录次数---------------
			SharedPreferences setshared1 = getSharedPreferences("setloginflag", Activity.MODE_PRIVATE);
			// "loginflag" counts logins up to 4: 0 becomes 1, 3 becomes 4, and 4 or more stays
			// unchanged.
			int state = setshared1.getInt("loginflag",0);
				if (state==0) {
					SharedPreferences share1 = getSharedPreferences("setloginflag", MODE_PRIVATE);
					Editor editoruser1 = share1.edit();
					editoruser1.putInt("loginflag", 1);
					editoruser1.commit();
				}
				else if (state==1) {
					SharedPreferences share1 = getSharedPreferences("setloginflag", MODE_PRIVATE);
					Editor editoruser1 = share1.edit();
					editoruser1.putInt("loginflag", 2);
					editoruser1.commit();
					
				}
				else if (state==2) {
					SharedPreferences share1 = getSharedPreferences("setloginflag", MODE_PRIVATE);
					Editor editoruser1 = share1.edit();
					editoruser1.putInt("loginflag", 3);
					editoruser1.commit();
					
				}
				else if (state==3) {
					SharedPreferences share1 = getSharedPreferences("setloginflag", MODE_PRIVATE);
					Editor editoruser1 = share1.edit();
					editoruser1.putInt("loginflag", 4);
					editoruser1.commit();
					
				}
					loginThread();
		}  
	    
	} 
	
	/**
	 * Entry point of the login chain; runs initUrl on the calling thread, which for both login
	 * paths is the worker.
	 */
	public  void loginThread()
	{
		initUrl();
	}
	/**
	 * 获取系统MAC地址
	 *
	 */
	public static String getMacAddress(Context context){
		// Returns the Wi-Fi MAC without separators, or "000000000000" when the Wi-Fi service or
		// connection info is missing, the value is empty, or any exception occurs.
		String macAddress = "000000000000";
		try{
			WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
			// Removing colons turns six two-character groups into one twelve-character string.
			if(null != info && !TextUtils.isEmpty(info.getMacAddress())){
				macAddress = info.getMacAddress().replace(":", "");
			}
		}catch(Exception ex){
		}
		return macAddress;
	}
	/**
	 * 解析登录返回结果
	 * @param result 登录接口返回的JSON
	 */
	private void resolveJson(String result) 
	{ 
		// Interprets the login reply on the worker. An empty reply asks the user to tap login
		// again; a non-zero code becomes a handler1 message or, for 500005, a phone verification
		// call; code 0 fills appState and continues to module loading.
		if("".equals(result)){
			Message message8=new Message();
			message8.what=500008;
			message8.obj="手机号登录后台发生异常,请重新点击登录按钮";
			handler1.sendMessage(message8);
		}else{
			try 
			{ 
				JSONObject jsonObj = new JSONObject(result.trim());
				int retcode = jsonObj.getInt("code");
				if(retcode != 0){
					String msg = jsonObj.getString("msg");
			    	// "SID非法" resets the session id and posts "请再操作一次"; the switch below then
			    	// posts its own message, so two popups are queued.
			    	if("SID非法".equals(msg)){
						appState.getJsonUtil().resetSid();
						setMessage500008("请再操作一次");
					}
					switch(retcode){
						case 500001:
							Message message=new Message();
							message.what=500001;
							message.obj=jsonObj.getString("msg");
							handler1.sendMessage(message);
							break;
						case 500002:
							Message message2=new Message();
							message2.what=500002;
							handler1.sendMessage(message2);
							break;
						case 500003:
							Message message3=new Message();
							message3.what=500003;
							handler1.sendMessage(message3);
							break;
						case 500004:
							Message message4=new Message();
							message4.what=500004;
							handler1.sendMessage(message4);
							break;
						// 500005 closes the loading dialog and sends "phone_check" with the
						// returned userId and chkStr; the answer goes to resolveJsonBind, and any
						// failure there toasts through 7582.
						case 500005:
					        if (loding.isShowing()){
								loding.dismiss();
							}
							try {
								JsonUtil jsonUtil = appState.getJsonUtil();
								JSONObject cond=new JSONObject();
								cond.put("userId", jsonObj.getInt("userId"));
								cond.put("check", jsonObj.getString("chkStr"));
								String json = jsonUtil.setRequest("phone_check").cond(cond).requestApi();
								resolveJsonBind(json,jsonObj.getInt("userId")+"");
							} catch (Exception e) {
								Message message8=new Message();
								message8.what=7582;
								handler1.sendMessage(message8);
								Log.e("resolveJsonBind", String.valueOf(e.getMessage()));
							}
							break;
						case 500007:
							Message message7=new Message();
							message7.what=500007;
							handler1.sendMessage(message7);
							break;
						default:
							Message message8=new Message();
							message8.what=500008;
							message8.obj=jsonObj.getString("msg");
							System.out.println("jsonObj.getStringmsg......"+jsonObj.getString("msg"));
							handler1.sendMessage(message8);
							System.out.println("错误3");
							break;
					}
				}else{
					// Each required field read with getString or getInt throws JSONException when
					// missing, which ends in the catch below with a 500008 popup; only
					// mobile_number is checked with has first.
					if(jsonObj.has("mobile_number"))
						appState.setUserPhone(jsonObj.getString("mobile_number"));
					if (this.appState.isSpecial_Version()) {
						this.appState.setSchool_id("1");					
					}
					appState.setUserName(jsonObj.getString("userName"));
					appState.setUserId(jsonObj.getString("userId"));
					appState.setUserPwd(jsonObj.getString("pwd"));
					appState.setRealName(jsonObj.getString("name"));
					appState.setEncryptPwd(jsonObj.getString("encryptPwd"));
					appState.setSchoolYear(jsonObj.getString("cur_school_year"));
					appState.setSchoolTerm(jsonObj.getInt("cur_school_term"));
					
					appState.setSessionId(jsonObj.getString("sid"));
					appState.setSessionKey(jsonObj.getString("key"));
					appState.setSchool_name(jsonObj.getString("school_name"));
					appState.setUser_type_id(jsonObj.getString("user_type_id"));
					appState.setSchoolType(jsonObj.getInt("school_type"));
					// Relies on the school term stored into appState just above to decide whether
					// cached class and department data is cleared.
					updateYearTermData();//学期变化时清空部分数据
					
					// These sp_demo keys feed the user web page opened from onClick.
					spa.edit().putString("schoolnamea",appState.getSchool_name()).commit();
					spa.edit().putString("username",appState.getUserName()).commit();
					spa.edit().putString("userid",appState.getUserId_2()).commit();
					SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
					Editor editor = share.edit();
					editor.putString("userName", userNameEdt.getText().toString());
					
					// With the save box checked the server's "pwd" value is stored, and onCreate
					// restores it into the password field when "savepwd" is 1.
					if (savePwdCB.isChecked()) {
						String crypto=jsonObj.getString("pwd");
						editor.putString("pwd",crypto);
						editor.putInt("savepwd", 1);
					}else {
						editor.putString("pwd","");
						editor.putInt("savepwd", 0);
					}

					editor.commit();
					this.appState.get_teacher_id();
					
					// Extra account and school setup; a failure here only shows the 7582 toast and
					// the login still goes on to the module list.
					try {
						CommonBean.getUserAccountId(appState);
						this.updateSchoolAppConfig(this.appState.getSchool_id());
						this.appState.getWebUrlData("XZD", 1);
						this.appState.initclassId();
						QunUtil.backgroupQun(mCon,Info_show_type.JXQ_V.value());
					} catch (Exception e) {
						Log.e("backgroupQun", String.valueOf(e.getMessage()));
						Message message8=new Message();
						message8.what=7582;
						handler1.sendMessage(message8);
					}
					
					//获取班主任classid
					getClassid();
					// getClassid runs first because setLstlay hides the class teacher toolbox
					// while classid is empty.
					this.setLstlay();
				}
			} 
			catch (JSONException ex) { 
				// Any missing or malformed field in the reply ends the login with the parser's
				// message shown.
				setMessage500008(ex.getMessage());
				System.out.println("错误2");
			}
		}
	}
	
	//班主任工具箱
	private void getClassid() {
		// Asks "check_class_teacher" for the user; when several classes come back the last one's
		// id and name stay in the fields, and with none or an error classid keeps its earlier
		// value, null at first.
		try {
			JsonUtil jsonUtil = this.appState.getJsonUtil();
			JSONObject cond=new JSONObject();
			cond.put("user_id", this.appState.getUserId_2());
			String json=jsonUtil.head("check_class_teacher").cond(cond).requestApi();
			
			JSONObject jsonObj=new JSONObject(json);
			JSONArray jsonarray = jsonObj.getJSONArray("results");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObj1 = (JSONObject) jsonarray.get(i);
				this.classid=jsonObj1.getString("class_id");
				this.class_name=jsonObj1.getString("class_name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * 获取当前id下面的学校的app对外配置
	 */
	private void updateSchoolAppConfig(String school_ids) {
		// Downloads the school's app configuration from the central service and replaces its local
		// rows; errors are swallowed.
		try {
			JsonUtil jsonUtil = JsonUtil.getInstance(this);
			 DBUtil dbUtil = new DBUtil(this);
			 dbUtil.open();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_id", school_ids);
			String json = jsonUtil.head("get_school_app_config").cond(hashmap).requestApiCenter();
			jsonUtil.resolveJson(json);

			while (jsonUtil.moveToNext()) {
				String school_id = jsonUtil.getStringColumn("school_id");
				String logo = jsonUtil.getStringColumn("logo");
				String welcom_logo = jsonUtil.getStringColumn("welcom_logo");
				String about_logo = jsonUtil.getStringColumn("about_logo");
				String copy_right = jsonUtil.getStringColumn("copy_right");
				String about_content = jsonUtil.getStringColumn("about_content");
				// Delete then insert keeps one configuration row per school id however many logins
				// store it.
				dbUtil.createSchoolTableAppConfig();
				dbUtil.deleteSchoolAppConfig(school_id);
				dbUtil.createSchoolAppConfig(school_id,logo, welcom_logo, about_logo, copy_right, about_content);
				if (this.appState.isSpecial_Version()) {
					SpinnerBean st = new SpinnerBean("示例学校", school_id, 0, logo, welcom_logo, about_logo, copy_right, about_content);
				}
			}
			 dbUtil.close();
		} catch (Exception e) {

		}
	}
	
	
	/**
	 * 手机绑定认证结果处理
	 * @param jsonStr
	 * @param UserId_org
	 */
	private void resolveJsonBind(String jsonStr,String UserId_org) {
		// Handles the phone_check reply. Non-zero codes map to popups; code 0 sends "phone_bind"
		// with the original user id and pbingStr and then tells the user to log in normally,
		// whether or not the bind call threw, without starting a new login.
		try {
			JSONObject jsonObj = new JSONObject(jsonStr.trim());
			int retcode = jsonObj.getInt("code");
			if(retcode != 0){
				String msg = jsonObj.getString("msg");
		    	if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					setMessage500008("请再操作一次");
				}
				switch(retcode){
					case 500001:
						setMessage500008("用户ID不存在！");
						break;
					case 500002:
						setMessage500008("认证不成功！");
						break;
					case 500003:
						setMessage500008("还未收到认证短信，请重试！");
						break;
					case 500004:
						setMessage500008("认证短信无效！\n(有效期:3分钟)");
						break;
					default:
						setMessage500008(jsonObj.getString("msg"));
						break;
				}
			}else{
				JsonUtil jsonUtil = this.appState.getJsonUtil();
				JSONObject cond=new JSONObject();
				cond.put("userId", UserId_org);
				cond.put("pbind", jsonObj.getString("pbingStr"));
				try {
					jsonUtil.setRequest("phone_bind").cond(cond).requestApi();
				} catch (Exception e) {
					e.printStackTrace();
				}
				setMessage500008("账户自动认证成功！\n请正常登录系统。");
			}
		} catch (JSONException e) {
			setMessage500008("系统错误，请退出系统重试!");
		}
	}
	/**
	 * 发送500008消息
	 * @param msgStr
	 */
	private void setMessage500008(String msgStr){
		// Posts a 500008 message, which closes the loading dialog and shows msgStr in a popup.
		Message message4=new Message();
		message4.what=500008;
		message4.obj=msgStr;
		handler1.sendMessage(message4);
	}
	
	/**
	 * 学期变化处理
	 * 变化了：清空年级、部门、班级
	 */
	private void updateYearTermData(){
		// Clears the grade/class and department tables when the term from login differs from the
		// one stored under "cur_school_term", then stores the new term; stored 1 and new 2 clears
		// them, equal terms delete nothing.
		if(this.appState == null){
			return;
		}
		int scTerm = Utils.getIntValue(appState, "cur_school_term");
		if(this.appState.getSchoolTerm() != scTerm){
			DBUtil dbUtil = new DBUtil(this);
			dbUtil.open();
			dbUtil.deleteRenKeBanJi();//清空年级、班级数据
			dbUtil.deleteBuMen();//清空体系结构表
			dbUtil.close();
		}
		Utils.putIntValue(this, "cur_school_term", appState.getSchoolTerm());
	}
	private void showUpgrade(String title,String message){
		 // Shows the upgrade dialog with the given title and message; the close icon and the
		 // cancel button only dismiss it.
		 final Dialog dialog = new Dialog(Login.this, R.style.CustomDialogStyle);
 	       dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
 	       Window window = dialog.getWindow();
 	       window.setWindowAnimations(R.style.dialogWindowAnim);
 	       window.setGravity(Gravity.CENTER);
 	       window.setBackgroundDrawableResource(R.color.white);
 	       dialog.setContentView(R.layout.dialog_upgrade);
 	       pop_comfirm = (Button) dialog.findViewById(R.id.pop_comfirm);
 	       pop_cancle = (Button)dialog. findViewById(R.id.pop_cancle);
 	       pop_title = (TextView) dialog.findViewById(R.id.pop_title);
 	       pop_message = (TextView) dialog.findViewById(R.id.pop_message);
 	       ImageView xi=(ImageView) dialog.findViewById(R.id.imageView1);
 	       xi.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
 	       pop_title.setText(title);
 	       pop_message.setText(message);
 	       // Confirm records the current version code and name in "perference", marks appState as
 	       // downloading, binds DownloadService through conn and closes the dialog.
 	       pop_comfirm.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
				Editor editor = share.edit();
				editor.putInt("verCode", SysUpgradeConfig.getVerCode(Login.this));
				editor.putString("verName", SysUpgradeConfig.getVerName(Login.this));
				editor.commit();
				appState.setDownload(true);
				
				Intent it = new Intent(Login.this, DownloadService.class);
				bindService(it, conn, BIND_AUTO_CREATE);
				dialog.dismiss();
				
				
				
			}
		});
 	       pop_cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();		
				}
		    });
 	       dialog.show();
	}
	 /**
	  * Back without key repeat finishes this screen, clears the ImageLoader memory and disk caches
	  * and exits the app through appState. Every key returns false, so none is reported as handled
	  * here.
	  */
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
	             if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
	     			finish();
	     			ImageLoader.getInstance().clearMemoryCache();
	     			ImageLoader.getInstance().clearDiscCache();
	     			this.appState.exit();
	             }
	             return false;
	         
	 }

}
