/*
 * Shows a five-column table of A/B/C/D result values per teacher for one school year and term.
 * onCreate takes the user, year and term from the launching intent's extras, or from the
 * application state when there are none, then calls loginApiThread. That method either reuses a
 * stored session id or posts a login request whose sid and key resolveApiRespose saves.
 * queryUnevaStuThread then posts the data request, and resolveJson turns the reply into rows for a
 * TableAdapter on the ListView. All requests run one after another inside onCreate, and tapping a
 * row shows its first two cells in a dialog.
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

public class KeGuanTiZongPing extends Activity  {
	MobileOAApp appState;
	ListView lv;
	/**
	 * Rows handed to the adapter. Index 0 is the header row that resolveJson adds first, so a list
	 * position indexes this list directly.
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
		// Extras win over the app-wide values. If a bundle exists but lacks SchoolTerm, getInt
		// gives 0.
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
		// A session id from an earlier login is reused, so the login request is posted only when
		// the stored id is empty.
		if(appState.getSessionId().length()!=0){
			queryUnevaStuThread();
			return;
		}
		String REQUEST_TYPE = "api_login_inside";
		String user_name  = "api_user";
		String pwd   = "YOUR_API_PASSWORD";
		// The body is a form field named request whose value is the JSON text.
		String jsonString = "request={\"request_type\":\""+REQUEST_TYPE+"\","+
							"\"data\":{\"user_name\":\""+user_name+"\",\"user_pwd\":\""+pwd+"\"}}";
		String postStr ="";
		try {
			postStr = GetPostUtil.sendPost(appState.getApiUrl(), jsonString);
			// queryUnevaStuThread runs even when login returned an error code. In that case no sid
			// was stored, so it returns at its own empty-session check.
			if(postStr!=""){
				resolveApiRespose(postStr);
				queryUnevaStuThread();
			}else{
				Toast.makeText(getBaseContext(), "数据异常！",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e1) {
			Toast.makeText(getBaseContext(), "数据异常！",
					Toast.LENGTH_SHORT).show();
			e1.printStackTrace();
		}	
	}
	
	private void queryUnevaStuThread() {
		//获取查询参数
		Log.i("TAG","3");
		// Without a session id the request cannot be signed, so nothing is fetched and no table is
		// bound.
		if(appState.getSessionId().length()==0){
			return;
		}
		
		// school_year goes in quoted, school_term as a number. Only the first page of at most
		// 100 rows is requested.
		String requestJson="{\"cmd\":\"getData\",\"tableName\":\"m_get_keguanti_rst\","+
				"\"tableTag\":\"fzsz_get_keguanti_rst\"," +
				"\"sid\":\""+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()+"\"," +
				"\"cond\":{\"school_year\":"+JSONObject.quote(school_year)+",\"school_term\":"+ String.valueOf(school_term)+"}," +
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
			// Code 0 means success and stores the sid and key that queryUnevaStuThread puts into
			// every data request. Any other code shows the server message in a dialog.
			JSONObject jso_res = new JSONObject(jsonStr.trim());
			int res_code = jso_res.getInt("code");
			if (res_code != 0) {				
				String msg=jso_res.getString("msg");
				// On this message the sid is reset through JsonUtil and the user is asked to
				// repeat the action.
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
			TableAdapter.TableCell[] tcs = new TableAdapter.TableCell[5];
			// The screen width is split evenly with integer division. For example, a 1080 px
			// display gives 1080 / 5 = 216 px per column.
			int t_width=getWindowManager().getDefaultDisplay().getWidth()/tcs.length;
			tcs[0] = new TableAdapter.TableCell("老师",t_width,-1,0,0);
			tcs[1] = new TableAdapter.TableCell("A",t_width,-1,0,0);
			tcs[2] = new TableAdapter.TableCell("B",t_width,-1,0,0);
			tcs[3] = new TableAdapter.TableCell("C",t_width,-1,0,0);
			tcs[4] = new TableAdapter.TableCell("D",t_width,-1,0,0);
			table.add(new TableAdapter.TableRow(tcs));
			
			Log.i("TAG","json:"+jsonStr);
			JSONObject jso_res = new JSONObject(jsonStr);
			int rst=jso_res.getInt("code");
			// On a non-zero code only the "SID非法" message gets feedback. The table is still bound
			// below, holding just the header.
			if(rst==0){
				int total_rec=jso_res.getInt("total");
				
				if(total_rec!=0){					
					JSONObject jsonResult=jso_res.getJSONObject("results");					
					JSONArray jsaData=jsonResult.getJSONArray("Data");							
					JSONArray jsa = (JSONArray) jsaData.opt(0);
					JSONArray jsa_data;
					Log.i("TAG","records:"+jso_res.getString("records"));
					// The loop stops at "records" or at the length of Data, whichever is
					// smaller, so only the rows of the fetched page are shown.
					for (int i = 0; i < jso_res.getInt("records") && i < jsaData.length(); i++) {						
						jsa_data = (JSONArray) jsaData.opt(i);						
						TableAdapter.TableCell[] tcElect = new TableAdapter.TableCell[5];
						
						// Element 0 of each record array is not shown. Indices 1 to 5 fill the
						// teacher and A to D cells, and optString yields "" for a missing index.
						tcElect[0] = new TableAdapter.TableCell(jsa_data.optString(1),t_width,
								-1,0,0);
						tcElect[1] = new TableAdapter.TableCell(jsa_data.optString(2),t_width,
								-1,0,0);
						tcElect[2] = new TableAdapter.TableCell(jsa_data.optString(3),t_width,
								-1,0,0);
						tcElect[3] = new TableAdapter.TableCell(jsa_data.optString(4),t_width,
								-1,0,0);
						tcElect[4] = new TableAdapter.TableCell(jsa_data.optString(5),t_width,
								-1,0,0);
						table.add(new TableAdapter.TableRow(tcElect));
					}
				}	
				
			}else{
				String msg=jso_res.getString("msg");				
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次",Toast.LENGTH_SHORT).show();
				}
			}
			
			// Binding happens after both branches, so the header row appears even when the reply
			// has an error code or zero records.
			TableAdapter tb = new TableAdapter(this, table);
			
			lv.setAdapter(tb);
			lv.setOnItemClickListener(new ItemClickEvent());
			
		} catch (Exception e) {
			// Any exception lands here, including a JSON parse error or a Data element that cannot
			// be cast to JSONArray.
			JsonUtil.showErrorMsg(this, e.getMessage());
		}
	}
	// 列表单击事件
		class ItemClickEvent implements AdapterView.OnItemClickListener {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long id) {
				TableAdapter.TableRow tr = table.get(position);
				// Joins cell 0 and cell 1 with a "%" appended. For example, cells "T" and "40"
				// give "T\n40%".
				String msg = (String) tr.getCellValue(0).value +"\n"+
						(String) tr.getCellValue(1).value+"%";

				showMsg(msg);
			}

		}
		
		private void showMsg(String msg) {
			AlertDialog alertDialog = new AlertDialog.Builder(KeGuanTiZongPing.this)
					.setMessage(msg).setPositiveButton("Ok", null).show();
		}
	
}
