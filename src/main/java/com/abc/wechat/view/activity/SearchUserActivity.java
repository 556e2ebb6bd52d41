/*
 * Filters group members by name as the user types. Every text change reruns initData, which
 * rebuilds the list from the global Users map. It keeps users whose id ends with the GROUP_ID
 * extra and whose signature contains the typed text.
 */
package com.abc.wechat.view.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.wechat.GloableParams;
import com.abc.oa.R;
import com.abc.wechat.bean.User;
import com.abc.wechat.common.Utils;
import com.abc.wechat.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 在群成员中按名字查找
 */
public class SearchUserActivity extends BaseActivity {
	private EditText et_search;
	private List<String> names = new ArrayList<String>();
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_searchuser);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initControl() {
		((TextView) findViewById(R.id.txt_title)).setText("查找群成员");
		et_search = (EditText) findViewById(R.id.et_search);
	}

	@Override
	protected void initView() {
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
		((ListView) findViewById(R.id.listview)).setAdapter(adapter);
	}

	@Override
	protected void initData() {
		// Cleared first because the same list backs the adapter and is rebuilt on every change.
		names.clear();
		String groupId = getIntent().getStringExtra("GROUP_ID");
		// An empty key is contained in every signature, so the first pass lists every member of
		// the group.
		String key = et_search.getText().toString().trim();
		for (User user : GloableParams.Users.values()) {
			// The id-suffix test matches users whose ids end in the group id, e.g. u1g7 for group
			// g7. Users without a signature are skipped.
			if (user.getId().endsWith(groupId) && user.getSignature() != null && user.getSignature().contains(key)) {
				names.add(user.getSignature());
			}
		}
		// Needed because the list was changed in place behind the adapter.
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void setListener() {
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Utils.finish(SearchUserActivity.this);
			}
		});
		et_search.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			public void afterTextChanged(Editable s) {
				// initData also runs once from onCreate, after initView has built the adapter, so
				// the list is filled before any typing.
				initData();
			}
		});
	}
}
