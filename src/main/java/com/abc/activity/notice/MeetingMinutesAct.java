/*
 * Lets the user pick files or photos for a meeting and upload them as meeting attachments. The
 * meeting map arrives as a SerMap extra; the add button opens a bottom popup whose buttons launch
 * picker activities. Their results merge into fileDatas, deduplicated by file path. The upload
 * button sends the whole list on a worker thread and reports back through mHandler. fileDatas and
 * mHandler are shared with MinutesAdapter, which draws the list.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.wrapper.TextUploadUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.json.JSONException;
import org.json.JSONObject;

public class MeetingMinutesAct extends Activity implements View.OnClickListener {
	
	ListView minutes_file;
	TextView upload,title;
	ImageView add_minutes;
	
	/**
	 * Main-thread dispatcher. what 0 carries the upload response JSON and toasts its "msg"; 1
	 * carries a Float window alpha; 2 carries a row index to remove from fileDatas; -1 reports
	 * that there is nothing to upload.
	 */
	Handler mHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch(msg.what){
			case 0:
				if(loading.isShowing()){
					loading.dismiss();
				}
				String result = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(result);
					Toast.makeText(MeetingMinutesAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 1:
				backgroundAlpha((Float) msg.obj);
				break;
			case 2:
				int i = (Integer) msg.obj;
				fileDatas.remove(i);
				mAdapter.notifyDataSetChanged();
				
				break;
			case -1:
				if(loading.isShowing()){
					loading.dismiss();
				}
				Toast.makeText(MeetingMinutesAct.this, "当前暂无选择文件", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};
	
	MinutesAdapter mAdapter;
	/**
	 * This one list backs the adapter, receives picker results, and is sent whole on upload.
	 */
	List<FileInfo> fileDatas  = new ArrayList<FileInfo>(); 
	/**
	 * This list is sent to the photo picker under the "image" extra.
	 */
	List<FileInfo> imageDatas = new ArrayList<FileInfo>(); 
	
	
	PopupWindow popupWindow;
	LoadingDialog loading;
	Button back;
	
	/**descrip:会议*/
	HashMap<String, String> meeting;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_minutes);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("文件上传");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();					
			}
		});
		appState = (MobileOAApp) getApplicationContext();
		Intent intent = getIntent();
		// The launching intent must carry a "meeting" extra of type SerMap. Only its
		// "meeting_list_id" is read here.
		SerMap serializableMap = (SerMap) intent.getExtras().get("meeting");  
		meeting = serializableMap.getMap();
		
		findView();
		
	}
	
	MobileOAApp appState;
	
	private void findView(){
		add_minutes = (ImageView) findViewById(R.id.add_minutes);
		add_minutes.setOnClickListener(this);
		minutes_file = (ListView) findViewById(R.id.minutes_file);
		mAdapter = new MinutesAdapter(this, fileDatas, mHandler);
		minutes_file.setAdapter(mAdapter);
		upload = (TextView) findViewById(R.id.upload);
		upload.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_minutes:
			showPopmenu(upload);
			break;
			
		case R.id.upload:
			loading = new LoadingDialog(this, "文件上传中..");
			loading.show();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					try {
						if(fileDatas == null){
							mHandler.sendEmptyMessage(-1);
						}else{
							TextUploadUtil MTU = new TextUploadUtil(mHandler,appState);
							JsonUtil jsonUtil = appState.getJsonUtil();
							JSONObject cond = new JSONObject();
							cond.put("upload_user",appState.getUserId_2());
							cond.put("meeting_list_id",meeting.get("meeting_list_id"));
							// The upload blocks this worker thread. The response goes back as what
							// 0 so the toast and dialog dismissal run on the main thread.
							String result = jsonUtil.head("upload_meeting_attachment").cond(cond).upLoadFile(fileDatas, mHandler);
							Message msg = new Message();
							msg.what = 0;
							msg.obj = result;
							mHandler.sendMessage(msg);
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(MeetingMinutesAct.this, e.getMessage(), Toast.LENGTH_LONG).show();
						
					}
				}
			}).start();
			
			break;
		}
	}
	
	private void showPopmenu(View view){
		// A new popup and layout are built on each call unless one is already showing, which
		// prevents stacking.
		if (popupWindow == null || !popupWindow.isShowing()) {
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.minutes_pop, null);
			popupWindow = new PopupWindow(layout, LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// 设置允许在外点击消失
			popupWindow.setFocusable(true);
			// 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setAnimationStyle(R.style.popwindow);
			
			//设置在底部
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			// The y offset is the negated screen y of the passed view. For example, a view at
			// y=1500 px gives -1500.
			popupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.LEFT, 0, -location[1]);  
			
			setButtonListeners(layout);
			// popupWindow在弹窗的时候背景半透明
			popupWindow.setOnDismissListener(new poponDismissListener());
			// Dimming is applied after showing; poponDismissListener restores full opacity however
			// the popup closes.
			backgroundAlpha(0.7f);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		List<FileInfo> Data;
		ArrayList<FileInfo> unique;
		// This branches on resultCode. 1 merges the returned list into the current one, and 2
		// replaces it. Example: current [a,b] and returned [b,c] give [a,b,c] under 1, and [b,c]
		// under 2.
		switch(resultCode){
		case 1:
			Data = (List<FileInfo>) data.getSerializableExtra("file");
			fileDatas.addAll(Data);
			// Deduplication runs after the merge, and the list is refilled in place because the
			// adapter holds this same list object.
			unique = removeDuplicateUser(fileDatas);
			fileDatas.clear();
			fileDatas.addAll(unique);
			mAdapter.notifyDataSetChanged();
			break;
		case 2:
			Data = (List<FileInfo>) data.getSerializableExtra("file");
			fileDatas.clear();
			fileDatas.addAll(Data);
			unique = removeDuplicateUser(fileDatas);
			fileDatas.clear();
			fileDatas.addAll(unique);
			mAdapter.notifyDataSetChanged();
			break;
		}
	}
	
	private static ArrayList<FileInfo> removeDuplicateUser(List<FileInfo> users) {   
		// The TreeSet keeps the first entry for each file path and returns entries sorted by path,
		// not in insertion order. A null path throws a NullPointerException.
		Set<FileInfo> set = new TreeSet<FileInfo>(new Comparator<FileInfo>() {   
			@Override   
			public int compare(FileInfo o1, FileInfo o2) {   
				return o1.getFile_path().compareTo(o2.getFile_path());
			}   
		});   
		set.addAll(users);   
		return new ArrayList<FileInfo>(set);   
	}

	
	private void setButtonListeners(LinearLayout layout) {
		Button file = (Button) layout.findViewById(R.id.file);
		Button photo = (Button) layout.findViewById(R.id.photo);
		Button cancel = (Button) layout.findViewById(R.id.cancel);
		file.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					Intent intent = new Intent(MeetingMinutesAct.this, SelectFileAct.class);
					// The current selection is sent to the file picker under the "file" extra, the
					// same key its result is read from.
					intent.putExtra("file", (Serializable)fileDatas);
					// The picker starts only when external storage is mounted. The popup is
					// dismissed in both cases.
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						startActivityForResult(intent, 2);
					}else{
						Toast.makeText(MeetingMinutesAct.this, "请先挂载Sd卡", Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
				}
			}
		});
		photo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					Intent intent = new Intent(MeetingMinutesAct.this, SelectPhotoAct.class);
					intent.putExtra("image", (Serializable)imageDatas);
					if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
						startActivityForResult(intent, 1);
					}else{
						Toast.makeText(MeetingMinutesAct.this, "请先挂载Sd卡", Toast.LENGTH_SHORT).show();
					}
					popupWindow.dismiss();
				}
					
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
			}
		});
	}

	public void backgroundAlpha(float bgAlpha) {
		// The alpha applies to this activity's whole window: 1 is opaque and 0.7 is the dimmed
		// state while the popup shows.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = bgAlpha; // 0.0-1.0
		getWindow().setAttributes(lp);
		// FLAG_DIM_BEHIND is added on every call and is not cleared here, even when alpha returns
		// to 1.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	float alpha = 0.0f;

	class poponDismissListener implements PopupWindow.OnDismissListener {

		@Override
		public void onDismiss() {
			backgroundAlpha(1f);
		}
	}

	
	
}
