/*
 * Shows one student's enrollment record in editable fields filled from the launching Intent, loads
 * the student's photo from a signed server URL, and lets the user submit a changed used name or
 * open the seat-number picker. onCreate reads the extras into fields before initView copies them
 * into the views. onRestart runs when the user returns from the seat picker or the password page,
 * and re-queries the server so the used name, seat number, max_seat and free-seat list are
 * current. TransferPageAct's com.andly.bro broadcast closes this page.
 */
package com.abc.activity.chengjiguanli.newxueji;

import com.abc.xxzh.global.CMDConstant;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.wechat.chat.BaseActivity;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudyInfo extends BaseActivity implements View.OnClickListener{
   Button btn_confirm,refresh;
   EditText edemail,edqq,edjiudu,edshangxia,edjiaotong,edstudy,edruxue;
   private MobileOAApp appState;
   TextView title;
   ImageView edphone;
   private ImageLoader loader;
   private DisplayImageOptions OptionsWithCache;
   String url;
   /**
    * Salt appended to school id and account id before the inner MD5 of the photo URL's sign
    * parameter.
    */
   private String yanba = "YOUR_SIGN_SALT";
   /**
    * Roll-call bean from the "bb" extra; getSeat reads its class_id, and the seat picker receives
    * it unchanged.
    */
   BanjidiandaoBean bbs;
   /**
    * Start as Intent extras and are overwritten by getNewxueji on each restart.
    */
   String user_name,seat_no;
   /**
    * Highest seat number and free seats of the class; getSeat refreshes both, and onClick forwards
    * both to SeatNumSelectAct.
    */
   String max_seat; 
   List<String> mListString;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.studyinfo);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		bbs = (BanjidiandaoBean) getIntent().getSerializableExtra("bb");// 得到班级点到是的id
		max_seat = getIntent().getStringExtra("max_seat");
		mListString  = getIntent().getStringArrayListExtra("mListString");
		// The extra key is "used_name" while the field is user_name.
		user_name = getIntent().getStringExtra("used_name");
		seat_no = getIntent().getStringExtra("seat_no");
		// Runs after the extras are read because it writes user_name into edqq.
		initView();
		edphone =(ImageView) findViewById(R.id.edphone);

		loader = ImageLoader.getInstance(); 
	
		// The portrait drawable stands in while loading, for an empty URI and on failure; RGB_565
		// uses two bytes per pixel.
		OptionsWithCache = new DisplayImageOptions.Builder()
				//在加载过程中显示的图片
				.showImageOnLoading(R.drawable.portrait)           
				//URI为空时显示的图片
				.showImageForEmptyUri(R.drawable.portrait)    
				//加载失败后显示的图片
				.showImageOnFail(R.drawable.portrait)
				//是否使用内存缓存  
				.cacheInMemory(true)     
				//使用磁盘缓存   
				.cacheOnDisc(true)    
				//设置图片转码类型,此处为RGB_565  
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();   
				
				// The sign is MD5(timestamp + MD5(school_id + account_id + yanba)); with school 12
				// and account 34 the inner hash is taken over "1234" followed by the salt.
				long timestamp = new Date().getTime();
				url = CMDConstant.SERVER + "/api/userpic?school_id="+appState.getSchool_id()+"&account_id="+appState.getAccount_id()+"&student_id="+getIntent().getStringExtra("student_id")+"&timestamp="+timestamp
						+"&sign="+Md5Utils.encrypt(timestamp+Md5Utils.encrypt(appState.getSchool_id()+""+appState.getAccount_id()+yanba));
				loader.displayImage(url, edphone, OptionsWithCache);
			
				
				// With RECEIVER_NOT_EXPORTED only broadcasts sent from inside this app reach the
				// receiver.
				IntentFilter intentFilter = new IntentFilter();
				intentFilter.addAction("com.andly.bro");
				registerReceiver(receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
	
	}

	//收到 com.andly.bro 广播后关闭本页面
	BroadcastReceiver receiver = new BroadcastReceiver() {

	@Override
	public void onReceive(Context context, Intent intent) {
		StudyInfo.this.finish();
	}
	};


	
	/**
	 * onRestart does not run on first creation, only when returning to this page; the used name
	 * and seat are reloaded first, then the free-seat list.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		getNewxueji();
		getSeat();
	}
	
	
	@Override
	protected void onDestroy() {
	super.onDestroy();
	// Nulling the field after unregistering keeps a second call from unregistering again.
	if(receiver != null){
	unregisterReceiver(receiver);
	receiver = null;
	}  
	}
	
	//获取新学籍信息
	private void getNewxueji() {
		JsonUtil jsonUtil;
		
		try {
			
			jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("student_id", getIntent().getStringExtra("student_id"));
			cond.put("school_id", appState.getSchool_id());
			String json = jsonUtil.head("get_new_student_info").cond(cond).requestApi();
			JSONObject josnObj = new JSONObject(json);
			JSONArray josnarray = josnObj.getJSONArray("results");

			for (int i = 0; i < josnarray.length(); i++) {
				JSONObject studentObj = josnarray.getJSONObject(i);
				user_name = studentObj.optString("used_name", user_name);
					seat_no = studentObj.getString("seat_no");
			}
			edqq.setText(user_name);
			edjiaotong.setText(seat_no);
			
		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void initView() {
		title=(TextView) findViewById(R.id.title);
		title.setText("学籍信息");
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		Button back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh=(Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		// This button opens the account/password page, hence the modification drawable.
		refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
		edemail=(EditText) findViewById(R.id.edemail);
		edemail.setText(getIntent().getStringExtra("student_name"));
		edqq=(EditText) findViewById(R.id.edqq);
			edqq.setText(user_name);
		// Puts the cursor after the used name so typing appends to it.
		edqq.setSelection(edqq.getText().length());
		edjiudu=(EditText) findViewById(R.id.edjiudu);
		edjiudu.setText(getIntent().getStringExtra("sex"));
		edshangxia=(EditText) findViewById(R.id.edshangxia);
		edshangxia.setText(getIntent().getStringExtra("class_name"));
		edjiaotong=(EditText) findViewById(R.id.edjiaotong);
		// The seat field acts as a button that opens the seat picker.
		edjiaotong.setOnClickListener(this);
			edjiaotong.setText(getIntent().getStringExtra("seat_no"));
		edstudy=(EditText) findViewById(R.id.edstudy);
		edstudy.setText(getIntent().getStringExtra("school_no"));
		edruxue=(EditText) findViewById(R.id.edruxue);
		edruxue.setText(getIntent().getStringExtra("enter_school_way"));
		
	}

	//获取异常座位号信息
		private void getSeat() {
			if(null!=mListString){
				mListString.clear();
			}
			
			JsonUtil jsonUtil;
			try {
				jsonUtil = appState.getJsonUtil();
				JSONObject cond = new JSONObject();
				cond.put("school_year", appState.getSchoolYear() + "");
				cond.put("school_term", appState.getSchoolTerm() + "");
				cond.put("class_id", bbs.getClass_id());
				String json;
					json = jsonUtil.head("get_class_exceptional_seat")
							.cond(cond).requestApi();

					JSONObject  josnObj;
				
						josnObj = new JSONObject(json);
						if (josnObj.getString("code").equals("0")) {
							max_seat = JSONUtils.getString(josnObj, "max_seat");
							String free_seat = JSONUtils
									.getString(josnObj, "free_seat");
							if (!TextUtils.isEmpty(free_seat)) {
								// Free seats arrive as one string joined by "、": "3、7、12" becomes
								// the entries "3", "7" and "12".
								String[] aa = free_seat.split("、");
								for (int i = 0; i < aa.length; i++) {
									mListString.add(aa[i]);
								}
							}
						}
					

			} catch (Exception e) {
				e.printStackTrace();
			}

		}


		@Override
		public void onClick(View v) {
		
				if(v.getId() == R.id.back){
					finish();
				}else if(v.getId() == R.id.edjiaotong){
					Intent intent = new Intent(StudyInfo.this,SeatNumSelectAct.class);
					intent.putExtra("bb", bbs);
					// The list came from getStringArrayListExtra, so it is an ArrayList and passes
					// as Serializable.
					intent.putExtra("mListString",(Serializable)mListString);
					intent.putExtra("max_seat", max_seat);
					startActivity(intent);
				}else if(v.getId() == R.id.btn_confirm){
					getTijiao();
				}else if(v.getId() == R.id.refresh){
					// Passes the student's id, name, class and school number to the
					// account/password page.
					startActivity(new Intent(StudyInfo.this,ZhanghaoMimaXiugai.class).putExtra("student_id", getIntent().getStringExtra("student_id")).putExtra("student_name", getIntent().getStringExtra("student_name")).putExtra("class_name", getIntent().getStringExtra("class_name")).putExtra("school_no", getIntent().getStringExtra("school_no")));
				}
			
		}

		/**
		 * Sends only the used name from edqq together with year, term, student and grade. Code "0"
		 * shows the server message and closes the page; any other code shows msg or the default
		 * text, and an exception logs and shows the default text.
		 */
		private void getTijiao() {
			JsonUtil jsonUtil;

			try {
				
				jsonUtil = appState.getJsonUtil();
				JSONObject cond = new JSONObject();
				cond.put("school_year", appState.getSchoolYear());
				cond.put("school_term", appState.getSchoolTerm());
				cond.put("student_id", getIntent().getStringExtra("student_id"));
				cond.put("grade_id", getIntent().getStringExtra("grade_id"));
				cond.put("used_name", edqq.getText().toString());
				String json = jsonUtil.head("edit_students_info").cond(cond).requestApi();
				JSONObject  josnobjcet = new JSONObject(json);
				
				if("0".equals(josnobjcet.getString("code"))){
					Toast.makeText(this, josnobjcet.getString("msg"),Toast.LENGTH_SHORT).show();
					finish();
				} else {
					Toast.makeText(this, josnobjcet.optString("msg", "提交失败"),Toast.LENGTH_SHORT).show();
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e("TAG", String.valueOf(e.getMessage()));
				Toast.makeText(this, "提交失败",Toast.LENGTH_SHORT).show();
			}

		
			
		}
}
