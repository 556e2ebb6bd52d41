package com.abc.xxzh.global;

/********************************            
 *  Description：         
 *  用于保存共享数据
 *******************************/      

public class PerferenceConstant {
	/**
	 * 	共享变量文件名称
	 */
	public static final String PERFERENCE = "perference" ;
	
	//用户名
	public static final String USERNAME = "userName";

	//学校ID
	public static final String FZSZID = "1";
}
