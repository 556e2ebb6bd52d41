/*
 * Shows a list of teachers fetched from the API and returns the one the user taps to the activity
 * that started it. onCreate reads an optional department id. loginApiThread then either goes
 * straight to queryAllThread when a session id is already stored, or first posts a login request
 * and runs the query from that request's handler. resolveJson parses the query reply into mylist,
 * which backs a SimpleAdapter on the list view, and onListItemClick reads the same row maps back
 * by position. The session id and key are kept in the application object, so a login made here is
 * reused by later requests.
 */
package com.abc.oa;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 通讯录
 * */

public class SelectTeacher extends ListActivity implements View.OnClickListener
{
	/**
	 * Application object that holds the API url, the session id and key, and the new-data flag
	 * this activity sets when a teacher is chosen.
	 */
	MobileOAApp appState;
	/**
	 * Progress dialog created once in onCreate and shown only while the login request is running.
	 */
	ProgressDialog pd;
	ListView contactList;
	/**
	 * Row maps that back the adapter. Each map holds ItemTitle, ItemText and UserName, and list
	 * positions index straight into this list, so rows must stay in the order the adapter shows
	 * them.
	 */
	ArrayList<HashMap<String, Object>> mylist;
	/**
	 * Counts successful logins by this activity. loginApiThread acts only while it is 0, and
	 * resolveApiRespose raises it on a code 0 reply.
	 */
	private int ApiConnect = 0;
	/**
	 * Department filter sent with the query; "0" means no condition is added.
	 */
	private String dept_ID;
	private int query_Type;

/************************************************************
 * 以下为生命周期函数
 * 
 ***********************************************************/

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongxunlu);

		// 启动进度条dialog
		pd = new ProgressDialog(this);
		appState = ((MobileOAApp) getApplicationContext());
		

		contactList = (ListView) findViewById(android.R.id.list);
		mylist = new ArrayList<HashMap<String, Object>>();
		Intent data = getIntent();
		// Without an intent the filter falls back to "0"; with one, it takes whatever the DeptID
		// extra holds.
		if(data!=null)
		{
			dept_ID=data.getStringExtra("DeptID");
		}
		else 
		{
			dept_ID="0";
		}
		
		Log.i("TAG", "###########"+dept_ID);
   	
		// Starts the login-then-query chain. Replies arrive later on the handlers, so the list
		// stays empty until resolveJson runs.
		loginApiThread();// 装载JSON
		

	}

	/*
	 * 生命周期事件
	 */
	@Override
	protected void onStart()
	{
		Log.i("TAG", "TongXunLu:onStart...");
		super.onStart();
	}

	@Override
	protected void onResume()
	{
		Log.i("TAG", "TongXunLu:onResume...");
		super.onResume();
	}

	@Override
	protected void onPause()
	{
		Log.i("TAG", "TongXunLu:onPause...");
		super.onPause();
	}

	@Override
	protected void onStop()
	{
		Log.i("TAG", "TongXunLu:onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{
		Log.i("TAG", "TongXunLu:onDestroy...");
		mylist.clear();
		super.onDestroy();
	}

	@Override
	protected void onRestart()
	{
		Log.i("TAG", "TongXunLu:onRestart...");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		Log.i("TAG", "TongXunLu:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.i("TAG", "TongXunLu:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		Log.i("TAG", "TongXunLu:onNewIntent...");
		super.onNewIntent(intent);
	}

/***********************************************************
 * 以下为菜单点击消息
 * 
 ***********************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		return true;
	}

/***********************************************************
 * 以下为点击消息处理区
 * 
 ***********************************************************/

	@Override
	public void onClick(View v)
	{

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);

		Log.i("TAG", "选中的项：" + String.valueOf(position));
		// The position maps directly into mylist, which holds the same maps the adapter shows.
		// UserName holds the same column 4 text as ItemText.
		String userName = (String) mylist.get(position).get("UserName");
		Log.i("TAG", "UserName：" + userName);
		Intent intent = new Intent(SelectTeacher.this, PingJiaoChaXun.class);
		Bundle bundle = new Bundle();
		bundle.putString("UserName", userName);
		Log.i("TAG", "userName："+userName);
		
		intent.putExtras(bundle);
		// The chosen UserName goes back to the caller, and the shared new-data flag is set before
		// finishing.
		setResult(RESULT_OK, intent);
		appState.setNewData(true);
		finish();
	}

/***********************************************************
 * 以下为API功能实现区
 * 
 ***********************************************************/

	/**
	 * 登录公共平台
	 * 
	 * */
	private void loginApiThread()
	{
		// Only a fresh activity logs in here. After a successful login ApiConnect is non-zero, and
		// a second call does nothing.
		if (ApiConnect == 0)
		{
			// A stored session id skips the login and runs the query at once.
			if (appState.getSessionId().length() != 0)
			{
				queryAllThread();
			} else
			{
				// The handler is created on the calling thread, here the main thread, so its
				// callbacks can touch the dialog and show alerts. It reads message.what as 0 for
				// the start of the request, 1 for a failure carrying an Exception, and 2 for
				// success carrying the reply string.
				Handler handler = new Handler()
				{
					@Override
					public void handleMessage(Message message)
					{
						// 根据不同的消息进行处理
						switch (message.what)
						{
							case 0:
								pd.setMessage("登录公共平台，请稍候...");
								pd.show();
								break;
							case 1:
								Exception e = (Exception) message.obj;
								pd.hide();
								showMsg("登录公共平台失败，错误信息:" + e.getMessage());
								break;
							case 2:
								String response = (String) message.obj;
								resolveApiRespose(response);
								pd.hide();
								// The query runs even after a failed login; queryAllThread then
								// sends nothing unless a session id is now stored.
								queryAllThread();
								break;
						}
					}
				};
				/*
				 * { request-type : "api_login_inside", data : { user_name :
				 * "用户名", user_pwd : "密码" } }
				 * */
				String requestJson = "{\"request_type\":\"api_login_inside\"," + "\"data\":{" + "\"user_name\":\"API_USER\"," + "\"user_pwd\":\"API_PASSWORD\"" + "}" + "}";
				// The login JSON is sent as the raw value of a form field named request.
				String mRequestUrl = "request=" + requestJson;

				HttpConnection connector = new HttpConnection(handler);
				String url = appState.getApiUrl();
				connector.post(url, mRequestUrl);
			}
		}
	}

	/**
	 * On code 0 it stores the sid and key in the application object. On the SID非法 message it
	 * resets the stored sid and asks the user to try again, and any other error message is dropped
	 * without notice.
	 */
	private void resolveApiRespose(String json)
	{
		try
		{
			json = json.trim();
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.getInt("code") == 0)
			{
				// 记录sid
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				ApiConnect++;

			} else
			{
				// 获得消息
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print))
				{
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (JSONException e)
		{
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}

	private void queryAllThread()
	{
		Log.i("TAG", "5............");
		// Without a session id no request is sent and the list stays empty.
		if (appState.getSessionId().length() != 0)
		{
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					// 根据不同的消息进行处理
					switch (message.what)
					{
						case 0:
							break;
						case 1:
							Exception e = (Exception) message.obj;
							showMsg("查询失败，错误信息:" + e.getMessage());
							break;
						case 2:
							String response = (String) message.obj;
							resolveJson(response);
							break;
					}
				}
			};
			String requestJson="";
			// With dept_ID "0" the cond object is empty. Otherwise the id is inserted unquoted, so
			// "12" gives "cond":{"dept_id":12 }, and the value must be numeric text for the JSON
			// to parse.
			if(dept_ID.equals("0"))
			{
				Log.i("TAG", "6............");
				Log.i("TAG","@@@@@@@@@@@@@@@@@"+dept_ID);
				requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_dept_teacher\",\"tableTag\":\"fzsz_dept_teacher\",\"sid\":\"" + appState.getSessionId() + "\"," + "\"key\":\"" + appState.getSessionKey() + "\"," + "\"cond\":{ }," + "\"data\":{}," + "\"page\":{} " + "}";
			}
			else 
			{
				Log.i("TAG", "7............");
				Log.i("TAG","*****************"+dept_ID);
				requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_dept_teacher\",\"tableTag\":\"fzsz_dept_teacher\",\"sid\":\"" + appState.getSessionId() + "\"," + "\"key\":\"" + appState.getSessionKey() + "\"," + "\"cond\":{\"dept_id\":" + dept_ID + " }," + "\"data\":{}," + "\"page\":{} " + "}";
			}
			String mRequestUrl = "request=" + requestJson;

			HttpConnection connector = new HttpConnection(handler);
			String url = appState.getApiUrl();
			connector.post(url, mRequestUrl);
		}
	}

	/**
	 * Parses the query reply, appends one map per row to mylist and binds the adapter. Column 2
	 * becomes the title, and column 4 fills both the shown text and the UserName returned on
	 * selection.
	 */
	private void resolveJson(String json)
	{

		JSONObject jsonObj = null;

		HashMap<String, Object> map = new HashMap<String, Object>();
		try
		{
			Log.i("TAG", json);
			jsonObj = new JSONObject(json);

			int code = jsonObj.getInt("code");
			if (code == 0)
			{
				// With zero records no rows are added, but the adapter is still set, so the list
				// shows empty.
				if (jsonObj.getInt("records") != 0)
				{
					JSONArray dataUnionAry = jsonObj.getJSONObject("results").getJSONArray("Data");
					Log.i("TAG", "Num:" + jsonObj.getString("records"));
					JSONArray dataTitleAry = (JSONArray) dataUnionAry.opt(0);

					// 根据对象数组循环创建HashMap
					JSONArray dataDataAry = null;
					// Rows are read for indices 0 to records-1, with row 0 included. If "Data"
					// holds fewer rows than "records", opt returns null and the next optString
					// throws. The catch below then shows an error, mylist keeps the rows added so
					// far and no adapter is set.
					for (int nInd = 0; nInd < jsonObj.getInt("records"); nInd++)
					{
						dataDataAry = (JSONArray) dataUnionAry.opt(nInd);
						map = new HashMap<String, Object>();
						map.put("ItemTitle", dataDataAry.optString(2));
						map.put("ItemText", dataDataAry.optString(4));;	
						map.put("UserName", dataDataAry.optString(4));;	
						mylist.add(map);
					}
				}
				// 生成适配器的Item和动态数组对应的元素,使用自定义布局
				SimpleAdapter mSchedule = new SimpleAdapter(this, mylist, R.layout.tongxunlulistitem,
				// 动态数组与ImageItem对应的子项
						new String[] { "ItemTitle", "ItemText" },
						// 子项布局中两个TextView的ID
						new int[] { R.id.ItemTitle, R.id.ItemText });
				// 添加并且显示
				contactList.setAdapter(mSchedule);
			} else
			{
				// A non-zero code sets no adapter. Only the SID非法 message leads to a sid reset and
				// a prompt.
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print))
				{
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ex)
		{
			ex.printStackTrace();
			showMsg("解析Json串出错：" + ex.getMessage());
		}
	}

/***********************************************************
 * 以下为一般功能
 * 
 ***********************************************************/
	private void showMsg(String msg)
	{
		// Modal alert with a single Ok button that only closes it.
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
	}

/***********************************************************
 * 以下为自定义事件
 * 
 ***********************************************************/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// 点击MENU菜单
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			// The menu key is only logged, and the default key handling still follows.
			Log.i("TAG", "^^^^^^^^^^^^^^^^^^^^^^^^^^");
		}

		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onConfigurationChanged(Configuration config)
	{
		// Only logs the new orientation; the layout and list are not rebuilt here.
		super.onConfigurationChanged(config);
		/*
		 * Configuration有一个orientation变量,用于保存横竖屏的值，
		 * 此值Configuration.ORIENTATION_LANDSCAPE(横屏)和
		 * Configuration.ORIENTATION_PORTRAIT(竖屏)
		 */
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
		{

			Log.i("TAG", "横屏");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
		{

			Log.i("TAG", "竖屏");
		}

	}
}
