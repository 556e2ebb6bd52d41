/*
 * Shows one SMS text: the content of the ChengjiBean passed as "list" when the type extra is
 * missing or ends in "0", otherwise the plain "sms" extra. Both buttons close the screen.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.R;

public class MsgAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_msg);
		liuyan = (TextView) findViewById(R.id.liuyan);
		type = getIntent().getStringExtra("type");
		// 未指定类型时按传入的ChengjiBean显示
		if(type == null || type.endsWith("0")){
			chengjiBean = (ChengjiBean) getIntent().getSerializableExtra("list");
			liuyan.setText(chengjiBean.getSms_content());
		}else{
			sms = getIntent().getStringExtra("sms");
			liuyan.setText(sms);
		}
		backs_back = (Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		requse = (TextView) findViewById(R.id.requse);
		requse.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();

			}
		});

	}
	String type ;
	ChengjiBean chengjiBean;
	TextView requse;
	TextView liuyan;
	Button backs_back;
	String sms;

}
