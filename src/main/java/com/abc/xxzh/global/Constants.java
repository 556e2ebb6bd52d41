/*
 * Application-wide settings: a release flag, a stored user-data name, package and launcher names,
 * broadcast action strings and formatting constants.
 */
package com.abc.xxzh.global;

public class Constants {

	public static boolean RELEASE = true;

	public static int debug = 1;

	public static String SHARE_USER_DATA_NAME = "userinfo";

	public static String APP_PACKAGE = "com.android.oa";

	/**
	 * Computed once at class initialization from the non-final APP_PACKAGE, giving
	 * com.android.oa.LoginActivity; reassigning APP_PACKAGE later does not change it.
	 */
	public static final String APP_LAUNCHER_ACTIVITY = APP_PACKAGE
			+ ".LoginActivity";

	public static String APP = "oa";

	public static final int MAIN_CARD = 1;

	public static final int CHILD_CARD = 0;

	public static final int MENU_CHANG_PWD = 0;

	public static final String ACTIVITY_CONTENT_TYPE = "com.abc.android.ACTIVITY_CONTENT_TYPE";

	public static final String PAGE_ACTION_BROAD = "com.abc.android.PAGE_ACTION";

	public static final String MENU_ACTION_BROAD = "com.abc.android.MENU_ACTION";

	public static final String MENU_MSGU_ACTION_BROAD = "com.abc.android.MENU_MSGU_ACTION";

	public static final String HTTP_CODE_UTF_8 = "UTF-8";

	/**
	 * Pattern for String.format that zero-pads the first argument to two digits, e.g. 7 becomes
	 * 07.
	 */
	public static final String TIME_FORMAT = "%1$02d";

	public static final String TERMINAL_TYPES = "2";

	public static final String MESSAGE_RECEIVED_ACTION = "io.yunba.example.msg_received_action";
}
