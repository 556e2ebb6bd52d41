package com.abc.activity.jiaxiao;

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
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 二级回执详情
 */
public class HuizhiDetail extends BaseActivity implements OnClickListener {

	/**
	 * Unread parents, filled from parentUnreadInfo. This list feeds the unread grid and both
	 * unread counts.
	 */
	private List<HuizhiPerson> huizhiPersonlist;
	/**
	 * Parents who replied, filled from parentReplyInfo. Each entry carries reply content and feeds
	 * the list with remarks.
	 */
	private List<HuizhiPerson> huizhiPersonlista;
	/**
	 * Read with no reply, filled from parentUnReplyInfo. Shown in the read grid and counted as
	 * read without remarks.
	 */
	private List<HuizhiPerson> huizhiPersonlistb;
	private MobileOAApp appState;
	private TextView tvclassname, tvyidu, tvweidu, tvyidumingdan,
			tvweidumingdan, tvyiduyou;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.huizhidetail);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		tvyidu=(TextView) findViewById(R.id.tvyidu);
		tvweidu=(TextView) findViewById(R.id.tvweidu);
		tvweidumingdan=(TextView) findViewById(R.id.tvweidumingdan);
		tvyidumingdan=(TextView) findViewById(R.id.tvyidumingdan);
		tvyiduyou=(TextView) findViewById(R.id.tvyiduyou);
		huizhiPersonlist = new ArrayList<HuizhiPerson>();
		huizhiPersonlista = new ArrayList<HuizhiPerson>();
		huizhiPersonlistb = new ArrayList<HuizhiPerson>();
		// init() assigns tvclassname, so it must run before the branch below hides that view.
		this.init();
		// An extra "name" of "1" selects the personal-detail query and hides the class name. Any
		// other value, or none, queries by class.
		if("1".equals(getIntent().getStringExtra("name"))){
		this.getPersonhuizhidetail();
		tvclassname.setVisibility(View.GONE);
		}else{
			this.getHuizhiDetail();
		}
		// The fetch above fills the lists before the adapters are attached. The adapters keep
		// these same list objects, so later changes need notifyDataSetChanged to show.
		MyGridView weidugridview = (MyGridView) findViewById(R.id.weidugridview);
		RenKeBanJiA renKeBanJiA = new RenKeBanJiA(HuizhiDetail.this,
				huizhiPersonlist);
		weidugridview.setAdapter(renKeBanJiA);
		weidugridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A comma-separated number opens one popup per part, all centred on screen. The
				// return skips the single popup for the whole string. An empty number still opens
				// a popup, with calling greyed out.
				if(!TextUtils.isEmpty(huizhiPersonlist.get(position).getMobile_number())){
					if(huizhiPersonlist.get(position).getMobile_number().indexOf(",")!=-1){
						String[] strs=huizhiPersonlist.get(position).getMobile_number().split(",");
						int lengh=strs.length;
						for (int i = 0; i <lengh; i++) {
							Popupwindowa(view,strs[i].toString(),huizhiPersonlist.get(position).getStudent_name());
						}
						return;
					}
				Popupwindowa(view,huizhiPersonlist.get(position).getMobile_number(),huizhiPersonlist.get(position).getStudent_name());
				}else{
					Popupwindowa(view,huizhiPersonlist.get(position).getMobile_number(),huizhiPersonlist.get(position).getStudent_name());
				}
			}
		});
		MyGridView yidugridview = (MyGridView) findViewById(R.id.yidugridview);
		RenKeBanJiA renKeBanJiAa = new RenKeBanJiA(HuizhiDetail.this,
				huizhiPersonlistb);
		yidugridview.setAdapter(renKeBanJiAa);
		yidugridview.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The number is passed whole here; commas are not split as in the unread grid.
				if(!TextUtils.isEmpty(huizhiPersonlistb.get(position).getMobile_number())){
				Popupwindowa(view,huizhiPersonlistb.get(position).getMobile_number(),huizhiPersonlistb.get(position).getStudent_name());
				}else{
					Popupwindowa(view,huizhiPersonlistb.get(position).getMobile_number(),huizhiPersonlistb.get(position).getStudent_name());
				}
			}
		});
		MyListView lvyidulist = (MyListView) findViewById(R.id.lvyidulist);
		RenKeBanJiAlist renKeBanJiAb = new RenKeBanJiAlist(HuizhiDetail.this,
				huizhiPersonlista);
		lvyidulist.setAdapter(renKeBanJiAb);
		// Counts are set once from the list sizes. The read total adds both read lists: 3 without
		// remarks plus 2 with remarks shows 已读  5人.
		tvweidu.setText("未读  " + huizhiPersonlist.size() + "人");
		int yiduint=huizhiPersonlistb.size() + huizhiPersonlista.size();
		tvyidu.setText("已读  " + yiduint + "人");
		tvweidumingdan.setText("未读名单   " + huizhiPersonlist.size() + "人");
		tvyidumingdan.setText("已读名单(未备注)   " + huizhiPersonlistb.size() + "人");
		tvyiduyou.setText("已读名单(有备注)  " + huizhiPersonlista.size() + "人");
	}

	/**
	 *
	 * @param view  父view
	 * @param guardian_mobile 电话
	 * @param student_name  学生姓名
     */
	private void Popupwindowa(final View view,final String guardian_mobile,String student_name) {
		// Shows a centred popup with SMS and call actions for one number and dims the activity to
		// 70% until the popup is dismissed.
		final LayoutInflater inflater = LayoutInflater.from(this);
		View contentView = inflater.inflate(R.layout.duanxinphone, null);
		ImageView ivmessage=(ImageView) contentView.findViewById(R.id.ivmessage);
		ImageView ivphone=(ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone=(TextView) contentView.findViewById(R.id.studentphone);
		TextView studentname=(TextView) contentView.findViewById(R.id.studentname);
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);
		// Actions are wired only for a non-empty number. Otherwise the phone icon is greyed and
		// taps on either icon do nothing.
		if(!TextUtils.isEmpty(guardian_mobile)){
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);
			//发信
			ivmessage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri smsToUri = Uri.parse("smsto:"+guardian_mobile);
					Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsToUri);
					startActivity(sendIntent);
				}
			});
			//拨号
			ivphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// ACTION_CALL dials directly and needs the CALL_PHONE permission.
					// ACTION_SENDTO above only opens a messaging app.
					Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + guardian_mobile));
					startActivity(intent);
				}
			});
		}else{
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.messagea);
		}
		// The popup is focusable so it takes touches. With the background drawable set below, a
		// touch outside dismisses it.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				WindowManager.LayoutParams.MATCH_PARENT,
				WindowManager.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
		// Only the dismiss listener undoes the dimming, so anything that closes the popup must go
		// through dismiss().
		WindowManager.LayoutParams lp = this.getWindow().getAttributes();
		lp.alpha = 0.7f;
		this.getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = HuizhiDetail.this.getWindow().getAttributes();
				lp.alpha = 1f;
				HuizhiDetail.this.getWindow().setAttributes(lp);
			}
		});
		// Tapping viewdianji closes the popup, and the listener then restores full brightness.
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		viewdianji.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
	}

	private void init() {
		tvclassname = (TextView) findViewById(R.id.tvclassname);
		((TextView) this.findViewById(R.id.title)).setText("回执详情");
		Button back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
	}

	/**
	 * 获取个人回执详情
	 */
	private void getPersonhuizhidetail() {
		// Entries in parentUnreadInfo and parentUnReplyInfo need all four keys. A missing key
		// throws, and the catch drops the rest while keeping entries already added. Entries in
		// parentReplyInfo default missing fields to "" and 0.
		String json;
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap =new JSONObject();
			hashmap.put("message_id",getIntent().getStringExtra("message_id"));
			// Queries detail_fsi_messages with paging, keyed only by message_id.
			json=jsonUtil.head("detail_fsi_messages").cond(hashmap).page().requestApi();
			JSONObject jSONObject=new JSONObject(json);
			if(jSONObject.has("parentUnreadInfo")){
				JSONArray josnarray=jSONObject.getJSONArray("parentUnreadInfo");
				for (int i = 0; i < josnarray.length(); i++) {
					String student_name=josnarray.getJSONObject(i).getString("student_name");
					String mobile_number=josnarray.getJSONObject(i).getString("mobile_number");
					String account_id=josnarray.getJSONObject(i).getString("account_id");
					int read_flag=josnarray.getJSONObject(i).getInt("read_flag");
					HuizhiPerson huizhiPerson=new HuizhiPerson(student_name, mobile_number, account_id, read_flag, "");
					huizhiPersonlist.add(huizhiPerson);
				}
			}
			if(jSONObject.has("parentReplyInfo")){
				JSONArray josnarraya=jSONObject.getJSONArray("parentReplyInfo");
				for (int i = 0; i < josnarraya.length(); i++) {
					String student_name="";
					String mobile_number="";
					String account_id="";
					String content="";
					int read_flag=0;
					if(josnarraya.getJSONObject(i).has("student_name")){
						student_name=josnarraya.getJSONObject(i).getString("student_name");
					}
					if(josnarraya.getJSONObject(i).has("mobile_number")){
						mobile_number=josnarraya.getJSONObject(i).getString("mobile_number");
					}
					if(josnarraya.getJSONObject(i).has("account_id")){
						account_id=josnarraya.getJSONObject(i).getString("account_id");
					}
					if(josnarraya.getJSONObject(i).has("read_flag")){
						read_flag=josnarraya.getJSONObject(i).getInt("read_flag");
					}
					if(josnarraya.getJSONObject(i).has("content")){
						content=josnarraya.getJSONObject(i).getString("content");
					}
					HuizhiPerson huizhiPerson=new HuizhiPerson(student_name, mobile_number, account_id, read_flag, content);
					huizhiPersonlista.add(huizhiPerson);
				}
			}
			if(jSONObject.has("parentUnReplyInfo")){
				JSONArray josnarrayb=jSONObject.getJSONArray("parentUnReplyInfo");
				for (int i = 0; i < josnarrayb.length(); i++) {
					String student_name=josnarrayb.getJSONObject(i).getString("student_name");
					String mobile_number=josnarrayb.getJSONObject(i).getString("mobile_number");
					String account_id=josnarrayb.getJSONObject(i).getString("account_id");
					int read_flag=josnarrayb.getJSONObject(i).getInt("read_flag");
					HuizhiPerson huizhiPerson=new HuizhiPerson(student_name, mobile_number, account_id, read_flag, "");
					huizhiPersonlistb.add(huizhiPerson);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "获取回执详情失败", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 查看回执详情
	 */
	private void getHuizhiDetail() {
		// Arrays are parsed in the order unread, no reply, reply. Any exception stops parsing and
		// shows a notice; later lists stay empty and the counts show only what was parsed.
		String json;
		try {
			JsonUtil jsonUtil=appState.getJsonUtil();
			JSONObject hashmap =new JSONObject();
			hashmap.put("message_id",getIntent().getStringExtra("message_id"));
			// The class query sends message_id and class_id from the intent, plus a fixed
			// msg_type.
			hashmap.put("msg_type","class_to_parents");
			hashmap.put("class_id",getIntent().getStringExtra("class_id"));
			json=jsonUtil.head("reply_fsi_messages_detail").cond(hashmap).requestApi();
			JSONObject jSONObject=new JSONObject(json);
			if(jSONObject.has("parentUnreadInfo")){
				JSONArray josnarray=jSONObject.getJSONArray("parentUnreadInfo");
				for (int i = 0; i < josnarray.length(); i++) {
					String student_name=josnarray.getJSONObject(i).getString("student_name");
					String mobile_number=josnarray.getJSONObject(i).getString("mobile_number");
					// The class query reads only name and number here. Account id stays "" and
					// read flag stays 0.
					HuizhiPerson huizhiPerson=new HuizhiPerson(student_name, mobile_number,"", 0, "");
					huizhiPersonlist.add(huizhiPerson);
				}
			}
			if(jSONObject.has("parentUnReplyInfo")){
				JSONArray josnarraya=jSONObject.getJSONArray("parentUnReplyInfo");
				for (int i = 0; i < josnarraya.length(); i++) {
					String student_name="";
					String mobile_number="";
					if(josnarraya.getJSONObject(i).has("student_name")){
						student_name=josnarraya.getJSONObject(i).getString("student_name");
					}
					if(josnarraya.getJSONObject(i).has("mobile_number")){
						mobile_number=josnarraya.getJSONObject(i).getString("mobile_number");
					}
					HuizhiPerson huizhiPerson=new HuizhiPerson(student_name, mobile_number,"",0, "");
					huizhiPersonlistb.add(huizhiPerson);
				}
			}
			if(jSONObject.has("parentReplyInfo")){
				JSONArray josnarrayb=jSONObject.getJSONArray("parentReplyInfo");
				for (int i = 0; i < josnarrayb.length(); i++) {
					// Reply entries here need name, number and content; a missing key ends
					// parsing.
					String student_name=josnarrayb.getJSONObject(i).getString("student_name");
					String mobile_number=josnarrayb.getJSONObject(i).getString("mobile_number");
					String content=josnarrayb.getJSONObject(i).getString("content");
					HuizhiPerson huizhiPerson=new HuizhiPerson(student_name, mobile_number,"", 0, content);
					huizhiPersonlista.add(huizhiPerson);
				}
			}
		} catch (Exception e) {
			Toast.makeText(this, "获取回执详情失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.back:
				this.finish();
				break;
			default:
				break;
		}
	}

	/**
	 * Grid adapter that shows only the student name for each entry.
	 */
	class RenKeBanJiA extends BaseAdapter {
		private Context context;
		private List<HuizhiPerson> renKeBanJiUtil;
		/**
		 * This field is shared across calls but reassigned from the row's tag each time, so it
		 * always matches the row being bound.
		 */
		ViewHolder holder = null;

		public RenKeBanJiA(Context context,
						   List<HuizhiPerson> renKeBanJiUtil) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;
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
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.huizhiitem, null);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				holder.ivlist = (ImageView) convertView.findViewById(R.id.ivlist);
				convertView.setTag(holder);
			}
			holder = (ViewHolder) convertView.getTag();
			holder.txtName.setText(renKeBanJiUtil.get(position).getStudent_name());
			return convertView;
		}

		class ViewHolder {
			TextView txtName;
			ImageView ivlist;
		}
	}

	/**
	 * List adapter for replies. Each row shows the name with a colon, the reply text, and a phone
	 * icon greyed when there is no number.
	 */
	class RenKeBanJiAlist extends BaseAdapter {
		private Context context;
		private List<HuizhiPerson> renKeBanJiUtil;

		public RenKeBanJiAlist(Context context,
							   List<HuizhiPerson> renKeBanJiUtil) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;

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
				final ViewHolder holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.huizhiitema, null);
				holder.txtName = (TextView) convertView.findViewById(R.id.txtName);
				holder.txtNamea = (TextView) convertView.findViewById(R.id.txtNamea);
				holder.ivphone = (ImageView) convertView.findViewById(R.id.ivphone);
				convertView.setTag(holder);
			}
			final ViewHolder holder = (ViewHolder) convertView.getTag();
			if(TextUtils.isEmpty(renKeBanJiUtil.get(position).getMobile_number())){
				holder.ivphone.setImageResource(R.drawable.phone_hui);
			}else{
				holder.ivphone.setImageResource(R.drawable.phonea);
			}
			// The listener is reset on every bind so a recycled row opens the popup for its
			// current position.
			holder.ivphone.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					if(!TextUtils.isEmpty(renKeBanJiUtil.get(position).getMobile_number())){
						Popupwindowa(view,renKeBanJiUtil.get(position).getMobile_number(),renKeBanJiUtil.get(position).getStudent_name());
					}else{
						Popupwindowa(view,renKeBanJiUtil.get(position).getMobile_number(),renKeBanJiUtil.get(position).getStudent_name());
					}
				}
			});
			holder.txtName.setText(renKeBanJiUtil.get(position).getStudent_name() + ": ");
			holder.txtNamea.setText(renKeBanJiUtil.get(position).getContent());
			return convertView;
		}

		class ViewHolder {
			TextView txtName, txtNamea;
			ImageView ivphone;
		}
	}
}
