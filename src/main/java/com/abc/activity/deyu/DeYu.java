/*
 * Runs a screen for evaluating classes and students. The user opens a class or student picker
 * (RenKeBanJi) or a code scanner (CaptureActivity), and onActivityResult fills one of two panels
 * from the result. The class panel lists the class's teachers through DeYuBean.queryClassInfo and
 * records the head teacher in teacher_id. The student panel shows the student's fields and a photo
 * fetched through a signed URL. manageInfo lists the evaluation records under either panel, and
 * each record has delete and send buttons that ask for confirmation first. The selection fields
 * (class_id, school_no, student_id, for_class_*) carry state between these calls, and class mode
 * needs queryClassInfo to run before manageInfo.
 */
package com.abc.activity.deyu;

import com.abc.xxzh.global.CMDConstant;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.hudong.RenKeBanJi;
import com.abc.activity.kechengbiao.WoDePaiKe;
import com.abc.activity.notice.diandao.Md5Utils;
import com.abc.code.CaptureActivity;
import com.abc.image.utils.ImageDownLoader;
import com.abc.image.utils.ImageDownLoader.ImageLoaderlistener;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.xxzh.global.Info_show_type;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.model.json.bean.ShouXinBean;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Implements OnClickListener so every left-bar and evaluate button shares the same onClick, which
 * dispatches on the view id in setButtonClick.
 */
public class DeYu extends Activity implements OnClickListener {
	private static final String TAG = DeYu.class.getSimpleName();
	MobileOAApp appState;
	// 班级布局、学生布局、考评信息布局、引导布局
	private View deyu_class, deyu_student, deyu_info, deyu_guide;
	// 任课老师列表、考评信息列表
	private LinearLayout l1, l2;
	/**
	 * classBtn and stuBtn are wired in setLefLayout. kaoClassBtn and kaoStuBtn are found lazily by
	 * manageClass or manageStudent, so they stay null until one of those has run.
	 */
	private Button classBtn, stuBtn, kaoClassBtn, kaoStuBtn;
	private TextView scanBtn;
	LayoutAnimal title;
	/**
	 * Created in onCreate and used only by manageStudent to fetch the student photo.
	 */
	ImageDownLoader loader;
	DisplayImageOptions options;
	ProgressDialog pd;
	/**
	 * The student panel's value views are looked up once, on the first manageStudent call, guarded
	 * by seat_noTxt being null.
	 */
	private TextView seat_noTxt, student_nameTxt, class_nameTxt, school_noTxt,
			loading;
	private ImageView image;
	private TextView sexTxt, classTxt;
	/**
	 * Milliseconds of the latest photo request; the same value goes into both the URL and its
	 * signature.
	 */
	private long timestamp;

