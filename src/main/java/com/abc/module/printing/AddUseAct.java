/*
 * Lets the user pick who a print request applies to, across three swipeable pages, and sends the
 * choice back by local broadcast. The first two pages report each tick or untick through the
 * shared Handler, which adds or removes names in three string lists and records a mode flag. The
 * third page is a text field that is read directly when the user applies. Tab clicks and swipes
 * both go through changImage, which keeps num, the tab highlight and the visible page in step. On
 * apply, the list or text chosen by num and tag is sent as the "use" extra and the screen closes.
 */
package com.abc.module.printing;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.repair.TabFragmentPagerAdapter;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 功能：选择适用对象
 */
public class AddUseAct extends FragmentActivity implements android.view.View.OnClickListener{

	TextView title;
	Button back;
	TextView unconfirmed;
	TextView confirm;
	TextView complete;
	
	TextView apply;
	
	View unconfirmed_view;
	View confirm_view;
	View complete_view;
	
	ViewPager view_pager;
	TabFragmentPagerAdapter mAdapter;
	
	MobileOAApp appState; 
	List<Fragment> mList = new ArrayList<Fragment>();
	
	/**
	 * Action of the result broadcast; a receiver must register for this same string to get the
	 * "use" extra.
	 */
	private static final String INTENT_BROADCAST = "com.abc.module.printing.ADDUSE";
	
	/**
	 * On page 0, picks which list apply sends: 0 means mListString1 (the toast asks for grades),
	 * and any other value means mListString2 (classes). Only message 4 sets it.
	 */
	int tag = 0;
	
	/**
	 * Names collected from messages 1, 2 and 3 respectively, kept in arrival order, which is the
	 * order in which they are joined into the result.
	 */
	List<String> mListString1 = new ArrayList<String>();
	List<String> mListString2 = new ArrayList<String>();
	List<String> mListString3 = new ArrayList<String>();
	
	String other;
	
