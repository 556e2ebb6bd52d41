/*
 * Renders a single row that hosts either a grid or a list of module entries and turns taps on the
 * list into screen launches. getView picks the layout from flag, gives the grid a NewSlefAdapter
 * and the list a NewLisstLayoutAdapter, and wires click and long-click listeners on the list. A
 * tap either opens an H5 page, starts an implicit intent whose action and extras depend on the
 * module name, or hands the work to a background thread that checks a permission first and reports
 * through handler messages 15, 16 and 17. Modules tied to a class first look up the user's class
 * id and class name with getClassid, caching them in fields for later taps. A long press opens a
 * full-screen tip popup for deleting the entry, viewing its introduction or opening a web view.
 */
package com.abc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.appstart.IntroduceAct;
import com.abc.activity.appstart.NewLisstLayoutAdapter;
import com.abc.activity.appstart.WebAppQiaotaoActivity;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.activity.jiaxiao.MyListView;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.fjoa.utils.QunUtil;
import com.abc.model.Mouble;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.oa.bean.WebUrlBean;
import com.abc.view.CustomPopupWindow;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Every tap path reads the same shared fields: mList for the entries, classid, class_name and
 * listTel for class data, and appState for permissions and user data.
 */
public class SlefAdapter extends BaseAdapter {

	Context mCon;;
	protected String mtype;
	/**
	 * Passed to each NewSlefAdapter built in getView; the shown code never changes it.
	 */
	public boolean selft = true;
	/**
	 * Gates list taps. The shown code only ever sets it to true, in the delete action of the tip
	 * popup.
	 */
	private boolean onclick = true;
	/**
	 * Rebuilt on every getView call and shown when the last list entry is tapped.
	 */
	private CustomPopupWindow mPop;
	MobileOAApp appState;
	private String grade_id = "";
	/**
	 * Holds rows of grade_id, grade_no and class_id that getClassid appends for the user's class.
	 * Nothing here clears it, so each getClassid call adds the matching rows again.
	 */
	private List<HashMap> listTel = new ArrayList<HashMap>();

	/**
	 * Last list fetched from appState.getWebUrlListMokuai, used to find the page URL for the two
	 * attendance modules.
	 */
	ArrayList<WebUrlBean> webUrlbean;

	List<Mouble> mList;
	List<List<Mouble>> moulist;
	/**
	 * "0" selects the grid layout in getView; any other value selects the list layout.
	 */
	String flag;
	/**
	 * Receives message 15 before background work starts, 16 when it ends and 17 when a permission
	 * check fails; it also runs the re-tap posted by getClassidThenTap.
	 */
	private Handler handler;

	public SlefAdapter(String falg, Handler handler, List<Mouble> mlist,
			List<List<Mouble>> moulist, Context mcon) {
		super();
		this.flag = falg;
		this.handler = handler;
		this.mList = mlist;
		this.moulist = moulist;
		this.mCon = mcon;
		// The application context must be a MobileOAApp, or this cast throws ClassCastException
		// when the adapter is built.
		appState = ((MobileOAApp) mCon.getApplicationContext());

	}

