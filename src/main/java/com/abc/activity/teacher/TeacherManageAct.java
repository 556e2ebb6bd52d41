/*
 * Loads every department with its teachers on a worker thread. Then, on the main thread, it puts
 * the all-teachers list (shown) and the own-info page (hidden) into one container, and the two
 * header tabs swap which one is visible. The worker fills mPerList and dList, and the handler
 * reads them only after message 1, which is posted once getData returns, even if the request
 * failed. After a failed server code, message 2 arrives first, so the toast shows and the
 * fragments are still built from the lists as far as they got.
 */
package com.abc.activity.teacher;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.addressbook.Department;
import com.abc.activity.addressbook.Personnel;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.view.LoadingDialog;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师管理：全部教师（AllFragment）和我的信息（MyFragment）。"ld"、"js" 由模块入口传入。
 */
public class TeacherManageAct extends FragmentActivity implements View.OnClickListener {
	MobileOAApp appState;
	String ld, js;
	Button back;
	TextView title, all_info, my_info;
	LoadingDialog loadingDialog;
	AllFragment allFragment;
	MyFragment myFragment;
	List<Personnel> mPerList = new ArrayList<Personnel>();
	List<Department> dList = new ArrayList<Department>();

	/**
	 * Bound to the thread that created the activity, so both cases run on the main thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				allFragment = new AllFragment(TeacherManageAct.this, mPerList, dList, ld, js);
				myFragment = new MyFragment(ld, js);
				// Both fragments are added to the same container in one transaction, so later tab
				// switches only toggle visibility and keep each fragment's state.
				getSupportFragmentManager().beginTransaction()
						.add(R.id.teacher_content, allFragment)
						.add(R.id.teacher_content, myFragment).hide(myFragment)
						.commit();
				break;
			case 2:
				Toast.makeText(TeacherManageAct.this, (String) msg.obj, Toast.LENGTH_LONG).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_teacher_info);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		ld = getIntent().getStringExtra("ld");
		js = getIntent().getStringExtra("js");
		title = (TextView) findViewById(R.id.title);
		title.setText("教师管理");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		all_info = (TextView) findViewById(R.id.all_info);
		all_info.setOnClickListener(this);
		my_info = (TextView) findViewById(R.id.my_info);
		my_info.setOnClickListener(this);
		loadingDialog = new LoadingDialog(this, "数据加载中..");
		loadingDialog.show();
		// Message 1 is sent however getData ends, because getData catches every exception itself.
		new Thread(new Runnable() {
			@Override
			public void run() {
				getData();
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * 部门及其人员：每个部门的人员也加入全部人员列表
	 */
	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			String result = jsonUtil.head("get_dept_list_user").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if (json.getString("code").equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);
					Department d = new Department();
					d.setDept_id(JSONUtils.getString(json_results, "dept_id"));
					d.setDept_name(JSONUtils.getString(json_results, "dept_name"));
					d.setDept_tag(JSONUtils.getString(json_results, "dept_tag"));
					JSONArray dept_user = JSONUtils.getJsonArray(json_results, "dept_user");
					// The same Personnel instance goes into its department's list and into
					// mPerList, so a change made through one, such as the select flag, shows in
					// both.
					List<Personnel> pp_list = new ArrayList<Personnel>();
					for (int j = 0; j < dept_user.length(); j++) {
						JSONObject json_dept_user = dept_user.getJSONObject(j);
						Personnel pp = new Personnel();
						pp.setDept_id(d.getDept_id());
						pp.setDept_name(d.getDept_name());
						pp.setDept_tag(d.getDept_tag());
						pp.setTeacher_id(JSONUtils.getString(json_dept_user, "teacher_id"));
						pp.setTeacher_name(JSONUtils.getString(json_dept_user, "teacher_name"));
						pp.setSex(JSONUtils.getString(json_dept_user, "sex"));
						pp.setIndustry_no(JSONUtils.getString(json_dept_user, "industry_no"));
						pp.setUser_id(JSONUtils.getString(json_dept_user, "user_id"));
						pp.setMobile_number(JSONUtils.getString(json_dept_user, "mobile_number"));
						pp.setPic_name(JSONUtils.getString(json_dept_user, "pic_name"));
						pp.setSelect("0");
						pp_list.add(pp);
						mPerList.add(pp);
					}
					d.setmList(pp_list);
					dList.add(d);
				}
			} else {
				Message msg = new Message();
				msg.what = 2;
				msg.obj = json.getString("msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// An exception only prints a trace; no toast is sent, and message 1 still follows with
			// the lists as filled so far.
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.all_info && allFragment != null) {
			getSupportFragmentManager().beginTransaction().show(allFragment).hide(myFragment).commit();
		} else if (id == R.id.my_info && myFragment != null) {
			getSupportFragmentManager().beginTransaction().show(myFragment).hide(allFragment).commit();
		}
	}
}
