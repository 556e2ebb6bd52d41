/*
 * Composes and sends a class message. onCreate reads the recipient and message-kind extras from
 * the launching Intent, builds the views, then prefills the title and body according to XinXi and
 * picks the default message mode. The two option rows switch selecttype between 0 and 1 and swap
 * the check images. The send button runs initData, which validates the body, hands all fields to
 * ShouXinBean.faxi, routes to MainActivity or FaType for some kinds and finishes. A connectivity
 * receiver registered in onCreate updates the netConnect view and is unregistered in onDestroy.
 */
package com.abc.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.ShouXinBean;

import java.util.Calendar;

public class FaXin extends Activity {
	MobileOAApp appState;
	private RelativeLayout rlayout2;
	private RelativeLayout rlayout3;
	private LinearLayout rlayout;
	/**
	 * Message mode passed to faxi: 0 is the online-message row (r2), 1 the regular-SMS row (r3).
	 * It starts at 1, and setEditText may change it before the check images are drawn.
	 */
	private int selecttype=1;
	private ImageView image_wangshang;
	private ImageView image_putong;
	private View bottomView;
	private String liuxiaoevent;
	private String liuxiaotime;
	private String liuxiaoType;
	private String rule_teacher;
	private String mobile_number;
	LayoutAnimal title;
	private String type = "";
	private String teacher_id = "";
	private String teacher_name = "";
	private String info_show_type = "";
	private String XinXi = "";
	private String class_name = "";
	private String class_id = "";
	private String dept_id = "";
	private EditText edit1;
	private EditText edit2;
	private EditText mEditText;
	/**
	 * Budget for the remaining-count label; initData checks the same limit of 110 with a literal.
	 */
	private static final int MAX_COUNT = 110;
	private TextView mTextView;
	private TextView send;
	private static final String TAG = FaXin.class.getSimpleName();
	
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	
	private NetworkStateReceiver mNetworkStateReceiver;
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_START:
					break;
				case MESSAGE_ERROR:
					break;
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before setContentView, or Android rejects the request.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.faxin);
		Intent intent = getIntent();
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
        mNetworkStateReceiver.init(findViewById(R.id.netConnect));
        // The receiver is created and registered on each onCreate, and onDestroy unregisters it,
        // so the two calls stay paired.
        IntentFilter filter = new IntentFilter();  
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(mNetworkStateReceiver, filter);   
         
		// Extras absent from the Intent read as null. liuxiaoType and mobile_number are
		// null-checked in setEditText, while teacher_name is shown as given.
		type = intent.getStringExtra("Type");
		teacher_id = intent.getStringExtra("teacher_id");
		teacher_name = intent.getStringExtra("teacher_name");
		info_show_type = intent.getStringExtra("info_show_type");
		class_id = intent.getStringExtra("class_id");
		XinXi = intent.getStringExtra("XinXi");
		class_name = intent.getStringExtra("class_name");
		dept_id = intent.getStringExtra("dept_id");
		liuxiaoevent = intent.getStringExtra("liuxiaoevent");
		liuxiaotime = intent.getStringExtra("liuxiaotime");
		liuxiaoType = intent.getStringExtra("liuxiaoType");
		rule_teacher = intent.getStringExtra("rule_teacher");
		mobile_number = intent.getStringExtra("mobile_number");
		// Order matters: setEditText writes into title, edit1, mEditText and rlayout, which
		// initTitle and initBtn create. initBtn reads teacher_name, so the extras must be read
		// first.
		initTitle();
		//初始化界面
		initBtn();
		setEditText();
		//根据短信类型设置选中状态
	    if(selecttype == 1){
	    	selecttype = 1;
	    	image_wangshang.setBackgroundResource(R.drawable.check_unselect);
	    	image_putong.setBackgroundResource(R.drawable.check_select);
	    }else if(selecttype == 0){
	    	selecttype = 0;
	    	image_wangshang.setBackgroundResource(R.drawable.check_select );
			image_putong.setBackgroundResource(R.drawable.check_unselect);
	    }
	
	    }
    /**
     * Chooses the prefill by comparing XinXi with each Info_show_type value in turn; a kind
     * matching none leaves the header, fields and mode unchanged.
     */
    private void setEditText() {	
	    	if(Info_show_type.HDTZ.value().equals(XinXi)){
	    		title.setTitle(XinXi);
				Calendar c = Calendar.getInstance();
				// Calendar.MONTH is zero-based, hence +1. On 5 March (MONTH 2) with kind HDTZ, the
				// title becomes "3月5日" + XinXi + "(" + real name + "老师)".
				edit1.setText(""+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+XinXi+"("+appState.getRealName()+"老师)");
				selecttype = 1;
			}else if(Info_show_type.GKAP.value().equals(XinXi)){
				title.setTitle(XinXi);
				Calendar c = Calendar.getInstance();
				// Only the first entry of teachCourse is appended; with an empty array the title
				// ends at the date.
				if(appState.teachCourse.length>0) {
					edit1.setText(XinXi+":"+ (c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日"+appState.teachCourse[0]);
				}else {
					edit1.setText(XinXi + ":"+(c.get(Calendar.MONTH)+1)+"月"+c.get(Calendar.DAY_OF_MONTH)+"日");
				}
				selecttype = 1;
			}else if(Info_show_type.TSFD.value().equals(XinXi)||Info_show_type.JZTXL.value().equals(XinXi)||Info_show_type.XYTXL.value().equals(XinXi)){
				title.setTitle(XinXi);
				selecttype = 1;
				Calendar c = Calendar.getInstance();
				edit1.setText(""+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+appState.getRealName()+"老师互动信息");
			}else if(Info_show_type.TZJC.value().equals(XinXi)){
				title.setTitle(XinXi);
				Calendar c = Calendar.getInstance();
				edit1.setText(""+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+appState.getRealName()+"老师通知");
			}else if(Info_show_type.TZXS.value().equals(XinXi)){
	    		title.setTitle(XinXi);
	    		Calendar c = Calendar.getInstance();
				edit1.setText(""+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+appState.getRealName()+"老师通知");
				// TZXS, KQTZ and LXTZ hide the r1 layout and keep the mode set in their branch.
				rlayout.setVisibility(View.GONE);
				selecttype = 0;
			}else if(Info_show_type.KQTZ.value().equals(XinXi)){
	    		title.setTitle(XinXi);
	    		selecttype = 1;
	    		rlayout.setVisibility(View.GONE);
	    		Calendar c = Calendar.getInstance();
	    		edit1.setText(""+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+XinXi+"("+appState.getRealName()+"老师)");
	    		// KQTZ takes its body text from the "context" extra instead of building one.
	    		String context = getIntent().getStringExtra("context");
				mEditText.setText(context);
			}else if(Info_show_type.LXTZ.value().equals(XinXi)){
	    		title.setTitle(XinXi);
	    		selecttype = 1;
	    		// LXTZ replaces the Intent's routing values with fixed ones. initData then sends
	    		// with this info_show_type, empty class and dept ids, and type class_to_parents,
	    		// whatever the caller passed.
	    		info_show_type = "学业反馈";
				class_id = "";
				dept_id = "";
				type="class_to_parents";
				rlayout.setVisibility(View.GONE);
				Calendar c = Calendar.getInstance();
				// endsWith is called on the literal, so this holds when liuxiaoType equals that
				// literal or is a tail of it.
				if(liuxiaoType != null && "正常离校通知".endsWith(liuxiaoType)) {
					edit1.setText(""+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+"离校通知("+appState.getRealName()+"老师)");
				}else {
					edit1.setText(""+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+XinXi+"("+appState.getRealName()+"老师)");
				}
				// When liuxiaoType names the LXTZ kind itself, the body is assembled from the
				// event, time, responsible-teacher and phone extras; otherwise a fixed stay or
				// leave sentence with the current hour is used.
				if(Info_show_type.LXTZ.value().equals(liuxiaoType)) {
					
					String des = "您的孩子在"+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+c.get(Calendar.HOUR_OF_DAY)+"时,因"+liuxiaoevent + "原因需要留校";
					
					// The value "不确定" is swapped for a phrase that reads on after the reason, so
					// the body says the time is uncertain instead of printing the bare word.
					if("不确定".equals(liuxiaotime)){
						
						liuxiaotime="而时间不确定";
					}
					
					// A null number becomes empty so the concatenation doesn't print "null". A
					// non-empty number N gets a label in front and becomes "，联系号码：N".
					if(mobile_number == null){
						mobile_number = "";
					}else if(!"".equals(mobile_number)){
						mobile_number="，联系号码："+mobile_number;
					}
					
					String str ="请您及时留意孩子的去向.有事请联系"+rule_teacher+"老师"+mobile_number+".";
					
					mEditText.setText(des+liuxiaotime+","+str);
					
				}else {
					if(liuxiaoType != null && "正常离校通知".endsWith(liuxiaoType)) {
						title.setTitle("离校通知");
					}
					// Same test as above, negated: any liuxiaoType other than the normal-leave
					// one, null included, gets the stayed-at-school body.
					if(!(liuxiaoType != null && "正常离校通知".endsWith(liuxiaoType))){	
						mEditText.setText("您的孩子在"+	(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+c.get(Calendar.HOUR_OF_DAY)+"时,已经正常留校。"); 
					}else {
						mEditText.setText("您的孩子在"+(c.get(Calendar.MONTH)+1)+"月"+ c.get(Calendar.DAY_OF_MONTH)+ "日"+c.get(Calendar.HOUR_OF_DAY)+"时,已经正常离校,请您及时关注孩子的去向."); 	
					}
				}
			}
		}



	public void initTitle() {
		// Keeps the header wrapper in title so setEditText can set the header text through it.
		this.title =new LayoutAnimal(this).initTwo(findViewById(R.id.top));	
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}
	
	/**
	 * 初始化界面控件及点击事件
	 */
	private void initBtn() {
		bottomView = findViewById(R.id.bottom1);
		
		// send is looked up inside the bottom1 view, not across the whole layout.
		send =((TextView)bottomView.findViewById(R.id.button2));
		edit1 = ((EditText)findViewById(R.id.dhrxmET));
		edit2 = ((EditText)findViewById(R.id.editText3));
		mEditText = (EditText)findViewById(R.id.content);
		mTextView = (TextView)findViewById(R.id.count);
		// teacher_name must already hold the extra, which onCreate reads before calling this.
		edit2.setText(teacher_name);
		rlayout = ((LinearLayout)findViewById(R.id.r1));
		image_wangshang =((ImageView)findViewById(R.id.imageView1));
		image_putong =((ImageView)findViewById(R.id.imageView2));
		rlayout2 = ((RelativeLayout)findViewById(R.id.r2));
		rlayout3 = ((RelativeLayout)findViewById(R.id.r3));
		// All three clickable views share one listener that dispatches on the view id.
		send.setOnClickListener(mOnClickListener);
		rlayout2.setOnClickListener(mOnClickListener);
		rlayout3.setOnClickListener(mOnClickListener);
		mEditText.requestFocus();

	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.button2:
				//点击发送  请求服务器
				initData();
			break;
			case R.id.r2:
						//网上短信
						selecttype = 0;
						image_wangshang.setBackgroundResource(R.drawable.check_select);
						image_putong.setBackgroundResource(R.drawable.check_unselect );
					break;
			case R.id.r3:
						//普通短信
					selecttype = 1;
					image_wangshang.setBackgroundResource(R.drawable.check_unselect);
					image_putong.setBackgroundResource(R.drawable.check_select );
					
						break;
			}
		}
	};
	
	
	public void initData() {
		Log.d(TAG, "initData");		
		//点击后按钮不可点
		send.setEnabled(false);
		// Both texts are trimmed, so a body of only spaces counts as empty and the length check
		// ignores surrounding whitespace.
		String context = mEditText.getText().toString().trim();
		String title = edit1.getText().toString().trim();
		
		// Counts UTF-16 chars against a literal 110, the same as MAX_COUNT. For example, 111 chars
		// shows the count in a toast and re-enables send without sending.
		if(context.length()>110){
			Toast.makeText(this, "当前内容字符数"+context.length()+"个,请少于110个字符再发送!", Toast.LENGTH_SHORT).show();
			send.setEnabled(true);
		}else{
			if (!context.equals("")) {
				// If the hudong id is missing, it is looked up once more through initclassId and
				// then checked again. If it is still null, the send is refused and the button
				// re-enabled before returning.
				if(appState.getHudongId()==null){
					appState.initclassId();
				}
				// 数据库查不到账号
				if(appState.getHudongId()==null){
					Toast.makeText(this, "家校互动数据库未查询到账号!",
							Toast.LENGTH_SHORT).show();
					send.setEnabled(true);
					return;
				}
				// selecttype carries the mode last set by setEditText or the option rows. type,
				// class_id, dept_id and info_show_type may have been overwritten by setEditText
				// for LXTZ.
				ShouXinBean.faxi(teacher_id, class_id, dept_id, title, context, info_show_type, selecttype, type,
							this, appState);
				edit1.setText("");
				edit2.setText("");
				// HDTZ, LXTZ, GKAP and TSFD return to MainActivity, and TZXS and TZJC go to
				// FaType. Other kinds start nothing; every successful send then finishes this
				// activity.
				if (Info_show_type.HDTZ.value().equals(XinXi)) {					 
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else if (Info_show_type.LXTZ.value().equals(XinXi)) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else if (Info_show_type.GKAP.value().equals(XinXi)) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else if (Info_show_type.TSFD.value().equals(XinXi)) {
					Intent intent = new Intent(this, MainActivity.class);
					startActivity(intent);
				} else if (Info_show_type.TZXS.value().equals(XinXi)
						|| Info_show_type.TZJC.value().equals(XinXi)) {
					Intent intent = new Intent();
					intent.setClass(FaXin.this,
							FaType.class);
					startActivity(intent);
				}
				if (Info_show_type.KQTZ.value().equals(XinXi)) {

				} else if (Info_show_type.JZTXL.value().equals(XinXi)) {			
				} else if (Info_show_type.XYTXL.value().equals(XinXi)) {				
				}
				finish();
			} else {				
				Toast.makeText(this, "尚未填写内容!", Toast.LENGTH_SHORT).show();
			}
			//发送后按钮可点
			send.setEnabled(true);
		}		
	}
	
	/**
	 * Weighs char codes 1 to 126 as half a unit and all others as one, then rounds half up. For
	 * example, "ab" plus one CJK char gives 0.5+0.5+1 = 2, and a single "a" gives round(0.5) = 1.
	 */
	private long calculateLength(CharSequence c) {
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}
	
	private void setLeftCount() {
		// Shows the remaining room as MAX_COUNT minus the raw char count: 30 chars typed gives
		// "80/110", and more than 110 gives a negative number.
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount()))+"/"+"110");
	}
	
	private long getInputCount() {
		// Counts UTF-16 chars of the untrimmed text, unlike the check in initData.
		return mEditText.getText().toString().length();
	}

	
}
