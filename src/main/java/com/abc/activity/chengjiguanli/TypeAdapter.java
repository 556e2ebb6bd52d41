/*
 * Shows a list of strings in an AdapterView. The last entry uses the add_item layout and every
 * other entry uses add_item1. Both layouts show the string in a TextView with id add. That view is
 * cached in a ViewHodle stored as the row's tag, so recycled rows skip findViewById.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class TypeAdapter extends BaseAdapter {
    Context con;
    List<String> mList;

    public TypeAdapter(Context con, List<String> mList) {
        this.con = con;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position gets type 1. The list therefore never hands getView a recycled
        // row built from the other layout. With three items, position 2 is type 1 and positions 0
        // and 1 are type 0. With an empty list no position reaches size-1.
        return position == mList.size()-1 ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHodle holder;
        // This test must match getItemViewType. If it does, a recycled convertView always carries
        // a ViewHodle from the same layout.
        if (position == mList.size()-1) {
            if (convertView == null) {
                holder = new ViewHodle();
                convertView = LayoutInflater.from(con).inflate( R.layout.add_item, null);
                holder.add = convertView.findViewById(R.id.add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodle) convertView.getTag();
            }
        }else {
            if (convertView == null) {
                holder = new ViewHodle();
                convertView = LayoutInflater.from(con).inflate( R.layout.add_item1, null);
                holder.add = convertView.findViewById(R.id.add);
                convertView.setTag(holder);
            } else {
                holder = (ViewHodle) convertView.getTag();
            }
        }
        holder.add.setText(mList.get(position));
        return convertView;
    }
    class ViewHodle{
        TextView add;
    }

}
