/*
 * Lists the contacts of a department, taken from the DeptID and QueryType extras, and lets the
 * user call, text or open a timetable for a chosen contact. onCreate calls loginApiThread, which
 * posts a login only while no session exists, and then queryAllThread, which returns at once
 * without a session. After storing the session, the login handler calls queryAllThread again.
 * resolveJson appends the returned rows to mylist, binds it through a SimpleAdapter, and reapplies
 * the search filter when a search intent started the activity.
 */
package com.abc.oa;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongXunLu extends ListActivity implements View.OnClickListener {
	MobileOAApp appState;
	ListView contactList;
	ProgressDialog pd;
	/**
	 * Rows pile up across responses: resolveJson appends without clearing, and only onDestroy
	 * empties the list. doMySearch never changes it, so it keeps the unfiltered rows.
	 */
	ArrayList<HashMap<String, Object>> mylist;
	private String dept_ID;
	/**
	 * Defaults to 1. Besides being sent as query_type, it picks the row icon in resolveJson: the
	 * phone image for 1 and another image for any other value.
	 */
	private int query_Type;
	/**
	 * Counts the successful logins parsed by resolveApiRespose; any nonzero value stops
	 * loginApiThread from posting again.
	 */
	private int ApiConnect = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongxunlu);
		appState = (MobileOAApp) getApplicationContext();
		contactList = (ListView) findViewById(android.R.id.list);
		mylist = new ArrayList<HashMap<String, Object>>();

		Intent data = getIntent();
		if (data != null) {
			dept_ID = data.getStringExtra("DeptID");
			query_Type = data.getIntExtra("QueryType", 1);
		} else {
			dept_ID = "0";
			query_Type = 1;
		}
		Log.i("TAG", "###########" + dept_ID);

		// 登录回调中会用到进度框
		pd = new ProgressDialog(this);

		// If a session already exists, the login is skipped and the query goes out now. If not,
		// the query returns at once and the login handler sends it later.
		loginApiThread();
		queryAllThread();

		// doMySearch filters only what contactList holds now. The query sent above fills the list
		// later, through its handler, and resolveJson then filters it again.
		if (Intent.ACTION_SEARCH.equals(data.getAction())) {
			String query = data.getStringExtra(SearchManager.QUERY);
			doMySearch(query);
		}
	}

	/**
	 * Filters the rows the list shows now, keeping those whose ItemTitle contains query as a
	 * case-sensitive substring, and binds them through a new adapter while mylist stays as it was.
	 * Example: with titles AB and BC, query B keeps both and query A keeps only AB.
	 */
	private void doMySearch(String query) {
		ArrayList<HashMap<String, Object>> filternumbers = new ArrayList<HashMap<String, Object>>();
		HashMap<String, Object> map;
		for (int i = 0; i < contactList.getCount(); i++) {
			map = (HashMap<String, Object>) contactList.getItemAtPosition(i);
			String theNumber = (String) map.get("ItemTitle");
			if (theNumber.contains(query)) {
				Log.i("TAG", "###########" + theNumber);
				filternumbers.add(map);
			}
		}

		SimpleAdapter mSchedule = new SimpleAdapter(
				this,
				filternumbers,// 数据来源
				R.layout.tongxunlulistitem,// 列表项的XML实现

				// 动态数组与ImageItem对应的子项
				new String[] { "ItemImg", "ItemTitle", "ItemText" },

				// ImageItem的XML文件里面的一个ImageView,两个TextView ID
				new int[] { R.id.ItemImg, R.id.ItemTitle, R.id.ItemText });
		// 添加并且显示
		contactList.setAdapter(mSchedule);
	}

	@Override
	protected void onStart() {
		Log.i("TAG", "TongXunLu:onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i("TAG", "TongXunLu:onResume...");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("TAG", "TongXunLu:onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("TAG", "TongXunLu:onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", "TongXunLu:onDestroy...");
		// Drops the rows gathered by this instance.
		mylist.clear();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i("TAG", "TongXunLu:onRestart...");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "TongXunLu:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "TongXunLu:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "TongXunLu:onNewIntent...");
		super.onNewIntent(intent);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.i("TAG", "选中的项：" + String.valueOf(position));
		// Every row map is built in resolveJson, so the three keys below are always present,
		// possibly holding empty strings.
		HashMap<String, Object> map = (HashMap<String, Object>) l.getItemAtPosition(position);
		final String itemTitle = (String) map.get("ItemTitle");
		Log.i("TAG", "ItemTitle：" + itemTitle);
		final String itemText = (String) map.get("ItemText");
		Log.i("TAG", "ItemText：" + itemText);
		final String userName = (String) map.get("UserName");
		Log.i("TAG", "UserName：" + userName);

		new AlertDialog.Builder(this)
				.setTitle("操作列表")
				.setItems(
						new String[] { "查看排课表", "拨打电话", "发送短信" },
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// which is the index of the chosen entry in the array above: 0 for
								// the timetable, 1 for a call, 2 for a text message.
								switch (which) {
								case 0:
									Intent wodepaike = new Intent();
									wodepaike.putExtra("UserName", userName);
									wodepaike.setClass(TongXunLu.this,
											WoDePaiKe.class);
									// The app-wide new-data flag is cleared before the timetable
									// screen opens.
									appState.setNewData(false);
									startActivity(wodepaike);
									break;
								case 1:
									// The number is ItemText, column 1 of the contact row, and an
									// empty number opens nothing. ACTION_CALL places the call
									// directly, which Android allows only when the app holds the
									// call-phone permission.
									String phoneNum1 = itemText.trim();
									if (null != phoneNum1
											&& !phoneNum1.equals("")) {
										Intent intent = new Intent(
												Intent.ACTION_CALL, Uri
														.parse("tel:"
																+ phoneNum1));
										startActivity(intent);
									}
									break;
								case 2:
									String phoneNum2 = itemText.trim();
									if (null != phoneNum2
											&& !phoneNum2.equals("")) {
										// smsto opens a messaging app with the number filled in;
										// nothing is sent until the user does so.
										Uri uri = Uri.parse("smsto:"
												+ phoneNum2);
										Intent it = new Intent(
												Intent.ACTION_SENDTO, uri);
										startActivity(it);
									}
									break;

								default:
									break;
								}
							}
						}).show();
	}

	// 线程访问：登录公共平台
	private void loginApiThread() {

		// 代表没有登入过
		if (ApiConnect == 0 && appState.getSessionId().length() == 0) {

			// 子线程响应
			Handler handler = new Handler() {
				// what 0 shows the spinner, 2 carries the reply string, and 1 carries the
				// Exception from the request.
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0: // 开始登录
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 2: // 登录成功
						String strResult = (String) msg.obj;
						resolveApiRespose(strResult);
						pd.hide();
						queryAllThread();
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

			// After parsing the reply, the handler above calls queryAllThread, which still returns
			// early if the reply carried no session.
			String strRequest = "request="
					+ "{\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
			new HttpConnection(handler).post(appState.getApiUrl(), strRequest);
		}
	}

	// 解析api server返回的json串
	private void resolveApiRespose(String strResult) {

		try {
			JSONObject objCode = new JSONObject(strResult.trim());
			if (objCode.getInt("code") == 0) {
				String strSid = objCode.getString("sid");
				String strKey = objCode.getString("key");
				appState.setSessionId(strSid);
				appState.setSessionKey(strKey);
				// Counting this success keeps loginApiThread from posting another login.
				ApiConnect++;

			} else {
				String error = objCode.getString("msg");
				// SID非法 resets the session held by JsonUtil and asks for a retry in a toast; other
				// errors open a dialog.
				if ("SID非法".equals(error)) {
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				} else {
					showMsg("登录公共平台失败，错误信息:" + error);
				}
			}
		} catch (JSONException ex) {

			showMsg("解析Json串出错：" + ex.getMessage());
		}
	}

	// 线程访问：通讯簿查询
	private void queryAllThread() {

		// Nothing is sent without a session; onCreate relies on the login handler calling this
		// method again.
		if (appState.getSessionId().length() == 0) {
			return;
		}

		// 子线程响应
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2: // 成功
					String strResult = (String) msg.obj;
					resolveJson(strResult);
					break;
				case 1: // 查询失败
					Exception e = (Exception) msg.obj;
					showMsg("查询失败，错误信息:"
							+ e.getMessage());
					break;
				}
			}

		};

		String jsonRequest;
		// "0" or no DeptID means no department filter, so dept_id is left out of cond. Otherwise dept_ID is
		// inserted unquoted as a JSON number. Example: dept_ID "12", query_Type 1 gives
		// "cond":{"dept_id":12,"query_type":1 }.
		if (dept_ID == null || dept_ID.equals("0")) {
			Log.i("TAG", "@@@@@@@@@@@@@@@@@" + dept_ID);
			// data asks for three fields, R1 name, R2 number and R3 user_name, and resolveJson
			// reads columns 0, 1 and 2 of each row as ItemTitle, ItemText and UserName; the page
			// block is empty.
			jsonRequest = "{\"cmd\":\"getData\"," + "\"tableName\":\"dy_get_contact\",\""
					+ "tableTag\":\"fzsz_get_contact\",\"sid\":\""
					+ appState.getSessionId() + "\",\"key\":\""
					+ appState.getSessionKey() + "\",\"cond\":{\"query_type\":"
					+ String.valueOf(query_Type) + " },\"data\":{\"R1\":\"name\","
					+ "\"R2\":\"number\",\"R3\":\"user_name\"},\"page\":{} }";

		} else {
			Log.i("TAG", "*****************" + dept_ID);
			jsonRequest = "{\"cmd\":\"getData\"," + "\"tableName\":\"dy_get_contact\",\""
					+ "tableTag\":\"fzsz_get_contact\",\"sid\":\""
					+ appState.getSessionId() + "\",\"key\":\""
					+ appState.getSessionKey() + "\",\"cond\":{\"dept_id\":"
					+ dept_ID + ",\"query_type\":" + String.valueOf(query_Type)
					+ " },\"data\":{\"R1\":\"name\",\"R2\":\"number\","
					+ "\"R3\":\"user_name\"},\"page\":{} }";
		}

		Log.i("TAG", jsonRequest);

		String strRequest = "request=" + jsonRequest;

		new HttpConnection(handler).post(appState.getApiUrl(), strRequest);
	}

	// 解析json串
	private void resolveJson(String strResult) {

		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			JSONArray dataDataAry = null;
			JSONArray dataCaption = null;

			Log.i("TAG", strResult);

			JSONObject objCode = new JSONObject(strResult);
			int nCode = objCode.getInt("code");
			if (nCode == 0) {
				// 成功时处理json串
				int nTotal = objCode.getInt("records");
				if (nTotal != 0) {
					dataDataAry = objCode.getJSONObject("results").getJSONArray(
							"Data");
					Log.i("TAG", "Num:" + objCode.getString("records"));
					dataCaption = (JSONArray) dataDataAry.opt(0);

					for (int i = 0; i < objCode.getInt("records"); i++) {
						dataCaption = (JSONArray) dataDataAry.opt(i);
						map = new HashMap<String, Object>();

						if (query_Type == 1) {
							map.put("ItemImg", R.drawable.phone);
						} else {
							map.put("ItemImg", R.drawable.qingjiapijia);
						}
						// Example: the row ["A","123","a1"] becomes ItemTitle A, ItemText 123 and
						// UserName a1; missing columns become empty strings.
						map.put("ItemTitle", dataCaption.optString(0));
						map.put("ItemText", dataCaption.optString(1));
						map.put("UserName", dataCaption.optString(2));
						mylist.add(map);
					}

				}

				// 生成适配器的ImageItem 与动态数组的元素相对应
				SimpleAdapter mSchedule = new SimpleAdapter(
						this,
						mylist,// 数据来源
						R.layout.tongxunlulistitem,// 列表项的XML实现

						// 动态数组与ImageItem对应的子项
						new String[] { "ItemImg", "ItemTitle", "ItemText" },

						// ImageItem的XML文件里面的一个ImageView,两个TextView ID
						new int[] { R.id.ItemImg, R.id.ItemTitle, R.id.ItemText });
				// 添加并且显示
				contactList.setAdapter(mSchedule);
				// The filter runs again here because the one in onCreate ran before any rows had
				// arrived.
				Intent data = getIntent();
				if (data != null && Intent.ACTION_SEARCH.equals(data.getAction())) {
					doMySearch(data.getStringExtra(SearchManager.QUERY));
				}
			} else {
				// 失败
				String strMsg = objCode.getString("msg");
				// Only SID非法 is reported to the user; any other failure message is read but not
				// shown.
				if ("SID非法".equals(strMsg)) {
					appState.getJsonUtil().resetSid();
					strMsg = "请再操作一次";
					Toast.makeText(this, strMsg, Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ex) {
			// Any parse error or failed cast ends up here, and the exception message is shown
			// through JsonUtil.
			JsonUtil.showErrorMsg(this, ex.getMessage());
		}
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	// 监听按键
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// 按下的如果是菜单键
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Log.i("TAG", "^^^^^^^^^^^^^^^^^^^^^^^^^^");
		}

		// The menu key is only logged; every key still gets the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// 当横屏、竖屏切换时，或者隐藏键盘时
	@Override
	public void onConfigurationChanged(Configuration config) {
		// Runs only when the activity handles configuration changes itself; it logs the
		// orientation and changes nothing.
		super.onConfigurationChanged(config);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

			Log.i("TAG", "横屏");

		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("TAG", "竖屏");

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Returning true lets the menu be shown; no items are added here.
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Item id 2 opens search through the superclass method, which bypasses the override below
		// along with its hint text and app data.
		switch (item.getItemId()) {

		case 2:

			Log.i("TAG", "menu search....");

			if (super.onSearchRequested()) {
				Log.i("TAG", "menu search....true");
			} else {
				Log.i("TAG", "menu search....false");
			}
			break;

		default:
			break;
		}
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onSearchRequested() {

		Bundle appDataBundle = new Bundle();
		appDataBundle.putString("param1", "test");
		Log.i("TAG", "menu search....2");
		// The hint is placed in the search box and selected, so typing replaces it. The bundle
		// goes along as app data, and false keeps the search within this app's own searchable. The
		// query comes back as an ACTION_SEARCH intent, which onCreate and resolveJson filter on.
		this.startSearch("请输入搜索的关键词", true, appDataBundle, false);

		return true;
	}
}
