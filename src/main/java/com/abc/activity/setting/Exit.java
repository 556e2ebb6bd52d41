/*
 * Confirms logging out. Cancel, or a touch outside any view, just closes it. Confirm deletes each
 * cached class roster from the local database, empties the shared OnlyAllBean collections, closes
 * the open screens through the application object, stores a logged-out flag and opens Login.
 */
package com.abc.activity.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.abc.activity.appstart.Login;
import com.abc.activity.jiaxiao.BanJiMingDanBeana;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;

//退出确定提示框
public class Exit extends Activity {
	MobileOAApp appState;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE); //去除标题
			super.onCreate(savedInstanceState);
			setContentView(R.layout.exit_dialog_from_settings);
			appState = (MobileOAApp)this.getApplicationContext();
			appState.addActivity(this);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		 // 触屏即关闭
		finish();
		return true;
	}
	/**
	 * Both button methods take a View, the form a layout click attribute binds to by name.
	 */
	public void exitbutton1(View v){//退出取消
		finish();
	}
	public void exitbutton0(View v){//确定按钮
	
		//删除班级
		DBUtil dbUtil=new DBUtil(this);
		dbUtil.open();
		// Each entry of the contacts class list is cast to BanJiMingDanBeana and its class id's
		// roster is removed; an empty list deletes nothing but still opens and closes the
		// database.
		for(int i=0;i<appState.getTongxunluClassidlist().size();i++){
		
			dbUtil.deleteBanJiMingDan(((BanJiMingDanBeana) appState.getTongxunluClassidlist().get(i)).getClass_id());
			
		}
		dbUtil.close();

		//.清空单例对象的信息
		OnlyAllBean.getInstance().banjibeanlist.clear();
		OnlyAllBean.getInstance().mapstudent.clear();
		OnlyAllBean.getInstance().banjixinxlist.clear();
		
		Intent genghuan = new Intent();//退出后返回登录
		genghuan.setClass(this, Login.class);//退出后返回登录
		genghuan.putExtra("flag", "1");//表示已经退出登录
		
		appState.finshAct();//关闭已打开的界面
		//保存退出登录标志
		SharedPreferences share;
		// commit writes synchronously, so the stored flag is in place before startActivity below
		// runs.
		share = getSharedPreferences("perference", Context.MODE_PRIVATE);
		Editor editoruser = share.edit();
		editoruser.putString("flag", "1");//表示准备退出登录
		editoruser.commit();
		
		startActivity(genghuan);//进入登录界面
		finish();
	}//确定退出按钮转入登录界面

}
