/*
 * Asks for a new account number typed twice, shown beside the teacher's current phone1. It passes
 * the number to the listener only when both entries are non-empty, match the mobile pattern and
 * are equal; otherwise a toast explains which check failed. Any confirm press closes the dialog
 * afterwards, whether or not the listener was called. Clicks on the inner
 * ly_myinfo_changebirth_child view are ignored, and every other click, including cancel and the
 * outer view, dismisses.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.setting.Teacher;
import com.abc.oa.R;

public class UpdateAccountDialog extends Dialog implements View.OnClickListener
{
	private Context context;
	Teacher teacher;

	private OnBirthListener onBirthListener;

	private View vChangeBirth;
	private View vChangeBirthChild;
	TextView account;
	TextView new_account,new_account_t;
	private TextView btnSure, btnCancel;

	public UpdateAccountDialog(Context context,Teacher teacher)
	{
		super(context, R.style.DateDialog);

		this.context = context;
		this.teacher = teacher;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_update_account);

		vChangeBirth = findViewById(R.id.ly_myinfo_changebirth);
		vChangeBirthChild = findViewById(R.id.ly_myinfo_changebirth_child);
		btnSure = (TextView) findViewById(R.id.btn_myinfo_sure);
		btnCancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		account = (TextView) findViewById(R.id.account);
		account.setText(teacher.getPhone1());
		new_account = (TextView) findViewById(R.id.new_account);
		new_account_t = (TextView) findViewById(R.id.new_account_t);
		vChangeBirth.setOnClickListener(this);
		vChangeBirthChild.setOnClickListener(this);
		btnSure.setOnClickListener(this);
		btnCancel.setOnClickListener(this);
	}

	public void setBirthdayListener(OnBirthListener onBirthListener)
	{
		this.onBirthListener = onBirthListener;
	}
	
	private boolean isMobileNO(String mobiles) {
        // matches() must cover the whole string, so only 11-digit strings that start with 1 and
        // have 3 to 9 as the second digit pass. For example, "19900000000" passes, "12000000000"
        // fails on its second digit, and any 10-digit string fails on length.
        String telRegex = "[1][3-9]\\d{9}";// "[1]"代表第1位为数字1，"[3-9]"代表第二位可以为3～9中的一个，"\\d{9}"代表后面是9位0～9的数字
        if (TextUtils.isEmpty(mobiles))
            return false;
        else
            return mobiles.matches(telRegex);
    }

	@Override
	public void onClick(View v)
	{
		if (v == btnSure)
		{
			if(TextUtils.isEmpty(new_account.getText().toString())||TextUtils.isEmpty(new_account_t.getText().toString()))
			Toast.makeText(context, "请输入新账号!", Toast.LENGTH_LONG).show();
			else if(!isMobileNO(new_account.getText().toString())||!isMobileNO(new_account_t.getText().toString()))
			Toast.makeText(context, "输入的账号不是手机号!", Toast.LENGTH_LONG).show();
			else
			{
				if(new_account.getText().toString().equals(new_account_t.getText().toString()))
				{
					if (null != onBirthListener)
						onBirthListener.onClick(new_account.getText().toString());
				}
				else
					Toast.makeText(context, "账号输入不一致!", Toast.LENGTH_LONG).show();
			}

			dismiss();
		}
		else if (v == vChangeBirthChild)
		{
			// Returning here keeps taps on this inner view from falling through to the dismissing
			// else branch.
			return;
		}
		else
		{
			dismiss();
		}

	}

	public interface OnBirthListener
	{
		public void onClick(String account);
	}

}
