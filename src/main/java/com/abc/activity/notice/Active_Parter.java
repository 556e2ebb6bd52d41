/*
 * Lists the contestants of one vote, three per page, sorted by time or by vote count, with
 * previous, next and jump-to-page controls. Every page load runs initData on a worker thread,
 * which fills listDemo from the get_all_voting_user_h request and posts result codes to handler.
 * The handler runs on the main looper, copies listDemo into the adapter's list and keeps nowPage
 * and shownPage in step. The chosen sort order is stored in order_name and takes effect on the
 * next page request.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.Active_ParteA;
import com.abc.adapter.SpinerPopWindow;
import com.abc.model.ActiveUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Active_Parter extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener, View.OnClickListener {
	private static final String TAG = Active_Parter.class
			.getSimpleName();
	/**
	 * Registered in onCreate for connectivity changes and unregistered in onDestroy; the two calls
	 * must stay paired.
	 */
	private NetworkStateReceiver mNetworkStateReceiver;
	LayoutAnimal title;//顶部
	MobileOAApp appState;
	TextView activity_theme;
	ImageView drap;//更多
	ProgressDialog pd, pBar;
	private Active_ParteA ca;
	EditText e1;
	/**
	 * Page most recently requested, sent as pageNow; it can run ahead of what is displayed until
	 * the reply arrives.
	 */
	int nowPage=1;
	/**
	 * Set only when a non-empty page is copied into list (code 123), so message 101 can roll
	 * nowPage back to it.
	 */
	int shownPage=1;//当前列表显示的页码
	int position;//记录点击的加载更多条目
	
	private SpinerPopWindow mSpinerPopWindow;
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();

	String voting_list_id;
	String type_id;
	String user_id;

	private ListView listview;

	/**
	 * Rows the adapter displays; changed only on the main thread by the handler.
	 */
	List<ActiveUtil> list;//集合
	/**
	 * Rows of the latest fetch, filled by the worker thread in initData and cleared before each
	 * new request.
	 */
	List<ActiveUtil> listDemo;//临时集合
	
	String school_no;//学校号

	private String data = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.active_parter);
		appState = (MobileOAApp)getApplicationContext();
		appState.addActivity(this);
		pBar = new ProgressDialog(this);
		pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pBar.setMessage("正在处理，请稍候！");
		voting_list_id = getIntent().getStringExtra("voting_list_id");
		type_id = getIntent().getStringExtra("type_id");
		user_id = getIntent().getStringExtra("user_id");
		
		SpinnerBean s = new SpinnerBean("按时间", "0", 0);
		spinner.add(s);

		 SpinnerBean s1 = new SpinnerBean("按票数", "1", 0);
		 spinner.add(s1);
		 
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this);

		list = new ArrayList<ActiveUtil>();
		listDemo = new ArrayList<ActiveUtil>();
		listview = (ListView) findViewById(R.id.listView1);
		//适配器
		ca = new Active_ParteA(this, listview, list,handler,type_id,user_id);
		listview.setAdapter(ca);
		
		activity_theme = (TextView) findViewById(R.id.activity_theme);
		activity_theme.setText("参赛人(按票数)");
		drap = (ImageView) findViewById(R.id.imageView1);
		activity_theme.setOnClickListener(this);
		drap.setOnClickListener(this);
		
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(mNetworkStateReceiver, filter);
		
		// The handler cannot run before onCreate returns, since both use the main thread, so
		// initTitle below still runs before title is touched.
		new Thread(new MyThread(handler)).start();
		initTitle();
		View view = findViewById(R.id.bottom);
		//加载更多的页码
		e1 = (EditText) view.findViewById(R.id.dhrxmET);
		e1.setText(nowPage+"");
		//上一页
		Button t1 = (Button) view.findViewById(R.id.button3);
		t1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Only page 1 can give zero here; nowPage is never below 1.
				if (nowPage - 1 == 0) {
					Toast.makeText(Active_Parter.this, "已经是第一页！", Toast.LENGTH_SHORT).show();
				}else {
					nowPage--;
					listDemo.clear();
					ca.notifyDataSetChanged();
					pBar.show();
					new Thread(new MyThread(handler)).start();
					e1.setText(String.valueOf(nowPage));
				}
			}
		});
		//下一页
		Button t2 = (Button) view.findViewById(R.id.Button01);
		t2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// A full page holds three rows (show_number is "3"), so fewer than three means
				// this is the last page. A full last page still passes, and the empty reply then
				// triggers code 101, which restores the shown page.
				if(list.size()>2){
					nowPage++;
					listDemo.clear();
					ca.notifyDataSetChanged();
					pBar.show();
					new Thread(new MyThread(handler)).start();
					e1.setText(String.valueOf(nowPage));
				}else{
					Toast.makeText(Active_Parter.this, "已经到底.", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		//跳转到输入的页码，输入无效时跳到第一页
		TextView t3 = (TextView) view.findViewById(R.id.button2);
		t3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				int page = 0;
				try {
					// "abc" falls into the catch, shows a toast and loads page 1; "0" or "-2"
					// parse but only get the toast below, with no request.
					page = Integer.parseInt(e1.getText().toString());
					
				} catch (Exception e) {
					Toast.makeText(Active_Parter.this, "请输入数字页！", Toast.LENGTH_SHORT).show();
					page = 1;
				}
				if (page < 1) {
					Toast.makeText(Active_Parter.this, "数字页不小于1！", Toast.LENGTH_SHORT).show();
				}else {
					nowPage = page;
					listDemo.clear();
					ca.notifyDataSetChanged();
					pBar.show();
					new Thread(new MyThread(handler)).start();
				}
			}
		});
	}
	
	/**
	 * The drop-down takes the title's width and opens anchored under the arrow image.
	 */
	private void showSpinWindow() {
		mSpinerPopWindow.setWidth(activity_theme.getWidth());
		mSpinerPopWindow.showAsDropDown(drap);
	}

	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	//设置排序方式
	private void setHero(int pos) {
		// On a match it updates the title text and order_name but does not reload; the current
		// rows keep their old order until the next page request.
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerBean s = spinner.get(pos);
			activity_theme.setText("参赛人(" + s.getSpinnerTxT() + ")");
			order_name = s.getSpinnerId();
		}
	}

	/**
	 * "1" sorts by votes, matching the initial title text "参赛人(按票数)"; "0" sorts by time, as set up
	 * in the spinner entries.
	 */
	String order_name="1";
	public void initTitle() {
		// The no-data view and the loading view are wrapped here; the handler later hides, shows
		// or clears them.
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initLoading(findViewById(R.id.load));
		title.startLogNoF();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 点击显示排序选择
		case R.id.activity_theme:
			showSpinWindow();
			break;
		case R.id.imageView1:
			showSpinWindow();
			break;
		default:
			break;
		}

	}
	/**
	 * Runs on the worker thread and must not touch views; results reach the UI only through
	 * handler codes 100, then 101 or 123, or MESSAGE_ERROR on any exception.
	 */
	private void initData() {
		JsonUtil jsonUtil;
		try {
			jsonUtil = JsonUtil.getInstance(this);
			JSONObject hashmap = new JSONObject();
			// "order" is always "0"; only order_name carries the user's sort choice.
			hashmap.put("order", "0");
			hashmap.put("order_name", order_name);
			hashmap.put("show_number", "3");
			hashmap.put("pageNow", nowPage+"");
			hashmap.put("voting_list_id", voting_list_id + "");
			String json = jsonUtil.head("get_all_voting_user_h").cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				// This local voting_list_id and the user_id below shadow the activity's fields, so
				// inside the loop they hold the row's values, not the request's.
				String voting_list_id = jsonUtil.getStringColumn("voting_list_id");
				String insert_time = jsonUtil.getStringColumn("insert_time");
				String count = jsonUtil.getStringColumn("count");
				String voting_user_id = jsonUtil.getStringColumn("voting_user_id");
				String user_id = jsonUtil.getStringColumn("user_id");
				String account_id = jsonUtil.getStringColumn("account_id");
				String motto = jsonUtil.getStringColumn("motto");
				String description = jsonUtil.getStringColumn("description");
				String uid = jsonUtil.getStringColumn("uid");
				String school_id = jsonUtil.getStringColumn("school_id");
				String photo_name = jsonUtil.getStringColumn("photo_name");
				String photo_path = jsonUtil.getStringColumn("photo_path");
				String real_name = jsonUtil.getStringColumn("real_name");
				ActiveUtil c = new ActiveUtil(voting_list_id, insert_time, count, voting_user_id, user_id, account_id, motto, description,
						uid, school_id, photo_name, photo_path, real_name);
				listDemo.add(c);
			}
			// Code 100 is always sent first, clearing the no-data view; code 101 may show it again
			// if nothing has ever loaded.
			appState.sendMsg(handler, 100);//隐藏无数据提示
			if (listDemo.size() ==0) {//本页没有数据
				appState.sendMsg(handler, 101);
			}else {
				appState.sendMsg(handler, 123);// 用新数据刷新列表
			}
			
		} catch (Exception e) {
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}

	}
	/**
	 * Used only as a Runnable wrapped in a new Thread. After initData it always posts
	 * MESSAGE_START, even after an error, so the adapter is refreshed and the loading view cleared
	 * in both cases.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			initData();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	final public int MESSAGE_START = 0;
	final public int MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper, so the worker thread's messages are handled in the order they were
	 * posted. The adapter also receives this handler, so codes 200, 15, 16, 22 and 99 can be
	 * posted from outside this class.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 200) {
				String m = (String) msg.obj;
				Toast.makeText(Active_Parter.this, m, Toast.LENGTH_SHORT).show();
				ca.notifyDataSetChanged();
			} else if (msg.what == MESSAGE_START) {//刷新页面
				ca.notifyDataSetChanged();
				title.clearLoading();
			} else if (msg.what == 15) {
				pBar.show();
			} else if (msg.what == 16) {
				pBar.cancel();
				ca.notifyDataSetChanged();
			} else if (msg.what == 22) {
				Toast.makeText(Active_Parter.this, "投票成功", Toast.LENGTH_SHORT).show();
				
			} else if (msg.what == 99) {//清空
				list.clear();
				ca.notifyDataSetChanged();
			} else if (msg.what == 100) {//隐藏无数据提示
				title.setNoVB(View.GONE);
				title.clearLoading();
			} else if (msg.what == 101) {
				// The requested page lies beyond the end, so the old rows stay and nowPage returns
				// to the page shown. For example, page 4 is full, next requests page 5, it comes back empty,
				// and the field shows 4 again.
				if (list.size()>0) {
					Toast.makeText(Active_Parter.this, "已经是最后一页.", Toast.LENGTH_SHORT).show();
					nowPage = shownPage;
					e1.setText(String.valueOf(nowPage));
				}else {
					title.setNoVB(View.VISIBLE);
				}
				pBar.cancel();
			} else if (msg.what == 123) {//刷新页面
				// An empty listDemo leaves the previous rows in place rather than blanking the
				// list.
				if (listDemo.size() > 0) {
					list.clear();
					for (int i = 0; i < listDemo.size(); i++) {
						ActiveUtil a = listDemo.get(i);
						list.add(a);
					}
					// Recording the page only here makes shownPage always name the page whose rows
					// list holds.
					shownPage = nowPage;
					
					ca.notifyDataSetChanged();
				}
				pBar.cancel();
			} else if (msg.what == MESSAGE_ERROR) {//拿不到數據
				// The exception from initData is put in obj, so getMessage gives the failure text
				// for the toast.
				final Exception e = (Exception) msg.obj;
				ca.notifyDataSetChanged();
				Toast.makeText(Active_Parter.this, "发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				title.clearLoading();
				pBar.cancel();
			}
		}
	};
}
