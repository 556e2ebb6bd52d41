/*
 * Shows a class contact list in a grid and lets the user dial, message or edit a parent's phone
 * number. onCreate starts a background thread that fills the shared list through
 * BanJiMingDanBean.initData. A main-looper handler then refreshes the adapter and clears the
 * loading indicators. Tapping an entry either opens a picker of its comma-separated numbers or
 * goes straight to the action dialog built in dialog(). The edit action returns through
 * onActivityResult, which patches the number inside the entry at index ind. The fields list, bj
 * and ind are the state these steps share.
 */
package com.abc.activity.hudong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.abc.activity.notice.FaBuGongGao;
import com.abc.adapter.TongXunA;
import com.abc.fjoa.model.TeacherClassList;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TongXunDialog;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TongXun extends Activity{
	private GridView gridview;
	private TongXunA tongA; 
	/**
	 * The same list instance is passed to the adapter and filled by the loader thread, so new rows
	 * appear only once the handler calls notifyDataSetChanged.
	 */
	private List<BanJiMingDanBean> list = new ArrayList<BanJiMingDanBean>();
 
	private String  grade_id; 
	/**
	 * Sent as the Type extra to FaBuGongGao; TONGXUN_REQUEST is the request code for that launch,
	 * and onActivityResult acts only on the TONGXUN_RESTURE result code.
	 */
	public static String TONGXUN_OPTION= "家长号码";
	public static int TONGXUN_REQUEST=112233;
	public static int TONGXUN_RESTURE=112234; 
	
	ProgressDialog pd;
	private LayoutAnimal title; 
	MobileOAApp appState ;
	/**
	 * Kept as a field so every number button and the 退出 button in the picker can dismiss the
	 * dialog that contains them.
	 */
	AlertDialog dialog2 =null;
	/**
	 * The entry tapped last; dialog() and its callbacks read its name and student id after the
	 * click handler has returned.
	 */
	private BanJiMingDanBean bj;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android rejects window feature requests once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongxun);
		appState = ((MobileOAApp)getApplicationContext());
		appState.addActivity(this);
		// The receiver is given the netConnect view and registered for connectivity changes;
		// onDestroy unregisters it, so registration and removal must stay paired.
		mNetworkStateReceiver=new NetworkStateReceiver(this); 
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();  
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);               
        registerReceiver(mNetworkStateReceiver, filter); 
		initTitle();
		grade_id = getIntent().getStringExtra("grade_id");  
	 	

		gridview = (GridView) findViewById(R.id.gridview);
	 
		tongA = new TongXunA(this,gridview,list); 
		gridview.setAdapter(tongA);
		
		gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
				// Remembered for onActivityResult and updateShowFamily, which both look the entry
				// up again by this position.
				ind = position;
				bj = list.get(position);
				if (bj.getMobil_number()!=null&&!bj.getMobil_number().equals("")) { 
					String str = bj.getMobil_number();
					 
					// Numbers and class_id values are parallel comma lists: the i-th number pairs
					// with the i-th account, so "n1,n2" with "a1,a2" gives button 0 the account
					// a1.
					String[] strs = str.split(",");
					String account = bj.getClass_id();
					String[] accounts = account.split(",");  
					 // With two or more numbers a picker is shown; a single number goes straight
					 // to the action dialog with index "0".
					 if (strs.length>1) { 
						 View view = LayoutInflater.from(TongXun.this).inflate(R.layout.bodaliebiao,null);	
						
						 LinearLayout l = (LinearLayout) view.findViewById(R.id.layout);
						 for (int i = 0; i < strs.length; i++) {
							 Button b =  new Button(view.getContext());
							 b.setText(strs[i]);
							 b.setBackgroundResource(R.drawable.btn_style_alert_dialog_cancel);
							 b.setTextColor(getResources().getColor(R.color.white));
							 b.setTextSize(20);
							 // The tag map carries the number, its position as a string, and its
							 // account, so the shared click listener can recover which button was
							 // pressed.
							 HashMap<String, String> map = new  HashMap<String, String>();
							 map.put("str", strs[i]);
							 System.out.println("i...."+i);
							 map.put("index", i+"");
							 map.put("account",accounts[i]);
							 b.setTag(map);
							 b.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									// The picker is closed before the action dialog opens, so only
									// one dialog is on screen.
									dialog2.dismiss();
									HashMap<String, String> mapH = (HashMap<String, String>) v.getTag();
									dialog(mapH.get("str"),mapH.get("account"),mapH.get("index"));
								}
							});
							 l.addView(b);
						}Button b =  new Button(view.getContext());
						 b.setText("退出");
						 b.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
						 b.setTextColor(getResources().getColor(R.color.white));
						 b.setWidth(280);
						 b.setTextSize(20);
						 b.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog2.dismiss();	 
							}
						});
						 l.addView(b);
						 AlertDialog.Builder  builder = new AlertDialog.Builder(TongXun.this);
						 builder.setTitle("选择拨打的电话:         ");
						 builder.setView(view);
						 dialog2 = builder.create();
						 dialog2.show();
					}else{ 
						dialog(str,account,"0");  
					} 
					return; 
				}else{
					appState.showMsg(TongXun.this, "暂无家长号码,请通知管理员录入!");
					return;
				}
			}
		});
		 
		 // The progress dialog is shown before the thread starts, and the handler dismisses it on
		 // either message.
		 pd = new ProgressDialog(this);  
	     pd.setMessage("数据载入中，请稍候！");
		 pd.show(); 
		 new Thread(new MyThread(handler)).start();  
	}
	/**
	 * Builds a TongXunDialog with three callbacks that close over the chosen number, account and
	 * index. Its title is centred at 18dp; the size span passes true, so 18 is read as dip.
	 */
	public void dialog(String tellphone,final String account_id,final String photoIndex){
		System.out.println("photoIndex...."+photoIndex);
		TongXunDialog modifyAvatarDialog = new TongXunDialog(this) {
			@Override
			public void doGoToImg() {
				dismiss(); 
				// ACTION_DIAL opens the dialer with the number filled in, and the user still has
				// to place the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tellphone ));  
				TongXun.this.startActivity(intent); 
			}
			@Override
			public void doGoToPhone() {
				dismiss(); 
				
				// For schools whose id is in CMDConstant.noMsg, Utils.noOpen runs instead of
				// opening FaXin.
				if(CMDConstant.noMsg.contains(appState.getSchool_id())){  
					  Utils.noOpen(appState); 
				  }else{  
				 Intent	Intent = new Intent(TongXun.this,FaXin.class);
				  Intent.putExtra("Type","class_to_parents");// 表示是家长号码点击的发信按钮
				  // The student's id and name are sent under the teacher_id and teacher_name keys,
				  // with empty dept_id and class_id.
				  Intent.putExtra("teacher_id",bj.getStudent_id());  
				  Intent.putExtra("dept_id","");
				  Intent.putExtra("class_id",""); 
					Intent.putExtra("teacher_name",bj.getStudent_name());  
					Intent.putExtra("info_show_type","普通信息");  
					Intent.putExtra("XinXi","家长通讯录");  
				  TongXun.this.startActivity(Intent);  } 
			}
			@Override
			public void doGoToRK() {
				// The old number travels as omobile so onActivityResult can find and replace it;
				// the list index and photoIndex are passed along as well.
				Intent Intent = new Intent(TongXun.this,FaBuGongGao.class);
				Intent.putExtra("Type",TongXun.TONGXUN_OPTION);
				Intent.putExtra("account_id",account_id);
				Intent.putExtra("omobile",tellphone);
				Intent.putExtra("index",ind);
				Intent.putExtra("photoIndex",photoIndex);
				TongXun.this.startActivityForResult(Intent, TONGXUN_REQUEST);
				dismiss();
			}
		};
		AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
		AbsoluteSizeSpan span_size =new AbsoluteSizeSpan(18,true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle=bj.getStudent_name()+"家长("+tellphone+")";
		System.out.println(dTitle);
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyAvatarDialog.setTitle(spannable);
		modifyAvatarDialog.show();
		
	 	// Runs after show(), so the dialog's RK button already exists when its label may be
	 	// changed.
	 	updateShowFamily(modifyAvatarDialog); 
	}

				 
				 
	private NetworkStateReceiver mNetworkStateReceiver; 
	/**
	 * Chains the LayoutAnimal setup; startLogNoF begins the loading state that the handler later
	 * clears with clearLoading.
	 */
	private void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
			 	.initTwo(findViewById(R.id.top))
			 	.initLoading(findViewById(R.id.load))
			 	.setNoFiTxt("暂无班级通讯录数据")
			 	.setTitle("班级通讯录");
		title.startLogNoF();
	} 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}
	
	/**
	 * Runs initData off the main thread and hands it the handler, then posts MESSAGE_START once
	 * initData returns.
	 */
	public class MyThread extends Thread{
		private Handler handler;
		public MyThread(Handler handler) { this.handler=handler; }
		@Override
		public void run() {  
		    BanJiMingDanBean.initData(grade_id,list,handler,appState);
			Message message = new Message();
			message.what=MESSAGE_START;          
			handler.sendMessage(message);
		}
	}
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	/**
	 * Bound to the main looper, so adapter and dialog updates run on the UI thread even though
	 * messages come from the loader thread.
	 */
	Handler handler = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MESSAGE_START:
					tongA.notifyDataSetChanged(); 
					title.clearLoading();  
					pd.dismiss();
					break;
				// MESSAGE_ERROR expects msg.obj to hold an Exception, whose message is appended to
				// the error text.
				case MESSAGE_ERROR:
					title.clearLoading();  
					Exception e = (Exception)msg.obj;
					pd.dismiss();
					appState.showMsg(TongXun.this, "发生错误!"+e.getMessage());
					break;
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a TONGXUN_REQUEST launch that finishes with TONGXUN_RESTURE updates the list; any
		// other result is passed straight to super.
		if(TONGXUN_REQUEST== requestCode && TONGXUN_RESTURE == resultCode){
			String omobile = data.getStringExtra("omobile");
			String mobile = data.getStringExtra("mobile");
			// The new number is accepted only if it is longer than 10 characters, so an 11-digit
			// mobile number passes.
			if(mobile!=null&&mobile.length()>10){
				BanJiMingDanBean bj = list.get(ind);
				// replace swaps every occurrence of the old number in the comma list; for example,
				// "A,B" with omobile "B" becomes "A,<new>".
				String mmb =  bj.getMobil_number().replace(omobile, mobile);
				bj.setMobil_number(mmb);
				list.set(ind, bj);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	private int ind;
	/**
	 * Relabels the dialog's RK button to 修改手机号 when the class_id extra matches one of the
	 * teacher's classes whose is_class_teacher is not "0". Any exception is swallowed and the
	 * label stays as it was.
	 */
	private void updateShowFamily(final TongXunDialog modifyAvatarDialog){

		 try {
				List<TeacherClassList> tList = appState.getTeacherClasses();
				for (TeacherClassList tclass : tList) {   
					String class_id = getIntent().getStringExtra("class_id");  
					 if(class_id!=null&&class_id.equals(tclass.getClass_id())){
						  if(!tclass.getIs_class_teacher().equals("0")){
							 BanJiMingDanBean bj = list.get(ind);  
							 String[]  strs = bj.getMobil_number().split(",");
							 if(strs.length>0){
							 	modifyAvatarDialog.showRK().setText("修改手机号");     
							 } 
						 } 
					 } 
				} 
		 } catch (Exception e) { 
			}  

	}
}
