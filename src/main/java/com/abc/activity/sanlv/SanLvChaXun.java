/*
 * Shows an exam's rate statistics for one class as a table whose rows are the eleven labels in
 * initTable and whose columns are the records returned by the get_stu_sanlv request. onCreate
 * reads the ids and exam name from the Intent, builds the title bar and the adapter over table,
 * then starts MyThread. MyThread runs initTable off the main thread, and handler on the main
 * looper then refreshes the list and clears the loading state, or shows the no-result view or an
 * error toast.
 */
package com.abc.activity.sanlv;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.Toast;

import com.abc.adapter.Score_RA;
import com.abc.model.ScoreUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.TopBarClickListener;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/*
 * 三率查询 (考试名称由上一页传过来)
 */
public class SanLvChaXun extends Activity {
	private final String TAG = SanLvChaXun.class.getSimpleName();

	private List<ScoreUtil> list = new ArrayList<ScoreUtil>();
	/**
	 * Given to se_ra at creation; initTable appends rows here and the MESSAGE_START case then
	 * calls notifyDataSetChanged to show them.
	 */
	private ArrayList<Score_RA.TableRow> table = new ArrayList<Score_RA.TableRow>();
	private Score_RA se_ra;
	private ListView lv;

	private String grade_id;
	private String class_id;
	private String stu_exam_id;
	private String stu_exam_name;

