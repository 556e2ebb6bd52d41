/*
 * Binds moral-education class rows to a three-column item. Each new row caches its text views in a
 * ViewHolder stored as the view's tag, and recycled rows read it back instead of searching again.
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
 * Shows the class rows of the moral-education query: class, 人数/人次 and score. It keeps the given
 * list by reference, so changes to that list appear after notifyDataSetChanged.
 */
public class EducationAdapter extends BaseAdapter {

	Context context;
	List<Education> mList;

	public EducationAdapter(Context context, List<Education> mList) {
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
		// Inflation uses a null parent, so inflate does not apply the layout parameters of the
		// row's root from the XML.
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_education, null);
			viewHodle.class_name = (TextView) convertView.findViewById(R.id.class_name);
			viewHodle.man_time = (TextView) convertView.findViewById(R.id.man_time);
			viewHodle.score = (TextView) convertView.findViewById(R.id.score);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		Education education = mList.get(position);
		viewHodle.class_name.setText(education.getClass_name());
		// The middle column joins the two counts with a slash, e.g. renshu 30 and renci 45 show
		// "30/45".
		viewHodle.man_time.setText(education.getRenshu() + "/" + education.getRenci());
		viewHodle.score.setText(education.getScore());
		return convertView;
	}

	/**
	 * This is an inner, non-static class, so each holder keeps a reference to its adapter.
	 */
	class ViewHodle {
		TextView class_name;
		TextView man_time;
		TextView score;
	}
}
