/*
 * Wraps a FileUtil instance to fetch URL content, either saved to a file under a directory or read
 * into one String. downloadFile skips the fetch when the file already exists, and both methods
 * close the stream they open.
 */
package com.abc.activity.notice;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileDownloader {
	private FileUtil fileUtil=null;
	
	public FileDownloader(){
		this.fileUtil=new FileUtil();
	}
	 /** 
     * 下载文件 
     * @param dirName 下载文件存放路径 
     * @param fileName 下载文件名称 
     * @param urlStr 下载文件URL连接地址 
     * @return 1文件已存在；0下载的文件非空；2下载的文件为空 
     */  
	public int downloadFile(String dirName,String fileName,String urlStr){
		// An existing file returns 1 without opening the URL.
		if(fileUtil.isExist(dirName,fileName)){
			return 1;
		}else{
			InputStream is=fileUtil.getIS(urlStr);
			try{
				File file=fileUtil.IS2SD(is,dirName, fileName);
				// A null result and a zero-length file both count as empty.
				if(file==null||file.length()==0){
					return 2;
				}else{
					return 0;
				}
			}finally{
				try{
					if(is!=null){
						is.close();
					}
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		}
	}
	
	/** 
     * 把网络文件转换为字符串 
     * @param urlStr 下载文件URL连接地址 
     * @return 文件内容；打不开URL（网络失败或HTTP错误）时为null
     */ 
	public String download(String urlStr){
		StringBuffer sb = new StringBuffer();
		InputStream is=fileUtil.getIS(urlStr);
		if (is == null) {
			return null;
		}
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        try {
            String temp = null;
            // readLine drops line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab".
            do {
                temp = br.readLine();
                if (temp != null) {
                    sb.append(temp);
                }
            } while (temp != null);
        } catch (Exception e) {
            // After a read error, the text read so far is still returned.
            e.printStackTrace();
        } finally {
            try {
                br.close();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
        return sb.toString();
	}
}
