/*
 * Shows the signed-in user's meetings loaded from the server, lets the user search them by name or
 * content, and opens a detail screen whose type depends on meeting status and the user's role. It
 * also starts a QR scan for sign-in and a screen for starting a new meeting. Each load runs
 * getDataRequest on a worker thread, posts the built rows to the UI thread to refill mylist in
 * place, then sends what=1 so handler refreshes the adapter and closes the loading dialog. mylist
 * is shared by the loader, the adapter, the search filter and the item-click handler, which reads
 * rows by list position.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.code.CaptureActivity;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 会议管理
 * */
public class NewMeetingAct extends Activity {
	TextView title, delPhone;
	TextView update;
	Button back, faqibutton;
	ListView list_meeting;
	EditText edittext;
	/**
	 * Adapter over mylist; filterData replaces it with one over the filtered list and points
	 * mylist at that same list, so the two keep sharing one list.
	 */
	NewMeetingAdapter mAdapter;
	private MobileOAApp appState;

	/**
	 * Per-row scratch values written by getDataRequest on the worker thread while it builds each
	 * row map; the map, not these fields, carries the data onward.
	 */
	private	String meeting_list_id;
	private	String name;
	private	String meeting_date;
	private	String beginTime;
	private	String endTime;
	private	String content;
	private	String meeting_place;
	private String operator;
	private	String qr_code;
	private	String sign_beginTime;
	private	String sign_endTime;
	private	String create_time;
	private	String active_flag;
	private	String operator_name;
	private	String recorders;
	private	String dept;
	private String is_sms;
	private	String points;
	private String vote_status;
	private String meeting_status;
	
