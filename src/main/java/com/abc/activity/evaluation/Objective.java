/*
 * Plain data holder for one objective question, with no logic. Every value is kept exactly as it
 * was set, mostly as text, so readers must parse any percentage or count, and fields never set
 * stay null. ObjAdapter reads rowno, FIName and the options list, and hands the whole object to
 * ObjChildAdapter.
 */
package com.abc.activity.evaluation;

import com.abc.activity.setting.Options;

import java.util.List;

/**
 * One objective question of a class's evaluation: its number, name, the percentage of each answer
 * A–D, the answers themselves (mList), the number of respondents (data_json) and the count.
 */
public class Objective {
	String class_name;
	String FICode;
	/**
	 * Each answer's share is kept as unvalidated text.
	 */
	String A;
	String B;
	String C;
	String D;
	String FIName;
	String rowno;
	List<Options> mList;
	String data_json;
	String count;

	public String getClass_name() {
		return class_name;
	}
	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}
	public String getFICode() {
		return FICode;
	}
	public void setFICode(String fICode) {
		FICode = fICode;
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
	public String getRowno() {
		return rowno;
	}
	public void setRowno(String rowno) {
		this.rowno = rowno;
	}
	/**
	 * Returns the stored list itself, so changes made through it alter this object. ObjAdapter
	 * indexes into it without a null check.
	 */
	public List<Options> getmList() {
		return mList;
	}
	public void setmList(List<Options> mList) {
		this.mList = mList;
	}
	public String getData_json() {
		return data_json;
	}
	public void setData_json(String data_json) {
		this.data_json = data_json;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
}
