/*
 * Lists the assessment items of one category, which KaoItemUtil.initData_detail loads from the id
 * extra, and shows each as a score range to add or deduct. Tapping an item opens a spinner dialog
 * for picking a score. The chosen score is written back into that row's map, and DeYuBean then
 * starts a login thread and a send thread, both given handler. handler shows or hides the progress
 * dialog and reports errors. Class assessment sends class_id, and other types send school_no.
 */
package com.abc.activity.deyu;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.abc.model.KaoItemUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.model.json.bean.DeYuBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeYu_Result extends ListActivity {
	MobileOAApp appState;
	ListView kaoHeList;
	ProgressDialog pd;
	String school_no;
	String class_id;
	String type;
	List<KaoItemUtil> list = new ArrayList<KaoItemUtil>();

	LayoutAnimal title;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.deyu_result);
		appState = (MobileOAApp) getApplicationContext();
		kaoHeList = (ListView) findViewById(android.R.id.list);

		final Bundle bundle = this.getIntent().getExtras();
		final String id = bundle.getString("id");
		school_no = bundle.getString("school_no");
		class_id = bundle.getString("class_id");
		type = bundle.getString("Type");
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		// initTitle looks up R.id.top, so it must run after setContentView.
		initTitle();

		ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> map;

		KaoItemUtil.initData_detail(id, appState, list);
		for (int i = 0; i < list.size(); i++) {
			KaoItemUtil kiu = list.get(i);
			map = new HashMap<String, String>();
			map.put("ItemCode", kiu.getId());
			map.put("ItemTitle", kiu.getDspName());
			// Items with a null maxscore are left out of mylist, so row positions can differ from
			// list indices; click handling therefore reads the row map and not list. Every score
			// must parse as an integer, or parseInt throws.
			if (kiu.getMaxscore() != null) {
				// A positive maximum makes this an addition range; a maximum of zero or below goes
				// to the deduction branch.
				if (Integer.parseInt(kiu.getMaxscore()) > 0) {

					if (kiu.getMaxscore().equals(kiu.getMinscore())) {
						map.put("ItemText", "加" + kiu.getMaxscore() + "分");
					} else {
						map.put("ItemText",
								"加" + kiu.getMinscore() + "分" + "到"
										+ kiu.getMaxscore() + "分");
					}

					map.put("min", kiu.getMinscore());
					map.put("max", kiu.getMaxscore());
					// ScoreItem starts at the minimum, and popScoreFill uses it to preselect the
					// spinner.
					map.put("ScoreItem", kiu.getMinscore());
					mylist.add(map);
				} else {

					if (kiu.getMaxscore().equals(kiu.getMinscore())) {
						map.put("ItemText",
								"减" + (-Integer.parseInt(kiu.getMinscore()))
										+ "分");
					} else {
						// Makes max hold the value nearer zero: with max -5 and min -1 the two are
						// swapped to max -1 and min -5, which gives the text 减1分到5分. The swap also
						// changes the KaoItemUtil object stored in list.
						if (Integer.parseInt(kiu.getMaxscore()) < Integer
								.parseInt(kiu.getMinscore())) {
							String m = kiu.getMaxscore();
							String n = kiu.getMinscore();
							kiu.setMaxscore(n);
							kiu.setMinscore(m);
						}
						map.put("ItemText",
								"减" + (-Integer.parseInt(kiu.getMaxscore()))
										+ "分" + "到"
										+ (-Integer.parseInt(kiu.getMinscore()))
										+ "分");
					}

					map.put("min", kiu.getMinscore());
					map.put("max", kiu.getMaxscore());
					map.put("ScoreItem", kiu.getMinscore());
					mylist.add(map);
				}

			}
		}

		SimpleAdapter mSchedule = new SimpleAdapter(this, mylist,
				R.layout.deyu_resultm, new String[] { "ItemTitle", "ItemText",
						"ScoreItem" }, new int[] { R.id.ItemTitle,
						R.id.ItemText, R.id.ScoreItem });
		kaoHeList.setAdapter(mSchedule);

	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("考核内容");

	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.i("TAG", "选中的项：" + String.valueOf(position));

		HashMap<String, String> lm = (HashMap) l.getItemAtPosition(position);
		String itemTitle = lm.get("ItemTitle");

		Log.i("TAG", "ItemTitle：" + itemTitle);

		popScoreFill(lm, v);
	}

	private void popScoreFill(final HashMap<String, String> map, View view) {
		LayoutInflater factory = LayoutInflater.from(this);
		final View v = factory.inflate(R.layout.kaohescorefill, null);

		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("设置分数");

		dialog.setView(v);
		final Spinner spinner = (Spinner) v.findViewById(R.id.spinner1);

		// data list

		System.out.println(" Integer.parseInt(map.get(max))"
				+ Integer.parseInt(map.get("max")));
		int max = Integer.parseInt(map.get("max"));
		int min = Integer.parseInt(map.get("min"));
		// One slot for the leading "0" plus one for each value from min to max. With min 1 and max
		// 3 that is 4 slots holding 0, 1, 2 and 3. The size assumes min does not exceed max.
		int counts = max - min + 2;

		String[] m = new String[counts];
		int idx = 0;
		m[idx] = "0";
		for (int i = Integer.parseInt(map.get("min")); i <= Integer
				.parseInt(map.get("max")); i++) {

			idx++;
			m[idx] = String.valueOf(i);
		}

		// 将可选内容与ArrayAdapter连接起来
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// 将adapter 添加到spinner中
		spinner.setAdapter(adapter);

		// Index 0 holds the "0" entry, so a score s sits at index s - min + 1; with min 1 and
		// ScoreItem 3 the selection is index 3. An empty or "0" score selects index 1, which is
		// the minimum.
		if (map.get("ScoreItem").equals("") || map.get("ScoreItem").equals("0")) {
			spinner.setSelection(1);
		} else {
			spinner.setSelection(Integer.parseInt(map.get("ScoreItem"))
					- Integer.parseInt(map.get("min")) + 1);
		}

		dialog.setPositiveButton("设置", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				Log.i("TAG", "whichButton:" + String.valueOf(whichButton));
				TextView spinTxtView = (TextView) spinner.getSelectedView();
				Log.i("TAG", spinTxtView.getText().toString());

				if (spinTxtView.getText().toString().equals("")) {
					// Writing into map changes the row's own data, so reopening this dialog
					// preselects the score chosen here.
					map.put("ScoreItem", "");
				} else {
					map.put("ScoreItem", spinTxtView.getText().toString());
				}

				// The login thread is started before the send thread, and both are given handler.
				DeYuBean.loginApiThread(DeYu_Result.this, handler, appState);

				// Class assessment sends the class id with an empty school_no. Every other type
				// sends school_no with an empty class id.
				if ("班级考核".equals(type)) {
					DeYuBean.deyuKeheSendThread(class_id, "", map.get("ItemCode"),
							spinTxtView.getText().toString(), DeYu_Result.this,
							handler, appState);
				} else {
					if ("学生考核a".equals(type)) {
						DeYuBean.deyuKeheSendThread("", school_no,
								map.get("ItemCode"), spinTxtView.getText().toString(),
								DeYu_Result.this, handler, appState);
					} else {
						DeYuBean.deyuKeheSendThread("", school_no,
								map.get("ItemCode"), spinTxtView.getText().toString(),
								DeYu_Result.this, handler, appState);
					}

				}

			}
		});
		dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.i("TAG", "which:" + String.valueOf(which));
			}
		});
		dialog.show();

	}

	/**
	 * Built with the no-argument constructor while the activity is constructed on the main thread,
	 * so messages are handled there and can safely update pd. Case 1 expects msg.obj to be an
	 * Exception, and other what values are ignored.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				pd.setMessage("数据加载中，请稍候...");
				pd.show();
				break;

			case 1:
				Exception e = (Exception) msg.obj;
				pd.hide();
				// Falls back to toString when the exception has no message, so the text never ends
				// in a bare null.
				appState.showMsg(DeYu_Result.this,
						"错误信息:" + (e.getMessage() != null ? e.getMessage() : e.toString()));

				break;
			case 2:
				pd.hide();

				break;
			}

		}
	};

}
