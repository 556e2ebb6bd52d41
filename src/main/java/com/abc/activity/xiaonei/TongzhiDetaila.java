/*
 * Lets the user write a reply to a notice, showing its title and body from the "msg_title" and
 * "msg" extras above an input box. The send button passes the message_id extra and the typed text
 * to InterfacePost.faxin, then opens XiaoneiMain and closes this screen. The input box and the
 * title block are sized to the same display-height fractions as in TongzhiDetail, 28% and 48%.
 */
package com.abc.activity.xiaonei;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;

/**
 * @Description 通知回执详细信息
 * 
 */
public class TongzhiDetaila extends BaseActivity implements View.OnClickListener {
	private EditText edtext;// 回复内容

	private TextView title;
	private Button back;// 返回按钮

	private Button faqibutton;// 发送按钮

	private EditText tvbody;// 通知内容
	TextView tvtitle;// 标题

	private RelativeLayout rltitlebody;

	private MobileOAApp appState;// 全局变量
	/** 标签 */
	private String falgname;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.backxiaoneitongzhidetail);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		edtext = (EditText) findViewById(R.id.edtext);
		tvbody = (EditText) findViewById(R.id.tvbody);// 内容

		tvtitle = (TextView) findViewById(R.id.tvtitle);// 标题
		tvtitle.setText(getIntent().getStringExtra("msg_title"));

		tvbody.setText(getIntent().getStringExtra("msg"));

		faqibutton = (Button) findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("通知详情");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		falgname = getIntent().getStringExtra("name");// 判断属于哪个接口
		// init must come first, because getpingmuWidthHeight reads rltitlebody.
		init();
		getpingmuWidthHeight();
		getpingmuedWidthHeight();
	}

	private void init() {
		rltitlebody = (RelativeLayout) findViewById(R.id.rltitlebody);
	}

	/**
	 * Gives the reply input 28% of the display height, truncated to an int.
	 */
	private void getpingmuedWidthHeight() {
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();// 高度
		ViewGroup.LayoutParams pp = edtext.getLayoutParams();
		pp = edtext.getLayoutParams();
		pp.height = (int) (height * 0.28);
		edtext.setLayoutParams(pp);
	}

	/**
	 * Gives the title-and-body block 48% of the display height.
	 */
	private void getpingmuWidthHeight() {
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();// 宽度
		int height = wm.getDefaultDisplay().getHeight();// 高度

		ViewGroup.LayoutParams pp = rltitlebody.getLayoutParams();
		pp = rltitlebody.getLayoutParams();
		pp.height = (int) (height * 0.48);
		rltitlebody.setLayoutParams(pp);
	}

	@Override
	public void onClick(View v) {
		InterfacePost interfacePost;
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.faqibutton) {
			interfacePost = new InterfacePost(TongzhiDetaila.this);
			// The typed text is sent as written, even if empty, along with the notice's message_id
			// and fixed values for the other arguments, including the "teacher_to_teacher"
			// direction.
			interfacePost.faxin(getIntent().getStringExtra("message_id"), "0",
					"普通信息", "", "", "0", "text", edtext.getText().toString(),
					"", "teacher_to_teacher", "");
			// Opens the main screen and finishes this one, so Back does not return to the sent
			// reply.
			startActivity(new Intent(TongzhiDetaila.this, XiaoneiMain.class));
			finish();
		}
	}
}
