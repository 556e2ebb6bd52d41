package com.abc.wechat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.wechat.R;
import com.abc.wechat.view.activity.GroupSettingActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天窗口。TYPE 1 单聊（im_user_id），2 群聊（im_group_id、easemob_group_id）；
 * 群聊可看群成员、进入群设置。消息经环信聊天服务收发（此处为替身，只在本窗口显示）。
 */
public class ChatActivitya extends BaseActivity implements View.OnClickListener {
	private int chatType;
	private String title;
	private EditText et_sendmessage;
	private List<String> messages = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		chatType = getIntent().getIntExtra("TYPE", 1);
		title = getIntent().getStringExtra("title");
		if (title == null) {
			title = getIntent().getStringExtra("NAME");
		}
		((TextView) findViewById(R.id.txt_title)).setText(title);
		ImageView img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		ImageView img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
		img_right.setOnClickListener(this);
		View img_setting = findViewById(R.id.img_setting);
		img_setting.setVisibility(chatType == 2 ? View.VISIBLE : View.GONE);
		img_setting.setOnClickListener(this);
		et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
		Button btn_send = (Button) findViewById(R.id.btn_send);
		btn_send.setOnClickListener(this);
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.img_back) {
			finish();
		} else if (id == R.id.img_right) {
			// 群成员
			Intent intent = new Intent(this, QunPep.class);
			intent.putExtra("im_group_id", getIntent().getStringExtra("im_group_id"));
			intent.putExtra("title", title);
			startActivity(intent);
		} else if (id == R.id.img_setting) {
			// 群设置
			Intent intent = new Intent(this, GroupSettingActivity.class);
			intent.putExtra("GROUP_ID", getIntent().getStringExtra("im_group_id"));
			intent.putExtra("NAME", title);
			startActivity(intent);
		} else if (id == R.id.btn_send) {
			String text = et_sendmessage.getText().toString().trim();
			if (TextUtils.isEmpty(text)) {
				Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
				return;
			}
			messages.add("我: " + text);
			adapter.notifyDataSetChanged();
			et_sendmessage.setText("");
		}
	}
}
