/*
 * Immutable pair of a grade number and a grade name, fixed in the constructor and only read
 * afterwards.
 */
package com.abc.activity.notice.diandao;

/**
 * 年级：分组列表的一组（年级号和年级名）
 */
public class BanjiInfo {
	private int grade_id;
	private String grade_name;

	public BanjiInfo(int grade_id, String grade_name) {
		this.grade_id = grade_id;
		this.grade_name = grade_name;
	}

	public int getGrade_id() {
		return grade_id;
	}

	public String getGrade_name() {
		return grade_name;
	}
}
