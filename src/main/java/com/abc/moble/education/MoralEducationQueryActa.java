/*
 * Runs the moral-education routine query screen. On create, a worker thread runs getMenuData,
 * which loads the filter options: the grade holding the class whose id came with the intent, the
 * school weeks, the date bounds and the assessment items. The right-hand sliding menu edits these
 * choices. Its ensure button starts getData, which fills the pull-to-refresh class list and a
 * totals line. A student search, by name in edittext or by QR scan, shows a student list or opens
 * StudentDetailsAct directly. Worker threads and click listeners talk to the UI only through the
 * single Handler field, whose message codes (0–5 and 10–14) select each update.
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
import android.view.View.OnKeyListener;
import android.view.ViewGroup.LayoutParams;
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
import com.abc.view.CustomExpandableListView;
import com.abc.view.LoadingDialog;
import com.abc.view.WarpLinearLayout;
import com.abc.view.WeekSelectDialog;
import com.abc.view.WeekSelectDialog.OnBirthListener;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 德育常规查询
 */
public class MoralEducationQueryActa extends Activity implements OnClickListener {

	Button back;
	/**
	 * class_name, man_time and score are the sort headers of the class list; student_name and
	 * student_class are the sort headers of the student list; ensure and reset sit in the sliding
	 * menu.
	 */
	TextView title,accordance_all_school,accordance_period,accordance_class,accordance_semester,accordance_week,accordance_day,start_day_time,end_day_time,start_week_time,end_week_time,
	class_name,man_time,score,student_name,student_class,ensure,reset;
	ListView  listView;
	/**
	 * Sort direction flags, each 0 or 1. When a header is clicked with its flag at 0, it sorts
	 * ascending and sets the flag to 1, so the next click sorts descending and sets it back to 0.
	 */
	int class_names=0,man_times=0,scores=0,student_names=0,student_classs=0;

