/*
 * Lists the class names carried by an AddClass passed in the "class" extra and opens SubjectsAct
 * for the tapped class. getData copies the names in list order, so a tapped position also indexes
 * addClass's BanJi list.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/** 班级列表界面 */
public class ClassListAct extends Activity {

	Button backs_back;// 返回
	ListView list;
	AddClass addClass;// 存着班级列表和考试名字的javabean
	ClassListAdapter mAdapter;
	List<String> mList=new ArrayList<String>();
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_classlist);
		// The extra must be present; getData dereferences addClass unconditionally.
		addClass = (AddClass) getIntent().getSerializableExtra("class");

		backs_back = (Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
			finish();
			}
			
		});
		list=(ListView) findViewById(R.id.list);
		mAdapter=new ClassListAdapter(this, mList);
		list.setAdapter(mAdapter);
	    list.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Position matches because mList was filled from this same list in the same order.
				BanJi banji = addClass.getmList().get(position);
				Intent intent = new Intent(ClassListAct.this, SubjectsAct.class);
				intent.putExtra("addClass", addClass);
				intent.putExtra("banji", banji);
				startActivity(intent);
			}
	    	
	    });
	    // Runs after the adapter is attached, so notifyDataSetChanged redraws the list with the
	    // copied names.
	    getData();

	}

	private void getData() {
		for(int i=0;i<addClass.getmList().size();i++){
			mList.add(addClass.getmList().get(i).getClass_name());
		}
		mAdapter.notifyDataSetChanged();
	}

}
