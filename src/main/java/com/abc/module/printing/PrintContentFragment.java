/*
 * Shows one tab of print jobs as a pull-to-refresh list that loads 15 rows per page from the
 * get_print_list API. Each load runs getData on a new background thread, which builds Print rows
 * and posts them to handler. On the main thread, handler clears mList when pageNum is 1, appends
 * the rows and refreshes the adapter. pageNum, total and mList are shared by the refresh
 * callbacks, onResume, the loader thread and handler. A keyword search swaps in an adapter over a
 * filtered list, and the next successful load brings back the adapter over mList.
 */
package com.abc.module.printing;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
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
import org.json.JSONObject;

public class PrintContentFragment extends Fragment {
	PrintFragmentListAdapter mAdapter;
	LoadingDialog loading;
	PullToRefreshListView listView1;
	MobileOAApp appState;
	/**
	 * Tab selector passed in by the constructor; getData maps "0" to status 50, "1" to status 0
	 * and any other value to 60.
	 */
	String pager="0";
	 /**
	  * Passed unchanged to every adapter and to the detail screen; this class never reads it
	  * itself.
	  */
	 String is_manager="0";
	public PrintContentFragment(String pager,String is_manager) {
		super();
		this.pager = pager;
		this.is_manager = is_manager;
		
	}

	/**
	 * Rows of every page loaded so far, in load order; the adapter is normally built over this
	 * same list object.
	 */
	List<Print> mList = new ArrayList<Print>();
	/**
	 * Hint view shown when mList is empty after a refresh or a load.
	 */
	TextView text_tishi;
	public void serach(String keyword){
		filterData(keyword);
	}
	/**
	 * Keeps rows whose trimmed file type contains the keyword; an empty or null keyword keeps
	 * every row. Example: keyword "A4" against rows "A4 paper" and "A3" keeps only the first. With
	 * no match the current adapter stays, so the list keeps showing what it already showed.
	 */
	private void filterData(String filterStr) {
		List<Print> filterDateList = new ArrayList<Print>();
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList.addAll(mList);
		} else {
			filterDateList.clear();
			for (Print face : mList) {
				String file_type = face.getFile_type();
				if (file_type.trim().contains(filterStr)) {
					filterDateList.add(face);
				}
			}
		}
		if (filterDateList.size() == 0) {
		
		}else{
			// The new adapter holds a separate list; the next load shows mList again.
			mAdapter = new PrintFragmentListAdapter(getActivity(), filterDateList,is_manager);
			listView1.setAdapter(mAdapter);
			if(mAdapter != null){
				mAdapter.notifyDataSetChanged();
			}
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_print, null);
		// The first load is started by onResume, which runs after this method; handler dismisses
		// the dialog on both success and error messages.
		loading = new LoadingDialog(getActivity(), "数据加载中..");
		loading.show();
		appState = (MobileOAApp) getActivity().getApplicationContext();

		text_tishi = (TextView) view.findViewById(R.id.text_tishi);

		listView1 = (PullToRefreshListView) view.findViewById(R.id.listView1);
		// BOTH enables pull-down, which reloads from page 1, and pull-up, which asks for the next
		// page.
		listView1.setMode(PullToRefreshBase.Mode.BOTH);
		// Built over mList itself, so handler's reference check keeps this adapter until a search
		// replaces it.
		mAdapter = new PrintFragmentListAdapter(getActivity(), mList,is_manager);
		listView1.setAdapter(mAdapter);
		
		listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				text_tishi.setVisibility(View.GONE);
				// Cleared at once so the list empties while page 1 loads; handler clears it again
				// when the page 1 rows arrive.
				mList.clear();
				pageNum = 1;
				new Thread(new MyThread()).start();
				// The refresh header closes after a fixed 1000 ms whether or not the load has
				// finished, so the hint follows mList at that moment and handler sets it again
				// when rows arrive.
				listView1.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView1.onRefreshComplete();
						
