/*
 * Loads the current account's chat groups from the server on a background thread and shows them in
 * an expandable list with three category rows. MyThread first fills alllist through initGroupList,
 * then initqunbean sorts those rows into jiaxiaolist, bangonglist and xuekelist. It then sends
 * message 2 to the handler, which builds ContentAdapter on the main thread. The worker thread
 * writes alllist and the three category lists, and the adapters read them later. Each category row
 * has one child that holds an inner list of groups. Tapping a group either opens ChatActivitya or
 * shows a popup asking for activation.
 */
package com.abc.wechat.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.activity.jiaxiao.MyListView;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.App;
import com.abc.wechat.MainActivityQun;
import com.abc.oa.R;
import com.abc.wechat.chat.ChatActivitya;
import com.abc.wechat.newgon.Md5Utils;
import com.abc.wechat.newgon.Qunbean;
import com.abc.xxzh.global.CMDConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class Fragment_XitongQun extends Fragment {
	/**
	 * Root view kept across onCreateView calls, so the inflated layout is reused rather than
	 * rebuilt.
	 */
	private View layout_2;
	private Activity ctx;
	private MyThread myThread;
	private MainActivityQun parentActivity;
	private ContentAdapter adapter;
	/**
	 * Category titles in display order; a title's index here is its group position in the
	 * expandable list.
	 */
	private List<String> liststring;
	// 父容器
	private ExpandableListView expandableListView;
	private ImageLoader loader;
	private DisplayImageOptions OptionsWithCache;
	private List<Qunbean> jiaxiaolist;
	private List<Qunbean> xuekelist;
	private List<Qunbean> bangonglist;
	private String app_type;
	/**
	 * Mixed into the inner MD5 hash that forms the request's sign field.
	 */
	private String yanba="YOUR_SIGN_SALT";
	/**
	 * Server rows, one map per group, keyed by the column names the response sends.
	 */
	private List<Map<String, Object>> alllist;
	private int timestamp;

	private MobileOAApp appState;// 获取全局变量的类
	private App appStatea;// 获取全局变量的类App

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A fresh list is assigned before the worker starts, so the thread appends into this
		// instance.
		alllist = new ArrayList<Map<String, Object>>();
		// Both casts apply to the same application object, so it must satisfy both App and
		// MobileOAApp.
		appStatea = (App) getActivity().getApplicationContext();
		appState = (MobileOAApp) getActivity().getApplicationContext();
		myThread = new MyThread();
		// The worker starts on every onCreateView call. Its result reaches the UI only through the
		// handler, so the network call never blocks the main thread.
		new Thread(myThread).start();
		if (layout_2 == null) {
			ctx = getActivity();
			parentActivity = (MainActivityQun) getActivity();
			layout_2 = ctx.getLayoutInflater().inflate(R.layout.xitongqun, null);
			expandableListView = (ExpandableListView) layout_2.findViewById(R.id.expandableListView);
		} else {
			// On reuse the cached view may still be attached to its old container; a view can have
			// only one parent, so it is detached before being returned.
			ViewGroup parent = (ViewGroup) layout_2.getParent();
			if (parent != null) {
				parent.removeView(layout_2);
			}
		}

		return layout_2;
	}
	/**
	 * 初始化父布局
	 */
	private void initqunbean() {
		// The order of these three titles fixes the order of the category rows.
		liststring = new ArrayList<String>();
		liststring.add("家校群");
		liststring.add("办公群");
		liststring.add("学科群");

		jiaxiaolist = new ArrayList<Qunbean>();
		bangonglist = new ArrayList<Qunbean>();
		xuekelist = new ArrayList<Qunbean>();
		// A row missing any of the six keys throws NullPointerException on toString. The catch
		// then ends the whole loop, keeping only the rows sorted so far.
		try {
			for (int i = 0; i < alllist.size(); i++) {
				System.out.println(alllist.get(i).get("group_type"));
				String im_group_id = alllist.get(i).get("im_group_id").toString();
				String relation_id = alllist.get(i).get("relation_id").toString();
				String group_name = alllist.get(i).get("group_name").toString();
				String group_type = alllist.get(i).get("group_type").toString();
				String easemob_group_id = alllist.get(i).get("easemob_group_id").toString();
				String isOwner = alllist.get(i).get("isOwner").toString();
				Qunbean qunbean;
				// teacherAndStudent and teacherAndGuardian both go to the first category,
				// class_course to the third title's list, and teacher to the second. Rows of any
				// other type are dropped. app_type ends up with the value for the last matching
				// row.
				if ("teacherAndStudent".equals(alllist.get(i).get("group_type").toString())
						|| "teacherAndGuardian".equals(alllist.get(i).get("group_type").toString())) {

					qunbean = new Qunbean(im_group_id, relation_id, group_name, group_type, easemob_group_id,
							isOwner);
					jiaxiaolist.add(qunbean);
					app_type = "1";
				} else if ("class_course".equals(alllist.get(i).get("group_type").toString())) {

					qunbean = new Qunbean(im_group_id, relation_id, group_name, group_type, easemob_group_id,
							isOwner);
					xuekelist.add(qunbean);
					app_type = "6";
				} else if ("teacher".equals(alllist.get(i).get("group_type").toString())) {
					qunbean = new Qunbean(im_group_id, relation_id, group_name, group_type, easemob_group_id,
							isOwner);
					bangonglist.add(qunbean);
					app_type = "2";
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	class MyThread implements Runnable {
		@Override
		public void run() {
			// 访问网络，将解析方法放在run方法中如果放在run方法外，解析方法不会解析完就先跳过去执行后面的方法了，这样解析到的数据就显示不出来了
			initGroupList();
			initqunbean();
			// 子线程中不能修改UI主线程中才能修改，所以用Handler刷新页面
			Message message = new Message();
			// The handler reacts only to what == 2.
			message.what = 2;
			handler.sendMessage(message);
		}
	}

	private void initGroupList() {
		try {
			HttpClient httpclient = new DefaultHttpClient();
			String uri = CMDConstant.SERVER + "/api/im";
			HttpPost httppost = new HttpPost(uri);
			httppost.addHeader("Content-Type", "application/json");

			JSONObject obj = new JSONObject();
			obj.put("cmd", "getChatRoomList");
			// A non-numeric school or account id throws NumberFormatException here, which the
			// outer catch swallows, leaving alllist empty.
			obj.put("school_id", Integer.parseInt(appState.getSchool_id()));
			obj.put("account_id", Integer.parseInt(appState.getAccount_id()));
			// 请求时间戳
			long timestamp = new Date().getTime();
			obj.put("timestamp", timestamp + "");
			obj.put("expanded", 0);
			// sign is MD5 of the millisecond timestamp string concatenated with MD5 of school_id +
			// account_id + yanba. The same timestamp is sent as text, presumably so the server can
			// recompute the hash.
			obj.put("sign",
					Md5Utils.encrypt((timestamp + Md5Utils.encrypt((appState.getSchool_id() + appState.getAccount_id() + yanba)))));
			httppost.setEntity(new StringEntity(obj.toString(), "UTF-8"));
			HttpResponse response = httpclient.execute(httppost);
			int code = response.getStatusLine().getStatusCode();
			// Any status other than 200 leaves alllist unchanged, and the adapter then shows three
			// empty categories.
			if (code == 200) {
				String strResult = EntityUtils.toString(response.getEntity(), "UTF-8");
				JSONObject object6 = new JSONObject(strResult);
				int fieldCount = object6.getInt("fieldCount");
				if (object6.has("values")) {
					JSONArray values = object6.getJSONArray("values");
					// values is flat. Its first fieldCount entries are column names, followed by
					// data cells row by row.
					String[] alldata = new String[values.length()];
					for (int k = 0; k < alldata.length; k++) {
						alldata[k] = values.optString(k);
					}
					List<String> list = Arrays.asList(alldata);
					// Example with fieldCount 3 and values [a,b,c,1,2,3,4,5,6]: i=3 gives
					// {a=1,b=2,c=3} and i=6 gives {a=4,b=5,c=6}. With one extra cell (size 10),
					// i=9 fails 9+3<=10, so a partial trailing row is ignored.
					for (int i = fieldCount; i + fieldCount <= list.size(); i = i + fieldCount) {
						Map<String, Object> map = new HashMap<String, Object>();
						for (int j = 0; j < fieldCount; j++) {
							map.put(list.get(j).toString(), list.get(i + j).toString());
						}
						alllist.add(map);
					}
					System.out.println(alllist.toString());
				}

			}
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	// 消息提示框
	private void jihuoPopupwindow(String str) {
		final PopupWindow popupWindow;
		View contentView = LayoutInflater.from(ctx).inflate(R.layout.dialogmy, null);
		TextView btn_tijiaoa = (TextView) contentView.findViewById(R.id.btn_tijiaoa);
		TextView alert_message = (TextView) contentView.findViewById(R.id.alert_message);
		alert_message.setText(str);
		// The last argument makes the popup focusable, so it takes key and touch input while
		// shown.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 设置一些属性
		btn_tijiaoa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set alongside outside-touchable so that touches outside the
		// popup dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置PopupWindow显示在中间
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
		lp.alpha = 0.7f;
		ctx.getWindow().setAttributes(lp);
		// 添加pop窗口关闭事件，关闭后恢复背景透明度
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Dismissal by the button or by an outside touch both restore full opacity here.
				WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
				lp.alpha = 1f;
				ctx.getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * 布局适配器
	 *
	 */
	class ContentAdapter extends BaseExpandableListAdapter {

		/**
		 * Same instance as the fragment's liststring; group positions index into it.
		 */
		private List<String> father_List;
		private Context context;
		/**
		 * The fragment's raw alllist rows; only getChild reads it, since child views are built
		 * from the three category lists.
		 */
		private List<Map<String, Object>> alllist;

		public ContentAdapter(Context context, List<String> father_List, List<Map<String, Object>> alllist) {
			this.context = context;
			this.father_List = father_List;
			this.alllist = alllist;
		}

		/**
		 * 获取父group的数量
		 */
		public int getGroupCount() {
			return father_List != null ? father_List.size() : 0;
		}

		/**
		 * 获取子group中item的个数
		 */
		public int getChildrenCount(int groupPosition) {
			// Each category has exactly one child row, which holds an inner list of all that
			// category's groups.
			return 1;
		}

		public Object getGroup(int groupPosition) {
			return father_List.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			// The int childPosition is boxed to an Integer key on a map whose keys are column-name
			// strings.
			return alllist.get(groupPosition).get(childPosition);// 在一个组讲师的条目中，所以只要相应条目
		}

		/**
		 * 获取groupId
		 */
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * 获取子Item的Id
		 */
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * 获取组或者子项的id数据是否稳定。 true -- 代表id和position一一对应，也就是说数据如果改变，id不会跟着改变（推荐true，有利于性能优化）；
		 * false -- 数据改变时，id可能跟着改变
		 */
		public boolean hasStableIds() {
			return false;
		}

		/**
		 * 设置子item是否可以被点击
		 */
		public boolean isChildSelectable(int groupPosition, int childPosition) {

			return true;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderFather father_vh;
			// 1.用适配器给父group设置相应的按钮
			if (convertView == null) {
				// 1.1 显示自定义效果
				convertView = LayoutInflater.from(context).inflate(R.layout.groupqun, null);

				father_vh = new ViewHolderFather();
				father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);
				father_vh.group_text = (TextView) convertView.findViewById(R.id.group_text);
				father_vh.group_state = (ImageView) convertView.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			father_vh.tvFather.setText(father_List.get(groupPosition)); // 设置父项标题
			father_vh.group_text.setTextColor(getResources().getColor(R.color.black)); // 设置群数量的颜色
			// The count shown beside a title is the size of the category list matched by its text,
			// so the titles here must match liststring exactly.
			if ("家校群".equals(father_List.get(groupPosition))) {
				father_vh.group_text.setText(jiaxiaolist.size() + "");
			} else if ("办公群".equals(father_List.get(groupPosition))) {
				father_vh.group_text.setText(bangonglist.size() + "");
			} else if ("学科群".equals(father_List.get(groupPosition))) {
				father_vh.group_text.setText(xuekelist.size() + "");
			}

			// 1.2 判断是否展开，切换图标
			if (isExpanded) {
				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
				father_vh.group_state.animate().rotation(0);
			} else {
				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
				father_vh.group_state.animate().rotation(0 - 90);
			}

			return convertView;
		}

		@SuppressLint("NewApi")
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ViewHolderSon son_vh;
			// 2.1 用适配器给子group设置相应的按钮
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.banjitongxunluitem, null);

				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyListView) convertView.findViewById(R.id.listview);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}
			// Collapses and re-expands the group each time its child is bound.
			expandableListView.collapseGroup(groupPosition);
			expandableListView.expandGroup(groupPosition);
			RenKeBanJiA rkbjdapter;
			// A new inner adapter is created on every bind, pointing at the current category list.
			if ("家校群".equals(father_List.get(groupPosition))) {
				rkbjdapter = new RenKeBanJiA(context, jiaxiaolist);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
				son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// An empty easemob_group_id marks a group that cannot be chatted in yet.
						// Instead of opening a chat, the popup is shown.
						if(!"".equals(jiaxiaolist.get(position).getEasemob_group_id().toString())){
						Intent intent = new Intent(context, ChatActivitya.class);
						// Opens the chat with TYPE 2 plus the group's ids and name as the title.
						// The other two branches below pass the same extras from their own lists.
						intent.putExtra("TYPE", 2);
						intent.putExtra("im_group_id", jiaxiaolist.get(position).getIm_group_id());
						intent.putExtra("relation_id", jiaxiaolist.get(position).getRelation_id());
						intent.putExtra("title", jiaxiaolist.get(position).getGroup_name());
						intent.putExtra("easemob_group_id", jiaxiaolist.get(position).getEasemob_group_id().toString());
						startActivity(intent);}else{
							jihuoPopupwindow("请激活群");
						}
					}

				});
			} else if ("办公群".equals(father_List.get(groupPosition))) {
				rkbjdapter = new RenKeBanJiA(context, bangonglist);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
				son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(!"".equals(bangonglist.get(position).getEasemob_group_id().toString())){
						Intent intent = new Intent(context, ChatActivitya.class);
						intent.putExtra("TYPE", 2);
						intent.putExtra("im_group_id", bangonglist.get(position).getIm_group_id());
						intent.putExtra("relation_id", bangonglist.get(position).getRelation_id());
						intent.putExtra("title", bangonglist.get(position).getGroup_name());
						intent.putExtra("easemob_group_id",
								bangonglist.get(position).getEasemob_group_id().toString());
						startActivity(intent);}else{
							jihuoPopupwindow("请激活群");
						}
					}

				});
			} else if ("学科群".equals(father_List.get(groupPosition))) {
				rkbjdapter = new RenKeBanJiA(context, xuekelist);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
				son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						if(!"".equals(xuekelist.get(position).getEasemob_group_id().toString())){
						Intent intent = new Intent(context, ChatActivitya.class);
						intent.putExtra("TYPE", 2);
						intent.putExtra("im_group_id", xuekelist.get(position).getIm_group_id());
						intent.putExtra("relation_id", xuekelist.get(position).getRelation_id());
						intent.putExtra("title", xuekelist.get(position).getGroup_name());
						intent.putExtra("easemob_group_id", xuekelist.get(position).getEasemob_group_id().toString());
						startActivity(intent);}else{
							jihuoPopupwindow("请激活群");
						}
					}

				});
			}
			return convertView;
		}

		/**
		 * 父容器
		 *
		 */
		class ViewHolderFather {
			TextView tvFather;
			TextView group_text;
			ImageView group_state;
		}

		/**
		 * 子容器
		 */
		class ViewHolderSon {
			MyListView toolbarGrid;
		}
	}

	// 创建Handler对象,用于在主线程中设置列表适配器
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 进行消息处理
			case 2:
				// Runs on the thread whose Looper the handler was created with. Because this runs
				// after onCreateView has returned, expandableListView is already assigned.
				adapter = new ContentAdapter(ctx, liststring, alllist);
				// 3.设置适配器
				expandableListView.setAdapter(adapter);
				// 4.去掉自己的效果
				expandableListView.setGroupIndicator(null);
				break;
			}
			// Messages other than 2 fall through to the default handling only.
			super.handleMessage(msg);
		}
	};

	/**
	 * Flat adapter for one category's groups, used as the inner list inside a child row.
	 */
	class RenKeBanJiA extends BaseAdapter {
		List<Qunbean> jiaxiaolist;
		private Context context;

		public RenKeBanJiA(Context context, List<Qunbean> jiaxiaolist) {
			this.context = context;
			this.jiaxiaolist = jiaxiaolist;
			// 1.universalImageLoader类初始化,单例模式
			loader = ImageLoader.getInstance();
			// 图片显示字节配置
			OptionsWithCache = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.portrait)
					.showImageForEmptyUri(R.drawable.portrait).showImageOnFail(R.drawable.portrait).cacheInMemory(true)
					.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		/**
		 * 外循环更新数据
		 * 
		 * @param renKeBanJiUtil
		 */
		public void updatelist(List<Qunbean> renKeBanJiUtil) {
			// Swaps in a new list and redraws; the list is held directly rather than copied.
			this.jiaxiaolist = renKeBanJiUtil;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return jiaxiaolist.size();
		}

		@Override
		public Object getItem(int position) {
			return jiaxiaolist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.banjitongxunluziitem, null);

				holder.studentnameSeat = (TextView) convertView.findViewById(R.id.studentnameSeat);
				holder.ivtouxiang = (ImageView) convertView.findViewById(R.id.ivtouxiang);
				holder.ivphone = (ImageView) convertView.findViewById(R.id.ivphone);
				holder.ivduanxin = (ImageView) convertView.findViewById(R.id.ivduanxin);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Only the group name is filled in. The message icon is hidden, and the avatar and
			// phone views keep their layout defaults.
			holder.ivduanxin.setVisibility(View.GONE);
			holder.studentnameSeat.setText(jiaxiaolist.get(position).getGroup_name());

			return convertView;
		}

		public class ViewHolder {
			TextView studentnameSeat;
			ImageView ivtouxiang;
			ImageView ivphone;
			ImageView ivduanxin;
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops any queued post of myThread from the handler's message queue when the view is torn
		// down.
		handler.removeCallbacks(myThread);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Same removal when the fragment itself is destroyed.
		handler.removeCallbacks(myThread);
	}
}
