package com.abc.code;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 扫码界面的替身（没有摄像头）：扫到的内容由输入框给出，确定后以 resultCode 307 返回 "RESULT" 和 "contents"。
 * 标题取 extra "name"。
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
				finish();
			}
		});
	}
}
