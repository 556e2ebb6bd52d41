/*
 * Shows and edits a teacher's position entries, school dates, post status, specialty, motto and up
 * to three life photos, starting from a Teacher passed in the launching Intent. findView fills the
 * views from that Teacher. It also uses the ld and js extras, and whether the teacher id matches
 * the app's own id, to decide which views respond to clicks. onClick sends each click to a date
 * dialog, a selection dialog, a photo viewer, a password screen or a submit. The selection dialogs
 * load their options through getData into three list fields, and submitTeacherInfo later reads
 * those same lists to turn the shown names back into ids.
 */
package com.abc.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.setting.DeptOffice;
import com.abc.activity.setting.Options;
import com.abc.activity.setting.Teacher;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.view.BirthDayDialog;
import com.abc.view.DataSelectDialog;
import com.abc.view.MoreSelectDialog;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditOrgOthersAct extends Activity implements View.OnClickListener {
	private TextView title;
	private Button back, refresh;
	ImageView image_a,image_b,image_c;
	EditText specialty,motto;
	TextView position1,position2,admission_time,work_time,post_status,submit;
	MobileOAApp appState;
	ImageDownLoader loader;
	ImageView position1_image,position2_image,post_status_image;
	Teacher teacher;
	/**
	 * ld and js come from Intent extras and are only ever compared with "1": js controls the
	 * top-right button, while ld, together with the teacher id check, picks one of three edit
	 * modes in findView and onClick.
	 */
	String ld,js;
	/**
	 * The three option lists start empty and are filled only when the matching picker is opened.
	 * submitTeacherInfo sends post status or position data only when these lists are non-empty, so
	 * a picker the user never opened leaves its fields out of the request.
	 */
	List<Options> postStatusList = new ArrayList<Options>();//岗位工作状态
	List<Options> bumenList = new ArrayList<Options>();
	List<Options> zhiweiList = new ArrayList<Options>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_org_other);
		appState = (MobileOAApp)getApplicationContext();
		loader = new ImageDownLoader(EditOrgOthersAct.this);
		// teacher, ld and js must be read before findView runs, because findView dereferences all
		// three while it fills and wires the views.
		teacher = (Teacher) getIntent().getSerializableExtra("teacher");
		ld = getIntent().getStringExtra("ld");//判断是自己还是别人
		js = getIntent().getStringExtra("js");
		findView();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another screen fetches the teacher again and replaces the teacher
		// field, which the later submit comparisons and outgoing Intents use; the views keep the
		// text they already show.
		getTeacher();
	}
	/**
	 * Requests the teacher being edited again.
	 */
	private void getTeacher(){//得到用户信息
        try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap=new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("teacher_id", teacher.getTeacher_id());
			hashmap.put("school_id", appState.getSchool_id());
			// requestApi runs inside this call and its string result is parsed directly; any
			// exception, including a reply that is not JSON, is only printed.
			String result=jsonUtil.head("get_teacher_info").cond(hashmap)
					.requestApi();
			JSONObject json=new JSONObject(result);
			String code=json.getString("code");
			// Only code "0" counts as success; any other code shows the server's msg and leaves
			// the teacher field unchanged.
			if(code.equals("0")){
				JSONObject json_data=JSONUtils.getJsonObject(json, "data");
				teacher = new Teacher();
				// The id comes from the request object, not from the reply, so the new Teacher
				// keeps the id that was asked for.
				teacher.setTeacher_id(hashmap.getString("teacher_id"));
				// picdir is read from the top level of the reply, not from data; findView puts it
				// in front of each photo file name to build the image URL.
				teacher.setPicdir(JSONUtils.getString(json, "picdir"));
				teacher.setIndustry_no(JSONUtils.getString(json_data, "industry_no"));
				teacher.setTeacher_name(JSONUtils.getString(json_data, "teacher_name"));
				teacher.setTeacher_old_name(JSONUtils.getString(json_data, "used_name"));
				teacher.setSex(JSONUtils.getString(json_data, "sex"));
				teacher.setPolitical_landscape(JSONUtils.getString(json_data, "political_status"));
				teacher.setHealth(JSONUtils.getString(json_data, "health"));
				teacher.setDate_birth(JSONUtils.getString(json_data, "birth_day"));
				teacher.setPlace_birth(JSONUtils.getString(json_data, "birth_place"));
				teacher.setNationality(JSONUtils.getString(json_data, "country"));
				teacher.setDocument_type(JSONUtils.getString(json_data, "idcard_type_id"));
				teacher.setDocument_num(JSONUtils.getString(json_data, "IDCard"));
				teacher.setNative_place(JSONUtils.getString(json_data, "birth_place"));
				teacher.setAge(JSONUtils.getString(json_data, "age"));
				teacher.setNational(JSONUtils.getString(json_data, "nation"));
				teacher.setHome_address(JSONUtils.getString(json_data, "home_addr"));
				teacher.setMarital_status(JSONUtils.getString(json_data, "marital_status"));
				// Each dept_office entry becomes one DeptOffice, in reply order; findView and the
				// submit checks look only at the first two entries, for position1 and position2.
				JSONArray dept_office = JSONUtils.getJsonArray(json_data, "dept_office");
				List<DeptOffice> mdo = new ArrayList<DeptOffice>();
				for (int i = 0; i < dept_office.length(); i++) {
					JSONObject json_dept = dept_office.getJSONObject(i);
					DeptOffice dd = new DeptOffice();
					 dd.setTeacher_dept_office_id(JSONUtils.getString(json_dept, "teacher_dept_office_id"));
					 dd.setDept_id(JSONUtils.getString(json_dept, "dept_id"));
					 dd.setDept_name(JSONUtils.getString(json_dept, "dept_name"));
					 dd.setOffice_id(JSONUtils.getString(json_dept, "office_id"));
					 dd.setOffice_name(JSONUtils.getString(json_dept, "office_name"));
					 mdo.add(dd);
				}
				teacher.setDept_list(mdo);
				teacher.setAdmission_time(JSONUtils.getString(json_data, "enter_school_time"));
				teacher.setWork_time(JSONUtils.getString(json_data, "work_time"));
				teacher.setPost_status(JSONUtils.getString(json_data, "position_status"));
				teacher.setStaff_source(JSONUtils.getString(json_data, "staff_source"));
				teacher.setTeaching_staff_category(JSONUtils.getString(json_data, "staff_type"));
				teacher.setWhether_at(JSONUtils.getString(json_data, "is_compilation"));
				teacher.setEmploy_persons(JSONUtils.getString(json_data, "human_form"));
				teacher.setSign_contract(JSONUtils.getString(json_data, "sign_contract_status"));
				teacher.setIs_full(JSONUtils.getString(json_data, "is_graduation_full_time"));
				teacher.setIs_education(JSONUtils.getString(json_data, "is_received_special_training"));
				teacher.setIs_certificate(JSONUtils.getString(json_data, "is_special_certificate"));
				teacher.setAbility_apply(JSONUtils.getString(json_data, "ability_technology_status"));
				teacher.setIs_normal(JSONUtils.getString(json_data, "is_free_normal_student"));
				teacher.setIs_participate(JSONUtils.getString(json_data, "is_basic_service"));
				teacher.setParticipate_start_time(JSONUtils.getString(json_data, "basic_service_begin"));
				teacher.setParticipate_end_time(JSONUtils.getString(json_data, "basic_service_end"));
				teacher.setIs_special_teacher(JSONUtils.getString(json_data, "is_special_teacher"));
				teacher.setIs_backbone_teachers(JSONUtils.getString(json_data, "is_backbone_county"));
				teacher.setIs_psychological_teachers(JSONUtils.getString(json_data, "is_mental_health_teacher"));
				teacher.setPhone1(JSONUtils.getString(json_data, "mobile_number_one"));
				teacher.setPhone2(JSONUtils.getString(json_data, "mobile_number_two"));
				teacher.setFixed_telephone(JSONUtils.getString(json_data, "fixed_telephone"));
				teacher.setE_mail(JSONUtils.getString(json_data, "email"));
				teacher.setWx(JSONUtils.getString(json_data, "wechat"));
				teacher.setQq(JSONUtils.getString(json_data, "qq"));
				teacher.setExpired_date(JSONUtils.getString(json_data, "expired_date"));
				teacher.setSpecialty(JSONUtils.getString(json_data, "speciality"));
				teacher.setMotto(JSONUtils.getString(json_data, "maxim"));
				// Each entry of life_photos.info becomes an Options whose name is the file name
				// and whose id is the attachment id; findView displays at most the first three.
				JSONObject life_photos = JSONUtils.getJsonObject(json_data, "life_photos");
				List<Options> life_photos_list = new ArrayList<Options>();
				  JSONArray info = JSONUtils.getJsonArray(life_photos, "info");
				  for (int i = 0; i < info.length(); i++) {
					  JSONObject json_info = info.getJSONObject(i);
					  Options oo = new Options();
					  oo.setName(JSONUtils.getString(json_info, "file"));
					  oo.setId(JSONUtils.getString(json_info, "attachement_id"));
					  life_photos_list.add(oo);
				  }
				  teacher.setLife_photos(life_photos_list);
			}else{
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
			} catch (Exception e) {
						e.printStackTrace();
			}
	}
	//控件初始化
	private void findView() {
		title=(TextView)findViewById(R.id.title);
		title.setText("教师信息");
		back=(Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh=(Button)findViewById(R.id.refresh);
		// Only when js is "1" does the top-right button get a listener and the edit drawable;
		// otherwise it keeps its place in the layout but is invisible and has no listener.
		if(js.equals("1")){
			refresh.setOnClickListener(this);
			refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
		}else{
			refresh.setVisibility(View.INVISIBLE);//隐藏重置密码入口
		}
		image_a = (ImageView) findViewById(R.id.image_a);
		image_b = (ImageView) findViewById(R.id.image_b);
		image_c = (ImageView) findViewById(R.id.image_c);
		position1 = (TextView) findViewById(R.id.position1);
		position2 = (TextView) findViewById(R.id.position2);
		admission_time = (TextView) findViewById(R.id.admission_time);
		work_time = (TextView) findViewById(R.id.work_time);
		post_status = (TextView) findViewById(R.id.post_status);
		specialty = (EditText) findViewById(R.id.specialty);
		motto = (EditText) findViewById(R.id.motto);
		// A position shows as the dept name, a slash, then the office name, so Math and Head give
		// "Math/Head". If either part is empty, or the entry is missing, the text is blank. The
		// submit checks rebuild the same string to detect changes.
		if(teacher.getDept_list().size()>0){
			if(TextUtils.isEmpty(teacher.getDept_list().get(0).getDept_name())||TextUtils.isEmpty(teacher.getDept_list().get(0).getOffice_name())){
				position1.setText("");
			}else{
				position1.setText(teacher.getDept_list().get(0).getDept_name()+"/"+teacher.getDept_list().get(0).getOffice_name());
			}
		}else{
			position1.setText("");
		}
		if(teacher.getDept_list().size()>1){
			if(TextUtils.isEmpty(teacher.getDept_list().get(1).getDept_name())||TextUtils.isEmpty(teacher.getDept_list().get(1).getOffice_name())){
				position2.setText("");
			}else{
				position2.setText(teacher.getDept_list().get(1).getDept_name()+"/"+teacher.getDept_list().get(1).getOffice_name());
			}
		}else{
			position2.setText("");
		}
		// These values are also the baseline that onClick compares the fields against to decide
		// whether anything changed.
		admission_time.setText(teacher.getAdmission_time());
		work_time.setText(teacher.getWork_time());
		post_status.setText(teacher.getPost_status());
		specialty.setText(teacher.getSpecialty());
		motto.setText(teacher.getMotto());
		// The two date fields are clickable in every mode, unlike the photos, positions and post
		// status.
		admission_time.setOnClickListener(this);
		work_time.setOnClickListener(this);
		position1_image = (ImageView) findViewById(R.id.position1_image);
		position2_image = (ImageView) findViewById(R.id.position2_image);
		post_status_image = (ImageView) findViewById(R.id.post_status_image);
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		// Each of up to three photos is loaded the same way. The view's tag is its slot digit
		// followed by the file name, so slot 1 holding b.jpg gets "1b.jpg", and the URL is picdir
		// plus the file name. A non-null return from downLoader is shown at once; otherwise the
		// listener sets the bitmap on the view it is handed.
		if(teacher.getLife_photos().size()>0){
			image_a.setTag("0"+teacher.getLife_photos().get(0).getName());
			String imageUrl=teacher.getPicdir()+teacher.getLife_photos().get(0).getName();
			Bitmap bm=loader.downLoader(EditOrgOthersAct.this,image_a,imageUrl,new ImageDownLoader.ImageLoaderlistener(){
				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if(bm!=null){
				image_a.setImageBitmap(bm);
			}
		}
		if(teacher.getLife_photos().size()>1){
			image_b.setTag("1"+teacher.getLife_photos().get(1).getName());
			String imageUrl=teacher.getPicdir()+teacher.getLife_photos().get(1).getName();
			Bitmap bm=loader.downLoader(EditOrgOthersAct.this,image_b,imageUrl,new ImageDownLoader.ImageLoaderlistener(){
				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if(bm!=null){
				image_b.setImageBitmap(bm);
			}
		}
		if(teacher.getLife_photos().size()>2){
			image_c.setTag("2"+teacher.getLife_photos().get(2).getName());
			String imageUrl=teacher.getPicdir()+teacher.getLife_photos().get(2).getName();
			Bitmap bm=loader.downLoader(EditOrgOthersAct.this,image_c,imageUrl,new ImageDownLoader.ImageLoaderlistener(){
				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if(bm!=null){
				image_c.setImageBitmap(bm);
			}
		}
		// There are three modes. With ld "1" and the user's own id, photos, both positions and
		// post status are clickable. With any other ld value, only the photos are clickable. With
		// ld "1" for a different teacher, positions and post status are clickable and the photos
		// are not.
		if(ld.equals("1")&&teacher.getTeacher_id().equals(appState.getTeacher_id())){//老顶是自己
			image_a.setOnClickListener(this);
			image_b.setOnClickListener(this);
			image_c.setOnClickListener(this);
			position1.setOnClickListener(this);
			position2.setOnClickListener(this);
			post_status.setOnClickListener(this);
		}else if(!ld.equals("1")){//如果老顶不是1，说明是本校别的老师
			// The arrow icons are hidden because positions and post status get no click listener
			// in this mode.
			position1_image.setVisibility(View.GONE);
			position2_image.setVisibility(View.GONE);
			post_status_image.setVisibility(View.GONE);
			image_a.setOnClickListener(this);
			image_b.setOnClickListener(this);
			image_c.setOnClickListener(this);
		}else{//老顶是1，说明是领导，但不是自己，只有岗位信息编辑功能
			// Turning off focus keeps the loaded specialty and motto from being edited, which is
			// why the submit check for this mode ignores them.
			motto.setFocusable(false);
			specialty.setFocusable(false);
			position1.setOnClickListener(this);
			position2.setOnClickListener(this);
			post_status.setOnClickListener(this);
		}
	}
	    //控件点击事件
		@Override
		public void onClick(View v) {
			// Chooses a branch by view id. A view only reaches this method if findView attached
			// this listener to it, so the mode chosen there limits which branches can run.
			int id = v.getId();
			if (id == R.id.refresh) {
				Intent intent0 = new Intent(EditOrgOthersAct.this, ResetPasswordAct.class);//点开有重置密码功能
				intent0.putExtra("teacher", teacher);//传对象
				startActivity(intent0);
			} else if (id == R.id.image_a) {
				// All three photo views open the same viewer and pass the whole Teacher; no photo
				// index is passed.
				Intent intent1 = new Intent(EditOrgOthersAct.this, GeneralLightingAct.class);//点开查看大图的页面
				intent1.putExtra("teacher", teacher);//传对象
				startActivity(intent1);
			} else if (id == R.id.image_b) {
				Intent intent2 = new Intent(EditOrgOthersAct.this, GeneralLightingAct.class);//点开查看大图的页面
				intent2.putExtra("teacher", teacher);//传对象
				startActivity(intent2);
			} else if (id == R.id.image_c) {
				Intent intent3 = new Intent(EditOrgOthersAct.this, GeneralLightingAct.class);//点开查看大图的页面
				intent3.putExtra("teacher", teacher);//传对象
				startActivity(intent3);
			} else if (id == R.id.back) {
				finish();
			} else if (id == R.id.submit) {
				// Each mode compares only the fields it lets the user change against the loaded
				// Teacher. When they all match it shows a "nothing changed" toast instead of
				// submitting; any difference calls submitTeacherInfo.
				if (ld.equals("1") && teacher.getTeacher_id().equals(appState.getTeacher_id())) {//老顶是自己
					boolean tags = false;
					if(teacher.getDept_list().size()>0){
						// tags and tag2 are true only when the shown position text equals the
						// rebuilt "dept/office" string of the first and second entry; a missing
						// entry leaves its flag false.
						tags = position1.getText().toString().equals(teacher.getDept_list().get(0).getDept_name()+"/"+teacher.getDept_list().get(0).getOffice_name());
					}
					boolean tag2 = false;
					if(teacher.getDept_list().size()>1){
						tag2 = position2.getText().toString().equals(teacher.getDept_list().get(1).getDept_name()+"/"+teacher.getDept_list().get(1).getOffice_name());
					}
							if(tag2&&tags&&teacher.getAdmission_time().equals(admission_time.getText().toString())
									&&teacher.getWork_time().equals(work_time.getText().toString())
									&&teacher.getPost_status().equals(post_status.getText().toString())
									&&teacher.getMotto().equals(motto.getText().toString())
									&&teacher.getSpecialty().equals(specialty.getText().toString())){
								Toast.makeText(EditOrgOthersAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
							}else{
								submitTeacherInfo();
							}
				} else if (!ld.equals("1")) {//说明是本校别的老师
					// Positions and post status are left out of this check because this mode gives
					// them no click listener, so they cannot change.
					if(teacher.getAdmission_time().equals(admission_time.getText().toString())
							&&teacher.getWork_time().equals(work_time.getText().toString())
							&&teacher.getMotto().equals(motto.getText().toString())
							&&teacher.getSpecialty().equals(specialty.getText().toString())){
						Toast.makeText(EditOrgOthersAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
					}else{
						submitTeacherInfo();
					}
				} else {//老顶是1，说明是领导，但不是自己，只有岗位信息编辑功能
					boolean tags = false;
					if(teacher.getDept_list().size()>0){
						tags = position1.getText().toString().equals(teacher.getDept_list().get(0).getDept_name()+"/"+teacher.getDept_list().get(0).getOffice_name());
					}
					boolean tag2 = false;
					if(teacher.getDept_list().size()>1){
						tag2 = position2.getText().toString().equals(teacher.getDept_list().get(1).getDept_name()+"/"+teacher.getDept_list().get(1).getOffice_name());
					}
							if(tag2&&tags&&teacher.getAdmission_time().equals(admission_time.getText().toString())
									&&teacher.getWork_time().equals(work_time.getText().toString())
									&&teacher.getPost_status().equals(post_status.getText().toString())){
								Toast.makeText(EditOrgOthersAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
							}else{
								submitTeacherInfo();
							}
				}
			} else if (id == R.id.admission_time) {//入职时间
				// The dialog hands back the chosen day as a string, which is written straight into
				// the field; submitTeacherInfo later sends that text unchanged.
				BirthDayDialog dateDialog = new BirthDayDialog(EditOrgOthersAct.this,1);
				dateDialog.show();
				dateDialog.setBirthdayListener(new BirthDayDialog.OnBirthListener() {
					
					@Override
					public void onClick(String day) {
						admission_time.setText(day);
					}
				});
			} else if (id == R.id.work_time) {//参加工作时间
				BirthDayDialog dateDialog1 = new BirthDayDialog(EditOrgOthersAct.this,1);
				dateDialog1.show();
				dateDialog1.setBirthdayListener(new BirthDayDialog.OnBirthListener() {
					
					@Override
					public void onClick(String day) {
						work_time.setText(day);
					}
				});
			} else if (id == R.id.post_status) {
				// The list is cleared before getData because getData appends; without the clear,
				// reopening the picker would duplicate every option. An empty list after loading
				// means the request failed or returned no results.
				postStatusList.clear();
				getData("gwzk",postStatusList);
				if(postStatusList.size()>0){
					DataSelectDialog dd = new DataSelectDialog(EditOrgOthersAct.this, postStatusList);
					dd.show();
					dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
						
						@Override
						public void onClick(String day) {
							post_status.setText(day);
						}
					});
				}else{
					Toast.makeText(EditOrgOthersAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.position1) {
				// Both position pickers share bumenList and zhiweiList and reload both lists on
				// every open; the dialog is shown only when both lists have options.
				bumenList.clear();
				getData("bm",bumenList);
				zhiweiList.clear();
				getData("zw",zhiweiList);
				if(bumenList.size()>0&&zhiweiList.size()>0){
					MoreSelectDialog dd = new MoreSelectDialog(EditOrgOthersAct.this, bumenList,zhiweiList);
					dd.show();
					dd.setBirthdayListener(new MoreSelectDialog.OnBirthListener() {
						
						@Override
						public void onClick(String day) {
							position1.setText(day);
						}
					});
				}else{
					Toast.makeText(EditOrgOthersAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
				}
			} else if (id == R.id.position2) {
				// Works the same way as position1, but writes the chosen text into position2.
				bumenList.clear();
				getData("bm",bumenList);
				zhiweiList.clear();
				getData("zw",zhiweiList);
				if(bumenList.size()>0&&zhiweiList.size()>0){
					MoreSelectDialog dd = new MoreSelectDialog(EditOrgOthersAct.this, bumenList,zhiweiList);
					dd.show();
					dd.setBirthdayListener(new MoreSelectDialog.OnBirthListener() {
						
						@Override
						public void onClick(String day) {
							position2.setText(day);
						}
					});
				}else{
					Toast.makeText(EditOrgOthersAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
				}
			}
		}
		//提交修改后的教师信息
		private void submitTeacherInfo(){
	        try {
				// Builds the edit request from what the views show now, not from teacher. Dates,
				// specialty and motto are always sent, even in modes where they could not be
				// edited.
				JsonUtil jsonUtil=appState.getJsonUtil();
				JSONObject hashmap=new JSONObject();
				hashmap.put("teacher_id", teacher.getTeacher_id());
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm());
				hashmap.put("enter_school_time", admission_time.getText().toString());
				hashmap.put("work_time", work_time.getText().toString());
				hashmap.put("speciality", specialty.getText().toString());
				hashmap.put("maxim", motto.getText().toString());
				JSONObject json_political_status;
				boolean tags;
				// Post status is sent only if its picker was opened on this screen, since only
				// then is postStatusList filled. The shown text is matched by name to find the
				// option id, and both are sent as title and value; if no option has that name,
				// position_status is left out.
				if(postStatusList.size() > 0){
					json_political_status = new JSONObject();
					json_political_status.put("title", post_status.getText().toString());
					tags = false;
					for(int i = 0; i < postStatusList.size(); i++){
						if(postStatusList.get(i).getName().equals(post_status.getText().toString())){
							json_political_status.put("value", postStatusList.get(i).getId());
							tags = true;
						}
					}
					if(tags)
						hashmap.put("position_status", json_political_status);
				}
				// Position data is sent only when a position picker has filled both lists. Each
				// position text is split at the slash, so "Math/Head" gives "Math" to look up in
				// bumenList and "Head" to look up in zhiweiList, and their ids are sent as dept_id
				// and office_id.
				if(bumenList.size() > 0 && zhiweiList.size() > 0){
					JSONObject dept_office = new JSONObject();
					json_political_status = new JSONObject();
					tags = false;
					for(int i = 0; i < bumenList.size(); i++){
						if(bumenList.get(i).getName().equals(position1.getText().toString().split("/")[0])){
							for(int j = 0; j < zhiweiList.size(); j++){
								if(zhiweiList.get(j).getName().equals(position1.getText().toString().split("/")[1])){
									json_political_status.put("dept_id", bumenList.get(i).getId());
									json_political_status.put("office_id", zhiweiList.get(j).getId());
									// The existing first entry's teacher_dept_office_id is sent
									// with the pair, or "0" when the teacher had no entry. The
									// loops do not stop at a match, so when names repeat the last
									// match wins.
									if(teacher.getDept_list().size() > 0)
										json_political_status.put("teacher_dept_office_id", teacher.getDept_list().get(0).getTeacher_dept_office_id());
									else
										json_political_status.put("teacher_dept_office_id", "0");
									tags = true;
								}
							}
						}
					}
					if(tags)
						dept_office.put("dept_office_one", json_political_status);
					// The second position follows the same steps, using the second dept_list entry
					// for its teacher_dept_office_id.
					JSONObject json_political_status2 = new JSONObject();
					boolean tags2 = false;
					for(int i = 0; i < bumenList.size(); i++){
						if(bumenList.get(i).getName().equals(position2.getText().toString().split("/")[0])){
							for(int j = 0; j < zhiweiList.size(); j++){
								if(zhiweiList.get(j).getName().equals(position2.getText().toString().split("/")[1])){
									json_political_status2.put("dept_id", bumenList.get(i).getId());
									json_political_status2.put("office_id", zhiweiList.get(j).getId());
									if(teacher.getDept_list().size() > 1)
										json_political_status2.put("teacher_dept_office_id", teacher.getDept_list().get(1).getTeacher_dept_office_id());
									else
										json_political_status2.put("teacher_dept_office_id", "0");
									tags2 = true;
								}
							}
						}
					}
					if(tags2)
						dept_office.put("dept_office_two", json_political_status2);
					// dept_office is added whenever this block runs, even when neither position
					// matched and the object is empty.
					hashmap.put("dept_office", dept_office);
				}
				String result=jsonUtil.head("edit_teacher_info").cond(hashmap)
						.requestApi();
				JSONObject json=new JSONObject(result);
				String code=json.getString("code");
				// On code "0" the msg is shown and the screen closes; on any other code the msg is
				// shown and the edits stay on screen.
				if(code.equals("0")){
					Toast.makeText(EditOrgOthersAct.this,json.getString("msg"), Toast.LENGTH_LONG).show();
					finish();
				}else{
					Toast.makeText(EditOrgOthersAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
					e.printStackTrace();
					// Any exception, including a reply without a code field, ends here with a
					// generic failure toast; the request is not retried.
					Toast.makeText(EditOrgOthersAct.this, "提交失败,请稍后重试", Toast.LENGTH_LONG).show();
			}
		}
		// 得到岗位工作状态，部门，职位接口
		private void getData(String tag, List<Options> mList){
			// Appends one Options per entry of results to mList, using title as the name and value
			// as the id; callers must clear the list first. On a non-zero code the server's msg is
			// shown and mList is left unchanged. Exceptions are only printed, so the list can end
			// up partly filled.
			try {
				JsonUtil jsonUtil=appState.getJsonUtil();
				JSONObject hashmap=new JSONObject();
				// tag picks which option set is requested: on this screen "gwzk" fills
				// postStatusList, "bm" fills bumenList and "zw" fills zhiweiList.
				hashmap.put("tag", tag);
				
				String result=jsonUtil.head("get_teacher_info_select").cond(hashmap)
						.requestApi();
				JSONObject json=new JSONObject(result);
				String code=json.getString("code");
				if(code.equals("0")){
					JSONArray results = JSONUtils.getJsonArray(json, "results");
					for (int i = 0; i < results.length(); i++) {
						JSONObject json_results = results.getJSONObject(i);
						Options oo = new Options();
						oo.setName(JSONUtils.getString(json_results, "title"));
						oo.setId(JSONUtils.getString(json_results, "value"));
						mList.add(oo);
					}
				}else{
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
				} catch (Exception e) {
							e.printStackTrace();
				}
		}
	}
