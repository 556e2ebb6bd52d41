/*
 * Looks up students by a name keyword for a school year and term, and returns the student the user
 * taps to the activity that launched this one. onCreate wires the views and reads the FindName,
 * SchoolYear and SchoolTerm extras, falling back to the application's current year and term. When
 * a name was passed in, onCreate runs the search at once. stuFindExec sends one paged request
 * through the shared JsonUtil and rebuilds the table, header row first; ItemClickEvent then reads
 * a row's cells back by column position. The radio group's listener, installed by initRadioGroup,
 * must be in place before the group is checked so that school_term follows the shown button.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.TableAdapter;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FindStu extends Activity implements View.OnClickListener  {
	
	/**
	 * The year field is filled from school_year but not read back; queries use the school_year
	 * field.
	 */
	private EditText schoolYearEdt;   //学年编辑框
	
	private RadioGroup radioGroup1;
	private RadioButton radio1;
	private RadioButton radio2;
	
	private EditText keyWordEdt;  //查询关键字编辑框
	
	private Button queryBtn;	//查询按钮
	private Button scanBtn;
	ProgressDialog pd;	//进度条
	private String school_year; //学年号
	private int school_term;	//学期（1 秋季，2 春季）
	
	private String UserName;
	
	// 应用程序
	MobileOAApp appState;
	
	ListView lv;
	/**
	 * Rows backing tableAdapter; after a query gets past parsing, index 0 holds the header row, so
	 * click positions index this list directly.
	 */
	ArrayList<TableAdapter.TableRow> table;
	TableAdapter tableAdapter;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findstu);
		appState = (MobileOAApp) getApplicationContext();
		
		//初始化学期单选组
		initRadioGroup(); 
		
		schoolYearEdt = (EditText) findViewById(R.id.schoolYearEdt);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		
		radio1 = (RadioButton) findViewById(R.id.radio1);   // 秋季
		radio2 = (RadioButton) findViewById(R.id.radio2);   // 春季
		
		keyWordEdt = (EditText) findViewById(R.id.stuNameEdt);
		
		queryBtn = (Button) findViewById(R.id.stuFindBtn);
		queryBtn.setOnClickListener(this);
						
		//找到列表对象
		lv = (ListView) findViewById(R.id.ListView01);
		// The adapter gets this same list instance; stuFindExec changes it in place and then
		// notifies the adapter.
		table = new ArrayList<TableAdapter.TableRow>();	
		
		tableAdapter = new TableAdapter(FindStu.this, table);
		lv.setAdapter(tableAdapter);
		
		//点击列表项的事件处理程序
		lv.setOnItemClickListener(new ItemClickEvent());
		
		////////////////////////////////////////////////////////
		//构造进度条	
		pd = new ProgressDialog(FindStu.this);	
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		///////////////////////////////////////////////////////
		
		String findname = "";	
		// 获得前一个Activity传递过来的数据		
		Intent intent = getIntent();
		// SchoolYear falls back to the application's year when the extra is absent.
		if (intent != null) {
			// 获取单个数据
			findname = intent.getStringExtra("FindName");
			school_year =  intent.getStringExtra("SchoolYear");
			if (school_year == null)
				school_year = appState.getSchoolYear();  //获得当前学年
			school_term = intent.getIntExtra("SchoolTerm", appState.getSchoolTerm());
		}
		else
		{
			// 从全局变量获得当前的学年学期
			school_year = appState.getSchoolYear();  //获得当前学年
			school_term = appState.getSchoolTerm();
		}
		
		schoolYearEdt.setText(school_year);
		
		// The listener set in initRadioGroup fires on check(), so school_term follows the shown
		// button. A missing SchoolTerm extra takes the app-wide term. Any term other than 1
		// selects spring, and the listener then sets it to 2 when the selection changes.
		if (school_term == 1)
		{
			// 秋季		
			// 设置默认选中的是 单选组中id 等于 R.id.radio1  的那一个
			radioGroup1.check(radio1.getId());
		}
		else
		{
			// 春季			
			// 设置默认选中的是 单选组中id 等于 R.id.radio2  的那一个
			radioGroup1.check(radio2.getId());
		}			
									
		// Only a non-empty FindName starts a search right away; otherwise the list stays empty
		// until the button is pressed.
		if (findname != null && findname.length() > 0)
		{
			keyWordEdt.setText(findname);
			stuFindExec(findname);	
		}
	}
			
	/**
	 * 初始化学期的单选组
	 */
	private void initRadioGroup() {
		//初始化学期
		this.school_term = 1;
		
		// This runs before radioGroup1 is assigned, so the group is found by id here; the term of
		// 1 set above is replaced later in onCreate.
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// IDs other than radio1 and radio2, such as -1 when the group is cleared, leave
			// school_term at its last value.
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				//得到当前选中按钮的ID
				if (R.id.radio1 == checkedId) {
					//秋季
					school_term = 1;
				}
				else if (R.id.radio2 == checkedId) {
					//春季
					school_term = 2;
				}
			}
		});
	}
		
	
	public void onClick(View v) {
		if (v == queryBtn)
		{
			// Trimming makes an all-space entry count as empty, so it shows the too-short message
			// instead of querying.
			UserName = keyWordEdt.getText().toString().trim();			
			if (UserName.length() > 0)
			{
				stuFindExec(UserName);				
			}
			else
				showMsg("查询姓名太短！");
		}	
	}
	
	/*
	 * 根据姓名查询
	 */
	private void stuFindExec(String uname)
	{
		try {
			//取得参数值
			//school_year, school_term, uname
			JsonUtil jsonUtil = appState.getJsonUtil(); 
			
			// Conditions sent to the server: the year and term from the fields, plus the raw
			// keyword.
			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", school_term);
			cond.put("key_word", uname);
			
			List<String> data = new ArrayList<String>();
			data.add("class_id");
			data.add("seat_no");
			data.add("student_id");
			data.add("school_no");
			data.add("name");
			data.add("sex");
			data.add("enter_school_time");
			
			// Asks for page 1 with 50 rows per page; the count check further down warns when the
			// response reports more than 50.
			String result = jsonUtil.head("getData", "student")
					.cond(cond)
					.setData(data)
					.page(1, 50)
					.requestApi();

			// 解析json数据 按照json格式转换
			jsonUtil.resolveJson(result);

			// 清空列表显示数据
			table.clear();
			// Old rows are dropped before the new ones are built; when the result code is not 0,
			// only the header row is put back and no message is shown.
			tableAdapter.notifyDataSetChanged();

			// 设置标题
			int width = getWindowManager().getDefaultDisplay().getWidth();
			// Each unit is the screen width over six columns; for example, a width of 720 gives
			// 120, so the columns are 120, 60, 180, 210, 180 and 60 pixels, 810 in all.
			TableAdapter.TableCell[] title = new TableAdapter.TableCell[6];
			//长度=屏幕宽度/列数
			int length = width / title.length;
			
			title[0] = new TableAdapter.TableCell("姓名", length,
					-1,
					0, 0);
			title[1] = new TableAdapter.TableCell("性别", length/2,
					-1,
					0, 0);
			title[2] = new TableAdapter.TableCell("班级", length*3/2,
					-1,
					0, 0);
			title[3] = new TableAdapter.TableCell("学号", length*7/4,
					-1,
					0, 0);
			title[4] = new TableAdapter.TableCell("入学年份", length*3/2,
					-1,
					0, 0);
			title[5] = new TableAdapter.TableCell("班号", length/2,
					-1,
					0, 0);

			table.add(new TableAdapter.TableRow(title));
			
			if (jsonUtil.getCode() == 0) {  // 有结果集
				if (jsonUtil.getCount() != 0) {          
	                // Each data row is built in the header's column order, so ItemClickEvent can
	                // read the name, number and class by index.
	                while (jsonUtil.moveToNext()) {
						// 显示列表数据
	                	TableAdapter.TableCell[] item = new TableAdapter.TableCell[6];
	                	
	                	item[0] = new TableAdapter.TableCell(jsonUtil.getStringColumn("student_name"), length,
	        					-1,
	        					0, 0);
	            		item[1] = new TableAdapter.TableCell(jsonUtil.getStringColumn("sex"), length/2,
	        					-1,
	        					0, 0);
	            		item[2] = new TableAdapter.TableCell(jsonUtil.getStringColumn("class_name"), length*3/2,
	        					-1,
	        					0, 0);
	            		item[3] = new TableAdapter.TableCell(jsonUtil.getStringColumn("school_no"), length*7/4,
	        					-1,
	        					0, 0);
	            		// Keeps the first ten characters of the entry time; a shorter string
	            		// throws StringIndexOutOfBoundsException and ends in the load-failed
	            		// dialog.
	            		item[4] = new TableAdapter.TableCell(jsonUtil.getStringColumn("enter_school_time").substring(0, 10), length*3/2,
	        					-1,
	        					0, 0);
	            		item[5] = new TableAdapter.TableCell(jsonUtil.getStringColumn("class_id"), length/2,
	        					-1,
	        					0, 0);
    			
						table.add(new TableAdapter.TableRow(item));
		    		}
            		//更新列表及其事件处理程序
		        	lv.setAdapter(tableAdapter);

					//点击列表项的事件处理程序
					lv.setOnItemClickListener(new ItemClickEvent());

					tableAdapter.notifyDataSetChanged();			
										
					// 如果结果集超过50条，提示用户
	                if (jsonUtil.getCount() > 50)
	                {
	                	showMsg("重复人员太多，只显示前50个");
	                }	                
	            }
				else
				{
					//没有符合条件的学生
					showMsg("没有查到符合的学生");
				}         		
            }						
		}
		catch (Exception e) {
			// Any failure while building the request, calling the server or reading rows shows
			// this one dialog; the table may already have been cleared.
			showMsg("数据载入失败！");
        }
	}
	
	/////////////////////////////////////////////////
	//			列表被点击后的事件处理程序
	/////////////////////////////////////////////////
	class ItemClickEvent implements AdapterView.OnItemClickListener {
		
		public void onItemClick(AdapterView<?> parent, View view, int position, long id)
		{
			TableAdapter.TableRow tableRow = table.get(position);
			
			///////////////////////////////////////////////////////////////
			String name = (String)tableRow.getCellValue(0).value;	// 姓名
			// Cells 0, 3 and 5 are the name, school number and class ID, in the column order built
			// in stuFindExec.
			String no = (String)tableRow.getCellValue(3).value;		// 学号
			String classId = (String)tableRow.getCellValue(5).value;	// 班号
			
			//将班号保存在全局变量中
			appState.setClassID(classId);
			
			// The header row's name cell holds the header text, so a tap on it leaves the activity
			// open.
			if (!name.equals("姓名")) {
				//找到本来的Intent活动			
				Intent returnIntent = getIntent();	
			
				// Bundle数据包
				Bundle bundle = new Bundle();
			
				//传递学生姓名
				bundle.putString("StuName",name );
			
				//传递学生学号
				bundle.putString("StuID",no );
				
				//传递年段
				bundle.putInt("GradeId",Integer.parseInt(appState.getGradeID(classId)));
			
				// The result rides on the launching intent; Integer.parseInt needs getGradeID to
				// return a decimal string.
				returnIntent.putExtras(bundle);
				setResult(RESULT_OK, returnIntent);
			
				// 关闭Activity
				finish();
			}
		}
	}	
	
	/**
	 * A modal message whose single button only dismisses it.
	 */
	private void showMsg(String msg)
	{
		new AlertDialog.Builder(this)
			.setMessage(msg)
			.setPositiveButton("Ok", null)
			.show();
	}
}
