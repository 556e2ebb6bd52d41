/*
 * Holds one student punch-card record: who punched (name, seat number, user id), when (date and
 * time as separate strings), how (verifyMode), where and which action. It also carries an int
 * isCheck flag and a file name. The two constructors take the same first ten arguments in the same
 * order. Only the eleven-argument one sets file_name, so a record from the ten-argument one
 * returns null from getFile_name until setFile_name is called. Because isCheck is an int, it
 * always has a value whichever constructor builds the record.
 */
package com.abc.model;

public class KaoQinUtil {
 

	private String stu_punch_card_id;//考勤ID
	private String student_name;//学生名
	private String seat_no;//学号
	private String punchCard_date;//考勤日期
	private String punchCard_time;//考勤时间
	private String verifyMode;//识别方式
	private String place_name;//考情地点
	private String action;//考情动作
	private String user_id;//员工ID
	
	
	/**
	 * Set by both constructors and by setIsCheck; no range of values is checked here.
	 */
	private int isCheck;
	private String file_name;
    
	/**
	 * Argument order is: id, name, seat number, date, time, verifyMode, place, action, user id,
	 * isCheck, file_name. Date and time are adjacent Strings, so swapping them still compiles.
	 */
	public KaoQinUtil(String stu_punch_card_id, String student_name,
			String seat_no, String punchCard_date, String punchCard_time,
			String verifyMode, String place_name, String action,
			String user_id,int isCheck,String file_name) {
		super();
		this.stu_punch_card_id = stu_punch_card_id;
		this.student_name = student_name;
		this.seat_no = seat_no;
		this.punchCard_date = punchCard_date;
		this.punchCard_time = punchCard_time;
		this.verifyMode = verifyMode;
		this.place_name = place_name;
		this.action = action;
		this.user_id = user_id;
		this.isCheck=isCheck;
		this.file_name=file_name;
	}
	
	
	
	public String getFile_name() {
		return file_name;
	}



	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}



	public int getIsCheck() {
		return isCheck;
	}



	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}



	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * Same as the constructor above but without file_name, which stays null.
	 */
	public KaoQinUtil(String stu_punch_card_id, String student_name,
			String seat_no, String punchCard_date, String punchCard_time,
			String verifyMode, String place_name, String action, String user_id,int isCheck) {
		super();
		this.stu_punch_card_id = stu_punch_card_id;
		this.student_name = student_name;
		this.seat_no = seat_no;
		this.punchCard_date = punchCard_date;
		this.punchCard_time = punchCard_time;
		this.verifyMode = verifyMode;
		this.place_name = place_name;
		this.action = action;
		this.user_id = user_id;
		this.isCheck=isCheck;
		
	}

	public String getStu_punch_card_id() {
		return stu_punch_card_id;
	}

	public void setStu_punch_card_id(String stu_punch_card_id) {
		this.stu_punch_card_id = stu_punch_card_id;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getPunchCard_date() {
		return punchCard_date;
	}

	public void setPunchCard_date(String punchCard_date) {
		this.punchCard_date = punchCard_date;
	}

	public String getPunchCard_time() {
		return punchCard_time;
	}

	public void setPunchCard_time(String punchCard_time) {
		this.punchCard_time = punchCard_time;
	}

	public String getVerifyMode() {
		return verifyMode;
	}

	public void setVerifyMode(String verifyMode) {
		this.verifyMode = verifyMode;
	}

	public String getPlace_name() {
		return place_name;
	}

	public void setPlace_name(String place_name) {
		this.place_name = place_name;
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

}
