/*
 * Binds a list of Personalcontent entries to rows, reusing each inflated row's views through a
 * ViewHolder kept in the row's tag. The list is held by reference, and updateListView swaps it and
 * redraws. Letter headers depend on entries with the same letter sitting next to each other,
 * because a header appears only where a row's letter differs from the row before it.
 * getPositionForSection scans the same list to turn an index letter into a row position.
 */
package com.abc.activity.xiaonei.tongxunlu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.List;

/**
 * 校内通讯录列表：按首字母分组显示姓名和号码。type "3"（多选）和 "6"（已选列表）显示选中框，
 * "6" 不显示字母分组。
 */
public class MyAdapter extends BaseAdapter {
	private List<Personalcontent> list;
	private Context mContext;
	private MobileOAApp appState;
	/**
	 * Compared against "3" and "6" in getView; any other value shows headers and hides the check
	 * mark.
	 */
	private String type;

	public MyAdapter(MobileOAApp appState, String type, Context mContext,
			List<Personalcontent> list) {
		this.appState = appState;
		this.type = type;
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * 当ListView数据发生变化时,调用此方法来更新ListView
	 */
	public void updateListView(List<Personalcontent> list) {
		this.list = list;
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup arg2) {
		ViewHolder viewHolder;
		// With no recycled row, a new one is inflated and its views cached; otherwise the cached
		// holder is reused, so every field below is reset on each call to clear the previous
		// entry's state.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.xiaoneitongxunluitem, null);
			viewHolder.catalog = (TextView) convertView.findViewById(R.id.catalog);
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.tvbumen = (TextView) convertView.findViewById(R.id.tvbumen);
			viewHolder.tvischeck = (TextView) convertView.findViewById(R.id.tvischeck);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Personalcontent mContent = list.get(position);
		// 第一项或首字母与上一项不同时显示字母分组
		if (!"6".equals(type) && (position == 0
				|| !mContent.getLetter().equals(list.get(position - 1).getLetter()))) {
			viewHolder.catalog.setVisibility(View.VISIBLE);
			viewHolder.catalog.setText(mContent.getLetter());
		} else {
			viewHolder.catalog.setVisibility(View.GONE);
		}
		viewHolder.title.setText(mContent.getTeacher_name() + "  " + mContent.getMobile_number());
		viewHolder.tvbumen.setText(mContent.getDept_name());
		// Both modes draw the check state: ischeck 1 shows it on, and any other value shows it
		// off.
		if ("3".equals(type) || "6".equals(type)) {
			viewHolder.tvischeck.setVisibility(View.VISIBLE);
			if (mContent.getIscheck() == 1) {
				viewHolder.tvischeck.setBackgroundResource(R.drawable.pitch_ona);
			} else {
				viewHolder.tvischeck.setBackgroundResource(R.drawable.pitch_offa);
			}
		} else {
			viewHolder.tvischeck.setVisibility(View.GONE);
		}
		return convertView;
	}

	final static class ViewHolder {
		TextView catalog;
		TextView title;
		TextView tvbumen;
		TextView tvischeck;
	}

	/**
	 * 根据首字母得到第一次出现该字母的位置+1（与列表的 setSelection(position - 1) 配合），找不到时返回-1
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			// The letter is upper-cased before its first char is compared with the int section.
			// For example, with rows lettered A, A, b, section 'B' matches at index 2, so 3 is
			// returned.
			char firstChar = list.get(i).getLetter().toUpperCase().charAt(0);
			if (firstChar == section) {
				return i + 1;
			}
		}
		// Also reached when the list is empty.
		return -1;
	}

}
