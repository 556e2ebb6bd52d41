/*
 * A phone-number action dialog whose view is built in its constructor. The call and message
 * buttons go to abstract hooks, a third action is shown by showRK and goes to doGoToRK, and cancel
 * or anything else dismisses.
 */
package com.abc.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 通讯录号码的操作对话框：拨打、发信息，及（班主任）修改号码；取消。
 */
public abstract class TongXunDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private TextView rkView;
	private CharSequence title;

	public TongXunDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
		// Content is set in the constructor, so setTitle and showRK work before the dialog is
		// shown.
		setContentView(R.layout.tongxun_choose_dialog);
		titleView = (TextView) findViewById(R.id.tx_choose_title);
		rkView = (TextView) findViewById(R.id.tx_choose_rk);
		findViewById(R.id.tx_choose_call).setOnClickListener(this);
		findViewById(R.id.tx_choose_msg).setOnClickListener(this);
		rkView.setOnClickListener(this);
		findViewById(R.id.tx_choose_cancel).setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Writes straight to the view, which exists from the constructor on.
		titleView.setText(title);
	}

	/** 显示第三项（修改号码），返回它以便改字 */
	public TextView showRK() {
		rkView.setVisibility(View.VISIBLE);
		// Returned so the caller can change its label.
		return rkView;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.tx_choose_call) {
			// The call button runs doGoToImg, and the message button below runs doGoToPhone.
			doGoToImg();
		} else if (id == R.id.tx_choose_msg) {
			doGoToPhone();
		} else if (id == R.id.tx_choose_rk) {
			doGoToRK();
		} else {
			dismiss();
		}
	}

	/** 拨打电话 */
	public abstract void doGoToImg();

	/** 发信息 */
	public abstract void doGoToPhone();

	/** 修改号码 */
	public void doGoToRK() {
		// By default this only dismisses; a subclass overrides it to act on the number.
		dismiss();
	}
}
