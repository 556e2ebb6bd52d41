/*
 * Collects an exam's name, begin date, subject, full score and class list, then submits them to
 * the server as a new exam or as an edit of an existing one. The "type" intent extra sets the
 * mode: "1" makes getData prefill every field from a serialized AddClass, and on submit "0" sends
 * add_exam while any other value sends edit_exam. mList backs the class grid and ends with a
 * placeholder "add" entry whose tap opens the class picker. The class and subject pickers report
 * back through onActivityResult, which rebuilds the grid or sets course_id. The end date sent is
 * the begin date plus fourteen days.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.DateDialog;
import com.abc.view.DateDialog.OnBirthListener;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

//创建考试,修改考试基本信息
public class CreatTestAct extends Activity implements OnClickListener {
	
	Button back;
	TextView next;
	EditText exam_name;
	TextView exam_time;
	TextView exam_subject;
	TextView subject_select;
	TextView exam_full;
	MobileOAApp mApplication;
	MyGridView gride_class;
	/**
	 * Classes shown in the grid; once getData has run the last element is a placeholder entry
	 * holding only a name, so the real classes are every element but the last.
	 */
	List<BanJi> mList = new ArrayList<BanJi>();
	AddAdapter mAdapter;
	/**
	 * Exam being edited, read from the intent only when type is "1"; its stu_exam_id identifies
	 * the exam in the edit_exam request.
	 */
	AddClass AddClass;
	/**
	 * Mode from the launching intent; equals is called on it in getData and on submit, so the
	 * extra must be present.
	 */
	String type;
	Course c;
	/**
	 * Stays empty until a subject is picked or an edited exam is loaded; sent as course_id.
	 */
	String course_id = "";
	private StringBuilder recv_user_id = new StringBuilder();
	/**
	 * Grade returned by the class picker or loaded for an edit; sent as grade_no and passed back
	 * to the picker on its next launch.
	 */
	String nianduan = "";
	
	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.backs_back) {
			finish();

		} else if (i == R.id.subject_select) {
			Intent intent = new Intent(CreatTestAct.this, SubjectsAct.class);
			// Request code 2, but onActivityResult branches on resultCode, so the subject picker
			// must answer with resultCode 2.
			startActivityForResult(intent, 2);

		} else if (i == R.id.exam_time) {
			final DateDialog dateDialog = new DateDialog(CreatTestAct.this, 1);
			dateDialog.show();
			dateDialog.setBirthdayListener(new OnBirthListener() {
				@Override
				public void onClick(String day) {
					// The chosen day text is later parsed as yyyy-MM-dd by getOldDate, so the
					// dialog must produce that format.
					exam_time.setText(day);
				}
			});

		} else if (i == R.id.next) {
			if (TextUtils.isEmpty(exam_name.getText().toString())) {
				Toast.makeText(this,"请输入考试目录名称!",Toast.LENGTH_SHORT).show();
			} else {
					// Size must exceed one because the trailing placeholder is not a class; a grid
					// holding only the placeholder means nothing was chosen.
					if (mList.size() > 1) {
						StringBuffer str = new StringBuffer();
						// Stops before the last element to skip the placeholder; for example, ids
						// 11 and 12 plus the placeholder build "11,12,".
						for (int i1 = 0; i1 < mList.size() - 1; i1++) {
							str.append(mList.get(i1).getClass_id() + ",");
						}
						if(!TextUtils.isEmpty(exam_subject.getText().toString())){
							if (TextUtils.isEmpty(exam_full.getText().toString())) {
								Toast.makeText(this,"请设置满分!",Toast.LENGTH_LONG).show();
								return;
							} else {
								// Mode "0" creates a new exam; any other type edits the exam held
								// in AddClass.
								if (type.equals("0")) {
									try {
										JsonUtil jsonUtil = JsonUtil.getInstance(this);
										JSONObject hashmap = new JSONObject();
										hashmap.put("school_id", mApplication.getSchool_id());
										hashmap.put("school_year", mApplication.getSchoolYear());
										hashmap.put("school_term", mApplication.getSchoolTerm());
										hashmap.put("course_id", course_id);
										hashmap.put("full_score", exam_full.getText().toString());
										hashmap.put("grade_no", nianduan);
										// Drops the trailing comma, turning "11,12," into "11,12".
										hashmap.put("class_id_list", str.toString().substring(0, str.length() - 1));
										hashmap.put("stu_exam_type_id", "7");
										hashmap.put("stu_exam_name",exam_name.getText().toString());
										hashmap.put("stu_exam_name_short",exam_name.getText().toString());
										hashmap.put("remark","");
										hashmap.put("user_ids", mApplication.getUserId_2());
										hashmap.put("user_id", mApplication.getUserId_2());
										hashmap.put("begin_date", exam_time.getText().toString());
										// The exam window is fixed at fourteen days after the
										// begin date.
										hashmap.put("end_date", getOldDate(exam_time.getText().toString(), 14));
										// requestApi returns the raw response text, parsed here;
										// code "0" means success, and msg supplies the toast text
										// in both outcomes.
										String jsons = jsonUtil.head("add_exam").cond(hashmap).requestApi();
										JSONObject json = new JSONObject(jsons);
										if (json.getString("code").equals("0")) {
											String msg = json.getString("msg");
											Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
											Intent intent = new Intent(this,ResultsEntryAct.class);
											startActivity(intent);
											finish();

										} else {
											String msg = json.getString("msg");
											Toast.makeText(this,msg,Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										// Any failure, such as a non-JSON reply or a missing code
										// or msg key, ends here with a generic toast and leaves
										// the form open.
										e.printStackTrace();
										Toast.makeText(this,"创建考试失败!",Toast.LENGTH_LONG).show();
									}
								} else {
									try {
										JsonUtil jsonUtil = JsonUtil.getInstance(this);
										JSONObject hashmap = new JSONObject();
										hashmap.put("school_id", mApplication.getSchool_id());
										hashmap.put("school_year", mApplication.getSchoolYear());
										hashmap.put("school_term", mApplication.getSchoolTerm());
										hashmap.put("course_id", course_id);
										hashmap.put("full_score", exam_full.getText().toString());
										hashmap.put("grade_no", nianduan);
										hashmap.put("class_id_list", str.toString().substring(0, str.length() - 1));
										// Apart from the action name, the exam id is the only
										// field that differs from the add request.
										hashmap.put("stu_exam_id", AddClass.getStu_exam_id());
										hashmap.put("stu_exam_type_id", "7");
										hashmap.put("stu_exam_name", exam_name.getText().toString());
										hashmap.put("stu_exam_name_short", exam_name.getText().toString());
										hashmap.put("remark",  "");
										hashmap.put("user_ids", mApplication.getUserId_2());
										hashmap.put("user_id",  mApplication.getUserId_2());
										hashmap.put("begin_date", exam_time.getText().toString());
										hashmap.put("end_date", getOldDate(exam_time.getText().toString(), 14));
										String jsons = jsonUtil.head("edit_exam").cond(hashmap).requestApi();
										JSONObject json = new JSONObject(jsons);
										if (json.getString("code").equals("0")) {
											String msg = json.getString("msg");
											Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
											Intent intent = new Intent(this,ResultsEntryAct.class);
											startActivity(intent);
											finish();

										} else {
											String msg = json.getString("msg");
											Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
										}
									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(this, "修改考试失败!", Toast.LENGTH_LONG).show();
									}
								}
							}
						}else{
							Toast.makeText(this,"请选择科目!",Toast.LENGTH_LONG).show();
						}
						
					} else {
						Toast.makeText(this,"请选择班级!",Toast.LENGTH_SHORT).show();
					}
				}
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_creat);
		mApplication = (MobileOAApp) this.getApplicationContext();
		type = getIntent().getStringExtra("type");
		back = (Button) this.findViewById(R.id.backs_back);
		back.setOnClickListener(this);
		next = (TextView) this.findViewById(R.id.next);
		next.setOnClickListener(this);
		exam_name = (EditText) this.findViewById(R.id.exam_name);
		exam_time = (TextView) this.findViewById(R.id.exam_time);
		exam_time.setOnClickListener(this);
		exam_subject = (TextView) this.findViewById(R.id.exam_subject);
		subject_select = (TextView) this.findViewById(R.id.subject_select);
		subject_select.setOnClickListener(this);
		exam_full = (TextView) this.findViewById(R.id.exam_full);
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String date = sDateFormat.format(new Date());
		// Defaults the exam date to today; getData overwrites it in edit mode.
		exam_time.setText(getOldDate(0));
		
		gride_class = (MyGridView) this.findViewById(R.id.gride_class);
		// The adapter must exist before getData runs, because getData calls notifyDataSetChanged
		// on it.
		mAdapter = new AddAdapter(this, mList);
		gride_class.setAdapter(mAdapter);
		getData();
		
		gride_class.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the last item is the "add" entry
				if (position == mList.size() - 1) {
					Intent intent = new Intent(CreatTestAct.this, SeletClassAct.class);
					// Passes the current list to the picker with the placeholder still included.
					intent.putExtra("banji", (Serializable) mList);
					intent.putExtra("nianduan", nianduan);
					// Request code 1; the picker must answer with resultCode 1 for
					// onActivityResult to take its selection.
					startActivityForResult(intent, 1);
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Branches on resultCode rather than requestCode, so a cancelled picker (resultCode 0)
		// changes nothing.
		if (resultCode == 1) {
			List<BanJi> List = (List<BanJi>) data
					.getSerializableExtra("select");
			// Clears the list in place, so the returned selection fully replaces the earlier
			// classes.
			mList.removeAll(mList);
			for (int i = 0; i < List.size(); i++) {
				mList.add(List.get(i));
			}
			// Re-adds the placeholder so the grid keeps its trailing add entry and the size check
			// on submit still holds.
			BanJi addClass = new BanJi();
			addClass.setClass_name( "  添加  ");
			mList.add(addClass);
			nianduan = data.getStringExtra("nianduan");
			mAdapter = new AddAdapter(this, mList);
			gride_class.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}else if(resultCode==2){
			// The chosen Course supplies the id sent on submit and the name shown, and the select
			// button is relabelled for reselecting.
			c=(Course) data.getSerializableExtra("course");
			course_id = c.getCourse_id();
			exam_subject.setText(c.getCourse_name());
			exam_subject.setVisibility(View.VISIBLE);
			subject_select.setText("重选");
		}
		
	}
	
	/**
	 * 获取N天后的日期
	 */
	public static String getOldDate(String dates, int distanceDay) {
		 // Parses dates as yyyy-MM-dd, shifts the day field by distanceDay and formats back; the
		 // lenient Calendar carries overflow into the next month, so day 25 of a 30-day month plus
		 // 14 gives 39, which normalizes to day 9 of the following month.
		 SimpleDateFormat dft = new SimpleDateFormat(
				 "yyyy-MM-dd");
				 Date beginDate = null;
				 try {
					 beginDate = dft.parse(dates);
				 } catch (ParseException e1) {
				 e1.printStackTrace();
		 }
		 Calendar date = Calendar.getInstance();
		 date.setTime(beginDate);
		 date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
		 Date endDate = null;
		 try {
		 // The format-then-parse round trip drops the time of day, and the final format yields
		 // only the date text.
		 endDate = dft.parse(dft.format(date.getTime()));
		 } catch (ParseException e) {
		 e.printStackTrace();
		 }
		 return dft.format(endDate);
	}
	
	/**
	 * 获取N天后的日期
	 */
	public static String getOldDate( int distanceDay) {
		 SimpleDateFormat dft = new SimpleDateFormat(
				 "yyyy-MM-dd");
				 // Same arithmetic as above but starting from the current moment; distanceDay 0
				 // gives today's date text.
				 Date beginDate = new Date();
				 Calendar date = Calendar.getInstance();
				 date.setTime(beginDate);
				 date.set(Calendar.DATE, date.get(Calendar.DATE) + distanceDay);
				 Date endDate = null;
				 try {
				 endDate = dft.parse(dft.format(date.getTime()));
				 } catch (ParseException e) {
				 e.printStackTrace();
				 }
				 return dft.format(endDate);
	}
	
	private void getData() {
		// Edit mode fills the form from the serialized AddClass: its class list becomes the grid
		// contents and its grade seeds nianduan.
		if (type.equals("1")) {
			AddClass = (AddClass) getIntent().getSerializableExtra("AddClass");
			mList.addAll(AddClass.getmList());
			exam_name.setText(AddClass.getStu_exam_name());
			exam_time.setText(AddClass.getBegin_date());
			exam_subject.setText(AddClass.getCourse_name());
			course_id = AddClass.getCourse_id();
			exam_subject.setVisibility(View.VISIBLE);
			exam_full.setText(AddClass.getFull_score());
			subject_select.setText("重选");
			next.setText("确认修改");
			nianduan = AddClass.getGrade_no();
		}
		// The placeholder is appended in both modes and always goes last, which the grid click
		// handler and the submit size check rely on.
		BanJi addClass = new BanJi();
		addClass.setClass_name("  添加  ");
		mList.add(addClass);
		mAdapter.notifyDataSetChanged();
	}
}