	// 头像请求签名用的盐值
	private String yanba = "YOUR_SIGN_SALT";

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
		}
	};

	// 固定基本信息：Start
	private String teacher_id = "";// 当前班级班主任的ID
	/**
	 * Set by a scan (306) or a student pick (303), cleared on a class switch (301), and read by
	 * the student-evaluate button when not in "33" mode.
	 */
	private String school_no = "";// 当前选择学生的school_no
	private String class_id = "";// 当前选择班级的id
	private String for_class_id = "";// 再次进入 选择学生界面 时带入的班级id
	private String for_class_name = "";// 同上，只不过是name，用于显示
	private String student_id = "";// 当前选择学生的id
	/**
	 * The launching intent's "Type" extra. "33" opens directly on a given student, and WDJXXX or
	 * BJXX open the class view with timetable links.
	 */
	private String type;
	// 固定基本信息：End

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after content
		// is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deyu);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// 初始化图片加载工具类
		loader = new ImageDownLoader(DeYu.this);
		// Needs the content view already set, because it looks up R.id.top.
		initTitle();

		// The guide stays visible until manageClass or manageStudent first resolves a panel, at
		// which point they hide it.
		deyu_guide = findViewById(R.id.deyu_guide);
		deyu_guide.setVisibility(View.VISIBLE);

		pd = new ProgressDialog(this);
		pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pd.setMessage("数据载入中，请稍候！");

		// The left-bar buttons are wired before any mode branch, so they work in every launch
		// type.
		setLefLayout();

		type = getIntent().getStringExtra("Type");
		System.out.println(type);
		if ("33".equals(type)) {//根据传入类型判断
			// student_id is assigned before manageStudent because the photo URL is built from this
			// field, not from a parameter.
			student_id = getIntent().getStringExtra("student_id");
			List<DeYuBean> list = new ArrayList<DeYuBean>();
			String school_no = getIntent().getStringExtra("school_no");

			DeYuBean.keySearch(school_no, list, appState);

			manageStudent(getIntent().getStringExtra("seat_no"), getIntent()
					.getStringExtra("student_name"), getIntent().getStringExtra(
					"class_name"), getIntent().getStringExtra("school_no"),
					getIntent().getStringExtra("sex"));
			// eva_object "1" is teacher-to-student; class_no is empty and the student is
			// identified by school_no.
			manageInfo("1", "", getIntent().getStringExtra("school_no"),
					getIntent().getStringExtra("student_id"));
		}

		// WDJXXX and BJXX take the same class-only path; the type is checked again in
		// queryClassInfo to make teacher rows clickable.
		if (type != null && Info_show_type.WDJXXX.value().equals(type)) {
			setWDJXLW();
		}
		if (type != null && Info_show_type.BJXX.value().equals(type)) {
			setWDJXLW();
		}

	}

	public void initTitle() {
		title = new LayoutAnimal(DeYu.this).initTwo(findViewById(R.id.top))
				.setTitle("德育考核");
	}

	private void setWDJXLW() {
		String class_id = getIntent().getStringExtra("class_id");
		String classname = getIntent().getStringExtra("class_name");
		// The field is set so that class_dy_Btn would pass this class to DeYu_Item.
		this.class_id = class_id;

		title.setTitle("班级情况");

		// Must come before queryClassInfo and classTxt.setText, because manageClass is what
		// resolves l1, classTxt and kaoClassBtn on first use.
		manageClass();

		queryClassInfo(class_id);
		classTxt.setText(classname + "任课老师列表");
		RelativeLayout buttom = (RelativeLayout) findViewById(R.id.buttom);
		// 隐藏班级考核按钮和底部栏
		kaoClassBtn.setVisibility(View.GONE);
		buttom.setVisibility(View.GONE);

	}

	/**
	 * 老师或学生考评 信息
	 * 
	 * @param eva_object
	 *            1,老对学 2,学对老 3,老对老
	 * @param class_no
	 * @param stu_no
	 * @param student_id
	 */
	public void manageInfo(String eva_object, String class_no, String stu_no,
			String student_id) {

		Log.d(TAG, "manageInfo");
		// deyu_info and l2 are resolved once; after that the panel stays visible and only its rows
		// change.
		if (deyu_info == null) {
			deyu_info = findViewById(R.id.deyu_info);
			deyu_info.setVisibility(View.VISIBLE);
			l2 = (LinearLayout) deyu_info.findViewById(R.id.l2);
		}

		// Clearing first means each call replaces the list rather than appending to an earlier
		// one.
		l2.removeAllViews();

		try {
			List<DeYuBean> list = new ArrayList<DeYuBean>();
			DeYuBean.manageInfo(eva_object, class_no, stu_no, list, appState);

			// Counts the rows added. Each row's index is handed to del_Eva_Data together with l2,
			// and a count of 0 triggers the placeholder.
			int position = 0;
			Iterator<DeYuBean> iter = list.iterator();
			while (iter.hasNext()) {

				DeYuBean deYuBean = iter.next();
				View v = LayoutInflater.from(DeYu.this).inflate(
						R.layout.deyu_info_item, null);
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				params.setMargins(20, 10, 20, 10);
				v.setLayoutParams(params);
				TextView t = (TextView) v.findViewById(R.id.dhrxmTV);
				// For example, dsp_name "A", score "5" and eva_user_name "B" show as "A5分(B)",
				// with eva_date on a second line.
				t.setText(deYuBean.getDsp_name() + deYuBean.getScore() + "分"
						+ "(" + deYuBean.getEva_user_name() + ")" + "\n"
						+ deYuBean.getEva_date());


				Button image = (Button) v.findViewById(R.id.button);

				// eva_id and the row index are stored as view tags and read back in the listener,
				// so each button acts on its own row.
				image.setTag(R.id.tag_first, deYuBean.getEva_id());
				image.setTag(R.id.tag_second, position);
				image.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String eva_id = (String) v.getTag(R.id.tag_first);
						int position = (Integer) v.getTag(R.id.tag_second);
						delRecordExec(eva_id, position);
					}

				});

				Button sms = (Button) v.findViewById(R.id.button1);

				// The message text is the same as the row text but without the line break.
				sms.setTag(R.id.tag_first, deYuBean.getDsp_name()
						+ deYuBean.getScore() + "分" + "("
						+ deYuBean.getEva_user_name() + ")"
						+ deYuBean.getEva_date());
				// For eva_object "3", callers pass teacher_id here, so the send target is the head
				// teacher rather than a student.
				sms.setTag(R.id.tag_second, student_id);
				// msg_type depends on eva_object. For values other than "1" and "3", tag_three is
				// never set, so informRecordExec gets null and shows an empty title.
				if ("1".equals(eva_object)) {
					sms.setTag(R.id.tag_three, "class_to_parents");// 给父母家长发送
																	// class_to_parents
																	// 班级向家长
				} else if ("3".equals(eva_object)) {
					sms.setTag(R.id.tag_three, "teacher_to_teacher");// 给班主任发送
																		// teacher_to_teacher
																		// 老师向老师
					if ("".equals(teacher_id)) {
						sms.setVisibility(View.GONE);// 没有班主任时不显示发送按钮
					}
				}

				sms.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String text = (String) v.getTag(R.id.tag_first);
						String student_id = (String) v.getTag(R.id.tag_second);
						String msg_type = (String) v.getTag(R.id.tag_three);
						informRecordExec(student_id, text, msg_type);
					}

				});

				l2.addView(v);
				position++;
			}

			// Only when the service returned no rows is the dark-blue placeholder added.
			if (position == 0) {
				TextView t = new TextView(DeYu.this);
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				params.setMargins(20, 10, 20, 10);
				t.setLayoutParams(params);
				t.setText("暂无考核信息...");
				t.setTextColor(getResources().getColor(R.color.DarkBlue));
				l2.addView(t);
			}
		} catch (Exception e) {
		}

	}

	private void setLefLayout() {
		// Only these three views are registered with this listener here.
		classBtn = (Button) findViewById(R.id.classBtn);
		stuBtn = (Button) findViewById(R.id.stuBtn);

		scanBtn = (TextView) findViewById(R.id.scanBtn);

		classBtn.setOnClickListener(this);

		stuBtn.setOnClickListener(this);

		scanBtn.setOnClickListener(this);

	}

	private void informRecordExec(final String student_id, final String text,
			final String msg_type) {
		Log.d(TAG, "informRecordExec");
		// The title stays empty when msg_type is neither known value.
		String title = "";
		if ("class_to_parents".equals(msg_type)) {
			title = "发送本条考评记录给家长";
		} else if ("teacher_to_teacher".equals(msg_type)) {
			title = "发送本条考评记录给班主任";
		}
		System.out.println("msg_type" + msg_type);
		AlertDialog.Builder ad = new AlertDialog.Builder(DeYu.this);
		ad.setTitle(title);
		ad.setMessage("是否发送本条考评记录？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// The record is sent only on "是", through ShouXinBean.faxi with the subject
				// "考评通知", message type PTXX and the msg_type chosen in manageInfo.
				ShouXinBean.faxi(student_id, "", "", "考评通知", text,
						Info_show_type.PTXX.value(), 1, msg_type, DeYu.this,
						appState);
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		ad.show();
	}

	private void delRecordExec(final String eva_id, final int position) {
		AlertDialog.Builder ad = new AlertDialog.Builder(DeYu.this);
		ad.setTitle("取消考评记录");
		ad.setMessage("是否取删除本条考评记录？");
		ad.setPositiveButton("是", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {
				// Deletion is delegated together with the row index and the list container l2, so
				// any row removal happens inside DeYuBean.
				DeYuBean.del_Eva_Data(eva_id, position, l2, DeYu.this,
						appState);
			}
		});
		ad.setNegativeButton("否", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int i) {

			}
		});
		ad.show();
	}

	public void manageClass() {

		// Shows the class panel, resolving its views on first use. The guide is hidden only during
		// that first lookup.
		if (deyu_class == null || deyu_class.getVisibility() != View.VISIBLE) {
			if (deyu_class == null) {
				deyu_class = findViewById(R.id.deyu_class);
				l1 = (LinearLayout) deyu_class.findViewById(R.id.l1);
				classTxt = (TextView) deyu_class.findViewById(R.id.dhrxmTV);
				kaoClassBtn = (Button) deyu_class.findViewById(R.id.class_dy_Btn);
				kaoClassBtn.setOnClickListener(this);
				deyu_guide.setVisibility(View.GONE);

			}
			deyu_class.setVisibility(View.VISIBLE);
		}

		// The student panel is resolved if needed and hidden, so only the class panel shows.
		if (deyu_student == null
				|| deyu_student.getVisibility() != View.VISIBLE) {
			if (deyu_student == null) {
				deyu_student = findViewById(R.id.deyu_student);
				kaoStuBtn = (Button) deyu_student.findViewById(R.id.stu_dy_Btn);
				kaoStuBtn.setOnClickListener(this);
			}
			deyu_student.setVisibility(View.GONE);
		}

	}

	/**
	 * 显示学生信息
	 */
	public void manageStudent(String seat_no, String student_name,
			String class_name, String school_no, String sex) {

		// Mirror of manageClass: the class panel is resolved if needed and hidden, so the student
		// panel alone is visible.
		if (deyu_class == null || deyu_class.getVisibility() != View.GONE) {
			if (deyu_class == null) {
				deyu_class = findViewById(R.id.deyu_class);
				kaoClassBtn = (Button) deyu_class.findViewById(R.id.class_dy_Btn);
				kaoClassBtn.setOnClickListener(this);

				l1 = (LinearLayout) deyu_class.findViewById(R.id.l1);
				classTxt = (TextView) deyu_class.findViewById(R.id.dhrxmTV);
			}
			deyu_class.setVisibility(View.GONE);
		}

		if (deyu_student == null
				|| deyu_student.getVisibility() != View.VISIBLE) {
			if (deyu_student == null) {
				deyu_student = findViewById(R.id.deyu_student);
				deyu_guide.setVisibility(View.GONE);
				kaoStuBtn = (Button) deyu_student.findViewById(R.id.stu_dy_Btn);
				kaoStuBtn.setOnClickListener(this);
			}
			deyu_student.setVisibility(View.VISIBLE);
		}

		// The first call looks up rows r2 to r6, each with a dhrxmTV label and a textView2 value,
		// and fills in the labels once.
		if (seat_noTxt == null) {

			seat_noTxt = (TextView) deyu_student.findViewById(R.id.r5)
					.findViewById(R.id.textView2);
			student_nameTxt = (TextView) deyu_student.findViewById(R.id.r3)
					.findViewById(R.id.textView2);
			class_nameTxt = (TextView) deyu_student.findViewById(R.id.r2)
					.findViewById(R.id.textView2);
			school_noTxt = (TextView) deyu_student.findViewById(R.id.r6)
					.findViewById(R.id.textView2);
			sexTxt = (TextView) deyu_student.findViewById(R.id.r4)
					.findViewById(R.id.textView2);

			image = (ImageView) deyu_student.findViewById(R.id.imageView1);
			loading = (TextView) deyu_student.findViewById(R.id.textView3);
			
			TextView t1=(TextView) deyu_student.findViewById(R.id.r2).findViewById(R.id.dhrxmTV);
			t1.setText("班  级");
			System.out.println("sss"+t1.getText().toString());
			
			((TextView) deyu_student.findViewById(R.id.r3)
					.findViewById(R.id.dhrxmTV)).setText("名  字");
			((TextView) deyu_student.findViewById(R.id.r4)
					.findViewById(R.id.dhrxmTV)).setText("性  别");
			((TextView) deyu_student.findViewById(R.id.r5)
					.findViewById(R.id.dhrxmTV)).setText("座  号");
			((TextView) deyu_student.findViewById(R.id.r6)
					.findViewById(R.id.dhrxmTV)).setText("学  号");
		}

		// The image is tagged with school_id, account_id and student_id concatenated, the same
		// identity that the URL parameters carry.
		image.setTag(String.valueOf(appState.getSchool_id())
				+ appState.getAccount_id() + student_id);

		timestamp = new Date().getTime();
		// 图片 路径
		String imageUrl = CMDConstant.SERVER + "/api/userpic?school_id="
				+ appState.getSchool_id() + "&account_id="
				+ appState.getAccount_id() + "&student_id=" + student_id
				+ "&timestamp=" + timestamp + "&sign="
				+ Md5Utils.encrypt(timestamp
						+ Md5Utils.encrypt(String.valueOf(appState.getSchool_id())
								+ String.valueOf(appState.getAccount_id()) + yanba));

		// downLoader may return a bitmap right away; otherwise the listener sets it on the view
		// when it arrives.
		Bitmap bm = loader.downLoader(DeYu.this, image, imageUrl,
				new ImageLoaderlistener() {
					@Override
					public void onImageLoader(Bitmap bitmap, ImageView imageView) {
						imageView.setImageBitmap(bitmap);
					}

				});

		if (bm != null) {
			image.setImageBitmap(bm);
		}
		// The loading text is cleared at once, whether or not the photo has arrived.
		loading.setText("");
		seat_noTxt.setText(seat_no);
		student_nameTxt.setText(student_name);
		class_nameTxt.setText(class_name);
		school_noTxt.setText(school_no);
		sexTxt.setText(sex);
	}

	/**
	 * 老师任教班级信息
	 */
	public void queryClassInfo(String class_no) {
		Log.d(TAG, "queryClassInfo");
		// Rows and teacher_id are reset so that a previous class's head teacher cannot carry over
		// into manageInfo's send buttons.
		l1.removeAllViews();
		teacher_id = "";
		// Any exception ends the loop with a short message: rows added so far stay, and the
		// empty-list message is not added.
		try {

			List<DeYuBean> list = new ArrayList<DeYuBean>();
			DeYuBean.queryClassInfo(class_no, list, appState);
			Iterator<DeYuBean> iter = list.iterator();
			while (iter.hasNext()) {
				DeYuBean deYuBean = iter.next();
				View v = LayoutInflater.from(DeYu.this).inflate(
						R.layout.deyu_show_item, null);
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				params.setMargins(20, 10, 20, 10);
				v.setLayoutParams(params);
				TextView t = (TextView) v.findViewById(R.id.dhrxmTV);
				t.setText(deYuBean.getCourse_name());
				TextView t1 = (TextView) v.findViewById(R.id.textView2);
				// "1" marks the head teacher, who gets a red suffix rendered through Html. If
				// several rows are flagged, the last one wins teacher_id.
				if ("1".equals(deYuBean.getIs_class_teacher())) {
					t1.setText(Html.fromHtml(deYuBean.getTeacher_name()
							+ "<font color='red'>(班主任)</font>"));
					teacher_id = deYuBean.getTeacher_id();
				} else {
					t1.setText(deYuBean.getTeacher_name());
				}

				// Rows open a timetable only in the WDJXXX and BJXX modes.
				if (type != null && Info_show_type.WDJXXX.value().equals(type)) {
//					可以点击查看课程表
					setKeChengBiao(v, deYuBean);
				}
				if (type != null && Info_show_type.BJXX.value().equals(type)) {
//					可以点击查看课程表
					setKeChengBiao(v, deYuBean);
				}

				l1.addView(v);

			}

			if (list.size() == 0) {
				TextView t = new TextView(DeYu.this);
				LayoutParams params = new LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
				params.setMargins(20, 10, 20, 10);
				t.setLayoutParams(params);
				t.setText("暂无安排任课老师信息...");
				t.setTextColor(getResources().getColor(R.color.DarkBlue));
				l1.addView(t);
			}

		} catch (Exception e) {
			Log.e(TAG, "queryClassInfo", e);
			Toast.makeText(DeYu.this, "任课老师信息载入失败", Toast.LENGTH_SHORT)
					.show();
		}

	}

	private void setKeChengBiao(View v, final DeYuBean po) {
		v.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(DeYu.this, WoDePaiKe.class);
				// The row's getStudent_id value is sent as user_id, and "Type" carries the title
				// "<teacher name>任课表".
				intent.putExtra("user_id", po.getStudent_id());
				intent.putExtra("Type", po.getTeacher_name() + "任课表");
				startActivity(intent);
			}
		});
	}

	/**
	 * 获取结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The first switch handles only the scanner (request 306). The pickers use request 300,
		// which does nothing here, and their results are handled by the resultCode switch below.
		switch (requestCode) {
		case 300:
			break;
		case 306:
			// 307 is the scanner's success code, and "RESULT" carries the scanned school number.
			if (resultCode == 307) {
				String schoolNo = data.getStringExtra("RESULT");

				this.class_id = "";

				school_no = schoolNo;

				List<DeYuBean> list = new ArrayList<DeYuBean>();

				DeYuBean.keySearch(school_no, list, appState);

				Iterator<DeYuBean> iter = list.iterator();
				// Each match refreshes both panels, so with several matches the last one remains
				// shown; with none, nothing changes.
				while (iter.hasNext()) {
					DeYuBean deYuBean = iter.next();

					// Set before manageStudent because the photo URL reads this field.
					student_id = deYuBean.getStudent_id();
					manageStudent(deYuBean.getSeat_no(),
							deYuBean.getStudent_name(),
							deYuBean.getClass_name(), deYuBean.getSchool_no(),
							deYuBean.getSex());

					manageInfo("1", "", deYuBean.getSchool_no(),
							deYuBean.getStudent_id());
				}

			} else {
				if (resultCode == RESULT_CANCELED) {
					Toast.makeText(DeYu.this, "扫描取消", Toast.LENGTH_SHORT)
							.show();
				} else {
					Toast.makeText(DeYu.this, "扫描异常", Toast.LENGTH_SHORT)
							.show();
				}
			}
			break;
		}
		// Runs for every request and relies on data carrying the extras listed for each result
		// code.
		switch (resultCode) {
		case 303:// 学生选择返回
			school_no = data.getStringExtra("school_no");// 当前选择学生的学号
			String student_name = data.getStringExtra("student_name");
			for_class_name = data.getStringExtra("class_name");// 保存班级名称，再次选择学生时带入
			String seat_no = data.getStringExtra("seat_no");
			String sex = data.getStringExtra("sex");

			for_class_id = data.getStringExtra("class_id");// 保存班级id，再次选择学生时带入
			student_id = data.getStringExtra("student_id");
			manageStudent(seat_no, student_name, for_class_name, school_no, sex);
			manageInfo("1", "", school_no, student_id);
			// Clearing class_id means class_dy_Btn no longer sends the previous class after a
			// student is picked.
			this.class_id = "";// 请注意清空数据
			break;

		// The order matters: queryClassInfo refreshes teacher_id before manageInfo uses it. For
		// example, a class whose head teacher is T1 gives manageInfo("3", class_id, "", "T1").
		case 301:// 老师任教信息
			String class_id = data.getStringExtra("class_id");// 当前选择班级的id
			String classname = data.getStringExtra("class_name");

			this.class_id = class_id;
			// 切换班级时清空已选学生
			school_no = "";
			manageClass();
			queryClassInfo(class_id);

			manageInfo("3", class_id, "", teacher_id);

			classTxt.setText(classname + "任课老师列表");

			break;

		case 305:
			String school_no1 = data.getStringExtra("school_no");// 当前选择学生的学号
			String class_id1 = data.getStringExtra("class_id");

			// This local variable shadows the type field; it holds the evaluation screen's kind,
			// used to pick which list to refresh.
			String type = data.getStringExtra("Type");// 考核类型

			if ("班级考核".equals(type)) {
				manageInfo("3", class_id1, "", teacher_id);
			} else if ("学生考核".equals(type)) {
				manageInfo("1", "", school_no1, student_id);
			} else if ("学生考核a".equals(type)) {// 直接传入学生进入时的考核返回
				manageInfo("1", "", school_no1, student_id);
			}

			break;

		}

	}

	public void setKao(String title, String id, String type) {

		this.kaoType = type;
	}

	private String kaoType;

	@Override
	public void onClick(View v) {
		// All registered views route through setButtonClick by id.
		setButtonClick(v.getId());
	}

	public void setButtonClick(int temp) {
		if (temp == R.id.classBtn) {

			Intent classintent = new Intent(DeYu.this, RenKeBanJi.class);
			classintent.putExtra("Type", "选择班级");
			startActivityForResult(classintent, 300);

		} else if (temp == R.id.stuBtn) {

			Intent classintent = new Intent(DeYu.this, RenKeBanJi.class);
			classintent.putExtra("Type", "选择学生");
			// Passes the class saved from the last student pick (303), so the picker can reopen
			// that class.
			classintent.putExtra("for_class_id", for_class_id);
			classintent.putExtra("for_class_name", for_class_name);
			startActivityForResult(classintent, 300);

		} else if (temp == R.id.scanBtn) {

			Intent classintent = new Intent(DeYu.this, CaptureActivity.class);
			// Request 306 is what the first switch in onActivityResult checks.
			startActivityForResult(classintent, 306);

		} else if (temp == R.id.classLayout) {

			Intent classintent = new Intent(DeYu.this, RenKeBanJi.class);
			classintent.putExtra("Type", "选择班级");
			startActivityForResult(classintent, 300);

		} else if (temp == R.id.stuLayout) {

			Intent classintent = new Intent(DeYu.this, RenKeBanJi.class);
			classintent.putExtra("Type", "选择学生");
			classintent.putExtra("for_class_id", for_class_id);
			classintent.putExtra("for_class_name", for_class_name);
			startActivityForResult(classintent, 300);

		} else if (temp == R.id.scanLayout) {

			Intent classintent = new Intent(DeYu.this, CaptureActivity.class);
			startActivityForResult(classintent, 306);

		} else if (temp == R.id.class_dy_Btn) {
			Intent class_dy_in = new Intent(DeYu.this, DeYu_Item.class);
			class_dy_in.putExtra("class_id", class_id);
			class_dy_in.putExtra("Type", "班级考核");// 此处直接定义type
			// Results from DeYu_Item are matched on resultCode in onActivityResult, not on this
			// request code 304.
			startActivityForResult(class_dy_in, 304);
		} else if (temp == R.id.stu_dy_Btn) {
			Intent stu_dy_in = new Intent(DeYu.this, DeYu_Item.class);

			// In "33" mode the intent's school_no and the type "学生考核a" are sent; otherwise the
			// school_no field from the last scan or pick is used.
			if ("33".equals(type)) {// 直接传入学生进入本页面
				stu_dy_in.putExtra("Type", "学生考核a");
				stu_dy_in.putExtra("school_no",
						getIntent().getStringExtra("school_no"));
			} else {
				stu_dy_in.putExtra("school_no", school_no);
				stu_dy_in.putExtra("Type", "学生考核");
			}
			startActivityForResult(stu_dy_in, 304);
		}

	}
}
