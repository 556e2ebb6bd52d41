/*
 * Menu screen with three entries (subjective, objective and not-yet-evaluated) whose labels, title
 * and targets depend on the "Type" extra. In the default mode each entry opens Evaluation_List
 * with a type word that later screens branch on. In the Info_show_type.JSKQ mode the labels become
 * the three JSKQ_ strings, and only the objective entry opens a screen, GongGaoTongZhi. For school
 * id "1", the subjective and not-evaluated entries are hidden in either mode.
 */
package com.abc.activity.evaluation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.notice.GongGaoTongZhi;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;

/*
 * 评教管理：客观，主观，未参评
 */
public class Evaluation extends Activity implements View.OnClickListener{
	private RelativeLayout subjective;
	private RelativeLayout objective;
	private RelativeLayout unstu;
	LayoutAnimal title;
	MobileOAApp  appState;
	/**
	 * Null when the Intent has no "Type" extra. Every comparison calls equals on the constant
	 * side, so null simply selects the default mode.
	 */
	private String type;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.evaluation);
		type =getIntent().getStringExtra("Type");
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		setView();
		initTitle();
	}
	/**
	 * 根据不同类型，设置View
	 */
	private void setView(){
		if(Info_show_type.JSKQ.value().equals(type)){
			setJSKQView();
		}else{
			setDafaultView();
		}
	}
	/**
	 * 设置教师考勤View
	 */
	private void setJSKQView(){
		subjective = (RelativeLayout) this.findViewById(R.id.subjective);
		subjective.setOnClickListener(this);
		TextView tv1=(TextView) subjective.findViewById(R.id.tv1);
		// In this mode the subjective slot shows JSKQ_KQCX, the objective slot JSKQ_ZPDM and the
		// not-evaluated slot JSKQ_KQTJ, written into each row's own TextView.
		tv1.setText(JSKQ_KQCX);
		objective = (RelativeLayout) this.findViewById(R.id.objective);
		objective.setOnClickListener(this);
		TextView tv2=(TextView) objective.findViewById(R.id.tv2);
		tv2.setText(JSKQ_ZPDM);
		unstu = (RelativeLayout)findViewById(R.id.unstu);
		unstu.setOnClickListener(this);
		TextView tv3=(TextView) unstu.findViewById(R.id.tv3);
		tv3.setText(JSKQ_KQTJ);
		setVisility();
	}
	/**
	 * 设置默认View
	 */
	private void setDafaultView(){
		subjective = (RelativeLayout) this.findViewById(R.id.subjective);
		subjective.setOnClickListener(this);
		objective = (RelativeLayout) this.findViewById(R.id.objective);
		objective.setOnClickListener(this);
		unstu = (RelativeLayout)findViewById(R.id.unstu);
		unstu.setOnClickListener(this);
		setVisility();
	}
	/**
	 * 学校编号为1时隐藏主观和未参评
	 */
	private void setVisility(){
		// Runs after the views are bound in both setup paths, so the hidden rows stay hidden
		// whatever labels they carry.
		if("1".equals(appState.getSchool_id())){
			subjective.setVisibility(View.GONE);
			unstu.setVisibility(View.GONE);
		}
	}
	public void initTitle(){
		title=new LayoutAnimal(this).
				initTwo(findViewById(R.id.top)).
				setTitle("评教管理");
		// The title is first set to 评教管理 and is then overwritten with the type value in JSKQ mode.
		if(Info_show_type.JSKQ.value().equals(type)){
			title.setTitle(type);
		}
	}
	
	/**
	 * Non-final statics that serve both as row labels and as the Type value sent to
	 * GongGaoTongZhi. Evaluation_List compares its Type against JSKQ_ZPDM, so changing this value
	 * affects both screens.
	 */
	public static String JSKQ_ZPDM = "坐班点名";
	public static String JSKQ_KQCX = "考勤查询";
	public static String JSKQ_KQTJ = "考勤统计";
	@Override
	public void onClick(View v) {
		int id=v.getId();
		// In JSKQ mode, subjective and unstu taps do nothing; only the objective row navigates.
		if(id==R.id.subjective){
			if(!Info_show_type.JSKQ.value().equals(type)){
				Intent subjective=new Intent(this,Evaluation_List.class);
				// The words 主观, 客观 and 未参评 are read back by Evaluation_List and Evaluation_Class.
				// Those screens pick JSON keys and target screens by exact string comparison, so
				// these literals must stay identical.
				subjective.putExtra("Type", "主观");
				startActivity(subjective);
			}
		}else if(id==R.id.objective){
			if(Info_show_type.JSKQ.value().equals(type)){
				Intent objective=new Intent(this,GongGaoTongZhi.class);
				objective.putExtra("Type", JSKQ_ZPDM);
				startActivity(objective);
			}else{
				Intent objective=new Intent(this,Evaluation_List.class);
				objective.putExtra("Type", "客观");
				startActivity(objective);
			}
		}else if(id==R.id.unstu){
			if(!Info_show_type.JSKQ.value().equals(type)){
				Intent unstu=new Intent(this,Evaluation_List.class);
				unstu.putExtra("Type", "未参评");
				startActivity(unstu);
			}
		}
	}
}
