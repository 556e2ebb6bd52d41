/*
 * Shows a notice in one of two modes chosen by the "name" extra. Mode "6" loads the notice from
 * the "detail_fsi_messages" API by message_id, shows the read and unread counts, and hides the
 * reply box and button. Mode "5" fills the title, body and any earlier reply from extras, and
 * shows the reply button only for a reply-type notice that has no reply yet. After either mode it
 * sizes two views as fractions of the display height. Clicks open the receipt list, the message
 * detail or the reply composer TongzhiDetaila.
 */
package com.abc.activity.xiaonei;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.jiaxiao.SearchViewOfficeBean;
import com.abc.activity.jiaxiao.TitleNeirong;
import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description 通知详情
 * 
 */
public class TongzhiDetail extends BaseActivity implements View.OnClickListener {
	/**
	 * Shows an earlier reply and cannot be edited, because focus is turned off in onCreate.
	 */
	private EditText edtext;// 回复内容

	private TextView title;
	private Button back;// 返回按钮

	private Button faqibutton;// 回复按钮

	private EditText tvbody;// 通知内容
	private TextView tvtitle;// 标题
	private TextView tvweidu;
	private TextView tvyidu;
	private TextView tvnumber;
	private LinearLayout msg_layout;// 消息内容
	private RelativeLayout rltongzhi;// 通知按钮
	private RelativeLayout rltitlebody;

