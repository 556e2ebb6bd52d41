/*
 * A dialog with up to three choice buttons mapped to abstract hooks, plus cancel. The type given
 * at construction decides whether the third choice is shown.
 */
package com.abc.wrapper;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.abc.oa.R;

/**
 * 选择对象的对话框：教师、学生、家长；取消。type 为 2 时三项都显示。
 */
public abstract class ModifyAvatarDialoga extends Dialog implements View.OnClickListener {
	private final int type;

	public ModifyAvatarDialoga(Context context, int theme, int type) {
		super(context, theme);
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gl_modify_avatar_choose_dialoga);
		findViewById(R.id.gl_choose_phone).setOnClickListener(this);
		findViewById(R.id.gl_choose_img).setOnClickListener(this);
		View re = findViewById(R.id.gl_choose_reimg);
		re.setOnClickListener(this);
		// Only type 2 shows the third choice; any other type hides it with GONE, so it takes no
		// space.
		re.setVisibility(type == 2 ? View.VISIBLE : View.GONE);
		findViewById(R.id.gl_choose_cancel).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// The gl_choose_phone button runs doGoToPhone and gl_choose_img runs doGoToImg, matching
		// the hook comments below.
		if (id == R.id.gl_choose_phone) {
			doGoToPhone();
		} else if (id == R.id.gl_choose_img) {
			doGoToImg();
		} else if (id == R.id.gl_choose_reimg) {
			doGoToReImg();
		} else {
			// Cancel and any other clicked view only dismiss.
			dismiss();
		}
	}

	/** 选择教师 */
	public abstract void doGoToPhone();

	/** 选择学生 */
	public abstract void doGoToImg();

	/** 选择家长 */
	public abstract void doGoToReImg();
}
