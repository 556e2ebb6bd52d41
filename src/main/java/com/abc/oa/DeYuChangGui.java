/*
 * Looks up one student or a whole class and shows their evaluation records, and lets the user
 * delete a tapped record after confirming. The student, class or scanned number is chosen in child
 * activities, and their answers arrive in onActivityResult. Every server call goes through
 * getdataThread, which first logs in when the shared app state holds no session id and then
 * dispatches by a numeric function id. A stored school number that starts with "@" marks class
 * mode; the query button, the reload in onResume and the reload after a delete then use the class
 * query instead of the student ones. Each request posts a JSON string built by hand through
 * HttpConnection, with a Handler that reacts to what codes 0 (started), 1 (failed, Exception in
 * obj) and 2 (succeeded, payload in obj).
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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

public class DeYuChangGui extends Activity implements View.OnClickListener 
{
	/**
	 * Term (1 or 2) and year sent in the student query; school_term also follows the radio group
	 * and is passed to the child pickers.
	 */
	private int school_term,school_year;
	private String keyWord;
	/**
	 * Static handle on the live instance so the static MyURLSpan can reach delRecordExec; set in
	 * onCreate and cleared in onDestroy.
	 */
	static Context ctx=null;
	/**
	 * Shared application state: session id and key, API and picture URLs, the current school
	 * number or "@" class marker, the class id, and the update flags read in onResume.
	 */
	MobileOAApp         appState   ;
	/**
	 * Single spinner dialog reused by the request handlers; they hide it rather than dismiss it,
	 * so it can be shown again for the next request.
	 */
	ProgressDialog 		pd;
	
	private EditText keyWordEdt,schoolYearEdt;
	private RadioGroup radioGroup1;
	private RadioButton radio1,radio2;
	private Button queryBtn,scanBtn,kaoHeBtn,stdFindBtn,clsFindBtn;
	private TextView tv_msg=null;
	private TextView dy_msg=null;
	private ImageView imageView;
	private TextView loadImgeTextView;
	@Override
    public void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.xueshengguanli);   
        
        appState 	= ((MobileOAApp)getApplicationContext());
        ctx=this;
        
        // Sets the default term and installs the change listener before the radio group is checked
        // further down, so that check also sets school_term through the listener.
        initRadioGroup();
        
        this.tv_msg = (TextView) this.findViewById(R.id.TextView);
        this.dy_msg = (TextView) this.findViewById(R.id.textView5);
        this.schoolYearEdt=(EditText)findViewById(R.id.schoolYearEdt);
        this.radioGroup1=(RadioGroup)findViewById(R.id.radioGroup1);
        this.radio1=(RadioButton)findViewById(R.id.radio1);
        this.radio2=(RadioButton)findViewById(R.id.radio2);
        this.keyWordEdt=(EditText)findViewById(R.id.keyWordEdt);
        this.queryBtn   = (Button)this.findViewById(R.id.queryBtn);
        this.queryBtn.setOnClickListener(this);
        this.scanBtn   = (Button)this.findViewById(R.id.scanBtn);
        this.scanBtn.setOnClickListener(this);
        this.kaoHeBtn   = (Button)this.findViewById(R.id.kaoHeBtn);
        this.kaoHeBtn.setOnClickListener(this);
        this.stdFindBtn   = (Button)this.findViewById(R.id.stdFindBtn);
        this.stdFindBtn.setOnClickListener(this);
        this.clsFindBtn   = (Button)this.findViewById(R.id.clsFindBtn);
        this.clsFindBtn.setOnClickListener(this);
        this.imageView = (ImageView)findViewById(R.id.imageView1);  
        loadImgeTextView=(TextView)findViewById(R.id.textView4);
        loadImgeTextView.setText("");
        
        // Restores year and term from shared state; checking radio1 or radio2 fires the listener,
        // so school_term matches the shown button.
        schoolYearEdt.setText(appState.getSchoolYear());
        if(appState.getSchoolTerm()==1)
	    radioGroup1.check(radio1.getId());
	    else
	     radioGroup1.check(radio2.getId());
        
        // Syncs the stored school number with the field's initial text, so the query mode starts
        // from what the screen shows.
        appState.setSchoolNo(keyWordEdt.getText().toString());
        
        // Clears the return flag so onResume, which needs both this flag and the new-data flag,
        // does not reload on the first show.
        appState.cleanUpdateStatus();//清除返回状态
        // Created once; each handler sets its own message before showing it.
        pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		Log.i("TAG", "DeYuChangGui:onCreate...");
    }
	
	protected void onStart()
	{
		Log.i("TAG", "DeYuChangGui:onStart...");
		super.onStart();
	}
	
    protected void onResume()
	{
		Log.i("TAG", "DeYuChangGui:onResume...");
		super.onResume();
		// Reloads only when both the update flag and the new-data flag are set. The "@" prefix
		// picks the class query (function 5 with the class id) over the student record query
		// (function 3 with the school number). Both flags are then reset so the next resume does
		// not reload again.
		if(appState.getUpdateStatus()&&appState.IsNewData())
		 {
		   //根据表记再次加载数据		
		   if(appState.getSchoolNo().startsWith("@")){
		    Log.i("TAG", "40 class "+appState.getClassID());
			getdataThread(5,appState.getClassID());   
		   }else{
			Log.i("TAG", "40 stud "+appState.getSchoolNo());
		    getdataThread(3,appState.getSchoolNo()); 
		   }		    
		    appState.setNewData(false);//重置数据更新状态
		    appState.cleanUpdateStatus();  //重置更新状态
		 }else{		  
		   
		   Log.i("TAG", "no update");
		 }
	}
	
	protected void onPause()
	{
		Log.i("TAG", "DeYuChangGui:onPause...");
		super.onPause();
	}
	
    protected void onStop()
	{
		Log.i("TAG", "DeYuChangGui:onStop...");
		super.onStop();
	} 
    
    protected void onDestroy()
	{
		Log.i("TAG", "DeYuChangGui:onDestroy...");
		// Clears the static handle only if it still points to this instance, so a newer instance
		// that set ctx in its own onCreate keeps its reference.
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}  
    
    protected void onRestart()
	{
		Log.i("TAG", "DeYuChangGui:onRestart...");
		super.onRestart();
	} 
    
    protected void onSaveInstanceState(Bundle outState)
	{
		Log.i("TAG", "DeYuChangGui:onSaveInstanceState...");
        super.onSaveInstanceState(outState);
	}
    
     protected void onRestoreInstanceState(Bundle savedInstanceState)
	{
		Log.i("TAG", "DeYuChangGui:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
     
     protected void onNewIntent(Intent intent)
	{
		Log.i("TAG", "DeYuChangGui:onNewIntent...");
		super.onNewIntent(intent);
	}
	
	/**
	 * Handles child results by request code: 0 scanner, 10 class picker for class mode, 20 class
	 * picker leading to the student picker, 30 student picker. A result other than RESULT_OK is
	 * ignored in each branch, and code 40 from DeYuKaoHe has no branch here.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		Bundle b=new Bundle();
		String print="";
		
		Log.i("TAG", "result in "+requestCode);
		if(requestCode==0)
		{
			if(resultCode==RESULT_OK) 
		    {
				//一维条码
				String schoolNo=data.getExtras().getString("schoolNo");
				// The scanned number becomes both the key word and the stored school number;
				// function 1 then runs the student query, which reads the key word from
				// keyWordEdt.
				keyWordEdt.setText(schoolNo);
				appState.setSchoolNo(schoolNo);
				getdataThread(1,""); 

		    }	
		}else if(requestCode==10)
		{
			if(resultCode==RESULT_OK) 
		    {
				// Switches to class mode: the "@" prefix on the stored school number marks it, so
				// later queries take the class path.
				imageView.setImageResource(R.drawable.empty);
				b=data.getExtras();
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));
				appState.setSchoolNo("@"+b.getString("ClassName"));
				keyWordEdt.setText(b.getString("ClassName"));
				
				// "@" as Master means there is no teacher record. Otherwise the master and each
				// Teacher entry are printed one per line; for example Master "A" and Teacher
				// ["B","C"] give the header, then "班主任：A", then B and C each on its own line.
				if(b.getString("Master").equals("@"))
				{
					print=b.getString("ClassName")+"无任课教师记录"+"\n";
				}else{
					print=b.getString("ClassName")+"任课教师：\n";
					print=print+"班主任："+b.getString("Master")+"\n";
					ArrayList<String> retlist=new ArrayList<String>();
					retlist=data.getStringArrayListExtra("Teacher");
					for(int i=0;i<retlist.size();i++)
					print=print+retlist.get(i)+"\n";
				}	
			    tv_msg.setText(print);
			    // Clears the previous record text so it does not sit under the new class's
			    // teachers.
			    dy_msg.setText("");
			}
		}else if(requestCode==20)
		{
			if(resultCode==RESULT_OK) 
		    {
				//班级行政班代码
				b=data.getExtras();
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));
				Log.i("TAG", b.getString("ClassName")+""+b.getString("ClassID"));
				
				// Goes straight on to the student picker for the chosen class, reusing the year
				// field and current term; its answer comes back as request 30.
				Intent intent=new Intent();
				intent.putExtra("SchoolYear",schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm",school_term);
				intent.putExtra("ClassID", b.getString("ClassID"));
				intent.setClass(this,SelectStuID.class);
				Log.i("TAG", "goto selstu 30");
				// Clears the new-data flag before leaving, so onResume reloads only if it is set
				// again while the child screen is open.
				appState.setNewData(false);
				startActivityForResult(intent,30);
			}
		}else if(requestCode==30){
			if(resultCode==RESULT_OK) 
		    {
				b=data.getExtras();			
				Log.i("TAG", b.getString("StuID"));
				// The picked student id replaces the key word and the stored school number, which
				// leaves class mode; function 1 then queries that student.
				keyWordEdt.setText(b.getString("StuID"));
				appState.setSchoolNo(b.getString("StuID"));
				getdataThread(1,""); 
			}
		}	 
	}
	
	/**
	 * Queries one student's basic record by term, year and key word and shows it through
	 * resolveJson. It returns before touching the views when there is no session, and returns
	 * after clearing them when in class mode.
	 */
	private void queryStuThread()
	{
		//隐藏键盘	
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides the soft keyboard so it does not cover the result text.
		imm.hideSoftInputFromWindow(schoolYearEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		// Without a session a failed login's message stays shown.
		if(appState.getSessionId().length()==0) return;
		// Clears the previous student's text and photo before the new reply arrives.
		tv_msg.setText("");
		imageView.setImageResource(R.drawable.empty);
		
		
		if((appState.getSessionId().length()==0)||appState.getSchoolNo().startsWith("@"))  
		{return;}

		// The Handler is created on the UI thread here, so its callbacks can update views: 0 shows
		// the spinner, 1 hides it and shows the exception message, 2 parses the reply and then
		// hides it.
		Handler handler=new Handler(){

            public void handleMessage(Message message)
			{
				switch(message.what)
				{
				case 0: // 开始查询
					  pd.setMessage("数据查询中，请稍候...");
					  pd.show();				
					  break;
				case 1: // 查询失败
				      Exception e=(Exception)message.obj;
				      pd.hide();
					  showMsg("查询失败，错误信息:"+e.getMessage());
					  break;						
			    case 2: // 查询成功                                                                     
				      String json=(String)message.obj;
				      resolveJson(json);		    					  
					  pd.hide();
					  break;
			   }			
		    }			
		};
		
		if(this.radio1.isChecked()){
			this.school_term=1;
		}else{
			this.school_term=2;
		}	
		// An empty year field sends 0; otherwise the text is parsed as an integer.
		if(this.schoolYearEdt.getText().toString().length()==0){
			this.school_year=0;
		}else{
			this.school_year=Integer.parseInt(this.schoolYearEdt.getText().toString());
		}	
		this.keyWord=this.keyWordEdt.getText().toString();
        
		// Term and year go in as bare numbers, while JSONObject.quote wraps the key word in quotes
		// and escapes quotes or backslashes so the JSON stays valid. The page block asks for one
		// row, and resolveJson reads only the first one.
		String json="{\"cmd\":\"getData\",\"tableName\":\"dy_student_inside\",\"tableTag\":\"fzsz_student_inside\","+
		            "\"sid\":\""+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()+"\","+
				    "\"cond\":{\"school_term\":"+String.valueOf(this.school_term)+","+
				             "\"school_year\":"+String.valueOf(this.school_year)+","+
				    		 "\"key_word\":"+JSONObject.quote(this.keyWord)+"},"+
				    "\"data\":{\"R1\":\"class_id\",\"R2\":\"seat_no\",\"R3\":\"student_id\","+
				              "\"R4\":\"school_no\",\"R5\":\"name\",\"R6\":\"sex\",\"R7\":\"enter_school_time\"},"+
				    "\"page\":{\"pageIdx\":1,\"limit\":1} }";             
		Log.i("TAG","getData dy_student_inside");
		// Sent as a request= form field, the same body shape every post in this class uses.
		String data="request="+json;
	    
		HttpConnection http = new HttpConnection(handler);
		http.post(appState.getApiUrl(), data);		
	}
	
	/**
	 * Runs function funcID with argument argv1: 1 student query, 2 photo download, 3 student
	 * records, 4 all three, 5 class records, 6 delete record argv1. With no session id it posts a
	 * login first and dispatches from the login handler, so the function runs only after
	 * resolveApiRespose has handled the reply. If the login reply carries an error code, dispatch
	 * still happens, but the query and delete methods return at once on an empty session;
	 * downloadStuPic has no such check.
	 */
	private void getdataThread(int funcID,String argv1)
	{
			Log.i("TAG","into getdataThread:"+funcID+":"+argv1 );
			if(appState.getSessionId().length()==0)
			{
				// Login handler: on success it stores sid and key, then runs the requested
				// function with the captured funcID and argv1.
				Handler handler=new Handler(){
					
				public void handleMessage(Message message)
			    {						
							switch(message.what)
							{
							case 0: // 开始登录
								  pd.setMessage("登录公共平台，请稍候...");
								  pd.show();
								  break;
							case 1: // 登录失败
							      Exception e=(Exception)message.obj;
								  pd.hide();
								  showMsg("登录公共平台失败，错误信息:"+e.getMessage());	
								  break;						
		                    case 2: // 登录成功后继续执行请求的操作
								  String json=(String)message.obj;
								  resolveApiRespose(json);
								  pd.hide(); 
								  Log.i("TAG","case:"+funcID+":"+argv1 );
								  switch(funcID)
					{			
					case 1:
					    queryStuThread();
						break;
					case 2:
						downloadStuPic(argv1);
						break;
					case 3:
						queryDeYuData(argv1);
						break;
					case 4:
						queryStuThread();
						downloadStuPic(argv1);
						queryDeYuData(argv1);
						break;
					case 5:
						queryClassThread(argv1);
						break;
					case 6:
						delRecordThread(argv1);
						break;		
					}
							}							
					
				}			
			};
				// The login request uses a request_type shape, not the cmd/getData shape of the
				// data calls.
				String data="request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"API_USER\",\"user_pwd\":\"API_PASSWORD\"}}";
			    
				HttpConnection http = new HttpConnection(handler);
				http.post(appState.getApiUrl(), data);
			}
			else{
				// Session already present: dispatch directly, with the same mapping as in the
				// login handler.
				Log.i("TAG","case:"+funcID+":"+argv1 );
				switch(funcID)
				{			
				case 1:
					queryStuThread();
					break;
				case 2:
					downloadStuPic(argv1);
					break;	
				case 3:
					queryDeYuData(argv1);
					break;
				case 4:
					queryStuThread();
					downloadStuPic(argv1);
					queryDeYuData(argv1);
					break;
				case 5:
					queryClassThread(argv1);
					break;	
				case 6:
					delRecordThread(argv1);
					break;	
				}
			}
	}
	
	/**
	 * Stores sid and key from a code 0 login reply. For a nonzero code, "SID非法" resets the sid in
	 * the JSON helper and asks the user to retry; any other message is appended to tv_msg, so
	 * repeated failures stack up line by line. A reply that does not parse shows a dialog with the
	 * raw text.
	 */
	private void resolveApiRespose(String json)
	{
		try {
			JSONObject jsonObj  = new JSONObject(json.trim());
		    
			int code=jsonObj.getInt("code");
			if(code!=0){
				String msg=jsonObj.getString("msg");
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString()+jsonObj.getString("msg")+"\n");
				}
				
			}else{
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
			}
		} catch (JSONException e) {
			showMsg("登录公共平台，解析Json串出错："+e.getMessage()+";"+json);
		}		
	}
	
	private void showToast(String msg)
	{
		Toast toast = Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);		
		toast.show();
	}
    
	/**
	 * Sets term 1 as the default and keeps school_term in step with the radio buttons; a checked
	 * id other than radio1 or radio2 leaves it unchanged.
	 */
	private void initRadioGroup()
	{
		this.school_term=1;
		RadioGroup rg=(RadioGroup)this.findViewById(R.id.radioGroup1);
		rg.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				if(R.id.radio1==checkedId)
				   school_term=1;
				else if(R.id.radio2==checkedId)
				   school_term=2;
				Log.i("TAG", "school_term:"+school_term);   
			}
		});
	}
		
	/**
	 * Query button: in class mode it reloads the class records for the stored class id; otherwise
	 * it opens the student picker for that class (request 30) and does not query the key word
	 * directly.
	 */
	public void onClick(View v)
	{
		if(v==queryBtn)
		{	
			if(appState.getSchoolNo().startsWith("@"))
			{
			  getdataThread(5,appState.getClassID());
			}else{
				Intent intent=new Intent();
				intent.putExtra("SchoolYear",schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm",school_term);
				intent.putExtra("ClassID", appState.getClassID());
				intent.setClass(this,SelectStuID.class);
				appState.setNewData(false);
				startActivityForResult(intent,30);
			}
		} else if(v==scanBtn)
		{
			scanBarCode();
		}else if(v==kaoHeBtn)
		{
		    openKaoHe();
		}else if(v==stdFindBtn)
		{
			stdFindExec();
		}else if(v==clsFindBtn)
		{
			clsFindExec();
		}
	}

	/**
	 * Opens the class picker as request 20, whose answer then opens the student picker; DefGrade
	 * is sent as 0.
	 */
	private void stdFindExec() 
	{
		Intent intent=new Intent();
		intent.putExtra("SchoolYear",this.schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm",this.school_term);
		intent.putExtra("DefGrade", 0);
		intent.setClass(getApplicationContext(),SelectClassNum.class);
		Log.i("TAG", "goto selclass 20");
		appState.setNewData(false);
		startActivityForResult(intent,20);
	}
	
	/**
	 * Same picker as stdFindExec, but as request 10, so its answer switches the screen to class
	 * mode.
	 */
	private void clsFindExec() 
	{
		Intent intent=new Intent();
		intent.putExtra("SchoolYear",this.schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm",this.school_term);
		intent.putExtra("DefGrade", 0);
		intent.setClass(getApplicationContext(),SelectClassNum.class);
		Log.i("TAG", "goto selclass 10");
		appState.setNewData(false);
		startActivityForResult(intent,10);
	}
	
	/**
	 * Opens DeYuKaoHe as request 40 with year and term; onActivityResult has no branch for 40, so
	 * any reload happens through the flags checked in onResume.
	 */
	private void openKaoHe() 
	{
		Intent intent=new Intent();
		intent.putExtra("SchoolYear",this.schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm",this.school_term);
		intent.setClass(this,DeYuKaoHe.class);
		appState.setNewData(false);
		startActivityForResult(intent,40);
	}
	
	/**
	 * True when at least one activity can handle the action as a default intent.
	 */
	public  static boolean isIntentAvailable(Context context, String action)  
	{   
		 final PackageManager packageManager = context.getPackageManager();   
		 final Intent intent = new Intent(action);   
		 List<ResolveInfo> list =   packageManager.queryIntentActivities(intent,     PackageManager.MATCH_DEFAULT_ONLY);   
		 return list.size() > 0; 
	}
	 
	/**
	 * Starts ScanBarCode in schoolno mode; its answer comes back as request 0 with a schoolNo
	 * extra.
	 */
	private void scanBarCode()
	{	
		Intent intent=new Intent();
		intent.putExtra("Mode","schoolno");
		intent.setClass(this,ScanBarCode.class);
		Log.i("TAG", "goto ScanBarCode");
		startActivityForResult(intent,0);		
	}
		
	/**
	 * Formats the student-query reply into tv_msg. On code 0 with a nonzero total it reads only
	 * the first row of results.Data, by column position: 1 class, 2 seat, 4 school number, 5 name,
	 * 8 card number. It stores that school number and starts the photo download for it through
	 * function 2. A nonzero code shows the server message, and "SID非法" becomes a retry prompt
	 * after the sid is reset.
	 */
	private void resolveJson(String json)
	{
		try {
			String print="";
			JSONObject jsonObj  = new JSONObject(json);
		    //解析第一层数据
			int code=jsonObj.getInt("code");
			if(code==0){
			    int total=jsonObj.getInt("total");
		        if(total==0)
		        	print="没有查到符合条件的学生信息";
		        else
		        {
		          JSONObject resultsObj  = jsonObj.getJSONObject("results");
		          JSONArray dataAry=resultsObj.getJSONArray("Data");	           
		           
		          // 只取第一条学生记录
		           for(int i=0;i<1;i++)
		          {
		        	// A missing row makes opt return null, so the next optString call throws and
		        	// the catch shows the parse-error text with the raw reply.
		        	JSONArray dataDataAry=(JSONArray)dataAry.opt(i);
		        	print=print+"班级："+dataDataAry.optString(1)+"\n";
		        	print=print+"座号："+dataDataAry.optString(2)+"\n";
		        	print=print+"学号："+dataDataAry.optString(4)+"\n";
		            appState.setSchoolNo(dataDataAry.optString(4));
		        	print=print+"姓名："+dataDataAry.optString(5)+"\n";
		        	print=print+"IC卡号："+dataDataAry.optString(8)+"\n";
		        	getdataThread(2,dataDataAry.optString(4));
		          } 		          
			  }
			}else{
				print=jsonObj.getString("msg");	
				if("SID非法".equals(print)){
					appState.getJsonUtil().resetSid();
					print="请再操作一次";
				}
			}
			this.tv_msg.setText(print);
		} catch (Exception ex) {
			this.tv_msg.setText("解析JSON错误："+ex.getMessage()+";"+json);
		}
	}
	public void downloadStuPic3(String schoolNo)
    {
    }
	//下载学生图像
    public void downloadStuPic(String schoolNo)
    {
    	// Fetches the picture URL plus schoolNo plus ".jpg" as a bitmap; for example base "P" and
    	// number "2021" request "P2021.jpg". Code 0 blanks the image and shows a loading note, 1
    	// shows a failure note, and 2 hides the note and shows the bitmap.
    	Handler handler=new Handler(){
 		   public void handleMessage(Message message){
 			   switch(message.what){
 			case 0:
 				imageView.setImageResource(R.drawable.empty);
 				loadImgeTextView.setVisibility(TextView.VISIBLE);
 				loadImgeTextView.setText("载入图像中...");
 				break;
 			case 1:
 				Exception obj=(Exception)message.obj;
 				loadImgeTextView.setText("载入图像失败...");
 			    break;						
 			case 2:
 				loadImgeTextView.setVisibility(TextView.INVISIBLE);
 				Bitmap response=(Bitmap)message.obj;
 				imageView.setImageBitmap(response);
 			    break;
 			}
 		}
 			
 	};
     Log.i("TAG", "stuPic:"+appState.getStuPicsUrl()+schoolNo+".jpg");
     HttpConnection http = new HttpConnection(handler);
     http.bitmap(appState.getStuPicsUrl()+schoolNo+".jpg");
    }
    //查询德育数据
    private void queryDeYuData(String schoolNo)
    {
	   // Loads one student's evaluation records (eva_object 1) into dy_msg and does nothing
	   // without a session. Progress and errors appear in dy_msg itself; the spinner is not shown
	   // for this request.
	   if((appState.getSessionId().length()==0))  
	   {return;}
    
	    Handler handler=new Handler(){
   
      public void handleMessage(Message message)
	    {
		    switch(message.what)
		    {
		     case 0: // 开始查询
			      dy_msg.setText("学生当天考评记录载入中...");
				  break;
			    case 1: // 查询失败
				  Exception e=(Exception)message.obj;
				  dy_msg.setText("查询失败，错误信息:"+e.getMessage());
				  break;						
			    case 2: // 查询成功
				  String json=(String)message.obj;
				  resolveJson_DeYu(json);
				  pd.hide();
				  break;
			   }					 
		    }			
	    };
	    // The school number is quoted with JSONObject.quote; R1 to R8 name the wanted fields, and
	    // resolveJson_DeYu reads the returned rows by position.
	    String json="{\"cmd\":\"getData\",\"tableName\":\"dy_get_eva_detail\",\"tableTag\":\"fzsz_get_eva_detail\","+
		                "\"sid\":\""+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()+"\","+
				        "\"cond\":{\"eva_object\":1,"+
				        "\"stu_no\":"+JSONObject.quote(schoolNo)+"},"+
				        "\"data\":{\"R1\":\"grade_name\",\"R2\":\"class_name\",\"R3\":\"stu_no\",\"R4\":\"stu_name\",\"R5\":\"dsp_name\",\"R6\":\"eva_date\",\"R7\":\"score\",\"R8\":\"eva_user_name\"},"+
				        "\"page\":{} }";             
		    Log.i("TAG","getData dy_get_eva_detail stu_no:"+schoolNo);
		    String data="request="+json;
	    
		    HttpConnection http = new HttpConnection(handler);
		    http.post(appState.getApiUrl(), data);		
    }
    /**
     * Turns the record reply into HTML: a header from the first row's columns 1 and 3, then one
     * underlined link per record whose href carries column 8 as the record id, showing column 5 in
     * angle brackets, column 4, and the score from column 6 with column 7 in brackets. A negative
     * score gets the 扣分 label and zero or above gets 加分; for example score "-2" gives ",扣分-2
     * (...)". A score that is not an integer makes parseInt throw, and the whole text becomes the
     * parse-error message.
     */
    private void resolveJson_DeYu(String json)
    {
			try {
				JSONObject jsonObj  = new JSONObject(json);
				String print="";
				int code=jsonObj.getInt("code");
				if(code==0)
				{
					int records=jsonObj.getInt("records");
				    if(records==0)
				        print="该学生今天无考评记录";
					else{
				     JSONObject resultsObj  = jsonObj.getJSONObject("results");
			         JSONArray dataAry=resultsObj.getJSONArray("Data");	           
			                        
			         JSONArray dataDataAry0=(JSONArray)dataAry.opt(0);
			         print=dataDataAry0.optString(1)+" "+dataDataAry0.optString(3)+" 考评明细：";
			         print+="<br/>";
			         // Runs up to the top-level records count; if Data holds fewer rows, opt gives
			         // null and the catch shows the parse error.
			         for(int i=0;i<jsonObj.getInt("records");++i)
			         {
					   JSONArray dataDataAry=(JSONArray)dataAry.opt(i);
					   print+="<br/>";
					   // &lt; and &gt; keep the angle brackets as literal text after
					   // Html.fromHtml.
					   print+="<a href=\"class.php?record_id="+dataDataAry.optString(8)+"\"><u>&lt;";
			           print+=dataDataAry.optString(5)+"&gt;";
					   print+= dataDataAry.optString(4);
					   if(Integer.parseInt(dataDataAry.optString(6))<0)
						  print+=",扣分"+dataDataAry.optString(6)+" ("+dataDataAry.optString(7)+")<br/></u></a>";
					   else
						  print+=",加分"+dataDataAry.optString(6)+" ("+dataDataAry.optString(7)+")<br/></u></a>";
		
					} 
				 }					       
				}else{
					print=jsonObj.getString("msg");	
					if("SID非法".equals(print)){
						appState.getJsonUtil().resetSid();
						print="请再操作一次";
					}
				}
				// fromHtml turns each anchor into a URLSpan, and LinkMovementMethod makes the
				// spans respond to taps.
				dy_msg.setText(Html.fromHtml(print));
				dy_msg.setMovementMethod(LinkMovementMethod.getInstance());
				 
				// Copies the text, drops all spans, and puts a MyURLSpan over each former URLSpan
				// range, so tapping a record opens the delete prompt and does not follow the
				// relative href. The underline now comes from ClickableSpan's default drawing,
				// because the <u> spans are cleared too.
				CharSequence text = dy_msg.getText();
				if (text instanceof Spannable) {
					int end = text.length();
					Spannable sp = (Spannable) dy_msg.getText();
					URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					style.clearSpans();// should clear old spans
					for (URLSpan url : urls) {
					    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					dy_msg.setText(style);
				}
			} catch (Exception ex) {
				dy_msg.setText("解析JSON错误："+ex.getMessage());
			}	
		
	}
    /**
     * Asks for confirmation; only the positive button deletes, through function 6 with the record
     * id, which logs in first if needed. The negative button just closes the dialog.
     */
    private void delRecordExec(String Record_id)
    {
    	AlertDialog.Builder ad = new AlertDialog.Builder(this); 
		ad.setTitle("取消考评记录");//这里是标题
		ad.setMessage("是否取删除本条考评记录？");//这里是内容
		ad.setPositiveButton("是", new DialogInterface.OnClickListener()//这里设置确认按钮
		{		
		 public void onClick(DialogInterface dialog,int i)
		  {
			 getdataThread(6,Record_id);
		  }
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener()//设置取消按钮
		{
			public void onClick(DialogInterface dialog,int i)
			{
			}
		});
	   ad.show();
    }
    //根据班级查询德育数据
    private void queryClassThread(String ClassID)
    {
	   // Loads a class's records (eva_object 3 with the class id) and shows the spinner while
	   // waiting; replies go to resolveJson_Class. Without a session it does nothing.
	   if((appState.getSessionId().length()==0))  
	   {return;}
 
	   Handler handler=new Handler(){

       public void handleMessage(Message message)
	    {
		    switch(message.what)
		    {
		     case 0: // 开始查询
			      pd.setMessage("数据查询中，请稍候...");
			      pd.show();				
				  break;
			 case 1: // 查询失败
				  Exception e=(Exception)message.obj;
				  pd.hide();
				  showMsg("查询失败，错误信息:"+e.getMessage());
				  break;						
			 case 2: // 查询成功
				  String json=(String)message.obj;
				  resolveJson_Class(json);		    					  
				  pd.hide();
				  break;
			  }					 
		 }			
	   };

	   String json="{\"cmd\":\"getData\",\"tableName\":\"dy_get_eva_detail\",\"tableTag\":\"fzsz_get_eva_detail\","+
		            "\"sid\":\""+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()+"\","+
				    "\"cond\":{\"eva_object\":3,"+
				             "\"class_id\":"+JSONObject.quote(ClassID)+"},"+
				    "\"data\":{\"R1\":\"grade_name\",\"R2\":\"class_name\",\"R3\":\"stu_no\",\"R4\":\"stu_name\",\"R5\":\"dsp_name\",\"R6\":\"eva_date\",\"R7\":\"score\",\"R8\":\"eva_user_name\"},"+
				    "\"page\":{} }";             
		Log.i("TAG","getData dy_get_eva_detail class_id:"+ClassID);
		String data="request="+json;
	    
		HttpConnection http = new HttpConnection(handler);
		http.post(appState.getApiUrl(), data);		
	}
    /**
     * Same formatting and link rewriting as resolveJson_DeYu, except the header uses only column 1
     * and an empty result reads as no records for the class today.
     */
    private void resolveJson_Class(String json)
    {
			try {
				
				String print="";
				JSONObject jsonObj  = new JSONObject(json);
				int code=jsonObj.getInt("code");
				if(code==0)
				{
					int records=jsonObj.getInt("records");
				    if(records==0)
				        print="该班级今天无考评记录";
					else{
				        JSONObject resultsObj  = jsonObj.getJSONObject("results");
			            JSONArray dataAry=resultsObj.getJSONArray("Data");	           
			                        
			            JSONArray dataDataAry0=(JSONArray)dataAry.opt(0);
			            print=dataDataAry0.optString(1)+" 今天考评明细：";
			            print+="<br/>";
			         for(int i=0;i<jsonObj.getInt("records");++i)
			         {
					   JSONArray dataDataAry=(JSONArray)dataAry.opt(i);
					   print+="<br/>";
					   print+="<a href=\"class.php?record_id="+dataDataAry.optString(8)+"\"><u>&lt;";
			           print+=dataDataAry.optString(5)+"&gt;";
					   print+= dataDataAry.optString(4);
					   if(Integer.parseInt(dataDataAry.optString(6))<0)
						  print+=",扣分"+dataDataAry.optString(6)+" ("+dataDataAry.optString(7)+")<br/></u></a>";
					   else
						  print+=",加分"+dataDataAry.optString(6)+" ("+dataDataAry.optString(7)+")<br/></u></a>";
		
					} 
				 }					       
				}else{
					print=jsonObj.getString("msg");	
					if("SID非法".equals(print)){
						appState.getJsonUtil().resetSid();
						print="请再操作一次";
					}
				}
				dy_msg.setText(Html.fromHtml(print));
				dy_msg.setMovementMethod(LinkMovementMethod.getInstance());
				 
				CharSequence text = dy_msg.getText();
				if (text instanceof Spannable) {
					int end = text.length();
					Spannable sp = (Spannable) dy_msg.getText();
					URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
					SpannableStringBuilder style = new SpannableStringBuilder(text);
					style.clearSpans();// should clear old spans
					for (URLSpan url : urls) {
					    MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					    style.setSpan(myURLSpan, sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						}
					dy_msg.setText(style);
				}
			} catch (Exception ex) {
				dy_msg.setText("解析JSON错误："+ex.getMessage());
			}		
	}
    
	// 点击考评记录链接时提示删除该记录
	private static class MyURLSpan extends ClickableSpan 
	{
	    /**
	     * Href text from the record link, in the form class.php?record_id=<id>.
	     */
	    private String mUrl;
	    MyURLSpan(String url) {
	          mUrl = url;
	    }
		@Override
		public void onClick(View widget) {
			// Strips the fixed prefix to get the id, so "class.php?record_id=57" gives "57", and
			// passes it to the live activity held in ctx, because this static span has no
			// reference of its own.
			String Record_id=mUrl.replace("class.php?record_id=", "");
			((DeYuChangGui)DeYuChangGui.ctx).delRecordExec(Record_id);
		}
	     
	}
	
	 //删除德育考评记录
    private void delRecordThread(String RecordID)
    {
    	// Asks the server to delete a record with the appendData command, using the record id and
    	// the current user name as conditions; the reply goes to resolveJson_delRec. Without a
    	// session it does nothing.
    	if((appState.getSessionId().length()==0))  
		{return;}

	    Handler handler=new Handler(){

        public void handleMessage(Message message)
	    {
		    switch(message.what)
		    {
		     case 0: // 开始更新
			      pd.setMessage("数据更新中，请稍候...");
			      pd.show();				
				  break;
			 case 1: // 删除失败
				  Exception e=(Exception)message.obj;
				  pd.hide();
				  showMsg("数据更新，错误信息:"+e.getMessage());
				  break;						
			 case 2: // 收到删除结果
				  String json=(String)message.obj;
				  resolveJson_delRec(json);		    					  
				  pd.hide();
				  break;
			  }					 
		 }			
	   };
	   
	   String json="{\"cmd\":\"appendData\",\"tableName\":\"dy_del_Eva_Data_m\",\"tableTag\":\"fzsz_del_Eva_Data_m\","+
	                  "\"sid\":\""+appState.getSessionId()+"\",\"key\":\""+appState.getSessionKey()+"\","+
				      "\"cond\":{\"eva_id\":"+JSONObject.quote(RecordID)+","+
	                         "\"eva_user_id\":"+JSONObject.quote(appState.getUserName())+
	                         "},\"data\":{},\"page\":{} }";             
		Log.i("TAG","delrecord: "+RecordID);
		String data="request="+json;
	    
		HttpConnection http = new HttpConnection(handler);
		http.post(appState.getApiUrl(), data);		
	}
    /**
     * Notice dialog built on ctx with an OK button that only closes it.
     */
    public void ShowDialog(String msg){
		
    	AlertDialog.Builder ad=new AlertDialog.Builder(ctx);
		ad.setTitle("提示");
		ad.setMessage(msg);
		ad.setPositiveButton("OK", new DialogInterface.OnClickListener(){

			public void onClick(DialogInterface dialog,int i){
			}
		});
	    ad.show();
	}
    /**
     * On success it confirms and reloads whichever list is active, so the deleted line disappears:
     * class records by class id when the stored school number starts with "@", otherwise the
     * student's records. On failure "SID非法" resets the sid and asks for a retry, and any other
     * message gives a general failure notice.
     */
    private void resolveJson_delRec(String json)
    {
			try {
				JSONObject jsonObj  = new JSONObject(json);
				int code=jsonObj.getInt("code");
				if(code!=0)
				{			
			        String print=jsonObj.getString("msg");	
					if("SID非法".equals(print)){
						appState.getJsonUtil().resetSid();
						ShowDialog("请再操作一次");
					}else{
						ShowDialog("考评记录删除失败");
					}
				}else{
					ShowDialog("考评记录已删除");
				    if(appState.getSchoolNo().startsWith("@"))
				    {
		               getdataThread(5,appState.getClassID());
				    }else{
			           getdataThread(3,appState.getSchoolNo());
				    }
				}
					
			} catch (Exception ex) {
				dy_msg.setText("解析JSON错误："+ex.getMessage());
			}		
	}  
    /**
     * The menu key opens MainActivity and consumes the event; other keys get the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
    	if(keyCode==KeyEvent.KEYCODE_MENU)
		{	
    		Intent intent=new Intent();
			intent.setClass(this,MainActivity.class); 
			startActivity(intent);
			return true;
		}else
		  return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Alert with an Ok button whose null listener just dismisses it; the request handlers use it
	 * for failures.
	 */
	private void  showMsg(String msg)
	{
		new AlertDialog.Builder(this)
		 .setMessage(msg)
		 .setPositiveButton("Ok", null)
		 .show();
	}

	/**
	 * Only logs whether the new orientation is landscape or portrait; nothing is reloaded here.
	 */
	public void onConfigurationChanged(Configuration config)
	{
		super.onConfigurationChanged(config);
		
		if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_LANDSCAPE)
		  Log.i("TAG", "横屏");
		else if(getResources().getConfiguration().orientation==Configuration.ORIENTATION_PORTRAIT)
		  Log.i("TAG", "竖屏");
	}
	
}
