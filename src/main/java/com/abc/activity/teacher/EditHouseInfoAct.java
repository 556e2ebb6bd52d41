/*
 * Lets a teacher view and change their personal details and send the changes to a server API.
 * onCreate reads a Teacher object and the "ld" and "js" strings from the launching Intent, and
 * findView fills the text fields from that Teacher. Tapping a field opens a picker: a date dialog,
 * a three-wheel region popup backed by province, city and district data from BaseActivity, or a
 * list dialog whose options getData fetches by tag into one of four lists. Submit compares every
 * field with the original Teacher and calls submitTeacherInfo only when something differs. That
 * method turns list-picker titles back into ids using those same lists, so a list-picker value is
 * sent only after its picker has been opened at least once.
 */
package com.abc.activity.teacher;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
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
import com.betterandroid.wheel.BaseActivity;
import com.betterandroid.wheel.NumberAdapter;
import com.betterandroid.wheel.widget.TosAdapterView;
import com.betterandroid.wheel.widget.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 教师修改个人信息
 * @FileName:com.abc.activity.teacher.EditHouseInfoAct.java
 */
public class EditHouseInfoAct extends BaseActivity implements View.OnClickListener{
	private TextView title;
	private Button back,refresh,btn_sure;
	/**
	 * Display fields. Most open a picker on tap instead of being typed into; IDCard has no click
	 * listener and is edited directly.
	 */
	EditText birth_day,birth_place,country,idcard_type,IDCard,nation,jiguan,home_addr,marital_status;
	TextView submit;
	MobileOAApp appState;
	Teacher teacher;
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;
	
