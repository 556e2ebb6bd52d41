/*
 * Shows two pull-to-refresh message lists: lista, filled from "MyGetBox" requests, and listb,
 * filled from "MySendBox" requests. The user can switch tabs, search, reverse the order and open
 * details. onResume shows a dialog and starts ResolveThread, which reloads both lists, removes
 * duplicate message_ids and posts handler message 2. Pull gestures start ReThreads or ReThread for
 * the current tab only, and those post message 1. Worker threads append into the same list objects
 * the adapter references, and the adapter sees new rows only when the handler calls
 * notifyDataSetChanged on the main thread. The loading flag lets only one list fetch run at a
 * time, and biaoshi selects the tab that fetching, filtering, clicks and row drawing use.
 */
package com.abc.activity.xiaonei;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.abc.activity.jiaxiao.KeyBoardUtils;
import com.abc.activity.jiaxiao.SearchViewOfficeBean;
import com.abc.activity.jiaxiao.TitleNeirong;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class XiaoneiMain extends BaseActivity implements OnClickListener {

	private Button back;
	private Button refresh;
	private Button faqibutton;
	private MyAdapter myAdapter;
	private LoadingDialog pBar;
	private ResolveThread resolveThread;
	private PullToRefreshListView pullList;
	private TextView tvdata, shoujian,fajian,delPhone;
	private EditText et_earch;
	private TextView tvquxiao;
	private ImageView ivdata;
	/**
	 * Sort toggle that alternates between 1 and 2. Both onClick branches reverse the list the same
	 * way, so this value only picks the icon in resetState.
	 */
	private int flag = 1;
	/**
	 * Selects the tab styling that resetStateaa applies: 1 for shoujian with lista, 2 for fajian
	 * with listb. onClick sets it after posting message 3 or 4, and the handler reads it later.
	 */
	private int flagaa = 1;
	private MobileOAApp appState;
	/**
	 * lista holds get-box rows and listb holds sent-box rows. The adapter displays them by
	 * reference while worker threads append to them. list is pointed at one of the two by onCreate
	 * and resetStateaa.
	 */
	private List<TitleNeirong> list,lista,listb;
	/**
	 * Office entries parsed from each row's "office" column: searchViewOfficeBeanList from
	 * sent-box responses, searchViewOfficeBeanLista from get-box responses. getView reads only
	 * element 0 of the list that matches the tab.
	 */
	private List<SearchViewOfficeBean> searchViewOfficeBeanList,searchViewOfficeBeanLista;
	/**
	 * Reset to 1 by onResume and pull-down, incremented by each pull-up, and passed to page()
	 * together with 10 in both fetch methods.
	 */
	private int pageNum = 1;
	/**
	 * Written by worker threads from results.record_count of the latest response. When it is 0,
	 * the parse loop adds no rows.
	 */
	private int record_count;
	/**
	 * Current tab: 1 for lista, 2 for listb. It decides which fetch a pull gesture starts, which
	 * list filterData searches, which extras an item click sends and how getView draws a row.
	 */
	private int biaoshi = 1;
	/**
	 * Set on the main thread before a fetch thread starts and cleared only by handler messages 1
	 * and 2. While it is true, onResume and both pull gestures return without starting another
	 * fetch.
	 */
	private boolean loading;

	/**
	 * The no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * every message runs on the main thread. Message 1 ends a pull refresh, 2 ends the full
	 * reload, and 3 and 4 switch tabs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				loading = false;
				if (myAdapter != null) {
					myAdapter.notifyDataSetChanged();
				}
				pullList.onRefreshComplete();
				break;
			case 2:
				loading = false;
				// Message 2 comes only from ResolveThread, which onResume starts after creating
				// pBar; myAdapter already exists from onCreate.
				myAdapter.notifyDataSetChanged();
				if (pBar.isShowing()) {
					pBar.dismiss();
				}
				break;
			case 3:
				// This runs after onClick has returned, so resetStateaa already sees the flagaa
				// value the click set.
				resetStateaa();
				biaoshi = 1;
			if (myAdapter != null) {
				myAdapter.updatelist(lista);
			}
				break;
			case 4:
				resetStateaa();
				biaoshi = 2;
				if (myAdapter != null) {
					myAdapter.updatelist(listb);
				}
				break;
			}
		}
	};

	/**
	 * Restyles the two tab labels so that flagaa 1 highlights shoujian and flagaa 2 highlights
	 * fajian. It shows faqibutton only for tab 2, points list at lista or listb and rebinds the
	 * adapter. Any other flagaa value changes nothing.
	 */
	private void resetStateaa() {
		switch (flagaa) {
		case 1:
			shoujian
					.setBackgroundResource(R.drawable.g_whiteleft);
			fajian
			.setBackgroundResource(R.drawable.g_orangeright);
			shoujian.setTextColor(this.getResources().getColor(
					R.color.orangea));
			fajian.setTextColor(this.getResources().getColor(
					R.color.white));
			faqibutton.setVisibility(View.GONE);
			list = lista;
			System.out.println(list);
			if (myAdapter != null) {
				myAdapter.updatelist(list);
			}
			break;
		case 2:
			shoujian
					.setBackgroundResource(R.drawable.g_orangeleft);
			fajian
			.setBackgroundResource(R.drawable.g_whiteright);

			fajian.setTextColor(this.getResources().getColor(
					R.color.orangea));
			shoujian.setTextColor(this.getResources().getColor(
					R.color.white));
			faqibutton.setVisibility(View.VISIBLE);
			list = listb;
			System.out.println(list);
			if (myAdapter != null) {
				myAdapter.updatelist(list);
			}
			break;

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sendshou);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		list = new ArrayList<TitleNeirong>();
		lista = new ArrayList<TitleNeirong>();
		listb = new ArrayList<TitleNeirong>();
		searchViewOfficeBeanList = new ArrayList<SearchViewOfficeBean>();
		searchViewOfficeBeanLista = new ArrayList<SearchViewOfficeBean>();
		faqibutton = (Button) this.findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		if (biaoshi == 1) {
			faqibutton.setVisibility(View.GONE);
			list = lista;
		} else {
			faqibutton.setVisibility(View.VISIBLE);
			list = listb;
		}
		// initkongjian looks up faqibutton a second time. The lookup above lets its visibility be
		// set first.
		initkongjian();
		initlistdata();
		if(biaoshi == 1){
			myAdapter = new MyAdapter(XiaoneiMain.this, lista);
		}else if(biaoshi == 2){
			myAdapter = new MyAdapter(XiaoneiMain.this, listb);
		}

		// This must follow initlistdata, because that method assigns pullList.
		pullList.setAdapter(myAdapter);
	}

	/**
	 * Finds the header, tab and search views and wires their listeners. tvquxiao appears when the
	 * search box is tapped or Enter is pressed, and it hides on cancel or on a search action.
	 */
	private void initkongjian() {
		shoujian = (TextView) this.findViewById(R.id.shoujian);
		shoujian.setOnClickListener(this);
		fajian = (TextView) this.findViewById(R.id.fajian);
		fajian.setOnClickListener(this);
		ivdata = (ImageView) this.findViewById(R.id.ivdata);
		tvdata = (TextView) this.findViewById(R.id.tvdata);
		tvdata.setOnClickListener(this);
		delPhone = (TextView) this.findViewById(R.id.delPhone);
		delPhone.setOnClickListener(this);
		faqibutton = (Button) this.findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh = (Button) this.findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		refresh.setBackgroundResource(R.drawable.contacts);
		et_earch = (EditText) this.findViewById(R.id.edittext);
		tvquxiao = (TextView) this.findViewById(R.id.tvquxiao);
		tvquxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(et_earch, XiaoneiMain.this);
				tvquxiao.setVisibility(View.GONE);

			}
		});
		et_earch.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				tvquxiao.setVisibility(View.VISIBLE);
			}
		});

		et_earch.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// A search action filters the current tab and turns pulling off while a non-empty
				// query is shown. Returning false leaves the editor's default handling of the
				// action in place.
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					filterData(et_earch.getText().toString());
					tvquxiao.setVisibility(View.GONE);
					if(!"".equals(et_earch.getText().toString())){
						pullList.setMode(PullToRefreshBase.Mode.DISABLED);
					}else{
						pullList.setMode(PullToRefreshBase.Mode.BOTH);
					}
				}
				return false;
			}
		});
		et_earch.setOnKeyListener(onKeyListener);
	}
	/**
	 * On Enter, hides the soft keyboard if the input method is active, shows tvquxiao and consumes
	 * the key by returning true. Other keys pass through.
	 */
	private OnKeyListener onKeyListener = new OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
					tvquxiao.setVisibility(View.VISIBLE);
				}
				return true;
			}
			return false;
		}
	};
	private void initlistdata() {
		pullList = (PullToRefreshListView) findViewById(R.id.pullList);
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// A gesture made while a fetch is running is ended without loading.
				// endRefreshLater queues onRefreshComplete on the list so it runs after this
				// callback returns.
				if (loading) {
					endRefreshLater();
					return;
				}
				loading = true;
				// Pull-down restarts at page 1 with the current tab's list emptied. The tab's
				// thread then appends fresh rows, and message 1 redraws them.
				list.clear();
				pageNum = 1;
				if(biaoshi == 2){
					listb.clear();
					new Thread(new ReThread()).start();
				}else{
					lista.clear();
					new Thread(new ReThreads()).start();
				}
			}

			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				if (loading) {
					endRefreshLater();
					return;
				}
				loading = true;
				// Pull-up keeps the rows already loaded and fetches the next page, which the
				// worker appends to the end of the same list.
				pageNum = pageNum + 1;
				if(biaoshi == 2){
					new Thread(new ReThread()).start();
					
				}else{
					new Thread(new ReThreads()).start();
					
				}
				((ListView) pullList.getRefreshableView())
						.setSelection(((ListView) pullList.getRefreshableView())
								.getFirstVisiblePosition());

			}
		});
		// arg2-1 is used as the mDatas index for the tapped row. mDatas may be a filtered list
		// rather than lista or listb. Tab 1 sends the title, body, reply and type fields with name
		// "5"; tab 2 sends the message id and info_type with name "6".
		pullList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if(biaoshi == 1){
					Intent intent = new Intent(XiaoneiMain.this, TongzhiDetail.class);
					intent.putExtra("message_id", myAdapter.mDatas.get(arg2-1).getMessage_id());
					intent.putExtra("msg_title", myAdapter.mDatas.get(arg2-1).getMsg_title());
					intent.putExtra("msg", myAdapter.mDatas.get(arg2-1).getMsg());
					intent.putExtra("isReply", myAdapter.mDatas.get(arg2-1).getIsReply());
					intent.putExtra("type", myAdapter.mDatas.get(arg2-1).getType());
					intent.putExtra("info_show_type", myAdapter.mDatas.get(arg2-1).getInfo_show_type());
					intent.putExtra("name", "5");
					startActivity(intent);
					// Only unread rows (isRead 0) trigger the read call. The call runs on its own
					// thread. Any failure is only printed.
					if(myAdapter.mDatas.get(arg2-1).getIsRead() == 0){
						final String readId = myAdapter.mDatas.get(arg2-1).getMessage_id();
						new Thread(new Runnable() {
							public void run() {
								yiduweidu(readId, appState.getAccount_id());
							}
						}).start();
					}
				}else{
					// This checks listb rather than mDatas, so a tab 2 tap while listb is empty
					// only shows the retry toast.
					if(listb.size()>0){
						Intent intent = new Intent(XiaoneiMain.this, TongzhiDetail.class);
						intent.putExtra("message_id", myAdapter.mDatas.get(arg2-1).getMessage_id());
						intent.putExtra("info_type", myAdapter.mDatas.get(arg2-1).getInfo_type());
						intent.putExtra("name", "6");
						startActivity(intent);
					}else{
						Toast.makeText(XiaoneiMain.this, "数据异常，请重试！", Toast.LENGTH_SHORT).show();
					}
					
				}

			}
		});

	}

	/**
	 * Completes the refresh indicator on a later pass of the list's message queue rather than
	 * inside the refresh callback.
	 */
	private void endRefreshLater() {
		pullList.post(new Runnable() {
			public void run() {
				pullList.onRefreshComplete();
			}
		});
	}

	/**
	 * Sends an "inbox_fsi_messages_read" request whose recv_user_id comes from appState and whose
	 * message_id is the tapped row's. The response is parsed but not used, and exceptions are
	 * printed. The row's local isRead stays 0, and the onResume reload on return from the detail
	 * screen fetches the rows again.
	 */
	private void yiduweidu(String message_id,String acount_id) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("recv_user_id", appState.getAccount_id());
			cond.put("message_id",message_id);
			String json = jsonUtil.head("inbox_fsi_messages_read").cond(cond)
					.requestApi();
			jsonUtil.resolveJson(json);
			new JSONObject(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fetches page pageNum of "MySendBox" through "getData"/"get_fsi_messages", appending rows to
	 * listb and office entries to searchViewOfficeBeanList. It runs only on ReThread and
	 * ResolveThread worker threads. If the response lacks an integer "total" or a "results" object
	 * with "record_count", the outer catch ends the method and adds nothing for that page.
	 */
	private void resolveResultsObj() {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("acount_id", appState.getAccount_id());
			cond.put("get_type", "MySendBox");
			cond.put("msg_type", "teacher_to_teacher");
			cond.put("last_message_id", "0");
			cond.put("first_message_id","0");
			String json = jsonUtil.head("getData", "get_fsi_messages").cond(cond)
					.page(pageNum, 10).requestApi();
			jsonUtil.resolveJson(json);
			JSONObject josn = new JSONObject(json);
			// The value is discarded, but getInt still throws if "total" is missing or not a
			// number, which abandons the whole page.
			josn.getInt("total");
			JSONObject josnaa = josn.getJSONObject("results");
			record_count = josnaa.getInt("record_count");
	
			while (jsonUtil.moveToNext()) {
			
				String listnum = jsonUtil.getStringColumn("listnum");
				String message_id = jsonUtil.getStringColumn("message_id");
				String msg_title = jsonUtil.getStringColumn("msg_title");
				String usertype = jsonUtil.getStringColumn("usertype");
				String uName = jsonUtil.getStringColumn("uName");
				String status = jsonUtil.getStringColumn("status");
				String msg = jsonUtil.getStringColumn("msg");
				String read_flag = jsonUtil.getStringColumn("read_flag");
				String send_time = jsonUtil.getStringColumn("send_time");
				String info_show_type = jsonUtil.getStringColumn("info_show_type");
				String user_type_id = jsonUtil.getStringColumn("user_type_id");
				String msgType = jsonUtil.getStringColumn("msgType");
				String type = jsonUtil.getStringColumn("type");
				String personal = jsonUtil.getStringColumn("personal");
				String info_type = jsonUtil.getStringColumn("info_type");
				String readNum = jsonUtil.getStringColumn("readNum");
				String noReadNum = jsonUtil.getStringColumn("noReadNum");
				String send_name = jsonUtil.getStringColumn("send_name");
				int isRead = jsonUtil.getIntColumn("isRead");
				// Sent-box rows pass "" as the first constructor argument, where get-box rows pass
				// isReply, and they also carry send_name. Office entries are parsed even when
				// record_count is 0.
				if(record_count!=0){
					TitleNeirong titleNeirong = new TitleNeirong("",isRead,msg_title,msg,listnum,message_id,usertype,uName,status,read_flag,send_time,info_show_type,user_type_id,msgType,type,personal,info_type,readNum,noReadNum);
					titleNeirong.setSend_name(send_name);
					listb.add(titleNeirong);
				}
				String office = jsonUtil.getStringColumn("office");
				// Bad JSON in a row's "office" column, or a missing key, only skips that row's
				// remaining office entries, because the inner catch keeps the row loop going.
				try {
					JSONArray jSONArray = new JSONArray(office);
					if (jSONArray.length() > 0) {
						for (int j = 0; j < jSONArray.length(); j++) {
							JSONObject job = jSONArray.getJSONObject(j);
							String account_id = job.getString("account_id");
							String teacher_id = job.getString("teacher_id");
							String office_id = job.getString("office_id");
							String office_name = job.getString("office_name");
							SearchViewOfficeBean searchViewOfficeBean = new SearchViewOfficeBean(account_id,
									teacher_id, office_id, office_name);
							searchViewOfficeBeanList.add(searchViewOfficeBean);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
      
	}
	/**
	 * Does the same as resolveResultsObj but for "MyGetBox", filling lista and
	 * searchViewOfficeBeanLista. Rows carry isReply and no send_name. It runs on ReThreads and
	 * ResolveThread.
	 */
	private void resolveResultsObja() {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("acount_id", appState.getAccount_id());
			cond.put("get_type", "MyGetBox");
			cond.put("msg_type", "teacher_to_teacher");
			cond.put("last_message_id", "0");
			cond.put("first_message_id","0");
			String json = jsonUtil.head("getData", "get_fsi_messages").cond(cond)
					.page(pageNum, 10).requestApi();
			jsonUtil.resolveJson(json);
			JSONObject josn = new JSONObject(json);
			josn.getInt("total");
			JSONObject josnaa = josn.getJSONObject("results");
			record_count = josnaa.getInt("record_count");
			while (jsonUtil.moveToNext()) {
			
				String listnum = jsonUtil.getStringColumn("listnum");
				String message_id = jsonUtil.getStringColumn("message_id");
				String msg_title = jsonUtil.getStringColumn("msg_title");
				String usertype = jsonUtil.getStringColumn("usertype");
				String uName = jsonUtil.getStringColumn("uName");
				String status = jsonUtil.getStringColumn("status");
				String msg = jsonUtil.getStringColumn("msg");
				String read_flag = jsonUtil.getStringColumn("read_flag");
				String send_time = jsonUtil.getStringColumn("send_time");
				String info_show_type = jsonUtil.getStringColumn("info_show_type");
				String user_type_id = jsonUtil.getStringColumn("user_type_id");
				String msgType = jsonUtil.getStringColumn("msgType");
				String type = jsonUtil.getStringColumn("type");
				String personal = jsonUtil.getStringColumn("personal");
				String info_type = jsonUtil.getStringColumn("info_type");
				String readNum = jsonUtil.getStringColumn("readNum");
				String noReadNum = jsonUtil.getStringColumn("noReadNum");
				String isReply = jsonUtil.getStringColumn("isReply");
				int isRead = jsonUtil.getIntColumn("isRead");
				if(record_count!=0){
					TitleNeirong titleNeirong = new TitleNeirong(isReply,isRead,msg_title,msg,listnum,message_id,usertype,uName,status,read_flag,send_time,info_show_type,user_type_id,msgType,type,personal,info_type,readNum,noReadNum);
					lista.add(titleNeirong);
				}
				String office = jsonUtil.getStringColumn("office");
				try {
					JSONArray jSONArray = new JSONArray(office);
					if (jSONArray.length() > 0) {
						for (int j = 0; j < jSONArray.length(); j++) {
							JSONObject job = jSONArray.getJSONObject(j);
							String account_id = job.getString("account_id");
							String teacher_id = job.getString("teacher_id");
							String office_id = job.getString("office_id");
							String office_name = job.getString("office_name");
							SearchViewOfficeBean searchViewOfficeBean = new SearchViewOfficeBean(account_id,
									teacher_id, office_id, office_name);
							searchViewOfficeBeanLista.add(searchViewOfficeBean);
						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
      
	}
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(resolveThread);
		super.onDestroy();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (loading) {
			return;
		}
		// Setting loading before the thread starts makes any pull gesture during the reload end
		// immediately.
		loading = true;
		pageNum = 1;
		pBar = new LoadingDialog(XiaoneiMain.this, "数据加载中..");
		pBar.show();
		// The lists are cleared and reloaded from scratch every time the screen resumes while no
		// load is running, including on return from a detail screen.
		list.clear();
		lista.clear();
		listb.clear();
		// Notifying with empty lists drops the adapter's count to 0 before the worker starts
		// appending, so the ListView asks for no rows until message 2 updates it.
		myAdapter.notifyDataSetChanged();
		new Thread(new ResolveThread()).start();
	}

	/**
	 * Empty text rebinds the adapter to the full tab list itself, so rows from later fetches
	 * appear. Otherwise a new list collects rows whose trimmed title or body contains the box
	 * text, using case-sensitive String.contains. For example, "exam" does not match a row titled
	 * "Exam week". The adapter then keeps that copy, and later fetches don't show until the list
	 * is rebound.
	 */
	private void filterData(String filterStr) {
		List<TitleNeirong> filterDateList = new ArrayList<TitleNeirong>();
		if (TextUtils.isEmpty(filterStr)) {
			if(biaoshi == 1){
				filterDateList.clear();
				filterDateList = lista;
			}else{
				filterDateList.clear();
				filterDateList = listb;
			}
		} else {
			filterDateList.clear();
			if (biaoshi == 1) {
				for (TitleNeirong face : lista) {
					String name = face.getMsg_title();
					String namea = face.getMsg();
					if (name.trim().contains(et_earch.getText().toString())
							|| namea.trim().contains(et_earch.getText().toString())) {
						filterDateList.add(face);
					}
				}
			}else{
				for (TitleNeirong face : listb) {
					String name = face.getMsg_title();
					String namea = face.getMsg();
					if (name.trim().contains(et_earch.getText().toString())
							|| namea.trim().contains(et_earch.getText().toString())) {
						filterDateList.add(face);
					}
				}
			}
		}
		if (myAdapter != null) {
			myAdapter.updateListView(filterDateList);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean isHandled;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			isHandled = super.dispatchTouchEvent(ev);
		} else {
			isHandled = getWindow().superDispatchTouchEvent(ev) ? true : onTouchEvent(ev);
		}
		return isHandled;
	}

	/**
	 * Returns true only when v is an EditText and the touch lies outside its rectangle. Edges
	 * count as outside because every comparison is strict. For example, with left 20, top 100,
	 * width 300 and height 40, a touch at (10,120) returns true and one at (50,120) returns false.
	 * A null or non-EditText view returns false.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.refresh) {
			startActivity(new Intent(XiaoneiMain.this,TongxunluXiaonei.class).putExtra("name", "2"));
		} else if (v.getId() == R.id.tvdata) {
			// Reverses the current tab's list in place, so the reversed order lasts until the next
			// reload clears and refills it.
			if (flag == 1) {
				if(biaoshi == 1){
					Collections.reverse(lista);
					if (myAdapter != null) {
						myAdapter.updatelist(lista);
					}
				}else{
					Collections.reverse(listb);
					if (myAdapter != null) {
						myAdapter.updatelist(listb);
					}
				}
				flag = 2;
			} else if (flag == 2) {
				if(biaoshi == 1){
					Collections.reverse(lista);
					if (myAdapter != null) {
						myAdapter.updatelist(lista);
					}
				}else{
					Collections.reverse(listb);
					if (myAdapter != null) {
						myAdapter.updatelist(listb);
					}
				}
				flag = 1;
			}
			resetState();
		}else if (v.getId() == R.id.faqibutton){
			startActivity(new Intent(XiaoneiMain.this,FaqiTongzhi.class).putExtra("name", "4"));
		}else if (v.getId() == R.id.delPhone){
			// Clearing the search rebinds the adapter to the full tab list and re-enables pulling
			// in both directions.
			et_earch.setText("");
			if(biaoshi == 1){
				if (myAdapter != null) {
					myAdapter.updateListView(lista);
				}
			}else{
				if (myAdapter != null) {
					myAdapter.updateListView(listb);
				}
			}
			if(!"".equals(et_earch.getText().toString())){
				pullList.setMode(PullToRefreshBase.Mode.DISABLED);
			}else{
				pullList.setMode(PullToRefreshBase.Mode.BOTH);
			}
		}else if (v.getId() == R.id.shoujian) {
			// Message 3 is handled after this method returns, by which time flagaa and biaoshi
			// below are 1. updateListView shows lista straight away, before the restyle.
			Message msg = Message.obtain();
			msg.what = 3;
			handler.sendMessage(msg);
			if (myAdapter != null) {
				myAdapter.updateListView(lista);
			}
			flagaa = 1;
			biaoshi = 1;
		}else if (v.getId() == R.id.fajian) {
			Message msg = Message.obtain();
			msg.what = 4;
			handler.sendMessage(msg);
			if (myAdapter != null) {
				myAdapter.updateListView(listb);
			}
			flagaa = 2;
			biaoshi = 2;
		}
	}

	/**
	 * Flag 1 shows the pai_xu icon and flag 2 shows pai_xu_xia.
	 */
	private void resetState() {
		switch (flag) {
		case 1:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu));
			break;
		case 2:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu_xia));
			break;
		}
	}

	/**
	 * Loads one sent-box page off the main thread, waits 1000 ms, then sends message 1 to clear
	 * loading, redraw and end the refresh indicator. An interrupted sleep is only printed, and the
	 * message is still sent.
	 */
	class ReThread implements Runnable {

		public void run() {
			resolveResultsObj();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 1;

			handler.sendMessage(msg);
		}
	}
	/**
	 * Does the same as ReThread but for the get box, through resolveResultsObja.
	 */
	class ReThreads implements Runnable {

		public void run() {
			resolveResultsObja();
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			Message msg = new Message();
			msg.what = 1;

			handler.sendMessage(msg);
		}
	}
	/**
	 * Empties both lists, then loads page pageNum of the get box followed by the sent box. It
	 * removes repeated message_ids from each list and posts message 2 to redraw and dismiss the
	 * dialog.
	 */
	class ResolveThread implements Runnable {

		@Override
		public void run() {
			lista.clear();
			listb.clear();
			resolveResultsObja();
			resolveResultsObj();
			// drop entries whose message_id already appears earlier in the list
			for (int i = 0; i < lista.size() - 1; i++) {
				// j walks down from the end, so removing index j never shifts an index not yet
				// compared. For example, ids [a,b,a,a] with i=0 remove index 3 and then index 2,
				// leaving [a,b].
				for (int j = lista.size() - 1; j > i; j--) {
					if (lista.get(j).getMessage_id().equals(lista.get(i).getMessage_id())) {
						lista.remove(j);
					}
				}
			}
			for (int i = 0; i < listb.size() - 1; i++) {
				for (int j = listb.size() - 1; j > i; j--) {
					if (listb.get(j).getMessage_id().equals(listb.get(i).getMessage_id())) {
						listb.remove(j);
					}
				}
			}
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
	/**
	 * Draws TitleNeirong rows from mDatas, a list it references rather than copies. updatelist and
	 * updateListView both swap that reference and refresh. getItem returns the position, not the
	 * row.
	 */
	class MyAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		private List<TitleNeirong> mDatas;

		public MyAdapter(Context mContext, List<TitleNeirong> mDatas) {
			this.mContext = mContext;
			this.mDatas = mDatas;
			mInflater = LayoutInflater.from(this.mContext);
		}

		/** The rows shown: what mDatas held at the last notifyDataSetChanged (worker threads fill it in place). */
		private int count;

		@Override
		public int getCount() {
			return count;
		}

		@Override
		public void notifyDataSetChanged() {
			// count is updated before super so the ListView reads the new size when it re-queries
			// the adapter.
			count = mDatas.size();
			super.notifyDataSetChanged();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		public void updatelist(List<TitleNeirong> listTitleNeirong) {
			this.mDatas = listTitleNeirong;
			notifyDataSetChanged();
		}
		public void updateListView(List<TitleNeirong> list) {
			this.mDatas = list;
			notifyDataSetChanged();
		}
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.itemedittext, null);
				holder = new ViewHolder();
				holder.lnone = (LinearLayout)convertView.findViewById(R.id.lnone);
				holder.lnyiduweidu = (LinearLayout)convertView.findViewById(R.id.lnyiduweidu);
				holder.oneimage = (ImageView) convertView.findViewById(R.id.oneimage);
				holder.add = (ImageView) convertView.findViewById(R.id.add);
				holder.threeimage = (ImageView) convertView.findViewById(R.id.threeimage);
				holder.tvunreadread = (TextView) convertView.findViewById(R.id.tvunreadread);
				holder.titile = (TextView) convertView.findViewById(R.id.titile);
				holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
				holder.datariqi = (TextView) convertView.findViewById(R.id.datariqi);
				holder.yidu = (TextView) convertView.findViewById(R.id.yidu);
				holder.weidu = (TextView) convertView.findViewById(R.id.weidu);
				holder.sendtimea = (TextView) convertView.findViewById(R.id.sendtimea);
				holder.banzhuren = (TextView) convertView.findViewById(R.id.banzhuren);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The first row gets the jie_dian_one image and hides threeimage; every later row gets
			// jie_dian_two with threeimage visible.
			if (position == 0) {
				holder.oneimage.setBackgroundResource(R.drawable.jie_dian_one);
				holder.threeimage.setVisibility(View.INVISIBLE);;
			} else {
				holder.oneimage.setBackgroundResource(R.drawable.jie_dian_two);
				holder.threeimage.setVisibility(View.VISIBLE);;
			}
			// Tab 2 rows show the read and unread counts and an add button. The button opens
			// FaqiTongzhi with this row's TitleNeirong and name "5", capturing the final position
			// the view was bound for.
			if(biaoshi == 2){
				holder.add.setVisibility(View.VISIBLE);
				holder.add.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent in = new Intent(mContext,FaqiTongzhi.class);
						in.putExtra("name", "5");
						in.putExtra("TitleNeirong", (Serializable)mDatas.get(position));
						startActivity(in);
					}
				});
				holder.lnyiduweidu.setVisibility(View.VISIBLE);
				holder.tvunreadread.setVisibility(View.GONE);
				// Prefixes uName with the office_name of the first office entry. An empty
				// office_name leaves only a leading space, and with no entries banzhuren is not
				// set on this call.
				if(searchViewOfficeBeanLista!=null){
					if(searchViewOfficeBeanList.size()>0){
						if (!TextUtils.isEmpty(searchViewOfficeBeanList.get(0).getOffice_name())) {
							holder.banzhuren.setText(searchViewOfficeBeanList.get(0).getOffice_name()	+ " " + mDatas.get(position).getuName());
						} else {
							holder.banzhuren.setText(" " + mDatas.get(position).getuName());
						}
					}
			
				}
			}else{
				holder.add.setVisibility(View.GONE);
				if(searchViewOfficeBeanLista!=null){
					if(searchViewOfficeBeanLista.size()>0){
						if (!TextUtils.isEmpty(searchViewOfficeBeanLista.get(0).getOffice_name())) {
							holder.banzhuren.setText(searchViewOfficeBeanLista.get(0).getOffice_name()	+ " " + mDatas.get(position).getuName());
						} else {
							holder.banzhuren.setText(" " + mDatas.get(position).getuName());
						}
					}
				}
				holder.lnyiduweidu.setVisibility(View.GONE);
				holder.tvunreadread.setVisibility(View.VISIBLE);
				// On tab 1, isRead 1 shows green "已读" and any other value shows red "未读".
				if(mDatas.get(position).getIsRead() == 1){
					holder.tvunreadread.setText("已读");
					holder.tvunreadread.setTextColor(getResources().getColor(R.color.greena));
				}else{
					holder.tvunreadread.setText("未读");
					holder.tvunreadread.setTextColor(getResources().getColor(R.color.red));
				}
			}
			// send_time is parsed as "yyyy-MM-dd HH:mm:ss" and shown as "MM月dd日"; if parsing
			// fails, the raw string is shown. sendtimea gets the first 11 characters, which in
			// that format are the date plus the following space.
			String record_time = mDatas.get(position).getSend_time();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = sdf.parse(record_time);
				SimpleDateFormat dformat = new SimpleDateFormat("MM月dd日");
				record_time = dformat.format(date);
			} catch (ParseException e) {
				e.printStackTrace();
			} 
			holder.datariqi.setText(record_time+" ");
			if(!TextUtils.isEmpty(mDatas.get(position).getSend_time())){
				holder.sendtimea.setText(mDatas.get(position).getSend_time().substring(0, 11));
			}
			holder.titile.setText(mDatas.get(position).getMsg_title());
			holder.neirong.setText(mDatas.get(position).getMsg());
			holder.yidu.setText(mDatas.get(position).getReadNum());
			holder.weidu.setText(mDatas.get(position).getNoReadNum());
			
			return convertView;
		}

		class ViewHolder {
			LinearLayout lnone,lnyiduweidu;
			ImageView oneimage,add, threeimage;
			TextView tvunreadread;
			TextView  titile, neirong, datariqi,yidu,weidu,sendtimea,banzhuren;
		}
	}

}
