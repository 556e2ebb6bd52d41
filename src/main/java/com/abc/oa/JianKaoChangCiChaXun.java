/*
 * Lists the sittings of one exam chosen in JianKaoChaXun and forwards a tapped sitting to
 * JianKaoChaXunList. onCreate reads JiankaoID from the extras into jkId, checks the session, and
 * requests get_exam_time_list for that id through GetPostUtil.sendPost. JsonMeetData then builds
 * SimpleAdapter rows and keeps each sitting's id under ItemId. onListItemClick sends both the
 * stored jkId and the row's id, so jkId is set in onCreate before any tap can happen. Errors and
 * empty replies show a toast and finish.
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
// 考试场次选择业务
public class JianKaoChangCiChaXun extends ListActivity implements View.OnClickListener {
	private MobileOAApp appState;
	/**
	 * Exam id received from JianKaoChaXun, kept in a field because onListItemClick forwards it
	 * with the chosen sitting id.
	 */
	private int jkId;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 新视图
		setContentView(R.layout.deyukaohedetail);

		// 接受数据
		Intent idata = getIntent();
		Bundle bundle = idata.getExtras();
		if( bundle==null )
			finish();
		// getInt gives 0 when JiankaoID is absent.
		jkId = bundle.getInt("JiankaoID");
		
    	appState = ((MobileOAApp) getApplicationContext());
    	// The session check comes after jkId is read, and an empty session id ends the activity
    	// before any request is made.
    	if(appState.getSessionId().length()==0) {
    		finish();
    		return;
    	}

		String json;
		String api_url = appState.getApiUrl();
		StringBuilder sbRequest = new StringBuilder();
		
		// Only exam_invigilate_id filters the query; jkId 7, for example, is sent as "7".
		sbRequest.append("{")
			.append("\"cmd\":\"getData\"")
			.append(",\"tableName\":\"get_exam_time_list\"")
			.append(",\"tableTag\":\"fzsz_get_exam_time_list\"")
			.append(",\"sid\":\"").append(appState.getSessionId()).append("\"")
			.append(",\"key\":\"").append(appState.getSessionKey()).append("\"")
			.append(",\"cond\":{")
				.append("\"exam_invigilate_id\":\"").append(String.valueOf(jkId)).append("\"")
			.append("}")
			.append(",\"data\":{}")
			.append(",\"page\":{}")
		.append(" }");
		
		String request=sbRequest.toString();

		StringBuilder sb=new StringBuilder();
		sb.append("request=").append(request);

		try {
	   		json=GetPostUtil.sendPost(api_url, sb.toString());
	   		
	   		// An empty reply shows a toast and finishes, and the return skips JsonMeetData.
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
	 * Code 0 fills the list from results.Data, and other codes show msg and finish. Each row is a
	 * positional array: element 0 becomes ItemId, element 1 the title, and elements 2 to 4 the
	 * text. For example, ["3","T","a","b","c"] gives title T, the time label followed by "a b-c",
	 * and id 3.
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
				// records decides between real rows and the placeholder; a nonzero count with an
				// empty Data array leaves the list empty.
				if(rstCnt!=0) {
					JSONObject resultsObj = jsonObj.getJSONObject("results");
					
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					int mn=dataAry.length();
					for(int k=0; k<mn; k++) {
						// A non-array element throws ClassCastException, which ends in the catch
						// that toasts and finishes.
						JSONArray dataDataAry = (JSONArray) dataAry.opt(k);
						
						map=new HashMap<String, String>();
						map.put("ItemTitle", dataDataAry.optString(1));
						map.put("ItemText", "时间:"
								+ dataDataAry.optString(2) + " "
								+ dataDataAry.optString(3) + "-"
								+ dataDataAry.optString(4));
						map.put("ItemId", dataDataAry.optString(0));
						mylist.add(map);
					}
				} else {
					map=new HashMap<String, String>();
					map.put("ItemTitle", "无有效的监考信息");
					map.put("ItemText", "（本学期未发布）");
					// The negative id makes onListItemClick skip this row.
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
				// An exact match on this msg resets the session id and asks for a retry; every
				// other code shows msg. Both paths finish.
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
     * ItemId must parse as an int. A row with an id of 0 or more starts JianKaoChaXunList with
     * JiankaoID set to jkId and JiankaoChangci set to that id, the two keys that activity reads.
     * So jkId 7 and row id "3" send 7 and 3, while the -999 placeholder starts nothing.
     */
    @Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		@SuppressWarnings("unchecked")
		HashMap<String, String> map=(HashMap<String, String>)l.getItemAtPosition(position);

		if(Integer.parseInt(map.get("ItemId"))>=0) {
			Intent intent = new Intent();
			intent.setClass(JianKaoChangCiChaXun.this, JianKaoChaXunList.class);
			Bundle bundle = new Bundle();
			bundle.putInt("JiankaoID", jkId);
			bundle.putInt("JiankaoChangci", Integer.parseInt(map.get("ItemId")));
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
}
