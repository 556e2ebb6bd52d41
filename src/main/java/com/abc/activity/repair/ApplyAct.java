/*
 * Screen for filing a new repair request or editing an existing one, chosen by the "type" extra
 * ("0" new, "1" edit with a Repair record). findView wires the widgets, fills them from the record
 * in edit mode, and asks the server whether the school's SMS feature is on. The location picker,
 * equipment picker, camera or album, and graffiti editor are all started with
 * startActivityForResult. Their results arrive in onActivityResult, which updates selectFloorInfo,
 * selectItems and imageList. Submitting runs getDataRequest on a worker thread, which posts the
 * server reply to handler; handler shows the message and closes the screen on code "0".
 */
package com.abc.activity.repair;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.graffiti.GraffitiAct;
import com.abc.activity.notice.ImageItem;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.view.SelectPhotographOrImagePop;
import com.abc.xxzh.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * 类名称：	ApplyAct 
 * 类描述：  申请报修
 *
 */
public class ApplyAct extends Activity implements View.OnClickListener{
	
	MobileOAApp appState;
	TextView title;
	Button back;
	TextView people;
	TextView tv_address;
	TextView delet;
	TextView tv_items;
	LinearLayout linear_ce;
	ImageView image_select;
	GridView grid_view;
	EditText edittext;
	CheckBox sms_msg;
	TextView apply;
	
	/**
	 * Target of the camera capture, set by photo() and read back in onActivityResult to scan and
	 * wrap the saved file.
	 */
	private Uri imageUri;
	private File file;
	/**
	 * Images to upload, shown by mAdapter. Entries are appended or replaced through PHOTO_GRAFFITI
	 * results and removed by handler message 0.
	 */
	List<ImageItem> imageList = new ArrayList<ImageItem>();
	LoadingDialog loadingDialog;
	ImageAdapter mAdapter;
	
