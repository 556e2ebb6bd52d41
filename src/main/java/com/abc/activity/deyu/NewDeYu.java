/*
 * Loads the grade list and the user's classes from the server, sorts the classes into seven
 * per-grade lists and shows them through NDYExAdapter in an ExpandableListView titled 德育考核.
 * onCreate must run getDataRequest and initData before initView, because the adapter and the
 * initial expand/collapse loop read the info and groupInfo lists those two methods fill. When a
 * grade header is tapped, its expanded or collapsed state is saved in a local table through DBUtil
 * and read back on the next start. A button opens a code scanner, and a scan that matches a
 * student opens StudentKaopin for that student.
 */
package com.abc.activity.deyu;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.base.BaseActivity;
import com.abc.code.CaptureActivity;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class NewDeYu extends BaseActivity implements View.OnClickListener {

	/**
	 * Grade rows appended by getDataRequest; each one becomes an expandable group.
	 */
	private List<BanjiInfo> info;
	/**
	 * Seven class lists added by initData in the fixed order gaoyi, gaoer, gaosan, chuyi, chuer,
	 * chusan, other, which NDYExAdapter reads as indexes 0 to 6.
	 */
	private List<List<RenKeBanJiUtil>> groupInfo;
	
	private ExpandableListView exListview;
	private NDYExAdapter	mFAdapter;
	
	private LayoutAnimal title;
	
	private Button refresh;

	/*
	 * 高年级
	 */
	private List<RenKeBanJiUtil> gaoyi;
	private List<RenKeBanJiUtil> gaoer;
	private List<RenKeBanJiUtil> gaosan;
	/*
	 * 初年级
	 */
	private List<RenKeBanJiUtil> chuyi;
	private List<RenKeBanJiUtil> chuer;
	private List<RenKeBanJiUtil> chusan;
	/*
	 * 其他
	 */
	private List<RenKeBanJiUtil> other;
	
	public final int MESSAGE_ERROR = 1;
	/**
	 * Messages are posted from initData's catch block. The handler runs on the main looper, and
	 * onCreate runs there too, so a message is handled only after onCreate returns. By then
	 * initView has created mFAdapter.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_ERROR:
				mFAdapter.notifyDataSetChanged();
				Toast.makeText( NewDeYu.this, "获取数据发生错误!", Toast.LENGTH_SHORT).show();
				break;
			}
			
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyu_new);
		info = new ArrayList<BanjiInfo>();
		groupInfo = new ArrayList<List<RenKeBanJiUtil>>();
		initTitle();
		getDataRequest();
		initData();
		initView();
	}
	private void initView() {
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		
		exListview = (ExpandableListView) findViewById(R.id.exListView);
		
		mFAdapter = new NDYExAdapter(this, info, groupInfo);

		exListview.setAdapter(mFAdapter);
		exListview.setGroupIndicator(null);
	
		// A saved flag of 1 collapses the group. Any other value expands it, including the 0
		// returned when the grade has no saved row.
		for (int i = 0; i < mFAdapter.getGroupCount(); i++) {
			if(fetchGradeda(String.valueOf(info.get(i).getGrade_id()))==1){
				exListview.collapseGroup(i);
			}
			else{
				exListview.expandGroup(i);
			}
		}
		//用户收缩响应
		exListview.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				// The check runs before the list toggles the group, so the saved flag describes
				// the state after the tap: a group that is expanded now stores 1 (collapsed), and
				// otherwise it stores 2 (expanded).
				boolean flag = parent.isGroupExpanded(groupPosition);
				if(flag==true){
					IsExitUpdateNotInsernt(String.valueOf(info.get(groupPosition).getGrade_id()),1);
				}
				else{
					IsExitUpdateNotInsernt(String.valueOf(info.get(groupPosition).getGrade_id()),2);
				}
				return false;//设置true则点击无响应
			}
		});
	}
	
	
	/**
	 * Inserts or updates the saved flag for a grade. A non-empty gradeid from fetchGraded means a
	 * row exists and is updated; otherwise a row is created. For example, the first tap on grade 3
	 * creates its row and later taps update it.
	 */
	private void IsExitUpdateNotInsernt(String gradeid, int flaga) {
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		String studentid = fetchGraded(gradeid);
		if (!("".equals(studentid))) {
			dbUtil.updateDYGrade(gradeid, flaga);
		} else {
			dbUtil.createDYGrade(gradeid, flaga);
		}
		dbUtil.close();
	}
	
	/**
	 * Returns the gradeid column of the last matching row, or an empty string when none exists; it
	 * serves only as an existence check.
	 */
	private String fetchGraded(String gradeida) {
		String gradeid="";
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchDYGradea(gradeida);
		if(cursor.getCount()!=0){
			while (cursor.moveToNext()) {
				gradeid = cursor.getString(cursor.getColumnIndex("gradeid"));
			}
		}
		cursor.close();
		dbUtil.close();
		return gradeid;
	}
	
	/**
	 * Returns the flaga column of the last matching row, or 0 when the grade has never been saved.
	 */
	private int fetchGradeda(String gradeida) {
		int gradeid=0;
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchDYGradea(gradeida);
		if(cursor.getCount()!=0){
			while (cursor.moveToNext()) {
				gradeid = cursor.getInt(cursor.getColumnIndex("flaga"));
			}
		}
		cursor.close();
		dbUtil.close();
		return gradeid;
	}
	/**
	 * 初始化子ViewGroup数据
	 */
	private void initData() {
		gaoyi = new ArrayList<RenKeBanJiUtil>();
		gaoer = new ArrayList<RenKeBanJiUtil>();
		gaosan = new ArrayList<RenKeBanJiUtil>();
		chuyi = new ArrayList<RenKeBanJiUtil>();
		chuer = new ArrayList<RenKeBanJiUtil>();
		chusan = new ArrayList<RenKeBanJiUtil>();
		other = new ArrayList<RenKeBanJiUtil>();
		// Requests the user's classes for the current school year and term, then files each
		// returned row by grade_no.
		try {
			JsonUtil jsonUtil = this.appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear() + "");
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", appState.getUserId_2());
			
			String json = jsonUtil.head("get_user_class").cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
	
			HashMap<String, String> map = new HashMap<String, String>();
	
			while (jsonUtil.moveToNext()) {
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				int class_no = jsonUtil.getIntColumn("class_no");
				String grade_id = jsonUtil.getStringColumn("grade_id");
				int grade_no = jsonUtil.getIntColumn("grade_no");
				RenKeBanJiUtil bkju = new RenKeBanJiUtil();
				bkju.setClass_name(class_name);
				bkju.setClass_id(class_id);
				bkju.setGrade_id(grade_id);
				//把 班级信息放入对应的年级
				if(grade_no==1){
					// grade_no 1 to 6 go to gaoyi through chusan, and any other value goes to
					// other; class_no is stored as the count. For example, a class with grade_no 5
					// lands in chuer, which becomes groupInfo index 4.
					bkju.setCount(class_no);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaoyi.add(bkju);
					continue;
				} else if(grade_no==2){
					bkju.setCount(class_no);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaoer.add(bkju);
					continue;
				} else if(grade_no==3 ){
					bkju.setCount(class_no);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaosan.add(bkju);
					continue;
				} else if(grade_no==4){
					bkju.setCount(class_no);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chuyi.add(bkju);
					continue;
				} else if(grade_no==5){
					bkju.setCount(class_no);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chuer.add(bkju);
					continue;
				} else if(grade_no==6){
					bkju.setCount(class_no);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chusan.add(bkju);
					continue;
				} else {
					bkju.setCount(class_no);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					other.add(bkju);
					continue;
				}
			}
			// The lists are attached only after the whole response is read, so an exception
			// anywhere leaves groupInfo empty and posts MESSAGE_ERROR instead.
			groupInfo.add(gaoyi);
			groupInfo.add(gaoer);
			groupInfo.add(gaosan);
			groupInfo.add(chuyi);
			groupInfo.add(chuer);
			groupInfo.add(chusan);
			groupInfo.add(other);
		} catch(Exception e){
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
	}
	/**
	 * 获取年级
	 * **/
	public void getDataRequest(){
		JsonUtil jsonUtil = this.appState.getJsonUtil();
		// Fetches all grades with an empty condition and appends one BanjiInfo per row. Errors are
		// only printed, so info keeps whatever was added before the failure.
		try{
			JSONObject cond = new JSONObject();
			String json = jsonUtil.head("getData", "grade").cond(cond).requestApi();
	
			jsonUtil.resolveJson(json);
			if (jsonUtil.getCount() > 0) {
				while (jsonUtil.moveToNext()) {
					int  grade_id = jsonUtil.getIntColumn("grade_id");
					String grade_name = jsonUtil.getStringColumn("grade_name");
					BanjiInfo banjiInfo = new BanjiInfo(grade_id, grade_name);
					info.add(banjiInfo);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("德育考核");
	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.refresh){
			// Request code 306 links this launch to its branch in onActivityResult.
			Intent classintent = new Intent(this, CaptureActivity.class);
			classintent.putExtra("name", "扫一扫");
			startActivityForResult(classintent, 306);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:
			// Only result code 307 counts as a successful scan; the RESULT extra is the scanned
			// text, used as the school number.
			if (resultCode == 307) {
				String schoolNo=data.getStringExtra("RESULT");
				String contents = data.getStringExtra("contents");
				List<DeYuBean> listDeYuBean = new ArrayList<DeYuBean>();
				 // getPersonalKaopin fills listDeYuBean for that school number; an empty list
				 // means the scan matched no student.
				 BanjidiandaoBean.getPersonalKaopin(appState, schoolNo,
						listDeYuBean);
				if(listDeYuBean.size()>0){
					if (!TextUtils.isEmpty(schoolNo)) {
						// Only the first matching record's fields are forwarded to StudentKaopin.
						Intent intent = new Intent(this, StudentKaopin.class);
						if (listDeYuBean.size() > 0) {
							intent.putExtra("school_no", listDeYuBean.get(0).getSchool_no());
							intent.putExtra("student_name", listDeYuBean.get(0).getStudent_name());
							intent.putExtra("class_name", listDeYuBean.get(0).getClass_name());
							intent.putExtra("seat_no", listDeYuBean.get(0).getSeat_no());
							intent.putExtra("sex", listDeYuBean.get(0).getSex());
							intent.putExtra("Type", "33");
							intent.putExtra("class_id", listDeYuBean.get(0).getClass_id());
							intent.putExtra("student_id", listDeYuBean.get(0).getStudent_id());
						}
						startActivity(intent);
					}
				}else{
					Toast.makeText(this, "二维码无效", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				Toast.makeText(this, "扫描失败", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
