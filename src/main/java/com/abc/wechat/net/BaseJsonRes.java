/*
 * Callback pair for NetClient.post: the response text on success, and no details on failure.
 */
package com.abc.wechat.net;

/**
 * NetClient 请求的回调：成功时得到返回的文本
 */
public abstract class BaseJsonRes {
	public abstract void onMySuccess(String data);

	public abstract void onMyFailure();
}
