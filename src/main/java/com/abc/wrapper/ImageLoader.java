/*
 * Shows remote images in ImageViews and keeps the downloaded image bytes in a local database table
 * keyed by URL. Each load method first reads that table through a getBitmapFromCache variant. On a
 * miss it shows a placeholder drawable and starts one of the AsyncTask inner classes. That task
 * downloads with loadImageFromInternet off the UI thread and decodes with a Bytes2Bimap variant,
 * which also stores the result through saveImageSQL. onPostExecute then sets the bitmap on the UI
 * thread. The inner task classes use the outer instance's methods, so they are created only
 * through a loader instance.
 */
package com.abc.wrapper;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class ImageLoader {

	/**
	 * Chunk size in bytes for each read in InputStreamTOByte.
	 */
	static final int BUFFER_SIZE = 4096;

	/**
	 * Returns the cached bitmap for url, or null when there is no row or when any exception occurs
	 * while opening the database or reading the cursor. Null is what makes the load methods start
	 * a download.
	 */
	public  Bitmap getBitmapFromCache(String url, Context context) {
		Bitmap b = null;
		try {
			DBUtil dbUtil = new DBUtil(context);
			dbUtil.open();
			Cursor cs = dbUtil.fetchAllPicture(url);
			if (cs != null && cs.getCount() > 0) {
				// If several rows match the URL, each one is decoded and the last row's bitmap is
				// the one returned.
				while (cs.moveToNext()) {
					byte[] b1 = cs.getBlob(cs.getColumnIndex("image"));
					b = Bytes2Bimap(b1, context);
				}
			}
			cs.close();
			dbUtil.close();
		} catch (Exception e) {
			b = null;
		}
		return b;

	}

	/**
	 * Decodes cached bytes through Bytes2Bimaplog at sample size 1. That call runs saveImageSQL
	 * again, but saveImageSQL inserts only when no row exists, so a cache hit adds no duplicate
	 * row.
	 */
	public  Bitmap getBitmapFromCachelog(String url, Context context,
			int default_log) {
		Bitmap b = null;
		try {
			DBUtil dbUtil = new DBUtil(context);
			dbUtil.open();
			Cursor cs = dbUtil.fetchAllPicture(url);
			if (cs != null && cs.getCount() > 0) {
				System.out.println("url:" + url);
				while (cs.moveToNext()) {
					byte[] b1 = cs.getBlob(cs.getColumnIndex("image"));
					b = Bytes2Bimaplog(b1, context, url, 1, default_log);
				}
			}
			cs.close();
			dbUtil.close();
		} catch (Exception e) {
			b = null;
		}
		return b;
	}

	/**
	 * Same as the three-argument version, except that num is used as the decode sample size, so a
	 * num of 2 returns a bitmap at half width and half height.
	 */
	public  Bitmap getBitmapFromCachelog(String url, Context context,
			int default_log, int num) {
		Bitmap b = null;
		try {
			DBUtil dbUtil = new DBUtil(context);
			dbUtil.open();
			Cursor cs = dbUtil.fetchAllPicture(url);
			if (cs != null && cs.getCount() > 0) {
				while (cs.moveToNext()) {
					byte[] b1 = cs.getBlob(cs.getColumnIndex("image"));
					b = Bytes2Bimaplog(b1, context, url, num, default_log);
				}
			}
			cs.close();
			dbUtil.close();
		} catch (Exception e) {
			b = null;
		}
		return b;
	}

	/**
	 * On a miss, default_log is both the placeholder shown now and the fallback the task decodes
	 * when the download fails.
	 */
	public void loadLog(String url, ImageView mImageView, Context context,
			int default_log) {
		Bitmap bitmap = getBitmapFromCachelog(url, context, default_log);
		if (bitmap == null) {
			mImageView.setImageResource(default_log);
			ImageLogTaskA imageLoadTask = new ImageLogTaskA();
			// 缓存存储
			imageLoadTask.execute(url, mImageView, context, default_log);
		} else {
			mImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * A cache hit is decoded at sample size num, but on a miss ImageLogTaskA always downloads and
	 * decodes at sample size 1, so num applies only to cached images.
	 */
	public void loadPic(String url, ImageView mImageView, Context context,
			int default_log, int num) {
		Bitmap bitmap = getBitmapFromCachelog(url, context, default_log, num);
		if (bitmap == null) {
			mImageView.setImageResource(default_log);
			ImageLogTaskA imageLoadTask = new ImageLogTaskA();
			// 缓存存储
			imageLoadTask.execute(url, mImageView, context, default_log);
		} else {
			mImageView.setImageBitmap(bitmap);
		}
	}

	public void loadImage(String url, ImageView mImageView, Context context) {
		Bitmap bitmap = getBitmapFromCache(url, context);
		if (bitmap == null) {
			mImageView.setImageResource(R.drawable.empty);
			ImageLoadTask imageLoadTask = new ImageLoadTask();
			imageLoadTask.execute(url, mImageView, context);
			System.out
					.println("\timageLoadTask.execute(url, adapter, holder);");
		} else {
			mImageView.setImageBitmap(bitmap);
		}
	}

	// 用于启动页面
	public void loadWecomeImage(String url, ImageView mImageView,
			int default_log, Context context) {
		Bitmap bitmap = getBitmapFromCachelog(url, context, default_log);
		if (bitmap == null) {
			mImageView.setImageResource(default_log);
			ImageLogTaskA imageLoadTask = new ImageLogTaskA();
			imageLoadTask.execute(url, mImageView, context, default_log);
			System.out
					.println("\timageLoadTask.execute(url, adapter, holder);");
		} else {
			mImageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * List-row variant: the caller must already have tagged mImageView with an Integer position,
	 * because both this method and ImageLoadTaskA unbox the tag.
	 */
	public void loadImage(String url, ImageView mImageView, Context context,
			int position) {
		Bitmap bitmap = getBitmapFromCache(url, context);
		System.out.println("position" + position);
		if (bitmap == null) {
			mImageView.setImageResource(R.drawable.empty);
			ImageLoadTaskA imageLoadTask = new ImageLoadTaskA();
			imageLoadTask.execute(url, mImageView, context, position);
			System.out
					.println("\timageLoadTask.execute(url, adapter, holder);");
		} else {
			// A recycled row view may now belong to another position, so the bitmap is set only
			// when the tag still equals position.
			int p = (Integer) mImageView.getTag();
			if (p == position) {
				System.out.println(position + "position" + p);
				mImageView.setImageBitmap(bitmap);
			}
		}
	}

	// 将url对应的位图保存到数据库中
	public void saveImageSQL(String url, Context context, Bitmap b) {
		DBUtil dbUtil = new DBUtil(context);
		dbUtil.open();
		Cursor cs = dbUtil.fetchAllPicture(url);
		// Inserts only when no row exists for url, so the first stored bytes for a URL are kept
		// and later saves are ignored.
		if (cs.getCount() <= 0) {
			dbUtil.createPicture(url, Bitmap2Bytes(b, url));
		}
		cs.close();
		dbUtil.close();
	}

	// 将bitmap转化为byte[]
	public  byte[] Bitmap2Bytes(Bitmap bm, String url) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The format depends on the text after the last slash, compared in upper case:
		// "a/logo.png" becomes "LOGO.PNG" and is saved as PNG, while "a/photo.jpg" is saved as
		// JPEG at quality 100.
		if (!(url.substring(url.lastIndexOf("/") + 1)).toUpperCase().contains(
				"PNG")) {
			bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		} else {
			bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		}
		return baos.toByteArray();
	}

	// 将byte[]转bitmap
	public Bitmap Bytes2Bimap(byte[] b, Context context, String url, int num) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The sample size reduces each dimension: with num 2, an 800x600 image decodes to 400x300,
		// and that smaller bitmap is what saveImageSQL stores.
		options.inSampleSize = num;
		if (b == null) {
			return BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.empty, options);
		} else if (b.length != 0) {
			bm = BitmapFactory.decodeByteArray(b, 0, b.length, options);
			if (bm != null) {
				// Only a successful decode is stored; undecodable bytes return null, and the
				// loaders treat null as a miss.
				saveImageSQL(url, context, bm);
			}
			return bm;
		} else {
			return BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.empty, options);
		}
	}

	// 将byte[]转bitmap
	public Bitmap Bytes2Bimaplog(byte[] b, Context context, String url,
			int num, int default_log) {
		Bitmap bm = null;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inSampleSize = num;
		// Null bytes (a failed download) and empty bytes both fall back to the caller's
		// default_log resource, decoded without the sample options.
		if (b == null) {
			return BitmapFactory.decodeResource(context.getResources(),
					default_log);
		} else if (b.length != 0) {
			bm = BitmapFactory.decodeByteArray(b, 0, b.length, options);
			saveImageSQL(url, context, bm);
			return bm;
		} else {
			return BitmapFactory.decodeResource(context.getResources(),
					default_log);
		}
	}

	// 将byte[]转bitmap
	public Bitmap Bytes2Bimap(byte[] b, Context context) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Stored images were already downsampled when saved, so they are read without further sampling.
		options.inSampleSize = 1;
		if (b == null) {
			return BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.empty, options);
		} else if (b.length != 0) {
			return BitmapFactory.decodeByteArray(b, 0, b.length, options);
		} else {
			return BitmapFactory
					.decodeResource(context.getResources(),
							R.drawable.empty, options);
		}
	}

	// 从网络加载图片，以二进制的形式返回
	public  byte[] loadImageFromInternet(String url) {
		byte[] response = null;
		// A new client is created for each call and closed in the finally block, so no connection
		// is shared between downloads.
		AndroidHttpClient client = AndroidHttpClient.newInstance("Android");
		HttpParams httpParameters = client.getParams();
		// Allows 3000 ms to connect and sets a 3000-byte socket buffer.
		HttpConnectionParams.setConnectionTimeout(httpParameters, 3000);
		HttpConnectionParams.setSocketBufferSize(httpParameters, 3000);
		HttpGet httpGet = null;
		InputStream in = null;
		try {
			httpGet = new HttpGet(url);
			HttpResponse resp = client.execute(httpGet);
			// Any status other than 200 returns null, which the Bytes2Bimap variants turn into a
			// placeholder drawable.
			if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return response;
			}
			final HttpEntity entity = resp.getEntity();
			if (entity != null) {
				try {
					in = entity.getContent();
					response = InputStreamTOByte(in);
				} finally {
					if (in != null) {
						in.close();
					}
					// Releases the entity after the stream is read or after the read fails, before
					// the client is closed.
					entity.consumeContent();
				}
			}
		} catch (ClientProtocolException e) {
			response = null;
			httpGet.abort();
			System.err.println(e.getMessage());
		} catch (IOException e) {
			response = null;
			httpGet.abort();
			System.err.println(e.getMessage());
		} finally {
			client.close();
		}
		return response;
	}

	/**
	 * Download task for the logo-style loaders; it expects the parameters url, ImageView, Context
	 * and an Integer resource id, in that order.
	 */
	class ImageLogTaskA extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView mImageView;
		Context context;
		int default_log;

		@Override
		protected Bitmap doInBackground(Object... params) {
			try {
				url = (String) params[0];
				mImageView = (ImageView) params[1];
				context = (Context) params[2];
				// The fields set here are read by onPostExecute on the UI thread after this method
				// returns.
				default_log = (Integer) params[3];
				// 获得图片
				byte[] result = loadImageFromInternet(url);
				// 在sql保存图片
				return Bytes2Bimaplog(result, context, url, 1, default_log);
			} catch (Exception e) {
				// Any failure, including a bad parameter cast, yields the app's built-in
				// default_log drawable rather than the caller's resource.
				return BitmapFactory.decodeResource(context.getResources(),
						R.drawable.default_log);
			}
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				mImageView.setImageBitmap(result);
				System.out.println("图片设置了");
			}
		}

	}

	/**
	 * Download task for list rows: it decodes at sample size 2 and takes an Integer position as
	 * its fourth parameter.
	 */
	class ImageLoadTaskA extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView mImageView;
		Context context;
		int position;

		@Override
		protected Bitmap doInBackground(Object... params) {
			url = (String) params[0];
			mImageView = (ImageView) params[1];
			context = (Context) params[2];
			position = (Integer) params[3];
			// 获得图片
			byte[] result = loadImageFromInternet(url);
			// 在sql保存图片
			return Bytes2Bimap(result, context, url, 2);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				// The position is checked again after the download, because the row view may have
				// been reused while the task was running.
				int p = (Integer) mImageView.getTag();
				if (p == position) {
					mImageView.setImageBitmap(result);
					System.out.println("图片设置了");
				}
			}
		}

	}

	/**
	 * Download task for views that are not position-checked; it takes url, ImageView and Context
	 * and decodes at sample size 2.
	 */
	class ImageLoadTask extends AsyncTask<Object, Void, Bitmap> {
		String url;
		ImageView mImageView;
		Context context;

		@Override
		protected Bitmap doInBackground(Object... params) {
			url = (String) params[0];
			mImageView = (ImageView) params[1];
			context = (Context) params[2];
			// 获得图片
			System.out.println(url);
			byte[] result = loadImageFromInternet(url);
			// 在sql保存图片
			return Bytes2Bimap(result, context, url, 2);
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			if (result != null) {
				mImageView.setImageBitmap(result);
				System.out.println("图片设置了");
			}
		}

	}

	// 将inputStream转为byte[]
	public static byte[] InputStreamTOByte(InputStream in) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] data = new byte[BUFFER_SIZE];
		int count = -1;
		// Writes only count bytes per read, so a short final chunk adds no padding; the loop stops
		// when read returns -1.
		while ((count = in.read(data, 0, BUFFER_SIZE)) != -1)
			outStream.write(data, 0, count);
		return outStream.toByteArray();
	}

	// 将byte[]转inputStream
	public static InputStream byteTOInputStream(byte[] in) throws Exception {
		// Wraps the array in an in-memory stream without reading it.
		return new ByteArrayInputStream(in);
	}
}
