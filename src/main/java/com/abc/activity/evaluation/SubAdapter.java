/*
 * Adapts a list of Subjective items to an ExpandableListView. Each item is a group whose header
 * shows its rowno, its question and its number of feedback entries. Each group has exactly one
 * child, which holds a nested MyListView listing all of that item's stu_feedback strings through a
 * SubChildAdapter.
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.abc.activity.chengjiguanli.MyListView;
import com.abc.oa.R;

import java.util.List;

public class SubAdapter extends BaseExpandableListAdapter {
	Context context;
	List<Subjective>mList;
	public SubAdapter(Context context,List<Subjective>mList) {
		
		this.context=context;
		this.mList=mList;
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getStu_feedback().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Always one child per group, since that single child view shows all of the feedback at
		// once; only childPosition 0 reaches getChild.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHodle groupViewHodle;
		if (convertView==null) {
			groupViewHodle=new GroupViewHodle();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_obj_group, null);
			groupViewHodle.textView1=(TextView) convertView.findViewById(R.id.textView1);
			groupViewHodle.textView2=(TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(groupViewHodle);
		}else {
			
			groupViewHodle=(GroupViewHodle) convertView.getTag();
		}
		groupViewHodle.textView1.setText(mList.get(groupPosition).getRowno()+"、");
		// The question goes through Html.fromHtml with the feedback count appended inside a
		// coloured font tag; a question with 3 feedback strings ends in (共3人).
		groupViewHodle.textView2.setText(Html.fromHtml(mList.get(groupPosition).getQuestion()+"<font color='#F49C3A'>"+"(共"+mList.get(groupPosition).getStu_feedback().size()+"人)</font>"));
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	class GroupViewHodle
	{
		TextView textView1,textView2;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHodle childViewHodle;
		if (convertView==null) {
			childViewHodle=new ChildViewHodle();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_obg_child, null);
			childViewHodle.listView1=(MyListView) convertView.findViewById(R.id.listView1);
			convertView.setTag(childViewHodle);
		}else {
			childViewHodle=(ChildViewHodle) convertView.getTag();
		}
		// A new SubChildAdapter is built on each call, because a recycled child view may have
		// shown another group's feedback.
		SubChildAdapter mAdapter=new SubChildAdapter(context, mList.get(groupPosition).getStu_feedback());
		childViewHodle.listView1.setAdapter(mAdapter);
		return convertView;
	}
	class ChildViewHodle
	{
		MyListView listView1;
	}

}
