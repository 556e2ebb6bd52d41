/*
 * Shows one tab of place-apply records in a pull-to-refresh list, loading them 15 at a time from
 * the get_place_apply_list API. Each load runs getData on a worker thread (MyThread). getData
 * builds the query from topType and pager, parses the rows and posts them to handler as message 3.
 * MyThread then posts message 1, which refreshes the list, toggles the empty hint and closes the
 * loading dialog. Pull-down restarts at page 1, pull-up advances pageNum, a local FEAGMENT_REFRESH
 * broadcast reloads the current page, and serach filters the loaded rows in memory, with shownList
 * tracking what item clicks refer to.
 */
package com.abc.activity.venues;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * [ 场地管理]
 *
 */
@SuppressLint("ValidFragment")
public class VenuesFragment extends Fragment {

	PullToRefreshListView pullList;
	VeneusFragmentAdapter mAdapter;
	LoadingDialog loading;
	/**
	 * Tab selector: together with topType it picks the flag and status that getData sends. The
	 * constructor sets it.
	 */
	String pager = "0";// 分页标签
	List<Venues> mList = new ArrayList<Venues>();// 业务数据集合
	/**
	 * Points at the list the adapter was last built over: mList, or a filtered copy after serach.
	 * Item clicks index into it, so it must change together with the adapter.
	 */
	List<Venues> shownList = mList;// 当前显示的数据
	TextView text_tishi;
	/**
	 * Page to request next, starting at 1. Pull-down sets it to 1, pull-up adds one, and a failed
	 * load may step it back.
	 */
	private int pageNum = 1;
	/**
	 * Copied from the response's total field on the worker thread and compared directly with
	 * pageNum before a pull-up loads more.
	 */
	int total = 0;
	MobileOAApp appState;
	/**
	 * Created with no Looper argument, so it runs on the thread that builds the fragment; worker
	 * threads change mList and the adapter only through it. getData sends message 3 before
	 * MyThread sends message 1 from the same thread, so the rows are in place before the empty
	 * hint is judged.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				// arg1 carries the page number: page 1 replaces the list and later pages append.
				// For example, 15 rows on page 1 and then 15 on page 2 leave 30 rows.
				if (msg.arg1 == 1) mList.clear();
				mList.addAll((List<Venues>) msg.obj);
				// After a search the adapter shows a filtered copy, so appended rows would not
				// appear; rebuilding the adapter over mList shows them and ends the filter.
				if (shownList != mList) {
					shownList = mList;
					mAdapter = new VeneusFragmentAdapter(getActivity(), mList, topType);
					pullList.setAdapter(mAdapter);
				}
				mAdapter.notifyDataSetChanged();
				break;
			// Runs after every load, whether or not it succeeded, so the loading dialog from
			// onCreateView is dismissed and the hint reflects the final list size.
			case 1:
				mAdapter.notifyDataSetChanged();
				if (mList.size() == 0) {
					text_tishi.setVisibility(View.VISIBLE);
				} else {
					text_tishi.setVisibility(View.GONE);
				}
				if (loading.isShowing())
					loading.dismiss();
				break;
			}
		};
	};
	String FEAGMENT_REFRESH = "com.oa.abc.FEAGMENT_REFRESH";
	/**
	 * Any local broadcast with this action reloads the page in pageNum without clearing mList; if
	 * pageNum is 1, the handler still replaces the list.
	 */
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			new Thread(new MyThread()).start();
		}
	};
	/**
	 * Chooses the query branch in getData and is passed to each adapter and to the detail screen.
	 */
	int topType ;

	/**
	 * Stores the values getData uses to build its query, and appState, which supplies the API
	 * client and the user id.
	 */
	public VenuesFragment(int topType , String pager, MobileOAApp appState) {
		this.topType = topType;
		this.pager = pager;
		this.appState = appState;
	}

	/**
	 * Public search entry; filtering works only on rows already loaded into mList, not on the
	 * server.
	 */
	public void serach(String key) {
		filterData(key);
	}

	/**
	 * Keeps rows whose trimmed place name or remark contains the key as a substring; an empty or
	 * null key keeps every row. For example, key "101" over "Room 101" and "Hall" shows one row.
	 * When nothing matches, the adapter and shownList keep what they showed before.
	 */
	private void filterData(String filterStr) {
		ArrayList<Venues> filterDateList = new ArrayList<Venues>();
		if (!TextUtils.isEmpty(filterStr)) {
			filterDateList.clear();
			for (Venues face : mList) {
				String name = face.getPlace_name();
				String content = face.getRemark();
				if (name.trim().contains(filterStr) || content.trim().contains(filterStr)) {
					filterDateList.add(face);
				}
			}
		} else {
			filterDateList.addAll(mList);
		}
		if (filterDateList.size() != 0) {
			mAdapter = new VeneusFragmentAdapter(getActivity(), filterDateList, topType);
			// The click handler reads shownList, so it must point at the list behind the new
			// adapter.
			shownList = filterDateList;
			pullList.setAdapter(mAdapter);
			if (mAdapter != null)
				mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Order matters: the loading dialog shown here is dismissed by message 1. text_tishi is
		// looked up before the first load starts, so the handler and the pull callbacks find it
		// set.
		View view = inflater.inflate(R.layout.fragment_all, null);
		loading = new LoadingDialog(getActivity(), "数据加载中..");
		loading.show();
		pullList = (PullToRefreshListView) view.findViewById(R.id.pullList);
		pullList.setMode(PullToRefreshBase.Mode.BOTH);// 可拉动刷新，可上划加载更多
		mAdapter = new VeneusFragmentAdapter(getActivity(), mList, topType);
		shownList = mList;
		pullList.setAdapter(mAdapter);
		pullList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clears the list and restarts from page 1. The refresh indicator closes after one
				// second whether or not the load has finished, and the hint is judged at that
				// moment.
				text_tishi.setVisibility(View.GONE);
				mList.clear();
				pageNum = 1;
				new Thread(new MyThread()).start();
				pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
						if (mList.size() == 0) {
							text_tishi.setVisibility(View.VISIBLE);
						} else {
							text_tishi.setVisibility(View.GONE);
						}
					}
				}, 1 * 1000);
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				text_tishi.setVisibility(View.GONE);
				// pageNum is raised before the check and is not lowered when the check fails. For
				// example, with total 3 and pageNum 3 it becomes 4, the toast shows and no request
				// is sent; a later pull-up goes to 5 and toasts again. An empty list always loads.
				pageNum = pageNum + 1;
				if (pageNum > total && mList.size() > 0) {
					Toast.makeText(getActivity(), "当前已是最后一页！", Toast.LENGTH_LONG).show();
				} else {
					new Thread(new MyThread()).start();
				}

				pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
						if (mList.size() == 0) {
							text_tishi.setVisibility(View.VISIBLE);
						} else {
							text_tishi.setVisibility(View.GONE);
						}
					}
				}, 1 * 1000);
				// Re-selects the first visible row so the list keeps its scroll position while
				// rows are appended.
				pullList.getRefreshableView().setSelection(pullList.getRefreshableView().getFirstVisiblePosition());
				if (mAdapter != null) {
					mAdapter.notifyDataSetChanged();
				}
			}
		});
		pullList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				Intent intent = new Intent(getActivity(), VenuesDetaiksAct.class);
				intent.putExtra("topType", topType + "");
				// The pull-to-refresh list counts its header row in position, so subtracting one
				// maps the tap into shownList.
				intent.putExtra("venues", shownList.get(position - 1));
				getActivity().startActivity(intent);
			}
		});
		text_tishi = (TextView) view.findViewById(R.id.text_tishi);
		// First load of page 1; it runs after text_tishi is set.
		new Thread(new MyThread()).start();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(FEAGMENT_REFRESH);
		// Registered on each view creation and unregistered in onDestroyView, so each view has one
		// registration.
		broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(bordcastReceiver);
	}

	/*
	 * 按顶部类型和分页标签设置查询条件，获取当前页的场地申请列表
	 */
	private void getData() {
		// the rows go to the list on the main thread (message 3); page 1 replaces it
		List<Venues> rows = new ArrayList<Venues>();
		// Builds the query condition: user_id always, then flag and status by topType and pager.
		// For example, topType 1 with pager "1" sends flag "2" and status "10", and topType 0 with
		// pager "0" sends flag "1" and no status. A pager value outside the listed ones adds
		// nothing further.
		JsonUtil jsonUtil = appState.getJsonUtil();
		JSONObject hashmap = new JSONObject();
		try {
			hashmap.put("user_id", appState.getUserId_2());
			if (topType == 0) {
				if (pager.equals("0")) {
					hashmap.put("flag", "1");
				} else if (pager.equals("1")) {
					hashmap.put("flag", "0");
					hashmap.put("status", "0");
				} else if (pager.equals("2")) {
					hashmap.put("flag", "0");
					hashmap.put("status", "00");
				} else if (pager.equals("3")) {
					hashmap.put("flag", "0");
					hashmap.put("status", "70");
				} else if (pager.equals("4")) {
					hashmap.put("flag", "0");
					hashmap.put("status", "30");
				}
			} else if (topType == 1) {
				hashmap.put("flag", "2");
				if (pager.equals("0")) {
					hashmap.put("status", "00");
				} else if (pager.equals("1")) {
					hashmap.put("status", "10");
				} else if (pager.equals("2")) {
					hashmap.put("status", "70");
				}
			} else if (topType == 2) {
				hashmap.put("flag", "0");
				if (pager.equals("0")) {
					hashmap.put("status", "60");
				} else if (pager.equals("1")) {
					hashmap.put("status", "20");

				} else if (pager.equals("2")) {
					hashmap.put("status", "70");
				}
			}
		} catch (JSONException e) {
			// A failed put is only printed; the request still goes out with whatever was added.
			e.printStackTrace();
		}
		try {
			// Requests pages of 15 rows. The pages share one JsonUtil and load at once: one request at a time.
			String result;
			synchronized (jsonUtil) {
				result = jsonUtil.head("get_place_apply_list").cond(hashmap).page(pageNum, 15).requestApi();
			}
			JSONObject json = new JSONObject(result);
			// A code other than "0" shows the server's msg text. Toasts must be shown on the main
			// thread, so it goes through handler.post, and the null check skips it once the
			// fragment has left its activity.
			if (json.getString("code").equals("0")) {
				JSONArray results = json.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_repair = results.getJSONObject(i);
					Venues repair = new Venues();
					repair.setId(JSONUtils.getString(json_repair, "id"));
					repair.setUser_id(JSONUtils.getString(json_repair, "user_id"));
					repair.setUse_time(JSONUtils.getString(json_repair, "use_time"));
					repair.setBegin_time(JSONUtils.getString(json_repair, "begin_time"));
					repair.setEnd_time(JSONUtils.getString(json_repair, "end_time"));
					repair.setTeaching_place_id(JSONUtils.getString(json_repair, "teaching_place_id"));
					repair.setPlace_name(JSONUtils.getString(json_repair, "place_name"));
					repair.setStatus(JSONUtils.getString(json_repair, "status"));
					repair.setRemark(JSONUtils.getString(json_repair, "remark"));
					repair.setReal_name(JSONUtils.getString(json_repair, "real_name"));
					repair.setMobile_number(JSONUtils.getString(json_repair, "mobile_number"));
					repair.setCreate_time(JSONUtils.getString(json_repair, "create_time"));
					repair.setStatus_text(JSONUtils.getString(json_repair, "status_text"));
					repair.setPerson_liables(JSONUtils.getString(json_repair, "person_liables"));
					repair.setCate_names(JSONUtils.getString(json_repair, "cate_names"));
					rows.add(repair);
				}
				// Written on the worker thread and read by onPullUpToRefresh on the main thread.
				total = JSONUtils.getInt(json, "total");
				// arg1 carries pageNum as read here, which tells the handler whether to replace or
				// append.
				handler.obtainMessage(3, pageNum, 0, rows).sendToTarget();
			} else {
				final String msgText = json.getString("msg");
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (getActivity() != null)
							Toast.makeText(getActivity(), msgText, Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			// Network and parse errors step a later page back so it can be loaded again, and a
			// message is shown. Rows added before the failure stay in mList.
			e.printStackTrace();
			// The step-back runs on the main thread, and only if pageNum still equals the failed
			// page and is above 1, so a pull-down that reset it to 1 in the meantime is kept. For
			// example, a failed page 3 sets pageNum to 2, and the next pull-up asks for page 3
			// again.
			final int failedPage = pageNum;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (pageNum == failedPage && pageNum > 1)
						pageNum--;
					if (getActivity() != null)
						Toast.makeText(getActivity(), "数据加载失败！", Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/*** 线程类 获取数据 */
	public class MyThread extends Thread {
		/**
		 * Used only as the Runnable of a new Thread. Message 1 follows getData in every case,
		 * since getData catches its own exceptions.
		 */
		@Override
		public void run() {// run方法中写想要做的操作
			getData();
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
		}
	}

}
