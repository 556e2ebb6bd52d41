/*
 * Feeds a grid of function-menu tiles from a List of LayoutUtil items, showing each item's name,
 * icon and unread badge, with the icon of permission-5 items downloaded in the background. A long
 * press on an icon reveals a row overlay whose button inserts the item into the locally stored
 * menu list, or deletes it when selft is true, then broadcasts MENU_ACTION so the menu reloads. A
 * tap is routed by permission code: code 1 builds an Intent with extras chosen by the item's name
 * and starts its action, code 5 opens WebAppQiaotaoActivity, and any other code sends what=15 to
 * the handler and runs MyThread, which checks the permission and always ends with what=16. The
 * onclick field is shared between the long-press and tap listeners, and the classid field is
 * filled by getClassid for both tap paths.
 */
package com.abc.adapter;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.appstart.WebAppQiaotaoActivity;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.fjoa.utils.QunUtil;
import com.abc.model.LayoutUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.oa.SysUpgradeConfig;
import com.abc.wrapper.DownloadService;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.abc.xxzh.utils.Utils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 功能菜单适配器
 */
public class LayoutA extends BaseAdapter {

	/**
	 * When true, the overlay button is relabelled and deletes the item from the stored menu list;
	 * when false it inserts the item unless it is already stored.
	 */
	public boolean selft = false;// 自定义或收藏
	private Context context;
	private List<LayoutUtil> message;
	private Handler handler;
	/**
	 * Cleared by a long press and set back by the overlay's cancel or save button, so taps are
	 * ignored while the overlay is open.
	 */
	private boolean onclick = true;
	protected boolean isBinded;
	/**
	 * Set to the item name just before startQun runs for a group item.
	 */
	protected String mtype;
	protected DownloadService.DownloadBinder binder;
	/**
	 * The constructor casts the application context to MobileOAApp, so it throws
	 * ClassCastException in any other application.
	 */
	MobileOAApp appState;
	/**
	 * Filled by getClassid and never set back to empty in this class, so a class id found by an
	 * earlier lookup stays in use.
	 */
	private String classid = "";// 班主任所管班级id，为空时班主任工具箱不可用
	
	public LayoutA(Context context, List<LayoutUtil> message, Handler handler) {
		this.context = context;
		// The caller's list is kept by reference; call change() after editing it so the grid
		// redraws.
		this.message = message;
		this.handler = handler;
		appState = (MobileOAApp) context.getApplicationContext();
	}

	@Override
	public int getCount() {
		return message.size();
	}

