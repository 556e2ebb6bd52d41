/*
 * Runs a moral-education query screen with two paths: a per-class summary filtered through a
 * right-hand sliding menu, and a per-student search by name or QR scan. At startup MyThreadMenu
 * calls getMenuData, which loads the grades, classes, weeks, date bounds and assessment items that
 * fill the menu. Pressing ensure checks the filters and starts MyThread, and getData then builds a
 * request from the shared filter fields and selection lists. Worker threads hand their results to
 * the Handler field by message code, so view updates and list changes run on the main thread.
 * Student search runs getStudentData through code 14, and scan results return through
 * onActivityResult.
 */
package com.abc.moble.education;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.abc.activity.chengjiguanli.CustomTextView;
import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.code.CaptureActivity;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.module.printing.PrintSelectGridAdapter;
import com.abc.module.printing.SelectClass;
import com.abc.module.printing.SelectObject;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.slidingmenu.lib.SlidingMenu;
import com.abc.view.CustomDatePicker;
import com.abc.view.CustomDatePicker.ResultHandler;
import com.abc.view.CustomExpandableListView;
import com.abc.view.LoadingDialog;
import com.abc.view.WarpLinearLayout;
import com.abc.view.WeekSelectDialog;
import com.abc.view.WeekSelectDialog.OnBirthListener;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 德育常规查询界面
 *
 */
public class MoralEducationQueryAct extends Activity implements OnClickListener{

	
	/**
	 * Header title; findView sets its fixed text.
	 */
	TextView title;
	Button back;
	
	SlidingMenu slidingmenulayout;                         //侧滑面板
	PullToRefreshListView pullList;                   
	/**
	 * These four layouts swap between the class summary (layout_paixu_banji, pullList,
	 * tongji_layout), the student list (layout_paixu_geren, listView) and the hint panel
	 * (layout_tishi). Handler cases 11, 12 and 13 choose which set is visible.
	 */
	LinearLayout layout_paixu_banji,layout_paixu_geren,layout_tishi,tongji_layout;         //排序布局隐藏
	TextView class_name,man_time,score,tongji_text,student_name,student_class; 
	CustomTextView tishi_two,tishi_three;
	EditText edittext;
	
	ListView listView;
	//排序相关
	int class_names = 0;int man_times = 0;int scores = 0;
	/**
	 * Like the three class-sort flags on the line above, these hold the direction of the next sort
	 * for their column header: 0 sorts ascending on the next click and 1 sorts descending. Every
	 * click flips the flag and sets the arrow icon to match.
	 */
	int student_names = 0;int student_classs = 0;
	
	//筛选布局控件
	TextView reset,ensure;
	/**
	 * Chip-style toggles for the filter scope (whole school, grades, classes) and the time range
	 * (semester, weeks, days). The chip drawn with text_orgin and white text marks the current
	 * choice, stored in object_num or time_num.
	 */
	TextView accordance_all_school,accordance_period,accordance_class,accordance_semester,accordance_week,accordance_day;
	/**
	 * The day fields hold the picker text and are sent to the server as typed into them. The week
	 * fields show only a label; the WeekDay objects behind them live in startWeekDay and
	 * endWeekDay.
	 */
	TextView start_day_time,end_day_time,start_week_time,end_week_time;
	MyGridView period_grid;                                //年级
	CustomExpandableListView ex_list_class;                //班级
	LinearLayout layout_week,layout_day;
	WarpLinearLayout assessment_layout;                    //考核项目
	ImageView erweima;
	
	//适配器
	EducationAdapter mAdapter;
	/**
	 * Stays null until Handler case 0 builds it from the menu data, which is why the reset branch
	 * checks it before notifying.
	 */
	EducationSelectExLvAdapter mListAfapter;
	PrintSelectGridAdapter mGridAdapter;
	/**
	 * Backs the plain student ListView and reads from mStudentList.
	 */
	QueryStudentAdapter mStudentAdapter;
	//排序相关bean
	List<Education> mList = new ArrayList<Education>();
	/**
	 * Student search results. The list is replaced as a whole in Handler case 13 and emptied
	 * before a new search in case 14.
	 */
	List<ClassDetails> mStudentList = new ArrayList<ClassDetails>();
	/**
	 * Every grade with its nested classes, filled once by getMenuData. The isSelect flags on
	 * grades and classes mirror what the grid and expandable list draw.
	 */
	List<SelectObject> mSelectObjectList = new ArrayList<SelectObject>();
	/**
	 * Grades currently picked. getData sends them as grade_no when object_num is 1.
	 */
	List<SelectObject> mIsSelectObjectList = new ArrayList<SelectObject>();
	/**
	 * Classes currently picked. getData sends them as class_id when object_num is 2.
	 */
	List<SelectClass> mIsSelectClassList = new ArrayList<SelectClass>();
    /**
     * Weeks supplied by the server, offered by both week dialogs.
     */
    List<WeekDay> mWeekDayList = new ArrayList<WeekDay>();
    /**
     * All assessment items, drawn as chips by extracted.
     */
    List<Assessment> mAssessmentList = new ArrayList<Assessment>();
    /**
     * The subset of mAssessmentList that is selected. It starts with every item and is refilled
     * with every item on reset. Its ids become detail_id in getData and in the summary item click.
     */
    List<Assessment> mSelectAssessmentList = new ArrayList<Assessment>();
	/**
	 * Date bounds from the menu data. The day pickers use them as their range and as the fallback
	 * start position.
	 */
	String start_time,end_time;

	
    /**
     * Page counter. It is reset to 1 before a fresh query and raised on pull-up, where it is
     * compared with total.
     */
    private int pageNum = 1;
	/**
	 * Page limit checked on pull-up. No assignment to it appears in this class, so it stays 0.
	 */
	int total = 0;
	/**
	 * Application object that supplies the JsonUtil request builder and the current school year
	 * and term.
	 */
	MobileOAApp appState;
	
