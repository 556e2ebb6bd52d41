/*
 * Offers four evaluation-result queries in a grid below a school-year field and a two-way term
 * choice, both prefilled from the application state. Clicking a grid item shows the progress
 * dialog, reads the term and year, and records the item index in Tag. The summary item opens its
 * result screen directly. The other three start a department picker, and onActivityResult then
 * starts a teacher picker, after which Tag chooses which result screen to open. The dialog is
 * hidden again in onResume, when this screen is back in front.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class PingJiaoChaXun extends Activity {
	/**
	 * Shared application object that supplies the default year and term and holds the flag that is
	 * cleared before each launch.
	 */
	MobileOAApp appState;
	ProgressDialog pd;
	/**
	 * Term sent to the result screens: 1 when the first radio button is checked, otherwise 2; it
	 * is recomputed on every item click and every teacher result.
	 */
	private int school_term;    
	/**
	 * Year text from the edit field, or "0" when the field is empty, so a blank field still sends
	 * a value.
	 */
	private String school_year;
	private RadioGroup radioGroup1;      //用来包含单选框
    private RadioButton radio1;
    private RadioButton radio2;
    private EditText schoolYearEdt;
	/**
	 * Index of the grid item last clicked, from 0 to 3; it carries the choice across the
	 * department and teacher pickers so that onActivityResult knows which screen to open.
	 */
	private int Tag=0;
	private String UserName;
     
	/**
	 * Labels and icons are paired by index, so both arrays must have the same length, because
	 * onCreate reads resIds[j] for every j in texts.
	 */
	String[] texts = new String[] { "主观题评教结果","各班老师评教结果", "各老师评教结果","总评教结果" };
	int[] resIds = new int[] { R.drawable.wangluopingjiao,
			R.drawable.wangluopingjiao,
			R.drawable.wangluopingjiao,
			R.drawable.wangluopingjiao };
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("TAG","1");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wanluopingjiaoguanli);

		
		appState = ((MobileOAApp) getApplicationContext());
		pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setMessage("数据载入中，请稍候！");
        
        schoolYearEdt = (EditText) findViewById(R.id.schoolYearEdt);
        radioGroup1=(RadioGroup)findViewById(R.id.radioGroup1);
        radio1 = (RadioButton)findViewById(R.id.radio1);
        radio2 = (RadioButton)findViewById(R.id.radio2);
        
        // The first radio button is checked for a stored term of 1, and the second is checked for
        // any other stored value.
        schoolYearEdt.setText(appState.getSchoolYear()); 
        if(appState.getSchoolTerm()==1){
        	radioGroup1.check(radio1.getId());
        }else{
        	radioGroup1.check(radio2.getId());
        }
        // GridView
		GridView gridview = (GridView) findViewById(R.id.GridView);
		// Each map's keys match the from-array of the SimpleAdapter, which binds itemImage to the
		// image view and itemText to the text view of nav_item.
		ArrayList<HashMap<String, Object>> lstNavItem = new ArrayList<HashMap<String, Object>>();
		for (int j = 0; j < texts.length; j++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("itemImage", resIds[j]);
			map.put("itemText", texts[j]);
			lstNavItem.add(map);
		}
		SimpleAdapter saImageItems = new SimpleAdapter(this, lstNavItem,
				R.layout.nav_item, new String[] { "itemImage", "itemText" },
				new int[] { R.id.itemImage, R.id.itemText });
		gridview.setAdapter(saImageItems);
		gridview.setOnItemClickListener(new ItemClickListener());
	}
	// 当GridView中的元素被点中时触发的事件
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent,// The AdapterView where
														// the click happened
				View v,// The view within the AdapterView that was clicked
				int position,// The position of the view in the adapter
				long id// The row id of the item that was clicked
		) {
			pd.setMessage("数据查询中，请稍候...");
			pd.show();
			// Example: with the first radio button checked and the year field blank, school_term
			// becomes 1 and school_year becomes "0".
			if (radio1.isChecked()) school_term = 1;
            else school_term = 2;
			if(schoolYearEdt.getText().toString().length()==0)school_year ="0"; 
			else school_year = schoolYearEdt.getText().toString();
			// The position equals the index in texts, so reordering texts changes which branch
			// runs for each tile.
			switch (position) {
			// Items 0 to 2 all open the department picker with request code 10 and differ only in
			// Tag; the result screen is chosen later, in onActivityResult.
			case 0:
				Tag = 0;
				Log.i("TAG","1............");
        		Intent intent = new Intent();
        		intent.setClass(PingJiaoChaXun.this, SelectDept.class);
        		appState.setNewData(false);
        		startActivityForResult(intent,10); 
				break;
			case 1:
				Tag = 1;
				Intent intent2 = new Intent();
        		intent2.setClass(PingJiaoChaXun.this, SelectDept.class);
        		appState.setNewData(false);
        		startActivityForResult(intent2,10); 
				break;
			case 2:
				Tag = 2;
				Intent intent3 = new Intent();
        		intent3.setClass(PingJiaoChaXun.this, SelectDept.class);
        		appState.setNewData(false);
        		startActivityForResult(intent3,10); 
				break;
			// The summary needs no department or teacher, so the term and year go straight into
			// its intent.
			case 3:
				Tag = 3;				
				Intent intent4 = new Intent();
        		intent4.putExtra("SchoolTerm", school_term);
				intent4.putExtra("SchoolYear",school_year);
        		intent4.setClass(PingJiaoChaXun.this, KeGuanTiZongPing.class);
        		appState.setNewData(false);
        		startActivityForResult(intent4,10); 
				break;
			}
		}
	}
	@Override
	protected void onStart() {
	  Log.i("TAG","onStart...");
	  super.onStart();
	}
	@Override
	protected void onResume() {
	  Log.i("TAG","onResume...");
	  // Hides the query dialog shown on item click once this screen is in front again, whether or
	  // not a result came back.
	  pd.hide();
	  super.onResume();
	}
	@Override
	protected void onPause() {
	  Log.i("TAG","onPause...");
	  super.onPause();
	}
	@Override
	protected void onStop() {
      Log.i("TAG","onStop...");
	  super.onStop();
	}
	@Override
	protected void onDestroy() {
	  Log.i("TAG","onDestroy...");
	  super.onDestroy();
	}
	@Override
	protected void onRestart() {
	  Log.i("TAG","onRestart...");	  
	  super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	  Log.i("TAG","onSaveInstanceState...");	  
	  super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
	  Log.i("TAG","onRestoreInstanceState...");	  
	  super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onNewIntent(Intent intent) {
	  Log.i("TAG","onNewIntent...");	  
	  super.onNewIntent(intent);
	}
	//添加跳转后保存数据事件的关联
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	    Bundle b = new Bundle();
		// Request code 10 is used by all four grid items, so a RESULT_OK with extras from any of
		// them continues to the teacher picker, passing on the returned DeptID.
		if (requestCode == 10 ) {         //选择部门后返回
		    if (resultCode == RESULT_OK) { //看data中是否有数据返回     
		    	Log.i("TAG","2............");
			   b = data.getExtras();
			   Intent intent2 = new Intent();
			   intent2.putExtra("DeptID", b.getString("DeptID"));
			   intent2.setClass(PingJiaoChaXun.this, SelectTeacher.class);
			   Log.i("TAG","goto selteacher 20");
			   appState.setNewData(false);
			   // Request code 20 sends the teacher result back into the second branch below.
			   startActivityForResult(intent2,20);           
		     }
		 }
		// The term and year are read again from the widgets, so changes made while the pickers
		// were open are picked up.
		if (requestCode == 20) {         //选择教师后返回
			if (resultCode == RESULT_OK) { //看data中是否有数据返回  
			    b = data.getExtras();
	            Intent intent3 = new Intent();
				UserName = b.getString("UserName");				
				if (radio1.isChecked()) school_term = 1;
	            else school_term = 2;
				if(schoolYearEdt.getText().toString().length()==0)school_year ="0"; 
				else school_year = schoolYearEdt.getText().toString();
				// Tag 0 passes only UserName, while tags 1 and 2 also pass the term and year; tag
				// 3 opens nothing here, and these screens are started without expecting a result.
				switch(Tag){
				case 0:
	        		Intent intent1 = new Intent();
	        		intent1.putExtra("UserName",UserName);
		            Log.i("TAG","3............"+UserName);
	        		intent1.setClass(PingJiaoChaXun.this, WangLuoPingJiao.class);
	        		startActivity(intent1); 
				    break;
			    case 1:				
					Log.i("TAG","onNewIntent3...");
	        		intent3.putExtra("UserName",UserName);
					intent3.putExtra("SchoolTerm", school_term);
					intent3.putExtra("SchoolYear",school_year);
	        		intent3.setClass(PingJiaoChaXun.this, KeMuKeGuanTi.class);
	        		startActivity(intent3); 
					break; 	        		
			   case 2:
					Log.i("TAG","onNewIntent4...");
	        		intent3.putExtra("UserName",UserName);
					intent3.putExtra("SchoolTerm", school_term);
					intent3.putExtra("SchoolYear",school_year);
	        		intent3.setClass(PingJiaoChaXun.this, LaoShiKeGuanTi.class);
	        		startActivity(intent3); 
					break; 	        		
			   case 3:
					break; 
				}
			}
		}
	}
	public void onClick(View v) {	
		 	switch(v.getId())
			{
		 	  default:
			}				
	}
	private void showMsg(String msg) {
		new AlertDialog.Builder(PingJiaoChaXun.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
	//横竖屏监听
	public void  onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
           Log.i("TAG","横屏");
        else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT)
           Log.i("TAG","竖屏");
	}
}
