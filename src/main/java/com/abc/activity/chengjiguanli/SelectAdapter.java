/*
 * Shows grades as expandable groups, each with a single child row that holds a five-column grid of
 * classes taken from groupInfo. Tapping a grid cell toggles that class's select_type between "0"
 * and "1" and keeps the adapter-wide select list in step. A new pick is accepted only if it shares
 * the grade_no of the first class picked, which is recorded in nianduan. After every tap, a
 * message with what 3 and the tapped item goes to the handler supplied by the caller, and the
 * grid's adapter is refreshed. The lists are held by reference, so the caller sees every
 * select_type change.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

public class SelectAdapter extends BaseExpandableListAdapter {
	Context mContext;
	/**
	 * One entry per group; its position orders the groups, but getGrade_id decides which groupInfo
	 * list fills the grid.
	 */
	List<BanjiInfo> info;
	/**
	 * Indexed by grade id: ids 1 to 6 read indices 0 to 5, and any other id reads index 6.
	 */
	List<List<RenKeBanJiUtil>> groupInfo;
	private String nowdate;
	Handler handler;
	/**
	 * Classes currently marked "1", in the order they were picked, shared by all groups rather
	 * than kept per grade.
	 */
	List<RenKeBanJiUtil> select=new ArrayList<RenKeBanJiUtil>();
	/**
	 * Holds only the grid adapter created by the latest getChildView call.
	 */
	SelectGroundAdapter rkbjdapter;
	/**
	 * grade_no, as a string, of the class picked while select was empty; later picks must match
	 * it.
	 */
	String nianduan;
	
	/**
	 * Stores the given lists and handler by reference; select starts empty and nianduan stays
	 * unset until the first pick.
	 */
	public SelectAdapter(Context mContext, List<BanjiInfo> info,
			List<List<RenKeBanJiUtil>> groupInfo,Handler handler) {
		super();
		this.mContext = mContext;
		this.info = info;
		this.groupInfo = groupInfo;
		
		this.handler=handler;
	}
	@Override
	public int getGroupCount() {
		// A null info list shows no groups instead of failing.
		return info != null ? info.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Each grade has exactly one child row: the grid that holds all of its classes.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return info.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Looks up by group position, while getChildView looks up by grade id; the two agree when
		// groups are listed with grade ids 1, 2, 3 in order.
		return groupInfo.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, so they do not stay stable when the data changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ViewHolderFather father_vh;
		// Views are inflated and cached only for a new row; a recycled row reuses the holder saved
		// in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.new_group, null);
			father_vh = new ViewHolderFather();

			father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);

			father_vh.group_state = (ImageView) convertView
					.findViewById(R.id.group_state);
			convertView.setTag(father_vh);

		} else {
			father_vh = (ViewHolderFather) convertView.getTag();
		}

		father_vh.tvFather.setText(info.get(groupPosition)
				.getGrade_name());
		// Set on every call because a recycled row may still show another group's arrow.
		if (isExpanded) {
			father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
		} else {
			father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
		}

		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Only the default branch exists, so every child row builds the grid, whatever
		// getChildType returns.
		switch (getChildType(groupPosition, childPosition)) {

		default: {
			final ViewHolderSon son_vh;
			// The grid view is inflated once per recycled row, but its adapter is rebuilt below on
			// every call.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.girdview,
						null);

				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyGridView) convertView
						.findViewById(R.id.gridView1);
				
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}
			// With five columns, a grade with 12 classes fills three rows of 5, 5 and 2.
			son_vh.toolbarGrid.setNumColumns(5);
			
			// The class list is chosen by grade id, not by position: grade id 3 uses
			// groupInfo.get(2), and an id such as 0 or 7 falls through to groupInfo.get(6).
			if(info.get(groupPosition).getGrade_id() == 1){
				// A new SelectGroundAdapter is made each time the row is drawn; the class objects
				// are shared, so their select_type marks survive.
				rkbjdapter = new SelectGroundAdapter(mContext,groupInfo.get(0));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}
			else if(info.get(groupPosition).getGrade_id() == 2){
				rkbjdapter = new SelectGroundAdapter(mContext,groupInfo.get(1));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(info.get(groupPosition).getGrade_id() == 3){
				rkbjdapter = new SelectGroundAdapter(mContext,groupInfo.get(2));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(info.get(groupPosition).getGrade_id() == 4){
				rkbjdapter = new SelectGroundAdapter(mContext,groupInfo.get(3));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(info.get(groupPosition).getGrade_id() == 5){
				rkbjdapter = new SelectGroundAdapter(mContext,groupInfo.get(4));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else if(info.get(groupPosition).getGrade_id() == 6){
				rkbjdapter = new SelectGroundAdapter(mContext,groupInfo.get(5));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}else{
				rkbjdapter = new SelectGroundAdapter(mContext,groupInfo.get(6));
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}
		
			// The listener captures groupPosition and is replaced on every bind, so a recycled
			// grid acts for the group it currently shows.
			son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// The seven branches repeat one toggle, each on the list picked by the same
					// grade-id mapping as above, with position indexing the tapped cell in that
					// list.
					if(info.get(groupPosition).getGrade_id() == 1){
						// A class already marked "1" is unmarked, and its entry is removed from
						// select by matching class_id.
						if(groupInfo.get(0).get(position).getSelect_type().equals("1")){
							groupInfo.get(0).get(position).setSelect_type("0");
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(groupInfo.get(0).get(position).getClass_id())) {
									select.remove(i);
									// Stops at the first match, so only one entry is removed even
									// if a class_id appears twice.
									break;
								}
							}
						} else{
							// An empty select accepts any class and records its grade_no, which
							// resets the grade filter once every pick has been undone.
							if(select.size()==0 ){
								groupInfo.get(0).get(position).setSelect_type("1");
								// grade_no is turned into a string with +"", so the later check
								// compares strings.
								nianduan=groupInfo.get(0).get(position).getGrade_no()+"";
								select.add(groupInfo.get(0).get(position));
							}else{
								// Otherwise a pick is accepted only if its grade_no matches: with
								// nianduan "2", a class whose grade_no is 3 stays "0" and is not
								// added.
								if(nianduan.equals(groupInfo.get(0).get(position).getGrade_no()+"")){
									groupInfo.get(0).get(position).setSelect_type("1");
									select.add(groupInfo.get(0).get(position));
								}
								}
							}
						// The message is sent after every tap, whether the class was added,
						// removed or refused, so the handler must read select_type on the object
						// to learn the outcome.
						Message msg = new Message();
						msg.what = 3;
						msg.obj = groupInfo.get(0).get(position);
						handler.sendMessage(msg);
					}else if(info.get(groupPosition).getGrade_id() == 2){
						if(groupInfo.get(1).get(position).getSelect_type().equals("1")){
							groupInfo.get(1).get(position).setSelect_type("0");
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(groupInfo.get(1).get(position).getClass_id())) {
									select.remove(i);
									break;
								}
							}
						} else{
							if(select.size()==0 ){
								groupInfo.get(1).get(position).setSelect_type("1");
								nianduan=groupInfo.get(1).get(position).getGrade_no()+"";
								select.add(groupInfo.get(1).get(position));
							}else{
								if(nianduan.equals(groupInfo.get(1).get(position).getGrade_no()+"")){
									groupInfo.get(1).get(position).setSelect_type("1");
									select.add(groupInfo.get(1).get(position));
								}
								}
							}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = groupInfo.get(1).get(position);
						handler.sendMessage(msg);
					}else if(info.get(groupPosition).getGrade_id() == 3){
						if(groupInfo.get(2).get(position).getSelect_type().equals("1")){
							groupInfo.get(2).get(position).setSelect_type("0");
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(groupInfo.get(2).get(position).getClass_id())) {
									select.remove(i);
									break;
								}
							}
						} else{
							if(select.size()==0 ){
								groupInfo.get(2).get(position).setSelect_type("1");
								nianduan=groupInfo.get(2).get(position).getGrade_no()+"";
								select.add(groupInfo.get(2).get(position));
							}else{
								if(nianduan.equals(groupInfo.get(2).get(position).getGrade_no()+"")){
									groupInfo.get(2).get(position).setSelect_type("1");
									select.add(groupInfo.get(2).get(position));
								}
								}
							}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = groupInfo.get(2).get(position);
						handler.sendMessage(msg);
					}else if(info.get(groupPosition).getGrade_id() == 4){
						if(groupInfo.get(3).get(position).getSelect_type().equals("1")){
							groupInfo.get(3).get(position).setSelect_type("0");
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(groupInfo.get(3).get(position).getClass_id())) {
									select.remove(i);
									break;
								}
							}
						} else{
							if(select.size()==0 ){
								groupInfo.get(3).get(position).setSelect_type("1");
								nianduan=groupInfo.get(3).get(position).getGrade_no()+"";
								select.add(groupInfo.get(3).get(position));
							}else{
								if(nianduan.equals(groupInfo.get(3).get(position).getGrade_no()+"")){
									groupInfo.get(3).get(position).setSelect_type("1");
									select.add(groupInfo.get(3).get(position));
								}
								}
							}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = groupInfo.get(3).get(position);
						handler.sendMessage(msg);
					}else if(info.get(groupPosition).getGrade_id() == 5){
						if(groupInfo.get(4).get(position).getSelect_type().equals("1")){
							groupInfo.get(4).get(position).setSelect_type("0");
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(groupInfo.get(4).get(position).getClass_id())) {
									select.remove(i);
									break;
								}
							}
						} else{
							if(select.size()==0 ){
								groupInfo.get(4).get(position).setSelect_type("1");
								nianduan=groupInfo.get(4).get(position).getGrade_no()+"";
								select.add(groupInfo.get(4).get(position));
							}else{
								if(nianduan.equals(groupInfo.get(4).get(position).getGrade_no()+"")){
									groupInfo.get(4).get(position).setSelect_type("1");
									select.add(groupInfo.get(4).get(position));
								}
								}
							}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = groupInfo.get(4).get(position);
						handler.sendMessage(msg);
					}else if(info.get(groupPosition).getGrade_id() == 6){
						if(groupInfo.get(5).get(position).getSelect_type().equals("1")){
							groupInfo.get(5).get(position).setSelect_type("0");
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(groupInfo.get(5).get(position).getClass_id())) {
									select.remove(i);
									break;
								}
							}
						} else{
							if(select.size()==0 ){
								groupInfo.get(5).get(position).setSelect_type("1");
								nianduan=groupInfo.get(5).get(position).getGrade_no()+"";
								select.add(groupInfo.get(5).get(position));
							}else{
								if(nianduan.equals(groupInfo.get(5).get(position).getGrade_no()+"")){
									groupInfo.get(5).get(position).setSelect_type("1");
									select.add(groupInfo.get(5).get(position));
								}
								}
							}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = groupInfo.get(5).get(position);
						handler.sendMessage(msg);
					}else{
						if(groupInfo.get(6).get(position).getSelect_type().equals("1")){
							groupInfo.get(6).get(position).setSelect_type("0");
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(groupInfo.get(6).get(position).getClass_id())) {
									select.remove(i);
									break;
								}
							}
						} else{
							if(select.size()==0 ){
								groupInfo.get(6).get(position).setSelect_type("1");
								nianduan=groupInfo.get(6).get(position).getGrade_no()+"";
								select.add(groupInfo.get(6).get(position));
							}else{
								if(nianduan.equals(groupInfo.get(6).get(position).getGrade_no()+"")){
									groupInfo.get(6).get(position).setSelect_type("1");
									select.add(groupInfo.get(6).get(position));
								}
								}
							}
						Message msg = new Message();
						msg.what = 3;
						msg.obj = groupInfo.get(6).get(position);
						handler.sendMessage(msg);
					}
					// Refreshes the adapter of the clicked grid, so it redraws from the
					// select_type values.
					((SelectGroundAdapter) parent.getAdapter()).notifyDataSetChanged();
				}
			});

		}

			break;

		}


		// The same view is returned whether it was inflated or recycled.
		return convertView;
	}
	

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are not selectable themselves; taps are handled by the grid's item listener
		// instead.
		return false;
	}



	/**
	 * Caches the title text and the expand-state arrow of a group row.
	 */
	class ViewHolderFather {
		TextView tvFather;
		ImageView group_state;
	}

	/**
	 * Caches the grid of a child row, so rebinding skips another findViewById.
	 */
	class ViewHolderSon {
		MyGridView toolbarGrid;
	}

}