						if (mList.size() == 0) {
							text_tishi.setVisibility(View.VISIBLE);
						} else {
							text_tishi.setVisibility(View.GONE);
						}
					}
				}, 1000);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				text_tishi.setVisibility(View.GONE);
				// Advances before checking: with total 3 and pageNum 3, a pull-up makes pageNum 4,
				// which is past total, so a toast is shown and no request is made. When mList is
				// empty the request goes out anyway.
				pageNum++;
				if(pageNum > total && mList.size() > 0){
					Toast.makeText(getActivity(), "当前已是最后一页！", Toast.LENGTH_LONG).show();
				}else{
					new Thread(new MyThread()).start();
				}
				listView1.postDelayed(new Runnable() {
					@Override
					public void run() {
						listView1.onRefreshComplete();
						if(mList.size() == 0){
							text_tishi.setVisibility(View.VISIBLE);
						}else{
							text_tishi.setVisibility(View.GONE);
						}
					}
				}, 1000);
				// Keeps the list at its current first visible row while the footer closes.
				listView1.getRefreshableView().setSelection(listView1.getRefreshableView().getFirstVisiblePosition());
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
		});

		listView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(), SeePrintAct.class);
				// 列表带下拉头，位置需减一；取当前显示（可能已筛选）的数据
				intent.putExtra("print", (Print) mAdapter.getItem(position-1));
				intent.putExtra("is_manager", is_manager);
				getActivity().startActivity(intent);
			}
		});
		

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads from the first page; its rows replace the list (a return from a detail shows no duplicates).
		pageNum = 1;
		new Thread(new MyThread()).start();
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 carries the parsed rows of one page; what 1 carries either the server's
			// message or the fixed network-error text.
			switch (msg.what) {
			case 0:
				// Page 1 replaces the list and later pages append; pageNum is read when the
				// message arrives, not when the request was sent.
				if (pageNum == 1) mList.clear();
				mList.addAll((List<Print>) msg.obj);
				// Compared by reference: when the current adapter wraps any list other than mList,
				// a new one is built over mList and set on the list view.
				if (mAdapter.mList != mList) {
					mAdapter = new PrintFragmentListAdapter(getActivity(), mList,is_manager);
					listView1.setAdapter(mAdapter);
				}
				if (mList.size() > 0) {
					text_tishi.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				} else {
					text_tishi.setVisibility(View.VISIBLE);
					mAdapter.notifyDataSetChanged();
				}
				if(loading.isShowing()){
					loading.dismiss();
				}
				break;
			case 1:
				if(loading.isShowing()){
					loading.dismiss();
				}
				String mm = (String) msg.obj;
				// A failed load leaves mList unchanged, so the hint follows the rows already
				// shown.
				if (mList.size() > 0) {
					text_tishi.setVisibility(View.GONE);
				} else {
					text_tishi.setVisibility(View.VISIBLE);
				}
				Toast.makeText(getActivity(),mm, Toast.LENGTH_LONG).show();
				break;
			}

		}
	};
	/**
	 * 1-based page to request next; reset to 1 by pull-down and onResume, and raised by pull-up.
	 */
	private int pageNum = 1;
	/**
	 * The response's total field, compared against pageNum to stop pull-up loading; it stays 0
	 * until the first successful load.
	 */
	int total=0;
	/**
	 * Used only as a Runnable: each load wraps a new instance in a new Thread, and run calls
	 * getData.
	 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			getData();
		}
	}

	/**
	 * Runs off the main thread and reports only through handler messages; any exception, including
	 * a JSON parse failure, becomes a what 1 message.
	 */
	private void getData() {
		try {

			JsonUtil jsonUtil = this.appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", this.appState.getUserId_2());
			if(pager.equals("0")){
				hashmap.put("status", "50");
			}else if(pager.equals("1")){
				hashmap.put("status", "0");
			}else{
				hashmap.put("status", "60");
			}

			// json请求接口获取json数据 (the pages share one JsonUtil and load at once: one request at a time)
			String result;
			synchronized (jsonUtil) {
				result = jsonUtil.head("get_print_list").cond(hashmap)
					.page(pageNum, 15).requestApi();
			}
			// 将json数据对接解析获取对应字段
			JSONObject json = new JSONObject(result);
			// Only code "0" counts as success; any other code forwards the response's msg text as
			// the error.
			if (JSONUtils.getString(json, "code").equals("0")) {
				total = JSONUtils.getInt(json, "total");
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				List<Print> rows = new ArrayList<Print>();// handed to the list on the main thread
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);
					Print print = new Print();
					print.setPrint_manage_id(JSONUtils.getString(json_results,
							"print_manage_id"));
					print.setFile_type(JSONUtils.getString(json_results,
							"file_type"));
					print.setPriority(JSONUtils.getString(json_results,
							"priority"));
					print.setApplicable_object(JSONUtils.getString(
							json_results, "applicable_object"));
					print.setPage_number(JSONUtils.getString(json_results,
							"page_number"));
					print.setPrint_count(JSONUtils.getString(json_results,
							"print_count"));
					print.setRemark(JSONUtils.getString(json_results,
							"remark"));
					print.setFile_submission(JSONUtils.getString(json_results,
							"file_submission"));
					print.setStatus(JSONUtils.getString(json_results, "status"));
					print.setSubmit_person(JSONUtils.getString(json_results,
							"submit_person"));
					print.setResponse_quality(JSONUtils.getString(json_results,
							"response_quality"));
					print.setExpect_take_time(JSONUtils.getString(json_results,
							"expect_take_time"));
					print.setSubmit_teacher_id(JSONUtils.getString(json_results,
							"submit_teacher_id"));
					// Each attachment entry is read as a string into a new list that is stored on
					// the row.
					JSONArray ATTACHMENT_File = JSONUtils.getJsonArray(json_results,
							"ATTACHMENT_File");
					List<String> ATTACHMENT = new ArrayList<String>();
					for (int j = 0; j < ATTACHMENT_File.length(); j++) {
						ATTACHMENT.add(ATTACHMENT_File.getString(j));
					}
					print.setATTACHMENT_File(ATTACHMENT);
					rows.add(print);
				}
				Message msg = new Message();
				msg.what = 0;
				msg.obj = rows;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 1;
				msg.obj = JSONUtils.getString(json, "msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 1;
			msg.obj = "网络请求异常";
			handler.sendMessage(msg);
		}
	}
}
