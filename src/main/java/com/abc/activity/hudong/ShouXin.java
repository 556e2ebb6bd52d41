/*
 * Shows a pull-to-refresh list of ShouXinBean rows for the box chosen by the launching intent's
 * Type extra, and reloads it on pull or update. onCreate reads the extras, builds the list and
 * adapter, seeds the two message ids, then starts ResolveThread behind a progress dialog; MyThread
 * does the same work on refresh. Workers fill a copy of the shared list and hand it to show, which
 * swaps it in on the main thread. The handler turns status codes into adapter, title and dialog
 * updates, and a connectivity receiver lives from onCreate to onDestroy.
 */
package com.abc.activity.hudong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.abc.adapter.ShouXinA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.PullToRefresh;
import com.abc.wrapper.RefreshListView;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.ShouXinBean;

import java.util.ArrayList;
import java.util.List;

public class ShouXin extends Activity implements PullToRefresh.UpdateHandle {
	private static final String TAG = ShouXin.class.getSimpleName();
	private ShouXinA sxadapter;
	private String get_type, select_table, info_show_type, type;
	private NetworkStateReceiver mNetworkStateReceiver;

	MobileOAApp appState;
	ProgressDialog pd;
	RefreshListView lstview;

	/**
	 * Passed unchanged to every resolveResultsObj call; nothing in this class changes it from 0.
	 */
	private int queryNum = 0;
	/**
	 * Both ids are set from ShouXinBean.initID in onCreate and from getID before each refresh,
	 * index 0 to last and index 1 to first.
	 */
	public int last_message_id = 0;
	public int first_message_id = 0;
	private List<ShouXinBean> list;
	/**
	 * Starts true, is cleared by status 2, and is passed to resolveResultsObj on each load.
	 */
	public Boolean isEnter = true;

	// 接收不同状态信息
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Status 0 and 1 both end the first load by dismissing the progress dialog; 1 also
			// shows the message of the Exception carried in msg.obj.
			case 0:
				sxadapter.notifyDataSetChanged();
				title.clearLoading();
				pd.dismiss();
				break;
			case 1:
				title.clearLoading();
				Exception e_message = (Exception) msg.obj;
				sxadapter.notifyDataSetChanged();
				pd.dismiss();
				appState.showMsg(ShouXin.this, "发生错误!"
						+ e_message.getMessage());
				break;
			case 2:
				if (isEnter) {
					isEnter = false;
				}
				title.clearLoading();
				sxadapter.notifyDataSetChanged();
				break;
			// Sent by MyThread after its rows are posted, so the pull header closes once the
			// refresh has finished.
			case 3:
				lstview.onRefreshComplete();
				sxadapter.notifyDataSetChanged();
				break;
			// Shows the not-found view through the title helper.
			case 101:
				title.clearLoading();
				title.setNoVB(View.VISIBLE);
				break;
			default:
				break;
			}
		}
	};

	public class ResolveThread extends Thread {
		@Override
		public void run() {
			// Loads into a copy so the adapter's list is only changed by show on the main thread.
			List<ShouXinBean> loading = new ArrayList<ShouXinBean>(list);
			ShouXinBean.resolveResultsObj(queryNum, "", select_table,
					info_show_type, isEnter, last_message_id, first_message_id,
					get_type, ShouXin.this, handler, loading, appState);
			show(loading);
		}
	}

	/**
	 * The rows a worker thread loaded go into the adapter's list on the main thread, so the list
	 * never changes under the ListView.
	 */
	private void show(final List<ShouXinBean> loaded) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				synchronized (list) {
					list.clear();
					list.addAll(loaded);
				}
				sxadapter.notifyDataSetChanged();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shouxin);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);

		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(mNetworkStateReceiver, filter);

		// Extras must be read before initID and initTitle, which use info_show_type, select_table
		// and type.
		initIntent();

		// Creates list, which ResolveThread copies, so it has to exist before that thread starts.
		initListView();

		int id[] = ShouXinBean.initID(info_show_type, select_table, this);
		last_message_id = id[0];
		first_message_id = id[1];

		pd = new ProgressDialog(this);
		pd.setMessage("数据载入中，请稍候！");
		pd.show();
		new Thread(new ResolveThread()).start();
		initTitle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(mNetworkStateReceiver);
	}

	LayoutAnimal title;

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initTwo(findViewById(R.id.top)).initLoading(findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.xinXiangNoFinf).toString());
		// A null or empty info_show_type falls back to the Type extra, PTXX and XYHK map to fixed
		// titles, and any other value is shown as it stands.
		if (info_show_type == null || "".equals(info_show_type)) {
			title.setTitle(type);
		} else {
			if (Info_show_type.PTXX.value().equals(info_show_type)) {
				title.setTitle("信息反馈");
			} else if (Info_show_type.XYHK.value().equals(info_show_type)) {
				title.setTitle("功课咨询");
			} else {
				title.setTitle(info_show_type);
			}
		}

		title.startLogNoF();
	}

	/**
	 * If Type matches neither box, get_type and select_table stay null and are passed on as such.
	 */
	private void initIntent() {
		Intent intent = getIntent();
		type = intent.getStringExtra("Type");
		info_show_type = intent.getStringExtra("info_show_type");

		// 导航到不同表
		if (Info_show_type.SXX.value().equals(type)) {// 收信箱
			get_type = "MyGetBox";
			select_table = "sx_table";
		} else if (Info_show_type.FXX.value().equals(type)) {// 发信箱
			get_type = "MySendBox";
			select_table = "fx_table";
		}
	}

	private void initListView() {
		list = new ArrayList<ShouXinBean>();
		lstview = ((RefreshListView) findViewById(R.id.pullDownView1));
		sxadapter = new ShouXinA(this, list);
		lstview.setAdapter(sxadapter);
		lstview.setOnRefreshListener(new RefreshListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// Pulling down and onUpdate both start a new MyThread with the same handler.
				new MyThread(handler).start();
			}
		});
	}

	@Override
	public void onUpdate() {
		new MyThread(handler).start();
	}

	class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			int id[] = ShouXinBean.getID(info_show_type, select_table,
					ShouXin.this);
			last_message_id = id[0];
			first_message_id = id[1];
			List<ShouXinBean> loading;
			synchronized (list) {
				loading = new ArrayList<ShouXinBean>(list);
			}
			// Asks for up to 6 more rows starting at the current count; with 12 rows shown, it
			// asks from offset 12.
			int lenght = ShouXinBean.getData(loading.size(), 6, info_show_type,
					select_table, handler, loading, appState);
			// A short page, for example 4 rows, also runs resolveResultsObj on the same copy
			// before it is shown.
			if (lenght < 6) {
				ShouXinBean.resolveResultsObj(queryNum, "", select_table,
						info_show_type, isEnter, last_message_id,
						first_message_id, get_type, ShouXin.this, handler,
						loading, appState);
			}
			// show is posted before status 3 through the same handler, so the rows are in place
			// when the refresh header closes.
			show(loading);
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
			super.run();
		}
	}
}
