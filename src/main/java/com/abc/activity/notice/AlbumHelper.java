/*
 * Reads every image in the device's external media store and groups the images by album, caching
 * the result. getHelper returns the one shared instance. init must give it a ContentResolver
 * before the first list is built. getImagesBucketList rebuilds the groups on first use or when
 * asked, then returns a new list of them.
 */
package com.abc.activity.notice;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 相册：按所在相册分组列出手机上的图片
 */
public class AlbumHelper {
	private static AlbumHelper instance;
	private ContentResolver cr;
	private final HashMap<String, ImageBucket> bucketList = new HashMap<String, ImageBucket>();
	private boolean hasBuildImagesBucketList = false;

	private AlbumHelper() {
	}

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		if (cr == null) {
			cr = context.getContentResolver();
		}
	}

	private void buildImagesBucketList() {
		bucketList.clear();
		String[] columns = new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		// The query has no selection or sort order, so every image row is read. The order of the
		// buckets comes from the HashMap, not from the store.
		Cursor cur = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
		if (cur != null) {
			while (cur.moveToNext()) {
				String id = cur.getString(0);
				String path = cur.getString(1);
				String bucketId = cur.getString(2);
				String bucketName = cur.getString(3);
				ImageBucket bucket = bucketList.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.imageList = new ArrayList<ImageItem>();
					bucket.bucketName = bucketName;
					bucketList.put(bucketId, bucket);
				}
				// count grows with each image added, so it always equals the size of imageList.
				bucket.count++;
				ImageItem imageItem = new ImageItem();
				imageItem.imageId = id;
				imageItem.setImagePath(path);
				bucket.imageList.add(imageItem);
			}
			cur.close();
		}
		// The flag is set even when the query returns null, so a later call without refresh keeps
		// the empty result.
		hasBuildImagesBucketList = true;
	}

	/**
	 * @param refresh 为true时重新读取
	 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !hasBuildImagesBucketList) {
			buildImagesBucketList();
		}
		return new ArrayList<ImageBucket>(bucketList.values());
	}
}
