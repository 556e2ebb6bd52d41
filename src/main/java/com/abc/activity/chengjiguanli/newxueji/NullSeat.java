package com.abc.activity.chengjiguanli.newxueji;

/**
 * A free seat number of the class; select is "1" for the one picked.
 */
public class NullSeat {
	private String num;
	private String select;

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}
}
