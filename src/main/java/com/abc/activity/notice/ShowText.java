/*
 * Shows a piece of text passed by intent, choosing layout and formatting from the "type" extra.
 * TKPK switches to the tianketable layout. YSGL, HKYY and Meeting_Sign.KCXX show the raw text,
 * scrollable, with the type as title. JXZY uses the "name" extra as title and makes web URLs
 * clickable. Any other type, or none, is rendered as HTML. initTitle binds to the "top" view of
 * whichever layout is current, so it has to run again after each setContentView.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;

/**
 * 
 * 显示文本内容
 * 
 */
public class ShowText extends Activity implements OnClickListener {
	MobileOAApp appState;
	private Button back;
	private String type;
	private LayoutAnimal title;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showtext);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		// type is still null at this point, so the TKPK check inside initTitle fails and the
		// default title "标题" stays.
		initTitle();

		type = this.getIntent().getStringExtra("type");
		if(type != null && Info_show_type.TKPK.value().equals(type)){
			// Replacing the layout drops the earlier title binding. Calling initTitle again binds
			// the new top view, and since type is now set, the title shows the TKPK value.
			setContentView(R.layout.tianketable);
			initTitle();  
		}else{
		final TextView t = (TextView) findViewById(R.id.dhrxmTV);
		String txt = this.getIntent().getStringExtra("text");

		// Each recognised type returns early and so skips the HTML rendering at the end of this
		// block.
		try {
			// 以下类型直接显示原文
			if (type != null && Info_show_type.YSGL.value().equals(type)) {
				title.setTitle(type);
				t.setText(txt);
				t.setMovementMethod(new ScrollingMovementMethod());
				return;
			}
			if (type != null && Info_show_type.HKYY.value().equals(type)) {
				title.setTitle(type);
				t.setText(txt);
				t.setMovementMethod(new ScrollingMovementMethod());
				return;
			}
			if (type != null && Meeting_Sign.KCXX.equals(type)) {
				title.setTitle(type);
				t.setText(txt);
				t.setMovementMethod(new ScrollingMovementMethod());
				return;
			}
			if (type != null && Info_show_type.JXZY.value().equals(type)) {
				String name = getIntent().getStringExtra("name");
				if (name != null) {
					title.setTitle(name);
				}
				t.setAutoLinkMask(Linkify.WEB_URLS);
				t.setText(txt);
				t.setMovementMethod(LinkMovementMethod.getInstance());
				return;
			}
			txt = Html.fromHtml(txt).toString();
		} catch (Exception e) {
			// Any exception above is only logged; control falls through so the text is still shown
			// by the two lines below.
			Log.e("ShowText", String.valueOf(e.getMessage()));
		}
		t.setMovementMethod(new ScrollingMovementMethod());
		t.setText(Html.fromHtml(txt));
		}
	}

	public void initTitle() {
		this.title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("标题");
		if (Info_show_type.TKPK.value().equals(type)) {
			title.setTitle(type);
		}
	};

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		}
	}

}
