/*
 * Lists the exams that have scores for the year, term, grade and class given in the intent, and
 * returns the chosen exam's ID to the caller. onCreate reads the extras and runs one query through
 * loginApiThread, which calls queryThread synchronously on the calling thread. Each query appends
 * matching rows to arrayList and installs a new SimpleAdapter over it. The two menu dialogs store
 * selections in gradeId_s and rerun the query once per stored grade, after clearing arrayList, so
 * rows from several grades build up in one list. A row tap sets RESULT_OK with ExamID and name,
 * flags new data on the application object, and finishes.
 */
package com.abc.activity.chengjiguanli;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class KaoShiXinXi extends ListActivity implements View.OnClickListener
{
	ListView xinXiList ;    //显示信息列表
	
	// 应用程序
	MobileOAApp appState;
	
	// 保存解析的json源数据
	ArrayList<HashMap<String, Object>> arrayList ;
		
	private String school_year; //学年号
	private int school_term;	//学期（1 秋季，2 春季）	
	
	private int GradeId;
	/**
	 * Sent as the class_id condition; it starts as "0" and is replaced by the ClassID extra.
	 */
	private String class_id="0";//保存ID或0 
	private String name;
	
	private static final String TAG = KaoShiXinXi.class.getSimpleName();
	
	private TextView loadTextView;
	
	/**
	 * Up to ten chosen grade numbers, packed from index 0 by gradeChoose; zeros mark empty slots.
	 * All entries stay zero until the grade dialog is confirmed.
	 */
	int[] gradeId_s = new int[10];
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.kaoshixinxi);
		appState = (MobileOAApp) getApplicationContext();
		
		appState.addActivity(this); // 添加到活动列表中
		
		loadTextView = (TextView) findViewById(R.id.textView4);
		loadTextView.setText(""); // 清空提示信息
		
		// 获得前一个Activity传递过来的数据		
		Intent intent = getIntent();
		name = intent.getStringExtra("name");
		school_year = appState.getSchoolYear();
		school_term = appState.getSchoolTerm();		
		GradeId = 0;
		class_id = "0";
		// In this branch the extras replace the application's year and term set above; a missing
		// SchoolYear extra gives null, and a missing SchoolTerm extra gives 0.
		if (intent != null) {			
			// 获取单个数据
			school_year = intent.getStringExtra("SchoolYear");  //获得当前学年
			school_term = intent.getIntExtra("SchoolTerm",0);	//同上			
			GradeId = intent.getIntExtra("GradeId", 0);			
			class_id = intent.getStringExtra("ClassID");	
		}

		// 找组件
		xinXiList = (ListView)findViewById(android.R.id.list);
		
		// 初始化显示信息的列表
		arrayList =  new ArrayList<HashMap<String,Object>>();
		
		// The first query uses the intent's GradeId, which is not recorded in gradeId_s.
		loginApiThread(GradeId);
	}
	
	
	@Override
	public void onClick(View v) {
	}
	
	private void loginApiThread(int gradeId) {
		Log.i(TAG, "2");
		queryThread(gradeId);  //查询线程
	}
	
	private void queryThread (int gradeId)
	{
		Log.i(TAG, "3");
		try {
			JsonUtil jsonUtil = appState.getJsonUtil(); 
			
			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", school_term);
			cond.put("grade_no", gradeId);
			cond.put("class_id", class_id);
			
			List<String> data = new ArrayList<String>();
			data.add("stu_exam_id");
			data.add("school_year");
			data.add("school_term");
			data.add("grade_name");
			data.add("grade_name");
			data.add("stu_exam_no");
			data.add("stu_exam_name");
			data.add("begin_date");
			data.add("end_date");
			
			// Requests get_stu_exams with the conditions and column list, using the builder's
			// default paging.
			String result = jsonUtil.head("getData", "get_stu_exams")
					.cond(cond)
					.setData(data)
					.page()
					.requestApi();
			
			// 解析json数据 按照json格式转换
			jsonUtil.resolveJson(result);
			
			// Counts only rows whose hasScore is 1; exams without scores are skipped and not
			// listed.
			int count =0;  //有成绩的考试数
			if (jsonUtil.getCode() == 0) {  // 有结果集
				// Reads the records field of the parsed response; a value of 0 goes to the
				// not-found branch below.
				if (jsonUtil.getJsonObj().getInt("records") != 0) {
					loadTextView.setVisibility(View.INVISIBLE); // 查询到了值,隐藏提示
					while (jsonUtil.moveToNext()) {
						if(jsonUtil.getIntColumn("hasScore") == 1)  //有成绩的考试
						{
							HashMap<String, Object> hashMap2 = new HashMap<String, Object>();
							hashMap2.put("ItemTitle" , jsonUtil.getStringColumn("stu_exam_name"));
							hashMap2.put("ItemText" , jsonUtil.getStringColumn("begin_date"));
							hashMap2.put("ItemID", jsonUtil.getStringColumn("stu_exam_id"));
							
							arrayList.add(hashMap2) ;
							count++;
						}
						
					}
					// Rows came back but none had scores, so the hint hidden above is shown again.
					if(count==0){ //没有成绩的情况
						loadTextView.setVisibility(View.VISIBLE); // 显示提示信息
						loadTextView.setText("未找到考试信息...");
					}
					Log.i(TAG, "size:"+arrayList.size());
					// Each query installs a fresh adapter over the same arrayList, so with several
					// grades the last adapter shows every row appended so far. ItemID is stored in
					// the map but not displayed; it is used on click.
					SimpleAdapter mSchedule = new SimpleAdapter(this,
							arrayList,//数据来源
							R.layout.kaohelistitem,//ListItem的XML实现
							//映射的键  
					        new String[] {"ItemTitle", "ItemText"},   
					        //对应的TextView ID  
					        new int[] {R.id.ItemTitle,R.id.ItemText}  
							);
					//设置ListView适配器
					xinXiList.setAdapter(mSchedule);
				} else {
					loadTextView.setVisibility(View.VISIBLE); // 显示提示信息
					loadTextView.setText("未找到考试信息...");
				}
			}
				
		}catch (Exception e) {
			// A failed request or bad JSON shows the failure hint; rows added before the failure
			// stay in arrayList.
			Log.e(TAG, "query failed", e);
			loadTextView.setVisibility(View.VISIBLE); // 显示提示信息
			loadTextView.setText("查询失败...");
		}
	}	
	
	@Override
	//返回点击响应  
	protected void onListItemClick(ListView l, View v, int position, long id)
	{
		super.onListItemClick(l, v, position, id);
		Log.i(TAG, "选中的项："+String.valueOf(position));
		//取选中内容   		
		HashMap<String, Object> hashMap = arrayList.get(position);
		Log.i(TAG, "22222");
		String selectedItem = (String) hashMap.get("ItemID"); 
		Log.i(TAG, "itemId："+selectedItem);
		
		// This intent is only handed to setResult as result data; it is not started here.
		Intent intent = new Intent(KaoShiXinXi.this, XueShengChengJi.class);  
		
		// Bundle数据包
		Bundle bundle = new Bundle();
		bundle.putString("ExamID", selectedItem );
		bundle.putString("name", name );
		Log.i(TAG, "ExamID："+selectedItem);
		intent.putExtras(bundle); 
		// 设置返回数据
		setResult(RESULT_OK, intent); 
		/////////////////////////////////////退出时设置MobileOA的标志
		appState.setNewData(true);
		finish();
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
        return super.onKeyDown(keyCode, event); 
    } 
	
	
	//*************************菜单事件*****************************
	
	//创建菜单
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// IDs 2 and 3 are the cases handled in onMenuItemSelected.
		menu.add(0, 2, 0, "学年").setIcon(android.R.drawable.ic_menu_zoom);
		menu.add(0, 3, 1, "年段").setIcon(android.R.drawable.ic_menu_gallery);
		return true;
	}
	
	//监听菜单项
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		
		switch (item.getItemId()) {
		
		// 选择学期菜单
		case 2:
			Log.i(TAG, "menu xuenian....");
			schoolTermChoose();
			break;
		// 选择年段菜单
		case 3: 
			Log.i(TAG, "menu nianduan....");
			gradeChoose();
			break;
		default:
			break;
		}
		
		// The superclass still runs after either dialog has been opened.
		return super.onMenuItemSelected(featureId, item);
	}	
	
	private void schoolTermChoose(){
		// RadioButton01 checked means term 1; any other state means term 2.
		LayoutInflater factory = LayoutInflater.from(this);                 
		final View v = factory.inflate(R.layout.xueqixuanze, null);  //导入布局

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);   //提示框
		dialog.setTitle("选择学期"); 
		dialog.setView(v);
				final RadioButton radio1 = (RadioButton) v.findViewById(R.id.RadioButton01);
	
			dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()			
					 {public void onClick(DialogInterface dialog, int whichButton) {  
						 String tempYear = "";
						  int tempTerm;	 
						  
						  if (radio1.isChecked())   			  
						  	tempTerm = 1;
						 else
									tempTerm = 2;
									
								if (tempTerm != school_term || !tempYear.equals(school_year)  )
								{
									//与当前保存值不相同时
									school_term = tempTerm;
									// Clears and reloads only when a grade has been chosen in the
									// grade dialog; otherwise only the new term is kept for later
									// queries.
									if (gradeId_s[0] > 0) {
										arrayList.clear();
										notifyListChanged();
									}
									for(int i = 0 ;  i<gradeId_s.length ; i++)
									{
										// Reruns the query for every stored grade; rows are
										// appended to arrayList, cleared just above.
										if(gradeId_s[i] > 0)
											loginApiThread(gradeId_s[i]);  //重新加载
										Log.i(TAG, "gradeId_s len:"+gradeId_s.length);
									}
								}							
					 }             
	          }            
			);    	          
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
            public void onClick(DialogInterface dialog, int which) {      
            	Log.i(TAG, "which:"+String.valueOf(which));  
            }  
        });  
		
		dialog.show();		
	}
	
	private void gradeChoose(){
		// The dialog opens only when no GradeId came in the intent; otherwise this menu item does
		// nothing.
		if(GradeId == 0){ //当从菜单进入时的默认选项
			// Item i maps to grade number i+1; for example, 高二年段 becomes 2.
			final String items[] = {"高一年段","高二年段","高三年段"};  //多选项
			// setMultiChoiceItems writes each toggle back into this array, which is why the click
			// listener can stay empty.
			final boolean[] checkStatus = new boolean[3];  //状态   默认为false
			AlertDialog.Builder dialog = new AlertDialog.Builder(this);   //提示框
			dialog.setTitle("选择年段"); 
			dialog.setMultiChoiceItems(items, checkStatus, new DialogInterface.OnMultiChoiceClickListener() {				
				public void onClick(DialogInterface dialog, int which, boolean isChecked) {											
				}
			});			
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener()			
		 {public void onClick(DialogInterface dialog, int whichButton) {  
			Log.i(TAG, "whichButton:"+String.valueOf(whichButton));
			String result = "你选择：";
			int j = 0;
			// Same length as gradeId_s so compare can check element by element; checking the first
			// and third items gives {1, 3, 0, ...}.
			int[] temp = new int [10];   //保存选择了的gradeId
			Log.i(TAG, "checkStatus length:"+checkStatus.length);
			for(int i = 0 ; i<checkStatus.length ; i++){
				if(checkStatus[i] == true){					
					result += (items[i]+"、");	
					temp[j] = (i+1); //保存num+1 -> gradeId			
					j++;					
				}
			}			
			Log.i(TAG, "result:"+result);
			Log.i(TAG, "gradeId_s1:"+gradeId_s);
				// An unchanged selection skips clearing and re-querying.
				if (!compare(gradeId_s, temp)) {  //选择的和当前的是否相同
					for(int i = 0 ; i<temp.length ; i++){
						 	gradeId_s[i] = temp[i];
						}
					Log.i(TAG, "gradeId_s2:"+gradeId_s);
					arrayList.clear();
					notifyListChanged();
					for(int i = 0 ;  i<gradeId_s.length ; i++){
						if(gradeId_s[i] > 0)
						loginApiThread(gradeId_s[i]);  //查询成绩
						Log.i(TAG, "gradeId_s len:"+gradeId_s.length);
					}					
				}
				
	}             
	}            
);    	          
dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
    public void onClick(DialogInterface dialog, int which) {      
    	Log.i(TAG, "which:"+String.valueOf(which));  
    }  
});  

dialog.show();		
		}
	}
	
	/**
	 * Before any query has installed a SimpleAdapter, there is nothing to notify and the call does
	 * nothing.
	 */
	private void notifyListChanged() {
		if (xinXiList.getAdapter() instanceof SimpleAdapter)
			((SimpleAdapter) xinXiList.getAdapter()).notifyDataSetChanged();
	}
	
	//比较两int数组每个元素是否相同
	private boolean compare(int[] integers, int[] temp) {
		// Returns false on a length mismatch or at the first differing element, true otherwise;
		// {1, 3, 0, ...} against {1, 0, ...} returns false at index 1.
		boolean same = false;
		if(integers.length == temp.length ){
			for(int i = 0 ; i < integers.length ; i++ ){
				if(integers[i] != temp[i]){
					return same;
				}			
			}
			same = true;
		}		
		return same;
	}	
}
