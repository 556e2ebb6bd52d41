/*
 * Feeds the location picker's expandable list: each building in the shared list is one group, and
 * its single child row holds a grid of the building's floors plus a wrapping panel of place chips
 * for the selected floor. Tapping a floor toggles it, draws that floor's chips at once and posts
 * message 1 with the building and floor indices; tapping a chip posts message 0 with the place.
 * The activity's handler then rewrites flags in the same list and calls notifyDataSetChanged, so
 * getChildView rebuilds the row from those flags.
 */
package com.abc.activity.repair;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.R;
import com.abc.view.WarpLinearLayout;

import java.util.List;

public class SelectAddressElvAdapter extends BaseExpandableListAdapter {
	Context context;
	/**
	 * Held by reference, so the activity's edits show on the next redraw.
	 */
	List<Building> mList;
Handler handler;
	public SelectAddressElvAdapter(Context context, List<Building> mList,Handler handler) {
		this.context = context;
		this.mList = mList;
		this.handler=handler;
	}

	@Override
	public int getGroupCount() {
		return this.mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each building has one child row; its floors are laid out by the grid inside that row,
		// not as separate children.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return this.mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes the building's floors by childPosition; with a child count of 1 that is always
		// the first floor.
		return this.mList.get(groupPosition).getmList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	/**
	 * Ids are plain positions, so they don't identify items across data changes.
	 */
	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Inflates on first use and caches the views in the row tag so recycled rows reuse them.
		GroupViewHodle groupViewHodle;
		if (convertView == null) {
			groupViewHodle = new GroupViewHodle();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.sa_elv_item, null);
			groupViewHodle.name = (TextView) convertView.findViewById(R.id.name);
			groupViewHodle.im = (ImageView) convertView.findViewById(R.id.im);
			convertView.setTag(groupViewHodle);
		} else {
			groupViewHodle = (GroupViewHodle) convertView.getTag();
		}
		if(isExpanded){
			groupViewHodle.im.setBackgroundResource(R.drawable.unfold_y);
		}else{
			groupViewHodle.im.setBackgroundResource(R.drawable.pack_up_y);

		}
		groupViewHodle.name.setText(this.mList.get(groupPosition).getBuilding());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, final  ViewGroup parent) {
		final ChildViewHodle childViewHodle;
		if (convertView == null) {
			childViewHodle = new ChildViewHodle();
			convertView = LayoutInflater.from(this.context).inflate(
					R.layout.sa_elv_c_item, null);
			childViewHodle.mygrid = (MyGridView) convertView.findViewById(R.id.my_grid);
			childViewHodle.my_gride = (WarpLinearLayout) convertView.findViewById(R.id.my_gride);
			convertView.setTag(childViewHodle);
		} else {
			childViewHodle = (ChildViewHodle) convertView.getTag();
		}
		// A new grid adapter is built on every bind over this building's floors, so floor
		// highlighting always reflects their current flags.
		final FloorItemAdapter adapter=new FloorItemAdapter(context,this.mList.get(groupPosition).getmList());
		childViewHodle.mygrid.setAdapter(adapter);
		// Clear and hide the chip panel first, since a recycled row may still hold another
		// building's chips.
		childViewHodle.my_gride.removeAllViews();
		childViewHodle.my_gride.setVisibility(View.GONE);
		for(int i=0;i<this.mList.get(groupPosition).getmList().size();i++){
			// Chips show only when both the building and one of its floors are marked "1"; the
			// building flag comes from handler message 1.
			if(this.mList.get(groupPosition).getIsSelect().equals("1")){
				if(this.mList.get(groupPosition).getmList().get(i).getIsSelect().equals("1")){
					childViewHodle.my_gride.setVisibility(View.VISIBLE);
					childViewHodle.my_gride.removeAllViews();
					final int finalI = i;
					for(int j=0;j<this.mList.get(groupPosition).getmList().get(i).getmList().size();j++){
						TextView tv=new TextView(this.context);
						// Label is "code(place_name)" when code is non-empty, otherwise just
						// place_name, with newlines removed in both cases.
						if(!TextUtils.isEmpty(this.mList.get(groupPosition).getmList().get(i).getmList().get(j).getCode())){
							tv.setText((this.mList.get(groupPosition).getmList().get(i).getmList().get(j).getCode() + "(" + this.mList.get(groupPosition).getmList().get(i).getmList().get(j).getPlace_name() + ")").replace("\n", ""));
						}else{
							tv.setText(this.mList.get(groupPosition).getmList().get(i).getmList().get(j).getPlace_name().replace("\n", ""));
						}
						// Unmarked places get the gray background and black text, the marked one
						// the other background and white text.
						if(this.mList.get(groupPosition).getmList().get(i).getmList().get(j).getIsSelect().equals("0")){
							tv.setBackground(context.getResources().getDrawable(R.drawable.text_gray_r));
							tv.setTextColor(context.getResources().getColor(R.color.black));
						}else{
							tv.setBackground(context.getResources().getDrawable(R.drawable.text_orgin));
							tv.setTextColor(context.getResources().getColor(R.color.white));
						}
						
						tv.setPadding(10, 10, 10, 10);
						LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
						lp.setMargins(10, 10, 10, 10);
						tv.setLayoutParams(lp);
						// Indices are copied to finals for the listener, which reads the place
						// from mList at tap time and sends it as message 0.
						final int finalJ = j;
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							Message msg=new Message();
							msg.what=0;
							msg.obj=SelectAddressElvAdapter.this.mList.get(groupPosition).getmList().get(finalI).getmList().get(finalJ);
							handler.sendMessage(msg);
							}
						});
						childViewHodle.my_gride.addView(tv);
						
					}
				}
				}else{
					childViewHodle.my_gride.setVisibility(View.GONE);
				}
			
			}
		
			
		// Toggles the tapped floor: selecting it draws its chips right away and posts message 1;
		// tapping an already selected floor unmarks it and hides the chips. Every other floor in
		// this building is set to "0" either way.
		childViewHodle.mygrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				for(int i=0;i<mList.get(groupPosition).getmList().size();i++){
					if(i==position){
						if(mList.get(groupPosition).getmList().get(position).getIsSelect().equals("0")){
							mList.get(groupPosition).getmList().get(position).setIsSelect("1");
							childViewHodle.my_gride.setVisibility(View.VISIBLE);
							childViewHodle.my_gride.removeAllViews();
							for(int j=0;j<mList.get(groupPosition).getmList().get(position).getmList().size();j++){
								TextView tv=new TextView(context);
								if(!TextUtils.isEmpty(mList.get(groupPosition).getmList().get(position).getmList().get(j).getCode())){
		
									tv.setText((mList.get(groupPosition).getmList().get(position).getmList().get(j).getCode() + "(" + mList.get(groupPosition).getmList().get(position).getmList().get(j).getPlace_name() + ")").replace("\n", ""));
								}else{
									tv.setText(mList.get(groupPosition).getmList().get(position).getmList().get(j).getPlace_name().replace("\n", ""));
								}
								if(mList.get(groupPosition).getmList().get(position).getmList().get(j).getIsSelect().equals("0")){
									tv.setBackgroundResource(R.drawable.text_gray_r);
									tv.setTextColor(context.getResources().getColor(R.color.black));
								}else{
									tv.setBackgroundResource(R.drawable.text_orgin);
									tv.setTextColor(context.getResources().getColor(R.color.white));
								}
								tv.setPadding(10, 10, 10, 10);
								LinearLayout.LayoutParams lp= new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
								lp.setMargins(10, 10, 10, 10);
								tv.setLayoutParams(lp);
								final int finalI = position;
								final int finalJ = j;
								tv.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
									Message msg=new Message();
									msg.what=0;
									msg.obj=mList.get(groupPosition).getmList().get(finalI).getmList().get(finalJ);
									handler.sendMessage(msg);
									}
								});
								childViewHodle.my_gride.addView(tv);
							}
							// Sent after the chips are drawn; for building 0, floor 3 the text is
							// "0&&3", and the handler's refresh then rebinds the row from the
							// flags it sets.
							Message msg=new Message();
							msg.what=1;
							msg.obj=""+groupPosition+"&&"+position;
							handler.sendMessage(msg);
							
						}else{
							mList.get(groupPosition).getmList().get(position).setIsSelect("0");
							childViewHodle.my_gride.setVisibility(View.GONE);
						}
					}else{
						mList.get(groupPosition).getmList().get(i).setIsSelect("0");
					}
				}
				// Refreshes the grid so floor highlighting matches the flags just changed.
				adapter.notifyDataSetChanged();
			}
		});
		return convertView;
	}

	/**
	 * The list does not treat child rows as clickable; taps are handled by the grid and chip
	 * listeners inside the row.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}
	/**
	 * View holders stored as row tags by getGroupView and getChildView.
	 */
	class GroupViewHodle {
		TextView name;	
		ImageView im;
	}
	class ChildViewHodle {
		MyGridView mygrid;	
		WarpLinearLayout my_gride;
	}
}
