/*
 * A serializable record for one student evaluation entry, with a String per data field and a plain
 * getter and setter for each. ClassDetailsAct fills it from server rows and passes a whole
 * instance to StudentDetailsAct as an Intent extra.
 */
package com.abc.moble.education;

import java.io.Serializable;

public class ClassDetails implements Serializable {

	/**
	 * Fixes the serialized form's version, so an instance passed between activities deserializes
	 * under the same class.
	 */
	private static final long serialVersionUID = 1361065798049404156L;
	String student_id;
	String class_name;
	String student_name;
	String xnxq;
	String dspName;
	/**
	 * Held as text but parsed with Integer.parseInt for the totals, the score sort and the row
	 * colour, so it must be an integer string. Above zero counts as added score, and zero or less
	 * as deducted.
	 */
	String jiajianfen;
	String mobile_number;
	String crtdate;
	
	public String getMobile_number() {
		return mobile_number;
	}
	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}
	public String getCrtdate() {
		return crtdate;
	}
	public void setCrtdate(String crtdate) {
		this.crtdate = crtdate;
	}
	public String getStudent_id() {
		return student_id;
	}
	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getStudent_name() {
		return student_name;
	}
	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}
	public String getXnxq() {
		return xnxq;
	}
	public void setXnxq(String xnxq) {
		this.xnxq = xnxq;
	}
	public String getDspName() {
		return dspName;
	}
	public void setDspName(String dspName) {
		this.dspName = dspName;
	}
	public String getJiajianfen() {
		return jiajianfen;
	}
	public void setJiajianfen(String jiajianfen) {
		this.jiajianfen = jiajianfen;
	}
	
}
