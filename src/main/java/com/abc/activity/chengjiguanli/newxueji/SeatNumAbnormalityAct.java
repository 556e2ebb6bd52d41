/*
 * Lists seat-number anomalies for a class roll call. The caller passes the row beans, the largest
 * seat number and the currently free seat numbers; the free numbers are shown joined in one line
 * and the rows go to SeatNumAdapter. Tapping a row opens SeatNumSelectAct with that bean, the free
 * list and max_seat, then closes this screen so going back skips it.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.jiaxiao.MyListView;
import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;

import java.io.Serializable;
import java.util.List;

public class SeatNumAbnormalityAct extends Activity implements View.OnClickListener
{
	Button back;
	TextView title;
	MobileOAApp appState;
	/**
	 * The row list passed in as the "data" extra; positions in the list view index into it.
	 */
	List<BanjidiandaoBean> mList;
	MyListView seat_num_lv;
	SeatNumAdapter mAdapter;
	String max_seat;
	/**
	 * Free seat numbers from the "mListString" extra, shown in seat_num and passed on to the
	 * selection screen.
	 */
	List<String> mListString;
	TextView seat_num;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_seat_num);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		mList = (List<BanjidiandaoBean>) getIntent().getSerializableExtra(
				"data");
		max_seat = getIntent().getStringExtra("max_seat");
		mListString = getIntent().getStringArrayListExtra("mListString");
		findView();
	}

	private void findView()
	{
		title = (TextView) findViewById(R.id.title);
		title.setText("异常列表");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		seat_num = (TextView) findViewById(R.id.seat_num);
		// Example: ["3", "7"] gives "当前闲置座位号   3、7"; the separator is skipped after the last
		// entry, and an empty list leaves the layout's own text.
		if (mListString.size() > 0)
		{
			StringBuffer aa = new StringBuffer();
			aa.append("当前闲置座位号   ");
			for (int i = 0; i < mListString.size(); i++)
			{
				aa.append(mListString.get(i));
				if (i != mListString.size() - 1)
				{
					aa.append("、");
				}
			}
			seat_num.setText(aa.toString());
		}
		seat_num_lv = (MyListView) findViewById(R.id.seat_num_lv);
		mAdapter = new SeatNumAdapter(this, mList);
		seat_num_lv.setAdapter(mAdapter);
		seat_num_lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				Intent intent = new Intent(SeatNumAbnormalityAct.this,
						SeatNumSelectAct.class);
				intent.putExtra("bb", mList.get(position));
				// The cast selects the Serializable overload of putExtra, so the list travels as
				// one serializable extra.
				intent.putExtra("mListString", (Serializable) mListString);
				intent.putExtra("max_seat", max_seat);
				startActivity(intent);
				// Finishing here means this screen is not returned to from the selection screen.
				finish();
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back:
				finish();
				break;
			default:
				break;
		}
	}
}
