/*
 * Lists departments in a grid as the step before the address book, and opens TongXunLu with the
 * chosen department. onCreate calls loginApiThread, which reuses a stored session id or logs in on
 * a worker thread, then queryDeptThread fetches departments on another worker thread. resolveJson
 * runs on the main thread to fill arrayList and the grid. ItemClickListener reads arrayList by
 * grid position. Unlike a result-returning picker, a tap starts the next activity itself and then
 * finishes this one.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 选择部门画面是进入通讯录前的画面
 */
public class SelectDept extends Activity 
{
    /**
     * The application object, which supplies the API url and the session id and key shared with
     * the other screens' requests.
     */
    MobileOAApp appState;
    /** 等待框 */
	ProgressDialog  pd;
	
	/**
	 * Grid rows, filled by resolveJson and indexed by grid position in ItemClickListener.
	 */
	ArrayList<HashMap<String,Object>> arrayList;
	
	/**
	 * 应用启动时事件
	 * @param savedInstanceState
	 * @return void
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("TAG", "1");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectdept);
		
		appState = (MobileOAApp) getApplicationContext();
		// 等待框
		pd=new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		arrayList= new ArrayList<HashMap<String,Object>>();
		
		
		// 登录
		loginApiThread();
	}
	protected void onStart() {
		Log.i("TAG", "onStart...");
		super.onStart();
	}
	protected void onResume() {
		Log.i("TAG", "onResume...");
		super.onResume();
	}
	protected void onPause() {
		Log.i("TAG", "onPause...");
		super.onPause();
	}
	protected void onStop() {
		Log.i("TAG", "onStop...");
		super.onStop();
	}
	protected void onDestroy() {
		Log.i("TAG", "onDestroy...");
		// The list is only ever appended to by resolveJson, so clearing here releases the rows.
		arrayList.clear();
		super.onDestroy();
	}
	protected void onRestart() {
		Log.i("TAG", "onRestart...");
		super.onRestart();
	}
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "onNewIntent...");
		super.onNewIntent(intent);
	}

	
	/**
	 * 登录API平台线程
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void loginApiThread() {
		Log.i("TAG", "2");
		// SID存在，予以复用
		if(appState.getSessionId().length() != 0){
    		// 查询部门
    		queryDeptThread();    		
    		return;
    	}
    	
    	// Login runs only without a stored session id, on its own thread. Its sid and key are then
    	// reused by the department query, which the main thread starts.
    	final String data = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"API_USER\",\"user_pwd\":\"API_PASSWORD\"}}";
    	new Thread() {
    		@Override
    		public void run() {
    			try {
    				// The blocking POST runs off the main thread; an empty reply is ignored and no
    				// department query follows.
    				final String json = GetPostUtil.sendPost(appState.getApiUrl(), data);
    				if(!"".equals(json)){
    					runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							// 解析Api请求响应
    							resolveApiRespose(json);
    							// 查询部门
    							queryDeptThread(); 
    						}
    					});
    				}
    			} catch (Exception e) {
    				// Unlike the course screen, a login failure here shows a toast, posted to the
    				// main thread.
    				runOnUiThread(new Runnable() {
    					@Override
    					public void run() {
    						Toast.makeText(getBaseContext(), "数据异常", Toast.LENGTH_SHORT).show();
    					}
    				});
    				e.printStackTrace();
    			} 
    		}
    	}.start();
	}
	
	/**
	 * 查询部门
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void queryDeptThread() {
		Log.i("TAG", "3");
		// An empty session id, for example after a failed login, means no request is sent.
		if(appState.getSessionId().length() != 0){
			
			////查询部门begin////	
		    String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_dept\",\"tableTag\":\"fzsz_dept\","
					+"\"sid\":\""+appState.getSessionId()
					+"\",\"key\":\""+appState.getSessionKey()
					+"\",\"cond\":{},\"data\":{"
					+"\"R1\":\"dept_id\""
				       +",\"R2\":\"parent_dept_id\""
				       +",\"R3\":\"dept_name\""
				    +"},\"page\":{\"pageIdx\":1,\"limit\":100} }";
		          

			// Page 1 with limit 100 means at most 100 departments are listed. The empty cond
			// requests every department. The request runs on its own thread; the reply is shown on
			// the main thread.
			final String data = "request="+requestJson;
			System.out.println(data);
			new Thread() {
				@Override
				public void run() {
					try {
						// A non-empty reply is parsed on the main thread, since resolveJson
						// updates views.
						final String json = GetPostUtil.sendPost(appState.getApiUrl(),data);
						if(!"".equals(json)){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// 解析JSON
									resolveJson(json);
								}
							});
						}
					} catch (Exception e) {
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(getBaseContext(), "数据异常", Toast.LENGTH_SHORT).show();
							}
						});
						e.printStackTrace();
					} 
				}
			}.start();
			////查询部门end////
		    		
	    }
    }
	
	/**
	 * 解析Api请求响应，并设置session
	 * @param  json 解析Api请求响应
	 * @return void
	 */
	private void resolveApiRespose(String json){
		try {
			// Surrounding whitespace is trimmed before parsing.
			JSONObject jsonObj = new JSONObject(json.trim());
            int code = jsonObj.getInt("code");
            // Non-zero code: "SID非法" resets the sid and asks for a retry; any other msg is shown
            // as is.
            if (code != 0) {
            	String print = jsonObj.getString("msg");
            	if ("SID非法".equals(print)) {
					appState.getJsonUtil().resetSid();
					showMsg("请再操作一次");
				} else {
				   showMsg(jsonObj.getString("msg"));
				}
            }else{
            	// session
       	        appState.setSessionId(jsonObj.getString("sid"));
       	        // The stored sid and key are read back by queryDeptThread to build the request.
       	        appState.setSessionKey(jsonObj.getString("key"));
            }
        } catch (JSONException e) {
        	showMsg("解析Json串出错：" + e.getMessage());
        }
	}
	
