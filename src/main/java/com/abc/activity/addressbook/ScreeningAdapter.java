/*
 * Builds the rows of ScreeningAct's person list from the list it was handed, which it keeps by
 * reference, so flag changes the activity makes appear after notifyDataSetChanged. Each row shows
 * the name, the mobile number, a tick icon chosen by the select flag, and a letter header when the
 * row's first letter differs from the row above, which relies on the list being sorted by that
 * letter. getPositionForSection lets the side index jump to the first row of a letter.
 */
package com.abc.activity.addressbook;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ScreeningAdapter extends BaseAdapter {
	Context context;
	/** 列表数据集合 */
	List<Personnel> mList;
	/** 点击事件的Handler */
	Handler handler;

	/**
	 * 构造函数
	 */
	public ScreeningAdapter(Context context, List<Personnel> mList, Handler handler) {
		this.context = context;
		this.mList = mList;
		this.handler = handler;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are recycled; the holder kept in the tag spares the findViewById calls on reuse.
		final ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(R.layout.act_screen_item, null);
			viewHodle.teacher_name = (TextView) convertView.findViewById(R.id.teacher_name);
			viewHodle.dept_name = (TextView) convertView.findViewById(R.id.dept_name);
			viewHodle.tvischeck = (TextView) convertView.findViewById(R.id.tvischeck);
			viewHodle.catalog = (TextView) convertView.findViewById(R.id.catalog);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		viewHodle.teacher_name.setText(mList.get(position).getTeacher_name());
		// The dept_name view shows the mobile number in this list.
		viewHodle.dept_name.setText(mList.get(position).getMobile_number());
		// Only "0" shows the empty tick; any other flag shows the filled one.
		if (mList.get(position).getSelect().equals("0")) {
			viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_offa);
		} else {
			viewHodle.tvischeck.setBackgroundResource(R.drawable.pitch_ona);
		}
		// 如果是第一个
		if (position == 0) {
			viewHodle.catalog.setVisibility(View.VISIBLE);
			viewHodle.catalog.setText(getFirstChar(mList.get(position).getTeacher_name()));
		} else {
			String lastCatalog = getFirstChar(mList.get(position - 1).getTeacher_name());
			if (getFirstChar(mList.get(position).getTeacher_name()).equals(lastCatalog)) {
				viewHodle.catalog.setVisibility(View.GONE);
			} else {
				viewHodle.catalog.setVisibility(View.VISIBLE);
				viewHodle.catalog.setText(getFirstChar(mList.get(position).getTeacher_name()));
			}
		}
		return convertView;

	}

	/** 根据首字母获取列表中的位置 */
	public int getPositionForSection(int section) {
		// '!' maps to the top of the list.
		if (section == '!') {
			return 0;
		}
		for (int i = 0; i < getCount(); i++) {
			Personnel mContent = mList.get(i);
			String CONTENT = getFirstChar(mContent.getTeacher_name());
			char sortKey = CONTENT.toUpperCase().charAt(0);
			// Returns the index plus one, which the caller subtracts again; -1 means no row has
			// that letter.
			if (sortKey == section)
				return i + 1;
		}
		return -1;
	}

	/**
	 * 获取首字母：汉字取拼音首字母，英文字母转为大写，其他显示#
	 */
	public String getFirstChar(String value) {
		// Same rules as ScreeningAct.getFirstChar; the two have to agree so that index letters
		// find their rows.
		String strFirstChar = "#";
		if (TextUtils.isEmpty(value)) {
			return strFirstChar;
		}
		char firstChar = value.charAt(0);
		String[] PinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		if (PinyinArray != null) {
			// The lowercase pinyin initial minus 32 is its capital, e.g. 'w' (119) becomes 'W'
			// (87).
			strFirstChar = String.valueOf((char) (PinyinArray[0].charAt(0) - 32));
		} else {
			if (firstChar >= 97 && firstChar <= 122) {
				firstChar -= 32;
			}
			if (firstChar >= 'A' && firstChar <= 'Z') {
				strFirstChar = String.valueOf(firstChar);
			}
		}
		return strFirstChar;
	}

	/**
	 * 定义和优化控件
	 */
	class ViewHodle {
		/**
		 * Views of one row, looked up once per inflation.
		 */
		TextView teacher_name;
		TextView dept_name;
		TextView tvischeck;
		TextView catalog;
	}
}
