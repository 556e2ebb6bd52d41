/*
 * Shows a grid of one student's photos for a time range and opens a detail screen for the tapped
 * photo. onCreate reads the student and range from the intent, binds the adapter to the list
 * field, and starts a worker thread. That thread runs initPicture into a local rows list while
 * holding the app's shared JsonUtil. Rows reach the screen through the main-looper handler, which
 * appends them to list and refreshes the adapter, so list changes on the UI thread alone.
 */
package com.abc.activity.ye.photos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.PicturesA;
import com.abc.model.PictureUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.TextUploadUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Album_Item extends Activity{
	MobileOAApp appState;
	//intent extras
	private String student_id;
	private String student_name;
	private String count;
	private String start_time,end_time;
	private TextView text;
	
	//this page
	private List<PictureUtil> list = new ArrayList<PictureUtil>();
	/**
	 * Built over the list field above, so a grid position is an index into list and any change to
	 * list must be followed by notifyDataSetChanged.
	 */
	private PicturesA pa;
	private GridView gridview;
	
	//dialog
	ProgressDialog pd;
	/**
	 * Message codes for handler: the worker thread sends MESSAGE_START with its rows, and
	 * initPicture sends MESSAGE_ERROR with the caught exception.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueshengpicture);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);  
		pd.setMessage("数据载入中，请稍候！"); 
		//intent extras
		student_id = getIntent().getStringExtra("student_id");
		student_name = getIntent().getStringExtra("student_name");
		count = getIntent().getStringExtra("count");
		start_time = getIntent().getStringExtra("start_time");
		end_time = getIntent().getStringExtra("end_time");
		System.out.println("student_id+++++++++"+student_id);
		text = (TextView) findViewById(R.id.dhrxmTV);
		// The title is the name followed by the count in brackets, e.g. name X and count 5 show
		// "X(5)"; a missing extra prints as null.
		text.setText(student_name+"("+count+")");
		System.out.println();
		//this page
		pa = new PicturesA(Album_Item.this,list);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(pa);
		//click the picture
		gridview.setOnItemClickListener(mOnItemClickListener);
		// The query runs on a thread of its own; MESSAGE_START puts its rows in the shown list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Rows are gathered in a local list rather than in list itself, so the adapter
				// never reads a list that is being filled off the UI thread.
				List<PictureUtil> rows = new ArrayList<PictureUtil>();
				// Loads share the one JsonUtil and its rows: one query at a time.
				synchronized (appState.getJsonUtil()) {
					initPicture(rows);
				}
				// Sent even after initPicture failed, so an error toast can be followed by a
				// MESSAGE_START carrying the rows parsed before the exception.
				handler.obtainMessage(MESSAGE_START, rows).sendToTarget();
			}
		}).start();
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener(){
		@Override
		public void onItemClick(AdapterView<?>  parent, View view,
				int position, long id) {
			// Passes the tapped row's fields to Album_Detail as string extras, under the key names
			// used in the query result.
			PictureUtil p = list.get(position);
			Intent intent = new Intent(Album_Item.this,Album_Detail.class);
			intent.putExtra("school",p.getSchool());
			intent.putExtra("record_addr",p.getRecord_addr());
			intent.putExtra("category",p.getCategory());
			intent.putExtra("face",p.getFace());
			intent.putExtra("record_time",p.getRecord_time());
			intent.putExtra("file_name", p.getFile_name());
			intent.putExtra("desc", p.getDesc());
			intent.putExtra("upload_id", p.getUpload_id());
			startActivity(intent);
		}
	};
	//返回
	public void back(View v){
		finish();
	}
	
	/**
	 * Bound to the main looper, so dialog and toast calls run on the UI thread whichever thread
	 * posts. MESSAGE_START expects the loaded rows in msg.obj, MESSAGE_ERROR an Exception.
	 */
	Handler handler= new Handler(Looper.getMainLooper()){
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START: {
				list.addAll((List<PictureUtil>) msg.obj);
				pa.notifyDataSetChanged();
				pd.dismiss();  
				break;
			}
			case MESSAGE_ERROR: {
				Exception e = (Exception) msg.obj;
				Toast.makeText(Album_Item.this, "发生错误!"+e.getMessage(),
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;
			}
			default:
				break;
			}

		};
	};
	/**
	 * Runs on the loader thread that onCreate starts and reads the pictures into rows. Any exception
	 * ends parsing and is shown through MESSAGE_ERROR; rows added before it stay in rows.
	 */
	public void initPicture(List<PictureUtil> rows){
		try{
			JsonUtil jsonUtil = appState.getJsonUtil();
			TextUploadUtil t = new TextUploadUtil(handler,appState);
			HashMap<String,String> hash = new HashMap<String,String>();
			hash.put("user_id","0");
			hash.put("school",appState.getSchool_name());
			hash.put("media_type","");
			//student_id
			hash.put("object",student_id);
			hash.put("category","");
			hash.put("begin_record_time",start_time);
			hash.put("published_status","1");
			hash.put("end_record_time",end_time);
			hash.put("record_addr","");
			//返回jsonObject表示list
			String json = t.picturesQuery(hash, appState.getPicsQryUrl());
			System.out.println(json);
			// resolveJson loads the response into the shared JsonUtil and moveToNext steps through
			// its rows, which is why the caller holds the JsonUtil lock for the whole parse.
			jsonUtil.resolveJson(json);
			while(jsonUtil.moveToNext()){
				String school = jsonUtil.getString(jsonUtil.getColumnIndex("school"));
				String record_addr = jsonUtil.getString(jsonUtil.getColumnIndex("record_addr"));
				String category = jsonUtil.getString(jsonUtil.getColumnIndex("category"));
				String face = jsonUtil.getString(jsonUtil.getColumnIndex("face"));
				String desc = jsonUtil.getString(jsonUtil.getColumnIndex("desc"));
				String record_time = jsonUtil.getString(jsonUtil.getColumnIndex("record_time"));
				String file_name = jsonUtil.getString(jsonUtil.getColumnIndex("file_name"));
				String upload_id = jsonUtil.getString(jsonUtil.getColumnIndex("upload_id"));
				String favour_count = jsonUtil.getString(jsonUtil.getColumnIndex("favour_count"));
				String download_count = jsonUtil.getString(jsonUtil.getColumnIndex("download_count"));
				// The picture address is the app's picture base plus "s/" plus the file name, e.g.
				// base B and file a.jpg give B + "s/a.jpg".
				PictureUtil p = new PictureUtil(school,record_addr,category,face,desc,record_time,(appState.getPicsUrl()+"s/"+file_name),upload_id,favour_count,download_count);
				rows.add(p);
			}
		}catch(Exception e){ 
			handler.obtainMessage(MESSAGE_ERROR, e).sendToTarget();
		}
	}
}
