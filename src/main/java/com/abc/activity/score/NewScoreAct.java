/*
 * Shows one student's scores for a single exam as a four-column grid and lets a teacher pass the
 * results on for SMS. onCreate reads the exam and ids from the Intent. initData then queries
 * per-course scores, fills contentList with a label row at index 0 followed by one row per course,
 * and hands the list to the inner adapter, which maps each grid position to a row and a column.
 * Both SMS buttons first ask the server whether SMS is enabled for the school and, if so, start
 * SendMsgAct with contentList, fields, types and kemu_text. initContent and FaThread build a
 * class-wide table and send one message per student through faxin, and network results reach the
 * screen as Messages to handler.
 */
package com.abc.activity.score;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.score.NewScoreResultAt.Content;
import com.abc.model.ScoreUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.XinXiPopwin;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewScoreAct extends Activity implements View.OnClickListener{
	 TextView dxtz, biaoti,bianji;
	 ScoreUtil stu_exam;
	 String student_id;
	 private ProgressDialog progressDialog;
	 private GridView tableLayout;
	 MobileOAApp myApplication;
	 /**
	  * Row 0 holds column labels and rows from index 1 hold data; FaThread, the adapter and the
	  * SMS intents all rely on that layout.
	  */
	 private List<NewScoreResultAt.Content> contentList = new ArrayList<NewScoreResultAt.Content>();
	 private String stu_exam_name;
	 private String stu_exam_id, grade_id;
	 private String class_name = "";
	 private String s;
	 /**
	  * Bound to the main looper, so faxin can raise toasts even when FaThread calls it off the UI
	  * thread; what 1 expects an Exception in obj and what 2 a String.
	  */
	 Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Exception e = (Exception) msg.obj;
					Toast.makeText(NewScoreAct.this,
							"发生错误!" + e.getMessage(), Toast.LENGTH_SHORT)
							.show();
					break;
				// what 200 closes the progress dialog and reports both send counters in a dialog.
				case 200:
					progressDialog.cancel();
					String sendMsg = "发送成功" + send_sec_num + "条,发送失败" + send_fil_num
							+ "条";
					showMsg(sendMsg);
					break;
				case 2:
					String es = (String) msg.obj;
					Toast.makeText(NewScoreAct.this,
							es+ "", Toast.LENGTH_SHORT)
							.show();
					break;
				}
				
			}
	 };
	 
	
	/**
	 * Modal dialog whose only button closes it; used for the send summary.
	 */
	private void showMsg(String sendMsg) {
		AlertDialog dlg = new AlertDialog.Builder(NewScoreAct.this)
				.setMessage(sendMsg).setPositiveButton("确定", null).show();
	}
	 
	/**
	 * Builds one SMS text per data row of contentList and sends each through faxin in turn on this
	 * thread, then dismisses the progress dialog; row 0 supplies the subject labels placed before
	 * each value.
	 */
	public class FaThread extends Thread {
		private Handler handler;
		public FaThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// Starts at 1 to skip the label row.
			for (int i = 1; i < contentList.size(); i++) {
				Content s = contentList.get(i);
				String text = "["+stu_exam_name+"]"+s.getName() + ",年段排名:"
						+ s.getGrade_rank() + ",班级排名:" + s.getClass_rank() + ",";
				// Columns 3 to fields.length-2 are the subject columns, and the total is added
				// after the loop. Example: with fields of length 6, as initContent builds for two
				// subjects, j runs 3 and 4 and appends f1 and f2. With the four keys initData
				// sets, the body never runs.
				for (int j = 3; j < fields.length-1; j++) {
					if(j==3)
					  text += contentList.get(0).getF1() + ":"+ contentList.get(i).getF1() +",";
					if(j==4)
						  text += contentList.get(0).getF2() + ":"+ contentList.get(i).getF2() + ",";
					if(j==5)
						  text += contentList.get(0).getF3() + ":"+ contentList.get(i).getF3() + ",";
					if(j==6)
						  text += contentList.get(0).getF4() + ":"+ contentList.get(i).getF4() +",";
					if(j==7)
						  text += contentList.get(0).getF5() + ":"+ contentList.get(i).getF5() +",";
					if(j==8)
						  text += contentList.get(0).getF6() + ":"+ contentList.get(i).getF6() +",";
					if(j==9)
						  text += contentList.get(0).getF7() + ":"+ contentList.get(i).getF7() +",";
					if(j==10)
						  text += contentList.get(0).getF8() + ":"+ contentList.get(i).getF8() +",";
					if(j==11)
						  text += contentList.get(0).getF9() + ":"+ contentList.get(i).getF9() +",";
					if(j==12)
						  text += contentList.get(0).getF10() + ":"+ contentList.get(i).getF10() +",";
				}
				// Falls back to the F1 value when the row carries no total score.
				if(contentList.get(i).getTotal_score()==null){
					text += "总分:"+contentList.get(i).getF1();
				}else{
					text += "总分:"+contentList.get(i).getTotal_score();
				}
				// requestApi returns the response text, so each send completes before the next row
				// is built and messages go out in row order.
				faxin(s.getStudent_id(), text);
				
				}
				progressDialog.dismiss();

			}
	}
	 
	 
	
	 String flaga = "";
	 String class_id = "";
	
	/**
	 * Reads the launch extras, shows or hides the SMS bar, then loads the score table through
	 * initData before returning.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_newscore_a);
		myApplication = (MobileOAApp) getApplicationContext();
		myApplication.addActivity(this);
		ivright = (ImageView) findViewById(R.id.ivright);
		biaoti = (TextView) findViewById(R.id.biaoti);
		s = getIntent().getStringExtra("s");
		grade_id = getIntent().getStringExtra("grade_id");
		class_name = getIntent().getStringExtra("class_name");
		class_id = getIntent().getStringExtra("class_id");
		s = getIntent().getStringExtra("s");
		grade_id = getIntent().getStringExtra("grade_id");
		class_id = getIntent().getStringExtra("class_id");
		dxtz = (TextView) findViewById(R.id.dxtz);
		bianji = (TextView) findViewById(R.id.bianji);
		layout_duanxin = (LinearLayout) findViewById(R.id.layout_duanxin);
		// Only a "flaga" of "1" shows the SMS bar and wires its two buttons; otherwise (also when
		// PersonalInfo forwards none) the buttons are never wired.
		if("1".equals(getIntent().getStringExtra("flaga"))){
			layout_duanxin.setVisibility(View.VISIBLE);
			dxtz.setOnClickListener(this);
			bianji.setOnClickListener(this);
		}else{
			layout_duanxin.setVisibility(View.GONE);
		}
		fanhui = (Button) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		tableLayout = (GridView) findViewById(R.id.main_table);
		stu_exam = (ScoreUtil) getIntent().getSerializableExtra("stu_exam");
		student_id = getIntent().getStringExtra("student_id");
		// Throws if the caller passed no ScoreUtil under stu_exam; its name becomes both the title
		// and the default SMS heading.
		biaoti.setText(stu_exam.getStu_exam_name());
		stu_exam_name = stu_exam.getStu_exam_name();
		initData();
		
		
	}
	/**
	 * Selection passed to SendMsgAct; it starts as three "1" entries and is replaced by whatever
	 * array XinXiPopwin reports.
	 */
	String[] types = { "1","1","1"};
	 /**
	  * Gets the first ten course names in F1..F10 from initData and is sent to SendMsgAct as
	  * content_text.
	  */
	 Content content_text = new Content();
	 /**
	  * Comma-terminated course names; for courses A and B it reads "A,B,".
	  */
	 StringBuffer kemu_text = new StringBuffer();
	 /**
	  * One entry per course, each with its check, class and grade flags starting at 0, handed to
	  * the popup for editing.
	  */
	 List<YuLanClass> yulanList = new ArrayList<YuLanClass>();
	 /**
	  * Both counters feed the what 200 summary; faxin adds to the failure count when a request
	  * throws.
	  */
	 private int send_sec_num = 0; // 发送成功数目
		private int send_fil_num = 0; // 发送失败数目
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.fanhui) {
			finish();
		} else if (id == R.id.bianji) {
			XinXiPopwin xin = new XinXiPopwin(NewScoreAct.this, yulanList,stu_exam_name);
			// Anchored at the bottom centre of the score_main view.
			xin.showAtLocation(this.<View>findViewById(R.id.score_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			xin.setOnItemClickListener(new XinXiPopwin.OnItemClickListener() {
				
				@Override
				public void onClick(String[] day,String stu_exam_name) {
					types = day;
					NewScoreAct.this.stu_exam_name = stu_exam_name;
					try{
						JsonUtil jsonUtil = myApplication.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("center_school_id", myApplication.getSchool_id());
						hashmap.put("center_school_name", myApplication.getSchool_name());
						// onClick runs on the UI thread, so this request is made there and its
						// response is waited for.
						String json = jsonUtil.head("check_school_sms_work").cond(hashmap).requestApi();
						JSONObject jsons = new JSONObject(json);
						String code = jsons.getString("code");
						String msg = jsons.getString("msg");
						// Sending is allowed only when code is "0" and flag is "1"; any other
						// result shows the server's msg. A response without code, msg or flag
						// throws a JSONException, which the catch turns into an error toast.
						if(code.equals("0")){
							if(jsons.getString("flag").equals("1")){
								Intent intent = new Intent(NewScoreAct.this,SendMsgAct.class);
								// The cast holds because contentList is an ArrayList, which is
								// Serializable.
								intent.putExtra("contentList", (Serializable)contentList);
								intent.putExtra("fields", fields);
								intent.putExtra("types", types);
								intent.putExtra("class_name", class_name);
								intent.putExtra("stu_name", stu_exam_name);
								intent.putExtra("student_name", getIntent().getStringExtra("student_name"));
								// student_id and stu_exam_id are forwarded from this activity's
								// own Intent, not from the loaded data.
								intent.putExtra("student_id", getIntent().getStringExtra("student_id"));
								intent.putExtra("stu_exam_id", getIntent().getStringExtra("stu_exam_id"));
								intent.putExtra("content_text", content_text);
								intent.putExtra("class_id", class_id);
								intent.putExtra("kemu_text", kemu_text.toString());
								intent.putExtra("type", "个人成绩");
								startActivity(intent);
							}else{
								Toast.makeText(NewScoreAct.this, msg, Toast.LENGTH_LONG).show();
							}
						}else{
							Toast.makeText(NewScoreAct.this, msg, Toast.LENGTH_LONG).show();
						}
					}catch(Exception e){
						e.printStackTrace();
						Toast.makeText(NewScoreAct.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
					}
					// Dismissed after every attempt, including one that threw.
					xin.dismiss();
				}
			});
			xin.setOnBackListener(new XinXiPopwin.OnBackListener() {
				
				@Override
				public void onClick(String[] day, String stu_exam_name) {
					NewScoreAct.this.stu_exam_name = stu_exam_name;
					types = day;
					xin.dismiss();
				}
			});
		} else if (id == R.id.dxtz) {
			try{
				JsonUtil jsonUtil = myApplication.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("center_school_id", myApplication.getSchool_id());
				hashmap.put("center_school_name", myApplication.getSchool_name());
				String json = jsonUtil.head("check_school_sms_work").cond(hashmap).requestApi();
				JSONObject jsons = new JSONObject(json);
				String code = jsons.getString("code");
				String msg = jsons.getString("msg");
				if(code.equals("0")){
					if(jsons.getString("flag").equals("1")){
						Intent intent = new Intent(NewScoreAct.this,SendMsgAct.class);
						intent.putExtra("contentList", (Serializable)contentList);
						intent.putExtra("fields", fields);
						intent.putExtra("types", types);
						intent.putExtra("class_name", class_name);
						intent.putExtra("stu_name", stu_exam_name);
						intent.putExtra("stu_exam_id", getIntent().getStringExtra("stu_exam_id"));
						intent.putExtra("student_name", getIntent().getStringExtra("student_name"));
						intent.putExtra("student_id", getIntent().getStringExtra("student_id"));
						intent.putExtra("content_text", content_text);
						intent.putExtra("class_id", class_id);
						// Unlike the popup path, removes every "总分," entry from the course list
						// before passing it on.
						intent.putExtra("kemu_text", kemu_text.toString().replace("总分,", ""));
						intent.putExtra("type", "个人成绩");
						startActivity(intent);
					}else{
						Toast.makeText(NewScoreAct.this, msg, Toast.LENGTH_LONG).show();
					}
				}else{
					Toast.makeText(NewScoreAct.this, msg, Toast.LENGTH_LONG).show();
				}
			}catch(Exception e){
				e.printStackTrace();
				Toast.makeText(NewScoreAct.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
			}
		}
	}
	LinearLayout layout_duanxin;
	/**
	 * Sends one SMS record for a student through send_class_sms. A non-"0" msm_code resets the sid
	 * and shows msm_error; a failed request or parse shows a retry prompt and counts one failure.
	 * Results reach the user only through handler, so this can run off the UI thread.
	 */
	public void faxin(String student_id, String text) {
		// Calls initclassId when getHudongId is null, before any request is built.
		if (myApplication.getHudongId() == null) {
			myApplication.initclassId();
		}
		try{
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject cond = new JSONObject();
		    cond.put("student_id",student_id);
			cond.put("teacher_id", myApplication.getTeacher_id());
			cond.put("school_year", myApplication.getSchoolYear());
			cond.put("school_term", myApplication.getSchoolTerm() + "");
			cond.put("sms_content", text);
			cond.put("oper_user_id", myApplication.getUserId_2());
			cond.put("teacher_name", myApplication.getRealName());
			// class_id is read from the launch Intent on each call rather than from the class_id
			// field.
			cond.put("class_id", getIntent().getStringExtra("class_id"));
			cond.put("stu_exam_id", stu_exam_id);
			try{
				String json = jsonUtil.head("send_class_sms").cond(cond).page().toJson().requestApi();
				JSONObject jsonObj = new JSONObject (json);
				if(!jsonObj.getString("msm_code").equals("0")){
					String msg = jsonObj.getString("msm_error");
					// A rejected send resets the sid on the shared JsonUtil before the error is
					// reported.
					myApplication.getJsonUtil().resetSid();
					Message msgs = new Message();
					msgs.what = 2;
					msgs.obj = msg;
					handler.sendMessage(msgs);
				}
			}catch(Exception e){
				Message msgs = new Message();
				msgs.what = 2;
				msgs.obj = "请再操作一次";
				handler.sendMessage(msgs);
				send_fil_num ++;
				e.printStackTrace();
			}

		}catch(JSONException e){
			
		}
}
	/**
	 * Column keys for the grid. initData sets four; initContent sets three fixed keys, one per
	 * subject and a final total_score. Its length drives the adapter's column check and FaThread's
	 * subject loop.
	 */
	String[] fields ;
	private ImageView ivright;
	Button fanhui;
	adapter tableAdapter;

	int name = 0;
	int total_score = 0;// 得分合计
	int grade_rank = 0;
	int class_rank = 0;

	int f1 = 0;
	int f2 = 0;
	int f3 = 0;
	int f4 = 0;
	int f5 = 0;
	int f6 = 0;
	int f7 = 0;
	int f8 = 0;
	int f9 = 0;
	int f10 = 0;
	/**
	 * Loads one student's per-course results for the exam and turns them into contentList rows: a
	 * label row, then name, grade rank, class rank and score for each course.
	 */
	private void initData() {
		try {
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("exam_id", stu_exam.getStu_exam_id());
			// The student is identified here by the school_no extra, not by student_id.
			hashmap.put("stu_id", getIntent().getStringExtra("school_no"));
			JSONObject data = new JSONObject();
			data.put("R1", "course_id");
			data.put("R2", "course_name");
			data.put("R3", "score");
			data.put("R4", "class_rank");
			data.put("R5", "grade_rank");
			data.put("R6", "position_percent");
			data.put("R7", "position_actual_percent");
			// The data object lists the requested result columns under keys R1 to R7.
			String jsons = jsonUtil.heads("getData", "m_get_stu_scores").cond(hashmap).setData(data).pages11().toJson().requestApi();
			JSONObject json = new JSONObject(jsons);
			String code = json.getString("code");
			if (code.equals("0")) {
				JSONObject results = json.getJSONObject("results");
				String record_count = results.getString("record_count");
				// A record_count that is not a number throws, and the catch turns it into a what 1
				// error toast; zero records shows the no-data message instead.
				if (Integer.parseInt(record_count) >= 1) {
					jsonUtil.resolveJson(jsons);
					// Four keys give four columns: name, grade rank, class rank, and total_score,
					// which here holds the course score.
					fields = new String[] {"name","class_rank","grade_rank","total_score" };
					// Label row; its labels sit in the same getters the adapter reads, so the
					// header lines up with the data.
					String[] s = { "科目",  "班级排名", "年段排名",  "分数" };
					Content content = new Content();
					content.setName(s[0]);
					content.setClass_rank(s[1]);
					content.setGrade_rank(s[2]);
					content.setTotal_score(s[3]);
					contentList.add(content);
					// Each record adds one table row, one course name to kemu_text and one
					// unchecked popup entry, so contentList has exactly one more row than
					// yulanList.
					while (jsonUtil.moveToNext()) {
						String course_name = jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));
						kemu_text.append(course_name+",");
						String score = jsonUtil.getString(jsonUtil.getColumnIndex("score"));
						String class_rank = jsonUtil.getString(jsonUtil.getColumnIndex("class_rank"));
						String grade_rank = jsonUtil.getString(jsonUtil.getColumnIndex("grade_rank"));
						Content contents = new Content();
						contents.setName(course_name);
						contents.setGrade_rank(grade_rank);
						contents.setClass_rank(class_rank);
						contents.setTotal_score(score);
						contentList.add(contents);
						YuLanClass yu = new YuLanClass();
						yu.setKemu(course_name);
						yu.setIsCheck(0);
						yu.setIsClass(0);
						yu.setIsGrade(0);
						yulanList.add(yu);
					}
					// Copies course names in row order into F1..F10 of content_text; with three
					// courses only F1 to F3 are set, and courses past the tenth are left out.
					for(int i=1;i<contentList.size();i++){
						if(i==1)
							content_text.setF1(contentList.get(i).getName());
						if(i==2)
							content_text.setF2(contentList.get(i).getName());
						if(i==3)
							content_text.setF3(contentList.get(i).getName());
						if(i==4)
							content_text.setF4(contentList.get(i).getName());
						if(i==5)
							content_text.setF5(contentList.get(i).getName());
						if(i==6)
							content_text.setF6(contentList.get(i).getName());
						if(i==7)
							content_text.setF7(contentList.get(i).getName());
						if(i==8)
							content_text.setF8(contentList.get(i).getName());
						if(i==9)
							content_text.setF9(contentList.get(i).getName());
						if(i==10)
							content_text.setF10(contentList.get(i).getName());
					}
					firstRowAsTitle();
				} else {
					Message message = new Message();
					message.what = 2;
					message.obj = "当前暂无数据";
					handler.sendMessage(message);
				}
			} else {
				String msg = json.getString("msg");
				Message message = new Message();
				message.what = 2;
				message.obj = msg;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}

	}
	/**
	 * Builds a class-wide table for the exam: the first record's course_name list defines the
	 * columns and the header row, and every record, the first included, then adds one student row.
	 */
	private void initContent() {
		try {
			JsonUtil jsonUtil = myApplication.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("stu_exam_id", stu_exam_id);
			hashmap.put("stu_exam_name", stu_exam_name);
			hashmap.put("school_year", myApplication.getSchoolYear()+"");
			hashmap.put("school_term", myApplication.getSchoolTerm()+"");
			hashmap.put("class_id", class_id);
			String jsons = jsonUtil.head("getData", "get_class_exams_score").cond(hashmap).page().toJson().requestApi();
			JSONObject json = new JSONObject(jsons);
			String code = json.getString("code");
			if (code.equals("0")) {
				JSONObject results = json.getJSONObject("results");
				String record_count = results.getString("record_count");
			    if (Integer.parseInt(record_count) >= 1) {
			    	// i is 1 only for the first record and is cleared once the header row is
			    	// built.
			    	int i = 1;
					jsonUtil.resolveJson(jsons);
					while (jsonUtil.moveToNext()) {
						String course_name = jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));
					    String score = jsonUtil.getString(jsonUtil.getColumnIndex("score"));
					    String class_rank = jsonUtil.getString(jsonUtil.getColumnIndex("class_rank"));
					    String grade_rank = jsonUtil.getString(jsonUtil.getColumnIndex("grade_rank"));
					    String student_name = jsonUtil.getString(jsonUtil.getColumnIndex("student_name"));
					
					String student_id = jsonUtil.getString(jsonUtil.getColumnIndex("student_id"));
					String notice = jsonUtil.getString(jsonUtil.getColumnIndex("notice"));
					String position_percent = jsonUtil.getString(jsonUtil.getColumnIndex("position_percent"));
					String total_score = jsonUtil.getString(jsonUtil.getColumnIndex("total_score"));
					String[] s = null;
					Content content = null;
					if(i==1){
						i=0;
						  // Drops the first and last character of course_name and splits on
						  // commas. Example: three entries give fields of length 6, subjects at
						  // fields[3] and fields[4], and total_score at fields[5]. The last entry
						  // is not copied as a subject, and the total column takes its place.
						  s = course_name.substring(1, course_name.length()-1).split(",");
						 // A single entry still gets five columns: the appended 总分 entry makes s
						 // two long, giving one subject f1 at fields[3] and total_score at
						 // fields[4].
						 if(s.length==1){
						 fields = new String[5];
						 }else{
						  fields = new String[s.length+3];
						 }
							content = new Content();
							fields[0] = "name";
							content.setName("姓名");
							fields[1] = "grade_rank";
							content.setGrade_rank("年段排名");
							fields[2] = "class_rank";
							content.setClass_rank("班级排名");
							if(s.length==1){
							   s = (course_name.substring(1, course_name.length()-1)+",\"总分\"").split(",");
							}
							// Only the first ten subjects get an f-key and a label; any later
							// slots in fields stay null.
							for (int j = 0; j < s.length-1; j++) {
								if (j == 0) {
									fields[j+3] = "f1";
									content.setF1(s[j].replaceAll("\"", ""));			
								}
								if (j == 1) {
									fields[j+3] = "f2";
									content.setF2(s[j].replaceAll("\"", ""));			
								}
								if (j == 2) {
									fields[j+3] = "f3";
									content.setF3(s[j].replaceAll("\"", ""));			
								}
								if (j == 3) {
									fields[j+3] = "f4";
									content.setF4(s[j].replaceAll("\"", ""));			
								}
								if (j == 4) {
									fields[j+3] = "f5";
									content.setF5(s[j].replaceAll("\"", ""));			
								}
								if (j == 5) {
									fields[j+3] = "f6";
									content.setF6(s[j].replaceAll("\"", ""));			
								}
								if (j == 6) {
									fields[j+3] = "f7";
									content.setF7(s[j].replaceAll("\"", ""));			
								}
								if (j == 7) {
									fields[j+3] = "f8";
									content.setF8(s[j].replaceAll("\"", ""));			
								}
								if (j == 8) {
									fields[j+3] = "f9";
									content.setF9(s[j].replaceAll("\"", ""));			
								}
								if (j == 9) {
									fields[j+3] = "f10";
									content.setF10(s[j].replaceAll("\"", ""));			
								}
							}
							fields[s.length+2] = "total_score";
							content.setTotal_score("总分");		
							contentList.add(content);
					}
					    // score is parsed the same way as course_name, with one value per column
					    // in the same order.
					    s = score.substring(1, score.length()-1).split(",");
					    content = new Content();
					    content.setStudent_id(student_id);
					    // A single score becomes the total and, once s is doubled, is also copied
					    // into F1 by the loop below.
					    if(s.length==1){
					    	    content.setTotal_score(s[0].replaceAll("\"", "").replaceAll(".00", ""));
					    	   s = (score.substring(1, score.length()-1)+","+score.substring(1, score.length()-1)).split(",");
					    }else{
					    	    content.setTotal_score(total_score.replaceAll(".00", ""));
					    }
						content.setName(student_name);
						// A grade rank that is null, empty or "0" is replaced by the class rank.
						if(grade_rank!=null&&!grade_rank.equals("")&&!grade_rank.equals("0")){
						    content.setGrade_rank(grade_rank);
						}else{
							content.setGrade_rank(class_rank);
						}
							content.setClass_rank(class_rank);
							// As in the header, the last value of s is not copied into an f-field;
							// with several scores the total comes from the total_score column.
							for (int j = 0; j < s.length-1; j++) {
								if (j == 0) {
									content.setF1(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 1) {
									content.setF2(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 2) {
									content.setF3(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 3) {
									content.setF4(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 4) {
									content.setF5(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 5) {
									content.setF6(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 6) {
									content.setF7(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 7) {
									content.setF8(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 8) {
									content.setF9(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
								if (j == 9) {
									content.setF10(s[j].replaceAll("\"", "").replaceAll(".00", ""));			
								}
							}
							contentList.add(content);
					}
					firstRowAsTitle();
				} else {
					Message message = new Message();
					message.what = 2;
					message.obj = "当前暂无数据";
					handler.sendMessage(message);
				}
			} else {
				String msg = json.getString("msg");
				Message message = new Message();
				message.what = 2;
				message.obj = msg;
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			Message message = new Message();
			message.what = 1;
			message.obj = e;
			handler.sendMessage(message);
		}

	}

	/**
	 * Set to fields.length when the adapter is installed.
	 */
	int num = -1;

	/**
	 * Installs a new adapter over contentList. It must run after fields is set, because getView
	 * reads fields.length for every cell.
	 */
	private void firstRowAsTitle() {
		num = fields.length;
		tableAdapter = new adapter(this, contentList);
		tableLayout.setAdapter(tableAdapter);
		tableAdapter.notifyDataSetChanged();

	}

	/**
	 * Lays contentList out as four cells per row, so getCount is the row count times four.
	 */
	class adapter extends BaseAdapter {
		Context con;
		List<Content> mList;

		public adapter(Context con, List<Content> mList) {

			this.con = con;
			this.mList = mList;
		}

		@Override
		public int getCount() {
			return mList.size() * 4;
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, final ViewGroup parent) {
			viewHodle vHodle;
			if (convertView == null) {
				vHodle = new viewHodle();
				convertView = LayoutInflater.from(con).inflate(R.layout.item_b, null);
				vHodle.layout = (TextView) convertView.findViewById(R.id.layout);
				convertView.setTag(vHodle);
			} else {
				vHodle = (viewHodle) convertView.getTag();
			}
			// four cells per row: j is the column, i the row
			int j = position%4;
			int i = position/4;
			// Columns at or beyond fields.length are blanked and whitened; with the four keys
			// initData sets, every column passes this check.
			if(j < fields.length){
				// Column 1 reads the grade rank and column 2 the class rank, matching where the
				// label row stores those headings.
				if (j == 0) {
					vHodle.layout.setText(mList.get(i).getName());
				}
				if (j == 1) {
					vHodle.layout.setText(mList.get(i).getGrade_rank());
				}
				if (j == 2) {
					vHodle.layout.setText(mList.get(i).getClass_rank());
				}
				if (j == 3) {
					vHodle.layout.setText(mList.get(i).getF1());
				}
				if (j == 4) {
					vHodle.layout.setText(mList.get(i).getF2());
				}
				if (j == 5) {
					vHodle.layout.setText(mList.get(i).getF3());
				}
				if (j == 6) {
					vHodle.layout.setText(mList.get(i).getF4());
				}
				if (j == 7) {
					vHodle.layout.setText(mList.get(i).getF5());
				}
				if (j == 8) {
					vHodle.layout.setText(mList.get(i).getF6());
				}
				if (j == 9) {
					vHodle.layout.setText(mList.get(i).getF7());
				}
				if (j == 10) {
					vHodle.layout.setText(mList.get(i).getF8());
				}
				if (j == 11) {
					vHodle.layout.setText(mList.get(i).getF9());
				}
				if (j== 12) {
					vHodle.layout.setText(mList.get(i).getF10());
				}
				// Runs after the f-column checks, so the last column always shows the total. With
				// four fields, column 3 first gets F1 and is then overwritten by total_score.
				if (j == fields.length-1) {
					vHodle.layout.setText(mList.get(i).getTotal_score());
				}
				
			}else{
				vHodle.layout.setBackgroundColor(Color.parseColor("#ffffff"));
				vHodle.layout.setText("");
			}
			return convertView;
		}

		/**
		 * Caches the single TextView of item_b on the recycled cell view.
		 */
		class viewHodle {
			TextView layout;
		}
	}
}
