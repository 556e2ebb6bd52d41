/*
 * Lists attendance records, one row per XiaoKaoUtil. Each row reads as one sentence made of class
 * name, student name, 于, punch time and type name, and has a button that opens a confirmation
 * dialog. Confirming shows a short toast and declining closes the dialog; neither button does any
 * other work.
 */
package com.abc.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.model.XiaoKaoUtil;
import com.abc.oa.R;

import java.util.List;

public class XiaoKaoMingA extends BaseAdapter {
    private List<XiaoKaoUtil> message;
    private Context context;
    private XiaoKaoUtil currentItem;

    public XiaoKaoMingA(Context c, List<XiaoKaoUtil> message) {
        context = c;
        this.message = message;
    }

    @Override
    public int getCount() {
        return message.size();
    }

    @Override
    public Object getItem(int position) {
        return message.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // currentItem is shared across calls and is only used while this row's text is set.
        currentItem = message.get(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.xiaokaomingm, null);
            ViewHolder holder = new ViewHolder();
            holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
            holder.send_message = (Button) convertView.findViewById(R.id.send_message);
            convertView.setTag(holder);
        }
        // The holder comes from the tag for both new and recycled rows.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.text.setText(currentItem.getClass_name() + currentItem.getStudent_name()
                + "于" + currentItem.getPunchCardDt() + currentItem.getTypeName());
        // The listener is reattached on every call and replaces the one a recycled button had. It
        // does not depend on the row position.
        holder.send_message.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendMessage(context);
            }
        });

        return convertView;
    }

    /**
     * Builds and shows a new yes/no dialog on each press. It uses the adapter's context, which
     * must be able to host a dialog, such as an Activity.
     */
    private void sendMessage(final Context context) {
        AlertDialog.Builder ad = new AlertDialog.Builder(context);
        ad.setTitle("发送短信");
        ad.setMessage("是否发送考勤情况给家长？");
        ad.setPositiveButton("是", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                Toast.makeText(context, "通知家长成功!", Toast.LENGTH_SHORT).show();
            }

        });
        ad.setNegativeButton("否", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        ad.show();
    }

    public class ViewHolder {
        public TextView text;
        public Button send_message;
    }
}
