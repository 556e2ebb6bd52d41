/*
 * Builds the files path under the common root; slash-terminated only with an SD card.
 */
package com.abc.image.utils;

public class FileManager {
	public static String getSaveFilePath(){
		return CommonUtil.hasSDCard() ? CommonUtil.getRootFilePath()
				+ "com.abc/files/" : CommonUtil.getRootFilePath()
				+ "com.abc/files";
	}
}
