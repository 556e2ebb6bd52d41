/*
 * Adapter for the answer options of one Objective question. Each row shows the option's name, a
 * horizontal bar at the option's percentage and the number of respondents. Rows 0 to 3 take their
 * percentage from getA through getD. The count is that percentage of the total held in
 * getData_json, rounded; both strings must parse as floats or Float.parseFloat throws.
 */
package com.abc.activity.evaluation;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.setting.Options;
import com.abc.oa.R;

public class ObjChildAdapter extends BaseAdapter {

	Context context;
	Objective objective;

	public ObjChildAdapter(Context context, Objective objective) {
		super();
		this.context = context;
		this.objective = objective;
	}

	@Override
	public int getCount() {
		// The row count is the size of the objective's option list.
		return objective.getmList().size();
	}

	@Override
	public Object getItem(int position) {
		return objective.getmList().get(position);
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_obj_child, null);
			viewHodle.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			viewHodle.progress = (HorizontalProgressView) convertView
					.findViewById(R.id.progress);
			viewHodle.textView4 = (TextView) convertView
					.findViewById(R.id.textView4);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		// The bar is reset before each bind because views are recycled between rows.
		viewHodle.progress.setProgressPosition(0);
		viewHodle.textView1.setText(objective.getmList().get(position).getName());
		// The row index picks the option's percentage field: 0 uses A, 1 uses B, 2 uses C, 3 uses
		// D.
		if (position == 0) {
			String percent = objective.getA();
			// Count is percent × total / 100, rounded; e.g. percent "25" and total "42" give 10.5,
			// which Math.round turns into 11人, and the bar is set to 25.
			viewHodle.textView4.setText(Math.round(Float.parseFloat(percent)
					* Float.parseFloat(objective.getData_json()) / 100) + "人");
			viewHodle.progress.setProgress(Math.round(Float
					.parseFloat(percent)));
		} else if (position == 1) {
			String percent = objective.getB();
			viewHodle.textView4.setText(Math.round(Float.parseFloat(percent)
					* Float.parseFloat(objective.getData_json()) / 100) + "人");
			viewHodle.progress.setProgress(Math.round(Float
					.parseFloat(percent)));
		} else if (position == 2) {
			String percent = objective.getC();
			viewHodle.textView4.setText(Math.round(Float.parseFloat(percent)
					* Float.parseFloat(objective.getData_json()) / 100) + "人");
			viewHodle.progress.setProgress(Math.round(Float
					.parseFloat(percent)));
		} else if (position == 3) {
			String percent = objective.getD();
			viewHodle.textView4.setText(Math.round(Float.parseFloat(percent)
					* Float.parseFloat(objective.getData_json()) / 100) + "人");
			viewHodle.progress.setProgress(Math.round(Float
					.parseFloat(percent)));
		}
		return convertView;
	}

	/**
	 * 依据屏幕密度将DIP单位转换为PX单位，保证按比例显示大小
	 */
	private int dip2px(Context context, float dipValue) {
		// The int cast truncates; e.g. 10.5 dip at density 2.0 gives 21 px, and 10.3 dip gives 20
		// px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dipValue, context.getResources().getDisplayMetrics());
	}

	class ViewHodle {
		TextView textView1;
		HorizontalProgressView progress;
		TextView textView4;
	}
}
