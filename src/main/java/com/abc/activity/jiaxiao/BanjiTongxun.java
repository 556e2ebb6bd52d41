/*
 * Shows a class phone book: an expandable list whose groups are the user's classes and whose
 * single child per group is a nested list of that class's students with avatar, name-seat label,
 * call and message buttons. Class and student data live in the OnlyAllBean singleton's
 * banjibeanlist and mapstudent; when both are empty, onCreate shows a spinner and starts MyThread,
 * which runs initData and then initStudentlist once per class on a worker thread and posts message
 * 2. The handler then dismisses the spinner on the UI thread and hands the filled class list to
 * ContentAdapter, whose child views read each class's students from mapstudent.
 */
package com.abc.activity.jiaxiao;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * @ClassName: BanjiTongxun
 * @Description :班级通讯录
 */
public class BanjiTongxun extends BaseActivity implements
		android.view.View.OnClickListener {
	// ----------------------必要变量---------------------
	private MobileOAApp appState;
	// ----------------------界面变量---------------------
	private ExpandableListView expandableListView;
	// --------------------功能变量---------------------
	private List<BanjiBean>pendingClasses ;
	private ContentAdapter adapter;
	BanjiBean classBean;
	private List<HashMap> listTel = new ArrayList<HashMap>();
	private ProgressDialog pBar;
	private List<BanJiMingDanBean> list;
	private List<BanJiMingDanBeana> lista;
	private ImageDownLoader loadera;
	List<BanJiMingDanBeana> listimage;
	private  ImageLoader loader ;
	/**
	 * Shared by every getView call and refreshed per row just before that row's signed avatar URL
	 * is built.
	 */
	private long timestamp;
	private DisplayImageOptions OptionsWithCache;
	 // 头像请求签名用的盐
    private String signSalt = "SIGN_SALT_PLACEHOLDER";
	private MyThread myThread;
	/**
	 * Set by the worker thread when a request or parse throws and read on the UI thread in the
	 * handler, hence volatile; it is never reset to false.
	 */
	private volatile boolean loadFailed;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjitongxun);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		loadera = new  ImageDownLoader(BanjiTongxun.this);
		lista=new ArrayList<BanJiMingDanBeana>();
		// Loads from the network only when the singleton holds neither classes nor students;
		// otherwise data cached by an earlier visit is shown at once without a spinner.
		if ( OnlyAllBean.getInstance().banjibeanlist.size()==0&&OnlyAllBean.getInstance().mapstudent.size()==0){
			pBar=new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();
			myThread=new MyThread();
			new Thread(myThread).start();
		}
	
	    // Runs right after the worker starts, so the adapter is first built from whatever the
	    // singleton holds at this moment, which on a first load is empty.
	    init();
	}
	
	/**
	 * Created in a field initializer, so it is bound to the main thread's Looper and handleMessage
	 * runs on the UI thread, where the dialog and adapter may be touched.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Sent by MyThread after loading ends, successful or not; pBar is non-null here
			// because the worker is only started after the dialog is created.
			case 2:
				pBar.dismiss();
				if (loadFailed) {
					Toast.makeText(BanjiTongxun.this, "数据载入失败", Toast.LENGTH_SHORT).show();
				}
				// Passes the singleton list itself rather than a copy, so later additions to it
				// appear on the next notifyDataSetChanged.
				adapter.updatelist( OnlyAllBean.getInstance().banjibeanlist, listTel);
				break;
			// Redraws with the adapter's current lists without replacing them.
			case 3:
				adapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};
	
	/**
	 * Each group shows one class name and has exactly one child row, which hosts a nested student
	 * list for that class.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
		private Context context;
		private List<BanjiBean> father_List;// 父类（组的名字）
		private List<HashMap> renKeBanJiUtil;
		public ContentAdapter(Context context, List<BanjiBean> father_List,List<HashMap> renKeBanJiUtil) {
			this.context = context;
			this.father_List = father_List;
			this.renKeBanJiUtil = renKeBanJiUtil;		}
		public void updatelist( List<BanjiBean> father_List,List<HashMap> renKeBanJiUtil){
			this.father_List = father_List;
			this.renKeBanJiUtil = renKeBanJiUtil;
			notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// One child per group, because a class's whole student list is rendered inside a
			// single MyListView row.
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return father_List.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return renKeBanJiUtil.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		class ViewHolderFather {
			TextView tvFather;
			TextView group_text;
			ImageView group_state;
		}

		/**
		 * Reuses the inflated row through the ViewHolder tag; the second text is hidden, and the
		 * arrow drawable switches between xia_la when expanded and shang_la when collapsed.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderFather father_vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group, null);
				father_vh = new ViewHolderFather();
				father_vh.tvFather = (TextView) convertView
						.findViewById(R.id.group_title);
				father_vh.group_text = (TextView) convertView
						.findViewById(R.id.group_text);
				father_vh.group_state = (ImageView) convertView
						.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			father_vh.tvFather.setText(father_List.get(groupPosition).getClass_name());
			father_vh.group_text.setVisibility(View.GONE);
			if (isExpanded) {
				father_vh.group_state
						.setBackgroundResource(R.drawable.xia_la);
			} else {
				father_vh.group_state
						.setBackgroundResource(R.drawable.shang_la);
			}
			return convertView;
		}

		class ViewHolderSon {
			MyListView toolbarGrid;
		}

		/**
		 * Builds a fresh StudentListAdapter on every call, looked up by the group's class_id in
		 * mapstudent; a class with no entry gets an empty list rather than null so getCount does
		 * not fail. The instance is also stored in the activity-wide rkbjdapter field, which thus
		 * refers to the last child bound.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderSon son_vh;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.banjitongxunluitem, null);
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyListView) convertView
						.findViewById(R.id.listview);
				convertView.setTag(son_vh);

			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}
			if(OnlyAllBean.getInstance().mapstudent.containsKey(father_List.get(groupPosition).getClass_id())){
				rkbjdapter = new StudentListAdapter(BanjiTongxun.this,OnlyAllBean.getInstance().mapstudent.get(father_List.get(groupPosition).getClass_id()),groupPosition);
			} else {
				rkbjdapter = new StudentListAdapter(BanjiTongxun.this,new ArrayList<BanJiMingDanBeana>(),groupPosition);
			}
				son_vh.toolbarGrid.setAdapter(rkbjdapter);	
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}
	
	/**
	 * Runs on the worker thread: requests get_user_class for the current school year, term and
	 * user, and appends one BanjiBean per returned row to the singleton class list. There is no
	 * de-duplication, so a class returned twice appears twice. An exception stops the loop, keeps
	 * the rows added so far and sets loadFailed.
	 */
	private void initData(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap =new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear() + "");
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", appState.getUserId_2());
			// requestApi hands back the response string before the loop starts, which is why this
			// work stays off the UI thread.
			String json = jsonUtil.head("get_user_class").cond(hashmap).page()
					.requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				BanjiBean bkju=new BanjiBean();
				bkju.setClass_name(class_name);
				bkju.setClass_id(class_id);
				OnlyAllBean.getInstance().banjibeanlist.add(bkju);
	
		}
		} catch (Exception e) {
			loadFailed = true;
			e.printStackTrace();
		}
	}
	
		/**
		 * Fetches student rows for one class, keeps only rows whose class_id equals classid, and
		 * both returns them and appends them to mapstudent under classid. Calling it twice for the
		 * same class appends the same students again, since existing lists are extended rather
		 * than replaced. On an exception it sets loadFailed and returns the students collected so
		 * far.
		 */
		private List<BanJiMingDanBeana>initStudentlist(String classid){
			List<BanJiMingDanBeana>lista=new ArrayList<BanJiMingDanBeana>();
			List<HashMap> list1 = new ArrayList<HashMap>();
			pendingClasses = new ArrayList<BanjiBean>();
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap =new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm() + "");
				hashmap.put("class_id", classid);
				String json = jsonUtil.head("getData","student").cond(hashmap).page()
						.requestApi();
				jsonUtil.resolveJson(json);
				while (jsonUtil.moveToNext()) {
					String class_id = jsonUtil.getStringColumn("class_id");
					String seat_no = jsonUtil.getStringColumn("seat_no");
					String student_id = jsonUtil.getStringColumn("student_id");
					String school_no = jsonUtil.getStringColumn("school_no");
					String student_name = jsonUtil.getStringColumn("student_name");
					String enter_school_time = jsonUtil.getStringColumn("enter_school_time");
					String class_name = jsonUtil.getStringColumn("class_name");
					String sex = jsonUtil.getStringColumn("sex");
					String guardian_mobile = jsonUtil.getStringColumn("guardian_mobile");
					if (class_id.equals(classid)){
					BanJiMingDanBeana bjmd=new BanJiMingDanBeana(class_id, seat_no, student_id, school_no, student_name,
							enter_school_time, class_name, sex,0,guardian_mobile);
					lista.add(bjmd);
				  // When the map already holds entries, the class's existing list is extended and
				  // a missing or empty one is replaced by a new list. Example: the first student
				  // of class A while class B is already stored finds no list for A, creates one
				  // and stores it under A.
				  if (OnlyAllBean.getInstance().mapstudent.size()>0){
					  List<BanJiMingDanBeana> list=OnlyAllBean.getInstance().mapstudent.get(class_id);
						if (list==null||list.size()==0){
							list=new ArrayList<BanJiMingDanBeana>();
						}
					  list.add(bjmd);
					  // Inside this branch class_id equals classid, so reading by one key and
					  // writing by the other address the same entry.
					  OnlyAllBean.getInstance().mapstudent.put(classid, list);
				  }
				  else{
					  List<BanJiMingDanBeana> list=new ArrayList<BanJiMingDanBeana>();
					  list.add(bjmd);
					  OnlyAllBean.getInstance().mapstudent.put(classid, list);
				  }
				}
				}
				return lista;
			} catch (Exception e) {
				loadFailed = true;
				e.printStackTrace();
			}
			return lista;
		}
	/**
	 * Wires the title, back button and expandable list; the adapter gets a copy of the singleton
	 * class list, so classes loaded afterwards appear only once the handler calls updatelist.
	 */
	private void init() {
		((TextView) findViewById(R.id.title)).setText("班级通讯录");
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);	
		expandableListView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new ContentAdapter(BanjiTongxun.this, new ArrayList<BanjiBean>(OnlyAllBean.getInstance().banjibeanlist), listTel);
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		}
	}
	private StudentListAdapter rkbjdapter;
	/**
	 * Lists the students of one class inside a group's child row.
	 */
	class StudentListAdapter extends BaseAdapter {
		private Context context;
		private List<BanJiMingDanBeana> renKeBanJiUtil;
		private int groupPosition;
		
		public StudentListAdapter(Context context,
				List<BanJiMingDanBeana> renKeBanJiUtil,int groupPosition) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;
			this.groupPosition=groupPosition;
			// Each new instance resets the activity-wide loader and display options; rows show the
			// portrait drawable while loading, for an empty URI and on failure, and images are
			// cached in memory and on disk.
			loader = ImageLoader.getInstance(); 
			OptionsWithCache = new DisplayImageOptions.Builder()
			.showImageOnLoading(R.drawable.portrait) // 设置图片在下载期间显示的图片
			.showImageForEmptyUri(R.drawable.portrait)// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(R.drawable.portrait)  // 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
			.cacheOnDisk(true)// 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true)  // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.bitmapConfig(Bitmap.Config.RGB_565).build(); // 设置图片的解码类型
		}

		public void updatelist(List<BanJiMingDanBeana> renKeBanJiUtil ){
			this.renKeBanJiUtil = renKeBanJiUtil;
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return renKeBanJiUtil.size();
		}
		@Override
		public Object getItem(int position) {	
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Binds one student row; the call and message listeners capture position and read the
		 * adapter's current list when clicked.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.banjitongxunluziitem,null);
				holder.studentnameSeat = (TextView) convertView
						.findViewById(R.id.studentnameSeat);
				holder.ivtouxiang = (ImageView) convertView
						.findViewById(R.id.ivtouxiang);
			
				holder.ivphone = (ImageView) convertView.findViewById(R.id.ivphone);
				holder.ivduanxin = (ImageView) convertView.findViewById(R.id.ivduanxin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			// The avatar URL carries school, account and student ids, a millisecond timestamp, and
			// a sign equal to MD5 of the timestamp followed by MD5(school_id + account_id +
			// signSalt), so the sign changes with every bind.
			timestamp = (new Date()).getTime();
			// 获取头像
			String urla = CMDConstant.SERVER + "/api/userpic?" + "school_id=" + appState.getSchool_id() + "&account_id=" + appState.getAccount_id() + "&student_id=" + renKeBanJiUtil.get(position).getStudent_id() + "&" + "timestamp=" + timestamp + "&sign="+ Md5Utils.encrypt((timestamp + Md5Utils.encrypt(String.valueOf(appState.getSchool_id()) + String.valueOf(appState.getAccount_id()) + signSalt)));
			loader.displayImage(urla, holder.ivtouxiang, OptionsWithCache);
			
			holder.studentnameSeat.setText(renKeBanJiUtil.get(position).getStudent_name() + "-"  + renKeBanJiUtil.get(position).getSeat_no()+ "号");
			// A missing or empty guardian number shows the grey phone icon, and the click handler
			// below then does nothing.
			if(TextUtils.isEmpty(renKeBanJiUtil.get(position).getGuardian_mobile())){
				holder.ivphone.setImageResource(R.drawable.phone_hui);
			}else {
				holder.ivphone.setImageResource(R.drawable.phonea);
			}
			holder.ivphone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (!TextUtils.isEmpty(renKeBanJiUtil.get(position).getGuardian_mobile())){
						// A comma means several numbers share one string; AllPopwindow receives
						// the whole string to offer a choice, while a single number is dialled
						// directly with ACTION_CALL. Example: "a,b" opens the popup, "a" calls
						// tel:a.
						if(renKeBanJiUtil.get(position).getGuardian_mobile().indexOf(",")!=-1){
							AllPopwindow allPopwindow=new AllPopwindow(BanjiTongxun.this);
							allPopwindow.getpopwindow(v, renKeBanJiUtil.get(position).getGuardian_mobile());
						}else{
							Intent intent = new Intent(
									Intent.ACTION_CALL,
									Uri.parse("tel:"
											+ renKeBanJiUtil.get(position).getGuardian_mobile()));
							startActivity(intent);
						}
					}
				}
			});
			holder.ivduanxin.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// Passes name "1" together with the student's name and id to FaqiTongzhi.
					startActivity(new Intent(context, FaqiTongzhi.class)
						.putExtra("name", "1")
						.putExtra("studentname", renKeBanJiUtil.get(position).getStudent_name())
						.putExtra("student_id", renKeBanJiUtil.get(position).getStudent_id()));
				}
			});
			return convertView;
		}

		public class ViewHolder {
			TextView studentnameSeat;
			ImageView ivtouxiang;
			ImageView ivphone;
			ImageView ivduanxin;

			
		}
	}
	@Override
	protected void onDestroy() {
		// Drops any pending message 2 or 3 so the handler does not touch the dialog or adapter of
		// a destroyed activity.
		handler.removeCallbacksAndMessages(null);
		// The worker may still be loading, so the spinner can still be showing; dismissing it here
		// keeps its window from outliving the activity.
		if (pBar != null && pBar.isShowing()) {
			pBar.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * Performs the whole first load in order: classes first, because the student loop iterates the
	 * list initData fills.
	 */
	private class MyThread implements Runnable {
		@Override
		public void run() {
			initData();
			// Size is re-read each pass; if initData failed before adding rows the list is empty
			// and no student requests are made.
			for (int i=0;i<OnlyAllBean.getInstance().banjibeanlist.size();i++){
			initStudentlist(  OnlyAllBean.getInstance().banjibeanlist.get(i).getClass_id());
			}
			// Sent even after failures, so the spinner is dismissed and the failure toast shown.
			Message message=new Message();
			message.what=2;
			handler.sendMessage(message);
		}
	}

}
