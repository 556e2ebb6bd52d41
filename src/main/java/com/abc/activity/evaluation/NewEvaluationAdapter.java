/*
 * Expandable-list adapter over the survey list that NewEvaluation fills. Each EvaluationTeaching
 * is a group row showing its name, school year and term and an arrow for its state. Each group has
 * exactly one child, a grid of that survey's classes built with EvaluationChildAdapter. Tapping a
 * class cell opens AssessmentDetailsAct with the survey as "aa" and the tapped cell index as
 * "pos".
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.R;

import java.util.List;

public class NewEvaluationAdapter extends BaseExpandableListAdapter {

	List<EvaluationTeaching> list;
	Context context;

	public NewEvaluationAdapter(Context context, List<EvaluationTeaching> list) {
		super();
		this.context = context;
		this.list = list;
	}

	/**
	 * childPosition is always 0 because getChildrenCount returns 1, so this returns the survey's
	 * first class.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getmList().get(childPosition);
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * One child per group whatever the class count: the single child view is a grid that holds all
	 * the classes.
	 */
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	public int getGroupCount() {
		return list.size();
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHodle groupViewHodle = null;
		if (convertView == null) {
			groupViewHodle = new GroupViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_new_evaluation, null);
			groupViewHodle.im = (ImageView) convertView.findViewById(R.id.im);
			groupViewHodle.name = (TextView) convertView
					.findViewById(R.id.name);
			groupViewHodle.school_year = (TextView) convertView
					.findViewById(R.id.school_year);
			groupViewHodle.school_term = (TextView) convertView
					.findViewById(R.id.school_term);
			convertView.setTag(groupViewHodle);
		} else {
			groupViewHodle = (GroupViewHodle) convertView.getTag();
		}
		// Recycled views would otherwise keep the year and term of the group they showed before.
		groupViewHodle.school_year.setText("");
		groupViewHodle.school_term.setText("");
		if (!TextUtils.isEmpty(list.get(groupPosition).getSchool_year())) {
			groupViewHodle.school_year.setText(list.get(groupPosition)
					.getSchool_year() + "学年");
			// The term is shown only when a year is present; "1" shows 上学期 and any other non-empty
			// value shows 下学期.
			if (!TextUtils.isEmpty(list.get(groupPosition).getSchool_term())) {
				if (list.get(groupPosition).getSchool_term().equals("1")) {
					groupViewHodle.school_term.setText("上学期");
				} else {
					groupViewHodle.school_term.setText("下学期");
				}
			}
		}
		groupViewHodle.name.setText(list.get(groupPosition).getSurveyName());
		// The arrow follows isExpanded: xia_la when open, shang_la when closed.
		if (isExpanded) {
			groupViewHodle.im.setBackgroundResource(R.drawable.xia_la);
		} else {
			groupViewHodle.im.setBackgroundResource(R.drawable.shang_la);
		}
		return convertView;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHodle childViewHodle = null;
		if (convertView == null) {
			childViewHodle = new ChildViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_evalua_child, null);
			childViewHodle.child_gv = (MyGridView) convertView
					.findViewById(R.id.child_gv);
			convertView.setTag(childViewHodle);
		} else {
			childViewHodle = (ChildViewHodle) convertView.getTag();
		}
		// A new grid adapter is made on each bind, so a recycled child view always shows the
		// classes of the group it is now bound to.
		EvaluationChildAdapter childGvAdapter = new EvaluationChildAdapter(
				context, list.get(groupPosition).getmList());
		childViewHodle.child_gv.setAdapter(childGvAdapter);
		childViewHodle.child_gv
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						Intent intent = new Intent(context,
								AssessmentDetailsAct.class);
						// putExtra only accepts EvaluationTeaching because it is Serializable or
						// Parcelable; pos is the grid index, i.e. the index into the survey's
						// class list.
						intent.putExtra("aa", list.get(groupPosition));
						intent.putExtra("pos", arg2);
						context.startActivity(intent);
					}
				});
		return convertView;
	}

	/**
	 * The child row itself is not selectable; taps are handled by the grid's item listener set
	 * above.
	 */
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupViewHodle {
		TextView school_year;
		TextView school_term;
		ImageView im;
		TextView name;
	}

	class ChildViewHodle {
		MyGridView child_gv;
	}
}
