/*
 * A serializable data holder for one staff member's profile, with a department list, a list of
 * life photos and a long run of text fields read and written through plain getters and setters.
 * Every text field starts as an empty string, so a fresh object returns "" rather than null for
 * them until a setter stores null. Dates, yes/no flags and numbers are all kept as strings with no
 * parsing or checks, so their format is whatever the caller stores.
 */
package com.abc.activity.setting;

import java.io.Serializable;
import java.util.List;

public class Teacher implements Serializable{
	/**
	 * The fixed identifier keeps already serialized objects readable after fields are added;
	 * renaming or removing a field still loses that field's value when older data is read back.
	 */
	private static final long serialVersionUID = -2209375500055794026L;
	/**
	 * Unlike the string fields, both list fields have no initial value and stay null until their
	 * setters are called, so readers must check for null before iterating.
	 */
	List<DeptOffice> dept_list; // 部门列表
	/**
	 * Each photo entry uses the Options type rather than a plain string; how an entry is shaped is
	 * set by that type, not here.
	 */
	List<Options> life_photos;
	/**
	 * Held as text and never derived from date_birth, so the two can disagree unless whoever fills
	 * the object keeps them in step.
	 */
	String age = ""; // 年龄
	/**
	 * No date parsing or comparison happens in this class; any expiry check must be done by the
	 * caller on the raw string.
	 */
	String expired_date = "";// 到期时间
	String teacher_id = "";// 教职工ID
	String industry_no = "";// 人员编号
	String teacher_name = "";// 姓名
	String teacher_old_name = "";// 曾用名
	String teacher_image = "";// 头像
	String sex = "";// 性别
	String political_landscape = "";// 政治面貌
	String health = "";// 健康状况
	/**
	 * Stored exactly as given; nothing here enforces a date pattern, so sorting or comparing these
	 * strings only works if every writer uses the same format.
	 */
	String date_birth = "";// 出生日期
	String place_birth = "";// 出生地
	String nationality = "";// 国籍
	String document_type = "";// 证件类型
	String document_num = "";// 证件编号
	String native_place = "";// 籍贯
	String national = "";// 民族
	String home_address = "";// 家庭住址
	String marital_status = "";// 婚姻状况
	/**
	 * admission_time and work_time are separate strings with no rule linking them, so either may
	 * be set without the other.
	 */
	String admission_time = "";// 入职时间
	String work_time = "";// 工作时间
	String post_status = "";// 岗位状态
	String staff_source = "";// 教工来源
	String teaching_staff_category = "";// 教职工类别
	String whether_at = "";// 是否兼任
	String employ_persons = "";// 聘用人员
	String sign_contract = "";// 兼职签合同
	/**
	 * The yes/no style fields here and below are strings, not booleans, so the values that mean
	 * yes and no depend entirely on what the caller stores.
	 */
	String is_full = "";// 是否全日制双证
	String is_education = "";// 是否教育主管部门处
	String is_certificate = "";// 是否有教师资格证
	String ability_apply = "";// 能力/应用
	String is_normal = "";// 是否师范毕业生
	String is_participate = "";// 是否农合
	/**
	 * No check ties this start value to participate_end_time, so an end earlier than the start, or
	 * an end with no start, is accepted as is.
	 */
	String participate_start_time = "";// 农合开始时间
	String participate_end_time = "";// 农合结束时间
	String is_special_teacher = "";// 是否特聘教授
	String is_backbone_teachers = "";// 是否骨干教师
	String is_psychological_teachers = "";// 是否心理老师
	/**
	 * The phone, mail and messaging fields are independent free text; none is validated or
	 * required, and each defaults to an empty string.
	 */
	String phone1 = "";// 手机1
	String phone2 = "";// 手机2
	String fixed_telephone = "";// 固定电话
	String e_mail = "";// 邮件
	String wx = "";// 微信
	String qq = "";// QQ
	String specialty = "";// 特长
	String motto = "";// 座右铭
	/**
	 * Has no initial meaning beyond an empty string and is set and read only through its accessor
	 * pair; nothing in this class combines it with teacher_image or the photo list.
	 */
	String picdir = "";
	
