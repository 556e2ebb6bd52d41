/*
 * Lists per-recipient SMS send results and lets the user resend a failed one. getView maps each
 * Sms status to a label, colour and resend link. The resend link opens a confirmation showing the
 * send count stored in SPUtils under the content id, then bumps that count, shows progressDialog
 * and starts FaThread. FaThread runs faxin off the UI thread and then dismisses the dialog. faxin
 * posts interactive_resend_sms and reports through the constructor's handler: what 3 with the
 * server msg on success, what 2 with a message otherwise.
 */
package com.abc.activity.xiaonei;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.activity.score.MsgAct;
import com.abc.activity.score.SPUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SMSAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private List<Sms> list;
	Handler handler;
	private MobileOAApp myApplication;
	private ProgressDialog progressDialog;
	String message_id;
	String msg_title,msg;


	/**
	 * The handler must accept the what 2 and 3 messages faxin sends; one progress dialog is
	 * created here and reused for every resend.
	 */
	public SMSAdapter(Context mContext, String message_id,String msg_title,String msg, List<Sms> list, Handler handler) {
		super();
		this.mContext = mContext;
		this.message_id = message_id;
		this.msg_title = msg_title;
		this.msg = msg;
		this.list = list;
		this.handler = handler;
		mInflater = LayoutInflater.from(this.mContext);
		this.myApplication = (MobileOAApp) mContext.getApplicationContext();
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("正在发送");
		progressDialog.setMessage("请稍候...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);//圆形的进度条
	}

	@Override
	public int getCount() {
		return list.size();

	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// New rows inflate threetextview and cache their views in a ViewHolder tag; recycled rows
		// reuse the tag instead of looking the views up again.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.threetextview, null);
			holder = new ViewHolder();
			holder.tvname = (TextView) convertView.findViewById(R.id.tvname);
			holder.tvchengji = (TextView) convertView.findViewById(R.id.tvchengji);
			holder.tvsucess = (TextView) convertView.findViewById(R.id.tvsucess);
			holder.tvreset = (TextView) convertView.findViewById(R.id.tvreset);
			holder.textView1 = (TextView) convertView.findViewById(R.id.textView1);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The raw status is the default label. Every branch sets tvreset visibility because a
		// recycled row may still carry the previous row's state.
		holder.tvsucess.setText(list.get(position).getStatus());
		holder.tvname.setText(list.get(position).getReal_name());
		// 已提交 is shown as a red failure with the resend link; 发送成功 is shown as a green success.
		if (list.get(position).getStatus().equals("已提交")) {
			holder.tvsucess.setText("失败");
			holder.tvreset.setVisibility(View.VISIBLE);
			holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.red));
		} else if (list.get(position).getStatus().equals("发送成功")) {
			holder.tvsucess.setText("成功");
			holder.tvreset.setVisibility(View.GONE);
			holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.greena));
		} else {
			holder.tvreset.setVisibility(View.GONE);
			holder.tvsucess.setTextColor(mContext.getResources().getColor(R.color.actionbarbg));
		}
		holder.textView1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, MsgAct.class);
				// Opens MsgAct with this row's full content and type "1".
				intent.putExtra("sms", list.get(position).getContent());
				intent.putExtra("type", "1");
				mContext.startActivity(intent);

			}
		});

		holder.tvchengji.setText(list.get(position).getContent());
		holder.tvreset.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The per-content send count defaults to "1" for the original send. The first
				// retry shows 1 and stores 2; the next shows 2 and stores 3.
				final String size = (String) SPUtils.get(list.get(position).getContent_id(), "1");
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage(list.get(position).getReal_name() + "已发送" + size + "次，请核实号码或通过其他渠道告知");
				builder.setTitle("提示");
				builder.setPositiveButton("继续重发", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						progressDialog.show();
						// The count is saved before the request starts, so it rises whether or not
						// the resend succeeds.
						int s = Integer.parseInt(size) + 1;
						SPUtils.put(list.get(position).getContent_id(), s + "");
						// FaThread gets the adapter's message_id as its studentid and passes it to
						// faxin, which sends it as message_id.
						new Thread(new FaThread(message_id, list.get(position))).start();

					}
				});

				builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				builder.create().show();

			}
		});

		return convertView;
	}

	public class FaThread extends Thread {
		String studentid;
		Sms text;

		public FaThread(String studentid, Sms text) {
			this.studentid = studentid;
			this.text = text;
		}

		public void run() {
			faxin(studentid, text);
			// Runs after faxin returns whatever the outcome, because faxin catches every exception
			// itself.
			progressDialog.dismiss();
		};
	}

	public void faxin(String student_id, Sms text) {
		// Initialises the class id first when the app has no hudong id yet.
		if (myApplication.getHudongId() == null) {
			myApplication.initclassId();
		}
		try {
			JsonUtil jsonUtil = myApplication.getJsonUtil();

			JSONObject giftParams = new JSONObject();

			giftParams.put("message_id", student_id);
			giftParams.put("send_account_id", myApplication.getAccount_id());
			giftParams.put("send_mobile_number", myApplication.getUserPhone());
			giftParams.put("send_name", myApplication.getRealName());
			giftParams.put("recv_account_id", text.getAccount_id());
			giftParams.put("recv_mobile_number", text.getMobile_number());
			giftParams.put("recv_name", text.getReal_name());
			giftParams.put("content", text.getContent());
			giftParams.put("content_title", text.getContent_title());
			giftParams.put("content_id", text.getContent_id());
			try {
				// Sender fields come from the app and recipient fields from the Sms row, so a
				// resend repeats the same content to the same account and number.
				String json = jsonUtil.head("interactive_resend_sms").cond(giftParams).page().toJson().requestApi();
				JSONObject jsonObj = new JSONObject(json);
				if (jsonObj.getString("code").equals("0")) {
					String msg = jsonObj.getString("msg");
					Message msgs = new Message();
					msgs.what = 3;
					msgs.obj = msg;
					handler.sendMessage(msgs);
				} else {
					String msg = jsonObj.getString("msg");
					myApplication.getJsonUtil().resetSid();
					Message msgs = new Message();
					msgs.what = 2;
					msgs.obj = msg;
					handler.sendMessage(msgs);
				}
			} catch (JSONException e) {
				Message msgs = new Message();
				msgs.what = 2;
				msgs.obj = "请再操作一次";
				handler.sendMessage(msgs);
				e.printStackTrace();
			}
		} catch (Exception e) {
			Message msgs = new Message();
			msgs.what = 2;
			msgs.obj = "请再操作一次";
			handler.sendMessage(msgs);
			e.printStackTrace();
		}
	}

	class ViewHolder {
		TextView tvname, tvchengji, tvsucess, tvreset, textView1;
	}

}
