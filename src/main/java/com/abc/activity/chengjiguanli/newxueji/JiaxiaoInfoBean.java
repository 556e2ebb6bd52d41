/*
 * Plain data holder with seven string properties for each of three groups, prefixed one, two and
 * three, each with a getter and a setter. It contains no logic: setters store any value, including
 * null, and getters return it as stored, so unset properties read as null.
 */
package com.abc.activity.chengjiguanli.newxueji;

/**
 * 家校信息
 */
public class JiaxiaoInfoBean {
	/**
	 * First group. The three groups share the same seven suffixes, so adding a property to one
	 * group keeps them parallel only if matching fields and accessors are added to the other two.
	 */
	private String onename;
	private String oneguanxi;
	private String onephone;
	private String onezhengjian;
	private String onezhengjianNo;
	private String oneWorkxingzhi;
	private String oneWorkAddr;

	/**
	 * Second group, mirroring the first field for field.
	 */
	private String twoname;
	private String twoguanxi;
	private String twophone;
	private String twozhengjian;
	private String twozhengjianNo;
	private String twoWorkxingzhi;
	private String twoWorkAddr;

	/**
	 * Third group, with the same layout; its accessors come last in the class.
	 */
	private String threename;
	private String threeguanxi;
	private String threephone;
	private String threezhengjian;
	private String threezhengjianNo;
	private String threeWorkxingzhi;
	private String threeWorkAddr;

	/**
	 * Accessors follow the same order as the fields, group by group, with each getter placed
	 * before its setter.
	 */
	public String getOnename() {
		return onename;
	}

	public void setOnename(String onename) {
		this.onename = onename;
	}

	public String getOneguanxi() {
		return oneguanxi;
	}

	public void setOneguanxi(String oneguanxi) {
		this.oneguanxi = oneguanxi;
	}

	public String getOnephone() {
		return onephone;
	}

	public void setOnephone(String onephone) {
		this.onephone = onephone;
	}

	public String getOnezhengjian() {
		return onezhengjian;
	}

	public void setOnezhengjian(String onezhengjian) {
		this.onezhengjian = onezhengjian;
	}

	public String getOnezhengjianNo() {
		return onezhengjianNo;
	}

	public void setOnezhengjianNo(String onezhengjianNo) {
		this.onezhengjianNo = onezhengjianNo;
	}

	public String getOneWorkxingzhi() {
		return oneWorkxingzhi;
	}

	public void setOneWorkxingzhi(String oneWorkxingzhi) {
		this.oneWorkxingzhi = oneWorkxingzhi;
	}

	public String getOneWorkAddr() {
		return oneWorkAddr;
	}

	public void setOneWorkAddr(String oneWorkAddr) {
		this.oneWorkAddr = oneWorkAddr;
	}

	/**
	 * Accessors for the second group start here.
	 */
	public String getTwoname() {
		return twoname;
	}

	public void setTwoname(String twoname) {
		this.twoname = twoname;
	}

	public String getTwoguanxi() {
		return twoguanxi;
	}

	public void setTwoguanxi(String twoguanxi) {
		this.twoguanxi = twoguanxi;
	}

	public String getTwophone() {
		return twophone;
	}

	public void setTwophone(String twophone) {
		this.twophone = twophone;
	}

	public String getTwozhengjian() {
		return twozhengjian;
	}

	public void setTwozhengjian(String twozhengjian) {
		this.twozhengjian = twozhengjian;
	}

	public String getTwozhengjianNo() {
		return twozhengjianNo;
	}

	public void setTwozhengjianNo(String twozhengjianNo) {
		this.twozhengjianNo = twozhengjianNo;
	}

	public String getTwoWorkxingzhi() {
		return twoWorkxingzhi;
	}

	public void setTwoWorkxingzhi(String twoWorkxingzhi) {
		this.twoWorkxingzhi = twoWorkxingzhi;
	}

	public String getTwoWorkAddr() {
		return twoWorkAddr;
	}

	public void setTwoWorkAddr(String twoWorkAddr) {
		this.twoWorkAddr = twoWorkAddr;
	}

	/**
	 * Accessors for the third group start here.
	 */
	public String getThreename() {
		return threename;
	}

	public void setThreename(String threename) {
		this.threename = threename;
	}

	public String getThreeguanxi() {
		return threeguanxi;
	}

	public void setThreeguanxi(String threeguanxi) {
		this.threeguanxi = threeguanxi;
	}

	public String getThreephone() {
		return threephone;
	}

	public void setThreephone(String threephone) {
		this.threephone = threephone;
	}

	public String getThreezhengjian() {
		return threezhengjian;
	}

	public void setThreezhengjian(String threezhengjian) {
		this.threezhengjian = threezhengjian;
	}

	public String getThreezhengjianNo() {
		return threezhengjianNo;
	}

	public void setThreezhengjianNo(String threezhengjianNo) {
		this.threezhengjianNo = threezhengjianNo;
	}

	public String getThreeWorkxingzhi() {
		return threeWorkxingzhi;
	}

	public void setThreeWorkxingzhi(String threeWorkxingzhi) {
		this.threeWorkxingzhi = threeWorkxingzhi;
	}

	public String getThreeWorkAddr() {
		return threeWorkAddr;
	}

	/**
	 * Last setter. No method here validates, trims or copies values, so callers must handle empty
	 * or null strings themselves.
	 */
	public void setThreeWorkAddr(String threeWorkAddr) {
		this.threeWorkAddr = threeWorkAddr;
	}
}
