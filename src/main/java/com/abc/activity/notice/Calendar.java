/*
 * Lists the school calendar weeks of the current school year and term and opens a week's main
 * agenda when tapped. onCreate binds an adapter to the shared list, registers a connectivity
 * receiver and starts a MyThread. That thread runs initData off the main thread and then sends
 * message 0. initData signals the handler with codes: 1 on error, 100 to stop the loading display
 * and 101 when no rows came back. The title bar's right button empties the list and repeats the
 * load.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.CalendarA;
import com.abc.model.CalendarUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Calendar extends Activity implements OnClickListener {
	private final String TAG = Calendar.class.getSimpleName();
	private Button back;
	MobileOAApp appState;
	private CalendarA calendarAdapter;
	private ListView listview;
	private NetworkStateReceiver mNetworkStateReceiver;
	ProgressDialog pd;
	LayoutAnimal title;
	public final int MESSAGE_START = 0;
	/**
	 * The handler switches on the literals 0 and 1, which must stay equal to these two constants.
	 */
	public final int MESSAGE_ERROR = 1;
	List<CalendarUtil> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.calendar);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		list = new ArrayList<CalendarUtil>();
		calendarAdapter = new CalendarA(this, list);
		listview = (ListView) findViewById(R.id.listView1);
		listview.setAdapter(calendarAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Final so that the worker thread below can read the tapped row.
				final CalendarUtil c = list.get(position);
				//查看每周的日历安排
				new Thread(new Runnable() {
					@Override
					public void run() {
						getWeekCalender(c);
					}
				}).start();
	        	// The agenda screen opens at once with the row's main_agenda, without waiting for
	        	// the week request.
	        	final Intent intent = new Intent(Calendar.this, ShowText.class);
				intent.putExtra("text", c.getMain_agenda());
				startActivity(intent);
			}
		});
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		// The handler runs on the main looper, which is busy in onCreate, so no message is handled
		// before initTitle has set title.
		new Thread(new MyThread(handler)).start();
		this.initTitle();
	}
     private void getWeekCalender(CalendarUtil c){
    	 try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				// A dates value "a-b" gives begin_time "a" and end_time "b"; without a dash, ds[1]
				// throws and the empty catch ends the method.
				String [] ds = c.getDates().split("-");
				hashmap.put("begin_time", ds[0]);
				hashmap.put("end_time", ds[1]);
				// The row's week value is what gets sent as school_calender_id.
				hashmap.put("school_calender_id", c.getWeek());
				String json = jsonUtil.head("get_week_calender").cond(hashmap)
						.requestApi();
				jsonUtil.resolveJson(json);
				while(jsonUtil.moveToNext()){
					
				}
			} catch (Exception e) {
			}
     }
    public void initTitle(){
    	 title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
    			.initThree(findViewById(R.id.top)).initLoading(findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.xiaoLi).toString())
    			.setTitle("校历");
    	 title.setTopBarClickListener(
					new TopBarClickListener() {
						@Override
						public void rightBtnClick() {
							title.startAnimation();
							// A refresh only reloads when isPlay() is true after the animation
							// starts. The list is emptied on the UI thread before the new thread
							// refills it.
							if (title.isPlay()) {
								title.startLogNoF();
								list.clear();
								calendarAdapter.notifyDataSetChanged();
								new Thread(new MyThread(handler)).start();
							}
						}
					});
		title.startLogNoF();
    }
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mNetworkStateReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}

	}

	/**
	 * Bound to the main looper, so each case can touch the adapter and views whatever thread sent
	 * the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				calendarAdapter.notifyDataSetChanged();
				title.clearLoading();
				
				break;
			case 1:
				// Relies on initData putting the caught exception in msg.obj.
				Exception e = (Exception) msg.obj;
				calendarAdapter.notifyDataSetChanged();
				Toast.makeText(Calendar.this, "发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 99:
				list.clear();
				calendarAdapter.notifyDataSetChanged();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};

	private void initData() {
        Log.d(TAG, "initData");
		// Rows are collected locally so that the worker thread never changes list, which the
		// adapter reads on the main thread.
		final List<CalendarUtil> rows = new ArrayList<CalendarUtil>();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm()+"");
			String json = jsonUtil
					.head("get_school_calendar").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(json);
			while(jsonUtil.moveToNext()){
				String week = jsonUtil.getStringColumn("week");
				String dates = jsonUtil.getStringColumn("dates");
				String main_agenda = jsonUtil.getStringColumn("main_agenda");
			   CalendarUtil c = new CalendarUtil(week, dates, main_agenda);
			   rows.add(c);
			}
		} catch (Exception e) {
			// The error is reported but the method carries on, so rows read before the failure are
			// still posted and message 100 is still sent.
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				list.addAll(rows);
				calendarAdapter.notifyDataSetChanged();
			}
		});
		appState.sendMsg(handler, 100);
        // Code 101 shows the no-find view whenever nothing was read, failures included.
        if(rows.size()==0)
        	appState.sendMsg(handler, 101);
	}

	/**
	 * Sends MESSAGE_START after initData returns, so case 0 refreshes the adapter and clears the
	 * loading view at the end of each load.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			initData();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}
}
