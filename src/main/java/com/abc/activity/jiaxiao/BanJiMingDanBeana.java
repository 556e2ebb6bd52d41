/*
 * Holds one student's roster entry (class, ids, name, seat and school numbers, sex, enrollment and
 * time-range strings, guardian and mobile numbers, a check flag) and lets it travel between
 * Android components as a Parcelable. writeToParcel writes thirteen values in a fixed order and
 * CREATOR.createFromParcel reads them back in that same order into a fresh instance, so the two
 * must always change together. url and count are plain accessors that never enter the parcel.
 */
package com.abc.activity.jiaxiao;

import android.os.Parcel;
import android.os.Parcelable;

import com.abc.xxzh.model.json.bean.BanJiMingDanBean;

public class BanJiMingDanBeana implements Parcelable {
	
	private final static String TAG=BanJiMingDanBean.class.getSimpleName();
	
	private String class_id, class_name, seat_no, student_id,
			school_no, student_name, enter_school_time,sex;

	private String guardian_mobile;
	private String mobil_number;
 /**
  * Rebuilds entries for the Parcelable framework; the read sequence is class_id, class_name,
  * student_id, student_name, sex, isCheck, seat_no, then the remaining strings, matching
  * writeToParcel step for step, so inserting a field in one place but not the other shifts every
  * later value into the wrong field.
  */
 public static final Creator<BanJiMingDanBeana> CREATOR = new Creator<BanJiMingDanBeana>() {

  @Override
  public BanJiMingDanBeana[] newArray(int size) {
   return new BanJiMingDanBeana[size];
  }

  @Override
  public BanJiMingDanBeana createFromParcel(Parcel source) {
   BanJiMingDanBeana parInfo = new BanJiMingDanBeana();
   parInfo.class_id = source.readString();
   parInfo.class_name = source.readString();
   parInfo.student_id = source.readString();
   parInfo.student_name = source.readString();
   parInfo.sex = source.readString();
   // isCheck is the only int in the stream and sits sixth, between sex and seat_no, so readInt
   // must happen at exactly this point.
   parInfo.isCheck = source.readInt();
   parInfo.seat_no = source.readString();
   parInfo.school_no = source.readString();
   parInfo.enter_school_time = source.readString();
   parInfo.start_time = source.readString();
   parInfo.end_time = source.readString();
   parInfo.guardian_mobile = source.readString();
   parInfo.mobil_number = source.readString();
   return parInfo;
  }
 };
 /**
  * Returns 0 because no file descriptors are written into the parcel.
  */
 @Override
 public int describeContents() {

  return 0;
 }
 /**
  * The write order here is the wire format that CREATOR reads back. url and count are not written,
  * so after a round trip they come back as null and 0.
  */
 @Override
 public void writeToParcel(Parcel dest, int flags) {
	  dest.writeString(this.class_id);
	  dest.writeString(this.class_name);
	  dest.writeString(this.student_id);
	  dest.writeString(this.student_name);
	  dest.writeString(this.sex);
	  dest.writeInt(this.isCheck);
	  dest.writeString(this.seat_no);
	  dest.writeString(this.school_no);
	  dest.writeString(this.enter_school_time);
	  dest.writeString(this.start_time);
	  dest.writeString(this.end_time);
	  dest.writeString(this.guardian_mobile);
	  dest.writeString(this.mobil_number);
 
 }
 
 public BanJiMingDanBeana() {
  
 }
 public BanJiMingDanBeana(Parcel in) {
  
  this.class_id = in.readString();
  this.class_name = in.readString();
  this.student_id = in.readString();
  this.student_name = in.readString();
  this.sex = in.readString();
  this.seat_no = in.readString();
  this.school_no = in.readString();
  this.enter_school_time = in.readString();
  this.start_time = in.readString();
  this.end_time = in.readString();
  this.guardian_mobile=in.readString();
  this.mobil_number=in.readString();
  this.isCheck = in.readInt();
 }

	/**
	 * Parameter order (class_id, seat_no, student_id, school_no, student_name, enter_school_time,
	 * class_name, sex, isCheck, guardian_mobile) differs from the field declaration order, so
	 * callers must match it positionally. mobil_number, start_time, end_time, url and count stay
	 * null or 0.
	 */
	public BanJiMingDanBeana(String class_id, String seat_no,
			String student_id, String school_no, String student_name,
			String enter_school_time, String class_name, String sex,int isCheck,String guardian_mobile) {
		this.class_id = class_id;
		this.seat_no = seat_no;
		this.student_id = student_id;
		this.school_no = school_no;
		this.student_name = student_name;
		this.enter_school_time = enter_school_time;
		this.class_name = class_name;
		this.sex = sex;
		this.isCheck=isCheck;
		this.guardian_mobile=guardian_mobile;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	private String url;

	public String getMobil_number() {
		return mobil_number;
	}

	public String getGuardian_mobile() {
		return guardian_mobile;
	}

	public void setGuardian_mobile(String guardian_mobile) {
		this.guardian_mobile = guardian_mobile;
	}

	public void setMobil_number(String mobil_number) {
		this.mobil_number = mobil_number;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	private String start_time, end_time;
	
	/**
	 * Not parceled and not set by any constructor, so it is 0 on every new or unparceled entry.
	 */
	private int count;

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * Selection flag kept as an int; the roster loader in BanjiTongxun creates every entry with 0.
	 */
	private int isCheck;
	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getSeat_no() {
		return seat_no;
	}

	public void setSeat_no(String seat_no) {
		this.seat_no = seat_no;
	}

	public String getStudent_id() {
		return student_id;
	}

	public void setStudent_id(String student_id) {
		this.student_id = student_id;
	}

	public String getSchool_no() {
		return school_no;
	}

	public void setSchool_no(String school_no) {
		this.school_no = school_no;
	}

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getEnter_school_time() {
		return enter_school_time;
	}

	public void setEnter_school_time(String enter_school_time) {
		this.enter_school_time = enter_school_time;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}
	

	
	
}
