/*
 * Lays out a list of cell rows as a table in a ListView. getView builds, for each position, a
 * horizontal LinearLayout with one TextView or ImageView per cell, sized by that cell's width and
 * height. Row 0 is styled as the header and later rows alternate their background. Each cell keeps
 * the type and alignment it was made with.
 */
package com.abc.oa;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class TableAdapter extends BaseAdapter {

	private Context context; // 上下文
	private List<? extends TableRow> table;

	public TableAdapter(Context context, List<? extends TableRow> table) {
		this.context = context;
		this.table = table;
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
		// A new row view is built on every call and convertView is never reused, so scrolling
		// rebuilds every cell of a row.
		return new TableRowView(context, tableRow, position);
	}

	class TableRowView extends LinearLayout {
		public TableRowView(Context context, TableRow tableRow, int position) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			TableCell tableCell;
			for (int i = 0; i < tableRow.getSize(); i++) {
				tableCell = tableRow.getCellValue(i);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						tableCell.width, tableCell.height);
				// The 1-pixel gap to the left of and below each cell lets the row's own white
				// background show between cells.
				lp.setMargins(1, 0, 0, 1);
				// A cell whose type is neither STRING nor IMAGE adds no view, so that row comes
				// out with one column fewer.
				if (tableCell.type == TableCell.STRING) { // 字符串类型
					TextView textCell = new TextView(context);
					// Left and Right set that gravity; any other aligntype, Center included,
					// centres the text.
					if (tableCell.aligntype == TableCell.Left)
						textCell.setGravity(Gravity.LEFT);
					else if (tableCell.aligntype == TableCell.Right)
						textCell.setGravity(Gravity.RIGHT);
					else
						textCell.setGravity(Gravity.CENTER);
					// Row 0 is the header: blue text on light gray, whatever its cells hold.
					if (position == 0) {
						textCell.setTextColor(Color.BLUE);
						textCell.setBackgroundColor(Color.LTGRAY);
					} else {

						// Body rows alternate by position, so rows 2, 4 and so on are light gray
						// and rows 1, 3 and so on are white.
						if (position % 2 == 0) {
							textCell.setBackgroundColor(Color.LTGRAY);
						} else {
							textCell.setBackgroundColor(Color.WHITE);
						}
						if (i == 0) {
							// 第一栏显示字体颜色
							textCell.setTextColor(Color.BLUE);
						} else {
							textCell.setTextColor(Color.BLUE);
						}
					}
					// String.valueOf shows a null value as the text "null" instead of failing.
					textCell.setText(String.valueOf(tableCell.value));
					addView(textCell, lp);
				} else if (tableCell.type == TableCell.IMAGE) { // 图片较为简单
					ImageView imgCell = new ImageView(context);
					// An image cell's value must be an Integer drawable resource id; any other
					// object fails this cast.
					imgCell.setBackgroundResource((Integer) tableCell.value);
					imgCell.setId(0);
					addView(imgCell, lp);
				}
			}
			setBackgroundColor(Color.WHITE);
		}
	}

	/**
	 * 字符串类型的表格
	 */
	public static class TableCell {

		public static final int STRING = 0;
		public static final int IMAGE = 1;
		public static final int Center = 0;
		public static final int Right = 1;
		public static final int Left = 2;

		private int type;
		private int aligntype;
		public Object value;
		public int width;
		public int height;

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
			// An index past the end gives null instead of throwing, but a negative index still
			// throws.
			return index >= cell.length ? null : cell[index];
		}
	}
}
