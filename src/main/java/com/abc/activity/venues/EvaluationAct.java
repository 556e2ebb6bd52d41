/*
 * Collects a venue evaluation made of three star ratings, a text comment and up to three photos,
 * then uploads it. Photos come from the camera, which writes to a timestamped file, or from
 * SelectPhotoAct. Either way getimage shrinks the image and the file is overwritten before its
 * ImageItem joins imageList, which the grid adapter shows. Submitting shows a loading dialog and
 * runs getDataRequest on a worker thread. The reply returns to the main thread through handler,
 * which closes the dialog and finishes the screen when the code is "0"; the same handler removes
 * photos on what 0.
 */
package com.abc.activity.venues;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.ImageItem;
import com.abc.activity.repair.ImageAdapter;
import com.abc.activity.repair.SelectPhotoAct;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.view.SelectPhotographOrImagePop;
import com.abc.xxzh.utils.JsonUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class EvaluationAct extends Activity implements View.OnClickListener{
    Button back;
    ImageView image_select;
    MobileOAApp appState;
    GridView grid_view;
    ImageAdapter mAdapter;
    /**
     * Request codes that tell the camera result from the gallery pick in onActivityResult.
     */
    private static final int TAKE_PICTURE = 0;
    private static final int TAKE_IMAGE = 1;
    TextView title;
    LoadingDialog dd;
    EditText pingjia;
    RatingBar time_ratingbar,service,health;
    TextView submit;
    Venues venues;
    /**
     * Shared by reference with ImageAdapter, so every add or remove here is followed by
     * notifyDataSetChanged.
     */
    List<ImageItem> imageList = new ArrayList<ImageItem>();
    /**
     * Built on the main thread while the activity is constructed, so messages posted from the
     * worker thread are handled on the main thread, where views and the dialog may be touched.
     */
    Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			String result;
			switch (msg.what) {
			// The upload reply is a JSON object with code and msg. The dialog closes before either
			// outcome, and a reply that fails to parse only closes the dialog, with no toast.
			case 2:
				result = (String) msg.obj;
				try {
					JSONObject json = new JSONObject(result);
					String code =  json.getString("code");
					if (dd.isShowing()) {
						dd.dismiss();
					}    
					if (code.equals("0")) {
						Toast.makeText(EvaluationAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
						EvaluationAct.this.finish();
					} else {
						Toast.makeText(EvaluationAct.this, json.getString("msg"), Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					if (dd.isShowing()) {
						dd.dismiss();
					}
				}
				break;
			// A removal request whose obj is the Integer position of the photo to drop.
			case 0:
				int position = (Integer) msg.obj;
				imageList.remove(position);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}
	};
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.act_evaluation);
        appState=(MobileOAApp) getApplicationContext();
        // The Venues passed by the caller supplies the id and user id sent on submit; if the extra
        // is missing, getDataRequest fails inside its catch.
        venues=(Venues) getIntent().getSerializableExtra("venues");
        findView();
    }
    private void findView() {
    	title=(TextView) findViewById(R.id.title);
    	title.setText("场地评价");
        back=(Button) findViewById(R.id.back);
        back.setOnClickListener(this);
        image_select=(ImageView) findViewById(R.id.image_select);
        image_select.setOnClickListener(this);
        grid_view=(GridView) findViewById(R.id.grid_view);
		// The adapter gets this same list and handler, so removals it asks for come through case 0
		// above.
		mAdapter = new ImageAdapter(this, imageList, "0",handler);
	    grid_view.setAdapter(mAdapter);
	    pingjia=(EditText) findViewById(R.id.pingjia);
	    time_ratingbar=(RatingBar) findViewById(R.id.time);;
	    service=(RatingBar) findViewById(R.id.service);;
	    health=(RatingBar) findViewById(R.id.health);;
	    submit=(TextView) findViewById(R.id.submit);
	    submit.setOnClickListener(this);
	}
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.back:
    		finish();
    		break;
    	case R.id.image_select:
    		// At three photos the picker is not opened, which keeps the additions made through
    		// this button to three.
    		if(imageList.size()>=3){
    			Toast.makeText(EvaluationAct.this,  "已达最大选中量!", Toast.LENGTH_SHORT).show();
    			return;
    		}else{
    		final SelectPhotographOrImagePop pop=new SelectPhotographOrImagePop(EvaluationAct.this);
	    	pop.showAtLocation(this.<View>findViewById(R.id.apply_main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	    	pop.setOnClickListener(new SelectPhotographOrImagePop.OnlickListener() {
					
					@Override
					public void setOnClick(int type) {
						// Type 0 opens the camera; any other value opens SelectPhotoAct with type
						// "1" and expects an ImageItem back under "image".
						if(type==0){
							photo();
						}else{
							Intent intent4 = new Intent(EvaluationAct.this,SelectPhotoAct.class);
							intent4.putExtra("type", "1");
							startActivityForResult(intent4, TAKE_IMAGE);
						}
						pop.dismiss();
					}
				});
    	}
    		break;
    	case R.id.submit:
    		// The dialog is created before the thread starts, so dd is set by the time the worker
    		// or the handler dismisses it.
    		dd=new LoadingDialog(EvaluationAct.this, "提交中..");
			dd.show();
    		// MyThread is passed in as a Runnable; its run calls getDataRequest on the new thread.
    		new Thread(new MyThread(handler)).start();
    	  break;
    	}
	}
    private void getDataRequest() {//请求服务器
 		try {
 			JsonUtil ju = appState.getJsonUtil();
 			JSONObject hashmap = new JSONObject();
 			// Ratings go as strings of the float value, so 3.5 stars becomes "3.5".
 			hashmap.put("id", venues.getId());
 			hashmap.put("operator_user_id", venues.getUser_id());
 			hashmap.put("operator_account_id", appState.getAccount_id());
 			hashmap.put("response_time", time_ratingbar.getRating()+"");
 			hashmap.put("field_service", service.getRating()+"");
 			hashmap.put("environment_hygiene", health.getRating()+"");
 			hashmap.put("desc",pingjia.getText().toString());
 			// Blocks this worker thread until the reply string comes back; the reply then goes to
 			// the main thread as what 2.
 			String result = ju.head("place_apply_evaluate").cond(hashmap)
 					.upLoadImage(imageList, handler);
 			Message msgs = new Message();
 			msgs.what = 2;
 			msgs.obj = result;
 			handler.sendMessage(msgs);
 		} catch (Exception e) {
 			e.printStackTrace();
 			if (dd.isShowing()) {
 				dd.dismiss();
 			}
 		}
 	}

    public class MyThread extends Thread {

		private Handler handler;

		public MyThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			getDataRequest();
		}
	}
    File file;
    Uri imageUri;
    int setlect_position = -1;
    /**
     * The camera writes the full-size picture to imageUri through EXTRA_OUTPUT, so the result
     * Intent is not read; file and imageUri stay in fields for onActivityResult.
     */
    public void photo() {
		// The file name is the current time in milliseconds, placed in the external storage root.
		Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// 用户使用系统的照相机应用来拍照。通过onActivityResult回调获取照片
		file = new File(Environment.getExternalStorageDirectory(),
				String.valueOf(System.currentTimeMillis()) + ".jpg");
		imageUri = Uri.fromFile(file);
		openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
		startActivityForResult(openCameraIntent, TAKE_PICTURE);
	}
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case TAKE_PICTURE:
			// A cancelled capture adds nothing to the list.
			if (resultCode == RESULT_OK) {
				Intent intent = new Intent("com.android.camera.action.CROP");
				intent.setDataAndType(imageUri, "image/*");
				intent.putExtra("scale", true);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);

				// Asks the media scanner to index the new file so galleries can list it.
				Intent intentBc = new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

				intentBc.setData(imageUri);

				this.sendBroadcast(intentBc);

				try {
					// The capture is shrunk by getimage, then re-encoded at quality 100 over the
					// same file. If an IOException occurs it is only logged, and the photo is
					// still added.
					Bitmap bb = getimage(file.getPath());// 选择图片长和宽进行压缩
					/* 保存图片到指定文件 */
					File dir = new File(file.getPath());
					if (!dir.exists())
						dir.createNewFile();
					FileOutputStream fos = new FileOutputStream(dir);
					bb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
				ImageItem fileInfo = new ImageItem();
				fileInfo.setImagePath(file.getPath());
				// When setlect_position holds an index, that entry is dropped and the new photo is
				// appended at the end in its place; the index is then reset to -1.
				if (fileInfo.getImagePath() != null) {
					if (setlect_position != -1) {
						imageList.remove(setlect_position);
						setlect_position = -1;
					}
					imageList.add(fileInfo);
					mAdapter.notifyDataSetChanged();
				}

			}
			break;
		case TAKE_IMAGE:
			// Null data adds nothing.
			if (data != null) {
				if (((ImageItem) data.getSerializableExtra("image"))
						.getImagePath() != null) {
					// The picked file is shrunk and rewritten in place, so the file at that path
					// is replaced by the re-encoded JPEG.
					try {
						Bitmap bb = getimage(((ImageItem) data
								.getSerializableExtra("image")).getImagePath());// 选择图片长和宽进行压缩
						/* 保存图片到指定文件 */
						File dir = new File(
								((ImageItem) data.getSerializableExtra("image"))
										.getImagePath());
						if (!dir.exists())
							dir.createNewFile();
						FileOutputStream fos = new FileOutputStream(dir);
						bb.compress(Bitmap.CompressFormat.JPEG, 100, fos);
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
					ImageItem fileInfo = (ImageItem) data
							.getSerializableExtra("image");
					if (setlect_position != -1) {
						imageList.remove(setlect_position);
						setlect_position = -1;
					}
					imageList.add(fileInfo);
					mAdapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}
    /**
     * Decodes in two passes, first reading only the bounds, then decoding with a sample size.
     * Example: a 3000x4000 portrait image has h > 800, so be = 4000 / 800 = 5. A 4000x3000
     * landscape image gives be = 4000 / 480 = 8. A square image is scaled by its width, as a
     * landscape one.
     */
    public static Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		// With inJustDecodeBounds set, decodeFile returns null and only fills outWidth and
		// outHeight.
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空

		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// 现在主流手机比较多是800*480分辨率，所以高和宽我们设置为
		float hh = 800f;// 这里设置高度为800f
		float ww = 480f;// 这里设置宽度为480f
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		if (w >= h && w > ww) {// 如果宽度大（或宽高相等）的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		// An unreadable file leaves the bounds at -1, so neither branch applies and be stays 1;
		// this guard keeps the sample size at least 1 in any case.
		if (be <= 0)
			be = 1;
		// BitmapFactory rounds the sample size down to a power of two, so be 5 decodes at 1/4
		// size; a 3000x4000 image, for example, becomes 750x1000.
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return compressImage(bitmap);// 压缩好比例大小后再进行质量压缩
	}

	public static Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The first pass is at quality 100. Each later pass starts at 90 and drops by 10 until the
		// bytes fit.
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 90;
		// Integer division lets the loop stop below 101 KB: 103423 bytes give 100 and pass, while
		// 103424 give 101 and continue. A 300 KB first pass, for example, tries 90, then 80, and
		// so on.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
		// The result is a new Bitmap decoded from the JPEG bytes; the input bitmap is left as it
		// was.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
		return bitmap;
	}
}
