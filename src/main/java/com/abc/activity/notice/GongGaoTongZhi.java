/*
 * Shows a paged list for one of several school features (notices, visitor bookings, print jobs,
 * teaching resources, class cadres, daily timetable), chosen by the "Type" string extra read in
 * onCreate. The type picks the title bar setup, whether the pager bar and row clicks are enabled,
 * which server command loads the rows, and which screen a tapped row opens. Each load runs a
 * MyThread on a new background thread: it clears the shared list under its lock, calls the loader
 * that initData picks, and copies the rows. The copy is posted to the main-thread handler, which
 * swaps it into shownList, the adapter's list. A connectivity receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.evaluation.Evaluation;
import com.abc.adapter.GongGaoTongZhiA;
import com.abc.model.GongGaoTongZhiUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class GongGaoTongZhi extends Activity implements View.OnClickListener {
	private static final String TAG = GongGaoTongZhi.class.getSimpleName();
	/**
	 * Passed to startActivityForResult when the visitor editor opens; onActivityResult reacts to
	 * the result code HKYY_RESULT and ignores the request code.
	 */
	public static final int HKYY_REQUEST = 10001;
	public static final int HKYY_RESULT = 10002;
	public static final int HKYY_UPDATE = 10003;
	private GongGaoTongZhiA adapter;
	private ListView listview;
	/**
	 * Filled only by the loader methods on the worker thread while MyThread holds its lock; the
	 * adapter never sees this list directly.
	 */
	List<GongGaoTongZhiUtil> list;
	/**
	 * Only the main thread changes this list: the pager click handlers and the handler both run
	 * there. Keeping it apart from list lets a load rebuild list while the old rows stay on
	 * screen.
	 */
	private final List<GongGaoTongZhiUtil> shownList = new ArrayList<GongGaoTongZhiUtil>();
	MobileOAApp appState;
	/**
	 * Page numbers start at 1. The previous button and queryPage never let it drop below 1, and
	 * the next button has no upper bound.
	 */
	int nowPage = 1;
	/**
	 * Set only by setYSGLTitle and setWDJXXXTitle from the "name" extra. setDataJXZY uses it to
	 * choose between public and own files, and ShowText receives it on a row tap.
	 */
	private String name;
	/** 表示网络改变的广播接收器 */
	private NetworkStateReceiver mNetworkStateReceiver;
	/** 正在加载 */
	ProgressDialog progressDialog;
	LayoutAnimal title;
	private EditText pageInput;
	/**
	 * Every comparison is written as constant.equals(type), so a missing extra (null) matches
	 * nothing and falls through to the default branches.
	 */
	String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_gonggaotongzhi);
		// The application object must be a MobileOAApp, or this cast throws.
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		/**
		 * 页面类型，决定标题栏和数据来源
		 */
		type = getIntent().getStringExtra("Type");
		list = new ArrayList<GongGaoTongZhiUtil>();
		// Bound to shownList rather than list, so the ListView never reads a list the worker is
		// changing.
		adapter = new GongGaoTongZhiA(this, shownList);
		listview = (ListView) findViewById(R.id.listView1);
		listview.setAdapter(adapter);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This registration is paired with the unregisterReceiver in onDestroy; the two must stay
		// balanced.
		registerReceiver(mNetworkStateReceiver, filter);
		initTitle();
		setBottomView();

		// The first load starts only after initTitle(), because the worker calls
		// title.startLogNoF() as it is built and needs title to be set.
		new Thread(new MyThread(handler)).start();
	}

	private void setBottomView() {
		View view = findViewById(R.id.bottom);
		// For these two types the pager bar is hidden and no item click listener is attached, so
		// rows cannot be tapped.
		if (Info_show_type.WDJXXX.value().equals(type)) {
			view.setVisibility(View.GONE);
		} else if (Info_show_type.BJXX.value().equals(type)) {
			view.setVisibility(View.GONE);
		}
		else {
			// The timetable type hides the pager but still gets the row click listener below.
			if ( Evaluation.JSKQ_ZPDM.equals(type)) {
				view.setVisibility(View.GONE);
			}
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The position indexes shownList, the same list the adapter draws, so it
					// matches the tapped row.
					GongGaoTongZhiUtil c = shownList.get(position);
					// Opened for a result so that a save in the editor can trigger a reload
					// through onActivityResult.
					if (Info_show_type.HKYY.value().equals(type)) {
						// 去到访客预约编辑界面
						Intent intent = new Intent(GongGaoTongZhi.this, FaBuGongGao.class);
						intent.putExtra("Type", type);
						intent.putExtra("text", c.getMsg());
						startActivityForResult(intent, HKYY_REQUEST);

					} else if ( Evaluation.JSKQ_ZPDM.equals(type)) {

						Intent intent = new Intent(GongGaoTongZhi.this, BanJiDianDao.class);
						intent.putExtra("Type", type);
						intent.putExtra("text", c.getMsg());
						startActivity(intent);
					} else {
						Intent intent = new Intent(GongGaoTongZhi.this, ShowText.class);
						intent.putExtra("text", c.getMsg());// 传区别标记
						intent.putExtra("type", type);// 传区别标记
						intent.putExtra("name", name);// 传区别标记
						startActivity(intent);
					}
				}

			});
		}
		// The pager controls are looked up and wired even when the bottom bar was hidden above.
		pageInput = (EditText) view.findViewById(R.id.dhrxmET);
		pageInput.setText(String.valueOf(nowPage));
		Button t1 = (Button) view.findViewById(R.id.button3);
		t1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Example: on page 1, 1 - 1 == 0, so a toast shows and nothing loads; on page 3 it
				// moves to page 2 and reloads.
				if (nowPage - 1 == 0) {
					Toast.makeText(GongGaoTongZhi.this, "已经是第一页！", Toast.LENGTH_SHORT).show();
				} else {
					nowPage--;
					// Emptying the shown rows before the load starts keeps the previous page's
					// rows off screen while the new page is fetched.
					shownList.clear();
					adapter.notifyDataSetChanged();
					// 添加loading
					title.startLogNoF();
					// 获取数据
					new Thread(new MyThread(handler)).start();
					// The worker reads nowPage, not this text, so the label can be updated after
					// the thread starts.
					pageInput.setText(String.valueOf(nowPage));
				}
			}
		});
		Button t2 = (Button) view.findViewById(R.id.Button01);
		t2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Going past the last page returns no rows. The loader then sends 101 and the
				// handler shows the no-data view.
				nowPage++;
				shownList.clear();
				adapter.notifyDataSetChanged();
				// 添加loading
				title.startLogNoF();
				// 获取数据
				new Thread(new MyThread(handler)).start();
				pageInput.setText(String.valueOf(nowPage));
			}
		});
		TextView t3 = (TextView) view.findViewById(R.id.button2);
		t3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				queryPage();
			}
		});

	}

	private void queryPage() {
		int page;
		try {
			// Example: "abc" fails to parse, shows the number toast and then loads page 1. "0"
			// parses, hits the check below, shows the minimum toast and loads nothing, leaving
			// nowPage as it was.
			page = Integer.parseInt(pageInput.getText().toString());
		} catch (Exception e) {
			Toast.makeText(this, "请输入数字页！", Toast.LENGTH_SHORT).show();
			page = 1;
		}
		if (page < 1) {
			Toast.makeText(this, "数字页不小于1！", Toast.LENGTH_SHORT).show();
		} else {
			// Unlike the pager buttons, this path does not rewrite pageInput, because the text
			// already holds the page.
			nowPage = page;
			shownList.clear();
			adapter.notifyDataSetChanged();
			// 添加loading
			title.startLogNoF();
			// 获取数据
			new Thread(new MyThread(handler)).start();
			
		}
	}
	/**
	 * 初始化title
	 */
	public void initTitle() {
		// The builder chain sets up the no-data view, the top bar and the loading view and gives a
		// default title, which the per-type branches below may replace. Each branch also starts
		// the loading indicator.
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initSix(findViewById(R.id.top)).initLoading(findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.gongGaoTongZhi).toString()).setTitle("校园公告");
		// YSGL and JXZY share one title setup, as do WDJXXX and BJXX.
		if (Info_show_type.YSGL.value().equals(type)) {
			setYSGLTitle();
		} else if (Info_show_type.JXZY.value().equals(type)) {
			setYSGLTitle();
		} else if (Info_show_type.HKYY.value().equals(type)) {
			setHKYYTitle();
		} else if ( Evaluation.JSKQ_ZPDM.equals(type)) {
			setZPDMTitle();
		} else if (Info_show_type.WDJXXX.value().equals(type)) {
			setWDJXXXTitle();
		} else if (Info_show_type.BJXX.value().equals(type)) {
			setWDJXXXTitle();
		} else {
			// 初始化标题栏
			defaultTitle();
		}
	}

	private void setYSGLTitle() {
		// Read here so that setDataJXZY and the row tap can use it later.
		name = getIntent().getStringExtra("name");
		title.setTitle(type);
		// 添加loading
		title.startLogNoF();
		((Button) findViewById(R.id.top).findViewById(R.id.edit)).setVisibility(View.GONE);
	}

	private void setWDJXXXTitle() {
		name = getIntent().getStringExtra("name");
		title.setTitle(name);
		// 添加loading
		title.startLogNoF();
		((Button) findViewById(R.id.top).findViewById(R.id.edit)).setVisibility(View.GONE);
	}

	private void setZPDMTitle() {
		// Computes today's weekday into week during initTitle. That runs before the first worker
		// starts, so setDataZPDM already sends the right week_day.
		setWeek(0);
		RelativeLayout tongji = (RelativeLayout) findViewById(R.id.tongji);
		// Shows the day-switch strip and relabels its three text views as previous day, today and
		// next day; onClick handles their ids.
		tongji.setVisibility(View.VISIBLE);
		((TextView) tongji.findViewById(R.id.byTV)).setText("上一天");
		((TextView) tongji.findViewById(R.id.bzTV)).setText("当天");
		((TextView) tongji.findViewById(R.id.btTV)).setText("下一天");

		title.setTitle(type);
		// 添加loading
		title.startLogNoF();
		((Button) findViewById(R.id.top).findViewById(R.id.edit)).setVisibility(View.GONE);
	}

	private void setHKYYTitle() {
		title.setTitle(type);
		// The top bar's right button opens the visitor editor in create mode (no "text" extra),
		// also for a result.
		title.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				Intent intent = new Intent(GongGaoTongZhi.this, FaBuGongGao.class);
				intent.putExtra("Type", type);
				startActivityForResult(intent, HKYY_REQUEST);
			}
		});
		Button edit = (Button) findViewById(R.id.top).findViewById(R.id.edit);
		// The top bar's edit button gets the add icon as its background; for the YSGL, WDJXXX and
		// ZPDM setups the same button is hidden instead.
		edit.setBackgroundResource(R.drawable.add_school);
		// 添加loading
		title.startLogNoF();
	}

	private void defaultTitle() {
		// Only this literal type changes the title; any other unmatched type keeps the default set
		// in initTitle.
		if ("家长公告".equals(type)) {
			title.setTitle("家长公告");
		}
		title.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				int functionId;
				// 根据域来判断本功能模块是否可访问
				if ("家长公告".equals(type)) {
					// The function id depends on the type, and publishing is allowed only when
					// appState.CheckFunction returns exactly 1.
					functionId = 18000118;
				} else {
					functionId = 18000117;
				}
				if (appState.CheckFunction(functionId) == 1) {
					// 有权限
					Intent intent1 = new Intent(GongGaoTongZhi.this, FaBuGongGao.class);
					intent1.putExtra("Type", type);
					startActivity(intent1);
				} else {
					// 没有权限
					appState.showMsg(GongGaoTongZhi.this, "提示", "没有权限发布公告");
				}
			}
		});
		// 添加loading
		title.startLogNoF();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

	/**
	 * 切换上一天、当天、下一天并重新加载
	 */
	@Override
	public void onClick(View v) {

		// Each case recomputes week and starts a new load. These cases do not clear shownList
		// first, so the old rows stay until the worker posts its copy.
		switch (v.getId()) {
		case R.id.byTV:
			dayOffset--;
			setWeek(dayOffset);
			new Thread(new MyThread(handler)).start();
			break;
		case R.id.bzTV:
			// Dropping the stored calendar makes setWeek read the current date again, instead of
			// counting from the day first captured.
			calendar = null;
			dayOffset = 0;
			setWeek(dayOffset);
			new Thread(new MyThread(handler)).start();
			break;
		case R.id.btTV:
			dayOffset++;
			setWeek(dayOffset);
			new Thread(new MyThread(handler)).start();
			break;
		}
	}

	/**
	 * A signed day count relative to calendar; previous and next change it by one without a limit.
	 */
	private int dayOffset = 0;
	/**
	 * Created lazily by setWeek and then kept, so offsets count from the day it was first created
	 * until "today" resets it.
	 */
	private Calendar calendar = null;
	/**
	 * The weekday sent as week_day, from 1 (Monday) to 7 (Sunday).
	 */
	private int week = 0;

	private void setWeek(int dayOffset) {
		try {
			if (calendar == null) {
				calendar = Calendar.getInstance();
			}
			// Calendar numbers days from Sunday as 1 to Saturday as 7; this maps them so Monday is
			// 1 and Sunday is 7, wrapping any offset back into that range.
			week = ((calendar.get(Calendar.DAY_OF_WEEK) - 2 + dayOffset) % 7 + 7) % 7 + 1;
			if (week == 0 || week == 8) {
				week = 7;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Runs on the worker thread inside MyThread's lock. Each loader appends to list and posts its
	 * own status messages, and MyThread posts the rows afterwards.
	 */
	private void initData() {
		if (Info_show_type.YSGL.value().equals(type)) {
			setDataYSGL();
		} else if (Info_show_type.BJXX.value().equals(type)) {
			setDataWDJXXX();
		} else if (Info_show_type.WDJXXX.value().equals(type)) {
			setDataWDJXXX();
		} else if (Info_show_type.JXZY.value().equals(type)) {
			setDataJXZY();
		} else if (Info_show_type.HKYY.value().equals(type)) {
			setDataHKYY();
		} else if ( Evaluation.JSKQ_ZPDM.equals(type)) {
			setDataZPDM();
		} else if ("班级信息".equals(type)) {
			setDataWDJXXX();
		} else {
			setDafaultData();
		}
	}

	private void setDafaultData() {
		// The family-notice type uses its own command; every other type that reaches this method
		// uses the general notice command.
		String cmd = "家长公告".equals(type) ? "get_notice_family" : "get_notice";
		try {
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// The query runs from a fixed start bound up to the current time. It asks for 5 rows
			// per page and the page number in nowPage.
			hashmap.put("startTime", "2010-09-01");
			hashmap.put("endTime", s.format(new Date()));
			hashmap.put("show_number", "5");
			hashmap.put("pageNow", String.valueOf(nowPage));
			String result = jsonUtil.head(cmd).cond(hashmap).requestS14CentApi();
			jsonUtil.resolveJson(result);
			// JsonUtil acts as a cursor: resolveJson parses the reply, moveToNext advances row by
			// row, and each field is read by its column index.
			while (jsonUtil.moveToNext()) {
				String notify_id = jsonUtil.getString(jsonUtil.getColumnIndex("notify_id"));
				String send_user_id = jsonUtil.getString(jsonUtil.getColumnIndex("send_user_id"));
				String msg_title = jsonUtil.getString(jsonUtil.getColumnIndex("msg_title"));
				String msg = jsonUtil.getString(jsonUtil.getColumnIndex("msg"));
				String dept_name = jsonUtil.getString(jsonUtil.getColumnIndex("dept_name"));
				String send_time = jsonUtil.getString(jsonUtil.getColumnIndex("send_time"));
				String active_flag = jsonUtil.getString(jsonUtil.getColumnIndex("active_flag"));
				GongGaoTongZhiUtil c = new GongGaoTongZhiUtil(notify_id, send_user_id, msg_title, msg, dept_name, send_time, active_flag);
				list.add(c);
			}
		} catch (Exception e) {
			// On any failure the exception is posted as message 1. Rows parsed before the failure
			// stay in list and are still shown.
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		// Message 100 is sent even after an error, then 101 if nothing was parsed. Since all go to
		// one handler, per load it sees 1 (if failed), then 100, then 101 (if empty), then 0 from
		// MyThread.
		appState.sendMsg(handler, 100);//结束
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);// 没有信息
		}
	}



	private void setDataZPDM() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// The timetable takes only the weekday and has no paging, so nowPage is not sent.
			hashmap.put("week_day", String.valueOf(week));
			String result = jsonUtil.head("get_teacher_to_teacher_rule").cond(hashmap).requestApi();
			jsonUtil.resolveJson(result);
			while (jsonUtil.moveToNext()) {

				String daily_schedule_id = jsonUtil.getString(jsonUtil.getColumnIndex("daily_schedule_id"));
				String begin_time = jsonUtil.getString(jsonUtil.getColumnIndex("begin_time"));
				String end_time = jsonUtil.getString(jsonUtil.getColumnIndex("end_time"));
				String class_section = jsonUtil.getString(jsonUtil.getColumnIndex("class_section"));
				String week_day = jsonUtil.getString(jsonUtil.getColumnIndex("week_day"));
				StringBuffer msgBuf = new StringBuffer();
				// This '@'-joined text (id, begin, end, weekday, section) becomes the row's msg
				// and is passed to BanJiDianDao as "text" on a tap, so the order here defines each
				// field's position.
				msgBuf.append(daily_schedule_id + "@");
				msgBuf.append(begin_time + "@");
				msgBuf.append(end_time + "@");
				msgBuf.append(week_day + "@");
				msgBuf.append(class_section);

				GongGaoTongZhiUtil c = new GongGaoTongZhiUtil(daily_schedule_id, week_day, "第" + class_section + "节 " + begin_time + "~" + end_time, msgBuf.toString(), "第" + class_section + "节", "星期:" + week_day, end_time);
				list.add(c);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100);//结束
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);// 没有信息
		}
	}

	private void setDataHKYY() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("begin_time", "");
			hashmap.put("end_time", "");
			hashmap.put("pageNow", String.valueOf(nowPage));
			// Asks for 10 bookings per page for the current teacher.
			hashmap.put("pageNumber", "10");
			hashmap.put("teacher_id", appState.getTeacher_id());
			String result = jsonUtil.head("get_visitor").cond(hashmap).requestApi();
			jsonUtil.resolveJson(result);
			while (jsonUtil.moveToNext()) {

				String vid = jsonUtil.getString(jsonUtil.getColumnIndex("vid"));
				String reception_teacher_phone = jsonUtil.getString(jsonUtil.getColumnIndex("reception_teacher_phone"));
				String visitor_unit = jsonUtil.getString(jsonUtil.getColumnIndex("visitor_unit"));
				String visitor = jsonUtil.getString(jsonUtil.getColumnIndex("visitor"));
				String interview_teacher_id = jsonUtil.getString(jsonUtil.getColumnIndex("interview_teacher_id"));
				String insert_time = jsonUtil.getString(jsonUtil.getColumnIndex("insert_time"));
				jsonUtil.getString(jsonUtil.getColumnIndex("account_id"));
				String visit_time = jsonUtil.getString(jsonUtil.getColumnIndex("visit_time"));
				String isVisit = jsonUtil.getString(jsonUtil.getColumnIndex("isVisit"));
				String remark = jsonUtil.getString(jsonUtil.getColumnIndex("remark"));
				String reception_teacher_name = jsonUtil.getString(jsonUtil.getColumnIndex("reception_teacher_name"));
				StringBuffer msgBuf = new StringBuffer();
				// Nine fields joined by '@', in this order with isVisit last, are passed to
				// FaBuGongGao as "text" when the row is tapped.
				msgBuf.append(vid + "@");
				msgBuf.append(visitor + "@");
				msgBuf.append(visitor_unit + "@");
				msgBuf.append(reception_teacher_phone + "@");
				msgBuf.append(reception_teacher_name + "@");
				msgBuf.append(interview_teacher_id + "@");
				msgBuf.append(visit_time + "@");
				msgBuf.append(remark + "@");
				msgBuf.append(isVisit);

				// An isVisit of "0" is shown as not yet received; any other value is shown as
				// received.
				GongGaoTongZhiUtil c = new GongGaoTongZhiUtil(vid, reception_teacher_name, visitor + " " + visitor_unit + " " + visit_time, msgBuf.toString(), isVisit.equals("0") ? "未接待" : "已接待", "接待人:" + reception_teacher_name, insert_time);
				list.add(c);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100);//结束
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);// 没有信息
		}
	}

	private void setDataJXZY() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("begin_time", "");
			hashmap.put("end_time", "");
			hashmap.put("pageNow", String.valueOf(nowPage));
			hashmap.put("pageNumber", "10");
			String cmd = "get_teacher_self_file";
			// For this one resource name the public-file command is used with an empty file_name
			// filter; otherwise the user's own files are listed by account_id. The same test picks
			// the download line below.
			if (name != null && name.equals("教科网资源")) {
				hashmap.put("file_name", "");
				cmd = "get_teacher_public_file";
			} else {
				hashmap.put("account_id", appState.getAccount_id());
			}
			String result = jsonUtil.head(cmd).cond(hashmap).requestApi();
			jsonUtil.resolveJson(result);
			while (jsonUtil.moveToNext()) {

				String ATTACHMENT_ID = jsonUtil.getString(jsonUtil.getColumnIndex("ATTACHMENT_ID"));
				String ATTACHMENT_NAME = jsonUtil.getString(jsonUtil.getColumnIndex("ATTACHMENT_NAME"));
				jsonUtil.getString(jsonUtil.getColumnIndex("ATTACHMENT_File"));
				String ATTACHMENT_MD5 = jsonUtil.getString(jsonUtil.getColumnIndex("ATTACHMENT_MD5"));
				String File_Types = jsonUtil.getString(jsonUtil.getColumnIndex("File_Types"));
				String rst_id = jsonUtil.getString(jsonUtil.getColumnIndex("rst_id"));
				jsonUtil.getString(jsonUtil.getColumnIndex("rst_file_char"));
				String createdata = jsonUtil.getString(jsonUtil.getColumnIndex("createdata"));
				String real_name = jsonUtil.getString(jsonUtil.getColumnIndex("real_name"));

				StringBuffer msgBuf = new StringBuffer();
				msgBuf.append("资源名称   : " + ATTACHMENT_NAME + "\n");
				msgBuf.append("资源类型   : " + File_Types + "\n");
				msgBuf.append("上传时间   : " + createdata + "\n");
				msgBuf.append("创建者   : " + real_name + "\n");
				if (name != null && name.equals("教科网资源")) {
					msgBuf.append("下载链接   : 暂不支持文件下载\n");
				} else {
					// The link is the app's base URL plus the attachment id, the rst_id and the
					// MD5 value as path segments.
					msgBuf.append("下载链接   : " + appState.getFamschinterUrl() + "/ResourceHome/getRecvAttach/id/" + ATTACHMENT_ID + "/rid/" + rst_id + "/idchar/" + ATTACHMENT_MD5 + "\n");
				}
				GongGaoTongZhiUtil c = new GongGaoTongZhiUtil(ATTACHMENT_ID, real_name, ATTACHMENT_NAME, msgBuf.toString(), "发布者:" + real_name, "创建时间:" + createdata, rst_id);
				list.add(c);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100);//结束
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);// 没有信息
		}
	}

	private void setDataWDJXXX() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			// The grade comes from the launching intent's "grade_id" extra. The query has no
			// paging, so all rows come back at once.
			hashmap.put("grade_id", getIntent().getStringExtra("grade_id"));
			String result = jsonUtil.head("get_class_cadres").cond(hashmap).requestApi();
			jsonUtil.resolveJson(result);
			while (jsonUtil.moveToNext()) {
				String stu_job_id = jsonUtil.getString(jsonUtil.getColumnIndex("stu_job_id"));
				String insert_time = jsonUtil.getString(jsonUtil.getColumnIndex("insert_time"));
				String job_type_name = jsonUtil.getString(jsonUtil.getColumnIndex("job_type_name"));
				String job_name = jsonUtil.getString(jsonUtil.getColumnIndex("job_name"));
				String status = jsonUtil.getString(jsonUtil.getColumnIndex("status"));
				String student_name = jsonUtil.getString(jsonUtil.getColumnIndex("student_name"));
				String real_name = jsonUtil.getString(jsonUtil.getColumnIndex("real_name"));
				// The msg is empty; for WDJXXX and BJXX, setBottomView attaches no row click
				// listener anyway.
				GongGaoTongZhiUtil c = new GongGaoTongZhiUtil(stu_job_id, student_name, " " + job_name + " " + job_type_name + " " + student_name, "", status, insert_time, real_name);
				list.add(c);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100);//结束
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);// 没有信息
		}
	}

	private void setDataYSGL() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("begin_time", "");
			hashmap.put("end_time", "");
			// Print jobs use their own paging keys: 8 rows per page, with nowPage sent as pageIdx.
			hashmap.put("limit", "8");
			hashmap.put("pageIdx", String.valueOf(nowPage));
			String result = jsonUtil.head("get_print_manage").cond(hashmap).requestApi();
			jsonUtil.resolveJson(result);
			while (jsonUtil.moveToNext()) {
				String print_manage_id = jsonUtil.getString(jsonUtil.getColumnIndex("print_manage_id"));
				String file_type = jsonUtil.getString(jsonUtil.getColumnIndex("file_type"));
				String priority = jsonUtil.getString(jsonUtil.getColumnIndex("priority"));
				String expect_take_hours = jsonUtil.getString(jsonUtil.getColumnIndex("expect_take_hours"));
				String expect_take_time = jsonUtil.getString(jsonUtil.getColumnIndex("expect_take_time"));
				String subject_file = jsonUtil.getString(jsonUtil.getColumnIndex("subject_file"));
				String office_file = jsonUtil.getString(jsonUtil.getColumnIndex("office_file"));
				String grade_name = jsonUtil.getString(jsonUtil.getColumnIndex("grade_name"));
				String class1 = jsonUtil.getString(jsonUtil.getColumnIndex("class"));
				String select_course_class_people = jsonUtil.getString(jsonUtil.getColumnIndex("select_course_class_people"));
				String submit_person = jsonUtil.getString(jsonUtil.getColumnIndex("submit_person"));
				String submit_time = jsonUtil.getString(jsonUtil.getColumnIndex("submit_time"));
				String sort_no = jsonUtil.getString(jsonUtil.getColumnIndex("sort_no"));
				String is_print_complete = jsonUtil.getString(jsonUtil.getColumnIndex("is_print_complete"));
				String print_complete_time = jsonUtil.getString(jsonUtil.getColumnIndex("print_complete_time"));
				String is_taked = jsonUtil.getString(jsonUtil.getColumnIndex("is_taked"));
				String take_people = jsonUtil.getString(jsonUtil.getColumnIndex("take_people"));
				String take_time = jsonUtil.getString(jsonUtil.getColumnIndex("take_time"));
				String active_flag = jsonUtil.getString(jsonUtil.getColumnIndex("active_flag"));
				jsonUtil.getString(jsonUtil.getColumnIndex("last_update_time"));
				String page_number = jsonUtil.getString(jsonUtil.getColumnIndex("page_number"));
				String print_count = jsonUtil.getString(jsonUtil.getColumnIndex("print_count"));

				StringBuffer msgBuf = new StringBuffer();
				msgBuf.append("交付人    : " + submit_person + "\n");
				msgBuf.append("预计取件时间  : " + expect_take_time + "\n");
				// Only "1" counts as taken; the same rule drives the row's status label below.
				msgBuf.append("是否已取  : " + (is_taked.equals("1") ? "是" : "否") + "\n\n");
				msgBuf.append("文件类型  : " + file_type + "\n");
				msgBuf.append("优先级别  : " + priority + "\n");
				msgBuf.append("预计取件小时数  : " + expect_take_hours + "\n");
				msgBuf.append("提交时间  : " + submit_time + "\n");
				msgBuf.append("排序号  : " + sort_no + "\n\n");
				msgBuf.append("学科文件  : " + subject_file + "\n");
				msgBuf.append("处室文件  : " + office_file + "\n");
				msgBuf.append("年级  : " + grade_name + "\n");
				msgBuf.append("班级  : " + class1 + "\n");
				msgBuf.append("选课班级人数  : " + select_course_class_people + "\n\n");
				msgBuf.append("页码  : " + page_number + "\n");
				msgBuf.append("印刷量  : " + print_count + "\n");
				msgBuf.append("是否已经印刷  : " + (is_print_complete.equals("1") ? "是" : "否") + "\n");
				msgBuf.append("印刷完成时间  : " + print_complete_time + "\n\n");
				msgBuf.append("取用人  : " + take_people + "\n");
				msgBuf.append("取用时间  : " + take_time + "\n");

				GongGaoTongZhiUtil c = new GongGaoTongZhiUtil(print_manage_id, take_people, submit_person + " " + file_type + " " + priority, msgBuf.toString(), is_taked.equals("1") ? "已取" : "未取", "取件时间:" + expect_take_time, active_flag);
				list.add(c);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100);//结束
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);// 没有信息
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// This switches on the result code, so any launched screen that returns HKYY_RESULT
		// triggers queryPage, which reloads the page number currently typed in pageInput.
		switch (resultCode) {
		case HKYY_RESULT:
			queryPage();
			break;
		default:
			break;
		}
	}

	/**
	 * The constructor runs on the caller's thread, which is the main thread in every use here, so
	 * starting the loading indicator there touches the UI safely. run() executes on the new Thread
	 * it is wrapped in.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
			// 给title进行传递------开始刷新
			title.startLogNoF();
		}

		@Override
		public void run() {
			List<GongGaoTongZhiUtil> rows;
			// The lock on list makes overlapping loads (for example, quick page taps) run one
			// after another, so one load's clear cannot interleave with another's adds. Each load
			// posts its own copy, and the last one handled is what stays on screen.
			synchronized (list) {
				list.clear();

				// 向后台请求数据
				initData();
				// Copying inside the lock means a later load clearing list cannot change the rows
				// already handed to the main thread.
				rows = new ArrayList<GongGaoTongZhiUtil>(list);
			}

			// 通知handler刷新列表
			Message message = new Message();
			message.what = 0;
			message.obj = rows;
			handler.sendMessage(message);
		}
	}

	public final int MESSAGE_START = 0;

	public final int MESSAGE_ERROR = 1;

	/**
	 * Bound to the main looper, so worker posts are handled on the UI thread. Codes: 0 means rows
	 * ready, 1 an error, 99 clear the rows, 100 stop the loading indicator, 101 show the no-data
	 * view.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				// 表示没出错直接处理数据就行了
				shownList.clear();
				// The obj must be the list copy posted by MyThread.run; any other object here
				// fails the cast.
				shownList.addAll((List<GongGaoTongZhiUtil>) msg.obj);
				adapter.notifyDataSetChanged();
				// 结束title中加载
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				Exception exception = (Exception) msg.obj;
				adapter.notifyDataSetChanged();
				// String.valueOf turns a null exception message into the text "null" rather than
				// failing.
				Toast.makeText(GongGaoTongZhi.this, "发生错误!" + String.valueOf(exception.getMessage()), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 99:
				shownList.clear();
				adapter.notifyDataSetChanged();
				break;
			case 100:
				title.clearLoading();
				break;
			case 101:// 没有数据
				// Only shows the no-data view; nothing in this class hides it again.
				title.setNoVB(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};
}
