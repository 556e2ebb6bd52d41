/*
 * Student lookup screen that logs in to a JSON API when no session exists, then finds a student by
 * keyword or barcode, loads the student's photo and lists the student's moral-education evaluation
 * records. The query button, a barcode scan (request 0) and the class-then-student pickers
 * (requests 20 then 30) all end in getdataThread(4, ...), which runs queryStuThread,
 * downloadStuPic and queryDeYuData, first posting a login if the session id is empty. The class
 * picker alone (request 10) only lists teachers and stores an "@"-prefixed school number, which
 * makes queryStuThread skip its query. Every network call reports back through a Handler whose
 * messages are treated as 0 start, 2 result, 1 error, and the login, student and evaluation
 * handlers share one ProgressDialog.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.chengjiguanli.ScanBarCode;
import com.abc.activity.chengjiguanli.SelectClassNum;
import com.abc.activity.chengjiguanli.SelectStuID;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XueShengGuanLi extends Activity implements View.OnClickListener{
	/**
	 * Application-wide state: holds the session id and key, the API and photo URLs, and the
	 * current school number that several methods read and overwrite.
	 */
	MobileOAApp appState;
	//控件
	private TextView tv_msg = null;
	private ImageView imageView;
	/**
	 * school_term is 1 or 2; the radio listener and queryStuThread both set it, and school_year is
	 * 0 when the year field is blank.
	 */
	private int school_term,school_year;
	private String keyWord;
	private EditText schoolYearEdt,keyWordEdt;
	private RadioButton radio1,radio2;	
	private Button queryBtn,scanBtn,kaoHeBtn;
	private Button stdFindBtn,clsFindBtn;
	/**
	 * One spinner dialog reused by the login, student query and evaluation query handlers, each
	 * setting its own message before show().
	 */
	ProgressDialog pd;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueshengguanli);
		//创建全局变量
		appState = ((MobileOAApp)getApplicationContext());
		//创建根据读书类型的处理事件
		initRadioGroup();
		tv_msg=(TextView)findViewById(R.id.TextView);
		
		DeYu_msg = (TextView)findViewById(R.id.textView5);
		schoolYearEdt = (EditText)findViewById(R.id.schoolYearEdt);
		radio1=(RadioButton)findViewById(R.id.radio1);
		radio2=(RadioButton)findViewById(R.id.radio2);
		keyWordEdt = (EditText)findViewById(R.id.keyWordEdt);
		queryBtn = (Button)findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);
		scanBtn = (Button)findViewById(R.id.scanBtn);
		scanBtn.setOnClickListener(this);
		kaoHeBtn = (Button)findViewById(R.id.kaoHeBtn);
		kaoHeBtn.setOnClickListener(this);
		stdFindBtn = (Button)findViewById(R.id.stdFindBtn);
		stdFindBtn.setOnClickListener(this);
		clsFindBtn = (Button)findViewById(R.id.clsFindBtn);
		clsFindBtn.setOnClickListener(this);
		imageView = (ImageView)findViewById(R.id.imageView1);
		loadImgeTextView = (TextView)findViewById(R.id.textView4);
		loadImgeTextView.setText("");
		//进度条
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);//设置风格为圆形进度条
		pd.setMessage("数据载入中，请稍候！");
		Log.i("TAG", "XueShengGuanLi:onCreate...");
		try { // since Android 10 the device identifiers throw SecurityException for ordinary apps
		TelephonyManager telephonemanage = (TelephonyManager) getWindow().getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String imei = telephonemanage.getDeviceId();      
		String imsi = telephonemanage.getSubscriberId();  
		String tel = telephonemanage.getLine1Number();    
		String iccid = telephonemanage.getSimSerialNumber();         
			// String concatenation turns any null identifier into the text null rather than
			// failing.
			Toast.makeText(this, 
					"MIEI码为："+imei+
					"\nIMSI码为："+imsi+
					"\n手机号为："+tel+
					"\nICCID码为："+iccid, 1000).show(); 
		} catch (Exception e) {
			// String.valueOf turns a null exception message into the text null before logging.
			Log.i("error", String.valueOf(e.getMessage()));
		}
	}
	
    /**
     * 回调方法,处理扫描条码、班级选择和学生选择的返回结果
     * */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Bundle bundle = new Bundle();
        Log.i("TAG", "result in "+requestCode);
        // Request codes route the result: 0 barcode scan, 10 class picker for teachers, 20 class
        // picker leading to the student picker, 30 student picker.
        if (requestCode == 0) { //扫描条码
			// 处理扫描结果（在界面上显示）
			if (resultCode == RESULT_OK) {
				bundle = data.getExtras();
				String schoolNo = bundle.getString("schoolNo");
				keyWordEdt.setText(schoolNo);				
				appState.setSchoolNo(schoolNo);
				//权限检查，登录
				getdataThread( 4, schoolNo);
			}
		}else if (requestCode == 10) { //班级查询
        	if (resultCode == RESULT_OK) {
        		bundle = data.getExtras();
        		keyWordEdt.setText(bundle.getString("ClassName"));
    			//标识为组
				appState.setSchoolNo("@"+bundle.getString("ClassName"));
        		String print = bundle.getString("ClassName")+"任课教师"+"\n";
        		print += "班主任："+bundle.getString("Master")+"\n";
				ArrayList<String> retlist = new ArrayList<String>();
		        retlist=data.getStringArrayListExtra("Teacher");
				// A class without teachers comes back with Master "@" and no teacher list.
				if ("@".equals(bundle.getString("Master"))) print = bundle.getString("ClassName")+"无任课教师记录"+"\n";
				else for(int i=0; i<retlist.size();i++){
					print += retlist.get(i)+"\n";
				}
				tv_msg.setText(print);
        	}
        }else if (requestCode == 20) { //学生查询//查询班级学生
        	if (resultCode == RESULT_OK) {
        		bundle = data.getExtras();
        		Log.i("TAG", bundle.getString("ClassName")+bundle.getString("ClassID"));
	        	// Chains straight into the student picker for the chosen class; its result returns
	        	// here as request 30.
	        	Intent selectStuIntent = new Intent(); 
	        	selectStuIntent.putExtra("ClassID", bundle.getString("ClassID")); 
	        	selectStuIntent.setClass(XueShengGuanLi.this,SelectStuID.class);
	        	Log.i("TAG", "goto selstu 30");
	        	startActivityForResult(selectStuIntent,30);
        	}
        }else if (requestCode == 30) { //选择学生
        	//权限检查，登录，并查询数据
			if (resultCode == RESULT_OK) {
				bundle = data.getExtras();
				Log.i("TAG", bundle.getString("StuID"));
				keyWordEdt.setText(bundle.getString("StuID"));
				appState.setSchoolNo(bundle.getString("StuID"));
				Log.i("TAG", "goto getdataThread4");
				getdataThread( 4, bundle.getString("StuID"));
			}
        }
        // Passed on to the superclass after handling, for any request code.
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * 未登录时先登录公共平台，登录成功后按funcID执行查询
     */
	private  void getdataThread(final int funcID, final String argument) {
		Log.i("TAG", "into getdataThread4");
		// A non-empty session id means an earlier login succeeded, so the queries run at once
		// without a new login.
		if (appState.getSessionId().length()!=0){
			//取数据
			if (funcID == 1 || funcID == 4) queryStuThread();
			if (funcID == 2 || funcID == 4) downloadStuPic(argument);
			if (funcID == 3 || funcID == 4) queryDeYuData(argument);
		}else{
			Log.i("TAG", "getdataThread4...");
			// The no-argument Handler binds to the looper of the creating thread, the UI thread
			// here, so its callbacks can update views and the dialog.
			final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {				
					switch(msg.what){
					//加载前
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					//加载成功
					case 2:
						String json = (String) msg.obj;
						// The reply is parsed first so the new sid and key are stored before the
						// queued queries read them.
						resolveApiRespose(json);
						pd.hide();
						Log.i("TAG", "case:"+funcID+":"+argument );
						switch(funcID){
						case 1:
							queryStuThread();
							break;
						case 2:
							downloadStuPic(argument);
							break;
						case 3:
							queryDeYuData(argument);
							break;
						case 4:
							queryStuThread();
							//查找学生,下载相片
							downloadStuPic(argument);
							queryDeYuData(argument);
							break;
						default:
							break;
						}
						break;
					//加载失败
					case 1:
						Exception ex = (Exception) msg.obj;
						pd.hide();
						showMsg("登录公共平台失败，错误信息:"+ex.getMessage());
						break;
					}
				}
			};
								
			// The login body is a form field named request whose value is the api_login_inside
			// JSON; the reply carries code, and on success sid and key.
			String data="request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"<API_USER>\",\"user_pwd\":\"<API_PASSWORD>\"}}";
			new HttpConnection(handler).post(appState.getApiUrl(), data);
		}
	}
	/** 
	 * 开始查询，按关键字查询学生信息（分组时不查询）
	 */
	private  void queryStuThread() {
		//隐藏键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden even when the method then returns early.
		imm.hideSoftInputFromWindow(keyWordEdt.getWindowToken(),0);
		// Without a session a failed login's message stays shown.
		if (appState.getSessionId().length()==0) return;
		//清除显示结果
		tv_msg.setText("");
		// Clears the previous text and photo so stale results from another student are not left on
		// screen.
		imageView.setImageResource(R.drawable.empty);
		//登录成功再计算
		if (appState.getSessionId().length()!=0 && 
			!appState.getSchoolNo().startsWith("@")){
			final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {				
					switch(msg.what){
					//加载前
					case 0:
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
						break;
					//加载成功
					case 2:
						String json = (String) msg.obj;
						//处理json
						resolveJson(json);
						pd.hide();
						break;
					//加载失败
					case 1:
						Exception ex = (Exception) msg.obj;
						pd.hide();
						showMsg("查询失败，错误信息:"+ex.getMessage());
						break;
					}
				}

			};
			// The term is read again from radio1 here rather than trusting the listener's value.
			if (radio1.isChecked()){school_term = 1; }
			else{school_term = 2;};
			// A blank year field is sent as school_year 0.
			if (schoolYearEdt.getText().toString().length()==0) {school_year = 0;}
			else {school_year = Integer.parseInt(schoolYearEdt.getText().toString());};
			keyWord = keyWordEdt.getText().toString();
			//按名称查找学号
			
			String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_student_inside\",\"tableTag\":\"fzsz_student_inside\",\"sid\":\""+appState.getSessionId()
					+"\",\"key\":\"" + appState.getSessionKey()
					+"\",\"cond\":{\"school_term\":"+String.valueOf(school_term)+",\"school_year\":"+String.valueOf(school_year)+",\"key_word\":"+JSONObject.quote(keyWord)+"},"
							+"\"data\":{\"R1\":\"class_id\",\"R2\":\"seat_no\",\"R3\":\"student_id\",\"R4\":\"school_no\",\"R5\":\"name\",\"R6\":\"sex\",\"R7\":\"enter_school_time\"},"
							+"\"page\":{\"pageIdx\":1,\"limit\":1} }";
			
			Log.i("TAG", requestJson);
			String data="request="+requestJson;
			new HttpConnection(handler).post(appState.getApiUrl(), data);
		}
	}

	/**
	 * 解析返回信息，是否出错
	 */
	private void resolveApiRespose(String json) {
		try {
            JSONObject jsonObj=new JSONObject(json.trim());
            // A non-zero code leaves the session id as it was, so an empty id stays empty and the
            // following queries return early.
            if(jsonObj.getInt("code")!=0 ){
            	String print = jsonObj.getString("msg");
            	// An illegal-SID reply clears the stored session through the JSON helper and asks
            	// the user to repeat the action, which will then log in again.
            	if ("SID非法".equals(print)) { 
            		appState.getJsonUtil().resetSid();
            		tv_msg.setText("请再操作一次"+"\n");   		
            	}else{
            		tv_msg.setText(tv_msg.getText().toString()+jsonObj.getString("msg")+"\n");
            	}
            }else{  
            	// Code 0 stores the new sid and key, which every later request sends back.
            	appState.setSessionId(jsonObj.getString("sid"));
            	appState.setSessionKey(jsonObj.getString("key"));
            }
		} catch (JSONException e) {
			showMsg("登录公共平台，解析Json串出错："+e.getMessage()+";"+json);
		}
	}

	private void showToast(String msg){
		Toast toast=Toast.makeText(getApplicationContext(),
				msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	/**
	 * 学年度，学期
	 */
	private void initRadioGroup(){
		// Starts at term 1, matching the default radio button, until the listener reports a
		// change.
		school_term = 1;//默认第一学期
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1); 
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
         @Override
         public void onCheckedChanged(RadioGroup group, int checkedId)
         {
          // Only radio1 and radio2 change the term; any other checked id leaves it as it was.
          if(R.id.radio1==checkedId) 
          {
        	  school_term = 1;//第一学期
          }
          else if (R.id.radio2==checkedId) 
          {
        	  school_term = 2;//第二学期
          }
          Log.i("TAG", "school_term:"+String.valueOf(school_term));
         }  
        });
	}

	@Override
	public void onClick(View v) {
		// 接口处理
        if (v==queryBtn) {
        	getdataThread( 4, keyWordEdt.getText().toString());	
        }else if (v==scanBtn) {
        	//扫描条码          
        	scanBarCode();
		}else if (v==kaoHeBtn) { 
			//进入考核填写根面
			openKaoHe();
		}else if (v==stdFindBtn){ 
			stdFindExec();
		}else if (v==clsFindBtn){
			clsFindExec(); } 
	}
	/**
	 * Identical to clsFindExec except for request code 20, which sends the chosen class on to the
	 * student picker instead of listing its teachers.
	 */
	private void stdFindExec(){
    	Intent intent = new Intent(); 
    	intent.putExtra("SchoolYear", schoolYearEdt.getText().toString()); 
    	intent.putExtra("SchoolTerm", school_term);
    	intent.putExtra("DefGrade", 0); 
    	Log.i("TAG", "goto selclass 19");
    	intent.setClass(getApplicationContext(),SelectClassNum.class);
    	Log.i("TAG", "goto selclass 20");
    	startActivityForResult(intent,20);
		
	}
	private void clsFindExec(){
    	Intent intent = new Intent(); 
    	intent.putExtra("SchoolYear", schoolYearEdt.getText().toString()); 
    	intent.putExtra("SchoolTerm", school_term);
    	intent.putExtra("DefGrade", 0); 
    	Log.i("TAG", "goto selclass 9");
    	intent.setClass(getApplicationContext(),SelectClassNum.class);
    	Log.i("TAG", "goto selclass 10");
    	// Request code 10 makes onActivityResult show the class's head teacher and teachers.
    	startActivityForResult(intent,10);
		
	}
	private void openKaoHe(){
		Intent intent = new Intent();
		intent.setClass(XueShengGuanLi.this,DeYuKaoHe.class);
		startActivity(intent);
	}
	/**
	 * 判断是否有可处理该action的Activity
	 * @return
	 */
	public static boolean isIntentAvailable(Context context, String action) 
	{
		// Returns true when at least one activity answers the action under MATCH_DEFAULT_ONLY,
		// false when the list is empty.
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		final List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}
	private void scanBarCode(){
		//扫描条码开始返回模式：0，学生学号
		Intent intent=new Intent();
		// Asks the scanner for a student number; the result comes back at request 0 under the
		// extra schoolNo.
		intent.putExtra("Mode","schoolno");
		intent.setClass(XueShengGuanLi.this, ScanBarCode.class);
		Log.i("TAG", "goto ScanBarCode");
		startActivityForResult(intent,0);
	}
	
	/**
	 * 解析json Data
	 * @param json
	 */
	private void resolveJson(String json){
		String print="";
		try {
            JSONObject jsonObj=new JSONObject(json);
            int code = jsonObj.getInt("code");
            if(code==0){
            	//无数据//
            	if (jsonObj.getInt("total")==0){
            		print ="没有查到符合条件的学生信息";
            	}else{
                    // Only the first row of results.Data is read, matching the limit of 1 in the
                    // request.
                    JSONArray dataDataAry = (JSONArray)jsonObj.getJSONObject("results").
							getJSONArray("Data").opt(0);
                    //2班级名称 3座号 5学号 6姓名
                    print += "班级："+dataDataAry.optString(1)+"\n"; 
                    print += "座号："+dataDataAry.optString(2)+"\n";
                    print += "学号："+dataDataAry.optString(4)+"\n";
                    // The number returned by the server replaces the current school number in the
                    // app state.
                    appState.setSchoolNo(dataDataAry.optString(4));
                    print += "姓名："+dataDataAry.optString(5)+"\n";
                    print += "IC卡号："+dataDataAry.optString(8)+"\n";
            	}
            }else{
            	print = jsonObj.getString("msg");
            	if ("SID非法".equals(print)) { 
            		appState.getJsonUtil().resetSid();
            		print = "请再操作一次";    		
            	}
            }
            tv_msg.setText(print);
		} catch (Exception ex) {
			// Any parse or cast failure shows the error with the raw reply in the main text view.
			tv_msg.setText("解析JSON错误："+ex.getMessage()+";"+json);
		}
	}
	public void downloadStuPic3(final String schoolNo){
	}
	private TextView DeYu_msg = null;
	private TextView loadImgeTextView;
	/**
	 * Fetches the photo at the photo base URL plus the school number plus .jpg, e.g. number 1234
	 * requests base + "1234.jpg"; it does not check the session, so it runs even after a failed
	 * login.
	 */
	public void downloadStuPic(final String schoolNo){
		Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {				
				switch(msg.what){
				//加载前
				case 0:
					// Start: the old photo is cleared and a loading note is shown.
					imageView.setImageResource(R.drawable.empty);
					loadImgeTextView.setVisibility(View.VISIBLE);
					loadImgeTextView.setText("载入图像中...");
					break;
				//加载成功
				case 2:
					// Success hides the note and shows the decoded bitmap.
					loadImgeTextView.setVisibility(View.INVISIBLE);
					Bitmap bitmap = (Bitmap) msg.obj;
					imageView.setImageBitmap(bitmap);
					break;
				//加载失败
				case 1:
					Exception ex = (Exception) msg.obj;
					// Failure leaves the empty placeholder and keeps the note visible with a
					// failure text.
					loadImgeTextView.setText("载入图像失败...");
					break;
				}
			}
		};
		Log.i("TAG", "stuPic:"+appState.getStuPicsUrl()+schoolNo+".jpg");
		new HttpConnection(handler).bitmap(appState.getStuPicsUrl()+schoolNo+".jpg");
	}
	
	/**
	 * 学生德育考评
	 */
	private  void queryDeYuData(final String schoolNo) {
		// Without a session no request is sent, and a failed login's message stays shown.
		if (appState.getSessionId().length()==0) return;
		// Only tv_msg gets this waiting text; the evaluation result is written to DeYu_msg.
		this.tv_msg.setText("Wait。。。");
		Log.i("TAG", "wait");
		//登录成功再计算
		if (appState.getSessionId().length()!=0){
			final Handler handler = new Handler(){
				@Override
				public void handleMessage(Message msg) {				
					switch(msg.what){
					//加载前
					case 0:
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
						break;
					//加载成功
					case 2:
						String json = (String) msg.obj;
						//处理json
						resolveJson_DeYu(json);
						pd.hide();
						break;
					//加载失败
					case 1:
						Exception ex = (Exception) msg.obj;
						pd.hide();
						showMsg("查询失败，错误信息:"+ex.getMessage());
						break;
					}
				}

			};
			// eva_object is fixed at 1, the school number is escaped with JSONObject.quote, and
			// the empty page object sets no page size.
			String requestJson = "{\"cmd\":\"getData\",\"tableName\":\"dy_get_eva_detail\",\"tableTag\":\"fzsz_get_eva_detail\",\"sid\":\""+appState.getSessionId()+"\",\"key\":\"" + appState.getSessionKey()+
					"\",\"cond\":{\"eva_object\":1,\"stu_no\":"+JSONObject.quote(schoolNo)+"},"
							+"\"data\":{\"R1\":\"grade_name\",\"R2\":\"class_name\",\"R3\":\"stu_no\",\"R4\":\"stu_name\",\"R5\":\"dsp_name\",\"R6\":\"eva_date\",\"R7\":\"score\",\"R8\":\"eva_user_name\"},"
							+"\"page\":{} }";
			Log.i("TAG", requestJson);
			String data="request="+requestJson;
			new HttpConnection(handler).post(appState.getApiUrl(), data);
		}
	}
		
		/**
		 * 解析json Data
		 * @param json
		 */
		private void resolveJson_DeYu(String json){
			String print="";
			try {
	            JSONObject jsonObj=new JSONObject(json);
	            int code = jsonObj.getInt("code");
	            if(code==0){
	            	//无数据//
	            	if (jsonObj.getInt("records")==0){
	            		print ="没有查到符合条件的学生信息";
	            	}else{
	                    JSONArray dataAry = jsonObj.getJSONObject("results").getJSONArray("Data");
	                    //读取学生信息
	                    JSONArray dataDataAry = (JSONArray)dataAry.opt(0);
	                    // The heading takes fields 1 and 3 of the first row, the class and student
	                    // names in the requested column order.
	                    print = dataDataAry.optString(1)+" "+dataDataAry.optString(3)+" 考评明细："+"\n\n";	                    
		                //读取考核明细
	                    for (int i =0;i<jsonObj.getInt("records");i++){
	                    	dataDataAry = (JSONArray)dataAry.opt(i);
	    					//考评日期 考评项目 分值 考评人
	    					print +="<"
	    							+dataDataAry.optString(5)+">"
	    							+dataDataAry.optString(4)+",扣分"
	    							+dataDataAry.optString(6)+" ("
	    							+dataDataAry.optString(7)+")"
	    							+"\n\n";
	    				}
					
	            	}
	            }else{
	            	print = jsonObj.getString("msg");
	            	if ("SID非法".equals(print)) { 
	            		appState.getJsonUtil().resetSid();
	            		print = "请再操作一次";    		
	            	}
	            }
	            // The evaluation list goes to its own view, so it does not overwrite the student
	            // details in tv_msg.
	            DeYu_msg.setText(print);
			} catch (Exception ex) {
				DeYu_msg.setText("解析JSON错误："+ex.getMessage());
			}
		}

		
		//关闭返回首页	
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
			    
			// The menu key opens the main screen and consumes the event; other keys keep their
			// default handling.
			if (keyCode == KeyEvent.KEYCODE_MENU)
			{
			      Intent intent = new Intent();
			      intent.setClass(XueShengGuanLi.this, MainActivity.class);
			      startActivity(intent);
			      return true;
			 }
			return super.onKeyDown(keyCode, event);
		}


	//显示错误信息
	private void showMsg(String msg) {
		// The Ok button has no listener, so pressing it only dismisses the dialog.
		new AlertDialog.Builder(this)
		.setMessage(msg)
		.setPositiveButton("Ok", null)
		.show();
	}

}
