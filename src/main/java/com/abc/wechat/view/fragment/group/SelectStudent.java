/*
 * Shows the students of one class, named by the class_name extra, in a checkable grid and records
 * the checked ones as that class's selection. The roster is cached in OnlyAllBean.liststudent
 * under class_name. When that entry is missing or empty, onCreate shows a progress dialog and
 * MyThread fills the field list from grade_id on a worker thread, caches it and signals the
 * handler, which refreshes the adapter on the main thread. Taps flip each row's isCheck between 0
 * and 1, and the confirm button copies the checked rows into OnlyAllBean.selectliststudent.
 */
package com.abc.wechat.view.fragment.group;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.adapter.TongXunA;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择学生
 */
public class SelectStudent extends BaseActivity implements OnClickListener{
	private Button back;
	private TextView title;
	private TextView surebtn;
	private GridView gd_gridview;
	private MyThread myThread;
	private TongXunA tongA;
	private MobileOAApp appState;
	private ProgressDialog pd;
	/**
	 * When nothing usable is cached, this same list object goes to the adapter and to MyThread, so
	 * the loader fills exactly the rows the grid shows.
	 */
	private List<BanJiMingDanBean> list = new ArrayList<BanJiMingDanBean>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectstudent);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(SelectStudent.this);
		System.out.println(OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name")));
		// This local list shadows the field and only decides whether a load is needed; for
		// example, a cached roster of 30 students skips the dialog and the thread.
		List<BanJiMingDanBean> list = new ArrayList<BanJiMingDanBean>();
		if (OnlyAllBean.getInstance().liststudent.containsKey(getIntent().getStringExtra("class_name"))) {
			list = OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name"));
		}
		if (list.size() == 0) {
			pd = new ProgressDialog(this);
			pd.setMessage("数据载入中，请稍候！");
			pd.setCanceledOnTouchOutside(false);
			pd.show();
			myThread = new MyThread();
			new Thread(myThread).start();
		}
		System.out.println(list);
		init();
	}
	
	private void init() {
		gd_gridview = (GridView) findViewById(R.id.gd_gridview);
		// With no cache entry or an empty one, the adapter binds to the field list. MyThread later
		// stores that same list object under class_name, so later lookups reach the rows on screen.
		if (!OnlyAllBean.getInstance().liststudent.containsKey(getIntent().getStringExtra("class_name"))
				|| OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name")).size() == 0) {
			tongA = new TongXunA(this, gd_gridview, list);
			gd_gridview.setAdapter(tongA);
		}else {
			tongA = new TongXunA(this, gd_gridview, OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name")));
			gd_gridview.setAdapter(tongA);
		}
		surebtn = (TextView) findViewById(R.id.surebtn);
		surebtn.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("选择学生");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		// A tap flips isCheck from 0 to 1 or 1 to 0 on the row at position. The cached list is
		// preferred so the change lands in OnlyAllBean, and once MyThread has cached the field
		// list both branches reach the same object.
		gd_gridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (OnlyAllBean.getInstance().liststudent.containsKey(getIntent().getStringExtra("class_name"))) {
					if (OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name")).get(position).getIsCheck() == 0) {
						OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name")).get(position).setIsCheck(1);
					}else {
						OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name")).get(position).setIsCheck(0);
					}
				}else {
					if (list.get(position).getIsCheck() == 0) {
						list.get(position).setIsCheck(1);
					}else {
						list.get(position).setIsCheck(0);
					}
				}
				// Toggling only changes the bean, so the grid redraws the check state only after
				// this call.
				tongA.notifyDataSetChanged();
			}
		});
	}

	@Override
	public void onClick(View v) {
		 if(v.getId() == R.id.back){
			 finish();
			 return;
		 }
		if(v.getId() == R.id.surebtn){
			// With no liststudent entry for class_name, the field list shown by the adapter is used.
			List<BanJiMingDanBean> list = OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name"));
			if (list == null) {
				list = this.list;
			}
			// All checked rows go into one lista, which is stored under each row's own class_name;
			// for example, rows checked 1, 0, 1 leave a two-item list. An empty roster stores
			// nothing.
			List<BanJiMingDanBean> lista = new ArrayList<BanJiMingDanBean>();
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getIsCheck() == 1) {
					lista.add(list.get(i));
					OnlyAllBean.getInstance().selectliststudent.put(list.get(i).getClass_name(), lista);
				}else {
					lista.remove(list.get(i));
					OnlyAllBean.getInstance().selectliststudent.put(list.get(i).getClass_name(), lista);
				}
			}
			System.out.println(OnlyAllBean.getInstance().selectliststudent.get(getIntent().getStringExtra("class_name")));
			finish();
			return;
		}
	
	}
	/**
	 * These are the message codes the handler accepts, and a MESSAGE_ERROR message must carry an
	 * Exception in obj.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	/**
	 * Bound to the main looper, so handleMessage can touch the adapter and the dialog even when
	 * MyThread sends the message.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:
				tongA.notifyDataSetChanged();
				pd.dismiss();
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				pd.dismiss();
				appState.showMsg(SelectStudent.this,"发生错误!" + e.getMessage());
				break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dropping pending messages stops a late MESSAGE_START from reaching this destroyed
		// activity's adapter and dialog. pd exists only on the loading path, hence the null check.
		handler.removeCallbacksAndMessages(null);
		if (pd != null && pd.isShowing()) {
			pd.dismiss();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			// Runs off the main thread; initData receives the shared field list together with the
			// handler and the app state.
			BanJiMingDanBean.initData(getIntent().getStringExtra("grade_id"), list, handler, appState);
			// The list is stored only when class_name is absent or maps to a null or empty list,
			// so a non-empty cached roster is never replaced.
			if (!OnlyAllBean.getInstance().liststudent.containsKey(getIntent().getStringExtra("class_name"))) {
				OnlyAllBean.getInstance().liststudent.put(getIntent().getStringExtra("class_name"), list);
			}else {
				List<BanJiMingDanBean> lista = OnlyAllBean.getInstance().liststudent.get(getIntent().getStringExtra("class_name"));
				if (lista == null || lista.size() == 0) {
					OnlyAllBean.getInstance().liststudent.put(getIntent().getStringExtra("class_name"), list);
				}
				System.out.println(lista);
			}
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}
	
}
