/*
 * Compose screen for the recipient given in the launching intent. The OK button first tries to
 * send the typed text as two device SMS messages, then records it on the server with an appendData
 * request to the m_upload_sms_data_m table. Before that request, getdataThread reuses the sid and
 * key held by the shared MobileOAApp, or logs in first and stores them through resolveApiRespose.
 * The cancel path and the server reply path both end the same way: they set a result intent aimed
 * at XiaoNeiHuDong, mark new data on appState and finish. The server path also shows a dialog with
 * the outcome.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Variant that sends the message as device SMS and to the picked teachers through the server, then returns
 * RESULT_OK to the calling activity.
 */
public class FaSongXinXi_Tch extends Activity implements  View.OnClickListener {
	static Context ctx=null;
    /**
     * Filled from the SelectStuID and SelectStuName extras; either one is null if its extra is
     * absent, and both are passed unchanged into the server request.
     */
    private String selectstuid ;
    private String selectstuname ;
    private TextView tv_msg=null;
    Button     btn_calcel = null;
    Button     btn_ok = null;
    EditText msg;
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
        appState.cleanUpdateStatus();
              
    }    

    /**
     * Each lifecycle override logs under the DeYuChangGui label and then defers to Activity,
     * adding nothing else.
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
	 	// Cancel also reports RESULT_OK, with an empty bundle, and sets the new-data flag. The
	 	// caller therefore cannot tell cancel from send by the result code alone.
	 	if(v==btn_calcel){
	 		Intent intent = new Intent(FaSongXinXi_Tch.this,XiaoNeiHuDong.class);
       	    Bundle bundle = new Bundle();
  		    intent.putExtras(bundle);
  			this.setResult(RESULT_OK, intent); //用于返回数据给调用它的Activity 
	 		this.appState.setNewData(true);
	 		finish();
	 	}else{
	 		 try {  
	 	        //得到一个SmsManager对象
	 	        SmsManager smsManager = SmsManager.getDefault();   
	 	       // A single broadcast PendingIntent, with request code 0 and an empty Intent, serves
	 	       // as the sent callback for both messages. FLAG_IMMUTABLE marks it as unchangeable
	 	       // by the receiver.
	 	       PendingIntent mPI = PendingIntent.getBroadcast(this, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE); 
	 	        
	 	        // Both messages carry the same text with a different prefix. They share one
	 	        // sent-status intent and have no delivery intent. Any exception is swallowed, and
	 	        // the message still goes to the server, whose reply returns RESULT_OK.
	 	        smsManager.sendTextMessage("00000000001", null, "1@示例学校：" + msg.getText().toString(), mPI, null);
	 	        smsManager.sendTextMessage("00000000002", null, "2@示例学校：" + msg.getText().toString(), mPI, null);  
	 	      }catch (Exception e) {
	 	        
	 	       }  
	 		// The 0 and the recipient id appear only in log lines inside getdataThread, because
	 		// updateData reads selectstuid directly from the field.
	 		getdataThread(0, selectstuid);
	 	}
 	
	}	 
    /**
     * Posts appendData to m_upload_sms_data_m with send_id 657, the quoted text, and the recipient
     * id and name. The reply goes to resolveJson, or a connection Exception is shown in a dialog.
     */
    private void updateData(){
        
        Log.i("TAG","@@@@@@@@@@@@@@@@@@@@@@@@1");
        // This handler is bound to the UI thread's looper because it is created inside a click.
        // Message what 1 carries an Exception and what 2 carries the response string; other codes
        // are ignored.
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
        // JSONObject.quote turns a line break typed by the user into \n inside a quoted string, so
        // multi-line messages still parse as JSON on the server.
        String requestStr="{\"cmd\":\"appendData\",\"tableName\":\"m_upload_sms_data_m\",\"tableTag\":\"fzsz_upload_sms_data_m\",\"sid\":\""+ appState.getSessionId() +"\",\"key\":\""+ appState.getSessionKey()+"\",\"cond\":{\"send_id\":\"657\",\"msg\":"+JSONObject.quote(this.msg.getText().toString())+",\"recv_id\":\""+ selectstuid +"\",\"recv_name\":\""+ this.selectstuname +"\"},\"data\":{},\"page\":{} }";
        String postData="request="+requestStr;
        new HttpConnection(handler).post(appState.getApiUrl(),postData);
    }
      
    /**
     * funcID and argv1 are final so the anonymous handler can read them, and they are used only
     * for logging. A stored session id sends at once. An empty one posts the login first and calls
     * updateData only from the login reply, after resolveApiRespose has stored the sid and key.
     */
    private void getdataThread(final int funcID,final String argv1){
        Log.i("TAG","into getdataThread:"+funcID+":"+argv1);
       	if(appState.getSessionId().length()!=0){
            Log.i("TAG","case:"+funcID+":"+argv1);
            updateData();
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
    	                resolveApiRespose(rez);
    	                Log.i("TAG","case:"+funcID+":"+argv1);
    	                updateData();
    	                break;
    	            }
    	        }
    	    }; 
    	    String loginPara="request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
   			new HttpConnection(handler).post(appState.getApiUrl(),loginPara); 
         }  
            
    }   
    /**
     * A login reply with code 0 supplies the sid and key kept on appState for later requests. A
     * non-zero code writes its msg to tv_msg, or resets the sid and shows a retry prompt when msg
     * is SID非法. A JSONException shows a dialog with both the error and the raw reply.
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
     * Shows the send outcome in a dialog. Code 0 shows 发送成功. SID非法 shows a retry prompt after the
     * sid is reset. Any other non-zero code shows the server's msg, and a parse failure shows the
     * exception text.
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
        			showMsg("请再操作一次");
        		}else showMsg(obj.getString("msg"));
        	}else{
        		showMsg("发送成功");
        	}
        }catch(Exception e){
            showMsg(e.getMessage());
        }
        // These lines run after every outcome, including a parse failure, so a handled reply
        // always returns RESULT_OK and raises the new-data flag.
        Intent intent = new Intent(FaSongXinXi_Tch.this,XiaoNeiHuDong.class);
   	    Bundle bundle = new Bundle();
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent); //用于返回数据给调用它的Activity 		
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
     * The dialog is attached to this activity, and its Ok button, having a null listener, simply
     * dismisses it.
     */
    private void showMsg(String msg){
    	new AlertDialog.Builder(this)
    		.setMessage(msg)
    		.setPositiveButton("Ok", null)
    		.show();    	
    }
    
    /**
     * Reached only for configuration changes this activity is declared to handle; it records the
     * new orientation in the log and nothing else.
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
