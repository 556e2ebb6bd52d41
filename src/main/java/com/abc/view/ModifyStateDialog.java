/*
 * Shows a dialog with a name and five status options. Tapping an option stores its code, with
 * qiandao 1, weiqiandao 0, chidao 2, kuanghui 4 and qingjia 5. It also colours that option #F2952B
 * and the other four #000000. Pressing ok passes the stored code to OnBirthListener and dismisses
 * the dialog. Tapping ly_myinfo_changebirth dismisses it without reporting anything.
 */
package com.abc.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.R;

public class ModifyStateDialog  extends   Dialog implements android.view.View.OnClickListener {
	
	private Context context;
	String names;
	private TextView name,chidao,qingjia,kuanghui,ok,qiandao,weiqiandao;
	
	private OnBirthListener onBirthListener;
	private LinearLayout ly_myinfo_changebirth;
	
	
	/**
	 * Stays -1 until an option is tapped, so pressing ok first reports -1. Nothing in this class
	 * resets it, so it keeps its value across shows.
	 */
	int status = -1;
	
	public interface OnBirthListener{
		public void onClick(int status);
	}
	
	/**
	 * names is only stored here. onCreate puts it into the name view when the dialog is first
	 * created.
	 */
	public ModifyStateDialog(Context context , String names) {
		super(context,R.style.DateDialog);
		this.context = context;
		this.names = names;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_dialog);
		
		// The views exist only after setContentView, so onClick relies on onCreate having run
		// first.
		name = (TextView)findViewById(R.id.name);
		name.setText(names);
		chidao = (TextView)findViewById(R.id.chidao);
		chidao.setOnClickListener(this);
		
		qingjia = (TextView)findViewById(R.id.qingjia);
		qingjia.setOnClickListener(this);
		
		kuanghui = (TextView)findViewById(R.id.kuanghui);
		kuanghui.setOnClickListener(this);
		
		ok = (TextView)findViewById(R.id.ok);
		ok.setOnClickListener(this);
		
		ly_myinfo_changebirth = (LinearLayout)findViewById(R.id.ly_myinfo_changebirth);
		ly_myinfo_changebirth.setOnClickListener(this);
		
		
		qiandao = (TextView)findViewById(R.id.qiandao);
		qiandao.setOnClickListener(this);
		
		weiqiandao = (TextView)findViewById(R.id.weiqiandao);
		weiqiandao.setOnClickListener(this);
	}
	
	
	public void setBirthdayListener(OnBirthListener onBirthListener){
		this.onBirthListener = onBirthListener;
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		// If a listener is set, ok passes the current status to it, even when that is still -1.
		// The dialog is dismissed either way.
		if (i == R.id.ok) {
			if (onBirthListener != null) {
				onBirthListener.onClick(status);
			}
			dismiss();
		} 
		else if (i == R.id.chidao) {
			// Each option sets its code and recolours all five views, so only the most recently
			// tapped one stays highlighted.
			status = 2;
			
			chidao.setTextColor(Color.parseColor("#F2952B"));
			qingjia.setTextColor(Color.parseColor("#000000"));
			kuanghui.setTextColor(Color.parseColor("#000000"));
			qiandao.setTextColor(Color.parseColor("#000000"));
			weiqiandao.setTextColor(Color.parseColor("#000000"));
			
		}
		else if (i == R.id.qingjia) {
			status = 5;
			
			chidao.setTextColor(Color.parseColor("#000000"));
			qingjia.setTextColor(Color.parseColor("#F2952B"));
			kuanghui.setTextColor(Color.parseColor("#000000"));
			
			qiandao.setTextColor(Color.parseColor("#000000"));
			weiqiandao.setTextColor(Color.parseColor("#000000"));
			
		}
		else if (i == R.id.kuanghui) {
			status = 4;
			
			chidao.setTextColor(Color.parseColor("#000000"));
			qingjia.setTextColor(Color.parseColor("#000000"));
			kuanghui.setTextColor(Color.parseColor("#F2952B"));
			
			qiandao.setTextColor(Color.parseColor("#000000"));
			weiqiandao.setTextColor(Color.parseColor("#000000"));
			
		}
		else if (i == R.id.ly_myinfo_changebirth) {
			
			// Dismisses without calling the listener, so the chosen status is not reported.
			dismiss();
		}
		else if (i == R.id.qiandao) {
			
			status = 1;
			
			chidao.setTextColor(Color.parseColor("#000000"));
			qingjia.setTextColor(Color.parseColor("#000000"));
			kuanghui.setTextColor(Color.parseColor("#000000"));
			
			qiandao.setTextColor(Color.parseColor("#F2952B"));
			weiqiandao.setTextColor(Color.parseColor("#000000"));
			
		}
		else if (i == R.id.weiqiandao) {
			
			status = 0;
			
			chidao.setTextColor(Color.parseColor("#000000"));
			qingjia.setTextColor(Color.parseColor("#000000"));
			kuanghui.setTextColor(Color.parseColor("#000000"));
			
			qiandao.setTextColor(Color.parseColor("#000000"));
			weiqiandao.setTextColor(Color.parseColor("#F2952B"));
			
		}
		 
	}

}
