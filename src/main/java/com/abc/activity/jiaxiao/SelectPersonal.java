/*
 * Lets the user pick individual students, class by class, and hands the choice back to the
 * notice-composing screen FaqiTongzhi. Classes and their students live in the shared OnlyAllBean
 * singleton. The class list is fetched in the background only while it is empty. Each class's
 * students are fetched the first time its group is clicked, and both results are handed over on
 * the main thread. The expandable list shows one group per class with a single child grid of
 * students. Tapping a student toggles its check flag and its place in that class's selection list,
 * and the confirm button gathers every class's selection into selectlistall before returning.
 */
package com.abc.activity.jiaxiao;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择个人
 */
public class SelectPersonal extends BaseActivity implements
		View.OnClickListener{
	/**
	 * Application object that supplies the JSON client and the school year, term and user id sent
	 * with each request; onCreate also registers this activity with it.
	 */
	private MobileOAApp appState;
	/**
	 * Holds the grid adapter most recently built by getChildView; a new one replaces it every time
	 * a child row is bound.
	 */
	private PersonRenKeBanJiA rkbjdapter;
	private ContentAdapter adapter;
	private ExpandableListView expandableListView;
	
	/**
	 * Scratch reference to the selection list of whichever class was tapped last; the click
	 * handler points it at that class's list, or at a new list when the class has none yet.
	 */
	private List<BanJiMingDanBeana> selectlist;
	/**
	 * Passed to ContentAdapter as renKeBanJiUtil; getChild is its only reader.
	 */
	private List<HashMap>listTel=new ArrayList<HashMap>();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectpersonal);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		selectlist=new ArrayList<BanJiMingDanBeana>();
		// The classes load on their own thread; initData adds them to banjilist on the main thread,
		// where the adapter created in init() shows them.
		new Thread() {
			@Override
			public void run() {
				initData();
			}
		}.start();
		init();
	}
	/**
	 * Wires the confirm and back buttons and binds ContentAdapter to the very banjilist object
	 * held by OnlyAllBean, so later additions to that list appear after notifyDataSetChanged.
	 */
	private void init(){
		Button surebtn=(Button)findViewById(R.id.surebtn);
		surebtn.setOnClickListener(this);
		TextView title = (TextView)findViewById(R.id.title);
		title.setText("选择个人");
		Button back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		expandableListView=(ExpandableListView)findViewById(R.id.selectclassname);
		adapter = new ContentAdapter(this, OnlyAllBean.getInstance().banjilist,listTel);
		expandableListView.setAdapter(adapter);
		expandableListView.setGroupIndicator(null);
		expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					final int groupPosition, long id) {
				// Loads the clicked class's students on their own thread. Returning false lets the
				// list expand the group as usual; the grid is built again once initStudentlist hands
				// the fetched data to the class on the main thread.
				new Thread() {
					@Override
					public void run() {
						initStudentlist(OnlyAllBean.getInstance().banjilist.get(groupPosition).getClass_id(), groupPosition);
					}
				}.start();
				return false;
			}
		});
	}
	/**
	 * Requests the user's classes for the current year and term only when the shared class list is
	 * empty; otherwise rows stays empty and the main-thread step adds nothing. Each returned row
	 * becomes a BanjiBean carrying just its id and name.
	 */
	private void initData(){
		final List<BanjiBean> rows = new ArrayList<BanjiBean>();
    	try {
    		if(OnlyAllBean.getInstance().banjilist.size()==0){
    			JsonUtil jsonUtil = appState.getJsonUtil();
    			JSONObject hashmap = new JSONObject();
    			hashmap.put("school_year",""+appState.getSchoolYear());
    			hashmap.put("school_term",""+appState.getSchoolTerm());
    			hashmap.put("user_id",appState.getUserId_2());
    			String json = jsonUtil.head("get_user_class")
    					.cond(hashmap).page().requestApi();
    			jsonUtil.resolveJson(json);
    			while (jsonUtil.moveToNext()) {
    				String class_id = jsonUtil.getStringColumn("class_id");
    				String class_name = jsonUtil.getStringColumn("class_name");
    				
    				BanjiBean banJiMingDanBeana=new BanjiBean();
    				banJiMingDanBeana.setClass_id(class_id);
    				banJiMingDanBeana.setClass_name(class_name);
    				rows.add(banJiMingDanBeana);
    			}
	    	 }
     	} catch (Exception e) {
     		// Failures are printed and swallowed, and whatever rows were read before the error
     		// still go to the shared list.
     		e.printStackTrace();
     	}
		// The shared list is grown on the main thread, so the change and the adapter refresh
		// happen together on the thread that draws the list.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OnlyAllBean.getInstance().banjilist.addAll(rows);
				adapter.notifyDataSetChanged();
			}
		});
    }
	/**
	 * Fetches the students of one class, given its id and its index i in banjilist, but only while
	 * that class's student list is empty, so reopening a loaded class sends no request.
	 */
	private List<BanJiMingDanBeana> initStudentlist(String classid,int i){
		List<BanJiMingDanBeana> list = new ArrayList<BanJiMingDanBeana>();
		try {
			if(OnlyAllBean.getInstance().banjilist.get(i).getList().size()==0){
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
		        hashmap.put("school_year",appState.getSchoolYear());
		        hashmap.put("school_term",""+appState.getSchoolTerm());
		        hashmap.put("class_id",classid);
		        String json = jsonUtil.head("getData","student")
		        			   .cond(hashmap).page().requestApi();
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
					// Only rows whose class_id equals the requested id are kept, so the class's
					// grid holds just its own students.
					if(classid.equals(class_id)){
						BanJiMingDanBeana bjmd=new BanJiMingDanBeana(class_id, seat_no, student_id, 
								school_no, student_name, enter_school_time, class_name, sex, 0, guardian_mobile);
			    		list.add(bjmd);
					}
		       }
				// The class takes the filled list on the main thread, where its grid reads it.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						OnlyAllBean.getInstance().banjilist.get(i).setList(list);
						adapter.notifyDataSetChanged();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The returned list is empty when the class was already loaded.
		return list;
	}
	@Override
	public void onClick(View v) {
		// Back starts FaqiTongzhi afresh, passing on the title, content, huizhi and duanxin extras
		// this screen received, and marks the trip with name "2" and flag "2".
		if(v.getId()==R.id.back){
			Intent intent=new Intent(SelectPersonal.this,FaqiTongzhi.class);
			intent.putExtra("biaoti", getIntent().getStringExtra("biaoti"));
	  		intent.putExtra("content", getIntent().getStringExtra("content"));
	  		intent.putExtra("huizhi", getIntent().getExtras().getInt("huizhi"));
			intent.putExtra("duanxin", getIntent().getExtras().getInt("duanxin"));
			intent.putExtra("name", "2");
			intent.putExtra("flag", "2");
			startActivity(intent);
			finish();
		}else if(v.getId()==R.id.surebtn){
			// Confirm first rebuilds selectlistall from every class. It returns the extras with
			// flag "3" as result code 3 only when at least one student is picked; with none it
			// stays open and shows a toast.
			forallpersonlist();
			if(OnlyAllBean.getInstance().selectlistall.size()>0){
				Intent intent=new Intent(SelectPersonal.this,FaqiTongzhi.class);
				intent.putExtra("biaoti", getIntent().getStringExtra("biaoti"));
		  		intent.putExtra("content", getIntent().getStringExtra("content"));
		  		intent.putExtra("huizhi", getIntent().getExtras().getInt("huizhi"));
				intent.putExtra("duanxin", getIntent().getExtras().getInt("duanxin"));
				intent.putExtra("name", "2");
				intent.putExtra("flag", "3");
				setResult(3, intent);
				finish();
			}else {
				Toast.makeText(SelectPersonal.this, "请选择学生", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	/**
	 * Empties the shared selectlistall and appends each class's selection in class order, skipping
	 * classes whose selection is null; for example, classes holding [A, B], null and [C] give [A,
	 * B, C].
	 */
	private void forallpersonlist(){
	  	 OnlyAllBean.getInstance().selectlistall.clear();
	  	 for(int i=0;i<OnlyAllBean.getInstance().banjilist.size();i++){
	  		 if(OnlyAllBean.getInstance().banjilist.get(i).getSelectlist()!=null){
	     		 for(int j=0;j<OnlyAllBean.getInstance().banjilist.get(i).getSelectlist().size();j++){
	     			 OnlyAllBean.getInstance().selectlistall.add(OnlyAllBean.getInstance().banjilist.get(i).getSelectlist().get(j));
	     		 }
	     	 }
	  	 }
	     
	 }
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event, with repeat count 0, reopens FaqiTongzhi with name "4"
		// and closes this screen; other keys and repeats do nothing here. The method returns false
		// in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			Intent intent=new Intent(SelectPersonal.this,FaqiTongzhi.class);
			intent.putExtra("name", "4");
			startActivity(intent);
			finish();
		}
		return false;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
	
	/**
	 * Shows one group per class from the shared class list, each with exactly one child: a grid of
	 * that class's students.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
		private List<BanJiMingDanBeana> selectlistb;
		private List<BanjiBean> father_List;
		private List<HashMap>renKeBanJiUtil;
		private Context context;

		public ContentAdapter(Context context, List<BanjiBean> father_List,List<HashMap>renKeBanJiUtil) {
			this.context = context;
			this.father_List = father_List;
			this.renKeBanJiUtil =renKeBanJiUtil;
		}
		/**
		 * Stores the given list in selectlistb and redraws.
		 */
		public void updatefather_List(List<BanJiMingDanBeana> selectlistb) {
			this.selectlistb = selectlistb;
			notifyDataSetChanged();
		}
		@Override
		public int getGroupCount() {
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Always one child, because the whole student grid for the class sits in a single row.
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

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderFather father_vh = null;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.groupa, null);
				father_vh = new ViewHolderFather();
				father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);
				father_vh.group_text = (TextView) convertView.findViewById(R.id.group_text);
				father_vh.group_state = (ImageView)convertView.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			// 绑定数据
			father_vh.tvFather.setText(father_List.get(groupPosition).getClass_name());
			father_vh.group_text.setTextColor(getResources().getColor(R.color.orangea));
			// The summary reads "已选(n人)" followed by the chosen names joined with commas, and the
			// substring drops the trailing comma. For names A and B the builder holds "A,B," and
			// the header reads "已选(2人)A,B". A null or empty selection shows "已选(0人)".
			if(father_List.get(groupPosition).getSelectlist()!=null){
				if(father_List.get(groupPosition).getSelectlist().size()>0){
					StringBuilder stringBuildera = new StringBuilder();
					for(int i=0;i<father_List.get(groupPosition).getSelectlist().size();i++){
						stringBuildera.append(father_List.get(groupPosition).getSelectlist().get(i).getStudent_name()+",");
					}
				    father_vh.group_text.setText("已选("+father_List.get(groupPosition).getSelectlist().size()+"人)"
				    		   +stringBuildera.substring(0, stringBuildera.length()-1));
				}else {
					father_vh.group_text.setText("已选(0人)");
				}
			}else {
				father_vh.group_text.setText("已选(0人)");
			}
			
			// The arrow image follows the expanded state and is set on every bind, because
			// convertView may be a row recycled from another group.
			if(isExpanded){
				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
			}else {
				father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
			}
			return convertView;
		}

		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderSon son_vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.girdview, null);
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyGridView) convertView.findViewById(R.id.gridView1);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}
			// When the class has a student list, a fresh PersonRenKeBanJiA is built on each bind,
			// passing 1, so a grid reused from another group shows this class's students.
			son_vh.toolbarGrid.setNumColumns(4);
			if(OnlyAllBean.getInstance().banjilist.get(groupPosition).getList()!=null){
				rkbjdapter=new PersonRenKeBanJiA(SelectPersonal.this, OnlyAllBean.getInstance().banjilist.get(groupPosition).getList(),1);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}
			son_vh.toolbarGrid
			.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// Tapping a student flips its check flag between 0 and 1. Checking adds the
					// student to the class's selection, creating and storing a new list when the
					// class has none, and unchecking removes it. Both changes require the
					// student's class_id to match the group's class id.
					BanJiMingDanBeana tsu=OnlyAllBean.getInstance().banjilist.get(groupPosition).getList().get(position);
					if(OnlyAllBean.getInstance().banjilist.get(groupPosition).getSelectlist()==null){
						selectlist=new ArrayList<BanJiMingDanBeana>();
					}else {
						selectlist=OnlyAllBean.getInstance().banjilist.get(groupPosition).getSelectlist();
					}
					if(tsu.getIsCheck()==0)
		    		 {
			    		 tsu.setIsCheck(1);
			    		 if(tsu.getClass_id().equals(OnlyAllBean.getInstance().banjilist.get(groupPosition).getClass_id())){
			    			 selectlist.add(tsu);
			    			 OnlyAllBean.getInstance().banjilist.get(groupPosition).setSelectlist(selectlist);
			    		 }
		    		 }
			    	 else
			    	 {
			    		 tsu.setIsCheck(0);
			    		 // When the selection is already empty, clear is called instead of remove,
			    		 // which leaves it unchanged.
			    		 if(selectlist!=null){
			    			 if(selectlist.size()>0){
			    				 if(tsu.getClass_id().equals(OnlyAllBean.getInstance().banjilist.get(groupPosition).getClass_id())){
					    			 selectlist.remove(tsu);
					    			 OnlyAllBean.getInstance().banjilist.get(groupPosition).setSelectlist(selectlist);
					    		 }
			    			 }else {
			    				 if(tsu.getClass_id().equals(OnlyAllBean.getInstance().banjilist.get(groupPosition).getClass_id())){
					    			 selectlist.clear();
				    			 }
							}
						}
			    	 }
					// Collapsing and re-expanding the group rebinds its grid so the check marks
					// redraw, and notifyDataSetChanged refreshes the header's count and names.
					expandableListView.collapseGroup(groupPosition);  
					expandableListView.expandGroup(groupPosition);
					notifyDataSetChanged();
				}
			});
			return convertView;
		}

		/**
		 * Cached views of a group row, kept in the row's tag so a recycled row skips findViewById.
		 */
		class ViewHolderFather {
			TextView tvFather;
			TextView group_text;
			ImageView group_state;
		}

		class ViewHolderSon {
			MyGridView toolbarGrid;
		}
	}
	
}
