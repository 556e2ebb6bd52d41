/*
 * Shows school-gate attendance counts per type for one grade over a time range, and opens
 * XiaoKaoMing for a tapped row. On creation a thread runs initGrade, which fills the grade
 * drop-down and selects the first returned grade, or the "all" entry when none comes back. It then
 * calls setDateTime on the main thread, which fills in today's range and starts the first query.
 * Each query runs in MyThread, which calls initData while holding the shared JsonUtil and posts
 * the rows to handler, and handler replaces the adapter's list on the main thread. chaXun re-runs
 * the query with the current grade and the text of the two date fields, which the date and time
 * pickers rewrite.
 */
package com.abc.activity.kaoqin;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.SpinerPopWindow;
import com.abc.adapter.XiaoKaoA;
import com.abc.model.XiaoKaoUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;

public class XiaoKao extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener {

    private ListView gridview;
    private XiaoKaoA kba;
    private List<XiaoKaoUtil> list;
    private EditText showDate1 = null;
    private EditText showDate2 = null;
    private Button pickDate1 = null;
    private Button pickDate2 = null;
    /**
     * DATE_DIALOG_ID and TIME_DIALOG_ID are showDialog ids handled in onCreateDialog and
     * onPrepareDialog. SHOW_DATAPICK is the saleHandler message code.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 2;
    private static final int SHOW_DATAPICK = 0;
    /**
     * Picker values shared by both date fields. setDateTime seeds them with the current time, the
     * picker listeners overwrite them, and onPrepareDialog loads them into each dialog before it
     * is shown. mMonth is 0-based, as in Calendar.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMin = 0;
    /**
     * Holds only the date part, as yyyy-MM-dd, built by updateDisplay; updateDisplayTime appends
     * the time to it.
     */
    private StringBuilder MData;
    /**
     * Chooses which field the time dialog writes: 1 means showDate1, and any other value means
     * showDate2.
     */
    private int btnSelect = 1;
    /**
     * Backs the grade drop-down. It starts empty and is filled once, on the main thread, when
     * initGrade finishes.
     */
    private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
    private String temporary_grade = "";
    /**
     * The selected grade id, sent as grade_no in each summary query and to XiaoKaoMing. It stays
     * empty until the grades load.
     */
    private String temporary_grade_no = "";
    MobileOAApp appState;
    ProgressDialog pd;
    private TextView mTView;
    private ImageButton mBtnDropDown;
    private SpinerPopWindow mSpinerPopWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, because Android throws if a window feature is requested
        // after content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xiaokaohui);

        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");

        // Creates list and the adapter before any query can run, since both setDateTime and
        // handler use them.
        initListView();

        showDate1 = (EditText) findViewById(R.id.showDate1);
        showDate2 = (EditText) findViewById(R.id.showDate2);
        pickDate1 = (Button) findViewById(R.id.but_showDate1);
        pickDate2 = (Button) findViewById(R.id.but_showDate2);

        pickDate1.setOnClickListener(new DateButtonOnClickListener1());
        pickDate2.setOnClickListener(new DateButtonOnClickListener1());

        mTView = (TextView) findViewById(R.id.tv_value);
        mTView.setOnClickListener(mOnClickListener);
        mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
        mBtnDropDown.setOnClickListener(mOnClickListener);

        mSpinerPopWindow = new SpinerPopWindow(this);
        // The pop-up starts empty; initGrade refreshes it once the grades arrive.
        mSpinerPopWindow.refreshData(spinner, 0);
        mSpinerPopWindow.setItemListener(this);

