/*
 * Shows a screen that asks a JSON API for conduct-evaluation totals for each class in a chosen
 * grade and date range, then lists them as tappable links. onCreate builds the views, loads the
 * grades with initGrade and fills both date fields with today's date. When the screen is started
 * with a GradeId extra, it selects that grade and runs the query straight away. Each query calls
 * loginApiThread, which logs in only when there is no session id, and then queryAllThread, whose
 * reply resolveJson renders as HTML and turns into per-teacher message texts in printList. Tapping
 * a class link goes back through the static ctx reference to open that class's detail screen.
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
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.SpinerPopWindow;
import com.abc.model.KaoPingUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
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

public class KaoPingHui_Class extends Activity implements
		AbstractSpinerAdapter.IOnItemSelectListener,View.OnClickListener {

	/**
	 * SHOW_DATAPICK is the message code saleHandler reacts to. DATE_DIALOG_ID is the
	 * managed-dialog id passed to showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	final private static int SHOW_DATAPICK = 0;
	final private static int DATE_DIALOG_ID = 1;
	/**
	 * Static reference to the live instance, so that MyURLSpan, a static nested class, can call
	 * stuFindExec. onDestroy clears it only while it still points at this instance.
	 */
	static Context ctx = null;

	MobileOAApp appState;
	/**
	 * Hold the date the picker shows and writes back. mMonth is 0-based, as in Calendar.
	 */
	private int mYear, mMonth, mDay;
	private SpinerPopWindow mSpinerPopWindow;
	
	/**
	 * Counts successful logins. loginApiThread logs in only while this is 0 and no session id
	 * exists, and resolveJson sets it back to 0 on an invalid-session reply.
	 */
	private int ApiConnect = 0;
	private TextView tv_msg = null;
	private EditText showDate1 = null;
	private EditText showDate2 = null;
	private Button pickDate1 = null;
	private Button pickDate2 = null;
	private Button LastDay = null;
	private Button LastWeek = null;
	/**
	 * Chooses which field updateDisplay writes: 1 means showDate1, any other value means
	 * showDate2.
	 */
	private int btnSelect = 1;
	/**
	 * Grades loaded by initGrade. onCreate hands this same list object to mSpinerPopWindow before
	 * initGrade fills it.
	 */
	private List<SpinnerBean> spinner=new ArrayList<SpinnerBean>();	
	/**
	 * temporary_grade is the grade name used in the result text, and temporary_grade_no is the id
	 * sent as grade_id. initGrade and setHero always set the two together.
	 */
	private String temporary_grade="";
	private String temporary_grade_no="";
	
	private TextView queryBtn;
	
	
	// 显示查询进度及错误信息
	Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			// Code 0 shows the progress dialog, 1 hides it and shows the Exception carried in obj,
			// and 2 hides it.
			switch (msg.what) {
				case 0:
					pd.setMessage("数据查询中，请稍候...");		
					pd.show();
					break;
				case 1:
					Exception e = (Exception) msg.obj;
					pd.hide();
					showMsg("查询失败，错误信息:"+e.getMessage());				
					break;
				case 2:
					pd.hide();	
					break;
			}
		}
	};
	
	//设置界面标题栏
	LayoutAnimal title;
	ProgressDialog pd;
	String prints ="";
	/**
	 * One KaoPingUtil per class from the last query, holding a teacher id and a message text.
	 * resolveJson clears it before each parse, and sendMessage reads it.
	 */
	List<KaoPingUtil> printList = new ArrayList<KaoPingUtil>();
	
	TextView send_message;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaopinghui_class);
		appState = ((MobileOAApp)getApplicationContext());
		
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this);

		ctx = this;
		
		tv_msg = (TextView) this.findViewById(R.id.TextView);
		
		View bottom = this.findViewById(R.id.bottom);
		
		queryBtn = (TextView) bottom.findViewById(R.id.button2);
		queryBtn.setOnClickListener(this);
		
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		showDate1 = (EditText) findViewById(R.id.showDate1);
		showDate2 = (EditText) findViewById(R.id.showDate2);
		pickDate1 = (Button) findViewById(R.id.but_showDate1);
		pickDate2 = (Button) findViewById(R.id.but_showDate2);
		pickDate1.setOnClickListener(new DateButtonOnClickListener3());
		pickDate2.setOnClickListener(new DateButtonOnClickListener3());
		LastDay = (Button) bottom.findViewById(R.id.button3);
		LastWeek = (Button) bottom.findViewById(R.id.button4);
		LastDay.setOnClickListener(new DateButtonOnClickListener3());
		LastWeek.setOnClickListener(new DateButtonOnClickListener3());
		
		final Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
				
		// Puts today's date into both fields, so the default range is a single day.
		setDateTime();
		 initTitle();
		 // Must run after initTitle, because it writes the title bar text.
		 initGrade();
		 Intent i = getIntent();

		 if (i!=null && i.getStringExtra("GradeId") != null){
			 // These calls run after initTitle and initGrade; the intent's GradeId is selected
			 // in the title when it is one of the listed grades.
			 temporary_grade_no = i.getStringExtra("GradeId");
			 for (int p = 0; p < spinner.size(); p++) {
				 if (spinner.get(p).getSpinnerId().equals(temporary_grade_no)) {
					 setHero(p);
				 }
			 }
			 // The BeginDate and EndDate extras replace today's dates before the query runs.
			 showDate1.setText(i.getStringExtra("BeginDate"));
			 showDate2.setText(i.getStringExtra("EndDate"));
				loginApiThread();
				queryAllThread();
		 }
		 
		 send_message = (TextView) findViewById(R.id.send_message);
		 send_message.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View arg0) {
				sendMessage();
			}
			 
		 });
	}
	
	/**
	 * Asks for confirmation, then sends one message for each printList entry through
	 * InterfacePost.faxin and shows a toast for each result. A return code of 0 counts as success,
	 * so three classes give three toasts.
	 */
	private void sendMessage() {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("发送短信");
		ad.setMessage("是否发送班级汇总给班主任？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				if (printList.size()==0)
				{
					Toast.makeText(KaoPingHui_Class.this, "没有查到到考评记录，无需发送短信!", Toast.LENGTH_SHORT).show();
				}
				else
				{
					InterfacePost inter = new InterfacePost(KaoPingHui_Class.this);
					for (int i1=0;i1<printList.size();i1++)
					{
						KaoPingUtil k = printList.get(i1);
						
						// Only the entry's teacher id and message text change from call to call;
						// every other argument is a fixed string.
						int code = inter.faxin("", "", "普通信息", "", k.getTeacher_id(), "", "",
								k.getMsg(), "考评通知", "teacher_to_teacher", "");
								
						if (code == 0) {
							Toast.makeText(KaoPingHui_Class.this, "发送成功！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(KaoPingHui_Class.this, "发送失败！", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		});
		ad.setNegativeButton("否",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int i) {
							}
						});
		ad.show();
	}

	/**
	 * Wires the title's centre button to open the grade dropdown; the right button does nothing.
	 */
	public void initTitle(){
		title = new LayoutAnimal(this).initFour(findViewById(R.id.top));
		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {
			@Override
			public void centerBtnClick() {
				showSpinWindow();
			}

			@Override
			public void rightBtnTermClick() {}
		});
	}
	

	
	
	//查询年段
	public void initGrade(){
		try {
			
			JsonUtil json = appState.getJsonUtil();
			
			// Requests the grade list with an empty condition and paging, then reads grade_id and
			// grade_name from each row into a SpinnerBean.
			String myData = json.head("getData", "grade")
				.cond(new JSONObject()).page().requestApi();		

			json.resolveJson(myData);

			while (json.moveToNext()){
				String zd_id = json.getString(json.getColumnIndex("grade_id"));
                String zd_value = json.getString(json.getColumnIndex("grade_name"));
				
               
                
                SpinnerBean s1=new SpinnerBean(zd_value, zd_id, 0);
                spinner.add(s1);
			}

		} catch (Exception ex) {
			// After a failure the list keeps whatever rows were already added, and the default
			// selection below still runs.
			showMsg("查询失败，错误信息:"+ex.getMessage());
		}

			
		// The first grade becomes the default name and id, but its check flag stays unset until
		// setHero runs. With no grades, the title says so and the id becomes "0".
		if (spinner.size()!=0){
			SpinnerBean s3 = spinner.get(0);
			title.setTitleBar(s3.getSpinnerTxT());
			temporary_grade=s3.getSpinnerTxT();
			temporary_grade_no = s3.getSpinnerId();
			
		}else{	
			title.setTitleBar("暂无年段");
			temporary_grade_no="0";
		}
	}
	
	
	
	/**
	 * Makes the dropdown as wide as the title view and anchors it below that view.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
	}


	@Override
	public void onItemClick(int pos) {

		setHero(pos);
	}

	/**
	 * 选择具体项目 设置值
	 * 
	 * @param pos
	 */
	private void setHero(int pos) {
		// Clears the check flag on every bean, marks the chosen one, and copies its name and id
		// into the temporary fields and the title.
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerBean s1 = spinner.get(pos);
			
			for (SpinnerBean bean:spinner){
				bean.setCheck(0);
			}
			s1.setCheck(1);
			
			
			temporary_grade=s1.getSpinnerTxT();
			temporary_grade_no=s1.getSpinnerId();
			title.setTitleBar(s1.getSpinnerTxT());
		}
	}
	
	
	// 查询所选年段各班考评汇总
	private void queryAllThread() {
		// Hides the soft keyboard opened by the date fields before the query.
		InputMethodManager imm  = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);  
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(), 0);
		
		// Without a session id (for example after a failed login) nothing is queried and tv_msg
		// keeps its text, such as the login error.
		if (appState.getSessionId().length() != 0) {
			tv_msg.setText("");
			
	        try {

				handler.sendMessage(Message.obtain(handler, 0));

				
				JsonUtil json =appState.getJsonUtil() ;
            	
	            JSONObject cond=new JSONObject();
	            // gather_type "2", the user id, the two field texts in yyyy-MM-dd form as entered,
	            // and the selected grade id form the query condition.
	            cond.put("gather_type", "2");
	            cond.put("user_id", appState.getUserId_2());
	            cond.put("begin_dt", showDate1.getText().toString());
	            cond.put("end_dt", showDate2.getText().toString());
	            cond.put("grade_id", temporary_grade_no);

	            // resolveJson reads each returned row by position: class id at 0, these five
	            // columns at 1 to 5, and the teacher id at 6.
	            List<String> dataList=new ArrayList<String>();
	            dataList.add("name");
	            dataList.add("subcount");
	            dataList.add("pluscount");
	            
	            dataList.add("subscores");
	            dataList.add("plusscores");
				

	            String myData = json.head("getData", "get_eva_gather")
					.cond(cond).setData(dataList).pageNull().requestApi();
	            // The progress dialog is hidden before parsing; parse errors then show in tv_msg,
	            // not in an alert.
	            handler.sendMessage(Message.obtain(handler, 2));
	            resolveJson(myData);
				
			} catch (Exception ex) {
				handler.sendMessage(Message.obtain(handler, 1, ex));    
			}
		}
	}
	// 未连接时登录API
	private void loginApiThread() {		
		if (ApiConnect == 0 && appState.getSessionId().length() == 0) {
			
			try {			
				handler.sendMessage(Message.obtain(handler, 0)); 
				JsonUtil json =appState.getJsonUtil() ;

	            JSONObject cond=new JSONObject();
	            // Fixed API credentials sent to api_login_inside; a successful reply supplies the
	            // sid and key.
	            cond.put("user_name", "api_user");
	            cond.put("user_pwd", "<API_PASSWORD>");

				String myData = json.setRequest("api_login_inside")
						.setData(cond).requestApi();
				handler.sendMessage(Message.obtain(handler, 2));
				resolveApiRespose(myData);	
				
				// After the login reply has been handled, this method runs the query itself.
				queryAllThread();
			} catch (Exception ex) {
				handler.sendMessage(Message.obtain(handler, 1, ex));    
			}		
		}
	}
	/**
	 * A code of 0 stores the sid and key and increments ApiConnect. The message "SID非法" resets the
	 * stored sid and asks the user to retry. Any other message is appended to tv_msg. Malformed
	 * JSON shows an alert.
	 */
	private void resolveApiRespose(String sResult){
		try {		
			JSONObject jsonObj = new JSONObject(sResult.trim());
			if (jsonObj.getInt("code") != 0){
				String msg=jsonObj.getString("msg");
				if ("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
					
				} else
				{
					tv_msg.setText(tv_msg.getText().toString() + jsonObj.getString("msg")  + "\n");
				}				
			} else {	
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
				ApiConnect=ApiConnect+1;
				
			}
		} catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		} 
	}
	
	@Override
	public void onClick(View v) {
		// Only the query button is routed to this listener; it logs in if needed and then queries.
		if (v==queryBtn)
		{
			loginApiThread();
			queryAllThread();
		}
    }
	
	/**
	 * Returns true when at least one activity resolves a bare intent with this action under
	 * MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context,String action) {    
    	   final PackageManager packageManager = context.getPackageManager();
    	   final Intent intent = new Intent(action);     
    	   List<ResolveInfo> list = packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
    	   return list.size() > 0;
	}
	
	// 解析查询结果，显示各班汇总并生成短信内容
	private void resolveJson(String sResult) {
		printList.clear();
		try {
			String s="";
			JSONObject jsonObj = new JSONObject(sResult);
			System.out.println(sResult);
			int msgcode = jsonObj.getInt("code");
			
			if (msgcode == 0) {
				// A zero record count shows a "no records" line for the grade; otherwise the loop
				// runs records times over the Data array.
				if (jsonObj.getInt("records") == 0) {
					s="没有查到 "+temporary_grade+"年段 考评记录";
				} else {
					JSONObject resultObj = jsonObj.getJSONObject("results");
					JSONArray jsonAry = resultObj.getJSONArray("Data");
					Log.i("TAG","Num:"+jsonObj.getString("records"));
					JSONArray jsonInfo = (JSONArray) jsonAry.opt(0);	
					s = temporary_grade+"各班德育常规考评汇总：<br/>";
					for (int i = 0; i < jsonObj.getInt("records"); i++) {
						
						jsonInfo = (JSONArray) jsonAry.opt(i);
						
						// Each row becomes an anchor whose href is
						// "class.php?class_id=<id>&<name>", which MyURLSpan splits back into id
						// and name. For example, id 12 and name 一班 with values 3, 1, 6, 2 give the
						// line "一班：违规3人,扣分6;表彰1人,加分2。".
						s +=  "<br/>"+
								"<a href=\"class.php?class_id="+jsonInfo.optString(0)+"&"+ jsonInfo.optString(1)+"" +
								"\"><u>"+
								jsonInfo.optString(1)+"：违规"+jsonInfo.optString(2)+"人,扣分"+jsonInfo.optString(4)+";表彰"+jsonInfo.optString(3)+
								"人,加分"+jsonInfo.optString(5)+"。<br/>" +
								"</u></a>";
						
						// Builds the message text without punctuation, for example
						// "一班违规3人扣分6表彰1人加分2", and pairs it with the teacher id from column 6.
						StringBuffer print = new StringBuffer();// 存放发短信信息
						print.append(jsonInfo.optString(1));
						
						print.append("违规");
						print.append(jsonInfo.optString(2));
						print.append("人扣分");
						print.append(jsonInfo.optString(4));
						
						print.append("表彰");
						print.append(jsonInfo.optString(3));
						print.append("人加分");
						print.append(jsonInfo.optString(5));
						
						KaoPingUtil k = new KaoPingUtil(jsonInfo.optString(6),print.toString().trim());
						printList.add(k);
					}
				}
			} else {
				// A non-zero code shows the server's msg. "SID非法" also resets the sid and
				// ApiConnect, so the next query logs in again.
				s = jsonObj.getString("msg");
				if ("SID非法".equals(s)){
					appState.getJsonUtil().resetSid();
					ApiConnect = 0;
					s = "请再操作一次";
				}
			}
			// Html.fromHtml turns each anchor into a URLSpan. The block below swaps each one for a
			// MyURLSpan over the same range, so a tap calls stuFindExec instead of following the
			// href.
			tv_msg.setText(Html.fromHtml(s));  
			
			tv_msg.setMovementMethod(LinkMovementMethod.getInstance());  
			CharSequence text = tv_msg.getText();  
			if(text instanceof Spannable){  
				int end = text.length();  
				Spannable sp = (Spannable)tv_msg.getText();  
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  
				// Copies the text first so that the span positions read from sp still match the
				// copy after its spans are cleared.
				SpannableStringBuilder style=new SpannableStringBuilder(text);  
				style.clearSpans();//should clear old spans  
				for(URLSpan url : urls){  
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());  
					style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				}  
				tv_msg.setText(style);  
			}  
		} catch (Exception ex) {
			tv_msg.setText("解析JSON错误："+ex.getMessage());
		}
	}
	
	// 打开所选班级的学生考评明细
	private void stuFindExec(String CLASS_ID,String CLASS_NAME) {
		Intent it = new Intent();
		Log.i("TAG", "<"+CLASS_ID+"><"+CLASS_NAME+">");
		it.putExtra("ClassID", CLASS_ID);
		it.putExtra("ClassName", CLASS_NAME);
		it.putExtra("BeginDate", showDate1.getText().toString());
		it.putExtra("EndDate", showDate2.getText().toString());
		
		it.setClass(getApplicationContext(), KaoPingHui_Stu.class);
		startActivityForResult(it, 0);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens MainActivity instead of a menu; every other key gets the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent it = new Intent();
			it.setClass(this, MainActivity.class);
			startActivity(it);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		if (ctx == this) {
			ctx = null;
		}
		super.onDestroy();
	}

	private void showMsg(String sMsg) {
		new AlertDialog.Builder(this).setMessage(sMsg)
				.setPositiveButton("Ok", null).show();
	}
	
	/**
	 * Writes today's date into showDate2 and then showDate1 by switching btnSelect, which ends at
	 * 1.
	 */
	private void setDateTime() {
		final Calendar c = Calendar.getInstance();		
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		
		btnSelect=2;
		updateDisplay();
		btnSelect=1;
		updateDisplay();
	}

	/**
	 * Formats the stored date as yyyy-MM-dd with zero padding. For example, mMonth 2 and mDay 5
	 * append "-03-05" after the year.
	 */
	private void updateDisplay() {
		

		if (btnSelect == 1) {

			showDate1.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append(mYear)
					.append((mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
							+ (mMonth + 1))
					.append((mDay < 10) ? "-0" + mDay : "-" + mDay));
		} else {

			showDate2.setText(new StringBuilder()
					// Month is 0 based so add 1
					.append(mYear)
					.append((mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-"
							+ (mMonth + 1))
					.append((mDay < 10) ? "-0" + mDay : "-" + mDay));

		}

	}

	/**
	 * The managed dialog is built once with the stored date; onPrepareDialog resets the date each
	 * time the dialog is shown again.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		switch (id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this, mDateSetListener, mYear, mMonth,
					mDay);
		}
		return null;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog) dialog).updateDate(mYear, mMonth, mDay);
			break;
		}
	}

	/**
	 * Stores the picked date and writes it into the field that btnSelect names.
	 */
	private DatePickerDialog.OnDateSetListener mDateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();
		}

	};



	/**
	 * The picker buttons set btnSelect and post SHOW_DATAPICK to saleHandler. LastDay sets both
	 * fields to yesterday. LastWeek sets a Monday-to-Sunday range that ends at the most recent
	 * Sunday before today.
	 */
	class DateButtonOnClickListener3 implements View.OnClickListener {

		public void onClick(View v) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			final Calendar c = Calendar.getInstance();

			Message msg = new Message();

			if (pickDate1.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 1;
				saleHandler.sendMessage(msg);
			} else if (pickDate2.equals((Button) v)) {
				msg.what = SHOW_DATAPICK;
				btnSelect = 2;
				saleHandler.sendMessage(msg);
			} else if (LastDay.equals((Button) v)) {
				c.add(Calendar.DAY_OF_MONTH, -1);
				String day = df.format(c.getTime());
				showDate1.setText(day);
				showDate2.setText(day);
			} else if (LastWeek.equals((Button) v)) {
				// On a Sunday, the end is the previous Sunday and the start is six days before it,
				// a Monday. Otherwise the result depends on the Calendar's first day of the week:
				// with Sunday first, a Wednesday gives the Monday nine days back through the
				// Sunday three days back.
				if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					c.add(Calendar.DAY_OF_MONTH, -7);
					String day = df.format(c.getTime());

					showDate2.setText(day);

					c.add(Calendar.DAY_OF_MONTH, -6);
					day = df.format(c.getTime());
					showDate1.setText(day);
				} else {
					c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);

					String day = df.format(c.getTime());

					showDate2.setText(day);

					c.add(Calendar.DAY_OF_MONTH, -7);
					c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);

					day = df.format(c.getTime());
					showDate1.setText(day);
				}
			}
		}

	}

	/**
	 * Shows the managed date dialog when it receives SHOW_DATAPICK.
	 */
	Handler saleHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				KaoPingHui_Class.this.showDialog(DATE_DIALOG_ID);
				break;

			}
		}
	};
	
	/**
	 * Strips the "class.php?class_id=" prefix and splits the rest on "&", using part 0 as the
	 * class id and part 1 as the name, then calls stuFindExec on the instance held in ctx.
	 */
	private static class MyURLSpan extends ClickableSpan{
		private String mUrl;
	    MyURLSpan(String url) { 
	        mUrl = url; 
	    }  
	    
	    @Override  
	    public void onClick(View widget) {  
	    	Log.i("TAG", "<"+mUrl+">");
	    	String s = mUrl.replace("class.php?class_id=", "");
	    	Log.i("TAG", "<"+s+">");
	    	String[] sSplit = s.split("&");
	    	Log.i("TAG", "<"+sSplit[0]+">");
			
			String CLASS_ID = sSplit[0];
			Log.i("TAG", "<"+sSplit[1]+">");
			String CLASS_NAME = sSplit[1];
			KaoPingHui_Class myClass=(KaoPingHui_Class)KaoPingHui_Class.ctx;
			myClass.stuFindExec(CLASS_ID,CLASS_NAME);
	    }  
	}
}
