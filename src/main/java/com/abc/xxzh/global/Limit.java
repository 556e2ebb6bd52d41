/*
 * Collects fixed numeric limits for input lengths, list and panel heights, the HTTP retry count
 * and the split between morning and afternoon hours.
 */
package com.abc.xxzh.global;

/**
 * 定义页面中使用的规则：长度限制等
 */
public class Limit {
	public static final int HTTP_RETRY = 2; //http重连次数

	
	public static final int NAME_MAX_LEN = 6; //姓名最大字符长度
	public static final int PWD_MAX_LEN = 6; //密码最大字符长度
	
	
	public static final int ADDR_MAX_LEN = 32; //地址最大字符长度
	public static final int JOB_MAX_LEN = 32; //工作最大字符长度
	public static final int SCHOOL_MAX_LEN = 32; //学校最大字符长度
	public static final int COMMENT_MAX_LEN = 120; //评论最大字符长度

	public static final int PHONE_NUM_MIN = 3; //手机号码最小长度
	public static final int PHONE_NUM_MAX = 18; //手机号码最大长度


 

	public static final int EXP_MAX_LEN = 15;
	public static final int EXPS_MAX_NUM = 16;

	public static final int ANSWER_PERIOD_MAX_NUM = 5; //问答周期最大数 


	public static final int MAX_NUM = 6;

	public static final int ITEM_HEIGHT_MIN = 34; //列表项最小高度
	public static final int PANEL_HEIGHT_MIN = 43; //面板行最小高度

	/**
	 * Eleven and twelve are adjacent, so on a 0–23 clock the morning and afternoon ranges meet
	 * with no gap or overlap.
	 */
	public static final int AM_HOUR_MAX = 11; // 上午最大小时
	public static final int PM_HOUR_MIN = 12; // 下午最小小时
 
}
