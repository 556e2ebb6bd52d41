/*
 * Shows an exam name and six checkboxes in a popup, each box preset from a "0"/"1" flag in the
 * array passed in. Pressing fanhui writes the checkbox states back into that same array, index by
 * index, and hands it to the OnBackListener. The array must hold at least six entries, and any
 * value other than "0" checks its box.
 */
package com.abc.activity.chengjiguanli;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.oa.R;

public class SMSPop extends PopupWindow implements View.OnClickListener  {
	/**
	 * Indexes 0 to 5 map to school_year, school_trem, class_num, score_max, score_min and
	 * score_average; the caller's array is changed in place.
	 */
	String[] mList;
	private OnBackListener mBack;
	private View mPopView;
	CheckBox school_year,	school_trem,	class_num	,score_max,score_min	,score_average;
	/**
	 * init must run before setPopupWindow, which installs the view that init inflates.
	 */
	public SMSPop(Context context,String[] list,String stu_exam_name) {
		super(context);
		this.mList = list;
		init(context,stu_exam_name);
		setPopupWindow();
	}
	TextView fanhui,name;
	private void init(Context context,String stu_exam_name) {
		LayoutInflater inflater = LayoutInflater.from(context);
		mPopView = inflater.inflate(R.layout.sms_pop, null);
		name = (TextView) mPopView.findViewById(R.id.name);
		name.setText(stu_exam_name);
		fanhui = (TextView) mPopView.findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		
		school_year = (CheckBox) mPopView.findViewById(R.id.school_year);
		if (mList[0].equals("0")) {
			school_year.setChecked(false);
		}else {
			school_year.setChecked(true);
		}
		school_trem = (CheckBox) mPopView.findViewById(R.id.school_trem);
		if (mList[1].equals("0")) {
			school_trem.setChecked(false);
		}else {
			school_trem.setChecked(true);
		}
		class_num = (CheckBox) mPopView.findViewById(R.id.class_num);
		if (mList[2].equals("0")) {
			class_num.setChecked(false);
		}else {
			class_num.setChecked(true);
		}
		score_max = (CheckBox) mPopView.findViewById(R.id.score_max);
		if (mList[3].equals("0")) {
			score_max.setChecked(false);
		}else {
			score_max.setChecked(true);
		}
		score_min = (CheckBox) mPopView.findViewById(R.id.score_min);
		if (mList[4].equals("0")) {
			score_min.setChecked(false);
		}else {
			score_min.setChecked(true);
		}
		score_average = (CheckBox) mPopView.findViewById(R.id.score_average);
		if (mList[5].equals("0")) {
			score_average.setChecked(false);
		}else {
			score_average.setChecked(true);
		}
	}

	@SuppressLint("InlinedApi")
	private void setPopupWindow() {
		this.setContentView(mPopView);

		this.setWidth(ViewGroup.LayoutParams.FILL_PARENT);

		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		// Focusable, so the popup takes key input while it is open.
		this.setFocusable(true);

		this.setBackgroundDrawable(new ColorDrawable(mPopView.getContext().getResources().getColor(R.color.pop_bg)));
	}

	public void setOnBackListener(OnBackListener listener) {
		mBack = listener;
	}

	public interface OnBackListener {
		public void onClick(String[] list);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fanhui:
			// With no listener set, the flags are not written back and the press does nothing.
			if (mBack != null) {
				if(school_year.isChecked()){
					mList[0] = "1";
				}else{
					mList[0] = "0";
				}
				if(school_trem.isChecked()){
					mList[1] = "1";
				}else{
					mList[1] = "0";
				}
				if(class_num.isChecked()){
					mList[2] = "1";
				}else{
					mList[2] = "0";
				}
				if(score_max.isChecked()){
					mList[3] = "1";
				}else{
					mList[3] = "0";
				}
				if(score_min.isChecked()){
					mList[4] = "1";
				}else{
					mList[4] = "0";
				}
				if(score_average.isChecked()){
					mList[5] = "1";
				}else{
					mList[5] = "0";
				}
				// Passes back the same array it was given, so the caller's copy already holds the
				// new flags; checking only score_max, for example, yields
				// {"0","0","0","1","0","0"}.
				mBack.onClick(mList);
			}
			break;
		}
	}
}
