/*
 * Shows a QR code whose text depends on the "Type" and "name" extras. It can be the app download
 * address, the user id joined to a millisecond timestamp, a meeting sign-in code refreshed by a
 * timer, or the user's own code stamped with server time. ErweimaTime fetches that server time
 * once in onCreate, before any code text is built. Tapping the message opens the scanner with
 * request 306. A result of 307 whose content holds "MY" or "MS" is split on '#' and posted to
 * setMeetingQrcodeSign through Erweima, and the returned message is toasted.
 */
package com.abc.activity.huiyi;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.code.CaptureActivity;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.DownloadService;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.JsonUtil;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class MybQR_Code extends BaseActivity {
	private ImageView imageView;
	private String codeStr = "";
	private MobileOAApp appState;
	private TextView showMsg;
	private String type;
	private String name;
	private String id_2;
	/**
	 * Server time from get_serverTime. It stays 0 if the request fails or returns nothing.
	 */
	int resultstime;
	private String time;
	private String timeString;
	LayoutAnimal title;
	private String meetingid;
	private Timer timer;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only for the sign-in branch. Cancelling it stops MyTask from posting
		// updates after the activity is gone.
		if (timer != null) timer.cancel();
	}
	/**
	 * MyTask runs on the timer's thread. This handler brings each message back to the thread the
	 * activity was created on, so updateTitle can touch imageView.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				updateTitle();
			}
		};
	};
	/**
	 * Rebuilds the sign-in code as "MS1#" plus the meeting id, '#', and the local time formatted
	 * with its trailing spaces. The meeting id "12" gives "MS1#12#" followed by that time.
	 */
	public void updateTitle(){
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日    HH:mm:ss     "); 
        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间 
        timeString = formatter.format(curDate); 
        // timeString is also what the scan button sends to the scanner as the "timeString" extra
        // at the moment of the click.
        codeStr ="MS1#"+meetingid+"#"+timeString;
		  try { 
		  	Bitmap b = CreateTwoDCode(codeStr); 
		      imageView.setImageBitmap(b); 
		  } catch (WriterException e) { } 
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqr_scan);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(MybQR_Code.this);
		type = getIntent().getStringExtra("Type");
		name = getIntent().getStringExtra("name");
		meetingid = getIntent().getStringExtra("meetID");
		initTitle();
		showMsg = ((TextView)findViewById(R.id.dhrxmTV));
		showMsg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//文本下划线
		showMsg.setVisibility(View.VISIBLE);
		
		// Must finish before codeStr is built below, because the sign-in and personal codes embed
		// resultstime.
		ErweimaTime() ;
		showMsg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				startActivityForResult(
						new Intent(MybQR_Code.this, CaptureActivity.class)
								.putExtra("name", "我要扫码签到").putExtra("meetingid", meetingid).putExtra("timeString", timeString ), 306);
			}
		});
		imageView = (ImageView) findViewById(R.id.imageView1);
		if (type != null && "app".equals(type)) {// 下载安装
			codeStr = DownloadService.MK_UPDATE_SERVER
					+ DownloadService.MK_UPDATE_APKNAME;
			showMsg.setText("请使用手机浏览器二维码扫描,或手动输入下载地址:"
					+ codeStr);
			title.setTitle("App应用二维码");
		} else if (type != null && "user".equals(type)) {
			String user = getIntent().getStringExtra("user");
			String userid = getIntent().getStringExtra("userid");
			showMsg.setText(user + "的二维码");
			// For example, userid "u7" gives "u7@" followed by the current epoch milliseconds.
			codeStr = userid + "@" + new Date().getTime();
			Log.i("info", codeStr);
		} else if ((type != null && Info_show_type.TKPK.value().equals(type)) || "签到二维码".equals(name)) {
			timer = new Timer();// 实例化Timer类
			// The first run comes after 1 ms and then every 5000 ms. The code built on the next
			// lines is therefore almost at once replaced by updateTitle's timestamped form.
			timer.scheduleAtFixedRate(new MyTask(), 1, 5000);
			showMsg.setVisibility(View.GONE);
			showMsg.setText("签到二维码");

			codeStr =  "MS1#"+meetingid+"#"+resultstime;
			Log.i("info", codeStr+"11111111111111111111"+meetingid);
		} else {
			SimpleDateFormat formatter = new SimpleDateFormat ("yyyy年MM月dd日    HH:mm:ss     "); 
	        Date curDate =  new Date(System.currentTimeMillis());//获取当前时间 
	        timeString = formatter.format(curDate); 
			showMsg.setVisibility(View.GONE);
			showMsg.setVisibility(View.VISIBLE);
			// Gives "MY#<user id>#<server time>". Another device scanning it takes the MY branch
			// in onActivityResult.
			codeStr =  "MY#"+appState.getUserId_2()+"#"+resultstime;
			Log.i("info", codeStr);
		}
		try { 
		    Bitmap b = CreateTwoDCode(codeStr); 
		    imageView.setImageBitmap(b); 
		} catch (WriterException e) { } 
	}
	public void initTitle(){
		if("签到二维码".equals(name)){
			title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("签到二维码");
		}else{
			title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("我的二维码");
		}
	}
	
	/**
	 * Signs in using the id of the user who is logged in on this device.
	 */
	public String Erweima(String meetingid,String time){
		return Erweima(meetingid, time, appState.getUserId_2());
	}
	/**
	 * Returns the server's "msg", or null if the response is empty or any step throws. On code 0
	 * the message is toasted here. On "SID非法" the session id is reset and the user is asked to
	 * retry. Callers toast the returned value again.
	 */
	private String Erweima(String meetingid,String time,Object userId){
		Log.d("TAG", "Erweima==data");
		String print = null;
		JsonUtil jsonUtil = appState.getJsonUtil();
		try{
			JSONObject cond= new JSONObject();
			cond.put("user_id", userId);
			cond.put("meeting_list_id", meetingid);
			cond.put("time", time);
			String json=jsonUtil.head("setMeetingQrcodeSign").
					cond(cond).requestApi();
			if(json!=""){
				JSONObject jsonObj = new JSONObject(json);
				int code = jsonObj.getInt("code");
				print = jsonObj.getString("msg");
				
				if(code==0){
					
					Toast.makeText(getBaseContext(), print, Toast.LENGTH_SHORT).show();
				}else if("SID非法".equals(print)){
					appState.getJsonUtil().resetSid();
					Toast.makeText(getBaseContext(), "请再操作一次", Toast.LENGTH_SHORT).show();
				}
			}
		}catch(Exception e){
			Log.e("TAG", "Erweima:"+e.getMessage());
		}
		return print;
	}
	public void ErweimaTime( ){
		Log.d("TAG", "Erweima==data");
		JsonUtil jsonUtil = appState.getJsonUtil();
		try{
			JSONObject cond= new JSONObject();
			String json=jsonUtil.head("get_serverTime").
					cond(cond).requestApi();
			if(json!=""){
				JSONObject jsonObj = new JSONObject(json);
				 		// The server time arrives as an integer under "results".
				 		resultstime = jsonObj.getInt("results");
			}
		}catch(Exception e){
			Log.e("TAG", "Erweima:"+e.getMessage());
		}
	}
	/**
	 * 生成二维码
	 * */
	public Bitmap CreateTwoDCode(String str) throws WriterException { 
	    //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败 
	    BitMatrix matrix = new MultiFormatWriter().encode(str,      
	            BarcodeFormat.QR_CODE, 300, 300); 
	    // The size comes from the encoder's matrix rather than being assumed to be 300×300.
	    int width = matrix.getWidth(); 
	    int height = matrix.getHeight(); 
	    //二维矩阵转为一维像素数组,也就是一直横着排了 
	    int[] pixels = new int[width * height]; 
	    for (int y = 0; y < height; y++) { 
	    	for (int x = 0; x < width; x++) { 
	    		if(matrix.get(x, y)){ 
	    			// Row-major index. With width 300, the point x=5, y=2 lands at 2*300+5 = 605.
	    			pixels[y * width + x] = 0xff000000; 
	    		} 
	    	} 
	    } 
	    Bitmap bitmap = Bitmap.createBitmap(width, height,  Bitmap.Config.ARGB_8888); 
	    bitmap.setPixels(pixels, 0, width, 0, 0, width, height); 
	    return bitmap; 
	}
	
	private class MyTask extends TimerTask {// 计时器
		@Override
		public void run() {
		Message message = new Message();// 实例化一个message对象
		message.what = 1;// 对message的一个整数变量(内置)赋值
		mHandler.sendMessage(message);//发送一个message给mHandler
		}
	}
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:
			// 307 is the result code the scanner returns with a decoded "contents" extra.
			if (resultCode == 307) {
				String schoolNo = data.getStringExtra("RESULT");
				String msg = data.getStringExtra("msg");
				String contents = data.getStringExtra("contents");
				String urlsid = appState.getSessionId();
				String sessionKey = appState.getSessionKey();
		    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");  
		    	String dataTime = dateFormat.format(new Date());  
				String timeParam = "&time=" + URLEncoder.encode(dataTime);
				JsonUtil jsonUtil = appState.getJsonUtil();
				jsonUtil.setWebAppUrlCommondSign(urlsid, dataTime);
				String keywordParam = "&keyword=" + URLEncoder.encode(schoolNo);
		        
				String splitt ="#";
		        
				// These are substring checks, not prefix checks. "MS1#…" matches MS. Content
				// containing both markers goes to the MY branch, because MY is tested first.
				boolean MY =    contents.contains("MY");
				boolean MS =    contents.contains("MS");
				String[] contenss = contents.split(splitt);
				String[] content = contents.split("#");
				if(MY){
					// Needs at least three parts. "MY#u7#1000" gives id_2 "u7" and time "1000",
					// which register that scanned user for this screen's meeting.
					if (contenss.length > 2) {
						id_2 =	contenss[1];
						time =  contenss[2];
						String messg =Erweima(this.meetingid,time,id_2);
						Toast.makeText(this, messg+"\n	"+contents, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "二维码无效  重新签到", Toast.LENGTH_SHORT).show();
					}
				}else if(MS){
					// From "MS1#12#…", the meeting id is "12". The time sent is this device's
					// resultstime, not the time embedded in the code, and the user is the one
					// logged in here.
					if (contenss.length > 1 && contenss[1].length() > 0) {
						String  meetingid =contenss[1];
						String		time = resultstime+"";
						String messg =Erweima(meetingid,time);
						Toast.makeText(this, messg+"\n	"+contents, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "二维码无效  重新签到", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(this, "二维码无效  重新签到", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		default:
			break;

		}

	}

}
