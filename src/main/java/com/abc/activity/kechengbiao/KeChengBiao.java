/*
 * Builds a menu screen whose labels, visible rows and click targets depend on the "Type" string
 * from the launching Intent. onCreate binds six RelativeLayout rows and seven TextViews, then
 * setWDJXXX, setJXZY or setBJXX relabels them; setBJXX simply reuses setWDJXXX. onClick repeats
 * the same Type comparison to pick a dispatcher, so labels and click routing agree only while both
 * chains test the same Info_show_type values. Class details that setWDJXXX reads from the Intent
 * are kept in fields and forwarded as extras when a row is tapped.
 */
package com.abc.activity.kechengbiao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.deyu.DeYu;
import com.abc.activity.hudong.BuMen;
import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.hudong.TongXun;
import com.abc.activity.notice.GongGaoTongZhi;
import com.abc.activity.notice.diandao.Expandablelistviewa;
import com.abc.activity.score.Score_Item;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.Info_show_type;

/**
 * 课程标上的一些信息，把一些内容放这个里面
 * 
 */
public class KeChengBiao extends Activity implements View.OnClickListener {
    private RelativeLayout xuesheng, banji, banjikecheng,xuesheng1,xuesheng2,xuesheng3;
    private Button back;
    /**
     * type is read once in onCreate and compared again on every click; the class fields are filled
     * only by setWDJXXX, so they stay null for the other types.
     */
    private String type,teacher_name,class_name,class_id,course_name,grade_id,class_section;
    private TextView titleTV, qdkcbTV, bjkccxTV,  qtlskcbTV, bjdmTV, bjdmTV1, bjdmTV2;
    MobileOAApp appState;
    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.kechengbiao);
	appState = (MobileOAApp)getApplicationContext();
	xuesheng = (RelativeLayout) findViewById(R.id.xuesheng);
	xuesheng.setOnClickListener(this);
	banji = (RelativeLayout) findViewById(R.id.banji);
	banji.setOnClickListener(this);
	banjikecheng = (RelativeLayout) findViewById(R.id.banjikecheng);
	banjikecheng.setOnClickListener(this);
	back = (Button) findViewById(R.id.back);
	back.setOnClickListener(this);
	type = getIntent().getStringExtra("Type");
	titleTV = (TextView) findViewById(R.id.titleTV);
	qdkcbTV = (TextView) findViewById(R.id.qdkcbTV);
	qtlskcbTV = (TextView) findViewById(R.id.qtlskcbTV);
	bjkccxTV = (TextView) findViewById(R.id.bjkccxTV);
	bjdmTV = (TextView) findViewById(R.id.bjdmTV);
	bjdmTV1 = (TextView) findViewById(R.id.bjdmTV1);
	bjdmTV2 = (TextView) findViewById(R.id.bjdmTV2);
	xuesheng1= (RelativeLayout) findViewById(R.id.xuesheng1);
	xuesheng2= (RelativeLayout) findViewById(R.id.xuesheng2);
	xuesheng3= (RelativeLayout) findViewById(R.id.xuesheng3);
	
	// When Type is null or matches none of the three values, labels keep their layout defaults,
	// xuesheng1-3 get no listener here, and clicks fall through to defaultClick.
	if (type!=null&&Info_show_type.WDJXXX.value().equals(type)) {
	    setWDJXXX();
	}else if (type!=null&&Info_show_type.JXZY.value().equals(type)) {
	    setJXZY();
	}else if (type!=null&&Info_show_type.BJXX.value().equals(type)) {
	    setBJXX();
	}

    }
    /**
     * 设置教学资源页面名字
     */
    private void setJXZY(){
	titleTV.setText(type);
	qdkcbTV.setText("我的资源");
	qtlskcbTV.setText("校本资源");
	bjkccxTV.setText("教科网资源");
	bjdmTV.setText("集备资源");
	// Only xuesheng1 gets a listener in this mode, so taps on xuesheng2 and xuesheng3 never reach
	// clickJXZY.
	xuesheng1.setVisibility(View.VISIBLE);
	xuesheng1.setOnClickListener(this);
    }
    
    /**
     * 设置我的教学信息页面名字
     */
    private void setWDJXXX(){
	// The title set here from type is replaced below by the teacher, class and course names joined
	// together.
	titleTV.setText(type);
	class_name = getIntent().getStringExtra("class_name");// 班级名字
	teacher_name = getIntent().getStringExtra("teacher_name");// 老师名字
	class_id = getIntent().getStringExtra("class_id");
	course_name = getIntent().getStringExtra("course_name");// 课程名字
	grade_id = getIntent().getStringExtra("grade_id");// 年级
	class_section = getIntent().getStringExtra("class_section");
	// String concatenation turns a missing extra into the text "null": teacher "T", class "C1" and
	// no course gives "TC1null".
	titleTV.setText(teacher_name+class_name+course_name);
	qdkcbTV.setText("任课老师");
	qtlskcbTV.setText("学生情况");
	bjkccxTV.setText("学生干部");
	bjdmTV.setText("课程表");
	bjdmTV1.setText("班级成绩");
	bjdmTV2.setText("班级点名");
	xuesheng1.setVisibility(View.VISIBLE);
	xuesheng1.setOnClickListener(this);
	xuesheng2.setVisibility(View.VISIBLE);
	xuesheng2.setOnClickListener(this);
	xuesheng3.setVisibility(View.VISIBLE);
	xuesheng3.setOnClickListener(this);

    }
    /**
     * 设置班级信息页面名字
     */
    private void setBJXX(){
	// Class-information mode shows the same labels and rows as WDJXXX, and onClick also routes it
	// to clickWDJXLW.
	setWDJXXX();
    }

    @Override
    public void onClick(View v) {
	int id = v.getId();
	// finish() does not return early, so the back id still goes through the Type dispatch below;
	// no dispatcher has a branch for R.id.back.
	if (id == R.id.back) {
	    finish();
	}
	if (type!=null&&Info_show_type.WDJXXX.value().equals(type)) {
	    clickWDJXLW(id);
	}else if (type!=null&&Info_show_type.JXZY.value().equals(type)) {
	    clickJXZY(id);
	}else if (type!=null&&Info_show_type.BJXX.value().equals(type)) {
	    clickWDJXLW(id);
	}else{
	    defaultClick(id);
	}

    }
    
    /**
     * 教学资源分类点击事件
     * @param id
     */
    private void clickJXZY(int id){
	// Only xuesheng and banjikecheng open a screen; banji and xuesheng1 match branches with empty
	// bodies.
	if (id == R.id.xuesheng) {
	    Intent intent1 = new Intent(this, GongGaoTongZhi.class);
	    intent1.putExtra("Type", type);
	    // The tapped row's own caption, as set by setJXZY, is sent as "name" to the target screen.
	    intent1.putExtra("name", qdkcbTV.getText().toString());
	    startActivity(intent1);
	} else if (id == R.id.banji) {
	} else if (id == R.id.banjikecheng) {
	    Intent intent1 = new Intent(this, GongGaoTongZhi.class);
	    intent1.putExtra("Type", type);
	    intent1.putExtra("name", bjkccxTV.getText().toString());
	    startActivity(intent1);
	    
	} else if (id == R.id.xuesheng1){
	}
    }
    
    /**
     * 我的教学工作点击事件
     * @param id
     */
    private void clickWDJXLW(int id) {
	if (id == R.id.xuesheng) {
	    Intent intent = new Intent(this, DeYu.class);
	    intent.putExtra("Type", type);
	    intent.putExtra("class_id", class_id);
	    intent.putExtra("class_name", class_name);
	    startActivity(intent);
	    // 学生耕耘
	} else if (id == R.id.banji) {
	    // 班级通信录
	    Intent intent = new Intent(this, TongXun.class);
	    intent.putExtra("Type", type);
	    intent.putExtra("class_id", class_id);
	    intent.putExtra("class_name", class_name);
	    intent.putExtra("grade_id", grade_id);
	    startActivity(intent);
	} else if (id == R.id.banjikecheng) {
	    Intent intent1 = new Intent(this, GongGaoTongZhi.class);
	    intent1.putExtra("Type", type);
	    // bjkccxTV holds the caption set by setWDJXXX; it is sent as "name" together with
	    // grade_id.
	    intent1.putExtra("name", bjkccxTV.getText().toString());
	    intent1.putExtra("grade_id", grade_id);
	    startActivity(intent1);
	}else if (id == R.id.xuesheng1){
	    //课程表
	    Intent intent = new Intent(this, WoDePaiKe.class);
	    // The schedule screen gets a Type built from the class name plus a fixed suffix, and
	    // grade_id; no user_id is sent, unlike in defaultClick.
	    intent.putExtra("Type", class_name+"课程表");
	    intent.putExtra("grade_id", grade_id);
	    startActivity(intent);
	}else if (id == R.id.xuesheng2){
	    //班级成绩
	    Intent intent = new Intent(this, Score_Item.class);
	    // This target reads the lowercase key "type", unlike the "Type" key used for the other
	    // screens.
	    intent.putExtra("type", "班级成绩");
	    intent.putExtra("class_id", class_id);
	    intent.putExtra("grade_id", grade_id);
	    startActivity(intent);
	}else if (id == R.id.xuesheng3){
	    //班级点名
	    Intent intent = new Intent(this, Expandablelistviewa.class);
	    
	    // The roll-call screen is started with no extras.
	    startActivity(intent);
	}
    }
    
    /**
     * 其他的点击事件
     * @param id
     */
    private void defaultClick(int id){
	// Fallback menu: xuesheng opens the signed-in user's schedule using appState's user id, banji
	// opens a department list tagged with KCB, and banjikecheng opens the teaching-class list
	// tagged with BJKCB.
	if (id == R.id.xuesheng) {
	    Intent intent = new Intent(this, WoDePaiKe.class);
	    intent.putExtra("user_id", appState.getUserId_2());
	    intent.putExtra("Type", "我的课程表");
	    startActivity(intent);
	} else if (id == R.id.banji) {
	    Intent buMenIntent = new Intent(this, BuMen.class);
	    buMenIntent.putExtra("XinXi", Info_show_type.KCB.value());
	    startActivity(buMenIntent);
	} else if (id == R.id.banjikecheng) {
	    Intent renke = new Intent(this, RenKeBanJi.class);
	    renke.putExtra("Type", Info_show_type.BJKCB.value());
	    startActivity(renke);
	}

    }

}
