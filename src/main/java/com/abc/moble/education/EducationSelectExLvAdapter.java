package com.abc.moble.education;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.module.printing.SelectClass;
import com.abc.module.printing.SelectObject;
import com.abc.oa.R;

import java.util.List;

/**
 * The classes of the filter panel, grouped by grade. A group row has 全选 (what 4) and 反选 (what 5)
 * with the grade's position; its one child is a grid of the grade's classes, where a tap sends
 * what 3 with the SelectClass. The handler flips the flags; selected classes are highlighted.
 */
public class EducationSelectExLvAdapter extends BaseExpandableListAdapter {

	Context context;
	List<SelectObject> mList;
	Handler handler;

	public EducationSelectExLvAdapter(Context context, List<SelectObject> mList, Handler handler) {
		this.context = context;
		this.mList = mList;
		this.handler = handler;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getmList();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.return_el_item, null);
		}
		((TextView) convertView.findViewById(R.id.grade_name)).setText(mList.get(groupPosition).getName());
		convertView.findViewById(R.id.select_all).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(4, groupPosition);
			}
		});
		convertView.findViewById(R.id.select_invert).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send(5, groupPosition);
			}
		});
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.return_el_child_item_gv, null);
		}
		final List<SelectClass> classes = mList.get(groupPosition).getmList();
		MyGridView grid = (MyGridView) convertView.findViewById(R.id.class_grid);
		grid.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return classes.size();
			}

			@Override
			public Object getItem(int position) {
				return classes.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View view, ViewGroup p) {
				if (view == null) {
					view = LayoutInflater.from(context).inflate(R.layout.return_el_child_item_l, null);
				}
				TextView name = (TextView) view.findViewById(R.id.class_name);
				name.setText(classes.get(position).getClass_name());
				if (classes.get(position).isSelect()) {
					name.setBackgroundResource(R.drawable.text_orgin);
					name.setTextColor(context.getResources().getColor(R.color.white));
				} else {
					name.setBackgroundResource(R.drawable.text_gray_r);
					name.setTextColor(context.getResources().getColor(R.color.black));
				}
				return view;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View view, int position, long id) {
				Message msg = new Message();
				msg.what = 3;
				msg.obj = classes.get(position);
				handler.sendMessage(msg);
			}
		});
		return convertView;
	}

	private void send(int what, int groupPosition) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = groupPosition;
		handler.sendMessage(msg);
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
}
