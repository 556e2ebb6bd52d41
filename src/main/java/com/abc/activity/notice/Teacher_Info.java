/*
 * Shows a teacher profile made of a photo, a motto (maxim) and an introduction. When the "Type"
 * extra is "他人风采", it shows another teacher read-only, using intent extras and a
 * get_teacher_elegant query. Otherwise it shows the signed-in teacher, and the title bar's right
 * button or a tap on the photo unlocks the two text fields for editing. A new photo goes from the
 * gallery or camera to CropImageActivity, and the cropped file path is kept in path. Saving then
 * sends either the text alone or the text plus that file. The handler is shared with
 * HttpConnection and JsonUtil.requestJson, which report results to it.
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
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.AlignmentSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.xxzh.global.CMDConstant;
import com.abc.activity.hudong.BuMen;
import com.abc.oa.HttpConnection;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.ModifyAvatarDialog;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 
 * 教师风采
 */
public class Teacher_Info extends Activity implements android.view.View.OnClickListener{
	 MobileOAApp appState;
	 DisplayImageOptions options;
	 LayoutAnimal title;
	 private TextView teacher_name,serch_other,teacher_phone;
	 private EditText edit_introduce,edit_maxim;
	  private   ImageView teacher_head;
	  private String type,name,id_2,phone;
	  /**
	   * These request codes drive onActivityResult. A gallery pick (5) or a camera shot (6) each
	   * leads to a crop (7), and the crop result delivers the final photo path.
	   */
	  private static final int FLAG_CHOOSE_IMG = 5;
      private static final int FLAG_CHOOSE_PHONE = 6;
      private static final int FLAG_MODIFY_FINISH = 7;
      public static final String IMAGE_PATH = "My_mobileOA";
      /**
       * Holds the camera output file name between starting the camera and getting its result. It
       * is saved in onSaveInstanceState and restored in onCreate so the name survives the activity
       * being recreated.
       */
      private static String localTempImageFileName = "";
      public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
  	  public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
  	  /**
  	   * Camera photos are written to the images/screenshots folder inside My_mobileOA on external
  	   * storage. doGoToPhone creates the folder if it does not exist.
  	   */
  	  public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");;
	  /**
	   * msg.what selects the action: 0 sets the default head image, 1 shows the Exception in
	   * msg.obj as an error, 2 shows the Bitmap in msg.obj as the photo, and 11 toasts the String
	   * in msg.obj.
	   */
	  Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				case 0:
					teacher_head.setImageResource(R.drawable.btn_pro1);
					break;
				case 1:
					Exception e = (Exception) msg.obj;
					 JsonUtil.showErrorMsg(
							 Teacher_Info.this, e.getMessage());
					break;
				case 2:
					Bitmap mBitmap = (Bitmap) msg.obj;
					teacher_head.setImageBitmap(mBitmap);
					break;
				case 11:
					String msgStr = (String)msg.obj;
			    	Toast.makeText(Teacher_Info.this, msgStr, Toast.LENGTH_SHORT).show();
			    	break;

				}
			}
		};
	  private List<String> pathlst = new ArrayList<String>();
  
	  /**
	   * An empty string means no cropped photo has been chosen yet. add_teacher_elegant uses this
	   * to pick between a plain request and a request with a file attached.
	   */
	  private  String path = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the pending camera file name when the activity is recreated while the camera is
		// open.
		if (savedInstanceState != null && savedInstanceState.getString("localTempImageFileName") != null) {
			localTempImageFileName = savedInstanceState.getString("localTempImageFileName");
		}
		setContentView(R.layout.teacher_info);
		
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.empty)
		        .showImageOnFail(R.drawable.empty).cacheInMemory(false)
		        .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		edit_introduce = (EditText)findViewById(R.id.edit_introduce);
		edit_maxim = (EditText)findViewById(R.id.edit_maxim);
		teacher_head  = (ImageView)findViewById(R.id.teacher_head);
		teacher_name = (TextView)findViewById(R.id.teacher_name);
		teacher_phone = (TextView)findViewById(R.id.teacher_phone);
		serch_other  = (TextView)findViewById(R.id.serch_other);
		serch_other.setOnClickListener(this);
		initTitle();
		type = this.getIntent().getStringExtra("Type");
		name = this.getIntent().getStringExtra("teacher_name");
		id_2 = this.getIntent().getStringExtra("teacher_id");
		phone = this.getIntent().getStringExtra("mobile_number");
		String teapicname = this.getIntent().getStringExtra("teacher_picname");
		// In this mode the edit button is hidden and the photo gets no click listener, so nothing
		// can be changed.
		if("他人风采".equals(type)){
			title.setUpdateVisbile(View.GONE);
			teacher_name.setText(name);
			teacher_phone.setText(phone);
			//如果老师是他人  就获取此老师的风采
			qet_teacher_elegant(id_2);
			if((teapicname != null)&&(!"".equals(teapicname))){
				// The last 8 characters of the student picture URL are replaced with
				// "teacherpics/". For example, "X/abcdefgh" becomes "X/teacherpics/" followed by
				// teapicname.
				StringBuilder picUrl = new StringBuilder(appState
	            		.getStuPicsUrl().substring(0, appState.getStuPicsUrl().length() - 8));
		        picUrl.append("teacherpics/");
			        ImageLoader.getInstance().displayImage(
			        		picUrl+teapicname,
			        		teacher_head, options);
			     }
		}else{
			            
						teacher_name.setText(appState.getRealName());
						teacher_phone.setText(appState.getUserPhone());
						 // Only the user's own profile makes the photo clickable, which opens the
						 // image source dialog.
						 teacher_head.setOnClickListener(this);
					//获取老师自己的风采
							qet_teacher_elegant(appState.getTeacher_id());
							
						}
	}
