/*
 * Lets the user pick individual students class by class, then hands the picks back to FaqiTongzhi.
 * On create, the class list is fetched from the server into the shared
 * OnlyAllBean.getInstance().banjilist, but only when that list is still empty. The classes are
 * then shown as an expandable list whose one child per class is a four-column grid of students. A
 * class's students are fetched the first time its header is tapped, and tapping a student toggles
 * its check flag and its membership in that class's selectlist, which drives the header count. On
 * confirm, checked rows are read from the local database through DBUtil, stored on the application
 * object and forwarded with the incoming notice extras.
 */
package com.abc.activity.jiaxiao;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectPersonala extends BaseActivity implements View.OnClickListener{
	
	/**
	 * Grid adapter rebuilt each time a class's child view is drawn, so it only ever refers to the
	 * most recently drawn class.
	 */
	private PersonRenKeBanJiA rkbjdapter;
	/**
	 * Application object: activity registry, school year and term, user id, JSON client, and the
	 * holder of the list handed over on confirm.
	 */
	private MobileOAApp appState;
	private ContentAdapter adapter;
	private DBUtil dBUtil;
	private ExpandableListView expandableListView;
	private List<HashMap> listTel = new ArrayList<HashMap>();
	/**
	 * Working selection of the class last tapped in a grid; each tap replaces it with that class's
	 * own selectlist, or with a new list when the class has none yet.
	 */
	private List<BanJiMingDanBeana> selectlist;
	/**
	 * 和线程交互的Handler
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			}
			super.handleMessage(msg);
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectpersonal);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		selectlist=new ArrayList<BanJiMingDanBeana>();
		// initData fills banjilist synchronously before init hands that same list to the adapter,
		// so the first layout already contains every loaded class.
		initData();
		init();
	}

	private void init(){

		Button surebtn = (Button) this.findViewById(R.id.surebtn);
		surebtn.setOnClickListener(this);
		TextView titleTextView = (TextView) this.findViewById(R.id.title);
		titleTextView.setText("选择个人");
		Button back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		
		expandableListView = (ExpandableListView) findViewById(R.id.selectclassname);
		// The adapter keeps a reference to the shared banjilist rather than a copy, so the student
		// loads and duplicate removal in the click handler change what it shows directly.
		adapter = new ContentAdapter(this, OnlyAllBean.getInstance().banjilist,listTel);
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Loads the tapped class's students on first tap only; the returned list is
				// ignored because the students are attached to the class entry itself.
				initStudentlist(OnlyAllBean.getInstance().banjilist.get(groupPosition).getClass_id(),groupPosition);
				// Removes later entries that repeat an earlier class_id, e.g. ids [A, B, A] become
				// [A, B] (i=0, j=2 matches, index 2 removed); j runs downward so a removal never
				// shifts an index still to be checked.
				for(int i=0;i<OnlyAllBean.getInstance().banjilist.size()-1;i++){
					for(int j=OnlyAllBean.getInstance().banjilist.size()-1;j>i;j--){
						if(OnlyAllBean.getInstance().banjilist.get(j).getClass_id().equals(OnlyAllBean.getInstance().banjilist.get(i).getClass_id())){
							OnlyAllBean.getInstance().banjilist.remove(j);
						}
					}
				}
				// Returning false leaves the normal expand or collapse of the group to the list
				// view.
				return false;
			}
		});
		
	}
	
	/**
	 * 选人数据接口，加载用户的班级列表
	 */
	private void initData() {
		try {
			// The server is asked only while the shared list is empty, so classes loaded on an
			// earlier visit are reused; an exception is swallowed and whatever was added before it
			// stays in the list.
			if (OnlyAllBean.getInstance().banjilist.size() == 0) {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear()+"");
				hashmap.put("school_term", appState.getSchoolTerm()+"");
				hashmap.put("user_id", appState.getUserId_2());
				// Builds the get_user_class request with year, term and user id, sends it, and the
				// loop below walks the rows of the parsed reply.
				String json = jsonUtil.head("get_user_class").cond(hashmap).page().requestApi();
				jsonUtil.resolveJson(json);
				while (jsonUtil.moveToNext()) {
					String class_id = jsonUtil.getStringColumn("class_id");
					String class_name = jsonUtil.getStringColumn("class_name");
					jsonUtil.getStringColumn("grade_id");
					jsonUtil.getIntColumn("grade_no");

					BanjiBean banJiMingDanBeana = new BanjiBean();
					banJiMingDanBeana.setClass_id(class_id);// 班级id
					banJiMingDanBeana.setClass_name(class_name);// 班级名字
					OnlyAllBean.getInstance().banjilist.add(banJiMingDanBeana);
				}
			}
		} catch (Exception e) {
		}
	}
	/**
	 * 学生选人数组
	 * @return <BanJiMingDanBeana>班级学生信息
	 */
	private List<BanJiMingDanBeana> initStudentlist(String classid,int i) {
		List<BanJiMingDanBeana> list = new ArrayList<BanJiMingDanBeana>();
		// Students are fetched only while this class's list is null; after that the method skips
		// the request and returns a new empty list.
		try {
			/** 动态适配班级学生名单 */
			if (OnlyAllBean.getInstance().banjilist.get(i).getList() == null) {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm()+"");
				hashmap.put("class_id", classid);
				String json = jsonUtil.head("getData", "student").cond(hashmap).page().requestApi();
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
					// Rows for other classes are dropped, and each kept student starts unchecked
					// (0). The same list is attached to the class after every match, so with no
					// match the class's list stays null and the next tap asks the server again.
					if(classid.equals(class_id)){
						BanJiMingDanBeana bjmd = new BanJiMingDanBeana(class_id, seat_no, student_id, school_no,
								student_name, enter_school_time, class_name, sex,0, guardian_mobile);
						list.add(bjmd);
						
						BanjiBean bkju = new BanjiBean();
						bkju.setList(list);
						OnlyAllBean.getInstance().banjilist.get(i).setList(list);
					}
				}
				return list;

			}
			
		} catch (Exception e) {
			// Any failure only shows a toast; students added before it stay attached to the class.
			Toast.makeText(SelectPersonala.this, "加载学生失败", Toast.LENGTH_SHORT).show();
		}
		return list;
	}
	/**
	 * 点击确定时的学生选人数组
	 * @return <BanJiMingDanBeana> 班级学生信息
	 */
	private List<BanJiMingDanBeana> initStudentlista() {
		// Selection is read from the local table returned by fetchBanJiMingDan rather than from
		// the in-memory selectlists; only rows whose isCheck column is 1 are returned, each built
		// with check flag 1.
		List<BanJiMingDanBeana> list = new ArrayList<BanJiMingDanBeana>();
		try {
			DBUtil dbUtil = new DBUtil(this);
			dbUtil.open();
			Cursor cursor = dbUtil.fetchBanJiMingDan();
			if (cursor.getCount() != 0) {
				while (cursor.moveToNext()) {

					String class_id = cursor.getString(cursor.getColumnIndex("class_id"));
					String seat_no = cursor.getString(cursor.getColumnIndex("seat_no"));
					String student_id = cursor.getString(cursor.getColumnIndex("student_id"));
					String school_no = cursor.getString(cursor.getColumnIndex("school_no"));
					String student_name = cursor.getString(cursor.getColumnIndex("student_name"));
					// The bean's enter_school_time is filled from the jiecitime column.
					String enter_school_time = cursor.getString(cursor.getColumnIndex("jiecitime"));
					String class_name = cursor.getString(cursor.getColumnIndex("class_name"));
					int isCheck = cursor.getInt(cursor.getColumnIndex("isCheck"));
					String sex = cursor.getString(cursor.getColumnIndex("sex"));
					String guardian_mobile = cursor.getString(cursor.getColumnIndex("guardian_mobile"));
					
					if (isCheck == 1) {
						BanJiMingDanBeana bjmd = new BanJiMingDanBeana(class_id, seat_no, student_id, school_no,
								student_name, enter_school_time, class_name,sex, 1, guardian_mobile);
						list.add(bjmd);

					}

				}

			}
			// Cursor and database are closed only on the normal path; after an exception the stack
			// trace is printed and the students read so far are returned.
			cursor.close();
			dbUtil.close();


		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	
	/**
	 * Groups are the class beans in father_List; every group has exactly one child, a grid holding
	 * all of that class's students.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
		
		private List<BanjiBean> father_List;
		private List<HashMap> renKeBanJiUtil;
		private Context context;
		private List<BanJiMingDanBeana> list;
		private List<BanJiMingDanBeana> seletctList;

		public ContentAdapter(Context context, List<BanjiBean> father_List,List<HashMap> renKeBanJiUtil) {
			this.context = context;
			this.father_List = father_List;
			this.renKeBanJiUtil = renKeBanJiUtil;
		}
		/**
		 * 更新数据，保持当前界面操作不会归零
		 * 
		 * @param father_List 列表数据集合
		 */
		public void updatelist(List<BanjiBean> father_List) {
			this.father_List = father_List;
			this.notifyDataSetChanged();// 现成更新UI的方法

		}
		
		public void updatelist(List<BanjiBean> father_List,List<BanJiMingDanBeana> seletctList) {
			
			this.father_List = father_List;
			this.seletctList = seletctList;
			this.notifyDataSetChanged();
		}

		@Override
		public int getGroupCount() {
			// A null group list is treated as zero classes instead of throwing.
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child per class, because a single grid shows every student of the class.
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

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		// 指定位置相应的组视图 groupPosition : 当前group的下标值 isExpand :
		// group是否展开状态 convertView : 可重用的group view view : 创建的view将这个值传入--返回
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderFather father_vh;
			// convertView是否有可重用的view
			if (convertView == null) {
				// 没有则创建一个view
				convertView = LayoutInflater.from(context).inflate(R.layout.groupa, null);
				// 创建ViewHolder保存控件
				father_vh = new ViewHolderFather();
				father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);
				father_vh.group_text = (TextView) convertView.findViewById(R.id.group_text);
				father_vh.group_state = (ImageView) convertView.findViewById(R.id.group_state);

				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}

			// 给当前的group赋数据
			father_vh.tvFather.setText(father_List.get(groupPosition).getClass_name());
			father_vh.group_text.setTextColor(getResources().getColor(R.color.orangea));
			// Header count is the size of the class's selectlist, e.g. two tapped students show
			// 已选(2人); a class with no selectlist shows 0.
			if (father_List.get(groupPosition).getSelectlist() != null) {
				father_vh.group_text.setText("已选(" + father_List.get(groupPosition).getSelectlist().size() + "人)");
			} else {
				father_vh.group_text.setText("已选(0人)");
			}
			// 动态的更换group的状态图标
			if (isExpanded) {
				// xia_la marks an expanded group and shang_la a collapsed one; the image is
				// recalculated on every redraw.
				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
			} else {
				father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
			}

			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {

			ViewHolderSon son_vh;
			// convertView是否有可重用的view
			if (convertView == null) {
				// 没有则创建一个view
				convertView = LayoutInflater.from(context).inflate(R.layout.girdview, null);
				// 创建ViewHolder保存控件
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyGridView) convertView.findViewById(R.id.gridView1);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}

			// gridview的动态适配
			son_vh.toolbarGrid.setNumColumns(4);
			// The grid receives an adapter only once this class's students have been loaded.
			if (OnlyAllBean.getInstance().banjilist.get(groupPosition).getList() != null) {
				rkbjdapter = new PersonRenKeBanJiA(SelectPersonala.this, OnlyAllBean.getInstance().banjilist.get(groupPosition).getList(), 1);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}

			// gridview的监听事件，选中时的变化
			son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					BanJiMingDanBeana tsu = OnlyAllBean.getInstance().banjilist.get(groupPosition).getList().get(position);
					// A new list is started only when the class has no selection yet. Otherwise
					// the class's own selectlist is reused.
					if(OnlyAllBean.getInstance().banjilist.get(groupPosition).getSelectlist()==null){
						selectlist=new ArrayList<BanJiMingDanBeana>();
					}else{
						selectlist=OnlyAllBean.getInstance().banjilist.get(groupPosition).getSelectlist();
					}
						// isCheck toggles between 0 and 1: tapping an unchecked student sets 1 and
						// appends it, and tapping it again sets 0 and removes that same object, so
						// the header goes 0, 1, 0.
						if (tsu.getIsCheck() == 0) {
							tsu.setIsCheck(1);
							selectlist.add(tsu);
							OnlyAllBean.getInstance().banjilist.get(groupPosition).setSelectlist(selectlist);
						} else {
							tsu.setIsCheck(0);
							selectlist.remove(tsu);
							OnlyAllBean.getInstance().banjilist.get(groupPosition).setSelectlist(selectlist);
						}
					
						// Collapsing and re-expanding redraws the grid so the new check state
						// shows; notifyDataSetChanged then refreshes the header count.
						expandableListView.collapseGroup(groupPosition);
						expandableListView.expandGroup(groupPosition);
					ContentAdapter.this.notifyDataSetChanged();
				}
			});
			return convertView;
		}
		class ViewHolderFather {
			TextView tvFather;
			TextView group_text;
			ImageView group_state;
		}

		class ViewHolderSon {
			MyGridView toolbarGrid;
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// Back button returns to FaqiTongzhi with name "4" and closes this screen.
			startActivity(new Intent(this, FaqiTongzhi.class).putExtra("name", "4"));
			finish();
		}else if(v.getId() == R.id.surebtn){
			
			// The confirmed list replaces the application's selectpersonlist even when it is
			// empty; the screen only moves on when at least one student was found.
			appState.setSelectpersonlist(initStudentlista());
			if(appState.getSelectpersonlist().size()>0){
				Intent intent=new Intent(SelectPersonala.this,FaqiTongzhi.class);
				// Title, content and the two int flags from the incoming intent are forwarded
				// unchanged, with name "2" marking a confirmed selection.
				intent.putExtra("biaoti", SelectPersonala.this.getIntent().getStringExtra("biaoti"));
				intent.putExtra("content", SelectPersonala.this.getIntent().getStringExtra("content"));
				intent.putExtra("huizhi", SelectPersonala.this.getIntent().getExtras().getInt("huizhi"));
				intent.putExtra("duanxin", SelectPersonala.this.getIntent().getExtras().getInt("duanxin"));
				intent.putExtra("name", "2");
				startActivity(intent);
				finish();
			}else{
				Toast.makeText(SelectPersonala.this, "请选择学生", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode,KeyEvent event){
		// Only the first back-key event (repeat count 0) navigates, with name "1"; every key
		// returns false, so none is reported as handled.
		if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			Intent intent =new Intent(this,FaqiTongzhi.class);
			intent.putExtra("name", "1");
			startActivity(intent);
			finish();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
