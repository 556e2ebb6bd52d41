/*
 * Shows one MainActivity page: the module list passed in its intent, grouped by display group and
 * drawn through NewListAdapter in either mode. onCreate reads the id, flag and list, groups them
 * with setLstlay, then builds the adapter. When MainActivity broadcasts a new mode, typeReceiver
 * stores the flag and posts message 1, and the handler rebuilds the adapter. The same handler is
 * given to NewListAdapter and also shows or hides a loading dialog and a permission toast for
 * messages 15, 16, 27 and 17.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.NewListAdapter;
import com.abc.model.Mouble;
import com.abc.model.Moubles;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.global.Info_show_type;

import java.util.ArrayList;
import java.util.List;

public class NewActivity1 extends Activity {
	MobileOAApp appState;
	/**
	 * Display group names already seen, in order of first appearance, so setLstlay makes one group
	 * each.
	 */
	List<String> moubleList = new ArrayList<String>();
	List<List<Mouble>> moulist = new ArrayList<List<Mouble>>();
	List<Mouble> mList = new ArrayList<Mouble>();
	List<Mouble> mouList = new ArrayList<Mouble>();
	private NewListAdapter layout_2;
	private String flag;// 宫格和列表切换
	private String id_2;
	private ListView listView1;
	public LoadingDialog pBar;
	private List<String> mkList = new ArrayList<String>();
	String module_place;
	/**
	 * Keeps the new flag, then asks the handler to rebuild the adapter, since NewListAdapter
	 * receives the flag only when it is constructed.
	 */
	private BroadcastReceiver typeReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			flag = intent.getStringExtra("flag");
			Message mssg = new Message();
			mssg.what = 1;
			handler.sendMessage(mssg);
		};
	};
	/**
	 * One Moubles per display group, each holding that group's items; the adapter draws this list.
	 */
	List<Moubles> m_moubles = new ArrayList<Moubles>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new_layout);
		appState = (MobileOAApp) getApplicationContext();
		// The id, flag and "mouble" extras come from MainActivity.getView; id must be one of the
		// four page ids for setLstlay to fill anything.
		id_2 = getIntent().getStringExtra("id");
		flag = getIntent().getStringExtra("flag");
		mouList = (List<Mouble>) getIntent().getSerializableExtra("mouble");
		listView1 = (ListView) findViewById(R.id.listView1);
		// 设置连接并适配
		setLstlay();
		layout_2 = new NewListAdapter(flag, handler, m_moubles, NewActivity1.this,
				id_2);
		listView1.setAdapter(layout_2);
		IntentFilter intentFilter = new IntentFilter("com.abc.android.ACTIVITY_CONTENT_TYPE");
		// Registered after the adapter exists, because the rebuild it triggers uses listView1;
		// onDestroy unregisters it.
		registerReceiver(typeReceiver, intentFilter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(typeReceiver);
		super.onDestroy();
	}

	/**
	 * 对列表中的数据初始化
	 */
	private void setLstlay() {
		// Both lists are cleared, so a rerun regroups from scratch instead of adding duplicate
		// groups.
		m_moubles.clear();
		moubleList.clear();
		// The four branches are identical; any other id leaves m_moubles empty.
		if (id_2.equals("first")) {
			for (int i = 0; i < mouList.size(); i++) {
				// First pass: e.g. groups A, B, A yield groups A and B, in that order.
				boolean b = moubleList.contains(mouList.get(i).getDisplay_group());
				if (!b) {
					moubleList.add(mouList.get(i).getDisplay_group());
					Moubles mm = new Moubles();
					mm.setDisgroup(mouList.get(i).getDisplay_group());
					List<Mouble> ll = new ArrayList<Mouble>();
					mm.setmList(ll);
					m_moubles.add(mm);
				}
			}

			// Second pass: each item goes into the group with an equal name and is stamped with
			// this page's id, e.g. A holds items 0 and 2 and B holds item 1; a null display group
			// throws NullPointerException here.
			for (int i = 0; i < mouList.size(); i++) {
				for (int j = 0; j < m_moubles.size(); j++) {
					if (mouList.get(i).getDisplay_group()
							.equals(m_moubles.get(j).getDisgroup())) {
						mouList.get(i).setMouble_id(id_2);
						m_moubles.get(j).getmList().add(mouList.get(i));
					}
				}
			}

		} else if (id_2.equals("second")) {
			for (int i = 0; i < mouList.size(); i++) {
				boolean b = moubleList.contains(mouList.get(i).getDisplay_group());
				if (!b) {
					moubleList.add(mouList.get(i).getDisplay_group());
					Moubles mm = new Moubles();
					mm.setDisgroup(mouList.get(i).getDisplay_group());
					List<Mouble> ll = new ArrayList<Mouble>();
					mm.setmList(ll);
					m_moubles.add(mm);
				}
			}

			for (int i = 0; i < mouList.size(); i++) {
				for (int j = 0; j < m_moubles.size(); j++) {
					if (mouList.get(i).getDisplay_group()
							.equals(m_moubles.get(j).getDisgroup())) {
						mouList.get(i).setMouble_id(id_2);
						m_moubles.get(j).getmList().add(mouList.get(i));
					}
				}
			}
		} else if (id_2.equals("three")) {
			for (int i = 0; i < mouList.size(); i++) {
				boolean b = moubleList.contains(mouList.get(i).getDisplay_group());
				if (!b) {
					moubleList.add(mouList.get(i).getDisplay_group());
					Moubles mm = new Moubles();
					mm.setDisgroup(mouList.get(i).getDisplay_group());
					List<Mouble> ll = new ArrayList<Mouble>();
					mm.setmList(ll);
					m_moubles.add(mm);
				}
			}

			for (int i = 0; i < mouList.size(); i++) {
				for (int j = 0; j < m_moubles.size(); j++) {
					if (mouList.get(i).getDisplay_group()
							.equals(m_moubles.get(j).getDisgroup())) {
						mouList.get(i).setMouble_id(id_2);
						m_moubles.get(j).getmList().add(mouList.get(i));
					}
				}
			}
		} else if (id_2.equals("four")) {
			for (int i = 0; i < mouList.size(); i++) {
				boolean b = moubleList.contains(mouList.get(i).getDisplay_group());
				if (!b) {
					moubleList.add(mouList.get(i).getDisplay_group());
					Moubles mm = new Moubles();
					mm.setDisgroup(mouList.get(i).getDisplay_group());
					List<Mouble> ll = new ArrayList<Mouble>();
					mm.setmList(ll);
					m_moubles.add(mm);
				}
			}

			for (int i = 0; i < mouList.size(); i++) {
				for (int j = 0; j < m_moubles.size(); j++) {
					if (mouList.get(i).getDisplay_group()
							.equals(m_moubles.get(j).getDisgroup())) {
						mouList.get(i).setMouble_id(id_2);
						m_moubles.get(j).getmList().add(mouList.get(i));
					}
				}
			}
		}
	}

	/**
	 * Six Info_show_type values, plus SSGL unless the school id is "1"; entries are appended
	 * without clearing, so a second call adds them again.
	 */
	private void setMkList() {
		mkList.add(Info_show_type.JXQ.value());
		mkList.add(Info_show_type.XKQ.value());
		mkList.add(Info_show_type.BGQ.value());
		mkList.add(Info_show_type.WDJXXX.value());
		mkList.add(Info_show_type.BJXX.value());
		mkList.add(Info_show_type.WKZZ.value());
		if (!"1".equals(appState.getSchool_id())) {
			mkList.add(Info_show_type.SSGL.value());
		}
	}

	/**
	 * Initialized with the fields before onCreate runs, so it is not null when passed to
	 * NewListAdapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// A fresh adapter picks up the flag set by typeReceiver.
			case 1:
				layout_2 = new NewListAdapter(flag, handler, m_moubles,
						NewActivity1.this, id_2);
				listView1.setAdapter(layout_2);
				break;
			case 17:
				Toast.makeText(NewActivity1.this, "没有权限", Toast.LENGTH_SHORT).show();
				break;

			// Each 15 creates and shows a new dialog held in pBar.
			case 15:
				pBar = new LoadingDialog(NewActivity1.this, "数据加载中..");
				pBar.show();
				break;

			// 16 and 27 expect an earlier 15, since pBar stays null until then.
			case 16:// Information List Dialog miss
				if (pBar.isShowing()) {
					pBar.dismiss();
				}
				break;
			case 27:// Information GridView Dialog miss
				if (pBar.isShowing()) {
					pBar.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
}
