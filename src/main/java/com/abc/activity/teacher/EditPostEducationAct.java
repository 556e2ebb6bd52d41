/*
 * Shows one teacher's post and education details passed in through the starting intent, lets the
 * user pick new values from server-supplied option lists or date dialogs, and saves the changes
 * back. onCreate stores the intent extras, and findView binds every view, fills it from the
 * Teacher object and uses the ld and js flags to decide which controls are active. onClick routes
 * each tap. Option fields fill a List<Options> through getData and open a DataSelectDialog whose
 * choice is written into the TextView, while submit compares the views with the Teacher before
 * calling submitTeacherInfo. submitTeacherInfo maps each displayed title back to its option id
 * through the same lists, so those lists are state shared between the selection dialogs and the
 * save request.
 */
package com.abc.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.setting.Options;
import com.abc.activity.setting.Teacher;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.view.BirthDayDialog;
import com.abc.view.DataSelectDialog;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师信息
 *
 */
public class EditPostEducationAct extends Activity implements View.OnClickListener{
	private TextView title;
	private Button back;
    private Button refresh;
    TextView submit;
    TextView staff_source;//教职工来源
    TextView teaching_staff_category;//教职工类别
    TextView whether_at;//是否在编
    TextView employ_persons;//用人形式
    TextView sign_contract;//是否签劳动合同
    TextView is_full;//是否全日制毕业
    TextView is_education;//是否接受岗位培训
    TextView is_certificate;//是否有岗位证书
    TextView ability_apply;//能力应用状况
    TextView is_normal;//是否免费师范生
    TextView is_participate;//是否参加基础服务
    TextView participate_start_time;//参加基础服务时间
    TextView participate_end_time;//退出基础服务时间
    TextView is_special_teacher;//是否特教教师
    TextView is_backbone_teachers;//是否市县级骨干教师
    TextView is_psychological_teachers;//心理健康教师
    /**
     * Intent flag: when it equals "1" the refresh button is shown and opens ResetPasswordAct,
     * otherwise it is hidden. It must be non-null, because findView calls equals on it.
     */
    String js;
    /**
     * Intent flag: only when it equals "1" can whether_at and sign_contract be edited and included
     * in the unchanged check. It must be non-null for the same reason as js.
     */
    String ld;
    /**
     * Holds the values as received. Submit compares the views against it to detect edits, and its
     * teacher id keys the save request. Picking a value in a dialog does not update it.
     */
    Teacher teacher;
	/**
	 * Application object cast from getApplicationContext. It supplies the JsonUtil request builder
	 * and the school year and term sent on save.
	 */
	MobileOAApp appState;
	
