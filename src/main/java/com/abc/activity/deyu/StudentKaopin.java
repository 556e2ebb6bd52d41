/*
 * Shows one student's evaluation records and lets a teacher add records, delete them or contact
 * the student's guardian. On create, a spinner is shown and MyThread loads two things off the UI
 * thread: the rule categories into listgetdate and the student's records into listDeYuBean. It
 * then posts message 2, and the handler builds the adapter and dismisses the spinner. The register
 * button opens a category popup, then a second popup of that category's items and scores; the
 * final pick is submitted and the records are reloaded. Sliding a row offers delete or a guardian
 * contact popup, and scanning a code swaps in another student's header.
 */
package com.abc.activity.deyu;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.deyu.SlideDeleteCancelListView.CancelButtonClickListener;
import com.abc.activity.deyu.SlideDeleteCancelListView.DelButtonClickListener;
import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.activity.xiaonei.tongxunlu.FaxinXiaonei;
import com.abc.code.CaptureActivity;
import com.abc.image.utils.ImageDownLoader;
import com.abc.image.utils.ImageDownLoader.ImageLoaderlistener;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class StudentKaopin extends BaseActivity implements OnClickListener{
	private SlideDeleteCancelListView lvkaopin;
	private Button back;
	private TextView tvname;
	private TextView tvclassname;
	private TextView tvseatno;
	private TextView tvschoolno;
	private Button btndengji;
	private List<DeYuBean> listDeYuBean;
	private PersonalDeyuAdapter personalDeyuAdapter;
	private ImageView ivtouxiang;
	private ImageDownLoader loadera;
	/**
	 * Appended to the school and account ids to form the inner MD5 input of the avatar request
	 * signature built in getimg.
	 */
	private String yanba="SIGN_SALT_PLACEHOLDER";
	private MyThread myThread;
	/**
	 * Set in onDestroy and checked by the handler and by the contact-popup runnable, so no UI is
	 * built for a finished activity.
	 */
	private boolean destroyed;
	private List<BanJiMingDanBean> listBanjimingdan;
	/**
	 * Grade rows whose class name matches the student's, appended by getgradeid; only the first
	 * entry is used for the guardian lookup.
	 */
	private List<DeYuBean> listgradeid;
	/**
	 * Items of the chosen category, filled by getDatalistandlist and shown in the left list of the
	 * second popup.
	 */
	private List<ListandlistBean> listListandlistBean;
	/**
	 * Categories appended by the no-argument initData and listed by getpop.
	 */
	private List<DeyukaopinDengjiBean> listgetdate;
	/**
	 * The one or two score choices built from the tapped item, shown in the right list of the
	 * second popup.
	 */
	private List<ListandlistBean> listListandlistBeanb;
	private MobileOAApp appState;
	private ProgressDialog pBar;
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.studentkaopin);
			appState = (MobileOAApp) getApplicationContext();
			appState.addActivity(this);
			pBar = new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();
			initdataa();
			initview();
		}
	

	    /**
	     * Creates the lists shared by the loader thread and the listeners, then starts MyThread;
	     * its results reach the UI only through handler message 2.
	     */
	    private void initdataa() {
	    	listBanjimingdan=new ArrayList<BanJiMingDanBean>();
	    	listgradeid=new ArrayList<DeYuBean>();
	    	listDeYuBean=new ArrayList<DeYuBean>();
    		myThread=new MyThread();
    		new Thread(myThread).start();
    		listgetdate=new ArrayList<DeyukaopinDengjiBean>();
		}


		/**
		 * Fills the header from the launching intent's extras and wires up the scan button, the
		 * avatar, the register and back buttons, and the two slide actions of the record list.
		 */
		private void initview() {
			((TextView) findViewById(R.id.title)).setText("学生考评明细");
			Button refresh = (Button) findViewById(R.id.refresh);
			refresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Request code 306 is matched in onActivityResult, which treats result code
					// 307 as a good scan.
					Intent classintent = new Intent(StudentKaopin.this,
							CaptureActivity.class);
					classintent.putExtra("name", "扫一扫");
					startActivityForResult(classintent, 306);
				}
			});
			lvkaopin=(SlideDeleteCancelListView) findViewById(R.id.lvkaopin);
			listListandlistBean=new ArrayList<ListandlistBean>();
			listListandlistBeanb=new ArrayList<ListandlistBean>();
			back=(Button) findViewById(R.id.back);
			back.setOnClickListener(this);
			tvname=(TextView) findViewById(R.id.tvname);
			// The header first shows the student named by the launching intent; a scan can later
			// replace these texts.
			tvname.setText("姓名    "+getIntent().getStringExtra("student_name"));
			tvclassname=(TextView) findViewById(R.id.tvclassname);
			tvclassname.setText("班级    "+getIntent().getStringExtra("class_name"));
			tvseatno=(TextView) findViewById(R.id.tvseatno);
			tvseatno.setText("座号    "+getIntent().getStringExtra("seat_no")+"号");
			tvschoolno=(TextView) findViewById(R.id.tvschoolno);
			tvschoolno.setText("学号    "+getIntent().getStringExtra("school_no"));
			ivtouxiang=(ImageView) findViewById(R.id.ivtouxiang);
		    getimg(getIntent().getStringExtra("student_id"));
			btndengji=(Button) findViewById(R.id.btndengji);
			btndengji.setOnClickListener(this);
			lvkaopin.setDelButtonClickListener(new DelButtonClickListener() {
				
				@Override
				public void onDelClick(final int position) {
					// The delete and the reload are requests to the server, so they run off the UI
					// thread, the reload into a list of its own; the shown list is refilled back on it.
					final String eva_id=listDeYuBean.get(position).getEva_id();
					new Thread(){
						public void run(){
							DeYuBean.del_Eva_Dataa(eva_id,position, StudentKaopin.this,appState);
							final List<DeYuBean> rows=new ArrayList<DeYuBean>();
							// Reloads with the same arguments MyThread uses, keyed by the intent's
							// school number rather than by any scanned one.
							DeYuBean.manageInfo("1", "",getIntent().getStringExtra("school_no"),rows,appState);
							runOnUiThread(new Runnable(){
								public void run(){
									// The shared list is cleared and refilled only here on the UI
									// thread, so the adapter never sees it half filled.
									listDeYuBean.clear();
									listDeYuBean.addAll(rows);
									if(personalDeyuAdapter!=null){
										personalDeyuAdapter.updatelist(listDeYuBean);
									}
								}
							});
						}
					}.start();
				}
			});
			lvkaopin.setCancelButtonClickListener(new CancelButtonClickListener() {
				
				@Override
				public void onCancelClick(final int position) {
					// The guardian lookups are requests to the server, so they run off the UI thread;
					// the popup is shown back on it.
					new Thread(){
						public void run(){
							String guardian_mobile="";
							// Getting the guardian number takes two lookups: the class name yields
							// a grade id, and that grade's guardian rows, filtered to this school
							// number, yield the mobile field.
							getgradeid(getIntent().getStringExtra("class_name"));
							if(listgradeid.size()>0){
								initData(guardian_mobile,listgradeid.get(0).getGrade_id(),listBanjimingdan,getIntent().getStringExtra("school_no"));
							}
							if(listBanjimingdan.size()>0){
								guardian_mobile=listBanjimingdan.get(0).getGuardian_mobile();
							}
							// Only the first of several comma-separated numbers is kept, so "A,B"
							// becomes "A"; a null or empty value becomes the empty string, which
							// greys out the popup's actions.
							if(!TextUtils.isEmpty(guardian_mobile)){
								if(guardian_mobile.indexOf(",")!=-1){
									String[] strs=guardian_mobile.split(",");
									guardian_mobile=strs[0];
								}
							}else{
								guardian_mobile="";
							}
							// A timestamp in yyyy-MM-dd HH:mm:ss form is shortened to month and
							// day for the message; an unparsable value is printed and passed on
							// unchanged.
							String record_time=listDeYuBean.get(position).getEva_date();
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							try {
								if(!TextUtils.isEmpty(record_time)){
								    Date date=sdf.parse(record_time);
								    sdf= new SimpleDateFormat("MM月dd日");
								    record_time=sdf.format(date);
								}
							} catch (ParseException e) {
								e.printStackTrace();
							}
							final String mobile=guardian_mobile;
							final String time=record_time;
							runOnUiThread(new Runnable(){
								public void run(){
									// The activity may have finished while the lookups ran, and
									// the popup needs a live window.
									if(!destroyed){
										Popupwindow(time,mobile,getIntent().getStringExtra("student_name"),listDeYuBean.get(position).getEva_user_name(),listDeYuBean.get(position).getStudent_id(),listDeYuBean.get(position));
									}
								}
							});
						}
					}.start();
				}
			});
		}
		/**
		 * Requests guardian numbers for the whole grade and keeps only the rows whose school_no
		 * equals schoolno. The passed list is cleared first; on any error the exception is printed
		 * and the rows added so far remain.
		 */
		private void initData(String guardian_mobile,String grade_id,List<BanJiMingDanBean> listBanjimingdan,String schoolno) {
			listBanjimingdan.clear();
			JsonUtil jsonUtil;
			try {
				jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
		        hashmap.put("school_year", appState.getSchoolYear());
		        hashmap.put("school_term", appState.getSchoolTerm()+"");
		        hashmap.put("grade_no", "0");
		        hashmap.put("grade_id", grade_id);
		        hashmap.put("school_no", "");
				String json = jsonUtil.head("get_student_guardian_tel").cond(hashmap).page().requestApi();
				jsonUtil.resolveJson(json);
				// moveToNext advances over the rows of the resolved response; each row's columns
				// are read by name.
				while (jsonUtil.moveToNext()) {
					String class_name = jsonUtil.getStringColumn("class_name");
					String school_id = jsonUtil.getStringColumn("student_id");
					String student_name = jsonUtil.getStringColumn("student_name");
					String seat_no = jsonUtil.getStringColumn("seat_no");
					String mobile_number = jsonUtil.getStringColumn("mobile_number");
					String school_no = jsonUtil.getStringColumn("school_no");
					String account_id = jsonUtil.getStringColumn("account_id");
                  if(school_no.equals(schoolno)){
					BanJiMingDanBean  bjmd=new BanJiMingDanBean(
							seat_no, school_id, student_name, class_name,
							mobile_number,school_no);
					bjmd.setClass_id(account_id);
					bjmd.setGuardian_mobile(jsonUtil.getStringColumn("guardian_mobile"));
					listBanjimingdan.add(bjmd);
                  }
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		}
		/**
		 * Asks for the current user's classes in this school year and term, and appends one
		 * DeYuBean holding the grade id for each class whose name equals classname. Errors are
		 * printed and leave the list as it stands.
		 */
		private void getgradeid(String classname) {
				JsonUtil jsonUtil;
				try {
					jsonUtil = appState.getJsonUtil();
					JSONObject hashmap = new JSONObject();
					hashmap.put("school_year", appState.getSchoolYear());
					hashmap.put("school_term", appState.getSchoolTerm());
					hashmap.put("user_id", appState.getUserId_2());
					String json = jsonUtil.head(CMDConstant.USER_CLASS).cond(hashmap).requestApi();
					jsonUtil.resolveJson(json);
					while (jsonUtil.moveToNext()) {
						String grade_id = jsonUtil.getString(jsonUtil.getColumnIndex("grade_id"));
						String class_name = jsonUtil.getString(jsonUtil.getColumnIndex("class_name"));
						jsonUtil.getString(jsonUtil.getColumnIndex("class_id"));
						jsonUtil.getString(jsonUtil.getColumnIndex("grade_no"));
						if(classname.equals(class_name)){
						    DeYuBean deyubean=new DeYuBean();
						    deyubean.setClass_name(class_name);
						    deyubean.setGrade_id(grade_id);
	                        listgradeid.add(deyubean);
						}
						
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			}

		/**
		 * Builds the guardian contact popup. With a number, the message icon opens FaxinXiaonei
		 * with the record's details and the phone icon places a call. Without a number, both icons
		 * are grey and get no click listeners.
		 */
		private void Popupwindow(final String record_time,final String guardian_mobile,final String student_name,final String teacher_name
				,final String teacher_id,final DeYuBean mDatas){
			View contentView = LayoutInflater.from(StudentKaopin.this).inflate(R.layout.duanxinphone, null);
			ImageView ivmessage=(ImageView) contentView.findViewById(R.id.ivmessage);
			ImageView ivphone=(ImageView) contentView.findViewById(R.id.ivphone);
			TextView studentphone=(TextView) contentView.findViewById(R.id.studentphone);
			TextView studentname=(TextView) contentView.findViewById(R.id.studentname);
			studentphone.setText(guardian_mobile);
			studentname.setText(student_name+"的家长");
			if(!TextUtils.isEmpty(guardian_mobile)){
				ivphone.setImageResource(R.drawable.phonea);
				ivmessage.setImageResource(R.drawable.messagea);
				ivmessage.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(StudentKaopin.this,
								FaxinXiaonei.class);
						intent.putExtra("teacher_id", teacher_id);
						intent.putExtra("teacher_name",teacher_name);
						intent.putExtra("student_name", student_name);
						intent.putExtra("typea", "1");
						intent.putExtra("dsp_name",mDatas.getDsp_name());
						intent.putExtra("record_time",record_time);
						intent.putExtra("score",mDatas.getScore());
		 				startActivity(intent);
					}
				});
				ivphone.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						// ACTION_CALL dials at once rather than opening the dialer, and it
						// requires the CALL_PHONE permission.
						Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+guardian_mobile));
						startActivity(intent);
					}
				});
			}else{
				ivphone.setImageResource(R.drawable.phone_hui);
				ivmessage.setImageResource(R.drawable.message_hui);
			}
			RelativeLayout rlphone_mess=(RelativeLayout) contentView.findViewById(R.id.rlphone_mess);
			View viewdianji=contentView.findViewById(R.id.viewdianji);
			// The close area is hidden, so this popup is dismissed by touching outside it or
			// pressing back.
			viewdianji.setVisibility(View.GONE);
			// Returning true consumes every touch on the panel itself.
			rlphone_mess.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			final android.widget.PopupWindow popupWindow=new android.widget.PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			// A background drawable is set so that touches outside the popup can dismiss it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			LayoutParams lp = getWindow().getAttributes(); 
			// The activity window is dimmed to 0.7 alpha while the popup is shown; the dismiss
			// listener restores 1.0.
			lp.alpha=0.7f;
			getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes(); 
					lp.alpha=1.0f;
					getWindow().setAttributes(lp);
				}
			});
			popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
			viewdianji.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					popupWindow.dismiss();
				}
			});
			
		}
		 /**
		  * Handles the scan started from the refresh button. The RESULT extra is used as a school
		  * number for getPersonalKaopin, and the first returned row fills the header and avatar.
		  * If that student's school number differs from the intent's, the record list is emptied,
		  * because later loads and the slide actions still use the intent's school number.
		  */
		 @Override
		protected void onActivityResult(int requestCode, int resultCode,
				Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			switch (requestCode) {
			case 306:
				if (resultCode == 307) {
					String schoolNo = data.getStringExtra("RESULT");
					data.getStringExtra("contents");
					List<DeYuBean> listDeYuBeana=new ArrayList<DeYuBean>();
					BanjidiandaoBean.getPersonalKaopin(appState,schoolNo,listDeYuBeana);
					if(listDeYuBeana.size()>0){
						tvname.setText("姓名    "+listDeYuBeana.get(0).getStudent_name());
						tvclassname.setText("班级    "+listDeYuBeana.get(0).getClass_name());
						tvseatno.setText("座号    "+listDeYuBeana.get(0).getSeat_no()+"号");
						tvschoolno.setText("学号    "+listDeYuBeana.get(0).getSchool_no());
               		    getimg(listDeYuBeana.get(0).getStudent_id());
               		   
               		    if(!listDeYuBeana.get(0).getSchool_no().equals(getIntent().getStringExtra("school_no"))){
               		    	listDeYuBean.clear();
           					if(personalDeyuAdapter!=null){
           	    				personalDeyuAdapter.updatelist(listDeYuBean);
           	    			}
               		    }
					}else{
						// No rows for the scanned value is reported as an invalid code.
						Toast.makeText(this, "二维码无效", Toast.LENGTH_SHORT).show();
					}
					
				} else {
					Toast.makeText(this, "扫描异常", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

		/**
		 * Fetches the avatar for student_id through ImageDownLoader. The tag combines school,
		 * account and student ids. The URL carries a millisecond timestamp and a sign equal to
		 * MD5(timestamp + MD5(school_id + account_id + yanba)). A bitmap returned at once is shown
		 * immediately; otherwise the listener sets it once it has loaded.
		 */
		private void getimg(String student_id){
		
		loadera= new ImageDownLoader(this);
		    ivtouxiang.setTag(String.valueOf(appState.getSchool_id())+appState.getAccount_id()+student_id);
			final long  timestamp=new Date().getTime();
        Bitmap bma=loadera.downLoader(this, ivtouxiang, CMDConstant.SERVER + "/api/userpic?school_id="+appState.getSchool_id()+"&account_id="+appState.getAccount_id()+"&student_id="
				+student_id+"&timestamp="+timestamp+"&sign="+ Md5Utils.encrypt((timestamp )
						+ Md5Utils.encrypt((String.valueOf(appState.getSchool_id())+String.valueOf(appState.getAccount_id())+yanba ))), new ImageLoaderlistener() {
		
			@Override
			public void onImageLoader(Bitmap bitmap, ImageView iamageview) {
				iamageview.setImageBitmap(bitmap);
			}
		});
        	if(bma!=null){
			 ivtouxiang.setImageBitmap(bma);
		}
		}
		
		 
		
		/**
		 * Replaces listListandlistBean with the items of category bangui_id, each with an id, a
		 * min score, a max score and a display name. It runs on the calling thread, and on error
		 * it keeps the rows read so far.
		 */
		private void getDatalistandlist(String bangui_id) {
			
			listListandlistBean.clear();
			JsonUtil jsonUtil;
			try {
				jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("bangui_id", bangui_id);
				String json = jsonUtil.head("getData", "get_bangui_detail").cond(hashmap).page().requestApi();
				jsonUtil.resolveJson(json);
				while (jsonUtil.moveToNext()) {
					String id = jsonUtil.getStringColumn("id");
					String Minscore = jsonUtil.getStringColumn("Minscore");
					String Maxscore = jsonUtil.getStringColumn("Maxscore");
					String dspName = jsonUtil.getStringColumn("dspName");
					ListandlistBean  deyukaopinDengjiBean=new ListandlistBean(id, Minscore, Maxscore, dspName);
					listListandlistBean.add(deyukaopinDengjiBean);
				}
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			 
		}
		/**
		 * Loads the categories for object "1" into listgetdate. It is called only from MyThread,
		 * and since the list is not cleared here, every call appends to it.
		 */
		private void initData() {
			
				JsonUtil jsonUtil;
				try {
					jsonUtil = appState.getJsonUtil();
					JSONObject hashmap = new JSONObject();
					hashmap.put("object", "1");
					String json = jsonUtil.head("getData", "get_bangui").cond(hashmap).page().requestApi();
					jsonUtil.resolveJson(json);
					while (jsonUtil.moveToNext()) {
						String id = jsonUtil.getStringColumn("id");
						String title = jsonUtil.getStringColumn("title");
						String Object = jsonUtil.getStringColumn("Object");
						String count = jsonUtil.getStringColumn("count");
						DeyukaopinDengjiBean  deyukaopinDengjiBean=new DeyukaopinDengjiBean(id, title, Object, count);
						listgetdate.add(deyukaopinDengjiBean);
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				 
			}

		/**
		 * Shared click handler for the register and back buttons wired up in initview.
		 */
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btndengji://登记
				getpop();
				break;

			case R.id.back://返回
				finish();
				break;
			}
		}


		/**
		 * Runs both initial loads in order, then posts message 2. initData prints its errors
		 * instead of throwing, so the message is still sent after such a failure.
		 */
		private class MyThread implements Runnable{
			@Override
			public void run() {
				initData();
				DeYuBean.manageInfo("1","",getIntent().getStringExtra("school_no"),listDeYuBean,appState);
				Message message = new Message();
				message.what = 2;
				handler.sendMessage(message);
			}
		}
		/**
		 * Created while the activity is constructed on the UI thread, so its messages are handled
		 * there. Message 1 carries an Exception in obj and shows its message, or its toString when
		 * the message is null.
		 */
		private Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					 Exception e=	 (Exception) msg.obj;
					 appState.showMsg(StudentKaopin.this, "错误信息:"+(e.getMessage() != null ? e.getMessage() : e.toString()));
					 break;
				case 2:
					// If the activity has already finished, no adapter is built.
					if (destroyed) {
						break;
					}
					personalDeyuAdapter=new PersonalDeyuAdapter(StudentKaopin.this, listDeYuBean,getIntent().getStringExtra("school_no"),getIntent().getStringExtra("class_name"),getIntent().getStringExtra("student_name"));
					lvkaopin.setAdapter(personalDeyuAdapter);
					pBar.dismiss();
					break;
				}
			}
		};
		
		@Override
		protected void onDestroy() {
			// removeMessages drops a pending load result; the flag covers the runnables posted
			// from the slide actions' threads.
			destroyed = true;
			handler.removeMessages(2);
			super.onDestroy();
			
		}
		
		/**
		 * Shows the category list at the bottom of the screen with the window dimmed. Tapping a
		 * category dismisses this popup, loads that category's items on the UI thread and opens
		 * getpopa.
		 */
		private void getpop(){
			View contentView = LayoutInflater.from(StudentKaopin.this).inflate(R.layout.kaohenglist, null);
			ListView lvlist=(ListView) contentView.findViewById(R.id.lvlist);
			PopAdapter popAdapter=new PopAdapter(StudentKaopin.this, listgetdate);
			lvlist.setAdapter(popAdapter);
			
			final PopupWindow popupWindow=new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
			lvlist.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					popupWindow.dismiss();
					getDatalistandlist(listgetdate.get(position).getBangui_id());
					getpopa();
				}
			});
			LayoutParams lp = getWindow().getAttributes(); 
			lp.alpha=0.7f;
			getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes(); 
					lp.alpha=1.0f;
					getWindow().setAttributes(lp);
				}
			});
			  
		}
		
		/**
		 * Two-column item picker: the left list shows the category's items. Tapping an item builds
		 * its score choices in the right list, and tapping a choice submits it and reloads the
		 * records.
		 */
		private void getpopa(){
			View contentView = LayoutInflater.from(StudentKaopin.this).inflate(R.layout.kaohenglistandlist, null);
			ListView lvlista=(ListView) contentView.findViewById(R.id.lvlista);
			final ListView lvlistb=(ListView) contentView.findViewById(R.id.lvlistb);
			lvlistb.setVisibility(View.GONE);
			final PoplistandlistAdapter popAdaptera=new PoplistandlistAdapter(StudentKaopin.this, listListandlistBean,1);
			lvlista.setAdapter(popAdaptera);
			
			final PopupWindow popupWindow=new PopupWindow(contentView,LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
			lvlista.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(final AdapterView<?> parent, View view,
						final  int position, long id) {
				    listListandlistBeanb.clear();
				    lvlistb.setVisibility(View.VISIBLE);
				    // A fixed score gives one choice, and a range gives two: the max, then the
				    // min, each carrying the item id. For example, min 1 and max 3 yields the
				    // choices 3 and 1, not the values between them.
				    if(listListandlistBean.get(position).getMaxscore().equals(listListandlistBean.get(position).getMinscore())){
				    	ListandlistBean ListandlistBean1=new ListandlistBean();
				    	ListandlistBean1.setMinscore(listListandlistBean.get(position).getMaxscore());
				    	ListandlistBean1.setId(listListandlistBean.get(position).getId());
						listListandlistBeanb.add(ListandlistBean1);
				    }else{
				    	ListandlistBean ListandlistBean1=new ListandlistBean();
				    	ListandlistBean1.setId(listListandlistBean.get(position).getId());
				    	ListandlistBean1.setMinscore(listListandlistBean.get(position).getMaxscore());
						listListandlistBeanb.add(ListandlistBean1);
						ListandlistBean ListandlistBeanb=new ListandlistBean();
						ListandlistBeanb.setId(listListandlistBean.get(position).getId());
						ListandlistBeanb.setMinscore(listListandlistBean.get(position).getMinscore());
						listListandlistBeanb.add(ListandlistBeanb);
				    }
				    
					if (popAdaptera != null) {
							// Marks the tapped item as selected in the left adapter and redraws
							// it.
							popAdaptera.setSelectItem(position);
							popAdaptera.notifyDataSetChanged();
						}
					
					// A new right-hand adapter is made on every tap, over the just-rebuilt
					// listListandlistBeanb.
					final PoplistandlistAdapter popAdapterb=new PoplistandlistAdapter(StudentKaopin.this, listListandlistBeanb,2);
					lvlistb.setAdapter(popAdapterb);
					lvlistb.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							popupWindow.dismiss();
							// The chosen id and score go to deyuKeheSendThread together with the
							// handler. The record list is then cleared and reloaded here on the UI
							// thread, and the adapter is updated, or created if the initial load
							// has not built one yet.
							listDeYuBean.clear();
							DeYuBean.deyuKeheSendThread("",getIntent().getStringExtra("school_no"), listListandlistBeanb.get(position).getId(), listListandlistBeanb.get(position).getMinscore(), StudentKaopin.this, handler,appState);
							DeYuBean.manageInfo("1","",getIntent().getStringExtra("school_no"),listDeYuBean,appState);
							 if(personalDeyuAdapter!=null){
			    				 personalDeyuAdapter.updatelist(listDeYuBean);
				    			}else{
								personalDeyuAdapter=new PersonalDeyuAdapter(StudentKaopin.this, listDeYuBean,getIntent().getStringExtra("school_no"),getIntent().getStringExtra("class_name"),getIntent().getStringExtra("student_name"));
								lvkaopin.setAdapter(personalDeyuAdapter);
							}
						}
					});
				}
			});
			LayoutParams lp = getWindow().getAttributes(); 
			lp.alpha=0.7f;
			getWindow().setAttributes(lp);
			popupWindow.setOnDismissListener(new OnDismissListener() {
				@Override
				public void onDismiss() {
					WindowManager.LayoutParams lp = getWindow().getAttributes(); 
					lp.alpha=1.0f;
					getWindow().setAttributes(lp);
				}
			});
			
		}
}
