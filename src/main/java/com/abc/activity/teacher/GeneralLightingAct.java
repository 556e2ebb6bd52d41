/*
 * Lets a teacher replace or add up to three life photos, shown in three image slots, and upload
 * them. Existing photos are loaded from the teacher passed in the Intent. Tapping a slot opens a
 * picker popup that either launches the camera or opens SelectPhotoAct. The `tag` field records
 * which slot is being filled when the result comes back, and it is saved across recreation
 * together with the camera file path. Submit collects the picked items and uploads them one by one
 * on a worker thread, then reports back through `handle`.
 */
package com.abc.activity.teacher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.BitmapCache;
import com.abc.activity.notice.ImageItem;
import com.abc.activity.repair.SelectPhotoAct;
import com.abc.activity.setting.Teacher;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.MobileOAApp;
import com.abc.view.LoadingDialog;
import com.abc.view.SelectPhotographOrImagePop;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralLightingAct extends Activity implements View.OnClickListener {
	/**
	 * Application object; it supplies the JsonUtil request builder and the current school year and
	 * term used in each upload.
	 */
	MobileOAApp appState;
	private Button back;
	private TextView title;
	TextView submit;
	ImageView image_a, image_b, image_c;
	Teacher teacher;
	ImageDownLoader loader;
	BitmapCache cache;
	List<ImageItem> mList = new ArrayList<ImageItem>();// 上传照片的数据
	/**
	 * Pending picks for slots a, b and c; each stays null until a photo is chosen for that slot,
	 * and only non-null ones are uploaded.
	 */
	ImageItem item_a, item_b, item_c;
	/**
	 * Camera output file and its Uri, set in photo() before the camera starts, so that the
	 * TAKE_PICTURE result can read the path back.
	 */
	File file;
	Uri imageUri;
	/**
	 * Upload progress dialog, created on submit and dismissed when message 3 arrives.
	 */
	LoadingDialog dd;
	/**
	 * Sets the bitmap only when the first extra param equals the view's current tag, so a late
	 * result for an image no longer tagged on that view is dropped.
	 */
	BitmapCache.ImageCallback callback = new BitmapCache.ImageCallback() {
		@Override
		public void imageLoad(ImageView imageView, Bitmap bitmap,
				Object... params) {
			if (imageView != null && bitmap != null) {
				String url = (String) params[0];
				if (url != null && url.equals((String) (imageView.getTag()))) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}

	};

	/**
	 * Request codes that onActivityResult switches on: camera capture versus gallery pick.
	 */
	private static final int TAKE_PICTURE = 0;
	private static final int TAKE_IMAGE = 1;
	/**
	 * Slot being filled: 0, 1 or 2 for image_a, image_b or image_c, and -1 before any slot is
	 * tapped.
	 */
	int tag = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_general);
		appState = (MobileOAApp) getApplicationContext();
		loader = new ImageDownLoader(this);
		// Must be present: findView dereferences teacher immediately, so a missing extra fails
		// here.
		teacher = (Teacher) getIntent().getSerializableExtra("teacher");
		cache = new BitmapCache();
		findView();
		// Restores the slot index and camera file so a camera result delivered to a recreated
		// activity still reaches the right slot and path.
		if (savedInstanceState != null) {
			tag = savedInstanceState.getInt("tag", -1);
			String path = savedInstanceState.getString("file");
			if (path != null) {
				file = new File(path);
				imageUri = Uri.fromFile(file);
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("tag", tag);
		if (file != null) {
			outState.putString("file", file.getPath());
		}
	}

	/**
	 * 创建控件
	 */
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("教师信息");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		image_a = (ImageView) findViewById(R.id.image_a);
		image_a.setOnClickListener(this);
		image_b = (ImageView) findViewById(R.id.image_b);
		image_b.setOnClickListener(this);
		image_c = (ImageView) findViewById(R.id.image_c);
		image_c.setOnClickListener(this);
		// Each slot loads only if the teacher has that many photos. For example, with two photos,
		// image_a and image_b load from picdir plus name, and image_c keeps its layout default.
		if (teacher.getLife_photos().size() > 0) {
			// The slot index is prefixed to the tag, so two slots showing the same file name still
			// carry different tags.
			image_a.setTag("0" + teacher.getLife_photos().get(0).getName());
			String imageUrl = teacher.getPicdir()
					+ teacher.getLife_photos().get(0).getName();
			// A non-null return is shown at once; the listener also sets the bitmap on the view it
			// is handed.
			Bitmap bm = loader.downLoader(GeneralLightingAct.this, image_a,
					imageUrl, new ImageDownLoader.ImageLoaderlistener() {

						@Override
						public void onImageLoader(Bitmap bitmap,
								ImageView imageView) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bm != null) {
				image_a.setImageBitmap(bm);
			}
		}
		if (teacher.getLife_photos().size() > 1) {
			image_b.setTag("1" + teacher.getLife_photos().get(1).getName());
			String imageUrl = teacher.getPicdir()
					+ teacher.getLife_photos().get(1).getName();
			Bitmap bm = loader.downLoader(GeneralLightingAct.this, image_b,
					imageUrl, new ImageDownLoader.ImageLoaderlistener() {

						@Override
						public void onImageLoader(Bitmap bitmap,
								ImageView imageView) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bm != null) {
				image_b.setImageBitmap(bm);
			}
		}
		if (teacher.getLife_photos().size() > 2) {
			image_c.setTag("2" + teacher.getLife_photos().get(2).getName());
			String imageUrl = teacher.getPicdir()
					+ teacher.getLife_photos().get(2).getName();
			Bitmap bm = loader.downLoader(GeneralLightingAct.this, image_c,
					imageUrl, new ImageDownLoader.ImageLoaderlistener() {

						@Override
						public void onImageLoader(Bitmap bitmap,
								ImageView imageView) {
							imageView.setImageBitmap(bitmap);
						}
					});
			if (bm != null) {
				image_c.setImageBitmap(bm);
			}
		}
		submit = (TextView) findViewById(R.id.submit);
		submit.setOnClickListener(this);
	}

	/**
	 * 控件事件监听
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit:
			// The list is rebuilt on each submit in a, b, c order. For example, picking only b and
			// c produces two uploads, b first.
			mList.clear();
			if (null != item_a) {
				mList.add(item_a);
			}
			if (null != item_b) {
				mList.add(item_b);
			}
			if (null != item_c) {
				mList.add(item_c);
			}
			// The upload runs on a separate thread so the network work stays off the UI thread;
			// results come back through handle.
			if (mList.size() > 0) {
				dd = new LoadingDialog(GeneralLightingAct.this, "照片上传中..");
				dd.show();
				Thread loadThread = new Thread(new MyThread(handle));
				loadThread.start();
			} else {
				Toast.makeText(GeneralLightingAct.this, "当前暂未修改生活照!", Toast.LENGTH_LONG)
						.show();
			}
			break;
		case R.id.back:
			finish();
			break;
		case R.id.image_a:
			final SelectPhotographOrImagePop pop_a = new SelectPhotographOrImagePop(
					GeneralLightingAct.this);
			pop_a.showAtLocation(this.<View>findViewById(R.id.general_main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			pop_a.setOnClickListener(new SelectPhotographOrImagePop.OnlickListener() {

				@Override
				public void setOnClick(int i) {
					// The slot is recorded before the camera or picker launches, because
					// onActivityResult relies on it to choose the target view and item.
					tag = 0;
					if (i == 0) {
						photo();
					} else {
						Intent intent = new Intent(GeneralLightingAct.this,
								SelectPhotoAct.class);
						startActivityForResult(intent, TAKE_IMAGE);
					}
					pop_a.dismiss();
				}
			});
			break;
		case R.id.image_b:
			final SelectPhotographOrImagePop pop_b = new SelectPhotographOrImagePop(
					GeneralLightingAct.this);
			pop_b.showAtLocation(this.<View>findViewById(R.id.general_main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			pop_b.setOnClickListener(new SelectPhotographOrImagePop.OnlickListener() {

				@Override
				public void setOnClick(int i) {
					tag = 1;
					if (i == 0) {
						photo();
					} else {
						Intent intent = new Intent(GeneralLightingAct.this,
								SelectPhotoAct.class);
						startActivityForResult(intent, TAKE_IMAGE);
					}
					pop_b.dismiss();
				}
			});
			break;
		case R.id.image_c:
			final SelectPhotographOrImagePop pop_c = new SelectPhotographOrImagePop(
					GeneralLightingAct.this);
			pop_c.showAtLocation(this.<View>findViewById(R.id.general_main), Gravity.BOTTOM
					| Gravity.CENTER_HORIZONTAL, 0, 0);
			pop_c.setOnClickListener(new SelectPhotographOrImagePop.OnlickListener() {

				@Override
				public void setOnClick(int i) {
					tag = 2;
					if (i == 0) {
						photo();
					} else {
						Intent intent = new Intent(GeneralLightingAct.this,
								SelectPhotoAct.class);
						startActivityForResult(intent, TAKE_IMAGE);
					}
					pop_c.dismiss();
				}
			});
			break;
		}

	}

	/**
	 * Sends one request per picked item, each carrying a single-item list, with that item's
	 * imageId as attachement_id. Each response is posted as message 2. The failed flag accumulates
	 * across all items, so a single failure is enough to keep the screen open.
	 */
	public void getDataRequest() {
		boolean failed = false;
		for (int i = 0; i < mList.size(); i++) {
			// Each request carries only the current image, so every photo gets its own response
			// and toast.
			List<ImageItem> aa = new ArrayList<ImageItem>();
			aa.add(mList.get(i));
			try {
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap = new JSONObject();
				hashmap.put("teacher_id", teacher.getTeacher_id());
				hashmap.put("school_year", appState.getSchoolYear());
				hashmap.put("school_term", appState.getSchoolTerm());
				// Holds the existing photo id for that slot, or "0" when the slot had no photo, as
				// set in onActivityResult.
				hashmap.put("attachement_id", mList.get(i).getImageId());
				String result = jsonUtil.head("upload_teacher_file")
						.cond(hashmap).upLoadImage(aa, handle);
				// A failed upload (no network, server error) comes back as "".
				if ("".equals(result)) {
					failed = true;
				}
				Message msgs = new Message();
				msgs.what = 2;
				msgs.obj = result;
				handle.sendMessage(msgs);
			} catch (Exception e) {
				e.printStackTrace();
				failed = true;
			}
		}
		// Message 3 is always sent after the loop, even when every upload failed, and it closes
		// the dialog, and the screen too unless an upload failed.
		Message msgs = new Message();
		msgs.what = 3;
		msgs.arg1 = failed ? 1 : 0;
		handle.sendMessage(msgs);
	}

	/**
	 * Created during field initialisation on the UI thread, so handleMessage runs on the UI thread
	 * and can touch views, toasts and the dialog.
	 */
	Handler handle = new Handler() {
		// 重写handleMessage方法,根据msg中what的值判断是否执行后续操作
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				String result = (String) msg.obj;
				try {
					// The server message is toasted for each upload; a response that isn't JSON
					// with a msg field is only logged.
					JSONObject json = new JSONObject(result);
					json.getString("code");
					Toast.makeText(GeneralLightingAct.this,
							json.getString("msg"), Toast.LENGTH_LONG).show();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case 3:
				// Closes the dialog before deciding whether to finish, so it never outlives the
				// screen.
				if (dd.isShowing()) {
					dd.dismiss();
				}
				if (msg.arg1 == 1) {
					Toast.makeText(GeneralLightingAct.this, "照片上传失败!", Toast.LENGTH_LONG)
							.show();
				} else {
					GeneralLightingAct.this.finish();
				}
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Used only as the Runnable passed to a new Thread; its run simply calls getDataRequest.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {

			getDataRequest();

		}

	}

	public void photo() {
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The file name is the current time in milliseconds, so each capture gets a new file in
		// external storage.
		file = new File(Environment.getExternalStorageDirectory(),
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both branches fill the slot chosen by tag and set its imageId from the teacher's photo
		// at the same index. For example, with one existing photo and tag 2, item_c gets imageId
		// "0".
		switch (requestCode) {
		case TAKE_IMAGE:
			// A gallery pick is accepted whenever data is returned; the resultCode is not checked
			// in this branch.
			if (data != null) {
				ImageItem fileInfo = (ImageItem) data
						.getSerializableExtra("image");
				// The view's tag is set to the picked path before displayBmp, so the callback's
				// tag check matches this pick.
				if (fileInfo.getImagePath() != null) {
					if (tag == 0) {
						item_a = fileInfo;
						image_a.setTag(item_a.getImagePath());
						if (teacher.getLife_photos().size() > 0) {
							item_a.setImageId(teacher.getLife_photos().get(0)
									.getId());
						} else {
							item_a.setImageId("0");
						}
						cache.displayBmp(image_a, item_a.thumbnailPath,
								item_a.imagePath, callback);
					} else if (tag == 1) {
						item_b = fileInfo;
						image_b.setTag(item_b.getImagePath());
						if (teacher.getLife_photos().size() > 1) {
							item_b.setImageId(teacher.getLife_photos().get(1)
									.getId());
						} else {
							item_b.setImageId("0");
						}
						cache.displayBmp(image_b, item_b.thumbnailPath,
								item_b.imagePath, callback);
					} else if (tag == 2) {
						item_c = fileInfo;
						image_c.setTag(item_c.getImagePath());
						if (teacher.getLife_photos().size() > 2) {
							item_c.setImageId(teacher.getLife_photos().get(2)
									.getId());
						} else {
							item_c.setImageId("0");
						}
						cache.displayBmp(image_c, item_c.thumbnailPath,
								item_c.imagePath, callback);
					}

				}
			}
			break;
		// Only a successful capture is used; a cancelled camera leaves the slot's earlier item
		// unchanged.
		case TAKE_PICTURE:
			if (resultCode == RESULT_OK) {
				/**
				 * 尺寸裁剪
				 */
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
				// Asks the media scanner to index the new file so it shows up in the gallery.
				Intent intentBc = new Intent(
						"android.intent.action.MEDIA_SCANNER_SCAN_FILE");
				intentBc.setData(imageUri);
				this.sendBroadcast(intentBc);
				// The item is built from the file saved in photo(), or restored in onCreate,
				// rather than from the returned Intent.
				ImageItem fileInfo = new ImageItem();
				fileInfo.setImagePath(file.getPath());
				if (tag == 0) {
					item_a = fileInfo;
					image_a.setTag(item_a.getImagePath());
					if (teacher.getLife_photos().size() > 0) {
						item_a.setImageId(teacher.getLife_photos().get(0)
								.getId());
					} else {
						item_a.setImageId("0");
					}
					cache.displayBmp(image_a, item_a.thumbnailPath,
							item_a.imagePath, callback);
				} else if (tag == 1) {
					item_b = fileInfo;
					image_b.setTag(item_b.getImagePath());
					if (teacher.getLife_photos().size() > 1) {
						item_b.setImageId(teacher.getLife_photos().get(1)
								.getId());
					} else {
						item_b.setImageId("0");
					}
					cache.displayBmp(image_b, item_b.thumbnailPath,
							item_b.imagePath, callback);
				} else if (tag == 2) {
					item_c = fileInfo;
					image_c.setTag(item_c.getImagePath());
					if (teacher.getLife_photos().size() > 2) {
						item_c.setImageId(teacher.getLife_photos().get(2)
								.getId());
					} else {
						item_c.setImageId("0");
					}
					cache.displayBmp(image_c, item_c.thumbnailPath,
							item_c.imagePath, callback);
				}
			}
			break;
		}
	}

}