	 /**
	  * Created during construction on the main thread, so list updates run there. For codes 1 to 3
	  * it adds the name on select and otherwise removes entries equal to it by index. Code 4
	  * stores tag, and other codes are ignored. The cast of msg.obj must match the code, or a
	  * ClassCastException is thrown.
	  */
	 Handler handler = new Handler(){
		 @Override
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			case 1:
				SelectObject so = (SelectObject)msg.obj;
				if(so.isSelect()){
					mListString1.add(so.getName());
				}else{
					for(int i = 0;i < mListString1.size();i++){
						if(so.getName().equals(mListString1.get(i))){
							mListString1.remove(i);
						}
					}
				}
				break;
			case 2:
				SelectClass ss = (SelectClass)msg.obj;
				if(ss.isSelect()){
					mListString2.add(ss.getClass_name());
				}else{
					for(int i = 0;i<mListString2.size();i++){
						if(ss.getClass_name().equals(mListString2.get(i))){
							mListString2.remove(i);
						}
					}
				}
				break;
			case 3:
				SelectDepartment sd = (SelectDepartment)msg.obj;
				if(sd.isSelect()){
					mListString3.add(sd.getDept_name());
				}else{
					for(int i = 0;i < mListString3.size();i++){
						if(sd.getDept_name().equals(mListString3.get(i))){
							mListString3.remove(i);
						}
					}
				}
				break;
			case 4:
				// Unboxes msg.obj, so a null or non-Integer value throws here.
				tag = (Integer)msg.obj;
				break;
			}
		 }
	 };

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_add_use);
		
		appState = ((MobileOAApp)getApplicationContext());
		
		findView();
	}
	
	private void findView(){
		
		title = (TextView)findViewById(R.id.title);
		title.setText("适用对象");
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		unconfirmed = (TextView)findViewById(R.id.unconfirmed);
		unconfirmed.setOnClickListener(this);
		unconfirmed_view = findViewById(R.id.unconfirmed_view);
		
		confirm = (TextView)findViewById(R.id.confirm);
		confirm.setOnClickListener(this);
		confirm_view = findViewById(R.id.confirm_view);
		
		complete = (TextView)findViewById(R.id.complete);
		complete.setOnClickListener(this);
		complete_view = findViewById(R.id.complete_view);
		
		view_pager = (ViewPager)findViewById(R.id.view_pager);
		// Keeps one page on each side of the current one alive, so from the middle page all three
		// stay alive.
		view_pager.setOffscreenPageLimit(1);
		// This order fixes the indexes used by changImage and num: 0 student, 1 teacher, 2 custom.
		// The custom page gets no handler; its value is read from its view on apply.
		mList.add(new StudentFragment(handler));
		mList.add(new TeacherFragment(handler));
		mList.add(new OtherFragment());
		
		mAdapter = new TabFragmentPagerAdapter(getSupportFragmentManager(),mList);
		view_pager.setAdapter(mAdapter);
		view_pager.setCurrentItem(0);
		view_pager.setOnPageChangeListener(mOnPageChangeListener);
		
		apply = (TextView)findViewById(R.id.apply);
		apply.setOnClickListener(this);

	}
	
	/**
	 * Colours tab id's text and underline orangea and resets the other two to black text and a
	 * white underline, then shows page id. An id outside 0 to 2 changes no colours but is still
	 * passed to setCurrentItem.
	 */
	public  void changImage(int id){
		switch (id) {
		case 0:
			unconfirmed.setTextColor(getResources().getColor(R.color.orangea));
			confirm.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.black));
			
			unconfirmed_view.setBackgroundResource(R.color.orangea);
			confirm_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.white);
			break;
		case 1:
			unconfirmed.setTextColor(getResources().getColor(R.color.black));
			confirm.setTextColor(getResources().getColor(R.color.orangea));
			complete.setTextColor(getResources().getColor(R.color.black));
			
			unconfirmed_view.setBackgroundResource(R.color.white);
			confirm_view.setBackgroundResource(R.color.orangea);
			complete_view.setBackgroundResource(R.color.white);
			break;
		case 2:
			unconfirmed.setTextColor(getResources().getColor(R.color.black));
			confirm.setTextColor(getResources().getColor(R.color.black));
			complete.setTextColor(getResources().getColor(R.color.orangea));
			
			unconfirmed_view.setBackgroundResource(R.color.white);
			confirm_view.setBackgroundResource(R.color.white);
			complete_view.setBackgroundResource(R.color.orangea);
			break;
		}
		view_pager.setCurrentItem(id);
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Tab clicks set num before changImage, so apply works on the page just chosen.
		if (id == R.id.unconfirmed) {
			num = 0;
			changImage(0);
		} else if (id == R.id.confirm) {
			num = 1;
			changImage(1);
		} else if (id == R.id.complete) {
			num = 2;
			changImage(2);
		}else if(id == R.id.back){
			finish();
		}else if(id == R.id.apply){
			if(num == 0){
				if(tag == 0){
					if(mListString1.size() != 0){
						// Joins the names with commas and then drops the trailing one: [A, B]
						// gives "A,B," and then "A,B". The size check above keeps substring from
						// running on an empty buffer, which would throw.
						StringBuffer ss = new StringBuffer();
						for(int i = 0 ;i < mListString1.size();i++){
							ss.append(mListString1.get(i)).append(",");
						}
						Intent broadcast = new Intent(INTENT_BROADCAST);
						broadcast.putExtra("use", ss.toString().substring(0, ss.toString().length() - 1));
						LocalBroadcastManager.getInstance(AddUseAct.this).sendBroadcast(broadcast);
						finish();
					}else{
						Toast.makeText(this, "请选择适用年段!!!", Toast.LENGTH_LONG).show();
					}
				}else{
					if(mListString2.size() != 0){
						StringBuffer ss = new StringBuffer();
						for(int i = 0;i < mListString2.size();i++){
							ss.append(mListString2.get(i)).append(",");
						}
						Intent broadcast = new Intent(INTENT_BROADCAST);
						broadcast.putExtra("use", ss.toString().substring(0, ss.toString().length() - 1));
						LocalBroadcastManager.getInstance(AddUseAct.this).sendBroadcast(broadcast);
						finish();
					}else{
						Toast.makeText(this, "请选择适用班级!!!", Toast.LENGTH_LONG).show();
					}
				}
			}else if(num == 1){
				if(mListString3.size() != 0){
					StringBuffer ss = new StringBuffer();
					for(int i = 0;i < mListString3.size();i++){
						ss.append(mListString3.get(i)).append(",");
					}
					Intent broadcast = new Intent(INTENT_BROADCAST);
					broadcast.putExtra("use", ss.toString().substring(0, ss.toString().length() - 1));
					LocalBroadcastManager.getInstance(AddUseAct.this).sendBroadcast(broadcast);
					finish();
				}else{
					Toast.makeText(this, "请选择适用部门!!!", Toast.LENGTH_LONG).show();
				}
			}else if(num == 2){
				// Reads the text from the custom page's view; that page is the current one
				// whenever num is 2.
				OtherFragment oo = (OtherFragment)mAdapter.getItem(2);
				EditText editText1 = (EditText)oo.getView().findViewById(R.id.editText1);
				// Empty text shows a toast and keeps the screen open; any other text, including
				// spaces only, is sent unchanged.
				if(TextUtils.isEmpty(editText1.getText().toString())){
					Toast.makeText(this, "请输入自定义对象!!!", Toast.LENGTH_LONG).show();
				}else{
					Intent broadcast = new Intent(INTENT_BROADCAST);
					broadcast.putExtra("use", editText1.getText().toString());
					LocalBroadcastManager.getInstance(AddUseAct.this).sendBroadcast(broadcast);
					finish();
				}
				
			}
		}
	}
	
	private  ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int id) {
			num = id;
			changImage(id);
		}
	};
	
	/**
	 * Index of the page that apply works on; it starts at 0 to match setCurrentItem(0) in
	 * findView.
	 */
	int num = 0;

}
