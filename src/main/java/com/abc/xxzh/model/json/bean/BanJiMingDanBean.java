/*
 * Holds one row of a class roster (student identity, seat, contact numbers, a selected flag) and
 * carries it between components through Parcel. Static loaders fill a caller-owned list from the
 * server (initDataBJ, initData, initDataUnStu) or from the local database (initDataBJKey), and
 * another step overlays today's homework status onto a roster that is already loaded. Each loader
 * reports to the Handler with code 0 before work, 100 after it, and 101 when the list ends empty.
 * When a request fails, a Message with what 1 carries the exception. initDataBJ also writes each
 * fetched row into the local table that initDataBJKey later reads.
 */
package com.abc.xxzh.model.json.bean;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanJiMingDanBean implements Parcelable {

	private static final String TAG = BanJiMingDanBean.class.getSimpleName();

	/** 将对象写入Parcel */
	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Writes twelve strings and one int in a fixed order. The Parcel constructor and
		// CREATOR.createFromParcel read them back in that same order, so adding, removing or
		// moving a field must be done in all three places. count is not written, so it comes back
		// as 0 after a round trip.
		out.writeString(class_id);
		out.writeString(class_name);
		out.writeString(student_id);
		out.writeString(student_name);
		out.writeString(sex);
		out.writeInt(isCheck);
		out.writeString(seat_no);
		out.writeString(school_no);
		out.writeString(enter_school_time);
		out.writeString(start_time);
		out.writeString(end_time);
		out.writeString(guardian_mobile);
		out.writeString(mobil_number);
	}

	/**
	 * 使用传进来的Parcel构造对象
	 */
	public BanJiMingDanBean(Parcel in) {
		// The isCheck int sits sixth, between sex and seat_no. Reading it with readString would
		// shift every later field.
		class_id = in.readString();
		class_name = in.readString();
		student_id = in.readString();
		student_name = in.readString();
		sex = in.readString();
		isCheck = in.readInt();
		seat_no = in.readString();
		school_no = in.readString();
		enter_school_time = in.readString();
		start_time = in.readString();
		end_time = in.readString();
		guardian_mobile = in.readString();
		mobil_number = in.readString();
	}

	public static final Parcelable.Creator<BanJiMingDanBean> CREATOR = new Parcelable.Creator<BanJiMingDanBean>() {
		@Override
		public BanJiMingDanBean[] newArray(int size) {// new出一个BanJiMingDanBean[]数组
			return new BanJiMingDanBean[size];
		}

		/**
		 * 从Parcel容器中读取BanJiMingDanBean对象，读取的顺序与writeToParcel的写入顺序一致。
		 */
		@Override
		public BanJiMingDanBean createFromParcel(Parcel source) {
			// Builds the object through the no-argument constructor and fills its fields directly,
			// repeating the Parcel constructor's reads. Both must stay in step with writeToParcel.
			BanJiMingDanBean parInfo = new BanJiMingDanBean();
			parInfo.class_id = source.readString();
			parInfo.class_name = source.readString();
			parInfo.student_id = source.readString();
			parInfo.student_name = source.readString();
			parInfo.sex = source.readString();
			parInfo.isCheck = source.readInt();
			parInfo.seat_no = source.readString();
			parInfo.school_no = source.readString();
			parInfo.enter_school_time = source.readString();
			parInfo.start_time = source.readString();
			parInfo.end_time = source.readString();
			parInfo.guardian_mobile = source.readString();
			parInfo.mobil_number = source.readString();
			return parInfo;
		}
	};

	/** 班级编号 */
	private String class_id;
	/** 班级名称 */
	private String class_name;
	/** 学生编号 */
	private String student_id;
	/** 编号 */
	private String school_no;
	/** 学生姓名 */
	private String student_name;
	/** 排列序号 */
	private String seat_no;
	/** 入学时间 */
	private String enter_school_time;
	/** 开始时间 */
	private String start_time;
	/** 结束时间 */
	private String end_time;
	/** 性别 */
	private String sex;
	/** 监护人电话 */
	private String guardian_mobile;
	/** 移动电话 */
	private String mobil_number;
	/** 计数 */
	private int count;
	/** 是否选中 */
	private int isCheck;

	public String getMobil_number() {
		return mobil_number;
	}

	public String getGuardian_mobile() {
		return guardian_mobile;
	}

	public void setGuardian_mobile(String guardian_mobile) {
		this.guardian_mobile = guardian_mobile;
	}

	public void setMobil_number(String mobil_number) {
		this.mobil_number = mobil_number;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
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

	public String getEnter_school_time() {
		return enter_school_time;
	}

	public void setEnter_school_time(String enter_school_time) {
		this.enter_school_time = enter_school_time;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public BanJiMingDanBean() {
		super();
	}

	/**
	 * Fills only the fields used for a per-student count over a time range. Every other field
	 * stays null and isCheck stays 0.
	 */
	public BanJiMingDanBean(String student_id, String student_name,
			String school_no, int count, String start_time, String end_time) {
		super();
		this.student_id = student_id;
		this.student_name = student_name;
		this.count = count;
		this.start_time = start_time;
		this.end_time = end_time;
		this.school_no = school_no;
	}

	/**
	 * This is the shape made by the server loaders initDataUnStu and initData(grade_id). class_id,
	 * sex, both times and guardian_mobile stay null.
	 */
	public BanJiMingDanBean(String seat_no, String student_id,
			String student_name, String class_name, String mobil_number,
			String school_no) {
		super();
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.student_name = student_name;
		this.class_name = class_name;
		this.mobil_number = mobil_number;
		this.school_no = school_no;
	}

	/**
	 * Same as the six-argument count constructor, but school_no stays null.
	 */
	public BanJiMingDanBean(String student_id, String student_name, int count,
			String start_time, String end_time) {
		super();
		this.student_id = student_id;
		this.student_name = student_name;
		this.count = count;
		this.start_time = start_time;
		this.end_time = end_time;
	}

	/**
	 * This is the full roster row used by initDataBJ and initDataBJKey, which always pass 0 for
	 * isCheck. start_time, end_time and mobil_number stay null.
	 */
	public BanJiMingDanBean(String class_id, String seat_no, String student_id,
			String school_no, String student_name, String enter_school_time,
			String class_name, String sex, int isCheck, String guardian_mobile) {
		super();
		this.class_id = class_id;
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.school_no = school_no;
		this.student_name = student_name;
		this.enter_school_time = enter_school_time;
		this.class_name = class_name;
		this.sex = sex;
		this.isCheck = isCheck;
		this.guardian_mobile = guardian_mobile;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/** 初始化班级名册数据及学生作业完成情况 */
	public static void initData(String class_id, String temporary_id,
			List<BanJiMingDanBean> list, Handler handler, MobileOAApp appState) {
		// The order matters. initDataBJ first clears the list and refills it from the server, then
		// the homework query matches its rows against that list by student_id. With the calls
		// reversed, there would be nothing to match.
		Log.d(TAG, "initData");
		initDataBJ(class_id, list, handler, appState);
		get_teacher_student_homework(class_id, temporary_id, list, handler,
				appState);
	}

	/**
	 * 老师查询学生的作业完成情况
	 * 
	 * @param class_id
	 *            班级编号
	 * @param temporary_id
	 *            课程编号
	 */
	private static void get_teacher_student_homework(String class_id,
			String temporary_id, List<BanJiMingDanBean> list, Handler handler,
			MobileOAApp appState) {
		Log.d(TAG, "get_teacher_student_homework");
		try {
			// Asks the server for type_id 5 records of this course and class, with an empty
			// student_id. For each returned row it copies type_name into the first list entry with
			// the same student_id. Rows whose student is not in the list are ignored.
			JsonUtil jsonUtil = appState.getJsonUtil();
			SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("course_id", temporary_id);
			hashmap.put("student_id", "");
			hashmap.put("class_id", class_id);
			// The window starts at today's date formatted yyyy-MM-dd with " 00:00:00" appended,
			// and ends at the current second. So it always covers the current local day up to the
			// moment of the call.
			hashmap.put("begin_time", dateFormat.format(new Date()) + " 00:00:00");
			hashmap.put("end_time", sdf.format(new Date()));
			hashmap.put("type_id", "5");
			String json = jsonUtil.head("get_teacher_student_homework")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String student_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("student_id"));
				String type_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("type_name"));
				for (int i = 0; i < list.size(); i++) {
					BanJiMingDanBean b = list.get(i);
					// A list entry with a null student_id throws here. The catch below turns that,
					// like any request failure, into a what-1 Message, and any matches already
					// made stay applied.
					if (b.getStudent_id().equals(student_id)) {
						// enter_school_time is reused to hold the homework type name. The "" +
						// concatenation turns a null type_name into the text "null".
						b.setEnter_school_time("" + type_name);
						break;
					}
				}
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
	}

	/** 增加学生作业完成情况 */
	public static int add_Student_Homework_Detail(String class_id,
			String temporary_id, String student_id, String type_id,
			String action, MobileOAApp appState) {
		Log.d(TAG, "add_Student_Homework_Detail");
		try {
			// Sends one homework record for a student, stamped with the current time and an empty
			// remark, and returns the server's code.
			JsonUtil jsonUtil = appState.getJsonUtil();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			JSONObject hashmap = new JSONObject();
			hashmap.put("course_id", temporary_id);
			hashmap.put("student_id", student_id);
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("remark", "");
			hashmap.put("class_id", class_id);
			hashmap.put("type_id", type_id);
			hashmap.put("insert_time", sdf.format(new Date()));
			try {
				String json = jsonUtil.head("add_student_homework_detail")
						.cond(hashmap).page().requestApi();
				JSONObject jsonObj = new JSONObject(json);
				// Returns the server's code unchanged. Any exception while requesting or parsing
				// returns -1, so a 0 result comes only from the server.
				int i = jsonObj.getInt("code");
				// A non-zero code comes with a msg. When that msg equals the fixed text compared
				// below, resetSid is called on the app's shared JsonUtil.
				if (i != 0) {
					String print = jsonObj.getString("msg");
					if ("SID\u975e\u6cd5".equals(print)) {
						appState.getJsonUtil().resetSid();
					}
				}
				return i;
			} catch (Exception e) {
				// Any failure of the request or of parsing lands here and yields -1, including a
				// reply without a code key or, on a non-zero code, without a msg key.
				Log.e(TAG, "add_Student_Homework_Detail", e);
				return -1;
			}
		} catch (JSONException e1) {
			// Reached only when building the condition object throws JSONException, and then the
			// result is 0.
			return 0;
		}
	}

	/**
	 * 初始化获取未评价的班级名册
	 * 
	 * @param grade_id
	 *            年级编号
	 */
	public static void initDataUnStu(String grade_id, String process_id,
			List<BanJiMingDanBean> list, Handler handler, MobileOAApp appState) {
		Log.d(TAG, "initData-CMD_21");
		// The list is cleared before the request, so after a failure the caller sees an empty or
		// partial list.
		list.clear();
		try {
			appState.sendMsg(handler, 0);
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("process_id", process_id);
			hashmap.put("grade_id", grade_id);
			String json = jsonUtil.head("un_evaluation_stu_list").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String class_name = jsonUtil.getStringColumn("class_name");
				// The student_id column goes into the student_id field even though the local
				// variable is named school_id. school_no comes from its own column.
				String school_id = jsonUtil.getStringColumn("student_id");
				String student_name = jsonUtil.getStringColumn("student_name");
				String seat_no = jsonUtil.getStringColumn("seat_no");
				String mobile_number = jsonUtil
						.getStringColumn("mobile_number");
				String school_no = jsonUtil.getStringColumn("school_no");
				BanJiMingDanBean bjmd = new BanJiMingDanBean(seat_no,
						school_id, student_name, class_name, mobile_number,
						school_no);
				list.add(bjmd);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		// Code 100 is sent even after a failure, followed by 101 when nothing was added. A failed
		// first request therefore yields what 1, then 100, then 101.
		appState.sendMsg(handler, 100);
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * 初始化获取班级名册
	 * 
	 * @param grade_id
	 *            年级编号
	 */
	public static void initData(String grade_id, List<BanJiMingDanBean> list,
			Handler handler, MobileOAApp appState) {
		list.clear();
		try {
			appState.sendMsg(handler, 0);
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// Requests the guardian-phone roster for the app's current school year and term, with
			// grade_no fixed to "0" and an empty school_no.
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("grade_no", "0");
			hashmap.put("grade_id", grade_id);
			hashmap.put("school_no", "");
			String json = jsonUtil.head("get_student_guardian_tel").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String class_name = jsonUtil.getStringColumn("class_name");
				String school_id = jsonUtil.getStringColumn("student_id");
				String student_name = jsonUtil.getStringColumn("student_name");
				String seat_no = jsonUtil.getStringColumn("seat_no");
				String mobile_number = jsonUtil
						.getStringColumn("mobile_number");
				String school_no = jsonUtil.getStringColumn("school_no");
				String account_id = jsonUtil.getStringColumn("account_id");
				BanJiMingDanBean bjmd = new BanJiMingDanBean(seat_no,
						school_id, student_name, class_name, mobile_number,
						school_no);
				// The row's account_id is kept in class_id. For lists from this loader,
				// getClass_id returns that account id rather than a class number.
				bjmd.setClass_id(account_id);
				list.add(bjmd);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100);
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * 从本地数据库获取 班级名册数据
	 * 
	 * @param class_id
	 *            班级编号
	 * @param list
	 * @param handler
	 */
	public static void initDataBJKey(String class_id, String key_word,
			List<BanJiMingDanBean> list, Handler handler, MobileOAApp appState) {
		Log.d(TAG, "initDataBJ");
		// Reads the local roster filtered by class_id and key_word, with no network call. The rows
		// are the ones initDataBJ stored.
		appState.sendMsg(handler, 0);
		list.clear();
		DBUtil dbUtil = new DBUtil(appState).open();
		Cursor cursor = dbUtil.fetchAllBanJiMingDan(class_id, key_word);
		// An empty cursor simply skips the loop. moveToNext would already return false in that
		// case.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				String class_idd = cursor.getString(cursor
						.getColumnIndex("class_id"));
				String seat_no = cursor.getString(cursor
						.getColumnIndex("seat_no"));
				String student_id = cursor.getString(cursor
						.getColumnIndex("student_id"));
				String school_no = cursor.getString(cursor
						.getColumnIndex("school_no"));
				String student_name = cursor.getString(cursor
						.getColumnIndex("student_name"));
				// enter_school_time is filled from the jiecitime column.
				String enter_school_time = cursor.getString(cursor
						.getColumnIndex("jiecitime"));
				String class_name = cursor.getString(cursor
						.getColumnIndex("class_name"));
				String guardian_mobile = cursor.getString(cursor
						.getColumnIndex("guardian_mobile"));
				String sex = cursor.getString(cursor.getColumnIndex("sex"));
				BanJiMingDanBean bjmd = new BanJiMingDanBean(class_idd,
						seat_no, student_id, school_no, student_name,
						enter_school_time, class_name, sex, 0, guardian_mobile);
				list.add(bjmd);
			}
		}
		// An exception from the query or a column lookup is not caught in this method. It reaches
		// the caller before the cursor is closed and before 100 is sent.
		cursor.close();
		dbUtil.close();
		appState.sendMsg(handler, 100);
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * 从服务器获取班级名册，并存储到本地数据库。
	 * 
	 * @param class_id
	 *            班级编号
	 * @param list
	 * @param handler
	 */
	public static void initDataBJ(String class_id,
			List<BanJiMingDanBean> list, Handler handler, MobileOAApp appState) {
		Log.d(TAG, "initDataBJ");
		list.clear();
		appState.sendMsg(handler, 0);
		DBUtil dbUtil = new DBUtil(appState).open();
		Cursor cursor = dbUtil.fetchAllBanJiMingDan(class_id);
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// Requests the student rows of one class for the app's current school year and term
			// through the two-part head "getData", "student".
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("class_id", class_id);
			String json = jsonUtil.head("getData", "student").cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String class_idd = jsonUtil.getStringColumn("class_id");
				String seat_no = jsonUtil.getStringColumn("seat_no");
				String student_id = jsonUtil.getStringColumn("student_id");
				String school_no = jsonUtil.getStringColumn("school_no");
				String student_name = jsonUtil.getStringColumn("student_name");
				String enter_school_time = jsonUtil.getStringColumn("enter_school_time");
				String class_name = jsonUtil.getStringColumn("class_name");
				String sex = jsonUtil.getStringColumn("sex");
				String guardian_mobile = jsonUtil.getStringColumn("guardian_mobile");
				BanJiMingDanBean bjmd = new BanJiMingDanBean(class_idd,
						seat_no, student_id, school_no, student_name,
						enter_school_time, class_name, sex, 0, guardian_mobile);
				// Each server row is inserted into the local table, with an empty second argument
				// and isCheck 0, and is also added to the list. A failure part-way leaves the rows
				// already stored and listed in place.
				dbUtil.createBanJiMingDan(class_idd, "", seat_no,
						student_id, school_no, student_name, enter_school_time,
						class_name, sex, 0, guardian_mobile);
				list.add(bjmd);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		// These steps run even after a failure, because the catch above swallows the exception.
		// The cursor and database are closed, then 100 is sent, and 101 follows on an empty list.
		cursor.close();
		dbUtil.close();
		appState.sendMsg(handler, 100);
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}
}
