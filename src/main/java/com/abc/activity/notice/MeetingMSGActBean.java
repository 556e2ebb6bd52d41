/*
 * Plain bean for one recipient of a meeting's text messages, holding the account id, real name and
 * send status as strings with plain getters and setters.
 */
package com.abc.activity.notice;

/**
 * 会议短信发送情况：一位接收人
 */
public class MeetingMSGActBean {
	private String Account_id;
	private String Real_name;
	private String Status;

	public String getAccount_id() {
		return Account_id;
	}

	public void setAccount_id(String account_id) {
		Account_id = account_id;
	}

	public String getReal_name() {
		return Real_name;
	}

	public void setReal_name(String real_name) {
		Real_name = real_name;
	}

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		Status = status;
	}
}
