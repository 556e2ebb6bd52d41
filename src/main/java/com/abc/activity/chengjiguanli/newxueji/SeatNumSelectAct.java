/*
 * Lets the user pick a new seat for one student and submits it to the server. The free seats
 * passed in by the caller fill a grid, and a seat can also be taken from another student via
 * StudentListAct or picked on a SelectDialog wheel up to max_seat. Every path writes the choice
 * into seat_num as "当前选中" plus the number, clears the other paths' marks and refreshes the button
 * labels through selectNumText. Submitting sends the number after that prefix; on success the
 * refreshed student list, free seats and max_seat go to TransferPageAct and this screen closes.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.view.SelectDialog;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 座号选择
 */
public class SeatNumSelectAct extends Activity implements View.OnClickListener {

	/**
	 * num holds a seat taken from the student list, z_num one picked on the wheel, and seat_num
	 * the text for whichever choice is current; submission reads only seat_num.
	 */
	TextView title, name, num, seat_num, z_num, select_num, z_select, submit;
	Button back;
	MyGridView seat_gv;
	private MobileOAApp appState;
	/**
	 * One NullSeat per free seat; select "1" marks the tapped seat and "0" the rest.
	 */
	List<NullSeat> mList = new ArrayList<NullSeat>();
	NullSeatNumAdapter mAdapter;
	// 请求数据参数
	BanjidiandaoBean bbs;
	/**
	 * Highest seat number as text; it must parse as an integer before the wheel dialog can open.
	 */
	String max_seat;
	/**
	 * Free seat numbers from the caller; after a successful submit it is cleared and refilled from
	 * the reply's free_seat.
	 */
	List<String> mListString;
	private List<BanjidiandaoBean> mDatasList = new ArrayList<BanjidiandaoBean>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_seat_select);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		bbs = (BanjidiandaoBean) getIntent().getSerializableExtra("bb");
		max_seat = getIntent().getStringExtra("max_seat");
		mListString = getIntent().getStringArrayListExtra("mListString");

		// All free seats start unselected; a missing "mListString" extra would make this loop
		// throw.
		for (int i = 0; i < mListString.size(); i++) {
			NullSeat ns = new NullSeat();
			ns.setSelect("0");
			ns.setNum(mListString.get(i));
			mList.add(ns);
		}
		findView();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("座号选择");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		name = (TextView) findViewById(R.id.name);
		name.setText(bbs.getStudent_name());
		num = (TextView) findViewById(R.id.num);
		num.setText(bbs.getSeat_no());
		seat_num = (TextView) findViewById(R.id.seat_num);
		// A student who already has a seat starts with it as the current choice, so submitting
		// unchanged resends that seat.
		if (TextUtils.isEmpty(bbs.getSeat_no())) {
			seat_num.setText("");
		} else {
			seat_num.setText("当前选中" + bbs.getSeat_no());
		}
		select_num = (TextView) findViewById(R.id.select_num);
		select_num.setOnClickListener(this);
		z_select = (TextView) findViewById(R.id.z_select);
		z_select.setOnClickListener(this);
		z_num = (TextView) findViewById(R.id.z_num);

		seat_gv = (MyGridView) findViewById(R.id.seat_gv);
		selectNumText();

		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);

		mAdapter = new NullSeatNumAdapter(SeatNumSelectAct.this, mList);
		seat_gv.setAdapter(mAdapter);

		seat_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Only one grid cell may be selected, so every flag is reset before the tapped one
				// is set; num and z_num are emptied because the grid choice replaces them.
				for (int i = 0; i < mList.size(); i++) {
					mList.get(i).setSelect("0");
				}
				mList.get(position).setSelect("1");
				mAdapter.notifyDataSetChanged();
				seat_num.setText("当前选中" + mList.get(position).getNum());
				num.setText("");
				z_num.setText("");
				selectNumText();
			}
		});
	}

	/**
	 * Each label reads "选择座号" while its own choice is empty and "重选座号" once it holds a value.
	 */
	private void selectNumText() {
		if (TextUtils.isEmpty(num.getText())) {
			select_num.setText("选择座号");
		} else {
			select_num.setText("重选座号");
		}

		if (TextUtils.isEmpty(z_num.getText())) {
			z_select.setText("选择座号");
		} else {
			z_select.setText("重选座号");
		}
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.submit:// 提交
			// An empty seat_num means nothing was chosen and the student had no seat, so a toast
			// is shown instead.
			if (!TextUtils.isEmpty(seat_num.getText().toString())) {
				getData();
			} else {
				Toast.makeText(SeatNumSelectAct.this,
						"请您先选择座位号,在进行提交修改!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.select_num:// 选择座号
			Intent intent = new Intent(SeatNumSelectAct.this,
					StudentListAct.class);
			intent.putExtra("bb", bbs);
			intent.putExtra("num", num.getText().toString());
			startActivityForResult(intent, 1);
			break;
		case R.id.z_select:// 选择座号
			SelectDialog mSelectWheel = new SelectDialog(SeatNumSelectAct.this,
					Integer.parseInt(max_seat));
			mSelectWheel.show();
			mSelectWheel
					.setBirthdayListener(new SelectDialog.OnBirthListener() {
						@Override
						public void onClick(String day) {
							// A wheel pick clears the grid selection and the student-list choice
							// so only z_num and seat_num hold a value.
							for (int i = 0; i < mList.size(); i++) {
								mList.get(i).setSelect("0");
							}
							mAdapter.notifyDataSetChanged();
							seat_num.setText("当前选中" + day);
							num.setText("");
							z_num.setText(day);
							selectNumText();
						}
					});
			break;
		default:
			break;
		}
	}

	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear() + "");
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("class_id", bbs.getClass_id());
			hashmap.put("student_id", bbs.getStudent_id());
			// substring(4) drops the four-character "当前选中" prefix, so "当前选中12" sends "12".
			hashmap.put("seat_no",seat_num.getText().toString().substring(4));
			String result = jsonUtil.head("edit_class_exceptional_seat")
					.cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// Code "0" means success; any other code shows the server's msg and leaves the screen
			// open.
			if (json.getString("code").equals("0")) {
				if (mDatasList != null)
					mDatasList.clear();
				if (mListString != null)
					mListString.clear();
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject json_data = data.getJSONObject(i);
					BanjidiandaoBean bb = new BanjidiandaoBean();
					bb.setStudent_id(JSONUtils.getString(json_data,
							"student_id"));
					bb.setSeat_no(JSONUtils.getString(json_data, "seat_no"));
					bb.setStudent_name(JSONUtils.getString(json_data,
							"student_name"));
					bb.setSex(JSONUtils.getString(json_data, "sex"));
					bb.setSchool_no(JSONUtils
							.getString(json_data, "school_no"));
					bb.setClass_name(JSONUtils.getString(json_data,
							"class_name"));
					bb.setIszero(JSONUtils.getString(json_data, "exception"));
					bb.setClass_id(bbs.getClass_id());
					mDatasList.add(bb);
				}
				max_seat = JSONUtils.getString(json, "max_seat");
				// free_seat is one string split on "、", so "3、7、9" becomes three seats.
				String[] freeSeats = JSONUtils.getString(json, "free_seat").split("、");
				for (int i = 0; i < freeSeats.length; i++) {
					mListString.add(freeSeats[i]);
				}
				// With students returned the refreshed data moves on to TransferPageAct; with none
				// the screen just closes.
				if (mDatasList.size() > 0) {
					Intent intent = new Intent(SeatNumSelectAct.this,
							TransferPageAct.class);
					intent.putExtra("data", (Serializable) mDatasList);
					intent.putExtra("mListString",
							(Serializable) mListString);
					intent.putExtra("max_seat", max_seat);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			} else {
				Toast.makeText(SeatNumSelectAct.this, json.getString("msg"),
						Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(SeatNumSelectAct.this, "提交失败,请稍后重试!",
					Toast.LENGTH_LONG).show();
		}
		// Runs after success, failure or exception, so the grid redraws in every case.
		mAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Matches on resultCode, which StudentListAct always sets to 1, not on the request code.
		switch (resultCode) {
		case 1:
			if (data != null) {
				String nums = data.getStringExtra("num");
				// An empty seat comes back when nothing was picked in the list, leaving the
				// current choice untouched.
				if (!TextUtils.isEmpty(nums)) {
					for (int i = 0; i < mList.size(); i++) {
						mList.get(i).setSelect("0");
					}
					mAdapter.notifyDataSetChanged();
					seat_num.setText("当前选中" + nums);
					num.setText(nums);
					z_num.setText("");
					selectNumText();
				}
			}
			break;
		default:
			break;
		}

	}
}
