/*
 * Backs an expandable list of name groups: mList holds one list of row maps per group, and type
 * picks between two sets of labels. With type "0" the three groups are unread, read without remark
 * and read with remark. Otherwise the groups are signed in, on leave, late and absent, and any
 * group past index 2 is labelled absent. Each non-empty group expands into a single child row that
 * embeds a whole nested list or grid, and that view's own adapter (ReturnMeetingLvAdapter or
 * ReturnMeetingGvAdapter) renders the names from the group's list.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.chengjiguanli.MyListView;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.R;

import java.util.HashMap;
import java.util.List;

public class ReturnElAdapter extends BaseExpandableListAdapter {

	Context context;
	/**
	 * The outer index is the group position; each inner list is handed as is to the nested adapter
	 * built for that group.
	 */
	List<List<HashMap<String, String>>> mList;
	/**
	 * Compared with "0" in both view methods and passed on to ReturnMeetingLvAdapter; any other
	 * value selects the four-group labels, and a null type throws in equals.
	 */
	String type;

	public ReturnElAdapter(Context context,
			List<List<HashMap<String, String>>> mList, String type) {
		this.context = context;
		this.mList = mList;
		this.type = type;
	}

	@Override
	public int getGroupCount() {
		return mList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A group has one child, not one per person, because that child is a nested grid or list
		// showing every entry; an empty group yields no child, so it never expands into a blank
		// row.
		return mList.get(groupPosition).size() == 0 ? 0 : 1;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Only childPosition 0 is ever requested because getChildrenCount caps at one, so this
		// returns the group's first row map, not the whole group.
		return mList.get(groupPosition).get(childPosition);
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
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupViewHodle groupViewHodle;
		if (convertView == null) {
			groupViewHodle = new GroupViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.return_el_item, null);
			groupViewHodle.return_item_text = (TextView) convertView
					.findViewById(R.id.return_item_text);
			groupViewHodle.return_item_image = (ImageView) convertView
					.findViewById(R.id.return_item_image);
			convertView.setTag(groupViewHodle);
		} else {
			groupViewHodle = (GroupViewHodle) convertView.getTag();
		}

		// In type "0", group 2 hides its arrow and the other groups show xia_la when expanded and
		// shang_la when collapsed.
		if (type.equals("0")) {
			if (groupPosition == 2) {
				groupViewHodle.return_item_image.setVisibility(View.INVISIBLE);
			} else {
				groupViewHodle.return_item_image.setVisibility(View.VISIBLE);
				if (isExpanded) {
					groupViewHodle.return_item_image
							.setBackgroundResource(R.drawable.xia_la);
				} else {
					groupViewHodle.return_item_image
							.setBackgroundResource(R.drawable.shang_la);
				}
			}
			// The label is the fixed title followed by the group size and 人; for example, a group
			// 1 list of 4 maps shows 已读名单(未备注)4人.
			if (groupPosition == 0) {
				groupViewHodle.return_item_text.setText("未读名单"
						+ mList.get(groupPosition).size() + "人");
			} else if (groupPosition == 1) {
				groupViewHodle.return_item_text.setText("已读名单(未备注)"
						+ mList.get(groupPosition).size() + "人");
			} else {
				groupViewHodle.return_item_text.setText("已读名单(有备注)"
						+ mList.get(groupPosition).size() + "人");
			}
		} else {
			// Here it is group 0 that hides its arrow, not group 2.
			if (groupPosition == 0) {
				groupViewHodle.return_item_image.setVisibility(View.INVISIBLE);
			} else {
				groupViewHodle.return_item_image.setVisibility(View.VISIBLE);
				if (isExpanded) {
					groupViewHodle.return_item_image
							.setBackgroundResource(R.drawable.xia_la);
				} else {
					groupViewHodle.return_item_image
							.setBackgroundResource(R.drawable.shang_la);
				}
			}
			if (groupPosition == 0) {
				groupViewHodle.return_item_text.setText("签到名单"
						+ mList.get(groupPosition).size() + "人");
			} else if (groupPosition == 1) {
				groupViewHodle.return_item_text.setText("请假名单"
						+ mList.get(groupPosition).size() + "人");
			} else if (groupPosition == 2) {
				groupViewHodle.return_item_text.setText("迟到名单"
						+ mList.get(groupPosition).size() + "人");
			} else{
				groupViewHodle.return_item_text.setText("旷会名单"
						+ mList.get(groupPosition).size() + "人");
			}
		}
		return convertView;
	}
	
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Only one of the two holders is created per call, chosen by type and groupPosition; the
		// second pass below tests the same conditions, so it never touches the holder left null.
		ChildViewHodleGv childViewHodleGv = null;
		ChildViewHodleLv childViewHodleLv = null;
		// A new layout is inflated on every call, because a recycled child view may come from a
		// group that uses the other layout and holder type.
		if (type.equals("0")) {
			if (groupPosition == 2) {
				childViewHodleLv = new ChildViewHodleLv();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.return_el_child_item_l, null);
				childViewHodleLv.return_child_l = (MyListView) convertView
						.findViewById(R.id.return_child_l);
				convertView.setTag(childViewHodleLv);
			} else {
				childViewHodleGv = new ChildViewHodleGv();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.return_el_child_item_gv, null);
				childViewHodleGv.return_child_gv = (MyGridView) convertView
						.findViewById(R.id.return_child_gv);
				convertView.setTag(childViewHodleGv);
			}
		} else {
			if (groupPosition == 0) {
				childViewHodleLv = new ChildViewHodleLv();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.return_el_child_item_lv, null);
				// In this branch the list-style holder stores a MyGridView found in the
				// return_el_child_item_lv layout.
				childViewHodleLv.return_child_lv = (MyGridView) convertView
						.findViewById(R.id.return_child_lv);
				convertView.setTag(childViewHodleLv);
			} else {
				childViewHodleGv = new ChildViewHodleGv();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.return_el_child_item_gv, null);
				childViewHodleGv.return_child_gv = (MyGridView) convertView
						.findViewById(R.id.return_child_gv);
				convertView.setTag(childViewHodleGv);
			}
		}
		
		// Each call builds a new nested adapter over the group's whole list; type is passed along
		// so the list adapter formats rows in the same mode.
		if (type.equals("0")) {
			if (groupPosition == 2) {
				ReturnMeetingLvAdapter gva = new ReturnMeetingLvAdapter(
						context, mList.get(groupPosition), type);
				childViewHodleLv.return_child_l.setAdapter(gva);
			} else {
				ReturnMeetingGvAdapter gva = new ReturnMeetingGvAdapter(
						context, mList.get(groupPosition));
				childViewHodleGv.return_child_gv.setAdapter(gva);
			}
		} else {
			if (groupPosition == 0) {
				ReturnMeetingLvAdapter gva = new ReturnMeetingLvAdapter(
						context, mList.get(groupPosition), type);
				childViewHodleLv.return_child_lv.setAdapter(gva);
			} else {
				ReturnMeetingGvAdapter gva = new ReturnMeetingGvAdapter(
						context, mList.get(groupPosition));
				childViewHodleGv.return_child_gv.setAdapter(gva);
			}
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable; taps are handled by listeners inside the nested rows.
		return false;
	}

	/**
	 * Stored in the row's tag so a recycled group view skips the findViewById lookups.
	 */
	class GroupViewHodle {
		TextView return_item_text;
		ImageView return_item_image;
	}

	class ChildViewHodleGv {
		MyGridView return_child_gv;
	}

	/**
	 * Only one of these two fields is set per instance, depending on which branch inflated the
	 * view.
	 */
	class ChildViewHodleLv {
		MyGridView return_child_lv;
		MyListView return_child_l;
	}
}
