/*
 * Lets the user pick images into one slot, or three slots in "shz" mode, preview them, and submit
 * each filled slot to the server. initView picks the mode from the first non-empty extra among
 * "zjfyj", "hzhkb", "brhky" and "shz". A slot is filled through PopupWindows: it records the
 * target slot in oneflag, twoflag or threeflag, then opens the gallery or the camera.
 * onActivityResult reads that flag, puts the image path into the slot's list and sets the slot's
 * count field, which drives the counter text. The submit button starts handler message 2, which
 * calls getTijiao once per non-empty slot; the back button or back key returns the submitted-slot
 * flags to the caller.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.CropImageActivity;
import com.abc.activity.notice.ImageItem;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.view.LoadingDialog;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadImage extends BaseActivity implements OnClickListener {
	// 用来标识请求gallery的activity
	private static final int FLAG_CHOOSE_IMG = 5;
	// 用来标识请求照相功能的activity
	private static final int FLAG_CHOOSE_PHONE = 6;
	/**
	 * Request code for CropImageActivity; it is started only after the camera returns with
	 * FLAG_CHOOSE_PHONE.
	 */
	private static final int FLAG_MODIFY_FINISH = 7;
	public static final String IMAGE_PATH = "My_MobilOA";
	/**
	 * Static, so the value set by photo() is still there when the camera result arrives, even for
	 * a new instance in the same process; the FLAG_CHOOSE_PHONE branch rebuilds the output File
	 * from it.
	 */
	private static String localTempImageFileName = "";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	public static final String SAVED_IMAGE_PATH = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
	private MobileOAApp appState;
	public LoadingDialog loadingDialog;
	private Button back, btntijiao;
	private TextView tvnumber, tvshang,tvshili;
	private ImageView ivaddphoto, ivaddphotob, ivaddphotoc;
	private HashMap<String, View> hashView = new HashMap<String, View>();
	private HashMap<String, String> saveImageId = new HashMap<String, String>();
	/**
	 * Gets every picked item from all three slots; the per-slot lists below are what getTijiao
	 * uploads.
	 */
	private List<ImageItem> imageList;
	/**
	 * Slot lists: imageListceshi feeds ivaddphoto, imageListceshiTwo feeds ivaddphotob and
	 * imageListceshiThree feeds ivaddphotoc. Each result path clears the target slot's list before
	 * adding, so a slot holds one item after a pick.
	 */
	private List<ImageItem> imageListceshi;
	private List<ImageItem> imageListceshiTwo;
	private List<ImageItem> imageListceshiThree;
	/**
	 * The camera writes its output into images/screenshots under this folder; photo() creates the
	 * folder when it is missing.
	 */
	private File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	private File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	private String path = "";
	private String imageKey = "";
	/**
	 * Server records passed in the "image" extra. It may be null when the extra is absent, so the
	 * "shz" branch of initView checks it before filtering.
	 */
	private ArrayList<ImageBean> mImageList = new ArrayList<ImageBean>();
	/**
	 * Existing records of type "生活照" in their list order. Position i supplies the id and type that
	 * slot i+1 sends, so a re-upload reuses that record's id instead of "0".
	 */
	private ArrayList<ImageBean> shzimagelist = new ArrayList<ImageBean>();
	/**
	 * Filled only in the requestCode 1 branch, with one placeholder bean for each slot whose count
	 * is not set.
	 */
	private ArrayList<ImageBean> shzimagelistceshi = new ArrayList<ImageBean>();

	/**
	 * Message 2 runs the whole submission; MyThread hands it to handleMessage on its own thread,
	 * so the uploads run there. Message 1 only closes the loading dialog. This same handler is
	 * also passed to upLoadImage.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;

			case 2:
				// "shz" mode pairs slots with existing records by position. Slots with a matching
				// record send its id and type. Slots beyond the record count send id "0" with type
				// "生活照".
				if (!TextUtils.isEmpty(getIntent().getStringExtra("shz"))) {
					// Example: two existing records, and the user filled slots 1 and 3. The size
					// == 2 branch uploads slot 1 with record 0's id and type, skips empty slot 2,
					// and uploads slot 3 with id "0".
					if (shzimagelist.size() != 0) {
						if (shzimagelist.size() == 1) {
							if (imageListceshi.size() > 0) {
								getTijiao(shzimagelist.get(0).getId(), shzimagelist.get(0).getType(), imageListceshi);
							}
							if (imageListceshiTwo.size() > 0) {
								getTijiao("0", "生活照", imageListceshiTwo);
							}
							if (imageListceshiThree.size() > 0) {
								getTijiao("0", "生活照", imageListceshiThree);
							}
						} else if (shzimagelist.size() == 2) {
							if (imageListceshi.size() > 0) {
								getTijiao(shzimagelist.get(0).getId(), shzimagelist.get(0).getType(), imageListceshi);
							}
							if (imageListceshiTwo.size() > 0) {
								getTijiao(shzimagelist.get(1).getId(), shzimagelist.get(1).getType(), imageListceshiTwo);
							}
							if (imageListceshiThree.size() > 0) {
								getTijiao("0", "生活照", imageListceshiThree);
							}
						} else {
							if (imageListceshi.size() > 0) {
								getTijiao(shzimagelist.get(0).getId(), shzimagelist.get(0).getType(), imageListceshi);
							}
							if (imageListceshiTwo.size() > 0) {
								getTijiao(shzimagelist.get(1).getId(), shzimagelist.get(1).getType(), imageListceshiTwo);
							}
							if (imageListceshiThree.size() > 0) {
								getTijiao(shzimagelist.get(2).getId(), shzimagelist.get(2).getType(), imageListceshiThree);
							}

						}
					} else {
						// No existing records, so each non-empty slot uploads as a new record with
						// id "0"; the loop index only selects which slot list to check.
						for (int i = 0; i < 3; i++) {
							if (i == 0) {
								if (imageListceshi.size() > 0) {
									getTijiao("0", "生活照", imageListceshi);
								}
							} else if (i == 1) {
								if (imageListceshiTwo.size() > 0) {
									getTijiao("0", "生活照", imageListceshiTwo);
								}
							} else if (i == 2) {
								if (imageListceshiThree.size() > 0) {
									getTijiao("0", "生活照", imageListceshiThree);
								}
							}
						}
					}
					// The handler was built in a field initializer on the main thread, so this
					// runnable runs there even though it is posted from the worker thread. The
					// dialog closes one second after the last upload returns, including when
					// getTijiao caught an exception.
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
					}, 1000);
				} else if (!TextUtils.isEmpty(getIntent().getStringExtra("iamgeid"))) {
					getTijiao(getIntent().getStringExtra("iamgeid"), getIntent().getStringExtra("type"), imageListceshi);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
					}, 1000);
				} else {
					// No id is known, so slot 1 is uploaded as a new record with id "0".
					getTijiao("0", getIntent().getStringExtra("type"), imageListceshi);
					handler.postDelayed(new Runnable() {

						@Override
						public void run() {
							if (loadingDialog.isShowing()) {
								loadingDialog.dismiss();
							}
						}
					}, 1000);
				}
				break;
			}
		}

	};
	private DisplayImageOptions OptionsWithCache;
	private ImageLoader loader;
	private String zjfyjString, hzhkbString, brhkyString, picdir;

	/**
	 * Registers this activity with the application object before building the view, so initView
	 * can rely on the layout being set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updateloadimage);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(UploadImage.this);
		initView();

	}

	/**
	 * The slot lists must exist before any result or submit path touches them, which is why they
	 * are created first here.
	 */
	private void initView() {
		imageList = new ArrayList<ImageItem>();
		imageListceshi = new ArrayList<ImageItem>();
		imageListceshiTwo = new ArrayList<ImageItem>();
		imageListceshiThree = new ArrayList<ImageItem>();
		
		loader = ImageLoader.getInstance();
		// The add_photos drawable shows while loading, for an empty uri and on failure. RGB_565
		// stores two bytes per pixel instead of the four of ARGB_8888.
		OptionsWithCache = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.add_photos)
				.showImageForEmptyUri(R.drawable.add_photos).showImageOnFail(R.drawable.add_photos).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// picdir is the prefix joined to each stored picture name for display; it stays null when
		// the extra is missing or empty.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("picdir"))) {
			picdir = getIntent().getStringExtra("picdir");
		}
		tvshang = (TextView) findViewById(R.id.tvshang);
		tvshili = (TextView) findViewById(R.id.tvshili);
		ivaddphotob = (ImageView) findViewById(R.id.ivaddphotob);
		ivaddphotob.setOnClickListener(this);
		ivaddphotoc = (ImageView) findViewById(R.id.ivaddphotoc);
		ivaddphotoc.setOnClickListener(this);
		tvnumber = (TextView) findViewById(R.id.tvnumber);
		ivaddphoto = (ImageView) findViewById(R.id.ivaddphoto);
		ivaddphoto.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		btntijiao = (Button) findViewById(R.id.btntijiao);
		btntijiao.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		mImageList = (ArrayList<ImageBean>) getIntent().getSerializableExtra("image");
		// Only the first non-empty mode extra is used, and its value becomes the title. The three
		// single-slot modes start at "0/1" and switch to "1/1" when an existing image name arrives
		// and is shown in ivaddphoto.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("zjfyj"))) {
			title.setText(getIntent().getStringExtra("zjfyj"));
			tvnumber.setText("0/1");
			tvshang.setText("证件复印件上传");
			tvshili.setText("证件复印件示例");
			if (!TextUtils.isEmpty(getIntent().getStringExtra("zjfyjString"))) {
				loader.displayImage(picdir + getIntent().getStringExtra("zjfyjString"), ivaddphoto, OptionsWithCache);
				tvnumber.setText("1/1");
			}
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("hzhkb"))) {
			title.setText(getIntent().getStringExtra("hzhkb"));
			tvnumber.setText("0/1");
			tvshang.setText("户主户口簿上传");
			tvshili.setText("户主户口簿示例");
			if (!TextUtils.isEmpty(getIntent().getStringExtra("hzhkbString"))) {
				loader.displayImage(picdir + getIntent().getStringExtra("hzhkbString"), ivaddphoto, OptionsWithCache);
				tvnumber.setText("1/1");
			}

		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("brhky"))) {
			title.setText(getIntent().getStringExtra("brhky"));
			tvnumber.setText("0/1");
			tvshang.setText("本人户口页上传");
			tvshili.setText("本人户口页示例");
			if (!TextUtils.isEmpty(getIntent().getStringExtra("brhkyString"))) {
				loader.displayImage(picdir + getIntent().getStringExtra("brhkyString"), ivaddphoto, OptionsWithCache);
				tvnumber.setText("1/1");
			}
		} else if (!TextUtils.isEmpty(getIntent().getStringExtra("shz"))) {
			if (mImageList != null) {
				for (int i = 0; i < mImageList.size(); i++) {
					if ("生活照".equals(mImageList.get(i).getType())) {
						ImageBean imageBean = new ImageBean(mImageList.get(i).getId(), mImageList.get(i).getPicurl(),
								mImageList.get(i).getATTACHMENT_ID(), mImageList.get(i).getType());
						shzimagelist.add(imageBean);
					}
				}
			}
			title.setText(getIntent().getStringExtra("shz"));
			// Only "shz" mode shows the second and third slot views; the other modes keep a single
			// slot.
			ivaddphotob.setVisibility(View.VISIBLE);
			ivaddphotoc.setVisibility(View.VISIBLE);
			int size = shzimagelist.size();
			if (size > 3) {
				tvnumber.setText("3/3");
			} else {
				tvnumber.setText(size + "/3");
			}
			tvshang.setText("生活照上传");
			tvshili.setText("生活照示例");
			shzimagelistceshi.clear();
			// The loop body depends on the list size, not on i, so each pass repeats the same
			// checks.
			for (int i = 0; i < shzimagelist.size(); i++) {
				if (shzimagelist.size() == 1) {
					// A slot is restored only when the caller passes back the same marker this
					// activity returned for that slot. Both the count and its flag are set, so
					// going back again still reports the slot.
					if ("1".equals(getIntent().getStringExtra("onecount"))) {
						imageListceshi.clear();
						onecount = "1";
						onecountflag = "1";
						loader.displayImage(picdir + shzimagelist.get(0).getPicurl(), ivaddphoto, OptionsWithCache);
					}
				} else if (shzimagelist.size() == 2) {
					if ("1".equals(getIntent().getStringExtra("onecount"))) {
						imageListceshi.clear();
						onecount = "1";
						onecountflag = "1";
						loader.displayImage(picdir + shzimagelist.get(0).getPicurl(), ivaddphoto, OptionsWithCache);
					}
					if ("2".equals(getIntent().getStringExtra("twocount"))) {
						imageListceshiTwo.clear();
						twocount = "2";
						twocountflag = "2";
						loader.displayImage(picdir + shzimagelist.get(1).getPicurl(), ivaddphotob, OptionsWithCache);
					}
				} else if (shzimagelist.size() > 2) {
					if ("1".equals(getIntent().getStringExtra("onecount"))) {
						imageListceshi.clear();
						onecount = "1";
						onecountflag = "1";
						loader.displayImage(picdir + shzimagelist.get(0).getPicurl(), ivaddphoto, OptionsWithCache);
					}
					if ("2".equals(getIntent().getStringExtra("twocount"))) {
						imageListceshiTwo.clear();
						twocount = "2";
						twocountflag = "2";
						loader.displayImage(picdir + shzimagelist.get(1).getPicurl(), ivaddphotob, OptionsWithCache);
					}
					if ("3".equals(getIntent().getStringExtra("threecount"))) {
						imageListceshiThree.clear();
						threecount = "3";
						threecountflag = "3";
						loader.displayImage(picdir + shzimagelist.get(2).getPicurl(), ivaddphotoc, OptionsWithCache);
					}
				}
			}
			// The counter is the number of count fields holding their slot's marker. Example:
			// onecount "1", twocount "" and threecount "3" give "2/3". This chain sets the final
			// text, replacing the value set from the list size above.
			if ("1".equals(onecount) && "2".equals(twocount) && "3".equals(threecount)) {
				tvnumber.setText("3/3");
			} else if ("1".equals(onecount) && "2".equals(twocount)) {
				tvnumber.setText("2/3");
			} else if ("1".equals(onecount) && "3".equals(threecount)) {
				tvnumber.setText("2/3");
			} else if ("3".equals(threecount) && "2".equals(twocount)) {
				tvnumber.setText("2/3");
			} else if ("1".equals(onecount)) {
				tvnumber.setText("1/3");
			} else if ("3".equals(threecount)) {
				tvnumber.setText("1/3");
			} else if ("2".equals(twocount)) {
				tvnumber.setText("1/3");
			} else {
				tvnumber.setText("0/3");
			}

		}

	}

	/**
	 * Markers for slots that were restored or included in a submission. onClick and onKeyDown
	 * return them as extras so the caller can pass them back on the next open.
	 */
	String onecountflag = "";
	String twocountflag = "";
	String threecountflag = "";

	@Override
	public void onClick(View v) {

		// Returns result code 1, not RESULT_OK, with the three flags, then closes the screen.
		if (v.getId() == R.id.back) {
			Intent mIntent = new Intent();
			mIntent.putExtra("onecount", onecountflag);
			mIntent.putExtra("twocount", twocountflag);
			mIntent.putExtra("threecount", threecountflag);
			setResult(1, mIntent);
			finish();
		} else if (v.getId() == R.id.ivaddphoto) {
			// The third argument names the target slot: "1" for ivaddphoto, "2" for ivaddphotob
			// and "3" for ivaddphotoc.
			new PopupWindows(this, v, "1");

		} else if (v.getId() == R.id.btntijiao) {
			// loadingDialog is created only here. Handler message 1 and the delayed runnables
			// dereference it, so they depend on a submit having happened first.
			loadingDialog = new LoadingDialog(UploadImage.this, "数据提交中..");
			loadingDialog.show();
			// MyThread hands message 2 to the handler on the new thread, so the upload in getTijiao
			// runs there, not on the main thread.
			new Thread(new MyThread(handler)).start();
		} else if (v.getId() == R.id.ivaddphotob) {
			new PopupWindows(this, v, "2");

		} else if (v.getId() == R.id.ivaddphotoc) {
			new PopupWindows(this, v, "3");

		}

	}

	// 提交
	private void getTijiao(final String id, final String type, List<ImageItem> imageList) {
		// Every slot that has a picked image is marked, whichever slot list this call uploads.
		// Example: slots 1 and 2 filled gives onecountflag "1" and twocountflag "2" after the
		// first call.
		if ("1".equals(onecount)) {
			onecountflag = "1";
		}
		if ("2".equals(twocount)) {
			twocountflag = "2";
		}
		if ("3".equals(threecount)) {
			threecountflag = "3";
		}
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			// Request fields come from the launching intent ("school_no", "account_id",
			// "student_id") and from the application state (term and year).
			hashmap.put("school_no", getIntent().getStringExtra("school_no"));
			hashmap.put("school_term", String.valueOf(appState.getSchoolTerm()));
			hashmap.put("id", id);
			hashmap.put("type", type);
			hashmap.put("account_id", getIntent().getStringExtra("account_id"));
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("student_id", getIntent().getStringExtra("student_id"));

			// The action name and fields go to JsonUtil together with this slot's images. The
			// returned string must parse as JSON with "code" and "msg", or the catch below takes
			// over.
			String result = jsonUtil.head(
					"uploaded_student_info_file").cond(hashmap)
					.upLoadImage(imageList, handler);

			// getString throws JSONException when "msg" or "code" is absent. That ends the call
			// without a popup.
			JSONObject json = new JSONObject(result);
			final String msg = json.getString("msg");
			// The message shows on the main thread, unless the screen is already closing.
			Runnable show = new Runnable() {
				@Override
				public void run() {
					if (!isFinishing()) {
						getPopwindow(msg);
					}
				}
			};

			// Either code shows the server's msg in the same popup.
			if (json.getString("code").equals("0")) {
				runOnUiThread(show);
			} else {
				runOnUiThread(show);
			}

		} catch (JSONException e) {
			// Failures are only printed; the user sees no message, and the handler's delayed
			// runnable still closes the dialog.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 提交之后取消掉
	private void getPopwindow(String text) {
		// Shows the server message centred with a cancel control. The activity window is dimmed
		// while it is open.
		View view = LayoutInflater.from(UploadImage.this).inflate(R.layout.uploadimageitem, null);
		TextView tvbtn = (TextView) view.findViewById(R.id.tvbtn);
		TextView tvquxiao = (TextView) view.findViewById(R.id.tvquxiao);

		tvbtn.setText(text);

		// The popup is MATCH_PARENT wide and WRAP_CONTENT high. It is focusable, so it
		// takes key input.
		final PopupWindow popupWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);

		WindowManager.LayoutParams lp;

		// Alpha 0.7 dims the whole activity window; the cancel handler sets it back to 1.0 before
		// dismissing.
		lp = getWindow().getAttributes();

		lp.alpha = 0.7f;

		getWindow().setAttributes(lp);

		tvquxiao.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				WindowManager.LayoutParams lp;

				lp = getWindow().getAttributes();

				// 0.0-1.0

				lp.alpha = 1.0f;

				getWindow().setAttributes(lp);
				popupWindow.dismiss();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// filePath is saved so the OPEN_RESULT2 branch can still read it if the activity is
		// recreated while another app is in front.
		outState.putString("filePath", filePath);
		Log.d("TAG", "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// A value already present is kept; the saved one is used only when the field is empty.
		if (TextUtils.isEmpty(filePath)) {
			filePath = savedInstanceState.getString("filePath");
		}
		Log.d("TAG", "onRestoreInstanceState");
	}

	// 自定义PopupWindow
	public class PopupWindows extends PopupWindow {

		/**
		 * Full-screen popup shown from the bottom of the given parent. The outer view fades in and
		 * ll_popup slides up.
		 */
		@SuppressWarnings("deprecation")
		public PopupWindows(Context mContext, View parent, final String flag) {

			View view = View.inflate(mContext, R.layout.item_popupwindows, null);
			view.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.fade_ins));
			LinearLayout ll_popup = (LinearLayout) view.findViewById(R.id.ll_popup);
			ll_popup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_bottom_in_2));

			setWidth(LayoutParams.MATCH_PARENT);
			setHeight(LayoutParams.MATCH_PARENT);
			// With a background set, the focusable, outside-touchable popup can close on an
			// outside touch or the back key.
			setBackgroundDrawable(new BitmapDrawable());
			setFocusable(true);
			setOutsideTouchable(true);
			setContentView(view);
			showAtLocation(parent, Gravity.BOTTOM, 0, 0);
			update();

			Button bt1 = (Button) view.findViewById(R.id.item_popupwindows_camera);
			bt1.setText("相机");
			Button bt2 = (Button) view.findViewById(R.id.item_popupwindows_Photo);
			bt2.setText("相册");
			Button bt3 = (Button) view.findViewById(R.id.item_popupwindows_cancel);

			// Exactly one slot flag is set and the other two are cleared, so onActivityResult
			// sends the picture to that slot only.
			bt1.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if ("1".equals(flag)) {
						oneflag = "1";
						twoflag = "";
						threeflag = "";
					} else if ("2".equals(flag)) {
						oneflag = "";
						threeflag = "";
						twoflag = "2";
					} else if ("3".equals(flag)) {
						threeflag = "3";
						oneflag = "";
						twoflag = "";
					}
					photo();
					dismiss();
				}
			});
			// Same slot selection as the camera button, then the system picker is opened for any
			// image type.
			bt2.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if ("1".equals(flag)) {
						oneflag = "1";
						twoflag = "";
						threeflag = "";
					} else if ("2".equals(flag)) {
						oneflag = "";
						threeflag = "";
						twoflag = "2";
					} else if ("3".equals(flag)) {
						threeflag = "3";
						oneflag = "";
						twoflag = "";
					}

					Intent intent = new Intent();
					/* 开启Pictures画面Type设定为image */
					intent.setAction(Intent.ACTION_PICK);
					intent.setType("image/*");
					// The pick result returns under FLAG_CHOOSE_IMG with a content uri, which
					// onActivityResult turns into a file path.
					startActivityForResult(intent, FLAG_CHOOSE_IMG);
					dismiss();
				}
			});
			bt3.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					dismiss();
				}
			});

		}
	}

	private String getPhotoPath() {
		return Environment.getExternalStorageDirectory() + "/DCIM/";
	}

	public void photo() {

		// Without mounted external storage nothing happens, and no message is shown.
		if (Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
			try {
				localTempImageFileName = "";
				// The temporary name is the current time in milliseconds plus ".png", so each
				// capture gets a new file.
				localTempImageFileName = String.valueOf((new Date()).getTime()) + ".png";
				File filePath = FILE_PIC_SCREENSHOT;
				if (!filePath.exists()) {
					filePath.mkdirs();
				}
				Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
				File f = new File(filePath, localTempImageFileName);
				Uri u = Uri.fromFile(f);
				intent.putExtra("orientation", 0);
				// EXTRA_OUTPUT makes the camera write the full picture to this file instead of
				// returning a thumbnail; the FLAG_CHOOSE_PHONE result reads it back by the same
				// name.
				intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, u);
				startActivityForResult(intent, FLAG_CHOOSE_PHONE);
			} catch (ActivityNotFoundException e) {
				// Shown when no app can handle the capture intent.
				Toast.makeText(this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key reports the same result as the back button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Uses the same result code and extras as the back button, so both exits report the
			// same slots.
			Intent mIntent = new Intent();
			mIntent.putExtra("onecount", onecountflag);
			mIntent.putExtra("twocount", twocountflag);
			mIntent.putExtra("threecount", threecountflag);
			setResult(1, mIntent);
			finish();
		}
		// false is returned for every key, so other keys keep their default handling.
		return false;
	}

	/**
	 * Target slot of the current pick: after a popup button at most one of these holds its marker
	 * ("1", "2" or "3").
	 */
	String oneflag = "";
	String twoflag = "";
	String threeflag = "";
	/**
	 * Set to a slot's marker once that slot has an image. The counter text and getTijiao read
	 * them, and they are never cleared.
	 */
	String onecount = "";
	String twocount = "";
	String threecount = "";
	private String filePath;
	private String mPictureFile;
	private String photoPath;

	/**
	 * Request code whose result reads the image from filePath instead of from the returned intent.
	 */
	private final int OPEN_RESULT2 = 3;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// The gallery result is ignored when data is null, for example on cancel; otherwise the
		// target slot is cleared first.
		if (requestCode == FLAG_CHOOSE_IMG) {
			if (data != null) {
				if ("1".equals(oneflag)) {
					imageListceshi.clear();
				}
				if ("2".equals(twoflag)) {
					imageListceshiTwo.clear();
				}
				if ("3".equals(threeflag)) {
					imageListceshiThree.clear();
				}
				Uri uri = data.getData();

				// Only uris with an authority are resolved, through the MediaStore DATA column to
				// a file path. A uri without one adds nothing, although the slot was already
				// cleared.
				if (!TextUtils.isEmpty(uri.getAuthority())) {

					Cursor cursor = this.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// moveToFirst fails on an empty cursor, so -1 stands for both "no row" and "no
					// column" and takes the same not-found path.
					int index = cursor.moveToFirst() ? cursor.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
					if (index < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(index);
					cursor.close();

					Log.i("path", "path=" + path);

					this.path = path;
					System.out.println(path);
					// 加载到imageview
					Bitmap b = BitmapFactory.decodeFile(path);
					// The slot's view and count are updated before the path is checked, so an
					// empty path still marks the slot as counted.
					if ("1".equals(oneflag)) {
						ivaddphoto.setImageBitmap(b);
						onecount = "1";
					} else if ("2".equals(twoflag)) {
						twocount = "2";
						ivaddphotob.setImageBitmap(b);
					} else if ("3".equals(threeflag)) {
						ivaddphotoc.setImageBitmap(b);
						threecount = "3";
					}
					if (!TextUtils.isEmpty(path)) {
						ImageItem iii = new ImageItem();
						iii.setImagePath(path);
						if ("1".equals(oneflag)) {
							imageList.add(iii);
							imageListceshi.add(iii);
						}
						if ("2".equals(twoflag)) {
							imageListceshiTwo.add(iii);
							imageList.add(iii);
						}
						if ("3".equals(threeflag)) {
							imageList.add(iii);
							imageListceshiThree.add(iii);
						}
						if (!TextUtils.isEmpty(getIntent().getStringExtra("shz"))) {

							if ("1".equals(onecount) && "2".equals(twocount) && "3".equals(threecount)) {
								tvnumber.setText("3/3");
							} else if ("1".equals(onecount) && "2".equals(twocount)) {
								tvnumber.setText("2/3");
							} else if ("1".equals(onecount) && "3".equals(threecount)) {
								tvnumber.setText("2/3");
							} else if ("3".equals(threecount) && "2".equals(twocount)) {
								tvnumber.setText("2/3");
							} else if ("1".equals(onecount)) {
								tvnumber.setText("1/3");
							} else if ("3".equals(threecount)) {
								tvnumber.setText("1/3");
							} else if ("2".equals(twocount)) {
								tvnumber.setText("1/3");
							} else {
								tvnumber.setText("0/3");
							}
						} else {
							tvnumber.setText("1/1");
						}
					}
				}
			}

		} else if (requestCode == OPEN_RESULT2) {
			// The bitmap is decoded before the path check; when filePath is empty the slot lists
			// stay cleared and no item is added.
			if (resultCode == RESULT_OK) {
				if ("1".equals(oneflag)) {
					imageList.clear();
					imageListceshi.clear();
				}
				if ("2".equals(twoflag)) {
					imageList.clear();
					imageListceshiTwo.clear();
				}
				if ("3".equals(threeflag)) {
					imageList.clear();
					imageListceshiThree.clear();
				}
				Bitmap bitmap = BitmapFactory.decodeFile(filePath);

				if (!TextUtils.isEmpty(filePath)) {
					ImageItem iii = new ImageItem();
					iii.setImagePath(filePath);
					if ("1".equals(oneflag)) {
						imageList.add(iii);
						imageListceshi.add(iii);
						onecount = "1";
					}
					if ("2".equals(twoflag)) {
						imageList.add(iii);
						imageListceshiTwo.add(iii);
						twocount = "2";
					}
					if ("3".equals(threeflag)) {
						imageList.add(iii);
						imageListceshiThree.add(iii);
						threecount = "3";
					}
				}
				if (!TextUtils.isEmpty(getIntent().getStringExtra("shz"))) {
					if ("1".equals(onecount) && "2".equals(twocount) && "3".equals(threecount)) {
						tvnumber.setText("3/3");
					} else if ("1".equals(onecount) && "2".equals(twocount)) {
						tvnumber.setText("2/3");
					} else if ("1".equals(onecount) && "3".equals(threecount)) {
						tvnumber.setText("2/3");
					} else if ("3".equals(threecount) && "2".equals(twocount)) {
						tvnumber.setText("2/3");
					} else if ("1".equals(onecount)) {
						tvnumber.setText("1/3");
					} else if ("2".equals(twocount)) {
						tvnumber.setText("1/3");
					} else if ("3".equals(threecount)) {
						tvnumber.setText("1/3");
					} else {
						tvnumber.setText("0/3");
					}
				} else {
					tvnumber.setText("1/1");
				}

				try {
					if ("1".equals(oneflag)) {
						ivaddphoto.setImageBitmap(bitmap);
					} else if ("2".equals(twoflag)) {
						ivaddphotob.setImageBitmap(bitmap);
					} else if ("3".equals(threeflag)) {
						ivaddphotoc.setImageBitmap(bitmap);
					}
				} catch (Exception e) {
				}

			}

		} else if (requestCode == FLAG_CHOOSE_PHONE) {
			// The captured file goes to CropImageActivity through the "path" extra; the cropped
			// file's path comes back under FLAG_MODIFY_FINISH.
			if (resultCode == RESULT_OK) {
				File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
				Intent intent = new Intent(this, CropImageActivity.class);
				intent.putExtra("path", f.getAbsolutePath());
				startActivityForResult(intent, FLAG_MODIFY_FINISH);

			}

		} else if (requestCode == FLAG_MODIFY_FINISH) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					// The crop activity returns the cropped file's path in the "path" extra; that
					// file, not the original capture, is uploaded.
					String path = data.getStringExtra("path");
					Log.i("path", "截取到的图片路径是 = " + path);
					this.path = path;
					if ("1".equals(oneflag)) {
						imageList.clear();
						imageListceshi.clear();
					}
					if ("2".equals(twoflag)) {
						imageList.clear();
						imageListceshiTwo.clear();
					}
					if ("3".equals(threeflag)) {
						imageList.clear();
						imageListceshiThree.clear();
					}
					// With an empty path the slot is left cleared, its count is unchanged, and
					// only a null bitmap is shown.
					if (!TextUtils.isEmpty(path)) {
						ImageItem iii = new ImageItem();
						iii.setImagePath(path);
						if ("1".equals(oneflag)) {
							imageList.add(iii);
							imageListceshi.add(iii);
							onecount = "1";
						}
						if ("2".equals(twoflag)) {
							imageList.add(iii);
							imageListceshiTwo.add(iii);
							twocount = "2";
						}
						if ("3".equals(threeflag)) {
							imageList.add(iii);
							imageListceshiThree.add(iii);
							threecount = "3";
						}
						if (!TextUtils.isEmpty(getIntent().getStringExtra("shz"))) {
							if ("1".equals(onecount) && "2".equals(twocount) && "3".equals(threecount)) {
								tvnumber.setText("3/3");
							} else if ("1".equals(onecount) && "2".equals(twocount)) {
								tvnumber.setText("2/3");
							} else if ("1".equals(onecount) && "3".equals(threecount)) {
								tvnumber.setText("2/3");
							} else if ("3".equals(threecount) && "2".equals(twocount)) {
								tvnumber.setText("2/3");
							} else if ("1".equals(onecount)) {
								tvnumber.setText("1/3");
							} else if ("2".equals(twocount)) {
								tvnumber.setText("1/3");
							} else if ("3".equals(threecount)) {
								tvnumber.setText("1/3");
							} else {
								tvnumber.setText("0/3");
							}
						} else {
							tvnumber.setText("1/1");
						}
					}
					Bitmap b = BitmapFactory.decodeFile(path);
					try {

						if ("1".equals(oneflag)) {
							ivaddphoto.setImageBitmap(b);
						} else if ("2".equals(twoflag)) {
							ivaddphotob.setImageBitmap(b);
						} else if ("3".equals(threeflag)) {
							ivaddphotoc.setImageBitmap(b);
						}
					} catch (Exception e) {

						Log.e("error", e.getMessage());
					}

				}
			}

		} else if (requestCode == 1 && resultCode == RESULT_OK && null != data) {

			// Request code 1 carries a bitmap in the "data" extra rather than a file, so the
			// bitmap is saved under /sdcard/Image before it can be uploaded.
			if ("1".equals(oneflag)) {
				imageList.clear();
				imageListceshi.clear();
			}
			if ("2".equals(twoflag)) {
				imageList.clear();
				imageListceshiTwo.clear();
			}
			if ("3".equals(threeflag)) {
				imageList.clear();
				imageListceshiThree.clear();
			}
			String fileName = "";
			String state = Environment.getExternalStorageState();
			if (!state.equals(Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile", "SD card is not avaiable/writeable right now.");
				return;
			}
			// The file name is the formatted current time plus ".jpg", using a Calendar in the
			// CHINA locale.
			String name = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";

			// get("data") is cast straight to Bitmap; a missing extra makes bmp null before the
			// compress call below.
			Bitmap bmp = (Bitmap) data.getExtras().get("data");
			FileOutputStream b = null;
			File file = new File("/sdcard/Image/");
			file.mkdirs();
			fileName = "/sdcard/Image/" + name;
			System.out.println(fileName);
			// The path is added to the slot list before the file is written below, so a failed
			// write still leaves the item in the list.
			if (!TextUtils.isEmpty(fileName)) {
				ImageItem iii = new ImageItem();
				iii.setImagePath(fileName);
				if ("1".equals(oneflag)) {
					imageList.add(iii);
					imageListceshi.add(iii);
					onecount = "1";
				}
				if ("2".equals(twoflag)) {
					imageList.add(iii);
					imageListceshiTwo.add(iii);
					twocount = "2";
				}
				if ("3".equals(threeflag)) {
					imageList.add(iii);
					imageListceshiThree.add(iii);
					threecount = "3";
				}
				if (!TextUtils.isEmpty(getIntent().getStringExtra("shz"))) {
					if ("1".equals(onecount) && "2".equals(twocount) && "3".equals(threecount)) {
						tvnumber.setText("3/3");
					} else if ("1".equals(onecount) && "2".equals(twocount)) {
						tvnumber.setText("2/3");
					} else if ("1".equals(onecount) && "3".equals(threecount)) {
						tvnumber.setText("2/3");
					} else if ("3".equals(threecount) && "2".equals(twocount)) {
						tvnumber.setText("2/3");
					} else if ("1".equals(onecount)) {
						tvnumber.setText("1/3");
					} else if ("2".equals(twocount)) {
						tvnumber.setText("1/3");
					} else if ("3".equals(threecount)) {
						tvnumber.setText("1/3");
					} else {
						tvnumber.setText("0/3");
					}
				} else {
					tvnumber.setText("1/1");
				}

			}
			// One placeholder with id "1" is added for each slot whose count is not set. Example:
			// only slot 1 filled adds two placeholders.
			ImageBean iii;
			// 有数据生活照就是最多是3张
			if (TextUtils.isEmpty(onecount) || !"1".equals(onecount)) {
				iii = new ImageBean();
				iii.setId("1");
				shzimagelistceshi.add(iii);
			}

			if (TextUtils.isEmpty(twocount) || !"2".equals(twocount)) {
				iii = new ImageBean();
				iii.setId("1");
				shzimagelistceshi.add(iii);
			}

			if (TextUtils.isEmpty(threecount) || !"3".equals(threecount)) {
				iii = new ImageBean();
				iii.setId("1");
				shzimagelistceshi.add(iii);
			}
			System.out.println(shzimagelistceshi.toString());
			try {
				// JPEG at quality 100. The finally block flushes and closes the stream only when
				// it was opened.
				b = new FileOutputStream(fileName);
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (b != null) {
						b.flush();
						b.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			try {
				if ("1".equals(oneflag)) {
					ivaddphoto.setImageBitmap(bmp);
				} else if ("2".equals(twoflag)) {
					ivaddphotob.setImageBitmap(bmp);
				} else if ("3".equals(threeflag)) {
					ivaddphotoc.setImageBitmap(bmp);
				}
			} catch (Exception e) {
				Log.e("error", e.getMessage());
			}

		}
	}

	/**
	 * Only a carrier: run() hands message 2 to the handler on this thread (dispatchMessage, not
	 * sendMessage, which would run it on the main thread). It is started wrapped in another Thread.
	 */
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			// The message carries only what = 2, the submission case in handleMessage; no data is
			// attached.
			final Message msg = new Message();

			msg.what = 2;

			handler.dispatchMessage(msg);
		}

	}
}
