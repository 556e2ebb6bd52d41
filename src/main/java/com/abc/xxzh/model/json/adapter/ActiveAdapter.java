/*
 * Fills a list with one row per ActiveBean, showing the theme and two buttons. The detail button
 * opens Active_Content with the item's voting_list_id. The vote button opens Active_Parter with
 * voting_list_id, type_id and user_id. getView stores these ids as tags on the buttons at bind
 * time, and the click handlers read them back from the clicked view. A recycled row therefore
 * always launches with the ids of the item it currently shows.
 */
package com.abc.xxzh.model.json.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.abc.activity.notice.Active_Content;
import com.abc.activity.notice.Active_Parter;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.ActiveBean;

import java.util.List;

/***************
 * 活动adapter
 * 
 ***************/
public class ActiveAdapter extends BaseAdapter {

	/**
	 * Overwritten at the start of every getView call, so it only refers to the row being bound
	 * during that call; click handlers must not read it later.
	 */
	private ActiveBean currentBean;
	private Context context;
	/**
	 * Holds the caller's list reference itself, not a copy, so the adapter sees later changes to
	 * that list.
	 */
	private List<ActiveBean> message;

	public ActiveAdapter(Context context ,List<ActiveBean> message){
		this.context = context;
		this.message = message;
	}
	@Override
	public int getCount() {
		return message.size();
	}
	@Override
	public Object getItem(int position) {
		return message.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		currentBean = message.get(position);	
		       // A holder is built and attached only when a new row is inflated; recycled rows
		       // reuse the holder already stored in their tag.
		       if(convertView==null){
		    	   ViewHolder holder = new ViewHolder();
		    	   convertView = LayoutInflater.from(context).inflate(R.layout.active_listm,null);
		    	   holder.activity_name=(TextView) convertView.findViewById(R.id.activity_name);
		    	   holder.btn_Content=(Button) convertView.findViewById(R.id.btn_Content);
		    	   holder.btn_voting=(Button) convertView.findViewById(R.id.btn_voting);
		    	   convertView.setTag(holder);
		       }
		       ViewHolder holder=(ViewHolder) convertView.getTag();
		       holder.activity_name.setText(currentBean.getTheme());
		       holder.btn_Content.setTag(currentBean.getVoting_list_id());
		       holder.btn_Content.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String id=(String) v.getTag();
						Intent i=new Intent(context,Active_Content.class);
						i.putExtra("voting_list_id", id);
						context.startActivity(i);
				}
			});
	   
		       //点击参与投票传值到Active_Parter
		       holder.btn_voting.setTag(R.id.tag_first, currentBean.getVoting_list_id());
		       // Keyed tags let one button carry three values; Android requires the keys for
		       // setTag with a key to be resource ids.
		       holder.btn_voting.setTag(R.id.tag_second, currentBean.getType_id());
		       holder.btn_voting.setTag(R.id.tag_three, currentBean.getUser_id());
		       holder.btn_voting.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String  voting_list_id=(String) v.getTag(R.id.tag_first);
						String  type_id=(String) v.getTag(R.id.tag_second);
						String  user_id=(String) v.getTag(R.id.tag_three);
							Intent i=new Intent(context,Active_Parter.class);
							i.putExtra("voting_list_id", voting_list_id);
							i.putExtra("type_id", type_id);
							i.putExtra("user_id", user_id);
							context.startActivity(i);
					}
				});


		return convertView;
	}
	
	public class ViewHolder{
		public TextView activity_name;
		public Button btn_Content;//活动详情
		public Button btn_voting;//参与投票
	}
}
