/*
 * Lets a teacher compose and publish a school notice: a title, a body kept behind a fixed
 * eight-character label, a sender name, reply and SMS options, and a set of recipients. Recipients
 * are picked on the address book screen, which reports back through a local broadcast that fills
 * the grid. A shared OnlyAllBean instance also carries selection state and the comma-ended
 * recipient id string that publishing reads. onCreate binds every view through inittitle before
 * any prefill, and the receiver registered there is unregistered in onDestroy, which also clears
 * the shared OnlyAllBean state. Publishing hands the notice to InterfacePost.faxin and closes the
 * screen.
 */
package com.abc.activity.xiaonei;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.addressbook.AddressBookAct;
import com.abc.activity.addressbook.Department;
import com.abc.activity.addressbook.DepartmentsAndIndividuals;
import com.abc.activity.addressbook.Personnel;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.jiaxiao.TitleNeirong;
import com.abc.activity.notice.MeetingCanyuAdapter;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements View.OnClickListener so one onClick handles back, recipient selection and publish;
 * the checkbox, text and sender listeners are anonymous classes.
 */
public class FaqiTongzhi extends BaseActivity implements View.OnClickListener {
    private TextView xuanze_tv;
    private TextView tvselectclassname;
    private CheckBox ckhuizhi;
    private CheckBox duanxin;
    private Button fabu;
    private EditText edt_content;
    private EditText edbiaoti;
    private TextView ren;
    private String type;
    private boolean flag = true;
    /**
     * Filled in onRestart from the shared selections, each id followed by a comma; publishing
     * reads OnlyAllBean's recv_user_id instead of this builder.
     */
    private StringBuilder recv_user_id = new StringBuilder();
    private MobileOAApp appState;
    private TextView tishi;
    private TextView zidingyi;
    TitleNeirong titleneirong;

