/*
 * Shows one student's details and photo for a chosen school year and term, and can list and delete
 * one class's evaluation records. The buttons open picker screens (scanner, class picker, student
 * picker, name search, exam picker) for a result, and onActivityResult records the chosen school
 * number or class in the shared MobileOAApp state before calling getdataThread, which routes the
 * work to the query, photo or delete methods. A shared school number starting with "@" puts the
 * screen in class mode: student queries return early, and the query button lists the class's
 * evaluations as tappable links. Each link resolves the live activity through the static ctx
 * field, which onDestroy clears.
 */
package com.abc.activity.chengjiguanli;

import com.abc.xxzh.global.CMDConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.MainActivity;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.oa.HttpConnection;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * The query, photo and delete work below all runs on the calling thread, and each method reports
 * errors through the progress dialog and alert helpers.
 */
public class XueShengChengJi extends Activity implements View.OnClickListener {
	private TextView tv_msg = null;
	private TextView dy_msg = null;
	private int school_term;
	private String school_year;
	/**
	 * Set to 1 by stdSeleExec and 2 by stdFindExec; onClick uses it to decide what the query
	 * button reopens, and being static it outlives this instance.
	 */
	private static int SeekMode = 0;
	/**
	 * Only 1 or 2 survive onCreate; 2 makes the class picker SelectClassNum, anything else
	 * RenKeBanJi.
	 */
	private static int TecMode = 0;
	private static int DefGrade = 0;
	/**
	 * Static; filled from the class, student or search results and forwarded to KaoShiXinXi by
	 * openKaoHe.
	 */
	private static int GradeId;
	private EditText schoolYearEdt;
	private RadioGroup radioGroup1;
	private RadioButton radio1, radio2;
	private EditText keyWordEdt;
	private Button queryBtn;
	private Button scanBtn;
	private Button kaoHeBtn;
	private Button stdFindBtn;
	private Button stdSeleBtn;
	private String keyWord;
	ProgressDialog pd;
	MobileOAApp appState;
	/**
	 * Static handle on the live activity so the static MyURLSpan can call delRecordExec; onDestroy
	 * nulls it only if it still points here.
	 */
	static Context ctx = null;
	private ImageLoader loadera;
	private DisplayImageOptions OptionsWithCache;
	private ImageView imageView;
	private TextView loadImgeTextView;
	Bitmap response;
	private long timestamp;
	private int dwidth;//手机屏幕像素宽度
	private int dheight;//手机屏幕像素高度
	private int bwidth;//图片像素宽度
	private int bheight;//图片像素高度
	/**
	 * Both stay 0 until downloadStuPic receives a photo, and the photo click handler needs at
	 * least one to be non-zero.
	 */
	private float scalewidth;//手机/图片宽度
	private float scaleheight;//手机/图片高度
	/**
	 * Appended to school_id and account_id before the inner MD5 of the photo URL signature built
	 * for request code 30.
	 */
	private String yanba="YOUR_SIGN_SALT";
	/**
	 * PNG bytes of the last photo delivered to downloadStuPic, handed to the enlarged-photo
	 * screen.
	 */
	byte[] bitmapByte = null;
	Display display;
	/**
	 * Student name from the latest query, forwarded to KaoShiXinXi and ChengJiLeiBiao.
	 */
	String name="";

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xueshengchengji);

		appState = ((MobileOAApp) getApplicationContext());
		appState.addActivity(this);
		loadera = com.nostra13.universalimageloader.core.ImageLoader
				.getInstance();
		// Loading, empty and failed states all show the portrait drawable; RGB_565 uses 2 bytes
		// per pixel instead of 4 for ARGB_8888.
		OptionsWithCache = new DisplayImageOptions.Builder()
				// 设置图片在下载期间显示的图片
				.showImageOnLoading(R.drawable.portrait)
				// 设置图片Uri为空或是错误的时候显示的图片
				.showImageForEmptyUri(R.drawable.portrait)
				// 设置图片加载/解码过程中错误时候显示的图片
				.showImageOnFail(R.drawable.portrait)
				// 设置下载的图片是否缓存在内存中
				.cacheInMemory(true)
				// 设置下载的图片是否缓存在SD卡中
				.cacheOnDisk(true)
				.considerExifParams(true)
				// 设置图片的解码类型//
				.bitmapConfig(Bitmap.Config.RGB_565)
				// build里的所有配置
				.build();
		ctx = this;
		// The listener must exist before radioGroup1.check below, so that the programmatic check
		// also updates school_term.
		initRadioGroup();
		tv_msg = (TextView) findViewById(R.id.TextView);
		dy_msg = (TextView) findViewById(R.id.textView5);
		schoolYearEdt = (EditText) findViewById(R.id.schoolYearEdt);
		radioGroup1 = (RadioGroup) findViewById(R.id.radioGroup1);
		radio1 = (RadioButton) findViewById(R.id.radio1);
		radio2 = (RadioButton) findViewById(R.id.radio2);
		keyWordEdt = (EditText) findViewById(R.id.keyWordEdt);

		queryBtn = (Button) findViewById(R.id.queryBtn);
		queryBtn.setOnClickListener(this);

		scanBtn = (Button) findViewById(R.id.scanBtn);
		scanBtn.setOnClickListener(this);

		kaoHeBtn = (Button) findViewById(R.id.kaoHeBtn);
		kaoHeBtn.setOnClickListener(this);

		stdFindBtn = (Button) findViewById(R.id.stdFindBtn);
		stdFindBtn.setOnClickListener(this);

		stdSeleBtn = (Button) findViewById(R.id.stdSeleBtn);
		stdSeleBtn.setOnClickListener(this);

		imageView = (ImageView) findViewById(R.id.imageView1);
		loadImgeTextView = (TextView) findViewById(R.id.textView4);
		loadImgeTextView.setText("");

		Intent data = getIntent();
		if (data != null) {
			school_year = data.getStringExtra("SchoolYear");
			school_term = data.getIntExtra("SchoolTerm", 0);
			DefGrade = data.getIntExtra("DefGrade", 0);
			TecMode = data.getIntExtra("TecMode", 1);
			// Any value other than 1 or 2, including a missing extra read as 1, ends up as 1.
			if ((TecMode != 1) & (TecMode != 2))
				TecMode = 1;
		} else {
			school_year = appState.getSchoolYear();
			school_term = appState.getSchoolTerm();
			TecMode = 1;
		}

		schoolYearEdt.setText(school_year);
		// Term 1 selects radio1; every other value, including the default 0, selects radio2.
		if (school_term == 1)
			radioGroup1.check(radio1.getId());
		else
			radioGroup1.check(radio2.getId());

		// Copies the keyword box into the shared school number, replacing any earlier value such
		// as an "@" class marker.
		appState.setSchoolNo(keyWordEdt.getText().toString());
		appState.cleanUpdateStatus();

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// 设置风格为圆形进度条
		pd.setMessage("数据载入中，请稍候！");
		display = getWindowManager().getDefaultDisplay();
		// Read once here; these are the numerators of the photo scale factors computed in
		// downloadStuPic.
		dwidth = display.getWidth();// 获取屏幕的宽
		dheight = display.getHeight();// 获取屏幕的高
		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// With no photo bytes a toast is shown; otherwise the viewer opens only after a
				// scale factor was computed, so a photo still loading does nothing.
				if(bitmapByte==null||bitmapByte.length==0){
					Toast.makeText(XueShengChengJi.this, "头像无上传", Toast.LENGTH_SHORT).show();
				}else if(scalewidth!=0||scaleheight!=0){
					Intent intent=new Intent(XueShengChengJi.this,ShowPhoneMaxMinActivity.class);
					Bundle bundle = new Bundle();
					bundle.putFloat("scalewidth", scalewidth);
					bundle.putFloat("scaleheight", scaleheight);
					bundle.putBoolean("num", true);
					bundle.putByteArray("bitmapByte", bitmapByte);
					intent.putExtra("phonecanshubundle", bundle);
					startActivity(intent);
				}
			}
		});

	}

	/**
	 * Handles results by request code; each branch acts only on RESULT_OK and reads its extras
	 * from the returned intent.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle b = new Bundle();
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 comes from scanBarCode: the scanned number fills the keyword box and shared
		// state, then getdataThread(1) queries that student.
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				b = data.getExtras(); // data为B中回传的Intent
				String schoolNo = b.getString("schoolNo");
				keyWordEdt.setText(schoolNo);
				appState.setSchoolNo(schoolNo);
				getdataThread(1, "");
			}
		} else if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				imageView.setImageResource(R.drawable.empty);
				b = data.getExtras(); // data为B中回传的Intent
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));
				appState.setSchoolNo("@" + b.getString("ClassName"));
				GradeId = b.getInt("GradeId");
				keyWordEdt.setText(b.getString("ClassName"));
				String print = "";
				// retlist 仅对选班处理
				if (b.getString("Master").equals("@")) {
					print = b.getString("ClassName") + "无任课教师记录\n";
				} else {
					print = b.getString("ClassName") + "任课教师：\n";
					print += "班主任：" + b.getString("Master") + "\n";
					ArrayList<String> retlist = data.getStringArrayListExtra("Teacher");
					for (int i = 0; i < retlist.size(); i++) {
						print += retlist.get(i) + "\n";
					}
				}
				tv_msg.setText(print);
				dy_msg.setText("");
			}
		} else if (requestCode == 20) {
			if (resultCode == RESULT_OK) {
				b = data.getExtras(); // data为B中回传的Intent
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));
				GradeId = b.getInt("GradeId");
				Log.i("TAG",
						b.getString("ClassName") + b.getString("ClassID") + "");
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText()
						.toString());
				intent.putExtra("SchoolTerm", school_term);
				intent.putExtra("ClassID", b.getString("ClassID"));
				intent.setClass(this, SelectStuID.class);
				Log.i("TAG", "goto selstu 30");
				appState.setNewData(false);
				startActivityForResult(intent, 30);
			}
		} else if (requestCode == 30) {
			if (resultCode == RESULT_OK) {
				String imageUrl;
				b = data.getExtras(); // data为B中回传的Intent
				System.out.println(b.getString("student_id"));
				timestamp = new Date().getTime();
				imageUrl = CMDConstant.SERVER + "/api/userpic?school_id="
						+ appState.getSchool_id()
						+ "&account_id="
						+ appState.getAccount_id()
						+ "&student_id="
						+ b.getString("student_id")
						+ "&timestamp="
						+ timestamp
						+ "&sign="
						+ Md5Utils.encrypt(timestamp
								+ Md5Utils.encrypt(String.valueOf(appState.getSchool_id())
										+ String.valueOf(appState.getAccount_id()) + yanba));
				loadera.displayImage(imageUrl, imageView, OptionsWithCache);
				Log.i("TAG", b.getString("StuID"));
				keyWordEdt.setText(b.getString("StuID"));
				appState.setSchoolNo(b.getString("StuID"));
				getdataThread(1, "");
			}
		} else if (requestCode == 50) {
			if (resultCode == RESULT_OK) {
				b = data.getExtras(); // data为B中回传的Intent
				Log.i("TAG", b.getString("StuID"));
				keyWordEdt.setText(b.getString("StuID"));
				appState.setSchoolNo(b.getString("StuID"));
				GradeId = b.getInt("GradeId");
				getdataThread(1, "");
			}
		} else if (requestCode == 40) {
			if (resultCode == RESULT_OK) {
				b = data.getExtras(); // data为B中回传的Intent
				String examId = b.getString("ExamID");
				Intent intent = new Intent();
				intent.putExtra("ListType", 4);
				intent.putExtra("ExamID", examId);
				intent.putExtra("name", name);
				if (appState.teachCourseId.length > 0)
					intent.putExtra("CourseID", appState.teachCourseId[0] + "");
				else
					intent.putExtra("CourseID", "0");
				intent.putExtra("SchoolNo", keyWordEdt.getText().toString());
				intent.setClass(this, ChengJiLeiBiao.class);
				appState.setNewData(false);
				startActivity(intent);
			}
		}
	}

	/**
	 * Hides the keyboard, clears the output and photo, then requests one page of student_inside
	 * matching the keyword for the selected year and term. Each returned row is printed and starts
	 * a photo download.
	 */
	private void queryStuThread() {
		try {
			String print;
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(schoolYearEdt.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);

			tv_msg.setText("");
			dy_msg.setText("");

			imageView.setImageResource(R.drawable.empty);

			// In class mode the screen is only cleared; no student request is sent.
			if (appState.getSchoolNo().startsWith("@")) {
				return;
			}
			// The term is read again from the radio buttons, so it matches the checked button even
			// if the listener did not fire.
			if (radio1.isChecked())
				school_term = 1;
			else
				school_term = 2;
			// An empty year box is sent as "0".
			if (schoolYearEdt.getText().toString().length() == 0)
				school_year = "0";
			else
				school_year = schoolYearEdt.getText().toString();

			pd.setMessage("数据查询中，请稍候...");
			pd.show();
			keyWord = keyWordEdt.getText().toString();

			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject cond = new JSONObject();
			cond.put("school_term", school_term);
			cond.put("school_year", school_year);
			cond.put("key_word", keyWord);

			List<String> data = new ArrayList<String>();
			data.add("class_id");
			data.add("seat_no");
			data.add("student_id");
			data.add("school_no");
			data.add("name");
			data.add("sex");
			data.add("enter_school_time");

			String json = jsonUtil.head("getData", "student_inside").cond(cond)
					.setData(data).page(1, 1).requestApi();
			jsonUtil.resolveJson(json);
			print = "";

			pd.hide();
			// Code 0 means success; a success with count 0 shows the not-found text, and a
			// non-zero code shows the server's message.
			if (jsonUtil.getCode() == 0) {
				if (jsonUtil.getCount() != 0) {
					while (jsonUtil.moveToNext()) {
						print += "班级：" + jsonUtil.getStringColumn("class_name")
								+ "\n";
						print += "座号：" + jsonUtil.getStringColumn("seat_no")
								+ "\n";
						print += "学号："
								+ jsonUtil.getStringColumn("school_no") + "\n";
						// Replaces the typed keyword with the school number the server returned,
						// so later screens and refreshes use the exact number.
						appState.setSchoolNo(jsonUtil
								.getStringColumn("school_no"));
						print += "姓名：" + jsonUtil.getStringColumn("student_name")
								+ "\n";
						name = jsonUtil.getStringColumn("student_name");
						print += "IC卡号：" + jsonUtil.getStringColumn("ICCard_no")
								+ "\n";
						// Case 2 passes the school number to downloadStuPic, which builds the
						// photo file name from it.
						getdataThread(2,
								jsonUtil.getStringColumn("school_no"));
					}
				} else {
					print = "没有查到符合条件的学生信息";
				}
			} else {
				print = jsonUtil.getMsg();
			}
			tv_msg.setText(print);
		} catch (Exception e) {
			pd.hide();
			showMsg("查询失败，错误信息:" + e.getMessage());
		}

	}

	/**
	 * Routes work by funcID. argv1 is a school number for 2 and 4, a class id for 5 and a record
	 * id for 6. Any other id reaches the empty default and does nothing.
	 */
	private void getdataThread(int funcID, String argv1) {
		Log.i("TAG", "into getdataThread:" + funcID + ":" + argv1);

		switch (funcID) {
		case 1: // 查询某学号的当日考评记录
			queryStuThread();
			break;
		case 2:
			downloadStuPic(argv1);
			break;
		case 4: // 查询某学号的当日考评记录及下载头像
			queryStuThread();
			downloadStuPic(argv1);
			break;
		case 5: // 查询班级当日考评记录
			queryClassThread(argv1);
			break;
		case 6: // 删除考评记录
			delRecordThread(argv1);
			break;
		default:
		}
	}

	/**
	 * Starts school_term at 1 and keeps it in step with the checked radio button.
	 */
	private void initRadioGroup() {
		school_term = 1;
		RadioGroup rg = (RadioGroup) findViewById(R.id.radioGroup1);
		// 使用setOnCheckedChangeListener，点击RadioButton时自动调用，无需使用按钮触发
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (R.id.radio1 == checkedId) {
					school_term = 1;
				} else if (R.id.radio2 == checkedId) {
					school_term = 2;
				}
				Log.i("TAG", "school_term:" + school_term);
			}
		});
	}

	/**
	 * The query button checks class mode before SeekMode, so an "@" school number always lists
	 * class evaluations; with SeekMode 0 outside class mode it does nothing.
	 */
	public void onClick(View v) {
		if (v == queryBtn) {
			if (appState.getSchoolNo().startsWith("@")) {
				getdataThread(5, appState.getClassID());// 班级考评明细
			} else if (SeekMode == 1) {
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText()
						.toString());
				intent.putExtra("SchoolTerm", school_term);
				intent.putExtra("ClassID", appState.getClassID());
				intent.setClass(this, SelectStuID.class);
				appState.setNewData(false);
				startActivityForResult(intent, 30);
			} else if (SeekMode == 2) {
				// Reopens the name search with the last search name kept in appState.
				stdFindExec(appState.stuFindName);
			}
		} else if (v == scanBtn) {
			scanBarCode();
		} else if (v == kaoHeBtn) {
			openKaoHe();
		} else if (v == stdSeleBtn) {
			stdSeleExec();
		} else if (v == stdFindBtn) {
			stdFindExec("");
		}
	}

	/**
	 * Opens the class picker chosen by TecMode for request 20 and sets SeekMode to 1, so the query
	 * button later reopens the student list of the stored class.
	 */
	private void stdSeleExec() {
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm", school_term);
		intent.putExtra("DefGrade", DefGrade);
		if (TecMode == 2)
			intent.setClass(getApplicationContext(), SelectClassNum.class);
		else
			intent.setClass(getApplicationContext(), RenKeBanJi.class);
		Log.i("TAG", "goto selclass 20");
		appState.setNewData(false);
		SeekMode = 1;
		startActivityForResult(intent, 20);
	}

	/**
	 * Opens FindStu for request 50, with FindName as a preset search (empty from the search
	 * button), and sets SeekMode to 2.
	 */
	private void stdFindExec(String FindName) {
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm", school_term);
		intent.putExtra("FindName", FindName);
		intent.setClass(this, FindStu.class);
		Log.i("TAG", "goto selclass 50");
		SeekMode = 2;
		startActivityForResult(intent, 50);
	}

	/**
	 * Sends the current year, term, GradeId, class and student name to KaoShiXinXi; the chosen
	 * exam comes back under code 40.
	 */
	private void openKaoHe() {
		Intent intent = new Intent();
		intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
		intent.putExtra("SchoolTerm", school_term);
		intent.putExtra("GradeId", GradeId);
		intent.putExtra("ClassID", appState.getClassID());
		intent.putExtra("name", name);
		intent.setClass(this, KaoShiXinXi.class);
		appState.setNewData(false);

		startActivityForResult(intent, 40);

	}

	/**
	 * True when at least one activity resolves the action with the default category.
	 */
	public static boolean isIntentAvailable(Context context, String action) {
		final PackageManager packageManager = context.getPackageManager();
		final Intent intent = new Intent(action);
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		return list.size() > 0;
	}

	/**
	 * The scanner is asked for a school number in "schoolno" mode and returns it under request
	 * code 0.
	 */
	private void scanBarCode() {
		Intent intent = new Intent();
		intent.putExtra("Mode", "schoolno");
		intent.setClass(this, ScanBarCode.class);
		startActivityForResult(intent, 0);
	}

	public void downloadStuPic3(final String schoolNo) {
	}

	/**
	 * Handler codes: 0 shows the loading text, 1 the failure text, 2 delivers the Bitmap in
	 * msg.obj. A null bitmap leaves the earlier bytes and scales unchanged.
	 */
	public void downloadStuPic(final String schoolNo) {
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 0:
					loadImgeTextView.setVisibility(View.VISIBLE);
					loadImgeTextView.setText("载入图像中...");
					break;
				case 1:
					loadImgeTextView.setText("载入图像失败...");
					break;
				case 2:
					loadImgeTextView.setVisibility(View.INVISIBLE);
					response = (Bitmap) msg.obj;
					if (response != null) {
						bitmapByte = Bitmap2Bytes(response);
						bwidth=response.getWidth();//获取照片宽度像素
						bheight=response.getHeight();//获取照片高度像素
						// For a 1080-pixel-wide screen and a 360-pixel-wide photo, scalewidth is
						// 1080/360 = 3.0.
						scalewidth=(float)dwidth/(float)bwidth;//手机像素/照片像素
						scaleheight=(float)dheight/(float)bheight;
					}
					break;
				}
			}
		};
		// The photo address is the configured student picture base URL plus the school number plus
		// ".jpg".
		Log.i("TAG", "stuPic:" + appState.getStuPicsUrl() + schoolNo + ".jpg");
		new HttpConnection(handler).bitmap(appState.getStuPicsUrl() + schoolNo
				+ ".jpg");
	}

	/**
	 * Asks for confirmation; "是" runs getdataThread(6) with the record id, and "否" only closes the
	 * dialog.
	 */
	private void delRecordExec(final String Record_id) {
		AlertDialog.Builder ad = new AlertDialog.Builder(this);
		ad.setTitle("取消考评记录");
		ad.setMessage("是否取删除本条考评记录？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				getdataThread(6, Record_id);
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();
	}

	/**
	 * Requests evaluation details for one class (eva_object "3") and builds HTML in which every
	 * record is a link whose href is "class.php?record_id=" plus its eva_id. The first row also
	 * adds a header with the class name.
	 */
	private void queryClassThread(String ClassID) {
		try {
			String print;
			pd.setMessage("数据查询中，请稍候...");
			pd.show();

			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject cond = new JSONObject();
			cond.put("eva_object", "3");
			cond.put("class_id", ClassID);

			List<String> data = new ArrayList<String>();
			data.add("grade_name");
			data.add("class_name");
			data.add("stu_no");
			data.add("stu_name");
			data.add("dsp_name");
			data.add("eva_date");
			data.add("score");
			data.add("eva_user_name");

			String json = jsonUtil.head("getData", "get_eva_detail").cond(cond)
					.setData(data).pageNull().requestApi();
			jsonUtil.resolveJson(json);
			print = "";
			if (jsonUtil.getCode() == 0) {
				// The records count of the reply decides whether there is anything to list.
				if (jsonUtil.getJsonObj().getInt("records") == 0) {
					print = "该班级今天无考评记录";
				} else {
					int i = 0;
					while (jsonUtil.moveToNext()) {
						if (i == 0)
							print = jsonUtil.getStringColumn("class_name")
									+ " 今天考评明细：" + "<br/>";
						print += "<br/>";

						print += "<a href=\"class.php?record_id="
								+ jsonUtil.getStringColumn("eva_id")
								+ "\"><u><"
								+ jsonUtil.getStringColumn("eva_date") + ">"
								+ jsonUtil.getStringColumn("dsp_name");
						// Negative scores print as deductions with their sign kept, e.g. -2 gives
						// ",扣分-2"; zero and positive scores print as additions.
						if (jsonUtil.getIntColumn("score") < 0)
							print += ",扣分"
									+ jsonUtil.getIntColumn("score")
									+ " ("
									+ jsonUtil
											.getStringColumn("eva_user_name")
									+ ")<br/></u></a>";
						else
							print += ",加分"
									+ jsonUtil.getIntColumn("score")
									+ " ("
									+ jsonUtil
											.getStringColumn("eva_user_name")
									+ ")<br/></u></a>";
						i++;
					}
				}
			} else {
				print = jsonUtil.getMsg();
			}
			// Html.fromHtml turns each anchor into a URLSpan; each one is then replaced by a
			// MyURLSpan over the same range, so a tap starts a delete instead of opening a link.
			dy_msg.setText(Html.fromHtml(print));
			dy_msg.setMovementMethod(LinkMovementMethod.getInstance());
			CharSequence text = dy_msg.getText();
			if (text instanceof Spannable) {
				int end = text.length();
				Spannable sp = (Spannable) dy_msg.getText();
				URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
				SpannableStringBuilder style = new SpannableStringBuilder(text);
				// All spans are cleared first, so only the MyURLSpan replacements remain.
				style.clearSpans();

				for (URLSpan url : urls) {
					MyURLSpan myURLSpan = new MyURLSpan(url.getURL());
					style.setSpan(myURLSpan, sp.getSpanStart(url),
							sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				dy_msg.setText(style);
			}
			pd.hide();
		} catch (Exception e) {
			pd.hide();
			showMsg("查询失败，错误信息:" + e.getMessage());
		}

	}

	/**
	 * Being static it has no outer reference, so it reaches the activity through ctx; the record
	 * id is the href with the "class.php?record_id=" prefix removed.
	 */
	private static class MyURLSpan extends ClickableSpan {

		private String mUrl;

		MyURLSpan(String url) {
			mUrl = url;
		}

		@Override
		public void onClick(View widget) {
			String Record_id = mUrl.replace("class.php?record_id=", "");
			((XueShengChengJi) ctx).delRecordExec(Record_id);
		}
	}

	/**
	 * Sends an appendData request of type del_Eva_Data_m with the record id and current user name.
	 * After a successful delete in class mode it lists the class evaluations again.
	 */
	private void delRecordThread(String RecordID) {
		try {
			pd.setMessage("数据更新中，请稍候...");
			pd.show();

			JsonUtil jsonUtil = appState.getJsonUtil();

			JSONObject cond = new JSONObject();
			cond.put("eva_id", RecordID);
			cond.put("eva_user_id", appState.getUserName());

			String json = jsonUtil.head("appendData", "del_Eva_Data_m")
					.cond(cond).setData(new JSONObject()).pageNull()
					.requestApi();
			jsonUtil.resolveJson(json);

			if (jsonUtil.getCode() != 0) {
				ShowDialog("考评记录删除失败");
			} else {
				ShowDialog("考评记录已删除");
				if (appState.getSchoolNo().startsWith("@")) {
					getdataThread(5, appState.getClassID());// 班级考评明细
				} else {
					getdataThread(3, appState.getSchoolNo());
				}
			}
			pd.hide();
		} catch (Exception e) {
			pd.hide();
			showMsg("数据更新，错误信息:" + e.getMessage());
		}
	}

	/**
	 * The dialog is built on this activity.
	 */
	public void ShowDialog(String msg) {
		new AlertDialog.Builder(this)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dlg, int sumthin) {
							}
						}).show();
	}

	/**
	 * Clearing ctx only when it still refers to this instance keeps a newer instance's reference
	 * intact; dismissing pd detaches the dialog from the closing window.
	 */
	@Override
	protected void onDestroy() {
		if (ctx == this)
			ctx = null;
		if (pd != null)
			pd.dismiss();
		super.onDestroy();
	}

	/**
	 * 按菜单键时开启MainActivity
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			Intent intent = new Intent();
			intent.setClass(this, MainActivity.class);
			startActivity(intent);

			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

	/**
	 * PNG is lossless, so the quality value 100 has no effect on the output.
	 */
	byte[] Bitmap2Bytes(Bitmap bm) {

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] bitmapByte = baos.toByteArray();
		return bitmapByte;
	}

}