	public void change() {
		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		return message.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final LayoutUtil m = message.get(position);
		final View longView;
		// Only a newly inflated row builds a ViewHolder; a recycled row reuses the holder stored
		// in its tag.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.layoutm, null);
			holder.content = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.unread_msg_number = (TextView) convertView.findViewById(R.id.unread_msg_number);
			convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.content.setText(m.getContext());
		holder.image.setImageDrawable(m.getPicture());
		// Permission code 5 in either field marks a web app. Its icon is replaced by a bitmap
		// downloaded from getPicture2() on a background thread. If it fails, getHttpBitmap
		// returns null and the drawable set above is kept.
		if (m.getPermissions() == 5 || m.getPermissions2() == 5) {
			showHttpBitmap(holder.image, m, m.getPicture2());
		}
		// Kept in a final local so the long-press listener can find the overlay inside this same
		// row.
		longView = convertView;
		if (m.getMnum() > 0) {
			holder.unread_msg_number.setVisibility(View.VISIBLE);
			holder.unread_msg_number.setText(m.getMnum() + "");
		} else {
			holder.unread_msg_number.setVisibility(View.GONE);
		}
		// Listeners read the item from the view's tag instead of the captured m. The pending icon
		// download also compares this tag by identity, so a row recycled for another item ignores
		// a stale download.
		holder.image.setTag(m);
		// The listeners are installed again on every getView, so each one always matches the row's
		// current tag.
		holder.image.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				onclick = false;
				final LayoutUtil mm = (LayoutUtil) v.getTag();
				final LinearLayout showsaveLayout = (LinearLayout) longView.findViewById(R.id.showsaveLayout);
				showsaveLayout.setVisibility(View.VISIBLE);
				showsaveLayout.findViewById(R.id.cancelTV).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						onclick = true;
						showsaveLayout.setVisibility(View.GONE);
					}
				});
				Button saveTV = (Button) showsaveLayout.findViewById(R.id.saveTV);
				// The label is only changed when selft is true; otherwise the layout's own text is
				// kept.
				if (selft) {// 自定义
					saveTV.setText("删除");
				}
				saveTV.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onclick = true;
						// A database helper is opened for each button press and closed at the end
						// of the handler, whichever branch runs.
						DBUtil dbUtil = new DBUtil(context);
						dbUtil.open();
						// 查询数据库
						if (selft) {// 自定义
							// 删除数据
							dbUtil.deleteMenuList(mm.getContext(), mm.getAction(), appState.getSchool_id() + "");
							// 发送广播，刷新界面
							Intent intnet = new Intent("com.abc.android.MENU_ACTION");
							context.sendBroadcast(intnet);//发送广播
						} else {// 非自定义
							dbUtil.createMenuList();
							Cursor cursor;
							// Web-app items are looked up by name and school id only; other items
							// also match on action, so two actions with one name can both be
							// stored.
							if (mm.getPermissions() == 5 || mm.getPermissions2() == 5) {
								cursor = dbUtil.fetchMenuList(mm.getContext(),appState.getSchool_id() + "");
							} else {
								cursor = dbUtil.fetchMenuList(mm.getContext(), mm.getAction(),appState.getSchool_id() + "");
							}
							// A matching row means a duplicate. It shows a toast and skips both
							// the insert and the broadcast.
							if (cursor.getCount() != 0) {
								//已存在
								appState.makeText(context, "已存在");
							} else {
								// 插入数据
								if (mm.getPermissions() == 5|mm.getPermissions2() == 5) {
									// For web apps the icon URL and the web URL are stored in the
									// columns that hold rid and action for native items.
									dbUtil.createMenuList(mm.getContext(), mm.getPicture2()+"", mm.getAppwebUrl(), mm.getPermissions() + "",appState.getSchool_id() + "");
								} else {
									dbUtil.createMenuList(mm.getContext(), mm.getRid() + "", mm.getAction(), mm.getPermissions() + "",appState.getSchool_id() + "");
								}
								// 发送广播，刷新界面
								Intent intnet = new Intent("com.abc.android.MENU_ACTION");
								context.sendBroadcast(intnet);//发送广播
							}
							cursor.close();
						}
						dbUtil.close();
						showsaveLayout.setVisibility(View.GONE);
					}
				});
				// Returning false leaves the long press unconsumed, so a click may still be
				// delivered on release; the onclick flag set above is what stops the tap handler.
				return false;
			}
		});
		holder.image.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onclick) {// 防止长按时，触发点击事件
					final LayoutUtil m = (LayoutUtil) v.getTag();
					// 消息数大于0预览后变为0
					if (m.getMnum() > 0) {
						// Only the model's count is cleared; the badge hides the next time getView
						// binds this row.
						m.setMnum(0);
					}
					
					// The group call depends on the build's package name and runs before the
					// permission branch, for every tap.
					if("com.android.oa".equals(SysUpgradeConfig.pkg)){
						QunUtil.backgroupQun(context, Info_show_type.BGQ_V.value());
					}else if("com.android.oa.pa".equals(SysUpgradeConfig.pkg)){
						QunUtil.backgroupQun(context, Info_show_type.TDGL.value());
					}
					
					// Permission 1 items start their action directly. The chain below only picks
					// the extras for each known name, and a name that matches nothing starts the
					// action with no extras.
					if (m.getPermissions() == 1) {
						Intent intent = new Intent();
						String action = m.getAction();
						if (m.getContext().equals("教师信息管理")) {// 教师信息管理的权限要交由页面判断
							// The two CheckFunction results are passed as strings, so the target
							// screen makes its own access decision.
							int ldFlag = appState.CheckFunction(1500010202);
							intent.putExtra("ld", ldFlag + "");
							int jsFlag = appState.CheckFunction(1500010204);
							intent.putExtra("js", jsFlag + "");
						} else if (Info_show_type.KQCX.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.QDQK.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.GKAP.value().equals(m.getContext())) {
							intent.putExtra("Type", "家庭作业");
						} else if (Info_show_type.FDTZ.value().equals(m.getContext())) {
							intent.putExtra("Type", "class_to_parents");
							intent.putExtra("info_show_type", m.getContext());
							intent.putExtra("XinXi", m.getContext());
						} else if (Info_show_type.DXQF.value().equals(m.getContext())) {
							intent.putExtra("info_show_type", "普通信息");
							intent.putExtra("XinXi", Info_show_type.DXQF.value());
						} else if (Info_show_type.JXDX.value().equals(m.getContext())) {
							intent.putExtra("info_show_type", "普通信息");
							intent.putExtra("XinXi", Info_show_type.JXDX.value());
						} else if (Info_show_type.XYTXL.value().equals(m.getContext())) {
							intent.putExtra("XinXi", m.getContext());
						} else if (Info_show_type.SXX.value().equals(m.getContext())) {
							intent.putExtra("info_show_type", "");
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.FXX.value().equals(m.getContext())) {
							intent.putExtra("info_show_type", "");
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.JZTXL.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.BJDD.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.BJKPCX.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.lXGL.value().equals(m.getContext())) {
							intent.putExtra("Type", "留校通知");
						} else if (Info_show_type.XXHK.value().equals(m.getContext())) {
							intent.putExtra("info_show_type", "普通信息");
							intent.putExtra("Type", Info_show_type.SXX.value());
						} else if (Info_show_type.GKZX.value().equals(m.getContext())) {
							intent.putExtra("info_show_type", "学业反馈");
							intent.putExtra("Type", Info_show_type.SXX.value());
						} else if (Info_show_type.JZGG.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.ZYPJ.value().equals(m.getContext())) {
							intent.putExtra("Type", "作业管理");
						} else if (Info_show_type.ZYCX.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.ZYDJ.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.GZT.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.TKPK.value().equals(m.getContext())) {
							intent.putExtra("Type", Info_show_type.TKPK.value());
						} else if (Info_show_type.JSJX.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.JSKQ.value().equals(m.getContext())) {
							intent.putExtra("Type", Info_show_type.JSKQ.value());
						} else if (Info_show_type.WDJXXX.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
							intent.putExtra("user_id", appState.getUserId_2());
						} else if (Info_show_type.BJXX.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
							intent.putExtra("user_id", appState.getUserId_2());
						} else if (Info_show_type.JXZY.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.MKCJ.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.BJCJ.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
							intent.putExtra("s", "0");
						} else if (Info_show_type.SSGL.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						}else if (Info_show_type.HKYY.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						}  else if (Info_show_type.WKZZ.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.LXTZ.value().equals(m.getContext())) {
							intent.putExtra("Type", m.getContext());
						}else if (Info_show_type.JZQ.value().equals(m.getContext())) {// 加载群
							mtype = m.getContext();
							// Group items get account, school and picture extras from startQun,
							// which also broadcasts a zero unread count for the group type.
							startQun(Info_show_type.JZQ_V.value(), intent);
						} else if (Info_show_type.XSQ.value().equals(m.getContext())) {// 学生群
							mtype = m.getContext();
							startQun(Info_show_type.XSQ_V.value(), intent);
						} else if ("周工作安排".equals(m.getContext())) {// 周工作安排
							intent.putExtra("Type", m.getContext());
						} else if (Info_show_type.JXQ.value().equals(m.getContext())) {// 加载群
							mtype = m.getContext();
							startQun(Info_show_type.JXQ_V.value(), intent);
						} else if (Info_show_type.BGQ.value().equals(m.getContext())) {// 加载群
							mtype = m.getContext();
							startQun(Info_show_type.BGQ_V.value(), intent);
						} else if (Info_show_type.XKQ.value().equals(m.getContext())) {// 学科组
							mtype = m.getContext();
							startQun(Info_show_type.XKQ_V.value(), intent);
						} else if (Info_show_type.TDGL.value().equals(m.getContext())) {
							mtype = m.getContext();
							startQun(Info_show_type.TDGL_V.value(), intent);
						} else if ("学籍查询".equals(m.getContext())) {
							intent.putExtra("type", "22");
						} else if ("班主任工具箱".equals(m.getContext())) {
							// This runs the class-teacher request before continuing. If no class
							// id is found, the action is cleared, so the check below shows the
							// toast. The item keeps its action for later taps.
							getClassid();
							if (TextUtils.isEmpty(classid)) {
								action = "";
							}
						} 
						// An empty action, from the item or cleared above, shows a toast instead
						// of starting an activity.
						if ("".equals(action)) {
							if (m.getContext().equals("班主任工具箱")) {
								Utils.showShortToast(context, "此项功能为班主任所有");
							} else {
								Utils.showShortToast(context, "功能暂未开放");
							}
						} else {
							
							intent.setAction(action);
							context.startActivity(intent);
						}
					} else {
						// Permission 5 opens the item's web URL without any permission check.
						if (m.getPermissions() == 5) {// 网页类的appbean直接跳转
							Intent intent = new Intent(context, WebAppQiaotaoActivity.class);
							intent.putExtra("urltype", "2");
							intent.putExtra("appurl", m.getAppwebUrl());
							intent.putExtra("appmodulename", m.getContext());
							context.startActivity(intent);
						} else {
							Message message = new Message();
							// what=15 is sent before the thread starts; MyThread sends what=16
							// when it finishes, whatever the result.
							message.what = 15;
							handler.sendMessage(message);
							new Thread(new MyThread(m)).start();
						}
					}
				}
			}

		});
		return convertView;
	}

	/**
	 * 开启群
	 * @param appType
	 * @param intent
	 */
	private void startQun(String appType, Intent intent) {
		// Any exception here is swallowed, so the intent may be left only partly filled, and the
		// caller still starts it.
		try {
			intent.putExtra("account_id", appState.getAccount_id());
			intent.putExtra("school_id", appState.getSchool_id());
			intent.putExtra("school_year", appState.getSchoolYear());
			intent.putExtra("school_term", appState.getSchoolTerm() + "");
			// School type 1 builds the picture URL from getPicHead with a trailing slash; every
			// other type uses getStuPicsUrl as it is.
			if (appState.getSchoolType() == 1) {
				intent.putExtra("pics_url", appState.getPicHead() + "/");
			} else {
				intent.putExtra("pics_url", appState.getStuPicsUrl());
			}
			intent.putExtra("app_type", appType);
			updateMsgU(appType);
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 网络获取
	 * 
	 * @param url
	 * @return
	 */
	public static Bitmap getHttpBitmap(String url) {
		// Blocks on the network, so it must run off the UI thread. Only a 6000 ms connect timeout
		// is set, with no read timeout. Returns null on any exception or when the stream does not
		// decode, and always closes the stream and disconnects.
		URL myFileURL;
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			myFileURL = new URL(url);
			// 获得连接
			conn = (HttpURLConnection) myFileURL.openConnection();
			// 设置超时时间为6000毫秒
			conn.setConnectTimeout(6000);
			// 连接设置获得数据流
			conn.setDoInput(true);
			// 不使用缓存
			conn.setUseCaches(false);
			// 得到数据流
			is = conn.getInputStream();
			// 解析得到图片
			bitmap = BitmapFactory.decodeStream(is);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// 关闭数据流
			if (is != null) {
				try {
					is.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * Downloads url on a background thread and shows it in iconView, if the view is still bound
	 * to tag (its tag) when the download ends; a failed download leaves the view as it is.
	 */
	static void showHttpBitmap(final ImageView iconView, final Object tag, final String url) {
		// Each call starts its own thread, so one new thread is started per bound web-app row.
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = getHttpBitmap(url);
				if (bitmap == null) {
					return;
				}
				// A null bitmap returns early, so a failed download never touches the view; a good
				// one is posted back to the view's UI thread.
				iconView.post(new Runnable() {
					@Override
					public void run() {
						if (iconView.getTag() == tag) {
							iconView.setImageBitmap(bitmap);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * 进入应用验证线程
	 * 
	 */
	private class MyThread extends Thread {

		/**
		 * Runs on a background thread. It refreshes classid, checks the item's permission code,
		 * and reports every outcome through the handler.
		 */
		LayoutUtil m;

		public MyThread(LayoutUtil m) {
			this.m = m;
		}

		@Override
		public void run() {
			super.run();
			// Refreshes classid before the check, so the 班主任工具箱 branch below reads the latest
			// lookup.
			getClassid();
			// Result 1 opens the item, 0 sends what=17, -1 shows a request-error toast, and any
			// other value is shown in a toast with the code.
			final int result = appState.CheckFunction(m.getPermissions());
			if (result == 1) {
				// A second permission code of 5 opens the item as a web app, even though its first
				// code was not 5.
				if (m.getPermissions2() == 5) {
					Intent intent1 = new Intent(context, WebAppQiaotaoActivity.class);
					intent1.putExtra("urltype", "2");
					intent1.putExtra("appurl", m.getAppwebUrl());
					intent1.putExtra("appmodulename", m.getContext());
					context.startActivity(intent1);
				} else {
					Intent intent = new Intent();
					String action = m.getAction();
					// These names come from string resources and are compared with the item name,
					// unlike the Info_show_type values used elsewhere.
					String xiaoYuanTongXunLu = context.getResources().getText(R.string.xiaoYuanTongXunLu).toString();
					String chengJiChaXun = context.getResources().getText(R.string.chengJiChaX).toString();
					String geBanChengJi = context.getResources().getText(R.string.geBanChengJi).toString();
					if (xiaoYuanTongXunLu.equals(m.getContext())) {
						intent.putExtra("info_show_type", "普通信息");
						intent.putExtra("XinXi", m.getContext());
					} else if (chengJiChaXun.equals(m.getContext())) {

						intent.putExtra("Type", geBanChengJi);
						intent.putExtra("s", "0");
					} else if (Info_show_type.YSGL.value().equals(m.getContext())) {
						intent.putExtra("Type", m.getContext());
					} else if (Info_show_type.SLCX.value().equals(m.getContext())) {
						intent.putExtra("Type", m.getContext());
					} else if (Info_show_type.BJXX.value().equals(m.getContext())) {
						intent.putExtra("Type", m.getContext());
					} else if ("食堂认证".equals(m.getContext())) {
						// This item only gets a urltype of 4 and keeps its own action.
						intent.putExtra("urltype", "4");
					} else if ("班主任工具箱".equals(m.getContext())) {
						if (TextUtils.isEmpty(classid)) {
							action = "";//该值为空，只弹出提示窗
						}
					}
					if ("".equals(action)) {
						// Toasts are posted through the handler because this code runs on a
						// background thread; the handler passed in must be bound to the main
						// looper.
						handler.post(new Runnable() {
							@Override
							public void run() {
								if (m.getContext().equals("班主任工具箱")) {
									Utils.showShortToast(context, "此项功能为班主任所有");
								} else {
									Utils.showShortToast(context, "功能暂未开放");
								}
							}
						});
					} else {
						intent.setAction(action);
						context.startActivity(intent);
					}
				}

			} else if (result == 0) {
				Message message = new Message();
				message.what = 17;
				handler.sendMessage(message);
			} else if (result == -1) {
				handler.post(new Runnable() {
					public void run() {
						Utils.showShortToast(context, "权限码获取请求异常!");
					}
				});

			} else {
				handler.post(new Runnable() {
					public void run() {
						Utils.showShortToast(context, "权限码请求错误,错误码:" + result);
					}
				});
			}
			// Sent after every branch, so the handler always gets what=16 to pair with the earlier
			// what=15.
			Message message = new Message();
			message.what = 16;
			handler.sendMessage(message);
		}
	};
	
	
	/**
	 * 获取班主任所管班级id
	 */
	private void getClassid() {
		// Runs the check_class_teacher request synchronously with the current user id, so the
		// calling thread is blocked until it returns.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("user_id", appState.getUserId_2());
			String json = jsonUtil.head("check_class_teacher").cond(cond).requestApi();
			JSONObject o = new JSONObject(json);
			JSONArray jsonarray = JSONUtils.getJsonArray(o, "results");
			// Each result overwrites classid, so with several classes the last one wins; an empty
			// results array leaves the earlier value in place.
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonarray.get(i);
				classid = jsonObject.getString("class_id");
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	

	/**
	 * 通知小圆点消息数
	 * 
	 * @param type
	 */
	private void updateMsgU(String type) {
		// Tells listeners to reset the unread count to 0 for the given group type.
		Intent intnet = new Intent("com.abc.android.MENU_MSGU_ACTION");
		intnet.putExtra("app_type", type);
		intnet.putExtra("num", "0");
		context.sendBroadcast(intnet);
	}

	/**
	 * Caches the three child views of an inflated row, so a recycled row skips the findViewById
	 * calls.
	 */
	static class ViewHolder {
		TextView content;
		ImageView image;
		TextView unread_msg_number;
	}

}
