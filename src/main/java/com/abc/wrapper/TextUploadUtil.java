/*
 * Wraps UploadUtil.post for several multipart uploads. Each public method gathers Files, then
 * upload sends them with the form fields under one shared field name and turns any exception into
 * an empty response. uploadFile_ce works on a new thread and uploadFile blocks the caller; both
 * send message 11 instead of returning. The other methods return the response text.
 */
package com.abc.wrapper;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.abc.activity.notice.FileInfo;
import com.abc.activity.notice.ImageItem;
import com.abc.oa.MobileOAApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
				// This runs off the calling thread, so the handler is the only way the response
				// gets back.
				String result = upload(url, params, files, "file");
				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, 11, result));
				}
			}
		}).start();
	}

	/** 以表单字段查询相册图片（或点赞状态），返回应答 */
	public String picturesQuery(HashMap<String, String> params, String url) {
		// Sends no files, so only the form fields go out.
		return upload(url, params, new ArrayList<File>(), "file");
	}

	/** 在调用线程上上传一个文件，应答以 what 11 (obj 为应答) 发给 handler */
	public void uploadFile(HashMap<String, String> params, File file, String url) {
		List<File> files = new ArrayList<File>();
		if (file != null) {
			files.add(file);
		}
		// Blocks the calling thread for the whole upload before the message is sent.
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
			// Null paths and paths starting with http are skipped, so only local files are sent.
			if (item.getImagePath() != null && !item.getImagePath().startsWith("http")) {
				files.add(new File(item.getImagePath()));
			}
		}
		// Every image goes under the same repeated "file[]" field.
		return upload(url, params, files, "file[]");
	}

	/** 上传多个文件，返回应答 */
	public String MyUploadMultiFileSync(String url, List<FileInfo> infos, Map<String, String> params) {
		List<File> files = new ArrayList<File>();
		for (FileInfo info : infos) {
			// Each path becomes a File as it is; nothing here checks that the file exists.
			files.add(new File(info.getFile_path()));
		}
		return upload(url, params, files, "file[]");
	}

	private String upload(String url, Map<String, String> params, List<File> files, String fileField) {
		try {
			// nCopies gives one field name per file, e.g. three files are all sent as file[].
			return UploadUtil.post(url, params, Collections.nCopies(files.size(), fileField), files, true);
		} catch (Exception e) {
			Log.e(TAG, "upload:" + e.getMessage());
			// Callers see a failure only as an empty string, the same as an empty reply.
			return "";
		}
	}
}
