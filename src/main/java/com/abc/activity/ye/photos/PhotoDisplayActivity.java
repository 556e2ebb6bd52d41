/*
 * Shows one image from the "url" extra and closes when the layout is tapped. init fetches the
 * image through the shared Universal Image Loader instance, which handles download and caching.
 */
package com.abc.activity.ye.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.abc.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoDisplayActivity extends Activity {
	private ImageView ivPhoto;
	private Intent intent;
	LinearLayout layout_2;
	private DisplayImageOptions OptionsWithCache;
	private ImageLoader loader;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodisplay);
		init();

		// A tap anywhere on this container finishes the activity.
		layout_2 = (LinearLayout)findViewById(R.id.layout);
		layout_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void init() {
		loader = ImageLoader.getInstance();
		// Shows the portrait drawable while loading and for empty or failed loads, caches in
		// memory and on disk, and decodes as RGB_565, half the memory of ARGB_8888.
		OptionsWithCache = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		String path = getIntent().getStringExtra("url");

		loader.displayImage(path, ivPhoto, OptionsWithCache);
	}

}
