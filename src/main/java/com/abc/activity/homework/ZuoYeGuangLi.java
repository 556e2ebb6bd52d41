/*
 * Shows one class's roster in a grid so a teacher can grade homework for one course on one day.
 * onCreate reads the intent extras, binds the grid to an empty list, sets up the title bar, then
 * starts a background load. The load, holding the shared JsonUtil's lock, fills a fresh row list
 * from the local roster table, or from the server if that table is empty (caching what it
 * fetches), then overlays the day's recorded grades and posts the rows to the main-thread handler,
 * which swaps them into the adapter's list. Tapping cells toggles check flags; the submit button
 * sends the checked ids with a grade chosen in a dialog, on its own thread.
 */
package com.abc.activity.homework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.ZuoYePingJiaA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.MyDialog;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ZuoYeGuangLi extends Activity {
	/**
	 * Date part of the timestamps sent to the server; for example the query window becomes time +
	 * " 00:00:00" to time + " 23:59:59".
	 */
	String time;
	String xuanZheXueSheng;
	private String class_id;
	MobileOAApp appState;
	MyDialog myDialog;
	ProgressDialog pd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuoyeguangli);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Registered here and unregistered in onDestroy; the two calls must stay paired, or
		// unregisterReceiver throws.
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		// Must run before initTitle, which shows time and course_name, and before the load thread,
		// which reads class_id and course_id.
		getIntentDate();
		// Must run before the load thread starts, because the handler writes into list and
		// tsdapter.
		initListView();
		initTitle();
		// MyThread is only used as a Runnable here, so its run() executes on the new outer Thread.
		new Thread(new MyThread(handler)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

	public void initTitle() {
		// The title text is the date plus the course name; a missing extra shows as "null" in it.
		title = new LayoutAnimal(this)
				.initNoFind(findViewById(R.id.nofind))
				.initThree(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt(
						getResources().getText(R.string.renMingFind).toString())
						.setTitle(time + course_name + "作业评价");
		title.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				title.startAnimation();
				if (title.isPlay()) {
					title.startLogNoF();
					// Deleting the cached roster makes the next initData find no rows and fetch
					// the roster from the server again.
					DBUtil.getInstance(ZuoYeGuangLi.this).open()
					.deleteBanJiMingDan(class_id).close();
					new Thread(new MyThread(handler)).start();
					// Message 99 empties the list on the main thread; the reload's rows take
					// its place when MESSAGE_START brings them.
					appState.sendMsg(handler, 99);
				}
			}

		});
		title.startLogNoF();
	}

	LayoutAnimal title;
	private List<BanJiMingDanBean> list;
	private ZuoYePingJiaA tsdapter;
	private GridView gridview;
	private View v;
	private Button selectAll;
	private Button selectNoting;
	private TextView request;
	String course_id;
	private NetworkStateReceiver mNetworkStateReceiver;

	/**
	 * Empties the adapter's list in place; the adapter holds this same list object, so it must
	 * never be reassigned.
	 */
	public void clear() {
		list.clear();
		tsdapter.notifyDataSetChanged();
	}

	/**
	 * Final with a constant initializer, so these count as constant expressions and can serve as
	 * switch case labels below.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Messages handled here: 99 clears the list, MESSAGE_START puts the rows read (in msg.obj) in
	 * the list and redraws, MESSAGE_ERROR shows the Exception carried in msg.obj, 100 stops the
	 * animation and loading view, 101 shows the "not found" view, and 10023 opens a progress
	 * dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 99:
				clear();
				break;
			case MESSAGE_START:
				// Replaces the contents rather than the list itself, so the adapter keeps seeing
				// the same list object.
				list.clear();
				list.addAll((List<BanJiMingDanBean>) msg.obj);
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				// An error leaves the list as it was and only redraws it, shows a toast and hides
				// the loading view.
				Exception e = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				Toast.makeText(ZuoYeGuangLi.this,
						"发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case 10023:
				// A new ProgressDialog is made each time this message arrives.
				pd = new ProgressDialog(ZuoYeGuangLi.this);
				pd.setMessage("留校信息发送中，请稍候！");
				pd.show();
				break;
			}
		}
	};

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				// Waits 100 ms before loading; an interrupt only ends the wait early.
				Thread.sleep(100);
			} catch (InterruptedException e) {
			}
			// Rows are gathered in a private list off the main thread, and the adapter's list is
			// only changed on the main thread when the message arrives.
			List<BanJiMingDanBean> rows = new ArrayList<BanJiMingDanBean>();
			// Loads share the one JsonUtil and its rows: one load at a time.
			synchronized (appState.getJsonUtil()) {
				initData(rows);
			}
			Message msg = new Message();
			msg.what = MESSAGE_START;
			msg.obj = rows;
			// Sent even when initData reported an error, so the grid is then replaced by whatever
			// rows were gathered, which may be none.
			handler.sendMessage(msg);
		}
	}

	private void getIntentDate() {
		Intent intent = getIntent();
		// Extras that are absent come back as null and are sent to the server as they are.
		class_id = intent.getStringExtra("class_id");
		course_id = intent.getStringExtra("course_id");
		course_name = intent.getStringExtra("course_name");
		time=intent.getStringExtra("time");
		xuanZheXueSheng = getResources().getText(R.string.xuanZheXueSheng)
				.toString();
		v = findViewById(R.id.bottom1);
		request = (TextView) v
				.findViewById(R.id.button2);
		selectAll = (Button) v
				.findViewById(R.id.button3);
		selectNoting = (Button) v
				.findViewById(R.id.button4);

		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);
	}

	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
	}

	String course_name;
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// One listener serves all three bottom buttons and dispatches by view id.
			int id = v.getId();
			if (id == R.id.button2) {
				// 提交信息
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				// i only tells the first checked student from the rest; for checked ids 5, 8 and
				// 9, sb becomes "5,8,9".
				int i = 0;
				for (BanJiMingDanBean ts : list) {
					if (ts.getIsCheck() == 1) {
						if (i == 0) {
							sb.append(ts.getStudent_id());
							sb1.append(ts.getStudent_name());
							i++;
						} else {
							sb.append("," + ts.getStudent_id());
							sb1.append("," + ts.getStudent_name());
						}
					}
				}
				// toString() never returns null, so an empty string is the only case that means
				// nobody is checked.
				if (sb.toString() != null && !(sb.toString().equals(""))) {
					// Clearing first makes the size check always true, so the six grade options
					// are rebuilt on every submit, with ids "1" to "6".
					spinner.clear();
					if (spinner.size() == 0) {
						SpinnerBean s = new SpinnerBean("优", "1", 0);
						spinner.add(s);
						s = new SpinnerBean("良", "2", 0);
						spinner.add(s);
						s = new SpinnerBean("中", "3", 0);
						spinner.add(s);
						s = new SpinnerBean("差", "4", 0);
						spinner.add(s);
						s = new SpinnerBean("未交", "5", 0);
						spinner.add(s);
						s = new SpinnerBean("已交", "6", 0);
						spinner.add(s);
					}
					myDialog = new MyDialog(ZuoYeGuangLi.this);
					myDialog.init_Select_Class(R.layout.dialog_select_class);
					myDialog.setListData(spinner);
					myDialog.setTitle("作业情况");
					myDialog.setListItemlClickListener(new MyDialog.ListItemlClickListener() {

						@Override
						public void listOnItemlClick(int position) {
							// position indexes the spinner list handed to the dialog.
							final SpinnerBean s = spinner.get(position);
							// The id string captured at submit time is used, not a fresh scan of
							// the list. The request runs on its own thread; add_Student_Homework_Detail
							// shows the reply on the main thread.
							new Thread() {
								@Override
								public void run() {
									// The chosen option's text becomes the label shown on each
									// graded student after a successful reply.
									add_Student_Homework_Detail(sb.toString(), s.getSpinnerId(), s.getSpinnerTxT());// 加入考核表
								}
							}.start();
							myDialog.dismiss();
						}
					});
					myDialog.show();
				} else {
					Toast.makeText(ZuoYeGuangLi.this, "尚未选择评价人!",
							Toast.LENGTH_SHORT).show();
				}
			} else if (id == R.id.button3) {
				// 全选
				for (BanJiMingDanBean ts : list) {
					// Checks every student, then redraws the whole grid.
					ts.setIsCheck(1);
				}
				dataChanged();
			} else if (id == R.id.button4) {
				// 反选
				for (BanJiMingDanBean ts : list) {
					// Inverts each student's check flag, so a second press restores the previous
					// selection.
					if (ts.getIsCheck() == 1) {
						ts.setIsCheck(0);
					} else {
						ts.setIsCheck(1);
					}
				}
				dataChanged();
			}
		}

	};
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Updates the tapped cell's views directly through its holder instead of redrawing the
			// whole grid.
			ZuoYePingJiaA.ViewHolder holder = (ZuoYePingJiaA.ViewHolder) view.getTag();
			BanJiMingDanBean tsu = list.get(position);
			if (tsu.getIsCheck() == 0) {
				tsu.setIsCheck(1);
				// The icon colour follows sex only when appState.isShowHead() is false; the check
				// mark image1 is toggled either way.
				if (!appState.isShowHead()) {
					if ("男".equals(tsu.getSex())) {
						holder.image
						.setBackgroundResource(R.drawable.man_slim_green);
					} else if ("女".equals(tsu.getSex())) {
						holder.image
						.setBackgroundResource(R.drawable.woman_slim_green);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_green);
					}
				}
				holder.image1.setVisibility(View.VISIBLE);
			} else {
				tsu.setIsCheck(0);
				if (!appState.isShowHead()) {
					if ("男".equals(tsu.getSex())) {
						holder.image
						.setBackgroundResource(R.drawable.man_slim_grey);
					} else if ("女".equals(tsu.getSex())) {
						holder.image
						.setBackgroundResource(R.drawable.woman_slim_grey);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_grey);
					}
				}
				holder.image1.setVisibility(View.GONE);
			}
		}

	};

	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();

	/**
	 * Runs on a worker thread; posts every result to the main thread with runOnUiThread.
	 */
	private void add_Student_Homework_Detail(String student_id, String type_id,
			String action) {
		try {
			SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("course_id", course_id);
			hashmap.put("student_id", student_id);
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("remark", "");
			hashmap.put("class_id", class_id);
			hashmap.put("type_id", type_id);
			// The day string plus the current clock time, for example time + " 14:05:09".
			hashmap.put("insert_time", time + " " + sdf.format(new Date()));
			try {
				String json = jsonUtil.head("add_student_homework_detail")
						.cond(hashmap).page().requestApi();
				JSONObject jsonObj = new JSONObject(json);
				int code = jsonObj.getInt("code");
				// On code 0 the relabelling happens on the main thread, and it applies to the
				// students checked when the reply arrives, not to the ids that were sent.
				if (code == 0) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ZuoYeGuangLi.this, "检查成功..",
									Toast.LENGTH_SHORT).show();
							for (int i = 0; i < list.size(); i++) {
								BanJiMingDanBean b = list.get(i);
								if (b.getIsCheck() == 1) {
									b.setEnter_school_time(action);
									b.setIsCheck(0);
								}
							}
							dataChanged();
						}
					});
				} else {
					String msg = jsonObj.getString("msg");
					// On "SID非法" the session id is reset and the user is asked to submit again;
					// the request is not retried automatically.
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ZuoYeGuangLi.this, "请再操作一次",
										Toast.LENGTH_SHORT).show();
							}
						});
					} else {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(ZuoYeGuangLi.this, "上传失败.",
										Toast.LENGTH_SHORT).show();
							}
						});
					}
				}
			} catch (Exception e) {
				// Network and parse failures end here and only show a toast.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(ZuoYeGuangLi.this, "数据获取异常",
								Toast.LENGTH_SHORT).show();
					}
				});
				e.printStackTrace();
			}
		} catch (JSONException e1) {
		}
	}

	/**
	 * The adapter is built on the list object that the handler later fills and clears.
	 */
	private void initListView() {
		list = new ArrayList<BanJiMingDanBean>();
		tsdapter = new ZuoYePingJiaA(ZuoYeGuangLi.this, list);
		gridview = ((GridView) findViewById(R.id.gridview));
		gridview.setAdapter(tsdapter);
		gridview.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * Runs on the load thread under the JsonUtil lock. Rows are appended to the caller's list, and
	 * status goes to the handler as messages.
	 */
	public void initData(List<BanJiMingDanBean> rows) {
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		{
			// The cached roster for this class is tried first.
			Cursor cursor = dbUtil.fetchAllBanJiMingDan(class_id);
			// An empty cache is the only case in which the server is asked for the roster.
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					String class_id = cursor.getString(cursor
							.getColumnIndex("class_id"));
					String seat_no = cursor.getString(cursor
							.getColumnIndex("seat_no"));
					String student_id = cursor.getString(cursor
							.getColumnIndex("student_id"));
					String school_no = cursor.getString(cursor
							.getColumnIndex("school_no"));
					String student_name = cursor.getString(cursor
							.getColumnIndex("student_name"));
					// The stored enter_school_time (DBUtil keeps it in the column jiecitime) is read but
					// not used. Every student starts as "未查" until get_teacher_student_homework fills
					// in a label.
					cursor.getString(cursor
							.getColumnIndex("jiecitime"));
					String class_name = cursor.getString(cursor
							.getColumnIndex("class_name"));
					String sex = cursor.getString(cursor.getColumnIndex("sex"));
					BanJiMingDanBean bjmd = new BanJiMingDanBean(class_id,
							seat_no, student_id, school_no, student_name,
							 "未查", class_name,
							sex, 0, "");
					rows.add(bjmd);
				}
			} else {
				try {
					JsonUtil jsonUtil = appState.getJsonUtil();
					JSONObject hashmap = new JSONObject();
					hashmap.put("school_year", appState.getSchoolYear());
					hashmap.put("school_term", appState.getSchoolTerm() + "");
					hashmap.put("class_id", class_id);
					// Requests this class's students for the current school year and term from the
					// server.
					String json = jsonUtil.head("getData", "student")
							.cond(hashmap).page().requestApi();
					jsonUtil.resolveJson(json);
					while (jsonUtil.moveToNext()) {
						String class_id1 = jsonUtil.getString(jsonUtil
								.getColumnIndex("class_id"));
						String seat_no = jsonUtil.getString(jsonUtil
								.getColumnIndex("seat_no"));
						String student_id = jsonUtil.getString(jsonUtil
								.getColumnIndex("student_id"));
						String school_no = jsonUtil.getString(jsonUtil
								.getColumnIndex("school_no"));
						String student_name = jsonUtil.getString(jsonUtil
								.getColumnIndex("student_name"));
						String enter_school_time = jsonUtil.getString(jsonUtil
								.getColumnIndex("enter_school_time"));
						String class_name = jsonUtil.getString(jsonUtil
								.getColumnIndex("class_name"));
						String sex = jsonUtil.getString(jsonUtil
								.getColumnIndex("sex"));
						BanJiMingDanBean bjmd = new BanJiMingDanBean(class_id1,
								seat_no, student_id, school_no, student_name,
								"未查" , class_name,
								sex, 0, "");
						// Each fetched row is cached with the server's enter_school_time, so the
						// next load takes the cache branch; the row shown still starts as "未查".
						dbUtil.createBanJiMingDan(class_id1, "", seat_no,
								student_id, school_no, student_name,
								enter_school_time, class_name, sex, 0, "");
						rows.add(bjmd);
					}
				} catch (Exception e) {
					// The error goes to the handler, but rows added before the failure stay in
					// rows, and the cursor and database are still closed below.
					Message msg = new Message();
					msg.what = MESSAGE_ERROR;
					msg.obj = e;
					handler.sendMessage(msg);
				}
			}
			cursor.close();
			dbUtil.close();
		}
		// The day's grades are fetched even when the roster is empty or failed to load.
		get_teacher_student_homework(rows);
		// Message 100 hides the loading view, and 101 shows the "not found" view when no rows were
		// found; both are sent before run() posts MESSAGE_START.
		appState.sendMsg(handler, 100);
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * Asks for this teacher's homework records for the class and course across the whole day. Each
	 * record labels the first student whose id matches, so a later record for the same student
	 * overwrites an earlier one, and records without a match are skipped.
	 */
	public void get_teacher_student_homework(List<BanJiMingDanBean> list) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("course_id", course_id);
			hashmap.put("student_id", "");
			hashmap.put("class_id", class_id);
			hashmap.put("begin_time", time + " 00:00:00");
			hashmap.put("end_time", time + " 23:59:59");
			hashmap.put("type_id", "");
			String json = jsonUtil.head("get_teacher_student_homework")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				 String student_id=jsonUtil.getString(jsonUtil.getColumnIndex("student_id"));
				 String type_name=jsonUtil.getString(jsonUtil.getColumnIndex("type_name"));
				 for (int i = 0; i < list.size(); i++) {
					 BanJiMingDanBean b = list.get(i);
						if (b.getStudent_id().equals(student_id)) {
							// Appending "" turns a null type_name into the text "null".
							b.setEnter_school_time(type_name+"");
							break;
						}
				}
			}
		} catch (Exception e) {
			// A failure here, including a null student id in the list, is posted as MESSAGE_ERROR,
			// and the rows keep whatever labels were set before it.
			Message msg = new Message();
			msg.what = MESSAGE_ERROR;
			msg.obj = e;
			handler.sendMessage(msg);
		}
	}
}
