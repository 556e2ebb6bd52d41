/*
 * Renders a table as a list in which each row is a horizontal LinearLayout built from TableCell
 * descriptors. Text cells become TextViews aligned left, right or centred, and image cells become
 * ImageViews. Header cells in row 0, except the first column, are grey and clickable and open
 * ShiPuDesc with that column's values from rows 0 to 4. Each tap on an image cell cycles it
 * through three star drawables, using the view id as the state counter.
 */
package com.abc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.ye.life.ShiPuDesc;
import com.abc.oa.R;

import java.util.List;

public class STableAdapter extends BaseAdapter {
	private Context context;
	private List<TableRow> table;

	public STableAdapter(Context context, List<TableRow> table) {
		this.context = context;
		this.table = table;
	}

	public int getCount() {
		return table.size();
	}

	public long getItemId(int position) {
		return position;
	}

	public TableRow getItem(int position) {
		return table.get(position);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TableRow tableRow = table.get(position);
		// convertView is ignored; a new row view is built on every call.
		return new TableRowView(context, tableRow, position);
	}
	public static class TableRow {
		private TableCell cell[];

		public TableRow(TableCell[] cell) {
			this.cell = cell;
		}

		public int getSize() {
			return cell.length;
		}

		/**
		 * Indexes past the end return null; a negative index throws.
		 */
		public TableCell getCellValue(int index) {
			if (index >= cell.length)
				return null;
			return cell[index];
		}

	}
	
	class TableRowView extends LinearLayout {

		public TableRowView(Context context, TableRow tableRow,
				final int position) {
			super(context);
			setOrientation(LinearLayout.HORIZONTAL);
			for (int i = 0; i < tableRow.getSize(); i++) {
				final TableCell tableCell = tableRow.getCellValue(i);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
						tableCell.width, tableCell.height);
				// Margins of 1 on the left and bottom separate adjacent cells.
				layoutParams.setMargins(1, 0, 0, 1);

				if (tableCell.type == TableCell.STRING) {
					final TextView textCell = new TextView(context);
					// Any aligntype other than Left (2) or Right (1), including Center (0),
					// centres the text.
					if (tableCell.aligntype == TableCell.Left) {
						textCell.setGravity(Gravity.LEFT);
					} else if (tableCell.aligntype == TableCell.Right) {
						textCell.setGravity(Gravity.RIGHT);
					} else {
						textCell.setGravity(Gravity.CENTER);
					}
					// Header cells are those in the first row but not the first column; the column
					// index is stored in the tag for the listener.
					if(position == 0 && i!=0){
						textCell.setTextColor(Color.WHITE);
						textCell.setBackgroundColor(Color.GRAY);
						textCell.setTag(i);
						textCell.setOnClickListener(new OnClickListener() {
							public void onClick(View v) {
								// Reads column i from rows 0 to 4 into extras "0" to "4". This
								// needs at least five rows, each with a cell at i; otherwise
								// getCellValue returns null and the call throws.
								int i = (Integer)v.getTag();
								Intent intent = new Intent(STableAdapter.this.context,ShiPuDesc.class);
								intent.putExtra("0", table.get(0).getCellValue(i).value.toString());
								intent.putExtra("1", table.get(1).getCellValue(i).value.toString());
								intent.putExtra("2", table.get(2).getCellValue(i).value.toString());
								intent.putExtra("3", table.get(3).getCellValue(i).value.toString());
								intent.putExtra("4", table.get(4).getCellValue(i).value.toString());
								STableAdapter.this.context.startActivity(intent);
							}
						});
					}
					textCell.setText(String.valueOf(tableCell.value));
					addView(textCell, layoutParams);
				} else if (tableCell.type == TableCell.IMAGE) {
					ImageView imgCell = new ImageView(context);
					// An image cell's value must be an Integer drawable resource id.
					imgCell.setBackgroundResource((Integer) tableCell.value);
					// The view id acts as a three-state counter: tapping at 0 shows star1 and sets
					// 1, at 1 shows star2 and sets 2, at 2 shows star3 and sets 0.
					imgCell.setId(0);
					imgCell.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							if(v.getId()==0){
								System.out.println("我被点击了"+v.getId());
								v.setId(1);
								v.setBackgroundResource(R.drawable.star1
										);
							}else if(v.getId()==1){
								System.out.println("我被点击了"+v.getId());
								v.setId(2);
								v.setBackgroundResource(R.drawable.star2);
							}else if(v.getId()==2){
								System.out.println("我被点击了"+v.getId());
								v.setId(0);
								v.setBackgroundResource(R.drawable.star3);
							}
						}
					});
					addView(imgCell, layoutParams);
				}
			}
			setBackgroundColor(Color.WHITE);
		}

	}

	/**
	 * Type and alignment constants share values (STRING and Center are both 0, IMAGE and Right
	 * both 1), so each must be compared against its own field.
	 */
	public static class TableCell {
		public static final int Center = 0;
		public static final int IMAGE = 1;
		public static final int STRING = 0;
		public static final int Left = 2;
		public static final int Right = 1;

		public int height;
		public Object value;
		public int width;
		/**
		 * Defaults are STRING and alignment 0 (Center); the constructor overwrites both.
		 */
		private int type = TableCell.STRING;
		private int aligntype = 0;

		public TableCell(Object value, int width, int height, int type,
				int aligntype) {
			this.value = value;
			this.width = width;
			this.height = height;
			this.type = type;
			this.aligntype = aligntype;
		}
	}
}
