/*
 * Lists the students of one class who hold ordinary seats so the user can take one student's seat
 * number. The list is fetched on a worker thread, the student whose seat equals the incoming "num"
 * is pre-marked, and a tap moves the mark and records that seat. Both the back and select buttons
 * end through backFinish, which returns the recorded seat to the caller with result code 1.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentListAct extends Activity implements View.OnClickListener {

	TextView title, select;
	Button back;
	GridView studeng_list_gv;
	StudentListAdapter mAdapter;
	private MobileOAApp appState;
	// 请求数据参数
	BanjidiandaoBean bb;
	private List<BanjidiandaoBean> mDatasList = new ArrayList<BanjidiandaoBean>();
	/**
	 * Starts from the caller's "num" extra, which may be empty or null, and follows each tap
	 * afterwards.
	 */
	String select_seat_num = ""; // 选中得座位号

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_student_list);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		bb = (BanjidiandaoBean) getIntent().getSerializableExtra("bb");
		select_seat_num = getIntent().getStringExtra("num");
		findView();
		// The request runs on its own thread; getData hands what it shows back to the main thread.
		new Thread() {
			@Override
			public void run() {
				getData();
			}
		}.start();
	}

	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear() + "");
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			// The field bb, the student being reseated, supplies only the class id for the
			// request.
			hashmap.put("class_id", bb.getClass_id());
			String result = jsonUtil.head("get_class_normal_seat")
					.cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if (json.getString("code").equals("0")) {
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject json_data = data.getJSONObject(i);
					// This local bb shadows the field, so inside the loop bb is the row being
					// built, not the student passed in.
					BanjidiandaoBean bb = new BanjidiandaoBean();
					bb.setStudent_id(JSONUtils
							.getString(json_data, "student_id"));
					bb.setSeat_no(JSONUtils.getString(json_data, "seat_no"));
					bb.setStudent_name(JSONUtils.getString(json_data,
							"student_name"));
					bb.setSex(JSONUtils.getString(json_data, "sex"));
					bb.setSchool_no(JSONUtils
							.getString(json_data, "school_no"));
					bb.setClass_name(JSONUtils.getString(json_data,
							"class_name"));
					bb.setGrade_student_id(JSONUtils.getString(json_data,
							"grade_student_id"));
					// Exactly the row whose seat equals the incoming number is marked "1"; with no
					// incoming number every row starts unmarked.
					if (!TextUtils.isEmpty(select_seat_num)) {
						if (select_seat_num.equals(JSONUtils.getString(
								json_data, "seat_no"))) {
							bb.setIsSelect("1");
						} else {
							bb.setIsSelect("0");
						}
					} else {
						bb.setIsSelect("0");
					}
					mDatasList.add(bb);
				}
			} else {
				// The server message is copied to a final local so the UI-thread Runnable can show
				// it.
				final String msg = json.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(StudentListAct.this, msg,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Runs even after a failed code or an exception, so the grid redraws with whatever rows
		// were added.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mAdapter.notifyDataSetChanged();
			}
		});
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("学生列表");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		select = (TextView) findViewById(R.id.select);
		select.setOnClickListener(this);
		studeng_list_gv = (GridView) findViewById(R.id.studeng_list_gv);

		mAdapter = new StudentListAdapter(StudentListAct.this, mDatasList);
		studeng_list_gv.setAdapter(mAdapter);

		studeng_list_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only one student stays marked; the tapped row's seat becomes the value sent
				// back.
				for (int i = 0; i < mDatasList.size(); i++) {
					mDatasList.get(i).setIsSelect("0");
				}
				mDatasList.get(position).setIsSelect("1");
				select_seat_num = mDatasList.get(position).getSeat_no();
				mAdapter.notifyDataSetChanged();
			}
		});

	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			backFinish();
			break;
		// Select and back both return the current choice, so leaving by back still passes on a
		// tapped seat.
		case R.id.select:
			backFinish();
			break;
		default:
			break;
		}
	}

	/**
	 * An empty or null choice is sent back as "" so SeatNumSelectAct ignores it; setResult
	 * delivers to the activity that started this one, whatever class the Intent names.
	 */
	private void backFinish() {
		if (TextUtils.isEmpty(select_seat_num)) {
			Intent intent = new Intent(StudentListAct.this,
					SeatNumSelectAct.class);
			intent.putExtra("num", "");
			setResult(1, intent);
			finish();
		} else {
			Intent intent = new Intent(StudentListAct.this,
					SeatNumSelectAct.class);
			intent.putExtra("num", select_seat_num);
			setResult(1, intent);
			finish();
		}
	}

}
