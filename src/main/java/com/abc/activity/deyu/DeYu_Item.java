/*
 * Shows the assessment categories that KaoItemUtil.initData loads into list, using category "3"
 * for the 班级考核 type and "1" for every other type, with each row giving a title and an item count.
 * Tapping a row opens DeYu_Result with the chosen id, Type, school_no and class_id, and first
 * passes the choice to the static dy if it is set. Both the header back button and the hardware
 * back key run forResult, which returns result code 305 carrying Type, school_no and class_id and
 * then finishes.
 */
package com.abc.activity.deyu;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.abc.model.KaoItemUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeYu_Item extends ListActivity {

	ListView kaoHeList;
	MobileOAApp appState;
	String type;
	/**
	 * Static hook shared by all instances; when set, each tapped row's title, id and type are
	 * pushed to it before DeYu_Result opens.
	 */
	public static DeYu dy;
	List<KaoItemUtil> list = new ArrayList<KaoItemUtil>();
	String school_no = "", class_id = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyu_item);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		Intent data = getIntent();
		type = data.getStringExtra("Type");
		school_no = data.getStringExtra("school_no");
		class_id = data.getStringExtra("class_id");
		System.out.println(school_no + class_id);
		kaoHeList = (ListView) findViewById(android.R.id.list);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;
		// type must be non-null because equals is called on it. Both branches build the same title
		// and item-count rows and differ only in the category passed to initData.
		if (type.equals("班级考核")) {
			KaoItemUtil.initData("3", appState, list);
			for (int i = 0; i < list.size(); i++) {
				KaoItemUtil kiu = list.get(i);
				map = new HashMap<String, String>();
				map.put("ItemTitle", kiu.getTitle());
				map.put("ItemText", kiu.getCount() + "个考评项目");
				mylist.add(map);
			}
		} else {
			KaoItemUtil.initData("1", appState, list);
			for (int i = 0; i < list.size(); i++) {
				KaoItemUtil kiu = list.get(i);
				map = new HashMap<String, String>();
				map.put("ItemTitle", kiu.getTitle());
				map.put("ItemText", kiu.getCount() + "个考评项目");
				mylist.add(map);
			}
		}
		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.deyu_itemm, new String[] { "ItemTitle", "ItemText" },
				new int[] { R.id.ItemTitle, R.id.ItemText });
		kaoHeList.setAdapter(mSchedule);
		final View v = findViewById(R.id.top);
		((TextView) v.findViewById(R.id.title)).setText("考核项目");

		Button back = (Button) v.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				forResult();
			}
		});

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.i("TAG", "选中的项：" + String.valueOf(position));

		HashMap<String, String> lm = (HashMap) l.getItemAtPosition(position);
		String itemTitle = lm.get("ItemTitle");
		Log.i("TAG", "ItemTitle：" + itemTitle);

		Intent intent = new Intent();
		intent.setClass(this, DeYu_Result.class);
		Bundle bundle = new Bundle();
		// Rows are built from list in the same order with none skipped, so the clicked position
		// indexes list directly.
		KaoItemUtil kiu = list.get(position);
		if (dy != null) {
			dy.setKao(kiu.getTitle(), kiu.getId(), type);
		}
		bundle.putString("id", kiu.getId());
		bundle.putString("Type", type);

		bundle.putString("school_no", school_no);

		bundle.putString("class_id", class_id);

		intent.putExtras(bundle);
		startActivity(intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			forResult();
		}
		// Returns false for every key, including the back key after forResult has run, so the
		// event is reported as not handled.
		return false;
	}

	public void forResult() {
		Intent intent = getIntent();
		intent.putExtra("Type", type);
		intent.putExtra("school_no", school_no);
		intent.putExtra("class_id", class_id);
		// The launching intent is reused, so its extras and the three put here all go back to the
		// caller under result code 305.
		setResult(305, intent);
		finish();
	}

}
