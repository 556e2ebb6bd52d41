/*
 * Shows a centered notice popup over an activity. Each method inflates its layout, sets the body
 * text, builds a focusable PopupWindow and dims the activity window to 0.7 alpha at once. The
 * popup appears one second later, and its dismiss listener restores full alpha. basepop has a
 * single confirm button; basepopa adds a cancel button, and both buttons only dismiss.
 */
package com.abc.activity.appstart.utils;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.abc.oa.R;

public class Poptishiwindow {
	
	/**
	 * Supplies the inflater and the window whose alpha is changed.
	 */
	private Activity context;
	
	public Poptishiwindow(Activity context){
		this.context = context;
	}
	
	public  void basepop(String insttitle){
		
		// 利用layoutInflater获得View
		final View contentView = LayoutInflater.from(context).inflate(R.layout.poputil,
				null);
		//获得contentView的控件
		TextView yes_ok = (TextView) contentView.findViewById(R.id.yes_ok);
		TextView view = (TextView) contentView.findViewById(R.id.tishi);
		TextView tishi_body = (TextView) contentView.findViewById(R.id.tishi_body);
		tishi_body.setText(insttitle);
		
		// The final true makes the popup focusable, so it receives key events such as Back.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		yes_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});

		// Together with the background drawable set below, a touch outside the popup dismisses it.
		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		/**
		 * 延迟1秒后居中显示
		 */
		
		Handler handler = new Handler();
		// Shown after 1000 ms; the Handler binds to the calling thread's Looper, so callers need
		// to be on a thread that has one, such as the UI thread.
		handler.postDelayed(new Runnable() {
				
			@Override
			public void run() {   
			
				popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				
			}
		}, 1000);
		
		// Dimming applies immediately, before the popup is visible, so the screen darkens about a
		// second before the notice appears.
		final WindowManager.LayoutParams lp = context.getWindow().getAttributes(); 
		lp.alpha = 0.7f; 
		context.getWindow().setAttributes(lp);
		
		// Every way of dismissing (button, outside touch or Back) restores alpha to 1.
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes(); 
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp); 
			}
		});

	}
	
	
	/**
	 * Same flow as basepop but with the poputila layout and a second button; both buttons only
	 * dismiss, so the caller cannot tell which one was pressed.
	 */
	public  void basepopa(String insttitle){
		
		// 利用layoutInflater获得View
		final View contentView = LayoutInflater.from(context).inflate(R.layout.poputila,
				null);
		
		//获得contentView的控件
		TextView yes_ok = (TextView) contentView.findViewById(R.id.yes_ok);
		TextView view = (TextView) contentView.findViewById(R.id.tishi);
		TextView quxiao_ok = (TextView)contentView.findViewById(R.id.quxiao_ok);
		TextView tishi_body = (TextView) contentView.findViewById(R.id.tishi_body);
		tishi_body.setText(insttitle);
		
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		
		yes_ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		
		quxiao_ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		popupWindow.setOutsideTouchable(true);

		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		/**
		 * 延迟1秒后居中显示
		 */
		
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
				
			@Override
			public void run() {   
			
				popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
				
			}
		}, 1000);
		
		final WindowManager.LayoutParams lp = context.getWindow().getAttributes(); 
		lp.alpha = 0.7f; 
		context.getWindow().setAttributes(lp);
		
		popupWindow.setOnDismissListener(new OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = context.getWindow().getAttributes(); 
				lp.alpha = 1f;
				context.getWindow().setAttributes(lp); 
			}
		});

	}
}
