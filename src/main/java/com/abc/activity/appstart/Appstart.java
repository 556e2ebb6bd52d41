/*
 * Splash screen that decides which screen follows app start. onCreate restores a saved API address
 * into the shared MobileOAApp state, reads the Special_version string resource to pick the welcome
 * image, and starts one background thread. If the app state holds ad-module entries, the ad thread
 * waits one second and opens SevenActivity. Otherwise version "1" opens Login at once, while
 * version "2" or an empty value checks the saved login flag. On its normal path each thread opens
 * the next screen and finishes this activity.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.utils.DBUtil;

import java.util.ArrayList;

public class Appstart extends Activity {
private static final String TAG = Appstart.class.getSimpleName();
private ImageView image;
MobileOAApp appState;
int loginflag;
ArrayList<WebUrlBean> webUrlbean;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		//去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);     
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appstart_fzsz);
		image=(ImageView)findViewById(R.id.imageView1);
		String special_version=getResources().getString(R.string.Special_version).toString();
		
		//添加Activity到堆栈  
		appState = (MobileOAApp)getApplicationContext();   //获得自定义MobileOAApp类
		appState.addActivity(this);
		 //设置访问接口路径
		SharedPreferences mSharedPreferencesinit= getSharedPreferences("adsetschoolapiurl",MODE_PRIVATE);
		String url=mSharedPreferencesinit.getString("adschoolapiurl", "");
		// An empty stored value means no address was saved, so the app state keeps the API address
		// it already had.
		if(url!=null&&!"".equals(url)){
		appState.setApiUrl(url);
		}
		// A non-empty ad-module list overrides the version choice below: every branch then starts
		// the ad thread instead of its own.
		webUrlbean=appState.getWebUrlListADMokuai();
		// A value other than empty, "1" or "2" matches no branch, so no thread starts and the
		// splash stays shown.
		if(!"".equals(special_version)){
			if(special_version.equals("2")){
				appState.setIsSpecial_VersionIqxzdandother(special_version);//不同的版本显示不同的应用列表
				   image.setImageResource(R.drawable.welcome);
				   if(webUrlbean!=null&&webUrlbean.size()>0){
				   new Thread(new intentADActivity(handler)).start();//直接跳转到广告页
					}else{
				new Thread(new AppstartThread(handler)).start();//正常启动模式
				}
				   		   
			 }else if(special_version.equals("1")){
				 appState.setSpecial_Version(true);//两个版本用这个值来控制
				   image.setImageResource(R.drawable.welcome_fzsz);
				   if(webUrlbean!=null&&webUrlbean.size()>0){
					   new Thread(new intentADActivity(handler)).start();//直接跳转到广告页面
							}else{
				 new Thread(new AppSpecial(handler)).start();//定制版模式，直接进入登录页
				  }
			 }
		 
		}else{
			 image.setImageResource(R.drawable.welcome);
			 if(webUrlbean!=null&&webUrlbean.size()>0){
			  new Thread(new intentADActivity(handler)).start();//直接跳转到广告页面
					}else{
					new Thread(new AppstartThread(handler)).start();//正常启动模式
						}
		}
		
		
	}
	
	/**
	 * Used as the Runnable of a new Thread rather than started itself, so run executes on that
	 * worker thread and opens Login with no delay.
	 */
	public class AppSpecial extends Thread{
		private Handler handler;
		public AppSpecial(Handler handler){
			this.handler=handler;
		}

		@Override
		public void run() {
			Log.d(TAG, "AppSpecial-run:");
			Intent intent = new Intent(Appstart.this, Login.class);
			startActivity(intent);
			Appstart.this.finish();	
		}
	}
	
	public class intentADActivity extends Thread{
		private Handler handler;
		public intentADActivity(Handler handler){
			this.handler=handler;
		}

		@Override
		public void run() {
			Log.d(TAG, "AppSpecial-run:");
			try {
				// The one-second pause keeps the splash visible; if interrupted, the catch only
				// logs, so no screen opens and this activity stays.
				Thread.sleep(1000);
				Intent intent = new Intent(Appstart.this, SevenActivity.class);
				startActivity(intent);
				Appstart.this.finish();
			} catch (InterruptedException e) {
				Log.e(TAG, "AppSpecial:"+e.getMessage());
			}		
		}
	}
	
	
	public class AppstartThread extends Thread{
		private Handler handler;
		public AppstartThread(Handler handler){
			this.handler=handler;
		}

		@Override
		public void run() {
				try {
					// Reads the "logined" flag from the "perference" file, false when never
					// stored; true waits one second and then opens Login.
					SharedPreferences pref= getSharedPreferences("perference",MODE_PRIVATE);
					Boolean isCheck=pref.getBoolean("logined", false);
					Log.d(TAG, "AppstartThread-run:"+isCheck);
					if(isCheck){
						Thread.sleep(1000);
						Intent intent=new Intent(Appstart.this,com.abc.activity.appstart.Login.class);
						startActivity(intent);
						Appstart.this.finish();
					}
					else{
						// getSchoolCount opens the next screen before the 700 ms sleep, so this
						// path shows no added delay.
						getSchoolCount();
						Thread.sleep(700);
					}
				} catch (InterruptedException e) {
					Log.e(TAG, "AppstartThread:"+e.getMessage());
				}
		}
		
		
	}
	Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			Log.d(TAG, "handler");
			switch (msg.what) {
			
			   default:
			break;
			}
		}
	};
	
	/**
	 * 根据是否保存过用户名跳转到账号输入页或登录页
	 */
	private void getSchoolCount(){
		Log.d(TAG, "getSchoolCount");
		try{
			//获取保存的用户名 识别是不是第一次登陆
		       SharedPreferences sp = getSharedPreferences("perference",MODE_PRIVATE);
		         String userName = sp.getString("userName", "");
				// An empty "userName" in the same "perference" file counts as a first login and
				// opens Zhanghaoshuru; any saved name opens Login.
				if("".equals(userName)){
					Log.d(TAG, "getSchoolCount:\u6211\u662f\u7b2c\u4e00\u6b21\u767b\u5f55");
					Intent intent = new Intent(this, Zhanghaoshuru.class);
					 startActivity(intent);
					 finish();
				}else{
					Log.d(TAG, "getSchoolCount:\u6211\u662f\u65b0\u7248\u672c\u7b2c\u4e00\u6b21\u767b\u5f55");
					Intent intent = new Intent(this, Login.class);
					 startActivity(intent);
					 finish();
				}
			
		}catch(Exception e){
			
		}
		
	}
	
	/**
	 * 更新学校数据表
	 */
	public void reCreateScholltableandschollappconfigtable(){
		
		// open must come before updateSchool and close after it; the DBUtil instance lives only
		// inside this method.
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		dbUtil.updateSchool();
		dbUtil.close();
	}
	
	  //设置应用的访问接口地址
	private void setAppUrl(Cursor cursor){
		// The cursor must already sit on a row that has an "apiUrl" column; its value replaces the
		// app state's API address.
		String apiUrl=cursor.getString(cursor.getColumnIndex("apiUrl"));
		System.out.println("apiUrl...."+apiUrl);
		appState.setApiUrl(apiUrl);	
	}
	
}
