/*
 * Loads one class's exam scores for a chosen set of courses from a remote JSON API, shows them as
 * a table that re-sorts by column, and can send each student's scores to parents as SMS notices.
 * onCreate starts one worker thread that runs initCourse and then MyThread's body. initCourse
 * fills spinner and the comma-joined temporary_name and temporary_id. initData turns each response
 * row into a ScoreUtil in list, and initTable rebuilds table, the rows the Score_RA adapter shows.
 * Worker threads report to the main thread through handler with integer codes, and FaThread sends
 * one notice per row of list through faxin, reporting the counts with code 200.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.Score_RA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.model.ScoreUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.TopBarClickListener;
import com.abc.wrapper.TopSpinnerClickListener;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Score_Result extends Activity implements
		AbstractSpinerAdapter.IOnItemSelectListener {
	/**
	 * Course choices read by initCourse; a SpinnerBean whose check is 1 is included when setHero
	 * rebuilds temporary_name and temporary_id.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	/**
	 * Score rows from the last load: cleared before each reload, sorted in place by the Order
	 * comparators, and read by initTable and FaThread.
	 */
	private List<ScoreUtil> list = new ArrayList<ScoreUtil>();
	/**
	 * Display rows for the adapter: a header row followed by one row per entry of list, in the
	 * order list had when initTable ran.
	 */
	private ArrayList<Score_RA.TableRow> table = new ArrayList<Score_RA.TableRow>();
	private ListView lv;
	private Score_RA se_ra;
	private SpinerPopWindow mSpinerPopWindow;
	MobileOAApp appState;
	/**
	 * Comma-joined course names, paired by position with the ids in temporary_id; courses A and B
	 * with ids 1 and 2 give "A,B" and "1,2". initData reads the ids to pick score columns.
	 */
	private String temporary_name;
	private String temporary_id;
	/**
	 * Course names and ids of the shown table, split by initTable; the subject comparators search
	 * name and read id_2 at the same index, so both must come from the same row.
	 */
	String[] name;
	String[] id_2;
	/**
	 * From the launching intent: initCourse sends grade_id only when it is non-empty, initData
	 * sends the exam id and name, and the exam name also heads every notice.
	 */
	private String grade_id;
	private String stu_exam_id;
	private String stu_exam_name;
	LayoutAnimal title;
	/**
	 * Progress dialog shown while FaThread sends; created anew on each confirmed send and
	 * cancelled by code 200.
	 */
	private ProgressDialog p;

	// 线程消息
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	public final int MESSAGE_START2 = 2;

	/**
	 * Bound to the main looper, so every case below touches views on the main thread whichever
	 * thread sent the message. Code 0 refreshes the adapter after a load and 2 redraws after a
	 * re-sort. 1 reports an exception, 99 empties list and table, 100 clears the title's animation
	 * and loading views, 101 makes the no-find view visible, and 200 ends a send.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				se_ra.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_START2:
				lv.invalidateViews();
				title.clearLoading();
				break;
			case MESSAGE_ERROR:
				// initData puts the caught exception in msg.obj for this code.
				Exception e = (Exception) msg.obj;
				se_ra.notifyDataSetChanged();
				Toast.makeText(Score_Result.this,
						"发生错误!" + e.getMessage(),
						Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 99:
				list.clear();
				table.clear();
				se_ra.notifyDataSetChanged();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case 200:
				p.cancel();
				// Reads the counters that faxin increments; they were zeroed when this send was
				// confirmed.
				String sendMsg = "发送成功" + send_sec_num + "条,发送失败" + send_fil_num + "条";
				showMsg(sendMsg);
				break;

			}

		};
	};
	/**
	 * Shared by the subject comparators, which assign these only when they find a matching column;
	 * otherwise a comparison uses the values left by the previous call, starting from "0".
	 */
	String lhsString = "0";
	String rhsString = "0";
	/**
	 * These are reset to zero before each send, so the result message counts only that send.
	 */
	private int send_sec_num = 0;
	private int send_fil_num = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, which follows.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.score_result);
		// Registers this screen with the application object, which also supplies the API client,
		// school year and term.
		this.appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		grade_id = getIntent().getStringExtra("grade_id");
		stu_exam_id = getIntent().getStringExtra("stu_exam_id");
		stu_exam_name = getIntent().getStringExtra("stu_exam_name");
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this);
		// initTitle must run before initCourse, which writes the course names into the title view.
		// initCourse must finish before MyThread runs, because that thread reads spinner and
		// temporary_id; both run in turn on one worker thread, off the main thread.
		initTitle();

		lv = (ListView) findViewById(R.id.ListView01);
		se_ra = new Score_RA(Score_Result.this, table);
		lv.setAdapter(se_ra);

		new Thread(new Runnable() {
			@Override
			public void run() {
				initCourse();
				// run() is called directly, so the load executes on this same worker thread and
				// starts only after initCourse has returned.
				new MyThread(handler).run();
			}
		}).start();

		// Wires header-cell clicks to re-sorting.
		setEvent();

	}

	/**
	 * Builds the title-bar wrapper. Its right button reloads the scores with the same steps as
	 * query, and its center control opens the course drop-down.
	 */
	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initFive(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt(getResources().getText(R.string.chengJiChaXun).toString());

		title.setTopBarClickListener(new TopBarClickListener() {

			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// Reloads only when title.isPlay() is true after startAnimation; list and table
				// are emptied first, so the adapter shows nothing until the new load posts
				// initTable.
				if (title.isPlay()) {
					title.startLogNoF();
					list.clear();
					table.clear();
					se_ra.notifyDataSetChanged();
					new Thread(new MyThread(handler)).start();
				}

			}

		});

		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {

			@Override
			public void centerBtnClick() {
				showSpinWindow();
			}

			@Override
			public void rightBtnTermClick() {

			}

		});
		title.startLogNoF();
	}

	/**
	 * 设置事件
	 */
	private void setEvent() {
		// str is the clicked header's text. The checks run in the order written and the first
		// match picks the comparator, so rank and total are tried before the subjects; every
		// comparator sorts ascending. Text matching none leaves the order unchanged, but the table
		// is still rebuilt.
		se_ra.setOnItemClickListener(new Score_RA.OnMyItemClickListener() {
			@Override
			public void onMyItemClick(String str) {
				if (str.contains("班级排名")) {
					Collections.sort(list, new OrderList());

				} else if (str.contains("总分")) {

					Collections.sort(list, new OrderListZF());

				} else if (str.contains("英语")) {

					Collections.sort(list, new OrderListYY());

				} else if (str.contains("语文")) {

					Collections.sort(list, new OrderListYW());

				} else if (str.contains("数学")) {

					Collections.sort(list, new OrderListSX());

				} else if (str.contains("物理")) {

					Collections.sort(list, new OrderListWL());

				} else if (str.contains("化学")) {

					Collections.sort(list, new OrderListHX());

				} else if (str.contains("政治")) {

					Collections.sort(list, new OrderListZZ());

				} else if (str.contains("历史")) {

					Collections.sort(list, new OrderListLS());

				} else if (str.contains("地理")) {

					Collections.sort(list, new OrderListDL());

				}
				if (list.size() != 0) {
					for (ScoreUtil one : list) {
						// Writes each row's value for key "1" to standard output; this has no
						// effect on the table.
						System.out.println(one.getHash().get("1"));
					}
					// The table is rebuilt only when there are rows, since initTable reads
					// list.get(0).
					table.clear();
					initTable();
				}
				// Code 2 makes the main thread invalidate the list view so the rebuilt rows are
				// drawn.
				appState.sendMsg(handler, MESSAGE_START2);

			}
		});

	}

	/**
	 * 构建成绩表格
	 */
	private void initTable() {
		// The columns are the courses the rows were loaded with, not the drop-down's current ones.
		name = list.get(0).getTemporary_name().split(",");
		// Same order as name, so name[i] heads the column whose scores are stored under id_2[i].
		id_2 = list.get(0).getTemporary_id().split(",");
		Score_RA.TableCell[] title = null;
		// Every cell gets a seventh of the display width; a 1080-pixel display gives 1080 / 7 =
		// 154 pixels per cell after integer division.
		int ScreenWidth = getWindowManager().getDefaultDisplay().getWidth() / 7;
		// Rank, name and total add three columns to the courses; with two courses tbSize is 5:
		// rank at 0, name at 1, courses at 2 and 3, total at 4.
		int tbSize = (name.length + 3);
		title = new Score_RA.TableCell[tbSize];
		title[0]=new Score_RA.TableCell("班级排名", ScreenWidth,80,0,0);
		title[1]=new Score_RA.TableCell("姓名", ScreenWidth,80,0,0);
		int i = 0;
		for (i = 0; i < name.length; i++) {
			title[i + 2] = new Score_RA.TableCell(name[i], ScreenWidth,80,0,0);
		}
		title[tbSize - 1] = new Score_RA.TableCell("总分", ScreenWidth, 80,0,0);
		table.add(new Score_RA.TableRow(title));
		
		//table数据显示
		for (i = 0; i < list.size(); i++) {
			ScoreUtil s = list.get(i);
			Score_RA.TableCell[] tc = new Score_RA.TableCell[tbSize];
			tc[0] = new Score_RA.TableCell(s.getClass_rank(), ScreenWidth, -1,0,0);
			tc[1] = new Score_RA.TableCell(s.getStudent_name(), ScreenWidth, -1,0,0);
			for (int j = 0; j < id_2.length; j++) {
				HashMap<String, String> hash = s.getHash();
				// Rows loaded together share one temporary_id, so each id_2 key was put in the
				// hash; a missing or blank score was stored as "" and shows as an empty cell.
				if (hash.get(id_2[j]).equals("")) {
					tc[j + 2] = new Score_RA.TableCell(hash.get(id_2[j]),
							ScreenWidth, -1,0,0);
				} else {
					tc[j + 2] = new Score_RA.TableCell(hash.get(id_2[j]),
							ScreenWidth, -1,0,0);
				}
			}
			tc[tbSize - 1] = new Score_RA.TableCell(s.getTotal_score(), ScreenWidth, -1,0,0);
			table.add(new Score_RA.TableRow(tc));
		}
	}
	
	/**
	 *除掉float后的0，展示为整型
	 */
	public static String subZeroAndDot(String s){
		if(s.indexOf(".") > 0){
			s = s.replaceAll("0+?$", "");//去掉多余的0
			s = s.replaceAll("[.]$", "");//如最后一位是.则去掉
		}
		return s;
	}

	/**
	 * 加载数据，适配个班级的显示
	 */
	private void initData() {
		JsonUtil jsonUtil = null;
		try {
			jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("stu_exam_id", stu_exam_id);// 考试Id
			hashmap.put("stu_exam_name", stu_exam_name);// 考试ID名称
			hashmap.put("school_year", appState.getSchoolYear() + "");
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("class_id", getIntent().getStringExtra("class_id"));
			String json = jsonUtil
					.head("getData", "get_class_exams_score")
					.cond(hashmap).page().toJson().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				// These locals hide the fields of the same name; the row's own values go into the
				// ScoreUtil.
				String grade_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_id"));
				String stu_exam_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("stu_exam_id"));
				String grade_student_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_student_id"));
				String class_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_name"));
				String class_no = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_no"));
				String school_no = jsonUtil.getString(jsonUtil
						.getColumnIndex("school_no"));
				String seat_no = jsonUtil.getString(jsonUtil
						.getColumnIndex("seat_no"));
				String student_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("student_name"));
				String student_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("student_id"));
				String sex = jsonUtil.getString(jsonUtil.getColumnIndex("sex"));
				String total_score = jsonUtil.getString(jsonUtil
						.getColumnIndex("total_score"));
				String class_rank = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_rank"));

				HashMap<String, String> hash = new HashMap<String, String>();
				String[] id = temporary_id.split(",");
				for (int i = 0; i < id.length; i++) {
					String score = jsonUtil.getString(jsonUtil
							.getColumnIndex(id[i]));
					// Null or blank scores are stored as "", so initTable and the notice text meet
					// an empty string rather than null for each course this load asked for.
					if (score == null || subZeroAndDot(score).equals("")) {
						hash.put(id[i], "");
					} else {
						hash.put(id[i], subZeroAndDot(score));
					}
				}
				// A missing total is stored as "", which OrderListZF treats as 0.
				if (total_score == null) {
					ScoreUtil s = new ScoreUtil(stu_exam_id, grade_id,
							grade_student_id, class_name, class_no, school_no,
							seat_no, student_name, sex, "", hash, student_id,
							temporary_name, temporary_id, class_rank);
					list.add(s);
				} else {
					ScoreUtil s = new ScoreUtil(stu_exam_id, grade_id,
							grade_student_id, class_name, class_no, school_no,
							seat_no, student_name, sex, subZeroAndDot(total_score), hash, student_id,
							temporary_name, temporary_id, class_rank);
					list.add(s);
				}

			}

		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		// Code 100 is sent even after an error, so the loading views are always cleared; 101
		// follows only when no row was read.
		appState.sendMsg(handler, 100);
		if (list.size() == 0 ) {
			appState.sendMsg(handler, 101);
		}

	}

	/**
	 * 判断  如果是小数点 则四舍五入 转化为整型
	 * 
	 */
	public String isFloatData(String data) {
		String string = data;
		if (data.contains(".")) {
			BigDecimal bd = new java.math.BigDecimal(string);
			string = "" + bd.setScale(0, BigDecimal.ROUND_HALF_UP);
		}
		return string;
	}

	/**
	 * 获取课程
	 */
	public void initCourse() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", appState.getUserId_2());
			if (!TextUtils.isEmpty(grade_id)) {
				hashmap.put("grade_id", grade_id);
			}
			hashmap.put("stu_exam_id", stu_exam_id);
			String json = jsonUtil.head("get_user_course")
					.cond(hashmap).page().toJson().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String course_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("course_id"));
				String course_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("course_name"));
				SpinnerBean s = new SpinnerBean(course_name, course_id, 1);
				spinner.add(s);
			}
		} catch (Exception e) {
		}
		// With no courses both strings stay empty, and MyThread then skips initData.
		temporary_name = "";
		temporary_id = "";
		if (spinner.size() != 0) {
			// Joins every course in response order, since all start selected; courses A and B with
			// ids 1 and 2 give "A,B" and "1,2".
			for (int i = 0; i < spinner.size(); i++) {
				SpinnerBean spi = spinner.get(i);
				if (i == 0) {
					temporary_name += spi.getSpinnerTxT();
					temporary_id += spi.getSpinnerId();
				} else {
					temporary_name += "," + spi.getSpinnerTxT();
					temporary_id += "," + spi.getSpinnerId();

				}
			}
			setTitleOnUi(temporary_name);
		} else {
			setTitleOnUi("暂无科目");
		}

	}


	/**
	 * 显示科目下拉框
	 */
	private void showSpinWindow() {
		// Sizes the drop-down to the title view it opens under.
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());

	}


	/**
	 * 加载成绩数据的线程
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// With no courses nothing is requested; 101 shows the no-find view and 100 clears the
			// loading views.
			if (spinner.size() != 0) {
				initData();
			} else {
				appState.sendMsg(handler, 101);
				appState.sendMsg(handler, 100);
			}
			// The table is built on the main thread. MESSAGE_START then tells the adapter to
			// refresh on the main thread.
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (list.size() != 0) {
						initTable();
					}
				}
			});
			appState.sendMsg(handler, MESSAGE_START);
		}
	}

	/**
	 * Called by the course drop-down with the tapped position.
	 */
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	/**
	 * 切换下拉框科目的选中状态
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerBean s = spinner.get(pos);
			if (s.getCheck() == 0) {
				s.setCheck(1);
			} else {
				s.setCheck(0);
			}
			temporary_name = "";
			temporary_id = "";
			for (int i = 0; i < spinner.size(); i++) {
				SpinnerBean spi = spinner.get(i);
				if (spi.getCheck() == 1) {
					// An empty temporary_name marks the first checked course, which gets no
					// leading comma.
					if (temporary_name.equals("")) {
						temporary_name += spi.getSpinnerTxT();
						temporary_id += spi.getSpinnerId();
					} else {
						temporary_name += "," + spi.getSpinnerTxT();
						temporary_id += "," + spi.getSpinnerId();
					}
				}
			}
			title.getTopViewTitle().setText(temporary_name);
		}
	}

	/**
	 * 查询点击事件
	 */
	public void query(View v) {
		title.startAnimation();
		if (title.isPlay()) {
			title.startLogNoF();
			list.clear();
			table.clear();
			se_ra.notifyDataSetChanged();
			new Thread(new MyThread(handler)).start();
		}
	}

	/**
	 * 发送成绩按钮
	 */
	public void notice(View v) {
		if (list.size() == 0) {
			showMsg("暂无成绩信息！");
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确认短信通知全班的家长吗？" + "\n 如果确认则发送的内容是:【考试项目】学生姓名：科目+成绩");
		builder.setTitle("提示");
		builder.setPositiveButton("确认",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The counters are zeroed on the main thread before FaThread starts, and
						// the progress dialog stays until code 200 cancels it.
						dialog.dismiss();
						p = new ProgressDialog(Score_Result.this);
						p.setTitle("正在发送");
						p.setMessage("请稍候...");
						p.setProgressStyle(ProgressDialog.STYLE_SPINNER);
						p.show();
						send_sec_num = 0;
						send_fil_num = 0;
						new Thread(new FaThread(handler)).start();
					}

				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	/**
	 * 获取首字
	 */
	public String charFirst(String name) {
		String s;
		if (name.equals("")) {
			s = "";
		} else {
			char c = name.charAt(0);
			s = c + "";
		}
		return s;
	}

	/**
	 * Sends one notice per row of list, in the list's current order and one request at a time,
	 * then sends code 200 so the main thread reports the counts.
	 */
	public class FaThread extends Thread {
		private Handler handler;

		public FaThread(Handler handler) {
			this.handler = handler;

		}

		@Override
		public void run() {
			for (int i = 0; i < list.size(); i++) {
				ScoreUtil s = list.get(i);
				HashMap<String, String> hash = s.getHash();
				// Uses the course names and ids stored in the row at load time, not the
				// drop-down's current selection.
				String[] name = s.getTemporary_name().split(",");
				String[] id = s.getTemporary_id().split(",");
				// For exam E, student S, and courses A and B with scores "90" and "", the text is
				// "[E]S:A90B": each course adds its first character and its score, and an empty
				// score adds nothing.
				String text = "[" + stu_exam_name + "]" + s.getStudent_name()
						+ ":";
				for (int j = 0; j < name.length; j++) {
					text += charFirst(name[j]) + hash.get(id[j]);
				}
				faxin(s.getStudent_id(), text);
			}
			appState.sendMsg(handler, 200);

		}
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	/**
	 * 在主线程中显示提示，发送可能在后台线程中进行
	 */
	private void showToastOnUi(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(Score_Result.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Sets the title on the main thread; initCourse runs on a worker thread. */
	private void setTitleOnUi(final String text) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				title.getTopViewTitle().setText(text);
			}
		});
	}


	/**
	 * 发送信息，接口
	 * 
	 */
	public void faxin(String student_id, String text) {
		// The sender id comes from appState, which initialises it when it is still null.
		if (appState.getHudongId() == null) {
			appState.initclassId();
		}
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// Each call builds its own formatter for the three time fields.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			JSONObject cond = new JSONObject();
			cond.put("recv_user_id", student_id);
			cond.put("recv_class_id", "");
			cond.put("send_user_role_id", "");
			cond.put("dept_id", "");
			cond.put("send_user_id", appState.getHudongId());
			cond.put("content_title", "成绩通知");
			cond.put("content", text);
			cond.put("content_option", "");
			cond.put("content_big", "");
			cond.put("content_type", "simple");
			cond.put("ATTACHMENT", "");
			cond.put("send_form", "0");
			cond.put("info_show_type", "普通信息");
			cond.put("type", "1");
			cond.put("info_type", "SMS");
			cond.put("msg_type", "class_to_parents");
			cond.put("task_start_time",
					sdf.format(new Date(System.currentTimeMillis())));
			cond.put("expiry",
					sdf.format(new Date(System.currentTimeMillis())));
			cond.put("reply_time",
					sdf.format(new Date(System.currentTimeMillis())));
			try {
				String json = jsonUtil.head("appendData", "upload_fsi_messages")
						.cond(cond).page().toJson().requestApi();
				JSONObject jsonObj = new JSONObject(json);

				// A response without an integer code throws, and the catch below counts it as a
				// failure.
				int codeObj = jsonObj.getInt("code");
				if (codeObj == 0) {
					send_sec_num++;
				} else {
					send_fil_num++;
					String msg = jsonObj.getString("msg");
					// When msg equals "SID非法", the client's sid is reset and the user is asked to
					// repeat the action; the row still counts as failed.
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						showToastOnUi("请再操作一次");
					}
				}

			} catch (Exception e) {
				// Request or parse failures count as failed sends and also ask the user to retry.
				send_fil_num++;
				showToastOnUi("请再操作一次");
				e.printStackTrace();
			}
		} catch (JSONException e) {

		}
	}

	// ///////////////////////////////排序区域///////////////////////////////////////////////////////

	public class OrderList implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 先对班级排名按照升序排序
			String lhsString;
			if ("".equals(lhs.getClass_rank()) || lhs.getClass_rank() == null) {
				lhsString = "0";
			} else {
				lhsString = isFloatData(lhs.getClass_rank()).trim();
			}
			String rhsString;
			if ("".equals(rhs.getClass_rank()) || rhs.getClass_rank() == null) {
				rhsString = "0";
			} else {
				rhsString = isFloatData(rhs.getClass_rank()).trim();
			}
			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}
	}

	/**
	 * Sorts by total score, ascending, with a null or empty total counted as 0; totals "250.5" and
	 * "251" both round to 251 and compare equal.
	 */
	public class OrderListZF implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按总分升序排序
			String lhsString;
			if ("".equals(lhs.getTotal_score())
					|| lhs.getTotal_score() == null) {
				lhsString = "0";
			} else {
				lhsString = isFloatData(lhs.getTotal_score()).trim();
			}
			String rhsString;
			if ("".equals(rhs.getTotal_score())
					|| rhs.getTotal_score() == null) {
				rhsString = "0";
			} else {
				rhsString = isFloatData(rhs.getTotal_score()).trim();
			}
			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}
	}

	/**
	 * Sorts by the column whose name contains 英语, ascending. It scans name and reads the score
	 * under id_2 at the same index, and if several names match, the last one wins. Scores "90" and
	 * "85.5" become 90 and 86, giving 4, so the first row goes after the second.
	 */
	public class OrderListYY implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按英语成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("英语")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}
	}

	/**
	 * Same steps as OrderListYY, for the column whose name contains 语文.
	 */
	public class OrderListYW implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按语文成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("语文")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}
	}

	/**
	 * Same steps as OrderListYY, for the column whose name contains 数学.
	 */
	public class OrderListSX implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按数学成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("数学")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}

	}

	/**
	 * Same steps as OrderListYY, for the column whose name contains 物理.
	 */
	public class OrderListWL implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按物理成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("物理")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}

	}

	/**
	 * Same steps as OrderListYY, for the column whose name contains 化学.
	 */
	public class OrderListHX implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按化学成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("化学")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}

	}

	/**
	 * Same steps as OrderListYY, for the column whose name contains 政治.
	 */
	public class OrderListZZ implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按政治成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("政治")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}

	}

	/**
	 * Same steps as OrderListYY, for the column whose name contains 历史.
	 */
	public class OrderListLS implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按历史成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("历史")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}

	}

	/**
	 * Same steps as OrderListYY, for the column whose name contains 地理.
	 */
	public class OrderListDL implements Comparator<ScoreUtil> {

		@Override
		public int compare(ScoreUtil lhs, ScoreUtil rhs) {
			// 按地理成绩升序排序

			for (int i = 0; i < name.length; i++) {
				if (name[i].contains("地理")) {
					if ("".equals(lhs.getHash().get(id_2[i]))
							|| lhs.getHash().get(id_2[i]) == null) {
						lhsString = "0";
					} else {
						lhsString = isFloatData(lhs.getHash().get(id_2[i]))
								.trim();
					}
					if ("".equals(rhs.getHash().get(id_2[i]))
							|| rhs.getHash().get(id_2[i]) == null) {
						rhsString = "0";
					} else {
						rhsString = isFloatData(rhs.getHash().get(id_2[i]))
								.trim();
					}
				}

			}

			// 排序
			int order = Integer.valueOf(lhsString) - Integer.valueOf(rhsString);
			return order;

		}

	}

}
