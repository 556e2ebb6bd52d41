/*
 * Collects one or more cropped photos with a description, a category, face and place tag and an
 * optional student, then uploads each photo on a worker thread. Photos come from the intent's
 * "path" extra or from the gallery or camera, and each pick passes through CropImageActivity
 * before its path joins pathlst. The three tag rows are built in code with button ids 0 to n-1, so
 * a checked id indexes its string array directly. Upload runs MyThread, which calls initData per
 * path; the handler counts code 11 results and, once they reach pathlst.size(), reports totals,
 * deletes the files and closes the screen.
 */
package com.abc.activity.ye.photos;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.notice.CropImageActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.ModifyAvatarDialog;
import com.abc.wrapper.TextUploadUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

/**
 * 照相
 */
public class Album_Record extends Activity implements View.OnClickListener {
	MobileOAApp appState;
	LayoutAnimal title;
	private TextView uplode_image;// 上传
	private Button add_photo; // 拍照
	private LinearLayout upload_photos;// 拍摄好的照片
	private ImageView ablum_upload_baby_image;// 拍摄一张照片可以预览
	private EditText ablum_upload_description;// 文字描述

	ProgressDialog pd;
	private RadioGroup bq_group;// 类别分组
	private RadioGroup bq_face;// 表情分组
	private RadioGroup bq_address;// 场合分组
	private String path;
	private HorizontalScrollView upload_scroll;
	/**
	 * Paths to upload, in pick order; the first one is shown in the large preview and later ones
	 * as thumbnails.
	 */
	private List<String> pathlst = new ArrayList<String>();// 相片路径
	private TextView ll_image_object; // 添加对象text
	private Button add_object; // 添加对象
	private RelativeLayout ll_image_detail;
	/**
	 * Set from the student picker's result and sent as the object field; it stays empty if no
	 * student is chosen.
	 */
	private String student_id = ""; // 记录学生的id

	// category categoryStr
	private String categoryStr = "学习";
	/**
	 * categoryStr above starts as element 0, matching button 0, which addCategory checks by
	 * default; faceStr and addressStr follow the same rule.
	 */
	private String category[] = { "学习", "作业", "游戏", "自拍" };
	/**
	 * Drawables in the same order as category, so index i gives both the icon and the value of
	 * button i.
	 */
	private int cyReso[] = { R.drawable.category_study,
			R.drawable.category_homework, R.drawable.category_game,
			R.drawable.category_selfile };
	// face faceStr
	private String faceStr = "微笑";
	/**
	 * Six values for the six drawables in fcReso and the six buttons made in addFace; a checked id
	 * is used as an index into this array.
	 */
	private String face[] = { "微笑", "难过", "大笑", "喜爱", "大笑", "打盹" };
	private int fcReso[] = { R.drawable.face_smile, R.drawable.face_sad,
			R.drawable.face_laugh, R.drawable.face_love, R.drawable.face_trapped,
			R.drawable.face_angry };
	// address addressStr
	private String addressStr = "班级";
	private String address[] = { "班级", "食堂", "操场" };
	private int adReso[] = { R.drawable.address_class,
			R.drawable.address_canteen, R.drawable.address_background
	};

