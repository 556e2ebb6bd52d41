/*
 * A screen for changing the signed-in user's password, which validates three text boxes and then
 * sends the old and new password to a remote service. Taps on the save button run the validation
 * and request, while cancel or any touch the inputs do not consume closes the screen. The app-wide
 * application object supplies the user id and the request helper.
 */
package com.abc.activity.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatePwd extends Activity implements OnClickListener {

	private EditText newpwd, oldpwd;
	private EditText new_psw_confirm;
	private Button updatePwd, cancle;
	MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// + 去掉Activity上面的标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The title-bar feature request just above must happen before setContentView, since
		// Android rejects window features requested after content is set.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd);

		appState = (MobileOAApp) getApplicationContext();
		// Registers the screen with the application object's list of open activities.
		appState.addActivity(this);

		oldpwd = (EditText) findViewById(R.id.old_psw);
		newpwd = (EditText) findViewById(R.id.new_psw);
		new_psw_confirm = (EditText) findViewById(R.id.new_psw_confirm);

		updatePwd = (Button) findViewById(R.id.updatePwd);
		updatePwd.setOnClickListener(this);

		cancle = (Button) findViewById(R.id.cancle);
		cancle.setOnClickListener(this);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches not consumed by a child view end the screen and discard any typed passwords.
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.updatePwd) {
			isConfirm();
		} else if (id == R.id.cancle) {
			finish();
		}
	}

	/**
	 * Checks run in order: empty fields first, then new-password mismatch, then the remote call.
	 * Input is trimmed first, so a box holding only spaces counts as empty.
	 */
	public void isConfirm() {

		String old_psw = oldpwd.getText().toString().trim();
		String new_psw = newpwd.getText().toString().trim();
		String new_psw_confir = new_psw_confirm.getText().toString().trim();

		// 输入框不能为空
		if (old_psw.equals("") || new_psw.equals("") || new_psw_confir.equals("")) {
			showMsg("密码不能为空");
			return;
		}
		// 两次输入的新密码前后应该一致
		if (!new_psw.equals(new_psw_confir)) {
			showMsg("新密码前后不一致!");
			return;
		}

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// 参数集
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_id", appState.getUserId_2()); //用户的ID
			hashmap.put("old_pwd", old_psw); // 目前的密码
			hashmap.put("new_pwd", new_psw); // 修改后的密码
			
			try {
				// Waits for requestApi to return the response text.
				String strRet = jsonUtil.head("user_change_pwd") // - 服务名
						.cond(hashmap) // 条件参数
						.page().requestApi();
				JSONObject jsonObject = new JSONObject(strRet);
				// A response without "msg" throws here and is reported through the generic failure
				// dialog below.
				String msg = jsonObject.getString("msg");

				// Only this exact success text counts as success; any other message is shown
				// verbatim.
				if ("执行成功".equals(msg)) {
					msg = "修改成功,退出后生效。!";
					oldpwd.setText("");
					newpwd.setText("");
					new_psw_confirm.setText("");
					Toast.makeText(UpdatePwd.this, msg, Toast.LENGTH_SHORT).show();
					this.finish();
				} else {
					showMsg(msg);
				}
			} catch (Exception e) {
				showMsg("更新异常");
				e.printStackTrace();
			}
		} catch (JSONException e) {
		}
	}

	/**
	 * A modal dialog with one button that simply closes it.
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok", null).show();
	}

}
