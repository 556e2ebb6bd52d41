/*
 * Fetches the invigilation list for the session's school year and term, shows each entry as a list
 * row, and opens JianKaoChangCiChaXun with the id of the tapped row. onCreate checks the session
 * and builds a getData JSON request by string concatenation. It sends the request through
 * GetPostUtil.sendPost, and JsonMeetData turns the reply into HashMap rows for a SimpleAdapter.
 * Each row keeps its id under ItemId, which onListItemClick reads back from the adapter. An empty
 * result gives one placeholder row whose -999 id blocks navigation, and any failure shows a toast
 * and finishes the activity.
 */
package com.abc.oa;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.xxzh.utils.GetPostUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 监考信息
// 考试选择业务
public class JianKaoChaXun extends ListActivity implements View.OnClickListener{
	/**
	 * Application object cast from getApplicationContext; it supplies the API URL, the session id
	 * and key, and the school year and term used in the request.
	 */
	private MobileOAApp appState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 新视图
		setContentView(R.layout.jiankaochaxun);
		
    	appState = ((MobileOAApp) getApplicationContext());
    	// An empty session id ends the activity before any request is built; the return keeps the
    	// rest of onCreate from running after finish().
    	if(appState.getSessionId().length()==0) {
    		finish();
    		return;
    	}

		String json;
		String api_url = appState.getApiUrl();
		StringBuilder sbRequest = new StringBuilder();
		
		// The cond object filters by school_year and school_term, and data and page are sent as
		// empty objects.
		sbRequest.append("{")
			.append("\"cmd\":\"getData\"")
			.append(",\"tableName\":\"get_exam_invigilate_list\"")
			.append(",\"tableTag\":\"fzsz_get_exam_invigilate_list\"")
			.append(",\"sid\":\"").append(appState.getSessionId()).append("\"")
			.append(",\"key\":\"").append(appState.getSessionKey()).append("\"")
			.append(",\"cond\":{")
				.append("\"school_year\":\"").append(appState.getSchoolYear()).append("\"")
				.append(",\"school_term\":\"").append(appState.getSchoolTerm()).append("\"")
			.append("}")
			.append(",\"data\":{}")
			.append(",\"page\":{}")
		.append(" }");
		String request=sbRequest.toString();
		
		StringBuilder sb=new StringBuilder();
		// The whole JSON text goes out as a single form field named request.
		sb.append("request=").append(request);
		try {
	   		json=GetPostUtil.sendPost(api_url, sb.toString());
	   		
	   		// An empty reply is handled like a failed call: toast, finish, and return, so
	   		// JsonMeetData never parses it.
	   		if(json.length()==0){
	   			Toast.makeText(getBaseContext(), "监考信息读取失败！", Toast.LENGTH_SHORT).show();
	   			finish();
	   			return;
	   		}
	   		JsonMeetData(json);
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "监考信息读取失败！", Toast.LENGTH_SHORT).show();
			finish();
			e.printStackTrace();
		}
	}
	
	/**
	 * Expects a reply shaped as {code, records, msg, results:{Data:[[...],...]}}; code 0 fills the
	 * list, and any other code reports msg and finishes. Each Data element is an array read by
	 * position: element 0 becomes ItemId and element 1 becomes ItemTitle, so ["12","X"] gives a
	 * row titled X with id 12.
	 */
	private void JsonMeetData(String json) {
		ListView MeetingList = (ListView)findViewById(android.R.id.list);
		
		ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map=new HashMap<String, String>();
		
		try {
			JSONObject jsonObj=new JSONObject(json);
			int code=jsonObj.getInt("code");
			
			if(code==0){
				// records, not the length of Data, chooses between real rows and the placeholder;
				// a nonzero count with an empty Data array leaves the list empty.
				int rstCnt = jsonObj.getInt("records");
				if(rstCnt!=0) {
					JSONObject resultsObj = jsonObj.getJSONObject("results");
					
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					int mn=dataAry.length();
					for(int k=0; k<mn; k++) {
						// If an element is not an array, the cast throws ClassCastException and
						// the outer catch toasts and finishes.
						JSONArray dataDataAry = (JSONArray) dataAry.opt(k);
						
						map=new HashMap<String, String>();
						map.put("ItemTitle", dataDataAry.optString(1));
						map.put("ItemText", "");
						map.put("ItemId", dataDataAry.optString(0));
						mylist.add(map);
					}
				} else {
					map=new HashMap<String, String>();
					map.put("ItemTitle", "无有效的监考信息");
					map.put("ItemText", "（本学期未发布）");
					// -999 is negative, so onListItemClick ignores taps on this row.
					map.put("ItemId", "-999");
					mylist.add(map);
				}

				// Only ItemTitle and ItemText are bound to views; ItemId stays in the map for
				// click handling.
				SimpleAdapter mSchedule = new SimpleAdapter(this,
						mylist,//数据来源
						R.layout.meetinglist,//ListItem的XML实现
						//动态数组与ListItem对应的子项
						new String[] {"ItemTitle","ItemText"},
						//ListItem的XML的ID
						new int[] {R.id.ItemTitle, R.id.ItemText}
						);
				MeetingList.setAdapter(mSchedule);
			} else {
				String print=jsonObj.getString("msg");
				// Only an exact match on this msg resets the session id and asks the user to
				// retry; every other non-zero code shows msg instead. Both paths finish the
				// activity.
				if ( "SID非法".equals(print) ) {
					// 会话失效，重置SID
					((MobileOAApp)this.getApplicationContext()).getJsonUtil().resetSid();
					Toast.makeText(getBaseContext(), "请再操作一次", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), "解析会议信息错误:  " + jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "解析会议信息错误！请检查网络。", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * The body is empty, and nothing in this class registers it as a listener.
	 */
	@Override
	public void onClick(View v) {
	}
	
    /**
     * getItemAtPosition returns the HashMap given to the SimpleAdapter, so ItemId holds element 0
     * of the row and must parse as an int. Rows with an id of 0 or more start JianKaoChangCiChaXun
     * with that id under JiankaoID, the key that activity reads.
     */
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map=(HashMap<String, String>)l.getItemAtPosition(position);
		
		if(Integer.parseInt(map.get("ItemId"))>=0) {
			Intent intent = new Intent();
			intent.setClass(JianKaoChaXun.this, JianKaoChangCiChaXun.class);
			Bundle bundle = new Bundle();
			bundle.putInt("JiankaoID", Integer.parseInt(map.get("ItemId")));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
