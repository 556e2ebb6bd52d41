/*
 * Shows the staff of one department in a grid and acts on a tap according to the "XinXi" mode
 * passed in the launching intent. A worker thread fills a fresh list through TongShiBean.initData
 * and posts it to the main-looper handler, which copies it into the adapter's list and stops the
 * title loading view. In the default mode, taps toggle each row's isCheck flag, checkNum mirrors
 * the flags, and the bottom bar sends one message to every checked person through FaXin. The other
 * modes return a result, open a timetable, a stay-at-school notice, a profile, or a
 * dial-or-message dialog. The refresh button deletes the stored rows for dept_id and reloads.
 */
package com.abc.activity.hudong;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.format.Time;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.kechengbiao.WoDePaiKe;
import com.abc.activity.notice.Teacher_Info;
import com.abc.adapter.TongShiA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.NetworkStateReceiver;
import com.abc.wrapper.TongXunDialog;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Constant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.CourseBean;
import com.abc.xxzh.model.json.bean.TongShiBean;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.Utils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

/**
 * 通讯录之教职工
 *
 */
@SuppressWarnings("unchecked")
public class TongShi extends Activity {

	private static final String TAG = TongShi.class.getSimpleName();

	/**
	 * The adapter keeps this same reference, so loads and clears change it in place and never
	 * reassign it; each row's isCheck flag is the selection state.
	 */
	private ArrayList<TongShiBean> list;

	// 区分信息
	private String info_show_type;
	/**
	 * Compared with Info_show_type values to choose the tap action in onItemClick and to decide
	 * whether initBtn hides the multi-select bar.
	 */
	private String XinXi;
	/**
	 * Passed to the loader and to deleteTongShi, so a refresh removes and reloads only this
	 * department.
	 */
	private String dept_id;
	private String dept_name;

	private GridView gridview;

	private Button selectAll;
	private Button selectNoting;
	private TextView request;
	private TextView textview2;
	private TongShiA tsdapter;
	/**
	 * Kept equal to the number of rows with isCheck 1 by the toggle handlers; clear and select-all
	 * reset it before recounting.
	 */
	private int checkNum = 0;
	private View v;

	/**
	 * The row last tapped; dialog and isTeacherAtCourse read it instead of taking a parameter, so
	 * a tap handler must set it before calling them.
	 */
	private TongShiBean ts;

	private String liuxiaoevent;
	private String liuxiaotime;
	private String teacher_id;
	private String teacher_name;
	private String liuxiaoType;
	// 初始化课程表数据
	private List<CourseBean> listCourseBean;
	/**
	 * Holds the timetable of the last teacher checked; isTeacherAtCourse reuses it while the same
	 * user_id is tapped again.
	 */
	MobileOAApp appState;
	private NetworkStateReceiver mNetworkStateReceiver;
	LayoutAnimal title;

	// 选择拨打号码的对话框
	AlertDialog dialog2 = null;

