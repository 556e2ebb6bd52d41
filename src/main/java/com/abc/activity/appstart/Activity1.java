/*
 * Shows the grid of modules for the second-level page named by the "id" intent extra. For "self",
 * entries come from the local menu table in loadSelftData, and each MENU_ACTION broadcast reloads
 * them. For other ids, entries are built from parallel resource arrays whose names are derived
 * from the id and the school, then extended with web modules held by the application object. A
 * MENU_MSGU_ACTION broadcast carrying app_type and num adjusts badge counts through loadFourData
 * and setM0. The receivers registered in onCreate are unregistered in onDestroy for the same id.
 */
package com.abc.activity.appstart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.GridView;
import android.widget.Toast;

import com.abc.activity.score.SPUtils;
import com.abc.adapter.LayoutA;
import com.abc.model.LayoutUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.WebUrlBean;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.ReflectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能模块二级页面
 */
public class Activity1 extends Activity {
    private static final String TAG = Activity1.class.getSimpleName();
    /**
     * 存放layout类对象的List
     */
    private List<LayoutUtil> lstlay;
    /**
     * gridview显示组件
     */
    private GridView grid;
    /**
     * gridview适配器
     */
    private LayoutA layout_2;

    /**
     * 应用程序全局类
     */
    MobileOAApp appState;
    /**
     * 包名：每个应用都有个包名
     */
    public static String pkg = "com.abc.oa";
    /**
     * Used to look up array resource ids from names assembled at runtime.
     */
    private ReflectUtil ref = ReflectUtil.getInstance();

    /**
     * Intent extra "id". It picks both the receivers to register and the resource array names. It
     * is compared with "self", "four" and the module_place values "first", "second", "three" and
     * "four".
     */
    private String id_2;

