/*
 * Fetches one exam's class scores during onCreate, turns each returned record into a Content row
 * and shows all rows in a GridView with one column per entry of fields. Row 0 holds the column
 * titles. initContent builds fields and contentList together, and TableAdapter and the SMS click
 * both read them, so their shapes must match: three fixed columns, the courses, then the total.
 * Before the rows, the titles, fields and course text go to SendMsgAct, the SMS button asks the
 * server whether the school may send SMS.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 班级成绩: one exam's scores of a whole class (name, ranks, one column per course, total), with
 * the SMS bar ("flaga" "1") that sends each student's row to the parents (SendMsgAct, 班级成绩)
 * and, on the right, the sending record (Chengjichaxun).
 */
public class NewScoreResultAt extends Activity implements View.OnClickListener {
	MobileOAApp myApplication;
	GridView tableLayout;
	TextView biaoti, dxtz, bianji;
	ImageView ivright;
	Button fanhui;
	LinearLayout layout_duanxin;
	String stu_exam_id, stu_exam_name, class_id, class_name;
	/**
	 * Field key per table column. It stays null until the first record arrives, and a null after
	 * the loop means no data.
	 */
	String[] fields;
	String[] types = { "1", "1", "1" };
	/**
	 * Row 0 is the header built from the first record's course names; rows 1 onward are students
	 * in server order.
	 */
	List<Content> contentList = new ArrayList<Content>();
	/**
	 * Course names without the total, each followed by a comma; with courses 语文, 数学, 总分 it reads
	 * 语文,数学, and goes out as kemu_text.
	 */
	StringBuffer kemu_text = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_newscore_a);
		myApplication = (MobileOAApp) getApplicationContext();
		myApplication.addActivity(this);
		stu_exam_id = getIntent().getStringExtra("stu_exam_id");
		stu_exam_name = getIntent().getStringExtra("stu_exam_name");
		class_id = getIntent().getStringExtra("class_id");
		class_name = getIntent().getStringExtra("class_name");
		biaoti = (TextView) findViewById(R.id.biaoti);
		biaoti.setText(stu_exam_name);
		ivright = (ImageView) findViewById(R.id.ivright);
		ivright.setOnClickListener(this);
		dxtz = (TextView) findViewById(R.id.dxtz);
		bianji = (TextView) findViewById(R.id.bianji);
		layout_duanxin = (LinearLayout) findViewById(R.id.layout_duanxin);
		// Only flaga equal to "1" shows the SMS bar and wires dxtz; any other value, or none,
		// hides the bar and leaves dxtz without a listener.
		if ("1".equals(getIntent().getStringExtra("flaga"))) {
			layout_duanxin.setVisibility(View.VISIBLE);
			dxtz.setOnClickListener(this);
			bianji.setVisibility(View.GONE);
		} else {
			layout_duanxin.setVisibility(View.GONE);
		}
		fanhui = (Button) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		tableLayout = (GridView) findViewById(R.id.main_table);
		initContent();
	}

	/**
	 * get_class_exams_score: one record per student; course_name and score are bracketed, quoted
	 * lists ("[\"语文\",\"数学\",\"总分\"]"), whose last entry is the total.
	 */
	private void initContent() {
		try {
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("stu_exam_id", stu_exam_id);
			hashmap.put("stu_exam_name", stu_exam_name);
			hashmap.put("school_year", myApplication.getSchoolYear() + "");
			hashmap.put("school_term", myApplication.getSchoolTerm() + "");
			hashmap.put("class_id", class_id);
			// Blocking request; the grid is built only after the answer has come back.
			String jsons = jsonUtil.head("getData", "get_class_exams_score").cond(hashmap).page().toJson().requestApi();
			JSONObject json = new JSONObject(jsons);
			// Any code other than "0" shows the server's msg and sets no adapter.
			if (!json.getString("code").equals("0")) {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_SHORT).show();
				return;
			}
			jsonUtil.resolveJson(jsons);
			while (jsonUtil.moveToNext()) {
				String[] course = list(jsonUtil.getString(jsonUtil.getColumnIndex("course_name")));
				String[] score = list(jsonUtil.getString(jsonUtil.getColumnIndex("score")));
				// The header and columns come from the first record only, and later scores are
				// placed by position, so every record must list the same courses in the same
				// order.
				if (fields == null) {
					// There are three fixed columns, and the total takes the slot of the last
					// course entry. With course [语文, 数学, 总分], fields gets length 6: name,
					// grade_rank, class_rank, f1, f2, total_score.
					fields = new String[course.length + 3];
					fields[0] = "name";
					fields[1] = "grade_rank";
					fields[2] = "class_rank";
					Content head = new Content();
					head.setName("姓名");
					head.setGrade_rank("年段排名");
					head.setClass_rank("班级排名");
					// Stops before the last entry, which is the total, and after ten courses, the
					// number of slots in Content.
					for (int j = 0; j < course.length - 1 && j < 10; j++) {
						fields[j + 3] = "f" + (j + 1);
						head.setF(j, course[j]);
						kemu_text.append(course[j] + ",");
					}
					fields[course.length + 2] = "total_score";
					head.setTotal_score(course[course.length - 1]);
					contentList.add(head);
				}
				Content c = new Content();
				c.setStudent_id(jsonUtil.getString(jsonUtil.getColumnIndex("student_id")));
				c.setName(jsonUtil.getString(jsonUtil.getColumnIndex("student_name")));
				c.setClass_rank(jsonUtil.getString(jsonUtil.getColumnIndex("class_rank")));
				c.setGrade_rank(jsonUtil.getString(jsonUtil.getColumnIndex("grade_rank")));
				for (int j = 0; j < score.length - 1 && j < 10; j++) {
					// Removes the text .00, so 95.00 shows as 95 while 95.5 stays unchanged.
					c.setF(j, score[j].replace(".00", ""));
				}
				c.setTotal_score(score[score.length - 1].replace(".00", ""));
				contentList.add(c);
			}
			// No record came back, so contentList is also empty and the grid gets no adapter.
			if (fields == null) {
				Toast.makeText(this, "当前暂无数据", Toast.LENGTH_SHORT).show();
				return;
			}
			// GridView wraps every fields.length cells into one table row.
			tableLayout.setNumColumns(fields.length);
			tableLayout.setAdapter(new TableAdapter(this));
		} catch (Exception e) {
			Toast.makeText(this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Strips the first and last character, splits on commas and removes every double quote, so
	 * ["语文","数学"] gives {语文, 数学}. An empty list [] gives one empty string rather than an empty
	 * array, and a text shorter than two characters makes substring throw, which initContent
	 * catches.
	 */
	private static String[] list(String s) {
		String[] a = s.substring(1, s.length() - 1).split(",");
		for (int i = 0; i < a.length; i++) {
			a[i] = a[i].replaceAll("\"", "");
		}
		return a;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fanhui) {
			finish();
		} else if (id == R.id.ivright) {
			Intent intent = new Intent(this, Chengjichaxun.class);
			intent.putExtra("class_id", class_id);
			intent.putExtra("stu_exam_id", stu_exam_id);
			intent.putExtra("stu_exam_name", stu_exam_name);
			intent.putExtra("begin_date", getIntent().getStringExtra("begin_date"));
			intent.putExtra("end_date", getIntent().getStringExtra("end_date"));
			startActivity(intent);
		} else if (id == R.id.dxtz) {
			// Not even the header row was loaded, so there is nothing to send.
			if (contentList.size() == 0) {
				return;
			}
			try {
				JsonUtil jsonUtil = myApplication.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("center_school_id", myApplication.getSchool_id());
				hashmap.put("center_school_name", myApplication.getSchool_name());
				// Asked on every tap; only code "0" together with flag "1" opens the sender, and
				// any other answer shows the server's msg.
				JSONObject jsons = new JSONObject(jsonUtil.head("check_school_sms_work").cond(hashmap).requestApi());
				if (jsons.getString("code").equals("0") && jsons.getString("flag").equals("1")) {
					Intent intent = new Intent(this, SendMsgAct.class);
					// subList(1, size) skips the header row, and the rows are copied into an
					// ArrayList, which is Serializable, so they can be an extra; the header goes
					// separately as content_text.
					intent.putExtra("contentList", new ArrayList<Content>(contentList.subList(1, contentList.size())));
					intent.putExtra("content_text", contentList.get(0));
					intent.putExtra("fields", fields);
					intent.putExtra("types", types);
					intent.putExtra("class_name", class_name);
					intent.putExtra("class_id", class_id);
					intent.putExtra("stu_name", stu_exam_name);
					intent.putExtra("stu_exam_id", stu_exam_id);
					intent.putExtra("kemu_text", kemu_text.toString());
					intent.putExtra("type", "班级成绩");
					startActivity(intent);
				} else {
					Toast.makeText(this, jsons.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Flattens the table into cells: position / fields.length picks the row and position %
	 * fields.length the column. With 6 fields, position 13 is row 2 (the second student) and
	 * column 1 (the grade rank).
	 */
	class TableAdapter extends BaseAdapter {
		Context con;

		TableAdapter(Context con) {
			this.con = con;
		}

		@Override
		public int getCount() {
			return contentList.size() * fields.length;
		}

		@Override
		public Object getItem(int position) {
			return contentList.get(position / fields.length);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(con).inflate(R.layout.item_b, null);
			}
			TextView cell = (TextView) convertView.findViewById(R.id.layout);
			Content c = contentList.get(position / fields.length);
			int j = position % fields.length;
			String text;
			if (j == 0) {
				text = c.getName();
			} else if (j == 1) {
				text = c.getGrade_rank();
			} else if (j == 2) {
				text = c.getClass_rank();
			} else if (j == fields.length - 1) {
				text = c.getTotal_score();
			} else {
				text = c.getF(j - 3);
			}
			cell.setText(text);
			return convertView;
		}
	}

	/**
	 * One row of a score table: a student (or, in row 0, the column names) with ranks, up to ten
	 * course scores F1–F10 and the total.
	 */
	public static class Content implements Serializable {
		private static final long serialVersionUID = 1L;
		private String name, student_id, grade_rank, class_rank, total_score;
		/**
		 * Ten fixed course slots. getF/setF index them 0–9, and F1–F10 reach the same slots, so
		 * setF1 and setF(0, …) write the same cell; any other index throws.
		 */
		private String[] f = new String[10];

		public String getName() { return name; }
		public void setName(String name) { this.name = name; }
		public String getStudent_id() { return student_id; }
		public void setStudent_id(String student_id) { this.student_id = student_id; }
		public String getGrade_rank() { return grade_rank; }
		public void setGrade_rank(String grade_rank) { this.grade_rank = grade_rank; }
		public String getClass_rank() { return class_rank; }
		public void setClass_rank(String class_rank) { this.class_rank = class_rank; }
		public String getTotal_score() { return total_score; }
		public void setTotal_score(String total_score) { this.total_score = total_score; }
		String getF(int i) { return f[i]; }
		void setF(int i, String value) { f[i] = value; }
		public String getF1() { return f[0]; }
		public void setF1(String v) { f[0] = v; }
		public String getF2() { return f[1]; }
		public void setF2(String v) { f[1] = v; }
		public String getF3() { return f[2]; }
		public void setF3(String v) { f[2] = v; }
		public String getF4() { return f[3]; }
		public void setF4(String v) { f[3] = v; }
		public String getF5() { return f[4]; }
		public void setF5(String v) { f[4] = v; }
		public String getF6() { return f[5]; }
		public void setF6(String v) { f[5] = v; }
		public String getF7() { return f[6]; }
		public void setF7(String v) { f[6] = v; }
		public String getF8() { return f[7]; }
		public void setF8(String v) { f[7] = v; }
		public String getF9() { return f[8]; }
		public void setF9(String v) { f[8] = v; }
		public String getF10() { return f[9]; }
		public void setF10(String v) { f[9] = v; }
	}
}
