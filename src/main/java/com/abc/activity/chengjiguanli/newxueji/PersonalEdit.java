/*
 * Lets the user edit a student's contact details and way of getting to school; the screen is
 * prefilled from Intent extras and submitted with the edit_students_info request. The school-way
 * field is chosen from a bottom popup whose options come from the shared OnlyAllBean list, fetched
 * only while that list is empty. Picking an option stores its value in sixflag, which getTijiao
 * later sends. Both network calls run synchronously on the calling thread through
 * JsonUtil.requestApi.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.betterandroid.wheel.BaseActivity;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 个人联系方式等修改
 */
public class PersonalEdit extends BaseActivity implements View.OnClickListener {

	private MobileOAApp appState;
	private Button back,refresh;

	private TextView title;
	private Button mBtnConfirm;
	private EditText edqq,edweixin,edemail,edshangxia,edphone;
	TextView edjiaotong;   //上下学方式
	/**
	 * Stays null until an option is picked in the popup; org.json's put with a null value removes
	 * the key, so without a pick go_school_way_id is not sent.
	 */
	String sixflag;   //上下学方式的value
	
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.personaledit);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		
		initview();
	}

	private void initview() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
		
		title = (TextView) findViewById(R.id.title);
		title.setText("学生个人联系及就读方式");
		
	    edjiaotong = (TextView) findViewById(R.id.edjiaotong);
	    edjiaotong.setOnClickListener(this);

	    edqq = (EditText) findViewById(R.id.edqq);
	    edweixin = (EditText) findViewById(R.id.edweixin);
	    edemail= (EditText) findViewById(R.id.edemail);
	    edshangxia= (EditText) findViewById(R.id.edshangxia);
	    edphone = (EditText) findViewById(R.id.edphone);
	 
	    setUpViews();
	    
	    final EditText edjiudu= (EditText) findViewById(R.id.edjiudu);
	    
	    // A missing extra comes back as null and shows as empty text; setSelection after each
	    // setText moves the cursor to the end of the text.
	    edqq.setText(getIntent().getStringExtra("qq"));
	    edqq.setSelection(edqq.getText().length());
	    edemail.setText(getIntent().getStringExtra("email"));
	    edemail.setSelection(edemail.getText().length());
	    edphone.setText(getIntent().getStringExtra("tel_num"));
	    edphone.setSelection(edphone.getText().length());
	    edweixin.setText(getIntent().getStringExtra("wechat"));  
	    edweixin.setSelection(edweixin.getText().length());  
	    edjiudu.setText(getIntent().getStringExtra("is_live_at_school"));  
	    edjiudu.setSelection(edjiudu.getText().length());  
	    edshangxia.setText(getIntent().getStringExtra("go_school_distance"));   
	    edshangxia.setSelection(edshangxia.getText().length());  
	    edjiaotong.setText(getIntent().getStringExtra("go_school_way"));   
	 
	}
	/**
	 * 提交按钮
	 */
	private void setUpViews() {
		this.mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
		mBtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}else if(v.getId() == R.id.refresh){
			// Forwards the student's identity extras from this screen's own Intent to
			// ZhanghaoMimaXiugai.
			startActivity(new Intent(PersonalEdit.this,ZhanghaoMimaXiugai.class)
			.putExtra("student_id", getIntent().getStringExtra("student_id"))
			.putExtra("student_name", getIntent().getStringExtra("student_name"))
			.putExtra("class_name", getIntent().getStringExtra("class_name"))
			.putExtra("school_no", getIntent().getStringExtra("school_no")));	
			
		}else if (v.getId() == R.id.refresh){
			
		}else if (v.getId() == R.id.btn_confirm) {   //提交
			getTijiao();
		}else if(v.getId() == R.id.edjiaotong){
			// The options are fetched only while the shared list is empty; getSxxgj returns before
			// the popup is built, so a failed fetch shows an empty popup and the next tap tries
			// again.
			if(OnlyAllBean.getInstance().listsxxgj.size()==0){
				getSxxgj();
				getQwpopwindow();
			}else{
				getQwpopwindow();
			}		
		}
	}

	/**
	 * 提交
	 */
	private void getTijiao() {
		try {
			JsonUtil jsonutil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();

			cond.put("student_id", getIntent().getStringExtra("student_id"));
			cond.put("grade_id", getIntent().getStringExtra("grade_id"));
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("school_year", appState.getSchoolYear());	
			//上下学
			cond.put("go_school_way_id",sixflag);
			//QQ
			cond.put("qq",edqq.getText().toString());
			//微信
			cond.put("wechat",edweixin.getText().toString());
			//邮件
			cond.put("email",edemail.getText().toString());
			//上下校距离
			cond.put("go_school_distance",edshangxia.getText().toString());
			//电话
			cond.put("contact_tel",edphone.getText().toString());

			// A response code of "0" shows the server message and closes the screen; any other
			// code shows the message and keeps the user's input. Any exception, including a
			// missing code or msg key, shows "提交失败".
			String json = jsonutil.head("edit_students_info").cond(cond).requestApi();
	
			JSONObject josnobjcet = new JSONObject(json);
				
			if("0".equals(josnobjcet.getString("code"))){
				
				Toast.makeText(PersonalEdit.this, josnobjcet.getString("msg"), Toast.LENGTH_SHORT).show();
				finish();
				
			}else{
				Toast.makeText(PersonalEdit.this, josnobjcet.getString("msg"), Toast.LENGTH_SHORT).show();
			}
		}catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(PersonalEdit.this, "提交失败", Toast.LENGTH_SHORT).show();
		}

	}
	
