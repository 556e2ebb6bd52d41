/*
 * Lists students who missed a clock-in, one row each, reading the name, 在, the time and then
 * 未能及时打卡. Each row has a button that opens a yes/no dialog. Confirming shows a toast saying the
 * parents were notified; declining just closes the dialog.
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

import com.abc.model.KaoBanUtil;
import com.abc.oa.R;

import java.util.List;

public class BanKaoMingA extends BaseAdapter {

    private List<KaoBanUtil> message;
    private Context context;
    /**
     * Reassigned on each getView call to the row being bound. Nothing reads it after the row text
     * is set.
     */
    private KaoBanUtil currentItem;

    public BanKaoMingA(Context context,List<KaoBanUtil> message) {
        this.context = context;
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

    /**
     * A fresh row inflates the shared xiaokaomingm layout and caches its text and button in a
     * ViewHolder tag, and recycled rows reuse that tag. The click listener is set again on every
     * bind.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        currentItem = message.get(position);


        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.xiaokaomingm, null);

            // 获取控件对象
            holder.text = (TextView) convertView.findViewById(R.id.dhrxmTV);
			holder.send_message = (Button) convertView.findViewById(R.id.send_message);
            // 将设置好的布局保存到缓存中，并将其设置在Tag里，以便后面方便取出Tag
            convertView.setTag(holder);
            //重复使用已经存在的视图
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // 设置资源
        holder.text.setText(currentItem.getStudent_name()+"在"+currentItem.getTimes()+"未能及时打卡.");

		holder.send_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendMessage(context);
			}
		});

        return convertView;
    }

	/**
	 * The context must be able to host an AlertDialog. The negative button's handler is empty, so
	 * choosing it only closes the dialog.
	 */
	private void sendMessage(final Context context) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		ad.setTitle("发送短信");
		ad.setMessage("是否发送考勤情况给家长？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// 弹出通知家长成功
				Toast.makeText(context, "通知家长成功!", Toast.LENGTH_SHORT).show();
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// 取消
			}
		});
		ad.show();// 显示
	}

	public class ViewHolder{
        public TextView text;
		public Button send_message;
    }
}
