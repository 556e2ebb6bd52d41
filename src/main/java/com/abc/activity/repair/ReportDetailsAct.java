/*
 * Shows one repair report in detail and lets the viewer act on it according to a role code and the
 * report's status. onCreate reads the role (topType) and the Repair from the launching Intent,
 * asks the server whether the school has SMS enabled, then findView fills the place, category,
 * description, attachment grid and status log, and shows or hides the evaluation, processing,
 * status and transfer panels. Button taps in onClick build a JSONObject, send it through JsonUtil
 * under an action name, and on code "0" replace statusList with the returned log entries in
 * reversed order. The fields repair, statusList, pingjia_flag, time_select, selectItems and
 * duanxinFlag carry state between these methods.
 */
package com.abc.activity.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.ImageItem;
import com.abc.activity.ye.photos.PhotoDisplayActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Both the "topType" and "repair" Intent extras are required: findView and onClick call methods on
 * them directly, so the activity expects to be started with both set.
 */
public class ReportDetailsAct extends Activity implements View.OnClickListener {

    TextView title;
    MobileOAApp appState;
    Button back;
    TextView address, description, items, delet, apply;
    GridView grid_view;
    ImageAdapter mGridAdapter;
    /**
     * Built once in findView from the report's attachment paths; the grid click listener indexes
     * into it by position to open the tapped image.
     */
    List<ImageItem> mGridList = new ArrayList<ImageItem>();
    ListView state_list;
    DetailListAdapter mListAdapter;
    /**
     * Holds the report's log entries in the reverse of the order they were received, so index 0 is
     * the last entry of the received list. It is the same list object handed to DetailListAdapter
     * in findView, and every successful request refills it in place.
     */
    List<StatusLog> statusList = new ArrayList<StatusLog>();
    LinearLayout evaluation_layout;
    ImageView manyi, yiban, hencha;
    EditText evaluation_edit;

    LinearLayout btn_layout;
    //处	理
    LinearLayout process_layout;
    TextView time, tool, abnormal;
    EditText process_edit;

