/*
 * Shows a two-button confirmation dialog whose title, message and button labels come from the
 * constructor and are put on screen in onCreate. Pressing the right button reports "1" and the
 * left button reports "0" to the listener set through setBirthdayListener. A click on the
 * ly_myinfo_changebirth view closes the dialog. The button handlers never dismiss, so the listener
 * decides whether the dialog closes.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.abc.oa.R;

public class SelectSmsDialog extends Dialog implements View.OnClickListener
{
	private Context context;

	private OnBirthListener onBirthListener;

	private View vChangeBirth;
	TextView btn_myinfo_sure;
	TextView btn_myinfo_cancel;
	TextView tv_share_title;
	TextView text_context;
	
	
	String title,content,leftButton,rightButton;
	/**
	 * The strings are only stored here; the views that display them are filled once in onCreate,
	 * so changing these fields after the dialog is shown has no visible effect.
	 */
	public SelectSmsDialog(Context context,String title,String content,String leftButton,String rightButton)
	{
		super(context, R.style.DateDialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.leftButton = leftButton;
		this.rightButton = rightButton;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_dialog);
		
		tv_share_title = (TextView) findViewById(R.id.tv_share_title);
		tv_share_title.setText(title);
		text_context = (TextView) findViewById(R.id.text_context);
		text_context.setText(content);
		
		
		
		btn_myinfo_cancel = (TextView) findViewById(R.id.btn_myinfo_cancel);
		btn_myinfo_cancel.setText(leftButton);
		
		btn_myinfo_sure = (TextView) findViewById(R.id.btn_myinfo_sure);
		btn_myinfo_sure.setText(rightButton);
		vChangeBirth = findViewById(R.id.ly_myinfo_changebirth);

		vChangeBirth.setOnClickListener(this);
		btn_myinfo_sure.setOnClickListener(this);
		btn_myinfo_cancel.setOnClickListener(this);
	}

	/**
	 * May be called before or after show(), since onClick reads the field at click time; with no
	 * listener, both buttons do nothing.
	 */
	public void setBirthdayListener(OnBirthListener onBirthListener)
	{
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.btn_myinfo_sure)
		{
			if (null != onBirthListener)
			{

				onBirthListener.onClick("1");
			}
		}

		else  if (id == R.id.btn_myinfo_cancel)
		{
			if (null != onBirthListener)
			{

				onBirthListener.onClick("0");
			}
		}
		else if (id == R.id.ly_myinfo_changebirth)
		{
			dismiss();
		}

	}

	public interface OnBirthListener
	{
		public void onClick(String choice);
	}

}
