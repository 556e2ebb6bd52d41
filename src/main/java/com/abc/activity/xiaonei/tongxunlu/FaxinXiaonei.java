/*
 * Shows a compose screen where a teacher writes a message, fills the title and content fields from
 * Intent extras and from a template chosen by the XinXi extra, then posts the text and closes.
 * onCreate reads the extras, builds the title bar, binds the views in initBtn and then runs
 * setEditText, so template text written there replaces what initBtn put in the same fields. One
 * click listener either switches selecttype between two option rows or calls initData, which
 * checks the length and the hudong id before passing the text to InterfacePost. A network receiver
 * registered in onCreate is unregistered in onDestroy.
 */
package com.abc.activity.xiaonei.tongxunlu;

import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.hudong.FaXin;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.global.Info_show_type;

import java.util.Calendar;

/**
 * 类描述: 新信息
 */
public class FaxinXiaonei extends BaseActivity {

	LayoutAnimal title;
	MobileOAApp appState;
	/**
	 * TAG takes FaXin's simple name rather than this class's, so log lines from here appear under
	 * that name.
	 */
	private static final String TAG = FaXin.class.getSimpleName();
	private EditText mEditText, edit1, edit2;
	private TextView send, mTextView, titletv;
	private ImageView image_wangshang, image_putong;
	private RelativeLayout rlayout2, rlayout3;
	private LinearLayout rlayout;
	/**
	 * 1 shows image_putong as checked and 0 shows image_wangshang; setEditText and the click
	 * listener both change it.
	 */
	private int selecttype = 1;
	private View v;
	private NetworkStateReceiver mNetworkStateReceiver;
	private String teacher_id = "", teacher_name = "";
	private String XinXi = "", listexception,liuxiaoevent,liuxiaotime,mobile_number,rule_teacher;
	private String liuxiaoType;

	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;

	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				return;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView, so this call comes
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faxin);
		titletv = (TextView) findViewById(R.id.title);
		titletv.setText("新信息");
		Intent i = this.getIntent();

		// 程序的Application
		appState = ((MobileOAApp) getApplicationContext());
		// appState is read later for the real name, teachCourse and the hudong id.
		appState.addActivity(this);
		/********************* 断网状态 start ********************/
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// This registration is paired with unregisterReceiver in onDestroy; unregistering a
		// receiver that was never registered throws.
		registerReceiver(mNetworkStateReceiver, filter);
		/********************* 断网状态 end ********************/
		teacher_id = i.getStringExtra("teacher_id");
		teacher_name = i.getStringExtra("teacher_name");
		XinXi = i.getStringExtra("XinXi");
		liuxiaoevent=i.getStringExtra("liuxiaoevent");
		liuxiaotime=i.getStringExtra("liuxiaotime");
		liuxiaoType=i.getStringExtra("liuxiaoType");//留校类型
		rule_teacher=i.getStringExtra("rule_teacher");
		mobile_number=i.getStringExtra("mobile_number");
		// The order matters: initTitle creates title, and initBtn binds edit1, mEditText and
		// rlayout, before setEditText uses them.
		initTitle();// 初始化标题
		initBtn();
		setEditText();
		// Brings the two check images in line with the selecttype left by setEditText: 0 for TZXS,
		// otherwise 1.
		if (selecttype == 1) {
			selecttype = 1;
			image_wangshang.setBackgroundResource(R.drawable.check_unselect);
			image_putong.setBackgroundResource(R.drawable.check_select);
		} else if (selecttype == 0) {
			selecttype = 0;
			image_wangshang.setBackgroundResource(R.drawable.check_select);
			image_putong.setBackgroundResource(R.drawable.check_unselect);
		}
	}

	private void setEditText() {
		// Picks a template by comparing XinXi with Info_show_type values; when none matches, the
		// fields keep what initBtn set.
		if (Info_show_type.HDTZ.value().equals(XinXi)) {
			this.title.setTitle(XinXi);
			Calendar c = Calendar.getInstance();
			// Calendar months start at zero, hence +1: on 5 March this writes "3月5日", then XinXi,
			// then the real name and 老师 in parentheses.
			edit1.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1)
					.append("月").append(c.get(Calendar.DAY_OF_MONTH))
					.append("日").append(XinXi).append("(")
					.append(appState.getRealName()).append("老师)").toString());
			selecttype = 1;
		} else if (Info_show_type.GKAP.value().equals(XinXi)) {
			this.title.setTitle(XinXi);
			Calendar c = Calendar.getInstance();
			// The first teachCourse entry is appended when the array has one; an empty array
			// leaves only the date.
			if (appState.teachCourse.length > 0) {
				edit1.setText(new StringBuilder().append(XinXi).append(":")
						.append(c.get(Calendar.MONTH) + 1).append("月")
						.append(c.get(Calendar.DAY_OF_MONTH)).append("日")
						.append(appState.teachCourse[0]).toString());
			} else {
				edit1.setText(new StringBuilder().append(XinXi).append(":")
						.append(c.get(Calendar.MONTH) + 1).append("月")
						.append(c.get(Calendar.DAY_OF_MONTH)).append("日")
						.toString());
			}
			selecttype = 1;
		} else if (Info_show_type.TSFD.value().equals(XinXi)
				|| Info_show_type.JZTXL.value().equals(XinXi)
				|| Info_show_type.XYTXL.value().equals(XinXi)) {// 家长特殊话
			this.title.setTitle(XinXi);
			selecttype = 1;
			Calendar c = Calendar.getInstance();
			edit1.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1)
					.append("月").append(c.get(Calendar.DAY_OF_MONTH))
					.append("日").append(appState.getRealName()).append("老师互动信息")
					.toString());
		} else if (Info_show_type.TZJC.value().equals(XinXi)) {
			this.title.setTitle(XinXi);
			Calendar c = Calendar.getInstance();
			edit1.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1)
					.append("月").append(c.get(Calendar.DAY_OF_MONTH))
					.append("日").append(appState.getRealName())
					.append("老师通知").toString());
		} else if (Info_show_type.TZXS.value().equals(XinXi)) {
			this.title.setTitle(XinXi);
			Calendar c = Calendar.getInstance();
			edit1.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1)
					.append("月").append(c.get(Calendar.DAY_OF_MONTH))
					.append("日").append(appState.getRealName())
					.append("老师通知").toString());
			// TZXS hides rlayout and switches to type 0; KQTZ and LXTZ also hide it but keep type
			// 1.
			rlayout.setVisibility(View.GONE);
			selecttype = 0;
		} else if (Info_show_type.KQTZ.value().equals(XinXi)) {// 考勤通知
			this.title.setTitle(XinXi);
			selecttype = 1;
			rlayout.setVisibility(View.GONE);
			Calendar c = Calendar.getInstance();
			edit1.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1)
					.append("月").append(c.get(Calendar.DAY_OF_MONTH))
					.append("日").append(XinXi).append("(")
					.append(appState.getRealName()).append("老师)").toString());
			// KQTZ takes its content from the "context" extra, replacing anything initBtn put in
			// the field.
			String context = getIntent().getStringExtra("context");
			mEditText.setText(context);
		} else if (Info_show_type.LXTZ.value().equals(XinXi)) {// 留校通知//正常留校通知//未按时到校通知
			this.title.setTitle(XinXi);
			selecttype = 1;
			rlayout.setVisibility(View.GONE);
			Calendar c = Calendar.getInstance();
			// This is true when liuxiaoType is a suffix of the literal, so "离校通知" matches as well
			// as the full text and gives the departure title.
			if (liuxiaoType!=null&&"正常离校通知".endsWith(liuxiaoType)) {//正常离校
					edit1.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1)
							.append("月").append(c.get(Calendar.DAY_OF_MONTH))
							.append("日离校通知(").append(appState.getRealName())
							.append("老师)").toString());
			} else {
				edit1.setText(new StringBuilder().append(c.get(Calendar.MONTH) + 1)
						.append("月").append(c.get(Calendar.DAY_OF_MONTH))
						.append("日").append(XinXi).append("(")
						.append(appState.getRealName()).append("老师)").toString());
			}
				// The content is chosen separately from the title: when liuxiaoType equals LXTZ
				// itself, the message gives the reason and time and ends with the contact teacher
				// and number.
				if (Info_show_type.LXTZ.value().equals(liuxiaoType)) {
					String context="您的孩子在"+(c.get(Calendar.MONTH)+1)+"月"+
			                  c.get(Calendar.DAY_OF_MONTH)+"日"+c.get(Calendar.HOUR_OF_DAY)+
			                  "时,因"+liuxiaoevent+"原因需要留校";
					// "不确定" becomes a phrase saying the time is uncertain; any other value is
					// appended as it came.
					if("不确定".equals(liuxiaotime)){
						liuxiaotime="而时间不确定";
					}
					// The comma and label go before the number only when it is non-empty, so an
					// empty number ends the sentence at the teacher name.
					if(!"".equals(mobile_number)){
						mobile_number="，联系号码："+mobile_number;
					}
					mEditText.setText(context+liuxiaotime+",请您及时留意孩子的去向.有事请联系"+rule_teacher+"老师"+mobile_number+".");
				} else {
					// Only the departure type renames the title to 离校通知; otherwise the title stays
					// as XinXi.
					if(liuxiaoType!=null&&"正常离校通知".endsWith(liuxiaoType)){
						title.setTitle("离校通知");
					}
					// The choice of text here depends on liuxiaoType, matching the title above.
					if (!(liuxiaoType!=null&&"正常离校通知".endsWith(liuxiaoType))) {
						// HOUR_OF_DAY is on a 24-hour clock, so 15:20 is written as "15时".
						mEditText.setText("您的孩子在"+(c.get(Calendar.MONTH)+1)+"月"+
				                  c.get(Calendar.DAY_OF_MONTH)+"日"+c.get(Calendar.HOUR_OF_DAY)+
				                  "时,已经正常留校。");
					}else{
						mEditText.setText("您的孩子在"+(c.get(Calendar.MONTH)+1)+"月"+
				                  c.get(Calendar.DAY_OF_MONTH)+"日"+c.get(Calendar.HOUR_OF_DAY)+
				                  "时,已经正常离校,请您及时关注孩子的去向.");
						
					}
				}  
		}
	}

	/**
	 * 初始化标题栏
	 */
	public void initTitle() {
		// Builds the title bar from the R.id.top view; the LayoutAnimal it returns is kept for the
		// setTitle calls.
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mNetworkStateReceiver);
	}

	private void initBtn() {
		v = findViewById(R.id.bottom1);
		// send lives inside the bottom1 view, so it is looked up on that view.
		send = (TextView) v.findViewById(R.id.button2);
		edit1 = (EditText) findViewById(R.id.dhrxmET);
		edit2 = (EditText) findViewById(R.id.editText3);
		mEditText = (EditText) findViewById(R.id.content);

		// A caller's exception list fills the content, and the banjikaoqin extra fills the title.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("listexception"))) {
			listexception = getIntent().getStringExtra("listexception");
			mEditText.setText(listexception);
			edit1.setText(getIntent().getStringExtra("banjikaoqin"));
		}

		
		// 成绩
		String biaoti = "", neirong = "";
		// record_time fills both fields, and dsp_name and score then append to the content: with
		// record_time "X", dsp_name "Y" and score "90" the content becomes "XY90分".
		if (!TextUtils.isEmpty(getIntent().getStringExtra("record_time"))) {
			biaoti = getIntent().getStringExtra("record_time");
			edit1.setText(biaoti);
			neirong = getIntent().getStringExtra("record_time");
			mEditText.setText(neirong);
		}
		// The teacher name is added to biaoti but reaches edit1 only when typea is also present,
		// giving record_time + name + 老师通知.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("teacher_name"))) {
			biaoti = biaoti + getIntent().getStringExtra("teacher_name");
			
			// 入班通知
			if (!TextUtils.isEmpty(getIntent().getStringExtra("typea"))) {
				edit1.setText(biaoti + "老师通知");
			}
			
			
		}
		
		 
		
		if (!TextUtils.isEmpty(getIntent().getStringExtra("dsp_name"))) {
			neirong = neirong + getIntent().getStringExtra("dsp_name");
			mEditText.setText(neirong);
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("score"))) {
			neirong = neirong + getIntent().getStringExtra("score") + "分";
			mEditText.setText(neirong);
		}
		mTextView = (TextView) findViewById(R.id.count);
		
		// 入班通知
		if (!TextUtils.isEmpty(getIntent().getStringExtra("typea"))) {
			// With typea set, the recipient field shows the student name; otherwise it shows the
			// teacher_name read in onCreate.
			edit2.setText(getIntent().getStringExtra("student_name"));
		}else{
		//父类通讯录通过孩子得到的老师号码
			edit2.setText(teacher_name);	
		}

		rlayout = (LinearLayout) findViewById(R.id.r1);
		image_wangshang = (ImageView) findViewById(R.id.imageView1);
		image_putong = (ImageView) findViewById(R.id.imageView2);
		rlayout2 = (RelativeLayout) findViewById(R.id.r2);
		rlayout3 = (RelativeLayout) findViewById(R.id.r3);
		// One listener serves the send button and both option rows, telling them apart by view id.
		send.setOnClickListener(mOnClickListener);
		rlayout2.setOnClickListener(mOnClickListener);
		rlayout3.setOnClickListener(mOnClickListener);

		mEditText.requestFocus();
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			// button2 sends; r2 and r3 set selecttype to 0 and 1 and swap the check images to
			// match.
			if (id == R.id.button2) {
				initData();
			} else if (id == R.id.r2) {
				selecttype = 0;
				image_wangshang.setBackgroundResource(R.drawable.check_select);
				image_putong.setBackgroundResource(R.drawable.check_unselect);
			} else if (id == R.id.r3) {
				selecttype = 1;
				image_wangshang.setBackgroundResource(R.drawable.check_unselect);
				image_putong.setBackgroundResource(R.drawable.check_select);
			}
		}

	};

	 

	 

	public void initData() {
		Log.d(TAG, "initData");
		// Every path below turns send back on: the length toast, the missing-id return, and the
		// shared call at the end after a send or an empty-content toast.
		send.setEnabled(false);// 无论成功与否都回复可点击状态
		// Length and emptiness are checked on the trimmed text, but the text that is sent is the
		// untrimmed field value.
		String c = mEditText.getText().toString().trim();
		edit1.getText().toString().trim();
		// More than 110 characters is refused: 111 fails and 110 passes.
		if (c.length() > 110) {
			Toast.makeText(FaxinXiaonei.this,
					"当前内容字符数" + c.length() + "个,请少于110个字符再发送!",
					Toast.LENGTH_SHORT).show();
			send.setEnabled(true);
		} else {
			if (!c.equals("")) {
				// When the hudong id is missing, initclassId gets one try to load it before the
				// toast and return.
				if (null == appState.getHudongId()) {
					appState.initclassId();
				}
				if (null == appState.getHudongId()) {
					Toast.makeText(FaxinXiaonei.this, "家校互动数据库未查询到账号!",
							Toast.LENGTH_SHORT).show();
					send.setEnabled(true);
					return;
				}
				InterfacePost ip = new InterfacePost(this);
				// A non-empty title is wrapped in 《》 and put before the content, so title "通知" and
				// content "明天放假" become "《通知》明天放假"; the raw title is also passed on its own.
				if (edit1.getText().toString().length() > 0) {
					ip.faxin("", "0", "普通信息", "", teacher_id, "", "", "《"
							+ edit1.getText().toString() + "》"
							+ mEditText.getText().toString(), edit1.getText()
							.toString(), "class_to_parents", "");
				} else {
					ip.faxin("", "0", "普通信息", "", teacher_id, "", "",
							mEditText.getText().toString(), edit1.getText()
									.toString(), "class_to_parents", "");
				}

				// The fields are cleared and the activity finishes as soon as faxin returns.
				edit1.setText("");
				edit2.setText("");
				finish();
			} else {
				Toast.makeText(FaxinXiaonei.this, "尚未填写内容!", Toast.LENGTH_SHORT)
						.show();
			}

			send.setEnabled(true);
		}
	}

}
