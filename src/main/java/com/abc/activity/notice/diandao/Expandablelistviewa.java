/*
 * Shows the signed-in user's classes grouped by grade in an expandable list, with one grid of
 * numbered cells per grade, each cell colored by today's roll-call state for a chosen lesson
 * section. onCreate loads three things: the grades, which become the groups; the section schedule,
 * which feeds the picker; and the user's classes, which are sorted into seven lists by grade
 * number. resetRoll then asks the server for today's roll-call results for the section named in
 * the jieci label, and writes each class's state into those lists before the adapters draw them.
 * Choosing a section in the popup, or returning to this screen, runs that query again. Each
 * group's expanded or collapsed state is saved per grade id through DBUtil and restored when the
 * screen is created, and tapping a cell opens BanjidiandaoActivity for that class.
 */
package com.abc.activity.notice.diandao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnGroupClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.pickerview.PickerView;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.BJDDJieciBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Expandablelistviewa extends Activity implements OnClickListener {
	private ContentAdapter adapter;
	private Button back;
	private TextView title;
	private RenKeBanJiA rkbjdapter;
	private MobileOAApp appState;
	private ExpandableListView m_elv;
	private String class_section;
	/**
	 * Grade groups shown as the list headers, filled by getDataRequest; a group's grade_id selects
	 * which of the seven class lists its grid shows.
	 */
	private List<BanjiInfo> printList;
	private TextView jieci;
	private String jieciname;
	/**
	 * Seven class lists, filled by initData from each class's grade_no (1 to 6, anything else goes
	 * to other); they feed the grids, and resetRoll rewrites each entry's state.
	 */
	private List<RenKeBanJiUtil> gaoyi;
	private List<RenKeBanJiUtil> gaoer;
	private List<RenKeBanJiUtil> gaosan;
	private List<RenKeBanJiUtil> chuyi;
	private List<RenKeBanJiUtil> chuer;
	private List<RenKeBanJiUtil> chusan;
	private List<RenKeBanJiUtil> other;
	private PickerView pv;
	/**
	 * Sections offered in the picker: only those whose start time has already passed today and
	 * whose end time is not 00:00:00.
	 */
	private List<BJDDJieciBean> jieciList;
	/**
	 * Date string taken from the schedule response; it is only checked for null before the device
	 * date is shown instead.
	 */
	private String nowdate;
	private int record_count;
	private Date dt1;
	private Date dt2;
	private Date dt3;
	private String defint="-999";
	/**
	 * resetSpinner queries the server only while this still equals defint.
	 */
	private String temporary_calss_section=defint;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Per-grade lists of classes that appeared in today's roll-call result; getGroupView subtracts
	 * their sizes from the full lists to count classes not yet called.
	 */
	private List<RenKeBanJiUtil> gaoyia=new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> gaoera=new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> gaosana=new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> chuyia=new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> chuera=new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> chusana=new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> othera=new ArrayList<RenKeBanJiUtil>();
	/**
	 * Every section parsed by resetSpinner, with no time filter; forjieci searches it to turn the
	 * label text back into a section code.
	 */
	private List<BJDDJieciBean> list=new ArrayList<BJDDJieciBean>();
	/**
	 * Running counters, one per grade list; each class gets the next number in its grade, and that
	 * number is the text in its grid cell.
	 */
	private int count=0;
	private int  counta=0;
	private int countb=0;
	private int countc=0;
	private int countd=0;
	private int counte=0;
	private int countf=0;
	private int bendicount=0;
	private int bendicounta=0;
	private boolean isFirstEnter=true;
	/**
	 * One map per class (name, id, grade_id, grade_no), built by initData and handed to
	 * ContentAdapter.
	 */
	private List<HashMap>listTel=new ArrayList<HashMap>();
	/**
	 * Raw class_id/state pairs from the latest roll-call query; resetRoll clears it and zhuangtai
	 * refills it.
	 */
	private List<HashMap> resultlist=new ArrayList<HashMap>();
	private List<HashMap> bendiresultlist=new ArrayList<HashMap>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.expandablelistview);
		m_elv = (ExpandableListView) this.findViewById(R.id.expandableListView);

	
		// Binds the back button and sets the title before any data loads.
		init();
		// appState must be set here, before getDataRequest, resetSpinner and initData, because all
		// three read the shared JsonUtil and user or term values from it.
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		printList = new ArrayList<BanjiInfo>();
		// Fills printList before the adapter is created, so the adapter starts with the grade
		// groups.
		getDataRequest();
	
		jieci=(TextView)findViewById(R.id.jieci);
		// Underlines the section label so it reads as tappable.
		jieci.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		jieciList=new ArrayList<BJDDJieciBean>();
		// Must run before resetRoll: it puts the most recent started section's name into the
		// label, and forjieci reads that label to pick the section code for the roll-call query.
		resetSpinner();
		// Builds the seven class lists that resetRoll and the grids depend on; any error is posted
		// to the handler, which runs after onCreate returns, when the adapter exists.
		initData();
		TextView datatime=(TextView)findViewById(R.id.datatime);
		// The date label is filled only when the schedule response supplied nowdate; the text
		// shown is the device's current date as month and day followed by a slash.
		if(nowdate!=null){
		nowdate = nowdate.substring(5, nowdate.length());
		SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
		nowdate = sdf.format(new java.util.Date());
		
		datatime.setText(nowdate+"/");}
		jieci.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Reloads the schedule on every tap, so the picker includes sections that have
				// started since the screen opened.
				resetSpinner();
				if(jieciList.size()>0){
				Popupwindow(v);}
				else{
					Toast.makeText(Expandablelistviewa.this, "暂无节次数据", Toast.LENGTH_SHORT).show();
				}
			
			}
		});
		// The adapter shares printList and listTel by reference, so later changes to those lists
		// show up after notifyDataSetChanged.
		adapter = new ContentAdapter(Expandablelistviewa.this, printList,listTel);
		m_elv.setAdapter(adapter);
		// First roll-call query; it needs both the adapter and the section label set above.
		resetRoll();
		m_elv.setGroupIndicator(null);
		// Restores each group's saved state: a stored flag of 1 collapses the group; 2, or no
		// record (read as 0), expands it.
		for (int i = 0; i < adapter.getGroupCount(); i++) {
				
			if(fetchGradeda(String.valueOf(printList.get(i).getGrade_id()))==1){
					m_elv.collapseGroup(i);
			
			}else{
				m_elv.expandGroup(i);

		}}
		m_elv.setOnGroupClickListener(new OnGroupClickListener() {

		  @Override
		  public boolean onGroupClick(ExpandableListView parent, View v,
		int groupPosition, long id) {
			  // isGroupExpanded gives the state before this click, so an open group is about to
			  // close and is stored as 1, and a closed one as 2.
			  boolean flag = parent.isGroupExpanded(groupPosition); //判断组是否展开

			  if(flag){
				  IsExitUpdateNotInsernt(String.valueOf(printList.get(groupPosition).getGrade_id()),1);
				  
			  }else{
				  IsExitUpdateNotInsernt(String.valueOf(printList.get(groupPosition).getGrade_id()),2);
		 //2 为展开了
			  }

		// Returning false lets the list carry out its normal expand or collapse after the state
		// has been saved.
		return false;
		  }

		 });

	}
	
	/**
	 * Turns the section name shown in the label into its code by scanning every parsed section; if
	 * several share the name, the last one wins, and if none match, class_section keeps its
	 * previous value.
	 */
	private void forjieci(){
		for (int i =0; i < list.size(); i++) {
			BJDDJieciBean central = list.get(i);
			if(central.getName().equals(jieci.getText().toString())){
				class_section=central.getCode();
			}
         }
	}
	/**
	 * Queries today's roll-call status for the selected section, adds each returned class_id/state
	 * pair to resultlist, and records matches per grade so the headers can count uncalled classes.
	 */
	private void zhuangtai(){
	gaoyia.clear();
	gaoera.clear();
	gaosana.clear();
	chuyia.clear();
	chuera.clear();
	chusana.clear();
	othera.clear();
	try{
		JsonUtil ju = JsonUtil.getInstance(this);
		JSONObject params = new JSONObject();
		// Picks up the code of whatever section the label currently shows, so it must run after
		// the label is set.
		forjieci();
		params.put("class_section",class_section);
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		java.util.Date nowTime = new java.util.Date(System
				.currentTimeMillis());
		String time = df.format(nowTime);
		params.put("attend_class_dt",time);
		// The attendance date sent is the device's current date as yyyy-MM-dd, not the
		// server-supplied nowdate.
		String result  = ju.head("get_roll_call_class").cond(params).requestApiCenter();
		ju.resolveJsona(result);
		// Only the number of entries added to each of the per-grade result lists is read later, by
		// getGroupView.
		RenKeBanJiUtil central =new RenKeBanJiUtil();
		while(ju.moveToNext())
    	{
			String class_id = ju.getStringColumn("class_id");
			String state = ju.getStringColumn("state");
			HashMap<String, String> map=new HashMap<String, String>();
			map.put("state", state);
			map.put("class_id", class_id);
			resultlist.add(map);
			// Each returned class_id is checked against all seven lists, so a class id present in
			// two grades is counted in both.
			for(int i=0;i<gaoyi.size();i++){
				RenKeBanJiUtil datamofan=gaoyi.get(i);
				if(datamofan.getClass_id().equals(class_id)){
					central.setClass_id(class_id);
					central.setState(state);
					gaoyia.add(central);
				}
			}
			for(int i=0;i<gaoer.size();i++){
				RenKeBanJiUtil datamofan=gaoer.get(i);
				if(datamofan.getClass_id().equals(class_id)){
					central.setClass_id(class_id);
					central.setState(state);
					gaoera.add(central);
				}
			}
			for(int i=0;i<gaosan.size();i++){
				RenKeBanJiUtil datamofan=gaosan.get(i);
				if(datamofan.getClass_id().equals(class_id)){
					central.setClass_id(class_id);
					central.setState(state);
					gaosana.add(central);
				}
			}
			for(int i=0;i<chuyi.size();i++){
				RenKeBanJiUtil datamofan=chuyi.get(i);
				if(datamofan.getClass_id().equals(class_id)){
					central.setClass_id(class_id);
					central.setState(state);
					chuyia.add(central);
				}
			}
			for(int i=0;i<chuer.size();i++){
				RenKeBanJiUtil datamofan=chuer.get(i);
				if(datamofan.getClass_id().equals(class_id)){
					central.setClass_id(class_id);
					central.setState(state);
					chuera.add(central);
				}
			}
			for(int i=0;i<chusan.size();i++){
				RenKeBanJiUtil datamofan=chusan.get(i);
				if(datamofan.getClass_id().equals(class_id)){
					central.setClass_id(class_id);
					central.setState(state);
					chusana.add(central);
				}
			}
			for(int i=0;i<other.size();i++){
				RenKeBanJiUtil datamofan=other.get(i);
				if(datamofan.getClass_id().equals(class_id)){
					central.setClass_id(class_id);
					central.setState(state);
					othera.add(central);
				}
			}
		}

}catch(Exception e){
		e.printStackTrace();
		Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
}
	/**
	 * Saves a group's state for a grade id: it updates the row if fetchGraded finds one (non-empty
	 * id), otherwise it inserts one; the database is opened and closed on each call.
	 */
	private void IsExitUpdateNotInsernt(String gradeid,int flaga){
		DBUtil st3_DB = new DBUtil(appState.getApplicationContext()).open();
				String studentid=fetchGraded(gradeid);
				if(!"".equals(studentid)){
					st3_DB.updateGrade(gradeid,flaga);
					}else{
					st3_DB.createGrade(gradeid, flaga);
					
				}
				st3_DB.close();
		}
	
	/**
	 * Returns the gradeid column of the last matching row, or an empty string when there is none;
	 * IsExitUpdateNotInsernt uses the empty string to choose between insert and update.
	 */
	private String fetchGraded(String gradeida){
		Log.i("fetchGradea","fetchGradea");
		DBUtil st3_DB = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = st3_DB.fetchGradea(gradeida);
		String gradeid="";
		if (cursor.getCount()!=0){
			while (cursor.moveToNext()) {
				gradeid = cursor.getString(cursor.getColumnIndex("gradeid"));
				
			}
		}
		cursor.close();
		st3_DB.close();
		return gradeid;
	}
	/**
	 * Returns the stored flag for a grade id from the last matching row, or 0 when none exists; 1
	 * means the group was last collapsed.
	 */
	private int fetchGradeda(String gradeida){
		Log.i("fetchGradea","fetchGradea");
		DBUtil st3_DB = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = st3_DB.fetchGradea(gradeida);
		int gradeid=0;
		if (cursor.getCount()!=0){
			while (cursor.moveToNext()) {
				gradeid = cursor.getInt(cursor.getColumnIndex("flaga"));
				
			}
		}
		cursor.close();
		st3_DB.close();
		return gradeid;
	}
	/**
	 * Opens a bottom sheet with a picker over jieciList; confirming writes the chosen name into
	 * the label, which resetRoll then turns back into a section code.
	 */
	private void Popupwindow(View view){
		View contentView = LayoutInflater.from(this).inflate(R.layout.popupwindow_layout,null);
		
		pv = (PickerView) contentView.findViewById(R.id.pickerview);

		//设置数据
		pv.setData(jieciList);

		// The final true makes the popup focusable, so it receives the back key and touches.
		final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT,true);

		contentView.findViewById(R.id.quxiao).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		contentView.findViewById(R.id.queding).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// The picker's position indexes jieciList, so the picker must have been given
				// exactly this list.
				jieci.setText(jieciList.get(pv.getPosition()).getName());
				resetRoll();
				adapter.notifyDataSetChanged();
				popupWindow.dismiss();
			}
		});
		// A background drawable is set so that touching outside the popup, or pressing back,
		// dismisses it on older Android versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
		//设置背景透明度
		final WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window while the popup is open; the dismiss listener below restores
		// full opacity whichever button closed it.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override

			public void onDismiss() {

				WindowManager.LayoutParams lp = getWindow().getAttributes();

				lp.alpha = 1.0f;

				getWindow().setAttributes(lp);

			}

		});
	}
	/**
	 * Refreshes cell colors in a fixed order: fetch today's results, reset every class to state
	 * "0", then copy each returned state onto the class with the same id. The reset makes classes
	 * missing from the new result go gray instead of keeping the color from an earlier section;
	 * for example, a class "finish" in section 1 but absent for section 2 shows gray after
	 * switching.
	 */
	private void resetRoll(){
		resultlist.clear();
		zhuangtai();
		for(int k=0;k<gaoyi.size();k++){
			RenKeBanJiUtil rkbjut=gaoyi.get(k);
			rkbjut.setState("0");
		}
		for(int k=0;k<gaoer.size();k++){
			RenKeBanJiUtil rkbjut=gaoer.get(k);
			rkbjut.setState("0");
		}
		for(int k=0;k<gaosan.size();k++){
			RenKeBanJiUtil rkbjut=gaosan.get(k);
			rkbjut.setState("0");
		}
		for(int k=0;k<chuyi.size();k++){
			RenKeBanJiUtil rkbjut=chuyi.get(k);
			rkbjut.setState("0");
		}
		for(int k=0;k<chuer.size();k++){
			RenKeBanJiUtil rkbjut=chuer.get(k);
			rkbjut.setState("0");
		}
		for(int k=0;k<chusan.size();k++){
			RenKeBanJiUtil rkbjut=chusan.get(k);
			rkbjut.setState("0");
		}
		for(int k=0;k<other.size();k++){
			RenKeBanJiUtil rkbjut=other.get(k);
			rkbjut.setState("0");
		}

		// An entry without class_id leaves the id empty, so it matches only classes whose id is
		// the empty string; an entry without state changes nothing.
		for(int i=0;i<resultlist.size();i++){
			String class_id="";
			if(resultlist.get(i).containsKey("class_id")){
				class_id=resultlist.get(i).get("class_id").toString();
			}
			for(int j=0;j<gaoyi.size();j++){
				RenKeBanJiUtil datamofan=gaoyi.get(j);
				if(datamofan.getClass_id().equals(class_id)){
					if(resultlist.get(i).containsKey("state")){
					datamofan.setState(resultlist.get(i).get("state").toString());
					}
				}	
			}
			for(int j=0;j<gaoer.size();j++){
				RenKeBanJiUtil datamofan=gaoer.get(j);
				if(datamofan.getClass_id().equals(class_id)){
					if(resultlist.get(i).containsKey("state")){
					datamofan.setState(resultlist.get(i).get("state").toString());
					}
				}	
			}
			for(int j=0;j<gaosan.size();j++){
				RenKeBanJiUtil datamofan=gaosan.get(j);
				if(datamofan.getClass_id().equals(class_id)){
					if(resultlist.get(i).containsKey("state")){
					datamofan.setState(resultlist.get(i).get("state").toString());
					}
				}	
			}
			for(int j=0;j<chuyi.size();j++){
				RenKeBanJiUtil datamofan=chuyi.get(j);
				if(datamofan.getClass_id().equals(class_id)){
					if(resultlist.get(i).containsKey("state")){
					datamofan.setState(resultlist.get(i).get("state").toString());
					}
				}	
			}
			for(int j=0;j<chuer.size();j++){
				RenKeBanJiUtil datamofan=chuer.get(j);
				if(datamofan.getClass_id().equals(class_id)){
					if(resultlist.get(i).containsKey("state")){
					datamofan.setState(resultlist.get(i).get("state").toString());
					}
				}	
			}
			for(int j=0;j<chusan.size();j++){
				RenKeBanJiUtil datamofan=chusan.get(j);
				if(datamofan.getClass_id().equals(class_id)){
					if(resultlist.get(i).containsKey("state")){
					datamofan.setState(resultlist.get(i).get("state").toString());
					}
				}	
			}
			for(int j=0;j<other.size();j++){
				RenKeBanJiUtil datamofan=other.get(j);
				if(datamofan.getClass_id().equals(class_id)){
					if(resultlist.get(i).containsKey("state")){
					datamofan.setState(resultlist.get(i).get("state").toString());
					}
				}	
			}

		}
		// Redraws headers and grids; getChildView builds fresh grid adapters over the updated
		// lists.
		adapter.notifyDataSetChanged();
	}

	/**
	 * Two-level adapter: each grade is a group with exactly one child, a grid of that grade's
	 * classes. Group headers show how many classes still lack a roll-call result.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
		private final int TYPE_1 = 0;
		private final int TYPE_2 = 1;
		private Context context;
		private List<BanjiInfo> father_List;
		private List<HashMap> renKeBanJiUtil;
		public ContentAdapter(Context context, List<BanjiInfo> father_List,List<HashMap> renKeBanJiUtil) {
			this.context = context;
			this.father_List = father_List;
			this.renKeBanJiUtil=renKeBanJiUtil;
		}

		@Override
		public int getGroupCount() {
			// A null list gives zero groups instead of an exception.
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Each grade has a single child row, the grid, no matter how many classes it holds.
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
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderFather father_vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.group, null);
				father_vh = new ViewHolderFather();
				father_vh.tvFather = (TextView) convertView
						.findViewById(R.id.group_title);
				father_vh.group_text=(TextView)convertView
						.findViewById(R.id.group_text);
				father_vh.group_state=(ImageView) convertView
						.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			father_vh.tvFather.setText(father_List.get(groupPosition)
					.getGrade_name());		
			
			// A group's grade_id picks the list built from grade_no, so grade_id 1 shows the
			// classes whose grade_no was 1, and ids outside 1 to 6 use other.
			if(father_List.get(groupPosition).getGrade_id()==1){
				if(gaoyi.size()==0){
					father_vh.group_text.setText("已完成");
				}else if(gaoyi.size()>0){
					// Uncalled count is total classes minus classes found in today's result; for
					// example 5 classes with 2 returned gives "未点名3个班". An empty grade shows "已完成"
					// instead.
					int countall=gaoyi.size()-gaoyia.size();
					father_vh.group_text.setText("未点名"+countall+"个班");
				}
			}else if(father_List.get(groupPosition).getGrade_id()==2){
				if(gaoer.size()==0){
					father_vh.group_text.setText("已完成");
				}else if(gaoer.size()>0){
					int countall=gaoer.size()-gaoera.size();
					father_vh.group_text.setText("未点名"+countall+"个班");
				}
			}else if(father_List.get(groupPosition).getGrade_id()==3){
				if(gaosan.size()==0){
					father_vh.group_text.setText("已完成");
				}else if(gaosan.size()>0){
					int countall=gaosan.size()-gaosana.size();
					father_vh.group_text.setText("未点名"+countall+"个班");
				}
			}else if(father_List.get(groupPosition).getGrade_id()==4){
				if(chuyi.size()==0){
					father_vh.group_text.setText("已完成");
				}else if(chuyi.size()>0){
					// This grade compares the countc counter from initData with the matched count
					// and shows 0 when the matched count is not smaller, so the shown number is
					// never negative.
					if(countc>chuyia.size()){
						int countallb=countc-chuyia.size();
						father_vh.group_text.setText("未点名"+countallb+"个班");
					}else{
						father_vh.group_text.setText("未点名"+0+"个班");
					}
					
				}
			}else if(father_List.get(groupPosition).getGrade_id()==5){
				if(chuer.size()==0){
					father_vh.group_text.setText("已完成");
				}else if(chuer.size()>0){
					int countall=chuer.size()-chuera.size();
					father_vh.group_text.setText("未点名"+countall+"个班");
				}
			}else if(father_List.get(groupPosition).getGrade_id()==6){
				if(chusan.size()==0){
					father_vh.group_text.setText("已完成");
				}else if(chusan.size()>0){
					int countall=chusan.size()-chusana.size();
					father_vh.group_text.setText("未点名"+countall+"个班");
				}
			}else{
				if((other.size()==0)){
					father_vh.group_text.setText("已完成");
				}else if(other.size()>0){
					int countall=other.size()-othera.size();
					father_vh.group_text.setText("未点名"+countall+"个班");
				}
			}
			// The arrow drawable follows the group's current expanded flag on every bind, since
			// views are reused.
			if(isExpanded){
				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
			}else{
				father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
			}
			return convertView;
		}

		@SuppressLint("NewApi")
		@Override
		public View getChildView(final int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			getChildType(groupPosition, childPosition);
			
			ViewHolderSon son_vh = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.girdview, null);
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyGridView) convertView.findViewById(R.id.gridView1);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}
			// Classes appear five per row.
			son_vh.toolbarGrid.setNumColumns(5);
			
			// A new grid adapter is built on each bind, so the grid always reflects the current
			// state values.
			if(printList.get(groupPosition).getGrade_id()==1){
				rkbjdapter 
				= new RenKeBanJiA(Expandablelistviewa.this, gaoyi);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(printList.get(groupPosition).getGrade_id()==2){
				rkbjdapter
				= new RenKeBanJiA(Expandablelistviewa.this, gaoer);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(printList.get(groupPosition).getGrade_id()==3){
				rkbjdapter 
				= new RenKeBanJiA(Expandablelistviewa.this, gaosan);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(printList.get(groupPosition).getGrade_id()==4){
				rkbjdapter 
				= new RenKeBanJiA(Expandablelistviewa.this, chuyi);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(printList.get(groupPosition).getGrade_id()==5){
				rkbjdapter
				= new RenKeBanJiA(Expandablelistviewa.this, chuer);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(printList.get(groupPosition).getGrade_id()==6){
				rkbjdapter 
				= new RenKeBanJiA(Expandablelistviewa.this, chusan);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else{
				rkbjdapter 
				= new RenKeBanJiA(Expandablelistviewa.this, other);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}

			// The grid position indexes the same list the grid adapter was given, so class_name
			// and classid belong to the tapped cell.
			son_vh.toolbarGrid.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int postion, long arg3) {
					
                    Intent it=new Intent(Expandablelistviewa.this,BanjidiandaoActivity.class);
                    it.putExtra("postion", String.valueOf(postion));
                    it.putExtra("nowdate", nowdate);
                    it.putExtra("jieci", jieci.getText().toString());
                    // grade_id is put as an int while the position goes as a String, so the
                    // receiving screen must read each with the matching type.
                    it.putExtra("grade_id", printList.get(groupPosition).getGrade_id());
                    if(printList.get(groupPosition).getGrade_id()==1){
                    	 it.putExtra("class_name", gaoyi.get(postion).getClass_name());
                         it.putExtra("classid", gaoyi.get(postion).getClass_id());
                    }else if(printList.get(groupPosition).getGrade_id()==2){
                    	 it.putExtra("class_name", gaoer.get(postion).getClass_name());
                         it.putExtra("classid", gaoer.get(postion).getClass_id());
                    }else if(printList.get(groupPosition).getGrade_id()==3){
                    	 it.putExtra("class_name", gaosan.get(postion).getClass_name());
                         it.putExtra("classid", gaosan.get(postion).getClass_id());
                    }else if(printList.get(groupPosition).getGrade_id()==4){
                    	 it.putExtra("class_name", chuyi.get(postion).getClass_name());
                         it.putExtra("classid", chuyi.get(postion).getClass_id());
                    }else if(printList.get(groupPosition).getGrade_id()==5){
                    	 it.putExtra("class_name", chuer.get(postion).getClass_name());
                         it.putExtra("classid", chuer.get(postion).getClass_id());
                    }else if(printList.get(groupPosition).getGrade_id()==6){
                    	 it.putExtra("class_name", chusan.get(postion).getClass_name());
                         it.putExtra("classid", chusan.get(postion).getClass_id());
                    }else{
                    	 it.putExtra("class_name", other.get(postion).getClass_name());
                         it.putExtra("classid", other.get(postion).getClass_id());
                    }
                    startActivity(it);
                   
				}});


			return convertView;
		}
		
		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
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
		
		/**
		 * Wires the header: the back button finishes the activity via onClick, and the title is
		 * fixed text.
		 */
		private void init() {
			back=(Button)findViewById(R.id.back);
			title=(TextView)findViewById(R.id.title);
			back.setOnClickListener(this);
			 title.setText("班级点到");
		}

		@Override
		public void onClick(View v) {
			int id = v.getId();
			switch (id) {

			case R.id.back:
				this.finish();
				
				
				break;

			default:
				break;
			}
		}
		/**
		 * Loads the grade list into printList, one BanjiInfo per row; any failure is ignored,
		 * leaving no groups.
		 */
		public void getDataRequest() {
			JsonUtil ju = appState.getJsonUtil();
			try {
				JSONObject params = new JSONObject();
				String result = ju.head("getData", "grade").cond(params)
						.requestApi();
				ju.resolveJson(result);
				if (ju.getCount() > 0) {
					while (ju.moveToNext()) {
						int grade_id = ju.getIntColumn("grade_id");
						String grade_name = ju.getStringColumn("grade_name");
						BanjiInfo central = new BanjiInfo(grade_id, grade_name);
						printList.add(central);
					}

				}
			} catch (Exception e) {

			}
		}
		/**
		 * Runs when the user comes back, typically from BanjidiandaoActivity, so cells show roll
		 * calls made there.
		 */
		@Override
		protected void onRestart() {
			super.onRestart();
			resetRoll();
			
		}
		/**
		 * Fetches the user's classes for the current school year and term and sorts them by
		 * grade_no into seven lists. Each class gets the next number in its grade, for example the
		 * third grade-2 class gets 3; the class ids are also appended to the shared OnlyAllBean
		 * list.
		 */
		private void initData() {
			// The lists are recreated here, so this must run before resetRoll or any adapter reads
			// them.
			gaoyi=new ArrayList<RenKeBanJiUtil>();
			gaoer=new ArrayList<RenKeBanJiUtil>();
			gaosan=new ArrayList<RenKeBanJiUtil>();
			chuyi=new ArrayList<RenKeBanJiUtil>();
			chuer=new ArrayList<RenKeBanJiUtil>();
			chusan=new ArrayList<RenKeBanJiUtil>();
			other=new ArrayList<RenKeBanJiUtil>();
			try{
			JsonUtil ju = appState.getJsonUtil();
			 JSONObject params = new JSONObject();
			 params.put("school_year", appState.getSchoolYear()+"");
 			 params.put("school_term", appState.getSchoolTerm()+"");
 			 params.put("user_id", appState.getUserId_2());	
			 String result = ju
						.head("get_user_class").cond(params).page().requestApi();
	            ju.resolveJson(result);
	            HashMap<String, String> map=new HashMap<String, String>();
	            while(ju.moveToNext())
		    	{
	            	String class_id=ju.getStringColumn("class_id");
	            	String class_name=ju.getStringColumn("class_name");
	            	String grade_id=ju.getStringColumn("grade_id");
	            	int grade_no=ju.getIntColumn("grade_no");
	               RenKeBanJiUtil central =new RenKeBanJiUtil();
				   // grade_no 1 to 6 select fixed lists; any other value, including 0 when the
				   // column is missing, goes to other.
				   if(grade_no==1){
					  count++;
					central.setCount(count);
					central.setClass_name(class_name);
                    central.setClass_id(class_id);
					gaoyi.add(central);
					
					}else if(grade_no==2){
						counta++;
                    central.setCount(counta);
                    central.setClass_name(class_name);
					central.setClass_id(class_id);
					gaoer.add(central);
					}else if(grade_no==3){
						countb++;
                    central.setCount(countb);
		            central.setClass_name(class_name);
					central.setClass_id(class_id);
					gaosan.add(central);
					}else if(grade_no==4){
						countc++;
						central.setCount(countc);
						central.setClass_name(class_name);
						central.setClass_id(class_id);
						chuyi.add(central);
						}else if(grade_no==5){
							countd++;
							central.setCount(countd);
							central.setClass_name(class_name);
							central.setClass_id(class_id);
							chuer.add(central);
							}else if(grade_no==6){
								counte++;
								central.setCount(counte);
								central.setClass_name(class_name);
								central.setClass_id(class_id);
								chusan.add(central);
								}else{
									countf++;
									central.setCount(countf);
									central.setClass_name(class_name);
									central.setClass_id(class_id);
									other.add(central);
									}
				    // A separate object holding only the class id is added to the shared all-class
				    // list, so it does not share state with the grid entries.
				    RenKeBanJiUtil central1 =new RenKeBanJiUtil();
				    central1.setClass_id(class_id);
		            OnlyAllBean.getInstance().allclass_id.add(central1);
	            	HashMap<String, String> mapa=new HashMap<String, String>();
	            	mapa.put("class_name", class_name);
	            	mapa.put("classid", class_id);
	            	mapa.put("grade_id", grade_id);
	            	mapa.put("grade_no", String.valueOf(grade_no));
	            	listTel.add(mapa);

				}

			}catch(Exception e){
				Message msg = new Message();
				msg.what = MESSAGE_ERROR;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
			/**
			 * Bound to the main looper so messages from any thread touch views on the UI thread.
			 */
			private Handler handler = new Handler(Looper.getMainLooper()) {// 处理消息队列中的消息
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MESSAGE_ERROR:
						Exception e = (Exception) msg.obj;
						adapter.notifyDataSetChanged();
						Toast.makeText(Expandablelistviewa.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
						break;
					default:
						break;
					}
				}
			};
			
			@SuppressLint("SimpleDateFormat")
			private String resetSpinner() {
				String titles = "请选择";
				List<BanjiInfo> columns = new ArrayList<BanjiInfo>();
				// Times are parsed with HH:mm:ss only, so every Date falls on the same base day
				// and comparisons are by time of day.
				SimpleDateFormat sDateFormat = new SimpleDateFormat("HH:mm:ss");  
				String date = sDateFormat.format(new java.util.Date());  
				final HashMap<String, String> map = new HashMap<String, String>();
				
				try {
						if(defint.equals(temporary_calss_section)){	
						JsonUtil ju = appState.getJsonUtil();
						JSONObject params = new JSONObject();
						params.put("school_year", appState.getSchoolYear()+"");
			 			params.put("school_term", appState.getSchoolTerm()+"");
			 			params.put("grade_id", appState.getGrade_id());	
			 			params.put("user_id", appState.getUserId_2());	
			 			params.put("week_day", "0");	
						String result = ju.head("get_courses_schedule").cond(params).page().requestApi();
						// Cleared only after the request returns, so a failed request keeps the
						// previous picker entries.
						jieciList.clear();
						JSONObject jObject = new JSONObject(result);
                        // The response holds a ctime table plus a top-level nowdate string; a
                        // missing key throws and ends parsing.
                        JSONObject resultsObj = jObject.getJSONObject("ctime");
                        nowdate = jObject.getString("nowdate");
						record_count = resultsObj.getInt("record_count");
						
							if (record_count != 0) {
							JSONArray ColsAry = resultsObj.getJSONArray("Cols");
						
							// 列名 -> 列下标
							HashMap<String, Integer>hasMap=new HashMap<String, Integer>();
						// Cols lists column descriptors; index 3 of each is the column name,
						// mapped here to its position so Data rows can be read by name (cs, name,
						// bt, et).
						for (int i = 0; i < ColsAry.length(); i++) {
							JSONArray ColsDataAry = (JSONArray) ColsAry.opt(i);
							hasMap.put(ColsDataAry.optString(3), i);
					}
						JSONArray dataAry = resultsObj.getJSONArray("Data");
						// Loops record_count times; if Data has fewer rows, opt returns null and
						// the loop ends in an exception.
						for (int i = 0; i < record_count; i++) {
							JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
                            BJDDJieciBean central = new BJDDJieciBean(dataDataAry.optString(hasMap.get("cs")),
									dataDataAry.optString(hasMap.get("name")), dataDataAry.optString(hasMap.get("bt")), dataDataAry.optString(hasMap.get("et")));
						    // Every parsed section is added to list, before any time check, so
						    // forjieci can resolve names of sections not offered in the picker.
						    list.add(central);
							central.setCode(dataDataAry.optString(hasMap.get("cs")));
							// A bt or et value that is not HH:mm:ss throws here and stops parsing
							// of the remaining rows.
							dt1=sDateFormat.parse(date);
							dt2=sDateFormat.parse(dataDataAry.optString(hasMap.get("et")));
							dt3=sDateFormat.parse(dataDataAry.optString(hasMap.get("bt")));
							
								// Codes "0" to "13" all apply the same rule; a section with any
								// other code is kept in list but never offered in the picker.
								if("0".equals(central.getCode())){
									
									// An end time of 00:00:00 excludes the section. Otherwise it
									// is kept only if it began before now: with the time at
									// 10:15:00, bt 08:00:00 is kept and bt 10:30:00 is not.
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
									
								}else if("1".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
										
									}
									
								}else if("2".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("3".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("4".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
								
									
								}else if("5".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
									
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("6".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("7".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
									
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("8".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("9".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("10".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("11".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("12".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
									
								}else if("13".equals(central.getCode())){
									if("00:00:00".equals(dataDataAry.optString(hasMap.get("et")))){
										
									}else if(dt3.getTime()<dt1.getTime()){
										central.setName(dataDataAry.optString(hasMap.get("name")));
										central.setCode(dataDataAry.optString(hasMap.get("cs")));
										jieciList.add(central);
									}
								}
								// Runs after every row, so the label ends up showing the last kept
								// section in server order.
								if(jieciList.size()>0){
								jieci.setText(jieciList.get(jieciList.size()-1).getName());
								  }
						
						}

            }

						}
				}catch (Exception e) {

				}
				return titles;
			}
			/**
			 * Grid adapter for one grade's classes; each cell shows the class's sequence number
			 * over a background chosen by its roll-call state.
			 */
			class RenKeBanJiA extends BaseAdapter {
				private Context context; 
				private List<RenKeBanJiUtil> renKeBanJiUtil;
				public RenKeBanJiA(Context context, List<RenKeBanJiUtil> renKeBanJiUtil) {
					this.context = context;
					this.renKeBanJiUtil = renKeBanJiUtil;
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

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					ViewHolder holder = null;
					if (convertView == null) {
						holder = new ViewHolder();
						convertView = LayoutInflater.from(context).inflate(
								R.layout.item, null);
						holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
						holder.lnitemall=(LinearLayout) convertView.findViewById(R.id.lnitemall);
						convertView.setTag(holder);
					}
					// Reads the holder back in both branches, so newly inflated and reused views
					// go through the same binding.
					holder = (ViewHolder) convertView.getTag();
					holder.txtName.setVisibility(View.VISIBLE);
					// Only the number text is used; the other row layout is always hidden.
					holder.lnitemall.setVisibility(View.GONE);
					// "finish" is green, "finish_abnormal" uses its own drawable, and anything
					// else, including the "0" set by resetRoll, is gray.
					if("finish".equals(renKeBanJiUtil.get(position).getState())){
						holder.txtName.setBackgroundResource(R.drawable.g_green);
					}else if("finish_abnormal".equals(renKeBanJiUtil.get(position).getState())){
						holder.txtName.setBackgroundResource(R.drawable.accomplish_anomaly);
					}else{
						holder.txtName.setBackgroundResource(R.drawable.g_gray);
					}
					// The cell text is the class's number within its grade, not its name or id.
					holder.txtName.setText(renKeBanJiUtil.get(position).getCount()+"");
					return convertView;
				}
				public class ViewHolder {
					public TextView txtName;
					public LinearLayout lnitemall;
				}

			}


}
