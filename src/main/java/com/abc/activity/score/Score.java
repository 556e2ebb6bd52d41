/*
 * Score lookup menu: a titled screen with two tiles, one opening XiaoKao and the other opening
 * RenKeBanJi.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.RelativeLayout;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.kaoqin.XiaoKao;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;

public class Score extends Activity implements OnClickListener {
	MobileOAApp appState;
	LayoutAnimal title;
	private RelativeLayout xuesheng;
	private RelativeLayout banji;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.score);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(Score.this);
		xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		banji = (RelativeLayout) findViewById(R.id.banji);
		banji.setOnClickListener(this);
		initTitle();
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("成绩查询");
	}

	@Override
	public void onClick(View v) {
		// Both tiles share this listener and are told apart by view id. Any other id is ignored.
		switch (v.getId()) {
		case R.id.xuesheng:
			Intent intent = new Intent(Score.this, XiaoKao.class);
			startActivity(intent);
			break;
		case R.id.banji:
			Intent intent1 = new Intent(Score.this, RenKeBanJi.class);
			// Only the banji tile sends an extra: Type, set to the per-class score summary label
			// "各班成绩总表".
			intent1.putExtra("Type", "各班成绩总表");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
