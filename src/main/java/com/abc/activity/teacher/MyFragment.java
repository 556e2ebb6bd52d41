/*
 * Shows a teacher's profile in an expandable list of five sections, fetching the profile from the
 * server off the main thread and saving each section's open or closed state in a local database.
 * onCreateView and onResume each start MyThread. It runs getTeacher, which fills the shared
 * teacher field, then sends message 1 to handler. On the handler's thread, getData builds the
 * adapter, restores each group's state through fetchGradeda, and installs a click listener. That
 * listener saves new states through IsExitUpdateNotInsernt. Server errors are shown as toasts
 * posted back through the same handler.
 */
package com.abc.activity.teacher;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.abc.activity.setting.DeptOffice;
import com.abc.activity.setting.Options;
import com.abc.activity.setting.Teacher;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.view.LoadingDialog;
import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyFragment extends Fragment {
	MyExAdapter mAdapter;
	ExpandableListView ex_lv;
	List<String> mList = new ArrayList<String>();
	/**
	 * Written by getTeacher on the worker thread and read by getData on the handler's thread. It
	 * stays null until a response with code "0" arrives.
	 */
	Teacher teacher;
	// 获取全局变量
	MobileOAApp appState;
	LoadingDialog loadingDialog;
	/**
	 * Passed through to MyExAdapter. With the no-argument constructor they start null and are
	 * filled in onCreateView.
	 */
	String ld, js;

	public MyFragment(String ld, String js) {
		this.ld = ld;
		this.js = js;
	}

	public MyFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_my, null);
		// 获取全局变量
		appState = ((MobileOAApp) getActivity().getApplicationContext());
		// A null ld means the no-argument constructor was used, so both values come from the
		// Activity's Intent extras of the same names.
		if (ld == null) {
			ld = getActivity().getIntent().getStringExtra("ld");
			js = getActivity().getIntent().getStringExtra("js");
		}
		ex_lv = (ExpandableListView) view.findViewById(R.id.ex_lv);
		// Passing null removes the default expand/collapse arrow from each group header.
		ex_lv.setGroupIndicator(null);
		loadingDialog = new LoadingDialog(getActivity(), "数据加载中..");
		loadingDialog.show();
		// The request runs on MyThread. The loading dialog stays up until the handler receives
		// message 1.
		new Thread(new MyThread(handler)).start();
		return view;
	}

	@Override
	public void onResume() {
		// Each resume starts another fetch. Its message 1 rebuilds the adapter and reapplies the
		// saved group states.
		super.onResume();
		// getTeacher runs on MyThread's thread; the handler shows the teacher on the main thread.
		new Thread(new MyThread(handler)).start();
	}
	
	private void getData() {
		// teacher is still null if the request returned an error code or threw, and then the list
		// is left untouched.
		if (null != teacher && null != ex_lv) {
			mList.clear();
			mList.add("基础信息");
			mList.add("户籍信息");
			mList.add("组织及其他信息");
			mList.add("岗位及教育");
			mList.add("联系信息");
			// The five titles in mList double as the database keys for each group's state, so
			// renaming a title loses its saved state.
			mAdapter = new MyExAdapter(getActivity(), mList, teacher, ld, js);
			ex_lv.setAdapter(mAdapter);

			for (int i = 0; i < mList.size(); i++) {
				// A stored 1, or no stored row, collapses the group, and any other value expands
				// it. On first run no rows exist, so all five groups start collapsed.
				if (fetchGradeda(mList.get(i)) == 1) {
					// 折叠分组
					ex_lv.collapseGroup(i);
				} else {
					// 展开分组
					ex_lv.expandGroup(i);
				}
			}
			ex_lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView parent, View v,
						int groupPosition, long id) {
					// The listener runs before the list toggles the group. An expanded group is
					// about to collapse, so it is saved as 1, and a collapsed one is saved as 2.
					// Returning false lets the default toggle go ahead.
					boolean groupExpanded = parent.isGroupExpanded(groupPosition);
					if (groupExpanded) {
						IsExitUpdateNotInsernt(mList.get(groupPosition),1);
					} else {
						IsExitUpdateNotInsernt(mList.get(groupPosition),2);
					}
					return false;
				}
			});
		}
	}
	
	private int fetchGradeda(String gradeida) {
		// Returned unchanged when the cursor has no rows, so a group with no saved row counts as
		// collapsed. If several rows match, the last row's flaga wins.
		int gradeid = 1;// 1：收缩状态
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchGradea(gradeida);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				gradeid = cursor.getInt(cursor.getColumnIndex("flaga"));
			}
		}
		cursor.close();
		dbUtil.close();
		return gradeid;

	}

	/**
	 * Updates the row for this title if one exists, otherwise inserts one. fetchGraded, which
	 * opens its own DBUtil, decides which.
	 */
	private void IsExitUpdateNotInsernt(String gradeid, int flaga) {
			DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
			if (!"".equals(fetchGraded(gradeid))) {
				dbUtil.updateGrade(gradeid, flaga);
			} else {
				dbUtil.createGrade(gradeid, flaga);
			}
	}
	
	private String fetchGraded(String gradeida) {
		Log.i("fetchGradea", "fetchGradea");
		// Left at its initial value when the cursor has no rows. IsExitUpdateNotInsernt reads that
		// as "no row yet" and creates one.
		String gradeid = "";
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchGradea(gradeida);
		if (cursor.getCount() != 0) {

			while (cursor.moveToNext()) {
				gradeid = cursor.getString(cursor.getColumnIndex("gradeid"));
			}
		}
		cursor.close();
		dbUtil.close();
		return gradeid;
	}

	private void getTeacher() {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();					
		    // The request carries the school year, term, teacher id and school id from the app
		    // state, sent under the action get_teacher_info.
		    JSONObject hashmap = new JSONObject();
			hashmap.put("school_year",appState.getSchoolYear());
			hashmap.put("school_term",appState.getSchoolTerm());
			hashmap.put("teacher_id",appState.getTeacher_id());
			hashmap.put("school_id",appState.getSchool_id());
			String result = jsonUtil.head("get_teacher_info").cond(hashmap)
					.requestApi();
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			// Only code "0" fills teacher. Any other code has its msg shown as a toast.
			if (code.equals("0")) {
				JSONObject json_data= JSONUtils.getJsonObject(json, "data");
				
				teacher = new Teacher();
				teacher.setTeacher_id(appState.getTeacher_id());
				
				// picdir is read from the top-level response, not from the data object like the
				// other fields.
				teacher.setPicdir(JSONUtils.getString(json, "picdir"));
				
				teacher.setIndustry_no(JSONUtils.getString(json_data, "industry_no"));
				teacher.setTeacher_name(JSONUtils.getString(json_data, "teacher_name"));
				teacher.setTeacher_old_name(JSONUtils.getString(json_data, "used_name"));
				teacher.setSex(JSONUtils.getString(json_data, "sex"));
				teacher.setPolitical_landscape(JSONUtils.getString(json_data, "political_status"));
				teacher.setHealth(JSONUtils.getString(json_data, "health"));
				teacher.setDate_birth(JSONUtils.getString(json_data, "birth_day"));
				teacher.setPlace_birth(JSONUtils.getString(json_data, "birth_place"));
				teacher.setNationality(JSONUtils.getString(json_data, "country"));
				teacher.setDocument_type(JSONUtils.getString(json_data, "idcard_type"));
				teacher.setDocument_num(JSONUtils.getString(json_data, "IDCard"));
				teacher.setNative_place(JSONUtils.getString(json_data, "birth_place"));
				teacher.setNational(JSONUtils.getString(json_data, "nation"));
				teacher.setHome_address(JSONUtils.getString(json_data, "home_addr"));
				teacher.setMarital_status(JSONUtils.getString(json_data, "marital_status"));
				teacher.setAge(JSONUtils.getString(json_data, "age"));
				// Each dept_office entry becomes one DeptOffice, so a teacher can hold several
				// department/office pairs.
				JSONArray dept_office = JSONUtils.getJsonArray(json_data, "dept_office");
				List<DeptOffice> mdo = new ArrayList<DeptOffice>();
				for (int i = 0; i < dept_office.length(); i++) {
					JSONObject json_dept = dept_office.getJSONObject(i);
					DeptOffice dd = new DeptOffice();
					dd.setTeacher_dept_office_id(JSONUtils.getString(json_dept, "teacher_dept_office_id"));
					dd.setDept_id(JSONUtils.getString(json_dept, "dept_id"));
					dd.setDept_name(JSONUtils.getString(json_dept, "dept_name"));
					dd.setOffice_id(JSONUtils.getString(json_dept, "office_id"));
					dd.setOffice_name(JSONUtils.getString(json_dept, "office_name"));
					mdo.add(dd);
				}
				teacher.setDept_list(mdo);
				teacher.setAdmission_time(JSONUtils.getString(json_data, "enter_school_time"));
				teacher.setWork_time(JSONUtils.getString(json_data, "work_time"));
				teacher.setPost_status(JSONUtils.getString(json_data, "position_status"));
				teacher.setStaff_source(JSONUtils.getString(json_data, "staff_source"));
				teacher.setTeaching_staff_category(JSONUtils.getString(json_data, "staff_type"));
				teacher.setWhether_at(JSONUtils.getString(json_data, "is_compilation"));
				teacher.setEmploy_persons(JSONUtils.getString(json_data, "human_form"));
				teacher.setSign_contract(JSONUtils.getString(json_data, "sign_contract_status"));
				teacher.setIs_full(JSONUtils.getString(json_data, "is_graduation_full_time"));
				teacher.setIs_education(JSONUtils.getString(json_data, "is_received_special_training"));
				teacher.setIs_certificate(JSONUtils.getString(json_data, "is_special_certificate"));
				teacher.setAbility_apply(JSONUtils.getString(json_data, "ability_technology_status"));
				teacher.setIs_normal(JSONUtils.getString(json_data, "is_free_normal_student"));
				teacher.setIs_participate(JSONUtils.getString(json_data, "is_basic_service"));
				teacher.setParticipate_start_time(JSONUtils.getString(json_data, "basic_service_begin"));
				teacher.setParticipate_end_time(JSONUtils.getString(json_data, "basic_service_end"));
				teacher.setIs_special_teacher(JSONUtils.getString(json_data, "is_special_teacher"));
				teacher.setIs_backbone_teachers(JSONUtils.getString(json_data, "is_backbone_county"));
				teacher.setIs_psychological_teachers(JSONUtils.getString(json_data, "is_mental_health_teacher"));
				teacher.setPhone1(JSONUtils.getString(json_data, "mobile_number_one"));
				teacher.setPhone2(JSONUtils.getString(json_data, "mobile_number_two"));
				teacher.setFixed_telephone(JSONUtils.getString(json_data, "fixed_telephone"));
				teacher.setE_mail(JSONUtils.getString(json_data, "email"));
				teacher.setWx(JSONUtils.getString(json_data, "wechat"));
				teacher.setQq(JSONUtils.getString(json_data, "qq"));
				teacher.setExpired_date(JSONUtils.getString(json_data, "expired_date"));
				teacher.setSpecialty(JSONUtils.getString(json_data, "speciality"));
				teacher.setMotto(JSONUtils.getString(json_data, "maxim"));	
				// Photos sit one level deeper, in life_photos.info. Each entry's file becomes the
				// Options name and its attachement_id becomes the id.
				JSONObject life_photos = JSONUtils.getJsonObject(json_data, "life_photos");
				List<Options> life_photos_list = new ArrayList<Options>();				
				JSONArray info = JSONUtils.getJsonArray(life_photos, "info");
				for (int i = 0; i < info.length(); i++) {
					JSONObject json_info = info.getJSONObject(i);
					Options oo = new Options();
					oo.setName(JSONUtils.getString(json_info, "file"));
					oo.setId(JSONUtils.getString(json_info, "attachement_id"));
					life_photos_list.add(oo);
				}
				teacher.setLife_photos(life_photos_list);
			} else {
				final String msg = json.getString("msg");
				// A toast must be shown on the handler's thread, so it is posted there. The
				// getActivity check skips it if the fragment was detached in the meantime.
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null)
							Toast.makeText(getActivity(), msg,
									Toast.LENGTH_LONG).show();
					}
				});
			}

		} catch (Exception e) {
			// Network and JSON failures are only printed, and teacher keeps its earlier value.
			// MyThread still sends message 1, so the handler runs as usual.
			e.printStackTrace();
		}
	}

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the fragment. getData and the dialog calls run on that thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (getActivity() == null) break; // the screen closed while the teacher loaded
				getData();
				// Dismissed whether or not the fetch succeeded, since message 1 is sent in both
				// cases.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			}
		}
	};

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// getTeacher blocks on the network. Message 1 is sent only after it returns, including
			// when it failed.
			getTeacher();
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

	}
}
