/*
 * Intermediate page for an abnormal seat number that carries the roll-call list, max seat and
 * free-seat list from its Intent and offers three exits. Back only closes it. back_first
 * broadcasts com.andly.bro, which StudyInfo's receiver listens for, and closes. see_sms hands the
 * three values to SeatNumAbnormalityAct under the same keys and closes, so this page leaves the
 * back stack either way.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.wechat.R;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 异常座位号的转接页面
 */
public class TransferPageAct extends Activity implements View.OnClickListener {
	Button back;
	TextView back_first, see_sms;
	TextView title;
	List<BanjidiandaoBean> mList;
	String max_seat;
	List<String> mListString;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_transfer_page);
		// Unchecked cast: the "data" extra must be a serializable List of BanjidiandaoBean.
		mList =(List<BanjidiandaoBean>)getIntent().getSerializableExtra("data");
		max_seat = getIntent().getStringExtra("max_seat");
		mListString  = getIntent().getStringArrayListExtra("mListString");
		
		title = (TextView) findViewById(R.id.title);
		title.setText("座位号信息");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		back_first = (TextView) findViewById(R.id.back_first);
		back_first.setOnClickListener(this);
		see_sms = (TextView) findViewById(R.id.see_sms);
		see_sms.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			this.finish();
		} else if (id == R.id.back_first) {
			Intent intent = new Intent();
			intent.setAction("com.andly.bro");
			sendBroadcast(intent);
			this.finish();
		} else if (id == R.id.see_sms) {
			Intent intent1 = new Intent(this,SeatNumAbnormalityAct.class);
			intent1.putExtra("data", (Serializable)mList);
			intent1.putExtra("mListString",(Serializable)mListString);
			intent1.putExtra("max_seat", max_seat);
			startActivity(intent1);
			this.finish();
		}

	}
}
