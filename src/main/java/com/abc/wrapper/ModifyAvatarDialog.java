/*
 * A three-button dialog: the first two buttons call abstract hooks that the subclass supplies, and
 * any other click dismisses. A title set before the view exists is kept and applied in onCreate.
 */
package com.abc.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.oa.R;

/**
 * 选择图片来源的对话框：图库、拍照、取消。
 */
public abstract class ModifyAvatarDialog extends Dialog implements View.OnClickListener {
	private TextView titleView;
	private CharSequence title;

	public ModifyAvatarDialog(Context context) {
		super(context, R.style.CustomDialogStyle);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar_choose_dialog);
		titleView = (TextView) findViewById(R.id.gl_choose_title);
		// setTitle can run before onCreate, while titleView is still null, so the stored title is
		// applied here.
		if (title != null) {
			titleView.setText(title);
		}
		findViewById(R.id.gl_choose_img).setOnClickListener(this);
		findViewById(R.id.gl_choose_phone).setOnClickListener(this);
		findViewById(R.id.gl_choose_cancel).setOnClickListener(this);
	}

	@Override
	public void setTitle(CharSequence title) {
		// Stored as well as shown, so a title set early survives until the view is built.
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.gl_choose_img) {
			doGoToImg();
		} else if (id == R.id.gl_choose_phone) {
			doGoToPhone();
		} else {
			// Only cancel and other views dismiss here; the two hooks run without dismissing,
			// which is left to the subclass.
			dismiss();
		}
	}

	/** 从图库选择 */
	public abstract void doGoToImg();

	/** 拍照 */
	public abstract void doGoToPhone();
}
