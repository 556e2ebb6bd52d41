/*
 * Shows the students of the class whose id arrives in the launching intent as a grid, and opens a
 * student's detail screen when a cell is tapped or a QR code is scanned. onCreate builds the
 * views, shows a loading dialog and starts a GetStudentlistThread. That thread fills loadedDatas
 * through getclasslist, waits, then posts message 6. The handler then merges those rows into
 * mDatas on the main thread, updates the adapter and closes the dialog. onClick switches the grid
 * between photo mode (flag 2, four columns) and seat-number mode (flag 3, five columns), and the
 * destroyed flag keeps a late load result away from a finished activity.
 */
package com.abc.activity.deyu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjidiandaoBean;
import com.abc.base.BaseActivity;
import com.abc.code.CaptureActivity;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.model.json.bean.DeYuBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DYClassTableActivity extends BaseActivity implements View.OnClickListener {

	private Button refresh;
	private GridView gridview;
	private TextView fanhui;
	private TextView zhaopian;
	private TextView zuohao;
	/**
	 * The list the adapter is built on; rows are added to it only by the handler on the main
	 * thread, never by the loader thread.
	 */
	private List<BanjidiandaoBean> mDatas;
	private DeyuAdapter deyuAdapter;
	private LoadingDialog pBar;
	private boolean destroyed;
	/**
	 * Written by the loader thread and read by the handler, so it is volatile. It stays null when
	 * the load throws, while an empty list means the server returned no students.
	 */
	private volatile List<BanjidiandaoBean> loadedDatas;

	private int biaoshiflag = 3;// 2表示相片模式 3表示坐号模式
	/**
	 * Built without a Looper argument, so it is bound to the thread that creates the activity;
	 * message 6 is the only one it acts on.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 6:
				// After onDestroy the dialog and toasts would have no living window, so the result
				// is dropped.
				if (destroyed) {
					break;
				}
				if (loadedDatas != null) {
					// Rows are appended rather than replacing the list; the single load started in
					// onCreate means mDatas is still empty at this point.
					mDatas.addAll(loadedDatas);
				}
				if (deyuAdapter != null) {
					deyuAdapter.updatebiaoshiflag(biaoshiflag);
				}
				if (pBar.isShowing()) {
					pBar.dismiss();
				}
				// Null here means getclasslist threw before assigning, so a failed load and an
				// empty class give different messages.
				if (loadedDatas == null) {
					Toast.makeText(DYClassTableActivity.this, "数据加载失败", Toast.LENGTH_SHORT).show();
				} else if (mDatas.size() == 0) {
					Toast.makeText(DYClassTableActivity.this, "暂无学生数据", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
		}
	};
	private GetStudentlistThread getStudentlistThread;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photoseatno);
		getinit();
		pBar = new LoadingDialog(this, "数据加载中..");
		pBar.show();
		// The request runs off the main thread; its result reaches the UI only through message 6.
		new Thread(new GetStudentlistThread()).start();
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(DYClassTableActivity.this, StudentKaopin.class);
				// position indexes mDatas, the same list the adapter shows, so the extras describe
				// the tapped cell; the scan path sends the same keys.
				intent.putExtra("school_no", mDatas.get(position).getSchool_no());
				intent.putExtra("student_name", mDatas.get(position).getStudent_name());
				intent.putExtra("class_name", mDatas.get(position).getClass_name());
				intent.putExtra("seat_no", mDatas.get(position).getSeat_no());
				intent.putExtra("sex", mDatas.get(position).getSex());
				intent.putExtra("Type", "33");
				intent.putExtra("class_id", mDatas.get(position).getClass_id());
				intent.putExtra("student_id", mDatas.get(position).getStudent_id());
				startActivity(intent);
			}
		});

	}

	private void getinit() {
		fanhui = (TextView) findViewById(R.id.fanhui);
		fanhui.setOnClickListener(this);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		zhaopian = (TextView) findViewById(R.id.zhaopian);
		zhaopian.setOnClickListener(this);
		zuohao = (TextView) findViewById(R.id.zuohao);
		zuohao.setOnClickListener(this);
		gridview = (GridView) findViewById(R.id.gridview);
		// The list must exist before the adapter is built around it, because the handler later
		// fills this same instance.
		mDatas = new ArrayList<BanjidiandaoBean>();
		deyuAdapter = new DeyuAdapter(DYClassTableActivity.this, mDatas);
		gridview.setAdapter(deyuAdapter);
	}

	private void getclasslist() {
		// Rows go into a local list and are published by one assignment at the end, so the handler
		// never sees a half-built list.
		List<BanjidiandaoBean> rows = new ArrayList<BanjidiandaoBean>();
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("class_id", getIntent().getStringExtra("classid"));
			String json = jsonUtil.head("getData", "student").cond(cond).page().requestApi();
			jsonUtil.resolveJson(json);
			// Rows are read only when the code is 0 and record_count is nonzero; otherwise an
			// empty list is published and shown as "no student data".
			if (jsonUtil.getCode() == 0 && jsonUtil.getJsonObj().getJSONObject("results").getInt("record_count") != 0) {
				while (jsonUtil.moveToNext()) {
					String resultclassid = jsonUtil.getStringColumn("class_id");
					String classname = jsonUtil.getStringColumn("class_name");
					String seatno = jsonUtil.getStringColumn("seat_no");
					String studentid = jsonUtil.getStringColumn("student_id");
					String schoolno = jsonUtil.getStringColumn("school_no");
					String studentname = jsonUtil.getStringColumn("student_name");
					jsonUtil.getStringColumn("enter_school_time");
					String sex = jsonUtil.getStringColumn("sex");
					BanjidiandaoBean bjddbean = new BanjidiandaoBean(resultclassid, seatno, studentid, schoolno, studentname, classname, sex, "");
					rows.add(bjddbean);
				}
			}
			loadedDatas = rows;
		} catch (Exception e) {
			// Any failure is logged and reported by the handler. No rows from a failed load are
			// shown.
			e.printStackTrace();
		}
	}

	private class GetStudentlistThread implements Runnable {
		@Override
		public void run() {
			getclasslist();
			try {
				// The 1.5 s pause runs even after a fast load, so the loading dialog stays up at
				// least that long.
				Thread.sleep(1500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			// The message is sent whether or not the load succeeded, so the handler always gets a
			// chance to close the dialog.
			Message message = new Message();
			message.what = 6;
			handler.sendMessage(message);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A message sent by the thread after removeMessages is still delivered, but the handler
		// ignores it because of this flag.
		destroyed = true;
		handler.removeMessages(6);
	}

	/**
	 * 根据标识符 重置所有状态
	 */
	private void resetState() {
		// Flag 2 gives zuohao the orange background and zhaopian the white one, and flag 3
		// reverses them. Any other value leaves both views unchanged.
		switch (biaoshiflag) {
		case 2:
			zuohao.setBackgroundResource(R.drawable.g_orangeleft);
			zuohao.setTextColor(getResources().getColor(R.color.white));
			zhaopian.setBackgroundResource(R.drawable.g_whiteright);
			zhaopian.setTextColor(getResources().getColor(R.color.orangea));
			break;
		case 3:
			zuohao.setBackgroundResource(R.drawable.g_whiteleft);
			zuohao.setTextColor(getResources().getColor(R.color.orangea));
			zhaopian.setBackgroundResource(R.drawable.g_orangeright);
			zhaopian.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.zhaopian) {
			biaoshiflag = 2;
			resetState();
			gridview.setNumColumns(4);
			if (deyuAdapter != null) {
				deyuAdapter.updatebiaoshiflag(biaoshiflag);
			}
		} else if (v.getId() == R.id.zuohao) {
			biaoshiflag = 3;
			resetState();
			gridview.setNumColumns(5);
			if (deyuAdapter != null) {
				deyuAdapter.updatebiaoshiflag(biaoshiflag);
			}
		} else if (v.getId() == R.id.fanhui) {
			finish();
		} else if (v.getId() == R.id.refresh) {// 跳转到扫一扫
			Intent classintent = new Intent(DYClassTableActivity.this, CaptureActivity.class);
			classintent.putExtra("name", "扫一扫");
			// Request code 306 is matched in onActivityResult, where result code 307 marks a
			// successful scan.
			startActivityForResult(classintent, 306);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 306:// 二维码扫描
			// Any other result code, including a cancelled scan, shows the scan-error toast.
			if (resultCode == 307) {
				// The scanned text is used as a school number. getPersonalKaopin fills
				// listDeYuBean, and only its first entry supplies the extras.
				String schoolNo = data.getStringExtra("RESULT");
				data.getStringExtra("contents");
				List<DeYuBean> listDeYuBean = new ArrayList<DeYuBean>();
				BanjidiandaoBean.getPersonalKaopin(appState, schoolNo, listDeYuBean);
				// 判断二维码是否有效
				if (listDeYuBean.size() > 0) {
					if (!TextUtils.isEmpty(schoolNo)) {
						Intent intent = new Intent(DYClassTableActivity.this, StudentKaopin.class);
						if (listDeYuBean.size() > 0) {
							intent.putExtra("school_no", listDeYuBean.get(0).getSchool_no());
							intent.putExtra("student_name", listDeYuBean.get(0).getStudent_name());
							intent.putExtra("class_name", listDeYuBean.get(0).getClass_name());
							intent.putExtra("seat_no", listDeYuBean.get(0).getSeat_no());
							intent.putExtra("sex", listDeYuBean.get(0).getSex());
							intent.putExtra("Type", "33");
							intent.putExtra("class_id", listDeYuBean.get(0).getClass_id());
							intent.putExtra("student_id", listDeYuBean.get(0).getStudent_id());
						}
						startActivity(intent);
					}
				} else {
					Toast.makeText(this, "二维码无效", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(this, "扫描异常", Toast.LENGTH_SHORT).show();
			}
			break;
		}

	}

}
