/*
 * Runs the screen for a print request: a blank new request (type "0"), an edit of an existing job
 * with delete and save (type "1"), or a new request prefilled from an existing job (type "2").
 * onCreate reads the intent, findView builds the views and prefills fields, and a worker thread
 * loads file types and then levels from the server, handing results to handler, which refreshes
 * the two spinners. The spinner listeners keep file_type_num, file_level_num and the expected time
 * in step, and two local broadcasts fill the submitter and the applicable object. Attachments come
 * back from picker activities and are de-duplicated by path. The click handler validates the form
 * and sends add_print or edit_print, uploading the attachments when online submission is chosen.
 */
package com.abc.module.printing;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.addressbook.Personnel;
import com.abc.activity.addressbook.RadioPersonAct;
import com.abc.activity.jiaxiao.MyListView;
import com.abc.activity.notice.FileDownloader;
import com.abc.activity.notice.FileInfo;
import com.abc.activity.notice.MinutesAdapter;
import com.abc.activity.notice.SelectFileAct;
import com.abc.activity.notice.SelectPhotoAct;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.File;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 印刷申请
 * */
public class ApplyPrintAct extends Activity implements View.OnClickListener{
	/**
	 * Local broadcast action whose "use" string extra becomes the applicable-object text; it is
	 * registered in onCreate and unregistered in onDestroy.
	 */
	private static final String INTENT_BROADCAST = "com.abc.module.printing.ADDUSE"; 
	/**
	 * Local broadcast action carrying a Personnel under the "student" extra, which replaces the
	 * submitter name and id.
	 */
	private static final String INTENT_SELECT = "com.abc.activity.addressbook.RADIOSELECT"; 
	Button back;
	TextView apply_name;
	MobileOAApp appstate;
	Spinner file_type;
	Spinner priority_level;
	TextView time;
	TextView use_people;
	EditText page_num;
	EditText print_num;
	EditText print_demand;
	RadioGroup radio_group;
	RadioButton online;
	RadioButton paper;
	RadioButton email;
	RadioButton qq_wx;
	LinearLayout file_layout;
	ImageView add_file;
	MyListView file_name;
	LinearLayout button;
	TextView delet; 
	TextView save;
	TextView apply;
	/**
	 * "0", "1" or "2", read from the intent in onCreate; equals is called on it without a null
	 * check, so the extra must be present.
	 */
	String type;
	TextView title;
	/**
	 * "1" makes the submitter name clickable and keeps the job's own submitter when copying; any
	 * other value makes a copy belong to the current user.
	 */
	String is_manager;
	
	//提交人的用户id和名字
	String submit_person;
	/**
	 * Sent as both the submitter and the taker (id and name) in every add and edit request.
	 */
	String submit_teacher_id;
	
	//编辑的时候的印刷申请详情
	Print print;

	//文件类型相关数据
	ArrayAdapter<String> typeAdapter;
	/**
	 * typeList holds the names shown by the spinner and ftList the parsed records, appended in the
	 * same order, so one spinner position indexes both.
	 */
	List<String> typeList = new ArrayList<String>();
	List<FileType> ftList = new ArrayList<FileType>();
	
	//印刷级别相关数据
	ArrayAdapter<String> levelAdapter;
	/**
	 * levelList holds display strings such as "P(24个小时)" built from priority and hours, and lvList
	 * the records in the same order, so a level position indexes both.
	 */
	List<String> levelList = new ArrayList<String>();
	List<FileType> lvList = new ArrayList<FileType>();
	
	//附件文件
	List<FileInfo> fileDatas = new ArrayList<FileInfo>();
	//附件图片
	List<FileInfo> imageDatas = new ArrayList<FileInfo>();

	// 底部弹出框holder
	PopupWindow popupWindow;

	/**
	 * Shares the fileDatas list; it is given mHandler, whose what=2 case removes the attachment at
	 * the posted index and refreshes this adapter.
	 */
	MinutesAdapter mAdapter;
	
