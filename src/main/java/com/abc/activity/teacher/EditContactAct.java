/*
 * Shows and edits one teacher's contact details and account expiry date. The teacher comes from
 * the launching Intent, along with two flag strings, ld and js. onCreate stores these, then
 * findView fills the fields and uses the flags and the signed-in teacher id to decide which fields
 * stay editable and which views respond to taps. On submit, onClick compares the screen with the
 * held Teacher and calls submitTeacherInfo, which posts to edit_teacher_info, only when something
 * differs. When the screen restarts, getTeacher fetches the record again through get_teacher_info
 * and replaces the held Teacher, which becomes the baseline for later comparisons.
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

import com.abc.activity.setting.DeptOffice;
import com.abc.activity.setting.Options;
import com.abc.activity.setting.Teacher;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.view.BirthDayDialog;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for its own back, refresh, submit and account-validity views.
 */
public class EditContactAct extends Activity implements View.OnClickListener{
	private Button refresh;
	TextView submit;
	TextView phone1;
	EditText phone2;
	EditText fixed_telephone;
	EditText e_mail;
	EditText wx;
	EditText qq;
	TextView account_validity;
	MobileOAApp appState;
	/**
	 * Record being edited: it seeds the fields, supplies teacher_id and the old phone numbers for
	 * submission, and is the baseline for the no-change check in onClick.
	 */
	Teacher teacher;
	/**
	 * Flag from the Intent extra "ld"; only the value "1" matters, and it must be non-null because
	 * findView and onClick call equals on it.
	 */
	String ld;
	/**
	 * Flag from the Intent extra "js"; like ld, it is only compared with "1" and must be non-null.
	 */
	String js;
	ImageView account_validity_image;
	private Button back;
	private TextView title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		setContentView(R.layout.act_edit_contact);
		appState=(MobileOAApp)getApplicationContext();
		// Must be present, because findView reads its fields straight away.
		teacher=(Teacher) getIntent().getSerializableExtra("teacher");
		ld=getIntent().getStringExtra("ld");
		js=getIntent().getStringExtra("js");
		// Runs after the extras are read because it needs teacher, ld and js.
		findView();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Re-fetches the record when the user comes back from another screen, such as
		// ResetPasswordAct opened by the refresh button, so later submits compare against the
		// server's current values.
		getTeacher();
	}
	
	/**
	 * Queries the teacher being edited again and replaces that object. Any exception is only printed. If it happens after the new
	 * Teacher is assigned, the record is left partly filled.
	 */
	private void getTeacher(){//获取教师信息
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			// The query reuses the id of the record already held, so the refreshed object
			// describes the same teacher.
			hashmap.put("teacher_id",teacher.getTeacher_id());
			hashmap.put("school_id", appState.getSchool_id());
			String result = jsonUtil.head("get_teacher_info")
					.cond(hashmap).requestApi();
			JSONObject json=new JSONObject(result);
			String code=json.getString("code");
			if (code.equals("0")) {// 请求成功
				// 获取结果中的信息
				JSONObject json_data=JSONUtils.getJsonObject(json, "data");
				// The old record is replaced rather than updated, so only the setters called below
				// carry values into the new one.
				teacher=new Teacher();
				teacher.setTeacher_id(hashmap.getString("teacher_id"));
				teacher.setPicdir(JSONUtils.getString(json,"picdir"));
				teacher.setIndustry_no(JSONUtils.getString(json_data,"industry_no"));
				teacher.setTeacher_name(JSONUtils.getString(json_data,"teacher_name"));
				teacher.setTeacher_old_name(JSONUtils.getString(json_data,"used_name"));
				teacher.setSex(JSONUtils.getString(json_data,"sex"));
				teacher.setPolitical_landscape(JSONUtils.getString(json_data,"political_status"));
				teacher.setHealth(JSONUtils.getString(json_data,"health"));
				teacher.setDate_birth(JSONUtils.getString(json_data,"birth_day"));
				teacher.setPlace_birth(JSONUtils.getString(json_data, "birth_place"));
				teacher.setNationality(JSONUtils.getString(json_data,"country"));
				teacher.setDocument_type(JSONUtils.getString(json_data,"idcard_type_id"));
				teacher.setDocument_num(JSONUtils.getString(json_data,"IDCard"));
				teacher.setNative_place(JSONUtils.getString(json_data, "birth_place"));
				teacher.setAge(JSONUtils.getString(json_data,"age"));
				teacher.setNational(JSONUtils.getString(json_data,"nation"));
	
				teacher.setHome_address(JSONUtils.getString(json_data,"home_addr"));
				teacher.setMarital_status(JSONUtils.getString(json_data,"marital_status"));
				JSONArray dept_office = JSONUtils.getJsonArray(json_data, "dept_office");
				List<DeptOffice> mdo = new ArrayList<DeptOffice>();
				// Each dept_office entry becomes one DeptOffice, kept in server order.
				for (int i = 0; i < dept_office.length(); i++) {
					JSONObject json_dept= dept_office.getJSONObject(i);
					DeptOffice dd = new DeptOffice();
					dd.setTeacher_dept_office_id(JSONUtils.getString(json_dept, "teacher_dept_office_id"));
					dd.setDept_id(JSONUtils.getString(json_dept, "dept_id"));
					dd.setDept_name(JSONUtils.getString(json_dept, "dept_name"));
					dd.setOffice_id(JSONUtils.getString(json_dept, "office_id"));
					dd.setOffice_name(JSONUtils.getString(json_dept, "office_name"));
					mdo.add(dd);
				}
				teacher.setDept_list(mdo);
				teacher.setAdmission_time(JSONUtils.getString(json_data,"enter_school_time"));
				teacher.setWork_time(JSONUtils.getString(json_data,"work_time"));
				teacher.setPost_status(JSONUtils.getString(json_data,"position_status"));
				teacher.setStaff_source(JSONUtils.getString(json_data,"staff_source"));
				teacher.setTeaching_staff_category(JSONUtils.getString(json_data, "staff_type"));
				teacher.setWhether_at(JSONUtils.getString(json_data,"is_compilation"));
				teacher.setEmploy_persons(JSONUtils.getString(json_data,"human_form"));
				teacher.setSign_contract(JSONUtils.getString(json_data,"sign_contract_status"));
				teacher.setIs_full(JSONUtils.getString(json_data,"is_graduation_full_time"));
				teacher.setIs_education(JSONUtils.getString(json_data,"is_received_special_training"));
				teacher.setIs_certificate(JSONUtils.getString(json_data,"is_special_certificate"));
				teacher.setAbility_apply(JSONUtils.getString(json_data,"ability_technology_status"));
				teacher.setIs_normal(JSONUtils.getString(json_data,"is_free_normal_student"));
				teacher.setIs_participate(JSONUtils.getString(json_data,"is_basic_service"));
				teacher.setParticipate_start_time(JSONUtils.getString(json_data,"basic_service_begin"));
				teacher.setParticipate_end_time(JSONUtils.getString(json_data,"basic_service_end"));
				teacher.setIs_special_teacher(JSONUtils.getString(json_data,"is_special_teacher"));
				teacher.setIs_backbone_teachers(JSONUtils.getString(json_data,"is_backbone_county"));
				teacher.setIs_psychological_teachers(JSONUtils.getString(json_data,"is_mental_health_teacher"));

				teacher.setPhone1(JSONUtils.getString(json_data,"mobile_number_one"));//手机1
				teacher.setPhone2(JSONUtils.getString(json_data,"mobile_number_two"));//手机2
				teacher.setFixed_telephone(JSONUtils.getString(json_data,"fixed_telephone"));
				teacher.setE_mail(JSONUtils.getString(json_data,"email"));
				teacher.setWx(JSONUtils.getString(json_data,"wechat"));
				teacher.setQq(JSONUtils.getString(json_data,"qq"));
				teacher.setExpired_date(JSONUtils.getString(json_data,"expired_date"));
				teacher.setSpecialty(JSONUtils.getString(json_data,"speciality"));
				teacher.setMotto(JSONUtils.getString(json_data,"maxim"));
				
				// Attachments are nested one level deeper, under life_photos.info, and each
				// becomes an Options with the file as name and attachement_id as id.
				JSONObject life_photos=JSONUtils.getJsonObject(json_data, "life_photos");
				List<Options> life_photos_list=new ArrayList<Options>();
				JSONArray info = JSONUtils.getJsonArray(life_photos, "info");
				for (int i = 0; i < info.length(); i++) {
					JSONObject json_info=info.getJSONObject(i);
					Options oo=new Options();
					oo.setName(JSONUtils.getString(json_info,"file"));
					oo.setId(JSONUtils.getString(json_info,"attachement_id"));
					life_photos_list.add(oo);
				}
				teacher.setLife_photos(life_photos_list);
				
				
			} else {
				// On a non-zero code the server message is shown and the previous teacher object
				// is kept.
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void findView() {
		title=(TextView) findViewById(R.id.title);
		title.setText("教师信息");
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh=(Button) findViewById(R.id.refresh);
		// With js "1" the refresh button shows the modification drawable and opens
		// ResetPasswordAct; otherwise INVISIBLE hides it but keeps its layout space.
		if (js.equals("1")) {
			refresh.setOnClickListener(this);
			refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
		}else {
			refresh.setVisibility(View.INVISIBLE);
		}
		
		phone1=(TextView) findViewById(R.id.phone1);
		phone2=(EditText) findViewById(R.id.phone2);
		fixed_telephone=(EditText) findViewById(R.id.fixed_telephone);
		e_mail=(EditText) findViewById(R.id.e_mail);
		wx=(EditText) findViewById(R.id.wx);
		qq=(EditText) findViewById(R.id.qq);
		account_validity=(TextView) findViewById(R.id.account_validity);
		phone1.setText(teacher.getPhone1());
		phone2.setText(teacher.getPhone2());
		fixed_telephone.setText(teacher.getFixed_telephone());
		e_mail.setText(teacher.getE_mail());
		wx.setText(teacher.getWx());
		qq.setText(teacher.getQq());
		account_validity.setText(teacher.getExpired_date());
		submit=(TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
		account_validity_image=(ImageView) findViewById(R.id.account_validity_image);
		// Full editing is allowed when ld and js are both "1", or when js is "1" and the record is
		// the signed-in teacher's own. For example, ld "0", js "1" and a matching teacher_id takes
		// this branch.
		if ((ld.equals("1")&&js.equals("1"))||(js.equals("1")&&teacher.getTeacher_id().equals(appState.getTeacher_id()))) {
			account_validity.setOnClickListener(this);
		} else if(js.equals("1")) {
			account_validity_image.setVisibility(View.GONE);
			phone2.setFocusable(false);
			fixed_telephone.setFocusable(false);
			e_mail.setFocusable(false);
			wx.setFocusable(false);
			qq.setFocusable(false);
			account_validity.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.refresh:
			Intent intent=new Intent(this,ResetPasswordAct.class);
			intent.putExtra("teacher", teacher);
			startActivity(intent);
			break;
		case R.id.account_validity:
			// The chosen day is only written into the field; nothing is sent until submit is
			// pressed.
			BirthDayDialog dateDialog = new BirthDayDialog(EditContactAct.this, 1);
			dateDialog.show();
			dateDialog.setBirthdayListener(new BirthDayDialog.OnBirthListener() {
				@Override
				public void onClick(String day) {
					account_validity.setText(day);
				}
			});
			break;
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// The four branches mirror the permission cases in findView, and each compares only
			// the fields that mode can change.
			if (ld.equals("1")&&js.equals("1")) {
				if (teacher.getPhone1().equals(phone1.getText().toString())&&teacher.getExpired_date().equals(account_validity.getText().toString())&&
						teacher.getPhone2().equals(phone2.getText().toString())&&teacher.getFixed_telephone().equals(fixed_telephone.getText().toString())&&
						teacher.getE_mail().equals(e_mail.getText().toString())&&teacher.getWx().equals(wx.getText().toString())&&teacher.getQq().equals(qq.getText().toString())) {
					Toast.makeText(EditContactAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				}else {
					submitTeacherInfo();//修改教师信息
				}
			}else if(js.equals("1")&&teacher.getTeacher_id().equals(appState.getTeacher_id())){
				if (teacher.getPhone1().equals(phone1.getText().toString())&&teacher.getExpired_date().equals(account_validity.getText().toString())&&
						teacher.getPhone2().equals(phone2.getText().toString())&&teacher.getFixed_telephone().equals(fixed_telephone.getText().toString())&&
						teacher.getE_mail().equals(e_mail.getText().toString())&&teacher.getWx().equals(wx.getText().toString())&&teacher.getQq().equals(qq.getText().toString())) {
					Toast.makeText(EditContactAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				}else {
					submitTeacherInfo();//修改教师信息
				}
			}else if(js.equals("1")) {
				if (teacher.getPhone1().equals(phone1.getText().toString())&&
						teacher.getExpired_date().equals(account_validity.getText().toString())) {
					Toast.makeText(EditContactAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				}else {
					submitTeacherInfo();//修改教师信息
				}
			} else {
				if (teacher.getPhone2().equals(phone2.getText().toString())&&teacher.getFixed_telephone().equals(fixed_telephone.getText().toString())&&
						teacher.getE_mail().equals(e_mail.getText().toString())&&teacher.getWx().equals(wx.getText().toString())&&teacher.getQq().equals(qq.getText().toString())) {
					Toast.makeText(EditContactAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				}else {
					submitTeacherInfo();//修改教师信息
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Sends every field, changed or not, for the record's own teacher_id. The two mobile numbers
	 * go as {new, old} pairs; the rest go as plain strings. If the server returns code "0", its
	 * message is shown and the screen closes. Otherwise the message is shown and the user stays to
	 * retry. Exceptions are printed and a failure message is shown.
	 */
	private void submitTeacherInfo(){//修改教师信息
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("teacher_id",teacher.getTeacher_id());
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			JSONObject json_one=new JSONObject();
			json_one.put("new",phone1.getText().toString());
			// An empty old number is sent as "0". For example, a stored "" with a newly typed
			// number gives old "0"; a non-empty stored number is sent unchanged.
			json_one.put("old",teacher.getPhone1().equals("")?"0":teacher.getPhone1());
			hashmap.put("mobile_number_one",json_one);
			JSONObject json_two=new JSONObject();
			json_two.put("new",phone2.getText().toString());
			json_two.put("old",teacher.getPhone2().equals("")?"0":teacher.getPhone2());
			hashmap.put("mobile_number_two",json_two);
			hashmap.put("fixed_telephone",fixed_telephone.getText().toString());
			hashmap.put("email",e_mail.getText().toString());
			hashmap.put("wechat",wx.getText().toString());
			hashmap.put("qq",qq.getText().toString());
			// The expiry date is sent as the text on screen, which the date dialog set.
			hashmap.put("expired_date",account_validity.getText().toString());
			String result = jsonUtil.head("edit_teacher_info")
					.cond(hashmap).requestApi();
			JSONObject json=new JSONObject(result);
			if (json.getString("code").equals("0")) {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				// The screen closes only on success, so the next screen resumes with data the
				// server has accepted.
				finish();
			} else {
				Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败,请稍后重试", Toast.LENGTH_LONG).show();
		}

	}
	
}
