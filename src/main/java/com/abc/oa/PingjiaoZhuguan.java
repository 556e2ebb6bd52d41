/*
 * Loads one subjective evaluation result for the current user, year and term, and shows the
 * teacher, class and comment text in three fields. onCreate builds a JSON request from the session
 * values in the application state, posts it on a new thread, and hands the reply to the UI thread,
 * where it is parsed and shown. The screen closes when there is no session, when the reply is
 * empty, or when the outer catch is reached.
 */
package com.abc.oa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.utils.GetPostUtil;

import org.json.JSONArray;
import org.json.JSONObject;

public class PingjiaoZhuguan extends Activity {
	private TextView pjClass;
	private TextView pjName;
	private TextView pjText;
	private MobileOAApp appState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pingjiaolistitem);
		pjName = (TextView)findViewById(R.id.pingjiaoName);
		pjClass  = (TextView)findViewById(R.id.pingjiaoClass);
		pjText =  (TextView)findViewById(R.id.pingjiaotext);
		
		appState = ((MobileOAApp)getApplicationContext());
		// Without a session id no request is built, and finish followed by return stops onCreate
		// here.
		if(appState.getSessionId().length()==0){
			this.finish();
			return;
		}

		String param = "{\"cmd\":\"getData\",\"tableName\":\"get_stu_feedback\",\"tableTag\":\"fzsz_get_stu_feedback\",\"sid\":\""
						+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()
						+"\",\"cond\":{\"school_year\":\""+appState.getSchoolYear()+"\",\"school_term\":\""+String.valueOf(appState.getSchoolTerm())
						+"\",\"user_name\":\""+appState.getUserName()+"\",\"user_id\":\""+appState.getUserId_2()
						+"\"},\"data\":{},\"page\":{} }";

		// The JSON is sent as the value of a form field named request.
		final String source = "request="+param;
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the UI thread, and the views are touched only inside
				// runOnUiThread.
				final String json = GetPostUtil.sendPost(appState.getApiUrl(), source);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try{
		  
						  if(json.length()==0){
							Toast.makeText(getBaseContext(), "评教信息读取失败！", Toast.LENGTH_SHORT).show();
							finish();
							return;
						  }
						  try{
						     JSONObject jsonObj = new JSONObject(json);
						     // A code of 0 means success; when records is 0, the name and class
						     // fields are cleared and a placeholder message is shown.
						     if(jsonObj.getInt("code")==0 ){
						    	 if(jsonObj.getInt("records")==0){
						    		 pjName.setText("");
							    	 pjClass.setText("");
							    	 pjText.setText("无评教结果");
						    	 }else{
						    	   JSONObject jo = jsonObj.getJSONObject("results");
						    	   JSONArray dataAry = jo.getJSONArray("Data");
						    	   // Only the first row of results.Data is shown, with its columns
						    	   // used by index: 0 is the name, 2 goes in parentheses, 1 is the
						    	   // class and 3 is the text. Example: the row [T, C1, S, note]
						    	   // shows 教师姓名：T（S）, 评价班级：C1 and note.
						    	   JSONArray dataDataAry = (JSONArray)dataAry.opt(0);
		    	   
						    	   pjName.setText("教师姓名："+dataDataAry.optString(0).toString()+"（"+dataDataAry.optString(2).toString()+"）");
						    	   pjClass.setText("评价班级："+dataDataAry.optString(1).toString());
						    	   pjText.setText(dataDataAry.optString(3).toString());
						    	 }
		    	 
		    	
						     }else{
						    	 // For a non-zero code, only the message SID非法 is acted on: the
						    	 // stored sid is reset and the user is asked to repeat the action.
						    	 // Any other message leaves the fields as they were laid out.
						    	 String print = jsonObj.getString("msg");	    	
						    	 if("SID非法".equals(print)){
						    		 appState.getJsonUtil().resetSid();
						    		 Toast.makeText(PingjiaoZhuguan.this, "请再操作一次", Toast.LENGTH_SHORT).show();
						    	 }
						     }
						  }catch(Exception  ers){
							  Toast.makeText(PingjiaoZhuguan.this, "数据异常", Toast.LENGTH_SHORT).show();
							  ers.printStackTrace();
						  }
		  
					  } catch(Exception e) {
							Toast.makeText(getBaseContext(), "解析评教信息错误！请检查网络。", Toast.LENGTH_SHORT).show();
							finish();
					  }
					}
				});
			}
		}.start();
		
	}
	
}
