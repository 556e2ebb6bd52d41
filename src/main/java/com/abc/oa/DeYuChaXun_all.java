/*
 * Queries a server for conduct-evaluation totals per grade over a date range and renders them as
 * tappable lines. The user fills start and end dates in two text fields, either through a date
 * dialog or with the yesterday and last-week buttons. The query button first logs in to the API
 * when no session exists, then posts the query through HttpConnection. Its Handler callbacks drive
 * a progress dialog and pass the JSON reply to resolveJson. Session id and key live in the shared
 * MobileOAApp object, and tapping a result line opens DeYuChaXun_grade with the grade id and both
 * dates.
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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeYuChaXun_all extends Activity implements View.OnClickListener {
 
	/**
	 * SHOW_DATAPICK is the message code saleHandler reacts to; DATE_DIALOG_ID is the id passed to
	 * showDialog and matched in onCreateDialog and onPrepareDialog.
	 */
	private static final int SHOW_DATAPICK=0;   
	private static final int DATE_DIALOG_ID=1; 
	
	/**
	 * Counts successful API logins in this instance; loginApiThread does nothing once it is
	 * non-zero.
	 */
	private int ApiConnect=0;
    private Button queryBtn;
    private TextView tv_msg=null;

    private EditText showDate1=null; 
    private EditText showDate2=null; 
    private Button pickDate1=null; 
    private Button pickDate2=null; 
    private Button LastDay=null; 
    private Button LastWeek=null; 
	/**
	 * Chooses the target field for updateDisplay: 1 writes showDate1 and any other value writes
	 * showDate2; the pick buttons set it before the dialog opens.
	 */
	private int btnSelect=1;
	

	ProgressDialog pd;
	MobileOAApp appState; 
	/**
	 * Set in every onCreate and cleared in onDestroy. The static MyURLSpan reaches the activity
	 * through the tapped view.
	 */
	static Context ctx=null;  
	
	 /**
	  * Last date picked or set, with mMonth zero-based as Calendar and DatePickerDialog use it;
	  * the dialog opens on these values.
	  */
	 private int mYear; 
	 private int mMonth; 
	 private int mDay; 
	

	
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.deyuchaxun_all);
        appState = ((MobileOAApp)getApplicationContext());  
        ctx=this;
        
        tv_msg = (TextView) this.findViewById(R.id.TextView); 
        queryBtn = (Button) this.findViewById(R.id.queryBtn);
        queryBtn.setOnClickListener(this);
        
        // One dialog is reused for login and query progress; the handlers only hide it, so the
        // next request can show it again.
        pd=new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
        pd.setMessage("数据载入中，请稍候！");
	        
	     // 增加选择日期功能
        showDate1 = (EditText) this.findViewById(R.id.showDate1);
        showDate2 = (EditText) this.findViewById(R.id.showDate2);
        pickDate1 = (Button)this.findViewById(R.id.but_showDate1);
        pickDate2 = (Button)this.findViewById(R.id.but_showDate2);
     // 设置时间点击栏点击事件监听
 	   DateButtonOnClickListener2 dateListener=new DateButtonOnClickListener2();
 	   pickDate1.setOnClickListener(dateListener);
 	   pickDate2.setOnClickListener(dateListener);
 	   
 	   LastDay = (Button)this.findViewById(R.id.btn_lastday);
 	   LastWeek = (Button)this.findViewById(R.id.btn_lastweek);
 	   LastDay.setOnClickListener(dateListener);
 	   LastWeek.setOnClickListener(dateListener);

       //设置当前时间
       final Calendar c = Calendar.getInstance();   
       mYear = c.get(Calendar.YEAR);   
       mMonth = c.get(Calendar.MONTH);   
       mDay = c.get(Calendar.DAY_OF_MONTH);       
       // Fills both date fields with today, so an untouched screen queries a single-day range.
       setDateTime();
       

       
 	   
	   Log.i("TAG", "DeYuChaXun_all:onCreate...");
    }
    
    @Override
    protected void onStart() {
        Log.i("TAG", "DeYuChaXun_all:onStart...");
    	super.onStart();
    }
    
    @Override
    protected void onResume() {
        Log.i("TAG", "DeYuChaXun_all:onResume...");
    	super.onResume();
    }
    
    @Override
    protected void onPause() {
        Log.i("TAG", "DeYuChaXun_all:onPause...");
    	super.onPause();
    }
    
    @Override
    protected void onStop() {
        Log.i("TAG", "DeYuChaXun_all:onStop...");
    	super.onStop();
    }
    
    @Override
    protected void onDestroy() {
        Log.i("TAG", "DeYuChaXun_all:onDestroy...");
        // Clears the static reference only while it still points to this instance, so a newer
        // instance that already replaced it keeps its value.
        if (ctx==this) ctx=null;
    	super.onDestroy();
    }
    
    @Override
    protected void onRestart() {
        Log.i("TAG", "DeYuChaXun_all:onRestart...");
    	super.onRestart();
    }
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        Log.i("TAG", "DeYuChaXun_all:onSaveInstanceState...");
    	super.onSaveInstanceState(outState);
    }
    
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        Log.i("TAG", "DeYuChaXun_all:onRestoreInstanceState...");
    	super.onRestoreInstanceState(savedInstanceState);
    }
    
    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("TAG", "DeYuChaXun_all:onNewIntent...");
    	super.onNewIntent(intent);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    	Bundle bundle = new Bundle();
		Log.i("TAG", "result in " + requestCode);
    	super.onActivityResult(requestCode, resultCode, data);
    }
      
	private void queryAllThread() {
        // Hides the soft keyboard left open by editing a date field.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(showDate1.getWindowToken() , 0);
         
        // Without a session id the query is skipped; on a first tap the login success handler
        // calls this method again once the id is stored.
        if (appState.getSessionId().length()==0) return;

        tv_msg.setText("");

		// Message 0 shows the spinner, 1 carries an Exception whose message is shown, and 2
		// carries the reply string, which resolveJson renders before the spinner is hidden.
		Handler handler = new Handler() {
  			 @Override
  			 public void handleMessage(Message message) {
  				   // Handle the message
				   switch (message.what) {
				      case 0: {   
		 		        	pd.setMessage("数据查询中，请稍候...");
		  					pd.show();   
				         	break;
				      }
				      case 1: {   
		                 Exception e = (Exception) message.obj;
		                 pd.hide();
		                 showMsg("查询失败，错误信息:"+e.getMessage());
				         break;
				      }
				      case 2: {
 				    	 String response = (String) message.obj;
         				 resolveJson(response);
			             pd.hide();
                      }
   			       }
                }
			};

	     
	     // The request JSON is built by string concatenation, with the session id, key and both
	     // date fields inserted as they are; gather_type 1 and the R1 to R5 column map are sent as
	     // constants.
	     String body ="{\"cmd\":\"getData\",\"tableName\":\"dy_get_eva_gather\",\"tableTag\":\"fzsz_get_eva_gather\","+   
	                   "\"sid\":\""+appState.getSessionId()+"\","+
	                   "\"key\":\""+appState.getSessionKey()+"\","+
	                   "\"cond\":{\"gather_type\":1,\"begin_dt\":\""+showDate1.getText().toString()+
	                   "\",\"end_dt\":\""+showDate2.getText().toString()+"\"},"+
	                   "\"data\":{\"R1\":\"name\",\"R2\":\"subcount\",\"R3\":\"pluscount\",\"R4\":\"subscores\",\"R5\":\"plusscores\"},"+
	                   "\"page\":{} }" ;
         
         Log.i("TAG",body);
	        
	     // The JSON travels as the value of a form field named request, so the body becomes
	     // request= followed by the JSON.
	     body="request=" + body;
         HttpConnection httPost = new HttpConnection(handler);
         httPost.post(appState.getApiUrl(), body);
	}
	
	  
	
	private void loginApiThread()
	{
		// Returns early when a login already succeeded here or the app already holds a session id,
		// so repeated taps do not log in again.
		if (ApiConnect!=0) return;
		
		if (appState.getSessionId().length()!=0) return; 
		
	    Handler mHandler = new Handler() {
  			  public void handleMessage(Message message) {
  				   // Handle the message
				   switch (message.what) {
				      case 0: {   
		 		        	pd.setMessage("登录公共平台，请稍候...");
		  					pd.show();
				         	break;
				      }
				      case 1: {   
		                 Exception e = (Exception) message.obj;
		                 pd.hide();
		                 showMsg("登录公共平台失败，错误信息:"+e.getMessage());
				         break;
				      }
				      case 2: {
 				    	 String response = (String) message.obj;
 				    	 resolveApiRespose(response);
			             pd.hide();
			             // The query runs right after any reply; if the login failed the session
			             // id is still empty and queryAllThread returns without posting.
			             queryAllThread();
                      }
   			       }
                }
			};

			// The login request uses the same request= form body as the queries.
			String body = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"API_USER\",\"user_pwd\":\"API_PASSWORD\"}}";
	        HttpConnection httPost = new HttpConnection(mHandler);
	        httPost.post(appState.getApiUrl(), body);
	}
	  
 	private void resolveApiRespose(String jsonStr) { 
 		try{
 			  JSONObject jsonObj=new JSONObject(jsonStr.trim()); 
 			  
 			  // A non-zero code means failure: one specific message makes JsonUtil reset the
 			  // stored sid and asks the user to retry, while other messages are appended to
 			  // tv_msg.
 			  if (jsonObj.getInt("code")!=0) {             
 				  String rspMsg=jsonObj.getString("msg");  
                  if ("SID非法".equals(rspMsg)) {
 	   	            	appState.getJsonUtil().resetSid();
 	   	            	tv_msg.setText("请再操作一次\n");
 	              }
 	   	          else tv_msg.setText(tv_msg.getText().toString()+jsonObj.getString("msg")+"\n");
 	   	          }
 	          else {   
 	   	          // On success the new sid and key replace the app-wide session, so later queries
 	   	          // through appState use them.
 	   	          appState.setSessionId(jsonObj.getString("sid"));
 	   	          appState.setSessionKey(jsonObj.getString("key"));  
 	   	          ApiConnect++;
		          }
	 	}
 		catch (JSONException e) {
 			showMsg("解析Json串出错："+e.getMessage());
 		}
	   
	}  
	
	public void onClick(View v) {
		// Login and query run in this order: with a session already held the first returns at once
		// and the second posts; with none, the second returns and the login callback starts the
		// query.
		if (v==queryBtn) {
			loginApiThread();
			queryAllThread();
		}
	}
	
    public static boolean isIntentAvailable(Context context, String action) 
    {   
        final PackageManager packageManager = context.getPackageManager();   
        final Intent intent = new Intent(action);   
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);   

        // True when at least one activity resolves the action under MATCH_DEFAULT_ONLY.
        return list.size() > 0;   
    } 		

	private void resolveJson(String jsonStr) {
        String print;
		
    	try
    	{
         JSONObject jsonObj=new JSONObject(jsonStr);
         int Num=0; 
         int rst=jsonObj.getInt("code"); 

 		  
         if (rst==0) {
	         // records gives the row count; zero prints a no-records message, otherwise rows are
	         // read from results.Data, an array of arrays.
	         Num=jsonObj.getInt("records");
	         if (Num==0) print="所选择时间段内无学生考评记录";
	         else {
	        	 JSONObject cmdDataObj=jsonObj.getJSONObject("results");
	        	 JSONArray dataAry=cmdDataObj.getJSONArray("Data");   
	        	 Log.i("TAG", "Num:"+jsonObj.getString("records")); 

	        	 JSONArray tmpAry=(JSONArray)dataAry.opt(0);
	 
	         print="各年段德育常规考评汇总：<br/>"; 

	         // Each row becomes a link: element 0 goes into the href as grade_id, element 1 is the
	         // label, and elements 2, 4, 3 and 5 are printed in that order. A row whose element 0
	         // is 7 gets the href class.php?grade_id=7.
	         for (int i=0;i<jsonObj.getInt("records");i++) {
	               JSONArray tmpDataAry=(JSONArray)dataAry.opt(i);
 	        	
	               print+="<br/>" +
	            		  
	       		       "<a href=\"class.php?grade_id="+tmpDataAry.optString(0)+"\">"+
	       		       "<u>"+tmpDataAry.optString(1)+
	       		       "：违规"+tmpDataAry.optString(2)+
	        		   "人,扣分"+tmpDataAry.optString(4)+
	        		   ";表彰"+tmpDataAry.optString(3)+
	        		   "人,加分"+tmpDataAry.optString(5)+"。"+
	        		   "<br/></u></a>"; 
	         }         
	       }
          }
         else 
         {   print=jsonObj.getString("msg");  
        	 // On failure the server message is shown; the same session message handled in
        	 // resolveApiRespose resets the sid here too.
        	 if ("SID非法".equals(print)) {
	            	appState.getJsonUtil().resetSid();
	            	print="请再操作一次";
          	 }
         }

         //text中含有URLspan属性TextView，默认均可以点击链接。
         tv_msg.setText(Html.fromHtml(print));	  
         // LinkMovementMethod lets the TextView pass taps on to the clickable spans set below.
         tv_msg.setMovementMethod(LinkMovementMethod.getInstance()); 
         CharSequence text = tv_msg.getText(); 
         if (text instanceof Spannable) {   
        	        int end = text.length();   
        	        Spannable sp = (Spannable)tv_msg.getText();   
        	        URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);   
        	        // Copies the text, drops every span, then puts a MyURLSpan over each former
        	        // link range, so a tap runs classFindExec in this activity instead of
        	        // resolving the href as a URL.
        	        SpannableStringBuilder style = new SpannableStringBuilder(text);                    
        	        style.clearSpans();
        	        for(URLSpan url : urls){   
        	            MyURLSpan myURLSpan = new MyURLSpan(url.getURL());   
        	            style.setSpan(myURLSpan, sp.getSpanStart(url),sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);   
        	        }   
        	        tv_msg.setText(style);  
         } 
        }
        catch (Exception ex) {
   		  // Any JSON or cast error during the parse is shown in tv_msg rather than in a dialog.
   		  tv_msg.setText("解析JSON错误："+ex.getMessage()); 
        }
	}      

	
	  /**
	   * Static, so it holds no activity reference; it reaches the activity through the tapped
	   * view's context, which must be a DeYuChaXun_all for the cast to work.
	   */
	  private static class MyURLSpan extends ClickableSpan{   

		  private String mUrl;   
	       MyURLSpan(String url) {   
	            mUrl = url;   
	       }   

	       @Override  
	      public void onClick(View widget) {    
	    	      // Strips the fixed href prefix built in resolveJson to get the grade id back, so
	    	      // class.php?grade_id=7 gives 7.
	    	      String grade_id=mUrl.replace("class.php?grade_id=","");
	    	      ((DeYuChaXun_all)widget.getContext()).classFindExec(grade_id);  
	      }   
	  }   
	  
	   /**
	    * Passes the grade id and both dates as currently typed, so the grade screen covers the
	    * same range.
	    */
	   private void classFindExec(String grade_id)
	   {
		   Intent intent=new Intent(); 
		   Log.i("TAG", "<"+grade_id+">");
		   intent.putExtra("GradeId", grade_id);
		   intent.putExtra("BeginDate", showDate1.getText().toString());
		   intent.putExtra("EndDate", showDate2.getText().toString());
		   
		   intent.setClass(getApplicationContext(), DeYuChaXun_grade.class);
		   startActivityForResult(intent,0);
	   }
	
	  public boolean onKeyDown(int keyCode, KeyEvent event) 
	  { 
		boolean rv=false;
	    // The menu key opens MainActivity and is consumed; other keys get the default handling.
	    if (keyCode == KeyEvent.KEYCODE_MENU) { 
		   	   Intent	intent=new Intent();
		    	intent.setClass(this, MainActivity.class);
		    	startActivity(intent);
		    	rv=true;
	    } 
	    else rv=super.onKeyDown(keyCode, event); 
	   
	    return rv;
	  }   
	
	private void showMsg(String msg)
	{
      new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",null).show();
	}
 
    @Override  
    public void onConfigurationChanged(Configuration config) {  
        super.onConfigurationChanged(config);  
        // Only logs the orientation; nothing is rebuilt here.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){  
            Log.i("TAG", "横屏");
        }  
        else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {  
            Log.i("TAG", "竖屏");
        }  
    }   
	
    
      // 将当前日期设置为日期选择组件的初始日期
  	private void setDateTime() {
  		 //设置当前时间
  	      final Calendar c = Calendar.getInstance();   
  	      mYear = c.get(Calendar.YEAR);   
  	      mMonth = c.get(Calendar.MONTH);   
  	      mDay = c.get(Calendar.DAY_OF_MONTH);   

          // Writes today into showDate2 and then showDate1, leaving btnSelect at its default of 1.
          btnSelect=2;           
          updateDisplay();
          btnSelect=1;           
          updateDisplay();
  	}

  	// 更新日期显示
  	private void updateDisplay() {
	
       // Builds yyyy-MM-dd by hand, adding 1 to the zero-based month and zero-padding both parts:
       // mMonth 8 and mDay 5 give the suffix -09-05.
       if (btnSelect==1)   
       this.showDate1.setText(   
                new StringBuilder()   
                      // Month is 0 based so add 1   
                        .append(this.mYear)   
                        .append(this.mMonth + 1 < 10 ? "-0" + (this.mMonth + 1) : "-" + (this.mMonth + 1))   
                        .append(this.mDay < 10 ? "-0" + this.mDay : "-" + this.mDay));
       else 
           this.showDate2.setText(   
            new StringBuilder()   
                  // Month is 0 based so add 1   
                    .append(this.mYear)   
                    .append(this.mMonth + 1 < 10 ? "-0" + (this.mMonth + 1) : "-" + (this.mMonth + 1))   
                    .append(this.mDay < 10 ? "-0" + this.mDay : "-" + this.mDay));
  	}
    
	  class DateButtonOnClickListener2 implements View.OnClickListener{   
		       
	       public void onClick(View v) {   
		        //设置date的格式为yyyy-MM-dd   
	            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	            Calendar c = Calendar.getInstance();
                final Message msg = new Message();
            
	            // The two pick buttons only record the target field and post SHOW_DATAPICK; the
	            // dialog itself opens from saleHandler.
	            if(pickDate1.equals((Button)v)){
		            msg.what=DeYuChaXun_all.SHOW_DATAPICK;
		            btnSelect=1;
		            saleHandler.sendMessage(msg);
		        } else if(pickDate2.equals((Button)v)){
	            msg.what=DeYuChaXun_all.SHOW_DATAPICK;
	            btnSelect=2;
		        saleHandler.sendMessage(msg);
                } 
	            else if (LastDay.equals((Button)v)) {
		            // Yesterday fills both fields, giving a one-day range.
		            c.add(Calendar.DAY_OF_MONTH, -1);
		            String day=df.format(c.getTime());
		            
		            showDate1.setText(day);
		            showDate2.setText(day);
		        }
                else if (LastWeek.equals((Button)v)) 
                {   
		            // On a Sunday the range is the previous Monday-to-Sunday week: 7 days back for
		            // the end, then 6 more for the start, so a Sunday the 14th gives the 1st to
		            // the 7th.
		            if (c.get(Calendar.DAY_OF_WEEK)==Calendar.SUNDAY) {
		            	c.add(Calendar.DAY_OF_MONTH, -7);
		            	String day1=df.format(c.getTime());
		            	showDate2.setText(day1);		         
		            	c.add(Calendar.DAY_OF_MONTH, -6);
		            	String day2=df.format(c.getTime());		            
		            	showDate1.setText(day2);
		            }
		            else {
		            	// On other days the Sunday and Monday come from Calendar.set on
		            	// DAY_OF_WEEK, whose result depends on the first day of week of the
		            	// default locale.
		            	c.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		            	String day1=df.format(c.getTime());
		            	showDate2.setText(day1);
		            	c.add(Calendar.DAY_OF_MONTH,-7);
		            	c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);		            	
		            	
		            	String day2=df.format(c.getTime());
		            	showDate1.setText(day2);
		            }
		        }
	       }	   
	       
	  }      
			

	  Handler saleHandler=new Handler(){ 
	    	@Override 
	    	public void handleMessage(Message msg) {    
	    		switch(msg.what){
	    			case SHOW_DATAPICK: 
	    				// showDialog builds the dialog once through onCreateDialog and then reuses
	    				// it, calling onPrepareDialog before each showing.
	    				showDialog(DATE_DIALOG_ID);
	    				break;  
	    				default:break;
	    			    
	    		} 
	    	} 
	    }; 

	    // 日期设置对话框回调
	    private DatePickerDialog.OnDateSetListener mDateSetListener =
	        new DatePickerDialog.OnDateSetListener() {  
	    	
	  	    public void onDateSet(DatePicker view, int year, int monthOfYear,
	  			int dayOfMonth) {
	  		  // Stores the pick and writes it into whichever field btnSelect names.
	  		  mYear = year;
	  		  mMonth = monthOfYear;
	  		  mDay = dayOfMonth;
              updateDisplay(); 
	  	}
	  	};

  	@Override
  	protected Dialog onCreateDialog(int id) {
  		Dialog dialog = null;
  		switch(id) {
        	case DATE_DIALOG_ID:
  		           dialog = new DatePickerDialog(this,
  		                mDateSetListener,
  		                mYear,mMonth, mDay);
                   break;
        }
  		return dialog;
  	}
	    
  	@Override
  	protected void onPrepareDialog(int id, Dialog dialog) {

  		switch(id) {
  	   case DATE_DIALOG_ID:
  		((DatePickerDialog)dialog).updateDate(mYear, mMonth, mDay); 
  		       break;
  		 }
  	}      	    
}
