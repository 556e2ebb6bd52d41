/*
 * Reads the chat type and title from the intent extras, and shows the member and settings buttons
 * only for a group chat (TYPE 2). Sending a message only adds "我: " plus the text to a local list
 * shown through an ArrayAdapter. The settings button starts a worker thread that runs loadMembers
 * over HTTP, writing the group and its members into GloableParams. It then posts to a main-looper
 * Handler, which opens GroupSettingActivity with the group id and title. The members button opens
 * QunPep straight away.
 */
package com.abc.wechat.chat;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.R;
import com.abc.wechat.App;
import com.abc.wechat.GloableParams;
import com.abc.wechat.bean.GroupInfo;
import com.abc.wechat.bean.User;
import com.abc.wechat.newgon.Md5Utils;
import com.abc.wechat.view.activity.GroupSettingActivity;
import com.abc.xxzh.global.CMDConstant;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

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
	/**
	 * Last part of the sign input in loadMembers. The server only accepts requests whose sign was
	 * built with the same value.
	 */
	private String yanba = "YOUR_SIGN_SALT";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// Any TYPE other than 2 is treated as a one-to-one chat, with the group buttons hidden.
		chatType = getIntent().getIntExtra("TYPE", 1);
		title = getIntent().getStringExtra("title");
		// Callers pass the heading as either "title" or "NAME", so "NAME" is the fallback.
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
		// The adapter wraps the messages list itself, so adding to that list and calling
		// notifyDataSetChanged is all the send path needs.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, messages);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	/**
	 * Bound to the main looper, so startActivity runs on the UI thread even though it is triggered
	 * from the loading thread. It ignores the message's what value.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Intent intent = new Intent(ChatActivitya.this, GroupSettingActivity.class);
			intent.putExtra("GROUP_ID", getIntent().getStringExtra("im_group_id"));
			intent.putExtra("NAME", title);
			startActivity(intent);
		}
	};

	/**
	 * 从IM服务取群成员（getChatRoomUserList），记入 GloableParams 的群信息与成员
	 */
	private void loadMembers(String groupId) {
		try {
			App app = (App) getApplicationContext();
			long timestamp = new Date().getTime();
			JSONObject obj = new JSONObject();
			obj.put("cmd", "getChatRoomUserList");
			// Integer.parseInt throws on a null or non-numeric id. The catch below then skips the
			// whole load, and nothing is written.
			obj.put("im_group_id", Integer.parseInt(groupId));
			obj.put("school_id", Integer.parseInt(app.getSchool_id()));
			obj.put("account_id", Integer.parseInt(app.getAccount_id()));
			obj.put("timestamp", String.valueOf(timestamp));
			obj.put("expanded", 0);
			// The sign is the MD5 of the timestamp followed by the MD5 of the school id, the
			// account id and yanba. The timestamp in the body must be that same value as text.
			obj.put("sign", Md5Utils.encrypt(timestamp + Md5Utils.encrypt(app.getSchool_id() + app.getAccount_id() + yanba)));
			HttpURLConnection conn = (HttpURLConnection) new URL(CMDConstant.SERVER + "/api/im").openConnection();
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/json");
			conn.getOutputStream().write(obj.toString().getBytes("UTF-8"));
			Scanner in = new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A");
			// An empty body becomes "{}". getInt then throws a JSONException, which ends up in the
			// catch below.
			JSONObject result = new JSONObject(in.hasNext() ? in.next() : "{}");
			int fieldCount = result.getInt("fieldCount");
			JSONArray values = result.getJSONArray("values");
			List<String> members = new ArrayList<String>();
			// values is one flat array: the first fieldCount entries are column names, then each
			// row takes fieldCount more. With fieldCount 2 and 6 entries, rows start at 2 and 4,
			// and 6 ends the loop because 6+2 is more than 6.
			for (int i = fieldCount; i + fieldCount <= values.length(); i += fieldCount) {
				Map<String, String> row = new HashMap<String, String>();
				for (int j = 0; j < fieldCount; j++) {
					// Maps column name j to this row's j-th value, so later lookups don't depend
					// on the column order.
					row.put(values.getString(j), values.getString(i + j));
				}
				User user = new User();
				user.setId(row.get("im_user_id") + groupId);
				user.setUserName(row.get("im_user_id"));
				user.setSignature(row.get("real_name"));
				user.setType(row.get("user_type"));
				// A row without account_id makes Integer.valueOf throw. Users stored for earlier
				// rows stay, but GroupInfos isn't updated.
				user.setAccount_id(Integer.valueOf(row.get("account_id")));
				GloableParams.Users.put(user.getId(), user);
				members.add(row.get("im_user_id"));
			}
			GroupInfo groupInfo = new GroupInfo();
			groupInfo.setId(groupId);
			groupInfo.setGroup_id(groupId);
			// Members are kept as one comma-joined string of im_user_ids, in the order the server
			// listed them.
			groupInfo.setMembers(TextUtils.join(",", members));
			GloableParams.GroupInfos.put(groupId, groupInfo);
		} catch (Exception e) {
			// Errors are only printed. The caller still sends the handler message, so the settings
			// screen opens even after a failed load.
			e.printStackTrace();
		}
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
			// 群设置：先取群成员
			new Thread(new Runnable() {
				@Override
				public void run() {
					loadMembers(getIntent().getStringExtra("im_group_id"));
					handler.sendEmptyMessage(0);
				}
			}).start();
		} else if (id == R.id.btn_send) {
			// Trimming first means whitespace-only input counts as empty and gets the prompt
			// instead of being added.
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
