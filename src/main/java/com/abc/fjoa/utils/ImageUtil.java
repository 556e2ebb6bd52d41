/*
 * Lets the user pick a gallery image or take a camera photo, then sends it to CropImageActivity
 * and passes the cropped result on to Album_Record. paozhao stores the calling Activity in the
 * static mCon and shows a dialog whose two buttons start the gallery or camera for a result. The
 * host Activity must forward its onActivityResult to resultActivity, which uses the request code
 * to tell the step apart. The first step's result, a content URI or the camera file named in
 * localTempImageFileName, becomes a file path for cropping. The crop result then opens the album
 * screen.
 */
package com.abc.fjoa.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.widget.Toast;

import com.abc.activity.notice.CropImageActivity;
import com.abc.activity.ye.photos.Album_Record;
import com.abc.wrapper.ModifyAvatarDialog;

import java.io.File;
import java.util.Date;

public class ImageUtil {

	private final static String IMAGE_PATH = "My_MobilOA";
	private final static File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	private final static File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private final static File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	/**
	 * Name of the most recent camera output file; set when the camera starts and read again when
	 * its result comes back.
	 */
	private static String localTempImageFileName = "";

	/**
	 * Same value as Activity.RESULT_OK.
	 */
	private static final int RESULT_OK = -1;// 处理对应的activity的结果
	/* 请求码 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = FLAG_CHOOSE_IMG + 1;
	private static final int FLAG_MODIFY_FINISH = FLAG_CHOOSE_IMG + 2;
	/**
	 * resultActivity returns at once while this is null, so paozhao must run before any result is
	 * forwarded.
	 */
	public static Activity mCon;

	/**
	 * 相机 功能
	 * 
	 * @param mCon
	 */
	public static void paozhao(Activity mCon) {
		paozhao(mCon, "请选择图片");
	}

	/**
	 * 相机 功能
	 * 
	 * @param mCon
	 * @param dTitle
	 */
	public static void paozhao(Activity mCon, String dTitle) {
		ImageUtil.mCon = mCon;
		ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(mCon) {

			@Override
			public void doGoToImg() {
				dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				// The gallery result comes back to the host activity under FLAG_CHOOSE_IMG.
				mCon.startActivityForResult(intent, FLAG_CHOOSE_IMG);

			}

			@Override
			public void doGoToPhone() {
				dismiss();

				// When external storage is not mounted, the camera button only closes the dialog.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// A millisecond timestamp gives each capture its own name, in the form
						// <milliseconds>.png.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						// mkdirs creates the whole My_MobilOA/images/screenshots chain if it is
						// missing.
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// EXTRA_OUTPUT makes the camera app write the image to this file, which is
						// why the camera result is read from this path rather than from the
						// returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						mCon.startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						// Thrown by startActivityForResult when no app handles
						// ACTION_IMAGE_CAPTURE.
						Toast.makeText(mCon, "没有找到相机应用", Toast.LENGTH_SHORT).show();
					}
				}
			}

		};
		AlignmentSpan span = new AlignmentSpan.Standard(
				Layout.Alignment.ALIGN_CENTER);
		// Title is centered and sized 25dip (the true flag means dip units); both spans cover the
		// whole title.
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyAvatarDialog.setTitle(spannable);
		modifyAvatarDialog.show();
	}

	/**
	 * 处理选图、拍照和裁剪的回调结果
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            结果码
	 * @param data
	 *            intent对象
	 */
	public static void resultActivity(int requestCode, int resultCode,
			Intent data) {
		if (mCon == null) {
			return;
		}
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			Uri imgUri;
			if (data != null) {
				imgUri = data.getData();
				// A URI with an authority, such as a content URI, is resolved to a file path
				// through the MediaStore DATA column; a URI without one has its own path used
				// directly.
				if (!TextUtils.isEmpty(imgUri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = mCon.getContentResolver().query(imgUri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (cursor == null) {
						Toast.makeText(mCon, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					} else {
						String imgPath = null;
						// An empty cursor or a missing DATA column leaves imgPath null, which
						// leads to the not-found toast.
						if (cursor.moveToFirst()) {
							int index = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							if (index >= 0) {
								imgPath = cursor.getString(index);
							}
						}
						// The cursor is closed before the path is used, on both the found and
						// not-found paths.
						cursor.close();
						if (imgPath == null) {
							Toast.makeText(mCon, "图片没找到", Toast.LENGTH_SHORT).show();
							return;
						}
						Log.i("path", "path=" + imgPath);

						Intent intent = new Intent(mCon, CropImageActivity.class);
						intent.putExtra("path", imgPath);
						mCon.startActivityForResult(intent, FLAG_MODIFY_FINISH);
					}
				} else {
					Log.i("path", "path=" + imgUri.getPath());
					Intent intent = new Intent(mCon, CropImageActivity.class);
					intent.putExtra("path", imgUri.getPath());
					mCon.startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}

		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {

			// The camera result intent is ignored; the path is rebuilt from the shared file name
			// set when the camera was started.
			File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(mCon, CropImageActivity.class);
			intent.putExtra("path", file.getAbsolutePath());
			mCon.startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == RESULT_OK) {
			// CropImageActivity returns the cropped file path in the "path" extra; Album_Record is
			// started without waiting for a result, which ends the chain.
			if (data != null) {
				String path = data.getStringExtra("path");
				Log.i("path", "截取到的图片路径是 = " + path);
				Intent intent = new Intent(mCon, Album_Record.class);
				intent.putExtra("path", path);
				mCon.startActivity(intent);
			}
		}

	}

}
