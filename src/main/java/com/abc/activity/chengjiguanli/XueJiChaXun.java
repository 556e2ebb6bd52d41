/*
 * Looks up a student's school record for a chosen school year and term. The student comes from a
 * barcode scan, from picking a class and then a student, or from a name search. Each of those
 * screens reports back through onActivityResult, which stores the student number in the shared
 * MobileOAApp state and calls getdataThread. queryStuThread sends a getData/student_inside request
 * through the app's JsonUtil, writes the returned rows into tv_msg, and asks downloadStuPic for
 * each row's photo. The static SeekMode records the last selection path so the query button can
 * repeat it.
 */
package com.abc.activity.chengjiguanli;

import com.abc.xxzh.global.CMDConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

// 学籍查询

public class XueJiChaXun extends Activity implements View.OnClickListener
{
	
	private TextView loadImgeTextView;
	private ImageView imageView;

	private String keyWord;// 查询关键字
	/**
	 * Set to the current instance in onCreate and cleared in onDestroy. downloadStuPic and
	 * ShowDialog use it instead of this.
	 */
	static Context ctx = null;
	private TextView tv_msg = null;
	private TextView dy_msg = null;
	private EditText schoolYearEdt;
	private RadioGroup radioGroup1;
	private RadioButton radio1, radio2;
	private EditText keyWordEdt;
	private Button queryBtn, scanBtn, stdSeleBtn, yearUpBtn, yearDownBtn, stdFindBtn;
	ProgressDialog pd;
	private int school_year;
	private int school_term;
	MobileOAApp appState;
	/**
	 * Static, so it outlives one instance. It is 0 before any selection, 1 after a
	 * class-then-student pick and 2 after a name search. onClick reads it to decide what the query
	 * button reopens.
	 */
	private static int SeekMode = 0;
	
	/**
	 * Filled from the ClassItem extra returned with request code 30.
	 */
	ArrayList<HashMap<String, Object>> ClassItem;
	private DisplayImageOptions OptionsWithCache;
	private ImageLoader loadera;
	/**
	 * Milliseconds since the epoch. The photo URL sends it as a query parameter and also hashes it
	 * into the sign.
	 */
	private long timestamp ;
	float x1 = 0.0F;
	float x2 = 0.0F;
	float y1 = 0.0F;
	float y2 = 0.0F;
	
