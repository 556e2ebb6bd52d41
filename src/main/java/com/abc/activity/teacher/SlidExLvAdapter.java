/*
 * Adapts a list of Screening groups to an expandable list. Each group header shows the group's
 * type name, a summary of its selected option names and an arrow that follows the expanded state.
 * Each group has one child row holding a grid of all the group's options. A tap on a grid item is
 * not handled here; it is posted to the supplied Handler as a message naming the group and the
 * item, so selection changes and redraws are left to the Handler's owner.
 */
package com.abc.activity.teacher;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.addressbook.ChildGvAdapter;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.setting.Conditions;
import com.abc.activity.setting.Screening;
import com.abc.oa.R;

import java.util.List;

public class SlidExLvAdapter extends BaseExpandableListAdapter{

	Context context;

	List<Screening> mList;
	
	Handler handler;
	
	/**
	 * The list reference is stored as given, so changes made to it by the caller show up the next
	 * time rows are bound.
	 */
	public SlidExLvAdapter(Context context,List<Screening> mList,Handler handler){
		this.context=context;
		this.mList=mList;
		this.handler=handler;
	}
	
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getmList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * There is always exactly one child per group, because that one row is the grid of all the
	 * group's options.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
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
		if (convertView == null) {
			groupViewHodle = new GroupViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_slid_group, null);
			groupViewHodle.im = (ImageView) convertView.findViewById(R.id.im);
			groupViewHodle.name = (TextView) convertView.findViewById(R.id.name);
			groupViewHodle.edit = (TextView) convertView.findViewById(R.id.edit);
			convertView.setTag(groupViewHodle);
		} else {
			groupViewHodle = (GroupViewHodle) convertView.getTag();
		}
		groupViewHodle.name.setText(mList.get(groupPosition).getType_name());
		
		// Joins the names of options whose isSelect is "1", putting "、" after each one. An option
		// with a null isSelect makes equals throw.
		StringBuffer ss=new StringBuffer();
		for (int i = 0; i < mList.get(groupPosition).getmList().size(); i++) {
			if(mList.get(groupPosition).getmList().get(i).getIsSelect().equals("1")){
				ss.append(mList.get(groupPosition).getmList().get(i).getName()+"、");
			}
		}
		// Drops the final separator: selecting A and B builds "A、B、", which becomes "A、B". With
		// nothing selected the buffer is empty and the summary is cleared.
		if(ss.length()>1){
			groupViewHodle.edit.setText(ss.toString().substring(0, ss.length()-1));
		}else{
			groupViewHodle.edit.setText(ss.toString());
		}
		
		if (isExpanded) {
			groupViewHodle.im.setBackgroundResource(R.drawable.xia_la);
		}else {
			groupViewHodle.im.setBackgroundResource(R.drawable.shang_la);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		ChildViewHodle childViewHodle;
		if (convertView == null) {
			childViewHodle = new ChildViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_slid_child, null);
			childViewHodle.child_gv = (MyGridView) convertView
					.findViewById(R.id.child_gv);
			convertView.setTag(childViewHodle);
		} else {
			childViewHodle = (ChildViewHodle) convertView.getTag();
		}
			// A new grid adapter is built on every bind, so a recycled row always shows the
			// options of the group it is now bound to.
			ChildGvAdapter childGvAdapter = new ChildGvAdapter(context,
					mList.get(groupPosition).getmList());//真实加载筛选条件数据
			childViewHodle.child_gv.setAdapter(childGvAdapter);
		childViewHodle.child_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				// msg.obj is a string such as "2&&5" for item 5 of group 2, which the receiver
				// splits on "&&". what is always 1.
				Message msg=new Message();
				msg.what=1;
				msg.obj=groupPosition+"&&"+arg2;
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * The child row itself never becomes selectable; taps reach the grid's own item listener
	 * instead.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	class GroupViewHodle {
		ImageView im;
		TextView name;
		TextView edit;
	}
	
	class ChildViewHodle {
		MyGridView child_gv;
	}
}
