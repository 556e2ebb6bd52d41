/*
 * Lets the user pick people, one by one or by whole department, and hands the picks back to the
 * caller by local broadcast. onCreate reads earlier picks from the starting intent, builds the
 * views and the filter menu, then starts a worker thread whose getData loads the departments and
 * their members; the handler's message 5 then builds the personal page and the department page.
 * Ticks on either page come back through the handler, and ticks from other screens come through
 * two local broadcast receivers. Person ticks update the static isSelectList and the "选N人" label,
 * while department ticks update selectDepart; the submit button broadcasts both on INTENT_SUBMIT.
 */
package com.abc.activity.addressbook;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.repair.TabFragmentPagerAdapter;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.setting.Conditions;
import com.abc.activity.setting.Screening;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.slidingmenu.lib.SlidingMenu;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 通讯录
 */
public class AddressBookAct extends FragmentActivity implements
		View.OnClickListener {
	
	/**
	 * Static and assigned in onCreate, so it points at the most recently created instance of this
	 * activity.
	 */
	static AddressBookAct instance;
	
	public AddressBookAct getInstance() {
		return instance;
	}
	public void setInstance(AddressBookAct instance) {
		this.instance = instance;
	}
	TextView tvpersonal,tvbumen,tvall,tvischeck,selectlist,tvtijiao;
	Button back;
	String type;
	String flag;
	private SlidingMenu mLeftMenu;
	MobileOAApp appState;
	LoadingDialog ld;
	/**
	 * Static, so picks live beyond one instance; getData clears it on a successful load, and back
	 * clears it when either incoming list is empty.
	 */
	static List<Personnel> isSelectList = new ArrayList<Personnel>();//选择的人员
	/**
	 * Seeded from the intent's depart_list when type is not "0", so those departments start
	 * ticked.
	 */
	List<Department> selectDepart = new ArrayList<Department>();//选择的部门
	TextView reset,ensure;
	ExpandableListView slid_ep_iv;
	SlidExLvAdapters mAdapter;
	/**
	 * Built during construction on the main thread, so every case here may touch views. Message 0
	 * mirrors a person's tick onto the department page (index 1) and message 1 onto the personal
	 * page (index 0); 2 and 3 add or drop a department, 4 flips a filter condition and 5 builds
	 * the pages.
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg){
			switch (msg.what) {
			case 0:
				// The person carries its new state in getSelect: "0" means unticked, any other
				// value means ticked.
				Personnel p = (Personnel) msg.obj;
				if(mList != null){
					((DepartmentalFragment)(mList.get(1))).update(p);
				}
				if(p.getSelect().equals("0")){
					// Drops entries whose teacher id matches, because the same person can reach
					// this list from more than one department.
					for(int i = 0 ; i < isSelectList.size() ; i++){
						if(p.getTeacher_id().equals(isSelectList.get(i).getTeacher_id())){
							isSelectList.remove(i);
						}
					}
				}else{
					// Appends only when no entry shares the teacher id, so a person listed in two
					// departments still counts once in the label.
					boolean flag = false;
					for(int i = 0 ; i < isSelectList.size() ; i++){
						if(p.getTeacher_id().equals(isSelectList.get(i).getTeacher_id())){
							flag = true;
						}
					}
					if(flag == false){
						isSelectList.add(p);
					}
				}
				tvischeck.setText("选" + isSelectList.size()+"人");
				break;
			case 1:
				Personnel pp = (Personnel) msg.obj;
				if(mList != null){
					((PersonalFragment)(mList.get(0))).update(pp);
				}
				if(pp.getSelect().equals("0")){
					for(int i = 0 ; i < isSelectList.size() ; i++){
						if(pp.getTeacher_id().equals(isSelectList.get(i).getTeacher_id())){
							isSelectList.remove(i);
						}
					}
				}else{
					boolean flag = false;
					for(int i = 0 ; i < isSelectList.size() ; i++){
						if(pp.getTeacher_id().equals(isSelectList.get(i).getTeacher_id())){
							flag = true;
						}
					}
					if(flag == false){
						isSelectList.add(pp);
					}
				}
				tvischeck.setText("选" + isSelectList.size()+"人");
				break;
			case 2:
				// A ticked department replaces any entry with the same dept id, else it is
				// appended; with ids A and B held, a new B replaces the old one and the size stays
				// 2.
				Department dd = (Department) msg.obj;
				boolean flag = true;
				for(int i = 0 ; i < selectDepart.size() ; i++){
					if(dd.getDept_id().equals(selectDepart.get(i).getDept_id())){
						selectDepart.set(i, dd);
						flag = false;
					}
				}
				if(flag == true){
					selectDepart.add(dd);
				}
				break;
			case 3:
				// An unticked department is removed from selectDepart by dept id.
				Department dd_fan = (Department) msg.obj;
				for(int i = 0 ; i < selectDepart.size() ; i++){
					if(selectDepart.get(i).getDept_id().equals(dd_fan.getDept_id())){
						selectDepart.remove(i);
					}
				}
				break;
				//点击筛选的时候
			case 4:
				// The payload is "group&&item" as two indexes into mListss; "1&&3" flips the
				// fourth condition of the second group between "0" and "1".
				String[] ss = ((String) msg.obj).split("&&");
				if(mListss.get(Integer.parseInt(ss[0])).getmList().get(Integer.parseInt(ss[1])).getIsSelect().equals("0")){
					mListss.get(Integer.parseInt(ss[0])).getmList().get(Integer.parseInt(ss[1])).setIsSelect("1") ;
				}else{
					mListss.get(Integer.parseInt(ss[0])).getmList().get(Integer.parseInt(ss[1])).setIsSelect("0") ;
				}
				// Redraws the filter menu so the flipped condition shows its new state.
				mAdapter.notifyDataSetChanged();
				break;
			case 5:
				// Sent by MyThread once getData returns; mList stays null until now, which is why
				// the other cases and both receivers check it before updating pages.
				mList = new ArrayList<Fragment>();
				mList.add(new PersonalFragment(mLists,handler));//默认个人通讯录
				mList.add(new DepartmentalFragment(dList,handler));
				// The pager keeps mList's order, index 0 personal and index 1 department, which
				// the casts elsewhere rely on.
				adapter = new TabFragmentPagerAdapter (getSupportFragmentManager(), mList);
				tabpager.setAdapter(adapter);
				tabpager.setCurrentItem(0);
				// mLists holds a person once per department, so the total counts distinct teacher
				// ids instead.
				tvall.setText("总" + removeDuplicateUser(mLists).size() + "人");
				// Seeds the selection with everyone getData marked "1" from the intent's earlier
				// picks.
				for(int i = 0 ; i < mLists.size() ; i++){
					if(mLists.get(i).getSelect().equals("1")){
						isSelectList.add(mLists.get(i));
					}
				}
				// Replaces the static list with a deduplicated copy, so the count below matches
				// distinct people.
				isSelectList = removeDuplicateUser(isSelectList);
				tvischeck.setText("选" + isSelectList.size()+"人");
				// Closes the loading dialog opened in onCreate, now that the pages exist.
				if(ld.isShowing()){
					ld.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};
	List<Personnel> personalcontentList = new ArrayList<Personnel>();
	List<Department> depart_list = new ArrayList<Department>();
	/**
	 * Receives INTENT_SURE with a list under "per" and applies each person's select state to both
	 * pages and to isSelectList, by the same teacher-id rule as the handler.
	 */
	BroadcastReceiver bordcastReceivers = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			List<Personnel> per = (List<Personnel>) intent.getSerializableExtra("per");
			for(int i = 0 ; i < per.size() ; i++){
				Personnel p = per.get(i);
				if(mList != null){
					((DepartmentalFragment)(mList.get(1))).update(p);
					((PersonalFragment)(mList.get(0))).update(p);
				}
				if(p.getSelect().equals("0")){
					for(int j = 0 ; j < isSelectList.size() ; j++){
						if(p.getTeacher_id().equals(isSelectList.get(j).getTeacher_id())){
							isSelectList.remove(j);
						}
					}
				}else{
					boolean flag = false;
					for(int j = 0 ; j < isSelectList.size() ; j++){
						if(p.getTeacher_id().equals(isSelectList.get(j).getTeacher_id())){
							flag = true;
						}
					}
					if(flag == false){
						isSelectList.add(p);
					}
				}
				tvischeck.setText("选" + isSelectList.size()+"人");
			}
			
			
		}
	};
	/**
	 * Receives INTENT_BROADCAST with one person under "pp" and applies its select state the same
	 * way as the list receiver.
	 */
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			Personnel p = (Personnel) intent.getSerializableExtra("pp");
			if(mList != null){
				((DepartmentalFragment)(mList.get(1))).update(p);
				((PersonalFragment)(mList.get(0))).update(p);
			}
			if(p.getSelect().equals("0")){
				for(int i = 0 ; i < isSelectList.size() ; i++){
					if(p.getTeacher_id().equals(isSelectList.get(i).getTeacher_id())){
						isSelectList.remove(i);
					}
				}
			}else{
				boolean flag = false;
				for(int i = 0 ; i < isSelectList.size() ; i++){
					if(p.getTeacher_id().equals(isSelectList.get(i).getTeacher_id())){
						flag = true;
					}
				}
				if(flag == false){
					isSelectList.add(p);
				}
			}
			tvischeck.setText("选" + isSelectList.size()+"人");
			
			
		}
	};

	/**
	 * SUBMIT is sent when the user submits; REFRESH and SURE are the actions the two receivers
	 * listen for.
	 */
	private static final String INTENT_SUBMIT = "android.intent.action.SUBMIT";
	private static final String INTENT_BROADCAST = "android.intent.action.REFRESH";
	private static final String INTENT_SURE = "android.intent.action.SURE";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(null);// its pages are built again from the load below, not restored without their lists
		instance = this;
		setContentView(R.layout.act_address_book);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Both extras are optional; type "0" passes only earlier people, and any other non-empty
		// type also passes earlier departments.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("type"))){
			type = getIntent().getStringExtra("type");
		}
		if(!TextUtils.isEmpty(getIntent().getStringExtra("flag"))){
			flag = getIntent().getStringExtra("flag");
		}
		if(!TextUtils.isEmpty(type)){
			if(type.equals("0")){
				
				personalcontentList = (List<Personnel>) getIntent().getSerializableExtra("personalcontentList");
				
			}else{
				depart_list = (List<Department>) getIntent().getSerializableExtra("depart_list");
				selectDepart.addAll(depart_list);
				personalcontentList = (List<Personnel>) getIntent().getSerializableExtra("personalcontentList");
				
			}
		}
		// findView also loads the filter groups by calling getDatas on this thread, before the
		// member load starts.
		findView();
		// The dialog must exist before the thread starts, since message 5 dismisses it.
		ld = new LoadingDialog(this, "数据加载中..");
		ld.show();
		// The member list is fetched off the main thread; the result returns as message 5 on the
		// handler.
		new Thread(new MyThread(handler)).start();
		// Registered with LocalBroadcastManager, so only broadcasts sent inside this app reach the
		// receivers; onDestroy unregisters both.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);  
		
		IntentFilter intentFilter = new IntentFilter();
		                       
	
		intentFilter.addAction(INTENT_BROADCAST); 
		               
	
	    broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
		
	    
	    LocalBroadcastManager broadcastManagers = LocalBroadcastManager.getInstance(this);  
		
		IntentFilter intentFilters = new IntentFilter();
		                       
	
		intentFilters.addAction(INTENT_SURE); 
	
		
	    broadcastManagers.registerReceiver(bordcastReceivers, intentFilters);
	}
	/**
	 * Calls getData and then sends message 5 whether the load succeeded or not, so the pages are
	 * built even from empty lists.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			getData();
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
		}
	}
	/**
	 * Runs on the worker thread. It requests get_dept_list_user for the current school year and
	 * term and fills dList with departments and mLists with every member. Each member is ticked
	 * when its department is in depart_list, or when it matches someone in personalcontentList.
	 */
	private void getData(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			String result = jsonUtil.head("get_dept_list_user").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			
			String code = json.getString("code");
			if(code.equals("0")){
				// Cleared here because message 5 rebuilds the selection from the select flags set
				// below.
				isSelectList.clear();
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for(int i = 0 ; i < results.length() ; i++){
					JSONObject json_results = results.getJSONObject(i);
					Department d = new Department();
					d.setDept_id((String)json_results.opt("dept_id"));
					d.setDept_name((String)json_results.opt("dept_name"));
					// An empty dept_tag defaults to "年段班级管理".
					d.setDept_tag(json_results.getString("dept_tag").equals("") ? "年段班级管理" : json_results.getString("dept_tag"));
					JSONArray dept_user = JSONUtils.getJsonArray(json_results, "dept_user");
					List<Personnel> pp_list = new ArrayList<Personnel>();
					for(int j = 0 ; j < dept_user.length() ; j++){
						JSONObject json_dept_user = dept_user.getJSONObject(j);
						Personnel pp = new Personnel();
						pp.setDept_id((String) json_results.opt("dept_id"));
						pp.setDept_name((String) json_results.opt("dept_name"));
						d.setDept_tag(json_results.getString("dept_tag").equals("") ? "年段班级管理" : json_results.getString("dept_tag"));
						pp.setTeacher_id((String) json_dept_user.opt("teacher_id"));
						pp.setTeacher_name((String) json_dept_user.opt("teacher_name"));
						pp.setSex((String) json_dept_user.opt("sex"));
						pp.setIndustry_no((String) json_dept_user.opt("industry_no"));
						pp.setUser_id((String) json_dept_user.opt("user_id"));
						pp.setMobile_number((String) json_dept_user.opt("mobile_number"));
						pp.setPic_name((String) json_dept_user.opt("pic_name"));
						// With depart_list holding D1, every member of D1 is ticked; a member of
						// D2 is ticked only if personalcontentList contains them.
						boolean dep_flag ;
						if(depart_list != null){
							dep_flag = false;
							for(int k = 0 ; k < depart_list.size() ; k++){
								if(depart_list.get(k).getDept_id().equals(json_results.getString("dept_id"))){
									dep_flag = true;
								}
							}
							if(dep_flag == true){
								pp.setSelect("1");
							}else {
								// Flag "0" matches earlier picks by user id; any other flag
								// matches them by teacher id.
								if(flag.equals("0")){
									boolean ff = false ;
									for(int k = 0 ; k < personalcontentList.size() ; k++){
										if(personalcontentList.get(k).getUser_id().equals(json_dept_user.getString("user_id"))){
											ff = true;
										}
									}
									if(ff == true){
										pp.setSelect("1");
									}else{
										pp.setSelect("0");
									}
								}else{
									boolean ff = false ;
									for(int k = 0 ; k < personalcontentList.size() ; k++){
										if(personalcontentList.get(k).getTeacher_id().equals(json_dept_user.getString("teacher_id"))){
											ff = true;
										}
									}
									if(ff == true){
										pp.setSelect("1");
									}else{
										pp.setSelect("0");
									}
								}
							}
						}else{
							if(flag.equals("0")){
								boolean ff = false ;
								for(int k = 0 ; k < personalcontentList.size() ; k++){
									if(personalcontentList.get(k).getUser_id().equals(json_dept_user.getString("user_id"))){
										ff = true;
									}
								}
								if(ff == true){
									pp.setSelect("1");
								}else{
									pp.setSelect("0");
								}
							}else{
								boolean ff = false ;
								for(int k = 0 ; k < personalcontentList.size() ; k++){
									if(personalcontentList.get(k).getTeacher_id().equals(json_dept_user.getString("teacher_id"))){
										ff = true;
									}
								}
								if(ff == true){
									pp.setSelect("1");
								}else{
									pp.setSelect("0");
								}
							}
							
						}
						pp_list.add(pp);
						// A person in two departments is added here twice, once per department;
						// later counts deduplicate by teacher id.
						mLists.add(pp);
					}
					
					d.setmList(pp_list);
					dList.add(d);
				}
				// When some department is tagged "年段班级管理" but none is tagged "其他", those
				// departments and their members are retagged "其他"; tags [年段班级管理, X] become [其他,
				// X], while [年段班级管理, 其他] stay unchanged.
				boolean flag_a = false,flag_b = false;
				for(int i = 0 ; i < dList.size() ; i++){
					if(dList.get(i).getDept_tag().equals("其他")){
						flag_a = true;
					}
					if(dList.get(i).getDept_tag().equals("年段班级管理")){
						flag_b = true;
					}
				}
				if(flag_b == true && flag_a == false){
					for(int i = 0  ; i < dList.size() ; i++){
						if(dList.get(i).getDept_tag().equals("年段班级管理")){
							dList.get(i).setDept_tag("其他");
							for(int j = 0 ; j < dList.get(i).getmList().size() ; j++){
								dList.get(i).getmList().get(j).setDept_tag("其他");
							}
						}
					}
				}
				
			}else{
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The TreeSet compares only teacher ids, so the first person with each id is kept and the
	 * result is sorted by id as strings; ids "12", "3", "12" give "12", "3". It always returns a
	 * new list.
	 */
	private static ArrayList<Personnel> removeDuplicateUser(List<Personnel> users){  
	    Set<Personnel> set  = new TreeSet<Personnel>(new Comparator<Personnel>() {  
	        @Override  
	        public int compare(Personnel o1, Personnel o2) {  
	            //按教师ID去重  
	            return o1.getTeacher_id().compareTo(o2.getTeacher_id());  
	        }              
	    });  
	    set.addAll(users);  
	    return new ArrayList<Personnel>(set);  
	} 
	/**
	 * Unregisters both receivers registered in onCreate.
	 */
	@Override
	public void onDestroy(){
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bordcastReceiver);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(bordcastReceivers);
	}
	//找查控件
	private void findView(){
		
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		tvpersonal = (TextView) findViewById(R.id.tvpersonal);
		tvpersonal.setOnClickListener(this);
		tvbumen = (TextView) findViewById(R.id.tvbumen);
		tvbumen.setOnClickListener(this);
		
		tvall = (TextView) findViewById(R.id.tvall);
		tvischeck = (TextView) findViewById(R.id.tvischeck);
		selectlist = (TextView) findViewById(R.id.selectlist);
		selectlist.setOnClickListener(this);
		tvtijiao = (TextView) findViewById(R.id.tvtijiao);
		tvtijiao.setOnClickListener(this);
		tabpager = (ViewPager) findViewById(R.id.tabpager);
		tabpager.setOnPageChangeListener(mOnPageChangeListener);
		// The right-side sliding menu holds the filter list with its reset and ensure buttons;
		// tapping the menu view closes it when it is showing.
		mLeftMenu = (SlidingMenu) this.findViewById(R.id.slidingmenulayout);
        mLeftMenu.setMode(SlidingMenu.RIGHT);
        mLeftMenu.setShadowWidthRes(R.dimen.shadow_width);
        mLeftMenu.setShadowDrawable(R.drawable.shadow);
        mLeftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        mLeftMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mLeftMenu.setOffsetFadeDegree(0.4f);
        mLeftMenu.setMenu(R.layout.right_fragment);
        mLeftMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mLeftMenu.isMenuShowing()){
					mLeftMenu.toggle();	
				}
			}
		});
        // Group arrows are hidden; getDatas expands every group after setting the adapter.
        slid_ep_iv = (ExpandableListView) mLeftMenu.findViewById(R.id.slid_ep_iv);
        slid_ep_iv.setGroupIndicator(null);
        
        reset = (TextView) mLeftMenu.findViewById(R.id.reset);
        reset.setOnClickListener(this);
        ensure = (TextView) mLeftMenu.findViewById(R.id.ensure);
        ensure.setOnClickListener(this);
        
        // Must come after slid_ep_iv is found, since getDatas sets its adapter.
        getDatas();
        
        
	}
	/**
	 * Departments from getData, each with its own member list; passed to the department page.
	 */
	List<Department> dList = new ArrayList<Department>();
	List<Personnel> mLists = new ArrayList<Personnel>();//所有人员
	/**
	 * Null until message 5 builds the two pages.
	 */
	List<Fragment> mList ;//保存2个Fragment页面
	private TabFragmentPagerAdapter adapter ;
	ViewPager tabpager;
	/**
	 * Filter groups from getDatas; each condition's isSelect is "0" or "1" and is flipped by
	 * message 4.
	 */
	List<Screening> mListss = new ArrayList<Screening>();//筛选列表
	/**
	 * Runs on the main thread from onCreate. It requests teacher_info_filter for use_place
	 * "meeting_manage" and turns each group into a Screening with its key and a list of unticked
	 * conditions. The adapter is set even after a failed request, showing whatever groups were
	 * loaded.
	 */
	private void getDatas(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("use_place", "meeting_manage");
			String result = jsonUtil.head("teacher_info_filter").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			
			String code = json.getString("code");
			if(code.equals("0")){
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for(int i = 0 ; i < data.length() ; i++){
					JSONObject json_data = data.getJSONObject(i);
					Screening ss = new Screening();
					ss.setType_name(JSONUtils.getString(json_data, "group_name"));
					ss.setKey(JSONUtils.getString(json_data, "key"));
					JSONArray value = JSONUtils.getJsonArray(json_data, "value");
					List<Conditions> ccList = new ArrayList<Conditions>();
					for(int j = 0 ; j < value.length() ; j++){
						JSONObject json_value = value.getJSONObject(j);
						Conditions cc = new Conditions();
						cc.setName(JSONUtils.getString(json_value, "title"));
						cc.setType_id(JSONUtils.getString(json_value, "value"));
						cc.setIsSelect("0");
						ccList.add(cc);
					}
					ss.setmList(ccList);
					mListss.add(ss);
				}
			}else{
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdapter = new SlidExLvAdapters(this, mListss, handler);
		slid_ep_iv.setAdapter(mAdapter);
		for(int i = 0 ; i < mListss.size() ; i++){
			slid_ep_iv.expandGroup(i);
		}
	}
	/**
	 * Runs on the main thread from the ensure button. For each group with ticked conditions it
	 * puts an array of {title, value} under that group's key, and leaves out groups with nothing
	 * ticked; one ticked condition in group k gives {"k":[{"title":…,"value":…}]}. Matching people
	 * are marked "1" when their teacher id is already in isSelectList, then passed to ScreeningAct
	 * under "per".
	 */
	private void getPer(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			for(int i = 0 ; i < mListss.size() ; i++){
				JSONArray array = new JSONArray();
				for(int j = 0 ; j < mListss.get(i).getmList().size() ; j++){
					if(mListss.get(i).getmList().get(j).getIsSelect().equals("1")){
						JSONObject json_sex = new JSONObject();
						json_sex.put("title", mListss.get(i).getmList().get(j).getName());
						json_sex.put("value", mListss.get(i).getmList().get(j).getType_id());
						array.put(json_sex);
					}
				}
				if(array.length() > 0){
					hashmap.put(mListss.get(i).getKey(), array);
				}
				
			}
			
			String result = jsonUtil.head("choose_teacher_by_condition").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			
			String code = json.getString("code");
			if(code.equals("0")){
				List<Personnel> perList = new ArrayList<Personnel>();
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for(int i = 0 ; i < data.length() ; i++){
					JSONObject json_data = data.getJSONObject(i);
					Personnel pp = new Personnel();
					
					pp.setTeacher_id(JSONUtils.getString(json_data, "teacher_id"));
					pp.setTeacher_name(JSONUtils.getString(json_data, "teacher_name"));
					pp.setIndustry_no(JSONUtils.getString(json_data, "industry_no"));
					pp.setUser_id(JSONUtils.getString(json_data, "user_id"));
					pp.setMobile_number(JSONUtils.getString(json_data, "mobile_number"));
					boolean flag = false;
					for(int j = 0 ; j < isSelectList.size() ; j++){
						if(JSONUtils.getString(json_data, "teacher_id").equals(isSelectList.get(j).getTeacher_id())){
							flag = true;
						}
					}
					if(flag == true){
						pp.setSelect("1");
					}else{
						pp.setSelect("0");
					}
					perList.add(pp);
				}
				Intent intent = new Intent(this,ScreeningAct.class);
				intent.putExtra("per", (Serializable)perList);
				startActivity(intent);
		        // Closes the filter menu once the results screen has been started.
		        if (mLeftMenu.isMenuShowing()){
		        	mLeftMenu.toggle();	
		        }

				
			}else{
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reset unticks every filter condition, ensure runs getPer, the two tabs switch pages and
	 * close the menu, selectlist opens SeeSelectAct with the current picks, and tvtijiao submits.
	 */
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.reset){
			for(int i = 0 ; i < mListss.size() ;i ++){
				for(int j = 0 ; j < mListss.get(i).getmList().size() ; j++){
					mListss.get(i).getmList().get(j).setIsSelect("0");
				}
			}
			mAdapter.notifyDataSetChanged();
		}else if(v.getId() == R.id.ensure){
			getPer();
		}else if(v.getId() == R.id.back){
			// Without both incoming lists the static picks are cleared before leaving, so they do
			// not carry into the next opening.
			if(personalcontentList.size() == 0 || depart_list.size() == 0){
				isSelectList.clear();
			}
			finish();
		}else if(v.getId() == R.id.tvpersonal){
			tabpager.setCurrentItem(0);
			changImage(0);
			if (mLeftMenu.isMenuShowing()){
	        	mLeftMenu.toggle();	
	        }
		}else if(v.getId() == R.id.tvbumen){
			tabpager.setCurrentItem(1);
			changImage(1);
			if (mLeftMenu.isMenuShowing()){
	        	mLeftMenu.toggle();	
	        }
		}else if(v.getId() == R.id.selectlist){
			Intent intent = new Intent(this,SeeSelectAct.class);
			intent.putExtra("select",  (Serializable)isSelectList);
			intent.putExtra("selectDepart", (Serializable)selectDepart);
			// Passes the distinct-person total as a string.
			intent.putExtra("all", removeDuplicateUser(mLists).size() + "");
			startActivity(intent);
		}else if(v.getId() == R.id.tvtijiao){
			// The "name" extra chooses the path; with it, picks are also written into the shared
			// recv_user_id buffer and sent in full as "selecta".
			if(!TextUtils.isEmpty(getIntent().getStringExtra("name"))){
				if(OnlyAllBean.getInstance().recv_user_id.length() > 0){
					
					// The shared buffer is emptied first so earlier picks do not remain; ids 7 and
					// 9 then give "7,9,".
					OnlyAllBean.getInstance().recv_user_id.delete(0, OnlyAllBean.getInstance().recv_user_id.length());
				}
				for(int i = 0 ; i < isSelectList.size() ; i++){
					OnlyAllBean.getInstance().recv_user_id.append(isSelectList.get(i).getTeacher_id()).append(",");
				}
				
				System.out.println(OnlyAllBean.getInstance().recv_user_id.toString());
				Intent intent = new Intent(INTENT_SUBMIT);
				// The copy is taken before the removal below, so "selecta" still includes people
				// covered by ticked departments.
				intent.putExtra("selecta",(Serializable) new ArrayList<Personnel>(isSelectList));
				// Removes anyone who belongs to a ticked department, so "select" holds only people
				// picked one by one and "selectDepart" covers the rest; with department D ticked
				// holding Ann, and Ann plus Bob picked, "select" carries only Bob.
				for(int i = 0 ; i < selectDepart.size() ; i++){
					for(int j = 0 ; j < selectDepart.get(i).getmList().size() ; j++){
						for(int k = 0 ; k < isSelectList.size() ; k++){
							if(selectDepart.get(i).getmList().get(j).getTeacher_id().equals(isSelectList.get(k).getTeacher_id())){
								isSelectList.remove(k);
							}
						}
					}
				}
				intent.putExtra("select", (Serializable)removeDuplicateUser(isSelectList));
				intent.putExtra("selectDepart", (Serializable)selectDepart);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				finish();
			}else{
				// Same thinning as above, without the buffer and the "selecta" extra.
				for(int i = 0 ; i < selectDepart.size() ; i++){
					for(int j = 0 ; j < selectDepart.get(i).getmList().size() ; j++){
						for(int k = 0 ; k < isSelectList.size() ; k++){
							if(selectDepart.get(i).getmList().get(j).getTeacher_id().equals(isSelectList.get(k).getTeacher_id())){
								isSelectList.remove(k);
							}
						}
					}
				}
				Intent intent = new Intent(INTENT_SUBMIT);
				intent.putExtra("select", (Serializable)removeDuplicateUser(isSelectList));
				intent.putExtra("selectDepart", (Serializable)selectDepart);
				LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
				finish();
			}
			
			
		}
	}
	/**
	 * Position 0 highlights the personal tab and position 1 the department tab, by swapping
	 * backgrounds and text colours; any other value changes nothing.
	 */
	public void changImage(int position){
		switch(position){
			case 0:
				tvpersonal.setBackgroundResource(R.drawable.g_whiteleft);
				tvbumen.setBackgroundResource(R.drawable.g_orangeright);
				tvpersonal.setTextColor(getResources().getColor(R.color.orangea));
				tvbumen.setTextColor(getResources().getColor(R.color.white));
			break;
			case 1:
				tvpersonal.setBackgroundResource(R.drawable.g_orangeleft);
				tvbumen.setBackgroundResource(R.drawable.g_whiteright);
				tvbumen.setTextColor(getResources().getColor(R.color.orangea));
				tvpersonal.setTextColor(getResources().getColor(R.color.white));
				
			break;
		}
	}
	/**
	 * Only page selection does any work here; the scroll callbacks are left empty.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int position) {
			
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			
		}

		@Override
		public void onPageSelected(int position) {
			// Touch mode is set back to full screen on every page change.
			mLeftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
			
		}
	};
	
}
