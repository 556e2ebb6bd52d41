/*
 * Shows one image, loaded from the "url" extra through the shared ImageLoader, with a portrait
 * placeholder while loading, for an empty address or on failure; tapping the layout closes the
 * screen.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.abc.wechat.R;
import com.abc.wechat.chat.BaseActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class PhotoDisplayActivity extends BaseActivity
{
	private ImageLoader loader;
	private DisplayImageOptions OptionsWithCache;
	private Intent intent;
	private ImageView ivPhoto;
	LinearLayout layout_2;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photodisplay);
		// init looks up views, so it must run after setContentView.
		init();
		layout_2 = (LinearLayout) findViewById(R.id.layout);
		layout_2.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	public void init()
	{
		loader = ImageLoader.getInstance();
		// Images are cached in memory and on disc and decoded as RGB_565, which uses two bytes per
		// pixel.
		OptionsWithCache = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.portrait)
				.showImageForEmptyUri(R.drawable.portrait)
				.showImageOnFail(R.drawable.portrait).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		ivPhoto = (ImageView) findViewById(R.id.iv_photo);
		String path = getIntent().getStringExtra("url");
		// A null or empty url shows the portrait placeholder instead of an image.
		loader.displayImage(path, ivPhoto, OptionsWithCache);
	}

	
}
