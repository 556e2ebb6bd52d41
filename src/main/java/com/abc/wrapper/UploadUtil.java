/*
 * Sends a multipart/form-data POST on the calling thread and returns the response body decoded as
 * UTF-8. The public map-based entry flattens the file map into parallel name and file lists. It
 * then delegates with emptyIfMissing false, so a missing file there fails with an exception. Text
 * fields are written before file parts, and every part is delimited by a random UUID boundary.
 */
package com.abc.wrapper;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * multipart 表单上传（同步）：文本字段与文件，返回应答。
 */
public class UploadUtil {
	public static String post(String url, Map<String, String> params, Map<String, File> files) throws IOException {
		List<String> fields = new ArrayList<String>();
		List<File> list = new ArrayList<File>();
		if (files != null) {
			// Names and files are appended in the map's iteration order, which keeps each name at
			// the same index as its file.
			for (Map.Entry<String, File> e : files.entrySet()) {
				fields.add(e.getKey());
				list.add(e.getValue());
			}
		}
		return post(url, params, fields, list, false);
	}

	/**
	 * 先写各文本字段，再写各文件（字段名取 fields 中同一位置的名字）；文件不存在时，emptyIfMissing 则以空内容发送，
	 * 否则失败。
	 */
	static String post(String url, Map<String, String> params, List<String> fields, List<File> files,
			boolean emptyIfMissing) throws IOException {
		// A random UUID as boundary makes a clash with field or file content unlikely.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(60000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		DataOutputStream out = new DataOutputStream(conn.getOutputStream());
		if (params != null) {
			for (Map.Entry<String, String> e : params.entrySet()) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
						+ e.getValue() + "\r\n").getBytes("UTF-8"));
			}
		}
		// files must be non-null (unlike params), and fields needs an entry at every index of
		// files.
		for (int i = 0; i < files.size(); i++) {
			File f = files.get(i);
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields.get(i)
					+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
					.getBytes("UTF-8"));
			// With emptyIfMissing false the file is always opened, so a missing file throws from
			// FileInputStream; with true, a missing file's part carries its headers and an empty
			// body.
			if (!emptyIfMissing || f.exists()) {
				InputStream in = new FileInputStream(f);
				try {
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} catch (IOException ex) {
					// A read or write failure drops the connection before rethrowing, and the
					// finally block still closes the file.
					conn.disconnect();
					throw ex;
				} finally {
					in.close();
				}
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		// The boundary with a trailing "--" ends the multipart body, and closing the stream
		// finishes the upload.
		out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
		out.close();
		// The response is read only after the body is complete; an error status makes
		// getInputStream throw, so no body is returned for it.
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		in.close();
		conn.disconnect();
		return bos.toString("UTF-8");
	}
}
