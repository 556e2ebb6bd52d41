/*
 * Shows a class roster as a grid in which a teacher picks a course in the title bar, checks
 * students and records one of two homework statuses for them. onCreate wires the views and fills
 * the course list, then starts MyThread, which loads rows for class_id and the current course off
 * the main thread and posts them to handler. Only handler replaces the contents of the shared
 * list. Taps toggle one student's check flag, while select-all and invert change every flag.
 * Submitting joins the checked student ids, asks for a status in a dialog and uploads on a worker
 * thread; on success it writes the status onto the checked rows.
 */
package com.abc.activity.homework;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.SpinerPopWindow;
import com.abc.adapter.ZuoYeDengJiA;
import com.abc.adapter.ZuoYeDengJiA.ViewHolder;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.MyDialog;
import com.abc.wrapper.MyDialog.ListItemlClickListener;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.wrapper.TopSpinnerClickListener;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.DBUtil;

import java.util.ArrayList;
import java.util.List;

public class ZuoYeDengJi extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener {
	private String liuxiaoType, class_id;
	LayoutAnimal title;
	private GridView gridview;
	private ZuoYeDengJiA tsdapter;
	MobileOAApp appState;
	private List<BanJiMingDanBean> list;
	/**
	 * Course options for the title pop-up. initCourse fills this list, and the checked entry's
	 * text and id are copied into temporary_name and temporary_id.
	 */
	private List<SpinnerBean> spinner_cuorse= new ArrayList<SpinnerBean>();
	private TextView request;
	private Button selectAll, selectNoting;
	private View v;
	/**
	 * The current course. An empty id means the teacher has no course, and submitting is then
	 * refused with a toast.
	 */
	private String temporary_name="",temporary_id="";
	MyDialog myDialog;
	ProgressDialog pd;
	private SpinerPopWindow mSpinerPopWindow;
	private NetworkStateReceiver mNetworkStateReceiver;

	/**
	 * Runs on the main looper, so worker threads can post here to touch views. Codes: 0 means
	 * loaded (with the rows read in obj when MyThread sends it), 1 means error with an Exception
	 * in obj, 99 clears the list, 100 stops the title animation, 101 shows the not-found view, and
	 * 10023 shows a progress dialog.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// The 0 that initData sends before it loads carries no rows.
				if (msg.obj != null) {
					list.clear();
					list.addAll((List<BanJiMingDanBean>) msg.obj);
				}
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				Exception e1 = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				appState.showMsg(ZuoYeDengJi.this, "发生错误!" + e1.getMessage());
				break;
			case 99:
				clear();
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case 10023:
				pd=new ProgressDialog(ZuoYeDengJi.this);
				pd.setMessage("留校信息发送中，请稍候！");
				pd.show();
				break;
			}
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// This must run before setContentView, because Android rejects window feature requests
		// once content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zuoyedengji);

		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		//网络状态监听广播初始化
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver is registered here and unregistered in onDestroy, so each created activity
		// holds exactly one registration.
		registerReceiver(mNetworkStateReceiver, filter);
		
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner_cuorse, 0);
		mSpinerPopWindow.setItemListener(this);
		// The order matters. initTitle must create title before initCourse sets its text, and
		// initCourse must set temporary_id before MyThread reads it for the first load.
		getIntentDate();
		initListView();
		initTitle();
		initCourse();
		new Thread(new MyThread(handler)).start();
	}
	/**
	 * Clears the current course, then takes the first entry that SpinnerBean.initCourse put in the
	 * list, if any, as current and marks it checked. With no entries the title shows a no-course
	 * text and temporary_id stays empty.
	 */
	public void initCourse() {
		SpinnerBean.initCourse(spinner_cuorse,appState);
		temporary_name="";
		temporary_id="";
		if(spinner_cuorse.size() !=0 ) {
			SpinnerBean spi = spinner_cuorse.get(0); 
			temporary_name = spi.getSpinnerTxT();
			temporary_id = spi.getSpinnerId();
			spi.setCheck(1);
			title.getTopViewTitle().setText(temporary_name);
		}else {	
			title.getTopViewTitle().setText("暂无科目");
		}
	}
	private void showSpinWindow() {
		// The pop-up takes the width of the title text view, so the drop-down lines up under it.
		mSpinerPopWindow.setWidth(title.getTopViewTitle().getWidth());
		mSpinerPopWindow.showAsDropDown(title.getTopViewTitle());
	}

