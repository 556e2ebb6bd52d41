/*
 * Dialog with a title and seven status buttons. A tap hands the tapped button's label to the
 * listener given at construction, then closes the dialog.
 */
package com.abc.activity.notice.diandao;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 点名状态选择框：标题为学生名，点一个状态就把它的文字交给PriorityListener并关闭
 */
public class MyDialog extends Dialog implements View.OnClickListener {
	private final String name;
	private final PriorityListener listener;

	public interface PriorityListener {
		public void refreshPriorityUI(String textstring);
	}

	public MyDialog(Context context, int theme, String name, PriorityListener listener) {
		super(context, theme);
		this.name = name;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.diandao_mydialog);
		((TextView) findViewById(R.id.pop_title)).setText(name);
		// All seven buttons share one handler, so the status passed on is whatever text the layout
		// gives each button.
		int[] ids = { R.id.Button01, R.id.Button02, R.id.Button03, R.id.Button04, R.id.Button05, R.id.Button06,
				R.id.Button07 };
		for (int id : ids) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// The listener runs before dismiss, while the dialog is still showing.
		listener.refreshPriorityUI(((Button) v).getText().toString());
		dismiss();
	}
}
