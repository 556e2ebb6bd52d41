/*
 * Lets the user pick a date range and a class, asks the platform API for that class's summary of
 * moral-education evaluation records, and lists each student as a tappable line. Dates come from
 * two pickers or the yesterday and last-week shortcuts. Pressing query opens SelectClassNum for a
 * result under request code 10, and the class it returns starts a login (only if there is no
 * session id) and then a getData post. The JSON reply is rendered as HTML, and each link is
 * replaced by a span that opens DeYuChaXun_stu for that student with the same dates. The static
 * ctx lets those spans reach the live activity, and btnSelect decides which date field a picked
 * date goes into.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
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
import com.abc.activity.chengjiguanli.SelectClassNum;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeYuChaXun_class extends Activity  implements View.OnClickListener{
	MobileOAApp appState;
	ProgressDialog pd;
	private Button queryBtn;
	/**
	 * Counts successful logins made by this activity; loginApiThread posts a login only while this
	 * is 0 and the shared session id is empty.
	 */
	private int ApiConnect = 0; // 表示没有登录
	private TextView tv_msg = null;
	
	private String ClassID ; // 班级编号
	private String ClassName ; // 班级名称
	
	private int grade_ID;
	/**
	 * Filled in onCreate for the first getMaxGrade() entries, so getMaxGrade() must not exceed
	 * SysMaxGrade; any slots past that count stay null.
	 */
	String[] gradeNo = new String[MobileOAApp.SysMaxGrade];  
	
	/**
	 * Holds the current instance so the static MyURLSpan can call stuDetailFindExec; onDestroy
	 * clears it only while it still points at the instance being destroyed.
	 */
	static Context ctx=null;

	@Override
	public void onCreate(Bundle savedInstanceState) {	
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyuchaxun_class);
		
		appState = ((MobileOAApp)getApplicationContext()); // 获得全局变量对象
		
        for (int i = 0; i <  appState.getMaxGrade(); i++) {
            gradeNo[i] = new String( appState.getGradeNo(i));
         }
        
        ctx = this;
        
		Intent intent = getIntent();
		boolean reloadFlag = false;
		Bundle bundle = intent.getExtras();
		
		// Extras mean the screen was started with a class and a date range already chosen, so
		// reloadFlag makes it query straight away below.
		if(bundle!=null) {
			reloadFlag = true;
			ClassID = bundle.getString("ClassID");
			ClassName = bundle.getString("ClassName");
		}
		
		tv_msg = (TextView) findViewById(R.id.TextView);
		queryBtn = (Button)findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this); 
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		
		
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		
		pickDate1.setOnClickListener(new DateButtonOnClickListener4());
		pickDate2.setOnClickListener(new DateButtonOnClickListener4());
		
		LastDay = (Button) findViewById(R.id.btn_lastday);
		LastWeek = (Button) findViewById(R.id.btn_lastweek);
		LastDay.setOnClickListener(new DateButtonOnClickListener4());
		LastWeek.setOnClickListener(new DateButtonOnClickListener4());
		
		// 获取当前的日、月、年
		Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		setDateTime();
		
		Log.i("TAG", "DeYuChaXun_class:onCreate..." + ClassID);
		
		if(reloadFlag) {	// 如果读取到，则要直接搜索
			showDate1.setText(bundle.getString("BeginDate"));
			showDate2.setText(bundle.getString("EndDate"));
			// Login is asynchronous, and queryClassThread returns at once while the session id is
			// empty, so on a first login the query actually runs from the login handler's success
			// case; with an existing session, login is skipped and this query runs directly.
			loginApiThread();
			queryClassThread();
		}

	}
  
	protected void onStart() {  
		Log.i("TAG", "DeYuChaXun_class:onStart...");
		super.onStart();  
	}
	  
	protected void onResume() {  
		Log.i("TAG", "DeYuChaXun_class:onResume...");
		super.onResume();  
	}  
  
	protected void onPause() {  
		Log.i("TAG", "DeYuChaXun_class:onPause...");
		super.onPause();  
    
	}
	  
	protected void onStop() {  
		Log.i("TAG", "DeYuChaXun_class:onStop...");
		super.onStop();  
	} 
  
	protected void onDestroy() {  
		Log.i("TAG", "DeYuChaXun_class:onDestroy...");
		if (ctx == this)
			ctx = null;
		super.onDestroy();  
	}
	  
	protected void onRestart() {
		Log.i("TAG", "DeYuChaXun_class:onRestart...");
		super.onRestart();  
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {  
		Log.i("TAG", "DeYuChaXun_class:onSaveInstanceState...");
      
		super.onSaveInstanceState(outState);  
	}
	protected void onRestoreInstanceState(Bundle savedInstanceState) {  
		Log.i("TAG", "DeYuChaXun_class:onRestoreInstanceState...");  
		super.onRestoreInstanceState(savedInstanceState);  
	} 
	@Override  
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "DeYuChaXun_class:onNewIntent...");
		super.onNewIntent(intent);  
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bundle= new Bundle();
		
    	Log.i("TAG", "result in " + requestCode);
		switch(requestCode){
		// Code 10 is the class-selection screen started by clsFindExec; a cancelled selection
		// leaves the class and the list unchanged.
		case 10:
			if(resultCode==RESULT_OK){
				Bundle b = data.getExtras();				
				ClassID = b.getString("ClassID");
				ClassName = b.getString("ClassName");
				loginApiThread();
				queryClassThread();
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void queryClassThread(){
		// 收起键盘
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		mgr.hideSoftInputFromWindow(showDate1.getWindowToken(),0) ;
		
		// Without a session id there is nothing to send; the login handler calls this method again
		// once a sid is stored.
		if(0 == appState.getSessionId().length()) return;  // 还没有登录就先不执行		
		tv_msg.setText("");
		
		// Treats what 0 as request started (shows the spinner), 1 as failure with an Exception in
		// obj, and 2 as success with the response text in obj.
		Handler handler = new Handler(){
			public void handleMessage(Message message){
				switch(message.what){
				case 0:
					pd.setMessage("数据查询中，请稍候...");
					pd.show();
					break;
				case 1:
					Exception e = (Exception)message.obj;
					
					pd.hide();	//隐藏进度条
					showMsg("查询失败，错误信息:" + e.getMessage());
					break;
				case 2:
					String resText = (String)message.obj;
					resolveJson(resText);
					
					pd.hide();
				break;
				}
			}
		};
		
         // gather_type 3 asks for a per-class summary between begin_dt and end_dt; the dates are
         // sent exactly as typed, which is yyyy-MM-dd when set by the pickers or shortcuts.
         String requestJson = 
 				"{\"cmd\":\"getData\"," +
 				"\"tableName\":\"dy_get_eva_gather\"," +
 				"\"tableTag\":\"fzsz_get_eva_gather\","+
				"\"sid\":\"" + appState.getSessionId() + "\"," +
				"\"key\":\"" + appState.getSessionKey() + "\"," +
				"\"cond\":{" +
				"\"gather_type\":3," + // 查询班级
				"\"begin_dt\":\"" +  showDate1.getText().toString() +"\"," +
				"\"end_dt\":\"" +  showDate2.getText().toString() +"\"," +
				"\"class_id\":\"" + ClassID + "\"},"+
				"\"data\":{" +				
				"\"R1\":\"name\"," +
				"\"R2\":\"subcount\"," +
				"\"R3\":\"pluscount\"," +	
				"\"R4\":\"subscores\"," +	
				"\"R5\":\"plusscores\"" +
				"},\"page\":{}" +
				" }";
 		
 		// Sent as a single form field named request whose value is the raw JSON.
 		String data = "request=" + requestJson;
		HttpConnection cn = new HttpConnection(handler);
		cn.post(appState.getApiUrl(), data);
		
	}
	
	
	// 登录公共平台获取sid
	private void loginApiThread(){
		if(0 == ApiConnect && 0 == appState.getSessionId().length()){
			Handler handler = new Handler(){ 
				public void handleMessage(Message message){
					switch(message.what){
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception)message.obj;
						
						pd.hide();	//隐藏进度条
						showMsg("登录公共平台失败，错误信息:" + e.getMessage());
						break;
					case 2:
						String resText = (String)message.obj;
						resolveApiRespose(resText);
						
						pd.hide();
						// Retries the query after a login reply; if the reply had a non-zero code
						// no sid was stored, so the query stops at its empty-session check.
						queryClassThread();
					break;
					}
				}
			};
			
			String data = "request={" +
					"\"request_type\":\"api_login_inside\"," +
					"\"data\":{" +
					"\"user_name\":\"YOUR_API_USER\"," +
					"\"user_pwd\":\"YOUR_API_PASSWORD\"" +
					"}}";
			HttpConnection cn = new HttpConnection(handler);
			cn.post(appState.getApiUrl(), data);
		}
	}
	
	/**
	 * Trims the reply before parsing. Code 0 stores sid and key in the shared app state and bumps
	 * ApiConnect. The message "SID非法" resets the sid through JsonUtil and asks the user to repeat
	 * the action, and any other message is appended to tv_msg.
	 */
	private void resolveApiRespose(String json){		
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json.trim());
			// 判断是否执行成功
			int code = jsonObj.getInt("code");
			if(0 == code){
				appState.setSessionId(jsonObj.getString("sid")); // 获得sessionID并存起来
				appState.setSessionKey( jsonObj.getString("key"));
				
				ApiConnect++;
				
			}
			else{
				String s =  jsonObj.getString("msg");
				if("SID非法".equals(s)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString() + jsonObj.getString("msg") + "\n");
				}
			}
			
		}	catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		}		
	}
	

	public void onClick(View v) {
		if (v == queryBtn){
			clsFindExec();
		}
	}
	/**
	 * Passes the current school year and term with DefGrade 0, and its result comes back to
	 * onActivityResult as request code 10.
	 */
	private void clsFindExec(){
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", appState.getSchoolYear());
		intent.putExtra("SchoolTerm", appState.getSchoolTerm());
		intent.putExtra("DefGrade", 0);
		
		intent.setClass(getApplicationContext(), SelectClassNum.class);
		Log.i("TAG", "goto selclass " + 10);
		startActivityForResult(intent, 10); // 选择班级
	}
	/**
	 * Returns true when at least one activity can handle the action as a default-category match.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
	    final PackageManager packageManager = context.getPackageManager();
	    final Intent intent = new Intent(action);
	    List<ResolveInfo> list =
	            packageManager.queryIntentActivities(intent,
	                    PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;
	 }
	
	private void resolveJson(String json){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
			// 判断是否执行成功
			int code = jsonObj.getInt("code");
			if(0 == code){
				// With records at 0 the reply is not read further and a "no records" line is shown
				// instead.
				int record_nums = jsonObj.getInt("records");
				if(0 != record_nums){ // 有记录则逐条列出，否则提示
					String print = ClassName + "学生德育常规考评汇总：<br/>";
					JSONObject subObj1;
					JSONArray ary;
					
					subObj1 = jsonObj.getJSONObject("results");
					ary = subObj1.getJSONArray("Data");
					
					for(int i=0; i < ary.length(); i++){
						// Each row is an array read by position: 0 is the school number (put in
						// the link), 1 the name, 2 violations, 4 points deducted, 3 commendations,
						// 5 points added. For example, a row [s, n, 2, 1, 3, 2] prints
						// "n：违规2次,扣分3;表彰1次,加分2。".
						JSONArray aryDataAry = (JSONArray)ary.opt(i);
							
							print += "<br/>" + "<a href=\"class.php?school_no=" + aryDataAry.optString(0)+"\"><u>";
							print += aryDataAry.optString(1) + "：违规" + aryDataAry.optString(2) + "次,扣分" +aryDataAry.optString(4) +
									";表彰" + aryDataAry.optString(3) + "次,加分" + aryDataAry.optString(5) + "。<br/>"+ 
									"</u></a>";
					}
					
					
					// fromHtml turns each anchor into a URLSpan whose URL is the href text, e.g.
					// "class.php?school_no=s".
					tv_msg.setText(Html.fromHtml(print));
					tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
					CharSequence text = tv_msg.getText();  
			        if (text instanceof Spannable) {  
			            int end = text.length();  
			            Spannable sp = (Spannable) tv_msg.getText();  
			            URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
			            // Copies the text, removes every span, and puts a MyURLSpan over each
			            // former link range, so a tap calls stuDetailFindExec instead of opening a
			            // URL.
			            SpannableStringBuilder style = new SpannableStringBuilder(text);  
			            style.clearSpans();//should clear old spans  
			            for (URLSpan url : urls) {  
			                MyURLSpan myURLSpan = new MyURLSpan(url.getURL());  
			                style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			            }  
			            tv_msg.setText(style);	
			        }
					
				}else{
					String print = "没有查到 " + ClassName + " 考评记录";
					tv_msg.setText(print);
				}
			}
			else{  // 提示Json交互状态
				String s =  jsonObj.getString("msg");
				if("SID非法".equals(s)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次");
				}else{
					tv_msg.setText(s);
				}
	
			}
			
		}	catch (Exception e) {
			e.printStackTrace();
			tv_msg.setText("解析JSON错误：" + e.getMessage());
		}
	}
	
	/**
	 * Opens the student detail screen with the school number and the current text of both date
	 * fields; request code 0 has no case in onActivityResult, so its result is ignored.
	 */
	private void stuDetailFindExec(String school_no){
		Intent intent = new Intent();
		Log.i("TAG", "<sn:" + school_no +">");
		intent.putExtra("SchoolNo", school_no);
		intent.putExtra("BeginDate", showDate1.getText().toString());
		intent.putExtra("EndDate", showDate2.getText().toString());
		intent.setClass(getApplicationContext(), DeYuChaXun_stu.class);
		startActivityForResult(intent, 0); // 学号查找
		
	}
	
	private static class MyURLSpan extends ClickableSpan {  
		  
        private String mUrl;  
  
        MyURLSpan(String url) {  
            mUrl = url;  
        }  
  
        @Override  
        public void onClick(View widget) {
        	// Strips the link prefix to get back the school number, e.g. "class.php?school_no=123"
        	// becomes "123".
        	String school_no  = mUrl.replace("class.php?school_no=", "");   
    		((DeYuChaXun_class)ctx).stuDetailFindExec(school_no);
        }  
    }  
	
	//显示Item错误信息
	private void showMsg(String msg){
		new AlertDialog.Builder(this)
		.setMessage(msg).setPositiveButton("Ok", null).show();
	}
	
	// 处理键盘按下事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean ret;
		// The menu key opens MainActivity and is consumed; every other key gets the default
		// handling.
		if(KeyEvent.KEYCODE_MENU == keyCode){  // 菜单键返回主界面
			Intent intent = new Intent();				
			intent.setClass(this, MainActivity.class);
			startActivity(intent);	
						
    		ret = true;
    	} else{
    		ret = super.onKeyDown(keyCode, event);
    	}

		return ret;
	}
	
	@Override
	  public void onConfigurationChanged(Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    // 检测屏幕的方向：纵向或横向
	    if (this.getResources().getConfiguration().orientation
	            == Configuration.ORIENTATION_LANDSCAPE) {
	        //当前为横屏
	    	 Log.i("TAG", "横屏");
	    }else if (this.getResources().getConfiguration().orientation
	            == Configuration.ORIENTATION_PORTRAIT) {
	        //当前为竖屏
	    	Log.i("TAG", "竖屏");
	    }
	  }
	
	private  EditText showDate1 = null; // 设置显示时间的文本框1
    private  EditText showDate2 = null; // 设置显示时间的文本框2
    private Button pickDate1 = null; // 设置日期的按钮1
    private Button pickDate2 = null; // 设置日期的按钮2
    private Button LastDay = null; // 查询昨天的按钮
    private Button LastWeek = null; // 查询上周的按钮
    
    private static final int SHOW_DATAPICK = 0; // 显示日期选择框的消息
    private static final int  DATE_DIALOG_ID = 1; // 日期对话框ID
    
    private int mYear ; // 声明表示年的变量
    private int mMonth ; // 声明表示月的变量
    private int mDay ; // 声明表示日的变量
    /**
     * Chooses which field onDateSet and updateDisplay write to; the picker buttons set it before
     * the dialog opens.
     */
    private int btnSelect = 1; // 1:开始时间, 2:结束时间
    
    
    /**
     * 日期对话框监听器
     * */
    private DatePickerDialog.OnDateSetListener mDateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            // Stores the chosen date and writes it into the field chosen by btnSelect; the month
            // is 0-based here, as in Calendar.
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                    int dayOfMonth) {
            	// 参数year 指当前选择的年份，monthOfYear 指当前选择的月份，dayOfMonth 指当前选择的日期
            	mYear = year;
                mMonth = monthOfYear;
                mDay = dayOfMonth;
                updateDisplay(); // 更新日期和时间的显示
            }
        };

