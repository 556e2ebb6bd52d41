/*
 * Binds a list of Mouble modules to tiles and turns each tap into a launched activity, a web view,
 * a permission check or a tip popup. getView reuses rows through ViewHolder, fills in the name and
 * icon, and attaches click and long-click listeners that read the module back from the image's
 * tag. Modules that need the user's class run getClassid on a background thread, which fills
 * classid, class_name and listTel, and then either replay the tap (getClassidThenTap) or go on
 * inside MyThread. Background work tells the supplied Handler when it starts with message 15 and
 * when it ends with message 16; MyThread sends 17 first when the permission check fails.
 * showTipPopupWindow shows a full-screen PopupWindow whose arrow is placed by autoAdjustArrowPos
 * after the first layout pass.
 */
package com.abc.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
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
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.abc.activity.appstart.IntroduceAct;
import com.abc.activity.appstart.PresetAct;
import com.abc.activity.appstart.WebAppQiaotaoActivity;
import com.abc.activity.huiyi.WebviewActivity;
import com.abc.fjoa.utils.QunUtil;
import com.abc.image.utils.ImageDownLoader;
import com.abc.model.Mouble;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.oa.bean.WebUrlBean;
import com.abc.wrapper.DownloadService;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewLayoutA extends BaseAdapter {

	public boolean selft = false;
	/**
	 * Every tap listener checks this flag before doing anything. The popup's add-to-menu action
	 * sets it to true.
	 */
	private boolean onclick = true;
	private String grade_id = "";///////年级ID
	/**
	 * Filled on a background thread by getClassid and read on the main thread while intents are
	 * built, which is why it is a synchronized list. Each lookup appends rows for the matching
	 * class and never removes any.
	 */
	private List<HashMap> listTel = Collections.synchronizedList(new ArrayList<HashMap>());
	/**
	 * Backing list read directly by getCount and getItem, so any change to it must be followed by
	 * change() before the view sees it.
	 */
	private List<Mouble> message;
	private Context context;
	MobileOAApp appState;
	protected boolean isBinded;
	protected DownloadService.DownloadBinder binder;
	protected String mtype;
	private PopupWindow mCurPopupWindow;
	private Handler handler;
	/**
	 * Written by getClassid on worker threads and read by the click listener on the main thread.
	 * Volatile makes the value written before message 16 visible to the replayed tap.
	 */
	private volatile String classid;//班主任所带班级id
	private volatile String class_name;//班级主任的班级名称
	private boolean classidLooked;//set while a tap is taken again after its class lookup
	/**
	 * Loads h5 module logos from their URLs in getView.
	 */
	ImageDownLoader loader;
	String id_2;

	/**
	 * getApplicationContext() must return a MobileOAApp, or the cast throws. showTipPopupWindow
	 * also casts this context to Activity, so popups work only when the adapter is built with an
	 * Activity.
	 */
	public NewLayoutA(Context context, List<Mouble> message, Handler handler, boolean selft, String id) {
		this.context = context;
		this.message = message;
		this.handler = handler;
		this.selft = selft;
		this.id_2 = id;
		appState=(MobileOAApp)context.getApplicationContext();
		loader = new ImageDownLoader(context);


	}
	
	public int getCount() {
		return message.size();
	}

	/**
	 * Public hook for callers that have changed the shared message list.
	 */
	public void change() {
		notifyDataSetChanged();
	}

	public Object getItem(int position) {
		return message.get(position);
	}

	/**
	 * The position is used as the id, so ids are not stable when items are inserted or removed.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Inflates new_layoutm only when there is no recycled view. Either way, it rebinds every field
	 * and replaces every listener, so a recycled row never keeps the previous module's state.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.new_layoutm, null);
			holder.content = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.unread_msg_number=(TextView) convertView.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Mouble m = message.get(position);
		holder.content.setText(m.getModule_name());
		// h5 modules take their icon from a URL. The URL is put on the tag before the download
		// call. A non-null return is set at once, and the listener sets any bitmap that is
		// delivered later.
		if (m.getModule_type().equals("h5")) {
			holder.image.setTag(m.getModule_logo());
			Bitmap bm = loader.downLoader(context,holder.image, m.getModule_logo(), new ImageDownLoader.ImageLoaderlistener() {
						@Override
						public void onImageLoader(Bitmap bitmap, ImageView imageView) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bm != null) {
				if (holder.image != null) {
					holder.image.setImageBitmap(bm);
				}
			}
		} else {
			// Any status other than "1" uses getPictures(). A null status throws here, because
			// equals is called on it.
			if (m.getStatus().equals("1")) {
				holder.image.setImageDrawable(m.getPicture());
			} else {
				holder.image.setImageDrawable(m.getPictures());
			}
		}
		// The unread badge is always hidden in this adapter.
		holder.unread_msg_number.setVisibility(View.GONE);
		// This replaces the logo URL tag. The click listener casts the tag back to Mouble, so this
		// assignment must come after the download call.
		holder.image.setTag(m);
		// Returning true consumes the long press, so no click follows it.
		holder.image.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				mCurPopupWindow = showTipPopupWindow(holder.image, m);

				return true;
			}
		});

		holder.image.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onclick) {
					Mouble m = (Mouble) v.getTag();
					// Before any other routing, the package name picks which group value is passed
					// to QunUtil.backgroupQun. Other packages skip this step.
					if ("com.android.oa".equals(SysUpgradeConfig.pkg)){
						QunUtil.backgroupQun(context, Info_show_type.BGQ_V.value());
					}else if ("com.android.oa.pa".equals(SysUpgradeConfig.pkg)){
						QunUtil.backgroupQun(context, Info_show_type.TDGL.value());
					}
					// Status "1" with function type "0" launches at once. Status "1" with any
					// other type goes through MyThread's permission check. Any other status only
					// shows the tip popup.
					if (m.getStatus().equals("1")) {
						if (m.getFunction_type_id().equals("0")) {
							// h5 modules open WebAppQiaotaoActivity with urltype "2" and the
							// module's URL and name.
							if (m.getModule_type().equals("h5")) {
								Intent intent = new Intent(context, WebAppQiaotaoActivity.class);
								intent.putExtra("urltype", "2");
								intent.putExtra("appurl", m.getModule_url());
								intent.putExtra("appmodulename", m.getModule_name());
								context.startActivity(intent);
							} else {
								// An implicit intent. The module's action is set only at the end,
								// after the name-specific branches below have added their extras.
								Intent intent = new Intent();
								String action = m.getAction();
								// Passes the results of two CheckFunction calls as strings, for
								// example "1" and "0".
								if (m.getModule_name().equals("教师管理")) {
									int aa = appState.CheckFunction(1500010202);
									intent.putExtra("ld", aa + "");
									int bb = appState.CheckFunction(1500010204);
									intent.putExtra("js", bb + "");
								} else if ("校门考勤".equals(m.getModule_name())) {
									webUrlbean = appState.getWebUrlListMokuai();
									if (webUrlbean == null) {
										return;
									}
									for (WebUrlBean webUrlOne : webUrlbean) {
										if (webUrlOne.getModule_name().contains("校门口考勤")) {
											intent.putExtra("urltype", "2");
											intent.putExtra("appurl", webUrlOne.getModule_url());
											intent.putExtra("appmodulename", webUrlOne.getModule_name());
										}
									}
								} else if ("班级考勤查询".equals(m.getModule_name())) {
									webUrlbean = appState.getWebUrlListMokuai();
									if (webUrlbean == null) {
										return;
									}
									for (WebUrlBean webUrlOne : webUrlbean) {
										if (webUrlOne.getModule_name().contains("班级考勤统计")) {
											intent.putExtra("urltype", "2");
											intent.putExtra("appurl", webUrlOne.getModule_url());
											intent.putExtra("appmodulename", webUrlOne.getModule_name());
										}
									}
								} else if (Info_show_type.DXQF.value().equals(m.getModule_name())) {
									intent.putExtra("info_show_type", "普通信息");
									intent.putExtra("XinXi",Info_show_type.DXQF.value());
								} else if (Info_show_type.QFDX.value().equals(m.getModule_name())) {
									intent.putExtra("info_show_type", "普通信息");
									intent.putExtra("XinXi",Info_show_type.QFDX.value());
								} else if (Info_show_type.YSGL.value().equals(m.getModule_name())) {
									intent.putExtra("Type",m.getModule_name());
								}else if (Info_show_type.JXDX.value().equals(m.getModule_name())) {
									intent.putExtra("info_show_type", "普通信息");
									intent.putExtra("XinXi", Info_show_type.JXDX.value());
								}else if (Info_show_type.XYTXL.value().equals(m.getModule_name())) {
									intent.putExtra("XinXi",m.getModule_name());
								}else if (Info_show_type.SXX.value().equals(m.getModule_name())){
									intent.putExtra("info_show_type", "");
									intent.putExtra("Type",m.getModule_name());
								}else if (Info_show_type.FXX.value().equals(m.getModule_name())){
									intent.putExtra("info_show_type", "");
									intent.putExtra("Type",m.getModule_name());
								}else if (Info_show_type.JZTXL.value().equals(m.getModule_name())){
									intent.putExtra("Type",m.getModule_name());
								}else if (Info_show_type.BJDD.value().equals(m.getModule_name())){
									intent.putExtra("Type",m.getModule_name());
								}else if (Info_show_type.BJKPCX.value().equals(m.getModule_name())){
									intent.putExtra("Type",m.getModule_name());
								}else if (Info_show_type.lXGL.value().equals(m.getModule_name())){
									intent.putExtra("Type","留校通知");
								}else if (Info_show_type.XXHK.value().equals(m.getModule_name())){
									intent.putExtra("info_show_type", "普通信息");
									intent.putExtra("Type",Info_show_type.SXX.value());
								}else if (Info_show_type.GKZX.value().equals(m.getModule_name())){
									intent.putExtra("info_show_type", "学业反馈");
									intent.putExtra("Type",Info_show_type.SXX.value());
								}else if (Info_show_type.JZGG.value().equals(m.getModule_name())){
									intent.putExtra("Type",m.getModule_name());
								}else if (Info_show_type.ZYPJ.value().equals(m.getModule_name())){
									intent.putExtra("Type", "作业管理");
								}else if (Info_show_type.ZYCX.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if (Info_show_type.ZYDJ.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if ("工资查询".equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if (Info_show_type.TKPK.value().equals(m.getModule_name())) {
									intent.putExtra("Type", Info_show_type.TKPK.value());
								}else if (Info_show_type.JSJX.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if (Info_show_type.JSKQ.value().equals(m.getModule_name())){
									intent.putExtra("Type", Info_show_type.JSKQ.value());
								}else if (Info_show_type.WDJXXX.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
									intent.putExtra("user_id", appState.getUserId_2());
								}else if (Info_show_type.BJXX.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
									intent.putExtra("user_id", appState.getUserId_2());
								}else if (Info_show_type.JXZY.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								} else if (Info_show_type.MKCJ.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if ("成绩查询".equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
									intent.putExtra("s", "0");
								}else if ("班干部管理".equals(m.getModule_name())){
									// If classid is empty and a lookup has started, this tap stops
									// here. The replayed tap arrives with classidLooked set, gets
									// false, and goes on with whatever the lookup stored, which
									// may still be empty.
									if (TextUtils.isEmpty(classid) && getClassidThenTap(v)){
										return;
									}
									intent.putExtra("name", "学生干部");
									intent.putExtra("Type", "班级信息");
									intent.putExtra("class_name", class_name);
									intent.putExtra("classid", classid);
									// Each put overwrites the last one, so the grade_id sent comes
									// from the final listTel entry. An empty list adds no grade_id
									// extra at all.
									for (int i = 0; i < listTel.size(); i++) {
										intent.putExtra("grade_id", listTel.get(i).get("grade_id").toString());
									}
									// Clearing the action for this tap makes the check below
									// show the class-teacher toast. The item keeps its action,
									// so later taps can launch once classid is known.
									if(TextUtils.isEmpty(classid)) {
										action = "";
									}
								}else if ("班级成绩".equals(m.getModule_name())){
									// Same lookup-then-replay step as for class cadres; the extras
									// carry class_id rather than classid.
									if (TextUtils.isEmpty(classid) && getClassidThenTap(v)){
										return;
									}
									intent.putExtra("type", "班级成绩");
									intent.putExtra("s", "1");
									intent.putExtra("flaga", "1");
									intent.putExtra("class_id", classid);
									intent.putExtra("class_name", class_name);
									for (int i = 0; i < listTel.size(); i++) {
										intent.putExtra("grade_id", listTel.get(i).get("grade_id").toString());
									}
									if(TextUtils.isEmpty(classid)) {
										action = "";
									}
								}else if (Info_show_type.SLCX.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if (Info_show_type.SSGL.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if (Info_show_type.HKYY.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if (Info_show_type.WKZZ.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if (Info_show_type.LXTZ.value().equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if ("群沟通".equals(m.getModule_name())){
									intent.putExtra("Type", "");
									intent.putExtra("app_type",Info_show_type.BGQ_V.value());
								}else if ("周工作安排".equals(m.getModule_name())){
									intent.putExtra("Type", m.getModule_name());
								}else if ("学籍管理".equals(m.getModule_name())){
									// The "second" entry opens type "22" with no class needed.
									// Every other entry needs the teacher's class and is treated
									// like the other class-teacher modules.
									if (m.getMouble_id().equals("second")) {
										intent.putExtra("type", "22");
									}else{
										if (TextUtils.isEmpty(classid) && getClassidThenTap(v)){
											return;
										}
										intent.putExtra("type", "1");
										intent.putExtra("flaga", "1");
										intent.putExtra("class_id", classid);
										if(TextUtils.isEmpty(classid)) {
											action = "";
										}
									}
								}else if ("德育常规查询".equals(m.getModule_name())){
									// Sends class_id even when it is still empty, and unlike the
									// other class modules it does not clear the action.
									if (TextUtils.isEmpty(classid) && getClassidThenTap(v)){
										return;
									}
									intent.putExtra("class_id", classid);
								}
								// An empty action means either that the module has no target or
								// that the class lookup found nothing. The module-name test below
								// chooses which of the two toasts to show.
								if ("".equals(action)) {
									if ("班干部管理".equals(m.getModule_name()) || "班级成绩".equals(m.getModule_name()) || ("学籍管理".equals(m.getModule_name()) && !m.getMouble_id().equals("second"))) {
										Utils.showShortToast(context, "此项功能为班主任所有");
									} else {
										Utils.showShortToast(context, "功能暂未开放");
									}
								} else {
									intent.setAction(action);
									context.startActivity(intent);
								}
							}
						} else {
							// Message 15 is sent before the thread starts. MyThread sends 16 when
							// it finishes, so the handler can show a busy state around the work.
							Message message = new Message();
							message.what = 15;
							handler.sendMessage(message);
							// MyThread extends Thread but is wrapped as a Runnable here, so its
							// run() executes on the new thread.
							new Thread(new MyThread(m)).start();
						}
					} else {
						mCurPopupWindow = showTipPopupWindow(holder.image, m);
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Makes two blocking server requests, so it must run off the main thread; both callers run it
	 * on worker threads. An exception in either request is printed and skipped, and the fields
	 * keep their earlier values.
	 */
	private void getClassid() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("user_id", appState.getUserId_2());
			String json = jsonUtil.head("check_class_teacher").cond(cond).requestApi();
			JSONArray jsonarray = new JSONObject(json).getJSONArray("results");
			// Every result row overwrites classid and class_name, so the last class returned wins.
			// An empty results array leaves both unchanged.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonarray.get(i);
				classid = jsonObj.getString("class_id");// 班级
				class_name = jsonObj.getString("class_name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year",appState.getSchoolYear());
			hashmap.put("school_term",appState.getSchoolTerm());
			hashmap.put("user_id",appState.getUserId_2());

			// Loads the user's classes for the current school year and term, and keeps only the
			// rows whose class_id equals the classid found above.
			String json = jsonUtil.head(CMDConstant.USER_CLASS).cond(hashmap).requestApi();
			jsonUtil.resolveJson(json);
			while(jsonUtil.moveToNext()){
				String grade_id =jsonUtil.getString(jsonUtil.getColumnIndex("grade_id"));
				jsonUtil.getString(jsonUtil.getColumnIndex("class_name"));
				String class_id =jsonUtil.getString(jsonUtil.getColumnIndex("class_id"));
				String grade_no =jsonUtil.getString(jsonUtil.getColumnIndex("grade_no"));
				// If classid is still null, this equals call throws on the first row, and the
				// catch below ends the loop with nothing added.
				if (classid.equals(class_id)){
					HashMap<String ,String> hasp = new HashMap<String, String>();
					hasp.put("grade_id",grade_id);
					hasp.put("grade_no",grade_no);
					hasp.put("class_id",class_id);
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
	private boolean getClassidThenTap(final View v) {
		if (classidLooked) {
			return false;
		}
		// Sent from the main thread before the worker starts, so the handler's message 15 always
		// comes before its 16.
		handler.sendEmptyMessage(15);
		new Thread(new Runnable() {
			@Override
			public void run() {
				getClassid();
				handler.sendEmptyMessage(16);
				// Posted after message 16 so the replay runs on the main thread. performClick runs
				// the listener synchronously, which means classidLooked is true only for the
				// duration of that replayed tap.
				handler.post(new Runnable() {
					@Override
					public void run() {
						classidLooked = true;
						v.performClick();
						classidLooked = false;
					}
				});
			}
		}).start();
		return true;
	}

	/**
	 * Broadcasts a count of "0" for the given app type.
	 */
	private void updateMsgU(String app_type) {
		Intent intnet = new Intent("com.abc.android.MENU_MSGU_ACTION");
		intnet.putExtra("app_type", app_type);
		intnet.putExtra("num", "0");
		context.sendBroadcast(intnet);
	}

	/**
	 * Status "1" or an empty status uses the pop layout, which has the add, intro and web buttons.
	 * Any other status, for example "0", uses pop_flag, which has the intro and preset buttons.
	 */
	public PopupWindow showTipPopupWindow(View anchorView, final Mouble m) {

		View contentView;
		TextView tip_text = null, tip_text1 = null;
		TextView tip_text2 = null;
		TextView tip_t2 = null;
		if (m.getStatus().equals("1") || TextUtils.isEmpty(m.getStatus() + "")) {
			contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.pop, null);
			tip_text = (TextView) contentView.findViewById(R.id.tip_text);
			tip_text1 = (TextView) contentView.findViewById(R.id.tip_text1);
			tip_text2 = (TextView) contentView.findViewById(R.id.tip_text2);
		} else {
			contentView = LayoutInflater.from(anchorView.getContext()).inflate(R.layout.pop_flag, null);
			tip_text1 = (TextView) contentView.findViewById(R.id.tip_text1);
			tip_t2 = (TextView) contentView.findViewById(R.id.tip_t2);
		}

		final RelativeLayout layout1 = (RelativeLayout) contentView
				.findViewById(R.id.layout1);

		// Both sizes are MATCH_PARENT, so the window covers the screen. That is why a tap on the
		// content view, anywhere outside its buttons, dismisses the popup.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT, true);

		// 触摸界面，就将PopuWindow关闭
		contentView.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});

		final View view = contentView;
		// The arrow math needs measured widths and heights, which exist only after layout. The
		// listener therefore runs once and then removes itself.
		contentView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						autoAdjustArrowPos(popupWindow, view, anchorView);
						view.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		// 设置背景颜色变暗
		ColorDrawable dw = new ColorDrawable(context.getResources().getColor(R.color.pop_bg));
		popupWindow.setBackgroundDrawable(dw);

		// 设置点击窗口外边窗口消失
		popupWindow.setOutsideTouchable(true);

		// 设置此参数获得焦点，否则无法点击
		popupWindow.setTouchable(true);

		popupWindow.setFocusable(true);

		// Returning false lets every touch go on to normal dispatch.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});

		// Requires the constructor's context to be an Activity whose layout contains
		// activity_main. Otherwise the cast or the lookup fails.
		popupWindow.showAtLocation(((Activity) context).<View>findViewById(R.id.activity_main),
				Gravity.CENTER, 0, 0);
		// Only the pop layout has this button. It adds the module to the local menu table unless a
		// row already exists with the same name, URL or action, id and school.
		if (tip_text != null) {
			tip_text.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					popupWindow.dismiss();
					onclick = true;
					Cursor cursor;
					DBUtil dbUtil=new DBUtil(context);
					dbUtil.open();
					dbUtil.createMenuList();
					if(m.getModule_type().equals("h5")){
						// h5 modules are matched and stored by URL and logo URL, native modules by
						// action and rid, so the two kinds never collide in this lookup.
						cursor = dbUtil.fetchMenuList(m.getModule_name(), m.getModule_url(),m.getMouble_id(),appState.getSchool_id()+"");
					} else {
						cursor = dbUtil.fetchMenuList(m.getModule_name(), m.getAction(),m.getMouble_id(),appState.getSchool_id()+"");
					}
					if(cursor.getCount()==0){
						if(m.getModule_type().equals("h5")){
							dbUtil.createMenuList(m.getModule_name(),m.getModule_logo(), m.getModule_url(), m.getSummary(), m.getStatus(),"h5",
									m.getFunction_type_id(),appState.getSchool_id(), m.getMouble_id());

						}else{
							dbUtil.createMenuList(m.getModule_name(), m.getRid()+"", m.getAction(), m.getSummary(), m.getStatus(),"ansroid",
									m.getFunction_type_id(),appState.getSchool_id(), m.getMouble_id());

						}
						// After an insert, sends two broadcasts: PAGE_ACTION with page 0, then
						// MENU_ACTION.
						Intent intnet = new Intent("com.abc.android.PAGE_ACTION");
						intnet.putExtra("page", 0);
						context.sendBroadcast(intnet);

						Intent intnets = new Intent("com.abc.android.MENU_ACTION");
						context.sendBroadcast(intnets);
					}else{
						appState.makeText(context, "已存在");
					}
					cursor.close();
					dbUtil.close() ;
				}
			});
		}

		// tip_text1 is the one button both layouts have, so it is bound without a null check.
		tip_text1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(context, IntroduceAct.class);
				intent.putExtra("context", m.getModule_name());
				intent.putExtra("permissions", m.getModule_type() + "");
				intent.putExtra("status", m.getStatus() + "");
				// h5 modules pass their logo URL as "picture". Native modules pass the drawable
				// for their status as PNG bytes under "pictures".
				if(m.getModule_type().equals("h5")){
					intent.putExtra("picture", m.getModule_logo());
				} else {
					if (m.getStatus().equals("1")) {
						intent.putExtra("pictures", drawable2Bytes(m.getPicture()));
					} else {
						intent.putExtra("pictures", drawable2Bytes(m.getPictures()));
					}
				}
				intent.putExtra("describe", m.getSummary());
				context.startActivity(intent);
				popupWindow.dismiss();
			}
		});
		// Only the pop layout has this button. It opens the web view with the user's school name,
		// user name and id.
		if (tip_text2 != null) {
			tip_text2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, WebviewActivity.class);
					intent.putExtra("name", "userwebview");
					intent.putExtra("schoolnamea", appState.getSchool_name());
					intent.putExtra("username", appState.getUserName());
					intent.putExtra("userid", appState.getUser_id());
					context.startActivity(intent);
					popupWindow.dismiss();
				}
			});
		}
		// Only the pop_flag layout has this button. It opens PresetAct with the module's disable
		// description and id.
		if (tip_t2 != null) {
			tip_t2.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					Intent intent = new Intent(context, PresetAct.class);
					intent.putExtra("context", m.getModule_name());
					intent.putExtra("describe", m.getDisable_desc());
					intent.putExtra("id", m.getId());
					context.startActivity(intent);
					popupWindow.dismiss();
				}
			});
		}
		return popupWindow;
	}

	/**
	 * A null drawable yields null, which IntroduceAct then receives as the "pictures" extra.
	 */
	public static byte[] drawable2Bytes(Drawable drawable) {
		if (drawable == null) {
			return null;
		}
		Bitmap bitmap = drawableToBitmap(drawable);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		bitmap.compress(CompressFormat.PNG, 100, baos);
		return baos.toByteArray();
	}

	/**
	 * Draws the drawable into a new bitmap at its intrinsic size. A drawable with no intrinsic
	 * size reports -1, and createBitmap throws on that.
	 */
	public static Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),

		drawable.getIntrinsicHeight(),

		drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888

				: Bitmap.Config.RGB_565);

		Canvas canvas = new Canvas(bitmap);

		// Without bounds set, draw would not fill the bitmap.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
				drawable.getIntrinsicHeight());

		drawable.draw(canvas);

		return bitmap;
	}

	/**
	 * Places the arrows and the tip box around the anchor, in window coordinates. Example: anchor
	 * at (300,1200), 100×100, up arrow 20 wide, down arrow 15 high, box 200 high, content
	 * 1080×1920. The arrow's left margin is 300+50−10=340. Since 1200 is greater than 960, the
	 * lower branch runs and toptop=1200−30−200=970. Since 300 is not greater than 540, the box's
	 * left margin is 300.
	 */
	private void autoAdjustArrowPos(PopupWindow popupWindow,
			View contentView, View anchorView) {

		// find arrow UI
		View upArrow = contentView.findViewById(R.id.up_arrow);
		View downArrow = contentView.findViewById(R.id.down_arrow);
		View layout = contentView.findViewById(R.id.layout);

		int[] location = new int[2];
		anchorView.getLocationInWindow(location);
		int anchorLeftPos = location[0];
		int anchorTopPos = location[1];

		// view position
		int jiantouLeft = anchorLeftPos + anchorView.getWidth() / 2
				- upArrow.getWidth() / 2;
		int jiantouTop = anchorTopPos + anchorView.getHeight();
		int width = contentView.getWidth();
		int height = contentView.getHeight();
		int toptop = anchorTopPos - downArrow.getHeight() * 2
				- layout.getHeight();
		// A left margin that lines the box's right edge up with the anchor's right edge. It is
		// used when the anchor sits in the right half.
		int right = anchorLeftPos + anchorView.getWidth() - layout.getWidth();

		// arraw margin
		RelativeLayout.LayoutParams upLp = (LayoutParams) upArrow
				.getLayoutParams();
		RelativeLayout.LayoutParams downLp = (LayoutParams) downArrow
				.getLayoutParams();
		RelativeLayout.LayoutParams lp = (LayoutParams) layout
				.getLayoutParams();
		// An anchor in the lower half shows the down arrow and positions by toptop. The up arrow
		// stays invisible, but its top margin is still set.
		if (anchorTopPos > (height / 2)) {
			upArrow.setVisibility(View.INVISIBLE);
			downArrow.setVisibility(View.VISIBLE);
			upLp.topMargin = (toptop);
			downLp.leftMargin = (jiantouLeft);
			if (anchorLeftPos > width / 2) {
				lp.leftMargin = (right);
			} else {
				lp.leftMargin = (anchorLeftPos);
			}

		} else {
			upArrow.setVisibility(View.VISIBLE);
			downArrow.setVisibility(View.INVISIBLE);
			upLp.topMargin = (jiantouTop);
			upLp.leftMargin = (jiantouLeft);
			if (anchorLeftPos > width / 2) {
				lp.leftMargin = (right);
			} else {
				lp.leftMargin = (anchorLeftPos);
			}
		}
		upArrow.setLayoutParams(upLp);
		downArrow.setLayoutParams(downLp);
		layout.setLayoutParams(lp);
	}

	/**
	 * Caches a row's child views, so findViewById runs only when a row is first inflated.
	 */
	class ViewHolder {
		TextView content;
		ImageView image;
		TextView unread_msg_number;
	}

	/**
	 * A blocking download, so it must not run on the main thread. Only the connect timeout is set.
	 * Any failure is printed, and the method returns null.
	 */
	public static Bitmap getHttpBitmap(String url) {
		URL myFileURL;
		Bitmap bitmap = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			HttpURLConnection conn = (HttpURLConnection) myFileURL
					.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			InputStream is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
			// 关闭数据流
			is.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	/**
	 * Checks the permission for a module whose function type is not "0", then performs the same
	 * routing as the tap handler, all on this worker thread.
	 */
	private class MyThread extends Thread{
		Mouble m;
		public MyThread(Mouble m){
			this.m=m;
		}
		@Override
		public void run() {
			super.run();
			// Runs the class lookup every time, before the permission check, so the class-based
			// branches below usually already have a classid.
			getClassid();
			// The function type id must parse as an int; parseInt throws otherwise.
			int result = appState.CheckFunction(Integer.parseInt(m.getFunction_type_id()));
			// Only a result of 1 launches. Any other value leads to message 17.
			if (result == 1) {
				if (m.getModule_type().equals("h5")) {
					Intent intent = new Intent(context, WebAppQiaotaoActivity.class);
					intent.putExtra("urltype", "2");
					intent.putExtra("appurl", m.getModule_url());
					intent.putExtra("appmodulename", m.getModule_name());
					context.startActivity(intent);
				} else {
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
							handler.sendEmptyMessage(16);
							return;
						}
						for (WebUrlBean webUrlOne : webUrlbean) {
							if (webUrlOne.getModule_name().contains("校门口考勤")) {
								intent.putExtra("urltype", "2");
								intent.putExtra("appurl", webUrlOne.getModule_url());
								intent.putExtra("appmodulename", webUrlOne.getModule_name());
							}
						}
					} else if ("班级考勤查询".equals(m.getModule_name())) {
						webUrlbean = appState.getWebUrlListMokuai();
						if (webUrlbean == null) {
							handler.sendEmptyMessage(16);
							return;
						}
						for (WebUrlBean webUrlOne : webUrlbean) {
							if (webUrlOne.getModule_name().contains("班级考勤统计")) {
								intent.putExtra("urltype", "2");
								intent.putExtra("appurl", webUrlOne.getModule_url());
								intent.putExtra("appmodulename", webUrlOne.getModule_name());
							}
						}
					} else if (Info_show_type.DXQF.value().equals(m.getModule_name())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi",Info_show_type.DXQF.value());
					} else if (Info_show_type.QFDX.value().equals(m.getModule_name())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi",Info_show_type.QFDX.value());
					} else if (Info_show_type.YSGL.value().equals(m.getModule_name())) {
						intent.putExtra("Type",m.getModule_name());
					}else if (Info_show_type.JXDX.value().equals(m.getModule_name())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi", Info_show_type.JXDX.value());
					}else if (Info_show_type.XYTXL.value().equals(m.getModule_name())) {
						intent.putExtra("XinXi",m.getModule_name());
					}else if (Info_show_type.SXX.value().equals(m.getModule_name())){
						intent.putExtra("info_show_type", "");
						intent.putExtra("Type",m.getModule_name());
					}else if (Info_show_type.FXX.value().equals(m.getModule_name())){
						intent.putExtra("info_show_type", "");
						intent.putExtra("Type",m.getModule_name());
					}else if (Info_show_type.JZTXL.value().equals(m.getModule_name())){
						intent.putExtra("Type",m.getModule_name());
					}else if (Info_show_type.BJDD.value().equals(m.getModule_name())){
						intent.putExtra("Type",m.getModule_name());
					}else if (Info_show_type.BJKPCX.value().equals(m.getModule_name())){
						intent.putExtra("Type",m.getModule_name());
					}else if (Info_show_type.lXGL.value().equals(m.getModule_name())){
						intent.putExtra("Type","留校通知");
					}else if (Info_show_type.XXHK.value().equals(m.getModule_name())){
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("Type",Info_show_type.SXX.value());
					}else if (Info_show_type.GKZX.value().equals(m.getModule_name())){
						intent.putExtra("info_show_type", "学业反馈");
						intent.putExtra("Type",Info_show_type.SXX.value());
					}else if (Info_show_type.JZGG.value().equals(m.getModule_name())){
						intent.putExtra("Type",m.getModule_name());
					}else if (Info_show_type.ZYPJ.value().equals(m.getModule_name())){
						intent.putExtra("Type", "作业管理");
					}else if (Info_show_type.ZYCX.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.ZYDJ.value().equals(m.getModule_name())){
						// Unlike the tap handler, this chain has a GZT branch where the tap
						// handler checks "工资查询", and it has no "周工作安排" branch.
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.GZT.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.TKPK.value().equals(m.getModule_name())) {
						intent.putExtra("Type", Info_show_type.TKPK.value());
					}else if (Info_show_type.JSJX.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.JSKQ.value().equals(m.getModule_name())){
						intent.putExtra("Type", Info_show_type.JSKQ.value());
					}else if (Info_show_type.WDJXXX.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
						intent.putExtra("user_id", appState.getUserId_2());
					}else if (Info_show_type.BJXX.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
						intent.putExtra("user_id", appState.getUserId_2());
					}else if (Info_show_type.JXZY.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					} else if (Info_show_type.MKCJ.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if ("成绩查询".equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
						intent.putExtra("s", "0");
					}else if ("班干部管理".equals(m.getModule_name())){
						// Runs the lookup again, synchronously, when the first one left classid
						// empty. Rows are added to listTel only if this second call finds a class.
						if (TextUtils.isEmpty(classid)){
							getClassid();
						}
						intent.putExtra("name", "学生干部");
						intent.putExtra("Type", "班级信息");
						intent.putExtra("class_name", class_name);
						intent.putExtra("classid", classid);
						for (int i = 0; i < listTel.size(); i++) {
							intent.putExtra("grade_id", listTel.get(i).get("grade_id").toString());
						}
						if(TextUtils.isEmpty(classid)) {
							action = "";
						}
					}else if ("班级成绩".equals(m.getModule_name())){
						if (TextUtils.isEmpty(classid)){
							getClassid();
						}
						intent.putExtra("type", "班级成绩");
						intent.putExtra("s", "1");
						intent.putExtra("flaga", "1");
						intent.putExtra("class_id", classid);
						intent.putExtra("class_name", class_name);
						for (int i = 0; i < listTel.size(); i++) {
							intent.putExtra("grade_id", listTel.get(i).get("grade_id").toString());
						}
						if(TextUtils.isEmpty(classid)) {
							action = "";
						}
					}else if (Info_show_type.SLCX.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.SSGL.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.HKYY.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.WKZZ.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if (Info_show_type.LXTZ.value().equals(m.getModule_name())){
						intent.putExtra("Type", m.getModule_name());
					}else if ("群沟通".equals(m.getModule_name())){
						intent.putExtra("Type", "");
						intent.putExtra("app_type",Info_show_type.BGQ_V.value());
					}else if ("学籍管理".equals(m.getModule_name())){
						if (m.getMouble_id().equals("second")) {
							intent.putExtra("type", "22");
						}else{
							if (TextUtils.isEmpty(classid)){
								getClassid();
							}
							intent.putExtra("type", "1");
							intent.putExtra("flaga", "1");
							intent.putExtra("class_id", classid);
							if(TextUtils.isEmpty(classid)) {
								action = "";
							}
						}
					}else if ("德育常规查询".equals(m.getModule_name())) {
						if (TextUtils.isEmpty(classid)){
							getClassid();
						}
						intent.putExtra("class_id", classid);
					}
					if ("".equals(action)) {
						if ("班干部管理".equals(m.getModule_name()) || "班级成绩".equals(m.getModule_name()) || ("学籍管理".equals(m.getModule_name()) && !m.getMouble_id().equals("second"))) {
							Utils.showShortToast(context, "此项功能为班主任所有");
						} else {
							Utils.showShortToast(context, "功能暂未开放");
						}
					} else {
						intent.setAction(action);
						context.startActivity(intent);
					}
				}
			} else {
				// Message 17 marks a failed permission check. Message 16 still follows it.
				Message message = new Message();
				message.what = 17;
				handler.sendMessage(message);
			}
			// Message 16 follows every path that reaches here, including after 17. The early
			// returns for a null URL list send 16 themselves before returning.
			Message message = new Message();
			message.what = 16;
			handler.sendMessage(message);
		}
	}

	/**
	 * Holds the latest getWebUrlListMokuai() result. Both the main-thread tap handler and MyThread
	 * assign it.
	 */
	ArrayList<WebUrlBean> webUrlbean;
}
