/*
 * Adapts a list of exams for an ExpandableListView: every exam is a group row, and each group has
 * one child row holding a nested MyListView of that exam's classes. The group row shows the date,
 * name, status remark and course, and only exams whose remark is "未完成" get working edit and delete
 * buttons. Delete asks for confirmation in DelectDialog, calls the delete_exam API and reports
 * through the handler supplied by the owning activity. Edit and class taps start other activities
 * with the exam passed as an extra. mList is the caller's own list reference, so after the caller
 * changes it, it must notify or set a new adapter.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.DelectDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class ResultAdapter extends BaseExpandableListAdapter{
	
	List<AddClass> mList;
	Context con;
	Handler handler;
	MobileOAApp mApplication;
	public ResultAdapter(Context con,List<AddClass> mList,Handler handler) {
		this.con = con;
		this.mList = mList;
		this.handler = handler;
		 mApplication =(MobileOAApp) con.getApplicationContext();
	}

	@Override
	public int getGroupCount() {
		return mList != null ? mList.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Each group has exactly one child, because that single child row carries the whole class
		// list in its nested list view; getChild is therefore only asked for childPosition 0,
		// which yields the exam's first class.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return mList.get(groupPosition).getmList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, which change when the activity re-sorts the list, so they are
		// reported as unstable.
		return false;
	}

	@Override
	public View getGroupView(final int position, boolean isExpanded,
			View convertView, ViewGroup parent) {

		final ViewHodle viewHodle;
		// Rows are recycled: a new row inflates result_item and caches its views in a ViewHodle
		// tag, a reused row takes the cached holder, and every field is then rebound below.
		if(convertView == null){
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(con).inflate(R.layout.result_item, null);
			viewHodle.im = (ImageView) convertView.findViewById(R.id.im);
			viewHodle.bian = (ImageView) convertView.findViewById(R.id.bian);
			viewHodle.shan = (ImageView) convertView.findViewById(R.id.shan);
			viewHodle.name = (TextView) convertView.findViewById(R.id.name);
			viewHodle.time = (TextView) convertView.findViewById(R.id.time);
			viewHodle.type = (TextView) convertView.findViewById(R.id.type);
			viewHodle.course = (TextView) convertView.findViewById(R.id.course);
			viewHodle.delect = (LinearLayout) convertView.findViewById(R.id.delect);
			viewHodle.bianji = (LinearLayout) convertView.findViewById(R.id.bianji);
			convertView.setTag(viewHodle);
		}else{
			viewHodle = (ViewHodle) convertView.getTag();
		}
		// The arrow icon follows the expansion state that the list passes in: xia_la when open,
		// shang_la when closed.
		if(isExpanded){
			viewHodle.im.setBackgroundResource(R.drawable.xia_la);
		}else{
			viewHodle.im.setBackgroundResource(R.drawable.shang_la);
		}
		viewHodle.time.setText("考试时间:"+mList.get(position).getBegin_date());
		viewHodle.name.setText(mList.get(position).getStu_exam_name());
		viewHodle.type.setText(mList.get(position).getRemark());
		viewHodle.course.setText(mList.get(position).getCourse_name());
		// Only unfinished exams can be edited or deleted; every other remark takes the disabled
		// branch below.
		if(mList.get(position).getRemark().equals("未完成")){

			if(mList.get(position).getRemark().equals("未完成")){
				viewHodle.type.setTextColor(Color.parseColor("#FE3E3E"));
			}else{
				viewHodle.type.setTextColor(Color.parseColor("#F2952B"));
			}
			
			viewHodle.bian.setBackgroundResource(R.drawable.compile);
			viewHodle.shan.setBackgroundResource(R.drawable.delete);
			viewHodle.delect.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Deletion waits for confirmation in DelectDialog; the result is passed to the
					// activity's handler as what 1 (code "0", the list reloads) or what 2 (shown
					// as a message). An exception prints its trace and is also reported as what 2.
					final DelectDialog dialog = new DelectDialog(con);
					dialog.show();
					dialog.setBirthdayListener(new DelectDialog.OnBirthListener() {
						
						@Override
						public void onClick() {
							 try {
						            JsonUtil jsonUtil = JsonUtil.getInstance(con);
						            JSONObject hashmap = new JSONObject();
						            // position is captured when the row is bound, so the delete
						            // targets the exam that row showed at that time.
						            hashmap.put("stu_exam_id", mList.get(position).getStu_exam_id());
						            String jsons = jsonUtil.head("delete_exam").cond(hashmap).requestApi();
					                JSONObject json = new JSONObject(jsons);
					                if (json.getString("code").equals("0")) {
					                	String msgs = json.getString("msg");
									   Message msg = new Message();
									   msg.what = 1;
									   msg.obj = msgs;
									   handler.sendMessage(msg);
					                } else{
					                	String msgs = json.getString("msg");
									   Message msg = new Message();
									   msg.what = 2;
									   msg.obj = msgs;
									   handler.sendMessage(msg);
					                }    
			                } catch (Exception e) {
			                	e.printStackTrace();
			                	Message msg = new Message();
			                	msg.what = 2;
			                	msg.obj = "删除失败";
			                	handler.sendMessage(msg);
                        }
							
						}
					});
				}
			});
			 
			viewHodle.bianji.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Type "1" opens CreatTestAct for editing, and the exam object itself is
					// passed under "AddClass".
					Intent intent= new Intent(con,CreatTestAct.class);
					intent.putExtra("type", "1");
					intent.putExtra("AddClass", mList.get(position));
					con.startActivity(intent);
				}
			});
		}else{
			viewHodle.type.setTextColor(Color.parseColor("#9ED05B"));
			viewHodle.bian.setBackgroundResource(R.drawable.compile_off);
			viewHodle.shan.setBackgroundResource(R.drawable.delete_off);
			// Listeners must be cleared because rows are reused: a recycled row that last showed
			// an unfinished exam would otherwise keep its delete and edit actions. Setting a
			// non-null listener marks a view clickable again, so the other branch re-enables them.
			viewHodle.delect.setOnClickListener(null);
			viewHodle.delect.setClickable(false);
			viewHodle.bianji.setOnClickListener(null);
			viewHodle.bianji.setClickable(false);
		}
		
		
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHodle childViewHodle ;
		
		if(convertView == null){
			childViewHodle = new ChildViewHodle();
			convertView = LayoutInflater.from(con).inflate(R.layout.result_child_item, null);
			childViewHodle.mylist = (MyListView) convertView.findViewById(R.id.mylist);
			convertView.setTag(childViewHodle);
		}else{
			childViewHodle = (ChildViewHodle) convertView.getTag();
		}
		
		// A new ChildAdapter over the exam's class list is built on every bind, so a recycled
		// child row always shows the current group's classes.
		ChildAdapter cAdapter = new ChildAdapter(mList.get(groupPosition).getmList(),con);
		
		childViewHodle.mylist.setAdapter(cAdapter);
		childViewHodle.mylist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The course passed on is rebuilt from the exam's course id and name; the tapped
				// class is the entry at the same position in the exam's class list.
				Course c = new Course();
				c.setCourse_id(mList.get(groupPosition).getCourse_id());
				c.setCourse_name(mList.get(groupPosition).getCourse_name());
				Intent intent = new Intent(con,EntryReleaseAct.class);
				intent.putExtra("addClass", mList.get(groupPosition));
				intent.putExtra("banji", (Serializable) mList.get(groupPosition).getmList().get(position));
				intent.putExtra("course", c);
				con.startActivity(intent);
			}
		});
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// The child row itself is not selectable; taps are handled by the nested list's item
		// listener.
		return false;
	}
	
	
	/**
	 * Holds the group row's views after the first inflate, so rebinding skips findViewById.
	 */
	class ViewHodle{
		ImageView im;
		ImageView bian;
		ImageView shan;
		TextView name;
		TextView time;
		TextView type;
		TextView course;
		LinearLayout delect;
		LinearLayout bianji;
		
		
	}
	class ChildViewHodle{
		MyListView mylist;
	}
}
