/*
 * Shows how one class answered each multiple-choice question of a teaching evaluation, as a table.
 * onCreate reads process_id, fucode and class_name from the launching intent and binds an adapter
 * over the shared table list. It also stores a fifth of the screen width. initTitle then starts a
 * MyThread, which has Evaluative_ObjectiveA.TableCell.teaching_evaluation_objective build rows off
 * the main thread from those values, the width, the handler and the app state. The worker hands
 * the rows to the main looper and sends message 0 to refresh the view. The title bar's right
 * button clears the table and runs the same load again.
 */
package com.abc.activity.evaluation;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.abc.adapter.Evaluative_ObjectiveA;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.LayoutAnimal;
import com.abc.wrapper.TopBarClickListener;

import java.util.ArrayList;

/**
 * 教学评价的选择题情况
 */
public class Evaluation_Objective extends Activity {

	String process_id;
	String fucode;
	String class_name;
	ListView lv;
	MobileOAApp appState;
	/**
	 * Backing list of the adapter; it is changed only on the main thread (cleared in
	 * rightBtnClick, filled in the posted runnable), so the list view never sees it change between
	 * notifications.
	 */
	ArrayList<Evaluative_ObjectiveA.TableRow> table = new ArrayList<Evaluative_ObjectiveA.TableRow>();
	Evaluative_ObjectiveA tableAdapter;
	LayoutAnimal title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.evaluation_objective);
		lv = (ListView) this.findViewById(R.id.ListView01);
		appState = (MobileOAApp) getApplicationContext();
		process_id = getIntent().getStringExtra("process_id");
		fucode = getIntent().getStringExtra("fucode");
		class_name = getIntent().getStringExtra("class_name");
		tableAdapter = new Evaluative_ObjectiveA(this, table);
		lv.setAdapter(tableAdapter);
		WindowManager wm = getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		// A fifth of the display width, passed to the row builder; e.g. a 1080 px wide screen
		// gives 216.
		this.width = width / 5;
		initTitle();

	}

	public void initTitle() {
		title = new LayoutAnimal(this).initNoFind(findViewById(R.id.nofind))
				.initThree(findViewById(R.id.top))
				.initLoading(findViewById(R.id.load))
				.setNoFiTxt("暂时无该班级的评价记录，请在后台记录.")
				.setTitle(class_name + "评价信息");
		title.setTopBarClickListener(new TopBarClickListener() {
			@Override
			public void rightBtnClick() {
				title.startAnimation();
				// The old rows are dropped and the adapter told at once, so the list shows empty
				// while the reload runs.
				table.clear();
				tableAdapter.notifyDataSetChanged();
				// The reload starts only when isPlay reports true after startAnimation.
				if (title.isPlay()) {
					title.startLogNoF();
					new Thread(new MyThread(handler)).start();
				}
			}
		});
		title.startLogNoF();
		new Thread(new MyThread(handler)).start();
	}

	/**
	 * Bound to the main looper, so handleMessage runs on the UI thread even though MyThread sends
	 * from a worker.
	 */
	Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				tableAdapter.notifyDataSetChanged();
				title.clearLoading();
				break;
			case 1:
				tableAdapter.notifyDataSetChanged();
				// Code 1 expects msg.obj to carry the Exception whose message is shown.
				Exception e = (Exception) msg.obj;
				title.clearLoading();
				appState.showMsg(Evaluation_Objective.this, "发生错误!"
						+ e.getMessage());
				break;
			case 100:
				title.clearAnimation();
				title.clearLoading();
				tableAdapter.notifyDataSetChanged();
				break;
			case 101:
				title.setNoVB(View.VISIBLE);
				break;
			}
		}
	};

	private int width;

	public class MyThread extends Thread {
		private Handler handler;

		public MyThread(Handler handler) {
			this.handler = handler;
		}

		@Override
		public void run() {
			final ArrayList<Evaluative_ObjectiveA.TableRow> rows = new ArrayList<Evaluative_ObjectiveA.TableRow>();
			Evaluative_ObjectiveA.TableCell.teaching_evaluation_objective(process_id, fucode, rows,
					width, handler, appState);
			// The rows go to the shown table on the main thread, where the adapter is told of them
			// at once (filled in place here, the list view could lay out a changed table).
			handler.post(new Runnable() {
				@Override
				public void run() {
					table.addAll(rows);
					tableAdapter.notifyDataSetChanged();
				}
			});
			// Message 0 is queued on the same handler after the posted runnable, so the rows are
			// already in table when case 0 refreshes and clears the loading state.
			Message message = new Message();
			message.what = 0;
			handler.sendMessage(message);
		}
	}
}
