/*
 * Shows who has and has not acted on a teacher-to-teacher message. It fetches the receipt details
 * once during onCreate, sorts the people into three lists, and binds them to two grids and one
 * list. The unread list and the read-without-remark list feed grid adapters that show only names.
 * The list with remarks feeds a row adapter that shows the name, the remark text and a phone icon.
 * Tapping any person opens a dimmed popup that can text or call them when a mobile number is
 * present. The header counts are read from the lists right after the fetch, so the fetch must
 * finish before they are set.
 */
package com.abc.activity.xiaonei;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.HuizhiPerson;
import com.abc.activity.jiaxiao.MyListView;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class HuizhiDetail extends BaseActivity implements OnClickListener {

	private TextView tvclassname;
	private MobileOAApp appState;
	private TextView tvyidu;
	private TextView tvweidu;
	/**
	 * Unread people, filled from teacherUnreadInfo and shown in the unread grid.
	 */
	private List<HuizhiPerson> huizhiPersonlist;
	/**
	 * People who replied, filled from teacherReplyInfo with their content and shown in the list
	 * with remarks.
	 */
	private List<HuizhiPerson> huizhiPersonlista;
	/**
	 * People from teacherUnReplyInfo, counted as read without a remark and shown in the second
	 * grid.
	 */
	private List<HuizhiPerson> huizhiPersonlistb;
	private TextView tvweidumingdan;
	private TextView tvyidumingdan;
	private TextView tvyiduyou;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huizhidetail);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		tvyidu = (TextView) findViewById(R.id.tvyidu);
		tvweidu = (TextView) findViewById(R.id.tvweidu);
		tvweidumingdan = (TextView) findViewById(R.id.tvweidumingdan);
		tvyidumingdan = (TextView) findViewById(R.id.tvyidumingdan);
		tvyiduyou = (TextView) findViewById(R.id.tvyiduyou);
		huizhiPersonlist = new ArrayList<HuizhiPerson>();
		huizhiPersonlista = new ArrayList<HuizhiPerson>();
		huizhiPersonlistb = new ArrayList<HuizhiPerson>();
		// init fills the header from the intent. getHuizhiDetail then blocks until the three lists
		// are filled, which must happen before the adapters and count labels below read them.
		init();
		getHuizhiDetail();
		MyGridView weidugridview = (MyGridView) findViewById(R.id.weidugridview);
		RenKeBanJiA renKeBanJiA = new RenKeBanJiA(this,
				huizhiPersonlist);
		weidugridview.setAdapter(renKeBanJiA);
		// Either branch opens the popup; the popup itself checks the number to decide whether call
		// and text are enabled.
		weidugridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!TextUtils.isEmpty(huizhiPersonlist.get(position)
						.getMobile_number())) {
					Popupwindowa(view, huizhiPersonlist.get(position)
							.getMobile_number(), huizhiPersonlist
							.get(position).getStudent_name());
				} else {
					Popupwindowa(view, huizhiPersonlist.get(position)
							.getMobile_number(), huizhiPersonlist.get(position)
							.getStudent_name());
				}
			}
		});

		MyGridView yidugridview = (MyGridView) findViewById(R.id.yidugridview);
		RenKeBanJiA renKeBanJiAa = new RenKeBanJiA(this,
				huizhiPersonlistb);
		yidugridview.setAdapter(renKeBanJiAa);
		yidugridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (!TextUtils.isEmpty(huizhiPersonlistb.get(position)
						.getMobile_number())) {
					Popupwindowa(view, huizhiPersonlistb.get(position)
							.getMobile_number(), huizhiPersonlistb
							.get(position).getStudent_name());
				} else {
					Popupwindowa(view, huizhiPersonlistb.get(position)
							.getMobile_number(), huizhiPersonlistb
							.get(position).getStudent_name());
				}

			}
		});
		MyListView lvyidulist = (MyListView) findViewById(R.id.lvyidulist);
		RenKeBanJiAlist renKeBanJiAb = new RenKeBanJiAlist(this,
				huizhiPersonlista);
		lvyidulist.setAdapter(renKeBanJiAb);
		tvweidu.setText("未读  " + huizhiPersonlist.size() + "人");
		// The read total combines both read lists. For example, 4 without a remark and 2 with one
		// gives 已读 6人; the unread grid is not part of it.
		int yiduint = huizhiPersonlistb.size() + huizhiPersonlista.size();
		tvyidu.setText("已读  " + yiduint + "人");
		tvweidumingdan.setText("未读名单   " + huizhiPersonlist.size() + "人");
		tvyidumingdan.setText("已读名单(未备注)   " + huizhiPersonlistb.size() + "人");
		tvyiduyou.setText("已读名单(有备注)  " + huizhiPersonlista.size() + "人");
	}

	/**
	 * Builds a centered popup for one person that shows the given number and name. Only a
	 * non-empty number gets live call and text buttons; otherwise greyed icons with no listeners
	 * are shown. While the popup is open, the activity window is dimmed to 70% alpha, and the
	 * dismiss listener restores it to full.
	 */
	private void Popupwindowa(View view, final String guardian_mobile,
			String student_name) {
		View v = LayoutInflater.from(this).inflate(R.layout.duanxinphone, null);
		ImageView ivmessage = (ImageView) v.findViewById(R.id.ivmessage);
		ImageView ivphone = (ImageView) v.findViewById(R.id.ivphone);
		TextView studentphone = (TextView) v.findViewById(R.id.studentphone);
		TextView studentname = (TextView) v.findViewById(R.id.studentname);
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);
		if (!TextUtils.isEmpty(guardian_mobile)) {
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);
			ivmessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the
					// number without sending anything.
					Uri smsToUri = Uri.parse("smsto:" + guardian_mobile);
					Intent intent = new Intent(android.content.Intent.ACTION_SENDTO, smsToUri);
					startActivity(intent);
				}
			});
			ivphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL places the call directly instead of opening the dialer, which on
					// Android requires the CALL_PHONE permission.
					Intent dialIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guardian_mobile));
					startActivity(dialIntent);
				}
			});
		} else {
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.message_hui);
		}
		// The last argument makes the popup focusable, so it takes touches and the back key.
		final PopupWindow popupWindow = new PopupWindow(v,
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that, together with setOutsideTouchable, touches outside
		// the popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);// 需要设置父view
		/** 设置背景透明度 **/
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		// Restores full opacity however the popup closes: an outside touch, the back key, or the
		// viewdianji tap below.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		View viewdianji = v.findViewById(R.id.viewdianji);
		viewdianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	/**
	 * The header text comes from the totalunread extra. If that extra is absent, getStringExtra
	 * yields null and the label shows empty.
	 */
	private void init() {
		tvclassname = (TextView) findViewById(R.id.tvclassname);
		Intent intent = getIntent();
		String classname = intent.getStringExtra("totalunread");
		tvclassname.setText(classname);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("回执详情");
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * Grid adapter that shows only each person's name. It reads the list passed to it directly on
	 * every call.
	 */
	class RenKeBanJiA extends BaseAdapter {
		/**
		 * A single holder field is shared across calls. getView reassigns it from the row's tag
		 * every time, so it never carries state between rows.
		 */
		ViewHolder holder = null;
		private Context context;
		private List<HuizhiPerson> renKeBanJiUtil;

		public RenKeBanJiA(Context context,
				List<HuizhiPerson> list) {
			this.context = context;
			this.renKeBanJiUtil = list;
		}

		@Override
		public int getCount() {
			return renKeBanJiUtil.size();
		}

		@Override
		public Object getItem(int position) {
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Only a fresh row inflates the layout and stores its holder as the tag; recycled rows
			// reuse both.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.huizhiitem, null);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.ivlist = (ImageView) convertView
						.findViewById(R.id.ivlist);
				holder.lnname = (LinearLayout) convertView
						.findViewById(R.id.lnname);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.txtName.setText(renKeBanJiUtil.get(position)
					.getStudent_name());
			return convertView;
		}

		class ViewHolder {
			TextView txtName;
			LinearLayout lnname;
			ImageView ivlist;
		}
	}

	/**
	 * Row adapter for people who left a remark. Each row shows the name followed by a colon, the
	 * remark text, and a phone icon that opens the contact popup.
	 */
	class RenKeBanJiAlist extends BaseAdapter {
		private Context context;
		private List<HuizhiPerson> renKeBanJiUtil;

		public RenKeBanJiAlist(Context context,
				List<HuizhiPerson> list) {
			this.context = context;
			this.renKeBanJiUtil = list;
		}

		@Override
		public int getCount() {
			return renKeBanJiUtil.size();
		}

		@Override
		public Object getItem(int position) {
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.huizhiitema, null);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				holder.txtNamea = (TextView) convertView
						.findViewById(R.id.txtNamea);
				holder.ivphone = (ImageView) convertView
						.findViewById(R.id.ivphone);
				convertView.setTag(holder);
			}
			ViewHolder holder = (ViewHolder) convertView.getTag();
			// The icon is set on every bind, not only on inflate, because a recycled row may still
			// hold the icon of a person in the opposite state.
			if (TextUtils.isEmpty(renKeBanJiUtil.get(position)
					.getMobile_number())) {
				holder.ivphone.setImageResource(R.drawable.phone_hui);
			} else {
				holder.ivphone.setImageResource(R.drawable.phonea);
			}
			// The listener is replaced on each bind, so a recycled row opens the popup for the
			// person now at this position.
			holder.ivphone.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					if (!TextUtils.isEmpty(renKeBanJiUtil.get(position)
							.getMobile_number())) {
						Popupwindowa(view, renKeBanJiUtil.get(position)
								.getMobile_number(), renKeBanJiUtil.get(position)
								.getStudent_name());
					} else {
						Popupwindowa(view, renKeBanJiUtil.get(position)
								.getMobile_number(), renKeBanJiUtil.get(position)
								.getStudent_name());
					}
				}
			});
			holder.txtName.setText(renKeBanJiUtil.get(position)
					.getStudent_name() + ": ");
			holder.txtNamea.setText(renKeBanJiUtil.get(position)
					.getContent());
			return convertView;
		}

		class ViewHolder {
			ImageView ivphone;
			TextView txtName;
			TextView txtNamea;
		}
	}

	/**
	 * Requests reply_fsi_messages_detail for the message and class ids from the intent and blocks
	 * until the JSON reply returns. Each of the three arrays is optional; a missing key just
	 * leaves its list empty. A missing field inside an entry makes the JSON getters throw and ends
	 * parsing. People already added stay in their lists, and a failure toast appears.
	 */
	private void getHuizhiDetail() {
		try {
			// 网络请求
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("message_id", getIntent().getStringExtra("message_id"));
			hashmap.put("msg_type", "teacher_to_teacher");
			hashmap.put("class_id", getIntent().getStringExtra("class_id"));
			String json = jsonUtil.head("reply_fsi_messages_detail")
					.cond(hashmap).requestApi();
			JSONObject jSONObject = new JSONObject(json);
			if (jSONObject.has("teacherUnreadInfo")) {
				JSONArray josnarray = jSONObject
						.getJSONArray("teacherUnreadInfo");
				for (int i = 0; i < josnarray.length(); i++) {
					String teacher_name = josnarray.getJSONObject(i).getString(
							"teacher_name");
					String mobile_number = josnarray.getJSONObject(i)
							.getString("mobile_number");
					String account_id = josnarray.getJSONObject(i).getString(
							"account_id");
					int read_flag = josnarray.getJSONObject(i)
							.getInt("read_flag");
					// Entries without a reply get an empty content string.
					HuizhiPerson huizhiPerson = new HuizhiPerson(teacher_name,
							mobile_number, account_id, read_flag, "");
					huizhiPersonlist.add(huizhiPerson);
				}
			}

			if (jSONObject.has("teacherUnReplyInfo")) {
				JSONArray josnarray = jSONObject
						.getJSONArray("teacherUnReplyInfo");
				for (int i = 0; i < josnarray.length(); i++) {
					String teacher_name = josnarray.getJSONObject(i).getString(
							"teacher_name");
					String mobile_number = josnarray.getJSONObject(i)
							.getString("mobile_number");
					String account_id = josnarray.getJSONObject(i).getString(
							"account_id");
					int read_flag = josnarray.getJSONObject(i).getInt(
							"read_flag");
					HuizhiPerson huizhiPerson = new HuizhiPerson(teacher_name,
							mobile_number, account_id, read_flag, "");
					huizhiPersonlistb.add(huizhiPerson);
				}
			}
			if (jSONObject.has("teacherReplyInfo")) {
				JSONArray josnarray = jSONObject
						.getJSONArray("teacherReplyInfo");
				for (int i = 0; i < josnarray.length(); i++) {
					String teacher_name = josnarray.getJSONObject(i).getString(
							"teacher_name");
					String mobile_number = josnarray.getJSONObject(i)
							.getString("mobile_number");
					String account_id = josnarray.getJSONObject(i).getString(
							"account_id");
					int read_flag = josnarray.getJSONObject(i).getInt(
							"read_flag");
					String content = josnarray.getJSONObject(i).getString(
							"content");
					HuizhiPerson huizhiPerson = new HuizhiPerson(teacher_name,
							mobile_number, account_id, read_flag, content);
					huizhiPersonlista.add(huizhiPerson);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取回执详情失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is registered with this listener, in init.
		if (v.getId() == R.id.back) {
			finish();
		}
	}
}
