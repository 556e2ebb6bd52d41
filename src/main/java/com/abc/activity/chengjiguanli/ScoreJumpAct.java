/*
 * Shows a summary screen after text messages are sent, built from the teacher's name on the
 * application object and the number of entries in the fa_list extra. Both back controls only close
 * the screen. The details control opens SMSSeeAct with the addClass, banji and course extras
 * passed through unchanged, then closes this screen.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.List;

/**
 * 短信发送后
 * 提示查看短信的方法和内容
 * 外加按钮和标题
 */

public class ScoreJumpAct extends Activity {
	TextView title;// 标题
	TextView content;// 文本说明
	Button back;// 返回按钮
	MobileOAApp appstate;
	TextView back_first;// 返回
	TextView see_sms;// 查看此次短信发送情况界面
	/**
	 * Read from the launching intent; only its size is used, to fill the sentence shown in
	 * content.
	 */
	List<StudentExp> fa_list;
	AddClass addClass;
	BanJi banji;
	Course course;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_jump);
		appstate = (MobileOAApp) getApplicationContext();
		
		fa_list = (List<StudentExp>) getIntent().getSerializableExtra("fa_list");
		
		// These three extras are kept only to be forwarded to SMSSeeAct; fa_list is not forwarded.
		addClass =  (AddClass) getIntent().getSerializableExtra("addClass");
		banji = (BanJi) getIntent().getSerializableExtra("banji");
		course = (Course) getIntent().getSerializableExtra("course");

		title = (TextView) findViewById(R.id.title);
		title.setText("短信发送情况查看");

		content = (TextView) findViewById(R.id.content);
		// With fa_list holding 30 entries, for example, the text reports that 30 parents were
		// messaged.
		content.setText(appstate.getRealName() + "老师，您总共给" + fa_list.size()
				+ "位学生家长发送，欲知道短信发送情况，请点击“详情查看”按钮");

		// 返回
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreJumpAct.this.finish();
			}

		});
		
		// 返回
		back_first = (TextView) findViewById(R.id.back_first);
		back_first.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				ScoreJumpAct.this.finish();
			}

		});

		// 查看此次短信发送情况
		see_sms = (TextView) findViewById(R.id.see_sms);
		see_sms.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(ScoreJumpAct.this,
							SMSSeeAct.class);
				intent.putExtra("addClass", addClass);
				intent.putExtra("banji", banji);
				intent.putExtra("course", course);
				ScoreJumpAct.this
							.startActivity(intent);
					// Finishing after starting SMSSeeAct takes this screen off the back stack, so
					// backing out of the details does not return here.
					ScoreJumpAct.this.finish();
				
			}
		});
	}
}
