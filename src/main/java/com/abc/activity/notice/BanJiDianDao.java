/*
 * Shows a class roster (or, in JSKQ_ZPDM mode, a list of teachers) in a grid and lets the user
 * mark attendance for one class section at a time. onCreate reads the intent, builds the title bar
 * through initTitle and starts MyThread, which runs initData off the main thread and hands the
 * finished rows to the main-thread handler that fills the shared list. The chosen section is kept
 * in temporary_calss_section; it starts at defint, and both save methods refuse to send while it
 * still equals defint. A tap on a cell opens a mark dialog whose choice is either saved at once or
 * routed through setLXKQWindow, which may start LianXunQinJia and take its reply in
 * onActivityResult. Today's marks already on the server are merged onto the roster by student_id
 * in both resetRoll and setDefaultData.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.evaluation.Evaluation;
import com.abc.adapter.BanJiDianDaoA;
import com.abc.model.Roll_CallUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.oa.bean.BJDDJieciBean;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.MyDialog;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.wrapper.TopSpinnerClickListener;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BanJiDianDao extends Activity {
	
	private final String TAG=BanJiDianDao.class.getSimpleName();
	
	MobileOAApp appState;
	
	/**
	 * Section choices for the title spinner, filled by resetSpinner or setZPDMTitle and handed to
	 * each MyDialog as its list data.
	 */
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	
	/** 值班信息: [0] id, [3] week_day, [4] class_section */
	private String[] arr;
	/** 表示尚未选择节次 */
	private String defint = "-999";

	/**
	 * These three are read only by resetSpinner's get_courses_schedule request.
	 */
	String grade_id;
	String school_year;
	String school_term;

	/**
	 * Sent as the "Type" extra when setLXKQWindow starts LianXunQinJia.
	 */
	public static String OPTION_TYPE = "连续考勤";
	private String type;

	LayoutAnimal title;
	MyDialog myDialog;
	
	private String class_id;
	private String class_name;
	private String class_section;
	private GridView gridview;
	/**
	 * Backing list of the grid adapter; rows reach it through handler.post, so it is changed on
	 * the main thread.
	 */
	private List<BanJiMingDanBean> list;
	private TextView request;
	private View v;

	private BanJiDianDaoA tsdapter;

	ProgressDialog pd;
	
	/**
	 * Today's attendance records from get_roll_call; get_roll_call appends, so resetRoll clears it
	 * first.
	 */
	private List<Roll_CallUtil> roll = new ArrayList<Roll_CallUtil>();
	
	/**
	 * These match the handler's case 0 (load finished) and case 1 (error, with the Exception in
	 * obj).
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	
	/**
	 * The section every request uses; getZBDMIntentData, resetSpinner and the spinner dialogs
	 * overwrite it.
	 */
	String temporary_calss_section = defint;
	
	String xuanZheXueSheng;
	
	private NetworkStateReceiver mNetworkStateReceiver;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		//去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// The no-title window feature above has to be requested before setContentView, or Android
		// rejects it.
		this.setContentView(R.layout.banjidiandao);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		
		grade_id = getIntent().getStringExtra("grade_id");
		school_year = getIntent().getStringExtra("school_year");
		school_term = getIntent().getStringExtra("school_term");
		
		// The adapter and list have to exist before the background load posts rows into them.
		initListView(); //根据xml文件初始化组件
		
		// Paired with unregisterReceiver in onDestroy; the receiver gets the netConnect view to
		// drive.
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetworkStateReceiver, filter);
		
		// Must come before initTitle, which branches on type and reads class_section and arr set
		// here.
		getIntentDate(); //取得从主界面传过来的信息
		initTitle(); //设置标题栏
		
		// Loads the rows in the background; MyThread sends MESSAGE_START when initData returns.
		new Thread(new MyThread(handler)).start();
	}
	
	//设置点名
	private void setWDJXLW() {
		// Takes the section handed in by the intent and reloads today's marks for it.
		temporary_calss_section = class_section;
		resetRoll();
	}
	//获取考勤数据
	public void get_roll_call(String class_id){
		Log.d(TAG, "get_roll_call");
		try {
			JsonUtil jsonUtil = JsonUtil.getInstance(BanJiDianDao.this);
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd"); 
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			// The window runs from midnight to now: at 14:05:30 it is today 00:00:00 to today
			// 14:05:30, so only today's marks come back.
			hashmap.put("begin_time", s.format(new Date())+" 00:00:00");
			hashmap.put("end_time", sdf.format(new Date()));
			hashmap.put("class_id", class_id);
			hashmap.put("class_section", temporary_calss_section);
			final String json = jsonUtil.head("get_roll_call")
					.cond(hashmap)
					.page()
					.requestS14CentApi();
			jsonUtil.resolveJson(json);
			// Each row becomes a Roll_CallUtil; because the catch below is empty, a failure
			// partway leaves roll with the rows read before it.
			while (jsonUtil.moveToNext()) {
				String student_name = jsonUtil.getStringColumn("student_name");
				String student_id = jsonUtil.getStringColumn("student_id");
				String attendance_state = jsonUtil.getStringColumn("attendance_state");
				String stu_class_attendance_id = jsonUtil.getStringColumn("stu_class_attendance_id");
				String class_section = jsonUtil.getStringColumn("class_section");
				String attend_class_dt = jsonUtil.getStringColumn("attend_class_dt");
				Roll_CallUtil r = new Roll_CallUtil(student_name,
						student_id,
						class_id,
						attendance_state,
						stu_class_attendance_id,
						class_section,
						attend_class_dt);
				roll.add(r);
			}
		} catch (Exception e) {
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Must match the registerReceiver call in onCreate.
		unregisterReceiver(mNetworkStateReceiver);
	}
	
	//初始化标题
	@SuppressWarnings("unused")
	public void initTitle() {
		String titles = "请选择"; //标题上显示的文字
		try {
			// WDJXXX mode: a fixed title with the intent's section, the dropdown hidden and no
			// spinner listener.
			if(type!=null && Info_show_type.WDJXXX.value().equals(type)){
				title = new LayoutAnimal(this)
				.initNoFind(findViewById(R.id.nofind))
				.initFive(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt(getResources().getText(R.string.renMingFind).toString())
				.setTitle("第" + class_section + "节班级点名情况");
		
				ImageButton bt_dropdown = (ImageButton)findViewById(R.id.top).findViewById(R.id.bt_dropdown);
				bt_dropdown.setVisibility(View.GONE);
				title.startLogNoF();
				title.setTopBarClickListener(new TopBarClickListener() {
					@Override
					public void rightBtnClick() {
						clickRightButton();
					}
				});
				
				return;
			}
			// JSKQ_ZPDM mode builds its own title and spinner in setZPDMTitle, so the generic
			// setup below is skipped.
			if(Evaluation.JSKQ_ZPDM.equals(type)){ //老师查岗,值班代码
				titles = "第" + arr[4] + "节";
				setZPDMTitle();
				
				return;
			} else { //一般情况
				// Fetches the sections and returns the first one's name as the title, or the
				// default when none is found.
				titles = resetSpinner();
			}
		} catch (Exception e) {
			// The message is queued on the main looper, so it is handled after the title built
			// below exists.
			final Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}

		// Generic title, used by the default mode and also after an exception in either branch
		// above.
		title = new LayoutAnimal(this)
		.initNoFind(findViewById(R.id.nofind))
		.initFive(findViewById(R.id.top))
		.initLoading(findViewById(R.id.load))
		.setNoFiTxt(getResources().getText(R.string.renMingFind).toString())
		.setTitle(titles);

		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				clickRightButton();
			}
		});
		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {

			@Override
			public void rightBtnTermClick() {
			}

			@Override
			public void centerBtnClick() {
				// resetSpinner only fetches while the section still equals defint, so reopening
				// after a successful load adds no duplicates, while an earlier failed or empty
				// load is retried.
				resetSpinner();
				myDialog = new MyDialog(BanJiDianDao.this);
				myDialog.init_Select_Class(R.layout.dialog_banjidiandao_action);
				myDialog.setListData(spinner);
				
				myDialog.setListItemlClickListener(new MyDialog.ListItemlClickListener() {
					@Override
					public void listOnItemlClick(final int position) {
						// Only the i == position pass acts, so this picks spinner.get(position)
						// once; an empty spinner changes nothing.
						for (int i = 0; i < spinner.size(); i++) {
							SpinnerBean s = spinner.get(position);
							if (i == position) {
								title.setTitle(s.getSpinnerTxT());
								temporary_calss_section = s.getSpinnerId();
							}
						}

						// Reloads today's marks for the newly chosen section onto the rows already
						// shown.
						resetRoll();

						myDialog.setNotifyDataSetChanged();
						myDialog.dismiss();
					}
				});
				myDialog.show();
			}
		});
		title.startLogNoF();
	}
	
	/**
	 * Runs the request on the calling thread; returns the title text, and as a side effect fills
	 * spinner and sets temporary_calss_section to the first kept section.
	 */
	private String resetSpinner() {

		String titles = "请选择";
		
		try {
			// Skipped once a section has been chosen, leaving spinner as it is.
			if(defint.equals(temporary_calss_section)) {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", school_year);
				hashmap.put("school_term", school_term);
				hashmap.put("grade_id", grade_id);
				hashmap.put("user_id", 0);
				hashmap.put("week_day", "0");
				final String json = jsonUtil.head("get_courses_schedule")
						.cond(hashmap)
						.page()
						.requestApi();
				// Counts kept rows, so only the first one sets the section and title.
				int j = 0;
				jsonUtil.resolveJson(json);
				if (jsonUtil.getCode() == 0) {
					List<BJDDJieciBean> jieciList = new ArrayList<BJDDJieciBean>();
					JSONObject jsonObj = new JSONObject(json);
					// The schedule sits under "ctime"; record_count bounds the Data loop below.
					JSONObject resultsObj = jsonObj.getJSONObject("ctime");
					int record_count = resultsObj.getInt("record_count");
					// With no sections the section stays defint, so saves keep asking the user to
					// pick one.
					if(record_count == 0) {
						Toast.makeText(this, "没有课程节次,请在课程表中添加班级课程", Toast.LENGTH_SHORT).show();
						return titles;
					}
					
					// Maps each column name to its position in a Data row; the name is at index 3
					// of each Cols entry, so if entry 2 holds "bt" there, hasMap.get("bt") is 2.
					HashMap<String, Integer> hasMap = new HashMap<String, Integer>();
					JSONArray ColsAry = resultsObj.getJSONArray("Cols");
					for(int i = 0; i < ColsAry.length(); i ++) {
						JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);
						hasMap.put(ColsDataAry.optString(3), i);
					}
					
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					for (int i = 0; i < record_count; i++) {
						JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
						
						// Only rows with the three fields cs, bt and et are kept (a server that also
						// names each section sends a fourth); any shorter row is skipped without a
						// spinner entry.
						if(dataDataAry.length() >= 3) {
							BJDDJieciBean bjjc = new BJDDJieciBean();
							// A missing cs, bt or et column makes hasMap.get return null, and
							// unboxing it throws; the catch at the end keeps the title and spinner
							// entries set so far.
							bjjc.setCode(dataDataAry.optString(hasMap.get("cs")));
							if("0".equals(bjjc.getCode())){
								bjjc.setName("早读");
							}else if("1".equals(bjjc.getCode())){
								bjjc.setName("早上第1节");
							}else if("2".equals(bjjc.getCode())){
								bjjc.setName("早上第2节");
							}else if("3".equals(bjjc.getCode())){
								bjjc.setName("早上第3节");
							}else if("4".equals(bjjc.getCode())){
								bjjc.setName("早上第4节");
							}else if("5".equals(bjjc.getCode())){
								bjjc.setName("午休时间");
							}else if("6".equals(bjjc.getCode())){
								bjjc.setName("下午第1节");
							}else if("7".equals(bjjc.getCode())){
								bjjc.setName("下午第2节");
							}else if("8".equals(bjjc.getCode())){
								bjjc.setName("下午第3节");
							}else if("9".equals(bjjc.getCode())){
								bjjc.setName("下午第4节");
							}else if("10".equals(bjjc.getCode())){
								bjjc.setName("晚自习第1节");
							}else if("11".equals(bjjc.getCode())){
								bjjc.setName("晚自习第2节");
							}else if("12".equals(bjjc.getCode())){
								bjjc.setName("晚自习第3节");
							}else if("13".equals(bjjc.getCode())){
								bjjc.setName("晚自习第4节");
							}else if("14".equals(bjjc.getCode())){
								bjjc.setName("晚自习第5节");
							}else{
								bjjc.setName("");
							}
							// Keeps hours and minutes: "08:00:00" becomes "08:00"; a shorter
							// string throws into the same catch.
							bjjc.setBegin_time(dataDataAry.optString(hasMap.get("bt")).substring(0, 5));
							bjjc.setEnd_time(dataDataAry.optString(hasMap.get("et")).substring(0, 5));
							jieciList.add(bjjc);
							
							// Example: rows with cs "1" then "6" give entries 早上第1节 and 下午第1节,
							// section "1" and title 早上第1节.
							if (j == 0) {
								temporary_calss_section = String.valueOf(bjjc.getCode());
								titles = bjjc.getName();
								j++;
							}
							// The spinner id is the section code, which listOnItemlClick copies
							// into temporary_calss_section.
							SpinnerBean s = new SpinnerBean(bjjc.getName(),
									String.valueOf(bjjc.getCode()), 0);
							spinner.add(s);
						}
					}
					
				}
			}
		}catch(Exception e) {
			
		}
		// Still "请选择" if nothing was fetched or kept.
		return titles;
	}
	
	//设置值班代码
	private void setZPDMTitle() {
		// Builds the JSKQ_ZPDM title and loads that weekday's sections into the spinner; any
		// failure goes to the handler as MESSAGE_ERROR.
		try {
			title = new LayoutAnimal(this)
			.initNoFind(findViewById(R.id.nofind))
			.initFive(findViewById(R.id.top))
			.initLoading(findViewById(R.id.load))
			.setNoFiTxt(getResources().getText(R.string.renMingFind).toString())
			.setTitle("第" + class_section + "节");
			title.startLogNoF();
			title.setTopBarClickListener(new TopBarClickListener() {
				@Override
				public void rightBtnClick() {
					clickRightButton();
				}
			});
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// arr[3] is the weekday from the intent's "text" extra; arr[4] becomes the current
			// section.
			hashmap.put("week_day", arr[3] + "");
			final String json = 
			jsonUtil.head("get_teacher_to_teacher_rule")
			.cond(hashmap)
			.requestApi();
			jsonUtil.resolveJson(json);
			temporary_calss_section = arr[4] + "";
			while (jsonUtil.moveToNext()) {
				String vid = jsonUtil.getString(jsonUtil.getColumnIndex("daily_schedule_id"));
				String begin_time1 = jsonUtil.getString(jsonUtil.getColumnIndex("begin_time"));
				String end_time1 = jsonUtil.getString(jsonUtil.getColumnIndex("end_time"));
				String isVisit = jsonUtil.getString(jsonUtil.getColumnIndex("class_section"));
				String reception_teacher_name = jsonUtil.getString(jsonUtil.getColumnIndex("week_day"));

				// The id packs three values as section@daily_schedule_id@week_day, e.g. "3@17@2",
				// shown as "第3节"; the week_day column is read into reception_teacher_name.
				SpinnerBean s = new SpinnerBean("第" + isVisit + "节", isVisit
						+ "@" + vid + "@" + reception_teacher_name,
						0);
				spinner.add(s);
			}

			title.setTopSpinnerClickListener(new TopSpinnerClickListener() {
				@Override
				public void rightBtnTermClick() {
				}

				@Override
				public void centerBtnClick() {
					myDialog = new MyDialog(BanJiDianDao.this);
					myDialog.init_Select_Class(R.layout.dialog_banjidiandao_action);
					myDialog.setListData(spinner);
					
					myDialog.setListItemlClickListener(new MyDialog.ListItemlClickListener() {
						@Override
						public void listOnItemlClick(final int position) {
							for (int i = 0; i < spinner.size(); i++) {
								SpinnerBean s = spinner.get(position);
								if (i == position) {
									title.setTitle(s.getSpinnerTxT());
									// Unpacks the id built above: "3@17@2" gives section "3",
									// arr[0] "17", arr[3] "2" and arr[4] "3", which setDataZPDM
									// and save_point then send.
									String[] trr = s.getSpinnerId().split("@");
									temporary_calss_section = trr[0];
									arr[0] = trr[1];
									arr[3] = trr[2];
									arr[4] = trr[0];
								}
							}
							title.startLogNoF();
							// Reloads the teacher list for the new section; setDataZPDM sends code
							// 99 first so the old rows go.
							new Thread(new MyThread(handler)).start();
							myDialog.setNotifyDataSetChanged();
							myDialog.dismiss();
						}
					});
					myDialog.show();
				}
			});

			title.startLogNoF();
		} catch (Exception e) {
			final Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}
	/**
	 * Handles the title's right button: reloads only when title.isPlay() is true after
	 * startAnimation.
	 */
	private void clickRightButton() {
		title.startAnimation();
		if (title.isPlay()) {
			title.startLogNoF();
			if(Evaluation.JSKQ_ZPDM.equals(type)){
				title.startLogNoF();
				new Thread(new MyThread(handler)).start();
				appState.sendMsg(handler, 99);
			}else{
				// Deleting the cached roster leaves setDefaultData's cursor empty, so the reload
				// fetches the roster from the server again.
				DBUtil dbUtil = new DBUtil(this);
				dbUtil.open();
				dbUtil.deleteBanJiMingDan(class_id);
				dbUtil.close();
				new Thread(new MyThread(handler)).start();
				appState.sendMsg(handler, 99);
			}
		}
	}
	
	/**
	 * Runs on the main thread: fetches today's marks and redraws the grid.
	 */
	private void resetRoll() {
		roll.clear();
		get_roll_call(class_id);
		// Every row is first reset; the string "null" is one of the two labels the mark dialog
		// treats as unmarked.
		for(int j = 0;j<list.size();j++){
			BanJiMingDanBean b = list.get(j);
			b.setEnter_school_time("null");
			b.setIsCheck(0);
		}
		// Example: roster A, B, C and one record for B with state 迟到 leaves B labelled and
		// checked, A and C at "null"; break stops at the first row with that id.
		for(int i=0;i<roll.size();i++){
			Roll_CallUtil r =roll.get(i);
			for(int j = 0;j<list.size();j++){
				BanJiMingDanBean b = list.get(j);
				if(r.getStudent_id().equals(b.getStudent_id())){
					b.setEnter_school_time(r.getAttendance_state());
					b.setIsCheck(1);
					break;
				}
			}
		}
		tsdapter.notifyDataSetChanged();
	}
	
	int count = 0 ;
	
	/**
	 * Bound to the main looper, so background threads can post here to change the grid and title.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		 public void handleMessage(Message msg) {
	            switch(msg.what) {
	                // Load finished (MESSAGE_START).
	                case 0:
	                	tsdapter.notifyDataSetChanged();
	                	title.clearLoading();
	                	break;
	                // MESSAGE_ERROR; obj must hold an Exception, as every sender here puts one.
	                case 1:
	                	Exception e = (Exception)msg.obj;
	                	tsdapter.notifyDataSetChanged();
	    				Toast.makeText(BanJiDianDao.this, "发生错误!" + e.getMessage(),
	    				Toast.LENGTH_SHORT).show();
	    				title.clearLoading();
	                	break;
	                // Clears the grid before new rows arrive.
	                case 99:
                		clear();
                		break;
	                // Stops the title's animation and loading state once rows are ready.
	                case 100:
	                	title.clearAnimation();
	                	title.clearLoading();
	                	tsdapter.notifyDataSetChanged();
	                	break;
	                // Sent after code 100 when no rows were found.
	                case 101:
	                	title.setNoVB(0);
	                	break;
	                // Cancels the pd that case 10023 creates, so 10023 must have come first; count
	                // is reset after it is shown.
	                case 102: //显示toast
	                	Toast.makeText(BanJiDianDao.this,"发送成功"+count+"条",Toast.LENGTH_SHORT).show();
	                	pd.cancel();
	                	count = 0 ;
	                	break;
	                case 10023:
	                	pd = new ProgressDialog(BanJiDianDao.this);      
	                	pd.setMessage("点到信息发送中，请稍候！");
	                	pd.show();
	                	break;
	            }
		}
	};
	
	/**
	 * Empties the list the adapter shows.
	 */
	public void clear() {
		list.clear();
		tsdapter.notifyDataSetChanged();
	}
	
	/**
	 * Reads the class and mode from the intent and wires the bottom button.
	 */
	private void getIntentDate() { //接收从主界面传过来的值
		Intent intent = getIntent();
		class_id = intent.getStringExtra("class_id");
		class_name = intent.getStringExtra("class_name");
		class_section = getIntent().getStringExtra("class_section");

		type = intent.getStringExtra("Type");
		xuanZheXueSheng = getResources().getText(R.string.xuanZheXueSheng).toString();
		
		v = findViewById(R.id.bottom);
		request = (TextView) v.findViewById(R.id.button2);
		request.setOnClickListener(mOnClickListener);
		request.setText("全到");
		
		// JSKQ_ZPDM mode also needs the packed "text" extra parsed into arr.
		if(Evaluation.JSKQ_ZPDM.equals(type)) { //老师岗考
			getZBDMIntentData();
		}
	}
	
	private void getZBDMIntentData(){
		try{
			// Needs at least five "@" parts, as [0], [3] and [4] are read; if the extra is missing
			// or shorter, the empty catch leaves the bottom bar visible and class_section as the
			// intent gave it.
			arr = getIntent().getStringExtra("text").split("@");
			class_section = arr[4] ;
			temporary_calss_section = class_section;
			v.setVisibility(View.GONE);
		}catch(Exception e){
			
		}
	}
	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
	}
	
	private void initListView() {
		list = new ArrayList<BanJiMingDanBean>();
		gridview = (GridView) findViewById(R.id.gridview);
		tsdapter = new BanJiDianDaoA(this,gridview,list);
		gridview.setAdapter(tsdapter);
		gridview.setOnItemClickListener(mOnItemClickListener);
		if(type!=null && Info_show_type.WDJXXX.value().equals(type)){
			setWDJXLW();
		}
	}
	
	/**
	 * Bottom-bar button handler.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			// WDJXXX mode only shows a toast and never saves.
			if(type!=null && Info_show_type.WDJXXX.value().equals(type)){
				Utils.showLongToast(appState, "核对点名");
			}else if (id == R.id.button2) { //全到
				AlertDialog.Builder builder = new AlertDialog.Builder(BanJiDianDao.this);
				builder.setMessage("确认是否全到吗？");
				builder.setTitle("提示");
				builder.setPositiveButton("全到",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Builds a comma-joined id list: rows A, B, C give "A,B,C"; an
								// empty list gives "".
								String student_id = "";
								for (int i = 0; i < list.size(); i++) {
									BanJiMingDanBean b = list.get(i);
									if (i == 0) {
										student_id = b.getStudent_id();
									} else {
										student_id += ","
												+ b.getStudent_id();
									}
									b.setEnter_school_time("已到");
								}
								tsdapter.notifyDataSetChanged();
								// One request marks all students as type "1".
								save_roll_call(student_id, "1");
							} // end onClick
						});
				builder.setNegativeButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								dialog.dismiss();
							} // end onClick
						});
				builder.create().show();
			}
		}
	};
	
	/*GridView的点击监听*/
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2,
				long arg3) {

			BanJiDianDaoA.ViewHolder tag = (BanJiDianDaoA.ViewHolder) arg1.getTag();
			int arg = arg2;
			final BanJiMingDanBean tsu = list.get(arg2);

			final MyDialog myDialog = new MyDialog(BanJiDianDao.this);
			myDialog.init_BanJiDianDao(R.layout.dialog_banjidiandao, type);
			// Both "null" and "" count as unmarked, so the title then omits the current mark.
			if ("null".equals(tsu.getEnter_school_time())) {
				myDialog.setTitle("点到类型");
			} else if ("".equals(tsu.getEnter_school_time())) {
				myDialog.setTitle("点到类型");
			} else {
				myDialog.setTitle("点到类型(当前:" + tsu.getEnter_school_time() + ")");
			}
			
			myDialog.setButtonClickListener(new MyDialog.ButtonClickListener() {
				/***
				 * 1代表到，2代表迟到，3代表早退，4代表旷课
				 * 5 代表事假，6代表病假，7代表销假，position 8 退出
				 */
				@Override
				public void BtnClick(int position) {
					// 到
					int type1 = 1;
					// Positions 1 to 3 mean different marks by mode: outside JSKQ_ZPDM they ask
					// about leave through setLXKQWindow; in it they save 0, 1 or 2 at once.
					if (position == 1) {
						// 迟到
						if(!Evaluation.JSKQ_ZPDM.equals(type)){
							type1 = 2;
							tsu.setEnter_school_time("迟到");
							setLXKQWindow(tsu,arg,type1);
							return;
						} else {
							// In JSKQ_ZPDM mode these statuses 0, 1, 2 match how setDataZPDM reads
							// "status": 1 is 到, 2 is 不到, anything else 未点.
							tsu.setEnter_school_time("未点");
							type1 = 0;
						}
					} else if (position == 2) {
						// 旷课
						if(!Evaluation.JSKQ_ZPDM.equals(type)){
							type1 = 4;
							tsu.setEnter_school_time("旷课");
							setLXKQWindow(tsu,arg,type1);
							return;
						} else {
							tsu.setEnter_school_time("到");
							type1 = 1;
						}
					} else if (position == 3) {
						// 早退
						if(!Evaluation.JSKQ_ZPDM.equals(type)){
							type1 = 3;
							tsu.setEnter_school_time("早退");
							setLXKQWindow(tsu,arg,type1);
							return;
						} else {
							tsu.setEnter_school_time("不到");
							type1 = 2;
						}
					} else if (position == 4) {
						// 病假
						tsu.setEnter_school_time("病假");
						// Positions 4 to 7 go through setLXKQWindow in both modes; position 7
						// sends type 1 with the label 正常.
						type1 = 6;
						setLXKQWindow(tsu,arg,type1);
						return;
					} else if (position == 5) {
						// 事假
						tsu.setEnter_school_time("事假");
						type1 = 5;
						setLXKQWindow(tsu,arg,type1);
						return;
					} else if (position == 6) {
						// 销假
						tsu.setEnter_school_time("销假");
						type1 = 7;
						setLXKQWindow(tsu,arg,type1);
						return;
					} else if(position == 7){
						tsu.setEnter_school_time("正常");
						type1 = 1;
						setLXKQWindow(tsu,arg,type1);
						return;
					}else if (position == 8) {
						// Position 8 closes without saving; any unlisted position falls through
						// with type1 still 1.
						return;
					}
					
					// Any label but 正常 shows the check mark.
					if(!"正常".equals(tsu.getEnter_school_time())){
						tsu.setIsCheck(1); //显示一个钩
					}else {
						tsu.setIsCheck(0); //隐藏一个钩
					}
					
					// WDJXXX mode only shows a toast; other modes save just this one student.
					if(type!=null && Info_show_type.WDJXXX.value().equals(type)){
						Utils.showLongToast(appState, "核对点名");
					} else {
						if(Evaluation.JSKQ_ZPDM.equals(type)){
							save_point(tsu.getStudent_id(),type1+"");
						}else{
							save_roll_call(tsu.getStudent_id(), type1+"");
						}
						
						tsdapter.notifyDataSetChanged();
					}
				}
			});
			
			myDialog.show();
		}
	};
	
	/**
	 * Asks whether the mark covers several days: confirm hands off to LianXunQinJia, cancel saves
	 * it as a single-day mark the same way a direct choice is saved.
	 */
	private void setLXKQWindow(final BanJiMingDanBean tsu,final int arg,final int type1) {
		//询问连续或单天请假
		final MyDialog myDialog = new MyDialog(BanJiDianDao.this);
		myDialog.init_Confirm_Cancle(R.layout.dialog_upgrade,"连续"+tsu.getEnter_school_time(), tsu.getEnter_school_time());
		myDialog.setTitle("提示");
		myDialog.setMessage("连续或单天请假");
		myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {
			@Override
			public void confirmBtnClick() {
				// arg2 and type1 travel as strings and come back in onActivityResult so the same
				// row can be updated.
				Intent intent = new Intent(BanJiDianDao.this,LianXunQinJia.class);
				intent.putExtra("Type",OPTION_TYPE);
				intent.putExtra("student_id",tsu.getStudent_id());
				intent.putExtra("enter_school_time","连续"+tsu.getEnter_school_time());
				intent.putExtra("arg2", arg+"");
				intent.putExtra("type1", type1+"");
				// onActivityResult switches on the result code 303, not on this request code.
				startActivityForResult(intent, 302); //请求码
				myDialog.dismiss();
			} // end onClick
		});
		myDialog.setCancleClickListener(new MyDialog.CancleClickListener() {
			@Override
			public void cancleBtnClick() {
				// Same check-mark rule and save path as the direct choices in
				// mOnItemClickListener.
				if(!"正常".equals(tsu.getEnter_school_time())){
					tsu.setIsCheck(1); //显示一个钩
				}else {
					tsu.setIsCheck(0); //隐藏一个钩
				}
				if(type!=null && Info_show_type.WDJXXX.value().equals(type)){
					Utils.showLongToast(appState, "核对点名");
				} else {
					if(Evaluation.JSKQ_ZPDM.equals(type)){
						save_point(tsu.getStudent_id(),type1+"");
					}else{
						save_roll_call(tsu.getStudent_id(), type1+"");
					}
					tsdapter.notifyDataSetChanged();
				}
				myDialog.dismiss();
			}
		});
		myDialog.show();
	}
	
	//提交值班点名
	public void save_point(String student_id,String type){
		Log.d(TAG, "save_point");
		try{
			// Runs on the calling thread; a section must be set first, and arr[0] supplies the
			// schedule id sent as "id".
			if(defint.equals(temporary_calss_section)) {
				appState.showMsg(BanJiDianDao.this, "请先选择节次");
			}else{
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("id", arr[0]);
				hashmap.put("user_id", appState.getUserId_2());
				hashmap.put("be_user_id",student_id);
				hashmap.put("status", type);
				hashmap.put("point_id", "");
				
				final String json = 
				jsonUtil.head("point_teacher_to_teacher")
				.cond(hashmap)
				.requestApi();
				
				appState.makeText(BanJiDianDao.this,jsonUtil.returnMsg(json));
			}
		}catch(Exception e){
			// A failed request or reply: the mark shown was not saved.
			appState.makeText(BanJiDianDao.this, "点名失败!" + e.getMessage());
		}
	}
	
	//提交考勤数据
	public void save_roll_call(String student_id,String type){
		Log.d(TAG, "save_roll_call");
		try{
			// Refuses to send until a section is chosen.
			if(defint.equals(temporary_calss_section)) {
				appState.showMsg(BanJiDianDao.this, "请先选择节次");
			}else{
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				// Term, user, comma-joined or single student ids, the mark type, the section and
				// the app version code are sent.
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm() + "");
				hashmap.put("user_id", appState.getUserId_2());
				hashmap.put("student_id", student_id);
				hashmap.put("type", type);
				hashmap.put("calss_section", temporary_calss_section);
				hashmap.put("version", SysUpgradeConfig.getVerCode(appState));
				final String json = jsonUtil.head("save_roll_call")
					.cond(hashmap)
					.page()
					.requestS14CentApi();
				jsonUtil.resolveJson(json);
				
				// Code 0 shows success; otherwise the server's message is shown.
				if (jsonUtil.getCode() == 0) {
					appState.makeText(BanJiDianDao.this, "点到成功");
				}else{
					appState.makeText(BanJiDianDao.this,jsonUtil.returnMsg(json));
				}
			}
		}catch(Exception e){
			// A failed request, and resolveJson on any code but 0, throw: the mark shown was not saved.
			appState.makeText(BanJiDianDao.this, "点到失败!" + e.getMessage());
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 303 carries a row update.
		switch (resultCode) { // resultCode为回传的标记
		case 303: 
			String student_id = data.getStringExtra("student_id");
			String enter_school_time = data.getStringExtra("enter_school_time");
			String arg2 = data.getStringExtra("arg2");
			// An empty or missing student_id leaves the grid unchanged.
			if (student_id != null && student_id.length() > 0) {
				// arg2 is the row index setLXKQWindow sent as text, parsed back to pick the row.
				int arg = Integer.parseInt(arg2);
				BanJiMingDanBean tsu = list.get(arg);
				tsu.setEnter_school_time(enter_school_time);
				tsu.setIsCheck(1);
				// Stores the same object back and redraws.
				list.set(arg, tsu);
				tsdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Runs initData off the main thread, then reports completion to the handler.
	 */
	public class MyThread extends Thread {// 初始化数据
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler = handler;
		}
		public void run() {
			initData();
			final Message message = new Message();
			// Sent even after initData reported an error, so case 0 also runs after case 1.
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}
	
	public void initData() {
		// Picks the loader by the intent's Type.
		if(Evaluation.JSKQ_ZPDM.equals(type)){
			setDataZPDM(); //值班代码
		}else{
			setDefaultData(); //默认
		}
	}
	
	//值班代码数据
	private void setDataZPDM(){
		try{
			// Without a chosen section no request is made; the user is asked to pick one.
			if(!defint.equals(temporary_calss_section)){
				final List<BanJiMingDanBean> rows = new ArrayList<BanJiMingDanBean>();
				// Code 99 is sent before the rows are posted, so the old list is cleared first.
				appState.sendMsg(handler, 99);
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("year", appState.getSchoolYear());
				hashmap.put("term", appState.getSchoolTerm() + "");
				hashmap.put("id", arr[0]);
				hashmap.put("week_day", arr[3]);
				hashmap.put("class_section", temporary_calss_section);
				final String json = 
				jsonUtil.head("get_teacher_to_teacher_info")
				.cond(hashmap)
				.requestApi();
				jsonUtil.resolveJson(json);
				while (jsonUtil.moveToNext()) {
					// Teacher fields are stored in roster slots: schedule_id as class_id,
					// isTeaching as seat_no, user_id as student_id, the mode as school_no, status
					// as sex.
					final String class_id = jsonUtil.getStringColumn("schedule_id");
					final String seat_no = jsonUtil.getStringColumn("isTeaching");
					final String student_id = jsonUtil.getStringColumn("user_id");
					final String school_no = type;
					final String student_name = jsonUtil.getStringColumn("teacher_name");
					final String enter_school_time = "";
					final String class_name = jsonUtil.getStringColumn("dept_name");
					final String sex = jsonUtil.getStringColumn("status");
					
					BanJiMingDanBean bjmd = new BanJiMingDanBean(class_id
							,seat_no, student_id, school_no, student_name,
							enter_school_time, class_name, sex, 0, "");
					
					// status "1" gives 到 with a check, "2" gives 不到, and anything else 未点.
					if("1".equals(sex)){
						bjmd.setEnter_school_time("到");
						bjmd.setIsCheck(1);
					}else if("2".equals(sex)){
						bjmd.setEnter_school_time("不到");
					}else{
						bjmd.setEnter_school_time("未点");
					}
					
					rows.add(bjmd);
				}
				// The rows are built on this thread and only added to list on the main thread.
				handler.post(new Runnable() {
					@Override
					public void run() {
						list.addAll(rows);
						tsdapter.notifyDataSetChanged();
					}
				});
				
				// Code 101 follows only when no rows were found.
				appState.sendMsg(handler, 100);
				if (rows.size() == 0) {
					appState.sendMsg(handler, 101);
				}
			}else{
				appState.showMsg(BanJiDianDao.this, "请先选择节次");
			}
		}catch(Exception e){
			final Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}
	
	
	//一般考勤数据
	private void setDefaultData(){
		// Collects rows on this thread; the handler.post at the end adds them to list whatever
		// happens inside the try.
		final List<BanJiMingDanBean> rows = new ArrayList<BanJiMingDanBean>();
		try {
			int j = 0;
			
			DBUtil dbUtil = new DBUtil(this);
			dbUtil.open();
			Cursor cursor = dbUtil.fetchAllBanJiMingDan(this.class_id); //获取学生
			// A cached roster is used first; only an empty cache triggers the server request.
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {
					String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
					String seat_no = cursor.getString(cursor.getColumnIndex("seat_no"));
					String student_id = cursor.getString(cursor.getColumnIndex("student_id"));
					String school_no = cursor.getString(cursor.getColumnIndex("school_no"));
					String student_name = cursor.getString(cursor.getColumnIndex("student_name"));
					// The stored value (the cache keeps it under jiecitime) is read and discarded; every
					// label starts as "" and is then filled from today's roll call below.
					cursor.getString(cursor.getColumnIndex("jiecitime"));
					String enter_school_time = "";
					String class_name = cursor.getString(cursor.getColumnIndex("class_name"));
					String sex = cursor.getString(cursor.getColumnIndex("sex"));

					BanJiMingDanBean bjmd = new BanJiMingDanBean(class_id,
							seat_no, student_id, school_no, student_name,
							enter_school_time, class_name, sex, 0, "");
					rows.add(bjmd);
				}
				
			} else {
				// Fetches the class roster; each row is cached for the next load and shown with an
				// empty label.
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm() + "");
				hashmap.put("class_id", this.class_id);
				
				final String json = jsonUtil.head("getData", "student")
					.cond(hashmap)
					.page()
					.requestApi();
				jsonUtil.resolveJson(json);
				try {
				while (jsonUtil.moveToNext()) {
					final String class_id = jsonUtil.getStringColumn("class_id");
					final String seat_no = jsonUtil.getStringColumn("seat_no");
					final String student_id = jsonUtil.getStringColumn("student_id");
					final String school_no = jsonUtil.getStringColumn("school_no");
					final String student_name = jsonUtil.getStringColumn("student_name");
					final String enter_school_time = jsonUtil.getStringColumn("enter_school_time");
					final String class_name = jsonUtil.getStringColumn("class_name");
					final String sex = jsonUtil.getStringColumn("sex");
					BanJiMingDanBean bjmd = new BanJiMingDanBean(class_id,
							seat_no, student_id, school_no, student_name,
							"", class_name, sex, 0, "");
					// The cache gets the server's enter_school_time, which the cache branch above
					// reads and discards.
					dbUtil.createBanJiMingDan(class_id, "" , seat_no, student_id, school_no, student_name, enter_school_time, class_name, sex, 0, "");
					rows.add(bjmd);
				}
				} catch (Exception e) {
					// A roster read only in part is dropped from the cache, so the next load asks again.
					dbUtil.deleteBanJiMingDan(this.class_id);
					throw e;
				}
			}
			
			cursor.close();
			dbUtil.close();
			// Runs only after the roster is built, so today's marks can be matched by student_id.
			get_roll_call(this.class_id);
			// Same merge as resetRoll, applied to the new rows before they reach list.
			for(int i=0;i<roll.size();i++){
				Roll_CallUtil r =roll.get(i);
				for(j = 0;j<rows.size();j++){
					BanJiMingDanBean b = rows.get(j);
					if(r.getStudent_id().equals(b.getStudent_id())){
						b.setEnter_school_time(r.getAttendance_state());
						b.setIsCheck(1);
						break;
					}
				}
			}
			appState.sendMsg(handler, 100);
			if (rows.size() == 0) {
				appState.sendMsg(handler, 101);
			}
			
		}catch(Exception e){
			final Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		// Runs even after an error, so rows read before a failure are still shown.
		handler.post(new Runnable() {
			@Override
			public void run() {
				list.addAll(rows);
				tsdapter.notifyDataSetChanged();
			}
		});
	}

}
