/*
 * Serializable person with a real name and a mobile number, both strings kept as given; nothing
 * checks that either is set or how the number is formatted.
 */
package com.abc.activity.venues;

import java.io.Serializable;

public class Executor implements Serializable {
	private static final long serialVersionUID = 1L;
	private String real_name;
	private String mobile_number;

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}
}
