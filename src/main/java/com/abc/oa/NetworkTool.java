/*
 * Reads a URL's whole body as UTF-8 text on the calling thread. Each line gets a '\n' appended, so
 * a body without a final newline gains one. The call waits up to 10 s to connect and 30 s for each
 * read. The finally block closes the reader and disconnects even when reading throws.
 */
package com.abc.oa;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 读取网址内容（同步）。
 */
public class NetworkTool {
	public static String getContent(String url) throws Exception {
		StringBuilder sb = new StringBuilder();
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		BufferedReader reader = null;
		try {
			reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
		} finally {
			if (reader != null) {
				reader.close();
			}
			conn.disconnect();
		}
		return sb.toString();
	}
}
