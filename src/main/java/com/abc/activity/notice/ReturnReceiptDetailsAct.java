/*
 * Shows either the receipt status or the sign-in status of one meeting in an expandable list, and
 * the intent extra type picks which: "0" loads receipts and any other value loads sign-ins.
 * onCreate reads the extras and runs one of the two loaders. Each loader calls the server through
 * the app's JsonUtil, sorts the returned people into per-status lists and appends those lists to
 * mList as groups. Only after that is the adapter built on mList and every group expanded. Group
 * clicks record the expand or collapse state of a group in the "meeting_el" preferences.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReturnReceiptDetailsAct extends Activity {

	/**
	 * Groups for ReturnElAdapter, in the order the loader appends them; the click listener's fixed
	 * group indices depend on that order.
	 */
	List<List<HashMap<String, String>>> mList;
	ReturnElAdapter mAdapter;
	MobileOAApp appState;
	TextView title;
	TextView update;
	String type;
	ExpandableListView return_meeting_el;
	private SharedPreferences sp;
	TextView text;
	/**
	 * Expected head count, read from the "num" extra only on the sign-in path.
	 */
	String num = "";
	String meeting_list_id;
	List<HashMap<String, String>> weidu = new ArrayList<HashMap<String, String>>();//未读
	List<HashMap<String, String>> yidu_beizhu = new ArrayList<HashMap<String, String>>();//已读备注
	List<HashMap<String, String>> yidu_weibeizhu = new ArrayList<HashMap<String, String>>();//已读未备注
	/**
	 * The next four lists are filled only by getData, by sign_in_status: "1" goes here, "5" to
	 * qingjia, "2" to chidao and "4" to kuanghui; a row with any other status is dropped.
	 */
	List<HashMap<String, String>> yiqiandao = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> qingjia = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> chidao = new ArrayList<HashMap<String, String>>();
	List<HashMap<String, String>> kuanghui = new ArrayList<HashMap<String, String>>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_return_details);
		appState = (MobileOAApp) getApplicationContext();
		title = (TextView) findViewById(R.id.title);
		update = (TextView) findViewById(R.id.update);
		update.setVisibility(View.INVISIBLE);
		type = getIntent().getStringExtra("type");
		mList = new ArrayList<List<HashMap<String, String>>>();
		text = (TextView) findViewById(R.id.text);
		meeting_list_id = getIntent().getStringExtra("meeting_list_id");
		// type must be non-null, since a missing "type" extra throws here before any view is
		// wired.
		if (type.equals("0")) {
			title.setText("回执详情");
			text.setVisibility(View.VISIBLE);
			getReturnData();
		} else {
			title.setText("签到详情");
			text.setVisibility(View.VISIBLE);
			num = getIntent().getStringExtra("num");
			getData();
		}
		sp = getSharedPreferences("meeting_el", MODE_PRIVATE);
		return_meeting_el = (ExpandableListView) findViewById(R.id.return_meeting_el);
		return_meeting_el.setGroupIndicator(null);
		return_meeting_el
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// In receipt mode, group 2 (yidu_beizhu) returns true, and in sign-in mode
						// group 0 (yiqiandao) does. That consumes the click, so those groups stay
						// expanded as they start. For any other group the state is read before the
						// default toggle runs: "2" is stored when the group is open and about to
						// close, and "1" when it is closed and about to open, keyed by the group
						// index as a string. Returning false then lets the list do the toggle.
						if (type.equals("0")) {
							if (groupPosition == 2) {
								return true;
							} else {
								boolean isExpanded = parent
										.isGroupExpanded(groupPosition);
								if (isExpanded == true) {
									sp.edit()
											.putString(
													groupPosition + "",
													"2").commit();
								} else {
									sp.edit()
											.putString(
													groupPosition + "",
													"1").commit();
								}
								return false;
							}

						} else {
							if (groupPosition == 0) {
								return true;
							} else {
								boolean isExpanded = parent
										.isGroupExpanded(groupPosition);
								if (isExpanded == true) {
									sp.edit()
											.putString(
													groupPosition + "",
													"2").commit();
								} else {
									sp.edit()
											.putString(
													groupPosition + "",
													"1").commit();
								}
								return false;
							}
						}
						
					}
				});
		// Built after the loader has filled mList, so the loop sees the final group count and
		// expands each group once; if a load fails before the groups are added, mList stays empty
		// and nothing expands.
		mAdapter = new ReturnElAdapter(this, mList, type);
		return_meeting_el.setAdapter(mAdapter);
		for (int i = 0; i < mList.size(); i++) {
			return_meeting_el.expandGroup(i);
		}

	}

	/**
	 * Ends the activity without setting a result.
	 */
	public void back(View view) {
		finish();
	}

	// 回执详情
	private void getReturnData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("meeting_list_id", meeting_list_id);
			// requestApi hands back the response text directly, so loading finishes before
			// onCreate goes on to build the adapter.
			String result = jsonUtil.head("meeting_replay_detail").cond(cond)
					.requestApi();
			JSONObject json = new JSONObject(result);
			// Expects three sections, no_read, no_replay and replay, each with a count, and with
			// an info array when the count is not "0". A missing section or field throws, and the
			// catch shows a toast. A count of "0" skips reading info, so info may be absent in
			// that case.
			JSONObject no_read = json.getJSONObject("no_read");
			String no_read_count = no_read.getString("count");
			if(!no_read_count.equals("0")){
				JSONArray info = no_read.getJSONArray("info");
				for(int i = 0;i < info.length();i++){
					JSONObject no_reads = info.getJSONObject(i);
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("user_id", no_reads.getString("user_id"));
					m.put("sign_in_date", no_reads.getString("sign_in_date"));
					m.put("mobile_number", no_reads.getString("mobile_number"));
					m.put("teacher_name", no_reads.getString("teacher_name"));
					m.put("teacher_id", no_reads.getString("teacher_id"));
					weidu.add(m);
				}
			}
			JSONObject no_replay = json.getJSONObject("no_replay");
			String no_replay_count = no_replay.getString("count");
			if(!no_replay_count.equals("0")){
				JSONArray info = no_replay.getJSONArray("info");
				for(int i = 0;i < info.length();i++){
					JSONObject no_reads = info.getJSONObject(i);
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("user_id", no_reads.getString("user_id"));
					m.put("sign_in_date", no_reads.getString("sign_in_date"));
					m.put("mobile_number", no_reads.getString("mobile_number"));
					m.put("teacher_name", no_reads.getString("teacher_name"));
					m.put("teacher_id", no_reads.getString("teacher_id"));
					yidu_weibeizhu.add(m);
				}
			}
			JSONObject replay = json.getJSONObject("replay");
			String replay_count = replay.getString("count");
			if(!replay_count.equals("0")){
				JSONArray info = replay.getJSONArray("info");
				for(int i = 0;i < info.length();i++){
					JSONObject no_reads = info.getJSONObject(i);
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("user_id", no_reads.getString("user_id"));
					m.put("sign_in_date", no_reads.getString("sign_in_date"));
					m.put("mobile_number", no_reads.getString("mobile_number"));
					m.put("teacher_name", no_reads.getString("teacher_name"));
					m.put("teacher_id", no_reads.getString("teacher_id"));
					// Only the replay section carries repmsg, which is why its rows go to
					// yidu_beizhu.
					m.put("repmsg", no_reads.getString("repmsg"));
					yidu_beizhu.add(m);
				}
			}
			// Group order is fixed as 0 weidu, 1 yidu_weibeizhu, 2 yidu_beizhu, and the click
			// listener treats index 2 specially.
			mList.add(weidu);
			mList.add(yidu_weibeizhu);
			mList.add(yidu_beizhu);
			// The read total is the sum of both read groups. For example, 3 people with a remark,
			// 4 without and 2 unread give 已读7人 followed by 未读2人 in red.
			String textSources = "已读" + (yidu_beizhu.size()+yidu_weibeizhu.size()) + "人" +"     "+
					"</font><font color='#FE0000'>未读"
					+ weidu.size()+ "人" + "</font>";
			text.setText(Html.fromHtml(textSources));
			
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ReturnReceiptDetailsAct.this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}

	}

	// 签到详情
	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("meeting_list_id", meeting_list_id);
			String tesult = jsonUtil.head("get_meeting_people").cond(cond)
					.requestApi();
			JSONObject json = new JSONObject(tesult);
			// Any code other than "0" shows the server's msg and adds no groups, which leaves
			// mList empty.
			if (json.getString("code").equals("0")) {
				 jsonUtil.resolveJson(tesult);
				// Rows are walked through jsonUtil like a cursor: resolveJson is given the same
				// response, then moveToNext repeats until it returns false, and getStringColumn
				// reads the current row.
				while (jsonUtil.moveToNext()) {
					HashMap<String, String> m = new HashMap<String, String>();
					m.put("user_id",jsonUtil.getStringColumn("user_id"));
					m.put("sign_in_date",jsonUtil.getStringColumn("sign_in_date"));
					m.put("mobile_number",jsonUtil.getStringColumn("mobile_number"));
					m.put("teacher_name",jsonUtil.getStringColumn("teacher_name"));
					m.put("teacher_id",jsonUtil.getStringColumn("teacher_id"));
					m.put("sign_in_status",jsonUtil.getStringColumn("sign_in_status"));
					if (jsonUtil.getStringColumn("sign_in_status").equals("1")) {
						
						yiqiandao.add(m);
					} else if (jsonUtil.getStringColumn("sign_in_status").equals("4")) {
						kuanghui.add(m);

					} else if (jsonUtil.getStringColumn("sign_in_status").equals("2")) {

						chidao.add(m);
					} else if (jsonUtil.getStringColumn("sign_in_status").equals("5")) {

						qingjia.add(m);
					}

				}
				// Group order is 0 yiqiandao, 1 qingjia, 2 chidao, 3 kuanghui, so the listener's
				// index 0 is yiqiandao.
				mList.add(yiqiandao);
				mList.add(qingjia);
				mList.add(chidao);
				mList.add(kuanghui);
				StringBuilder textSources = new StringBuilder();
				// Each part is added only when its group is non-empty. With 5 signed in and 1
				// late, the summary is 已签到5人 followed by 迟到1人 in red.
				if (yiqiandao.size() != 0) {
					textSources
							.append("已签到" + yiqiandao.size() + "人    ");
				}
				if (qingjia.size() != 0) {

					textSources.append(" <font color='#F2952B'>请假"
							+ qingjia.size() + "人    </font>");
				}
				if (chidao.size() != 0) {
					textSources.append("<font color='#FE0000'>迟到"
							+ chidao.size() + "人    </font>");
				}
				if (kuanghui.size() != 0) {
					textSources.append("<font color='#FE0000'> 旷会"
							+ kuanghui.size() + "人</font>");
				}
			
				// num is the expected head count. If it is null or not a number, parsing throws,
				// the exception is logged, a toast is shown and the summary is not set. Example: num "10" with
				// 5, 1, 1 and 1 in the four groups gives n = 8, which appends "未签到2人".
				int m = Integer.parseInt(num);
				int n = yiqiandao.size() +qingjia.size()+chidao.size()+ kuanghui.size();
				// Nothing is added when the four groups hold as many people as num or more.
				if (m > n)
					textSources.append("<font color='#FE0000'> 未签到"
							+ (m - n) + "人</font>");

				text.setText(Html.fromHtml(textSources.toString()));

			} else {
				Toast.makeText(ReturnReceiptDetailsAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(ReturnReceiptDetailsAct.this, "获取数据失败", Toast.LENGTH_SHORT).show();
		}
	}

}
