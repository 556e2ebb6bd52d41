/*
 * Lets a teacher write a homework note, attach images from the gallery or the camera after
 * cropping, and publish it for a class. Each cropped image goes into pathlst: the first is shown
 * in a large ImageView and later ones as small buttons. Publishing shows a progress dialog and
 * runs MyThread. If pathlst is empty, MyThread sends one text notice; otherwise it uploads each
 * path in turn and sends a notice carrying the uploaded path. Results reach the main-thread
 * handler as messages 22, 11 and 13, and message 11 is counted until it matches pathlst.size().
 */
package com.abc.activity.homework;

import com.abc.xxzh.global.CMDConstant;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.text.Editable;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.CropImageActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.ModifyAvatarDialog;
import com.abc.wrapper.UploadUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 发布作业 相册类
 */
public class Album_HomeWork extends Activity implements View.OnClickListener {

	private Button add_photo;
	private TextView uplode_image;
	/**
	 * Name of the pending camera photo inside FILE_PIC_SCREENSHOT. It is set just before the
	 * capture intent starts and read back in onActivityResult to rebuild the file path, because
	 * that branch does not read the returned intent.
	 */
	private static String localTempImageFileName = "";
	/**
	 * Request codes that onActivityResult uses to tell gallery, camera and crop results apart; a
	 * crop is started after either of the first two.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	private LinearLayout upload_photos; // 上传图片底布局
	/** SD卡根目录 */
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();

