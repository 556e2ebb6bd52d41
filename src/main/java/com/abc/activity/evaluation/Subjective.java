/*
 * Serializable holder for one subjective question and the students' feedback to it. SubAdapter
 * reads rowno, Question and stu_feedback, and uses the size of stu_feedback as the count in the
 * header.
 */
package com.abc.activity.evaluation;

import java.io.Serializable;
import java.util.List;

public class Subjective implements Serializable{
	private static final long serialVersionUID = -7214017476528547184L;
	String webEvaluateId;
	String className;
	String Question;
	String QID;
	String rowno;
	/**
	 * Must be set before the item is shown, since SubAdapter calls size() on it for every header.
	 */
	List<String>stu_feedback;
	public String getWebEvaluateId() {
		return webEvaluateId;
	}
	public void setWebEvaluateId(String webEvaluateId) {
		this.webEvaluateId = webEvaluateId;
	}
	
	public String getClassName() {
		return className;
	}
	public void setClassName(String className) {
		this.className = className;
	}
	public List<String> getStu_feedback() {
		return stu_feedback;
	}
	public void setStu_feedback(List<String> stu_feedback) {
		this.stu_feedback = stu_feedback;
	}
	public String getQuestion() {
		return Question;
	}
	public void setQuestion(String question) {
		Question = question;
	}
	public String getQID() {
		return QID;
	}
	public void setQID(String qID) {
		QID = qID;
	}
	public String getRowno() {
		return rowno;
	}
	public void setRowno(String rowno) {
		this.rowno = rowno;
	}
}
