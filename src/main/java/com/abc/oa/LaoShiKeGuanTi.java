/*
 * Fetches a teacher's result rows from the web API and lists them as a table of item number,
 * options A to D and item text; tapping a row shows its text together with a hidden seventh cell.
 * onCreate takes the user name, school year and term from the intent extras or, when there are
 * none, from MobileOAApp, then calls loginApiThread. That method logs in only when no session id
 * is held, and queryUnevaStuThread needs a session id. The order is therefore login, then query,
 * then resolveJson on the main thread to fill the list.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.TableAdapter.TableCell;
import com.abc.oa.TableAdapter.TableRow;
import com.abc.xxzh.utils.GetPostUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LaoShiKeGuanTi extends Activity {
	
	ListView lv;
	ProgressDialog pd;
	MobileOAApp appState;
	private String UserName;
	private String school_year;
	private int school_term;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.unevastutable);
		appState = (MobileOAApp) getApplicationContext();
		lv = (ListView) findViewById(R.id.ListView01);
		table = new ArrayList<TableRow>();
		// One spinner dialog serves the login step; the query step does not show it.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		Intent data = getIntent();
		Bundle bunde = data.getExtras();
		
		// Without extras, all three values come from the app state; with extras, a missing
		// SchoolTerm reads as 0 through Bundle.getInt.
		if (bunde != null) {  
			UserName = bunde.getString("UserName");
			school_year = bunde.getString("SchoolYear");
			school_term = bunde.getInt("SchoolTerm");
		} else {
			UserName = appState.getUserName();
			school_year = appState.getSchoolYear();
			school_term = appState.getSchoolTerm();
		}
		loginApiThread();
	}
	
	/**
	 * Logs in for an API session only when no session id is held, then runs the query. Each
	 * request runs on its own thread, and its reply is read on the main thread.
	 */
	private void loginApiThread() {
		Log.i("TAG", "2");
		if ((appState.getSessionId().length() != 0)) {
			queryUnevaStuThread();
			return;
		}

		pd.setMessage("数据查询中，请稍候...");
		pd.show();
		// Form-style body: the JSON travels as the value of the request field.
		final String postjson = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"API_USER\",\"user_pwd\":\"API_PASSWORD\"}}";
		new Thread() {
			@Override
			public void run() {
				final String reString = GetPostUtil.sendPost(appState.getApiUrl(),
						postjson);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if (isFinishing()) return; // the screen closed while it logged in
						try {
							if (reString != "") {
								resolveApiRespose(reString);
								// resolveApiRespose stores sid and key only on code 0; after a
								// failed login the session id stays empty, and queryUnevaStuThread
								// returns at once.
								queryUnevaStuThread();
								pd.dismiss();
							} else {
								// An empty reply only hides the spinner, with no message.
								pd.dismiss();
							}
						} catch (Exception e) {
							Toast.makeText(getBaseContext(), "数据异常！", Toast.LENGTH_SHORT).show();
							pd.dismiss();
							e.printStackTrace();
						}
					}
				});
			}
		}.start();

	}

	private void queryUnevaStuThread() {
		Log.i("TAG", "3");
		// Reached directly from loginApiThread when a session already exists, or after a login;
		// either way, an empty id stops the request here.
		if ((appState.getSessionId().length() == 0)) {
			return;
		}

		// school_year (such as 2026-2027) and user_id (an account name) go in quoted. One page
		// returns at most 100 rows.
		String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"m_get_keguanti_rst_tch\",\"tableTag\":\"fzsz_get_keguanti_rst_tch\",\"sid\":\""
				+ appState.getSessionId()
				+ "\",\"key\":\""
				+ appState.getSessionKey()
				+ "\",\"cond\":{\"school_year\":"
				+ JSONObject.quote(school_year) 
				+ ",\"school_term\":" + String.valueOf(school_term) 
				+ ",\"user_id\":" + JSONObject.quote(UserName)
				+ "},\"data\":{},\"page\":{\"pageIdx\":1,\"limit\":100} }";

		final String postjson = "request=" + requestJson;

		new Thread() {
			@Override
			public void run() {
				final String reString = GetPostUtil.sendPost(appState.getApiUrl(),
						postjson);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						try {
							if (reString != "") {
								// resolveJson runs here on the main thread because it touches the
								// ListView.
								resolveJson(reString);
							}
						} catch (Exception e) {
							Toast.makeText(getBaseContext(), "数据异常！", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}
				});
			}
		}.start();
	}

	// 解析登录信息
	private void resolveApiRespose(String reStr) {
		try {
			JSONObject jsonObjs = new JSONObject(reStr.trim());
			int recode = jsonObjs.getInt("code");
			if (recode != 0) {
				String print = jsonObjs.getString("msg");

				// This particular message makes JsonUtil reset the session id, and the user is
				// asked to repeat the action; other messages are shown as they are.
				if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();

					showMsg("请再操作一次\n");
				} else {
					showMsg(jsonObjs.getString("msg"));
				}

			} else {
				appState.setSessionId(jsonObjs.getString("sid"));
				appState.setSessionKey(jsonObjs.getString("key"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}
	
	ArrayList<TableRow> table;

	private void resolveJson(String reStr) {
		try {
			// Indices are filled out of order so the columns read number, A, B, C, D, then the
			// 400-wide item text.
			TableCell[] cls = new TableCell[6];
			cls[0] = new TableCell("题目编号", 80, -1, 0, 0);
			cls[5] = new TableCell("题目", 400, -1, 0, 0);
			cls[1] = new TableCell("A", 80, -1, 0, 0);
			cls[2] = new TableCell("B", 80, -1, 0, 0);
			cls[3] = new TableCell("C", 80, -1, 0, 0);
			cls[4] = new TableCell("D", 80, -1, 0, 0);
			table.add(new TableRow(cls));

			Log.i("TAG", "json:" + reStr);
			JSONObject jsonObjs = new JSONObject(reStr);

			// 获取报错代码：0为成功
			int recode = jsonObjs.getInt("code");
			if (recode == 0) {
				if (jsonObjs.getInt("total") != 0) {
					// 解析json串到数据列表中
					JSONObject jsonObj = jsonObjs.getJSONObject("results");
					JSONArray jsonSrcAry = jsonObj.getJSONArray("Data");

					JSONArray jsonContentAry = (JSONArray) jsonSrcAry.opt(0);

					Log.i("TAG", "records:" + jsonObjs.getString("records"));
					// The loop is bounded by both records and the Data array length, e.g. records
					// 120 with only 100 rows returned (the page limit) stops at 100.
					for (int i = 0; i < jsonObjs.getInt("records") && i < jsonSrcAry.length(); i++) {
						JSONArray jsonAry = (JSONArray) jsonSrcAry.opt(i);

						// Source positions map as 3 to number, 4 to text, and 6 to 9 to A to D.
						// Position 5 goes into cell 6, which has width 0 and is read only by the
						// click handler.
						TableCell[] cls2 = new TableCell[7];

						cls2[0] = new TableCell(jsonAry.optString(3), 80, -1,
								0, 0);
						cls2[5] = new TableCell(jsonAry.optString(4), 400, -1,
								0, 2);
						cls2[1] = new TableCell(jsonAry.optString(6), 80, -1,
								0, 0);
						cls2[2] = new TableCell(jsonAry.optString(7), 80, -1,
								0, 0);
						cls2[3] = new TableCell(jsonAry.optString(8), 80, -1,
								0, 0);
						cls2[4] = new TableCell(jsonAry.optString(9), 80, -1,
								0, 0);
						cls2[6] = new TableCell(jsonAry.optString(5), 0, -1,
								0, 0);
						table.add(new TableRow(cls2));
					}
				}
			} else {
				String print = jsonObjs.getString("msg");

				if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();

					Toast.makeText(LaoShiKeGuanTi.this, "请再操作一次",
							Toast.LENGTH_SHORT).show();
				}
			}
			// The adapter is set even when code is non-zero or total is 0, so the header row still
			// shows.
			TableAdapter tableAdapter = new TableAdapter(LaoShiKeGuanTi.this,
					table);
			lv.setAdapter(tableAdapter);
			lv.setOnItemClickListener(new ItemClickEvent());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	class ItemClickEvent implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {

			// Position 0 is the header row.
			if (position == 0) {
				return;
			}
			// List positions match table indexes because the header is the first entry in both.
			TableRow lTableRow = table.get(position);

			String msg =  (String)lTableRow.getCellValue(5).value
				+ "\n" + (String)lTableRow.getCellValue(6).value;
			
			showMsg(msg);
		}
	}
	
	private void showMsg(String msg) {
		new AlertDialog.Builder(LaoShiKeGuanTi.this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}
}
