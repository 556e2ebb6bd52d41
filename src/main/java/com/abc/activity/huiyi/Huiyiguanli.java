/*
 * Shows a meeting-management menu and handles QR check-in for one meeting. While creating the
 * activity it calls the API synchronously for the meeting module URL and for a user-function
 * count. A count of 0 gives a menu of attendees, sign-in QR code and scan-to-sign; any other count
 * shows only attendees. Menu clicks open WebviewActivity, MybQR_Code, or CaptureActivity for
 * result 306. A scan result split on '#' is sent through Erweima to record the sign-in.
 * getUserFunction0 and resolveJson build and read a signed POST request of their own.
 */
package com.abc.activity.huiyi;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.global.CMDConstant;
import com.abc.activity.huiyi.adapter.BanKaoDA;
import com.abc.activity.huiyi.bean.TextMessage;
import com.abc.code.CaptureActivity;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;
import com.abc.wrapper.BASE64Encoder;
import com.abc.wrapper.HMACSHA1;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Huiyiguanli extends BaseActivity{		
		private ListView listview;
		private TextView title;
		private Button back;
		private List<TextMessage> listdata;
		private BanKaoDA banKaoDAadpter;
		private MobileOAApp appState;
		private String meetID;
		private String module_url;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.listview);
			appState = ((MobileOAApp)getApplicationContext());
			appState.addActivity(this);
			meetID = getIntent().getStringExtra("MeetID");
			// Fills module_url as a side effect as well; the attendees entry stays inert while
			// this is null.
			module_url = getWebUrlData("MEETING");
			// The returned record_count picks which menu rows are built below.
			int ret = CheckFunTion(18000126);
			
			title = (TextView) findViewById(R.id.title);
			title.setText("会议管理");
			back = (Button) findViewById(R.id.back);
			back.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) { 
					finish(); 
				} 
			});

			listdata = new ArrayList<TextMessage>();
			// Each branch ends with an empty-text row, which matches none of the labels in the
			// click handler.
			if(ret==0){
				listdata.clear();
				listdata.add(new TextMessage("参会人员"));
				listdata.add(new TextMessage("签到二维码"));
				listdata.add(new TextMessage("扫码签到"));
				listdata.add(new TextMessage(""));
			}
			else{
				listdata.clear();
				listdata.add(new TextMessage("参会人员"));
				listdata.add(new TextMessage(""));
			}
	
			banKaoDAadpter = new BanKaoDA(this,listdata);
			
			listview = (ListView) findViewById(R.id.listView);
			listview.setAdapter(banKaoDAadpter);
				listview.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View itemView,
						int position, long id) {
					
					// Rows are matched by their label text, not by position, so both menu layouts
					// share one handler.
					if("参会人员".equals(listdata.get(position).getText().toString())){
						if(module_url!=null){
						startActivity(new Intent(Huiyiguanli.this,WebviewActivity.class).putExtra("name", "参会人员").putExtra("url", module_url).putExtra("meetID", meetID));
						}
					}
					if("签到二维码".equals(listdata.get(position).getText().toString())){
						startActivity(new Intent(Huiyiguanli.this,MybQR_Code.class).putExtra("name", "签到二维码").putExtra("meetID", meetID));
					}
					if("扫码签到".equals(listdata.get(position).getText().toString())){  
						startActivityForResult(new Intent(Huiyiguanli.this,CaptureActivity.class).putExtra("name", "扫码签到").putExtra("meetID", meetID),306); 
					}
				}
			});
		}
		
		/**
		 * Returns results.record_count from the get_user_function response, whatever the code is.
		 * It returns 0 when there is no response or when parsing throws, including a response that
		 * has no results object. On a nonzero code with msg SID非法, it resets the sid and asks the
		 * user to retry.
		 */
		private int CheckFunTion(int functionId) {
			int results = 0;
			try {
				JSONObject cond = new JSONObject();
				cond.put("user_id",appState.getUserName());
				cond.put("function_id",String.valueOf(functionId));
				JsonUtil jsonUtil = appState.getJsonUtil();
				String json = jsonUtil.head("getData", "get_user_function", "m").cond(cond).page().requestApi();				
				if(json != ""){
					JSONObject jsonObj = new JSONObject(json);
					int code = jsonObj.getInt("code");
					results = jsonObj.getJSONObject("results").getInt("record_count");
					if(code==0){
						if(jsonObj.getInt("records")!=0) jsonObj.getInt("records");
						else;
					}
					else{
						String print = jsonObj.getString("msg");
						if("SID非法".equals(print)){
							jsonUtil.resetSid();
							Toast.makeText(getBaseContext(), "请再操作一次", Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (Exception e) {
				Log.e("TAG","CheckFunction:"+e.getMessage());
			}
			return results;
		}
		/**
		 * Asks get_appModule for rows of the given client type and copies each row into a
		 * WebUrlBean. module_url ends up as the last row's URL; for example, with two rows the
		 * second wins. On failure it returns whatever module_url already held.
		 */
		public String getWebUrlData(String tstype){
			JsonUtil jsonUtil = appState.getJsonUtil();
			try {
				JSONObject cond = new JSONObject();
				cond.put("client",tstype);
				String json = jsonUtil.head("get_appModule").cond(cond).requestApi();
				jsonUtil.resolveJson(json); 
				while(jsonUtil.moveToNext()){
					WebUrlBean s = new WebUrlBean();
					s.setModule_name(jsonUtil.getString(jsonUtil.getColumnIndex("module_name")));
					s.setModule_type(jsonUtil.getString(jsonUtil.getColumnIndex("module_type")));
					s.setModule_place(jsonUtil.getString(jsonUtil.getColumnIndex("module_place")));
					s.setModule_logo(jsonUtil.getString(jsonUtil.getColumnIndex("module_logo")));
					s.setModule_url(jsonUtil.getString(jsonUtil.getColumnIndex("module_url")));
					s.setModule_object(jsonUtil.getString(jsonUtil.getColumnIndex("module_object")));
					s.setText_closed(jsonUtil.getString(jsonUtil.getColumnIndex("text_closed")));
					s.setAuth_code(jsonUtil.getString(jsonUtil.getColumnIndex("auth_code")));
					module_url = s.getModule_url();
				}
			} catch (Exception e) {
				Log.e("TAG","getWebUrlData:"+e.getMessage());
			}
			return module_url;	
		}
		
		
		
		
		/**
		 * Builds the request JSON by string concatenation from the session id, key, user name and
		 * function id, then posts it with a time and a signature.
		 */
		private int getUserFunction0(int functionId,MobileOAApp appState) 
	    {	   							
	        Log.i("TAG","6");  
	        int ret = 0;
	        if( appState.getSessionId().length() == 0 ) 
	        {
	            ret = -1;
	        }
	        		
	        String requestJson =  
	        		"{\"cmd\":\"getData\",\"tableName\":\"m_get_user_function\",\"tableTag\":\"fzsz_get_user_function\",\"sid\":\""+
					appState.getSessionId()+ "\",\"key\":\"" + appState.getSessionKey() + "\",\"cond\":{\"user_id\":\""+appState.getUserName()+"\",\"function_id\":\"" +String.valueOf(functionId)+"\"}}";
	        
	        // The signature covers the URL-encoded "request=...&time=..." string with '+' turned
	        // into %20. It is an HMAC-SHA1 that is then Base64-encoded and URL-encoded before
	        // being appended as sign.
	        String data = "request=" + requestJson.toString();
	        SimpleDateFormat  s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");   
	        String time =  "&time=" + s.format(new Date());
	        byte[] b = HMACSHA1.getHmacSHA1(URLEncoder.encode(data+time).replace("+", "%20"),"YOUR_HMAC_KEY");
			String sign = URLEncoder.encode(new BASE64Encoder().encode(b));
			
			String str = data + time + "&sign=" + sign ;
			
			String apiUrl = CMDConstant.SERVER + "/api_abc/api-s1.php";		
			try {
				String json = GetPostUtil.sendPost(apiUrl, str);
				if(json != ""){
					
					ret = resolveJson(json);
				}
			} catch (Exception e) {			
				e.printStackTrace();
			}
			
		
			return ret;
			
		}	
	 
	    /**
	     * Returns 1 when code is 0 and records is positive, 0 when code is 0 and records is 0, and
	     * -1 on a nonzero code or a parse error. When code is 0 it also scrolls the list: to the
	     * end if record_count is 1, otherwise to the top.
	     */
	    private int resolveJson(String json){	    	 
	    	Log.i("TAG","8");
	    	
	    	int ret = 0 ;
	    	try{
				JSONObject jsonObj = new JSONObject(json);
				int code = jsonObj.getInt("code");
				if(code==0){
					
					int record_count = jsonObj.getJSONObject("results").getInt("record_count");					
					if(record_count==1)
					
						listview.setSelection(banKaoDAadpter.getCount());
					else
				
						listview.setSelection( 0 ); 
							
					if(jsonObj.getInt("records")==0);
					else {
						String msg = jsonObj.getString("msg");
						if("SID非法".equals(msg)){
							//用户在其他地方登陆或者session已经过期
							appState.getJsonUtil().resetSid();
							Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
						}
						int records =jsonObj.getInt("records");
						
						if(records > 0)
							ret =  1 ;
						
					
					}					
				}else{
					// A nonzero code resets the sid when msg is SID非法, and always yields -1.
					if(code != 0){
						String msg = jsonObj.getString("msg");
						if("SID非法".equals(msg)){
							//用户在其他地方登陆或者session已经过期
							appState.getJsonUtil().resetSid();
						}						
					}
					
					ret =  -1;
					
				}
			} catch (Exception ex) {				
				ret =  -1;
				JsonUtil.showErrorMsg(this, ex.getMessage());
			}
	    	return ret ;
	    }

		   
	    /**
	     * Set from the third '#'-separated part of a scan and passed to Erweima; as a field it
	     * keeps its value from one scan to the next.
	     */
	    private String time;
		private String[] parts;
		private boolean retval;
		private boolean retvala;
	    private String sign;
	    private String id_2;

	    @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 306:
				if(resultCode==307){
					String schoolNo= data.getStringExtra("RESULT") ;
					String contents = data.getStringExtra("contents") ;
					String urlsid = appState.getSessionId();
					String subkey = appState.getSessionKey();
					SimpleDateFormat    s1= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					String   dataTime = s1.format(new Date());
					String Stan_time = "&time=" + URLEncoder.encode(dataTime);
					JsonUtil jsonUtil = appState.getJsonUtil();
					// The shared JsonUtil is given the session id and the formatted time before
					// any request is made.
					jsonUtil.setWebAppUrlCommondSign(urlsid, dataTime);
					
					String s3 = "&keyword=" + URLEncoder.encode(schoolNo);
					/**
					 * 
					 * 判断内容是否包含“#"和“MS1"
					 * 
					 * */
					boolean retval= contents .contains("#");
					boolean retvala= contents .contains("MS1");
					/**
					 * 
					 *     拆分扫描结果，取出user_id和时间
					 * 
					 * */

					String[] parts = contents.split("#");
					
					// A scan is accepted only if it lacks "MS1" and has at least three '#' parts.
					// For example, "x#u1#t1" sends user id u1 and time t1.
					if (!retvala && parts.length > 2) {
						if (retval) {
							time=parts[2];
						}
						
						System.out.println(parts[1]);
						String   messg  = Erweima(meetID,time,parts[1]);
						Toast.makeText(this,
								messg + "\n\t" + contents,
								Toast.LENGTH_SHORT).show();
					}
					else {
						Toast.makeText(this, "二维码无效  重新签到", Toast.LENGTH_SHORT).show();
					}

					Log.i("info", schoolNo);
				}
				 break;

			}
		}
	    /**
		 * 二维码扫描接口
		 */
		public String Erweima(String meetingid,String time,String user_id){
			Log.d("TAG","Erweima==data");
			String print = null;
			JsonUtil jsonUtil = appState.getJsonUtil();
			try {
				JSONObject cond = new JSONObject();
				cond.put("user_id",user_id);
				cond.put("meeting_list_id",meetingid);
				cond.put("time",time);
				String json = jsonUtil.head("setMeetingQrcodeSign").cond(cond).requestApi();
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
			} catch (Exception e) {
				Log.e("TAG","Erweima:"+e.getMessage());
			}
			return print;
		}
}
