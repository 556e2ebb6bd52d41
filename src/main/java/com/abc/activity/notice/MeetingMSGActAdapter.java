/*
 * Shows one row per SMS recipient of a meeting, with the name, the send status, and a resend
 * control that is visible for failed rows. Tapping resend calls the resend API for that row's
 * account, reloads every status for the same meeting, and redraws. Both requests run synchronously
 * on the thread that handles the click. The meeting id always comes from the meetdxzt map given at
 * construction. The list passed in is held by reference, so a reload refills the caller's list in
 * place.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeetingMSGActAdapter extends BaseAdapter {

	Context context;
	List<MeetingMSGActBean> mylist = new ArrayList<MeetingMSGActBean>();
	Handler mHandler;
	/**
	 * Only the "meeting_list_id" entry is read from this map.
	 */
	HashMap<String, String> meetdxzt;
	MobileOAApp appState;
	
	public MeetingMSGActAdapter(Context context, List<MeetingMSGActBean> mylist, HashMap<String, String> meetdxzt,
								Handler mHandler) {
		this.context = context;
		this.mylist = mylist;
		this.meetdxzt = meetdxzt;
		this.mHandler = mHandler;
		appState = (MobileOAApp) context.getApplicationContext();
	}
	
	
	/**
	 * 刷新list
	 */
	public void uplist(List<MeetingMSGActBean> mylist){
		// This swaps the reference, so later reloads fill the newly passed list rather than the
		// one given to the constructor.
		this.mylist = mylist;
		this.notifyDataSetChanged();
	}
	
	
	@Override
	public int getCount() {
		return mylist.size();
	}

	@Override
	public Object getItem(int position) {
		return mylist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.item_meetingmsg, null);
			holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
			holder.tvzhuangtai = (TextView) convertView.findViewById(R.id.tvzhuangtai);
			holder.tvchongfa = (TextView) convertView.findViewById(R.id.tvchongfa);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvzhuangtai.setText(mylist.get(position).getStatus());
		// INVISIBLE rather than GONE keeps the name's space, so status columns stay aligned when a
		// name is empty.
		if(TextUtils.isEmpty(mylist.get(position).getReal_name())){
			holder.tvName.setVisibility(View.INVISIBLE);
		}else{
			holder.tvName.setVisibility(View.VISIBLE);
			holder.tvName.setText(mylist.get(position).getReal_name());
		}
		
		// Only these three status strings set colour and resend visibility. Any other status keeps
		// whatever a recycled view last showed.
		if("失败".equals(mylist.get(position).getStatus())){
			holder.tvchongfa.setVisibility(View.VISIBLE);
			holder.tvzhuangtai.setTextColor(context.getResources().getColor(R.color.red));
		}else if("成功".equals(mylist.get(position).getStatus())){
			holder.tvchongfa.setVisibility(View.INVISIBLE);
			holder.tvzhuangtai.setTextColor(context.getResources().getColor(R.color.greena));
		}else if("发送中".equals(mylist.get(position).getStatus())){
			holder.tvchongfa.setVisibility(View.INVISIBLE);
			holder.tvzhuangtai.setTextColor(context.getResources().getColor(R.color.orangea));
		}
		
		// The listener is rebound on every bind, so the captured position always matches the row
		// currently shown, even for recycled views.
		holder.tvchongfa.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Resend must come before the reload so the reloaded statuses include the new
				// attempt. notifyDataSetChanged then redraws from the refilled list.
				getMeetingInfo(mylist.get(position).getAccount_id());
				getMeetingdxzt();
				notifyDataSetChanged();
			}
		});
		return convertView;
	}
	
	
	class ViewHolder{
		TextView tvName,tvzhuangtai,tvchongfa;
	}
	
	/**
	 * 重发短信
	 */
	private void getMeetingInfo(String account_id){
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("meeting_list_id", meetdxzt.get("meeting_list_id"));  //	会议ID
			cond.put("recv_account_id", account_id); //	接收短信人的ID
			// The operator is the logged-in user's id from the application state.
			cond.put("operator", appState.getUserId_2());  //	操作人ID(登录人ID)
			String result = jsonUtil.head("resend_meeting_sms").cond(cond).requestApi();
			JSONObject json = new JSONObject(result);
			// A code other than "0" is ignored with no message, and exceptions are only printed.
			if(json.getString("code").equals("0")) {
				jsonUtil.resolveJson(result);
				while(jsonUtil.moveToNext()){
					
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 重新获取短信发送状态
	 */
	private void getMeetingdxzt(){
		// The list is replaced only after a successful reload, so a non-zero code or an exception
		// keeps the old rows.
		List<MeetingMSGActBean> newlist = new ArrayList<MeetingMSGActBean>();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("meeting_list_id", meetdxzt.get("meeting_list_id"));
			String result = jsonUtil.head("get_meeting_sms_status").cond(cond).requestApi();
			JSONObject json = new JSONObject(result);
			if(json.getString("code").equals("0")) {
				JSONArray data = json.getJSONArray("data");
				// Each element of "data" becomes one bean. A missing real_name, account_id or
				// status throws and aborts the whole reload.
				for(int i=0 ; i < data.length(); i++){
					JSONObject data_jo = data.getJSONObject(i);
					String real_name = data_jo.getString("real_name");   //	姓名
					String account_id = data_jo.getString("account_id");  //	账号ID
					String status = data_jo.getString("status");   //	状态
					
					MeetingMSGActBean mMeetingMSGActBean = new MeetingMSGActBean();
					mMeetingMSGActBean.setAccount_id(account_id);
					mMeetingMSGActBean.setReal_name(real_name);
					mMeetingMSGActBean.setStatus(status);
					
					newlist.add(mMeetingMSGActBean);
				}
				// The list is cleared and refilled in place rather than replaced, so the same list
				// object, shared with the caller, shows the new rows.
				mylist.clear();
				mylist.addAll(newlist);
			}else{
				Toast.makeText(context, json.getString("msg"), Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	
}
