/*
 * Backs a grid of image thumbnails built from ImageItem entries. Paths longer than four characters
 * that start with "http" are fetched through ImageDownLoader, and every other path goes through
 * BitmapCache with the item's thumbnail and image paths. Each image view is tagged with its item's
 * path, so the cache callback can drop results meant for another row. The delete icon, hidden when
 * type is "1", posts the row position to the caller's Handler instead of changing the list itself.
 */
package com.abc.activity.repair;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.abc.activity.notice.BitmapCache;
import com.abc.activity.notice.ImageItem;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.R;

import java.util.List;

public class ImageAdapter extends BaseAdapter {

	Context context;
	List<ImageItem> mList;
	ImageDownLoader loader;
	String type;
	/**
	 * Drops a result when the view or bitmap is null, or when params[0] differs from the view's
	 * tag, as it does once the row has been recycled for another item.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}
	};
	Handler handler;
	BitmapCache cache;

	public ImageAdapter(Context context, List<ImageItem> mList, String type,
			Handler handler) {
		this.context = context;
		this.mList = mList;
		this.type = type;
		this.handler = handler;
		loader = new ImageDownLoader(context);
		cache = new BitmapCache();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHodle viewHodle;
		if (convertView == null) {
			viewHodle = new ViewHodle();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_apply_gv, null);
			viewHodle.image = (ImageView) convertView
					.findViewById(R.id.image);
			viewHodle.delet = (ImageView) convertView
					.findViewById(R.id.delet);
			convertView.setTag(viewHodle);
		} else {
			viewHodle = (ViewHodle) convertView.getTag();
		}
		if(type.equals("1")){
			viewHodle.delet.setVisibility(View.GONE);
		}else{
			viewHodle.delet.setVisibility(View.VISIBLE);
		}
		// All three branches store the same path. The tag must be set before loading starts so the
		// callback compares against the current item. getImagePath must not be null.
		if(mList.get(position).getImagePath().length()>4){
			if (mList.get(position).getImagePath().substring(0, 4).equals("http")) {
				viewHodle.image.setTag(mList.get(position).getImagePath());
			} else {
				viewHodle.image.setTag(mList.get(position).getImagePath());
			}
		}else{
			viewHodle.image.setTag(mList.get(position).getImagePath());
		}
		
		viewHodle.delet.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// what is 0 and obj is the boxed position at bind time; removing the item and
				// refreshing is left to the Handler's owner.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		// A path of exactly "http" is not treated as a URL, because its length must exceed four. A
		// non-null bitmap returned here is applied at once, and the listener passed does nothing.
		if(mList.get(position).getImagePath().length()>4){
			if (mList.get(position).getImagePath().substring(0, 4).equals("http")) {
				Bitmap bm = loader.downLoader(context, viewHodle.image,
						mList.get(position).getImagePath(),
						new ImageDownLoader.ImageLoaderlistener() {

							@Override
							public void onImageLoader(Bitmap bitmap, ImageView pic) {

							}
						});
				if (bm != null && viewHodle.image != null) {
					viewHodle.image.setImageBitmap(bm);
				}
			} else {
				cache.displayBmp(viewHodle.image, mList.get(position).thumbnailPath,
						mList.get(position).imagePath, callback);
			}
		}else{
			cache.displayBmp(viewHodle.image, mList.get(position).thumbnailPath,
					mList.get(position).imagePath, callback);
		}
		

		return convertView;
	}

	class ViewHodle {
		ImageView image, delet;

	}
}
