/*
 * Shows the people already chosen, lets the user untick or retick them, and publishes the result
 * on confirm. onCreate reads the total count "all", the chosen people "select" and the chosen
 * departments "selectDepart", and copies select into isSelect, which tracks the ticked people for
 * the counter. Each row click flips a flag in select, updates isSelect and broadcasts that person
 * on the refresh action. Confirming writes the ids into the shared OnlyAllBean buffer, strips
 * people already covered by a chosen department, broadcasts the lists on the submit action, and
 * closes both this screen and AddressBookAct.
 */
package com.abc.activity.addressbook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * 查看选中的人员
 *
 */
public class SeeSelectAct extends Activity implements View.OnClickListener {
	/** 完成 */
	TextView yesSelect;
	/** 人员列表 */
	ListView list;
	/** 返回 */
	Button back;
	/** 完成 */
	TextView tvselectlist;
	/** 选中的人员列表 */
	List<Personnel> select;
	/** 选中的人员列表 */
	List<Personnel> isSelect = new ArrayList<Personnel>();
	/**
	 * Chosen departments; each one's getmList holds its members, matched against select by
	 * teacher_id on confirm.
	 */
	List<Department> selectDepart;
	/** 列表适配器 */
	SelectAdapter mAdapter;
	/** 前方已经选择的人数 */
	TextView tvischeck;
	/** 整个小院的成员人数 */
	TextView tvall;
	/** 整个小院的成员人数 */
	String all;
	/** 应用程序的状态 */
	MobileOAApp appState;
	/**
	 * Sent on confirm with "select", "selecta" and "selectDepart".
	 */
	private final static String INTENT_SUBMIT = "android.intent.action.SUBMIT";
	/**
	 * Sent on each row toggle with the changed person as "pp".
	 */
	private static final String INTENT_BROADCAST = "android.intent.action.REFRESH";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlistxiaonei);
		// 加入Activity管理
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);
		// 获取整个小院的成员人数
		all = getIntent().getStringExtra("all");
		// 获取选中的人员
		select = (List<Personnel>) getIntent().getSerializableExtra("select");
		selectDepart = (List<Department>) getIntent().getSerializableExtra(
				"selectDepart");
		// isSelect is a new list holding the same Personnel objects, so it can shrink without
		// removing rows from select.
		isSelect.addAll(select);
		findView();
	}

	/**
	 * 控件绑定
	 */
	private void findView() {

		tvall = (TextView) findViewById(R.id.tvall);
		// E.g. an "all" of "30" shows "总30人".
		tvall.setText("总" + all + "人");
		// 已经选中的人员数
		tvischeck = (TextView) findViewById(R.id.tvischeck);
		// Starts at the size of the received list.
		tvischeck.setText("选" + isSelect.size() + "人");
		// 手选
		tvselectlist = (TextView) findViewById(R.id.tvselectlist);
		tvselectlist.setOnClickListener(this);
		yesSelect = (TextView) findViewById(R.id.yesSelect);
		yesSelect.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		// 设置适配器
		mAdapter = new SelectAdapter(this, select, handler);
		list.setAdapter(mAdapter);
		// 列表点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Message msg = new Message();
				msg.what = 0;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yesSelect:
			// 发布外界需要的参数
			if (OnlyAllBean.getInstance().recv_user_id.length() > 0) {
				OnlyAllBean.getInstance().recv_user_id.delete(0,
						OnlyAllBean.getInstance().recv_user_id.length());
			}
			// Every entry of select is appended whatever its flag, each followed by a comma, e.g.
			// ids 7 and 9 give "7,9,"; this runs before the department filter below, so those ids
			// stay in the buffer.
			for (int i = 0; i < select.size(); i++) {
				OnlyAllBean.getInstance().recv_user_id.append(
						select.get(i).getTeacher_id()).append(",");
			}
			System.out
					.println(OnlyAllBean.getInstance().recv_user_id.toString());
			// 去除已包含在选中部门中的人员
			for (int i = 0; i < selectDepart.size(); i++) {
				for (int j = 0; j < selectDepart.get(i).getmList().size(); j++) {
					// 如果存在就删除
					for (int k = 0; k < select.size(); k++) {
						if (selectDepart.get(i).getmList().get(j)
								.getTeacher_id()
								.equals(select.get(k).getTeacher_id())) {
							select.remove(k);
							k--;
						}
					}
				}
			}
			// 发送广播，刷新被选中的人员列表
			Intent broadcast = new Intent(INTENT_SUBMIT);
			// "select" gets a copy reduced to one entry per teacher_id, while "selecta" is the
			// filtered list itself.
			broadcast.putExtra("select", removeDuplicateUser(select));
			broadcast.putExtra("selecta", (Serializable) select);
			broadcast.putExtra("selectDepart", (Serializable) selectDepart);
			LocalBroadcastManager.getInstance(SeeSelectAct.this).sendBroadcast(
					broadcast);
			// AddressBookAct is closed through its static instance, so both it and this screen go
			// away.
			AddressBookAct.instance.finish();
			finish();
			break;
		case R.id.tvselectlist:
			finish();
			break;
		case R.id.back:
			finish();
			break;
		}
	}

	/**
	 * 点击事件的查看和刷新
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				int position = (Integer) msg.obj;
				Personnel p = select.get(position);
				// Flag "0" becomes "1"; any other value becomes "0".
				if (select.get(position).getSelect().equals("0")) {
					select.get(position).setSelect("1");
				} else {
					select.get(position).setSelect("0");
				}
				mAdapter.notifyDataSetChanged();
				// Unticked: the matching entry, matched by teacher_id and dept_id together, is
				// dropped from isSelect.
				if (p.getSelect().equals("0")) {
					for (int i = 0; i < isSelect.size(); i++) {
						if (p.getTeacher_id().equals(
								isSelect.get(i).getTeacher_id())
								&& p.getDept_id().equals(
										isSelect.get(i).getDept_id())) {
							isSelect.remove(i);
						}
					}
				} else {
					// Ticked: p is added only if no entry with the same teacher_id and dept_id is
					// already there.
					boolean isAdd = false;
					for (int i = 0; i < isSelect.size(); i++) {
						if (p.getTeacher_id().equals(
								isSelect.get(i).getTeacher_id())
								&& p.getDept_id().equals(
										isSelect.get(i).getDept_id())) {
							isAdd = true;
						}
					}
					if (!isAdd) {
						isSelect.add(p);
					}
				}
				// The counter follows isSelect, not select, which keeps unticked rows.
				tvischeck.setText("选" + isSelect.size() + "人");
				Intent broadcast = new Intent(INTENT_BROADCAST);
				broadcast.putExtra("pp", p);
				LocalBroadcastManager.getInstance(SeeSelectAct.this)
						.sendBroadcast(broadcast);
				break;
			default:
				break;
			}
		};
	};

	/**
	 * 去除重复的人员数据
	 */
	private static ArrayList<Personnel> removeDuplicateUser(
			List<Personnel> users) {
		// The first entry for each teacher_id is kept, and the result is in ascending teacher_id
		// string order.
		Set<Personnel> set = new TreeSet<Personnel>(
				new Comparator<Personnel>() {
					@Override
					public int compare(Personnel o1, Personnel o2) {
						return o1.getTeacher_id().compareTo(o2.getTeacher_id());
					}
				});
		set.addAll(users);
		return new ArrayList<Personnel>(set);
	}
}
