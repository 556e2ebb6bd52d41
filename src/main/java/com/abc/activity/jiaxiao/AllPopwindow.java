/*
 * Builds two kinds of popup over a host Activity: a centered list of up to nine phone numbers,
 * each of which places a call when tapped, and a bottom grid of people that either supports
 * multi-selection or shows a detail row with call and message buttons. The number list comes from
 * a comma-separated string. The grid is drawn by the inner adapter from the caller's list of
 * beans, and the click handlers flip each bean's check flag in that same list before asking the
 * adapter to redraw. Both popups dim the host window after they are shown, and their dismiss
 * listeners set it back to full opacity. The fields teachername and moblie_number keep their
 * values between taps and between calls on the same instance.
 */
package com.abc.activity.jiaxiao;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.activity.xiaonei.bumen.TongxunluBumen;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有手机号的地方全使用该popwindow
 *
 */
public class AllPopwindow {

	/**
	 * Host activity. It inflates layouts, starts the call and message intents, and has its window
	 * alpha changed, so it has to be an Activity and not a plain Context.
	 */
	Activity context;
	/**
	 * Holds the grid popup built by getTongxunluBumen. getpopwindow declares a local variable with
	 * the same name, which hides this field inside that method.
	 */
	PopupWindow popupWindow;
	PopupWindow popupWindowa;
	/**
	 * Name of the person whose detail row is open in the grid popup, or empty when none is open.
	 * Tapping the same name a second time clears it and hides the row.
	 */
	String teachername = "";
	/**
	 * Number that the grid popup's phone icon dials. It is overwritten on each tap of a person who
	 * has a non-empty mobile number.
	 */
	String moblie_number;
	public AllPopwindow(Activity context) {
		super();
		this.context = context;
	}