	/**
	 * Current location choice. An empty teaching_place_id means the tv_address text is submitted
	 * as a free-form place with id "0".
	 */
	FloorInfo selectFloorInfo = new FloorInfo();
	/**
	 * Current equipment choice. An empty id means the tv_items text is submitted as a free-form
	 * item with cate_id and repair_teacher_id "0".
	 */
	Items selectItems = new Items();
	/**
	 * Request codes for startActivityForResult, told apart in onActivityResult.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int TAKE_IMAGE = 1;
	private static final int PHOTO_GRAFFITI = 2;
	private static final int TAKE_ADDRESS = 3;
	private static final int TAKE_ITEM = 4;
	
	String type;//是否是编辑 0申请   
	Repair repair;//报修记录实体
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply);
		appState=(MobileOAApp) getApplicationContext();
		// The caller must supply "type"; without it the equals calls here and in findView throw a
		// NullPointerException.
		type=getIntent().getStringExtra("type");
		if(type.equals("1")){
			// In edit mode findView reads repair unconditionally, so the "repair" extra must be
			// present.
			repair=(Repair) getIntent().getSerializableExtra("repair");
		}
		findView();
	}
	
	private void findView(){
		
		title=(TextView) findViewById(R.id.title);
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		people=(TextView) findViewById(R.id.people);
		tv_address=(TextView) findViewById(R.id.tv_address);
		delet=(TextView) findViewById(R.id.delet);
		tv_items=(TextView) findViewById(R.id.tv_items);
		linear_ce=(LinearLayout) findViewById(R.id.linear_ce);
		image_select=(ImageView) findViewById(R.id.image_select);
		grid_view=(GridView) findViewById(R.id.grid_view);
		
		// The adapter receives handler, whose message 0 removes the image at the position given in
		// msg.obj.
		mAdapter=new ImageAdapter(this,imageList,"0",handler);
		grid_view.setAdapter(mAdapter);
		
		edittext=(EditText) findViewById(R.id.edittext);
		sms_msg=(CheckBox) findViewById(R.id.sms_msg);
		apply=(TextView) findViewById(R.id.apply);
		
		//申请按钮状态变化
		if(type.equals("0")){
			tv_address.setOnClickListener(this);
			tv_items.setOnClickListener(this);
			linear_ce.setOnClickListener(this);
			image_select.setOnClickListener(this);
			delet.setOnClickListener(this);
			apply.setOnClickListener(this);
		}else{
			//判断是否可以编辑
			if(repair.getStatus().equals("00")){
				tv_address.setOnClickListener(this);
				tv_items.setOnClickListener(this);
				linear_ce.setOnClickListener(this);
				image_select.setOnClickListener(this);
				delet.setOnClickListener(this);
				apply.setOnClickListener(this);
			}else{
				delet.setOnClickListener(this);
				apply.setOnClickListener(this);
			}		
		}
		
		if(type.equals("1")){
			apply.setText("提交编辑");
			delet.setVisibility(View.VISIBLE);
			title.setText("报修编辑");
			// Status "00" offers deletion and any other status offers termination, matching the
			// is_end value sent in onClick.
			if(repair.getStatus().equals("00")){
				delet.setText("删除报修");
			}else{
				delet.setText("终止报修");
			}
			
			tv_address.setText(repair.getPlace());
			// Seeding the selections from the record lets an unchanged edit resend the same
			// location and item ids.
			selectFloorInfo.setTeaching_place_id(repair.getTeaching_place_id());
			selectFloorInfo.setPlace_name(repair.getPlace());
			// With a parent category the label reads "parent-child", e.g. parent "A" and category
			// "B" give "A-B"; otherwise it is just the category name.
			if(!TextUtils.isEmpty(repair.getP_cate_name())){
				tv_items.setText(repair.getP_cate_name()+"-"+repair.getCate_name());
			}else{
				tv_items.setText(repair.getCate_name());
			}		
			selectItems.setCate_id(repair.getCate_id());
			selectItems.setCate_name(repair.getCate_name());
			selectItems.setTeacher_id(repair.getTeacher_id());
			selectItems.setId(repair.getPid());
			
			//维修人
			people.setVisibility(View.VISIBLE);
			people.setText("当前维修人:"+repair.getRepair_name()+"  "+repair.getRepair_number());
			
			edittext.setText(repair.getDescription());
			if(repair.getSend_sms().equals("1")){
				sms_msg.setChecked(true);
			}else{
				sms_msg.setChecked(false);
			}
			
			//遍历文件
			if(repair.getATTACHMENT_File().size()>0){
				for(int i=0;i<repair.getATTACHMENT_File().size();i++){
					ImageItem imageItem=new ImageItem();
					imageItem.setImagePath(repair.getATTACHMENT_File().get(i));
					imageList.add(imageItem);
				}
				mAdapter.notifyDataSetChanged();
			}
				
		}else{
			title.setText("申请报修");
			apply.setText("提交申请");
			delet.setVisibility(View.GONE);
		}
		
		//点击条目进入编辑模式
		grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				setlect_position=position;
				Intent intent_act=new Intent(ApplyAct.this,GraffitiAct.class);
				intent_act.putExtra("image",imageList.get(position));
				startActivityForResult(intent_act, PHOTO_GRAFFITI);
			}
		});
		
		
		
		// Runs before the checkbox listener is attached, so duanxinFlag is already known when the
		// user first toggles; the request is made on the calling thread.
		getDuanXinFlag();
		
		sms_msg.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				// When SMS is off, every toggle is forced back to unchecked with a toast. A
				// setChecked call that changes the value re-enters this listener once; the second
				// pass sets the same value and stops.
				if(duanxinFlag){
					if(type.equals("0")){
						sms_msg.setChecked(isChecked);
					}else{
						// In edit mode the user's choice is kept only for status "00" with a
						// repairer different from the record's. Every other case restores the
						// stored send_sms value.
						if(repair.getStatus().equals("00")){
							//如果是编辑模式 判断维修人与当前维修人是否一致  不一致则短信提醒
							if(!selectItems.getTeacher_id().equals(repair.getTeacher_id())){
								sms_msg.setChecked(isChecked);
							}else{
								//与当前老师相同 判断是否需要提醒 
								if(repair.getSend_sms().equals("1")){
									sms_msg.setChecked(true);
								}else{
									sms_msg.setChecked(false);
								}
							}
						}else{
							//不是处于待响应阶段  报修阶段 不允许短信提醒
							sms_msg.setChecked(false);
							//单有原有提醒的 再次判断是否需要提醒 一开始可能没有改变状态  所以还需要判断
							if(repair.getSend_sms().equals("1")){
								sms_msg.setChecked(true);
							}else{
								sms_msg.setChecked(false);
							}
						}
					}
				}else{
					sms_msg.setChecked(false);
					Toast.makeText(ApplyAct.this, "学校暂未开通短信功能,如需使用请开通!", Toast.LENGTH_LONG).show();					
				}	
			}
		});
	}
	
	//获取学校短信功能开通标志
	boolean duanxinFlag=true;
	/**
	 * Queries check_school_sms_work for the current school. SMS stays on only when code is "0" and
	 * flag is "1". Any other flag, a non-zero code, or any exception (a missing key included)
	 * turns it off.
	 */
	private void getDuanXinFlag(){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("center_school_id", appState.getSchool_id());
			hashmap.put("center_school_name", appState.getSchool_name());
			String json = jsonUtil.head("check_school_sms_work").cond(hashmap).requestApi();
			JSONObject jsons = new JSONObject(json);
			String code = jsons.getString("code");
			// getString throws if "msg" is absent, which lands in the catch and disables SMS.
			jsons.getString("msg");
			if (code.equals("0")) {
				if(jsons.getString("flag").equals("1")){//是否启用 1是启用0未启用 
					duanxinFlag=true;
				}else{
					duanxinFlag=false;
				}				
			} else {
				duanxinFlag=false;
			}
		} catch (Exception e) {
			duanxinFlag=false;
			e.printStackTrace();
		}
	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			this.finish();
			break;
		// The button is only visible in edit mode, so repair is set here. is_end is "0" for status
		// "00" and "1" otherwise. The request runs on the calling thread, and the screen closes
		// only on code "0".
		case R.id.delet:
			//终止报修/撤销报修
			try {
				
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("id", repair.getId());
				hashmap.put("user_id", appState.getUserId_2());
				if(repair.getStatus().equals("00")){
					hashmap.put("is_end", "0");//是否提前终止
				}else{
					hashmap.put("is_end", "1");//是否提前终止
				}
				
				hashmap.put("operator", appState.getRealName());
				// An empty or missing phone is sent as "" so the key is always present.
				hashmap.put("operator_number", TextUtils.isEmpty(appState.getUserPhone())?"":appState.getUserPhone());	
				
				String result=jsonUtil.head("del_repair").cond(hashmap).requestApi();		
				JSONObject json = new JSONObject(result);
				String code = json.getString("code");
				if (code.equals("0")) {
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();				
					this.finish();					
				} else {
					Toast.makeText(this, json.getString("msg"), Toast.LENGTH_LONG).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			break;
		case R.id.image_select://选择图片
			//最多3张
			if(imageList.size()>=3){
				Toast.makeText(this, "已达最大选中量!", Toast.LENGTH_SHORT).show();
				return;
			}
			final SelectPhotographOrImagePop pop = new SelectPhotographOrImagePop(ApplyAct.this);
			pop.showAtLocation(this.<View>findViewById(R.id.apply_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			pop.setOnClickListener(new SelectPhotographOrImagePop.OnlickListener() {
				@Override
				public void setOnClick(int i) {
					// Option 0 opens the camera; any other option opens SelectPhotoAct with type
					// "0".
					if (i == 0) {// 调用单个系统相机获得图片
						photo();
					} else {// 选择照片
						Intent intent = new Intent(ApplyAct.this, SelectPhotoAct.class);
						intent.putExtra("type", "0");
						startActivityForResult(intent, TAKE_IMAGE);			
					}
					pop.dismiss();
				}
			});
			
			break;
		case R.id.tv_address://打开选择报修位置的页面
			Intent intent_address=new Intent(this,SelectAddressAct.class);
			intent_address.putExtra("selectFloorInfo", selectFloorInfo);
			startActivityForResult(intent_address, TAKE_ADDRESS);
			break;
		case R.id.tv_items://打开选择报修设备的页面
			Intent intent_school=new Intent(this,SelectItemsAct.class);
			intent_school.putExtra("type", "0");
			intent_school.putExtra("selectItems", selectItems);
			startActivityForResult(intent_school, TAKE_ITEM);
			break;
		case R.id.apply:
			// The request is rejected only when no item id is set and the label still shows the
			// prompt. A free-form "other" entry therefore passes with a null id; the same rule
			// applies to the location below.
			if(TextUtils.isEmpty(selectItems.getId())&&tv_items.getText().toString().equals("请选择报修设备")){
				Toast.makeText(this, "请选择报修设备", Toast.LENGTH_SHORT).show();
				return;
			}
			if(TextUtils.isEmpty(selectFloorInfo.getTeaching_place_id())&&tv_address.getText().toString().equals("请选择报修位置")){
				Toast.makeText(this, "请选择报修位置", Toast.LENGTH_SHORT).show();
				return;
			}
			// The dialog is dismissed by handler message 2 or by the catch blocks in
			// getDataRequest.
			loadingDialog = new LoadingDialog(ApplyAct.this, "提交中..");// 显示loading
			loadingDialog.show();
			// The upload blocks, so it runs on its own thread and reports back through handler.
			new Thread(new MyThread(handler)).start();
			break;
		}
	}
	
	/**
	 * Created on the main thread, so messages posted from the worker are handled there and can
	 * touch views.
	 */
	private Handler handler=new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// The cast unboxes to int, so remove(int) drops the image at that index rather than
			// searching for an equal object.
			case 0:
				//GridView中删除
				int deletePosition=(Integer) msg.obj;
				imageList.remove(deletePosition);
				mAdapter.notifyDataSetChanged();
				break;
			// msg.obj is the raw server JSON. Code "0" shows the message and closes the screen;
			// any other code only shows it.
			case 2:
				//提交反馈
				String rult=(String) msg.obj;
				try {
					JSONObject json = new JSONObject(rult);
					String code = json.getString("code");
					if(loadingDialog.isShowing()) loadingDialog.dismiss();
					if (code.equals("0")) {
						Toast.makeText(ApplyAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();					
						ApplyAct.this.finish();					
					} else {
						Toast.makeText(ApplyAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if(loadingDialog.isShowing()) loadingDialog.dismiss();
				}
				break;
			}
		};
	};
	
	/**
	 * 提交信息 并 上传文件
	 */
	private void getDataRequest() {
		// Called on the worker thread. Edit mode sends edit_repair with the record's id and
		// user_id.
		if(type.equals("1")){
			//编辑模式
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("id", repair.getId());
				// With no picked item, ids fall back to "0" and the visible label text is sent as
				// the name; the location follows the same pattern.
				if(!TextUtils.isEmpty(selectItems.getId())){
					hashmap.put("cate_id", selectItems.getCate_id());
					hashmap.put("cate_name", selectItems.getCate_name());
					hashmap.put("repair_teacher_id", selectItems.getTeacher_id());
				}else{
					hashmap.put("cate_id", "0");
					hashmap.put("cate_name", tv_items.getText().toString());
					hashmap.put("repair_teacher_id", "0");
				}
				
				if(!TextUtils.isEmpty(selectFloorInfo.getTeaching_place_id())){
					hashmap.put("teaching_place_id", selectFloorInfo.getTeaching_place_id());
					hashmap.put("place_name", selectFloorInfo.getPlace_name());
				}else{
					hashmap.put("teaching_place_id", "0");
					hashmap.put("place_name", tv_address.getText().toString());
				}
				
				hashmap.put("description", edittext.getText().toString());
				hashmap.put("user_id", repair.getUser_id());
				
				if(sms_msg.isChecked()){
					hashmap.put("send_sms", "1");//是否发送短信 0不发送 1发送
				}else{
					hashmap.put("send_sms", "0");//是否发送短信 0不发送 1发送
				}
				
				// upLoadImage returns the server reply after sending the fields and imageList. The
				// reply is forwarded to handler as message 2.
				String result=jsonUtil.head("edit_repair").cond(hashmap).upLoadImage(imageList, handler);	
				
				Message msgs=new Message();
				msgs.what=2;
				msgs.obj=result;
				handler.sendMessage(msgs);
				
			} catch (Exception e) {
				e.printStackTrace();
				if(loadingDialog.isShowing()) loadingDialog.dismiss();
			}
		}else{
			// New mode sends add_repair with the logged-in user, their mobile number and an empty
			// status_log, using the same fallbacks as edit mode.
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				
				hashmap.put("user_id", appState.getUserId_2());
				if(!TextUtils.isEmpty(selectItems.getId())){
					hashmap.put("cate_id", selectItems.getCate_id());
					hashmap.put("cate_name", selectItems.getCate_name());
					hashmap.put("repair_teacher_id", selectItems.getTeacher_id());
				}else{
					hashmap.put("cate_id", "0");
					hashmap.put("cate_name", tv_items.getText().toString());
					hashmap.put("repair_teacher_id", "0");
				}
				
				if(!TextUtils.isEmpty(selectFloorInfo.getTeaching_place_id())){
					hashmap.put("teaching_place_id", selectFloorInfo.getTeaching_place_id());
					hashmap.put("place_name", selectFloorInfo.getPlace_name());
				}else{
					hashmap.put("teaching_place_id", "0");
					hashmap.put("place_name", tv_address.getText().toString());
				}
				
				hashmap.put("mobile", appState.getMobile_number());
				hashmap.put("description", edittext.getText().toString());
				
				hashmap.put("status_log", "");
				if(sms_msg.isChecked()){
					hashmap.put("send_sms", "1");//是否发送短信 0不发送 1发送
				}else{
					hashmap.put("send_sms", "0");//是否发送短信 0不发送 1发送
				}
				//上传文件
				String result=jsonUtil.head("add_repair").cond(hashmap).upLoadImage(imageList, handler);	
				
				Message msgs=new Message();
				msgs.what=2;
				msgs.obj=result;
				handler.sendMessage(msgs);
				
			} catch (Exception e) {
				e.printStackTrace();
				if(loadingDialog.isShowing()) loadingDialog.dismiss();
			}
		}		
	}
	
