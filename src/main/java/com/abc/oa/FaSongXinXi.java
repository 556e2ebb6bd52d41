/*
 * Shows a compose screen for the recipient named in the launching intent and, when the confirm
 * button is pressed, posts the typed text to the server's sms_upload table as an appendData
 * request. Sending needs a session: getdataThread either uses the sid and key already held by the
 * shared MobileOAApp, or first posts a login request, stores the returned sid and key through
 * resolveApiRespose, and then sends. Each server reply arrives through a Handler on the UI thread,
 * where resolveJson checks the result code, marks new data on the application state and closes the
 * screen.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class FaSongXinXi extends Activity implements  View.OnClickListener {
	static Context ctx=null;
    /**
     * Recipient id and name are copied from the SelectStuID and SelectStuName extras;
     * getStringExtra gives null for a missing extra, so either field can be null.
     */
    private String selectstuid ;
    private String selectstuname ;
    private TextView tv_msg=null;
    Button     btn_calcel = null;
    Button     btn_ok = null;
    EditText msg;
    /**
     * Shared application object that supplies the session id, key and API URL and receives the
     * update flags this screen sets.
     */
    MobileOAApp appState;
	/** Called when the activity is first created. */
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasongxinxi);
        appState=(MobileOAApp)this.getApplicationContext();
        tv_msg=(TextView)findViewById(R.id.TextView);

    
        btn_calcel=(Button)findViewById(R.id.cancel);
        btn_ok=(Button)findViewById(R.id.ok);
        msg=(EditText)findViewById(R.id.dhrxmET);

        btn_calcel.setOnClickListener(this);
        btn_ok.setOnClickListener(this);

        Intent it =this.getIntent();
        if(it!=null){
            selectstuname = it.getStringExtra("SelectStuName");
            selectstuid   = it.getStringExtra("SelectStuID");
        }else{
            selectstuname = "";
            selectstuid   = "";
        }
        tv_msg.setText(selectstuname);
        // Clears the application's update status when the screen opens; resolveJson later calls
        // setNewData(true) once a reply has been handled.
        appState.cleanUpdateStatus();
              
    }    

    /**
     * These lifecycle overrides only log under the DeYuChangGui label and delegate to Activity, so
     * they add no behaviour of their own.
     */
    protected void onStart(){
        Log.i("TAG", "DeYuChangGui:onStart...");
        super.onStart();
    	
    }
    protected void onResume(){
        Log.i("TAG", "DeYuChangGui:onResume...");
        super.onResume();
    }
    protected void onPause(){
        Log.i("TAG", "DeYuChangGui:onPause...");
        super.onPause();  	
    }
    protected void onStop(){
        Log.i("TAG", "DeYuChangGui:onStop...");
        super.onStop();    	
    }
    protected void onDestroy(){
        Log.i("TAG", "DeYuChangGui:onDestroy...");
        super.onDestroy();    	
    }
    protected void onRestart(){
        Log.i("TAG", "DeYuChangGui:onRestart...");
        super.onRestart();    	
    }

    protected void onSaveInstanceState(Bundle outState){
        Log.i("TAG", "DeYuChangGui:onSaveInstanceState...");
        super.onSaveInstanceState(outState);
    }
    protected void onRestoreInstanceState(Bundle savedInstanceState){
        Log.i("TAG", "DeYuChangGui:onRestoreInstanceState...");
        super.onRestoreInstanceState(savedInstanceState);    	    	
    }

    protected void onNewIntent(Intent intent) {
        Log.i("TAG", "DeYuChangGui:onNewIntent...");
        super.onNewIntent(intent);    	    	
    }
    
    
    @Override
	public void onClick(View v) {
	 	// The check compares identity with the cancel button, so every other view routed to this
	 	// listener starts a send, not just the OK button.
	 	if(v==btn_calcel){
	 		finish();
	 	}else{
	 		getdataThread();
	 	}
 	
	}	 
    private void updateData(){
        
        Log.i("TAG","@@@@@@@@@@@@@@@@@@@@@@@@1");
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                	Exception e=(Exception) msg.obj;
                	showMsg("查询失败，错误信息:"+e.getMessage());
                	break;
                case 2:
                	String rez=(String)msg.obj;
                	resolveJson(rez);
                    break; 
                }
            }
        };  
        
        Log.i("TAG","@@@@@@@@@@@@@@@@@@@@@@@@2");
        String requestStr="{\"cmd\":\"appendData\",\"tableName\":\"m_upload_sms_data_m\",\"tableTag\":\"fzsz_upload_sms_data_m\",\"sid\":\""+ appState.getSessionId() +"\",\"key\":\""+ appState.getSessionKey()+"\",\"cond\":{\"send_id\":\"657\",\"msg\":"+JSONObject.quote(this.msg.getText().toString())+",\"recv_id\":\""+ selectstuid +"\",\"recv_name\":\""+ this.selectstuname +"\"},\"data\":{},\"page\":{} }";
        String postData="request="+requestStr;
        new HttpConnection(handler).post(appState.getApiUrl(),postData);
    }
    
    /**
     * Builds the appendData request for the sms_upload table and posts it as a form field named
     * request; the reply returns through the handler below.
     */
    private void updateSMS(){
        
        Log.i("TAG","@@@@@@@@@@@@@@@@@@@@@@@@1");
        // The handler is created on the UI thread inside a click, so handleMessage also runs there
        // and may touch views. It expects what 1 with an Exception or what 2 with the response
        // text and ignores any other code.
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                	Exception e=(Exception) msg.obj;
                	showMsg("查询失败，错误信息:"+e.getMessage());
                	break;
                case 2:
                	String rez=(String)msg.obj;
                	resolveJson(rez);
                    break; 
                }
            }
        };  
        
        Log.i("TAG","@@@@@@@@@@@@@@@@@@@@@@@@2");
        // JSONObject.quote escapes the typed text and wraps it in quotes, so input such as He said
        // "hi" becomes "He said \"hi\"" and the request stays valid JSON.
        String requestStr="{\"cmd\":\"appendData\",\"tableName\":\"sms_upload\",\"tableTag\":\"fzsz_sms_upload\",\"sid\":\""+ appState.getSessionId() +"\",\"key\":\""+ appState.getSessionKey()+"\",\"cond\":{\"recv_num\":\"00000000000\",\"content\":"+JSONObject.quote(this.msg.getText().toString())+"},\"data\":{},\"page\":{} }";
        String postData="request="+requestStr;
        new HttpConnection(handler).post(appState.getApiUrl(),postData);
    }
      
    /**
     * A non-empty session id means a login has already stored the sid and key, so updateSMS runs
     * at once. An empty id posts api_login_inside instead, and updateSMS runs only when that reply
     * arrives.
     */
    private void getdataThread(){
        
       	if(appState.getSessionId().length()!=0){
    		updateSMS();
    	}else{
    	    // no session yet: log in to the platform first, then send
    	    Handler handler = new Handler() {
    	        public void handleMessage(Message msg) {
    	            switch (msg.what) {
    	            case 1:
    	                Exception e=(Exception) msg.obj;
    	                showMsg("登录公共平台失败，错误信息:"+e.getMessage());
    	                break;
    	            case 2:
    	                String rez=(String)msg.obj;
    	                // resolveApiRespose must run first so the new sid and key are already in
    	                // appState when updateSMS builds its request string.
    	                resolveApiRespose(rez);
    	                updateSMS();
    	                break;
    	            }
    	        }
    	    }; 
    	    String loginPara="request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
   			new HttpConnection(handler).post(appState.getApiUrl(),loginPara); 
         }  
            
    }   
    /**
     * Parses a login reply after trimming surrounding whitespace. Code 0 carries sid and key,
     * which are stored on appState. Any other code appends its msg to tv_msg, or resets the sid
     * and asks the user to retry when msg is SID非法. Text that cannot be parsed is shown in a
     * dialog together with the raw reply.
     */
    private void resolveApiRespose(String s){
        try {
            JSONObject obj = new JSONObject(s.trim());
            int code=obj.getInt("code");
            if(code!=0){
                String msg=obj.getString("msg");
                if( "SID非法".equals(msg) ){
                    //需要重新取一遍sessionID
                    appState.getJsonUtil().resetSid();
                    tv_msg.setText("请再操作一次\n");
                }else
                tv_msg.setText(tv_msg.getText().toString()+obj.getString("msg")+"\n");
            }else{
                appState.setSessionId(obj.getString("sid"));
                appState.setSessionKey(obj.getString("key"));
            }
        }catch (JSONException e){
            showMsg("登录公共平台，解析Json串出错："+e.getMessage()+";"+s);
        }  
        
    }     
    /**
     * A non-zero code with msg SID非法 resets the sid through JsonUtil, and other non-zero codes
     * produce no message. Only an exception, such as text that cannot be parsed, reaches
     * JsonUtil.showErrorMsg.
     */
    private void resolveJson(String s){
        try{
        	JSONObject obj = new JSONObject(s);
        	int code=obj.getInt("code");
        	if(code!=0){
        		String msg=obj.getString("msg");
        		if( "SID非法".equals(msg) ){
        			//需要重新取一遍sessionID
        			appState.getJsonUtil().resetSid();
        		}
        	}
        }catch(Exception e){
            JsonUtil.showErrorMsg(this, e.getMessage());
        }
		// These lines run after the try in every case, including a failed parse, so the screen
		// closes once any reply has been handled.
		appState.setNewData(true);
		this.finish();
    }
    
    public void ShowDialog(String msg) {
	      new AlertDialog.Builder(ctx).setTitle("提示").setMessage(msg)
	        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
	       public void onClick(DialogInterface dialog, int which) {    }
	        }).show();
	  }
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	return super.onKeyDown(keyCode, event); 
    }    
    /**
     * The dialog is built on this activity; the Ok button has a null listener, so pressing it only
     * dismisses the dialog.
     */
    private void showMsg(String msg){
    	new AlertDialog.Builder(this)
    		.setMessage(msg)
    		.setPositiveButton("Ok", null)
    		.show();    	
    }
    
    /**
     * Android calls this only for configuration changes the activity is declared to handle, and
     * otherwise recreates the activity. Here the method just logs the orientation.
     */
    public void onConfigurationChanged(Configuration newConfig) {
    	super.onConfigurationChanged(newConfig);
    	if (this.getResources().getConfiguration().orientation
    	  == Configuration.ORIENTATION_LANDSCAPE){
    		Log.i("TAG","横屏");
    		
    	}
    	   
    	else if ( this.getResources().getConfiguration().orientation
    	  == Configuration.ORIENTATION_PORTRAIT){   
    		Log.i("TAG","竖屏");  
    	}	   
    }
    
}
