/*
 * Shows a picture fetched by URL with a caption, and lets the user toggle a mark and share text.
 * onCreate reads "file_name" and "action" from the launching Intent. The action text becomes the
 * caption. The file name is appended to the application's base picture address, and Universal
 * Image Loader downloads that picture into the first image view. back, zan and share each take a
 * View, the form used for click handlers named in a layout.
 */
package com.abc.activity.ye.life;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class KaoQinDesc extends Activity  {
	DisplayImageOptions options;
	MobileOAApp appState;
	private ImageView image,image1;
	private TextView text,text1;
	private boolean zan = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kaoqindesc  );
		appState=(MobileOAApp)this.getApplicationContext();
		appState.addActivity(this);
		// Shows the empty drawable while loading and on failure, caches on disk only, and decodes
		// as RGB_565, which uses two bytes per pixel.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.empty)
		.showImageOnFail(R.drawable.empty)
		.cacheInMemory(false)
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		image = (ImageView) findViewById(R.id.imageView1);
		image1 = (ImageView) findViewById(R.id.imageView2);
		String filename = getIntent().getStringExtra("file_name");
		String action = getIntent().getStringExtra("action");
		text=(TextView) findViewById(R.id.dhrxmTV);
		text1=(TextView) findViewById(R.id.textView2);
		text1.setText(action);
		ImageLoader.getInstance().displayImage(appState.getPicKaoDscUrl()+filename,image, options);
		text.setText("");
	}
	public void back(View v) {
		this.finish();
	}
	public void zan(View v){
		// The flag starts false, so the first tap shows album_ceshi09 and the next tap restores
		// album_ceshi08.
		if(zan==false){
			image1.setBackgroundResource(R.drawable.album_ceshi09);
			zan=true;
		}else{
			image1.setBackgroundResource(R.drawable.album_ceshi08);
			zan=false;
		}
	}
	public void share(View v){
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
		intent.putExtra(Intent.EXTRA_TEXT, "看看我家宝宝!!!");
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(Intent.createChooser(intent, getTitle()));
	}
}
