/*
 * Shows a menu screen of three clickable rows and turns each tap into the launch of another
 * activity. onCreate makes this activity the click listener of all three rows, and onClick picks
 * the target by the tapped view's id. The kaowu_wo and kaowu_cha rows both open KaoWu_Wo_Item, the
 * latter with an added "Type" extra, while kaowu_heshi opens KaoWu_He.
 */
package com.abc.activity.kaowu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;

public class KaoWuGuangLi extends Activity implements View.OnClickListener {
	private RelativeLayout kaowu_wo ;
	private RelativeLayout kaowu_heshi ;
	private RelativeLayout kaowu_cha ;
	MobileOAApp appState ;
	LayoutAnimal title ;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The no-title feature has to be requested before setContentView, because Android refuses
		// window features once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu);
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		kaowu_wo =(RelativeLayout)findViewById(R.id.kaowu_wo);
		kaowu_wo.setOnClickListener(this);
		kaowu_heshi =(RelativeLayout)findViewById(R.id.kaowu_heshi);
		kaowu_heshi.setOnClickListener(this);
		kaowu_cha=(RelativeLayout)findViewById(R.id.kaowu_cha);
		kaowu_cha.setOnClickListener(this);
		initTitle();
	}
	public void initTitle(){
		title=new LayoutAnimal(this)
		.initTwo(findViewById(R.id.top))
		.setTitle("考务管理");
	}
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.kaowu_wo){
			Intent kaowu_wo = new Intent(this,KaoWu_Wo_Item.class);
			startActivity(kaowu_wo);
		}else if(id==R.id.kaowu_heshi){
			Intent kaowu_heshi = new Intent(this,KaoWu_He.class);
			startActivity(kaowu_heshi);
		}else if(id==R.id.kaowu_cha){
			// Same target as the kaowu_wo branch; the Type extra put below is the only difference
			// between the two launches.
			Intent kaowu_cha = new Intent(this,KaoWu_Wo_Item.class);
			kaowu_cha.putExtra("Type", "考试安排查询");
			startActivity(kaowu_cha);
		}
	}

}
