/*
 * Adapts QzQmScoreBean entries to two-line rows. A row is inflated only when no recycled view is
 * given, and both TextViews are looked up on each bind. The first line joins seat and name with
 * two spaces; the second is the bean's module text rendered as HTML.
 */
package com.abc.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.oa.bean.QzQmScoreBean;

import java.util.List;

/**
 * Module scores by student: seat and name, then the modules with their scores (HTML: low scores
 * and absences in red).
 */
public class QzQmScore_RA extends BaseAdapter {

	private Context context;
	private List<QzQmScoreBean> list;

	public QzQmScore_RA(Context context, List<QzQmScoreBean> list) {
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
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.qzqmscorem, null);
		}
		QzQmScoreBean m = list.get(position);
		((TextView) convertView.findViewById(R.id.dhrxmTV)).setText(m.getSeatNo() + "  " + m.getStudentName());
		((TextView) convertView.findViewById(R.id.textView2)).setText(Html.fromHtml(m.getModuleName()));
		return convertView;
	}
}
