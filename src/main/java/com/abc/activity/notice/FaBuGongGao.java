/*
 * One activity serves three forms, chosen by the "Type" intent extra. HKYY creates or edits a
 * visitor booking, TongXun.TONGXUN_OPTION changes a phone number, and any other type, including
 * null, posts text content with a title. onCreate picks the layout and registers a connectivity
 * receiver, then initBtn sets up the fields for the chosen mode, and the button2 click repeats the
 * same type test to pick one submit method. Each submit builds a JSONObject and sends it through
 * the app's JsonUtil; on code 0 it sets a result and finishes, otherwise it shows the server's
 * message. The mYear to mMin fields are shared by both pickers and the time text field.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.abc.activity.hudong.BuMen;
import com.abc.activity.hudong.TongXun;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FaBuGongGao  extends Activity {
	
	
    /**
     * Copied from the "Type" extra in onCreate; a null value falls through to the default publish
     * mode in every type test.
     */
    String type;
    MobileOAApp appState;
    LayoutAnimal title;
    private View v;
    private EditText edit2;
    private EditText mEditText;
    private TextView send;
    private StringBuilder MData;
    private EditText editText2;
    private EditText editText3;
    private EditText editText4;
    private EditText editText5;
    /**
     * Set from a loaded booking in setHKYYEdit or from the picker result in onActivityResult;
     * while still null, setTeacherOption sends the logged-in teacher's id as reception_teacher_id.
     */
    private String teacher_id;
    private String teacher_name;
    private String teacher_phone;
    
    private String interview_teacher_id;
    /**
     * Id of the booking being edited; it is non-null only after setHKYYEdit, and that makes
     * button2 call save_reception_teacher instead of save_visitor.
     */
    private String vid;
    private Button auto_switch;
    
    // 日期开始 
    private int mYear = 0;
    /**
     * Zero-based as Calendar and DatePicker give it, so updateDisplay adds one when formatting.
     */
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMin = 0;

    /**
     * Ids passed to showDialog; onCreateDialog builds each dialog from the current fields and
     * onPrepareDialog refreshes it before every later showing.
     */
    private static final int DATE_DIALOG_ID = 1;
    private static final int TIME_DIALOG_ID = 2;
    
    /**
     * Message code that the dhrsBT click sends to saleHandler.
     */
    private static final int SHOW_DATAPICK = 0; 
    
    //网络状态
    private NetworkStateReceiver mNetworkStateReceiver;
    
	private static final int MAX_COUNT = 110;
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	
	Handler handler = new Handler(Looper.getMainLooper()){
        public void handleMessage(Message msg) {
        	switch(msg.what){
	        	case MESSAGE_START:
	        		break;
	        	case MESSAGE_ERROR:
	        		break;
        	}
        };
    };
    
    
    /**
     * Sent as isVisit, "1" when true; setHKYYEdit loads it from the ninth '@' field.
     */
    private boolean swith=false;
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The same listener is attached to button2, xzbmBT and dhrsBT, so it routes on the
            // clicked view's id.
            int id = v.getId();
            if(id== R.id.button2){
                // In booking mode, an existing booking id means edit; otherwise a new booking is
                // saved.
                if(type!=null && Info_show_type.HKYY.value().equals(type)){
                    if(vid!=null){
                        save_reception_teacher();
                    }else{
                        save_visitor();
                    }
                }else if(type!=null && TongXun.TONGXUN_OPTION.equals(type)){
                    updateFamilyInfo();
                }else{
                    initData();
                }
            }else if (id == R.id.xzbmBT){
            	//会客预约
            	if(type!=null && Info_show_type.HKYY.value().equals(type)){
                    Intent intent=new Intent(FaBuGongGao.this,BuMen.class);
                    intent.putExtra("XinXi", type);
                    // Request code 400 is not checked on return; onActivityResult matches only
                    // result code 401, which carries the chosen teacher's id, name and phone.
                    startActivityForResult(intent, 400);
                }
            }else if (id == R.id.dhrsBT){
            	//会客预约
            	Message msg = new Message();
                // The dialogs are opened through saleHandler, so they appear on a later pass of
                // the main looper rather than inside this click.
                msg.what = SHOW_DATAPICK;
                saleHandler.sendMessage(msg);
            }

        } 


    };
    
    private DatePickerDialog.OnDateSetListener mDateSetListener = 
    	new DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(DatePicker view,int year, int monthOfYear,
				int dayOfMonth) {
			
			// Only the fields change here; editText3 is rewritten when the time is set, because
			// updateDisplay only rebuilds the date prefix.
			mYear = year;
			mMonth = monthOfYear;
			mDay = dayOfMonth;
			updateDisplay();		
		}
    };
    
    private TimePickerDialog.OnTimeSetListener mTimeSetListener = 
    	new TimePickerDialog.OnTimeSetListener() {

		@Override
		public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
			
			// Writes the full date-time into editText3, using the date prefix that updateDisplay
			// last built.
			mHour = hourOfDay;
			mMin = minute;
			updateDisplayTime();
		}
    };
    
    
    /**
	 * 显示日期-时间选择窗
	 */
	Handler saleHandler = new Handler(){

		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_DATAPICK:
				// The time dialog is shown first and the date dialog second, so the date dialog
				// sits on top: the date is picked first, and the time dialog beneath it is then
				// used for the time.
				showDialog(TIME_DIALOG_ID);
				showDialog(DATE_DIALOG_ID);
				break;

			default:
				break;
			}
		}

	};
    
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any setContentView call, so it comes before the
        // layout choice.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        type=getIntent().getStringExtra("Type");
        // Booking mode uses its own layout; every other type uses the publish layout.
        if(type!=null && Info_show_type.HKYY.value().equals(type)){
        	setContentView(R.layout.fangke);
	    }else{
	    	setContentView(R.layout.fabugonggao);
	    }
        
        appState = ((MobileOAApp)getApplicationContext());
		appState.addActivity(this);
		
        // The receiver gets the netConnect view and listens for connectivity changes; onDestroy
        // unregisters it, so registration and unregistration must stay paired.
        mNetworkStateReceiver = new NetworkStateReceiver(FaBuGongGao.this);
  		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
  		IntentFilter filter = new IntentFilter();
  		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
  		registerReceiver(mNetworkStateReceiver, filter);
		
        // initTitle must run before initBtn, because the mode setup methods call title.setTitle
        // and setTopBarClickListener.
        initTitle();
        initBtn();
        
    }

    public void initTitle(){
    	// This default title is overwritten with the type string in booking and number modes.
    	title = new LayoutAnimal(this).initSeven(findViewById(R.id.top)).setTitle("发布公告");
        title.setUpdateVisbile(View.GONE);
        
    }
    
    @Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}
    
    private void initBtn(){
    	v = (View)findViewById(R.id.bottom1);
		// send is looked up inside the bottom1 view, not in the whole window.
		send = (TextView)v.findViewById(R.id.button2);
    	edit2 = ((EditText)findViewById(R.id.dhrxmET));
        mEditText = (EditText) findViewById(R.id.content);
       
        send.setOnClickListener(mOnClickListener);
        mEditText.requestFocus();
        if(type!=null && Info_show_type.HKYY.value().equals(type)){
	        // When present, the "text" extra holds an existing booking as '@'-separated fields and
	        // puts the form in edit mode.
	        String text=getIntent().getStringExtra("text");
	        if(text!=null){
	    		setHKYYEdit(text);
	    	}else{
	    		setHKYY();
	    	}
        
	    }else if(type != null && TongXun.TONGXUN_OPTION.equals(type)){
	    	setTONGXUN();
	    }
    }
    private void setTONGXUN(){
    	// Number mode reuses edit2 as a phone field, prefilled from the "omobile" extra.
    	this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    	this.send.setText("修改号码");
		this.edit2.setHint("(请输入家长电话号码)");
		((TextView) this.findViewById(R.id.TextView02)).setText("号码");
		edit2.setText(getIntent().getStringExtra("omobile"));
		edit2.setInputType(InputType.TYPE_CLASS_PHONE);
		title.setTitle(type);
    }
    private void setHKYY(){
		((RelativeLayout) this.findViewById(R.id.edidLayout)).setVisibility(View.VISIBLE);
		((RelativeLayout) this.findViewById(R.id.hkyyRelLayout)).setVisibility(View.VISIBLE);
		send.setText("预约");
		edit2.setHint("(访客姓名)");
		mEditText.setHint("预约事由");
		((TextView) this.findViewById(R.id.TextView02)).setText("访客姓名");
		editText2 = (EditText)findViewById(R.id.editText2);
		// edit2 takes editText2's left padding so the two fields line up; its other sides keep
		// their own values.
		edit2.setPadding(editText2.getPaddingLeft(), edit2.getPaddingTop(), edit2.getPaddingRight(), edit2.getPaddingBottom());
		editText3 = (EditText)findViewById(R.id.editText3);
		editText4 = (EditText)findViewById(R.id.editText4);
		editText5 = (EditText)findViewById(R.id.editText5);
		
	    Button xzbmBT = (Button)findViewById(R.id.xzbmBT);    
	    xzbmBT.setOnClickListener(mOnClickListener);
	    Button dhrsBT = (Button)findViewById(R.id.dhrsBT);
	    dhrsBT.setOnClickListener(mOnClickListener);
	    
	    editText4.setText(appState.getRealName());
	    editText5.setText(appState.getUserPhone());
	    
	    // The time field starts at the current time and is disabled, so it changes only through
	    // the pickers; the picker fields below start from the same moment.
	    Date   today   =   new Date(); 
	    SimpleDateFormat   sdf   =   new   SimpleDateFormat("yyyy-MM-dd HH:mm");  
        editText3.setText(sdf.format(today)); 
        editText3.setEnabled(false);
        
	    Calendar c = Calendar.getInstance();
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMin = c.get(Calendar.MINUTE);
		title.setTitle(type);
    }
    
    private void setHKYYEdit(String text){
    	// Fields by index: 0 booking id, 1 visitor name, 2 editText2 text, 3 phone, 4 reception
    	// name, 5 teacher id, 6 time as yyyy-MM-dd HH:mm, 7 remark, 8 switch flag.
    	final String[] tArr=text.split("@");
    	TopBarClickListener listener=new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				try {
		    		JsonUtil jsonUtil = appState.getJsonUtil();
		    		JSONObject hashmap = new JSONObject();
		    		hashmap.put("id", vid);
		    		hashmap.put("teacher_id", teacher_id);
		    		String result = jsonUtil.head("del_visitor").cond(hashmap).requestApi();
		    		JSONObject json = new JSONObject(result);
		    		int ret = json.getInt("code");
		    		if (ret == 0) {
		    			setResult(GongGaoTongZhi.HKYY_RESULT);
		    			FaBuGongGao.this.finish();
		    		} else {
		    			String msg = json.getString("msg");
		    			if ("SID非法".equals(msg)) {
		    				// The message that triggers resetSid only asks the user to retry;
		    				// nothing is resent automatically.
		    				appState.getJsonUtil().resetSid();
		    				Toast.makeText(FaBuGongGao.this, "请再操作一次", Toast.LENGTH_SHORT)
		    						.show();
		    			} else {
		    				Toast.makeText(FaBuGongGao.this, ""+msg, Toast.LENGTH_SHORT).show();
		    			}
		    		}
		    	} catch (Exception e) {
		    		Toast.makeText(FaBuGongGao.this, "删除失败!", Toast.LENGTH_SHORT).show();
		    	}
			}
		};
	    title.setTopBarClickListener(listener);
    	// Any exception here, including an index beyond the split array, stops the remaining setup
    	// and leaves the later fields as they were.
    	try{
    	TextView update=(TextView) findViewById(R.id.top).findViewById(R.id.update);
    	update.setVisibility(View.VISIBLE);
    	update.setText("删除");
    	((RelativeLayout) this.findViewById(R.id.edidLayout)).setVisibility(View.VISIBLE);
		((RelativeLayout) this.findViewById(R.id.hkyyRelLayout)).setVisibility(View.VISIBLE);
		send.setText("修改");
		((TextView) this.findViewById(R.id.TextView02)).setText("访客姓名");
		editText2 = (EditText)findViewById(R.id.editText2);
		edit2.setPadding(editText2.getPaddingLeft(), edit2.getPaddingTop(), edit2.getPaddingRight(), edit2.getPaddingBottom());
		editText3 = (EditText)findViewById(R.id.editText3);
		editText4 = (EditText)findViewById(R.id.editText4);
		editText5 = (EditText)findViewById(R.id.editText5);
		
	    Button xzbmBT = (Button)findViewById(R.id.xzbmBT);    
	    xzbmBT.setOnClickListener(mOnClickListener);
	    Button dhrsBT = (Button)findViewById(R.id.dhrsBT);
	    dhrsBT.setOnClickListener(mOnClickListener);
	    
	    title.setTitle(type);
	    
	    vid=tArr[0];
	    edit2.setText(tArr[1]);
	    editText2.setText(tArr[2]);
	    editText5.setText(tArr[3]);
	    editText4.setText(tArr[4]);
	    teacher_id=tArr[5];
	    editText3.setText(tArr[6]);
	    mEditText.setText(tArr[7]);
	    // Any value other than "0" turns the switch on.
	    swith=!tArr[8].equals("0");
	    setSwith();
	    // Parsing the stored time seeds the picker fields, so the dialogs open at the booking's
	    // time rather than now.
	    setDateTime(tArr[6]);
	    editText3.setEnabled(false);
    	}catch(Exception e){
    		
    	}
    }
    
    /**
     * Shows the line5 row and binds auto_switch so that each tap flips swith and its on/off
     * drawable; the drawable is then set once to match the current state.
     */
    private void setSwith(){
    	try{
    	((RelativeLayout) this.findViewById(R.id.line5)).setVisibility(View.VISIBLE);
    	auto_switch=(Button)findViewById(R.id.auto_switch);
	    auto_switch.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(swith){
					auto_switch.setBackgroundResource(R.drawable.switch_off);
					swith=false;
				}else{
					auto_switch.setBackgroundResource(R.drawable.switch_on);
					swith=true;
				}
			}
		});
	    if(swith){
	    	auto_switch.setBackgroundResource(R.drawable.switch_on);
	    }else{
	    	auto_switch.setBackgroundResource(R.drawable.switch_off);
	    }
    	}catch(Exception e){
    		
    	}
    }
    
    private void setDateTime(String time){
    	// If the time cannot be parsed, the fields keep their earlier values, which are zero if
    	// nothing has set them.
    	try{
    		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        	java.util.Calendar c=java.util.Calendar.getInstance();
        	c.setTime(sdf.parse(time));
        	mYear = c.get(Calendar.YEAR);
    		mMonth = c.get(Calendar.MONTH);
    		mDay = c.get(Calendar.DAY_OF_MONTH);
    		mHour = c.get(Calendar.HOUR_OF_DAY);
    		mMin = c.get(Calendar.MINUTE);
    	}catch(Exception e){
    		
    	}
    }
    
    private void updateFamilyInfo() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// Sends the account id extra and the edited number; ifchecks and ifsubscribed are
			// always "0".
			hashmap.put("account_id",getIntent().getStringExtra("account_id"));
			hashmap.put("mobile_number",edit2.getText().toString());
			hashmap.put("ifchecks", "0");
			hashmap.put("ifsubscribed", "0");
			// photoIndex 0 sends ifReceiver "1" and any other index sends "0"; a missing or
			// non-numeric extra throws and ends in the failure toast.
			int photoIndex=Integer.valueOf(getIntent().getStringExtra("photoIndex"));
			System.out.println("photoIndex..."+photoIndex);
			if(photoIndex==0){
				hashmap.put("ifReceiver","1");
			}else{
				hashmap.put("ifReceiver","0");
			}
			String result = jsonUtil.head("reset_family_info").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			int ret = json.getInt("code");
			if (ret == 0) {
				// Both the new and the old number go back to the caller under result code
				// TONGXUN_RESTURE.
				Intent data=new Intent();
				data.putExtra("mobile", edit2.getText().toString());
				data.putExtra("omobile", getIntent().getStringExtra("omobile"));
				setResult(TongXun.TONGXUN_RESTURE,data);
				finish();
			} else {
				// Only the message that triggers resetSid produces a toast here; other error
				// messages are not shown.
				String msg = json.getString("msg");
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT)
							.show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "修改失败!", Toast.LENGTH_SHORT).show();
		}
	}
    
    @Override 
    protected void onActivityResult(int requestCode, int resultCode, 
    		Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The switch is on resultCode, not requestCode, and data is read only for 401.
    	switch (resultCode) {
    	case 401://人员
    		teacher_id = data.getStringExtra("teacher_id");
    		teacher_name = data.getStringExtra("teacher_name");
    		teacher_phone = data.getStringExtra("teacher_phone");
    		// editText4 is assigned only in booking mode, so this check keeps the other modes from
    		// touching these fields.
    		if(this.editText4!=null){
    			this.editText4.setText(teacher_name);
    			this.editText5.setText(teacher_phone);
    		}
    		break;
    	default:
    		break;
    	}
    }
    
    private void save_reception_teacher(){
    	try{
    		JsonUtil jsonUtil = appState.getJsonUtil();
    		JSONObject hashmap = new JSONObject();
    		hashmap.put("id", vid);
    		setTeacherOption(hashmap);
    		String result = jsonUtil.head("save_reception_teacher").cond(hashmap).requestApi();
        	JSONObject json = new JSONObject(result);
    		int ret = json.getInt("code");
    		if (ret == 0) {
    			Toast.makeText(FaBuGongGao.this, "修改成功!",
    					Toast.LENGTH_SHORT).show();
    			setResult(GongGaoTongZhi.HKYY_RESULT);
    			FaBuGongGao.this.finish();
    		} else {
    			String msg=json.getString("msg");
    			if ("SID非法".equals(msg)) {
    				appState.getJsonUtil().resetSid();
    				Toast.makeText(FaBuGongGao.this, "请再操作一次", Toast.LENGTH_SHORT).show();
    			} else {
    				Toast.makeText(FaBuGongGao.this, ""+msg, Toast.LENGTH_SHORT)
    				.show();
    			}
    		}
    	}catch(Exception e){
    		Toast.makeText(FaBuGongGao.this, "修改失败!", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Fills the booking fields shared by create and edit. teacher_id is always the logged-in
     * teacher, and reception_teacher_id is the picked teacher, or the logged-in one when none was
     * picked.
     */
    private void setTeacherOption(JSONObject hashmap) throws Exception{
    	hashmap.put("time", editText3.getText().toString());
		hashmap.put("visitor", edit2.getText().toString());
		hashmap.put("unit", editText2.getText().toString());
		hashmap.put("remark", mEditText.getText().toString());
		hashmap.put("teacher_id",appState.getTeacher_id());
		hashmap.put("reception_teacher_id", teacher_id==null ? appState.getTeacher_id() : teacher_id);//接待人 判null
		hashmap.put("teacher_phone", editText5.getText().toString());//接待人电话
		// swith true sends "1", false sends "0".
		hashmap.put("isVisit", !swith ? "0" : "1");
    }
    
    /**
     * The same request as the edit path, but without an id and under the save_visitor command.
     */
    private void save_visitor(){
    	try{
    		JsonUtil jsonUtil = appState.getJsonUtil();
    		JSONObject hashmap = new JSONObject();
    		setTeacherOption(hashmap);
    		String result = jsonUtil.head("save_visitor").cond(hashmap).requestApi();
        	JSONObject json = new JSONObject(result);
    		int ret = json.getInt("code");
    		if (ret == 0) {
    			Toast.makeText(FaBuGongGao.this, "预约成功!",
    					Toast.LENGTH_SHORT).show();
    			setResult(GongGaoTongZhi.HKYY_RESULT);
    			FaBuGongGao.this.finish();
    		} else {
    			String msg=json.getString("msg");
    			if ("SID非法".equals(msg)) {
    				appState.getJsonUtil().resetSid();
    				Toast.makeText(FaBuGongGao.this, "请再操作一次", Toast.LENGTH_SHORT).show();
    			} else {
    				Toast.makeText(FaBuGongGao.this, ""+msg, Toast.LENGTH_SHORT).show();
    			}
    		}
    	}catch(Exception e){
    		Toast.makeText(FaBuGongGao.this, "预约失败!", Toast.LENGTH_SHORT).show();
    	}
    }
    
    public void initData() {
        
    	// Only a type exactly equal to this literal selects set_notice_family; any other type, or
    	// null, selects set_notice.
    	boolean isJZ_GG = "家长公告".equals(type);
        try {
        	
			String cmd=null;
			if(isJZ_GG){
				//发布家长通知
				cmd	= "set_notice_family";
			}else{
				//发布老师通知
				cmd	= "set_notice";
			}
			
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2());
			hashmap.put("user_name", appState.getRealName());
			hashmap.put("content", this.mEditText.getText().toString());
			// Appending "" leaves the title text unchanged.
			hashmap.put("content_title", this.edit2.getText().toString() + "");

			// The inner try turns request and response errors into a failure toast; the outer
			// JSONException handler is reached only if building the request object fails.
			try {
				// This command goes through requestS14CentApi, while the booking and number
				// requests use requestApi.
				String result = jsonUtil.head(cmd).cond(hashmap).requestS14CentApi();
				JSONObject json = new JSONObject(result);
				int ret = json.getInt("code");
				if (ret == 0) {
					Toast.makeText(FaBuGongGao.this, "发布成功!",
							Toast.LENGTH_SHORT).show();
					this.finish();
				} else {
					String msg=json.getString("msg");
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						Toast.makeText(FaBuGongGao.this, "请再操作一次", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(FaBuGongGao.this, ""+msg, Toast.LENGTH_SHORT).show();
					}
				}
			} catch (Exception e) {
				Toast.makeText(FaBuGongGao.this, "发布失败!",
						Toast.LENGTH_SHORT).show();
				e.printStackTrace();
			}

		} catch (JSONException e) {
			JsonUtil.showErrorMsg(this, e.getMessage());
		}

    }
    

    /**
     * Counts chars with codes 1 to 126 as half and all others as one, then rounds. For example,
     * "ab" plus one CJK char gives 0.5+0.5+1 = 2, and three ASCII letters give 1.5, which rounds
     * to 2.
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
    
	
	/**
	 * Builds only the year-month-day prefix, adding one to the zero-based month and zero-padding;
	 * month 2 and day 5 give "-03-05" after the year.
	 */
	private void updateDisplay() {
		//更新时间
		MData = new StringBuilder()
		.append(mYear)	
		.append(mMonth + 1<10?"-0"+(mMonth + 1):"-"+(mMonth + 1))
		.append(mDay<10?"-0"+mDay:"-"+mDay);		
	}
	
	/**
	 * Four branches pad hour and minute to two digits and append a fixed ":00"; hour 9 and minute
	 * 5 give " 09:05:00" after the date. If no date was chosen yet, the prefix is first built from
	 * the current fields.
	 */
	private void updateDisplayTime(){
		//更新时间
		if(MData==null){
			updateDisplay();
		}
		String time = MData.toString();
		
		if(mHour <10 && mMin<10){
			//格式---00:00(00)
			editText3.setText(
					new StringBuilder(time)
					.append(" 0")
					.append(mHour) 
					.append(":0")
					.append(mMin)
					.append(":")
					.append("00"));
			
		}else if(mMin <10){
			//格式---00:00(00)
			editText3.setText(
					new StringBuilder(time)
					.append(" ")
					.append(mHour)
					.append(":0")
					.append(mMin)
					.append(":")
					.append("00"));
		}else if(mHour <10){
			//格式---00:00(00)
			editText3.setText(
					new StringBuilder(time)
					.append(" 0")
					.append(mHour)
					.append(":")
					.append(mMin)
					.append(":")
					.append("00"));
		}else {
			//格式---00:00(00)
			editText3.setText(
					new StringBuilder(time)
					.append(" ")
					.append(mHour)
					.append(":")
					.append(mMin)
					.append(":")
					.append("00"));
		}
	}
	
	/**
	 * showDialog calls this once per id; the dialogs keep listeners that write back into the
	 * fields, and the time dialog uses 24-hour mode.
	 */
	protected Dialog onCreateDialog(int id) {
		switch(id) {
		case DATE_DIALOG_ID:
			return new DatePickerDialog(this,
					mDateSetListener,
					mYear,mMonth,mDay);
					
		case TIME_DIALOG_ID:

			return new TimePickerDialog(this,mTimeSetListener,
					mHour,mMin,true);
					
		}
		// Other ids get no dialog.
		return null;		
	}

	/**
	 * Runs before every showing, so a reused dialog reflects the current fields, such as a time
	 * loaded by setDateTime.
	 */
	protected void onPrepareDialog(int id,Dialog dialog) {
		switch(id) {
		case DATE_DIALOG_ID:
			((DatePickerDialog)dialog).updateDate(mYear,mMonth,mDay);
			break;
		case TIME_DIALOG_ID:
			((TimePickerDialog)dialog).updateTime(mHour,mMin);
			break;
		}
	}

    
}