	private MobileOAApp appState;// 全局变量
	private List<SearchViewOfficeBean> searchViewOfficeBeanList;
	/** 标签 */
	private String falgname;
	private List<TitleNeirong> lista;
	private List<BanjiInfo> printList;
	/**通知总数*/
	private int totalunread;
	private final int MESSAGE_ERROR = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiaoneitongzhidetail);

		appState = (MobileOAApp) getApplicationContext();
		// Registers this screen with the application object that holds it.
		appState.addActivity(this);
		searchViewOfficeBeanList = new ArrayList<SearchViewOfficeBean>();
		lista = new ArrayList<TitleNeirong>();
		printList = new ArrayList<BanjiInfo>();
		edtext = (EditText) findViewById(R.id.edtext);
		edtext.setFocusable(false);
		edtext.setFocusableInTouchMode(false);
		tvbody = (EditText) findViewById(R.id.tvbody);// 内容
		tvtitle = (TextView) findViewById(R.id.tvtitle);// 标题
		tvweidu = (TextView) findViewById(R.id.tvweidu);
		tvyidu = (TextView) findViewById(R.id.tvyidu);
		tvnumber = (TextView) findViewById(R.id.tvnumber);
		rltongzhi = (RelativeLayout) findViewById(R.id.rltongzhi);
		rltongzhi.setOnClickListener(this);
		msg_layout = (LinearLayout) findViewById(R.id.msg_layout);
		msg_layout.setOnClickListener(this);

		faqibutton = (Button) findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("通知详情");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);

		// Any value other than "5" or "6" skips both branches and leaves the layout's default
		// visibility.
		falgname = getIntent().getStringExtra("name");// 判断属于哪个接口
		if ("6".equals(falgname)) {
			rltongzhi.setVisibility(View.VISIBLE);
			String info_type = getIntent().getStringExtra("info_type");
			// Only the "SMS" info type shows the row that opens MsgDetailAct.
			if (info_type.equals("SMS")) {
				msg_layout.setVisibility(View.VISIBLE);
			} else {
				msg_layout.setVisibility(View.GONE);
			}
			edtext.setVisibility(View.GONE);
			faqibutton.setVisibility(View.GONE);
			getTongzhi();
		} else if ("5".equals(falgname)) {
			rltongzhi.setVisibility(View.GONE);
			msg_layout.setVisibility(View.GONE);
			tvbody.setText(getIntent().getStringExtra("msg"));
			tvtitle.setText(getIntent().getStringExtra("msg_title"));
			String type = getIntent().getStringExtra("type");
			String info_show_type = getIntent()
					.getStringExtra("info_show_type");

			edtext.setText(getIntent().getStringExtra("isReply"));
			// An empty or absent "isReply" extra hides the reply box.
			if (edtext.getText().toString().length() == 0) {
				edtext.setVisibility(View.GONE);
			} else {
				edtext.setVisibility(View.VISIBLE);
			}
			// Example: with info_show_type "信息回复" and no reply yet, the reply button shows; a
			// filled reply or any other type hides it.
			if ("信息回复".equals(info_show_type)) {
				if (TextUtils.isEmpty(edtext.getText().toString())) {
					faqibutton.setVisibility(View.VISIBLE);// 可回执
				} else {
					faqibutton.setVisibility(View.GONE);
				}
			} else {
				faqibutton.setVisibility(View.GONE);
			}
		}
		init();
		getpingmuWidthHeight();
		getpingmuedWidthHeight();
	}

	/**
	 * Sends message_id as the condition, waits for the returned JSON string and fills the title,
	 * body and counts.
	 */
	private void getTongzhi() {
		try {
			JSONObject jsonObject;
			JSONObject hashmap;
			String returnValue = "";
			String title;
			String content;
			int teacherUnreadCount;
			int teacherReadCount;
			JsonUtil jsonUtil = appState.getJsonUtil();
			hashmap = new JSONObject();
			hashmap.put("message_id", getIntent().getStringExtra("message_id"));
			returnValue = jsonUtil.head("detail_fsi_messages").cond(hashmap)
					.requestApi();
			jsonObject = new JSONObject(returnValue);
			title = jsonObject.getString("title");
			content = jsonObject.getString("content");
			teacherUnreadCount = jsonObject.getInt("teacherUnreadCount");
			teacherReadCount = jsonObject.getInt("teacherReadCount");
			tvbody.setText(content);
			tvtitle.setText(title);
			// The brackets split across two labels, so read 12 and unread 3 show as "(已读 12" and
			// "未读 3)", and the total below reads "15人".
			tvyidu.setText("(已读 " + teacherReadCount);
			tvweidu.setText("未读 " + teacherUnreadCount + ")");
			totalunread = teacherUnreadCount+teacherReadCount;
			tvnumber.setText(totalunread + "人");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Must run before getpingmuWidthHeight, which reads rltitlebody.
	 */
	private void init() {
		rltitlebody = (RelativeLayout) findViewById(R.id.rltitlebody);
	}

	/**
	 * Makes the reply box 28% of the display height, cut down to an int: a 1920-pixel display
	 * gives 537.
	 */
	private void getpingmuedWidthHeight() {
		WindowManager wm = this.getWindowManager();
		int height = wm.getDefaultDisplay().getHeight();// 高度
		ViewGroup.LayoutParams pp = edtext.getLayoutParams();
		pp = edtext.getLayoutParams();
		pp.height = (int) (height * 0.28);
		edtext.setLayoutParams(pp);
	}

	/**
	 * Makes the title-and-body block 48% of the display height: a 1920-pixel display gives 921.
	 */
	private void getpingmuWidthHeight() {
		WindowManager wm = this.getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();// 宽度
		int height = wm.getDefaultDisplay().getHeight();// 高度

		ViewGroup.LayoutParams pp = rltitlebody.getLayoutParams();
		pp = rltitlebody.getLayoutParams();
		pp.height = (int) (height * 0.48);
		rltitlebody.setLayoutParams(pp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.rltongzhi) {// 通知情况
			Intent intent = new Intent(TongzhiDetail.this, HuizhiDetail.class);
			intent.putExtra("message_id", getIntent()
					.getStringExtra("message_id"));
			// Sends the total as ready-made text, such as "通知总数15人", not as a number.
			intent.putExtra("totalunread", "通知总数" + totalunread + "人");
			startActivity(intent);
		}  else if (v.getId() == R.id.msg_layout) {
			Intent intent = new Intent(TongzhiDetail.this,
					MsgDetailAct.class);
			intent.putExtra("message_id", getIntent()
					.getStringExtra("message_id"));
			intent.putExtra("msg_title", getIntent()
					.getStringExtra("msg_title"));
			intent.putExtra("msg", getIntent()
					.getStringExtra("msg"));
			intent.putExtra("flag", "0");
			startActivity(intent);
		} else if (v.getId() == R.id.faqibutton) {
			// The reply composer only opens in mode "5"; in mode "6" this button is hidden.
			if ("5".equals(falgname)) {
				Intent intent;
				intent = new Intent(TongzhiDetail.this, TongzhiDetaila.class);
				intent.putExtra("message_id", getIntent()
						.getStringExtra("message_id"));
				intent.putExtra("msg_title", getIntent()
						.getStringExtra("msg_title"));
				intent.putExtra("msg", getIntent()
						.getStringExtra("msg"));
				startActivity(intent);
			}
		}
	}
}
