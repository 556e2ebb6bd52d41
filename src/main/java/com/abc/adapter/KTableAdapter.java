/*
 * Renders a timetable grid in a list: each TableRow of TableCell objects becomes one horizontal
 * LinearLayout, built afresh on every getView call, with one TextView or ImageView per cell sized
 * by that cell's width and height. Row 0 is drawn as a header. Column 0 of later rows is
 * reformatted by setJiKeTitle, and other cells are highlighted when they hold text. A cell becomes
 * clickable only after one of its setOnClickParamter overloads stores either a Handler and message
 * code, or a source Activity, target class and extras; onClick then prefers the Handler and
 * otherwise starts the target Activity.
 */
package com.abc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.kechengbiao.WoDePaiKe;
import com.abc.oa.MobileOAApp;
import com.abc.xxzh.model.json.bean.CourseBean;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

/**
 * 科程表适配器
 */
public class KTableAdapter extends BaseAdapter {

	/**
	 * Rows in display order; the list position is the row index, and index 0 is treated as the
	 * header row.
	 */
	private List<TableRow> table;
	private Context context;
	private MobileOAApp appState;

	public KTableAdapter(Context context, List<TableRow> table) {
		this.context = context;
		this.table = table;
		appState = (MobileOAApp) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return table.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public TableRow getItem(int position) {
		return table.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TableRow tableRow = table.get(position);
		// A new TableRowView is built on every call and convertView is ignored, so no earlier row
		// view is reused.
		return new TableRowView(context, tableRow, position);
	}

	class TableRowView extends LinearLayout {

		public TableRowView(Context context, TableRow tableRow, int position) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			TableCell tableCell;
			// The loop stops at getSize, so getCellValue never returns null here.
			for (int i = 0; i < tableRow.getSize(); i++) {
				tableCell = tableRow.getCellValue(i);
				// 表格的内部宽和高
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						tableCell.width, tableCell.height);
				// Left and bottom margins of 1 leave gaps through which the row's blue background,
				// set at the end of this constructor, shows as grid lines between cells.
				lp.setMargins(1, 0, 0, 1); // 表格的间距
				if (tableCell.type == TableCell.STRING) { // 字符串类型
					TextView textCell = new TextView(context);
					if (tableCell.aligntype == TableCell.Left)
						textCell.setGravity(Gravity.LEFT);
					else if (tableCell.aligntype == TableCell.Right)
						textCell.setGravity(Gravity.RIGHT);
					else
						textCell.setGravity(Gravity.CENTER);
					// 是否有点击选项
					if (tableCell.map != null) {
						// Both branches attach the same cell as listener; map or handler is
						// non-null only after a setOnClickParamter call, so cells that were never
						// configured stay unclickable.
						textCell.setOnClickListener(tableCell);
					} else if (tableCell.handler != null) {
						textCell.setOnClickListener(tableCell);
					}

					String txt = "";
					if (tableCell.value instanceof CourseBean) {
						CourseBean bean = (CourseBean) tableCell.value;
						if (bean != null) {
							// Beans of type USER show the class name above the course name; any
							// other type shows the teacher name instead.
							if (WoDePaiKe.PAIKE_DATA_OPTION.USER.name()
									.equals(bean.getType())) {
								txt = bean.getClass_name() + "\n"
										+ bean.getCourse_name();
							} else {
								txt = bean.getTeacher_name() + "\n"
										+ bean.getCourse_name();
							}
						}

					} else {
						// String.valueOf turns a null value into the text "null", which is blanked
						// below so empty cells show nothing.
						txt = String.valueOf(tableCell.value);
						if ("null".equals(txt)) {
							txt = "";
						}
					}
					if (position == 0) {
						// 第一行独立显示日期
						if (txt.contains("RED")) {
							txt = txt.replace("RED", "");
							textCell.setBackgroundColor(Color.RED);
						} else {
							textCell.setBackgroundColor(Color.GRAY);
						}
						textCell.setTextColor(Color.WHITE);
						textCell.setTextSize(11);
					} else {
						textCell.setBackgroundColor(Color.LTGRAY);
						if (i == 0) {// 第一栏显示节次
							textCell.setTextColor(Color.BLUE);
							txt = setJiKeTitle(textCell, txt);
						} else {// 显示课程安排

							// Non-empty course cells turn yellow with smaller text; empty ones
							// keep the light gray background.
							if (!"".equals(txt)) {

								textCell.setBackgroundColor(Color.YELLOW);
								textCell.setTextSize(11);
							}
							textCell.setTextColor(Color.RED);
						}
					}
					textCell.setText(txt);
					addView(textCell, lp);
				} else if (tableCell.type == TableCell.IMAGE) { // 图片较为简单
					ImageView imgCell = new ImageView(context);
					// The value must be an Integer drawable resource id; any other type makes this
					// cast throw.
					imgCell.setBackgroundResource((Integer) tableCell.value);
					imgCell.setId(0);
					addView(imgCell, lp);
				}
			}
			setBackgroundColor(Color.BLUE);
		}

	}

	/**
	 * 字符串类型的表格
	 */
	public static class TableCell implements OnClickListener {

		/**
		 * type takes STRING or IMAGE, and aligntype takes Center, Right or Left; TableRowView
		 * centers any value that is not Left or Right.
		 */
		public static final int STRING = 0;
		public static final int IMAGE = 1;
		public static final int Center = 0;
		public static final int Right = 1;
		public static final int Left = 2;

		/**
		 * what and handler are set only by the Handler overload of setOnClickParamter, and
		 * fromAct, toAct and map only by the Activity overload.
		 */
		private int what;
		private int type;
		private int aligntype;
		public Object value;
		public int width;
		public int height;
		private Activity fromAct;
		private Class<?> toAct;
		private Map<String, String> map;
		private Handler handler;

		/**
		 * 初始化表格的值
		 * 
		 * @param value
		 * @param width
		 * @param height
		 */
		public TableCell(Object value, int width, int height, int type,
				int aligntype) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
			this.aligntype = aligntype;
		}

		/**
		 * Registers this cell as the click listener on vw; when map is non-null, the TextView that
		 * TableRowView builds later also gets this cell as its listener.
		 */
		public void setOnClickParamter(Activity fromAct, Map<String, String> map,
				View vw, Class<?> activityClass) {
			this.fromAct = fromAct;
			this.toAct = activityClass;
			this.map = map;
			vw.setOnClickListener(this);
		}

		public void setOnClickParamter(Handler handler, View vw, int what) {
			this.handler = handler;
			this.what = what;
			vw.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// A Handler takes priority: handleMessage is called directly, so the message, with the
			// cell value as obj, is processed at once on the clicking thread rather than queued.
			if (handler != null) {
				Message message = new Message();
				message.what = what;
				message.obj = value;
				handler.handleMessage(message);
			} else {
				// Otherwise each map entry becomes a string extra on an Intent from fromAct to
				// toAct.
				Intent intent = new Intent(fromAct, toAct);
				if (map != null) {
					for (Entry<String, String> entry : map.entrySet()) {
						intent.putExtra(entry.getKey(), entry.getValue());
					}
				}
				fromAct.startActivity(intent);
			}
		}

	}

	/**
	 * 获取表格的实例 是一个数组 TableCell[]
	 */
	public static class TableRow {
		private TableCell[] cell; // 存放表格的每行

		public TableRow(TableCell[] cell) {
			this.cell = cell;
		}

		public int getSize() {
			return cell.length; // 得到每行的长度(也就是表格列的)
		}

		public TableCell getCellValue(int index) { // 获取表格值
			// Indexes at or past the end give null instead of throwing; negative indexes still
			// throw.
			return index >= cell.length ? null : cell[index];
		}
	}

	// 处理科程表数据
	private String setJiKeTitle(TextView textCell, String txt) {
		try {
			// Takes the text after the first @ (up to any next @), splits it on &, and shows the
			// second piece above the first in size 8, e.g. "x@a&b" becomes "b", a line break, then
			// "a"; if there is no @ or no &, the exception is swallowed and the text is returned
			// unchanged at its default size.
			String aa[] = txt.split("\\@")[1].split("\\&");
			txt = aa[1] + "\n" + aa[0];
			textCell.setTextSize(8);
		} catch (Exception e) {
		}
		return txt;
	}
}