	//筛选后后获取信息显示
	LoadingDialog loadingDialog;
	/**
	 * Weeks chosen in the start and end week dialogs. getData and the summary item click read the
	 * start of the first and the end of the second.
	 */
	WeekDay startWeekDay,endWeekDay;
	/**
	 * Builds the sliding menu and the main views, then loads the menu data in the background. The
	 * results area starts hidden, with only the hint panel showing.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_education_query);
		appState = (MobileOAApp) getApplicationContext();
		findViewMenu();
		findView();
		// Started after both find methods so that ex_list_class, mGridAdapter and
		// assessment_layout exist by the time Handler case 0 fills them.
		new Thread(new MyThreadMenu()).start();
		
		listView.setVisibility(View.GONE);
		layout_paixu_geren.setVisibility(View.GONE);
		layout_paixu_banji.setVisibility(View.GONE);
		pullList.setVisibility(View.GONE);
		tongji_layout.setVisibility(View.GONE);
    	layout_tishi.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Binds the main views, the column headers used for sorting, both lists with their click
	 * handlers, the search box and the pull-to-refresh paging.
	 */
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("德育常规查询");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		layout_paixu_banji = (LinearLayout) findViewById(R.id.layout_paixu_banji);
		class_name = (TextView) findViewById(R.id.class_name);
		class_name.setOnClickListener(this);
		man_time = (TextView) findViewById(R.id.man_time);
		man_time.setOnClickListener(this);
		score = (TextView) findViewById(R.id.score);
		score.setOnClickListener(this);
		layout_paixu_geren = (LinearLayout) findViewById(R.id.layout_paixu_geren);
		student_name = (TextView) findViewById(R.id.student_name);
		student_name.setOnClickListener(this);
		student_class = (TextView) findViewById(R.id.student_class);
		student_class.setOnClickListener(this);
		layout_tishi = (LinearLayout) findViewById(R.id.layout_tishi);
		tishi_two = (CustomTextView) findViewById(R.id.tishi_two);
		// Hint lines mix text with inline icons through CustomTextView.insertDrawable, placed
		// between setText and append so each icon sits inside the sentence.
		tishi_two.setText("班级常规汇总:点击“");
		tishi_two.insertDrawable(R.drawable.shai_huang);
		tishi_two.append("” ,或者从右边沿滑动即可设置筛选条件。");
		tishi_three = (CustomTextView) findViewById(R.id.tishi_three);
        tishi_three.setText("通过“");
		tishi_three.insertDrawable(R.drawable.sao_huang);
		tishi_three.append("” 扫描或者输入“学生姓名”搜索可以查看学生个人在校表现。");
		tongji_layout = (LinearLayout) findViewById(R.id.tongji_layout);
		tongji_text = (TextView) findViewById(R.id.tongji_text);
		listView = (ListView) findViewById(R.id.listView);
        mStudentAdapter = new QueryStudentAdapter(MoralEducationQueryAct.this, mStudentList);
		listView.setAdapter(mStudentAdapter);
		// The plain ListView has no header, so the click position indexes mStudentList directly.
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MoralEducationQueryAct.this,StudentDetailsAct.class);
				intent.putExtra("student", mStudentList.get(arg2));
				startActivity(intent);
			}
		});
		
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A search starts only on the keyboard's search action with a non-empty box. Any
				// other editor action, and a search with an empty box, falls to the toast.
				// Returning false leaves the event to the default handling.
				if(actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(edittext.getText())){
				    // Code 14 shows the loading dialog, clears the old results and runs
				    // getStudentData on a new thread.
				    Handler.sendEmptyMessage(14);
				}else{
					Toast.makeText(MoralEducationQueryAct.this, "请输入搜索关键字!!!", Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});
		// Hides the soft keyboard when Enter is pressed.
		edittext.setOnKeyListener(onKeyListener);
		
		erweima = (ImageView) findViewById(R.id.erweima);
		erweima.setOnClickListener(this);
		pullList=(PullToRefreshListView)findViewById(R.id.pullList);
		// BOTH turns on both gestures: pull-down reloads from the first page and pull-up asks for
		// the next page.
		pullList.setMode(PullToRefreshBase.Mode.BOTH);
		mAdapter=new EducationAdapter(MoralEducationQueryAct.this, mList);
		pullList.setAdapter(mAdapter);
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down clears the rows and the four running totals before reloading. getData
				// adds to them, so without this the totals would count the old rows twice. It
				// reuses the filter fields as they stand, without re-running the ensure checks.
				mList.clear();all_renshu=0;all_renci=0;all_add_score=0;all_sub_score=0;pageNum = 1;
				new Thread(new MyThread()).start();
				// The refresh indicator is closed after a fixed second, whether or not the request
				// has finished. The rows arrive later through Handler case 11.
				pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// For example, with total at 0 and rows already shown, pageNum becomes 2, which
				// exceeds 0, so the toast shows and no request starts. With an empty list the
				// request still starts.
				pageNum ++;
				if(pageNum >total && mList.size() > 0){
					Toast.makeText(MoralEducationQueryAct.this, "当前已是最后一页！", Toast.LENGTH_LONG).show();
				}else{
					new Thread(new MyThread()).start();
				}
				pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
				// Re-selects the first visible row so the list keeps its scroll position after the
				// refresh.
				pullList.getRefreshableView().setSelection(pullList.getRefreshableView().getFirstVisiblePosition());
				if(mAdapter != null){
					mAdapter.notifyDataSetChanged();
				}	
			}
		});
		
		pullList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(MoralEducationQueryAct.this,ClassDetailsAct.class);  
				// The click position here runs one higher than the row's index in mList, because
				// the pull-to-refresh list places its loading header first. So arg2-1 picks the
				// tapped Education.
				intent.putExtra("education", mList.get(arg2-1));
				intent.putExtra("time_num", time_num);
				// Passes the time range that matches time_num: both week bounds when weeks were
				// chosen and both WeekDay objects are set, the two day texts for the day range,
				// and nothing extra for the semester.
				if(time_num == 1 && startWeekDay != null && endWeekDay != null){
					intent.putExtra("start_week", startWeekDay.getStart_week());
					intent.putExtra("end_week", endWeekDay.getEnd_week());	
				}else if(time_num == 2){
					intent.putExtra("start_time", start_day_time.getText().toString());
					intent.putExtra("end_time", end_day_time.getText().toString());
				}
				StringBuffer assessment_ids = new StringBuffer();
				for (int i = 0; i < mSelectAssessmentList.size(); i++) {
					assessment_ids.append(mSelectAssessmentList.get(i).getId()).append(",");
				}
				// Joins the selected assessment ids with commas and cuts off the trailing comma,
				// e.g. ids 3 and 7 give "3,7," and then "3,7". With no item selected an empty
				// string is passed.
				intent.putExtra("detail_id", assessment_ids.length() > 0 ? assessment_ids.toString().substring(0,assessment_ids.toString().length()-1) : "");
		        startActivity(intent);
			}
		});
	}
	/**
	 * Runs on a worker thread started by Handler case 14. It asks getStudentsList for students
	 * matching the typed name in the current year and term. Success posts code 13 with the
	 * collected ClassDetails list. A non-zero code posts 12 with the server's msg, and any
	 * exception posts 12 with its message.
	 */
	protected void getStudentData() {
		try {
			JsonUtil jsonUtil =appState.getJsonUtil();
			JSONObject cond = new JSONObject();
            cond.put("school_year", appState.getSchoolYear());
            // The term is sent as a string here, while getMenuData and getData put the raw value
            // from appState.
            cond.put("school_term", appState.getSchoolTerm() + "");
            cond.put("student_name", edittext.getText().toString());
			String json = jsonUtil.head("getStudentsList").cond(cond).page().requestApi();
			jsonUtil.resolveJson(json);
			if (jsonUtil.getCode() == 0) {
				JSONObject results = jsonUtil.getJsonObj();
				results = results.getJSONObject("results");
				List<ClassDetails> found = new ArrayList<ClassDetails>();
				// A zero record_count skips reading rows but still sends an empty list. Case 13
				// then hides both lists and shows the hint.
				if (results.getInt("record_count")!=0) {
					 Map<String, Object> map = new HashMap<String, Object>();
					// moveToNext walks the result rows held inside jsonUtil after resolveJson.
					// Each row becomes one ClassDetails holding the class name, student id and
					// student name.
					while (jsonUtil.moveToNext()) {
						 String  class_name = jsonUtil.getStringColumn("class_name");
						 String  student_id = jsonUtil.getStringColumn("student_id");
						 String  student_name = jsonUtil.getStringColumn("student_name");
						 ClassDetails cd = new ClassDetails();
						 cd.setClass_name(class_name);
						 cd.setStudent_id(student_id);
						 cd.setStudent_name(student_name);
					     found.add(cd);
					}
				} 
				// The list travels in msg.obj so that mStudentList is changed only by the Handler
				// on the main thread.
				Message msg = new Message();
				msg.what = 13;
				msg.obj = found;
				Handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 12;
				msg.obj = JSONUtils.getString(new JSONObject(json),"msg");
				Handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 12;
			msg.obj = e.getMessage();
			Handler.sendMessage(msg);
		}
	}
	
	/**
	 * Sets up the right-hand sliding menu, inflates education_right_fragment into it, and binds
	 * the filter controls found inside the menu.
	 */
	private void findViewMenu() {
		slidingmenulayout = (SlidingMenu) findViewById(R.id.slidingmenulayout);
		slidingmenulayout.setMode(SlidingMenu.RIGHT);
		slidingmenulayout.setShadowWidthRes(R.dimen.shadow_width);
		slidingmenulayout.setShadowDrawable(R.drawable.shadow);
	    slidingmenulayout.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingmenulayout.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingmenulayout.setOffsetFadeDegree(0.4f);
		
		slidingmenulayout.setMenu(R.layout.education_right_fragment);
		// A click on the sliding layout closes the menu when it is open.
		slidingmenulayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(slidingmenulayout.isMenuShowing()){
					slidingmenulayout.toggle();
				}
			}
		});
		reset = (TextView) slidingmenulayout.findViewById(R.id.reset);
		reset.setOnClickListener(this);
		ensure = (TextView) slidingmenulayout.findViewById(R.id.ensure);
		ensure.setOnClickListener(this);
		accordance_all_school = (TextView) slidingmenulayout.findViewById(R.id.accordance_all_school);
		accordance_all_school.setOnClickListener(this);
		accordance_period = (TextView) slidingmenulayout.findViewById(R.id.accordance_period);
		accordance_period.setOnClickListener(this);
		accordance_class = (TextView) slidingmenulayout.findViewById(R.id.accordance_class);
		accordance_class.setOnClickListener(this);
		period_grid = (MyGridView) slidingmenulayout.findViewById(R.id.period_grid);
		mGridAdapter = new PrintSelectGridAdapter(MoralEducationQueryAct.this, mSelectObjectList);
        period_grid.setAdapter(mGridAdapter);
        period_grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Flips the tapped grade's flag first. The queued code-2 message then adds the
				// grade to, or removes it from, mIsSelectObjectList according to the new flag.
				if(mSelectObjectList.get(arg2).isSelect()){
					mSelectObjectList.get(arg2).setSelect(false);
				}else{
					mSelectObjectList.get(arg2).setSelect(true);
				}
				Message message = new Message();
				message.what = 2;
				message.obj = arg2;
				Handler.sendMessage(message);
				mGridAdapter.notifyDataSetChanged();
			}
		});
        ex_list_class = (CustomExpandableListView) slidingmenulayout.findViewById(R.id.ex_list_class);
        ex_list_class.setGroupIndicator(null);//取消第二个树形控件前面自带的箭头
		// Returning true consumes group clicks, so the groups expanded in Handler case 0 cannot be
		// collapsed.
		ex_list_class.setOnGroupClickListener(new OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				return true;
			}
		});
		accordance_semester = (TextView) slidingmenulayout.findViewById(R.id.accordance_semester);
		accordance_semester.setOnClickListener(this);
		accordance_week = (TextView) slidingmenulayout.findViewById(R.id.accordance_week);
		accordance_week.setOnClickListener(this);
		accordance_day = (TextView) slidingmenulayout.findViewById(R.id.accordance_day);
		accordance_day.setOnClickListener(this);
		layout_day = (LinearLayout) slidingmenulayout.findViewById(R.id.layout_day);
		start_day_time = (TextView) slidingmenulayout.findViewById(R.id.start_day_time);
		start_day_time.setOnClickListener(this);
		end_day_time = (TextView) slidingmenulayout.findViewById(R.id.end_day_time);
		end_day_time.setOnClickListener(this);
		layout_week = (LinearLayout) slidingmenulayout.findViewById(R.id.layout_week);
		start_week_time = (TextView) slidingmenulayout.findViewById(R.id.start_week_time);
		start_week_time.setOnClickListener(this);
		end_week_time = (TextView) slidingmenulayout.findViewById(R.id.end_week_time);
		end_week_time.setOnClickListener(this);
		assessment_layout = (WarpLinearLayout) slidingmenulayout.findViewById(R.id.assessment_layout);
		
	}
	
	/**
	 * Runs on the MyThreadMenu thread. It requests dy_select_conditions for the current year and
	 * term and appends the grades with their classes, the weeks, the date bounds and the
	 * assessment items to the shared lists. A zero code posts message 0 to draw the menu;
	 * otherwise, or on an exception, it posts message 1 with the text to show.
	 */
	private void getMenuData() {
		try {
			JsonUtil jsonUtil =appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			String result = jsonUtil.head("dy_select_conditions").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// The code is read as a string, so a numeric 0 and a string "0" in the response both
			// pass.
			if(JSONUtils.getString(json, "code").equals("0")){
				JSONObject data = JSONUtils.getJsonObject(json, "data");
				JSONArray class_grade = JSONUtils.getJsonArray(data, "class_grade");
				for (int i = 0; i < class_grade.length(); i++) {
					JSONObject json_class_grade = class_grade.getJSONObject(i);
					SelectObject so = new SelectObject();
					so.setGrade_id(JSONUtils.getString(json_class_grade, "grade_no"));
					so.setName(JSONUtils.getString(json_class_grade, "grade_name"));
					so.setSelect(false);
					// Each grade keeps its own class list, and every grade and class starts
					// unselected.
					JSONArray class_class = JSONUtils.getJsonArray(json_class_grade, "class");
					List<SelectClass> scList = new ArrayList<SelectClass>();
					for (int j = 0; j < class_class.length(); j++) {
						JSONObject json_class = class_class.getJSONObject(j);
						SelectClass sc = new SelectClass();
						sc.setClass_id(JSONUtils.getString(json_class, "class_id"));
						sc.setClass_name(JSONUtils.getString(json_class, "class_name"));
						sc.setClass_no(JSONUtils.getString(json_class, "class_no"));
						sc.setSelect(false);
						scList.add(sc);
					}
					so.setmList(scList);
					mSelectObjectList.add(so);
				}
				
				JSONArray weekday = JSONUtils.getJsonArray(data, "weekday");
				for (int i = 0; i < weekday.length(); i++) {
					JSONObject json_weekday = weekday.getJSONObject(i);
					WeekDay wk = new WeekDay ();
					wk.setWeek(JSONUtils.getString(json_weekday, "week"));
					wk.setStart_week(JSONUtils.getString(json_weekday, "start_week"));
					wk.setEnd_week(JSONUtils.getString(json_weekday, "end_week"));
					mWeekDayList.add(wk);
				}
				start_time = JSONUtils.getString(data, "start_time");
				end_time = JSONUtils.getString(data, "end_time");
				
				JSONArray dybg = JSONUtils.getJsonArray(data, "dybg");
				for (int i = 0; i < dybg.length(); i++) {
					JSONObject json_dybg = dybg.getJSONObject(i);
					Assessment as = new Assessment ();
					as.setId(JSONUtils.getString(json_dybg, "id"));
					as.setTitle(JSONUtils.getString(json_dybg, "title"));
					as.setObject(JSONUtils.getString(json_dybg, "Object"));
					// Every assessment starts selected and is added to both lists. Without further
					// choices, a query therefore covers all items.
					as.setSelect(true);
					mAssessmentList.add(as);
					mSelectAssessmentList.add(as);
				}
			    
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);
			}else{
				Message msg = new Message();
				msg.obj = JSONUtils.getString(json, "msg");
				msg.what = 1;
				Handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = e.getMessage();
			msg.what = 1;
			Handler.sendMessage(msg);
		}
	}
	
	
	/**
	 * Main-thread dispatcher shared by the worker threads, the filter widgets and the class-list
	 * adapter, which receives this Handler in case 0. msg.what picks the action, and msg.obj
	 * carries a position, a SelectClass, a result list or a text to show.
	 */
	@SuppressWarnings({ "deprecation", "deprecation" })
	Handler Handler = new Handler(){
		@SuppressWarnings("deprecation")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Menu data has arrived: builds the class adapter with this Handler, expands every
			// grade group, refreshes the grade grid and draws the assessment chips.
			case 0:
				mListAfapter = new EducationSelectExLvAdapter(MoralEducationQueryAct.this, mSelectObjectList,Handler);
			    ex_list_class.setAdapter(mListAfapter);
			    for (int i = 0; i < mSelectObjectList.size(); i++) {  
		            ex_list_class.expandGroup(i);  
			    }
			    mGridAdapter.notifyDataSetChanged();
			    extracted();
				break;
			case 1 :
				// Shows the failure text from getMenuData.
				String mm = (String) msg.obj;
				Toast.makeText(MoralEducationQueryAct.this, mm, Toast.LENGTH_LONG).show();
				break;
			case 2://选择年级
				// The grade's isSelect flag was already flipped in the grid click. Here the
				// selection list follows it: a selected grade is appended, and an unselected one
				// is removed by matching grade_id.
				int SelectObjectPosition = (Integer) msg.obj; 
				if(mSelectObjectList.get(SelectObjectPosition).isSelect()){
					mIsSelectObjectList.add(mSelectObjectList.get(SelectObjectPosition));
				}else{
					for (int i = 0; i < mIsSelectObjectList.size(); i++) {
						if(mSelectObjectList.get(SelectObjectPosition).getGrade_id().equals(mIsSelectObjectList.get(i).getGrade_id())){
							mIsSelectObjectList.remove(i);
						}
					}
				}
				break;
			case 3://选择班级
				// Finds the class in every grade by class_id and flips it. Turning it off removes
				// it from mIsSelectClassList by id; turning it on appends the SelectClass carried
				// in the message.
				SelectClass ss = (SelectClass) msg.obj;
				for (int i = 0; i < mSelectObjectList.size(); i++) {
					for (int j = 0; j < mSelectObjectList.get(i).getmList().size(); j++) {
						if(ss.getClass_id().equals(mSelectObjectList.get(i).getmList().get(j).getClass_id())){
							if(mSelectObjectList.get(i).getmList().get(j).isSelect()){
								mSelectObjectList.get(i).getmList().get(j).setSelect(false);
								for (int j2 = 0; j2 < mIsSelectClassList.size(); j2++) {
									if(ss.getClass_id().equals(mIsSelectClassList.get(j2).getClass_id())){
										mIsSelectClassList.remove(j2);
									}
								}
							}else{
								mSelectObjectList.get(i).getmList().get(j).setSelect(true);
								mIsSelectClassList.add(ss);
							}
						}
					}	
				}
				mListAfapter.notifyDataSetChanged();
				break;
			case 4://选择整个年级
				// Selects every class of the grade at the given position and appends each one that
				// is not yet in mIsSelectClassList. The class_id check keeps the list free of
				// duplicates from this path.
				int position = (Integer) msg.obj;
				for (int j = 0; j < mSelectObjectList.get(position).getmList().size(); j++) {
					mSelectObjectList.get(position).getmList().get(j).setSelect(true);
					boolean flag = true;
					for (int i = 0; i < mIsSelectClassList.size(); i++) {
						if(mSelectObjectList.get(position).getmList().get(j).getClass_id().equals(mIsSelectClassList.get(i).getClass_id())){
							flag = false;
						}
					}
					if(flag){
						mIsSelectClassList.add(mSelectObjectList.get(position).getmList().get(j));
					}
				}
				mListAfapter.notifyDataSetChanged();
				break;
			case 5://反选整个年级
				// Inverts each class of the grade on its own rather than setting the whole grade
				// to one state. For example, with class A on and class B off, A is turned off and
				// removed, and B is turned on and added.
				int positions = (Integer) msg.obj;
				for (int j = 0; j < mSelectObjectList.get(positions).getmList().size(); j++) {
					if(mSelectObjectList.get(positions).getmList().get(j).isSelect()){
						mSelectObjectList.get(positions).getmList().get(j).setSelect(false);
						for (int j2 = 0; j2 < mIsSelectClassList.size(); j2++) {
							if(mSelectObjectList.get(positions).getmList().get(j).getClass_id().equals(mIsSelectClassList.get(j2).getClass_id())){
								mIsSelectClassList.remove(j2);
							}
						}
					}else{
						mSelectObjectList.get(positions).getmList().get(j).setSelect(true);
						mIsSelectClassList.add(mSelectObjectList.get(positions).getmList().get(j));
					}
				}
				mListAfapter.notifyDataSetChanged();
				break;
			case 10:
				// Toggles the tapped assessment chip and keeps mSelectAssessmentList in step by
				// id, then redraws the chips through extracted.
				int posion = (Integer) msg.obj;
				if(mAssessmentList.get(posion).isSelect()){
					mAssessmentList.get(posion).setSelect(false);
					for (int k = 0; k < mSelectAssessmentList.size(); k++) {
						if(mAssessmentList.get(posion).getId().equals(mSelectAssessmentList.get(k).getId())){
							mSelectAssessmentList.remove(k);
						}
					}
				}else{
					mAssessmentList.get(posion).setSelect(true);
					mSelectAssessmentList.add(mAssessmentList.get(posion));
				}
				extracted();
				break;
			case 11:
				// The class summary has arrived. When there are rows, the summary line shows the
				// class count, people/person-times and positive/negative score totals. For
				// example, 3 classes, 40 people, 55 times, +12 and -5 give "班级数  3  人数/人次  40/55"
				// with "正向分/负向分  12/-5" on the next line.
				listView.setVisibility(View.GONE);
				layout_paixu_geren.setVisibility(View.GONE);
				if(mList.size() > 0){
					layout_paixu_banji.setVisibility(View.VISIBLE);
					pullList.setVisibility(View.VISIBLE);
					tongji_layout.setVisibility(View.VISIBLE);
					tongji_text.setText("班级数  "+ mList.size() + "  人数/人次 "+" "+ all_renshu+"/"+ all_renci+"\n正向分/负向分 "+" " + all_add_score+"/"+all_sub_score );
					layout_tishi.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				}else{
					// No rows: back to the hint panel.
					layout_paixu_banji.setVisibility(View.GONE);
					pullList.setVisibility(View.GONE);
					tongji_layout.setVisibility(View.GONE);
					layout_tishi.setVisibility(View.VISIBLE);
				}
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				// Closes the filter menu so the results, or the hint, can be seen.
				if(slidingmenulayout.isMenuShowing()){
					slidingmenulayout.toggle();
				}
				break;
			case 12:
				// Failure from any query: hides every result view, returns to the hint, closes the
				// dialog and the menu, then shows the text in msg.obj.
				listView.setVisibility(View.GONE);
				layout_paixu_geren.setVisibility(View.GONE);
				layout_paixu_banji.setVisibility(View.GONE);
				pullList.setVisibility(View.GONE);
				tongji_layout.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.VISIBLE);
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				if(slidingmenulayout.isMenuShowing()){
					slidingmenulayout.toggle();
				}
				String tishi = (String) msg.obj;
				Toast.makeText(MoralEducationQueryAct.this, tishi, Toast.LENGTH_LONG).show();
				break;
			case 13:
				// Replaces the student results and switches to the student view, or to the hint
				// when the list is empty.
				mStudentList.clear();
				mStudentList.addAll((List<ClassDetails>) msg.obj);
				layout_paixu_banji.setVisibility(View.GONE);
    			pullList.setVisibility(View.GONE);
    			tongji_layout.setVisibility(View.GONE);
    			layout_tishi.setVisibility(View.GONE);
				if(mStudentList.size() > 0){
					listView.setVisibility(View.VISIBLE);
					layout_paixu_geren.setVisibility(View.VISIBLE);
					mStudentAdapter.notifyDataSetChanged();
					// A single match opens its detail screen at once, with the one-row list still
					// shown behind it.
					if(mStudentList.size() == 1){
						Intent intent = new Intent(MoralEducationQueryAct.this,StudentDetailsAct.class);
						intent.putExtra("student", mStudentList.get(0));
						startActivity(intent);
					}
				}else{
					listView.setVisibility(View.GONE);
					layout_paixu_geren.setVisibility(View.GONE);
					layout_tishi.setVisibility(View.VISIBLE);
				}
				if(loadingDialog.isShowing()){
					loadingDialog.dismiss();
				}
				break;
			case 14:
				// Starts a student search: shows a new loading dialog, clears the old results from
				// the screen, then runs getStudentData off the main thread.
				loadingDialog = new LoadingDialog(MoralEducationQueryAct.this, "数据加载中...");
		    	loadingDialog.show();
				mStudentList.clear();
				mStudentAdapter.notifyDataSetChanged();
				new Thread(new Runnable() {
					@Override
					public void run() {
						getStudentData();
					}
				}).start();
				break;
			}
		}
	};

    /**
     * Running totals across the loaded pages. They are added to in the runnable getData posts, and
     * reset with mList before a fresh query.
     */
    int all_renshu = 0;
    int all_renci = 0;
    int all_add_score = 0;
    int all_sub_score = 0;
	/**
	 * Filter scope: 0 is the whole school, 1 is the picked grades, 2 is the picked classes.
	 * getData and the ensure checks branch on it.
	 */
	int object_num = 0;
	
	/**
	 * Time range: 0 is the semester, 1 is a week span, 2 is a day span. It also decides which
	 * extras the summary item click sends.
	 */
	int time_num = 0;
	
	/**
	 * Single click handler for the activity's views, chosen by view id: running the query,
	 * scanning, the filter chips, the date and week pickers, and sorting by column header.
	 */
	@SuppressWarnings("deprecation")
	@Override
	@SuppressLint("NewApi")
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ensure) {
			//获取筛选条件
			boolean ob_flag;
			// The whole-school scope needs no choice. Grade scope needs at least one grade, and
			// class scope at least one class.
			if(object_num == 0){
				ob_flag = true;
			}else if(object_num == 1){
				if( mIsSelectObjectList.size() > 0){
					ob_flag = true;
				}else{
					ob_flag = false;
				}
			}else{
				if(mIsSelectClassList.size() > 0){
					ob_flag = true;
				}else{
					ob_flag = false;
				}
			}
			boolean time_flag;
			if(time_num == 0){
				time_flag = true;
			}else if(time_num == 1){
				// The semester needs no dates. Weeks and days each need both fields filled.
				if(TextUtils.isEmpty(start_week_time.getText().toString()) || TextUtils.isEmpty(end_week_time.getText().toString())){
					time_flag = false;
				}else{
					time_flag = true;
				}
			}else{
				if(TextUtils.isEmpty(start_day_time.getText().toString()) || TextUtils.isEmpty(end_day_time.getText().toString())){
					time_flag = false;
				}else{
					time_flag = true;
				}
			}
			if(ob_flag){
				if(time_flag){
					// At least one assessment item must be selected. getData's detail_id join
					// depends on this to have an id before the trailing comma is removed.
					if(mSelectAssessmentList.size() > 0){
						loadingDialog = new LoadingDialog(MoralEducationQueryAct.this, "数据加载中...");
						loadingDialog.show();
						// Clears the rows and totals and restarts at page 1 before querying, since
						// getData adds to these rather than replacing them.
						mList.clear();all_renshu=0;all_renci=0;all_add_score=0;all_sub_score=0;pageNum = 1;
						new Thread(new MyThread()).start();
					}else{
						Toast.makeText(MoralEducationQueryAct.this, "请选择筛选考核项目!!!", Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(MoralEducationQueryAct.this, "请选择筛选时间!!!", Toast.LENGTH_LONG).show();
				}
			}else{
				Toast.makeText(MoralEducationQueryAct.this, "请选择筛选对象!!!", Toast.LENGTH_LONG).show();
			}
		} else if (id == R.id.erweima) {
			// Opens the scanner. Its result returns to onActivityResult under request code 306.
			Intent intent = new Intent(MoralEducationQueryAct.this,CaptureActivity.class).putExtra("name", "扫码");
			startActivityForResult(intent,306);
		} else if (id == R.id.back) {
			finish();
		} else if (id == R.id.reset) {
			// Restores the default filters: whole-school scope and semester time with their chips
			// highlighted, no grade or class selected, empty date and week fields, and every
			// assessment item selected again.
			if(object_num != 0){
				accordance_all_school.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_all_school.setTextColor(getResources().getColor(R.color.white));
				accordance_period.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_period.setTextColor(getResources().getColor(R.color.black));
				accordance_class.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_class.setTextColor(getResources().getColor(R.color.black));
				period_grid.setVisibility(View.GONE);
				ex_list_class.setVisibility(View.GONE);
				object_num = 0;
			}
			for (int i = 0; i < mSelectObjectList.size(); i++) {
				mSelectObjectList.get(i).setSelect(false);
				for (int j = 0; j < mSelectObjectList.get(i).getmList().size(); j++) {
					mSelectObjectList.get(i).getmList().get(j).setSelect(false);
				}
			}
			mIsSelectObjectList.clear();
			mIsSelectClassList.clear();
			mGridAdapter.notifyDataSetChanged();
			if(mListAfapter != null){
				mListAfapter.notifyDataSetChanged();
			}
			if(time_num != 0){
				accordance_semester.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_semester.setTextColor(getResources().getColor(R.color.white));
				accordance_week.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_week.setTextColor(getResources().getColor(R.color.black));
				accordance_day.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_day.setTextColor(getResources().getColor(R.color.black));
				layout_day.setVisibility(View.GONE);
				layout_week.setVisibility(View.GONE);
				time_num = 0;
			}
			start_day_time.setText("");
			end_day_time.setText("");
			start_week_time.setText("");
			end_week_time.setText("");
			for (int i = 0; i < mAssessmentList.size(); i++) {
				mAssessmentList.get(i).setSelect(true);
			}
			// Refills the selected list from the full list, so both hold the same items in the
			// same order.
			mSelectAssessmentList.clear();
			mSelectAssessmentList.addAll(mAssessmentList);
			extracted();
		} else if (id == R.id.accordance_all_school) {
			// Chip changes only restyle and set the mode when the mode actually changes. A repeat
			// tap on the current chip does nothing.
			if(object_num != 0){
				accordance_all_school.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_all_school.setTextColor(getResources().getColor(R.color.white));
				accordance_period.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_period.setTextColor(getResources().getColor(R.color.black));
				accordance_class.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_class.setTextColor(getResources().getColor(R.color.black));
				period_grid.setVisibility(View.GONE);
				ex_list_class.setVisibility(View.GONE);
				object_num = 0;
			}
		} else if (id == R.id.accordance_period) {
			if(object_num != 1){
				accordance_all_school.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_all_school.setTextColor(getResources().getColor(R.color.black));
				accordance_period.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_period.setTextColor(getResources().getColor(R.color.white));
				accordance_class.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_class.setTextColor(getResources().getColor(R.color.black));
				period_grid.setVisibility(View.VISIBLE);
				ex_list_class.setVisibility(View.GONE);
				object_num = 1;
			}
		} else if (id == R.id.accordance_class) {
            if(object_num != 2){
            	accordance_all_school.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_all_school.setTextColor(getResources().getColor(R.color.black));
				accordance_period.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_period.setTextColor(getResources().getColor(R.color.black));
				accordance_class.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_class.setTextColor(getResources().getColor(R.color.white));
				period_grid.setVisibility(View.GONE);
				ex_list_class.setVisibility(View.VISIBLE);
				object_num = 2;
			}
		} else if (id == R.id.accordance_semester) {
			if(time_num != 0){
				accordance_semester.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_semester.setTextColor(getResources().getColor(R.color.white));
				accordance_week.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_week.setTextColor(getResources().getColor(R.color.black));
				accordance_day.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_day.setTextColor(getResources().getColor(R.color.black));
				layout_day.setVisibility(View.GONE);
				layout_week.setVisibility(View.GONE);
				time_num = 0;
			}
		} else if (id == R.id.accordance_week) {
			if(time_num != 1){
				accordance_semester.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_semester.setTextColor(getResources().getColor(R.color.black));
				accordance_week.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_week.setTextColor(getResources().getColor(R.color.white));
				accordance_day.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_day.setTextColor(getResources().getColor(R.color.black));
				layout_day.setVisibility(View.GONE);
				layout_week.setVisibility(View.VISIBLE);
				time_num = 1;
			}
		} else if (id == R.id.accordance_day) {
			if(time_num != 2){
				accordance_semester.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_semester.setTextColor(getResources().getColor(R.color.black));
				accordance_week.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				accordance_week.setTextColor(getResources().getColor(R.color.black));
				accordance_day.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				accordance_day.setTextColor(getResources().getColor(R.color.white));
				layout_day.setVisibility(View.VISIBLE);
				layout_week.setVisibility(View.GONE);
				time_num = 2;
			}
		} else if (id == R.id.start_day_time) {
			// The picker is limited to start_time through end_time, with " 00:00" appended to
			// each. Only the first ten characters of the chosen value are kept, which drops the
			// time part the picker hides.
			CustomDatePicker customDatePicker = new CustomDatePicker(this, new ResultHandler() {
			    @Override
			    public void handle(String time) { // 回调接口，获得选中的时间
			    	start_day_time.setText(time.substring(0, 10));
				}
			}, start_time+" 00:00", end_time+" 00:00");
			customDatePicker.showSpecificTime(false); // 不显示时和分
			customDatePicker.setIsLoop(true); // 允许循环滚动
			// Opens at the current field value if there is one, otherwise at start_time.
			if(start_day_time.getText().toString().equals("")){
				customDatePicker.show(start_time+" 00:00");
			}else{
			    customDatePicker.show(start_day_time.getText().toString()+" 00:00");
			}
		} else if (id == R.id.end_day_time) {
			CustomDatePicker customDatePicker2 = new CustomDatePicker(this, new ResultHandler() {
			    @Override
			    public void handle(String time) { // 回调接口，获得选中的时间
			    	end_day_time.setText(time.substring(0, 10));
				}
			}, start_time+" 00:00", end_time+" 00:00");
			customDatePicker2.showSpecificTime(false); // 不显示时和分
			customDatePicker2.setIsLoop(true); // 允许循环滚动
			// The end picker also falls back to start_time, not end_time, when its field is empty.
			if(end_day_time.getText().toString().equals("")){
				customDatePicker2.show(start_time+" 00:00");
			}else{
			    customDatePicker2.show(end_day_time.getText().toString()+" 00:00");
			}
		} else if (id == R.id.start_week_time) {
			// Offers the server's week list. The chosen WeekDay is stored for getData, and a label
			// is shown.
			WeekSelectDialog wssdialog = new WeekSelectDialog(MoralEducationQueryAct.this, mWeekDayList);
			wssdialog.show();
			wssdialog.setBirthdayListener(new OnBirthListener() {
				@Override
				public void onClick(WeekDay day) {
					startWeekDay = day;
					// The label is the week name followed by both bounds with their first five
					// characters cut off, joined by " ~ ".
					start_week_time.setText(day.getWeek() + "(" + day.getStart_week().substring(5)+ " ~ " + day.getEnd_week().substring(5)+ ")");
				}
			});
		} else if (id == R.id.end_week_time) {
			WeekSelectDialog wssdialog2 = new WeekSelectDialog(MoralEducationQueryAct.this, mWeekDayList);
			wssdialog2.show();
			wssdialog2.setBirthdayListener(new OnBirthListener() {
				@Override
				public void onClick(WeekDay day) {
					endWeekDay = day;
					end_week_time.setText(day.getWeek() + "(" + day.getStart_week().substring(5)+ " ~ " + day.getEnd_week().substring(5)+ ")");
				}
			});
		} else if (id == R.id.class_name) {
			// Sorts the loaded rows by class name with String.compareTo, ascending while
			// class_names is 0 and descending while it is 1. The flag flips afterwards, so the
			// first click gives ascending and the next gives descending.
			Collections.sort(mList, new	Comparator<Education>() {
			         @Override
			          public int compare(Education o1, Education o2) {
			        	 if(class_names == 1){
			        		 return o2.getClass_name().compareTo(o1.getClass_name());
			        	 }else{
				             return o1.getClass_name().compareTo(o2.getClass_name());
			        	 }
			         }
			     });
            if(class_names == 1){
            	Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				class_name.setCompoundDrawables(null, null, drawable, null);
				class_names = 0;
            }else{
            	Drawable drawable = getResources().getDrawable(R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				class_name.setCompoundDrawables(null, null, drawable, null);
				class_names = 1;
            }
            // The two other headers get the neutral icon and black text, so only the active sort
            // column shows an arrow and orange text.
            Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			man_time.setCompoundDrawables(null, null, drawable, null);
			score.setCompoundDrawables(null, null, drawable, null);
			class_name.setTextColor(getResources().getColor(R.color.orangea));
			man_time.setTextColor(getResources().getColor(R.color.black));
			score.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		} else if (id == R.id.man_time) {
			// Person-times are parsed from their strings and compared by subtraction. For example,
			// renci "7" against "3" gives 4, which puts 7 after 3 in ascending order.
			Collections.sort(mList, new	Comparator<Education>() {
			         @Override
			          public int compare(Education o1, Education o2) {
			        	 if(man_times == 1){
			        		 return Integer.parseInt(o2.getRenci()) - Integer.parseInt(o1.getRenci());
			        	 }else{
				             return Integer.parseInt(o1.getRenci()) - Integer.parseInt(o2.getRenci());
			        	 }
			         }
			     });
            if(man_times == 1){
            	Drawable drawable2 = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				man_time.setCompoundDrawables(null, null, drawable2, null);
				man_times = 0;
            }else{
            	Drawable drawable2 = getResources().getDrawable(R.drawable.pai_xu);
				drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
				man_time.setCompoundDrawables(null, null, drawable2, null);
				man_times = 1;
            }
            Drawable drawable2 = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			class_name.setCompoundDrawables(null, null, drawable2, null);
			score.setCompoundDrawables(null, null, drawable2, null);
			man_time.setTextColor(getResources().getColor(R.color.orangea));
			class_name.setTextColor(getResources().getColor(R.color.black));
			score.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		} else if (id == R.id.score) {
			// Scores are compared the same way, so negative scores sort below zero when ascending.
			Collections.sort(mList, new	Comparator<Education>() {
			         @Override
			          public int compare(Education o1, Education o2) {
			        	 if(scores == 1){
			        		 return Integer.parseInt(o2.getScore()) - Integer.parseInt(o1.getScore());
			        	 }else{
				             return Integer.parseInt(o1.getScore()) - Integer.parseInt(o2.getScore());
			        	 }
			         }
			     });
            if(scores == 1){
            	Drawable drawable3 = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				score.setCompoundDrawables(null, null, drawable3, null);
				scores = 0;
            }else{
            	Drawable drawable3 = getResources().getDrawable(R.drawable.pai_xu);
				drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
				score.setCompoundDrawables(null, null, drawable3, null);
				scores = 1;
            }
            Drawable drawable3 = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable3.setBounds(0, 0, drawable3.getMinimumWidth(), drawable3.getMinimumHeight());
			class_name.setCompoundDrawables(null, null, drawable3, null);
			man_time.setCompoundDrawables(null, null, drawable3, null);
			score.setTextColor(getResources().getColor(R.color.orangea));
			class_name.setTextColor(getResources().getColor(R.color.black));
			man_time.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		} else if (id == R.id.student_name) {
			// The student list sorts by name or class with the same flag-flip pattern as the class
			// headers, then the student adapter redraws.
			Collections.sort(mStudentList, new	Comparator<ClassDetails>() {
			         @Override
			          public int compare(ClassDetails o1, ClassDetails o2) {
			        	 if(student_names == 1){
			        		 return o2.getStudent_name().compareTo(o1.getStudent_name());
			        	 }else{
				             return o1.getStudent_name().compareTo(o2.getStudent_name());
			        	 }
			         }
			     });
            if(student_names == 1){
            	Drawable drawable4 = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
				student_name.setCompoundDrawables(null, null, drawable4, null);
				student_names = 0;
            }else{
            	Drawable drawable4 = getResources().getDrawable(R.drawable.pai_xu);
				drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
				student_name.setCompoundDrawables(null, null, drawable4, null);
				student_names = 1;
            }
            Drawable drawable4 = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable4.setBounds(0, 0, drawable4.getMinimumWidth(), drawable4.getMinimumHeight());
			student_class.setCompoundDrawables(null, null, drawable4, null);
			student_name.setTextColor(getResources().getColor(R.color.orangea));
			student_class.setTextColor(getResources().getColor(R.color.black));
			mStudentAdapter.notifyDataSetChanged();
		} else if (id == R.id.student_class) {
			Collections.sort(mStudentList, new	Comparator<ClassDetails>() {
			         @Override
			          public int compare(ClassDetails o1, ClassDetails o2) {
			        	 if(student_classs == 1){
			        		 return o2.getClass_name().compareTo(o1.getClass_name());
			        	 }else{
				             return o1.getClass_name().compareTo(o2.getClass_name());
			        	 }
			         }
			     });
            if(student_classs == 1){
            	Drawable drawable5 = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
				student_class.setCompoundDrawables(null, null, drawable5, null);
				student_classs = 0;
            }else{
            	Drawable drawable5 = getResources().getDrawable(R.drawable.pai_xu);
				drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
				student_class.setCompoundDrawables(null, null, drawable5, null);
				student_classs = 1;
            }
            Drawable drawable5 = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable5.setBounds(0, 0, drawable5.getMinimumWidth(), drawable5.getMinimumHeight());
			student_name.setCompoundDrawables(null, null, drawable5, null);
			student_class.setTextColor(getResources().getColor(R.color.orangea));
			student_name.setTextColor(getResources().getColor(R.color.black));
			mStudentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * On Enter the soft keyboard is hidden and the key is reported as handled by returning true.
	 * Back and every other key return false, so normal handling goes on.
	 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {  
        @Override  
        public boolean onKey(View v, int keyCode, KeyEvent event) {  
               boolean flag = false;  
               switch (keyCode) {  
               case KeyEvent.KEYCODE_ENTER:  
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
                      //强制隐藏输入法  
                    if (imm.isActive()) { imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);}  
                    flag = true;  
                    break;  
               case KeyEvent.KEYCODE_BACK:  
                    flag = false;  
                    break;  
               default:  
                    flag = false;  
                    break;  
               }  
               return flag;  
        }  
   };
   
   /**
    * Handles the scanner result only for request 306 with result code 307. The RESULT extra is
    * passed to BanjidiandaoBean.getPersonalKaopin, which fills the list. The first entry's
    * student_id opens the detail screen, and an empty list shows an invalid-code toast.
    */
   @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:
			if (resultCode == 307) {
				String scanset = data.getStringExtra("RESULT");
				String contents = data.getStringExtra("contents");
				List<DeYuBean> listDeYuBeana = new ArrayList<DeYuBean>();
				BanjidiandaoBean.getPersonalKaopin(appState, scanset,listDeYuBeana);
				if(listDeYuBeana.size() >0 ){
					ClassDetails cd = new ClassDetails();
					cd.setStudent_id(listDeYuBeana.get(0).getStudent_id());
					Intent intent = new Intent(MoralEducationQueryAct.this,StudentDetailsAct.class);
					intent.putExtra("student", cd);
					startActivity(intent);
				}else{
					Toast.makeText(MoralEducationQueryAct.this, "二维码无效", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	
   /**
    * Thread subclass used only as the Runnable of a new Thread. Its run fetches the class summary
    * through getData.
    */
   public class MyThread extends Thread {

		@Override
		public void run() {
			getData();
		}
	}
	
	/**
	 * Same pattern for the one-time menu load through getMenuData.
	 */
	public class MyThreadMenu extends Thread {

		@Override
		public void run() {
			getMenuData();
		}
	}
	
	/**
	 * Rebuilds the assessment chips from mAssessmentList after each change. Selected items get the
	 * orange style and the others gray. Line breaks are removed from titles, and each chip sends
	 * code 10 with its index.
	 */
	@SuppressLint("NewApi")
	private void extracted() {
		assessment_layout.removeAllViews();
		for (int j = 0; j < mAssessmentList.size(); j++) {
			TextView tv = new TextView(MoralEducationQueryAct.this);
			tv.setText(mAssessmentList.get(j).getTitle().replace("\n", ""));
			if(mAssessmentList.get(j).isSelect()){
				tv.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				tv.setTextColor(getResources().getColor(R.color.white));
			}else{
				tv.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				tv.setTextColor(getResources().getColor(R.color.black));
			}
			tv.setPadding(15, 15, 15, 15);
			LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            lp.setMargins(10, 10, 10, 10);
            tv.setLayoutParams(lp);
            // The loop index is copied into a final local so each click listener sends its own
            // chip's position.
            final int finalJ = j; 
            tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Message msg = new Message();
					msg.what = 10;
					msg.obj = finalJ;
					Handler.sendMessage(msg);
				}
			});
			assessment_layout.addView(tv);
		}
	}
	
	/**
	 * Runs on a MyThread thread. It builds the get_class_dy condition from the year, term, scope,
	 * time range and selected assessments, then parses the rows and per-page sums. The main-thread
	 * update is posted; failures post code 12 with the server's msg or the exception message.
	 */
	public void getData() {
		try {
			JsonUtil jsonUtil =appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			if(object_num == 1){//选择了年级
				StringBuffer gride_nos = new StringBuffer();
				for (int i = 0; i < mIsSelectObjectList.size(); i++) {
					gride_nos.append(mIsSelectObjectList.get(i).getGrade_id()).append(",");
				}
				// Joins the grade ids with commas and cuts off the last character, the trailing
				// comma. For example, grades 1 and 2 give "1,2," and then "1,2". This needs at
				// least one grade, which the ensure check requires.
				hashmap.put("grade_no", gride_nos.toString().substring(0,gride_nos.toString().length()-1));
			}else if(object_num == 2){//选择了班级
				StringBuffer class_ids = new StringBuffer();
				for (int i = 0; i < mIsSelectClassList.size(); i++) {
					class_ids.append(mIsSelectClassList.get(i).getClass_id()).append(",");
				}
				hashmap.put("class_id", class_ids.toString().substring(0,class_ids.toString().length()-1));
			}
			if(time_num == 1){//按周
				// Week scope reads both WeekDay objects set by the week dialogs.
				hashmap.put("start_week",startWeekDay.getStart_week());
				hashmap.put("end_week",endWeekDay.getEnd_week());
			}else if(time_num == 2){//按天
				hashmap.put("start_time",start_day_time.getText().toString());
				hashmap.put("end_time",end_day_time.getText().toString());
			}
			StringBuffer assessment_ids = new StringBuffer();
			for (int i = 0; i < mSelectAssessmentList.size(); i++) {
				assessment_ids.append(mSelectAssessmentList.get(i).getId()).append(",");
			}
			hashmap.put("detail_id",assessment_ids.toString().substring(0,assessment_ids.toString().length()-1));
		    // The page is fixed at 1 with 60 rows, whatever pageNum holds.
		    String result = jsonUtil.head("get_class_dy").cond(hashmap).page(1,60).requestApi();
			JSONObject json = new JSONObject(result);
			if(JSONUtils.getString(json, "code").equals("0")){
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				final List<Education> rows = new ArrayList<Education>();
				// Sums for this page: [0] people, [1] person-times, [2] positive scores, [3]
				// scores of zero or below. For example, scores 5, -3 and 0 give sums[2] = 5 and
				// sums[3] = -3.
				final int[] sums = new int[4];
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);
					Education education = new Education();
					education.setClass_name(JSONUtils.getString(json_results, "class_name"));
					education.setClass_id(JSONUtils.getString(json_results, "class_id"));
					education.setRenshu(JSONUtils.getString(json_results, "renshu"));
					education.setRenci(JSONUtils.getString(json_results, "renci"));
					education.setScore(JSONUtils.getString(json_results, "score"));
					// Every count is parsed with Integer.parseInt. A value that is not a number
					// throws, which lands in the catch and posts code 12.
					sums[0] = sums[0] + Integer.parseInt(JSONUtils.getString(json_results, "renshu"));
					sums[1] = sums[1] + Integer.parseInt(JSONUtils.getString(json_results, "renci"));
					if(Integer.parseInt(JSONUtils.getString(json_results, "score"))>0){
						sums[2] = sums[2] + Integer.parseInt(JSONUtils.getString(json_results, "score"));
					}else{
						sums[3] = sums[3] + Integer.parseInt(JSONUtils.getString(json_results, "score"));
					}
					rows.add(education);
				}
				// post runs the update on the Handler's thread, the main thread that built the
				// activity, so mList and the totals are changed there only. handleMessage is then
				// called directly, so the code-11 display runs right after the update instead of
				// being queued.
				Handler.post(new Runnable() {
					@Override
					public void run() {
						mList.addAll(rows);
						all_renshu = all_renshu + sums[0];
						all_renci = all_renci + sums[1];
						all_add_score = all_add_score + sums[2];
						all_sub_score = all_sub_score + sums[3];
						Message msg = new Message();
						msg.what = 11;
						Handler.handleMessage(msg);
					}
				});
			}else{
				Message msg = new Message();
				msg.what = 12;
				msg.obj = JSONUtils.getString(json, "msg");
				Handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.what = 12;
			msg.obj = e.getMessage();
			Handler.sendMessage(msg);
		}
	}
}
