/*
 * Integer codes for messages and for activity request and result pairs, kept in one class so
 * screens agree on the numbers. Several values are shared: 22, 23, 24, 25, 26, 27 and 101 each
 * belong to two names, so a receiver switching on them cannot tell those pairs apart.
 */
package com.abc.xxzh.global;

public class Constant {

	public static final int MESSAGE_START = 0;
	public static final int MESSAGE_ERROR = 1;
	public static final int MESSAGE_SUCCEED = 2;
	

	//主页面用以发消息的
	public static final int MSG_JSON_T=18;
	
	public static final int MSG_LIST_CLEAR=99;
	
	//可以换班信息
	public static final int MSG_FA=200;
	//点击刷新
	public static final int MSG_PICTURE_UPLODE=11;
	
	public static final int MSG_PICTURE_NO_FIND=12;
	
	public  static final int MSG_CANCEL=13;
	
	public static final int MSG_AddView=23;
	
	public static final int MSG_EVENT_ERROR=24;
	
	public static final int MSG_INIT_END=23;
	public static final int MSG_INIT_START=22;
	
	public static final int MSG_send=22;
	
	public static final int MSG_ANIM_CLEAR=100;
	/**
	 * In each request/result pair the result is one above the request, e.g. 306 and 307 for
	 * scanning.
	 */
	public static final int TO_SCAN_Result = 307;
	public static final int TO_SCAN_Request = 306;

	public static final int Intent_For_Item_Result = 305;
	public static final int Intent_For_Item_Request = 304;
	
	public static final int Intent_For_Studetnt_Result = 303;
	public static final int Intent_For_Studetnt_Request = 302;
	
	public static final int Intent_For_Class_Result = 301;
	public static final int Intent_For_Class_Request = 300;
	
	public static final int Intent_For_Bumen_Result = 401;
	public static final int Intent_For_Bumen_Request = 400;
	
	public static final int ONE=101;
	
	public static final int MSG_Fond_VB=101;
	
	/**
	 * MSG_SEND_FIRST to MSG_SEND_TEN run from 24 to 33, so the nth code is 23 + n; the first four
	 * collide with MSG_EVENT_ERROR, MSG_Class_Set_Init, MSG_Class_Set_Name and MSG_MENU.
	 */
	public static final int MSG_SEND_FIRST=24;
	public static final int MSG_SEND_SECOND=25;
	public static final int MSG_SEND_THREE=26;
	public static final int MSG_SEND_FOUR=27;
	public static final int MSG_SEND_FIVE=28;
	public static final int MSG_SEND_SIX=29;
	public static final int MSG_SEND_SEVEN=30;
	public static final int MSG_SEND_EIGHT=31;
	public static final int MSG_SEND_NIGHT=32;
	public static final int MSG_SEND_TEN=33;
	public static final int MSG_SHOW_NO_PMI=17;
	//手动签到消息的对话框开始进度条
	public static final int MSG_DIA_SHOW=15;
	//手动签到消息的对话框取消
	public static final int MSG_DIA_CANCLE=16;
	//主界面设置成为有权限 
	public static final int MSG_SET_HERO_0=19;
	public static final int MSG_SET_HERO_POSITION=20;
	//设置默认选择项
	public static final int MSG_SET_SELECT=21;
	//初始化banjibanguiList数据
	public static final int MSG_Class_Set_Init=25;
	//设置班级,标题名字, 以及列表数放，必须在MSG_Class_Set_Init消息之后
	public static final int MSG_Class_Set_Name=26;
	//弹出系统Menu
	public static final int MSG_MENU=27;
}
