/*
 * Lets the user pick classes for an exam, then creates the exam or edits an existing one through a
 * JsonUtil request. The grid list always ends with a placeholder BanJi named 添加; tapping it opens
 * SeletClassAct, whose result replaces the real entries and sets nianduan. Exam name, dates and
 * StuExamType come from the launching intent. The type extra chooses the request: add_exam for
 * "0", edit_exam for any other value. A reply with code "0" opens ResultsEntryAct and closes this
 * screen, and any other code shows the server's msg.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class AddClassAct extends Activity implements View.OnClickListener {

	Button back;
	TextView creat_ok;
	GridView gride;
	/**
	 * Holds the selected classes followed by the trailing placeholder; the placeholder is counted
	 * in size() and skipped when ids are joined.
	 */
	List<BanJi> mList = new ArrayList<BanJi>();

	AddAdapter mAdapter;

	/**
	 * Grade value returned by SeletClassAct and sent as grade_no; it stays null until a selection
	 * comes back.
	 */
	String nianduan;
	MobileOAApp mApplication;

	TextView name;

	String exp_name;

	String start_time;

	String end_time;

	StuExamType stuExamType;

	/**
	 * Exam being edited, read from the intent only when type is "1"; it supplies stu_exam_id for
	 * edit_exam.
	 */
	AddClass AddClass;
	
	String type;

	@Override
	public void onClick(View v) {

		int viewId = v.getId();
		if (viewId == R.id.backs_back) {
			finish();
		} else if (viewId == R.id.creat_ok) {
			// A size above one means at least one real class besides the placeholder.
			if (mList.size() > 1) {
				if (type.equals("0")) {
					StringBuffer str = new StringBuffer();
					// Joins every id except the last, placeholder entry: for ids 3 and 5 the
					// buffer holds "3,5," and the substring below drops the trailing comma, giving
					// "3,5".
					for (int i = 0; i < mList.size() - 1; i++) {
						str.append(mList.get(i).getClass_id());
						str.append(",");
					}
					try {
						JsonUtil jsonUtil = JsonUtil.getInstance(this);
						JSONObject hashmap = new JSONObject();
						hashmap.put("school_id", mApplication.getSchool_id());
						hashmap.put("school_year", mApplication.getSchoolYear());
						hashmap.put("school_term",mApplication.getSchoolTerm());
						hashmap.put("grade_no", nianduan);
						hashmap.put(
								"class_id_list",
								str.toString().substring(0,
										str.toString().length() - 1));
						hashmap.put("stu_exam_type_id",
								stuExamType.getStu_exam_type_id());
						hashmap.put("stu_exam_name", exp_name);
						hashmap.put("stu_exam_name_short", exp_name);
						hashmap.put("remark", "");
						hashmap.put("user_id", mApplication.getUserId_2());
						hashmap.put("begin_date", start_time);
						hashmap.put("end_date", end_time);
						// The reply is parsed as JSON holding code, plus msg when code is not "0";
						// a parse failure or missing key is caught below and shows a generic
						// failure toast.
						String jsons = jsonUtil.head("add_exam").cond(hashmap)
								.requestApi();
						JSONObject json = new JSONObject(jsons);

						String code = json.getString("code");
						if (code.equals("0")) {
							Intent intent = new Intent(AddClassAct.this,
									ResultsEntryAct.class);
							startActivity(intent);
							finish();

						} else {
							String msg = json.getString("msg");
							Toast.makeText(AddClassAct.this, msg,
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AddClassAct.this, "创建失败,请重试",
								Toast.LENGTH_LONG).show();
					}
				} else { // 编辑
					// Uses the same id join as the add branch, but the edit request identifies the
					// exam by stu_exam_id and sends no school, year or term fields.
					StringBuffer str = new StringBuffer();
					for (int i = 0; i < mList.size() - 1; i++) {
						str.append(mList.get(i).getClass_id());
						str.append(",");
					}
					try {
						JsonUtil jsonUtil = JsonUtil.getInstance(this);
						JSONObject hashmap = new JSONObject();
						hashmap.put("stu_exam_id",AddClass.getStu_exam_id());
						hashmap.put("grade_no", nianduan);
						hashmap.put(
								"class_id_list",
								str.toString().substring(0,
										str.toString().length() - 1));
						hashmap.put("stu_exam_type_id",
								stuExamType.getStu_exam_type_id());
						hashmap.put("stu_exam_name", exp_name);
						hashmap.put("stu_exam_name_short", exp_name);
						hashmap.put("remark", "");
						hashmap.put("user_id", mApplication.getUserId_2());
						hashmap.put("begin_date", start_time);
						hashmap.put("end_date", end_time);
						String jsons = jsonUtil.head("edit_exam").cond(hashmap)
								.requestApi();
						JSONObject json = new JSONObject(jsons);

						String code = json.getString("code");
						if (code.equals("0")) {
							Intent intent = new Intent(AddClassAct.this,
									ResultsEntryAct.class);
							startActivity(intent);
							finish();
						} else {
							String msg = json.getString("msg");
							Toast.makeText(AddClassAct.this, msg,
									Toast.LENGTH_LONG).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(AddClassAct.this, "编辑失败,请重试",
								Toast.LENGTH_LONG).show();
					}
				}
			} else {
				Toast.makeText(this, "请选择班级!", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_addclass);

		// The launching intent must supply type, because equals is called on it here and again in
		// onClick.
		type = getIntent().getStringExtra("type");
		
		if (type.equals("1")) { //编辑
			AddClass = (AddClass) getIntent().getSerializableExtra("AddClass");
		}
		mApplication = (MobileOAApp) getApplicationContext();

		exp_name = getIntent().getStringExtra("exp_name");

		start_time = getIntent().getStringExtra("start_time");

		end_time = getIntent().getStringExtra("end_time");

		stuExamType = (StuExamType) getIntent().getSerializableExtra(
				"StuExamType");
		back = (Button) findViewById(R.id.backs_back);
		back.setOnClickListener(this);
		creat_ok = (TextView) findViewById(R.id.creat_ok);
		creat_ok.setOnClickListener(this);

		gride = (GridView) findViewById(R.id.gride);

		// The adapter must exist before getData runs, since getData calls notifyDataSetChanged on
		// it.
		mAdapter = new AddAdapter(this, mList);
		gride.setAdapter(mAdapter);

		name = (TextView) findViewById(R.id.name);
		name.setText(mApplication.getRealName());

		getData();

		gride.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Only the trailing placeholder reacts to taps; real class entries do nothing.
				if (position == mList.size() - 1) {
					Intent intent = new Intent(AddClassAct.this,
							SeletClassAct.class);
					startActivityForResult(intent, 1);
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// SeletClassAct signals a selection with result code 1 rather than RESULT_OK; any other
		// code leaves the list as it was.
		if (resultCode == 1) {
			List<BanJi> List1 = (List<BanJi>) data
					.getSerializableExtra("select");

			// Calling removeAll with the list itself empties it, so the old selection and its
			// placeholder are both dropped before the new selection and a fresh placeholder are
			// added.
			mList.removeAll(mList);
			for (int i = 0; i < List1.size(); i++) {
				mList.add(List1.get(i));
			}
			BanJi addClass = new BanJi();
			addClass.setClass_name("  添加  ");
			mList.add(addClass);

			nianduan = data.getStringExtra("nianduan");

			mAdapter = new AddAdapter(AddClassAct.this, mList);
			gride.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Seeds the empty grid with the placeholder entry so the user has something to tap.
	 */
	private void getData() {
		BanJi addClass = new BanJi();
		addClass.setClass_name("  添加  ");
		mList.add(addClass);
		mAdapter.notifyDataSetChanged();
	}
}
