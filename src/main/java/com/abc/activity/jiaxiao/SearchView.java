/*
 * Shows a pull-to-refresh list of sent messages. Pages are fetched on a worker thread, and the
 * list can be filtered by keyword and reversed in place. ResolveThread runs resolveResultsObj,
 * which requests page pageNum with 10 rows, puts each row as a TitleNeirong into loaded and each
 * office entry into searchViewOfficeBeanList, then sends message 2 to handler. On the main thread
 * the handler moves loaded into list under the loaded lock, drops repeated message_ids, dismisses
 * the progress dialog and redraws MyAdapter. Pull-down and onRestart clear list and reset pageNum
 * to 1 before refetching, while pull-up increments pageNum so the new page is appended.
 */
package com.abc.activity.jiaxiao;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchView extends BaseActivity  implements OnClickListener{
	
	private PullToRefreshListView pullList;
	private ProgressDialog pBar;
	/**
	 * One Runnable instance serves every fetch; each refresh starts a new Thread on it, so fetches
	 * started close together both read pageNum and both append to loaded.
	 */
	private ResolveThread resolveThread;
	/**
	 * Full set of fetched rows, used for display, search and reversal; it is only changed on the
	 * main thread, and MyAdapter starts out reading this same object.
	 */
	private List<TitleNeirong> list;
	// Rows read by the worker thread; the handler moves them into list on the main thread.
	private List<TitleNeirong> loaded = new ArrayList<TitleNeirong>();
	private MyAdapter myAdapter;
	private TextView title;
	private Button refresh,back,faqibutton;
	private ImageView ivdata;
	private TextView tvdata;
	/**
	 * Direction toggle for the tvdata click: it alternates between 1 and 2, and resetState picks
	 * the icon from it.
	 */
	private int flag = 1;
	private MobileOAApp appState;
	/**
	 * Page requested from the server, 10 rows per page; pull-down and onRestart reset it to 1, and
	 * pull-up increments it.
	 */
	private int pageNum = 1;
	/**
	 * Total taken from the response's results object; when it is 0, resolveResultsObj adds no
	 * rows.
	 */
	private int record_count;
	private EditText et_earch;//搜索框
	private TextView tvquxiao;
	private TextView delPhone;
	/**
	 * Office entries gathered from every fetched row, and no method clears them; getView only
	 * reads the first entry's office_name.
	 */
	private List<SearchViewOfficeBean> searchViewOfficeBeanList;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					// Locked on loaded because the worker thread adds to it inside the same lock.
					synchronized (loaded) {
						list.addAll(loaded);
						loaded.clear();
					}
					// Keeps the first occurrence of each message_id: for each i, j walks from the
					// end down to i+1 and removes matches. For example, ids a,b,a,c: at i=0 the a
					// at index 2 is removed, leaving a,b,c. Overlapping pages from pull-up are
					// merged here.
					if(list.size()>0){
						for (int i = 0; i < list.size() - 1; i++) {
							for (int j = list.size() - 1; j > i; j--) {
								if (list.get(j).getMessage_id().equals(list.get(i).getMessage_id())) {
									list.remove(j);
								}
							}
						}
					}
					// Reached even when the fetch failed, because ResolveThread sends the message
					// after resolveResultsObj has caught its exception.
					pBar.dismiss();
					if(myAdapter!=null){
						myAdapter.notifyDataSetChanged();
					}
				break;
			}
		}
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edittext);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);			
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("数据载入中，请稍候！");
		pBar.setCanceledOnTouchOutside(false);
		pBar.show();
		searchViewOfficeBeanList = new ArrayList<SearchViewOfficeBean>();
		list = new ArrayList<TitleNeirong>();
		resolveThread = new ResolveThread();
		new Thread(resolveThread).start();
		initkongjian();
		initlistdata();
	}
	
	/**
	 * Looks up the header, search box and sort views and wires them to this activity's onClick or
	 * to inline listeners.
	 */
	private void initkongjian() {
		ivdata = (ImageView)findViewById(R.id.ivdata);
		tvdata = (TextView)findViewById(R.id.tvdata);
		tvdata.setOnClickListener(this);
		delPhone = (TextView)findViewById(R.id.delPhone);
		delPhone.setOnClickListener(this);
		
		faqibutton = (Button)findViewById(R.id.faqibutton);
		faqibutton.setOnClickListener(this);
		
		back = (Button)findViewById(R.id.back);
		back.setOnClickListener(this);
		refresh = (Button)findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		refresh.setBackgroundResource(R.drawable.contacts);
		
		title = (TextView)findViewById(R.id.title);
		title.setText("家校沟通");
		
		et_earch = (EditText) findViewById(R.id.edittext);
		tvquxiao = (TextView) findViewById(R.id.tvquxiao);
		// Cancel hides the keyboard and then itself; it reappears when the search box is tapped or
		// when Enter hides the keyboard.
		tvquxiao.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				KeyBoardUtils.closeKeybord(et_earch, SearchView.this);
				tvquxiao.setVisibility(View.GONE);
			}
		});
		et_earch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				tvquxiao.setVisibility(View.VISIBLE);
			}
		});

		et_earch.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

				// Search filters list by title or body. A non-empty query disables both pulls so
				// paging cannot add rows under a filter, and an empty query restores both.
				if(actionId==EditorInfo.IME_ACTION_SEARCH){
					filterData(et_earch.getText().toString());
					
					tvquxiao.setVisibility(View.GONE);
					
					//禁止上拉加载
					if(!"".equals(et_earch.getText().toString())){
						pullList.setMode(Mode.DISABLED);
					}else{
						//加载上拉刷新，下拉加载
						pullList.setMode(Mode.BOTH);
					}
				}
				// false leaves the action to the editor's default handling.
				return false;
			}
		});
		et_earch.setOnKeyListener(onKeyListener);
	}
	
	/**
	 * Handles Enter as a key event from the search box; there is no action check, so both the down
	 * and the up event hide the keyboard and show cancel.
	 */
	private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		public boolean onKey(View v, int keyCode, KeyEvent event) {

			// Returning true consumes the key, so Enter never reaches the
			// EditText.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {// 判断按下的键是否是enter键,66代表enter键
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);  //收起软键盘
					tvquxiao.setVisibility(View.VISIBLE);
				}
				return true;
			}
			return false;
		}
	};
	
	/**
	 * Binds the adapter to list and sets up paging through the pull gestures and opening a row's
	 * detail screen.
	 */
	private void initlistdata() {
		pullList = (PullToRefreshListView)findViewById(R.id.pullList);
		myAdapter = new MyAdapter(this, list);
		pullList.setAdapter(myAdapter);
		pullList.setMode(Mode.BOTH);//两边都用 
		pullList.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Clearing before the fetch makes page 1 replace what was shown rather than merge
				// with it.
				list.clear();
				myAdapter.notifyDataSetChanged();
       			pageNum = 1;
				pBar.show();
				new Thread(resolveThread).start();
                // The pull indicator closes after a fixed second, not when the fetch ends; the
                // progress dialog covers the actual wait.
                pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
               
            }
			
			@Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The next page is appended by the handler, which also drops rows repeated from
				// earlier pages.
				pageNum = pageNum+1;
				pBar.show();
				new Thread(resolveThread).start();
                pullList.postDelayed(new Runnable() {
					@Override
					public void run() {
						pullList.onRefreshComplete();
					}
				}, 1000);
               
                // Selects the current first visible row so the scroll position stays where it was.
                ListView lv = pullList.getRefreshableView();
                int position = lv.getFirstVisiblePosition();
                lv.setSelection(position);
            }

			
        });
		
		pullList.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(SearchView.this,TongzhiDetail.class);
				// The pull-to-refresh list puts a header row above the data, so click positions
				// are shifted by one: position 1 is the adapter's row 0.
				TitleNeirong item = (TitleNeirong) myAdapter.getItem(position-1);
				// getItem reads the adapter's current list, so under an active filter or reversal
				// the click opens the row that is shown.
				intent.putExtra("message_id", item.getMessage_id());
				intent.putExtra("personal", item.getPersonal());
				intent.putExtra("info_type", item.getInfo_type());
				intent.putExtra("msg_title", item.getMsg_title());
				intent.putExtra("msg", item.getMsg());
				startActivity(intent);
			}
		});
	}

	/**
	 * Runs on the worker thread. It builds the filter for sent class_to_parents messages, fetches
	 * page pageNum of 10 rows and walks the rows through jsonUtil's cursor. Any exception, such as
	 * a missing results key or an office value that is not a JSON array, stops parsing, and rows
	 * already added to loaded stay.
	 */
	private void resolveResultsObj()
    {
    	try { 
    		JsonUtil jsonUtil=appState.getJsonUtil();
    		JSONObject cond=new JSONObject();
    		cond.put("acount_id", appState.getAccount_id());
    		cond.put("get_type", "MySendBox");
			cond.put("msg_type", "class_to_parents");   
			cond.put("last_message_id", "0");
			cond.put("first_message_id", "0");
			
    		// The returned string is JSON text: it goes to resolveJson for the row cursor and is
    		// also parsed directly below for the total count.
    		String url=jsonUtil.head("getData", "get_fsi_messages").cond(cond).page(pageNum, 10).requestApi();
    		jsonUtil.resolveJson(url);
    		
    		JSONObject josn = new JSONObject(url);
    		JSONObject josn1 = josn.getJSONObject("results");
    		// getJSONObject and getInt throw when results or record_count is absent, which ends
    		// the fetch before any row is read.
    		record_count = josn1.getInt("record_count");
    		while (jsonUtil.moveToNext()) {
    			String listnum = jsonUtil.getStringColumn("listnum");			//行号
    			String message_id = jsonUtil.getStringColumn("message_id");  //信息ID
    			String msg_title = jsonUtil.getStringColumn("msg_title");		//标题
    			String usertype = jsonUtil.getStringColumn("usertype");      //用户类型
    			String uName = jsonUtil.getStringColumn("uName");				//用户名字
    			String status = jsonUtil.getStringColumn("status");
    			String msg = jsonUtil.getStringColumn("msg");				//信息内容
    			String read_flag = jsonUtil.getStringColumn("read_flag");   		//是否是已读
    			String send_time = jsonUtil.getStringColumn("send_time");   //发送时间
    			String info_show_type = jsonUtil.getStringColumn("info_show_type");//infoShowType
    			String user_type_id = jsonUtil.getStringColumn("user_type_id");
    			String msgType = jsonUtil.getStringColumn("msgType");
    			String type = jsonUtil.getStringColumn("type");
    			String personal = jsonUtil.getStringColumn("personal");
    			String info_type = jsonUtil.getStringColumn("info_type");
    			String readNum = jsonUtil.getStringColumn("readNum");
    			String noReadNum = jsonUtil.getStringColumn("noReadNum");
    			String office = jsonUtil.getStringColumn("office");
    			String send_name = jsonUtil.getStringColumn("send_name");
    			
    			// office must hold a JSON array string; every entry is appended to
    			// searchViewOfficeBeanList, so entries accumulate across fetches.
    			JSONArray arrayOfice = new JSONArray(office);
    			if(arrayOfice.length()>0){
    				for(int j = 0 ; j<arrayOfice.length();j++){
    					JSONObject jsonObj = arrayOfice.getJSONObject(j);
    					String account_id = jsonObj.getString("account_id");
    					String teacher_id = jsonObj.getString("teacher_id");
    					String office_id = jsonObj.getString("office_id");
    					String office_name = jsonObj.getString("office_name");
    					SearchViewOfficeBean searchViewOfficeBean = new SearchViewOfficeBean(account_id, teacher_id, office_id, office_name);
    					searchViewOfficeBeanList.add(searchViewOfficeBean);
    				}
    			}
    			
    			// Rows are kept only when the total is non-zero; the first two constructor
    			// arguments are fixed as an empty string and 0.
    			if(record_count!=0){
    				TitleNeirong titleNeirong = new TitleNeirong("",0,msg_title,msg,listnum,message_id,usertype,uName,status,read_flag,
    						send_time,info_show_type,user_type_id,msgType,type,personal,info_type,readNum,noReadNum);
    				titleNeirong.setSend_name(send_name);
    				// Added under the same lock that the handler takes when draining loaded.
    				synchronized (loaded) {
    					loaded.add(titleNeirong);
    				}
    			}  			
		     }
    	}catch(Exception e){
    		e.printStackTrace();
    	}
    }
	
	/**
	 * Fetch, then notify: the message is sent even when parsing failed, so the handler still
	 * dismisses the dialog.
	 */
	private class ResolveThread implements Runnable {
		public void run() {
			resolveResultsObj();
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(resolveThread);
		// Drops a fetch result that was sent but not yet handled.
		handler.removeMessages(2);
		pBar.dismiss();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
		list.clear();
		myAdapter.notifyDataSetChanged();
		pBar.show();
		pageNum = 1;
		new Thread(resolveThread).start();
	}
	
  //关键字过滤
 	private void filterData(String filterStr) {
 		List<TitleNeirong> filterDateList = new ArrayList<TitleNeirong>();
 		if (TextUtils.isEmpty(filterStr)) {
 			filterDateList = list;
 		} else {
 			filterDateList.clear();
 			for (TitleNeirong face : list) {
 				String name = face.getMsg_title();
 				String namea = face.getMsg();				
 				if(name.trim().contains(et_earch.getText().toString())||namea.trim().contains(et_earch.getText().toString())){
 					filterDateList.add(face);
 				}
 			}
 		}
 		if(myAdapter!=null){
 			myAdapter.updateListView(filterDateList);
 		}
 	}
 	
 	@Override
 	public boolean dispatchTouchEvent(MotionEvent ev) {
 		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
 			View v = getCurrentFocus();
 			if (isShouldHideInput(v, ev)) {

 				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
 				if (imm != null) {
 					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
 				}
 			}
 			return super.dispatchTouchEvent(ev);
 		}
 		// 必不可少，否则所有的组件都不会有TouchEvent了
 		if (getWindow().superDispatchTouchEvent(ev)) {
 			return true;
 		}
 		return onTouchEvent(ev);
 	}

 	/**
 	 * Returns true only when v is an EditText and the touch lies strictly outside its bounds. For
 	 * a box at left 20, top 100, 300 wide and 50 high, a touch at (40,120) keeps the keyboard and
 	 * (40,160) hides it; a touch exactly on an edge counts as outside.
 	 */
 	public  boolean isShouldHideInput(View v, MotionEvent event) {
 		if (v != null && (v instanceof EditText)) {
 			int[] leftTop = { 0, 0 };
 			// 获取输入框当前的location位置
 			v.getLocationInWindow(leftTop);
 			int left = leftTop[0];
 			int top = leftTop[1];
 			int bottom = top + v.getHeight();
 			int right = left + v.getWidth();
 			if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
 			// 点击的是输入框区域，保留点击EditText的事件
 				return false;
 			} else {
 				return true;
 			}
 		}
 		return false;
 	}
	
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.back){
			finish();
		}else if(v.getId() == R.id.refresh){
			startActivity(new Intent(this, BanjiTongxun.class).putExtra("name", "1"));
		}else if(v.getId() == R.id.tvdata){
			// Both branches reverse list in place and point the adapter back at it, which also
			// drops any active filter; they differ only in the new flag and icon.
			if (flag == 1) {
				Collections.reverse(list);
				if(myAdapter!=null){
					myAdapter.updatelist(list);
				}
				flag = 2;
			} else if (flag == 2) {
				Collections.reverse(list);
				if(myAdapter!=null){
					myAdapter.updatelist(list);
				}
				flag = 1;
			}
			resetState();
		}else if(v.getId() == R.id.faqibutton){
			startActivity(new Intent(this, FaqiTongzhi.class).putExtra("name", "4"));
		}else if(v.getId() == R.id.delPhone){
			// Clearing the box restores the unfiltered list; the text is empty right after
			// setText, so the branch that re-enables both pulls is the one taken.
			et_earch.setText("");
			if(myAdapter!=null){
				myAdapter.updateListView(list);
			}
			if(!"".equals(et_earch.getText().toString())){
				pullList.setMode(Mode.DISABLED);
			}else{
				//加载上拉刷新，下拉加载
				pullList.setMode(Mode.BOTH);
			}
		}
	}
	
	/**
	 * Shows one icon for each flag value; any other value leaves the image unchanged.
	 */
	private void resetState() {
		switch (flag) {
		case 1:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu));
			break;
		case 2:
			ivdata.setImageDrawable(getResources().getDrawable(R.drawable.pai_xu_xia));
			break;
		default:
			break;
		}
	}

	/**
	 * Reads whichever list mDatas points at. updatelist and updateListView both just repoint it
	 * and redraw, so passing list ties the adapter back to the live data, while a filter result is
	 * a separate list.
	 */
	class MyAdapter extends BaseAdapter {
		private Context mContext;
		private LayoutInflater mInflater;
		private List<TitleNeirong> mDatas;

		public MyAdapter(Context mContext, List<TitleNeirong> dtatas) {
			super();
			this.mContext = mContext;
			this.mDatas = dtatas;
			mInflater = LayoutInflater.from(this.mContext);
		}

		@Override
		public int getCount() {
			return mDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return mDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		public void updatelist(List<TitleNeirong> listTitleNeirong) {
			mDatas = listTitleNeirong;
			notifyDataSetChanged();
		}
		//根据输入框输入值的改变来过滤搜索
		public	void updateListView(List<TitleNeirong> list) {
			this.mDatas = list;
			notifyDataSetChanged();
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.itemedittext, null);
				holder = new ViewHolder();
				holder.lnone = (LinearLayout) convertView.findViewById(R.id.lnone);
				holder.oneimage = (ImageView) convertView.findViewById(R.id.oneimage);
				holder.threeimage = (ImageView) convertView.findViewById(R.id.threeimage);
				holder.add = (ImageView) convertView.findViewById(R.id.add);
				holder.titile = (TextView) convertView.findViewById(R.id.titile);
				holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
				holder.datariqi = (TextView) convertView.findViewById(R.id.datariqi);
				holder.yidu = (TextView) convertView.findViewById(R.id.yidu);
				holder.tvunreadread = (TextView) convertView.findViewById(R.id.tvunreadread);

				holder.weidu = (TextView) convertView.findViewById(R.id.weidu);
				holder.sendtimea = (TextView) convertView.findViewById(R.id.sendtimea);
				holder.banzhuren = (TextView) convertView.findViewById(R.id.banzhuren);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// A listener is set on every bind, and it reads mDatas at click time, so the compose
			// screen gets the row at this position in the list current then.
			holder.add.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent in = new Intent(mContext, FaqiTongzhi.class);
					in.putExtra("name", "5");
					in.putExtra("TitleNeirong", (Serializable)mDatas.get(position));
					startActivity(in);
				}
			});

			// The first row gets a different node image and hides threeimage; every other row
			// shows it.
			if (position == 0) {
				holder.oneimage.setBackgroundResource(R.drawable.jie_dian_one);
				holder.threeimage.setVisibility(View.INVISIBLE);
			} else {
				holder.oneimage.setBackgroundResource(R.drawable.jie_dian_two);
				holder.threeimage.setVisibility(View.VISIBLE);
			}
			
			// A send_time in yyyy-MM-dd HH:mm:ss form is reformatted as month and day; a value
			// that fails to parse is shown unchanged, and an empty one gives an empty string.
			String record_time="";
			if(!TextUtils.isEmpty(mDatas.get(position).getSend_time())){
				record_time=mDatas.get(position).getSend_time();
				SimpleDateFormat sdf =   new SimpleDateFormat( "yyyy-MM-dd HH:mm:ss" );
				try {
					Date date=sdf.parse(record_time);
					SimpleDateFormat sdf1 =   new SimpleDateFormat( "MM月dd日" );
					record_time = sdf1.format(date);
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			
			holder.tvunreadread.setVisibility(View.GONE);
			holder.datariqi.setText(record_time+" "+DateUtils.getWeek(mDatas.get(position).getSend_time())); //日期
			// Shows the first 11 characters, or the whole value when shorter. yyyy-MM-dd HH:mm:ss
			// yields yyyy-MM-dd plus the trailing space.
			String send_time = mDatas.get(position).getSend_time();
			holder.sendtimea.setText(send_time != null && send_time.length() > 11 ? send_time.substring(0, 11) : send_time);  //时间
			holder.titile.setText(mDatas.get(position).getMsg_title());//标题
			holder.neirong.setText(mDatas.get(position).getMsg());//内容
			holder.yidu.setText(mDatas.get(position).getReadNum());      //已读人数
			holder.weidu.setText(mDatas.get(position).getNoReadNum());    //未读人数
			// Every row shows the first collected office name before its sender's name, or a
			// leading space when that name is empty; with no office entries, the recycled view
			// keeps its previous text.
			if(searchViewOfficeBeanList != null && searchViewOfficeBeanList.size()> 0){
				if(!TextUtils.isEmpty(searchViewOfficeBeanList.get(0).getOffice_name())){
					holder.banzhuren.setText(searchViewOfficeBeanList.get(0).getOffice_name()+ " "+ mDatas.get(position).getuName());//班主任
				}else {
					holder.banzhuren.setText(" "+ mDatas.get(position).getuName());//班主任
				}
			}
			
			return convertView;
		}

		/**
		 * Caches the row's child views on the row view's tag, so recycled rows skip findViewById.
		 */
		class ViewHolder {
			LinearLayout lnone;
			ImageView oneimage, threeimage, add;
			TextView titile, neirong, datariqi, yidu, weidu,banzhuren;
			TextView tvunreadread,sendtimea;
		}
	}

}
