/*
 * Shows the app's settings screen and acts on each row. Rows either open other screens, or show a
 * confirm dialog that calls the server through the application's JsonUtil, clears the local
 * database and image caches, or starts an upgrade check. onCreate binds every view and sends
 * clicks to onClick. It then calls setSwitch and updateTV, which read two SharedPreferences files:
 * "Check" holds the two toggle flags, and "perference" holds the published version and the
 * auto-login flag. The shared MobileOAApp object supplies user data, the API helper and the list
 * of open activities. The Handler feeds download progress into the ProgressDialog that the update
 * row creates.
 */
package com.abc.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.Login;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.wrapper.AutoSysUpgrade;
import com.abc.wrapper.DownloadService;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for every row and for the two bottom buttons; the two switch buttons
 * get their own anonymous listeners in setSwitch instead.
 */
public class Setting extends Activity implements OnClickListener{
	/**
	 * Rows looked up in onCreate; clicks on them reach onClick, which tells them apart by view id.
	 */
	private RelativeLayout myinfo,alter,clean,update,about,collect_mac, unlink_mac,feedback,myinfo2,myinfo1,clear_pic,myinfoApp;
	private Button back;
	private Button genghuan;
	private Button my_switch;
	private Button auto_switch;
	/**
	 * Created only by the update branch of onClick, then handed to AutoSysUpgrade; the handler
	 * writes progress text into it, so it must exist before any progress message is handled.
	 */
	public ProgressDialog pB;
	protected boolean isBinded;
	protected DownloadService.DownloadBinder binder;
	LayoutAnimal title ;
	private Activity act;
	/**
	 * The application object, cast in onCreate; it supplies the user id, name and phone, the
	 * JsonUtil helper, the show-head flag and the activity list used by finshAct.
	 */
	MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, as window features can't be requested after content is
		// set; the layout's own top bar replaces the system title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		act = this;
		setContentView(R.layout.main_tab_settings);
		// Runs after setContentView because initTitle looks up R.id.top in the inflated layout.
		initTitle();
		appState = (MobileOAApp) getApplicationContext();
		// Registers this screen in the application's activity list so that appState.finshAct can
		// close it when the account is switched.
		appState.addActivity(this);
		myinfo=(RelativeLayout) findViewById(R.id.myinfo);
		myinfo.setOnClickListener(this);
		myinfo1=(RelativeLayout) findViewById(R.id.myinfo1);
		myinfo1.setOnClickListener(this);
		
		myinfoApp=(RelativeLayout) findViewById(R.id.myinfoApp);
		myinfoApp.setOnClickListener(this);
		myinfo2=(RelativeLayout) findViewById(R.id.myinfo2);
		myinfo2.setOnClickListener(this);
		alter=(RelativeLayout) findViewById(R.id.alter);
		alter.setOnClickListener(this);
		clear_pic=(RelativeLayout) findViewById(R.id.clear_pic);
		clear_pic.setOnClickListener(this);
		collect_mac = (RelativeLayout) findViewById(R.id.collect_mac);
		collect_mac.setOnClickListener(this);
		unlink_mac = (RelativeLayout) findViewById(R.id.unlink_mac);
		unlink_mac.setOnClickListener(this);
		clean=(RelativeLayout) findViewById(R.id.clean);
		clean.setOnClickListener(this);
		update=(RelativeLayout) findViewById(R.id.update);
		update.setOnClickListener(this);
		about=(RelativeLayout) findViewById(R.id.about);
		about.setOnClickListener(this);
		feedback=(RelativeLayout) findViewById(R.id.feedback);
		feedback.setOnClickListener(this);
		back=(Button) findViewById(R.id.tuichu);//退出
		back.setOnClickListener(this);
		genghuan=(Button) findViewById(R.id.genghuan);//更换
		genghuan.setOnClickListener(this);
		
