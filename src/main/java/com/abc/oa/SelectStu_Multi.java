/*
 * Lets the user pick several students of one class from a checkbox list. onCreate reads class,
 * school year and term, then calls queryThread, which logs in to the platform API first when the
 * app-wide session id is empty; queryStuThread then posts the student query. Both requests answer
 * through Handlers keyed on message.what: 0 shows the progress dialog, 1 reports the exception, 2
 * carries the response text. resolveJson builds the rows and the adapter, and the buttons and row
 * clicks keep MultiAdapter.isSelected, listStr and listId in step by row position. OK joins the
 * chosen names and ids into strings and finishes.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectStu_Multi extends Activity
{
	TextView tv = null;
	ListView lv = null;
	Button btn_selectAll = null;
	Button btn_inverseSelect = null;
	Button btn_calcel = null;
	Button btn_ok = null;
	/**
	 * Display names indexed by row position; its 100 slots match the page limit of 100 sent in the
	 * query.
	 */
	String[] name = new String[100];
	/**
	 * listStr and listId run in parallel, holding the selected names and ids; removal is by value,
	 * so it drops the first equal entry.
	 */
	ArrayList<String> listStr = null;
	ArrayList<String> listId = null;
	private MultiAdapter adapter;
	private String class_ID;
	private int grade_ID;
	private String school_year;
	private int school_term;
	/**
	 * Filled only by the OK button, as comma-terminated lists.
	 */
	String selectStuID = "";
	String selectStuName = "";
	MobileOAApp appState;
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectstu_multi);
		// 获取UI控件
		tv = (TextView) findViewById(R.id.tv);
		lv = (ListView) findViewById(R.id.lv);
		btn_selectAll = (Button) findViewById(R.id.selectall);
		btn_inverseSelect = (Button) findViewById(R.id.inverseselect);
		btn_calcel = (Button) findViewById(R.id.cancel);
		btn_ok = (Button) findViewById(R.id.ok);
		tv.setText("已选中0项");
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		appState = (MobileOAApp) getApplicationContext();
		Intent data = getIntent();
		// With an Intent, a missing SchoolTerm extra gives term 1; without one, class "48" and the
		// app-wide year and term are used.
		if (data != null){
			class_ID = data.getStringExtra("ClassID");
			school_year = data.getStringExtra("SchoolYear");
			school_term = data.getIntExtra("SchoolTerm", 1);
		} else {
			class_ID = "48";
			school_year = appState.getSchoolYear();
			school_term = appState.getSchoolTerm();
		}
		// The button listeners below read list, listStr, listId and adapter, which exist only
		// after resolveJson has handled a non-empty query result.
		queryThread(class_ID);
		// 全选按钮监听事件
		btn_selectAll.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Rebuilds both lists from scratch so rows already selected are not added twice;
				// with 3 rows both lists end with 3 entries.
				listStr = new ArrayList<String>();
				listId = new ArrayList<String>();
				for (int i = 0; i < list.size(); ++i)
				{
					// 把每一项都设置为被选中状态
					MultiAdapter.isSelected.put(i, true);
					listStr.add(name[i]);

					@SuppressWarnings("unchecked") HashMap<String, Object> hashMap = list.get(i);
					String itemid = (String) hashMap.get("item_id");
					listId.add(itemid);
				}
				adapter.notifyDataSetChanged();
				tv.setText("已选中" + listStr.size() + "项");
			}
		});

		// 反选按钮的监听事件
		btn_inverseSelect.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Flips each row: selected rows are removed by value, unselected rows are
				// appended. With rows 0, 1 and 2 and only row 1 selected, the count goes from 1 to
				// 2.
				for (int i = 0; i < list.size(); ++i)
				{
					// 先判断item_cb是否被选中,如果是，则使其变为未选中，否则，使其变为选中状态
					if (MultiAdapter.isSelected.get(i) == false)
					{
						MultiAdapter.isSelected.put(i, true);
						listStr.add(name[i]);
						@SuppressWarnings("unchecked") HashMap<String, Object> hashMap = list.get(i);
						String itemid = (String) hashMap.get("item_id");
						listId.add(itemid);
					} else
					{
						MultiAdapter.isSelected.put(i, false);
						listStr.remove(name[i]);
						@SuppressWarnings("unchecked") HashMap<String, Object> hashMap = list.get(i);
						String itemid = (String) hashMap.get("item_id");
						listId.remove(itemid);
					}
				}
				adapter.notifyDataSetChanged();
				tv.setText("已选中" + listStr.size() + "项");
			}
		});

		// 取消按钮的监听事件
		btn_calcel.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only rows currently selected are unchecked and removed, so the lists end empty
				// when they matched the checkboxes.
				for (int i = 0; i < list.size(); ++i)
				{
					if (MultiAdapter.isSelected.get(i) == true)
					{
						MultiAdapter.isSelected.put(i, false);
						listStr.remove(name[i]);
						@SuppressWarnings("unchecked")
						HashMap<String, Object> hashMap = list.get(i);
						String itemid = (String) hashMap.get("item_id");
						listId.remove(itemid);
					}
				}
				adapter.notifyDataSetChanged();
				tv.setText("已选中" + listStr.size() + "项");
			}
		});
		// 确认按钮的监听事件
		btn_ok.setOnClickListener(new Button.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Reset before joining so repeated clicks do not accumulate; names "a" and "b"
				// give "a,b," with a trailing comma.
				selectStuName = "";
				selectStuID = "";
				for (int j = 0; j < listStr.size(); j++)
				{
					selectStuName += listStr.get(j).toString() + ",";
				}
				for (int j = 0; j < listId.size(); j++)
				{
					selectStuID += listId.get(j).toString() + ",";
				}
				Log.i("TAG","SelectStu：" + selectStuID);
				finish();
			}
		});
	}

	private void queryThread(final String class_ID)
	{
		// An existing session id skips the login round trip.
		if (appState.getSessionId().length() != 0)
		{
			queryStuThread(class_ID);
		} else
		{
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					switch (message.what)
					{
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception)message.obj;
						pd.hide();
						showMsg("登录公共平台失败，错误信息:" + e.getMessage());
						break;
					// resolveApiRespose stores sid and key only on success; after a failed login
					// the id stays empty and queryStuThread sends nothing.
					case 2:
						String response = (String)message.obj;
						resolveApiRespose(response);	
						pd.hide();
						queryStuThread(class_ID);
						break;
					}
				}
			};
			String jsonStr = "{\"user_name\":\"szapi\",\"user_pwd\":\"YOUR_API_PASSWORD\"}";
			// The login payload is wrapped in a request= form field.
			String apiRequest = "request={\"request_type\":\"api_login_inside\",\"data\":" + jsonStr + "}";
			new HttpConnection(handler).post(appState.getApiUrl(),  apiRequest);
		}
	
	}
	private void queryStuThread(final String class_ID)
	{
		// With no session id nothing is posted and no dialog appears.
		if (appState.getSessionId().length() != 0)
		{			
			Handler handler = new Handler()
			{
				@Override
				public void handleMessage(Message message)
				{
					switch (message.what)
					{
					case 0:
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception)message.obj;
						pd.hide();
						showMsg("查询失败，错误信息:" + e.getMessage());	
						break;
					case 2:
						String response = (String)message.obj;
						resolveJson(response);
						pd.hide();
						break;
					}
				}
			};
			// school_year and class_ID are inserted without quotes, so their text becomes raw JSON
			// values; R1 to R7 name the columns asked for.
			String jsonStr = "{\"cmd\":\"getData\","
				+ "\"tableName\":\"dy_student\","
				+ "\"tableTag\":\"fzsz_student\","
				+ "\"sid\":\"" + appState.getSessionId() + "\","
				+ "\"key\":\"" + appState.getSessionKey() + "\","
				+ "\"cond\":{\"school_year\":" + school_year + ",\"school_term\":" + String.valueOf(school_term) + ",\"class_id\":" + class_ID + "},"
				+ "\"data\":{\"R1\":\"class_id\",\"R2\":\"seat_no\",\"R3\":\"student_id\",\"R4\":\"school_no\",\"R5\":\"name\",\"R6\":\"sex\",\"R7\":\"enter_school_time\"},"
				+ "\"page\":{\"pageIdx\":1,\"limit\":100} }";
			String apiRequest = "request=" + jsonStr;
			new HttpConnection(handler).post(appState.getApiUrl(),  apiRequest);
		}
	
	}
	private void showMsg(String msg) {
		new AlertDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("Ok",null)
		.show();			
	}
	
	/**
	 * A non-zero code shows the server message, except "SID非法", which resets the session id and
	 * asks the user to repeat the action. Code 0 stores the new sid and key.
	 */
	private void resolveApiRespose(String json) {
		try{
			JSONObject jsonObj = new JSONObject(json.trim());
			int code = jsonObj.getInt("code");
			if (code != 0){
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print)){
					appState.getJsonUtil().resetSid();
					showMsg("请再操作一次");
				} else {
					showMsg(jsonObj.getString("msg"));
				}
			} else {
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
			}
		} catch (JSONException e){
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}
	private void resolveJson(String json) {
		try{
			JSONObject jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			if (code == 0){
				// A total of 0 returns before list and adapter are built.
				int total = jsonObj.getInt("total");
				if (total == 0)
					return;
				JSONObject jsonObjData = jsonObj.getJSONObject("results");
				JSONArray ary = jsonObjData.getJSONArray("Data");
				list = new ArrayList<HashMap<String, Object>>();
				for (int i = 0; i < ary.length(); i++){
					// Each row is an array; positions 1, 2 and 4 line up with R2 seat_no, R3
					// student_id and R5 name if the server returns columns in R order. Seat "12"
					// with name "Li" gives the label "12_Li".
					JSONArray tary = (JSONArray)ary.opt(i);
					HashMap<String, Object> map = new HashMap<String, Object>();
					name[i] = tary.optString(1) + "_" +tary.optString(4) ;
					map.put("item_tv", name[i]);
					map.put("item_cb", false);
					map.put("item_id",tary.optString(2));
					list.add(map);
				}
				// 这里要注意new MultiAdapter()，里面的参数
				adapter = new MultiAdapter(this, list, R.layout.listviewitem,
						new String[] { "item_tv", "item_cb" }, new int[] {
								R.id.item_tv, R.id.item_cb });
				// Replaces any earlier adapter, so a new result resets the visible rows.
				lv.setAdapter(adapter);
				// Fresh selection lists match the new, all-unchecked rows.
				listStr = new ArrayList<String>();
				listId = new ArrayList<String>();
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
				{
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3)
					{
						@SuppressWarnings("unchecked")
						HashMap<String, Object> hashMap = (HashMap<String, Object>) list
								.get(position);
						String itemid = (String) hashMap.get("item_id");
						// The row's tag holds a ViewHolder whose cb checkbox is toggled first; its
						// new state then decides whether the row is added or removed.
						ChattingAdapter.ViewHolder holder = (ChattingAdapter.ViewHolder) view
								.getTag();
						holder.cb.toggle();
						MultiAdapter.isSelected.put(position,
								holder.cb.isChecked());
						if (holder.cb.isChecked())
						{
							listStr.add(name[position]);
							listId.add(itemid);
						} else
						{
							listStr.remove(name[position]);
							listId.remove(itemid);
						}
						tv.setText("已选中" + listStr.size() + "项");
					}
				});
	
			} else {
				// A failed query only resets the session id on "SID非法" and shows no message.
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print)){
					appState.getJsonUtil().resetSid();
				}				
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	/**
	 * Row maps shared by the adapter and all click handlers; each holds item_tv, item_cb and, from
	 * resolveJson, item_id.
	 */
	private List<HashMap<String, Object>> list = null;
	/**
	 * 初始化checkBoxListView
	 * 这里要注意name的长度一定要和list的长度一致。
	 */
	public void showCheckBoxListView()
	{
		// Builds rows from every slot of name without item_id, so its click handler keeps only
		// listStr up to date.
		list = new ArrayList<HashMap<String, Object>>();
		for (int i = 0; i < name.length; i++)
		{
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", name[i]);
			map.put("item_cb", false);
			list.add(map);
			// 这里要注意new MultiAdapter()，里面的参数
			adapter = new MultiAdapter(this, list, R.layout.listviewitem,
					new String[] { "item_tv", "item_cb" }, new int[] {
							R.id.item_tv, R.id.item_cb });
			// The adapter is recreated and reattached on each loop pass, so after the loop it
			// covers all rows.
			lv.setAdapter(adapter);
			listStr = new ArrayList<String>();
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> arg0, View view,
						int position, long arg3)
				{
					ChattingAdapter.ViewHolder holder = (ChattingAdapter.ViewHolder) view
							.getTag();
					holder.cb.toggle();
					MultiAdapter.isSelected.put(position,
							holder.cb.isChecked());
					if (holder.cb.isChecked())
					{
						listStr.add(name[position]);
					} else
					{
						listStr.remove(name[position]);
					}
					tv.setText("已选中" + listStr.size() + "项");
				}
			});
		}
	}
}
