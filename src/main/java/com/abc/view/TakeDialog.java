/*
 * Lets the user confirm a person and a date: the dialog opens with the name from the constructor
 * and today's date, and the confirm button hands the name, the id and the shown date text to the
 * listener. Tapping the name starts RadioPersonAct. While the dialog is started, a local broadcast
 * receiver takes any Personnel sent with the INTENT_SELECT action and replaces the held name and
 * id. Tapping the date opens a SelectTimeDialog whose picked value overwrites the date text.
 * Registration in onStart and removal in onStop mean selections arrive only between those two
 * calls.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.abc.activity.addressbook.Personnel;
import com.abc.activity.addressbook.RadioPersonAct;
import com.abc.oa.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class TakeDialog extends Dialog implements View.OnClickListener
{
	private Context context;

	private OnBirthListener onBirthListener;
	private static final String INTENT_SELECT = "com.abc.activity.addressbook.RADIOSELECT";
	private View vChangeBirth;
	TextView btn_myinfo_sure;
	TextView take_name;
	TextView take_time;
	String take_people,take_teacher_id;

	public TakeDialog(Context context, String take_people,String take_teacher_id)
	{
		super(context, R.style.DateDialog);

		this.context = context;
		this.take_people = take_people;
		this.take_teacher_id = take_teacher_id;

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.take_dialog);

		take_name = (TextView) findViewById(R.id.take_name);
		take_name.setOnClickListener(this);
		take_name.setText(take_people);

		take_time = (TextView) findViewById(R.id.take_time);
		take_time.setOnClickListener(this);
		// The date is formatted as year-month-day using the device's default time zone and locale,
		// and the confirm button later passes this text on unchanged.
		Date d = new Date();
		java.text.SimpleDateFormat sdf=new java.text.SimpleDateFormat("yyyy-MM-dd");
		take_time.setText(sdf.format(d));

		btn_myinfo_sure = (TextView) findViewById(R.id.btn_myinfo_sure);
		vChangeBirth = findViewById(R.id.ly_myinfo_changebirth);
		vChangeBirth.setOnClickListener(this);
		btn_myinfo_sure.setOnClickListener(this);
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(context);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(INTENT_SELECT);
        // Registering here rather than in onCreate pairs it with the unregister in onStop, so each
        // start adds the receiver once and each stop removes it.
        broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
	}

	@Override
	protected void onStop()
	{
		LocalBroadcastManager.getInstance(context).unregisterReceiver(bordcastReceiver);
		super.onStop();
	}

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

				// The name and id are the constructor values until a broadcast replaces them, and
				// the dialog stays open after this call.
				onBirthListener.onClick(take_people,take_teacher_id,take_time.getText().toString());
			}
		}

		else if (id == R.id.ly_myinfo_changebirth)
		{
			dismiss();
		}

		else if (id == R.id.take_name)
		{
			Intent intent = new Intent(context, RadioPersonAct.class);
			context.startActivity(intent);
		}

		else if (id == R.id.take_time)
		{
			// The listener is attached after show() and only rewrites the date text, so the next
			// confirm press picks up the chosen value.
			SelectTimeDialog dateDialog = new SelectTimeDialog(context,1);
			dateDialog.show();
			dateDialog.setBirthdayListener(new SelectTimeDialog.OnBirthListener()
			{
				@Override
				public void onClick(String day)
				{ take_time.setText(day);
				}
			});
		}

	}

	public interface OnBirthListener
	{
		public void onClick(String name,String teacher_id,String time);
	}

	 BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				Personnel person = (Personnel) intent.getSerializableExtra("student");
				take_people = person.getTeacher_name();
				take_teacher_id = person.getTeacher_id();
				take_name.setText(take_people);
			}

	    };

}
