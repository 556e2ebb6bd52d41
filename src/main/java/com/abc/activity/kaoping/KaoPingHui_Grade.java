/*
 * Queries a per-grade summary of conduct evaluations for a chosen date range and shows one
 * clickable line per grade. Tapping a line opens KaoPingHui_Class for that grade with the same
 * dates. It can also send each grade's summary text to that row's teacher through InterfacePost.
 * Network calls run on worker threads: a login first when there is no session, then the query. The
 * progress dialog is driven through handler, and replies are handled on the main thread. The two
 * date fields are filled by a shared date picker or by the last-day and last-week buttons.
 */
package com.abc.activity.kaoping;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.model.KaoPingUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KaoPingHui_Grade extends Activity implements OnClickListener {
	/**
	 * Application object that holds the session id and key, the user id and the JsonUtil that
	 * every request here goes through.
	 */
	MobileOAApp appState;
	/**
	 * Counts successful logins; loginApiThread logs in only while it is 0, and resolveJson sets it
	 * back to 0 when the server rejects the sid.
	 */
	private int ApiConnect = 0;
	private TextView tv_msg = null;
	private TextView queryBtn;
	private EditText showDate1 = null;
    private EditText showDate2 = null;
    private Button pickDate1 = null;
    private Button pickDate2 = null;
    private Button LastDay=null;   //上一天
    private Button LastWeek=null;  //上一周
    private static final int SHOW_DATAPICK = 0;
    private static final int DATE_DIALOG_ID = 1;
    /**
     * Chooses which field updateDisplay writes: 1 for the start date, 2 for the end date. It is
     * set by the picker buttons before the dialog opens.
     */
    private int btnSelect = 1;
	/**
	 * Year, month and day are shared by both fields. The month is zero-based, as Calendar gives
	 * it.
	 */
	private int mYear;
    private int mMonth;
    private int mDay;
    ProgressDialog pd;
	/**
	 * Created on the main thread, so worker threads use it to drive pd: 0 shows it, 1 hides it and
	 * reports the exception in obj, 2 hides it.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.setMessage("数据查询中，请稍候...");
				pd.show();
				break;
			case 1:
				final Exception ex = (Exception) msg.obj;
				pd.hide();
				showMsg("查询失败，错误信息:" + ex.getMessage());
				break;
			case 2:
				pd.hide();
				break;
			}
		}
	};
	TextView send_message;
	LayoutAnimal title;
	/**
	 * One entry per grade row from the last successful query. It is cleared only when a reply has
	 * code 0, so after a failed query sendMessage still sees the earlier rows.
	 */
	List<KaoPingUtil> printList = new ArrayList<KaoPingUtil>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaopinghui_grade);
		appState = (MobileOAApp)getApplicationContext();
		// Stored in a static field so the static MyURLSpan can call back into this activity.
		ctx=this;
		initTitle();
		tv_msg = (TextView) findViewById(R.id.TextView);
		View bottom = findViewById(R.id.bottom);
		queryBtn = (TextView)bottom.findViewById(R.id.button2);
		queryBtn.setOnClickListener(KaoPingHui_Grade.this);
		// Created before any listener is attached, since handler messages from worker threads use
		// pd.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
	
		
		 // 设置默认显示日期  
        this.showDate1 = (EditText) this.findViewById(R.id.showDate1);  
        this.showDate2 = (EditText) this.findViewById(R.id.showDate2);  
          
        this.pickDate1 = (Button) this.findViewById(R.id.but_showDate1);  
        this.pickDate2 = (Button) this.findViewById(R.id.but_showDate2);  
        // One listener class serves all four date buttons and tells them apart by comparing the
        // clicked view.
        pickDate1.setOnClickListener(new DateButtonOnClickListener2());  
        pickDate2.setOnClickListener(new DateButtonOnClickListener2()); 

        //上一天、上一周按钮
        this.LastDay=(Button)bottom.findViewById(R.id.button3);
        this.LastWeek=(Button)bottom.findViewById(R.id.button4);
        this.LastDay.setOnClickListener(new DateButtonOnClickListener2());
        this.LastWeek.setOnClickListener(new DateButtonOnClickListener2());
        final Calendar c = Calendar.getInstance();  
        mYear = c.get(Calendar.YEAR);  
        mMonth = c.get(Calendar.MONTH);  
        mDay = c.get(Calendar.DAY_OF_MONTH);  
        // Fills both fields with today's date, so a first query covers only today.
        this.setDateTime(); 
        
        //发送短信部分
        send_message=(TextView)findViewById(R.id.send_message);
        send_message.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View arg0) {
				
				sendMessage();
				
			}});
       
	}
	private void sendMessage() {
		// Asks for confirmation; only the positive button sends, and the negative one just closes
		// the dialog.
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("发送短信");
		ad.setMessage("是否发送年段汇总给年段长？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int i) {
				// The row count is checked when the user confirms, not when the dialog opens.
				if(printList.size()==0)
					{Toast.makeText(KaoPingHui_Grade.this, "没有查到到考评记录，无需发送短信!", Toast.LENGTH_SHORT).show();
					}
				else{
					// The messages go out on their own thread, with a looper for the toasts that
					// InterfacePost.faxin gives there; it sends the rows shown at this tap.
					final List<KaoPingUtil> rows = new ArrayList<KaoPingUtil>(printList);
					new Thread() {
						@Override
						public void run() {
							Looper.prepare();
							InterfacePost inter = new InterfacePost(KaoPingHui_Grade.this);
							// One message is sent per grade row, each to that row's teacher id. A toast
							// on the main thread reports each result, with code 0 meaning success.
							for(int j=0;j<rows.size();j++){
								KaoPingUtil k = rows.get(j);
								// Only the recipient id and the message text change from row to
								// row; every other argument is fixed.
								final int code=inter.faxin("", "", "普通信息", "", k.getTeacher_id(), "", "", k.getMsg(), "考评通知","teacher_to_teacher","");
								// code is final so the Runnable can read it, and each row posts
								// its own toast.
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (code == 0) {
											Toast.makeText(KaoPingHui_Grade.this, "发送成功！", Toast.LENGTH_SHORT).show();
										}else{
											Toast.makeText(KaoPingHui_Grade.this, "发送失败！", Toast.LENGTH_SHORT).show();
										}
									}
								});
								
							}
						}
					}.start();
				}
				}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}
	public void initTitle() {
		title=new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("年段考评汇总");
	}
	private void queryAllThread() {
		// Hides the keyboard that a date field may have opened before the query runs.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);
		// Without a session the query is skipped and tv_msg keeps its text, such as the login
		// error.
		if (appState.getSessionId().length() != 0) { //检测是否已有session
			tv_msg.setText("");
			// The request runs on its own thread; the reply is shown on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						handler.sendMessage(Message.obtain(handler, 0));
						JsonUtil jsonUtil = appState.getJsonUtil();			
						JSONObject cond = new JSONObject();				
						// The dates are read from the fields as typed text in the yyyy-MM-dd form
						// the buttons write; this code does not check them.
						cond.put("gather_type", "1");
						cond.put("user_id", appState.getUserId_2());
						cond.put("begin_dt", showDate1.getText().toString());
						cond.put("end_dt", showDate2.getText().toString());
						// Column names asked for in each row of the reply.
						List<String> data=new ArrayList<String>();
						data.add("name");data.add("subcount");
						data.add("pluscount");data.add("subscores");
						data.add("plusscores");
						final String json = jsonUtil.head("getData","get_eva_gather")
											.cond(cond).setData(data).pageNull().requestApi();			
				
						// Progress is hidden before the reply is parsed; an exception from the
						// request goes to case 1 instead and skips resolveJson.
						handler.sendMessage(Message.obtain(handler, 2));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								resolveJson(json);
							}
						});
					} catch (Exception ex) {
						handler.sendMessage(Message.obtain(handler, 1, ex));
					}
				}
			}.start();
		}
	}
	private void loginApiThread(){
		// A login runs only if none has succeeded and there is no session; otherwise onClick's own
		// call to queryAllThread does the work.
		if(ApiConnect==0&& appState.getSessionId().length()==0){
			// The login runs on its own thread; its reply is read, and the query started, on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						handler.sendMessage(Message.obtain(handler, 0));
						JsonUtil jsonUtil = appState.getJsonUtil();			
						JSONObject data = new JSONObject();				
						data.put("user_name", "api_user");
						data.put("user_pwd", "YOUR_API_PASSWORD");
						final String json = jsonUtil.setRequest("api_login_inside")
												.setData(data).requestApi();				
						handler.sendMessage(Message.obtain(handler, 2));
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// The query starts only after the reply is stored. If the login
								// failed, the session id is still empty and queryAllThread does
								// nothing.
								resolveApiRespose(json);//能得到sessionid,key的，下面的查询要先做及查询。
								queryAllThread();
							}
						});
					} catch (Exception ex) {
						handler.sendMessage(Message.obtain(handler, 1, ex));
					}		
				}
			}.start();
		}
	}
	private void resolveApiRespose(String json){
		try{
			// The reply is trimmed before parsing.
			JSONObject jsonObj = new JSONObject(json.trim());
			int code = jsonObj.getInt("code");
			if (code != 0) {
				String msg = jsonObj.getString("msg");
				// For the server's illegal-SID message, the sid is reset and the user is asked to
				// try again. Other messages are appended to tv_msg, so repeated failures pile up
				// there.
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString()
								+ jsonObj.getString("msg") + "\n");
				}
			} else {
				// Once these are stored, the session id is non-empty, so later taps skip the
				// login.
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				ApiConnect++;//保证登录状态
			}			
		}catch(JSONException e){
			showMsg("解析Json串出错："+e.getMessage());
		}
	}
	@Override
	public void onClick(View v) {
		// With a session, the login is skipped and the query runs now. Without one, queryAllThread
		// returns at once and the login thread starts the query when it finishes.
		if (v == queryBtn) {
			loginApiThread();
			queryAllThread();
		}
	}
	/**
	 * Returns true when at least one activity matches the action under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
	    final PackageManager packageManager = context.getPackageManager();
	    final Intent intent = new Intent(action);
	    List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
	    return list.size() > 0;

	}

	/**
	 * Points to the live instance for MyURLSpan; set in onCreate and cleared in onDestroy.
	 */
	static Context ctx=null;
	private void resolveJson(String json) {
		try {
			System.out.println(json);
			JSONObject jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			String print = "";
			if (code == 0) {
				// Only a successful reply replaces the rows that sendMessage uses.
				printList.clear();
				// With zero records a notice is shown and printList stays empty, so sendMessage
				// refuses to send.
				if(jsonObj.getInt("records")==0){
					print="所选择时间段内无学生考评记录";
				}
				else{
				JSONObject resultsObj = jsonObj.getJSONObject("results");
				JSONArray dataAry = resultsObj.getJSONArray("Data");
				Log.i("TAG", "Num:" + jsonObj.getString("records"));
				JSONArray array = (JSONArray) dataAry.opt(0);
				print="各年段德育常规考评汇总："+"<br/>";
				     // The loop runs "records" times and reads one array per row. Index 0 is the
				     // grade id for the link, 1 is the name, 2 and 4 are the violation count and
				     // points deducted, and 3 and 5 are the commendation count and points added.
				     for (int i = 0; i < jsonObj.getInt("records"); i++) {
					JSONArray dataDataAry = (JSONArray) dataAry.opt(i);
					// Each grade becomes an underlined link whose href carries the grade id, for
					// example class.php?grade_id=12.
					print += "<br/>" + "<a href=\"class.php?grade_id="
						+ dataDataAry.optString(0) + "\"><u>"
						+ dataDataAry.optString(1) + "：违规"
						+ dataDataAry.optString(2) + "人,扣分"
						+ dataDataAry.optString(4) + ";表彰"
						+ dataDataAry.optString(3) + "人,加分"
						+ dataDataAry.optString(5) + "。<br/></u></a>";				
					StringBuilder msg=new StringBuilder();
					// A plain-text copy without markup becomes the message body, and index 6 of
					// the row becomes the recipient id.
					msg.append(dataDataAry.optString(1)+"违规"+dataDataAry.optString(2)+"人扣分"+dataDataAry.optString(4)+"表彰"+dataDataAry.optString(3)+"人加分"+dataDataAry.optString(5));
				    KaoPingUtil k = new KaoPingUtil(dataDataAry.optString(6),msg.toString().trim());
					printList.add(k);
					
                }		
			}
			} else {//查询失败原因判断
				// The server's error text is shown. On an illegal-SID message, the sid is reset
				// and ApiConnect is zeroed so the next tap logs in again.
				print = jsonObj.getString("msg");			
				if("SID非法".equals(print)){
					appState.getJsonUtil().resetSid();
					ApiConnect = 0;
					print ="请再操作一次";
				}
			}			
			// Html.fromHtml turns each anchor into a URLSpan, and LinkMovementMethod makes spans
			// in the text tappable.
			tv_msg.setText(Html.fromHtml(print));
			tv_msg.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = tv_msg.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) tv_msg.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				// The text is copied with all spans removed, then each URLSpan's range gets a
				// MyURLSpan instead. A tap therefore opens the class view rather than following
				// the href.
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				style.clearSpans();
				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}		
				tv_msg.setText(style);
			}
		} catch (Exception ex) {
			tv_msg.setText("解析JSON错误："+ex.getMessage());
		}

	}
	/**
	 * A clickable span that keeps the href taken from the summary HTML and turns a tap into a
	 * class-view request.
	 */
	private static class MyURLSpan extends ClickableSpan {
		private String mUrl;
		MyURLSpan(String url) {
			mUrl = url;
		}
		@Override
		public void onClick(View widget) {
			// Stripping the prefix leaves just the id: "class.php?grade_id=12" becomes "12".
			String grade_id=mUrl.replace("class.php?grade_id=", "");
			((KaoPingHui_Grade) ctx).classFindExec(grade_id);
		}
	}	

	/**
	 * Passes the grade id and both date fields to KaoPingHui_Class, so the class view covers the
	 * same range.
	 */
	private void classFindExec(String grade_id) {	
		Intent intent = new Intent();
		Log.i("TAG","<"+grade_id+">");
		intent.putExtra("GradeId", grade_id);
		intent.putExtra("BeginDate",showDate1.getText().toString());
		intent.putExtra("EndDate",showDate2.getText().toString());
		intent.setClass(getApplicationContext(),
				KaoPingHui_Class.class);
		startActivityForResult(intent, 0);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result;
		if (keyCode == KeyEvent.KEYCODE_MENU) {//点击手机菜单键时跳转到主菜单界面
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}
	@Override
	protected void onDestroy() {
		// ctx is cleared only if it still points to this instance, so a newer instance keeps its
		// own reference.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("Ok", null).show();
	}
	
	
	// 时间按钮事件  
    class DateButtonOnClickListener2 implements OnClickListener {  
        @Override  
        public void onClick(View v) {  
              
            // Same yyyy-MM-dd form that updateDisplay writes.
            String dateFormat = "yyyy-MM-dd";  
            SimpleDateFormat df = new SimpleDateFormat(dateFormat);    
            Calendar c = Calendar.getInstance();  
              
            // The picker buttons post to saleHandler, which opens the date dialog; btnSelect is
            // set first so the chosen date lands in the right field.
            Message msg = new Message();  
              
            if (pickDate1.equals((Button) v)) {  
                msg.what = SHOW_DATAPICK;  
                btnSelect = 1;  
                  
                saleHandler.sendMessage(msg);  
            }else if(pickDate2.equals((Button) v)){
                msg.what = SHOW_DATAPICK;  
                btnSelect = 2;  
                  
                saleHandler.sendMessage(msg);  
            }
            else if(LastDay.equals((Button)v))
            {
            	// Yesterday goes into both fields, so the range covers a single day.
            	c.add(Calendar.DAY_OF_MONTH, -1); 
            	String dateTime=df.format(c.getTime());  
            	showDate1.setText(dateTime);  
            	showDate2.setText(dateTime);
            }
            else if(LastWeek.equals((Button) v))
            {
            	// DAY_OF_WEEK 1 is Sunday. On a Sunday, the end is the Sunday seven days back and
            	// the start is the Monday six days before that.
            	if(c.get(Calendar.DAY_OF_WEEK)==1)
            	{
            		c.add(Calendar.DAY_OF_MONTH, -7); 
            		String dateTime=df.format(c.getTime());  
            		showDate2.setText(dateTime);
            		c.add(Calendar.DAY_OF_MONTH, -6); 
            		dateTime=df.format(c.getTime());  
            		showDate1.setText(dateTime);
            		
            	}
            	else
            	{
            		// Which Sunday set picks depends on the calendar's first day of week. With
            		// weeks starting on Sunday, a Wednesday gives the Sunday three days back as
            		// the end, and moving a week back and then to Monday gives the Monday six days
            		// before it.
            		c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
            		String dateTime=df.format(c.getTime());  
            		showDate2.setText(dateTime);
            		c.add(Calendar.DAY_OF_MONTH, -7); 
            		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            		dateTime=df.format(c.getTime());  
            		showDate1.setText(dateTime);
            	}
            	
            }
        }  
    } 
	/**
	 * Reads today from Calendar and writes it to the end field, then the start field, leaving
	 * btnSelect at 1.
	 */
	private void setDateTime() {  
        final Calendar c = Calendar.getInstance();  
        mYear = c.get(Calendar.YEAR);  
        mMonth = c.get(Calendar.MONTH);  
        mDay = c.get(Calendar.DAY_OF_MONTH);  
          
        btnSelect = 2;  
        updateDisplay();  
        
        btnSelect = 1;
        updateDisplay();
    }
    private void updateDisplay() {  
        // The month is shifted to one-based and both parts are zero-padded: mMonth 2 and mDay 5
        // give "-03-05" after the year.
        if (btnSelect == 1){  
            showDate1.setText(  
                new StringBuilder().append(mYear).append(  
                        (mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).append(  
                        (mDay < 10) ? "-0" + mDay : "-" + mDay));  
            
        }else  {
            showDate2.setText(  
                    new StringBuilder().append(mYear).append(  
                            (mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1)).append(  
                            (mDay < 10) ? "-0" + mDay : "-" + mDay));  
        }
    }  
  
	@Override
    protected Dialog onCreateDialog(int id) {  
        Dialog dialog = null;  
        switch (id) {  
        case DATE_DIALOG_ID:  
            dialog = new DatePickerDialog(this,  
                    mDateSetListener,  
                    mYear, mMonth, mDay); 
        }  
        return dialog;  
    } 
  
    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {  
        switch (id) {  
        case DATE_DIALOG_ID:  
            ((DatePickerDialog) dialog).updateDate(mYear,  
            		mMonth, mDay);  
            break;  
        }  
    } 
    /**
     * Stores the picked date in the shared fields and writes it to whichever field btnSelect
     * names.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener =  
        new DatePickerDialog.OnDateSetListener() {  
  
            @Override  
            public void onDateSet(DatePicker view, int year,  
                    int monthOfYear, int dayOfMonth) {  
                mYear = year;  
                mMonth = monthOfYear;  
                mDay = dayOfMonth;  
                updateDisplay();  
            }  
        };  
    /**
     * Receives SHOW_DATAPICK from the date buttons and opens the picker through the managed-dialog
     * calls above.
     */
    Handler saleHandler = new Handler() {      
        @Override
        public void handleMessage(Message msg) {  
            switch (msg.what) {  
            case SHOW_DATAPICK:  
                showDialog(DATE_DIALOG_ID);   
                break;  
            default:  
                break;  
            }
        }  
  
    };  
}
