/*
 * Menu screen for regular evaluation queries. onCreate inflates the kaopings layout, registers
 * this activity as the click listener on four RelativeLayout rows and sets the header title.
 * onClick matches the clicked row by reference and starts the matching query activity with request
 * code 0. The MENU key jumps back to MainActivity.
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

public class KaoPing extends Activity implements View.OnClickListener{

	/**
	 * These rows are stored so onClick can match the clicked view by reference. onCreate assigns
	 * them before any click can arrive.
	 */
	RelativeLayout kaoping_query,kaoping_grade,kaoping_class,kaoping_stu;
	private LayoutAnimal title;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kaopings);
		kaoping_query = (RelativeLayout)this.findViewById(R.id.kaoping_query);
		kaoping_query.setOnClickListener(this);
		kaoping_grade = (RelativeLayout)this.findViewById(R.id.kaoping_grade);
		kaoping_grade.setOnClickListener(this);
		kaoping_class = (RelativeLayout)this.findViewById(R.id.kaoping_class);
		kaoping_class.setOnClickListener(this);
		kaoping_stu = (RelativeLayout)this.findViewById(R.id.kaoping_stu);
		kaoping_stu.setOnClickListener(this);
		this.initTitle();
	}
	
   public void initTitle(){
 		// Binds the header view with id top through LayoutAnimal and sets a fixed title string.
 		// The field keeps the returned reference.
 		title = new LayoutAnimal(this).initTwo(this.findViewById(R.id.top)).setTitle("常规考评查询");
   }

	public void onClick(View v) {
		// The checks use ==, so only the exact instances stored in onCreate match. Any other view
		// falls through to the notice dialog.
		if(v==kaoping_stu){
			this.queryDeYuStu();
		}else if(v==kaoping_query){
			this.queryDeYuAll();
		}else if(v==kaoping_grade){
			this.queryDeYuGrade();
		}else if(v==kaoping_class){
			this.queryDeYuClass();
		}else{
			this.showMsg("功能权限暂未开放，中止操作");
		}
		
	}

	
	
	//个人
	private void queryDeYuStu() {
		// The individual row opens KaoPingHui_Stu_Detail, the same screen that the detail row of
		// the KaoPingHui menu opens.
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPingHui_Stu_Detail.class);
		Log.i("TAG", "goto DeYuChaXun_stu");
		this.startActivityForResult(intent,0);
	}

	
	//全校
	private void queryDeYuAll() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPing_Query.class);
		Log.i("TAG", "goto DeYuChaXun_all");
		this.startActivityForResult(intent, 0);
	}
	
	private void queryDeYuGrade() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPing_Grade.class);
		Log.i("TAG", "goto DeYuChaXun_grade");
		this.startActivityForResult(intent, 0);
	}
	
	private void queryDeYuClass() {
		Intent intent = new Intent();
		intent.setClass(this.getApplicationContext(),KaoPing_Class.class);
		Log.i("TAG", "goto DeYuChaXun_class");
		this.startActivityForResult(intent, 0);
	}
	
	/**
	 * MENU starts MainActivity without finishing this activity, and returning true consumes the
	 * key. Every other key, Back included, goes to the default Activity handling.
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
	 * The dialog has one Ok button with a null listener, so pressing it only dismisses the dialog.
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(
				"Ok", null).show();
	}
}
