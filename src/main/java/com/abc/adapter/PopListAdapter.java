/*
 * Shows one section for each inner list of modules. Each of the first four positions gets a fixed
 * heading, and each section's grid is filled by a PopLayoutAdapter over that sublist. The handler
 * and the selft flag are passed unchanged to every nested adapter.
 */
package com.abc.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.model.Mouble;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class PopListAdapter extends BaseAdapter {

	List<List<Mouble>> moulist;
	Context mCon;
	private Handler handler;
	public boolean selft = false;
	List<Mouble> mList = new ArrayList<Mouble>();
	public PopListAdapter(Handler handler,List<List<Mouble>> moulist,
			Context mCon) {
		this.handler=handler;
		this.moulist=moulist;
		this.mCon=mCon;
	}
	@Override
	public int getCount() {

		return moulist.size();
	}

	@Override
	public Object getItem(int position) {

		return moulist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// The holder is created once per inflated row and read back from the tag on reuse.
		if(convertView==null)
		{	
			holder=new ViewHolder();	
			convertView=LayoutInflater.from(mCon).inflate(R.layout.new_list_item, null);
			holder.text_layout=(LinearLayout)convertView.findViewById(R.id.text_layout);
			
			holder.textView1=(TextView)convertView.findViewById(R.id.textView1);	
			
			holder.gridView1=(MyGridView)convertView.findViewById(R.id.gridView1);
			convertView.setTag(holder);
		}else{			
			holder=(ViewHolder)convertView.getTag();
		}
		  
		// Only positions 0 to 3 get a title; for other positions the text view is left as it is.
		if(position==0){
			holder.textView1.setText("校务管理");
			}else if(position==1){
			holder.textView1.setText("教务管理");}
		else if(position==2){
			holder.textView1.setText("学生管理");}
		else if(position==3){
			holder.textView1.setText("互动平台");
			}

			// A new nested adapter is built on every bind, so each section's grid reflects its
			// current sublist.
			PopLayoutAdapter mAdapter = new PopLayoutAdapter(mCon,
					moulist.get(position), handler, selft);
			holder.gridView1.setAdapter(mAdapter);
		
		
		return convertView;
	}

	 static class ViewHolder {	
		 TextView textView1;
		MyGridView gridView1;
		LinearLayout text_layout;

	}
}
