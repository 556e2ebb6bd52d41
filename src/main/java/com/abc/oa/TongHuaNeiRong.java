/*
 * Shows the details of one message in a single text view; the message is named by the MsgID and
 * Type extras. onCreate reads the extras and calls getdataThread. If appState already holds a
 * session id, getdataThread queries at once. If not, it first posts a login request, and its
 * handler runs queryStuThread once a session has been stored. Each request goes through
 * HttpConnection with a Handler that receives what 0 on start, 2 with the reply string, or 1 with
 * an Exception. resolveApiRespose and resolveJson parse the replies and write into tv_msg.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongHuaNeiRong extends Activity {
	static Context ctx = null;
	MobileOAApp appState;
	/**
	 * Both values come from the launching intent's extras and stay null when it has none;
	 * queryStuThread copies them into the request as they are.
	 */
	private String msg_id;
	private String type;
	private TextView tv_msg = null;
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tonghuaneirong);
		appState = (MobileOAApp) getApplicationContext();
		// 通讯信息
		tv_msg = (TextView) findViewById(R.id.TextView);

		Intent data = getIntent();
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			msg_id = bundle.getString("MsgID");
			type = bundle.getString("Type");
		}

		// 初始化
		appState.cleanUpdateStatus();

		// funcID and argv1 are only written to the log by getdataThread; this call starts the
		// login-or-query chain.
		getdataThread(1, "");

		// One spinner is shared by every handler in this activity, and each handler sets its
		// message text before showing it.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 设置成圆形的
		pd.setMessage("数据载入中，请稍候！");

	}

	@Override
	protected void onStart() {
		Log.i("TAG", "DeYuChangGui:onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i("TAG", "DeYuChangGui:onResume...");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("TAG", "DeYuChangGui:onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("TAG", "DeYuChangGui:onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", "DeYuChangGui:onDestroy...");
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i("TAG", "DeYuChangGui:onRestart...");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "DeYuChangGui:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "DeYuChangGui:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "DeYuChangGui:onNewIntent...");
		super.onNewIntent(intent);
	}

	// 线程访问：查询短信内容
	private void queryStuThread() {
		Log.i("TAG", "@@@@@@@@@@@@@@@@@@@@@@@@1");

		// Cleared before the guard below, so a new query never shows next to an earlier result,
		// and a skipped query leaves the view empty.
		tv_msg.setText("");

		// 未登录或学校编号无效时不查询
		if (appState.getSessionId().length() == 0
				|| appState.getSchoolNo().startsWith("@")) {
			return;
		}

		// 子线程响应
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0: // 开始查询
					pd.setMessage("数据查询中，请稍候...");
					pd.show();
					break;
				case 2: // 查询成功
					String strResult = (String) msg.obj;
					resolveJson(strResult);
					pd.hide();
					break;
				case 1: // 查询失败
					Exception e = (Exception) msg.obj;
					pd.hide();
					showMsg("查询失败，错误信息:"
							+ e.getMessage());
					break;
				}
			}
		};
		Log.i("TAG", "@@@@@@@@@@@@@@@@@@@@@@@@2");

		// 拼接json串
		String jsonRequest = "{\"cmd\":\"getData\","
				+ "\"tableName\":\"m_get_sms_list\",\""
				+ "tableTag\":\"fzsz_get_sms_list\",\"sid\":\""
				+ appState.getSessionId()
				+ "\",\"key\":\""
				+ appState.getSessionKey()
				+ "\",\"cond\":"
				+ "{\"msg_id\":\""
				+ msg_id
				+ "\",\"type\":\""
				+ type
				+ "\",\"user_id\":\""
				+ "657"
				+ "\"},\"data\":{},\"page\":"
				+ "{\"pageIdx\":1,\"limit\":100} }";
		Log.i("TAG", jsonRequest);

		// Sent as a form-style body whose single field, request, carries the JSON text.
		String strRequest = "request=" + jsonRequest;

		new HttpConnection(handler).post(appState.getApiUrl(), strRequest);

	}

	// 进入查询信息
	private void getdataThread(final int funcID, final String argv1) {
		Log.i("TAG", "into getdataThread:" + funcID + ":" + argv1);

		// A stored session id means login has already happened, so the query goes out directly.
		if (appState.getSessionId().length() != 0) {
			Log.i("TAG", "case:" + funcID + ":" + argv1);
			queryStuThread();
		} else {
			// 子线程响应
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0: // 开始登录
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 2: // 登录成功
						String strResult = (String) msg.obj;
						// The session is stored only when code is 0. If it is not, the query is
						// skipped so the error text stays on screen.
						resolveApiRespose(strResult);
						pd.hide();
						Log.i("TAG", "case:" + funcID + ":" + argv1);
						if (appState.getSessionId().length() != 0) {
							queryStuThread();
						}
						break;
					case 1: // 登录失败
						Exception e = (Exception) msg.obj;
						pd.hide();
						showMsg("登录公共平台失败，错误信息:"
								+ e.getMessage());
						break;
					}
				}
			};

			// A reply with code 0 to this login supplies the sid and key that queryStuThread sends
			// with every query.
			String strRequest = "request="
					+ "{\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
			new HttpConnection(handler).post(appState.getApiUrl(), strRequest);
		}
	}

	// 解析api server返回的json串
	private void resolveApiRespose(String strResult) {

		try {
			// The reply is trimmed before parsing, so surrounding whitespace does not matter. A
			// missing code, sid or key throws JSONException, which is shown in a dialog together
			// with the raw reply.
			JSONObject objCode = new JSONObject(strResult.trim());
			if (objCode.getInt("code") == 0) {
				String strSid = objCode.getString("sid");
				String strKey = objCode.getString("key");
				appState.setSessionId(strSid);
				appState.setSessionKey(strKey);
			} else {
				String error = objCode.getString("msg");
				// On SID非法 the session held by JsonUtil is reset and the view asks the user to
				// retry; any other error is appended to the text already shown.
				if ("SID非法".equals(error)) {
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次" + "\n");
				} else {
					tv_msg.setText(tv_msg.getText().toString()
							+ objCode.getString("msg") + "\n");
				}
			}
		} catch (JSONException ex) {
			showMsg("登录公共平台，解析Json串出错：" + ex.getMessage() + ";"
					+ strResult);
		}
	}

	// 解析返回的json串
	private void resolveJson(String strResult) {

		try {
			JSONArray dataDataAry = null;
			String strRecord = "";
			// Unlike the login reply, this text is not trimmed. Any parse error or unexpected
			// shape, including a failed cast, is caught below and shown in tv_msg with the raw
			// reply.
			JSONObject objCode = new JSONObject(strResult);
			int nCode = objCode.getInt("code");
			if (nCode == 0) {
				// 成功时处理json串
				int nTotal = objCode.getInt("total");
				// total 0 means there are no rows; otherwise only the first row of results.Data is
				// used.
				if (nTotal == 0) {
					strRecord = "没有查到符合条件的信息";
				} else {
					dataDataAry = objCode.getJSONObject("results")
							.getJSONArray("Data");
					// Example: Data [["A","B"]] gives a blank line, then "  对象：A" and "  内容：B",
					// each ending in a newline, taken from columns 0 and 1 of that row.
					dataDataAry = (JSONArray) dataDataAry.opt(0);
					strRecord = strRecord + "\n";
					strRecord = strRecord + "  对象：" + dataDataAry.optString(0)
							+ "\n";
					strRecord = strRecord + "  内容：" + dataDataAry.optString(1)
							+ "\n";
				}
				tv_msg.setText(strRecord);

			} else {
				// 失败
				String strInfo = objCode.getString("msg");
				// An invalid session resets the stored sid, and the view asks the user to retry
				// instead of showing the raw message.
				if ("SID非法".equals(strInfo)) {
					appState.getJsonUtil().resetSid();
					strInfo = "请再操作一次";
				}
				tv_msg.setText(strInfo);
			}
		} catch (Exception ex) {
			tv_msg.setText("解析JSON错误：" + ex.getMessage() + ";" + strResult);
		}
	}

	// 系统消息显示
	public void ShowDialog(String msg) {
		new AlertDialog.Builder(ctx)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				}).show();
	}

	// 监听按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	private void showMsg(String msg) {
		// A null button listener still closes the dialog when Ok is pressed.
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	// 当横屏、竖屏切换时，或者隐藏键盘时
	@Override
	public void onConfigurationChanged(Configuration config) {
		// Runs only when the activity handles configuration changes itself instead of being
		// recreated; it just logs the new orientation.
		super.onConfigurationChanged(config);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("TAG", "横屏");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("TAG", "竖屏");
		}
	}
}
