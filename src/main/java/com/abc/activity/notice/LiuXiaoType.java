/*
 * A menu screen for choosing the notice kind: both rows open RenKeBanJi with the LXTZ Type and a
 * different liuxiaoType string, and the back button finishes the screen.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.Info_show_type;

public class LiuXiaoType extends Activity implements View.OnClickListener {
	private RelativeLayout xuesheng, jiazhang;
	private Button back;
	MobileOAApp appState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed before setContentView, which a window-feature request requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.liuxiaotype);
		this.appState = (MobileOAApp) this.getApplicationContext();
		this.appState.addActivity(this);
		xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
		xuesheng.setOnClickListener(this);
		jiazhang = (RelativeLayout) findViewById(R.id.jiazhang);
		jiazhang.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:// 返回
			this.finish();
			break;
		// The jiazhang row sends 留校通知, the value LiuXiaoTongZhi compares liuxiaoType against to
		// choose the reason and duration dialog.
		case R.id.jiazhang:
			Intent intent = new Intent(LiuXiaoType.this, RenKeBanJi.class);
			intent.putExtra("Type", Info_show_type.LXTZ.value());
			intent.putExtra("liuxiaoType", "留校通知");
			startActivity(intent);
			break;
		// The xuesheng row sends 正常离校通知, which LiuXiaoTongZhi titles 离校通知. This screen is not
		// finished, so Back returns to it.
		case R.id.xuesheng:
			Intent intent1 = new Intent(LiuXiaoType.this, RenKeBanJi.class);
			intent1.putExtra("Type", Info_show_type.LXTZ.value());
			intent1.putExtra("liuxiaoType", "正常离校通知");
			startActivity(intent1);
			break;
		default:
			break;
		}
	}
}
