/*
 * Holds one file-list entry as strings in a Serializable bean. Setting the directory flag also
 * derives a FileType, and isAimFile uses that flag with the adapter's accepted suffix set to tell
 * whether the entry is a wanted file.
 */
package com.abc.activity.notice;

import java.io.Serializable;

public class FileInfo implements Serializable{
	private static final long serialVersionUID = 4887513160652300786L;
	String isDirectory, select, file_name, file_path;
	private SelectFileAdapter.FileType fileType;
	
	/**
	 * Takes the suffix from the last dot, so "a.b.pdf" gives ".pdf". Names with no dot, or an
	 * entry whose flag isn't "1", give false. Both file_name and isDirectory must be set first, or
	 * this throws.
	 */
	public boolean isAimFile() {
		boolean flag = false;
		if(file_name.lastIndexOf(".")>=0){
			String fileSuffix = file_name.substring(file_name.lastIndexOf("."));
			if(isDirectory.equals("1") && SelectFileAdapter.FILE_SUFFIX.contains(fileSuffix)){
				flag = true;
			}
		}
		return flag;
	}

	public String getIsDirectory() {
		return isDirectory;
	}

	public void setIsDirectory(String isDirectory) {
		this.isDirectory = isDirectory;
		// Only "0" maps to DIRECTORY; any other value, "1" included, yields FILE.
		fileType = isDirectory.equals("0") ? SelectFileAdapter.FileType.DIRECTORY : SelectFileAdapter.FileType.FILE;
	}

	public String getSelect() {
		return select;
	}

	public void setSelect(String select) {
		this.select = select;
	}

	public String getFile_name() {
		return file_name;
	}

	public void setFile_name(String file_name) {
		this.file_name = file_name;
	}

	public String getFile_path() {
		return file_path;
	}

	public void setFile_path(String file_path) {
		this.file_path = file_path;
	}
}
