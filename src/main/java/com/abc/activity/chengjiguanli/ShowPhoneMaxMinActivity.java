/*
 * Shows a picture full screen, scaled by factors the caller passes in, and closes on touch when
 * the caller allows it. onCreate reads the image bytes, both scale factors and the close flag from
 * the bundle extra "phonecanshubundle". It then decodes the bytes and puts a scaled copy into the
 * image view.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

/*
 * 全屏显示缩放后图片的界面。
 * */
public class ShowPhoneMaxMinActivity extends Activity {

	/** 真个应用的应用状态记录器。 **/
	MobileOAApp appState;

	/** 显示当前图片的容器。 **/
	ImageView iv_showmaximage;
	/** 原始图片。 **/
	Bitmap sourceBitmap;
	/** 缩放系数 **/

	private float scalewidth;
	private float scaleheight;

	/** 图片的字节数。 */
	byte[] bitmapByte;
	/** 触摸时是否关闭界面 */
	boolean num;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏显示
		setContentView(R.layout.image_max_activity);
		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		iv_showmaximage=(ImageView)this.findViewById(R.id.iv_showmaximage);
		
		
		if(this.getIntent()!=null)
		{
			Bundle phonecanshubundle=getIntent().getBundleExtra("phonecanshubundle");
			
			scalewidth =phonecanshubundle.getFloat("scalewidth");
			scaleheight =phonecanshubundle.getFloat("scaleheight");
			bitmapByte =phonecanshubundle.getByteArray("bitmapByte");
			
			num = phonecanshubundle.getBoolean("num");
	
			
		}
		// Nothing is drawn when the bytes are empty or cannot be decoded.
		sourceBitmap = Bytes2Bimap(bitmapByte);
		if (sourceBitmap == null) {
			return;
		}
		Matrix matrix=new Matrix();
		// The factors multiply the bitmap's size: a 100x80 bitmap with scalewidth 2 and
		// scaleheight 1.5 becomes 200x120.
		matrix.postScale(scalewidth, scaleheight);
		Bitmap newBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
				sourceBitmap.getWidth(), sourceBitmap.getHeight(),
				matrix, true);

		iv_showmaximage.setImageBitmap(newBitmap);
	}
			
		

	/*
	 * 按下时若允许则关闭界面
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			// num is read from the bundle; when it is false, touches never close the screen.
			if(num){
			finish();}

			break;
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Returns null for an empty array; otherwise it returns BitmapFactory's result, which is null
	 * for data it cannot decode.
	 */
	Bitmap Bytes2Bimap(byte[] b) {  
	    if (b.length != 0) {  
	        return BitmapFactory.decodeByteArray(b, 0, b.length);  
	    }  
	    else {  
	        return null;  
	    }  
	}  
}
