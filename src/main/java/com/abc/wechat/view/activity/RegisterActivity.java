/*
 * Edits a group name. The field starts with the GROUP_NAME extra, and saving a non-empty trimmed
 * name returns it with result code 101 and finishes. Back finishes without setting a result.
 */
package com.abc.wechat.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.wechat.common.Utils;
import com.abc.wechat.view.BaseActivity;

/**
 * 修改群名称：保存后以结果 101 带回新的群名称
 */
public class RegisterActivity extends BaseActivity implements View.OnClickListener {
	private EditText et_groupname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate because the hooks it runs look up views in this layout.
		setContentView(R.layout.activity_register);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initControl() {
		((TextView) findViewById(R.id.txt_title)).setText("修改群名称");
		et_groupname = (EditText) findViewById(R.id.et_groupname);
	}

	@Override
	protected void initView() {
		et_groupname.setText(getIntent().getStringExtra(GroupSettingActivity.GROUP_NAME));
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_save) {
			// The name is trimmed, so one made only of spaces counts as empty and keeps the screen
			// open.
			String name = et_groupname.getText().toString().trim();
			if (TextUtils.isEmpty(name)) {
				Utils.showLongToast(this, "群名称不能为空");
				return;
			}
			// The caller reads the new name back from the GROUP_NAME extra of this result.
			setResult(101, new Intent().putExtra(GroupSettingActivity.GROUP_NAME, name));
		}
		// Both buttons reach this line. For back no result is set, so the caller gets the default
		// canceled result.
		Utils.finish(this);
	}
}
