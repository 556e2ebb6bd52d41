/*
 * Lists this week's class evaluation records and lets the user delete them. onCreate reads
 * class_id from the intent and calls manageInfo on the UI thread, which requests the records from
 * Monday of the current week to today and inflates one row per record into l2. Each row's delete
 * button opens a confirmation dialog via delRecordExec, and only a confirmed choice reaches
 * del_Eva_Data. del_Eva_Data sends the delete request and removes the row from l2 when the server
 * answers with code 0.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

public class BanJiKaoPingChaXun extends Activity {
	private final String TAG = BanJiKaoPingChaXun.class
			.getSimpleName();
	MobileOAApp appState;
	LayoutAnimal title;
	String class_id;
	/**
	 * Holds the record rows. manageInfo rebuilds it and del_Eva_Data removes single rows from it.
	 */
	LinearLayout l2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjikaopingchaxun);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		class_id = getIntent().getStringExtra("class_id");
		initTitle();
		// Eva_object "3" gives each row the teacher_to_teacher tag and hides its second button;
		// stu_no and student_id are sent empty.
		manageInfo("3",class_id,"","");
		
	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("本周班级考核");
	}
	/**
	 * Does the network request on the calling thread, which from onCreate is the UI thread. Any
	 * exception is logged, and the rows added before it stay in l2.
	 */
	public void manageInfo(String eva_object,String class_no,String stu_no,String student_id) {
		Log.d(TAG, "manageInfo");
		try {
			JsonUtil jsonUtil = JsonUtil.getInstance(this);
		l2=(LinearLayout) findViewById(R.id.l2);
		// Clearing first makes a repeat call replace the rows instead of adding to them.
		l2.removeAllViews();
		JSONObject hashmap = new JSONObject();
		java.util.Calendar cal = java.util.Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		// Moves the date to the Monday of the current week, with weeks taken to start on Monday.
		// For example, on a Wednesday begin_dt is two days before end_dt, which is today.
		cal.setFirstDayOfWeek(java.util.Calendar.MONDAY);
		cal.set(java.util.Calendar.DAY_OF_WEEK, java.util.Calendar.MONDAY);
		hashmap.put("eva_object", eva_object);
		hashmap.put("begin_dt", df.format(cal.getTime()));
		hashmap.put("end_dt", df.format(new Date()));
		hashmap.put("class_id", class_no);
		hashmap.put("stu_no", stu_no);
		String json = jsonUtil.head("getData","get_eva_detail")
				.cond(hashmap).page().requestApi();
		
		jsonUtil.resolveJson(json);
		// Counts the inflated rows, so zero records lead to the placeholder text below.
		int i = 0;
		while(jsonUtil.moveToNext()){
			String dsp_name = jsonUtil.getStringColumn("dsp_name");
			String eva_date = jsonUtil.getStringColumn("eva_date");
			String score = jsonUtil.getStringColumn("score");
			String eva_user_name = jsonUtil.getStringColumn("eva_user_name");
			String eva_id = jsonUtil.getStringColumn("eva_id");
			View v = LayoutInflater.from(this).inflate(R.layout.deyu_info_item,
					null);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			param.setMargins(20, 10, 20, 10);
			v.setLayoutParams(param);
			TextView t = (TextView) v.findViewById(R.id.dhrxmTV);
			// With dsp_name "Tidy", score "2" and eva_user_name "T", the first line reads
			// "Tidy2分(T)" and eva_date follows on the second line.
			t.setText(dsp_name + score + "分" + "(" + eva_user_name + ")"
					+ "\n" + eva_date);
			Button image = (Button) v.findViewById(R.id.button);
			// Carries the record id that the delete request sends as eva_id.
			image.setTag(R.id.tag_first, eva_id);
			// Stores the row. Its index in l2 is read at the click, since deletes before it move
			// it up; del_Eva_Data removes the view by that index after the server confirms.
			image.setTag(R.id.tag_second, v);
			image.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String t = (String) v.getTag(R.id.tag_first);
					int i = l2.indexOfChild((View) v.getTag(R.id.tag_second));
					delRecordExec(t, i);
				}
			});
			Button sms = (Button) v.findViewById(R.id.button1);
			sms.setTag(R.id.tag_first, dsp_name + score + "分" + "("
					+ eva_user_name + ")" + eva_date);
			sms.setTag(R.id.tag_second, student_id);
			// Only "1" and "3" set tag_three; any other eva_object leaves it unset and the button
			// visible.
			if("1".equals(eva_object)){
				sms.setTag(R.id.tag_three, "class_to_parents");
			}else if("3".equals(eva_object)){
				sms.setTag(R.id.tag_three, "teacher_to_teacher");
				sms.setVisibility(View.GONE);
			}
			
			sms.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String ms = (String) v.getTag(R.id.tag_first);
					String stu_no = (String) v.getTag(R.id.tag_second);
					String eva_type = (String) v.getTag(R.id.tag_three);
					
				}
			});
			l2.addView(v);
			i++;
		}
		
		// The placeholder is shown only when the server returned no rows and no exception came
		// first.
		if(i==0){
			TextView t = new TextView(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			param.setMargins(20, 10, 20, 10);
			t.setLayoutParams(param);
			t.setText("暂无考核信息...");
			t.setTextColor(this.getResources().getColor(R.color.DarkBlue));
			l2.addView(t);
		}
		
		
		
		
		} catch (Exception e) {
			Log.e(TAG, "manageInfo:" + e.getMessage());
		}
	}
	 /**
	  * Position is the row's index in l2 at the moment of the click. Choosing "否" does nothing
	  * beyond closing the dialog.
	  */
	 private void delRecordExec(final String eva_id,final int position) {
			AlertDialog.Builder ad = new AlertDialog.Builder(BanJiKaoPingChaXun.this);
			ad.setTitle("取消考评记录");
			ad.setMessage("是否取删除本条考评记录？");
			ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
					del_Eva_Data(eva_id,position);
				}
			});
			ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int i) {
				}
			});
			ad.show();
		}
	  /**
	   * Runs on the UI thread from the dialog's click. It sends the current user name as
	   * eva_user_id, and a reply code other than 0 leaves the row in place.
	   */
	  public void del_Eva_Data(String eva_id,int i) {
			try {
				JsonUtil jsonUtil = JsonUtil.getInstance(this);
				JSONObject hashmap = new JSONObject();
				hashmap.put("eva_user_id", appState.getUserName());
				hashmap.put("eva_id",eva_id);
				String json = jsonUtil
						.head("appendData","del_Eva_Data_m").cond(hashmap)
						.page().requestApi();
				JSONObject jsonObj = new JSONObject(json);
				// getInt throws if "code" is missing or is not a number, so such a reply lands in
				// the catch and shows "删除失败".
				int codeObj = jsonObj.getInt("code");
				if (codeObj != 0) {
					String msg = jsonObj.getString("msg");
					// For this message the stored sid is reset and the user is asked to repeat the
					// action; any other message is shown as it is.
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						Toast.makeText(BanJiKaoPingChaXun.this, "请再操作一次",
								Toast.LENGTH_SHORT).show();
					} else
						Toast.makeText(BanJiKaoPingChaXun.this, msg,
								Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(BanJiKaoPingChaXun.this, "该记录刪除成功！",
							Toast.LENGTH_SHORT).show();   
					
					// Removes the row only after the server reports success, using the index
					// its button found at the click.
					l2.removeViewAt(i);
				}

			} catch (Exception e) {
				Log.e(TAG, "del_Eva_Data:" + e.getMessage());
				Toast.makeText(BanJiKaoPingChaXun.this, "删除失败",
						Toast.LENGTH_SHORT).show();
			}
		}
}
