/*
 * An Android screen for recording a consecutive roll-call span: the user picks a start date and
 * section and an end date and section, and the span is posted to a remote API. onCreate wires the
 * views and loads the section list once through resetSpinner. Tapping either section label opens a
 * dialog over that shared list, which writes start_section or end_section. Button01 builds the
 * request from both date pickers and those fields. On success it hands the caller's extras back
 * through a result and finishes.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.MyDialog;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * The section list and the three section strings are shared by the dialog callbacks and the save
 * request, so each must be set before the other reads it.
 */
public class LianXunQinJia extends Activity implements View.OnClickListener {
	private LayoutAnimal title;
	private String type;
	private MobileOAApp appState;
	private DatePicker DatePicker01;
	private DatePicker DatePicker02;

	private String start_section;
	private String end_section;
	/**
	 * Holds every section code from the server joined with commas, for example "1,2,3". It stands
	 * in for an unchosen start or end section.
	 */
	private String all_day_section;
	private TextView textView2;
	private TextView textView3;
	private Button button1;
	private Button Button01;
	private List<SpinnerBean> spinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lianxunqinjia);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		type = getIntent().getStringExtra("Type");
		textView2 = (TextView) this.findViewById(R.id.textView2);
		textView2.setOnClickListener(this);
		textView3 = (TextView) this.findViewById(R.id.textView3);
		textView3.setOnClickListener(this);

		DatePicker02 = (DatePicker) this.findViewById(R.id.DatePicker02);
		DatePicker01 = (DatePicker) this.findViewById(R.id.DatePicker01);

		Button01 = (Button) this.findViewById(R.id.Button01);
		Button01.setOnClickListener(this);
		// Button01 triggers the save, yet its label is the "enter_school_time" extra passed in by
		// the caller.
		Button01.setText(getIntent().getStringExtra("enter_school_time"));
		button1 = (Button) this.findViewById(R.id.button1);
		button1.setOnClickListener(this);
		initTitle();
		// Loads sections now so all_day_section is filled before any save. A failure leaves the
		// section strings as "", never null.
		resetSpinner();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.textView2) {
			onClickWindow(true);
		} else if (id == R.id.textView3) {
			onClickWindow(false);
		} else if (id == R.id.button1) {
			this.finish();
		} else if (id == R.id.Button01) {
			save_roll_call_serial();
		}
	}

	private void save_roll_call_serial() {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", String.valueOf(appState.getSchoolTerm()));
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("student_id", getIntent().getStringExtra("student_id"));
			hashmap.put("type", getIntent().getStringExtra("type1"));
			// Pads the zero-based month to two digits, but not the day: month index 2, day 5 gives
			// "-03-5".
			hashmap.put("start_date", String.valueOf(DatePicker02.getYear()) + "-" + ((DatePicker02.getMonth() + 1) > 9 ? (DatePicker02.getMonth() + 1) : "0" + (DatePicker02.getMonth() + 1)) + "-" + DatePicker02.getDayOfMonth());
			// An empty start section means no choice was confirmed, so the whole-day list is sent
			// instead.
			hashmap.put("start_section", start_section.equals("") ? all_day_section : start_section);
			hashmap.put("end_date", String.valueOf(DatePicker01.getYear()) + "-" + ((DatePicker01.getMonth() + 1) > 9 ? (DatePicker01.getMonth() + 1) : "0" + (DatePicker01.getMonth() + 1)) + "-" + DatePicker01.getDayOfMonth());
			hashmap.put("end_section", end_section.equals("") ? all_day_section : end_section);
			hashmap.put("all_day_section", all_day_section);
			// The request runs synchronously here, and its reply is parsed into jsonUtil before
			// getCode is read.
			String json = jsonUtil.head("save_roll_call_serial").cond(hashmap).page().requestS14CentApi();
			jsonUtil.resolveJson(json);
			if (jsonUtil.getCode() == 0) {
				appState.makeText(this, "连续点到成功");
				onItemClick();
			} else {
				appState.makeText(this, jsonUtil.returnMsg(json));
			}

		} catch (Exception e) {
			appState.makeText(this, e.getMessage());
		}
	}

	/**
	 * Echoes the caller's own extras back with result code 303 so the calling screen can tell this
	 * save apart and refresh.
	 */
	public void onItemClick() {
		Intent data = new Intent();
		data.putExtra("student_id", getIntent().getStringExtra("student_id"));
		data.putExtra("arg2", getIntent().getStringExtra("arg2"));
		data.putExtra("enter_school_time", getIntent().getStringExtra("enter_school_time"));
		data.putExtra("type1", getIntent().getStringExtra("type1"));
		this.setResult(303, data);
		this.finish();
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle(type);
	}

	/**
	 * Clears every bean's check flag and returns a new list holding the same bean objects. The
	 * dialog's ticks therefore also change the beans in spinner.
	 */
	private List<SpinnerBean> resetSpinnerCheck() {
		List<SpinnerBean> spinner1 = new ArrayList<>();
		Iterator<SpinnerBean> it = spinner.iterator();
		while (it.hasNext()) {
			SpinnerBean sp = it.next();
			sp.setCheck(0);
			spinner1.add(sp);
		}
		return spinner1;
	}

	private void onClickWindow(final boolean isStart) {
		// Retries the section load if an earlier load failed; if it fails again, no dialog opens.
		resetSpinner();
		if (spinner == null) {
			return;
		}
		final List<SpinnerBean> spinner1 = resetSpinnerCheck();
		final MyDialog myDialog = new MyDialog(this);
		myDialog.init_Select_Class(R.layout.dialog_banjidiandao_action);
		Button pop_button1 = (Button) myDialog.dialog.findViewById(R.id.pop_button1);
		pop_button1.setVisibility(View.VISIBLE);
		pop_button1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Start keeps the first checked id, and end keeps the last. With codes A,B,C,D,
				// tapping B for start checks B to D and sets start_section to B. Tapping C for end
				// checks A to C, so end_section ends as C. The label lists every checked name.
				for (int i = 0; i < spinner1.size(); i++) {
					SpinnerBean s = spinner1.get(i);
					if (isStart) {
						if (s.getCheck() == 1) {
							if ("".equals(start_section)) {
								start_section = s.getSpinnerId();
								textView2.setText(s.getSpinnerTxT());
							} else {
								textView2.setText(textView2.getText().toString() + "  " + s.getSpinnerTxT());
							}
						}
					} else {
						if (s.getCheck() == 1) {
							if ("".equals(end_section)) {
								end_section = s.getSpinnerId();
								textView3.setText(s.getSpinnerTxT());
							} else {
								end_section = s.getSpinnerId();
								textView3.setText(textView3.getText().toString() + "  " + s.getSpinnerTxT());
							}
						}
					}
				}
				myDialog.dismiss();
			}
		});
		myDialog.setListData(spinner1);
		// Clears the chosen field and label before showing. Dismissing without confirming
		// therefore leaves it empty, which the save treats as the whole day.
		if (isStart) {
			start_section = "";
			textView2.setText("点我选择节次信息");
		} else {
			end_section = "";
			textView3.setText("点我选择节次信息");
		}
		myDialog.setListItemlClickListener(new MyDialog.ListItemlClickListener() {

			@Override
			public void listOnItemlClick(int position) {
				// start: check the tapped section and all after it; end: the tapped section and all before it
				for (int i = 0; i < spinner1.size(); i++) {
					SpinnerBean s = spinner1.get(i);
					if (isStart) {
						if (i >= position) {
							s.setCheck(1);
						} else {
							s.setCheck(0);
						}
					} else {
						if (i <= position) {
							s.setCheck(1);
						} else {
							s.setCheck(0);
						}
					}
				}
				// Redraws the list so the new check ranges show at once.
				myDialog.setNotifyDataSetChanged();
			}
		});
		myDialog.setTitle("不选为全天");
		myDialog.show();
	}

	private void resetSpinner() {
		try {
			// Fetches only while spinner is null, so a successful load is kept for the life of the
			// activity.
			if (spinner == null) {
				spinner = new ArrayList<>();
				JsonUtil jsonUtil = appState.getJsonUtil();
				String json = jsonUtil.head("get_class_selection").cond(new JSONObject()).requestS14CentApi();
				jsonUtil.resolveJson(json);
				start_section = "";
				end_section = "";
				all_day_section = "";
				while (jsonUtil.moveToNext()) {
					String code = jsonUtil.getStringColumn("code");
					String name = jsonUtil.getStringColumn("name");
					SpinnerBean s = new SpinnerBean(name, code, 0);
					// Builds all_day_section by appending each code after a comma, with no leading
					// comma.
					if ("".equals(all_day_section)) {
						all_day_section = code;
					} else {
						all_day_section = all_day_section + "," + code;
					}
					spinner.add(s);
				}

			}
		} catch (Exception e) {
			// Resets spinner to null so the next dialog attempt retries the request, and empties
			// the section strings so the save never reads null.
			spinner = null;
			start_section = "";
			end_section = "";
			all_day_section = "";
			appState.makeText(this, e.getMessage());
		}
	}

}
