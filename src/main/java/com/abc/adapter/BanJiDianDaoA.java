/*
 * Binds class roster entries to grid cells of the banjimingdanm layout, each with a portrait
 * image, a marker image and an HTML-formatted label. An entry whose school_no equals
 * Evaluation.JSKQ_ZPDM takes its own path: the label begins with a lesson flag chosen by seat_no,
 * and the portrait is a grey or green placeholder picked by isCheck. Other entries are labelled
 * "seat.name" with an optional coloured status taken from enter_school_time. Their portrait is
 * loaded from the network when appState.isShowHead() is true and the marker appears for checked
 * entries. Otherwise a grey or green drawable is picked by sex and isCheck.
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

import com.abc.activity.evaluation.Evaluation;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BanJiDianDaoA extends BaseAdapter {

	private Context context;
	private List<BanJiMingDanBean> message;
	/**
	 * Set at the start of each getView and read only within that call.
	 */
	private BanJiMingDanBean currentItem;
	MobileOAApp appState;
	/**
	 * Shows the empty drawable while loading and on failure, caches on disk only and decodes as
	 * RGB_565.
	 */
	DisplayImageOptions options;
	private GridView mGridView;
	private boolean isFirstEnter = true;
	private int mFirstVisibleItem;// 当前第一个可见的item的位置；
	private int mVisibleItemCount;// 当前可见的item个数

	/**
	 * Caches the portrait, the marker image and the label view for recycled cells.
	 */
	public class ViewHolder {
		public ImageView image;
		public ImageView image1;
		public TextView checkbox;
	}

	public BanJiDianDaoA(Context context, GridView mGridView,
			List<BanJiMingDanBean> message) {
		this.context = context;
		this.message = message;
		appState = (MobileOAApp) context.getApplicationContext();
		this.mGridView = mGridView;
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.empty) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.empty) // 设置图片加载或解码过程中发生错误显示的图片
				.cacheInMemory(false) // 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
				.bitmapConfig(Bitmap.Config.RGB_565)// 最终的bitmap剖面
				.build();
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

		currentItem = message.get(position);
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.banjimingdanm, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.imageView1);
			holder.image1 = (ImageView) convertView
					.findViewById(R.id.imageView2);
			holder.checkbox = (TextView) convertView
					.findViewById(R.id.dhrxmTV);
			convertView.setTag(holder);
		}

		ViewHolder holder = (ViewHolder) convertView.getTag();
		/**
		 * 学号为Evaluation.JSKQ_ZPDM时的显示方式
		 */
		if(Evaluation.JSKQ_ZPDM.equals(currentItem.getSchool_no())){
			// seat_no "1" gives a red flag; any other value, null included, gives the plain one; a
			// line break then separates the flag from the name.
			String ke="1".equals(currentItem.getSeat_no())?"<font color='red'>有课</font>":"无课";
			ke+="<br>";
			
			// An empty time and the literal string "null" both show only the flag and the name;
			// any other time goes on a third line in red.
			if("".equals(currentItem.getEnter_school_time())){
				holder.checkbox.setText(Html.fromHtml(ke+
						currentItem.getStudent_name()));
			}else if("null".equals(currentItem.getEnter_school_time())){
				holder.checkbox.setText(Html.fromHtml(ke+
						currentItem.getStudent_name()));
			}else{
				holder.checkbox.setText(Html.fromHtml(ke+
						currentItem.getStudent_name() + "<br><font color='red'>"
								+ currentItem.getEnter_school_time() + "</font>"));
			}
			// A recycled cell may have started a network load in the other branch; cancelling it
			// keeps a late image from landing over the placeholder set below.
			ImageLoader.getInstance().cancelDisplayTask(holder.image);
			// Clearing the source drawable lets the background resource show, since an image
			// source is drawn above the background.
			holder.image.setImageDrawable(null);
			// An isCheck of 0 picks grey and any other value picks green; the marker stays hidden
			// in both cases.
			if (currentItem.getIsCheck() == 0) {
				holder.image.setBackgroundResource(R.drawable.man_slim_grey);
				holder.image1.setVisibility(View.GONE);
			} else {
				holder.image.setBackgroundResource(R.drawable.man_slim_green);
				holder.image1.setVisibility(View.GONE);
			}
		}else{
			/**
			 * 其他学生：座号.姓名(入校状态)
			 */
			if("正常".equals(currentItem.getEnter_school_time())){
				holder.checkbox.setText(Html.fromHtml(currentItem.getSeat_no()
						+ "." + currentItem.getStudent_name() + "<font color='green'>"
								+ "(" + currentItem.getEnter_school_time() + ")" + "</font>"));
			}else{
				// An empty status adds an empty red span, so the label reads just "seat.name", the
				// same as the "null" case below.
				if ("".equals(currentItem.getEnter_school_time())) {
					holder.checkbox.setText(Html.fromHtml(currentItem.getSeat_no() + "."
							+ currentItem.getStudent_name() + "<font color='red'>"
							+ currentItem.getEnter_school_time() + "</font>"));
				}else if("null".equals(currentItem.getEnter_school_time())){
					holder.checkbox.setText(Html.fromHtml(currentItem.getSeat_no() + "."
							+ currentItem.getStudent_name() ));
				} else {
					holder.checkbox.setText(Html.fromHtml(currentItem.getSeat_no() + "."
							+ currentItem.getStudent_name() 
							+ "<font color='red'>" + "(" + currentItem.getEnter_school_time() + ")" + "</font>"));
				}
			}
			// When heads are shown the portrait comes from the network and isCheck drives the
			// marker instead of the drawable colour.
			if (appState.isShowHead() == true) {
				holder.image.setBackgroundColor(Color.TRANSPARENT);
				String picUrl;
				// School type 1 takes getPicHead() and appends a slash; any other type uses
				// getStuPicsUrl() as given, with nothing appended.
				if (appState.getSchoolType() == 1) {
					picUrl = appState.getPicHead() + "/";
				} else {
					picUrl = appState.getStuPicsUrl();
				}
				// For school_no "S1" the URL is the chosen base followed by "S1.jpg".
				String mImageUrl = picUrl + currentItem.getSchool_no() + ".jpg";
				// The URL is kept as the portrait view's tag.
				holder.image.setTag(mImageUrl);
				ImageLoader.getInstance().displayImage(mImageUrl, holder.image,
						options); // 这个该在Application中初始化
				// The marker is shown for any non-zero isCheck and hidden for 0.
				if (currentItem.getIsCheck() == 0) {
					holder.image1.setVisibility(View.GONE);
				} else {
					holder.image1.setVisibility(View.VISIBLE);
				}
			} else if ("男".equals(currentItem.getSex())) {
				if (currentItem.getIsCheck() == 0) {
					holder.image.setBackgroundResource(R.drawable.man_slim_grey);
					holder.image1.setVisibility(View.GONE);
				} else {
					holder.image
							.setBackgroundResource(R.drawable.man_slim_green);
					holder.image1.setVisibility(View.GONE);
				}
	
			} else if ("女".equals(currentItem.getSex())) {
				if (currentItem.getIsCheck() == 0) {
					holder.image
							.setBackgroundResource(R.drawable.woman_slim_grey);
					holder.image1.setVisibility(View.GONE);
				} else {
					holder.image
							.setBackgroundResource(R.drawable.woman_slim_green);
					holder.image1.setVisibility(View.GONE);
				}
	
			} else {
				if (currentItem.getIsCheck() == 0) {
					holder.image.setBackgroundResource(R.drawable.profle_grey);
					holder.image1.setVisibility(View.GONE);
				} else {
					holder.image.setBackgroundResource(R.drawable.profle_green);
					holder.image1.setVisibility(View.GONE);
				}
	
			}
		}
		return convertView;
	}
}
