/*
 * Loads every department and its members from the server on a worker thread, then shows them on
 * two pages, a people list and a department list, and reports the one person picked back to the
 * caller. onCreate shows a loading dialog and starts MyThread. MyThread runs getData, which fills
 * mLists and dList, then posts what=5 to handler. On the main thread, handler then builds both
 * fragments over those lists and dismisses the dialog. The fragments send what=0 with the chosen
 * Personnel to the same handler, which broadcasts it locally under INTENT_SELECT and closes the
 * activity.
 */
package com.abc.activity.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.repair.TabFragmentPagerAdapter;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择联系人页面
 * 选择联系人：“个人”，“部门”
 *
 */

public class RadioPersonAct extends  FragmentActivity implements View.OnClickListener{

    //返回按钮
    Button back;
    //“个人”按钮
    TextView tvpersonal;
    //“部门”按钮
    TextView tvbumen;
    //页面容器
    ViewPager tabpager;
    /**
     * Action of the local broadcast sent when a person is picked; a receiver must register with
     * this same string to get the "student" extra.
     */
    private final static String INTENT_SELECT = "com.abc.activity.addressbook.RADIOSELECT";
    //已选的联系人数据
    static List<Personnel> isSelectList = new ArrayList<Personnel>();
    /**
     * Built in the what=5 branch over two pages: index 0 is the people page and index 1 the
     * department page, matching changImage and the two tab buttons.
     */
    private TabFragmentPagerAdapter adapter;
    List<Fragment> mList;
    MobileOAApp appState;

    private static final String INTENT_SUBMIT = "android.intent.action.SUBMIT";

    //静态
    static RadioPersonAct instance;
    /**
     * Returns the static reference last set by onCreate or setInstance, so it points at the newest
     * instance rather than this one.
     */
    public RadioPersonAct getInstance() {
        return instance;
    }

    public void setInstance(RadioPersonAct instance) {
        RadioPersonAct.instance = instance;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(null);// its pages are built again from the load below, not restored without their lists
        instance=this;
        setContentView(R.layout.act_radio_person);

        // The application object supplies the JSON helper and the school year and term that
        // getData sends.
        appState=((MobileOAApp)getApplicationContext());
        appState.addActivity(this);
        findView();
        // The dialog stays up until the what=5 branch dismisses it, which happens whether the load
        // worked or not, because MyThread posts what=5 after getData returns.
        ld = new LoadingDialog(this, "数据加载中..");
        ld.show();
        // MyThread is passed as a Runnable; getData does network work, so it runs off the main
        // thread and only the handler touches views.
        new Thread(new MyThread(handler)).start();

    }

    /**
     * 获取服务器数据
     */

