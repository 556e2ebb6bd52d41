/*
 * Shows one student's score records. onCreate reads the student from the intent, wires the views
 * and starts a worker thread that fetches the records. The handler then moves the parsed rows into
 * mList and writes a line with the row count and the positive and negative totals.
 * StudentDetailsAdaptere draws the list, and its SMS and phone buttons call listeners kept here so
 * a search that replaces the adapter can attach them again. Four header labels sort the shown
 * rows, each click flipping that label's direction, and a scan button can open another instance of
 * this screen for the scanned student.
 */
package com.abc.moble.education;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.code.CaptureActivity;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.view.SlideListView;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人详情
 */
public class StudentDetailsAct extends Activity implements View.OnClickListener {
    /**
     * The application object, which supplies the JsonUtil used for the request and the user's real
     * name passed with SMS.
     */
    MobileOAApp appState;
    /**
     * Only getStudent_id is read from it here, so a ClassDetails carrying just an id, as built
     * after a scan, is enough to load the screen.
     */
    ClassDetails student;
    TextView title;
    Button back;
    ImageView erweima;//扫码按钮
    SlideListView listView1;
    StudentDetailsAdaptere mAdapter;
    /**
     * Holds every loaded row. It is changed only in the handler, on the main thread.
     */
    List<ClassDetails> mList = new ArrayList<ClassDetails>();
    /**
     * The list the header sorts reorder. It starts as the same object as mList and is replaced by
     * a search's result list, so a sort acts on whatever the current adapter holds.
     */
    List<ClassDetails> mShowList = mList;
    TextView tongji_text, man_time, student_class, score, project;
    EditText edittext;