	/**
	 * Bound to the main looper so the worker thread can post results here and adapter and title
	 * updates run on the UI thread. what: 0 loaded with the rows in obj, 1 failed with an
	 * Exception in obj, 99 clear list, 100 stop animation, 101 show the not-found view.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// Replaces the contents rather than the list object, because the adapter holds
				// this list.
				list.clear();
				list.addAll((List<TongShiBean>) msg.obj);
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			// 数据加载失败
			case 1:
				// On failure the grid keeps whatever rows it had; only the loading view is cleared
				// and the message shown.
				Exception e = (Exception) msg.obj;
				tsdapter.notifyDataSetChanged();
				title.clearLoading();
				appState.showMsg(TongShi.this, "发生错误!" + e.getMessage());
				break;

			case 99:
				clear();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			case 100:
				// 停止动画
				title.clearAnimation();
				title.clearLoading();
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongshi);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		mNetworkStateReceiver = new NetworkStateReceiver(this);
		mNetworkStateReceiver.init(findViewById(R.id.netConnect));
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		// Paired with unregisterReceiver in onDestroy; the receiver drives the netConnect view
		// given to init.
		registerReceiver(mNetworkStateReceiver, filter);// 注册网络监听广播
		// Intent extras are read first: the adapter needs XinXi and the title needs dept_name. The
		// list must exist before the loader thread's rows arrive.
		getIntentDate();
		initBtn();
		initListView();
		initTitle();
		listCourseBean = new ArrayList<CourseBean>();
		// MyThread is passed as a Runnable, so only its run() executes on the new thread.
		new Thread(new MyThread(handler)).start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mNetworkStateReceiver);// 注销网络监听广播
	}

	public class MyThread extends Thread {

		private Handler handler;

		public MyThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			// Fills a list of this load's own; message 0 hands it to the UI thread, which puts it
			// in the list the adapter holds and redraws it.
			List<TongShiBean> rows = new ArrayList<TongShiBean>();
			TongShiBean.initData(dept_id, rows, handler, appState);
			// Message 0 is sent once initData returns, even with no rows, which leaves the grid
			// empty.
			Message message = new Message();
			message.what = 0;
			message.obj = rows;
			handler.sendMessage(message);
		}
	}

	/**
	 * Builds the title from the not-found, top and loading views; dept_name must already be read
	 * from the intent.
	 */
	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initThree(findViewById(R.id.top)).initLoading(findViewById(R.id.load))
				.setNoFiTxt(getResources().getText(R.string.buTongShiFind).toString())
				.setTitle(dept_name);
		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// The delete and reload only run when isPlay reports the animation as playing
				// after startAnimation.
				if (title.isPlay()) {
					title.startLogNoF();
					// Removes the stored rows for this department and empties the on-screen list
					// before the reload thread starts.
					DBUtil dbUtil = new DBUtil(TongShi.this);
					dbUtil.open();
					dbUtil.deleteTongShi(dept_id);
					dbUtil.close();
					clear();
					new Thread(new MyThread(handler)).start();
				}
			}
		});
		// Shows the loading state while the first load thread, started in onCreate, runs.
		title.startLogNoF();
	}

	/**
	 * Empties the rows, resets the count and label; used by handler message 99 and by refresh.
	 */
	public void clear() {
		list.clear();
		tsdapter.notifyDataSetChanged();
		checkNum = 0;
		textview2.setText("当前已选中" + checkNum + "项");

	}

	/**
	 * Binds the bottom bar and reads the extras; the stay-at-school fields and
	 * teacher_id/teacher_name are used later by setLXTZ as the sender's details.
	 */
	private void initBtn() {
		v = this.findViewById(R.id.bottom1);
		selectAll = (Button) v.findViewById(R.id.button3);
		selectNoting = (Button) v.findViewById(R.id.button4);
		request = (TextView) v.findViewById(R.id.button2);

		textview2 = (TextView) this.findViewById(R.id.textView2);
		selectAll.setOnClickListener(mOnClickListener);
		selectNoting.setOnClickListener(mOnClickListener);
		request.setOnClickListener(mOnClickListener);
		info_show_type = this.getIntent().getStringExtra("info_show_type");
		XinXi = this.getIntent().getStringExtra("XinXi");

		// 用户留校flag
		liuxiaoevent = this.getIntent().getStringExtra("liuxiaoevent");
		liuxiaotime = this.getIntent().getStringExtra("liuxiaotime");
		// 录入人信息
		teacher_id = this.getIntent().getStringExtra("teacher_id");
		teacher_name = this.getIntent().getStringExtra("teacher_name");
		liuxiaoType = this.getIntent().getStringExtra("liuxiaoType");

		// 以下选择类型不显示底部多选栏
		if (Info_show_type.XYTXL.value().equals(XinXi)
				|| Info_show_type.KCB.value().equals(XinXi)
				|| Info_show_type.LXTZ.value().equals(XinXi)
				|| Info_show_type.JSHC.value().equals(XinXi)
				|| Info_show_type.HKYY.value().equals(XinXi)) {
			// These five modes are exactly the ones onItemClick sends to non-toggle handlers, so
			// the selection bar would have no use there.
			v.setVisibility(View.GONE);
			textview2.setVisibility(View.GONE);
		}

	}

	private void dataChanged() {
		tsdapter.notifyDataSetChanged();
		textview2.setText("当前已选中" + checkNum + "项");

	}

	/**
	 * Read before initBtn and initListView, because the adapter and the title depend on XinXi and
	 * dept_name.
	 */
	private void getIntentDate() {
		Intent intent = getIntent();
		dept_id = intent.getStringExtra("dept_id");
		dept_name = intent.getStringExtra("dept_name");
		info_show_type = this.getIntent().getStringExtra("info_show_type");
		XinXi = this.getIntent().getStringExtra("XinXi");
	}

	private void initListView() {
		list = new ArrayList<TongShiBean>();
		// The adapter receives the mode too, so rows may be drawn differently per mode.
		tsdapter = new TongShiA(this, list, this.XinXi);
		gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(tsdapter);
		gridview.setOnItemClickListener(mOnItemClickListener);
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.button2:
				// 发信息
				StringBuffer sb = new StringBuffer();
				StringBuffer sb1 = new StringBuffer();
				TongShiBean ts;
				for (Iterator<TongShiBean> iterator = list.iterator(); iterator.hasNext();) {
					ts = iterator.next();
					if (ts.getIsCheck() == 1) {
						String teacher_id = String.valueOf(ts.getTeacher_id());
						sb.append(teacher_id + ",");

						String teacher_name = String.valueOf(ts.getTeacher_name());
						sb1.append(teacher_name + ",");
					}
				}

				// 已选中联系人
				if (sb.toString() != null && !sb.toString().equals("")) {

					// 特殊学校屏蔽发信息
					if (CMDConstant.noMsg.contains(appState.getSchool_id())) {
						Utils.noOpen(appState);
						return;
					}

					Intent intent = new Intent(TongShi.this, FaXin.class);
					intent.putExtra("Type", "teacher_to_teacher");
					intent.putExtra("teacher_id", sb.toString());
					intent.putExtra("class_id", "");
					intent.putExtra("teacher_name", sb1.toString());
					intent.putExtra("info_show_type", info_show_type);
					// 传递信息
					intent.putExtra("XinXi", XinXi);
					intent.putExtra("dept_id", "");
					startActivity(intent);
				} else {
					Toast.makeText(TongShi.this, "尚未选择联系人!", Toast.LENGTH_SHORT).show();
				}

				break;
			case R.id.button3:
				// 全选
				checkNum = 0;
				for (Iterator<TongShiBean> iterator = list.iterator(); iterator.hasNext();) {
					ts = iterator.next();
					ts.setIsCheck(1);
					checkNum++;
				}
				dataChanged();
				break;
			case R.id.button4:
				// 反选
				for (Iterator<TongShiBean> iterator = list.iterator(); iterator.hasNext();) {
					ts = iterator.next();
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
			}
		}
	};

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		// Modes are tested in a fixed order; any unlisted mode, including a null XinXi, falls to
		// setDefault and toggles selection.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			// 学校通讯录
			if (Info_show_type.XYTXL.value().equals(XinXi)) {
				setXYTXL(position);
			} else if (Info_show_type.KCB.value().equals(XinXi)) { // 课程表
				setKCB(position);
			} else if (Info_show_type.LXTZ.value().equals(XinXi)) { // 留校通知
				setLXTZ(position);
			} else if (Info_show_type.HKYY.value().equals(XinXi)) {
				setHKYY(position);
			} else if (Info_show_type.JSHC.value().equals(XinXi)) { // 教师风采
				setJSHC(position);
			} else {
				setDefault(view, position);
			}

		}
	};

	private void setHKYY(int position) {
		// Acts as a picker: the chosen teacher's id, name and phone go back on the launching
		// intent under Intent_For_Bumen_Result, and the screen closes.
		TongShiBean tsu = list.get(position);
		Intent intent = getIntent();
		intent.putExtra("Type", XinXi);
		intent.putExtra("teacher_id", tsu.getTeacher_id());
		intent.putExtra("teacher_name", tsu.getTeacher_name());
		intent.putExtra("teacher_phone", tsu.getMobile_number());
		TongShi.this.setResult(Constant.Intent_For_Bumen_Result, intent);
		TongShi.this.finish();
	}

	private void setKCB(int position) {
		ts = list.get(position);
		Intent intent = new Intent(TongShi.this, WoDePaiKe.class);
		intent.putExtra("user_id", ts.getUser_id());
		intent.putExtra("Type", ts.getTeacher_name() + "任课表");
		// Sends the whole list, so the timetable screen receives every colleague's row, not only
		// the tapped one.
		intent.putParcelableArrayListExtra("tongshi_useridlist", list);
		startActivity(intent);
	}

	@SuppressWarnings("static-access")
	private void setDefault(View view, int position) {
		// The ViewHolder comes from the tapped view's tag, set by the adapter; the row, the count
		// and the check image are updated directly without a full redraw.
		TongShiA.ViewHolder holder = (TongShiA.ViewHolder) view.getTag();
		TongShiBean tsu = list.get(position);
		if (appState.isShowHead()) {
			if (tsu.getIsCheck() == 0) {
				tsu.setIsCheck(1);
				checkNum++;
				holder.image1.setVisibility(View.VISIBLE);
			} else {
				tsu.setIsCheck(0);
				checkNum--;
				holder.image1.setVisibility(View.GONE);
			}
			textview2.setText("当前已选中" + checkNum + "项");
		} else {
			// Without head pictures the avatar background also changes, green when checked and
			// grey when not, chosen by the sex field, with a neutral picture for any other value.
			if (tsu.getIsCheck() == 0) {
				tsu.setIsCheck(1);
				checkNum++;
				// 头像更换
				if ("男".equals(tsu.getSex())) {
					holder.image.setBackgroundResource(R.drawable.man_slim_green);
				} else if ("女".equals(tsu.getSex())) {
					holder.image.setBackgroundResource(R.drawable.woman_slim_green);
				} else {
					holder.image.setBackgroundResource(R.drawable.profle_green);
				}
				holder.image1.setVisibility(View.VISIBLE);
			} else {
				tsu.setIsCheck(0);
				checkNum--;
				// 头像更换
				if ("男".equals(tsu.getSex())) {
					holder.image.setBackgroundResource(R.drawable.man_slim_grey);
				} else if ("女".equals(tsu.getSex())) {
					holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
				} else {
					holder.image.setBackgroundResource(R.drawable.profle_grey);
				}
				holder.image1.setVisibility(View.GONE);
			}
			textview2.setText("当前已选中" + checkNum + "项");
		}

	}

	/**
	 * Uses the extras' teacher_id/teacher_name as sender and the tapped row's mobile and name as
	 * rule_teacher.
	 */
	private void setLXTZ(int position) {
		if (CMDConstant.noMsg.contains(appState.getSchool_id())) {
			Utils.noOpen(appState);
		} else {
			ts = list.get(position);
			Intent i = new Intent(this, FaXin.class);
			i.putExtra("liuxiaoevent", liuxiaoevent);
			i.putExtra("liuxiaotime", liuxiaotime);
			i.putExtra("XinXi", Info_show_type.LXTZ.value());
			i.putExtra("teacher_id", teacher_id);
			i.putExtra("teacher_name", teacher_name);
			i.putExtra("liuxiaoType", liuxiaoType);
			i.putExtra("mobile_number", ts.getMobile_number());
			i.putExtra("rule_teacher", ts.getTeacher_name());
			startActivity(i);
		}
	}

	private void setJSHC(int position) {
		ts = list.get(position);
		// Opens the tapped teacher's profile and then finishes this screen.
		Intent i = new Intent(this, Teacher_Info.class);
		i.putExtra("Type", "他人风采");
		i.putExtra("teacher_id", ts.getTeacher_id());
		i.putExtra("teacher_name", ts.getTeacher_name());
		i.putExtra("mobile_number", ts.getMobile_number());
		i.putExtra("teacher_picname", ts.getPic_name());
		startActivity(i);
		TongShi.this.finish();

	}

	/**
	 * The mobile field may hold several numbers split on commas; one number goes straight to
	 * dialog, more build a chooser with one button per number plus an exit button, e.g. "a,b"
	 * gives two number buttons.
	 */
	private void setXYTXL(int position) {
		ts = list.get(position);

		// 学校通讯录可直接拨打该手机号教师的的影响教师上课情况
		if (ts.getMobile_number() == null || ts.getMobile_number().equals("")) {
			appState.showMsg(TongShi.this, "暂无同事号码,请通知管理员录入!");
		} else {
			// Runs before the dialog, so a toast about a current class can appear while the dial
			// choice is shown.
			isTeacherAtCourse(ts.getTeacher_name());


			String str = ts.getMobile_number();
			String[] strs = str.split(",");

			if (strs.length > 1) {

				View view = LayoutInflater.from(this).inflate(R.layout.bodaliebiao, null);
				LinearLayout l = (LinearLayout) view.findViewById(R.id.layout);


				for (int i = 0; i < strs.length; i++) {
					Button b = new Button(view.getContext());
					b.setText(strs[i]);
					b.setBackgroundResource(R.drawable.btn_style_alert_dialog_cancel);
					b.setTextColor(getResources().getColor(R.color.white));
					b.setTextSize(20);
					b.setTag(strs[i]);
					b.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The chooser is closed before the per-number dialog opens.
							dialog2.dismiss();
							String str = (String) v.getTag();
							dialog(str);

						}
					});
					l.addView(b);

				}
				Button b = new Button(view.getContext());
				b.setText("退出");
				b.setBackgroundResource(R.drawable.btn_style_alert_dialog_special);
				b.setTextColor(getResources().getColor(R.color.white));
				b.setWidth(280);
				b.setTextSize(20);
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog2.dismiss();

					}
				});

				l.addView(b);


				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setTitle("选择拨打的电话:         ");
				builder.setView(view);
				dialog2 = builder.create();
				dialog2.show();

			} else {
				dialog(str);
			}
		}

	}

	/**
	 * Both actions use ts, so the tapped row must be set; the dial action opens the dialler with
	 * the number filled in and the other opens FaXin for that teacher.
	 */
	public void dialog(String tellphone) {
		TongXunDialog modifyAvatarDialog = new TongXunDialog(TongShi.this) {

			@Override
			public void doGoToImg() {
				// 拨打电话
				dismiss();
				// ACTION_DIAL only opens the dialler, so the user still confirms the call.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + tellphone));
				TongShi.this.startActivity(intent);

			}

			@Override
			public void doGoToPhone() {
				// 发信息
				dismiss();
				// 特殊学校屏蔽发信息
				if (CMDConstant.noMsg.contains(appState.getSchool_id())) {
					Utils.noOpen(appState);
				} else {
					Intent intent = new Intent(TongShi.this, FaXin.class);
					intent.putExtra("Type", "teacher_to_teacher");
					intent.putExtra("teacher_id", ts.getTeacher_id());
					intent.putExtra("dept_id", "");
					intent.putExtra("class_id", "");
					intent.putExtra("teacher_name", ts.getTeacher_name());
					intent.putExtra("info_show_type", "普通信息");
					intent.putExtra("XinXi", Info_show_type.XYTXL.value());
					TongShi.this.startActivity(intent);


				}
				// 屏蔽结束
			}
		};

		// Both spans cover the whole title, "name(number)", centring it at 25 dp.
		AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		String dTitle = new StringBuilder()
				.append(ts.getTeacher_name())
				.append("(").append(tellphone).append(")").toString();
		System.out.println(dTitle);
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyAvatarDialog.setTitle(spannable);
		modifyAvatarDialog.show();
	}

	/**
	 * Converts DAY_OF_WEEK (Sunday 1 to Saturday 7) to Monday 1 to Sunday 7, e.g. Wednesday 4
	 * becomes 3 and Sunday 1 becomes 7. Course week_day and the begin and end times must parse as
	 * integers in "HH:mm" form, or Integer.valueOf throws.
	 */
	public void isTeacherAtCourse(String teName) {
		Time t = new Time();
		t.setToNow();
		int hour = t.hour; // 0-23
		
		// 获取星期
	    Calendar mCal = Calendar.getInstance(); 
	    int weekDay = mCal.get(Calendar.DAY_OF_WEEK);
	    //判断是否为周日.
	    if(weekDay == 1) {
	    	weekDay = 7;
	    }else {
	    	weekDay -= 1;
	    }
	    // 默认上午
	    String halfDay = "1";
		// Hour 12 still counts as morning "1"; from 13 on it is afternoon "2".
		if(hour>12) {
			// 下午
			halfDay = "2";
		}
		// The cache loads when empty and reloads only when the tapped user_id differs from the
		// first cached entry's.
		if(listCourseBean.size() == 0) {
			CourseBean.initData(ts
					.getUser_id(), "0", listCourseBean, appState);
		}else {
			if(!ts
					.getUser_id().equals(listCourseBean.get(0).getUser_id())) {
				listCourseBean.clear();
				CourseBean.initData(ts
						.getUser_id(), "0", listCourseBean, appState);
			}
		}
		
		for (Iterator<CourseBean> iterator = listCourseBean.iterator(); iterator.hasNext();) {
			CourseBean courseBean = iterator.next();
			// Name matching uses contains, so one course entry may list several teachers.
			if(courseBean.getTeacher_name().contains(teName)) {
				// 匹配星期/上午/下午
				if (Integer.valueOf(courseBean.getWeek_day()) == weekDay
						&& courseBean.getHalf_day()
						.equals(halfDay)) {
					String[] beginHour = courseBean
							.getBegin_time().split(":"); //18:10
					String[] endHour = courseBean
							.getEnd_time().split(":"); // 19:00
					// Only courses starting and ending in the same hour go further, e.g.
					// 18:10–18:50 passes and 18:10–19:00 does not.
					if (Integer.valueOf(beginHour[0]) == Integer
							.valueOf(endHour[0])) {
						if (Integer.valueOf(beginHour[0]) == hour) {
							// Strictly between the minutes: for 18:10–18:50, 18:30 shows
							// "...18:50"; exactly 18:10 does not.
							if (Integer
									.valueOf(beginHour[1]) < t
									.minute
									&& t.minute < Integer
									.valueOf(endHour[1])) {
								Toast.makeText(
										TongShi.this,
										courseBean
												.getTeacher_name()
												+ "老师正在上课中"
												+ ","
												+ endHour[0]
												+ ":"
												+ endHour[1]
												+ "下课",
										Toast.LENGTH_LONG)
										.show();
								// Stops at the first matching course, so at most one toast is
								// shown.
								break;
							}
							// The hour here always matches, as the enclosing check ensured; the
							// same toast is shown when the start minute is still ahead, e.g. 18:05
							// for an 18:10 start.
							if (Integer
									.valueOf(beginHour[0]) == hour) {
								if (Integer
										// 上课时间晚于当前时间
										.valueOf(beginHour[1]) > t
										.minute) {
									Toast.makeText(
											TongShi.this,
											courseBean
													.getTeacher_name()
													+ "老师正在上课中"
													+ ","
													+ endHour[0]
													+ ":"
													+ endHour[1]
													+ "下课",
											Toast.LENGTH_LONG)
											.show();
									break;
								}
							} else if (hour == Integer
									.valueOf(endHour[0]) && Integer
									.valueOf(endHour[1]) > t.minute) {
								Toast.makeText(
										TongShi.this,
										courseBean
												.getTeacher_name()
												+ "老师正在上课中"
												+ ","
												+ endHour[0]
												+ ":"
												+ endHour[1]
												+ "下课",
										Toast.LENGTH_LONG)
										.show();
								break;
							}
						}
					}
				}
			}
			
		}

	}
}
