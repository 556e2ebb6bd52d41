/*
 * Renders a list of HealthBean options as centered text tiles with the checkbox hidden. Checked
 * items (ischeck 1) are orange with white text, and the rest are gray with black. updatefalg
 * stores five flags and redraws. getView reads only allflag, and every allflag branch sets the
 * same colors that the unconditional block after it sets again. So each row's look depends on
 * ischeck alone.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.abc.wechat.R;

import java.util.List;

public class GetHealthAdapter  extends BaseAdapter{
	
private LayoutInflater mInflater;
	
	/**
	 * Kept by reference, so a caller can change ischeck on the same beans and call
	 * notifyDataSetChanged to restyle the rows.
	 */
	private List<HealthBean> mDatas;
	private Context mContext;
	private int allflag;
	private int jixiaoflag;
	private int zouduflag;
	private int manflag;
	private int womanflag;
	public GetHealthAdapter(Context context,List<HealthBean> datas) {
		mContext = context;
		mDatas = datas;
		mInflater = LayoutInflater.from(mContext);
		
	}
	/**
	 * Stores the flags and calls notifyDataSetChanged, so every visible row is rebuilt with the
	 * new values.
	 */
	public void updatefalg(int aallflag,int zzouduflag,int jjixiaoflag,int mmanflag,int wwomanflag){
		this.allflag= aallflag;
		this.jixiaoflag= jjixiaoflag;
		zouduflag=zzouduflag;
		manflag=mmanflag;
		womanflag=wwomanflag;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the boxed position, not the HealthBean. Callers must index mDatas themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	
		ViewHolder holder = null;
		// Recycled rows reuse the ViewHolder stored in the tag, so findViewById runs only when a
		// row is first inflated.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listviewitem, null);
			holder = new ViewHolder();
			holder.item_tv = (TextView) convertView.findViewById(R.id.item_tv);
			holder.item_cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Reapplied on every bind because a recycled view carries over whatever state it was last
		// given.
		holder.item_cb.setVisibility(View.GONE);
		holder.item_tv.setPadding(10, 5, 10, 5);
		holder.item_tv.setGravity(Gravity.CENTER);
		holder.item_tv.setText(mDatas.get(position).getName());
		if (allflag==1) {
			if (mDatas.get(position).getIscheck() == 1) {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_orangebtna));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_gray));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		} else if (allflag==2){
			
			if (mDatas.get(position).getIscheck() == 1) {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_orangebtna));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_gray));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}else if (allflag==3){
			if (mDatas.get(position).getIscheck() == 1) {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_orangebtna));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_gray));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}else if (allflag==4){
			if (mDatas.get(position).getIscheck() == 1) {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_orangebtna));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_gray));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}else if (allflag==5){
			if (mDatas.get(position).getIscheck() == 1) {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_orangebtna));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
			} else {
				holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_gray));
				holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.black));
			}
		}
		
		// Runs after any allflag branch and so decides the final colors. For example, an item with
		// ischeck 0 ends gray with black text for any allflag value.
		if (mDatas.get(position).getIscheck() == 1) {
			holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_orangebtna));
			holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.white));
		} else {
			holder.item_tv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.g_gray));
			holder.item_tv.setTextColor(mContext.getResources().getColor(R.color.black));
		}
		
		return convertView;
	}

	/**
	 * Caches the two child views of a row so they are not looked up again on each bind.
	 */
	class ViewHolder {
		TextView item_tv;
		CheckBox item_cb;
	}
	
}
