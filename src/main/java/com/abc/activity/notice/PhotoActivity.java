/*
 * Pages through the chosen images one at a time, starting at the "item" index from the intent, and
 * lets the user delete the one shown. Entry 0 is never shown, so the title counts from 1 to
 * size-1. The back button, the system back key and deleting the last real image all return the
 * current list as the result.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 查看已选图片，可删除；返回时把剩下的列表以"image"交回（第0项是添加按钮）
 */
public class PhotoActivity extends Activity {
	ArrayList<ImageItem> mImageList;
	int item;
	ImageView photo;
	TextView title;
	Button back, del;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo_view);
		mImageList = (ArrayList<ImageItem>) getIntent().getSerializableExtra("image");
		// The default of 1 skips entry 0.
		item = getIntent().getIntExtra("item", 1);
		title = (TextView) findViewById(R.id.title);
		photo = (ImageView) findViewById(R.id.photo);
		back = (Button) findViewById(R.id.back);
		del = (Button) findViewById(R.id.del);
		show();
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				backProcess();
			}
		});
		del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// After the removal, item is clamped to the new last index. For example, a list of
				// 3 at item 2 becomes size 2 at item 1, and that image shows. A list of 2 at item
				// 1 drops to item 0, which is below 1, so the screen returns.
				mImageList.remove(item);
				if (item >= mImageList.size()) {
					item = mImageList.size() - 1;
				}
				if (item < 1) {
					backProcess();
				} else {
					show();
				}
			}
		});
	}

	private void show() {
		// For example, item 2 in a list of four shows "2/3", with entry 0 not counted.
		title.setText(item + "/" + (mImageList.size() - 1));
		// decodeFile returns null for an unreadable path, which leaves the view empty.
		photo.setImageBitmap(BitmapFactory.decodeFile(mImageList.get(item).getImagePath()));
	}

	@Override
	public void onBackPressed() {
		backProcess();
	}

	private void backProcess() {
		Intent intent = new Intent();
		intent.putExtra("image", (Serializable) mImageList);
		setResult(RESULT_OK, intent);
		finish();
	}
}
