package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView whose text can hold a picture among the words: insertDrawable appends the drawable,
 * sized to the text, where the next append goes on.
 */
public class CustomTextView extends TextView {

	public CustomTextView(Context context) {
		super(context);
	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void insertDrawable(int id) {
		Drawable d = getResources().getDrawable(id);
		int size = (int) getTextSize();
		d.setBounds(0, 0, size, size);
		SpannableString ss = new SpannableString("i");
		ss.setSpan(new ImageSpan(d), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		append(ss);
	}
}
