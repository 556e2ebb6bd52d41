/*
 * Lists exams in one of two modes chosen by the constructor. The three-argument form lists
 * ScoreUtil entries with a title and a date range. The four-argument form with flag 1 lists
 * QzQmScoreUtil entries by exam name only. Every method branches on flag, and only the list for
 * the chosen mode is set.
 */
package com.abc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.model.ScoreUtil;
import com.abc.oa.R;
import com.abc.oa.bean.QzQmScoreUtil;

import java.util.List;

public class Score_ItemA extends BaseAdapter {

	private Context context;
	private List<ScoreUtil> message;
	private String grade_id;
	private List<QzQmScoreUtil> QzQmmessage;
	private int flag;

	public Score_ItemA(Context context, List<ScoreUtil> message,String grade_id) {
		this.context = context;
		this.message=message;
		this.grade_id=grade_id;
	}
	
	/**
	 * Only flag 1 selects the QzQm list; any other value sends every method to the ScoreUtil list,
	 * which this constructor does not set.
	 */
	public Score_ItemA(Context context, List<QzQmScoreUtil> QzQmmessage,String grade_id,int flag) {
		this.context = context;
		this.QzQmmessage=QzQmmessage;
		this.grade_id=grade_id;
		this.flag = flag;
	}
	@Override
	public int getCount() {
		
		return flag == 1 ? QzQmmessage.size() : message.size();
	}

	@Override
	public Object getItem(int position) {
		
		return flag == 1 ? QzQmmessage.get(position): message.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ScoreUtil m = null;
		QzQmScoreUtil qzqm = null;
		if(flag == 1){
			qzqm = QzQmmessage.get(position);
		}else{
			m = message.get(position);
		}
		
		if(null == convertView){

			ViewHolder holder = new ViewHolder();		
			convertView = LayoutInflater.from(context).inflate(R.layout.score_itemm, null);

			holder.homework_title=(TextView) convertView.findViewById(R.id.homework_title);
			holder.homework_start_time=(TextView) convertView.findViewById(R.id.homework_start_time);
			// In flag 1 mode the date view is hidden once, when the row is inflated, and it stays
			// hidden on reuse because flag does not change.
			if(flag == 1)
				holder.homework_start_time.setVisibility(View.GONE);
			convertView.setTag(holder);	
		}

		ViewHolder holder=(ViewHolder)convertView.getTag();   
       
		if(flag == 1){
			holder.homework_title.setText(qzqm.getExam_name()); 
		}else{
			holder.homework_title.setText(m.getStu_exam_name());
			// The range is begin, a dash, then end, so begin "3" and end "5" give "3-5".
			holder.homework_start_time.setText(m.getBegin_date()+"-"+m.getEnd_date());
		}
		    
		return convertView;
	}

	public static class ViewHolder{

		TextView homework_title;
		TextView homework_start_time;
	}

}
