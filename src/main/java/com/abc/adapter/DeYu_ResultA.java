/*
 * Shows one row per scoring item: the item name, a text describing its score range, and a spinner
 * offering 0 followed by every score from minimum to maximum. Picking any entry other than the
 * first stores that score on the item, then issues a login call and a score submission through
 * DeYuBean. The submission carries the class id when the type is 班级考核 and the school number
 * otherwise. Items with no maximum score get a spinner holding only 0.
 */
package com.abc.adapter;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.abc.model.KaoItemUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.DeYuBean;

import java.util.List;

public class DeYu_ResultA extends BaseAdapter {

	protected Activity act;
	private List<KaoItemUtil> message;
	protected Handler handler;
	protected MobileOAApp appState;
	protected String type;
	protected String school_no;
	protected String class_id;


	public DeYu_ResultA(String type, String class_id, String school_no,
						List<KaoItemUtil> message, Activity act, Handler handler, MobileOAApp appState) {
		this.type = type;
		this.class_id = class_id;
		this.school_no = school_no;
		this.message = message;
		this.act = act;
		this.handler = handler;
		this.appState = appState;
	}

	@Override
	public int getCount() {
		return message.size();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(act).inflate(
					R.layout.deyu_resultm, null);

			// 获取控件对象
			holder.itemTitle = (TextView) convertView
					.findViewById(R.id.ItemTitle);
			holder.spinner1 = (Spinner) convertView.findViewById(R.id.spinner1);
			holder.itemText = (TextView) convertView.findViewById(R.id.ItemText);
			// 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
			convertView.setTag(holder);
			// 重复使用已经存在的视图
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		KaoItemUtil kiu = message.get(position);
		// 设置项目名称
		holder.itemTitle.setText(kiu.getDspName());

		// Scores are numeric strings. A maximum above 0 means a bonus; 0 or below means a
		// deduction, shown as positive numbers.
		if (kiu.getMaxscore() != null) {
			if (Integer.parseInt(kiu.getMaxscore()) > 0) {// 加分情况

				if (kiu.getMaxscore().equals(kiu.getMinscore())) {// 只有一种加分情况
					holder.itemText.setText("加" + kiu.getMaxscore() + "分");
				} else {// 有两种加分情况
					holder.itemText.setText("加" + kiu.getMinscore() + "分到"
							+ kiu.getMaxscore() + "分");
				}

			} else {// 扣分情况

				if (kiu.getMaxscore().equals(kiu.getMinscore())) {// 只有一种扣分情况
					holder.itemText.setText("减"
							+ (-Integer.parseInt(kiu.getMinscore())) + "分");
				} else {// 有两种扣分情况

					// Swaps the bean's own fields so the larger value sits in max. For example,
					// max -5 and min -1 become max -1 and min -5, read as 减1分到5分. The swap stays
					// on the item for later binds.
					if (Integer.parseInt(kiu.getMaxscore()) < Integer.parseInt(kiu
							.getMinscore())) {
						String oldMax = kiu.getMaxscore();
						String oldMin = kiu.getMinscore();
						kiu.setMaxscore(oldMin);
						kiu.setMinscore(oldMax);
					}

					holder.itemText.setText("减"
							+ (-Integer.parseInt(kiu.getMaxscore())) + "分到"
							+ (-Integer.parseInt(kiu.getMinscore())) + "分");
				}
			}

			// 设置默认值
			kiu.setScoreItem(kiu.getMinscore());
		}

		//设置下拉列表
		String[] scores;
		boolean hasScore = kiu.getMaxscore() != null;
		// 没有分值时只保留默认项 "0"
		int max = hasScore ? Integer.parseInt(kiu.getMaxscore()) : 0;
		int min = hasScore ? Integer.parseInt(kiu.getMinscore()) : 1;
		// One slot for the leading 0 plus one per value in min..max. Max 3 and min 1 give 4 slots:
		// 0, 1, 2, 3. With no score, max 0 and min 1 give 1 slot and the loop never runs.
		int counts = max - min + 2;
		scores = new String[counts];
		int count = 0;
		scores[count] = "0";

		for (int i = min; i <= max; i++) {
			count++;
			scores[count] = String.valueOf(i);
		}

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(act,
				android.R.layout.simple_spinner_item, scores);
		// 设置下拉列表的风格
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// 将adapter 添加到spinner中
		holder.spinner1.setAdapter(adapter);
		// 设置默认值
		holder.spinner1.setSelection(0, true);

		// 给下拉列表设置事件tag
		holder.spinner1.setTag(kiu);
		// The selection is reset to the 0 entry on every bind, and position 0 is ignored below, so
		// selecting 0 submits nothing. The item travels in the spinner's tag, so the listener
		// reads the item the spinner was last bound to, not a captured position.
		holder.spinner1
				.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent,
											   View view, int pos, long id) {

						if (pos == 0) {
						} else {

							Spinner sp = (Spinner) parent;
							KaoItemUtil kiu = (KaoItemUtil) sp.getTag();
							// The selected view's text is the string from the scores array at pos,
							// so this is the chosen score.
							TextView spinTxtView = (TextView) sp.getSelectedView();
							Log.i("TAG", spinTxtView.getText().toString());
							kiu.setScoreItem(spinTxtView.getText().toString());

							// 登入获取
							DeYuBean.loginApiThread(act, handler, appState);

							if ("班级考核".equals(type)) {
								DeYuBean.deyuKeheSendThread(class_id, "", kiu.getId(), kiu.getScoreItem(), act, handler, appState);
							} else {
								DeYuBean.deyuKeheSendThread("", school_no, kiu.getId(), kiu.getScoreItem(), act, handler, appState);
							}
						}
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}

				});

		return convertView;
	}

	public class ViewHolder {
		public TextView itemTitle = null;
		public TextView itemText = null;
		public Spinner spinner1 = null;
	}
}
