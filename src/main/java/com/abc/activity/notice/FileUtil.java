/*
 * Writes files under an external-storage root held in a static field that only the constructor
 * sets, so an instance must exist before any path is built. IS2SD creates the directory and file,
 * then copies an input stream into the file. getIS can supply that stream from an HTTP URL.
 */
package com.abc.activity.notice;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileUtil {
	
	private static String SDPATH;
	
	public FileUtil() {
		SDPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
	}
	/**
	 * ***在SD卡上创建文件
	 */
	public File createFile(String fileName){
		// A failed create is only printed; the File is returned either way, so the file may not
		// exist.
		File file = new File(SDPATH+fileName);
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return file;
	}
	/**
	 * ***在SD卡上创建目录
	 */
	public File createDir(String dirName){
		File dir = new File(SDPATH+dirName+File.separator);
		// mkdir creates only the last level and its result is ignored.
		dir.mkdir();
		return dir;
	}
	/**
	 * ***判断文件是否存在
	 */
	public boolean isExist(String dirName,String fileName){
		// The names are joined with no separator, so dirName needs its own trailing one, e.g.
		// "docs/" + "a.txt".
		File file = new File(SDPATH+dirName+fileName);
		return file.exists();
	}
	/**
	 * ***将一个InputStream里面的数据写入到SD卡中
	 */
	public File IS2SD(InputStream is, String dirName, String fileName){
		File file = null;
		OutputStream os = null;
		try {
			createDir(dirName);
			file = createFile(dirName+fileName);
			os = new FileOutputStream(file);
			byte[] bytes = new byte[4*1024];
			int temp;
			while ((temp = is.read(bytes)) != -1) {
				os.write(bytes, 0, temp);
			}
			os.flush();
			return file;
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the partial file is deleted and null is returned; the input stream is
			// never closed here, so the caller keeps ownership of it.
			if (file != null) {
				file.delete();
			}
			return null;
		}finally{
			// Closes only the output stream; any exception here, including one from a stream that
			// was never opened, is only printed.
			try {
				os.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * ***根据URL得到输入流
	 */
	public InputStream getIS(String urlStr){
		// Stays null if the URL is malformed or the connection fails, so callers must check it
		// before reading.
		InputStream is = null;
		try {
			URL url = new URL(urlStr);
			HttpURLConnection urlConn = (HttpURLConnection)url.openConnection();
			is = urlConn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return is;
	}
	
}
