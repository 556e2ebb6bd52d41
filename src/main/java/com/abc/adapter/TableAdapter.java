package com.abc.adapter;

import android.content.Context;

import java.util.List;

/**
 * The table list of com.abc.oa.TableAdapter under this package's name, with its cell and row
 * types (a text cell, or an image cell holding a drawable id).
 */
public class TableAdapter extends com.abc.oa.TableAdapter {

	public TableAdapter(Context context, List<TableRow> table) {
		super(context, table);
	}

	public static class TableCell extends com.abc.oa.TableAdapter.TableCell {
		public TableCell(Object value, int width, int height, int type, int aligntype) {
			super(value, width, height, type, aligntype);
		}
	}

	public static class TableRow extends com.abc.oa.TableAdapter.TableRow {
		public TableRow(TableCell[] cell) {
			super(cell);
		}
	}
}
