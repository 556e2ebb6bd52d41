/*
 * Renders a list of table rows as horizontal strips of cells, and builds a new row view on every
 * getView call instead of reusing convertView. Each TableRow holds an array of TableCell objects.
 * TableRowView walks that array in order: it adds a styled TextView for each text cell and an
 * ImageView for each image cell, and it skips text cells that fall under an earlier cell's column
 * span. Row 0 is the header: it gets its own colours, and when a listener is set its text cells
 * report their text through OnMyItemClickListener. A cell that holds a parameter map opens the
 * XiaoKaoMing activity with that map as intent extras.
 */
package com.abc.adapter;

import android.app.Activity;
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

import com.abc.activity.kaoqin.XiaoKaoMing;

import java.util.List;
import java.util.Map;

public class Score_RA extends BaseAdapter {
    private Context context;
    private List<TableRow> table;

    /**
     * This field is read while each row view is built, so it must be set before the header row is
     * rendered. Rows built earlier keep the listener that was set at that time.
     */
    private OnMyItemClickListener mListener;
    public void setOnItemClickListener(OnMyItemClickListener lister) {
        this.mListener = lister;
    }

    public interface OnMyItemClickListener {
        void onMyItemClick(String ids);
    }

    public Score_RA(Context context, List<TableRow> table) {
        this.context = context;
        this.table = table;
    }

    @Override
    public int getCount() {
        return table.size();
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    @Override
    public TableRow getItem(int arg0) {
        return table.get(arg0);
    }

    /**
     * One row of cells. The array is kept by reference, and its length is the row's column count.
     */
    static public class TableRow {
        private TableCell[] cell;

        public TableRow(TableCell[] cell) {
            this.cell = cell;
        }

        public int getSize() {
            return this.cell.length;
        }

        /**
         * Returns null for a column past the end instead of throwing. A negative column still
         * throws ArrayIndexOutOfBoundsException.
         */
        public TableCell getCellValue(int col) {
            return col >= this.cell.length ? null : this.cell[col];
        }
    }

    /**
     * A new TableRowView is built on every call, so no state from a recycled view can carry over
     * into another row.
     */
    @Override
    public View getView(int arg0, View arg1, ViewGroup arg2) {
        TableRow tableRow = this.table.get(arg0);
        return new TableRowView(this.context, tableRow, arg0);
    }

    public static class TableCell implements View.OnClickListener {
        public static final int Center = 0;

        public static final int Right = 1;

        public static final int Left = 2;

        public static final int STRING = 0;

        public static final int IMAGE = 1;

        public Object value;

        public int width;

        public int height;

        private int type;//0 文本，1图片
        private int aligntype;//0居中，1右对齐，2左对齐
        private Activity act;
        private Map<String, String> map;
        /**
         * The number of columns this text cell spans. A value above 1 makes the text cells that
         * follow it in the row be skipped.
         */
        public int layout_column = 1;

        public TableCell(Object value, int width, int height, int type, int aligntype) {
            this.value = value;
            this.width = width;
            this.height = height;
            this.type = type;
            this.aligntype = aligntype;
        }

        /**
         * Stores the activity and extras that onClick uses, and registers this cell as the click
         * listener of vw. act must be non-null before a click arrives.
         */
        public void setOnClickParamter(Activity act, Map<String, String> map, View vw) {
            this.act = act;
            this.map = map;
            vw.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Each map entry becomes a string extra. With a null map the activity is started
            // without extras.
            Intent intent = new Intent(this.act, XiaoKaoMing.class);
            if (this.map != null) {
                for (Map.Entry<String, String> m : map.entrySet()) {
                    intent.putExtra(m.getKey(), m.getValue());
                }
            }
            this.act.startActivity(intent);
        }
    }

    class TableRowView extends LinearLayout {
        public TableRowView(Context context, TableRow aTableRow, int pos) {
            super(context);

            setOrientation(HORIZONTAL);

            int columns = aTableRow.getSize();
            // lcol is the span of the last spanning cell, and scol counts how many of its columns
            // are already covered. Example: a cell with layout_column 3 is added and sets lcol=3,
            // scol=2. The next plain cell sees 3>=2 and is skipped (scol becomes 3), and the one
            // after sees 3>=3 and is skipped (scol becomes 4). The third sees 3>=4 as false, so it
            // is added and both counters reset.
            int lcol = 0;
            int scol = 1;
            for (int i = 0; i < columns; i++) {
                TableCell cell = aTableRow.getCellValue(i);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(cell.width, cell.height);
                // The 1-pixel left and bottom margins leave gaps where the row's white background
                // shows, which draws thin lines between cells.
                layoutParams.setMargins(1, 0, 0, 1);
                layoutParams.gravity = Gravity.CENTER;
                if (cell.type == TableCell.STRING) {
                    TextView txtCell = new TextView(context);
                    if (cell.aligntype == TableCell.Left) {
                        txtCell.setGravity(Gravity.LEFT);
                    } else if (cell.aligntype == TableCell.Right) {
                        txtCell.setGravity(Gravity.RIGHT);
                    } else {
                        txtCell.setGravity(Gravity.CENTER);
                    }

                    // The header row gets blue text on light grey. Body rows alternate light grey
                    // at even positions and white at odd ones, with blue text in the first column
                    // and red text elsewhere.
                    if (pos == 0) {
                        txtCell.setTextColor(Color.BLUE);
                        txtCell.setBackgroundColor(Color.LTGRAY);
                    } else {
                        if (pos % 2 == 0)
                            txtCell.setBackgroundColor(Color.LTGRAY);
                        else {
                            txtCell.setBackgroundColor(Color.WHITE);
                        }
                        if (i == 0)
                            txtCell.setTextColor(Color.BLUE);
                        else {
                            txtCell.setTextColor(Color.RED);
                        }

                    }

                    txtCell.setText(String.valueOf(cell.value));
                    // a header cell tells the listener its text (the screen sorts by it)
                    if (pos == 0 && mListener != null) {
                        final String head = String.valueOf(cell.value);
                        txtCell.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                mListener.onMyItemClick(head);
                            }
                        });
                    }
                    // This listener is set after the header listener, so on a header cell that
                    // also has a map it replaces the header listener.
                    if (cell.map != null) {
                        txtCell.setOnClickListener(cell);
                    }
                    // a spanning cell hides the cells it covers
                    if (cell.layout_column > 1) {
                        addView(txtCell, layoutParams);
                        lcol = cell.layout_column;
                        scol++;
                    } else {
                        if (lcol >= scol) {
                            scol++;
                        } else {
                            addView(txtCell, layoutParams);
                            scol = 1;
                            lcol = 0;
                        }
                    }
                } else if (cell.type == TableCell.IMAGE) {
                    ImageView imgCell = new ImageView(context);

                    // Image cells take a drawable resource id from value and ignore alignment and
                    // column spans. A value that is not an Integer throws ClassCastException.
                    imgCell.setBackgroundResource(((Integer) cell.value).intValue());
                    imgCell.setId(0);
                    addView(imgCell, layoutParams);
                }
            }
            setBackgroundColor(Color.WHITE);
        }
    }
}
