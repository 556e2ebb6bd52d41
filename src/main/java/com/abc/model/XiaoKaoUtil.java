/*
 * Holds either one student's punch or one summary row, depending on the constructor used; the
 * fields that only the other constructor sets stay null.
 */
package com.abc.model;

/**
 * School-gate attendance: a summary row (type, typeName, count, queried range) or one punch of a student.
 */
public class XiaoKaoUtil {

	private String class_name;
	private String student_name;
	private String seat_no;
	private String punchCardDt;
	private String typeName;
	private String type;
	private String count;
	private String start_time;
	private String end_time;

	/**
	 * Punch form: typeName comes before type here, the reverse of the summary constructor, so
	 * check the order at each call.
	 */
	public XiaoKaoUtil(String class_name, String student_name, String seat_no, String punchCardDt, String typeName, String type) {
		this.class_name = class_name;
		this.student_name = student_name;
		this.seat_no = seat_no;
		this.punchCardDt = punchCardDt;
		this.typeName = typeName;
		this.type = type;
	}

	/**
	 * Summary form: count and the two range times are kept as the text given, and the student
	 * fields stay null.
	 */
	public XiaoKaoUtil(String type, String typeName, String count, String start_time, String end_time) {
		this.type = type;
		this.typeName = typeName;
		this.count = count;
		this.start_time = start_time;
		this.end_time = end_time;
	}

	public String getClass_name() {
		return class_name;
	}

	public String getStudent_name() {
		return student_name;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public String getPunchCardDt() {
		return punchCardDt;
	}

	public String getTypeName() {
		return typeName;
	}

	public String getType() {
		return type;
	}

	public String getCount() {
		return count;
	}

	public String getStart_time() {
		return start_time;
	}

	public String getEnd_time() {
		return end_time;
	}
}
