/*
 * Shows moral-education evaluation records, meaning per-student score additions and deductions, as
 * text for a chosen date range. onCreate and each button click set dateBegin and dateEnd, then
 * call loginApiThread followed by queryTodayThread. The login request is posted only when no
 * session id is stored. Its success handler stores the sid and key and then calls queryTodayThread
 * itself, so the query runs either at once with an existing session or after a fresh login. Both
 * requests go through HttpConnection, whose Handler messages drive the shared ProgressDialog, an
 * error dialog, or resolveJson, which writes the result into tv_msg.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeYuChaXun_today extends Activity implements android.view.View.OnClickListener {
    /**
     * Incremented on each successful login; while it is nonzero, loginApiThread sends no further
     * login request.
     */
    private int ApiConnect = 0;
    private TextView tv_msg = null;
    private Button ToDay = null;
    private Button ThisWeek = null;
    private Button LastDay = null;
    private Button LastWeek = null;
    /**
     * Inclusive query range as yyyy-MM-dd strings, sent to the server as begin_dt and end_dt.
     */
    private String dateBegin;
    private String dateEnd;
    MobileOAApp appState;
    ProgressDialog pd;//加载框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("TAG", "DeYuChaXun_today:into...");

        super.onCreate(savedInstanceState);
        setContentView(R.layout.deyuchaxun_today);

        appState = (MobileOAApp) getApplicationContext();
        ToDay = (Button) findViewById(R.id.btn_today);
        ThisWeek = (Button) findViewById(R.id.btn_thisweek);
        LastDay = (Button) findViewById(R.id.btn_lastday);
        LastWeek = (Button) findViewById(R.id.btn_lastweek);
        ToDay.setOnClickListener(this);
        ThisWeek.setOnClickListener(this);
        LastDay.setOnClickListener(this);
        LastWeek.setOnClickListener(this);

        //获取当前日期
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); //设置日期格式
        Calendar c = Calendar.getInstance();
        dateBegin = df.format(c.getTime());
        // Assigns the same String object as dateBegin, which the reference comparison in
        // resolveJson relies on to print one date instead of a range.
        dateEnd = dateBegin;

        tv_msg = (TextView) findViewById(R.id.TextView);
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");

        // Order matters: with no session, queryTodayThread sends nothing here, and the query is
        // triggered later from the login handler instead.
        loginApiThread();
        queryTodayThread();
        Log.i("TAG", "DeYuChaXun_today:onCreate...");
    }

    //选择日期
    @Override
    public void onClick(View v) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); //设置日期格式
        Calendar c = Calendar.getInstance();
        if (v == ToDay) {
            //选择当前日期
            Log.i("TAG", "today");
            dateBegin = df.format(c.getTime());
            dateEnd = dateBegin;
        } else if (v == ThisWeek) {
            //选择本周一到本周日
            Log.i("TAG", "toweek");
            // DAY_OF_WEEK 1 is Sunday and 2 is Monday. On a Sunday, the week ending today began
            // six days earlier.
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                dateEnd = df.format(c.getTime());
                c.add(Calendar.DATE, -6);
                dateBegin = df.format(c.getTime());
            } else {
                // Setting a weekday moves c within its Calendar week. With weeks starting Sunday,
                // on a Wednesday this goes back to Monday, +7 reaches next Monday, and setting
                // Sunday lands on the day before it, giving Monday to Sunday of the current week.
                c.set(Calendar.DAY_OF_WEEK, 2);
                dateBegin = df.format(c.getTime());
                c.add(Calendar.DATE, 7);
                c.set(Calendar.DAY_OF_WEEK, 1);
                dateEnd = df.format(c.getTime());
            }
        } else if (this.LastDay == v) {
            //选择昨天
            Log.i("TAG", "lastday");
            c.add(Calendar.DAY_OF_MONTH, -1);
            dateBegin = df.format(c.getTime());
            dateEnd = dateBegin;
        } else if (this.LastWeek == v) {
            //选择上周一到上周日
            Log.i("TAG", "lastweek");
            // On a Sunday, last week ended seven days ago and began six days before that.
            if (c.get(Calendar.DAY_OF_WEEK) == 1) {
                c.add(Calendar.DATE, -7);
                dateEnd = df.format(c.getTime());
                c.add(Calendar.DATE, -6);
                dateBegin = df.format(c.getTime());
            } else {
                // With weeks starting Sunday, this lands on the Sunday just before today, which
                // ends last week. Stepping back seven days and setting Monday then gives the
                // Monday that begins last week.
                c.set(Calendar.DAY_OF_WEEK, 1);
                dateEnd = df.format(c.getTime());
                c.add(Calendar.DATE, -7);
                c.set(Calendar.DAY_OF_WEEK, 2);
                dateBegin = df.format(c.getTime());
            }
        }
        Log.i("TAG", "date=>" + dateBegin + "#" + dateEnd);

        // Every selection reruns the same login-then-query sequence with the new range.
        loginApiThread();
        queryTodayThread();
    }

    /**
     * 获取当日考评数据线程
     */
    private void queryTodayThread() {
        // Without a session id nothing is sent; the login handler calls this method again once the
        // sid is stored.
        if (appState.getSessionId().length() != 0) {
            tv_msg.setText("");
            // HttpConnection reports through this Handler: 0 when the request starts, 1 with the
            // Exception on failure, and 2 with the response body on success.
            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            pd.setMessage("数据查询中，请稍候...");
                            pd.show();
                            break;
                        case 1:
                            Exception e2 = (Exception) msg.obj;
                            pd.hide();
                            showMsg("查询失败，错误信息:" + e2.getMessage());
                            break;
                        case 2:
                            String temp = (String) msg.obj;
                            resolveJson(temp);
                            pd.hide();
                            break;
                    }
                }
            };

            String json = "";
            // The data entries R1 to R8 name the columns to return, and their order fixes the row
            // indices that resolveJson reads.
            json = "{"
                    + "\"cmd\":\"" + "getData" + "\","
                    + "\"tableName\":\"" + "dy_get_eva_detail" + "\","
                    + "\"tableTag\":\"" + "fzsz_get_eva_detail" + "\","
                    + "\"sid\":\"" + appState.getSessionId() + "\","
                    + "\"key\":\"" + appState.getSessionKey() + "\","
                    + "\"cond\":{"
                    + "\"begin_dt\":\"" + dateBegin + "\",\"end_dt\":\"" + dateEnd + "\""
                    + "},"
                    + "\"data\":{\"R1\":\"grade_name\",\"R2\":\"class_name\",\"R3\":\"stu_no\",\"R4\":\"stu_name\",\"R5\":\"dsp_name\",\"R6\":\"eva_date\",\"R7\":\"score\",\"R8\":\"eva_user_name\"},"
                    + "\"page\":{} }";

            String str = "request=" + json;
            HttpConnection connection = new HttpConnection(h);
            connection.post(appState.getApiUrl(), str);
        }
    }


    /**
     * 登陆公共平台
     */
    private void loginApiThread() {
        // Posts a login only if no earlier login succeeded in this activity and appState holds no
        // session id.
        if (this.ApiConnect == 0 && appState.getSessionId().length() == 0) {

            Handler h = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 0:
                            pd.setMessage("登录公共平台，请稍候...");
                            pd.show();
                            break;
                        case 1:
                            Exception e2 = (Exception) msg.obj;
                            pd.hide();
                            showMsg("登录公共平台失败，错误信息:" + e2.getMessage());
                            break;
                        case 2:
                            String temp = (String) msg.obj;
                            // The query is issued only after the session is stored, so it always
                            // carries the fresh sid and key.
                            resolveApiRespose(temp);

                            pd.hide();

                            //读取今日考评数据
                            queryTodayThread();
                            break;
                    }
                }
            };
            String msgApi = "{\"request_type\":\"" + "api_login_inside" + "\","
                    + "\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
            String strPost = "request=" + msgApi;
            HttpConnection connection = new HttpConnection(h);
            connection.post(appState.getApiUrl(), strPost);

        }

    }


    /**
     * A nonzero code means the login was rejected, and the message is appended to tv_msg. The
     * exception is SID非法, which clears the stored session through JsonUtil and asks the user to
     * repeat the action. Code 0 stores sid and key in appState.
     */
    private void resolveApiRespose(String temp) {
        try {
            JSONObject json = new JSONObject(temp.trim());
            if (json.getInt("code") != 0) {
                String msg = json.getString("msg");
                if ("SID非法".equals(msg)) {
                    appState.getJsonUtil().resetSid();
                    tv_msg.setText("请再操作一次\n");
                } else {
                    tv_msg.setText(tv_msg.getText().toString() + json.getString("msg") + "\n");
                }
            } else {
                appState.setSessionId(json.getString("sid"));
                appState.setSessionKey(json.getString("key"));
                ApiConnect++;
            }
        } catch (JSONException e) {
            showMsg("解析Json串出错：" + e.getMessage());
        }
    }

    private void showToast(String pstrMsg) {
        Toast toast = Toast.makeText(getApplicationContext(), pstrMsg, Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 解析json串
     *
     * @param temp json串
     */
    private void resolveJson(String temp) {
        // Builds one text block for tv_msg: a header with the date or range, then one paragraph
        // per record.
        String TempStr = "";

        try {
            JSONObject json = new JSONObject(temp);
            if (json.getInt("code") == 0) {
                if (json.getInt("records") != 0) {
                    //返回Data中的多行数据（数组）
                    JSONArray jAry = json.getJSONObject("results").getJSONArray("Data");

                    //显示日期
                    JSONArray jAryTest = (JSONArray) jAry.opt(0);
                    // This is a reference comparison. It is true when dateEnd was assigned from
                    // dateBegin (today or yesterday) and false for the week ranges, which are
                    // separate strings.
                    if (dateBegin == dateEnd)
                        TempStr = dateEnd + " 考评明细：" + "\n\n";
                    else
                        TempStr = dateBegin + " 至 " + dateEnd + " 考评明细：" + "\n\n";

                    // The row count comes from records, not from the length of the Data array.
                    for (int i = 0; i < json.getInt("records"); i++) {
                        //访问单行数据
                        JSONArray jAryData = (JSONArray) jAry.opt(i);
                        // Indices follow the R1–R8 order: 5 eva_date, 1 class_name, 3 stu_name, 4
                        // dsp_name, 6 score, 7 eva_user_name. For example, a score of -2 appends
                        // ",扣分-2(evaluator)", while 3 or 0 appends ",加分3(evaluator)" or
                        // ",加分0(evaluator)".
                        TempStr += "<" + jAryData.optString(5) + ">" + jAryData.optString(1) + " " + jAryData.optString(3) + " " + jAryData.optString(4);
                        // A non-integer score throws NumberFormatException, which the catch below
                        // turns into the error text plus the raw response.
                        if (Integer.parseInt(jAryData.optString(6)) < 0) {
                            TempStr += ",扣分" + jAryData.optString(6) + "(" + jAryData.optString(7) + ")" + "\n\n";
                        } else {
                            TempStr += ",加分" + jAryData.optString(6) + "(" + jAryData.optString(7) + ")" + "\n\n";
                        }
                    }

                } else {
                    //无数据
                    TempStr = "无考评记录";
                }
            } else {
                //调用API的返回记录
                TempStr = json.getString("msg");
                // Same invalid-session handling as in resolveApiRespose: clear the sid and prompt
                // a retry.
                if ("SID非法".equals(TempStr)) {
                    appState.getJsonUtil().resetSid();
                    TempStr = "请再操作一次";
                }
            }
            tv_msg.setText(TempStr);
        } catch (Exception e) {
            // Any failure, such as a non-JSON body or a missing key, replaces the text with the
            // error and the raw response.
            tv_msg.setText("解析JSON错误：" + e.getMessage() + ";" + temp);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The menu key opens MainActivity and returns true to consume the event; other keys keep
        // the default handling.
        boolean result = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                Intent intent = new Intent();
                intent.setClass(DeYuChaXun_today.this, MainActivity.class);

                DeYuChaXun_today.this.startActivity(intent);
                break;

            default:
                result = super.onKeyDown(keyCode, event);
                break;
        }
        return result;

    }

    /**
     * 消息对话框
     *
     * @param msg 消息内容
     */
    private void showMsg(String msg) {
        new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only logs the new orientation.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.i("TAG", "横屏");
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            Log.i("TAG", "竖屏");
        }
    }

}
