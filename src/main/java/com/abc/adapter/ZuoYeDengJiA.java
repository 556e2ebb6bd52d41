/*
 * Binds a list of BanJiMingDanBean students to grid cells, each showing a seat-and-name label with
 * a coloured status and either a photo loaded through ImageLoader or a gender icon. getView
 * inflates banjimingdanm only for new cells and keeps their views in a ViewHolder tag. The
 * application object supplies the photo switch, the school type and the photo base URLs, and
 * isCheck drives the check image or the icon tint.
 */
package com.abc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Html;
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

public class ZuoYeDengJiA extends BaseAdapter {
	private List<BanJiMingDanBean> message;
	/**
	 * getView overwrites this on every call, so it only holds the row bound most recently.
	 */
	private BanJiMingDanBean student;
	private Context context;
	private GridView mGridView;
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private boolean isFirstEnter = true;
	/**
	 * Built once and shared by every photo request; RGB_565 uses two bytes per pixel instead of
	 * the four of ARGB_8888.
	 */
	DisplayImageOptions options;
	
	MobileOAApp appState;

	public ZuoYeDengJiA(Context context, GridView gridView,
			List<BanJiMingDanBean> message) {
		this.context = context;
		this.message = message;
		this.appState = (MobileOAApp) context
				.getApplicationContext();
		mGridView = gridView;
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.empty) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成
	}

	public int getCount() {
		return message.size();
	}

	public Object getItem(int position) {
		return message.get(position);
	}

	/**
	 * Ids are positions, so they shift whenever the list is reordered or shortened.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		student = message.get(position);

		ViewHolder viewHolder = null;
		// Only a new cell pays for inflation and lookups; a recycled cell already carries its
		// holder as its tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.banjimingdanm, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.imageView1);
			viewHolder.image1 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			viewHolder.checkbox = (TextView) convertView
					.findViewById(R.id.dhrxmTV);
			convertView.setTag(viewHolder);
		}
		viewHolder = (ViewHolder) convertView.getTag();
		// An empty status shows the plain label; "未交" adds the status in red, and any other value
		// adds it in green, e.g. seat 3, name A, status X shows 3.A(X) in green.
		if ("".equals(student.getEnter_school_time())) {
			viewHolder.checkbox.setText(student.getSeat_no() + "." + student.getStudent_name());
		} else if ("未交".equals(student.getEnter_school_time())) {
			viewHolder.checkbox.setText(Html.fromHtml(student.getSeat_no() + "."
					+ student.getStudent_name()
					+ "<font color='red'>" + "("
					+ student.getEnter_school_time() + ")"
					+ "</font>"));
		} else {
			viewHolder.checkbox.setText(Html.fromHtml(student.getSeat_no() + "."
					+ student.getStudent_name()
					+ "<font color='green'>" + "("
					+ student.getEnter_school_time() + ")"
					+ "</font>"));
		}
		if (appState
				.isShowHead()) {// 是否是显示头像（照片）true 显示，反之显示统一图标
			// Replaces any icon background left on a recycled view with transparent.
			viewHolder.image.setBackgroundColor(Color.TRANSPARENT);
			String mImageUrl;

			// School type 1 uses the picture head plus a slash, and other types use the student
			// picture URL; school_no and .jpg are then appended, so head "pics" and number 1024
			// give pics/1024.jpg.
			if (appState.getSchoolType() == 1) {
				mImageUrl = appState.getPicHead() + "/";
			} else {
				mImageUrl = appState.getStuPicsUrl();
			}
			mImageUrl = mImageUrl
					+ student.getSchool_no() + ".jpg";
			viewHolder.image.setTag(mImageUrl);
			ImageLoader.getInstance().displayImage(mImageUrl, viewHolder.image,
					options);
			// In photo mode the second image is shown only when isCheck is not 0.
			if (student.getIsCheck() == 0) {
				viewHolder.image1.setVisibility(View.GONE);
			} else {
				viewHolder.image1.setVisibility(View.VISIBLE);
			}
		} else {
			// Icon mode picks a male, female or neutral icon by sex, grey when isCheck is 0 and
			// green otherwise, and hides the second image in every case.
			if ("男".equals(student.getSex())) {
				if (student.getIsCheck() == 0) {
					viewHolder.image.setBackgroundResource(R.drawable.man_slim_grey);
					viewHolder.image1.setVisibility(View.GONE);
				} else {
					viewHolder.image.setBackgroundResource(R.drawable.man_slim_green);
					viewHolder.image1.setVisibility(View.GONE);
				}
			} else if ("女".equals(student.getSex())) {
				if (student.getIsCheck() == 0) {
					viewHolder.image.setBackgroundResource(R.drawable.woman_slim_grey);
					viewHolder.image1.setVisibility(View.GONE);
				} else {
					viewHolder.image.setBackgroundResource(R.drawable.woman_slim_green);
					viewHolder.image1.setVisibility(View.GONE);
				}
			} else {
				if (student.getIsCheck() == 0) {
					viewHolder.image.setBackgroundResource(R.drawable.profle_grey);
					viewHolder.image1.setVisibility(View.GONE);
				} else {
					viewHolder.image.setBackgroundResource(R.drawable.profle_green);
					viewHolder.image1.setVisibility(View.GONE);
				}
			}
		}
		return convertView;
	}
	
	/**
	 * Caches the views of one cell; checkbox is the TextView that carries the label.
	 */
	public class ViewHolder {
		public TextView checkbox;
		public ImageView image;
		public ImageView image1;
	}
}
