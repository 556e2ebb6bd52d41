/*
 * Lists courses for the user's school year and term in a grid and hands the chosen course back to
 * the caller as an activity result. onCreate calls loginApiThread, which reuses a stored session
 * id or first logs in on a worker thread. queryDeptThread then posts the course request on another
 * worker thread, and resolveJson builds the grid on the main thread. The rows in lstImageItem are
 * shared by resolveJson and ItemClickListener, which uses the tapped position as an index into
 * them. Each return path sets CourseName and CourseID through setResult, sets appState's newData
 * flag and then calls finish.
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
 * 选择课程
 */
public class SelectCourse extends Activity {

	/**
	 * The application object, which holds the session id and key, the API url, and the school
	 * year, term, user name and id that both requests are built from.
	 */
	MobileOAApp  appState;
	/** 等待框 */
	ProgressDialog  pd;
		
	// GridView数据
    ArrayList<HashMap<String,Object>> lstImageItem;
	

	/**
	 * 应用启动时事件
	 * @param savedInstanceState
	 * @return void
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i("TAG", "1");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectcourse);
		
		// This cast throws ClassCastException unless the manifest's application class is
		// MobileOAApp.
		appState = (MobileOAApp) getApplicationContext();
		// 等待框
		pd=new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");	
		
		// 数据
		lstImageItem = new ArrayList<HashMap<String,Object>>();
				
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
		// Drops the grid rows that resolveJson built; the list is filled once per query and is
		// never cleared anywhere else.
		lstImageItem.clear();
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
    		// 查询课程
    		queryDeptThread();    		
    		return;
    	}
    	
    	// Login runs only when no session id is stored, on its own thread. A successful reply stores
    	// sid and key in appState for the query that follows, started on the main thread.
    	final String data = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"API_USER\",\"user_pwd\":\"API_PASSWORD\"}}";
    	new Thread() {
    		@Override
    		public void run() {
    			try {
    				// sendPost blocks on the network, which is why it runs off the main thread; an
    				// empty reply is dropped, so no query runs and the grid stays empty.
    				final String json = GetPostUtil.sendPost(appState.getApiUrl(), data);
    				if(!"".equals(json)){
    					runOnUiThread(new Runnable() {
    						@Override
    						public void run() {
    							// 解析Api请求响应
    							resolveApiRespose(json);
    							// 查询课程
    							queryDeptThread(); 
    						}
    					});
    				}
    			} catch (Exception e) {
    				// A login failure is only printed, so the screen stays blank with no message
    				// and no course query.
    				e.printStackTrace();
    			} 
    		}
    	}.start();
	}
	
	/**
	 * 查询课程
	 * @return void
	 */
	@SuppressWarnings("unchecked")
	private void queryDeptThread() {
		Log.i("TAG", "3");
		// If login did not store a sid (for example, the reply code was non-zero), the session id
		// is still empty and nothing is requested.
		if(appState.getSessionId().length() != 0){
			////查询课程begin////	
			String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_course\",\"tableTag\":\"fzsz_course\","
				+"\"sid\":\""+appState.getSessionId()
				+"\",\"key\":\""+appState.getSessionKey()
				+"\",\"cond\":{\"school_year\":\""+appState.getSchoolYear()
				      		  +"\",\"school_term\":\""+String.valueOf(appState.getSchoolTerm())
				      		  +"\",\"user_name\":\""+appState.getUserName()
				    		  +"\",\"user_id\":\""+appState.getUserId_2()
				+"\"},\"data\":{"
				+"\"R1\":\"course_id\""
			       +",\"R2\":\"course_name\""
			    +"},\"page\":{} }";

			// The JSON text goes in the "request" form field. Values concatenated above are not
			// escaped, so a double quote in any of them breaks the request. The request runs on its
			// own thread; the reply is shown on the main thread.
			final String data = "request="+requestJson;
			new Thread() {
				@Override
				public void run() {
					try {
						// Same blocking POST as login; a non-empty reply is parsed on the main
						// thread because resolveJson touches views.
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
						// Toast is posted to the main thread because this catch runs on the worker
						// thread.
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
			////查询课程end////		    		
	    }
    }
	
	/**
	 * 解析Api请求响应，并设置session
	 * @param  json 解析Api请求响应
	 * @return void
	 */
	private void resolveApiRespose(String json){
		try {
			// trim removes surrounding whitespace from the reply before parsing.
			JSONObject jsonObj = new JSONObject(json.trim());
            int code = jsonObj.getInt("code");
            // A non-zero code means failure: "SID非法" resets the sid through JsonUtil and asks the
            // user to retry, and any other msg is shown in a dialog.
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
       	        // sid and key are stored in appState, where queryDeptThread reads them into every
       	        // request.
       	        appState.setSessionKey(jsonObj.getString("key"));
            }
        } catch (JSONException e) {
        	showMsg("解析Json串出错：" + e.getMessage());
        }
	}
	
	@SuppressWarnings("unchecked")
	private void resolveJson(String json){
        // inum stays 0 unless "records" is read; it decides the automatic return at the end.
        int inum = 0;
        String CourseName =new String(""); 
		String CourseID =new String(""); 
		
		try {
			Log.i("TAG", "4......");
			//页面获取
   	        GridView gridview = (GridView) findViewById(R.id.AllDept);
   	    
   	        Log.i("TAG", "json:"+json);
   	        
   	        JSONObject jsonObj = new JSONObject(json);
   	        // Code 0 is success; if "total" is 0 no rows are added and the grid gets no adapter.
   	        int code = jsonObj.getInt("code");
   	        if (code == 0) {
   	        	// "total"为0，说明无任何数据  
				if (jsonObj.getInt("total") != 0) {					
					JSONObject resultsObj = jsonObj.getJSONObject("results");			
					JSONArray dataAry = resultsObj.getJSONArray("Data");
					Log.i("TAG", "Num:"+jsonObj.getString("records"));
					
					JSONArray array = (JSONArray) dataAry.opt(0);
					Log.i("TAG", "records:"+jsonObj.getString("records"));

					//总分
					HashMap<String, Object> firstmap = new HashMap<String, Object>();
					// The "总分" tile with ItemId "0" always comes first, so the course at Data
					// index i sits at grid position i+1; for example, three records give four
					// tiles.
					firstmap.put("ItemImg",R.drawable.course);					
   	                firstmap.put("ItemText","总分");
   	                firstmap.put("ItemId", "0");
   	                lstImageItem.add(firstmap);
   
					// "Data"中字段编码 0.course_id,1.course_name
					 inum = jsonObj.getInt("records") ;
					for(int i=0; i< inum;i++){					
						   HashMap<String, Object> map = new HashMap<String, Object>();

						   JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
						   map.put("ItemImg",R.drawable.course);
						   // Column 1 is course_name and column 0 is course_id, matching the R2
						   // and R1 order in the request; CourseName and CourseID keep the last
						   // row for the single-record return.
						   CourseName = dataDataAry.optString(1).toString();
						   map.put("ItemText",CourseName);
						   CourseID = dataDataAry.optString(0).toString();
						   map.put("ItemId", CourseID);
						   
						   lstImageItem.add(map);					
					}
					
					Log.i("TAG", "size:"+lstImageItem.size());
					// Only ItemImg and ItemText are bound, to itemImage and itemText; ItemId is
					// not displayed and is read only by the click listener.
					SimpleAdapter saImageItems = new SimpleAdapter(this,
			                lstImageItem,//数据来源   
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
          		// Only "SID非法" gets a response here; other error messages are not shown.
          		String print = jsonObj.getString("msg");
          		if("SID非法".equals(print)){
          			appState.getJsonUtil().resetSid();
          		    Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
          		}
          	}		
		} catch (Exception e) {
			// 错误提示
   			JsonUtil.showErrorMsg(this,e.getMessage());				
   	    }
		
		// With exactly one record the user is not asked to choose: for example, the grid holds
		// "总分" plus one course, and that course is returned at once.
		if(inum == 1){
		    // 设置新的当前课程，并返回排课表			
   	        Intent intent = new Intent(this,WoDePaiKe.class);
   	        Bundle bundle = new Bundle();		        	          
   	        bundle.putString("CourseName",CourseName);
   	        bundle.putString("CourseID",CourseID);
   	    
   	        Log.i("TAG", "CourseName："+CourseName);
   			Log.i("TAG", "CourseID："+CourseID);
   	        
   			intent.putExtras(bundle);
   			// WoDePaiKe only names the intent's component; it is never started, and the result
   			// goes back to the caller's onActivityResult.
   			this.setResult(Activity.RESULT_OK, intent);
   			
   	        // Sets the same newData flag as the other return paths before finishing.
   	        appState.setNewData(true);
   			this.finish();
		}
	}

	/** 点击"全部"按钮 */
	public void onClick(View v) {
        // 设置新的当前部门，并返回
        Intent intent = getIntent();
        // Returns the launching intent carrying the fixed DeptName "办公室" and DeptID "1" rather
        // than a course.
        Bundle bundle = new Bundle();		        	          
        bundle.putString("DeptName", "办公室");
        bundle.putString("DeptID", "1");
        intent.putExtras(bundle);
        this.setResult(Activity.RESULT_OK, intent);
        
        appState.setNewData(true);
        this.finish();
	}
	
	/**
	 * position indexes lstImageItem directly, so picking "总分" returns ItemId "0". The intent only
	 * carries the result back through setResult. WoDePaiKe is never started from here.
	 */
	class ItemClickListener implements AdapterView.OnItemClickListener {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
            //在本例中position=id
           HashMap<String, Object> item=lstImageItem.get(position);

           // Both casts hold because resolveJson puts Strings under ItemId and ItemText.
           String itemId = (String) item.get("ItemId");        		  
		   String itemText = (String)item.get("ItemText");  
		   
           // 设置新的当前课程，并返回排课表			
   	       Intent intent = new Intent(SelectCourse.this,WoDePaiKe.class);
   	       Bundle bundle = new Bundle();		        	          
   	       bundle.putString("CourseName",itemText);
   	       bundle.putString("CourseID",itemId);
   	    
   	       Log.i("TAG", "CourseName："+itemText);
   		   Log.i("TAG", "CourseID："+itemId);
   	        
   		   intent.putExtras(bundle);
   		   SelectCourse.this.setResult(Activity.RESULT_OK, intent);
   			
   	       appState.setNewData(true);
   		   // finish returns control to the caller with the result set above.
   		   SelectCourse.this.finish();
		}		 
    }		
		
	/**
	 * 显示消息
	 * @param msg 消息文本
	 * @return void
	 */
	private void showMsg(String msg) {
		// A null listener on the button just dismisses the dialog.
		new AlertDialog.Builder(SelectCourse.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}
	
	/**
	 * 响应确定键和后退键事件
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only delegates, so back and other keys behave as they do by default.
		return super.onKeyDown(keyCode, event);
	}
		
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Android calls this only for changes the manifest declares as handled; otherwise the
		// activity is recreated, and onCreate runs the login and query again.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("TAG", "横屏");
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("TAG", "竖屏");
		}
	}	
	
}
