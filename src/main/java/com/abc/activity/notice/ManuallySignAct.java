/*
 * Shows the people of one meeting in a grid and lets the user change each person's sign-in status,
 * with a side panel counting the total and the people with status 2, 4 and 5. onCreate reads the
 * meeting from the intent, sizes the panel from the screen width, wires the views in findView and
 * then loads the people through getData. The full list and the three per-status lists hold the
 * same map objects, so a status written into a map shows in both. After each successful
 * "meeting_sign" request, the old status list loses the entry and the new one gains it. Panel
 * counts are then redrawn in the short or long label form to match the panel width.
 */
package com.abc.activity.notice;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.ModifyStateDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Network calls here return their result as a string directly from requestApi, and the UI is
 * updated right after each call returns.
 */
public class ManuallySignAct extends Activity implements View.OnClickListener {
    MobileOAApp appState ;
    GridView manually_gv;
    ManuallyGvAdapter mAdapter;
    /**
     * Only "meeting_list_id" is read from this map; it is sent with every request.
     */
    HashMap<String, String> meeting;
    /**
     * Every person row from the server, in server order; the grid adapter and the position-based
     * item clicks index into this list.
     */
    ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
    boolean flag = true;
    /**
     * Status written by a grid tap: 0 opens the choice dialog, while 2, 4 or 5 (set by the three
     * status buttons) is applied directly to the tapped person.
     */
    int status = 0;
    int pop_status = 0;
    int xiaoguo = 0;//列表效果（0 收缩状态，点击展开；1 展开状态，点击收缩）
    /**
     * Screen width in pixels; every panel size and margin is a fraction of it.
     */
    int width;

