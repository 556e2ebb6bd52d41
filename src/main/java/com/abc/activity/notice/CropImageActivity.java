/*
 * Shows the image named by the "path" extra. On OK it writes the image's centred square to a new
 * cache file and returns that file's path with RESULT_OK. Cancel returns RESULT_CANCELED with no
 * data.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.abc.oa.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 裁剪图片：显示 extra "path" 的图片，确定后取中间的正方形另存，以 RESULT_OK 返回新文件的 "path"。
 */
public class CropImageActivity extends Activity {
	private String path;
	private Bitmap bitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crop_image);
		path = getIntent().getStringExtra("path");
		bitmap = path == null ? null : BitmapFactory.decodeFile(path);
		ImageView image = (ImageView) findViewById(R.id.crop_image);
		if (bitmap != null) {
			image.setImageBitmap(bitmap);
		}
		((Button) findViewById(R.id.crop_ok)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK always reports RESULT_OK, even when crop falls back to the original path.
				setResult(RESULT_OK, new Intent().putExtra("path", crop()));
				finish();
			}
		});
		((Button) findViewById(R.id.crop_cancel)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
	}

	/** 中间的正方形另存为 JPEG；图片无法读取时返回原路径 */
	private String crop() {
		if (bitmap == null) {
			return path;
		}
		int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// The offsets centre the square: an 800×600 image gives a size of 600, cut from x 100, y
		// 0.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
		// The millisecond timestamp in the name keeps successive crops from overwriting one
		// another.
		File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(out);
			square.compress(Bitmap.CompressFormat.JPEG, 90, fos);
			fos.close();
			return out.getAbsolutePath();
		} catch (Exception e) {
			return path;
		}
	}
}
