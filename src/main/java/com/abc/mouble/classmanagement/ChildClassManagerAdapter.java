/*
 * Adapter that lists one group's positions. Each row shows the job name, the appointee count and
 * an appointed or not-appointed label. Below that it nests a PersonnelListAdapter over students
 * parsed from the position's students JSON. Tapping a row opens AddPositionAct with that Position.
 * The nested list and its adapter are rebuilt on every getView call.
 */
package com.abc.mouble.classmanagement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChildClassManagerAdapter extends BaseAdapter {
	Context context;
	// 组
	int groupPosition;
	List<Position> mList;

	/**
	 * groupPosition is only forwarded to each nested PersonnelListAdapter.
	 */
	public ChildClassManagerAdapter(Context context, List<Position> mList, int groupPosition) {
		this.context = context;
		this.mList = mList;
		this.groupPosition = groupPosition;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row index doubles as the id, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		// Inflates and caches child views once per recycled row; reused rows take them from the
		// tag.
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.classmanager_child_item, null);
			viewHodle.child_layout = (LinearLayout) convertView
					.findViewById(R.id.child_layout);
			viewHodle.name = (TextView) convertView.findViewById(R.id.name);
			viewHodle.num = (TextView) convertView.findViewById(R.id.num);
			viewHodle.status = (TextView) convertView.findViewById(R.id.status);
			viewHodle.child_item_list = (NotFouceListView) convertView
					.findViewById(R.id.child_item_list);
			convertView.setTag(viewHodle);
		}
		else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.name.setText(mList.get(position).getJob_name());
		viewHodle.num.setText(mList.get(position).getPeoples() + "个");
		// A count of "0" or an empty count shows 尚未任命 in red. Any other value shows 已经任命 in green.
		if(mList.get(position).getPeoples().equals("0")||TextUtils.isEmpty(mList.get(position).getPeoples())){
			viewHodle.status.setText("尚未任命");
			viewHodle.status.setTextColor(Color.parseColor("#FE0B0B"));
		}else{
			viewHodle.status.setText("已经任命");
			viewHodle.status.setTextColor(Color.parseColor("#A4D16B"));
		}
		// Each student becomes a Position holding its own fields plus the parent's year, term, job
		// type, job and class names, so a nested row can display or pass them on.
		List<Position> pList = new ArrayList<Position>();
		try {
			JSONArray json = new JSONArray(mList.get(position).getStudents());
			for(int i=0;i<json.length();i++){
				 JSONObject json_data = json.getJSONObject(i);
				 Position pp = new Position();
				 pp.setStudent_name(JSONUtils.getString(json_data, "student_name"));
				 pp.setStudent_id(JSONUtils.getString(json_data, "student_id"));
				 pp.setStatus(JSONUtils.getString(json_data, "status"));
				 pp.setStu_job_id(JSONUtils.getString(json_data, "stu_job_id"));
				 pp.setLeave_time(JSONUtils.getString(json_data, "leave_time"));
				 pp.setSchool_year(mList.get(position).getSchool_year());
				 pp.setSchool_term(mList.get(position).getSchool_term());
				 pp.setJob_type_name(mList.get(position).getJob_type_name());
				 pp.setJob_name(mList.get(position).getJob_name());
				 pp.setClass_name(mList.get(position).getClass_name());
				 pList.add(pp);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Rebound on every call because a recycled view may have shown another position; the final
		// position picks the row to open.
		viewHodle.child_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,AddPositionAct.class);
				intent.putExtra("person", mList.get(position));
				context.startActivity(intent);
			}
		});
		// A fresh adapter per getView discards the previous nested list state each time the row is
		// redrawn.
		PersonnelListAdapter mAdapter = new PersonnelListAdapter(context, pList, groupPosition);
		viewHodle.child_item_list.setAdapter(mAdapter);
		return convertView;
	}

	class ViewHodle {
		LinearLayout child_layout;
		TextView name;
		TextView num;
		TextView status;
		NotFouceListView child_item_list;
	}
}