@Override
protected void onSaveInstanceState(Bundle outState) {
	super.onSaveInstanceState(outState);
	outState.putString("localTempImageFileName", localTempImageFileName);
}
public void initTitle() {
	this.title = new LayoutAnimal(this).initSeven(findViewById(R.id.top))
			.setTitle("教师风采");
	title.setTopBarClickListener(new TopBarClickListener() {
		@Override
		public void rightBtnClick() {
			// The right button toggles between "修改" and "保存". Pressing it with any label other
			// than "修改" locks the fields and saves.
			if("修改".equals(title.getUpdateTitle())){
				title.setUpdateTitle("保存");
				edit_introduce.setEnabled(true);
				edit_maxim.setEnabled(true);
			}else{
				title.setUpdateTitle("修改");
				edit_introduce.setEnabled(false);
				edit_maxim.setEnabled(false);
				add_teacher_elegant(appState.getTeacher_id()); 
			}
		}
	});
};
    //更新 老师风采 数据
    public void add_teacher_elegant(String teacher_id){
    	 try {
             JsonUtil jsonUtil = appState.getJsonUtil();
             JSONObject hashmap = new JSONObject();
             
             hashmap.put("teacher_id", teacher_id);
             hashmap.put("maxim", edit_maxim.getText().toString());
             hashmap.put("introduce", edit_introduce.getText().toString());
             // With no new photo, the text fields are sent through requestApi and the server
             // message is toasted. With a photo, requestJson uploads the file and reports through
             // handler.
             if("".equals(path)){
            	 String json = jsonUtil.head("add_teacher_elegant").cond(hashmap)
     	                .page().requestApi();
     	        String msg = jsonUtil.returnMsg(json);
     	        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
             }else{
            	 File file = new File(path);
            	 if(file == null){
            		 appState.makeText(this, "文件不存在");
            	 }else{
                 jsonUtil.head("add_teacher_elegant").cond(hashmap)
                 .page().requestJson(file,handler);
            	 }
             }
             
         } catch (Exception e) {
             // Any exception from building the JSON or from the request is shown to the user as an
             // error message.
             JsonUtil.showErrorMsg(Teacher_Info.this, e.getMessage());
         }
    }
    
    //查询
    public void qet_teacher_elegant(String teacher_id){
    	 try {
             JsonUtil jsonUtil = appState.getJsonUtil();
                 JSONObject hashmap = new JSONObject();
                 hashmap.put("teacher_id",teacher_id);
                 String json = jsonUtil.head("get_teacher_elegant").cond(hashmap)
                         .page().requestApi();
                 jsonUtil.resolveJson(json);
                 // Each returned row starts a photo download through HttpConnection using handler
                 // and overwrites both text fields, so the last row is what stays on screen.
                 while(jsonUtil.moveToNext()){
                	 String photo_path = jsonUtil.getString(jsonUtil.getColumnIndex("photo_path")); 
                	 String maxim = jsonUtil.getString(jsonUtil.getColumnIndex("maxim"));
                	 String introduce = jsonUtil.getString(jsonUtil.getColumnIndex("introduce"));
                	 String picUrl = CMDConstant.SERVER + "/FileResources";
                	 System.out.println("picUrl...."+picUrl);
                	  new HttpConnection(handler).bitmap(picUrl+photo_path);
                	  edit_maxim.setText(maxim);
                	  edit_introduce.setText(introduce);
                 }
           
         
     } catch (Exception e) {
         JsonUtil.showErrorMsg(Teacher_Info.this, e.getMessage());
     }
    	
}
    
    /**
     * Opens a dialog whose two overrides start either the gallery picker or the camera. Both
     * return to onActivityResult.
     */
    public void dialogShow(){
    	ModifyAvatarDialog dialog = new ModifyAvatarDialog(Teacher_Info.this) {
   	       //去图库
   	      public void doGoToImg() {
   	       dismiss();
   	       Intent intent = new Intent();
   	       intent.setAction(android.content.Intent.ACTION_PICK);
   	       intent.setType("image/*");
   	       startActivityForResult(intent, FLAG_CHOOSE_IMG);
   	        
   	      }
   	         //去拍照
   	      public void doGoToPhone() {
   	       dismiss();
   	       String status = Environment.getExternalStorageState();
   	       // Without mounted external storage the dialog just closes and no camera is started.
   	       if (status.equals(Environment.MEDIA_MOUNTED)) { // 判断是否有SD卡
   	        try {
   	         localTempImageFileName = "";
   	         // The file name is the current time in milliseconds followed by ".png", so each shot
   	         // gets a new name.
   	         localTempImageFileName = String.valueOf(
   	           (new Date()).getTime())
   	        + ".png";
   	         File filePath = FILE_PIC_SCREENSHOT;
   	         if (!filePath.exists()) {
   	          filePath.mkdirs();
   	         }
   	         Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
   	        
   	         File f = new File(filePath, localTempImageFileName);
   	         Uri u = Uri.fromFile(f);
   	         intent.putExtra(MediaStore.Images.Media.ORIENTATION, 0);
   	         // EXTRA_OUTPUT makes the camera write to this file. Its result is then found again
   	         // from localTempImageFileName rather than from the returned Intent.
   	         intent.putExtra(MediaStore.EXTRA_OUTPUT,u);
   	         startActivityForResult(intent, FLAG_CHOOSE_PHONE);
   	        } catch (ActivityNotFoundException e) {
   	         Toast.makeText(Teacher_Info.this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
   	         
   	        }
   	       }
   	      }
   	       
   	      };
   	     // Gives the dialog title centred text at 25 density-independent pixels.
   	     AlignmentSpan span = new AlignmentSpan.Standard(
   	       Layout.Alignment.ALIGN_CENTER);
   	      //设置 字体大小
   	     AbsoluteSizeSpan span_size = new AbsoluteSizeSpan(25, true);
   	     SpannableStringBuilder spannable = new SpannableStringBuilder();
   	     String dTitle = "请选择图片";
   	     spannable.append(dTitle);
   	     spannable.setSpan(span, 0, dTitle.length(),
   	       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   	     spannable.setSpan(span_size, 0, dTitle.length(),
   	       Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
   	     dialog.setTitle(spannable);
   	     dialog.show(); 
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
     Cursor c = null;
     
     if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
      if (data != null) {
       Uri uri = data.getData();
       // A URI with an authority is resolved through the content resolver's DATA column to get a
       // file path; a URI without one has its path used directly.
       if (!TextUtils.isEmpty(uri.getAuthority())) {
        //查询选择图片
        c = this.getContentResolver().query(
          uri,
          new String[] { MediaStore.Images.Media.DATA },
          null, null, null);
        if (null == c) {
         Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
         return;
        }
        // A cursor with no rows gets -1, the same value as a missing column, so both cases show
        // "图片没找到".
        int index = c.moveToFirst() ? c.getColumnIndex(MediaStore.Images.Media.DATA) : -1;
        if (index < 0) {
         c.close();
         Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
         return;
        }
        String path = c.getString(index);
        c.close();
        Log.i("path", "path=" + path);
        //设置裁剪界面和裁剪图片
        Intent intent = new Intent(Teacher_Info.this, CropImageActivity.class); 
        intent.putExtra("path",path); //传值
        startActivityForResult(intent, FLAG_MODIFY_FINISH);
       } else {
        Log.i("path", "path=" + uri.getPath());
        Intent intent = new Intent(Teacher_Info.this, CropImageActivity.class);
        intent.putExtra("path",uri.getPath()); //传值
        startActivityForResult(intent, FLAG_MODIFY_FINISH);
       }
      }
     } else if (requestCode == FLAG_CHOOSE_PHONE
       && resultCode == RESULT_OK) {
      // Rebuilds the camera output path from the saved name and sends it to cropping.
      File f = new File(FILE_PIC_SCREENSHOT, localTempImageFileName);
      Intent intent = new Intent(Teacher_Info.this, CropImageActivity.class);
      intent.putExtra("path", f.getAbsolutePath());
      startActivityForResult(intent, FLAG_MODIFY_FINISH);
     } else if (requestCode == FLAG_MODIFY_FINISH && resultCode == RESULT_OK) {
      if (data != null) {
       String path = data.getStringExtra("path");
       // Storing the cropped path here makes the next save upload this file.
       this.path = path;
       //把裁剪后的图片展示出来
       Bitmap b = BitmapFactory.decodeFile(path);
       teacher_head.setImageBitmap(b);
     
       pathlst.add(path);
        System.out.println("最终获取到的图片路径是 = " + path);
      }
     }
    }
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.serch_other://总查询其他用户的风采
			Intent i = new Intent(this, BuMen.class);
			i.putExtra("XinXi", "教师风采");
			startActivity(i);
			// When viewing another teacher, this screen closes after opening the department
			// picker.
			if("他人风采".equals(type)){
				   this.finish();
			}
			break;
		case R.id.teacher_head:
			//选择教师照片
			title.setUpdateTitle("保存");
			edit_introduce.setEnabled(true);
			edit_maxim.setEnabled(true);
			dialogShow();
			break;
		}
	}
}