	/**
	 * Option lists start empty and are filled by getData when first needed. Each Options pairs a
	 * display name with the id sent to the server, and submitTeacherInfo sends a field only while
	 * its list is non-empty.
	 */
	List<Options> staffSourceList = new ArrayList<Options>();//教职工来源
	List<Options> teachingStaffCategoryList= new ArrayList<Options>();//教职工类别
	/**
	 * Fetched with tag sf and shared by six fields: whether_at, is_full, is_education,
	 * is_certificate, is_special_teacher and is_backbone_teachers. Loading it for any one of them
	 * makes all six resolvable on submit.
	 */
	List<Options> whetherAtList= new ArrayList<Options>();//是否在编
	List<Options> employPersonsList= new ArrayList<Options>();//用人形式
	List<Options> signContractList= new ArrayList<Options>();//是否签劳动合同
	List<Options> abilityApplyList= new ArrayList<Options>();//能力应用状况
	List<Options> isNormalList= new ArrayList<Options>();//是否免费师范生
	List<Options> isParticipateList= new ArrayList<Options>();//是否参加基础服务
	List<Options> xljcjsList= new ArrayList<Options>();//心理健康教师
	/**
	 * Indicator images beside the two fields that can only be edited when ld is "1"; otherwise
	 * findView removes them from the layout with GONE.
	 */
	ImageView whether_at_image;
	ImageView sign_contract_image;
   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_post_edu);
		appState = (MobileOAApp) getApplicationContext();
		// The activity expects the extras teacher, ld and js, and findView reads all three, so it
		// must run after they are stored.
		teacher= (Teacher) this.getIntent().getSerializableExtra("teacher");
		ld = this.getIntent().getStringExtra("ld");
		js = this.getIntent().getStringExtra("js");
		findView();
		
	}
	
	 /**
     *控件初始化
     */
   private void findView(){
   	title = (TextView) findViewById(R.id.title);
   	title.setText("教师信息");
       back = (Button) findViewById(R.id.back);
       back.setOnClickListener(this);
       refresh=(Button) findViewById(R.id.refresh);
       // The click listener is wired only when js is "1". Otherwise the button is INVISIBLE, which
       // keeps its layout space, and the refresh branch of onClick is never reached.
       if (js.equals("1")) {
           refresh.setOnClickListener(this);
    	   refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
    	}else{
    		refresh.setVisibility(View.INVISIBLE);
    	}
       staff_source= (TextView) findViewById(R.id.staff_source);
       staff_source.setOnClickListener(this);
       teaching_staff_category= (TextView) findViewById(R.id.teaching_staff_category);
       teaching_staff_category.setOnClickListener(this);
       // No listener is set here: whether_at and sign_contract become clickable only in the ld
       // branch at the end of this method.
       whether_at= (TextView) findViewById(R.id.whether_at);
       employ_persons= (TextView) findViewById(R.id.employ_persons);
       employ_persons.setOnClickListener(this);
       sign_contract= (TextView) findViewById(R.id.sign_contract);
       is_full= (TextView) findViewById(R.id.is_full);
       is_full.setOnClickListener(this);
       is_education= (TextView) findViewById(R.id.is_education);
       is_education.setOnClickListener(this);
       is_certificate= (TextView) findViewById(R.id.is_certificate);
       is_certificate.setOnClickListener(this);
       ability_apply= (TextView) findViewById(R.id.ability_apply);
       ability_apply.setOnClickListener(this);
       is_normal= (TextView) findViewById(R.id.is_normal);
       is_normal.setOnClickListener(this);
       is_participate= (TextView) findViewById(R.id.is_participate);
       is_participate.setOnClickListener(this);
       participate_start_time= (TextView) findViewById(R.id.participate_start_time);
       participate_start_time.setOnClickListener(this);
       participate_end_time= (TextView) findViewById(R.id.participate_end_time);
       participate_end_time.setOnClickListener(this);
       is_special_teacher= (TextView) findViewById(R.id.is_special_teacher);
       is_special_teacher.setOnClickListener(this);
       is_backbone_teachers= (TextView) findViewById(R.id.is_backbone_teachers);
       is_backbone_teachers.setOnClickListener(this);
       is_psychological_teachers= (TextView) findViewById(R.id.is_psychological_teachers);
       is_psychological_teachers.setOnClickListener(this);
       
       // Each view starts with the Teacher's current text. Submit later compares the same getters
       // against these views, so a field counts as changed only when its text differs.
       staff_source.setText(teacher.getStaff_source());//教职工来源
       teaching_staff_category.setText(teacher.getTeaching_staff_category());//教职工类别
       whether_at.setText(teacher.getWhether_at());//是否在编
       employ_persons.setText(teacher.getEmploy_persons());//用人形式
       sign_contract.setText(teacher.getSign_contract());//是否签劳动合同
       is_full.setText(teacher.getIs_full());//是否全日制毕业
       is_education.setText(teacher.getIs_education());//是否接受岗位培训
       is_certificate.setText(teacher.getIs_certificate());//是否有岗位证书
       ability_apply.setText(teacher.getAbility_apply());//能力应用状况
       is_normal.setText(teacher.getIs_normal());//是否免费师范生
       is_participate.setText(teacher.getIs_participate());//是否参加基础服务
       participate_start_time.setText(teacher.getParticipate_start_time());//参加基础服务时间
       participate_end_time.setText(teacher.getParticipate_end_time());//退出基础服务时间
       is_special_teacher.setText(teacher.getIs_special_teacher());//是否特教教师
       is_backbone_teachers.setText(teacher.getIs_backbone_teachers());//是否市县级骨干教师
       is_psychological_teachers.setText(teacher.getIs_psychological_teachers());//心理健康教师
       whether_at_image=(ImageView) this.findViewById(R.id.whether_at_image);
       sign_contract_image=(ImageView) this.findViewById(R.id.sign_contract_image);
       // Submit is wired for both roles; which fields it compares depends on ld.
       submit = (TextView) this.findViewById(R.id.submit);
       submit.setOnClickListener(this);
       // Without ld "1", the two fields stay read-only and their images are removed from the
       // layout. With it, they get listeners and the images stay visible.
       if (!ld.equals("1")) {
    	   whether_at_image.setVisibility(View.GONE);
    	   sign_contract_image.setVisibility(View.GONE);
		}else{
			whether_at.setOnClickListener(this);
			sign_contract.setOnClickListener(this);
		}
       
   }
   
	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each dialog result is written straight into its TextView and
		// is read back only at submit.
		int id = v.getId();
		if (id == R.id.refresh) {
			// Passes the same Teacher object to ResetPasswordAct. This branch is reachable only
			// when js was "1".
			Intent intent = new Intent(EditPostEducationAct.this, ResetPasswordAct.class);
			intent.putExtra("teacher", teacher);
			EditPostEducationAct.this.startActivity(intent);

		} else if (id == R.id.back) {
			this.finish();
		}else if (id == R.id.submit) {
         	
			// Without ld "1", whether_at and sign_contract are left out of the comparison, because
			// this screen gives them no listener.
			if (!ld.equals("1")) {//没有权限
            	// Equal values in every listed field mean nothing was edited, so no request is
            	// sent. Because equals is called on each getter's value, these getters must return
            	// non-null here.
            	if (teacher.getStaff_source().equals(staff_source.getText().toString())&&
            		teacher.getTeaching_staff_category().equals(teaching_staff_category.getText().toString())&&
        		    teacher.getEmploy_persons().equals(employ_persons.getText().toString())&&
        		    teacher.getIs_full().equals(is_full.getText().toString())&&
        		    teacher.getIs_education().equals(is_education.getText().toString())&&
            		teacher.getIs_certificate().equals(is_certificate.getText().toString())&&
    				teacher.getAbility_apply().equals(ability_apply.getText().toString())&&
    				teacher.getIs_normal().equals(is_normal.getText().toString())&&
    				teacher.getIs_participate().equals(is_participate.getText().toString())&&
    				teacher.getParticipate_start_time().equals(participate_start_time.getText().toString())&&
    				teacher.getParticipate_end_time().equals(participate_end_time.getText().toString())&&
    				teacher.getIs_special_teacher().equals(is_special_teacher.getText().toString())&&
    				teacher.getIs_backbone_teachers().equals(is_backbone_teachers.getText().toString())&&
    				teacher.getIs_psychological_teachers().equals(is_psychological_teachers.getText().toString())) {
                  Toast.makeText(EditPostEducationAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				}else{
					// Any single difference sends the whole form, not only the edited fields.
					submitTeacherInfo();
				}
				
			}else {
				//判断 教职工信息是否被修改
				if(teacher.getStaff_source().equals(staff_source.getText().toString())&&
						teacher.getWhether_at().equals(whether_at.getText().toString())&&
						teacher.getSign_contract().equals(sign_contract.getText().toString())&&
				  		teacher.getTeaching_staff_category().equals(teaching_staff_category.getText().toString())&&
				  		teacher.getEmploy_persons().equals(employ_persons.getText().toString())&&
				  		teacher.getIs_full().equals(is_full.getText().toString())&&
				  		teacher.getIs_education().equals(is_education.getText().toString())&&
				  		teacher.getIs_certificate().equals(is_certificate.getText().toString())&&
				  		teacher.getAbility_apply().equals(ability_apply.getText().toString())&&
				  		teacher.getIs_normal().equals(is_normal.getText().toString())&&
				  		teacher.getIs_participate().equals(is_participate.getText().toString())&&
				  		teacher.getParticipate_start_time().equals(participate_start_time.getText().toString())&&
		  				teacher.getParticipate_end_time().equals(participate_end_time.getText().toString())&&
				  		teacher.getIs_special_teacher().equals(is_special_teacher.getText().toString())&&
				  		teacher.getIs_backbone_teachers().equals(is_backbone_teachers.getText().toString())&&
		  				teacher.getIs_psychological_teachers().equals(is_psychological_teachers.getText().toString())) {
				     Toast.makeText(EditPostEducationAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
				}else{
					submitTeacherInfo();
				}
			}
		} else  if (id == R.id.participate_start_time) {
			// The dialog result replaces the start-time text as it is. That string is later sent
			// unchanged as basic_service_begin.
			BirthDayDialog dateDialog = new BirthDayDialog(EditPostEducationAct.this, 1);
			dateDialog.show();
			dateDialog.setBirthdayListener(new BirthDayDialog.OnBirthListener() {
			    @Override
			    public void onClick(String log) {
			    	participate_start_time.setText(log);
			    }
			});
		}else  if (id == R.id.participate_end_time) {
			// Same as the start time; the text is later sent as basic_service_end.
			BirthDayDialog dateDialog = new BirthDayDialog(EditPostEducationAct.this, 1);
			dateDialog.show();
			dateDialog.setBirthdayListener(new BirthDayDialog.OnBirthListener() {
			    @Override
			    public void onClick(String log) {
			    	participate_end_time.setText(log);
			    }
			});
		}else  if (id == R.id.staff_source) {
			// Lazy load: the list is fetched only while it is empty, so later taps reuse it. If
			// the fetch yields nothing, a toast is shown instead of a dialog, and the next tap
			// tries the fetch again.
			if (staffSourceList .size()==0) {
				getData("jzgly",staffSourceList);
			}
			if(staffSourceList.size()>0){
				// The dialog receives the list itself, but the listener writes back only the
				// chosen name. The matching id is recovered by name on submit.
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, staffSourceList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	staff_source.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_normal) {
			// Same lazy pattern with tag mfsfs. submitTeacherInfo uses this list to turn the
			// chosen title into is_free_normal_student.
			if (isNormalList.size()==0) {
				getData("mfsfs",isNormalList);
			}
			if(isNormalList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, isNormalList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	is_normal.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_participate) {
			// Lazy load with tag cjjcfw; this list resolves is_basic_service on submit.
			if (isParticipateList.size()==0) {
				getData("cjjcfw",isParticipateList);
			}
			if(isParticipateList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, isParticipateList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	is_participate.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_psychological_teachers) {
				// Lazy load with tag xljcjs; this list resolves is_mental_health_teacher on
				// submit.
				if (xljcjsList.size()==0) {
					getData("xljcjs",xljcjsList);
				}
				if(xljcjsList.size()>0){
					DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, xljcjsList);
					dd.show();
					dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
					    @Override
					    public void onClick(String log) {
					    	is_psychological_teachers.setText(log);
					    }
					});
				}else{
					Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
				}
		}else  if (id == R.id.teaching_staff_category) {
			// Lazy load with tag jzglb; this list resolves staff_type on submit.
			if (teachingStaffCategoryList.size()==0) {
				getData("jzglb",teachingStaffCategoryList);
			}
			if(teachingStaffCategoryList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, teachingStaffCategoryList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	teaching_staff_category.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.whether_at) {
			// Fills the shared list. Once it is non-empty, the other five fields that use it skip
			// their fetch as well.
			if (whetherAtList.size()==0) {
				getData("sf",whetherAtList);
			}
			if(whetherAtList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, whetherAtList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	whether_at.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.employ_persons) {
			// Unlike the lazy fields, this list is cleared and fetched again on every tap.
			// Clearing first matters because getData appends, so without it each tap would
			// duplicate the options.
			employPersonsList.clear();
				getData("yrxs",employPersonsList);
			
			if(employPersonsList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, employPersonsList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	employ_persons.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.sign_contract) {
			// Cleared and fetched again on each tap, as for employ_persons; this list resolves
			// sign_contract_status on submit.
			signContractList.clear();
				getData("htqd",signContractList);
			
			if(signContractList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, signContractList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	sign_contract.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.ability_apply) {
			// Cleared and fetched again on each tap; this list resolves ability_technology_status
			// on submit.
			abilityApplyList.clear();
				getData("xxjsyy",abilityApplyList);
			
			if(abilityApplyList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, abilityApplyList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	ability_apply.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_full) {
			// is_full reuses the shared whetherAtList, so a list already loaded from any of the
			// six fields is used here without a new request.
			if (whetherAtList.size()==0) {
				getData("sf",whetherAtList);
			}
			if(whetherAtList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, whetherAtList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	is_full.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_education) {
			// Shared list again; on submit this field is sent as is_received_special_training.
			if (whetherAtList.size()==0) {
				getData("sf",whetherAtList);
			}
			if(whetherAtList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, whetherAtList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	is_education.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_certificate) {
			// Shared list again; on submit this field is sent as is_special_certificate.
			if (whetherAtList.size()==0) {
				getData("sf",whetherAtList);
			}
			if(whetherAtList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, whetherAtList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	is_certificate.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_special_teacher) {
			// Shared list again; on submit this field is sent under the key is_special_teacher.
			if (whetherAtList.size()==0) {
				getData("sf",whetherAtList);
			}
			if(whetherAtList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, whetherAtList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	is_special_teacher.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}else  if (id == R.id.is_backbone_teachers) {
			// Shared list again; on submit this field is sent as is_backbone_county.
			if (whetherAtList.size()==0) {
				getData("sf",whetherAtList);
			}
			if(whetherAtList.size()>0){
				DataSelectDialog dd = new DataSelectDialog(EditPostEducationAct.this, whetherAtList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
				    @Override
				    public void onClick(String log) {
				    	is_backbone_teachers.setText(log);
				    }
				});
			}else{
				Toast.makeText(EditPostEducationAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
		}
	}
	/**
	 * 提交教师信息
	 */
	private void submitTeacherInfo() {
			// Builds one JSON request and sends it. Any exception from building, sending or
			// parsing lands in the catch, which shows a generic failure toast and leaves the
			// screen open with the edits intact.
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				// teacher_id plus the app-wide school year and term identify the record, and these
				// three keys are always sent.
				hashmap.put("teacher_id", teacher.getTeacher_id());
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm());
				// One scratch variable serves every field, but a fresh JSONObject is created
				// before each field is filled, so no field carries over another field's title or
				// value.
				JSONObject json_political_status;
				boolean tags;
				// Pattern repeated for each option field. If the list is loaded, the visible text
				// is stored as title and the option whose name equals it supplies its id as value.
				// The field is added only when a match is found, and with several matches the last
				// one wins because put overwrites. Example: options named A (id 10) and B (id 20),
				// with is_backbone_teachers showing B, give is_backbone_county = {title: B, value:
				// 20}.
				if (whetherAtList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_backbone_teachers.getText().toString());
					tags = false;
					for (int i = 0; i < whetherAtList.size(); i++) {
						if (whetherAtList.get(i).getName().equals(is_backbone_teachers.getText().toString())) {
							json_political_status.put("value", whetherAtList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_backbone_county", json_political_status);
					}
				}
				// A field can change only through its dialog, which needs its list loaded. Leaving
				// out a field whose list is still empty therefore skips only untouched fields.
				if (whetherAtList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_special_teacher.getText().toString());
					tags = false;
					for (int i = 0; i < whetherAtList.size(); i++) {
						if (whetherAtList.get(i).getName().equals(is_special_teacher.getText().toString())) {
							json_political_status.put("value", whetherAtList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_special_teacher", json_political_status);
					}
				}
				if (whetherAtList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_certificate.getText().toString());
					tags = false;
					for (int i = 0; i < whetherAtList.size(); i++) {
						if (whetherAtList.get(i).getName().equals(is_certificate.getText().toString())) {
							json_political_status.put("value", whetherAtList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_special_certificate", json_political_status);
					}
				}
				if (whetherAtList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_education.getText().toString());
					tags = false;
					for (int i = 0; i < whetherAtList.size(); i++) {
						if (whetherAtList.get(i).getName().equals(is_education.getText().toString())) {
							json_political_status.put("value", whetherAtList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_received_special_training", json_political_status);
					}
				}
				if (whetherAtList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_full.getText().toString());
					tags = false;
					for (int i = 0; i < whetherAtList.size(); i++) {
						if (whetherAtList.get(i).getName().equals(is_full.getText().toString())) {
							json_political_status.put("value", whetherAtList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_graduation_full_time", json_political_status);
					}
				}
				// whether_at is sent whenever the shared list is loaded and its text matches an
				// option, whatever the value of ld.
				if (whetherAtList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", whether_at.getText().toString());
					tags = false;
					for (int i = 0; i < whetherAtList.size(); i++) {
						if (whetherAtList.get(i).getName().equals(whether_at.getText().toString())) {
							json_political_status.put("value", whetherAtList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_compilation", json_political_status);
					}
				}
				
				
				// Dates skip the option lookup and are always sent as the raw view text, even when
				// that text is empty.
				hashmap.put("basic_service_begin", participate_start_time.getText().toString());
				hashmap.put("basic_service_end", participate_end_time.getText().toString());
				
				
				
				if (xljcjsList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_psychological_teachers.getText().toString());
					tags = false;
					for (int i = 0; i < xljcjsList.size(); i++) {
						if (xljcjsList.get(i).getName().equals(is_psychological_teachers.getText().toString())) {
							json_political_status.put("value", xljcjsList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_mental_health_teacher", json_political_status);
					}
				}
				// isParticipateList is loaded lazily, so its ids come from the first successful
				// fetch on this screen.
				if (isParticipateList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_participate.getText().toString());
					tags = false;
					for (int i = 0; i < isParticipateList.size(); i++) {
						if (isParticipateList.get(i).getName().equals(is_participate.getText().toString())) {
							json_political_status.put("value", isParticipateList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_basic_service", json_political_status);
					}
				}
				if (isNormalList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", is_normal.getText().toString());
					tags = false;
					for (int i = 0; i < isNormalList.size(); i++) {
						if (isNormalList.get(i).getName().equals(is_normal.getText().toString())) {
							json_political_status.put("value", isNormalList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("is_free_normal_student", json_political_status);
					}
				}
				if (abilityApplyList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", ability_apply.getText().toString());
					tags = false;
					for (int i = 0; i < abilityApplyList.size(); i++) {
						if (abilityApplyList.get(i).getName().equals(ability_apply.getText().toString())) {
							json_political_status.put("value", abilityApplyList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("ability_technology_status", json_political_status);
					}
				}
				if (signContractList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", sign_contract.getText().toString());
					tags = false;
					for (int i = 0; i < signContractList.size(); i++) {
						if (signContractList.get(i).getName().equals(sign_contract.getText().toString())) {
							json_political_status.put("value", signContractList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("sign_contract_status", json_political_status);
					}
				}
				// employPersonsList was refilled on the last tap of its field, so its ids come
				// from that latest fetch.
				if (employPersonsList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", employ_persons.getText().toString());
					tags = false;
					for (int i = 0; i < employPersonsList.size(); i++) {
						if (employPersonsList.get(i).getName().equals(employ_persons.getText().toString())) {
							json_political_status.put("value", employPersonsList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("human_form", json_political_status);
					}
				}
				if (staffSourceList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", staff_source.getText().toString());
					tags = false;
					for (int i = 0; i < staffSourceList.size(); i++) {
						if (staffSourceList.get(i).getName().equals(staff_source.getText().toString())) {
							json_political_status.put("value", staffSourceList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("staff_source", json_political_status);
					}
				}if (teachingStaffCategoryList.size() > 0) {
					json_political_status = new JSONObject();
					json_political_status.put("title", teaching_staff_category.getText().toString());
					tags = false;
					for (int i = 0; i < teachingStaffCategoryList.size(); i++) {
						if (teachingStaffCategoryList.get(i).getName().equals(teaching_staff_category.getText().toString())) {
							json_political_status.put("value", teachingStaffCategoryList.get(i).getId());
							tags = true;
						}
					}
					if (tags) {
						hashmap.put("staff_type", json_political_status);
					}
				}
				
				// The request returns the response body as a string that is parsed right away, so
				// this method waits for the reply before showing any toast.
				String result = jsonUtil.head("edit_teacher_info").cond(hashmap).requestApi();
				JSONObject json = new JSONObject(result);
				// Code "0" means success: the server's msg is shown and the activity finishes. Any
				// other code shows msg and keeps the screen open for another try.
				if (json.getString("code").equals("0")) {
					Toast.makeText(EditPostEducationAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
					EditPostEducationAct.this.finish();
				} else {
					Toast.makeText(EditPostEducationAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (Exception e) {
				// Failures are logged and reported only through the toast; teacher and the views
				// are left unchanged.
				e.printStackTrace();
				Toast.makeText(EditPostEducationAct.this, "提交失败,请稍后重试!", Toast.LENGTH_LONG).show();
			}

		}
    /**
     * 获取下拉列表数据
     */
	private void getData(String tag,List<Options> mList) {
		// Fetches the options for one tag and appends them to mList. It never clears the list, so
		// callers either check for an empty list first or clear it themselves.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("tag", tag);
			
			String result = jsonUtil.head("get_teacher_info_select").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// On success, each results item becomes an Options with title as its name and value as
			// its id; for example, {title: B, value: 20} yields name B and id 20. Otherwise the
			// server's msg is shown and mList keeps its previous contents.
			if (json.getString("code").equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for(int i=0;i<results.length();i++){
					JSONObject json_results = results.getJSONObject(i);
					Options oo = new Options();
					oo.setName(JSONUtils.getString(json_results, "title"));
					oo.setId(JSONUtils.getString(json_results, "value"));
					mList.add(oo);
				}
			} else {
				Toast.makeText(EditPostEducationAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Exceptions are only logged. A failure partway through leaves the items already added
			// in mList, and callers treat an empty list as having no data.
			e.printStackTrace();
		}
		
	}
	
}
