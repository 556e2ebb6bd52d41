/*
 * Shows a class's student job assignments as an expandable list of job groups, each holding its
 * positions, loaded from the server for the grade passed in the launching intent. onResume and a
 * local refresh broadcast each start a worker thread that calls getData, which parses the response
 * into new groups and posts them to the main-thread handler. The handler replaces the contents of
 * mList, the same list instance the adapter was built with, then expands every group. Header taps
 * in onClick sort mList or each group's positions in place, flip that column's direction flag,
 * restyle the headers and notify the adapter.
 */
package com.abc.mouble.classmanagement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 学生承担工作
 */
public class ClassManagementAct extends Activity implements View.OnClickListener {

    /**
     * Header and list views, bound once in findView; the five column headers also act as sort
     * buttons handled in onClick.
     */
    TextView title;
    Button back;
    ExpandableListView list;
    TextView position_type, position, position_num, position_status, name;

    /**
     * Shared by reference with mAdapter, so it is only changed in place (cleared, refilled,
     * sorted) and never reassigned; a new list here would leave the adapter showing the old one.
     * Both the handler and onClick change it on the main thread.
     */
    List<JobClassification> mList = new ArrayList<JobClassification>();
    ClassManagementAdapter mAdapter;
    MobileOAApp appState;

    /**
     * 班级名称
     */
    String class_name;
    /**
     * 班级id
     */
    String classid;
    /**
     * 年级id
     */
    String grade_id;

