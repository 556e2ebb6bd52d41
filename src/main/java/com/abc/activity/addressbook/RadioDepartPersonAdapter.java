/*
 * Expandable-list adapter where each group is one dept_tag from a list of Administrative groups
 * and has exactly one child row, a grid of that group's departments. Each child bind creates a
 * fresh RadioDepartItemAdapter over the group's department list. It passes through the handler and
 * the type, ld and js strings, so department taps and person picks are handled by that inner
 * adapter.
 */
package com.abc.activity.addressbook;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.oa.R;

import java.util.List;

public class RadioDepartPersonAdapter extends BaseExpandableListAdapter {

    Context context;
    List<Administrative> mList;
    Handler han;
    String type,ld,js;

    public RadioDepartPersonAdapter(Context context, List<Administrative> mList, Handler han, String type, String ld, String js) {
        this.context=context;
        this.mList=mList;
        this.han=han;
        this.type=type;
        this.ld=ld;
        this.js=js;
    }

    public int getGroupCount() {
        return mList.size();
    }

    /**
     * One child per group: the grid that holds all of its departments.
     */
    public int getChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(int groupPosition) {
        return mList.get(groupPosition);
    }

    /**
     * Indexes the group's department list. With one child per group, only index 0 is in range,
     * which gives the group's first department.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return mList.get(groupPosition).getmList().get(childPosition);
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return childPosition;
    }

    public boolean hasStableIds() {
        return false;
    }

    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        GroupViewHodle holder;
        if (convertView==null) {
            holder=new GroupViewHodle();
            convertView = LayoutInflater.from(context).inflate(R.layout.depart_group_bumen, null);
            holder.group_title = (TextView) convertView.findViewById(R.id.group_title);
            holder.select_all=(TextView) convertView.findViewById(R.id.select_all);
            holder.delet_all=(TextView) convertView.findViewById(R.id.delet_all);
            convertView.setTag(holder);
        }else {
            holder=(GroupViewHodle) convertView.getTag();
        }

        // The bulk select and delete controls in the group layout are hidden in this adapter.
        holder.select_all.setVisibility(View.GONE);
        holder.delet_all.setVisibility(View.GONE);
        holder.group_title.setText(mList.get(groupPosition).getDept_tag());
        return convertView;
    }

    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {

        ChildViewHodle son_vh;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.depart_group_item, null);
            son_vh = new ChildViewHodle();
            son_vh.toolbarGrid=(MyGridView) convertView.findViewById(R.id.yidugridview);
            son_vh.lngetheight=(LinearLayout) convertView.findViewById(R.id.lngetheight);
            convertView.setTag(son_vh);
        } else {
            son_vh = (ChildViewHodle) convertView.getTag();
        }
        List<Department> cList = mList.get(groupPosition).getmList();
        // A new item adapter on every bind keeps a recycled grid pointing at this group's
        // departments.
        RadioDepartItemAdapter diAdapter = new RadioDepartItemAdapter(context, cList, han, type, ld, js);
        son_vh.toolbarGrid.setAdapter(diAdapter);

        return convertView;
    }

    /**
     * Children are not selectable; taps are handled by the grid cells instead.
     */
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    class GroupViewHodle{
        TextView group_title;
        TextView select_all;
        TextView delet_all;
    }

    class ChildViewHodle {
        MyGridView toolbarGrid;
        LinearLayout lngetheight;
    }
}
