/*
 * Shows one venue application's details and lets the user act on it. Each time the screen resumes
 * it fetches the record from "place_apply_detail" on a background thread and posts the JSON to the
 * main-thread handler as what 2. That branch copies the fields into the shared venues object, then
 * calls setData to fill the views and choose which buttons appear by topType, status and
 * ownership. The confirm, revoke and reject buttons send "change_place_apply_status" with "10",
 * "30" or "20"; the reply arrives as what 1, and code "0" broadcasts FEAGMENT_REFRESH and closes
 * the screen.
 */
package com.abc.activity.venues;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.MyListView;
import com.abc.activity.notice.ImageItem;
import com.abc.activity.repair.ImageAdapter;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VenuesDetaiksAct extends Activity implements View.OnClickListener {
	TextView title, address, time, type, content_text, quxiao;
	GridView grid_view,photo_grid_view;
	MyListView my_listview;
	List<String> str_list = new ArrayList<String>();
	ArrayAdapter<String> adapter;
	Button back;
	VenuesListAdapter listAdapter;
	/**
	 * Responsible people parsed from venues' person_liables JSON; rebuilt on every setData call.
	 */
	List<Executor> mList = new ArrayList<Executor>();
	/**
	 * Attachment paths shown in the evaluation photo grid; only filled when the status is 已评价.
	 */
	List<ImageItem> mGridList = new ArrayList<ImageItem>();
	ImageAdapter mGridAdapter;
	MobileOAApp appState;
	LoadingDialog loadingDialog;
	String topType;
	LinearLayout my_btn_layout,btn_layout,pingjia_layout;
	TextView pingjia,queren,bianji,chexiao,foujue;
	RatingBar time_ratingbar,service,health;
	TextView pingjia_content;
	/**
	 * Starts as the object passed in the intent; handler case 2 overwrites its fields in place
	 * with the fetched detail.
	 */
	Venues venues;
	/**
	 * Broadcast locally before closing by the back button, the back key and a successful status
	 * change, so receivers registered for this action can reload.
	 */
	String FEAGMENT_REFRESH = "com.oa.abc.FEAGMENT_REFRESH";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_venues_details);
		// The caller must supply topType and venues, because setData calls equals on topType and
		// getDataRequest reads venues.getId() with no null check.
		topType = getIntent().getStringExtra("topType");
		venues = (Venues) getIntent().getSerializableExtra("venues");
		appState = (MobileOAApp) getApplicationContext();
		findView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs when returning from EvaluationAct or ApplyVenuesAct, so the detail is
		// fetched again after an evaluation or edit.
		loadingDialog = new LoadingDialog(this, "确认提交中..");
		loadingDialog.show();
		// GeDataThread is only used as a Runnable here; its run method executes on the new thread.
		new Thread(new GeDataThread()).start();
	}
	public class GeDataThread extends Thread{
		@Override
		public void run() {
			getDataRequest();
		}
	}
	private void getDataRequest(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("id", venues.getId());
			// The raw response string goes to the handler unparsed; all JSON handling happens on
			// the main thread.
			String result = jsonUtil.head("place_apply_detail").cond(hashmap).requestApi();
			Message msgs = new Message();
			msgs.what = 2;
			msgs.obj = result;
			handler.sendMessage(msgs);
		} catch (Exception e) {
			e.printStackTrace();
			if (loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}
			// Posting "{}" still reaches case 2: getString("code") throws, the catch logs it, and
			// setData then shows the intent's values.
			handler.obtainMessage(2, "{}").sendToTarget();
		}
	}
	private void setData() {
		// 适用范围
		this.str_list.clear();
		String[] arrays;
		// An empty or null cate_names gives no items and hides the grid; "A,B" gives two cells.
		if (TextUtils.isEmpty(venues.getCate_names())) {
			arrays = new String[0];
		}else {
			arrays = venues.getCate_names().split(",");
		}
		for (int i = 0; i < arrays.length; i++) {
			this.str_list.add(arrays[i]);
		}
		if (this.str_list.size() > 0) {
			this.adapter = new ArrayAdapter<String>(this,
					R.layout.venues_grid_item, str_list);
			this.grid_view.setAdapter(this.adapter);
			this.grid_view.setVisibility(View.VISIBLE);
		} else {
			grid_view.setVisibility(View.GONE);
		}
		// 地址
		address.setText(venues.getPlace_name());
		// 时间
		time.setText(venues.getBegin_time() + "-"
				+ venues.getEnd_time().substring(11));
		// 状态
		type.setText(venues.getStatus());
		// The raw status text was already set. Known values are rewritten with a colour, unknown
		// ones keep their text and the default colour, and a null status shows 未知 in red.
		if (venues.getStatus() != null) {
			switch (venues.getStatus()) {
			case "未确认":
				type.setTextColor(Color.parseColor("#F59E42"));
				type.setText("未确认");
				break;

			case "已确认":
				type.setTextColor(Color.parseColor("#ADD273"));
				type.setText("已确认");
				break;
			case "已否决":
				type.setTextColor(Color.parseColor("#F63434"));
				type.setText("已否决");
				break;
			case "已撤销":
				type.setTextColor(Color.parseColor("#F59E42"));
				type.setText("已撤销");
				break;
			case "已结束":
				type.setTextColor(Color.parseColor("#ADD273"));
				type.setText("已结束");
				break;
			case "已评价":
				type.setTextColor(Color.parseColor("#ADD273"));
				type.setText("已评价");
				break;
			default:
				break;
			}
		} else {
			type.setTextColor(Color.parseColor("#F63434"));
			type.setText("未知");
		}
		// 具体使用情况
		content_text.setText(venues.getRemark());
		// 取得执行人
		mList.clear();

		try {
			// Each array element must be an object; a parse error keeps the executors added before
			// the bad element.
			JSONArray json = new JSONArray(venues.getPerson_liables());
			for (int i = 0; i < json.length(); i++) {
				JSONObject json_o = json.getJSONObject(i);
				Executor ee = new Executor();
				ee.setReal_name(JSONUtils.getString(json_o, "real_name"));
				ee.setMobile_number(JSONUtils.getString(json_o, "mobile_number"));
				mList.add(ee);
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		if (mList.size() > 0) {
			listAdapter = new VenuesListAdapter(this, mList);
			my_listview.setAdapter(listAdapter);
			my_listview.setVisibility(View.VISIBLE);
		} else {
			my_listview.setVisibility(View.GONE);
		}

		// 评价
		if ("已评价".equals(venues.getStatus())) {
			pingjia_layout.setVisibility(View.VISIBLE);
			pingjia.setVisibility(View.GONE);
			time_ratingbar.setRating(Float.parseFloat(venues.getResponse_time()));
			service.setRating(Float.parseFloat(venues.getField_service()));
			health.setRating(Float.parseFloat(venues.getEnvironment_hygiene()));
			pingjia_content.setText(venues.getDesc());
			mGridList.clear();
			if (venues.getATTACHMENT_File().size() > 0) {
				for (int i = 0; i < venues.getATTACHMENT_File().size(); i++) {
					ImageItem imageItem = new ImageItem();
					imageItem.setImagePath(venues.getATTACHMENT_File().get(i));
					mGridList.add(imageItem);
				}
			}
			mGridAdapter = new ImageAdapter(this, mGridList, "1", handler);
			photo_grid_view.setAdapter(mGridAdapter);
		} else {
			pingjia_layout.setVisibility(View.GONE);
			// topType "0": only the applicant, whose user_id equals getUserId_2(), sees evaluate
			// for 已结束 or my_btn_layout for 未确认 and 已确认. Other topType values leave the layout's
			// own visibility.
			if (topType.equals("0")) {
				queren.setVisibility(View.GONE);
				btn_layout.setVisibility(View.GONE);
				if (venues.getUser_id().equals(appState.getUserId_2())) {
					if("已结束".equals(venues.getStatus())){
						pingjia.setVisibility(View.VISIBLE);
						my_btn_layout.setVisibility(View.GONE);
					} else if("未确认".equals(venues.getStatus()) || "已确认".equals(venues.getStatus())){
						pingjia.setVisibility(View.GONE);
						my_btn_layout.setVisibility(View.VISIBLE);
					} else {
						pingjia.setVisibility(View.GONE);
						my_btn_layout.setVisibility(View.GONE);
					}
				}else {
					pingjia.setVisibility(View.GONE);
					my_btn_layout.setVisibility(View.GONE);
				}
			} else if (topType.equals("1")) {
				pingjia.setVisibility(View.GONE);
				my_btn_layout.setVisibility(View.GONE);
				btn_layout.setVisibility(View.GONE);
				if("未确认".equals(venues.getStatus())){
					queren.setVisibility(View.VISIBLE);
				} else {
					queren.setVisibility(View.GONE);
				}
			} else if (topType.equals("2")) {
				queren.setVisibility(View.GONE);
				pingjia.setVisibility(View.GONE);
				my_btn_layout.setVisibility(View.GONE);
				if("已否决".equals(venues.getStatus()) || "已结束".equals(venues.getStatus()) || "已评价".equals(venues.getStatus())){
					btn_layout.setVisibility(View.GONE);
				} else {
					btn_layout.setVisibility(View.VISIBLE);
				}
			}
		}
		// Closes the dialog opened in onResume, whether or not the fetch succeeded.
		if (loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	/**
	 * Must run before any fetch result arrives, because setData writes to every view found here;
	 * onCreate calls it before onResume starts the fetch.
	 */
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("场地申请详情");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		grid_view = (GridView)findViewById(R.id.grid_view);
		address = (TextView) findViewById(R.id.address);
		time = (TextView) findViewById(R.id.time);
		type = (TextView) findViewById(R.id.type);
		content_text = (TextView) findViewById(R.id.content_text);
		my_listview = (MyListView) findViewById(R.id.my_listview);
		my_btn_layout = (LinearLayout) findViewById(R.id.my_btn_layout);
		btn_layout=(LinearLayout) findViewById(R.id.btn_layout);
		pingjia_layout = (LinearLayout) findViewById(R.id.pingjia_layout);
		time_ratingbar = (RatingBar) findViewById(R.id.time_ratingbar);
		service = (RatingBar) findViewById(R.id.service);
		health = (RatingBar) findViewById(R.id.health);
		pingjia_content = (TextView) findViewById(R.id.pingjia_content);
		photo_grid_view = (GridView) findViewById(R.id.photo_grid_view);
		pingjia = (TextView) findViewById(R.id.pingjia);
		pingjia.setOnClickListener(this);
		queren = (TextView) findViewById(R.id.queren);
		queren.setOnClickListener(this);
		
		bianji = (TextView) findViewById(R.id.bianji);
		bianji.setOnClickListener(this);
		chexiao = (TextView) findViewById(R.id.chexiao);
		chexiao.setOnClickListener(this);
		quxiao = (TextView) findViewById(R.id.quxiao);
		quxiao.setOnClickListener(this);
		foujue = (TextView) findViewById(R.id.foujue);
		foujue.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.pingjia:
			// This screen passes the current venues object to EvaluationAct.
			Intent intent = new Intent(this,EvaluationAct.class);
			intent.putExtra("venues", venues);
			startActivity(intent);
			break;
		case R.id.queren:
			loadingDialog = new LoadingDialog(this, "确认提交中..");
			loadingDialog.show();
			// The three status actions share MyThread and differ only in the code sent: "10" here,
			// "30" for revoke, "20" for reject.
			new Thread(new MyThread("10")).start();
			break;
		case R.id.bianji:
			Intent intent0 = new Intent(this,ApplyVenuesAct.class);
			intent0.putExtra("flag", "1");
			intent0.putExtra("venues", venues);
			startActivity(intent0);
			break;
		case R.id.chexiao:
			loadingDialog = new LoadingDialog(this, "撤销提交中..");
			loadingDialog.show();
			new Thread(new MyThread("30")).start();
			break;
		case R.id.quxiao:
			finish();
			break;
		case R.id.back:
			// Receivers of FEAGMENT_REFRESH are notified before closing even when nothing changed.
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(VenuesDetaiksAct.this);
			Intent in = new Intent(FEAGMENT_REFRESH);
        	broadcastManager.sendBroadcast(in);
			finish();
			break;
		case R.id.foujue:loadingDialog = new LoadingDialog(this, "否决提交中..");
			loadingDialog.show();
			new Thread(new MyThread("20")).start();
			break;
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key event, so a held back key broadcasts
		// only once; super still receives the event afterwards.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
			LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(VenuesDetaiksAct.this);
			Intent in = new Intent(FEAGMENT_REFRESH);
        	broadcastManager.sendBroadcast(in);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Carries the status code from the clicked button into getData on the worker thread.
	 */
	private class MyThread implements Runnable {
		String status;
		
		public MyThread(String status){
			this.status=status;
		}

		@Override
		public void run() {
			getData(status);
		}
	}

	/**
	 * On an exception an empty result is posted as what = 1, so the handler closes the dialog.
	 */
	private void getData(String status) {
		try {
			// 调用获取数据方法
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("id", venues.getId());
			hashmap.put("status", status);
			String result = jsonUtil.head("change_place_apply_status").cond(hashmap).requestApi();
			Message msgs = new Message();
			// what 1 routes the reply to the handler's status-change branch rather than the detail
			// branch (2).
			msgs.what = 1;
			msgs.obj = result;
			handler.sendMessage(msgs);
		} catch (Exception e) {
			e.printStackTrace();
			handler.obtainMessage(1, "{}").sendToTarget();
		}
	}

	/**
	 * The handler is created during field initialisation on the main thread, so handleMessage runs
	 * there and may touch views.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				String result=(String) msg.obj;
				try {
					JSONObject json=new JSONObject(result);
					String code=json.getString("code");
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					// On code "0" the screen shows the server message, broadcasts a refresh and
					// closes. Any other code only shows the message and keeps the screen open so
					// the user can retry.
					if(code.equals("0")){
						 Toast.makeText(VenuesDetaiksAct.this,json.getString("msg"),
		    					Toast.LENGTH_LONG).show();
						 LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(VenuesDetaiksAct.this);
							Intent in = new Intent(FEAGMENT_REFRESH);
				        	broadcastManager.sendBroadcast(in);
						 finish();
					}else{
						 Toast.makeText(VenuesDetaiksAct.this,json.getString("msg"),
			    					Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// The "{}" error reply lands here because it has no code key, which guarantees
					// the dialog is closed.
					if (loadingDialog.isShowing()) {
						loadingDialog.dismiss();
					}
					Toast.makeText(VenuesDetaiksAct.this, "提交失败",
							Toast.LENGTH_LONG).show();
				}
				break;
			case 2:
				String resu = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(resu);
					// Only code "0" updates venues; otherwise setData redraws with the current
					// values.
					if (json.getString("code").equals("0")) {
						JSONArray data = JSONUtils.getJsonArray(json, "data");
						// Every element writes into the same venues object, so with several
						// elements the last one wins.
						for (int i = 0; i < data.length(); i++) {
							JSONObject dd = data.getJSONObject(i);
							venues.setId(JSONUtils.getString(dd, "id"));
							venues.setTeaching_place_id(JSONUtils.getString(dd, "teaching_place_id"));
							venues.setPlace_name(JSONUtils.getString(dd, "place_name"));
							venues.setStatus(JSONUtils.getString(dd, "status"));
							venues.setRemark(JSONUtils.getString(dd, "remark"));
							venues.setBegin_time(JSONUtils.getString(dd, "begin_time"));
							venues.setEnd_time(JSONUtils.getString(dd, "end_time"));
							venues.setPerson_liables(JSONUtils.getString(dd, "person_liables"));
							venues.setCreate_time(JSONUtils.getString(dd, "create_time"));
							venues.setCate_names(JSONUtils.getString(dd, "cate_names"));
							venues.setUser_id(JSONUtils.getString(dd, "user_id"));
							venues.setResponse_time(JSONUtils.getString(dd, "response_time"));
							venues.setField_service(JSONUtils.getString(dd, "field_service"));
							venues.setEnvironment_hygiene(JSONUtils.getString(dd, "environment_hygiene"));
							venues.setBuilding(JSONUtils.getString(dd, "building"));
							venues.setFloor(JSONUtils.getString(dd, "floor"));
							venues.setEvent_name(JSONUtils.getString(dd, "event_name"));
							venues.setDesc(JSONUtils.getString(dd, "desc"));
							venues.setUser_ids(JSONUtils.getString(dd, "user_ids"));
							List<String> list_pic=new ArrayList<String>();
							// An empty ATTACHMENT_count counts as 0, so no attachments are read.
							int count=Integer.parseInt(TextUtils.isEmpty(JSONUtils.getString(dd, "ATTACHMENT_count"))?"0":JSONUtils.getString(dd, "ATTACHMENT_count"));
							if(count>0){
								JSONArray ATTACHMENT_File = JSONUtils.getJsonArray(dd, "ATTACHMENT_File");
								for (int j = 0; j < ATTACHMENT_File.length(); j++) {
									// Empty paths are skipped, so ATTACHMENT_File may end up
									// shorter than ATTACHMENT_count.
									if(!TextUtils.isEmpty(ATTACHMENT_File.getString(j))){
										list_pic.add(ATTACHMENT_File.getString(j));
									}
								}
							}
							// The list is replaced even when it is empty, which clears images left
							// from the previous load.
							venues.setATTACHMENT_File(list_pic);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// setData runs after a parse error or a non-zero code too, so the dialog shown in
				// onResume is always dismissed.
				setData();
				break;

			default:
				break;
			}
		};
	};
}
