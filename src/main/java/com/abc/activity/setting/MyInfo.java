/*
 * Fills a read-only profile screen from the application object: name, school, phone, school year,
 * term and a role label. Back closes it.
 */
package com.abc.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

//我的个人信息展示
public class MyInfo extends Activity {
  //定义一些显示个人信息的TextView
  private TextView txtname;
  private TextView txtschool;
  private TextView txtuser;
  private TextView txtstatus;
  private TextView txtyear;
  private TextView txtterm;

  MobileOAApp appState;
  
  @Override
  protected void onCreate(Bundle savedInstanceState) {
	  requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
	  super.onCreate(savedInstanceState);
	  setContentView(R.layout.myinfo);
	  appState = (MobileOAApp) this.getApplicationContext();
	  
	  txtname = (TextView) this.findViewById(R.id.txtname);
	  txtschool = (TextView) this.findViewById(R.id.txtschool);
	  txtuser = (TextView) this.findViewById(R.id.txtuser);
	  txtstatus = (TextView) this.findViewById(R.id.txtstatus);
	  txtyear = (TextView) this.findViewById(R.id.txtyear);
	  txtterm = (TextView) this.findViewById(R.id.txtterm);
	  
	  txtname.setText(appState.getRealName());
	  txtschool.setText(appState.getSchool_name());
	  txtuser.setText(appState.getUserPhone());
	  // Appends the year suffix, so a school year of 3 shows "3年".
	  txtyear.setText(appState.getSchoolYear() + "年");
	  
	  // Term 1 shows the first-term label; every other value, including 0, shows the second-term
	  // label.
	  if(appState.getSchoolTerm() == 1){
		  txtterm.setText("上学期");
	  }
	  else txtterm.setText("下学期");
	  
	  // Role ids "1" to "6" each map to a label. The constant comes first, so a null id just fails
	  // each test, and an id outside that range leaves the layout's text in place.
	  if("1".equals(appState.getUser_type_id())){
		  txtstatus.setText("系统管理员");
	  }
	  else if("2".equals(appState.getUser_type_id())){
		  txtstatus.setText("老师");
	  }
	  else if("3".equals(appState.getUser_type_id())){
		  txtstatus.setText("学生");
	  }
	  else if("4".equals(appState.getUser_type_id())){
		  txtstatus.setText("学校");
	  }
	  else if("5".equals(appState.getUser_type_id())){
		  txtstatus.setText("自主招生");
	  }
	  else if("6".equals(appState.getUser_type_id())){
		  txtstatus.setText("家长");
	  }

  }
  /**
   * Has the View-parameter form a layout click attribute binds to.
   */
  public void back(View view){//返回方法
	 finish();
  }//返回方法
}
