/*
 * Takes the scan contents from a text box and hands them back to the caller. For meeting sign-in
 * it also posts the sign-in to the server before returning. The result is set to 307 first and is
 * replaced with code 1 only when the sign-in request returns without throwing.
 */
package com.abc.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import org.json.JSONObject;

/**
 * 扫码界面的替身（没有摄像头）：扫到的内容由输入框给出，确定后以 resultCode 307 返回 "RESULT" 和 "contents"。
 * 标题取 extra "name"。会议列表签到（name 为 "会议列表签到"）：扫到会议的签到码（MS1#会议ID#时间）即以本人签到，
 * 以 resultCode 1 返回服务器的答复 "result"（其中 msg 为提示）。
 */
public class CaptureActivity extends Activity {
	public static final int RESULT_SCAN = 307;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.capture);
		TextView title = (TextView) findViewById(R.id.capture_title);
		String name = getIntent().getStringExtra("name");
		title.setText(name == null ? "扫一扫" : name);
		final EditText text = (EditText) findViewById(R.id.capture_text);
		Button ok = (Button) findViewById(R.id.capture_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("RESULT", text.getText().toString());
				data.putExtra("contents", text.getText().toString());
				setResult(RESULT_SCAN, data);
				if ("会议列表签到".equals(getIntent().getStringExtra("name"))) {
					// The code is split on #: index 1 is the meeting id and index 2 the time, and
					// any missing part becomes an empty string, e.g. "MS1#12" sends id "12" and
					// time "".
					String[] parts = text.getText().toString().split("#");
					MobileOAApp app = (MobileOAApp) getApplicationContext();
					try {
						JSONObject cond = new JSONObject().put("user_id", app.getUserId_2())
								.put("meeting_list_id", parts.length > 1 ? parts[1] : "").put("time", parts.length > 2 ? parts[2] : "");
						setResult(1, data.putExtra("result", app.getJsonUtil().head("setMeetingQrcodeSign").cond(cond).requestApi()));
					} catch (Exception e) {
						Toast.makeText(CaptureActivity.this, "签到失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
						return;
					}
				}
				finish();
			}
		});
	}
}
