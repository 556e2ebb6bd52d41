/*
 * Shows per-class, per-question A/B/C/D results for one course and term, filtered to the current
 * user. It follows the same login-then-query path as the teacher summary screen. onCreate resolves
 * the user, year and term from the intent extras or the app state. loginApiThread logs in when no
 * session id is stored, showing a spinner for the duration, and then queryUnevaStuThread posts a
 * request that also carries user_id. resolveJson builds rows of seven visible cells plus one
 * zero-width cell. Tapping a data row shows the question text together with that hidden cell.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KeMuKeGuanTi extends Activity  {
	MobileOAApp appState;
	ListView lv;
	/**
	 * Row list for the adapter. Position 0 is the header, which the click handler skips.
	 */
	ArrayList<TableAdapter.TableRow> table;
	ProgressDialog pd = null;
	private String UserName;// 当前登录用户
	private String school_year;
	private int school_term;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.unevastutable);
		appState = ((MobileOAApp) getApplicationContext());	
		lv = (ListView) findViewById(R.id.ListView01);
		table = new ArrayList<TableAdapter.TableRow>();
		

		pd=new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		Intent data = getIntent();
		Bundle bundle=data.getExtras();
		if (bundle != null) {			
			UserName = bundle.getString("UserName");
			school_year = bundle.getString("SchoolYear");
			school_term = bundle.getInt("SchoolTerm");
		}else{
			UserName = appState.getUserName();
			school_year = appState.getSchoolYear();
			school_term = appState.getSchoolTerm();
		}
		loginApiThread();
	}
	
	private void loginApiThread() {
		Log.i("TAG","2");
		// When a session already exists, the query runs without the progress dialog being shown.
		if(appState.getSessionId().length()!=0){
			queryUnevaStuThread();
			return;
		}
		// The dialog is shown only on the login path and covers both the login request and the
		// query that follows it.
		pd.setMessage("数据查询中，请稍候...");
		pd.show();
		String REQUEST_TYPE = "api_login_inside";
		String user_name  = "api_user";
		String pwd   = "YOUR_API_PASSWORD";
		String jsonString = "request={\"request_type\":\""+REQUEST_TYPE+"\","+
							"\"data\":{\"user_name\":\""+user_name+"\",\"user_pwd\":\""+pwd+"\"}}";
		
		String postStr ="";
		try {
			postStr = GetPostUtil.sendPost(appState.getApiUrl(), jsonString);
			if(postStr!=""){
				// If login returned an error code, no sid is stored and queryUnevaStuThread
				// returns at its empty-session check.
				resolveApiRespose(postStr);
				queryUnevaStuThread();
				// The dialog is dismissed on every outcome: a response, an empty response, or an
				// exception.
				pd.dismiss();
			}else{
				pd.dismiss();
			}			
		} catch (Exception e1) {
			pd.dismiss();
			e1.printStackTrace();
		}	
	}
	
	private void queryUnevaStuThread() {
		//获取查询参数
		Log.i("TAG","3");
		if(appState.getSessionId().length()==0){
			return;
		}
		
		// Unlike the teacher summary request, cond adds user_id taken from UserName, which is
		// quoted through JSONObject.quote like school_year.
		String requestJson="{\"cmd\":\"getData\",\"tableName\":\"m_get_keguanti_rst_course\","+
				"\"tableTag\":\"fzsz_get_keguanti_rst_course\"," +
				"\"sid\":\""+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()+"\"," +
				"\"cond\":{\"school_year\":"+JSONObject.quote(school_year)+",\"school_term\":"+ String.valueOf(school_term)+",\"user_id\":"+JSONObject.quote(UserName)+"}," +
				"\"data\":{}," +				
				"\"page\":{\"pageIdx\":1,\"limit\":100} "+
				"}";
		
		String jsonString = "request="+requestJson;	 
        String postStr ="";
        try {
			postStr = GetPostUtil.sendPost(appState.getApiUrl(), jsonString);
			if(postStr!=""){
				resolveJson(postStr);
			}			
		} catch (Exception e1) {
			Toast.makeText(getBaseContext(), "数据异常！",
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
		}				
	}
	// 解析loginApi Json
	private void resolveApiRespose(String jsonStr) {
		try {
			JSONObject jso_res = new JSONObject(jsonStr.trim());
			int res_code = jso_res.getInt("code");
			if (res_code != 0) {				
				String msg=jso_res.getString("msg");
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					showMsg("请再操作一次\n");
				} else{
					showMsg(jso_res.getString("msg"));
				}
			} else {
				appState.setSessionId(jso_res.getString("sid"));
				appState.setSessionKey(jso_res.getString("key"));
			}

		} catch (JSONException e1) {
			showMsg("解析Json串出错：" + e1.getMessage());
		}
	}
	
	private void resolveJson(String jsonStr){
		try { //table表头
			// The header array is filled out of order: slots 2 to 5 are A to D, and slot 6 is the
			// 400 px question column. Widths are fixed pixels and do not depend on the screen
			// size.
			TableAdapter.TableCell[] tcs = new TableAdapter.TableCell[7];

			tcs[0] = new TableAdapter.TableCell("班级", 100, -1, 0, 0);
			tcs[1] = new TableAdapter.TableCell("题目编号", 80, -1, 0, 0);
			tcs[6] = new TableAdapter.TableCell("题目", 400, -1, 0, 0);//七列
			tcs[2] = new TableAdapter.TableCell("A",80,-1,0,0);
			tcs[3] = new TableAdapter.TableCell("B",80,-1,0,0);
			tcs[4] = new TableAdapter.TableCell("C",80,-1,0,0);
			tcs[5] = new TableAdapter.TableCell("D",80,-1,0,0);
			table.add(new TableAdapter.TableRow(tcs));
			
			Log.i("TAG","json:"+jsonStr);
			JSONObject jso_res = new JSONObject(jsonStr);
			int rst=jso_res.getInt("code");
			if(rst==0){
				int total_rec=jso_res.getInt("total");
				
				if(total_rec!=0){					
					JSONObject jsonResult=jso_res.getJSONObject("results");					
					JSONArray jsaData=jsonResult.getJSONArray("Data");							
					JSONArray jsa = (JSONArray) jsaData.opt(0);
					JSONArray jsa_data;
					Log.i("TAG","records:"+jso_res.getString("records"));
					// Rows stop at "records" or at the length of Data, whichever is smaller.
					for (int i = 0; i < jso_res.getInt("records") && i < jsaData.length(); i++) {						
						jsa_data = (JSONArray) jsaData.opt(i);							
						// Data rows carry eight cells, one more than the header. The extra cell at
						// index 7 has width 0, so it is not displayed, but the click handler reads
						// it.
						TableAdapter.TableCell[] tcElect = new TableAdapter.TableCell[8];
						
						// Record indices map as follows: 1 to class, 5 to question number, 6 to
						// question text, 8 to 11 to A to D, and 7 to the hidden cell. Indices 0,
						// 2, 3 and 4 are not used.
						tcElect[0] = new TableAdapter.TableCell(jsa_data.optString(1),100,
								-1,0,0);//班级
						tcElect[1] = new TableAdapter.TableCell(jsa_data.optString(5),80,
								-1,0,0);//题目编号
						String msgStr = jsa_data.optString(6);		
						tcElect[6] = new TableAdapter.TableCell(msgStr, 400, -1, 0, 2);
						tcElect[2] = new TableAdapter.TableCell(jsa_data.optString(8),80,
								-1,0,0);//A
						tcElect[3] = new TableAdapter.TableCell(jsa_data.optString(9),80,
								-1,0,0);//B
						tcElect[4] = new TableAdapter.TableCell(jsa_data.optString(10),80,
								-1,0,0);//C
						tcElect[5] = new TableAdapter.TableCell(jsa_data.optString(11),80,
								-1,0,0);//D
						tcElect[7] = new TableAdapter.TableCell(jsa_data.optString(7),0,-1,0,0);//不显示
						
						table.add(new TableAdapter.TableRow(tcElect));
					}
				}	
			}else{
				// On an error code only "SID非法" gives feedback; the list still shows the header
				// row.
				String msg=jso_res.getString("msg");					
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次",Toast.LENGTH_SHORT).show();
				}
			}
			
			TableAdapter tb = new TableAdapter(this, table);
			
			lv.setAdapter(tb);
			lv.setOnItemClickListener(new ItemClickEvent());
		} catch (Exception e) {
			JsonUtil.showErrorMsg(this, e.getMessage());
		}
	}
	//列表单击事件
	class ItemClickEvent implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> arg0, View v, int position,
				long id) {
			// Position 0 is the header row, which has no cell 7, so taps on it are ignored.
			if (position == 0) {
				return;
			}
			TableAdapter.TableRow tr = table.get(position);
			String msg="";
			// The dialog shows the question text (cell 6), a line break, and the hidden record
			// field 7.
			msg = (String) tr.getCellValue(6).value + "\n" +
					(String) tr.getCellValue(7).value;

			showMsg(msg);
		}

	}
		
	private void showMsg(String msg) {
		AlertDialog alertDialog = new AlertDialog.Builder(KeMuKeGuanTi.this)
				.setMessage(msg).setPositiveButton("Ok", null).show();
	}
	
	
}
