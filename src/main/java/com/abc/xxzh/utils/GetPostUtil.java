/*
 * Performs blocking HTTP requests with form-urlencoded bodies on the caller's thread, so calls
 * belong off the main thread. Every request goes through open, which sets the method, timeouts and
 * content type. POSTs then send the UTF-8 body through write, and read drains the response as
 * UTF-8 text and disconnects. The public methods differ in how failure shows: three log it and
 * return an empty string, while the Handler overload lets the IOException reach the caller.
 */
package com.abc.xxzh.utils;

import android.os.Handler;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以表单方式向接口发送请求（同步，在调用线程上执行），返回应答文本。
 */
public class GetPostUtil {
	private static final String TAG = GetPostUtil.class.getSimpleName();

	/**
	 * 发送 POST 请求，出错时返回 ""
	 */
	public static String sendPost(String url, String params) {
		try {
			return post(url, params);
		} catch (IOException e) {
			Log.e(TAG, "sendPost:" + e.getMessage());
			// Failure yields "", which callers cannot tell apart from an empty response body.
			return "";
		}
	}

	/**
	 * 发送 POST 请求，出错时抛出异常，由调用者通过 handler 提示
	 */
	public static String sendPost(String url, String params, Handler handler) throws IOException {
		return post(url, params);
	}

	/**
	 * 发送 POST 请求，返回 HTTP 状态码
	 */
	public static String sendPostCode(String url, String params) {
		try {
			HttpURLConnection conn = open(url, "POST");
			write(conn, params);
			// getResponseCode waits for the status line; the code comes back as text, e.g. 200
			// becomes "200", and "" still means failure.
			int code = conn.getResponseCode();
			conn.disconnect();
			return String.valueOf(code);
		} catch (IOException e) {
			Log.e(TAG, "sendPostCode:" + e.getMessage());
			return "";
		}
	}

	/**
	 * 发送 GET 请求，params 为查询串
	 */
	public static String sendGet(String url, String params) {
		try {
			// A null or empty params leaves the URL as it is; otherwise params is appended after
			// "?", e.g. url u with params x=1 gives u?x=1.
			String full = params == null || params.length() == 0 ? url : url + "?" + params;
			HttpURLConnection conn = open(full, "GET");
			return read(conn);
		} catch (IOException e) {
			Log.e(TAG, "sendGet:" + e.getMessage());
			return "";
		}
	}

	private static String post(String url, String params) throws IOException {
		HttpURLConnection conn = open(url, "POST");
		write(conn, params);
		return read(conn);
	}

	private static HttpURLConnection open(String url, String method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setRequestMethod(method);
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		// The form content type is set on GET as well, although no body is sent there.
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		return conn;
	}

	private static void write(HttpURLConnection conn, String params) throws IOException {
		// setDoOutput must precede getOutputStream; a null params sends an empty body rather than
		// failing.
		conn.setDoOutput(true);
		OutputStream out = conn.getOutputStream();
		out.write((params == null ? "" : params).getBytes("UTF-8"));
		out.close();
	}

	private static String read(HttpURLConnection conn) throws IOException {
		InputStream in = null;
		try {
			in = conn.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				bos.write(buf, 0, n);
			}
			return bos.toString("UTF-8");
		} finally {
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
