/*
 * Does all its requests on the UI thread in onCreate. It lists the term's exams, then sends one
 * request per exam for this user's duty rows and turns each row into a two-line list item. A
 * failure in any request shows a toast and closes the screen, and the rows gathered before it are
 * dropped. An empty result shows one placeholder item instead.
 */
package com.abc.oa;

import android.app.ListActivity;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.xxzh.utils.GetPostUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的监考：本学年本学期各次考试中安排本人监考的场次。先取考试列表（get_exam_invigilate_list），
 * 再逐个考试取本人的监考安排（get_exam_invigilator_layout，exam_time_id 为 0 表示全部场次），
 * 行的显示与 JianKaoChaXunList 相同。
 */
public class WoDeJianKao extends ListActivity {
	private MobileOAApp appState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiankaochaxun);
		appState = (MobileOAApp) getApplicationContext();
		// An empty session id closes the screen before any request is sent.
		if (appState.getSessionId().length() == 0) {
			finish();
			return;
		}
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		try {
			JSONArray exams = getData("get_exam_invigilate_list", "\"school_year\":\"" + appState.getSchoolYear()
					+ "\",\"school_term\":\"" + appState.getSchoolTerm() + "\"");
			for (int k = 0; k < exams.length(); k++) {
				// Each exam entry is itself an array, and the exam id is its column 0.
				String examId = ((JSONArray) exams.opt(k)).optString(0);
				// JSONObject.quote adds the quotes and escapes for the user name and id, so unlike
				// the other values they are not written inside literal quotes.
				JSONArray rows = getData("get_exam_invigilator_layout", "\"exam_invigilate_id\":\"" + examId
						+ "\",\"exam_time_id\":\"0\",\"user_name\":" + JSONObject.quote(appState.getUserName())
						+ ",\"user_id\":" + JSONObject.quote(appState.getUserId_2()));
				for (int i = 0; i < rows.length(); i++) {
					JSONArray row = (JSONArray) rows.opt(i);
					HashMap<String, String> map = new HashMap<String, String>();
					// The title joins column 6 and column 1 with a colon. The text joins columns
					// 3, 4, 5 and 7, e.g. a, b, c, d give "时间:a b-c d". optString gives "" for a
					// missing column.
					map.put("ItemTitle", row.optString(6) + ":" + row.optString(1));
					map.put("ItemText", "时间:" + row.optString(3) + " " + row.optString(4) + "-"
							+ row.optString(5) + " " + row.optString(7));
					mylist.add(map);
				}
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "监考信息读取失败！", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		// Reached only when every request succeeded but no row came back, so the list never shows
		// empty.
		if (mylist.size() == 0) {
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("ItemTitle", "无您的监考信息");
			map.put("ItemText", "本学期没有安排您监考");
			mylist.add(map);
		}
		ListView list = (ListView) findViewById(android.R.id.list);
		list.setAdapter(new SimpleAdapter(this, mylist, R.layout.meetinglist,
				new String[] { "ItemTitle", "ItemText" }, new int[] { R.id.ItemTitle, R.id.ItemText }));
	}

	/** The Data rows of one getData request in the old format; an error reply throws its msg. */
	private JSONArray getData(String table, String cond) throws Exception {
		// cond must be comma-separated JSON members without braces, e.g.
		// "\"a\":\"1\",\"b\":\"2\"", because braces are added here. tableTag is the table name
		// prefixed with fzsz_.
		String request = "{\"cmd\":\"getData\",\"tableName\":\"" + table + "\",\"tableTag\":\"fzsz_" + table
				+ "\",\"sid\":\"" + appState.getSessionId() + "\",\"key\":\"" + appState.getSessionKey()
				+ "\",\"cond\":{" + cond + "},\"data\":{},\"page\":{} }";
		JSONObject jsonObj = new JSONObject(GetPostUtil.sendPost(appState.getApiUrl(), "request=" + request));
		if (jsonObj.getInt("code") != 0) {
			// An invalid-session reply makes JsonUtil reset its stored session id before the error
			// message is thrown.
			if ("SID非法".equals(jsonObj.getString("msg"))) {
				appState.getJsonUtil().resetSid();
			}
			throw new Exception(jsonObj.getString("msg"));
		}
		// A record count of zero returns an empty array without reading results.
		if (jsonObj.getInt("records") == 0) {
			return new JSONArray();
		}
		return jsonObj.getJSONObject("results").getJSONArray("Data");
	}
}