    /**
     * The three lists below hold references to maps that are also in mylist, never copies, so
     * sign_in_status stays the same in both places.
     */
    ArrayList<HashMap<String, String>> cd_list = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> kh_list = new ArrayList<HashMap<String, String>>();
    ArrayList<HashMap<String, String>> qj_list = new ArrayList<HashMap<String, String>>();
    LinearLayout layout_2;
    TextView total_num,chidao_shu,kuanghui_shu,qingjia_shu;
    TextView zaotuia;
    ImageView no_entry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_manually);

        // The application object supplies the JsonUtil used for requests and the operator id.
        appState = (MobileOAApp) getApplicationContext();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth();
        Intent intent =getIntent();
        // Unwrapped through SerMap.getMap(); a missing "meeting" extra would fail here before any
        // view is set up.
        SerMap serializableMap = (SerMap) intent.getExtras().get("meeting");
        meeting = serializableMap.getMap();


        layout_2=(LinearLayout)findViewById(R.id.layout);
        // Collapsed panel: one tenth of the screen wide, pushed to the right edge. At width 1080
        // it is 108 px wide with a 972 px left margin, ending exactly at 1080.
        RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(width/10,RelativeLayout.LayoutParams.WRAP_CONTENT);
        ll.setMargins(width/10*9, 0, 0, 0);
        layout_2.setLayoutParams(ll);


        no_entry=(ImageView)findViewById(R.id.no_entry);
        total_num=(TextView)findViewById(R.id.total_num);
        chidao_shu=(TextView)findViewById(R.id.chidao_shu);
        kuanghui_shu=(TextView)findViewById(R.id.kuanghui_shu);
        qingjia_shu=(TextView)findViewById(R.id.qingjia_shu);

        no_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipped only here, so xiaoguo follows the last tap, not the end of an animation.
                if(xiaoguo==0){
                    btnTranslates(layout_2);
                    xiaoguo=1;
                }else{
                    btnTranslate(layout_2);
                    xiaoguo=0;
                }
            }
        });

        // findView must run before getData, because getData sets the adapter on manually_gv and
        // writes the count views.
        findView();

        getData();
    }

    /**
     * Collapses the panel. TranslateAnimation only moves the drawing, so the real layout stays at
     * the expanded size until onAnimationEnd swaps in the collapsed params.
     */
    public void btnTranslate(View view) {
        // Slides right by the width difference between the two states: at width 1080 that is 180 -
        // 108 = 72 px over 500 ms.
        TranslateAnimation ta = new TranslateAnimation(0,width/6-width/10,0, 0);
        ta.setDuration(500);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Short one-character labels are set at the start, matching the narrow width the
                // panel ends with.
                total_num.setText("总\n"+mylist.size());
                chidao_shu.setText("迟\n"+cd_list.size());
                kuanghui_shu.setText("旷\n"+kh_list.size());
                qingjia_shu.setText("假\n"+qj_list.size());
                no_entry.setImageResource(R.drawable.unfold);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(width/10,RelativeLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(width/10*9,0,0,0);
                // Clearing the animation before the new params are set stops the 72 px offset from
                // lingering on top of the collapsed position.
                layout_2.clearAnimation();
                layout_2.setLayoutParams(ll);
            }
        });
        view.startAnimation(ta);
    }

    /**
     * Expands the panel by changing its real left margin on every frame, so, unlike the collapse,
     * the layout itself moves.
     */
    public void btnTranslates(View view) {
        // At width 1080 the margin runs from 972 down to 900, and the panel grows from 108 to 180
        // px on the first frame, still ending at the right edge.
        ValueAnimator ta = ValueAnimator.ofInt((width/10*9),width/6*5);
        ta.setDuration(500);
        ta.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int h = (Integer) valueAnimator.getAnimatedValue();
                // A fresh params object with the expanded width is built on each frame, so only
                // the margin changes during the run.
                RelativeLayout.LayoutParams ll=new RelativeLayout.LayoutParams(width/6,RelativeLayout.LayoutParams.WRAP_CONTENT);
                ll.setMargins(h,0,0,0);
                layout_2.setLayoutParams(ll);
            }
        });
        ta.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Long labels are set only once the panel has reached full width, so they are not
                // drawn inside the narrow panel.
                total_num.setText("总人数\n"+mylist.size());
                chidao_shu.setText("迟到\n"+cd_list.size());
                kuanghui_shu.setText("旷会\n"+kh_list.size());
                qingjia_shu.setText("请假\n"+qj_list.size());
                no_entry.setImageResource(R.drawable.pack);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        ta.start();
    }

    /**
     * Loads the meeting's people once and fills mylist and the three status lists. Any failure,
     * whether a non-zero code or an exception, leaves the lists partly or wholly empty, but the
     * adapter and counts are still set below.
     */
    private void getData() {
        try {
            JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject cond = new JSONObject();
            cond.put("meeting_list_id", meeting.get("meeting_list_id"));
            // A "get_meeting_people" request keyed by meeting_list_id; the raw reply string is
            // parsed twice, once here for the code and once by resolveJson for the rows.
            String tesult = jsonUtil.head("get_meeting_people").cond(cond).requestApi();
            JSONObject json = new JSONObject(tesult);
            // Only code "0" counts as success; any other code shows the server's "msg" text.
            if (json.getString("code").equals("0")) {
                jsonUtil.resolveJson(tesult);
                while (jsonUtil.moveToNext()) {
                    // One map per row, with every value taken from the reply as a string,
                    // including sign_in_status.
                    HashMap<String, String> m = new HashMap<String, String>();
                    m.put("user_id", jsonUtil.getStringColumn("user_id"));
                    m.put("sign_in_date",jsonUtil.getStringColumn("sign_in_date"));
                    m.put("mobile_number",jsonUtil.getStringColumn("mobile_number"));
                    m.put("teacher_name",jsonUtil.getStringColumn("teacher_name"));
                    m.put("teacher_id",jsonUtil.getStringColumn("teacher_id"));
                    m.put("sign_in_status", jsonUtil.getStringColumn("sign_in_status"));
                    mylist.add(m);
                    //状态(2=迟到 4 旷会 5 请假)
                    if(jsonUtil.getStringColumn("sign_in_status").equals("2")){
                        cd_list.add(m);
                    }else if(jsonUtil.getStringColumn("sign_in_status").equals("4")){
                        kh_list.add(m);
                    }else if(jsonUtil.getStringColumn("sign_in_status").equals("5")){
                        qj_list.add(m);
                    }
                }
            } else {
                Toast.makeText(ManuallySignAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even after a failure, so manually_gv always gets an adapter, and mAdapter is never
        // null for the click handlers.
        mAdapter = new ManuallyGvAdapter(ManuallySignAct.this, mylist, flag);
        manually_gv.setAdapter(mAdapter);

        // Short labels match the collapsed panel that onCreate starts with.
        total_num.setText("总\n"+mylist.size());
        chidao_shu.setText("迟\n"+cd_list.size());
        kuanghui_shu.setText("旷\n"+kh_list.size());
        qingjia_shu.setText("假\n"+qj_list.size());
    }

    /**
     * Finds the tab and status buttons, with this activity as their click handler, and sets the
     * grid item handler that sends status changes.
     */
    private void findView() {
        name = (TextView) findViewById(R.id.name);
        name.setOnClickListener(this);
        photo = (TextView) findViewById(R.id.photo);
        photo.setOnClickListener(this);
        rb_late = (TextView) findViewById(R.id.rb_late);
        rb_late.setOnClickListener(this);
        zaotuia = (TextView) findViewById(R.id.zaotuia);
        zaotuia.setOnClickListener(this);
        rb_lack = (TextView) findViewById(R.id.rb_lack);
        rb_lack.setOnClickListener(this);
        rb_pre = (TextView) findViewById(R.id.rb_pre);
        rb_pre.setOnClickListener(this);
        manually_gv = (GridView) findViewById(R.id.manually_gv);
        manually_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                //如果是弹出框
                if(status==0){
                    ModifyStateDialog md=new ModifyStateDialog(ManuallySignAct.this,mylist.get(position).get("teacher_name"));
                    md.show();
                    md.setBirthdayListener(new ModifyStateDialog.OnBirthListener(){
                        @Override
                        public void onClick(final int status) {
                            // The parameter named status hides the field, so it is the value
                            // chosen in the dialog. Nothing is sent when it is -1 or equals the
                            // current status.
                            if(status!=-1&&!mylist.get(position).get("sign_in_status").equals(status+"")){
                                // The old status is kept before the map is overwritten, so the
                                // right list can be found for the removal.
                                int s = Integer.parseInt(mylist.get(position).get("sign_in_status"));
                                try {
                                    JsonUtil jsonUtil = appState.getJsonUtil();
                                    JSONObject cond = new JSONObject();
                                    cond.put("user_id", mylist.get(position).get("user_id"));
                                    cond.put("meeting_list_id", meeting.get("meeting_list_id"));
                                    cond.put("sign_in_status", status+"");
                                    cond.put("operator", appState.getUserId_2());
                                    // A "meeting_sign" request carrying the person, the meeting,
                                    // the new status as a string and the current user as operator.
                                    String tesult = jsonUtil.head("meeting_sign").cond(cond).requestApi();
                                    JSONObject json = new JSONObject(tesult);
                                    if (json.getString("code").equals("0")) {
                                        // Writing into the shared map also updates the copy held
                                        // in whichever status list contains it.
                                        mylist.get(position).put("sign_in_status", status+"");
                                        mAdapter.notifyDataSetChanged();
                                        // The old entry is removed by matching user_id, stopping
                                        // at the first match; old statuses other than 2, 4 and 5
                                        // remove nothing.
                                        if(s==2){
                                            for(int i =0;i<cd_list.size();i++){
                                                if(cd_list.get(i).get("user_id").equals(mylist.get(position).get("user_id"))){
                                                    cd_list.remove(i);
                                                    break;
                                                }
                                            }
                                        }else if(s==4){
                                            for(int i =0;i<kh_list.size();i++){
                                                if(kh_list.get(i).get("user_id").equals(mylist.get(position).get("user_id"))){
                                                    kh_list.remove(i);
                                                    break;
                                                }
                                            }
                                        }else if(s==5){
                                            for(int i =0;i<qj_list.size();i++){
                                                if(qj_list.get(i).get("user_id").equals(mylist.get(position).get("user_id"))){
                                                    qj_list.remove(i);
                                                    break;
                                                }
                                            }
                                        }
                                        // The same map object is appended to the new list, so it
                                        // moves, for example, from 2 to 5 with cd_list shrinking
                                        // by one and qj_list growing by one.
                                        if(status==2){
                                            cd_list.add(mylist.get(position));
                                        }else if(status==4){
                                            kh_list.add(mylist.get(position));
                                        }else if(status==5){
                                            qj_list.add(mylist.get(position));
                                        }
                                    } else {
                                        // On failure the map and the lists are left unchanged; the
                                        // counts below are still redrawn with the same numbers.
                                        Toast.makeText(ManuallySignAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                                    }
                                    // The label form depends on the panel's current width: exactly
                                    // width/10 means collapsed and gets short labels, and any
                                    // other width, including one mid-animation, gets long labels.
                                    // The total is not redrawn, since a status change does not
                                    // alter it.
                                    int w=layout_2.getWidth();
                                    if(w==width/10){
                                        chidao_shu.setText("迟\n"+cd_list.size());
                                        kuanghui_shu.setText("旷\n"+kh_list.size());
                                        qingjia_shu.setText("假\n"+qj_list.size());
                                    }else{
                                        chidao_shu.setText("迟到\n"+cd_list.size());
                                        kuanghui_shu.setText("旷会\n"+kh_list.size());
                                        qingjia_shu.setText("请假\n"+qj_list.size());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }                            }
                        }
                    });
                }
                //如果是手动点击
                else{
                    // A button-chosen status (2, 4 or 5) is applied at once with no dialog,
                    // skipped only when the person already has it; the steps below mirror the
                    // dialog path.
                    if(!mylist.get(position).get("sign_in_status").equals(status+"")){
                        int s = Integer.parseInt(mylist.get(position).get("sign_in_status"));
                        try {
                            JsonUtil jsonUtil = appState.getJsonUtil();
                            JSONObject cond = new JSONObject();
                            cond.put("user_id", mylist.get(position).get("user_id"));
                            cond.put("meeting_list_id", meeting.get("meeting_list_id"));
                            cond.put("sign_in_status", status+"");
                            cond.put("operator", appState.getUserId_2());
                            String tesult = jsonUtil.head("meeting_sign").cond(cond).requestApi();
                            JSONObject json = new JSONObject(tesult);
                            if (json.getString("code").equals("0")) {
                                // As in the dialog path, this one write also updates the entry
                                // held by the status list.
                                mylist.get(position).put("sign_in_status", status+"");
                                mAdapter.notifyDataSetChanged();
                                if(s==2){
                                    for(int i =0;i<cd_list.size();i++){
                                        if(cd_list.get(i).get("user_id").equals(mylist.get(position).get("user_id"))){
                                            cd_list.remove(i);
                                            break;
                                        }
                                    }
                                }else if(s==4){
                                    for(int i =0;i<kh_list.size();i++){
                                        if(kh_list.get(i).get("user_id").equals(mylist.get(position).get("user_id"))){
                                            kh_list.remove(i);
                                            break;
                                        }
                                    }
                                }else if(s==5){
                                    for(int i =0;i<qj_list.size();i++){
                                        if(qj_list.get(i).get("user_id").equals(mylist.get(position).get("user_id"))){
                                            qj_list.remove(i);
                                            break;
                                        }
                                    }
                                }
                                if(status==2){
                                    cd_list.add(mylist.get(position));
                                }else if(status==4){
                                    kh_list.add(mylist.get(position));
                                }else if(status==5){
                                    qj_list.add(mylist.get(position));
                                }
                            } else {
                                Toast.makeText(ManuallySignAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                            }
                            // Same width test as in the dialog path: short labels when collapsed,
                            // long labels otherwise.
                            int w=layout_2.getWidth();
                            if(w==width/10){
                                chidao_shu.setText("迟\n"+cd_list.size());
                                kuanghui_shu.setText("旷\n"+kh_list.size());
                                qingjia_shu.setText("假\n"+qj_list.size());
                            }else{
                                chidao_shu.setText("迟到\n"+cd_list.size());
                                kuanghui_shu.setText("旷会\n"+kh_list.size());
                                qingjia_shu.setText("请假\n"+qj_list.size());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

    }

    /**
     * Closes the screen without sending anything; changes already accepted by the server stay.
     */
    public void back(View view) {
        finish();
    }

    TextView name;

    TextView photo;

    TextView rb_late;


    TextView rb_lack;

    TextView rb_pre;

    /**
     * Tab buttons rebuild the grid adapter over the same mylist with a different flag, and status
     * buttons set the status used by later grid taps. rb_pre marks people and closes the screen.
     */
    @Override
    public void onClick(View v) {
        int id1 = v.getId();
        if (id1 == R.id.name) {
            // Passed into a new adapter, and the tab colours are swapped so the tapped tab looks
            // selected.
            flag = true;
            mAdapter = new ManuallyGvAdapter(ManuallySignAct.this, mylist, flag);
            manually_gv.setAdapter(mAdapter);
            name.setBackgroundResource(R.drawable.g_whiteleft);
            photo.setBackgroundResource(R.drawable.g_orangeright);
            name.setTextColor(getResources().getColor(R.color.orangea));
            photo.setTextColor(getResources().getColor(R.color.white));
        } else if (id1 == R.id.photo) {
            name.setBackgroundResource(R.drawable.g_orangeleft);
            photo.setBackgroundResource(R.drawable.g_whiteright);
            photo.setTextColor(getResources().getColor(R.color.orangea));
            name.setTextColor(getResources().getColor(R.color.white));
            flag = false;
            mAdapter = new ManuallyGvAdapter(ManuallySignAct.this, mylist, flag);
            manually_gv.setAdapter(mAdapter);
        } else if (id1 == R.id.rb_late) {
            // From here on, grid taps mark people with status 2 directly instead of opening the
            // dialog; only the three status buttons are recoloured, and there is no way back to
            // status 0 except reopening the screen.
            status = 2;
            rb_late.setBackgroundColor(Color.parseColor("#EE2020"));
            rb_late.setTextColor(getResources().getColor(R.color.white));
            zaotuia.setBackgroundColor(Color.parseColor("#ffffff"));
            zaotuia.setTextColor(getResources().getColor(R.color.black));
            rb_lack.setBackgroundColor(Color.parseColor("#ffffff"));
            rb_lack.setTextColor(getResources().getColor(R.color.black));
        } else if (id1 == R.id.zaotuia) {
            // This button sets status 5, the value the code counts in qj_list.
            status = 5;
            zaotuia.setBackgroundColor(Color.parseColor("#EE2020"));
            zaotuia.setTextColor(getResources().getColor(R.color.white));
            rb_late.setBackgroundColor(Color.parseColor("#ffffff"));
            rb_late.setTextColor(getResources().getColor(R.color.black));
            rb_lack.setBackgroundColor(Color.parseColor("#ffffff"));
            rb_lack.setTextColor(getResources().getColor(R.color.black));
        } else if (id1 == R.id.rb_lack) {
            // Status 4, counted in kh_list.
            status = 4;
            rb_lack.setBackgroundColor(Color.parseColor("#EE2020"));
            rb_lack.setTextColor(getResources().getColor(R.color.white));
            rb_late.setBackgroundColor(Color.parseColor("#ffffff"));
            rb_late.setTextColor(getResources().getColor(R.color.black));
            zaotuia.setBackgroundColor(Color.parseColor("#ffffff"));
            zaotuia.setTextColor(getResources().getColor(R.color.black));
        } else if (id1 == R.id.rb_pre) {
            //状态为0的全部改成1
            for(int i =0; i<mylist.size();i++){
                // One request per person with status "0"; each failure shows its own toast and
                // leaves that person at "0" while the loop moves on.
                if(mylist.get(i).get("sign_in_status").equals("0")){
                    try {
                        JsonUtil jsonUtil = appState.getJsonUtil();
                        JSONObject cond = new JSONObject();
                        cond.put("user_id", mylist.get(i).get("user_id"));
                        cond.put("meeting_list_id", meeting.get("meeting_list_id"));
                        cond.put("sign_in_status", "1");
                        cond.put("operator", appState.getUserId_2());
                        String tesult = jsonUtil.head("meeting_sign").cond(cond).requestApi();
                        JSONObject json = new JSONObject(tesult);
                        if (!json.getString("code").equals("0")) {
                            Toast.makeText(ManuallySignAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
                        } else {
                            // Status "1" is not in any of the three count lists, so none of them
                            // needs changing.
                            mylist.get(i).put("sign_in_status", "1");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            mAdapter.notifyDataSetChanged();
            // The screen closes right after the loop, whether or not every request succeeded.
            this.finish();
        }

    }
}
