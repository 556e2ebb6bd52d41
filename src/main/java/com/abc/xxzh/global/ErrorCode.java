/*
 * Maps error numbers to user-facing Chinese messages and converts raw server status numbers into
 * the app's negative error-code space. Local errors are small negatives or in the -400 range,
 * while positive server statuses become codes at -601 and below through getServerErr and
 * SERVER_RETURN_BASE.
 */
package com.abc.xxzh.global;

public class ErrorCode {
	public final static int SERVER_NO_RESPOND = -1;
	public final static int INVALID_DATA = -2;
	public final static int DUPLICATE_RECORDE = -3;
	public final static int PEROID_OVERLAP = -4; // 时间段不能有交集
	public final static int INVALID_ARGUMENT = -5;
	public final static int TIMING_ERROR = -6; // 时间点重复了

	public final static int SERVER_RETURN_BASE = 600;

	public final static int HTTP_TIMEOUT = -400;
	public final static int HTTP_NO_CONECTION = -401;
	public final static int UTF8_NOT_SUPPORTED = -402;
	public final static int FETCH_DATA_FAILED = -403;
	
	public final static int LOG_SUCC =  -610;
	public final static int LOG_PWD_INCORRECT = -611;
	public final static int LOG_AUTH_CODE_INCORRECT = -612;
	public final static int LOG_SERVER_EXCEPTION = -613;
	public final static int LOG_FETCH_CHILD_FAILED = -614;
	
	public final static int PWD_BASE = -670;
	public final static int PWD_FAILD = -671;
	public final static int PWD_ORIG_INCORRECT = -672;
	
	public final static int UPDATE_DOWNLOAD_FAILED = -650;
	public final static int UPDATE_INSTALL_FAILED = -651;

	public final static int SERVER_RETURN_SUCC = -600;

	public final static int SERVER_RETURN_FAILED = -601;

	public final static int SERVER_RETURN_SYNC = -603;
	
	public final static int PWD_NULL = -680;
	public final static int PWD_UNEQUAL = -681;
	public final static int PWD_TOO_LONG = -682;

	//信息屏蔽
	public final static int MESSAGE_NO_DATA = -683;
	
	//授权码异常处理
	public final static int AUTHPSD_FAIL = -684;
	public final static int AUTHPSD_ERROR = -685;
	public final static int AUTHPSD_ERROR_OUT = -686;
	public final static int AUTHPSD_NO_EXIT = -687;
	
	/**
	 * Statuses 0 and 2 are treated alike and return 0, not SERVER_RETURN_SUCC; any other value
	 * becomes -(Err + 600), e.g. 1 gives -601 (SERVER_RETURN_FAILED) and 3 gives -603
	 * (SERVER_RETURN_SYNC). The sum is plain int arithmetic, so a status of -600 also maps to 0.
	 */
	public static int getServerErr(int Err) {
		int ErrCode;
		switch (Err) {
		case 0:
		case 2:
			ErrCode = 0;
			break;
		default:
			ErrCode = -(Err + SERVER_RETURN_BASE);
		}

		return ErrCode;
	}

	/**
	 * Static lookup that does not override Object.toString, since it takes an int. Codes with no
	 * case, such as LOG_SUCC, LOG_SERVER_EXCEPTION, INVALID_ARGUMENT, SERVER_RETURN_SUCC, PWD_BASE
	 * and 0, fall through to the default unknown-error message.
	 */
	public static String toString(int errno) {
		String msg;

		switch (errno) {
		case SERVER_NO_RESPOND:
			msg = "无相关数据";
			break;
		case INVALID_DATA:
			msg = "数据不合法";
			break;
		case DUPLICATE_RECORDE:
			msg = "已有该条记录";
			break;
		case PEROID_OVERLAP:
			msg = "时间段不能有交集";
			break;
		case TIMING_ERROR:
			msg = "时间点重复了";
			break;
		case HTTP_TIMEOUT:
			msg = "服务器连接超时";
			break;
		case HTTP_NO_CONECTION:
			msg = "无法连接服务器";
			break;
		case UTF8_NOT_SUPPORTED:
			msg = "不支持服务器字符编码";
			break;
		case FETCH_DATA_FAILED:
			msg = "获取用户数据失败";
			break;
			
		case LOG_PWD_INCORRECT:
			msg = "用户名密码不匹配";
			break;
		case LOG_AUTH_CODE_INCORRECT:
			msg = "验证码错误";
			break;
		case LOG_FETCH_CHILD_FAILED:
			msg = "无法获得子卡信息";
			break;
			
		case UPDATE_DOWNLOAD_FAILED:
			msg = "下载升级文件失败";
			break;
		case UPDATE_INSTALL_FAILED:
			msg = "安装升级文件失败";
			break;

		case PWD_FAILD:
			msg = "设置密码失败";
			break;
		case PWD_ORIG_INCORRECT:
			msg = "旧密码不正确";
			break;

		case SERVER_RETURN_FAILED:
			msg = "服务器端设置失败";
			break;
		case SERVER_RETURN_SYNC:
			msg = "服务器端设置未同步";
			break;
			
		case PWD_NULL:
			msg = "密码不能为空";
			break;
		case PWD_UNEQUAL:
			msg = "两次输入密码不同";
			break;

		case PWD_TOO_LONG:
			msg = "密码只能为6位数字";
			break;
		case MESSAGE_NO_DATA:
			msg = "尚未设置信息屏蔽功能";
			break;
		case AUTHPSD_FAIL:
			msg = "认证密码失败";
			break;
		case AUTHPSD_ERROR:
			msg = "服务密码错误";
			break;
		case AUTHPSD_ERROR_OUT:
			msg = "服务密码错误，并且已经达到限定次数，请明天登陆";
			break;
		case AUTHPSD_NO_EXIT:
			msg = "认证号码不存在";
			break;
		// Also reached by any server status from getServerErr without a named constant, e.g. 5
		// becomes -605.
		default:
			msg = "未知错误";
			break;
		}

		return msg;
	}
}
