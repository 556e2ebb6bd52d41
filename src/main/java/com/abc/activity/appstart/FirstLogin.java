/*
 * Lets the user search for a school by the typed account and return the chosen one to the calling
 * screen. onCreate and each button2 tap start a MyThread, which posts message 15 to show a loading
 * dialog, waits one second, runs SchoolUtil.select_School into a fresh list and posts that list in
 * message 16. The handler runs on the UI thread, so list, which schoolAdapter reads, is only
 * replaced there. Tapping a row's button puts the school name, id and typed account into an
 * intent, sets result code 2 and finishes.
 */
package com.abc.activity.appstart;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.global.CMDConstant;
import com.abc.activity.appstart.utils.SystemBarTintManager;
import com.abc.model.SchoolUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.wrapper.LayoutAnimal;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class FirstLogin extends Activity {
	private static final String TAG = FirstLogin.class.getSimpleName();
	private ListView listview;
	private TextView button2,showMsgFind,delPhone;
	private RelativeLayout nofind;
	private List<SchoolUtil> list = new ArrayList<SchoolUtil>();
	private EditText login_edit_account;
	LayoutAnimal title;  //公共的title头栏
	MobileOAApp appState;
	public LoadingDialog pBar;
	/**
	 * Sets or clears only the translucent-status bit: on ORs it into the window flags, off ANDs
	 * them with its complement, and every other flag is kept before the attributes are written
	 * back.
	 */
	@TargetApi(19) 
	 private void setTranslucentStatus(boolean on) {
	        Window win = getWindow();
	        WindowManager.LayoutParams winParams = win.getAttributes();
	        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
	        if (on) {
	            winParams.flags |= bits;
	        } else {
	            winParams.flags &= ~bits;
	        }
	        win.setAttributes(winParams);
	    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 // The no-title request has to come before setContentView below, which Android requires
		 // for window features.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		 // 透明状态栏
		  if (Build.VERSION.SDK_INT >= 19) {  
	            setTranslucentStatus(true);  
	            SystemBarTintManager tintManager = new SystemBarTintManager(this);  
	            tintManager.setStatusBarTintEnabled(true);  
	            tintManager.setStatusBarTintResource(R.color.white);
	     }
		setContentView(R.layout.firstlogin);
		
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		showMsgFind=(TextView)findViewById(R.id.textView2);
		showMsgFind.setText("");
		login_edit_account=(EditText)findViewById(R.id.login_edit_account);
		// A non-empty "xuehao" extra pre-fills the account field, which MyThread reads as its
		// search key.
		if(!TextUtils.isEmpty(getIntent().getStringExtra("xuehao")))
		login_edit_account.setText(getIntent().getStringExtra("xuehao"));
		delPhone=(TextView) findViewById(R.id.delPhone);
		delPhone.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//清除输入的账号
				login_edit_account.setText("");
			}
		});
		nofind=(RelativeLayout)findViewById(R.id.nofind);
		button2=(TextView)findViewById(R.id.button2);
		//学校图标的显示选项
		options = new DisplayImageOptions.Builder()
						.showImageOnLoading(R.drawable.default_log)
						.showImageOnFail(R.drawable.default_log)
						.cacheInMemory(false)
						.cacheOnDisc(true)
						.bitmapConfig(Bitmap.Config.RGB_565)
						.build();
		initTitle();
		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The list is cleared, and the adapter told, before the search refills it when
				// message 16 arrives.
				list.clear();
				schoolAdapter.notifyDataSetChanged();
				new Thread(new MyThread(handler)).start();
			}
		});
		listview = (ListView)findViewById(R.id.listView1);
		// The adapter is attached before the first search starts, so message 16 only needs to
		// refresh it.
		listview.setAdapter(schoolAdapter);
		list.clear();
		new Thread(new MyThread(handler)).start();
	}
	
	/**
	 * 展示标题栏
	 */
	public void initTitle(){
		Log.d(TAG, "initTitle");
		title = new LayoutAnimal(this).init(findViewById(R.id.top)).setTitle("切换学校");
	   
		}
	
	Handler handler = new Handler() {
		@Override
        public void handleMessage(Message msg) {
			Log.d(TAG, "handler:"+msg);
			switch (msg.what) {
			case 15:
				// Each message 15 builds a new dialog and stores it in pBar, which case 16
				// dismisses.
				pBar = new LoadingDialog(FirstLogin.this, "数据载入中..");
				pBar.show();
				break;
			case 16:
				// pBar is already set here because MyThread always posts 15 before 16 to the same
				// handler, and one sender's messages arrive in order.
				if(pBar.isShowing()){
					pBar.dismiss();
				}
				list.clear();
				// msg.obj is the list MyThread filled; its entries replace the shown ones and the
				// adapter redraws.
				list.addAll((List<SchoolUtil>) msg.obj);
				schoolAdapter.notifyDataSetChanged();
				
				break;
			case 103:
				Toast.makeText(FirstLogin.this, "服务器异常!", Toast.LENGTH_SHORT).show();
				break;
			// Codes 101 and 102 hide and show the not-found panel; 103 reports a server error.
			case 101:
				nofind.setVisibility(View.GONE);
				break;
			case 102:
				nofind.setVisibility(View.VISIBLE);
				break;
			default:
				break;

			}
		}
	};
	
	BaseAdapter schoolAdapter = new BaseAdapter() {
		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {
			// Row views are recycled: a view is inflated and its ViewHolder tagged only when none
			// is passed in, and later calls reuse the tagged holder.
			if(convertView==null){
		    	ViewHolder holder = new ViewHolder();
		    	convertView = LayoutInflater.from(FirstLogin.this).inflate(R.layout.first_school, null);
		    	holder.school_name=(TextView) convertView.findViewById(R.id.dhrxmTV);
		    	holder.addBtn=(Button)convertView.findViewById(R.id.qiehuanandchazhao);
		    	holder.head=(ImageView)convertView.findViewById(R.id.imageView1);  
		    	convertView.setTag(holder);
	    	}
	    	ViewHolder holder = (ViewHolder)convertView.getTag();
	    	holder.school_name.setText(list.get(position).getSchool_name());
	    	holder.addBtn.setText("切换");
	    	// The logo address is the server, the logoUrl resource, the school id and ".png"; for
	    	// id "12" the image comes from that prefix followed by "12.png", with default_log
	    	// shown while loading or on failure.
	    	String logoUrl=CMDConstant.SERVER + getResources().getString(R.string.logoUrl).toString();
	    	
	    	ImageLoader.getInstance().displayImage(logoUrl+list.get(position).getSchool_id()+".png", holder.head, options);
	    	// The listener is set on every bind so it captures this call's position, not the one
	    	// the recycled view showed before.
	    	holder.addBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					intentlogin(position);
				}
	    	});
			
			return convertView;
			
	    	
		}
		// Hands the chosen school back: the caller gets result code 2 with "schoolname",
		// "school_id" and the current account text as "xuehao".
		private void intentlogin(int position) {
			Intent intent = new Intent();
			intent.putExtra("schoolname", list.get(position).getSchool_name());
			intent.putExtra("school_id", list.get(position).getSchool_id());
			intent.putExtra("xuehao", login_edit_account.getText().toString());
			SharedPreferences sps = getSharedPreferences("school_url",MODE_PRIVATE);
			sps.edit().putString(list.get(position).getSchool_id(), "");
			setResult(2, intent);
			finish();

		}
		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return list.get(arg0);
		}

		@Override
		public int getCount() {
			return list.size();
		}
		
		class ViewHolder{
			 public TextView  school_name;
			 public Button addBtn;
			 public ImageView head;
	    }
	};
	
	/**
	 * Calls SchoolUtil.reset_Init_School first, then add_Init_School with the same id and the
	 * current account text.
	 */
	private void add_Init_School(String school_id, String school_name,String user_type_id,String logo1,String welcom_logo,String about_logo,String copy_right,String about_content){
		Log.d(TAG, "add_Init_School");
		SchoolUtil.reset_Init_School(school_id, login_edit_account.getText().toString(),appState);
		SchoolUtil.add_Init_School(school_id, school_name,user_type_id,login_edit_account.getText().toString(),logo1,welcom_logo,about_logo,copy_right,about_content,appState);
		
	}
	
	private void reset_Init_School(String school_id, String school_name,String user_type_id,String logo1,String welcom_logo,String about_logo,String copy_right,String about_content){
		Log.d(TAG, "reset_Init_School");
		SchoolUtil.reset_Init_School(school_id, login_edit_account.getText().toString(),appState);
		SchoolUtil.add_Init_School(school_id, school_name,user_type_id,login_edit_account.getText().toString(),logo1,welcom_logo,about_logo,copy_right,about_content,appState);
		// Unlike add_Init_School, this method also opens Login with the school name and finishes
		// this screen.
		Intent intent = new Intent(this, Login.class);
		intent.putExtra("schoolname", school_name);
		startActivity(intent);
		finish();
		
	}
	
/**
 * Used as the Runnable of a new Thread, so run executes off the UI thread and sends its results to
 * the screen through handler messages.
 */
public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;

		}

	@Override
		public void run() {
		  Message message = new Message();
		  message.what = 15;
		  handler.sendMessage(message);
			  
			try {
				// If the sleep is interrupted, the stack trace is printed and the search still
				// runs.
				Thread.sleep(1000);
			} catch (InterruptedException e) {

				e.printStackTrace();
			}
			// Fills a list of this search's own; message 16 hands it to the UI thread, which puts
			// it in the shown list.
			List<SchoolUtil> found = new ArrayList<SchoolUtil>();
			// select_School also receives the handler, so it can post messages of its own while
			// filling found.
			SchoolUtil.select_School( login_edit_account.getText().toString(),found,handler,appState);
			
			message = new Message();
			message.what = 16;
			message.obj = found;
			handler.sendMessage(message);
		}
	}
	/**
	 * Built in onCreate before the adapter is attached, so every row bind finds it set.
	 */
	DisplayImageOptions options;
}
