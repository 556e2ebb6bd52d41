/*
 * Keeps one lazily created shared instance whose public lists of QwBean options live as long as
 * the process, so screens can read and fill the same lists.
 */
package com.abc.activity.chengjiguanli.newxueji;

import java.util.ArrayList;
import java.util.List;

/**
 * 唯一的变量
 */
public class OnlyAllBean {

	public static OnlyAllBean instance = null;

	public static OnlyAllBean getInstance() {
		 if(instance == null)
		        instance = new OnlyAllBean();
		 return instance;
	}
	
	 
	  public List<QwBean> listqw = new ArrayList<QwBean>();	 
	  
	   public List<QwBean> listls = new ArrayList<QwBean>();	
	   
	   public List<QwBean> listgzxz = new ArrayList<QwBean>();	
	   
	   public List<QwBean> listgx = new ArrayList<QwBean>();

		/**
		 * PersonalEdit fills this list once when it is empty and builds its selection popup from
		 * it; nothing shown ever clears it.
		 */
		public List<QwBean> listsxxgj = new ArrayList<QwBean>();
		public List<QwBean> listjkzk = new ArrayList<QwBean>();

		public List<QwBean> listcjlx = new ArrayList<QwBean>();

		public List<QwBean> listxx = new ArrayList<QwBean>();

		public List<QwBean> listzjlx = new ArrayList<QwBean>();


}
