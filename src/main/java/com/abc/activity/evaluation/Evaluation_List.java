/*
 * Shows the evaluation rounds of the current school year and term for one type, and opens
 * Evaluation_Class for the round tapped. MyThread calls getData, which posts a
 * teaching_evaluation_list request with year, term, user id and type. getData parses the reply
 * into the shared list and asks for the no-data view when nothing was added. run then sends
 * message 0, so the main-thread handler refreshes the adapter and clears loading. The chosen row
 * passes its process_id and the same type on.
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
import android.widget.Toast;

import com.abc.adapter.Evaluation_ListA;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.model.json.bean.EvaluationBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Evaluation_List extends Activity {
	private List<EvaluationBean> list;
	private Evaluation_ListA adapter;
	private ListView listview;
	String type;
	LayoutAnimal title;
	MobileOAApp  appState;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation_list);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		initList();
		// initList has to run first because it reads type, which initTitle puts into the title,
		// e.g. 评教日期(主观).
		initTitle();
		new Thread(new MyThread(handler)).start();
	}
	
	public void initTitle(){
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initTwo(findViewById(R.id.top)).initLoading(findViewById(R.id.load))
				.setNoFiTxt("暂时没有评教记录.请在后台录入").setTitle("评教日期("+type+")");
		title.startLogNoF();
		// Replaces the 评教日期(...) title with the bare type only when type is 坐班点名.
		if(Evaluation.JSKQ_ZPDM.equals(type)){
			title.setTitle(type);//坐班点名
		}
	}
	/**
	 * 初始化列表
	 */
	private void initList() {
		type=getIntent().getStringExtra("Type");
		listview = (ListView) findViewById(R.id.listView1);
		list = new ArrayList<EvaluationBean>();
		adapter = new Evaluation_ListA(this, list);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(mOnItemClickListener);
	}
	
	// Handler
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			// Same message codes as Evaluation_Class: 0 means loaded, 1 means an error with an
			// Exception in msg.obj, and 101 means no data.
			switch (msg.what) {

			case 0:
				adapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				Exception e = (Exception) msg.obj;
				adapter.notifyDataSetChanged();
				title.clearLoading();
				appState.showMsg(Evaluation_List.this, "发生错误!" + e.getMessage());
				break;
			case 101:
				title.setNoVB(0);
				break;
			}
		};
	};

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			// 获取数据集
			getData();
			// 发送Handler
			Message message = new Message();
			// Sent after getData returns, even when it found nothing or failed, so loading is
			// cleared either way. Any 101 request from getData is issued before this message.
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
			EvaluationBean mheadNews = list.get(arg2);
			Intent objective = new Intent(Evaluation_List.this, Evaluation_Class.class);
			objective.putExtra("process_id", mheadNews.getProcess_id());
			// The type is passed on unchanged, so Evaluation_Class chooses its target screen from
			// the same value chosen in Evaluation.
			objective.putExtra("Type", type);
			startActivity(objective);
		}
	};

	/**
	 * Runs on the MyThread worker. It adds rows to list directly and relies on message 0 from run
	 * to tell the adapter afterwards.
	 */
	public void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term",
					appState.getSchoolTerm() + "");// 学期
			hashmap.put("user_id", appState.getUserId_2() + "");
			// NewEvaluation sends the same request and reads data as a list; the type asks for data.sub/data.obj.
			hashmap.put("type", type);
			String result = jsonUtil.head("teaching_evaluation_list")
					.cond(hashmap).page().requestApi();
			JSONObject json = new JSONObject(result);
			// Any code other than "0" adds no rows and shows the server's msg text instead.
			if (json.getString("code").equals("0")) {
				JSONObject data = JSONUtils.getJsonObject(json, "data");
				JSONArray sub = null;
				// Only 主观 reads the data.sub array; every other type, including 客观 and 未参评, reads
				// data.obj. Each array element becomes one bean with surveyName, process_id and
				// counts, so three elements give three rows.
				if (type.equals("主观")) {
					sub = JSONUtils.getJsonArray(data, "sub");
					for (int i = 0; i < sub.length(); i++) {
						JSONObject json_sub = sub.getJSONObject(i);
						EvaluationBean e = new EvaluationBean();
						e.setSurveyName(JSONUtils.getString(json_sub,
								"surveyName"));
						e.setProcess_id(JSONUtils.getString(json_sub,
								"process_id"));
						// 计数
						e.setCount(JSONUtils.getString(json_sub, "counts"));
						list.add(e);
					}
				} else {
					sub = JSONUtils.getJsonArray(data, "obj");
					for (int i = 0; i < sub.length(); i++) {
						JSONObject json_sub = sub.getJSONObject(i);
						EvaluationBean e = new EvaluationBean();
						e.setSurveyName(JSONUtils.getString(json_sub,
								"surveyName"));
						e.setProcess_id(JSONUtils.getString(json_sub,
								"process_id"));
						// 计数
						e.setCount(JSONUtils.getString(json_sub, "counts"));
						list.add(e);
					}
				}

			} else {
				// getData runs on MyThread, so the toast is shown on the UI thread.
				final String msg = json.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(Evaluation_List.this, msg,
								Toast.LENGTH_LONG).show();
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Checked after both the success and failure paths. An empty array, a non-zero code or an
		// exception before the first row all request the no-data view through message 101.
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}
}
