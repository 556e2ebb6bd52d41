/*
 * Looks up a student's evaluation detail records over HTTP for a date range and prints them as
 * text in tv_msg. The student number comes from four places: typed text, a barcode scan (request
 * 0), a class picker followed by a student picker (requests 20 then 30), or "SchoolNo",
 * "BeginDate" and "EndDate" Intent extras, which start a query at once. Every query path calls
 * loginApiThread and then queryStuThread: without a session id the login posts and its success
 * handler calls queryStuThread again, since queryStuThread only posts once a session id exists.
 * Replies reach per-call Handlers as message 0 (start), 1 (exception) or 2 (response string), and
 * resolveJson formats the rows. Both date fields share mYear/mMonth/mDay, and btnSelect decides
 * which field the date picker writes.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.chengjiguanli.ScanBarCode;
import com.abc.activity.chengjiguanli.SelectClassNum;
import com.abc.activity.chengjiguanli.SelectStuID;

import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学生德育考评查询,通过http
 */
public class DeYuChaXun_stu extends Activity implements View.OnClickListener {
	/**
	 * Application object shared across screens; it holds the session id and key, the API URL and
	 * the school year and term sent to the pickers.
	 */
	MobileOAApp appState;
	/**
	 * One progress dialog serves both the login and the query handlers: message 0 shows it, and
	 * messages 1 and 2 hide it.
	 */
	ProgressDialog pd;
	private String keyWord;
	/**
	 * Counts successful logins in this instance; once it is nonzero, loginApiThread never posts
	 * again, even if the shared session id is later reset.
	 */
	private int ApiConnect = 0;
	private TextView tv_msg = null;
	private EditText keyWordEdt;
	private Button scanBtn; // 扫描
	private Button queryBtn; // 查询
	private Button stdFindBtn; // 班级学号查找
	                     
	/**
	 * Static pointer to the live instance; onDestroy clears it only while it still points to that
	 * instance.
	 */
	static Context ctx = null;
	
    private EditText showDate1 = null;
    private EditText showDate2 = null;
    private Button pickDate1 = null;  // 显示日期的按钮
    private Button pickDate2 = null;  // 显示日期的按钮
	/**
	 * Month is zero-based as Calendar returns it (January is 0), and updateDisplay adds 1 when
	 * printing.
	 */
	private int mYear;
	private int mMonth;
	private int mDay;

	private static final int DATE_DIALOG_ID = 1;
	private static final int SHOW_DATAPICK = 0;
	private int btnSelect = 1; // 记录选择的按钮，1--beginDt按钮，2--EndDt
	/**
	 * Starts empty and holds the last student number taken from the Intent or from a scan.
	 */
	private String schoolNo = "";

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// True only when the Intent carries SchoolNo; in that case the query runs during onCreate
		// with no user action.
		boolean isAutoOpen = false;
		setContentView(R.layout.deyuchaxun_stu);

		appState = ((MobileOAApp) getApplicationContext());

		ctx = this;
		// 取得传递进来的数据
		Intent intent = getIntent();
		if (intent != null && intent.getStringExtra("SchoolNo") != null) {
			schoolNo = intent.getStringExtra("SchoolNo");
			isAutoOpen = true;
		}

