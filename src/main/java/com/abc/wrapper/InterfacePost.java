/*
 * Sends one message record to the server's "upload_fsi_messages" endpoint and reports the result
 * code. Both faxin overloads read the sender id from the application object, build the same flat
 * JSON condition and post it through the JsonUtil builder chain. They parse "code" and "msg" from
 * the reply and show toasts for the outcome. The two overloads differ only in whether send_name is
 * included.
 */
package com.abc.wrapper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class InterfacePost {
	private static final String TAG = InterfacePost.class.getSimpleName();
	Context cox;
	MobileOAApp appState;

	public InterfacePost(Context context) {
		this.cox = context;
		// The application context must be a MobileOAApp, or this cast throws.
		this.appState = (MobileOAApp) context.getApplicationContext();
	}

	/**
	 * Returns the server's code, where 0 means success, or 1 when the request was never answered.
	 */
	public int faxin(String send_name, String message_id, String wechat_type,
			String info_show_type, String office_name, String student_id,
			String type, String info_type, String text, String content_title,
			String msg_type, String recv_class_id) {
		Log.d(TAG,"faxin");
		// Starts at 1, so every path that fails before a code is parsed reports failure.
		int codeObj = 1;
		// initclassId is called first so that send_user_id below is filled when getHudongId has no
		// value yet.
		if(appState.getHudongId() == null){
			appState.initclassId();
		}

		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			JSONObject cond = new JSONObject();
			cond.put("recv_user_id", student_id);
			if (TextUtils.isEmpty(recv_class_id)) {
				cond.put("recv_class_id", "");
			} else {
				cond.put("recv_class_id", recv_class_id);
			}
			cond.put("send_name", send_name);
			cond.put("send_user_role_id", "");
			cond.put("dept_id", "");
			cond.put("send_user_id", appState.getHudongId());
			cond.put("content_title", content_title);
			cond.put("content", text);

			// Empty or null arguments get defaults: wechat_type becomes "2", type becomes "1" and
			// info_type becomes "SMS".
			if (TextUtils.isEmpty(wechat_type)) {
				cond.put("wechat_type", "2");
			} else {
				cond.put("wechat_type", wechat_type);
			}

			// reply_sendid is added only for a reply; for a new message the key is left out.
			if (!TextUtils.isEmpty(message_id)) {
				cond.put("reply_sendid", message_id);
			}

			cond.put("wechat_send_department", office_name);
			cond.put("content_option", "");
			cond.put("content_big", "");
			cond.put("content_type", "simple");
			cond.put("ATTACHMENT", "");
			cond.put("send_form", "0");
			cond.put("info_show_type", info_show_type);
			if (TextUtils.isEmpty(type)) {
				cond.put("type", "1");
			} else {
				cond.put("type", type);
			}
			if (TextUtils.isEmpty(info_type)) {
				cond.put("info_type", "SMS");
			} else {
				cond.put("info_type", info_type);
			}
			cond.put("msg_type", msg_type);
			// task_start_time, expiry and reply_time are each set to the current time in
			// "yyyy-MM-dd HH:mm:ss" format.
			cond.put("task_start_time",
					sdf.format(new Date(System.currentTimeMillis())));
			cond.put("expiry", sdf.format(new Date(System.currentTimeMillis())));
			cond.put("reply_time",
					sdf.format(new Date(System.currentTimeMillis())));
			try {

				String json = JsonUtil.getInstance(this.cox)
						.head("appendData", "upload_fsi_messages").cond(cond)
						.page().toJson().requestApi();
				JSONObject jsonObj = new JSONObject(json);
				// If "code" parses but reading "msg" then throws, the catch below shows the error
				// toast and the parsed server code is still returned.
				codeObj = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				if (codeObj != 0) {
                    String print = jsonObj.getString("msg");
                    // When the server reports an illegal SID, the stored session id is reset and
                    // the user is asked to repeat the action; the code returned is still nonzero.
                    if ("SID非法".equals(print)){
                    	appState.getJsonUtil().resetSid();
                        Toast.makeText(this.cox, "请再操作一次", Toast.LENGTH_SHORT).show();
                     }
				} else {
					Toast.makeText(this.cox, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Network and parse failures are reported only by this toast, and the method then
				// returns the default 1.
				Toast.makeText(this.cox, "数据异常", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} catch (JSONException e) {
		}
		return codeObj;
	}

	/**
	 * Same request as the overload above, except that no send_name key is sent.
	 */
	public int faxin(String message_id, String wechat_type,
			String info_show_type, String office_name, String student_id,
			String type, String info_type, String text, String content_title,
			String msg_type, String recv_class_id) {
		Log.d(TAG,"faxin");
		int codeObj = 1;
		if(appState.getHudongId() == null){
			appState.initclassId();
		}
	
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

			JSONObject cond = new JSONObject();
			cond.put("recv_user_id", student_id);
			if (TextUtils.isEmpty(recv_class_id)) {
				cond.put("recv_class_id", "");
			} else {
				cond.put("recv_class_id", recv_class_id);
			}
			cond.put("send_user_role_id", "");
			cond.put("dept_id", "");
			cond.put("send_user_id", appState.getHudongId());
			cond.put("content_title", content_title);
			cond.put("content", text);
			if (TextUtils.isEmpty(wechat_type)) {
				cond.put("wechat_type", "2");
			} else {
				cond.put("wechat_type", wechat_type);
			}
			if (!TextUtils.isEmpty(message_id)) {
				cond.put("reply_sendid", message_id);
			}
			cond.put("wechat_send_department", office_name);
			cond.put("content_option", "");
			cond.put("content_big", "");
			cond.put("content_type", "simple");
			cond.put("ATTACHMENT", "");
			cond.put("send_form", "0");
			cond.put("info_show_type", info_show_type);
			if (TextUtils.isEmpty(type)) {
				cond.put("type", "1");
			} else {
				cond.put("type", type);
			}
			if (TextUtils.isEmpty(info_type)) {
				cond.put("info_type", "SMS");
			} else {
				cond.put("info_type", info_type);
			}
			cond.put("msg_type", msg_type);
			cond.put("task_start_time",
					sdf.format(new Date(System.currentTimeMillis())));
			cond.put("expiry", sdf.format(new Date(System.currentTimeMillis())));
			cond.put("reply_time",
					sdf.format(new Date(System.currentTimeMillis())));

			try {
				String json = JsonUtil.getInstance(this.cox)
						.head("appendData", "upload_fsi_messages").cond(cond)
						.page().toJson().requestApi();
				JSONObject jsonObj = new JSONObject(json);
				codeObj = jsonObj.getInt("code");
				String msg = jsonObj.getString("msg");
				if (codeObj != 0) {
                    String print = jsonObj.getString("msg");
                    if ("SID非法".equals(print)){
                        appState.getJsonUtil().resetSid();
                        Toast.makeText(this.cox, "请再操作一次", Toast.LENGTH_SHORT).show();
                     }
				} else {
					Toast.makeText(this.cox, msg, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				Toast.makeText(this.cox, "数据异常", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		} catch (JSONException e) {
		}
		return codeObj;
	}
}
