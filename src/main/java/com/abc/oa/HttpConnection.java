/*
 * Runs one request at a time on a new background thread and reports the result through the given
 * Handler. Each call first sends DID_START from the calling thread. It then sends either
 * DID_SUCCEED, with the form response or the decoded Bitmap as obj, or DID_ERROR, with the thrown
 * exception.
 */
package com.abc.oa;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;

import com.abc.xxzh.utils.GetPostUtil;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程中请求，结果通过 handler 返回：what 0 开始，1 出错（obj 为异常），2 完成（obj 为应答文本或图片）。
 */
public class HttpConnection {
	public static final int DID_START = 0;
	public static final int DID_ERROR = 1;
	public static final int DID_SUCCEED = 2;

	/**
	 * Gets every status message; the messages are handled on this Handler's looper thread.
	 */
	private final Handler handler;

	public HttpConnection(Handler handler) {
		this.handler = handler;
	}

	/** POST 表单 */
	public void post(final String url, final String data) {
		start(new Job() {
			public Object run() throws Exception {
				// The handler is also passed to GetPostUtil.sendPost, so that call may post its
				// own messages to it.
				return GetPostUtil.sendPost(url, data, handler);
			}
		});
	}

	/** 下载图片 */
	public void bitmap(final String url) {
		start(new Job() {
			public Object run() throws Exception {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				Bitmap bitmap;
				try {
					// 10 s to connect and 30 s to read; a timeout throws and is reported as
					// DID_ERROR.
					conn.setConnectTimeout(10000);
					conn.setReadTimeout(30000);
					InputStream in = conn.getInputStream();
					bitmap = BitmapFactory.decodeStream(in);
					in.close();
				} finally {
					conn.disconnect();
				}
				// decodeStream returns null for data it cannot decode, so this turns it into an
				// exception and the caller gets DID_ERROR.
				if (bitmap == null) {
					throw new Exception("图片无法解析:" + url);
				}
				return bitmap;
			}
		});
	}

	private interface Job {
		Object run() throws Exception;
	}

	private void start(final Job job) {
		// Sent before the thread starts, so DID_START is always queued before the result.
		handler.sendMessage(Message.obtain(handler, DID_START));
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Any exception from the job, including the decode failure above, is caught
					// below and sent as DID_ERROR.
					handler.sendMessage(Message.obtain(handler, DID_SUCCEED, job.run()));
				} catch (Exception e) {
					handler.sendMessage(Message.obtain(handler, DID_ERROR, e));
				}
			}
		}).start();
	}
}
