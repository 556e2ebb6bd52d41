/*
 * Shows a read-only preview of one student's notice, taken from the StudentExp passed under the
 * "stu" extra, and closes on either the back button or the requse view.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

public class PreviewAct extends Activity{
	MobileOAApp mApplication;
	StudentExp stu;
	Button backs_back;//返回
	TextView requse,liuyan;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_p);
		mApplication=(MobileOAApp) getApplicationContext();
		// The launching intent must carry a StudentExp under "stu"; ReleaseAdapter's preview tap
		// supplies the row's object, so a notice that already has a teacher comment appended shows
		// it here.
		stu=(StudentExp) getIntent().getSerializableExtra("stu");
		requse=(TextView) findViewById(R.id.requse);
		liuyan=(TextView) findViewById(R.id.liuyan);
		liuyan.setText(stu.getNotice());
		backs_back=(Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(new View.OnClickListener(){//返回
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// requse offers no action besides closing, so it behaves the same as the back button.
		requse.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	
	

}
