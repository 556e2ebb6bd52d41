/*
 * Feeds a grid or list view with one cell per map in the list, showing each entry's teacher_name
 * and a colored sign-in status label. The boolean given at construction picks which of two cell
 * layouts every cell shows: a name-and-status block when true, a photo block when false. getView
 * inflates manually_gv_item only when no recycled view is offered, caches its child views in a
 * ViewHodle tag, then fills both layouts from the same map. The list is held by reference, so
 * edits to it appear once the view is told its data changed.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ManuallyGvAdapter extends BaseAdapter {
    /**
     * Each row is a string map; getView reads its "teacher_name" and "sign_in_status" keys, and
     * the list size is the cell count.
     */
    ArrayList<HashMap<String, String>> mylist;
    Context context;
    /**
     * Nothing reassigns this after construction, so every cell uses the same layout choice.
     */
    boolean flag;

    public ManuallyGvAdapter( Context context,
                              ArrayList<HashMap<String, String>> mylist,boolean flag) {
        super();
        this.context = context;
        this.mylist = mylist;
        this.flag=flag;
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
        // The position doubles as the id, so an id follows the slot, not the entry, when the list
        // changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHodle viewHodle;
        // Inflation and view lookups happen once per new view; storing the holder as the tag lets
        // a recycled view skip findViewById on later binds.
        if (convertView == null) {
            viewHodle = new ViewHodle();
            convertView = LayoutInflater.from(context).inflate(R.layout.manually_gv_item, null);
            viewHodle.name_layout = (LinearLayout) convertView.findViewById(R.id.name_layout);
            viewHodle.photo_layout = (LinearLayout) convertView.findViewById(R.id.photo_layout);
            viewHodle.photo = (ImageView) convertView.findViewById(R.id.photo);
            viewHodle.name_layout_name = (TextView) convertView.findViewById(R.id.name_layout_name);
            viewHodle.name_layout_type = (TextView) convertView.findViewById(R.id.name_layout_type);
            viewHodle.type = (TextView) convertView.findViewById(R.id.type);
            viewHodle.name = (TextView) convertView.findViewById(R.id.name);
            convertView.setTag(viewHodle);
        } else {
            viewHodle = (ViewHodle) convertView.getTag();
        }

        // Only visibility depends on the flag; both layouts' text views are filled below either
        // way.
        if (flag) {
            viewHodle.name_layout.setVisibility(View.VISIBLE);
            viewHodle.photo_layout.setVisibility(View.GONE);
        }else {
            viewHodle.name_layout.setVisibility(View.GONE);
            viewHodle.photo_layout.setVisibility(View.VISIBLE);
        }

        // The same name goes into both layouts so whichever is visible shows it.
        viewHodle.name_layout_name.setText(mylist.get(position).get("teacher_name"));
        viewHodle.name.setText(mylist.get(position).get("teacher_name"));
        // Status codes "0" to "5" each select a label and colors, applied identically to
        // name_layout_type and type. Each branch sets text, background and text color, so a
        // recycled view gets all three overwritten. Codes map as: 0 not signed in (black on light
        // gray), 1 signed in (white on green), 2 late, 3 left early and 4 absent from the meeting
        // (white on red), 5 on leave (white on orange). For example, "1" yields 已签到 in white on
        // #8CC43D.
        if (mylist.get(position).get("sign_in_status").equals("0")){
            viewHodle.name_layout_type.setText("未签到");
            viewHodle.name_layout_type.setBackgroundColor(Color.parseColor("#EDEDED"));
            viewHodle.name_layout_type.setTextColor(Color.parseColor("#000000"));

            viewHodle.type.setText("未签到");
            viewHodle.type.setBackgroundColor(Color.parseColor("#EDEDED"));
            viewHodle.type.setTextColor(Color.parseColor("#000000"));
        }else if (mylist.get(position).get("sign_in_status").equals("1")){
            viewHodle.name_layout_type.setText("已签到");
            viewHodle.name_layout_type.setBackgroundColor(Color.parseColor("#8CC43D"));
            viewHodle.name_layout_type.setTextColor(Color.parseColor("#ffffff"));

            viewHodle.type.setText("已签到");
            viewHodle.type.setBackgroundColor(Color.parseColor("#8CC43D"));
            viewHodle.type.setTextColor(Color.parseColor("#ffffff"));
        }else if ( mylist.get(position).get("sign_in_status").equals("2")){
            viewHodle.name_layout_type.setText("迟到");
            viewHodle.name_layout_type.setBackgroundColor(Color.parseColor("#EE2020"));
            viewHodle.name_layout_type.setTextColor(Color.parseColor("#ffffff"));

            viewHodle.type.setText("迟到");
            viewHodle.type.setBackgroundColor(Color.parseColor("#EE2020"));
            viewHodle.type.setTextColor(Color.parseColor("#ffffff"));
        }else if (mylist.get(position).get("sign_in_status").equals("3")){
            viewHodle.name_layout_type.setText("早退");
            viewHodle.name_layout_type.setBackgroundColor(Color.parseColor("#EE2020"));
            viewHodle.name_layout_type.setTextColor(Color.parseColor("#ffffff"));

            viewHodle.type.setText("早退");
            viewHodle.type.setBackgroundColor(Color.parseColor("#EE2020"));
            viewHodle.type.setTextColor(Color.parseColor("#ffffff"));
        }else if (mylist.get(position).get("sign_in_status").equals("4")){
            viewHodle.name_layout_type.setText("旷会");
            viewHodle.name_layout_type.setBackgroundColor(Color.parseColor("#EE2020"));
            viewHodle.name_layout_type.setTextColor(Color.parseColor("#ffffff"));

            viewHodle.type.setText("旷会");
            viewHodle.type.setBackgroundColor(Color.parseColor("#EE2020"));
            viewHodle.type.setTextColor(Color.parseColor("#ffffff"));
        }else if (mylist.get(position).get("sign_in_status").equals("5")){
            viewHodle.name_layout_type.setText("请假");
            viewHodle.name_layout_type.setBackgroundColor(Color.parseColor("#F2952B"));
            viewHodle.name_layout_type.setTextColor(Color.parseColor("#ffffff"));

            viewHodle.type.setText("请假");
            viewHodle.type.setBackgroundColor(Color.parseColor("#F2952B"));
            viewHodle.type.setTextColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    /**
     * Holds the views found at inflation so each bind reuses them.
     */
    class ViewHodle {
        LinearLayout name_layout,photo_layout;
        ImageView photo;
        TextView name_layout_name,name_layout_type,type,name;
    }

}
