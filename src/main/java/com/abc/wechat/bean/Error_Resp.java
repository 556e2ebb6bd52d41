/*
 * A plain holder for an error response: a numeric status code, an error string and its
 * description, each read and written only through its getter and setter.
 */
package com.abc.wechat.bean;

/**
 * 环信接口的错误返回
 */
public class Error_Resp {
	private int statusCode;
	private String error;
	private String error_description;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public String getError_description() {
		return error_description;
	}

	public void setError_description(String error_description) {
		this.error_description = error_description;
	}
}
