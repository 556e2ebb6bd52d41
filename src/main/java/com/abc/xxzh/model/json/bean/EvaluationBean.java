/*
 * Carries survey and class rows and loads them through the app's JsonUtil. Each of the two static
 * initData methods builds a condition from mApp values and requests one endpoint. It then appends
 * one bean per parsed row to the caller's list and sends handler message 101 when that list ends
 * up empty. Which constructor fills a bean depends on the endpoint, so most fields of a given bean
 * stay null.
 */
package com.abc.xxzh.model.json.bean;

import android.os.Handler;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class EvaluationBean {

	private String process_id;
	private String surveyName;

	private String count;
	private String FUCode;// 班级ID
	private String class_name;// 班级name
	private String A;
	private String B;
	private String C;
	private String D;
	private String FIName;
	private String FDesc;
	private String className;
	private String stu_feedback;


	public EvaluationBean(String process_id) {
		this.process_id = process_id;
	}

	public EvaluationBean(String fUCode, String class_name) {
		FUCode = fUCode;
		this.class_name = class_name;
	}

	public EvaluationBean() {
		super();
	}

	public EvaluationBean(String fUCode, String class_name, String a, String b,
			String c, String d, String fIName, String fDesc) {
		FUCode = fUCode;
		this.class_name = class_name;
		A = a;
		B = b;
		C = c;
		D = d;
		FIName = fIName;
		FDesc = fDesc;
	}
	
	/**
	 * The third argument only separates this overload from the two-String one; it sets class_name
	 * and stu_feedback alone.
	 */
	public EvaluationBean(String class_name, String stu_feedback, String a) {
		this.class_name = class_name;this.stu_feedback = stu_feedback;
	}

	public String getProcess_id() {
		return process_id;
	}

	public void setProcess_id(String process_id) {
		this.process_id = process_id;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getFUCode() {
		return FUCode;
	}

	public void setFUCode(String fUCode) {
		FUCode = fUCode;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getA() {
		return A;
	}

	public void setA(String a) {
		A = a;
	}

	public String getB() {
		return B;
	}

	public void setB(String b) {
		B = b;
	}

	public String getC() {
		return C;
	}

	public void setC(String c) {
		C = c;
	}

	public String getD() {
		return D;
	}

	public void setD(String d) {
		D = d;
	}

	public String getFIName() {
		return FIName;
	}

	public void setFIName(String fIName) {
		FIName = fIName;
	}

	public String getFDesc() {
		return FDesc;
	}

	public void setFDesc(String fDesc) {
		FDesc = fDesc;
	}

	public String getClassName() {
		return className;
	}

	public void setClassName(String className) {
		this.className = className;
	}

	public String getStu_feedback() {
		return stu_feedback;
	}

	public void setStu_feedback(String stu_feedback) {
		this.stu_feedback = stu_feedback;
	}
	
	public String getSurveyName() {
		return surveyName;
	}

	public void setSurveyName(String surveyName) {
		this.surveyName = surveyName;
	}

	/**
	 * type picks the endpoint. "未参评" loads the user's classes for the current year and term, "主观"
	 * loads feedback rows for process_id, and any other value loads class rows for process_id.
	 */
	public static void initData(String type, String process_id,
			List<EvaluationBean> beans, Handler handler, MobileOAApp mApp) {
		try {
			JsonUtil ju = mApp.getJsonUtil();
			if ("未参评".equals(type)) {
				JSONObject cond = new JSONObject();
				cond.put("school_year", mApp.getSchoolYear());
				cond.put("school_term", mApp.getSchoolTerm() + "");
				cond.put("user_id", mApp.getUserId_2());
				/* 上传到服务器的数据 */
				String json = ju.head("get_user_class").cond(cond).page()
						.requestApi();
				ju.resolveJson(json);
				while (ju.moveToNext()) {
					String class_name = ju.getStringColumn("class_name");
					// The grade_id column ends up in FUCode through the two-String constructor.
					String class_id = ju.getStringColumn("grade_id");

					EvaluationBean e = new EvaluationBean(class_id, class_name);

					beans.add(e);
				}
			} else
			if ("主观".equals(type)) {
				JSONObject cond = new JSONObject();
				cond.put("process_id", process_id);
				cond.put("user_id", mApp.getUserId_2() + "");
				/* 上传到服务器的数据 */
				String json = ju.head("teaching_evaluation_objective")
						.cond(cond).page().requestApi();
				ju.resolveJson(json);
				while (ju.moveToNext()) {
					String stu_feedback = ju.getString(ju
							.getColumnIndex("stu_feedback"));
					String className = ju.getString(ju
							.getColumnIndex("className"));
					EvaluationBean e = new EvaluationBean(className, stu_feedback, "");
					beans.add(e);
				}

			} else {
				JSONObject cond = new JSONObject();
				cond.put("process_id", process_id);
				cond.put("user_id", mApp.getUserId_2() + "");
				/* 上传到服务器的数据 */
				String json = ju.head("teaching_evaluation_class").cond(cond).page()
						.requestApi();
				ju.resolveJson(json);
				while (ju.moveToNext()) {
					String FUCode = ju.getString(ju.getColumnIndex("FUCode"));
					String clazz_name = ju.getString(ju.getColumnIndex("class_name"));
					EvaluationBean e = new EvaluationBean(FUCode, clazz_name);
					beans.add(e);
				}	
			}
			// This check is inside the try, so an exception skips message 101. beans is not
			// cleared first, so a caller list already holding 3 entries never triggers 101 even
			// when the server returns no rows.
			if (beans.size() == 0) {
				mApp.sendMsg(handler, 101);
			}

		} catch (Exception e) {

		}
	}
	
	/**
	 * Loads the user's surveys for the current year and term, each bean holding process_id and
	 * surveyName.
	 */
	public static void initData(List<EvaluationBean> beans, Handler handler,
			MobileOAApp mApp) {
		try {
			JsonUtil ju = mApp.getJsonUtil();
			
				JSONObject cond = new JSONObject();
				cond.put("school_year", mApp.getSchoolYear());
				cond.put("school_term", mApp.getSchoolTerm() + "");
				cond.put("user_id", mApp.getUserId_2() + "");
				/* 上传到服务器的数据 */
				String json = ju.head("teaching_evaluation_list").cond(cond)
						.page().requestApi();
				ju.resolveJson(json);
				while (ju.moveToNext()) {
					String process_id = ju.getStringColumn("process_id");
					String surveyName = ju.getStringColumn("surveyName");
					EvaluationBean e = new EvaluationBean(process_id);
					e.setSurveyName(surveyName);
					beans.add(e);
				}

		} catch (Exception e) {

		}
		// Unlike the other overload, this check runs after the catch, so 101 is also sent when the
		// request fails before adding any row to an empty list.
		if (beans.size() == 0) {
			mApp.sendMsg(handler, 101);
		}
	}

}
