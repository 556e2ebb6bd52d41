/*
 * Shows a per-person status list for one meeting, fetched by its meeting_list_id, with sortable
 * name and status columns and a refresh button. onCreate takes the map from the SerMap extra
 * "meeting" and fills jy_list through getMeetingdxzt before creating MeetingMSGActAdapter. The
 * adapter gets that same list, the map and mHandler. The sort headers reorder jy_list in place and
 * notify the adapter. Refresh clears and refills the list, then sends message 2 so that mHandler
 * updates the adapter and dismisses the progress dialog.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingMSGAct extends Activity implements View.OnClickListener {
	MobileOAApp appState;
	MeetingMSGActAdapter mAdapter;
	/**
	 * Shared with the adapter; sorting and refresh change this list in place.
	 */
	List<MeetingMSGActBean> jy_list = new ArrayList<MeetingMSGActBean>();
	TextView title;
	private ImageView iv_paixu_name, iv_paixu_zt;
	Button back;
	LinearLayout name_layout, type_layout;
	ListView list;
	HashMap<String, String> meetdxzt;
	private ProgressDialog pBar;
	TextView refresh;
	/**
	 * Handles only what 2: it pushes the list to the adapter when non-empty, otherwise just
	 * notifies it, then closes pBar.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (jy_list.size() > 0) {
					mAdapter.uplist(jy_list);
				} else {
					mAdapter.notifyDataSetChanged();
				}
				pBar.dismiss();
				break;
			}
		}
	};
	/**
	 * Toggle state for the two sort headers: 1 means the next click sorts ascending, 2 means it
	 * reverses the list.
	 */
	int ztflag = 1;
	int nameflag = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_meeting_msg);
		appState = (MobileOAApp) getApplicationContext();

        System.out.println(appState.getUserId_2());

		Intent intent = getIntent();
		SerMap serializableMap = (SerMap) intent.getExtras().get("meeting");
		// The map is taken only while meetdxzt is still null.
		if (meetdxzt == null) {
			meetdxzt = serializableMap.getMap();
		}

		title = (TextView) findViewById(R.id.title);
		title.setText("结果查询");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		// Runs before the adapter is built, so the first display already holds the fetched rows;
		// the request runs on the calling thread.
		getMeetingdxzt();

		mAdapter = new MeetingMSGActAdapter(this, jy_list, meetdxzt, mHandler);
		list.setAdapter(mAdapter);

		iv_paixu_name = (ImageView) findViewById(R.id.iv_paixu_name);
		iv_paixu_zt = (ImageView) findViewById(R.id.iv_paixu_zt);
		name_layout = (LinearLayout) findViewById(R.id.name_layout);
		name_layout.setOnClickListener(this);
		type_layout = (LinearLayout) findViewById(R.id.type_layout);
		type_layout.setOnClickListener(this);
		refresh = (TextView) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
	}

	private void getMeetingdxzt() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("meeting_list_id", meetdxzt.get("meeting_list_id"));

			String result = jsonUtil.head("get_meeting_sms_status")
					.cond(cond).requestApi();

			JSONObject json = new JSONObject(result);

			// Only code "0" appends rows; any other code shows msg and leaves the list as it is.
			if (json.getString("code").equals("0")) {
				JSONArray data = json.getJSONArray("data");
				// Each array entry becomes one bean with name, account id and status, appended to
				// jy_list.
				for (int i = 0; i < data.length(); i++) {
					JSONObject data_jo = data.getJSONObject(i);
					String real_name = data_jo.getString("real_name");
					String account_id = data_jo.getString("account_id");
					String status = data_jo.getString("status");
					MeetingMSGActBean mMeetingMSGActBean = new MeetingMSGActBean();
					mMeetingMSGActBean.setAccount_id(account_id);
					mMeetingMSGActBean.setReal_name(real_name);
					mMeetingMSGActBean.setStatus(status);
					jy_list.add(mMeetingMSGActBean);
				}
			} else {
                Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// A failure partway through keeps the rows already added.
			e.printStackTrace();
			Toast.makeText(this, "数据获取失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.name_layout) {
			Comparator<MeetingMSGActBean> itemComparator = new Comparator<MeetingMSGActBean>() {
				public int compare(MeetingMSGActBean infoa,
						MeetingMSGActBean infob) {
					return infoa.getReal_name().compareTo(infob.getReal_name());
				}
			};
			// The first click sorts by real_name ascending; the next one reverses the current
			// order, which is descending only if nothing reordered it in between. Example: [C, A,
			// B] sorts to [A, B, C], then reverses to [C, B, A].
			if (nameflag == 1) {
				iv_paixu_name.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pai_xu));
				nameflag = 2;
				Collections.sort(jy_list, itemComparator);
			} else {
				iv_paixu_name.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pai_xu_xia));
				nameflag = 1;
				Collections.reverse(jy_list);
			}
			if (jy_list.size() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.type_layout) {
			Comparator<MeetingMSGActBean> itemComparatora = new Comparator<MeetingMSGActBean>() {
				public int compare(MeetingMSGActBean infoa,
						MeetingMSGActBean infob) {
					// Status is compared as text, so "10" sorts before "9".
					return infoa.getStatus().compareTo(infob.getStatus());
				}
			};
			if (ztflag == 1) {
				iv_paixu_zt.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pai_xu));
				ztflag = 2;
				Collections.sort(jy_list, itemComparatora);
			} else {
				iv_paixu_zt.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.pai_xu_xia));
				ztflag = 1;
				Collections.reverse(jy_list);
			}
			if (jy_list.size() > 0) {
				mAdapter.notifyDataSetChanged();
			}
		} else if (id == R.id.refresh) {
			pBar = new ProgressDialog(MeetingMSGAct.this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据刷新中");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();
			// post queues the runnable on this main-thread handler, so it runs after this click
			// handler returns; the fetch still runs on the main thread.
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// The list is cleared before the refetch, so a failed fetch leaves it empty.
					jy_list.clear();
					getMeetingdxzt();
					Message msg = new Message();
					// Message 2 reaches handleMessage above, which updates the adapter and
					// dismisses pBar.
					msg.what = 2;
					mHandler.sendMessage(msg);
				}
			});
		}
	}

}
