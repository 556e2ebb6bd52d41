/*
 * Shows a group chat's settings screen: it reads the group and its comma-separated member list
 * from the global GroupInfos and Users maps, fetches teacher photo names from the server, and
 * renders the members in a grid. Admin users (APP_TYPE "5") also get an add cell and a delete cell
 * in the grid. Tapping a member opens a one-to-one chat, and the add and delete cells hand off to
 * AddGroupChatActivity. The exit button posts a delete request, and its success is routed through
 * groupHandler to the main thread. That handler removes the group's members and record from the
 * global maps and the per-user local database in one transaction, then returns to MainActivity.
 * is_admin, teacherPiclist and groupinfo are filled in initData and read later by the adapter and
 * the exit path.
 */
package com.abc.wechat.view.activity;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.Constants;
import com.abc.wechat.GloableParams;
import com.abc.wechat.MainActivity;
import com.abc.oa.R;
import com.abc.wechat.bean.GroupInfo;
import com.abc.wechat.bean.User;
import com.abc.wechat.chat.ChatActivity;
import com.abc.wechat.chat.widght.ExpandGridView;
import com.abc.wechat.common.Utils;
import com.abc.wechat.net.BaseJsonRes;
import com.abc.wechat.view.BaseActivity;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.utils.JsonUtil;
import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMChatManager;
import com.easemob.util.NetUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

import org.json.JSONObject;

