package com.abc.activity.jiaxiao;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @Description 家校通知详情：标题、内容和各班的已读/未读人数。点一个班看该班的回执（HuizhiDetail），
 * 发给个人的通知（personal 为 "1"）看个人回执。
 */
public class TongzhiDetail extends BaseActivity implements View.OnClickListener {
	private MobileOAApp appState;
	private List<TongzhiDetailBean> classList = new ArrayList<TongzhiDetailBean>();
	private ClassAdapter adapter;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			classList.addAll((List<TongzhiDetailBean>) msg.obj);
			adapter.notifyDataSetChanged();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongzhidetail);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		((TextView) findViewById(R.id.title)).setText("通知详情");
		((Button) findViewById(R.id.back)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvtitle)).setText(getIntent().getStringExtra("msg_title"));
		((TextView) findViewById(R.id.tvbody)).setText(getIntent().getStringExtra("msg"));
		RelativeLayout rltongzhi = (RelativeLayout) findViewById(R.id.rltongzhi);
		rltongzhi.setOnClickListener(this);
		MyListView lvclass = (MyListView) findViewById(R.id.lvclass);
		adapter = new ClassAdapter();
		lvclass.setAdapter(adapter);
		lvclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(TongzhiDetail.this, HuizhiDetail.class);
				intent.putExtra("message_id", getIntent().getStringExtra("message_id"));
				intent.putExtra("class_id", classList.get(position).getClass_id());
				startActivity(intent);
			}
		});
		// 发给个人的通知没有班级之分
		if ("1".equals(getIntent().getStringExtra("personal"))) {
			lvclass.setVisibility(View.GONE);
		} else {
			rltongzhi.setVisibility(View.GONE);
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler.obtainMessage(0, getClassDetail()).sendToTarget();
				}
			}).start();
		}
	}

	/**
	 * 按班级统计回执：未读名单计入未读，已读（有无回复）计入已读
	 */
	private List<TongzhiDetailBean> getClassDetail() {
		List<TongzhiDetailBean> classes = new ArrayList<TongzhiDetailBean>();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("message_id", getIntent().getStringExtra("message_id"));
			JSONObject json = new JSONObject(jsonUtil.head("detail_fsi_messages").cond(cond).page().requestApi());
			String[] keys = { "parentUnreadInfo", "parentUnReplyInfo", "parentReplyInfo" };
			for (int k = 0; k < keys.length; k++) {
				JSONArray array = json.optJSONArray(keys[k]);
				for (int i = 0; array != null && i < array.length(); i++) {
					JSONObject person = array.getJSONObject(i);
					TongzhiDetailBean bean = null;
					for (TongzhiDetailBean b : classes) {
						if (b.getClass_id().equals(person.optString("class_id"))) {
							bean = b;
						}
					}
					if (bean == null) {
						bean = new TongzhiDetailBean(0, person.optString("class_id"), person.optString("class_name"), "", 0, 0, 0);
						classes.add(bean);
					}
					if (k == 0) {
						bean.setClassUnread(bean.getClassUnread() + 1);
					} else {
						bean.setClassRead(bean.getClassRead() + 1);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return classes;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.rltongzhi) {
			Intent intent = new Intent(this, HuizhiDetail.class);
			intent.putExtra("message_id", getIntent().getStringExtra("message_id"));
			intent.putExtra("name", "1");
			startActivity(intent);
		}
	}

	class ClassAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return classList.size();
		}

		@Override
		public Object getItem(int position) {
			return classList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.tongzhidetailitem, null);
			}
			TongzhiDetailBean bean = classList.get(position);
			((TextView) convertView.findViewById(R.id.tvclassname)).setText(bean.getClass_name());
			((TextView) convertView.findViewById(R.id.tvyidu)).setText("已读 " + bean.getClassRead() + "人");
			((TextView) convertView.findViewById(R.id.tvweidu)).setText("未读 " + bean.getClassUnread() + "人");
			return convertView;
		}
	}
}
