/*
 * Binds search-result students to two-text rows, name and class, from the caller's list held by
 * reference. Each new row caches its two text views in a ViewHolder tag, so recycled rows skip the
 * lookups.
 */
package com.abc.moble.education;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

/**
 * Shows the students that a name search found: name and class.
 */
public class QueryStudentAdapter extends BaseAdapter {

	Context context;
	List<ClassDetails> mList;

	public QueryStudentAdapter(Context context, List<ClassDetails> mList) {
		super();
		this.context = context;
		this.mList = mList;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_student, null);
			viewHodle.student_name = (TextView) convertView.findViewById(R.id.student_name);
			viewHodle.student_class = (TextView) convertView.findViewById(R.id.student_class);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		// Each text is read straight from the list at this position, so the list must not shrink
		// between getCount and getView, or get throws IndexOutOfBoundsException.
		viewHodle.student_name.setText(mList.get(position).getStudent_name());
		viewHodle.student_class.setText(mList.get(position).getClass_name());
		return convertView;
	}

	/**
	 * Holds the row's views; because it is non-static, it also keeps a reference to its adapter.
	 */
	class ViewHodle {
		TextView student_name;
		TextView student_class;
	}
}
