/*
 * Edits one class cadre's status between serving and left, with a leave date shown only for left.
 * The spinner's label decides whether the leave-date row is visible; confirming sends
 * edit_class_cadres_status with status "2" plus the leave date, or status "1", only when the label
 * differs from the stored status. The screen closes when the server returns code "0", and the date
 * row opens a date-only picker.
 */
package com.abc.mouble.classmanagement;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.CustomDatePicker;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class StateEditAct extends Activity implements View.OnClickListener {
	MobileOAApp appState;
	Button back;
	TextView title;
	TextView school_year;
	TextView name;
	TextView departure_type;
	TextView departure_name;
	TextView class_name;
	Spinner type;
	ArrayAdapter<String> adapter;
	Position person;
	TextView departure_time;
	LinearLayout departure_time_layout;
	TextView resure;
	List<String> listString = new ArrayList<String>();
	// 时间
	private CustomDatePicker customDatePicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_state_edit);
		appState = (MobileOAApp) getApplicationContext();
		person = (Position) getIntent().getSerializableExtra("person");
		findView();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("个人编辑");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		// 学期
		school_year = (TextView) findViewById(R.id.school_year);
		// A term of "1" gets the first-term label and any other value gets the second-term label.
		school_year.setText(person.getSchool_year()
				+ (person.getSchool_term().equals("1") ? "上学期" : "下学期"));
		// 姓名
		name = (TextView) findViewById(R.id.name);
		name.setText(person.getStudent_name());
		// 学生干部类型
		departure_type = (TextView) findViewById(R.id.departure_type);
		departure_type.setText(person.getJob_type_name());
		// 学生干部职务
		departure_name = (TextView) findViewById(R.id.departure_name);
		departure_name.setText(person.getJob_name());
		// 班级名称
		class_name = (TextView) findViewById(R.id.class_name);
		class_name.setText(person.getClass_name());
		// 离岗时间层
		departure_time_layout = (LinearLayout) findViewById(R.id.departure_time_layout);
		// 离岗时间
		departure_time = (TextView) findViewById(R.id.departure_time);
		departure_time.setOnClickListener(this);
		listString.add("在职");
		listString.add("离职");
		type = (Spinner) findViewById(R.id.type);
		type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// The label text decides visibility, not the position. INVISIBLE keeps the row's
				// space in the layout.
				if (listString.get(position).equals("离职")) {
					departure_time_layout.setVisibility(View.VISIBLE);
				} else {
					departure_time_layout.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		adapter = new ArrayAdapter<String>(this, R.layout.state_group_layout,
				listString);
		adapter.setDropDownViewResource(R.layout.item_spinner_state);
		type.setAdapter(adapter);
		// Stored status is compared as label text. For a cadre who has left, the saved leave time
		// keeps only the part before the first space, the date.
		if (person.getStatus().equals("离职")) {
			type.setSelection(1);
			departure_time_layout.setVisibility(View.VISIBLE);
			departure_time.setText(person.getLeave_time().split(" ")[0]);
		} else {
			type.setSelection(0);
			departure_time_layout.setVisibility(View.INVISIBLE);
		}
		resure = (TextView) findViewById(R.id.resure);
		resure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id1 = v.getId();
		if (id1 == R.id.back) {
			finish();
		} else if (id1 == R.id.resure) {
			// The selected label is compared with the stored status text, so reselecting the
			// current state sends nothing and only shows a notice.
			if (!person.getStatus().equals(type.getSelectedItem().toString())) {
				try {
					JsonUtil jsonUtil = appState.getJsonUtil();
					JSONObject hashmap = new JSONObject();
					hashmap.put("stu_job_id", person.getStu_job_id());
					// The leave date is sent as whatever the text view holds, and it is empty if
					// no date was picked.
					if (type.getSelectedItem().toString().equals("离职")) {
						hashmap.put("status", "2");
						hashmap.put("leave_time",
								departure_time.getText().toString());
					} else {
						hashmap.put("status", "1");
					}
					String result = jsonUtil
							.head("edit_class_cadres_status")
							.cond(hashmap).requestApi();
					JSONObject json = new JSONObject(result);
					Toast.makeText(this, JSONUtils.getString(json, "msg"),
							Toast.LENGTH_LONG).show();
					// The server's msg is shown either way, but the screen closes only on code
					// "0".
					if (JSONUtils.getString(json, "code").equals("0")) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "提交失败,请重试!!!", Toast.LENGTH_LONG).show();
				}
			} else {
				Toast.makeText(this, "当前暂未修改状态!", Toast.LENGTH_LONG).show();
			}
		} else if (id1 == R.id.departure_time) {
			// The picker allows any time in its fixed range, and its result keeps only the first
			// 11 characters, the "yyyy-MM-dd" date and the space after it.
			customDatePicker = new CustomDatePicker(this,
					new CustomDatePicker.ResultHandler() {
						@Override
						public void handle(String time) {
							departure_time.setText(time.substring(0, 11));
						}
					}, "1900-01-01 00:00", "3000-01-01 00:00");
			// Hides the hour and minute columns so only a date is chosen.
			customDatePicker.showSpecificTime(false);
			customDatePicker.setIsLoop(true);
			// With no date yet, the picker opens at the current time. Otherwise it opens at the
			// shown date with midnight appended, matching the "yyyy-MM-dd HH:mm" form the picker
			// takes.
			if (departure_time.getText().toString().equals("")) {
				Date d = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				customDatePicker.show(sdf.format(d));
			} else {
				customDatePicker.show(departure_time.getText().toString()
						+ " 00:00");
			}
		}
	}
}
