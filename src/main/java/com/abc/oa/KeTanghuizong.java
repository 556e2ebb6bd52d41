/*
 * Shows a fixed three-column summary (name, type, count) in a ListView. showCurriculum builds it
 * from the built-in tmparray and binds it through a TableAdapter, using the layout ketangchanxun.
 * Nothing is fetched, and clicks do nothing.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.abc.oa.TableAdapter.TableCell;
import com.abc.oa.TableAdapter.TableRow;

import java.util.ArrayList;

public class KeTanghuizong extends Activity implements OnClickListener {

	ListView lv;
	MobileOAApp appState;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ketangchanxun);
		appState = (MobileOAApp) getApplicationContext();
		lv = (ListView) findViewById(R.id.ListView01);
		// Created before showCurriculum, which only appends rows.
		table = new ArrayList<TableRow>();
		showCurriculum();
	}

	Button xueshengchengji;
	Button banjichengji;
	Button btn3;
	Button btn4;

	ArrayList<TableRow> table;

	String[][] tmparray = { { "张三", "迟到", "1次" }, { "李四", "迟到", "1次" },
			{ "王五", "迟到", "1次" }, { "王五", "请假", "1次" },
			{ "孙七", "迟到", "1次" }, { "周八", "旷课", "1次" },
			{ "吴九", "迟到", "1次" } };

	@Override
	public void onClick(View v) {
	}

	private void showCurriculum() {
		try {
			TableCell[] cls = new TableCell[3];
			// Each column gets an equal third of the display width, e.g. 1080 px gives 360 px
			// each.
			int widths = getWindowManager().getDefaultDisplay().getWidth()
					/ cls.length;

			cls[0] = new TableCell("姓名", widths, -1, 0, 0);
			cls[1] = new TableCell("类型", widths, -1, 0, 0);
			cls[2] = new TableCell("次数", widths, -1, 0, 0);

			table.add(new TableRow(cls));

			// Seven rows are read, the number of rows in tmparray.
			for (int i = 0; i < 7; i++) {

				TableCell[] cls2 = new TableCell[3];

				cls2[0] = new TableCell(tmparray[i][0], widths, -1,
						0, 0);
				cls2[1] = new TableCell(tmparray[i][1], widths, -1,
						0, 0);
				cls2[2] = new TableCell(tmparray[i][2], widths, -1,
						0, 0);

				table.add(new TableRow(cls2));
			}

			TableAdapter tableAdapter = new TableAdapter(this, table);
			lv.setAdapter(tableAdapter);
		} catch (Exception ex) {
			// Failures only go to the stack trace, so the list may stay empty with no message
			// shown.
			ex.printStackTrace();
		}

	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}

	private int GradeId;
	private String CourseId;
	private String ExamId;
}
