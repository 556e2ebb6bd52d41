/*
 * Holds a subject name and three int flags (isCheck, isClass, isGrade), each 0 by default, with
 * plain getters and setters.
 */
package com.abc.activity.score;

public class YuLanClass {
	String kemu;
	public String getKemu() {
		return kemu;
	}
	public void setKemu(String kemu) {
		this.kemu = kemu;
	}
	int isCheck = 0;
	int isClass = 0;
	int isGrade = 0;
	public int getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	public int getIsClass() {
		return isClass;
	}
	public void setIsClass(int isClass) {
		this.isClass = isClass;
	}
	public int getIsGrade() {
		return isGrade;
	}
	public void setIsGrade(int isGrade) {
		this.isGrade = isGrade;
	}
}
