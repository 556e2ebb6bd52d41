/*
 * Picks a base directory for files: external storage when it is mounted, otherwise a folder under
 * the data directory.
 */
package com.abc.image.utils;

import android.os.Environment;

/**
 * 存储位置
 */
public class CommonUtil {
	/** 是否有 SD 卡 */
	public static boolean hasSDCard() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/** 根目录：SD 卡时以 / 结尾 */
	public static String getRootFilePath() {
		if (hasSDCard()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
		}
		return Environment.getDataDirectory().getAbsolutePath() + "/data/";
	}
}