	/**
	 * Appended after the school and account ids as input to the inner hash of the photo request
	 * sign.
	 */
	private String yanba = "YOUR_SIGN_SALT" ;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xuejichaxuna);
		 appState=((MobileOAApp)getApplicationContext());//主要用于共享属性实例的作用，并提供了一些方法作为公共的交互方式
		appState.addActivity(this);//写入队列
		loadera = ImageLoader.getInstance();
		OptionsWithCache = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)//加载图像时显示的图像
				.showImageForEmptyUri(R.drawable.portrait)//设置图像Uri为空或是错误的时候显示的图像
				.showImageOnFail(R.drawable.portrait)//设置图像加载或解码过程中发生错误显示的图像
				.cacheInMemory(true)//设置下载的图像是否缓存在内存中

				.cacheOnDisk(true)//设置下载的图像是否缓存在SD卡中

				.considerExifParams(true)//是否考虑JPEG图像EXIF参数（旋转，翻转）

				.bitmapConfig(Bitmap.Config.RGB_565)//设置图片色彩精度
				.build();//创建配置过得DisplayImageOption对象 
				
		
		ctx = this;
		
		// Runs before the radios are checked below. Checking them then fires this listener, which
		// keeps school_term in step.
		initRadioGroup();
		tv_msg = (TextView) findViewById(R.id.TextView);
		dy_msg = (TextView) findViewById(R.id.textView5);
		schoolYearEdt = (EditText) findViewById(R.id.schoolYearEdt);
		
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		
		keyWordEdt = (EditText) findViewById(R.id.keyWordEdt);
		
		
		queryBtn = (Button) findViewById(R.id.queryBtn);//查询提交按钮
		queryBtn.setOnClickListener(this);
		yearUpBtn = (Button) findViewById(R.id.yearUpBtn);//年度上升按钮
		yearUpBtn.setOnClickListener(this);		
		yearDownBtn = (Button) findViewById(R.id.yearDownBtn);//年度下降按钮
		yearDownBtn.setOnClickListener(this);		
		
		
		scanBtn = (Button)findViewById(R.id.scanBtn);//扫描按钮
		scanBtn.setOnClickListener(this);

		stdSeleBtn = (Button) findViewById(R.id.stdSeleBtn);//学生选择按钮
		stdSeleBtn.setOnClickListener(this);
		
		stdFindBtn = (Button) findViewById(R.id.stdFindBtn);//学生查找按钮
		stdFindBtn.setOnClickListener(this);
		
		imageView = (ImageView)findViewById(R.id.imageView1);
		
		loadImgeTextView = (TextView) findViewById(R.id.textView4);
		loadImgeTextView.setText("");
		
		schoolYearEdt.setText(appState.getSchoolYear());//现在的学年
		
		// Term 1 checks radio1 and any other value checks radio2.
		if (appState.getSchoolTerm() == 1)
			radioGroup1.check(radio1.getId());
		else 
			radioGroup1.check(radio2.getId());
		
		// Stores whatever the freshly inflated keyword field holds.
		appState.setSchoolNo(keyWordEdt.getText().toString());//判断学生的学号	
		appState.cleanUpdateStatus();
				
		// Created once and shown or hidden by each query. Only onDestroy dismisses it.
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		Log.i("TAG", "DeYuChangGui:onCreate...");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		Bundle b = new Bundle();
		
		Log.i("TAG", "result in " + requestCode);
		
		// Code 0 comes from scanBarCode. The scanned schoolNo fills the keyword field and a query
		// (funcID 1) runs at once.
		if (requestCode == 0)
		{
		if (resultCode == RESULT_OK ) {
            b = data.getExtras();
            String schoolNo = b.getString("schoolNo");			
			keyWordEdt.setText(schoolNo);
			appState.setSchoolNo(schoolNo);
			getdataThread(1,"");
			}
		}	
		else if (requestCode == 20)
		{
		if (resultCode == RESULT_OK ) {

				System.out.println(data.getStringArrayListExtra("Scales"));
				b = data.getExtras();
				
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));
				
				Log.i("TAG", b.getString("ClassName") + b.getString("ClassID"));
				
				Intent intent2 = new Intent();
				intent2.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent2.putExtra("SchoolTerm", school_term);	
				intent2.putExtra("ClassID", b.getString("ClassID"));
				
				intent2.setClass(XueJiChaXun.this, SelectStuID.class);
				Log.i("TAG", "goto selstu " + "30");
				appState.setNewData(false);
				this.startActivityForResult(intent2, 30);
				
			}
		}	
		
		else if (requestCode == 30)
		{
		if (resultCode == RESULT_OK ) {

				b = data.getExtras();
				Log.i("TAG", b.getString("StuID"));
				System.out.println(b.getString("student_id"));
				keyWordEdt.setText(b.getString("StuID"));
				appState.setSchoolNo(b.getString("StuID"));
				ClassItem = (ArrayList<HashMap<String, Object>>) data.getSerializableExtra("ClassItem");
				System.out.println("ClassItem......"+ClassItem);
				// The query runs first, so its reset of imageView to the empty drawable happens
				// before the photo below is requested.
				getdataThread(1,"");
				
				 timestamp  = new Date().getTime();
				// sign is the hash of the timestamp digits followed by the hash of school_id,
				// account_id and the salt. For timestamp 1000, school 5 and account 7, the inner
				// input is "57" plus the salt and the outer input is "1000" plus that inner
				// result.
				String urlStr = CMDConstant.SERVER + "/api/userpic?school_id="+appState.getSchool_id()+"&account_id="+appState.getAccount_id()+"&student_id="+b.getString("student_id")+"&timestamp="+timestamp+"&sign="+Md5Utils.encrypt(timestamp+Md5Utils.encrypt(appState.getSchool_id()+""+appState.getAccount_id()+yanba));
				loadera.displayImage(urlStr, imageView, OptionsWithCache);
				

			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void queryStuThread() {
		
		// Hides the soft keyboard so the result text and photo are not covered.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(schoolYearEdt.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        tv_msg.setText("");
        
        imageView.setImageResource(R.drawable.empty);
		
		// With no session the method stops here, after clearing the message and photo and before
		// showing the dialog.
		if (appState.getSessionId().length() == 0)
		{
			return;
		}
		
		// School numbers starting with "@" are not queried here.
		if (appState.getSchoolNo().startsWith("@"))
		{
			return;
		}
		
		// The term is read again from the radios at query time instead of relying only on the
		// listener.
		if (radio1.isChecked())
		{
			school_term = 1;
		}
		else
			school_term = 2;
		
		// An empty year field sends school_year 0.
		if (schoolYearEdt.getText().toString().length() == 0)
			school_year = 0;
		else
		school_year = Integer.parseInt(schoolYearEdt.getText().toString());
		keyWord = keyWordEdt.getText().toString();
		
		
		try 
    	{
			pd.setMessage("数据查询中，请稍候...");
			pd.show();
			String jsonListStr;//响应json数据

			JsonUtil jsonUtil = appState.getJsonUtil();
			jsonUtil.head("getData", "student_inside");
			JSONObject cond = new JSONObject();
			cond.put("school_term", String.valueOf(school_term));
			cond.put("school_year", String.valueOf(school_year));
			cond.put("key_word", keyWord);
			// Names the columns requested from the server.
			List<String> data = new ArrayList<String>();
			data.add("class_id");
			data.add("seat_no");
			data.add("student_id");
			data.add("school_no");
			data.add("name");
			data.add("sex");
			data.add("enter_school_time");
			jsonListStr = jsonUtil.cond(cond).setData(data).requestApi();
			jsonUtil.resolveJson(jsonListStr);
			String s = "";
	    	// Code 0 means success. A zero count shows the not-found message, and any other code
	    	// shows the server's message instead.
	    	if (jsonUtil.getCode() == 0) {
				if (jsonUtil.getCount() != 0) {
					while (jsonUtil.moveToNext()){
						// Each row overwrites the stored school number, so after the loop it holds
						// the last row's value.
						appState.setSchoolNo(jsonUtil.getStringColumn("school_no"));
						 s += "姓名：" + jsonUtil.getStringColumn("student_name") + "\n";
			            
						 s += "班级：" + jsonUtil.getStringColumn("class_name") + "\n";
			            s += "座号：" + jsonUtil.getStringColumn("seat_no") + "\n";
			            s += "学号：" + jsonUtil.getStringColumn("school_no") + "\n";
			            s += "入学年份：" + (jsonUtil.getStringColumn("enter_school_time") ) + "\n";
			            
			            // Each row fetches its own photo. Two matching students give two five-line
			            // blocks in s and two downloads.
			            getdataThread(2,jsonUtil.getStringColumn("school_no"));
					}
				} else {
					s = "没有查到符合条件的学生信息";
				}
	    	}else {
	    		s = jsonUtil.getMsg();
	    	}
	    	// hide, not dismiss, so the same dialog can be shown by the next query.
	    	pd.hide();
	    	tv_msg.setText(s);
    	}
    	catch (Exception ex) 
    	{
    		pd.hide();
    		showMsg("查询失败，错误信息:" + ex.getMessage());			
    	};

		
	}

	/**
	 * Dispatches by funcID: 1 queries, 2 downloads the photo for argv1, and 4 does both. Any other
	 * value, such as the 5 sent from onClick, matches no case. Nothing runs without a session id.
	 */
	private void getdataThread(int funcID, String argv1) {
		Log.i("TAG", "into getdataThread:" + funcID + ":" + argv1);
		if (appState.getSessionId().length() == 0)
		{
			return;
		}
		else {
		    Log.i("TAG", "case:" + funcID + ":" + argv1);
		    
			switch (funcID)
			{
			case 1 :
				
				queryStuThread();
				break;
				
			case 2 :
				
				downloadStuPic(argv1);
				break;

			case 4 :
				queryStuThread();
				downloadStuPic(argv1);
				break;
				

		    }		    
		}
	}
	
	/**
	 * Starts the term at 1 and keeps school_term in step with the radio group: radio1 gives 1 and
	 * radio2 gives 2.
	 */
	private void initRadioGroup() {
		school_term = 1;
        RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (R.id.radio1 == checkedId)
                	school_term = 1;
                else if (R.id.radio2 == checkedId)
                	school_term = 2;
                Log.i("TAG", "school_term:" + school_term);
            }
        });
    }
	
	
 	@Override
	public void onClick(View v) {

        if (v == queryBtn){
        	// For an "@" school number this calls getdataThread with funcID 5, which matches no
        	// case there.
        	if (appState.getSchoolNo().startsWith("@"))
    		{
        		getdataThread(5,appState.getClassID());
        		return;
    		}
            // Mode 1 reopens SelectStuID for the stored class under code 30. Mode 2 reopens
            // FindStu with the stored search name. Mode 0 does nothing.
            if (SeekMode == 1) {
            	  Intent intent2 = new Intent();
                  intent2.putExtra("SchoolYear", schoolYearEdt.getText().toString());
                  intent2.putExtra("SchoolTerm", school_term);	
                  intent2.putExtra("ClassID", appState.getClassID());
                  
                  intent2.setClass(XueJiChaXun.this, SelectStuID.class);
                  appState.setNewData(false);
                  this.startActivityForResult(intent2, 30);
            }
            else if (SeekMode == 2)
            	stdFindExec(appState.stuFindName);    
        }
        else if (v == scanBtn) {
		scanBarCode();
        }
        else if (v == stdSeleBtn) {
        	stdSeleExec();
        }
        else if (v == yearUpBtn)  {
        	// Steps the year by one, so "2023" becomes "2024". An empty field is left unchanged.
        	String year = schoolYearEdt.getText().toString();
        	if (year.length() == 0)
        		return;
        	int ii = Integer.valueOf(year);
        	ii += 1;
         	schoolYearEdt.setText(String.valueOf(ii));
        }
        else if (v == yearDownBtn)  {
        	// Same as the up button but subtracts one, so "2023" becomes "2022".
        	String year = schoolYearEdt.getText().toString();
        	if (year.length() == 0)
        		return;
        	int ii = Integer.valueOf(year);
        	ii -= 1;
         	schoolYearEdt.setText(String.valueOf(ii));
        }
        else if (v == stdFindBtn)  {
         	// Opens the name search with an empty name.
         	stdFindExec("");
        }

	}

	/**
	 * Opens SelectClassNum under code 20 with DefGrade 0. It sets SeekMode 1 so later queries
	 * reopen student selection for the stored class.
	 */
	private void stdSeleExec() {
  		Intent intent = new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm", school_term);	
		intent.putExtra("DefGrade",0);
		
		intent.setClass(getApplicationContext(), SelectClassNum.class);
		Log.i("TAG", "goto selclass " + "20");
		appState.setNewData(false);
		SeekMode = 1;
		this.startActivityForResult(intent, 20);

	}
	
	/**
	 * Opens FindStu under code 30, so its result is handled exactly like a student pick. It sets
	 * SeekMode 2 for later queries.
	 */
	private void stdFindExec(String FindName) {
  		Intent intent = new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm", school_term);	
		intent.putExtra("FindName", FindName);
		
		intent.setClass(XueJiChaXun.this, FindStu.class);
		Log.i("TAG", "goto selclass " + "30");
		SeekMode = 2;
		this.startActivityForResult(intent, 30);

	}
	
	/**
	 * Returns true when at least one activity resolves the action under MATCH_DEFAULT_ONLY.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);

		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * Opens ScanBarCode in schoolno mode under code 0.
	 */
	private void scanBarCode()	{
		 
		Intent intent = new Intent();
		intent.putExtra("Mode", "schoolno");
		intent.setClass(this, ScanBarCode.class);
		Log.i("TAG", "goto ScanBarCode");
		startActivityForResult(intent, 0);	
		
	}
	
	public void downloadStuPic3(String schoolNo) {
		
		
		
	}	
	/**
	 * The photo URL is getStuPicsUrl() plus the school number plus ".jpg", so number 12345 ends in
	 * "12345.jpg".
	 */
	public void downloadStuPic(String schoolNo)	{
		
		// Built without a Looper argument, so it uses the calling thread's looper and
		// handleMessage updates views there. It expects what 0 for loading, 1 for failure and 2
		// with a Bitmap in obj.
		final Handler handler = new Handler() {  
			  
	        public void handleMessage(Message msg) {  
	            switch (msg.what) {  
	            case 0:  
	           	imageView.setImageResource(R.drawable.empty);
	    		loadImgeTextView.setVisibility(View.VISIBLE);
				loadImgeTextView.setText("载入图像中...");
	                break;  
	            case 1:  
	                Exception e = (Exception)msg.obj;  
	    			loadImgeTextView.setText("载入图像失败...");
	                break;  
	            case 2:
	            	loadImgeTextView.setVisibility(View.INVISIBLE);
	                Bitmap bitmap = (Bitmap) msg.obj;  
	                imageView.setImageBitmap(bitmap);  
	                break;  
	            }  
	        }  
	  
	    };  

		Log.i("TAG", "stuPic:" + appState.getStuPicsUrl() + schoolNo + ".jpg");
		JsonUtil.getInstance(ctx).bitmap(handler, appState.getStuPicsUrl() + schoolNo + ".jpg");
	}
	
 	/**
 	 * Shows an OK-only dialog through the static ctx. Tapping OK just closes it.
 	 */
 	public void ShowDialog(String msg){
		new AlertDialog.Builder(ctx).setTitle("提示").setMessage(msg).setPositiveButton("OK",
			new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which)
                {

                }
            }).show();
	}
 	
	/**
	 * The menu key opens MainActivity and is consumed. Other keys get the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		boolean flag = false;
		if (keyCode == KeyEvent.KEYCODE_MENU)
		{
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);
			flag = true;
		}
		else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
 	
	private void showMsg(String msg) {
		 new AlertDialog.Builder(this)
		 .setMessage(msg).setPositiveButton("Ok", null).show(); 
	}		

	@Override
	protected void onDestroy() {
		// ctx is cleared only if it still points here, so a newer instance's reference is kept.
		if (ctx == this)
			ctx = null;
		// Dismissing the dialog here keeps its window from outliving the activity.
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}
 	
}
