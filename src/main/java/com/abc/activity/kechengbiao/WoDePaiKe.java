/*
 * Shows a weekly timetable as a grid. Course records for either a class or a teacher are loaded
 * into a shared list, spread into 14 rows of seven weekday columns, and handed to a KTableAdapter
 * bound to the ListView. Which one is loaded depends on grade_id or user_id. The previous/next
 * arrows walk through the teacher or class list passed in the Intent; each step clears the list
 * and the table, reloads the data and rebuilds the grid. How each weekday cell responds to a tap
 * depends on the Type extra: it either gets a parameter map for KeChengBiao, or goes through the
 * main-thread handler, which offers dial, message and timetable actions for that course's teacher.
 */
package com.abc.activity.kechengbiao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.hudong.FaXin;
import com.abc.adapter.KTableAdapter;
import com.abc.adapter.KTableAdapter.TableCell;
import com.abc.adapter.KTableAdapter.TableRow;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.TongXunDialog;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.CourseBean;
import com.abc.xxzh.model.json.bean.TongShiBean;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WoDePaiKe extends Activity {
    public enum PAIKE_DATA_OPTION{
        USER,GRADE,
    }

    /**
     * Classes the arrows step through, matched by grade id; null when the Intent lacks this extra,
     * which turns class navigation off.
     */
    private ArrayList<RenKeBanJiUtil> banjigradeidList;
    /**
     * Teachers the arrows step through, matched by user id; null when the Intent lacks this extra.
     */
    ArrayList<TongShiBean> useridList;
    ListView lv;
    KTableAdapter ka;
    MobileOAApp appState;
    ImageView iv_beforecest,iv_aftercest;
    /**
     * user_id and grade_id hold the current selection; the arrow handlers overwrite them before
     * each reload.
     */
    private String user_id,grade_id,class_name,user_name;
    private String type;
    /**
     * Message code that the handler checks in msg.what; setTableCellHandler also hands it to each
     * cell.
     */
    public static int PAIKE_TYPE_OPTION = 110223;
    private TextView textView1;
    private String name;
    /**
     * Course records for the current selection. getKeChengData fills it, setWDJXLW and course read
     * it, and the arrow handlers clear it before each reload.
     */
    private List<CourseBean> list = null;
    /**
     * Period-label string returned by CourseBean.initData and parsed by setTableTile; it keeps its
     * previous value whenever getKeChengData loads nothing.
     */
    private String weekjieStr;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wodekecheng);
        appState = (MobileOAApp) this.getApplicationContext();
        appState.addActivity(this);
        user_id=getIntent().getStringExtra("user_id");
        name = this.getIntent().getStringExtra("name");
        type = getIntent().getStringExtra("Type");
        grade_id=getIntent().getStringExtra("grade_id");
        useridList=getIntent().getParcelableArrayListExtra("tongshi_useridlist");
        banjigradeidList=getIntent().getParcelableArrayListExtra
                ("banjigradeidList");
        list = new ArrayList<CourseBean>();
        lv = (ListView) findViewById(R.id.ListView01);
        textView1 = (TextView) findViewById(R.id.dhrxmTV);
        // Loading runs before the adapter is built, so the first setWDJXLW call already sees the
        // courses.
        getKeChengData();
        for (int i = 0; i < list.size(); i++) {
            System.out.println("list...." + list.get(i).getClass_name());
        }
        // The title is replaced only when Type is longer than two characters; a null or shorter
        // Type leaves the layout's text.
        if(type!=null&&type.length()>2){
            textView1.setText(type);
        }
        // The adapter holds the table field itself. Rebuilds change that same list and then call
        // notifyDataSetChanged, so table must never be reassigned.
        ka = new KTableAdapter(this, table);
        lv.setAdapter(ka);
        adapterUtil();
        iv_beforecest=(ImageView)findViewById(R.id.iv_beforecest);
        iv_aftercest=(ImageView)findViewById(R.id.iv_aftercest);
        //如果是我的课程表 则隐藏按钮
        if (type!=null&&type.equals("我的课程表")) {
            iv_beforecest.setVisibility(View.GONE);
            iv_aftercest.setVisibility(View.GONE);
        }
        iv_beforecest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //如果是进入他人的课程表
                if (useridList!=null) {
                    // Finds the current teacher by id. At index 0 it only shows a toast; otherwise
                    // it moves to entry i-1. The return after a match stops the class list from
                    // also stepping; if no teacher matches, control falls through to the class
                    // list.
                    for(int i=0;i<useridList.size();i++){
                        if(useridList.get(i).getUser_id().equals
                                (user_id)){
                            if (i==0) {
                                Toast.makeText(WoDePaiKe.this, "已经是第一个", Toast.LENGTH_SHORT)
                                        .show();
                            }else{
                                user_id=useridList.get(i-1)
                                        .getUser_id();
                                user_name=useridList.get(i-1)
                                        .getTeacher_name();
                                textView1.setText(user_name+"的课程表");
                                // Both lists are cleared first because setWDJXLW appends; without
                                // this the grid would gain a second header and 14 more rows.
                                list.clear();
                                table.clear();
                                getKeChengData(
                                );
                                adapterUtil();

                            }
                            return ;
                        }
                    }
                }if(banjigradeidList!=null){
                    for(int i=0;i<banjigradeidList.size();i++){
                        if(banjigradeidList.get(i).getGrade_id().equals
                                (grade_id)){
                            if (i==0) {
                                Toast.makeText(WoDePaiKe.this, "已经是第一个", Toast.LENGTH_SHORT)
                                        .show();
                            }else{
                                grade_id=banjigradeidList.get(i-1)
                                        .getGrade_id();
                                class_name=banjigradeidList.get(i-1)
                                        .getClass_name();
                                textView1.setText(class_name+"的课程表");
                                list.clear();
                                table.clear();
                                getKeChengData(
                                );
                                adapterUtil();

                            }
                            return ;
                        }
                    }
                }
            }
        });
        iv_aftercest.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                //如果进入的是他人的课程表
                if (useridList!=null) {
                    // Mirror of the previous-arrow logic: a match at the last index only shows a
                    // toast, otherwise it moves to entry i+1.
                    for(int i=0;i<useridList.size();i++){
                        if(useridList.get(i).getUser_id().equals
                                (user_id)){
                            if (i==useridList.size()-1) {
                                Toast.makeText(WoDePaiKe.this, "已经是最后一个", Toast.LENGTH_SHORT)
                                        .show();
                            }else{
                                user_id=useridList.get(i+1)
                                        .getUser_id();
                                user_name=useridList.get(i+1)
                                        .getTeacher_name();
                                textView1.setText(user_name+"的课程表");
                                list.clear();
                                table.clear();
                                getKeChengData(
                                );
                                adapterUtil();

                            }
                            return ;
                        }
                    }
                }
                //进入的是班级的课程表
                if(banjigradeidList!=null){
                    for(int i=0;i<banjigradeidList.size();i++){
                        if(banjigradeidList.get(i).getGrade_id().equals
                                (grade_id)){
                            if (i==banjigradeidList.size()-1) {
                                Toast.makeText(WoDePaiKe.this, "已经是最后一个", Toast.LENGTH_SHORT)
                                        .show();
                            }else{
                                grade_id=banjigradeidList.get(i+1)
                                        .getGrade_id();
                                class_name=banjigradeidList.get(i+1)
                                        .getClass_name();
                                textView1.setText(class_name+"的课程表");
                                list.clear();
                                table.clear();
                                getKeChengData(
                                );
                                adapterUtil();

                            }
                            return ;
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the rows from list and refreshes the adapter. Callers must clear table first, since
     * rows are appended.
     */
    public void adapterUtil(){
        setWDJXLW();
        ka.notifyDataSetChanged();
    }

    /**
     * A non-empty grade_id wins and "0" is passed as the user id; otherwise user_id is used with a
     * "0" grade. If both are empty, nothing is loaded and weekjieStr keeps its old value.
     */
    public void getKeChengData(){
    	if (grade_id!=null&&grade_id.length()>0) {
    		weekjieStr = CourseBean.initData( "0",grade_id, list,appState);
		}else if (user_id!=null&&user_id.length()>0) {
			weekjieStr = CourseBean.initData(user_id, "0",list,appState);
    	}
    }

    public void back(View view) {
        this.finish();
    }

    /**
     * Rows shown by the adapter, header first, then one row per period. As a field initializer it
     * already exists when onCreate builds the adapter.
     */
    private List<TableRow> table = new ArrayList<TableRow>();

    /**
     * Rewrites period labels from weekjieStr. Entries are separated by "@". In each entry, the
     * part before "#" is split on "!" into a row index and a first value, and the part after "#"
     * is the second value. For example, "2!x#y" sets list1[2] to "2@x&y". An empty index maps to
     * row 0. An index past list1's size, or an entry lacking "#" or "!", throws.
     */
    private void setTableTile(final List<String> list1, TableCell[] titles) {
    	if (weekjieStr!=null) {
    		String[] weekArr=weekjieStr.split("@");
    		  for (int i = 0; i < weekArr.length; i++) {
    			String[] jieArr=	weekArr[i].split("#");
    			String[] jArr = jieArr[0].split("!");
    			int ji=0;
    			if (!TextUtils.isEmpty(jArr[0])&&jArr[0]!=null) {
					ji=Integer.parseInt(jArr[0]);
				}
    			list1.set(ji, ji+"@"+jArr[1]+"&"+jieArr[1]);
			}
		}
	}

	/**
	 * Header widths come from the screen width: on a 720 px screen the first column is 720/6-8=112
	 * and each weekday column is 120. Only the first cell gets a fixed height of 80.
	 */
	public void setWDJXLW() {
        TableCell[] titles = { new TableCell("星期/节次", getWindowManager()
                .getDefaultDisplay().getWidth() / 6 - 8, 80, 0, 0), new TableCell("星期一",
                getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期二", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期三", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期四", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期五", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期六", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期日", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0) };
        table.add(new TableRow(titles));

        List<String> list1 = new ArrayList<String>();
        List<CourseBean> list2 = new ArrayList<CourseBean>();
        List<CourseBean> list3  = new ArrayList<CourseBean>();
        List<CourseBean> list4  = new ArrayList<CourseBean>();
        List<CourseBean> list5  = new ArrayList<CourseBean>();
        List<CourseBean> list6  = new ArrayList<CourseBean>();
        List<CourseBean> list7  = new ArrayList<CourseBean>();
        List<CourseBean> list8  = new ArrayList<CourseBean>();
        // There are 14 slots indexed 0 to 13. Each label defaults to its index as text, and a null
        // weekday slot means an empty cell.
        for (int j = 0; j < 14; j++) {
            list1.add(j + "");
            list2.add(null);
            list3.add(null);
            list4.add(null);
            list5.add(null);
            list6.add(null);
            list7.add(null);
            list8.add(null);
        }
        setTableTile(list1, titles);
        for (int i = 0; i < list.size(); i++) {
            CourseBean cb = list.get(i);
            // Class_section is used directly as the row index, so section 0 lands in row 0. A
            // value of 14 or more throws IndexOutOfBoundsException, and a non-numeric value throws
            // NumberFormatException. A Week_day outside "1".."7" is dropped, and when two courses
            // share a slot the later one wins.
            int j = Integer.parseInt(cb.getClass_section());
            if ("1".equals(cb.getWeek_day())) {
                list2.set(j , cb);
            } else if ("2".equals(cb.getWeek_day())) {
                list3.set(j , cb);
            } else if ("3".equals(cb.getWeek_day())) {
                list4.set(j , cb);
            } else if ("4".equals(cb.getWeek_day())) {
                list5.set(j , cb);
            } else if ("5".equals(cb.getWeek_day())) {
                list6.set(j , cb);
            } else if ("6".equals(cb.getWeek_day())) {
                list7.set(j , cb);
            } else if ("7".equals(cb.getWeek_day())) {
                list8.set(j , cb);
            }
        }

        for (int i = 0; i < list1.size()  ; i++) {
            // The label cell is screen height/8-47 tall, e.g. 1280/8-47=113; the weekday cells
            // reuse the header widths.
            TableCell[] cells = { new TableCell(list1.get(i),
                    titles[0].width, getWindowManager().getDefaultDisplay().getHeight() / 8 - 47, 0, 0),
                    new TableCell(list2.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list3.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list4.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list5.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list6.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list7.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list8.get(i), titles[1].width, -1, 0, 0) };
            // Every weekday cell is wired, empty ones included. For a null bean, setKeChengBiao
            // sets nothing, but the handler path still registers.
            setTableCell(list2.get(i),cells[1]);
            setTableCell(list3.get(i),cells[2]);
            setTableCell(list4.get(i),cells[3]);
            setTableCell(list5.get(i),cells[4]);
            setTableCell(list6.get(i),cells[5]);
            setTableCell(list7.get(i),cells[6]);
            setTableCell(list8.get(i),cells[7]);
            table.add(new TableRow(cells));
        }

    }

    /**
     * Builds and returns a separate 9-row table of text without touching the table field. Sections
     * are 1-based here (section 1 goes to row 0), so section 0 or any section above 9 throws, and
     * so does a setTableTile index of 9 or more.
     */
    public ArrayList<TableRow> course() {
        ArrayList<TableRow> table = new ArrayList<TableRow>();
        TableCell[] titles = { new TableCell("星期/节次", getWindowManager()
                .getDefaultDisplay().getWidth() / 6 - 8, 80, 0, 0), new TableCell("星期一",
                getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期二", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期三", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期四", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期五", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期六", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0),
                new TableCell("星期日", getWindowManager().getDefaultDisplay().getWidth() / 6, -1, 0, 0) };
        table.add(new TableRow(titles));

        List<String> list1 = new ArrayList<String>();
        List<String> list2 = new ArrayList<String>();
        List<String> list3  = new ArrayList<String>();
        List<String> list4  = new ArrayList<String>();
        List<String> list5  = new ArrayList<String>();
        List<String> list6  = new ArrayList<String>();
        List<String> list7  = new ArrayList<String>();
        List<String> list8  = new ArrayList<String>();
        for (int j = 0; j < 9; j++) {
            list1.add((j + 1) + "");
            list2.add("");
            list3.add("");
            list4.add("");
            list5.add("");
            list6.add("");
            list7.add("");
            list8.add("");
        }
        setTableTile(list1, titles);

        // When viewing a class, a cell shows the teacher name above the course name; when viewing
        // a teacher, it shows the class name instead.
        if (grade_id != null && grade_id.length() > 0) {
            for (int i = 0; i < list.size(); i++) {
                CourseBean cb = list.get(i);
                int j = Integer.parseInt(cb.getClass_section()) - 1;

                if ("1".equals(cb.getWeek_day())) {
                    list2.set(j , cb.getTeacher_name() + "\n" + cb.getCourse_name());
                } else if ("2".equals(cb.getWeek_day())) {
                    list3.set(j , cb.getTeacher_name() + "\n" + cb.getCourse_name());
                } else if ("3".equals(cb.getWeek_day())) {
                    list4.set(j , cb.getTeacher_name() + "\n" + cb.getCourse_name());
                } else if ("4".equals(cb.getWeek_day())) {
                    list5.set(j , cb.getTeacher_name() + "\n" + cb.getCourse_name());
                } else if ("5".equals(cb.getWeek_day())) {
                    list6.set(j , cb.getTeacher_name() + "\n" + cb.getCourse_name());
                } else if ("6".equals(cb.getWeek_day())) {
                    list7.set(j , cb.getTeacher_name() + "\n" + cb.getCourse_name());
                } else if ("7".equals(cb.getWeek_day())) {
                    list8.set(j , cb.getTeacher_name() + "\n" + cb.getCourse_name());
                }
                // The row label becomes "section@begin-end", e.g. section 3 with times a and b
                // gives "3@a-b". This replaces any label set by setTableTile.
                list1.set(j, cb.getClass_section() + "@" + cb.getBegin_time() + "-" + cb.getEnd_time());
            }
        } else {

            for (int i = 0; i < list.size(); i++) {
                CourseBean cb = list.get(i);
                System.out.println("course....." + cb.getClass_name());
                int j = Integer.parseInt(cb.getClass_section()) - 1;
                if ("1".equals(cb.getWeek_day())) {
                    list2.set(j , cb.getClass_name() + "\n" + cb.getCourse_name());
                } else if ("2".equals(cb.getWeek_day())) {
                    list3.set(j , cb.getClass_name() + "\n" + cb.getCourse_name());
                } else if ("3".equals(cb.getWeek_day())) {
                    list4.set(j , cb.getClass_name() + "\n" + cb.getCourse_name());
                } else if ("4".equals(cb.getWeek_day())) {
                    list5.set(j , cb.getClass_name() + "\n" + cb.getCourse_name());
                } else if ("5".equals(cb.getWeek_day())) {
                    list6.set(j , cb.getClass_name() + "\n" + cb.getCourse_name());
                } else if ("6".equals(cb.getWeek_day())) {
                    list7.set(j , cb.getClass_name() + "\n" + cb.getCourse_name());
                } else if ("7".equals(cb.getWeek_day())) {
                    list8.set(j , cb.getClass_name() + "\n" + cb.getCourse_name());
                }
                list1.set(j, cb.getClass_section() + "@" + cb.getBegin_time() + "-" + cb.getEnd_time());
            }

        }
        for (int i = 0; i < list1.size()  ; i++) {
            TableCell[] cells = { new TableCell(list1.get(i),
                    titles[0].width, getWindowManager().getDefaultDisplay().getHeight() / 8 - 47, 0, 0),

                    new TableCell(list2.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list3.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list4.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list5.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list6.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list7.get(i), titles[1].width, -1, 0, 0),
                    new TableCell(list8.get(i), titles[1].width, -1, 0, 0) };

            table.add(new TableRow(cells));
        }

        return table;
    }

    /**
     * Gives the cell the handler and message code; the handler later expects a CourseBean in
     * msg.obj.
     */
    private void setTableCellHandler(TableCell tcell){
        tcell.setOnClickParamter(handler, textView1 , PAIKE_TYPE_OPTION );
    }
    /**
     * Bound to the main looper, so the dialogs from setXYTXL are created on the UI thread
     * whichever thread sends the message. Messages with another code or a non-CourseBean obj are
     * ignored.
     */
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            if(PAIKE_TYPE_OPTION == msg.what && msg.obj instanceof CourseBean) {
                CourseBean bean = (CourseBean)msg.obj;

                setXYTXL(bean);
            }
        };
    };

    /**
     * Both recognised Type values lead to setKeChengBiao; any other Type, including null, gets the
     * handler instead.
     */
    private void setTableCell(CourseBean bean, TableCell tcell){

        if(type != null && Info_show_type.WDJXXX.value().equals(type))
        {
            setKeChengBiao(bean, tcell);
        }
        else if(type != null && Info_show_type.BJXX.value().equals(type))
        {
            setKeChengBiao(bean, tcell);
        }
        else {
            setTableCellHandler(tcell);
        }

    }

    /**
     * A null bean, i.e. an empty slot, gets no click parameters. The grade id is looked up from
     * the class id through appState rather than read from the bean.
     */
    private void setKeChengBiao(CourseBean bean,TableCell tcell){
        Map<String, String> map = new HashMap<String, String>();
        if(bean != null) {
            map.put("teacher_name", bean.getTeacher_name());
            map.put("week_day", bean.getWeek_day());
            map.put("user_id", bean.getUser_id());
            map.put("course_name", bean.getCourse_name());
            map.put("class_name", bean.getClass_name());
            map.put("course_id", bean.getCourse_id());
            map.put("class_id", bean.getClass_id());
            map.put("grade_id",appState.getClassGradeId(bean.getClass_id()));
            map.put("class_section", bean.getClass_section());
            map.put("Type", type);

            tcell.setOnClickParamter(this, map, textView1 , KeChengBiao.class);
        }
    }


    /**
     * Shared by the picker's buttons, which read it at click time and so dismiss whichever picker
     * was shown last.
     */
    private AlertDialog dialog2;
    /**
     * A number shorter than two characters only shows a message. "a,b" opens a picker with buttons
     * a and b plus an exit button. A single number goes straight to dialog with tel null. Because
     * split drops trailing empty parts, "12," also takes the direct path and shows "12," whole.
     */
    private void setXYTXL(final CourseBean bean){
        if(bean.getMobile_number()!=null&&bean.getMobile_number().length()>=2){
            String str=bean.getMobile_number();
            String[] strs=str.split(",");
            if(strs.length>1){
                View view = LayoutInflater.from(this).inflate(R.layout.bodaliebiao, null);
                LinearLayout l = (LinearLayout)view.findViewById(R.id.layout);
                for(int i = 0; i < strs.length; i++) {
                    Button b = new Button(view.getContext());
                    b.setText(strs[i]);
                    b.setBackgroundResource(R.drawable.btn_style_alert_dialog_cancel);
                    b.setTextColor(getResources().getColor(R.color.white));
                    b.setTextSize(20);
                    // The tag carries the number, so the identical listener code can tell which
                    // button was tapped.
                    b.setTag(strs[i]);
                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The picker closes before the action dialog opens, so the two are
                            // never stacked.
                            dialog2.dismiss();
                            String str = (String)v.getTag();
                            dialog(bean, str);

                        }
                    });
                    l.addView(b);
                }
                Button b = new Button(view.getContext());
                b.setText("退出");
                b.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
                b.setTextColor(getResources().getColor(R.color.white));
                b.setWidth(280);
                b.setTextSize(20);
                b.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog2.dismiss();

                    }
                });
                l.addView(b);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("选择拨打的电话:         ");
                builder.setView(view);
                dialog2 = builder.create();
                dialog2.show();

            }else{
                dialog(bean, null);
            }

        }else{
            appState.showMsg(this, "暂无号码,请通知管理员录入!");
        }

    }

    /**
     * Offers three actions for the course's teacher. When tel is null, the whole mobile-number
     * string is used for both the title and dialling.
     */
    public void dialog(final CourseBean bean,String tel) {
        // Copied into a final local so the anonymous subclass can read it under older Java capture
        // rules.
        final String s=tel;
        TongXunDialog modifyAvatarDialog = new TongXunDialog(this) {

            @Override
            public void doGoToImg() {
                dismiss();
                // ACTION_DIAL opens the dialer with the number filled in; it does not place the
                // call.
                Intent it = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (s != null ? s : bean.getMobile_number())));
                WoDePaiKe.this.startActivity(it);
            }

            @Override
            public void doGoToPhone() {
                dismiss();

				// Schools listed in CMDConstant.noMsg get Utils.noOpen instead of the messaging
				// screen.
				if(CMDConstant.noMsg.contains(WoDePaiKe.this.appState.getSchool_id())){
					Utils.noOpen(WoDePaiKe.this.appState);
					return;
				}

                Intent intent = new Intent(WoDePaiKe.this, FaXin.class);
                intent.putExtra("Type", "teacher_to_teacher");
                intent.putExtra("teacher_id",bean.getTeacher_id());
                intent.putExtra("dept_id","");
                intent.putExtra("class_id","");
                intent.putExtra("teacher_name", bean.getTeacher_name());
                intent.putExtra("info_show_type", "普通信息");
                intent.putExtra("XinXi", Info_show_type.XYTXL.value());
                WoDePaiKe.this.startActivity(intent);

            }

            @Override
            public void doGoToRK() {
                dismiss();
                Intent intent = new Intent(WoDePaiKe.this,
                        WoDePaiKe.class);
                // The new screen receives only user_id, so its getKeChengData takes the teacher
                // branch. Its Type is the teacher name plus three characters, always longer than
                // two, so it becomes the title. No navigation lists are passed, so its arrows do
                // nothing.
                intent.putExtra("user_id", bean.getUser_id());
                intent.putExtra("Type", bean.getTeacher_name() + "任课表");
                WoDePaiKe.this.startActivity(intent);

            }
        };
        AlignmentSpan alignmentSpan = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(25, true);// 第二个属性是否需要dip
        SpannableStringBuilder spannable = new SpannableStringBuilder();
        // The title is the name followed by the number(s) in brackets, e.g. "N(a,b)" when tel is
        // null.
        String dTitle = bean.getTeacher_name() + "(" + (tel == null ? bean.getMobile_number() : tel) + ")";
        System.out.println(dTitle);
        spannable.append(dTitle);
        spannable.setSpan(alignmentSpan, 0, dTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);// 居中
        spannable.setSpan(absoluteSizeSpan, 0, dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        modifyAvatarDialog.setTitle(spannable);
        modifyAvatarDialog.show();
        // The timetable action is shown only when grade_id is set, that is, when a class timetable
        // is on screen.
        if(grade_id!=null){
        modifyAvatarDialog.showRK();
        }
    }

    /**
     * Its onItemClick is empty, so any list it is attached to ignores row taps.
     */
    class ItemClickEvent implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                long arg3) {
        }

    }

}
