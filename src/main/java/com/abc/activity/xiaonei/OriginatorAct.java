/*
 * Lets the user pick which sender label goes back to the calling screen: their own real name, an
 * office/name entry from a spinner, or typed text. onCreate reads the incoming extra, getData
 * fills listString from the teacherId_to_office request, and findView binds the views and
 * listeners. Those listeners write flag and swap highlight backgrounds. onClick then reads flag to
 * choose which string goes into the result intent under "string", with result code 1.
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

public class OriginatorAct extends Activity implements View.OnClickListener {
	Button back;
	RelativeLayout rlbiaoti;
	TextView edbiaoti;
	TextView textView2;
	EditText shuru;
	Spinner bumenrenyuan;
	MobileOAApp appState;
	List<String> listString = new ArrayList<String>();
	ArrayAdapter<String> adapter;// adapter数据适配器
	String string = "";
	/**
	 * The most recent touch decides the result; losing focus on shuru does not reset it, so flag
	 * stays 3 until the title row or spinner is chosen again.
	 */
	int flag =1;// 1是标题 2是下拉  3是文本输入
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_orgin);

		appState = (MobileOAApp) getApplicationContext();
		string = getIntent().getStringExtra("string");
		// getData must run before findView so that listString is already filled when the adapter
		// is built over it.
		getData();
		findView();

	}

	/**
	 * 获取部门人员信息
	 */
	private void getData() {
		// Position 0 is always this placeholder, and the spinner listener treats choosing it as
		// choosing the title.
		listString.add("部门/姓名");
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject teacheridTmap = new JSONObject();
			teacheridTmap.put("teacher_id", appState.getTeacher_id());

			// Each result row adds one entry; offices A and B for real name N give 部门/姓名, A/N,
			// B/N. A code other than "0" shows the server msg as a toast, and any exception leaves
			// only the placeholder.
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
		textView2 = (TextView) findViewById(R.id.textView2);
		textView2.setOnClickListener(this);

		rlbiaoti = (RelativeLayout) findViewById(R.id.rlbiaoti);
		edbiaoti = (TextView) findViewById(R.id.edbiaoti);
		shuru = (EditText) findViewById(R.id.shuru);

		edbiaoti.setText(appState.getRealName());

		bumenrenyuan = (Spinner) findViewById(R.id.bumenrenyuan);

		adapter = new ArrayAdapter<String>(this, R.layout.item_spinner_defalut2, listString);
		adapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

		bumenrenyuan.setAdapter(adapter);
		bumenrenyuan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a real entry stores its text in string for onClick; choosing the
				// placeholder falls back to title mode (flag 1) and moves the highlight back.
				if (position != 0) {
					flag =2;
					bumenrenyuan.setBackgroundResource(R.drawable.text_org);
					rlbiaoti.setBackgroundResource(R.drawable.g_graybackground);
					string = listString.get(position);
				}else{
					flag =1;
					rlbiaoti.setBackgroundResource(R.drawable.text_org);
					bumenrenyuan.setBackgroundResource(R.drawable.g_graybackground);
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		rlbiaoti.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				flag =1;
				rlbiaoti.setBackgroundResource(R.drawable.text_org);
				bumenrenyuan.setBackgroundResource(R.drawable.g_graybackground);

			}
		});
		
		shuru.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Focus marks the text field as the chosen source; on blur only its highlight is
				// removed.
				if(hasFocus){
					shuru.setBackgroundResource(R.drawable.text_org);
					bumenrenyuan.setBackgroundResource(R.drawable.g_graybackground);
					flag =3;
				}else{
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
			Intent in = new Intent(OriginatorAct.this, FaqiTongzhi.class);
			// flag 1 returns the shown real name, 3 the typed text, and 2 the last spinner entry
			// kept in string, e.g. "A/N".
			if (flag ==1) {
				in.putExtra("string", edbiaoti.getText().toString());
			}else if(flag ==3){
				in.putExtra("string", shuru.getText().toString());
			}else{
				in.putExtra("string", string);
			}
			// The caller receives result code 1 with the chosen text in the "string" extra.
			setResult(1, in);
			finish();
			break;

		}
	}

}
