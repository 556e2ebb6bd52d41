/*
 * Fills a GridView with photo tiles from the xpicturem layout, each showing a caption, a count and
 * an image. The image URL is always built as the app's base URL, a slash, the photo path and the
 * photo name, with no check for absolute paths. That URL is stored as the image view's tag, and
 * the click listener reads it back to open ShowDragImage, so the opened picture matches the tile.
 * Views are recycled through a ViewHolder kept in each tile's tag.
 */
package com.abc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.activity.notice.ShowDragImage;
import com.abc.model.ActiveUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class Active_WorksA extends BaseAdapter {

	private Context context;
	private List<ActiveUtil> message;
	/**
	 * Overwritten on each getView call and used only during that call; the click listener reads
	 * the URL from the view's tag instead.
	 */
	private ActiveUtil currentItem;
	MobileOAApp appState;
	/**
	 * Shows default_photo while loading and on failure, caches on disk but not in memory, and
	 * decodes as RGB_565.
	 */
	DisplayImageOptions options;
	private GridView mGridView;
	private boolean isFirstEnter = true;
	private int mFirstVisibleItem;// 当前第一个可见的item的位置；
	private int mVisibleItemCount;// 当前可见的item个数

	public class ViewHolder {
		public ImageView mImageView;
		public TextView mTextView;
		public TextView mTextView1;
		public TextView mTextView2;

	}

	public Active_WorksA(Context context, GridView mGridView,
			List<ActiveUtil> message) {
		this.context = context;
		this.message = message;
		// Requires the application object to be a MobileOAApp, otherwise the constructor throws
		// ClassCastException.
		appState = (MobileOAApp) context.getApplicationContext();
		this.mGridView = mGridView;
		// 使用DisplayImageOptions.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_photo) // 设置图片下载期间显示的图片
				.showImageOnFail(R.drawable.default_photo) // 设置图片加载或解码过程中发生错误显示的图片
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
			convertView = LayoutInflater.from(context).inflate(
					R.layout.xpicturem, null);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.mTextView = (TextView) convertView
					.findViewById(R.id.baby_praise_num);
			viewHolder.mTextView1 = (TextView) convertView
					.findViewById(R.id.baby_name);
			viewHolder.mTextView2 = (TextView) convertView
					.findViewById(R.id.baby_photo_num);
			viewHolder.mImageView = (ImageView) convertView
					.findViewById(R.id.photo);
			convertView.setTag(viewHolder);
		}
		ViewHolder viewHolder = (ViewHolder) convertView.getTag();
		String picUrl = appState.getFamschinterUrl() + "/";
		viewHolder.mImageView.setBackgroundColor(Color.TRANSPARENT);
		viewHolder.mImageView.setTag(picUrl);
        // String concatenation turns a null caption into the text "null" instead of throwing.
        viewHolder.mTextView1.setText(""+currentItem.getCaption());
		viewHolder.mTextView.setText(currentItem.getCount());

		// This tag replaces the one set above and is the value the click listener reads. With base
		// "B", path "p/" and name "a.jpg" both tag and load URL are "B/p/a.jpg".
		viewHolder.mImageView.setTag(appState.getFamschinterUrl() + "/"
				+ currentItem.getPhoto_path() + currentItem.getPhoto_name());
		ImageLoader.getInstance().displayImage(
				appState.getFamschinterUrl() + "/"
						+ currentItem.getPhoto_path()
						+ currentItem.getPhoto_name(), viewHolder.mImageView,
				options); // 这个该在Application中初始化

		viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the URL from the tapped view, so a recycled tile opens the image of the
				// item bound to it last.
				String path = (String) v.getTag();
				System.out.println("sss " + path);
				Intent i = new Intent(context, ShowDragImage.class);
				i.putExtra("path", path);
				context.startActivity(i);
			}
		});
		return convertView;
	}
}
