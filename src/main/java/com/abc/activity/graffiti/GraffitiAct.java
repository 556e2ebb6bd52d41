/*
 * Lets the user draw red freehand lines over one image, passed in as an ImageItem under the
 * "image" extra, and returns a result to ApplyAct. onCreate reads the item, and findView loads its
 * bitmap either through ImageDownLoader for http paths or by decoding the local file. showImage
 * then makes a scaled, mutable copy, nowBitmap, which the touch listener draws on. The confirm
 * button writes nowBitmap to a new file in external storage and returns that path. The exit button
 * and the back key return the original item unchanged.
 */
package com.abc.activity.graffiti;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.ImageItem;
import com.abc.activity.repair.ApplyAct;
import com.abc.image.utils.ImageDownLoader;
import com.abc.oa.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GraffitiAct extends Activity implements OnClickListener {
	Button back;
	Button photo_bt_exit;
	Button photo_bt_enter;
	Button photo_bt_del;
	TextView title;
	ImageItem imageitems;
	ImageDownLoader loader;
	ImageView image;
	private Bitmap mBitmap;
	private Bitmap nowBitmap;
	private Paint paint;
	private Canvas canvas;
	/**
	 * Result code passed with each result set here, so the caller can tell this result apart.
	 */
	private static final int PHOTO_GRAFFITI = 2;
	File file;
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.back) {
			finish();
		} else if (id == R.id.photo_bt_exit) {
			Intent intent_act= new Intent(GraffitiAct.this,ApplyAct.class);
			intent_act.putExtra("image", imageitems);
			setResult(PHOTO_GRAFFITI,intent_act);
			finish();
		} else if (id == R.id.photo_bt_enter) {
			// The file name is the current time in milliseconds, so each save gets a new name in
			// the external storage root.
			String url=Environment.getExternalStorageDirectory()+"/"+System.currentTimeMillis()+".jpg";
			setmBitmap(url);
			// setmBitmap deletes the file when compression or writing fails, so a missing file
			// here means the save failed and the activity stays open.
			if (!new File(url).exists()) {
				Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
				return;
			}
			ImageItem fileInfo=new ImageItem();
			fileInfo.setImagePath(url);
			Intent intent_act_2= new Intent(GraffitiAct.this,ApplyAct.class);
			intent_act_2.putExtra("image", fileInfo);
			setResult(PHOTO_GRAFFITI,intent_act_2);
			finish();
		} else if (id == R.id.photo_bt_del) {
			// Like finish on the hidden back button, this sets no result.
			finish();
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_graffiti);
		loader=new ImageDownLoader(this);
		this.imageitems = (ImageItem)this.getIntent().getSerializableExtra("image");
		this.findView();
	}
	private void findView(){
		back=(Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		// The back button is hidden; leaving goes through the exit button, the delete button or
		// the hardware back key handled in onKeyDown.
		back.setVisibility(View.GONE);
		photo_bt_exit=(Button) this.findViewById(R.id.photo_bt_exit);
		photo_bt_exit.setOnClickListener(this);
		photo_bt_enter=(Button) this.findViewById(R.id.photo_bt_enter);
		photo_bt_enter.setOnClickListener(this);
		photo_bt_del=(Button) this.findViewById(R.id.photo_bt_del);
		photo_bt_del.setOnClickListener(this);
		title=(TextView) this.findViewById(R.id.title);
		title.setText("编辑图片");
		image=(ImageView)this.findViewById(R.id.image);
		// A path longer than four characters that starts with "http" is treated as remote; any
		// other path is read as a local file.
		if(imageitems.getImagePath().length()>4&&imageitems.getImagePath().substring(0, 4).equals("http")){
			
			image.setTag(imageitems.getImagePath());
			// The returned bitmap becomes mBitmap; the completion callback is empty, so only that
			// return value is used for drawing.
			mBitmap=loader.downLoader(this,image,imageitems.getImagePath(),new ImageDownLoader.ImageLoaderlistener(){

				@Override
				public void onImageLoader(Bitmap bitmap, ImageView imageView) {
				}
				
			});
		}else{
			file=new File(imageitems.getImagePath());//得到图片
		try {
			FileInputStream fis=new FileInputStream(file.getPath());
			try {
				mBitmap=BitmapFactory.decodeStream(fis);
			} finally {
				fis.close();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A local file that cannot be decoded ends the activity before showImage, which needs
		// mBitmap.
		if (mBitmap == null) {
			finish();
			return;
		}
		}
		nowBitmap=mBitmap;
		showImage();
	}
	private void showImage(){
		// The copy is mutable ARGB_8888 so the Canvas can draw on it; mBitmap itself is not drawn
		// on.
		nowBitmap = mBitmap.copy(Bitmap.Config.ARGB_8888, true);
		nowBitmap=big(nowBitmap);
		canvas = new Canvas(nowBitmap);
		paint = new Paint(); 
		paint.setColor(Color.RED);//设置画笔颜色为红色 
		paint.setStrokeWidth(10f);//线宽
		canvas.drawBitmap(nowBitmap, new Matrix(), paint); 
		image.setImageBitmap(nowBitmap);
		image.setOnTouchListener(new View.OnTouchListener(){ 
	        int startX,startY,stopX,stopY; 
	        @Override
	        public boolean onTouch(View view,MotionEvent motion){ 
	            // Each move draws a segment from the last point to the current one, then makes the
	            // current point the new start, so consecutive segments join into one stroke; the
	            // next DOWN starts a new stroke.
	            switch(motion.getAction()){ 
	                    case MotionEvent.ACTION_DOWN: 
	                        startX=(int) motion.getX(); 
	                        startY=(int) motion.getY(); 
	                    break; 
	                    case MotionEvent.ACTION_MOVE: 
	                        stopX=(int) motion.getX(); 
	                        stopY=(int) motion.getY(); 
	                        canvas.drawLine(startX, startY, stopX, stopY, paint);//画线，起点和终点为触摸点。
	                        startX=(int) motion.getX(); 
	                        startY=(int) motion.getY(); 
	                        // Setting the same bitmap again makes the ImageView show the newly
	                        // drawn segment.
	                        image.setImageBitmap(nowBitmap);
	                    break; 
	            } 
	            return true; 
         } 
 }); 
	}
	/**
	 * Scales by the smaller of the width and height ratios, so the whole image fits the display
	 * with its aspect ratio kept; small images are enlarged too. On a 1080×1920 display a
	 * 2160×1000 image gets ratios 0.5 and 1.92, uses 0.5, and becomes 1080×500.
	 */
	private Bitmap big(Bitmap bitmap) {
		 int height = bitmap.getHeight();
		 int width = bitmap.getWidth();
		 int heightWon = getWindow().getWindowManager().getDefaultDisplay().getHeight();
		 int widthWon = getWindow().getWindowManager().getDefaultDisplay().getWidth();
		 float ScaleW = (float) widthWon / width;
		 float ScaleH = (float) heightWon / height;
		 Matrix matrix = new Matrix();
			 ScaleH = ScaleW < ScaleH ? ScaleW : ScaleH;
			 matrix.postScale(ScaleH, ScaleH);
		Bitmap resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizeBmp;
	}
	/**
	 * Writes nowBitmap as PNG at quality 100 to url, creating the file first if absent; on a
	 * failed compress or an IOException the file is deleted, so callers can test its existence for
	 * success.
	 */
	public void setmBitmap(String url) {
		File files = new File(url);
		if (!files.exists()) {
			try {
				files.createNewFile();
				OutputStream stream = new FileOutputStream(files);
				if (!nowBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
					files.delete();
				}
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				files.delete();
			}
		} else {
			try {
				OutputStream stream = new FileOutputStream(files);
				if (!nowBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)) {
					files.delete();
				}
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
				files.delete();
			}
		}
		

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the original, unedited item with the same result code as the exit button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent_act= new Intent(GraffitiAct.this,ApplyAct.class);
			intent_act.putExtra("image", imageitems);
			setResult(PHOTO_GRAFFITI,intent_act);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
