/*
 * Holds one homework row and loads lists of such rows from the JSON API. Each static initData
 * builds a condition object and sends a named request through the app's JsonUtil. It then walks
 * the result rows by column name and appends a bean per row to the caller's list. It reports to a
 * Handler: a failure message first if an exception was thrown, then code 100, then 101 for an
 * empty list or 111 otherwise.
 */
package com.abc.xxzh.model.json.bean;

import android.os.Handler;
import android.os.Message;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ZuoYeBean {

	private String  id;
	private String  student_id;
	private String  insert_time;
	private String  type_id;
	private String  remark;
	private String  user_id;
	private String  course_id;
	private String  class_id;
	private String  worke_time;
	private String  type_name;
	private String  course_name;
	private String  c;
	private String  student_name;
	private String  school_no;
	/**
	 * Set only by the three-argument constructor or setTime; the fourteen-argument constructor
	 * leaves it null.
	 */
	private String time;

	/**
	 * Used for per-course time totals, so every field except course_name, time and course_id stays
	 * null.
	 */
	public ZuoYeBean(String course_name,String time,String course_id){
		this.course_name=course_name;
		this.time=time;
		this.course_id=course_id;
	}

	/**
	 * Maps one row of the student homework query; the argument order must match the call in
	 * initData.
	 */
	public ZuoYeBean(String id, String student_id, String insert_time,
			String type_id, String remark, String user_id, String course_id,
			String class_id, String worke_time, String type_name,
			String course_name, String c, String student_name, String school_no) {
		super();
		this.id = id;
		this.student_id = student_id;
		this.insert_time = insert_time;
		this.type_id = type_id;
		this.remark = remark;
		this.user_id = user_id;
		this.course_id = course_id;
		this.class_id = class_id;
		this.worke_time = worke_time;
		this.type_name = type_name;
		this.course_name = course_name;
		this.c = c;
		this.student_name = student_name;
		this.school_no = school_no;
	}
	
	
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getId() {
		return id;
	}
	

	public void setId(String id) {
		this.id = id;
	}
	public String getStudent_id() {
		return student_id;
	}
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	public String getInsert_time() {
		return insert_time;
	}
	public void setInsert_time(String insert_time) {
		this.insert_time = insert_time;
	}
	public String getType_id() {
		return type_id;
	}
	public void setType_id(String type_id) {
		this.type_id = type_id;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getCourse_id() {
		return course_id;
	}
	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getWorke_time() {
		return worke_time;
	}
	public void setWorke_time(String worke_time) {
		this.worke_time = worke_time;
	}
	public String getType_name() {
		return type_name;
	}
	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public String getC() {
		return c;
	}
	public void setC(String c) {
		this.c = c;
	}
	public String getStudent_name() {
		return student_name;
	}
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
	public String getSchool_no() {
		return school_no;
	}
	public void setSchool_no(String school_no) {
		this.school_no = school_no;
	}
	
	/**
	 * 从接口获取学生作业列表，并通过handler通知结果
	 */
	public static void initData(String course_id,String class_id,String showDate1,String showDate2,String temporary_id,List<ZuoYeBean> list,Handler handler,MobileOAApp appState) {

		// Any exception, including one from the request or a missing column, ends the row loop
		// early, and rows already added stay in the list.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("course_id", course_id);
			// student_id is sent empty, so the query is not narrowed to one student.
			hashmap.put("student_id", "");
			hashmap.put("class_id", class_id);
			hashmap.put("begin_time", showDate1);
			hashmap.put("end_time", showDate2);	
			hashmap.put("type_id", temporary_id);		
			// The calls chain in this order: set the command name, attach the conditions, add
			// paging, then send and get the raw JSON text.
			String json = jsonUtil.head("get_teacher_student_homework").cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String id = jsonUtil.getString(jsonUtil.getColumnIndex("id"));
				String student_id = jsonUtil.getString(jsonUtil.getColumnIndex("student_id"));
				String insert_time = jsonUtil.getString(jsonUtil.getColumnIndex("insert_time"));
				String type_id = jsonUtil.getString(jsonUtil.getColumnIndex("type_id"));
				String remark = jsonUtil.getString(jsonUtil.getColumnIndex("remark"));
				String user_id = jsonUtil.getString(jsonUtil.getColumnIndex("user_id"));
				// Named with a 1 so the row values do not hide the method's own course_id and
				// class_id parameters.
				String course_id1 = jsonUtil.getString(jsonUtil.getColumnIndex("course_id"));
				String class_id1 = jsonUtil.getString(jsonUtil.getColumnIndex("class_id"));
				String worke_time = jsonUtil.getString(jsonUtil.getColumnIndex("worke_time"));
				String type_name = jsonUtil.getString(jsonUtil.getColumnIndex("type_name"));
				String course_name = jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));
				String c = jsonUtil.getString(jsonUtil.getColumnIndex("c"));
				String student_name = jsonUtil.getString(jsonUtil.getColumnIndex("student_name"));
				String school_no = jsonUtil.getString(jsonUtil.getColumnIndex("school_no"));
				ZuoYeBean bjmd = new ZuoYeBean(id, student_id, insert_time, type_id, remark, user_id, course_id1, class_id1, worke_time, type_name, course_name, c, student_name, school_no);
				list.add(bjmd);
				}
		} catch (Exception e) {
			// what = 1 with the exception as obj lets the handler tell a failure apart from the
			// status codes sent below.
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		// These status codes are sent even after a failure. Since the list is appended to and
		// never cleared, a caller that passes a non-empty list gets 111 even when no rows arrived.
		appState.sendMsg(handler, 100);
		if(list.size()==0){
			appState.sendMsg(handler, 101);
		}else{
			appState.sendMsg(handler, 111);
		}
	}
	
	
	/**
	 * 从接口获取按课程统计的作业时间列表，并通过handler通知结果
	 */
	public static void initData(String class_id,String showDate1,String showDate2,List<ZuoYeBean> list,Handler handler,MobileOAApp appState) {

		// Same flow as the other overload, but it asks for per-course homework time and keeps only
		// three columns per row.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("class_id", class_id);
			hashmap.put("begin_time", showDate1);
			hashmap.put("end_time", showDate2);			
			// No course or type filter is sent here, so results cover every course of the class in
			// the date range.
			String json = jsonUtil.head("get_student_homework_time_list").cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String course_name = jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));
				String time = jsonUtil.getString(jsonUtil.getColumnIndex("time"));
				String course_id = jsonUtil.getString(jsonUtil.getColumnIndex("course_id"));
				ZuoYeBean bjmd = new ZuoYeBean(course_name, time, course_id);
				list.add(bjmd);
				}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100);
		// 101 means the list is empty after loading and 111 means it is not, counting any items
		// the caller passed in.
		if(list.size()==0){
			appState.sendMsg(handler, 101);
		}else{
			appState.sendMsg(handler, 111);
		}
	}
	
}
