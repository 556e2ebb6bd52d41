/*
 * Lists the exam plans for the current school year and term, and opens the next screen for the one
 * tapped. onCreate keeps the Type extra, binds an empty list to Kaowu_Wo_ItemA and starts
 * MyThread. MyThread runs initData off the main thread, then posts message 0 to handler on the
 * main looper. initData requests get_exam_invigilate_list and adds one id-and-name
 * Exam_InvigilateUtil per reply row. handler refreshes the list and clears the loading view, and
 * on code 101 shows the not-found view.
 */
package com.abc.activity.kaowu;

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

import com.abc.adapter.Kaowu_Wo_ItemA;
import com.abc.model.Exam_InvigilateUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KaoWu_Wo_Item extends Activity {
	MobileOAApp appState;
	private ListView listview;
	private List<Exam_InvigilateUtil> list;
	private Kaowu_Wo_ItemA invigilateItemAdapter;
	/**
	 * Read from the launching Intent; it decides which screen a tap opens.
	 */
	String type;
	LayoutAnimal title;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu_wo_item);
		appState = ((MobileOAApp)this.getApplicationContext());
		appState.addActivity(this);
		initTitle();
		initList();
		new Thread(new MyThread(handler)).start();
	}
	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(this.findViewById(R.id.nofind)).initTwo(this.findViewById(R.id.top)).initLoading(this.findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.chaXunXiangMu).toString()).setTitle("考试科目");
		title.startLogNoF();
	}
	private void initList() {
		type = getIntent().getStringExtra("Type");
		listview = (ListView) findViewById(R.id.listView1);
		list=new ArrayList<Exam_InvigilateUtil>();
		invigilateItemAdapter = new Kaowu_Wo_ItemA(this, list);
		listview.setAdapter(invigilateItemAdapter);
		listview.setOnItemClickListener(mOnItemClickListener);
	}
	public void initData() {
		try {
            JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			// Appending "" turns the term into its text form, so a term of 2 is sent as "2".
			hashmap.put("school_term", appState.getSchoolTerm()+"");
             		 
             String json = jsonUtil.head("getData",
            		 "get_exam_invigilate_list",null).cond(hashmap).page().requestApi();
          		jsonUtil.resolveJson(json);
    			
          		while (jsonUtil.moveToNext()) { 

	          		String exam_invigilate_id=jsonUtil.getString(jsonUtil.getColumnIndex("exam_invigilate_id"));
	          		String exam_invigilate_name =jsonUtil.getString(jsonUtil.getColumnIndex("exam_invigilate_name"));

	          		Exam_InvigilateUtil s = new Exam_InvigilateUtil(exam_invigilate_id, exam_invigilate_name);
	          		list.add(s);
          		}

		} catch (Exception e2) {
			
		}
		// This is also reached after an exception, because the catch is empty, so a failed request
		// shows the not-found view just like an empty reply.
		if (list.size() == 0) {
			appState.sendMsg(handler, 101);
		}
	}
	public class MyThread extends Thread {
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler = handler;
		}
		public void run() {
			initData();
			// Message 0 is posted even when nothing was found, so the loading view is cleared
			// either way.
			Message p = new Message();
			p.what = 0;
			handler.sendMessage(p);
		}
	}
	
	public final int MESSAGE_START = 0, MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper, so the adapter refresh and view changes run on the UI thread even
	 * though MyThread sends the messages.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				invigilateItemAdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				Exception e = (Exception) message.obj;
				invigilateItemAdapter.notifyDataSetChanged();
				Toast.makeText(KaoWu_Wo_Item.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};
	
	private AdapterView.OnItemClickListener mOnItemClickListener=new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// position indexes list directly, which matches the rows because the adapter was built
			// on this same list object.
			Exam_InvigilateUtil s=list.get(position);
			
			// Only the exact text 考试安排查询 leads to KaoWu_ChangCi. Any other value, including a
			// missing Type extra (null), takes the else branch to KaoWu_Wo. Both targets get the
			// same id and name extras.
			if("考试安排查询".equals(type)){
				Intent intent=new Intent(KaoWu_Wo_Item.this, KaoWu_ChangCi.class);
				intent.putExtra("exam_invigilate_id", s.getExam_invigilate_id());
				intent.putExtra("exam_invigilate_name", s.getExam_invigilate_name());
				startActivity(intent);	
			}else{
				Intent intent=new Intent(KaoWu_Wo_Item.this, KaoWu_Wo.class);
				intent.putExtra("exam_invigilate_id", s.getExam_invigilate_id());
				intent.putExtra("exam_invigilate_name", s.getExam_invigilate_name());
				startActivity(intent);
			}
			
		}
	};
}
