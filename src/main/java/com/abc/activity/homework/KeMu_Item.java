/*
 * Shows the courses of the class named by the class_id extra and opens ZuoYeChaXun for a tapped
 * course. onCreate sets up the title with loading and no-result views, binds an empty list to the
 * adapter, then starts MyThread. MyThread fills a separate list through CourseBean.initData and
 * hands it to the main-looper handler as message 0. The handler appends those rows, refreshes the
 * adapter and clears loading. It also handles message 1, an exception to report, and message 101,
 * which shows the no-result view.
 */
package com.abc.activity.homework;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.abc.adapter.KeMu_ItemA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.model.json.bean.CourseBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级课程item
 */
public class KeMu_Item extends Activity {
    MobileOAApp appState;
    private ListView listview;
    private List<CourseBean> list;
    private KeMu_ItemA sa;
    String class_id;
    LayoutAnimal title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Placed before setContentView, as Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏掉程序标题

        setContentView(R.layout.kemu_item);

        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);
        initTitle();

        // initList runs before the worker starts, so the list and adapter exist when message 0
        // arrives.
        initList();
        // 开启一个子线程去获取数据
        new Thread(new MyThread(handler)).start();
    }

    public void initTitle() {
        title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
                .initTwo(findViewById(R.id.top))
                .initLoading(findViewById(R.id.load))
                .setNoFiTxt(getResources().getText(R.string.chaXunKeMu).toString())
                .setTitle("选择任课科目");
        title.startLogNoF();
    }

    private void initList() {
        class_id = this.getIntent().getStringExtra("class_id");
        listview = (ListView) this.findViewById(R.id.listView1);

        // The same list object backs the adapter and is filled by the handler with the rows that
        // MyThread reads, so it must not be replaced, only refilled.
        list = new ArrayList<CourseBean>();
        sa = new KeMu_ItemA(this, list);
        listview.setAdapter(sa);
        listview.setOnItemClickListener(mOnItemClickListener);
    }

    private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            // Indexes the same list the adapter shows, so position maps directly to the tapped
            // row.
            CourseBean s = list.get(position);

            Intent intent = new Intent(KeMu_Item.this, ZuoYeChaXun.class);
            intent.putExtra("course_id", s.getCourse_id());
            intent.putExtra("course_name", s.getCourse_name());
            // class_id is forwarded unchanged, so the query screen works on the same class as this
            // list.
            intent.putExtra("class_id", class_id);
            startActivity(intent);
        }
    };

    /**
     * Bound to the main looper, so list and view updates run on the UI thread even though the
     * messages come from the worker.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {

            // 成功获取到数据
            case 0:
                list.addAll((List<CourseBean>) msg.obj);
                sa.notifyDataSetChanged();
                title.clearLoading();
                break;
            // 数据获取失败
            case 1:
                // Case 1 expects an Exception in obj; its message is shown after loading is
                // cleared.
                Exception e = (Exception) msg.obj;
                sa.notifyDataSetChanged();
                title.clearLoading();
                appState.showMsg(KeMu_Item.this,
                        "发生错误!" + e.getMessage());
                break;
            case 101:// 尝试重试
                title.setNoVB(View.VISIBLE);
                break;
            }
        }
    };

    /**
     * 获取课程数据线程
     *
     */
    public class MyThread extends Thread {
        private Handler handler;

        public MyThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // 调用对应的接口获取指定的数据
            List<CourseBean> rows = new ArrayList<CourseBean>();
            // rows is a fresh list owned by the worker. The adapter's list is touched only by the
            // handler, after the message below.
            CourseBean.initData(rows, handler, appState);

            // This is sent every time initData returns, with the rows it read, so the list is
            // filled and redrawn and the loading view cleared on each run.
            Message message = new Message();
            message.what = 0;
            message.obj = rows;
            handler.sendMessage(message);
        }
    }
}
