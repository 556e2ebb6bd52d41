/*
 * A serializable summary of one class, with a String per field and a getter and setter for each.
 * ClassDetailsAct receives it as the "education" extra and uses its name for the title and rows.
 */
package com.abc.moble.education;

import java.io.Serializable;

public class Education implements Serializable {

	private static final long serialVersionUID = 7794923297726935667L;
	String class_name;
	/**
	 * Sent as class_id in the detail request.
	 */
	String class_id;
	String renshu;
	String renci;
	String score;
	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getClass_id() {
		return class_id;
	}
	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}
	public String getRenshu() {
		return renshu;
	}
	public void setRenshu(String renshu) {
		this.renshu = renshu;
	}
	public String getRenci() {
		return renci;
	}
	public void setRenci(String renci) {
		this.renci = renci;
	}
	public String getScore() {
		return score;
	}
	public void setScore(String score) {
		this.score = score;
	}	

}