	private int meetStat;
	private String mTime;
	/**
	 * Shown only in onCreate; getDataRequest catches its own exceptions, so MyThread sends what=1
	 * after every load, and that message dismisses this dialog.
	 */
	LoadingDialog ld;
	/**
	 * Rows shown in the list, one map per meeting; a row whose meeting_list_id is "-999" is the
	 * placeholder for an empty result.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_metting);
		appState = (MobileOAApp) this.getApplicationContext();
		title = (TextView) findViewById(R.id.title);
		title.setText("会议管理");
		update = (TextView) findViewById(R.id.update);
		update.setText("");
		update.setBackgroundResource(R.drawable.scan);
		back = (Button) findViewById(R.id.back);
		faqibutton = (Button) findViewById(R.id.faqibutton);
		list_meeting = (ListView) findViewById(R.id.list_meeting);
		mAdapter = new NewMeetingAdapter(this, mylist);
		list_meeting.setAdapter(mAdapter);
		edittext = (EditText) findViewById(R.id.edittext);
		delPhone = (TextView) findViewById(R.id.delPhone);
		ld = new LoadingDialog(NewMeetingAct.this, "数据加载中..");
		ld.show();
		new Thread(new MyThread(handler)).start();
		setClick();
		// On the keyboard's search action, non-empty text narrows the current rows and empty text
		// reloads every meeting; returning false leaves the editor's default handling in place.
		edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			public boolean onEditorAction(TextView v, int actionId,
										  KeyEvent event) {
				//点击了Search
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					if (!"".equals(edittext.getText().toString())) {
						filterData(edittext.getText().toString());
					} else {
						new Thread(new MyThread(handler)).start();
						mAdapter.notifyDataSetChanged();
					}
				}
				return false;
			}
		});
		// Handles the Enter key separately so it hides the keyboard.
		edittext.setOnKeyListener(onKeyListener);
		delPhone.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				edittext.setText("");
				// Clearing reloads from the server, since a search may have replaced mylist with
				// fewer rows; the list shown is told of the reload.
				new Thread(new MyThread(handler)).start();
				mAdapter.notifyDataSetChanged();
			}
		});
		// The top-right view shows a scan icon and opens the scanner with request code 1; the
		// scanner's reply is handled in onActivityResult.
		update.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(NewMeetingAct.this, CaptureActivity.class);
				intent.putExtra("name", "会议列表签到");
				startActivityForResult(intent,1);
			}
		});
	}
	protected void onActivityResult(int req,int res,Intent data){
		super.onActivityResult(req, res, data);
		// Switches on the result code, not the request code; result code 1 must carry a "result"
		// extra holding JSON with a "msg" string.
		switch(res){
		case 1:
			// A reply that is not valid JSON is only printed, so no toast appears.
			String result = data.getStringExtra("result");
			try {
				JSONObject objResult = new JSONObject(result);
				Toast.makeText(this, objResult.getString("msg"), Toast.LENGTH_LONG).show();
			} catch (JSONException E) {
				E.printStackTrace();
			}
			break;
		}
	}
	//返回
	public void back(View view) {
		finish();
	}
	/**
	 * Wires the list's item click to the detail screen and the start button to the new-meeting
	 * screen.
	 */
	private void setClick() {
		/**
		 * 列表项点击监听*/
		list_meeting.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
									final int position, long id) {
				//会议为空时，不操作任何事件
				if (!mylist.get(position).get("meeting_list_id").equals("-999")) {
					// Status "2" opens type 0 for the organizer or a recorder and type 1 for
					// anyone else; status "3" opens type 2 for all users; any other status opens
					// type 3 or 4 by the same role test. The whole row map goes along wrapped in
					// SerMap under "meeting".
					if (mylist.get(position).get("meeting_status").equals("2")) {
						// The flag becomes true when the user id equals the row's operator or any
						// user_id in its recorders JSON array, for example recorders
						// [{"user_id":"u7"}] with user u7 gives type 0; if the array fails to
						// parse, only the operator check counts.
						boolean flag = false;
						if (mylist.get(position).get("operator")
								.equals(appState.getUserId_2())) {
							flag = true;
						}
						String jilu = mylist.get(position).get(
								"recorders");
						try {
							JSONArray json_jilu = new JSONArray(jilu);
							for (int i = 0; i < json_jilu.length(); i++) {
								if (json_jilu.getJSONObject(i)
										.getString("user_id")
										.equals(appState.getUserId_2())) {
									flag = true;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent intent = null;
						if (flag) {
							intent = new Intent(NewMeetingAct.this,
									MeetingToSeeAct.class);
							intent.putExtra("type", "0");
							SerMap serMap = new SerMap();
							serMap.setMap(mylist.get(position));
							Bundle bundle = new Bundle();
							bundle.putSerializable("meeting", serMap);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							intent = new Intent(NewMeetingAct.this,
									MeetingToSeeAct.class);
							intent.putExtra("type", "1");
							SerMap serMap = new SerMap();
							serMap.setMap(mylist.get(position));
							Bundle bundle = new Bundle();
							bundle.putSerializable("meeting", serMap);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					} else if (mylist.get(position).get("meeting_status")
							.equals("3")) {
						Intent intent = new Intent(NewMeetingAct.this,
								MeetingToSeeAct.class);
						intent.putExtra("type", "2");
						SerMap serMap = new SerMap();
						serMap.setMap(mylist.get(position));
						Bundle bundle = new Bundle();
						bundle.putSerializable("meeting", serMap);
						intent.putExtras(bundle);
						startActivity(intent);

					} else {
						// type=3 召集人或记录人 type=4 普通人
						boolean flag = false;
						if (mylist.get(position).get("operator")
								.equals(appState.getUserId_2())) {
							flag = true;
						}
						String jilu = mylist.get(position).get(
								"recorders");
						try {
							JSONArray json_jilu = new JSONArray(jilu);
							for (int i = 0; i < json_jilu.length(); i++) {
								if (json_jilu.getJSONObject(i)
										.getString("user_id")
										.equals(appState.getUserId_2())) {
									flag = true;
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent intent = null;
						if (flag) {
							intent = new Intent(NewMeetingAct.this,
									MeetingToSeeAct.class);
							intent.putExtra("type", "3");
							SerMap serMap = new SerMap();
							serMap.setMap(mylist.get(position));
							Bundle bundle = new Bundle();
							bundle.putSerializable("meeting", serMap);
							intent.putExtras(bundle);
							startActivity(intent);
						} else {
							intent = new Intent(NewMeetingAct.this,
									MeetingToSeeAct.class);
							intent.putExtra("type", "4");
							SerMap serMap = new SerMap();
							serMap.setMap(mylist.get(position));
							Bundle bundle = new Bundle();
							bundle.putSerializable("meeting", serMap);
							intent.putExtras(bundle);
							startActivity(intent);
						}
					}
				}
			}

		});
		/**
		 * 发起会议*/
		faqibutton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(NewMeetingAct.this,InitMeetingAct.class);
				intent.putExtra("type","0");
				startActivity(intent);
			}
		});
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Reloads whenever the activity returns from being stopped, so changes made on the detail
		// or new-meeting screens show up; no loading dialog is shown for this reload.
		new Thread(new MyThread(handler)).start();

	}
	/**
	 * Run as the Runnable of a plain Thread; it performs one load and then notifies the UI thread.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			getDataRequest();
			// getDataRequest's handler.post is queued on the same main-thread queue before this
			// message, so mylist is already refilled when case 1 calls notifyDataSetChanged.
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}

	}

	/**
	 * Called on a worker thread started by onCreate, onRestart, search and clear. Failures go
	 * through handler: what=2 carries the server "msg" when code is not "0", and what=3 carries a
	 * fixed text for any exception and also closes the screen.
	 */
	private void getDataRequest() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			// The request is named get_teacher_meeting and filtered by operator set to the current
			// user id.
			cond.put("operator", appState.getUserId_2());
			String json = jsonUtil.head("get_teacher_meeting").cond(cond).requestApi();
			if(json.length() == 0 ){
				appState.makeText(getBaseContext(), "会议信息读取失败！");
				finish();
			}
			JSONObject jsons = new JSONObject(json);
			if(jsons.getString("code").equals("0")){
				// Rows are gathered here and copied into mylist in place on the UI thread, so the
				// adapter holding that same list sees the new rows after notifyDataSetChanged.
				final ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
				JSONObject results = JSONUtils.getJsonObject(jsons,"results");
				// record_count is read as a String; "0" produces a single placeholder row instead
				// of parsing meeting rows.
				String record_count = (String) results.opt("record_count");
				HashMap<String, String> map = new HashMap<String, String>();		
				// The placeholder carries only name, content and the "-999" id, which the item
				// click uses to ignore taps.
				if(record_count.equals("0")){
					map = new HashMap<String, String>();		
					map.put("name","无有效的会议信息");
					map.put("content","（暂无会议信息）");
					map.put("meeting_list_id","-999");
					rows.add(map);
				}else{
					// JsonUtil parses the whole reply again and steps through its rows; each
					// getStringColumn reads one field of the current row.
					jsonUtil.resolveJson(json);
					while(jsonUtil.moveToNext()){
						meeting_list_id = jsonUtil.getStringColumn("meeting_list_id");		//会议记录ID
						name = jsonUtil.getStringColumn("name");						//会议名称
						meeting_date =jsonUtil.getStringColumn("meeting_date");				//会议日期
						beginTime = jsonUtil.getStringColumn("beginTime");					//会议开始时间
						endTime = jsonUtil.getStringColumn("endTime");						//会议结束时间
						content =jsonUtil.getStringColumn("content");						//会议内容
						operator = jsonUtil.getStringColumn("operator");					//召集人
						qr_code = jsonUtil.getStringColumn("qr_code");						//二维码
						sign_beginTime = jsonUtil.getStringColumn("sign_beginTime");		//签到开始时间
						sign_endTime = jsonUtil.getStringColumn("sign_endTime");			//签到结束时间
						create_time = jsonUtil.getStringColumn("create_time");				//创建时间
						meeting_place = jsonUtil.getStringColumn("meeting_place");			//会议地点
						active_flag = jsonUtil.getStringColumn("active_flag");				//活动标记
						operator_name = jsonUtil.getStringColumn("operator_name");			//召集人名称
						recorders = jsonUtil.getStringColumn("recorders");					//记录人
						dept = jsonUtil.getStringColumn("dept");							//部门
						is_sms = jsonUtil.getStringColumn("is_sms");						//是否发送短信
						points = jsonUtil.getStringColumn("points");						//积分
						vote_status = jsonUtil.getStringColumn("vote_status");				//投票状态
						meeting_status = jsonUtil.getStringColumn("meeting_status");		//会议状态
						
						// Each meeting becomes a new map with 20 keys; these keys are what the
						// item click, filterData and MeetingToSeeAct read.
						map = new HashMap<String, String>();
						map.put("meeting_list_id", meeting_list_id);
						map.put("name", name);
						map.put("meeting_date", meeting_date);
						map.put("beginTime", beginTime);
						map.put("endTime", endTime);
						map.put("content", content);
						map.put("vote_status", vote_status);
						map.put("meeting_status", meeting_status);
						map.put("operator", operator);
						map.put("qr_code", qr_code);
						map.put("sign_beginTime", sign_beginTime);
						map.put("sign_endTime", sign_endTime);
						map.put("create_time", create_time);
						map.put("meeting_place", meeting_place);
						map.put("active_flag", active_flag);
						map.put("operator_name", operator_name);
						map.put("recorders", recorders);
						map.put("dept", dept);
						map.put("points", points);
						map.put("is_sms", is_sms);
						rows.add(map);
					}
				}
				// Copied into a final local so the posted Runnable can read it on the UI thread.
				final boolean empty = record_count.equals("0");
				handler.post(new Runnable() {
					public void run() {
						mylist.clear();
						mylist.addAll(rows);
						// An empty result swaps in a SimpleAdapter showing only name and content;
						// a later non-empty load puts mAdapter back, for example 0 rows then 3
						// rows returns to the meeting adapter.
						if (empty) {
							SimpleAdapter mSchedule = new SimpleAdapter(NewMeetingAct.this, mylist,
									R.layout.meetinglist,
									new String[] {"name","content" }, new int[] {  R.id.ItemTitle,R.id.ItemText });
							list_meeting.setAdapter(mSchedule);
						} else if (list_meeting.getAdapter() != mAdapter) {
							list_meeting.setAdapter(mAdapter);
						}
					}
				});
				
			}else{
				// A non-"0" code sends the server's msg as what=2, which only shows a toast.
				Message message = new Message();
				message.obj = jsons.getString("msg");
				message.what = 2;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message message = new Message();
			message.obj = "会议列表获取失败,请重试或联系维护人员进行反馈!";
			message.what = 3;
			handler.sendMessage(message);
		}
	}

