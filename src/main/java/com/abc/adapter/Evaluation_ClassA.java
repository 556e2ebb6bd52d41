/*
 * Adapts EvaluationBean entries to two-line rows, with each row's views cached in a ViewHolder
 * held in its tag. The class name can arrive under either of two getters, so each bind picks
 * whichever one is set.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.xxzh.model.json.bean.EvaluationBean;
import com.abc.oa.R;

import java.util.List;

/**
 * Classes of a teaching evaluation, or a class with a student's written feedback (subjective items).
 */
public class Evaluation_ClassA extends BaseAdapter {

	private Context context;
	private List<EvaluationBean> list;

	public Evaluation_ClassA(Context context, List<EvaluationBean> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluation_classm, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluationBean m = list.get(position);
		// getClass_name is used when it is non-null; otherwise getClassName is shown, even if it
		// is null too.
		holder.text.setText(m.getClass_name() != null ? m.getClass_name() : m.getClassName());
		// A null feedback becomes an empty string, so a recycled row never keeps the previous
		// entry's text.
		holder.text2.setText(m.getStu_feedback() == null ? "" : m.getStu_feedback());
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2;
	}
}
