/*
 * Shows departments in a grid and, depending on the XinXi mode from the launching intent, either
 * opens TongShi for the tapped department or lets the user check several and send to them
 * together. onCreate wires the views, then starts a worker thread whose initData reads departments
 * from the local database. When that table is empty, initData calls get_dept_list_ex on the server
 * and caches each row. Rows come back to the UI through handler, which runs on the main looper and
 * drives the title bar's loading, empty and error states by message code. Refresh empties list and
 * calls deleteBuMen before starting a new load.
 */
package com.abc.activity.hudong;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.BuMenA;
import com.abc.model.BuMenUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Constant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Department picker. XinXi selects the mode. Some modes open a department on tap; the others let
 * several departments be checked and sent together. list and bmadapter share one ArrayList; a
 * worker thread loads the rows and the main thread adds them to it and refreshes the grid.
 */
public class BuMen extends Activity{
	private static final String TAG = BuMen.class.getSimpleName();
	MobileOAApp appState;
	private GridView listview;
	private TextView textview2;
	private List<BuMenUtil> list;
	private View bottomLayout;
	private Button selectAll;
	private Button selectNoting;
	private TextView request;
	private BuMenA bmadapter;
	/**
	 * Running count of rows with ischeck 1, kept in step by select-all, invert and each tap
	 * toggle, and reset by clear(); it only feeds textview2, since sure() recounts from list
	 * itself.
	 */
	private int checkNum=0;
	private String info_show_type;
	/**
	 * Mode compared against Info_show_type values to pick title text, tap behaviour and whether
	 * the selection bar shows; a missing extra leaves it null, so every equals test fails and taps
	 * fall to the multi-select branch.
	 */
	private String XinXi;
	
	/**
	 * These five values are only forwarded to TongShi, and only in LXTZ mode.
	 */
	private String liuxiaoevent;
	private String liuxiaotime;
	private String teacher_id;
	private String teacher_name;
	private String liuxiaoType;
	