    /**
     * Created as a field while the activity is constructed on the main thread, so it runs on that
     * thread's looper. Worker threads post here instead of touching views. what 1 means obj holds
     * the reloaded groups; what 2 means obj holds a server message string to toast.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // Clearing and refilling keeps the list object the adapter holds. The
                    // per-column direction flags keep their last values across a reload, so the
                    // next header tap continues the alternation rather than restarting at
                    // ascending.
                    mList.clear();
                    mList.addAll((List<JobClassification>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    // Every group is expanded after each load; a nonempty group has a single child
                    // row holding all its positions, so every position shows without the user
                    // tapping a group.
                    for (int i = 0; i < mList.size(); i++) {
                        list.expandGroup(i);
                    }


                    break;
                case 2:
                    String mm = (String) msg.obj;
                    Toast.makeText(ClassManagementAct.this, mm, Toast.LENGTH_LONG).show();
                    break;
            }
        }

        ;
    };

    /**
     * Used only as a Runnable: onResume and the receiver wrap it in a new Thread, so run executes
     * getData on that outer thread, off the main thread.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {

            getData();
        }
    }

    ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_class_management);

        // The application object supplies the shared JsonUtil and the current school year and term
        // that getData sends.
        appState = (MobileOAApp) getApplicationContext();
        // Read once per creation from the launching intent; later reloads reuse these values.
        class_name = getIntent().getStringExtra("class_name");
        classid = getIntent().getStringExtra("classid");
        grade_id = getIntent().getStringExtra("grade_id");
        findView();


        // Local broadcasts with this action trigger a toast and, on code "0", a reload.
        // Registration here is paired with unregisterReceiver in onDestroy, so the receiver does
        // not outlive the activity.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.abc.classmanager.REFRESH");
        broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no refresh can start a load for a finishing
        // activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bordcastReceiver);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads on every resume, including the first one after onCreate, so returning from
        // another screen refreshes the data; each call starts its own thread.
        new Thread(new MyThread()).start();
    }

    /**
     * Binds views and listeners; all five headers and the back button share this activity's
     * onClick.
     */
    private void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("学生承担工作");

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);

        list = (ExpandableListView) findViewById(R.id.list);
        // A null indicator hides the default group arrow; getGroupView draws its own expand icon
        // instead.
        list.setGroupIndicator(null);
        // The adapter keeps this very list. onCreate calls findView before onResume can start a
        // load, so the adapter exists before the handler first notifies it.
        mAdapter = new ClassManagementAdapter(this, mList);
        list.setAdapter(mAdapter);

        position_type = (TextView) findViewById(R.id.position_type);
        position_type.setOnClickListener(this);

        position = (TextView) findViewById(R.id.position);
        position.setOnClickListener(this);

        position_num = (TextView) findViewById(R.id.position_num);
        position_num.setOnClickListener(this);

        position_status = (TextView) findViewById(R.id.position_status);
        position_status.setOnClickListener(this);

        name = (TextView) findViewById(R.id.name);
        name.setOnClickListener(this);


    }

    /**
     * Runs on a worker thread. Requests get_new_class_cadres for the app's school year and term
     * and this grade_id; code "0" means success. On success the groups are read into a list of
     * their own, which replaces mList on the main thread in response order, so a column sort
     * applied earlier is not kept. On any other code, the response's msg is toasted. Any exception
     * is only printed and nothing is shown; mList stays as it was.
     */
    public void getData() {

        try {
            int i;

            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject hashmap = new JSONObject();
            // Request body: school year and term from the app state, plus grade_id from the
            // intent. The response's code, results and msg are read below.
            hashmap.put("school_year", appState.getSchoolYear());
            hashmap.put("school_term", appState.getSchoolTerm());
            hashmap.put("grade_id", grade_id);
            // A resume and a refresh can load at once through the shared JsonUtil: one request at a time.
            String result;
            synchronized (jsonUtil) {
                result = jsonUtil.head("get_new_class_cadres").cond(hashmap).requestApi();
            }

            JSONObject json = new JSONObject(result);

            if (JSONUtils.getString(json, "code").equals("0")) {

                List<JobClassification> groups = new ArrayList<JobClassification>();// handed to mList on the main thread
                JSONArray results = JSONUtils.getJsonArray(json, "results");
                // Each result is one group with a name and a data array of positions. Each
                // position keeps the students field as a raw string, which the name-column sort
                // later parses.
                for (i = 0; i < results.length(); i++) {

                    JobClassification jc = new JobClassification();
                    JSONObject json_data = results.getJSONObject(i);

                    // This local name holds the group title and hides the name header field inside
                    // this loop.
                    String name = JSONUtils.getString(json_data, "name");
                    jc.setName(name);

                    JSONArray data = JSONUtils.getJsonArray(json_data, "data");
                    List<Position> pList = new ArrayList<Position>();
                    for (int j = 0; j < data.length(); j++) {
                        JSONObject json_zhiwei = data.getJSONObject(j);
                        Position pp = new Position();
                        pp.setJob_name(JSONUtils.getString(json_zhiwei, "job_name"));
                        pp.setJob_id(JSONUtils.getString(json_zhiwei, "job_id"));
                        pp.setStu_job_id(JSONUtils.getString(json_zhiwei, "stu_job_id"));

                        // These come from the intent, not from the response, so every position in
                        // one load carries the same class values.
                        pp.setClass_name(class_name);
                        pp.setClassid(classid);

                        pp.setStudent_name(JSONUtils.getString(json_zhiwei, "student_name"));
                        pp.setStatus(JSONUtils.getString(json_zhiwei, "status"));
                        pp.setReal_name(JSONUtils.getString(json_zhiwei, "real_name"));
                        pp.setRemark(JSONUtils.getString(json_zhiwei, "remark"));
                        pp.setScore(JSONUtils.getString(json_zhiwei, "score"));
                        pp.setInsert_time(JSONUtils.getString(json_zhiwei, "insert_time"));
                        pp.setSchool_year(JSONUtils.getString(json_zhiwei, "school_year"));
                        pp.setSchool_term(JSONUtils.getString(json_zhiwei, "school_term"));
                        pp.setGrade_id(grade_id);
                        pp.setGrade_student_id(JSONUtils.getString(json_zhiwei, "grade_student_id"));
                        pp.setStudent_id(JSONUtils.getString(json_zhiwei, "student_id"));
                        pp.setLeave_time(JSONUtils.getString(json_zhiwei, "leave_time"));
                        pp.setJob_type_name(JSONUtils.getString(json_zhiwei, "job_type_name"));
                        pp.setJob_type_id(JSONUtils.getString(json_zhiwei, "job_type_id"));
                        pp.setPeoples(JSONUtils.getString(json_zhiwei, "peoples"));
                        pp.setStudents(JSONUtils.getString(json_zhiwei, "students"));

                        pList.add(pp);
                    }

                    jc.setmList(pList);

                    groups.add(jc);
                }
                // Posting instead of touching mList here keeps every list change on the main
                // thread, where the adapter reads it.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = groups;
                handler.sendMessage(msg);
            } else {
                {
                    // The server's msg text is toasted through the handler, and the current list
                    // is left untouched.
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = JSONUtils.getString(json, "msg");
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * There is one direction flag per column, and each starts at 0, so the first tap on any header
     * sorts ascending and sets the flag to 1. The next tap sorts descending and sets it back to 0.
     * Tapping another column does not reset the flags.
     */
    int position_type_num = 0, position_nums = 0, position_num_num = 0, position_status_num = 0, name_num = 0;//0：升序，1：降序

    @Override
    public void onClick(View v) {
        Drawable drawable;

        // Each branch below sorts, flips its own flag, gives its header the arrow for the order
        // just applied plus the highlight color, and greys the other four headers.
        int id = v.getId();
        if (id == R.id.back) {
            // Back only finishes the activity; no result is set.
            this.finish();

        } else if (id == R.id.position_type) {

            // Sorts the groups themselves by name and leaves the positions inside each group as
            // they are. String.compareTo orders by UTF-16 code units, not by locale collation.
            Collections.sort(mList, new Comparator<JobClassification>() {

                @Override
                public int compare(JobClassification o1, JobClassification o2) {
                    {
                        if (position_type_num == 1) {
                            return o2.getName().compareTo(o1.getName());
                        } else {
                            return o1.getName().compareTo(o2.getName());
                        }
                    }


                }
            });


            // The arrow matches the order just applied. After a descending sort (flag was 1),
            // pai_xu_xia is shown and the flag goes to 0; after an ascending sort, pai_xu is shown
            // and the flag goes to 1.
            if (position_type_num == 1) {
                drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position_type.setCompoundDrawables(null, null, drawable, null);
                position_type_num = 0;
            } else {
                drawable = getResources().getDrawable(R.drawable.pai_xu);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position_type.setCompoundDrawables(null, null, drawable, null);
                position_type_num = 1;
            }

            // One greyed drawable instance, bounded once, is set on all four other headers.
            drawable = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            position.setCompoundDrawables(null, null, drawable, null);
            position_num.setCompoundDrawables(null, null, drawable, null);
            position_status.setCompoundDrawables(null, null, drawable, null);
            name.setCompoundDrawables(null, null, drawable, null);

            // The active header turns orangea and the rest turn black, so only one column looks
            // active even though every column keeps its own flag.
            position_type.setTextColor(getResources().getColor(R.color.orangea));
            position.setTextColor(getResources().getColor(R.color.black));
            position_num.setTextColor(getResources().getColor(R.color.black));
            position_status.setTextColor(getResources().getColor(R.color.black));
            name.setTextColor(getResources().getColor(R.color.black));
            // Sorting in place does not redraw anything by itself; this notify makes the
            // expandable list rebind its rows.
            mAdapter.notifyDataSetChanged();

        } else if (id == R.id.position) {

            // Positions are sorted within each group by job name; the order of the groups does not
            // change.
            for (int i = 0; i < mList.size(); i++) {
                List<Position> mm = mList.get(i).getmList();
                Collections.sort(mm, new Comparator<Position>() {

                    @Override
                    public int compare(Position o1, Position o2) {
                        {
                            if (position_nums == 1) {
                                return o2.getJob_name().compareTo(o1.getJob_name());
                            } else {
                                return o1.getJob_name().compareTo(o2.getJob_name());
                            }
                        }


                    }
                });
                // The sort already changed the list in place; this sets the same list object back.
                mList.get(i).setmList(mm);
            }


            if (position_nums == 1) {
                drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position.setCompoundDrawables(null, null, drawable, null);
                position_nums = 0;
            } else {
                drawable = getResources().getDrawable(R.drawable.pai_xu);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position.setCompoundDrawables(null, null, drawable, null);
                position_nums = 1;
            }

            drawable = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            position_type.setCompoundDrawables(null, null, drawable, null);
            position_num.setCompoundDrawables(null, null, drawable, null);
            position_status.setCompoundDrawables(null, null, drawable, null);
            name.setCompoundDrawables(null, null, drawable, null);

            position.setTextColor(getResources().getColor(R.color.orangea));
            position_type.setTextColor(getResources().getColor(R.color.black));
            position_num.setTextColor(getResources().getColor(R.color.black));
            position_status.setTextColor(getResources().getColor(R.color.black));
            name.setTextColor(getResources().getColor(R.color.black));
            mAdapter.notifyDataSetChanged();

        } else if (id == R.id.position_num) {
            for (int i = 0; i < mList.size(); i++) {
                List<Position> mm = mList.get(i).getmList();
                Collections.sort(mm, new Comparator<Position>() {
                    @Override
                    public int compare(Position o1, Position o2) {
                        if (position_num_num == 1) {
                            // Sorts numerically by peoples. For example, ascending with "10" and
                            // "9" gives 10 - 9 = 1, so "9" comes first, unlike a string
                            // comparison. parseInt throws NumberFormatException on a non-numeric
                            // value, and nothing here catches it.
                            return Integer.parseInt(o2.getPeoples()) - Integer.parseInt(o1.getPeoples());
                        } else {
                            return Integer.parseInt(o1.getPeoples()) - Integer.parseInt(o2.getPeoples());
                        }
                    }
                });
                mList.get(i).setmList(mm);
            }
            if (position_num_num == 1) {
                drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position_num.setCompoundDrawables(null, null, drawable, null);
                position_num_num = 0;
            } else {
                drawable = getResources().getDrawable(R.drawable.pai_xu);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position_num.setCompoundDrawables(null, null, drawable, null);
                position_num_num = 1;
            }

            drawable = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            position_type.setCompoundDrawables(null, null, drawable, null);
            position.setCompoundDrawables(null, null, drawable, null);
            position_status.setCompoundDrawables(null, null, drawable, null);
            name.setCompoundDrawables(null, null, drawable, null);

            position_num.setTextColor(getResources().getColor(R.color.orangea));
            position_type.setTextColor(getResources().getColor(R.color.black));
            position.setTextColor(getResources().getColor(R.color.black));
            position_status.setTextColor(getResources().getColor(R.color.black));
            name.setTextColor(getResources().getColor(R.color.black));
            mAdapter.notifyDataSetChanged();

        } else if (id == R.id.position_status) {
            for (int i = 0; i < mList.size(); i++) {
                List<Position> mm = mList.get(i).getmList();
                Collections.sort(mm, new Comparator<Position>() {
                    @Override
                    public int compare(Position o1, Position o2) {
                        // Only splits positions by whether peoples is above zero. Flag 0 puts
                        // zero-peoples positions first (o1 with 0 against o2 with 2 returns -1),
                        // and flag 1 puts them last. Two positions on the same side compare equal,
                        // and Collections.sort is stable, so each side keeps its previous order.
                        if (position_status_num == 1) {
                            if (Integer.parseInt(o2.getPeoples()) > 0 && Integer.parseInt(o1.getPeoples()) > 0) {
                                return 0;
                            } else if (Integer.parseInt(o2.getPeoples()) > 0 && Integer.parseInt(o1.getPeoples()) == 0) {
                                return 1;
                            } else if (Integer.parseInt(o2.getPeoples()) == 0 && Integer.parseInt(o1.getPeoples()) > 0) {
                                return -1;
                            } else {
                                return 0;
                            }
                        } else {
                            if (Integer.parseInt(o2.getPeoples()) > 0 && Integer.parseInt(o1.getPeoples()) > 0) {
                                return 0;
                            } else if (Integer.parseInt(o2.getPeoples()) > 0 && Integer.parseInt(o1.getPeoples()) == 0) {
                                return -1;
                            } else if (Integer.parseInt(o2.getPeoples()) == 0 && Integer.parseInt(o1.getPeoples()) > 0) {
                                return 1;
                            } else {
                                return 0;
                            }
                        }
                    }
                });
                mList.get(i).setmList(mm);
            }
            if (position_status_num == 1) {
                drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position_status.setCompoundDrawables(null, null, drawable, null);
                position_status_num = 0;
            } else {
                drawable = getResources().getDrawable(R.drawable.pai_xu);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                position_status.setCompoundDrawables(null, null, drawable, null);
                position_status_num = 1;
            }

            drawable = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            position_type.setCompoundDrawables(null, null, drawable, null);
            position.setCompoundDrawables(null, null, drawable, null);
            position_num.setCompoundDrawables(null, null, drawable, null);
            name.setCompoundDrawables(null, null, drawable, null);

            position_status.setTextColor(getResources().getColor(R.color.orangea));
            position_type.setTextColor(getResources().getColor(R.color.black));
            position.setTextColor(getResources().getColor(R.color.black));
            position_num.setTextColor(getResources().getColor(R.color.black));
            name.setTextColor(getResources().getColor(R.color.black));
            mAdapter.notifyDataSetChanged();

        } else if (id == R.id.name) {
            // Each position's students string is a JSON array. It is parsed into temporary
            // Position objects, sorted by student_name and written back as a new JSON string, so
            // group and position order stay as they are.
            for (int i = 0; i < mList.size(); i++) {
                for (int j = 0; j < mList.get(i).getmList().size(); j++) {
                    List<Position> pList = new ArrayList<Position>();
                    try {
                        // If parsing fails, the exception is only printed, and whatever entries
                        // were read before the failure are sorted and written back.
                        JSONArray json = new JSONArray(mList.get(i).getmList().get(j).getStudents());

                        for (int m = 0; m < json.length(); m++) {

                            JSONObject json_data = json.getJSONObject(m);
                            Position pp = new Position();
                            pp.setStudent_name(JSONUtils.getString(json_data, "student_name"));
                            pp.setStudent_id(JSONUtils.getString(json_data, "student_id"));
                            pp.setStatus(JSONUtils.getString(json_data, "status"));
                            pp.setStu_job_id(JSONUtils.getString(json_data, "stu_job_id"));
                            pp.setLeave_time(JSONUtils.getString(json_data, "leave_time"));

                            pList.add(pp);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // This uses the same flag pattern as the other columns: 0 sorts ascending and
                    // 1 sorts descending.
                    Collections.sort(pList, new Comparator<Position>() {

                        @Override
                        public int compare(Position o1, Position o2) {
                            if (name_num == 1) {
                                return o2.getStudent_name().compareTo(o1.getStudent_name());
                            } else {
                                return o1.getStudent_name().compareTo(o2.getStudent_name());
                            }
                        }


                    });

                    // Only student_name, student_id, status, stu_job_id and leave_time are written
                    // out, so any other keys in a student entry are gone after the first name
                    // sort.
                    JSONArray array = new JSONArray();
                    for (int k = 0; k < pList.size(); k++) {
                        JSONObject jsons = new JSONObject();
                        try {
                            jsons.put("student_name", pList.get(k).getStudent_name());
                            jsons.put("student_id", pList.get(k).getStudent_id());
                            jsons.put("status", pList.get(k).getStatus());
                            jsons.put("stu_job_id", pList.get(k).getStu_job_id());
                            jsons.put("leave_time", pList.get(k).getLeave_time());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        array.put(jsons);
                    }
                    // Replaces the string on the same Position object; notifyDataSetChanged below
                    // makes the rows rebind.
                    mList.get(i).getmList().get(j).setStudents(array.toString());
                }
            }

            if (name_num == 1) {
                drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                name.setCompoundDrawables(null, null, drawable, null);
                name_num = 0;
            } else {
                drawable = getResources().getDrawable(R.drawable.pai_xu);
                /// 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                name.setCompoundDrawables(null, null, drawable, null);
                name_num = 1;
            }

            drawable = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            position.setCompoundDrawables(null, null, drawable, null);
            position_num.setCompoundDrawables(null, null, drawable, null);
            position_status.setCompoundDrawables(null, null, drawable, null);
            position_type.setCompoundDrawables(null, null, drawable, null);

            name.setTextColor(getResources().getColor(R.color.orangea));
            position.setTextColor(getResources().getColor(R.color.black));
            position_num.setTextColor(getResources().getColor(R.color.black));
            position_status.setTextColor(getResources().getColor(R.color.black));
            position_type.setTextColor(getResources().getColor(R.color.black));
            mAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Expects the extras msg and code. The msg is toasted whatever the code, and only code "0"
     * starts a reload on a new thread.
     */
    BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                Toast.makeText(ClassManagementAct.this, intent.getStringExtra("msg"), Toast.LENGTH_LONG).show();
                if (intent.getStringExtra("code").equals("0")) {
                    //刷新
                    new Thread(new MyThread()).start();
                }
            }
        }
    };
}
