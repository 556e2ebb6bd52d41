/*
 * Lists departments grouped by tag in an expandable list that stays expanded, and reports each
 * department toggle to the handler passed in by the creator. A background thread fetches the
 * departments for the current school year and term, groups them by tag, and posts the groups to
 * the local handler. That handler fills mList on the UI thread and expands every group. Toggle
 * requests arrive on the local handler as what 2; the adapter is also given this handler. Each
 * matched department is flipped and sent to handler2 as what 3.
 */
package com.abc.module.printing;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The constructor-check lint warning is suppressed because the parent's handler is passed in
 * through the constructor.
 */
@SuppressLint("ValidFragment")
public class TeacherFragment extends Fragment {
	
	MobileOAApp appState;
	
	ExpandableListView ex_listview;
	DepartmentalAdapter mAdapter;
	List<PrintAdmin> mList = new ArrayList<PrintAdmin>();

	Handler handler2;
    public TeacherFragment(Handler mHandler) {
           this.handler2 = mHandler;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_teacher, null);

		appState = (MobileOAApp) getActivity().getApplicationContext();
		
		ex_listview = (ExpandableListView) view.findViewById(R.id.ex_listview);
		ex_listview.setGroupIndicator(null);
		mAdapter = new DepartmentalAdapter(getActivity(),mList,handler);
		ex_listview.setAdapter(mAdapter);
		// Returning true consumes group clicks, so the groups expanded after loading cannot be
		// collapsed.
		ex_listview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		
		// Loads only while mList is empty, so a recreated view keeps data that has already been
		// loaded.
		if(mList.size() == 0){
			new Thread(new MyThread()).start();
		}
		
		return view;
	}
	
	public class MyThread extends Thread{
		@Override
		public void run() {
			getData();
		}
	}
	
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1://刷新列表
				mList.addAll((List<PrintAdmin>) msg.obj);
				mAdapter.notifyDataSetChanged();
				
				// Groups are expanded only after the adapter is notified, so every new index
				// exists when expandGroup is called.
				for(int i=0;i<mList.size();i++){
					ex_listview.expandGroup(i);
				}
				break;
			case 2:
				
				SelectDepartment sd = (SelectDepartment) msg.obj;
				
				// Every department with the same dept_id in any group is toggled and forwarded, so
				// a department listed under two tags flips in both.
				for(int j=0;j<mList.size();j++){
					for(int m=0;m<mList.get(j).getmList().size();m++){
						if(sd.getDept_id().equals(mList.get(j).getmList().get(m).getDept_id())){
							if(mList.get(j).getmList().get(m).isSelect()){
								mList.get(j).getmList().get(m).setSelect(false);
							}else{
								mList.get(j).getmList().get(m).setSelect(true);
							}
							
							Message message = new Message();
							message.what = 3;
							message.obj = mList.get(j).getmList().get(m);
							handler2.sendMessage(message);
							
						}
					}
				}
				
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
		
	};
	
	/**
	 * Maps each dept_tag to the departments carrying it; getData fills it to build one group per
	 * tag.
	 */
	Map<String,List<SelectDepartment>> skuIdMap = new HashMap<String, List<SelectDepartment>>();
	
	public void getData(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// Unlike the student loader, the year and term are put as raw values, not as strings.
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			String result = jsonUtil.head("get_dept_list_user").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			// Only code "0" is processed. Otherwise nothing is posted and the list stays empty.
			// Any exception also abandons the whole load.
			if (code.equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json,"results");

				List<SelectDepartment> sdList = new ArrayList<SelectDepartment>();
						
					for (int i = 0; i < results.length(); i++) {
						JSONObject json_results = results.getJSONObject(i);
						SelectDepartment d = new SelectDepartment();
						d.setDept_id((String) json_results.opt("dept_id"));
						d.setDept_name((String) json_results.opt("dept_name"));
						// An empty dept_tag falls back to the grade-and-class management tag.
						d.setDept_tag(json_results.getString("dept_tag").equals("")?"年段班级管理"
								:json_results.getString("dept_tag"));
						d.setSelect(false);
						sdList.add(d);
					}

				// flag_a marks that some tag is "其他", and flag_b marks that some tag is "年段班级管理".
				boolean flag_a = false;
				boolean flag_b = false;
				for(int i=0;i<sdList.size();i++){
					if(sdList.get(i).getDept_tag().equals("其他")){
						flag_a = true;
					}
					if(sdList.get(i).getDept_tag().equals("年段班级管理")){
						flag_b = true;
					}
				}
				
				// When only the management tag exists, its departments are moved to "其他". For
				// example, tags [教务, ""] become [教务, 年段班级管理] and then [教务, 其他].
				if(flag_b && !flag_a){
					for(int i=0;i<sdList.size();i++){
						if(sdList.get(i).getDept_tag().equals("年段班级管理")){
							sdList.get(i).setDept_tag("其他");
						}
					}
				}
						
					for (SelectDepartment skuVo : sdList) {
						List<SelectDepartment> tempList = skuIdMap.get(skuVo.getDept_tag());
						if (tempList == null) {
							tempList = new ArrayList<SelectDepartment>();
							skuIdMap.put(skuVo.getDept_tag(), tempList);
						}
						tempList.add(skuVo);
					}
					
					List<PrintAdmin> groups = new ArrayList<PrintAdmin>();
					// Groups follow the HashMap's key iteration order, not the order in which the
					// tags were seen.
					for (String skuId : skuIdMap.keySet()) {
						PrintAdmin aa = new PrintAdmin();
						aa.setDept_tag(skuId);
						aa.setmList(skuIdMap.get(skuId));
						groups.add(aa);
					}

					Message msg = new Message();
					msg.what = 1;
					msg.obj = groups;
					handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
