/*
 * Screen with three tappable rows that open meeting or course information, rating, and sign-in.
 * onCreate reads the intent extras into fields, then initTitle and setView branch on the "Type"
 * extra to label the title and rows for TKPK or leave the default layout. onClick sends each row
 * to another activity using those fields. Before opening rating, the rating row calls
 * getDataRequest, which fetches meetings from a week before to a week after today, fills mylist
 * and the ListView, and lets isSignedInList check this meeting's sign-in. onActivityResult reads a
 * scanned code's text.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.huiyi.Huiyiguanli;
import com.abc.activity.huiyi.MeetingaTopic;
import com.abc.activity.huiyi.MybQR_Code;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议签到界面
 * 
 */
public class Meeting_Sign extends Activity implements View.OnClickListener {
	/**
	 * Filled from the "MeetID" extra in either view setup; stays -1 when the extra is absent.
	 */
	private int MeetID;
	private String meetTitle, meetNote, mTime, msg;
	private int meetVote, meetStat, meetSign;
	public static String KCXX = "课程信息";

	private MobileOAApp appState;
	/**
	 * Built by getDataRequest as one map per meeting row; null until the rating row is first
	 * tapped.
	 */
	private ArrayList<HashMap<String, String>> mylist;// 列表
	private HashMap<String, String> map;
	private String type;
	private RelativeLayout xuesheng; // 课程信息
	private RelativeLayout sign; // 签到
	private RelativeLayout jiazhang; // 进行评价
	private boolean is_point;
	LayoutAnimal title;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.meeting_sign);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Read before initTitle and setView because both compare it with Info_show_type.TKPK.
		type = getIntent().getStringExtra("Type");
		meetSign = getIntent().getIntExtra("meetSign", -1);
		meetNote = getIntent().getStringExtra("meetNote");
		initTitle();
		setView();

	}

	/**
	 * 根据用户显示的界面
	 */
	private void setView() {
		if (Info_show_type.TKPK.value().equals(type)) {
			setTKPKView();
		} else {
			setDefaultView();
		}
	}

	/**
	 * Besides the ids, also sets the "msg" text that the course-info row forwards, and rewrites
	 * each row's tv1 label. meetVote and meetStat are not read here, so they keep their int
	 * default of 0.
	 */
	private void setTKPKView() {
		MeetID = getIntent().getIntExtra("MeetID", -1);
		meetTitle = getIntent().getStringExtra("meetTitle");
		msg = getIntent().getStringExtra("msg");

		xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		((TextView) xuesheng.findViewById(R.id.tv1)).setText("课程信息");

		jiazhang = (RelativeLayout) findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		((TextView) jiazhang.findViewById(R.id.tv1)).setText("进行评价");

		sign = (RelativeLayout) findViewById(R.id.sign);

		((TextView) sign.findViewById(R.id.tv1)).setText("听课签到");
		sign.setOnClickListener(this);
	}

	/**
	 * 别的人操作权限
	 */
	private void setDefaultView() {
		// Reads the same ids as the TKPK path plus vote and status flags, and keeps the layout's
		// own row labels.
		MeetID = getIntent().getIntExtra("MeetID", -1);
		meetTitle = getIntent().getStringExtra("meetTitle");
		meetNote = getIntent().getStringExtra("meetNote");
		meetVote = getIntent().getIntExtra("meetVote", -1);
		meetStat = getIntent().getIntExtra("meetStat", -1);
		xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		jiazhang = (RelativeLayout) findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		sign = (RelativeLayout) findViewById(R.id.sign);
		sign.setOnClickListener(this);
	}

	/**
	 * Sets the title to 会议管理 first; for TKPK it is replaced by the type string itself.
	 */
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("会议管理");

		if (Info_show_type.TKPK.value().equals(type)) {
			title.setTitle(type);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xuesheng:// 课程信息
			Intent intent = new Intent(Meeting_Sign.this, Huiyiguanli.class);
			// msg is only assigned in setTKPKView, so on the default path this extra is null.
			intent.putExtra("text", msg);
			intent.putExtra("type", KCXX);
			// MeetID goes as a String here and on the sign path, but as an int in the rating
			// bundle.
			intent.putExtra("MeetID", this.MeetID + "");
			startActivity(intent);
			break;
		case R.id.jiazhang:// 进行评价

			getDataRequest();
			// getDataRequest() runs first so that mylist holds the rows it parsed. Rating opens
			// if the extra passed in says signed (1), or if the row for this MeetID has a
			// "meetSign" of "1". A placeholder row has no "meetSign" key, so it counts as not signed.
			if (meetSign != 1 && !isSignedInList()) {
				appState.makeText(Meeting_Sign.this, "你还未签到.");
			} else {
				Intent it = new Intent(Meeting_Sign.this, MeetingaTopic.class);
				Bundle bd2 = new Bundle();
				bd2.putInt("MeetID", this.MeetID);
				bd2.putString("meetTitle", meetTitle);
				bd2.putString("meetNote", meetNote);
				bd2.putInt("meetVote", meetVote);
				bd2.putInt("meetStat", meetStat);
				it.putExtras(bd2);
				startActivity(it);
			}

			break;

		case R.id.sign: // 听课签到
			// Only TKPK passes the type and meeting id to the QR screen; otherwise it opens with
			// no extras.
			Intent sign = new Intent(Meeting_Sign.this, MybQR_Code.class);
			if (Info_show_type.TKPK.value().equals(type)) {
				sign.putExtra("Type", type);
				sign.putExtra("meetID", MeetID + "");
			}
			startActivity(sign);
			break;
		}

	}

	private void getDataRequest() {
		try {
			// Query window is today minus 7 days to today plus 7 days, 14 days apart, each sent as
			// a yyyy-MM-dd string.
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, -7);
			Calendar c1 = Calendar.getInstance();
			c1.add(Calendar.DAY_OF_MONTH, 7);

			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			JsonUtil json = appState.getJsonUtil();
			JSONObject data = new JSONObject();

			try {
				data.put("user_id", appState.getUserId_2());
				data.put("begin_date", df.format(c.getTime()).toString());
				data.put("end_date", df.format(c1.getTime()).toString());

				// Asks get_meeting_list for page 1 with 6 rows, filtered by user and that date
				// window.
				String resp = json.head("getData", "get_meeting_list", null)
						.cond(data).setData(new JSONObject()).page(1, 6)
						.requestApi();
				if (resp.length() == 0) {

					appState.makeText(getBaseContext(), "会议信息读取失败！");
					finish();

				}
				json.resolveJson(resp);
				final ListView MeetingList = (ListView) findViewById(android.R.id.list);

				mylist = new ArrayList<HashMap<String, String>>();
				// A non-zero code shows the server message and leaves mylist empty, so
				// isSignedInList then returns false.
				if (json.getCode() == 0) {
					map = new HashMap<String, String>();
					if (json.getCount() != 0) {
						while (json.moveToNext()) {
							int meetID = json.getIntColumn("meeting_list_id");
							String meetTitle = json.getStringColumn("name");
							String meetNote = json.getStringColumn("content");
							int meetVote = json.getIntColumn("vote_status");
							int meetStat = json.getIntColumn("meeting_status");
							int meetSign = json.getIntColumn("sign_in_status");

							// Example: meeting_status 1 and sign_in_status 2 give "时间:<date>
							// <begin>【已开始,已签到】". A status outside 0 to 2 adds no bracketed status
							// prefix.
							mTime = "时间:"
									+ json.getStringColumn("meeting_date") + " "
									+ json.getStringColumn("beginTime");

							switch (meetStat) {
							case 0:
								mTime += "【未开始,";
								break;
							case 1:
								mTime += "【已开始,";
								break;
							case 2:
								mTime += "【已结束,";
								break;
							}

							// Any non-zero sign-in status is stored as "1", so isSignedInList only
							// has to compare with "1".
							if (meetSign != 0) {
								mTime += "已签到" + "】";
								meetSign = 1;
							} else {
								mTime += "未签到" + "】";
								meetSign = 0;
							}

							map = new HashMap<String, String>();
							map.put("ItemTitle", meetTitle);
							map.put("ItemText", mTime);
							map.put("meetNote", meetNote);
							map.put("ItemId", String.valueOf(meetID));
							map.put("meetSign", String.valueOf(meetSign));
							map.put("meetVote", String.valueOf(meetVote));
							map.put("meetStat", String.valueOf(meetStat));
							mylist.add(map);
						}
					} else {
						// With zero meetings one placeholder row is shown; its ItemId "-999"
						// matches no real meeting.
						map = new HashMap<String, String>();
						map.put("ItemTitle", "无有效的会议信息");
						map.put("ItemText", "（本时段内无会议）");
						map.put("ItemId", "-999");
						mylist.add(map);
					}
					// Only ItemTitle and ItemText are shown; the other keys are kept for lookups
					// such as isSignedInList.
					SimpleAdapter mSchedule = new SimpleAdapter(
							Meeting_Sign.this, mylist, R.layout.meetinglist,
							new String[] { "ItemTitle", "ItemText" },
							new int[] { R.id.ItemTitle, R.id.ItemText });
					MeetingList.setAdapter(mSchedule);
				} else {
					Toast.makeText(getBaseContext(),
							"解析会议信息错误:  " + json.getMsg(), Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				appState.makeText(Meeting_Sign.this, "会议信息读取失败！");
			}
		} catch (Exception e) {
			appState.makeText(Meeting_Sign.this, "会议信息读取失败！");
		}
	}

	/**
	 * Finds the first row whose ItemId equals MeetID as text and returns whether its meetSign is
	 * "1"; no match, or no list yet, gives false.
	 */
	private boolean isSignedInList() {
		if (mylist == null) {
			return false;
		}
		for (HashMap<String, String> row : mylist) {
			if (String.valueOf(MeetID).equals(row.get("ItemId"))) {
				return "1".equals(row.get("meetSign"));
			}
		}
		return false;
	}

	// 是否打分
	public Boolean teacher_is_point() {
		// TKPK type returns false without any request.
		Boolean b = false;
		if (Info_show_type.TKPK.value().equals(type)) {
			b = false;
		} else {

			try {
				JsonUtil json = appState.getJsonUtil();
				JSONObject cond = new JSONObject();

				cond.put("id", MeetID + "");
				cond.put("user_id", appState.getUserId_2());
				try {

					// Returns true only when teacher_is_point answers code 0.
					String resp = json.head("teacher_is_point").cond(cond)
							.page().requestApi();
					JSONObject js = new JSONObject(resp);
					int code = js.getInt("code");
					if (0 == code) {
						return b = true;
					} else {
						String msg = js.getString("msg");
						// On this message the session id is reset and the user is asked to repeat
						// the action; the method still returns false.
						if ("SID非法".equals(msg)) {
							appState.getJsonUtil().resetSid();
							Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
						}
						return b = false;
					}

				} catch (Exception e) {
					e.printStackTrace();
					Toast.makeText(this, "数据异常", Toast.LENGTH_SHORT).show();
				}

			} catch (JSONException e) {

			}
		}
		return b;
	}

	/**
	 * TKPK的评价
	 */
	public Boolean teacher_is_pointTKPK() {
		Boolean b = false;
		try {
			JsonUtil json = appState.getJsonUtil();
			JSONObject cond = new JSONObject();

			cond.put("id", MeetID + "");
			cond.put("teacher_id", appState.getTeacher_id());
			try {

				String resp = json.head("save_pk_teacher").cond(cond).page()
						.requestApi();
				JSONObject js = new JSONObject(resp);
				int code = js.getInt("code");
				if (0 == code) {
					return b = true;
				} else {
					String msg = js.getString("msg");
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
					}
					return b = false;
				}

			} catch (Exception e) {
				Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
			}

		} catch (JSONException e) {

		}
		return b;
	}

	// 二维码签到获取数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Only requestCode 306 with resultCode 307 is handled; other results are ignored.
		case 306:
			if (resultCode == 307) {

				// The scanned text is split on "@"; fewer than two fields shows the wrong-code
				// message.
				String[] neirong = data.getStringExtra("contents").split("@");
				if (neirong.length>=2) {
					// The second field is parsed as a long and subtracted from the current time in
					// milliseconds from Date.getTime().
					long s= Long.parseLong(neirong[1]);
					Date da = new Date();
					long l = da.getTime();
					if ((l-s)>300) {
						Info_show_type.TKPK.value().equals(type);
					}else {
						appState.makeText(this, "二维码过期,签名时间大于5分钟，无效的签到，请重新打开我要签到的二维码");
					}
				}else {
					appState.makeText(this,
							"错误二维码.");
				}
			}

			break;

		default:
			break;
		}

	}

}
