/*
 * Shows exam statistics for one exam and course in three tabs: a table list, a bar chart of three
 * rates and a bar chart of average scores. onCreate reads the exam and course ids, then
 * loginApiThread makes sure the shared app state holds a session id and key, logging in on a
 * worker thread when it does not. queryStuSanLvThread posts the data query off the main thread and
 * hands the reply back through runOnUiThread. There resolveJson_sanlv fills the shared table list,
 * sets its adapter and builds both charts from the same Data array.
 */
package com.abc.oa;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Paint.Align;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;

import com.abc.oa.TableAdapter.TableCell;
import com.abc.oa.TableAdapter.TableRow;
import com.abc.xxzh.utils.GetPostUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;
import org.achartengine.chart.BarChart;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//三率图表
public class SanLvTuBiao extends TabActivity implements View.OnClickListener{
	/**
	 * Table list on the first tab; its adapter is replaced each time a query reply is parsed.
	 */
	ListView lv;
	/**
	 * Shared application state holding the API address, session id, session key and JsonUtil used
	 * by every request here.
	 */
	MobileOAApp appState;
	/**
	 * Spinner shown only while the login request runs; the data query itself shows no dialog.
	 */
	ProgressDialog pd;
	/**
	 * Exam and course ids from the launching intent's extras, sent as the query conditions; they
	 * stay null when no extras came, and string concatenation then sends the text null.
	 */
	private String ExamId;
	private String CourseId;
	/**
	 * Chart views kept after being added to the second and third tabs.
	 */
	private GraphicalView mChartView_sanLv;
	private GraphicalView mChartView_pjf;
	/**
	 * Rows for TableAdapter: one header row followed by two rows per class; the code here only
	 * appends to this list and never clears it.
	 */
	ArrayList<TableRow> table;
	private TabHost tabHost;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        // getTabHost supplies a default host when no content view was set; sanlvtab is inflated
        // into its content frame so the tab01 to tab03 ids passed to setContent below exist.
        TabHost tabHost = this.getTabHost();
        LayoutInflater.from(this).inflate(R.layout.sanlvtab, tabHost.getTabContentView(), true);
        
      //在TabHost中添加页面  
    	tabHost.addTab(tabHost.newTabSpec("tab1").setIndicator("数据列表").setContent(R.id.tab01));  
    	tabHost.addTab(tabHost.newTabSpec("tab2").setIndicator("三率图表").setContent(R.id.tab02)); 
    	tabHost.addTab(tabHost.newTabSpec("tab3").setIndicator("平均分图表").setContent(R.id.tab03));
		
		appState = ((MobileOAApp)getApplicationContext());
		lv = (ListView) findViewById(R.id.ListView01);
		
		table = new ArrayList<TableRow>();//列表数据集合
		
