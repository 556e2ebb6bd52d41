/*
 * Sends form POSTs through one AsyncHttpClient shared by every instance, and passes either the
 * response text or a bare failure signal to a BaseJsonRes.
 */
package com.abc.wechat.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * 群模块的网络请求：表单 POST，结果在发起请求的线程上回调
 */
public class NetClient {
	/**
	 * Static, so one client serves every NetClient instance and every screen.
	 */
	private static final AsyncHttpClient client = new AsyncHttpClient();
	private Context context;

	public NetClient(Context context) {
		this.context = context;
	}

	public void post(String url, RequestParams params, final BaseJsonRes res) {
		// Passing the context lets the library group this request with others from the same
		// context.
		client.post(context, url, params, new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				res.onMySuccess(responseString);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// The status code, body and exception are dropped, so callers only learn that the
				// request failed.
				res.onMyFailure();
			}
		});
	}
}
