/*
 * Lets a teacher review one class's scores for an exam and course, toggle per-student parent
 * visibility, attach comments, sort the list by column and publish the scores. onCreate reads the
 * AddClass, BanJi and Course extras and starts MyThread. MyThread calls getData on a worker thread
 * to fill mList from the "get_score_paiming_list" request, then posts message 4 so the main thread
 * builds the adapter. ReleaseAdapter posts messages 1 (visibility) and 3 (comment) back to the
 * same handler with a row position. mListType holds six flags that SMSPop edits and that both the
 * load and the publish request send.
 */
package com.abc.activity.chengjiguanli;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint("HandlerLeak") 
public class ReleaseAct extends Activity implements View.OnClickListener{
	MobileOAApp mApplication;
	Button backs_back;//返回按钮
	TextView class_name,course_name;
	ListView list;
	TextView see_sms;
	TextView fabu;
	
	AddClass addClass;//数据
	BanJi banji;//班级数据
	Course course;//课程
	LinearLayout name,exp;//标题
	TextView paiming,num,liuyan,visible;//标题
	TextView sms_bianji;//短信编辑
	
	
	/**
	 * The same list object is handed to every ReleaseAdapter built here. getData fills it on the
	 * worker thread, while the handler, the sorts and onActivityResult read and change it on the
	 * main thread.
	 */
	List<StudentExp> mList=new ArrayList<StudentExp>();//数据集合
	ReleaseAdapter mAdapter;//适配器
	LoadingDialog loading;
	
	/**
	 * Created while the activity is constructed on the main thread, so every case runs there. In
	 * each case msg.obj holds a boxed row position, and that position indexes mList.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					// The flag is flipped and redrawn before the request is sent. For example, a
					// row at "0" becomes "1", and "1" is then what goes out as parent_visible.
					final int position=(Integer) msg.obj;//传过来的位置
					if(mList.get(position).getIsSMS().equals("0")){//是否发表。
						mList.get(position).setIsSMS("1");
					}else{
						mList.get(position).setIsSMS("0");
					}
					mAdapter.notifyDataSetChanged();
					// The request runs on its own thread; what it shows goes back to the main thread.
					new Thread(){
						@Override
						public void run() {
							try {//网络
							    JsonUtil jsonUtil=JsonUtil.getInstance(ReleaseAct.this);
							    JSONObject hashmap=new JSONObject();
							    hashmap.put("stu_exam_id", mList.get(position).getStu_exam_id());
							    hashmap.put("course_id", mList.get(position).getCourse_id());
							    hashmap.put("grade_student_id", mList.get(position).getGrade_student_id());
							    hashmap.put("parent_visible", mList.get(position).getIsSMS());
							    String jsons=jsonUtil.head("set_parent_visible").cond(hashmap).requestApi();
							    JSONObject json=new JSONObject(jsons);
							    // A non-"0" code flips the row back on the main thread, so "1"
							    // returns to "0", and the server's msg is shown. The catch block
							    // below only shows a toast.
							    if(!json.getString("code").equals("0")){
							    	final String msgs=json.getString("msg");
							    	runOnUiThread(new Runnable() {
							    		@Override
							    		public void run() {
							    			Toast.makeText(ReleaseAct.this, msgs, Toast.LENGTH_SHORT).show();
							    			if(mList.get(position).getIsSMS().equals("0")){//是否发表。
							    				mList.get(position).setIsSMS("1");
							    			}else{
							    				mList.get(position).setIsSMS("0");
							    			}
							    			mAdapter.notifyDataSetChanged();
							    		}
							    	});
							    }
							} catch (Exception e) {
								e.printStackTrace();
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										Toast.makeText(ReleaseAct.this, "设置失败,请重试", Toast.LENGTH_SHORT).show();
									}
								});
							}
						}
					}.start();
					break;
				case 3://留言点击事件
					// The row index is kept in the field m, because onActivityResult gets no
					// position and uses m to know which row the returned comment belongs to.
					m=(Integer) msg.obj;//传过来的位置
					Intent in_msg=new Intent(ReleaseAct.this,LeaveMsgAct.class);
					in_msg.putExtra("stu", mList.get(m));
					startActivityForResult(in_msg, 0);
					break;
				case 4:
					// This runs on the main thread after the worker has filled mList. It also
					// closes the loading dialog opened in onCreate or for the SMSPop reload.
					mAdapter=new ReleaseAdapter(ReleaseAct.this,mList,handler);
					list.setAdapter(mAdapter);
					if(loading.isShowing()){
						loading.dismiss();
					}
					break;
				default:
					break;
			}
			
		}
	};
	
	// 内部类
	private class MyThread implements Runnable {
		@Override
		public void run() {
			getData();
			Message message = new Message();
			message.what = 4;
			handler.sendMessage(message);
		}
	}
	
	/**
	 * Six flags in the same order as the request keys is_school_year, is_school_term,
	 * is_class_rank, is_highest_score, is_Minimum_score and is_average. All start as "0", and
	 * SMSPop's callback replaces the whole array.
	 */
	String[] mListType={"0","0","0","0","0","0"};
	int m;
	
