/*
 * Feeds an ExpandableListView with one group row per grade from the info list and exactly one
 * child row per group, and that child is a five-column grid of the grade's classes. getGroupView
 * shows the grade name and swaps the arrow drawable by expansion state. getChildView picks which
 * inner list of groupInfo backs the grid from the grade's grade_id, not from the group position,
 * and wires taps on a class to open DYClassTableActivity. The adapter keeps the caller's list
 * references, so the caller must fill info and groupInfo before the list draws, with groupInfo in
 * grade order and a catch-all list last.
 */
package com.abc.activity.deyu;

import android.content.Context;
import android.content.Intent;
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

import java.util.List;

/**
 *德育管理页面的年级列表适配器：外部列表控件ExpandableList显示年级信息，每个年级下用GridView显示该年级的班级
 */
public class NDYExAdapter extends BaseExpandableListAdapter{
	private String nowdate;
	Context mContext;// 上下文对象
	/**
	 * One entry per group; its grade name is the group title and its grade_id selects the
	 * groupInfo list for that group's grid.
	 */
	List<BanjiInfo> info;
	/**
	 * Reassigned on every getChildView call, so it only references the grid adapter built most
	 * recently.
	 */
	NewExCGridAdapter rkbjdapter;
	/**
	 * 按年级分组的班级列表
	 */
	List<List<RenKeBanJiUtil>> groupInfo ;

	/**
	 * Stores the lists by reference, so changes made by the owner appear after
	 * notifyDataSetChanged.
	 */
	public NDYExAdapter(Context context, List<BanjiInfo> info, List<List<RenKeBanJiUtil>> groupInfos) {
		mContext = context;
		this.info = info;
		this.groupInfo = groupInfos;
	}

	@Override
	public int getGroupCount() {
		
		// A null grade list yields no groups rather than an exception.
		return info != null ? info.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		
		// Each grade has a single child, which is the whole grid of its classes rather than one
		// row per class.
		return 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		
		return info.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Because every group has one child, childPosition is 0 here, and this returns the first
		// class of the list at the same index as the group.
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
		
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolderFather father_vh;
		// The row's views are looked up once and cached in the tag, and recycled rows reuse them.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.new_group, null);
			father_vh = new ViewHolderFather();
			
			father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);
			father_vh.group_state = ((ImageView)convertView.findViewById(R.id.group_state));
			convertView.setTag(father_vh);
		}else {
			father_vh = (ViewHolderFather) convertView.getTag();
		}
		father_vh.tvFather.setText(info.get(groupPosition).getGrade_name());
		
		// The drawable is set on every bind because a recycled row still carries the previous
		// group's arrow.
		if (isExpanded) {
			father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
		}
		else{
			father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
		}
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {

		getChildType(groupPosition, childPosition);// 通过标识，返回子View的类型
		ViewHolderSon son_vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.girdview, null);
			son_vh = new ViewHolderSon();
			son_vh.toolbarGrid = (MyGridView) convertView.findViewById(R.id.gridView1);
			convertView.setTag(son_vh);
		}else {
			son_vh = (ViewHolderSon) convertView.getTag();
		}
		// Five columns per grid row, so nine classes lay out as a row of five and a row of four.
		son_vh.toolbarGrid.setNumColumns(5);
		// grade_id 1 to 6 map to groupInfo indexes 0 to 5, and any other id maps to index 6. For
		// example, grade_id 4 uses groupInfo.get(3). A new grid adapter is built on every bind.
		if(info.get(groupPosition).getGrade_id()==1){
			rkbjdapter = new NewExCGridAdapter(mContext, groupInfo.get(0));
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
		}
		else if(info.get(groupPosition).getGrade_id()==2){
			rkbjdapter = new NewExCGridAdapter(mContext, groupInfo.get(1));
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
		}
		else if(info.get(groupPosition).getGrade_id()==3){
			rkbjdapter = new NewExCGridAdapter(mContext, groupInfo.get(2));
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
		}
		else if(info.get(groupPosition).getGrade_id()==4){
			rkbjdapter = new NewExCGridAdapter(mContext, groupInfo.get(3));
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
		}
		else if(info.get(groupPosition).getGrade_id()==5){
			rkbjdapter = new NewExCGridAdapter(mContext, groupInfo.get(4));
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
		}
		else if(info.get(groupPosition).getGrade_id()==6){
			rkbjdapter = new NewExCGridAdapter(mContext, groupInfo.get(5));
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
		}
		else{
			rkbjdapter = new NewExCGridAdapter(mContext, groupInfo.get(6));
			son_vh.toolbarGrid.setAdapter(rkbjdapter);
		}
		//为GridView添加点击事件
		son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The listener captures groupPosition, so each bind replaces the grid's listener
				// with one for the current grade; position is the tapped cell in that grade's
				// grid.
				Intent it =new Intent(mContext,DYClassTableActivity.class);
				// The position is sent as a string under the key postion, while grade_id is sent
				// as an int.
				it.putExtra("postion", position+"");
				it.putExtra("grade_id", info.get(groupPosition).getGrade_id());
				// Uses the same grade_id-to-index mapping as the grid above, so position indexes
				// the list the grid shows. For example, grade_id 2 with position 3 reads
				// groupInfo.get(1).get(3).
				if(info.get(groupPosition).getGrade_id()==1){
					it.putExtra("class_name",groupInfo.get(0).get(position).getClass_name());
					it.putExtra("classid",groupInfo.get(0).get(position).getClass_id());
				}
				else if(info.get(groupPosition).getGrade_id()==2){
					it.putExtra("class_name",groupInfo.get(1).get(position).getClass_name());
					it.putExtra("classid",groupInfo.get(1).get(position).getClass_id());
				}
				else if(info.get(groupPosition).getGrade_id()==3){
					it.putExtra("class_name",groupInfo.get(2).get(position).getClass_name());
					it.putExtra("classid",groupInfo.get(2).get(position).getClass_id());
				}
				else if(info.get(groupPosition).getGrade_id()==4){
					it.putExtra("class_name",groupInfo.get(3).get(position).getClass_name());
					it.putExtra("classid",groupInfo.get(3).get(position).getClass_id());
				}
				else if(info.get(groupPosition).getGrade_id()==5){
					it.putExtra("class_name",groupInfo.get(4).get(position).getClass_name());
					it.putExtra("classid",groupInfo.get(4).get(position).getClass_id());
				}
				else if(info.get(groupPosition).getGrade_id()==6){
					it.putExtra("class_name",groupInfo.get(5).get(position).getClass_name());
					it.putExtra("classid",groupInfo.get(5).get(position).getClass_id());
				}
				else{
					it.putExtra("class_name",groupInfo.get(6).get(position).getClass_name());
					it.putExtra("classid",groupInfo.get(6).get(position).getClass_id());
				}
				mContext.startActivity(it);
			}
		});
		

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		
		// Child rows are not selectable; taps are handled by the grid's own item listener.
		return false;
	}
	
	class ViewHolderFather{
		TextView tvFather;
		ImageView group_state ;
	}
	class ViewHolderSon{
		MyGridView toolbarGrid ;
		
	}
}
