/*
 * Shows one row per ChengjiBean with the student's name, SMS text and send status, and lets the
 * user resend a failed message. A resend click reads a per-student count from SPUtils, asks for
 * confirmation in a dialog, raises the count, and runs faxin on a background FaThread that posts
 * to the resend API. faxin reports back only through the handler passed in: what 3 with the server
 * message on code "0", what 2 otherwise. SMSSeeAct's handler turns those into a refresh or a
 * toast. The class, exam and course ids given to the constructor are sent with every resend.
 */
package com.abc.activity.chengjiguanli;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.score.ChengjiBean;
import com.abc.activity.score.MsgAct;
import com.abc.activity.score.SPUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Context mContext;
	private List<ChengjiBean> list;
    private ProgressDialog progressDialog;
    private MobileOAApp myApplication;
    /**
     * Set once by the constructor and sent unchanged in every resend request.
     */
    private String class_id,stu_exam_id,course_id;
    /**
     * Receives faxin's result messages (what 2 or 3) from the worker thread.
     */
    Handler handler;

	public SMSAdapter(Context context, List<ChengjiBean> list,String class_id,String stu_exam_id,String course_id,Handler handler) {
		this.mContext = context;
		this.list = list;
		this.class_id = class_id;
		this.stu_exam_id = stu_exam_id;
		this.course_id = course_id;
		this.handler = handler;
		mInflater = LayoutInflater.from(mContext);
		myApplication = (MobileOAApp) mContext.getApplicationContext();
		// One spinner dialog is shared by all rows; a resend shows it and FaThread dismisses it
		// once faxin returns.
		progressDialog = new ProgressDialog(mContext);
    	progressDialog.setTitle("正在发送");
    	progressDialog.setMessage("请稍候...");
    	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The five TextViews are inflated and cached only for a fresh row; a recycled row reuses
		// its ViewHolder, so every field below is reset for the new position.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.threetextview, null);
			holder = new ViewHolder();


			holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
			holder.tvchengji = (TextView) convertView.findViewById(R.id.tvchengji);
			holder.tvsucess = (TextView) convertView.findViewById(R.id.tvsucess);
			holder.tvreset = (TextView) convertView.findViewById(R.id.tvreset);
			holder.textView1 = (TextView)convertView.findViewById(R.id.textView1);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		holder.tvsucess.setText(list.get(position).getStatus());
		holder.tvname.setText(list.get(position).getStudent_name());
		
		// Status "失败" shows the resend link in red, "成功" hides it in green, and any other status
		// hides it in the action bar colour; each branch sets visibility because a recycled row
		// keeps the value from its last position.
		if(list.get(position).getStatus().equals("失败")){
			holder.tvreset.setVisibility(View.VISIBLE);
			holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.red));
		}else if(list.get(position).getStatus().equals("成功")){
			holder.tvreset.setVisibility(View.GONE);
			holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.greena));
		}else{
			holder.tvreset.setVisibility(View.GONE);
			holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.actionbarbg));
		}
		
		
		holder.textView1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Opens MsgAct with this row's bean and type "0"; position is final, so the
				// listener keeps the row it was bound for.
				Intent intent = new Intent(mContext, MsgAct.class);
				intent.putExtra("list", list.get(position));
				intent.putExtra("type", "0");
				mContext.startActivity(intent);
				
			}
		});
		
		holder.tvchengji.setText(list.get(position).getSms_content());
		holder.tvreset.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// The resend count is stored per student id as a string; a student with no entry
				// counts as "1".
				final String size = (String)SPUtils.get(list.get(position).getStudent_id(), "1");
				
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				// Tells how many times this student has been sent a message and asks whether to
				// resend; "确认" only closes the dialog.
				builder.setMessage(list.get(position).getStudent_name()+"同学已发送"+size+"次，请核实家长号码或通过其他渠道告知");
				builder.setTitle("提示");
				
				builder.setPositiveButton("继续重发", new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                        progressDialog.show();

                		// The count plus one is stored before sending, so a failed request still
                		// counts: with "2" stored, "3" is written and the next dialog shows 3.
                		SPUtils.put(list.get(position).getStudent_id(), Integer.parseInt(size)+1+"");
                		
                		 // The request blocks, so it runs off the UI thread; the student id and
                		 // text are captured now and not read again from the list.
                		 new Thread(new FaThread(list.get(position).getStudent_id(),list.get(position).getSms_content())).start();
                        
                    }
                });
				builder.setNegativeButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }


                });
				builder.create().show();
				
			}
		});
		return convertView;
	}

	
	
	
	
	
	 public class FaThread extends Thread{
		   String studentid ;
		   String text;
			public FaThread(String studentid,String text){
				 this.studentid = studentid;
				 this.text = text;
				
			}  
			 /**
			  * Runs the request, then closes the shared progress dialog whatever the result, since
			  * faxin catches its own exceptions.
			  */
			 public void run(){
				
				 faxin(studentid,text);
				 progressDialog.dismiss();
		    }
		}
	
	public void faxin(String student_id,String text){
		// When no hudong id is set, initclassId runs before any value is read from the
		// application.
		if (myApplication.getHudongId()==null)
		{
			myApplication.initclassId();
		}
		try {
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("student_id",student_id); 
			cond.put("teacher_id",myApplication.getTeacher_id());
			cond.put("school_year", myApplication.getSchoolYear());
			cond.put("school_term", myApplication.getSchoolTerm()+"");
			cond.put("sms_comment",text);
			cond.put("oper_user_id",myApplication.getUserId_2());
			cond.put("teacher_name",myApplication.getRealName());
			cond.put("class_id", class_id);
			cond.put("stu_exam_id", stu_exam_id);
			cond.put("course_id", course_id);
			 
			try {
				

				// This call blocks and returns the server's JSON reply as a string.
				String json = jsonUtil.head("resend_exam_sms").cond(cond).page()
						.toJson().requestApi();
				
				
				
				JSONObject jsonObj = new JSONObject(json);
				
				
				
				// Code "0" means the resend was accepted, and what 3 carries the server message;
				// any other code resets the JsonUtil session id and sends the message as what 2.
				if (jsonObj.getString("code").equals("0") ) {									
					String msgs=jsonObj.getString("msg");
					Message msg = new Message();
					msg.what = 3;
					msg.obj = msgs;
					handler.sendMessage(msg);
				}else {
					String msgs=jsonObj.getString("msg");
					
					myApplication.getJsonUtil().resetSid();
					
					Message msg = new Message();
					msg.what = 2;
					msg.obj = msgs;
					handler.sendMessage(msg);
				}
			} catch (JSONException e) {

				// A reply that is not the expected JSON gets a generic retry message instead of
				// the server text.
				Message msg = new Message();
				msg.what = 2;
				msg.obj = "请再操作一次";
				handler.sendMessage(msg);
				e.printStackTrace();
			}
		} catch (Exception e) {

			// Other exceptions are logged and report the same generic retry message.
			Message msg = new Message();
			msg.what = 2;
			msg.obj = "请再操作一次";
			handler.sendMessage(msg);
			e.printStackTrace();
		}
	}
	

	/**
	 * Caches the row's views on its tag, so findViewById runs once per inflated row.
	 */
	class ViewHolder {
		TextView tvname,tvchengji,tvsucess,tvreset,textView1;
	}

}
