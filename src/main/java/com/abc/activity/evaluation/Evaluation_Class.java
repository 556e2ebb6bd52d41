/*
 * Lists the classes that took part in one evaluation process and opens a per-class detail screen.
 * onCreate reads "Type" and "process_id" and binds an empty list to the adapter. It then starts
 * MyThread, which fills that list through EvaluationBean.initData and posts message 0, so the
 * main-thread handler refreshes the view and clears the loading indicator. The screen opened for a
 * tapped row depends on Type.
 */
package com.abc.activity.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import com.abc.activity.hudong.BanJiMingDan;
import com.abc.adapter.Evaluation_ClassA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.model.json.bean.EvaluationBean;

import java.util.ArrayList;
import java.util.List;

public class Evaluation_Class extends Activity {
	private List<EvaluationBean> list;
	private Evaluation_ClassA adapter;
	private ListView listview;
	LayoutAnimal title;
	//评教过程编码
	String process_id;
	MobileOAApp  appState;
	String type;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation_list);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Read before initTitle, which puts it into the title, e.g. 评教班級(客观).
		type=getIntent().getStringExtra("Type");
		initTitle();
		initList();
		// initList must run before this line, because it sets process_id and creates the list that
		// MyThread hands to initData.
		new Thread(new MyThread(handler)).start();
	}
	public void initTitle(){
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initTwo(findViewById(R.id.top)).initLoading(findViewById(R.id.load))
				.setNoFiTxt("暂时没有班级对老师评教，请在后台录入.").setTitle("评教班級("+type+")");
		title.startLogNoF();
	}
	/**
	 * 初始化列表
	 */
	private void initList() {
		process_id=getIntent().getStringExtra("process_id");
		listview = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<EvaluationBean>();
		adapter = new Evaluation_ClassA(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(mOnItemClickListener);
	}
	
	// Handler
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// 0 signals loaded data, and 1 carries an Exception in msg.obj whose message is shown
			// after the refresh. 101 is the no-data signal and shows the empty view through
			// setNoVB(0). Any other code is ignored.
			switch (msg.what) {
			
			case 0:
				adapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				Exception e = (Exception) msg.obj;
				adapter.notifyDataSetChanged();
				title.clearLoading();
				appState.showMsg(Evaluation_Class.this, "发生错误!" + e.getMessage());
				break;
			case 101:
				title.setNoVB(0);
				break;
			}
		};
	};

	/**
	 * Here it is only wrapped in a new Thread, so run executes on that outer thread.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			// 获取数据集
			EvaluationBean.initData(type,process_id,list,handler,appState);
			// 发送Handler
			Message message = new Message();
			// Sent once initData returns, whether or not rows were added, so the loading indicator
			// is cleared in both cases.
			message.what = 0;
			handler.sendMessage(message);
		}
	}

	/**
	 * 监听器
	 */
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			// Type picks the target. 未参评 opens BanJiMingDan with the row's FUCode as grade_id. 主观
			// opens Evaluation_Subjective with the row's stu_feedback. Any other value, including
			// 客观, opens Evaluation_Objective with process_id and FUCode. arg2 is the row position
			// and indexes list directly.
			if("未参评".equals(type)){
				EvaluationBean mheadNews = list.get(arg2);
				Intent subjective = new Intent(Evaluation_Class.this, BanJiMingDan.class);
				subjective.putExtra("process_id", process_id);
				subjective.putExtra("grade_id", mheadNews.getFUCode());
				subjective.putExtra("class_name", mheadNews.getClass_name());
				subjective.putExtra("Type", "未参评");
				startActivity(subjective);
			}else if("主观".equals(type)){
				EvaluationBean mheadNews = list.get(arg2);
				Intent subjective = new Intent(Evaluation_Class.this, Evaluation_Subjective.class);
				subjective.putExtra("stu_feedback", mheadNews.getStu_feedback());
				subjective.putExtra("class_name", mheadNews.getClass_name());
				startActivity(subjective);
			}else{
				
				EvaluationBean mheadNews = list.get(arg2);
				Intent objective = new Intent(Evaluation_Class.this, Evaluation_Objective.class);
				objective.putExtra("process_id", process_id);
				objective.putExtra("fucode", mheadNews.getFUCode());
				objective.putExtra("class_name", mheadNews.getClass_name());
				startActivity(objective);
			
			}
		}
	};
}