    private List<String> mkList = new ArrayList<String>();
    public ProgressDialog pBar;
    /**
     * Holds the last place mapped from a web module. A place that matches none of the four names
     * keeps the previous value.
     */
    String module_place;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout);

        appState = (MobileOAApp) getApplicationContext();

        pBar = new ProgressDialog(this);
        pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pBar.setMessage("数据载入中，请稍候！");

        // With no extra, id_2 is null. Then no receivers are registered, and the
        // NullPointerException thrown by loadSelftData is caught in setLstlay, so the grid stays
        // empty.
        id_2 = this.getIntent().getStringExtra("id");

        lstlay = new ArrayList<LayoutUtil>();

        // The adapter shares the lstlay instance, so later clear and add calls on lstlay show up
        // in the grid once notifyDataSetChanged runs.
        layout_2 = new LayoutA(this, lstlay, handler);

        // The receivers registered here per id_2 must be the same set that onDestroy unregisters for
        // that id_2.
        if ("self".equals(id_2)) {
            layout_2.selft = true;
            // 注册广播
            IntentFilter intentFilter = new IntentFilter("com.abc.android.MENU_ACTION");
            this.registerReceiver(menuReceiver, intentFilter);

            IntentFilter intentMsgFilter = new IntentFilter("com.abc.android.MENU_MSGU_ACTION");
            this.registerReceiver(menuMsgUReceiver, intentMsgFilter);
        } else if ("four".equals(id_2)) {
            // 注册广播
            IntentFilter intentFilter = new IntentFilter("com.abc.android.MENU_MSGU_ACTION");
            this.registerReceiver(menuMsgUReceiver, intentFilter);

            // Asks any listening "self" instance to reload its menu from the database.
            Intent intnet = new Intent("com.abc.android.MENU_ACTION");
            this.sendBroadcast(intnet);
        }

        grid = (GridView) findViewById(R.id.gridview);
        grid.setAdapter(layout_2);

        // Runs after the adapter is attached, so filling lstlay here populates the grid.
        setLstlay();

    }

    @Override
    protected void onResume() {

        super.onResume();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Must mirror the registrations made in onCreate. Unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        if ("self".equals(id_2)) {
            this.unregisterReceiver(menuReceiver);
            this.unregisterReceiver(menuMsgUReceiver);
        } else if ("four".equals(id_2)) {
            this.unregisterReceiver(menuMsgUReceiver);
        }
    }

    /**
     * 设置模块内容
     */
    private void setLstlay() {
        try {

            // For "self", loadSelftData has already filled the list from the database, so the
            // resource-based build is skipped.
            if (loadSelftData()) {
                return;
            }

            lstlay.clear();
            int[] ua;
            String[] sa;// 模块名称
            TypedArray arry;// 模块图标

            String[] actions;

            setMkList();

            // Chooses the suffix of the resource array names: school id "1" gives "_3", two
            // specific school names give "_20" and "_5", and otherwise the school type is used.
            // For example, id_2 "second" with school type 2 reads "teacher_context_second_2" and
            // its three sibling arrays.
            if ("1".equals(appState.getSchool_id())) {
                sa = getResources().getStringArray(ref.getMPRArray(pkg, "teacher_context_" + id_2 + "_3"));
                actions = getResources().getStringArray(ref.getMPRArray(pkg, "teacher_action_" + id_2 + "_3"));
                ua = getResources().getIntArray(ref.getMPRArray(pkg, "teacher_permissions_" + id_2 + "_3"));
                arry = getResources().obtainTypedArray(ref.getMPRArray(pkg, "teacher_picture_" + id_2 + "_3"));
            } else if (appState.getSchool_name().equals("样例学校甲")) {
                sa = getResources().getStringArray(ref.getMPRArray(pkg, "teacher_context_" + id_2 + "_20"));
                actions = getResources().getStringArray(ref.getMPRArray(pkg, "teacher_action_" + id_2 + "_20"));
                ua = getResources().getIntArray(ref.getMPRArray(pkg, "teacher_permissions_" + id_2 + "_20"));
                arry = getResources().obtainTypedArray(ref.getMPRArray(pkg, "teacher_picture_" + id_2 + "_20"));
            } else if (appState.getSchool_name().equals("样例学校乙")) {
                sa = getResources().getStringArray(ref.getMPRArray(pkg, "teacher_context_" + id_2 + "_5"));
                actions = getResources().getStringArray(ref.getMPRArray(pkg, "teacher_action_" + id_2 + "_5"));
                ua = getResources().getIntArray(ref.getMPRArray(pkg, "teacher_permissions_" + id_2 + "_5"));
                arry = getResources().obtainTypedArray(ref.getMPRArray(pkg, "teacher_picture_" + id_2 + "_5"));
            } else {

                sa = getResources().getStringArray(
                        ref.getMPRArray(pkg, "teacher_context_" + id_2 + "_" + appState.getSchoolType()));
                actions = getResources().getStringArray(
                        ref.getMPRArray(pkg, "teacher_action_" + id_2 + "_" + appState.getSchoolType()));
                ua = getResources().getIntArray(
                        ref.getMPRArray(pkg, "teacher_permissions_" + id_2 + "_" + appState.getSchoolType()));
                arry = getResources().obtainTypedArray(
                        ref.getMPRArray(pkg, "teacher_picture_" + id_2 + "_" + appState.getSchoolType()));

            }

            LayoutUtil m;

            // sa sets the loop length, and actions, ua and arry are read at the same index. All
            // four arrays must therefore describe the same modules in the same order.
            // getResourceId returns 0 when an icon entry is not a resource.
            for (int i = 0; i < sa.length; ++i) {

                if ("6".equals(appState.getSchool_id())) {
                    m = new LayoutUtil(sa[i], arry.getDrawable(i), actions[i], ua[i], arry.getResourceId(i, 0));
                } else if ("".equals(actions[i]) || actions[i].length() <= 4) {
                    if (mkList.contains(sa[i])) {
                        m = new LayoutUtil(sa[i], arry.getDrawable(i), actions[i], ua[i], arry.getResourceId(i, 0));
                    } else {
                        m = new LayoutUtil(sa[i], arry.getDrawable(i), actions[i], ua[i], arry.getResourceId(i, 0));
                    }
                } else {
                    m = new LayoutUtil(sa[i], arry.getDrawable(i), actions[i], ua[i], arry.getResourceId(i, 0));
                }

                // For that one school, on the first pass while FirstAdd is still "0", each of the
                // three named modules missing from the local menu table is inserted with its icon
                // resource id. MENU_ACTION is then broadcast so "self" pages reload.
                if (appState.getSchool_name().equals("样例学校乙")
                        && SPUtils.get("FirstAdd", "0").toString().equals("0")
                        && (m.getContext().equals("校内沟通") || m.getContext().equals("家校沟通") || m.getContext()
                                .equals("学籍查询"))) {

                    DBUtil dbUtil = new DBUtil(this);
                    dbUtil.open();
                    dbUtil.createMenuList();
                    Cursor cursor = dbUtil.fetchMenuList(m.getContext(), m.getAction(), appState.getSchool_id() + "");
                    if (cursor.getCount() == 0) {
                        dbUtil.createMenuList(m.getContext(), m.getRid() + "", m.getAction(), m.getPermissions() + "",
                                appState.getSchool_id() + "");

                        Intent intnet = new Intent("com.abc.android.MENU_ACTION");
                        sendBroadcast(intnet);
                    }
                    cursor.close();
                    dbUtil.close();
                }

                lstlay.add(m);
            }
            // The TypedArray is released only after the loop, because every iteration reads icons
            // from it.
            arry.recycle();

            // FirstAdd is set only after a pass finishes without an exception, so an earlier
            // failure lets the insertion block run again next time.
            SPUtils.put("FirstAdd", "1");

            // Web modules are appended after the resource-based ones, but only those whose place
            // maps to this page's id_2.
            ArrayList<WebUrlBean> webUrlbean = appState.getWebUrlListMokuai();

            if (webUrlbean != null) {
                for (int i = 0; i < webUrlbean.size(); i++) {

                    // Modules whose name contains this text are left out of every page.
                    if (webUrlbean.get(i).getModule_name().contains("校门口考勤")) {
                        continue;
                    }

                    if (webUrlbean.get(i).getModule_place().equals("校务管理")) {
                        module_place = "first";
                    } else if (webUrlbean.get(i).getModule_place().equals("教务管理")) {
                        module_place = "second";
                    } else if (webUrlbean.get(i).getModule_place().equals("学生管理")) {
                        module_place = "three";
                    } else if (webUrlbean.get(i).getModule_place().equals("互动平台")) {
                        module_place = "four";
                    }

                    // If the first module's place matches none of the four names, module_place is
                    // still null. This comparison then throws, and the outer catch stops the
                    // remaining modules from being added.
                    if (module_place.equals(id_2)) {
                        // An empty auth code becomes permission 5. Otherwise the code is parsed as
                        // an int, and a non-numeric code throws a NumberFormatException that ends
                        // the build through the outer catch.
                        if (webUrlbean.get(i).getAuth_code().equals("")) {
                            m = new LayoutUtil(webUrlbean.get(i).getModule_name(), webUrlbean.get(i).getModule_logo(),
                                    "", 5, webUrlbean.get(i).getModule_url());
                        } else {
                            m = new LayoutUtil(webUrlbean.get(i).getModule_name(), webUrlbean.get(i).getModule_logo(),
                                    "", Integer.valueOf(webUrlbean.get(i).getAuth_code()), webUrlbean.get(i)
                                            .getModule_url(), 5);
                        }

                        lstlay.add(m);
                    }
                }
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    /**
     * Each Info_show_type pair links an app_type value (the _V constant) to a module label. Every
     * entry whose label pairs with the incoming app_type gets its badge adjusted. Nothing is
     * refreshed when app_type is null or empty.
     */
    private void loadFourData(String app_type, String num) {

        for (int j = 0; j < lstlay.size(); j++) {

            LayoutUtil m = lstlay.get(j);

            if (app_type != null && app_type.length() > 0) {
                if (Info_show_type.BGQ_V.value().equals(app_type)
                        && Info_show_type.BGQ.value().equals(m.getContext())) {
                    setM0(m, num);
                } else if (Info_show_type.JXQ_V.value().equals(app_type)
                        && Info_show_type.JXQ.value().equals(m.getContext())) {
                    setM0(m, num);
                } else if (Info_show_type.XKQ_V.value().equals(app_type)
                        && Info_show_type.XKQ.value().equals(m.getContext())) {
                    setM0(m, num);
                } else if (Info_show_type.TDGL_V.value().equals(app_type)
                        && Info_show_type.TDGL.value().equals(m.getContext())) {
                    setM0(m, num);
                } else if (Info_show_type.JZQ_V.value().equals(app_type)
                        && Info_show_type.JZQ.value().equals(m.getContext())) {
                    setM0(m, num);
                } else if (Info_show_type.XSQ_V.value().equals(app_type)
                        && Info_show_type.XSQ.value().equals(m.getContext())) {
                    setM0(m, num);
                }
            }
        }

        if (app_type != null && app_type.length() > 0) {
            layout_2.notifyDataSetChanged();
        }
    }

    private void setM0(LayoutUtil m, String num) {
        try {
            // "0" clears the badge. Any other value is added, so a badge of 3 with num "2" becomes
            // 5. A null or non-numeric num throws inside the try, and the count stays unchanged.
            if ("0".equals(num)) {
                m.setMnum(0);
            } else {
                int mm = m.getMnum() + Integer.parseInt(num);
                m.setMnum(mm);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Message codes: 15 shows the loading dialog, 16 and 27 dismiss it, and 17 shows the
     * no-permission toast. Any other code is ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 15:
                    pBar.show();
                    break;
                case 16:
                    pBar.dismiss();
                    break;
                case 27:
                    pBar.dismiss();
                    break;
                case 17:
                    Toast.makeText(Activity1.this, "没有权限", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        };
    };

    /**
     * 动态加载（二级页面）
     */
    private boolean loadSelftData() {
        boolean b = false;

        // A null id_2 throws here. Only setLstlay catches that, while menuReceiver swallows it.
        if (id_2.equals("self")) {
            lstlay.clear();

            DBUtil dbUtil = new DBUtil(this);

            dbUtil.open();
            dbUtil.createMenuList();
            // Menu rows are selected by the school id, so each school sees only its own saved
            // entries.
            Cursor cursor = dbUtil.fetchMenuList(appState.getSchool_id() + "");
            cursor.close();
            cursor = dbUtil.fetchMenuList(appState.getSchool_id() + "");

            if (cursor.getCount() != 0) {
                while (cursor.moveToNext()) {
                    String context = cursor.getString(cursor.getColumnIndex("m_context"));
                    System.out.println("context" + context);
                    String action = cursor.getString(cursor.getColumnIndex("m_action"));
                    String permissions = cursor.getString(cursor.getColumnIndex("m_permissions"));
                    String picture = cursor.getString(cursor.getColumnIndex("m_picture"));

                    // Rows with permission "5" are built like the web modules in setLstlay, with
                    // picture in the logo position and action in the URL position. Every other row
                    // stores a drawable resource id as text, which is parsed here, as written by
                    // the first-run insertion.
                    if (permissions.equals("5")) {
                        lstlay.add(new LayoutUtil(context, picture, action, Integer.parseInt(permissions), action));
                    } else {
                        Drawable pr = appState.getResources().getDrawable(Integer.parseInt(picture));
                        lstlay.add(new LayoutUtil(context, pr, action, Integer.parseInt(permissions)));
                    }

                }
            }
            cursor.close();
            dbUtil.close();

            // The PAGE_ACTION broadcast carries page 0 when the menu has entries and page 1 when
            // it is empty.
            if (lstlay.size() > 0) {
                layout_2.notifyDataSetChanged();
                Intent intnet = new Intent("com.abc.android.PAGE_ACTION");
                intnet.putExtra("page", 0);
                appState.sendBroadcast(intnet);
            } else {
                Intent intnet = new Intent("com.abc.android.PAGE_ACTION");
                intnet.putExtra("page", 1);
                appState.sendBroadcast(intnet);
            }

            // Returns true for "self" even when no rows were found, so setLstlay never falls back
            // to the resource arrays for that page.
            b = true;
        }

        return b;

    }

    /**
     * Rebuilds a "self" page's list from the database on each MENU_ACTION broadcast. Any exception
     * is dropped, leaving whatever the list holds at that point.
     */
    private BroadcastReceiver menuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                loadSelftData();

            } catch (Exception e) {
            }
        }
    };

    /**
     * Reads the app_type and num extras and passes them to loadFourData. Any exception is dropped.
     */
    private BroadcastReceiver menuMsgUReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String app_type = intent.getStringExtra("app_type");
                String num = intent.getStringExtra("num");
                loadFourData(app_type, num);
            } catch (Exception e) {
            }
        }
    };

    /**
     * Fills the labels checked in setLstlay's loop. It appends without clearing, so each call adds
     * the entries again. SSGL is included for every school except id "1".
     */
    private void setMkList() {
        mkList.add(Info_show_type.JXQ.value());
        mkList.add(Info_show_type.XKQ.value());
        mkList.add(Info_show_type.BGQ.value());
        mkList.add(Info_show_type.WDJXXX.value());
        mkList.add(Info_show_type.BJXX.value());
        mkList.add(Info_show_type.WKZZ.value());
        if (!"1".equals(appState.getSchool_id())) {
            mkList.add(Info_show_type.SSGL.value());
        }

    }

}