	private NumberAdapter districtAdapter;
	private NumberAdapter provinceAdapter;
	private NumberAdapter cityAdapter;
	/**
	 * Extras read in onCreate. Only js is used in the code shown, to decide whether the top-right
	 * button is shown.
	 */
	String ld,js;
	/**
	 * Title and id pairs for the four list pickers. Each list is cleared and refilled every time
	 * its picker opens, and submitTeacherInfo reads it later to look up the id for the chosen
	 * title.
	 */
	List<Options> countryList=new ArrayList<Options>();
	List<Options> idcardTypeList=new ArrayList<Options>();
	List<Options> nationList=new ArrayList<Options>();
	List<Options> maritalStatusList=new ArrayList<Options>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_edit_house);
		appState = (MobileOAApp) getApplicationContext();
		// The Teacher supplies the starting field values and is the baseline that the submit check
		// compares against, so the caller must pass it under the key "teacher".
		teacher=(Teacher)getIntent().getSerializableExtra("teacher");
		ld=getIntent().getStringExtra("ld");
		js=getIntent().getStringExtra("js");
		findView();
	}
	private void findView() {
		title=(TextView)findViewById(R.id.title);
		title.setText("教师信息");
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh = (Button)findViewById(R.id.refresh);
		// Only when js is "1" does the top-right button get a listener and the modification icon,
		// and it then opens ResetPasswordAct. Any other value hides it but keeps its space in the
		// layout.
		if(js.equals("1")){
			refresh.setOnClickListener(this);
			refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));
		}else{
			refresh.setVisibility(View.INVISIBLE);
		}
		
		birth_day=(EditText)findViewById(R.id.birth_day);
		birth_day.setOnClickListener(this);
		birth_place=(EditText)findViewById(R.id.birth_place);
		birth_place.setOnClickListener(this);
		country=(EditText)findViewById(R.id.country);
		country.setOnClickListener(this);
		idcard_type=(EditText)findViewById(R.id.idcard_type);
		idcard_type.setOnClickListener(this);
		IDCard=(EditText)findViewById(R.id.IDCard);
		jiguan=(EditText)findViewById(R.id.jiguan);
		jiguan.setOnClickListener(this);
		nation=(EditText)findViewById(R.id.nation);
		nation.setOnClickListener(this);
		home_addr=(EditText)findViewById(R.id.home_addr);
		home_addr.setOnClickListener(this);
		marital_status=(EditText)findViewById(R.id.marital_status);
		marital_status.setOnClickListener(this);    
		
		// Fields start as the Teacher's stored values. The submit check depends on these values
		// matching the Teacher exactly until the user changes one.
		birth_day.setText(teacher.getDate_birth());
		birth_place.setText(teacher.getPlace_birth());
		country.setText(teacher.getNationality());
		idcard_type.setText(teacher.getDocument_type());
		IDCard.setText(teacher.getDocument_num());
		jiguan.setText(teacher.getNative_place());
		nation.setText(teacher.getNational());
		home_addr.setText(teacher.getHome_address());
		marital_status.setText(teacher.getMarital_status());
		
		submit=(TextView)findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	/**
	 * Routes taps by view id. Each picker writes its result back into the field that opened it
	 * through a callback, and nothing is sent to the server until submit.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.refresh:
			Intent intent =new Intent (this, ResetPasswordAct.class);
			intent.putExtra("teacher", teacher);
			startActivity(intent);
			break;
			
			case R.id.birth_day:
				// The int argument passed to BirthDayDialog is not explained by the code shown;
				// the selected date string replaces the field text as-is.
				final BirthDayDialog dateDialog = new BirthDayDialog(EditHouseInfoAct.this,1);
				dateDialog.show();
				dateDialog.setBirthdayListener(new BirthDayDialog.OnBirthListener() {
					@Override
					public void onClick(String day) {
						birth_day.setText(day);
					}
				});
				break;
		// Birth place and native place share one region popup. Its confirm button writes the
		// selected region into both fields, whichever field opened it.
		case R.id.birth_place:
			getpopwindow();
			break;
		case R.id.jiguan:
			getpopwindow();
			break;
		// Home address has a listener but no action, so tapping it does nothing beyond normal text
		// editing.
		case R.id.home_addr:
			break;
		case R.id.country:
			// Clearing first stops repeated opens from piling up duplicate entries. getData then
			// runs a blocking request and appends the server's options.
			countryList.clear();
			getData("gj",countryList);
			// An empty list means the request failed or returned nothing, so a toast is shown
			// instead of an empty dialog.
			if(countryList.size()>0){
				DataSelectDialog dd =new DataSelectDialog(EditHouseInfoAct.this,countryList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
					@Override
					public void onClick(String day) {
						country.setText(day);
					}
				});
			}else{
				Toast.makeText(EditHouseInfoAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.idcard_type:
			idcardTypeList.clear();
			getData("zjlx",idcardTypeList);
			if(idcardTypeList.size()>0){
				DataSelectDialog dd =new DataSelectDialog(EditHouseInfoAct.this,idcardTypeList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
					@Override
					public void onClick(String day) {
						idcard_type.setText(day);
					}
				});
			}else{
				Toast.makeText(EditHouseInfoAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.nation:
			nationList.clear();
			getData("mz",nationList);
			if(nationList.size()>0){
				DataSelectDialog dd =new DataSelectDialog(EditHouseInfoAct.this,nationList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
					@Override
					public void onClick(String day) {
						nation.setText(day);
					}
				});
			}else{
				Toast.makeText(EditHouseInfoAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.marital_status:
			maritalStatusList.clear();
			getData("hyzk",maritalStatusList);
			if(maritalStatusList.size()>0){
				DataSelectDialog dd =new DataSelectDialog(EditHouseInfoAct.this,maritalStatusList);
				dd.show();
				dd.setBirthdayListener(new DataSelectDialog.OnBirthListener() {
					@Override
					public void onClick(String day) {
						marital_status.setText(day);
					}
				});
			}else{
				Toast.makeText(EditHouseInfoAct.this, "暂无选择数据!", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.submit:
			// Submits only if at least one field differs from the Teacher it was loaded from. For
			// example, if only the birth date changed from its loaded value to a new date, the
			// first comparison is true and the request is sent; if nothing changed, the "not
			// modified" toast is shown.
			if(!teacher.getDate_birth().equals(birth_day.getText().toString())||
					!teacher.getPlace_birth().equals(birth_place.getText().toString())||
					!teacher.getNationality().equals(country.getText().toString())||
					!teacher.getDocument_type().equals(idcard_type.getText().toString())||
					!teacher.getDocument_num().equals(IDCard.getText().toString())||
					!teacher.getNative_place().equals(jiguan.getText().toString())||
					!teacher.getNational().equals(nation.getText().toString())||
					!teacher.getHome_address().equals(home_addr.getText().toString())||
					!teacher.getMarital_status().equals(marital_status.getText().toString())
					){
			submitTeacherInfo();
			}else{
				Toast.makeText(EditHouseInfoAct.this, "当前暂未修改信息!", Toast.LENGTH_LONG).show();
			}
			break;	
		}
	}
	/**
	 * Builds and shows the bottom region picker. The wheel adapters are rebuilt on every call, and
	 * the current names are updated by mListener as the wheels move.
	 */
	private void getpopwindow() {
		View contentView= LayoutInflater.from(this).inflate(
				R.layout.wheel_time, null);
		// Must run before the adapters are built, because mProvinceDatas and both lookup maps are
		// read just below.
		initProvinceDatas();
		btn_sure=(Button)contentView.findViewById(R.id.btn_sure);
		Button btn_quxiao=(Button)contentView.findViewById(R.id.btn_quxiao);
		mViewProvince =(WheelView) contentView.findViewById(R.id.wheel1);
		mViewCity =(WheelView) contentView.findViewById(R.id.wheel2);
		mViewDistrict =(WheelView) contentView.findViewById(R.id.wheel3);
		mViewProvince.setScrollCycle(true);
		mViewCity.setScrollCycle(true);
		provinceAdapter=new NumberAdapter(mProvinceDatas, this);
		// The city wheel starts with the cities of the first province, and the district wheel with
		// the districts of that province's first city. This matches the position-0 selections set
		// below.
		String[] citys = mCitisDatasMap.get(mProvinceDatas[0]);
		cityAdapter=new NumberAdapter(citys, this);
		String[] district = mDistrictDatasMap.get(citys[0]);
		districtAdapter=new NumberAdapter(district, this);
		mViewProvince.setAdapter(provinceAdapter);
		mViewCity.setAdapter(cityAdapter);
		mViewDistrict.setAdapter(districtAdapter);
		mViewProvince.setSelection(0, true);
		mViewCity.setSelection(0, true);
		mViewDistrict.setSelection(0, true);
		mViewProvince.setOnItemSelectedListener(mListener);
		mViewCity.setOnItemSelectedListener(mListener);
		mViewDistrict.setOnItemSelectedListener(mListener);
		mViewProvince.setUnselectedAlpha(0.5f);
		mViewCity.setUnselectedAlpha(0.5f);
		mViewDistrict.setUnselectedAlpha(0.5f);
		// The final true makes the popup focusable, so the outside-touch and background settings
		// below let a tap outside dismiss it.
		final PopupWindow popupWindow=new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
		// Confirm joins province, city and district names with no separator. For example, province
		// A, city B and district C give "ABC".
		btn_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				birth_place.setText(mCurrentProviceName+""+mCurrentCityName+""+mCurrentDistrictName);
				jiguan.setText(mCurrentProviceName+""+mCurrentCityName+""+mCurrentDistrictName);
				popupWindow.dismiss();
			}
		});
		btn_quxiao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		// Dims the activity to 70% opacity while the popup is open. The dismiss listener below
		// restores full opacity, whether the popup closes by confirm, cancel or an outside tap.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}
	/**
	 * One listener serves all three wheels and tells them apart by identity. Moving the province
	 * wheel rebuilds both lower wheels, moving the city wheel rebuilds the district wheel, and
	 * moving the district wheel only records the district name and its zip code.
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view, int position, long id) {  
			if (parent == mViewProvince) {
				updateCities();
			}else if (parent == mViewCity) {
				updateAreas();
			}else if (parent == mViewDistrict) {
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[position];
				mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);
			}
		}   
		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {  
		}  
	};
	/**
	 * Reads the city wheel's position, records that city as current, and reloads the district
	 * wheel with its districts, defaulting the district name to the first entry.
	 */
	private void updateAreas() {
		int pCurrent = mViewCity.getSelectedItemPosition();
		if( mCitisDatasMap.get(mCurrentProviceName).length>=pCurrent){
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
			String[] areas = mDistrictDatasMap.get(mCurrentCityName);
			if (areas == null) {
				// A city with no district entry gets a single empty entry, so the wheel still has
				// one row and the district name becomes the empty string.
				areas = new String[] { "" };
			}
			mCurrentDistrictName=areas[0];
			districtAdapter.setData(areas);
			mViewDistrict.setAdapter(districtAdapter);
		}
	}
	/**
	 * Records the selected province, reloads the city wheel with its cities, then calls
	 * updateAreas so the district wheel follows the newly shown city list.
	 */
	private void updateCities() {
		int pCurrent = mViewProvince.getSelectedItemPosition();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities=mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };	
		}
		// The adapter gets the list straight from the map rather than the local cities variable.
		cityAdapter.setData(mCitisDatasMap.get(mProvinceDatas[pCurrent]));
		mViewCity.setAdapter(cityAdapter);
		updateAreas();
	}	
	
	
	/**
	 * 修改个人信息
	 */
	private void submitTeacherInfo(){
		try {
			// Builds one JSON request from the text fields plus the school year and term held by
			// the application object. The four list-picker values are added as title/value
			// objects.
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("teacher_id", teacher.getTeacher_id());
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("birth_day", birth_day.getText().toString());
			hashmap.put("birth_place", birth_place.getText().toString());
			hashmap.put("home_addr", home_addr.getText().toString());
			hashmap.put("IDCard", IDCard.getText().toString());;
			// A list-picker field is sent only if its list was filled by opening the picker and
			// the current text matches an option title. Otherwise the key is left out of the
			// request.
			if(countryList.size()>0){
				JSONObject json_political_status=new JSONObject();
				json_political_status.put("title", country.getText().toString());
				boolean tags=false;
				// The loop does not stop at the first match, so if two options share a title, the
				// id of the later one is the one kept.
				for (int i = 0; i < countryList.size(); i++) {
					if(countryList.get(i).getName().equals(country.getText().toString())){
						json_political_status.put("value", countryList.get(i).getId());
						tags=true;
					}
				}
				if(tags){
					hashmap.put("country", json_political_status);
				}
			}
			if(idcardTypeList.size()>0){
				JSONObject json_sex=new JSONObject();
				json_sex.put("title", idcard_type.getText().toString());
				boolean tags=false;
				for (int i = 0; i < idcardTypeList.size(); i++) {
					if(idcardTypeList.get(i).getName().equals(idcard_type.getText().toString())){
						json_sex.put("value", idcardTypeList.get(i).getId());
						tags=true;
					}
				}
				if(tags){
					hashmap.put("idcard_type", json_sex);
				}
			}
			if(nationList.size()>0){
				JSONObject json_health=new JSONObject();
				json_health.put("title", nation.getText().toString());
				boolean tags=false;
				for (int i = 0; i < nationList.size(); i++) {
					if(nationList.get(i).getName().equals(nation.getText().toString())){
						json_health.put("value", nationList.get(i).getId());
						tags=true;
					}
				}
				if(tags){
					hashmap.put("nation", json_health);
				}
			}
			if(maritalStatusList.size()>0){
				JSONObject json_health=new JSONObject();
				json_health.put("title", marital_status.getText().toString());
				boolean tags=false;
				for (int i = 0; i < maritalStatusList.size(); i++) {
					if(maritalStatusList.get(i).getName().equals(marital_status.getText().toString())){
						json_health.put("value", maritalStatusList.get(i).getId());
						tags=true;
					}
				}
				if(tags){
					hashmap.put("marital_status", json_health);
				}
			}
			
			// requestApi returns the response body as a string, which is parsed straight away. A
			// non-JSON body throws and falls through to the generic failure toast.
			String result = jsonUtil.head("edit_teacher_info").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// A code of "0" is treated as success: the server message is shown and the screen
			// closes. Any other code shows the message and keeps the edits on screen.
			if (json.getString("code").equals("0")) {
				Toast.makeText(EditHouseInfoAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(EditHouseInfoAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			// Any failure, whether building the request, making the call or parsing the reply,
			// ends here. Only the generic retry toast is shown, and the form is left unchanged.
			e.printStackTrace();
			Toast.makeText(EditHouseInfoAct.this, "提交失败,请稍后重试", Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * 获取修改下拉数据
	 * @param tag
	 * @param mList
	 */
	private void getData(String tag,List<Options> mList) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("tag", tag);
			String result = jsonUtil.head("get_teacher_info_select").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// On a non-zero code the server message is toasted and the list stays empty. The
			// caller then shows its own "no data" toast as well.
			if (json.getString("code").equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);
					Options oo=new Options();
					oo.setName(JSONUtils.getString(json_results, "title"));
					oo.setId(JSONUtils.getString(json_results, "value"));
					mList.add(oo);
				}
			}else {
				Toast.makeText(EditHouseInfoAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		}catch (Exception e) {
			// Exceptions are only logged, so the caller sees an empty list and shows its "no data"
			// toast.
			e.printStackTrace();
		}
	}
	
}