	@SuppressWarnings("unchecked")
	private void resolveJson(String json)
	{
		
		try {
			Log.i("TAG", "4");
			//页面获取
   	        GridView gridview = (GridView) findViewById(R.id.AllDept);
   	    
   	        Log.i("TAG", "json:"+json);
   	        
   	        JSONObject jsonObj = new JSONObject(json);
   	        
   	        int code = jsonObj.getInt("code");
   	        // Code 0 is success, and a "total" of 0 leaves the grid without an adapter.
   	        if (code == 0) {
   	        	// "total"为0，说明无任何数据  
				if (jsonObj.getInt("total") != 0) {
					
					JSONObject resultsObj = jsonObj.getJSONObject("results");
					
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					Log.i("TAG", "Num:"+jsonObj.getString("records"));
					
					JSONArray array = (JSONArray) dataAry.opt(0);
					Log.i("TAG", "records:"+jsonObj.getString("records"));

					//全部
					HashMap<String, Object> firstmap = new HashMap<String, Object>();
					// The "全部" tile with ItemId "0" is always first, so the department at Data
					// index i is at grid position i+1.
					firstmap.put("ItemImg",R.drawable.department);					
   	                firstmap.put("ItemText","全部");
   	                firstmap.put("ItemId", "0");
   	                arrayList.add(firstmap);
   
					// 具体部门
					
					for(int i=0; i< jsonObj.getInt("records") ;i++){					
						   HashMap<String, Object> map = new HashMap<String, Object>();

						   JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
						   map.put("ItemImg",R.drawable.department);
						   // Column 2 is dept_name and column 0 is dept_id, following R3 and R1 in
						   // the request; parent_dept_id in column 1 is not used.
						   map.put("ItemText",dataDataAry.optString(2));
						   map.put("ItemId", dataDataAry.optString(0));
						   
						   arrayList.add(map);					
					}
					
					Log.i("TAG", "size:"+arrayList.size());
					// Only the image and name are shown; ItemId stays in the map for the listener.
					SimpleAdapter saImageItems = new SimpleAdapter(this,
			                arrayList,//数据来源   
			                R.layout.nav_item,//nav_item的XML实现
			                
			                //动态数组与ImageItem对应的子项        
			                new String[] {"ItemImg","ItemText"}, 
			                
			                //ImageItem的XML文件里面的ImageView ,TextView ID
			                new int[] {R.id.itemImage,R.id.itemText});        
					
					//到GridView控件上
					gridview.setAdapter(saImageItems);
					//添加点击监听器
					gridview.setOnItemClickListener(new ItemClickListener());
				}
   	        }else{
          		// Error messages other than "SID非法" are not shown.
          		String print = jsonObj.getString("msg");
          		if("SID非法".equals(print)){
          			appState.getJsonUtil().resetSid();
          		    Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
          		}
          	}		
		} catch (Exception ex) {
			// 错误提示
   			JsonUtil.showErrorMsg(this,ex.getMessage());				
   	    }	
	}
		
		

	/** 点击"全部"按钮 */
	public void onClick(View v) {
        // 设置新的当前部门，并返回
        Intent intent = getIntent();
        Bundle bundle = new Bundle();		        	          
        // Returns the launching intent with the fixed department "办公室", id "1", as the result.
        bundle.putString("DeptName", "办公室");
        bundle.putString("DeptID", "1");
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        
        appState.setNewData(true);
        this.finish();
	}
	
	/**
	 * 显示消息
	 * @param msg 消息文本
	 * @return void
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(SelectDept.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}
	
	/**
	 * 响应确定键和后退键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}
		
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this only for changes the manifest declares as handled; otherwise the
		// activity is rebuilt and repeats the login and query.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("TAG", "横屏");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("TAG", "竖屏");
		}
	}	
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            //在本例中position=id
           HashMap<String, Object> item=arrayList.get(position);
		  
           // ItemId and ItemText were stored as Strings, so these casts hold; choosing "全部" sends
           // DeptID "0".
           String itemId = (String) item.get("ItemId");        		  
		   String itemText = (String)item.get("ItemText");  
		   
           // 设置新的当前部门，并进入通讯录			
   	       Intent intent = new Intent(SelectDept.this,WoDePaiKe.class);
   	       Bundle bundle = new Bundle();		        	          
   	       bundle.putString("DeptName",itemText);
   	       bundle.putString("DeptID",itemId);
   	    
   	       Log.i("TAG", "DeptName："+itemText);
   		   Log.i("TAG", "DeptID："+itemId);
   		    
   		   intent.putExtras(bundle);
   		   // setClass replaces the WoDePaiKe target, so TongXunLu is what actually starts. It receives
   		   // DeptName and DeptID.
   		   intent.setClass(SelectDept.this,TongXunLu.class);  
           // No result is set; this screen starts the next one itself and then removes itself from
           // the back stack.
           startActivity(intent);
   		   SelectDept.this.finish();
		}		 
    }		
}
