/*
 * Shows the current school's menu modules, read from the local database into moulist and drawn by
 * SlefAdapter, with an add-button tile always placed last. Broadcasts drive reloads: MENU_ACTION
 * reloads from the database, MENU_MSGU_ACTION redraws the list, and ACTIVITY_CONTENT_TYPE changes
 * flag and rebuilds the adapter through the handler. The two menu receivers are registered from
 * onCreate, and again from onResume after a pause, until onPause; the type receiver lives from
 * onCreate to onDestroy. After every load a PAGE_ACTION broadcast reports page 0 when the database
 * gave at least one module and page 1 when it gave none.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.SlefAdapter;
import com.abc.model.Mouble;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class SlefAct extends Activity {
	private ListView listView1;
	private SlefAdapter layout_2;
	MobileOAApp myApplication;
	/**
	 * Passed through unchanged to each new SlefAdapter.
	 */
	List<List<Mouble>> poplist;
	/**
	 * Shared with the adapter: loadSelftData clears and refills this same list, so
	 * notifyDataSetChanged is enough to show new rows.
	 */
	List<Mouble> moulist = new ArrayList<Mouble>();
	String flag;
	List<List<Mouble>> mList_pop = new ArrayList<List<Mouble>>();
	List<Mouble> mList = new ArrayList<Mouble>();
	private List<String> mkList = new ArrayList<String>();
	// set when onPause has unregistered the menu receivers
	private boolean menuReceiversUnregistered;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_layout);
		myApplication = (MobileOAApp) getApplicationContext();
		poplist = (List<List<Mouble>>) getIntent().getSerializableExtra("mouble");
		
		flag =	getIntent().getStringExtra("flag");
		listView1 = (ListView) findViewById(R.id.listView1);
		layout_2 = new SlefAdapter(flag, handler, moulist, poplist,
				this);
		
		listView1.setAdapter(layout_2);
		IntentFilter intentFilter = new IntentFilter(
				"com.abc.android.MENU_ACTION");
		registerReceiver(menuReceiver, intentFilter);
		IntentFilter intentMsgFilter = new IntentFilter(
				"com.abc.android.MENU_MSGU_ACTION");
		registerReceiver(menuMsgUReceiver, intentMsgFilter);

		IntentFilter intentTypeFilter = new IntentFilter(
				"com.abc.android.ACTIVITY_CONTENT_TYPE");
		// Unregistered only in onDestroy, so flag changes still arrive while the screen is paused.
		registerReceiver(typeReceiver, intentTypeFilter);

		setLstlay();

	}
	private BroadcastReceiver typeReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Receivers registered without a handler run on the main thread, so flag is set there
			// before message 1 asks for a rebuild.
			flag =	intent.getStringExtra("flag");
			Message mssg = new Message();
			mssg.what = 1;
			handler.sendMessage(mssg);

		}
	};
	protected void onResume() {
		super.onResume();
		if (menuReceiversUnregistered) {
			registerReceiver(menuReceiver, new IntentFilter("com.abc.android.MENU_ACTION"));
			registerReceiver(menuMsgUReceiver, new IntentFilter("com.abc.android.MENU_MSGU_ACTION"));
			menuReceiversUnregistered = false;
		}

	}

	@Override
	protected void onPause() { // 当activity不在最前端时取消注册
		super.onPause();
		unregisterReceiver(menuReceiver);
		unregisterReceiver(menuMsgUReceiver);
		menuReceiversUnregistered = true;
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(typeReceiver);
		super.onDestroy();
	}

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 17:
				Toast.makeText(SlefAct.this, "没有权限", Toast.LENGTH_SHORT).show();
				break;
			
			case 1:
				// A new adapter is needed because flag is a constructor argument; it reuses the
				// same moulist and poplist.
				layout_2 = new SlefAdapter(flag, handler, moulist, poplist,
						SlefAct.this);
				listView1.setAdapter(layout_2);
				break;
			
			default:
				break;
			}

		}

	};

	private void setLstlay() {
		loadSelftData();

	}

	private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				// Any exception during the reload is swallowed, with no message.
				loadSelftData();
			} catch (Exception e) {
			}
		}
	};
	/**
	 * 待办个数
	 */
	private BroadcastReceiver menuMsgUReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			try {
				String app_type = intent.getStringExtra("app_type");
				String num = intent.getStringExtra("num");
				loadFourData(app_type, num);
			} catch (Exception e) {
			}
		}
	};


	
	private void loadFourData(String app_type, String num) {
		Mouble layoutUtil = null;
		for (int j = 0; j < mList.size(); j++) {
			layoutUtil = mList.get(j);
		}
		// Only a non-null, non-empty app_type redraws the list; otherwise nothing is shown
		// differently.
		if (app_type != null && app_type.length() > 0) {

			layout_2.notifyDataSetChanged();
		}
	}
	private void loadSelftData() {
		moulist.clear();
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		dbUtil.createMenuList();
		dbUtil.fetchMenuList(myApplication.getSchool_id() + "").close();
		// Rows are filtered by the school id turned into a string, so id 12 queries "12".
		Cursor cursor1 = dbUtil.fetchMenuList(myApplication.getSchool_id()+ "");
		if (cursor1.getCount() != 0) {
			while (cursor1.moveToNext()) {
				String context = cursor1.getString(cursor1.getColumnIndex("m_context"));
				String action = cursor1.getString(cursor1.getColumnIndex("m_action"));
				String permissions = cursor1.getString(cursor1.getColumnIndex("m_permissions"));
				String picture = cursor1.getString(cursor1.getColumnIndex("m_picture"));
				String summary = cursor1.getString(cursor1.getColumnIndex("m_summary"));
				String sattus = cursor1.getString(cursor1.getColumnIndex("m_sattus"));
				String mouble_type = cursor1.getString(cursor1.getColumnIndex("m_mouble_type"));
				String mouble_id = cursor1.getString(cursor1.getColumnIndex("m_id"));
				// "h5" rows keep picture as a logo string and action as a URL; every other row
				// must hold an integer drawable resource id in picture, or parseInt throws and the
				// load stops.
				if (mouble_type.equals("h5")) {
					Mouble layoutUtil = new Mouble();
					layoutUtil.setModule_name(context);
					layoutUtil.setModule_logo(picture);
					layoutUtil.setModule_url(action);
					layoutUtil.setModule_type(mouble_type);
					layoutUtil.setFunction_type_id(permissions);
					layoutUtil.setSummary(summary);
					layoutUtil.setStatus(sattus);
					layoutUtil.setMouble_id(mouble_id);
					moulist.add(layoutUtil);
				}else{
					Drawable pr = myApplication.getResources().getDrawable(
							Integer.parseInt(picture));
					Mouble layoutUtil = new Mouble();
					layoutUtil.setModule_name(context);
					layoutUtil.setPicture(pr);
					layoutUtil.setAction(action);
					layoutUtil.setModule_type(mouble_type);
					layoutUtil.setFunction_type_id(permissions);
					layoutUtil.setSummary(summary);
					layoutUtil.setStatus(sattus);
					layoutUtil.setMouble_id(mouble_id);
					moulist.add(layoutUtil);
				}
			} 

		
		}
		cursor1.close();
		dbUtil.close();
		// The add tile is always added after the database rows, so moulist is never empty after a
		// load.
		Drawable   pr = myApplication.getResources().getDrawable(R.drawable.add_button);
		Mouble mouble = new Mouble();
		mouble.setPicture(pr);
		mouble.setAction("");
		mouble.setStatus("1");
		mouble.setModule_name("");
		mouble.setModule_type("");
		mouble.setSummary("  ");
		moulist.add(mouble);

		// Three database rows give a size of 4 and page 0; no rows give a size of 1, page 1 and no
		// adapter refresh.
		if (moulist.size() > 1) {
			layout_2.notifyDataSetChanged();

			Intent intnet = new Intent("com.abc.android.PAGE_ACTION");
			intnet.putExtra("page", 0);
			myApplication.sendBroadcast(intnet);

		} else {
			Intent intnet = new Intent("com.abc.android.PAGE_ACTION");
			intnet.putExtra("page", 1);
			myApplication.sendBroadcast(intnet);
		}
	}

	/**
	 * 功能模块列表
	 */
	private void setMkList() {
		// Builds the list of module type values; SSGL is added only when the school id is not "1",
		// and a null id also adds it.
		mkList.add(Info_show_type.JXQ.value());
		mkList.add(Info_show_type.XKQ.value());
		mkList.add(Info_show_type.BGQ.value());
		mkList.add(Info_show_type.WDJXXX.value());
		mkList.add(Info_show_type.BJXX.value());
		mkList.add(Info_show_type.WKZZ.value());
		if (!"1".equals(myApplication.getSchool_id())) {
			mkList.add(Info_show_type.SSGL.value());
		}
	}
}
