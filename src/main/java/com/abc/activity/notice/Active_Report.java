/*
 * Screen for signing up for a vote: it shows the current user's name and phone, lets them pick an
 * avatar, and submits a motto, a description and the avatar file. An avatar comes from the gallery
 * or the camera, goes through CropImageActivity, and the cropped file's path is kept in path.
 * Submission sends an apply_voting request with that file, and the upload reports back through
 * handler codes. The camera step needs localTempImageFileName to survive while the camera app is
 * in front, so it is both static and saved in the instance state.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.ModifyAvatarDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class Active_Report extends Activity implements View.OnClickListener {
	/** 相册选图 **/
	private static final int FLAG_CHOOSE_IMG = 5;
	/** 拍照 **/
	private static final int FLAG_CHOOSE_PHONE = 6;
	/** 图片修改之后保存 **/
	private static final int FLAG_MODIFY_FINISH = 7;
	/** 拍照临时文件名 **/
	private static String localTempImageFileName = "";
	/** 文件存储SD卡本地根目录 **/
	public static final String IMAGE_PATH = "My_mobileOA";
	/** SD卡根目录 **/
	public static final File FILE_SDCARD = Environment
			.getExternalStorageDirectory();
	/** 存放到SD卡上文件夹对象 **/
	public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	/** 拍照截图 的临时文件夹 **/
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,
			"images/screenshots");
	MobileOAApp appState;
	// 老师头像，姓名，电话,简介。座右铭，提交按钮
	private ImageView teacher_head;
	private EditText edit_introduce;// 简介
	private EditText edit_maxim;// 座右铭
	private TextView teacher_name, teacher_phone, serch_other;

	LayoutAnimal title;// 顶部

	private String voting_list_id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the camera file name if the process was recreated while the camera app was
		// open; without it the FLAG_CHOOSE_PHONE result would look for the wrong file.
		if (savedInstanceState != null && savedInstanceState.getString("localTempImageFileName") != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}
		setContentView(R.layout.active_report);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// 老师姓名，头像，手机号，座右铭，个人简介
		edit_introduce = (EditText) findViewById(R.id.edit_introduce);
		edit_maxim = (EditText) findViewById(R.id.edit_maxim);
		teacher_head = (ImageView) findViewById(R.id.teacher_head);
		teacher_name = (TextView) findViewById(R.id.teacher_name);
		teacher_phone = (TextView) findViewById(R.id.teacher_phone);
		serch_other = (TextView) findViewById(R.id.serch_other);
		// 提交报名监听
		serch_other.setOnClickListener(this);
		initTitle();

		voting_list_id = getIntent().getStringExtra("voting_list_id");
		teacher_name.setText(appState.getRealName());
		teacher_phone.setText(appState.getUserPhone());
		teacher_head.setOnClickListener(this);
		// 相应控件设为可编辑；
		edit_introduce.setEnabled(true);
		edit_maxim.setEnabled(true);

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("localTempImageFileName", localTempImageFileName);
	}

	/**
	 * 顶部
	 */
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(findViewById(R.id.top))
				.setTitle("报名参赛");
	}

	// 向服务器添加信息
	public void add_teacher_elegant() {
		try {
			// initclassId is called when getHudongId returns null, before the id is read into
			// account_id.
			if(appState.getHudongId()==null){
				appState.initclassId();
			}
			JsonUtil jsonUtil = JsonUtil.getInstance(Active_Report.this);
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_id", appState.getSchool_id());
			hashmap.put("voting_list_id", voting_list_id);
			hashmap.put("account_id", appState.getHudongId());// 互动账户id
			hashmap.put("user_id", appState.getUserId_2());// 参选用户id

			// 先关联座右铭
			hashmap.put("motto", edit_maxim.getText().toString());
			// 关联介绍
			hashmap.put("description", edit_introduce.getText().toString());
			// No avatar chosen means no request is sent; motto and description alone cannot be
			// submitted.
			if ("".equals(path)) {
				Toast.makeText(this, "未选择头像..", Toast.LENGTH_SHORT).show();
			} else {
				File file = new File(path);
				if (file == null) {
					Toast.makeText(this, "文件不存在", Toast.LENGTH_SHORT).show();
				} else {
					// The upload reports back through handler, whose codes 11, 2, 0 and 1 are
					// handled below.
					jsonUtil.head("apply_voting").cond(hashmap).page().requestJsonCenter(file, handler);
				}
			}

		} catch (Exception e) {
			// Failures building the request, such as JSON errors, are shown to the user instead of
			// ending the screen.
			JsonUtil.showErrorMsg(Active_Report.this, e.getMessage());
		}
	}

	// 点击头像，加载头像选择dialog，确定，取消监听
	public void dialogShow() {
		// 获取头像
		ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this) {

			@Override
			public void doGoToImg() {// 选择相册
				dismiss();
				Intent intent = new Intent();
				/* 开启Pictures画面Type设定为image */
				intent.setAction(Intent.ACTION_PICK);
				intent.setType("image/*");
				/* 取得相片后返回本画面 */
				Active_Report.this.startActivityForResult(intent, FLAG_CHOOSE_IMG);

			}

			@Override
			public void doGoToPhone() {// 选择照相
				dismiss();
				// Without mounted external storage the camera is never started and the dialog just
				// closes.
				if (Environment.getExternalStorageState().equals(
						android.os.Environment.MEDIA_MOUNTED)) {
					try {
						localTempImageFileName = "";
						// The name is the current time in milliseconds plus ".png", so each
						// capture writes a new file.
						localTempImageFileName = String.valueOf((new Date())
								.getTime())
								+ ".png";
						File filePath = FILE_PIC_SCREENSHOT;
						if (!filePath.exists()) {
							filePath.mkdirs();
						}
						Intent intent = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						File f = new File(filePath, localTempImageFileName);
						Uri u = Uri.fromFile(f);
						intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
						// EXTRA_OUTPUT makes the camera app write the full image to this file; the
						// result intent is then not used, and the file is found again by its name.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						Active_Report.this.startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					} catch (ActivityNotFoundException e) {
						Toast.makeText(Active_Report.this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
					}
				}

			}

		};
		// Title进行居中
		AlignmentSpan span = new AlignmentSpan.Standard(
				Layout.Alignment.ALIGN_CENTER);
		// 标题大小格式设定
		AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
		SpannableStringBuilder spannable;
		spannable = new SpannableStringBuilder();
		// 标题
		String dTitle = "请选择图片";
		spannable.append(dTitle);
		// 大小、居中设置
		spannable.setSpan(span, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannable.setSpan(span_size, 0, dTitle.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		modifyAvatarDialog.setTitle(spannable);
		modifyAvatarDialog.show();
	}

	private List<String> pathlst = new ArrayList<String>();
	private String path = "";

	/**
	 * Three request codes form a pipeline: gallery or camera, then crop, then the final path.
	 * Results that are not RESULT_OK are ignored, so a cancelled pick keeps the previous avatar.
	 */
	@SuppressWarnings("static-access")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is a content URI and needs a MediaStore query for its
				// file path; without one, the URI path is used directly as a file path.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(
							uri,
							new String[] { MediaStore.Images.Media.DATA },
							null, null, null);
					// 返回 没找到选择图片
					if (null == cursor) {
						Toast.makeText(Active_Report.this, "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 光标移动至开头 获取图片路径
					int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// A missing DATA column or an empty cursor is treated like a missing image;
					// the cursor is closed before returning.
					if (dataIndex < 0 || !cursor.moveToFirst()) {
						cursor.close();
						Toast.makeText(Active_Report.this, "图片没找到",
								Toast.LENGTH_SHORT).show();
						return;
					}
					String pathlocal = cursor.getString(dataIndex);
					cursor.close();
					Log.i("path", "path=" + pathlocal);
					/** 调用裁切页面 **/
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", pathlocal);
					this.startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Log.i("path", "path=" + uri.getPath());
					/** 调用裁切页面 **/
					Intent intent = new Intent(this, CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					this.startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}
		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// Built from the same folder and name given to the camera, so this depends on
			// localTempImageFileName being restored after recreation.
			File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
			/** 调用裁切页面 **/
			Intent intent = new Intent(this, CropImageActivity.class);
			intent.putExtra("path", f.getAbsolutePath());
			this.startActivityForResult(intent, FLAG_MODIFY_FINISH);
		} else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
			if (data != null) {
				String path = data.getStringExtra("path");
				// Only this field is read by add_teacher_elegant; each new crop replaces the path
				// that will be uploaded.
				this.path = path;
				Bitmap b = BitmapFactory.decodeFile(path);
				teacher_head.setImageBitmap(b);
				pathlst.add(path);
				System.out.println("最终获取到的图片路径是 = " + path);
			}
		}
	}

	/**
	 * 点击效果处理
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.serch_other:// 提交报名按钮
			add_teacher_elegant();
			break;
		case R.id.teacher_head:
			dialogShow();
			break;
		default:
			break;
		}
	}

	/**
	 * Created with the no-argument constructor while the activity is constructed on the main
	 * thread, so it handles messages there. The four codes are tested separately, but each message
	 * has one what value, so at most one branch runs.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 11) {
				String m = (String) msg.obj;
				Toast.makeText(Active_Report.this, m, Toast.LENGTH_SHORT).show();
			}

			if (msg.what == 2) {
				Bitmap bitmap = (Bitmap) msg.obj;
				teacher_head.setImageBitmap(bitmap);
			}
			// 恢复默认头像
			if (msg.what == 0) {
				// Code 0 puts back the default avatar image.
				teacher_head.setImageResource(R.drawable.btn_pro1);
			}
			if (msg.what == 1) {// 内部错误
				final Exception e = (Exception) msg.obj;
				JsonUtil.showErrorMsg(Active_Report.this, e.getMessage());
			}
		}
	};
}
