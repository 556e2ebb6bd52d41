/*
 * Holds three kinds of server rows: students, teachers of a class, and scored entries. Each kind
 * is filled by its own constructor, and static helpers fetch or change them. Each query helper
 * builds a condition JSONObject and sends it through the app's JsonUtil. It then walks the parsed
 * rows with moveToNext and appends one bean per row to the caller's list. The delete, upload and
 * login helpers instead read the response's code and msg, and reset the session id when msg
 * reports it invalid.
 */
package com.abc.xxzh.model.json.bean;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A bean normally has only one field group set, depending on which constructor or query made it;
 * getters of the other groups return null.
 */
public class DeYuBean {
	private String class_id;
	private String grade_id;
	private String class_name;
	private String seat_no;
	private String student_id;
	private String school_no;
	private String student_name;
	private String sex;
	
	private String   course_name;
	private String   teacher_id;
	private String   teacher_name;
	private String   is_class_teacher;
	
	private String dsp_name;
	private String eva_date;
	private String score ;
	private String eva_user_name;
	private String eva_id;
	public DeYuBean(){}
	/**
	 * Student-row constructor used by keySearch; class_id and grade_id stay null.
	 */
	public DeYuBean(String class_name, String seat_no, String student_id,
			String school_no, String student_name, String sex) {
		this.class_name = class_name;
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.school_no = school_no;
		this.student_name = student_name;
		this.sex = sex;
	}
	/**
	 * Teacher-row constructor used by queryClassInfo, which stores the row's user_id in student_id
	 * afterwards.
	 */
	public DeYuBean(String course_name, String teacher_id, String teacher_name,
			String is_class_teacher) {
		this.course_name = course_name;
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.is_class_teacher = is_class_teacher;
	}
	/**
	 * Entry-row constructor used by manageInfo, which sets student_id afterwards from the same
	 * row.
	 */
	public DeYuBean(String dsp_name, String eva_date, String score,
			String eva_user_name, String eva_id) {
		this.dsp_name = dsp_name;
		this.eva_date = eva_date;
		this.score = score;
		this.eva_user_name = eva_user_name;
		this.eva_id = eva_id;
	}
	
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getGrade_id() {
		return grade_id;
	}
	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getSeat_no() {
		return seat_no;
	}
	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}
	public String getStudent_id() {
		return student_id;
	}
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	public String getSchool_no() {
		return school_no;
	}
	public void setSchool_no(String school_no) {
		this.school_no = school_no;
	}
	public String getStudent_name() {
		return student_name;
	}
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getCourse_name() {
		return course_name;
	}
	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getIs_class_teacher() {
		return is_class_teacher;
	}
	public void setIs_class_teacher(String is_class_teacher) {
		this.is_class_teacher = is_class_teacher;
	}
	public String getDsp_name() {
		return dsp_name;
	}
	public void setDsp_name(String dsp_name) {
		this.dsp_name = dsp_name;
	}
	public String getEva_date() {
		return eva_date;
	}
	public void setEva_date(String eva_date) {
		this.eva_date = eva_date;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getEva_user_name() {
		return eva_user_name;
	}
	public void setEva_user_name(String eva_user_name) {
		this.eva_user_name = eva_user_name;
	}
	public String getEva_id() {
		return eva_id;
	}
	public void setEva_id(String eva_id) {
		this.eva_id = eva_id;
	}
	
	
	/**
	 * Finds students of the current school year and term matching key_word and appends them to
	 * beans without clearing it. Any exception, including a failed request, ends the method
	 * silently. In that case beans keeps only the rows read before the failure.
	 */
	public static void keySearch(String key_word,
			List<DeYuBean> beans, MobileOAApp appState) {

		try {
			JsonUtil ju=appState.getJsonUtil();
			//student_inside
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm() + "");
			cond.put("key_word",key_word);
			String json = ju.head("getData", "student_inside").cond(cond)
					.page().requestApi();
			// Rows are read from ju after resolveJson has been given this response, so these two
			// steps stay in this order.
			ju.resolveJson(json);
			while (ju.moveToNext()) {
				String class_name=ju.getString(ju.getColumnIndex("class_name"));
				String seat_no=ju.getString(ju.getColumnIndex("seat_no"));
				String student_id=ju.getString(ju.getColumnIndex("student_id"));
				String school_no=ju.getString(ju.getColumnIndex("school_no"));
				String student_name=ju.getString(ju.getColumnIndex("student_name"));
				String sex=ju.getString(ju.getColumnIndex("sex"));
				DeYuBean deyubean=new DeYuBean(class_name, seat_no, student_id, school_no, student_name, sex);
				beans.add(deyubean);
			}
		
		} catch (Exception e) {

		}
		
		
	}
	
	/**
	 * Appends one bean per teacher-course row of class class_no in the current year and term.
	 * Unlike the other queries, the request has no page() step. Errors end it silently, as in
	 * keySearch.
	 */
	public static void queryClassInfo(String class_no, List<DeYuBean> beans,
			MobileOAApp appState) {

		try {
			JsonUtil ju=appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm() + "");
			cond.put("class_id",class_no);
			String json = ju.head("getData", "teacher_class_list").cond(cond)
					.requestApi();
			ju.resolveJson(json);
			while (ju.moveToNext()) {
				String course_name=ju.getStringColumn("course_name");
				String teacher_id=ju.getStringColumn("teacher_id");
				String teacher_name=ju.getStringColumn("teacher_name");
				String is_class_teacher=ju.getStringColumn("is_class_teacher");
				// user_id has no field of its own, so it is kept in student_id.
				String user_id=ju.getStringColumn("user_id");
				DeYuBean deyubean=new DeYuBean(course_name, teacher_id, teacher_name, is_class_teacher);
				deyubean.setStudent_id(user_id);
				beans.add(deyubean);
			}
		
		} catch (Exception e) {

		}
		
	}

	/**
	 * Appends the entries for eva_object, class_no and stu_no dated from this week's Monday to
	 * today. A failure ends it silently and keeps rows already added.
	 */
	public static void manageInfo(String  eva_object,String class_no,String stu_no,List<DeYuBean> beans,
			MobileOAApp appState) {

		try {
			JsonUtil ju=appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			
			Calendar c=Calendar.getInstance();
			SimpleDateFormat  df=new SimpleDateFormat("yyyy-MM-dd");
			// Weeks are taken to start on Monday, whatever the default locale says.
			c.setFirstDayOfWeek(Calendar.MONDAY);
			c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);//获取本周一的日期  
			cond.put("eva_object", eva_object);
			// Only the date part is sent, so the time of day kept in c does not matter. On a
			// Sunday begin_dt is the Monday six days earlier; on a Monday both bounds are today.
			cond.put("begin_dt", df.format(c.getTime()));
			cond.put("end_dt", df.format(new Date()));
			cond.put("class_id",class_no);
			cond.put("stu_no",stu_no);
			String json= ju.head("getData", "get_eva_detail").cond(cond)
					.page().requestApi();
			ju.resolveJson(json);
			while (ju.moveToNext()) {
				String dsp_name=ju.getStringColumn("dsp_name");
				String eva_date=ju.getStringColumn("eva_date");
				String score=ju.getStringColumn("score");
				String eva_user_name=ju.getStringColumn("eva_user_name");
				String eva_id=ju.getStringColumn("eva_id");
				
				DeYuBean deyubean=new DeYuBean(dsp_name, eva_date, score, eva_user_name, eva_id);
				// student_id comes from the row itself, not from the stu_no argument.
				deyubean.setStudent_id(ju.getStringColumn("student_id"));
				beans.add(deyubean);
			}
		
		} catch (Exception e) {

		}
		
	}

	/**
	 * Deletes entry eva_id for the current user and, when the server answers code 0, removes the
	 * child at position from l2. It shows Toasts and changes l2, so it must be called on the
	 * thread that owns l2's views.
	 */
	public static void del_Eva_Data(final String eva_id, final int position,final LinearLayout l2,final Activity act,final MobileOAApp appState) {
		try {
			JSONObject cond = new JSONObject();
			cond.put("eva_user_id",appState.getUserName());
			cond.put("eva_id", eva_id);
				try {
					String json = appState.getJsonUtil().head("appendData", "del_Eva_Data_m").cond(cond)
					.page().requestApi();
					// A response that is not JSON or lacks code throws here and is caught below,
					// showing the data-error Toast.
					JSONObject jsonObj = new JSONObject(json);
					int status = jsonObj.getInt("code");
					if (status != 0) {
						String s=jsonObj.getString("msg");
						// When msg is the server's invalid-SID text, the sid is reset and the user
						// is asked to repeat the action instead of seeing the raw message.
						if("SID非法".equals(s)){
							appState.getJsonUtil().resetSid();
							Toast.makeText(act, "请再操作一次", Toast.LENGTH_SHORT)
							.show();
						}else{
							Toast.makeText(act, s, Toast.LENGTH_SHORT)
									.show();
						}
					} else {
						Toast.makeText(act, "该记录刪除成功！",
								Toast.LENGTH_SHORT).show();
						// position must match the child's current index. After a removal later
						// children shift down, so the view that was at 3 is now at 2, and a
						// position saved earlier points at a different view.
						l2.removeViewAt(position);
					}
				} catch (Exception e) {
					Toast.makeText(act, "数据异常", Toast.LENGTH_SHORT)
							.show();
					e.printStackTrace();
				}
		} catch (JSONException e) {
		
		}
	}
	/**
	 * 删除评价记录，不移除界面中的条目. Its messages are shown through appState on the main thread,
	 * so it may run on a worker thread.
	 */
	public static void del_Eva_Dataa(final String eva_id, final int position,final Context mContext,final MobileOAApp appState) {
		// Same request and response handling as del_Eva_Data, but success only shows a message and
		// no view is touched.
		try {
			JSONObject cond = new JSONObject();
			cond.put("eva_user_id",appState.getUserName());
			cond.put("eva_id", eva_id);
				try {
					String json = appState.getJsonUtil().head("appendData", "del_Eva_Data_m").cond(cond)
					.page().requestApi();
					JSONObject jsonObj = new JSONObject(json);
					int status = jsonObj.getInt("code");
					if (status != 0) {
						String s=jsonObj.getString("msg");
						if("SID非法".equals(s)){
							appState.getJsonUtil().resetSid();
							appState.showMsg(mContext, "请再操作一次");
						}else{
							appState.showMsg(mContext, s);
						}
					} else {
						appState.showMsg(mContext, "该记录刪除成功！");
					}
				} catch (Exception e) {
					appState.showMsg(mContext, "数据异常");
					e.printStackTrace();
				}
		} catch (JSONException e) {
		
		}
	}
	/**---德育课测评上传分数线程---*/
	public static void deyuKeheSendThread(final String classNum,final String stuNum,final String ItemCode,final String ItemVal,final Activity act,final Handler handler,final MobileOAApp appState) {
		// Reports progress to handler: what 0 before the request, 2 after it, or 1 with the
		// exception as obj if anything throws, including a response without code.
		try {
			appState.sendMsg(handler, 0);
			JsonUtil ju = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("user_name",appState.getUserName());
			cond.put("stu_no", stuNum);
			cond.put("dsp_id", ItemCode);
			cond.put("score", ItemVal);
			cond.put("class_id", classNum);
			// Sent with an empty data object and pageNull, unlike the page() step of the queries.
			String json = ju.head("appendData", "upload_eva_data_m").cond(cond)
			.setData(new JSONObject()).pageNull().requestApi();
			JSONObject jsonObj = new JSONObject(json);
			int status = jsonObj.getInt("code");
			if (status != 0) {
				String s=jsonObj.getString("msg");
				if("SID非法".equals(s)){
					appState.getJsonUtil().resetSid();
					appState.showMsg(act, "请再操作一次");
				}else{
					appState.showMsg(act, jsonObj.getString("msg"));
				}
			}
			// These flags and the what-2 message follow any parsed response, including one with a
			// nonzero code.
			appState.setUpdateStatus(true);
			appState.setNewData(true);
				appState.sendMsg(handler, 2);
		} catch (Exception e) {
			Message msg = new Message();
			msg.what = 1;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}
	/**---调用测评登录接口线程---*/
		public static void loginApiThread(final Activity act,final Handler handler,
				final MobileOAApp appState) {
			// Logs in with fixed credentials under the same 0/2/1 handler protocol and, on code 0,
			// stores the returned sid and key in appState.
			try {
				appState.sendMsg(handler, 0);
				JsonUtil ju = appState.getJsonUtil();
				JSONObject cond = new JSONObject();
				cond.put("user_name", "YOUR_API_USER");
				cond.put("user_pwd", "YOUR_API_PASSWORD");
				String json = ju.setRequest("api_login_inside").setData(cond)
						.requestApi();
				JSONObject jsonObj = new JSONObject(json.trim());
				int status = jsonObj.getInt("code");
				if (status != 0) {
					String s=jsonObj.getString("msg");
					if("SID非法".equals(s)){
						appState.getJsonUtil().resetSid();
						appState.showMsg(act, "请再操作一次");
					}else{
					appState.showMsg(act, jsonObj.getString("msg"));
					}
				} else {
					// A success response missing sid or key throws here, so handler gets what 1
					// instead of 2.
					appState.setSessionId(jsonObj.getString("sid"));
					appState.setSessionKey(jsonObj.getString("key"));
				}
				appState.sendMsg(handler, 2);
			} catch (Exception e) {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
	
}
