/*
 * Shows the invigilation arrangements for one exam and one sitting. JianKaoChangCiChaXun starts it
 * with JiankaoID and JiankaoChangci in the intent extras. onCreate checks the session, reads both
 * ids, sends a getData request for get_exam_invigilator_layout through GetPostUtil.sendPost, and
 * passes the reply to JsonMeetData, which fills a SimpleAdapter with one title and text row per
 * record. The list is display-only because no item click is handled. Failures and empty replies
 * show a toast and finish.
 */
package com.abc.oa;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.xxzh.utils.GetPostUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

// 监考详细

public class JianKaoChaXunList extends ListActivity {
	/**
	 * Application object that supplies the API URL and the session credentials.
	 */
	private MobileOAApp appState;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 新视图
		setContentView(R.layout.deyukaohedetail);

    	appState = ((MobileOAApp) getApplicationContext());
    	// With no session id the screen closes before the extras are read.
    	if(appState.getSessionId().length()==0) {
    		finish();
    		return;
    	}
    	
		// 接受数据
		Intent idata = getIntent();
		Bundle bundle = idata.getExtras();
		if( bundle==null )
			finish();
		Log.i("TAG", "topic 1");

		// Bundle.getInt returns 0 for a missing key, so an absent id is sent as "0" rather than
		// failing here.
		int jkId = bundle.getInt("JiankaoID");
		int ccId = bundle.getInt("JiankaoChangci");
		
		String json;
		String api_url = appState.getApiUrl();
		StringBuilder sbRequest = new StringBuilder();
		
		// The two ids are inserted as decimal text, so jkId 5 and ccId 2 give exam_invigilate_id
		// "5" and exam_time_id "2"; user_name and user_id are sent empty.
		sbRequest.append("{")
			.append("\"cmd\":\"getData\"")
			.append(",\"tableName\":\"get_exam_invigilator_layout\"")
			.append(",\"tableTag\":\"fzsz_get_exam_invigilator_layout\"")
			.append(",\"sid\":\"").append(appState.getSessionId()).append("\"")
			.append(",\"key\":\"").append(appState.getSessionKey()).append("\"")
			.append(",\"cond\":{")
				.append("\"exam_invigilate_id\":\"").append(String.valueOf(jkId)).append("\"")
				.append(",\"exam_time_id\":\"").append(String.valueOf(ccId)).append("\"")
				.append(",\"user_name\":\"\"")
				.append(",\"user_id\":\"\"")
			.append("}")
			.append(",\"data\":{}")
			.append(",\"page\":{}")
		.append(" }");
		String request=sbRequest.toString();
		
		StringBuilder sb=new StringBuilder();
		sb.append("request=").append(request);
		
		try {
	   		json=GetPostUtil.sendPost(api_url, sb.toString());
	   		
	   		// An empty reply shows a toast and finishes; the return skips parsing.
	   		if(json.length()==0) {
	   			Toast.makeText(getBaseContext(), "监考信息读取失败！", Toast.LENGTH_SHORT).show();
	   			finish();
	   			return;
	   		}
	   		JsonMeetData(json);
		} catch (Exception e) {
			// Covers any exception from sendPost or from json.length().
			Toast.makeText(getBaseContext(), "监考信息读取失败！", Toast.LENGTH_SHORT).show();
			finish();
			e.printStackTrace();
		}
	}
	
	/**
	 * Parses the reply the same way as the exam list: code 0 with a nonzero records count walks
	 * results.Data, and any other code reports msg. Each row array is read by position, and
	 * optString gives an empty string for a missing index.
	 */
	private void JsonMeetData(String json) {
		ListView MeetingList = (ListView)findViewById(android.R.id.list);
		
		ArrayList<HashMap<String, String>> mylist=new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map=new HashMap<String, String>();
		
		try {
			JSONObject jsonObj=new JSONObject(json);
			int code=jsonObj.getInt("code");
			
			if(code==0){
				int rstCnt = jsonObj.getInt("records");
				if(rstCnt!=0) {
					JSONObject resultsObj = jsonObj.getJSONObject("results");
					
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					int mn=dataAry.length();
					for(int k=0; k<mn; k++) {
						JSONArray dataDataAry = (JSONArray) dataAry.opt(k);
						
						map=new HashMap<String, String>();
						// The title joins element 6 and element 1 with a colon. The text is the
						// time label followed by elements 3, 4-5 and 7, so a row whose elements 3,
						// 4, 5 and 7 are a, b, c and d shows the label and then "a b-c d".
						map.put("ItemTitle", dataDataAry.optString(6) + ":"
								+ dataDataAry.optString(1));
						map.put("ItemText", "时间:"
								+ dataDataAry.optString(3) + " "
								+ dataDataAry.optString(4) + "-"
								+ dataDataAry.optString(5) + " "
								+ dataDataAry.optString(7));
						mylist.add(map);
					}
				} else {
					map=new HashMap<String, String>();
					map.put("ItemTitle", "无您的监考信息");
					map.put("ItemText", "本次考试没有安排您监考");
					// No method in this class reads ItemId.
					map.put("ItemId", "-999");
					mylist.add(map);
				}
				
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
				String print = jsonObj.getString("msg");
				// An exact match on this msg resets the session id and asks for a retry; other
				// codes show msg. Both paths finish.
				if ( "SID非法".equals(print) ) {
					// 会话失效，重置SID
					((MobileOAApp)this.getApplicationContext()).getJsonUtil().resetSid();
					Toast.makeText(getBaseContext(), "请再操作一次", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getBaseContext(), "解析监考信息错误:  " + jsonObj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
				finish();
			}
		} catch (Exception e) {
			// Also reached when code, records or results is missing, or when an element of Data is
			// not an array.
			Toast.makeText(getBaseContext(), "解析监考信息错误！请检查网络。", Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
