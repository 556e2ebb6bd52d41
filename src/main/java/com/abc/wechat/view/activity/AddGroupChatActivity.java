/*
 * Shows one group's members, looked up in the global GroupInfos map by the GROUP_ID extra. In
 * delete mode a tap removes that member from the list, from the global Users map and from the
 * group's comma-joined members string. In add mode taps do nothing.
 */
package com.abc.wechat.view.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.wechat.GloableParams;
import com.abc.oa.R;
import com.abc.wechat.bean.GroupInfo;
import com.abc.wechat.common.Utils;
import com.abc.wechat.view.BaseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 群成员增删（TYPE 为 ADD 或 DEL）。列出群成员；删除模式下点成员即将其移出群。
 */
public class AddGroupChatActivity extends BaseActivity {
	private GroupInfo groupInfo;
	private List<String> members = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before super.onCreate, because the base class runs initControl
		// through setListener inside that call.
		setContentView(R.layout.activity_listview);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initControl() {
		// This is null when no group has that id; initData then leaves the list empty.
		groupInfo = GloableParams.GroupInfos.get(getIntent().getStringExtra("GROUP_ID"));
	}

	@Override
	protected void initView() {
		// Any TYPE other than the DEL name, including a missing extra, counts as add mode.
		boolean del = GroupSettingActivity.GROUP_TYPE_OPTION.DEL.name().equals(getIntent().getStringExtra("TYPE"));
		((TextView) findViewById(R.id.txt_title)).setText(del ? "删除群成员" : "添加群成员");
		// The adapter wraps the members list itself, so in-place changes show once
		// notifyDataSetChanged is called.
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, members);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	protected void initData() {
		if (groupInfo != null && groupInfo.getMembers().length() > 0) {
			// Members are kept as one comma-separated string, e.g. "a,b,c" becomes three rows.
			members.addAll(Arrays.asList(groupInfo.getMembers().split(",")));
		}
	}

	@Override
	protected void setListener() {
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.finish(AddGroupChatActivity.this);
			}
		});
		((ListView) findViewById(R.id.listview)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (!GroupSettingActivity.GROUP_TYPE_OPTION.DEL.name().equals(getIntent().getStringExtra("TYPE"))) {
					return;
				}
				String member = members.remove(position);
				// Users keys are the member id followed by the group id, e.g. member u1 in group
				// g7 is stored under "u1g7".
				GloableParams.Users.remove(member + groupInfo.getGroup_id());
				// Writes the shortened list back in comma form, e.g. removing b from a,b,c leaves
				// "a,c".
				groupInfo.setMembers(TextUtils.join(",", members));
				adapter.notifyDataSetChanged();
			}
		});
	}
}
