/*
 * Lets a teacher enter and publish one course's exam scores for a class. onCreate reads the exam,
 * class and course from the intent extras, a worker thread fetches the student rows through
 * JsonUtil, and Handler message 4 moves them into mList, which EntryAdapter displays. The field
 * posi marks the row being edited, and getEdit resolves it to that row's visible EditText, which
 * the on-screen keypad (jianpan) and the up, next and confirm keys read and write. Each save posts
 * edit_stu_score and, on code "0", drops the student from no_entry_list and refreshes the
 * not-entered count. The name, seat and score headers re-sort mList and rebuild the adapter, and
 * the two publish buttons call the publish endpoints and close the screen on success.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EntryAct extends Activity implements View.OnClickListener {

	/**
	 * Supplies the user id, teacher id, real name, school year and school term that the requests
	 * send.
	 */
	MobileOAApp mApplication;
	Button backs_back;
	BanJi banji;
	TextView titleTV, name, num, score, total_num, no_entry, baocun_fabu, fabu;
	ImageView oook;
	TextView text_0, text_1, text_2, text_3, text_4, text_5, text_6, text_7,
			text_8, text_9, shang, next, dian;
	ImageView shan;

	/**
	 * Backing list of the adapter; handler case 4 fills it, and the sort branches reorder it in
	 * place before handing it to a new adapter.
	 */
	List<StudentExp> mList = new ArrayList<StudentExp>();
	/**
	 * Students whose score came back empty. It shares objects with mList, and each successful save
	 * removes at most one entry, matched by grade_student_id.
	 */
	List<StudentExp> no_entry_list = new ArrayList<StudentExp>();
	ListView list;
	EntryAdapter mAdapter;

	LoadingDialog loading;
	View jianpan;
	/**
	 * Index into mList of the row being edited; it is -1 until a row is chosen, and getEdit
	 * replaces any index outside the visible range with the first visible row.
	 */
	int posi = -1;

	AddClass addClass;
	Course course;

	/**
	 * EditText of the current row, reassigned by getEdit and by the up and next branches; it
	 * belongs to a recycled list child, so it is looked up again before each use.
	 */
	EditText edit;

	/**
	 * Created in a field initializer, this Handler runs on the thread that builds the activity, so
	 * handleMessage can touch views: what 1 records a row, 2 saves the old row and switches, 4
	 * installs the loaded rows.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Case 1 only records the row index carried in msg.obj as an Integer; nothing is
				// saved.
				posi = (Integer) msg.obj;
				break;
			case 2:
				// Before switching rows, the row in posi is saved; with posi -1 no row was open,
				// so only the switch below runs.
				if (posi != -1) {
					// Rows outside the visible window have no child view, so the first visible row
					// is used instead; e.g. first visible 5 and posi 2 makes posi 5 and reads
					// child 0.
					if (posi >= list.getFirstVisiblePosition()
							&& posi <= list.getLastVisiblePosition()) {
						edit = (EditText) list
								.getChildAt(
										posi - list.getFirstVisiblePosition())
								.findViewById(R.id.exp);
					} else {
						posi = list.getFirstVisiblePosition();
						edit = (EditText) list
								.getChildAt(
										posi - list.getFirstVisiblePosition())
								.findViewById(R.id.exp);
					}
					try {
						JsonUtil jsonUtil = JsonUtil.getInstance(EntryAct.this);
						JSONObject hashmap = new JSONObject();
						hashmap.put("grade_student_id", mList
								.get(posi).getGrade_student_id());
						hashmap.put("stu_exam_id", mList.get(posi)
								.getStu_exam_id());
						// The typed text is sent as is, including an empty string.
						hashmap.put("score", edit.getText().toString());
						hashmap.put("score_type", "");
						hashmap.put("remark", "");
						hashmap.put("user_id", mApplication.getUserId_2());
						hashmap.put("course_id", course.getCourse_id());

						String jsons = jsonUtil.head("edit_stu_score")
								.cond(hashmap).requestApi();
						JSONObject json = new JSONObject(jsons);
						// Only code "0" copies the text into the row's model; any other code
						// leaves the model alone and shows the server's msg.
						if (json.getString("code").equals("0")) {
							mList.get(posi).setScore(edit.getText().toString());
						} else {
							String msgs = json.getString("msg");
							Toast.makeText(EntryAct.this, msgs,
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(EntryAct.this, "成绩保存异常,请重试!",
								Toast.LENGTH_SHORT).show();
					}
				}
				// The new row index comes from msg.obj; getEdit then focuses that row's field, and
				// the keypad replaces the save-and-publish button.
				posi = (Integer) msg.obj;
				getEdit();
				jianpan.setVisibility(View.VISIBLE);
				baocun_fabu.setVisibility(View.GONE);
				posi = (Integer) msg.obj;
				break;
			case 4:
				// The rows that getData() read (msg.obj) are put in the shown lists here, on the UI
				// thread.
				Object[] rows = (Object[]) msg.obj;
				mList.addAll((List<StudentExp>) rows[0]);
				no_entry_list.addAll((List<StudentExp>) rows[1]);
				// The label is stacked vertically with newlines; counts of 9 or less get a leading
				// space, so 7 shows as " 7" and 12 as "12".
				total_num
						.setText(mList.size() > 9 ? "总\n数\n" + mList.size()
								+ "\n人" : "总\n数\n " + mList.size() + "\n人");
				no_entry.setText(no_entry_list.size() > 9 ? "未\n录\n入\n"
						+ no_entry_list.size() + "\n人" : "未\n录\n入\n "
						+ no_entry_list.size() + "\n人");
				// mAdapter was built over mList in onCreate, so notifying it is enough to show the
				// added rows.
				mAdapter.notifyDataSetChanged();
				// The dialog shown in onCreate closes here even when no rows came back.
				if (loading.isShowing()) {
					loading.dismiss();
				}
				break;
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_entrys);
		mApplication = (MobileOAApp) getApplicationContext();

		// All three extras must be present: banji and course are dereferenced a few lines down,
		// and addClass by the loader thread.
		addClass = (AddClass) getIntent().getSerializableExtra("addClass");
		banji = (BanJi) getIntent().getSerializableExtra("banji");
		course = (Course) getIntent().getSerializableExtra("course");

		backs_back = (Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(this);

		titleTV = (TextView) findViewById(R.id.titleTV);
		titleTV.setText(banji.getClass_name() + " " + course.getCourse_name());

		name = (TextView) findViewById(R.id.name);
		name.setOnClickListener(this);
		num = (TextView) findViewById(R.id.num);
		num.setOnClickListener(this);
		score = (TextView) findViewById(R.id.score);
		score.setOnClickListener(this);
		total_num = (TextView) findViewById(R.id.total_num);
		no_entry = (TextView) findViewById(R.id.no_entry);

		baocun_fabu = (TextView) findViewById(R.id.baocun_fabu);
		baocun_fabu.setOnClickListener(this);
		jianpan = findViewById(R.id.jianpan);
		// Wires the keypad keys before the list exists; they act on whatever row getEdit resolves
		// when pressed.
		jisuanqi();

		list = (ListView) findViewById(R.id.list);
		// The adapter holds the handler, so row events come back as messages 1 and 2.
		mAdapter = new EntryAdapter(this, mList, handler);
		list.setAdapter(mAdapter);
		loading = new LoadingDialog(this, "数据加载中..");
		loading.show();
		// The request runs off the UI thread; its result arrives as message 4, which closes the
		// loading dialog.
		new Thread(new MyThread()).start();
	}

	/**
	 * Looks up every key of the numeric keypad panel and routes all of them to onClick, which
	 * tells them apart by view id.
	 */
	private void jisuanqi() {
		fabu = (TextView) findViewById(R.id.fabu);
		fabu.setOnClickListener(this);
		oook = (ImageView) findViewById(R.id.oook);
		oook.setOnClickListener(this);
		text_0 = (TextView) findViewById(R.id.text_0);
		text_0.setOnClickListener(this);
		text_1 = (TextView) findViewById(R.id.text_1);
		text_1.setOnClickListener(this);
		text_2 = (TextView) findViewById(R.id.text_2);
		text_2.setOnClickListener(this);
		text_3 = (TextView) findViewById(R.id.text_3);
		text_3.setOnClickListener(this);
		text_4 = (TextView) findViewById(R.id.text_4);
		text_4.setOnClickListener(this);
		text_5 = (TextView) findViewById(R.id.text_5);
		text_5.setOnClickListener(this);
		text_6 = (TextView) findViewById(R.id.text_6);
		text_6.setOnClickListener(this);
		text_7 = (TextView) findViewById(R.id.text_7);
		text_7.setOnClickListener(this);
		text_8 = (TextView) findViewById(R.id.text_8);
		text_8.setOnClickListener(this);
		text_9 = (TextView) findViewById(R.id.text_9);
		text_9.setOnClickListener(this);
		shang = (TextView) findViewById(R.id.shang);
		shang.setOnClickListener(this);
		next = (TextView) findViewById(R.id.next);
		next.setOnClickListener(this);
		dian = (TextView) findViewById(R.id.dian);
		dian.setOnClickListener(this);
		shan = (ImageView) findViewById(R.id.shan);
		shan.setOnClickListener(this);
	}

	/**
	 * Runs on the worker thread and reads the rows into rows and noEntry, not into the shown lists.
	 * On a non-zero code or any exception, they keep what was read and the error is only printed.
	 */
	private void getData(List<StudentExp> rows, List<StudentExp> noEntry) {
		try {
			JsonUtil jsonUtil = JsonUtil.getInstance(this);
			JSONObject hashmap = new JSONObject();
			// The request keys on the exam from addClass, the grade from banji, the course, and
			// the app's current school year and term.
			hashmap.put("stu_exam_id", addClass.getStu_exam_id());
			hashmap.put("grade_id", banji.getGrade_id());
			hashmap.put("course_id", course.getCourse_id());
			hashmap.put("school_year", mApplication.getSchoolYear());
			hashmap.put("school_term", mApplication.getSchoolTerm());
			String jsons = jsonUtil.head("get_stu_ability_score").cond(hashmap)
					.requestApi();
			JSONObject json = new JSONObject(jsons);
			// A non-zero code leaves both lists empty, so message 4 still fires and shows zero
			// counts.
			if (json.getString("code").equals("0")) {
				JSONArray data = json.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject jaon_data = data.getJSONObject(i);
					StudentExp sExp = new StudentExp();
					sExp.setStudent_id(jaon_data.getString("student_id"));
					sExp.setGrade_student_id(jaon_data
							.getString("grade_student_id"));
					sExp.setStu_ability_score_id(jaon_data
							.getString("stu_ability_score_id"));
					sExp.setGrade_id(jaon_data.getString("grade_id"));
					// stu_exam_id comes from addClass, not from the response, so every row carries
					// the same exam id used later by the save and publish calls.
					sExp.setStu_exam_id(addClass.getStu_exam_id());
					sExp.setStudent_name(jaon_data.getString("student_name"));
					sExp.setSeat_no(jaon_data.getString("seat_no"));
					sExp.setSchool_no(jaon_data.getString("school_no"));
					sExp.setScore(jaon_data.getString("score"));
					sExp.setScore_type(jaon_data.getString("score_type"));
					sExp.setRemark(jaon_data.getString("remark"));
					sExp.setLast_update_time(jaon_data
							.getString("last_update_time"));
					sExp.setAssist_score(jaon_data.getString("assist_score"));
					rows.add(sExp);
					// Rows with an empty score are counted as not entered. noEntry holds the
					// same objects as rows.
					if (jaon_data.getString("score").equals("")) {
						noEntry.add(sExp);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills fresh local lists so the worker never touches mList while the adapter may read it;
	 * both lists travel in msg.obj as an Object array in the order case 4 unpacks them.
	 */
	private class MyThread implements Runnable {
		@Override
		public void run() {
			List<StudentExp> rows = new ArrayList<StudentExp>();
			List<StudentExp> noEntry = new ArrayList<StudentExp>();
			getData(rows, noEntry);
			Message message = new Message();
			message.what = 4;
			message.obj = new Object[] { rows, noEntry };
			handler.sendMessage(message);
		}
	}

	/**
	 * Direction flag shared by all three sort headers: 1 sorts descending and flips to 0, 0 sorts
	 * ascending and flips to 1, so clicking name then seat gives descending names and then
	 * ascending seats.
	 */
	int names = 1;

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.next) {
			// Saves the current row, then moves focus one row down; the model is updated before
			// the request, so mList holds the typed text even when the save fails.
			getEdit();

			mList.get(posi).setScore(edit.getText().toString());

			try {
				JsonUtil jsonUtil = JsonUtil.getInstance(this);
				JSONObject hashmap = new JSONObject();
				hashmap.put("grade_student_id", mList
						.get(posi).getGrade_student_id());
				hashmap.put("stu_exam_id", mList.get(posi)
						.getStu_exam_id());
				hashmap.put("score", edit.getText().toString());
				hashmap.put("score_type", "");
				hashmap.put("remark", "");
				hashmap.put("user_id", mApplication.getUserId_2());
				hashmap.put("course_id", course.getCourse_id());

				String jsons = jsonUtil.head("edit_stu_score").cond(hashmap)
						.requestApi();
				JSONObject json = new JSONObject(jsons);
				String code = json.getString("code");
				if (code.equals("0")) {
					// The row below is child posi - first + 1; e.g. first visible 4 and posi 6
					// focuses child 3, which is row 7.
					if (posi < mList.size() - 1) {
						edit = (EditText) list
								.getChildAt(
										posi - list.getFirstVisiblePosition()
												+ 1).findViewById(R.id.exp);
						edit.requestFocus();
					} else {
						Toast.makeText(EntryAct.this, "当前为最后一行",
								Toast.LENGTH_SHORT).show();
					}
					// Only the first match is removed, and the label is rebuilt from the new size.
					for (int i = 0; i < no_entry_list.size(); i++) {
						if (no_entry_list
								.get(i)
								.getGrade_student_id()
								.equals(mList.get(
										posi).getGrade_student_id())) {
							no_entry_list.remove(i);
							no_entry.setText(no_entry_list.size() > 9 ? "未\n录\n入\n"
									+ no_entry_list.size() + "\n人"
									: "未\n录\n入\n "
											+ no_entry_list.size() + "\n人");
							break;
						}
					}
				} else {
					String msg = json.getString("msg");
					Toast.makeText(EntryAct.this, msg, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			edit.setSelection(edit.getText().toString().length());
			// When the saved row is second to last among the visible ones, the list scrolls by two
			// rows; e.g. visible rows 0 to 9 and posi 8 give 0 here and select row 2.
			if (posi - list.getLastVisiblePosition() + 1 == 0) {
				list.setSelection(list.getFirstVisiblePosition() + 2);
			}

		} else if (id == R.id.backs_back) {
			finish();
		} else if (id == R.id.name) {
			// Sorting hides the keypad and shows the publish button again; names compare with
			// String.compareTo, so order follows character codes.
			jianpan.setVisibility(View.GONE);
			baocun_fabu.setVisibility(View.VISIBLE);
			Collections.sort(mList, new Comparator<StudentExp>() {

				@Override
				public int compare(StudentExp o1, StudentExp o2) {
					return names == 1 ? o2
							.getStudent_name().compareTo(
									o1.getStudent_name())
							: o1.getStudent_name().compareTo(
									o2.getStudent_name());
				}
			});

			if (names == 1) {
				names = 0;
			} else {
				names = 1;
			}

			// A new adapter over the reordered list rebuilds every row; posi is unchanged, so it
			// now refers to whichever student sits at that index.
			mAdapter = new EntryAdapter(this, mList, handler);
			list.setAdapter(mAdapter);
		} else if (id == R.id.num) {
			jianpan.setVisibility(View.GONE);
			baocun_fabu.setVisibility(View.VISIBLE);
			Collections.sort(mList, new Comparator<StudentExp>() {
				@Override
				public int compare(StudentExp o1, StudentExp o2) {
					// Only o2's seat is checked for emptiness: if it is empty the pair counts as
					// equal, otherwise both seats are parsed as int, and a non-numeric or empty o1
					// seat throws NumberFormatException out of the sort.
					if (!TextUtils.isEmpty(o2.getSeat_no())) {
						return names == 1 ? Integer.parseInt(o2
								.getSeat_no())
								- Integer.parseInt(o1.getSeat_no()) : Integer
								.parseInt(o1.getSeat_no())
								- Integer.parseInt(o2.getSeat_no());
					} else {
						return 0;
					}
				}
			});

			if (names == 1) {
				names = 0;
			} else {
				names = 1;
			}
			mAdapter = new EntryAdapter(this, mList, handler);
			list.setAdapter(mAdapter);
		} else if (id == R.id.score) {
			jianpan.setVisibility(View.GONE);
			baocun_fabu.setVisibility(View.VISIBLE);
			Collections.sort(mList, new Comparator<StudentExp>() {
				@Override
				public int compare(StudentExp o1, StudentExp o2) {
					// Scores compare as text, so ascending order puts "100" before "9" and empty
					// scores first.
					return names == 1 ? o2.getScore().compareTo(
							o1.getScore()) : o1.getScore().compareTo(
							o2.getScore());
				}
			});
			if (names == 1) {
				names = 0;
			} else {
				names = 1;
			}
			mAdapter = new EntryAdapter(this, mList, handler);
			list.setAdapter(mAdapter);

		} else if (id == R.id.fabu) {
			// Publishing here sends only the exam, the user and the course, and closes the screen
			// on code "0" after showing the server's message.
			getEdit();
			try {
				JsonUtil jsonUtil = JsonUtil.getInstance(this);
				JSONObject hashmap = new JSONObject();
				// Throws on an empty list. The catch below shows a retry message.
				hashmap.put("stu_exam_id", mList.get(0).getStu_exam_id());
				hashmap.put("oper_user_id", mApplication.getUserId_2());
				hashmap.put("course_id", course.getCourse_id());
				String jsons = jsonUtil.head("publish_stu_score").cond(hashmap)
						.requestApi();
				JSONObject json = new JSONObject(jsons);
				String code = json.getString("code");
				if (code.equals("0")) {
					String msg = json.getString("msg");
					Toast.makeText(EntryAct.this, msg, Toast.LENGTH_SHORT)
							.show();
					finish();
				} else {
					String msg = json.getString("msg");
					Toast.makeText(EntryAct.this, msg, Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(EntryAct.this, "数据发布异常,请重试!",
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.baocun_fabu) {
			// Publishing runs as three requests, check_publish, then get_score_analyse, then
			// publish_stu_score; each step stops at a non-zero code and shows that response's msg.
			try {
				JsonUtil jsonUtil = JsonUtil.getInstance(this);
				JSONObject hashmap = new JSONObject();
				hashmap.put("stu_exam_id", mList.get(0).getStu_exam_id());
				hashmap.put("grade_id", banji.getGrade_id());
				hashmap.put("course_id", course.getCourse_id());
				String json_check = jsonUtil.head("check_publish").cond(hashmap)
						.requestApi();
				JSONObject json = new JSONObject(json_check);
				String co = json.getString("code");
				if (co.equals("0")) {
					// Status "0" goes on at once; any other status first shows a DateDialog and
					// runs the same analysis and publish only when its listener fires.
					if (json.getString("status").equals("0")) {
						try {
							JSONObject hashmap_f = new JSONObject();
							hashmap_f.put("stu_exam_id",
									addClass.getStu_exam_id());
							hashmap_f.put("grade_id", banji.getGrade_id());
							hashmap_f.put("course_id", course.getCourse_id());
							hashmap_f.put("full_score",
									addClass.getFull_score());
							// The cast applies to the parsed full score and the product stays a
							// double, so a full score of 100 sends "90.0", "80.0" and "60.0" for
							// high, excellent and pass; a full score of 100.5 is cut to 100 first.
							hashmap_f.put("high_score", (int) Double
									.parseDouble(addClass.getFull_score()) * 0.9
									+ "");
							hashmap_f
									.put("excellent_score",
											(int) Double.parseDouble(addClass
													.getFull_score()) * 0.8
													+ "");
							hashmap_f.put("pass_score",
									(int) Double.parseDouble(addClass
											.getFull_score()) * 0.6 + "");
							hashmap_f.put("oper_user_id",
									mApplication.getUserId_2());
							hashmap_f.put("range_ids", "");
							String json_f = jsonUtil.head("get_score_analyse")
									.cond(hashmap_f).requestApi();
							JSONObject jsonf = new JSONObject(json_f);
							String code = jsonf.getString("code");
							if (code.equals("0")) {
								try {
									// Besides the exam, user and course, this publish request
									// carries the teacher, grade and class ids and the teacher's
									// name from the app.
									JSONObject hashmap_fb = new JSONObject();
									hashmap_fb.put("stu_exam_id",
											addClass.getStu_exam_id());
									hashmap_fb.put("oper_user_id",
											mApplication.getUserId_2());
									hashmap_fb.put("course_id",
											course.getCourse_id());
									hashmap_fb.put("teacher_id",
											mApplication.getTeacher_id());
									hashmap_fb.put("grade_id",
											banji.getGrade_id());
									hashmap_fb.put("class_id",
											banji.getClass_id());
									hashmap_fb.put("teacher_name",
											mApplication.getRealName());
									String json_fb = jsonUtil
											.head("publish_stu_score")
											.cond(hashmap_fb).requestApi();
									JSONObject js = new JSONObject(json_fb);
									String codes = js.getString("code");
									String msg = js.getString("msg");
									// The server's message is shown whether or not publishing
									// succeeded; only code "0" closes the screen.
									if (codes.equals("0")) {
										finish();
									}
									Toast.makeText(EntryAct.this, msg,
											Toast.LENGTH_SHORT).show();
								} catch (Exception e) {
									Toast.makeText(EntryAct.this, "数据发布异常,请重试!",
											Toast.LENGTH_SHORT).show();
									e.printStackTrace();
								}
							} else {
								String msg = jsonf.getString("msg");
								Toast.makeText(EntryAct.this, msg,
										Toast.LENGTH_SHORT).show();
							}
						} catch (Exception e) {
							Toast.makeText(EntryAct.this, "数据分析异常,请稍后再试!",
									Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					} else {
						// Nothing is sent from this branch until the listener's onClick runs.
						DateDialog d = new DateDialog(EntryAct.this);
						d.show();
						d.setBirthdayListener(new DateDialog.OnBirthListener() {
							@Override
							public void onClick() {
								try {
									JsonUtil jsonUtil = JsonUtil
											.getInstance(EntryAct.this);
									JSONObject hashmap_f = new JSONObject();
									hashmap_f.put("stu_exam_id",
											addClass.getStu_exam_id());
									hashmap_f.put("grade_id", banji.getGrade_id());
									hashmap_f
											.put("course_id", course.getCourse_id());
									hashmap_f.put("full_score",
											addClass.getFull_score());
									hashmap_f.put("high_score", (int) Double
											.parseDouble(addClass.getFull_score()) * 0.9
											+ "");
									hashmap_f
											.put("excellent_score",
													(int) Double.parseDouble(addClass
															.getFull_score()) * 0.8
															+ "");
									hashmap_f.put("pass_score",
											(int) Double.parseDouble(addClass
													.getFull_score()) * 0.6 + "");
									hashmap_f.put("oper_user_id",
											mApplication.getUserId_2());
									hashmap_f.put("range_ids", "");
									String json_f = jsonUtil
											.head("get_score_analyse")
											.cond(hashmap_f).requestApi();
									JSONObject jsonf = new JSONObject(json_f);
									if (jsonf.getString("code").equals("0")) {
										try {
											// This publish request sends the teacher id and name
											// but no grade_id or class_id, unlike the request in
											// the status "0" path.
											JSONObject hashmap_fb = new JSONObject();
											hashmap_fb.put("stu_exam_id",
													addClass.getStu_exam_id());
											hashmap_fb.put("oper_user_id",
													mApplication.getUserId_2());
											hashmap_fb.put("course_id",
													course.getCourse_id());
											hashmap_fb.put("teacher_id",
													mApplication.getTeacher_id());
											hashmap_fb.put("teacher_name",
													mApplication.getRealName());
											String json_fb = jsonUtil
													.head("publish_stu_score")
													.cond(hashmap_fb).requestApi();
											JSONObject js = new JSONObject(json_fb);
											String codes = js.getString("code");
											String msg = js.getString("msg");
											if (codes.equals("0")) {
												finish();
											}
											Toast.makeText(EntryAct.this, msg,
													Toast.LENGTH_SHORT).show();
										} catch (Exception e) {
											Toast.makeText(EntryAct.this,
													"数据发布异常,请重试!", Toast.LENGTH_SHORT)
													.show();
											e.printStackTrace();
										}
									} else {
										String msg = jsonf.getString("msg");
										Toast.makeText(EntryAct.this, msg,
												Toast.LENGTH_SHORT).show();
									}

								} catch (Exception e) {
									Toast.makeText(EntryAct.this,
											"数据分析异常,请稍后再试!", Toast.LENGTH_SHORT)
											.show();
									e.printStackTrace();
								}
							}
						});
					}
				} else {
					String m = json.getString("msg");
					Toast.makeText(EntryAct.this, m, Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				// Any exception from the check step, including get(0) on an empty mList, lands
				// here and is not printed.
				Toast.makeText(EntryAct.this, "数据检测是否发布异常,请重试!",
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.oook) {
			// Confirm closes the keypad, saves the current row and keeps focus on it; unlike up
			// and next, it moves to no other row.
			jianpan.setVisibility(View.GONE);
			baocun_fabu.setVisibility(View.VISIBLE);
			getEdit();
			mList.get(posi).setScore(edit.getText().toString());

			try {
				JsonUtil jsonUtil = JsonUtil.getInstance(this);
				JSONObject hashmap = new JSONObject();
				hashmap.put("grade_student_id", mList
						.get(posi).getGrade_student_id());
				hashmap.put("stu_exam_id", mList.get(posi)
						.getStu_exam_id());
				hashmap.put("score", edit.getText().toString());
				hashmap.put("score_type", "");
				hashmap.put("remark", "");
				hashmap.put("user_id", mApplication.getUserId_2());
				hashmap.put("course_id", course.getCourse_id());

				String jsons = jsonUtil.head("edit_stu_score").cond(hashmap)
						.requestApi();
				JSONObject json = new JSONObject(jsons);
				String code = json.getString("code");
				if (code.equals("0")) {
					for (int i = 0; i < no_entry_list.size(); i++) {
						if (no_entry_list
								.get(i)
								.getGrade_student_id()
								.equals(mList.get(
										posi).getGrade_student_id())) {
							no_entry_list.remove(i);
							no_entry.setText(no_entry_list.size() > 9 ? "未\n录\n入\n"
									+ no_entry_list.size() + "\n人"
									: "未\n录\n入\n "
											+ no_entry_list.size() + "\n人");
							break;
						}
					}
				} else {
					String msg = json.getString("msg");
					Toast.makeText(EntryAct.this, msg, Toast.LENGTH_SHORT)
							.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(EntryAct.this, "成绩保存异常,请重试!",
						Toast.LENGTH_SHORT).show();
			}
		} else if (id == R.id.text_0) {
			// Each digit key appends to the focused row's text and moves the cursor to the end, so
			// input always continues at the end wherever the user tapped.
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "0");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_1) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "1");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_2) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "2");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_3) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "3");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_4) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "4");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_5) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "5");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_6) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "6");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_7) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "7");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_8) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "8");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.text_9) {
			getEdit();
			str = edit.getText().toString();
			edit.setText(str + "9");
			edit.setSelection(edit.getText().toString().length());
		} else if (id == R.id.shan) {

			getEdit();
			str = edit.getText().toString();
			// Deletes the last character; a one-character or empty field becomes empty.
			if (str.length() > 1) {
				edit.setText(str.substring(0, str.length() - 1));
			} else {
				edit.setText("");
			}
			edit.setSelection(edit.getText().toString().length());
		} else if (id == R.id.dian) {
			getEdit();
			str = edit.getText().toString();
			// The decimal point is appended as is, like the digits.
			edit.setText(str + ".");
			edit.setSelection(edit.getText().toString().length());

		} else if (id == R.id.shang) {

			// Saves the current row, then moves focus one row up, with the model updated before
			// the request as in the next branch.
			getEdit();

			mList.get(posi).setScore(edit.getText().toString());

			try {
				JsonUtil jsonUtil = JsonUtil.getInstance(this);
				JSONObject hashmap = new JSONObject();
				hashmap.put("grade_student_id", mList
						.get(posi).getGrade_student_id());
				hashmap.put("stu_exam_id", mList.get(posi)
						.getStu_exam_id());
				hashmap.put("score", edit.getText().toString());
				hashmap.put("score_type", "");
				hashmap.put("remark", "");
				hashmap.put("user_id", mApplication.getUserId_2());
				hashmap.put("course_id", course.getCourse_id());

				String jsons = jsonUtil.head("edit_stu_score").cond(hashmap)
						.requestApi();
				JSONObject json = new JSONObject(jsons);
				String code = json.getString("code");
				if (code.equals("0")) {
					// Row 0 has no row above, so a toast is shown and focus stays.
					if (posi == 0) {
						Toast.makeText(EntryAct.this, "当前为第一行", Toast.LENGTH_SHORT)
								.show();
					} else {
						// The row above is child posi - first - 1; when that is child 0 the list
						// selects posi - 2 to bring it into view, e.g. first visible 4 and posi 5
						// focuses child 0 and selects row 3.
						edit = (EditText) list
								.getChildAt(
										posi - list.getFirstVisiblePosition() - 1)
								.findViewById(R.id.exp);
						edit.requestFocus();
						if (posi - list.getFirstVisiblePosition() - 1 == 0) {
							list.setSelection(posi - 2);
						}
					}
					for (int i = 0; i < no_entry_list.size(); i++) {
						if (no_entry_list
								.get(i)
								.getGrade_student_id()
								.equals(mList.get(
										posi).getGrade_student_id())) {
							no_entry_list.remove(i);
							no_entry.setText(no_entry_list.size() > 9 ? "未\n录\n入\n"
									+ no_entry_list.size() + "\n人"
									: "未\n录\n入\n "
											+ no_entry_list.size() + "\n人");
							break;
						}
					}
				} else {
					String msg = json.getString("msg");
					Toast.makeText(EntryAct.this, msg, Toast.LENGTH_SHORT)
							.show();
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			edit.setSelection(edit.getText().toString().length());

		}
	}

	/**
	 * Scratch copy of the focused field's text, used by the keypad branches.
	 */
	String str = "";

	/**
	 * Child views exist only for visible rows, so the index is taken relative to
	 * getFirstVisiblePosition. If posi is off-screen or -1, posi switches to the first visible
	 * row, so callers must read posi again afterwards.
	 */
	private void getEdit() {
		if (posi >= list.getFirstVisiblePosition()
				&& posi <= list.getLastVisiblePosition()) {
			edit = (EditText) list.getChildAt(posi - list.getFirstVisiblePosition())
					.findViewById(R.id.exp);
			edit.requestFocus();
		} else {
			posi = list.getFirstVisiblePosition();
			edit = (EditText) list.getChildAt(posi - list.getFirstVisiblePosition())
					.findViewById(R.id.exp);
			edit.requestFocus();
		}
	}

}
