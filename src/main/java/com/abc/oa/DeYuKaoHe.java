/*
 * Lists the assessment categories fetched from the server and opens a detail screen for the one
 * tapped. onCreate chooses the request value from the school number and calls initData, which
 * fills the field list with one KaoItemUtil per reply row. It then turns each entry into a
 * title/count row map for a SimpleAdapter. Row positions match indexes in list, and
 * onListItemClick relies on this to pass the chosen entry's id to DeYuKaoHeDetail. The menu key
 * jumps to MainActivity.
 */
package com.abc.oa;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.model.KaoItemUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class DeYuKaoHe  extends ListActivity implements View.OnClickListener{
	/**
	 * Read from the launching intent, with the term defaulting to 1 when that extra is absent, or
	 * taken from appState when there is no intent; not read again in this class.
	 */
	private String school_year; 
	MobileOAApp appState;
	ListView kaoHeList;
	private int school_term;
	/**
	 * Filled only by initData and kept in reply order; its indexes must stay aligned with the
	 * adapter rows because onListItemClick looks entries up by position.
	 */
	List<KaoItemUtil> list = new ArrayList<KaoItemUtil>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyukaohe);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		Intent data = getIntent();	
		if(null !=data ){
			school_year = data.getStringExtra("SchoolYear");
			school_term = data.getIntExtra("SchoolTerm", 1);
		}else{
			school_year = appState.getSchoolYear();
			school_term = appState.getSchoolTerm();		
		}
		
		kaoHeList = (ListView)findViewById(android.R.id.list);		

		ArrayList<HashMap<String, String>> mylist = new  ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		 // A leading '@' in the school number (a class) picks the "object" sent: '@'
		 // requests "3"; anything else, an empty number too, requests "1".
		 if ( appState.getSchoolNo().startsWith("@")){
		    	this.initData("3");
		    	for (int i = 0; i < this.list.size(); i++) {
					KaoItemUtil kiu = this.list.get(i);
					map = new HashMap<String, String>();
					map.put("ItemTitle", kiu.getTitle());
					// Second line of the row: a count of "4" shows as "4个考评项目".
					map.put("ItemText", kiu.getCount()+"个考评项目");								
					mylist.add(map);
				}
		 }else{
		    	this.initData("1");
		    	for (int i = 0; i < this.list.size(); i++) {
					KaoItemUtil kiu = this.list.get(i);
					map = new HashMap<String, String>();
					map.put("ItemTitle", kiu.getTitle());
					map.put("ItemText", kiu.getCount()+"个考评项目");								
					mylist.add(map);
				}
		 }		
		// Maps each row's ItemTitle and ItemText keys onto the two TextViews of
		// R.layout.kaohelistitem.
		SimpleAdapter mSchedule = new SimpleAdapter(this,
		        mylist,//数据来源    
		        R.layout.kaohelistitem,//ListItem的XML实现
		        new String[] {"ItemTitle", "ItemText"}, 
		        new int[] {R.id.ItemTitle,R.id.ItemText});
		//添加并且显示
		
		kaoHeList.setAdapter(mSchedule);		

	}
	
	/**
	 * Appends to list. Any exception is logged and reported with a toast; a failed request keeps
	 * only the rows parsed before it, possibly none.
	 */
	public void initData(String id) {
    	try {
    		JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap =new JSONObject();
			// Builds a getData request for get_bangui with the condition {"object": id} plus
			// paging, then parses the reply so moveToNext can step through its rows.
			hashmap.put("object", id);
			String json = jsonUtil.head("getData", "get_bangui")
				.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			
			// Each reply row yields one KaoItemUtil built from its id, title, Object and count
			// columns.
			while (jsonUtil.moveToNext()) {
				String id1 = jsonUtil.getString(jsonUtil
								.getColumnIndex("id"));
				String title = jsonUtil.getString(jsonUtil
						.getColumnIndex("title"));
				String Object = jsonUtil.getString(jsonUtil
						.getColumnIndex("Object"));
				String count = jsonUtil.getString(jsonUtil
						.getColumnIndex("count"));
				KaoItemUtil kiu = new KaoItemUtil(id1, title,
								Object,count);
				list.add(kiu);
			}
 
		} catch (Exception e) {
			Log.e("TAG", "get_bangui failed", e);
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
	    String ItemTitle="";
		Log.i("TAG", "选中的项："+String.valueOf(position));
		@SuppressWarnings("unchecked")
		HashMap<String, String> map = (HashMap<String, String>)l.getItemAtPosition(position);
		ItemTitle = map.get("ItemTitle");
		Log.i("TAG", "ItemTitle："+ItemTitle);
		
		Intent intent = new Intent();
		intent.setClass(this, DeYuKaoHeDetail.class);
		Bundle bundle = new Bundle();
		// Position works as an index into list only because onCreate added exactly one row per
		// list entry, in the same order; the entry's id travels as the "type" extra that
		// DeYuKaoHeDetail reads.
		bundle.putString("type", this.list.get(position).getId());
		intent.putExtras(bundle);
		startActivity(intent);
	}
	//menu 返回首页
	@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) { 
				boolean result = false;  
				switch(keyCode){
				// The menu key opens MainActivity and returns true so the event is consumed; every
				// other key gets the default handling.
				case KeyEvent.KEYCODE_MENU:
					Intent intent = new Intent();
					intent.setClass(this, MainActivity.class);
					startActivity(intent);
					result = true;
					break;
				default:
					result = super.onKeyDown(keyCode, event);
					break;
				}
				return result; 
			}
}
