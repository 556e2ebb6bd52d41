/*
 * Binds a list of module groups to rows, each showing the group's heading and that group's modules
 * as either a grid or a list, and routes taps on list entries to screens. A tap on an enabled
 * module whose function type is "0" builds and starts an intent on the main thread. Any other
 * function type sends message 15 and hands the work to MyThread, which checks the function,
 * launches the module or sends 17, and then sends 16. A module whose status is not "1", or any
 * long-pressed module, opens a tip popup with buttons that add the module to a local menu table or
 * open detail screens. Several modules need the class found by getClassid; its results are kept in
 * classid, class_name and listTel and are shared by the tap path, MyThread and getClassidThenTap.
 */
package com.abc.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.appstart.IntroduceAct;
import com.abc.activity.appstart.NewLisstLayoutAdapter;
import com.abc.activity.appstart.PresetAct;
import com.abc.activity.appstart.WebAppQiaotaoActivity;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.activity.jiaxiao.MyListView;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.fjoa.utils.QunUtil;
import com.abc.model.Mouble;
import com.abc.model.Moubles;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each row has its own child adapters, built on every bind, so a recycled row always shows the
 * modules of the group at its current position.
 */
public class NewListAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list reference, so every size and
     * position lookup reads the caller's list as it is at that moment.
     */
    List<Moubles> m_moubles = new ArrayList<Moubles>();
    Context mCon;
    /**
     * Passed to each grid adapter when getView builds it, so a change here shows only in rows
     * bound after the change.
     */
    public boolean selft = false;
    /**
     * Holds the popup most recently opened by a long-press or by a tap on a module whose status is
     * not "1"; each new popup replaces it.
     */
    private PopupWindow mCurPopupWindow;
    /**
     * "0" selects the grid layout for every row and any other value selects the list layout;
     * equals is called on it, so it must not be null.
     */
    String flag;
    String id;
    /**
     * The cast in the constructor requires the application object to be a MobileOAApp, or
     * construction fails with ClassCastException.
     */
    MobileOAApp appState;
    private String grade_id = "";
    /**
     * Filled from the check_class_teacher results by getClassid and null until a lookup succeeds.
     * An empty value makes the class-dependent modules clear their action, so they show a toast
     * instead of starting.
     */
    private String classid;
    /**
     * Set only by the first request in getClassid; the second request's loop writes a local
     * variable of the same name and leaves this field unchanged.
     */
    private String class_name;
    private boolean classidLooked;//set while a tap is taken again after its class lookup
    /**
     * Each map holds grade_id, grade_no and class_id for one USER_CLASS row whose class_id equals
     * classid. getClassid only appends to it, so repeated lookups add further rows for the same
     * class.
     */
    private List<HashMap> listTel = new ArrayList<HashMap>();
    /**
     * Gates the list's item click; it starts true and the popup's add button sets it to true
     * again.
     */
    private boolean onclick = true;
    /**
     * Receives messages 15, 16 and 17 and also runs the replayed tap that getClassidThenTap posts,
     * so it decides which thread that replay runs on.
     */
    private Handler handler;
    
    protected String mtype;
    /**
     * Written by both the tap path and MyThread when a module needs the web URL list; it holds
     * whichever list was fetched last.
     */
    ArrayList<WebUrlBean> webUrlbean;
    
    public NewListAdapter(String flag, Handler handler, List<Moubles> m_moubles,
            Context mCon, String id) {
        this.flag = flag;
        this.handler = handler;
        this.m_moubles = m_moubles;
        this.mCon = mCon;
        this.id = id;
        // Taken once here, so every later CheckFunction, user id and school lookup goes through
        // this same application object.
        appState = (MobileOAApp) mCon.getApplicationContext();
    }

    @Override
    public int getCount() {
        // One row per module group; the modules inside a group are shown by that row's own grid or
        // list.
        return m_moubles.size();
    }

    @Override
    public Object getItem(int position) {
        return m_moubles.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, since the groups carry no stable id of their own.
        return position;
    }

    @SuppressLint("InflateParams") 
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new row gets its views looked up once and stored as the tag; a recycled row reads them
        // back from the tag, so the tag must always be a ViewHolder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mCon).inflate(
                    R.layout.new_list_item, null);
            holder.gv_layout = (LinearLayout) convertView.findViewById(R.id.gv_layout);
            holder.lv_layout = (LinearLayout) convertView.findViewById(R.id.lv_layout);
            holder.text_layout = (LinearLayout) convertView.findViewById(R.id.text_layout);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            holder.text_title = (TextView) convertView.findViewById(R.id.text_title);
            holder.gridView1 = (MyGridView) convertView
                    .findViewById(R.id.gridView1);
            holder.listview = (MyListView) convertView.findViewById(R.id.listview);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Both layouts exist in every row; the flag only decides which is visible, and both child
        // adapters are still set below.
        if(flag.equals("0")){
            holder.gv_layout.setVisibility(View.VISIBLE);
            holder.lv_layout.setVisibility(View.GONE);
        } else {
            holder.gv_layout.setVisibility(View.GONE);
            holder.lv_layout.setVisibility(View.VISIBLE);
        }
        
        // A group with an empty or null heading hides the heading bar, but both text views are
        // still set so a recycled row never keeps an old heading.
        if(TextUtils.isEmpty(m_moubles.get(position).getDisgroup())) {
            holder.text_layout.setVisibility(View.GONE);
        } else {
            holder.text_layout.setVisibility(View.VISIBLE);
        }
        
        holder.textView1.setText(m_moubles.get(position).getDisgroup());
        holder.text_title.setText(m_moubles.get(position).getDisgroup());
        // Fresh adapters on each bind mean the grid and the list always reflect this group's
        // current module list, at the cost of new objects on every scroll.
        NewLayoutA mAdapter = new NewLayoutA(mCon, m_moubles.get(position)
                .getmList(), handler, selft, id);
        holder.gridView1.setAdapter(mAdapter);
        
        NewLisstLayoutAdapter mAdapters = new NewLisstLayoutAdapter(mCon, m_moubles.get(position).getmList());
        holder.listview.setAdapter(mAdapters);
        
        // The listeners are anonymous classes and can only capture a final variable, while holder
        // is reassigned above, so this final copy carries it into them.
        final ViewHolder itemHolder = holder;
        // Returning true marks the long-press as handled, so the list does not also fire an item
        // click for the same press.
        holder.listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                // The anchor is the list child at index itemPosition; autoAdjustArrowPos later
                // reads its window location and size to place the popup's arrow.
                mCurPopupWindow = showTipPopupWindow(itemHolder.listview.getChildAt(itemPosition), m_moubles
                        .get(position).getmList().get(itemPosition));
                return true;
            }
        });
        
        holder.listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView,
                    int itemPosition, long arg3) {
                // Taps are ignored entirely while this is false; nothing below runs, not even the
                // package-dependent call that follows.
                if (onclick) {
                    final Mouble m = m_moubles.get(position).getmList()
                            .get(itemPosition);

                    // Runs before any routing and only for the two listed package names, passing
                    // BGQ_V or TDGL; other packages skip it.
                    if ("com.android.oa".equals(SysUpgradeConfig.pkg)) {
                        QunUtil.backgroupQun(mCon, Info_show_type.BGQ_V.value());
                    } else if ("com.android.oa.pa"
                            .equals(SysUpgradeConfig.pkg)) {
                        QunUtil.backgroupQun(mCon, Info_show_type.TDGL.value());
                    }

                    // Status "1" means the module may open from here; any other status shows the
                    // tip popup anchored at the tapped row.
                    if (m.getStatus().equals("1")) {
                        // Function type "0" needs no check and opens directly on the main thread;
                        // any other type goes through MyThread, which checks that id first.
                        if (m.getFunction_type_id().equals("0")) {
                            // Web modules open inside WebAppQiaotaoActivity with urltype "2",
                            // their own URL and name; the action field is not used for them.
                            if (m.getModule_type().equals("h5")) {
                                Intent intent = new Intent(mCon,
                                        WebAppQiaotaoActivity.class);
                                intent.putExtra("urltype", "2");
                                intent.putExtra("appurl", m.getModule_url());
                                intent.putExtra("appmodulename",
                                        m.getModule_name());
                                mCon.startActivity(intent);
                            } else {
                                // Native modules use an implicit intent: the action comes from the
                                // module and the extras from the first name that matches in the
                                // chain below, so a name that matches nothing starts with no
                                // extras.
                                Intent intent = new Intent();
                                String action = m.getAction();
                                if (m.getModule_name().equals("教师管理")) {
                                    // The two CheckFunction results travel as strings, so a result
                                    // of 1 arrives as "1" under "ld" and "js".
                                    int ld = appState
                                            .CheckFunction(1500010202);

                                    intent.putExtra("ld",
                                            String.valueOf(ld));

                                    int js = appState
                                            .CheckFunction(1500010204);

                                    intent.putExtra("js",
                                            String.valueOf(js));
                                } else if ("校门考勤".equals(m.getModule_name())) {
                                    // A null list ends the tap without starting anything or
                                    // telling the user.
                                    webUrlbean = appState
                                            .getWebUrlListMokuai();
                                    if(webUrlbean==null){
                                        return ;
                                    }
                                    // The extras are written for every entry whose name contains
                                    // the key, so with two matches the later one wins; with no
                                    // match the intent starts with only its action.
                                    for (WebUrlBean webUrlOne : webUrlbean) {
                                        if (webUrlOne.getModule_name()
                                                .contains("校门口考勤")) {
                                            intent.putExtra("urltype", "2");
                                            intent.putExtra("appurl",
                                                    webUrlOne.getModule_url());
                                            intent.putExtra("appmodulename",
                                                    webUrlOne.getModule_name());
                                        }
                                    }
                                } else if ("班级考勤查询".equals(m.getModule_name())) {
                                    webUrlbean = appState
                                            .getWebUrlListMokuai();
                                    if(webUrlbean==null){
                                        return ;
                                    }
                                    for (WebUrlBean webUrlOne : webUrlbean) {
                                        if (webUrlOne.getModule_name()
                                                .contains("班级考勤统计")) {
                                            intent.putExtra("urltype", "2");
                                            intent.putExtra("appurl",
                                                    webUrlOne.getModule_url());
                                            intent.putExtra("appmodulename",
                                                    webUrlOne.getModule_name());
                                        }
                                    }
                                } else if (Info_show_type.DXQF.value().equals(m.getModule_name())) {
                                    // This and the two sibling branches pass the same
                                    // "info_show_type" value and differ only in the "XinXi" value,
                                    // which is the matched type's own value.
                                    intent.putExtra("info_show_type", "普通信息");
                                    intent.putExtra("XinXi",
                                            Info_show_type.DXQF.value());
                                } else if (Info_show_type.QFDX.value().equals(m.getModule_name())) {
                                    intent.putExtra("info_show_type", "普通信息");
                                    intent.putExtra("XinXi",
                                            Info_show_type.QFDX.value());
                                } else if (Info_show_type.YSGL.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                }else if (Info_show_type.JXDX.value().equals(m.getModule_name())) {
                                    intent.putExtra("info_show_type", "普通信息");
                                    intent.putExtra("XinXi",
                                            Info_show_type.JXDX.value());
                                } else if (Info_show_type.XYTXL.value().equals(m.getModule_name())) {
                                    intent.putExtra("XinXi",
                                            m.getModule_name());
                                } else if (Info_show_type.SXX.value().equals(m.getModule_name())) {
                                    intent.putExtra("info_show_type", "");
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.FXX.value().equals(m.getModule_name())) {
                                    intent.putExtra("info_show_type", "");
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.JZTXL.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.BJDD.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.BJKPCX.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.lXGL.value().equals(m.getModule_name())) {
                                    // Unlike most branches, "Type" here is a fixed string rather
                                    // than the module's name.
                                    intent.putExtra("Type", "留校通知");
                                } else if (Info_show_type.XXHK.value().equals(m.getModule_name())) {
                                    // Both this branch and the next send the SXX value as "Type"
                                    // and differ only in "info_show_type".
                                    intent.putExtra("info_show_type", "普通信息");
                                    intent.putExtra("Type",
                                            Info_show_type.SXX.value());
                                } else if (Info_show_type.GKZX.value().equals(m.getModule_name())) {
                                    intent.putExtra("info_show_type", "学业反馈");
                                    intent.putExtra("Type",
                                            Info_show_type.SXX.value());
                                } else if (Info_show_type.JZGG.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.ZYPJ.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", "作业管理");
                                } else if (Info_show_type.ZYCX.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.ZYDJ
                                        .value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if ("工资查询".equals(m.getModule_name())) {
                                    //工资查询
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.TKPK.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type",
                                            Info_show_type.TKPK.value());
                                } else if (Info_show_type.JSJX.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type",
                                            m.getModule_name());
                                } else if (Info_show_type.JSKQ.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type",
                                            Info_show_type.JSKQ.value());
                                } else if (Info_show_type.WDJXXX.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                    // This branch and the next also pass the user id from
                                    // getUserId_2 for the target screen.
                                    intent.putExtra("user_id",
                                            appState.getUserId_2());
                                } else if (Info_show_type.BJXX.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                    intent.putExtra("user_id",
                                            appState.getUserId_2());
                                } else if (Info_show_type.JXZY.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if (Info_show_type.MKCJ.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", m.getModule_name());
                                } else if ("成绩查询".equals(m.getModule_name())) {
                                    //成绩查询
                                    intent.putExtra("Type", m.getModule_name());
                                    // "s" is "0" here and "1" for the class score branch below, so
                                    // the same extra separates the two score screens.
                                    intent.putExtra("s", "0");
                                } else if ("班干部管理".equals(m.getModule_name())) {
                                    //班干部管理
                                    if (TextUtils.isEmpty(classid) && getClassidThenTap(parent, itemView, itemPosition, arg3)) {
                                        return;
                                    }
                                    intent.putExtra("name", "学生干部");
                                    intent.putExtra("Type", "班级信息");
                                    intent.putExtra("class_name", class_name);
                                    intent.putExtra("classid", classid);
                                    // Each putExtra replaces the previous value, so the intent
                                    // carries the grade_id of the last entry in listTel. With two
                                    // entries it carries the second; with none it carries no
                                    // grade_id.
                                    for (int i = 0; i < listTel.size(); i++) {
                                        intent.putExtra("grade_id",
                                                listTel.get(i)
                                                        .get("grade_id")
                                                        .toString());
                                    }
                                    // Checked after the extras are written, so a tap with no class
                                    // found still builds the intent but never starts it.
                                    if (TextUtils.isEmpty(classid)) {
                                        // This clears the action for this tap only. The item keeps
                                        // its action, so a later tap opens once a class id is found.
                                        action = "";
                                    }
                                } else if ("班级成绩".equals(m.getModule_name())) {
                                    //班级成绩
                                    if (TextUtils.isEmpty(classid) && getClassidThenTap(parent, itemView, itemPosition, arg3)) {
                                        return;
                                    }
                                    intent.putExtra("type", "班级成绩");
                                    intent.putExtra("s", "1");
                                    intent.putExtra("flaga", "1");
                                    // This branch names the extra "class_id", while the class
                                    // officer branch above uses "classid" for the same value.
                                    intent.putExtra("class_id", classid);
                                    intent.putExtra("class_name", class_name);
                                    for (int i = 0; i < listTel.size(); i++) {
                                        intent.putExtra("grade_id",
                                                listTel.get(i)
                                                        .get("grade_id")
                                                        .toString());
                                    }
                                    // Same rule as the class officer branch: no class found means
                                    // this tap falls to the toast below.
                                    if (TextUtils.isEmpty(classid)) {
                                        action = "";
                                    }
                                } else if (Info_show_type.SLCX.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type",
                                            m.getModule_name());
                                } else if (Info_show_type.SSGL.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type",
                                            m.getModule_name());
                                } else if (Info_show_type.HKYY.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type",
                                            m.getModule_name());
                                } else if (Info_show_type.WKZZ.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type", 
                                            m.getModule_name());
                                } else if (Info_show_type.LXTZ.value().equals(m.getModule_name())) {
                                    intent.putExtra("Type",
                                            m.getModule_name());
                                } else if ("群沟通".equals(m.getModule_name())) {
                                    //群沟通
                                    intent.putExtra("Type", "");
                                    intent.putExtra("app_type",
                                            Info_show_type.BGQ_V.value());
                                } else if ("学籍管理".equals(m.getModule_name())) {
                                    //学籍管理
                                    if (m.getMouble_id().equals("second")) {
                                        intent.putExtra("type", "22");
                                    } else {
                                        if (TextUtils.isEmpty(classid) && getClassidThenTap(parent, itemView, itemPosition, arg3)) {
                                            return;
                                        }
                                        intent.putExtra("type", "1");
                                        intent.putExtra("flaga", "1");
                                        intent.putExtra("class_id", classid);
                                        if (TextUtils.isEmpty(classid)) {
                                            action = "";
                                        }
                                    }
                                } else if ("德育常规查询".equals(m.getModule_name())) {
                                    //德育常规查询
                                    if (TextUtils.isEmpty(classid) && getClassidThenTap(parent, itemView, itemPosition, arg3)) {
                                        return;
                                    }
                                    intent.putExtra("class_id", classid);
                                }

                                // An action that is empty, either from the module or cleared
                                // above, never starts anything. The three class-dependent modules
                                // show the class teacher message; every other module shows the
                                // not-yet-open message.
                                if ("".equals(action)) {
                                    if ("班干部管理".equals(m.getModule_name())
                                            || "班级成绩".equals(m.getModule_name())
                                            || ("学籍管理".equals(m.getModule_name()) && !m
                                                    .getMouble_id().equals("second"))) {
                                        Utils.showShortToast(mCon,
                                                "此项功能为班主任所有");
                                    } else {
                                        Utils.showShortToast(mCon,
                                                "功能暂未开放");
                                    }
                                } else {
                                    // Android throws ActivityNotFoundException when no activity
                                    // answers the action, and nothing here catches it.
                                    intent.setAction(action);
                                    mCon.startActivity(intent);
                                }
                            }
                        } else {
                            // Message 15 goes out before the worker starts, and MyThread later
                            // sends 16, so the handler sees 15 first and then 16 for each started
                            // check.
                            Message message = new Message();
                            message.what = 15;
                            handler.sendMessage(message);
                            // MyThread is passed as the Runnable of a new Thread, so its run
                            // method executes on that new thread.
                            new Thread(new MyThread(m)).start();
                        }
                    } else {
                        // The popup is anchored at the child view at the tapped index, the same as
                        // for a long-press.
                        mCurPopupWindow = showTipPopupWindow(itemHolder.listview.getChildAt(itemPosition), m);
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Runs on a worker thread for modules whose function type is not "0". It refreshes the class
     * fields, checks the function id, and then either launches the module by the same rules as the
     * tap path or sends 17, and it ends by sending 16.
     */
    private class MyThread extends Thread {
        Mouble m;

        public MyThread(Mouble m) {
            this.m = m;
        }

        @Override
        public void run() {
            super.run();
            
            // Runs before the check for every module, so the class fields and listTel are
            // refreshed even for modules that do not read them.
            getClassid();

            // The function type id must parse as an int; only a CheckFunction result of 1 lets the
            // module open, and any other result leads to message 17.
            int function_id = appState
                    .CheckFunction(Integer.parseInt(m.getFunction_type_id()));
            if (function_id == 1) {
                if (m.getModule_type().equals("h5")) {
                    Intent intent1 = new Intent(mCon, WebAppQiaotaoActivity.class);
                    intent1.putExtra("urltype", "2");
                    intent1.putExtra("appurl", m.getModule_url());
                    intent1.putExtra("appmodulename", m.getModule_name());
                    mCon.startActivity(intent1);
                } else {
                    Intent intent = new Intent();
                    String action = m.getAction();
                    if (m.getModule_name().equals("教师管理")) {
                        int ld = appState
                                .CheckFunction(1500010202);
                        intent.putExtra("ld",
                                String.valueOf(ld));
                        int js = appState
                                .CheckFunction(1500010204);
                        intent.putExtra("js",
                                String.valueOf(js));
                    } else if ("校门考勤".equals(m.getModule_name())) {
                        webUrlbean = appState
                                .getWebUrlListMokuai();
                        if(webUrlbean==null){
                            // Unlike the tap path, a null list here still sends 16 so the handler
                            // gets its closing message.
                            handler.sendEmptyMessage(16);
                            return ;
                        }
                        for (WebUrlBean webUrlOne : webUrlbean) {
                            if (webUrlOne.getModule_name()
                                    .contains("校门口考勤")) {
                                intent.putExtra("urltype", "2");
                                intent.putExtra("appurl",
                                        webUrlOne.getModule_url());
                                intent.putExtra("appmodulename",
                                        webUrlOne.getModule_name());
                            }
                        }
                    } else if ("班级考勤查询".equals(m.getModule_name())) {
                        webUrlbean = appState
                                .getWebUrlListMokuai();
                        if(webUrlbean==null){
                            handler.sendEmptyMessage(16);
                            return ;
                        }
                        for (WebUrlBean webUrlOne : webUrlbean) {
                            if (webUrlOne.getModule_name()
                                    .contains("班级考勤统计")) {
                                intent.putExtra("urltype", "2");
                                intent.putExtra("appurl",
                                        webUrlOne.getModule_url());
                                intent.putExtra("appmodulename",
                                        webUrlOne.getModule_name());
                            }
                        }
                    } else if (Info_show_type.DXQF.value().equals(m.getModule_name())) {
                        intent.putExtra("info_show_type", "普通信息");
                        intent.putExtra("XinXi",
                                Info_show_type.DXQF.value());
                    } else if (Info_show_type.QFDX.value().equals(m.getModule_name())) {
                        intent.putExtra("info_show_type", "普通信息");
                        intent.putExtra("XinXi",
                                Info_show_type.QFDX.value());
                    } else if (Info_show_type.YSGL.value().equals(m.getModule_name())){
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.JXDX.value().equals(m.getModule_name())) {
                        intent.putExtra("info_show_type", "普通信息");
                        intent.putExtra("XinXi",
                                Info_show_type.JXDX.value());
                    } else if (Info_show_type.XYTXL.value().equals(m.getModule_name())) {
                        intent.putExtra("XinXi",
                                m.getModule_name());
                    } else if (Info_show_type.SXX.value().equals(m.getModule_name())) {
                        intent.putExtra("info_show_type", "");
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.FXX.value().equals(m.getModule_name())) {
                        intent.putExtra("info_show_type", "");
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.JZTXL.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.BJDD.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.BJKPCX.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.lXGL.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", "留校通知");
                    } else if (Info_show_type.XXHK.value().equals(m.getModule_name())) {
                        intent.putExtra("info_show_type", "普通信息");
                        intent.putExtra("Type",
                                Info_show_type.SXX.value());
                    } else if (Info_show_type.GKZX.value().equals(m.getModule_name())) {
                        intent.putExtra("info_show_type", "学业反馈");
                        intent.putExtra("Type",
                                Info_show_type.SXX.value());
                    } else if (Info_show_type.JZGG.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.ZYPJ.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", "作业管理");
                    } else if (Info_show_type.ZYCX.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.ZYDJ.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.GZT.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.TKPK.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", 
                                Info_show_type.TKPK.value());
                    } else if (Info_show_type.JSJX.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", 
                                m.getModule_name());
                    } else if (Info_show_type.JSKQ.value().equals(m.getModule_name())) {
                        intent.putExtra("Type",
                                Info_show_type.JSKQ.value());
                    } else if (Info_show_type.WDJXXX.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                        intent.putExtra("user_id", appState.getUserId_2());
                    } else if (Info_show_type.BJXX.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                        intent.putExtra("user_id", appState.getUserId_2());
                    } else if (Info_show_type.JXZY.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if (Info_show_type.MKCJ.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", m.getModule_name());
                    } else if ("成绩查询".equals(m.getModule_name())) {
                        //成绩查询
                        intent.putExtra("Type", m.getModule_name());
                        intent.putExtra("s", "0");
                    } else if ("班干部管理".equals(m.getModule_name())) {
                        //班干部管理
                        if (TextUtils.isEmpty(classid)) {
                            getClassid();
                        }
                        intent.putExtra("name", "学生干部");
                        intent.putExtra("Type", "班级信息");
                        intent.putExtra("class_name", class_name);
                        intent.putExtra("classid", classid);
                        for (int i = 0; i < listTel.size(); i++) {
                            intent.putExtra("grade_id",
                                    listTel.get(i).get("grade_id")
                                            .toString());
                        }
                        // As on the tap path, a missing class leaves the action empty and leads to
                        // the class teacher toast.
                        if (TextUtils.isEmpty(classid)) {
                            action = "";
                        }
                    } else if ("班级成绩".equals(m.getModule_name())) {
                        //班级成绩
                        if (TextUtils.isEmpty(classid)) {
                            getClassid();
                        }
                        intent.putExtra("type", "班级成绩");
                        intent.putExtra("s", "1");
                        intent.putExtra("flaga", "1");
                        intent.putExtra("class_id", classid);
                        intent.putExtra("class_name", class_name);
                        for (int i = 0; i < listTel.size(); i++) {
                            intent.putExtra("grade_id",
                                    listTel.get(i).get("grade_id")
                                            .toString());
                        }
                        if (TextUtils.isEmpty(classid)) {
                            action = "";
                        }
                    } else if (Info_show_type.SLCX.value().equals(m.getModule_name())) {
                        intent.putExtra("Type",
                                m.getModule_name());
                    } else if (Info_show_type.SSGL.value().equals(m.getModule_name())) {
                        intent.putExtra("Type",
                                m.getModule_name());
                    } else if (Info_show_type.HKYY.value().equals(m.getModule_name())) {
                        intent.putExtra("Type",
                                m.getModule_name());
                    } else if (Info_show_type.WKZZ.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", 
                                m.getModule_name());
                    } else if (Info_show_type.LXTZ.value().equals(m.getModule_name())) {
                        intent.putExtra("Type", 
                                m.getModule_name());
                    } else if ("群沟通".equals(m.getModule_name())) {
                        //群沟通
                        intent.putExtra("Type", "");
                        intent.putExtra("app_type",
                                Info_show_type.BGQ_V.value());
                    } else if ("学籍管理".equals(m.getModule_name())) {
                        //学籍管理
                        if (m.getMouble_id().equals("second")) {
                            intent.putExtra("type", "22");
                        } else {
                            // Only the non-"second" variant needs the class; a lookup that finds
                            // none clears the action.
                            if (TextUtils.isEmpty(classid)) {
                                getClassid();
                            }
                            intent.putExtra("type", "1");
                            intent.putExtra("flaga", "1");
                            intent.putExtra("class_id", classid);
                            if (TextUtils.isEmpty(classid)) {
                                action = "";
                            }
                        }
                    } else if ("德育常规查询".equals(m.getModule_name())) {
                        //德育常规
                        if (TextUtils.isEmpty(classid)) {
                            getClassid();
                        }
                        intent.putExtra("class_id", classid);
                    }

                    // Same toast rule as the tap path: three class modules show the class teacher
                    // message and the rest show the not-yet-open message.
                    if ("".equals(action)) {
                        if ("班干部管理".equals(m.getModule_name())
                                || "班级成绩".equals(m.getModule_name())
                                || ("学籍管理".equals(m.getModule_name()) && !m
                                        .getMouble_id().equals("second"))) {
                            Utils.showShortToast(mCon, "此项功能为班主任所有");
                        } else {
                            Utils.showShortToast(mCon, "功能暂未开放");
                        }
                    } else {
                        intent.setAction(action);
                        mCon.startActivity(intent);
                    }
                }
            } else {
                Message message = new Message();
                // Sent when CheckFunction returns anything other than 1; message 16 still follows
                // below.
                message.what = 17;
                handler.sendMessage(message);
            }
            // Message 16 goes out after both the granted and the denied path. An early return when
            // the web URL list is null sends it before returning. An exception, such as a failed
            // parseInt, skips it.
            Message message = new Message();
            message.what = 16;
            handler.sendMessage(message);
        }
    }

    /**
     * Makes two blocking server requests, each in its own try, so a failure in one only prints its
     * stack trace. The first sets classid and class_name, and the second adds rows to listTel that
     * must match that classid, so the two must run in this order.
     */
    @SuppressWarnings("unused")
    private void getClassid() {
        try {
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject cond = new JSONObject();
            // The class-teacher query is keyed only by the user id from getUserId_2.
            cond.put("user_id", appState.getUserId_2());
            String json = jsonUtil.head("check_class_teacher").cond(cond)
                    .requestApi();
            JSONObject jsonbject = new JSONObject(json);
            JSONArray jsonarray = jsonbject.getJSONArray("results");
            // Every result row overwrites the two fields, so the last row wins: rows for classes A
            // then B leave classid B. An empty array leaves both fields as they were.
            for (int i = 0; i < jsonarray.length(); i++) {
                JSONObject jsonObj = (JSONObject) jsonarray.get(i);
                classid = jsonObj.getString("class_id");
                class_name = jsonObj.getString("class_name");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject hashmap = new JSONObject();
            // The class query is limited to the current school year and term from the application,
            // plus the user id.
            hashmap.put("school_year", appState.getSchoolYear());
            hashmap.put("school_term", appState.getSchoolTerm());
            hashmap.put("user_id", appState.getUserId_2());
            String json = jsonUtil.head(CMDConstant.USER_CLASS)
                    .cond(hashmap).requestApi();
            jsonUtil.resolveJson(json);
            // JsonUtil is read like a cursor: resolveJson loads the rows and moveToNext steps
            // through them until it returns false.
            while (jsonUtil.moveToNext()) {
                String grade_id = jsonUtil.getString(jsonUtil
                        .getColumnIndex("grade_id"));
                // This local shadows the class_name field, so the second request reads but never
                // changes the name set by the first.
                String class_name = jsonUtil.getString(jsonUtil.getColumnIndex("class_name"));
                String class_id = jsonUtil.getString(jsonUtil
                        .getColumnIndex("class_id"));
                String grade_no = jsonUtil.getString(jsonUtil.getColumnIndex("grade_no"));
                // Only rows for the class found by the first request are kept; with a null classid
                // this call throws and the catch ends the scan with nothing added.
                if (classid.equals(class_id)) {
                    HashMap<String, String> hasp = new HashMap<String, String>();
                    hasp.put("grade_id", grade_id);
                    hasp.put("grade_no", grade_no);
                    hasp.put("class_id", class_id);
                    listTel.add(hasp);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The class lookup waits for the server, so a tap that needs it runs it on a thread of its own,
     * between messages 15 and 16 as MyThread's work runs, and is then taken again on the main
     * thread, where this returns false and the tap goes on with what the lookup found. Returns true
     * when it started the lookup.
     */
    private boolean getClassidThenTap(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // During a replay the flag is true, so the replayed tap skips a second lookup and uses
        // what the first one stored.
        if (classidLooked) {
            return false;
        }
        // Sent before the thread starts, matching the 15 that comes before MyThread's work.
        handler.sendEmptyMessage(15);
        new Thread(new Runnable() {
            @Override
            public void run() {
                getClassid();
                handler.sendEmptyMessage(16);
                // Posting through the handler moves the replay off the worker thread and onto the
                // handler's thread, after message 16 has been queued.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The flag is true only while performItemClick runs synchronously, so that
                        // call sees it set; resetting it afterwards lets a later tap with an empty
                        // classid start another lookup.
                        classidLooked = true;
                        parent.performItemClick(view, position, id);
                        classidLooked = false;
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * Caches the row's views once per inflated row so binding a recycled row needs no view
     * lookups.
     */
    static class ViewHolder {
        MyGridView gridView1;
        TextView textView1 , text_title;
        LinearLayout gv_layout , lv_layout , text_layout;
        MyListView listview ;
    }

    /**
     * Broadcasts the menu message action with the given app type and a count of "0".
     */
    private void updateMsgU(String appType) {
        Intent intnet = new Intent("com.abc.android.MENU_MSGU_ACTION");
        intnet.putExtra( "app_type" , appType);
        intnet.putExtra( "num" , "0");
        mCon.sendBroadcast(intnet);
    }

    @SuppressWarnings("deprecation")
    public PopupWindow showTipPopupWindow(View anchorView, final Mouble m) {
        TextView tip_text = null;
        TextView tip_text2 = null;
        TextView tip_t2 = null;
        View contentView;
        TextView tip_text1;
        // Status "1" gets the pop layout with the add, intro and web buttons; any other status
        // gets the pop_flag layout with the intro and preset buttons only.
        if (!m.getStatus().equals("1") && !TextUtils.isEmpty(m.getStatus() + "")) {
            contentView = LayoutInflater.from(anchorView.getContext()).inflate(
                    R.layout.pop_flag, null);
            tip_text1 = (TextView) contentView.findViewById(R.id.tip_text1);
            tip_t2 = (TextView) contentView.findViewById(R.id.tip_t2);
        } else {
            contentView = LayoutInflater.from(anchorView.getContext()).inflate(
                    R.layout.pop, null);
            tip_text = (TextView) contentView.findViewById(R.id.tip_text);
            tip_text1 = (TextView) contentView.findViewById(R.id.tip_text1);
            tip_text2 = (TextView) contentView.findViewById(R.id.tip_text2);
        }

        RelativeLayout layout1 = (RelativeLayout) contentView.findViewById(R.id.layout1);

        // The popup covers the whole window and takes focus, so the back key and taps outside its
        // buttons reach it.
        final PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        // A tap on any part of the content that has no click listener of its own closes the popup;
        // the buttons handle their own clicks first.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final View view = contentView;
        // Sizes and window positions are zero until the first layout, so the arrow is placed in
        // this callback and the listener removes itself so it runs only once.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        autoAdjustArrowPos(popupWindow, view, anchorView);
                        view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                });

        // 点击返回键也可以使popupWindow消失掉 , 不设置的话不能直接点击popupWindow消失 , 也可以handler
        // 自动处理popupWindow 的消失
        popupWindow.setBackgroundDrawable(new ColorDrawable(
                mCon.getResources().getColor(R.color.pop_bg)));
        // 设置外部可点击
        popupWindow.setOutsideTouchable(true);
        // 设置可触摸弹出框
        popupWindow.setTouchable(true);
        // 得到focus这样PopWindow点击外面的区域，如其它的PopWindow又会消失
        popupWindow.setFocusable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false passes every touch on to the popup's normal handling.
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        
        // mCon must be an Activity whose layout contains activity_main, or the cast or the lookup
        // fails; the anchor is not used for placement, only for the arrow.
        popupWindow.showAtLocation(((Activity)mCon).<View>findViewById(R.id.activity_main),
                Gravity.CENTER, 0, 0);

        // Only the pop layout has this add button, so modules with status other than "1" cannot be
        // added from here.
        if (tip_text != null) {
            tip_text.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("static-access")
                @Override
                public void onClick(View arg0) {
                    popupWindow.dismiss();

                    onclick = true;
                    Cursor c_fetch = null;
                    DBUtil dbUtil = new DBUtil(mCon);
                    dbUtil.open();
                    // Called with no arguments before the lookup, then the same method is called
                    // with a row below to insert it.
                    dbUtil.createMenuList();
                    if (m.getModule_type().equals("h5")) {
                        // A duplicate is judged by name, id and school id plus the URL for web
                        // modules or the action for native ones.
                        c_fetch = dbUtil.fetchMenuList(m.getModule_name(),
                                m.getModule_url(), m.getMouble_id(),
                                (appState.getSchool_id()) + "");
                    } else {
                        c_fetch = dbUtil.fetchMenuList(m.getModule_name(),
                                m.getAction(), m.getMouble_id(),
                                (appState.getSchool_id()) + "");
                    }

                    // An existing match shows "已存在" and inserts nothing, so the same module is
                    // never stored twice under the same key.
                    if (c_fetch.getCount() != 0) {
                        appState.makeText(mCon, "已存在");
                    } else {
                        if (m.getModule_type().equals("h5")) {
                            dbUtil.createMenuList(
                                    m.getModule_name(),
                                    m.getModule_logo(),
                                    m.getModule_url(),
                                    m.getSummary(),
                                    m.getStatus(),
                                    "h5",
                                    m.getFunction_type_id(),
                                    appState.getSchool_id(),
                                    m.getMouble_id());

                        } else {
                            // Native modules store the rid, turned into a string, where web
                            // modules store the logo, and use the type string "ansroid".
                            dbUtil.createMenuList(m.getModule_name(), m
                                    .getRid()
                                    + "", m.getAction(), m.getSummary(), m
                                    .getStatus(), "ansroid", m
                                    .getFunction_type_id(),
                                    appState.getSchool_id(),
                                    m.getMouble_id());
                        }

                        // Both broadcasts are sent only after an insert; the page one carries page
                        // 0.
                        Intent intnet = new Intent(
                                "com.abc.android.PAGE_ACTION");
                        intnet.putExtra("page", 0);
                        mCon.sendBroadcast(intnet);

                        Intent intnets = new Intent(
                                "com.abc.android.MENU_ACTION");
                        mCon.sendBroadcast(intnets);

                    }
                    // Reached on both the duplicate and the insert path, so the cursor and
                    // database are closed either way.
                    c_fetch.close();
                    dbUtil.close();
                }
            });
        }
        // tip_text1 exists in both layouts, so every popup can open the introduction screen.
        tip_text1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mCon,
                        IntroduceAct.class);
                intent.putExtra("context", m.getModule_name());
                // Concatenating with "" turns a null type or status into the string "null" instead
                // of a missing extra.
                intent.putExtra("permissions", m.getModule_type() + "");
                intent.putExtra("status", m.getStatus() + "");
                // Web modules pass the logo under "picture", while native modules pass PNG bytes
                // under "pictures": the picture drawable when status is "1", otherwise the
                // pictures drawable.
                if (m.getModule_type().equals("h5")) {
                    intent.putExtra("picture", m.getModule_logo());
                } else if (m.getStatus().equals("1")) {
                    intent.putExtra("pictures", drawable2Bytes(m.getPicture()));
                } else {
                    intent.putExtra("pictures", drawable2Bytes(m.getPictures()));
                }
                intent.putExtra("describe", m.getSummary());
                mCon.startActivity(intent);
                popupWindow.dismiss();
            }
        });
        // Present only in the pop layout; it opens the web view with the school name, user name
        // and user id.
        if (tip_text2 != null) {
            tip_text2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mCon, WebviewActivity.class);
                    intent.putExtra("name", "userwebview");
                    intent.putExtra("schoolnamea", appState.getSchool_name());
                    intent.putExtra("username", appState.getUserName());
                    intent.putExtra("userid", appState.getUser_id());
                    mCon.startActivity(intent);
                    popupWindow.dismiss();
                }
            });
        }
        // Present only in the pop_flag layout; it opens PresetAct with the module's disable
        // description and id.
        if (tip_t2 != null) {
            tip_t2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    Intent intent = new Intent(mCon,PresetAct.class);
                    intent.putExtra("context",m.getModule_name());
                    intent.putExtra("describe",m.getDisable_desc());
                    intent.putExtra("id",m.getId());
                    mCon.startActivity(intent);
                    popupWindow.dismiss();
                }
            });
        }

        return popupWindow;

    }

    /**
     * A null drawable gives null, so the extra is sent without image bytes. PNG is lossless, so
     * the quality value 100 has no effect on the output.
     */
    public static byte[] drawable2Bytes(Drawable d) {
        if (d == null) {
            return null;
        }
        Bitmap bitmap = drawableToBitmap(d);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The bitmap takes the drawable's intrinsic size, e.g. a 48x48 icon becomes a 48x48
        // bitmap. Non-opaque drawables get ARGB_8888 to keep alpha and opaque ones RGB_565.
        // createBitmap throws when either size is zero or less, as it is for drawables with no
        // intrinsic size.
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), drawable.getOpacity() != PixelFormat.OPAQUE
                ? Bitmap.Config.ARGB_8888
                : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // Bounds must match the bitmap before draw, or the drawable paints at whatever bounds it
        // had before.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * Places the arrow and the popup box relative to the anchor, using window coordinates compared
     * against the full-window content size. Anchors in the lower half of the content get the down
     * arrow above them, and anchors in the upper half get the up arrow below them.
     */
    private void autoAdjustArrowPos(PopupWindow popupWindow, View contentView, View anchorView) {
        View upArrow = contentView.findViewById(R.id.up_arrow);
        View downArrow = contentView.findViewById(R.id.down_arrow);
        View layout = contentView.findViewById(R.id.layout);

        int[] location = new int[2];
        // getLocationInWindow fills location with the anchor's x then y in the window, which
        // matches the content's frame because the popup fills the window.
        anchorView.getLocationInWindow(location);
        int anchorLoc[] = location;
        int anchorLeft = anchorLoc[0];
        int anchorTop = anchorLoc[1];
        int jiantouleft = anchorLeft + anchorView.getWidth() / 2 - upArrow.getWidth() / 2;
        int jiantouTop = anchorTop + anchorView.getHeight();
        int width = contentView.getWidth();
        int height = contentView.getHeight();
        // The box's top edge when shown above the anchor: the anchor top minus the box height and
        // twice the arrow height, e.g. 1200 - 2*30 - 400 = 740.
        int toptop = anchorTop - downArrow.getHeight() * 2 - layout.getHeight();
        // The left edge that puts the box's right edge flush with the anchor's right edge, e.g.
        // 700 + 300 - 500 = 500.
        int right = anchorLeft + anchorView.getWidth() - layout.getWidth();
        // 判断锚点位置是在屏幕上半还是下半，对三角箭头做对应调整，同时调整弹框的位置
        RelativeLayout.LayoutParams arrowLp = (RelativeLayout.LayoutParams) upArrow.getLayoutParams();
        RelativeLayout.LayoutParams arrLp = (RelativeLayout.LayoutParams) downArrow.getLayoutParams();
        RelativeLayout.LayoutParams arrowL = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        // Example with content height 1920: an anchor top of 1200 is above the midpoint of 960, so
        // the down-arrow branch runs; a top of 300 takes the up-arrow branch.
        if (anchorTop > height / 2) {
            // 锚点位于Y轴下半，对应调整箭头
            upArrow.setVisibility(View.INVISIBLE);
            downArrow.setVisibility(View.VISIBLE);
            // In this branch the computed top goes on the up arrow's params, while the down arrow
            // gets only a left margin of the anchor's left plus 50.
            arrowLp.topMargin = toptop;
            arrLp.leftMargin = anchorLeft + 50;
            // Anchors right of the content midpoint align the box's right edge to the anchor's
            // right edge; others start the box 20 to the right of the anchor's left edge, e.g. 100
            // gives 120.
            if (anchorLeft > width / 2) {
                arrowL.leftMargin = right;
            } else {
                arrowL.leftMargin = anchorLeft + 20;
            }
        } else {
            upArrow.setVisibility(View.VISIBLE);
            downArrow.setVisibility(View.INVISIBLE);
            // The up arrow sits just below the anchor, e.g. top 300 plus height 120 gives 420, and
            // 50 to the right of its left edge.
            arrowLp.topMargin = jiantouTop;
            arrowLp.leftMargin = anchorLeft + 50;
            if (anchorLeft > width / 2) {
                arrowL.leftMargin = right;
            } else {
                arrowL.leftMargin = anchorLeft + 20;
            }
        }
        // Setting the params back asks each view to lay out again with the new margins; changing
        // the margins alone does not.
        upArrow.setLayoutParams(arrowLp);
        downArrow.setLayoutParams(arrLp);
        layout.setLayoutParams(arrowL);
    }
}
