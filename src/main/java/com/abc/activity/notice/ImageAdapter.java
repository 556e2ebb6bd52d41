/*
 * Shows a grid of chosen images, each loaded through this adapter's own BitmapCache. The entry
 * whose path is "paizhao" shows the camera icon instead.
 */
package com.abc.activity.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.abc.oa.R;

import java.util.List;

/**
 * 已选图片网格；路径为"paizhao"的一项是添加按钮
 */
public class ImageAdapter extends BaseAdapter {
	Context context;
	List<ImageItem> mList;
	BitmapCache cache = new BitmapCache();
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// The tag holds the row's image path and params[0] is the source path. A result for a
			// row that has since been recycled to another image is therefore dropped, as is a null
			// bitmap.
			if (imageView != null && bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	public ImageAdapter(Context context, List<ImageItem> mList) {
		this.context = context;
		this.mList = mList;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.item_select_image, null);
		}
		ImageView image = (ImageView) convertView.findViewById(R.id.image);
		ImageItem item = mList.get(position);
		// The tag is set before loading so that the callback check above sees the current path.
		// This includes the camera entry.
		image.setTag(item.getImagePath());
		if ("paizhao".equals(item.getImagePath())) {
			image.setImageResource(android.R.drawable.ic_menu_camera);
		} else {
			cache.displayBmp(image, item.thumbnailPath, item.getImagePath(), callback);
		}
		return convertView;
	}
}
