/*
 * Lets the user pick images from every album on the device. onCreate flattens AlbumHelper's
 * freshly read buckets into dataList. A grid adapter shows each image through BitmapCache, with a
 * tick when the image is in selected. A click toggles the image's membership and refreshes the
 * count and the ticks. The done button returns the selection, while the back button and the system
 * back return an empty list.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册选图：列出手机上的全部图片，点选后"完成"把所选图片以"image"交回
 */
public class ImageGridActivity extends Activity {
	List<ImageItem> dataList = new ArrayList<ImageItem>();
	ArrayList<ImageItem> selected = new ArrayList<ImageItem>();
	GridView gridview;
	Button back, result;
	TextView title;
	BaseAdapter adapter;
	BitmapCache cache = new BitmapCache();
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap, Object... params) {
			// Drops null bitmaps and results for cells recycled to another image, where the tag no
			// longer equals the source path.
			if (imageView != null && bitmap != null && params[0] != null && params[0].equals(imageView.getTag())) {
				imageView.setImageBitmap(bitmap);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_image_grid);
		title = (TextView) findViewById(R.id.title);
		title.setText("相册");
		AlbumHelper helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		// true forces a fresh query each time the screen opens, so new photos appear.
		List<ImageBucket> buckets = helper.getImagesBucketList(true);
		for (int i = 0; i < buckets.size(); i++) {
			dataList.addAll(buckets.get(i).imageList);
		}
		gridview = (GridView) findViewById(R.id.gridview);
		adapter = new BaseAdapter() {
			public int getCount() {
				return dataList.size();
			}

			public Object getItem(int position) {
				return dataList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = LayoutInflater.from(ImageGridActivity.this).inflate(R.layout.item_image_grid, null);
				}
				ImageView image = (ImageView) convertView.findViewById(R.id.image);
				ImageView isselected = (ImageView) convertView.findViewById(R.id.isselected);
				ImageItem item = dataList.get(position);
				image.setTag(item.getImagePath());
				cache.displayBmp(image, item.thumbnailPath, item.getImagePath(), callback);
				isselected.setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
				return convertView;
			}
		};
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				ImageItem item = dataList.get(position);
				// The items come from dataList itself, so contains finds the same object that was
				// added, and a second click removes it.
				if (selected.contains(item)) {
					selected.remove(item);
				} else {
					selected.add(item);
				}
				// result is only assigned further down in onCreate, but clicks arrive only after
				// onCreate has returned.
				result.setText("完成(" + selected.size() + ")");
				// Redraws the grid so the tick marks follow the new selection.
				adapter.notifyDataSetChanged();
			}
		});
		result = (Button) findViewById(R.id.result);
		result.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backProcess(selected);
			}
		});
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backProcess(new ArrayList<ImageItem>());
			}
		});
	}

	@Override
	public void onBackPressed() {
		backProcess(new ArrayList<ImageItem>());
	}

	private void backProcess(ArrayList<ImageItem> list) {
		Intent intent = new Intent();
		// backProcess always uses result code 1. Done and cancel differ only in the list, so a
		// done with nothing selected looks the same as a cancel.
		intent.putExtra("image", (Serializable) list);
		setResult(1, intent);
		finish();
	}
}
