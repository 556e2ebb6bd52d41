/*
 * Lets the signed-in user reset a teacher account's password, change its first mobile number and
 * share its login details. The Teacher comes from the "teacher" intent extra and must be set
 * before findView, which fills the account and phone rows from it. Three check boxes choose how
 * the new password is formed. Tapping xiugai sends teacher_id, operate_account_id and new_passwd
 * through the application's JsonUtil and shows the returned msg. The edit image opens
 * UpdateAccountDialog and sends the entered number in a second API call, and update opens the
 * share sheet.
 */
package com.abc.activity.teacher;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.abc.activity.setting.Teacher;
import com.abc.oa.MobileOAApp;
import com.abc.view.UpdateAccountDialog;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 重置密码
 * 
 */
public class ResetPasswordAct extends Activity implements View.OnClickListener {
	private Button back;
	private TextView title,update;
	/**
	 * Set in onCreate from the "teacher" extra; every request and the share text read its id,
	 * phone1, name or industry number.
	 */
	Teacher teacher;
	TextView schoolno;
	TextView phone;
	TextView xiugai;
	ImageView edit;
	/**
	 * Application object cast from getApplicationContext; it supplies the JsonUtil, the account id
	 * sent as operate_account_id and the school name.
	 */
	MobileOAApp appState;
	EditText pwd;
	/**
	 * Password modes: select1 uses the tail of phone1, select2 the fixed 123456, select3 the text
	 * typed into pwd.
	 */
	CheckBox select1;
	CheckBox select2;
	CheckBox select3;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_reset_password);
		appState = (MobileOAApp) getApplicationContext();
		// Must be read before findView, which dereferences teacher to fill the schoolno and phone
		// rows.
		teacher=(Teacher) getIntent().getSerializableExtra("teacher");
		findView();
	}

	private void findView() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("账户密码修改");
		update=(TextView) findViewById(R.id.update);
		// The update view in the title bar serves as the share button; onClick sends its id to
		// showShare.
		update.setText("分享");
		update.setOnClickListener(this);
		schoolno=(TextView) findViewById(R.id.schoolno);
		schoolno.setText(teacher.getIndustry_no());
		phone=(TextView) findViewById(R.id.phone);
		phone.setText(teacher.getPhone1());
		edit=(ImageView) findViewById(R.id.edit);
		edit.setOnClickListener(this);
		pwd=(EditText) findViewById(R.id.pwd);
		xiugai=(TextView) findViewById(R.id.xiugai);
		xiugai.setOnClickListener(this);
		select1=(CheckBox) findViewById(R.id.select1);
		select2=(CheckBox) findViewById(R.id.select2);
		select3=(CheckBox) findViewById(R.id.select3);
		// Checking any box clears the other two, so the three act like a radio group. Unchecking
		// the checked box leaves none selected, which onClick answers with a prompt.
		select1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					select2.setChecked(false);
					select3.setChecked(false);
				}
			}
		});
		select2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					select1.setChecked(false);
					select3.setChecked(false);
				}
			}
		});
		select3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					select2.setChecked(false);
					select1.setChecked(false);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		int id1 = v.getId();
		if (id1 == R.id.back) {
			finish();
		} else if (id1 == R.id.xiugai) {
			// The first checked box, tested in the order select1, select2, select3, decides how
			// the new password is formed.
			if(select1.isChecked()||select2.isChecked()||select3.isChecked()){
				if(select1.isChecked()){
					try {
						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("teacher_id", teacher.getTeacher_id());
						hashmap.put("operate_account_id", appState.getAccount_id());
						// Falls back to 123456 when phone1 is empty or its length is not exactly
						// 11. Otherwise characters 7 to 10 are used, so phone1 13812345678 gives
						// 5678.
						hashmap.put("new_passwd", 
 TextUtils.isEmpty(teacher.getPhone1()) ? "123456":teacher.getPhone1().length()==11?teacher.getPhone1().subSequence(7, 11):"123456");
						// The response is parsed as JSON with string fields "code" and "msg". A
						// missing field or parse error goes to the catch, which prints the stack
						// trace and shows a failure message.
						String result = jsonUtil.head("reset_teacher_account_passwd").cond(hashmap)
								.requestApi();
						JSONObject json = new JSONObject(result);
						// A code of "0" and any other code both show the server's msg, so only its
						// wording tells success from failure.
						if (json.getString("code").equals("0")) {
							Toast.makeText(this,
									json.getString("msg"), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(this,json.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this,"操作失败，请稍后重试", Toast.LENGTH_LONG).show();
					}
				}else if(select2.isChecked()){
					try {
						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("teacher_id", teacher.getTeacher_id());
						hashmap.put("operate_account_id", appState.getAccount_id());
						hashmap.put("new_passwd", "123456");
						String result = jsonUtil.head("reset_teacher_account_passwd").cond(hashmap)
								.requestApi();
						JSONObject json = new JSONObject(result);
						if (json.getString("code").equals("0")) {
							Toast.makeText(this,
									json.getString("msg"), Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(this,json.getString("msg"), Toast.LENGTH_LONG).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(this,"操作失败，请稍后重试", Toast.LENGTH_LONG).show();
					}
				}else if(select3.isChecked()){
					// An empty pwd field sends no request and only shows a prompt; whitespace has
					// non-zero length and counts as input.
					if(!TextUtils.isEmpty(pwd.getText().toString())){
						try {
							JsonUtil jsonUtil = appState.getJsonUtil();
							JSONObject hashmap = new JSONObject();
							hashmap.put("teacher_id", teacher.getTeacher_id());
							hashmap.put("operate_account_id", appState.getAccount_id());
							hashmap.put("new_passwd", pwd.getText().toString());
							String result = jsonUtil.head("reset_teacher_account_passwd").cond(hashmap)
									.requestApi();
							JSONObject json = new JSONObject(result);
							if (json.getString("code").equals("0")) {
								Toast.makeText(this,
										json.getString("msg"), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(this,json.getString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(this,"操作失败，请稍后重试", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(this,"请输入密码后修改!!!", Toast.LENGTH_LONG).show();
					}
				}
			}else{				
				Toast.makeText(this,"请选择密码修改形式!!!", Toast.LENGTH_LONG).show();
			}
		} else if (id1 == R.id.edit) {
			// The callback's day argument is the entered text and is sent as the new first mobile
			// number.
			final UpdateAccountDialog aa = new UpdateAccountDialog(this, teacher);
		    aa.show();
		    aa.setBirthdayListener(new UpdateAccountDialog.OnBirthListener() {
				
			    @Override
			    public void onClick(String day) {
			    	 try {
							JsonUtil jsonUtil = appState.getJsonUtil();
							JSONObject hashmap = new JSONObject();
							hashmap.put("teacher_id", teacher.getTeacher_id());
							hashmap.put("operate_account_id", appState.getAccount_id());
							JSONObject json_two=new JSONObject();
							json_two.put("new", day);
							// Old and new numbers go as one object under mobile_number_one; an
							// empty phone1 is sent as "0".
							json_two.put("old", teacher.getPhone1().equals("")?"0":teacher.getPhone1());
							hashmap.put("mobile_number_one", json_two);
							String result = jsonUtil.head("edit_teacher_account").cond(hashmap)
									.requestApi();
							JSONObject json = new JSONObject(result);
							if (json.getString("code").equals("0")) {
								// Inside the anonymous listener, this refers to the listener, so
								// the Activity must be named explicitly as the Toast context.
								Toast.makeText(ResetPasswordAct.this,
										json.getString("msg"), Toast.LENGTH_LONG).show();
							} else {
								Toast.makeText(ResetPasswordAct.this,
										json.getString("msg"), Toast.LENGTH_LONG).show();
							}
						} catch (Exception e) {
							e.printStackTrace();
							Toast.makeText(ResetPasswordAct.this,"操作失败，请稍后重试", Toast.LENGTH_LONG).show();
						}
			    }
			});
		} else if (id1 == R.id.update) {
			// The text names the school, the teacher and the account shown in schoolno, which
			// findView set from the industry number. It always states the initial password 123456,
			// whichever reset mode was used.
			showShare(appState.getSchool_name()+"\n"+teacher.getTeacher_name()+"老师,"+"你的账号为"+schoolno.getText().toString()+"\n"+
			"密码--初始化密码是123456"+"\n"+"请尽快修改密码，以避免安全问题");
		}
	}
	
	
	private void showShare(final String shareneirong) {
        // ShareSDK is initialized with this Context on every call, before the OnekeyShare sheet is
        // configured and shown.
        ShareSDK.initSDK(this);
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize(); 
        oks.setTitle(shareneirong);
        oks.setTitleUrl("http://sharesdk.cn");  
        oks.setText(shareneirong);
        //按平台定制分享内容
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, final Platform.ShareParams paramsToShare) {
                // Only the WechatMoments and WechatFavorite platforms get a link, an image and
                // share type 1. Every other platform keeps the title and text set above.
                if ("WechatMoments".equals(platform.getName())) {
                		
                		paramsToShare.setUrl("http://sharesdk.cn");
                		String str = shareneirong;
                		paramsToShare.setText(str);
                		paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
                		paramsToShare.setShareType(1);
                		
                }
                if ("WechatFavorite".equals(platform.getName())) {
                	paramsToShare.setUrl("http://sharesdk.cn");
        		String str = shareneirong;
        		paramsToShare.setText(str);
        		paramsToShare.setImageUrl("https://hmls.hfbank.com.cn/hfapp-api/9.png");
        		paramsToShare.setShareType(1);
                }
            }
        });
         // These callbacks only write to the log, so the user sees no message here for success,
         // error or cancel.
         oks.setCallback(new PlatformActionListener() {
            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                Log.d("ShareLogin", "onError ----> "+" 失败"+throwable.getStackTrace().toString());
                Log.d("ShareLogin", "onError ----> "+" 失败"+throwable.getMessage());
                // 失败的回调，platform:平台对象，action:表示当前的动作，throwable:异常信息
            }
            @Override
            public void onComplete(Platform platform, int action,
                                   HashMap<String, Object> hashMap) {
                // 分享成功的回调
                Log.d("ShareLogin", "onComplete ----> "+" 分享成功");
                platform.getName();
            }
            @Override
            public void onCancel(Platform platform, int action) {
                // 取消分享的回调
                Log.d("ShareLogin", "onCancel ----> "+" 分享取消");
            }
        });
         // 启动分享GUI
         oks.show(this);
	}

	/**
	 * 校验手机号是否正确
	 */
	private boolean isMobileNO(String mobiles) {
		// Empty or null input returns false before the regex runs. matches needs the whole string
		// to be 11 digits, starting with 1 and then 3, 5 or 8: 13812345678 passes, while
		// 12812345678 and 1381234567 fail.
		String telRegex = "[1][358]\\d{9}";
		if (TextUtils.isEmpty(mobiles)) {
			return false;
		}
		return mobiles.matches(telRegex);
	}
}
