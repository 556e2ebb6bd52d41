/*
 * Fetches a page of messages from the server, stores each row in a local table and fills a list of
 * beans for display. It can also read pages back from that local table when the screen is first
 * shown. resolveResultsObj drives a fetch: it resolves the JSON response into the JsonUtil shared
 * through the app object, and addList then walks that same resolved result, so addList only sees
 * rows after resolveJson has run. getData, initID and getID read only the local table, while faxi
 * posts a new message and shows the outcome as a short text. Progress and errors go to the
 * caller's Handler as message codes.
 */
package com.abc.xxzh.model.json.bean;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.abc.activity.hudong.ShouXin;
import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds one message row; every field keeps the string read from the JSON response or the local
 * table.
 */
public class ShouXinBean {

	private static final String TAG = ShouXinBean.class.getSimpleName();

	private String message_id; // 信息内容id
	private String msg_title;
	private String usertype;
	private String uName; // 发送人姓名
	private String msg; // 信息内容
	private String read_flag; // 是否阅读
	private String send_time; // 发送时间
	private String info_show_type; // 显示类型
	private String msgType; // 信息类型
	private String type;

	public ShouXinBean() {
		super();
	}

	public ShouXinBean(String message_id, String msg_title, String usertype, String uName, String msg,
			String read_flag, String send_time, String info_show_type, String msgType, String type) {
		super();
		this.message_id = message_id;
		this.msg_title = msg_title;
		this.usertype = usertype;
		this.uName = uName;
		this.msg = msg;
		this.read_flag = read_flag;
		this.send_time = send_time;
		this.info_show_type = info_show_type;
		this.msgType = msgType;
		this.type = type;
	}

	public String getMessage_id() {
		return message_id;
	}

	public void setMessage_id(String message_id) {
		this.message_id = message_id;
	}

	public String getMsg_title() {
		return msg_title;
	}

	public void setMsg_title(String msg_title) {
		this.msg_title = msg_title;
	}

	public String getUsertype() {
		return usertype;
	}

	public void setUsertype(String usertype) {
		this.usertype = usertype;
	}

	public String getuName() {
		return uName;
	}

