/*
 * Shows one class's students as a selectable grid and turns the checked students into a
 * stay-after-school or leave-school notice. onCreate reads the class and notice type from the
 * launching intent, binds the grid to the list field and starts a MyThread, which runs initData
 * off the main thread. initData fills the roster from the local cache, or from the server when the
 * cache is empty, and hands the rows to the main-looper handler, which makes every UI change by
 * message code. On submit, the checked rows are collected; the stay-after-school type then runs a
 * two-step reason and duration dialog before opening BuMen, while other types open FaXin directly.
 */
package com.abc.activity.notice;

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

import com.abc.activity.hudong.BuMen;
import com.abc.activity.hudong.FaXin;
import com.abc.adapter.LiuXiaoTongZhiA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.MyDialog;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 留校/离校通知：选择班级学生
 * 
 */
public class LiuXiaoTongZhi extends Activity {
	private GridView gridview;
	private LiuXiaoTongZhiA tsdapter;
	/**
	 * Backing list of the grid adapter; it is changed only on the main thread, and each row's
	 * isCheck flag (1 checked, 0 not) is the selection read on submit.
	 */
	private List<BanJiMingDanBean> list;
	private Button selectAll, selectNoting;
	private TextView request;
	/**
	 * All are filled from intent extras in getIntentDate except liuxiaoevent and liuxiaotime,
	 * which the dialog steps set on submit.
	 */
	private String class_id, class_name, liuxiaoType, liuxiaotime, liuxiaoevent, Type;
	MobileOAApp appState;
	LayoutAnimal title;
	private NetworkStateReceiver mNetworkStateReceiver;
	private View v;
	String xuanZheXueSheng;
	MyDialog myDialog;
	ProgressDialog pd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// A window feature must be requested before setContentView, otherwise the framework
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.liuxiaotongzhi);
		this.appState = (MobileOAApp) this.getApplicationContext();
		this.appState.addActivity(this);
		// The connectivity receiver updates the netConnect view; its registration here is undone
		// in onDestroy.
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		// The order matters: initTitle reads liuxiaoType set here, and the grid, adapter and title
		// must exist before the loader thread starts, because its messages and posted Runnable use
		// all three.
		getIntentDate();
		initListView();
		initTitle();
		new Thread(new MyThread(handler)).start();
	}

	public final int MESSAGE_START = 0x00;
	public final int MESSAGE_ERROR = 0x01;

	/**
	 * Bound to the main looper so worker-thread results touch views on the UI thread. Codes: 0
	 * after a load, 1 error toast, 99 empties the roster, 100 stops the loading animation, 101
	 * follows a load that found no rows, 10023 opens a progress dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				// msg.obj carries the Exception that initData caught.
				Exception e = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				Toast.makeText(LiuXiaoTongZhi.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 99:
				clear();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(0);
				break;
			case 10023:
				pd = new ProgressDialog(LiuXiaoTongZhi.this);
				pd.setMessage("留校信息发送中，请稍候！");
				pd.show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the receiver registered in onCreate would outlive the activity.
		unregisterReceiver(mNetworkStateReceiver);
	}

	public void initTitle() {
		// The title becomes 离校通知 only for a non-null liuxiaoType that is a suffix of 正常离校通知, such
		// as that exact value from LiuXiaoType. A null type, or the value 留校通知, gives 留校通知.
		if (liuxiaoType != null && "正常离校通知".endsWith(liuxiaoType)) {
			this.title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initThree(findViewById(R.id.top))
					.initLoading(findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.renMingFind).toString())
					.setTitle("离校通知");
		} else {
			this.title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initThree(findViewById(R.id.top))
					.initLoading(findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.renMingFind).toString()).setTitle("留校通知");
		}
		this.title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// Refresh proceeds only when isPlay() is true after startAnimation. It deletes the
				// cached roster for class_id so that initData falls through to the server, starts
				// a new loader, and sends message 99 to empty the current grid until the new rows
				// are posted.
				if (title.isPlay()) {
					title.startLogNoF();
					DBUtil dbUtil = new DBUtil(LiuXiaoTongZhi.this);
					dbUtil.open();
					dbUtil.deleteBanJiMingDan(class_id);
					dbUtil.close();
					new Thread(new MyThread(handler)).start();
					appState.sendMsg(handler, 99);
				}
			}

		});
		// Puts the title into its loading state for the first load started in onCreate.
		this.title.startLogNoF();
	}

	public void clear() {
		this.list.clear();
		this.tsdapter.notifyDataSetChanged();
	}

	private void getIntentDate() {
		Intent intent = getIntent();
		class_id = intent.getStringExtra("class_id");
		class_name = intent.getStringExtra("class_name");
		liuxiaoType = intent.getStringExtra("liuxiaoType");
		Type = intent.getStringExtra("Type");
		xuanZheXueSheng = getResources().getText(R.string.xuanZheXueSheng).toString();
		this.v = findViewById(R.id.bottom1);
		// button2 submits, button3 selects all and button4 inverts the selection; one listener
		// tells them apart by view id.
		this.selectAll = (Button) this.v.findViewById(R.id.button3);
		this.selectNoting = (Button) this.v.findViewById(R.id.button4);
		this.request = (TextView) this.v.findViewById(R.id.button2);
		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);
	}

	/**
	 * 数据发生变化
	 */
	private void dataChanged() {
		this.tsdapter.notifyDataSetChanged();
	}

	/**
	 * 初始化网格列表
	 */
	private void initListView() {
		this.list = new ArrayList<BanJiMingDanBean>();
		this.gridview = (GridView) this.findViewById(R.id.gridview);
		this.tsdapter = new LiuXiaoTongZhiA(this, this.gridview, list);
		this.gridview.setAdapter(tsdapter);
		/**
		 * 单击事件
		 */
		this.gridview.setOnItemClickListener(mOnItemClickListener);
	}

	/**
	 * 初始化数据：先读本地数据库，无数据时从服务器获取并缓存
	 */
	public void initData() {
		// Rows are gathered on the worker thread and appended to list only inside the Runnable
		// posted below, so the adapter's list never changes off the UI thread.
		final List<BanJiMingDanBean> rows = new ArrayList<BanJiMingDanBean>();
		DBUtil dbUtil;
		dbUtil = new DBUtil(this);
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllBanJiMingDan(class_id);
		// Any cached row counts as a cache hit; zero rows triggers the server fetch.
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				// These locals shadow the fields only inside the loop; the fetch conditions and
				// the catch below still use the field class_id.
				String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
				String seat_no = cursor.getString(cursor.getColumnIndex("seat_no"));
				String student_id = cursor.getString(cursor.getColumnIndex("student_id"));
				String school_no = cursor.getString(cursor.getColumnIndex("school_no"));
				String student_name = cursor.getString(cursor.getColumnIndex("student_name"));
				String enter_school_time = cursor.getString(cursor.getColumnIndex("jiecitime"));
				String class_name = cursor.getString(cursor.getColumnIndex("class_name"));
				String sex = cursor.getString(cursor.getColumnIndex("sex"));
				// Every loaded row starts unchecked.
				BanJiMingDanBean bjmd = new BanJiMingDanBean(class_id, seat_no, student_id, school_no, student_name, enter_school_time, class_name, sex, 0, "");
				rows.add(bjmd);
			}
		} else {
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear());
				// The term is sent as a string, the school year as returned by appState.
				hashmap.put("school_term", appState.getSchoolTerm() + "");
				hashmap.put("class_id", class_id);
				String json = jsonUtil.head("getData", "student").cond(hashmap).page().requestApi();
				jsonUtil.resolveJson(json);
				while (jsonUtil.moveToNext()) {
					String class_id = jsonUtil.getStringColumn("class_id");
					String seat_no = jsonUtil.getStringColumn("seat_no");
					String student_id = jsonUtil.getStringColumn("student_id");
					String school_no = jsonUtil.getStringColumn("school_no");
					String student_name = jsonUtil.getStringColumn("student_name");
					String enter_school_time = jsonUtil.getStringColumn("enter_school_time");
					String class_name = jsonUtil.getStringColumn("class_name");
					String sex = jsonUtil.getStringColumn("sex");
					BanJiMingDanBean bjmd = new BanJiMingDanBean(class_id, seat_no, student_id, school_no, student_name, enter_school_time, class_name, sex, 0, "");
					// Each server row is cached as it is read. A failure midway leaves the rows
					// before it listed, and the catch drops them from the cache.
					dbUtil.createBanJiMingDan(class_id, "", seat_no, student_id, school_no, student_name, enter_school_time, class_name, sex, 0, "");
					rows.add(bjmd);
				}
			} catch (Exception e) {
				// After the error is reported, control falls through to close the database and
				// still posts whatever rows were read.
				dbUtil.deleteBanJiMingDan(class_id);
				Message msg = new Message();
				msg.what = MESSAGE_ERROR;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
		// The cursor is closed only here, so it stays open across the network fetch; both branches
		// reach this point because the catch does not rethrow.
		cursor.close();
		dbUtil.close();
		handler.post(new Runnable() {
			@Override
			public void run() {
				list.addAll(rows);
				tsdapter.notifyDataSetChanged();
			}
		});
		// Message 100 ends the loading state; 101 follows when neither source gave a row,
		// including a fetch that failed on its first row.
		appState.sendMsg(handler, 100);
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/**
	 * Shared by both dialog steps and refilled at each step.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button2:
				// 选中学生的 id 与姓名，逗号分隔
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				for (BanJiMingDanBean ts : list) {
					if (ts.getIsCheck() == 1) {
						sb.append(ts.getStudent_id() + ",");
						sb1.append(ts.getStudent_name() + ",");
					}
				}
				if (sb.toString() != null && !sb.toString().equals("")) {
					if ("留校通知".equals(liuxiaoType)) {
						// Refilling the five reasons on each submit makes the dialog always open
						// at the reason step.
						spinner.clear();
						if (spinner.size() == 0) {
							SpinnerBean spb = new SpinnerBean("值日", "1", 0);
							spinner.add(spb);
							SpinnerBean spb1 = new SpinnerBean("补课", "2", 0);
							spinner.add(spb1);
							SpinnerBean spb2 = new SpinnerBean("兴趣小组", "3", 0);
							spinner.add(spb2);
							SpinnerBean spb3 = new SpinnerBean("学校活动", "4", 0);
							spinner.add(spb3);
							SpinnerBean spb4 = new SpinnerBean("其他", "5", 0);
							spinner.add(spb4);
						}
						myDialog = new MyDialog(LiuXiaoTongZhi.this);
						myDialog.init_Select_Class(R.layout.dialog_select_class);
						myDialog.setListData(spinner);
						myDialog.setTitle("留校事由");
						myDialog.setListItemlClickListener(new MyDialog.ListItemlClickListener() {
							@Override
							public void listOnItemlClick(int position) {
								SpinnerBean spb = spinner.get(position);
								// The dialog title marks the step. While it is the reason title, a
								// pick stores the reason, swaps in three durations and retitles
								// the dialog, so the next pick takes the else branch. Picking 补课
								// gives the title 预估时间（补课）.
								if ("留校事由".equals(myDialog.getTitle())) {
									liuxiaoevent = spb.getSpinnerTxT();
									spinner.clear();
									SpinnerBean spb1 = new SpinnerBean("半个小时", "1", 0);
									spinner.add(spb1);
									SpinnerBean spb2 = new SpinnerBean("一个小时", "2", 0);
									spinner.add(spb2);
									SpinnerBean spb3 = new SpinnerBean("不确定", "3", 0);
									spinner.add(spb3);
									myDialog.setTitle("预估时间（" + liuxiaoevent + "）");
									myDialog.setNotifyDataSetChanged();
								} else {
									liuxiaotime = spb.getSpinnerTxT();
									Intent intent = new Intent(LiuXiaoTongZhi.this, BuMen.class);
									intent.putExtra("liuxiaoevent", liuxiaoevent);
									intent.putExtra("liuxiaotime", liuxiaotime);
									intent.putExtra("XinXi", "留校通知");
									// The student ids and names travel under the teacher_id and
									// teacher_name keys. Calling finish keeps Back from returning
									// to this roster.
									intent.putExtra("teacher_id", sb.toString());
									intent.putExtra("teacher_name", sb1.toString());
									intent.putExtra("liuxiaoType", liuxiaoType);
									startActivity(intent);
									myDialog.dismiss();
									finish();
								}
							}
						});
						myDialog.show();
					} else {
						// Schools listed in CMDConstant.noMsg get Utils.noOpen instead of FaXin.
						if (CMDConstant.noMsg.contains(appState.getSchool_id())) {
							Utils.noOpen(appState);
						} else {
							Intent intent = new Intent(LiuXiaoTongZhi.this, FaXin.class);
							intent.putExtra("XinXi", "留校通知");
							intent.putExtra("teacher_id", sb.toString());
							intent.putExtra("teacher_name", sb1.toString());
							intent.putExtra("liuxiaoType", liuxiaoType);
							startActivity(intent);
							finish();
						}
					}

				} else {
					Toast.makeText(LiuXiaoTongZhi.this, "尚未选择留校人员!", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.button3:
				// 全选
				for (Iterator iterator = list.iterator(); iterator.hasNext();) {
					BanJiMingDanBean student = (BanJiMingDanBean) iterator.next();
					student.setIsCheck(1);
				}
				// 进行数值更新
				dataChanged();
				break;
			case R.id.button4:
				// 反选
				for (BanJiMingDanBean ts : list) {
					if (ts.getIsCheck() == 1) {
						ts.setIsCheck(0);
					} else {
						ts.setIsCheck(1);
					}
				}
				// 进行数值更新
				dataChanged();
				break;
			default:
				break;
			}
		}

	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The click updates the clicked row's views through its holder instead of calling
			// notifyDataSetChanged. The avatar background changes only when isShowHead() is false
			// and depends on sex: male, female or generic, green when checked and grey when not.
			// The image1 mark is shown or hidden to match.
			LiuXiaoTongZhiA.ViewHolder holder = (LiuXiaoTongZhiA.ViewHolder) view.getTag();
			BanJiMingDanBean tsu = list.get(position);
			if (tsu.getIsCheck() == 0) {
				tsu.setIsCheck(1);
				if (!appState.isShowHead()) {
					if ("男".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.man_slim_green);
					} else if ("女".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.woman_slim_green);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_green);
					}
				}
				holder.image1.setVisibility(View.VISIBLE);
			} else {
				tsu.setIsCheck(0);
				if (!appState.isShowHead()) {
					if ("男".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.man_slim_grey);
					} else if ("女".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_grey);
					}
				}
				holder.image1.setVisibility(View.GONE);
			}

		}
	};

	/**
	 * Passed to new Thread as a Runnable, so run executes on that outer thread. The static sleep
	 * pauses it for 100 ms, then initData runs, and MESSAGE_START follows even after a failed
	 * load.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			try {
				// An interrupt only cuts the delay short; the load still runs.
				sleep(100);
			} catch (InterruptedException e) {
			}
			initData();
			Message msg = new Message();
			msg.what = MESSAGE_START;
			handler.sendMessage(msg);
		}
	}

}
