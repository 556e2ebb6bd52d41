/*
 * Shows, for one grade and a date range, a per-class summary of conduct evaluations, and opens a
 * class's detail screen when its row is tapped. onCreate builds the views, sets both date fields
 * to today and loads the grade list into the title dropdown; launch extras can preselect a grade
 * and dates and start a query at once. Each query runs the login thread, then the query thread;
 * both report through handler codes 0, 1 and 2, which drive the progress dialog. resolveJson turns
 * the reply into HTML rows whose links carry the row's ids, and taps on them start KaoPing_Class.
 * temporary_grade_no, autoFind and dsp_ID are shared between the launch path, the buttons and the
 * query thread.
 */
package com.abc.activity.kaoping;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.activity.appstart.MainActivity;
import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.SpinerPopWindow;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.TopSpinnerClickListener;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaoPing_Grade extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener,View.OnClickListener{
	
	/**
	 * Counts successful logins in resolveApiRespose. A nonzero value makes loginApiThread return
	 * at once, and resolveJson sets it back to 0 when the query reply reports "SID非法".
	 */
	private int ApiConnect=0;
	private TextView tv_msg = null;
	ProgressDialog pd;
	private TextView queryBtn;
	private EditText showDate1=null; 
	private EditText showDate2=null; 
	private Button pickDate1=null;
	private Button pickDate2=null;
	private Button LastDay=null;
	private Button LastWeek=null;
	private int mYear; 
	private int mMonth; 
	private int mDay;
	/**
	 * Chooses which date field updateDisplay writes: 1 for showDate1, 2 for showDate2. The
	 * date-picker buttons set it before the dialog opens.
	 */
	private int btnSelect=1;
	/**
	 * what code that saleHandler turns into showDialog(DATE_DIALOG_ID).
	 */
	private static final int SHOW_DATAPICK=0;
	private static final int DATE_DIALOG_ID=1;
	LayoutAnimal title;
	private SpinerPopWindow mSpinerPopWindow;
	private List<SpinnerBean> spinner=new ArrayList<SpinnerBean>(); 
	/**
	 * temporary_grade is the grade name used in the result text, and temporary_grade_no is the id
	 * sent as grade_id. setHero and initGrade update both together.
	 */
	private String temporary_grade="";
    private String temporary_grade_no="";
    /**
     * Parsed from the DspID launch extra. It is sent as dsp_id only while autoFind is true.
     */
    private int dsp_ID;
    /**
     * True only for the query started from launch extras. A query button click clears it, so
     * manual queries are not filtered by dsp_id.
     */
    private boolean autoFind;
	
    MobileOAApp appState;
    
    /**
     * This holds the most recently created instance until that instance is destroyed.
     */
    static Context ctx = null;
    
	//查询进度及错误提示
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg){
			// Codes: 0 shows the progress dialog, 1 hides it and shows the exception carried in
			// obj, and 2 hides it. Both worker threads send 0 first and then either 2 or 1.
			switch(msg.what){
			case 0:	//开始查询
				pd.setMessage("数据查询中，请稍候...");
				pd.show();
				break;
			case 1:	//查询出错
			{
				Exception e = (Exception)msg.obj;
				pd.hide();
				showMsg("查询失败，错误信息:" + e.getMessage());
				break;
			}
			case 2:	//查询结束
				pd.hide();
				break;
			default:
				break;
			}
		}
	};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoping_class);
		
		appState = ((MobileOAApp)getApplicationContext());
		
		mSpinerPopWindow = new SpinerPopWindow(this);	//新建对象
		mSpinerPopWindow.refreshData(spinner, 0);	//传值到pop 中
		mSpinerPopWindow.setItemListener(this);	//监听
		
		// Publishes this instance in the static ctx, which onDestroy clears only if it still
		// points here.
		ctx=this;
		tv_msg = (TextView) findViewById(R.id.TextView);
		
		
		View vFooter = this.findViewById(R.id.bottom);	//查询按钮
		queryBtn = (TextView)vFooter.findViewById( R.id.button2);
		queryBtn.setOnClickListener(this);
		
		pd = new ProgressDialog(this);
		pd.setProgressStyle( ProgressDialog.STYLE_SPINNER );
		pd.setMessage("数据载入中，请稍候！");
		
		showDate1 = (EditText)findViewById(R.id.showDate1); 
		showDate2 = (EditText)findViewById(R.id.showDate2); 
		pickDate1 = (Button)findViewById(R.id.but_showDate1); 
		pickDate2 = (Button)findViewById(R.id.but_showDate2); 
		pickDate1.setOnClickListener(new DateButtonOnClickListener3());
		pickDate2.setOnClickListener(new DateButtonOnClickListener3());
		
		LastDay = (Button)vFooter.findViewById(R.id.button3); 
		LastWeek = (Button)vFooter.findViewById(R.id.button4); 
		LastDay.setOnClickListener(new DateButtonOnClickListener3());
		LastWeek.setOnClickListener(new DateButtonOnClickListener3());
		
		
		
		// Reads today's date; setDateTime reads it again and writes it into both fields.
		final Calendar c=Calendar.getInstance(); 
		mYear=c.get(Calendar.YEAR); 
		mMonth=c.get(Calendar.MONTH); 
		mDay=c.get(Calendar.DAY_OF_MONTH);
		this.setDateTime();//初始化日期显示  
		
		initTitle();
		initGrade();	//加载下拉列表
		//取条件数据
		Intent data = getIntent();
		// Launch extras override the dates set by setDateTime, and the GradeId is selected in the
		// title when it is one of the listed grades. autoFind makes the query send dsp_id.
		if ( data!=null && data.getStringExtra("GradeId") != null ) {
			temporary_grade_no = data.getStringExtra("GradeId");
			for (int p = 0; p < spinner.size(); p++)
				if (spinner.get(p).getSpinnerId().equals(temporary_grade_no))
					setHero(p);
			// DspID is parsed only when present and non-empty, so dsp_ID otherwise keeps its
			// default of 0.
			if ( (data.getStringExtra("DspID") !=null) && (!data.getStringExtra("DspID").isEmpty()) )
				this.dsp_ID=Integer.parseInt(data.getStringExtra("DspID"));
			showDate1.setText(data.getStringExtra("BeginDate"));
			showDate2.setText(data.getStringExtra("EndDate"));
			autoFind=true;
			// Both calls are needed. With no session, queryAllThread returns at once and the login
			// thread's callback runs the query. With a session, loginApiThread returns at once and
			// this query runs.
			loginApiThread();
			queryAllThread();
		}
	}
	
 
	
	public void initTitle(){
		
		// The title's center control opens the grade dropdown. Its right button is given an empty
		// handler.
		title = new LayoutAnimal(this).initFour(findViewById(R.id.top));
		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {
			@Override
			public void rightBtnTermClick() { }
			@Override
			public void centerBtnClick() {	//点击弹出窗口
				showSpinWindow();
			}
		});
	}
	
	
	public void initGrade(){
		/******加载年段列表******/
		try {
			// Runs during onCreate and blocks until requestApi returns. Each reply row becomes one
			// SpinnerBean (name, id) in the order received.
			JsonUtil jsonUtil = appState.getJsonUtil();
			
			JSONObject cond = new JSONObject();
			cond.put("user_id", appState.getUserId_2());
			String jsonStr = jsonUtil.head("getData","grade")
								.cond(cond)
								.page()   //参数pagesize可以控制每页刷出数量
								.requestApi();
			jsonUtil.resolveJson(jsonStr);

			while(jsonUtil.moveToNext()){
				String grade_id = jsonUtil.getString( jsonUtil.getColumnIndex("grade_id") );
				String grade_name = jsonUtil.getString( jsonUtil.getColumnIndex("grade_name") );

				SpinnerBean s = new SpinnerBean(grade_name, grade_id,0);
				spinner.add(s);
			}
		} catch (Exception e) { handler.sendMessage( Message.obtain(handler,1,e) ); }
		// Errors while loading are reported, and the list may then be empty or partial. An empty
		// list leaves grade id "0".
		if(spinner.size()!=0)
		{
			SpinnerBean s = spinner.get(0);	//spinerBean
			title.setTitleBar( s.getSpinnerTxT() );	
			temporary_grade=s.getSpinnerTxT();
			temporary_grade_no=s.getSpinnerId();
		}
		else
		{
			title.setTitleBar("暂无年段");
			temporary_grade_no="0";
		}
	}
	
	
	/**
	 * Sizes the popup to the title view's width and drops it down under that view.
	 */
	private void showSpinWindow(){
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
		
	}
	
	@Override
	public void onItemClick(int pos) {
		setHero( pos );
	}
	
	/**
	 * Clears the check mark on every entry, marks the chosen one, and makes it the grade for later
	 * queries and the title text.
	 */
	private void setHero(int pos){
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerBean s = spinner.get(pos);
			for (SpinnerBean mHero : spinner) {
				mHero.setCheck(0);
			}
			s.setCheck(1);
			
			temporary_grade=s.getSpinnerTxT();
			temporary_grade_no=s.getSpinnerId();
			title.setTitleBar(s.getSpinnerTxT());
		}
		
	}
	
	
	
	
		
	//查询递交线程
	private void queryAllThread()
	{
		//收起软键盘
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
		// Hides the keyboard left open by the date fields before the query starts.
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);
		
		//没有SessionID就直接退出，切记——不要延迟发送处理，否则后面没法保证顺序进行
		if ( appState.getSessionId().length() == 0 )
			return ;
		// Clears old results only when a query will actually be sent.
		tv_msg.setText("");	//清除查询结果

		// The request runs on its own thread. Its handler messages are handled on the main thread in
		// the order sent, 0 then 2, or 0 then 1; the reply is shown there after 2.
		new Thread() {
			@Override
			public void run() {
				handler.sendMessage( Message.obtain(handler,0) );
				try
				{
					JsonUtil jsonUtil = appState.getJsonUtil();
			 
					JSONObject cond = new JSONObject();
					// Per the existing note, "2" asks for the per-class summary rather than the
					// form-check variant. grade_id comes from the current dropdown selection.
					cond.put("gather_type", "2");	//给校验面单传“1”，给班级传“2”
					cond.put("user_id", appState.getUserId_2());
					cond.put("begin_dt", showDate1.getText().toString());
					cond.put("end_dt", showDate2.getText().toString());
					cond.put("grade_id",temporary_grade_no);	//母表data
					if (autoFind)
						cond.put("dsp_id",dsp_ID);	//子表data
			
					// Names the columns requested in each row. resolveJson reads the reply by
					// position (0–7), not by these names.
					List<String> data=new ArrayList<String>();
					data.add("name");
					data.add("xgname");
					data.add("dspname");
					data.add("object");
					data.add("count");
					data.add("scores");
					//设置data
					//设置pageNull(明细页)
					final String jsonStr = jsonUtil.head("getData","get_eva_gather_item")
							.cond(cond)
							.setData(data)
							.pageNull()//注意page_size参数如果设为0会查询出0条记录
							.requestApi();   //返回String 
			
					// Sent before the reply is parsed, so the progress dialog is already hidden
					// when resolveJson runs. A parse error is shown in tv_msg, not in a dialog.
					handler.sendMessage( Message.obtain(handler,2) );

					// resolveJson touches tv_msg, so it is posted to the UI thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							resolveJson(jsonStr);
						}
					});
				}
				catch (Exception e){ handler.sendMessage( Message.obtain(handler,1,e) ); }
			}
		}.start();
	}
	
	//登陆Api
	private void loginApiThread(){
		//检查是否已经连接过
		if (ApiConnect != 0 || appState.getSessionId().length() != 0 )
			return ;
			
		// The login runs on its own thread; its reply is read, and the query started, on the main thread.
		new Thread() {
			@Override
			public void run() {
				try
				{
					//发送开始连接信号
					handler.sendMessage( Message.obtain(handler,0) );
			
					//连接远程
					JsonUtil jsonUtil = appState.getJsonUtil();
			
					//建立发送到服务器的json对象
					JSONObject stJson = new JSONObject();
					// Login credentials sent to the api_login_inside command.
					stJson.put("user_name", "YOUR_API_USER");//接口用户名，普通用户登陆时填用户的登陆名（字母）
					stJson.put("user_pwd", "YOUR_API_PASSWORD");//接口密码，普通用户登陆时填密码
					//发送命令
					final String stCmd = jsonUtil.setRequest("api_login_inside")
							.setData(stJson)
							.requestApi();
			
					//关闭进度条
					handler.sendMessage( Message.obtain(handler,2) );
			
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// queryAllThread runs even if login failed. In that case the session
							// is still empty and it returns without sending anything.
							resolveApiRespose( stCmd );
							queryAllThread();	//LoginApi之后就直接查询
						}
					});
			
				}catch (Exception e){ handler.sendMessage( Message.obtain(handler,1,e) ); }
			}
		}.start();
	}
	
	
	//解析Api封装后的Json串
	private void resolveApiRespose(String stJson){
		try		
		{
			
			// A nonzero code is an error with text in "msg". "SID非法" resets the stored sid and
			// asks the user to retry, and any other message is appended to tv_msg. Code 0 carries
			// the sid and key, which are stored on the application object for later requests.
			JSONObject jsonObj = new JSONObject(stJson.trim());
			if ( jsonObj.getInt("code") != 0 )
			{
				String stError = jsonObj.getString("msg");
				if ( "SID非法".equals(stError) )
				{
					//sid过期
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}
				else
					tv_msg.setText( tv_msg.getText().toString() + jsonObj.getString("msg") + "\n" );
			}
			else
			{
				appState.setSessionId( jsonObj.getString("sid") );
				appState.setSessionKey( jsonObj.getString("key") );
				ApiConnect++;	//初次连接完毕
			}
		}
		catch (JSONException e){ showMsg("解析Json串出错：" + e.getMessage()); }
	}
	
	
	@Override
	public void onClick(View v) {
		if ( v == queryBtn ){	//查询按钮
			// A manual query drops the dsp_id filter that launch extras may have set.
			autoFind=false;
			loginApiThread();
			queryAllThread();
		}
	}
	
	/**
	 * Lets the LastDay and LastWeek buttons run exactly what a query button tap does.
	 */
	private void kgclick(){
		onClick(queryBtn);
	}

	/**
		 * Determine whether an activity on the device can handle the given action
		 * */
		public static boolean isIntentAvailable(Context context, String action) {
			// Returns true when at least one activity matches the action with the default
			// category, for example any installed app that answers the action.
			final PackageManager packageManager = context.getPackageManager();
			final Intent intent = new Intent(action);
			List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
					PackageManager.MATCH_DEFAULT_ONLY);
			return list.size() > 0;
		}
	
	private void resolveJson(String cr){
		try{
			String print;
			//开始解析json字符串
			JSONObject jsonObj = new JSONObject(cr);
			// Code 0 with records 0 gives a "no records" line. Code 0 with rows builds one HTML
			// link per row. A nonzero code shows "msg", and for "SID非法" also resets the sid and
			// ApiConnect so the next query logs in again.
			int ret = jsonObj.getInt( "code" ); 
			
			if ( ret == 0 ) {
				//返回内容可用
				//拿到Data里的数据
				if (jsonObj.getInt("records")==0) {
					print="没有查到 "+temporary_grade+"年段 考评记录";
				} else {
					JSONObject resultsObj = jsonObj.getJSONObject("results"); 
					JSONArray dataAry = resultsObj.getJSONArray("Data"); 
					
					Log.i("TAG", "Num:"+jsonObj.getString("records"));
					
					JSONArray array = (JSONArray)dataAry.opt(0);
					print=temporary_grade+"各班德育常规考评汇总：<br/>";
					// The loop is bounded by "records", not by the Data array's length. Each row
					// is itself an array read by position: 0 class id, 1 name, 3 item, 4 type, 5
					// count, 6 score, 7 the id passed on as DspID.
					for (int i=0;i<jsonObj.getInt("records");i++) {
						JSONArray dataDataAry = (JSONArray)dataAry.opt(i); 
						// Type "3" marks a class row, which is labelled [班级] and counted in 次.
						// Other rows are counted in 人.
						if ("3".equals(dataDataAry.optString(4))) {	//班级
							// The href packs three values as class_id=<0>&<1>&<7>. MyURLSpan
							// splits them back by position, so neither the id nor the name may
							// contain '&'.
							print+="<br/>"+"<a href=\"class.php?class_id="+dataDataAry.optString(0)+"&"+dataDataAry.optString(1)+"&"+dataDataAry.optString(7)+"\"><u>"+dataDataAry.optString(1)+"：[班级]["+dataDataAry.optString(3)+"]   "+dataDataAry.optString(5)+"次   "+dataDataAry.optString(6)+"分。<br/></u></a>";	//班级、条目、人次、分数
						} else {
							print+="<br/>"+"<a href=\"class.php?class_id="+dataDataAry.optString(0)+"&"+dataDataAry.optString(1)+"&"+dataDataAry.optString(7)+"\"><u>"+dataDataAry.optString(1)+"：["+dataDataAry.optString(3)+"]   "+dataDataAry.optString(5)+"人   "+dataDataAry.optString(6)+"分。<br/></u></a>";
						}
					}
					
				}
			}
			else{
				print=jsonObj.getString("msg");
				if ( "SID非法".equals(print) )
				{
					//sid过期
					appState.getJsonUtil().resetSid();
					ApiConnect = 0;
					print="请再操作一次";
				}
			}
			
			
			// Html.fromHtml turns each <a> into a URLSpan, which on tap would try to open the href
			// as a URL.
			tv_msg.setText(Html.fromHtml(print));
			//将结果中的链接替换为可点击的班级跳转
            tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
            CharSequence text = tv_msg.getText();
            if (text instanceof Spannable) {
                int end = text.length();
                Spannable sp = (Spannable) tv_msg.getText();
                URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                // Copies the text without its spans, then puts a MyURLSpan over each former link
                // range. A tap then runs stuFindExec instead of following the href.
                SpannableStringBuilder style = new SpannableStringBuilder(text);
                style.clearSpans();//should clear old spans
                for (URLSpan url : urls) {
                    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
                    style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                tv_msg.setText(style);  
            }
		}
		catch (Exception ex){
			// Any JSON error, or a row missing where the loop expects one, ends up here and
			// replaces the result text.
			tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}
		
	}
	

	//点击链接后解析出班级编号、班级名称和考评项编号，打开班级考评页面
	private class MyURLSpan extends ClickableSpan {

		
        private String mUrl;
        MyURLSpan(String url) {
            mUrl = url;
            
        }
        @Override
        public void onClick(View widget) {
            Log.i("TAG", "<"+mUrl+">");
            // Removes the fixed prefix and splits on '&'. For "class.php?class_id=12&3班&7" this
            // gives class id "12", name "3班" and dsp id "7".
            String tmp=mUrl.replace("class.php?class_id=", "");
            Log.i("TAG", "<"+tmp+">");
            String[] s=tmp.split("&");
            
            Log.i("TAG", "<"+s[0]+">");
            String class_id=s[0];
            Log.i("TAG", "<"+s[1]+">");
            String class_name=s[1];          
            Log.i("TAG", "<"+s[2]+">");
            String dsp_id=s[2];
            stuFindExec(class_id,class_name,dsp_id);
        }
	}

	/**
	 * Passes the tapped class, the item id and the current date fields to KaoPing_Class. That
	 * screen accepts the same extra names (ClassID/DspID/BeginDate/EndDate pattern) that this
	 * screen reads on launch.
	 */
	private void stuFindExec(String class_id,String class_name,String dsp_id) {
		Intent intent = new Intent();
		
		Log.i("TAG", "<"+class_id+"><"+class_name+">");
		intent.putExtra("ClassID", class_id);
		intent.putExtra("ClassName", class_name);
		intent.putExtra("DspID", dsp_id);
		intent.putExtra("BeginDate", showDate1.getText().toString());
		intent.putExtra("EndDate", showDate2.getText().toString());

		intent.setClass(getApplicationContext(), KaoPing_Class.class);
		startActivityForResult(intent, 0);
	}
	

	
	@Override
	protected void onDestroy() {
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}
	
	//菜单响应事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens MainActivity and consumes the event. All other keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) //菜单键返回主界面
		{
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}	
	
	
	//封装信息提示对话框 
	private void showMsg(String msg){ 
		// Simple modal message used for query and parse errors.
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",null).show();
	}

	
	
	//初始化日期控件，获取当前系统日期时间
	 private void setDateTime(){  
		 final Calendar c=Calendar.getInstance(); 
		 mYear=c.get(Calendar.YEAR); 
		 mMonth=c.get(Calendar.MONTH); 
		 mDay=c.get(Calendar.DAY_OF_MONTH);
		 // Writes today into showDate2 and then showDate1, leaving btnSelect at 1.
		 this.btnSelect=2;
		 this.updateDisplay();	//更新日期显示
		 this.btnSelect=1;
		 this.updateDisplay();
		 }
	 //日期控件的事件  
	 private DatePickerDialog.OnDateSetListener mDateSetListener=new DatePickerDialog.OnDateSetListener(){  
	  
	 @Override
	 public void onDateSet(DatePicker view,int year,int monthOfYear,int dayOfMonth){  
	 // mYear, mMonth and mDay are shared by both fields, so the picker reopens on the last date
	 // picked or set, not on the field's current text.
	 mYear=year; 
	 mMonth=monthOfYear; 
	 mDay=dayOfMonth;
	 updateDisplay();//更新日期显示
	 }  
	 };
	 
	 //收到消息后弹出日期选择对话框
	 Handler saleHandler = new Handler( ){ 
	   @Override  
	   public void handleMessage(Message msg){ 
	    switch(msg.what){  
	    case SHOW_DATAPICK: 
	    	showDialog(DATE_DIALOG_ID); 
	     break;  
	    default: 
	     break;
	    }  
	   }  
	 };
	 
	 /**
	  * Formats yyyy-MM-dd with a zero-padded month and day. mMonth is zero-based, so mMonth 2 and
	  * mDay 5 give "-03-05", and mMonth 10 and mDay 12 give "-11-12".
	  */
	 private void updateDisplay(){	 
		 if(this.btnSelect==1)
		 showDate1.setText(  
				 new StringBuilder().append(mYear)
				 .append((mMonth + 1)<10?"-0"+(mMonth + 1):"-" + (mMonth + 1))
				 .append((mDay<10)?"-0"+mDay:"-" +mDay)
				 );	
		 else
		 showDate2.setText(  
				 new StringBuilder().append(mYear)
				 .append((mMonth + 1)<10?"-0"+(mMonth + 1):"-" + (mMonth + 1))
				 .append((mDay<10)?"-0"+mDay:"-" +mDay)
				 );	
		 }
	 
	 class DateButtonOnClickListener3 implements View.OnClickListener{  
		  
		 @Override
		 public void onClick(View v){  
			 SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd"); 
			 final Calendar c=Calendar.getInstance();
			 String day;
			 Message msg = new Message(); 
			  
		  // The pick buttons only record which field to fill and post SHOW_DATAPICK. The dialog is
		  // opened from saleHandler.
		  if(pickDate1.equals((Button)v)){
		  msg.what = SHOW_DATAPICK;
		  KaoPing_Grade.this.btnSelect=1;
		  KaoPing_Grade.this.saleHandler.sendMessage(msg); 
		 }  
		  else if(pickDate2.equals((Button)v)){
			  msg.what = SHOW_DATAPICK;
			  KaoPing_Grade.this.btnSelect=2;
			  KaoPing_Grade.this.saleHandler.sendMessage(msg); 
		 }
		  
		  else if(LastDay.equals((Button)v)) {
		  		// Sets both fields to yesterday and runs a query for that single day.
		  		c.add(Calendar.DATE, -1); // 日期减1      
		  		day=df.format(c.getTime());	
		  		showDate1.setText(day); 
		  		showDate2.setText(day);
		  		kgclick();
		  	
		  	}else if(LastWeek.equals((Button)v)){
		  		// DAY_OF_WEEK 1 is Sunday. On a Sunday, the end date is the Sunday seven days
		  		// earlier and the start date is the Monday six days before that.
		  		if (c.get(Calendar.DAY_OF_WEEK)==1) {
		  			c.add(Calendar.DATE, -7); // 日期减7 
		  			day=df.format(c.getTime());
		  			showDate2.setText(day);
		  			c.add(Calendar.DATE, -6);
		  			day=df.format(c.getTime());
		  			showDate1.setText(day);
				} else {
					// On other days, the end date is the Sunday of the calendar's current week.
					// Which Sunday that is depends on the locale's first day of week. The start
					// date is the Monday of the week before.
					c.set(Calendar.DAY_OF_WEEK, 1);
			  		day=df.format(c.getTime());	//本周日期
			  		showDate2.setText(day); 
			  		c.add(Calendar.DATE, -7); // 日期减7 
					c.set(Calendar.DAY_OF_WEEK, 2);
			  		day=df.format(c.getTime());	//上周周一日期
			  		showDate1.setText(day); 
				}
		  		kgclick();
		  	}
			 }  
	 }   
		   
	
	 @Override 
	 protected Dialog onCreateDialog(int id){ 
	  Dialog dialog=null;  
	  switch(id){  
	  case DATE_DIALOG_ID:  
	   // The dialog is created only once for this id. onPrepareDialog resets its date from the
	   // shared fields before each showing.
	   dialog=new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay); 
	   break; 
	  default:
	   break; 
	  }  
	  return dialog;  
	 } 
	 
	 @Override 
	 protected void onPrepareDialog(int id, Dialog dialog){  
	  switch(id){
	  case DATE_DIALOG_ID:  
	    ((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay); 
	   break; 
	  default:
	   break; 
	  }  
	 }
	 
}
