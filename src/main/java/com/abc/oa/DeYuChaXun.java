/*
 * Acts as a menu screen for conduct-evaluation queries. onCreate makes this activity the click
 * listener of five buttons, and onClick matches the tapped view by reference to pick one of five
 * private launchers. Each launcher starts a separate activity with startActivityForResult and
 * request code 0. The menu key jumps to MainActivity from this screen.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.kaoping.KaoPingHui_Query;

public class DeYuChaXun extends Activity implements View.OnClickListener {

	  Button btn_deyu_today;
	  Button btn_deyu_all;
	  Button btn_deyu_grade;
	  Button btn_deyu_class;
	  Button btn_deyu_stu;
	  
	  @Override
 public void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.deyuchaxun);
	        
	        btn_deyu_today = (Button) this.findViewById(R.id.deyu_today);
	        btn_deyu_today.setOnClickListener(this);

	        btn_deyu_all = (Button) this.findViewById(R.id.deyu_all);
	        btn_deyu_all.setOnClickListener(this);
	        
	        btn_deyu_grade = (Button) this.findViewById(R.id.deyu_grade);
	        btn_deyu_grade.setOnClickListener(this);
	        
	        btn_deyu_class= (Button) this.findViewById(R.id.deyu_class);
	        btn_deyu_class.setOnClickListener(this);
	        
	        btn_deyu_stu = (Button) this.findViewById(R.id.deyu_stu);
	        btn_deyu_stu.setOnClickListener(this);
	 }
	
	@Override
	public void onClick(View v) { 
		  // Views are matched by identity against the fields set in onCreate, so any other view
		  // routed here falls through to the final branch and gets an alert instead of a screen.
		  if (v==btn_deyu_stu) {
			  queryDeYuStu(); 
		  }
		  else if (v==btn_deyu_today) {
			  queryDeYuToday(); 
		  }
		  else if (v==btn_deyu_all) {
			  queryDeYuAll();		  
		  }
		  else if (v==btn_deyu_grade) {
			  queryDeYuGrade();		  
		  }
		  else if (v==btn_deyu_class) {
			  queryDeYuClass();		  
		  }
		  else {
			  showMsg("功能权限暂未开放，中止操作");
		  }
	 
	}


     private void queryDeYuStu()
     {
	        Intent	intent=new Intent();
	        intent.setClass(getApplicationContext(), DeYuChaXun_stu.class);  
	        Log.i("TAG", "goto DeYuChaXun_stu");
	        startActivityForResult(intent, 0);
      } 
     
     private void queryDeYuToday()
     {
	        Intent	intent=new Intent();
	        // The today button opens KaoPingHui_Query from another package, while its log text
	        // still names a today screen; the other four buttons open classes of this package.
	        intent.setClass(getApplicationContext(), KaoPingHui_Query.class);  
	        Log.i("TAG", "goto DeYuChaXun_today");
	        startActivityForResult(intent, 0);
      } 
     
     private void queryDeYuAll()
     {
	        Intent	intent=new Intent();
	        intent.setClass(getApplicationContext(), DeYuChaXun_all.class);  
	        Log.i("TAG", "goto DeYuChaXun_all");
	        startActivityForResult(intent, 0);
     } 

     private void queryDeYuGrade()
     {
	        Intent	intent=new Intent();
	        intent.setClass(getApplicationContext(), DeYuChaXun_grade.class);  
	        Log.i("TAG", "goto DeYuChaXun_grade");
	        startActivityForResult(intent, 0);
      } 

     
     private void queryDeYuClass()
     {
	        Intent	intent=new Intent();
	        intent.setClass(getApplicationContext(), DeYuChaXun_class.class);  
	        Log.i("TAG", "goto DeYuChaXun_class");
	        startActivityForResult(intent, 0);
       } 
     
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{ 
		boolean rv=false;
	    // The menu key is consumed here (returns true) and opens MainActivity on top of this
	    // screen; every other key goes to the default Activity handling.
	    if (keyCode == KeyEvent.KEYCODE_MENU) { 
		   	   Intent	intent=new Intent();
		    	intent.setClass(this, MainActivity.class);
		    	startActivity(intent);
		    	rv=true;
	    } 
	    else rv=super.onKeyDown(keyCode, event); 
	   
	    return rv;
	}   
	

 	private void showMsg(String msg)
 	{
 		// Shows a dialog whose single button has no listener, so tapping it only dismisses the
 		// dialog.
 		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",null).show();
 	}    
 	
	
}