	/**
	 * Created on the main thread while the activity is built, so messages posted from the loader
	 * thread run here on the UI thread. 1 refreshes the file type spinner, 2 the level spinner
	 * (each then picks the job's own when editing or copying), and 3 shows the server message.
	 */
	Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				typeAdapter.notifyDataSetChanged();//数据改变刷新
				//编辑或复制时选中原申请的文件类型
				for (int i=0;!type.equals("0")&&i<typeList.size();i++) {
					if (print.getFile_type().equals(typeList.get(i))) {
						file_type.setSelection(i);
					}
				}
				break;
			case 2:
				levelAdapter.notifyDataSetChanged();//数据改变刷新
				//编辑或复制时选中原申请的印刷级别
				for (int i=0;!type.equals("0")&&i<lvList.size();i++) {
					// Levels are matched on the raw priority field of lvList, not on levelList,
					// because the display strings carry the hours suffix.
					if (print.getPriority().equals(lvList.get(i).getPriority())) {
						priority_level.setSelection(i);
					}
				}
				break;
			case 3:
				// The server's "msg" text, set by the failure branch of getFileTypeData or
				// getLevelData.
				String mm=(String) msg.obj;
				Toast.makeText(ApplyPrintAct.this, mm, Toast.LENGTH_LONG).show();
				break;
			default:
				break;
			}
			
		};
	};
	
	/**
	 * Passed to the attachment adapter and to upLoadFile; every case runs on the UI thread, so
	 * toasts and list changes are allowed here.
	 */
	Handler mHandler= new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -1:
				Toast.makeText(ApplyPrintAct.this, "当前暂无选择文件", Toast.LENGTH_LONG).show();
				break;
			case 0:
				
				String result = (String) msg.obj;
				try {
					// The result must be JSON with a "msg" key; a parse failure or a missing key
					// throws JSONException, which is only printed and shows nothing.
					JSONObject json = new JSONObject(result);
					// 显示发送结果
					Toast.makeText(ApplyPrintAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
				break;
			case 1:
				// obj must be a Float; it is unboxed to the float that backgroundAlpha expects.
				backgroundAlpha((Float)msg.obj);
				break;
			case 2:
				// 删除附件
				int i=(Integer) msg.obj;
				fileDatas.remove(i);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
	//印刷对接人
	BroadcastReceiver bordcastReceivers = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The extra is cast straight to Personnel. The chosen person becomes both the
			// submitter and the taker in later requests.
			Personnel mm=(Personnel) intent.getSerializableExtra("student");
			submit_person=mm.getTeacher_name();
			submit_teacher_id=mm.getTeacher_id();
			apply_name.setText(submit_person);
		}

	};
	//适用对象
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null) {
				// The text is shown as received; any earlier value is replaced.
				String use = intent.getStringExtra("use");
				use_people.setText(use);
			}
		}
	};
	/**
	 * Changes the alpha of the whole activity window: 0.7 while the attachment popup is open and 1
	 * again when its dismiss listener fires.
	 */
	public void backgroundAlpha(float bgAlpha) {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha;
		getWindow().setAttributes(lp);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_apply_print);
		appstate = (MobileOAApp) getApplicationContext();
		// Both extras must be set by the caller, because findView calls equals on each of them.
		type=getIntent().getStringExtra("type");
		is_manager=getIntent().getStringExtra("is_manager");
		// Any type other than "0" must come with a Print extra, because findView reads its fields
		// straight away.
		if (!type.equals("0")) {
			// 取得传递过来的印刷申请
			print = (Print) getIntent().getSerializableExtra("print");
		}	
		// Must come before the thread starts, because handler calls notifyDataSetChanged on the
		// adapters created here. It also reads print to prefill the form.
		findView();//各种布局
		//通过线程获取数据
		new Thread(new MyThread()).start();
		//"use"广播
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_BROADCAST);
		// Both receivers use LocalBroadcastManager, so only broadcasts sent inside this app reach
		// them.
		broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
		//“select”广播
		IntentFilter intentFilters = new IntentFilter();
		intentFilters.addAction(INTENT_SELECT);
		broadcastManager.registerReceiver(bordcastReceivers, intentFilters);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
		broadcastManager.unregisterReceiver(bordcastReceiver);
		broadcastManager.unregisterReceiver(bordcastReceivers);
		super.onDestroy();
	}

	/**
	 * Sends get_file_priority with an empty condition. On code "0" it appends each result to
	 * lvList and levelList and posts what=2. Any other code posts what=3 with the server message.
	 * Exceptions are only printed, so the level spinner stays empty.
	 */
	private void getLevelData() {
		try {
			JsonUtil jsonUtil = appstate.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			String result = jsonUtil.head("get_file_priority").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if (JSONUtils.getString(json, "code").equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);

					FileType ft = new FileType();
					ft.setId(JSONUtils.getString(json_results, "id"));
					ft.setPriority(JSONUtils.getString(json_results, "priority"));
					ft.setExpect_take_hours(JSONUtils.getString(json_results, "expect_take_hours"));
					lvList.add(ft);
					// For example, priority "P" with expect_take_hours "24" shows "P(24个小时)".
					levelList.add(JSONUtils.getString(json_results, "priority") + "(" + JSONUtils.getString(json_results, "expect_take_hours") + "个小时)");
				}
				
				Message msg = new Message();
				msg.what = 2;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.obj=JSONUtils.getString(json, "msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends get_file_type with an empty condition and fills ftList and typeList in parallel. It
	 * posts what=1 on success and what=3 with the server message on a non-zero code; exceptions
	 * are only printed.
	 */
	private void getFileTypeData() {
		try {
			JsonUtil jsonUtil = appstate.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			String result = jsonUtil.head("get_file_type").cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			if (JSONUtils.getString(json, "code").equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);

					FileType ft = new FileType();
					ft.setId(JSONUtils.getString(json_results, "id"));
					ft.setType_name(JSONUtils.getString(json_results, "type_name"));
					ft.setPriority(JSONUtils.getString(json_results, "priority"));
					ft.setExpect_take_hours(JSONUtils.getString(json_results, "expect_take_hours"));
					ftList.add(ft);
					// Appended at the same index as its ftList record.
					typeList.add(JSONUtils.getString(json_results, "type_name"));
				}

				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			} else {
				Message msg = new Message();
				msg.what = 3;
				msg.obj=JSONUtils.getString(json, "msg");
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//各种布局
	private void findView() {
		apply_name=(TextView) findViewById(R.id.apply_name);
		file_type=(Spinner) findViewById(R.id.file_type);
		// The adapter is bound to typeList itself, so the worker's appends appear once handler
		// calls notifyDataSetChanged.
		typeAdapter = new ArrayAdapter<String>(this,R.layout.item_spinner_print, typeList);
		typeAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		file_type.setAdapter(typeAdapter);

		priority_level=(Spinner) findViewById(R.id.priority_level);
		levelAdapter=new ArrayAdapter<String>(this,R.layout.item_spinner_print, levelList);
		levelAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
		priority_level.setAdapter(levelAdapter);
		
		time=(TextView) findViewById(R.id.time);
		file_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Choosing a file type also moves the level spinner to the level whose priority
				// equals that type's, and it recomputes the expected completion time. The job's own
				// type, when editing or copying, keeps the job's level.
				file_type_num=position;
				// The size check skips remapping until levels have loaded, so an empty lvList is
				// never indexed. For a new request the || short-circuits and print is never read.
				// The loop sets the level to the last level whose priority equals the type's
				// priority.
				if (levelList.size()>0 && (type.equals("0") || !ftList.get(position).getType_name().equals(print.getFile_type()))) {
					for (int i=0;i<levelList.size();i++) {
						if (ftList.get(position).getPriority().equals(lvList.get(i).getPriority())) {
							priority_level.setSelection(i);
							file_level_num=i;
							// expect_take_hours "24" adds 24*60*60*1000 = 86,400,000 ms, so at
							// 08:30 the field shows 08:30 the next day, formatted as yyyy-MM-dd
							// HH:mm.
							long curren=System.currentTimeMillis();
							curren+=Integer.parseInt(lvList.get(i).getExpect_take_hours())*60*60*1000;
							Date da=new Date(curren);
							SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
							time.setText(dateFormat.format(da));
						}
					}
				}		
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		priority_level.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Read at submit time as the index into lvList for priority and hours.
				file_level_num=position;
				long curren=System.currentTimeMillis();
				// Same computation as in the type listener. parseInt throws NumberFormatException
				// on hours that are not numeric, and nothing here catches it.
				curren+=Integer.parseInt(lvList.get(position).getExpect_take_hours())*60*60*1000;
				Date da=new Date(curren);
				SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
				time.setText(dateFormat.format(da));
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		use_people=(TextView) findViewById(R.id.use_people);
		use_people.setOnClickListener(this);
		page_num=(EditText) findViewById(R.id.page_num);
		print_num=(EditText) findViewById(R.id.print_num);
		print_demand=(EditText) findViewById(R.id.print_demand);
		radio_group=(RadioGroup) findViewById(R.id.radio_group);
		online=(RadioButton) findViewById(R.id.online);
		paper=(RadioButton) findViewById(R.id.paper);
		email=(RadioButton) findViewById(R.id.email);
		qq_wx=(RadioButton) findViewById(R.id.qq_wx);
		file_layout=(LinearLayout) findViewById(R.id.file_layout);
		// Only the online radio drives the attachment area. Checking another radio in the group
		// unchecks online, which hides it.
		online.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (isChecked) {
					file_layout.setVisibility(View.VISIBLE);
				}else {
					file_layout.setVisibility(View.GONE);
				}
			}
		});
		add_file=(ImageView) findViewById(R.id.add_file);
		add_file.setOnClickListener(this);
		file_name=(MyListView) findViewById(R.id.file_name);
		// fileDatas is shared with the adapter, so each change to the list here is followed by
		// notifyDataSetChanged.
		mAdapter = new MinutesAdapter(this, fileDatas, mHandler);
		file_name.setAdapter(mAdapter);
		
		button=(LinearLayout) findViewById(R.id.button);
		delet=(TextView) findViewById(R.id.delet);
		delet.setOnClickListener(this);
		save=(TextView) findViewById(R.id.save);
		save.setOnClickListener(this);
		apply=(TextView) findViewById(R.id.apply);
		apply.setOnClickListener(this);
		title=(TextView) findViewById(R.id.title);
		// For managers, copies keep the job's submitter. For others, copies use the current user.
		// Edits keep the job's submitter and new requests use the current user in both cases.
		if (is_manager.equals("1")) {
			apply_name.setOnClickListener(this);
			if (type.equals("0")) {
				submit_teacher_id=appstate.getTeacher_id();
				submit_person=appstate.getRealName();
			}else if (type.equals("1")) {
				submit_teacher_id=print.getSubmit_teacher_id();
				submit_person=print.getSubmit_person();
			}else if (type.equals("2")){
				submit_teacher_id=print.getSubmit_teacher_id();
				submit_person=print.getSubmit_person();
			}
		}else {
			if (type.equals("0")) {
				//提交人为当前用户
				submit_teacher_id=appstate.getTeacher_id();
				submit_person=appstate.getRealName();
			}else if (type.equals("1")) {
				submit_teacher_id=print.getSubmit_teacher_id();
				submit_person=print.getSubmit_person();
			}else if (type.equals("2")){
				//提交人为当前用户
				submit_teacher_id=appstate.getTeacher_id();
				submit_person=appstate.getRealName();
			}
		}	
		apply_name.setText(submit_person);
		if(type.equals("0")){
			title.setText("印刷申请");
			button.setVisibility(View.GONE);
			apply.setVisibility(View.VISIBLE);
		}else if(type.equals("1")){
			title.setText("印刷编辑");
			button.setVisibility(View.VISIBLE);
			apply.setVisibility(View.GONE);
			//要求完成时间
			time.setText(print.getExpect_take_time().length() >= 3 ? print.getExpect_take_time().substring(0, print.getExpect_take_time().length()-3) : print.getExpect_take_time());
			//适用对象
			use_people.setText(print.getApplicable_object());	
			//页码
			page_num.setText(print.getPage_number());
			//印刷量
			print_num.setText(print.getPrint_count());
			//印刷要求
			print_demand.setText(print.getRemark());
			//提交格式
			if (print.getFile_submission().equals("在线提交")) {
				// setChecked(true) fires the online listener, which makes the attachment area
				// visible.
				online.setChecked(true);
				for (int i=0;i<print.getATTACHMENT_File().size();i++) {
					// The local name is the last "/" segment, e.g. "a/b/report.pdf" gives
					// "report.pdf".
					String name=print.getATTACHMENT_File().get(i).split("/")[print.getATTACHMENT_File().get(i).split("/").length-1];
					String file_path = print.getATTACHMENT_File().get(i);
					
					FileDownloader mDownloader = new FileDownloader();
					// The attachment is saved under XZDPrint/ on external storage. Any result
					// other than 2 adds that local path to the attachment list, and a result of 2
					// leaves it out.
					int result = mDownloader.downloadFile("XZDPrint/", name, file_path);
					if (result != 2) {
						// 创建对应路径的File对象
						File file = new File(
								Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "XZDPrint/"+ name);
						// 添加到集合中
						FileInfo ff = new FileInfo();
						ff.setFile_name(file.getName());
						ff.setFile_path(file.getPath());
						fileDatas.add(ff);
					}
				}
				// One refresh after the loop covers all attachments that were added.
				mAdapter.notifyDataSetChanged();
			}else if (print.getFile_submission().equals("纸质送印")) {
				paper.setChecked(true);
			}else if (print.getFile_submission().equals("电子邮件")) {
				email.setChecked(true);
			}else {
				// Any submission text other than the three named ones checks the QQ/WeChat option.
				qq_wx.setChecked(true);
			}
		}else if(type.equals("2")){
			// A copy gets the new-request title and the apply button, so it is sent through
			// add_print without a print_manage_id.
			title.setText("印刷申请");
			button.setVisibility(View.GONE);
			apply.setVisibility(View.VISIBLE);
			//要求完成时间
			time.setText(print.getExpect_take_time().length() >= 3 ? print.getExpect_take_time().substring(0, print.getExpect_take_time().length()-3) : print.getExpect_take_time());
			//适用对象
			use_people.setText(print.getApplicable_object());	
			//页码
			page_num.setText(print.getPage_number());
			//印刷量
			print_num.setText(print.getPrint_count());
			//印刷要求
			print_demand.setText(print.getRemark());
			//提交格式
			if (print.getFile_submission().equals("在线提交")) {
				online.setChecked(true);
				// The job's attachments are downloaded again so the copy can upload them as its
				// own.
				for (int i=0;i<print.getATTACHMENT_File().size();i++) {
					String name=print.getATTACHMENT_File().get(i).split("/")[print.getATTACHMENT_File().get(i).split("/").length-1];
					String file_path = print.getATTACHMENT_File().get(i);
					
					FileDownloader mDownloader = new FileDownloader();
					int result = mDownloader.downloadFile("XZDPrint/", name, file_path);
					if (result != 2) {
						// 创建对应路径的File对象
						File file = new File(
								Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "XZDPrint/"+ name);
						// 添加到集合中
						FileInfo ff = new FileInfo();
						ff.setFile_name(file.getName());
						ff.setFile_path(file.getPath());
						fileDatas.add(ff);
					}
				}
				mAdapter.notifyDataSetChanged();
			}else if (print.getFile_submission().equals("纸质送印")) {
				paper.setChecked(true);
			}else if (print.getFile_submission().equals("电子邮件")) {
				email.setChecked(true);
			}else {
				qq_wx.setChecked(true);
			}
		}
		back=(Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.back) {
			finish();
		} else if (viewId == R.id.apply_name) {
			Intent intent=new Intent(this, RadioPersonAct.class);
			startActivity(intent);
		} else if (viewId == R.id.use_people) {
			Intent intents=new Intent(this, AddUseAct.class);
			startActivity(intents);
		} else if (viewId == R.id.add_file) {
			// The apply view is passed only as the anchor whose screen position places the popup.
			showPopmenu(apply);
		} else if (viewId == R.id.delet) {//点击删除按钮
			try {
				JsonUtil jsonUtil = appstate.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				// Deletion sends only the job id and runs inside the click handler. On code "0"
				// the activity closes; any other code leaves the screen open with the server
				// message shown.
				hashmap.put("print_manage_id",print.getPrint_manage_id());
				
				String result = jsonUtil.head("del_print").cond(hashmap).requestApi();
				JSONObject json = new JSONObject(result);
				Toast.makeText(ApplyPrintAct.this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
				if (JSONUtils.getString(json, "code").equals("0")) {
					finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (viewId == R.id.save) {//点击保存按钮
			// The four field checks run in order and stop at the first empty field, each with its
			// own message.
			if (TextUtils.isEmpty(use_people.getText().toString())) {
				Toast.makeText(this,"请选择适用对象!!!", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(page_num.getText().toString())) {
				Toast.makeText(this,"请输入印刷页码!!!", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(print_num.getText().toString())) {
				Toast.makeText(this,"请输入印刷量!!!", Toast.LENGTH_LONG).show();
				return;
			}
			if (TextUtils.isEmpty(print_demand.getText().toString())) {
				Toast.makeText(this,"请输入印刷要求!!!", Toast.LENGTH_LONG).show();
				return;
			}
			// Online submission needs at least one attachment and uploads them with
			// file_submission "00". The other radios send no files and use "10", "20" or "30".
			if (online.isChecked()) {
				if (fileDatas.size() > 0) {
					try {
						JsonUtil jsonUtil = appstate.getJsonUtil();
						
						JSONObject hashmap = new JSONObject();
						// print_manage_id tells edit_print which job to update.
						hashmap.put("print_manage_id",print.getPrint_manage_id());
						hashmap.put("submit_teacher_id",submit_teacher_id);
						hashmap.put("operator_name",appstate.getRealName());
						hashmap.put("submit_person", submit_person);
						hashmap.put("take_teacher_id", submit_teacher_id);
						hashmap.put("take_people",submit_person);
						// Both indices start at 0. If a list never loaded, get throws
						// IndexOutOfBoundsException, which the catch only prints, so nothing is
						// sent.
						hashmap.put("file_type",ftList.get(file_type_num).getType_name());
						hashmap.put("priority",lvList.get(file_level_num).getPriority());
						hashmap.put("expect_take_hours",lvList.get(file_level_num).getExpect_take_hours());
						hashmap.put("expect_take_time",time.getText().toString());
						hashmap.put("applicable_object",use_people.getText().toString());
						hashmap.put("page_number",page_num.getText().toString());
						hashmap.put("print_count", print_num.getText().toString());
						hashmap.put("remark",print_demand.getText().toString());
						hashmap.put("file_submission","00");
						
						// mHandler goes along with the upload, and its cases handle what the
						// upload posts back, such as what=-1 or the result JSON under what=0.
						String result = jsonUtil.head("edit_print").cond(hashmap).upLoadFile(fileDatas,mHandler);
						JSONObject json = new JSONObject(result);
						Toast.makeText(ApplyPrintAct.this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
						if (JSONUtils.getString(json, "code").equals("0")) {
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(this,"请选择提交文件或更换提交文件方式!!!", Toast.LENGTH_LONG).show();
				}
			}else {
				try {
					JsonUtil jsonUtil = appstate.getJsonUtil();
					
					JSONObject hashmap = new JSONObject();
					hashmap.put("print_manage_id",print.getPrint_manage_id());
					hashmap.put("submit_teacher_id",submit_teacher_id);
					hashmap.put("submit_person", submit_person);
					hashmap.put("take_teacher_id", submit_teacher_id);
					hashmap.put("operator_name", appstate.getRealName());
					hashmap.put("take_people", submit_person);
					hashmap.put("file_type",ftList.get(file_type_num).getType_name());
					hashmap.put("priority",lvList.get(file_level_num).getPriority());
					hashmap.put("expect_take_hours",lvList.get(file_level_num).getExpect_take_hours());
					hashmap.put("expect_take_time",time.getText().toString());
					hashmap.put("applicable_object",use_people.getText().toString());
					hashmap.put("page_number",page_num.getText().toString());
					hashmap.put("print_count", print_num.getText().toString());
					hashmap.put("remark",print_demand.getText().toString());
					// At most one radio in the group is checked, so at most one of these puts
					// runs. When none is checked, the request has no file_submission key.
					if (paper.isChecked()) {
						hashmap.put("file_submission","10");
					}
					if (email.isChecked()) {
						hashmap.put("file_submission","20");
					}
					if (qq_wx.isChecked()) {
						hashmap.put("file_submission","30");
					}
					
					String result = jsonUtil.head("edit_print").cond(hashmap).requestApi();
					JSONObject json = new JSONObject(result);
					Toast.makeText(ApplyPrintAct.this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
					if (JSONUtils.getString(json, "code").equals("0")) {
						finish();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (viewId == R.id.apply) {//点击印刷申请
				// Same checks and order as the save branch.
				if (TextUtils.isEmpty(use_people.getText().toString())) {
					Toast.makeText(this,"请选择适用对象!!!", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(page_num.getText().toString())) {
					Toast.makeText(this,"请输入印刷页码!!!", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(print_num.getText().toString())) {
					Toast.makeText(this,"请输入印刷量!!!", Toast.LENGTH_LONG).show();
					return;
				}
				if (TextUtils.isEmpty(print_demand.getText().toString())) {
					Toast.makeText(this,"请输入印刷要求!!!", Toast.LENGTH_LONG).show();
					return;
				}
				if (online.isChecked()) {
					if (fileDatas.size() > 0) {
						try {
							JsonUtil jsonUtil = appstate.getJsonUtil();
							
							JSONObject hashmap = new JSONObject();
							// Unlike save, no print_manage_id is sent, which is what makes the
							// server treat a copy as a new request.
							hashmap.put("submit_teacher_id",submit_teacher_id);
							hashmap.put("submit_person", submit_person);
							hashmap.put("operator_name",appstate.getRealName());
							hashmap.put("take_teacher_id", submit_teacher_id);
							hashmap.put("take_people",submit_person);
							hashmap.put("file_type",ftList.get(file_type_num).getType_name());
							hashmap.put("priority",lvList.get(file_level_num).getPriority());
							hashmap.put("expect_take_hours",lvList.get(file_level_num).getExpect_take_hours());
							hashmap.put("expect_take_time",time.getText().toString());
							hashmap.put("applicable_object",use_people.getText().toString());
							hashmap.put("page_number",page_num.getText().toString());
							hashmap.put("print_count", print_num.getText().toString());
							hashmap.put("remark",print_demand.getText().toString());
							hashmap.put("file_submission","00");
							
							// add_print with the attachments uploaded. On code "0" the activity
							// closes.
							String result = jsonUtil.head("add_print").cond(hashmap).upLoadFile(fileDatas,mHandler);
							JSONObject json = new JSONObject(result);
							Toast.makeText(ApplyPrintAct.this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
							if (JSONUtils.getString(json, "code").equals("0")) {
								finish();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else {
						Toast.makeText(this,"请选择提交文件或更换提交文件方式!!!", Toast.LENGTH_LONG).show();
					}
				}else {
					try {
						JsonUtil jsonUtil = appstate.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("submit_teacher_id",submit_teacher_id);
						hashmap.put("submit_person", submit_person);
						hashmap.put("take_teacher_id", submit_teacher_id);
						hashmap.put("operator_name", appstate.getRealName());
						hashmap.put("take_people", submit_person);
						hashmap.put("file_type",ftList.get(file_type_num).getType_name());
						hashmap.put("priority",lvList.get(file_level_num).getPriority());
						hashmap.put("expect_take_hours",lvList.get(file_level_num).getExpect_take_hours());
						hashmap.put("expect_take_time",time.getText().toString());
						hashmap.put("applicable_object",use_people.getText().toString());
						hashmap.put("page_number",page_num.getText().toString());
						hashmap.put("print_count", print_num.getText().toString());
						hashmap.put("remark",print_demand.getText().toString());
						if (paper.isChecked()) {
							hashmap.put("file_submission","10");
						}
						if (email.isChecked()) {
							hashmap.put("file_submission","20");
						}
						if (qq_wx.isChecked()) {
							hashmap.put("file_submission","30");
						}	
						
						// Same fields as the online branch but without files, sent with
						// requestApi.
						String result = jsonUtil.head("add_print").cond(hashmap).requestApi();
						JSONObject json = new JSONObject(result);
						Toast.makeText(ApplyPrintAct.this, JSONUtils.getString(json, "msg"), Toast.LENGTH_LONG).show();
						if (JSONUtils.getString(json, "code").equals("0")) {
							finish();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
		}
	}
	
	//添加文件
	// 底部弹出框
	private void showPopmenu(View view) {
		// Stops a second popup from opening while one is already showing.
		if (popupWindow == null || !popupWindow.isShowing()) {// 防止重复加载视图
			// 自定义布局
			LinearLayout popupLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.minutes_pop, null);

			// 创建弹出框对象
			popupWindow = new PopupWindow(popupLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

			popupWindow.setFocusable(true);// 获取焦点

			// 设置弹出框窗口动画
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popwindow);

			int[] location = new int[2];
			view.getLocationOnScreen(location);

			// 显示弹出框
			popupWindow.showAtLocation(view, Gravity.LEFT | Gravity.BOTTOM, 0, -location[1]);
			// 动态设置Button
			setButtonListeners(popupLayout);

			// 设置弹出框消失事件
			popupWindow.setOnDismissListener(new poponDismissListener());
			// Dims the window until poponDismissListener restores full opacity.
			backgroundAlpha(0.7f);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch checks resultCode, not requestCode. Code 1 appends the returned files to the
		// current ones, and code 2 replaces the list with what the file picker returned. Both then
		// drop duplicate paths.
		switch (resultCode) {
		case 1:
			// data must be non-null for these result codes, because the extra is read without a
			// check.
			List<FileInfo> Data = (List<FileInfo>) data.getSerializableExtra("file");
			fileDatas.addAll(Data);
			// Merging can repeat a path already attached; only the first entry for each path
			// survives.
			ArrayList<FileInfo> uniqueFiles = removeDuplicateUser(fileDatas);
			fileDatas.clear();
			fileDatas.addAll(uniqueFiles);
			mAdapter.notifyDataSetChanged();
			break;
		case 2:
			List<FileInfo> Datas = (List<FileInfo>) data.getSerializableExtra("file");
			// The file picker was given the current fileDatas, so its result is taken as the
			// complete new list.
			fileDatas.clear();
			fileDatas.addAll(Datas);
			ArrayList<FileInfo> uniqueSelected = removeDuplicateUser(fileDatas);
			fileDatas.clear();
			fileDatas.addAll(uniqueSelected);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	// 取得不重复的文件
	private static ArrayList<FileInfo> removeDuplicateUser(List<FileInfo> users) {
		// Two FileInfo objects count as equal when their paths are equal. TreeSet.add ignores
		// later duplicates, and the result is sorted by path: "/b", "/a", "/b" gives ["/a", "/b"].
		// A null path throws NullPointerException.
		Set<FileInfo> set = new TreeSet<FileInfo>(new Comparator<FileInfo>() {
			@Override
			public int compare(FileInfo o1, FileInfo o2) {
				// 按文件路径升序排列
				return o1.getFile_path().compareTo(o2.getFile_path());
			}
		});
		set.addAll(users);
		return new ArrayList<FileInfo>(set);
	}
	
	// 动态设置Button
	private void setButtonListeners(LinearLayout layout) {
		Button file = (Button) layout.findViewById(R.id.file);
		Button photo = (Button) layout.findViewById(R.id.photo);
		Button cancel = (Button) layout.findViewById(R.id.cancel);

		// 选择文件按钮
		file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					// 选择文件
					Intent intent = new Intent(ApplyPrintAct.this, SelectFileAct.class);
					// Passes the current attachments to the picker; its result comes back with
					// code 2 and replaces the list.
					intent.putExtra("file", (Serializable) fileDatas);
					// The picker starts only when external storage is mounted; otherwise a toast
					// asks the user to mount it.
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						startActivityForResult(intent, 2);
					} else {
						Toast.makeText(ApplyPrintAct.this, "请先挂载Sd卡", Toast.LENGTH_SHORT).show();
					}
					// The popup closes whether or not the picker started, and its dismiss listener
					// restores the window alpha.
					popupWindow.dismiss();
				}
			}
		});
		// 发送照片
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					// 选择图片
					Intent intent = new Intent(ApplyPrintAct.this, SelectPhotoAct.class);
					// The photo picker's result comes back with code 1 and is appended to
					// fileDatas.
					intent.putExtra("image", (Serializable) imageDatas);
					if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
						startActivityForResult(intent, 1);
					} else {
						Toast.makeText(ApplyPrintAct.this, "请先挂载Sd卡", Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
				}
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	// 恢复屏幕的背景透明度
	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			// Undoes the 0.7 dim set in showPopmenu.
			backgroundAlpha(1f);
		}
	}
	
	//  通过线程获取数据
	public class MyThread extends Thread {
		/**
		 * Both loads run one after the other on this one thread, so when both succeed the what=1
		 * message is posted before what=2.
		 */
		public void run() {
			getFileTypeData();// 文件类型列表
			getLevelData();// 印刷级别列表
		}
	};
	
	/**
	 * Indices into ftList and lvList, updated by the two spinner listeners and read when building
	 * add and edit requests; they start at 0.
	 */
	int file_type_num=0;//文件类型
	int file_level_num=0;//印刷级别
	
}
