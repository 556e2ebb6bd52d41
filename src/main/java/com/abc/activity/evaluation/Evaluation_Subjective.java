/*
 * Shows the free-text feedback given in one class's evaluation. The class name and feedback come
 * from the launching intent, and the screen registers itself with the application through
 * addActivity. An empty feedback string is replaced by a placeholder sentence.
 */
package com.abc.activity.evaluation;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;

/**
 * 简答题的显示
 */
public class Evaluation_Subjective extends Activity {
	TextView pingjiaoClass;
	TextView pingjiaotext;
	String class_name;
	String stu_feedback;
	LayoutAnimal title;
	MobileOAApp appState;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_subjective);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		class_name = getIntent().getStringExtra("class_name");
		stu_feedback = getIntent().getStringExtra("stu_feedback");
		pingjiaoClass = (TextView) findViewById(R.id.pingjiaoClass);
		pingjiaoClass.setText("评价班级：" + class_name);
		pingjiaotext = (TextView) findViewById(R.id.pingjiaotext);
		pingjiaotext.setText(stu_feedback);
		// Calling equals on the literal does not throw when the stu_feedback extra is absent; in
		// that case the placeholder is not shown.
		if (("").equals(stu_feedback)) {
			pingjiaotext.setText("暂无评价呢。");
		}
		initTitle();
	}

	/**
	 * Only the top bar and its title are set up here, from the class name passed in.
	 */
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle(class_name + "评价信息");

	}
}