    //状	态
    LinearLayout status_layout;
    //转	派
    LinearLayout transfer_layout;
    TextView status_text, select_name, select;
    EditText transfer_edit;
    CheckBox transfer_sms;
    /**
     * 判断是普通老师、管理老师还是维修员老师
     */
    String topType;
    Repair repair;
    /**
     * Every message falls to the default case and is ignored; the handler exists so it can be
     * passed to ImageAdapter in findView.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                default:
                    break;
            }
        }
    };
    /**
     * Starts true and is overwritten by getDuanXinFlag during onCreate, before any view is bound.
     * It is passed to CompleteRemindDialog and decides whether the transfer SMS checkbox may stay
     * checked.
     */
    boolean duanxinFlag = true;

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped view's id. The delet and apply branches also check topType and
        // repair's status, so the same button sends a different request depending on role and
        // state.
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.select:
                Intent intent = new Intent(ReportDetailsAct.this, SelectItemsAct.class);
                intent.putExtra("type", "1");
                intent.putExtra("selectItems", selectItems);
                // onActivityResult only handles the result under TAKE_ITEM.
                startActivityForResult(intent, TAKE_ITEM);
                break;
            case R.id.manyi:
                // The three evaluation icons act as a radio group: tapping the current choice
                // changes nothing, and tapping another sets pingjia_flag and swaps all three
                // backgrounds so exactly one shows the "on" image.
                if (!pingjia_flag.equals("满意")) {
                    pingjia_flag = "满意";
                    manyi.setBackgroundResource(R.drawable.happy_on);
                    yiban.setBackgroundResource(R.drawable.putong_off);
                    hencha.setBackgroundResource(R.drawable.unhappy_off);
                }
                break;
            case R.id.yiban:
                if (!pingjia_flag.equals("一般")) {
                    pingjia_flag = "一般";
                    manyi.setBackgroundResource(R.drawable.happy_off);
                    yiban.setBackgroundResource(R.drawable.putong_on);
                    hencha.setBackgroundResource(R.drawable.unhappy_off);
                }
                break;
            case R.id.hencha:
                if (!pingjia_flag.equals("很差")) {
                    pingjia_flag = "很差";
                    manyi.setBackgroundResource(R.drawable.happy_off);
                    yiban.setBackgroundResource(R.drawable.putong_off);
                    hencha.setBackgroundResource(R.drawable.unhappy_on);
                }
                break;
            // The time, tool and abnormal tags share time_select. Tapping an unselected tag
            // selects it and greys the other two; tapping the selected one clears time_select to
            // -1. For example, tapping tool with time_select at 0 sets 1, and tapping tool again
            // sets -1.
            case R.id.time:
                if (time_select != 0) {
                    time_select = 0;
                    time.setBackgroundResource(R.drawable.text_bg_m);
                    time.setTextColor(getResources().getColor(R.color.actionbarbg));
                    tool.setBackgroundResource(R.drawable.text_hui);
                    tool.setTextColor(getResources().getColor(R.color.white));
                    abnormal.setBackgroundResource(R.drawable.text_hui);
                    abnormal.setTextColor(getResources().getColor(R.color.white));
                } else {
                    time_select = -1;
                    time.setBackgroundResource(R.drawable.text_hui);
                    time.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.tool:
                if (time_select != 1) {
                    time_select = 1;
                    time.setBackgroundResource(R.drawable.text_hui);
                    time.setTextColor(getResources().getColor(R.color.white));
                    tool.setBackgroundResource(R.drawable.text_bg_m);
                    tool.setTextColor(getResources().getColor(R.color.actionbarbg));
                    abnormal.setBackgroundResource(R.drawable.text_hui);
                    abnormal.setTextColor(getResources().getColor(R.color.white));
                } else {
                    time_select = -1;
                    tool.setBackgroundResource(R.drawable.text_hui);
                    tool.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.abnormal:
                if (time_select != 2) {
                    time_select = 2;
                    time.setBackgroundResource(R.drawable.text_hui);
                    time.setTextColor(getResources().getColor(R.color.white));
                    tool.setBackgroundResource(R.drawable.text_hui);
                    tool.setTextColor(getResources().getColor(R.color.white));
                    abnormal.setBackgroundResource(R.drawable.text_bg_m);
                    abnormal.setTextColor(getResources().getColor(R.color.actionbarbg));
                } else {
                    time_select = -1;
                    abnormal.setBackgroundResource(R.drawable.text_hui);
                    abnormal.setTextColor(getResources().getColor(R.color.white));
                }
                break;
            case R.id.delet:
                // delet only does something for a repairman while the report is in status "10",
                // the state in which findView labels it "发送"; in any other case the tap falls
                // through to break.
                if (topType.equals("1") && repair.getStatus().equals("10")) {
                    try {
                        JsonUtil jsonUtil = appState.getJsonUtil();
                        JSONObject hashmap = new JSONObject();
                        hashmap.put("id", repair.getId());
                        // The status, operator type, operator and number are copied from the first
                        // displayed log entry. With an empty statusList, get(0) throws, the catch
                        // below shows a failure toast, and nothing is sent.
                        hashmap.put("status", statusList.get(0).getStatus());// 状态码
                        hashmap.put("operator_type", statusList.get(0).getOperator_type());// 操作来源
                        hashmap.put("operator", statusList.get(0).getOperator());// 操作人
                        hashmap.put("operator_number", statusList.get(0).getOperator_number());// 操作人电话
                        // 每次发送只带本次选中的标签
                        description_buffer.setLength(0);
                        // Only the single tag in time_select is added, after the typed text and
                        // followed by two spaces. For example, with process_edit holding "已修好" and
                        // time_select at 1, the description sent is "已修好准备工具  "; with time_select
                        // at -1 it is just "已修好".
                        if (time_select == 0) {
                            description_buffer.append("时间预估").append("  ");
                        } else if (time_select == 1) {
                            description_buffer.append("准备工具").append("  ");
                        } else if (time_select == 2) {
                            description_buffer.append("异常情况").append("  ");
                        }
                        hashmap.put("description", process_edit.getText().toString() + description_buffer.toString());
                        // requestApi returns a string that is parsed as a JSON object carrying
                        // code, msg and, on success, data holding the report's full log.
                        String result = jsonUtil.head("repair_process").cond(hashmap)
                                .requestApi();
                        JSONObject json = new JSONObject(result);
                        // Any code other than "0" shows the server's msg and leaves the list and
                        // layout as they were. A parse failure or a missing key in data lands in
                        // the catch, which shows a failure toast and returns.
                        if (json.getString("code").equals("0")) {
                            JSONArray data = json.getJSONArray("data");
                            // Entries are built into a separate list first, so if any entry lacks
                            // a key and getString throws, the catch runs before statusList is
                            // touched and the shown log stays as it was.
                            List<StatusLog> statusLogs = new ArrayList<StatusLog>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json_data = data.getJSONObject(i);
                                StatusLog statusLog = new StatusLog();
                                statusLog.setStatus(json_data.getString("status"));// 状态
                                statusLog.setOperator_type(json_data.getString("operator_type"));
                                statusLog.setOperator(json_data.getString("operator"));// 操作人
                                statusLog.setOperator_number(json_data.getString("operator_number"));// 操作人电话
                                statusLog.setTime(json_data.getString("time"));// 创建时间
                                statusLog.setDescription(json_data.getString("description"));
                                statusLog.setIs_external(json_data.getString("is_external"));
                                statusLog.setDirector(json_data.getString("director"));// 负责人的名字
                                statusLog.setDirector_number(json_data.getString("director_number"));// 负责人电话
                                statusLogs.add(statusLog);
                            }
                            // The list is refilled rather than replaced because it is the object
                            // given to DetailListAdapter; the reverse matches the ordering
                            // findView applied to the initial log.
                            statusList.clear();
                            statusList.addAll(statusLogs);
                            Collections.reverse(statusList);
                            mListAdapter.notifyDataSetChanged();
                        } else {
                            Toast.makeText(ReportDetailsAct.this, json.getString("msg"), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(ReportDetailsAct.this, "操作失败,请稍后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                }

                break;
            case R.id.apply:
                // apply carries four actions: evaluation by the reporting user when the report is
                // "20" or "40", completion and acceptance by a repairman in "10" and "00", and
                // transfer by a manager.
                if (topType.equals("0") && (repair.getStatus().equals("20") || repair.getStatus().equals("40"))) {//报修保修完成后评价
                    try {
                        JsonUtil jsonUtil = appState.getJsonUtil();
                        JSONObject hashmap = new JSONObject();
                        hashmap.put("operator", appState.getRealName());// 操作人
                        hashmap.put("operator_number", TextUtils.isEmpty(appState.getUserPhone()) ? "" : appState.getUserPhone());
                        hashmap.put("id", repair.getId());
                        // pingjia_flag is only ever set to these three values and starts at "满意",
                        // so status is always filled. For example, with no icon tapped and "很快"
                        // typed, status is "1" and description is "满意 很快".
                        if (pingjia_flag.equals("满意")) {
                            hashmap.put("status", "1");
                        } else if (pingjia_flag.equals("一般")) {
                            hashmap.put("status", "2");
                        } else if (pingjia_flag.equals("很差")) {
                            hashmap.put("status", "3");
                        }
                        hashmap.put("user_id", appState.getUserId_2());
                        hashmap.put("description", pingjia_flag + " " + evaluation_edit.getText().toString());

                        String result = jsonUtil.head("repair_evaluate").cond(hashmap)
                                .requestApi();
                        JSONObject json = new JSONObject(result);
                        if (json.getString("code").equals("0")) {
                            JSONArray data = json.getJSONArray("data");
                            List<StatusLog> statusLogs = new ArrayList<StatusLog>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json_data = data.getJSONObject(i);
                                StatusLog statusLog = new StatusLog();
                                statusLog.setStatus(json_data.getString("status"));// 状态
                                statusLog.setOperator_type(json_data.getString("operator_type"));
                                statusLog.setOperator(json_data.getString("operator"));// 操作人
                                statusLog.setOperator_number(json_data.getString("operator_number"));// 操作人电话
                                statusLog.setTime(json_data.getString("time"));// 创建时间
                                statusLog.setDescription(json_data.getString("description"));
                                statusLog.setIs_external(json_data.getString("is_external"));
                                statusLog.setDirector(json_data.getString("director"));// 负责人的名字
                                statusLog.setDirector_number(json_data.getString("director_number"));// 负责人电话
                                statusLogs.add(statusLog);
                            }
                            statusList.clear();
                            statusList.addAll(statusLogs);
                            Collections.reverse(statusList);
                            mListAdapter.notifyDataSetChanged();
                            // Hiding the evaluation panel and its button after success keeps the
                            // same evaluation from being submitted twice from this screen.
                            evaluation_layout.setVisibility(View.GONE);
                            apply.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(ReportDetailsAct.this, json.getString("msg"), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(ReportDetailsAct.this, "操作失败,请稍后重试", Toast.LENGTH_LONG).show();
                        return;
                    }

                } else if (topType.equals("1") && repair.getStatus().equals("10")) {//完成报修
                    final CompleteRemindDialog mCompleteremindDialog = new CompleteRemindDialog(
                            ReportDetailsAct.this, duanxinFlag);
                    mCompleteremindDialog.show();
                    mCompleteremindDialog.setBirthdayListener(new CompleteRemindDialog.OnBirthListener() {
                        @Override
                        public void onClick(String status, boolean sms) {
                            try {
                                JsonUtil jsonUtil = appState.getJsonUtil();
                                JSONObject hashmap = new JSONObject();
                                hashmap.put("operator", appState.getRealName());// 操作人
                                hashmap.put("operator_number", TextUtils.isEmpty(appState
                                        .getUserPhone()) ? "" : appState.getUserPhone());
                                hashmap.put("id", repair.getId());
                                // The dialog's boolean becomes the string "1" or "0" that the
                                // request uses for is_sms.
                                hashmap.put("is_sms", sms == true ? "1" : "0");
                                hashmap.put("description", status);
                                String result = jsonUtil.head("complete_repair").cond(hashmap)
                                        .requestApi();
                                JSONObject json = new JSONObject(result);
                                if (json.getString("code").equals("0")) {
                                    JSONArray data = json.getJSONArray("data");
                                    List<StatusLog> statusLogs = new ArrayList<StatusLog>();
                                    for (int i = 0; i < data.length(); i++) {
                                        JSONObject json_data = data.getJSONObject(i);
                                        StatusLog statusLog = new StatusLog();
                                        statusLog.setStatus(json_data.getString("status"));// 状态
                                        statusLog.setOperator_type(json_data.getString("operator_type"));
                                        statusLog.setOperator(json_data.getString("operator"));// 操作人
                                        statusLog.setOperator_number(json_data.getString("operator_number"));// 操作人电话
                                        statusLog.setTime(json_data.getString("time"));// 创建时间
                                        statusLog.setDescription(json_data.getString("description"));
                                        statusLog.setIs_external(json_data.getString("is_external"));
                                        statusLog.setDirector(json_data.getString("director"));// 负责人的名字
                                        statusLog.setDirector_number(json_data.getString("director_number"));// 负责人电话
                                        statusLogs.add(statusLog);
                                    }
                                    statusList.clear();
                                    statusList.addAll(statusLogs);
                                    Collections.reverse(statusList);
                                    mListAdapter.notifyDataSetChanged();
                                    // After completion the processing panel and both buttons are
                                    // hidden, leaving only the details and the refreshed log.
                                    process_layout.setVisibility(View.GONE);
                                    btn_layout.setVisibility(View.GONE);
                                } else {
                                    Toast.makeText(ReportDetailsAct.this, json.getString("msg"), Toast.LENGTH_LONG)
                                            .show();
                                    return;
                                }
                            } catch (Exception e) {
                                Toast.makeText(ReportDetailsAct.this, "操作失败,请稍后重试", Toast.LENGTH_LONG).show();
                                return;
                            }
                        }
                    });
                } else if (topType.equals("1") && repair.getStatus().equals("00")) {//受理
                    try {
                        JsonUtil jsonUtil = appState.getJsonUtil();
                        JSONObject hashmap = new JSONObject();
                        hashmap.put("operator", appState.getRealName());// 操作人
                        hashmap.put("operator_number", TextUtils.isEmpty(appState
                                .getUserPhone()) ? "" : appState.getUserPhone());
                        hashmap.put("status", "10");
                        hashmap.put("id", repair.getId());
                        String result = jsonUtil.head("handle_repair").cond(hashmap)
                                .requestApi();
                        JSONObject json = new JSONObject(result);
                        if (json.getString("code").equals("0")) {
                            JSONArray data = json.getJSONArray("data");
                            List<StatusLog> statusLogs = new ArrayList<StatusLog>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json_data = data.getJSONObject(i);
                                StatusLog statusLog = new StatusLog();
                                statusLog.setStatus(json_data.getString("status"));// 状态
                                statusLog.setOperator_type(json_data.getString("operator_type"));
                                statusLog.setOperator(json_data.getString("operator"));// 操作人
                                statusLog.setOperator_number(json_data.getString("operator_number"));// 操作人电话
                                statusLog.setTime(json_data.getString("time"));// 创建时间
                                statusLog.setDescription(json_data.getString("description"));
                                statusLog.setIs_external(json_data.getString("is_external"));
                                statusLog.setDirector(json_data.getString("director"));// 负责人的名字
                                statusLog.setDirector_number(json_data.getString("director_number"));// 负责人电话
                                statusLogs.add(statusLog);
                            }
                            statusList.clear();
                            statusList.addAll(statusLogs);
                            Collections.reverse(statusList);
                            mListAdapter.notifyDataSetChanged();
                            final AcceptTheTipDialog mAcceptDialog = new AcceptTheTipDialog(ReportDetailsAct.this);
                            mAcceptDialog.show();
                            mAcceptDialog.setResultListener(new AcceptTheTipDialog.OnResultListener() {

                                @Override
                                public void onClick() {

                                    status_layout.setVisibility(View.GONE);
                                    transfer_layout.setVisibility(View.GONE);
                                    evaluation_layout.setVisibility(View.GONE);
                                    process_layout.setVisibility(View.VISIBLE);
                                    btn_layout.setVisibility(View.VISIBLE);
                                    delet.setVisibility(View.VISIBLE);
                                    apply.setVisibility(View.VISIBLE);
                                    delet.setText("发送");
                                    apply.setText("完成报修");
                                    // Updating repair locally makes later taps match the status
                                    // "10" branches for delet and apply without reloading the
                                    // report.
                                    repair.setStatus("10");
                                }
                            });
                            mAcceptDialog.setCanleListener(new AcceptTheTipDialog.OnCanleListener() {

                                @Override
                                public void onClick() {
                                    finish();
                                }
                            });

                        } else {
                            Toast.makeText(ReportDetailsAct.this, json.getString("msg"), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(ReportDetailsAct.this, "操作失败,请稍后重试", Toast.LENGTH_LONG).show();
                        return;
                    }

                } else if (topType.equals("2")) {//转交
                    try {
                        JsonUtil jsonUtil = appState.getJsonUtil();
                        JSONObject hashmap = new JSONObject();
                        // 报修单id
                        hashmap.put("id", repair.getId());
                        hashmap.put("operator_teacher_id", appState.getUserId_2());// 教师id
                        hashmap.put("operator", appState.getRealName());// 操作人
                        hashmap.put("operator_number", TextUtils.isEmpty(appState.getUserPhone()) ? "" : appState.getUserPhone());
                        hashmap.put("description", transfer_edit.getText().toString());
                        // A teacher picked from the list arrives with an id, and its teacher id
                        // and name are sent. A custom name replaces selectItems with a new Items,
                        // and when its id is empty teacher id "0" is sent with the name taken from
                        // the label.
                        if (!TextUtils.isEmpty(selectItems.getId())) {
                            hashmap.put("repair_teacher_id", selectItems.getTeacher_id());// 教师id
                            hashmap.put("repair_teacher_name", selectItems.getReal_name());// 教师名称
                        } else {
                            hashmap.put("repair_teacher_id", "0");// 教师id
                            // onActivityResult sets this label to "已选:" plus the name, and
                            // substring(3) drops that three-character prefix. For example, "已选:王工"
                            // yields "王工".
                            hashmap.put("repair_teacher_name", select_name.getText().toString().substring(3));// 教师名称
                        }
                        // For a custom name the checkbox was unchecked and made unclickable in
                        // onActivityResult, so "0" is sent in that case.
                        hashmap.put("is_sms", transfer_sms.isChecked() == true ? "1" : "0");
                        String result = jsonUtil.head("transfer_repair").cond(hashmap)
                                .requestApi();
                        JSONObject json = new JSONObject(result);
                        if (json.getString("code").equals("0")) {
                            JSONArray data = json.getJSONArray("data");
                            List<StatusLog> statusLogs = new ArrayList<StatusLog>();
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json_data = data.getJSONObject(i);
                                StatusLog statusLog = new StatusLog();
                                statusLog.setStatus(json_data.getString("status"));// 状态
                                statusLog.setOperator_type(json_data.getString("operator_type"));
                                statusLog.setOperator(json_data.getString("operator"));// 操作人
                                statusLog.setOperator_number(json_data.getString("operator_number"));// 操作人电话
                                statusLog.setTime(json_data.getString("time"));// 创建时间
                                statusLog.setDescription(json_data.getString("description"));
                                statusLog.setIs_external(json_data.getString("is_external"));
                                statusLog.setDirector(json_data.getString("director"));// 负责人的名字
                                statusLog.setDirector_number(json_data.getString("director_number"));// 负责人电话
                                statusLogs.add(statusLog);
                            }
                            statusList.clear();
                            statusList.addAll(statusLogs);
                            Collections.reverse(statusList);
                            mListAdapter.notifyDataSetChanged();
                            // The status label is updated locally to show the transfer, and the
                            // transfer panel and buttons are hidden so it cannot be resent.
                            status_text.setText("已转派");
                            status_text.setTextColor(getResources().getColor(R.color.green));
                            transfer_layout.setVisibility(View.GONE);
                            btn_layout.setVisibility(View.GONE);
                        } else {
                            Toast.makeText(ReportDetailsAct.this, json.getString("msg"), Toast.LENGTH_LONG)
                                    .show();
                            return;
                        }
                    } catch (Exception e) {
                        Toast.makeText(ReportDetailsAct.this, "操作失败,请稍后重试", Toast.LENGTH_LONG).show();
                        return;
                    }
                }
                break;
        }
    }

    /**
     * Request code shared by the select tap's startActivityForResult and the matching case in
     * onActivityResult.
     */
    private static final int TAKE_ITEM = 4;
    /**
     * -1 means no processing tag chosen; 0, 1 and 2 mean time estimate, tools and abnormal
     * condition, matching the three tag views.
     */
    int time_select = -1;
    /**
     * Kept as a field but cleared at the start of each send, so it only ever holds the tag for the
     * current request.
     */
    StringBuffer description_buffer = new StringBuffer();
    /**
     * Starts as an empty Items and is replaced by onActivityResult: with the chosen entry for type
     * "2", or a fresh empty Items for a custom name.
     */
    Items selectItems = new Items();
    /**
     * Starts at "满意", so an evaluation sent without tapping any icon is recorded as status "1".
     */
    String pingjia_flag = "满意";

    /**
     * Sends the school id and name as "check_school_sms_work" and sets duanxinFlag to true only
     * when the reply has code "0" and flag "1". A different code, a different flag, a parse error
     * or a request failure all leave it false; for example code "0" with flag "0" gives false.
     */
    private void getDuanXinFlag() {
        try {
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject hashmap = new JSONObject();
            hashmap.put("center_school_id", appState.getSchool_id());
            hashmap.put("center_school_name", appState.getSchool_name());
            String json = jsonUtil.head("check_school_sms_work").cond(hashmap)
                    .requestApi();
            JSONObject jsons = new JSONObject(json);
            if (jsons.getString("code").equals("0")) {
                if (jsons.getString("flag").equals("1")) {
                    duanxinFlag = true;
                } else {
                    duanxinFlag = false;
                }
            } else {
                duanxinFlag = false;
            }
        } catch (Exception e) {
            duanxinFlag = false;
            e.printStackTrace();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_report_details);
        topType = getIntent().getStringExtra("topType");
        repair = (Repair) getIntent().getSerializableExtra("repair");
        appState = (MobileOAApp) getApplicationContext();
        getDuanXinFlag();
        findView();
    }

    /**
     * Binds every view, registers this activity as click listener, fills the report details and
     * then sets panel and button visibility from topType and repair's status; onClick relies on
     * all these fields being bound here.
     */
    private void findView() {
        title = (TextView) findViewById(R.id.title);
        title.setText("报修详情");
        back = (Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        //btn
        btn_layout = (LinearLayout) findViewById(R.id.btn_layout);
        delet = (TextView) findViewById(R.id.delet);
        delet.setOnClickListener(this);
        apply = (TextView) findViewById(R.id.apply);
        apply.setOnClickListener(this);
        //详情
        address = (TextView) findViewById(R.id.address);
        address.setText(repair.getPlace());
        items = (TextView) findViewById(R.id.items);
        items.setText(repair.getP_cate_name() + "-" + repair.getCate_name());
        description = (TextView) findViewById(R.id.description);
        description.setText(repair.getDescription());
        // Each attachment path becomes one ImageItem for the grid; no images means an empty
        // mGridList.
        if (repair.getATTACHMENT_File().size() > 0) {
            for (int i = 0; i < repair.getATTACHMENT_File().size(); i++) {
                ImageItem imageItem = new ImageItem();
                imageItem.setImagePath(repair.getATTACHMENT_File().get(i));
                mGridList.add(imageItem);
            }
        }

        grid_view = (GridView) findViewById(R.id.grid_view);
        mGridAdapter = new ImageAdapter(ReportDetailsAct.this, mGridList, "1", handler);
        grid_view.setAdapter(mGridAdapter);
        // The grid is hidden when the report has no attachments so no empty space is shown.
        if (mGridList.size() == 0) {
            grid_view.setVisibility(View.GONE);
        } else {
            grid_view.setVisibility(View.VISIBLE);
        }
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The tapped item's image path is passed to PhotoDisplayActivity as the "url"
                // extra.
                ReportDetailsAct.this.startActivity(new Intent(ReportDetailsAct.this,
                        PhotoDisplayActivity.class).putExtra("url", mGridList.get(position).getImagePath()));
            }
        });

        // The initial log is copied then reversed, so the last entry the Repair holds is shown
        // first and is the one checked at index 0 below.
        statusList.addAll(repair.getStatusList());
        Collections.reverse(statusList);

        state_list = (ListView) findViewById(R.id.state_list);
        mListAdapter = new DetailListAdapter(ReportDetailsAct.this, statusList);
        state_list.setAdapter(mListAdapter);
        //评价
        evaluation_layout = (LinearLayout) findViewById(R.id.evaluation_layout);
        manyi = (ImageView) findViewById(R.id.manyi);
        manyi.setOnClickListener(this);
        yiban = (ImageView) findViewById(R.id.yiban);
        yiban.setOnClickListener(this);
        hencha = (ImageView) findViewById(R.id.hencha);
        hencha.setOnClickListener(this);
        evaluation_edit = (EditText) findViewById(R.id.evaluation_edit);
        //处理
        process_layout = (LinearLayout) findViewById(R.id.process_layout);
        time = (TextView) findViewById(R.id.time);
        time.setOnClickListener(this);
        tool = (TextView) findViewById(R.id.tool);
        tool.setOnClickListener(this);
        abnormal = (TextView) findViewById(R.id.abnormal);
        abnormal.setOnClickListener(this);
        process_edit = (EditText) findViewById(R.id.process_edit);
        //状态
        status_layout = (LinearLayout) findViewById(R.id.status_layout);
        transfer_layout = (LinearLayout) findViewById(R.id.transfer_layout);
        status_text = (TextView) findViewById(R.id.status_text);
        select_name = (TextView) findViewById(R.id.select_name);
        select = (TextView) findViewById(R.id.select);
        select.setOnClickListener(this);
        transfer_edit = (EditText) findViewById(R.id.transfer_edit);
        transfer_sms = (CheckBox) findViewById(R.id.transfer_sms);
        // The reporting user only sees the evaluation panel for their own report, and only when it
        // is "20" or "40"; other viewers and other statuses see no buttons.
        if (topType.equals("0")) {//用户页面
            status_layout.setVisibility(View.GONE);
            transfer_layout.setVisibility(View.GONE);
            if (repair.getUser_id().equals(appState.getUserId_2())) {//是本人可以查看评价页面
                if (repair.getStatus().equals("20") || repair.getStatus().equals("40")) {//可以进行评价
                    process_layout.setVisibility(View.GONE);
                    btn_layout.setVisibility(View.VISIBLE);
                    delet.setVisibility(View.GONE);
                    // If the first displayed entry already has status "已评价", the evaluation panel
                    // and its button are hidden so the report is not rated again.
                    if (statusList.get(0).getStatus().equals("已评价")) {
                        evaluation_layout.setVisibility(View.GONE);
                        apply.setVisibility(View.GONE);
                        apply.setText("评价");
                    } else {
                        evaluation_layout.setVisibility(View.VISIBLE);
                        apply.setVisibility(View.VISIBLE);
                        apply.setText("评价");
                    }
                } else {
                    process_layout.setVisibility(View.GONE);
                    btn_layout.setVisibility(View.GONE);
                    evaluation_layout.setVisibility(View.GONE);
                }
            } else {//不是本人不能查看评价页面
                process_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.GONE);
                evaluation_layout.setVisibility(View.GONE);
            }
        } else if (topType.equals("1")) {//维修员
            status_layout.setVisibility(View.GONE);
            transfer_layout.setVisibility(View.GONE);
            evaluation_layout.setVisibility(View.GONE);
            if (repair.getStatus().equals("00")) {//受理
                process_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.VISIBLE);
                delet.setVisibility(View.GONE);
                apply.setVisibility(View.VISIBLE);
                apply.setText("受理");
            } else if (repair.getStatus().equals("10")) {//维修中
                process_layout.setVisibility(View.VISIBLE);
                btn_layout.setVisibility(View.VISIBLE);
                delet.setVisibility(View.VISIBLE);
                apply.setVisibility(View.VISIBLE);
                delet.setText("发送");
                apply.setText("完成报修");
            } else {
                process_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.GONE);
            }

        } else if (topType.equals("2")) {//管理者
            status_layout.setVisibility(View.VISIBLE);
            if (repair.getStatus().equals("00")) {
                status_text.setText("未受理");
                status_text.setTextColor(getResources().getColor(R.color.red));
            } else if (repair.getStatus().equals("10")) {
                status_text.setText("维修中");
                status_text.setTextColor(getResources().getColor(R.color.actionbarbg));
            } else if (repair.getStatus().equals("20")) {
                status_text.setText("已完成");
                status_text.setTextColor(getResources().getColor(R.color.green));
            } else if (repair.getStatus().equals("30")) {
                status_text.setText("已终止");
                status_text.setTextColor(getResources().getColor(R.color.gray));
            } else if (repair.getStatus().equals("40")) {
                status_text.setText("已外派");
                status_text.setTextColor(getResources().getColor(R.color.red));
            }
            evaluation_layout.setVisibility(View.GONE);
            process_layout.setVisibility(View.GONE);
            if (repair.getStatus().equals("00") || repair.getStatus().equals("10")) {
                transfer_layout.setVisibility(View.VISIBLE);
                btn_layout.setVisibility(View.VISIBLE);
                delet.setVisibility(View.GONE);
                apply.setVisibility(View.VISIBLE);
                apply.setText("转交");
            } else {
                transfer_layout.setVisibility(View.GONE);
                btn_layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {
        switch (requestCode) {
            case TAKE_ITEM:
                if (data != null) {
                    String type = data.getStringExtra("type");
                    if (type.equals("0")) {//取消
                    } else if (type.equals("1")) {//自定义
                        select_name.setVisibility(View.VISIBLE);
                        transfer_sms.setVisibility(View.VISIBLE);
                        // A custom name has no teacher record behind it, so the SMS box is
                        // unchecked and locked, and the transfer sends is_sms "0".
                        transfer_sms.setChecked(false);
                        transfer_sms.setClickable(false);
                        selectItems = new Items();
                        String other = data.getStringExtra("other");
                        select_name.setText("已选:" + other);
                    } else if (type.equals("2")) {//选择条目
                        select_name.setVisibility(View.VISIBLE);
                        transfer_sms.setVisibility(View.VISIBLE);
                        // The picked entry replaces selectItems and the SMS box becomes clickable,
                        // so the transfer sends its teacher id and name.
                        selectItems = (Items) data.getSerializableExtra("selectItems");
                        transfer_sms.setClickable(true);
                        select_name.setText("已选:" + selectItems.getReal_name());
                        // When duanxinFlag is false, checking the box shows a toast and unchecks it.
                        transfer_sms.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                if (duanxinFlag) {
                                    transfer_sms.setChecked(isChecked);
                                } else if (isChecked) {
                                    transfer_sms.setChecked(false);
                                    Toast.makeText(ReportDetailsAct.this, "学校暂未开通短信功能,如需使用请开通!", Toast.LENGTH_LONG)
                                            .show();
                                }
                            }
                        });

                    }
                }
                break;
            default:
                break;
        }
    }
}
