/*
 * Serializable holder for one evaluation round: school year, term, process code, survey subject,
 * date range and its list of BanJi classes. AssessmentDetailsAct receives it as the "aa" Intent
 * extra and picks a class from mList by index.
 */
package com.abc.activity.evaluation;

import com.abc.activity.chengjiguanli.BanJi;

import java.io.Serializable;
import java.util.List;

public class EvaluationTeaching implements Serializable {
	/**
	 * A fixed value, so serialized instances stay readable while the fields remain compatible.
	 */
	private static final long serialVersionUID = 4442333685770525708L;
	String school_year;// 学年
	
	String school_term;// 学期
	
	String process_id;// 编码
	
	String surveyName;// 主题
	
	String time ;//日期区间
	
	List<BanJi> mList;
	
	public String getSchool_year() {
		return school_year;
	}
	public void setSchool_year(String school_year) {
		this.school_year = school_year;
	}
	public String getSchool_term() {
		return school_term;
	}
	public void setSchool_term(String school_term) {
		this.school_term = school_term;
	}
	
	public String getProcess_id() {
		return process_id;
	}
	public void setProcess_id(String process_id) {
		this.process_id = process_id;
	}
	public String getSurveyName() {
		return surveyName;
	}
	public void setSurveyName(String surveyName) {
		this.surveyName = surveyName;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	/**
	 * Returns the stored list itself, not a copy, so callers index into the same list the bean
	 * holds.
	 */
	public List<BanJi> getmList() {
		return mList;
	}
	public void setmList(List<BanJi> mList) {
		this.mList = mList;
	}
}
