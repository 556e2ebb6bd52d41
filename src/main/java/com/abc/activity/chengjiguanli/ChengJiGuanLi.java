/*
 * Shows a menu of score queries. Each button first checks the user's role ids or taught courses
 * held in the shared MobileOAApp. It then starts the matching screen with the school year typed in
 * schoolYearEdt and the selected term. Request 10 (class chosen in RenKeBanJi) leads to an exam
 * choice under request 20 and then ChengJiLeiBiao. Request 30 (class chosen in SelectClassNum) and
 * the head-teacher button lead to an exam choice under request 40 and then BanjiChengJiLeiBiao.
 * Chosen class data is written into MobileOAApp along the way.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.abc.oa.BanjiChengJiLeiBiao;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;

public class ChengJiGuanLi extends Activity implements View.OnClickListener {

	Button xueshengchengji;
	Button banjichengji;
	Button BenbanChengji;
	Button StuNianduan;
	Button NianduanChengji;
	Button StuChengjiAll;
	Button ClassChengjiAll;

	Button btn3;

	Button btn_schoolterm;

	EditText schoolYearEdt;

	/**
	 * Holds 1 or 2, seeded from the app's current term and flipped by btn_schoolterm; it stays 0
	 * if the app reports any other term.
	 */
	int school_term;

	private String CourseId;
	/**
	 * Grade of the chosen class, taken from a selection result or looked up for the head teacher,
	 * and forwarded to KaoShiXinXi.
	 */
	private int GradeId;
	private String ExamId; // 考试的ID
	private int ClassId; // 班级的ID
	private static int DefGrade = 0; // 默认的年段
	MobileOAApp appState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chengjiguanli);

		appState = (MobileOAApp) getApplicationContext();

		xueshengchengji = (Button) findViewById(R.id.button1);
		xueshengchengji.setOnClickListener(this);

		banjichengji = (Button) findViewById(R.id.button2);
		banjichengji.setOnClickListener(this);

		BenbanChengji = (Button) findViewById(R.id.butBenbanChengji);
		BenbanChengji.setOnClickListener(this);

		StuNianduan = (Button) findViewById(R.id.butStuNianduan);
		StuNianduan.setOnClickListener(this);

		NianduanChengji = (Button) findViewById(R.id.butNianduanChengji);
		NianduanChengji.setOnClickListener(this);

		StuChengjiAll = (Button) findViewById(R.id.btnStuChengjiAll);
		StuChengjiAll.setOnClickListener(this);

		ClassChengjiAll = (Button) findViewById(R.id.btnClassChengjiAll);
		ClassChengjiAll.setOnClickListener(this);
		btn3 = (Button) findViewById(R.id.button3);
		btn3.setOnClickListener(this);

		schoolYearEdt = (EditText) findViewById(R.id.schoolYearEdt);
		btn_schoolterm = (Button) findViewById(R.id.btn_schoolterm);

		schoolYearEdt.setText(appState.getSchoolYear());

		// Any term other than 1 or 2 leaves the button text unchanged, and the toggle below then
		// does nothing because it only reacts to these two labels.
		if (appState.getSchoolTerm() == 1) {
			btn_schoolterm.setText("上学期");
			school_term = 1;
		} else if (appState.getSchoolTerm() == 2) {
			btn_schoolterm.setText("下学期");
			school_term = 2;
		}

		btn_schoolterm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Toggles between the first and second term by the button's own label, keeping
				// school_term in step with what is shown.
				if (btn_schoolterm.getText().toString().equals("上学期")) {
					btn_schoolterm.setText("下学期");
					school_term = 2;
				} else if (btn_schoolterm.getText().toString().equals("下学期")) {
					btn_schoolterm.setText("上学期");
					school_term = 1;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		// This flag is local and starts false on each click, so a permission found for one button
		// never carries over to the next.
		boolean role_flag = false;

		if (v == xueshengchengji) {
			Intent intent = new Intent();

			intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
			intent.putExtra("SchoolTerm", school_term);

			// Sends TecMode 1 with the teacher's own grade. The all-students and grade-leader
			// buttons send TecMode 2, with grade 0 or the teacher's grade.
			intent.putExtra("TecMode", 1);
			intent.putExtra("DefGrade", appState.TeacherGrade);
			intent.setClass(ChengJiGuanLi.this, XueShengChengJi.class);
			Log.i("TAG", "CJGL goto XueShengChengJi ");
			startActivity(intent);

		} else if (v == banjichengji) {

			// Only a teacher with at least one course id may query class scores; the course list
			// also supplies CourseID once an exam is chosen.
			if (appState.teachCourseId.length > 0) {

				Intent intent = new Intent();

				intent.putExtra("SchoolYear", schoolYearEdt.getText()
						.toString());
				intent.putExtra("SchoolTerm", school_term);
				intent.setClass(getApplicationContext(), RenKeBanJi.class);
				
				Log.i("TAG", "goto selclass 10");
				appState.setNewData(false);
				startActivityForResult(intent, 10); // 进入选择班级界面

			} else {
				showMsg("非任课老师，无法查询");
			}
		} else if (v == StuChengjiAll) {
			// Role ids 101, 111 or 121 unlock both all-school buttons; the loop stops at the first
			// match.
			if (appState.userRoleId.length > 0) {
				for (int i = 0; i < appState.userRoleId.length; i++) {
					if (appState.userRoleId[i] == 101
							|| appState.userRoleId[i] == 111
							|| appState.userRoleId[i] == 121) {
						role_flag = true;
						break;
					}
				}
			}
			if (role_flag) {
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);

				intent.putExtra("TecMode", 2);
				intent.putExtra("DefGrade", 0);
				intent.setClass(ChengJiGuanLi.this, XueShengChengJi.class);
				Log.i("TAG", "CJGL goto XueShengChengJi ");
				startActivity(intent);
			} else {
				showMsg("您没有权限操作");
			}
		} else if (v == ClassChengjiAll) {
			for (int i = 0; i < appState.userRoleId.length; i++) {
				if (appState.userRoleId[i] == 101
						|| appState.userRoleId[i] == 111
						|| appState.userRoleId[i] == 121) {
					role_flag = true;
					break;
				}
			}
			if (role_flag) {
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);
				intent.putExtra("DefGrade", 0);
				intent.setClass(ChengJiGuanLi.this, SelectClassNum.class);
				appState.setNewData(false);
				startActivityForResult(intent, 30);
			} else {
				showMsg("您没有权限操作");
			}
		} else if (v == BenbanChengji) {
			// Needs role 191 and a non-empty TeacherClass. The class id and its grade then come
			// from the app by user id, and Integer.valueOf throws if either is not numeric.
			for (int i = 0; i < appState.userRoleId.length; i++) {
				if (appState.userRoleId[i] == 191
						&& !"".equals(appState.TeacherClass)) {
					role_flag = true;
					break;
				}
			}
			if (role_flag) {
				ClassId = Integer.valueOf(appState.getTeacherClass(appState.getUserId_2()));
				GradeId = Integer.valueOf(appState.getGradeID(appState.getTeacherClass(appState.getUserId_2())));
				
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);

				intent.putExtra("GradeId", GradeId);
				intent.setClass(ChengJiGuanLi.this, KaoShiXinXi.class);
				appState.setNewData(false);
				// Skips class selection and goes straight to the exam choice under request 40,
				// reusing the ClassId set just above.
				startActivityForResult(intent, 40);
			} else {
				showMsg("您没有班主任权限操作");
			}
		} else if (v == StuNianduan) {
			
			for (int i = 0; i < appState.userRoleId.length; i++) {
				// Role 181 gates both grade-wide buttons.
				if (appState.userRoleId[i] == 181) {
					role_flag = true;
					break;
				}
			}
			if (role_flag) {
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);

				intent.putExtra("TecMode", 2);
				intent.putExtra("DefGrade", appState.TeacherGrade);
				intent.setClass(ChengJiGuanLi.this, XueShengChengJi.class);
				Log.i("TAG", "CJGL goto XueShengChengJi ");
				startActivity(intent);
			} else {
				showMsg("您没有段长操作权限");
			}

		} else if (v == NianduanChengji) {
			for (int i = 0; i < appState.userRoleId.length; i++) {
				if (appState.userRoleId[i] == 181) {
					role_flag = true;
					break;
				}
			}
			if (role_flag) {
				Intent intent = new Intent();
				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);
				// Passes the teacher's grade as the default, while the all-classes button passes
				// 0.
				intent.putExtra("DefGrade", appState.TeacherGrade);
				intent.setClass(getApplicationContext(), SelectClassNum.class);
				appState.setNewData(false);
				startActivityForResult(intent, 30);
			} else {
				showMsg("您没有段长操作权限");
			}
		} else {
			showMsg("功能权限暂未开放");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Every branch checks RESULT_OK first, so a cancelled child screen ends the chain without
		// changing any state.
		Bundle b = new Bundle();
		if (requestCode == 10) {
			if (resultCode == Activity.RESULT_OK) {
				b = data.getExtras();
				GradeId = b.getInt("GradeId");
				// ClassID arrives as a string and is parsed into ClassId. The same string, the
				// class name, and "@" plus the name are stored in the app for later screens.
				ClassId = Integer.valueOf(b.getString("ClassID"));
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));
				appState.setSchoolNo("@" + b.getString("ClassName"));

				Intent intent = new Intent();

				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);

				intent.putExtra("GradeId", GradeId);
				intent.setClass(ChengJiGuanLi.this, KaoShiXinXi.class);
				appState.setNewData(false);
				startActivityForResult(intent, 20);
			}
		} else if (requestCode == 20) {
			if (resultCode == Activity.RESULT_OK) {
				ExamId = data.getExtras().getString("ExamID");
				Intent intent = new Intent();
				// Only the first taught course is sent; with no courses CourseID falls back to
				// "0", and ListType is fixed at 1.
				if (appState.teachCourseId.length > 0) {
					intent.putExtra("CourseID",
							String.valueOf(appState.teachCourseId[0]));
				} else {
					intent.putExtra("CourseID", "0");
				}
				intent.putExtra("ExamID", ExamId);
				intent.putExtra("ClassID", String.valueOf(ClassId));
				intent.putExtra("ListType", 1);
				intent.setClass(ChengJiGuanLi.this, ChengJiLeiBiao.class);
				appState.setNewData(false);
				startActivity(intent);

			}
		} else if (requestCode == 30) {
			if (resultCode == Activity.RESULT_OK) {
				b = data.getExtras();
				GradeId = b.getInt("GradeId");
				ClassId = Integer.valueOf(b.getString("ClassID"));
				appState.setClassName(b.getString("ClassName"));
				appState.setClassID(b.getString("ClassID"));
				appState.setSchoolNo("@" + b.getString("ClassName"));

				Intent intent = new Intent();

				intent.putExtra("SchoolYear", schoolYearEdt.getText().toString());
				intent.putExtra("SchoolTerm", school_term);
				intent.putExtra("GradeId", GradeId);
				intent.setClass(ChengJiGuanLi.this, KaoShiXinXi.class);
				appState.setNewData(false);
				startActivityForResult(intent, 40);

			}
		} else if (requestCode == 40) {
			if (resultCode == Activity.RESULT_OK) {
				ExamId = data.getExtras().getString("ExamID");
				Intent intent = new Intent();
				intent.putExtra("ExamID", ExamId);
				// ClassId here was set either by request 30 or by the head-teacher button; the app
				// maps it to the grade id that BanjiChengJiLeiBiao receives.
				intent.putExtra(
						"ClassGradeID",
						appState.getClassGradeId(String
								.valueOf(ClassId)));
				intent.setClass(ChengJiGuanLi.this,
						BanjiChengJiLeiBiao.class);
				appState.setNewData(false);
				startActivity(intent);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The menu key closes this screen, but the event still goes on to the default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			this.finish();
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Shows an alert with a single Ok button for permission and feature notices.
	 */
	private void showMsg(String msg) {
		new AlertDialog.Builder(ChengJiGuanLi.this).setMessage(msg)
				.setPositiveButton("Ok", null).show();
	}

}
