package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * A small modal "please wait" dialog: a spinner and the message it was made with.
 */
public class LoadingDialog extends Dialog {

	private String msg;

	public LoadingDialog(Context context, String msg) {
		super(context);
		this.msg = msg;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setCanceledOnTouchOutside(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		((TextView) findViewById(R.id.loading_msg)).setText(msg);
	}
}