	/**
	 * Each getter returns the field directly and each setter replaces it with no validation, so a
	 * null passed to any setter is kept and later returned.
	 */
	public String getExpired_date() {
		return expired_date;
	}
	public void setExpired_date(String expired_date) {
		this.expired_date = expired_date;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	/**
	 * Returns the same list object that was set, not a copy, so changes made through the returned
	 * list show up in this object.
	 */
	public List<Options> getLife_photos() {
		return life_photos;
	}
	public void setLife_photos(List<Options> life_photos) {
		this.life_photos = life_photos;
	}
	public String getPicdir() {
		return picdir;
	}
	public void setPicdir(String picdir) {
		this.picdir = picdir;
	}
	/**
	 * Like the photo list, hands back the stored list itself; callers that modify it also modify
	 * this object, and it is null if never set.
	 */
	public List<DeptOffice> getDept_list() {
		return dept_list;
	}
	public void setDept_list(List<DeptOffice> dept_list) {
		this.dept_list = dept_list;
	}
	public String getIndustry_no() {
		return industry_no;
	}
	public void setIndustry_no(String industry_no) {
		this.industry_no = industry_no;
	}
	public String getTeacher_id() {
		return teacher_id;
	}
	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}
	/**
	 * Accessor names keep the fields' underscore style, so bean-style tools that derive property
	 * names from getters see names such as teacher_name.
	 */
	public String getTeacher_name() {
		return teacher_name;
	}
	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}
	public String getTeacher_old_name() {
		return teacher_old_name;
	}
	public void setTeacher_old_name(String teacher_old_name) {
		this.teacher_old_name = teacher_old_name;
	}
	public String getTeacher_image() {
		return teacher_image;
	}
	public void setTeacher_image(String teacher_image) {
		this.teacher_image = teacher_image;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getPolitical_landscape() {
		return political_landscape;
	}
	public void setPolitical_landscape(String political_landscape) {
		this.political_landscape = political_landscape;
	}
	public String getHealth() {
		return health;
	}
	public void setHealth(String health) {
		this.health = health;
	}
	public String getDate_birth() {
		return date_birth;
	}
	public void setDate_birth(String date_birth) {
		this.date_birth = date_birth;
	}
	public String getPlace_birth() {
		return place_birth;
	}
	public void setPlace_birth(String place_birth) {
		this.place_birth = place_birth;
	}
	public String getNationality() {
		return nationality;
	}
	public void setNationality(String nationality) {
		this.nationality = nationality;
	}
	public String getDocument_type() {
		return document_type;
	}
	public void setDocument_type(String document_type) {
		this.document_type = document_type;
	}
	public String getDocument_num() {
		return document_num;
	}
	public void setDocument_num(String document_num) {
		this.document_num = document_num;
	}
	public String getNative_place() {
		return native_place;
	}
	public void setNative_place(String native_place) {
		this.native_place = native_place;
	}
	public String getNational() {
		return national;
	}
	public void setNational(String national) {
		this.national = national;
	}
	public String getHome_address() {
		return home_address;
	}
	public void setHome_address(String home_address) {
		this.home_address = home_address;
	}
	public String getMarital_status() {
		return marital_status;
	}
	public void setMarital_status(String marital_status) {
		this.marital_status = marital_status;
	}
	public String getAdmission_time() {
		return admission_time;
	}
	public void setAdmission_time(String admission_time) {
		this.admission_time = admission_time;
	}
	public String getWork_time() {
		return work_time;
	}
	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}
	public String getPost_status() {
		return post_status;
	}
	public void setPost_status(String post_status) {
		this.post_status = post_status;
	}
	public String getStaff_source() {
		return staff_source;
	}
	public void setStaff_source(String staff_source) {
		this.staff_source = staff_source;
	}
	public String getTeaching_staff_category() {
		return teaching_staff_category;
	}
	public void setTeaching_staff_category(String teaching_staff_category) {
		this.teaching_staff_category = teaching_staff_category;
	}
	public String getWhether_at() {
		return whether_at;
	}
	public void setWhether_at(String whether_at) {
		this.whether_at = whether_at;
	}
	public String getEmploy_persons() {
		return employ_persons;
	}
	public void setEmploy_persons(String employ_persons) {
		this.employ_persons = employ_persons;
	}
	public String getSign_contract() {
		return sign_contract;
	}
	public void setSign_contract(String sign_contract) {
		this.sign_contract = sign_contract;
	}
	/**
	 * Whatever string is stored here is returned as is; callers comparing it to a flag value must
	 * match the exact text the writer used.
	 */
	public String getIs_full() {
		return is_full;
	}
	public void setIs_full(String is_full) {
		this.is_full = is_full;
	}
	public String getIs_education() {
		return is_education;
	}
	public void setIs_education(String is_education) {
		this.is_education = is_education;
	}
	public String getIs_certificate() {
		return is_certificate;
	}
	public void setIs_certificate(String is_certificate) {
		this.is_certificate = is_certificate;
	}
	public String getAbility_apply() {
		return ability_apply;
	}
	public void setAbility_apply(String ability_apply) {
		this.ability_apply = ability_apply;
	}
	public String getIs_normal() {
		return is_normal;
	}
	public void setIs_normal(String is_normal) {
		this.is_normal = is_normal;
	}
	public String getIs_participate() {
		return is_participate;
	}
	public void setIs_participate(String is_participate) {
		this.is_participate = is_participate;
	}
	/**
	 * Both participation dates are plain strings; an empty string is the default and means no
	 * value was set.
	 */
	public String getParticipate_start_time() {
		return participate_start_time;
	}
	public void setParticipate_start_time(String participate_start_time) {
		this.participate_start_time = participate_start_time;
	}
	public String getParticipate_end_time() {
		return participate_end_time;
	}
	public void setParticipate_end_time(String participate_end_time) {
		this.participate_end_time = participate_end_time;
	}
	public String getIs_special_teacher() {
		return is_special_teacher;
	}
	public void setIs_special_teacher(String is_special_teacher) {
		this.is_special_teacher = is_special_teacher;
	}
	public String getIs_backbone_teachers() {
		return is_backbone_teachers;
	}
	public void setIs_backbone_teachers(String is_backbone_teachers) {
		this.is_backbone_teachers = is_backbone_teachers;
	}
	public String getIs_psychological_teachers() {
		return is_psychological_teachers;
	}
	public void setIs_psychological_teachers(String is_psychological_teachers) {
		this.is_psychological_teachers = is_psychological_teachers;
	}
	/**
	 * phone1 and phone2 have no priority or uniqueness rule; the same number may be stored in
	 * both.
	 */
	public String getPhone1() {
		return phone1;
	}
	public void setPhone1(String phone1) {
		this.phone1 = phone1;
	}
	public String getPhone2() {
		return phone2;
	}
	public void setPhone2(String phone2) {
		this.phone2 = phone2;
	}
	public String getFixed_telephone() {
		return fixed_telephone;
	}
	public void setFixed_telephone(String fixed_telephone) {
		this.fixed_telephone = fixed_telephone;
	}
	public String getE_mail() {
		return e_mail;
	}
	public void setE_mail(String e_mail) {
		this.e_mail = e_mail;
	}
	public String getWx() {
		return wx;
	}
	public void setWx(String wx) {
		this.wx = wx;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getSpecialty() {
		return specialty;
	}
	public void setSpecialty(String specialty) {
		this.specialty = specialty;
	}
	/**
	 * The last accessor pair follows the same pattern as all the others: no trimming, no length
	 * limit and no null check.
	 */
	public String getMotto() {
		return motto;
	}
	public void setMotto(String motto) {
		this.motto = motto;
	}
}
