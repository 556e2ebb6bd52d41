/*
 * Shows one image, whose path arrives as the "path" intent extra, in a DragImageView on a screen
 * with no title bar. onCreate builds display options with a placeholder image and disk-only
 * caching, asks ImageLoaderBeanUtil for a cached bitmap, then hands the path to the shared
 * ImageLoader. If no cached bitmap comes back, the view also gets this activity and a layout
 * listener that passes it the usable screen size, which is the display height less the status bar.
 */
package com.abc.activity.notice;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.DragImageView;
import com.abc.wrapper.ImageLoaderBeanUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * 加载滑动的图片
 */
public class ShowDragImage extends Activity {
	MobileOAApp appState;
	private DragImageView dragImageView; 
	/**
	 * 屏幕的width
	 */
	private int window_width, window_height;
	/**
	 * 状态栏的高度
	 */
	private int state_height;
  
	DisplayImageOptions options;
	private ImageLoaderBeanUtil   mImageLoader    = new ImageLoaderBeanUtil();
    
	private ViewTreeObserver viewTreeObserver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dragimageview);
		appState=(MobileOAApp)getApplicationContext();
        appState.addActivity(this);
		/* 取得屏幕的宽度 */
		WindowManager manager = getWindowManager();
		// These are the full display size in pixels; the status bar height is only known once the
		// window has been laid out, so it is subtracted later in the listener.
		window_width = manager.getDefaultDisplay().getWidth();
		window_height = manager.getDefaultDisplay().getHeight();
		dragImageView = (DragImageView) findViewById(R.id.div_main); 
		//设置options
		   options = new DisplayImageOptions.Builder()
		// 设置图片在下载期间显示的图片
		.showImageOnLoading(R.drawable.default_photo)
		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail(R.drawable.default_photo)
		// 设置下载的图片是否缓存在内存中
		.cacheInMemory(false)
		// 设置下载的图片是否缓存在SD卡中
		.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565) // 可设置可不设置
		.build();
		/*接受传入过来的图片路径*/
		String path = getIntent().getStringExtra("path");
		 /*看内存中是否缓存过未压缩的图片*/
		Bitmap bitmap = mImageLoader.getBitmapFromCachelog(path,this, R.drawable.default_photo);
		// The load starts whether or not a cached bitmap was found; the cache lookup only decides
		// whether the view receives the screen size below.
		ImageLoader.getInstance().displayImage(path, dragImageView, options);
		if(bitmap==null){
			/*将Context对象传给DragImageView*/
			dragImageView.setmActivity(this);
			viewTreeObserver = dragImageView.getViewTreeObserver();
			viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
				@Override
				public void onGlobalLayout() {
					// state_height starts at 0, so the size is set on the first layout pass. The
					// listener is never removed, so later passes skip this block unless frame.top
					// was 0.
					if(state_height == 0){
						//这个视图有没有组件在屏幕上可见的矩形。父母可以利用这在分离子窗口
						Rect frame = new Rect();
						//这个视图附加到一个窗口，检索整个窗口框架。
						getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
						//rect.top状态的高度
						state_height = frame.top;
						// For example, a display 1920 pixels high with a 60-pixel status bar gives
						// the view 1860.
						dragImageView.setScreen_H(window_height - state_height);//减去状态栏高度
						dragImageView.setScreen_W(window_width);
					}
				}
			});
		}
	
		
	}
}
