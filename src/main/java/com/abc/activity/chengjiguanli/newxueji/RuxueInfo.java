/*
 * Shows the pre-enrollment information screen with a title and back, confirm and refresh buttons;
 * back closes it and confirm shows a "提交中" toast.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.wechat.R;
import com.abc.wechat.chat.BaseActivity;

public class RuxueInfo extends BaseActivity implements View.OnClickListener{
Button back,btn_confirm,refresh;
TextView title;

	@Override
	protected void onCreate(Bundle arg0)
	{
		super.onCreate(arg0);
		setContentView(R.layout.ruxueinfo);
		initView();
	}
	private void initView()
	{
		title = (TextView) findViewById(R.id.title);
		title.setText("入学前信息");
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_confirm=(Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		refresh=(Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		// Swaps the refresh button's background for the modification drawable.
		refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
	}
	@Override
	public void onClick(View v)
	{
		if(v.getId()==R.id.back){
			finish();
		}else if(v.getId()==R.id.btn_confirm){
			// Only a toast is shown; no request is made here.
			Toast.makeText(this,"提交中", Toast.LENGTH_SHORT).show();
			
		}
	}
}
