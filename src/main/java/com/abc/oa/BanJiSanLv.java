/*
 * Lets the user pick a school year, a term and a class, then an exam, and opens a score list for
 * that exam and class. The class picker (request 30) and the exam picker (request 20) return
 * through onActivityResult. The class picker stores the class in the shared MobileOAApp state and
 * sets GradeId, which the exam query then sends, so the class should be chosen first. On resume,
 * two app-state flags decide whether getdataThread posts a login request, and the handler of that
 * request stores the returned session id and key through resolveApiRespose.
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
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.chengjiguanli.ChengJiLeiBiao;
import com.abc.activity.chengjiguanli.KaoShiXinXi;
import com.abc.activity.chengjiguanli.SelectClassNum;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BanJiSanLv extends Activity implements View.OnClickListener{
	/**
	 * Static so ShowDialog can build dialogs from it; onDestroy clears it only while it still
	 * points to this instance, so a newer instance's reference survives.
	 */
	static Context ctx = null;
	ProgressDialog pd;
	MobileOAApp appState;
	private TextView tv_msg = null;
	private RadioButton radio1;
	private EditText schoolYearEdt;
	private RadioButton radio2;
	private RadioGroup radioGroup1;
	private Button queryBtn;
	private Button clsFindBtn;
 
	private String ExamId;
	private String keyWord;
	/**
	 * Set by the class picker result and sent to the exam picker; stays 0 until a class has been
	 * chosen.
	 */
	private int GradeId;
	/**
	 * Holds 1 or 2, kept in step with the radio buttons by the listener set in initRadioGroup.
	 */
	private int school_term;
	private int school_year;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjisanlv); 
		appState = (MobileOAApp)getApplicationContext();
		ctx = this;//have a Context to open dialog
		
		// The listener must be installed before the check calls below, so that checking the stored
		// term updates school_term through onCheckedChanged.
		initRadioGroup();//init radioGroup
		tv_msg = (TextView)findViewById(R.id.TextView);
		schoolYearEdt = (EditText)findViewById(R.id.schoolYearEdt);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radio1 = (RadioButton)findViewById(R.id.radio1);
		radio2 = (RadioButton)findViewById(R.id.radio2);
		clsFindBtn = (Button)findViewById(R.id.clsFindBtn);
		clsFindBtn.setOnClickListener(this);
		queryBtn =(Button)findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);
		schoolYearEdt.setText(appState.getSchoolYear());
		if(appState.getSchoolTerm()==1){
			radioGroup1.check(radio1.getId());
		}else{
			radioGroup1.check(radio2.getId());
		}

		// Clearing the update flag here means the first onResume skips the load unless something
		// sets the flag again.
		appState.cleanUpdateStatus();
		// This one dialog is reused by the login handler for its progress message.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
 
		pd.setMessage("数据载入中，请稍候！"); 
		Log.i("TAG", "SanLvChaXun:onCreate...");
	}
	@Override
	protected void onStart() {
		Log.i("TAG", "SanLvChaXun:onStart...");
		super.onStart();

	}
	@Override
	protected void onResume() {
		Log.i("TAG", "SanLvChaXun:onResume...");
		super.onResume();
		// Both the update flag and the new-data flag must be set. A school number starting with
		// "@" was written by the class picker (e.g. class "3班" gives "@3班"), so function 5 runs
		// with the class ID; otherwise function 3 runs with the school number.
		if(appState.getUpdateStatus() && appState.IsNewData()){
			if(appState.getSchoolNo().startsWith("@")){
				Log.i("TAG", "40 class "+appState.getClassID());
				getdataThread(5,appState.getClassID());
			}
			else{
				Log.i("TAG", "40 stud "+appState.getSchoolNo());
				getdataThread(3,appState.getSchoolNo());
			}
			// Both flags are cleared so that coming back to this screen does not repeat the
			// request.
			appState.setNewData(false);
			appState.cleanUpdateStatus();
		}
		else{
			Log.i("TAG", "no update");
		}
	}
	@Override
	protected void onPause() {
		Log.i("TAG", "SanLvChaXun:onPause...");
		super.onPause();
	}
	@Override
	protected void onStop() {
		Log.i("TAG", "SanLvChaXun:onStop...");
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		Log.i("TAG", "SanLvChaXun:onDestroy...");
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}
	@Override 
	protected void onRestart() {
		Log.i("TAG", "SanLvChaXun:onRestart...");
		super.onRestart();
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		Log.i("TAG", "SanLvChaXun:onSaveInstanceState...");
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i("TAG", "SanLvChaXun:onRestoreInstanceState...");
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	protected void onNewIntent(Intent intent) {
		Log.i("TAG", "SanLvChaXun:onNewIntent...");
		super.onNewIntent(intent);
	}
 
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
		Bundle bundle = new Bundle();
		Log.i("TAG", "result in "+requestCode);
		if(requestCode==30){//classfind
			if (resultCode == Activity.RESULT_OK) {
				bundle = data.getExtras();
				appState.setClassName(bundle.getString("ClassName"));
				appState.setClassID(bundle.getString("ClassID"));
				// The "@" prefix marks the school number as holding a class, which onResume tests.
				appState.setSchoolNo("@"+bundle.getString("ClassName"));
				GradeId=bundle.getInt("GradeId");
				
				String print;
				// A Master of "@" means no teacher records. Otherwise the text is a header line,
				// the head teacher line, then one line per Teacher entry, so two teachers give
				// four lines.
				if(bundle.getString("Master").equals("@")){
					print = bundle.getString("ClassName") + "无任课教师记录"+"\n";
				}
				else{						
					print = bundle.getString("ClassName") + "任课教师："+"\n";
					print = print + "班主任：" + bundle.getString("Master") + "\n";
					ArrayList<String> retlist = new ArrayList<String>();
					// The teacher list is read from the Intent's extras, not from the Bundle used
					// above.
					retlist = data.getStringArrayListExtra("Teacher");
					for(int i=0;i<retlist.size();i++)
					{
						print = print + retlist.get(i) + "\n";
					}
				}
				tv_msg.setText(print);
			}
		}
		else if(requestCode==20){
			if (resultCode == Activity.RESULT_OK) {
				bundle = data.getExtras();
				ExamId = bundle.getString("ExamID");
				Intent intent = new Intent();
				intent.putExtra("ExamID",ExamId);
				intent.putExtra("ClassID",appState.getClassID());
				intent.putExtra("ListType",2);
				intent.setClass(this, ChengJiLeiBiao.class);
				// Cleared before leaving so the next onResume does not trigger a reload.
				appState.setNewData(false);
				startActivity(intent);					
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * With a non-empty session id this only logs. Otherwise it posts a login request whose handler
	 * gets message 0 to show progress, 1 with an Exception on failure, or 2 with the response
	 * String on success; funcID and argValue are only logged.
	 */
	private void getdataThread(final int funcID,final String argValue) {		
		Log.i("TAG", "into getdataThread:"+funcID+":"+argValue);
		if(appState.getSessionId().length()!=0){//using exist sessionid
			Log.i("TAG", "case:"+funcID+":"+argValue);
		}
		else
		{
			// A no-argument Handler binds to the calling thread's looper; called from onResume,
			// handleMessage runs on the UI thread and may touch views.
			Handler handler = new Handler() {
				@Override
	    		public void handleMessage(Message message) {
					switch (message.what) {
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 1:	
						Exception e=(Exception)message.obj;
						pd.hide();
						showMsg("登录公共平台失败，错误信息:"+e.getMessage());
						break;
					case 2:
						String response=(String)message.obj;
						// The session id and key are stored before the progress dialog is hidden.
						resolveApiRespose(response); //处理返回的JSON
						pd.hide();
						Log.i("TAG", "case:"+funcID+":"+argValue);
						switch(funcID)
						{
							case 1:
								break;
							case 2:
								break;
							case 3://student search
							case 4:
							case 5:
							default:
								break;
						}
						break;					
					default:
						break;
					}
			     }
			};
			// The body is one form field named request that carries the JSON login request.
			String data = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"YOUR_API_USER\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
		    new HttpConnection(handler).post(appState.getApiUrl(), data); 
		}
		
	}
	
	/**
	 * A non-zero code is an error: the one message compared against resets the session id in
	 * JsonUtil and asks the user to try again, and any other message is appended to tv_msg. Code 0
	 * stores sid and key. A parse failure shows the error together with the raw response.
	 */
	private void resolveApiRespose(String json){
		try {
			JSONObject jsonObj = new JSONObject(json.trim());
			if(jsonObj.getInt("code") != 0){
				String msg = jsonObj.getString("msg");
				if("SID非法".equals(msg)){
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString() + jsonObj.getString("msg") + "\n");
				}
			}else{
				appState.setSessionId(jsonObj.getString("sid"));
				appState.setSessionKey(jsonObj.getString("key"));
			}
		} catch (JSONException e) {
			showMsg("登录公共平台，解析Json串出错："+e.getMessage()+";"+json);
		}
	}
	/**
	 * school_term starts at 1; radio1 maps to 1, radio2 maps to 2, and any other id leaves it
	 * unchanged.
	 */
	private void initRadioGroup(){
		school_term = 1;
		RadioGroup rg=(RadioGroup)findViewById(R.id.radioGroup1); 
		rg.setOnCheckedChangeListener(
				new RadioGroup.OnCheckedChangeListener(){
					@Override 
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if(R.id.radio1 == checkedId){
							school_term = 1;
						}else if(R.id.radio2 == checkedId){
							school_term = 2;
						}
						Log.i("TAG","school_term:"+school_term);
					}
							
				}
		);
	}
	@Override
	public void onClick(View v) {
		// Views are compared by reference against the two buttons.
		if(v==clsFindBtn){
			clsFindExec();
		}else if(v==queryBtn){
			querySanLvExec();
		}
	}
	/**
	 * Starts the class picker with the typed year, the current term and a default grade of 0; the
	 * result returns as request 30.
	 */
	private void clsFindExec(){
		Intent intent =new Intent();
		intent.putExtra("SchoolYear",schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm",school_term);
		intent.putExtra("DefGrade",0);
		intent.setClass(getApplicationContext(),SelectClassNum.class);
		Log.i("TAG", "goto selclass 10");
		appState.setNewData(false); 
		startActivityForResult(intent,30);
	}
	/**
	 * Starts the exam picker with year, term and GradeId; the result returns as request 20.
	 */
	private void querySanLvExec(){
		Intent intent = new Intent();
		intent.putExtra("SchoolYear",schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm",school_term);
		intent.putExtra("GradeId",GradeId);
		intent.setClass(BanJiSanLv.this,KaoShiXinXi.class);
		appState.setNewData(false); 
		startActivityForResult(intent,20);
	}
	/**
	 * Returns true when at least one activity resolves the action with MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action){
	   final PackageManager packageManager = context.getPackageManager();
	   final Intent intent = new Intent(action);
	   List<ResolveInfo> list =
	   packageManager.queryIntentActivities(intent,PackageManager.MATCH_DEFAULT_ONLY);
	   return list.size() > 0;
	  }
	 
	 /****** Alert Dialog ******************/
	 public void ShowDialog(String msg){
	  new AlertDialog.Builder(ctx)
	  .setTitle("提示")
	  .setMessage(msg)
	  .setPositiveButton("OK",
	    new DialogInterface.OnClickListener() {
	     public void onClick(DialogInterface dialog, int whichButton) {
	      // 确定按钮事件
	     }
	    }).show();
	   }
	 /**
	  * The Menu key opens MainActivity and reports the key as handled; every other key goes to the
	  * default handling.
	  */
	 public boolean onKeyDown(int keyCode, KeyEvent event) {		
		 boolean handled = true;
		int k = keyCode;
		switch(k){
		case KeyEvent.KEYCODE_MENU:
			Intent intent;
			intent = new Intent();
			intent.setClass(BanJiSanLv.this,MainActivity.class);
			startActivity(intent); 			
			break;
		default:
			handled=super.onKeyDown(keyCode, event);
			break;
		}
		return handled;
	 } 
	 /**
	  * Builds from this instance rather than from the static ctx.
	  */
	 private void showMsg(String msg){
			new AlertDialog.Builder(BanJiSanLv.this).setMessage(msg).setPositiveButton("Ok",null).show();
	}
	 public void onConfigurationChanged(Configuration newConfig){
			super.onConfigurationChanged(newConfig);
			 if(getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
				 Log.i("TAG","横屏");
			 }else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
	 			 Log.i("TAG","竖屏");
			 }
		}
	
}