		// The two switches don't go through onClick; setSwitch installs their listeners and sets
		// their starting backgrounds.
		my_switch=(Button) findViewById(R.id.my_switch);
		auto_switch=(Button) findViewById(R.id.auto_switch);
		setSwitch();
		// Called last because it reads the update row bound above.
		updateTV();
	}
	
	//每次检测自动更新时，如果有版本发布则检测后在”版本更新“行添加提示
		private void updateTV(){
			try{
				// Compares the version code stored under "verCode" with the installed one from
				// SysUpgradeConfig. Only a strictly greater stored value turns the label red and
				// appends the stored "verName": for example, stored 12 against installed 10 marks
				// it, while stored 10 leaves it as laid out. Any exception is swallowed, so the
				// label then keeps its layout text.
				TextView updateTV = (TextView) update.findViewById(R.id.updateTV);
				int oldvercode = SysUpgradeConfig.getVerCode(this);
				SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
				if(share.getInt("verCode", 104)>oldvercode){
					updateTV.setTextColor(getResources().getColor(R.color.red));
					updateTV.setText("检测到新版本"+share.getString("verName", ""));
				}
			}catch(Exception e){
				
			}
		}
	
	
	/**
	 * Both switches work the same way: a click reads the current flag from "Check", writes its
	 * opposite, shows a toast and swaps the background. "class_pics" defaults to false and
	 * "autoUpdate" to true, so a fresh install shows the first off and the second on.
	 */
	private void setSwitch(){
		my_switch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SharedPreferences sharedPreferences = getSharedPreferences("Check", Activity.MODE_PRIVATE);
				//设置默认为false
				Boolean isCheck=sharedPreferences.getBoolean("class_pics", false);
				SharedPreferences.Editor editor=sharedPreferences.edit();
				//如果为false，说明点击后应该变成true
				if(isCheck){
					editor.putBoolean("class_pics", false);
					Toast.makeText(Setting.this, "班级头像关闭", Toast.LENGTH_SHORT).show();
					my_switch.setBackgroundResource(R.drawable.switch_off);
					appState.setShowHead(false);
				}else{
					editor.putBoolean("class_pics", true);
					Toast.makeText(Setting.this, "班级头像开启", Toast.LENGTH_SHORT).show();
					my_switch.setBackgroundResource(R.drawable.switch_on);
					appState.setShowHead(true);
				}
				//提交，写入xml文件
				editor.commit();
			}
		});
		//每次进来都要判断，因为如果在后台，即使点击另外一个控件退出，但最小化还是显示原状态
		SharedPreferences sharedPreferences = getSharedPreferences("Check", Activity.MODE_PRIVATE);
		//设置默认为false
		Boolean isCheck=sharedPreferences.getBoolean("class_pics", false);
		
		if(isCheck){
			my_switch.setBackgroundResource(R.drawable.switch_on);
		}else{
			my_switch.setBackgroundResource(R.drawable.switch_off);
		}
		
		auto_switch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SharedPreferences sharedPreferences = getSharedPreferences("Check", Activity.MODE_PRIVATE);
				//设置默认为true
				Boolean isCheck=sharedPreferences.getBoolean("autoUpdate", true);
				SharedPreferences.Editor editor=sharedPreferences.edit();
				//如果为false，说明点击后应该变成true
				if(isCheck){
					editor.putBoolean("autoUpdate", false);
					Toast.makeText(Setting.this, "最版本提示更新关闭", Toast.LENGTH_SHORT).show();
					auto_switch.setBackgroundResource(R.drawable.switch_off);
				}else{
					editor.putBoolean("autoUpdate", true);
					Toast.makeText(Setting.this, "最版本提示更新开启", Toast.LENGTH_SHORT).show();
					auto_switch.setBackgroundResource(R.drawable.switch_on);
				}
				//提交，写入xml文件
				editor.commit();
			}
		});
		
		//每次进来都要判断，因为如果在后台，即使点击另外一个控件退出，但最小化还是显示原状态
		Boolean isUpdate=sharedPreferences.getBoolean("autoUpdate", true);
				
		if(isUpdate){
			auto_switch.setBackgroundResource(R.drawable.switch_on);
		}else{
			auto_switch.setBackgroundResource(R.drawable.switch_off);
		}
	}
	
	public void initTitle(){
		//初始化标题栏
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("设置");
	}
	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id with no branch does nothing.
		int id = v.getId();
		if (id == R.id.collect_mac) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确认上传本机mac地址吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject hashmap=new JSONObject();
						// Sends the user id, real name and the colon-free MAC from getMacAddress
						// under the "save_mac" request head.
						hashmap.put("user_id", appState.getUserId_2());
						hashmap.put("user_name", appState.getRealName());
						hashmap.put("mac_address", getMacAddress(Setting.this));
						try {
							String jsonStrLogin = jsonUtil.head("save_mac").cond(hashmap).requestApi();
							//应该等待对方数据返回响应
							//将返回的字符串转化为json对象
							JSONObject jsonObj=new JSONObject(jsonStrLogin);
							// Only the response's "msg" field is shown; no "code" is checked. A
							// failed request, a non-JSON reply or a missing "msg" all fall into
							// the catch and show the generic failure text.
							String msg = jsonObj.getString("msg");
							appState.showMsg(Setting.this, "mac上传情况", msg);
						} catch (Exception e) {
							appState.showMsg(Setting.this, "mac上传情况", "mac上传异常");
							e.printStackTrace();
						}
					} catch (JSONException e) {
						
					}
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}else if (id == R.id.unlink_mac) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("确定要手机解绑吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					try {
						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject hashmap=new JSONObject();
						hashmap.put("user_id", appState.getUserId_2());
						// Sends only the user id under "unlink_mobile_phone"; the reply is trimmed
						// before parsing.
						String jsonStrLogin = jsonUtil.head("unlink_mobile_phone").cond(hashmap).requestApi();
						//应该等待对方数据返回响应
						//将返回的字符串转化为json对象
						JSONObject jsonObj=new JSONObject(jsonStrLogin.trim());
						//判断是否请求成功
						if (jsonObj.getInt("code")!=0) {
							String msg=jsonObj.getString("msg");
							if("SID非法".equals(msg)){
								appState.getJsonUtil().resetSid();
								Toast.makeText(Setting.this, "请再操作一次", Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(Setting.this, jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(Setting.this, "手机解绑成功!", Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						Toast.makeText(Setting.this, "手机解绑异常", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				}
			});
			
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		}else if(id == R.id.myinfo){
			Intent myinfo=new Intent(Setting.this,MyInfo.class);
			startActivity(myinfo);
		}else if(id == R.id.myinfo1){
			Intent myinfo1=new Intent(Setting.this,MyQR_Code.class);
			startActivity(myinfo1);
		}else if(id == R.id.myinfoApp){
			Intent myinfo1=new Intent(Setting.this,MyQR_Code.class);
			// Opens the same QR screen as myinfo1, but with a "Type" extra of "app".
			myinfo1.putExtra("Type", "app");
			startActivity(myinfo1);
		}else if(id == R.id.myinfo2){
			showMsg("您的账号："+appState.getUserPhone());
		}else if(id == R.id.alter){
			Intent alter=new Intent(Setting.this,UpdatePwd.class);
			startActivity(alter);
		}else if(id == R.id.clear_pic){
			AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
			builder.setMessage("确认清除图片吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Opens the database, deletes the stored pictures, then closes it.
							// After that, both the ImageLoader memory cache and its disk cache are
							// emptied.
							DBUtil dbUtil = new DBUtil(Setting.this);
							dbUtil.open();// 打开
							dbUtil.deletePicture();// 从缓存中删除对应数据
							dbUtil.close();// 关闭
							dialog.dismiss();
							ImageLoader.getInstance().clearMemoryCache();
							ImageLoader.getInstance().clearDiscCache();
							Toast.makeText(Setting.this, "缓存图片成功!", Toast.LENGTH_SHORT).show();
						}
					});
			
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();

		}else if(id == R.id.clean){//清除缓存
			AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
			builder.setMessage("确认清除缓存吗？");
			builder.setTitle("提示");
			builder.setPositiveButton("确认",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							// Uses the same open, act, close order as the picture branch but calls
							// updatDB, and leaves the ImageLoader caches untouched.
							DBUtil dbUtil = new DBUtil(Setting.this);
							dbUtil.open();// 打开
							dbUtil.updatDB();// 从缓存中删除对应数据
							dbUtil.close();// 关闭
							dialog.dismiss();
							Toast.makeText(Setting.this, "缓存清空成功!", Toast.LENGTH_SHORT).show();
						}
					});
			
			builder.setNegativeButton("取消",
					new android.content.DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();

						}
					});
			builder.create().show();
		}else if(id == R.id.update){//系统更新
			// A new dialog is built on each click and stored in the field so the handler can
			// update it; AutoSysUpgrade receives both the dialog and the handler.
			pB = new ProgressDialog(this);
			pB.setTitle("正在检测");
			pB.setMessage("请稍候...");
			pB.setProgressStyle(ProgressDialog.STYLE_SPINNER);;
			AutoSysUpgrade autoSysUpgrade=new AutoSysUpgrade(Setting.this, handler, pB);
			autoSysUpgrade.autoSysUpgrade();
		}else if(id == R.id.about){
			Intent intent = new Intent();
			// Only the value "2" selects About1; any other value, including an empty string, opens
			// About.
			if(!appState.getIsSpecial_VersionIqxzdandother().equals("")&&
					appState.getIsSpecial_VersionIqxzdandother().equals("2")){
				intent.setClass(this,About1.class);
			}else{
				intent.setClass(this,About.class);
			}
			startActivity(intent);
		}else if(id == R.id.tuichu){//退出
			Intent intent = new Intent();
			intent.setClass(this, Exit.class);
			startActivity(intent);
		}else if(id == R.id.genghuan){//更换
			// finshAct closes the registered activities first. "autoLogin" is then committed as
			// false before Login starts, so the login screen finds it off and doesn't sign the old
			// account back in. The "flag" extra of "1" goes to Login.
			Intent genghuan = new Intent();
			genghuan.setClass(Setting.this,Login.class);
			genghuan.putExtra("flag", "1");
			//关闭所有的Activity除了登录界面
			appState.finshAct();
			//更改个人信息，就是个人SharedPreferences
			SharedPreferences share = getSharedPreferences("perference", MODE_PRIVATE);
			SharedPreferences.Editor editoruser = share.edit();
			editoruser.putBoolean("autoLogin", false);
			editoruser.commit();
			startActivity(genghuan);
		}else if(id == R.id.feedback){//客服
			Intent intent = new Intent(this,WebviewActivity.class);
			intent.putExtra("name", "userwebview");
			startActivity(intent);
		}
	}
	/**
	 * Handles only messages whose what is 988; any other message is ignored.
	 */
	Handler handler = new Handler(){
			
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 988:
					Bundle b = msg.getData();
					long downedFileLength = b.getLong("downedFileLength");// 已经下载好的大小
					long fileLength = b.getLong("fileLength");// 安装文件的长度
					// Once progress arrives, the dialog can no longer be dismissed with the back
					// key.
					pB.setCancelable(false);
					// The percentage is whole-number long division: 512000 of 2048000 bytes gives
					// 25%. fileLength must be non-zero, since long division by zero throws.
					pB.setMessage("请稍候..."+String.valueOf((downedFileLength * 100L / fileLength)) + "%");
					break;
				}
			}
		};

		/**
		 * 设备码
		 */
		public static String getMacAddress(Context context) {
			// Returns the Wi-Fi MAC with its colons removed, so "0a:1b:2c:3d:4e:5f" becomes
			// "0a1b2c3d4e5f". The all-zero string comes back when there is no WifiManager, no
			// connection info, an empty address, or any exception.
			String macAddress = "000000000000";
			try {
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo info = (null == wifiMgr ? null : wifiMgr.getConnectionInfo());
				if (null != info) {
					if (!TextUtils.isEmpty(info.getMacAddress()))
						macAddress = info.getMacAddress().replace(":", "");
					else
						return macAddress;
				}
			} catch (Exception e) {
			}
			return macAddress;
		}
		
		/**
		 * 消息提示窗
		 * @param content
		 */
		private void showMsg(String content){
			// One "Ok" button with a null listener, which just dismisses the dialog.
			AlertDialog.Builder builder = new AlertDialog.Builder(Setting.this);
			builder.setMessage(content).setPositiveButton("Ok",null).show();
		}
}
