/*
 * Collects a school year and term, then chains two picker screens before opening a results screen.
 * The year comes from a text field prefilled from the app state, and the term follows a radio
 * group. The button sets Tag to 2 and starts KaoShiXinXi with request code 50. The exam id it
 * returns is kept, and SelectCourse is started with request code 40. When the course id comes
 * back, onActivityResult opens SanLvTuBiao or ChengJiLeiBiao with the course id, the exam id and
 * ListType 3. The lifecycle overrides only log.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.chengjiguanli.ChengJiLeiBiao;
import com.abc.activity.chengjiguanli.KaoShiXinXi;

import java.util.List;

public class KeMuSanLv extends Activity implements android.view.View.OnClickListener{
	
	MobileOAApp appState;
	ProgressDialog pd = null;
	/**
	 * Static reference to the live instance, used by ShowDialog. onDestroy clears it only if it
	 * still points at this instance, so destroying an older instance does not drop a newer one's
	 * reference.
	 */
	static Context ctx = null;
	private EditText schoolYearEdt;
	private TextView tv_msg = null;
	private String keyWord;
	private int school_term;
	private int school_year;
	private String ExamId;
	private String CourseId;
	/**
	 * Selects the screen opened once a course is picked: 1 opens ChengJiLeiBiao, 2 opens
	 * SanLvTuBiao. The button in this class sets only 2.
	 */
	private int Tag = 0;
	private RadioGroup radioGroup1;
	private RadioButton radio1;
	private RadioButton radio2;
	private Button sanLvTuBiaoBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kemusanlv);
		appState = ((MobileOAApp) getApplicationContext());	
		ctx = this;
				
		// The listener is registered before the check calls below, so selecting the stored term
		// updates school_term. For example, a stored term of 2 checks radio2, and the listener
		// sets school_term to 2.
		initRadioGroup();
		
		tv_msg = (TextView) findViewById(R.id.TextView);
		

		// 学年学期
		schoolYearEdt = (EditText) findViewById(R.id.schoolYearEdt);
		
		radioGroup1 = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radio1 = (RadioButton) this.findViewById(R.id.radio1);
		radio2 = (RadioButton) this.findViewById(R.id.radio2);
		
		sanLvTuBiaoBtn = (Button) findViewById(R.id.sanLvTuBiaoBtn);
		sanLvTuBiaoBtn.setOnClickListener(this);
		
		schoolYearEdt.setText(appState.getSchoolYear());
		// Any stored term other than 1 selects the second radio button.
		if (appState.getSchoolTerm() == 1) {
			radioGroup1.check(radio1.getId());
		} else {
			radioGroup1.check(radio2.getId());
		}
		
		appState.cleanUpdateStatus();

		pd=new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		Log.i("TAG","SanLvChaXun:onCreate...");
		
	}
	
	
	@Override
	protected void onStart() {
		Log.i("TAG","SanLvChaXun:onStart...");
		super.onStart();
	}
	protected void onResume() {
		Log.i("TAG","SanLvChaXun:onResume...");
		super.onResume();
	}
	protected void onPause() {
		Log.i("TAG","SanLvChaXun:onPause...");
		super.onPause();
	}
	protected void onStop() {
		Log.i("TAG","SanLvChaXun:onStop...");
		super.onStop();
	}
	protected void onDestroy() {
		Log.i("TAG","SanLvChaXun:onDestroy...");
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}	
	protected void onRestart(){
		Log.i("TAG","SanLvChaXun:onRestart...");
		super.onRestart();
	}
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		Log.i("TAG","SanLvChaXun:onSaveInstanceState...");
		super.onSaveInstanceState(savedInstanceState);
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState){
		Log.i("TAG","SanLvChaXun:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);		
	}
	protected void onNewIntent(Intent intent) {
		Log.i("TAG","SanLvChaXun:onNewIntent...");
		super.onNewIntent(intent);
	}
	@Override public void onActivityResult (int requestCode, int resultCode, Intent data) {

		Bundle bundle=new Bundle();
		Log.i("TAG","result in "+requestCode);
		// Code 40 is the course picker's reply. Its course id is combined with the exam id stored
		// at the earlier code 50 step.
		if(requestCode==40){
			if(resultCode==RESULT_OK){
				bundle=data.getExtras();
				CourseId=bundle.getString("CourseID");
				Intent intent=new Intent();
				intent.putExtra("CourseID", CourseId);
				intent.putExtra("ExamID", ExamId);
				intent.putExtra("ListType", 3);
				if(Tag==1){
					intent.setClass(this, ChengJiLeiBiao.class);
				}else if(Tag==2){
					intent.setClass(this, SanLvTuBiao.class);
				}
				appState.setNewData(false);
				startActivity(intent);			
			}
		}else if(requestCode==50){//获取ExamID
			if(resultCode==RESULT_OK){
				bundle=data.getExtras();
				ExamId=bundle.getString("ExamID");
				Intent intent=new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);				
				intent.setClass(this, SelectCourse.class);
				appState.setNewData(false);
				startActivityForResult(intent, 40);	
			}
		}
		super.onActivityResult(requestCode,resultCode,data);
	}
	
	

	private void showToast(String msg){
		   Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);
		   toast.setGravity(Gravity.CENTER, 0, 0);
		   toast.show();	
	   }
	private void initRadioGroup() {
		// The default of 1 covers the case where the radio button is already checked and no change
		// event fires.
		school_term = 1;	
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.radio1 == checkedId) {
					school_term = 1;					
				} else if (R.id.radio2 == checkedId) {
					school_term = 2;					
				} 
				Log.i("TAG","school_term:"+school_term);
			}
		});
	}
	
	/**
	 * Only the chart button is handled. Setting Tag before the picker chain starts decides the
	 * final screen.
	 */
	public void onClick(View v) {
			if(v==sanLvTuBiaoBtn){
				Tag=2;
				courseFindExec();
			}
	}
	
	private void courseFindExec(){			
		
		Intent intent=new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		// The term comes from school_term as set by the radio listener, and the year is whatever
		// text is in the field at click time.
		intent.putExtra("SchoolTerm", school_term);	
		intent.setClass(this, KaoShiXinXi.class);
		appState.setNewData(false);
		startActivityForResult(intent, 50);
		
	}
	
	/**
	 * Returns true when at least one activity resolves the action under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		PackageManager packageManager = context.getPackageManager();
		Intent intent = new Intent(action);  
		List<ResolveInfo> list =
		packageManager.queryIntentActivities(intent,          
		PackageManager.MATCH_DEFAULT_ONLY);
		// 通过查询，判断是否存在参数intent的Activity
		return list.size() > 0;
	}
	public void ShowDialog(String msg){
	     // Builds on the static ctx, so this works only while an instance is alive. The empty
	     // click handler leaves the button's default dismiss as the only effect.
	     new AlertDialog.Builder(ctx).setTitle("提示").setMessage(msg )
	     .setPositiveButton("OK",new DialogInterface.OnClickListener() {
		 public void onClick(DialogInterface dialog, int whichButton) {
		 }
		 }).show();
		 }
	private void showMsg(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(KeMuSanLv.this)
				.setMessage(msg).setPositiveButton("Ok", null).show();
	}	
		
	 @Override 
	 public void onConfigurationChanged(Configuration newConfig) { 
	  super.onConfigurationChanged(newConfig); 
	  // Only logs the new orientation; no layout or state changes here.
	  if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { 
	          Log.i("TAG", "横屏");   
	  } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { 
	      Log.i("TAG", "竖屏");    
	  }  
	} 
		
}
