/*
 * Holds one student row for a class roll-call screen, plus two static loaders that query the
 * server through the app's shared JsonUtil and fill a list the caller owns. Both loaders clear
 * that list first and send the current school year and term from MobileOAApp. They add one bean
 * per returned row only when the response code is 0 and "results.record_count" is non-zero. Any
 * exception is printed and swallowed, so callers get an empty or partly filled list rather than an
 * error.
 */
package com.abc.activity.notice.diandao;

import android.util.Log;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class BanjidiandaoBean implements Serializable {
	private static final String TAG = BanjidiandaoBean.class.getSimpleName();
	/**
	 * Deserializing instances written with a different value fails, so keep this fixed while
	 * serialized beans may exist.
	 */
	private static final long serialVersionUID = -983089267872365001L;

	private String class_id;
	private String seat_no;
	private String student_id;
	private String school_no;
	private String student_name;
	private String enter_school_time;
	private String statevalue;
	private String statevalueString;
	private String jieciname;
	private String isSelect;
	private String iszero;
	public String getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(String isSelect) {
		this.isSelect = isSelect;
	}

	private String grade_student_id;
	public String getGrade_student_id() {
		return grade_student_id;
	}

	public void setGrade_student_id(String grade_student_id) {
		this.grade_student_id = grade_student_id;
	}

	public String getIszero() {
		return iszero;
	}

	public void setIszero(String iszero) {
		this.iszero = iszero;
	}

	public String getStatevalueString() {
		return statevalueString;
	}

	public void setStatevalueString(String statevalueString) {
		this.statevalueString = statevalueString;
	}

	/**
	 * An int despite its name, separate from state; no constructor sets it, so it stays 0 until
	 * setStateString is called.
	 */
	private int stateString;

	public int getStateString() {
		return stateString;
	}

	public void setStateString(int stateString) {
		this.stateString = stateString;
	}

	public String getJieciname() {
		return jieciname;
	}

	public void setJieciname(String jieciname) {
		this.jieciname = jieciname;
	}

	private String _id;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	/**
	 * Takes the student name first, unlike the other constructors, and sets the int state;
	 * seat_no, school_no, class_name, sex and grade_id stay null.
	 */
	public BanjidiandaoBean(String studentname, String class_id, String student_id, String enter_school_time, int state, String statevalue,
			String jieciname) {
		this.class_id = class_id;
		this.student_id = student_id;
		this.student_name = studentname;
		this.statevalue = statevalue;
		this.state = state;
		this.enter_school_time = enter_school_time;
		this.jieciname = jieciname;
	}

	/**
	 * Nine String parameters, which is how calls pick this overload over the eight-String one
	 * below; it fills statevalue and enter_school_time but leaves grade_id null.
	 */
	public BanjidiandaoBean(String class_id,String seat_no, String student_id, String school_no, 
			String student_name,String enter_school_time, String class_name, String sex,String statevalue) {
	 
		this.class_id=class_id;
		this.seat_no = seat_no;
		this.student_id = student_id;
	
	
	 
		this.statevalue = statevalue;
		this.school_no = school_no; 
		this.student_name = student_name; 
		this.enter_school_time = enter_school_time; 
		this.class_name = class_name;
		this.sex = sex; 
		
	}
	private String class_name;
	private String sex;
	private String grade_id;
	/**
	 * Eight String parameters, used by queryBanjidiandao; enter_school_time, statevalue and
	 * jieciname stay null and every int field stays 0.
	 */
	public BanjidiandaoBean(String class_id,String seat_no, String student_id, String school_no, String student_name, String class_name, String sex,String grade_id) {
		this.class_id = class_id;
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.school_no = school_no;
 
		this.student_name = student_name;
 
		this.class_name = class_name;
		this.sex = sex;
		this.grade_id = grade_id;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	public String getStatevalue() {
		return statevalue;
	}

	public void setStatevalue(String statevalue) {
		this.statevalue = statevalue;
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

	/**
	 * statenum, checknum, text and state are plain ints that default to 0; only setters (and the
	 * first constructor for state) change them.
	 */
	private int statenum;

	public int getStatenum() {
		return statenum;
	}

	public void setStatenum(int statenum) {
		this.statenum = statenum;
	}

	private int checknum;

	public int getChecknum() {
		return checknum;
	}

	public void setChecknum(int checknum) {
		this.checknum = checknum;
	}

	private int text;

	public int getText() {
		return text;
	}

	public void setText(int text) {
		this.text = text;
	}

	private int state;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	/**
	 * Leaves every String field null and every int 0, so callers must fill it through setters.
	 */
	public BanjidiandaoBean() {

	}

	/**
	 * Searches students matching key_word in the "student_inside" dataset for the current year and
	 * term, turning each row into a DeYuBean. class_id and grade_id are set after construction
	 * because the constructor call does not pass them.
	 */
	public static void getPersonalKaopin(MobileOAApp appState, String key_word, List<DeYuBean> listDeYuBean) {
		// Clearing before the request means a failed call leaves the list empty instead of holding
		// the previous search.
		listDeYuBean.clear();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("key_word", key_word);
			String json = jsonUtil.head("getData", "student_inside").cond(cond).requestApi();
			jsonUtil.resolveJson(json);
			// The && skips reading "results" when the code is non-zero; if "results" or
			// "record_count" is absent, getJSONObject/getInt throws and the catch below ends the
			// method.
			if (jsonUtil.getCode() == 0 && jsonUtil.getJsonObj().getJSONObject("results").getInt("record_count") != 0) {
				// Loops until moveToNext returns false, reading the named columns at each step.
				while (jsonUtil.moveToNext()) {
					String grade_id = jsonUtil.getStringColumn("grade_id");
					String class_id = jsonUtil.getStringColumn("class_id");

					String class_name = jsonUtil.getStringColumn("class_name");
					String seat_no = jsonUtil.getStringColumn("seat_no");
					String student_id = jsonUtil.getStringColumn("student_id");
					String school_no = jsonUtil.getStringColumn("school_no");
					String student_name = jsonUtil.getStringColumn("student_name");
					String sex = jsonUtil.getStringColumn("sex");
					DeYuBean deYuBean = new DeYuBean(class_name, seat_no, student_id, school_no, student_name, sex);
					deYuBean.setClass_id(class_id);

					deYuBean.setGrade_id(grade_id);

					listDeYuBean.add(deYuBean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The exception's message can be null, which String.valueOf turns into "null" instead
			// of failing.
			Log.e("TAG", String.valueOf(e.getMessage()));
		}
	}

	/**
	 * Loads the students of class classid for the current year and term from the "student"
	 * dataset, with page() added to the request chain.
	 */
	public static void queryBanjidiandao(List<BanjidiandaoBean> mDatas, String yanba, String classid, MobileOAApp appState) {
		mDatas.clear();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("class_id", classid);
			String json = jsonUtil.head("getData", "student").cond(cond).page().requestApi();
			jsonUtil.resolveJson(json);
			if (jsonUtil.getCode() == 0 && jsonUtil.getJsonObj().getJSONObject("results").getInt("record_count") != 0) {
				new HashMap<>();
				while (jsonUtil.moveToNext()) {
					Long nowDate = new Date().getTime();
					String resultclassid = jsonUtil.getStringColumn("class_id");
					String classname = jsonUtil.getStringColumn("class_name");
					String seatno = jsonUtil.getStringColumn("seat_no");
					String studentid = jsonUtil.getStringColumn("student_id");
					String schoolno = jsonUtil.getStringColumn("school_no");
					String studentname = jsonUtil.getStringColumn("student_name");
					String enter_school_time = jsonUtil.getStringColumn("enter_school_time");
					String sex = jsonUtil.getStringColumn("sex");
					// An empty string rather than null, so getGrade_id on these beans returns "".
					String grade_id = "";
					// Uses the class_id from the response row, not the classid argument.
					BanjidiandaoBean bjddbean = new BanjidiandaoBean(resultclassid, seatno, studentid, schoolno, studentname, classname, sex, grade_id);
					mDatas.add(bjddbean);
				}

			}
		} catch (Exception e) {
			// The list may already hold the rows added before the failure.
			e.printStackTrace();
		}

	}

}
