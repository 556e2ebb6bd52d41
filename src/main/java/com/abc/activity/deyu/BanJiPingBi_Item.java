/*
 * Lists assessment categories that KaoItemUtil.initData loads into list, one row per category with
 * its title and "N个考评项目", and opens a detail page for the tapped row. Type chooses category code
 * "3" for 班级考核 and "1" otherwise; xinxi chooses XiangMuPingBi or DeYu_Result. school_no and
 * class_id pass through to the detail page and back to the caller through forResult, which both
 * the top back button and the hardware back key call.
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
import java.util.Map;

/*
班级评比下的点击列表
 */
public class BanJiPingBi_Item extends ListActivity {
	MobileOAApp appState;

	/**
	 * Rows are added to the adapter in this list's order, so a row position indexes straight into
	 * it.
	 */
	List<KaoItemUtil> list = new ArrayList<KaoItemUtil>();
	String type;

	/**
	 * Replaced by the extras, so they become null when the caller omits them.
	 */
	String school_no = "";// 获取学号
	String class_id = ""; // 获取班级
	ListView kaoHeList;
	String xinxi = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyu_item);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		Intent data = getIntent();
		type = data.getStringExtra("Type");
		school_no = data.getStringExtra("school_no");
		class_id = data.getStringExtra("class_id");
		xinxi = data.getStringExtra("xinxi");
		System.out.println(school_no + class_id);
		kaoHeList = (ListView) findViewById(android.R.id.list);
		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map = new HashMap<String, String>();
		// Both branches build identical rows and differ only in the category code passed to
		// initData.
		if (type.equals("班级考核")) {
			KaoItemUtil.initData("3", appState, list);
			for (int i = 0; i < list.size(); i++) {

				KaoItemUtil kiu = list.get(i);

				HashMap<String, String> mMap = new HashMap<String, String>();
				mMap.put("ItemTitle", kiu.getTitle());
				mMap.put("ItemText", kiu.getCount() + "个考评项目");
				mylist.add(mMap);

			}
		} else {
			KaoItemUtil.initData("1", appState, list);
			for (int i = 0; i < list.size(); i++) {

				KaoItemUtil kiu = list.get(i);

				HashMap<String, String> mMap = new HashMap<String, String>();
				mMap.put("ItemTitle", kiu.getTitle());
				mMap.put("ItemText", kiu.getCount() + "个考评项目");
				mylist.add(mMap);

			}
		}

		// Maps the ItemTitle and ItemText keys onto the matching TextViews of the deyu_itemm row
		// layout.
		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.deyu_itemm, new String[] { "ItemTitle", "ItemText" },
				new int[] { R.id.ItemTitle, R.id.ItemText });

		kaoHeList.setAdapter(mSchedule);
		// Title and back button live inside the top view, so they are looked up through it.
		View v = (View) findViewById(R.id.top);
		TextView title = (TextView) v.findViewById(R.id.title);
		title.setText("考核项目");
		Button back = (Button) v.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				forResult();
			}
		});
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.i("TAG", "选中的项：" + String.valueOf(position));
		// The item is one of the HashMaps built in onCreate; only its title is used, for logging.
		Map<String, String> item = (Map<String, String>) l
				.getItemAtPosition(position);
		String ItemTitle = item.get("ItemTitle");
		Log.i("TAG", "ItemTitle：" + ItemTitle);
		Intent intent = new Intent();
		// Comparing on the constant sends a null xinxi to DeYu_Result.
		if ("班级考核".equals(xinxi)) {
			intent.setClass(this, XiangMuPingBi.class);
		} else {
			intent.setClass(this, DeYu_Result.class);
		}

		Bundle data = new Bundle();
		data.putString("id", list.get(position).getId());
		data.putString("Type", type);
		data.putString("school_no", school_no);
		data.putString("class_id", class_id);
		intent.putExtras(data);

		startActivity(intent);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Checking the repeat count makes a held back key call forResult only once; super is not
		// called for any key.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			forResult();

		}
		return false;
	}

	/**
	 * Reuses the launching Intent, adds Type, school_no and class_id, sets result code 0x131 (305)
	 * and finishes.
	 */
	public void forResult() {
		Intent intent = this.getIntent();
		intent.putExtra("Type", type);
		intent.putExtra("school_no", school_no);
		intent.putExtra("class_id", class_id);
		this.setResult(0x131, intent);
		finish();
	}

}
