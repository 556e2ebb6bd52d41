/*
 * Fetches a list of rows of the type given by the caller and opens the detail screen for the row
 * tapped. onCreate takes the Type extra, then loginApiThread logs in with GetPostUtil.sendPost
 * when no session id is stored and goes straight on to queryThread. Both calls return the reply
 * directly, so the whole chain runs inside onCreate. resolveJson turns the reply rows into
 * arrayList and binds it to the list, or shows a not-found text when there are no records.
 * onListItemClick passes the row's id and the same type on to TongHuaNeiRong.
 */
package com.abc.oa;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TongHuaLeiBiao extends ListActivity implements View.OnClickListener
{
	/**
	 * Application object that supplies the API url and the session id and key, and is updated here
	 * after a login.
	 */
	MobileOAApp appState;

	int[] gradeId_s = new int[10];
	private int GradeId;
	/**
	 * Type value sent in the query condition and passed on to the detail screen. It is "1" when
	 * the intent carries no extras bundle.
	 */
	private String type;
	ListView xinXiList;
	/**
	 * Row maps that back the adapter and are indexed by list position on tap. Each holds
	 * ItemTitle, ItemText and ItemID.
	 */
	ArrayList<HashMap<String, String>> arrayList;
	/*
	 * 读取中
	 * */
	private TextView loadTextView;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshixinxi);
		appState = ((MobileOAApp) getApplicationContext());
		/*
		 * 读取中 TextView Id
		 * */
		loadTextView= (TextView)findViewById(R.id.textView4);
		// Starts blank. resolveJson hides it when rows arrive, or fills it with the not-found text
		// when there are none.
		loadTextView.setText("");

		Intent data = getIntent();
		Bundle bundle=data.getExtras();
		if(bundle!=null)
		{
			type=bundle.getString("Type");
		}
		else 
		{
			type="1";
		}

		xinXiList = (ListView) findViewById(android.R.id.list);
		arrayList = new ArrayList<HashMap<String, String>>();
		// The reply is parsed and the list is bound before onCreate returns, because sendPost
		// hands back the response string itself.
		loginApiThread(GradeId); // 装载JSON
	}

	@Override
	public void onClick(View v)
	{

	}

	private void loginApiThread(int grade_id)
	{
Log.i("TAG", "2");
		if (appState.getSessionId().length() != 0)
		{
			queryThread(grade_id);
		}
		else
		{
			String requestJson = "request={\"request_type\":\"api_login_inside\"," + "\"data\":{" + "\"user_name\":\"API_USER\"," + "\"user_pwd\":\"API_PASSWORD\"" + "}" + "}";
			try
			{
				String str = GetPostUtil.sendPost(appState.getApiUrl(), requestJson);
				// An empty reply ends the chain with no query and no message. An exception shows a
				// short toast instead.
				if (!"".equals(str))
				{
					resolveApiRespose(str);
					// The query follows even if the login failed; queryThread checks the session
					// id again and sends nothing without one.
					queryThread(grade_id);
				}
			} catch (Exception e)
			{
				Toast.makeText(getBaseContext(), "数据异常", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
	private void queryThread(int grade_id )
	{
		Log.i("TAG", "3");
		if (appState.getSessionId().length() != 0)
		{
			/*
			 * Request: {"cmd": "getdata", "sid": "sessionId", "key":
			 * "sessionKey", "tableName": "userTable", "tableTag": "userTag",
			 * "cond": {"field1":11 , "field2":22, ...}, "data":{"field1":11 ,
			 * "field2":22, ...} "page":{pageidx, limit} } }
			 */
			String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"m_get_sms_list\",\"tableTag\":\"fzsz_get_sms_list\",\"sid\":\"" + 
					appState.getSessionId() + "\"," +
					"\"key\":\"" + appState.getSessionKey() + "\"," + 
					"\"cond\":{\"type\":\"" + type +  "\",\"user_id\":\"657\"}," +
					"\"data\":{}," + "\"page\":{\"pageIdx\":1,\"limit\":100} " + "}";
			
			// The query asks for page 1 with at most 100 rows, filtered by type and a fixed
			// user_id, and is sent as the request form field.
			String mRequestUrl = "request=" + requestJson;
			try
			{
				String str = GetPostUtil.sendPost(appState.getApiUrl(), mRequestUrl);
				if (!"".equals(str))
				{
					resolveJson(str);
				}

			} catch (Exception e)
			{
				Toast.makeText(getBaseContext(), "数据异常", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}
		}
	}
	/**
	 * Unlike the query path, any login error other than SID非法 is shown to the user as the server's
	 * msg text.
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

			} else
			{
				// 获得消息
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print))
				{
					appState.getJsonUtil().resetSid();
					showMsg("请再操作一次");
				} else
					showMsg(jsonObj.getString("msg"));
			}
		} catch (JSONException e)
		{
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}
	private void resolveJson(String json)
	{

		JSONObject jsonObj = null;
		JSONArray dataUnionAry = null;

		try
		{

			Log.i("TAG", "4");
			Log.i("TAG", "json:" + json);
			jsonObj = new JSONObject(json);

			int code = jsonObj.getInt("code");
			if (code == 0)
			{
				// The records count decides between the list and the not-found text, and the
				// adapter is set only when rows are present.
				if (jsonObj.getInt("records") != 0)
				{
					loadTextView.setVisibility(ListView.INVISIBLE);
					dataUnionAry = jsonObj.getJSONObject("results").getJSONArray("Data");
					Log.i("TAG", "Num:" + jsonObj.getString("records"));
					JSONArray dataTitleAry = (JSONArray) dataUnionAry.opt(0);
					Log.i("TAG", "records:" + jsonObj.getString("records"));
					// 根据对象数组循环创建HashMap
					JSONArray dataDataAry = null;

					// Rows 0 to records-1 are read, within the returned rows. Column 2 is the title,
					// column 1 the text, and column 3 the id later sent as MsgID.
					for (int nInd = 0; nInd < jsonObj.getInt("records") && nInd < dataUnionAry.length(); nInd++)
					{
						@SuppressWarnings({ "rawtypes", "unchecked" })
						HashMap<String, String> map = new HashMap();
						dataDataAry = (JSONArray) dataUnionAry.opt(nInd);
						map.put("ItemTitle", dataDataAry.optString(2));
						map.put("ItemText", dataDataAry.optString(1));
						map.put("ItemID", dataDataAry.optString(3));

						arrayList.add(map);
	

					}
					Log.i("TAG", "size:" + arrayList.size());
					// 生成适配器的Item和动态数组对应的元素,使用自定义布局
					SimpleAdapter mSchedule = new SimpleAdapter(this, arrayList, R.layout.kaohelistitem,
					// 动态数组与ImageItem对应的子项
							new String[] { "ItemTitle", "ItemText" },
							// 子项布局中两个TextView的ID
							new int[] { R.id.ItemTitle, R.id.ItemText });
					// 添加并且显示
					xinXiList.setAdapter(mSchedule);
				}else 
				{
					loadTextView.setVisibility(ListView.VISIBLE);
					loadTextView.setText("未找到考试信息...");
				}
			} else
			{
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print))
				{
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception ex)
		{
			// Any failure, including bad JSON, ends here and shows the
			// exception message.
			JsonUtil.showErrorMsg(this, ex.getMessage());
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		Log.i("TAG", "选中的项：" + String.valueOf(position));

		// The position indexes arrayList directly, matching the adapter order, and the ItemID
		// column becomes the MsgID extra.
		HashMap<String, String> map = arrayList.get(position);
		Log.i("TAG", "22222");
		String itemId = map.get("ItemID");
		Log.i("TAG", "itemId："+itemId);
		Intent intent = new Intent(TongHuaLeiBiao.this, TongHuaNeiRong.class);
		Bundle bundle = new Bundle();
		bundle.putString("MsgID", itemId);
		bundle.putString("Type", type);
		Log.i("TAG", "MsgID："+itemId);
		intent.putExtras(bundle);
		startActivity(intent);
	}
	private void showMsg(String msg)
	{
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		return super.onKeyDown(keyCode, event);
	}
}