	/**
	 * Created during field initialisation on the UI thread, so its messages and posted Runnables
	 * run there and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				mAdapter.notifyDataSetChanged();
				if (ld.isShowing()) {
					ld.dismiss();
				}
				break;
			case 2:
				String oo = (String) msg.obj;
				Toast.makeText(NewMeetingAct.this, oo, Toast.LENGTH_LONG).show();
				break;
			// what=3 shows the fixed failure text and closes the screen.
			case 3:
				String aa = (String) msg.obj;
				Toast.makeText(NewMeetingAct.this, aa, Toast.LENGTH_LONG).show();
				finish();
				break;

			default:
				break;
			}
		}

	};
	//Adapter过滤数据
	private void filterData(String filterStr) {
		ArrayList<HashMap<String, String>> filterDateList = new  ArrayList<HashMap<String, String>>();
		if (TextUtils.isEmpty(filterStr)) {

		} else {
			filterDateList.clear();
			for (HashMap<String, String> face : mylist) {
				String name = face.get("name");
				String content = face.get("content");
				// The query is taken from edittext rather than filterStr; at each call the two
				// hold the same text.
				if(name.trim().contains(edittext.getText().toString()) || content.trim().contains(edittext.getText().toString())){
					filterDateList.add(face);
				}
			}
		}
		if(filterDateList.size()!=0){
			mAdapter = new NewMeetingAdapter(this, filterDateList);
			list_meeting.setAdapter(mAdapter);
			mylist=filterDateList;
			if (mAdapter != null) {
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	//监听回车键
	private View.OnKeyListener onKeyListener  = new View.OnKeyListener() {
		@Override
		public boolean onKey(View view, int KeyCode,KeyEvent event) {
			boolean onkey = false;
			switch (KeyCode) {
			case KeyEvent.KEYCODE_ENTER:  //只监听回车键
				//回车时隐藏软键盘
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				//如果是打开状态
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(view.getApplicationWindowToken(), 0);
				}
				onkey = true;
				break;
			default:
				break;
			}
			return onkey;
		}
	};
}