    String name;
    private MyGridView mylist;
    private RenKeBanJiA rnKeBanJiA;
    /**
     * Only local broadcasts with this action reach bordcastReceiver.
     */
    private static final String INTENT_SUBMIT = "android.intent.action.SUBMIT";
    LocalBroadcastManager broadcastManager;
    /**
     * Spinner shown while publishing; it is created only when a publish passes validation.
     */
    public ProgressDialog pBar;
    // 选择的参与人list
    List<Personnel> canyu_list = new ArrayList<Personnel>();
    // 选择的收件人
    List<Personnel> canyu_lista = new ArrayList<Personnel>();
    // 选择的参与部门list
    List<Department> depart_list = new ArrayList<Department>();
    MeetingCanyuAdapter mCanyuAdapter;
    /**
     * Grid data rebuilt by the receiver: departments with flag "1" first, then individuals with
     * flag "0".
     */
    List<DepartmentsAndIndividuals> bumenalllist = new ArrayList<DepartmentsAndIndividuals>();
    private TextView tvneirong;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faqitongzhixiaonei);
        appState = (MobileOAApp) getApplicationContext();
        appState.addActivity(this);
        broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_SUBMIT);
        // Registered here and unregistered in onDestroy, so selection results arrive only while
        // this screen exists.
        broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
        // The "name" extra is required: a missing one leaves null and the equals check below
        // throws. inittitle must run before the prefill branch because it binds every view used
        // there.
        name = getIntent().getStringExtra("name");
        inittitle();
        // name "5" reopens an existing notice: title, sender and body come from the TitleNeirong
        // extra, and any display type other than 普通信息 or message type other than 普通短信 checks the
        // matching box.
        if (name.equals("5")) {
            titleneirong = (TitleNeirong) getIntent().getSerializableExtra("TitleNeirong");
            edbiaoti.setText(titleneirong.getMsg_title());
            ren.setText(titleneirong.getSend_name());
            // Set after inittitle attached the content watcher, so this text passes through
            // afterTextChanged.
            edt_content.setText("内容:     " + titleneirong.getMsg());
            if (titleneirong.getInfo_show_type().equals("普通信息")) {
                ckhuizhi.setChecked(false);
            } else {
                ckhuizhi.setChecked(true);
            }
            if (titleneirong.getType().equals("普通短信")) {
                // Any change to duanxin here fires its listener, which asks the server whether SMS
                // is allowed and may clear the box again.
                duanxin.setChecked(false);
            } else {
                duanxin.setChecked(true);
            }
        }
        // Must run after inittitle so edt_content is bound.
        getpingmuWidthHeight();
        // Hides the placeholder hint whenever the body holds more than the bare label, e.g. text
        // from the "content" extra, which was set before the watcher existed.
        if (!"内容:     ".equals(edt_content.getText().toString())) {
            tvneirong.setVisibility(View.GONE);
        }

    }

    // 获取屏幕的大小
    private void getpingmuWidthHeight() {
        // Sets the body editor to a quarter of the display height, e.g. a 1920-pixel tall display
        // gives 480; the width read here is discarded.
        WindowManager wm = this.getWindowManager();
        wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();
        ViewGroup.LayoutParams pp = edt_content.getLayoutParams();
        edt_content.getLayoutParams();
        pp.height = (int) (height * 0.25);
        edt_content.setLayoutParams(pp);
    }

    private void inittitle() {
        // inittitle binds every view and attaches the listeners; other methods rely on it before
        // touching any view field. The title and content extras are applied before the content
        // watcher is added, so they skip the label handling.
        mylist = (MyGridView) findViewById(R.id.mylist);
        xuanze_tv = (TextView) findViewById(R.id.xuanze_tv);
        xuanze_tv.setVisibility(View.GONE);
        ckhuizhi = (CheckBox) findViewById(R.id.ckhuizhi);

        duanxin = (CheckBox) findViewById(R.id.duanxin);
        // Fires on every check change, including the programmatic unchecks below, which repeat the
        // request. The reply is parsed in place, so the request runs on the thread that delivers
        // the check event.
        duanxin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                try {
                    JsonUtil jsonUtil = appState.getJsonUtil();
                    JSONObject hashmap = new JSONObject();
                    hashmap.put("center_school_id", appState.getSchool_id());
                    hashmap.put("center_school_name", appState.getSchool_name());
                    // Asks the server whether this school may send SMS, identified by the school
                    // id and name held by the app.
                    String json = jsonUtil.head("check_school_sms_work").cond(hashmap).requestApi();
                    JSONObject jsons = new JSONObject(json);
                    String code = jsons.getString("code");
                    jsons.getString("msg");
                    String message = "";
                    if (jsons.has("message")) {
                        message = jsons.getString("message");
                    }
                    // Only code "0" with flag "1" leaves the box as the user set it; code "0" with
                    // any other flag shows the server's message (empty if absent), clears the box
                    // and stops it taking focus.
                    if (code.equals("0")) {
                        if (!jsons.getString("flag").equals("1")) {
                            Toast.makeText(FaqiTongzhi.this, message, Toast.LENGTH_SHORT)
                            .show();
                            duanxin.setChecked(false);
                            duanxin.setFocusable(false);
                        }
                    } else {
                        // Any other code, or a failed request or parse below, clears the box
                        // without a message.
                        duanxin.setChecked(false);
                    }
                } catch (Exception e) {
                    duanxin.setChecked(false);
                    e.printStackTrace();
                }

            }
        });
        fabu = (Button) findViewById(R.id.fabu);
        fabu.setOnClickListener(this);
        tishi = (TextView) findViewById(R.id.tishi);
        zidingyi = (TextView) findViewById(R.id.zidingyi);

        tvselectclassname = (TextView) findViewById(R.id.tvselectclassname);
        tvselectclassname.setOnClickListener(this);
        TextView txtTitle = (TextView) findViewById(R.id.title);
        txtTitle.setText("发起通知");
        Button back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        tvneirong = (TextView) findViewById(R.id.tvneirong);
        edt_content = (EditText) findViewById(R.id.edt_content);
        edbiaoti = (EditText) findViewById(R.id.edbiaoti);
        ren = (TextView) findViewById(R.id.ren);
        if (!TextUtils.isEmpty(getIntent().getStringExtra("biaoti"))) {
            edbiaoti.setText(getIntent().getStringExtra("biaoti"));
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
            edt_content.setText(getIntent().getStringExtra("content"));
        }
        // 添加内容输入监听
        edt_content.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text shorter than the label, e.g. after deleting into it, is reset to the bare
                // label with the cursor at the end.
                if (edt_content.getText().toString().length() < 8) {
                    edt_content.setText("内容:     ");
                    edt_content.setSelection(edt_content.getText().toString().length());
                }

                // The hint stays visible only while nothing follows the label.
                if (edt_content.getText().toString().equals("内容:     ")) {
                    tvneirong.setVisibility(View.VISIBLE);
                } else {
                    tvneirong.setVisibility(View.GONE);
                }
                // If the first eight characters are no longer the label, e.g. one of its spaces
                // was deleted, the label is prepended to the whole text, leaving the altered one
                // after it.
                if (!edt_content.getText().toString().substring(0, 8).equals("内容:     ")) {
                    edt_content.setText("内容:     " + edt_content.getText().toString());
                }
                // The over-length hint appears once the length minus seven exceeds 110: label plus
                // 109 typed characters is 117 − 7 = 110 (hidden); label plus 110 is 118 − 7 = 111
                // (shown).
                if ((edt_content.getText().toString().length() - 7) > 110) {
                    tishi.setVisibility(View.VISIBLE);
                } else {
                    tishi.setVisibility(View.GONE);
                }
            }
        });
        zidingyi.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens OriginatorActs with the current sender name; the chosen name returns
                // through onActivityResult.
                Intent intent = new Intent(FaqiTongzhi.this, OriginatorActs.class);
                intent.putExtra("string", ren.getText().toString());
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks resultCode, not requestCode: a result code of 1 carries the new sender name in
        // "string"; any other result leaves the name unchanged.
        if (resultCode == 1) {
            ren.setText(data.getStringExtra("string"));
        }
    }

    /**
     * Receives the selection made on the address book screen. Each list is cleared before
     * refilling, so a broadcast fully replaces the previous selection, and an absent extra leaves
     * that list empty.
     */
    BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 对获取到的数据转化
            canyu_list.clear();
            if (intent.getSerializableExtra("select") != null) {
                canyu_list.addAll((List<Personnel>) intent
                                  .getSerializableExtra("select"));
            }

            // canyu_lista is refreshed here but does not feed the grid below.
            canyu_lista.clear();
            if (intent.getSerializableExtra("selecta") != null) {
                canyu_lista
                .addAll((List<Personnel>) intent.getSerializableExtra("selecta"));
            }
            depart_list.clear();
            if (intent.getSerializableExtra("selectDepart") != null) {
                depart_list.addAll((List<Department>) intent
                                   .getSerializableExtra("selectDepart"));
            }

            // 对获取到的数据进行处理，将处理结果加入到通用的数据源中
            bumenalllist.clear();
            // Departments go in first, then people; e.g. two departments and three teachers give
            // five cells with the departments leading.
            for (int i = 0; i < depart_list.size(); i++) {
                DepartmentsAndIndividuals dai = new DepartmentsAndIndividuals();
                dai.setFlag("1");
                dai.setName(depart_list.get(i).getDept_name());
                dai.setId(depart_list.get(i).getDept_id());
                bumenalllist.add(dai);
            }
            for (int j = 0; j < canyu_list.size(); j++) {
                DepartmentsAndIndividuals dai = new DepartmentsAndIndividuals();
                dai.setFlag("0");
                dai.setName(canyu_list.get(j).getTeacher_name());
                dai.setId(canyu_list.get(j).getUser_id());
                bumenalllist.add(dai);
            }
            // A new adapter is built on every broadcast rather than updating the previous one.
            mCanyuAdapter = new MeetingCanyuAdapter(FaqiTongzhi.this,
                                                    bumenalllist);
            mylist.setAdapter(mCanyuAdapter);
            mCanyuAdapter.notifyDataSetChanged();
            // The button label switches to the reset wording once anything is selected.
            if (bumenalllist.size() > 0) {
                tvselectclassname.setText("对象重置");
            } else {
                tvselectclassname.setText("选择对象");
            }

        }
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.back) {
            finish();
        } else if (v.getId() == R.id.tvselectclassname) {
            // 跳转到选择活动对象页面
            Intent intent = new Intent(FaqiTongzhi.this,
                                       AddressBookAct.class);
            // Sends the current people and departments along with fixed mode extras to the address
            // book screen.
            intent.putExtra("type", "1");
            intent.putExtra("flag", "0");
            intent.putExtra("name", "0");
            intent.putExtra("personalcontentList",
                            (Serializable) canyu_list);
            intent.putExtra("depart_list",
                            (Serializable) depart_list);
            startActivity(intent);
        } else if (v.getId() == R.id.fabu) {
            //new 一个网络接口
            InterfacePost interfacePost = new InterfacePost(this);
            // Stays empty; it is passed as the office name in every send.
            String office_name = "";
            String send_name = ren.getText().toString();
            // Validation order: title, then body beyond the bare label, then a nonempty grid; each
            // failure only shows a toast and keeps the screen open.
            if (TextUtils.isEmpty(edbiaoti.getText().toString())) {
                Toast.makeText(this, "标题不能为空", Toast.LENGTH_SHORT).show();
            } else if ("内容:     ".equals(edt_content.getText().toString())) {
                Toast.makeText(this, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else {
                if (bumenalllist.size() > 0) {
                    pBar = new ProgressDialog(this);
                    pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    pBar.setMessage("数据载入中，请稍候！");
                    pBar.setCanceledOnTouchOutside(false);//设置点击ProgressDialog外时不消失
                    pBar.show();//显示该进度条对话框
                    // The branches differ in two argument pairs: duanxin picks "1" with "SMS"
                    // versus "0" with "text", and ckhuizhi picks 信息回复 versus 普通信息. With neither
                    // box checked, the outer else sends the same call as the both-unchecked inner
                    // branch.
                    if (ckhuizhi.isChecked() || duanxin.isChecked()) {
                        if (duanxin.isChecked()) {
                            if (ckhuizhi.isChecked()) {
                                // Recipient ids are the shared OnlyAllBean string with its last
                                // character dropped, so that string must be nonempty and end with
                                // a comma. The body is 《title》 followed by the editor text from
                                // index 7, the last character of the label, so it starts with one
                                // space.
                                interfacePost
                                .faxin(send_name,
                                       "",
                                       "0",
                                       "信息回复",
                                       office_name,
                                       OnlyAllBean.getInstance().recv_user_id
                                       .toString().substring(
                                           0,
                                           OnlyAllBean.getInstance().recv_user_id
                                           .length() - 1), "1",
                                       "SMS", "《"
                                       + edbiaoti.getText().toString()
                                       + "》"
                                       + edt_content
                                       .getText()
                                       .toString()
                                       .substring(7,
                                                  edt_content
                                                  .length()),
                                       edbiaoti.getText().toString(),
                                       "teacher_to_teacher", "");
                            } else {
                                interfacePost
                                .faxin(send_name,
                                       "",
                                       "0",
                                       "普通信息",
                                       office_name,
                                       OnlyAllBean.getInstance().recv_user_id
                                       .toString().substring(
                                           0,
                                           OnlyAllBean.getInstance().recv_user_id
                                           .length() - 1), "1",
                                       "SMS", "《"
                                       + edbiaoti.getText().toString()
                                       + "》"
                                       + edt_content
                                       .getText()
                                       .toString()
                                       .substring(7,
                                                  edt_content
                                                  .length()),
                                       edbiaoti.getText().toString(),
                                       "teacher_to_teacher", "");
                            }
                        } else {
                            if (ckhuizhi.isChecked()) {
                                interfacePost
                                .faxin(send_name,
                                       "",
                                       "0",
                                       "信息回复",
                                       office_name,
                                       OnlyAllBean.getInstance().recv_user_id
                                       .toString().substring(
                                           0,
                                           OnlyAllBean.getInstance().recv_user_id
                                           .length() - 1), "0",
                                       "text", "《"
                                       + edbiaoti.getText().toString()
                                       + "》"
                                       + edt_content
                                       .getText()
                                       .toString()
                                       .substring(7,
                                                  edt_content
                                                  .length()),
                                       edbiaoti.getText().toString(),
                                       "teacher_to_teacher", "");
                            } else {
                                interfacePost
                                .faxin(send_name,
                                       "",
                                       "0",
                                       "普通信息",
                                       office_name,
                                       OnlyAllBean.getInstance().recv_user_id
                                       .toString().substring(
                                           0,
                                           OnlyAllBean.getInstance().recv_user_id
                                           .length() - 1), "0",
                                       "text", "《"
                                       + edbiaoti.getText().toString()
                                       + "》"
                                       + edt_content
                                       .getText()
                                       .toString()
                                       .substring(7,
                                                  edt_content
                                                  .length()),
                                       edbiaoti.getText().toString(),
                                       "teacher_to_teacher", "");
                            }
                        }

                    } else {
                        interfacePost
                        .faxin(send_name,
                               "",
                               "0",
                               "普通信息",
                               office_name,
                               OnlyAllBean.getInstance().recv_user_id
                               .toString()
                               .substring(
                                   0,
                                   OnlyAllBean.getInstance().recv_user_id
                                   .length() - 1), "0",
                               "text", "《"
                               + edbiaoti.getText().toString()
                               + "》"
                               + edt_content
                               .getText()
                               .toString()
                               .substring(7, edt_content.length()),
                               edbiaoti.getText().toString(),
                               "teacher_to_teacher", "");// 发送通知
                    }
                    // Closes the screen once faxin has been called for the chosen combination.
                    finish();
                } else {
                    Toast.makeText(this, "请选择班级或者个人", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    protected void onRestart() {
        // Runs when this screen comes back to the front, e.g. after the address book. It appends
        // the ids from bumenquanxuanlist and bumen_beanlist to this activity's recv_user_id, each
        // followed by a comma; the builder is not cleared here, so each restart adds to what
        // earlier restarts appended.
        super.onRestart();
        // 获得接收人的总list
        List<BumenPersonBean> Teacher_name = new ArrayList<BumenPersonBean>();
        // 把全选人的id加到接收人id中去
        for (int i = 0; i < OnlyAllBean.getInstance().bumenquanxuanlist.size(); i++) {
            recv_user_id
            .append(
                OnlyAllBean.getInstance().bumenquanxuanlist
                .get(i).getTeacher_id())
            .append(",");
        }
        // 把老师Grid（班级部门）的数据加到接受人总list中去
        for (int i = 0; i < OnlyAllBean.getInstance().bumenlist.size(); i++) {
            // Department names are wrapped as BumenPersonBean entries so departments and teachers
            // share one list, which only decides the button label and is printed.
            BumenPersonBean sBumenPersonBean = new BumenPersonBean();
            sBumenPersonBean.setTeacher_name(OnlyAllBean.getInstance().bumenlist.get(i).getDept_name());
            Teacher_name.add(sBumenPersonBean);
        }
        // 把选中的老师的数据加到接受人总list中去
        for (int i = 0; i < OnlyAllBean.getInstance().bumen_beanlist.size(); i++) {
            Teacher_name.add(OnlyAllBean.getInstance().bumen_beanlist
                             .get(i));
            recv_user_id.append(
                OnlyAllBean.getInstance().bumen_beanlist.get(i)
                .getTeacher_id()).append(",");
        }
        if (Teacher_name.size() > 0) {
            tvselectclassname.setText("对象重置");
        } else {
            tvselectclassname.setText("选择对象");
        }
        System.out.println(Teacher_name);
    }

    /**
     * Grid adapter over BumenPersonBean entries; a cell gets a different background when its name
     * matches a department in the shared bumenlist.
     */
    class RenKeBanJiA extends BaseAdapter {
        private Context context;
        private List<BumenPersonBean> renKeBanJiUtil;

        public RenKeBanJiA(Context context,
                           List<BumenPersonBean> renKeBanJiUtil) {
            this.context = context;
            this.renKeBanJiUtil = renKeBanJiUtil;
        }

        @Override
        public int getCount() {
            return renKeBanJiUtil.size();
        }

        @Override
        public Object getItem(int position) {
            return renKeBanJiUtil.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(
                    R.layout.faqiitem, null);
                holder.txtName = (TextView) convertView
                                 .findViewById(R.id.txtName);// 姓名
                convertView.setTag(holder);
            }

            holder = (ViewHolder) convertView.getTag();
            // Each bound value is reset on every call because recycled views keep the previous
            // item's drawables and background.
            holder.txtName.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            holder.txtName.setText(renKeBanJiUtil.get(position).getTeacher_name());
            holder.txtName.setBackgroundResource(R.drawable.g_orangehuiwu);
            // Cells whose name equals a shared department name switch to the g_orangehui
            // background; others keep g_orangehuiwu.
            for (int i = 0; i < OnlyAllBean.getInstance().bumenlist.size(); i++) {
                if (renKeBanJiUtil.get(position).getTeacher_name().equals(OnlyAllBean.getInstance().bumenlist.get(i).getDept_name())) {
                    holder.txtName.setBackgroundResource(R.drawable.g_orangehui);
                }
            }
            holder.txtName.setTextColor(getResources().getColor(R.color.orangea));
            return convertView;
        }

        public class ViewHolder {
            TextView txtName;

        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters the receiver added in onCreate, then empties the shared OnlyAllBean
        // recipient string and selection lists so a later screen using them starts with no
        // leftover selection.
        broadcastManager.unregisterReceiver(bordcastReceiver);
        if (OnlyAllBean.getInstance().recv_user_id.length() > 0) {
            OnlyAllBean.getInstance().recv_user_id.delete(0,
                    OnlyAllBean.getInstance().recv_user_id.length());
        }
        OnlyAllBean.getInstance().mapa.clear();
        OnlyAllBean.getInstance().map.clear();
        OnlyAllBean.getInstance().bumenBeanlist.clear();
        OnlyAllBean.getInstance().personalcontentList.clear();
        OnlyAllBean.getInstance().personalcontentLista.clear();
        OnlyAllBean.getInstance().xiaoneilist.clear();
        OnlyAllBean.getInstance().listTel.clear();
        OnlyAllBean.getInstance().bumenquanxuanlist.clear();
        OnlyAllBean.getInstance().bumenlist.clear();
        OnlyAllBean.getInstance().bumen_beanlist.clear();
    }
}
