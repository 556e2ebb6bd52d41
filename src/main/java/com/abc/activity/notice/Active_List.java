/*
 * Loads the school's vote list in the background and shows it in a ListView. onCreate binds an
 * empty list to ActiveAdapter, creates a main-looper handler, starts MyThread, then initTitle
 * starts the loading display. MyThread runs get_voting_list, which parses rows into a local list,
 * posts a Runnable that appends them, sends 100 to hide the no-data view and 101 when no rows came
 * back; MyThread then sends MESSAGE_START for a final refresh. Failures arrive as MESSAGE_ERROR
 * carrying the exception.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.model.json.adapter.ActiveAdapter;
import com.abc.xxzh.model.json.bean.ActiveBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Active_List extends Activity {
    private static final String TAG = Active_List.class.getSimpleName();
    ActiveAdapter adapter;
    ListView listview;
    List<ActiveBean> list;
    String type;
    /**
     * The handler also uses codes 100 and 101, which must stay distinct from these two values.
     */
    public final int MESSAGE_START = 0, MESSAGE_ERROR = 1;
    Handler handler;
    MobileOAApp appState;
    LayoutAnimal title;

    protected void onCreate(Bundle savedInstanceState) {
	Log.d(TAG, "onCreate");
	super.onCreate(savedInstanceState);
	setContentView(R.layout.active_list);
	appState = (MobileOAApp) getApplicationContext();
	appState.addActivity(this);
	type = getIntent().getStringExtra("Type");
	listview = (ListView) findViewById(R.id.listView1);
	list = new ArrayList<ActiveBean>();
	adapter = new ActiveAdapter(this, list);
	listview.setAdapter(adapter);

	// Bound to the main looper, so the adapter and views are touched only on the UI thread
	// although messages come from MyThread.
	handler = new Handler(Looper.getMainLooper()) {
	    @Override
	    public void handleMessage(Message msg) {
		Log.d(TAG, "handler");
		switch (msg.what) {
		case MESSAGE_START:
		    adapter.notifyDataSetChanged();
		    // title is assigned by initTitle after the thread starts, but the main thread handles
		    // no message before onCreate returns, so title is set by then.
		    title.clearLoading();
		    break;
		//系统消息由appState对象控制
		case 100:
		    title.setNoVB(View.GONE);
		    title.clearLoading();
		    break;
		//无数据
		case 101:
		    title.setNoVB(View.VISIBLE);
		    break;
		case MESSAGE_ERROR:
		    // String.valueOf turns a null exception message into the text "null" instead of
		    // throwing.
		    Exception e = (Exception) msg.obj;
		    adapter.notifyDataSetChanged();
		    Toast.makeText(Active_List.this, "发生错误!" + String.valueOf(e.getMessage()), Toast.LENGTH_SHORT).show();
		    title.clearLoading();
		    break;

		}
	    }
	};

	new Thread(new MyThread(handler)).start();
	initTitle();
    }

    /**
     * Returns true when the server reports at least one row for this user and vote; any exception,
     * such as a network or JSON failure, yields false.
     */
    public Boolean get_my_voting_user(String voting_list_id) {
	Log.d(TAG, "get_my_voting_user");
	try {
	    JsonUtil tjson = JsonUtil.getInstance(this);
	    JSONObject hashmap = new JSONObject();
	    hashmap.put("user_id", appState.getUserId_2());
	    hashmap.put("voting_list_id", voting_list_id);
	    String httpGetMsg = tjson.head("get_my_voting_user").cond(hashmap).page().requestApiCenter();
	    tjson.resolveJson(httpGetMsg);
	    if (tjson.getCount() > 0) {
		return true;
	    }else{
		return false;
	    }

	} catch (Exception e) {

	}

	return false;
    }

    public void initTitle() {
	Log.d(TAG, "initTitle");
	// Wires the no-data view and the loading view into one LayoutAnimal, then starts the loading
	// display.
	title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initLoading(findViewById(R.id.load));
	title.startLogNoF();
    }

    public void get_voting_list() {
	Log.d(TAG, "get_voting_list");
	try {
	    JsonUtil tjson = JsonUtil.getInstance(this);
	    JSONObject hashmap = new JSONObject();
	    hashmap.put("school_id", appState.getSchool_id());
	    hashmap.put("user_id", appState.getUserId_2());
	    String httpGetMsg = tjson.head("get_voting_list_h").cond(hashmap).page().requestApi();
	    tjson.resolveJson(httpGetMsg);
	    // Rows are collected in a local list so the shared list is changed only on the main
	    // thread, inside the posted Runnable.
	    final List<ActiveBean> loaded = new ArrayList<ActiveBean>();
	    while (tjson.moveToNext()) {
		String voting_list_id = tjson.getString(tjson.getColumnIndex("voting_list_id"));
		String theme = tjson.getString(tjson.getColumnIndex("theme"));
		String begin_time = tjson.getString(tjson.getColumnIndex("begin_time"));
		String end_time = tjson.getString(tjson.getColumnIndex("end_time"));
		String entry_rules = tjson.getString(tjson.getColumnIndex("entry_rules"));
		String participat_schools = tjson.getString(tjson.getColumnIndex("participat_schools"));
		String activity_profile = tjson.getString(tjson.getColumnIndex("activity_profile"));
		String isAlive = tjson.getString(tjson.getColumnIndex("isAlive"));
		String promulgator = tjson.getString(tjson.getColumnIndex("promulgator"));
		String insert_time = tjson.getString(tjson.getColumnIndex("insert_time"));
		String apply_begin_time = tjson.getString(tjson.getColumnIndex("apply_begin_time"));
		String apply_end_time = tjson.getString(tjson.getColumnIndex("apply_end_time"));
		String school_type = tjson.getString(tjson.getColumnIndex("school_type"));
		String reward = tjson.getString(tjson.getColumnIndex("reward"));
		String apply_rules = tjson.getString(tjson.getColumnIndex("apply_rules"));
		String type_id = tjson.getString(tjson.getColumnIndex("type_id"));
		String user_id = tjson.getString(tjson.getColumnIndex("user_id"));

		// Arguments must follow ActiveBean's constructor order, which puts user_id and type_id
		// first, not the order the fields are read.
		ActiveBean active = new ActiveBean(user_id, type_id, voting_list_id, theme, begin_time, end_time,
			entry_rules, participat_schools, activity_profile, isAlive, promulgator, insert_time,
			apply_begin_time, apply_end_time, school_type, reward, apply_rules);
		loaded.add(active);
	    }
	    handler.post(new Runnable() {
		@Override
		public void run() {
		    list.addAll(loaded);
		    adapter.notifyDataSetChanged();
		}
	    });
	    // Notice的状态
	    appState.sendMsg(handler, 100);

	    // A reply with zero rows sends 101 and shows the no-data view; 100 is sent either way.
	    if (loaded.size() == 0) {
		// 无数据的状态
		appState.sendMsg(handler, 101);
	    }
	} catch (Exception e) {
	    // On failure neither 100 nor 101 is sent, and since the exception is caught here, MyThread
	    // still sends MESSAGE_START afterwards.
	    Message msg = new Message();
	    msg.what = MESSAGE_ERROR;
	    msg.obj = e;
	    handler.sendMessage(msg);
	}
    }

    /**
     * Passed to new Thread as a Runnable; run fetches the list, then sends MESSAGE_START to
     * refresh the adapter and clear loading.
     */
    public class MyThread extends Thread {

	private Handler handler;

	public MyThread(Handler handler) {
	    this.handler = handler;
	}

	@Override
	public void run() {
	    get_voting_list();
	    Message msg = new Message();
	    msg.what = MESSAGE_START;
	    handler.sendMessage(msg);

	}
    }

}
