/*
 * Binds a class roster into a grid, one cell per student showing seat number and name, plus either
 * a downloaded photo or a placeholder icon chosen by sex. The constructor caches the application
 * object and builds one set of image options that every cell reuses. getView reads the app's
 * show-head flag and school type on each call, so changing those settings and refreshing the
 * adapter switches all cells between photo mode and icon mode. The second image in each cell is
 * visible only for students whose check flag is non-zero.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class LiuXiaoTongZhiA extends BaseAdapter {

	private Context context;
	
	private List<BanJiMingDanBean> message;
	MobileOAApp appState;
	DisplayImageOptions options;
	private BanJiMingDanBean currentStudent;
	private GridView mGridView;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private boolean isFirstEnter = true;

	public LiuXiaoTongZhiA(Context context, GridView mGridView,
			List<BanJiMingDanBean> message) {

		this.context = context;
		this.message = message;
		appState = (MobileOAApp) context.getApplicationContext(); 
		this.mGridView=mGridView;

		// The same empty drawable serves as the loading and failure placeholder. Images are cached
		// on disk but not in memory and decoded as RGB_565, which uses half the bitmap memory of
		// ARGB_8888.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty)
		.showImageOnFail(R.drawable.empty).cacheInMemory(false)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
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

		// This field is overwritten on every call and is read only within the same call.
		currentStudent = message.get(position);
		// A holder is created once per inflated cell and reached through the view tag when the
		// grid recycles that view.
		if (null == convertView) {

			ViewHolder holder = new ViewHolder();		
			convertView = LayoutInflater.from(context).inflate(R.layout.banjimingdanm, null);		  
			holder.image = (ImageView) convertView.findViewById(R.id.imageView1);
			holder.image1 = (ImageView) convertView.findViewById(R.id.imageView2);
			
			holder.checkbox = (TextView) convertView.findViewById(R.id.dhrxmTV);
			
			
				convertView.setTag(holder);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
	
		holder.checkbox.setText(currentStudent.getSeat_no()+"."+currentStudent.getStudent_name());
		if (appState.isShowHead()) {    
		
			holder.image.setBackgroundColor(Color.TRANSPARENT);
			String mImageUrl;
			// For school type 1 the URL starts with the picture head base plus a slash; other
			// types use the student photo base as is. The school number and ".jpg" are then
			// appended, so head "H" and number 1001 give "H/1001.jpg".
			if (appState.getSchoolType() == 1) {
				mImageUrl = appState.getPicHead() + "/";
			} else {
				mImageUrl = appState.getStuPicsUrl();
			}
			mImageUrl += currentStudent.getSchool_no()+ ".jpg";
			// The requested URL is kept on the view as its tag.
			holder.image.setTag(mImageUrl);
			ImageLoader.getInstance().displayImage(mImageUrl, holder.image,
					options);

			// Both branches set the visibility explicitly because a recycled cell still carries
			// the previous student's state.
			if (currentStudent.getIsCheck() == 0) {
				holder.image1.setVisibility(View.GONE);
			}else{

				holder.image1.setVisibility(View.VISIBLE);
			}

		} else if ("男".equals(currentStudent.getSex())) {

			// Without photos the icon depends on sex and check flag: male, female or generic, grey
			// when the flag is 0 and green for any other value.
			if (currentStudent.getIsCheck() == 0) {

				holder.image.setBackgroundResource(R.drawable.man_slim_grey);
				holder.image1.setVisibility(View.GONE);
			}else{

				holder.image.setBackgroundResource(R.drawable.man_slim_green);
				holder.image1.setVisibility(View.VISIBLE);
			}
		} else if ("女".equals(currentStudent.getSex())) {

			if (currentStudent.getIsCheck() == 0) {

				holder.image.setBackgroundResource(R.drawable.woman_slim_grey);
				holder.image1.setVisibility(View.GONE);
			}else{

				holder.image.setBackgroundResource(R.drawable.woman_slim_green);
				holder.image1.setVisibility(View.VISIBLE);
			}
		} else {

			if (currentStudent.getIsCheck() == 0) {

				holder.image.setBackgroundResource(R.drawable.profle_grey);
				holder.image1.setVisibility(View.GONE);
			}else{

				holder.image.setBackgroundResource(R.drawable.profle_green);
				holder.image1.setVisibility(View.VISIBLE);
			}
		}
		return convertView;
	}

	/**
	 * Caches the three child views of a cell; checkbox holds the TextView that shows seat and
	 * name.
	 */
	public class ViewHolder {

		public ImageView image;
		public ImageView image1;		
		public TextView checkbox;
	}

}
