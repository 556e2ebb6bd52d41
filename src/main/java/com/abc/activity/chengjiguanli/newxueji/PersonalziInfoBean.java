/*
 * Read-only record of nine strings, filled once through the constructor and exposed through
 * getters. There are no setters, so an edit means building a new object.
 */
package com.abc.activity.chengjiguanli.newxueji;

/**
 * A guardian of a student's record (get_new_student_info's guardians).
 */
public class PersonalziInfoBean {
	private String id;
	private String name;
	private String title;
	private String age;
	private String contact_tel;
	private String card_type;
	private String card_no;
	private String work_nature;
	private String work_addr;

	/**
	 * All arguments are positional strings. Swapping two, such as card_type and card_no, compiles
	 * but stores each in the other's field.
	 */
	public PersonalziInfoBean(String id, String name, String title, String age, String contact_tel, String card_type, String card_no, String work_nature, String work_addr) {
		this.id = id;
		this.name = name;
		this.title = title;
		this.age = age;
		this.contact_tel = contact_tel;
		this.card_type = card_type;
		this.card_no = card_no;
		this.work_nature = work_nature;
		this.work_addr = work_addr;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getTitle() {
		return title;
	}

	public String getContact_tel() {
		return contact_tel;
	}

	public String getCard_type() {
		return card_type;
	}

	public String getCard_no() {
		return card_no;
	}

	public String getWork_nature() {
		return work_nature;
	}

	public String getWork_addr() {
		return work_addr;
	}
}
