/*
 * Binds attendance records to list rows that show the student name and the punch-card date and
 * time, reusing inflated rows through a ViewHolder kept in the view's tag. Each row's second
 * button opens a details screen for its record. The first button, shown only for records whose
 * isCheck is 1, opens a message composer prefilled with a notice about the record.
 */
package com.abc.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.hudong.FaXin;
import com.abc.activity.ye.life.KaoQinDesc;
import com.abc.model.KaoQinUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.utils.Utils;

import java.util.List;

public class KaoQinA extends BaseAdapter {
	private List<KaoQinUtil> message; // 消息类
	private Context context; // 上下文对象

	public KaoQinA(Context context, List<KaoQinUtil> message) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(context).inflate(R.layout.banjikaoqinm, null);
			holder.text1 = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.button1 = (Button) convertView.findViewById(R.id.button1);
			holder.text4 = (TextView) convertView.findViewById(R.id.textView4);

			holder.button2 = (Button) convertView.findViewById(R.id.button2);

			convertView.setTag(holder);
		}
		// The holder is read back for both fresh and recycled views, so the binding below always
		// targets the current row's widgets.
		holder = (ViewHolder) convertView.getTag();// 取出保存的"视图集"
		final KaoQinUtil rkbj = message.get(position); // 第position位置上的消息类对象
		holder.text1.setText(rkbj.getStudent_name());
		holder.text4.setText("签到时间：" + rkbj.getPunchCard_date() + " "
				+ rkbj.getPunchCard_time() + "  ");

		// The record is stored on the button and read back in the click handler, so a recycled row
		// acts on the item it was last bound to.
		holder.button2.setTag(rkbj);
		holder.button2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View  arg0) {
				KaoQinUtil rkbj = (KaoQinUtil)arg0.getTag();
				Intent intent = new Intent(context, KaoQinDesc.class);
				intent.putExtra("action", rkbj.getStudent_name()+"宝宝于"+rkbj.getPunchCard_date()+"考勤情况");
				intent.putExtra("file_name", rkbj.getFile_name());
				context.startActivity(intent);
			}
		});

		if (rkbj.getIsCheck() == 1) {
			holder.button1.setVisibility(View.VISIBLE);
			holder.button1.setTag(rkbj);
			holder.button1.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					MobileOAApp appState = (MobileOAApp)context.getApplicationContext();
					// Schools listed in CMDConstant.noMsg cannot send messages; Utils.noOpen is
					// called and no screen opens.
					if (CMDConstant.noMsg.contains(appState.getSchool_id())) {
						Utils.noOpen(appState);
						return ;
					}
					
					
					KaoQinUtil rkbj = (KaoQinUtil)arg0.getTag();
					Intent intent = new Intent(context, FaXin.class);
					intent.putExtra("Type", "class_to_parents");
					// The student's user id goes under teacher_id and the name under teacher_name,
					// while context carries the name, punch date, time and action as the message
					// body.
					intent.putExtra("teacher_id", rkbj.getUser_id());
					intent.putExtra("info_show_type", "普通信息");
					intent.putExtra("XinXi", "考勤通知");
					intent.putExtra("teacher_name", rkbj.getStudent_name());
					intent.putExtra("context","" + rkbj.getStudent_name() + "同学在"
							+ rkbj.getPunchCard_date() + " "
							+ rkbj.getPunchCard_time() + "  " + rkbj.getAction());
					context.startActivity(intent);
					
				}
			});
		} else {
			// A hidden button keeps its old tag and listener, but GONE leaves nothing to click.
			holder.button1.setVisibility(View.GONE);
		}
		return convertView;

	}

	public class ViewHolder {
		public TextView text1;
		public Button button1;
		public TextView text4;
		public Button button2;

	}
}
