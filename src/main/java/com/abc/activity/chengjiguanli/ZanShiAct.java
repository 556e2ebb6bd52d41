/*
 * Previews a class, a course and a list of name/value pairs passed in the intent, adding one
 * inflated row per pair. The confirm button forwards the same banji, course and addClass extras to
 * ReleaseAct and closes this screen.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.R;

public class ZanShiAct extends Activity {

	BanJi banji; 
	Course course ;
	TextView class_name,course_name,ok;
	LinearLayout layout_2;
	Button backs_back;
	String data;
	String[] strs; 
	AddClass addClass;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.act_zs);
		
		banji =  (BanJi)getIntent().getSerializableExtra("banji");
		course =  (Course)getIntent().getSerializableExtra("course");
		addClass = (AddClass) getIntent().getSerializableExtra("addClass");
		
		class_name = findViewById(R.id.class_name);
		class_name.setText(banji.getClass_name());

		course_name = findViewById(R.id.course_name);
		course_name.setText(course.getCourse_name());
		layout_2 = findViewById(R.id.layout);
		
		
		
		       
		backs_back = findViewById(R.id.backs_back);
		
		backs_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				finish();
			}
		});
		
		// The first and last characters are dropped, colons become commas, quotes are removed, and
		// the result is split on commas. For example, {"a":"1","b":"2"} becomes a,1,b,2. A name or
		// value containing ':' or ',' would split into extra tokens and shift the pairing.
		data = getIntent().getStringExtra("data");
		data = data.substring(1, data.length()-1);
		data = data.replaceAll(":", ",");
		data = data.replaceAll("\"", "");
		strs = data.split(",");
		
		// The index advances twice per pass, once inside the body and once in the loop update. The
		// test guarantees a value follows each name, so an odd trailing token is skipped.
		for (int i = 0; i + 1 < strs.length; i++) {
			
			LayoutInflater inflater = LayoutInflater.from(this);
			LinearLayout linear = (LinearLayout) inflater.inflate(R.layout.zans_layout, null);
			
			TextView zs_name =  linear .findViewById(R.id.zs_name);
			zs_name.setText(strs[i]);
			i++;
			TextView zs_zhi = linear.findViewById(R.id.zs_zhi);
			zs_zhi.setText(strs[i]);
			
			layout_2.addView(linear);
		}
		
		ok = findViewById(R.id.ok); 
		ok.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ZanShiAct .this, ReleaseAct.class);
				intent.putExtra("addClass", addClass);
				intent.putExtra("banji", banji);
				intent.putExtra("course", course);
				startActivity(intent);
				// Finishing here keeps Back in ReleaseAct from returning to this preview.
				finish();
			}
		});
	}

}
