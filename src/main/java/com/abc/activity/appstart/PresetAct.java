/*
 * Shows a request form for one module: the module's name, id and description come from the intent,
 * while the school, teacher name and phone are filled in from the application object. Tapping the
 * submit view checks that the demand and phone fields are filled, then builds a JSON object and
 * sends it as a "reservation_module" request on a background thread. The reply is handled on the
 * UI thread, and the screen closes when the server returns code "0".
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONObject;

public class PresetAct extends Activity {
	MobileOAApp mapplication ;
	TextView mouble_name;
	TextView mouble_text;
	/**
	 * Holds the module's display name from the "context" extra, not an Android Context; it is
	 * shown in mouble_name and sent as module_name.
	 */
	String context;
	EditText   phone;

	String  describe;
	String  moduleId;
	EditText  xuqiu  ;
	TextView  tijiaos  ;
	TextView  school  ;
	TextView  teacher_name  ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_prese); 
		context = getIntent().getStringExtra("context");
		describe = getIntent().getStringExtra("describe");
		// The "id" extra is kept only to be sent as module_id.
		moduleId= getIntent().getStringExtra("id");
		mapplication = (MobileOAApp) getApplicationContext();
		findView();
	}
	 Button back ;
	private void findView() {//用户填写自己的个人信息
		mouble_name  = (TextView) findViewById(R.id.mouble_name);
		mouble_name.setText(context); 
		 
		mouble_text	 = (TextView) findViewById(R.id.mouble_text);
		if(describe.equals("")){
			 mouble_text.setText("此功能暂无介绍");
		}else{
			// Each "&" in the description becomes a line break, so "a&b" shows as two lines, "a"
			// and "b".
			String strs = describe.replaceAll("&", "\n");
			mouble_text.setText(strs);
		}
		 school = (TextView) findViewById(R.id.school);
		school.setText(mapplication.getSchool_name());
		
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		
		teacher_name.setText(mapplication.getRealName()); 
		
		
		xuqiu = (EditText) findViewById(R.id.xuqiu);   
		phone= (EditText) findViewById(R.id.phone);  
		
		// This is only a default: the submitted number is read from the field at tap time, so any
		// edit by the user is what gets sent.
		phone.setText(mapplication.getUserPhone()); 
		//将电话设置为默认
		
		back  = (Button)findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		tijiaos  = (TextView)findViewById(R.id.tijiaoa);
		tijiaos.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The demand is checked first, so when both fields are empty only the demand
				// prompt shows; nothing is sent until both are non-empty.
				if(TextUtils.isEmpty(xuqiu.getText())){    //判断输入的需求是否为空
					Toast.makeText(PresetAct.this, "请填写你所要提交的需求", Toast.LENGTH_SHORT).show();
				}
				else if(TextUtils.isEmpty(phone.getText())){	//判断电话是否为空
					Toast.makeText(PresetAct.this, "请填写你的手机号码", Toast.LENGTH_SHORT).show();	
				
				}else{
					try {
						final JsonUtil jsonUtil = JsonUtil.getInstance(PresetAct.this);
						// Only demand and telephone come from the form; the other five values come
						// from the application object and the intent extras.
						final JSONObject cond = new JSONObject();
						cond.put("demand", xuqiu.getText().toString());
						cond.put("school_id",  mapplication.getSchool_id());
						cond.put("teacher_id", mapplication.getUser_id());
						cond.put("telephone", phone.getText().toString());
						cond.put("module_name",  context);
						cond.put("module_id", moduleId);
						cond.put("school_name",  mapplication.getSchool_name());
										
								// requestApi returns the response body, so this call blocks until
								// the request finishes: it runs on a thread of its own (one request at
								// a time through the shared JsonUtil) and the reply is read on the UI thread.
						new Thread() {
							@Override
							public void run() {
								try {
									final String json;
									// The lock covers the head, cond and requestApi calls as one
									// unit against any other code that locks the same object.
									synchronized (jsonUtil) {
										json = jsonUtil.head("reservation_module").cond(cond).requestApi();
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											try {
												JSONObject jsons = new JSONObject(json);
												// On code "0" the screen shows a toast and closes;
												// any other code shows the server's "msg" and leaves
												// the form open to try again; a reply with no "code"
												// key throws and is only logged.
												if (jsons.getString("code").equals("0")) {
													Toast.makeText(PresetAct.this, "提交成功", Toast.LENGTH_SHORT).show();
													finish();
												} else {
													String msg = jsons.getString("msg");
													Toast.makeText(PresetAct.this, msg, Toast.LENGTH_SHORT).show();
												}
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									});
								} catch (Exception e) {
									// A failed request is only logged, with no toast, so the form
									// stays as it was.
									e.printStackTrace();
								}
							}
						}.start();
				}catch (Exception e) {
					e.printStackTrace();
				}
				}
			}
		});
		
	}

}
