/*
 * Holds one department as a plain data node: its id, name, tag and sort number as strings, a list
 * of child departments of the same type and a list of member contacts, so nested instances form a
 * tree with people at each level. After construction, state is read and written only through
 * getters and setters, with no checks on any value.
 */
package com.abc.activity.xiaonei.bumen;

import java.util.List;

public class BumenBean {
	/**
	 * sort_no is a String, so comparing two values as text puts "10" before "9".
	 */
	String dept_id,dept_name,dept_tag,sort_no;
	String totalSelect;
	/**
	 * Child departments of the same type; this stays null when the no-arg constructor is used and
	 * no setter is called.
	 */
	List<BumenBean> listBumenBean;
	List<BumenPersonBean> listBumenPersonBean;
	/**
	 * Neither constructor sets ischeck or totalSelect, so they start at 0 and null.
	 */
	int ischeck;
	public BumenBean() {
		super();
	}
	/**
	 * Both lists are stored by reference, so later changes to the passed lists show through this
	 * bean.
	 */
	public BumenBean(String dept_id, String dept_name, String dept_tag,
			String sort_no,List<BumenBean> listBumenBean,List<BumenPersonBean> listBumenPersonBean) {
		super();
		this.dept_id = dept_id;
		this.dept_name = dept_name;
		this.dept_tag = dept_tag;
		this.sort_no = sort_no;
		this.listBumenPersonBean = listBumenPersonBean;
		this.listBumenBean = listBumenBean;
	}
	
	public String getTotalSelect() {
		return totalSelect;
	}
	public void setTotalSelect(String totalSelect) {
		this.totalSelect = totalSelect;
	}
	public List<BumenPersonBean> getListBumenPersonBean() {
		return listBumenPersonBean;
	}
	public void setListBumenPersonBean(List<BumenPersonBean> listBumenPersonBean) {
		this.listBumenPersonBean = listBumenPersonBean;
	}
	public int getIscheck() {
		return ischeck;
	}
	public void setIscheck(int ischeck) {
		this.ischeck = ischeck;
	}
	public List<BumenBean> getListBumenBean() {
		return listBumenBean;
	}
	public void setListBumenBean(List<BumenBean> listBumenBean) {
		this.listBumenBean = listBumenBean;
	}
	public String getDept_id() {
		return dept_id;
	}
 
	public void setDept_id(String dept_id) {
		this.dept_id = dept_id;
	}
	public String getDept_name() {
		return dept_name;
	}
	public void setDept_name(String dept_name) {
		this.dept_name = dept_name;
	}
	public String getDept_tag() {
		return dept_tag;
	}
	public void setDept_tag(String dept_tag) {
		this.dept_tag = dept_tag;
	}
	public String getSort_no() {
		return sort_no;
	}
	public void setSort_no(String sort_no) {
		this.sort_no = sort_no;
	}
	 
}
