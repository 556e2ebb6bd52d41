/*
 * Edits and submits a teacher's comment on one student's score. onCreate takes a StudentExp from
 * the "stu" extra, shows the class, student, course and score, and prefills the comment box. The
 * submit view sends a teacher_Leaving_comment request; when the response code is "0" the activity
 * closes, otherwise it shows the server's message. The back button, the back key and a successful
 * submit all close with result code 0 and the current text under "comment", so the caller gets the
 * text whether or not it was submitted.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONObject;

public class LeaveMsgAct extends Activity {
	EditText liuyan;
	TextView class_name, name, course_name, score, requse;
	Button backs_back;
	MobileOAApp mApplication;
	StudentExp stu ; 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_leave_msg);
		
		mApplication = (MobileOAApp) getApplicationContext();

		// The "stu" extra must be a StudentExp; it is used at once to fill every field below.
		stu=(StudentExp) getIntent().getSerializableExtra("stu");

		liuyan = (EditText) findViewById(R.id.liuyan);
		liuyan.setText(stu.getComment());

		class_name = (TextView) findViewById(R.id.class_name);
		class_name.setText(stu.getClass_name());

		name = (TextView) findViewById(R.id.name);
		name.setText(stu.getStudent_name());

		course_name = (TextView) findViewById(R.id.course_name);
		course_name.setText(stu.getCourse_name());

		score = (TextView) findViewById(R.id.score);
		score.setText(stu.getScore());

		// This text view acts as the submit control.
		requse = (TextView) findViewById(R.id.requse);
		requse.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The request runs on its own thread; what it shows or closes goes back to the
				// main thread.
				new Thread() {
					@Override
					public void run() {
						try {
							JsonUtil jsonUtil = JsonUtil
									.getInstance(LeaveMsgAct.this);
							JSONObject hashmap = new JSONObject();
							hashmap.put("stu_exam_id", stu.getStu_exam_id());
							hashmap.put("grade_student_id", stu.getGrade_student_id());
							hashmap.put("course_id", stu.getCourse_id());
							// The comment text is read on the worker thread at the moment of
							// sending.
							hashmap.put("comment", liuyan.getText().toString());
							hashmap.put("oper_user_id", mApplication.getUserId_2());

							String jsons = jsonUtil.head("teacher_Leaving_comment")
									.cond(hashmap).requestApi();

							JSONObject json = new JSONObject(jsons);
							// The code is compared as the string "0", so the response's code field
							// must read back as that text.
							if (json.getString("code").equals("0")) {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// On success the result matches the back button's: code 0
										// with the comment text. The ReleaseAct component is
										// carried in the intent, not started.
										Intent intent = new Intent(LeaveMsgAct.this,
												ReleaseAct.class);
										intent.putExtra("comment", liuyan.getText().toString());
										setResult(0, intent);
										finish();
									}
								});
							} else {
								// The message is read on the worker thread and made final so the
								// UI runnable can show it.
								final String msg = json.getString("msg");
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(LeaveMsgAct.this, msg, Toast.LENGTH_SHORT).show();
									}
								});
							}
						} catch (Exception e) {
							// A failed request or parse shows a retry message, and the screen stays open.
							e.printStackTrace();
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(LeaveMsgAct.this, "提交失败,请重试", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
				}.start();
			}
		});

		backs_back = (Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LeaveMsgAct.this, ReleaseAct.class);
				intent.putExtra("comment", liuyan.getText().toString());
				setResult(0, intent);
				finish();
			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key returns the current text as the result, and the event is still passed to
		// the superclass afterwards.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, ReleaseAct.class);
			intent.putExtra("comment", liuyan.getText().toString());
			setResult(0, intent);
			finish();
		}

		return super.onKeyDown(keyCode, event);
	}

}
