/*
 * Renders a QR code whose text depends on the "Type" extra: "app" encodes the download address,
 * "user" encodes a passed user id, the TKPK type encodes the teacher id and a passed id, and
 * anything else, including no extra, encodes the current user's id. Each non-app form appends "@"
 * and the current time in milliseconds. CreateTwoDCode turns the text into a 300 by 300 bitmap.
 */
package com.abc.activity.setting;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.DownloadService;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Date;

/**
* 我的二维码界面
*/
public class MyQR_Code extends Activity {
	LayoutAnimal title;//标题栏布局
	TextView showMsg;
	ImageView imageView;
	MobileOAApp appState;
	private String type;//类型:
	                    //user为用户名片二维码；
	                    //app为应用下载地址二维码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myqr_scan);
		
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		//传递过来的二维码类型
		type = getIntent().getStringExtra("Type");
		
        // title is created before the branches so the "app" case can replace the default heading.
        initTitle();
        showMsg = (TextView) findViewById(R.id.dhrxmTV);
        imageView = (ImageView) findViewById(R.id.imageView1);
        
        String codeStr = "";
    if (type != null && "app".equals(type)) {
		// The address is the server constant followed by the package name constant, and it is also
		// printed for manual entry.
		codeStr = DownloadService.MK_UPDATE_SERVER + DownloadService.MK_UPDATE_APKNAME;
		showMsg.setText("请使用手机浏览器二维码扫描,"
						+ "或手动输入下载地址:" + codeStr);
		title.setTitle("App应用二维码");
	} else if (type != null && "user".equals(type)) {
		String user = getIntent().getStringExtra("user");
		String userid = getIntent().getStringExtra("userid");
		showMsg.setText(user + "的二维码");
		//此处处理得到的ID串
		codeStr = userid + "@" + new Date().getTime();
	} else if (type != null && Info_show_type.TKPK.value().equals(type)) {
		showMsg.setText(appState.getRealName() + "的公开课二维码");
		// Gives id@millis@extra, so teacher 12 at 1000 ms with id 5 yields "12@1000@5".
		codeStr = appState.getTeacher_id() + "@" + new Date().getTime()
				+ "@" + getIntent().getStringExtra("id");
	} else {
		showMsg.setText(appState.getRealName() + "的二维码");
		//@后面为当前系统时间
		codeStr = appState.getUserId_2() + "@" + new Date().getTime();
	}
        try {
			Bitmap b= CreateTwoDCode(codeStr);
			imageView.setImageBitmap(b);
		} catch (WriterException e) {
		}
        
	}
	
	public void initTitle(){
		title = new LayoutAnimal(this)
		.initTwo(findViewById(R.id.top))//初始化后退键、设置键部分
		.setTitle("我的二维码");//标题
	}
	//获得传入字符串  二维码
	 public Bitmap CreateTwoDCode(String content) throws WriterException {  
	        //生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败  
		 BitMatrix matrix = new MultiFormatWriter().encode(content,BarcodeFormat.QR_CODE, 300, 300);   
		 // Sizes come from the matrix rather than the requested 300, so the pixel array matches
		 // what was encoded.
		 int width = matrix.getWidth();    
		 int height = matrix.getHeight();    
		 int[] pixels = new int[width * height];    
		//从行开始迭代二维数组   
		 for (int y = 0; y < height; y++) {    
		 for (int x = 0; x < width; x++) {    
		// Set modules become opaque black at index y*width+x, so x 5, y 2 in a 300-wide matrix
		// lands at 605. Other pixels stay 0, which is fully transparent in ARGB_8888.
		if (matrix.get(x, y)) {    
		 pixels[y * width + x] = 0xff000000;      
			 }   
		 }    
		 }    
		//生成位图并填入像素   
		 Bitmap bitmap = Bitmap.createBitmap(width, height,Bitmap.Config.ARGB_8888);    
		 bitmap.setPixels(pixels, 0, width, 0, 0, width, height);    
		 return bitmap; 
	 }

}