/**
 * Runs updateDisplay once per field, end date first, so both show today and btnSelect is left at
 * 1.
 */
private void setDateTime(){
	final Calendar c = Calendar.getInstance();
    mYear = c.get(Calendar.YEAR);
    mMonth = c.get(Calendar.MONTH);
    mDay = c.get(Calendar.DAY_OF_MONTH);
    btnSelect = 2; // 结束日期和开始日期都显示今天
    updateDisplay();
    btnSelect = 1;
    updateDisplay();
}

/**
 * 日期控件的事件监听器
 *
 */
class DateButtonOnClickListener4 implements View.OnClickListener{
    
        /**
         * 重载的onClick方法
         */
    
        public void onClick(View v) {
        	SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
	        Calendar c = Calendar.getInstance();	        
	        Message msg = new Message();
	        
        	// Sets btnSelect before the message is sent, so the date picked later lands in the
        	// matching field; saleHandler then opens the dialog.
        	if(pickDate1.equals((Button)v)) {
	        	msg.what = SHOW_DATAPICK;
	        	btnSelect = 1;
	        	saleHandler.sendMessage(msg); // 向Handler发送消息，显示日期选择框
        	} else if(pickDate2.equals((Button)v)) {
        		msg.what = SHOW_DATAPICK;
        		btnSelect = 2;
	        	saleHandler.sendMessage(msg); // 向Handler发送消息，显示日期选择框
        	}else if(LastDay.equals((Button)v)) {
        		// Yesterday goes into both fields, so the query covers a single day.
        		c.add(Calendar.DATE, -1);
        		String day;
        		day = df.format(c.getTime());	        		
        		showDate1.setText(day);
        		showDate2.setText(day);
        	}else if(LastWeek.equals((Button)v)) {
        		// DAY_OF_WEEK 1 is Sunday. On a Sunday the end date is the Sunday seven days
        		// earlier, and the start is six days before that, a Monday.
        		if(c.get(Calendar.DAY_OF_WEEK) == 1){
	        		c.add(Calendar.DATE, -7);
	        		String day = df.format(c.getTime());
	        		showDate2.setText(day);
	        		c.add(Calendar.DATE, -6);
	        		day = df.format(c.getTime());
	        		showDate1.setText(day);
        		}else{
        			// Moves to the Sunday of the current week as Calendar defines it under the
        			// default locale's first day of week, uses that as the end date, then goes
        			// back seven days and sets Monday as the start.
        			c.set(Calendar.DAY_OF_WEEK, 1);
        			String day;   		
        			day = df.format(c.getTime());      			
        			showDate2.setText(day);
        			c.add(Calendar.DATE, -7);
        			c.set(Calendar.DAY_OF_WEEK, 2);
        			day = df.format(c.getTime());
        			showDate1.setText(day);
        		}
        	}
        }
    }


