package com.abc.activity.ye.life;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * One day of the weekly menu, opened from a weekday header of ShiPu (STableAdapter): extra "0" is
 * the day, "1" to "4" its breakfast, lunch, soup and snack.
 */
public class ShiPuDesc extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shipudesc);
		((TextView) findViewById(R.id.dhrxmTV)).setText(getIntent().getStringExtra("0") + "食谱");
		((TextView) findViewById(R.id.zaocan)).setText(getIntent().getStringExtra("1"));
		((TextView) findViewById(R.id.wucan)).setText(getIntent().getStringExtra("2"));
		((TextView) findViewById(R.id.tang)).setText(getIntent().getStringExtra("3"));
		((TextView) findViewById(R.id.jiacan)).setText(getIntent().getStringExtra("4"));
	}

	public void back(View view) {
		finish();
	}
}