    LoadingDialog loadingDialog;
    /**
     * Kept as fields so filterData can attach the same two listeners to each new adapter it
     * builds.
     */
    StudentDetailsAdaptere.ButtonDuanXinClickListener smsListener;
    StudentDetailsAdaptere.ButtonPhoneClickListener phoneListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_student_details);
        appState = (MobileOAApp) getApplicationContext();
        // getData dereferences this on the worker, so a missing extra throws there and the catch
        // block sends it down the toast path.
        student = (ClassDetails) getIntent().getSerializableExtra("student");
        findView();
        // The dialog is shown before the thread starts so it covers the whole fetch, and each
        // handler branch dismisses it.
        loadingDialog = new LoadingDialog(StudentDetailsAct.this, "数据加载中...");
        loadingDialog.show();
        new Thread(new MyThread()).start();
    }

    /**
     * Used only as the Runnable of the Thread made in onCreate, so this object's own thread is
     * never started.
     */
    public class MyThread extends Thread {
        @Override
        public void run() {
            getData();
        }
    }

    /**
     * Both totals are summed by getData over the rows and displayed by the handler. A score of 0
     * takes the subtraction branch and adds nothing.
     */
    int all_add_score = 0;//总加分
    int all_sub_score = 0;//总减分

    /**
     * Runs on the worker thread. It only fills a local row list and the two totals, and every UI
     * change goes through handler. Only a single page request is made, so no later pages are fetched
     * here.
     */
    private void getData() {
        try {
            JsonUtil jsonUtil = appState.getJsonUtil();
            // The request condition carries only the student id.
            JSONObject hashmap = new JSONObject();
            hashmap.put("student_id", student.getStudent_id());
            String result = jsonUtil.head("get_stu_school_dy").cond(hashmap).page(1, 60).requestApi();
            JSONObject json = new JSONObject(result);
            // Only a code of "0" counts as success. Any other code sends the reply's msg text to
            // the toast branch.
            if (JSONUtils.getString(json, "code").equals("0")) {
                JSONArray results = JSONUtils.getJsonArray(json, "results");
                // Rows are collected locally and handed over as one list, so mList is never
                // touched off the main thread.
                List<ClassDetails> loaded = new ArrayList<ClassDetails>();
                for (int i = 0; i < results.length(); i++) {
                    JSONObject json_results = results.getJSONObject(i);
                    ClassDetails classdatails = new ClassDetails();
                    classdatails.setStudent_name(JSONUtils.getString(json_results, "student_name"));
                    classdatails.setStudent_id(JSONUtils.getString(json_results, "stuId"));
                    // The row's xnxq field is filled from the reply key xqxn.
                    classdatails.setXnxq(JSONUtils.getString(json_results, "xqxn"));
                    classdatails.setDspName(JSONUtils.getString(json_results, "dspName"));
                    classdatails.setJiajianfen(JSONUtils.getString(json_results, "score"));
                    classdatails.setClass_name(JSONUtils.getString(json_results, "class_name"));
                    classdatails.setMobile_number(JSONUtils.getString(json_results, "mobile_number"));
                    classdatails.setCrtdate(JSONUtils.getString(json_results, "crtdate"));
                    // Positive scores go to all_add_score, and zero or negative scores go to
                    // all_sub_score. For scores 2, -1 and 3 the totals end as 5 and -1.
                    if (Integer.parseInt(JSONUtils.getString(json_results, "score")) > 0) {
                        // A score that is not an integer throws here. Rows parsed so far are not
                        // shown, and the catch block reports the error.
                        all_add_score += Integer.parseInt(JSONUtils.getString(json_results, "score"));
                    } else {
                        all_sub_score += Integer.parseInt(JSONUtils.getString(json_results, "score"));
                    }
                    loaded.add(classdatails);
                }
                // what 0 carries the row list, and what 1 carries a text for a toast.
                Message msg = new Message();
                msg.what = 0;
                msg.obj = loaded;
                handler.sendMessage(msg);
            } else {
                Message msg = new Message();
                msg.what = 1;
                msg.obj = JSONUtils.getString(json, "msg");
                handler.sendMessage(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Message msg = new Message();
            msg.what = 1;
            msg.obj = e.getMessage();
            handler.sendMessage(msg);
        }
    }

    /**
     * Created while the activity is constructed on the main thread, so messages from the worker
     * are handled there and may change views.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Appends the fetched rows to the list the first adapter is backed by. Three
                    // rows scored 2, -1 and 3 give a count of 3 and totals of 5/-1.
                    mList.addAll((List<ClassDetails>) msg.obj);
                    mAdapter.notifyDataSetChanged();
                    tongji_text.setText("考评人次  " + mList.size() + "  正向分/负向分  "
							+ all_add_score + "/" + all_sub_score);

                    // Dismissed only if still showing.
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    break;

                case 1:
                    if (loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                    }
                    // The text is either the server's msg or an exception message.
                    String mm = (String) msg.obj;
                    Toast.makeText(StudentDetailsAct.this, mm, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    /**
     * Must run before the worker starts, because the handler uses mAdapter and tongji_text.
     */
    private void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("个人详情");

        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        listView1 = (SlideListView) findViewById(R.id.listView1);
        // The first adapter wraps mList itself, so the handler's addAll appears after
        // notifyDataSetChanged.
        mAdapter = new StudentDetailsAdaptere(StudentDetailsAct.this, mList);
        listView1.setAdapter(mAdapter);
        // 点击跳转短信回调接口
        smsListener = new StudentDetailsAdaptere.ButtonDuanXinClickListener() {
            @Override
            public void clickHappend(int position) {
                // Opens the messaging screen with the tapped row's details. The row's student id
                // goes under the key teacher_id and the user's real name under teacher_name.
                Intent sendIntent = new Intent(StudentDetailsAct.this, FaxinXiaonei.class);
                // The position indexes the shown list (mList, or a search's rows).
                sendIntent.putExtra("teacher_id", ((ClassDetails) mAdapter.getItem(position)).getStudent_id());
                sendIntent.putExtra("teacher_name", appState.getRealName());
                sendIntent.putExtra("student_name", ((ClassDetails) mAdapter.getItem(position)).getStudent_name());
                sendIntent.putExtra("typea", "1");
                sendIntent.putExtra("dsp_name", ((ClassDetails) mAdapter.getItem(position)).getDspName());
                sendIntent.putExtra("record_time", ((ClassDetails) mAdapter.getItem(position)).getCrtdate());
                sendIntent.putExtra("score", ((ClassDetails) mAdapter.getItem(position)).getJiajianfen());
                startActivity(sendIntent);
            }
        };
        mAdapter.setButtonDuanXinClickListener(smsListener);
        // 点击跳转拨打电话回调接口
        phoneListener = new StudentDetailsAdaptere.ButtonPhoneClickListener() {
            @Override
            public void clickHappend(int position) {
                // ACTION_CALL places the call to the row's mobile number directly instead of
                // opening the dialer.
                Intent sendIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + ((ClassDetails) mAdapter.getItem(position)).getMobile_number()));
                startActivity(sendIntent);
            }
        };
        mAdapter.setmPhoneListener(phoneListener);
        tongji_text = (TextView) findViewById(R.id.tongji_text);
        man_time = (TextView) findViewById(R.id.man_time);
        man_time.setOnClickListener(this);
        student_class = (TextView) findViewById(R.id.student_class);
        student_class.setOnClickListener(this);
        project = (TextView) findViewById(R.id.project);
        project.setOnClickListener(this);
        score = (TextView) findViewById(R.id.score);
        score.setOnClickListener(this);
        //摄像头
        erweima = (ImageView) findViewById(R.id.erweima);
        erweima.setOnClickListener(this);
        edittext = (EditText) findViewById(R.id.edittext);
        //  搜索框
        edittext.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //判断是否是搜索键
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    filterData(edittext.getText().toString());
                } else {
                    Toast.makeText(StudentDetailsAct.this, "请输入搜索关键字!!!", Toast.LENGTH_LONG).show();
                }
                return false;
            }
        });
        edittext.setOnKeyListener(onKeyListener);
    }

    // 模糊查询数据
    private void filterData(String filterStr) {
        // Keeps the rows whose trimmed dspName contains filterStr as a substring. An empty string
        // copies all of mList into the new list.
        List<ClassDetails> filterDateList = new ArrayList<ClassDetails>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(mList);
        } else {
            filterDateList.clear();
            for (ClassDetails face : mList) {
                String file_type = face.getDspName();
                if (file_type.trim().indexOf(filterStr) != -1) {
                    filterDateList.add(face);
                }
            }
        }
        // With no match, the adapter and mShowList stay as they were, so the list keeps its
        // previous rows. Otherwise a new adapter replaces the old one, and both listeners are
        // attached again because they live on the adapter.
        if (filterDateList.size() != 0) {
            mAdapter = new StudentDetailsAdaptere(StudentDetailsAct.this, filterDateList);
            mShowList = filterDateList;
            mAdapter.setButtonDuanXinClickListener(smsListener);
            mAdapter.setmPhoneListener(phoneListener);
            listView1.setAdapter(mAdapter);
            if (mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    //回车键隐藏软键盘
    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Consumes every Enter key event, both down and up, after hiding the keyboard, and
            // lets other keys pass on.
            boolean isConsumed = false;
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                isConsumed = true;
            }
            return isConsumed;
        }
    };

    /**
     * One sort-direction flag per header label: 0 means the next click sorts ascending and 1 means
     * descending. The flags are independent, so switching labels keeps each label's last
     * direction.
     */
    int student_names = 0, man_times = 0, projects = 0, scores = 0;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.man_time) {
            // Sorts mShowList in place by xnxq as strings. From a flag of 0, the first click sorts
            // ascending, shows pai_xu and sets the flag to 1; the next click sorts descending,
            // shows pai_xu_xia and resets the flag to 0.
            Collections.sort(mShowList, new Comparator<ClassDetails>() {
                @Override
                public int compare(ClassDetails o1, ClassDetails o2) {
                    if (man_times == 1) {
                        return o2.getXnxq().compareTo(o1.getXnxq());
                    } else {
                        return o1.getXnxq().compareTo(o2.getXnxq());
                    }
                }
            });
            if (man_times == 1) {//向下↓
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu_xia);
                // setCompoundDrawables draws nothing without bounds, so each drawable is first
                // sized to its own minimum width and height.
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                man_time.setCompoundDrawables(null, null, drawable1, null);
                man_times = 0;
            } else {//向上↑
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                man_time.setCompoundDrawables(null, null, drawable1, null);
                man_times = 1;
            }
            //其余3个恢复灰色
            Drawable drawables = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawables.setBounds(0, 0, drawables.getMinimumWidth(),
                    drawables.getMinimumHeight());
            student_class.setCompoundDrawables(null, null, drawables, null);
            score.setCompoundDrawables(null, null, drawables, null);
            project.setCompoundDrawables(null, null, drawables, null);
            //选中项橙色,其余黑色字体
            man_time.setTextColor(getResources().getColor(R.color.orangea));
            student_class.setTextColor(getResources().getColor(R.color.black));
            score.setTextColor(getResources().getColor(R.color.black));
            project.setTextColor(getResources().getColor(R.color.black));
            //adapter刷新
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.student_class) {
            // The same toggle as the man_time branch, ordered by class_name and tracked by
            // student_names.
            Collections.sort(mShowList, new Comparator<ClassDetails>() {
                @Override
                public int compare(ClassDetails o1, ClassDetails o2) {
                    if (student_names == 1) {
                        return o2.getClass_name().compareTo(o1.getClass_name());
                    } else {
                        return o1.getClass_name().compareTo(o2.getClass_name());
                    }
                }
            });
            if (student_names == 1) {//向下↓
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu_xia);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                student_class.setCompoundDrawables(null, null, drawable1, null);
                student_names = 0;
            } else {//向上↑
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                student_class.setCompoundDrawables(null, null, drawable1, null);
                student_names = 1;
            }
            //其余3个恢复灰色
            Drawable drawables = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawables.setBounds(0, 0, drawables.getMinimumWidth(),
                    drawables.getMinimumHeight());
            man_time.setCompoundDrawables(null, null, drawables, null);
            score.setCompoundDrawables(null, null, drawables, null);
            project.setCompoundDrawables(null, null, drawables, null);
            //选中项橙色,其余黑色字体
            student_class.setTextColor(getResources().getColor(R.color.orangea));
            man_time.setTextColor(getResources().getColor(R.color.black));
            score.setTextColor(getResources().getColor(R.color.black));
            project.setTextColor(getResources().getColor(R.color.black));
            //adapter刷新
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.project) {
            // The same toggle, ordered by dspName and tracked by projects.
            Collections.sort(mShowList, new Comparator<ClassDetails>() {
                @Override
                public int compare(ClassDetails o1, ClassDetails o2) {
                    if (projects == 1) {
                        return o2.getDspName().compareTo(o1.getDspName());
                    } else {
                        return o1.getDspName().compareTo(o2.getDspName());
                    }
                }
            });
            if (projects == 1) {//向下↓
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu_xia);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                project.setCompoundDrawables(null, null, drawable1, null);
                projects = 0;
            } else {//向上↑
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                project.setCompoundDrawables(null, null, drawable1, null);
                projects = 1;
            }
            //其余3个恢复灰色
            Drawable drawables = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawables.setBounds(0, 0, drawables.getMinimumWidth(),
                    drawables.getMinimumHeight());
            man_time.setCompoundDrawables(null, null, drawables, null);
            score.setCompoundDrawables(null, null, drawables, null);
            student_class.setCompoundDrawables(null, null, drawables, null);
            //选中项橙色,其余黑色字体
            project.setTextColor(getResources().getColor(R.color.orangea));
            man_time.setTextColor(getResources().getColor(R.color.black));
            score.setTextColor(getResources().getColor(R.color.black));
            student_class.setTextColor(getResources().getColor(R.color.black));
            //adapter刷新
            mAdapter.notifyDataSetChanged();
        } else if (id == R.id.score) {
            // Scores are parsed as integers and compared by subtraction. Ascending puts -2 before
            // 3 because -2 minus 3 is negative.
            Collections.sort(mShowList, new Comparator<ClassDetails>() {
                @Override
                public int compare(ClassDetails o1, ClassDetails o2) {
                    if (scores == 1) {
                        return (Integer.parseInt(o2.getJiajianfen())) - (Integer.parseInt(o1.getJiajianfen()));
                    } else {
                        return (Integer.parseInt(o1.getJiajianfen())) - (Integer.parseInt(o2.getJiajianfen()));
                    }
                }
            });
            if (scores == 1) {//向下↓
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu_xia);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                score.setCompoundDrawables(null, null, drawable1, null);
                scores = 0;
            } else {//向上↑
                Drawable drawable1 = getResources().getDrawable(
                        R.drawable.pai_xu);
                drawable1.setBounds(0, 0, drawable1.getMinimumWidth(),
                        drawable1.getMinimumHeight());
                score.setCompoundDrawables(null, null, drawable1, null);
                scores = 1;
            }
            //其余3个恢复灰色
            Drawable drawables = getResources().getDrawable(R.drawable.pai_xu_hui);
            drawables.setBounds(0, 0, drawables.getMinimumWidth(),
                    drawables.getMinimumHeight());
            man_time.setCompoundDrawables(null, null, drawables, null);
            project.setCompoundDrawables(null, null, drawables, null);
            student_class.setCompoundDrawables(null, null, drawables, null);
            //选中项橙色,其余黑色字体
            score.setTextColor(getResources().getColor(R.color.orangea));
            man_time.setTextColor(getResources().getColor(R.color.black));
            project.setTextColor(getResources().getColor(R.color.black));
            student_class.setTextColor(getResources().getColor(R.color.black));
            //adapter刷新
            mAdapter.notifyDataSetChanged();
        }
        //打开扫描界面扫描条形码或二维码
        else if (id == R.id.erweima) {
            Intent openCameraIntent = new Intent(this, CaptureActivity.class).putExtra("name", "扫码");
            // Request code 306 is matched in onActivityResult.
            startActivityForResult(openCameraIntent, 306);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 306: {
                // Only result code 307 counts as a scan, and the scanned text is read from the
                // RESULT extra.
                if (resultCode == 307) {
                    String schoolNo = data.getStringExtra("RESULT");
                    List<DeYuBean> listDeYuBeana = new ArrayList<DeYuBean>();
                    // getPersonalKaopin fills listDeYuBeana for the scanned number, and only the
                    // first entry's student id is used.
                    BanjidiandaoBean.getPersonalKaopin(appState, schoolNo, listDeYuBeana);
                    if (listDeYuBeana.size() > 0) {
                        ClassDetails cd = new ClassDetails();
                        cd.setStudent_id(listDeYuBeana.get(0).getStudent_id());
                        // Starts a new instance of this screen for the scanned student instead of
                        // reloading the current one.
                        Intent intent = new Intent(this, StudentDetailsAct.class);
                        intent.putExtra("student", cd);
                        startActivity(intent);
                    }
                    else{
                        // An empty result list is reported as an invalid code.
                        Toast.makeText(this, "二维码无效" , Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            }
        }
    }
}
