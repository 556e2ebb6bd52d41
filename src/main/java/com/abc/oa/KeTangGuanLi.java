/*
 * Offers three buttons that all answer with the same fixed notice, plus a result chain that takes
 * a user through picking a class, an exam and a course before opening the score list.
 * onActivityResult advances by request code, 10 then 20 then 30. It keeps GradeId, ExamId and
 * CourseId in fields between steps and writes the chosen class into the shared MobileOAApp state.
 * Any result other than RESULT_OK ends the chain.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.abc.activity.chengjiguanli.ChengJiLeiBiao;
import com.abc.activity.chengjiguanli.KaoShiXinXi;

public class KeTangGuanLi extends Activity implements OnClickListener {

	MobileOAApp appState;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.ketangguanli);
		appState = (MobileOAApp) getApplicationContext();
		xueshengchengji = (Button) findViewById(R.id.button1);
		xueshengchengji.setOnClickListener(this);

		banjichengji = (Button) findViewById(R.id.button2);
		banjichengji.setOnClickListener(this);

		btn3 = (Button) findViewById(R.id.button3);
		btn3.setOnClickListener(this);
	}

	Button xueshengchengji;
	Button banjichengji;
	Button btn3;
	@Override
	public void onClick(View v) {
		// Every button lands here and v is not inspected, so all three show the same notice.
		showMsg("功能权限未开放");
	}

	Button btn4;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Bundle bunde = new Bundle();
		Log.i("TAG", "result in " + requestCode);
		if (requestCode == 10) {
			if (resultCode == RESULT_OK) {
				bunde = data.getExtras();

				appState.setClassName(bunde.getString("ClassName"));
				appState.setClassID(bunde.getString("ClassID"));
				// The school number becomes the class name with a leading @, e.g. class name 3A
				// gives @3A.
				appState.setSchoolNo("@" + bunde.getString("ClassName"));

				// GradeId is passed to the exam picker; getInt yields 0 if the extra is absent.
				GradeId = bunde.getInt("GradeId");
				Intent lintent = new Intent();
				lintent.putExtra("SchoolYear", appState.getSchoolYear());
				lintent.putExtra("SchoolTerm", appState.getSchoolTerm());
				lintent.putExtra("GradeId", GradeId);
				lintent.setClass(this, KaoShiXinXi.class);

				appState.setNewData(false);
				startActivityForResult(lintent, 20);
			}
		} else if (requestCode == 20) {
			if (resultCode == RESULT_OK) {
				bunde = data.getExtras();
				// ExamId is held in this instance until step 30, where it is sent on with the
				// course.
				ExamId = bunde.getString("ExamID");
				
				Intent lintent = new Intent();
				lintent.putExtra("SchoolYear", appState.getSchoolYear());
				lintent.putExtra("SchoolTerm", appState.getSchoolTerm());
				
				lintent.setClass(this, SelectCourse.class);

				appState.setNewData(false);
				startActivityForResult(lintent, 30);
			}
		} else if (requestCode == 30) {
			if (resultCode == RESULT_OK) {
				bunde = data.getExtras();
				CourseId = bunde.getString("CourseID");
				
				Intent lintent = new Intent();
				// ListType 1 goes to ChengJiLeiBiao along with the course, exam and class picked
				// in the three steps. This last step uses startActivity, so no further result
				// comes back.
				lintent.putExtra("CourseID", CourseId);
				lintent.putExtra("ExamID", ExamId);
				lintent.putExtra("ClassID", appState.getClassID());
				lintent.putExtra("ListType", 1);
				lintent.setClass(this, ChengJiLeiBiao.class);

				appState.setNewData(false);
				startActivity(lintent);
			}
		}
	}

	private void showMsg(String msg) {
		new AlertDialog.Builder(this).setMessage(msg).setPositiveButton("Ok",
				null).show();
	}

	private int GradeId;
	private String CourseId;
	private String ExamId;
}