	public void setuName(String uName) {
		this.uName = uName;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getRead_flag() {
		return read_flag;
	}

	public void setRead_flag(String read_flag) {
		this.read_flag = read_flag;
	}

	public String getSend_time() {
		return send_time;
	}

	public void setSend_time(String send_time) {
		this.send_time = send_time;
	}

	public String getInfo_show_type() {
		return info_show_type;
	}

	public void setInfo_show_type(String info_show_type) {
		this.info_show_type = info_show_type;
	}

	public String getMsgType() {
		return msgType;
	}

	public void setMsgType(String msgType) {
		this.msgType = msgType;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * 为listView填充数据 同步
	 */
	public static void resolveResultsObj(int queryNum, String msg_type, String select_table, String info_show_type,
			Boolean isEnter, int last_message_id, int first_message_id, String get_type, final ShouXin sx,
			final Handler handler, List<ShouXinBean> list, MobileOAApp appState) {

		// Code 0 goes out before the request and code 2 after it, so the caller gets both even
		// when the request throws; code 101 follows only when the list is still empty.
		appState.sendMsg(handler, 0);

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			// 拼接条件
			JSONObject cond = new JSONObject();
			// The two id bounds are sent as decimal strings, so 42 becomes "42".
			cond.put("acount_id", appState.getHudongId());
			cond.put("get_type", get_type);
			cond.put("last_message_id", last_message_id + "");
			cond.put("first_message_id", first_message_id + "");
			cond.put("info_show_type", info_show_type);

			// 发送请求
			String json = jsonUtil.head("getData", "get_fsi_messages").cond(cond).page(1, queryNum).requestApi();

			// Loads the response into the shared JsonUtil; addList and getCount below read this
			// resolved state, so this call must come first.
			jsonUtil.resolveJson(json);

			// 首次进入：保存取到的数据，再从本地补足其余条数
			if (isEnter) {
				addList(select_table, list, appState);
				int newCount = jsonUtil.getCount();
				// The fetched rows count toward six: if the server returns 4 rows, getData is
				// called with 4 and 2 as its start and num arguments to read the rest from the
				// local table.
				int oldCount = 6 - jsonUtil.getCount();
				getData(newCount, oldCount, info_show_type, select_table, handler, list, appState);
				isEnter = false;
			} else {
				// On a later fetch, an empty page only shows a toast on sx and leaves the list
				// unchanged.
				if (jsonUtil.getCount() == 0) {
					Toast.makeText(sx, "已是最早记录", Toast.LENGTH_SHORT).show();
				} else {
					addList(select_table, list, appState);
				}
			}

		} catch (Exception e) {
			// A failure goes to the handler as what 1 with the exception as obj; codes 2 and 101
			// below are still sent.
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}

		appState.sendMsg(handler, 2);

		// 如果没有数据，就发送信息说没数据
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * 填充数据库数据
	 */
	public static String addList(String select_table, List<ShouXinBean> list, MobileOAApp appState) {
		// Walks the rows already resolved in appState's JsonUtil, saves each one with
		// createShouXin and puts its bean at the front of list, so the list ends up in reverse
		// server order. Returns an empty string except in the qhd_table case below.
		DBUtil dbUtil = null;
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			dbUtil = new DBUtil(appState.getApplicationContext()).open();

			if (jsonUtil.getCount() > 0) {
				while (jsonUtil.moveToNext()) {
					// 从json中获取
					String message_id = jsonUtil.getStringColumn("message_id");
					String msg_title = jsonUtil.getStringColumn("msg_title");
					String usertype = jsonUtil.getStringColumn("usertype");
					String uName = jsonUtil.getStringColumn("uName");
					String msg = jsonUtil.getStringColumn("msg");
					// For qhd_table, the first row's msg is returned at once, before anything is
					// stored or added to the list.
					if (select_table != null && select_table.equals("qhd_table"))
						return msg;
					String read_flag = jsonUtil.getStringColumn("read_flag");
					String send_time = jsonUtil.getStringColumn("send_time");
					String info_show_type = jsonUtil.getStringColumn("info_show_type");
					String type = jsonUtil.getStringColumn("type");
					String msgType = jsonUtil.getStringColumn("msgType");

					// 放入bean
					ShouXinBean sxu = new ShouXinBean(message_id, msg_title, usertype, uName, msg,

							read_flag, send_time, info_show_type, msgType, type);

					// 表名
					String table = select_table;
					// With no table given, a row whose sender name equals the current user's real
					// name goes to fx_table, and any other row goes to sx_table.
					if (table == null) {
						if (uName.equals(appState.getRealName())) {
							table = "fx_table";
						} else {
							table = "sx_table";
						}
					}

					// 创建信息表
					dbUtil.createShouXin(table, message_id, msg_title, usertype, uName, msg,

							read_flag, send_time, info_show_type, msgType, type);
					// A null list is allowed; rows are then only written to the database.
					if (list != null) {
						list.add(0, sxu);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			// Closing in finally releases the database even when a row throws; an exception ends
			// the loop without a report, and rows saved before it stay saved.
			if (dbUtil != null) {
				dbUtil.close();
			}
		}

		return "";
	}

	/**
	 * 填充数据库数据，发送空消息，关闭对话框, 获取数据总记录条数
	 */
	public static int getData(int start, int num, String info_show_type, String select_table, final Handler handler,
			List<ShouXinBean> list, MobileOAApp appState) {
		// Reads rows from select_table through fetchAllShouXin, filtered by info_show_type when it
		// is non-empty, and puts each bean at the front of list. Returns the number of rows the
		// cursor held, 0 when there are none.
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();

		// 界面窗口
		handler.sendEmptyMessage(0);

		Cursor cursor;
		if (info_show_type == null || "".equals(info_show_type)) {
			cursor = dbUtil.fetchAllShouXin(select_table, start, num);
		} else {
			cursor = dbUtil.fetchAllShouXin(select_table, start, num, info_show_type);
		}

		int count = cursor.getCount();

		// Code 2 is sent only when rows were found, while code 0 above is always sent.
		if (cursor.getCount() != 0) {

			while (cursor.moveToNext() && cursor != null) {

				// message_id is not read from the cursor, so beans built here keep it null.
				ShouXinBean sxu = new ShouXinBean();

				sxu.setMsg_title(cursor.getString(cursor.getColumnIndex("msg_title")));
				sxu.setUsertype(cursor.getString(cursor.getColumnIndex("usertype")));
				sxu.setuName(cursor.getString(cursor.getColumnIndex("uName")));
				sxu.setMsg(cursor.getString(cursor.getColumnIndex("msg")));

				sxu.setRead_flag(cursor.getString(cursor.getColumnIndex("read_flag")));
				sxu.setSend_time(cursor.getString(cursor.getColumnIndex("send_time")));
				sxu.setInfo_show_type(cursor.getString(cursor.getColumnIndex("info_show_type")));
				sxu.setMsgType(cursor.getString(cursor.getColumnIndex("msgType")));
				sxu.setType(cursor.getString(cursor.getColumnIndex("type")));
				list.add(0, sxu);

			}

			// 界面窗口
			handler.sendEmptyMessage(2);
		}

		cursor.close();
		dbUtil.close();
		return count;
	}

	/**
	 * 初始化最大最小值
	 */
	public static int[] initID(String info_show_type, String select_table, Context cot) {
		// Returns {maxID, 0}: the second element stays 0 because the stored minimum is not read
		// here, unlike getID below, which returns both.
		DBUtil dbUtil = new DBUtil(cot).open();

		int[] iarr = new int[2];

		int maxID = 0;
		int minID = 0;

		if (info_show_type == null || "".equals(info_show_type)) {
			maxID = dbUtil.maxID(select_table);
		} else {
			maxID = dbUtil.maxID(select_table, info_show_type);
		}
		dbUtil.close();

		iarr[0] = maxID;
		iarr[1] = minID;

		return iarr;
	}

	/**
	 * 从本地获取最大最小值
	 */
	public static int[] getID(String info_show_type, String select_table, Context cot) {
		// Returns the largest id in element 0 and the smallest in element 1, each limited to
		// info_show_type when that is non-empty.
		DBUtil dbUtil = new DBUtil(cot).open();

		int[] iarr = new int[2];

		if (info_show_type == null || "".equals(info_show_type)) {
			iarr[0] = dbUtil.maxID(select_table);
			iarr[1] = dbUtil.minID(select_table);
		} else {
			iarr[0] = dbUtil.maxID(select_table, info_show_type);
			iarr[1] = dbUtil.minID(select_table, info_show_type);
		}

		dbUtil.close();

		return iarr;
	}

	/**
	 * 发信 json
	 */
	public static void faxi(String teacher_id, String class_id, String dept_id, String title, String context,
			String info_show_type, int selecttype, String type, Activity fx, MobileOAApp appState) {
		// Posts one message built from the arguments, with appState.getHudongId() as the sender,
		// and shows the server's answer on fx instead of returning it.
		try {

			JsonUtil jsonUtil = appState.getJsonUtil();

			// task_start_time, expiry and reply_time all get the current time formatted with this
			// pattern.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			// 拼接条件
			JSONObject cond = new JSONObject();
			cond.put("recv_user_id", teacher_id);
			cond.put("recv_class_id", class_id);
			cond.put("send_user_role_id", "");
			cond.put("dept_id", dept_id);
			cond.put("send_user_id", appState.getHudongId());
			cond.put("content_title", title);

			Log.d(TAG, "faxi:" + context);
			cond.put("content", context);
			cond.put("content_big", "");
			cond.put("content_option", "");
			cond.put("content_type", "simple");
			cond.put("ATTACHMENT", "");
			cond.put("send_form", "0");
			cond.put("info_show_type", info_show_type);
			cond.put("type", selecttype);
			cond.put("info_type", "SMS");
			cond.put("msg_type", type);
			cond.put("task_start_time", sdf.format(new Date(System.currentTimeMillis())));
			cond.put("expiry", sdf.format(new Date(System.currentTimeMillis())));
			cond.put("reply_time", sdf.format(new Date(System.currentTimeMillis())));

			// 发送请求
			String json = jsonUtil.head("appendData", "upload_fsi_messages").cond(cond).setData(new JSONObject())
					.pageNull().requestApi();

			JSONObject jsonObj = new JSONObject(json);
			int codeObj = jsonObj.getInt("code");
			// A non-zero code carries an error text in msg. The SID error text resets the session
			// id and asks the user to repeat the action, and any other text is shown as it is.
			if (codeObj != 0) {
				String msg = jsonObj.getString("msg");
				//SID非法
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					appState.showMsg(fx, "请再操作一次");
				}else {
				appState.makeText(fx, msg);
				}
			} else {
				appState.makeText(fx, "发送成功!");
			}
		} catch (Exception e) {
			// Failures are logged and the user is told the message was not sent.
			Log.e(TAG, "faxi:" + e.getMessage());
			appState.makeText(fx, "发送失败");
		}

	}
}
