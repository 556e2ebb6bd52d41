/*
 * Lists department names for a grid. Tapping a name opens a RadioBumenPop for that department at
 * the bottom of the activity's address_book_main view. When the popup reports a Personnel, the
 * adapter sends it to han as what 4 and closes the popup. type, ld and js are passed to each popup
 * unchanged.
 */
package com.abc.activity.addressbook;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.abc.oa.R;
import com.abc.view.RadioBumenPop;

import java.util.List;

public class RadioDepartItemAdapter extends BaseAdapter{
    Context context;
    List<Department> mList;
    Handler han;
    String type,ld,js;

    public RadioDepartItemAdapter(Context context, List<Department> mList, Handler han, String type, String ld, String js) {
        this.context=context;
        this.mList=mList;
        this.han=han;
        this.type=type;
        this.ld=ld;
        this.js=js;
    }

    public int getCount() {
        return mList.size();
    }

    public Object getItem(int position) {
        return mList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.radio_item, null);
            holder.tvleft=(TextView) convertView.findViewById(R.id.tvleft);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.tvleft.setText(mList.get(position).getDept_name());
        // The listener is set on every bind, so a recycled cell opens the department at its
        // current position.
        holder.tvleft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toastPopwindow(mList.get(position));
            }
        });
        return convertView;
    }

    private void toastPopwindow(Department dd) {
        final RadioBumenPop mPop = new RadioBumenPop(context, dd, type, ld, js);
        // context is cast to Activity, so this adapter must be built with an Activity context.
        mPop.showAtLocation(((Activity) context).<View>findViewById(R.id.address_book_main),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

        mPop.setOnClickListener(new RadioBumenPop.OnlickListener() {

            @Override
            public void setOnClick(Personnel v) {
                // what 4 is the code that RadioDeparPersonFragment's handler relays onward.
                Message msg = new Message();
                msg.what = 4;
                msg.obj = v;
                han.sendMessage(msg);
                mPop.dismiss();
            }

        });
    }

    class ViewHolder {
        TextView tvleft;
    }
}
