/*
 * Feedback form: the back button returns to Setting, and submit reads the title and content
 * fields, then posts them with the user id and a fixed "teacher" type through the application's
 * JsonUtil on a new thread. The reply code picks the toast: 0 thanks the user, while any other
 * result asks for a resubmit.
 */
package com.abc.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONObject;

public class FeedBackActivity extends Activity {
    TextView title_activity;
    Button back_activity;
    Button btn_feedbacksubmit;
    EditText et_feedbacktitle;
    EditText et_feedbackcontent;
    MobileOAApp appState;
    @Override
    public void onCreate(Bundle savedInstanceState){
    	requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_activity);
        appState = (MobileOAApp)this.getApplicationContext();
        title_activity = (TextView)findViewById(R.id.title);
        title_activity.setText("用户反馈");
        //注册后退
        back_activity = (Button)findViewById(R.id.back);
        // Back starts Setting and then finishes this form.
        back_activity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(FeedBackActivity.this,Setting.class);
				startActivity(intent);
				FeedBackActivity.this.finish();
			}
		});
        et_feedbacktitle = (EditText)findViewById(R.id.et_feedbacktitle);
        et_feedbackcontent = (EditText)findViewById(R.id.et_feedbackcontent);
        btn_feedbacksubmit = (Button)findViewById(R.id.btn_feedbacksubmit);
        btn_feedbacksubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both values are final so the anonymous Thread below can read them.
				final String content_title;
		    	final String content;
				if(et_feedbacktitle.getText().toString() == null){
					content_title = "";
				}else{
					content_title = et_feedbacktitle.getText().toString();
				}
				
				if(et_feedbackcontent.getText().toString() == null || et_feedbackcontent.getText().toString() == ""){
					content = "";
				}else{
					content = et_feedbackcontent.getText().toString();
				}
		    	//提交问题反馈: the request runs on its own thread, and postQuestion_report shows the reply on the main thread
		    	new Thread() {
		    		@Override
		    		public void run() {
		    			postQuestion_report(content_title,content);
		    		}
		    	}.start();
			}
		});
    }
    //问题反馈接口
	private void postQuestion_report(String content_title,String content) {
		//content_title:反馈标题,content:反馈内容,user_id:用户id
		JsonUtil jsonUtil;
		try {
			// The request is built on the JsonUtil that appState returns.
			jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("content_title", content_title);
			cond.put("content", content);
			cond.put("user_id", appState.getUserId_2());
			cond.put("type", "teacher");

			// The chain names the "question_report" call, attaches cond as its conditions and runs
			// the request, giving the reply string that resolveJson then parses.
			String json = jsonUtil.head("question_report").cond(cond).requestApi();
			jsonUtil.resolveJson(json);
			// The code is read here on the worker thread and captured as a final boolean, because
			// the toast has to be shown from the UI thread.
			final boolean ok = jsonUtil.getCode() == 0;
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (ok) {
						Toast.makeText(FeedBackActivity.this, "问题反馈成功，谢谢反馈", 3000).show();
					}else{
						Toast.makeText(FeedBackActivity.this, "问题反馈不成功，请重新提交", 3000).show();
					}
				}
			});

		} catch (Exception e) {
			// A failed request, and resolveJson on any code but 0, throw: the resubmit message shows from here.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(FeedBackActivity.this, "问题反馈不成功，请重新提交", 3000).show();
				}
			});
		}
	
	}
}
