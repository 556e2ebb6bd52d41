/*
 * Adapts EvaluationBean surveys to rows of a name and a count. The two TextViews of each inflated
 * row are cached in a ViewHolder set as its tag and reused when a recycled view is passed back.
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
 * Teaching evaluation surveys of the term, each with its count.
 */
public class Evaluation_ListA extends BaseAdapter {

	private Context context;
	private List<EvaluationBean> list;

	public Evaluation_ListA(Context context, List<EvaluationBean> list) {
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
		// Only a fresh row is inflated and looked up. The else branch relies on the tag set here,
		// so every row view must come from this method.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.evaluation_listm, null);
			holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.text2 = (TextView) convertView.findViewById(R.id.textView2);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		EvaluationBean m = list.get(position);
		holder.text.setText(m.getSurveyName());
		// The count is wrapped in parentheses; for example, 15 shows as "(15)".
		holder.text2.setText("(" + m.getCount() + ")");
		return convertView;
	}

	static class ViewHolder {
		TextView text, text2;
	}
}
