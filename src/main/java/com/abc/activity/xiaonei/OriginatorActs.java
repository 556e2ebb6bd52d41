/*
 * Shows the same picker screen as OriginatorAct, using the act_orgin layout with its custom-text
 * field and label made visible. The user returns one of three strings: their real name, an
 * office/name spinner entry, or free text. getData loads the spinner entries from the
 * teacherId_to_office request before findView wires the listeners. Every listener sets flag and
 * resets all three backgrounds so only the chosen source is highlighted. onClick reads flag to
 * build the result intent with code 1.
 */
package com.abc.activity.xiaonei;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class OriginatorActs extends Activity implements View.OnClickListener {
	Button back;
	RelativeLayout rlbiaoti;
	TextView edbiaoti, zdy_text;
	TextView textView2;
	EditText shuru;
	Spinner bumenrenyuan;
	MobileOAApp appState;
	List<String> listString = new ArrayList<String>();
	ArrayAdapter<String> adapter;// adapter数据适配器
	String string = "";
	/**
	 * Shared between the listeners that write it and onClick, which reads it; only the last choice
	 * counts, and blurring the text field leaves it at 3.
	 */
	int flag = 1;// 1是标题 2是下拉 3是自定义

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_orgin);

		appState = (MobileOAApp) getApplicationContext();
		string = getIntent().getStringExtra("string");
		// Order matters: the adapter created in findView wraps listString, so the entries must
		// already be added.
		getData();
		findView();

	}

	/**
	 * 获取部门人员信息
	 */
	private void getData() {
		// Index 0 is the placeholder, so real entries start at 1 and selecting 0 means title mode.
		listString.add("部门/姓名");
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject teacheridTmap = new JSONObject();
			teacheridTmap.put("teacher_id", appState.getTeacher_id());

			// Each office in results becomes "office_name/real name"; a non-"0" code toasts msg,
			// and an exception leaves the list with just the placeholder.
			String jsons = jsonUtil.head("teacherId_to_office").cond(teacheridTmap).requestApi();
			JSONObject json = new JSONObject(jsons);
			if (json.getString("code").equals("0")) {
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					String office_name = results.getJSONObject(i).getString("office_name");
					listString.add(office_name + "/" + appState.getRealName());
				}
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void findView() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		zdy_text = (TextView) findViewById(R.id.zdy_text);
		// Both views are made visible here, which is what turns on the custom-text option in this
		// screen.
		zdy_text.setVisibility(View.VISIBLE);
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setOnClickListener(this);

		rlbiaoti = (RelativeLayout) findViewById(R.id.rlbiaoti);
		edbiaoti = (TextView) findViewById(R.id.edbiaoti);
		shuru = (EditText) findViewById(R.id.shuru);
		shuru.setVisibility(View.VISIBLE);

		edbiaoti.setText(appState.getRealName());

		bumenrenyuan = (Spinner) findViewById(R.id.bumenrenyuan);

		adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_defalut2, listString);
		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

		bumenrenyuan.setAdapter(adapter);
		bumenrenyuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each branch sets all three backgrounds explicitly, so a previous text-mode
				// highlight on shuru is cleared when the spinner or title takes over.
				if (position != 0) {
					flag = 2;
					bumenrenyuan.setBackgroundResource(R.drawable.text_org);
					rlbiaoti.setBackgroundResource(R.drawable.g_graybackground);
					shuru.setBackgroundResource(R.drawable.g_graybackground);
					string = listString.get(position);
				} else {
					flag = 1;
					rlbiaoti.setBackgroundResource(R.drawable.text_org);
					bumenrenyuan.setBackgroundResource(R.drawable.g_graybackground);
					shuru.setBackgroundResource(R.drawable.g_graybackground);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		rlbiaoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag = 1;
				rlbiaoti.setBackgroundResource(R.drawable.text_org);
				bumenrenyuan.setBackgroundResource(R.drawable.g_graybackground);
				shuru.setBackgroundResource(R.drawable.g_graybackground);
			}
		});
		// Tapping a field that already has focus raises no focus change, so this click handler is
		// what switches back to text mode in that case.
		shuru.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shuru.setBackgroundResource(R.drawable.text_org);
				bumenrenyuan.setBackgroundResource(R.drawable.g_graybackground);
				rlbiaoti.setBackgroundResource(R.drawable.g_graybackground);
				flag = 3;
			}
		});
		// Gaining focus also selects text mode; losing it only removes the highlight.
		shuru.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					shuru.setBackgroundResource(R.drawable.text_org);
					bumenrenyuan.setBackgroundResource(R.drawable.g_graybackground);
					rlbiaoti.setBackgroundResource(R.drawable.g_graybackground);
					flag = 3;
				} else {
					shuru.setBackgroundResource(R.drawable.g_graybackground);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.textView2:
			Intent in = new Intent(OriginatorActs.this, FaqiTongzhi.class);
			// flag 1 sends edbiaoti's name, 3 sends shuru's text, and otherwise the spinner entry
			// stored in string.
			if (flag == 1) {
				in.putExtra("string", edbiaoti.getText().toString());
			} else if (flag == 3) {
				in.putExtra("string", shuru.getText().toString());
			} else {
				in.putExtra("string", string);
			}
			setResult(1, in);
			finish();
			break;

		}
	}

}
