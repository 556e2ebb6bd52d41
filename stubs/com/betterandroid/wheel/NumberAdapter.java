/*
 * Stand-in for the betterandroid wheel library's NumberAdapter (not the library itself): the texts one wheel shows.
 */
package com.betterandroid.wheel;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class NumberAdapter extends BaseAdapter {
    private String[] data;
    private final Context context;

    public NumberAdapter(String[] data, Context context) {
        this.data = data == null ? new String[0] : data;
        this.context = context;
    }

    public void setData(String[] data) {
        this.data = data == null ? new String[0] : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.length;
    }

    @Override
    public Object getItem(int position) {
        return data[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(Color.BLACK);
        text.setTextSize(18);
        text.setPadding(0, 12, 0, 12);
        text.setText(data[position]);
        return text;
    }
}