	/**
	 * Wrapper whose run calls getDataRequest. It is passed to a new Thread as its Runnable rather
	 * than started itself.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			getDataRequest();
		}
	}
	
	/**
	 * 获取照片
	 */
	public void photo() {
		// Saves the capture to a JPEG named after the current millisecond time at the external
		// storage root. file and imageUri are kept so onActivityResult can find the picture.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		file = new File(Environment.getExternalStorageDirectory(), String.valueOf(System.currentTimeMillis()) + ".jpg");
		imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
	
	/**
	 * -1 means a graffiti result is appended. Any other value is the index of the image being
	 * re-edited, reset after the replacement.
	 */
	private int setlect_position=-1;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// On success the media scanner is told about the file and the photo goes to GraffitiAct.
		// Only the graffiti result adds it to imageList.
		case TAKE_PICTURE:// 调用系统相机返回
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// 通过发送一个广播通知系统或别的应用保存在SD下的指定目录
				Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(imageUri);
				this.sendBroadcast(intentBc);
				
				ImageItem fileInfo=new ImageItem();
				fileInfo.setImagePath(file.getPath());
				//添加到涂鸦一下
				Intent intent_act=new Intent(ApplyAct.this,GraffitiAct.class);
				intent_act.putExtra("image",fileInfo);
				startActivityForResult(intent_act, PHOTO_GRAFFITI);
			}
			break;

