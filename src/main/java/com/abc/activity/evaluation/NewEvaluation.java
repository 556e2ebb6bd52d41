/*
 * Lists the user's teaching-evaluation surveys for the current school year and term, each
 * expanding to its classes, with sorting by name or by time. findView binds the views and the
 * adapter over list, then starts a worker thread running getData. getData requests
 * "teaching_evaluation_list", parses each survey and its classes into EvaluationTeaching and BanJi
 * objects, and passes the rows to the UI thread. There they are appended and the empty hint or the
 * list is shown. onClick sorts list in place and flips a direction flag for the tapped column.
 */
package com.abc.activity.evaluation;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.chengjiguanli.BanJi;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewEvaluation extends Activity implements View.OnClickListener {
	ExpandableListView ev_lv;
	TextView tishi;
	MobileOAApp appState;
	/**
	 * Shared with the adapter; it is only changed on the UI thread (addAll in getData's runnable,
	 * sorting in onClick).
	 */
	private List<EvaluationTeaching> list = new ArrayList<EvaluationTeaching>();
	private NewEvaluationAdapter mAdapter;
	TextView title;
	Button back;
	TextView name;
	TextView time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_new_evaluation);
		appState = (MobileOAApp) getApplicationContext();
		findView();
	}

	private void findView() {
		tishi = (TextView) findViewById(R.id.tishi);
		title = (TextView) findViewById(R.id.title);
		title.setText("评教结果");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		name = (TextView) findViewById(R.id.name);
		name.setOnClickListener(this);
		time = (TextView) findViewById(R.id.time);
		time.setOnClickListener(this);
		ev_lv = (ExpandableListView) findViewById(R.id.ev_lv);
		ev_lv.setGroupIndicator(null);
		mAdapter = new NewEvaluationAdapter(NewEvaluation.this, list);
		ev_lv.setAdapter(mAdapter);
		// Data is loaded on a worker thread; getData fills the list on the UI thread when it arrives.
		new Thread() {
			@Override
			public void run() {
				getData();
			}
		}.start();
	}

	public void getData() {
		// The rows are gathered here, off the UI thread, and added to the adapter's list on it.
		final List<EvaluationTeaching> rows = new ArrayList<EvaluationTeaching>();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			// Term and user id are turned into strings by concatenating with "" before they go
			// into the request conditions.
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", appState.getUserId_2() + "");
			String result = jsonUtil.head("teaching_evaluation_list")
					.cond(hashmap).page().requestApi();
			JSONObject json = new JSONObject(result);
			// A code of "0" means success; any other code shows the server's msg as a long toast
			// and adds no rows.
			if (json.getString("code").equals("0")) {
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				// Each entry becomes one EvaluationTeaching with its classes as a BanJi list; e.g.
				// a survey with two classes gives one group whose child grid has two cells.
				for (int i = 0; i < data.length(); i++) {
					JSONObject json_data = data.getJSONObject(i);
					EvaluationTeaching ee = new EvaluationTeaching();
					ee.setTime(JSONUtils.getString(json_data, "AddDate"));
					ee.setSurveyName(JSONUtils.getString(json_data,
							"surveyName"));
					ee.setProcess_id(JSONUtils
							.getString(json_data, "process_id"));
					ee.setSchool_term(JSONUtils.getString(json_data,
							"school_term"));
					ee.setSchool_year(JSONUtils.getString(json_data,
							"school_year"));
					JSONArray classes = JSONUtils.getJsonArray(json_data,
							"classes");
					List<BanJi> mm = new ArrayList<BanJi>();
					for (int j = 0; j < classes.length(); j++) {
						JSONObject json_classes = classes.getJSONObject(j);
						BanJi bb = new BanJi();
						bb.setClass_name(JSONUtils.getString(json_classes,
								"class_name"));
						bb.setGrade_id(JSONUtils.getString(json_classes,
								"grade_id"));
						bb.setClass_id(JSONUtils.getString(json_classes,
								"class_id"));
						mm.add(bb);

					}
					ee.setmList(mm);
					rows.add(ee);
				}
			} else {
				final String msg = json.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(NewEvaluation.this, msg,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			// An exception is only printed; rows parsed before it stay in rows and are still shown
			// below.
			e.printStackTrace();
		}
		// This runs after success, error code or exception alike, so the screen always switches
		// from the empty list to either the hint or the rows.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				list.addAll(rows);
				if (list.size() == 0) {
					tishi.setVisibility(View.VISIBLE);
					// INVISIBLE rather than GONE keeps the list's layout space while the hint is
					// shown.
					ev_lv.setVisibility(View.INVISIBLE);
				} else {
					tishi.setVisibility(View.GONE);
					ev_lv.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();  
				}
			}
		});
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};

	/**
	 * Sort direction flags: 0 makes the next tap on that column sort ascending and then sets 1, so
	 * the tap after that sorts descending and sets 0 again.
	 */
	int names = 0;
	int times = 0;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.name:
			Collections.sort(list, new Comparator<EvaluationTeaching>() {
				@Override
				public int compare(EvaluationTeaching o1, EvaluationTeaching o2) {
					// names is read during the sort, before it is flipped below, so the first tap
					// (names 0) sorts A to Z and shows pai_xu.
					if (names == 1) {
						return o2.getSurveyName().compareTo(o1.getSurveyName());
					} else {
						return o1.getSurveyName().compareTo(o2.getSurveyName());
					}
				}
			});
			if (names == 1) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				name.setCompoundDrawables(null, null, drawable, null);
				names = 0;
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				name.setCompoundDrawables(null, null, drawable, null);
				names = 1;
			}
			// The other column gets the pai_xu_hui icon and black text, while the tapped one turns
			// orangea, so only one column looks active.
			Drawable drawables = getResources().getDrawable(
					R.drawable.pai_xu_hui);
			drawables.setBounds(0, 0,
					drawables.getMinimumWidth(), drawables.getMinimumHeight());
			time.setCompoundDrawables(null, null, drawables, null);
			name.setTextColor(getResources().getColor(R.color.orangea));
			time.setTextColor(getResources().getColor(R.color.black));
			// The sort reorders the adapter's own list in place, so a notify is enough to redraw
			// it.
			mAdapter.notifyDataSetChanged();
			break;
		case R.id.time:
			Collections.sort(list, new Comparator<EvaluationTeaching>() {
				@Override
				public int compare(EvaluationTeaching o1, EvaluationTeaching o2) {
					// The key is school year and term joined as strings and compared by
					// characters; for two equal years the term "1" key sorts before "2" when
					// ascending.
					if (times == 1) {
						return (o2.getSchool_year() + o2.getSchool_term())
								.compareTo((o1.getSchool_year() + o1
										.getSchool_term()));
					} else {
						return (o1.getSchool_year() + o1.getSchool_term())
								.compareTo((o2.getSchool_year() + o2
										.getSchool_term()));
					}
				}
			});
			if (times == 1) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				time.setCompoundDrawables(null, null, drawable, null);
				times = 0;
			} else {
				Drawable drawable = getResources().getDrawable(
						R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				time.setCompoundDrawables(null, null, drawable, null);
				times = 1;
			}
			Drawable drawable1 = getResources().getDrawable(
					R.drawable.pai_xu_hui);
			drawable1.setBounds(
					0,
					0,
					drawable1.getMinimumWidth(),
					drawable1.getMinimumHeight());
			name.setCompoundDrawables(null, null, drawable1, null);
			time.setTextColor(getResources().getColor(R.color.orangea));
			name.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
