/*
 * Screen for scoring a set of evaluation items, loaded by the intent's "id", against every class
 * of a chosen grade. onCreate fills the grade popup, loads the items into kaolist, then initTable
 * requests the grade's classes into list and builds a table: a header row of class names, then one
 * row per item with one cell per class. Tapping a cell offers the item's score range; picking a
 * score uploads it together with any image ids stored for that class and item. Choosing a photo
 * instead goes through gallery or camera, then crop, then onActivityResult uploads it, shows it in
 * the cell and records its id in saveImageId. imageKey carries the tapped cell's key from the
 * dialog to that callback.
 */
package com.abc.activity.deyu;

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
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.CropImageActivity;
import com.abc.adapter.AbstractSpinerAdapter;
import com.abc.adapter.SpinerPopWindow;
import com.abc.model.KaoItemUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.ModifyAvatarDialog;
import com.abc.wrapper.MyDialog;
import com.abc.xxzh.model.json.bean.SpinnerBean;
import com.abc.xxzh.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class XiangMuPingBi extends Activity implements AbstractSpinerAdapter.IOnItemSelectListener{
	/**
	 * Request codes matched in onActivityResult: gallery pick, camera capture, then crop result.
	 */
	private static final int FLAG_CHOOSE_IMG = 5;
	private static final int FLAG_CHOOSE_PHONE = 6;
	private static final int FLAG_MODIFY_FINISH = 7;
	
	 public static final String IMAGE_PATH = "My_MobilOA";
	 /**
	  * Set just before launching the camera, and read back in the capture result to rebuild the
	  * file path.
	  */
	 private static String localTempImageFileName = "";
	 public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	 public static final File FILE_LOCAL = new File(FILE_SDCARD, IMAGE_PATH);
	 /**
	  * Folder that camera captures are written to; it is created on demand before capture.
	  */
	 public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL,"images/screenshots");
	 
	MobileOAApp appState;

	/**
	 * Items from initData; each becomes one table row.
	 */
	List<KaoItemUtil> kaolist=new ArrayList<KaoItemUtil>();
	String id_2;
	private TableLayout lv;
	private List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
	private ArrayList <TableRow>table=new ArrayList<TableRow>();
	/**
	 * Selected grade's text and id. The id is sent as grade_id when classes are requested.
	 */
	private String temporary_grade = "";
	private String temporary_grade_no = "";
	//存储需要的图片 Map <classid+"@"+项目id>
	HashMap<String, View> hashView=new HashMap<String, View>();
	/**
	 * Key of the cell whose dialog started photo selection; onActivityResult uses it after crop
	 * and upload.
	 */
	String imageKey="";
	private TextView mTView;
	private ImageButton mBtnDropDown;
	private SpinerPopWindow mSpinerPopWindow;
	String last_insert_id="";
	/**
	 * The text view and the arrow both open the same grade popup.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_value:
				showSpinWindow();
				break;
			
			case R.id.bt_dropdown:
				showSpinWindow();
				break;
			}

		}
	};
	/**
	 * Classes of the current grade in column order: cell i of an item row belongs to
	 * list.get(i-1). initTable only appends, so callers clear it before a rebuild.
	 */
	private List<SpinnerBean> list=new ArrayList<SpinnerBean>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xiangmupingbi);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		 id_2 = bundle.getString("id");
		mTView = (TextView) findViewById(R.id.tv_value);
		mTView.setOnClickListener(mOnClickListener);
		
		mBtnDropDown = (ImageButton) findViewById(R.id.bt_dropdown);
		mBtnDropDown.setOnClickListener(mOnClickListener);
		mSpinerPopWindow = new SpinerPopWindow(this);
		mSpinerPopWindow.refreshData(spinner, 0);
		mSpinerPopWindow.setItemListener(this);
		lv = (TableLayout) findViewById(R.id.table);
		// Order matters: the grade id must be set and the items loaded before the table is built.
		initGrade();
		initData(id_2);
		initTable();
	
	}
	//德育考核单条数据上传
	
	private boolean DeyuKeheSendThread( String UserID,
			String classNum,String stuNum,String ItemCode,String ItemVal,String save_path) {
	
		// Sends one score and blocks until requestApi returns. It returns true only when the
		// response code is 0. A "SID非法" reply resets the session id and asks the user to retry.
		// Any request or parse exception returns false.
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("user_name", UserID);
			hashmap.put("stu_no", stuNum);
			hashmap.put("dsp_id", ItemCode);
			hashmap.put("score", ItemVal);
			hashmap.put("class_id", classNum);
			// Comma-joined ids of images already uploaded for this class and item, or empty.
			hashmap.put("save_path", save_path);
			try {
				String json = jsonUtil.head("appendData", "upload_eva_data_m")
						.cond(hashmap).page().requestApi();
				JSONObject jsonObj = new JSONObject(json);
				int codeObj = jsonObj.getInt("code");
				if (codeObj == 0) {
					return true;
				} else {
					String msg = jsonObj.getString("msg");
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (JSONException e) {
		}
		return false;
	}

	
	/**
	 * 获取本地图片
	 */
	public void takePhotos() {
		// Both choices leave the dialog and report back through startActivityForResult.
		ModifyAvatarDialog modifyAvatarDialog = new ModifyAvatarDialog(this) {
			@Override
			public void doGoToImg() {
				dismiss();
				//点击从手机选照片
				Intent intent = new Intent();  
		        intent.setAction(Intent.ACTION_PICK);  
		        intent.setType("image/*");  
		   
		        XiangMuPingBi.this.startActivityForResult(intent, FLAG_CHOOSE_IMG);  
			}

			@Override
			public void doGoToPhone() {
				dismiss();
				// If storage is not mounted, nothing is launched and no message is shown.
				String status=Environment.getExternalStorageState();
				//点击从相机选照片
				if(status.equals(Environment.MEDIA_MOUNTED)){
					
					try{
						localTempImageFileName ="";
						// The current time in milliseconds gives each capture a new file name.
						localTempImageFileName =String.valueOf((new Date()).getTime())+".png";
						File filePath =FILE_PIC_SCREENSHOT;
						if(!filePath.exists()){
							filePath.mkdirs();
						}
						Intent intent =new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						File f=new File(filePath,localTempImageFileName);
						Uri u=Uri.fromFile(f);
						intent.putExtra("orientation", 0);
						// The camera writes the full image to this file, so the capture result
						// ignores the returned intent.
						intent.putExtra(MediaStore.EXTRA_OUTPUT, u);
						XiangMuPingBi.this.startActivityForResult(intent, FLAG_CHOOSE_PHONE);
					}catch(ActivityNotFoundException ex){
						Toast.makeText(XiangMuPingBi.this, "没有找到相机应用", Toast.LENGTH_SHORT).show();
					}
				}
			}
		};
		 //标题居中
        AlignmentSpan span = new AlignmentSpan.Standard(Layout.Alignment.ALIGN_CENTER);
        // The true flag makes 25 a dip size.
        AbsoluteSizeSpan span_size=new AbsoluteSizeSpan(25,true);
        SpannableStringBuilder  spannable = new SpannableStringBuilder();
        final String dTitle="请选择图片";
        spannable.append(dTitle);
        spannable.setSpan(span, 0, dTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(span_size,0,dTitle.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        modifyAvatarDialog.setTitle(spannable);
		modifyAvatarDialog.show();
	}
	private void showSpinWindow() {
		// The popup is as wide as the text view it drops below.
		mSpinerPopWindow.setWidth(mTView.getWidth());
		mSpinerPopWindow.showAsDropDown(mTView);
	}
	@Override
	public void onItemClick(int pos) {
		setHero(pos);
	}

	private void setHero(int pos) {
		if (pos >= 0 && pos <= spinner.size()) {
			SpinnerBean s = spinner.get(pos);
			// Only one grade bean is marked as checked at a time.
			for (SpinnerBean bean : spinner) {
				bean.setCheck(0);
			}
			s.setCheck(1);
			mTView.setText(s.getSpinnerTxT());
			temporary_grade= s.getSpinnerTxT();
			temporary_grade_no= s.getSpinnerId();
			// Cleared because initTable appends classes to list.
			list.clear();
			initTable();
		}
	}
	
	public void  initGrade() {
		// The first grade is selected by default. With no grades, temporary_grade_no stays empty,
		// so the class request sends an empty grade_id.
		SpinnerBean.initGrade(spinner, appState);
		if (spinner.size() != 0) {
			SpinnerBean spi = spinner.get(0);
			mTView.setText(spi.getSpinnerTxT());
			temporary_grade= spi.getSpinnerTxT();
			temporary_grade_no= spi.getSpinnerId();
		}else{
			mTView.setText("无年段列表");
		}
	}
	public void initTable() {
		try {
			// The whole table is rebuilt from scratch. Any failure in the request or parse shows
			// a message, and the header is still built from whatever list holds.
			lv.removeAllViews();
        	JsonUtil jsonUtil = appState.getJsonUtil();
        	JSONObject hashmap=new JSONObject();
        		hashmap.put("school_year", appState.getSchoolYear());
        		hashmap.put("school_term", appState.getSchoolTerm()+"");
			hashmap.put("grade_id", temporary_grade_no+"");
			String json =jsonUtil.head("getData", "class")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String class_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_name"));
				String class_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("class_id"));
				SpinnerBean s = new SpinnerBean(class_name, class_id, 0);
				list.add(s);
			}
		} catch (Exception e) {
			Toast.makeText(this, "获取班级列表失败", Toast.LENGTH_SHORT).show();
			
		}
		// Header row: its first cell labels the axes and hides its image.
		final TableRow titlerow = new TableRow(this);
		View v1 = LayoutInflater.from(this).inflate(R.layout.xiangmupingbim, null);
		TextView t1 = (TextView) v1.findViewById(R.id.dhrxmTV);
		ImageView im1 = (ImageView) v1.findViewById(R.id.imageView1);
		t1.setText("项目\\班级");
		im1.setVisibility(View.GONE);
		titlerow.addView(v1);
		// One header cell per class, in list order, which fixes the column order for every item
		// row.
		for (int i = 0; i < list.size(); i++) {
			final SpinnerBean s = list.get(i);
		            View view=LayoutInflater.from(this).inflate(R.layout.xiangmupingbim, null);
		            TextView t=(TextView) view.findViewById(R.id.dhrxmTV);
		            ImageView im=(ImageView) view.findViewById(R.id.imageView1);
		            t.setText(s.getSpinnerTxT());
		            im.setVisibility(View.GONE);
		    titlerow.addView(view);
		}
		lv.addView(titlerow);
		for (int x = 0; x < kaolist.size(); x++) {
			
			final TableRow row = new TableRow(this);
			final KaoItemUtil k = kaolist.get(x);
			// There is one cell more than there are classes: column 0 holds the item name and
			// column i holds class list.get(i-1).
			for (int i = 0; i < list.size()+1; i++) {
				 View view=LayoutInflater.from(this).inflate(R.layout.xiangmupingbim, null);
				 final  TextView t=(TextView) view.findViewById(R.id.dhrxmTV);
				 final ImageView im=(ImageView) view.findViewById(R.id.imageView1);
				 if(i==0){
					 t.setText(k.getDspName());
				 }
				 im.setVisibility(View.GONE);
					
					
		            // The tag keeps the column index so the click handler can find the class.
		            view.setTag(i);
		            view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View arg0) {	
		            		int m=(Integer) arg0.getTag();
		            		final  int class_position=m-1;
		            		 if(class_position<0){
		            			 return;
		            		 }
		            		 final MyDialog myDialog=new MyDialog(XiangMuPingBi.this);
		            		 // The name column (tag 0) gives class_position -1 and opens no
		            		 // dialog.
		            		 if(class_position<0){
		            			 m=0;
		            		 }else{
		            			 m=class_position;
		            		 }
		            		 final SpinnerBean sp=list.get(m);
		            		 myDialog.init_Process_Score(R.layout.dialog_score_seclect);
		            		 myDialog.setTitle(k.getDspName()+"\n("+sp.getSpinnerTxT()+")");
		            		 final List<SpinnerBean> spinner = new ArrayList<SpinnerBean>();
		            		 // Bounds come from the item's strings and are parsed as ints;
		            		 // reversed bounds are swapped, so max -1 and min 2 become 2 down to
		            		 // -1.
		            		 int max=Integer.parseInt(k.getMaxscore());
		            		 int min=Integer.parseInt(k.getMinscore());
		            		 if(max<min){
		            			 int demo=max;
		            			 max=min;
		            			 min=demo;
		            		 }else if(max==min){
		            			 if(max>0){
		            				 SpinnerBean s = new SpinnerBean("加"+max+"分",max+"", 0);  
		            				 spinner.add(s); 
		            			 }else if(max==0){
		            				 SpinnerBean s = new SpinnerBean("加"+max+"分",max+"", 0);  
		            				 spinner.add(s); 
		            			 }else{
		            				 SpinnerBean s = new SpinnerBean("扣"+max+"分",max+"", 0);  
		            				 spinner.add(s); 
		            			 }
		            			 max--;
		            		 }
		            		 // Counts down to min inclusive. Example: max 3, min -2
		            		 // gives 3, 2, 1, 0, -1, -2. Values of zero and above get "加"; negative
		            		 // values get "扣" with the sign kept.
		            		 while(max>=min){
		            			if(max>0){
		            				 SpinnerBean s = new SpinnerBean("加"+max+"分",max+"", 0);  
		            				 spinner.add(s); 
		            			 }else if(max==0){
		            				 SpinnerBean s = new SpinnerBean("加"+max+"分",max+"", 0);  
		            				 spinner.add(s); 
		            			 }else{
		            				 SpinnerBean s = new SpinnerBean("扣"+max+"分",max+"", 0);  
		            				 spinner.add(s); 
		            			 }
		                		 max--;
		                	 }
		      		        myDialog.setListData(spinner);
		      		      
		      		        myDialog.setListItemlClickListener(new MyDialog.ListItemlClickListener() {
								
								@Override
								public void listOnItemlClick(int position) {
									// Position indexes the local score list built above, which
									// hides the field of the same name.
									SpinnerBean s=spinner.get(position);
									SpinnerBean class_s=list.get(class_position);
									// Attaches every image uploaded earlier for this cell, or
									// nothing if none was.
									String imagePath=saveImageId.get(class_s.getSpinnerId()+"@"+k.getId());
									if(imagePath==null){
										imagePath="";
									}
									// stu_no is empty because scoring is per class. The request
									// runs on the UI thread.
									boolean b=DeyuKeheSendThread(appState.getUserName(), class_s.getSpinnerId(), "",k.getId(), s.getSpinnerId(), imagePath);
									if(b==true){
										// The cell shows the score text only after the server
										// accepts it.
										t.setText(s.getSpinnerTxT());
										Toast.makeText(XiangMuPingBi.this, "评分成功.", Toast.LENGTH_SHORT).show();
									}else{
										Toast.makeText(XiangMuPingBi.this, "评分失败.", Toast.LENGTH_SHORT).show();
									}
									myDialog.dismiss();
					     	  }
		      		        });
		      			
		      		         myDialog.setConfirmClickListener(new MyDialog.ConfirmClickListener() {
								
								@Override
								public void confirmBtnClick() {
									SpinnerBean class_s=list.get(class_position);
									// The key is stored before takePhotos because the upload
									// result arrives later in onActivityResult.
									imageKey= class_s.getSpinnerId()+"@"+k.getId();
									takePhotos();
									myDialog.dismiss();
									
								}
							});
							myDialog.show();
		            	 }
		            });
				row.addView(view);
				// Each class cell is recorded for later image display; column 0 is skipped.
				if(i>0){   //保存每个班级的项目信息
					int m=i-1;
				   SpinnerBean s1 = list.get(m);
	               hashView.put(s1.getSpinnerId()+"@"+k.getId(), view);
				}
			}
			
			lv.addView(row);
		}
	}

	public void back(View view) {
		finish();
	}
	
    public void initData(String id) {
    	// Each response row becomes a KaoItemUtil. A failure shows a message and keeps whatever
    	// rows were already added.
    	try {
        	JsonUtil jsonUtil = appState.getJsonUtil();
        	JSONObject hashmap=new JSONObject();
        	hashmap.put("bangui_id", id);
			String json =jsonUtil.head("getData", "get_bangui_detail")
					.cond(hashmap).page().requestApi();
			jsonUtil.resolveJson(json);
			while (jsonUtil.moveToNext()) {
				String id1 = jsonUtil.getString(jsonUtil
						.getColumnIndex("id"));
				String Maxscore = jsonUtil.getString(jsonUtil
						.getColumnIndex("Maxscore"));
				String minscore = jsonUtil.getString(jsonUtil
						.getColumnIndex("Minscore"));
				String dspName = jsonUtil.getString(jsonUtil
						.getColumnIndex("dspName"));
				KaoItemUtil kiu = new KaoItemUtil(id1, Maxscore, minscore, dspName, "");
				kaolist.add(kiu);
			}
			
		} catch (Exception e) {
			Toast.makeText(this, "获取项目列表失败", Toast.LENGTH_SHORT).show();
			
		}
    }
    //已上传图片的id, key为 班级id@项目id
    HashMap<String, String> saveImageId=new HashMap<String, String>();
	/**
	 * Three stages chain through request codes: a gallery pick or camera capture leads to a crop,
	 * and the crop result leads to the upload.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == FLAG_CHOOSE_IMG && resultCode == RESULT_OK) {
			if (data != null) {
				Uri uri = data.getData();
				// A URI with an authority is resolved to a file path through the media DATA
				// column; otherwise its own path is used directly.
				if (!TextUtils.isEmpty(uri.getAuthority())) {
					// 查询选择图片
					Cursor cursor = getContentResolver().query(uri,
							new String[] { MediaStore.Images.Media.DATA }, null, null, null);
					if (null == cursor) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}
					String path = null;
					int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
					// The path stays null if the cursor is empty or has no DATA column.
					if (cursor.moveToFirst() && column >= 0) {
						path = cursor.getString(column);
					}
					cursor.close();
					if (path == null) {
						Toast.makeText(this, "图片没找到", Toast.LENGTH_SHORT).show();
						return;
					}

					Log.i("path", "path=" + path);
					Intent intent = new Intent(this,CropImageActivity.class);
					intent.putExtra("path", path);
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				} else {
					Log.i("path", "path=" + uri.getPath());
					Intent intent = new Intent(this,CropImageActivity.class);
					intent.putExtra("path", uri.getPath());
					startActivityForResult(intent, FLAG_MODIFY_FINISH);
				}
			}

		} else if (requestCode == FLAG_CHOOSE_PHONE && resultCode == RESULT_OK) {
			// The path is rebuilt from the name chosen before capture, since the camera wrote to
			// that file.
			File f=new File(FILE_PIC_SCREENSHOT,localTempImageFileName);
			String path=f.getAbsolutePath();
			Intent intent = new Intent(this,CropImageActivity.class);
			intent.putExtra("path",path);
			startActivityForResult(intent, FLAG_MODIFY_FINISH);
		
		} else if (requestCode == FLAG_MODIFY_FINISH&& resultCode == RESULT_OK && data != null) {
			try {
				String path= data.getStringExtra("path");
				Log.i("path", "截取到的图片路径是 = " + path);
				// Kept in the path field.
				this.path=path;
				JsonUtil jsonUtil = appState.getJsonUtil();
				JSONObject hashmap=new JSONObject();
				hashmap.put("teacher_id", appState.getUserId_2());
				File file=new File(path);
				// Uploads the cropped file tagged with teacher_id, passing the handler to the
				// request.
				String json =jsonUtil.head("save_dy_file")
				         .cond(hashmap).page().requestJson_pingjia(file, handler);
				JSONObject jsonObj = new JSONObject(json);
				int codeObj = jsonObj.getInt("code");
				if (codeObj == 0) {
					 String image_id = jsonObj.getString("last_insert_id");
					 View v=hashView.get(imageKey);
					 // No cell is found when the key has no view in hashView.
					 if(v!=null){
						 ImageView i=(ImageView) v.findViewById(R.id.imageView1);
						 Bitmap b=BitmapFactory.decodeFile(path);
						 i.setImageBitmap(b);
						 i.setVisibility(View.VISIBLE);
						 // Shows the cell key as a message.
						 Toast.makeText(this, imageKey, Toast.LENGTH_LONG).show();
					 }else{
						 Toast.makeText(this, "没有找到对应的view!", Toast.LENGTH_SHORT).show();
					 }
					 // Ids for the same cell are appended comma-separated, so "12" followed by a
					 // new id 15 becomes "12,15".
					 String m=saveImageId.get(imageKey);
					 if(m!=null){
						 saveImageId.put(imageKey, m+","+image_id);
					 }else{
						 saveImageId.put(imageKey, image_id);
					 }
					Toast.makeText(this, "图片上传成功!", Toast.LENGTH_SHORT).show();
				} else {
					String msg = jsonObj.getString("msg");
					if ("SID非法".equals(msg)) {
						appState.getJsonUtil().resetSid();
						Toast.makeText(this, "请再操作一次", Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(this, "图片上传失败!", Toast.LENGTH_SHORT).show();
					}
				}
			} catch (JSONException e) {
				Toast.makeText(this, "图片上传失败!", Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	/**
	 * Passed to the upload request; it adds nothing beyond the default message handling.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			 
			super.handleMessage(msg);
		};
	};
	
	/**
	 * Last cropped image path, set after a crop finishes.
	 */
	String path="";
	
	
}
