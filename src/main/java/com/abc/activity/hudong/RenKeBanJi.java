/*
 * Shows the signed-in teacher's classes for a chosen school year and term in a grid, and sends a
 * tapped class to the screen named by the caller's "Type" extra. Choosing a year or term starts
 * MyThread, which fetches the classes off the main thread and posts them to handler on the main
 * looper. The adapter, the handler and every click path share one list from
 * OnlyAllBean.getInstance(), which is refilled in place. For types with no tap branch, the
 * checkmarks feed the bottom bar, which opens a roster for one class or a message screen for
 * several.
 */
package com.abc.activity.hudong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.deyu.BanJiPingBi_Item;
import com.abc.activity.homework.Album_HomeWork;
import com.abc.activity.homework.KeMu_Item;
import com.abc.activity.homework.ZuoYeDengJi;
import com.abc.activity.homework.ZuoYeTime;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.kechengbiao.KeChengBiao;
import com.abc.activity.kechengbiao.WoDePaiKe;
import com.abc.activity.notice.BanJiDianDao;
import com.abc.activity.notice.BanJiKaoPingChaXun;
import com.abc.activity.notice.LiuXiaoTongZhi;
import com.abc.activity.score.Score_Item;
import com.abc.activity.ye.life.BanJiKaoQin;
import com.abc.activity.ye.life.QianDao;
import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.RenKeBanJiA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.TopSpinnerClickListener;
import com.abc.xxzh.global.BaseActivity;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Constant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements the spinner popup's item listener so that picking a year row comes back through
 * onItemClick(int) into setHero.
 */
public class RenKeBanJi extends BaseActivity implements AbstractSpinerAdapter.IOnItemSelectListener{
	private GridView gridview;
	
	private View bottomLayout;
	private Button selectAll;
	private Button selectNoting;
	private TextView request;
	private RenKeBanJiA rkbjdapter;
	MobileOAApp appState;
	
	/**
	 * Picks the tap branch in the grid listener, the bottom-bar setup in initBtn and the request
	 * in initData; it may be null, and then only the else paths apply.
	 */
	private String type;
	private String info_show_type;
	private String XinXi;
	private String titleTxt;
	private String s_type;
	private String pingjia;
	/**
	 * A non-empty for_class_id makes onCreate open that class's roster at once, without waiting
	 * for a tap.
	 */
	private String for_class_id,for_class_name;
	private String liuxiaoType;
	
	LayoutAnimal  title;
	private SpinerPopWindow mSpinerPopWindow;
	private List<SpinnerBean> spinner_cuorse=new ArrayList<SpinnerBean>();
	private String temporary_name="";
	/**
	 * Year sent as school_year. It starts at the app's school year and is replaced by the chosen
	 * spinner row's id in setHero.
	 */
	private String temporary_id;
	/**
	 * Term sent as school_term. The title button only flips it when it is "1" or "2"; any other
	 * value leaves it as it is.
	 */
	private String temporary_term;//学期
	