	/*** 相机拍照 **/
	private static final int FLAG_CHOOSE_IMG = 5;
	/**
	 * Request codes checked in onActivityResult; the student picker uses 300 directly in onClick.
	 */
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	public static final String IMAGE_PATH = "My_mobileOA";
	private static final int IMAGE_LENGHT = 80;
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	/**
	 * Static name of the pending camera file: set before the camera opens and read back when its
	 * result arrives. The name is the current time in milliseconds followed by ".png".
	 */
	private static String localTempImageFileName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ablum_upload_photos);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		initPath();
		initTitle();
		intitRadio();// 解析Radio
	}

	private void initPath() {
		path = getIntent().getStringExtra("path");
		ablum_upload_baby_image = (ImageView) findViewById(R.id.ablum_upload_baby_image);
		// With no extra, the list starts empty and the first crop fills the preview instead.
		if (path != null) {
			pathlst.add(path);
			Bitmap b = BitmapFactory.decodeFile(path);
			ablum_upload_baby_image.setImageBitmap(b);
		}
	}

	private void intitRadio() {
		upload_photos = (LinearLayout) findViewById(R.id.upload_photos);
		upload_scroll = (HorizontalScrollView) findViewById(R.id.upload_scroll);
		add_photo = (Button) findViewById(R.id.add_photo); // 拍照
		ablum_upload_description = (EditText) findViewById(R.id.ablum_upload_description);
		ll_image_detail = (RelativeLayout) findViewById(R.id.ll_image_detail);
		ll_image_object = (TextView) findViewById(R.id.ll_image_object);
		add_object = (Button) findViewById(R.id.add_object);

		bq_group = (RadioGroup) findViewById(R.id.bq_group);
		bq_face = (RadioGroup) findViewById(R.id.bq_face);
		bq_address = (RadioGroup) findViewById(R.id.bq_address);

		// 上传按钮
		uplode_image = (TextView) findViewById(R.id.bottom1).findViewById(
				R.id.button2);

		// 动态增减RadioButtom
		addCategory();
		addFace();
		addAddress();
		// 点击事件
		add_photo.setOnClickListener(this);
		add_object.setOnClickListener(this);
		uplode_image.setOnClickListener(this);
	}

	// 地址
	private void addAddress() {
		// Each button's id is its loop index, so the listener maps checked id 2 to address[2].
		for (int i = 0; i < 3; i++) {
			RadioButton cb = new RadioButton(this);
			// A transparent drawable hides the radio circle, so only the icon background shows.
			cb.setButtonDrawable(new ColorDrawable(0));
			cb.setBackgroundResource(adReso[i]);
			// width height
			RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(80, 80);
			layout.setMargins(10, 0, 0, 0);
			cb.setLayoutParams(layout);
			cb.setId(i);
			bq_address.addView(cb);
			// Checking button 0 makes the group's default agree with the initial addressStr.
			if (i == 0) {
				cb.setChecked(true);
			}
		}
		bq_address.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				addressStr = address[checkedId];
			}
		});
	}

	// 表情
	private void addFace() {
		// Built the same way as in addAddress; the count of 6 matches face and fcReso.
		for (int i = 0; i < 6; i++) {
			RadioButton cb = new RadioButton(this);
			cb.setButtonDrawable(new ColorDrawable(0));
			cb.setBackgroundResource(fcReso[i]);
			RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(80, 80);
			layout.setMargins(10, 0, 0, 0);
			cb.setLayoutParams(layout);
			cb.setId(i);
			bq_face.addView(cb);
			if (i == 0) {
				cb.setChecked(true);
			}
		}
		bq_face.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				faceStr = face[checkedId];
			}
		});
	}

	// 类别
	private void addCategory() {
		// Built the same way as in addAddress; the count of 4 matches category and cyReso.
		for (int i = 0; i < 4; i++) {
			RadioButton cb = new RadioButton(this);
			cb.setButtonDrawable(new ColorDrawable(0));
			cb.setBackgroundResource(cyReso[i]);
			RadioGroup.LayoutParams layout = new RadioGroup.LayoutParams(80, 80);
			layout.setMargins(10, 0, 0, 0);
			cb.setLayoutParams(layout);
			cb.setId(i);
			bq_group.addView(cb);
			if (i == 0) {
				cb.setChecked(true);
			}
		}

		bq_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				categoryStr = category[checkedId];
			}
		});
	}

	// 初始化Title
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle(
				"上传照片");
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.add_photo) {
			dialogShow();
		} else if (id == R.id.add_object) {
			Intent intent = new Intent(Album_Record.this, RenKeBanJi.class);
			intent.putExtra("Type", "添加对象");
			// The picker's reply comes back to onActivityResult with result code 303, carrying
			// student_name and student_id.
			startActivityForResult(intent, 300);
		} else if (id == R.id.button2) {
			// A new dialog is made for each upload; handler messages 12 and 13 dismiss it.
			pd = new ProgressDialog(this);
			pd.setMessage("图片上传中，请稍候！");
			pd.show();
			// MyThread is passed as a Runnable, so its run method executes on the new thread and
			// uploads pathlst one path at a time.
			new Thread(new MyThread(handler)).start();
			System.out.println("图片上传中");
		}
	}

	/**
	 * Created with the default constructor while the activity is built on the UI thread, so it
	 * runs on that looper and may show toasts and call finish.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Code 11 is one upload result, and only the exact text "upload successed." counts as
			// success. A null obj from initData's catch therefore counts as a failure.
			case 11: {
				String message = (String) msg.obj;
				System.out.println(message);
				if("upload successed.".equals(message)){
					uploade_success_count++;
				}else {
					uploade_failure_count++;
				}
				// Example: with three paths giving success, failure, success, the sum reaches 3 on
				// the third message, and the toast reports 2 successes and 1 failure.
				if(uploade_success_count+uploade_failure_count==pathlst.size()){
					Toast.makeText(Album_Record.this,
							"上传成功" + uploade_success_count + "条，上传失败" + uploade_failure_count + "条",
							Toast.LENGTH_SHORT).show();
					// 删除缓存文件
					for (int i = 0; i < pathlst.size(); i++) {
						// Deletes each listed file that exists, including the one from the intent
						// extra, before the screen finishes.
						String url = pathlst.get(i);
						File f = new File(url);
						if (f.exists()) {
							f.delete();
						}
					}
					finish();
				}
				break;
			}
			case 12: {
				Toast.makeText(Album_Record.this, "图片不存在!", Toast.LENGTH_SHORT)
						.show();
				pd.dismiss();
				break;
			}
			case 13: {
				pd.dismiss();
				break;
			}
			default:
				break;
			}

		};
	};

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}
		@Override
		public void run() {
			// With no photos, code 12 shows a toast and closes the dialog; the loop then does
			// nothing, and code 13 is still sent.
			if (pathlst.size() == 0) {
				Message message = new Message();
				message.what = 12;
				handler.sendMessage(message);
			}

			for (int i = 0; i < pathlst.size(); i++) {
				String path = pathlst.get(i);
				initData(path);
			}
			// Sent after the last initData returns, it only closes the dialog; counting is left to
			// the code 11 messages.
			Message message = new Message();
			message.what = 13;
			handler.sendMessage(message);
		}
	};

	/**
	 * Counters for the code 11 messages; they start at zero, only grow, and are changed only in
	 * handleMessage on the UI thread.
	 */
	private int uploade_success_count = 0;
	private int uploade_failure_count = 0;
	/**
	 * Runs on the worker thread and reads the description and selected tags at upload time. Errors
	 * are logged and counted as a failed upload.
	 */
	public void initData(String path) {
		try {
			File file = new File(path);
			// Given this activity's handler, so any message it posts lands in handleMessage above.
			TextUploadUtil textUploadUtil = new TextUploadUtil(handler, appState);
			HashMap<String, String> hash = new HashMap<String, String>();
			hash.put("user_id", appState.getUserId_2());
			hash.put("school", appState.getSchool_name()); 
			hash.put("desc", ablum_upload_description.getText().toString());
			hash.put("media_type", "图像");// 图像
			hash.put("object", student_id);// student_id
			hash.put("category", categoryStr);// 类别
			hash.put("face", faceStr);// 表情
			hash.put("published_status", "1");
			// The record time is the moment of upload in yyyy-MM-dd HH:mm:ss form, not the time
			// the photo was taken.
			SimpleDateFormat dateTimeformat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			hash.put("record_time", dateTimeformat.format(new Date()));
			hash.put("record_addr", addressStr);// 场合
			String URL = appState.getPicsUrl();
			textUploadUtil.uploadFile(hash, file, URL);
		} catch (Exception e) {
			Log.e(Album_Record.this.getLocalClassName(), String.valueOf(e.getMessage()));
			// A failed upload still posts code 11, so the counters can reach pathlst.size() and
			// the round can finish.
			handler.sendMessage(handler.obtainMessage(11));
		}
	}

	// 拍照
	public void dialogShow() {
		// 自定义布局Dialog
		ModifyAvatarDialog Sexdialog = new ModifyAvatarDialog(this) {
			// 图库获取
			@Override
			public void doGoToImg() {
				dismiss();
				// 跳转图库
				Intent intent = new Intent();
				// Gallery pick; its result carries a uri, which onActivityResult turns into a file
				// path.
				intent.setAction("android.intent.action.PICK");
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}

			// 相机拍照
			@Override
			public void doGoToPhone() {
				dismiss();
				String status = Environment.getExternalStorageState();
				// Without mounted external storage, the dialog just closes and no camera starts.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					try {
						// The name is saved before the camera opens because the camera result
						// carries no path; onActivityResult rebuilds the file from this field.
						localTempImageFileName = "";
						localTempImageFileName = String.valueOf((new Date())
								.getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs(); // 尝试建立目录
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra(MediaStore.Images.ImageColumns.ORIENTATION,
								0);
						// EXTRA_OUTPUT makes the camera write its photo into that file under
						// FILE_PIC_SCREENSHOT.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(Album_Record.this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};

		// Builds a centred title for the chooser dialog, 25 density-independent pixels in size.
		AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable = new SpannableStringBuilder();
		CharSequence dTitle = "请选择图片";
		spannable.append(dTitle);
		spannable.setSpan(span, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		Sexdialog.setTitle(spannable);
		Sexdialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String name;
		// Switches on the result code, not the request code: any result with code 303 is taken as
		// a student pick, and with no break, control goes on to the checks below.
		switch (resultCode) {
		case 303:
			name = data.getStringExtra("student_name");
			ll_image_object.setText(name);
			student_id = data.getStringExtra("student_id");
			System.out.println(name+student_id);
			
		}
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (null != data) {
				Uri uri = data.getData();
				// A uri with an authority is resolved through its DATA column; a uri without one
				// is used as a file path as it stands.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null,
							null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					// An empty cursor or a missing DATA column gives index -1, and the picture is
					// reported as not found.
					int index = cursor.moveToFirst() ? cursor
							.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
					if (index < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = cursor.getString(index);
					cursor.close();
					Log.i("path", "path=" + path);
					Intent intent = new Intent(Album_Record.this,
							CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Log.i("path", "path=" + uri.getPath());
					Intent intent = new Intent(Album_Record.this,
							CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// Rebuilds the camera's output file from the name saved in doGoToPhone.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent = new Intent(Album_Record.this,
					CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				// 获取裁剪后的图片路径
				String path = data.getStringExtra("path");
				// The first crop fills the preview; later crops become 200 by 200 thumbnail
				// buttons.
				if(pathlst.size()==0){//如果外面的拍照添加
					Bitmap b = BitmapFactory.decodeFile(path);
					ablum_upload_baby_image.setImageBitmap(b);
					pathlst.add(path);
				}else{//如果里面添加
					Drawable d = Drawable.createFromPath(path);
					Button image = new Button(this);
					image.setBackgroundDrawable(d);
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(200,
							200);
					mParams.setMargins(10, 10, 0, 0);
					image.setLayoutParams(mParams);
					// Inserted before the last child, so that child stays at the end of the row.
					upload_photos.addView(image,(upload_photos.getChildCount()-1));
					pathlst.add(path);
				}
				System.out.println("最终获取到的图片路径是 = " + path);
			}
		}
	}

}
