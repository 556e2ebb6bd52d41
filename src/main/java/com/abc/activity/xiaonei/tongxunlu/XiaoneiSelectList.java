/*
 * Lets the user review and narrow the selection held in OnlyAllBean's shared personalcontentList.
 * onCreate first deletes unchecked entries from that list, so every row shown starts checked.
 * Tapping a row flips its ischeck flag and updates the selected count. Each of the three buttons
 * and the back key runs forlist. forlist keeps only the entries still checked, broadcasts the
 * remaining count, and finishes the activity. The adapter and the row click handler both work on
 * the same shared list, so flag changes appear after notifyDataSetChanged.
 */
package com.abc.activity.xiaonei.tongxunlu;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class XiaoneiSelectList extends BaseActivity implements View.OnClickListener {
	private MyAdapter adapter;
	private ListView mListView;
	private MobileOAApp appState;
	private TextView tvall, tvischeck;
	private Button back;
	private TextView yesSelect, tvselectlist;
	List<Personalcontent> personalcontentList, personalcontentLista;
	int sizepersonal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectlistxiaonei);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		personalcontentLista = new ArrayList<Personalcontent>();
		personalcontentList = new ArrayList<Personalcontent>();
		// Removes unchecked entries in place; the i-- re-reads the index that the next element
		// shifted into, so flags [0,0,1] lose both zeros before the 1 is reached.
		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size(); i++) {
			if (OnlyAllBean.getInstance().personalcontentList.get(i).getIscheck() == 0) {
				OnlyAllBean.getInstance().personalcontentList
						.remove(OnlyAllBean.getInstance().personalcontentList.get(i));
				i--;
			}
		}
		sizepersonal = 0;
		// Every entry left after filtering is checked, so the list size is the starting selected
		// count.
		sizepersonal = OnlyAllBean.getInstance().personalcontentList.size();
		init();

	}

	private void init() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		tvischeck = (TextView) findViewById(R.id.tvischeck);
		tvall = (TextView) findViewById(R.id.tvall);
		yesSelect = (TextView) findViewById(R.id.yesSelect);
		yesSelect.setOnClickListener(this);
		tvselectlist = (TextView) findViewById(R.id.tvselectlist);
		tvselectlist.setOnClickListener(this);
		// Both labels start at the filtered size; tvall stays fixed while tvischeck follows the
		// taps.
		tvall.setText("总" + OnlyAllBean.getInstance().personalcontentList.size() + "人");
		tvischeck.setText("选" + OnlyAllBean.getInstance().personalcontentList.size() + "人");
		mListView = (ListView) findViewById(R.id.list);
		adapter = new MyAdapter(appState, "6", this, OnlyAllBean.getInstance().personalcontentList);
		mListView.setAdapter(adapter);
		personalcontentLista = OnlyAllBean.getInstance().personalcontentList;
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Flips the flag between 1 and 0 and moves sizepersonal by one in step, so the
				// count matches the checked entries.
				if (OnlyAllBean.getInstance().personalcontentList.get(position).getIscheck() == 1) {
					OnlyAllBean.getInstance().personalcontentList.get(position).setIscheck(0);
					sizepersonal = sizepersonal - 1;
				} else {
					OnlyAllBean.getInstance().personalcontentList.get(position).setIscheck(1);
					sizepersonal = sizepersonal + 1;

				}

				tvischeck.setText("选" + sizepersonal + "人");
				adapter.notifyDataSetChanged();
			}
		});
	}

	private void forlist() {
		// Local list, shadowing the field, that collects the checked entries in their current
		// order.
		List<Personalcontent> personalcontentList = new ArrayList<Personalcontent>();
		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size(); i++) {
			if (OnlyAllBean.getInstance().personalcontentList.get(i).getIscheck() == 1) {
				personalcontentList.add(OnlyAllBean.getInstance().personalcontentList.get(i));
			}
		}
		// Clears and refills the shared instance rather than replacing it, so anything else
		// holding that list sees the filtered result.
		OnlyAllBean.getInstance().personalcontentList.clear();
		for (int i = 0; i < personalcontentList.size(); i++) {
			OnlyAllBean.getInstance().personalcontentList.add(personalcontentList.get(i));
		}

		// Receivers of the "PAGE_ACTION_BROAD" action get the final selected count under "page".
		Intent intnet = new Intent("PAGE_ACTION_BROAD");
		intnet.putExtra("page", OnlyAllBean.getInstance().personalcontentList.size());
		sendBroadcast(intnet);
		XiaoneiSelectList.this.finish();
	}

	@Override
	public void onClick(View v) {
		// All three buttons save the selection and close in the same way.
		if (v.getId() == R.id.tvselectlist) {
			forlist();
		} else if (v.getId() == R.id.yesSelect) {// 确认
			forlist();
		} else if (v.getId() == R.id.back) {
			forlist();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// The back key also saves the selection before the default key handling runs.
			forlist();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
