/*
 * Builds a table whose first row is a fixed header, adds one row for each record returned by
 * un_evaluation_stu_list for the year and term passed in the intent, and shows it through
 * TableAdapter. The request runs on the UI thread inside onCreate. On a failure the message is
 * shown and the table keeps the rows added so far, at least the header.
 */
package com.abc.oa;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.abc.oa.TableAdapter.TableCell;
import com.abc.oa.TableAdapter.TableRow;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 班级未评学生：列出本人所带班级中本学期（SchoolYear、SchoolTerm）还没有参加评教的学生。
 */
public class UnevaStuTable extends Activity {
	MobileOAApp appState;
	ListView lv;
	ArrayList<TableRow> table;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unevastutable);
		appState = (MobileOAApp) getApplicationContext();
		lv = (ListView) findViewById(R.id.ListView01);
		table = new ArrayList<TableRow>();
		// SchoolTerm defaults to 1 when the intent lacks that extra.
		showUnevaStu(getIntent().getStringExtra("SchoolYear"), getIntent().getIntExtra("SchoolTerm", 1));
	}

	private void showUnevaStu(String school_year, int school_term) {
		TableCell[] cls = new TableCell[4];
		// The arguments 0, 0 make a STRING cell that is centered. A height of -1 is MATCH_PARENT
		// as a LinearLayout size. Widths are in pixels: 160+80+160+120 = 520 per row.
		cls[0] = new TableCell("班级", 160, -1, 0, 0);
		cls[1] = new TableCell("座号", 80, -1, 0, 0);
		cls[2] = new TableCell("学号", 160, -1, 0, 0);
		cls[3] = new TableCell("姓名", 120, -1, 0, 0);
		table.add(new TableRow(cls));
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", String.valueOf(school_term));
			cond.put("user_name", appState.getUserName());
			String json = jsonUtil.head("un_evaluation_stu_list").cond(cond).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				TableCell[] cls2 = new TableCell[4];
				cls2[0] = new TableCell(jsonUtil.getStringColumn("class_name"), 160, -1, 0, 0);
				cls2[1] = new TableCell(jsonUtil.getStringColumn("seat_no"), 80, -1, 0, 0);
				cls2[2] = new TableCell(jsonUtil.getStringColumn("school_no"), 160, -1, 0, 0);
				cls2[3] = new TableCell(jsonUtil.getStringColumn("student_name"), 120, -1, 0, 0);
				table.add(new TableRow(cls2));
			}
			// A size of 1 means only the header row is present, so no record came back.
			if (table.size() == 1) {
				JsonUtil.showErrorMsg(this, "没有未评教的学生");
			}
		} catch (Exception ex) {
			JsonUtil.showErrorMsg(this, ex.getMessage());
		}
		// The adapter is set even after an error, so the header row still shows.
		lv.setAdapter(new TableAdapter(this, table));
	}
}
