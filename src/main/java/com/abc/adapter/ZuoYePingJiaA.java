/*
 * Binds BanJiMingDanBean students to cells, each showing a seat-and-name label with its status in
 * a colour and either an ImageLoader photo or a gender icon. Views are inflated from banjimingdanm
 * only for new cells and are then cached in a ViewHolder tag. The application object chooses
 * between photo and icon and supplies the base URL, and isCheck controls the check image or the
 * icon tint.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ZuoYePingJiaA extends BaseAdapter {
	private List<BanJiMingDanBean> message;
	/**
	 * getView overwrites this on every call, so it only reflects the row bound most recently.
	 */
	private BanJiMingDanBean student;
	private Context context;
	/**
	 * Shared by every photo request; the images are cached on disk only, and RGB_565 halves the
	 * bitmap memory compared with ARGB_8888.
	 */
	DisplayImageOptions options;
	
	MobileOAApp appState;

	public ZuoYePingJiaA(Context context, List<BanJiMingDanBean> message) {
		this.context = context;
		this.message = message;
		this.appState = (MobileOAApp) context.getApplicationContext();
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
	 * Ids equal positions, so they are not stable across changes to the list.
	 */
	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {

		student = message.get(position);

		ViewHolder viewHolder = null;
		// Inflation and view lookup happen once per new cell; reused cells read their holder back
		// from the tag.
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
		// Every status gets a suffix: "未查" in blue, "未交" in red, and anything else in green, so an
		// empty status still shows "()" in green, e.g. 5.A().
		if ("未查".equals(student.getEnter_school_time())) {
			viewHolder.checkbox.setText(Html.fromHtml(student.getSeat_no() + "."
					+ student.getStudent_name()
					+ "<font color='blue'>" + "("
					+ student.getEnter_school_time() + ")"
					+ "</font>"));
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
			// Clears a background left from icon mode.
			viewHolder.image.setBackgroundColor(Color.TRANSPARENT);
			String mImageUrl;

			// School type 1 joins the picture head and a slash; other types use the student
			// picture URL as it is, and school_no plus .jpg is appended in both cases.
			if (appState.getSchoolType() == 1) {
				mImageUrl = appState.getPicHead() + "/";
			} else {
				mImageUrl = appState.getStuPicsUrl();
			}
			ImageLoader.getInstance().displayImage(
					mImageUrl +
							student.getSchool_no() + ".jpg",
					viewHolder.image, options);
			// The second image marks checked students in photo mode only.
			if (student.getIsCheck() == 0) {
				viewHolder.image1.setVisibility(View.GONE);
			} else {
				viewHolder.image1.setVisibility(View.VISIBLE);
			}
		} else {
			// Without photos, sex selects a male, female or neutral icon, grey when isCheck is 0
			// and green otherwise, and the second image is always hidden.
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
	 * Holds the label view and the two images of one cell.
	 */
	public class ViewHolder {
		public TextView checkbox;
		public ImageView image;
		public ImageView image1;
	}
}
