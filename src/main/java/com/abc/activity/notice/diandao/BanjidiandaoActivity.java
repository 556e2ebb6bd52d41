/*
 * Runs a class roll-call screen. It loads the class's students and today's class periods from the
 * server, lets the teacher mark each student's attendance in a grid, and stores each mark in a
 * local table keyed by date, period, student and class. It then submits every student's state to
 * the server. onCreate loads students (queryThread), periods (resetSpinner) and any roll call
 * already on the server (resetRoll, which copies those records into the local table), then starts
 * MyThread to build avatar URLs and load the class teachers. Each local write posts message 5, and
 * the handler reacts by re-reading the table into the per-state lists, counters and grid. The
 * shared field class_section is derived from the period label shown in jieci and is refreshed by
 * forjieci before the queries and writes that use it.
 */
package com.abc.activity.notice.diandao;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.global.CMDConstant;
import com.abc.activity.pickerview.PickerView;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.image.utils.ImageDownLoader;
import com.abc.model.Roll_CallUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.BJDDJieciBean;
import com.abc.xxzh.model.json.bean.CommonBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener for the mode buttons, the header tabs, the panel toggles,
 * the contact icons and submit. Grid taps and the period label have their own listeners.
 */
public class BanjidiandaoActivity extends Activity implements OnClickListener {

	/**
	 * Per-student state picker. It is kept in a field so closeDialog can dismiss it when the
	 * activity is destroyed.
	 */
	private MyDialog dialog;
	/**
	 * These five lists are filled only by querySql, from local rows for today, the current period
	 * and the class. Submit checks their sizes, and the teacher message lists their names.
	 */
	private List<BanjidiandaoBean> lateList = new ArrayList();// 迟到名单列表
	private List<BanjidiandaoBean> absentList = new ArrayList();// 旷课名单列表
	private List<BanjidiandaoBean> leaveEarlyList = new ArrayList();// 早退名单列表
	private List<BanjidiandaoBean> leaveList = new ArrayList();// 请假名单列表
	private List<BanjidiandaoBean> normalList = new ArrayList();// 正常名单列表

	/**
	 * Holds every period row from each schedule fetch in resetSpinner, appended and never cleared.
	 * forjieci and tijiao search it by display name to find a period code.
	 */
	private List<BJDDJieciBean> list = new ArrayList<BJDDJieciBean>();
	BJDDJieciBean bJDDJieciBean = new BJDDJieciBean();
	/**
	 * Code of the period whose name is shown in jieci. It stays empty until forjieci finds a
	 * match, and it is the period key for local queries, cell lookups and the check, lock and
	 * roll-call requests.
	 */
	private String class_section = "";

	/**
	 * Batch-marking mode. 2 is late, 3 is left early and 4 is absent, chosen with the matching
	 * button. 0 means a grid tap opens the picker dialog. Pressing the active button again returns
	 * the mode to 0.
	 */
	private int flag = 0;
	/**
	 * Selected header tab (1 to 3). resetStateaa styles the tabs from it.
	 */
	private int flagaa = 1;
	/**
	 * Grid cell layout the adapter draws: 1, 2 or 3. Handler messages 1 to 3 set it.
	 */
	private int biaoshi = 1;

	/**
	 * Sentinel for temporary_calss_section. While the two are equal, resetSpinner fetches the
	 * schedule. No code here assigns temporary_calss_section, so every call fetches.
	 */
	private String defint = "-999";// 初始值
	private String temporary_calss_section = defint;
	private String textastring;
	private GridView listView;
	private String statevalue;
	private RelativeLayout small;
	private RelativeLayout big;
	private ImageView bigtv;
	private ImageView smalltv;
	private ImageView bigimg;
	private ImageView smallimg;
	private TextView fanhui;
	private String classid;
	/**
	 * Captured once when the activity is created. tijiaosoua sends it as attend_class_dt. Local
	 * rows instead use datatime(), which reads the clock on every call.
	 */
	String nowdate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	private TextView jiban;
	private TextView zhaopian;
	private TextView xingming;
	private String class_name;
	private TextView jieci;
	private TextView datatime;
	private TextView zaotuirenbig;
	private TextView chidaopepsmall;
	private TextView qingjiapepbig;
	private TextView kuangpep;
	private TextView tuipep;
	private TextView bigzaotui;
	private TextView latepep;
	private TextView tijiao;
	private TextView zuohao;

	private TextView smallpep;
	private TextView bigallshu;
	private TextView jiapeop;
	/**
	 * Appended after the school id and account id before the inner MD5 in every avatar URL
	 * signature, in both MyThread and the adapter.
	 */
	private String yanba = "YOUR_SIGN_SALT";

	private TextView rbLate;
	private TextView rbPre;
	private TextView rbLack;
	/**
	 * Millisecond time shared by MyThread and the adapter when they build avatar URLs. Each
	 * overwrites it before use, so its value between calls carries nothing.
	 */
	private long timestamp;
	/**
	 * Students of the class in server order. Grid positions index into it directly. Each bean
	 * carries its current state, its label and its checknum.
	 */
	private List<BanjidiandaoBean> mDatas;
	/**
	 * Periods that have already begun today, in schedule order. The picker shows these, and the
	 * last one becomes the default label.
	 */
	private List<BJDDJieciBean> jieciList;
	private ProgressDialog pBar;

	/**
	 * Avatar URLs built by MyThread, one per student, in mDatas order.
	 */
	private ArrayList<String> listurl = new ArrayList<String>();
	private ImageDownLoader imageLoader;
	private MyAdapter mAdapter;
	private TextView dianming;
	private TextView zaotui;
	private String teacher_name;
	private String record_time;
	/**
	 * State string from the most recent check request. onClick reads it right after tijiaosou
	 * returns. If that request or its parse fails, the earlier value stays (initially empty), and
	 * no submit branch fires.
	 */
	private String onestate = "";
	private String resultclassid;
	private MobileOAApp appState;// appState全局变量
	/**
	 * Teachers of the class, appended by getBanzhuren. Only entries whose is_class_teacher is "1"
	 * get a contact popup.
	 */
	List<GetBanzhuBean> getbanzhurenlist;
	private MyThread myThread;
	private String jiecia;

	/**
	 * Number of roll-call records the server reported for today and this period. A value above
	 * zero shows the already-called banner in resetRoll.
	 */
	private int record_count = 0;

	private PickerView pv;
	private DBUtil dbUtil;
	private String school_year;
	private int school_term;
	private int listdsize;
	boolean mIsScroll = false;
	float x1 = 0.0F;
	float x2 = 0.0F;
	float y1 = 0.0F;
	float y2 = 0.0F;

