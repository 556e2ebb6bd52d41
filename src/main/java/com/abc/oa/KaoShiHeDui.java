/*
 * Looks up one student's exam seat by school number, which is either typed in or scanned, fills
 * the text views, and then downloads the student's photo. Both entry points, onClick and
 * onActivityResult, store the number in appState and call getdataThread. If appState has no
 * session id yet, getdataThread first logs in to the API; resolveApiRespose then saves the
 * returned sid and key, and the requested action runs after that. queryExam posts a getData
 * request, resolveJson fills the fields from the first result row and then asks for the photo
 * through getdataThread(2). The login and query handlers share the one ProgressDialog pd. appState
 * holds the URLs and the session, which this class reads and writes.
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
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.chengjiguanli.ScanBarCode;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 考场核对窗口
 */
public class KaoShiHeDui extends Activity implements View.OnClickListener{
	
	private Button FindBtn;
	private Button scanBtn;
	private EditText keyWordEdt;
	private ImageView imageView;
	private TextView loadImgeTextView;
	ProgressDialog pd;
	/**
	 * Display fields cleared on start and filled by resolveJson from positions of the first result
	 * row.
	 */
	private TextView nameTextView,kzhTextView,schoolNoTextView,classNameTextView,idcardTextView,kdmcTextView,kcbhTextView,seatNoTextView,examTextView;
	