	@Override
	public int getCount() {
		// There is always exactly one row, because that row holds the grid or list showing every
		// entry of mList.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// The position is ignored; the single row stands for the whole mList.
		return mList;
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;

		// Standard view-holder reuse: the layout is inflated and its child views looked up only
		// once, then the holder is read back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with no parent, so root layout params in new_list_item are not applied
			// against the list's parent.
			convertView = LayoutInflater.from(mCon).inflate(
					R.layout.new_list_item, null);

			holder.gv_layout = (LinearLayout) convertView
					.findViewById(R.id.gv_layout);
			holder.lv_layout = (LinearLayout) convertView
					.findViewById(R.id.lv_layout);
			holder.text_layout = (LinearLayout) convertView
					.findViewById(R.id.text_layout);
			holder.textView1 = (TextView) convertView
					.findViewById(R.id.textView1);
			holder.text_title = (TextView) convertView
					.findViewById(R.id.text_title);
			holder.gridView1 = (MyGridView) convertView
					.findViewById(R.id.gridView1);
			holder.listview = (MyListView) convertView
					.findViewById(R.id.listview);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only one of the two containers is shown. Both adapters are still set below, but the tap
		// and long-press listeners are attached to the list only.
		if (flag.equals("0")) {
			holder.gv_layout.setVisibility(View.VISIBLE);
			holder.lv_layout.setVisibility(View.GONE);

		} else {
			holder.gv_layout.setVisibility(View.GONE);
			holder.lv_layout.setVisibility(View.VISIBLE);

		}
		
		// The text header views are hidden on every bind, so whatever the layout holds for them
		// never shows.
		holder.text_layout.setVisibility(View.GONE);
		holder.text_title.setVisibility(View.GONE);
		
		// 表格布局
		NewSlefAdapter mAdapter = new NewSlefAdapter(mCon, mList, moulist,
				handler, selft);
		// A new adapter is built on every bind, so the grid always reflects the current mList,
		// moulist and selft.
		holder.gridView1.setAdapter(mAdapter);

		// 列表布局
		NewLisstLayoutAdapter mAdapters = new NewLisstLayoutAdapter(mCon, mList);
		holder.listview.setAdapter(mAdapters);

		// 添加
		mPop = new CustomPopupWindow(mCon, moulist, handler);

		// The click logic runs on the main thread. It has three outcomes: the add popup, a direct
		// launch when function_type_id is "0", or a hand-off to MyThread.
		holder.listview.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parentView, View view, int itemPosition,
					long id) {


				// The last entry of mList acts as the "add" tile. With 5 entries, position 4 opens
				// the popup and positions 0 to 3 are modules. The popup is anchored to
				// R.id.activity_main, so mCon must be an Activity that contains that view.
				if (mList.size() == itemPosition + 1) {
					// 弹出弹窗
					mPop.showAtLocation(((Activity) mCon)
							.<View>findViewById(R.id.activity_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
							0, 0);
				} else {
					// When onclick is false, taps on module entries do nothing.
					if (onclick) {

						Mouble m = mList.get(itemPosition);
						
						// Which value is passed to QunUtil.backgroupQun depends on the installed
						// package name. For any other package the call is skipped.
						if("com.android.oa".equals(SysUpgradeConfig.pkg)){
							QunUtil.backgroupQun(mCon, Info_show_type.BGQ_V.value());
						}else if("com.android.oa.pa".equals(SysUpgradeConfig.pkg)){
							QunUtil.backgroupQun(mCon, Info_show_type.TDGL.value());
						}
						
						// Only status "1" entries can be opened. Any other status shows the
						// not-open toast, and no permission check or launch takes place.
						if (m.getStatus().equals("1")) {
							// "0" means no permission check, so the module opens right away on the
							// main thread. Any other value must parse as an int, because MyThread
							// passes it to CheckFunction.
							if (m.getFunction_type_id().equals("0")) {

								// H5 modules open their module_url in WebAppQiaotaoActivity with
								// urltype "2". Every other module type goes through the
								// action-based intent below.
								if (m.getModule_type().equals("h5")) {
									Intent intent = new Intent(mCon,
											WebAppQiaotaoActivity.class);
									intent.putExtra("urltype", "2");
									intent.putExtra("appurl", m.getModule_url());
									intent.putExtra("appmodulename",
											m.getModule_name());
									mCon.startActivity(intent);

								} else {
									Intent intent = new Intent();
									// The module's own action string decides which screen opens.
									// The branches below only add extras, except the class
									// branches, which can blank it for this tap.
									String action = m.getAction();

									if (m.getModule_name().equals("教师管理")) {
										// The two CheckFunction results are passed as strings, so
										// the target screen gets the number as text, for example
										// "1".
										int aa = appState
												.CheckFunction(1500010202);
										intent.putExtra("ld", aa + "");
										int bb = appState
												.CheckFunction(1500010204);
										intent.putExtra("js", bb + "");

									} else if ("校门考勤".equals(m.getModule_name())) {
										
										webUrlbean = appState.getWebUrlListMokuai();
										// Without a cached URL list the tap ends silently here. No
										// toast is shown and nothing is launched.
										if (webUrlbean == null) {
											return;
										}
										// Each matching entry overwrites the same three extras, so
										// the last entry whose name contains the text wins. If
										// nothing matches, the intent is started with the action
										// alone.
										for (WebUrlBean webUrlOne : webUrlbean) {
											if(webUrlOne.getModule_name().contains("校门口考勤")){
												intent.putExtra("urltype", "2");
												intent.putExtra("appurl",webUrlOne.getModule_url());
												intent.putExtra("appmodulename",webUrlOne.getModule_name());
											}
										}
									
									} else if ("班级考勤查询".equals(m
											.getModule_name())) {
										
										webUrlbean = appState.getWebUrlListMokuai();
										if (webUrlbean == null) {
											return;
										}
										for (WebUrlBean webUrlOne : webUrlbean) {
											if(webUrlOne.getModule_name().contains("班级考勤统计")){
												intent.putExtra("urltype", "2");
												intent.putExtra("appurl",webUrlOne.getModule_url());
												intent.putExtra("appmodulename",webUrlOne.getModule_name());
											}
										}
									} else if (Info_show_type.DXQF.value()
											.equals(m.getModule_name())) {
										intent.putExtra("info_show_type", "普通信息");
										intent.putExtra("XinXi", Info_show_type.DXQF.value());
									} else if (Info_show_type.QFDX.value()
											.equals(m.getModule_name())) {
										intent.putExtra("info_show_type", "普通信息");
										intent.putExtra("XinXi", Info_show_type.QFDX.value());
									} else if (Info_show_type.YSGL.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.JXDX.value()
											.equals(m.getModule_name())) {
										intent.putExtra("info_show_type", "普通信息");
										intent.putExtra("XinXi", Info_show_type.JXDX.value());
									} else if (Info_show_type.XYTXL.value()
											.equals(m.getModule_name())) {
										intent.putExtra("XinXi", m.getModule_name());
									} else if (Info_show_type.SXX.value().equals(
											m.getModule_name())) {
										intent.putExtra("info_show_type", "");
										intent.putExtra("Type", m.getModule_name());

									} else if (Info_show_type.FXX.value().equals(
											m.getModule_name())) {
										intent.putExtra("info_show_type", "");
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.JZTXL.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.BJDD.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.BJKPCX.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.lXGL.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", "留校通知");
									} else if (Info_show_type.XXHK.value().equals(
											m.getModule_name())) {
										intent.putExtra("info_show_type", "普通信息");
										intent.putExtra("Type", Info_show_type.SXX.value());
									} else if (Info_show_type.GKZX.value().equals(
											m.getModule_name())) {
										intent.putExtra("info_show_type", "学业反馈");
										intent.putExtra("Type", Info_show_type.SXX.value());
									} else if (Info_show_type.JZGG.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.ZYPJ.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", "作业管理");
									} else if (Info_show_type.ZYCX.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.ZYDJ.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());

									} else if ("工资查询".equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.TKPK.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", Info_show_type.TKPK.value());
									} else if (Info_show_type.JSJX.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.JSKQ.value()
											.equals(m.getModule_name())) {

										intent.putExtra("Type", Info_show_type.JSKQ.value());
									} else if (Info_show_type.WDJXXX.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
										intent.putExtra("user_id",
												appState.getUserId_2());
									} else if (Info_show_type.BJXX.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
										intent.putExtra("user_id",
												appState.getUserId_2());
									} else if (Info_show_type.JXZY.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.MKCJ.value()
											.equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if ("成绩查询".equals(m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
										intent.putExtra("s", "0");
									} else if ("班干部管理".equals(m.getModule_name())) {

										// getClassid waits for both server requests, so it runs on
										// a thread of its own (getClassidThenTap). It is called
										// only when no class id is cached yet.
										if (TextUtils.isEmpty(classid) && getClassidThenTap(parentView, view, itemPosition, id)) {
											return;
										}
										intent.putExtra("name", "学生干部");
										intent.putExtra("Type", "班级信息");
										intent.putExtra("class_name", class_name);
										intent.putExtra("classid", classid);
										// putExtra overwrites the same key, so only the grade_id
										// of the last listTel row reaches the intent. An empty
										// listTel adds no grade_id.
										for (int i = 0; i < listTel.size(); i++) {
											intent.putExtra("grade_id",
													listTel.get(i).get("grade_id")
															.toString());
										}

										// Without a class id the action is cleared so the check
										// below shows the class-teacher toast. This is for this tap
										// only; the item keeps its action for later taps.
										if (TextUtils.isEmpty(classid)) {
											action = "";
										}

									} else if ("班级成绩".equals(m.getModule_name())) {
										// This uses the same lookup-then-retap step as the branch
										// above. It takes effect only while classid is still
										// empty.
										if (TextUtils.isEmpty(classid) && getClassidThenTap(parentView, view, itemPosition, id)) {
											return;
										}
										intent.putExtra("type", "班级成绩");
										intent.putExtra("s", "1");
										intent.putExtra("flaga", "1");
										intent.putExtra("class_id", classid);
										intent.putExtra("class_name", class_name);
										for (int i = 0; i < listTel.size(); i++) {
											intent.putExtra("grade_id",
													listTel.get(i).get("grade_id")
															.toString());
										}
										if (TextUtils.isEmpty(classid)) {
											action = "";
										}
									} else if (Info_show_type.SLCX.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.SSGL.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.HKYY.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.WKZZ.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									} else if (Info_show_type.LXTZ.value().equals(
											m.getModule_name())) {
										intent.putExtra("Type", m.getModule_name());
									}else if("群沟通".equals(m.getModule_name())){
										intent.putExtra("Type", "");
										intent.putExtra("app_type", Info_show_type.BGQ_V.value());
									}
									else if ("学籍管理".equals(m.getModule_name())) {
										
										// A mouble_id of "second" marks the entry that opens with
										// type "22". That entry needs no class id and never gets
										// the class-teacher toast.
										String second = m.getMouble_id();
										if(second.equals("second")){
											//学籍管理
											intent.putExtra("type", "22");
										}else{
										
										if (TextUtils.isEmpty(classid) && getClassidThenTap(parentView, view, itemPosition, id)) {
											return;
										}
										intent.putExtra("type", "1");
										intent.putExtra("flaga", "1");
										intent.putExtra("class_id", classid);
										if (TextUtils.isEmpty(classid)) {
											action = "";
										}}
									} else if ("德育常规查询".equals(m.getModule_name())) {
										// 德育常规查询
										if (TextUtils.isEmpty(classid) && getClassidThenTap(parentView, view, itemPosition, id)) {
											return;
										}

										// Unlike the other class branches, this one keeps the
										// action even when classid is empty, so the screen opens
										// with an empty or null class_id.
										intent.putExtra("class_id", classid);
									}

									// An empty action never launches anything. The three
									// class-bound modules get the "for class teachers only" toast,
									// and every other module gets "not open yet".
									if ("".equals(action)) {

										if ("班干部管理".equals(m.getModule_name())
												|| "班级成绩".equals(m.getModule_name())||("学籍管理".equals(m.getModule_name())&&(!m.getMouble_id().equals("second")))) {
											Utils.showShortToast(
													mCon,
													"此项功能为班主任所有");
										} else {
											Utils.showShortToast(
													mCon,
													"功能暂未开放");
										}

									} else {
										// This starts an implicit intent. If no activity handles
										// the action, startActivity throws
										// ActivityNotFoundException.
										intent.setAction(action);
										mCon.startActivity(intent);
									}

								}
							} else {
								// Message 15 is sent before the background work starts. MyThread
								// sends 16 when it finishes, including on its early returns, and
								// sends 17 when the permission check fails.
								Message message = new Message();
								message.what = 15;
								handler.sendMessage(message);
								new Thread(new MyThread(m)).start();
							}

						} else {
							// This covers every entry whose status is not "1", whatever its
							// function type.
							Utils.showShortToast(mCon,
									"此项功能还暂未开放");
						}
					}
				}

			}
		});
		// Long-pressing a module entry opens the tip popup for that entry. The add tile is
		// ignored.
		holder.listview.setOnItemLongClickListener(new OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parentView, View view,
					int itemPosition, long id) {

				// The same last-entry rule as the click listener keeps the add tile from getting
				// delete or introduction options.
				if (mList.size() != itemPosition + 1) {
					View itemView = holder.listview.getChildAt(itemPosition);
					mCurPopupWindow = showTipPopupWindow(itemView, mList.get(itemPosition));
				}
				// Returning true consumes the long press, so no item click follows it.
				return true;
			}
		});

		return convertView;
	}

	static class ViewHolder {
		MyGridView gridView1;
		MyListView listview;
		LinearLayout gv_layout;
		LinearLayout lv_layout;
		LinearLayout text_layout;
		TextView textView1;
		TextView text_title;
	}

	private PopupWindow mCurPopupWindow;

	/**
	 * Builds and shows a full-screen, focusable popup with three actions for entry m: delete,
	 * introduction and web view. It returns the window, so callers can keep it in mCurPopupWindow.
	 * The window is shown before the last two listeners are set, which still works because those
	 * listeners only matter once the user taps.
	 */
	public PopupWindow showTipPopupWindow(View anchorView, final Mouble m) {

		final View contentView = LayoutInflater.from(anchorView.getContext())
				.inflate(R.layout.pop, null);
		TextView tip_text = (TextView) contentView.findViewById(R.id.tip_text);
		tip_text.setText("功能删除");
		TextView tip_text1 = (TextView) contentView.findViewById(R.id.tip_text1);
		TextView tip_text2 = (TextView) contentView.findViewById(R.id.tip_text2);
		final RelativeLayout layout1 = (RelativeLayout) contentView
				.findViewById(R.id.layout1);

		// MATCH_PARENT in both directions makes the popup cover the whole screen. The boolean
		// makes it focusable, so it gets key events such as back.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
		// Delete removes the entry from the local menu table, then broadcasts MENU_ACTION to
		// receivers of that action. The database is closed after the broadcast is sent.
		tip_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
				onclick = true;
				DBUtil dbUtil = new DBUtil(mCon);
				dbUtil.open();
				// H5 entries are stored with their URL and native entries with their action, so
				// the delete key has to use the same field. Name, module id and school id complete
				// the key.
				if (m.getModule_type().equals("h5")) {
					dbUtil.deleteMenuList(m.getModule_name(),
							m.getModule_url(), m.getMouble_id(),
							appState.getSchool_id() + "");
				} else {
					dbUtil.deleteMenuList(m.getModule_name(),
							m.getAction(), m.getMouble_id(),
							appState.getSchool_id() + "");
				}
				Intent intnet = new Intent("com.abc.android.MENU_ACTION");
				mCon.sendBroadcast(intnet);
				dbUtil.close();

			}
		});
		// 点击其他地方弹窗消失
		contentView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		// Views have no size until the first layout pass, so arrow placement waits for it. The
		// listener removes itself so placement runs only once.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						autoAdjustArrowPos(popupWindow, contentView, anchorView);
						contentView.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		// A background drawable lets the outside-touch dismissal set below take effect on older
		// platform versions.
		popupWindow.setBackgroundDrawable(new ColorDrawable(
				mCon.getResources().getColor(R.color.pop_bg)));
		// 设置好参数之后再show
		popupWindow.setOutsideTouchable(true);
		popupWindow.setTouchable(true);
		popupWindow.setFocusable(true);
		// Returning false lets every touch go on to the popup's normal handling.
		popupWindow.setTouchInterceptor(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		popupWindow.showAtLocation(
				((Activity) mCon).<View>findViewById(R.id.activity_main),
				Gravity.CENTER, 0, 0);
		// For H5 entries the introduction screen gets the logo as-is. Native entries send their
		// drawable as PNG bytes: the enabled picture for status "1", otherwise the alternate one.
		tip_text1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(mCon, IntroduceAct.class);
				intent.putExtra("context", m.getModule_name());
				intent.putExtra("permissions", m.getModule_type() + "");
				intent.putExtra("status", m.getStatus() + "");
				if (m.getModule_type().equals("h5")) {
					intent.putExtra("picture", m.getModule_logo());
				} else {
					if (m.getStatus().equals("1")) {
						intent.putExtra("pictures",
								drawable2Bytes(m.getPicture()));
					} else {
						intent.putExtra("pictures",
								drawable2Bytes(m.getPictures()));
					}
				}
				intent.putExtra("describe", m.getSummary());
				mCon.startActivity(intent);
				popupWindow.dismiss();
			}
		});
		// Opens the user web view with the school name, user name and user id from appState. It
		// does not depend on the pressed entry.
		tip_text2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mCon, WebviewActivity.class);
				intent.putExtra("name", "userwebview");
				intent.putExtra("schoolnamea", appState.getSchool_name());
				intent.putExtra("username", appState.getUserName());
				intent.putExtra("userid", appState.getUser_id());
				mCon.startActivity(intent);
				popupWindow.dismiss();
			}
		});

		return popupWindow;

	}

	/**
	 * A null drawable gives null. Otherwise the drawable is rendered at its intrinsic size and
	 * encoded as PNG.
	 */
	public static byte[] drawable2Bytes(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = drawableToBitmap(drawable);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored by the encoder.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	public static Bitmap drawableToBitmap(Drawable drawable) {
		// Opaque drawables use RGB_565 at 2 bytes per pixel, and others use ARGB_8888 at 4 bytes
		// to keep alpha. A 48x48 opaque icon needs 4608 bytes instead of 9216. Drawables without
		// an intrinsic size report -1, which createBitmap rejects.
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight(),
				drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
						: Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		// The bounds must match the bitmap, or the drawable draws at its old bounds and may be
		// clipped or leave blank space.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	/**
	 * Positions the arrow views and the content block of the tip popup relative to the pressed
	 * item. It uses window coordinates and the laid-out sizes of the popup's views. The popup
	 * fills the screen, so contentView's size is close to the window size.
	 */
	private void autoAdjustArrowPos(PopupWindow popupWindow, View contentView,
			View anchorView) {
		View upArrow = contentView.findViewById(R.id.up_arrow);
		// 下箭头
		View downArrow = contentView.findViewById(R.id.down_arrow);
		View layout = contentView.findViewById(R.id.layout);

		int[] pos = new int[2];
		// x,y of anchorView's left,top in its window
		anchorView.getLocationInWindow(pos);
		// These are window coordinates of the anchor's top-left corner, in pixels.
		int anchorLeftPos = pos[0];
		int anchorTopPos = pos[1];

		int i = anchorLeftPos + anchorView.getWidth() / 2 - upArrow.getWidth()
				/ 2;

		// This is the anchor's bottom edge, where the up arrow goes when the anchor is in the
		// upper half.
		int jiantouTop = anchorTopPos + anchorView.getHeight();

		int width = contentView.getWidth();
		int height = contentView.getHeight();

		// This is the anchor's top edge, minus twice the down arrow's height and the content
		// block's height. For a top of 900, an arrow of 20 and a block of 300, that gives 560.
		int toptop = anchorTopPos - downArrow.getHeight() * 2 - layout.getHeight();

		// When this left margin is applied, the content block's right edge lines up with the
		// anchor's right edge. For an anchor at x 700, 200 wide, and a block 400 wide, it gives
		// 500.
		int right = anchorLeftPos + anchorView.getWidth() - layout.getWidth();

		RelativeLayout.LayoutParams upArrowParams = (RelativeLayout.LayoutParams) upArrow
				.getLayoutParams();
		RelativeLayout.LayoutParams downArrowParams = (RelativeLayout.LayoutParams) downArrow
				.getLayoutParams();
		RelativeLayout.LayoutParams leftParams = (RelativeLayout.LayoutParams) layout
				.getLayoutParams();
		/** 说明位于下方 */
		if (anchorTopPos > height / 2) {
			// Lower half case: with a popup height of 1600, an anchor top of 900 is past 800. The
			// down arrow is shown and the up arrow's top margin gets toptop. An anchor at x 100 on
			// a 1080-wide popup gets a down-arrow left margin of 150 and a block margin of 120.
			downArrow.setVisibility(View.VISIBLE);
			upArrow.setVisibility(View.INVISIBLE);
			upArrowParams.topMargin = toptop;
			downArrowParams.leftMargin = anchorLeftPos + 50;
			if (anchorLeftPos > width / 2) {
				leftParams.leftMargin = right;
			} else {
				leftParams.leftMargin = anchorLeftPos + 20;
			}
		} else {
			// Upper half case: the up arrow sits just under the anchor, 50 px to the right of its
			// left edge. The block follows the same left or right rule as the lower half.
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.INVISIBLE);
			upArrowParams.topMargin = jiantouTop;
			upArrowParams.leftMargin = anchorLeftPos + 50;
			if (anchorLeftPos > width / 2) {
				leftParams.leftMargin = right;
			} else {
				leftParams.leftMargin = anchorLeftPos + 20;
			}
		}

		// The changed margins only take effect once the params are set back on the views.
		upArrow.setLayoutParams(upArrowParams);
		downArrow.setLayoutParams(downArrowParams);
		layout.setLayoutParams(leftParams);

	}

	/**
	 * 获取班主任ID和班级ID班级名称
	 * 
	 */

	private String class_name;
	/**
	 * Cached across taps. It is written by the background threads in getClassid and read on the
	 * main thread after the re-tap or in MyThread.
	 */
	private String classid;
	private boolean classidLooked;//set while a tap is taken again after its class lookup

	/**
	 * Runs two blocking server requests, so it must not run on the main thread. The first request
	 * finds the user's class as class teacher, and the second collects that class's grade rows
	 * into listTel. Each request has its own try, so a failure in the first still lets the second
	 * run.
	 */
	private void getClassid() {
		// 获取班级id和班级名称
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			// 针对班主任
			cond.put("user_id", appState.getUserId_2());
			// Both requests go through the same shared JsonUtil from appState, filling its head
			// and cond before requestApi.
			String json = jsonUtil.head("check_class_teacher").cond(cond)
					.requestApi();
			JSONObject jsObject = new JSONObject(json);
			JSONArray jsonarray = jsObject.getJSONArray("results");
			// Each result overwrites classid and class_name, so with two results the second one
			// wins. With no results, both fields keep their earlier values.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonarray.get(i);
				classid = jsonObj.getString("class_id");
				class_name = jsonObj.getString("class_name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 年级查询
		try {
			// This is the grade lookup for the current school year and term. It depends on classid
			// from the block above.
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("user_id", appState.getUserId_2());
			String json = jsonUtil.head(CMDConstant.USER_CLASS).cond(hashmap)
					.requestApi();
			jsonUtil.resolveJson(json);

			// JsonUtil is read like a cursor, advancing a row at a time and fetching columns by
			// index.
			while (jsonUtil.moveToNext()) {

				String grade_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_id"));
				jsonUtil.getString(jsonUtil
						.getColumnIndex("class_name"));
				String class_id1 = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_id"));
				String grade_no = jsonUtil.getString(jsonUtil
						.getColumnIndex("grade_no"));

				// Only rows for the user's own class are kept. If classid is still null, this call
				// throws, and the catch ends the block with listTel unchanged.
				if (classid.equals(class_id1)) {

					HashMap<String, String> hasp = new HashMap<String, String>();

					hasp.put("grade_id", grade_id);
					hasp.put("grade_no", grade_no);
					hasp.put("class_id", class_id1);
					listTel.add(hasp);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * The class lookup waits for the server, so a tap that needs it runs it on a thread of its own,
	 * between messages 15 and 16 as MyThread's work runs, and is then taken again on the main
	 * thread, where this returns false and the tap goes on with what the lookup found. Returns true
	 * when it started the lookup.
	 */
	private boolean getClassidThenTap(final AdapterView<?> parent, final View view,
			final int position, final long id) {
		// While the re-tap runs, this flag makes the check return false, so the tap goes on with
		// whatever the lookup found instead of looking up again.
		if (classidLooked) {
			return false;
		}
		// Message 15 goes out before the thread starts and 16 after getClassid returns, matching
		// MyThread's bracketing.
		handler.sendEmptyMessage(15);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getClassid();
				handler.sendEmptyMessage(16);
				// Posting puts the re-tap on the handler's thread, where the item click listener
				// expects to run.
				handler.post(new Runnable() {
					@Override
					public void run() {
						// performItemClick calls the listener synchronously, so the flag is set
						// only for the duration of that one re-tap. If the lookup still finds no
						// class, the re-tap shows the class-teacher toast, and a later tap looks
						// up again.
						classidLooked = true;
						parent.performItemClick(view, position, id);
						classidLooked = false;
					}
				});
			}
		}).start();
		return true;
	}

	/**
	 * Runs the permission-checked path for entries whose function_type_id is not "0". It mirrors
	 * the main-thread branches, but looks up the class id up front and reports to handler.
	 */
	private class MyThread extends Thread {

		Mouble m;

		public MyThread(Mouble m) {
			super();
			this.m = m;
		}

		@Override
		public void run() {
			super.run();

			// The class lookup runs before the permission check on every run, whichever module was
			// tapped.
			getClassid();
			// CheckFunction must return 1 for the module to open. Any other value sends message
			// 17, and nothing is launched.
			if (appState.CheckFunction(Integer.parseInt(m
					.getFunction_type_id())) == 1) {
				if (m.getModule_type().equals("h5")) {
					Intent intent1 = new Intent(mCon,
							WebAppQiaotaoActivity.class);
					intent1.putExtra("urltype", "2");
					intent1.putExtra("appurl", m.getModule_url());
					intent1.putExtra("appmodulename", m.getModule_name());
					mCon.startActivity(intent1);

				} else {
					// Extras are chosen by module name as on the main-thread path. This path also
					// has a GZT branch, but no 工资查询 branch.
					Intent intent = new Intent();
					String action = m.getAction();
					
					if (m.getModule_name().equals("教师管理")) {

						int aa = appState.CheckFunction(1500010202);
						intent.putExtra("ld", aa + "");
						int bb = appState.CheckFunction(1500010204);
						intent.putExtra("js", bb + "");
						
					} else if ("校门考勤".equals(m.getModule_name())) {
						
						webUrlbean = appState.getWebUrlListMokuai();
						if (webUrlbean == null) {
							// Message 16 is still sent before this return, so the handler gets its
							// end signal on this path.
							handler.sendEmptyMessage(16);
							return;
						}
						for (WebUrlBean webUrlOne : webUrlbean) {
							if(webUrlOne.getModule_name().contains("校门口考勤")){
								intent.putExtra("urltype", "2");
								intent.putExtra("appurl",webUrlOne.getModule_url());
								intent.putExtra("appmodulename",webUrlOne.getModule_name());
							}
						}
					
					} else if ("班级考勤查询".equals(m.getModule_name())) {
						webUrlbean = appState.getWebUrlListMokuai();
						if (webUrlbean == null) {
							handler.sendEmptyMessage(16);
							return;
						}
						for (WebUrlBean webUrlOne : webUrlbean) {
							if(webUrlOne.getModule_name().contains("班级考勤统计")){
								intent.putExtra("urltype", "2");
								intent.putExtra("appurl",webUrlOne.getModule_url());
								intent.putExtra("appmodulename",webUrlOne.getModule_name());
							}
						}
					} else if (Info_show_type.DXQF.value().equals(
							m.getModule_name())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi",Info_show_type.DXQF.value());
					} else if (Info_show_type.QFDX.value().equals(
							m.getModule_name())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi",Info_show_type.QFDX.value());
					} else if (Info_show_type.YSGL.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.JXDX.value().equals(
							m.getModule_name())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi",Info_show_type.JXDX.value());
					} else if (Info_show_type.XYTXL.value().equals(
							m.getModule_name())) {
						
						intent.putExtra("XinXi", m.getModule_name());
					} else if (Info_show_type.SXX.value().equals(
							m.getModule_name())) {
						intent.putExtra("info_show_type", "");
						intent.putExtra("Type", m.getModule_name());

					} else if (Info_show_type.FXX.value().equals(
							m.getModule_name())) {
						intent.putExtra("info_show_type", "");
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.JZTXL.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.BJDD.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.BJKPCX.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.lXGL.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", "留校通知");
					} else if (Info_show_type.XXHK.value().equals(
							m.getModule_name())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("Type", Info_show_type.SXX.value());
					} else if (Info_show_type.GKZX.value().equals(
							m.getModule_name())) {
						intent.putExtra("info_show_type", "学业反馈");
						intent.putExtra("Type", Info_show_type.SXX.value());
					} else if (Info_show_type.JZGG.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.ZYPJ.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", "作业管理");
					} else if (Info_show_type.ZYCX.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.ZYDJ.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.GZT.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.TKPK.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", Info_show_type.TKPK.value());
					} else if (Info_show_type.JSJX.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.JSKQ.value().equals(
							m.getModule_name())) {

						intent.putExtra("Type", Info_show_type.JSKQ.value());
					} else if (Info_show_type.WDJXXX.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
						intent.putExtra("user_id", appState.getUserId_2());
					} else if (Info_show_type.BJXX.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
						intent.putExtra("user_id", appState.getUserId_2());
					} else if (Info_show_type.JXZY.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.MKCJ.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if ("成绩查询".equals(m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
						intent.putExtra("s", "0");
					} else if ("班干部管理".equals(m.getModule_name())) {

						// The lookup at the top of run usually filled classid already, so this
						// second call only runs when the first found nothing.
						if (TextUtils.isEmpty(classid)) {
							getClassid();
						}
						intent.putExtra("name", "学生干部");
						intent.putExtra("Type", "班级信息");
						intent.putExtra("class_name", class_name);
						intent.putExtra("classid", classid);
						for (int i = 0; i < listTel.size(); i++) {
							intent.putExtra("grade_id", listTel.get(i)
									.get("grade_id").toString());
						}

						if (TextUtils.isEmpty(classid)) {
							action = "";
						}

					} else if ("班级成绩".equals(m.getModule_name())) {
						if (TextUtils.isEmpty(classid)) {
							getClassid();
						}
						intent.putExtra("type", "班级成绩");
						intent.putExtra("s", "1");
						intent.putExtra("flaga", "1");
						intent.putExtra("class_id", classid);
						intent.putExtra("class_name", class_name);
						for (int i = 0; i < listTel.size(); i++) {
							intent.putExtra("grade_id", listTel.get(i)
									.get("grade_id").toString());
						}
						if (TextUtils.isEmpty(classid)) {
							action = "";
						}
					} else if (Info_show_type.SLCX.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.SSGL.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.HKYY.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.WKZZ.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.LXTZ.value().equals(
							m.getModule_name())) {
						intent.putExtra("Type", m.getModule_name());
					}else if("群沟通".equals(m.getModule_name())){
						intent.putExtra("Type", "");
						intent.putExtra("app_type", Info_show_type.BGQ_V.value());
					}
					else if ("德育常规查询".equals(m.getModule_name())) {
						// 德育常规查询
						if (TextUtils.isEmpty(classid)) {
							getClassid();
						}

						intent.putExtra("class_id", classid);
					}

					else if ("学籍管理".equals(m.getModule_name())) {
						String second = m.getMouble_id();
						if(second.equals("second")){
							//学籍管理
							intent.putExtra("type", "22");
						}else{
						if (TextUtils.isEmpty(classid)) {
							getClassid();
						}
						intent.putExtra("type", "1");
						intent.putExtra("flaga", "1");
						intent.putExtra("class_id", classid);
						if (TextUtils.isEmpty(classid)) {
							action = "";
						}}
					}

					// The toast rules match the main-thread path: class-bound modules without a
					// class id get the class-teacher message, and other empty actions get
					// not-open.
					if ("".equals(action)) {
						if ("班干部管理".equals(m.getModule_name())
								|| "班级成绩".equals(m.getModule_name())  ||("学籍管理".equals(m.getModule_name())&&!m.getMouble_id().equals("second"))) {
							Utils.showShortToast(mCon,
									"此项功能为班主任所有");
						} else {
							Utils.showShortToast(mCon,
									"功能暂未开放");
						}
					} else {
						intent.setAction(action);
						mCon.startActivity(intent);
					}
				}
			} else {
				// A failed permission check sends 17, and then 16 below still follows.
				Message message = new Message();
				message.what = 17;
				handler.sendMessage(message);
			}

			// Every run that reaches the end sends 16, so the handler can close what message 15
			// opened.
			Message message = new Message();
			message.what = 16;
			handler.sendMessage(message);
		}

	}
	/**
	 * Broadcasts MENU_MSGU_ACTION with the given app_type and a count of "0" to receivers of that
	 * action.
	 */
	private void updateMsgU(String appType){
	      Intent intnet = new Intent("com.abc.android.MENU_MSGU_ACTION");
	      intnet.putExtra("app_type", appType);
		  intnet.putExtra("num", "0");
		mCon.sendBroadcast(intnet);
	}
}