	/**返回数据*/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode, not requestCode. Code 0 carries the "comment" extra, or no data when
		// the comment screen closed without setting its result.
		switch (resultCode) {
		case 0:
			if(data==null){
				break;
			}
			String comment=data.getStringExtra("comment");
			// For example, notice "A" with comment "B" becomes "A,老师留言:B". Each returned comment
			// appends again to the notice it finds.
			mList.get(m).setComment(comment);//留言设置
			mList.get(m).setNotice(mList.get(m).getNotice()+",老师留言:"+comment);
			mAdapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
	
	/** * 1是降序,0是升序 */ 
	int exp_x=1;
	int paim=1;
	int name_x=1;
	int num_x=1;
	/**
	 * Rebuilt on each successful publish and passed to ScoreJumpAct as a Serializable extra.
	 */
	List<StudentExp> fa_list=new ArrayList<StudentExp>();
	int liu_x=1;
	int visi_x=1;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_release);
		mApplication=(MobileOAApp) getApplicationContext();
		addClass=(AddClass) getIntent().getSerializableExtra("addClass");//传过来的分析名称和ID
		banji=(BanJi) getIntent().getSerializableExtra("banji");//数据获取
		course=(Course) getIntent().getSerializableExtra("course");//数据获取
		backs_back=(Button) findViewById(R.id.backs_back);//返回
		backs_back.setOnClickListener(this);
		list=(ListView) findViewById(R.id.list);
		list.setItemsCanFocus(true);
		class_name=(TextView) findViewById(R.id.class_name);//班级名字
		class_name.setText(banji.getClass_name());
		course_name=(TextView) findViewById(R.id.course_name);//课程名字
		course_name.setText(course.getCourse_name());
		name=(LinearLayout) findViewById(R.id.name);//标题
		name.setOnClickListener(this);
		exp=(LinearLayout) findViewById(R.id.exp);
		exp.setOnClickListener(this);
		paiming=(TextView) findViewById(R.id.paiming);
		paiming.setOnClickListener(this);
		num=(TextView) findViewById(R.id.num);
		num.setOnClickListener(this);
		liuyan=(TextView) findViewById(R.id.liuyan);
		liuyan.setOnClickListener(this);
		visible=(TextView) findViewById(R.id.visible);
		visible.setOnClickListener(this);
		see_sms=(TextView) findViewById(R.id.see_sms);//查看短信
		see_sms.setOnClickListener(this);
		sms_bianji=(TextView) findViewById(R.id.sms_bianji);//短信编辑
		sms_bianji.setOnClickListener(this);
		fabu=(TextView) findViewById(R.id.fabu);//发布
		fabu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				send();
			}
		});
		// The dialog is shown before the worker starts, so case 4 in the handler finds it showing
		// and dismisses it.
		loading=new LoadingDialog(this,"数据加载中..");
		loading.show();
		new Thread(new MyThread()).start();
	}
	
	/**
	 * Publishes with the current flags. On code "0" it passes the visible rows to ScoreJumpAct.
	 * Otherwise it shows the server msg; an exception shows a retry message.
	 */
	private void send() {//发布
		// The request runs on its own thread; what it shows or starts goes back to the main thread.
		new Thread(){
			@Override
			public void run() {
				try {//网络
				    JsonUtil jsonUtil=JsonUtil.getInstance(ReleaseAct.this);
				    JSONObject hashmap=new JSONObject();
				    // The exam id comes from the AddClass extra, the teacher, user, year and term
				    // come from the application, and the six is_* flags come from mListType as
				    // they stand now.
				    hashmap.put("stu_exam_id", addClass.getStu_exam_id());
				    hashmap.put("teacher_id", mApplication.getTeacher_id());
				    hashmap.put("oper_user_id", mApplication.getUserId_2());
				    hashmap.put("school_year", mApplication.getSchoolYear());
				    hashmap.put("school_term", mApplication.getSchoolTerm());
				    hashmap.put("course_id", course.getCourse_id());
				    hashmap.put("is_school_year", mListType[0]);//是否显示。
				    hashmap.put("is_school_term", mListType[1]);
				    hashmap.put("is_class_rank", mListType[2]);
				    hashmap.put("is_highest_score", mListType[3]);
				    hashmap.put("is_Minimum_score", mListType[4]);
				    hashmap.put("is_average", mListType[5]);
				    String jsons=jsonUtil.head("send_stu_score_sms").cond(hashmap).requestApi();
				    JSONObject json=new JSONObject(jsons);
				    if(json.getString("code").equals("0")){//发布成功
				    	runOnUiThread(new Runnable() {
				    		@Override
				    		public void run() {
				    			// Keeps only rows whose isSMS is not "0". For example, flags
				    			// "1","0","1" pass two students on.
				    			fa_list.clear();
				    			for(int i=0;i<mList.size();i++){
				    				if(!mList.get(i).getIsSMS().equals("0")){
				    					fa_list.add(mList.get(i));
				    				}
				    			}
				    			Intent intent=new Intent(ReleaseAct.this,ScoreJumpAct.class);
				    			intent.putExtra("fa_list", (Serializable)fa_list);//数据
				    			intent.putExtra("addClass", addClass);
				    			intent.putExtra("banji", banji);
				    			intent.putExtra("course", course);
				    			startActivity(intent);
				    		}
				    	});
				    }else{//发布失败。
				    	final String m=json.getString("msg");
				    	runOnUiThread(new Runnable() {
				    		@Override
				    		public void run() {
				    			Toast.makeText(ReleaseAct.this, m, Toast.LENGTH_SHORT).show();
				    		}
				    	});
				    }
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(ReleaseAct.this, "发布失败,请重试", Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}.start();
	}

	/**
	 * Runs on the worker thread from MyThread, for the first load and for the SMSPop reload.
	 */
	private void getData(){//数据获取
		if(mList!=null){
			// Removing the list from itself empties it in place rather than replacing it, so the
			// adapter built earlier still points at the same object.
			mList.removeAll(mList);
		}else{
			mList=new ArrayList<StudentExp>();
		}
		try {//网络
		    JsonUtil jsonUtil=JsonUtil.getInstance(ReleaseAct.this);
		    JSONObject hashmap=new JSONObject();
		    hashmap.put("stu_exam_id", addClass.getStu_exam_id());
		    hashmap.put("course_id", course.getCourse_id());
		    hashmap.put("grade_id", banji.getGrade_id());
		    hashmap.put("school_year", mApplication.getSchoolYear());
		    hashmap.put("school_term", mApplication.getSchoolTerm());
		    hashmap.put("is_school_year", mListType[0]);
		    hashmap.put("is_school_term", mListType[1]);
		    hashmap.put("is_class_rank", mListType[2]);
		    hashmap.put("is_highest_score", mListType[3]);
		    hashmap.put("is_Minimum_score", mListType[4]);
		    hashmap.put("is_average", mListType[5]);
		    String jsons=jsonUtil.head("get_score_paiming_list").cond(hashmap).requestApi();
		    JSONObject json=new JSONObject(jsons);
		    // A code other than "0" leaves the list empty. The dialog still closes through message
		    // 4, and the list then shows no rows.
		    if(json.getString("code").equals("0")){
		    	String results=json.getString("analyse");//应该返回成绩成果分析
		    	// An empty analyse string means the scores have not been analysed, so the user is
		    	// told to run the analysis first and the screen finishes. MyThread still posts
		    	// message 4 afterwards.
		    	if(results.equals("")){
		    		runOnUiThread(new Runnable() {
		    			@Override
		    			public void run() {
		    				Toast.makeText(ReleaseAct.this, "请先进行成绩分析，再进行成绩发布", Toast.LENGTH_SHORT).show();
		    			}
		    		});
		    		finish();
		    	}else{
		    		JSONArray data=json.getJSONArray("data");
					for(int i=0;i<data.length();i++){
						JSONObject jaon_data = data.getJSONObject(i);
						StudentExp sExp=new StudentExp();
						// Every row gets the same analysis text, and the exam, course and class
						// values come from the extras, not from the response.
						sExp.setResults(results);//成果分析
						sExp.setStudent_name(jaon_data.getString("student_name"));//学生姓名
						sExp.setIsSMS(jaon_data.getString("isSMS"));//家长是否可见
						sExp.setSeat_no(jaon_data.getString("seat_no"));//座位号码
						sExp.setGrade_student_id(jaon_data.getString("grade_student_id"));
						sExp.setScore(jaon_data.getString("score"));//成绩
						sExp.setClass_rank(jaon_data.getString("class_rank"));//排名
						sExp.setComment(jaon_data.getString("comment"));//老师留言
						sExp.setNotice(jaon_data.getString("notice"));//通知
						sExp.setStu_exam_id(addClass.getStu_exam_id());
						sExp.setCourse_name(course.getCourse_name());
						sExp.setCourse_id(course.getCourse_id());
						sExp.setClass_name(banji.getClass_name());
						mList.add(sExp);
					}
		    	}
		    }
		} catch (Exception e) {
			// A parse failure partway through leaves the rows added before it in mList.
			e.printStackTrace();
		}
	}
	
	@Override
	public void onClick(View v) {
		int id=v.getId();
		if(id==R.id.backs_back){//返回
			finish();
		}else if(id==R.id.sms_bianji){//短信编辑
			// SMSPop is given the current flags and the exam name; its callback below hands back
			// the edited flags.
			final SMSPop s=new SMSPop(ReleaseAct.this,mListType,addClass.getStu_exam_name());
			s.showAtLocation((View) findViewById(R.id.release_main),Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
			s.setOnBackListener(new SMSPop.OnBackListener() {
				@Override
				public void onClick(String[] mLists) {
					// The new flags replace the old ones before reloading, so the request uses
					// them. The reload runs as the first load does, behind the loading dialog.
					mListType=mLists;
					loading.show();
					new Thread(new MyThread()).start();
					s.dismiss();
				}
			});
		}else if(id==R.id.see_sms){//查看短信
			Intent intent=new Intent(ReleaseAct.this,SMSSeeAct.class);
			intent.putExtra("addClass", addClass);
			intent.putExtra("banji", banji);
			intent.putExtra("course", course);
			startActivity(intent);
		}else if(id==R.id.name){//名字
			// A direction field starting at 1 sorts descending on the first tap and is then
			// flipped, so the next tap sorts ascending. The same pattern applies to each column
			// below, and the adapter is rebuilt after every sort.
			Collections.sort(mList,new Comparator<StudentExp>() {  
			    @Override  
			    public int compare(StudentExp o1, StudentExp o2) {  
		    		return name_x==1?o2.getStudent_name().compareTo(o1.getStudent_name()):o1.getStudent_name().compareTo(o2.getStudent_name());
			    }
			}); 
			if(name_x==1){
				name_x=0;
			}else{
				name_x=1;
			}
			mAdapter=new ReleaseAdapter(ReleaseAct.this,mList,handler);
			list.setAdapter(mAdapter);
		}else if(id==R.id.exp){//成绩
			Collections.sort(mList,new Comparator<StudentExp>() {  
			    @Override  
			    public int compare(StudentExp o1, StudentExp o2) {  
		    		// The difference is cast to int, so scores less than 1 apart compare as equal.
		    		// For example, 90.5 against 90 gives 0.5, which becomes 0.
		    		return exp_x==1?(int) (Double.parseDouble(o2.getScore())-Double.parseDouble(o1.getScore())):(int) (Double.parseDouble(o1.getScore())-Double.parseDouble(o2.getScore()));//降序
			    }
			}); 
			if(exp_x==1){
				exp_x=0;
			}else{
				exp_x=1;
			}
			mAdapter=new ReleaseAdapter(ReleaseAct.this,mList,handler);
			list.setAdapter(mAdapter);
		}else if(id==R.id.paiming){//排名
			Collections.sort(mList,new Comparator<StudentExp>() {  
			    @Override  
			    public int compare(StudentExp o1, StudentExp o2) {  
		    		// Ranks are parsed as integers, so descending order puts the largest rank
		    		// number first, for example 3, 2, 1.
		    		return paim==1?(Integer.parseInt(o2.getClass_rank())-Integer.parseInt(o1.getClass_rank())):(Integer.parseInt(o1.getClass_rank())-Integer.parseInt(o2.getClass_rank()));
			    }
			}); 
			if(paim==1){
				paim=0;
			}else{
				paim=1;
			}
			mAdapter=new ReleaseAdapter(ReleaseAct.this,mList,handler);
			list.setAdapter(mAdapter);
		}else if(id==R.id.num){//座号
			Collections.sort(mList,new Comparator<StudentExp>() {  
			    @Override  
			    public int compare(StudentExp o1, StudentExp o2) {  
		    		// If either seat number is empty, the pair compares as equal; only two
		    		// non-empty seats are parsed and subtracted.
		    		return num_x==1?(o2.getSeat_no().equals("")||o1.getSeat_no().equals("")?0:(Integer.parseInt(o2.getSeat_no())-Integer.parseInt(o1.getSeat_no()))):(o2.getSeat_no().equals("")||o1.getSeat_no().equals("")?0:(Integer.parseInt(o1.getSeat_no())-Integer.parseInt(o2.getSeat_no())));
			    }
			}); 
			if(num_x==1){
				num_x=0;
			}else{
				num_x=1;
			}
			mAdapter=new ReleaseAdapter(ReleaseAct.this,mList,handler);
			list.setAdapter(mAdapter);
		}else if(id==R.id.liuyan){//留言
			Collections.sort(mList,new Comparator<StudentExp>() {  
			    @Override  
			    public int compare(StudentExp o1, StudentExp o2) {  
		    		// Comments are compared as plain strings, so an empty comment sorts before any
		    		// other in ascending order.
		    		return liu_x==1?o2.getComment().compareTo(o1.getComment()):o1.getComment().compareTo(o2.getComment());
			    }
			}); 
			if(liu_x==1){
				liu_x=0;
			}else{
				liu_x=1;
			}
			mAdapter=new ReleaseAdapter(ReleaseAct.this,mList,handler);
			list.setAdapter(mAdapter);
		}else if(id==R.id.visible){//可见
			Collections.sort(mList,new Comparator<StudentExp>() {  
			    @Override  
			    public int compare(StudentExp o1, StudentExp o2) {  
		    		// isSMS is parsed as an integer, so the first, descending tap puts "1" rows
		    		// above "0" rows.
		    		return visi_x==1?(Integer.parseInt(o2.getIsSMS())-Integer.parseInt(o1.getIsSMS())):(Integer.parseInt(o1.getIsSMS())-Integer.parseInt(o2.getIsSMS()));
			    }
			}); 
			if(visi_x==1){
				visi_x=0;
			}else{
				visi_x=1;
			}
			mAdapter=new ReleaseAdapter(ReleaseAct.this,mList,handler);
			list.setAdapter(mAdapter);
		}
	}
	
	
}
