/*
 * Shows the phone-number accounts linked to one student, lets the user replace one number through
 * a popup, resets the passwords of all linked accounts, and shares the login details through
 * ShareSDK. onCreate fills the phone list from the server before the screen reads it, because the
 * list size decides which of the four fixed rows appear. Tapping a row's edit icon stores the row
 * number in flag and opens the popup. A successful update stores newzhanghao and posts message 1
 * to the handler, which rewrites that row. Every server call runs through the app's JsonUtil and
 * waits for its reply, and an "SID非法" reply resets the sid and asks the user to try again.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ZhanghaoMimaXiugai extends BaseActivity implements OnClickListener {
	private Button back;
	private MobileOAApp appState;
	private TextView update;
	private TextView tvshoujia;
	private TextView title;
	private TextView schoolno;
	private LinearLayout lnitemall;
	/**
	 * Holds entries in server order, minus those with an empty number. Index i belongs to row i+1
	 * and to the icons ivchongzhia to ivchongzhid in that order.
	 */
	private List<PhoneAccoutid> phone;
	/**
	 * This field and accoutid are written only inside addviewLinearLayout's loop, so after it runs
	 * they hold the last entry.
	 */
	private String phonenumber;
	private String accoutid;
	/**
	 * Reassigned for each row that either dynamic builder makes, so it ends up pointing at the
	 * last row's number view.
	 */
	private TextView tvright;
	/**
	 * Rewrites the row picked by flag with the saved new number and refills the rows above it from
	 * the list. The list is updated with the new number first, so earlier rows keep earlier changes.
	 * Only message code 1 is handled.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				phone.set(flag-1, new PhoneAccoutid(newzhanghao, phone.get(flag-1).getAccount_id()));
				if(flag==1){
					tvmimaa.setText(newzhanghao);
				}else if(flag==2){
					tvmimaa.setText(phone.get(0).getMobile_number());
					tvmimab.setText(newzhanghao);
				}else if(flag==3){
					tvmimaa.setText(phone.get(0).getMobile_number());
					tvmimab.setText(phone.get(1).getMobile_number());
					tvmimac.setText(newzhanghao);
				}else if(flag==4){
					tvmimaa.setText(phone.get(0).getMobile_number());
					tvmimab.setText(phone.get(1).getMobile_number());
					tvmimac.setText(phone.get(2).getMobile_number());
					tvmimad.setText(newzhanghao);
				}
			}
		}
	};
	/**
	 * Row number from 1 to 4, set by onClick and read by the handler, which uses flag-1 as the
	 * index into phone.
	 */
	int flag =1;
	/**
	 * Null until the first successful update. After that the dynamic builders show this value in
	 * every row instead of each entry's own number.
	 */
	private String newzhanghao;
	private TextView tvmimaa;
	private TextView tvmimab;
	private TextView tvmimac;
	private TextView tvmimad;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanghaomimaxiugai);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		phone = new ArrayList<PhoneAccoutid>();
		// The order matters: init finds lnitemall, which addviewlnrelayout may hide, and
		// getPhoneNum must fill phone before addviewlnrelayout reads its size.
		init();
		getPhoneNum();
		addviewlnrelayout();
	}
	/**
	 * The layout holds four fixed rows, and the first n become visible for n entries. For example,
	 * two entries show rows a and b with phone.get(0) and phone.get(1). With more than four
	 * entries no branch matches, so the rows stay as the layout defines them.
	 */
	private void addviewlnrelayout() {
		TextView tvresetmimb = (TextView)findViewById(R.id.tvresetmimb);
		tvmimaa = (TextView)findViewById(R.id.tvmimaa);
		ImageView ivchongzhia = (ImageView)findViewById(R.id.ivchongzhia);
		TextView tvresetmimc = (TextView)findViewById(R.id.tvresetmimc);
		tvmimab = (TextView)findViewById(R.id.tvmimab);
		ImageView ivchongzhib = (ImageView)findViewById(R.id.ivchongzhib);
		TextView tvresetmimd = (TextView)findViewById(R.id.tvresetmimd);
		tvmimac = (TextView)findViewById(R.id.tvmimac);
		ImageView ivchongzhic = (ImageView)findViewById(R.id.ivchongzhic);
		TextView tvresetmime = (TextView)findViewById(R.id.tvresetmime);
		tvmimad = (TextView)findViewById(R.id.tvmimad);
		ImageView ivchongzhid = (ImageView)findViewById(R.id.ivchongzhid);
		// With no linked numbers the whole container is hidden, and only the share and password
		// buttons remain.
		if(phone.size()==0){
			lnitemall.setVisibility(View.GONE);
		}else if(phone.size()==1){
			tvresetmimb.setVisibility(View.VISIBLE);
			tvmimaa.setVisibility(View.VISIBLE);
			ivchongzhia.setVisibility(View.VISIBLE);
			tvmimaa.setText(phone.get(0).getMobile_number());
		}else if(phone.size()==2){
			tvresetmimb.setVisibility(View.VISIBLE);
			tvmimaa.setVisibility(View.VISIBLE);
			ivchongzhia.setVisibility(View.VISIBLE);
			tvresetmimc.setVisibility(View.VISIBLE);
			tvmimab.setVisibility(View.VISIBLE);
			ivchongzhib.setVisibility(View.VISIBLE);
			tvmimaa.setText(phone.get(0).getMobile_number());
			tvmimab.setText(phone.get(1).getMobile_number());
		}else if(phone.size()==3){
			tvresetmimb.setVisibility(View.VISIBLE);
			tvmimaa.setVisibility(View.VISIBLE);
			ivchongzhia.setVisibility(View.VISIBLE);
			tvresetmimc.setVisibility(View.VISIBLE);
			tvmimab.setVisibility(View.VISIBLE);
			ivchongzhib.setVisibility(View.VISIBLE);
			tvresetmimd.setVisibility(View.VISIBLE);
			tvmimac.setVisibility(View.VISIBLE);
			ivchongzhic.setVisibility(View.VISIBLE);
			tvmimaa.setText(phone.get(0).getMobile_number());
			tvmimab.setText(phone.get(1).getMobile_number());
			tvmimac.setText(phone.get(2).getMobile_number());
		}else if(phone.size()==4){
			tvresetmimb.setVisibility(View.VISIBLE);
			tvmimaa.setVisibility(View.VISIBLE);
			ivchongzhia.setVisibility(View.VISIBLE);
			tvresetmimc.setVisibility(View.VISIBLE);
			tvmimab.setVisibility(View.VISIBLE);
			ivchongzhib.setVisibility(View.VISIBLE);
			tvresetmimd.setVisibility(View.VISIBLE);
			tvmimac.setVisibility(View.VISIBLE);
			ivchongzhic.setVisibility(View.VISIBLE);
			tvresetmime.setVisibility(View.VISIBLE);
			tvmimad.setVisibility(View.VISIBLE);
			ivchongzhid.setVisibility(View.VISIBLE);
			tvmimaa.setText(phone.get(0).getMobile_number());
			tvmimab.setText(phone.get(1).getMobile_number());
			tvmimac.setText(phone.get(2).getMobile_number());
			tvmimad.setText(phone.get(3).getMobile_number());
		}
		
		// Listeners go on all four icons whatever the count, but a row left hidden cannot be
		// tapped.
		ivchongzhia.setOnClickListener(this);
		ivchongzhib.setOnClickListener(this);
		ivchongzhic.setOnClickListener(this);
		ivchongzhid.setOnClickListener(this);
	}
	/**
	 * Builds one horizontal row per entry in code, with a label, the number and an edit icon. Each
	 * row is appended to lnitemall.
	 */
	private void addviewLinearLayout(){
		if(phone.size()>0){
			for(int i=0 ;i<phone.size() ;i++){
				final LinearLayout rl = new LinearLayout(this);
				rl.setBackgroundColor(Color.parseColor("#ffffff"));
				LinearLayout.LayoutParams lpaaa = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lpaaa.setMargins(0,0,0,0);
				rl.setLayoutParams(lpaaa);
				TextView left = new TextView(this);
				left.setText("重置手机账号:");
				LinearLayout.LayoutParams lpb = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The setLayoutParams call after addView replaces these weighted params with lpb,
				// so the later call decides the label's layout.
				left.setLayoutParams(new LinearLayout.LayoutParams( LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 1.0f));  
				lpb.setMargins(10,0,0,0);
				rl.addView(left);
				left.setLayoutParams(lpb);
				
				tvright = new TextView(this);
				// Once an update has happened, every row built here shows that same new number
				// rather than its own entry.
				if(newzhanghao==null){
					tvright.setText(phone.get(i).getMobile_number());
				}else{
					tvright.setText(newzhanghao);
				}
				tvright.setPadding(0, 5, 5, 5);
				LinearLayout.LayoutParams lpa = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rl.addView(tvright);
				tvright.setLayoutParams(lpa);
				tvright.setGravity(Gravity.RIGHT);
				tvright.setLayoutParams(new LinearLayout.LayoutParams( 
				        LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 2.0f));  
				ImageView ivright = new ImageView(this);
				ivright.setImageResource(R.drawable.compile);
				// The icon's id is its list index, which lets the shared click logic below find
				// its entry by comparing ids with positions.
				ivright.setId(i);
				ivright.setPadding(0, 10, 10, 10);
				phonenumber = phone.get(i).getMobile_number();
				accoutid = phone.get(i).getAccount_id();
				ivright.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// Scans for the index equal to the tapped view's id. For the third row the
						// id is 2, so entry 2's number and account id open the popup.
						for(int j = 0 ;j<phone.size() ;j++){
							if(v.getId()==j){
								tijiaoPopupwindow(phone.get(j).getMobile_number(), phone.get(j).getAccount_id());
							}
						}
					}
				});
		        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);  

		        // 设置权重  
		        ivright.setLayoutParams(new LinearLayout.LayoutParams( 
		        LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, 0.5f));  
		        
				rl.addView(ivright);
				// Set after the weighted params above, so the icon ends up with plain wrap-content
				// size.
				ivright.setLayoutParams(lp);
				lnitemall.addView(rl);
			}
		}
	}
	/**
	 * Builds the same per-entry rows with RelativeLayout. The icon is pinned right, the number is
	 * centred vertically, and the label sits at the left with a 10px margin.
	 */
	private void addviewRelativeLayout(){
		if(phone.size()>0){
			for(int i=0 ;i<phone.size() ;i++){
				final RelativeLayout rl = new RelativeLayout(this);
				rl.setBackgroundColor(Color.parseColor("#ffffff"));
				RelativeLayout.LayoutParams lpaaa = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				lpaaa.addRule(RelativeLayout.CENTER_HORIZONTAL); 
				lpaaa.setMargins(0,10,0,0);
				rl.setLayoutParams(lpaaa);
				ImageView ivright = new ImageView(this);
				ivright.setImageResource(R.drawable.compile);
				ivright.setPadding(0, 10, 10, 10);
				
				// Finds its entry by matching the view id against list positions, the same way as
				// the LinearLayout builder.
				ivright.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						for(int j = 0 ;j<phone.size() ;j++){
							if(v.getId()==j){
								tijiaoPopupwindow(phone.get(j).getMobile_number(), phone.get(j).getAccount_id());
							}
						}
					}
				});
				RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				rl.addView(ivright);
				ivright.setLayoutParams(lp);
				tvright = new TextView(this);
				if(newzhanghao==null){
					tvright.setText(phone.get(i).getMobile_number());
				}else{
					tvright.setText(newzhanghao);
				}
				tvright.setPadding(0, 5, 5, 5);
				RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpa.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE); 
				rl.addView(tvright);
				tvright.setLayoutParams(lpa);
				TextView left = new TextView(this);
				left.setText("重置手机账号:");
				RelativeLayout.LayoutParams lpb = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				lpb.addRule(RelativeLayout.ALIGN_LEFT); 
				lpb.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);  
				lpb.setMargins(10,0,0,0);
				rl.addView(left);
				left.setLayoutParams(lpb);
				lnitemall.addView(rl);
			}
		}
	}
	private void init(){
		lnitemall = (LinearLayout)findViewById(R.id.lnitemall);
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		
		tvshoujia = (TextView)findViewById(R.id.tvshoujia);
			
		update = (TextView) findViewById(R.id.update);
		title = (TextView)findViewById(R.id.title);
		schoolno = (TextView)findViewById(R.id.schoolno);
		// The school number comes from the launching intent under "school_no" and is also used in
		// the shared text.
		schoolno.setText(getIntent().getStringExtra("school_no"));
		
		title.setText("账户密码修改");
		update.setText("分享");
		update.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With no linked phones, the shared message offers only the school account.
				if(phone.size()==0){
				showShare(appState.getSchool_name()+"\n"+
				          getIntent().getStringExtra("student_name")+","+getIntent().getStringExtra("class_name")+"\n"+
						  "家校账号：    "+ schoolno.getText().toString()+"\n"+
				          "密码--初始化密码是123456"+"\n"+
						  "请尽快修改密码，以避免安全问题");
				}else{
					// Joins the numbers with "或" and then cuts the last character. For example, A
					// and B give "A或B或", which becomes "A或B". The list is non-empty here, so the
					// string always has a separator to cut.
					StringBuilder stringuser = new StringBuilder();
					for(int i=0 ;i<phone.size() ;i++){
						stringuser.append(phone.get(i).getMobile_number()).append("或");
					}
					showShare(appState.getSchool_name()+"\n"+
					          getIntent().getStringExtra("student_name")+","+getIntent().getStringExtra("class_name")+"\n"+
							  "家校账号：    "+ getIntent().getStringExtra("school_no")+" 或 "+stringuser.toString().substring(0, stringuser.length()-1)+"\n"+
					          "密码--初始化密码是123456"+"\n"+
							  "请尽快修改密码，以避免安全问题");
				}
			}
		});
		tvshoujia.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		}else if(v.getId()==R.id.tvshoujia){
			setpasword();
			
		}else if(v.getId()==R.id.ivchongzhia){
			// Reads the number from the row as shown, so after an update the popup shows the new
			// number as the old one. flag is set after the popup opens, but the popup does not
			// block, so flag is ready before submit can be pressed.
			tijiaoPopupwindow(tvmimaa.getText().toString(),phone.get(0).getAccount_id());
			flag= 1;
		}else if(v.getId()==R.id.ivchongzhib){
			tijiaoPopupwindow(tvmimab.getText().toString(),phone.get(1).getAccount_id());
			flag= 2;
		}else if(v.getId()==R.id.ivchongzhic){
			tijiaoPopupwindow(tvmimac.getText().toString(),phone.get(2).getAccount_id());
			flag= 3;
		}else if(v.getId()==R.id.ivchongzhid){
			tijiaoPopupwindow(tvmimad.getText().toString(),phone.get(3).getAccount_id());
			flag= 4;
		}
	}
	private void showShare(final String shareneirong) {
        // The SDK is initialised before each share. onDestroy stops it when the screen closes.
        ShareSDK.initSDK(this);
		final OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();
		oks.setTitle(shareneirong);
		oks.setTitleUrl("http://sharesdk.cn");
		oks.setText(shareneirong);
		// Only the two Wechat platforms get a text-only share with the content repeated. Other
		// platforms use the title and text set above.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {

			@Override
			public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
				if ("WechatMoments".equals(platform.getName())) {
											
					paramsToShare.setUrl("http://sharesdk.cn");
					paramsToShare.setText(shareneirong);
					paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
					paramsToShare.setShareType(Platform.SHARE_TEXT);
				}
				if ("WechatFavorite".equals(platform.getName())) {
					paramsToShare.setUrl("http://sharesdk.cn");
					paramsToShare.setText(shareneirong);
					paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
					paramsToShare.setShareType(Platform.SHARE_TEXT);
				}
			}
		});

		// 分享结果回调
		oks.setCallback(new PlatformActionListener() {
			@Override
			public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
				Log.d("ShareLogin","onComplete ---->  分享成功");
				String name = platform.getName();
			}
			@Override
			public void onError(Platform platform, int i, Throwable throwable) {
				Log.d("ShareLogin","onError ---->  失败"+throwable.getStackTrace().toString());
				Log.d("ShareLogin","onError ---->  失败"+throwable.getMessage());
			}
			
			@Override
			public void onCancel(Platform platform, int i) {
				Log.d("ShareLogin","onCancel ---->  分享取消");
			}
		});
		// 启动分享GUI
		oks.show(this);
		
	}
	//验证手机号码
	private boolean isMobileNO(String mobiles) {
		// Eleven digits in all: a 1, then 3 to 9, then nine more. matches needs the whole
		// string to fit, so spaces or a leading plus fail.
		String telRegex = "[1][3-9]\\d{9}";
		// Null or empty input returns false before matches is called, so matches never sees a
		// null.
		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}
	/**
	 * Opens a focusable popup that shows the old number and asks for the new number twice. The
	 * checks run in order: new number not empty, repeat not empty, both equal, valid mobile
	 * format. Only then is the server update sent.
	 */
	private void tijiaoPopupwindow(final String resetphone,final String accoutid) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popdialoga, null);
		TextView btn_fanhui =(TextView)contentView.findViewById(R.id.btn_fanhuia);
		TextView btn_tijiao =(TextView)contentView.findViewById(R.id.btn_tijiaob);
		 TextView jiuzhanghao =(TextView)contentView.findViewById(R.id.jiuzhanghao);
		 			 jiuzhanghao.setText(resetphone);
		final EditText ednewzhanghao =(EditText)contentView.findViewById(R.id.ednewzhanghao);
		ednewzhanghao.setText(ednewzhanghao.getText().toString());
		ednewzhanghao.setSelection(ednewzhanghao.getText().toString().length());
		
		final EditText edchongfu =(EditText)contentView.findViewById(R.id.edchongfu);
		ednewzhanghao.requestFocus();
		// The focus request made last wins, so the cursor starts in the repeat field.
		edchongfu.requestFocus();
		// The last argument makes the popup focusable, which the two edit fields need to get
		// keyboard input.
		final PopupWindow popupWindow = new PopupWindow(contentView, android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);

		btn_fanhui.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		btn_tijiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(ednewzhanghao.length()==0){
					Toast.makeText(ZhanghaoMimaXiugai.this, "新账号不能为空", Toast.LENGTH_SHORT).show();
				}else if(edchongfu.length()==0){
					Toast.makeText(ZhanghaoMimaXiugai.this, "重复新账号不能为空", Toast.LENGTH_SHORT).show();
				}else if(!ednewzhanghao.getText().toString().equals(edchongfu.getText().toString())){
					Toast.makeText(ZhanghaoMimaXiugai.this, "账号不一致", Toast.LENGTH_SHORT).show();
				}else if(isMobileNO(ednewzhanghao.getText().toString())==true && ednewzhanghao.getText().toString().equals(edchongfu.getText().toString())){
					updateFamilyInfo(ednewzhanghao.getText().toString(),accoutid,popupWindow);
				}else{
					Toast.makeText(ZhanghaoMimaXiugai.this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
				}
			}
		});
		popupWindow.setOutsideTouchable(true);
		// 设置弹出窗体的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView,Gravity.CENTER, 0, 0);
		// Dims the activity to 0.7 while the popup is open. The dismiss listener restores full
		// opacity however the popup closes: back button, outside touch or successful submit.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	/**
	 * Sends reset_family_info with the account id and the new number, then parses the reply's
	 * code.
	 */
	private void updateFamilyInfo(String ednewzhanghao,String accoutid, PopupWindow popwindow) {
		try {
			
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("account_id", accoutid);
			hashmap.put("mobile_number", ednewzhanghao);
			String json = jsonUtil.head("reset_family_info").cond(hashmap).requestApi();

			JSONObject jsonObj  = new JSONObject(json);

			int codeObj = jsonObj.getInt("code");
			if (codeObj == 0) {
				Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
				// Stored before the message is posted, because the handler writes newzhanghao into
				// the row and into phone.
				newzhanghao = ednewzhanghao;
				Message message = Message.obtain();
				message.what=1;
				handler.sendMessage(message);
				// Dismissed only on success. On an error code or an exception the popup stays open
				// so the user can retry.
				popwindow.dismiss();
			} else {
				String msg = jsonObj.getString("msg");
				// Any other error message is ignored without a toast.
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Asks get_student_id_account_detail for the student id from the intent and fills phone. On
	 * any error code or exception the list stays empty and the container gets hidden.
	 */
	private void getPhoneNum() {
		try {
			
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("student_id", getIntent().getStringExtra("student_id"));
			String json = jsonUtil.head("get_student_id_account_detail").cond(hashmap).requestApi();

			JSONObject jsonObj = new JSONObject(json);

			int codeObj = jsonObj.getInt("code");
			if (codeObj == 0) {
				JSONArray josnarray = jsonObj.getJSONArray("results");
				for(int i=0 ;i<josnarray.length() ;i++){
					String mobile_number = josnarray.getJSONObject(i).getString("mobile_number");
					String account_id = josnarray.getJSONObject(i).getString("account_id");
					System.out.println(mobile_number);
					// Entries with no number are skipped, so list positions count only the
					// accounts that have a phone.
					if(!TextUtils.isEmpty(mobile_number)){
						PhoneAccoutid phoneAccoutid = new PhoneAccoutid(mobile_number, account_id);
						phone.add(phoneAccoutid);
					}
				}
			} else {
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Sends one reset_account_id_password request per linked account, naming the current user as
	 * operate_account_id.
	 */
	private void setpasword() {
		try {
			
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			for(int i =0 ;i<phone.size() ;i++){
				// A fresh object per account, so no fields carry over from the previous request.
				hashmap = new JSONObject();
				hashmap.put("account_id",phone.get(i).getAccount_id());
				hashmap.put("operate_account_id", appState.getAccount_id());
				String json = jsonUtil.head("reset_account_id_password").cond(hashmap).requestApi();

				JSONObject jsonObj = new JSONObject(json);

				int codeObj = jsonObj.getInt("code");
				if (codeObj == 0) {
					// The success toast appears only after the last account succeeds. An empty
					// list sends nothing and shows nothing.
					if (i == phone.size() - 1) {
						Toast.makeText(this, "操作成功", Toast.LENGTH_SHORT).show();
					}
				} else {
					String msg = jsonObj.getString("msg");
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
					}
					// Stops at the first failed account. Accounts before it have already been
					// reset, and those after it are not tried.
					return;
				}
			}
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the initSDK call in showShare and releases ShareSDK when the screen closes.
		ShareSDK.stopSDK(this);
	}
	
}
