/*
 * Shows a class roster in a grid and lets the user pick students, then either returns the pick to
 * the caller, opens an evaluation screen, or opens a message screen, depending on the "Type"
 * extra. onCreate reads the extras, binds the views, creates the shared list and adapter, and then
 * starts a background MyThread that empties the list and refills it through the BanJiMingDanBean
 * loaders, which are given the main-thread handler. The handler's message codes (0, 1, 99, 100,
 * 101) switch the search bar, the loading state and the empty-result view. Tap and button
 * listeners keep checkNum in step with each bean's isCheck flag. The app-wide show-head flag is
 * saved when the screen opens and put back in onDestroy.
 */
package com.abc.activity.hudong;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.ye.life.PingJia;
import com.abc.adapter.BanJiMingDanA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Constant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class BanJiMingDan extends Activity {
	/**
	 * type holds the "Type" extra, and nearly every branch compares it with "未参评" or an
	 * Info_show_type value; grade_id and process_id are filled only in the "未参评" mode.
	 */
	private String type, class_id, class_name, info_show_type, XinXi,
			pingjia, grade_id, process_id;
	private boolean showhead;
	private List<BanJiMingDanBean> list;
	private BanJiMingDanA tsdapter;
	private GridView gridview;
	private View v;
	private RelativeLayout findRelLayout;
	private EditText findET;
	private Button findBT, selectAll, selectNoting;
	private TextView request;
	public ProgressDialog pBar;
	private CheckBox findCB;
	/**
	 * Running count of checked items, changed by hand next to every isCheck change and never
	 * recounted from the list, so any isCheck change that skips it leaves the "当前选中" label wrong.
	 */
	private int checkNum = 0;
	private TextView textview2;
	MobileOAApp appState;
	private NetworkStateReceiver mNetworkStateReceiver;

	LayoutAnimal title;
	/**
	 * Bound to the main looper so that messages sent from the loader thread may touch views.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0:
				findRelLayout.setVisibility(View.GONE);
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				findRelLayout.setVisibility(View.GONE);
				Exception e = ((Exception) msg.obj);
				tsdapter.notifyDataSetChanged();
				Toast.makeText(BanJiMingDan.this,
						"发生错误!" + String.valueOf(e.getMessage()), Toast.LENGTH_SHORT)
						.show();
				title.clearLoading();
				break;
			// Sent by the refresh button in "未参评" mode before reloading, so the old rows and the
			// counter are cleared on the UI thread.
			case 99:
				findRelLayout.setVisibility(View.GONE);
				clear();
				break;
			case 100:
				// The search bar is revealed except in "未参评" mode; with a non-empty "typea" extra
				// it is hidden again right after.
				if (!type.equals("未参评")) {
					findRelLayout.setVisibility(View.VISIBLE);
				}
				// With "typea", the progress dialog made in onCreate is dismissed here; it exists
				// only in that case, so both checks use the same condition.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("typea"))) {
					findRelLayout.setVisibility(View.GONE);
					textview2.setVisibility(View.GONE);
					findCB.setChecked(true);
					pBar.dismiss();
				}
				title.clearAnimation();
				title.clearLoading();
				break;
			case 101:
				findRelLayout.setVisibility(View.GONE);
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Every click first copies the check box into the app-wide show-head flag, so the
			// adapter draws with the current choice.
			appState.setShowHead(findCB.isChecked());
			switch (v.getId()) {
			case R.id.button2:
				setOnClickButton2();
				break;
			case R.id.button3:
				// Select all resets the count and then adds one per item, so 30 students give 30
				// no matter what was checked before.
				checkNum = 0;
				for (BanJiMingDanBean ts : list) {
					ts.setIsCheck(1);
					checkNum++;
				}
				dataChanged();
				break;
			case R.id.button4:
				// Inverts every item; with 10 of 30 checked, checkNum goes 10 - 10 + 20 = 20.
				for (BanJiMingDanBean ts : list) {
					if (ts.getIsCheck() == 1) {
						ts.setIsCheck(0);
						checkNum--;
					} else {
						ts.setIsCheck(1);
						checkNum++;
					}
				}
				dataChanged();
				break;
			case R.id.findBT:
				appState.setShowHead(findCB.isChecked());
				// Search replaces the list with the matches for the typed text within class_id.
				list.clear();
				BanJiMingDanBean.initDataBJKey(class_id, findET.getText()
						.toString(), list, handler, appState);
				break;
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, final View view,
				int position, long id) {
			appState.setShowHead(findCB.isChecked());
			// The tapped cell's holder is changed directly, so the toggle shows without notifying
			// the adapter.
			BanJiMingDanA.ViewHolder holder = (BanJiMingDanA.ViewHolder) view.getTag();
			BanJiMingDanBean tsu = list.get(position);
			// Read-only modes ignore taps.
			if ("未参评".equals(type) || Info_show_type.WDJXXX.value().equals(type)
					|| Info_show_type.BJXX.value().equals(type)) {
				return;
			} else if (Info_show_type.XSKPMX.value().equals(type)) {
				Intent intent = getIntent();
				intent.putExtra("school_no", tsu.getSchool_no());
				intent.putExtra("student_name", tsu.getStudent_name());
				intent.putExtra("class_name", tsu.getClass_name());
				intent.putExtra("seat_no", tsu.getSeat_no());
				intent.putExtra("sex", tsu.getSex());
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("student_id", tsu.getStudent_id());
				setResult(Constant.Intent_For_Studetnt_Result, intent);
				finish();
			} else if (Info_show_type.XZXS.value().equals(type)) {
				Intent intent = getIntent();
				intent.putExtra("school_no", tsu.getSchool_no());
				intent.putExtra("student_name", tsu.getStudent_name());
				intent.putExtra("class_name", tsu.getClass_name());
				intent.putExtra("seat_no", tsu.getSeat_no());
				intent.putExtra("sex", tsu.getSex());
				intent.putExtra("class_id", tsu.getClass_id());
				intent.putExtra("student_id", tsu.getStudent_id());
				// With "typea" the tap only toasts the name and the screen stays open.
				if (!TextUtils.isEmpty(getIntent().getStringExtra("typea"))) {
					Toast.makeText(BanJiMingDan.this, tsu.getStudent_name(),
							Toast.LENGTH_SHORT).show();
				} else {
					setResult(Constant.Intent_For_Studetnt_Result, intent);
					finish();
				}
			} else {
				// Default multi-select: toggles the flag and the count; the gender icon turns
				// green or grey only when show-head is off, while the tick image1 follows the flag
				// either way.
				appState.setShowHead(findCB.isChecked());
				if (tsu.getIsCheck() == 0) {
					tsu.setIsCheck(1);
					checkNum++;
					if (!appState.isShowHead()) {
						if ("男".equals(tsu.getSex())) {
							holder.image.setImageDrawable(appState
									.getResources().getDrawable(
											com.abc.oa.R.drawable.man_slim_green));
						} else if ("女".equals(tsu.getSex())) {
							holder.image.setImageDrawable(appState
									.getResources()
									.getDrawable(
											com.abc.oa.R.drawable.woman_slim_green));
						} else {
							holder.image.setImageDrawable(appState
									.getResources().getDrawable(
											com.abc.oa.R.drawable.profle_green));
						}
					}
					holder.image1.setVisibility(View.VISIBLE);
				} else {
					tsu.setIsCheck(0);
					checkNum--;
					if (!appState.isShowHead()) {
						if ("男".equals(tsu.getSex())) {
							holder.image.setImageDrawable(appState
									.getResources().getDrawable(
											com.abc.oa.R.drawable.man_slim_grey));
						} else if ("女".equals(tsu.getSex())) {
							holder.image.setImageDrawable(appState
									.getResources()
									.getDrawable(
											com.abc.oa.R.drawable.woman_slim_grey));
						} else {
							holder.image.setImageDrawable(appState
									.getResources().getDrawable(
											com.abc.oa.R.drawable.profle_grey));
						}
					}
					holder.image1.setVisibility(View.GONE);
				}
				textview2.setText("当前选中" + checkNum + "项");
			}
		}
	};

	/**
	 * Used as a Runnable inside a new Thread; run() empties the shared list and then loads either
	 * the not-yet-evaluated students for grade_id/process_id or the roster of class_id.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			if (type.equals("未参评")) {
				list.clear();
				BanJiMingDanBean.initDataUnStu(grade_id, process_id, list,
						handler, appState);
			} else {
				list.clear();
				BanJiMingDanBean.initDataBJ(class_id, list, handler, appState);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the no-title feature cannot be requested.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.banjimingdan);

		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Saved because the check box changes the app-wide value, which onDestroy restores from
		// this copy.
		showhead = appState.isShowHead();
		if (!TextUtils.isEmpty(getIntent().getStringExtra("typea"))) {
			pBar = new ProgressDialog(BanJiMingDan.this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();
		}

		// 注册网络监听
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		// The receiver shows network state in the netConnect view and is unregistered in
		// onDestroy.
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		this.registerReceiver(mNetworkStateReceiver, mFilter);

		// Order matters: getIntentDate sets type and the views the handler uses, initListView
		// makes list and tsdapter, and initTitle makes title, all before the loader thread can
		// post to the handler.
		getIntentDate();
		initListView();
		initTitle();
		new Thread(new MyThread(handler)).start();
	};

	// ACTIVITY退出时调用
	@Override
	protected void onDestroy() {
		appState.setShowHead(showhead);// 当退出时还原到传过来之前状态
		if (tsdapter != null) {
			tsdapter.cancelTask();
		}
		super.onDestroy();
		this.unregisterReceiver(mNetworkStateReceiver);
	}

	public void initTitle() {
		// Sets up the no-result view, top bar and loading view, with the class name as the title.
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initThree(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt(getResources().getText(R.string.renMingFind).toString())
				.setTitle(class_name);

		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// Refresh: in "未参评" mode clearing goes through message 99; otherwise the locally
				// stored roster for class_id is deleted from the database and the screen is
				// cleared directly, then the list is reloaded.
				if ("未参评".equals(type)) {
					if (title.isPlay()) {
						title.startLogNoF();
						appState.sendMsg(handler, 99);
						new Thread(new MyThread(handler)).start();
					}
				} else {
					if (title.isPlay()) {
						title.startLogNoF();
						DBUtil dbUtil = new DBUtil(BanJiMingDan.this);
						dbUtil.open();
						dbUtil.deleteBanJiMingDan(class_id);
						dbUtil.close();
						findRelLayout.setVisibility(View.GONE);
						clear();
						new Thread(new MyThread(handler)).start();
					}
				}
			}
		});
		// Starts the loading indicator for the first load begun in onCreate.
		title.startLogNoF();
	}

	/**
	 * 不刷新的情况下清除
	 */
	public void clear() {
		// Empties the list and the search text and sets the counter to 0 without starting a
		// reload.
		list.clear();
		findET.setText("");
		tsdapter.notifyDataSetChanged();
		checkNum = 0;
		textview2.setText("当前选中" + checkNum + "项");
	}

	private void getIntentDate() {
		Intent intent = getIntent();
		type = intent.getStringExtra("Type");
		class_id = intent.getStringExtra("class_id");
		class_name = intent.getStringExtra("class_name");
		info_show_type = getIntent().getStringExtra("info_show_type");
		XinXi = getIntent().getStringExtra("XinXi");
		pingjia = getIntent().getStringExtra("pingjia");

		textview2 = (TextView) findViewById(R.id.textView2);
		v = (View) findViewById(R.id.bottom1);
		selectAll = (Button) v.findViewById(R.id.button3);
		selectNoting = (Button) v.findViewById(R.id.button4);
		request = (TextView) v.findViewById(R.id.button2);
		setFindRelLayout();
		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);

		// YEPJ keeps the bottom bar and counter visible; each other listed mode hides both.
		if (Info_show_type.YEPJ.value().equals(type)) {

		} else if (Info_show_type.XZXS.value().equals(type)) {
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		} else if (Info_show_type.XSKPMX.value().equals(type)) {
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		} else if (Info_show_type.WDJXXX.value().equals(type)) {
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		} else if (Info_show_type.BJXX.value().equals(type)) {
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		} else if ("未参评".equals(type)) {
			// Read only in this mode; MyThread needs them for the not-yet-evaluated list.
			process_id = intent.getStringExtra("process_id");
			grade_id = intent.getStringExtra("grade_id");
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		}
	}

	private void setFindRelLayout() {
		findRelLayout = (RelativeLayout) findViewById(R.id.findRelLayout);
		findET = (EditText) findRelLayout.findViewById(R.id.findET);
		findBT = (Button) findRelLayout.findViewById(R.id.findBT);
		findBT.setOnClickListener(mOnClickListener);
		findCB = (CheckBox) findRelLayout.findViewById(R.id.findCB);
		// Starts from the saved app value, so reopening keeps the last show-head choice.
		findCB.setChecked(showhead);
		findCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				appState.setShowHead(isChecked);// 改变选中状态
				dataChanged();// 更新UI
			}
		});
	}

	private void setOnClickButton2() {
		if ("未参评".equals(type) || Info_show_type.WDJXXX.value().equals(type)
				|| Info_show_type.BJXX.value().equals(type)) {
			return;
		}
		// sb gathers the checked ids and sb1 their names in list order, each followed by a
		// separator: a backtick for TJDX, else a comma, e.g. ids 5 and 8 give "5,8,".
		StringBuffer sb = new StringBuffer();
		StringBuffer sb1 = new StringBuffer();
		for (BanJiMingDanBean ts : list) {
			if (ts.getIsCheck() == 1) {
				if (Info_show_type.TJDX.value().equals(type)) {
					sb.append(ts.getStudent_id() + "`");
					sb1.append(ts.getStudent_name() + "`");
				} else

				{
					sb.append(ts.getStudent_id() + ",");
					sb1.append(ts.getStudent_name() + ",");
				}
			}
		}
		// Nothing checked leaves sb empty, so the user is told and the screen stays.
		if (sb.toString() == null || sb.toString().equals("")) {
			Toast.makeText(BanJiMingDan.this, "尚未选择联系人!", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		if (Info_show_type.TJDX.value().equals(type)) {
			Intent intent = getIntent();
			intent.putExtra("student_id", sb.toString());
			intent.putExtra("student_name", sb1.toString());
			setResult(Constant.Intent_For_Studetnt_Result, intent);
			finish();
		} else if (Info_show_type.YEPJ.value().equals(type)) {
			// Opens PingJia with only the pingjia extra; the selected ids are not passed on.
			Intent intent = new Intent(this, PingJia.class);
			intent.putExtra("pingjia", pingjia);
			startActivity(intent);
			finish();
		} else {
			// Schools listed in CMDConstant.noMsg get Utils.noOpen instead of the message screen.
			if (CMDConstant.noMsg.contains(appState.getSchool_id())) {
				Utils.noOpen(appState);
			} else {
				// FaXin receives the selected student ids and names under the teacher_id and
				// teacher_name keys, with empty class_id and dept_id.
				Intent intent = new Intent(this, FaXin.class);
				intent.putExtra("Type", type);
				intent.putExtra("teacher_id", sb.toString());
				intent.putExtra("class_id", "");
				intent.putExtra("teacher_name", sb1.toString());
				intent.putExtra("info_show_type", info_show_type);
				intent.putExtra("XinXi", XinXi);
				intent.putExtra("class_name", class_name);
				intent.putExtra("dept_id", "");
				this.startActivity(intent);
			}
		}
	}

	/**
	 * Redraws every cell and updates the counter label after bulk changes.
	 */
	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
		textview2.setText("当前选中" + checkNum + "项");
	}

	private void initListView() {
		list = new ArrayList<BanJiMingDanBean>();
		gridview = (GridView) findViewById(R.id.gridview);
		// The adapter shares this list instance, so changes by the loader or the listeners show
		// after notifyDataSetChanged.
		tsdapter = new BanJiMingDanA(this, gridview, list);
		gridview.setAdapter(tsdapter);
		gridview.setOnItemClickListener(mOnItemClickListener);
	}

}
