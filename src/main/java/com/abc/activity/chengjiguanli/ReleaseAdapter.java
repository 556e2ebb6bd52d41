/*
 * Binds each StudentExp in the list it is given to a release_item row showing name, seat, score,
 * rank, a comment icon and a visibility icon. Comment and visibility taps do not change data here;
 * they post messages 3 and 1 with the row position to the activity's handler, which does the work.
 * A preview tap starts PreviewAct directly with the row's object. The list is held by reference,
 * so edits made by ReleaseAct appear after notifyDataSetChanged.
 */
package com.abc.activity.chengjiguanli;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.abc.oa.R;

import java.util.List;

public class ReleaseAdapter extends BaseAdapter {
	Context con;
	List<StudentExp> mList;
	Handler handler;
	
	public ReleaseAdapter(Context con,List<StudentExp> mList,Handler handler) {
		this.con=con;
		this.mList=mList;
		this.handler=handler;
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
	public View getView(final int position, View cont, ViewGroup parent) {
		ViewHodle viewHodle=null;
		// A recycled row reuses the holder stored in its tag; only a new row inflates the layout
		// and looks up its views.
		if(cont==null){
			viewHodle=new ViewHodle();
			cont=LayoutInflater.from(con).inflate(R.layout.release_item, null);
			viewHodle.img=(ImageView) cont.findViewById(R.id.img);
			viewHodle.name=(TextView) cont.findViewById(R.id.name);
			viewHodle.num=(TextView) cont.findViewById(R.id.num);
			viewHodle.exp=(TextView) cont.findViewById(R.id.exp);
			viewHodle.paiming=(TextView) cont.findViewById(R.id.paiming);
			viewHodle.liuyan=(LinearLayout) cont.findViewById(R.id.liuyan);
			viewHodle.yulan=(TextView) cont.findViewById(R.id.yulan);
			viewHodle.visible=(ImageView) cont.findViewById(R.id.visible);
			viewHodle.sms_layout=(LinearLayout) cont.findViewById(R.id.sms_layout);
			cont.setTag(viewHodle);
		}else{
			viewHodle=(ViewHodle) cont.getTag();
		}
		/** 设置留言图标*/
		if(mList.get(position).getComment().equals("")){//无留言
			viewHodle.img.setBackgroundResource(R.drawable.leave_word);
		}else{
			viewHodle.img.setBackgroundResource(R.drawable.leave_word_on);
		}
		/**设置是否发表*/
		if(mList.get(position).getIsSMS().equals("0")){//1,是已经发表','0,未发表
			viewHodle.visible.setBackgroundResource(R.drawable.pitch_off);
		}else{
			viewHodle.visible.setBackgroundResource(R.drawable.pitch_on);
		}
		viewHodle.name.setText(mList.get(position).getStudent_name());//名字
		viewHodle.num.setText(mList.get(position).getSeat_no());//座号
		viewHodle.exp.setText(mList.get(position).getScore());//成绩
		viewHodle.paiming.setText(mList.get(position).getClass_rank());//排名
		
		// Listeners are set again on every bind, so a recycled row reports its current position
		// and not the one it was first built for.
		viewHodle.liuyan.setOnClickListener(new View.OnClickListener() {//留言点击事件
			@Override
			public void onClick(View v) {
				Message msgs=new Message();
				msgs.what=3;
				// The position is boxed as an Integer, which the handler casts back before
				// indexing its list.
				msgs.obj=position;	
				handler.sendMessage(msgs);
			}
		});
		viewHodle.yulan.setOnClickListener(new View.OnClickListener() {//预览点击事件
			@Override
			public void onClick(View v) {
				//预览
				Intent in_msg=new Intent(con,PreviewAct.class);
				in_msg.putExtra("stu", mList.get(position));
				con.startActivity(in_msg);
			}
		});
		viewHodle.sms_layout.setOnClickListener(new View.OnClickListener() {//可见点击事件
			@Override
			public void onClick(View v) {
				Message msgs=new Message();
				msgs.what=1;
				msgs.obj=position;	
				handler.sendMessage(msgs);
			}
		});
		return cont;
	}
	
	/**
	 * Holds the looked-up child views of one row so that recycled rows skip findViewById.
	 */
	class ViewHodle{
		ImageView img;//留言图标
		TextView name;//名字
		TextView num;//座号
		TextView exp;//成绩
		TextView paiming;//排名
		LinearLayout liuyan;//留言
		TextView yulan;//预览
		LinearLayout sms_layout;
		ImageView visible;//家长是否可见
	}

}
