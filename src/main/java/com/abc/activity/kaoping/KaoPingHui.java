/*
 * Summary menu. onCreate inflates the kaopinghui layout, wires five RelativeLayout rows to this
 * listener and titles the header. onClick matches the clicked row by reference and launches one
 * summary activity with request code 0. The private launcher names do not follow their targets:
 * the grade row opens KaoPingHui_Grade via queryDeYuAll, the class row opens KaoPingHui_Class via
 * queryDeYuGrade, and the stu row opens KaoPingHui_Stu via queryDeYuClass.
 */
package com.abc.activity.kaoping;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.abc.activity.appstart.MainActivity;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;

public class KaoPingHui extends Activity implements View.OnClickListener{

	/**
	 * onClick compares these rows by identity. All five ids must exist in the kaopinghui layout,
	 * because findViewById returns null for a missing id and the setOnClickListener call in
	 * onCreate would then throw NullPointerException.
	 */
	RelativeLayout kaopinghui_query,kaopinghui_grade,kaopinghui_class,kaopinghui_stu,kaopinghui_stu_detail;;
	LayoutAnimal title;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kaopinghui);
		kaopinghui_query = (RelativeLayout)this.findViewById(R.id.kaopinghui_query);
		kaopinghui_query.setOnClickListener(this);
		kaopinghui_grade = (RelativeLayout)this.findViewById(R.id.kaopinghui_grade);
		kaopinghui_grade.setOnClickListener(this);
		kaopinghui_class = (RelativeLayout)this.findViewById(R.id.kaopinghui_class);
		kaopinghui_class.setOnClickListener(this);
		kaopinghui_stu = (RelativeLayout)this.findViewById(R.id.kaopinghui_stu);
		kaopinghui_stu.setOnClickListener(this);
		kaopinghui_stu_detail = (RelativeLayout)this.findViewById(R.id.kaopinghui_stu_detail);
		kaopinghui_stu_detail.setOnClickListener(this);
		this.initTitle();
	}
	
   public void initTitle(){
 		title = new LayoutAnimal(this).initTwo(this.findViewById(R.id.top)).setTitle("常规考评汇总");
   }

	public void onClick(View v) {
		// The detail row is tested first. The order of the tests does not change the result,
		// because each view can match at most one field.
		if(v==kaopinghui_stu_detail){
			this.queryDeYuStu();
		}else if(v==kaopinghui_query){
			this.queryDeYuToday();
		}else if(v==kaopinghui_grade){
			this.queryDeYuAll();
		}else if(v==kaopinghui_class){
			this.queryDeYuGrade();
		}else if(v==kaopinghui_stu){
			this.queryDeYuClass();
		}else{
			this.showMsg("功能权限暂未开放，中止操作");
		}
		
	}

	
	
	//个人
	private void queryDeYuStu() {
		// Opens KaoPingHui_Stu_Detail through the application context. The log message is
		// identical to the one in KaoPing's individual launcher.
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPingHui_Stu_Detail.class);
		Log.i("TAG", "goto DeYuChaXun_stu");
		this.startActivityForResult(intent,0);
	}

	
	/**
	 * The query row leads here. It is logged as the today view and opens KaoPingHui_Query.
	 */
	private void queryDeYuToday() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPingHui_Query.class);
		Log.i("TAG", "goto DeYuChaXun_today");
		this.startActivityForResult(intent, 0);
	}
	
	private void queryDeYuAll() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPingHui_Grade.class);
		Log.i("TAG", "goto DeYuChaXun_all");
		this.startActivityForResult(intent, 0);
	}
	
	private void queryDeYuGrade() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPingHui_Class.class);
		Log.i("TAG", "goto DeYuChaXun_grade");
		this.startActivityForResult(intent, 0);
	}
	
	//个人汇总
	private void queryDeYuClass() {
		// The stu row leads here. It opens KaoPingHui_Stu, while the log text reads class.
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPingHui_Stu.class);
		Log.i("TAG", "goto DeYuChaXun_class");
		this.startActivityForResult(intent, 0);
	}
	
	

	/**
	 * MENU is handled as in KaoPing: it launches MainActivity, keeps this activity on the stack
	 * and consumes the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			return true;
		}else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Ok has no listener, so tapping it just closes the dialog and the screen stays as it was.
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(
				"Ok", null).show();
	}
}
