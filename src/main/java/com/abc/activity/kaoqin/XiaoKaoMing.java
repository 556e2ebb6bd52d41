/*
 * Lists the per-student school-gate attendance records behind one row of the XiaoKao summary.
 * onCreate reads the grade, type, type name and time range from the intent, shows pd and starts
 * one MyThread. MyThread runs initData and posts the rows to handler, which refills the adapter's
 * list on the main thread and dismisses pd. The query runs once for each creation of the screen.
 */
package com.abc.activity.kaoqin;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.model.XiaoKaoUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.adapter.XiaoKaoMingA;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class XiaoKaoMing extends Activity {

    private ListView gridview;
    private XiaoKaoMingA kba;
    private List<XiaoKaoUtil> list;
    private String type; // 统计类型
    private String begin_time; // 开始日期
    private String end_time; // 结束日期
    private String typeName; // 统计名称
    private String punchCard_date;
    MobileOAApp appState;
    ProgressDialog pd;
    private String grade_no;
    /**
     * Read from the "grade_id" extra; XiaoKao puts no such extra, so this is null when the screen
     * is opened from there.
     */
    private String grade_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.xiaokaoming);
        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);
        // getStringExtra returns null for any extra the caller did not put.
        type = getIntent().getStringExtra("type");
        grade_no = getIntent().getStringExtra("grade_no");
        grade_id = getIntent().getStringExtra("grade_id");
        begin_time = getIntent().getStringExtra("begin_time");
        end_time = getIntent().getStringExtra("end_time");
        typeName = getIntent().getStringExtra("typeName");
        gridview = (ListView) findViewById(R.id.gridview);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
        // Shown before the worker starts; handler dismisses it on both success and error.
        pd.show();
        // Must run before the worker starts, because the handler fills this list.
        initListView();
        // MyThread is used only as a Runnable here, so its run executes on the new thread.
        new Thread(new MyThread(handler)).start();
    }

    private void initListView() {

        list = new ArrayList<XiaoKaoUtil>();
        // The adapter keeps this list object, so handler refills it in place.
        kba = new XiaoKaoMingA(XiaoKaoMing.this, list);
        gridview.setAdapter(kba);

    }

    /**
     * Runs on the worker thread and fills rows rather than list, so the adapter's list changes
     * only in handler.
     */
    private void initData(List<XiaoKaoUtil> rows) {
        try {

            JsonUtil jsonUtil = appState.getJsonUtil();

            final JSONObject hashmap = new JSONObject();
            hashmap.put("school_year", appState.getSchoolYear());
            hashmap.put("school_term", appState.getSchoolTerm() + "");
            // org.json's put removes a key whose value is null, so a null grade_id or any other
            // missing extra is left out of the request rather than sent.
            hashmap.put("grade_id", grade_id);
            hashmap.put("grade_no", grade_no);
            hashmap.put("begin_time", begin_time);
            hashmap.put("end_time", end_time);
            hashmap.put("type", type);

            String json = jsonUtil
                    .head("get_stu_schoolGate_attend_detail")
                    .cond(hashmap).page().requestApi();

            jsonUtil.resolveJson(json);

            // Each result row becomes one entry; typeName and the empty last argument are the same
            // for every row.
            while (jsonUtil.moveToNext()) {

                String class_name = jsonUtil.getString(jsonUtil
                        .getColumnIndex("class_name"));
                String seat_no = jsonUtil.getString(jsonUtil
                        .getColumnIndex("seat_no"));
                String punchCardDt = jsonUtil.getString(jsonUtil
                        .getColumnIndex("punchCardDt"));
                String student_name = jsonUtil.getString(jsonUtil
                        .getColumnIndex("student_name"));

                XiaoKaoUtil kb = new XiaoKaoUtil(class_name, student_name,
                        seat_no, punchCardDt, typeName, "");
                rows.add(kb);

            }

        } catch (Exception e) {

            // MyThread still posts MESSAGE_START after this, so handler shows the error toast
            // first and then any rows read before the failure.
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
     * Message codes shared by handler and initData.
     */
    public final int MESSAGE_START = 0;
    public final int MESSAGE_ERROR = 1;

    /**
     * Bound to the main looper, so the worker's messages run on the UI thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {// 此处使用的是
        // UI主线程
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_START:

                    list.clear();
                    // Refills the list in place because the adapter holds this list object.
                    list.addAll((List<XiaoKaoUtil>) msg.obj);
                    kba.notifyDataSetChanged();

                    pd.dismiss();
                    break;
                case MESSAGE_ERROR:
                    Exception e = (Exception) msg.obj;

                    // Leaves the list as it is, so it stays empty until MESSAGE_START arrives.
                    kba.notifyDataSetChanged();
                    Toast.makeText(XiaoKaoMing.this,
                            "发生错误!" + e.getMessage(),
                            Toast.LENGTH_SHORT).show();
                    pd.dismiss();
                    break;
            }
        }
    };

    /**
     * Calls initData and then always posts MESSAGE_START with whatever rows were read, even after
     * a failure.
     */
    public class MyThread extends Thread {

        private Handler handler;

        public MyThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {

            // A fresh list for each run, handed over through message.obj.
            List<XiaoKaoUtil> rows = new ArrayList<XiaoKaoUtil>();
            initData(rows);
            Message message = new Message();
            message.what = MESSAGE_START;
            message.obj = rows;
            handler.sendMessage(message);

        }

    }

}