    List<Personnel> personalcontentList = new ArrayList<Personnel>();
    List<Department> depart_list = new ArrayList<Department>();
    List<Department> dList = new ArrayList<Department>();
    List<Personnel> mLists = new ArrayList<Personnel>();
    private void getData() {
        try {
            JsonUtil ju = appState.getJsonUtil();
            JSONObject cond=new JSONObject();
            // The request asks for departments with their users, filtered by the current school
            // year and term.
            cond.put("school_year", appState.getSchoolYear());
            cond.put("school_term", appState.getSchoolTerm());
            String result=ju.head("get_dept_list_user").cond(cond).requestApi();
            JSONObject responseData=new JSONObject(result);
            String code=responseData.getString("code");
            // Only code "0" counts as success; anything else shows the server's msg and leaves the
            // lists as they were.
            if(code.equals("0"))
            {
                // The shared selection is reset only once a successful response arrives, so a
                // failed load keeps the previous picks.
                isSelectList.clear();
                //获得result集合
                JSONArray results= JSONUtils.getJsonArray(responseData, "results");

                for (int i = 0; i < results.length(); i++) {
                    JSONObject json_results = results.getJSONObject(i);
                    Department d=new Department();
                    d.setDept_id((String)json_results.opt("dept_id"));
                    d.setDept_name((String)json_results.opt("dept_name"));
                    // An empty dept_tag becomes "年段班级管理"; getString throws when the key is
                    // missing, which ends the whole parse in the catch below with the departments
                    // read so far kept.
                    d.setDept_tag((json_results.getString("dept_tag").equals(""))?"年段班级管理":json_results.getString("dept_tag"));
                    JSONArray dept_user = JSONUtils.getJsonArray(json_results, "dept_user");
                    List<Personnel> pp_list=new ArrayList<Personnel>();

                    for(int j=0;j<dept_user.length();j++)
                    {
                        JSONObject json_dept_user = dept_user.getJSONObject(j);
                        Personnel pp=new Personnel();
                        pp.setDept_id((String)json_results.opt("dept_id"));
                        pp.setDept_name((String)json_results.opt("dept_name"));
                        d.setDept_tag((json_results.getString("dept_tag").equals(""))?"年段班级管理":json_results.getString("dept_tag"));
                        pp.setTeacher_id((String)json_dept_user.opt("teacher_id"));
                        pp.setTeacher_name((String)json_dept_user.opt("teacher_name"));
                        pp.setSex((String)json_dept_user.opt("sex"));
                        pp.setIndustry_no((String)json_dept_user.opt("industry_no"));
                        pp.setUser_id((String)json_dept_user.opt("user_id"));
                        pp.setMobile_number((String)json_dept_user.opt("mobile_number"));
                        pp.setPic_name((String)json_dept_user.opt("pic_name"));
                        pp_list.add(pp);
                        // mLists keeps repeats across departments; the people fragment removes
                        // them by teacher_id.
                        mLists.add(pp);
                    }
                    d.setmList(pp_list);
                    dList.add(d);
                }
                //主界面更改“年段班级管理”字段显示成“其他”
                boolean flag_a=false;
                boolean flag_b=false;
                for(int i=0;i<dList.size();i++)
                {
                    if(dList.get(i).getDept_tag().equals("其他"))
                    {
                        flag_a=true;
                    }
                    if(dList.get(i).getDept_tag().equals("年段班级管理"))
                    {
                        flag_b=true;
                    }
                }
                if(flag_b&&!flag_a)
                {
                    for(int i=0;i<dList.size();i++)
                    {
                        if(dList.get(i).getDept_tag().equals("年段班级管理"))
                        {
                            dList.get(i).setDept_tag("其他");
                            // Each member of a renamed department gets the same tag, keeping
                            // member tags in step with their department.
                            for(int j=0;j<dList.get(i).getmList().size();j++)
                            {
                                dList.get(i).getmList().get(j).setDept_tag("其他");
                            }
                        }
                    }
                }
            }else{
                // 在工作线程中，Toast需切换到主线程显示
                final String msg = responseData.getString("msg");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(RadioPersonAct.this, msg, Toast.LENGTH_LONG).show();
                    }
                });
            }
        } catch (Exception e) {
            // Network and JSON errors are only printed; MyThread still posts what=5, so the pages
            // are built from whatever was parsed.
            e.printStackTrace();
        }
    }

    /*
     * 联系人去重
     */
    private static ArrayList<Personnel> removeDuplicateUser(List<Personnel> users) {
        // Orders by teacher_id, so two members with the same id count as one: TreeSet keeps the
        // first one added and ignores later ones. Example: ids b, a, b give a list a, b holding
        // the first b. Every teacher_id must be non-null, as compareTo is called on it.
        Set<Personnel> set = new TreeSet<Personnel>(new Comparator<Personnel>() {
            @Override
            public int compare(Personnel o1, Personnel o2) {
                        return o1.getTeacher_id().compareTo(o2.getTeacher_id());
            }
        });
        set.addAll(users);
        return new ArrayList<Personnel>(set);
    }

    LoadingDialog ld;
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                // Runs on the main thread after getData; both fragments get this handler so their
                // picks come back as what=0, and RadioPersonFeagment keeps mLists itself rather
                // than a copy.
                case 5:
                    mList=new ArrayList<Fragment>();
                    mList.add(new RadioPersonFeagment(mLists,handler));
                    mList.add(new RadioDeparPersonFragment(dList,handler));
                    adapter=new TabFragmentPagerAdapter(getSupportFragmentManager(),mList);
                    tabpager.setAdapter(adapter);
                    tabpager.setCurrentItem(0);

                    // Collects members already flagged "1" (getSelect must not return null here);
                    // because mLists holds repeats, the dedupe by teacher_id that follows drops
                    // the extra copies.
                    for (int i=0;i<mLists.size();i++){
                        if(mLists.get(i).getSelect().equals("1")){
                            isSelectList.add(mLists.get(i));
                        }
                    }
                    isSelectList = removeDuplicateUser(isSelectList);

                    // isShowing keeps dismiss from being called on a dialog that is no longer up.
                    if (ld.isShowing()) {
                        ld.dismiss();
                    }
                    break;
                case 0:
                    //此处逻辑是:若子页面选中条目,把条目数据给主界面(封装在msg中)
                    //主界面通过广播把选中的条目数据发送出去
                    Personnel p= (Personnel) msg.obj;
                    // A single pick ends the screen: the Personnel from the fragment goes out as
                    // the "student" extra, then finish closes this activity.
                    Intent intent = new Intent(INTENT_SELECT);// 创建Intent对象
                    intent.putExtra("student", p);
                    LocalBroadcastManager.getInstance(RadioPersonAct.this).sendBroadcast(intent);                      //发送
                    finish();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Only its run method is used: onCreate wraps it in a new Thread, so the thread this object
     * itself represents is not started.
     */
    public class MyThread extends Thread {
        private Handler handler;

        public MyThread(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // what=5 is posted after getData returns, whatever the outcome, because the handler
            // also dismisses the loading dialog.
            getData();
            Message m = new Message();
            m.what = 5;
            handler.sendMessage(m);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();


    }

    /**
     * Binds the header buttons and pager; the page listener keeps the header highlight in step
     * when the user swipes instead of tapping.
     */
    private void findView(){
        back=(Button)this.findViewById(R.id.back);
        back.setOnClickListener(this);

        tvpersonal=(TextView)this.findViewById(R.id.tvpersonal);
        tvpersonal.setOnClickListener(this);
        tvbumen=(TextView)this.findViewById(R.id.tvbumen);
        tvbumen.setOnClickListener(this);

        tabpager=(ViewPager)this.findViewById(R.id.tabpager);

        tabpager.setOnPageChangeListener(mOnPageChangeListener);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            // Leaving with back clears the shared selection when either personalcontentList or
            // depart_list is empty.
            if (personalcontentList.size() == 0 || depart_list.size() == 0) {

                isSelectList.clear();
            }
            finish();

        } else if (v.getId() == R.id.tvpersonal) {
            tabpager.setCurrentItem(0);
            changImage(0);

        } else if (v.getId() == R.id.tvbumen) {
            tabpager.setCurrentItem(1);
            changImage(1);
        }
    }
    /**
     * Highlights the tab for page id: the selected tab gets the white background and orange text,
     * the other the orange background and white text. Ids other than 0 and 1 leave both unchanged.
     */
    public void changImage(int id){
        switch (id) {
            case 0:
                tvpersonal.setBackgroundResource(R.drawable.g_whiteleft);
                tvbumen.setBackgroundResource(R.drawable.g_orangeright);

                tvpersonal.setTextColor(getResources().getColor(R.color.orangea));
                tvbumen.setTextColor(getResources().getColor(R.color.white));
                break;

            case 1:
                tvpersonal.setBackgroundResource(R.drawable.g_orangeleft);
                tvbumen.setBackgroundResource(R.drawable.g_whiteright);

                tvbumen.setTextColor(getResources().getColor(R.color.orangea));
                tvpersonal.setTextColor(getResources().getColor(R.color.white));
                break;

        }
    }
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Keeps the header in step whether the page changed by swipe or by setCurrentItem.
            changImage(position);
        }

    };
}
