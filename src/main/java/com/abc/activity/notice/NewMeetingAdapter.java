/*
 * Renders meeting rows from string maps and opens InitMeetingAct from a row's edit and add
 * buttons. getView reuses row views through a ViewHolder kept in the view tag, then fills the
 * date, title, content, organizer and a status label. It also decides whether the edit button
 * shows, by checking whether the current user is the row's operator or appears in its recorders
 * JSON. Both buttons wrap the row map in a SerMap inside a Bundle under "meeting" and pass a
 * "type" extra: "1" for edit, "2" for add. For the operator, the edit click first fetches server
 * time through extracted() on the calling thread, then chooses the "pepho" extra from it.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewMeetingAdapter extends BaseAdapter {
	/**
	 * Replaced by the constructor's list, so the adapter reads the caller's list directly and
	 * shows its changes after notifyDataSetChanged.
	 */
	ArrayList<HashMap<String, String>> mylist = new ArrayList<HashMap<String, String>>();
	Context context;
	MobileOAApp appState;
	public NewMeetingAdapter(Context c,ArrayList<HashMap<String, String>> list) {
		this.context=c;
		mylist=list;
		// The application object supplies the current user id, used for the edit checks, and the
		// JsonUtil used by extracted().
		appState=(MobileOAApp) context.getApplicationContext();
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
		// The row's position serves as its id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Views are inflated and looked up only when no recycled view is offered; recycled rows
		// get their holder back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_meeting_list, null);

			holder.threeimage = (ImageView) convertView
					.findViewById(R.id.threeimage);
			holder.oneimage = (ImageView) convertView
					.findViewById(R.id.oneimage);
			holder.edit = (ImageView) convertView.findViewById(R.id.edit);
			holder.add = (ImageView) convertView.findViewById(R.id.add);
			holder.datariqi = (TextView) convertView
					.findViewById(R.id.datariqi);
			holder.titile = (TextView) convertView.findViewById(R.id.titile);
			holder.type = (TextView) convertView.findViewById(R.id.type);
			holder.neirong = (TextView) convertView.findViewById(R.id.neirong);
			holder.faqiren = (TextView) convertView.findViewById(R.id.faqiren);
			holder.sendtimea = (TextView) convertView
					.findViewById(R.id.sendtimea);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Only the first row uses jie_dian_one and hides threeimage; every later row uses
		// jie_dian_two with threeimage shown. Both cases are set each time, because a recycled
		// view may carry either state.
		if (position == 0) {
			holder.oneimage.setBackgroundResource(R.drawable.jie_dian_one);
			holder.threeimage.setVisibility(View.INVISIBLE);
		} else {
			holder.oneimage.setBackgroundResource(R.drawable.jie_dian_two);
			holder.threeimage.setVisibility(View.VISIBLE);
		}
		if(mylist.get(position).get("create_time")!=null){
			// For a value shaped like "yyyy-MM-dd HH:mm:ss", characters 5 to 9 give "MM-dd"; the
			// value needs at least 10 characters.
			holder.datariqi.setText(mylist.get(position).get("create_time").substring(5,10));
		}
		holder.titile.setText(mylist.get(position).get("name"));
		holder.neirong.setText(mylist.get(position).get("content"));
		holder.faqiren.setText("发起人:"+mylist.get(position).get("operator_name"));
		
		holder.edit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Users other than the operator go straight to the recorder branch with pepho "1",
				// with no time check.
				if (mylist.get(position).get("operator").equals(appState.getUserId_2())) {
					long resultstime = extracted();
					// extracted() returns 0 when the server time request fails, so the device
					// clock is used instead, in seconds like the server time.
					if (resultstime == 0) {
						resultstime = System.currentTimeMillis() / 1000;
					}
					// Joins the first 11 characters of beginTime, which are the date and its
					// trailing space as in "yyyy-MM-dd ", with sign_beginTime as "HH:mm:ss",
					// giving the sign-in start that the pattern below parses.
					String s=mylist.get(position).get("beginTime").substring(0, 11)+mylist.get(position).get("sign_beginTime");
					// If parsing fails, l1 stays 0, so the test below passes and the pepho "1"
					// branch is taken.
					long l1 = 0;
					try {
						 l1 =DateUtils.stringToLong(s, "yyyy-MM-dd HH:mm:ss")/1000;
					} catch (ParseException e) {
						e.printStackTrace();
					}
					// Once the current time has reached the sign-in start, the operator opens the
					// form with pepho "1"; before that, with pepho "0".
					if (resultstime >= l1) {
						// 组织者可以修改
						Intent intent=new Intent(context,InitMeetingAct.class);
						intent.putExtra("type", "1");
						intent.putExtra("pepho", "1");
						SerMap serializableMap = new SerMap();
						serializableMap.setMap(mylist.get(position));
						Bundle bundle = new Bundle();
						bundle.putSerializable("meeting", serializableMap);
						intent.putExtras(bundle);
						context.startActivity(intent);
					} else {
						Intent intent=new Intent(context,InitMeetingAct.class);
						intent.putExtra("type", "1");
						intent.putExtra("pepho", "0");
						SerMap serializableMap = new SerMap();
						serializableMap.setMap(mylist.get(position));
						Bundle bundle = new Bundle();
						bundle.putSerializable("meeting", serializableMap);
						intent.putExtras(bundle);
						context.startActivity(intent);
						

					}
				}else{
					//记录人
					Intent intent=new Intent(context,InitMeetingAct.class);
					intent.putExtra("type", "1");
					intent.putExtra("pepho", "1");
					SerMap serializableMap = new SerMap();
					serializableMap.setMap(mylist.get(position));
					Bundle bundle = new Bundle();
					bundle.putSerializable("meeting", serializableMap);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			}
		});
		
		// The add button passes the same row map, with type "2" and no pepho extra.
		holder.add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(context,InitMeetingAct.class);
				intent.putExtra("type", "2");
				SerMap serializableMap = new SerMap();
				serializableMap.setMap(mylist.get(position));
				Bundle bundle = new Bundle();
				bundle.putSerializable("meeting", serializableMap);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
		// Reset on every bind, since a recycled view keeps whatever state its last row left.
		holder.add.setVisibility(View.VISIBLE);
		if(mylist.get(position).get("create_time")!=null){
			// Values longer than 16 characters lose their last three, so "yyyy-MM-dd HH:mm:ss"
			// (19) shows as "yyyy-MM-dd HH:mm"; shorter values are shown unchanged.
			if(mylist.get(position).get("create_time").length()>16){
				holder.sendtimea.setText(mylist.get(position).get("create_time").substring(0, mylist.get(position).get("create_time").length()-3));
			}else{
				holder.sendtimea.setText(mylist.get(position).get("create_time"));
			}
		}
		if(mylist.get(position).get("meeting_status")!=null){
			// meeting_status must be numeric text; codes 0 to 3 each get their own label and
			// color.
			switch (Integer.parseInt(mylist.get(position).get("meeting_status"))) {
			case 0:
				holder.type.setTextColor(Color.parseColor("#FE3E3E"));
				holder.type.setText("未开始");
				break;
			case 1:
				holder.type.setTextColor(Color.parseColor("#F2952B"));
				holder.type.setText("会议中");
				break;
			case 2:
				holder.type.setTextColor(Color.parseColor("#9ED05B"));
				holder.type.setText("已结束");
				break;
			case 3:
				holder.type.setTextColor(Color.parseColor("#898989"));
				holder.type.setText("已取消");
				break;
			}
		}else{
			holder.type.setTextColor(Color.parseColor("#FE3E3E"));
			holder.type.setText("未知");
		}
		
		// For status "2", flag is worked out from the operator and the recorders, but the edit
		// button ends up hidden either way.
		if ("2".equals(mylist.get(position).get("meeting_status"))) {
			boolean flag = false;
			if (mylist.get(position).get("operator") != null && mylist.get(position).get("operator").equals(appState.getUserId_2())) {
				flag = true;
			}
			// recorders is read as a JSON array of objects that each have a user_id; a
			// JSONException while parsing is printed, and flag keeps the value it had.
			String jilu = mylist.get(position).get("recorders");
			try {
				JSONArray json_jilu = new JSONArray(jilu);
				for (int i = 0; i < json_jilu.length(); i++) {
					if (json_jilu.getJSONObject(i).getString("user_id")
							.equals(appState.getUserId_2())) {
						flag = true;
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (flag) {
				holder.edit.setVisibility(View.GONE);
			} else {
				holder.edit.setVisibility(View.GONE);
			}

		} else if ("3".equals(mylist.get(position).get("meeting_status"))) {
			// Status "3" hides the edit button without checking the user.
			holder.edit.setVisibility(View.GONE);
		} else {
			// For every other status, edit is shown only to the operator or to a listed recorder;
			// a row with no operator hides it.
			boolean flag = false;

			if (mylist.get(position).get("operator") != null) {
				if (mylist.get(position).get("operator").equals(appState.getUserId_2())) {
					flag = true;
				} else {
					String jilu = mylist.get(position).get("recorders");
					try {
						JSONArray json_jilu = new JSONArray(jilu);
						for (int i = 0; i < json_jilu.length(); i++) {
							if (json_jilu.getJSONObject(i).getString("user_id")
									.equals(appState.getUserId_2())) {
								flag = true;
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			}

			if (flag) {
				holder.edit.setVisibility(View.VISIBLE);
			} else {
				holder.edit.setVisibility(View.GONE);
			}
		}
		return convertView;
	}
	class ViewHolder {

	    ImageView oneimage;
	    ImageView threeimage;
	    TextView datariqi;
	    TextView titile;
	    TextView neirong;
	    ImageView add;
		TextView faqiren;
		ImageView edit;
		TextView type;
		TextView sendtimea;
	}
	/**
	 * Calls the "get_serverTime" API synchronously with an empty condition and returns its
	 * "results" value as a long. It returns 0 if the request or parsing throws, and the edit click
	 * checks for that value.
	 */
	private long extracted() {
		long resultstime=0;
		JsonUtil jsonUtil  = appState.getJsonUtil();
		try {
			JSONObject cond = new JSONObject();
		
			String json = jsonUtil.head("get_serverTime").cond(cond).requestApi();
			 if (json != "") {
				 resultstime=new JSONObject(json).getLong("results");
				}
		} catch (Exception e) {
			Log.e("TAG", "Erweima:" + e.getMessage());
		} 
		return resultstime;
	}

}
