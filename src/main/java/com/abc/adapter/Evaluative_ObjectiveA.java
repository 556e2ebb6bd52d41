/*
 * Renders a table as a list: each entry is a TableRow of TableCells, drawn by building a new
 * horizontal TableRowView on every getView call. The static teaching_evaluation_objective call
 * requests evaluation objective records through the app's JsonUtil. It appends rows to the
 * caller's list via setXiPuObject, which adds a header row before the first record. Progress goes
 * back through the handler as message 1 with the exception on failure, 100 when done, and 101
 * after clearing a table that held at most one row.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Evaluative_ObjectiveA extends BaseAdapter {

    //上下文
    private Context context;

    private List<TableRow> table;


    public Evaluative_ObjectiveA(Context context, List<TableRow> table){
        this.context = context;
        this.table = table;
    }


    @Override
    public int getCount() {
        return table.size();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public TableRow getItem(int i) {
        return table.get(i);
    }


    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        TableRow tableRow = table.get(position);
        // convertView is ignored, so each bind allocates a fresh row view. Index 0 gets header
        // styling inside TableRowView.
        return new TableRowView(context, tableRow, position);

    }



    public static class TableCell {
        public static final int STRING = 0;
        public static final int IMAGE = 1;

        public final static int Center = 0;
        public final static int Right = 1;
        public final static int Left = 2;

        /**
         * Cell content kind, STRING or IMAGE. For any other value TableRowView adds no view for
         * the cell.
         */
        private int type = 0;
        /**
         * One of Center, Right or Left. 0 is Center, and unknown values also center.
         */
        private int aligntype = 0;
        public Object value;
        public int width;
        public int height;

        //这个是TableCell的构造
        public TableCell(Object value, int width, int height,int type,int aligntype) {
            this.value = value;
            this.width = width;
            this.height = height;
            this.type = type;
            this.aligntype = aligntype;
        }


        /**
         * Builds a request named teaching_evaluation_objective with process_id, fucode and the
         * current user id, then walks the result rows. titles is created here and shared across
         * all setXiPuObject calls, so the header is added only once.
         */
        public static void teaching_evaluation_objective(String process_id, String fucode, ArrayList<TableRow> table, int width, Handler handler, MobileOAApp appState) {
            try {
                JsonUtil jsonUtil = appState.getJsonUtil();
                JSONObject hashmap = new JSONObject();
                hashmap.put("process_id", process_id);
                hashmap.put("fucode", fucode);
                hashmap.put("user_id", appState.getUserId_2());
                String json = jsonUtil.head("teaching_evaluation_objective").cond(hashmap).page()//分页拼接
                        .requestApi();

                int count = 0;
                jsonUtil.resolveJson(json);
                TableCell[] titles = new TableCell[4];//列
                while (jsonUtil.moveToNext()) {
                    setXiPuObject(jsonUtil, count, table, titles, width);
                    count++;
                }
            } catch (Exception e) {
                appState.sendMsg(handler, 1, e);
            }
            // Sent even after a failure, so the handler then sees 1 followed by 100.
            appState.sendMsg(handler, 100);
            // At most one row means no data row beyond the header, assuming the list started
            // empty. The list is cleared and 101 reports the empty result.
            if (table.size() <= 1) {
                table.clear();
                appState.sendMsg(handler, 101);
            }
        }


        /**
         * Reads one record and appends its row. Any exception, such as malformed data_json, is
         * swallowed, so that record is skipped, though a header added before the failure stays.
         */
        private static void setXiPuObject(JsonUtil jsonUtil, int count, List<TableRow> table, TableCell[] titles, int width) {
            try {
                String FICode = jsonUtil.getString(jsonUtil.getColumnIndex("FICode"));
                String FIName = jsonUtil.getString(jsonUtil.getColumnIndex("FIName"));
                String FDesc = jsonUtil.getString(jsonUtil.getColumnIndex("FDesc"));
                String data_json=jsonUtil.getString(jsonUtil.getColumnIndex("data_json"));

                StringBuffer stringBuffer=new StringBuffer();

                // data_json holds an object whose data field is an array of arrays. Elements 1 and
                // 2 of each inner array become label:value pairs separated by two spaces, e.g.
                // [[x,"A","3"],[y,"B","5"]] gives A:3  B:5. Without data_json, columns A to D are
                // joined the same way.
                if(data_json!=null){
                    JSONObject dataobject = new JSONObject(data_json);
                    String data = dataobject.get("data").toString();

                    JSONArray jsonArray = new JSONArray(data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONArray jsonArray2 = jsonArray.getJSONArray(i);
                        if(i==0){
                            stringBuffer.append(jsonArray2.get(1)+":"+jsonArray2.get(2));
                        }else{
                            stringBuffer.append("  "+jsonArray2.get(1)+":"+jsonArray2.get(2));
                        }
                    }

                }else{
                    String valueA = jsonUtil.getString(jsonUtil.getColumnIndex("A"));
                    String valueB = jsonUtil.getString(jsonUtil.getColumnIndex("B"));
                    String valueC = jsonUtil.getString(jsonUtil.getColumnIndex("C"));
                    String valueD = jsonUtil.getString(jsonUtil.getColumnIndex("D"));
                    stringBuffer.append("A:"+valueA+"  B:"+valueB+"  C:"+valueC+"  D:"+valueD);
                }




                // Header widths derive from the width argument: with width 100 the columns are 90,
                // 400, 500 and 500. The first header cell is 85 tall, and the others use -1, which
                // LayoutParams treats as MATCH_PARENT.
                if (titles[0] == null) {
                    titles[0] = new TableCell("编号", width - 10, 85,TableCell.STRING,TableCell.Center);
                    titles[1] = new TableCell("详情", width * 4, -1,TableCell.STRING,TableCell.Center);
                    titles[2] = new TableCell("结果", width * 5, -1,TableCell.STRING,TableCell.Center);
                    titles[3] = new TableCell("项目", width * 5, -1,TableCell.STRING,TableCell.Center);

                    table.add(new TableRow(titles));
                }


                // Data cells copy the header widths column by column, in the order code,
                // description, joined result and item name.
                TableCell[] cells = {
                        new TableCell(FICode, titles[0].width,-1,TableCell.STRING,TableCell.Center),
                        new TableCell(FDesc, titles[1].width,-1,TableCell.STRING,TableCell.Center),
                        new TableCell(stringBuffer.toString(), titles[2].width,-1,TableCell.STRING,TableCell.Center),
                        new TableCell(FIName, titles[3].width,-1,TableCell.STRING,TableCell.Center)
                };
                table.add(new TableRow(cells));
            } catch (Exception e) {
            }
        }




    }


    public static class TableRow {
        /**
         * 某一行的所有单元格
         */
        private TableCell[] cell;

        public TableRow(TableCell[] cell) {
            this.cell = cell;
        }

        public int getSize() {
//            返回单元格个数
            return cell.length;
        }

        /**
         * An index past the end returns null, though TableRowView only asks for indices below
         * getSize.
         */
        public TableCell getCellValue(int index) {
//            返回索引处的单元格，如果 index大于数组的length，返回null。
            return index >= cell.length ? null : cell[index];
        }
    }





    class TableRowView extends LinearLayout {
        public TableRowView(Context context, TableRow tableRow, int position) {
            super(context);
            this.setOrientation(HORIZONTAL); // row为横向

            for(int i = 0; i < tableRow.getSize(); i++){
                TableCell tableCell = tableRow.getCellValue(i);
                // 参数Width Height
                LayoutParams layoutParams = new LayoutParams(tableCell.width, tableCell.height);
                // One-pixel left and bottom margins let the row's background color show between
                // cells as grid lines.
                layoutParams.setMargins(1, 0, 0, 1);
                if(tableCell.type == TableCell.STRING){
                    TextView textCell = new TextView(context);
                    if(tableCell.aligntype == TableCell.Left){
                        textCell.setGravity(Gravity.LEFT);
                    }
                    else if(tableCell.aligntype == TableCell.Right){
                        textCell.setGravity(Gravity.RIGHT);
                    }
                    else{
                        textCell.setGravity(Gravity.CENTER);
                    }
                    // Position 0 holds the header row when the list is filled by
                    // teaching_evaluation_objective, hence white text on grey.
                    if(position == 0){
                        textCell.setTextColor(Color.WHITE);
                        textCell.setBackgroundColor(Color.GRAY);
                    }

                    textCell.setText(String.valueOf(tableCell.value));
                    this.addView(textCell, layoutParams);
                }
                else if(tableCell.type == TableCell.IMAGE){
                    ImageView imgCell = new ImageView(context);
                    // IMAGE cells must carry an Integer drawable resource id as their value, or
                    // the cast throws.
                    imgCell.setBackgroundResource((Integer) tableCell.value);
                    imgCell.setId(0);
                    this.addView(imgCell, layoutParams);
                }
            }



            this.setBackgroundColor(context.getResources().getColor(R.color.Darkzzy));
        }
    }
}
