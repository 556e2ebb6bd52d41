/*
 * Builds an expandable profile view of one teacher: each group title in mList is a collapsible
 * header, and every group has exactly one child row showing one section of the same Teacher
 * object. getGroupView draws the header, decides whether to show a completion prompt and an edit
 * button, and wires that button to the edit screen for the group's position. getChildView inflates
 * the section layout that matches the position (0 to 4), fills it from the teacher, loads photos
 * through ImageDownLoader and hides some rows depending on ld and on whether the signed-in teacher
 * is the one shown.
 */
package com.abc.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.activity.setting.Teacher;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.global.CMDConstant;

import java.util.Date;
import java.util.List;

/**
 * Group positions 0 to 4 are fixed sections, so the order of titles in mList must match the
 * branches in getGroupView, the click listener and getChildView.
 */
public class MyExAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Used to inflate every row and to start the edit activities, so it must be able to start
	 * activities.
	 */
	Context context;
	List<String> mList;
	/**
	 * The single record behind every child row, whatever group is asked for.
	 */
	Teacher teacher;
	/**
	 * Compared to "1" in both view methods; it must not be null, or equals throws. It is also
	 * forwarded to each edit activity.
	 */
	String ld;
	/**
	 * Compared to "1" only for group 4 when another teacher's profile is shown, and forwarded with
	 * ld to the edit activities.
	 */
	String js;
	/**
	 * Gives the signed-in teacher id compared with teacher's id, plus the school and account ids
	 * used in the picture request.
	 */
	private MobileOAApp appState;
	ImageDownLoader loader;//图片下载对象
	/**
	 * Set again on every bind of group 0, so it only holds the time of the latest picture request.
	 */
	private long timestamp;
	/**
	 * The application context is cast to MobileOAApp here, so the app must register that class as
	 * its Application or the constructor throws ClassCastException.
	 */
	public MyExAdapter(Context context,List<String> mList,Teacher teacher,String ld,String js){
		this.context=context;
		this.mList=mList;
		this.teacher=teacher;
		this.ld=ld;
		this.js=js;
		appState = (MobileOAApp) context.getApplicationContext();
		loader = new ImageDownLoader(context);
	}
	/**
	 * Returns the same teacher for every position, matching getChildrenCount's one child per
	 * group.
	 */
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return teacher;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * One child per group: the child is the whole section body for that group's title.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	/**
	 * A null list gives zero groups instead of an exception; getGroup still indexes mList
	 * directly.
	 */
	@Override
	public int getGroupCount() {
		return mList!=null?mList.size():0;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Reuses convertView through its GroupViewHodle tag, so every view state must be set on each
	 * call, not only when the row is first inflated.
	 */
	@Override
	public View getGroupView( final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GroupViewHodle groupViewHodle;
		// Header layouts are all the same here, so any recycled header can be rebound to any
		// position.
		if(convertView==null){
			groupViewHodle=new GroupViewHodle();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_my_group, null);
			groupViewHodle.im=(ImageView) convertView.findViewById(R.id.im);
			groupViewHodle.name=(TextView) convertView.findViewById(R.id.name);
			groupViewHodle.prompt=(TextView) convertView.findViewById(R.id.prompt);
			groupViewHodle.edit=(TextView) convertView.findViewById(R.id.edit);
			convertView.setTag(groupViewHodle);
		}else{
			groupViewHodle = (GroupViewHodle) convertView.getTag();
		}
		groupViewHodle.name.setText(mList.get(groupPosition));
		if (ld.equals("1")&&!appState.getTeacher_id().equals(teacher.getTeacher_id())) {
			// a leader viewing another teacher never gets the completion prompt
			groupViewHodle.prompt.setVisibility(View.INVISIBLE);
		}else if (ld.equals("1")||appState.getTeacher_id().equals(teacher.getTeacher_id())) {
			// Reached when ld is "1" and the teacher is the viewer, or when the viewer looks at
			// their own profile. The prompt appears when a key field of that section is empty; for
			// example, group 2 with admission time set but work time empty shows the prompt.
			if (groupPosition==0) {
				if (TextUtils.isEmpty(teacher.getTeacher_name())||TextUtils.isEmpty(teacher.getSex())||TextUtils.isEmpty(teacher.getPolitical_landscape())) {
					groupViewHodle.prompt.setVisibility(View.VISIBLE);
				}else {
					groupViewHodle.prompt.setVisibility(View.INVISIBLE);
				}
			}else if (groupPosition==1) {
				// Group 1 never asks for completion, even when its fields are empty.
				groupViewHodle.prompt.setVisibility(View.INVISIBLE);
			}else if (groupPosition==2) {
				if (TextUtils.isEmpty(teacher.getAdmission_time())||TextUtils.isEmpty(teacher.getWork_time())) {
					groupViewHodle.prompt.setVisibility(View.VISIBLE);
				}else {
					groupViewHodle.prompt.setVisibility(View.INVISIBLE);
				}
			}else if (groupPosition==3) {
				if (TextUtils.isEmpty(teacher.getIs_education())||TextUtils.isEmpty(teacher.getIs_certificate())||TextUtils.isEmpty(teacher.getAbility_apply())
					||TextUtils.isEmpty(teacher.getIs_psychological_teachers())) {
					groupViewHodle.prompt.setVisibility(View.VISIBLE);
				}else {
					groupViewHodle.prompt.setVisibility(View.INVISIBLE);
				}
			}else {
				if (TextUtils.isEmpty(teacher.getE_mail())||TextUtils.isEmpty(teacher.getWx())||TextUtils.isEmpty(teacher.getQq())) {
					groupViewHodle.prompt.setVisibility(View.VISIBLE);
				}else {
					groupViewHodle.prompt.setVisibility(View.INVISIBLE);
				}
			}
		}else {
			// Reached only when ld is not "1" and another teacher is shown. Only group 4 can still
			// offer editing, and only when js is "1"; there the prompt follows phone1 and the
			// expiry date.
			if (groupPosition!=4) {
				groupViewHodle.prompt.setVisibility(View.INVISIBLE);
				groupViewHodle.edit.setVisibility(View.INVISIBLE);
			}else {
				if (js.equals("1")) {
					groupViewHodle.edit.setVisibility(View.VISIBLE);
					if (TextUtils.isEmpty(teacher.getPhone1())||TextUtils.isEmpty(teacher.getExpired_date())) {
						groupViewHodle.prompt.setVisibility(View.VISIBLE);
					}else {
						groupViewHodle.prompt.setVisibility(View.INVISIBLE);
					}
				}else {
					groupViewHodle.prompt.setVisibility(View.INVISIBLE);
					groupViewHodle.edit.setVisibility(View.INVISIBLE);
				}
			}
		}
		// The listener is set on every bind because groupPosition is captured from this call; a
		// recycled header would otherwise open the editor of its old position. Each edit screen
		// receives the teacher plus ld and js.
		groupViewHodle.edit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions above 4 match no branch, so the click does nothing.
				if (groupPosition==0) {
					Intent intent=new Intent(context,EditBasicInfoAct.class);
					intent.putExtra("teacher",teacher);
					intent.putExtra("ld", ld);
					intent.putExtra("js", js);
					context.startActivity(intent);
				}else if (groupPosition==1) {
					Intent intent=new Intent(context,EditHouseInfoAct.class);
					intent.putExtra("teacher",teacher);
					intent.putExtra("ld", ld);
					intent.putExtra("js", js);
					context.startActivity(intent);
				}else if (groupPosition==2) {
					Intent intent=new Intent(context,EditOrgOthersAct.class);
					intent.putExtra("teacher",teacher);
					intent.putExtra("ld", ld);
					intent.putExtra("js", js);
					context.startActivity(intent);
				}else if (groupPosition==3) {
					Intent intent=new Intent(context,EditPostEducationAct.class);
					intent.putExtra("teacher",teacher);
					intent.putExtra("ld", ld);
					intent.putExtra("js", js);
					context.startActivity(intent);
				}else if (groupPosition==4) {
					Intent intent=new Intent(context,EditContactAct.class);
					intent.putExtra("teacher",teacher);
					intent.putExtra("ld", ld);
					intent.putExtra("js", js);
					context.startActivity(intent);
				}
			}
		});
		// Only the arrow's background changes with the expanded state; the rest of the header does
		// not depend on it.
		if (isExpanded) {
			groupViewHodle.im.setBackgroundResource(R.drawable.xia_la);
		}else {
			groupViewHodle.im.setBackgroundResource(R.drawable.shang_la);
		}
		return convertView;
	}

	/**
	 * Caches the header's four views in the row tag so rebinding skips findViewById.
	 */
	class GroupViewHodle{
		ImageView im;
		TextView name;
		TextView prompt;
		TextView edit;
	}
	
	

	/**
	 * A new layout is inflated on every call and convertView is not reused, because each group has
	 * its own layout and holder type; a recycled view from another group would carry the wrong
	 * holder.
	 */
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildViewHodle0 childViewHodle0 = null;
		ChildViewHodle1 childViewHodle1 = null;
		ChildViewHodle2 childViewHodle2 = null;
		ChildViewHodle3 childViewHodle3 = null;
		ChildViewHodle4 childViewHodle4 = null;
		// Exactly one holder is created, the one for this position; the later chains test the same
		// positions, so they only touch the non-null holder.
		if (groupPosition==0) {
			childViewHodle0 = new ChildViewHodle0();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_basic_info, null);
			childViewHodle0.image=(ImageView) convertView.findViewById(R.id.image);
			childViewHodle0.industry_no=(TextView) convertView.findViewById(R.id.industry_no);
			childViewHodle0.name=(TextView) convertView.findViewById(R.id.name);
			childViewHodle0.age=(TextView) convertView.findViewById(R.id.age);
			childViewHodle0.old_name=(TextView) convertView.findViewById(R.id.old_name);
			childViewHodle0.sex=(TextView) convertView.findViewById(R.id.sex);
			childViewHodle0.political_status=(TextView) convertView.findViewById(R.id.political_status);
			childViewHodle0.health=(TextView) convertView.findViewById(R.id.health);
			childViewHodle0.health_layout=(LinearLayout) convertView.findViewById(R.id.health_layout);
			convertView.setTag(childViewHodle0);
		}else if (groupPosition==1) {
			childViewHodle1 = new ChildViewHodle1();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_household_info, null);
			childViewHodle1.birth_day=(TextView) convertView.findViewById(R.id.birth_day);
			childViewHodle1.birth_place=(TextView) convertView.findViewById(R.id.birth_place);
			childViewHodle1.country=(TextView) convertView.findViewById(R.id.country);
			childViewHodle1.idcard_type=(TextView) convertView.findViewById(R.id.idcard_type);
			childViewHodle1.IDCard=(TextView) convertView.findViewById(R.id.IDCard);
			childViewHodle1.jiguan=(TextView) convertView.findViewById(R.id.jiguan);
			childViewHodle1.nation=(TextView) convertView.findViewById(R.id.nation);
			childViewHodle1.home_addr=(TextView) convertView.findViewById(R.id.home_addr);
			childViewHodle1.marital_status=(TextView) convertView.findViewById(R.id.marital_status);
			childViewHodle1.birth_day_layout=(LinearLayout) convertView.findViewById(R.id.birth_day_layout);
			childViewHodle1.birth_place_layout=(LinearLayout) convertView.findViewById(R.id.birth_place_layout);
			childViewHodle1.country_layout=(LinearLayout) convertView.findViewById(R.id.country_layout);
			childViewHodle1.type_layout=(LinearLayout) convertView.findViewById(R.id.type_layout);
			childViewHodle1.card_layout=(LinearLayout) convertView.findViewById(R.id.card_layout);
			childViewHodle1.marital_layout=(LinearLayout) convertView.findViewById(R.id.marital_layout);
			convertView.setTag(childViewHodle1);
		}else if (groupPosition==2) {
			childViewHodle2 = new ChildViewHodle2();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_org_others_info, null);
			childViewHodle2.image_a=(ImageView) convertView.findViewById(R.id.image_a);
			childViewHodle2.image_b=(ImageView) convertView.findViewById(R.id.image_b);
			childViewHodle2.image_c=(ImageView) convertView.findViewById(R.id.image_c);
			childViewHodle2.position1=(TextView) convertView.findViewById(R.id.position1);
			childViewHodle2.position2=(TextView) convertView.findViewById(R.id.position2);
			childViewHodle2.admission_time=(TextView) convertView.findViewById(R.id.admission_time);
			childViewHodle2.work_time=(TextView) convertView.findViewById(R.id.work_time);
			childViewHodle2.post_status=(TextView) convertView.findViewById(R.id.post_status);
			childViewHodle2.specialty=(TextView) convertView.findViewById(R.id.specialty);
			childViewHodle2.motto=(TextView) convertView.findViewById(R.id.motto);
			childViewHodle2.admission_time_layout=(LinearLayout) convertView.findViewById(R.id.admission_time_layout);
			childViewHodle2.work_time_layout=(LinearLayout) convertView.findViewById(R.id.work_time_layout);
			childViewHodle2.post_status_layout=(LinearLayout) convertView.findViewById(R.id.post_status_layout);
			convertView.setTag(childViewHodle2);
		}else if (groupPosition==3) {
			childViewHodle3 = new ChildViewHodle3();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_job_education_info, null);
			childViewHodle3.staff_source=(TextView) convertView.findViewById(R.id.staff_source);
			childViewHodle3.teaching_staff_category=(TextView) convertView.findViewById(R.id.teaching_staff_category);
			childViewHodle3.whether_at=(TextView) convertView.findViewById(R.id.whether_at);
			childViewHodle3.employ_persons=(TextView) convertView.findViewById(R.id.employ_persons);
			childViewHodle3.sign_contract=(TextView) convertView.findViewById(R.id.sign_contract);
			childViewHodle3.is_full=(TextView) convertView.findViewById(R.id.is_full);
			childViewHodle3.is_education=(TextView) convertView.findViewById(R.id.is_education);
			childViewHodle3.is_certificate=(TextView) convertView.findViewById(R.id.is_certificate);
			childViewHodle3.ability_apply=(TextView) convertView.findViewById(R.id.ability_apply);
			childViewHodle3.is_normal=(TextView) convertView.findViewById(R.id.is_normal);
			childViewHodle3.is_participate=(TextView) convertView.findViewById(R.id.is_participate);
			childViewHodle3.participate_start_time=(TextView) convertView.findViewById(R.id.participate_start_time);
			childViewHodle3.participate_end_time=(TextView) convertView.findViewById(R.id.participate_end_time);
			childViewHodle3.is_special_teacher=(TextView) convertView.findViewById(R.id.is_special_teacher);
			childViewHodle3.is_backbone_teachers=(TextView) convertView.findViewById(R.id.is_backbone_teachers);
			childViewHodle3.is_psychological_teachers=(TextView) convertView.findViewById(R.id.is_psychological_teachers);
			childViewHodle3.staff_source_layout=(LinearLayout) convertView.findViewById(R.id.staff_source_layout);
			childViewHodle3.teaching_staff_category_layout=(LinearLayout) convertView.findViewById(R.id.teaching_staff_category_layout);
			childViewHodle3.whether_at_layout=(LinearLayout) convertView.findViewById(R.id.whether_at_layout);
			childViewHodle3.employ_persons_layout=(LinearLayout) convertView.findViewById(R.id.employ_persons_layout);
			childViewHodle3.sign_contract_layout=(LinearLayout) convertView.findViewById(R.id.sign_contract_layout);
			childViewHodle3.is_full_layout=(LinearLayout) convertView.findViewById(R.id.is_full_layout);
			childViewHodle3.is_education_layout=(LinearLayout) convertView.findViewById(R.id.is_education_layout);
			childViewHodle3.is_certificate_layout=(LinearLayout) convertView.findViewById(R.id.is_certificate_layout);
			childViewHodle3.ability_apply_layout=(LinearLayout) convertView.findViewById(R.id.ability_apply_layout);
			childViewHodle3.is_normal_layout=(LinearLayout) convertView.findViewById(R.id.is_normal_layout);
			childViewHodle3.is_participate_layout=(LinearLayout) convertView.findViewById(R.id.is_participate_layout);
			childViewHodle3.participate_start_time_layout=(LinearLayout) convertView.findViewById(R.id.participate_start_time_layout);
			childViewHodle3.participate_end_time_layout=(LinearLayout) convertView.findViewById(R.id.participate_end_time_layout);
			childViewHodle3.is_backbone_teachers_layout=(LinearLayout) convertView.findViewById(R.id.is_backbone_teachers_layout);
			convertView.setTag(childViewHodle3);
		}else if (groupPosition==4) {
			childViewHodle4 = new ChildViewHodle4();
			convertView=LayoutInflater.from(context).inflate(R.layout.item_contact_info, null);
			childViewHodle4.phone1=(TextView) convertView.findViewById(R.id.phone1);
			childViewHodle4.phone2=(TextView) convertView.findViewById(R.id.phone2);
			childViewHodle4.fixed_telephone=(TextView) convertView.findViewById(R.id.fixed_telephone);
			childViewHodle4.e_mail=(TextView) convertView.findViewById(R.id.e_mail);
			childViewHodle4.wx=(TextView) convertView.findViewById(R.id.wx);
			childViewHodle4.qq=(TextView) convertView.findViewById(R.id.qq);
			childViewHodle4.account_validity=(TextView) convertView.findViewById(R.id.account_validity);
			convertView.setTag(childViewHodle4);
		}
		// Second pass copies the teacher's fields into the holder's views for the current section.
		if (groupPosition==0) {
			childViewHodle0.industry_no.setText(teacher.getIndustry_no());
			childViewHodle0.name.setText(teacher.getTeacher_name());
			childViewHodle0.old_name.setText(teacher.getTeacher_old_name());
			childViewHodle0.age.setText(teacher.getAge());
			childViewHodle0.sex.setText(teacher.getSex());
			childViewHodle0.political_status.setText(teacher.getPolitical_landscape());
			childViewHodle0.health.setText(teacher.getHealth());
			
			// The tag is set before downLoader runs, and downLoader receives this same ImageView.
			childViewHodle0.image.setTag(String.valueOf(appState.getSchool_id())+appState.getAccount_id()+teacher.getTeacher_id());
			// Each bind takes a fresh millisecond time, so every picture request carries a new
			// timestamp and sign.
			timestamp=new Date().getTime();
			// The sign is two nested MD5 passes: the inner hashes school id, account id and yanba
			// joined as text, and the outer hashes the timestamp followed by that inner digest.
			// For example, school 12 and account 34 give an inner input of "1234" followed by
			// yanba.
			String image=CMDConstant.SERVER + "/api/userpic"+"?school_id="+appState.getSchool_id()+"&account_id="+appState.getAccount_id()+"&teacher_id="+teacher.getTeacher_id()+"&timestamp="+timestamp+
					"&sign="+Md5Utils.encrypt(timestamp+Md5Utils.encrypt(String.valueOf(appState.getSchool_id())+String.valueOf(appState.getAccount_id())+yanba));
			// A non-null return is a bitmap that is already available and is set straight away
			// below; otherwise the listener sets the bitmap on the view it is given when
			// onImageLoader is called.
			Bitmap bm = loader.downLoader(context, childViewHodle0.image, image, new ImageDownLoader.ImageLoaderlistener() {
				
				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
					imageView.setImageBitmap(bitmap);
				}
			});
			if (bm!=null) {
				childViewHodle0.image.setImageBitmap(bm);
			}
			
		}else if (groupPosition==1) {
			childViewHodle1.birth_day.setText(teacher.getDate_birth());
			childViewHodle1.birth_place.setText(teacher.getPlace_birth());
			childViewHodle1.country.setText(teacher.getNationality());
			childViewHodle1.idcard_type.setText(teacher.getDocument_type());
			childViewHodle1.IDCard.setText(teacher.getDocument_num());
			childViewHodle1.jiguan.setText(teacher.getPlace_birth());
			childViewHodle1.nation.setText(teacher.getNational());
			childViewHodle1.home_addr.setText(teacher.getHome_address());
			childViewHodle1.marital_status.setText(teacher.getMarital_status());
		}else if (groupPosition==2) {
			// getDept_list must not be null. Position 1 shows the first entry as dept/office, e.g.
			// dept "Math" and office "Grade 7" give "Math/Grade 7"; if either name is empty the
			// line stays blank.
			if (teacher.getDept_list().size()>0) {
				if (TextUtils.isEmpty(teacher.getDept_list().get(0).getDept_name())||TextUtils.isEmpty(teacher.getDept_list().get(0).getOffice_name())) {
					childViewHodle2.position1.setText("");
				}else {
					childViewHodle2.position1.setText(teacher.getDept_list().get(0).getDept_name()+"/"+teacher.getDept_list().get(0).getOffice_name());
				}
			}else {
				childViewHodle2.position1.setText("");
			}
			// Same rule for the second entry; with fewer than two entries position 2 is blank, and
			// entries beyond the second are not shown.
			if (teacher.getDept_list().size()>1) {
				if (TextUtils.isEmpty(teacher.getDept_list().get(1).getDept_name())||TextUtils.isEmpty(teacher.getDept_list().get(1).getOffice_name())) {
					childViewHodle2.position2.setText("");
				}else {
					childViewHodle2.position2.setText(teacher.getDept_list().get(1).getDept_name()+"/"+teacher.getDept_list().get(1).getOffice_name());
				}
			}else {
				childViewHodle2.position2.setText("");
			}
			
			
			childViewHodle2.admission_time.setText(teacher.getAdmission_time());
			childViewHodle2.work_time.setText(teacher.getWork_time());
			childViewHodle2.post_status.setText(teacher.getPost_status());
			childViewHodle2.specialty.setText(teacher.getSpecialty());
			childViewHodle2.motto.setText(teacher.getMotto());
			// Up to three life photos fill image_a to image_c in list order; each tag is the index
			// digit followed by the file name, and each URL is picdir followed by that name. Image
			// views without a photo keep the layout's default, since the row was just inflated.
			if (teacher.getLife_photos().size()>0) {
				childViewHodle2.image_a.setTag("0"+teacher.getLife_photos().get(0).getName());
				String image=teacher.getPicdir()+teacher.getLife_photos().get(0).getName();
				Bitmap bm = loader.downLoader(context, childViewHodle2.image_a, image, new ImageDownLoader.ImageLoaderlistener() {
					
					@Override
					public void onImageLoader(Bitmap bitmap, ImageView imageView) {
						imageView.setImageBitmap(bitmap);
					}
				});
				if (bm!=null) {
					childViewHodle2.image_a.setImageBitmap(bm);
				}
			}
			if (teacher.getLife_photos().size()>1) {
				childViewHodle2.image_b.setTag("1"+teacher.getLife_photos().get(1).getName());
				String image=teacher.getPicdir()+teacher.getLife_photos().get(1).getName();
				Bitmap bm = loader.downLoader(context, childViewHodle2.image_b, image, new ImageDownLoader.ImageLoaderlistener() {
					
					@Override
					public void onImageLoader(Bitmap bitmap, ImageView imageView) {
						imageView.setImageBitmap(bitmap);
					}
				});
				if (bm!=null) {
					childViewHodle2.image_b.setImageBitmap(bm);
				}
			}
			if (teacher.getLife_photos().size()>2) {
				childViewHodle2.image_c.setTag("2"+teacher.getLife_photos().get(2).getName());
				String image=teacher.getPicdir()+teacher.getLife_photos().get(2).getName();
				Bitmap bm = loader.downLoader(context, childViewHodle2.image_c, image, new ImageDownLoader.ImageLoaderlistener() {
					
					@Override
					public void onImageLoader(Bitmap bitmap, ImageView imageView) {
						imageView.setImageBitmap(bitmap);
					}
				});
				if (bm!=null) {
					childViewHodle2.image_c.setImageBitmap(bm);
				}
			}
			
			
			
			
		}else if (groupPosition==3) {
			childViewHodle3.staff_source.setText(teacher.getStaff_source());
			childViewHodle3.teaching_staff_category.setText(teacher.getTeaching_staff_category());
			childViewHodle3.whether_at.setText(teacher.getWhether_at());
			childViewHodle3.employ_persons.setText(teacher.getEmploy_persons());
			childViewHodle3.sign_contract.setText(teacher.getSign_contract());
			childViewHodle3.is_full.setText(teacher.getIs_full());
			childViewHodle3.is_education.setText(teacher.getIs_education());
			childViewHodle3.is_certificate.setText(teacher.getIs_certificate());
			childViewHodle3.ability_apply.setText(teacher.getAbility_apply());
			childViewHodle3.is_normal.setText(teacher.getIs_normal());
			childViewHodle3.is_participate.setText(teacher.getIs_participate());
			childViewHodle3.participate_start_time.setText(teacher.getParticipate_start_time());
			childViewHodle3.participate_end_time.setText(teacher.getParticipate_end_time());
			childViewHodle3.is_special_teacher.setText(teacher.getIs_special_teacher());
			childViewHodle3.is_backbone_teachers.setText(teacher.getIs_backbone_teachers());
			childViewHodle3.is_psychological_teachers.setText(teacher.getIs_psychological_teachers());
		}else if (groupPosition==4) {
			childViewHodle4.phone1.setText(teacher.getPhone1());
			childViewHodle4.phone2.setText(teacher.getPhone2());
			childViewHodle4.fixed_telephone.setText(teacher.getFixed_telephone());
			childViewHodle4.e_mail.setText(teacher.getE_mail());
			childViewHodle4.wx.setText(teacher.getWx());
			childViewHodle4.qq.setText(teacher.getQq());
			childViewHodle4.account_validity.setText(teacher.getExpired_date());
		}
		// Uses the same test as the third branch of getGroupView: when ld is not "1" and the
		// viewer is not this teacher, the private rows of sections 0 to 3 are removed with GONE.
		// Since the child view is inflated fresh each time, the rows never need to be set back to
		// VISIBLE. Section 4 hides nothing here.
		if (groupPosition==0) {
			if (!ld.equals("1")&&!appState.getTeacher_id().equals(teacher.getTeacher_id())) {
				childViewHodle0.health_layout.setVisibility(View.GONE);
			}
		}else if (groupPosition==1) {
			if (!ld.equals("1")&&!appState.getTeacher_id().equals(teacher.getTeacher_id())) {
				childViewHodle1.birth_day_layout.setVisibility(View.GONE);
				childViewHodle1.birth_place_layout.setVisibility(View.GONE);
				childViewHodle1.country_layout.setVisibility(View.GONE);
				childViewHodle1.type_layout.setVisibility(View.GONE);
				childViewHodle1.card_layout.setVisibility(View.GONE);
				childViewHodle1.marital_layout.setVisibility(View.GONE);
			}
		}else if (groupPosition==2) {
			if (!ld.equals("1")&&!appState.getTeacher_id().equals(teacher.getTeacher_id())) {
				childViewHodle2.admission_time_layout.setVisibility(View.GONE);
				childViewHodle2.work_time_layout.setVisibility(View.GONE);
				childViewHodle2.post_status_layout.setVisibility(View.GONE);
			}
		}else if (groupPosition==3) {
			if (!ld.equals("1")&&!appState.getTeacher_id().equals(teacher.getTeacher_id())) {
				childViewHodle3.staff_source_layout.setVisibility(View.GONE);
				childViewHodle3.teaching_staff_category_layout.setVisibility(View.GONE);
				childViewHodle3.whether_at_layout.setVisibility(View.GONE);
				childViewHodle3.employ_persons_layout.setVisibility(View.GONE);
				childViewHodle3.sign_contract_layout.setVisibility(View.GONE);
				childViewHodle3.is_full_layout.setVisibility(View.GONE);
				childViewHodle3.is_education_layout.setVisibility(View.GONE);
				childViewHodle3.is_certificate_layout.setVisibility(View.GONE);
				childViewHodle3.ability_apply_layout.setVisibility(View.GONE);
				childViewHodle3.is_normal_layout.setVisibility(View.GONE);
				childViewHodle3.is_participate_layout.setVisibility(View.GONE);
				childViewHodle3.participate_start_time_layout.setVisibility(View.GONE);
				childViewHodle3.participate_end_time_layout.setVisibility(View.GONE);
				childViewHodle3.is_backbone_teachers_layout.setVisibility(View.GONE);
			}
		}
		return convertView;
	}

	/**
	 * Holder for the basic section; health_layout wraps the health row so it can be removed as a
	 * whole.
	 */
	class ChildViewHodle0{
		ImageView image;
		TextView industry_no;
		TextView name;
		TextView old_name;
		TextView age;
		TextView sex;
		TextView political_status;
		TextView health;
		LinearLayout health_layout;
	}
	
	/**
	 * Holder for the household section; the six layouts wrap the rows that are removed for other
	 * viewers.
	 */
	class ChildViewHodle1{
		TextView birth_day;
		TextView birth_place;
		TextView country;
		TextView idcard_type;
		TextView IDCard;
		TextView jiguan;
		TextView nation;
		TextView home_addr;
		TextView marital_status;
		LinearLayout birth_day_layout;
		LinearLayout birth_place_layout;
		LinearLayout country_layout;
		LinearLayout type_layout;
		LinearLayout card_layout;
		LinearLayout marital_layout;
	}
	
	/**
	 * Holder for the organisation section: three photo slots, two department lines, and the
	 * wrappers of the three rows hidden from other viewers.
	 */
	class ChildViewHodle2{
		ImageView image_a,image_b,image_c;
		TextView position1,position2;
		TextView admission_time;
		TextView work_time;
		TextView post_status;
		TextView specialty;
		TextView motto;
		LinearLayout admission_time_layout;
		LinearLayout work_time_layout;
		LinearLayout post_status_layout;
	}
	
	/**
	 * Holder for the post and education section; is_special_teacher and is_psychological_teachers
	 * have no wrapper, so those two rows stay visible to every viewer.
	 */
	class ChildViewHodle3{
		TextView staff_source;
		TextView teaching_staff_category;
		TextView whether_at;
		TextView employ_persons;			
		TextView sign_contract;			
		TextView is_full;		
		TextView is_education;			
		TextView is_certificate;			
		TextView ability_apply;				
		TextView is_normal;			
		TextView is_participate;
		TextView participate_start_time;
		TextView participate_end_time;			
		TextView is_special_teacher;		
		TextView is_backbone_teachers;			
		TextView is_psychological_teachers;
		LinearLayout staff_source_layout;
		LinearLayout teaching_staff_category_layout;
		LinearLayout whether_at_layout;
		LinearLayout employ_persons_layout;			
		LinearLayout sign_contract_layout;			
		LinearLayout is_full_layout;		
		LinearLayout is_education_layout;			
		LinearLayout is_certificate_layout;			
		LinearLayout ability_apply_layout;				
		LinearLayout is_normal_layout;			
		LinearLayout is_participate_layout;
		LinearLayout participate_start_time_layout;
		LinearLayout participate_end_time_layout;			
		LinearLayout is_backbone_teachers_layout;		
	}
	
	/**
	 * Holder for the contact section, which has no rows that get hidden.
	 */
	class ChildViewHodle4{
		TextView phone1;
		TextView phone2;
		TextView fixed_telephone;
		TextView e_mail;
		TextView wx;
		TextView qq;
		TextView account_validity;
	}
	

	/**
	 * Ids are plain positions, so they do not stay tied to the same item if mList changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	/**
	 * Mixed into the inner hash of the picture request sign in getChildView. Field initializers
	 * run before the constructor body, so it is set before any row is bound.
	 */
	private String yanba="YOUR_SIGN_SALT";

}
