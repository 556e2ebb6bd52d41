/*
 * Shows a teacher's basic details, received as the "teacher" extra, and lets the user change some
 * of them and send the changes to the server. onCreate reads the extras and then calls findView,
 * which fills the views and decides, from the "ld" and "js" extras, which controls are active.
 * Tapping sex, political status or health fetches that option list on a background thread through
 * getData, stores it in a field list and opens a picker. submitTeacherInfo later reads those same
 * lists to turn the shown text back into option ids, so a choice field is sent only after its
 * picker has been loaded.
 */
package com.abc.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.setting.Options;
import com.abc.activity.setting.Teacher;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.view.DataSelectDialog;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One onClick handles every tap and branches on the view id, so each clickable view registers this
 * activity as its listener in findView.
 */
public class EditBasicInfoAct extends Activity implements View.OnClickListener{

	private TextView title;
	private Button back,refresh;
	ImageView image,sex_image,political_status_image,health_image;
	/**
	 * Both are compared only with "1": js "1" turns the refresh button into a link to
	 * ResetPasswordAct, and ld "1" keeps the name and political status editable and selects the
	 * widest submit branch.
	 */
	String js,ld;
	TextView submit;
	MobileOAApp appState;
	
	TextView industry_no,title_name,sex,age,political_status,health;
	EditText name,old_name;
	/**
	 * Holds the values the screen opened with; the submit branch compares the current view text
	 * against it to decide whether anything changed.
	 */
	Teacher teacher;
	/**
	 * These three lists stay empty until their picker is opened, and each load replaces the list's
	 * contents; submitTeacherInfo reads them to find the id matching each field's text.
	 */
	List<Options> mListSex  =  new  ArrayList<Options>();
	List<Options> zzmmMlist  =  new  ArrayList<Options>();
	List<Options> jkzkMlist  =  new  ArrayList<Options>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_basic);
		appState = (MobileOAApp) getApplicationContext();
		// findView calls js.equals, ld.equals and the teacher's getters, so all three extras must
		// be present before it runs.
		teacher = (Teacher)getIntent().getSerializableExtra("teacher");
		ld=getIntent().getStringExtra("ld");
		js=getIntent().getStringExtra("js");
		findView();
	}

	private void findView() {
		title=(TextView) findViewById(R.id.title);
		title.setText("教师信息");
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh=(Button) findViewById(R.id.refresh);
		// Without js "1" the button is hidden but still takes its space, and it never gets a click
		// listener.
		if(js.equals("1")){
			refresh.setOnClickListener(this);
			refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
		}else	
			refresh.setVisibility(View.INVISIBLE);
		title_name=(TextView)findViewById(R.id.title_name);
		title_name.setVisibility(View.VISIBLE);
		sex_image = (ImageView)findViewById(R.id.sex_image);
		sex_image.setVisibility(View.VISIBLE);
		political_status_image=(ImageView)findViewById(R.id.political_status_image);
		political_status_image.setVisibility(View.VISIBLE);
		health_image = (ImageView)findViewById(R.id.health_image);
		health_image.setVisibility(View.VISIBLE);
		image=(ImageView)findViewById(R.id.image);
		industry_no=(TextView)findViewById(R.id.industry_no);
		name=(EditText)findViewById(R.id.name);
		old_name=(EditText)findViewById(R.id.old_name);
		age=(TextView)findViewById(R.id.age);
		sex=(TextView)findViewById(R.id.sex);
		sex.setOnClickListener(this);
		political_status=(TextView)findViewById(R.id.political_status);
		political_status.setOnClickListener(this);
		health=(TextView)findViewById(R.id.health);
		health.setOnClickListener(this);
		industry_no.setText(teacher.getIndustry_no());
		name.setText(teacher.getTeacher_name());
		old_name.setText(teacher.getTeacher_old_name());
		sex.setText(teacher.getSex());
		age.setText(teacher.getAge());
		political_status.setText(teacher.getPolitical_landscape());
		health.setText(teacher.getHealth());
		
		// When ld is not "1", only the name and political status are locked: old_name stays
		// editable, and sex and health keep their pickers.
		if (!ld.equals("1")) {
			name.setFocusable(false);
			political_status_image.setVisibility(View.GONE);
			political_status.setOnClickListener(null);
		}
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:		//修改
			// The same teacher object is passed on, so ResetPasswordAct works on the record shown
			// here.
			Intent intent=new Intent(EditBasicInfoAct.this,ResetPasswordAct.class);
			intent.putExtra("teacher", teacher);
			startActivity(intent);
			break;
		case R.id.sex:
			// getData runs on its own thread and appends to a new list; on the main thread the
			// options replace the old ones (no duplicates on repeated taps) and the picker opens,
			// unless the screen is closing.
			new Thread() {
				@Override
				public void run() {
					final List<Options> list = new ArrayList<Options>();
					getData("xb", list);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// The result may arrive after the user has left, and showing a dialog
							// on a finishing activity must be avoided.
							if (isFinishing()) return;
							mListSex.clear();
							mListSex.addAll(list);
							if(mListSex.size()>0){
								DataSelectDialog dd = new DataSelectDialog(EditBasicInfoAct.this, mListSex);
							       dd.show();
							       // The listener is set after show(); whatever string the picker
							       // reports replaces the sex text, which submit later matches
							       // against mListSex by name.
							       dd.setBirthdayListener(new DataSelectDialog.OnBirthListener(){
							                                                                                      
							           @Override
							           public void onClick(String day) {
							              sex.setText(day);
							           }
							       });
							}else{
								Toast.makeText(EditBasicInfoAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}.start();
			break;
		case R.id.political_status:
			// Same fetch-then-pick flow as sex, with tag "zzmm", storing into zzmmMlist and
			// writing the choice into political_status.
			new Thread() {
				@Override
				public void run() {
					final List<Options> list = new ArrayList<Options>();
					getData("zzmm", list);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) return;
							zzmmMlist.clear();
							zzmmMlist.addAll(list);
							if(zzmmMlist.size()>0){
								DataSelectDialog dd = new DataSelectDialog(EditBasicInfoAct.this, zzmmMlist);
							       dd.show();
							       dd.setBirthdayListener(new DataSelectDialog.OnBirthListener(){
							                                                                                      
							           @Override
							           public void onClick(String day) {
							        	   political_status.setText(day);
							           }
							       });
							}else{
								Toast.makeText(EditBasicInfoAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}.start();
			break;
		case R.id.health:
			// Same flow again, with tag "jkzk", storing into jkzkMlist and writing the choice into
			// health.
			new Thread() {
				@Override
				public void run() {
					final List<Options> list = new ArrayList<Options>();
					getData("jkzk", list);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (isFinishing()) return;
							jkzkMlist.clear();
							jkzkMlist.addAll(list);
							if(jkzkMlist.size()>0){
								DataSelectDialog dd = new DataSelectDialog(EditBasicInfoAct.this, jkzkMlist);
							       dd.show();
							       dd.setBirthdayListener(new DataSelectDialog.OnBirthListener(){
							                                                                                      
							           @Override
							           public void onClick(String day) {
							        	   health.setText(day);
							           }
							       });
							}else{
								Toast.makeText(EditBasicInfoAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
							}
						}
					});
				}
			}.start();
			break;
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// Three cases: ld "1" compares five fields, whether or not this is the logged-in
			// teacher; a teacher editing their own record without ld "1" compares only old name,
			// sex and health; anyone else reaches no branch, so nothing is sent. If every compared
			// field is unchanged, a toast replaces the request.
			if (ld.equals("1") && appState.getTeacher_id().equals(teacher.getTeacher_id())) {
				//没有改变任何信息提示
				if(teacher.getPolitical_landscape().equals(political_status.getText().toString()) && teacher.getTeacher_name().equals(name.getText().toString())
						&& teacher.getTeacher_old_name().equals(old_name.getText().toString()) && teacher.getSex().equals(sex.getText().toString())
						&& teacher.getHealth().equals(health.getText().toString())){
					Toast.makeText(EditBasicInfoAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				}else {
					//提交教师修改信息
					submitTeacherInfo();
				}
			} else if (ld.equals("1")) {
				//没有改变任何信息提示
				if(teacher.getPolitical_landscape().equals(political_status.getText().toString()) && teacher.getTeacher_name().equals(name.getText().toString())
						&& teacher.getTeacher_old_name().equals(old_name.getText().toString()) && teacher.getSex().equals(sex.getText().toString())
						&& teacher.getHealth().equals(health.getText().toString()))
					Toast.makeText(EditBasicInfoAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				else {
					//提交教师修改信息
					submitTeacherInfo();
				}
			} else if (appState.getTeacher_id().equals(teacher.getTeacher_id())) {
				//本人，可修改曾用名、性别、健康状况
				//没有改变任何信息提示
				if(teacher.getTeacher_old_name().equals(old_name.getText().toString()) && teacher.getSex().equals(sex.getText().toString())
						&& teacher.getHealth().equals(health.getText().toString()))
					Toast.makeText(EditBasicInfoAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				else {
					//提交教师修改信息
					submitTeacherInfo();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Builds the request body on the main thread and sends it on a background thread. The id,
	 * year, term, name and old name are always included; the three choice fields are added only as
	 * title/value objects.
	 */
	private void submitTeacherInfo() {
		// 提交教师信息
		try{
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("teacher_id", teacher.getTeacher_id());
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("teacher_name", name.getText().toString());
			hashmap.put("used_name", old_name.getText().toString());

			// Set when the field's text equals some option name; without a match the whole object
			// is left out, so the server never receives a title without a value.
			boolean tags;
			// Example: zzmmMlist holds an option named "A" with id "3" and the text reads "A", so
			// {"title":"A","value":"3"} is sent. If the picker was never opened, the list is empty
			// and the field is skipped even when its text is valid.
			if(zzmmMlist.size() > 0) {
				JSONObject json_political_status = new JSONObject();
				json_political_status.put("title", political_status.getText().toString());
				tags = false;
				// The loop does not stop at the first match, so with duplicate names the last
				// matching id is the one kept.
				for(int i = 0; i < zzmmMlist.size(); i++) {
					if(zzmmMlist.get(i).getName().equals(political_status.getText().toString())) {
						json_political_status.put("value", zzmmMlist.get(i).getId());
						tags = true;
					}
				}
				if(tags)
					hashmap.put("political_status", json_political_status);
			}

			if(mListSex.size() > 0) {
				JSONObject json_sex = new JSONObject();
				json_sex.put("title", sex.getText().toString());
				tags = false;
				for(int i = 0; i < mListSex.size(); i++) {
					if(mListSex.get(i).getName().equals(sex.getText().toString())) {
						json_sex.put("value", mListSex.get(i).getId());
						tags = true;
					}
				}
				if(tags)
					hashmap.put("sex", json_sex);
			}

			if(jkzkMlist.size() > 0) {
				JSONObject json_health = new JSONObject();
				json_health.put("title", health.getText().toString());
				tags = false;
				for(int i = 0; i < jkzkMlist.size(); i++) {
					if(jkzkMlist.get(i).getName().equals(health.getText().toString())) {
						json_health.put("value", jkzkMlist.get(i).getId());
						tags = true;
					}
				}
				if(tags)
					hashmap.put("health", json_health);
			}

			// The request runs on its own thread; its reply shows on the main thread.
			new Thread() {
				@Override
				public void run() {
					try {
						String result = jsonUtil.head("edit_teacher_info").cond(hashmap).requestApi();
						JSONObject json = new JSONObject(result);
						// Only code "0" closes the screen; any other code shows the server's msg
						// and leaves the edits in place for another try.
						final boolean ok = json.getString("code").equals("0");
						final String msg = json.getString("msg");
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(EditBasicInfoAct.this, msg, Toast.LENGTH_LONG).show();
								if (ok) finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(EditBasicInfoAct.this, "提交失败!", Toast.LENGTH_LONG).show();
							}
						});
					}
				}
			}.start();
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(EditBasicInfoAct.this, "提交失败!", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * Fills mList with options of the given tag. Each option's name comes from "title" and its id
	 * from "value". Callers pass a new list, on a thread of their own.
	 */
	private void getData(String tag,List<Options> mList) {
		try{
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("tag", tag);

			// Blocks until the reply arrives, which is why every caller runs this method off the
			// main thread.
			String result = jsonUtil.head("get_teacher_info_select").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// On code "0" the options are appended in the order of the "results" array, and the
			// picker shows them in that order.
			if(json.getString("code").equals("0")){
				JSONArray results = JSONUtils.getJsonArray(json,"results");					
				for(int i=0;i<results.length();i++){
					JSONObject json_results = results.getJSONObject(i);
					Options oo  = new Options();
					oo.setName(JSONUtils.getString(json_results, "title"));
					oo.setId(JSONUtils.getString(json_results, "value"));
					mList.add(oo);
					
				}
				
			}else{
				// On a non-zero code the list stays empty, so the caller shows its "no data" toast
				// after this message, which shows on the main thread.
				final String msg = json.getString("msg");
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(EditBasicInfoAct.this, msg, Toast.LENGTH_LONG).show();
					}
				});
			}
		}catch(Exception e){
			// Exceptions are only logged, so the caller receives whatever options were added
			// before the failure, possibly none, and then shows either a shorter picker or its "no
			// data" toast.
			e.printStackTrace();
		}
	}

}
