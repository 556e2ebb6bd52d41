/*
 * Shows a three-step menu for one exam, class and course: entering scores, releasing them and
 * analysing them. The AddClass, BanJi and Course extras read in onCreate are forwarded unchanged
 * to EntryAct, ReleaseAct or FenXiActivity, depending on which row is tapped, so each of those
 * screens receives the same three keys. Each instruction text is built from a prefix, an inline
 * icon and appended text, some of it HTML.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.R;

public class EntryReleaseAct extends Activity implements OnClickListener {

	Button backs_back;
	LinearLayout luru;
	LinearLayout fabu;
	LinearLayout fenxi;
	TextView titleTV;
	AddClass addClass;
	BanJi banji;
	Course course;
	CustomTextView CustomTextView;
	CustomTextView qqq;
	CustomTextView www;
	CustomTextView eee;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_entry);
		addClass = (AddClass) getIntent().getSerializableExtra("addClass");
		banji = (BanJi) getIntent().getSerializableExtra("banji");
		course = (Course) getIntent().getSerializableExtra("course");
		backs_back = (Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(this);
		luru = (LinearLayout) findViewById(R.id.luru);
		luru.setOnClickListener(this);
		fabu = (LinearLayout) findViewById(R.id.fabu);
		fabu.setOnClickListener(this);
		fenxi = (LinearLayout) findViewById(R.id.fenxi);
		fenxi.setOnClickListener(this);
		titleTV = (TextView) findViewById(R.id.titleTV);
		// banji and course must be present in the launching intent, because both names are read at
		// once for the title.
		titleTV.setText(banji.getClass_name()+" "+course.getCourse_name());
		CustomTextView = (CustomTextView) findViewById(R.id.CustomTextView);

		// Each CustomTextView is filled in three calls, first the prefix, then the icon through
		// insertDrawable, then the rest, so the icon sits between the two texts.
		CustomTextView.setText("Step1：通过");
		CustomTextView.insertDrawable(R.drawable.entering);
		CustomTextView.append(Html.fromHtml("录入和保存成绩<font color='#F4A449'>(注：不录入成绩学生，不计入统计和发布范围)</font>"));
		qqq = (CustomTextView) findViewById(R.id.qqq);

		qqq.setText("");
		qqq.insertDrawable(R.drawable.hint);
		qqq.append("本功能实现与教师本教学科目的小考成绩录入及发布");
		www = (CustomTextView) findViewById(R.id.www);
		// The field names do not follow the step numbers: www shows Step3 and eee shows Step2.
		www.setText("Step3：通过");
		www.insertDrawable(R.drawable.analyze);
		www.append("实现成绩排名、区间统计");
		eee = (CustomTextView) findViewById(R.id.eee);
		eee.setText("Step2：通过");
		eee.insertDrawable(R.drawable.issue);
		eee.append(Html.fromHtml("发布成绩<font color='#F4A449'>(注：成绩发布后，学生/家长方可看到成绩信息)</font>"));
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.backs_back) {
			finish();

		} else if (i == R.id.luru) {
			// Each of the three targets receives the same extras under the same keys.
			Intent intent = new Intent(this, EntryAct.class);
			intent.putExtra("addClass", addClass);
			intent.putExtra("banji", banji);
			intent.putExtra("course", course);
			startActivity(intent);

		} else if (i == R.id.fabu) {
			Intent intent = new Intent(this, ReleaseAct.class);
			intent.putExtra("addClass", addClass);
			intent.putExtra("banji", banji);
			intent.putExtra("course", course);
			startActivity(intent);

		} else if (i == R.id.fenxi) {
			Intent intent = new Intent(this, FenXiActivity.class);
			intent.putExtra("addClass", addClass);
			intent.putExtra("banji", banji);
			intent.putExtra("course", course);
			startActivity(intent);

		}
	}

}
