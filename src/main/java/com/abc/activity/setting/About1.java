/*
 * Shows a second about screen with a title bar, a version line and a logo image. For school id
 * "98" one image is hidden and the other is shown. The title bar is built from the layout's top
 * view once the content is set.
 */
package com.abc.activity.setting;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;

//关于
public class About1 extends Activity {

	private TextView version_bb_id;//版本号
	MobileOAApp appState;

	LayoutAnimal title;//标题栏
	private ImageView tvabout_logoIV;//logo
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.testabout1);
		
		// initTitle looks up R.id.top, so it must run after setContentView.
		initTitle();
		ImageView iv_xzdiamge = (ImageView) findViewById(R.id.iv_xzdiamge);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		
			if(appState.getSchool_id().equals("98")){
				iv_xzdiamge.setVisibility(View.GONE);
				tvabout_logoIV=(ImageView)findViewById(R.id.tvabout_logoIV);
				tvabout_logoIV.setVisibility(View.VISIBLE);
			}
		
		//版本号
		version_bb_id=(TextView)findViewById(R.id.version_bb_id);
		version_bb_id.setText("当前的版本号" + appState.getVerCode());
		
	}
	
	/**
	 * Keeps the LayoutAnimal built from the top view in title, with the fixed heading text.
	 */
	public void initTitle(){
		
		title = new LayoutAnimal(this)
		.initTwo(findViewById(R.id.top))
		.setTitle("关于家校互动平台");
		
	}//初始化标题栏

}