	MobileOAApp appState;
	LayoutAnimal title;
	private ProgressDialog progressDialog;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since window features cannot be requested after content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 无标题
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sanlvchaxun_result);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		Intent theintent = getIntent();

		grade_id = theintent.getStringExtra("grade_id");
		class_id = theintent.getStringExtra("class_id");
		stu_exam_id = theintent.getStringExtra("stu_exam_id");
		stu_exam_name = theintent.getStringExtra("stu_exam_name");

		initTitle();

		lv = (ListView) findViewById(R.id.ListView01);

		se_ra = new Score_RA(this, table);
		lv.setAdapter(se_ra);

		// The request runs on a worker thread; results reach the views only through handler
		// messages.
		new Thread(new MyThread(handler)).start();
	}
	public void initTitle(){
		title = new LayoutAnimal(this)
		.initNoFind(this.findViewById(R.id.nofind))
		.initThree(this.findViewById(R.id.top))
		.initLoading(this.findViewById(R.id.load))
		.setNoFiTxt(this.getResources().getText(R.string.xinXiangNoFinf).toString())
		.setTitle(this.stu_exam_name);
		title.setTopBarClickListener(new TopBarClickListener() {
			
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// Data is cleared and reloaded only when isPlay() is true after startAnimation;
				// the adapter is notified of the cleared table before the new load starts.
				if(title.isPlay()){
					title.startLogNoF();
					list.clear();
					table.clear();
					se_ra.notifyDataSetChanged();
					new Thread(new MyThread(handler)).start();
				}
			}
			
		});
		title.startLogNoF();
	}
	


	// 初始化表格
	private void initTable() {
		Log.d(TAG, "initTable");
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("class_id", class_id);
			hashmap.put("exam_id", stu_exam_id);
			String json = jsonUtil.head("getData", "get_stu_sanlv", "m").cond(hashmap)
					.page().requestApi();
			// resolveJson fills the code and object that the check below reads through getCode and
			// getJsonObj.
			jsonUtil.resolveJson(json);
			// 单元格宽度是屏幕宽度的四分之一，高度是80
			int width = getWindowManager().getDefaultDisplay().getWidth() / 4;

			String[] sanlv = { "班级", "科目", "老师", "总人数", "平均分", "优秀数", "优秀率",
					"合格数", "合格率", "学困数", "学困率" };

			JSONObject jsonObj = new JSONObject(json);
			if (jsonUtil.getCode() == 0 && jsonUtil.getJsonObj().getInt("records") != 0) { // 有数据
				Score_RA.TableCell[] cells;
				JSONObject resultsObj = jsonObj.getJSONObject("results");
				JSONArray dataAry = resultsObj.getJSONArray("Data");
				// Example: records = 3 gives 11 rows of 4 cells each, the label followed by value
				// i of records 0, 1 and 2.
				for (int i = 0; i < sanlv.length; i++) { // 11项
					cells = new Score_RA.TableCell[jsonObj.getInt("records") + 1];
					cells[0] = new Score_RA.TableCell(sanlv[i], width, 80, 0, 0);
					for (int j = 0; j < jsonObj.getInt("records"); j++) { // 每条记录一列
						// Each record is an array whose position i holds the value for sanlv[i];
						// optString gives an empty string for a missing position.
						JSONArray dataDataAry1 = (JSONArray) dataAry.opt(j);
						cells[j + 1] = new Score_RA.TableCell(dataDataAry1
								.optString(i), width, 80, 0, 0);
					}
					table.add(new Score_RA.TableRow(cells));
				}
			}
			// Reached only when nothing above threw; a failed request or parse ends in the catch,
			// which sends MESSAGE_ERROR instead of MESSAGE_NO_F.
			if (table.size() == 0) {
				appState.sendMsg(handler, MESSAGE_NO_F);
			}

		} catch (Exception e) {
			Log.e(TAG, "initTable failed", e);
			handler.obtainMessage(MESSAGE_ERROR, e).sendToTarget();
		}
	}

	// 去掉小数末尾多余的0和小数点
	public static String subZeroAndDot(String s) {
		// indexOf > 0 needs a character before the dot, so ".50" is left unchanged, and "100"
		// keeps its zeros because it has no dot.
		if (s.indexOf(".") > 0) {
			// Example: "12.500" becomes "12.5"; "3.0" becomes "3." here and "3" on the next line.
			s = s.replaceAll("0+?$", "");// 去掉多余的0
			s = s.replaceAll("[.]$", "");// 如最后一位是.则去掉
		}
		return s;
	}

	// 线程加载内容
	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			super();
			this.handler = handler;
		}

		@Override
		public void run() {
			// initTable may post MESSAGE_NO_F or MESSAGE_ERROR, and the two messages below follow
			// in every case.
			initTable();
			appState.sendMsg(handler, MESSAGE_UP_DATA);
			appState.sendMsg(handler, MESSAGE_START);
		}
	}

	// 取第一个字符
	public String charFirst(String name) {
		String names = "";
		// An empty name gives an empty string; a null name throws NullPointerException.
		if (name.equals("")) {
			names = "";
		} else {
			char cn = name.charAt(0);
			names = cn + "";

		}
		return names;

	}

	/**
	 * All these codes share handler's switch, so each value must stay distinct.
	 */
	public final int MESSAGE_START = 0;
	public final int MESSAGE_ERROR = 1;
	public static final int MESSAGE_CLOSE_DIALOG = 200;

	public static final int MESSAGE_UP_DATA = 100;
	public static final int MESSAGE_CLEAR_DATA = 99;
	public static final int MESSAGE_NO_F = 101;//没有结果

	/**
	 * Bound to the main looper, so views are touched on the UI thread even though MyThread sends
	 * the messages.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_UP_DATA:
				title.clearAnimation();
				title.clearLoading();
				break;
			case MESSAGE_START:
				se_ra.notifyDataSetChanged();
				title.clearLoading();
				break;
			case MESSAGE_CLEAR_DATA:
				list.clear();
				table.clear();
				se_ra.notifyDataSetChanged();
				break;
			case MESSAGE_NO_F:
				title.setNoVB(View.VISIBLE);
				break;
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				se_ra.notifyDataSetChanged();
				Toast.makeText(SanLvChaXun.this,
						"发生错误!" + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
				title.clearLoading();
				break;
			case MESSAGE_CLOSE_DIALOG:
				progressDialog.cancel();
				break;
			}
		}
	};

}
