/*
 * Fills score rows from StudentExp items and passes edits to the owning screen through the Handler
 * given at construction, rather than handling input itself. Each score field gets new touch and
 * focus listeners on every bind, carrying that bind's position. Without this, a recycled view
 * would report the row it showed before.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

/**
 * The score rows of EntryAct: seat, name and the score field R.id.exp. The field takes its digits
 * from EntryAct's keypad: a touch posts what 2 with the row's position (save the row left, show
 * the keypad), gaining focus posts what 1 (the row being edited).
 */
public class EntryAdapter extends BaseAdapter {
	Context con;
	List<StudentExp> mList;
	Handler handler;

	public EntryAdapter(Context con, List<StudentExp> mList, Handler handler) {
		this.con = con;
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(con).inflate(R.layout.item_entry, null);
			viewHodle.num = (TextView) convertView.findViewById(R.id.num);
			viewHodle.name = (TextView) convertView.findViewById(R.id.name);
			viewHodle.exp = (EditText) convertView.findViewById(R.id.exp);
			// Keeps the system keyboard from opening when the field gains focus; this call needs
			// API 21 or later.
			viewHodle.exp.setShowSoftInputOnFocus(false);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		StudentExp s = mList.get(position);
		viewHodle.num.setText(s.getSeat_no());
		viewHodle.name.setText(s.getStudent_name());
		// Set from the model on every bind, so the field shows only what is stored in the
		// StudentExp. Storing a new score back is up to the Handler's owner.
		viewHodle.exp.setText(s.getScore());
		viewHodle.exp.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// Sent only when the finger lifts. Returning false still lets the EditText
					// handle the touch, so if the field was not focused, focus message 1 is queued
					// after this one.
					handler.sendMessage(handler.obtainMessage(2, position));
				}
				return false;
			}
		});
		viewHodle.exp.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					handler.sendMessage(handler.obtainMessage(1, position));
				}
			}
		});
		return convertView;
	}

	class ViewHodle {
		TextView num;
		TextView name;
		EditText exp;
	}
}
