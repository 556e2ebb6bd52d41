/*
 * Shows a list of exams for a class or grade and opens a result screen for the row the user taps.
 * onCreate reads the type and ids from the Intent, builds the adapter for that type, and starts a
 * MyThread. The worker fetches rows through appState's JsonUtil and hands them to the main thread,
 * which swaps them into the adapter's list. The handler then clears the loading view, or shows the
 * no-result view or an error toast. In the three-rate mode, term radios and year buttons change
 * school_term or year and start a new worker.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.sanlv.SanLvChaXun;
import com.abc.adapter.Score_ItemA;
import com.abc.model.ScoreUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.QzQmScoreUtil;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Score_Item extends Activity {

	// 班级ID
	private String class_id;
	private String student_id;
	private String grade_id;
	private String class_name;
	/**
	 * Only one of list and QzqmList is created, chosen by type; the adapter, the click listener
	 * and the loaders all share that same instance.
	 */
	private ListView listview;
	private List<ScoreUtil> list;
	private List<QzQmScoreUtil> QzqmList;
	LayoutAnimal title;
	private Score_ItemA scoreAdapter;

	MobileOAApp appState;

	TextView tishi;
	private String extraS;// 传给班级成绩页面的显示模式标记
	private String type = "模块成绩";//模块成绩、个人成绩等

	/**
	 * Handler codes; 101, the no-result code, is used as a bare literal.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	
	//选择学期和年份的按钮
	private RadioButton radio1;
	private RadioButton radio2;
	private RadioGroup radioGroup1;
	private Button updateBT;
	private Button downBT;
	
	/**
	 * Start from appState's current term and year; only the three-rate controls change them, and
	 * initData checks them again when its rows come back.
	 */
	protected int school_term;
	protected int year;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.score_item);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		extraS = getIntent().getStringExtra("s");
		// Overwrites the field's default, so type is null when the extra is missing; MyThread then
		// loads nothing and only clears the loading view.
		type = getIntent().getStringExtra("type");
		class_id = getIntent().getStringExtra("class_id");
		class_name = getIntent().getStringExtra("class_name");
		grade_id = getIntent().getStringExtra("grade_id");
		student_id = getIntent().getStringExtra("student_id");
		initTitle();
		initList();
		// The network request runs off the main thread; results return through runOnUiThread and
		// the handler.
		new Thread(new MyThread(handler)).start();

	}

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initTwo(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt(getResources().getText(R.string.chaXunXiangMu).toString())
				.setTitle("查询项目");
		title.startLogNoF();
	}


	private void initList() {
		tishi = (TextView) findViewById(R.id.tishi);
		listview = (ListView) findViewById(R.id.listView1);

		school_term = appState.getSchoolTerm();
		// The school year comes as text and must parse as an integer; year++ and year-- rely on
		// it.
		year = Integer.valueOf(appState.getSchoolYear());
		
		if (Info_show_type.SLCX.value().equals(type)) {
			setSLCX();
		}

		// "模块成绩" rows are QzQmScoreUtil and use the four-argument adapter constructor; every other
		// type, null included, uses ScoreUtil rows.
		if (("模块成绩").equals(type)) {
			QzqmList = new ArrayList<QzQmScoreUtil>();
			scoreAdapter = new Score_ItemA(this, QzqmList, grade_id, 1);
		} else {
			list = new ArrayList<ScoreUtil>();
			scoreAdapter = new Score_ItemA(this, list, grade_id);
		}
		listview.setAdapter(scoreAdapter);
		listview.setOnItemClickListener(mOnItemClickListener);
	}
	

	private void setSLCX() {
		((RelativeLayout) this.findViewById(R.id.relativeLayout1)).setVisibility(View.VISIBLE);
		downBT = (Button) this.findViewById(R.id.downBT);
		radioGroup1 = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radio1 = (RadioButton) this.findViewById(R.id.radio1);
		radio2 = (RadioButton) this.findViewById(R.id.radio2);
		updateBT = (Button) this.findViewById(R.id.updateBT);
		// Term 1 checks radio1; any other term value checks radio2.
		if (school_term == 1) {
			radioGroup1.check(radio1.getId());
		} else {
			radioGroup1.check(radio2.getId());
		}
		radioGroup1
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// A re-check sets the term, hides the no-result view and starts a new
						// load; an older load still running is then dropped by initData's
						// year/term check.
						if (R.id.radio1 == checkedId) {
							school_term = 1;
						} else if (R.id.radio2 == checkedId) {
							school_term = 2;
						}
						title.setNoVB(View.GONE);
						new Thread(new MyThread(handler)).start();
					}
				});
		updateBT.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The update button goes back one year and the down button forward one, e.g. 2021
				// becomes 2020, and the title is rewritten before the reload.
				year--;
				title.setTitle(year + "年三率查询");
				title.setNoVB(View.GONE);
				new Thread(new MyThread(handler)).start();
			}
		});
		
		downBT.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				year++;
				title.setTitle(year + "年三率查询");
				title.setNoVB(View.GONE);
				new Thread(new MyThread(handler)).start();
			}
		});
		
		title.setTitle(year + "年三率查询");
	}
	
	

	/**
	 * Bound to the main looper so worker threads can post UI updates; 101 means the fetch produced
	 * no rows.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MESSAGE_START:
				// Sent by MyThread after every load, even a failed or stale one, so the loading
				// view is always cleared.
				scoreAdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case MESSAGE_ERROR:
				// sendError guarantees a message, so the toast never shows "null".
				Exception error = (Exception) msg.obj;
				scoreAdapter.notifyDataSetChanged();
				Toast.makeText(Score_Item.this,
						"发生错误!" + error.getMessage(),
						Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			default:
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			// Only the variable matching type is set, so each branch below may read only its own
			// one.
			ScoreUtil s = null;
			QzQmScoreUtil qzqmS = null;

			if (("模块成绩").equals(type)) {
				qzqmS = QzqmList.get(position);
			} else {
				s = list.get(position);
			}

			// The three-rate, BJCJ and personal branches, and the fallback branch, all read s,
			// which is set because their types are not "模块成绩".
			if (Info_show_type.SLCX.value().equals(type)) {
				Intent intent = new Intent(Score_Item.this, SanLvChaXun.class);
				intent.putExtra("grade_id", grade_id);
				intent.putExtra("class_id", class_id);
				intent.putExtra("stu_exam_id", s.getStu_exam_id());
				intent.putExtra("stu_exam_name", s.getStu_exam_name());
				startActivity(intent);
				
			} else if (("模块成绩").equals(type)) {
				Intent intent = new Intent(Score_Item.this,QIZMScore_Result.class);
				intent.putExtra("grade_id", grade_id);
				intent.putExtra("class_id", class_id);
				intent.putExtra("module_exam_list_id", qzqmS.getModule_exam_list_id());
				startActivity(intent);

			} else if (Info_show_type.BJCJ.value().equals(type)) {
				// 通过值S改变传入NewScoreResultAt.class的值，让其选择不同的显示模式
				Intent intent;
					intent = new Intent(Score_Item.this,
							NewScoreResultAt.class);
					intent.putExtra("grade_id", grade_id);
					intent.putExtra("class_id", class_id);
					intent.putExtra("class_name", class_name);
					intent.putExtra("s", extraS);
					//通过此标志位区分是否进入考试场次，若不为空则进入场次!
					intent.putExtra("flaga", "1");
					intent.putExtra("stu_exam_id", s.getStu_exam_id());
					intent.putExtra("stu_exam_name", s.getStu_exam_name());
					intent.putExtra("begin_date", s.getBegin_date());
					intent.putExtra("end_date", s.getEnd_date());
					startActivity(intent);
			} else if (("个人成绩").equals(type)) {
				// 通过值S改变传入NewScoreAct.class的值，让其选择不同的显示模式
				Intent intent;
				intent = new Intent(Score_Item.this, NewScoreAct.class);
				intent.putExtra("grade_id", grade_id);
				intent.putExtra("class_id", class_id);
				intent.putExtra("class_name", class_name);
				intent.putExtra("flaga", getIntent().getStringExtra("flaga"));
				// The personal view always gets mode "2", while the class view passes through the
				// s extra it received.
				intent.putExtra("s", "2");
				intent.putExtra("stu_exam_id", s.getStu_exam_id());
				intent.putExtra("stu_exam_name", s.getStu_exam_name());
				// Passes the whole ScoreUtil row as well as its id and name.
				intent.putExtra("stu_exam", (Serializable) list.get(position));
				intent.putExtra("student_id",getIntent().getStringExtra("student_id"));
				intent.putExtra("school_no",getIntent().getStringExtra("school_no"));
				intent.putExtra("student_name",getIntent().getStringExtra("student_name"));
				intent.putExtra("begin_date", s.getBegin_date());
				intent.putExtra("end_date", s.getEnd_date());
				startActivity(intent);
			} else {
				Intent intent = new Intent(Score_Item.this,
						Score_Result.class);
				intent.putExtra("grade_id", grade_id);
				intent.putExtra("class_id", class_id);
				intent.putExtra("stu_exam_id", s.getStu_exam_id());
				intent.putExtra("stu_exam_name", s.getStu_exam_name());
				startActivity(intent);
			}

		}
	};

	public void initData() {
		// the rows go to the list on the main thread, where the adapter is told of them (the list may lay out meanwhile)
		final int reqYear = year;
		final int reqTerm = school_term;
		final List<ScoreUtil> rows = new ArrayList<ScoreUtil>();
		boolean failed = false;
		try {
			JsonUtil j = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			
			hashmap.put("school_year",String.valueOf(year));
			hashmap.put("school_term",String.valueOf(school_term));
			// The exam list is filtered by year, term and class_id, with grade_no fixed at "0".
			hashmap.put("grade_no", "0");
			hashmap.put("class_id",this.class_id);
			
			// The JsonUtil comes from appState; resolveJson loads the response, and moveToNext
			// steps through its rows like a cursor.
			String json = j.head("getData", "get_stu_exams").cond(hashmap).page().requestApi();
			j.resolveJson(json);
			while (j.moveToNext()) {
				String stu_exam_id = j.getString(j
						.getColumnIndex("stu_exam_id"));
				String school_year = j.getString(j
						.getColumnIndex("school_year"));
				String grade_name = j.getString(j
						.getColumnIndex("grade_name"));
				// This local shadows the school_term field only inside the loop body.
				String school_term = j.getString(j
						.getColumnIndex("school_term"));
				String stu_exam_no = j.getString(j
						.getColumnIndex("stu_exam_no"));
				String stu_exam_name = j.getString(j
						.getColumnIndex("stu_exam_name"));
				String begin_date = j.getString(j
						.getColumnIndex("begin_date"));
				String end_date = j.getString(j
						.getColumnIndex("end_date"));
				
				String hasScore = j.getString(j
						.getColumnIndex("hasScore"));

				ScoreUtil s = new ScoreUtil(stu_exam_id, school_year,
						grade_name, school_term, stu_exam_no, stu_exam_name,
						begin_date,end_date,hasScore);
				s.setBegin_date(begin_date);
				s.setEnd_date(end_date);
				rows.add(s);
			}
			// on the main thread: views touched from this worker thread would throw (and stop the list's relayout)
			final boolean none = rows.size() == 0;
			runOnUiThread(new Runnable() {
				public void run() {
			// A stale response, e.g. reqTerm 1 while the user has since picked term 2, leaves the
			// views as they are.
			if (reqYear != year || reqTerm != school_term) {
				return;
			}
			if (none) {
				tishi.setVisibility(View.VISIBLE);
				listview.setVisibility(View.GONE);
			} else {
				tishi.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
			}
				}
			});
		} catch (Exception e) {
			failed = true;
			// failed keeps the no-result code from being sent on top of the error toast.
			sendError(e);
		}
		// Outside the try; a failed request shows its error instead of the no-result view.
		final boolean noResult = !failed && rows.size() == 0;
		runOnUiThread(new Runnable() {
			public void run() {
				// Only the request for the year and term now selected replaces the list.
				if (reqYear == year && reqTerm == school_term) {
					// Already on the main thread here, so show's runOnUiThread runs at once, and
					// the adapter is notified before the no-result code is sent.
					show(list, rows);
					if (noResult) {
						appState.sendMsg(handler, 101);
					}
				}
			}
		});
	}
	
	public void initMKCJData() {
		// handed to QzqmList on the main thread, as initData's rows; only grade_id is sent as a condition
		final List<QzQmScoreUtil> rows = new ArrayList<QzQmScoreUtil>();
		boolean failed = false;
		try {
			JsonUtil j = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject(); 
			hashmap.put("grade_id", grade_id);
			String json = j.head("get_module_exam_list").cond(hashmap).page().requestApi();
			j.resolveJson(json);
			while (j.moveToNext()) {
				String stu_exam_id = j.getString(j.getColumnIndex("module_exam_list_id"));
				String exam_name = j.getString(j.getColumnIndex("exam_name"));				
				QzQmScoreUtil s = new QzQmScoreUtil(stu_exam_id, exam_name);
				rows.add(s);
			}
		} catch (Exception e) {
			failed = true;
			sendError(e);
		}
		// Called from the worker thread; show posts the swap to the main thread.
		show(QzqmList, rows);
		
		if (!failed && rows.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}

	/** Hands a failed request's exception to the handler, which shows its message. */
	private void sendError(Exception e) {
		// An exception without a message is wrapped with its toString, so e.g. a bare
		// NullPointerException shows its class name in the toast.
		Exception error = e.getMessage() != null ? e : new Exception(e.toString());
		handler.sendMessage(handler.obtainMessage(MESSAGE_ERROR, error));
	}

	/** On the main thread: the shown list takes the worker's rows, and the adapter is told of them at once. */
	private <T> void show(final List<T> shown, final List<T> rows) {
		// Runs immediately when called on the main thread, otherwise is queued there.
		runOnUiThread(new Runnable() {
			public void run() {
				// Replaces the rows, so a term or year change doesn't append to them.
				shown.clear();
				shown.addAll(rows);
				scoreAdapter.notifyDataSetChanged();
			}
		});
	}

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		public void run() {
			// A null type skips loading entirely, so the list stays empty.
			if (type != null) {
				if (type.equals("模块成绩")) {
					initMKCJData();
				} else {
					initData();
				}
			}
			// Sent after the loader's queued runnables, so on the main queue the list swap runs
			// before the adapter refresh and loading is cleared.
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}
	
	
}
