/*
 * Shows a fixed three-column table (name, time, type) in a ListView: onCreate binds the list,
 * creates the row list, then showCurriculum fills it from the built-in tmparray and attaches a
 * TableAdapter. No data is fetched, and the click handler does nothing.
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
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;

public class KeTangChaXun extends Activity implements OnClickListener {

	ListView lv;
	MobileOAApp appState;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ketangchanxun);
		appState = (MobileOAApp) getApplicationContext();
		lv = (ListView) findViewById(R.id.ListView01);
		// table must exist before showCurriculum runs, since that method only appends to it.
		table = new ArrayList<TableRow>();
		showCurriculum();
	}

	Button xueshengchengji;
	Button banjichengji;
	Button btn3;
	Button btn4;

	ArrayList<TableRow> table;

	String[][] tmparray = { { "张三", "2013-01-24 上午", "迟到" },
			{ "李四", "2013-01-24 上午", "迟到" },
			{ "王五", "2013-01-24 上午", "请假" },
			{ "赵六", "2013-01-24 上午", "迟到" },
			{ "孙七", "2013-01-24 上午", "迟到" },
			{ "周八", "2013-01-24 上午", "旷课" },
			{ "吴九", "2013-01-24 上午", "迟到" } };

	@Override
	public void onClick(View v) {
	}

	private void showCurriculum() {
		try {
			TableCell[] cls = new TableCell[3];
			// Each column gets an equal share of the screen width, e.g. 720 px across three cells
			// gives 240 px each; any remainder of the division is dropped.
			int widths = getWindowManager().getDefaultDisplay().getWidth()
					/ cls.length;

			cls[0] = new TableCell("姓名", widths, -1, 0, 0);
			cls[1] = new TableCell("时间", widths, -1, 0, 0);
			cls[2] = new TableCell("类型", widths, -1, 0, 0);

			// The header goes in first, so it is row 0 in the adapter.
			table.add(new TableRow(cls));

			// The literal 7 matches tmparray's row count; a shorter array would throw, which is
			// caught below.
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
			// Any failure while building the rows is reported through JsonUtil rather than
			// escaping onCreate.
			JsonUtil.showErrorMsg(this, ex.getMessage());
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
