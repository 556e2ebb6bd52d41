/*
 * Lists each student's score SMS send result and lets a teacher open the message or resend one
 * that failed. getView binds each ChengjiBean to a recycled row and marks it as success or failure
 * from its flag. The resend control asks for confirmation, raises a per-student counter kept
 * through SPUtils, and runs faxin on a FaThread. faxin reports the server's outcome to the owner's
 * Handler as message code 3 or 2. The shared ProgressDialog is shown on the UI thread before the
 * thread starts, and the thread dismisses it after faxin returns.
 */
package com.abc.activity.score;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MyAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private List<ChengjiBean> list;
    private Context mContext;
    Handler handler;
    private ProgressDialog progressDialog;
    private MobileOAApp myApplication;
    private String class_id;
    private String stu_exam_id;

    public MyAdapter(Context context, List<ChengjiBean> arrayList, String classid, String studentexamid, Handler handler) {
        mContext = context;
        this.list = arrayList;
        this.class_id=classid;
        this.stu_exam_id=studentexamid;
        mInflater = LayoutInflater.from(mContext);
        this.handler = handler;
        myApplication = (MobileOAApp) context.getApplicationContext();
        // One dialog instance serves every row's resend action: each resend shows it and its
        // FaThread dismisses it.
        progressDialog = new ProgressDialog(context);
        progressDialog.setTitle("正在发送");
        progressDialog
                .setMessage("请稍候...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated once and their views cached in a ViewHolder tag. Because recycled rows
        // keep old state, every field is set again on each call, which is why both flag branches
        // set visibility, colour and text.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.threetextview, null);
            holder = new ViewHolder();
            holder.tvname = (TextView) convertView
                    .findViewById(R.id.tvname);
            holder.tvchengji = (TextView) convertView
                    .findViewById(R.id.tvchengji);
            holder.tvsucess = (TextView) convertView.findViewById(R.id.tvsucess);
            holder.tvreset = (TextView) convertView.findViewById(R.id.tvreset);
            holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.tvname.setText((list.get(position).getStudent_name()));
        // Flag 2 marks a failed send, so the resend control appears and the status is red. Any
        // other flag value is treated as success and hides the control.
        if (list.get(position).getFlag() == 2) {
            holder.tvreset.setVisibility(View.VISIBLE);
            holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.red));
            holder.tvsucess.setText("失败");
        } else {
            holder.tvreset.setVisibility(View.GONE);
            holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.greena));
            holder.tvsucess.setText("成功");
        }
        holder.textView1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean travels as a Serializable extra, so ChengjiBean must implement
                // Serializable or this cast throws ClassCastException.
                Intent intent = new Intent(mContext, MsgAct.class);
                intent.putExtra("list", (Serializable) list.get(position));
                mContext.startActivity(intent);
            }
        });
        holder.tvchengji.setText((list.get(position).getSms_content()));
        holder.tvreset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The send count is stored per student id and defaults to "1" when nothing is
                // stored, so the first failed send reads as one attempt.
                final String size = (String) SPUtils.get(list.get(position).getStudent_id(), "1");
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(list.get(position).getStudent_name() + "同学已发送" + size + "次，请核实家长号码或通过其他渠道告知");
                builder.setTitle("提示");
                builder.setPositiveButton("继续重发", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        progressDialog.show();
                        // The stored count is raised before sending, so stored "2" becomes "3".
                        // The next dialog shows the new total whether or not this resend succeeds.
                        SPUtils.put(list.get(position).getStudent_id(), Integer.parseInt(size) + 1 + "");
                        new Thread(new FaThread(list.get(position).getStudent_id(), list.get(position).getSms_content())).start();
                    }
                });
                builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
        return convertView;
    }

    public void faxin(String student_id, String sms_content) {
        //发送各班成绩
        if (myApplication.getHudongId() == null) {
            myApplication.initclassId();
        }
        try {
            JsonUtil jsonUtil = myApplication.getJsonUtil();
            JSONObject hashmap = new JSONObject();
            hashmap.put("student_id", student_id);
            hashmap.put("teacher_id", myApplication.getTeacher_id());
            hashmap.put("school_year",myApplication.getSchoolYear());//学年
            hashmap.put("school_term",myApplication.getSchoolTerm()+"");//学期
            hashmap.put("sms_content",  sms_content);
            hashmap.put("oper_user_id", myApplication.getUserId_2());
            hashmap.put("teacher_name", myApplication.getRealName());
            hashmap.put("class_id", class_id);
            hashmap.put("stu_exam_id", stu_exam_id);
            String usrdata = null;
            try {
                // Sends one send_class_sms request and waits for the response string, which is
                // then parsed as a JSON object carrying msm_code.
                usrdata = jsonUtil.head("send_class_sms").cond(hashmap).page()
                        .toJson().requestApi();

                JSONObject jsonObj = new JSONObject(usrdata);
                // A msm_code of "0" is success and forwards msg as code 3. Any other code forwards
                // msm_error as code 2 and resets the session id through resetSid.
                if (jsonObj.getString("msm_code").equals("0")) {
                    String msg = jsonObj.getString("msg");
                    Message msgs = new Message();
                    msgs.what = 3;
                    msgs.obj = msg;
                    handler.sendMessage(msgs);

                } else {
                    String msg = jsonObj.getString("msm_error");
                    myApplication.getJsonUtil().resetSid();
                    Message msgs = new Message();
                    msgs.what = 2;
                    msgs.obj = msg;
                    handler.sendMessage(msgs);
                }

            } catch (JSONException e) {
                // A reply that cannot be parsed still reaches the handler as code 2 with a retry
                // prompt, so the screen hears about parse failures.
                Message msgs = new Message();
                msgs.what = 2;
                msgs.obj = "请再操作一次";
                handler.sendMessage(msgs);
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Any exception other than a JSONException from the request and parsing step ends here
            // and is only printed. No message reaches the handler for that attempt.
            e.printStackTrace();
        }
    }

    class ViewHolder {
        TextView tvname;
        TextView tvchengji;
        TextView tvsucess;
        TextView tvreset;
        TextView textView1;
    }


    public class FaThread extends Thread {
        String studentid;
        String text;

        public FaThread(String studentid, String text) {
            this.studentid = studentid;
            this.text = text;
        }

        @Override
        public void run() {
            // faxin returns only after the request finishes or fails, so the progress dialog stays
            // up until the outcome has been posted.
            faxin(studentid, text);
            progressDialog.dismiss();
        }
    }

}
