package com.abc.wrapper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.abc.activity.notice.FileInfo;
import com.abc.activity.notice.ImageItem;
import com.abc.oa.MobileOAApp;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 以 multipart 表单上传文件及文本字段。uploadFile_ce 在后台线程中上传，结果以 what 11 (obj 为应答) 发给
 * handler；其余方法在调用线程上上传并返回应答。
 */
public class TextUploadUtil {
	private static final String TAG = TextUploadUtil.class.getSimpleName();
	private final Handler handler;
	private final MobileOAApp appState;

	public TextUploadUtil(Handler handler, MobileOAApp appState) {
		this.handler = handler;
		this.appState = appState;
	}

	/** 上传一个文件，应答以 what 11 返回 */
	public void uploadFile_ce(final HashMap<String, String> params, final File file, final String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				List<File> files = new ArrayList<File>();
				if (file != null) {
					files.add(file);
				}
				String result = upload(url, params, files, "file");
				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, 11, result));
				}
			}
		}).start();
	}

	/** 以表单字段查询相册图片（或点赞状态），返回应答 */
	public String picturesQuery(HashMap<String, String> params, String url) {
		return upload(url, params, new ArrayList<File>(), "file");
	}

	/** 在调用线程上上传一个文件，应答以 what 11 (obj 为应答) 发给 handler */
	public void uploadFile(HashMap<String, String> params, File file, String url) {
		List<File> files = new ArrayList<File>();
		if (file != null) {
			files.add(file);
		}
		String result = upload(url, params, files, "file");
		if (handler != null) {
			handler.sendMessage(Message.obtain(handler, 11, result));
		}
	}

	/** 上传评价附件，返回应答 */
	public String uploadFile_PingJia(HashMap<String, String> params, File file, String url) {
		List<File> files = new ArrayList<File>();
		if (file != null) {
			files.add(file);
		}
		return upload(url, params, files, "file");
	}

	/** 上传多张图片，返回应答 */
	public String MyUploadMultiImageSync(String url, List<ImageItem> images, Map<String, String> params) {
		List<File> files = new ArrayList<File>();
		for (ImageItem item : images) {
			if (item.getImagePath() != null && !item.getImagePath().startsWith("http")) {
				files.add(new File(item.getImagePath()));
			}
		}
		return upload(url, params, files, "file[]");
	}

	/** 上传多个文件，返回应答 */
	public String MyUploadMultiFileSync(String url, List<FileInfo> infos, Map<String, String> params) {
		List<File> files = new ArrayList<File>();
		for (FileInfo info : infos) {
			files.add(new File(info.getFile_path()));
		}
		return upload(url, params, files, "file[]");
	}

	private String upload(String url, Map<String, String> params, List<File> files, String fileField) {
		String boundary = UUID.randomUUID().toString();
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(60000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> e : params.entrySet()) {
					out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
							+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
				}
			}
			for (File f : files) {
				out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField
						+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
						.getBytes("UTF-8"));
				if (f.exists()) {
					InputStream in = new FileInputStream(f);
					byte[] buf = new byte[4096];
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
					in.close();
				}
				out.write("\r\n".getBytes("UTF-8"));
			}
			out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			out.close();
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
		} catch (Exception e) {
			Log.e(TAG, "upload:" + e.getMessage());
			return "";
		}
	}
}