        // The grades load on their own thread; initGrade then calls setDateTime on the main thread,
        // because setDateTime starts the first query and that query reads temporary_grade_no.
        new Thread() {
            @Override
            public void run() {
                initGrade();
            }
        }.start();
    }

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The text and the arrow button both open the same pop-up.
            int id = v.getId();
            if (id == R.id.tv_value) {
                showSpinWindow();
            } else if (id == R.id.bt_dropdown) {
                showSpinWindow();
            }
        }

    };

    /**
     * Builds the grade choices. Entry 0 is always "all grades" with id "0", followed by one entry
     * per returned grade. If the request fails, only entry 0 remains and MESSAGE_ERROR is posted.
     * The request runs on the calling thread, one query at a time through the shared JsonUtil; the
     * entries are shown, and the first query started, on the main thread.
     */
    public void initGrade() {

        final List<SpinnerBean> rows = new ArrayList<SpinnerBean>();
        // Added before the request is made, so it is still there if the request fails.
        SpinnerBean s = new SpinnerBean("全部年段", "0", 0);
        rows.add(s);

        try {

            JsonUtil jsonUtil = appState.getJsonUtil();

            synchronized (jsonUtil) {
                String json = jsonUtil
                        .head("getData","grade")
                        .cond(new JSONObject()).page().requestApi();
                jsonUtil.resolveJson(json);
                // 移到游标开始的位置

                jsonUtil.moveToFirst();
                // Each returned row becomes one choice after "all grades", in the order the server
                // sent them.
                while (jsonUtil.moveToNext()) {
                    String grade_id = jsonUtil.getString(jsonUtil
                            .getColumnIndex("grade_id"));
                    String grade_name = jsonUtil.getString(jsonUtil
                            .getColumnIndex("grade_name"));

                    SpinnerBean sp = new SpinnerBean(grade_name, grade_id, 0);

                    rows.add(sp);

                }
            }
        } catch (Exception e) {
            // This path falls through to the runOnUiThread below, so the screen still loads with
            // only the "all grades" entry and runs its first query for id "0".
            Message message = new Message();
            message.what = MESSAGE_ERROR;
            message.obj = e;
            handler.sendMessage(message);

        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) return; // the screen closed while its grades loaded
                spinner.addAll(rows);
                mSpinerPopWindow.refreshData(spinner, 0);

                // Here spinner holds at least entry 0. With two returned grades the list is [all,
                // first, second]: this block selects "all", then the next block replaces it with
                // the first grade, so "all grades" stays selected only when no grade came back. No
                // check mark is set here; only setHero sets one.
                if (spinner.size() != 0) {

                    SpinnerBean spi = spinner.get(0);
                    mTView.setText(spi.getSpinnerTxT());
                    temporary_grade = spi.getSpinnerTxT();
                    temporary_grade_no = spi.getSpinnerId();
                }

                if (spinner.size() > 1) {

                    SpinnerBean spi = spinner.get(1);
                    mTView.setText(spi.getSpinnerTxT());
                    temporary_grade = spi.getSpinnerTxT();
                    temporary_grade_no = spi.getSpinnerId();

                }
                // Runs last, so the first query uses the grade chosen above.
                setDateTime();
            }
        });

    }


    private void showSpinWindow() {
        // Matches the pop-up's width to the text view and anchors the pop-up below it.
        mSpinerPopWindow.setWidth(mTView.getWidth());
        mSpinerPopWindow.showAsDropDown(mTView);
    }

    @Override
    public void onItemClick(int pos) {
        setHero(pos);

    }

    /**
     * Marks the chosen entry as the only checked one and stores it as the current grade. The list
     * on screen is not reloaded; the new grade applies from the next chaXun.
     */
    private void setHero(int pos) {
        if (pos >= 0 && pos <= spinner.size()) {

            SpinnerBean s = spinner.get(pos);
            for (SpinnerBean bean : spinner) {
                bean.setCheck(0);
            }
            s.setCheck(1);

            mTView.setText(s.getSpinnerTxT());

            temporary_grade = s.getSpinnerTxT();
            temporary_grade_no = s.getSpinnerId();

        }
    }

    private void initListView() {

        list = new ArrayList<XiaoKaoUtil>();
        // The adapter holds this list object, so later code changes its contents in place and
        // calls notifyDataSetChanged rather than replacing it.
        kba = new XiaoKaoA(XiaoKao.this, list);
        gridview = (ListView) findViewById(R.id.gridview);
        gridview.setAdapter(kba);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // position indexes straight into list, which is the adapter's own data.
                XiaoKaoUtil kb = list.get(position);

                Intent intent = new Intent(XiaoKao.this, XiaoKaoMing.class);
                // The grade comes from the current selection; the type and the time range come
                // from the tapped row.
                intent.putExtra("grade_no", temporary_grade_no);
                intent.putExtra("type", kb.getType());
                intent.putExtra("begin_time", kb.getStart_time());
                intent.putExtra("end_time", kb.getEnd_time());
                intent.putExtra("typeName", kb.getTypeName());
                startActivity(intent);

            }
        });

    }

    public void chaXun(View v) {

        // Clears the old rows at once so they are not shown while the query runs; handler later
        // fills the list and dismisses pd.
        list.clear();
        kba.notifyDataSetChanged();
        pd.show();
        new Thread(new MyThread(handler)).start();

    }

    /**
     * Runs on a MyThread worker while it holds the JsonUtil lock. It fills rows rather than list,
     * so list is changed only on the main thread.
     */
    private void initData(List<XiaoKaoUtil> rows) {
        try {


            JsonUtil jsonUtil = appState.getJsonUtil();

            final JSONObject hashmap = new JSONObject();
            hashmap.put("school_year", (appState.getSchoolYear()));
            // The term is sent as a string through concatenation.
            hashmap.put("school_term",appState.getSchoolTerm()+"");
            hashmap.put("grade_no", temporary_grade_no);
            // The fields' text is sent without any parsing, so the server receives exactly what
            // the two EditTexts show.
            hashmap.put("begin_time", showDate1.getText().toString());
            hashmap.put("end_time", showDate2.getText().toString());

            String json = jsonUtil
                    .head("get_stu_schoolGate_attend_summary")
                    .cond(hashmap).page().requestApi();

            jsonUtil.resolveJson(json);
            while (jsonUtil.moveToNext()) {

                String type = jsonUtil.getString(jsonUtil
                        .getColumnIndex("type"));

                // Rows of type 1 are left out. A type that is not an integer throws
                // NumberFormatException, which the catch below turns into MESSAGE_ERROR; any rows
                // read before that stay in rows.
                if(Integer.valueOf(type).intValue() != 1){
                    String typeName = jsonUtil.getString(jsonUtil
                            .getColumnIndex("typeName"));
                    String count = jsonUtil.getString(jsonUtil
                            .getColumnIndex("count"));

                    // Each row keeps the range text from the fields, and XiaoKaoMing later
                    // receives it as begin_time and end_time.
                    XiaoKaoUtil xk = new XiaoKaoUtil(type, typeName, count, showDate1
                            .getText().toString(), showDate2.getText()
                            .toString());

                    rows.add(xk);
                }

            }


        } catch (Exception e) {

            // MyThread still posts MESSAGE_START after this, so on failure handler first shows the
            // error toast and then the rows read before the failure. Both messages come from the
            // same thread to the same handler, so they arrive in that order.
            Message message = new Message();
            message.what = MESSAGE_ERROR;
            message.obj = e;
            handler.sendMessage(message);

        }


    }

    public void back(View v) {
        this.finish();

    }

    /**
     * Message codes shared by handler, initData and initGrade.
     */
    public final int MESSAGE_START = 0;
    public final int MESSAGE_ERROR = 1;

    /**
     * Bound to the main looper, so messages sent from the worker threads are handled on the UI
     * thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {// 此处使用的是
        // UI主线程
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_START:

                    list.clear();
                    // Replaces the contents instead of assigning a new list, because the adapter
                    // keeps the original list object.
                    list.addAll((List<XiaoKaoUtil>) msg.obj);
                    kba.notifyDataSetChanged();

                    pd.dismiss();
                    break;
                case MESSAGE_ERROR:

                    Exception e = (Exception) msg.obj;

                    // Leaves the list as it is, so it stays empty until a MESSAGE_START fills it.
                    kba.notifyDataSetChanged();
                    Toast.makeText(XiaoKao.this, "发生错误!"+e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    break;
            }
        }
    };

    /***********
     * 提示信息
     *
     *            要显示的信息
     *******/

    private void showMsg(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
                null).show();
    }

    private void setDateTime() {
        // btnSelect ends at 2 here; the date buttons set it again before any picker writes a
        // field.
        btnSelect = 1;
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        // Calendar.MONTH is 0-based, hence mMonth + 1 when formatting.
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        btnSelect = 2;
        mHour = c.get(Calendar.HOUR_OF_DAY);
        mMin = c.get(Calendar.MINUTE);

        // The year is not padded; month and day get a leading zero below 10, so month index 2 and
        // day 7 give "-03-07".
        String date = new StringBuilder().append(mYear).append("").toString();
        date += (mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1);
        date += (mDay) < 10 ? "-0" + (mDay) : "-" + (mDay);
        // The range ends at the last second of the current minute. At 9:05 it is "09:05:59", so
        // the range runs from midnight up to now.
        String end_time = "";
        if (mHour < 10) {
            end_time += "0" + mHour;
        } else {
            end_time += mHour + "";
        }
        end_time += ":";
        end_time += (mMin) < 10 ? "0" + (mMin) : "" + (mMin);
        end_time += ":59";
        showDate1.setText(date + " 00:00:00");
        showDate2.setText(date + " " + end_time);

        // No notifyDataSetChanged here; handler notifies when the rows arrive. This runs on the
        // main thread through initGrade's runnable.
        list.clear();
        pd.show();
        new Thread(new MyThread(handler)).start();

    }

    /**
     * Overwrites MData every time a date is set, so the next time pick uses the latest date
     * picked.
     */
    private void updateDisplay() {

        MData = new StringBuilder().append(mYear).append(
                (mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))
                .append((mDay) < 10 ? "-0" + (mDay) : "-" + (mDay));


    }

    /**
     * Appends the chosen time to MData and writes the result to the field chosen by btnSelect.
     * Seconds are always "00", and hour and minute are padded, so 7 and 5 give " 07:05:00".
     * A date dialog left without a date leaves MData unset, so the date is built here then.
     */
    private void updateDisplayTime() {

        if (MData == null) {
            updateDisplay();
        }
        String time = MData.toString();

        // Four branches cover the padding cases for hour and minute; the first branch handles both
        // below 10.
        if (btnSelect == 1) {
            if (mHour < 10 && mMin < 10) {

                showDate1.setText(time + " 0" + mHour + ":" + "0" + mMin
                        + ":" + "00");

            } else if (mMin < 10) {
                showDate1.setText(time + " " + mHour + "" + ":" + "0"
                        + mMin + ":" + "00");
            } else if (mHour < 10) {
                showDate1.setText(time + " 0" + mHour + "" + ":" + mMin
                        + ":" + "00");
            } else {
                showDate1.setText(time + " " + mHour + ":" + mMin + ":"
                        + "00");
            }
        } else {

            if (mHour < 10 && mMin < 10) {
                showDate2.setText(time + " 0" + mHour + ":" + "0" + mMin
                        + ":" + "00");

            } else if (mMin < 10) {
                showDate2.setText(time + " " + mHour + "" + ":" + "0"
                        + mMin + ":" + "00");
            } else if (mHour < 10) {
                showDate2.setText(time + " 0" + mHour + "" + ":" + mMin
                        + ":" + "00");
            } else {
                showDate2.setText(time + " " + mHour + ":" + mMin + ":"
                        + "00");
            }
        }


    }

    // 日期按钮的监听器
    class DateButtonOnClickListener1 implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            Message msg = new Message();
            // Message.what defaults to 0, which equals SHOW_DATAPICK, so a view matching neither
            // button still opens the dialogs and leaves btnSelect unchanged.
            if (pickDate1.equals((Button) v)) {
                msg.what = SHOW_DATAPICK;
                btnSelect = 1;
            } else if (pickDate2.equals((Button) v)) {
                msg.what = SHOW_DATAPICK;
                btnSelect = 2;
            }
            // The dialogs are opened through saleHandler rather than directly here.
            saleHandler.sendMessage(msg);
        }
    }

    /**
     * Given no looper, it binds to the thread that creates the activity, which is the main thread.
     */
    Handler saleHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SHOW_DATAPICK:
                    // The time dialog is shown first and the date dialog on top of it, so the user
                    // picks the date, which only updates MData, and then the time, which writes
                    // the field. Leaving the time dialog without setting a time leaves the field
                    // unchanged, while MData keeps the new date.
                    showDialog(TIME_DIALOG_ID);
                    showDialog(DATE_DIALOG_ID);
                    break;
            }
        }
    };

    private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {

            // Only stores the date and rebuilds MData; no field changes until a time is set.
            mYear = year;
            mMonth = monthOfYear;
            mDay = dayOfMonth;
            updateDisplay();

        }

    };

    private TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

            // hourOfDay runs from 0 to 23 because the dialog is built in 24-hour mode.
            mHour = hourOfDay;
            mMin = minute;

            updateDisplayTime();

        }
    };

    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog creates each dialog once per id and then reuses it, which is why
        // onPrepareDialog has to refresh the values on later shows.
        switch (id) {
            case DATE_DIALOG_ID:
                return new DatePickerDialog(this, mDateSetListener, mYear,
                        mMonth, mDay);
            case TIME_DIALOG_ID:
                return new TimePickerDialog(this, mTimeSetListener, mHour,
                        mMin, true);

        }
        // Any other id gets no dialog.
        return null;
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        // Loads the current picker fields: today's values from setDateTime, or the last values
        // picked.
        switch (id) {
            case DATE_DIALOG_ID:

                ((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);

                break;
            case TIME_DIALOG_ID:

                ((TimePickerDialog) dialog).updateTime(mHour, mMin);

                break;
        }
    }

    /**
     * Loads the data and then always posts MESSAGE_START with the rows read, whether or not initData
     * failed.
     */
    public class MyThread extends Thread {

        private Handler handler;

        public MyThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            // A fresh list for each run, handed to handler through message.obj.
            List<XiaoKaoUtil> rows = new ArrayList<XiaoKaoUtil>();
            // Queries share the one JsonUtil and its rows: one query at a time.
            synchronized (appState.getJsonUtil()) {
                initData(rows);
            }
            Message message = new Message();
            message.what = MESSAGE_START;
            message.obj = rows;
            // MESSAGE_START arrives after any MESSAGE_ERROR from initData, since this thread sends
            // both to the same handler in that order.
            handler.sendMessage(message);
        }

    }

}
