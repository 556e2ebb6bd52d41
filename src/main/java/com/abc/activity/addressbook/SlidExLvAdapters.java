/*
 * Binds a list of Screening groups to an expandable list. Each group header shows the type name,
 * the selected option names joined by "、", and an arrow image that depends on whether the group is
 * expanded. Each group has exactly one child row, which holds a grid listing all of that group's
 * Conditions options through ChildGvAdapter. Taps on grid cells are not handled here: they are
 * posted to the supplied Handler as message 4 carrying the group and cell positions.
 */
package com.abc.activity.addressbook;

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

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.setting.Conditions;
import com.abc.activity.setting.Screening;
import com.abc.oa.R;

import java.util.List;

public class SlidExLvAdapters extends BaseExpandableListAdapter {
    Context context;
    List<Screening> mList;
    Handler handler;

    public SlidExLvAdapters(Context context, List<Screening> mList, Handler handler) {
        super();
        this.context = context;
        this.mList = mList;
        this.handler = handler;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {

        // Returns the option at childPosition of the group's inner list. With one child per group,
        // only position 0 is asked for.
        return mList.get(groupPosition).getmList().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {

        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per group, because the whole option list is laid out inside a single grid row
        // by getChildView.
        return 1;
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHodle groupViewHodle;
        // The holder keeps the looked-up views in the row's tag, so recycled rows skip
        // findViewById.
        if (convertView == null) {
            groupViewHodle = new GroupViewHodle();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_slid_group, null);
            groupViewHodle.im = (ImageView) convertView.findViewById(R.id.im);
            groupViewHodle.name = (TextView) convertView.findViewById(R.id.name);
            groupViewHodle.edit = (TextView) convertView.findViewById(R.id.edit);
            convertView.setTag(groupViewHodle);
        } else {
            groupViewHodle = (GroupViewHodle) convertView.getTag();
        }

        groupViewHodle.name.setText(mList.get(groupPosition).getType_name());
        // Collects every option whose flag is "1", each followed by "、". For example, selected
        // names A and C give "A、C、", and the end is trimmed below to "A、C".
        StringBuffer ss = new StringBuffer();
        for (int i = 0; i < mList.get(groupPosition).getmList().size(); i++) {
            // equals is called on the flag itself, so every option's flag must be non-null.
            if (mList.get(groupPosition).getmList().get(i).getIsSelect().equals("1")) {
                ss.append(mList.get(groupPosition).getmList().get(i).getName() + "、");
            }
        }
        // No selection leaves an empty string, which is shown as is. Otherwise the trailing "、" is
        // cut off. A single selected option with an empty name leaves just "、" of length 1, which
        // is kept.
        if (ss.length() > 1) {
            groupViewHodle.edit.setText(ss.toString().substring(0, ss.length() - 1));
        } else {
            groupViewHodle.edit.setText(ss.toString());
        }

        // The arrow drawable follows the expanded state on every bind, so recycled headers never
        // keep a stale arrow.
        if (isExpanded) {
            groupViewHodle.im.setBackgroundResource(R.drawable.xia_la);
        } else {
            groupViewHodle.im.setBackgroundResource(R.drawable.shang_la);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        ChildViewHodle childViewHodle;
        if (convertView == null) {
            childViewHodle = new ChildViewHodle();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_slid_child, null);
            childViewHodle.child_gv = (MyGridView) convertView.findViewById(R.id.child_gv);
            convertView.setTag(childViewHodle);
        } else {
            childViewHodle = (ChildViewHodle) convertView.getTag();
        }

        // A fresh grid adapter is made on every bind, even for a recycled row. The grid therefore
        // shows the group's current isSelect values after the outer adapter is refreshed.
        ChildGvAdapter childGvAdapter = new ChildGvAdapter(context, mList.get(groupPosition).getmList());
        childViewHodle.child_gv.setAdapter(childGvAdapter);
        // The listener is replaced on every bind and captures this call's final groupPosition, so
        // a recycled row reports the group it now shows.
        childViewHodle.child_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Message msg = new Message();
                msg.what = 4;
                // The payload is a string such as "2&&5" for cell 5 of group 2, so the receiving
                // handler must split it on "&&".
                msg.obj = groupPosition + "&&" + arg2;
                handler.sendMessage(msg);
            }
        });
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The child row itself is not clickable. Selection happens only through the grid's item
        // click listener.
        return false;
    }

    class GroupViewHodle {
        ImageView im;
        TextView name;
        TextView edit;

    }

    class ChildViewHodle {
        MyGridView child_gv;
    }

}