		Intent data=getIntent();
        Bundle bundle= data.getExtras();
        if(bundle!=null){
        	ExamId = bundle.getString("ExamID");
        	CourseId = bundle.getString("CourseID");
        }
    	// The dialog is created here but shown only by loginApiThread when a login is needed.
    	pd = new ProgressDialog(this);
    	pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    	
    	pd.setMessage("数据载入中，请稍候！");
		// Starts the load chain: a login if needed, then the query; results arrive asynchronously.
		loginApiThread();
    }
	
	/**
	 * The lifecycle overrides from here through onNewIntent only log the callback and defer to the
	 * superclass.
	 */
	@Override
	protected void onStart() {
		Log.i("TAG", "onStart...");
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		Log.i("TAG", "onResume...");
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		Log.i("TAG", "onPause...");
		super.onPause();
	}
	
	@Override
	protected void onStop() {
		Log.i("TAG", "onStop...");
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		Log.i("TAG", "onDestroy...");
		super.onDestroy();
	}
	
	@Override
	protected void onRestart() {
		Log.i("TAG", "onRestart...");
		super.onRestart();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "onNewIntent...");
		super.onNewIntent(intent);
	}
	
	/**
	 * Reuses the session in app state when its id is non-empty; otherwise it logs in first and
	 * chains into the query only after the reply is parsed, so the query sees the sid and key that
	 * resolveApiRespose stored.
	 */
	private void loginApiThread() {		
		Log.i("TAG", "2");
		if (appState.getSessionId().length()!=0){
			queryStuSanLvThread();
		}
		else{
			// The login is sent as a form field named request whose JSON carries the
			// api_login_inside type and the API account name and password.
			final String request = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
			//显示对话框
	    	pd.show();
			new Thread() {
				@Override
				public void run() {
					//用户登录
					final String apiResp = GetPostUtil.sendPost(appState.getApiUrl(), request);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) return; // the screen closed while it logged in
							try {
								pd.dismiss();
								
								if (apiResp!=""){
									resolveApiRespose(apiResp);
									// queryStuSanLvThread checks the session id again, so it sends
									// nothing while that id is still empty.
									queryStuSanLvThread();
									}				
							} 
							catch(Exception e)
							{
								// Any exception from parsing or starting the query asks the user
								// to try once more.
								pd.dismiss();
								showMsg("请再操作一次");
								e.printStackTrace();
							}		
						}
					});
				}
			}.start();
		}		
	}
	
	/**
	 * Parses the login reply: code 0 stores sid and key in app state for all later requests; any
	 * other code shows the server message, except the SID非法 message, which resets the sid in
	 * JsonUtil and asks for a retry. A JSON parse failure shows the parser's message.
	 */
	private void resolveApiRespose(String response_json){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(response_json.trim());
			int code = jsonObj.getInt("code");
			if (code!=0){
				String errMsg = jsonObj.getString("msg");
				if ("SID非法".equals(errMsg)){		//SID非法后，需要重新登陆
					appState.getJsonUtil().resetSid();
					showMsg("请再操作一次");										
				}else{
					showMsg(jsonObj.getString("msg"));
				}
			}else{	//执行成功
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));						
			}
		} catch (JSONException e1) {
			showMsg("解析Json串出错："+e1.getMessage());
		}
	}
	
	//查询三率数据
	private void queryStuSanLvThread(){
		// Does nothing without a session id. The request asks the getData command for table
		// m_get_stu_sanlv filtered by exam_id and course_id, taking only page 1 with at most 100
		// rows sorted by pl.course_id.
		if (appState.getSessionId().length()!=0){
			Log.i("TAG", "queryStuSanLvThread....");
			String request = "{\"cmd\":\"getData\",\"tableName\":\"m_get_stu_sanlv\",\"tableTag\":\"fzsz_get_stu_sanlv\",\"sid\":\""+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()+"\",\"cond\":{\"exam_id\":\""+ExamId+"\",\"course_id\":\""+CourseId+"\"},\"data\":{},\"page\":{\"pageIdx\":1,\"limit\":100,\"sidx\":\"pl.course_id\"} }";
			// The JSON travels as the value of the form field request, the same way as the login
			// call.
			final String post = "request="+request;
			
			new Thread() {
				@Override
				public void run() {
					//发送数据
					final String resp = GetPostUtil.sendPost(appState.getApiUrl(), post);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) return; // the screen closed while its rows loaded
							try {			
								if (resp!="")
									resolveJson_sanlv(resp);
							} 
							catch(Exception e)
							{
								// Failures here are only printed; resolveJson_sanlv catches and
								// reports its own errors.
								e.printStackTrace();
							}	
						}
					});
				}
			}.start();
		}
	}	
	
	
	
	/**
	 * Turns the query reply into table rows and charts. The header row is appended even when the
	 * reply carries an error code, and the adapter is set on every path that does not throw, so
	 * the list shows at least the header. With records = 3 the table gains 1 + 3 × 2 = 7 rows.
	 */
	private void resolveJson_sanlv(String resp){
		try {
			// Ten columns: class, student type, number sitting, average, excellent count and rate,
			// pass count and rate, struggling-student count and rate; the class column is 100
			// wide, the rest 80.
			TableCell[] cells = new TableCell[10];
			cells[0] = new TableCell("班级", 100, -1, 0, 0);
			cells[1] = new TableCell("学生类型", 80, -1, 0, 0);
			cells[2] = new TableCell("参考人数", 80, -1, 0, 0);
			cells[3] = new TableCell("平均分", 80, -1, 0, 0);
			cells[4] = new TableCell("优秀人数", 80, -1, 0, 0);
			cells[5] = new TableCell("优秀率", 80, -1, 0, 0);
			cells[6] = new TableCell("合格人数", 80, -1, 0, 0);
			cells[7] = new TableCell("合格率", 80, -1, 0, 0);
			cells[8] = new TableCell("学困生人数", 80, -1, 0, 0);
			cells[9] = new TableCell("学困生率", 80, -1, 0, 0);
			table.add(new TableRow(cells));
			
			JSONObject jsonObj = new JSONObject(resp);
			
			int code = jsonObj.getInt("code");					
			
			if (code== 0) {	//执行成功
				// A records value of 0 leaves only the header and draws no charts.
				if(jsonObj.getInt("records")!=0){
					JSONObject ClassList = jsonObj.getJSONObject("results"); 
					
					JSONArray dataDataAry = ClassList.getJSONArray("Data");
					
					JSONArray tempDataAry;
					tempDataAry = (JSONArray) dataDataAry.opt(0);
					String id1;										
					// The loop runs records times, so Data must hold at least that many rows; a
					// missing row makes opt return null and the optString call throws into the
					// outer catch.
					for(int i=0;i<jsonObj.getInt("records");i++){
						tempDataAry = (JSONArray) dataDataAry.opt(i);
						// Column 19 is read only for the log.
						id1= tempDataAry.optString(19);
						Log.i("TAG", "id1:"+id1);
						tempDataAry = (JSONArray) dataDataAry.opt(i);
						TableCell[] cells1 = new TableCell[10];
						// Each Data row expands into two table rows sharing the class name from
						// column 0: columns 3 to 10 fill the row labelled 正常生 and columns 11 to 18
						// the row labelled 寄读生. For example cells1[5] shows column 6 while
						// cells2[5] shows column 14.
						cells1[0] = new TableCell(tempDataAry.optString(0), 100, -1, 0, 0);
						cells1[1] = new TableCell("正常生", 80, -1, 0, 0);
						cells1[2] = new TableCell(tempDataAry.optString(3), 80, -1, 0, 0);
						cells1[3] = new TableCell(tempDataAry.optString(4), 80, -1, 0, 0);
						cells1[4] = new TableCell(tempDataAry.optString(5), 80, -1, 0, 0);
						cells1[5] = new TableCell(tempDataAry.optString(6), 80, -1, 0, 0);
						cells1[6] = new TableCell(tempDataAry.optString(7), 80, -1, 0, 0);
						cells1[7] = new TableCell(tempDataAry.optString(8), 80, -1, 0, 0);
						cells1[8] = new TableCell(tempDataAry.optString(9), 80, -1, 0, 0);
						cells1[9] = new TableCell(tempDataAry.optString(10), 80, -1, 0, 0);
						
						table.add(new TableRow(cells1));
						TableCell[] cells2 = new TableCell[10];
						cells2[0] = new TableCell(tempDataAry.optString(0), 100, -1, 0, 0);
						cells2[1] = new TableCell("寄读生", 80, -1, 0, 0);
						cells2[2] = new TableCell(tempDataAry.optString(11), 80, -1, 0, 0);
						cells2[3] = new TableCell(tempDataAry.optString(12), 80, -1, 0, 0);
						cells2[4] = new TableCell(tempDataAry.optString(13), 80, -1, 0, 0);
						cells2[5] = new TableCell(tempDataAry.optString(14), 80, -1, 0, 0);
						cells2[6] = new TableCell(tempDataAry.optString(15), 80, -1, 0, 0);
						cells2[7] = new TableCell(tempDataAry.optString(16), 80, -1, 0, 0);
						cells2[8] = new TableCell(tempDataAry.optString(17), 80, -1, 0, 0);
						cells2[9] = new TableCell(tempDataAry.optString(18), 80, -1, 0, 0);
						table.add(new TableRow(cells2));
					}
					// Both charts plot only the 正常生 figures: columns 6, 8 and 10 are the rates in
					// cells1[5], cells1[7] and cells1[9], and column 4 is the average in
					// cells1[3].
					showChart_sanLv(dataDataAry,jsonObj.getInt("records"));//显示图形  三率
					showChart_pjf(dataDataAry,jsonObj.getInt("records"));//显示图形  平均分
				}
			}else{
				// An error reply only resets the sid when it was rejected; no message is shown,
				// and the list still gets the header-only adapter.
				String errMsg = jsonObj.getString("msg");
				if ("SID非法".equals(errMsg)){										//SID非法后，需要重新登陆
					appState.getJsonUtil().resetSid();
				}
			}
			
			// A new adapter is built over the whole accumulated list on every call.
			TableAdapter ta = new TableAdapter(this, table);
			lv.setAdapter(ta);
			lv.setOnItemClickListener(new ItemClickEvent());
		} catch (Exception e1) {
			// Any exception, JSON or otherwise, is reported through JsonUtil.showErrorMsg.
			JsonUtil.showErrorMsg(this, e1.getMessage());
		}
	}
	
	/**
	 * Handles taps on table rows by logging two cell values; nothing on screen changes.
	 */
	class ItemClickEvent implements AdapterView.OnItemClickListener{
		 @Override
		 public void onItemClick(AdapterView<?> arg0,//The AdapterView where the click happened 
				 View arg1,//The view within the AdapterView that was clicked 
                 int arg2,//The position of the view in the adapter
                 long arg3 ){
			    // The position indexes the table list directly, so position 0 is the header and
			    // the rest follow the two-rows-per-class order; cell 2 is the number sitting and
			    // cell 7 the pass rate.
			    TableRow tr = table.get(arg2);
			    String  info = (String)tr.getCellValue(2).value+"\n";
			    info+= (String)tr.getCellValue(7).value;
			    Log.i("TAG", info);
			    Log.i("TAG", "imageView1 click");
	     }
   }
	
	@Override
	public void onClick(View v) {
		Log.i("TAG", "on click");
	}	
	 
		/**
		 * Shows msg in a simple dialog with an Ok button; it must run on the main thread, as each
		 * caller here does.
		 */
		private void showMsg(String msg){
			new AlertDialog.Builder(this)
	        .setMessage(msg)
	        .setPositiveButton("Ok", null)
	        .show();
		}
	 
		 /**
		  * Builds the look of the three-rate chart. Series renderers match dataset series by
		  * order, so red, green and yellow colour the excellent, pass and struggling series that
		  * getBarDemoDataset_sanLv adds in that order.
		  */
		 public XYMultipleSeriesRenderer getBarDemoRenderer_sanlv(JSONArray dataDataAry) {
			    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
			 //创建了三个SimpleSeriesRenderer，并把值放入列表里面。
			    SimpleSeriesRenderer r = new SimpleSeriesRenderer();
			    r.setColor(Color.RED);
			    renderer.addSeriesRenderer(r);
			    r = new SimpleSeriesRenderer();
			    r.setColor(Color.GREEN);
			    renderer.addSeriesRenderer(r);
			    r = new SimpleSeriesRenderer();
			    r.setColor(Color.YELLOW);
			    renderer.addSeriesRenderer(r);
			    //设置图表的名称、Y轴的名称等等
			    renderer.setChartTitle("优秀率、合格率、学困生率");
			    renderer.setYTitle("比率");
			    renderer.setXAxisMin(0);
			    renderer.setXAxisMax(6);
			    renderer.setYAxisMin(0);
			    // The Y axis spans 0 to 1, so rates are drawn on a fractional scale; the X window
			    // 0 to 6 shows about five classes at once, and panning reveals the rest.
			    renderer.setYAxisMax(1);
			    renderer.setDisplayChartValues(true);
			    renderer.setYLabels(10);
			    renderer.setXLabelsAlign(Align.CENTER);//设置X轴坐标为居中（靠左、靠右）
			    renderer.setYLabelsAlign(Align.RIGHT);//设置Y轴坐标为靠右
			    renderer.setBarSpacing(2);
			    renderer.setPanEnabled(true, true);//可以上下左右移动
			    renderer.setZoomEnabled(true, true);//可以上下左右缩放
			    renderer.setXLabelsAngle(90);
			    // setXLabels(0) hides the numeric X labels so only the class names added below
			    // appear.
			    renderer.setXLabels(0);

			    int nr = dataDataAry.length();
				JSONArray tempDataAry;
	    		for(int k=0;k<nr;k++){
	    			tempDataAry = (JSONArray) dataDataAry.opt(k);
	    			Log.i("TAG","tempDataAry(0):"+tempDataAry.optString(0));
	    			// toXYSeries places the k-th value at x = k + 1, so label k + 1 sits under
	    			// that class's bars.
	    			renderer.addXTextLabel(k+1, tempDataAry.optString(0));
	    		}
			    return renderer;
			  }

		
		/**
		 * Builds three series over the first nr Data rows in the order excellent (column 6), pass
		 * (column 8), struggling (column 10), which must match the renderer colours. For two
		 * classes with column 6 values 0.3 and 0.5 the first series holds (1, 0.3) and (2, 0.5);
		 * optDouble yields NaN for a missing or non-numeric cell.
		 */
		private XYMultipleSeriesDataset getBarDemoDataset_sanLv(JSONArray dataDataAry,int nr) {
			    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
			    Log.i("TAG", "nr:"+nr);
			    final int nc = 3;

				JSONArray tempDataAry;

				for (int i = 0; i < nc; i++) {		

					tempDataAry = (JSONArray) dataDataAry.opt(0);
			      CategorySeries series=null;

			      if(i==0)
			      {
			    	  series = new CategorySeries(" 优秀率 "); 			      
			    	  for(int k=0;k<nr;k++)
			    	  {
					    	tempDataAry = (JSONArray) dataDataAry.opt(k);
					    	Log.i("TAG", "tempDataAry(6):"+tempDataAry.optDouble(6));
			    		  series.add(tempDataAry.optDouble(6));
			    	  }
			      }
			      else if(i==1)
			      {
			    	  series = new CategorySeries(" 合格率 "); 
			    	  for(int k=0;k<nr;k++)
			    	  {
			    		  tempDataAry = (JSONArray) dataDataAry.opt(k);
			    		  Log.i("TAG", "tempDataAry(8):"+tempDataAry.optDouble(8));
			    		  series.add(tempDataAry.optDouble(8));
			    	  }
			      }
			      else
			      {
			    	  series = new CategorySeries(" 学困生率 "); 
			    	  for(int k=0;k<nr;k++)
			    	  {
			    		  series.add(((JSONArray) dataDataAry.opt(k)).optDouble(10));
			    	  }
			      }
			      dataset.addSeries(series.toXYSeries());
			    }

			    return dataset;
			  }
		
		/**
		 * Adds a new chart view to the second tab on each call, without removing an earlier one;
		 * rd_nr is the reply's records count.
		 */
		public void showChart_sanLv(JSONArray dataDataAry,int rd_nr) {	
			Log.i("TAG", "record:::::::::"+rd_nr);
			//获取页面的布局文件				
			LinearLayout layout = (LinearLayout) findViewById(R.id.tab02);
			//调用绘图
			XYMultipleSeriesRenderer mSCRenderer = getBarDemoRenderer_sanlv(dataDataAry);
			mChartView_sanLv = ChartFactory.getBarChartView(this,getBarDemoDataset_sanLv(dataDataAry,rd_nr),mSCRenderer,BarChart.Type.DEFAULT);
			layout.addView(mChartView_sanLv,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));	
			Log.i("TAG", ":::::::::");
		}
		
		/**
		 * Same settings as the rate chart but with a single green series and a Y axis from 0 to
		 * 150 for scores.
		 */
		public XYMultipleSeriesRenderer getBarDemoRenderer_pjf(JSONArray dataDataAry) {
		    XYMultipleSeriesRenderer renderer = new XYMultipleSeriesRenderer();
		 //创建了一个SimpleSeriesRenderer，并把值放入列表里面。
		    
		    SimpleSeriesRenderer r = new SimpleSeriesRenderer();
		    r.setColor(Color.GREEN);
		    renderer.addSeriesRenderer(r);
		    //设置图表的名称、Y轴的名称等等
		    renderer.setChartTitle("平均分");
		    renderer.setYTitle("分数");
		    renderer.setXAxisMin(0);
		    renderer.setXAxisMax(6);
		    renderer.setYAxisMin(0);
		    renderer.setYAxisMax(150);
		    renderer.setDisplayChartValues(true);
		    renderer.setYLabels(10);
		    renderer.setXLabelsAlign(Align.CENTER);//设置X轴坐标为居中（靠左、靠右）
		    renderer.setYLabelsAlign(Align.RIGHT);//设置Y轴坐标为靠右
		    renderer.setBarSpacing(2.5);
		    renderer.setPanEnabled(true, true);//可以上下左右移动
		    renderer.setZoomEnabled(true, true);//可以上下左右缩放
		    renderer.setXLabelsAngle(90);
		    renderer.setXLabels(0);

		    int nr = dataDataAry.length();
			JSONArray tempDataAry;
    		for(int k=0;k<nr;k++){
    			tempDataAry = (JSONArray) dataDataAry.opt(k);
    			Log.i("TAG","tempDataAry(0):"+tempDataAry.optString(0));
    			// Labels again go at x = k + 1 so they sit under the bars that toXYSeries places.
    			renderer.addXTextLabel(k+1, tempDataAry.optString(0));
    		}
		    return renderer;
		  }

	
	/**
	 * One series of column 4 values, the 正常生 average shown in cells1[3], one point per class at x
	 * = 1 to nr; the outer loop runs once.
	 */
	private XYMultipleSeriesDataset getBarDemoDataset_pjf(JSONArray dataDataAry,int nr) {
		    XYMultipleSeriesDataset dataset = new XYMultipleSeriesDataset();
		    Log.i("TAG", "nr:"+nr);
		    final int nc = 1; 
			
			JSONArray tempDataAry;

			for (int i = 0; i < nc; i++) {
		    	CategorySeries series = new CategorySeries("平均分");
		    	tempDataAry = (JSONArray) dataDataAry.opt(0);
		    	for(int k=0;k<nr;k++){
		    		 series.add(((JSONArray) dataDataAry.opt(k)).optDouble(4));//平均分
		    	}
		      dataset.addSeries(series.toXYSeries());
		    }

		    return dataset;
		  }
	
	/**
	 * Adds the average chart to the third tab; like showChart_sanLv, repeated calls stack views.
	 */
	public void showChart_pjf(JSONArray dataDataAry,int rd_nr) {	
		Log.i("TAG", "record:::::::::"+rd_nr);
		//获取页面的布局文件				
		LinearLayout layout = (LinearLayout) findViewById(R.id.tab03);
		//调用绘图
		XYMultipleSeriesRenderer mSCRenderer = getBarDemoRenderer_pjf(dataDataAry);
		mChartView_pjf = ChartFactory.getBarChartView(this,getBarDemoDataset_pjf(dataDataAry,rd_nr),mSCRenderer,BarChart.Type.DEFAULT);
		layout.addView(mChartView_pjf,new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));	
		
	}
	/**
	 * Passes every key to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
				return super.onKeyDown(keyCode, event);
	}
	 
	/**
	 * Only logs the new orientation; the charts and table are left untouched.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
	   super.onConfigurationChanged(newConfig);
	  if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
	   //横屏
	   Log.i("TAG", "横屏");
	  } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	   //竖屏
	   Log.i("TAG", "竖屏");
	  }
	}
}
