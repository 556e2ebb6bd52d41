/*
 * Adapts the activity's group list to an ExpandableListView. Each group row shows the group name
 * and an icon chosen by its expanded state. A nonempty group has a single child row whose nested
 * MyListView is given all of that group's positions. The list is read by reference, so the owner
 * changes it and then calls notifyDataSetChanged.
 */
package com.abc.mouble.classmanagement;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.jiaxiao.MyListView;
import com.abc.oa.R;

import java.util.List;

public class ClassManagementAdapter extends BaseExpandableListAdapter {
    Context context;
    List<JobClassification> mList;

    public ClassManagementAdapter(Context context,
                                  List<JobClassification> mList) {
        this.context = context;
        // The list is stored as given, not copied, so changes the activity makes in place appear
        // on the next rebind.
        this.mList = mList;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getmList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHodle childViewHodle;
        if (convertView == null) {
            childViewHodle = new ChildViewHodle();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_child_classmanager, null);
            childViewHodle.item_list = (MyListView) convertView.findViewById(R.id.item_list);

            convertView.setTag(childViewHodle);
        } else {
            childViewHodle = (ChildViewHodle) convertView.getTag();
        }

        // A new ChildClassManagerAdapter is built on every bind, including when the row view is
        // recycled. It is handed this group's current position list, in its current order, along
        // with the group index.
        ChildClassManagerAdapter mAdapter=new ChildClassManagerAdapter(context,mList.get(groupPosition).getmList(),groupPosition);
        childViewHodle.item_list.setAdapter(mAdapter);
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A nonempty group has one child and an empty group has none, so getChildView is only
        // called with childPosition 0.
        return mList.get(groupPosition).getmList().size() == 0 ? 0 : 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        GroupViewHodle groupViewHodle;
        if (convertView == null) {
            groupViewHodle = new GroupViewHodle();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_group_classmanager, null);
            groupViewHodle.title_name = (TextView) convertView.findViewById(R.id.title_name);
            groupViewHodle.im = (ImageView) convertView.findViewById(R.id.im);

            convertView.setTag(groupViewHodle);
        } else {
            groupViewHodle = (GroupViewHodle) convertView.getTag();
        }
        groupViewHodle.title_name.setText(mList.get(groupPosition).getName());
        if (isExpanded) {
            // xiala is shown while the group is expanded and shouhui while it is collapsed; the
            // activity expands every group after each load.
            groupViewHodle.im.setBackgroundResource(R.drawable.xiala);
        } else {
            groupViewHodle.im.setBackgroundResource(R.drawable.shouhui);
        }

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    class ChildViewHodle {

        MyListView item_list;

    }

    class GroupViewHodle {
        TextView title_name;
        ImageView im;
    }
}
