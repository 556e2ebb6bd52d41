/*
 * Lets the user pick a class for a school year and term from a grid, optionally narrowed by grade
 * radio buttons, then fetches that class's course teachers and hands them back to the launching
 * activity as its result. onCreate chooses a layout from the app's school type and reads year,
 * term and default grade from the launching intent. getSchoolAllClass loads the cached class list
 * into cjList and the grid rows in ClassItem. A radio choice rebuilds ClassItem from cjList and
 * refreshes the shared adapter. A grid tap runs the teacher query and finishes with RESULT_OK or
 * RESULT_CANCELED, with extras placed on the original intent.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.abc.activity.appstart.ChengjiChaxunBean;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.bean.Order;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectClassNum extends Activity {
	private int num;
	/**
	 * Holds the class id of the last tapped grid cell.
	 */
	private String ClassID;
	
	
	/**
	 * Grade chosen by the last radio change and returned as GradeId; it stays 0 if no radio was
	 * ever changed.
	 */
	private int grade_ID;
	private int SelectMode;
	ProgressDialog pd;
	MobileOAApp appState; 
	 /**
	  * Every class row parsed for the year and term, sorted by Order; ShowClass filters it into
	  * ClassItem.
	  */
	 List<ChengjiChaxunBean> cjList=new ArrayList<ChengjiChaxunBean>();
	
	/**
	 * A nonzero value from the intent makes every radio listener return at once, so the full
	 * unfiltered class list stays in the grid.
	 */
	private int DefGrade = 0;
	private SimpleAdapter saImageItems;
	private GridView gridview;
	/**
	 * Backing list of the grid adapter, edited in place by getSchoolAllClass and ShowClass; grid
	 * positions index straight into it.
	 */
	private ArrayList<HashMap<String, Object>> ClassItem;
	private String school_year;
	private int school_term;
	/**
	 * Re-entrancy flag set while one listener filters, so a change fired by clearCheck on the
	 * sibling group returns early; being static, it is shared by every instance of this activity.
	 */
	private static Boolean changeGroup=false;
	String[][] TechItem;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	appState = (MobileOAApp) getApplicationContext();
    	// School type 8 uses selectclassnum, 12 uses selectclassnum2, 4 uses selectclassnum3, and
    	// any other value uses selectclassnum4; initRadioGroup switches on the same value to find
    	// matching radio groups.
    	switch (appState.getSchoolType()) {
    	case 8:
    		setContentView(R.layout.selectclassnum);
    		break;
    	case 12:
    		setContentView(R.layout.selectclassnum2);
    		break;
    	case 4:
    		setContentView(R.layout.selectclassnum3);
    		break;
    	default:
    		setContentView(R.layout.selectclassnum4);
    		break;
    	}
    	// ClassItem must exist before getSchoolAllClass and initClassView, which both fill it or
    	// bind it.
    	ClassItem= new ArrayList<HashMap<String, Object>>();
    	Intent data = getIntent();
    	DefGrade = 0;
    	if (data != null) {
    		// The year is taken as-is from the extra, while the term falls back to the app's
    		// current term when the extra is absent.
    		school_year = data.getStringExtra("SchoolYear");
    		school_term = data.getIntExtra("SchoolTerm",appState.getSchoolTerm());;
    		 DefGrade = data.getIntExtra("DefGrade", 0);
    	} else {
    		school_year = appState.getSchoolYear();
    		school_term = appState.getSchoolTerm();
    	}
    	// getSchoolAllClass already binds the grid, but the later initClassView call still binds
    	// it if loading throws first; saImageItems must be set before any radio listener calls
    	// ShowClass.
    	getSchoolAllClass();
    	initRadioGroup();
     	initClassView();
    	
    }
	
    /**
     * Parses the app's cached class JSON for the current year and term into cjList, then builds
     * one grid row per class holding its icon, class name and class id. Rows are appended to
     * cjList without clearing it first. Any exception is printed, and ClassItem keeps whatever was
     * built before the failure.
     */
    public void getSchoolAllClass(){
    	JsonUtil jsonUtil = appState.getJsonUtil();
    	String json = appState.ReadYearandTermBanjiData(school_year, school_term);
    	try {
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				String class_no = jsonUtil.getStringColumn("class_no");
				String enter_year = jsonUtil.getStringColumn("enter_year");
				String grade_id = jsonUtil.getStringColumn("grade_id");
				String grade_name = jsonUtil.getStringColumn("grade_name");
				// This local shadows the school_year field, so the year used for later queries is
				// not changed by the parsed rows.
				String school_year = jsonUtil.getStringColumn("school_year");
				String School_term = jsonUtil.getStringColumn("School_term");
				String class_grade_id = jsonUtil
						.getStringColumn("class_grade_id");
				String class_teacher_user_id = jsonUtil
						.getStringColumn("class_teacher_user_id");
				ChengjiChaxunBean cjcb = new ChengjiChaxunBean(
						class_id, class_name, class_no, enter_year,
						grade_id, grade_name, school_year, School_term,
						class_grade_id, class_teacher_user_id);
				cjList.add(cjcb);
			}
			// Sorting before the grid is built makes grid order follow Order, and ShowClass keeps
			// that order because it walks the same sorted list.
			Collections.sort(cjList, new Order());
			ClassItem.clear();
			for (int i = 0; i < cjList.size(); i++) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("itemImage", R.drawable.stu_manage);
					map.put("itemText", cjList.get(i).getClass_name());
					map.put("itemClassid", cjList.get(i).getClass_id());
					System.out.println("cjList......"+cjList.get(i).getClass_name()+" "+cjList.get(i).getClass_id());
					ClassItem.add(map);
								
			}
			initClassView();
		
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    /**
     * Looks up the grid and binds a new SimpleAdapter over ClassItem, mapping itemImage and
     * itemText to the nav_item views. ShowClass relies on this adapter reading ClassItem in place,
     * so the list must not be replaced with a new object.
     */
    private void initClassView(){
        gridview = (GridView) findViewById(R.id.AllClass);
        saImageItems = new SimpleAdapter(this, ClassItem,
        		R.layout.nav_item, new String[] { "itemImage", "itemText" }, 
                new int[] { R.id.itemImage, R.id.itemText });
        gridview.setAdapter(saImageItems);
        gridview.setOnItemClickListener(new ItemClickListener());
	
    }
    /**
     * Keeps only the classes whose grade_id parses to gradeId; for example, gradeId 5 keeps rows
     * with grade_id "5". An empty match gives an empty grid, and a non-numeric grade_id throws
     * here uncaught.
     */
    private void ShowClass(int gradeId) {
		ClassItem.clear();
		for (int i=0;i<cjList.size();i++){	
			if(Integer.valueOf(cjList.get(i).getGrade_id())==gradeId) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("itemImage", R.drawable.stu_manage);
				map.put("itemText", cjList.get(i).getClass_name());
				map.put("itemClassid", cjList.get(i).getClass_id());
				System.out.println("cjList......"+cjList.get(i).getClass_name()+" "+cjList.get(i).getClass_id());
				ClassItem.add(map);					
			}				
		}
		saImageItems.notifyDataSetChanged();
	}
    
    /**
     * Registers checked-change listeners that turn the checked radio id into a grade id and filter
     * the grid; the id-to-grade mapping differs per school type.
     */
    private void initRadioGroup() {
    	switch (appState.getSchoolType()) {
        case 4:
        	 RadioGroup rg1 = (RadioGroup) findViewById(R.id.classRadioGroup1);
        	 rg1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
        	 @Override
     		 public void onCheckedChanged(RadioGroup group, int checkedId){
        	 	// A checkedId of -1 is what clearCheck reports, so clearing a group never
        	 	// refilters.
        	 	if (DefGrade != 0 || group == null || checkedId <= -1)
     			return;
        	 	if (changeGroup) {
     				return;
     			}
     			changeGroup = true;
        	 		// Type 4 mapping: grade2 gives 5, grade3 gives 6, and any other checked id
        	 		// gives 4.
        	 		if(R.id.grade2==checkedId){
        	 			grade_ID=5;
        	 		}
        	 		else if(R.id.grade3==checkedId){
        	 			grade_ID=6;
        	 		}
        	 		else
        	 			grade_ID=4;
        	 	
        	 		ShowClass(grade_ID);
        	 		changeGroup = false;
        	 }
        	 });
        	 break;
        case 8:
        	 RadioGroup rg2 = (RadioGroup) findViewById(R.id.classRadioGroup1);
        	 rg2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
        	 @Override
     		 public void onCheckedChanged(RadioGroup group, int checkedId){
        	 if (DefGrade != 0 || group == null || checkedId <= -1)
     			return;
        	 	if (changeGroup) {
     				return;
     			}
     			changeGroup = true;
        	 	// Type 8 mapping: grade2 gives 2, grade3 gives 3, and any other id gives 1.
        	 	if(R.id.grade2==checkedId){
        	 		grade_ID=2;
        	 	}
        	 	else if(R.id.grade3==checkedId){
        	 		grade_ID=3;
        	 	}
        	 	else
        	 		grade_ID=1;
        	
        	 	ShowClass(grade_ID);
        	 	changeGroup = false;
        	 }
        	 });
        	break;
        case 12:
        	RadioGroup rg3_1 = (RadioGroup) findViewById(R.id.classRadioGroup1);
	        RadioGroup rg3_2 = (RadioGroup) findViewById(R.id.classRadioGroup2);
	       
       	 rg3_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
       	 @Override
    		 public void onCheckedChanged(RadioGroup group, int checkedId){
    		 if (DefGrade != 0 || group == null || checkedId <= -1)
    			return;
    		 	if (changeGroup) {
	 				return;
	 			}
	 			changeGroup = true;
	 			// Clearing the sibling group keeps only one grade checked across both groups; the
	 			// sibling's listener then sees -1 or changeGroup and returns.
	 			rg3_2.clearCheck();
    		 	// First group of type 12: grade5 gives 5, grade6 gives 6, and any other id gives
    		 	// 4.
    		 	if(R.id.grade5==checkedId){
    		 		grade_ID=5;
    		 	}
    		 	else if(R.id.grade6==checkedId){
    		 		grade_ID=6;
    		 	}
    		 	else
    		 		grade_ID=4;
    		 	
    		 	ShowClass(grade_ID);
    		 	changeGroup = false;
    	 }
    	 });
        	
        	rg3_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
         @Override
      		 public void onCheckedChanged(RadioGroup group, int checkedId){
         if (DefGrade != 0 || group == null || checkedId <= -1)
      			return;
         	if (changeGroup) {
 				return;
 			}
 			changeGroup = true;
 			rg3_1.clearCheck();
         	// Second group of type 12: grade2 gives 2, grade3 gives 3, and any other id gives 1.
         	if(R.id.grade2==checkedId){
         		grade_ID=2;
         	}
         	else if(R.id.grade3==checkedId){
         		grade_ID=3;
         	}
         	else
         		grade_ID=1;
         	
         	ShowClass(grade_ID);
         	changeGroup = false;
         }
         });
        	break;
        default:
        	 RadioGroup rg4_1 = (RadioGroup) findViewById(R.id.classRadioGroup1);
 	        RadioGroup rg4_2 = (RadioGroup) findViewById(R.id.classRadioGroup2);
 	       
        	 rg4_1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
        	 @Override
     		 public void onCheckedChanged(RadioGroup group, int checkedId){
        	 if (DefGrade != 0 || group == null || checkedId <= -1)
        		 return;
        	 	if (changeGroup) {
     				return;
     			}
     			changeGroup = true;
     			rg4_2.clearCheck();
        	 	// First group in the default layout: grade5 gives 8, grade6 gives 9, and any other
        	 	// id gives 7.
        	 	if(R.id.grade5==checkedId){
        	 		grade_ID=8;
        	 	}
        	 	else if(R.id.grade6==checkedId){
        	 		grade_ID=9;
        	 	}
        	 	else
        	 		grade_ID=7;
        	 	
        	 	ShowClass(grade_ID);
        	 	changeGroup = false;
        	 }
        	 });
        	
        	rg4_2.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
         @Override
      		 public void onCheckedChanged(RadioGroup group, int checkedId){
         if (DefGrade != 0 || group == null || checkedId <= -1)
        	 return;
         	if (changeGroup){
 				return;
 			}
 			changeGroup = true;
 			rg4_1.clearCheck();
         	// Second group in the default layout: grade2 gives 11, grade3 gives 12, and any other
         	// id gives 10.
         	if(R.id.grade2==checkedId){
         		grade_ID=11;
         	}
         	else if(R.id.grade3==checkedId){
         		grade_ID=12;
         	}
         	else
         		grade_ID=10;
         	ShowClass(grade_ID);
         	changeGroup = false;
         }
         });
        	 break;
		}
    }
    
    /**
     * Finishes with RESULT_OK carrying a fixed class name and ClassID "48", whatever the grid
     * selection is.
     */
    public void onClick(View v) {
		Intent intent = getIntent();
		Bundle bundle = new Bundle();
		bundle.putString("ClassName","高一（1）班");
		bundle.putString("ClassID","48");
		intent.putExtras(bundle);
		setResult(Activity.RESULT_OK, intent);
		appState.setNewData(true);
		finish();
	}
	
	class ItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The position indexes ClassItem directly, which matches the grid even after filtering
			// because the adapter reads that same list.
			ClassID = (String) ClassItem.get(position).get("itemClassid");
			String class_name=(String) ClassItem.get(position).get("itemText");  
			Log.i("TAG", String.valueOf(ClassID));
			getdataThread(ClassID,class_name);
		}
	}
	
	/**
	 * No thread is started; the teacher query runs on the thread that delivered the click.
	 */
	private void getdataThread(final String ClassID,final String class_name) {
		queryTeachThread(ClassID,class_name);
	}
	
	/**
	 * Requests the teacher_class_list rows for the class, year and term, then finishes the
	 * activity on every path. A zero code with rows returns the teacher list and the class master.
	 * A zero code with no rows returns the placeholder master "@". A nonzero code or any exception
	 * returns RESULT_CANCELED.
	 */
	private void queryTeachThread(String ClassID,String ClassName) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", school_term);
			cond.put("class_id", ClassID);

			List<String> data = new ArrayList<String>();
			data.add("class_id");
			data.add("class_name");
			data.add("course_id");
			data.add("course_name");
			data.add("teacher_id");
			data.add("teacher_name");
			data.add("is_class_teacher");
			// The chained builder sets the getData action on teacher_class_list, the filter
			// conditions, the requested columns and paging, then requestApi performs the call and
			// returns the raw JSON.
			String json = jsonUtil.head("getData", "teacher_class_list")
					.cond(cond).setData(data).page().requestApi();
			jsonUtil.resolveJson(json);
			Intent intent = getIntent();
			
			int code = jsonUtil.getJsonObj().getInt("code");
			if (code == 0) {
				// The server's total decides between the with-teachers branch and the empty
				// branch, while the array size below comes from the parsed row count.
				int count = jsonUtil.getJsonObj().getInt("total");
				if(count!=0) {
					int i = 0;
					// Each row becomes one "course：teacher" entry; for example, course "Math" with
					// teacher "T1" gives "Math：T1".
					String[] sss = new String[jsonUtil.getCount()];
					Bundle bundle = new Bundle();
					bundle.putString("ClassID", ClassID); // 传递班级参数		
					bundle.putInt("GradeId",grade_ID);
					// The default master is overwritten by each row with is_class_teacher 1, so
					// the last such row wins; ClassName likewise comes from the last row.
					bundle.putString("Master", "未指定"); // 传递班主任姓名默认值
					while (jsonUtil.moveToNext()) {
						sss[i] = jsonUtil.getStringColumn("course_name") + "："
								+ jsonUtil.getStringColumn("teacher_name");
						bundle.putString("ClassName", jsonUtil.getStringColumn("class_name")); // 传递班级名称
						if (jsonUtil.getIntColumn("is_class_teacher") == 1)
							bundle.putString("Master", jsonUtil.getStringColumn("teacher_name")); // 传递班主任姓名
						i++;
					}
					intent.putExtras(bundle);
					ArrayList<String> retlist = new ArrayList<String>();
					retlist.addAll(Arrays.asList(sss));
					intent.putStringArrayListExtra("Teacher", retlist); // 传递任课老师姓名数组
					setResult(Activity.RESULT_OK, intent);
					appState.setNewData(true);
					finish();
				} else{ // 该班级没有老师
					Bundle bundle = new Bundle();
					bundle.putString("ClassID", ClassID); // 传递班级参数
					bundle.putString("ClassName", ClassName); // 传递班级名称
					bundle.putInt("GradeId",grade_ID);
					// When the class has no teachers, "@" marks that case for the caller,
					// ClassName comes from the grid text, and no Teacher extra is added.
					bundle.putString("Master", "@"); // 传递默认值
					intent.putExtras(bundle);
					setResult(Activity.RESULT_OK, intent);
					appState.setNewData(true);
					finish();
				}

			} else {
				// A nonzero code returns no extras beyond those already on the launching intent.
				setResult(Activity.RESULT_CANCELED, intent);
				appState.setNewData(true);
				finish();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike the other exits, this one leaves the app's new-data flag untouched.
			setResult(Activity.RESULT_CANCELED, getIntent());
			finish();
		}
	}

}