	/**
	 * Shows mList, the class rows from getData. The handlers of messages 11, 12 and 13 hide either
	 * this list or listView whenever they show the other.
	 */
	PullToRefreshListView pullList; 
	EducationAdapter mAdapter;
	List<Education> mList = new ArrayList<Education>();
	/**
	 * Shows mStudentList, the rows from the name search. The list is replaced as a whole in
	 * message 13.
	 */
	QueryStudentAdapter mStudentAdapter;
	List<ClassDetails> mStudentList = new ArrayList<ClassDetails>();
	LoadingDialog loadingDialog;
	/**
	 * Set back to 1 on pull-down and on ensure, and raised on pull-up, where it is compared with
	 * total before another load starts.
	 */
	private int pageNum=1;
	MobileOAApp appState;
	int total=0;
	CustomExpandableListView ex_list_class;
	MyGridView period_grid;
	/**
	 * Used only for the grade grid (period mode). It is built over the same mSelectObjectList that
	 * the class tree uses, so selection flags are shared between the two views.
	 */
	PrintSelectGridAdapter mGridAdapter;
	EducationSelectExLvAdapter mListAfapter;
	/**
	 * Grades from the server, each holding its classes. mIsSelectObjectList holds the grades
	 * chosen in period mode, and mIsSelectClassList holds the classes chosen in class mode.
	 * getData joins the ids of these chosen items into the request.
	 */
	List<SelectObject> mSelectObjectList = new ArrayList<SelectObject>();
	List<SelectObject> mIsSelectObjectList = new ArrayList<SelectObject>();
	List<SelectClass> mIsSelectClassList = new ArrayList<SelectClass>();
	/**
	 * The weeks offered by both week dialogs. It is filled once by getMenuData.
	 */
	List<WeekDay> mWeekDayList = new ArrayList<WeekDay>();
	/**
	 * start_time and end_time come from the server and bound both date pickers. class_id comes
	 * from the launching intent and filters which classes getMenuData keeps.
	 */
	String start_time,end_time,class_id="";
	/**
	 * Set by the start and end week dialogs. getData and the class detail intent send the start of
	 * the first and the end of the second.
	 */
	WeekDay startWeekDay,endWeekDay;
	WarpLinearLayout assessment_layout;
	LinearLayout layout_paixu_banji,layout_day,layout_week,layout_paixu_geren,tongji_layout,layout_tishi;
	TextView tongji_text;
	CustomTextView tishi_two,tishi_three;
	/**
	 * mAssessmentList holds every assessment item, and mSelectAssessmentList holds the chosen
	 * subset. getMenuData adds each item to both, so every item starts selected.
	 */
	List<Assessment> mAssessmentList = new ArrayList<Assessment>();
	List<Assessment> mSelectAssessmentList = new ArrayList<Assessment>();
	SlidingMenu slidingmenulayout;
	ImageView erweima;
	/**
	 * Consumes the Enter key and hides the soft keyboard if it is active. Only keyCode is checked,
	 * so both the down and up events of Enter are swallowed.
	 */
	private OnKeyListener onKeyListener=new OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if(keyCode == KeyEvent.KEYCODE_ENTER)
			{
				// hide the soft keyboard
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				return true;
			}
			return false;
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_education_query);
		appState = (MobileOAApp) getApplicationContext();
		class_id = getIntent().getStringExtra("class_id");
		findViewMenu();
		findView();
		new MyThreadMenu().start();
		listView.setVisibility(View.GONE);
		layout_paixu_geren.setVisibility(View.GONE);
		layout_paixu_banji.setVisibility(View.GONE);
		pullList.setVisibility(View.GONE);
		tongji_layout.setVisibility(View.GONE);
		layout_tishi.setVisibility(View.VISIBLE);
	}

	/**
	 * Wires the main screen: the header, the two sort rows, the tips, the totals line, both result
	 * lists, the search box and the scan button.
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
		
		layout_tishi = (LinearLayout)findViewById(R.id.layout_tishi);
		tishi_two = (CustomTextView) findViewById(R.id.tishi_two);
		// Each tip is built in three steps, with an inline icon between two text parts, so the
		// icons appear inside the sentences.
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
		mStudentAdapter = new QueryStudentAdapter(this,mStudentList);
		listView.setAdapter(mStudentAdapter);
		// Passes the tapped ClassDetails itself as an extra, so the detail screen receives the row
		// that was tapped.
		listView.setOnItemClickListener(new OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				Intent intent = new Intent(MoralEducationQueryActa.this, StudentDetailsAct.class);
				intent.putExtra("student", mStudentList.get(arg2));
				startActivity(intent);
			}
		});
		
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.setOnEditorActionListener(new OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the search action with non-empty text starts a lookup, through message 14.
				// Any other editor action, or empty text, shows the prompt toast. Returning false
				// leaves the default editor handling in place.
				if(actionId == EditorInfo.IME_ACTION_SEARCH && !TextUtils.isEmpty(edittext.getText()))
				{
					Handler.sendEmptyMessage(14);
				}
				else
				{
					Toast.makeText(MoralEducationQueryActa.this, "请输入搜索关键字!!!", Toast.LENGTH_LONG).show();
				}
				return false;
			}
		});
		edittext.setOnKeyListener(onKeyListener);
		
		erweima = (ImageView) findViewById(R.id.erweima);
		erweima.setOnClickListener(this);
		
		pullList = (PullToRefreshListView) findViewById(R.id.pullList);
		// BOTH enables pull-down, which reloads from page 1 with cleared totals, and pull-up,
		// which asks for the next page.
		pullList.setMode(Mode.BOTH);
		mAdapter = new EducationAdapter(MoralEducationQueryActa.this, mList);
		pullList.setAdapter(mAdapter);
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The rows and totals are cleared before the reload, so the list is empty until
				// getData's posted Runnable refills it.
				mList.clear();
				all_renshu = 0;
				all_renci = 0;
				all_add_score = 0;
				all_sub_score = 0;
				pageNum = 1;
				new MyThread().start();
				// The refresh indicator is closed after a fixed 1000 ms, whatever the state of the
				// load started above.
				pullList.postDelayed(new Runnable()
				{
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
				// pageNum is raised before the check. For example, with total 3 and pageNum moving
				// from 3 to 4, a non-empty list only shows the last-page toast. An empty list
				// loads again regardless of total.
				pageNum++;
				if(pageNum > total && mList.size() > 0)
				{
					Toast.makeText(MoralEducationQueryActa.this, "当前已是最后一页！", Toast.LENGTH_LONG).show();
				}
				else
				{
					new MyThread().start();
				}
				pullList.postDelayed(new Runnable()
				{
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
				// Reselects the first visible row so the scroll position holds while the adapter
				// refreshes.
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
				Intent intent = new Intent(MoralEducationQueryActa.this,ClassDetailsAct.class);
				// Positions in the pull-to-refresh list count its header row, so arg2 - 1 is the
				// index into mList.
				intent.putExtra("education", mList.get(arg2-1));
				intent.putExtra("time_num", time_num);
				// Semester mode (0) sends no range. Week mode sends the week bounds only when both
				// weeks have been picked. Day mode sends the two date labels as they are shown.
				if(time_num == 1 && startWeekDay != null && endWeekDay != null)
				{
					intent.putExtra("start_week", startWeekDay.getStart_week());
					intent.putExtra("end_week", endWeekDay.getEnd_week());
				}
				else if(time_num == 2)
				{
					intent.putExtra("start_time", start_day_time.getText().toString());
					intent.putExtra("end_time", end_day_time.getText().toString());
				}
				StringBuffer assessment_ids = new StringBuffer();
				for(int i=0;i<mSelectAssessmentList.size();i++)
				{
					assessment_ids.append(mSelectAssessmentList.get(i).getId()+",");
				}
				// The ids are joined with a trailing comma that the substring drops, e.g. ids 4
				// and 9 give "4,9," and then "4,9". With no assessment selected an empty string is
				// passed.
				intent.putExtra("detail_id", assessment_ids.length() > 0 ? assessment_ids.toString().substring(0, assessment_ids.toString().length()-1) : "");
				startActivity(intent);
			}
		});
	}
	

	
	/**
	 * Runs on MyThreadMenu. It asks dy_select_conditions for the current school year and term,
	 * then fills mSelectObjectList, mWeekDayList, the date bounds and both assessment lists. It
	 * ends with message 0 on code "0", and otherwise with message 1 carrying the server's msg or
	 * the exception message.
	 */
	private void getMenuData()
	{
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			String result = jsonUtil.head("dy_select_conditions").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// The response code is compared as the string "0".
			if (JSONUtils.getString(json, "code").equals("0")) 
			{
				JSONObject data = JSONUtils.getJsonObject(json, "data");
				JSONArray class_grade = JSONUtils.getJsonArray(data, "class_grade");
				for(int i=0;i<class_grade.length();i++)
				{
					JSONObject json_class_grade = class_grade.getJSONObject(i);
					SelectObject so = new SelectObject();
					so.setGrade_id(JSONUtils.getString(json_class_grade, "grade_no"));
					so.setName(JSONUtils.getString(json_class_grade, "grade_name"));
					so.setSelect(false);
					JSONArray class_class = JSONUtils.getJsonArray(json_class_grade, "class");
					List<SelectClass> scList = new ArrayList<SelectClass>();
					for(int j=0;j<class_class.length();j++)
					{
						JSONObject json_class = class_class.getJSONObject(j);
						// Keeps only the class whose id equals the one passed in the intent.
						if(JSONUtils.getString(json_class, "class_id").equals(class_id))
						{
							SelectClass sc = new SelectClass();
							sc.setClass_id(JSONUtils.getString(json_class, "class_id"));
							sc.setClass_name(JSONUtils.getString(json_class, "class_name"));
							sc.setClass_no(JSONUtils.getString(json_class, "class_no"));
							sc.setSelect(false);
							scList.add(sc);
						}
					}
					so.setmList(scList);
					// A grade is added only when it holds a matching class, so the class tree
					// lists just that class's grade.
					if(scList.size() > 0)
					{
						mSelectObjectList.add(so);
					}
				}
				JSONArray weekday = JSONUtils.getJsonArray(data, "weekday");
				for(int i=0;i<weekday.length();i++)
				{
					JSONObject json_weekday = weekday.getJSONObject(i);
					WeekDay wk = new WeekDay();
					wk.setWeek(JSONUtils.getString(json_weekday, "week"));
					wk.setStart_week(JSONUtils.getString(json_weekday, "start_week"));
					wk.setEnd_week(JSONUtils.getString(json_weekday, "end_week"));
					mWeekDayList.add(wk);
				}
				start_time = JSONUtils.getString(data, "start_time");
				end_time = JSONUtils.getString(data, "end_time");
				JSONArray dybg = JSONUtils.getJsonArray(data, "dybg");
				for(int i=0;i<dybg.length();i++)
				{
					JSONObject json_dybg = dybg.getJSONObject(i);
					Assessment as = new Assessment();
					as.setId(JSONUtils.getString(json_dybg, "id"));
					as.setTitle(JSONUtils.getString(json_dybg, "title"));
					as.setObject(JSONUtils.getString(json_dybg, "Object"));
					// The same Assessment object goes into both lists, so a setSelect call made
					// through one list is visible through the other.
					as.setSelect(true);
					mAssessmentList.add(as);
					mSelectAssessmentList.add(as);
				}
				// Message 0 is sent only after every list is filled, so the adapters it builds see
				// complete data.
				Message msg = new Message();
				msg.what = 0;
				Handler.sendMessage(msg);
			} 
			else {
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
	 * Created with the activity on the main thread, so handleMessage and every Runnable posted
	 * here run on the main thread. Worker threads use it to touch the views and the shared lists.
	 */
	Handler Handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The class tree adapter is built only here, because mSelectObjectList is complete
				// only at this point. It receives this Handler.
				mListAfapter = new EducationSelectExLvAdapter(MoralEducationQueryActa.this, mSelectObjectList,Handler);
				ex_list_class.setAdapter(mListAfapter);
				// Every group is expanded. The group click listener returns true, so a tap cannot
				// collapse them.
				for (int i = 0; i < mSelectObjectList.size(); i++) {
					ex_list_class.expandGroup(i);
				}
				// The grid adapter already wraps mSelectObjectList, so a refresh is enough.
				mGridAdapter.notifyDataSetChanged();
				extracted();
				break;
			case 1:
				String mm = (String) msg.obj;
				Toast.makeText(MoralEducationQueryActa.this, mm, Toast.LENGTH_LONG)
						.show();
				break;
			// The grid click listener has already flipped the grade's flag. This case mirrors it:
			// a selected grade is added to mIsSelectObjectList, and a deselected one is removed by
			// matching grade_id.
			case 2:
				int SelectObjectPosition = (Integer) msg.obj;
				if(mSelectObjectList.get(SelectObjectPosition).isSelect())
				{
					mIsSelectObjectList.add(mSelectObjectList.get(SelectObjectPosition));
				}
				else
				{
					for(int i=0;i<mIsSelectObjectList.size();i++)
					{
						if(mSelectObjectList.get(SelectObjectPosition).getGrade_id().equals(mIsSelectObjectList.get(i).getGrade_id()))
						{
							mIsSelectObjectList.remove(i);
						}
					}
				}
				break;
			// Toggles one class, found by class_id across every grade. A class that was not
			// selected is set selected and the SelectClass from msg.obj is added to
			// mIsSelectClassList. A selected one is cleared and its entries are removed by id.
			case 3:
				SelectClass ss = (SelectClass) msg.obj;
				for (int i = 0; i < mSelectObjectList.size(); i++) {
					for (int j = 0; j < mSelectObjectList.get(i).getmList().size(); j++) 
					{
						if(ss.getClass_id().equals(mSelectObjectList.get(i).getmList().get(j).getClass_id()))
						{
							if (mSelectObjectList.get(i).getmList().get(j).isSelect()) 
							{
								mSelectObjectList.get(i).getmList().get(j).setSelect(false);
								for(int k=0;k<mIsSelectClassList.size();k++)
								{
									if(ss.getClass_id().equals(mIsSelectClassList.get(k).getClass_id()))
									{
										mIsSelectClassList.remove(k);
									}
								}
								
							}
							else
							{
								mSelectObjectList.get(i).getmList().get(j).setSelect(true);
								mIsSelectClassList.add(ss);
							}
						}
					}
				}
				mListAfapter.notifyDataSetChanged();
				break;
			// Selects every class of the grade at the given position. The flag stops a class id
			// that is already in mIsSelectClassList from being added a second time.
			case 4:
				int position = (Integer) msg.obj;
				for (int j = 0; j < mSelectObjectList.get(position).getmList().size(); j++) 
				{
					mSelectObjectList.get(position).getmList().get(j).setSelect(true);
					boolean flag = true;
					for(int k=0;k<mIsSelectClassList.size();k++)
					{
						if(mSelectObjectList.get(position).getmList().get(j).getClass_id().equals(mIsSelectClassList.get(k).getClass_id()))
						{
							flag = false;
						}
					}
					if(flag)
					{
						mIsSelectClassList.add(mSelectObjectList.get(position).getmList().get(j));
					}
				}
				mListAfapter.notifyDataSetChanged();
				break;
			// Inverts each class of the grade. For example, with classes A (selected) and B (not
			// selected), A is cleared and removed, and B is selected and added.
			case 5:
				int positions = (Integer) msg.obj;
				for (int j = 0; j < mSelectObjectList.get(positions).getmList().size(); j++) 
				{
					if (mSelectObjectList.get(positions).getmList().get(j).isSelect()) 
					{
						mSelectObjectList.get(positions).getmList().get(j).setSelect(false);
						for(int k=0;k<mIsSelectClassList.size();k++)
						{
							if(mSelectObjectList.get(positions).getmList().get(j).getClass_id().equals(mIsSelectClassList.get(k).getClass_id()))
							{
								mIsSelectClassList.remove(k);
							}
						}
					} else {
						mSelectObjectList.get(positions).getmList().get(j).setSelect(true);
						mIsSelectClassList.add(mSelectObjectList.get(positions).getmList().get(j));
					}
				}
				mListAfapter.notifyDataSetChanged();
				break;
			// An assessment chip was tapped. Its flag is flipped and mSelectAssessmentList is
			// synced by id. extracted then redraws the chips so their colours match the new flags.
			case 10:
				int posion = (Integer) msg.obj;
				if (mAssessmentList.get(posion).isSelect()) 
				{
					mAssessmentList.get(posion).setSelect(false);
					for(int k=0;k<mSelectAssessmentList.size();k++)
					{
						if(mAssessmentList.get(posion).getId().equals(mSelectAssessmentList.get(k).getId()))
						{
							mSelectAssessmentList.remove(k);
						}
					}
				}
				else
				{
					mAssessmentList.get(posion).setSelect(true);
					mSelectAssessmentList.add(mAssessmentList.get(posion));
				}
				extracted();
				break;
			// getData posts its Runnable before it sends this message through the same Handler, so
			// mList and the totals are already replaced when this case runs. For example, 3
			// classes with totals 40, 55, 12 and -5 show 3, then 40/55, then 12/-5.
			case 11:
				listView.setVisibility(View.GONE);
				layout_paixu_geren.setVisibility(View.GONE);
				if(mList.size() > 0)
				{
					layout_paixu_banji.setVisibility(View.VISIBLE);
					pullList.setVisibility(View.VISIBLE);
					tongji_layout.setVisibility(View.VISIBLE);
					tongji_text.setText("班级数  "+mList.size()+"  人数/人次  "+all_renshu+"/"+all_renci+"\n正向分/负向分  "+all_add_score+"/"+all_sub_score);
					layout_tishi.setVisibility(View.GONE);
					mAdapter.notifyDataSetChanged();
				}
				else
				{
					layout_paixu_banji.setVisibility(View.GONE);
					pullList.setVisibility(View.GONE);
					tongji_layout.setVisibility(View.GONE);
					layout_tishi.setVisibility(View.VISIBLE);
				}
				// Closes the loading dialog opened by ensure and closes the menu, so the results
				// are visible.
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if(slidingmenulayout.isMenuShowing())
				{
					slidingmenulayout.toggle();
				}
				break;
			case 12:
				// Any failure from getData or getStudentData returns the screen to the tips before
				// showing the message.
				listView.setVisibility(View.GONE);
				layout_paixu_geren.setVisibility(View.GONE);
				layout_paixu_banji.setVisibility(View.GONE);
				pullList.setVisibility(View.GONE);
				tongji_layout.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.VISIBLE);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				if(slidingmenulayout.isMenuShowing())
				{
					slidingmenulayout.toggle();
				}
				String tishi = (String) msg.obj;
				Toast.makeText(MoralEducationQueryActa.this, tishi, Toast.LENGTH_LONG).show();
				break;
			case 13:
				// The new result replaces the old one entirely.
				mStudentList.clear();
				mStudentList.addAll((List<ClassDetails>) msg.obj);
				layout_paixu_banji.setVisibility(View.GONE);
				pullList.setVisibility(View.GONE);
				tongji_layout.setVisibility(View.GONE);
				layout_tishi.setVisibility(View.GONE);
				if(mStudentList.size() > 0)
				{
					listView.setVisibility(View.VISIBLE);
					layout_paixu_geren.setVisibility(View.VISIBLE);
					mStudentAdapter.notifyDataSetChanged();
					// A single match opens that student's details at once; the list stays behind
					// it.
					if(mStudentList.size() == 1)
					{
						Intent intent = new Intent(MoralEducationQueryActa.this, StudentDetailsAct.class);
						intent.putExtra("student", mStudentList.get(0));
						startActivity(intent);
					}
				}
				else
				{
					listView.setVisibility(View.GONE);
					layout_paixu_geren.setVisibility(View.GONE);
					layout_tishi.setVisibility(View.VISIBLE);
				}
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 14:
				// The dialog is shown before getStudentData runs on a worker thread. That method
				// ends in message 13 or 12, and both dismiss the dialog.
				loadingDialog = new LoadingDialog(MoralEducationQueryActa.this, "数据加载中...");
				loadingDialog.show();
				new Thread() {
					@Override
					public void run() {
						getStudentData();
					}
				}.start();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Runs on the thread started by message 14. It queries getStudentsList for the current year
	 * and term with the text in edittext, using the default paging. A record_count of 0 leaves the
	 * list empty, so message 13 shows the tips.
	 */
	protected void getStudentData() {
		// Results are collected in a new list that replaces the previous result in message 13.
		final List<ClassDetails> students = new ArrayList<ClassDetails>();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", String.valueOf(appState.getSchoolTerm()));
			cond.put("student_name",edittext.getText().toString());
			String json = jsonUtil
			.head("getStudentsList")
			.cond(cond)
			.page()
			.requestApi();
			jsonUtil.resolveJson(json);
			if (jsonUtil.getCode() == 0) {
				if(jsonUtil.getJsonObj().getJSONObject("results").getInt("record_count") != 0)
				{
					HashMap<String, String> maps = new HashMap<String, String>();
					// moveToNext steps through the rows resolved by resolveJson, and each row
					// becomes one ClassDetails.
					while (jsonUtil.moveToNext()) {
						String class_name = jsonUtil.getStringColumn("class_name");
						String student_id = jsonUtil.getStringColumn("student_id");
						String student_name = jsonUtil.getStringColumn("student_name");
						ClassDetails cd = new ClassDetails();
						cd.setClass_name(class_name);
						cd.setStudent_id(student_id);
						cd.setStudent_name(student_name);
						students.add(cd);
					}
				}
				Message msg = new Message();
				msg.what = 13;
				msg.obj = students;
				Handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 12;
				// On a non-zero code, the raw response is parsed again to read its msg field for
				// the toast.
				msg.obj = JSONUtils.getString(new JSONObject(json), "msg");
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
	 * getData and the ensure check read object_num to decide which ids to send and which selection
	 * must be non-empty.
	 */
	int object_num=0;//0为全校；1为按年级(学段),2为按班级；
	int time_num=0;//0为按学期，1为按周，2位按天
	/**
	 * Builds the right-hand sliding menu. Every menu view is looked up in slidingmenulayout. The
	 * last block fixes class mode: the school and period buttons are hidden, the class button is
	 * highlighted, the class tree is shown and object_num is set to 2.
	 */
	private void findViewMenu() {
		slidingmenulayout = (SlidingMenu) findViewById(R.id.slidingmenulayout);
		slidingmenulayout.setMode(SlidingMenu.RIGHT);
		slidingmenulayout.setShadowWidthRes(R.dimen.shadow_width);
		slidingmenulayout.setShadowDrawable(R.drawable.shadow);
		slidingmenulayout.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		slidingmenulayout.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingmenulayout.setOffsetFadeDegree(0.40f);
		slidingmenulayout.setMenu(R.layout.education_right_fragment);
		slidingmenulayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Tapping the layout while the menu is open closes it.
				if(slidingmenulayout.isMenuShowing())
				{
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
		mGridAdapter = new PrintSelectGridAdapter(this, mSelectObjectList);
		period_grid.setAdapter(mGridAdapter);
		period_grid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				if(mSelectObjectList.get(arg2).isSelect())
				{
					mSelectObjectList.get(arg2).setSelect(false);
				}
				else
				{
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
		ex_list_class.setGroupIndicator(null);// 去掉小箭头
		// Consuming every group click keeps the groups expanded as message 0 left them.
		ex_list_class.setOnGroupClickListener(new OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {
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
		end_week_time = (TextView)slidingmenulayout.findViewById(R.id.end_week_time);
		end_week_time.setOnClickListener(this);
		
		assessment_layout = (WarpLinearLayout) slidingmenulayout.findViewById(R.id.assessment_layout);

		accordance_all_school.setVisibility(View.GONE);
		accordance_period.setVisibility(View.GONE);
		accordance_class.setBackground(getResources().getDrawable(R.drawable.text_orgin));
		accordance_class.setTextColor(getResources().getColor(R.color.white));

		period_grid.setVisibility(View.GONE);
		ex_list_class.setVisibility(View.VISIBLE);
		object_num = 2;
	}
	
	
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		int id = v.getId();
		// Checks run in order: the object choice, then the time range, then at least one
		// assessment. The first failing check shows its toast and nothing is loaded. School mode
		// (0) and semester mode (0) need no further choice.
		if(id == R.id.ensure)
		{
			boolean ob_flag=false;
			if(object_num == 0)
			{
				ob_flag = true;
			}
			else if(object_num == 1)
			{
				if(mIsSelectObjectList.size() > 0)
				{
					ob_flag = true;
				}
			}
			else
			{
				if(mIsSelectClassList.size() > 0)
				{
					ob_flag = true;
				}
			}
			boolean time_flag=false;
			if(time_num == 0)
			{
				time_flag = true;
			}
			else if(time_num == 1)
			{
				if(TextUtils.isEmpty(start_week_time.getText().toString()) || TextUtils.isEmpty(end_week_time.getText().toString()))
				{
					time_flag = false;
				}
				else
				{
					time_flag = true;
				}
			}
			else
			{
				if(TextUtils.isEmpty(start_day_time.getText().toString()) || TextUtils.isEmpty(end_day_time.getText().toString()))
				{
					time_flag = false;
				}
				else
				{
					time_flag = true;
				}
			}
			if(ob_flag)
			{
				if(time_flag)
				{
					if(mSelectAssessmentList.size() > 0)
					{
						// A new dialog is created for each query. Message 11 or 12 dismisses it.
						loadingDialog = new LoadingDialog(MoralEducationQueryActa.this, "数据加载中...");
						loadingDialog.show();
						mList.clear();
						all_renshu = 0;
						all_renci = 0;
						all_add_score = 0;
						all_sub_score = 0;
						pageNum=1;
						new MyThread().start();
					}
					else
					{
						Toast.makeText(MoralEducationQueryActa.this, "请选择筛选考核项目!!!", Toast.LENGTH_LONG).show();
					}
				}
				else
				{
					Toast.makeText(MoralEducationQueryActa.this, "请选择筛选时间!!!", Toast.LENGTH_LONG).show();
				}
			}
			else
			{
				Toast.makeText(MoralEducationQueryActa.this, "请选择筛选对象!!!", Toast.LENGTH_LONG).show();
			}
		}
		else if(id == R.id.erweima)
		{
			// Opens the scanner with request code 306. onActivityResult acts only when the result
			// code is 307.
			startActivityForResult(new Intent(MoralEducationQueryActa.this,CaptureActivity.class).putExtra("name", "扫码"), 306);
		}
		else if(id == R.id.back)
		{
			finish();
		}
		else if(id == R.id.reset)
		{
			// Reset keeps the class mode (the only one this variant offers), returns to the
			// semester and clears every grade and class choice and the time labels. It also
			// reselects all assessments.
			if(object_num != 2)
			{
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
			// Clears the selection flags on every grade and class object, not only on the chosen
			// lists.
			for(int i=0;i<mSelectObjectList.size();i++)
			{
				mSelectObjectList.get(i).setSelect(false);
				for(int j=0;j<mSelectObjectList.get(i).getmList().size();j++)
				{
					mSelectObjectList.get(i).getmList().get(j).setSelect(false);
				}
			}
			mIsSelectObjectList.clear();
			mIsSelectClassList.clear();
			mGridAdapter.notifyDataSetChanged();
			// mListAfapter stays null until message 0 has run.
			if(mListAfapter != null)
			{
				mListAfapter.notifyDataSetChanged();
			}
			
			if(time_num != 0)
			{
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
			
			for(int i=0;i<mAssessmentList.size();i++)
			{
				mAssessmentList.get(i).setSelect(true);
			}
			mSelectAssessmentList.clear();
			mSelectAssessmentList.addAll(mAssessmentList);
			extracted();
		}
		else if(id == R.id.accordance_all_school)
		{
			if(object_num != 0)
			{
				// Each mode button acts only when the mode changes. It highlights itself, greys
				// the other two and shows the matching selector: none for school, the grid for
				// period, the tree for class. Earlier selections stay in their lists.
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
		}
		else if(id == R.id.accordance_period)
		{
			if(object_num != 1)
			{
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
		}
		else if(id == R.id.accordance_class)
		{
			if(object_num != 2)
			{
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
		}
		else if(id == R.id.accordance_semester)
		{
			if(time_num != 0)
			{
				// Each time button follows the same pattern. Semester hides both range rows, week
				// shows layout_week, and day shows layout_day. Picked labels are kept when the
				// mode changes.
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
		}
		else if(id == R.id.accordance_week)
		{
			if(time_num != 1)
			{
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
		}
		else if(id == R.id.accordance_day)
		{
			if(time_num != 2)
			{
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
		}
		else if(id == R.id.start_day_time)
		{
			// The picker is bounded by the server's start_time and end_time, with " 00:00"
			// appended because it takes date-time strings. The chosen value is cut to its first
			// ten characters, the date part, which getData and the detail intent send.
			CustomDatePicker customDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
				@Override
				public void handle(String time) {
					start_day_time.setText(time.substring(0, 10));
				}
			}, start_time+" 00:00",end_time+" 00:00");

			customDatePicker.showSpecificTime(false); // 不显示时和分
			customDatePicker.setIsLoop(true); // 允许循环滚动
			// An empty label opens the picker at start_time; otherwise it opens at the date
			// already shown.
			if(start_day_time.getText().toString().equals(""))
			{
				customDatePicker.show(start_time+" 00:00");
			}
			else
			{
				customDatePicker.show(start_day_time.getText().toString()+" 00:00");
			}
		}
		else if(id == R.id.end_day_time)
		{
			CustomDatePicker customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
				@Override
				public void handle(String time) {
					end_day_time.setText(time.substring(0, 10));
				}
			}, start_time+" 00:00",end_time+" 00:00");

			customDatePicker1.showSpecificTime(false); // 不显示时和分
			customDatePicker1.setIsLoop(true); // 允许循环滚动
			if(end_day_time.getText().toString().equals(""))
			{
				// The end picker also opens at start_time when its label is empty, not at
				// end_time.
				customDatePicker1.show(start_time+" 00:00");
			}
			else
			{
				customDatePicker1.show(end_day_time.getText().toString()+" 00:00");
			}
		}
		else if(id == R.id.start_week_time)
		{
			// The dialog lists mWeekDayList. The label shows the week name and then both bounds
			// with their first five characters dropped.
			WeekSelectDialog wssdialog = new WeekSelectDialog(this, mWeekDayList);
			wssdialog.show();
			wssdialog.setBirthdayListener(new OnBirthListener() 
			{
				// 返回选择的时间进行显示
				@Override
				public void onClick(WeekDay day) {
					startWeekDay = day;
					start_week_time.setText(day.getWeek()+"("+day.getStart_week().substring(5)+" ~ "+day.getEnd_week().substring(5)+")");
				}
			});
		}
		else if(id == R.id.end_week_time)
		{
			WeekSelectDialog wssdialog1 = new WeekSelectDialog(this, mWeekDayList);
			wssdialog1.show();
			wssdialog1.setBirthdayListener(new OnBirthListener() 
			{
				// 返回选择的时间进行显示
				@Override
				public void onClick(WeekDay day) {
					// The chosen WeekDay is stored because getData sends endWeekDay's end bound,
					// not the label text.
					endWeekDay = day;
					end_week_time.setText(day.getWeek()+"("+day.getStart_week().substring(5)+" ~ "+day.getEnd_week().substring(5)+")");
				}
			});
		}
		else if(id == R.id.class_name)
		{
			// Sorts the class rows by name as plain strings, ascending when class_names is 0 and
			// descending when it is 1. The other two headers get the grey icon and black text, and
			// this header turns orange.
			Collections.sort(mList, new Comparator<Education>() {
				@Override
				public int compare(Education cd1, Education cd2) {
					if(class_names == 1)
					{
						return cd2.getClass_name().compareTo(cd1.getClass_name());
					}
					else
					{
						return cd1.getClass_name().compareTo(cd2.getClass_name());
					}
				}
			});
			if(class_names == 1)
			{
				// The icon marks the order just applied: pai_xu_xia after a descending sort and
				// pai_xu after an ascending one.
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				class_name.setCompoundDrawables(null, null, drawable, null);
				class_names = 0;
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				class_name.setCompoundDrawables(null, null, drawable, null);
				class_names = 1;
			}
			Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			man_time.setCompoundDrawables(null, null, drawable, null);
			score.setCompoundDrawables(null, null, drawable, null);
			
			class_name.setTextColor(getResources().getColor(R.color.orangea));
			man_time.setTextColor(getResources().getColor(R.color.black));
			score.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		}
		else if(id == R.id.man_time)
		{
			Collections.sort(mList, new Comparator<Education>() {
				@Override
				public int compare(Education cd1, Education cd2) {
					int int_renci1=0,int_renci2=0;
					// renci is parsed to int on every comparison, so a person-time of "9" sorts
					// before "10", which a string comparison would not do.
					int_renci1 = Integer.parseInt(cd1.getRenci());
					int_renci2 = Integer.parseInt(cd2.getRenci());
					if(man_times == 1)
					{
						return int_renci2 - int_renci1;
					}
					else
					{
						return int_renci1 - int_renci2;
					}
				}
			});
			if(man_times == 1)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				man_time.setCompoundDrawables(null, null, drawable, null);
				man_times = 0;
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				man_time.setCompoundDrawables(null, null, drawable, null);
				man_times = 1;
			}
			Drawable drawable1 = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
			class_name.setCompoundDrawables(null, null, drawable1, null);
			score.setCompoundDrawables(null, null, drawable1, null);
			
			man_time.setTextColor(getResources().getColor(R.color.orangea));
			class_name.setTextColor(getResources().getColor(R.color.black));
			score.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		}
		else if(id == R.id.score)
		{
			Collections.sort(mList, new Comparator<Education>() {
				@Override
				public int compare(Education cd1, Education cd2) {
					int int_score1=0,int_score2=0;
					// Scores are parsed to int, so negative values sort below positive ones. For
					// example, an ascending sort of 5, -3 and 0 gives -3, 0, 5.
					int_score1 = Integer.parseInt(cd1.getScore());
					int_score2 = Integer.parseInt(cd2.getScore());
					if(scores == 1)
					{
						return int_score2 - int_score1;
					}
					else
					{
						return int_score1 - int_score2;
					}
				}
			});
			if(scores == 1)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				score.setCompoundDrawables(null, null, drawable, null);
				scores = 0;
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				score.setCompoundDrawables(null, null, drawable, null);
				scores = 1;
			}
			Drawable drawable2 = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
			class_name.setCompoundDrawables(null, null, drawable2, null);
			man_time.setCompoundDrawables(null, null, drawable2, null);
			
			score.setTextColor(getResources().getColor(R.color.orangea));
			class_name.setTextColor(getResources().getColor(R.color.black));
			man_time.setTextColor(getResources().getColor(R.color.black));
			mAdapter.notifyDataSetChanged();
		}
		else if(id == R.id.student_name)
		{
			// Sorts the student rows by name and toggles student_names in the same way as the
			// class headers. Only student_class needs greying, since this list has two headers.
			Collections.sort(mStudentList, new Comparator<ClassDetails>() {
				@Override
				public int compare(ClassDetails cd1, ClassDetails cd2) {
					if(student_names == 1)
					{
						return cd2.getStudent_name().compareTo(cd1.getStudent_name());
					}
					else
					{
						return cd1.getStudent_name().compareTo(cd2.getStudent_name());
					}
				}
			});
			if(student_names == 1)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				student_name.setCompoundDrawables(null, null, drawable, null);
				student_names = 0;
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				student_name.setCompoundDrawables(null, null, drawable, null);
				student_names = 1;
			}
			Drawable drawables = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawables.setBounds(0, 0, drawables.getMinimumWidth(), drawables.getMinimumHeight());
			student_class.setCompoundDrawables(null, null, drawables, null);
			
			student_name.setTextColor(getResources().getColor(R.color.orangea));
			student_class.setTextColor(getResources().getColor(R.color.black));
			mStudentAdapter.notifyDataSetChanged();
		}
		else if(id == R.id.student_class)
		{
			// Sorts the student rows by class name and toggles student_classs.
			Collections.sort(mStudentList, new Comparator<ClassDetails>() {
				@Override
				public int compare(ClassDetails cd1, ClassDetails cd2) {
					if(student_classs == 1)
					{
						return cd2.getClass_name().compareTo(cd1.getClass_name());
					}
					else
					{
						return cd1.getClass_name().compareTo(cd2.getClass_name());
					}
				}
			});
			if(student_classs == 1)
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu_xia);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				student_class.setCompoundDrawables(null, null, drawable, null);
				student_classs = 0;
			}
			else
			{
				Drawable drawable = getResources().getDrawable(R.drawable.pai_xu);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				student_class.setCompoundDrawables(null, null, drawable, null);
				student_classs = 1;
			}
			Drawable drawables1 = getResources().getDrawable(R.drawable.pai_xu_hui);
			drawables1.setBounds(0, 0, drawables1.getMinimumWidth(), drawables1.getMinimumHeight());
			student_name.setCompoundDrawables(null, null, drawables1, null);
			
			student_class.setTextColor(getResources().getColor(R.color.orangea));
			student_name.setTextColor(getResources().getColor(R.color.black));
			mStudentAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Only getData's posted Runnable sets these totals, and ensure and pull-down reset them to 0.
	 * Message 11 shows them.
	 */
	int all_renshu=0,all_renci=0,all_add_score=0,all_sub_score=0;
	/**
	 * Builds the query from the current mode, time range and assessments, and replaces mList and
	 * the totals with the results on the main thread. It ends with message 11 on success or 12 on
	 * any failure.
	 */
	public void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			// The ids are joined with commas and the trailing comma is dropped. For example,
			// classes 12 and 15 give "12,15". School mode (0) sends no object filter.
			if(object_num == 1)
			{
				StringBuffer gride_nos = new StringBuffer();
				for(int i=0;i<mIsSelectObjectList.size();i++)
				{
					gride_nos.append(mIsSelectObjectList.get(i).getGrade_id()+",");
				}
				hashmap.put("grade_no", gride_nos.toString().substring(0, gride_nos.toString().length()-1));
			}
			else if(object_num == 2)
			{
				StringBuffer class_ids = new StringBuffer();
				for(int i=0;i<mIsSelectClassList.size();i++)
				{
					class_ids.append(mIsSelectClassList.get(i).getClass_id()+",");
				}
				hashmap.put("class_id", class_ids.toString().substring(0, class_ids.toString().length()-1));
			}
			// Week mode sends the start of the first chosen week and the end of the last. Day mode
			// sends the two date labels.
			if(time_num == 1)
			{
				hashmap.put("start_week", startWeekDay.getStart_week());
				hashmap.put("end_week", endWeekDay.getEnd_week());
			}
			else if(time_num == 2)
			{
				hashmap.put("start_time", start_day_time.getText().toString());
				hashmap.put("end_time", end_day_time.getText().toString());
			}
			StringBuffer assessment_ids = new StringBuffer();
			for(int i=0;i<mSelectAssessmentList.size();i++)
			{
				assessment_ids.append(mSelectAssessmentList.get(i).getId()+",");
			}
			hashmap.put("detail_id", assessment_ids.toString().substring(0, assessment_ids.toString().length()-1));
			// Always requests page 1 with 60 rows.
			String result = jsonUtil.head("get_class_dy").cond(hashmap).page(1, 60).requestApi();
			JSONObject json = new JSONObject(result);
			if (JSONUtils.getString(json, "code").equals("0")) 
			{
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				final List<Education> rows = new ArrayList<Education>();
				// The sums are kept in locals on this thread and only copied to the fields inside
				// the posted Runnable.
				int renshu = 0, renci = 0, add_score = 0, sub_score = 0;
				for(int i=0;i<results.length();i++)
				{
					JSONObject json_results = results.getJSONObject(i);
					Education education = new Education();
					education.setClass_name(JSONUtils.getString(json_results, "class_name"));
					education.setClass_id(JSONUtils.getString(json_results, "class_id"));
					education.setRenshu(JSONUtils.getString(json_results, "renshu"));
					education.setRenci(JSONUtils.getString(json_results, "renci"));
					education.setScore(JSONUtils.getString(json_results, "score"));
					// The totals are summed here and applied with the rows on the main thread.
					// parseInt throws on a non-numeric field, which sends message 12 and applies
					// none of the rows.
					renshu = renshu+Integer.parseInt(JSONUtils.getString(json_results, "renshu"));
					renci = renci +Integer.parseInt(JSONUtils.getString(json_results, "renci"));
					// A score above 0 goes to add_score; 0 or below goes to sub_score. For
					// example, scores 5, -3 and 0 give 5 and -3.
					if(Integer.parseInt(JSONUtils.getString(json_results, "score")) > 0)
					{
						add_score = add_score + Integer.parseInt(JSONUtils.getString(json_results, "score"));
					}
					else
					{
						sub_score = sub_score + Integer.parseInt(JSONUtils.getString(json_results, "score"));
					}
					rows.add(education);
				}
				// The array carries the four sums into the Runnable, which may capture only final
				// locals.
				final int[] sums = {renshu, renci, add_score, sub_score};
				// Posted before message 11 so that the swap into mList runs first on the main
				// thread.
				Handler.post(new Runnable() {
					@Override
					public void run() {
						mList.clear();
						mList.addAll(rows);
						all_renshu = sums[0];
						all_renci = sums[1];
						all_add_score = sums[2];
						all_sub_score = sums[3];
					}
				});
				Message msg = new Message();
				msg.what = 11;
				Handler.sendMessage(msg);
			} 
			else {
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

	/**
	 * Each query starts a new MyThread that runs getData once.
	 */
	public class MyThread extends Thread {
		@Override
		public void run() {
			getData();
		}
	}

	/**
	 * Started once from onCreate to load the menu options.
	 */
	public class MyThreadMenu extends Thread {
		@Override
		public void run() {
			getMenuData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:
			if(resultCode == 307)
			{
				String schoolNo = data.getStringExtra("RESULT");
				String contents = data.getStringExtra("contents");
				List<DeYuBean> listDeYuBeana = new ArrayList<DeYuBean>();
				BanjidiandaoBean.getPersonalKaopin(appState, schoolNo, listDeYuBeana);
				if(listDeYuBeana.size() > 0)
				{
					ClassDetails cd = new ClassDetails();
					cd.setStudent_id(listDeYuBeana.get(0).getStudent_id());
					Intent intent = new Intent(MoralEducationQueryActa.this, StudentDetailsAct.class);
					intent.putExtra("student", cd);
					startActivity(intent);
				}
				else
				{
					Toast.makeText(MoralEducationQueryActa.this, "二维码无效", Toast.LENGTH_SHORT).show();
				}
			}
			break;
		}
	}
	
	@SuppressLint("NewApi")
	private void extracted() {
		assessment_layout.removeAllViews();
		for (int j = 0; j < mAssessmentList.size(); j++) {
			final TextView tv = new TextView(MoralEducationQueryActa.this);
			// Line breaks are stripped from each title before it is shown.
			tv.setText(mAssessmentList.get(j).getTitle().replace("\n", ""));
			if (mAssessmentList.get(j).isSelect()) {
				tv.setBackground(getResources().getDrawable(R.drawable.text_orgin));
				tv.setTextColor(getResources().getColor(R.color.white));
			}
			else
			{
				tv.setBackground(getResources().getDrawable(R.drawable.text_gray_r));
				tv.setTextColor(getResources().getColor(R.color.black));
			}
			// The padding and margins are given in pixels.
			tv.setPadding(15, 15, 15, 15);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			lp.setMargins(10, 10, 10, 10);
			tv.setLayoutParams(lp);
			// Copied into a final local so the listener can send this chip's index as message 10.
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
	 * Assigned in findView. Read by the search listener and by getStudentData on its worker
	 * thread.
	 */
	EditText edittext;
}
