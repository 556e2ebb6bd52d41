/*
 * Shows the details of one picture whose fields arrive as intent extras, and lets the user like,
 * unlike or share it. onCreate fills the text views, loads the image through Universal Image
 * Loader, then calls the server's get_favour endpoint synchronously to set the like button and the
 * zan flag. Each tap on the like button flips zan and sends the new status through zanPicture.
 * share hands a fixed text message to the system chooser.
 */
package com.abc.activity.ye.photos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.TextUploadUtil;
import com.abc.xxzh.global.CMDConstant;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Album_Detail extends Activity{
	
	private TextView album_photo_details_photo_time_tv;
	private TextView album_baby_one;
	private ImageView album_photo_details_photo_view;
	private TextView album_photo_details_photo_description;
	private Button album_photo_detail_praise;
	LayoutAnimal title;
	
	
	private ImageView photo_share;
	
	/**
	 * Local like state: onCreate sets it from the get_favour status, and zan() flips it.
	 */
	private boolean zan=false;
	
	/**
	 * Identifies the picture in both the get_favour query and every zanPicture request.
	 */
	private String upload_id;
	MobileOAApp appState;
	DisplayImageOptions options;
    public final int MESSAGE_START = 0;
    public final int MESSAGE_ERROR = 1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.album_detail);
    	appState=(MobileOAApp)getApplicationContext();
        appState.addActivity(this);
        // The image is not kept in the memory cache but is cached on disk; RGB_565 uses 2 bytes
        // per pixel instead of 4, and the same empty drawable shows while loading and on failure.
        options = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.empty)
		.showImageOnFail(R.drawable.empty)
		.cacheInMemory(false)
		.cacheOnDisc(true)			.bitmapConfig(Bitmap.Config.RGB_565)			.build();
    	
    	initTitle();
    	
    	// Missing extras are null; concatenated into the texts below they appear as the word
    	// "null".
    	String file_name=getIntent().getStringExtra("file_name");
    	String school=getIntent().getStringExtra("school");
    	String record_addr=getIntent().getStringExtra("record_addr");
    	String category=getIntent().getStringExtra("category");
    	String face=getIntent().getStringExtra("face");
    	String record_time=getIntent().getStringExtra("record_time");
    	String desc=getIntent().getStringExtra("desc");
    	upload_id=getIntent().getStringExtra("upload_id");
    	
    	
    	album_photo_details_photo_time_tv=(TextView) findViewById(R.id.album_photo_details_photo_time_tv);
    	album_baby_one=(TextView) findViewById(R.id.album_baby_one);
    	album_photo_details_photo_view=(ImageView) findViewById(R.id.album_photo_details_photo_view);
    	album_photo_details_photo_description=(TextView) findViewById(R.id.album_photo_details_photo_description);
    	
    	album_photo_detail_praise=(Button) findViewById(R.id.album_photo_detail_praise);
    	photo_share=(ImageView) findViewById(R.id.photo_share);
    	
    	// A null or empty description gets a fixed placeholder; otherwise the description,
    	// category and mood are joined into one line.
    	if(desc==null||desc.equals("")){
    		album_photo_details_photo_description.setText("该图无描述...");
    	}else{
    		album_photo_details_photo_description.setText("该图描述:"+desc+",其属性为："+category+"心情："+face);
    	}
    	
    	// School and address are joined with no separator.
    	album_baby_one.setText("该图拍摄于"+school+record_addr);
    	album_photo_details_photo_time_tv.setText("拍摄时间为"+record_time);
    	ImageLoader.getInstance().displayImage(file_name, album_photo_details_photo_view,options);
		
    	
    	// picturesQuery is called here on the UI thread and its JSON reply is parsed at once;
    	// status 0 means not liked, any other value means liked.
    	TextUploadUtil t = new TextUploadUtil(handler,appState);
		HashMap<String,String> hash = new HashMap<String,String>();
		hash.put("upload_id", upload_id); 
		
		hash.put("user_id", appState.getUserId_2());
		String  URL=CMDConstant.SERVER + "/get_favour";
		String json = t.picturesQuery(hash,URL);
		System.out.println("json"+json);
		try {
			JSONObject object=new JSONObject(json);
			int status=object.getInt("status");
			if(status==0){
				album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan_no);
				album_photo_detail_praise.setText("未赞");
			}else{
				album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan);
				album_photo_detail_praise.setText("已赞");
			}
			// Kept in step with the button so that the first tap sends the opposite of what the
			// server reported; if parsing throws, zan stays false and the button keeps its layout
			// look.
			zan = status != 0;
		} catch (JSONException e){
			
		}
		
    }
    /**
     * Passed to every TextUploadUtil; MESSAGE_START does nothing and other codes are ignored.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_START:

				break;
			
			}
		}
	};
    public void initTitle(){
		title=new LayoutAnimal(this).initTwo(findViewById(R.id.top)).setTitle("图片详情");
	}
    
    public void back(View view){
    	finish();
    }
    /**
     * Flips the local flag and background first, then sends the new status; the label text is set
     * inside zanPicture.
     */
    public void zan(View view){
    	
    	if(!zan){
    		album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan);
    		zan=true;
    		zanPicture(1);
    	}else{
    		album_photo_detail_praise.setBackgroundResource(R.drawable.photo_details_zan_no);
    		zan=false;
    		zanPicture(0);
    	}
    }
    /**
     * Sends the like status of the picture to the server.
     * @param zan 1 to like, 0 to unlike
     */
    public void zanPicture(int zan){
    	
    	// The int parameter shadows the zan field, which this method never changes; the status
    	// goes out as "1" or "0" to appState.getFavourUrl(), not the get_favour address built in
    	// onCreate.
    	TextUploadUtil t = new TextUploadUtil(handler,appState);
		HashMap<String,String> hash = new HashMap<String,String>();
		hash.put("upload_id", upload_id); 
		
		hash.put("user_id", appState.getUserId_2());
		hash.put("status", zan+""); 
		String json = t.picturesQuery(hash,appState.getFavourUrl());
		System.out.println("json"+json);
		// The label follows the requested value, not the server reply, which is only printed.
		if(zan==0){
			album_photo_detail_praise.setText("未赞");
		}else{
			album_photo_detail_praise.setText("已赞");
		}
		
		
    }
    
    /**
     * Sends plain text with a fixed subject and body; no image or picture id is attached, and the
     * chooser is titled with the activity title.
     */
    public void share(View view){
    	Intent intent=new Intent(android.content.Intent.ACTION_SEND);  
    	intent.setType("text/plain");
    	intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "分享");  
    	intent.putExtra(android.content.Intent.EXTRA_TEXT, "看看我家宝宝!!!"); 
    	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	startActivity(Intent.createChooser(intent, getTitle()));  
    }
  
    
    
    
    
    
    
    
}