		tv_msg = (TextView) findViewById(R.id.TextView);
		keyWordEdt = (EditText) findViewById(R.id.keyWordEdt);
		queryBtn = (Button) findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);
		scanBtn = (Button) findViewById(R.id.scanBtn);
		scanBtn.setOnClickListener(this);
		stdFindBtn = (Button) findViewById(R.id.stdFindBtn);
		stdFindBtn.setOnClickListener(this);
		
		// Built before any request can be posted, because the login and query handlers call show
		// and hide on it.
		pd = new ProgressDialog(this);
	    pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	    pd.setMessage("数据载入中，请稍候！");  
	    
	    showDate1 = (EditText) findViewById(R.id.showDate1);
	    showDate2 = (EditText) findViewById(R.id.showDate2);
	    pickDate1 = (Button) findViewById(R.id.but_showDate1);
	    pickDate2 = (Button) findViewById(R.id.but_showDate2);
	    pickDate1.setOnClickListener(new DateButtonOnClickListener1());
	    pickDate2.setOnClickListener(new DateButtonOnClickListener1());
	    
	    // 显示当前日期
  	    final Calendar c = Calendar.getInstance();  
        mYear = c.get(Calendar.YEAR);  
        mMonth = c.get(Calendar.MONTH);  
        mDay = c.get(Calendar.DAY_OF_MONTH);  
        // Writes today's date into both fields; an auto-open Intent then overwrites them with its
        // BeginDate and EndDate extras.
        setDateTime();
	    
	    if (isAutoOpen){
			keyWordEdt.setText(schoolNo);
			appState.setSchoolNo(schoolNo);
			
			showDate1.setText(intent.getStringExtra("BeginDate"));
			showDate2.setText(intent.getStringExtra("EndDate"));
			// The login must come first; if it has to go to the server, this query call returns at
			// once and the login success handler repeats it.
			loginApiThread(); // 先登录Api
			queryStuThread(); // 调用Thread查询信息
		}
	    
		Log.i("TAG", "DeYuChaXun_stu:onCreate...");
	}

	// On...
	@Override
	protected void onStart() {
		Log.i("TAG", "DeYuChaXun_stu:onStart...");
		super.onStart();
	}

	@Override
	protected void onResume() {
		Log.i("TAG", "DeYuChaXun_stu:onResume...");
		super.onResume();
	}

	@Override
	protected void onPause() {
		Log.i("TAG", "DeYuChaXun_stu:onPause...");
		super.onPause();
	}

	@Override
	protected void onStop() {
		Log.i("TAG", "DeYuChaXun_stu:onStop...");
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Log.i("TAG", "DeYuChaXun_stu:onDestroy...");
		// A newer instance may already have replaced ctx, so it is cleared only when it still
		// refers to this one.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		Log.i("TAG", "DeYuChaXun_stu:onRestart...");
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "DeYuChaXun_stu:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "DeYuChaXun_stu:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "DeYuChaXun_stu:onNewIntent...");
		super.onNewIntent(intent);
	}

	/**
	 * onActivityResult为本类的返回函数，处理扫描、选择班级和选择学生返回的数据
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle rebundle = new Bundle();

		// requestCode: 0--扫描，20--选择班级，30--选择学生；resultCode = -1时表示数据正确
		Log.i("TAG", "result in " + requestCode);
		// Only RESULT_OK replies are handled; any other code just falls through to the superclass
		// call.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {

				rebundle = data.getExtras();
				schoolNo = rebundle.getString("schoolNo");
				keyWordEdt.setText(schoolNo);
				appState.setSchoolNo(schoolNo);
				// With no session the query follows through the login callback; with one, it runs
				// here.
				loginApiThread(); // 先登录Api
				queryStuThread();
			}

		}else if (requestCode == 20) {
			if (resultCode == RESULT_OK) {
				rebundle = data.getExtras();
				Log.i("TAG", rebundle.getString("ClassName")
						+ rebundle.getString("ClassID"));

				// Choosing a student takes two steps: the ClassID picked under request 20 opens
				// SelectStuID, whose reply returns as request 30.
				Intent intentStudent = new Intent();
				intentStudent.putExtra("SchoolYear", appState.getSchoolYear());
				intentStudent.putExtra("SchoolTerm", appState.getSchoolTerm());
				intentStudent.putExtra("ClassID", rebundle.getString("ClassID"));

				intentStudent.setClass(this, SelectStuID.class);
				Log.i("TAG", "goto selstu " + 30);
				startActivityForResult(intentStudent, 30);
			}
		}else if (requestCode == 30) {
			if (resultCode == RESULT_OK){
				rebundle = data.getExtras();
				Log.i("TAG", rebundle.getString("StuID"));
				// The picked StuID is used both as the query keyword and as the app-wide school
				// number.
				keyWordEdt.setText(rebundle.getString("StuID")); 
				appState.setSchoolNo(rebundle.getString("StuID"));
				loginApiThread(); // 先登录Api
				queryStuThread(); 
			}					
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

    /**
     * Hides the keyboard, then posts a getData request only when a session id exists; with none it
     * does nothing, so a failed login leaves no query sent.
     */
    private void queryStuThread(){
    	
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Any view in the window gives a usable token; the date field is used here.
		imm.hideSoftInputFromWindow(showDate1.getWindowToken(),0);  //强制隐藏键盘
		
		// 先判断session
		if (appState.getSessionId().length() != 0){
			tv_msg.setText("");
			
			// A new Handler for each call; what 0 shows the spinner, 1 carries an Exception from
			// HttpConnection, and 2 carries the raw response string.
			Handler handler = new Handler() {    
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0: // 开始连接
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
						break;

					case 1: // 连接出错
						Exception e = (Exception) msg.obj;
						pd.hide();
						showMsg("查询失败，错误信息:" + e.getMessage());
						break;

					case 2: // 连接成功
						String response = (String) msg.obj;

						resolveJson(response);
						pd.hide();
						break;
					}
				}
			};

			// The keyword is read from the text field at call time, so a scanned or picked number
			// must be written into the field before this runs.
			keyWord = keyWordEdt.getText().toString();
			
			// The dates and the keyword go through JSONObject.quote, so quotes or backslashes
			// typed by the user stay inside JSON strings. R1 to R8 name the columns in order, and
			// resolveJson reads each row by position: index 1 class_name, 3 stu_name, 4 dsp_name,
			// 5 eva_date, 6 score, 7 eva_user_name.
			String cmdParm = "{\"cmd\":\"getData\","
				+"\"tableName\":\"dy_get_eva_detail\","
				+"\"tableTag\":\"fzsz_get_eva_detail\","
				+"\"sid\":\"" + appState.getSessionId() + "\","
				+"\"key\":\"" + appState.getSessionKey() + "\","
				+"\"cond\":{\"eva_object\":1,\"begin_dt\":" + JSONObject.quote(showDate1.getText().toString()) + ",\"end_dt\":" + JSONObject.quote(showDate2.getText().toString()) + ",\"stu_no\":" + JSONObject.quote(keyWord) + "},"
				+"\"data\":{\"R1\":\"grade_name\",\"R2\":\"class_name\",\"R3\":\"stu_no\",\"R4\":\"stu_name\",\"R5\":\"dsp_name\",\"R6\":\"eva_date\",\"R7\":\"score\",\"R8\":\"eva_user_name\"},"
				+"\"page\":{} }";
			Log.i("TAG",cmdParm);
			// The body is form-style, "request=" followed by the JSON text.
			String postParm = "request=" + cmdParm;
				
			HttpConnection hc = new HttpConnection(handler);
			hc.post(appState.getApiUrl(), postParm);		    
		}
    }
    
    
    /**
     * Two guards stop the login: an earlier success in this instance (ApiConnect), or a session id
     * already present in appState.
     */
    private void loginApiThread(){

		//判断是否正确连接，如果ApiConnect被赋值则不再访问。
		if (ApiConnect == 0){
			// 先判断session
			if (appState.getSessionId().length() == 0){
				Handler handler = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 0: // 开始连接
							pd.setMessage("登录公共平台，请稍候...");
							pd.show();
							break;

						case 1: // 连接出错
							Exception e = (Exception) msg.obj;
							pd.hide();
							showMsg("登录公共平台失败，错误信息:" + e.getMessage());
							break;

						// The spinner is hidden before queryStuThread runs, which reshows it with
						// the query message; if the login reply carried an error, no session id
						// was stored and that call posts nothing.
						case 2: // 连接成功
							String response = (String) msg.obj;
							resolveApiRespose(response); // 处理返回结果
							pd.hide();
							queryStuThread();
							break;
						}
					}
				};
				
				//连接Api服务器
				String cmdParm = "{\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
				String postParm = "request=" + cmdParm;

				HttpConnection hc = new HttpConnection(handler);
				hc.post(appState.getApiUrl(), postParm);
			}
		}
	}
    
	/**
	 * On code 0 it stores sid and key in appState and increments ApiConnect. On any other code,
	 * the message "SID非法" resets the shared sid and asks for a retry, while other messages are
	 * appended to tv_msg instead of replacing it. Malformed JSON opens an alert dialog.
	 */
	private void resolveApiRespose(String apiString) {
		try {
			JSONObject jsonTemp = new JSONObject(apiString.trim());//trim()去掉字符串首尾的空格、回车等；

			if (jsonTemp.getInt("code") != 0) {
				String jsonMsg = jsonTemp.getString("msg");
				if ("SID非法".equals(jsonMsg)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString() + jsonTemp.getString("msg") + "\n");					
				}
			} else {
				appState.setSessionId(jsonTemp.getString("sid"));
				appState.setSessionKey(jsonTemp.getString("key"));
				ApiConnect = ApiConnect + 1;
			}
		} catch (JSONException e) {
			showMsg("解析Json串出错：" + e.getMessage());
		}
	}
	
	/**
	 * The query button follows the same login-then-query order as the other entry points.
	 */
	@Override
	public void onClick(View v) {
		if (v == queryBtn) {
			loginApiThread(); // 先登录Api
			queryStuThread(); //查询学生信息
		} else if (v == scanBtn) {
			// 调用扫描返回学生ID
			scanBarCode();
		} else if (v == stdFindBtn) {
			// 调用班级学生查询界面
			stdFindExec();
		}
	}

	// 班级学生查询界面，得到学号
	private void stdFindExec() {
		// DefGrade 0 goes to the class picker, and its reply comes back to onActivityResult as
		// request 20.
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", appState.getSchoolYear());
		intent.putExtra("SchoolTerm", appState.getSchoolTerm());
		intent.putExtra("DefGrade", 0);
		intent.setClass(this, SelectClassNum.class);
		Log.i("TAG", "goto selclass " + 20);
		startActivityForResult(intent, 20);
	}
	
	/**
	 * Returns true when at least one activity matches the bare action under MATCH_DEFAULT_ONLY; an
	 * empty match list gives false.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	// 扫描条形码得到学号
	private void scanBarCode() {
		Intent intent = new Intent();
		// Mode "schoolno" is passed to the scanner, and onActivityResult reads the scanned value
		// from the "schoolNo" extra of request 0.
		intent.putExtra("Mode", "schoolno");
		intent.setClass(this, ScanBarCode.class);
		Log.i("TAG", "goto ScanBarCode");
		startActivityForResult(intent, 0);
	}
    
	/**
	 * When code is 0 and records is nonzero, it prints a header from the first row's class and
	 * student name. It then adds one line per record, looping to the records count. A score of
	 * zero or more prints as 加分 and a negative one as 扣分, with the raw score string kept. For
	 * example, "3" gives ",加分3 (evaluator)" and "-2" gives ",扣分-2 (evaluator)".
	 */
	private void resolveJson(String json) {
		String returnMsg = "";

		try {
			JSONObject jsonTemp = new JSONObject(json);
			int intTemp = jsonTemp.getInt("code");
			if (intTemp == 0) {
				intTemp = jsonTemp.getInt("records");
				if (intTemp == 0) { // 没有记录
					returnMsg = "无该学生考评记录";
				} else {
					JSONObject jsonTemp3 = jsonTemp.getJSONObject("results");
					JSONArray userAry = jsonTemp3.getJSONArray("Data");
					JSONArray userAryinLine = (JSONArray) userAry.opt(0);
					returnMsg = userAryinLine.optString(1) + " "
					+ userAryinLine.optString(3) + " 考评明细：" + "\n\n"; 
					for (int i = 0; i < jsonTemp.getInt("records"); i++) {
						JSONArray userAryinLine2 = (JSONArray) userAry.opt(i);
						returnMsg = returnMsg + "<" + userAryinLine2.optString(5) + ">" + userAryinLine2.optString(4);
						// Integer.parseInt throws on a non-integer score such as "1.5"; the catch
						// below then replaces the whole output with the parse error text.
						if (Integer.parseInt(userAryinLine2.optString(6))<0){
							returnMsg = returnMsg + ",扣分" + userAryinLine2.optString(6) + " ("
							+ userAryinLine2.optString(7) + ")" + "\n\n";
						}else{
							returnMsg = returnMsg + ",加分" + userAryinLine2.optString(6) + " ("
							+ userAryinLine2.optString(7) + ")" + "\n\n";
						}						
					}
				}
			} else {
				// A nonzero code shows the server message, except "SID非法", which resets the shared
				// sid so that the next login attempt can fetch a new one.
				returnMsg = jsonTemp.getString("msg");
				if ("SID非法".equals(returnMsg)){
					appState.getJsonUtil().resetSid();
					returnMsg = "请再操作一次";
				}
			}
			tv_msg.setText(returnMsg);
			
		} catch (Exception ex) {
			tv_msg.setText("解析JSON错误：" + ex.getMessage());
		}
	}

	/**
	 * The menu key opens MainActivity and consumes the event by returning true; every other key
	 * gets the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 菜单键返回主界面
		boolean result = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_MENU:

			Intent intent0 = new Intent();// 初始化一个intent
			intent0.setClass(this, MainActivity.class);// 初始化Intent
			startActivity(intent0);

			break;
		default:
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	/**
	 * A modal alert whose Ok button only dismisses it; both handlers use it for connection and
	 * JSON errors.
	 */
	private void showMsg(String message) {
		new AlertDialog.Builder(this) // 显示查询结果
				.setMessage(message).setPositiveButton("Ok", null).show();
	}

	// 记录屏幕方向变化
	@Override
	public void onConfigurationChanged(Configuration conf) {
		super.onConfigurationChanged(conf);
		// Only logs the new orientation; no layout or state changes here.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("TAG", "横屏");
		} else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			Log.i("TAG", "竖屏");
		}
	}
	
	   //把两个日期都设置为当天  
    private void setDateTime(){  
        // Sets btnSelect to 2 and then 1 so that updateDisplay fills both fields with today's
        // date, leaving the begin-date field selected.
        final Calendar c = Calendar.getInstance();  
        mYear = c.get(Calendar.YEAR);  
        mMonth = c.get(Calendar.MONTH);  
        mDay = c.get(Calendar.DAY_OF_MONTH);  

        btnSelect = 2;
        updateDisplay();  
        btnSelect = 1;
        updateDisplay(); 
    }  
  
    //选定日期后调用该方法  
    private DatePickerDialog.OnDateSetListener mDateSetListener =new DatePickerDialog.OnDateSetListener() {  
          
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,  
                    int dayOfMonth) {  
                // Stores the picked date in the shared fields and writes it to whichever field
                // btnSelect names.
                mYear = year;  
                mMonth = monthOfYear;  
                mDay = dayOfMonth;  
                updateDisplay();  
            }  
    };  
      
    //更新日期显示  
    private void updateDisplay(){  
      // Formats as year-month-day with two-digit padding, for example mMonth 2 and mDay 5 print as
      // "-03-05" after the year.
      if (btnSelect == 1){
         
        showDate1.setText(new StringBuilder().append(mYear)  
                .append((mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))  
                .append((mDay < 10) ? "-0" + mDay :"-" + mDay));  
      }
      else
      {
          showDate2.setText(new StringBuilder().append(mYear)  
                  .append((mMonth + 1) < 10 ? "-0" + (mMonth + 1) : "-" + (mMonth + 1))  
                  .append((mDay < 10) ? "-0" + mDay :"-" + mDay));  
      }
    }  
      
    //创建日期选择对话框  
    @Override  
    protected Dialog onCreateDialog(int id) {  
        // showDialog creates this dialog on first use and reuses it afterwards; onPrepareDialog
        // resets its date each time it opens.
        switch (id) {  
        case DATE_DIALOG_ID:  
            return new DatePickerDialog(this,  
                    mDateSetListener,  
                    mYear, mMonth, mDay);  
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
     * Opens the date dialog through the message queue; only SHOW_DATAPICK is acted on.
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
    /**
     * Both date buttons share this listener and set btnSelect before the dialog opens, so
     * onDateSet knows which field to fill. SHOW_DATAPICK is 0, the default value of what, so the
     * message always opens the picker.
     */
    class DateButtonOnClickListener1 implements View.OnClickListener {  
        @Override
        public void onClick(View v) {  
            Message msg = new Message();  
            if (pickDate1.equals((Button) v)) {  
                msg.what = SHOW_DATAPICK;  
                btnSelect = 1;
            }  
            else if (pickDate2.equals((Button) v)) {  
                msg.what = SHOW_DATAPICK;  
                btnSelect = 2;
                }  
            saleHandler.sendMessage(msg);  
        }  
    }    
}
