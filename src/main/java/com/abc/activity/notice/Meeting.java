/*
 * Shows a list of meetings, or of course-evaluation entries when the "Type" extra equals
 * Info_show_type.TKPK, and opens Meeting_Sign for a tapped row. onCreate reads the type first,
 * then getData fills the list synchronously through the app's JsonUtil, and initTitle builds the
 * top bar. In TKPK mode the bar's right button starts CaptureActivity with request code 306.
 * onActivityResult checks the scanned text and its age, then point_teacher_meetingTKPK posts the
 * sign-in. Each list row is a HashMap, and an "ItemId" of -999 marks a placeholder row that item
 * clicks ignore.
 */
package com.abc.activity.notice;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.code.CaptureActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class Meeting extends ListActivity implements View.OnClickListener{
	
	private MobileOAApp appState;
	/**
	 * meetTitle through meetID hold the current row while getDataRequest walks the result, and
	 * after the loop they keep the last row's values.
	 */
	private String meetTitle;
	private String meetNote;
	private int meetSign = 0;
	private int meetVote = 0;
	private int meetStat = 0;
	private int meetID = 0;
	
	/**
	 * Built per row in getDataRequest; getDataTKPK uses a local variable of the same name instead.
	 */
	private String mTime = null;
	/**
	 * Set by point_teacher_meetingTKPK: true only after a save call answered with code 0.
	 */
	private boolean is_point = false;
	LayoutAnimal title;
	
	private String type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyukaohedetail);
		// Read before getData and initTitle, since both branch on it.
		type = this.getIntent().getStringExtra("Type");
		appState = (MobileOAApp) this.getApplicationContext();
		getData();
		initTitle();
	}
	
	public  void initTitle() {
		title = new LayoutAnimal(this).initSeven(findViewById(R.id.top))
				.setTitle("会议管理");
		// The right button stays hidden unless the TKPK branch below shows it.
		title.setUpdateVisbile(View.GONE);

		if (Info_show_type.TKPK.value().equals(type)) {
			title.setTitle(type);
			title.setUpdateVisbile(View.VISIBLE);
			title.setUpdateTitle("扫码签到");
			title.setTopBarClickListener(new TopBarClickListener() {
				@Override
				public void rightBtnClick() {
					Intent intent = new Intent(Meeting.this,
							CaptureActivity.class);
					// 306 is the request code that onActivityResult matches, and it expects the
					// scanner reply with result code 307.
					startActivityForResult(intent, 306);
				}
			});
		}
	}

	// 获取数据
	private void getData(){
		// Both branches call getDataRequest, so the list comes from the meeting query whatever the
		// type.
		if(Info_show_type.TKPK.value().equals(type)){
			getDataRequest();
		}else{
			getDataRequest();
		}
	}

	private void getDataTKPK() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("teacher_id", appState.getTeacher_id() );

			String data = jsonUtil.head("get_pk_list")
					.cond(cond).requestApi();
			jsonUtil.resolveJson(data);

			ListView MeetingList = (ListView) findViewById(android.R.id.list);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			// Rows are built only for code 0; otherwise the message is shown and the activity
			// closes.
			if (jsonUtil.getCode() == 0) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				if (jsonUtil.getCount() != 0) {
					while (jsonUtil.moveToNext()) {
						// 课程标题
						String title = jsonUtil.getStringColumn("title");
						// Rows with an empty title are dropped.
						if("".equals(title))
							continue;
						int courseId = jsonUtil.getIntColumn("id");

						// 课程安排时间
						String class_time = jsonUtil
								.getStringColumn("class_time");
						// 评课的时间
						String begin_time = jsonUtil
								.getStringColumn("begin_time");
						String end_time = jsonUtil.getStringColumn("end_time");
						// 如果是教师评课,获取参与评课的教师名字
						String teacher_names = jsonUtil.getStringColumn("teacher_names");
						String evaluation_teacher_id = jsonUtil.getStringColumn("evaluation_teacher_id");
						String mTime = "开课时间:" + class_time;
						// Status label: timeGT true on class_time gives not started; otherwise
						// end_time picks in progress (timeGT true) or ended.
						if (timeGT(class_time)) {
							mTime += "【未开始】";
						} else {
							if (timeGT(end_time)) {
								mTime += "【进行中】";
							} else {
								mTime += "【已结束】";
							}
						}
						StringBuffer str = new StringBuffer();

						str.append("课程名称:" + title+"\n");
						str.append(mTime + "\n");
						str.append("评课开始时间:" + begin_time + "\n");
						str.append("评课结束时间:" + end_time + "\n\n");

						str.append("参加课程人名:" + teacher_names);

						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ItemTitle", title);
						map.put("ItemText", mTime);
						map.put("ItemId", String.valueOf(courseId));
						map.put("msg", str.toString());

						mylist.add(map);

					}
				} else {
					// With a zero count, a single placeholder row carries ItemId -999 so that
					// onListItemClick ignores it.
					map1.put("ItemTitle", "无有效的"+type+"信息");
					map1.put("ItemText", "（本时段内无" + type + "）");
					map1.put("ItemId", "-999");

					mylist.add(map1);

				}

				// Only ItemTitle and ItemText are bound to the row views; the other keys ride
				// along for the click handlers.
				SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
						R.layout.meetinglist, new String[] { "ItemTitle",
								"ItemText" }, new int[] { R.id.ItemTitle,
								R.id.ItemText });
				MeetingList.setAdapter(mSchedule);
			} else {
				appState.makeText(getBaseContext(), "解析"+type+"信息错误:  " + jsonUtil.getMsg());

				this.finish();
			}
		} catch (Exception e) {
			// Any failure, including one from the request, ends here with a toast, and unlike
			// getDataRequest the activity stays open.
			appState.makeText(getBaseContext(), "解析"+type+"信息错误！请检查网络。");
		}
	}
	//返回系统时间和课程时间的间隔天数是否大于 指定的天数，大于构返回true，否则返回false
	private boolean timeGT(String time2){
		boolean b = false;
		try {  
            // Only the date part is parsed, so date1 is midnight of that day, and an unparsable
            // string falls to the catch and yields false.
            SimpleDateFormat sd =new SimpleDateFormat("yyyy-MM-dd");  
            Date date2 = new Date();//系统时间
            Date date1 = sd.parse(time2);//课程时间
            long s1 = date1.getTime();
            // The current time is pushed one day ahead before the difference is taken.
            long s2 = date2.getTime()+1*24*60*60*1000;
            long result = s1 - s2;
            // Integer division truncates. Example: a course at midnight 20 days ahead and now at
            // noon gives 20 days minus 12 h minus 1 day, which is 18.5 days, so 18 > 14 and the
            // result is true; 15 days ahead gives 13.5, truncated to 13, so false.
            result = result/24/60/60/1000;   
            if(result > 14){
            	b = true;
            }else{
            	b = false;
            }
            return b;
       } catch(Exception er) {   
            return b;
       }  
	}
	
	private void getDataRequest(){
		try {
			java.util.Calendar cal1 = java.util.Calendar.getInstance();
			// The query covers seven days before today to seven days after, both sent as
			// yyyy-MM-dd.
			cal1.add(java.util.Calendar.DAY_OF_MONTH, -7 );  
			java.util.Calendar cal2 = java.util.Calendar.getInstance();
			cal2.add(java.util.Calendar.DAY_OF_MONTH, 7 );  
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("user_id", appState.getUserId_2());
			cond.put("begin_date", format.format(cal1.getTime()).toString());
			cond.put("end_date", format.format(cal2.getTime()).toString());
			String data = jsonUtil.head( "getData",
					"get_meeting_list", null).cond(cond).setData(new JSONObject()).page(1,
					6).requestApi();

			if (data.length() ==0) {
				appState.makeText(getBaseContext(), "会议信息读取失败！");
				this.finish();
			}
			jsonUtil.resolveJson(data);

			ListView MeetingList = (ListView) findViewById(android.R.id.list);
			ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
			if (jsonUtil.getCode() == 0) {
				HashMap<String, String> map1 = new HashMap<String, String>();
				if (jsonUtil.getCount() == 0) {

					map1.put("ItemTitle", "无有效的会议信息");
					map1.put("ItemText", "（本时段内无会议）");
					map1.put("ItemId", "-999");
					mylist.add(map1);

				} else {
					while (jsonUtil.moveToNext()) {
						
						// Each pass reads the current result row into the shared fields.
						meetID = jsonUtil.getIntColumn( "meeting_list_id" );
						meetTitle = jsonUtil.getStringColumn( "name" );
						meetNote = jsonUtil.getStringColumn( "content" );
						meetVote = jsonUtil.getIntColumn( "vote_status" );
						meetStat = jsonUtil.getIntColumn( "meeting_status" );
						meetSign = jsonUtil.getIntColumn( "sign_in_status" );

						mTime = "时间:" + jsonUtil.getStringColumn( "meeting_date" ) + " " + jsonUtil.getStringColumn( "beginTime" );
						
						
						// meeting_status 0, 1 and 2 pick the opening of the bracketed label, and
						// the sign-in part then closes it.
						switch(meetStat){
						case 0:
							mTime += "【未开始,";
							break;
						case 1:
							mTime += "【已开始,";
							break;
						case 2:
							mTime += "【已结束,";
							break;
						default:
							break;
						}
						// Any nonzero sign_in_status is stored as 1, so a row's meetSign is always
						// 0 or 1.
						if (meetSign != 0) {
							mTime += "已签到】";
							meetSign = 1;
						} else {
							mTime += "未签到】";
							meetSign = 0;
						}

						// meetNote, meetSign, meetVote and meetStat stay in the row for
						// onClickItem, which parses the three numbers back to ints.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("ItemTitle", meetTitle);
						map.put("ItemText", mTime);
						map.put("meetNote", meetNote);
						map.put("ItemId", String.valueOf(meetID));
						map.put("meetSign", String.valueOf(meetSign));
						map.put("meetVote", String.valueOf(meetVote));
						map.put("meetStat", String.valueOf(meetStat));

						mylist.add(map);

					}
				}
				SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
						R.layout.meetinglist, new String[] { "ItemTitle",
								"ItemText" }, new int[] { R.id.ItemTitle,
								R.id.ItemText });
				MeetingList.setAdapter(mSchedule);
			} else {
				// Unlike getDataTKPK, this path uses Toast directly and closes the activity on
				// both a bad code and an exception.
				Toast.makeText(getBaseContext(), "解析会议信息错误:  " + jsonUtil.getMsg(), Toast.LENGTH_SHORT).show();
				this.finish();
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "解析会议信息错误！请检查网络。", Toast.LENGTH_SHORT).show();
			this.finish();
		}
	}

	@Override
	public void onClick(View v) {}
	/**
	* 功能：重写ListAtivity的ListItem的点击事件
	* 此处在点击ListItem后跳转到对应的会议签到页面
	*/
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
		super.onListItemClick( l, v, position, id );

		// Adapter items are the HashMaps added to mylist by the loaders.
		Map<String, String> map = (HashMap<String, String>) l
				.getItemAtPosition( position );

		// 检查"ItemId"不为-999（即：未查询到指定时间段内的相应数据）
		if( Integer.parseInt( map.get("ItemId") ) >= 0 ){
			
			if(Info_show_type.TKPK.value().equals(type)){
				onClickItemTKPK(map);
			}else{
				onClickItem(map);
			}
		}
	}
	
	private void onClickItemTKPK(Map<String, String> map) {
		Intent intent = new Intent();
		intent.setClass( this, Meeting_Sign.class );

		Bundle bundle = new Bundle();
		bundle.putInt( "MeetID", Integer.parseInt( map.get("ItemId") ) );
		// Rows built by getDataTKPK carry no meetSign key, so it is added only when present; they
		// also lack meetNote, so null is put for it.
		if (map.get("meetSign") != null) {
			bundle.putInt( "meetSign", Integer.parseInt( map.get("meetSign") ) );
		}
		bundle.putString( "meetNote", map.get("meetNote") );

		bundle.putString("Type", type);
		bundle.putString("meetTitle", map.get("ItemTitle"));
		// msg holds the multi-line summary built in getDataTKPK.
		bundle.putString("msg", map.get("msg"));   
		intent.putExtras( bundle );

		// 启动相应的"会议签到"Activity
		startActivity( intent );
	}

	private void onClickItem(Map<String, String> map){
		Intent intent = new Intent();
		intent.setClass( this, Meeting_Sign.class );
		Bundle bundle = new Bundle();
		bundle.putInt( "MeetID", Integer.parseInt( map.get("ItemId") ) );
		bundle.putString("Type", type);

		// These parseInt calls need the meetSign, meetVote and meetStat keys that getDataRequest
		// adds to each real row; a missing key makes parseInt throw.
		bundle.putInt( "meetSign", Integer.parseInt( map.get("meetSign") ) );
		bundle.putString( "meetTitle", map.get("ItemTitle") );
		bundle.putString( "meetNote", map.get("meetNote") );
		bundle.putInt( "meetVote", Integer.parseInt( map.get("meetVote") ) );
		bundle.putInt( "meetStat", Integer.parseInt( map.get("meetStat") ) );
		intent.putExtras( bundle );

		// 启动相应的"会议签到"Activity
		startActivity( intent );
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch (requestCode) {
		case 306:{
			if(resultCode == 307){
				
				// contents is split on '@', and at least three parts are needed: part 1 must parse
				// as a millisecond timestamp, and part 2 is sent as the id.
				String conents = data.getStringExtra("contents");
				
				String []datas = conents.split("@");
				if(datas.length>=3){

					long timetmp;
					try {
						timetmp = Long.parseLong(datas[1]);
					} catch (NumberFormatException e) {
						appState.makeText(this, "错误二维码.");
						// This break leaves the switch and skips the age check.
						break;
					}
					
					// The code is accepted only if it is at most 5 minutes (300000 ms) old. For
					// example, a stamp 250000 ms before now passes and one 310000 ms before fails.
					// A stamp in the future gives a negative age and also passes. Outside TKPK
					// mode, an accepted code triggers nothing.
					if (new Date().getTime()-timetmp<=5*60*1000) {
						if(Info_show_type.TKPK.value().equals(type)){
							point_teacher_meetingTKPK(datas[2]+"");
						}
					}else{
						appState.makeText(this, "二维码过期,签名时间大于5分钟，无效的签到，请重新打开我要签到的二维码");
					}
				}else{
					appState.makeText(this, "错误二维码.");
				}
			}
		}
			break;

		default:
			break;
		}
		
	}
	
	/**
	 * Posts the scanned id together with this teacher's id through save_pk_teacher, then reads
	 * code and msg from the raw reply.
	 */
	public void point_teacher_meetingTKPK(String leaderId) {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();

			hashmap.put("id",leaderId+"");
			hashmap.put("teacher_id",appState.getTeacher_id());

			String data;
			try {
				data = jsonUtil.head("save_pk_teacher").cond(hashmap).page().requestApi();

				JSONObject json = new JSONObject(data);
				int code = json.getInt("code");
				String msg = json.getString("msg");
				// Success opens ShowText and passes the type along.
				if(code==0){
					
					Intent intent = new Intent(this,ShowText.class);
					intent.putExtra("type", type);
					startActivity(intent);

					is_point = true;
				}else{
					is_point = false;
					// For this message the session id is reset and the user is asked to repeat the
					// action, because the call is not retried here.
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
					}
				}
				
				// msg is shown for both success and failure.
				appState.makeText(this, msg);

			} catch (Exception e) {
				// Request or reply parsing failures land here; a JSONException from building the
				// condition is caught by the outer try without any message.
				is_point = false;
				Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		} catch (JSONException e) {
		}
	}
}
