/*
 * Looks up the exam seating of one student and shows it on screen. A student number comes from the
 * search box, from a student picked in RenKeBanJi, or from a scanned code, and each path clears
 * list and calls dy_get_seat_layout_kaoshi_stu. That method requests the rows on a worker thread
 * while holding the app's shared JsonUtil. It then, on the main thread, swaps the rows into list,
 * shows the first row's details and refreshes seatAdapter. setInfomation fills the detail labels
 * and fetches the student's photo, whose progress comes back through handler, and each list row
 * has a button that shows its own details.
 */
package com.abc.activity.kaowu;

import com.abc.xxzh.global.CMDConstant;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.code.CaptureActivity;
import com.abc.model.Kaoshi_StuUtil;
import com.abc.oa.HttpConnection;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class KaoWu_He extends Activity implements android.view.View.OnClickListener{
	
	MobileOAApp appState;
	
	/**
	 * Built once in onCreate and used only for the photo of a student picked through RenKeBanJi.
	 */
	private DisplayImageOptions OptionsWithCache;
	private ImageLoader loadera;
	private ImageView imageView;
	/**
	 * Shown with progress text by handler cases 0 and 1 and hidden again by case 2.
	 */
	private TextView loadImgeTextView;//查看图片 不存在 或下载失败
	
	private LayoutAnimal title;
	Button bt_search;	//搜索按钮
	EditText et_serchContact;//querryString 查询字符

	private TextView txt_kaoshi;
	private TextView student_nametxt;
	private TextView school_notxt;
	private TextView kaoshi_txt;
	private TextView class_nametxt;
	private TextView kaobian_txt;
	private TextView seat_notxt;
	TextView scanBtn;
	private Button stuBtn;

	ListView listview;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws at
		// runtime.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kaowu_he);
		
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);
        loadera = ImageLoader.getInstance();
        // The portrait drawable is shown while loading, for an empty URI and on failure. RGB_565
        // takes two bytes per pixel instead of four, so it halves bitmap memory but drops alpha.
        this.OptionsWithCache = new DisplayImageOptions.Builder()  
		.showImageOnLoading(R.drawable.portrait)
		.showImageForEmptyUri(R.drawable.portrait)
		.showImageOnFail(R.drawable.portrait)
		.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		.cacheOnDisk(true) // 设置下载的图片是否缓存在SD卡中
		.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
		.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
		.build(); 
		

		initTitle();
		
		initBtn();
	}
	
	public void initTitle() {
		title = new LayoutAnimal(this).initTwo(this.findViewById(R.id.top)).setTitle(
				"考务管理");
		
	}
	

	
	/**
	 * Rows r2 to r7 reuse one row layout, so each value view is found inside its row by the shared
	 * id textView2 and each label by dhrxmTV. The values start blank until a lookup fills them.
	 */
	public void initBtn(){

		txt_kaoshi = (TextView) findViewById(R.id.txt_kaoshi);
		student_nametxt = (TextView) findViewById(R.id.r2).findViewById(R.id.textView2);student_nametxt.setText("");
		school_notxt = (TextView) findViewById(R.id.r3).findViewById(R.id.textView2);school_notxt.setText("");
		kaoshi_txt = (TextView) findViewById(R.id.r4).findViewById(R.id.textView2);kaoshi_txt.setText("");
		class_nametxt = (TextView) findViewById(R.id.r5).findViewById(R.id.textView2);class_nametxt.setText("");
		kaobian_txt = (TextView) findViewById(R.id.r6).findViewById(R.id.textView2);kaobian_txt.setText("");
		seat_notxt = (TextView) findViewById(R.id.r7).findViewById(R.id.textView2);seat_notxt.setText("");
		imageView = (ImageView) findViewById(R.id.imageView1);
		loadImgeTextView = (TextView) findViewById(R.id.textView3);	//查看图片等待

		((TextView) findViewById(R.id.r2).findViewById(R.id.dhrxmTV)).setText("考生姓名");
		((TextView) findViewById(R.id.r3).findViewById(R.id.dhrxmTV)).setText("学\t\t\t\t号");
		((TextView) findViewById(R.id.r4).findViewById(R.id.dhrxmTV)).setText("班\t\t\t\t级");
		((TextView) findViewById(R.id.r5).findViewById(R.id.dhrxmTV)).setText("考\t\t\t\t室");
		((TextView) findViewById(R.id.r6).findViewById(R.id.dhrxmTV)).setText("考场编号");
		((TextView) findViewById(R.id.r7).findViewById(R.id.dhrxmTV)).setText("座\t\t\t\t号");

		
		
		View view = (View) this.findViewById(R.id.search);
		et_serchContact = (EditText) view.findViewById(R.id.et_serchContact);
		bt_search = (Button) view.findViewById(R.id.search_btn);
		bt_search.setOnClickListener(this);

		scanBtn = (TextView)this.findViewById(R.id.scanBtn);
		scanBtn.setOnClickListener(this);
		stuBtn = (Button)this.findViewById(R.id.stuBtn);
		stuBtn.setOnClickListener(this);

		
		listview=(ListView) findViewById(R.id.pullDownView1);
		// The adapter reads list directly, so every change to list has to be followed by
		// notifyDataSetChanged on the main thread.
		listview.setAdapter(seatAdapter);
	}
	
	/**
	 * Shows one row per entry in list, with its seat layout name and a button that fills the
	 * detail area with that entry.
	 */
	BaseAdapter seatAdapter = new BaseAdapter() {
		

		// Holds a row's views in its tag, so a recycled row skips the findViewById calls.
		class ViewHolder {
			public TextView kaoshi;
			public Button queryBtn;
		}
		public View getView(int position, View convertView, ViewGroup parent) {
			final Kaoshi_StuUtil k=list.get(position);
			ViewHolder holder; //用到前面定义的ViewHolder类  
			if(convertView==null){
				holder = new ViewHolder();   
				 //对holder中的控件进行实例化，并为convertView这个View加入一个标签   
				LayoutInflater layoutInflater = LayoutInflater.from(KaoWu_He.this);
				convertView = layoutInflater.inflate(R.layout.kaowu_hem,null);
				holder.kaoshi = (TextView) convertView.findViewById(R.id.kaoshi_xinxi);
				holder.queryBtn = (Button) convertView.findViewById(R.id.button1);
				
				 convertView.setTag(holder); 
			}else{   
		       	//如果convertView已经被实例化了，那么直接取到这个convertView的引用 
				holder = (ViewHolder) convertView.getTag();  
			}
			
			//接下来实例化convertView中包含的元素
			holder.kaoshi.setText(k.getSeat_layout_name());
			
			// This is set on every bind, not only when the row is inflated, because a recycled
			// row's button must point at the entry it shows now and not the one it held before.
			holder.queryBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					setInfomation(k);
				}
			});
			return convertView;
		}
		
		// Ids are just positions, so they change whenever list is replaced.
		public long getItemId(int position) {
			return position;
		}
		public Object getItem(int position) {
			return list.get(position);
		}
		public int getCount() {
			return list.size();
		}

	};

	
	/**
	 * Read by seatAdapter and changed only on the main thread: onClick, onActivityResult and the
	 * runOnUiThread block below clear or refill it.
	 */
	List<Kaoshi_StuUtil> list=new ArrayList<Kaoshi_StuUtil>();
	/**
	 * Fetches every seat record for school_no and replaces list with them. rows is local to the
	 * worker, so list is never touched off the main thread. If the request or parsing throws, the
	 * exception is dropped and any rows read before it are still shown, so an error looks like a
	 * short or empty result.
	 */
	public void dy_get_seat_layout_kaoshi_stu(final String school_no){
		// The request runs on its own thread; the rows it finds are shown on the main thread.
		new Thread() {
			@Override
			public void run() {
				final List<Kaoshi_StuUtil> rows = new ArrayList<Kaoshi_StuUtil>();
				// Lookups share the one JsonUtil and its rows: one lookup at a time.
				synchronized (appState.getJsonUtil()) {
					try {
						JsonUtil jsonUtil = appState.getJsonUtil();
						JSONObject hashmap = new JSONObject();
						hashmap.put("school_no",school_no);

						String json =  jsonUtil.head("getData",
								"get_seat_layout_kaoshi_stu").cond(hashmap).page().requestApi();
						jsonUtil.resolveJson(json);
				 
							// Each reply row becomes one Kaoshi_StuUtil in reply order, so reply
							// row 0 is the one shown first below.
							while (jsonUtil.moveToNext()) { 
								String student_id=jsonUtil.getString(jsonUtil.getColumnIndex("student_id"));
								String school_no2 =jsonUtil.getString(jsonUtil.getColumnIndex("school_no"));
								String student_name =jsonUtil.getString(jsonUtil.getColumnIndex("student_name"));
								String class_name=jsonUtil.getString(jsonUtil.getColumnIndex("class_name"));
								String seat_layout_name=jsonUtil.getString(jsonUtil.getColumnIndex("seat_layout_name"));
								String kaoshi_name=jsonUtil.getString(jsonUtil.getColumnIndex("kaoshi_name"));
								String exam_place=jsonUtil.getString(jsonUtil.getColumnIndex("exam_place"));
								String kaoshi_seat_no=jsonUtil.getString(jsonUtil.getColumnIndex("kaoshi_seat_no"));
								String exam_admission_no=jsonUtil.getString(jsonUtil.getColumnIndex("exam_admission_no"));
		    		 	 
					    		Kaoshi_StuUtil k=new Kaoshi_StuUtil(student_id, school_no2, student_name, class_name, seat_layout_name, kaoshi_name, exam_place, kaoshi_seat_no, exam_admission_no);
					    		rows.add(k);
		    		
		    		
							}
					} catch (Exception e2) {
					}
				}
		
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// This replaces list rather than appending to it. If two lookups overlap,
						// the one whose worker finishes last decides what list holds.
						list.clear();
						list.addAll(rows);
						// With zero rows the detail area keeps its previous values; with one or
						// more, the first row is shown.
						if(list.size()>0){
							Kaoshi_StuUtil k=list.get(0);
							setInfomation(k);
						}
		
						seatAdapter.notifyDataSetChanged();
					}
				});
			}
		}.start();
	}
	
	/**
	 * Copies one record into the detail labels and the title line, then asks HttpConnection for
	 * the photo named after the student number. For example, number 2015001 gives stuPicsUrl +
	 * "2015001.jpg". Progress comes back to handler as code 0, 1 or 2.
	 */
	public void setInfomation(Kaoshi_StuUtil k){
		student_nametxt.setText(k.getStudent_name());
		school_notxt.setText(k.getSchool_no());
		kaoshi_txt.setText(k.getExam_place());
		class_nametxt.setText(k.getKaoshi_name());
		kaobian_txt.setText(k.getExam_admission_no());
		seat_notxt.setText(k.getKaoshi_seat_no());		
		new HttpConnection(handler).bitmap(appState.getStuPicsUrl()+k.getSchool_no()+".jpg");
		txt_kaoshi.setText(k.getStudent_name()+"("+k.getSeat_layout_name()+")");
	}
	 /**
	  * Created with the activity on the main thread, so its messages run on the UI thread. Code 0
	  * means loading, 1 means failure with an Exception in obj, and 2 means a Bitmap is ready in
	  * obj.
	  */
	 Handler handler = new Handler() {
		public void handleMessage(Message message) {
			switch (message.what) {
			case 0:
				loadImgeTextView.setVisibility(View.VISIBLE);
				loadImgeTextView.setText("载入图像中...");
				break;
			case 1:
				Exception e = (Exception) message.obj;
				loadImgeTextView.setText("载入图像失败...");
				break;
			case 2:
				loadImgeTextView.setVisibility(View.INVISIBLE);
				imageView.setImageBitmap((Bitmap) message.obj);
				break;

			}
		}
	};
	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Old rows are cleared before the empty check, so a refused search still empties the list.
		if (id == R.id.search_btn) {
			list.clear();
			seatAdapter.notifyDataSetChanged();
			String et_school_id = et_serchContact.getText().toString().trim();
			if ("".equals(et_school_id)){

	        	Toast.makeText(this, "关键字为空!", Toast.LENGTH_SHORT).show();
				return;
				}
			dy_get_seat_layout_kaoshi_stu(et_school_id);			
		}else if(id == R.id.stuBtn){
			Intent classintent = new Intent(KaoWu_He.this,
					RenKeBanJi.class);
			classintent.putExtra("Type", "选择学生");
			classintent.putExtra("for_class_id", "");
			classintent.putExtra("for_class_name", "");
			// The answer arrives in onActivityResult under request code 300, and only result code
			// 303 is acted on.
			startActivityForResult(classintent, 300);
		}else if(id == R.id.scanBtn){
			Intent intent = new Intent(KaoWu_He.this,CaptureActivity.class); 
			// Request code 306: onActivityResult acts on result 307 and reads the scanned text
			// from the RESULT extra.
			startActivityForResult(intent, 306);
		}
	}
	/**
	 * Time of the last signed photo request, in milliseconds since the epoch.
	 */
	private long timestamp;
	/**
	 * Appended to the school and account ids before the inner hash of the photo request signature.
	 */
	private String yanba="YOUR_SIGN_SALT";
	/**
	 * Handles the two screens started from onClick. Both success paths clear list and run a new
	 * lookup; any other request code is ignored.
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 300:
			if(303==resultCode){
				try {
					String school_no=data.getStringExtra("school_no");System.out.println(data.getStringExtra("student_id"));
					// The same value must go into the URL and into the outer hash, so it is taken
					// once and reused.
					timestamp= new Date().getTime();
					// sign = md5(timestamp + md5(school_id + account_id + salt))
					String url=CMDConstant.SERVER + "/api/userpic?school_id="+appState.getSchool_id()+"&account_id="+appState.getAccount_id()+"&student_id="+data.getStringExtra("student_id")+"&timestamp="+timestamp+"&sign="
					+Md5Utils.encrypt(timestamp+Md5Utils.encrypt(String.valueOf(appState.getSchool_id())+String.valueOf(appState.getAccount_id())+yanba));
					
					// This photo and the one setInfomation requests after the lookup both land in
					// imageView, and whichever finishes last is what stays on screen.
					loadera.displayImage(url, imageView, OptionsWithCache);

			    	list.clear();
			    	seatAdapter.notifyDataSetChanged();
					dy_get_seat_layout_kaoshi_stu(school_no);
				} catch (Exception e) {
				}
			}
			break;
		case 306:
			if (resultCode == 307) {// 从二维码扫描界面扫描到结果
				// The scanned text is used directly as the student number for the lookup.
				String schoolNo = data.getStringExtra("RESULT");
				list.clear();
				seatAdapter.notifyDataSetChanged();
				dy_get_seat_layout_kaoshi_stu(schoolNo);			
			} else if (resultCode == RESULT_CANCELED) {
				Toast.makeText(this, "扫描取消", Toast.LENGTH_SHORT).show();

			} else {
				Toast.makeText(this, "扫描异常", Toast.LENGTH_SHORT).show();
			}
			break;

		}
	}
}
