/*
 * Shows a class roster in a grid. onCreate shows a spinner and starts a worker thread. On that
 * thread, initData requests the roster for the grade passed in the launching Intent, fills the
 * shared list and posts a result to the handler. The handler, on the main thread, binds the list
 * to the grid or reports failure. The destroyed flag and onDestroy stop queued or late results
 * from touching the dialog and views after the screen is gone.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.BanJiMingDanA;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.wechat.chat.BaseActivity;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BanJiMingDan extends BaseActivity{
	private GridView gridview;
	private List<BanJiMingDanBean> list;
	private ProgressDialog pBar;
	private MyThread myThread;
	private BanJiMingDanA tsdapter;
	private MobileOAApp appState;
	private boolean destroyed;
	/**
	 * Created on the main thread, so handleMessage runs there. A message with what == 1 binds the
	 * loaded list to the grid and closes the spinner; what == 2 reports a failed load.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The worker thread can still post after onDestroy has cleared the queue, so this flag
			// is the guard for those late messages.
			if (destroyed) {
				return;
			}
			switch (msg.what) {
			case 2:
				pBar.dismiss();
				Toast.makeText(BanJiMingDan.this, "加载失败", Toast.LENGTH_SHORT).show();
				break;
			// By the time this runs, the worker has finished filling list, so the adapter sees the
			// complete roster.
			case 1:
				appState.setShowHead(true);
				tsdapter=new BanJiMingDanA(BanJiMingDan.this, gridview, list);
				gridview.setAdapter(tsdapter);
				pBar.dismiss();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.banjidianming);
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		pBar=new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setCanceledOnTouchOutside(false);
		pBar.setMessage("加载中");
		pBar.show();
		TextView title=(TextView) findViewById(R.id.title);
		title.setText(getIntent().getStringExtra("class_name"));
		Button refresh=(Button) findViewById(R.id.refresh);
		refresh.setVisibility(View.GONE);
		gridview=(GridView) findViewById(R.id.gridview);
		myThread=new MyThread();
		// Must exist before the thread starts, because initData clears and fills it from that
		// thread.
		list=new ArrayList<BanJiMingDanBean>();
		// The request runs off the main thread. Its only way back to the UI is through handler.
		new Thread(myThread).start();
	}

	private void initData() {
		list.clear();
		try {
		 JsonUtil jsonutil=appState.getJsonUtil();
		  JSONObject param=new JSONObject();
		  param.put("school_year", appState.getSchoolYear());
		  param.put("school_term", appState.getSchoolTerm()+"");
		  param.put("grade_no", "0");
		  // The grade comes from the launching Intent. If that extra is absent, the value put is
		  // null.
		  param.put("grade_id", getIntent().getStringExtra("grade_id"));
		  param.put("school_no", "");
		  String json=jsonutil.head("get_student_guardian_tel").cond(param).page().requestApi();
		  jsonutil.resolveJson(json);
		  while (jsonutil.moveToNext()) {
			String class_name=jsonutil.getStringColumn("class_name");
			String school_id=jsonutil.getStringColumn("student_id");
			String student_name=jsonutil.getStringColumn("student_name");
			String seat_no=jsonutil.getStringColumn("seat_no");
			String mobile_number=jsonutil.getStringColumn("mobile_number");
			String school_no=jsonutil.getStringColumn("school_no");
			String account_id=jsonutil.getStringColumn("account_id");
			
			BanJiMingDanBean bjmd=new BanJiMingDanBean(seat_no, school_id, student_name, class_name, mobile_number, school_no);
			// The account_id column is kept on the bean through setClass_id.
			bjmd.setClass_id(account_id);
			list.add(bjmd);
		}
		} catch (Exception e) {
			Message msg=new Message();
			msg.what=2;
			msg.obj=e;
			handler.sendMessage(msg);
			return;
		}
		appState.sendMsg(handler, 100);
		
		// An empty result still reaches sendEmptyMessage(1), so the spinner closes and an empty
		// grid is bound.
		if(list.size()==0){
			appState.sendMsg(handler, 101);
		}
		handler.sendEmptyMessage(1);
	}
	private class MyThread implements Runnable {

		@Override
		public void run() {
			initData();
		}
	}
	@Override
	protected void onDestroy() {
		// Set before clearing the queue, so anything posted afterwards is dropped in
		// handleMessage.
		destroyed=true;
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
