package com.abc.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

public class About extends Activity {

	private TextView version_bb_id;//版本号
	private TextView version_kf_id;//客服电话
	private TextView copy_rightTV;//版权信息
	private ImageView ivabout_logoIV;
	 ImageView ivhxtabout_logoIV;
	MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature must be requested before setContentView adds content, or Android
		// throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sys_about);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		version_bb_id=(TextView)findViewById(R.id.version_bb_id);
		version_kf_id=(TextView)findViewById(R.id.version_kf_id);
		version_kf_id.setText(appState.getAbout_content());
		copy_rightTV = (TextView) findViewById(R.id.copy_rightTV);
		copy_rightTV.setText(appState.getCopy_right());//版权信息
		ivabout_logoIV=(ImageView)findViewById(R.id.ivabout_logoIV);
			if(appState.getSchool_id().equals("98")){
				ivabout_logoIV.setVisibility(View.GONE);
				ivhxtabout_logoIV = (ImageView) findViewById(R.id.ivhxtabout_logoIV);
				ivhxtabout_logoIV.setVisibility(View.VISIBLE);
				version_kf_id.setVisibility(View.GONE);
			}
		version_bb_id.setText("当前的版本号：" + appState.getVerCode());
		
	}
	
	/**
	 * Returning true consumes the event, so finish runs on the first touch event that reaches the
	 * activity, normally the press.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// 触屏即关闭
		finish();
		return true;
	}

}