	@Override
	protected void onCreate(Bundle savedInstanceStaeate) {
		super.onCreate(savedInstanceStaeate);
		setContentView(R.layout.activity_test);
		// The application object supplies the shared JsonUtil, the school year and term, and the
		// user and account ids used by every request.
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		jieciList = new ArrayList();
		myThread = new MyThread();
		getbanzhurenlist = new ArrayList<GetBanzhuBean>();
		smallimg = (ImageView) findViewById(R.id.smallimg);
		smallimg.setOnClickListener(this);
		bigimg = (ImageView) findViewById(R.id.bigimg);
		bigimg.setOnClickListener(this);
		mDatas = new ArrayList<BanjidiandaoBean>();
		this.school_year = this.appState.getSchoolYear();
		this.school_term = this.appState.getSchoolTerm();

		// init must run first. It binds the views that querySql, resetSpinner and resetRoll write
		// into, and it reads classid from the intent, which every later request needs.
		init();
		pBar = new ProgressDialog(BanjidiandaoActivity.this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("加载中");
		// This spinner is dismissed by handler message 6 after MyThread finishes, or below when
		// there are no students.
		pBar.show();
		// list is still empty here, so forjieci finds no match and class_section keeps its initial
		// empty value for this first local query.
		allchabendisql();
		// The student request runs synchronously on the calling thread, so mDatas is filled before
		// the adapter is built on the next line.
		queryThread();
		// mAdapter is created only when students were loaded, so it stays null for an empty class.
		initListView();
		if (mDatas != null && mDatas.size() > 0) {
			bigallshu.setText(mDatas.size() + "");
			smallpep.setText(mDatas.size() + "");

		}
		dianming = (TextView) findViewById(R.id.dianming);
		jiecia = getIntent().getStringExtra("jieci");

		// Fetches the schedule, fills jieciList and sets jieci to the latest period that has
		// begun. A period label passed in the intent then replaces that default.
		resetSpinner();
		if (jiecia != null) {
			jieci.setText(jiecia);

		}

		jieci.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// Pulls today's server roll call for the chosen period, copies each record's state into
		// the beans and the local table, and shows or hides the banner.
		resetRoll();
		// after this screen's own requests: they and the thread share the one JsonUtil
		new Thread(myThread).start();
		// In mode 0 a tap opens the picker and sets checknum to 1, so "mark rest normal" skips
		// that student even if the picker is closed without a choice. In modes 2, 3 and 4 the tap
		// applies that state directly and saves it locally.
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {

				if (flag == 0) {
					dialog(view, position, mDatas.get(position).getStudent_name());
					mDatas.get(position).setChecknum(1);
				} else if (2 == flag) {
					// Refreshes class_section from the shown label before it becomes the period
					// key of the write.
					forjieci();
					mDatas.get(position).setState(2);// 状态设置为2迟到
					statevalue = "迟到";
					mDatas.get(position).setStatevalue(statevalue);
					// dbinsertbase closes this connection after writing, so each write opens a
					// fresh one right before the call.
					dbUtil = new DBUtil(appState.getApplicationContext()).open();
					dbinsertbase(mDatas.get(position).getStudent_name(), mDatas.get(position).getClass_id().toString(),
							class_section, mDatas.get(position).getStudent_id().toString(), datatime(),
							mDatas.get(position).getState(), mDatas.get(position).getStatevalue());

				} else if (4 == flag) {
					forjieci();
					mDatas.get(position).setState(4);
					statevalue = "旷课";
					mDatas.get(position).setStatevalue(statevalue);
					dbUtil = new DBUtil(appState.getApplicationContext()).open();
					dbinsertbase(mDatas.get(position).getStudent_name(), mDatas.get(position).getClass_id().toString(),
							class_section, mDatas.get(position).getStudent_id().toString(), datatime(),
							mDatas.get(position).getState(), mDatas.get(position).getStatevalue());
				} else if (3 == flag) {
					forjieci();
					statevalue = "早退";
					mDatas.get(position).setState(3);
					mDatas.get(position).setStatevalue(statevalue);
					dbUtil = new DBUtil(appState.getApplicationContext()).open();
					dbinsertbase(mDatas.get(position).getStudent_name(), mDatas.get(position).getClass_id().toString(),
							class_section, mDatas.get(position).getStudent_id().toString(), datatime(),
							mDatas.get(position).getState(), mDatas.get(position).getStatevalue());
				}

				// Redraws the grid so the cell picks up the new state. The local write has also
				// queued message 5 to recount.
				mAdapter.notifyDataSetChanged();

			}

			// Shows MyDialog for one student and dims the window to 0.7 alpha until
			// DialogDismissListener restores it. The callback saves the chosen label for the row
			// at this position.
			private void dialog(final View view, final int position, final String name) {
				dialog = new MyDialog(BanjidiandaoActivity.this, R.style.MyDialog, name, new MyDialog.PriorityListener() {
					@Override
					public void refreshPriorityUI(String textstring) {
						// Updates the tapped cell's text at once. The later notifyDataSetChanged
						// redraws it from the bean state.
						TextView textDesc = (TextView) view.findViewById(R.id.text_desc);
						textDesc.setText(textstring);
						textastring = textstring;

						dbUtil = new DBUtil(appState.getApplicationContext()).open();
						// Maps the label by substring, in this order, so the first word found
						// wins. A label containing both the late and left-early words becomes
						// state 2. Personal and sick leave both map to 6, and leave cancelled maps
						// to 7.
						if (textstring.contains("迟到")) {
							mDatas.get(position).setState(2);
						} else if (textstring.contains("早退")) {
							mDatas.get(position).setState(3);
						} else if (textstring.contains("旷课")) {
							mDatas.get(position).setState(4);
						} else if (textstring.contains("事假")) {
							mDatas.get(position).setState(6);
						} else if (textstring.contains("病假")) {
							mDatas.get(position).setState(6);
						} else if (textstring.contains("正常")) {
							mDatas.get(position).setState(1);
						} else if (textstring.contains("销假")) {
							mDatas.get(position).setState(7);
						}
						// The full label is stored as statevalue, which is how a state-6 row keeps
						// its leave type for display. A label matching none of the words leaves
						// the state unchanged but still saves the new label.
						mDatas.get(position).setStatevalue(textstring);
						dbinsertbase(mDatas.get(position).getStudent_name(), mDatas.get(position).getClass_id().toString(),
								class_section, mDatas.get(position).getStudent_id().toString(), datatime(),
								mDatas.get(position).getState(), mDatas.get(position).getStatevalue());

						mAdapter.notifyDataSetChanged();

					}
				});
				dialog.show();
				dialog.setCanceledOnTouchOutside(true); // 设置点击Dialog外部任意区域关闭Dialog
				// Dims the activity behind the dialog. The dismiss listener set below resets alpha
				// to 1.
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 0.7f;
				getWindow().setAttributes(lp);
				dialog.setOnDismissListener(new DialogDismissListener());
			}

		});
		// For an empty class the spinner is closed here, because MyThread posts no message when
		// mDatas is empty.
		if (mDatas.size() == 0) {
			pBar.dismiss();
			Toast.makeText(BanjidiandaoActivity.this, "暂无学生数据", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Restores full window opacity when the picker dialog closes, undoing the 0.7 dim.
	 */
	class DialogDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.alpha = 1f;
			getWindow().setAttributes(lp);

		}

	}

	/**
	 * Binds the grid. When no students were loaded, setAdapter receives null.
	 */
	private void initListView() {
		listView = (GridView) findViewById(R.id.listview);
		if (mDatas != null && mDatas.size() > 0) {
			mAdapter = new MyAdapter(this, mDatas);
		}
		listView.setAdapter(mAdapter);

	}