	/**
	 * Course picks from the pop-up window arrive here through
	 * AbstractSpinerAdapter.IOnItemSelectListener.
	 */
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}
	/**
	 * Unchecks every course, checks the one at pos and makes it current. It then resets each
	 * student's check flag and status text, so no selection or status from the previous course
	 * stays on screen. This method does not start a new load.
	 */
	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner_cuorse.size()) {
			SpinnerBean s = spinner_cuorse.get(pos);
			for (SpinnerBean sp : spinner_cuorse) {
				sp.setCheck(0);
			}
			s.setCheck(1);
			temporary_name=""+s.getSpinnerTxT();
			temporary_id=""+s.getSpinnerId();
			title.getTopViewTitle().setText(temporary_name);
			for(int i = 0;i < list.size(); i++) {
				BanJiMingDanBean b = list.get(i);
				b.setIsCheck(0);
				b.setEnter_school_time("");
			}
			dataChanged();		
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);//注销广播
	}
	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind)).initFive(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load)).setNoFiTxt(getResources().getText(R.string.renMingFind).toString());
		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// The reload runs only while the title animation is playing.
				if (title.isPlay()) {
					title.startLogNoF();// 如果title的动画正在播放
					// The cached roster rows for this class are deleted from the local database
					// before the new load starts. Message 99 then clears the grid until that load
					// posts its rows.
					DBUtil.getInstance(ZuoYeDengJi.this).open().deleteBanJiMingDan(class_id).close();
					new Thread(new MyThread(handler)).start();
					appState.sendMsg(handler, 99);
				}
			}
		});
		title.setTopSpinnerClickListener(new TopSpinnerClickListener() {
			@Override
			public void centerBtnClick() {
				showSpinWindow();
			}
			@Override
			public void rightBtnTermClick() {}
		});
		// The title's loading state is started here, and the first load's what=0 message ends it.
		title.startLogNoF();
	}
	public void clear() {
		list.clear();
		tsdapter.notifyDataSetChanged();
	}
	private void getIntentDate() {
		Intent intent = getIntent();
		class_id = intent.getStringExtra("class_id");
		liuxiaoType = intent.getStringExtra("liuxiaoType");
		xuanZheXueSheng=getResources().getText(R.string.xuanZheXueSheng).toString();
		v = (View) findViewById(R.id.bottom1);
		selectAll = (Button) v.findViewById(R.id.button3);
		selectNoting=(Button) v.findViewById(R.id.button4);
		request = (TextView) v.findViewById(R.id.button2);
		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);
	}
	String xuanZheXueSheng;
	private OnClickListener mOnClickListener = new OnClickListener() {

		@SuppressWarnings("static-access")
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.button2) {// 提交
				// sb collects the checked student ids that are uploaded.
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				int count = 0;
				for (BanJiMingDanBean ts : list) {
					if (ts.getIsCheck() == 1) {
						// count only keeps a comma off the front of the list. Checked ids 12 and
						// 15 give "12,15", and one checked id 12 gives "12".
						if (count == 0) {
							sb.append(ts.getStudent_id());
							sb1.append(ts.getStudent_name());
							count++;
						} else {
							sb.append("," + ts.getStudent_id());
							sb1.append("," + ts.getStudent_name());
						}
					}
				}
				// No checked student leaves sb empty, which stops the submit before any dialog
				// opens.
				if (sb.toString() == null||sb.toString().equals("")) {
					Toast.makeText(ZuoYeDengJi.this,"尚未选择评价人!", Toast.LENGTH_SHORT).show();
					return;
				}
				if("".equals(temporary_id) || temporary_id == null) {
					Toast.makeText(ZuoYeDengJi.this,"当前老师暂无任课!", Toast.LENGTH_SHORT).show();
				}else {
					// The dialog options are rebuilt on each submit as two entries, with ids "5"
					// and "6", so repeated submits never add duplicates.
					spinner.clear();
					if(spinner.size() == 0) {
						SpinnerBean s4 = new SpinnerBean("未交", "5", 0);
						spinner.add(s4);
						SpinnerBean s5 = new SpinnerBean("已交", "6", 0);
						spinner.add(s5);
						
					}
					myDialog = new MyDialog(ZuoYeDengJi.this);
					myDialog.init_Select_Class(R.layout.dialog_select_class);
					myDialog.setListData(spinner);					
					myDialog.setTitle("作业情况");
					myDialog.setListItemlClickListener(new ListItemlClickListener(){
						@Override
						public void listOnItemlClick(int position) {
							final SpinnerBean s = spinner.get(position);
							// The upload runs on its own thread (one request at a time through the
							// shared JsonUtil) and its reply is shown on the main thread.
							new Thread() {
								@Override
								public void run() {
									final int codeObj;
									synchronized (appState.getJsonUtil()) {
										codeObj = BanJiMingDanBean.add_Student_Homework_Detail(class_id,temporary_id, sb.toString(),s.getSpinnerId(),s.getSpinnerTxT(),appState);
									}
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											// A return code of 0 means the upload succeeded. Each checked student
											// then shows the chosen status and is unchecked. The dialog is
											// dismissed at once, whether or not the upload succeeds.
											if (codeObj==0) {
												Toast.makeText(ZuoYeDengJi.this, "登记成功..", Toast.LENGTH_SHORT).show();
												for (int i = 0; i < list.size(); i++) {
													BanJiMingDanBean b = list.get(i);
													if (b.getIsCheck() == 1) {
														b.setEnter_school_time(s.getSpinnerTxT());
														b.setIsCheck(0);
													}
												}
												dataChanged();
											} else {
												Toast.makeText(ZuoYeDengJi.this, "上传失败.", Toast.LENGTH_SHORT).show();
											}
										}
									});
								}
							}.start();
							// The dialog closes as soon as an option is picked, before the upload
							// thread has finished.
							myDialog.dismiss();		
						}
					});
					myDialog.show();
				}
				
			} else if (id == R.id.button3) {// 全选
				// Every row is checked, and one refresh redraws the grid.
				for (BanJiMingDanBean ts : list) {
					ts.setIsCheck(1);
				}
				dataChanged();
			} else if (id == R.id.button4) {// 反选
				// Each flag is flipped, so a roster with 3 of 10 students checked ends with the
				// other 7 checked.
				for (BanJiMingDanBean ts : list) {
					if (ts.getIsCheck() == 1) {
						ts.setIsCheck(0);
					} else {
						ts.setIsCheck(1);
					}
				}
				dataChanged();
			}
		}
	};
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();// 选择作业的一个集合
	/**
	 * Redraws the whole grid from the flags and texts held in list.
	 */
	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
	}
	/**
	 * Runs the load into a list of its own and always posts what=0 with it afterwards, so the grid
	 * is filled and refreshed and loading stops even when initData posts its own messages.
	 */
	public class MyThread extends Thread {
		private Handler handler;
		public MyThread(Handler handler) {
			this.handler = handler;
		}
		@Override
		public void run() {
			// The loader fills a fresh list, and only the main thread copies it into the shared
			// list, so the grid's data never changes off the main thread.
			List<BanJiMingDanBean> rows = new ArrayList<BanJiMingDanBean>();
			// Loads share the one JsonUtil and its rows: one load at a time.
			synchronized (appState.getJsonUtil()) {
				BanJiMingDanBean.initData(class_id,temporary_id, rows, handler,appState);
			}
			Message message = new Message();
			message.what = 0;
			message.obj = rows;
			handler.sendMessage(message);//// 子线程发送消息
		}
	}
	private void initListView() {
		// This is the only place list is assigned. Everything after this changes it in place, so
		// the adapter and the handler always work on the same object.
		list = new ArrayList<BanJiMingDanBean>();
		gridview = (GridView) findViewById(R.id.gridview);
		tsdapter = new ZuoYeDengJiA(this, gridview, list);
		gridview.setAdapter(tsdapter);
		gridview.setOnItemClickListener(mOnItemClickListener);
	}
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@SuppressWarnings("static-access")
		public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
			// The clicked cell's views are updated directly from the holder stored in its tag,
			// instead of refreshing the whole adapter.
			ViewHolder holder = (ViewHolder) v.getTag();
			BanJiMingDanBean tsu = list.get(position);
			if (tsu.getIsCheck() == 0) {
				tsu.setIsCheck(1);
				// When isShowHead is false, the cell shows a sex-based figure: green when checked
				// and grey when unchecked, with a generic profile for any other sex value.
				if (!appState.isShowHead()) {
					if ("男".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.man_slim_green);
					} else if ("女".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.woman_slim_green);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_green);
					}
				}
				// image1 is the check mark. It is shown when the row becomes checked and hidden
				// when it is unchecked.
				holder.image1.setVisibility(v.VISIBLE);
			} else {
				tsu.setIsCheck(0);
				if (!appState.isShowHead()) {
					if ("男".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.man_slim_grey);
					} else if ("女".equals(tsu.getSex())) {
						holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
					} else {
						holder.image.setBackgroundResource(R.drawable.profle_grey);
					}
				}
				holder.image1.setVisibility(v.GONE);
			}
		}
	};
}
