package com.abc.activity.chengjiguanli.newxueji;

/**
 * A parent's mobile number and the account id it signs in with.
 */
public class PhoneAccoutid {
	private String mobile_number;
	private String account_id;

	public PhoneAccoutid(String mobile_number, String account_id) {
		this.mobile_number = mobile_number;
		this.account_id = account_id;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public String getAccount_id() {
		return account_id;
	}
}
