/*
 * Shows a scrollable twelve-month calendar for one year and marks the days returned by a
 * "place_apply_date_select" request for the chosen place. onCreate reads the intent extras, builds
 * the address label, fills mList through getSelectDate and passes that list to a
 * NewCalendarAdapter. The year buttons change mYear, refill the list and build a fresh adapter.
 * The activity finishes when back is pressed or a local FINISH broadcast arrives.
 */
package com.abc.activity.venues;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.repair.FloorInfo;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCalendarAct extends Activity implements View.OnClickListener {

	TextView title,address,year;
	Button back;
	LinearLayout last_year,next_year;
	ListView month_list;
	
	NewCalendarAdapter mAdapter;
	
	int mYear;
	private static final String FINISH_BROADCAST = "android.intent.action.FINISH";
	MobileOAApp appState;
	Venues venues;
	String flags;
	FloorInfo selectFloorInfo;
	String type,other;
	/**
	 * Booked dates for mYear, filled by getSelectDate. The adapter holds this same list object, so
	 * it must be refilled before each adapter is built.
	 */
	List<Date> mList = new ArrayList<Date>();
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
		}
	};
	/**
	 * Lets other screens close this one through LocalBroadcastManager. It is registered at the end
	 * of onCreate and unregistered in onDestroy.
	 */
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_calendar);
		appState = (MobileOAApp)getApplicationContext();
		flags = getIntent().getStringExtra("flags");
		// The "flags" and "type" extras must be present, because equals on a missing extra throws
		// before the screen is built.
		if(flags.equals("1")){
			venues = (Venues)getIntent().getSerializableExtra("venues");
		}
		findView();
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		year.setText(mYear+"年");
		type = getIntent().getStringExtra("type");
		// For type "1" the "other" text labels the place, and a new FloorInfo supplies the place
		// id for the request.
		if(type.equals("1")){
			other = getIntent().getStringExtra("other");
			address.setText(other);
			selectFloorInfo = new FloorInfo();
		}else{			
			selectFloorInfo = (FloorInfo)getIntent().getSerializableExtra("selectFloorInfo");
			other = "";
			// Otherwise the label is building, floor and code joined, with the place name added in
			// parentheses when it is not empty.
			if(!TextUtils.isEmpty(selectFloorInfo.getPlace_name())){
				address.setText(selectFloorInfo.getBuilding()+selectFloorInfo.getFloor()+selectFloorInfo.getCode()+"("+selectFloorInfo.getPlace_name()+")");
			}else{
				address.setText(selectFloorInfo.getBuilding()+selectFloorInfo.getFloor()+selectFloorInfo.getCode());
			}
		}
		getSelectDate();
		mAdapter = new NewCalendarAdapter(mYear,type,other,NewCalendarAct.this,selectFloorInfo,mList);
;		month_list.setAdapter(mAdapter);
		// Calendar.MONTH counts from 0, which matches the adapter's row positions, so row 0 is
		// January.
		int mMonth = c.get(Calendar.MONTH);
		month_list.setSelection(mMonth);
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FINISH_BROADCAST);
		broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bordcastReceiver);
		super.onDestroy();
	}

	
	/**
	 * Clears mList and refills it with one Date per entry of the response's "data" array for the
	 * current place and mYear. Each entry is split on "-" and each part is run through parseInt. A
	 * "yyyy-mm-dd" entry with month "03" and day "05" is stored as "3" and "5", the unpadded form
	 * that both adapters compare against.
	 */
	private void getSelectDate() {
		mList.clear();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("teaching_place_id", selectFloorInfo.getTeaching_place_id()); 
			hashmap.put("year", mYear+"");

			String result = jsonUtil.head("place_apply_date_select").cond(hashmap)
					.requestApi();
			final JSONObject json = new JSONObject(result);
			// Only code "0" fills the list. Any other code leaves it empty.
			if(json.getString("code").equals("0")){
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for (int i = 0; i < data.length(); i++) {
					String[] times = data.getString(i).split("-");
					Date date = new Date();
					// An empty part becomes 0. Converting through parseInt and back to a string
					// drops leading zeros.
					date.setYear((Integer.parseInt(TextUtils.isEmpty(times[0])?"0":times[0]))+"");
					date.setMonth((Integer.parseInt(TextUtils.isEmpty(times[1])?"0":times[1]))+"");
					date.setDay((Integer.parseInt(TextUtils.isEmpty(times[2])?"0":times[2]))+"");
					// One placeholder Event makes the event list non-empty, which NewMonthAdapter
					// uses to show the day's tag.
					List<Event> mm = new ArrayList<Event>();
					Event ee = new Event();
					mm.add(ee);
					date.setmList(mm);
					mList.add(date);
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	
	}
	private void findView() {
		title = (TextView)findViewById(R.id.title);
		title.setText("选择日期");
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		address = (TextView)findViewById(R.id.address);
		
		year = (TextView)findViewById(R.id.year);
		last_year = (LinearLayout)findViewById(R.id.last_year);
		last_year.setOnClickListener(this);
		next_year = (LinearLayout)findViewById(R.id.next_year);
		next_year.setOnClickListener(this);
		month_list = (ListView)findViewById(R.id.month_list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.last_year:
			mYear--;
			year.setText(mYear+"年");
			getSelectDate();
			// The adapter fixes its year at construction, so a year change needs a new adapter
			// built after the list is refilled.
			mAdapter = new NewCalendarAdapter(mYear,type,other,NewCalendarAct.this,selectFloorInfo,mList);
			month_list.setAdapter(mAdapter);
			break;
		case R.id.next_year:
			mYear++;
			year.setText(mYear+"年");
			getSelectDate();
			mAdapter = new NewCalendarAdapter(mYear,type,other,NewCalendarAct.this,selectFloorInfo,mList);
			month_list.setAdapter(mAdapter);
			break;
		case R.id.back:
			finish();
			break;
		}
	}
}