	/**
	 * Folder under the external storage root; camera photos land in its images/screenshots
	 * subfolder, which is created on demand before each capture.
	 */
	public static final String IMAGE_PATH = "My_mobileOA";
	/** 应用目录 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/** 图片目录 */
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");// sd卡+FILE_LOCAL+FILE_PIC_SCREENSHOT
	private ImageView ablum_upload_baby_image;// 孩子头像
	private String path;
	/**
	 * Local files to publish, in the order added. Its size is the number of message 11 results the
	 * handler waits for before it closes the screen.
	 */
	private List<String> pathlst = new ArrayList<String>();
	MobileOAApp appState;
	ProgressDialog pd;
	private String student_id = "";
	private Boolean isFinish = false;
	private String class_id;
	private String class_name;
	/**
	 * Per-publish tallies of message 11 outcomes: a "0" result counts as a success and anything
	 * else as a failure.
	 */
	private int uploade_success_count = 0;
	private int uploade_failure_count = 0;
	/**
	 * Loopers of running MyThread instances. Each thread parks in Looper.loop() after its work, so
	 * onDestroy quits them to let the threads end. Access is synchronized because worker threads
	 * add entries.
	 */
	private final List<Looper> uploadLoopers = new ArrayList<Looper>();
	LayoutAnimal title;
	private TextView mTextView;
	private EditText mEditText;
	private EditText edit_title; // 标题
	private EditText edit_name; // 姓名
	private static final int MAX_COUNT = 70, IMAGE_LENGHT = 80; // 最大字数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, which is why this
		// call comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 隐藏标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ablum_homework);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Read before intitRadio, which puts class_name into the name field; class_id is sent with
		// every notice.
		class_id = this.getIntent().getStringExtra("class_id"); // 取得指定的课程id
		class_name = this.getIntent().getStringExtra("class_name"); // 取得指定课程的名称
		initPath();
		initTitle();
		intitRadio();

	}

	@Override
	protected void onDestroy() {
		synchronized (uploadLoopers) {
			for (Looper l : uploadLoopers) {
				l.quit();
			}
		}
		super.onDestroy();
	}

	private void initPath() {
		// Optional image handed in by the caller. When present it becomes the first pathlst entry
		// and the large preview, so later crops are added as small buttons.
		path = this.getIntent().getStringExtra("path");
		ablum_upload_baby_image = (ImageView) findViewById(R.id.ablum_upload_baby_image);
		if (path != null) {
			pathlst.add(path);
			Bitmap b = BitmapFactory.decodeFile(path);
			ablum_upload_baby_image.setImageBitmap(b);
		}

	}

	private void intitRadio() {
		upload_photos = (LinearLayout) this.findViewById(R.id.upload_photos);
		add_photo = (Button) this.findViewById(R.id.add_photo);
		uplode_image = (TextView) this.findViewById(R.id.bottom1).findViewById(R.id.button2);
		mEditText = (EditText) this.findViewById(R.id.content);
		
		edit_title = (EditText) this.findViewById(R.id.dhrxmET);
		edit_name = (EditText) this.findViewById(R.id.editText3);
		edit_name.setText(class_name);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// The default title is today's date in yyyy-MM-dd form followed by the teacher's real name
		// in brackets.
		edit_title.setText(sdf.format(new Date())+"("+appState.getRealName()+"老师 功课安排)");
		
		mEditText.addTextChangedListener(mTextWatcher);
		mTextView = (TextView) findViewById(R.id.count);
		
		add_photo.setOnClickListener(this);
		uplode_image.setOnClickListener(this);
		

	}

	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("功课安排");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if ( id == R.id.add_photo) {// 添加图片
			dialogShow();

		} else if ( id == R.id.button2) {// 发布作业
			
			// The dialog is created before the worker starts because the handler dismisses pd on
			// message 13 or 12.
			pd = new ProgressDialog(this);
			pd.setMessage("数据上传中，请稍候！");
			pd.show();
			new Thread(new MyThread(handler)).start();
			System.out.println("图片上传中");

		}

	}

	/**
	 * 上传图片
	 */
	 public void initData(String path) {

		// Runs on the MyThread worker, once per path, and blocks on the network. It posts the file
		// as the multipart field "file" together with the teacher and school ids, then reads a
		// JSON reply. Each branch, including the exception path, sends one message 11 so the
		// handler's tally advances for this image.
		File file = new File(path);

		Map<String, String> params = new HashMap<String, String>();
		params.put("teacher_id", appState.getUserId_2());
		params.put("school_id", appState.getSchool_id());
		// 后台接收图片流的参数名
		Map<String, File> files = new HashMap<String, File>();
		files.put("file", file);

		try {
			// 请求的url
			String requestURL = CMDConstant.SERVER + "/upload1.php";
			String request = UploadUtil.post(requestURL, params, files);
			JSONObject jsonObj = new JSONObject(request);
			int code = jsonObj.getInt("code");
			// A nonzero code counts as a failed upload. The "SID非法" reply also resets the stored
			// session id and asks the user to repeat the action.
			if (code != 0) {
				String msg = jsonObj.getString("msg");
				if ("SID非法".equals(msg)) {
					appState.getJsonUtil().resetSid();
					Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
				}
				appState.sendMsg(handler, 11, code + "");
			} else {
				InterfacePost i = new InterfacePost(Album_HomeWork.this);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				// Server path of the stored file. Backslashes are stripped, so "img\/a.png"
				// becomes "img/a.png", before it is appended to the server address and homeWorkUrl
				// as the link in the notice.
				String uploadedPath = jsonObj.getString("path");
				// 去掉返回路径中的反斜杠
				String apl = uploadedPath.replace("\\", "");
				// Sends the notice with type "家庭作业", scope "class_to_parents" and class_id. Its
				// int result is forwarded as message 11, which case 11 counts as a success only
				// when it is 0.
				int isResult = i.faxin(
						"",
						"",
						"普通信息",
						"",
						"",
						"",
						"",
						sdf.format(new Date()) + " "
								+ appState.getRealName()
								+  "布置的作业:"
								+ mEditText.getText().toString() + "网址："
								+ CMDConstant.SERVER + getResources().getString(R.string.homeWorkUrl)
										.toString()
								+ apl, "家庭作业", "class_to_parents", class_id);
				// Posted for every upload, failed ones included. Case 11 tallies these messages against
				// pathlst.size().
				appState.sendMsg(handler, 11, isResult+"");
			}
			System.out.println("request" + request);
		} catch (Exception e) {
			// A thrown exception still reports "-1", so the failure is counted and the tally can
			// still reach pathlst.size().
			appState.sendMsg(handler, 11, "-1");
			JsonUtil.showErrorMsg(Album_HomeWork.this,e.getMessage());
		}
	}

	/**
	 * 选择图片
	 */
	public void dialogShow() {
		ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(
				Album_HomeWork.this) {
			@Override
			public void doGoToImg() {
				// Both choices dismiss the dialog first, then start an activity whose result
				// onActivityResult picks up by request code.
				dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				startActivityForResult(intent, FLAG_CHOOSE_IMG);
			}

			@Override
			public void doGoToPhone() {
				dismiss();
				// 先验证手机是否有sdcard
				String status = Environment.getExternalStorageState();
				// Without mounted external storage there is nowhere to write the photo, so the tap
				// does nothing.
				if (status.equals(Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The name is the current time in milliseconds plus ".png", so successive
						// captures get distinct files.
						localTempImageFileName = String.valueOf((new Date())
								.getTime()) + ".png";
						File filePath = Album_HomeWork.FILE_PIC_SCREENSHOT;// 压缩之前的图片存放路径
						if (!filePath.exists()) {// 如果不存在，创建一个放置目录
							filePath.mkdirs();
						}

						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						// 将拍照的信息存储到SD卡中的以当前时间命名的文件中
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// EXTRA_OUTPUT makes the camera app write the full photo to this file
						// instead of returning it in the result intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(Album_HomeWork.this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
					}
				}

			}

		};

		/* 居中 */
		AlignmentSpan.Standard as = new AlignmentSpan.Standard(
				Layout.Alignment.ALIGN_CENTER);
		/* 设置标题项 */
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(25, true);
		// The title is centred and sized to 25 dip by two spans that each cover the whole string.
		SpannableStringBuilder style = new SpannableStringBuilder();
		String dTitle = ("请选择图片");
		style.append(dTitle);
		style.setSpan(as, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(ass, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyAvatarDialog.setTitle(style);
		modifyAvatarDialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent i) {

		// Gallery and camera results only resolve a file path and hand it to CropImageActivity;
		// only the crop result adds to pathlst. Results other than RESULT_OK are ignored.
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == Activity.RESULT_OK) {// 选择图片
			if (i != null) {
				Uri uri = i.getData();
				Cursor cursor = null;
				String path = null;
				// A URI with an authority is resolved through the content resolver's DATA column;
				// one without is treated as a plain file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					cursor = getContentResolver().query(uri,
							new String[] { MediaColumns.DATA }, null, null,
							null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					int index = cursor.getColumnIndex(MediaColumns.DATA);
					// An empty cursor or a missing DATA column yields no path, so the cursor is
					// closed and no crop is started.
					if (!cursor.moveToFirst() || index < 0) {
						cursor.close();
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					path = cursor.getString(index);
					cursor.close();
				} else {
					path = uri.getPath();
				}

				Log.i("path", "path=" + path);
				Intent intent1 = new Intent(Album_HomeWork.this,
						CropImageActivity.class);
				intent1.putExtra("path", path);
				startActivityForResult(intent1, FLAG_MODIFY_FINISH);

			}
		} else if (requestCode == FLAG_CHOOSE_PHONE
				&& resultCode == Activity.RESULT_OK) {// 相机拍照

			File file = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			Intent intent1 = new Intent(Album_HomeWork.this,
					CropImageActivity.class);
			intent1.putExtra("path", file.getAbsolutePath());
			startActivityForResult(intent1, FLAG_MODIFY_FINISH);

		} else if (requestCode == FLAG_MODIFY_FINISH
				&& resultCode == Activity.RESULT_OK) {
			if (i != null) {
				String path = i.getStringExtra("path");
				// The first image fills the large preview. Every later one becomes a 200 by 200
				// pixel button with 10-pixel top and left margins.
				if (pathlst.size() == 0) {
					Bitmap b1 = BitmapFactory.decodeFile(path);
					ablum_upload_baby_image.setImageBitmap(b1);
					pathlst.add(path);
				} else {
					// 定义表情
					Drawable drawable_biaoqing = Drawable
							.createFromPath(path);
					Button image = new Button(this); // 创建一个button表情对象
					image.setBackgroundDrawable(drawable_biaoqing); // 设置位表情
					LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
							200, 200);// 分配宽高为200,200的区域
					mParams.setMargins(10, 10, 0, 0);// 分配表情相对父窗口的左上右下边距
					image.setLayoutParams(mParams);// 设置表情参数

					// Inserting at childCount - 1 keeps the layout's last child at the end, so
					// images appear before it in the order they were added.
					upload_photos.addView(image,
							upload_photos.getChildCount() - 1);
					pathlst.add(path);
				}

				
				System.out.println("最终获取到的图片路径是 = " + path);
			}
		}

	}

	/**
	 * Built on the main thread with the activity, so these cases run on the UI thread. MyThread
	 * and initData reach the screen only through these messages.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {

			case 22:

				// Result of the text-only notice sent when pathlst is empty. Only "0" closes the
				// screen; otherwise the screen stays open.
				String mes = (String) msg.obj;
				System.out.println(mes);
				if ("0".equals(mes)) {
					Toast.makeText(Album_HomeWork.this, "发送成功!",
							Toast.LENGTH_SHORT).show();
					Album_HomeWork.this.finish();
				} else {
					Toast.makeText(Album_HomeWork.this, "发送失败!",
							Toast.LENGTH_SHORT).show();
				}
				break;
			case 13:// 提示上传完成

				// MyThread sends this after every initData call has returned, so the dialog stays
				// up through all uploads.
				pd.dismiss();

				break;

			case 11:
				mes = (String) msg.obj;
				System.out.println(mes);
				if ("0".equals(mes)) {
					uploade_success_count ++;
				} else {
					uploade_failure_count ++;
				}
				// For example, three images reporting "0", "-1" and "0" give 2 successes and 1
				// failure. Only the third message makes the sum equal 3, so the summary, deletion
				// and finish happen once, at the end.
				if (uploade_success_count + uploade_failure_count == pathlst
						.size()) {
					Toast.makeText(Album_HomeWork.this,
							"布置完成.成功：" + uploade_success_count + "条，失败"
									+ uploade_failure_count + "条",
							Toast.LENGTH_SHORT).show();

					// Deletes the local file at every path in pathlst, including one handed in
					// through the "path" extra.
					for (int i = 0; i < pathlst.size(); i++) {
						String url = pathlst.get(i);
						
						File f = new File(url);
						if (f.exists()) {
							f.delete();
						}
						
					}
					
					Album_HomeWork.this.finish();
				}
				break;
			case 12:// 图片不存在
				Toast.makeText(Album_HomeWork.this, "图片不存在!",
						Toast.LENGTH_SHORT).show();
				pd.dismiss();
				break;

			}
		}
	};

	/**
	 * 发送图片线程
	 */
	public class MyThread extends Thread {
		private Handler handler;
		/**
		 * The handler passed in is the activity's handler, so every result message lands on the
		 * main thread.
		 */
		public MyThread(Handler handler) {
			this.handler = handler;
		}
		@Override
		public void run() {
			// the sends toast on this thread (here and in InterfacePost.faxin), which a toast needs a looper for
			Looper.prepare();
			synchronized (uploadLoopers) {
				uploadLoopers.add(Looper.myLooper());
			}

			// With no images, one text-only notice is sent and reported as message 22, and the
			// loop below does nothing.
			if (pathlst.size() == 0) {
				InterfacePost i = new InterfacePost(Album_HomeWork.this);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

				int isResult = i.faxin(
						"",
						"",
						"普通信息",
						"",
						"",
						"",
						"",
						sdf.format(new Date()) + " " + appState.getRealName()
								+ "布置的作业:" + mEditText.getText().toString(),
						"家庭作业", "class_to_parents", class_id);
				appState.sendMsg(handler, 22, isResult + "");

			}

			// Uploads run one after another. Each initData call sends its message 11 before
			// returning, so message 13 below follows all of them.
			for (int i = 0; i < pathlst.size(); i++) {
				String path = pathlst.get(i);
				
				initData(path);
			}

			Message message = new Message();
			message.what = 13;
			handler.sendMessage(message);
			// Keeps the thread alive on its looper until onDestroy quits it.
			Looper.loop();

		}

	}


	private TextWatcher mTextWatcher = new TextWatcher() {
		private int editStart;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();

			// 先去掉监听器，否则会出现栈溢出
			mEditText.removeTextChangedListener(mTextWatcher);

			// 注意这里只能每次都对整个EditText的内容求长度，不能对删除的单个字符求长度
			// 因为是中英文混合，单个字符而言，calculateLength函数都会返回1
			while (calculateLength(s.toString()) > MAX_COUNT) { // 当输入字符个数超过限制的大小时，进行截断操作
				// Deletes the character just before the cursor and moves both selection ends back,
				// so newly typed or pasted text is cut from its end until the length fits. For
				// example, at 70 units, typing "中" makes 71, and one pass removes it again.
				s.delete(editStart - 1, editEnd);
				editStart--;
				editEnd--;
			}
			// Writes the trimmed text back and puts the cursor where trimming stopped.
			mEditText.setText(s);
			mEditText.setSelection(editStart);

			// 恢复监听器
			mEditText.addTextChangedListener(mTextWatcher);

			setLeftCount();

		}
	};
	
	/**
	 * 计算分享内容的长度 1个汉字字符=2个英文字符，结果四舍五入
	 */
	private long calculateLength(CharSequence c) {
		// Characters with codes 1 to 126 count as half a unit and all others, including CJK, as
		// one unit; the total is then rounded half up. For example, "abc中" gives 0.5 × 3 + 1 =
		// 2.5, which rounds to 3.
		double len = 0;
		for (int i = 0; i < c.length(); i++) {
			int tmp = (int) c.charAt(i);
			if (tmp > 0 && tmp < 127) {
				len += 0.5;
			} else {
				len++;
			}
		}
		return Math.round(len);
	}
	
	/**
	 * 设置剩余可输入条数
	 * 
	 */
	private void setLeftCount() {
		// Shows remaining units over MAX_COUNT. For example, 20 units used shows "50/70".
		mTextView.setText(String.valueOf((MAX_COUNT - getInputCount())) + "/" + MAX_COUNT);
	}
	
	
	/**
	 * 获取用户输入的分享内容字数
	 */
	private long getInputCount() {
		// Used by setLeftCount, so the counter reflects the text after any trimming.
		return calculateLength(mEditText.getText().toString()) ;
	}

}