	/**
	 * guardian_mobile must not be null because split is called on it. Only counts from two to nine
	 * numbers make rows visible here. A single number with no comma, or more than nine numbers,
	 * leaves every row at the visibility the layout declares.
	 */
	public void getpopwindow(View view,String guardian_mobile){

		// Inflated again on every call, so each popup gets its own row views and click listeners.
		final View contentView = LayoutInflater.from(context).inflate(R.layout.poptongxun, null);

		// Nine fixed number rows in order, each paired with the divider view of the same suffix
		// below.
		final TextView phoneallone = (TextView)contentView.findViewById(R.id.phoneallone);
		final TextView phonealltwo = (TextView)contentView.findViewById(R.id.phonealltwo);
		final TextView phoneallthree = (TextView)contentView.findViewById(R.id.phoneallthree);
		final TextView phoneallfor = (TextView)contentView.findViewById(R.id.phoneallfor);
		final TextView phoneallfif = (TextView)contentView.findViewById(R.id.phoneallfif);
		final TextView phoneallsix = (TextView)contentView.findViewById(R.id.phoneallsix);
		final TextView phoneallseven = (TextView)contentView.findViewById(R.id.phoneallseven);
		final TextView phoneallegh = (TextView)contentView.findViewById(R.id.phoneallegh);
		final TextView phoneallnine = (TextView)contentView.findViewById(R.id.phoneallnine);
		// Divider views. Each one is made visible together with its matching number row.
		final View xianone = (View)contentView.findViewById(R.id.xianone);
		final View xiantwo = (View)contentView.findViewById(R.id.xiantwo);
		final View xianthree = (View)contentView.findViewById(R.id.xianthree);
		final View xianfor = (View)contentView.findViewById(R.id.xianfor);
		final View xianfif = (View)contentView.findViewById(R.id.xianfif);
		final View xiansix = (View)contentView.findViewById(R.id.xiansix);
		final View xianseven = (View)contentView.findViewById(R.id.xianseven);
		final View xianegh = (View)contentView.findViewById(R.id.xianegh);
		final View xiannine = (View)contentView.findViewById(R.id.xiannine);
		// "[,]" matches one comma. For example "111,222" gives ["111","222"]. String.split drops
		// trailing empty strings, so "111,222," also gives length 2, while "111,,222" gives length
		// 3 with an empty middle entry, which becomes a blank row.
		String strarray[] = guardian_mobile.split("[,]");
		// Two numbers fill rows one and two. The loop body does not use i, so running it any
		// number of times leaves the same result as one pass.
		if(strarray.length==2){
			for (int i = 0; i < strarray.length ; i++) {
				System.out.println(strarray[i]);	
				phoneallone.setText(strarray[0]);
				phoneallone.setVisibility(View.VISIBLE);
				xianone.setVisibility(View.VISIBLE);
				phonealltwo.setText(strarray[1]);
				phonealltwo.setVisibility(View.VISIBLE);
				xiantwo.setVisibility(View.VISIBLE);
			}
		}
		// Three numbers fill rows one to three. Each block for a larger count repeats the same
		// pattern with one more row.
		if(strarray.length==3){
			for (int i = 0; i < strarray.length ; i++) {
				if (strarray.length==3) {
					phoneallone.setText(strarray[0]);
					phoneallone.setVisibility(View.VISIBLE);
					xianone.setVisibility(View.VISIBLE);
					phonealltwo.setText(strarray[1]);
					phonealltwo.setVisibility(View.VISIBLE);
					xiantwo.setVisibility(View.VISIBLE);
					phoneallthree.setText(strarray[2]);
					phoneallthree.setVisibility(View.VISIBLE);
					xianthree.setVisibility(View.VISIBLE);
				}else {
					phoneallone.setVisibility(View.GONE);
					xianone.setVisibility(View.GONE);
					phonealltwo.setVisibility(View.GONE);
					xiantwo.setVisibility(View.GONE);
					phoneallthree.setVisibility(View.GONE);
					xianthree.setVisibility(View.GONE);
				}
			}
		}
		// Four numbers fill rows one to four together with their dividers.
		if(strarray.length==4){
			for (int i = 0; i < strarray.length ; i++) {
				if (strarray.length==4) {
					phoneallone.setText(strarray[0]);
					phoneallone.setVisibility(View.VISIBLE);
					xianone.setVisibility(View.VISIBLE);
					phonealltwo.setText(strarray[1]);
					phonealltwo.setVisibility(View.VISIBLE);
					xiantwo.setVisibility(View.VISIBLE);
					phoneallthree.setText(strarray[2]);
					phoneallthree.setVisibility(View.VISIBLE);
					xianthree.setVisibility(View.VISIBLE);
					phoneallfor.setText(strarray[3]);
					phoneallfor.setVisibility(View.VISIBLE);
					xianfor.setVisibility(View.VISIBLE);
				}else {
					phoneallone.setVisibility(View.GONE);
					xianone.setVisibility(View.GONE);
					phonealltwo.setVisibility(View.GONE);
					xiantwo.setVisibility(View.GONE);
					phoneallthree.setVisibility(View.GONE);
					xianthree.setVisibility(View.GONE);
					phoneallfor.setVisibility(View.GONE);
					xianfor.setVisibility(View.GONE);
				}
			}
		}
		// Five numbers fill rows one to five.
		if(strarray.length==5){
			for (int i = 0; i < strarray.length ; i++) {
				if (strarray.length==5) {
					phoneallone.setText(strarray[0]);
					phoneallone.setVisibility(View.VISIBLE);
					xianone.setVisibility(View.VISIBLE);
					phonealltwo.setText(strarray[1]);
					phonealltwo.setVisibility(View.VISIBLE);
					xiantwo.setVisibility(View.VISIBLE);
					phoneallthree.setText(strarray[2]);
					phoneallthree.setVisibility(View.VISIBLE);
					xianthree.setVisibility(View.VISIBLE);
					phoneallfor.setText(strarray[3]);
					phoneallfor.setVisibility(View.VISIBLE);
					xianfor.setVisibility(View.VISIBLE);
					phoneallfif.setText(strarray[4]);
					phoneallfif.setVisibility(View.VISIBLE);
					xianfif.setVisibility(View.VISIBLE);
				}else {
					phoneallone.setVisibility(View.GONE);
					xianone.setVisibility(View.GONE);
					phonealltwo.setVisibility(View.GONE);
					xiantwo.setVisibility(View.GONE);
					phoneallthree.setVisibility(View.GONE);
					xianthree.setVisibility(View.GONE);
					phoneallfor.setVisibility(View.GONE);
					xianfor.setVisibility(View.GONE);
					phoneallfif.setVisibility(View.GONE);
					xianfif.setVisibility(View.GONE);
				}
			}
		}
		// Six numbers fill rows one to six.
		if(strarray.length==6){
			for (int i = 0; i < strarray.length ; i++) {
				if (strarray.length==6) {
					phoneallone.setText(strarray[0]);
					phoneallone.setVisibility(View.VISIBLE);
					xianone.setVisibility(View.VISIBLE);
					phonealltwo.setText(strarray[1]);
					phonealltwo.setVisibility(View.VISIBLE);
					xiantwo.setVisibility(View.VISIBLE);
					phoneallthree.setText(strarray[2]);
					phoneallthree.setVisibility(View.VISIBLE);
					xianthree.setVisibility(View.VISIBLE);
					phoneallfor.setText(strarray[3]);
					phoneallfor.setVisibility(View.VISIBLE);
					xianfor.setVisibility(View.VISIBLE);
					phoneallfif.setText(strarray[4]);
					phoneallfif.setVisibility(View.VISIBLE);
					xianfif.setVisibility(View.VISIBLE);
					phoneallsix.setText(strarray[5]);
					phoneallsix.setVisibility(View.VISIBLE);
					xiansix.setVisibility(View.VISIBLE);
				}else {
					phoneallone.setVisibility(View.GONE);
					xianone.setVisibility(View.GONE);
					phonealltwo.setVisibility(View.GONE);
					xiantwo.setVisibility(View.GONE);
					phoneallthree.setVisibility(View.GONE);
					xianthree.setVisibility(View.GONE);
					phoneallfor.setVisibility(View.GONE);
					xianfor.setVisibility(View.GONE);
					phoneallfif.setVisibility(View.GONE);
					xianfif.setVisibility(View.GONE);
					phoneallsix.setVisibility(View.GONE);
					xiansix.setVisibility(View.GONE);
				}
			}
		}
		// Seven numbers fill rows one to seven.
		if(strarray.length==7){
			for (int i = 0; i < strarray.length ; i++) {
				if (strarray.length==7) {
					phoneallone.setText(strarray[0]);
					phoneallone.setVisibility(View.VISIBLE);
					xianone.setVisibility(View.VISIBLE);
					phonealltwo.setText(strarray[1]);
					phonealltwo.setVisibility(View.VISIBLE);
					xiantwo.setVisibility(View.VISIBLE);
					phoneallthree.setText(strarray[2]);
					phoneallthree.setVisibility(View.VISIBLE);
					xianthree.setVisibility(View.VISIBLE);
					phoneallfor.setText(strarray[3]);
					phoneallfor.setVisibility(View.VISIBLE);
					xianfor.setVisibility(View.VISIBLE);
					phoneallfif.setText(strarray[4]);
					phoneallfif.setVisibility(View.VISIBLE);
					xianfif.setVisibility(View.VISIBLE);
					phoneallsix.setText(strarray[5]);
					phoneallsix.setVisibility(View.VISIBLE);
					xiansix.setVisibility(View.VISIBLE);
					phoneallseven.setText(strarray[6]);
					phoneallseven.setVisibility(View.VISIBLE);
					xianseven.setVisibility(View.VISIBLE);
				}else {
					phoneallone.setVisibility(View.GONE);
					xianone.setVisibility(View.GONE);
					phonealltwo.setVisibility(View.GONE);
					xiantwo.setVisibility(View.GONE);
					phoneallthree.setVisibility(View.GONE);
					xianthree.setVisibility(View.GONE);
					phoneallfor.setVisibility(View.GONE);
					xianfor.setVisibility(View.GONE);
					phoneallfif.setVisibility(View.GONE);
					xianfif.setVisibility(View.GONE);
					phoneallsix.setVisibility(View.GONE);
					xiansix.setVisibility(View.GONE);
					phoneallseven.setVisibility(View.GONE);
					xianseven.setVisibility(View.GONE);
				}
			}
		}
		// Eight numbers fill rows one to eight.
		if(strarray.length==8){
			for (int i = 0; i < strarray.length ; i++) {
				if (strarray.length==8) {
					phoneallone.setText(strarray[0]);
					phoneallone.setVisibility(View.VISIBLE);
					xianone.setVisibility(View.VISIBLE);
					phonealltwo.setText(strarray[1]);
					phonealltwo.setVisibility(View.VISIBLE);
					xiantwo.setVisibility(View.VISIBLE);
					phoneallthree.setText(strarray[2]);
					phoneallthree.setVisibility(View.VISIBLE);
					xianthree.setVisibility(View.VISIBLE);
					phoneallfor.setText(strarray[3]);
					phoneallfor.setVisibility(View.VISIBLE);
					xianfor.setVisibility(View.VISIBLE);
					phoneallfif.setText(strarray[4]);
					phoneallfif.setVisibility(View.VISIBLE);
					xianfif.setVisibility(View.VISIBLE);
					phoneallsix.setText(strarray[5]);
					phoneallsix.setVisibility(View.VISIBLE);
					xiansix.setVisibility(View.VISIBLE);
					phoneallseven.setText(strarray[6]);
					phoneallseven.setVisibility(View.VISIBLE);
					xianseven.setVisibility(View.VISIBLE);
					phoneallegh.setText(strarray[7]);
					phoneallegh.setVisibility(View.VISIBLE);
					xianegh.setVisibility(View.VISIBLE);
				}else {
					phoneallone.setVisibility(View.GONE);
					xianone.setVisibility(View.GONE);
					phonealltwo.setVisibility(View.GONE);
					xiantwo.setVisibility(View.GONE);
					phoneallthree.setVisibility(View.GONE);
					xianthree.setVisibility(View.GONE);
					phoneallfor.setVisibility(View.GONE);
					xianfor.setVisibility(View.GONE);
					phoneallfif.setVisibility(View.GONE);
					xianfif.setVisibility(View.GONE);
					phoneallsix.setVisibility(View.GONE);
					xiansix.setVisibility(View.GONE);
					phoneallseven.setVisibility(View.GONE);
					xianseven.setVisibility(View.GONE);
					phoneallegh.setVisibility(View.GONE);
					xianegh.setVisibility(View.GONE);
				}
			}
		}
		// Nine numbers fill every prepared row. Numbers beyond the ninth have no row to go into.
		if(strarray.length==9){
			for (int i = 0; i < strarray.length ; i++) {
				if (strarray.length==9) {
					phoneallone.setText(strarray[0]);
					phoneallone.setVisibility(View.VISIBLE);
					xianone.setVisibility(View.VISIBLE);
					phonealltwo.setText(strarray[1]);
					phonealltwo.setVisibility(View.VISIBLE);
					xiantwo.setVisibility(View.VISIBLE);
					phoneallthree.setText(strarray[2]);
					phoneallthree.setVisibility(View.VISIBLE);
					xianthree.setVisibility(View.VISIBLE);
					phoneallfor.setText(strarray[3]);
					phoneallfor.setVisibility(View.VISIBLE);
					xianfor.setVisibility(View.VISIBLE);
					phoneallfif.setText(strarray[4]);
					phoneallfif.setVisibility(View.VISIBLE);
					xianfif.setVisibility(View.VISIBLE);
					phoneallsix.setText(strarray[5]);
					phoneallsix.setVisibility(View.VISIBLE);
					xiansix.setVisibility(View.VISIBLE);
					phoneallseven.setText(strarray[6]);
					phoneallseven.setVisibility(View.VISIBLE);
					xianseven.setVisibility(View.VISIBLE);
					phoneallegh.setText(strarray[7]);
					phoneallegh.setVisibility(View.VISIBLE);
					xianegh.setVisibility(View.VISIBLE);
					phoneallnine.setText(strarray[8]);
					phoneallnine.setVisibility(View.VISIBLE);
					xiannine.setVisibility(View.VISIBLE);
				}else {
					phoneallone.setVisibility(View.GONE);
					xianone.setVisibility(View.GONE);
					phonealltwo.setVisibility(View.GONE);
					xiantwo.setVisibility(View.GONE);
					phoneallthree.setVisibility(View.GONE);
					xianthree.setVisibility(View.GONE);
					phoneallfor.setVisibility(View.GONE);
					xianfor.setVisibility(View.GONE);
					phoneallfif.setVisibility(View.GONE);
					xianfif.setVisibility(View.GONE);
					phoneallsix.setVisibility(View.GONE);
					xiansix.setVisibility(View.GONE);
					phoneallseven.setVisibility(View.GONE);
					xianseven.setVisibility(View.GONE);
					phoneallegh.setVisibility(View.GONE);
					xianegh.setVisibility(View.GONE);
					phoneallnine.setVisibility(View.GONE);
					xiannine.setVisibility(View.GONE);
				}
			}
		}
		 
		// Each row dials the text it shows at click time. ACTION_CALL places the call directly
		// rather than opening the dialer, so the app needs the CALL_PHONE permission. Rows left
		// hidden cannot be tapped.
		phoneallone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// "tel:" plus the row text. A blank row would produce a bare "tel:" URI.
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallone.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phonealltwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phonealltwo.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phoneallthree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallthree.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phoneallfor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallfor.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phoneallfif.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallfif.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phoneallsix.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallsix.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phoneallseven.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallseven.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phoneallegh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallegh.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		phoneallnine.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:"+phoneallnine.getText().toString())); 
				context.startActivity(intent);  
			}
		});
		
		
		// Full width, height wrapping the visible rows. Passing focusable true lets the popup
		// receive the back key.
		final PopupWindow popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT, true);

		// Cancel button. Dismissing the popup also fires the dismiss listener, which restores the
		// window alpha.
		final View   close_button= contentView.findViewById(R.id.quxiao);
		close_button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Outside touches only dismiss the popup when a background drawable is set, which the next
		// line does.
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// Centered in the window that view belongs to. view only supplies the window token and is
		// not used for positioning.
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Dims the host to 70% opacity while the popup is open. The listener below sets alpha back
		// to 1 on any kind of dismissal.
		WindowManager.LayoutParams lp=context.getWindow().getAttributes();
		lp.alpha=0.7f;
		context.getWindow().setAttributes(lp);
		// Fires for the cancel button, the back key and outside taps alike, so every close path
		// restores the host window.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {		
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp=context.getWindow().getAttributes();
				lp.alpha=1f;
				context.getWindow().setAttributes(lp);
			}
		});

	}


	/**
	 * Opens a bottom popup with a grid of people from renKeBanJiUtil. Only name, popheight, view1
	 * and renKeBanJiUtil shape the result.
	 */
	public void getTongxunluBumen(final TongxunluBumen.RenKeBanJiA rkbjdapterb,final String name, int popheight, View view1, String dangqianbumen, final List<BumenPersonBean> renKeBanJiUtil) {
		// Same list object as the caller's, not a copy. Every setIscheck below changes the
		// caller's beans directly.
		final List<BumenPersonBean> bumenPersonList = renKeBanJiUtil;
		// Filled with the checked beans when the confirm button is tapped. Each confirm appends
		// again to this same list.
		final List<BumenPersonBean> bumenPersonListaaaa = new ArrayList<BumenPersonBean>();
		//初始化部门PopWindow
		View contentView = LayoutInflater.from(context).inflate(R.layout.popbumengridview, null);
		final GridView myGridView = (GridView)contentView.findViewById(R.id.yidugridview);

		// Both header labels are forced visible. tvbumena later receives the "N人)" count text from
		// select-all and invert.
		final TextView tvbumena = (TextView)contentView.findViewById(R.id.bumenfathera);
		final TextView tvbumen = (TextView)contentView.findViewById(R.id.bumenfather);
		tvbumena.setVisibility(View.VISIBLE);
		tvbumen.setVisibility(View.VISIBLE);

		// Detail row for the non-selection mode. It shows the tapped person's name and number,
		// plus message and phone icons.
		final RelativeLayout rlall = (RelativeLayout)contentView.findViewById(R.id.rlall);
		final ImageView ivmessage = (ImageView)contentView.findViewById(R.id.ivmessage);
		final ImageView ivphone = (ImageView)contentView.findViewById(R.id.ivphone);
		final TextView studentphone = (TextView)contentView.findViewById(R.id.studentphone);
		final TextView studentname = (TextView)contentView.findViewById(R.id.studentname);
		final LinearLayout lnbottom = (LinearLayout)contentView.findViewById(R.id.lnbottom);
		final TextView tvquanxuan = (TextView)contentView.findViewById(R.id.tvquanxuan);
		final TextView tvfanxuan = (TextView)contentView.findViewById(R.id.tvfanxuan);
		final TextView tvclear = (TextView)contentView.findViewById(R.id.tvclear);
		final TextView tvyesall = (TextView)contentView.findViewById(R.id.tvyesall);
		// A name of "3" switches on selection mode: select-all, invert and the bottom bar with
		// clear and confirm are shown. Any other value, including null, hides them and makes grid
		// taps open the detail row instead.
		if("3".equals(name)){
			tvquanxuan.setVisibility(View.VISIBLE);
			tvfanxuan.setVisibility(View.VISIBLE);
			lnbottom.setVisibility(View.VISIBLE);
		}else{
			tvquanxuan.setVisibility(View.GONE);
			tvfanxuan.setVisibility(View.GONE);
			lnbottom.setVisibility(View.GONE);
		}
		// The adapter reads from the same list the handlers change, so calling
		// notifyDataSetChanged after a flag change redraws the "选中" badges.
		final Myapater rkbjdaptera = new Myapater(context,renKeBanJiUtil);
		myGridView.setAdapter(rkbjdaptera);
		// Clear sets every flag to 0 but leaves the header count text as it was.
		tvclear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(BumenPersonBean b:bumenPersonList){
					b.setIscheck(0);
				}
				rkbjdaptera.notifyDataSetChanged();
			}
		});
		// Select all sets every flag to 1 and shows the list size, for example 12 people gives
		// "12人)".
		tvquanxuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(BumenPersonBean b:bumenPersonList){
					b.setIscheck(1);
				}
				tvbumena.setText(bumenPersonList.size()+"人)");
				rkbjdaptera.notifyDataSetChanged();
			}
		});
		// Invert flips every flag and counts only those that became 1. For example flags [1,0,0]
		// become [0,1,1] and the header shows "2人)".
		tvfanxuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int count = 0;
				for(BumenPersonBean ts:bumenPersonList){
					if(ts.getIscheck()==0){
						ts.setIscheck(1);
						count++;
					}else{
						ts.setIscheck(0);
					}
				}
				tvbumena.setText(count+"人)");
				rkbjdaptera.notifyDataSetChanged();
			}
		});

		//需要指定Pop的大小
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, popheight, true);
		//设置PopupWindow外部区域是否可触摸
		popupWindow.setOutsideTouchable(true);
		// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		// Anchored to the bottom of view1's window. Its height is popheight pixels and its width
		// is the full window.
		popupWindow.showAtLocation(view1, Gravity.BOTTOM, 0, 0);
		// 设置透明度为0.1
		WindowManager.LayoutParams lp=context.getWindow().getAttributes();
		// Dims the host strongly, to 10% opacity, until the listener below restores it.
		lp.alpha=0.1f;
		context.getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// 设置透明度为1
				WindowManager.LayoutParams lp=context.getWindow().getAttributes();
				lp.alpha=1f;
				context.getWindow().setAttributes(lp);
			}
		});

		// Confirm copies the checked beans in list order into bumenPersonListaaaa, then dismisses
		// the popup, which also restores the alpha.
		tvyesall.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				for(int i = 0;i<bumenPersonList.size();i++){
					if(bumenPersonList.get(i).getIscheck()==1){
						bumenPersonListaaaa.add(bumenPersonList.get(i));
					}
				}
				popupWindow.dismiss();
			}
		});

		// position indexes both bumenPersonList and renKeBanJiUtil, which are the same list, so
		// both names refer to the same bean.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
									final int position, long id) {
				// Same mode test as at setup. Appending "" turns a null name into "null", so a
				// null name goes to the detail branch.
				if("3".equals(name+"")){
					// Selection mode toggles the tapped bean between 0 and 1 and redraws. The
					// header count is not updated here.
					if(bumenPersonList.get(position).getIscheck()==1){
						bumenPersonList.get(position).setIscheck(0);
					}else {
						bumenPersonList.get(position).setIscheck(1);
					}
					rkbjdaptera.notifyDataSetChanged();
				}else {
					// Detail rows are compared by teacher name. Tapping the open person again
					// hides the row, and tapping anyone else shows it for them. Two people with
					// the same name count as the same entry.
					if(teachername.equals(renKeBanJiUtil.get(position).getTeacher_name())){
						teachername = "";
						rlall.setVisibility(View.GONE);
					}else {
						rlall.setVisibility(View.VISIBLE);
						teachername = renKeBanJiUtil.get(position).getTeacher_name();
					}

					// The text is set even when the row has just been hidden, so it always
					// reflects the last person tapped.
					studentphone.setText(renKeBanJiUtil.get(position).getMobile_number());
					studentname.setText(renKeBanJiUtil.get(position).getTeacher_name());
					// TextUtils.isEmpty treats null and "" the same, so both fall to the
					// greyed-out branch.
					if (!TextUtils.isEmpty(renKeBanJiUtil.get(position).getMobile_number())) {

						// With several numbers the loop leaves the last piece in the field. For
						// example "111,222" sets moblie_number to "222".
						int index = renKeBanJiUtil.get(position).getMobile_number().indexOf(",");
						if (index != -1) {
							String array[] = renKeBanJiUtil.get(position).getMobile_number().split(",");
							for (String mobile_number : array) {
								moblie_number = mobile_number;
							}
						} else {
							moblie_number = renKeBanJiUtil.get(position).getMobile_number();
						}
						// Active icons. The new listeners capture this tap's position, so each tap
						// rebinds them to the newly tapped person.
						ivphone.setImageResource(R.drawable.phonea);
						ivmessage.setImageResource(R.drawable.messagea);
						ivmessage.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Opens FaxinXiaonei with the tapped person's id and name as
								// extras.
								Intent intent = new Intent(context, FaxinXiaonei.class);
								intent.putExtra("teacher_id", renKeBanJiUtil.get(position).getTeacher_id());
								intent.putExtra("teacher_name", renKeBanJiUtil.get(position).getTeacher_name());
								context.startActivity(intent);
							}
						});
						ivphone.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Reads the field when clicked, so it dials the number stored by
								// the most recent tap that had one.
								Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + moblie_number));
								context.startActivity(intent);
							}
						});
					} else {
						// With no number the phone icon turns grey and loses its listener. The
						// message icon keeps its active image and any listener an earlier tap
						// attached.
						ivphone.setImageResource(R.drawable.phone_hui);
						ivphone.setOnClickListener(null);
						ivmessage.setImageResource(R.drawable.messagea);
					}
				}
			}
		});
	}


	/**
	 * Grid adapter over the bean list. A cell shows the teacher name and, for checked beans, an
	 * orange badge.
	 */
	class Myapater extends BaseAdapter {
		private Context context;
		private List<BumenPersonBean> renKeBanJiUtil;
		public Myapater(Context context, List<BumenPersonBean> renKeBanJiUtil) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;
		}

		@Override
		public int getCount() {
			// The list must not be null. Its size is read each time the grid lays out or is
			// notified of a change.
			return renKeBanJiUtil.size();
		}

		@Override
		public Object getItem(int position) {
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id because the beans carry no stable id used here.
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Inflating and sizing happen only for new cells. Recycled cells reuse the holder
			// stored in their tag.
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();

				convertView = LayoutInflater.from(context).inflate(R.layout.xiaoneitongxunlupop,null);

				holder.ivtouxiang =  (ImageView) convertView.findViewById(R.id.ivtouxiang);
				holder.tvtouxiangName =  (TextView) convertView.findViewById(R.id.tvtouxiangName);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);

				// Cells are sized from the whole display: a quarter of its width for the name, the
				// badge and the photo, and a sixth of its height for the photo. For example a
				// 1080×1920 display gives 270 px wide and 320 px tall.
				WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
				Display display = wm.getDefaultDisplay();
				int itemwidth = display.getWidth();
				int itemheight = display.getHeight();

				holder.txtName.setWidth(itemwidth/4);
				holder.tvtouxiangName.setWidth(itemwidth/4);
				ViewGroup.LayoutParams layoutParams = holder.ivtouxiang.getLayoutParams();
				layoutParams.width = itemwidth/4;
				layoutParams.height = itemheight/6;
				holder.ivtouxiang.setLayoutParams(layoutParams);
				convertView.setTag(holder);
			}

			// The holder is fetched the same way for new and recycled cells, since both have one
			// set as their tag.
			final ViewHolder holder = (ViewHolder) convertView.getTag();

			// Both branches set visibility because a recycled cell may still show the badge from
			// the bean it held before.
			if(renKeBanJiUtil.get(position).getIscheck()==1){
				holder.tvtouxiangName.setVisibility(View.VISIBLE);
				holder.tvtouxiangName.setBackgroundResource(R.color.orangea);
				holder.tvtouxiangName.setText("选中");
				holder.tvtouxiangName.setTextColor(context.getResources().getColor(R.color.white));
			}else{
				holder.tvtouxiangName.setVisibility(View.GONE);
			}
			// The name is rebound on every call, so recycled cells never show the previous bean's
			// name.
			holder.txtName.setText(renKeBanJiUtil.get(position).getTeacher_name());
			return convertView;
		}

		/**
		 * Caches the three child views so findViewById runs once per inflated cell.
		 */
		class ViewHolder {
			ImageView ivtouxiang;
			TextView txtName;
			TextView tvtouxiangName;
		}
	}
}
