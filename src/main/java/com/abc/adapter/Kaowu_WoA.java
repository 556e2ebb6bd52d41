/*
 * Binds invigilation-duty exam records to rows of the kaowu_wom layout, reusing inflated rows
 * through a ViewHolder stored in the view's tag.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.Exam_InvigilateUtil;
import com.abc.oa.R;

import java.util.List;

public class Kaowu_WoA extends BaseAdapter {

	/**
	 * 我负责考务
	 */
	private List<Exam_InvigilateUtil> message; // 消息类
	private Context context; // 上下文对象

	public Kaowu_WoA(Context context, List<Exam_InvigilateUtil> message) {
		this.context = context;
		this.message = message;
	}

	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Exam_InvigilateUtil m = message.get(position); // 第position位置上的消息类对象
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.kaowu_wom, null);
			holder.tv_examname = (TextView) convertView
					.findViewById(R.id.tv_examname);
			holder.tv_releaseperson = (TextView) convertView
					.findViewById(R.id.tv_releaseperson);
			holder.tv_exam_score = (TextView) convertView
					.findViewById(R.id.tv_exam_score);
			convertView.setTag(holder);
		}
		// New and recycled rows both take this path, so each text view is overwritten on every
		// bind.
		holder = (ViewHolder) convertView.getTag();// 取出保存的"视图集"
		holder.tv_examname.setText(m.getKaoshi_name() + " 进行"
				+ m.getCourse_name() + "考试");
		// The time line shows the date, then the begin and end times joined by a dash, e.g. date
		// D, 08:00 and 10:00 give "时间：D 08:00-10:00 ".
		holder.tv_releaseperson.setText("时间：" + m.getExam_date() + " "
				+ m.getExam_begin_time() + "-" +m.getExam_end_time()+" ");
		// The view named tv_exam_score receives the exam place.
		holder.tv_exam_score.setText(m.getExam_place());

		return convertView;

	}

	/**
	 * A static holder holds no reference to the adapter; its fields are set only in getView.
	 */
	public static class ViewHolder {
		TextView tv_examname;
		TextView tv_releaseperson;
		TextView tv_exam_score;
	}
}