	/*
	 * 获取当前时间
	 */
	private String datatime() {
		// Formats the current moment as yyyy-MM-dd, the date key of local rows. It reads the clock
		// on every call, so marks made after midnight are stored under the next day's key.
		Date d = new Date();
		System.out.println(d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String dateNowStr = sdf.format(d);

		return dateNowStr;

	}

	/*
	 * 获取班主任联系方式
	 */
	private void getpopwindow(View view) {
		// Opens one contact popup for each entry flagged "1" as class teacher. If getBanzhuren has
		// not finished or found none, nothing opens.
		System.out.println(getbanzhurenlist);
		for (GetBanzhuBean igetBanzhuren : getbanzhurenlist) {
			if ("1".equals(igetBanzhuren.getIs_class_teacher())) {
				System.out.println(igetBanzhuren.getMobile_number());
				System.out.println(igetBanzhuren.getTeacher_name());
				// An empty mobile number is passed as "", and Popupwindowa then shows grey icons
				// without actions.
				if (TextUtils.isEmpty(igetBanzhuren.getMobile_number())) {
					Popupwindowa(view, "", igetBanzhuren.getTeacher_name(), igetBanzhuren.getTeacher_id());
				} else {
					Popupwindowa(view, igetBanzhuren.getMobile_number(), igetBanzhuren.getTeacher_name(),
							igetBanzhuren.getTeacher_id());
				}

			}

		}

	}

	/*
	 * 交互菜单
	 */
	private void Popupwindowa(View view, final String guardian_mobile, final String student_name,
			final String teacher_id) {
		// Builds the contact popup. The parameter student_name receives the teacher's name from
		// getpopwindow, and guardian_mobile receives the teacher's mobile number.
		View contentView = LayoutInflater.from(BanjidiandaoActivity.this).inflate(R.layout.duanxinphone, null);
		ImageView ivmessage = (ImageView) contentView.findViewById(R.id.ivmessage);// 短信

		ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone = (TextView) contentView.findViewById(R.id.studentphone);
		TextView studentname = (TextView) contentView.findViewById(R.id.studentname);

		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);
		// The message and call actions are wired only when a number exists. Otherwise the icons
		// turn grey and have no listeners.
		if (!TextUtils.isEmpty(guardian_mobile)) {
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);
			ivmessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Builds the message text from the per-state lists as querySql last filled
					// them.
					List<String> list = new ArrayList<String>();

					StringBuilder sb = new StringBuilder();
					StringBuilder lateNames = new StringBuilder();
					StringBuilder leaveEarlyNames = new StringBuilder();
					StringBuilder absentNames = new StringBuilder();
					StringBuilder leaveNames = new StringBuilder();

					// Every name is followed by a comma, including the last. Two late students A
					// and B give "A,B,".
					for (int i = 0; i < lateList.size(); i++) {
						lateNames.append(lateList.get(i).getStudent_name()).append(",");
					}
					for (int i = 0; i < leaveEarlyList.size(); i++) {
						leaveEarlyNames.append(leaveEarlyList.get(i).getStudent_name()).append(",");
					}
					for (int i = 0; i < absentList.size(); i++) {
						absentNames.append(absentList.get(i).getStudent_name()).append(",");
					}
					for (int i = 0; i < leaveList.size(); i++) {
						leaveNames.append(leaveList.get(i).getStudent_name()).append(",");
					}
					Calendar cal = Calendar.getInstance();
					int month = cal.get(Calendar.MONTH) + 1;
					int day = cal.get(Calendar.DAY_OF_MONTH);
					// Reads the class name from the first student, so mDatas must be non-empty
					// here. Calendar months are zero-based, hence the +1.
					String summary = ("班级点到：" + mDatas.get(0).getClass_name() + month + "月" + day + "日 ，"
							+ jieci.getText().toString() + "");
					// Only categories with at least one student are appended. Each is prefixed by
					// a full stop and shows the count, then the names.
					if (lateList.size() > 0) {
						summary = summary + "。" + "迟到" + lateList.size() + "人 : " + lateNames.toString();
					}
					if (leaveEarlyList.size() > 0) {
						summary = summary + "。" + "早退" + leaveEarlyList.size() + "人 : " + leaveEarlyNames.toString();
					}
					if (absentList.size() > 0) {
						summary = summary + "。" + "旷课" + absentList.size() + "人 : " + absentNames.toString();
					}
					if (leaveList.size() > 0) {
						summary = summary + "。" + "请假" + leaveList.size() + "人 : " + leaveNames.toString();
					}
					// student_name here is the teacher name passed from getpopwindow, so it ends
					// the text as the roll-calling teacher.
					summary = summary + " 点名老师：" + student_name;

					System.out.println(summary);

					// Opens FaxinXiaonei with the teacher id, the teacher name, flag "1", the
					// attendance label and the summary under the key listexception.
					Intent intent = new Intent(BanjidiandaoActivity.this, FaxinXiaonei.class);
					intent.putExtra("teacher_id", teacher_id);
					intent.putExtra("flag", "1");
					intent.putExtra("teacher_name", student_name);
					intent.putExtra("banjikaoqin", "班级考勤");
					intent.putExtra("listexception", summary);
					startActivity(intent);

				}
			});

			/*
			 * 调到打电话界面
			 */
			ivphone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// ACTION_CALL dials immediately rather than opening the dialer, which on
					// Android requires the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
							+ guardian_mobile));
					startActivity(intent);

				}
			});

		} else {
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.message_hui);
		}
		// 防止机械点击
		RelativeLayout rlphone_mess = (RelativeLayout) contentView.findViewById(R.id.rlphone_mess);
		// Returns true for every touch that reaches this panel itself, so those touches are
		// consumed there and go no further.
		rlphone_mess.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
		// A focusable popup. Together with the background drawable set below and outside
		// touchability, a tap outside closes it.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Dims the screen while the popup is open. onDismiss resets alpha to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);

			}
		});
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		// viewdianji is a tap area inside the layout that closes the popup.
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		viewdianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}

		});

	}

	/**
	 * Runnable that loads the class teachers for the first student's class, then posts message 7
	 * to close the spinner. It reads mDatas.get(0), so it needs at least one student.
	 */
	class GetBanzhuren implements Runnable {
		@Override
		public void run() {

			getBanzhuren(mDatas.get(0).getClass_id());
			Message message = new Message();
			message.what = 7;
			handler.sendMessage(message);
		}
	}

	/**
	 * Loads teacher_class_list rows for the class into getbanzhurenlist. Like the other request
	 * methods it is synchronized on the activity, so calls from worker threads and the main thread
	 * take turns on the shared JsonUtil.
	 */
	private synchronized void getBanzhuren(String classid) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", school_term);
			cond.put("class_id", classid);
			// Request getData on teacher_class_list, filtered by school year, term and class id.
			String json = jsonUtil.head("getData", "teacher_class_list").cond(cond).requestApi();
			jsonUtil.resolveJson(json);
			// Appends without clearing, so each call adds another copy of the teacher rows.
			while (jsonUtil.moveToNext()) {
				String is_class_teacher = jsonUtil.getStringColumn("is_class_teacher");
				String teacher_name = jsonUtil.getStringColumn("teacher_name");
				String teacher_id = jsonUtil.getStringColumn("teacher_id");
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				String course_id = jsonUtil.getStringColumn("course_id");
				String course_name = jsonUtil.getStringColumn("course_name");
				String user_id = jsonUtil.getStringColumn("user_id");
				String mobile_number;
				// A null or empty mobile number is stored as "", and getpopwindow checks for that.
				if (TextUtils.isEmpty(jsonUtil.getStringColumn("mobile_number"))) {
					mobile_number = "";
				} else {
					mobile_number = jsonUtil.getStringColumn("mobile_number");
				}
				GetBanzhuBean getBanzhuBean = new GetBanzhuBean(is_class_teacher, teacher_name, teacher_id, class_id,
						class_name, course_id, course_name, user_id, mobile_number);
				getbanzhurenlist.add(getBanzhuBean);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 录入数据 提交用的直接覆盖
	 */
	private void dbinsertbases(String studentname, String classid, String jiecinamea, String student_id,
			String enterschooltime, int state, String statevalue) {
		// Upsert into the local table. querypersonalSql checks for an existing row on its own
		// connection, then the write goes through the dbUtil field, which the caller must have
		// opened. Unlike dbinsertbase it leaves dbUtil open, so rb_pre can write many rows and
		// close once.
		boolean studentid = querypersonalSql(enterschooltime, jiecinamea, student_id, classid);
		if (studentid) {
			// 此记录存在
			dbUtil.updateBanJiDdao(studentname, classid, student_id, enterschooltime, jiecinamea, state, statevalue);
			Message message = Message.obtain();
			// Every row posts message 5, so marking n students queues n recounts and grid
			// refreshes.
			message.what = 5;
			handler.sendMessage(message);

		} else {
			// 此记录不存在
			dbUtil.createBanJiDdao(studentname, classid, jiecinamea, student_id, enterschooltime, state, statevalue);
			Message message = Message.obtain();
			message.what = 5;
			handler.sendMessage(message);

		}

	}

	/*
	 * 录入数据
	 */
	private void dbinsertbase(String studentname, String classid, String jiecinamea, String student_id,
			String enterschooltime, int state, String statevalue) {
		// Same upsert as dbinsertbases, but it closes dbUtil after the write. Callers therefore
		// open a new DBUtil into the field immediately before each call.
		boolean studentid = querypersonalSql(enterschooltime, jiecinamea, student_id, classid);
		if (studentid) {
			// 此记录存在
			dbUtil.updateBanJiDdao(studentname, classid, student_id, enterschooltime, jiecinamea, state, statevalue);
			// Message 5 makes the handler re-read the local rows into the per-state lists and
			// redraw.
			Message message = Message.obtain();
			message.what = 5;
			handler.sendMessage(message);
			dbUtil.close();
		} else {
			// 此记录不存在
			dbUtil.createBanJiDdao(studentname, classid, jiecinamea, student_id, enterschooltime, state, statevalue);
			Message message = Message.obtain();
			message.what = 5;
			handler.sendMessage(message);
			dbUtil.close();
		}

	}

	/**
	 * Binds views and listeners and reads class_name, classid and nowdate from the intent. It must
	 * run before any method that writes to these views.
	 */
	private void init() {
		small = (RelativeLayout) findViewById(R.id.small);
		big = (RelativeLayout) findViewById(R.id.big);
		bigtv = (ImageView) findViewById(R.id.bigtv);
		bigtv.setOnClickListener(this);
		smalltv = (ImageView) findViewById(R.id.smalltv);
		smalltv.setOnClickListener(this);
		tijiao = (TextView) findViewById(R.id.tijiao);
		tijiao.setOnClickListener(this);
		fanhui = (TextView) findViewById(R.id.fanhui);
		smallpep = (TextView) findViewById(R.id.smallpep);
		bigallshu = (TextView) findViewById(R.id.bigallshu);
		jiban = (TextView) findViewById(R.id.jiban);
		class_name = getIntent().getStringExtra("class_name");
		jiban.setText(class_name);
		classid = getIntent().getStringExtra("classid");

		// This local nowdate hides the field of the same name. It is only displayed, followed by
		// "/" so the period label reads after it.
		String nowdate = getIntent().getStringExtra("nowdate");
		getIntent().getStringExtra("classid");
		datatime = (TextView) findViewById(R.id.datatime);
		datatime.setText(nowdate + "/");
		jieci = (TextView) findViewById(R.id.jieci);

		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new Date());
		Date j = null;

		try {
			j = sDateFormat.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// Tapping the period label refetches the schedule. The picker opens only if at least one
		// period has already begun today.
		jieci.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				resetSpinner();

				if (jieciList.size() > 0) {

					Popupwindow(v);

				} else {
					Toast.makeText(BanjidiandaoActivity.this, "暂无节次数据", Toast.LENGTH_SHORT).show();
				}

			}
		});

		zhaopian = (TextView) findViewById(R.id.zhaopian);
		xingming = (TextView) findViewById(R.id.xingming);
		tuipep = (TextView) findViewById(R.id.tuipep);
		bigzaotui = (TextView) findViewById(R.id.bigzaotui);
		kuangpep = (TextView) findViewById(R.id.kuangpep);
		zaotuirenbig = (TextView) findViewById(R.id.zaotuirenbig);
		jiapeop = (TextView) findViewById(R.id.jiapeop);
		qingjiapepbig = (TextView) findViewById(R.id.qingjiapepbig);
		chidaopepsmall = (TextView) findViewById(R.id.chidaopepsmall);
		latepep = (TextView) findViewById(R.id.latepep);

		zuohao = (TextView) findViewById(R.id.zuohao);

		rbLate = (TextView) findViewById(R.id.rb_late);
		rbPre = (TextView) findViewById(R.id.rb_pre);
		rbLack = (TextView) findViewById(R.id.rb_lack);
		zaotui = (TextView) findViewById(R.id.zaotuia);

		fanhui.setOnClickListener(this);
		zhaopian.setOnClickListener(this);
		xingming.setOnClickListener(this);
		zuohao.setOnClickListener(this);
		rbLate.setOnClickListener(this);
		rbPre.setOnClickListener(this);

		// The left-early button toggles flag between 3 and 0, like the late and absent buttons in
		// onClick, then restyles all three.
		zaotui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (flag == 3) {
					flag = 0;
				} else {
					flag = 3;
				}
				resetState();
			}
		});
		rbLack.setOnClickListener(this);
	}

	/*
	 * 提交后出现弹框
	 */
	private void tijiaoPopupwindow() {
		// Confirmation shown when the server reports this period already called. Submitting again
		// overwrites the stored server data.
		View contentView = LayoutInflater.from(BanjidiandaoActivity.this).inflate(R.layout.popdialog, null);
		LinearLayout layout1 = (LinearLayout) contentView.findViewById(R.id.lntijiao);
		TextView btn_fanhui = (TextView) contentView.findViewById(R.id.btn_fanhuia);
		TextView btn_tijiao = (TextView) contentView.findViewById(R.id.btn_tijiaoa);
		TextView alert_message = (TextView) contentView.findViewById(R.id.alert_message);
		String tvt = class_name + "，" + jieci.getText().toString() + "，" + "已经点名的数据，再次提交会将其数据" + "覆盖，"
				+ "请确认是否提交？";
		int indexfugai = tvt.indexOf("覆盖");

		SpannableStringBuilder builder = new SpannableStringBuilder(tvt);
		// 设置高亮样式一
		ForegroundColorSpan greenSpan = new ForegroundColorSpan(getResources().getColor(R.color.orangea));
		ForegroundColorSpan greenSpana = new ForegroundColorSpan(getResources().getColor(R.color.orangea));
		// Highlights the first 13 characters. The fixed text alone is longer than that, so the
		// span end is always within the string.
		builder.setSpan(greenSpana, 0, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 设置高亮样式二
		builder.setSpan(greenSpan, indexfugai, indexfugai + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		alert_message.setText(builder);
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		btn_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}

		});

		btn_tijiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// Uses the lists from the last querySql. With no late, absent, left-early or leave
				// records it submits and closes the screen. Otherwise it opens the class-teacher
				// contact popup and does not submit.
				if (lateList.size() <= 0 && absentList.size() <= 0 && leaveEarlyList.size() <= 0
						&& leaveList.size() <= 0) {
					tijiaoall();
					finish();
				} else {
					getpopwindow(contentView);
				}
				popupWindow.dismiss();

			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * Recomputes class_section from the shown label, then reloads today's local rows for that
	 * period into the lists and counters.
	 */
	private void allchabendisql() {
		forjieci();
		querySql(datatime(), class_section, classid);
	}

	/*
	 * 已点名记录
	 */
	private List<Roll_CallUtil> roll = new ArrayList<Roll_CallUtil>();

	/**
	 * Replaces every student's state with today's server record for the current period. All beans
	 * are reset to 0 first, then each record is applied and written to the local table.
	 */
	private void resetRoll() {
		roll.clear();

		// Dianmingzhuangtai replaces the dbUtil field for each record and closes each one.
		// rollDbUtil keeps the connection opened here so it can be closed afterwards.
		dbUtil = new DBUtil(appState.getApplicationContext()).open();
		DBUtil rollDbUtil = dbUtil;

		Dianmingzhuangtai();
		rollDbUtil.close();
		// teacher_name and record_time are whatever the last record in Dianmingzhuangtai set.
		if (record_count > 0) {

			try {
				// Reformats yyyy-MM-dd HH:mm:ss into MM月dd日 HH:mm, dropping year and seconds. If
				// parsing fails, the raw string is shown.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = sdf.parse(record_time);
				record_time = (new SimpleDateFormat("MM月dd日  HH:mm")).format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}

			dianming.setText("已点名(" + teacher_name + record_time + ")");

			dianming.setVisibility(View.VISIBLE);
		} else {
			dianming.setVisibility(View.GONE);
		}
		// Resets every student to 0 with an empty label, so a student with no server record draws
		// as unmarked.
		for (int j = 0; j < mDatas.size(); j++) {
			BanjidiandaoBean b = mDatas.get(j);
			b.setStatevalue("");
			b.setState(0);
		}

		// Matches records to students by student id. A student with several records ends with the
		// state of the last one.
		for (int i = 0; i < roll.size(); i++) {
			Roll_CallUtil r = roll.get(i);

			for (int j = 0; j < mDatas.size(); j++) {
				BanjidiandaoBean b = mDatas.get(j);
				if (r.getStudent_id().equals(b.getStudent_id())) {
					b.setStatevalue(r.getAttendance_state());
					b.setStatevalueString(r.getAttendance_state());
					if ("正常".equals(r.getAttendance_state())) {
						b.setState(1);
					} else if ("迟到".equals(r.getAttendance_state())) {
						b.setState(2);
					} else if ("早退".equals(r.getAttendance_state())) {
						b.setState(3);
					} else if ("旷课".equals(r.getAttendance_state())) {
						b.setState(4);
					} else if ("事假".equals(r.getAttendance_state())) {
						b.setState(6);
						b.setStatevalueString("事假");
					} else if ("病假".equals(r.getAttendance_state())) {
						b.setState(6);
						b.setStatevalue("病假");
					} else if ("销假".equals(r.getAttendance_state())) {
						b.setState(7);
					}
					forjieci();
					// dbinsertbase closes the connection it writes through: each write opens one, as elsewhere
					dbUtil = new DBUtil(appState.getApplicationContext()).open();
					// Writes with the activity's classid and today's date. The record's own period
					// code is not used here; the write uses class_section as forjieci just set it.
					dbinsertbase(mDatas.get(j).getStudent_name(), classid, class_section, b.getStudent_id(),
							datatime(), b.getState(), b.getStatevalue());
				}

			}

		}

	}

	/*
	 * 节次选择弹窗
	 */
	private void Popupwindow(View view) {
		// Period picker at the bottom of the screen. Confirming sets the label, reloads local
		// counts, pulls server marks for the new period and redraws the grid.
		View contentView = LayoutInflater.from(BanjidiandaoActivity.this).inflate(R.layout.popupwindow_layout, null);
		pv = (PickerView) contentView.findViewById(R.id.pickerview);
		pv.setData(jieciList);

		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		contentView.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// pv.getPosition indexes the same jieciList passed to setData, so the two must not
				// change while the picker is open.
				jieci.setText(jieciList.get(pv.getPosition()).getName());
				allchabendisql();

				resetRoll();
				mAdapter.notifyDataSetChanged();

				popupWindow.dismiss();

			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

	/*
	 * 查此节次是否有此人
	 */
	private boolean querypersonalSql(String jiecitime, String jieciname, String student_id, String class_id) {
		// Reads column 0 of each row as a count and returns whether the last row's count is above
		// zero. An empty cursor returns false.
		Log.i("querypersonalSql", "querypersonalSql");
		// Uses its own connection, opened and closed here, separate from the dbUtil field that the
		// callers write through.
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		boolean result = false;
		Cursor cursor = dbUtil.fetchpersonalBjddao(jiecitime, jieciname, student_id, class_id);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {

				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				} else {
					result = false;
				}

			}
		}
		cursor.close();
		dbUtil.close();

		return result;
	}

	/*
	 * 查学生考勤状态
	 */
	private String queryStudentCount(int state, String class_id, String jieciname, String jiecitime) {
		// Returns the num column of the last matching row as text, or "" when there are no rows.
		Log.i("queryStudentCount", "queryStudentCount");
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		String numcount = "";
		Cursor cursor = dbUtil.fetchcount(state, class_id, jieciname, jiecitime);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {

				numcount = cursor.getString(cursor.getColumnIndex("num"));
			}
		}
		cursor.close();
		dbUtil.close();
		return numcount;
	}

	/*
	 * 查询数据库
	 */
	private void querySql(String jiecitime, String jieciname, String class_id) {

		// The lists are cleared first, so a period with no local rows shows zero counts rather
		// than the previous period's.
		lateList.clear();
		absentList.clear();
		leaveEarlyList.clear();
		leaveList.clear();
		normalList.clear();
		Log.i("TAG", "3");

		// Own connection for this read, closed at the end of the method.
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		Cursor cursor = dbUtil.fetchAllBjddao(jiecitime, jieciname, class_id);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				String classid = cursor.getString(cursor.getColumnIndex("class_id"));
				String student_id = cursor.getString(cursor.getColumnIndex("student_id"));
				String studentname = cursor.getString(cursor.getColumnIndex("studentname"));
				String enter_school_time = cursor.getString(cursor.getColumnIndex("jiecitime"));
				String jieci_name = cursor.getString(cursor.getColumnIndex("jieciname"));
				String statevalueb = cursor.getString(cursor.getColumnIndex("statevalue"));
				int state = cursor.getInt(cursor.getColumnIndex("state"));
				// Rows are sorted by state. Rows with any other state, such as 7 for cancelled
				// leave, join no list and are not counted.
				if (state == 2) {// 迟到

					BanjidiandaoBean bjddbean = new BanjidiandaoBean(studentname, classid, student_id, enter_school_time,
							state, statevalueb, jieci_name);
					lateList.add(bjddbean);
				} else if (state == 4) {// 旷课

					BanjidiandaoBean bjddbean = new BanjidiandaoBean(studentname, classid, student_id, enter_school_time,
							state, statevalueb, jieci_name);
					absentList.add(bjddbean);
				} else if (state == 3) {// 早退

					BanjidiandaoBean bjddbean = new BanjidiandaoBean(studentname, classid, student_id, enter_school_time,
							state, statevalueb, jieci_name);
					leaveEarlyList.add(bjddbean);
				} else if (state == 6) {// 请假

					BanjidiandaoBean bjddbean = new BanjidiandaoBean(studentname, classid, student_id, enter_school_time,
							state, statevalueb, jieci_name);
					leaveList.add(bjddbean);
				} else if (state == 1) {// 正常

					BanjidiandaoBean bjddbean = new BanjidiandaoBean(studentname, classid, student_id, enter_school_time,
							state, statevalueb, jieci_name);
					normalList.add(bjddbean);
				}
			}
			// A size is never negative, so each of these four pairs of counters is always written.
			// The normal list is counted but not shown.
			if (lateList.size() >= 0) {
				latepep.setText(lateList.size() + "");
				chidaopepsmall.setText(lateList.size() + "");

			}
			if (leaveEarlyList.size() >= 0) {
				tuipep.setText(leaveEarlyList.size() + "");
				bigzaotui.setText(leaveEarlyList.size() + "");
			}
			if (absentList.size() >= 0) {
				kuangpep.setText(absentList.size() + "");
				zaotuirenbig.setText(absentList.size() + "");
			}
			if (leaveList.size() >= 0) {
				jiapeop.setText(leaveList.size() + "");
				qingjiapepbig.setText(leaveList.size() + "");
			}
		} else {
			// With no rows every list is empty after clearing, so all four counter pairs read 0.
			if (lateList.size() == 0) {
				latepep.setText("0");
				chidaopepsmall.setText("0");
			}
			if (leaveEarlyList.size() == 0) {
				tuipep.setText("0");
				bigzaotui.setText("0");
			}
			if (absentList.size() == 0) {
				kuangpep.setText("0");
				zaotuirenbig.setText("0");
			}
			if (leaveList.size() == 0) {
				jiapeop.setText("0");
				qingjiapepbig.setText("0");
			}
		}
		cursor.close();
		dbUtil.close();
	}

	/*
	 * 点名状态
	 */
	private synchronized void Dianmingzhuangtai() {
		roll.clear();
		Date d = new Date();
		System.out.println(d);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateNowStr = sdf.format(d);
		// The literal zeros in the pattern give midnight of the same day. A moment formatted as
		// yyyy-MM-dd 14:32:10 above becomes yyyy-MM-dd 00:00:00 here.
		SimpleDateFormat sdfa = new SimpleDateFormat("yyyy-MM-dd 00:00:00");
		String dateNowStra = sdfa.format(d);
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("begin_time", dateNowStra);
			hashmap.put("class_id", classid);
			// Refreshes class_section from the label so the request asks for the shown period.
			forjieci();
			hashmap.put("class_section", class_section);
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("end_time", dateNowStr);
			String json = jsonUtil.head("get_roll_call").cond(hashmap).page().requestS14CentApi();
			jsonUtil.resolveJson(json);

			// Parses the reply a second time to read results.record_count. If that key is missing,
			// the exception skips the loop, roll stays empty and record_count keeps its earlier
			// value.
			JSONObject jsonObj = new JSONObject(json);
			JSONObject resultsObj = jsonObj.getJSONObject("results");
			record_count = resultsObj.getInt("record_count");
			while (jsonUtil.moveToNext()) {

				// These two fields are overwritten by each row, so the banner shows the last row's
				// teacher and time.
				teacher_name = jsonUtil.getStringColumn("teacher_name");
				record_time = jsonUtil.getStringColumn("record_time");
				String student_name = jsonUtil.getStringColumn("student_name");
				String student_id = jsonUtil.getStringColumn("student_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				String attendance_state = jsonUtil.getStringColumn("attendance_state");
				String stu_class_attendance_id = jsonUtil.getStringColumn("stu_class_attendance_id");
				// This local class_section hides the field inside the loop, so the insert below
				// uses the record's own period code.
				String class_section = jsonUtil.getStringColumn("class_section");
				String attend_class_dt = jsonUtil.getStringColumn("attend_class_dt");
				Roll_CallUtil r = new Roll_CallUtil(student_name, student_id, classid, attendance_state,
						stu_class_attendance_id, class_section, attend_class_dt);
				roll.add(r);
				// Same label-to-state mapping as the picker. A label outside the list maps to 0.
				int state = 0;
				if ("正常".equals(attendance_state)) {
					state = 1;
				} else if ("迟到".equals(attendance_state)) {
					state = 2;
				} else if ("早退".equals(attendance_state)) {
					state = 3;
				} else if ("旷课".equals(attendance_state)) {
					state = 4;
				} else if ("事假".equals(attendance_state)) {
					state = 6;
				} else if ("病假".equals(attendance_state)) {
					state = 6;
				} else if ("销假".equals(attendance_state)) {
					state = 7;
				}
				// dbinsertbase closes the connection it writes with, so one is opened for every
				// record.
				dbUtil = new DBUtil(appState.getApplicationContext()).open();
				dbinsertbase(student_name, classid, class_section, student_id, attend_class_dt, state, attendance_state);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sends one student's state to save_roll_call together with the period code looked up from the
	 * label. Failures are only printed, so the submit loop goes on to the next student.
	 */
	private synchronized void tijiao(String student_id, int type) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("type", type);
			// 按当前节次名称取节次编码
			for (int i = 0; i < list.size(); i++) {
				bJDDJieciBean = list.get(i);
				if (bJDDJieciBean.getName().equals(jieci.getText().toString())) {
					class_section = bJDDJieciBean.getCode();

				}

			}
			hashmap.put("calss_section", class_section);
			hashmap.put("student_id", student_id);
			hashmap.put("version", "200");
			String json = jsonUtil.head("save_roll_call").cond(hashmap).page().requestApiCenter();
			jsonUtil.resolveJson(json);
			try {
				JSONObject jsonObj = new JSONObject(json);
				String code = jsonObj.getString("code");
				String msg = jsonObj.getString("msg");
				String total_count = jsonObj.getString("total_count");
				String total_msg = jsonObj.getString("total_msg");
				String hava_count = jsonObj.getString("hava_count");
				String hava_msg = jsonObj.getString("hava_msg");
				String failed_count = jsonObj.getString("failed_count");
				String failed_msg = jsonObj.getString("failed_msg");
				String insert_count = jsonObj.getString("insert_count");
				String insert_msg = jsonObj.getString("insert_msg");

			} catch (Exception e) {

				e.printStackTrace();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 调用接口封装 提交接口
	 */
	private void tijiaosou(String get_roll) {
		// Wraps tijiaosoua so any exception it throws is printed rather than reaching the caller,
		// which may be a worker thread.
		try {
			tijiaosoua(get_roll);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the reply's state in onestate and returns it. On a parse error the earlier onestate
	 * is returned unchanged.
	 */
	private String onetijiao(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			onestate = jsonObj.getString("state");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return onestate;
	}

	/**
	 * Runs the check, lock or unlock request for this class, user and period, using the date fixed
	 * when the activity was created, and passes the reply to the matching parser. Only the check
	 * reply changes a field (onestate).
	 */
	private synchronized void tijiaosoua(String get_roll) {
		JsonUtil jsonUtil = appState.getJsonUtil();
		JSONObject hashmap = new JSONObject();
		try {
			hashmap.put("class_id", classid);
			hashmap.put("user_id", appState.getUserId_2());
			forjieci();
			hashmap.put("class_section", class_section);
			hashmap.put("attend_class_dt", nowdate);
			String json = jsonUtil.head(get_roll).cond(hashmap).requestApiCenter();

			jsonUtil.resolveJson(json);

			if ("get_roll_call_check".equals(get_roll)) {
				onetijiao(json);

			} else if ("get_roll_call_lock".equals(get_roll)) {
				twotijiao(json);

			} else if ("get_roll_call_unlock".equals(get_roll)) {
				threetijiao(json);

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 解析解锁接口返回 */
	private void threetijiao(String json) {
		// Reads state from the unlock reply. A missing key or bad JSON is only printed.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String state = jsonObj.getString("state");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/* 解析锁定接口返回 */
	private void twotijiao(String json) {
		// Reads state from the lock reply. A missing key or bad JSON is only printed.
		try {
			JSONObject jsonObj = new JSONObject(json);
			String state = jsonObj.getString("state");

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/*
	 * 查询班级学生
	 */
	private void queryThread() {
		// Requests the class's students and appends each row to mDatas. Rows are added only when
		// the code is 0 and record_count is non-zero. Any failure is logged and leaves mDatas as
		// it was.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", school_term);
			cond.put("class_id", classid);
			String json = jsonUtil.head("getData", "student").cond(cond).page().requestApi();
			jsonUtil.resolveJson(json);
			if (jsonUtil.getCode() == 0) {
				int total = jsonUtil.getJsonObj().getJSONObject("results").getInt("record_count");
				if (total != 0) {
					new HashMap<String, String>();

					while (jsonUtil.moveToNext()) {
						// resultclassid is overwritten by each row and ends with the last row's
						// class id.
						resultclassid = jsonUtil.getStringColumn("class_id");
						String classname = jsonUtil.getStringColumn("class_name");
						String seatno = jsonUtil.getStringColumn("seat_no");
						String studentid = jsonUtil.getStringColumn("student_id");
						String schoolno = jsonUtil.getStringColumn("school_no");
						String studentname = jsonUtil.getStringColumn("student_name");
						String enter_school_time = jsonUtil.getStringColumn("enter_school_time");
						String sex = jsonUtil.getStringColumn("sex");
						BanjidiandaoBean bjddbean = new BanjidiandaoBean(resultclassid, seatno, studentid, schoolno,
								studentname, classname, sex, "");
						mDatas.add(bjddbean);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("TAG", String.valueOf(e.getMessage()));
		}
	}

	/*
	 * 重置考勤状态按钮背景
	 */
	private void resetState() {
		// Turns the button for the current flag red and the other two white. Flags 0 and 1 leave
		// all three white.
		switch (flag) {
		case 0:
			rbLate.setBackgroundResource(R.color.white);
			rbLack.setBackgroundResource(R.color.white);
			zaotui.setBackgroundResource(R.color.white);
			break;
		case 1:
			rbLate.setBackgroundResource(R.color.white);
			rbLack.setBackgroundResource(R.color.white);
			zaotui.setBackgroundResource(R.color.white);
			break;
		case 2:
			rbLate.setBackgroundResource(R.color.red);
			rbLack.setBackgroundResource(R.color.white);
			zaotui.setBackgroundResource(R.color.white);
			break;
		case 3:
			rbLate.setBackgroundResource(R.color.white);
			rbLack.setBackgroundResource(R.color.white);
			zaotui.setBackgroundResource(R.color.red);
			break;
		case 4:
			rbLate.setBackgroundResource(R.color.white);
			rbLack.setBackgroundResource(R.color.red);
			zaotui.setBackgroundResource(R.color.white);
			break;
		}
	}

	/*
	 * 重置标题
	 */
	private void resetStateaa() {
		// The selected tab gets a white shape with orange text. The other two get orange shapes
		// with white text.
		switch (flagaa) {
		case 1:
			zhaopian.setBackgroundResource(R.drawable.g_whiteleft);
			xingming.setBackgroundResource(R.drawable.g_orangemiddle);
			zuohao.setBackgroundResource(R.drawable.g_orangeright);
			zhaopian.setTextColor(getResources().getColor(R.color.orangea));
			xingming.setTextColor(getResources().getColor(R.color.white));
			zuohao.setTextColor(getResources().getColor(R.color.white));

			break;
		case 2:
			zhaopian.setBackgroundResource(R.drawable.g_orangeleft);
			xingming.setBackgroundResource(R.drawable.g_whitemddle);
			zuohao.setBackgroundResource(R.drawable.g_orangeright);
			xingming.setTextColor(getResources().getColor(R.color.orangea));
			zuohao.setTextColor(getResources().getColor(R.color.white));
			zhaopian.setTextColor(getResources().getColor(R.color.white));
			break;
		case 3:
			zhaopian.setBackgroundResource(R.drawable.g_orangeleft);
			xingming.setBackgroundResource(R.drawable.g_orangemiddle);
			zuohao.setBackgroundResource(R.drawable.g_whiteright);
			zuohao.setTextColor(getResources().getColor(R.color.orangea));
			zhaopian.setTextColor(getResources().getColor(R.color.white));
			xingming.setTextColor(getResources().getColor(R.color.white));

			break;
		}

	}

	/*
	 * 获取节次列表，并默认选中最后一个已开始的节次
	 */
	private synchronized String resetSpinner() {
		// Every path returns this fixed "please select" text. The real outputs are jieciList, list
		// and the jieci label.
		String titles = "请选择";
		List<String> temporaryList = new ArrayList<String>();
		SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");
		String date = sDateFormat.format(new Date());
		Date dt1 = null;
		Date dt2 = null;
		Date dt3 = null;
		try {
			// temporary_calss_section is never reassigned, so this condition holds and the
			// schedule is fetched on every call.
			if (defint.equals(temporary_calss_section)) {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear() + "");
				hashmap.put("school_term", appState.getSchoolTerm() + "");
				hashmap.put("grade_id", appState.getGrade_id());
				hashmap.put("user_id", appState.getUserId_2());
				hashmap.put("week_day", "0");

				String json = jsonUtil.head("get_courses_schedule").cond(hashmap).page().requestApi();
				// Only jieciList is cleared. list keeps rows from earlier fetches, and forjieci
				// takes the last row whose name matches.
				jieciList.clear();
				JSONObject jsonObj = new JSONObject(json);

				// Column positions come from ctime.Cols, where element 3 of each column entry is
				// the column name. hasMap maps cs, name, bt and et to their index in each Data
				// row. If Cols names cs first and name second, a Data row's element 0 is the code
				// and element 1 is the name.
				JSONObject resultsObj = jsonObj.getJSONObject("ctime");
				String nowdate = jsonObj.getString("nowdate");
				int code = 0;
				int record_count = resultsObj.getInt("record_count");
				// A record_count of zero skips all parsing and leaves jieciList empty, so tapping
				// the period label shows the no-periods toast.
				if (record_count != code) {

					HashMap<String, Integer> hasMap = new HashMap<String, Integer>();
					JSONArray ColsAry = resultsObj.getJSONArray("Cols");
					for (int j = 0; j < ColsAry.length(); j++) {
						JSONArray ColsDataAry = (JSONArray) ColsAry.opt(j);
						hasMap.put(ColsDataAry.optString(3), j);
					}

					JSONArray dataAry = resultsObj.getJSONArray("Data");
					for (int i = 0; i < record_count; i++) {
						JSONArray dataDataAry = (JSONArray) dataAry.opt(i);

						BJDDJieciBean bjjc = new BJDDJieciBean(dataDataAry.optString(hasMap.get("cs")),
								dataDataAry.optString(hasMap.get("name")), dataDataAry.optString(hasMap.get("bt")),
								dataDataAry.optString(hasMap.get("et")));
						// 集合
						list.add(bjjc);

						bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));

						// All three times parse as HH:mm:ss onto the same default date, so
						// comparing them compares times of day. With now at 10:05:00, a period
						// with bt 08:00:00 is included and one with bt 10:30:00 is not.
						dt1 = sDateFormat.parse(date);

						dt2 = sDateFormat.parse(dataDataAry.optString(hasMap.get("et")));
						dt3 = sDateFormat.parse(dataDataAry.optString(hasMap.get("bt")));

						// Rows whose end time is 00:00:00 are dropped. Codes "0" to "13" are kept
						// only if their start time is before now, and any other code is never
						// kept.
						if (!"00:00:00".equals(dataDataAry.optString(hasMap.get("et")))) {
							if ("0".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("1".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("2".equals(bjjc.getCode())) {
								if (!"00:00:00".equals(dataDataAry.optString(hasMap.get("et")))) {
									if (dt3.getTime() < dt1.getTime()) {
										bjjc.setName(dataDataAry.optString(hasMap.get("name")));
										bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(bjjc);
									}
								}
							} else if ("3".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("4".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("5".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("6".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("7".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("8".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("9".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("10".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("11".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("12".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							} else if ("13".equals(bjjc.getCode())) {
								if (dt3.getTime() < dt1.getTime()) {
									bjjc.setName(dataDataAry.optString(hasMap.get("name")));
									bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
									jieciList.add(bjjc);
								}
							}

						}

						// Runs after every row, so the label ends on the last started period in
						// schedule order.
						if (jieciList.size() > 0) {
							jieci.setText(jieciList.get(jieciList.size() - 1).getName());

						}

					}

					return titles;
				}
			}

		} catch (Exception e) {
			// 获取节次失败时忽略
		}
		return titles;
	}

	/*
	 * 根据当前节次名称取节次编码
	 */
	private void forjieci() {
		// Maps the displayed period name to its code by scanning list. The last matching row wins.
		// With no match, class_section keeps its previous value.
		for (int i = 0; i < list.size(); i++) {
			bJDDJieciBean = list.get(i);
			if (bJDDJieciBean.getName().equals(jieci.getText().toString())) {
				class_section = bJDDJieciBean.getCode();

			}

		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches the clicks registered in init and onCreate by view id.
		switch (v.getId()) {
		// Toggles late mode between 2 and 0.
		case R.id.rb_late:
			if (flag == 2) {
				flag = 0;
			} else {
				flag = 2;
			}
			resetState();
			break;

		// Marks as normal every student whose state is not 2, 3, 4, 6 or 7 and whose checknum is
		// not 1, and writes each one locally. All rows go through the one connection opened here.
		case R.id.rb_pre:
			if (mDatas.size() > 0) {
				forjieci();
				dbUtil = new DBUtil(appState.getApplicationContext()).open();
				for (int i = 0; i < mDatas.size(); i++) {
					if (2 != mDatas.get(i).getState() && 3 != mDatas.get(i).getState()
							&& 4 != mDatas.get(i).getState() && 7 != mDatas.get(i).getState()
							&& 6 != mDatas.get(i).getState() && 1 != mDatas.get(i).getChecknum()) {
						mDatas.get(i).setState(1);
						mDatas.get(i).setStatevalue("正常");
						dbinsertbases(mDatas.get(i).getStudent_name(), mDatas.get(i).getClass_id().toString(),
								class_section, mDatas.get(i).getStudent_id().toString(), datatime(),
								mDatas.get(i).getState(), mDatas.get(i).getStatevalue());

					}

				}
				// dbinsertbases leaves the connection open, so it is closed once after the loop.
				dbUtil.close();
				mAdapter.notifyDataSetChanged();
			}

			break;
		case R.id.rb_lack:
			if (flag == 4) {
				flag = 0;
			} else {
				flag = 4;
			}
			resetState();
			break;

		// Asks the server for this period's status synchronously. "finish" or "finish_abnormal"
		// means it was already called, so the overwrite confirmation opens. "none" reloads local
		// lists and submits if anything is marked. Any other reply does nothing.
		case R.id.tijiao:
			tijiaosou("get_roll_call_check");
			if ("finish_abnormal".equals(onestate)) {

				tijiaoPopupwindow();

			} else if ("finish".equals(onestate)) {
				tijiaoPopupwindow();
			} else if ("none".equals(onestate)) {
				allchabendisql();
				if (normalList.size() == 0 && lateList.size() == 0 && absentList.size() == 0
						&& leaveEarlyList.size() == 0 && leaveList.size() == 0) {
					Toast.makeText(BanjidiandaoActivity.this, "没有可提交的数据", Toast.LENGTH_SHORT).show();
				} else {
					tijiaoall();
					finish();
				}

			}

			break;

		// Posts the message before setting flagaa. The handler runs only after this click returns,
		// so resetStateaa already sees the new tab.
		case R.id.zhaopian:
			Message message = Message.obtain();
			message.what = 1;
			handler.sendMessage(message);
			flagaa = 1;
			break;
		case R.id.xingming:
			Message message1 = Message.obtain();
			message1.what = 2;
			handler.sendMessage(message1);
			flagaa = 2;
			break;
		case R.id.zuohao:
			Message message2 = Message.obtain();
			message2.what = 3;
			handler.sendMessage(message2);
			flagaa = 3;
			break;
		// Reloads local lists so the message text counts the latest marks, then opens the
		// class-teacher contact popup.
		case R.id.smallimg:
			allchabendisql();

			getpopwindow(v);

			break;
		case R.id.bigimg:
			allchabendisql();

			getpopwindow(v);

			break;
		case R.id.fanhui:
			finish();

			break;
		// Switches between the small and big summary panels. Both hold the same counters.
		case R.id.smalltv:
			small.setVisibility(View.GONE);
			big.setVisibility(View.VISIBLE);

			break;
		case R.id.bigtv:
			small.setVisibility(View.VISIBLE);
			big.setVisibility(View.GONE);

			break;

		}

	}

	/**
	 * Replaces any spinner that is showing with a fresh one. Message 10 calls this at the start of
	 * submission.
	 */
	private void popxianshi() {
		if (pBar != null && pBar.isShowing()) {
			pBar.dismiss();
		}
		pBar = new ProgressDialog(BanjidiandaoActivity.this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("加载中");
		pBar.show();

	}

	/*
	 * 全部提交状态
	 */
	private void tijiaoall() {
		// Posts message 10 so the spinner shows on the main thread, then starts the submit worker.
		// Callers call finish() right after, and the worker runs on independently.
		Message message = new Message();
		message.what = 10;
		handler.sendMessage(message);

		if (mDatas != null && mDatas.size() > 0) {

			new Thread(new MyprossThread(handler)).start();

		}
	}

	/*
	 * 状态赋值提交
	 */
	private void statevaluevoid(int state, int i) {

		// Each branch assigns the state it tests, so the bean ends with the state passed in. A
		// state of 6 is reassigned only when the statevalue field holds personal or sick leave.
		// The bean's state is then submitted.
		if (1 == state) {
			mDatas.get(i).setState(1);
		} else if (2 == state) {
			mDatas.get(i).setState(2);
		} else if (3 == state) {
			mDatas.get(i).setState(3);
		} else if (4 == state) {
			mDatas.get(i).setState(4);
		} else if (6 == state && "事假".equals(statevalue)) {
			mDatas.get(i).setState(6);
		} else if (6 == state && "病假".equals(statevalue)) {
			mDatas.get(i).setState(6);
		} else if (7 == state) {
			mDatas.get(i).setState(7);
		}
		tijiao(mDatas.get(i).getStudent_id(), mDatas.get(i).getState());
	}

	/*
	 * 界面消息处理
	 */
	Handler handler = new Handler() {
		// Runs on the main thread. Messages 1 to 3 switch the cell layout, 5 recounts after a
		// local write, 6 ends the initial load after MyThread, 7 closes the spinner and 10 shows
		// the submit spinner.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				biaoshi = 1;
				resetStateaa();

				if (mDatas.size() > 0) {
					// The guard matters because mAdapter is null when no students were loaded.
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 2:
				biaoshi = 2;
				resetStateaa();
				if (mDatas.size() > 0) {
					mAdapter.notifyDataSetChanged();
				}
				break;
			case 3:
				biaoshi = 3;
				resetStateaa();
				if (mDatas.size() > 0) {
					mAdapter.notifyDataSetChanged();
				}
				break;

			// 刷新主界面数据
			case 5:
				// Refreshes class_section and the per-state lists and counters from the local
				// table, then redraws the grid.
				allchabendisql();
				mAdapter.notifyDataSetChanged();
				break;
			case 6:
				pBar.dismiss();
				if (mDatas != null && mDatas.size() > 0) {
					bigallshu.setText(mDatas.size() + "");
					smallpep.setText(mDatas.size() + "");
				}
				// Message 6 is posted only when mDatas is non-empty, so the adapter exists here.
				mAdapter.notifyDataSetChanged();
				break;

			case 7:
				pBar.dismiss();
				break;

			case 10:
				popxianshi();
				break;

			}
			super.handleMessage(msg);
		}
	};

	/*
	 * 生成头像地址并获取班主任信息
	 */

	class MyThread implements Runnable {
		/**
		 * Builds one avatar URL per student, then loads the class teachers and posts 6. Each URL's
		 * timestamp is 205 ms later than the previous one: the first uses T and the second T+205.
		 * The sign is MD5 of the timestamp followed by MD5 of school id, account id and yanba.
		 */
		public void run() {
			timestamp = new Date().getTime();
			if (mDatas != null && mDatas.size() > 0) {
				for (int i = 0; i < mDatas.size(); i++) {
					String url = CMDConstant.SERVER + "/api/userpic?school_id=" + appState.getSchool_id()
							+ "&account_id=" + appState.getAccount_id() + "&student_id="
							+ mDatas.get(i).getStudent_id() + "&timestamp=" + timestamp + "&sign="
							+ Md5Utils.encrypt(timestamp + Md5Utils.encrypt(appState.getSchool_id() + ""
									+ appState.getAccount_id() + yanba));
					listurl.add(url);
					timestamp = timestamp + 205;
				}
				// Runs the teacher request on this worker thread. Being synchronized, it waits for
				// any request another thread is running on the activity.
				getBanzhuren(mDatas.get(0).getClass_id());
				Message message = new Message();
				message.what = 6;
				handler.sendMessage(message);
			}
		}
	}

	/*
	 * 多线程提交
	 */
	class MyprossThread implements Runnable {

		private Handler handler;

		public MyprossThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {

			// Locks the period on the server, submits each student's state in turn, then unlocks.
			// A lock or unlock failure is only printed, and the loop still runs.
			tijiaosou("get_roll_call_lock");
			forjieci();

			// Emptying roll switches the adapter to reading each cell's state from the local table
			// on later redraws.
			roll.clear();
			for (int i = 0; i < mDatas.size(); i++) {
				BanjidiandaoBean b = mDatas.get(i);
				// Personal leave is submitted as 5 and sick leave as 6. Every other state goes out
				// as the bean holds it.
				if ("事假".equals(b.getStatevalue())) {
					b.setState(5);
				} else if ("病假".equals(b.getStatevalue())) {
					b.setState(6);
				}
				statevaluevoid(b.getState(), i);

			}
			tijiaosou("get_roll_call_unlock");
		}
	}

	/*
	 * 适配器
	 */
	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private boolean flage = false;
		/**
		 * The same list object as the activity's mDatas, so changes made there appear after
		 * notifyDataSetChanged.
		 */
		private List<BanjidiandaoBean> mDatas;

		public MyAdapter(Context context, List<BanjidiandaoBean> mDatas) {
			mContext = context;
			this.mDatas = mDatas;
			this.mInflater = LayoutInflater.from(mContext);
			// Assigns the activity's imageLoader field, which getView uses for every cell.
			imageLoader = new ImageDownLoader(context);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// Inflates a cell only when no recycled view is offered, and keeps its child views in
			// a ViewHolder tag for reuse.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.list_item_data, null);
				holder = new ViewHolder();
				holder.lnall = (RelativeLayout) convertView.findViewById(R.id.lnall);
				holder.frameitem = (LinearLayout) convertView.findViewById(R.id.frameitem);
				holder.lntwo = (LinearLayout) convertView.findViewById(R.id.lntwo);
				holder.tname = (TextView) convertView.findViewById(R.id.tname);
				holder.ivsrc = (ImageView) convertView.findViewById(R.id.material_item_img);
				holder.text_desc = (TextView) convertView.findViewById(R.id.text_desc);
				holder.tvnormal = (TextView) convertView.findViewById(R.id.tvnormal);
				holder.tvseatname = (TextView) convertView.findViewById(R.id.tvseatname);
				holder.text_desca = (TextView) convertView.findViewById(R.id.text_desca);
				holder.text_descb = (TextView) convertView.findViewById(R.id.text_descb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Opens the local database for every cell drawn to read this student's stored state
			// for today and the current period. The value is used only when roll is empty.
			int state = fetchStudentcountstate(mDatas.get(position).getStudent_id(), datatime(), class_section);
			// Fills in the account id when it is missing, since the image tag and URL below
			// include it.
			if (appState.getAccount_id() == null) {
				CommonBean.getUserAccountId(appState);
			}
			// 图片异步加载
			holder.ivsrc.setTag(appState.getSchool_id() + "" + appState.getAccount_id()
					+ mDatas.get(position).getStudent_id());

			// Each cell takes a fresh timestamp, so its image URL differs on every redraw.
			timestamp = new Date().getTime();
			String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id=" + appState.getSchool_id()
					+ "&account_id=" + appState.getAccount_id() + "&student_id=" + mDatas.get(position).getStudent_id()
					+ "&timestamp=" + timestamp + "&sign="
					+ Md5Utils.encrypt(timestamp
							+ Md5Utils.encrypt(appState.getSchool_id() + "" + appState.getAccount_id() + yanba));

			// Clears the recycled cell first so it does not show the previous student's picture. A
			// bitmap returned at once is set immediately. Otherwise the listener sets it when the
			// download completes.
			holder.ivsrc.setImageBitmap(null);
			Bitmap bm = imageLoader.downLoader(mContext, holder.ivsrc, imageUrl, new ImageDownLoader.ImageLoaderlistener() {
				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if (bm != null) {
				holder.ivsrc.setImageBitmap(bm);
			}
			// Layout 1 shows frameitem, layout 2 shows lntwo and layout 3 shows lnall. The seat
			// number and name texts are filled in each case.
			if (biaoshi == 1) {
				holder.lnall.setVisibility(View.GONE);
				holder.frameitem.setVisibility(View.VISIBLE);
				holder.lntwo.setVisibility(View.GONE);
				holder.text_descb.setText(mDatas.get(position).getSeat_no());
				holder.tname.setText(mDatas.get(position).getSeat_no() + "-" + mDatas.get(position).getStudent_name());
				holder.tvseatname
						.setText(mDatas.get(position).getSeat_no() + "-" + mDatas.get(position).getStudent_name());
			} else if (biaoshi == 2) {
				holder.text_descb.setText(mDatas.get(position).getSeat_no());
				holder.lnall.setVisibility(View.GONE);
				holder.frameitem.setVisibility(View.GONE);
				holder.lntwo.setVisibility(View.VISIBLE);
				holder.tname.setText(mDatas.get(position).getSeat_no() + "-" + mDatas.get(position).getStudent_name());
				holder.text_desc.setText(mDatas.get(position).getState() + "");
				holder.tvseatname
						.setText(mDatas.get(position).getSeat_no() + "-" + mDatas.get(position).getStudent_name());
			} else if (biaoshi == 3) {
				holder.lnall.setVisibility(View.VISIBLE);
				holder.frameitem.setVisibility(View.GONE);
				holder.lntwo.setVisibility(View.GONE);
				holder.text_descb.setText(mDatas.get(position).getSeat_no());
				holder.tname.setText(mDatas.get(position).getSeat_no());
				holder.text_desc.setText(mDatas.get(position).getStatevalue());
				holder.tvseatname
						.setText(mDatas.get(position).getSeat_no() + "-" + mDatas.get(position).getStudent_name());
				holder.lnall.setBackgroundResource(R.drawable.not_nameda);
			}
			String statevaluestring = mDatas.get(position).getStatevalueString();
			// With server records loaded, the bean's state sets the styling. Otherwise the state
			// read from the local table does. 0 is grey and unmarked, 1 and 7 are green, 2 to 4
			// are red, and 6 is orange with the bean's leave label.
			if (roll.size() > 0) {
				int statea = mDatas.get(position).getState();
				switch (statea) {
				case 0:
					holder.text_desc.setText("");// 未点名
					holder.tvnormal.setBackgroundColor(0x00FFFFFF);
					holder.text_desca.setBackgroundResource(R.drawable.g_gray);
					holder.text_desca.setText("未点名");
					holder.text_desc.setTextColor(0x00FFFFFF);
					holder.lnall.setBackgroundResource(R.drawable.not_nameda);
					holder.tvnormal.setText("");
					break;
				case 1:
					holder.text_desc.setText("正常");// 正常
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.greenb));
					holder.tvnormal.setText("正常");
					holder.text_desca.setText("正常");
					holder.text_desc.setTextColor(getResources().getColor(R.color.greenb));
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_green);
					holder.lnall.setBackgroundResource(R.drawable.named_accomplish);

					break;

				case 2:
					holder.text_desc.setText("迟到");// 迟到
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.red));
					holder.tvnormal.setText("迟到");
					holder.text_desca.setText("迟到");
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_red);
					holder.text_desc.setTextColor(Color.RED);
					holder.lnall.setBackgroundResource(R.drawable.named_abnormal);
					break;

				case 3:
					holder.text_desc.setText("早退");// 早退
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.red));
					holder.text_desc.setTextColor(Color.RED);
					holder.tvnormal.setText("早退");
					holder.text_desca.setText("早退");
					holder.text_desca.setBackgroundResource(R.drawable.g_red);
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.lnall.setBackgroundResource(R.drawable.named_abnormal);
					break;
				case 4:
					holder.text_desc.setText("旷课");// 旷课
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.red));
					holder.tvnormal.setText("旷课");
					holder.text_desca.setText("旷课");
					holder.text_desc.setTextColor(Color.RED);
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_red);
					holder.lnall.setBackgroundResource(R.drawable.named_abnormal);
					break;
				// State 6 shows the bean's stored label, which is how personal and sick leave are
				// told apart in the cell.
				case 6:
					holder.text_desc.setText(mDatas.get(position).getStatevalue());// 事假/病假
					holder.tvnormal.setText(mDatas.get(position).getStatevalue());
					holder.text_desca.setText(mDatas.get(position).getStatevalue());
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.orangea));
					holder.text_desc.setTextColor(getResources().getColor(R.color.orangea));
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_yellow);
					holder.lnall.setBackgroundResource(R.drawable.named_leave);
					break;
				case 7:
					holder.text_desc.setText("销假");// 销假
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.greenb));
					holder.tvnormal.setText("销假");
					holder.text_desca.setText("销假");
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desc.setTextColor(getResources().getColor(R.color.greenb));
					holder.text_desca.setBackgroundResource(R.drawable.g_green);
					holder.lnall.setBackgroundResource(R.drawable.named_accomplish);
					break;
				}
			} else {
				// Local-table branch with the same styles, except that the text for states 1 and 7
				// uses Color.GREEN.
				switch (state) {
				case 0:
					holder.text_desc.setText("");// 未点名
					holder.tvnormal.setBackgroundColor(0x00FFFFFF);
					holder.text_desca.setBackgroundResource(R.drawable.g_gray);
					holder.text_desca.setText("未点名");
					holder.text_desc.setTextColor(0x00FFFFFF);
					holder.lnall.setBackgroundResource(R.drawable.not_nameda);
					holder.tvnormal.setText("");
					break;
				case 1:
					holder.text_desc.setText("正常");// 正常
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.greenb));
					holder.tvnormal.setText("正常");
					holder.text_desca.setText("正常");
					holder.text_desc.setTextColor(Color.GREEN);
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_green);
					holder.lnall.setBackgroundResource(R.drawable.named_accomplish);
					break;

				case 2:
					holder.text_desc.setText("迟到");// 迟到
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.red));
					holder.tvnormal.setText("迟到");
					holder.text_desca.setText("迟到");
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_red);
					holder.text_desc.setTextColor(Color.RED);
					holder.lnall.setBackgroundResource(R.drawable.named_abnormal);
					break;
				case 3:
					holder.text_desc.setText("早退");// 早退
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.red));
					holder.text_desc.setTextColor(Color.RED);
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.tvnormal.setText("早退");
					holder.text_desca.setText("早退");
					holder.text_desca.setBackgroundResource(R.drawable.g_red);
					holder.lnall.setBackgroundResource(R.drawable.named_abnormal);
					break;
				case 4:
					holder.text_desc.setText("旷课");// 旷课
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.red));
					holder.tvnormal.setText("旷课");
					holder.text_desca.setText("旷课");
					holder.text_desc.setTextColor(Color.RED);
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_red);
					holder.lnall.setBackgroundResource(R.drawable.named_abnormal);
					break;
				case 6:
					holder.text_desc.setText(mDatas.get(position).getStatevalue());// 事假/病假
					holder.tvnormal.setText(mDatas.get(position).getStatevalue());
					holder.text_desca.setText(mDatas.get(position).getStatevalue());
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.orangea));
					holder.text_desc.setTextColor(getResources().getColor(R.color.orangea));
					holder.text_desca.setBackgroundResource(R.drawable.g_yellow);
					holder.lnall.setBackgroundResource(R.drawable.named_leave);
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					break;
				case 7:
					holder.text_desc.setText("销假");// 销假
					holder.tvnormal.setBackgroundColor(getResources().getColor(R.color.greenb));
					holder.tvnormal.setText("销假");
					holder.text_desca.setText("销假");
					holder.text_desc.setTextColor(Color.GREEN);
					holder.text_desca.setTextColor(getResources().getColor(R.color.white));
					holder.text_desca.setBackgroundResource(R.drawable.g_green);
					holder.lnall.setBackgroundResource(R.drawable.named_accomplish);
					break;
				}
			}
			return convertView;
		}
	}

	/*
	 * 适配器控件
	 */
	class ViewHolder {
		LinearLayout frameitem;
		TextView tname;
		ImageView ivsrc;
		TextView text_desc;
		TextView tvnormal;// 状态描述
		TextView tvseatname;
		RelativeLayout lnall;// 总视图
		LinearLayout lntwo;
		TextView text_desca;
		TextView text_descb;
	}

	/*
	 * 标识学生是否点名
	 */
	private int fetchStudentcountstate(String student_ida, String jiecitime, String jieciname) {
		// Returns the state of the last local row for this student, date and period, or 0 when
		// there is none, which draws as unmarked.
		Log.i("fetchStudentcount", "fetchStudentcount");
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		int state = 0;
		Cursor cursor = dbUtil.fetchStudentcount(student_ida, jiecitime, jieciname);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {

				state = cursor.getInt(cursor.getColumnIndex("state"));
			}
		}
		cursor.close();
		dbUtil.close();
		return state;
	}

	/**
	 * 查出学生状态
	 */
	private String fetchStudentcountstatevaule(String student_ida, String jiecitime, String jieciname) {
		// Same lookup, but returns statevalue, or "" when there is none. It also asks the adapter
		// to redraw, so mAdapter must exist.
		Log.i("fetchStudentcount", "fetchStudentcount");
		DBUtil dbUtil = new DBUtil(this);
		dbUtil.open();
		String statevalue = "";
		Cursor cursor = dbUtil.fetchStudentcount(student_ida, jiecitime, jieciname);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {

				statevalue = cursor.getString(cursor.getColumnIndex("statevalue"));
			}
		}
		mAdapter.notifyDataSetChanged();
		cursor.close();
		dbUtil.close();
		return statevalue;
	}

	/*
	 * 查询本地数据库图片
	 */
	private byte[] fetchImage(String student_id, String class_id) {
		// Returns the blob from the last matching local image row for student and class, or null
		// when there are no rows.
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		byte[] in = null;
		Log.i("fetchGradea", "fetchGradea");
		Cursor cursor = dbUtil.fetchImage(student_id, class_id);
		if (cursor.getCount() != 0) {
			while (cursor.moveToNext()) {
				in = cursor.getBlob(cursor.getColumnIndex("iamge"));
			}
		}

		cursor.close();
		dbUtil.close();
		return in;

	}

	/*
	 * 关闭对话框
	 */
	private void closeDialog() {
		// Dismisses the picker and spinner if they are showing, so no dialog window stays attached
		// to the destroyed activity.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		if (pBar != null && pBar.isShowing()) {
			pBar.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		closeDialog();
		// Removes any pending post of myThread from this handler. A thread already started with it
		// is not stopped.
		handler.removeCallbacks(myThread);
		super.onDestroy();
	}

}