/**
 * 上下学方式
 */
private void getSxxgj() {
	try {
		JsonUtil jsonutil = appState.getJsonUtil();
		JSONObject cond = new JSONObject();

		cond.put("tag", "sxxfs");	

		String json = jsonutil.head("get_new_student_info_select").cond(cond).requestApi();
	
		JSONObject josnobjcet = new JSONObject(json);
	
	
		// Results are appended before the code is checked, so a response with both results and a
		// non-zero code still fills the shared list. Each entry's value and title become one
		// QwBean.
		if (josnobjcet.has("results")){
			JSONArray results = josnobjcet.getJSONArray("results");				
			for (int i = 0; i < results.length(); i++) {
	
				String value = results.getJSONObject(i).getString("value");	
				String title = results.getJSONObject(i).getString("title");
				
				QwBean mQwBean = new QwBean(value, title);
				OnlyAllBean.getInstance().listsxxgj.add(mQwBean);
			}
		}
		// A response without "code" throws here; the exception is only printed, with no toast.
		if(!"0".equals(josnobjcet.getString("code"))){  //请求失败
		
			Toast.makeText(PersonalEdit.this, josnobjcet.getString("msg"), Toast.LENGTH_SHORT).show();
			
		}
	}catch (Exception e) {
		e.printStackTrace();
	}
}

/**
 * 上下学方式选择弹窗
 */
private void getQwpopwindow(){
	
	View contentView = LayoutInflater.from(PersonalEdit.this). 
	        inflate(R.layout.qw_list, null);
	
	ListView   	qwlist = (ListView) contentView.findViewById(R.id.qwlist);
	
	QWMeetingAdapter  rpAdapterqw = new QWMeetingAdapter(PersonalEdit.this, OnlyAllBean.getInstance().listsxxgj);
	qwlist.setAdapter(rpAdapterqw);                          //传一个弹窗界面
	
	final PopupWindow popupWindow = new PopupWindow(contentView,         //弹窗
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
	WindowManager wm = PersonalEdit.this.getWindowManager();
	int width = wm.getDefaultDisplay().getWidth();
	int height =wm.getDefaultDisplay().getHeight();
	//listview根据数据的大小动态设置listview的高度
	int totalHeightt = getListheight(rpAdapterqw,qwlist);
	// When the measured list is taller than half the screen it is capped at 40% of the screen
	// height, e.g. on a 1920 px high display the threshold is 960 and the cap is 768.
	if(totalHeightt > height/2){
		ViewGroup.LayoutParams  pp = qwlist.getLayoutParams();
		pp = qwlist.getLayoutParams();  
		pp.height = (int) (height *0.4);  
		qwlist.setLayoutParams(pp); 
	}
	
	qwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
		 // arg2 indexes the same shared list the adapter was built from, so the stored value and
		 // the shown title belong to the same option.
		 sixflag = 	OnlyAllBean.getInstance().listsxxgj.get(arg2).getValue();
		 edjiaotong.setText("");
		 edjiaotong.setText(OnlyAllBean.getInstance().listsxxgj.get(arg2).getTitle());
		 popupWindow.dismiss();
		
		}
});
	

		
	popupWindow.setOutsideTouchable(true);
	
	// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
	popupWindow.setBackgroundDrawable(new BitmapDrawable());
	// The popup sits at the bottom of the screen, and the window behind it is dimmed to 0.7 alpha
	// while it is open.
	popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
	Window window = PersonalEdit.this.getWindow();
	WindowManager.LayoutParams lp = window.getAttributes();
	lp.alpha = 0.7f;
	window.setAttributes(lp);
	// Every way of closing the popup, whether picking an item, touching outside or pressing back,
	// goes through this listener, which restores full alpha.
	popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

		@Override
		public void onDismiss() {
			Window window = PersonalEdit.this.getWindow(); // 得到Activity
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.alpha = 1.0f;
			window.setAttributes(lp);
		}
	});
}
	
	/**
	 * 传递adapter，计算listview的高度
	 */
	private int getListheight(QWMeetingAdapter rpAdapterqw,ListView contractList) {
		// Adds 40 px to the items' heights, each measured with measure(0, 0), i.e. unspecified
		// size, and adds dividers between items. For example, three 100 px items with 2 px
		// dividers give 40 + 300 + 4 = 344. A null adapter gives 0, and with no items the divider
		// term is negative, giving 40 minus the divider height.
		int totalHeight = 0;
		if (rpAdapterqw != null) {
			totalHeight = 40;
			for (int i = 0; i < rpAdapterqw.getCount(); i++) {
				View listItem = rpAdapterqw.getView(i, null, contractList);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
		
			totalHeight += contractList.getDividerHeight()* (rpAdapterqw.getCount() - 1);
		}
		return totalHeight;
	}
}