	/**
	 * Registered in onCreate for connectivity changes and unregistered in onDestroy; the two calls
	 * must stay paired.
	 */
	private NetworkStateReceiver mNetworkStateReceiver;
	LayoutAnimal title;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        	// Must come before setContentView, because a window feature cannot be requested once
        	// content has been added.
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bumen);
		appState=(MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		info_show_type=this.getIntent().getStringExtra("info_show_type");
		XinXi=this.getIntent().getStringExtra("XinXi");
		
		liuxiaoevent=this.getIntent().getStringExtra("liuxiaoevent");
		liuxiaotime=this.getIntent().getStringExtra("liuxiaotime");
		teacher_id=this.getIntent().getStringExtra("teacher_id");
		teacher_name=this.getIntent().getStringExtra("teacher_name");
		liuxiaoType=this.getIntent().getStringExtra("liuxiaoType");
		// initTitle and initList must run before the worker starts: the handler and the runnable
		// posted by initData use title, list, bmadapter and textview2, which would still be null
		// otherwise.
		initTitle();
		initList();
		new Thread(new MyThread(handler)).start();
		// These modes navigate on item click, so the multi-select bar is hidden
		if(Info_show_type.XYTXL.value().equals(XinXi)||Info_show_type.KCB.value().equals(XinXi)||Info_show_type.LXTZ.value().equals(XinXi)||Info_show_type.JSHC.value().equals(XinXi)||Info_show_type.HKYY.value().equals(XinXi))
		{
			bottomLayout.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		}
	}
	@Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mNetworkStateReceiver);
    }
	/**
	 * Bottom bar: button3 checks every row, button4 inverts each row's check, button2 submits
	 * through sure().
	 */
	private View.OnClickListener mOnClickListener=new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if(id == R.id.button3)
			{
				// Resets and counts up, so after select-all checkNum equals list.size(); with 5
				// rows it becomes 5 whatever was checked before.
				checkNum=0;
				for(BuMenUtil ts:list)
	        		{
        				ts.setIscheck(1);
        				checkNum++;
	        		}
	        		// Only the models changed here, so the adapter must be told to redraw the
	        		// cells.
	        		bmadapter.notifyDataSetChanged();
	        		textview2.setText("当前已选中"+checkNum+"项");
				return;
			}
			else if(id == R.id.button4)
			{
				// Inverts rather than clears: rows checked, unchecked, checked with checkNum 2 end
				// as unchecked, checked, unchecked with checkNum 1.
				for(BuMenUtil ts:list)
	        		{
	        			if(ts.getIscheck()==1){
	        				ts.setIscheck(0);
	        				checkNum--;
	        			}else{
	        				ts.setIscheck(1);
	        				checkNum++;
	        			}
	        		}
	        		bmadapter.notifyDataSetChanged();
	        		textview2.setText("当前已选中"+checkNum+"项");
				return;
			}
			else if(id == R.id.button2)
			{
				sure();
			}
		}
	};
	
	public void initTitle(){
		Log.d(TAG, "initTitle");
		title=new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initThree(findViewById(R.id.top)).initLoading(findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.buMenNoFind).toString()).setTitle("请选择部门");
		if(Info_show_type.LXTZ.value().equals(XinXi)){
			title.setTitle("请选择责任老师");
		}
		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				// Reload only happens when title.isPlay() is true after startAnimation.
				title.startAnimation();
				if(title.isPlay()){
					title.startLogNoF();
					DBUtil dbUtil = new DBUtil(BuMen.this);
					dbUtil.open();
					// Deleting the cached rows makes the next initData find no rows and take its
					// server branch.
					dbUtil.deleteBuMen();
					dbUtil.close();
					// Code 99 makes the handler call clear() on the main thread; it is sent before
					// the new worker starts.
					appState.sendMsg(handler, 99);
					new Thread(new MyThread(handler)).start();
				}
			}
		});
		title.startLogNoF();
	}
	/**
	 * Empties the shared list and resets the count; must run on the main thread because bmadapter
	 * reads the same list.
	 */
	public void clear(){
		list.clear();
		bmadapter.notifyDataSetChanged();
		checkNum=0;
		textview2.setText("当前已选中"+checkNum+"项");
	}
	
	public void initList(){
		Log.d(TAG, "initList");
		textview2 = (TextView) this.findViewById(R.id.textView2);
		bottomLayout = this.findViewById(R.id.bottom1);
		selectAll = (Button) bottomLayout.findViewById(R.id.button3);
		selectNoting = (Button) bottomLayout.findViewById(R.id.button4);
		request = (TextView) bottomLayout.findViewById(R.id.button2);
		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);
		// This single ArrayList is shared with bmadapter, and loads add to it in place, so it must
		// never be replaced with a new list.
		list=new ArrayList<BuMenUtil>();
		listview=(GridView)this.findViewById(R.id.listView1);
		bmadapter=new BuMenA(this,list);
		listview.setAdapter(bmadapter);
		listview.setOnItemClickListener(mOnItemClickListener);
	}
	
	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
	    		// Tag of the tapped cell, used only in the multi-select branch to repaint that
	    		// cell directly without notifyDataSetChanged.
	    		BuMenA.ViewHolder viewHolder = (BuMenA.ViewHolder) view.getTag();
	    		BuMenUtil tsu = list.get(position);
	    		if(Info_show_type.XYTXL.value().equals(XinXi))
	    		{
		    		Intent intent=new Intent(BuMen.this,TongShi.class);
		    		intent.putExtra("class_id", "");
		    		intent.putExtra("dept_id", tsu.getDept_id());
		    		intent.putExtra("dept_name", tsu.getDept_name());
		    		intent.putExtra("info_show_type", info_show_type);
		    		intent.putExtra("XinXi", XinXi);
		    		startActivity(intent);
	    		}
	    		else if(Info_show_type.HKYY.value().equals(XinXi))
	    		{
		    		Intent intent=new Intent(BuMen.this,TongShi.class);
		    		intent.putExtra("class_id", "");
		    		intent.putExtra("dept_id", tsu.getDept_id());
		    		intent.putExtra("dept_name", tsu.getDept_name());
		    		intent.putExtra("info_show_type", info_show_type);
		    		intent.putExtra("XinXi", XinXi);
		    		startActivityForResult(intent,Constant.Intent_For_Bumen_Request);
	    		}
	    		else if(Info_show_type.KCB.value().equals(XinXi))
	    		{
		    		Intent intent=new Intent(BuMen.this,TongShi.class);
		    		intent.putExtra("dept_id", tsu.getDept_id());
		    		intent.putExtra("dept_name", tsu.getDept_name());
		    		intent.putExtra("XinXi", XinXi);
		    		startActivity(intent);
	    		}
	    		else if(Info_show_type.LXTZ.value().equals(XinXi)){
	    			Intent i=new Intent(BuMen.this,TongShi.class);
	    			i.putExtra("liuxiaoevent", liuxiaoevent);
	    			i.putExtra("liuxiaotime", liuxiaotime);
	    			i.putExtra("XinXi", Info_show_type.LXTZ.value());
	    			i.putExtra("teacher_id", teacher_id);
	    			i.putExtra("teacher_name", teacher_name);
	    			i.putExtra("liuxiaoType", liuxiaoType);
	    			i.putExtra("dept_id", tsu.getDept_id());
	    			i.putExtra("dept_name", tsu.getDept_name()+"(选择责任老师)");
	    			startActivity(i);
	    		}else if(Info_show_type.JSHC.value().equals(XinXi)){
	    			Intent i=new Intent(BuMen.this,TongShi.class);
	    			i.putExtra("XinXi", Info_show_type.JSHC.value());
	    			i.putExtra("dept_id", tsu.getDept_id());
	    			i.putExtra("dept_name", String.valueOf(tsu.getDept_name()));
	    			startActivity(i);
	    			// Closing here means going back from TongShi skips this picker.
	    			finish();
	    		} else{
		    		// Any other mode, including a null XinXi, toggles the row: ischeck flips
		    		// between 0 and 1, checkNum moves by one, and the cell's image and check mark
		    		// are repainted in place.
		    		if(tsu.getIscheck()==0)
		    		{
		    			tsu.setIscheck(1);
		    			checkNum++;
		    			viewHolder.image.setBackgroundResource(R.drawable.bumen_blue);
		    			viewHolder.image1.setVisibility(View.VISIBLE);
		    		}
		    		else
		    		{
		    			tsu.setIscheck(0);
		    			checkNum--;
		    			viewHolder.image.setBackgroundResource(R.drawable.bumen_grey);
		    			viewHolder.image1.setVisibility(View.GONE);
		    		}
		    		textview2.setText("当前已选中"+checkNum+"项");
	    		}
	    	}
		};
	
	/**
	 * Joins checked rows in list order into comma-separated ids and names, using an empty dept_id
	 * to spot the first hit. With rows (3, "A") and (7, "B") checked, dept_id is "3,7", class_name
	 * "A,B" and i is 2, which leads to FaXin. One checked row opens TongShi, and none shows a
	 * toast.
	 */
	public void sure(){
		Log.d(TAG, "sure");
		String dept_id="";
        	String class_name="";
        	int i=0;
		for(BuMenUtil ts:list)
		{
			if(ts.getIscheck()==1)
			{
				if("".equals(dept_id))
				{
					class_name = ts.getDept_name();
					dept_id = ts.getDept_id();
				}
				else
				{
					class_name +=","+ts.getDept_name();
	            			dept_id +=","+ts.getDept_id();
				}
				i++;
			}
		}
		if(i==0)
        	{
            		Toast.makeText(BuMen.this, "请选择部门!", Toast.LENGTH_SHORT).show();
        	}
		else if(i==1)
		{
			Intent intent=new Intent(BuMen.this,TongShi.class);
			intent.putExtra("class_id", "");
			intent.putExtra("dept_id", dept_id);
			intent.putExtra("dept_name", class_name);
			intent.putExtra("info_show_type", info_show_type);
			intent.putExtra("XinXi", XinXi);
			startActivity(intent);
		}
		else
		{
			// Schools whose id is in CMDConstant.noMsg get Utils.noOpen instead of the send
			// screen.
			if(CMDConstant.noMsg.contains(appState.getSchool_id())){
				Utils.noOpen(appState);
			}else{
	            		Intent intent=new Intent(BuMen.this,FaXin.class);
	            		intent.putExtra("Type", "teacher_to_teacher");
	            		intent.putExtra("class_id", "");
	            		intent.putExtra("teacher_id", "");
	            		intent.putExtra("dept_id", dept_id);
	            		intent.putExtra("teacher_name", class_name);
	            		intent.putExtra("info_show_type", info_show_type);
	            		intent.putExtra("XinXi", XinXi);
	            		startActivity(intent);
			}
		}
	}
	/**
	 * Runs on the worker thread from MyThread.run, so it must not touch list or views; rows are
	 * gathered in a local list and posted to the main looper.
	 */
	public void initData(){
		Log.d(TAG, "initData");
        	DBUtil dbUtil = new DBUtil(this);
        	dbUtil.open();
        	Cursor cursor = dbUtil.fetchAllBuMen();
        	final List<BuMenUtil> loaded = new ArrayList<BuMenUtil>();
        	// Cached rows take priority: the server is asked only when the table has no rows, and
        	// every row starts unchecked.
        	if (cursor.getCount() > 0) {
        		while (cursor.moveToNext() && cursor != null) {
        			BuMenUtil bmu = new BuMenUtil();
	            		bmu.setDept_id(cursor.getString(cursor.getColumnIndex("dept_id")));
	            		bmu.setDept_name(cursor.getString(cursor.getColumnIndex("dept_name")));
	            		bmu.setSort_no(cursor.getString(cursor.getColumnIndex("sort_no")));
	            		bmu.setIscheck(0);
	            		loaded.add(bmu);
        		}
        	} else {
            		// Nothing cached locally: load from the server and cache the result
            		try {
            			JsonUtil jsonUtil=appState.getJsonUtil();
                		String json = jsonUtil.head("get_dept_list_ex").cond(new JSONObject()).requestApi();
                		jsonUtil.resolveJson(json);
                		while (jsonUtil.moveToNext()) {
                			String dept_id = jsonUtil.getStringColumn("dept_id");
                			String dept_name = jsonUtil.getStringColumn("dept_name");
                			String sort_no = jsonUtil.getStringColumn("sort_no");
                			BuMenUtil bma=new BuMenUtil(dept_id, dept_name, sort_no, 0);
                			// Each server row is cached as it is read, so the next load takes the
                			// database branch.
                			dbUtil.createBuMen(dept_id, dept_name, sort_no);
			            	loaded.add(bma);
                		}
            		} catch (Exception e) {
            			// Sends MESSAGE_ERROR with the exception; rows read before the failure are
            			// still shown and remain cached.
            			appState.sendMsg(handler, 1, e);
            		}
        	}
        	// Cursor and database are closed on both branches before the rows are handed over.
        	cursor.close();
        	dbUtil.close();
        	// addAll runs on the main thread, so the adapter's list never changes off the UI
        	// thread.
        	handler.post(new Runnable() {
        		@Override
        		public void run() {
        			list.addAll(loaded);
        			bmadapter.notifyDataSetChanged();
        		}
        	});
        	// Code 100 stops the title animation and loading; 101 then shows the no-find view when
        	// nothing was loaded, which includes a server failure before any row.
        	appState.sendMsg(handler, 100);
        	if(loaded.isEmpty()){
			appState.sendMsg(handler, 101);
		}
	}
	public final int MESSAGE_START=0;
	public final int MESSAGE_ERROR=1;
	/**
	 * Bound to the main looper, so every case runs on the UI thread whichever thread sent the
	 * message; codes 0 and 1 have named fields, while 99, 100 and 101 are the literals used by
	 * refresh and initData.
	 */
	Handler handler=new Handler(Looper.getMainLooper())
	  {
	    @Override
	    public void handleMessage(Message msg)
	    {
	      switch(msg.what)
	      {
	      case MESSAGE_START:
	    	bmadapter.notifyDataSetChanged();
	    	title.clearLoading();
	    	break;
	      case 99:
	        clear();
	        break;
	      case MESSAGE_ERROR:
	        	Exception e = (Exception)(msg.obj);
	        	bmadapter.notifyDataSetChanged();
			Toast.makeText(BuMen.this, "发生错误!"+e.getMessage(), Toast.LENGTH_SHORT).show();
			title.clearLoading();
			break;
		case 100:
			title.clearAnimation();
			title.clearLoading();
			break;
		case 101:
			title.setNoVB(View.VISIBLE);
			break;
	      }
	    }
	  };
	/**
	 * Used only as a Runnable handed to new Thread; run loads the data, then sends MESSAGE_START
	 * to refresh the grid and clear loading.
	 */
	public class MyThread extends Thread
	{
		private Handler handler;
		public MyThread(Handler handler) {
			super();
			this.handler = handler;
		}
		@Override
		public void run()
		{
			initData();
			appState.sendMsg(handler, MESSAGE_START);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case Constant.Intent_For_Bumen_Result:
			setResult(resultCode,data);
			BuMen.this.finish();
			break;
		}
	}
}
