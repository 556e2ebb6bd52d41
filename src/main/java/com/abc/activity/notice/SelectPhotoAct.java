/*
 * Collects image paths for a meeting record and returns them to the caller as FileInfo entries
 * under result code 1. mImageList starts with a placeholder whose path is "paizhao"; tapping it
 * opens a popup offering the camera or the album, and tapping any other item opens a preview under
 * request 3. Camera shots, album picks and preview edits all arrive in onActivityResult, which
 * updates the list and the displayed count, excluding the placeholder. backProcess turns each item
 * after index 0 into a FileInfo carrying its path and file name.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.abc.oa.R;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片uI
 */
public class SelectPhotoAct extends Activity {
	/**
	 * Grid contents with the placeholder at index 0, which is why the counts subtract 1 and
	 * backProcess starts at 1.
	 */
	private ArrayList<ImageItem> mImageList = new ArrayList<ImageItem>();
	private static final int TAKE_PICTURE = 0;
	private static final int TAKE_PHOTO = 1;
	GridView image_gv;
	Button back, result;
	TextView title, tvduoxuan;
	private ImageAdapter mAdapter;
	/**
	 * file and imageUri point at the pending camera output; they are saved in onSaveInstanceState
	 * and restored in onCreate so the camera result still has a target after the activity is
	 * recreated.
	 */
	File file;
	Uri imageUri;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_photo);
		if (savedInstanceState != null && savedInstanceState.getString("photo_file") != null) {
			file = new File(savedInstanceState.getString("photo_file"));
			imageUri = Uri.fromFile(file);
		}
		title = (TextView) findViewById(R.id.title);
		title.setText("图片选择");
		tvduoxuan = (TextView) findViewById(R.id.tvduoxuan);
		tvduoxuan.setVisibility(View.VISIBLE);
		// Set before the placeholder is added, so it reads 0.
		tvduoxuan.setText("已选图片: "+mImageList.size()+"张  ");
		back = (Button) findViewById(R.id.back);
		result = (Button) findViewById(R.id.result);
		result.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				backProcess();
			}
		});
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the list, placeholder included, makes backProcess return an empty file
				// list.
				mImageList.clear();
				backProcess();
			}
		});
		ImageItem fileInfo = new ImageItem();
		fileInfo.setImagePath("paizhao");
		mImageList.add(fileInfo);
		image_gv = (GridView) findViewById(R.id.image_gv);
		mAdapter = new ImageAdapter(this, mImageList);
		
		image_gv.setAdapter(mAdapter);
		image_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
				ImageItem fileInfo = mImageList.get(position);
				// The placeholder is recognised by its path string alone; any other item opens
				// PhotoActivity with the whole list and the tapped position.
				if (fileInfo.getImagePath().equals("paizhao")) {
					new PopupWindows(SelectPhotoAct.this, image_gv);
				} else {
					Intent intent = new Intent(SelectPhotoAct.this, PhotoActivity.class);
					intent.putExtra("image", (Serializable) mImageList);
					intent.putExtra("item", position);
					startActivityForResult(intent, 3);
				}
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (file != null) {
			outState.putString("photo_file", file.getPath());
		}
	}

	/**
	 * 发出拍照的 Intent
	 */
	public void photo() {
		Intent openCameraIntent = new Intent(
				MediaStore.ACTION_IMAGE_CAPTURE);
		// A timestamp name gives each shot its own file at the root of external storage, and the
		// camera writes there because the Uri is passed as EXTRA_OUTPUT.
		file = new File(
				Environment.getExternalStorageDirectory(),
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			 Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("scale", true);
				// 传入目标文件
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);//存放剪切后图片的uri
				// The media scanner broadcast makes the new photo visible to gallery apps; the
				// item is then appended using the path held in file.
				Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
				intentBc.setData(imageUri);
				sendBroadcast(intentBc);
				ImageItem fileInfo = new ImageItem();
				fileInfo.setImagePath(file.getPath());
				mImageList.add(fileInfo);
				mAdapter.notifyDataSetChanged();
				tvduoxuan.setText("已选图片: "+(mImageList.size()-1)+"张  ");
			}
			break;
		// Album picks from ImageGridActivity, started with request 1, come back as a list under
		// "image" and are appended after the existing items.
		case TAKE_PHOTO:
			if (data == null || data.getSerializableExtra("image") == null) break;
			ArrayList<ImageItem> mList = (ArrayList<ImageItem>) data.getSerializableExtra("image");
			mImageList.addAll(mList);
			mAdapter.notifyDataSetChanged();
			tvduoxuan.setText("已选图片: "+(mImageList.size()-1)+"张  ");
			break;
		// Preview results replace the list object itself, so a new adapter is attached; the old
		// adapter would still hold the cleared list.
		case 3:
			if (data == null || data.getSerializableExtra("image") == null) break;
			mImageList.clear();
			mImageList = (ArrayList<ImageItem>) data.getSerializableExtra("image");
			mAdapter = new ImageAdapter(this, mImageList);
			image_gv.setAdapter(mAdapter);
			tvduoxuan.setText("已选图片: "+(mImageList.size()-1)+"张  ");
			break;
		default:
			break;
		}
		
	}

	/**
	 * 返回前台
	 */
	public void backProcess() {
		List<FileInfo> mList = new ArrayList<FileInfo>();
		for (int i = 1; i < mImageList.size(); i++) {
			FileInfo fileInfo = new FileInfo();
			fileInfo.setFile_path(mImageList.get(i).getImagePath());
			//获取最后/的后面的名字
			int j = mImageList.get(i).getImagePath().lastIndexOf("/");
			fileInfo.setFile_name(mImageList.get(i).getImagePath().substring(j+1));
			mList.add(fileInfo);
		}
		Intent intent = new Intent(SelectPhotoAct.this,
				MeetingMinutesAct.class);
		intent.putExtra("file",(Serializable) mList);
		setResult(1, intent);
		finish();
	}

	/**
	 * 利用系统自带的类库实现弹出框效果
	 */
	public class PopupWindows extends PopupWindow {

		/**
		 * Full-screen popup anchored at the bottom of the grid; the background drawable together
		 * with focusable and outside-touchable lets a tap outside or the back key close it, and
		 * each button dismisses it after its action.
		 */
		public PopupWindows(Context mContext, View parent) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view
					.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext,
					R.anim.push_bottom_in_2));

			setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view
					.findViewById(R.id.item_popupwindows_camera);
			Button bt2 = (Button) view
					.findViewById(R.id.item_popupwindows_Photo);
			Button bt3 = (Button) view
					.findViewById(R.id.item_popupwindows_cancel);
			bt1.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					photo();
					dismiss();
				}
			});
			bt2.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(SelectPhotoAct.this, ImageGridActivity.class);
					startActivityForResult(intent, 1); 
					dismiss();
				}
			});
			bt3.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					dismiss();
				}
			});

		}

	}
}