	MobileOAApp appState;
	/**
	 * Message area that receives JSON parse errors and login error text; login errors are appended
	 * to what is already there.
	 */
	private TextView tv_msg = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoshihedui);
		
		appState =	(MobileOAApp)getApplicationContext();
        
        tv_msg = (TextView)findViewById(R.id.TextView);
        
        nameTextView = (TextView)findViewById(R.id.textView3);
        kzhTextView = (TextView)findViewById(R.id.textView5);
        schoolNoTextView = (TextView)findViewById(R.id.textView7);
        classNameTextView = (TextView)findViewById(R.id.textView9);
        idcardTextView = (TextView)findViewById(R.id.textView11);
        kdmcTextView = (TextView)findViewById(R.id.textView13);        
        kcbhTextView = (TextView)findViewById(R.id.textView17);        
        seatNoTextView = (TextView)findViewById(R.id.textView15);
        examTextView = (TextView)findViewById(R.id.textView18);
        loadImgeTextView = (TextView)findViewById(R.id.textView19);
        loadImgeTextView.setText("");
        
        nameTextView.setText("");
        kzhTextView.setText("");
        schoolNoTextView.setText("");
        classNameTextView.setText("");
        idcardTextView.setText("");
        kdmcTextView.setText("");        
        kcbhTextView.setText("");
        seatNoTextView.setText("");
        imageView=(ImageView)findViewById(R.id.imageView);
        keyWordEdt = (EditText)findViewById(R.id.keyWordEdt);
        imageView.setImageResource(R.drawable.empty);        
        
        scanBtn=(Button)findViewById(R.id.scanBtn);
        scanBtn.setOnClickListener(this); 
        FindBtn=(Button)findViewById(R.id.button1);
        FindBtn.setOnClickListener(this); 
		
		// 初始化progress
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");
		
		
		Log.i("TAG", "DeYuChangGui:onCreate...");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{		 
		Bundle extras = new Bundle(); 
		String code;
		// Request code 0 matches the startActivityForResult call in scanBarCode; the scanner is
		// expected to return the number in the "schoolNo" extra, and any other result is ignored.
		if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
			code = data.getExtras().getString("schoolNo");
	        keyWordEdt.setText(code);
	        appState.setSchoolNo(code);
	        getdataThread(1,code);
		}
			 
	}
	/**
	 * Expects {"code":0,"total":n,"results":{"Data":[[...]]}} and uses only the first row. Columns
	 * are read by position, so they must line up with the R1 to R9 field order requested in
	 * queryExam.
	 */
	private void resolveJson(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			int code = jsonObj.getInt("code");
			if (code==0)
			{
				//download student pic	
				if (jsonObj.getInt("total") != 0){
					JSONArray dataDataAry = (JSONArray) jsonObj.getJSONObject("results").getJSONArray("Data").opt(0);		
					nameTextView.setText(dataDataAry.optString(2));
					kzhTextView.setText(dataDataAry.optString(8));
					schoolNoTextView.setText(dataDataAry.optString(1));
					classNameTextView.setText(dataDataAry.optString(3));
					kdmcTextView.setText(dataDataAry.optString(6));							
					kcbhTextView.setText(dataDataAry.optString(5));
					seatNoTextView.setText(dataDataAry.optString(7));
					examTextView.setText(dataDataAry.optString(4));
					// The photo is fetched with the school number taken from the returned row
					// (position 1), not with the text the user typed.
					getdataThread(2,dataDataAry.optString(1));
				}
			
			}else{
				String print = jsonObj.getString("msg"); 
				// "SID非法" means the session was rejected; resetSid clears it so the next action
				// logs in again, and the user is asked to repeat. Any other nonzero code is
				// ignored here.
				if ("SID非法".equals(print))
				{
					appState.getJsonUtil().resetSid();
		    		Toast.makeText(getBaseContext(),"请再操作一次", Toast.LENGTH_SHORT).show();
				}
			}
		
		} catch (Exception ex) {
			tv_msg.setText("解析JSON错误："+ex.getMessage()+";"+json);
		}	
	}
	public void downloadStuPic3(String schoolNo) {
	}
	public void downloadStuPic(String schoolNo) {

		Handler downloadHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					imageView.setImageResource(R.drawable.empty);
					loadImgeTextView.setVisibility(View.VISIBLE);
					loadImgeTextView.setText("载入图像中...");
					break;
				case 1:
					Exception e = (Exception) msg.obj;
					loadImgeTextView.setText("载入图像失败...");
					break;
				case 2:

					loadImgeTextView.setVisibility(View.INVISIBLE);
					Bitmap response = (Bitmap) msg.obj;
					imageView.setImageBitmap(response);
					break;
				}
			}
		};
		HttpConnection mHttpConnector = new HttpConnection(downloadHandler);
		Log.i("TAG", "stuPic:" + appState.getStuPicsUrl()+schoolNo+".jpg");
		mHttpConnector.bitmap(appState.getStuPicsUrl()+schoolNo+".jpg");
	
	}
	/**
	 * Clears the photo first, then returns without a request when the session id is empty.
	 */
	private void queryExam(String schoolNo) {
		imageView.setImageResource(R.drawable.empty);
		if (appState.getSessionId().length()!=0){
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						// Handler codes follow the same 0, 1, 2 scheme as the photo download, with
						// a String response on success.
						pd.setMessage("数据查询中，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception) msg.obj;
						pd.hide();
						showMsg("查询失败，错误信息:" + e.getMessage());
						break;
					case 2:
						String response = (String) msg.obj;
						resolveJson(response);
						pd.hide();
						break;
					}
				}
			};
			
			// Session id, key and school number are inserted through JSONObject.quote, so quotes
			// in them are escaped. The page limit of 1 asks for at most one row.
			String requestJson= "{\"cmd\":\"getData\",\"tableName\":\"dy_get_seat_layout_kaoshi_stu\",\"tableTag\":\"fzsz_get_seat_layout_kaoshi_stu\",\"sid\":"+JSONObject.quote(appState.getSessionId())+",\"key\":"+JSONObject.quote(appState.getSessionKey())+",\"cond\":{\"school_no\":"+JSONObject.quote(schoolNo)+"},\"data\":{\"R1\":\"student_id\",\"R2\":\"school_no\",\"R3\":\"student_name\",\"R4\":\"class_name\",\"R5\":\"seat_layout_name\",\"R6\":\"kaoshi_name\",\"R7\":\"exam_place\",\"R8\":\"kaoshi_seat_no\",\"R9\":\"exam_admission_no\"},\"page\":{\"pageIdx\":1,\"limit\":1} }";
			// 此处必须要加上request=，因为要和要API的参数名要对应
			String data = "request=" + requestJson;
			HttpConnection mHttpConnector = new HttpConnection(handler);
			mHttpConnector.post(appState.getApiUrl(), data);	
		}
	}
	/**
	 * Runs on the caller's thread; the network work is done by HttpConnection. funcID 1 runs the
	 * query, 2 downloads the photo, 3 does both, and any other value does nothing. With a session
	 * already present the action runs at once, otherwise it runs after the login reply.
	 */
	private void getdataThread(final int funcID, final String argv1) {
		Log.i("TAG", "into getdataThread:"+funcID+":"+argv1);
		if (appState.getSessionId().length()!=0){
			Log.i("TAG", "case:"+funcID+":"+argv1);
			switch (funcID) {
				case 1:
					queryExam(argv1);
					break;
				case 2:
					downloadStuPic(argv1);
					break;
				case 3:
					queryExam(argv1);
					downloadStuPic(argv1);
					break;				
				default:
					break;
			}
		}else{
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case 0:
						pd.setMessage("登录公共平台，请稍候...");
						pd.show();
						break;
					case 1:
						Exception e = (Exception) msg.obj;
						pd.hide();
						showMsg("登录公共平台失败，错误信息:" + e.getMessage());
						break;
					// Runs after resolveApiRespose has tried to store the session. If login
					// failed, queryExam returns early because the session id is still empty.
					case 2:
						String response = (String) msg.obj;
						resolveApiRespose(response);
						pd.hide();
						Log.i("TAG","case :"+funcID+":"+argv1);
						switch (funcID) {
							case 1:
								queryExam(argv1);
								break;
							case 2:
								downloadStuPic(argv1);
								break;
							case 3:
								queryExam(argv1);
								downloadStuPic(argv1);
								break;				
							default:
								break;
						}
					}
				}
			};

			// Login body uses the same "request=" form as queries; a success reply carries the sid
			// and key that later requests send.
			String data = "request={\"request_type\":\"api_login_inside\",\"data\":{\"user_name\":\"szapi\",\"user_pwd\":\"YOUR_API_PASSWORD\"}}";
			HttpConnection mHttpConnector = new HttpConnection(handler);
			mHttpConnector.post(appState.getApiUrl(), data);
		}	
	}

	@Override
	public void onClick(View v) {

		// Only scanBtn and FindBtn are registered, so every click other than the scan button
		// stores the typed number and runs a query.
		if (v==scanBtn){
			scanBarCode();
		}else{
			appState.setSchoolNo(keyWordEdt.getText().toString());
			getdataThread(1,keyWordEdt.getText().toString());
		}

	}
	
    /**
     * Hides the keyboard and clears the previous result, then opens ScanBarCode in "schoolno" mode
     * with request code 0 so onActivityResult picks up the number.
     */
    private void scanBarCode()
    {
		InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(keyWordEdt.getWindowToken(), 0); //强制隐藏键盘
		imageView.setImageResource(R.drawable.empty);
		nameTextView.setText("");
        kzhTextView.setText("");
        schoolNoTextView.setText("");
        classNameTextView.setText("");
        idcardTextView.setText("");
        kdmcTextView.setText("");        
        kcbhTextView.setText("");
        seatNoTextView.setText("");
		Intent intent = new Intent();
		intent.putExtra("Mode", "schoolno");
		intent.setClass(this, ScanBarCode.class);
		Log.i("TAG", "goto ScanBarCode");
		startActivityForResult(intent, 0);
    	
    }
	/**
	 * The reply is trimmed before parsing. Code 0 stores sid and key in appState for later
	 * requests; otherwise the message goes to tv_msg.
	 */
	private void resolveApiRespose(String json) {
		try {
			
			JSONObject jsonObj = new JSONObject(json.trim());
			int code = jsonObj.getInt("code");
			if (code!=0){
				String print = jsonObj.getString("msg");
				if ("SID非法".equals(print))
				{
					appState.getJsonUtil().resetSid();
			    	tv_msg.setText("请再操作一次\n");
				}else{
					tv_msg.setText(tv_msg.getText().toString()+jsonObj.getString("msg")+"\n");					
				}
			} else{
				appState.setSessionId(jsonObj.getString("sid"));				
				appState.setSessionKey(jsonObj.getString("key"));				
				
			}
		} catch (JSONException e) {
			showMsg("登录公共平台，解析Json串出错："+e.getMessage()+";"+json);
		}
	}







/**
 * Returns true when at least one activity can handle a plain intent with this action under
 * MATCH_DEFAULT_ONLY.
 */
public static  boolean isIntentAvailable(Context context, String action) { 
	   final PackageManager packageManager = context.getPackageManager(); 
	   Intent intent = new Intent(action); 
	   List<ResolveInfo> list = packageManager.queryIntentActivities(intent,  PackageManager.MATCH_DEFAULT_ONLY); 
	  return list.size() > 0; 
	 }
/**
 * Menu opens MainActivity and consumes the key; every other key, Back included, gets the default
 * behaviour.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	boolean returnFlag = true;
	    if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(KaoShiHeDui.this, MainActivity.class);
			startActivity(intent);

		} else {
			returnFlag = super.onKeyDown(keyCode, event);
		}

		return returnFlag;
}
	/**
	 * Plain message dialog; the "Ok" button has no listener and only dismisses it.
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}
}
