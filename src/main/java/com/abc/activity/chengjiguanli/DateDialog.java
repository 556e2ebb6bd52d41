package com.abc.activity.chengjiguanli;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * EntryAct's confirm dialog before publishing scores again: apply runs the listener and closes,
 * cancel only closes.
 */
public class DateDialog extends Dialog implements OnClickListener {
	Context context;

	public DateDialog(Context context) {
		super(context, R.style.DateDialog);
		this.context = context;
	}

	TextView canle, apply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_date);
		canle = (TextView) findViewById(R.id.canle);
		canle.setOnClickListener(this);
		apply = (TextView) findViewById(R.id.apply);
		apply.setOnClickListener(this);
	}

	private OnBirthListener onBirthListener;

	public interface OnBirthListener {
		public void onClick();
	}

	public void setBirthdayListener(OnBirthListener onBirthListener) {
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.apply && onBirthListener != null) {
			onBirthListener.onClick();
		}
		dismiss();
	}
}