		case TAKE_IMAGE:// 调用系统相册返回
			// The album screen returns an ImageItem; only one with a path goes on to GraffitiAct.
			if (data != null) {
				ImageItem fileInfo = (ImageItem) data.getSerializableExtra("image");	
					if (fileInfo.getImagePath() != null) {	
						//添加到涂鸦一下
						Intent intent_act=new Intent(ApplyAct.this,GraffitiAct.class);
						intent_act.putExtra("image",fileInfo);
						startActivityForResult(intent_act, PHOTO_GRAFFITI);
					}
			}
			break;
			
		// Replacement is a remove followed by an add, so the edited image moves to the end. For
		// example, editing index 0 of [a, b] yields [b, a'].
		case PHOTO_GRAFFITI:
			if (data != null) {
				ImageItem fileInfos = (ImageItem) data.getSerializableExtra("image");	
				if (fileInfos.getImagePath() != null) {
					if(setlect_position!=-1){
						imageList.remove(setlect_position);
						setlect_position=-1;
					}
					imageList.add(fileInfos);
					mAdapter.notifyDataSetChanged();
				}
				
			}
			break;
		// Type "0" is a cancel and changes nothing, "1" is free text, and "2" is a picked place
		// shown as building+floor+code, with "(place_name)" appended when a place name is present.
		case TAKE_ADDRESS:
			if (data != null) {
				String type=data.getStringExtra("type");
				
				if(type.equals("0")){
					//取消
					
				}else if(type.equals("1")){
					//其他地点
					String other=data.getStringExtra("other");
					tv_address.setText(other);
					// A fresh FloorInfo empties teaching_place_id, so submission sends the typed
					// text with id "0".
					selectFloorInfo = new FloorInfo();
				}else if(type.equals("2")){
					//返回了选中的位置
					selectFloorInfo=(FloorInfo) data.getSerializableExtra("selectFloorInfo");
					
					if(!TextUtils.isEmpty(selectFloorInfo.getTeaching_place_id())){
						if(!TextUtils.isEmpty(selectFloorInfo.getPlace_name())){
							tv_address.setText(selectFloorInfo.getBuilding()+selectFloorInfo.getFloor()+selectFloorInfo.getCode()+"("+selectFloorInfo.getPlace_name()+")");
						}else{
							tv_address.setText(selectFloorInfo.getBuilding()+selectFloorInfo.getFloor()+selectFloorInfo.getCode());
						}						
					}
				}
			}
			break;
		// Type "0" is a cancel, "1" is free text and hides the repairer, and "2" is a picked item
		// shown as item_name-cate_name along with its repairer.
		case TAKE_ITEM:
			if (data != null) {
				String type=data.getStringExtra("type");
				
				if(type.equals("0")){
					//取消
					
				}else if(type.equals("1")){
					//其他设备
					String other=data.getStringExtra("other");
					tv_items.setText(other);
					// A null id makes getDataRequest send the label text with ids "0".
					selectItems.setId(null);
					//隐藏维修人
					people.setVisibility(View.GONE);
				}else if(type.equals("2")){
					//返回了选中的设备
					selectItems=(Items) data.getSerializableExtra("selectItems");
					//显示设备
					tv_items.setText(selectItems.getItem_name()+"-"+selectItems.getCate_name());
					//显示维修人
					people.setVisibility(View.VISIBLE);
					people.setText("当前维修人:"+selectItems.getReal_name()+"  "+selectItems.getMobile_number());
				}
			}
			break;
		}
	}
}
