/*
 * Presents a query menu with a school-year field, two term radio buttons and a grid of five
 * entries built from the texts and resIds arrays. The year field and term choice are prefilled
 * from the application state. Tapping a grid entry reads the current year and term, shows a
 * spinner and starts the matching result screen with those values as extras. The last entry only
 * shows a message. The spinner stays up until this activity resumes, where onResume hides it, and
 * onDestroy dismisses it. onActivityResult handles request code 10 by opening GongKaiKePingJiao.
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

public class WoDePingJiao extends Activity  {
	MobileOAApp appState;
	private EditText schoolYearEdt;
	private RadioGroup radioGroup1;
	private RadioButton radio1;
	private RadioButton radio2;
	private int school_term;
	private String school_year;
	ProgressDialog  pd;
	/**
	 * Parallel to resIds: grid position i shows texts[i] with resIds[i], and that same position
	 * selects the case in ItemClickListener's switch.
	 */
	String [] texts = {"班级未评学生","主观题评教结果","各班评教结果","总评教结果","公开课评教"};
	int [] resIds = {R.drawable.wangluopingjiao,R.drawable.wangluopingjiao,R.drawable.wangluopingjiao,R.drawable.wangluopingjiao,R.drawable.wangluopingjiao};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		Log.i("TAG", "1");
	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wanluopingjiaoguanli);
		appState = ((MobileOAApp)getApplicationContext());
				
		pd=new ProgressDialog(this); 
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
        pd.setMessage("数据载入中，请稍候！"); 
        
		schoolYearEdt=(EditText)findViewById(R.id.schoolYearEdt);
		radioGroup1=(RadioGroup)findViewById(R.id.radioGroup1);
		radio1=(RadioButton)findViewById(R.id.radio1);
		radio2=(RadioButton)findViewById(R.id.radio2);
		schoolYearEdt.setText(appState.getSchoolYear());
		// A stored term of 1 checks the first button; any other value, including 0, checks the
		// second.
		if(appState.getSchoolTerm()==1)
			radioGroup1.check(radio1.getId());
		else
			radioGroup1.check(radio2.getId());
		GridView gridview = (GridView)findViewById(R.id.GridView);  
		ArrayList<HashMap<String, Object>> lstNavItem = new ArrayList<HashMap<String, Object>>();  
			
		// The loop runs over texts.length, so resIds must be at least as long as texts, or
		// resIds[i] throws.
		for (int i=0 ;i < texts.length ; i ++){  
		    HashMap<String, Object> map = new HashMap<String, Object>();  
		    map.put("itemImage", resIds[i]);  
		    map.put("itemText", texts[i]);  
		    lstNavItem.add(map);      
		    }  
		// Each map key is bound by position to a view ID in nav_item: "itemImage" goes to the
		// image view and "itemText" to the text view.
		SimpleAdapter saImageItems = new SimpleAdapter(this,   
		        lstNavItem,   
		        R.layout.nav_item,       
		        new String[] { "itemImage", "itemText" },       
		        new int[] {R.id.itemImage,R.id.itemText});      
		gridview.setAdapter(saImageItems);  
		gridview.setOnItemClickListener(new ItemClickListener());  
		
	}
	
	@Override
	protected void onStart() {
		Log.i("TAG", "onStart...");
		super.onStart();
		
	}
	@Override
	protected void onResume() {
		Log.i("TAG", "onResume...");
		// After onCreate this hides a dialog that was never shown. When the user comes back from a
		// result screen, it hides the spinner the click handler showed before leaving.
		pd.hide();
		super.onResume();
		
	}
	@Override
	protected void onPause() {
		Log.i("TAG", "onPause...");
		super.onPause();
	}
	@Override
	protected void onStop() {
		Log.i("TAG", "onStop...");
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.i("TAG", "onDestroy...");
		pd.dismiss();
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i("TAG", "onRestart...");
		super.onRestart();
	}

	protected void onSaveInstanceState(Bundle outState)
	{
		Log.i("TAG", "onSaveInstanceState...");
		super.onSaveInstanceState(outState);  
		
	}
	@Override  
	protected void onRestoreInstanceState(Bundle savedInstanceState)  
	{
		Log.i("TAG", "onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);  
 
	}
	@Override  
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "onNewIntent...");
		super.onNewIntent(intent);   
	} 
	/**
	 * Only request code 10 with RESULT_OK does anything. The returned "UserName" is forwarded to
	 * GongKaiKePingJiao under request code 20, and results for code 20 come back here and match no
	 * branch.
	 */
	public void onActivityResult (int requestCode, int resultCode, Intent data) { 
		Bundle b = new Bundle();
		if ((requestCode == 10) &&(resultCode == RESULT_OK)){
		   b = data.getExtras();
		   Intent intent=new Intent();
 		   intent.putExtra("UserName", b.getString("UserName"));
           intent.setClass(this, GongKaiKePingJiao.class);
           Log.i("TAG", "goto selteacher 20");
	       appState.setNewData(false);
	       startActivityForResult(intent,20);
	       
		}
	}
	public void onClick(View v) {
		
	}
	
	
	private void showMsg(String msg)
	{
		AlertDialog dialog = new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		return super.onKeyDown(keyCode, event);
	}
	@Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Only logs the new orientation; no layout or state is changed.
        if (this.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE) {
        	Log.i("TAG", "横屏");
        	
        } else if (this.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_PORTRAIT) {
        	Log.i("TAG", "竖屏");
        	
        }
      
       
        
    }
	
	/**
	 * Reads the year and term at tap time rather than at creation, so edits the user made after
	 * the screen opened are sent.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {  
		    HashMap<String, Object> item=(HashMap<String, Object>) parent.getItemAtPosition(position);  
		    // The second button stands for term 2. Any state where the first button is not
		    // checked, including none checked, yields 2.
		    if(radio1.isChecked())
		    	school_term=1;
		    else
		    	school_term=2;
		    // An empty field sends the string "0". Any other text, including only spaces, is sent
		    // unchanged.
		    if(schoolYearEdt.getText().toString().length()==0)
		    	school_year="0";
		    else
		    	school_year=schoolYearEdt.getText().toString();
	    	// Positions 0, 2 and 3 pass year and term, and positions 2 and 3 also pass the user
	    	// name from the application state. Position 1 passes no extras.
	    	switch(position) {
	           case 0:
	        	 Log.i("TAG", "onNewIntent1...");
	             pd.setMessage("数据查询中，请稍候..."); 
	             pd.show();
	             Intent intent=new Intent();
	 	    	 intent.putExtra("SchoolTerm", school_term);
	 	    	 intent.putExtra("SchoolYear", school_year);
	             intent.setClass(WoDePingJiao.this, UnevaStuTable.class);
	             startActivity(intent);
	        	 break;
	           case 1:
	        	 Log.i("TAG", "onNewIntent2...");
		         pd.setMessage("数据查询中，请稍候..."); 
		         pd.show();
		         Intent intent1=new Intent();
		         intent1.setClass(WoDePingJiao.this, PingjiaoZhuguan.class);
	        	 startActivity(intent1);
		         break;
	           case 2:
	        	 Log.i("TAG", "onNewIntent3...");
		         pd.setMessage("数据查询中，请稍候..."); 
		         pd.show();
		    	 Intent intent2=new Intent();
		    	 intent2.putExtra("SchoolTerm", school_term);
		    	 intent2.putExtra("SchoolYear", school_year);
		    	 intent2.putExtra("UserName", appState.getUserName());
		         intent2.setClass(WoDePingJiao.this, KeMuKeGuanTi.class);
		         startActivity(intent2);
		         break;
	           case 3:
	        	 Log.i("TAG", "onNewIntent4...");
		         pd.setMessage("数据查询中，请稍候..."); 
		         pd.show();
		    	 Intent intent3=new Intent();
		    	 intent3.putExtra("SchoolTerm", school_term);
		    	 intent3.putExtra("SchoolYear", school_year);
		    	 intent3.putExtra("UserName", appState.getUserName());
		         intent3.setClass(WoDePingJiao.this, LaoShiKeGuanTi.class);
		         startActivity(intent3);
		         break;
	           case 4:
	        	 // This entry shows an alert and starts nothing, so it does not show the spinner.
	        	 showMsg( "功能权限未开放");
		         break;
	    	}
		} 
	}
	
	
}
