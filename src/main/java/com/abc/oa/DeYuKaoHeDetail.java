/*
 * Shows the scoring items of one assessment category and uploads a score picked for an item.
 * onCreate takes the category id from the "type" extra, initData fetches the items, and each item
 * with a maximum becomes a row map holding its code, name, score text, bounds and current score. A
 * tap opens popScoreFill, whose spinner offers 0 plus every value from min to max; confirming runs
 * loginApiThread, which logs in only without a session id, then DeyuKeheSendThread, which uploads
 * only with one. Progress and errors go through handler messages 0, 1 and 2.
 */
package com.abc.oa;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.model.KaoItemUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DeYuKaoHeDetail extends ListActivity implements View.OnClickListener{
	MobileOAApp appState;
	ListView kaoHeList;
	/**
	 * Spinner-style progress dialog, shown by handler message 0 and hidden by messages 1 and 2.
	 */
	ProgressDialog pd;
	/**
	 * Filled by initData; after onCreate the screen works from the adapter's row maps, so list
	 * indexes need not match the rows.
	 */
	List<KaoItemUtil> list = new ArrayList<KaoItemUtil>();	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyukaohedetail);
		appState = ((MobileOAApp) getApplicationContext());
		kaoHeList = (ListView)findViewById(android.R.id.list);
		Bundle bundle=getIntent().getExtras();  
		// Category id chosen on the DeYuKaoHe list, sent to the server as bangui_id.
		String type = bundle.getString("type");
		this.pd = new ProgressDialog(this);
		this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.pd.setMessage("数据载入中，请稍候！");
		
		 ArrayList<HashMap<String, String>> mylist = new  ArrayList<HashMap<String, String>>();
		 HashMap<String, String> map ;
		 
	    	this.initData(type);
		
	    	for (int i = 0; i < this.list.size(); i++) {
				KaoItemUtil kiu = this.list.get(i);
				map = new HashMap<String, String>();
				map.put("ItemCode", kiu.getId());
				map.put("ItemTitle", kiu.getDspName());
				// Items without a maximum get no row. Scores must parse as integers; a positive
				// maximum marks a bonus item, and any other maximum a deduction.
				if(kiu.getMaxscore()!=null){
				if (Integer.parseInt(kiu.getMaxscore()) > 0){
					if( kiu.getMaxscore().equals(kiu.getMinscore())){
						// Bonus text: equal bounds of 3 give "加3分", while min 2 and max 5 give
						// "加2分到5分".
						map.put("ItemText", "加"+kiu.getMaxscore() + "分");			
					}else{
						map.put("ItemText", "加"+kiu.getMinscore()+"分到"+kiu.getMaxscore() + "分");
					}			
					map.put("min", kiu.getMinscore());
					map.put("max", kiu.getMaxscore());
					// ScoreItem starts at the minimum and is the third column bound to the row;
					// popScoreFill uses it to preselect the spinner.
					map.put("ScoreItem", kiu.getMinscore());					
					mylist.add(map);
				}else{
					if( kiu.getMaxscore().equals(kiu.getMinscore())){
						// Deductions are shown with their signs flipped: equal bounds of -2 give
						// "减2分", while min -5 and max -1 give "减1分到5分".
						map.put("ItemText", "减"+(-Integer.parseInt(kiu.getMinscore()) ) + "分");			
					}else{
						map.put("ItemText", "减"+(-Integer.parseInt(kiu.getMaxscore())) +"分到"+(-Integer.parseInt(kiu.getMinscore())) + "分");
				}			
					map.put("min", kiu.getMinscore());
					map.put("max", kiu.getMaxscore());
					map.put("ScoreItem", kiu.getMinscore());					
					mylist.add(map);
				}
			}
				
		 }		
		SimpleAdapter mSchedule = new SimpleAdapter(this,
		        mylist,//数据来源   
		        
		        R.layout.kaohelistitem,//ListItem的XML实现
		        new String[] {"ItemTitle", "ItemText", "ScoreItem"}, 
		        new int[] {R.id.ItemTitle,R.id.ItemText, R.id.ScoreItem});
		//添加并且显示
		
		kaoHeList.setAdapter(mSchedule);	
		
	}
	
	public void initData(String id) {
    	try {
    		JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap =new JSONObject();
			// Requests the items of one category; each reply row gives id, Maxscore, Minscore and
			// dspName, and on an exception list keeps only the rows read before it.
			hashmap.put("bangui_id", id);
			String json = jsonUtil.head("getData", "get_bangui_detail")
				.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			
			while (jsonUtil.moveToNext()) {
				String id1 = jsonUtil.getString(jsonUtil.getColumnIndex("id"));
				String Maxscore = jsonUtil.getString(jsonUtil.getColumnIndex("Maxscore"));
				String minscore = jsonUtil.getString(jsonUtil.getColumnIndex("Minscore"));
				String dspName = jsonUtil.getString(jsonUtil.getColumnIndex("dspName"));
				KaoItemUtil kiu = new KaoItemUtil(id1, Maxscore, minscore, dspName, "");
														
				list.add(kiu);
			}
 
		} catch (Exception e) {
			Log.e("TAG", "get_bangui_detail failed", e);
			Toast.makeText(this, "数据加载失败", Toast.LENGTH_SHORT).show();
 		}
 
    }

	@Override
	public void onClick(View arg0) {		
		
	}

	//点击的响应函数
	/** 当在列表中选择某项时回调该方法
	 * @param l        ListView
	 * @param v        当前点击的列表项视图
	 * @param position 当前点击的列表项在列表中的位置
	 * @param id       当前点击的列表项ID
	 */
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id){
	    super.onListItemClick(l, v, position, id);
	    
		Log.i("TAG", "选中的项："+String.valueOf(position));
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>)l.getItemAtPosition(position);
		String ItemTitle = map.get("ItemTitle");
		Log.i("TAG", "ItemTitle："+ItemTitle);
		// The map passed on is the adapter's own row map, so the dialog's writes to ScoreItem stay
		// with that row.
		popScoreFill(map, v);
	}
	private void popScoreFill(HashMap<String, String> map, View v) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View TextEntryView = factory.inflate(R.layout.kaohescorefill, null);
		final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("设置分数");
		dialog.setView(TextEntryView);
		
		Spinner spinner = (Spinner) TextEntryView.findViewById(R.id.spinner1);		
		 
	    System.out.println(" Integer.parseInt(map.get(max))"+Integer.parseInt(map.get("max")));
		int max = Integer.parseInt(map.get("max")); 
		int min = Integer.parseInt(map.get("min"));
		// One slot for "0" plus one per value from min to max: min 1 and max 3 give counts 4 and
		// choices "0","1","2","3"; min -5 and max -1 give "0","-5" through "-1".
		int counts = (max- min) + 2;
		int idx = 0;
		String[] m = new String[counts];
		m[idx] = "0";
		for(int i = Integer.parseInt(map.get("min")); i <= Integer.parseInt(map.get("max")); i++) {
			idx = idx + 1;
			m[idx] = String.valueOf(i);		
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, m);    
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);    
        spinner.setAdapter(adapter);  
		
        // Index 0 holds "0", so a value v sits at index v - min + 1. An empty or "0" score selects
        // index 1, the minimum; a score of 2 with min 1 selects index 2.
        if ( map.get("ScoreItem").equals("") || map.get("ScoreItem").equals("0"))
        	spinner.setSelection(1);
        else
        	spinner.setSelection( Integer.parseInt( map.get("ScoreItem")) - Integer.parseInt(map.get("min") ) + 1 );
 
		dialog.setPositiveButton("设置",
			 new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog,int whichButton) {
					Log.i("TAG", "whichButton:" + String.valueOf(whichButton));			
					TextView spinTxtView = (TextView) spinner.getSelectedView();
					
					Log.i("TAG", spinTxtView.getText().toString());
					
					// The selected spinner text is written back into the row map as the new
					// ScoreItem.
					if (spinTxtView.getText().toString().equals(""))
					{
						map.put("ScoreItem", "");						
					}
					else
					{
						map.put("ScoreItem", spinTxtView.getText().toString());
					}
					// Login has to come first: it stores a session id when none exists, and the
					// upload below is skipped while that id is empty.
					loginApiThread();
					// A school number starting with '@' sends the class id with an empty student
					// number; otherwise the school number goes as stu_no with an empty class id.
					if ( appState.getSchoolNo().startsWith("@")){
						DeyuKeheSendThread(appState.getUserName(), appState.getClassID(), "", map.get("ItemCode"), spinTxtView.getText().toString());
					}else{
						DeyuKeheSendThread(appState.getUserName(), "", appState.getSchoolNo(), map.get("ItemCode"), spinTxtView.getText().toString());				
					}										
				}
			});
		dialog.setNegativeButton("取消",
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Log.i("TAG", "which:" + String.valueOf(which));
				}
			});
		dialog.show();
		
	}
	/**
	 * 上传考核评分
	 */	
	private void DeyuKeheSendThread(String UserID, String classNum, String stuNum, String ItemCode, String ItemVal){
		// Runs only with a session id. It shows progress, then sends an appendData request for
		// upload_eva_data_m whose condition holds the user, student, item, score and class, with
		// an empty data object and no paging. It hides progress and hands the reply to
		// resolveJson; any exception goes to handler message 1 instead.
		if (appState.getSessionId().length() != 0){
			try {
				handler.sendMessage(Message.obtain(handler, 0));				
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject cond= new JSONObject();
				cond.put("user_name", UserID);
				cond.put("stu_no", stuNum);
				cond.put("dsp_id", ItemCode);
				cond.put("score", ItemVal);
				cond.put("class_id", classNum);
				
				
				String json = jsonUtil.head("appendData", "upload_eva_data_m")
					.cond(cond).setData(new JSONObject()).pageNull().requestApi();
				handler.sendMessage(Message.obtain(handler, 2));
				resolveJson(json);
			} catch (Exception e) {
				handler.sendMessage(Message.obtain(handler, 1, e));
			}
		}
	}
	private void loginApiThread() {
		// Logs in with fixed API account values only when appState has no session id;
		// resolveApiRespose stores the returned sid and key.
		if (appState.getSessionId().length() == 0) {
			try {
				handler.sendMessage(Message.obtain(handler, 0));
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject data = new JSONObject();
				data.put("user_name", "API_USER");
				data.put("user_pwd", "API_PASSWORD");
				String json = jsonUtil.setRequest("api_login_inside").setData(data)
						.requestApi();
				handler.sendMessage(Message.obtain(handler, 2));
				resolveApiRespose(json);
			} catch (Exception e) {
				handler.sendMessage(Message.obtain(handler, 1, e));
			}
		}
	}
	
	private void resolveApiRespose(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json.trim());
			int code = jsonObj.getInt("code");
			// Code 0 means success and carries the session id and key. On the "SID非法" message the
			// stored sid is reset and the user is asked to repeat the action; any other message is
			// shown as is.
			if (code == 0) {
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
			} else {
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					showMsg("请再操作一次\n");
				} else {
					showMsg(jsonObj.getString("msg"));
				}
			}
		} catch (JSONException ex) {
			showMsg("解析Json串出错：" + ex.getMessage());
		}
	}
	
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}
	
	private void resolveJson(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			// A nonzero code shows the server message, resetting the sid on "SID非法". Whatever the
			// outcome, even a parse error, both appState flags are set and the activity finishes.
			if (code != 0) {
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();
					showMsg("请再操作一次");
				} else {
					showMsg(jsonObj.getString("msg"));
				}
			}
		} catch (Exception ex) {
			JsonUtil.showErrorMsg(this, ex.getMessage());
		}
		appState.setUpdateStatus(true);
		appState.setNewData(true);
		finish();
	}
	//menu 返回首页
		@Override 	
		public boolean onKeyDown(int keyCode, KeyEvent event) {  
			boolean result = false;  
			// The menu key opens MainActivity and consumes the event; other keys get the default
			// handling.
			if (keyCode == KeyEvent.KEYCODE_MENU) {
				Intent intent = new Intent();
				intent.setClass(this, MainActivity.class);
				startActivity(intent);
				result = true;  
			} else {  
				result = super.onKeyDown(keyCode, event);  
			}  
			return result; 
		}
		//消息处理
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					pd.setMessage("数据查询中，请稍候...");
					pd.show();
					break;
				case 1:
					Exception ex = (Exception) msg.obj;
					pd.hide();
					showMsg("查询失败，错误信息:" + ex.getMessage());
					
					break;
				case 2:
					pd.hide();
					break;
				}

			}
		};
}
