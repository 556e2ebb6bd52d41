/*
 * Drives a class score query as a chain of screens started for result. Choosing a class returns
 * under request code 10, choosing an exam under 40 (which opens course choice as 50), and that
 * last result opens the score list with the chosen class, exam and course. The school year and
 * term from the form travel with each step, and the chosen class id and name are kept in the
 * shared MobileOAApp state. On resume, when that state reports new data and no session id is
 * stored, the screen logs in to a server API and saves the returned session id and key.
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

// 成绩查询主页面
public class BanJiChengJi extends Activity implements View.OnClickListener {
	private static final String TAG = BanJiChengJi.class.getSimpleName();
	MobileOAApp appState;
	/**
	 * Set in onCreate and cleared in onDestroy only if it still points at the instance being
	 * destroyed, so a newer instance keeps its value; ShowDialog builds its dialogs on it.
	 */
	static Context ctx = null;
	private EditText schoolYearEdt;
	private RadioGroup radioGroup1;
	private RadioButton radio1;
	private RadioButton radio2;
	private Button queryBtn;
	private Button clsFindBtn;
	/**
	 * 1 or 2, following the checked radio button; initRadioGroup starts it at 1.
	 */
	private int school_term;
	private int school_year;
	private String keyWord;
	private String ExamId;
	private String CourseId;
	/**
	 * Stays 0 until a class is chosen, and openChengJi sends that 0 as is.
	 */
	private int GradeId;
	ProgressDialog pd;
	
	private TextView tv_msg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjichengji);
		appState = (MobileOAApp) getApplicationContext();
		ctx = this;
		// Must run before the check calls below, so the listener is already attached and
		// school_term follows the term restored from app state.
		initRadioGroup();
        tv_msg = (TextView) this.findViewById(R.id.TextView);
		schoolYearEdt = (EditText) this.findViewById(R.id.schoolYearEdt);
		radioGroup1 = (RadioGroup) this.findViewById(R.id.radioGroup1);
		radio1 = (RadioButton) this.findViewById(R.id.radio1);
		radio2 = (RadioButton) this.findViewById(R.id.radio2);
		queryBtn = (Button) this.findViewById(R.id.kaoHeBtn);
		queryBtn.setOnClickListener(this);		
		clsFindBtn = (Button) this.findViewById(R.id.clsFindBtn);
		clsFindBtn.setOnClickListener(this);	

		schoolYearEdt.setText(appState.getSchoolYear());
		// Term 1 checks radio1; any other value checks radio2.
		if (appState.getSchoolTerm() == 1)
			radioGroup1.check(radio1.getId());
		else
			radioGroup1.check(radio2.getId());
		appState.cleanUpdateStatus();
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		Log.i("TAG", "DeYuChangGui:onCreate...");
	}

	@Override
	protected void onStart() {
		Log.i(TAG, "DeYuChangGui:onStart...");
		super.onStart();
	}

	@Override
	protected void onDestroy() {
		if (ctx == this)
			ctx = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		Log.i(TAG, "DeYuChangGui:onResume...");
		super.onResume();
		// Both flags must be set. They are cleared once work has started, so the next resume does
		// nothing until something sets them again.
		if (appState.getUpdateStatus() && appState.IsNewData()) {

			// A school number starting with "@" was written by the class branch of
			// onActivityResult, so the class id is passed; otherwise the school number itself is
			// passed.
			if (appState.getSchoolNo().startsWith("@")) {
				Log.i(TAG, "40 class " + appState.getClassID());
				getdataThread(5, appState.getClassID());
			} else {
				Log.i(TAG, "40 stud " + appState.getSchoolNo());
				getdataThread(3, appState.getSchoolNo());
			}

			appState.setNewData(false);
			appState.cleanUpdateStatus();
		} else {
			Log.i(TAG, "no update");
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle b = new Bundle();
		Log.i("TAG", "result in " + requestCode);
		// 班级查询返回结果
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				//保存返回的数据
				b = data.getExtras();
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));													
				appState.setSchoolNo("@" + b.getString("ClassName"));
				GradeId = b.getInt("GradeId");				
				String print;
      		  	// A Master value of "@" means no teacher record. Otherwise the head teacher and
      		  	// each entry of the Teacher list are printed one per line, e.g. two teachers give
      		  	// a title line, a head teacher line and two more lines.
      		  	if ( b.getString("Master").equals("@")  ) 
      		  		print =  b.getString("ClassName")+"无任课教师记录\n";
      		  	else {
      		  		print =  b.getString("ClassName")+"任课教师：\n";
      		  		print += "班主任："+b.getString("Master")+"\n";
      		  		
      				ArrayList<String> retlist = new ArrayList<String>();
      				retlist = data.getStringArrayListExtra("Teacher");
      				for (int i = 0; i < retlist.size(); i++) {
      					print += retlist.get(i) + "\n";
      				}
      			}
      		
                tv_msg.setText(print);
			}
		}
		// 考试信息
		else if (requestCode == 40) {
			if (resultCode == RESULT_OK) {
				ExamId = data.getExtras().getString("ExamID");
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);
				// Exam choice leads straight on to course choice, since the score list needs both
				// ids.
				intent.setClass(BanJiChengJi.this, SelectCourse.class);
				appState.setNewData(false);
				startActivityForResult(intent, 50);				
			}
		}
		// 选择课程
		else if ( requestCode == 50 ) {
			if (resultCode == RESULT_OK) {
				CourseId = data.getExtras().getString("CourseID");
				Intent intent = new Intent();
				intent.putExtra("CourseID",CourseId);
				intent.putExtra("ExamID",ExamId);				
				intent.putExtra("ClassID",appState.getClassID());
				// ListType 1 is passed unchanged to ChengJiLeiBiao.
				intent.putExtra("ListType", 1);
				intent.setClass(BanJiChengJi.this, ChengJiLeiBiao.class);
				appState.setNewData(false);
				startActivity(intent);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	private void getdataThread(int funcID, String argv1) {
		Log.i(TAG, "into getdataThread:" + funcID + ":" + argv1);
		// With a session id already stored, only a log line is written; a login request is sent
		// only when the session id is empty.
		if (appState.getSessionId().length() != 0) {
			Log.i(TAG, "case:" + funcID + ":" + argv1);
		} else {
			Handler handler = new Handler() {
				public void handleMessage(Message msg) {						
					// what=0 shows the spinner, what=1 carries an Exception whose message is
					// shown, and what=2 carries the response text, which goes to resolveApiRespose
					// before the spinner hides.
					switch (msg.what) {
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 1:
						Exception err = (Exception) msg.obj;
						pd.hide();
						showMsg("登录公共平台失败，错误信息:" + err.getMessage());

						break;
					case 2:
						String val = (String) msg.obj;
						resolveApiRespose(val);
						pd.hide();						
						Log.i("TAG", "case:" + funcID + ":" + argv1);	
						break;
					}
				}
			};
			
			// The login body is sent as JSON inside a single form field named request.
			String params = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"API_USER_PLACEHOLDER\",\"user_pwd\":\"API_PASSWORD_PLACEHOLDER\"}}";
			HttpConnection con = new HttpConnection(handler);
			con.post(appState.getApiUrl(), params);
		}
	}	
	
	//解析服务器返回值
	private void resolveApiRespose(String result) {
		JSONObject jb;
		String data;

		try {
			jb = new JSONObject(result.trim());
			// Any non-zero code is a failure: an invalid-SID message resets the stored sid and
			// asks the user to try again, while other messages are appended below the existing
			// text. Code 0 stores the sid and key for later calls.
			if (jb.getInt("code") != 0) {
				data = jb.getString("msg");
				if ("SID非法".equals(data)) {
					appState.getJsonUtil().resetSid();
					tv_msg.setText("请再操作一次\n");
				} else
					tv_msg.setText(tv_msg.getText().toString()
							+ jb.getString("msg") + "\n");
			} else {
				appState.setSessionId(jb.getString("sid"));
				appState.setSessionKey(jb.getString("key"));
			}

		} catch (JSONException e) {
			// The raw response is included so the text that failed to parse can be seen.
			showMsg("登录公共平台，解析Json串出错：" + e.getMessage() + ";" + result);
		}

	}

	
	
	private void initRadioGroup() {
		school_term = 1;
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// An unknown id leaves school_term unchanged.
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
		if (v == queryBtn) {
			openChengJi();
		}else if (v == clsFindBtn) {
			clsFindExec();
		}
	}
	
	private void clsFindExec() {
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm", school_term);
		intent.putExtra("DefGrade", 0);
		intent.setClass(getApplicationContext(), SelectClassNum.class);							      
		Log.i("TAG", "goto selclass 10");
		// Clearing the new-data flag before leaving keeps onResume from starting a login when this
		// screen comes back, unless something sets the flag again.
		appState.setNewData(false);
		startActivityForResult(intent, 10);

	}	

	private void openChengJi() {
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm", school_term);
		intent.putExtra("GradeId", GradeId);
		intent.setClass(BanJiChengJi.this, KaoShiXinXi.class);
		appState.setNewData(false);
		// Request code 40 leads to exam choice and then course choice in onActivityResult.
		startActivityForResult(intent, 40);
	}

	// / <summary> 判断是否装有某个程序 </summary>
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		// Builds an implicit intent from the action; the result is true when any activity accepts
		// it.
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	public void ShowDialog(String msg) {
		new AlertDialog.Builder(ctx).setTitle("提示").setMessage(msg)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						return;
					}
				}).show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Menu opens MainActivity and consumes the key; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(BanJiChengJi.this, MainActivity.class);
			startActivity(intent);
		} else {
			return super.onKeyDown(keyCode, event);
		}

		return true;

	}
	
	/**
	 * Unlike ShowDialog, builds on this instance rather than the static ctx.
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

}
