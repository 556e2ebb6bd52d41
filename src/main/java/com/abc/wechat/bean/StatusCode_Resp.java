/*
 * A plain holder for a response's status code and, nested in it, an Error_Resp with the error
 * details.
 */
package com.abc.wechat.bean;

/**
 * 环信接口返回的基类：状态码与错误信息
 */
public class StatusCode_Resp {
	private int statusCode;
	private Error_Resp errerInfo;

	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public Error_Resp getErrerInfo() {
		return errerInfo;
	}

	public void setErrerInfo(Error_Resp errerInfo) {
		this.errerInfo = errerInfo;
	}
}