public class GroupSettingActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * 群成员操作类型
	 */
	public enum GROUP_TYPE_OPTION{
     /**
      * Only DEL and ADD are used in this class, sent by name as the "TYPE" extra for
      * AddGroupChatActivity.
      */
     DEL,ADD,CREATE,UPDATE
	}
	
	/**
	 * Extra key used both to pass the current name to the rename screen and to read the new name
	 * back in onActivityResult.
	 */
	public static String GROUP_NAME = "group_name";
	private ExpandGridView gridview;
	private GridAdapter adapter;

	private ImageView img_back, img_right;
	private TextView txt_title;
	private TextView tv_groupname;
	private RelativeLayout re_change_groupname, rl_switch_chattotop,
			rl_switch_block_groupmsg, re_clear;
	private CheckBox check_top, check_closetip;
	private Button exitBtn;
	private String groupId, hxid, group_name;
	/**
	 * Number of entries in the member string, shown in the title, e.g. 3 members give "聊天信息(3)".
	 */
	int m_total = 0;
	/**
	 * Set true in initData when APP_TYPE is "5"; the adapter reads it on every getCount and
	 * getView call to add the two action cells and place them.
	 */
	boolean is_admin = false;
	String longClickUsername = null;
	private GroupInfo groupinfo;
	MobileOAApp appState;
	DisplayImageOptions options;
	/**
	 * Message code groupHandler acts on; any other what value is ignored.
	 */
	private int GROUP_SYNC_SUCCESS = 112233;

	/**
	 * Teacher photo records from get_teacher_table_photo, matched by account id when a teacher
	 * cell is drawn.
	 */
	List<TeacherPicBean> teacherPiclist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_groupsetting);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Created here so the adapter's teacher loop has a list to walk even when the photo
		// request in initData fails.
		teacherPiclist = new ArrayList<TeacherPicBean>();
		// 图片配置

		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.head).showImageOnFail(R.drawable.head)
				.cacheInMemory(false).cacheOnDisc(false).bitmapConfig(Bitmap.Config.RGB_565).build(); // 创建配置过的DisplayImageOption对象

		super.onCreate(savedInstanceState);

	}

	@Override
	protected void initControl() {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText("聊天信息");

		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);

		img_right = (ImageView) findViewById(R.id.img_right);
		img_right.setVisibility(View.VISIBLE);
		img_right.setImageResource(R.drawable.search_32);

		tv_groupname = (TextView) findViewById(R.id.txt_groupname);
		gridview = (ExpandGridView) findViewById(R.id.gridview);
		re_change_groupname = (RelativeLayout) findViewById(R.id.re_change_groupname);
		rl_switch_chattotop = (RelativeLayout) findViewById(R.id.rl_switch_chattotop);
		rl_switch_block_groupmsg = (RelativeLayout) findViewById(R.id.rl_switch_block_groupmsg);
		re_clear = (RelativeLayout) findViewById(R.id.re_clear);
		exitBtn = (Button) findViewById(R.id.btn_exit_grp);
	}

	@Override
	protected void initView() {
		hxid = Utils.getValue(this, "User_ID");
	}

	/**
	 * 初始化数据
	 */
	@Override
	protected void initData() {
		// Both values come from the launching intent; groupId is also the suffix of every member
		// key below.
		this.groupId = this.getIntent().getStringExtra("GROUP_ID");
		this.group_name = this.getIntent().getStringExtra("NAME");
		this.groupinfo = GloableParams.GroupInfos.get(groupId);
		// 绑定群名称
		tv_groupname.setText(group_name);
		// Without a cached GroupInfo the screen shows only the name: no grid, the plain title, and
		// the exit button is not made visible here.
		if (groupinfo == null)
			return;
		// 读取群信息
		String[] manbers = null;
		// Guards the split, since an empty string would split into one empty name; an empty member
		// string ends setup here as well.
		if (groupinfo.getMembers().length() > 0) {
			manbers = groupinfo.getMembers().split(",");
		}
		if (manbers == null || manbers.length <= 0) {
			return;
		}
		List<User> members = new ArrayList<User>();
		m_total = manbers.length;
		txt_title.setText("聊天信息" + "(" + String.valueOf(m_total) + ")");
		// 聊天成员
		User user;
		for (int i = 0; i < m_total; i++) {
			// Users are cached under member name plus groupId, e.g. member "u1" in group "g1" is
			// key "u1g1"; a missing entry gets a placeholder with only that name and id, so it has
			// no type and gets no type label or photo.
			user = GloableParams.Users.get(manbers[i] + groupId);
			if (user == null) {
				user = new User();
				user.setUserName(manbers[i]);
				user.setId(manbers[i] + groupId);

				System.out.println("user..." + user.getFile_name());
			}

			members.add(user);
		}

		// 拼接教师的账号ID
		String accoutidString = "";
		// Builds a comma-led list of teacher account ids, e.g. teachers 12 and 34 give ",12,34".
		for (int i = 0; i < members.size(); i++) {
			if (Constants.USER_TYPE.teacher.toString().equals(members.get(i).getType())) {
				accoutidString = accoutidString + "," + members.get(i).getAccount_id();
			}

		}
		try {
			// 获取老师的照片
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("account_char", accoutidString);
			// requestApi returns the reply within this call, so the photo names are parsed before
			// the grid is built and are ready for the first getView.
			String json = jsonUtil.head("get_teacher_table_photo").cond(cond).requestApi();
			com.alibaba.fastjson.JSONObject responseObject = JSON.parseObject(json);
			int code = (Integer) responseObject.get("code");
			// Only code 0 replaces the list; any other code, or any exception caught below, leaves
			// teacher cells without a photo load.
			if (code == 0) {
				Object jsonArray = responseObject.get("results");
				if (teacherPiclist.size() > 0) {
					teacherPiclist.clear();
				}
				teacherPiclist = JSON.parseArray(jsonArray + "", TeacherPicBean.class);

			}
			for (int i = 0; i < teacherPiclist.size(); i++) {
				System.out.println("tea...." + teacherPiclist.get(i).getAccount_id() + teacherPiclist.get(i).getPic_name());
			}
		} catch (Exception ex) {
		}

		showMembers(members);

		// 是否是老师进行群
		if ("5".equals(Utils.getValue(context, "APP_TYPE"))) {
			is_admin = true;
			// 退出群组按钮
			exitBtn.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * 显示群成员头像昵称的gridView
	 * 
	 * @param members
	 */
	private void showMembers(List<User> members) {
		adapter = new GridAdapter(GroupSettingActivity.this, members);
		gridview.setAdapter(adapter);
		// While the adapter is in delete mode, a press anywhere on the grid only leaves delete
		// mode and is consumed; otherwise returning false lets the grid handle the touch normally.
		gridview.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					if (adapter.isInDeleteMode) {
						adapter.isInDeleteMode = false;
						adapter.notifyDataSetChanged();
						return true;
					}
					break;
				default:
					break;
				}

				return false;
			}
		});
	}

	@Override
	protected void setListener() {
		re_change_groupname.setOnClickListener(this);
		rl_switch_chattotop.setOnClickListener(this);
		rl_switch_block_groupmsg.setOnClickListener(this);
		re_clear.setOnClickListener(this);

		exitBtn.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_right.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// 返回
			Utils.finish(this);
			break;
		case R.id.btn_exit_grp:
			// The dialog is dismissed either in groupHandler on success or in onMyFailure.
			getLoadingDialog("正在删删除并退出群...").show();
			deleteMembersFromGroup();
			break;
		case R.id.img_right:
			// 跳转到搜索页面
			Intent intent1 = new Intent(this, SearchUserActivity.class);
			intent1.putExtra("GROUP_ID", groupId);
			startActivity(intent1);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		case R.id.re_change_groupname:
			// 管理员
			if ("5".equals(Utils.getValue(context, "APP_TYPE"))) {
				// 跳转到聊天更改群名
				Intent intent2 = new Intent(this, RegisterActivity.class);
				intent2.putExtra("GROUP_ID", groupId);
				intent2.putExtra(GROUP_NAME, tv_groupname.getText().toString());
				// The reply is handled in onActivityResult, which tests the result code for 101
				// rather than this request code.
				startActivityForResult(intent2, 101);
				overridePendingTransition(R.anim.push_left_in,
						R.anim.push_left_out);
			}
			break;
		}

	}

	/**
	 * Lays out member cells first, then for admins an add cell and a delete cell in the last two
	 * positions.
	 */
	private class GridAdapter extends BaseAdapter {

		private List<User> objects;
		Context context;
		@SuppressWarnings("unused")
		public boolean isInDeleteMode;

		public GridAdapter(Context context, List<User> objects) {
			this.objects = objects;
			this.context = context;
			isInDeleteMode = false;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.item_chatsetting_gridview, null);
			}
			ImageView iv_avatar = (ImageView) convertView
					.findViewById(R.id.iv_avatar);
			TextView tv_username = (TextView) convertView
					.findViewById(R.id.tv_username);
			ImageView badge_delete = (ImageView) convertView
					.findViewById(R.id.badge_delete);
			TextView tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			// With is_admin and n members the count is n + 2, e.g. 3 members give positions 0–2
			// for members, 3 for add and 4 for delete; this branch takes position 4.
			if (position == getCount() - 1 && is_admin) {
				// 删除按钮
				tv_username.setText("");
				badge_delete.setVisibility(View.GONE);
				iv_avatar.setImageResource(R.drawable.icon_btn_deleteperson);
				if (isInDeleteMode) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}

				iv_avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 删除群成员
						Intent intent = new Intent(GroupSettingActivity.this,
								AddGroupChatActivity.class);
						intent.putExtra("GROUP_ID", groupId);
						//删除成员标记
						intent.putExtra("TYPE", GROUP_TYPE_OPTION.DEL.name());
						startActivity(intent);
						// This screen finishes, so leaving AddGroupChatActivity does not return
						// here.
						finish();
					}
				});

			} else if (is_admin && position == getCount() - 2
					|| (is_admin && position == getCount() - 1)) {
				// 添加按钮
				tv_username.setText("");
				badge_delete.setVisibility(View.GONE);
				iv_avatar.setImageResource(R.drawable.jy_drltsz_btn_addperson);
				if (isInDeleteMode) {
					convertView.setVisibility(View.GONE);
				} else {
					convertView.setVisibility(View.VISIBLE);
				}
				iv_avatar.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// 增加群成员
						Intent intent = new Intent(GroupSettingActivity.this,
								AddGroupChatActivity.class);
						intent.putExtra("GROUP_ID", groupId);
						//添加成员标记
						intent.putExtra("TYPE", GROUP_TYPE_OPTION.ADD.name());
						startActivity(intent);
						finish();
					}
				});

			} else {
				// 普通成员
				convertView.setVisibility(View.VISIBLE);

				// For admins, positions reaching here are below objects.size() because the last
				// two were taken by the action cells above.
				final User user = objects.get(position);

				String usernick = user.getSignature();
				final String userhid = user.getUserName();
				String useravatar = user.getHeadUrl();
				tv_username.setText(usernick);

				// The badge follows delete mode on every redraw, since recycled views keep their
				// old visibility.
				if (isInDeleteMode) {
					convertView.findViewById(R.id.badge_delete).setVisibility(
							View.VISIBLE);
				} else {
					convertView.findViewById(R.id.badge_delete).setVisibility(
							View.INVISIBLE);
				}
				if (Constants.USER_TYPE.student.toString().equals(user.getType())) {
					ImageLoader.getInstance().displayImage(user.getFile_name(), iv_avatar, options);
					// The tag holds headUrl while the image actually loaded comes from file_name.
					iv_avatar.setTag(useravatar);
					tv_type.setText("学生");
					tv_type.setBackgroundResource(R.color.typestu);
				}
				if (Constants.USER_TYPE.teacher.toString().equals(user.getType())) {
					// 使用老师的照片
					for (int i = 0; i < teacherPiclist.size(); i++) {
						// The record's account id is parsed with Integer.valueOf, so a non-numeric
						// value throws NumberFormatException.
						int account_id = Integer.valueOf(teacherPiclist.get(i)
								.getAccount_id());
						if (user.getAccount_id().intValue() == account_id
								&& teacherPiclist.get(i).getPic_name() != null) {
							// Drops the last eight characters of the student photo base URL and
							// appends "teacherpics/", e.g. a 40-character base keeps its first 32
							// characters. The loop does not stop at a match, so each matching
							// record starts a load into the same view.
							String picUrl = appState.getStuPicsUrl().substring(0, appState.getStuPicsUrl().length()-8) + "teacherpics/";
							ImageLoader.getInstance().displayImage(
									picUrl + teacherPiclist.get(i).getPic_name(),
									iv_avatar, options);
						}
					}
					tv_type.setText("教师");
					tv_type.setBackgroundResource(R.color.typetea);
				}
				if (Constants.USER_TYPE.guardian.toString().equals(user.getType())) {
					ImageLoader.getInstance().displayImage(user.getFile_name(), iv_avatar, options);
					iv_avatar.setTag(useravatar);
					tv_type.setText("家长");
					tv_type.setBackgroundResource(R.color.typeguide);
				}

				iv_avatar.setOnClickListener(new View.OnClickListener() {

					public void onClick(View v) {
						// In delete mode, tapping your own entry or tapping without network shows
						// a toast and returns; nothing further is done in this branch.
						if (isInDeleteMode) {
							// 如果是删除自己，return
							if (EMChatManager.getInstance().getCurrentUser()
									.equals(userhid)) {
								Utils.showLongToast(GroupSettingActivity.this, "不能删除自己");
								return;
							}
							// 检查网络
							if (!NetUtils.hasNetwork(getApplicationContext())) {
								Toast.makeText(
										getApplicationContext(),
										getString(R.string.network_unavailable),
										Toast.LENGTH_SHORT).show();
								return;
							}

						} else {
							//跳转到IM聊天界面
							Intent intent = new Intent(
									GroupSettingActivity.this,
									ChatActivity.class);
							//nickName
							intent.putExtra("NAME", user.getSignature());
							//chatType = 1:点击群成员进入聊天窗口
							intent.putExtra("TYPE", 1);
							//环信用户名
							intent.putExtra("User_ID", user.getUserName());
							//用户信息ID
							intent.putExtra("UserInfo_ID", user.getId());
							//本平台账号ID
							intent.putExtra("toaccountid", user.getAccount_id());
							// This screen finishes after opening the chat, so back from the chat
							// does not return here.
							startActivity(intent);
							overridePendingTransition(R.anim.push_left_in,
									R.anim.push_left_out);
							finish();
							
						}
					}
				});
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// Admins get two extra cells (add, delete); other users get one extra position only
			// while in delete mode.
			if (is_admin) {
				return objects.size() + 2;
			} else if (isInDeleteMode) {
				return objects.size() + 1;
			} else {
				return objects.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return objects.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	// 群消息事务
	Handler groupHandler = new Handler(Looper.getMainLooper()) {

		// Bound to the main looper, so the network reply is handled on the UI thread, where the
		// dialog, database cleanup and activity switch run.
		public void handleMessage(Message msg) {
			if (GROUP_SYNC_SUCCESS == msg.what) {
				// 删除群返回
				getLoadingDialog("正在删删除并退出群...").dismiss();
				deleteGroupSuccess(msg);
			}
		};

	};

	// 修改群名称返回
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The new name arrives in the GROUP_NAME extra and only replaces the label; the title and
		// member grid are unchanged.
		if (resultCode == 101) {
			// 得到新的群名称
			String group_name = data.getStringExtra(GROUP_NAME);
			// 显示新的群名称
			tv_groupname.setText(group_name);

		}
	}

	/**
	 * 删除并退出群
	 */

	private void deleteMembersFromGroup() {

		// Identifies the group by both its group id and the GroupInfo record id, plus the school
		// id from saved settings. groupinfo is non-null here because initData makes the exit
		// button visible only after finding it.
		RequestParams params = new RequestParams();
		params.put("group_id", groupId);
		params.put("id", groupinfo.getId());
		params.put("school_id", Utils.getValue(context, "SCHOOL_ID"));

		netClient.post(CMDConstant.SERVER + "/server/gprsm?m=deleteChatGroups", params,
				new BaseJsonRes() {

					@Override
					public void onMySuccess(String data) {
						// The reply is posted to groupHandler instead of cleaning up inside the
						// callback, so local deletion and navigation happen on the main looper.
						Message msg = new Message();
						msg.what = GROUP_SYNC_SUCCESS;
						msg.obj = data;
						groupHandler.sendMessage(msg);
					}

					@Override
					public void onMyFailure() {
						// On failure only the dialog closes; local data stays as it is and the
						// screen remains open.
						getLoadingDialog("正在删删除并退出群...").dismiss();
					}
				});

	}

	/**
	 * 删除本地群数据并返回主界面
	 */
	private void deleteGroupSuccess(Message msg) {
		try {
			String scid = Utils.getValue(this, "SCHOOL_ID");
			String usid = Utils.getValue(this, "User_ID");
			String app_type = Utils.getValue(this, "APP_TYPE");
			// One database per school, user and app type, e.g. school 10, user 200, type 5 give
			// "10_200_5_WeChat.db", so only the current account's data is touched.
			String dbname = scid + "_" + usid + "_" + app_type + "_"
					+ "WeChat.db";
			FinalDb db = FinalDb.create(this, dbname, false);
			// FinalDb's inner SQLiteDatabase is read through its private field "db" by reflection
			// so the deletes below can share one transaction; if that field is absent this throws
			// into the catch and shows the failure toast.
			Field f = db.getClass().getDeclaredField("db");
			f.setAccessible(true);
			SQLiteDatabase sdb = (SQLiteDatabase) f.get(db);

			// 读取群信息
			String[] manbers = null;
			// With an empty member string manbers stays null and the loop below throws into the
			// catch.
			if (groupinfo.getMembers().length() > 0) {
				manbers = groupinfo.getMembers().split(",");
			}

			// 开启数据库事务
			sdb.beginTransaction();

			// 操作本地
			User user;
			for (int i = 0; i < manbers.length; i++) {
				user = GloableParams.Users.get(manbers[i] + groupId);
				// Each member is keyed by name plus groupId, as in initData, and removed from both
				// the global map and the User table.
				GloableParams.Users.remove(manbers[i] + groupId);

				db.deleteById(User.class, manbers[i] + groupId);
			}

			// 解散群
			GloableParams.GroupInfos.remove(groupinfo.getGroup_id());
			db.deleteById(GroupInfo.class, groupinfo.getId());
			// 事务结束
			sdb.setTransactionSuccessful();// 设置事务成功
			sdb.endTransaction();

			// The group no longer exists locally, so this screen closes and the user returns to
			// MainActivity.
			Intent intent = new Intent(this, MainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			finish();

		} catch (Exception ex) {
			Log.e("deleteGroupSuccess", String.valueOf(ex.getMessage()));
			Utils.showLongToast(context, "删删除并退出群失败");
		}
	}
}