	// 初始化，绘制列表项
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before content is set, so this call
		// must stay above setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏  
		setContentView(R.layout.renkebanji);
		super.onCreate(savedInstanceState);
		type=getIntent().getStringExtra("Type");
		info_show_type=getIntent().getStringExtra("info_show_type");
		XinXi=getIntent().getStringExtra("XinXi");
		s_type=getIntent().getStringExtra("s");
		pingjia=getIntent().getStringExtra("pingjia");
		for_class_id=getIntent().getStringExtra("for_class_id");
		for_class_name=getIntent().getStringExtra("for_class_name");
		liuxiaoType=getIntent().getStringExtra("liuxiaoType");//留校通知分为留校通知和对校通知
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner_cuorse, 0);
		mSpinerPopWindow.setItemListener(this);
		
		//默认年份和学期为当前
		temporary_id=appState.getSchoolYear()+"";
		temporary_term=appState.getSchoolTerm()+"";
	    //如果是一进页面就要跳转直接判断
	    if(!"".equals(for_class_id)&&for_class_id!=null){
			Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
			intent.putExtra("Type", type);
			intent.putExtra("class_id", for_class_id);
			intent.putExtra("class_name", for_class_name);
			startActivityForResult(intent, Constant.Intent_For_Studetnt_Request);
		}
	    
	    // Order matters: initCourse calls setHero, which uses title and may start MyThread, whose
	    // constructor touches title and whose result refreshes rkbjdapter. Both must already
	    // exist.
	    initBtn();
		initListView();
		initTitle();
		initCourse();
	}
	//初始化标题栏
	public void initTitle() {
		// Chains the not-found, top and loading views into one helper that the loader and handler
		// use to show and hide their states.
		title=new LayoutAnimal(this)
		.initNoFind(findViewById(R.id.nofind))
		.initFourTwo(findViewById(R.id.top))
		.initLoading(findViewById(R.id.load));
		title.setBtnTermText(temporary_term);
		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {
			
			@Override
			public void centerBtnClick() {
				showSpinWindow();
			}

			@Override
			public void rightBtnTermClick() {
				// Flips the term between "1" and "2". The list is reloaded only if the shared list
				// is empty at that moment; otherwise only the button text changes.
				if(temporary_term.equals("2")){
					temporary_term="1";
					title.setBtnTermText(temporary_term);
					if (OnlyAllBean.getInstance().banjixinxlist.size() == 0) {
						new Thread(new MyThread(handler)).start();
					}
				}else if(temporary_term.equals("1")){
					temporary_term="2";
					title.setBtnTermText(temporary_term);
					if (OnlyAllBean.getInstance().banjixinxlist.size() == 0) {
						new Thread(new MyThread(handler)).start();
					}
				}
				
			}
		});
	}
	private void showSpinWindow() {
		// Sizes the dropdown to the title view's width so that it lines up under the title.
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
	}
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	public void initCourse() {
			// Builds five year choices. Only this first row starts checked, and it shows the label
			// 当前学年 while carrying the current year as its id. If the school year is Y, the rows
			// that follow are labelled and keyed Y-1, Y-2, Y-3 and Y-4.
			SpinnerBean s=new SpinnerBean("当前学年",appState.getSchoolYear()+"",1);
			spinner_cuorse.add(s);
			SpinnerBean s3=new SpinnerBean(Integer.valueOf(appState.getSchoolYear())-1+"",Integer.valueOf(appState.getSchoolYear())-1+"",0);
			spinner_cuorse.add(s3);
			SpinnerBean s4=new SpinnerBean(Integer.valueOf(appState.getSchoolYear())-2+"",Integer.valueOf(appState.getSchoolYear())-2+"",0);
			spinner_cuorse.add(s4);
			SpinnerBean s1=new SpinnerBean(Integer.valueOf(appState.getSchoolYear())-3+"",Integer.valueOf(appState.getSchoolYear())-3+"",0);
			spinner_cuorse.add(s1);
			SpinnerBean s2=new SpinnerBean(Integer.valueOf(appState.getSchoolYear())-4+"",Integer.valueOf(appState.getSchoolYear())-4+"",0);
			spinner_cuorse.add(s2);
			// Selects the current year, which sets temporary_id and the title text and may start
			// the first load.
			setHero(0);
	}
	private void setHero(int pos) {
		// An out-of-range pos skips the selection change but still reaches the load check below.
		if (pos >= 0 && pos < spinner_cuorse.size()){
			SpinnerBean s = spinner_cuorse.get(pos);
			for (SpinnerBean value : spinner_cuorse) {
				value.setCheck(0);
			}
			s.setCheck(1);
			temporary_name = s.getSpinnerTxT()+"";
			temporary_id = s.getSpinnerId()+"";
			title.getTopViewTitle().setText(temporary_name);
		}
		// The fetch runs only while the shared list is empty. Because that list is reached through
		// OnlyAllBean.getInstance() and not owned by this activity, rows already in it stop a new
		// year from being fetched here.
		if (OnlyAllBean.getInstance().banjixinxlist.size() == 0) {
			new Thread(new MyThread(handler)).start();
		}
	}
	/**
	 * Runs the network request off the main thread. It then posts MESSAGE_START with the loaded
	 * rows so the shared list is filled and the adapter refreshed on the main looper.
	 */
	public class MyThread extends Thread {
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler = handler;
			// Runs in the constructor, so on the main thread, before start() is called. This is
			// what shows the loading view before the request begins.
			title.startLogNoF();
		}
		@Override
		public void run() {
			// A fresh list is filled on the worker thread so the adapter's list is touched only
			// later, in MESSAGE_START on the main looper.
			List<RenKeBanJiUtil> rows = new ArrayList<RenKeBanJiUtil>();
			initData(rows);
			Message message = new Message();
			message.what = MESSAGE_START;
			message.obj = rows;
			handler.sendMessage(message);
		}
	}
	public void clear() {
		OnlyAllBean.getInstance().banjixinxlist.clear();
		rkbjdapter.notifyDataSetChanged();// 刷新列表
	}
	/**
	 * The teacher option type lists classes by staff number. Every other type asks get_user_class
	 * by year, term and user id. Rows are gathered in rows, which replace the shared list's on the
	 * main thread.
	 */
	private void initData(List<RenKeBanJiUtil> rows) {
		// The option type is tested before the default request and returns early, so only one of
		// the two endpoints is called for each load.
		if (type != null&&MainActivity.BJXX_TYPE_OPTION.equals(type)) {
			setBJXX_TYPE_OPTION(rows);
			return;
		}
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("school_year", temporary_id);
			hashmap.put("school_term", temporary_term);
			hashmap.put("user_id", appState.getUserId_2());
			String json=jsonUtil
					.head("get_user_class")
					.cond(hashmap)
					.page()
					.requestApi();
			jsonUtil.resolveJson(json);
			while(jsonUtil.moveToNext()){
				String class_id =jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				String grade_id = jsonUtil.getStringColumn("grade_id");
				// Each row starts unchecked (0); the tap listener and bottom bar toggle this flag.
				RenKeBanJiUtil bkju = new RenKeBanJiUtil(class_id, class_name,0, grade_id);
				rows.add(bkju);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		
		// Codes 100 and 101 match the handler cases that hide the loading view and show the
		// no-data view. Both are queued before run() posts MESSAGE_START, so the main looper
		// handles them first.
		appState.sendMsg(handler, 100); 
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101); 
		}
	}

	/**
	 * Lists the classes a teacher is assigned to, matched by the user name sent as industry_no.
	 * The year and term are the same as in initData.
	 */
	private void setBJXX_TYPE_OPTION(List<RenKeBanJiUtil> rows) {
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject cond=new JSONObject();
			cond.put("school_year",temporary_id );
			cond.put("school_term", temporary_term);
			// The data list names the columns asked for; only class_id and class_name are read
			// back below.
			cond.put("industry_no",appState.getUserName() );// 教工号
			List<String> data=new ArrayList<String>();
			data.add("class_id");
			data.add("class_name");
			data.add("course_id");
			data.add("course_name");
			data.add("teacher_id");
			data.add("teacher_name");
			data.add("is_class_teacher");
			String json=jsonUtil
					.head("getData", "teacher_class_list")
					.cond(cond)
					.setData(data)
					.page()
					.requestApi();
			jsonUtil.resolveJson(json);
			while(jsonUtil.moveToNext()){
				String class_id=jsonUtil.getStringColumn("class_id");
				String class_name=jsonUtil.getStringColumn("class_name");
				// The grade comes from the app's class-to-grade lookup, not from this response,
				// unlike the get_user_class path.
				String grade_id=appState.getClassGradeId(class_id);
				RenKeBanJiUtil bkju=new RenKeBanJiUtil(class_id,class_name,0, grade_id);
				rows.add(bkju);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		appState.sendMsg(handler, 100); 
		if (rows.size() == 0) {
			appState.sendMsg(handler, 101); 
		}
	}
	
	/**
	 * These are final fields with constant values, which Java allows as switch case labels in the
	 * handler below.
	 */
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;//错误处理
	/**
	 * Bound to the main looper, so every case may touch views and the adapter even though messages
	 * are sent from MyThread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {// 主线程
		public void handleMessage(Message message) {
			switch (message.what) {
			case MESSAGE_START:
				// The list is cleared and refilled in place, not swapped for a new one, because
				// the adapter holds a reference to this same list object.
				OnlyAllBean.getInstance().banjixinxlist.clear();
				OnlyAllBean.getInstance().banjixinxlist.addAll((List<RenKeBanJiUtil>) message.obj);
				rkbjdapter.notifyDataSetChanged();// 刷新列表
				title.clearLoading();
				break;
			case 99:
				clear();
				break;
			case 100:
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case MESSAGE_ERROR:
				// Only the toast and loading state change here; the rows come separately in the
				// MESSAGE_START that run() still sends.
				Exception e = (Exception) message.obj;
				rkbjdapter.notifyDataSetChanged();// 刷新列表
				Toast.makeText(RenKeBanJi.this,"发生错误!" + e.getMessage(),Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			default:
				break;
			}
		};
	};
	
	
	private void initListView() {
		// The adapter draws straight from the shared list, so later changes to it show up after
		// notifyDataSetChanged.
		rkbjdapter = new RenKeBanJiA(this,OnlyAllBean.getInstance().banjixinxlist);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(rkbjdapter);
		gridview.setOnItemClickListener(mOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
			// The tapped cell's holder is updated directly so the checkmark changes at once,
			// without a full adapter refresh.
			RenKeBanJiA.ViewHolder holder = (RenKeBanJiA.ViewHolder) view.getTag();
			RenKeBanJiUtil tsu = OnlyAllBean.getInstance().banjixinxlist.get(position);
			// Toggles the row's check flag. Most branches below call clearSelected, which undoes
			// this toggle before leaving. The mark only stays for types with no branch, or when
			// setBJXX returns early.
			if (tsu.getIsCheck() == 0) {
				tsu.setIsCheck(1);
				holder.image1.setVisibility(View.VISIBLE);
			} else {
				tsu.setIsCheck(0);
				holder.image1.setVisibility(View.GONE);
			}
			if (Info_show_type.JZTXL.value().equals(type)){
				Intent intent = new Intent(RenKeBanJi.this, TongXun.class);
				intent.putExtra("grade_id", tsu.getGrade_id());
				intent.putExtra("class_id", tsu.getClass_id());
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.KQCX.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, BanJiKaoQin.class);//去年级的跳转接口由BanJiKaoQin来写，这里只写年级ID传递
				intent.putExtra("grade_id", tsu.getGrade_id());
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.QDQK.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, QianDao.class);
				intent.putExtra("grade_id", tsu.getGrade_id());
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.YEPJ.value().equals(type)) {
				String class_id = tsu.getClass_id();
				String class_name = tsu.getClass_name();
				clearSelected();
				Intent intent = new Intent(RenKeBanJi.this,BanJiMingDan.class);
				intent.putExtra("Type", type);
				intent.putExtra("class_id", class_id);
				intent.putExtra("class_name", class_name);
				intent.putExtra("pingjia", pingjia);
				intent.putExtra("info_show_type", info_show_type);
				intent.putExtra("XinXi", XinXi);
				startActivity(intent);
			}else if ("成绩查询".equals(type) || Info_show_type.GBCJB.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, Score_Item.class);
				// 各班成绩总表 (the score menu's class row) goes on to Score_Item's class table, Score_Result
				intent.putExtra("type", "成绩查询".equals(type) ? Info_show_type.BJCJ.value() : type);
				intent.putExtra("s", s_type);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("class_name", tsu.getClass_name());
				intent.putExtra("grade_id", tsu.getGrade_id());
				clearSelected();
				startActivity(intent);
			}else if(Info_show_type.MKCJ.value().equals(type)){
				Intent intent = new Intent(RenKeBanJi.this, Score_Item.class);
				intent.putExtra("type", Info_show_type.MKCJ.value());
				intent.putExtra("grade_id", tsu.getGrade_id());
				intent.putExtra("class_id", tsu.getClass_id());
				clearSelected();
				startActivity(intent);
			}else if(Info_show_type.BJXX.value().equals(type)){
				RenKeBanJi.this.setBJXX(tsu);
			}else if(MainActivity.BJXX_TYPE_OPTION.equals(type)){
				RenKeBanJi.this.setBJXX(tsu);
			}else if (Info_show_type.XZBJ.value().equals(type)) {//晚修模块查询-选择班级
				// Reuses this screen's own incoming intent as the reply, so the caller's extras
				// come back along with the chosen class.
				Intent intent = RenKeBanJi.this.getIntent();
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("grade_id", tsu.getGrade_id());
				intent.putExtra("class_name", tsu.getClass_name());
				clearSelected();
				// Closes with Intent_For_Class_Result for the caller. This is unlike XSKPHZ below,
				// which answers with RESULT_OK.
				RenKeBanJi.this.setResult(Constant.Intent_For_Class_Result, intent);
				RenKeBanJi.this.finish();
			}else if (Info_show_type.XZXS.value().equals(type)) {//晚修模块查询-查看班级
				// XZXS, TJDX, JXQ and XSKPMX all open the roster for a result. A student picked
				// there is passed back through onActivityResult.
				Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
				intent.putExtra("Type", type);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("class_name", tsu.getClass_name());
				clearSelected();
				RenKeBanJi.this.startActivityForResult(intent, Constant.Intent_For_Studetnt_Request);
			}else if (Info_show_type.TJDX.value().equals(type)) {//晚修模块查询-统计对象
				Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
				intent.putExtra("Type", type);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("class_name", tsu.getClass_name());
				clearSelected();
				RenKeBanJi.this.startActivityForResult(intent, Constant.Intent_For_Studetnt_Request);
			}else if (Info_show_type.JXQ.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
				intent.putExtra("Type", type);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("class_name", tsu.getClass_name());
				clearSelected();
				RenKeBanJi.this.startActivityForResult(intent, Constant.Intent_For_Studetnt_Request);
			}else if (Info_show_type.XSKPHZ.value().equals(type)) {//晚修模块查询-学生考评汇总
				Intent intent = RenKeBanJi.this.getIntent();
				intent.putExtra("Type", type);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("class_name", tsu.getClass_name());
				clearSelected();
				RenKeBanJi.this.setResult(RESULT_OK, intent);
				RenKeBanJi.this.finish();
			}else if (Info_show_type.XSKPMX.value().equals(type)) {//晚修模块查询-学生考评明细
				Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
				intent.putExtra("Type", type);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("class_name", tsu.getClass_name());
				clearSelected();
				RenKeBanJi.this.startActivityForResult(intent, Constant.Intent_For_Studetnt_Request);
			}else if (Info_show_type.BJKCB.value().equals(type)) {//课程表-班级
				Intent intent = new Intent(RenKeBanJi.this, WoDePaiKe.class);
				intent.putExtra("Type", tsu.getClass_name()+"课程表");
				intent.putExtra("grade_id", tsu.getGrade_id());
				// Passes the whole shared list so the timetable screen can move between classes.
				// This needs the list to be an ArrayList of Parcelable rows.
				intent.putParcelableArrayListExtra("banjigradeidList", OnlyAllBean.getInstance().banjixinxlist);
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.SLCX.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, Score_Item.class);
				intent.putExtra("grade_id", tsu.getGrade_id());
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("type", "三率查询");
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.JTZY.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, Album_HomeWork.class);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("class_name", tsu.getClass_name());
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.BJPB.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, BanJiPingBi_Item.class);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("Type", "班级考核");
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.BJDD.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, BanJiDianDao.class);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("grade_id", tsu.getGrade_id());
				// Only this branch passes the year and term that are picked in the title bar.
				intent.putExtra("school_year", temporary_id);
				intent.putExtra("school_term", temporary_term);
				intent.putExtra("Type", type);
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.BJKPCX.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, BanJiKaoPingChaXun.class);
				intent.putExtra("class_id", tsu.getClass_id());
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.LXTZ.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, LiuXiaoTongZhi.class);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("Type", "留校通知");
				//是留校通知（只通知留校的）还是对校通知（通知全部要对校的）
				intent.putExtra("liuxiaoType", liuxiaoType);
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.ZYGL.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, ZuoYeTime.class);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("Type", "作业管理");
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.ZYCX.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, KeMu_Item.class);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("Type", "作业查询");
				clearSelected();
				startActivity(intent);
			}else if (Info_show_type.ZYDJ.value().equals(type)) {
				Intent intent = new Intent(RenKeBanJi.this, ZuoYeDengJi.class);
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("Type", "作业d登记");
				clearSelected();
				startActivity(intent);
			}
		}
	};	
	
	/**
	 * The bottom bar's buttons are wired here: button3 checks all rows, button4 inverts each
	 * check, and button2 acts on the checked rows.
	 */
	private void initBtn() {
		bottomLayout = findViewById(R.id.bottom1);
		selectAll = (Button) bottomLayout.findViewById(R.id.button3);
		selectNoting = (Button) bottomLayout.findViewById(R.id.button4);
		request = (TextView) bottomLayout.findViewById(R.id.button2);
		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);
		
		System.out.println("type"+type);
		// For every type listed here the bar is hidden, so a tap goes straight to its branch.
		// Types not listed, including ZYCX, GBCJB and null, keep the bar visible.
		if (Info_show_type.KQCX.value().equals(type)) {
			titleTxt = "选择考勤的班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.QDQK.value().equals(type)) {
			titleTxt = "选择签到的班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.YEPJ.value().equals(type)) {
			titleTxt = "选择评价班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.JZTXL.value().equals(type)) {
			titleTxt = "选择通讯班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.MKCJ.value().equals(type)) {
			titleTxt = "选择查询班级";
			bottomLayout.setVisibility(View.GONE);
		} else if ("成绩查询".equals(type)) {
			titleTxt = "选择查询班级";
			bottomLayout.setVisibility(View.GONE);
		}else if(Info_show_type.BJXX.value().equals(type)){
			titleTxt="选择查询班级";
			bottomLayout.setVisibility(View.GONE);
		}else if(MainActivity.BJXX_TYPE_OPTION.equals(type)){
			titleTxt="选择查询班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.XZBJ.value().equals(type)) {//晚修模块查询
			titleTxt = "选择考核班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.XZXS.value().equals(type)) {//晚修模块查询-查看班级
			titleTxt = "选择考核班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.TJDX.value().equals(type)) {//晚修模块查询-统计对象
			titleTxt = "选择对象班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.XSKPHZ.value().equals(type)) {//晚修模块查询-学生考评汇总
			titleTxt = "选择考评班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.XSKPMX.value().equals(type)) {//晚修模块查询-学生考评明细
			titleTxt = "选择考评明细班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.BJKCB.value().equals(type)) {//班级课程表
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.SLCX.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.JTZY.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.BJPB.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.BJDD.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.BJKPCX.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.LXTZ.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.ZYGL.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.ZYGL.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.ZYDJ.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else if (Info_show_type.JXQ.value().equals(type)) {
			titleTxt = "选择班级";
			bottomLayout.setVisibility(View.GONE);
		}else{
			titleTxt = "选择班级";
		}
	}
	/**
	 * Opens the timetable for the class using the teacher's first course from the app state, and
	 * always passes the plain BJXX type.
	 */
	private void setBJXX(RenKeBanJiUtil tsu){
		Intent intent = new Intent(RenKeBanJi.this,KeChengBiao.class);
		intent.putExtra("grade_id", tsu.getGrade_id());
		// With no courses it shows a toast and returns before clearSelected, so the row just
		// tapped stays checked.
		if (appState.teachCourse==null||appState.teachCourse.length==0) {
			Toast.makeText(RenKeBanJi.this, "无任课信息!", Toast.LENGTH_SHORT).show();
			return;
		}
		// Index 0 of teachCourse and teachCourseId is taken as a pair; the two arrays are read at
		// the same position.
		intent.putExtra("course_name", appState.teachCourse[0]);
		intent.putExtra("class_name", tsu.getClass_name());
		intent.putExtra("teacher_name", appState.getRealName());
		intent.putExtra("user_id", appState.getUserId_2());
		intent.putExtra("course_id", appState.teachCourseId[0]);
		intent.putExtra("class_id", tsu.getClass_id());
		intent.putExtra("Type", Info_show_type.BJXX.value());
		clearSelected();
		startActivity(intent);
	}
	private View.OnClickListener mOnClickListener=new View.OnClickListener() {
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button1) {
				finish();
			} else if (id == R.id.button3) {
				for (RenKeBanJiUtil ts : OnlyAllBean.getInstance().banjixinxlist) {
					ts.setIsCheck(1);
				}
				rkbjdapter.notifyDataSetChanged();
			} else if (id == R.id.button4) {
				// Flips each row's flag, so if two of five rows were checked, the other three
				// become checked.
				for (RenKeBanJiUtil ts : OnlyAllBean.getInstance().banjixinxlist) {
					if (ts.getIsCheck() == 1) {
						ts.setIsCheck(0);
					} else {
						ts.setIsCheck(1);
					}
				}
				rkbjdapter.notifyDataSetChanged();
			} else if (id == R.id.button2) {
				// Joins the checked rows with commas. If rows with ids 3 and 5 are checked,
				// class_id becomes "3,5", class_name gets both names and count is 2. grade_id
				// keeps only the first checked row's value.
				int count=0;
				String class_id="";
				String class_name="";
				String grade_id="";
				for (RenKeBanJiUtil ts : OnlyAllBean.getInstance().banjixinxlist) {
					if (ts.getIsCheck() == 1) {
						if("".equals(class_id)){
							class_name= ts.getClass_name();
							class_id= ts.getClass_id();
							grade_id= ts.getGrade_id();
						}else{
							class_name=class_name+","+ ts.getClass_name();
							class_id=class_id+","+ ts.getClass_id();
						}
						count++;
					}
				}
				// Zero checked rows shows a toast. One opens that class's roster with its single
				// id and grade.
				if (count==0) {
					Toast.makeText(RenKeBanJi.this, "请选择班级!", Toast.LENGTH_SHORT).show();
					return;
				}else if(count==1){
					Intent intent = new Intent(RenKeBanJi.this, BanJiMingDan.class);
					intent.putExtra("Type", type);
					intent.putExtra("info_show_type", info_show_type);
					intent.putExtra("XinXi", XinXi);
					intent.putExtra("class_id", class_id);
					intent.putExtra("grade_id",grade_id );
					intent.putExtra("class_name", class_name);
					intent.putExtra("pingjia", pingjia);
					startActivity(intent);
					return;
				}
				// Two or more classes go to the message screen, unless the school id is in
				// CMDConstant.noMsg; then only Utils.noOpen is called.
				if(CMDConstant.noMsg.contains(appState.getSchool_id())){
					Utils.noOpen(appState);
				}else{
					// The joined class names travel in the teacher_name extra, and teacher_id and
					// dept_id are sent empty.
					Intent intent = new Intent(RenKeBanJi.this, FaXin.class);
					intent.putExtra("Type", type);
					intent.putExtra("info_show_type", info_show_type);
					intent.putExtra("XinXi", XinXi);
					intent.putExtra("class_id", class_id);
					intent.putExtra("teacher_id", "");
					intent.putExtra("teacher_name",class_name);
					intent.putExtra("pingjia", pingjia);
					intent.putExtra("dept_id", "");
					startActivity(intent);
				}
			}
		}
	};
	
	/**
	 * 清除所有已选中的对象
	 */
	public void clearSelected(){
		// Every check flag is reset, and the adapter is refreshed once after the loop ends.
		for(RenKeBanJiUtil ts:OnlyAllBean.getInstance().banjixinxlist){
			if (ts.getIsCheck()==1) {
				ts.setIsCheck(0);
			}
		}
		rkbjdapter.notifyDataSetChanged();
	}

	//用于接收BanJiMingDan返回的值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the result code is checked. Intent_For_Studetnt_Result is passed back up with its
		// data and this screen closes; any other result code is ignored.
		switch (resultCode) {
		case Constant.Intent_For_Studetnt_Result:
			setResult(resultCode, data);
			finish();
			break;
		default:
			break;
		}
	}
}
