/*
 * Carries one class record (class, course and teacher ids and names, a selection flag, grade data
 * and a list of BanJiMingDanBean) between Android components as a Parcelable. writeToParcel writes
 * a fixed sequence of fields and CREATOR reads them back in the same sequence, so the two must
 * always change together. count, tocount, state, class_no, grade_no and select_type are not in
 * that sequence and come back as 0 or null after a parcel round trip.
 */
package com.abc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.abc.xxzh.model.json.bean.BanJiMingDanBean;

import java.util.ArrayList;
import java.util.List;

public class RenKeBanJiUtil implements Parcelable {
	private String class_id;// 班级的id
	private String class_name;// 班级名称
	private String course_id;// 课程的id
	private String course_name;// 课程名称
	private String teacher_id;// 授课老师id
	private String teacher_name;// 授课老师名称
	private String is_class_teacher;// 0 不是班主任 1是班主任(true班主任)
	private int isCheck;// 是否被选中 0为没被选中 1为被选中
	/**
	 * count and tocount default to 0 and are set only through their setters; no constructor takes
	 * them.
	 */
	private int count;
	private int tocount;

	public int getTocount() {
		return tocount;
	}

	public void setTocount(int tocount) {
		this.tocount = tocount;
	}

	private String state;

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getGrade_id() {
		return grade_id;
	}

	public void setGrade_id(String grade_id) {
		this.grade_id = grade_id;
	}

	private String grade_id;// 年级id

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getCourse_id() {
		return course_id;
	}

	public void setCourse_id(String course_id) {
		this.course_id = course_id;
	}

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getIs_class_teacher() {
		return is_class_teacher;
	}

	public void setIs_class_teacher(String is_class_teacher) {
		this.is_class_teacher = is_class_teacher;
	}

	/** 解序列化 */
	public static final Parcelable.Creator<RenKeBanJiUtil> CREATOR = new Creator<RenKeBanJiUtil>() {

		@Override
		public RenKeBanJiUtil createFromParcel(Parcel source) {
			// Starts from the no-argument constructor, so list begins as an empty ArrayList before
			// the parcel value replaces it.
			RenKeBanJiUtil parInfo = new RenKeBanJiUtil();
			// Read order must match writeToParcel exactly (seven Strings, the isCheck int,
			// grade_id, then the list); reading out of order would put values into the wrong
			// fields.
			parInfo.class_id = source.readString();
			parInfo.class_name = source.readString();
			parInfo.course_id = source.readString();
			parInfo.course_name = source.readString();
			parInfo.teacher_id = source.readString();
			parInfo.teacher_name = source.readString();
			parInfo.is_class_teacher = source.readString();
			parInfo.isCheck = source.readInt();
			parInfo.grade_id = source.readString();
			// If a null list was written, readArrayList returns null and list becomes null rather
			// than empty.
			parInfo.list = source.readArrayList(null);
			return parInfo;
		}

		@Override
		public RenKeBanJiUtil[] newArray(int size) {
			return new RenKeBanJiUtil[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 declares that the parcel contents carry no special objects such as file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(class_id);
		dest.writeString(class_name);
		dest.writeString(course_id);
		dest.writeString(course_name);
		dest.writeString(teacher_id);
		dest.writeString(teacher_name);
		dest.writeString(is_class_teacher);
		dest.writeInt(isCheck);
		dest.writeString(grade_id);
		// writeList tags each element with its type, so every element must be a type Parcel can
		// write, such as Parcelable or Serializable; otherwise writing throws at runtime.
		dest.writeList(list);
	}

	/**
	 * grade_id stays null and list keeps the empty list from its field initializer.
	 */
	public RenKeBanJiUtil(String class_id, String class_name, String course_id,
			String course_name, String teacher_id, String teacher_name,
			String is_class_teacher, int isCheck) {
		super();
		this.class_id = class_id;
		this.class_name = class_name;
		this.course_id = course_id;
		this.course_name = course_name;
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.is_class_teacher = is_class_teacher;
		this.isCheck = isCheck;
	}

	public RenKeBanJiUtil(String class_id, String class_name, int isCheck,
			String grade_id) {
		super();
		this.class_id = class_id;
		this.class_name = class_name;
		this.isCheck = isCheck;
		this.grade_id = grade_id;
	}

	/**
	 * The list field's initializer runs before this body, so list2 replaces that empty list;
	 * passing null leaves list null.
	 */
	public RenKeBanJiUtil(List<BanJiMingDanBean> list2) {
		this.list = list2;
	}

	/**
	 * Initialized here so objects built without a list, including through the no-argument
	 * constructor, start with an empty list rather than null.
	 */
	List<BanJiMingDanBean> list = new ArrayList<BanJiMingDanBean>();

	public List<BanJiMingDanBean> getList() {
		return list;
	}

	public void setList(List<BanJiMingDanBean> list) {
		this.list = list;
	}

	/**
	 * CREATOR uses this to build an empty object before copying values from the parcel.
	 */
	public RenKeBanJiUtil() {
		super();
	}

	public int getClass_no() {
		return class_no;
	}

	public void setClass_no(int class_no) {
		this.class_no = class_no;
	}

	public int getGrade_no() {
		return grade_no;
	}

	public void setGrade_no(int grade_no) {
		this.grade_no = grade_no;
	}

	private int class_no;
	int grade_no;
	String select_type;

	public String getSelect_type() {
		return select_type;
	}

	public void setSelect_type(String select_type) {
		this.select_type = select_type;
	}

}
