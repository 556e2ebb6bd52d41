/*
 * Shows the account's chat groups for one category, chosen by the app_type intent extra, and lets
 * the user open a group chat or activate a group that is not active yet. At creation a background
 * runnable posts a getChatRoomList request and turns the flat response into one map per group in
 * alllist. It then sorts those maps into three Qunbean lists by group_type and sends message 2 to
 * the main-thread handler, which binds the list for app_type to the ListView through GroupAdapter.
 * Tapping a row opens ChatActivitya if the group has an easemob id and otherwise shows a prompt,
 * while a row's activate button sends activeGroup on a new thread and then repeats the
 * load-sort-bind sequence. alllist and the three lists are written on worker threads and read by
 * the handler and the click code on the main thread.
 */
package com.abc.wechat.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.App;
import com.abc.oa.R;
import com.abc.wechat.chat.ChatActivitya;
import com.abc.wechat.common.Utils;
import com.abc.wechat.newgon.Md5Utils;
import com.abc.wechat.newgon.Qunbean;
import com.abc.wechat.view.BaseActivity;
import com.abc.xxzh.global.CMDConstant;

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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class GroupListActivity extends BaseActivity implements OnClickListener, OnItemClickListener {
	private TextView txt_title, txt_nochat;
	private ImageView img_back, img_right;
	private ListView mlistview;
	private GroupAdapter groupAdapter;
	/**
	 * Groups from alllist split by group_type and rebuilt by initqunbean on each load; only the
	 * one chosen by app_type is shown.
	 */
	private List<Qunbean> jiaxiaolist,bangonglist,xuekelist;
	private MobileOAApp appState;
	private App appStatea;
	/**
	 * Appended to the school and account ids before the inner hash when each request's sign is
	 * built.
	 */
	private String yanba="YOUR_SIGN_SALT";
	/**
	 * One map per group, keyed by the field names the server sends; cleared and refilled by
	 * initGroupList on a worker thread, and read by the handler to decide whether to show the
	 * empty message.
	 */
	private List<Map<String, Object>> alllist=new ArrayList<Map<String, Object>>();
	/**
	 * Category extra from the starting intent: "1", "2" and "6" select the jiaxiao, bangong and
	 * xueke lists, and both the handler and onItemClick branch on it.
	 */
	private String app_type;
	private List<String> beforelistSix;
	private long timestamp;//时间戳
	private MyThread myThread;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so its views already exist while the base
		// class's onCreate runs.
		setContentView(R.layout.activity_listview);
		super.onCreate(savedInstanceState);
		appState = (MobileOAApp)getApplicationContext();
		appStatea=(App) getApplicationContext();
		beforelistSix=new ArrayList<String>();
		app_type=getIntent().getStringExtra("app_type");
		txt_title=(TextView)findViewById(R.id.txt_title);
		myThread = new MyThread();
		// The load does network I/O, so it runs on its own thread, and results reach the main
		// thread through handler message 2.
		new Thread(myThread).start();
	}

	/**
	 * Sorts each map in alllist into a Qunbean list: "teacherAndStudent" and "teacherAndGuardian"
	 * go to jiaxiaolist, "class_course" to xuekelist and "teacher" to bangonglist, while any other
	 * type is dropped. New lists are created first, so earlier results are replaced rather than
	 * appended to.
	 */
	private void initqunbean() {
		jiaxiaolist=new ArrayList<Qunbean>();
		bangonglist=new ArrayList<Qunbean>();
		xuekelist=new ArrayList<Qunbean>();
		try {
			for (int i = 0; i < alllist.size(); i++) {
				System.out.println(alllist.get(i).get("group_type"));
				// If a map lacks one of these keys, toString throws and the catch below ends the
				// loop, so the lists keep only the groups sorted before that row.
				String im_group_id=alllist.get(i).get("im_group_id").toString();
				String relation_id=alllist.get(i).get("relation_id").toString();
				String group_name=alllist.get(i).get("group_name").toString();
				String group_type=alllist.get(i).get("group_type").toString();
				String easemob_group_id=alllist.get(i).get("easemob_group_id").toString();
				String isOwner=alllist.get(i).get("isOwner").toString();
				if ("teacherAndStudent".equals(alllist.get(i).get("group_type").toString())||
						"teacherAndGuardian".equals(alllist.get(i).get("group_type").toString())) {
					Qunbean qunbean=new Qunbean(im_group_id,relation_id,group_name,group_type,easemob_group_id,isOwner);
					jiaxiaolist.add(qunbean);
				}else if ("class_course".equals(alllist.get(i).get("group_type").toString())) {
					Qunbean qunbean=new Qunbean(im_group_id,relation_id,group_name,group_type,easemob_group_id,isOwner);
					xuekelist.add(qunbean);
				}else if ("teacher".equals(alllist.get(i).get("group_type").toString())) {
					Qunbean qunbean=new Qunbean(im_group_id,relation_id,group_name,group_type,easemob_group_id,isOwner);
					bangonglist.add(qunbean);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(myThread);
	}
	@Override
	protected void initControl() {

	}

	@Override
	protected void initView() {
		txt_nochat= (TextView) findViewById(R.id.txt_nochat);
		img_back=(ImageView)findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);

		img_right=(ImageView)findViewById(R.id.img_right);
		img_right.setImageResource(R.drawable.icon_add);
		img_right.setVisibility(View.GONE);
		
		mlistview=(ListView)findViewById(R.id.listview);
		View layout_head=getLayoutInflater().inflate(R.layout.layout_head_search, null);
		mlistview.addHeaderView(layout_head);
	
	}
				//----------------------------------查询群接口--------------------------------------
		    private void initGroupList() {
				alllist.clear();
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String uri=CMDConstant.SERVER + "/api/im";
					HttpPost httppost = new HttpPost(uri);
					httppost.addHeader("Content-Type", "application/json");
					JSONObject obj = new JSONObject();
					obj.put("cmd", "getChatRoomList");
					// parseInt throws if the stored school or account id is not a number, which
					// lands in the catch and leaves alllist empty.
					obj.put("school_id",Integer.parseInt(appState.getSchool_id()));
					obj.put("account_id",Integer.parseInt(appState.getAccount_id()));
					long timestamp = new Date().getTime();
					obj.put("timestamp",String.valueOf(timestamp));
					obj.put("expanded", 0);
					// The sign is the hash of the timestamp string followed by the hash of school
					// id, account id and salt; the same timestamp string is sent above, so the
					// server can recompute it.
					obj.put("sign", Md5Utils.encrypt(String.valueOf(timestamp) + Md5Utils.encrypt(appState.getSchool_id() + appState.getAccount_id()+yanba)));
					httppost.setEntity(new StringEntity(obj.toString(),HTTP.UTF_8));
					HttpResponse response = httpclient.execute(httppost);
					int code = response.getStatusLine().getStatusCode();
					if (code == 200) {
						String strResult = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
						JSONObject object6=new JSONObject(strResult);
						// The response is one flat values array: its first fieldCount entries are
						// the field names, and each following run of fieldCount entries is one
						// group.
						int fieldCount=object6.getInt("fieldCount");
						if (object6.has("values")) {
							JSONArray values=object6.getJSONArray("values");
							//每一项的数据
							String[] alldata=new String[values.length()];
							for (int k = 0; k < alldata.length; k++) {
								alldata[k] = values.optString(k);
							}
							List<String> list = Arrays.asList(alldata);
							// Example: fieldCount 3 and values [a, b, c, 1, 2, 3, 4, 5, 6] give i
							// = 3 → {a=1, b=2, c=3} and i = 6 → {a=4, b=5, c=6}; at i = 9, 9 + 3 >
							// 9 ends the loop, and the same bound skips any trailing partial row.
							for (int i = fieldCount; i + fieldCount <= list.size(); i+=fieldCount) {
									Map<String, Object> map=new HashMap<String, Object>();
									for (int j=0;j<fieldCount;j++) {
										map.put(list.get(j).toString(), list.get(i+j).toString());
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
			
			//----------------------------激活群-----------------------------------------
			private synchronized void initJihuoqun(String im_group_id) {
				try {
					HttpClient httpclient = new DefaultHttpClient();
					String uri=CMDConstant.SERVER + "/api/im";
					HttpPost httppost = new HttpPost(uri);
					httppost.addHeader("Content-Type", "application/json");
					JSONObject obj = new JSONObject();
					obj.put("cmd", "activeGroup");
					obj.put("im_group_id", Integer.parseInt(im_group_id));
					obj.put("im_user_id", appStatea.getIm_user_id());
					obj.put("school_id",Integer.parseInt(appState.getSchool_id()));
					obj.put("account_id",Integer.parseInt(appState.getAccount_id()));
					long timestamp = new Date().getTime();
					obj.put("timestamp",String.valueOf(timestamp));
					obj.put("sign", Md5Utils.encrypt(String.valueOf(timestamp) + Md5Utils.encrypt(appState.getSchool_id() + appState.getAccount_id()+yanba)));
					StringEntity s = new StringEntity(obj.toString());
					httppost.setEntity(s);
					HttpResponse response = httpclient.execute(httppost);
					int code = response.getStatusLine().getStatusCode();
					if (code == 200) {
						String strResult = EntityUtils.toString(response.getEntity(),HTTP.UTF_8);
						// The popup touches views, so it is posted to the main thread, and
						// isFinishing keeps it from showing after the activity has closed.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								if (!isFinishing()) jihuoPopupwindow("激活群成功");
							}
						});
						// Reloads on this same worker thread so the activated group comes back
						// with its easemob id, and its row loses the activate button once message
						// 2 rebuilds the adapter.
						initGroupList();
						initqunbean();
						Message message = Message.obtain();
						message.what = 2;
						handler.sendMessage(message);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			/**
			 * Background job for the first load: fetch, sort, then signal the handler, in that
			 * order because the handler reads the lists that initqunbean builds.
			 */
			class MyThread implements Runnable {

				@Override
				public void run() {
					initGroupList();
					initqunbean();
					Message message = new Message();
					message.what = 2;
					handler.sendMessage(message);
					}
				}
			 /**
			  * Created during construction on the main thread, so handleMessage runs there and may
			  * update views. Message 1 only redraws the current adapter, while message 2 picks the
			  * list for app_type and binds a new adapter to it.
			  */
			 private Handler handler = new Handler() {
					public void handleMessage(Message msg) {
						switch (msg.what) {
						case 1:
							groupAdapter.notifyDataSetChanged();
							break;
							case 2:
								// The check uses alllist, which holds every category, so a
								// category with no groups while others have some shows an empty
								// list instead of this message.
								if(alllist.size()==0){
									txt_nochat.setText("暂时没有创建群");
									txt_nochat.setVisibility(View.VISIBLE);
								}else{
									txt_nochat.setVisibility(View.GONE);
							if("1".equals(app_type)){
								txt_title.setText("家校群");
							//家校
								groupAdapter = new GroupAdapter(
										GroupListActivity.this, jiaxiaolist);
								mlistview.setAdapter(groupAdapter);
							}else if ("2".equals(app_type)){
								txt_title.setText("办公群");
								//办公
								groupAdapter = new GroupAdapter(
										GroupListActivity.this, bangonglist);
								mlistview.setAdapter(groupAdapter);
							}else if ("6".equals(app_type)){
								txt_title.setText("学科群");
								//学科 
								groupAdapter = new GroupAdapter(
										GroupListActivity.this, xuekelist);
								mlistview.setAdapter(groupAdapter);
							}
							groupAdapter.notifyDataSetChanged();
						}
								break;
						}
						super.handleMessage(msg);
					}
				};
				
				//----------------------------激活群弹出框-----------------------------
				private void jihuoPopupwindow(String str) {
					View contentView = LayoutInflater.from(this).inflate(R.layout.dialogmy, null);
					final TextView btn_tijiaoa=(TextView)contentView.findViewById(R.id.btn_tijiaoa);
			    	TextView alert_message=(TextView)contentView.findViewById(R.id.alert_message);
			    	alert_message.setText(str);
					final PopupWindow popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT, true);
					btn_tijiaoa.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
								popupWindow.dismiss();
						}
					});
					popupWindow.setOutsideTouchable(true);
					// A background drawable is set so that, with outside touch enabled, tapping
					// outside the popup can dismiss it.
					popupWindow.setBackgroundDrawable(new BitmapDrawable());
					popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 0.7f;
					getWindow().setAttributes(lp);
					//添加pop窗口关闭事件，主要是实现关闭时改变背景的透明度
					popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getWindow().getAttributes();
							lp.alpha = 1f;
							getWindow().setAttributes(lp);
						}
					});
				}
	@Override
	protected void initData() {

	}

	@Override
	protected void setListener() {
		mlistview.setOnItemClickListener(this);
		img_back.setOnClickListener(this);
		img_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();
		if (viewId == R.id.img_back) {
			Utils.finish(this);
		} else if (viewId == R.id.img_right) {
			Utils.start_Activity(this, AddGroupChatActivity.class);
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position 0 is the search header view
		if (position < 1) {
			return;
		}
		// getItemAtPosition goes through the list's header wrapper, so it already allows for the
		// header row; an empty easemob id marks a group that has not been activated.
		if (!"".equals(((Qunbean) parent.getItemAtPosition(position)).getEasemob_group_id())) {
			Intent intent = new Intent(context, ChatActivitya.class);
			intent.putExtra("TYPE", 2);// 1聊天 2群聊
			// The bound list is indexed without the header, hence position-1; for example, the
			// first group row is position 1 and index 0.
			if("1".equals(app_type)){//家校  
				 //家校
				   intent.putExtra("im_group_id", jiaxiaolist.get(position-1).getIm_group_id());
			       intent.putExtra("relation_id", jiaxiaolist.get(position-1).getRelation_id());
				   intent.putExtra("title", jiaxiaolist.get(position-1).getGroup_name());
			}else if ("2".equals(app_type)) {//办公
				//办公
				
				 intent.putExtra("im_group_id", bangonglist.get(position-1).getIm_group_id());
			       intent.putExtra("relation_id", bangonglist.get(position-1).getRelation_id());
				   intent.putExtra("title", bangonglist.get(position-1).getGroup_name());
			}else if ("6".equals(app_type)) {//学科
			//学科 
				   intent.putExtra("im_group_id", xuekelist.get(position-1).getIm_group_id());
			       intent.putExtra("relation_id", xuekelist.get(position-1).getRelation_id());
				   intent.putExtra("title", xuekelist.get(position-1).getGroup_name());
			}
			
			intent.putExtra("easemob_group_id", ((Qunbean) parent.getItemAtPosition(position)).getEasemob_group_id());
			startActivity(intent);
		} else{
			jihuoPopupwindow("请激活群");
		}
	}
	/**
	 * Binds one Qunbean list to rows that show the group name, a fixed group icon and, for groups
	 * not yet activated, an activate button.
	 */
	class GroupAdapter extends BaseAdapter{
		private List<Qunbean> resultlist;
		private Context context;
		public GroupAdapter(Context context,List<Qunbean> resultlist){
			this.resultlist = resultlist;
			this.context = context;
		}
		@Override
		public int getCount() {
			// The adapter keeps the list reference it was given, and initqunbean creates new
			// lists, so after a reload the handler binds a new adapter instead of notifying this
			// one.
			return resultlist.size();
		}

		@Override
		public Object getItem(int position) {
			return resultlist.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Qunbean qunbean = resultlist.get(position);
			// Recycled rows keep their ViewHolder in the tag, so findViewById runs only when a row
			// is first inflated.
			if(convertView == null){
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.bankaomingm, null);
				holder.text = (TextView) convertView.findViewById(R.id.tvjihuo);
				holder.btnblue=(TextView)convertView.findViewById(R.id.btnblue);
				holder.ivsrc=(ImageView)convertView.findViewById(R.id.ivsrc);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// Visibility is set in both branches because a recycled row may come from a group in
			// the other state.
			if (!("".equals(resultlist.get(position).getEasemob_group_id()))) {
				holder.btnblue.setVisibility(View.GONE);
			} else{
				holder.btnblue.setVisibility(View.VISIBLE);
			}
			holder.text.setText(resultlist.get(position).getGroup_name());
			holder.ivsrc.setImageResource(R.drawable.defult_group);
			//------------点击激活------------------
			holder.btnblue.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					new Thread(new Runnable() {
						@Override
						public void run() {
							initJihuoqun(qunbean.getIm_group_id());
						}
					}).start();
					// This redraw happens at once, before the request ends; the updated list
					// arrives later through message 2.
					notifyDataSetChanged();
				}
			});
			return convertView;
		}
		
		/**
		 * Caches a row's child views so rebinding a recycled row skips the lookups.
		 */
		public class ViewHolder{
			 TextView text,btnblue;
			 ImageView ivsrc;
		}
	}
	
}
