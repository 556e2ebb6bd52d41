/*
 * Shows every image from all of AlbumHelper's buckets in one grid and returns the tapped ImageItem
 * to the caller under "image" with result code TAKE_PHOTO. Leaving by the back button or the back
 * key returns a newly built ImageItem with nothing set on it instead, so leaving also produces a
 * result.
 */
package com.abc.activity.repair;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.abc.activity.notice.AlbumHelper;
import com.abc.activity.notice.ImageBucket;
import com.abc.activity.notice.ImageItem;
import com.abc.activity.venues.EvaluationAct;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册选择
 */
public class SelectPhotoAct extends Activity{

	TextView title;
	Button back;
	AlbumHelper helper;
	List<ImageBucket> imageList;
	GridView gridView;
	ImageAdapter adapter;
	 /**
	  * Flat list of all images from every bucket, kept in bucket order. Grid positions index
	  * straight into it.
	  */
	 List<ImageItem> dataList = new ArrayList<ImageItem>();
	 private static final int TAKE_PHOTO = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_seltct_photo);
		
		title = (TextView) findViewById(R.id.title);
		title.setText("相片选择");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// The back button returns a new, unfilled ImageItem with the same result code, so
				// the caller still receives an "image" extra.
				Intent intent = new Intent(SelectPhotoAct.this,SelectPhotoAct.class);
				ImageItem img = new ImageItem();
				intent.putExtra("image", img);
				setResult(TAKE_PHOTO, intent);
				finish();
			}});
		
		helper = AlbumHelper.getHelper();
		helper.init(getApplicationContext());
		imageList = helper.getImagesBucketList(false);
		// For example, buckets of 3 and 2 images give 5 grid cells, and positions 0 to 2 come from
		// the first bucket.
		for (int i=0;i<imageList.size();i++) {
			dataList.addAll(imageList.get(i).imageList);
		}
		
		
		gridView = (GridView) findViewById(R.id.gridview);
		adapter = new ImageAdapter(SelectPhotoAct.this, dataList,"1",mHandler);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The type extra only changes which class is named in the result Intent. setResult
				// always delivers to the activity that started this one.
				if (getIntent().getStringExtra("type").equals("1")) {
					Intent intent = new Intent(SelectPhotoAct.this,EvaluationAct.class);
					ImageItem img = dataList.get(position);
					intent.putExtra("image",img);
					setResult(TAKE_PHOTO, intent);
					finish();
				}else {
					Intent intent = new Intent(SelectPhotoAct.this,ApplyAct.class);
					ImageItem img = dataList.get(position);
					intent.putExtra("image", img);
					setResult(TAKE_PHOTO, intent);
					finish();
				}
			}
		});
	}

	Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			
		}
		
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// The back key ends the screen the same way as the back button, with an empty ImageItem
		// under "image". Other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			ret = false;  
			Intent intent = new Intent(this,ApplyAct.class);
			ImageItem img = new ImageItem();
			intent.putExtra("image", img);
			setResult(TAKE_PHOTO, intent);
			finish();
		}else {
			ret = super.onKeyDown(keyCode, event);  
		}
		return ret;
	}
}