/**
 * 日期选择控件
 */
@Override
protected void onPrepareDialog(int id, Dialog dialog) {
    switch (id) {
    // showDialog reuses the dialog it has already created, so this resets the picker to the stored
    // date each time it is shown.
    case DATE_DIALOG_ID:
        ((DatePickerDialog) dialog).updateDate( mYear, mMonth, mDay);
        break;
    }
}
@Override
protected Dialog onCreateDialog(int id) {
    switch (id) {
    case DATE_DIALOG_ID:
        // Built once for this id, starting at the stored date; mDateSetListener receives the
        // user's choice.
        return new DatePickerDialog(this, mDateSetListener, mYear, mMonth, mDay);
    }
    return null;
}
Handler saleHandler = new Handler() {
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case SHOW_DATAPICK: // 显示日期选择框
        	// Opens the date dialog, which runs onCreateDialog the first time and onPrepareDialog
        	// every time.
        	showDialog(DATE_DIALOG_ID); // 在show中调用onCreateDialog(id)方法处理id值为参数指定值
            break;
        default:
            break;
        }
    }
};
/**
 * Formats the stored date as yyyy-MM-dd, adding 1 to the 0-based month and zero-padding month and
 * day; e.g. mMonth 2 and mDay 5 give "-03-05".
 */
private void updateDisplay() {
	if(btnSelect == 1){
		showDate1.setText(
            new StringBuilder()
                    .append(mYear)
                    .append((mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
                            + (mMonth + 1))
                    .append((mDay < 10) ? "-0" + mDay : "-" + mDay));
	}else{
		showDate2.setText(
                new StringBuilder()
                        .append(mYear)
                        .append((mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
                                + (mMonth + 1))
                        .append((mDay < 10) ? "-0" + mDay : "-" + mDay));
	}
}
}
