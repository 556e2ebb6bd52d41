/*
 * Lets a user pick school classes, grouped by grade, for a later student selection. On create, a
 * worker thread fetches the grade list into printList and the user's classes into six per-grade
 * lists plus other, bucketed by grade_no, then posts MESSAGE_START so the main-thread handler can
 * build ContentAdapter. Each grade group has one child, a five-column grid of its classes, and the
 * list for a group is chosen by the grade's grade_id. With flag 1 a grid tap opens SelectStudent
 * for that class; with flag 2 it ticks or unticks the class, mirrors it into the matching
 * OnlyAllBean list and syncs or fetches the class roster in OnlyAllBean.liststudent. Group headers
 * summarise the ticked classes from liststudent and selectliststudent, and onRestart rebuilds the
 * ticks from selectliststudent after returning from another screen.
 */
package com.abc.wechat.view.fragment.group;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.jiaxiao.RenKeBanJiA;
import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.model.json.bean.BanJiMingDanBean;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectClassname extends BaseActivity implements View.OnClickListener {

	/**
	 * One map per class row from get_user_class, with keys class_name, classid, grade_id and
	 * grade_no. Rows are added before any de-duplication, so a class sent twice appears twice here
	 * even after removelistchongfu trims the grade lists.
	 */
	private List<HashMap> listTel = new ArrayList<HashMap>();

	/**
	 * Sent by initData when the class request or its parsing throws; the exception goes in msg.obj
	 * and the handler shows its message in a toast.
	 */
	private final int MESSAGE_ERROR = 1;

	private ExpandableListView selectclassname;

	/**
	 * Stays null until the handler receives MESSAGE_START; onRestart and the MESSAGE_ERROR branch
	 * test for null because either can run before that.
	 */
	private ContentAdapter adapter;
	private MobileOAApp appState; // 存储用户相关信息的变量
	/**
	 * Grade groups in the order the server returned them; a group position in the list view is an
	 * index into this list. Filled on the worker thread and read on the main thread only after
	 * MESSAGE_START.
	 */
	public List<BanjiInfo> printList;
	/**
	 * Shown from onCreate until MESSAGE_START, shown again before MyThreada fetches a roster, and
	 * dismissed by message 3 and in onDestroy.
	 */
	private ProgressDialog pd;
	private MyThread myThread;

	/**
	 * Running counters, one per bucket, stored on each class through setCount. The first grade_no
	 * 1 row gets 1 and the second gets 2. Numbers are handed out before duplicates are removed, so
	 * rows A, B, A keep counts 1 and 2 after removelistchongfu drops the third.
	 */
	private int count = 0;
	private int counta = 0;
	private int countb = 0;
	private int countc = 0;
	private int countd = 0;
	private int counte = 0;
	private int countf = 0;

	private TextView tvduoxuan;

	private Button back, surebtn;

	/**
	 * gradeList maps grade_id 1 to 6 onto these six lists in declaration order. initData fills
	 * them by grade_no, and other takes every grade_no outside 1 to 6.
	 */
	private List<RenKeBanJiUtil> gaoyi; // 用于接收分组、班级
	private List<RenKeBanJiUtil> gaoer; // 用于接收分组、班级
	private List<RenKeBanJiUtil> gaosan; // 用于接收分组、班级
	private List<RenKeBanJiUtil> chuyi; // 用于接收分组、班级
	private List<RenKeBanJiUtil> chuer; // 用于接收分组、班级
	private List<RenKeBanJiUtil> chusan; // 用于接收分组、班级
	/**
	 * Left out of setrelustlist, removelistchongfu, gradeList and onRestart; its ticks go to
	 * OnlyAllBean.othera, which the confirm check in onClick does not look at.
	 */
	private List<RenKeBanJiUtil> other; // 用于接收分组、班级

	/**
	 * Replaced with a new adapter on every getChildView call, so it refers to the grid built most
	 * recently.
	 */
	private RenKeBanJiA rkbjdapter;
	private MyThreada myThreada;
	/**
	 * 1 means a grid tap opens SelectStudent; 2 means a tap ticks or unticks the class. tvduoxuan
	 * switches between the two.
	 */
	private int flag = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectclassname);

		printList = new ArrayList<BanjiInfo>();
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);

		// Touching outside the dialog does not close it, so the screen stays blocked until loading
		// ends.
		pd = new ProgressDialog(this);
		pd.setMessage("数据载入中，请稍候！");
		pd.setCanceledOnTouchOutside(false);
		pd.show();

		init();

		gaoyi = new ArrayList<RenKeBanJiUtil>();
		gaoer = new ArrayList<RenKeBanJiUtil>();
		gaosan = new ArrayList<RenKeBanJiUtil>();
		chuyi = new ArrayList<RenKeBanJiUtil>();
		chuer = new ArrayList<RenKeBanJiUtil>();
		chusan = new ArrayList<RenKeBanJiUtil>();
		other = new ArrayList<RenKeBanJiUtil>();

		// Started last, after every list the worker writes to has been created.
		myThread = new MyThread();
		new Thread(myThread).start();
	}

	/**
	 * Posted by MyThread once loading ends, even when initData has already posted MESSAGE_ERROR,
	 * so the adapter is still built from whatever rows were read before the failure.
	 */
	public final int MESSAGE_START = 0;

	/**
	 * Runs off the main thread. Grades load first, then classes, then duplicates are removed, and
	 * only then is the UI told to bind. The message keeps every list from being read before the
	 * worker is done with it.
	 */
	class MyThread implements Runnable {
		@Override
		public void run() {// 取得数据
			getDataRequest();
			initData();
			removelistchongfu();
			Message message = new Message();
			message.what = MESSAGE_START;
			handler.sendMessage(message);
		}
	}

	/**
	 * Appends every ticked class (isCheck 1) of the six grade lists to the matching OnlyAllBean
	 * list. Nothing is checked beforehand, so a class already present is appended again. other is
	 * not copied.
	 */
	private void setrelustlist() {
		for (RenKeBanJiUtil rj : gaoyi) {
			if (rj.getIsCheck() == 1) {
				OnlyAllBean.getInstance().gaoyia.add(rj);
			}
		}
		for (RenKeBanJiUtil rj : gaoer) {
			if (rj.getIsCheck() == 1) {
				OnlyAllBean.getInstance().gaoera.add(rj);
			}
		}
		for (RenKeBanJiUtil rj : gaosan) {
			if (rj.getIsCheck() == 1) {
				OnlyAllBean.getInstance().gaosana.add(rj);
			}
		}
		for (RenKeBanJiUtil rj : chuyi) {
			if (rj.getIsCheck() == 1) {
				OnlyAllBean.getInstance().chuyia.add(rj);
			}
		}
		for (RenKeBanJiUtil rj : chuer) {
			if (rj.getIsCheck() == 1) {
				OnlyAllBean.getInstance().chuera.add(rj);
			}
		}
		for (RenKeBanJiUtil rj : chusan) {
			if (rj.getIsCheck() == 1) {
				OnlyAllBean.getInstance().chusana.add(rj);
			}
		}
	}

	/**
	 * Returns the class list for grade_id 1 to 6, or null for any other id.
	 */
	private List<RenKeBanJiUtil> gradeList(int grade_id) {
		// The key is the grade_id of a printList group, not the grade_no that initData uses to
		// fill the lists.
		switch (grade_id) {
		case 1:
			return gaoyi;
		case 2:
			return gaoer;
		case 3:
			return gaosan;
		case 4:
			return chuyi;
		case 5:
			return chuer;
		case 6:
			return chusan;
		default:
			return null;
		}
	}

	/**
	 * Collapses and expands every group whose grade has the given id, so its grid is redrawn.
	 */
	private void refreshGrade(int grade_id) {
		// Example: with printList grades [1, 2, 3] and grade_id 2, only group 1 is collapsed and
		// then expanded. The collapse and expand pair rebuilds the child grid, and a group that
		// was collapsed ends up expanded.
		for (int g = 0; g < printList.size(); g++) {
			if (printList.get(g).getGrade_id() == grade_id) {
				selectclassname.collapseGroup(g);
				selectclassname.expandGroup(g);
			}
		}
	}

	/**
	 * For each grade list, keeps the first entry of each class_name and removes later entries with
	 * the same name. j runs downward so a removal at j does not shift the entries still to be
	 * checked. Example: [A,B,A,C,B] becomes [A,B,C,B] at i=0 and [A,B,C] at i=1. An empty list
	 * runs no passes because size-1 is -1.
	 */
	private void removelistchongfu() {
		for (int i = 0; i < gaoyi.size() - 1; i++) {
			for (int j = gaoyi.size() - 1; j > i; j--) {
				if (gaoyi.get(j).getClass_name()
						.equals(gaoyi.get(i).getClass_name())) {
					gaoyi.remove(j);
				}
			}
		}
		for (int i = 0; i < gaoer.size() - 1; i++) {
			for (int j = gaoer.size() - 1; j > i; j--) {
				if (gaoer.get(j).getClass_name()
						.equals(gaoer.get(i).getClass_name())) {
					gaoer.remove(j);
				}
			}
		}
		for (int i = 0; i < gaosan.size() - 1; i++) {
			for (int j = gaosan.size() - 1; j > i; j--) {
				if (gaosan.get(j).getClass_name()
						.equals(gaosan.get(i).getClass_name())) {
					gaosan.remove(j);
				}
			}
		}
		for (int i = 0; i < chuyi.size() - 1; i++) {
			for (int j = chuyi.size() - 1; j > i; j--) {
				if (chuyi.get(j).getClass_name()
						.equals(chuyi.get(i).getClass_name())) {
					chuyi.remove(j);
				}
			}
		}
		for (int i = 0; i < chuer.size() - 1; i++) {
			for (int j = chuer.size() - 1; j > i; j--) {
				if (chuer.get(j).getClass_name()
						.equals(chuer.get(i).getClass_name())) {
					chuer.remove(j);
				}
			}
		}
		for (int i = 0; i < chusan.size() - 1; i++) {
			for (int j = chusan.size() - 1; j > i; j--) {
				if (chusan.get(j).getClass_name()
						.equals(chusan.get(i).getClass_name())) {
					chusan.remove(j);
				}
			}
		}
	}

	/**
	 * Applies the same keep-first rule to the six OnlyAllBean lists. It is called on every group
	 * header draw and after setrelustlist, because setrelustlist and onRestart append without
	 * checking for entries already present.
	 */
	private void removelistchongfua() {
		for (int i = 0; i < OnlyAllBean.getInstance().gaoyia.size() - 1; i++) {
			for (int j = OnlyAllBean.getInstance().gaoyia.size() - 1; j > i; j--) {
				if (OnlyAllBean.getInstance().gaoyia.get(j).getClass_name()
						.equals(OnlyAllBean.getInstance().gaoyia.get(i)
								.getClass_name())) {
					OnlyAllBean.getInstance().gaoyia.remove(j);
				}
			}
		}
		for (int i = 0; i < OnlyAllBean.getInstance().gaoera.size() - 1; i++) {
			for (int j = OnlyAllBean.getInstance().gaoera.size() - 1; j > i; j--) {
				if (OnlyAllBean.getInstance().gaoera.get(j).getClass_name()
						.equals(OnlyAllBean.getInstance().gaoera.get(i)
								.getClass_name())) {
					OnlyAllBean.getInstance().gaoera.remove(j);
				}
			}
		}
		for (int i = 0; i < OnlyAllBean.getInstance().gaosana.size() - 1; i++) {
			for (int j = OnlyAllBean.getInstance().gaosana.size() - 1; j > i; j--) {
				if (OnlyAllBean.getInstance().gaosana.get(j).getClass_name()
						.equals(OnlyAllBean.getInstance().gaosana.get(i)
								.getClass_name())) {
					OnlyAllBean.getInstance().gaosana.remove(j);
				}
			}
		}
		for (int i = 0; i < OnlyAllBean.getInstance().chuyia.size() - 1; i++) {
			for (int j = OnlyAllBean.getInstance().chuyia.size() - 1; j > i; j--) {
				if (OnlyAllBean.getInstance().chuyia.get(j).getClass_name()
						.equals(OnlyAllBean.getInstance().chuyia.get(i)
								.getClass_name())) {
					OnlyAllBean.getInstance().chuyia.remove(j);
				}
			}
		}
		for (int i = 0; i < OnlyAllBean.getInstance().chuera.size() - 1; i++) {
			for (int j = OnlyAllBean.getInstance().chuera.size() - 1; j > i; j--) {
				if (OnlyAllBean.getInstance().chuera.get(j).getClass_name()
						.equals(OnlyAllBean.getInstance().chuera.get(i)
								.getClass_name())) {
					OnlyAllBean.getInstance().chuera.remove(j);
				}
			}
		}
		for (int i = 0; i < OnlyAllBean.getInstance().chusana.size() - 1; i++) {
			for (int j = OnlyAllBean.getInstance().chusana.size() - 1; j > i; j--) {
				if (OnlyAllBean.getInstance().chusana.get(j).getClass_name()
						.equals(OnlyAllBean.getInstance().chusana.get(i)
								.getClass_name())) {
					OnlyAllBean.getInstance().chusana.remove(j);
				}
			}
		}
	}

	/**
	 * Runs on the worker thread. It requests the user's classes for the current year and term,
	 * wraps each row in a RenKeBanJiUtil and files it by grade_no. Any exception ends the loop;
	 * rows read so far are kept and MESSAGE_ERROR is posted.
	 */
	private void initData() {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// 设置参数
			JSONObject hashmap = new JSONObject();
			// Year and term are concatenated with an empty string so they are put into the request
			// as strings.
			hashmap.put("school_year", appState.getSchoolYear() + "");
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", appState.getUserId_2());
			String json = jsonUtil.head("get_user_class").cond(hashmap).page()
					.requestApi();
			jsonUtil.resolveJson(json);

			HashMap<String, String> map = new HashMap<String, String>();
			// Each pass reads one result row; the loop ends when jsonUtil has no more rows.
			while (jsonUtil.moveToNext()) {
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				String grade_id = jsonUtil.getStringColumn("grade_id");
				int grade_no = jsonUtil.getIntColumn("grade_no");
				RenKeBanJiUtil bkju = new RenKeBanJiUtil();
				// grade_no picks the bucket and its counter. For example, grade_no 4 goes to chuyi
				// with countc, and grade_no 9 goes to other with countf. The stored grade_id is
				// the row's own string, separate from grade_no.
				if (grade_no == 1) {
					count++;
					bkju.setCount(count);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					bkju.setGrade_id(grade_id);
					gaoyi.add(bkju);
				} else if (grade_no == 2) {
					counta++;
					bkju.setCount(counta);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					bkju.setGrade_id(grade_id);
					gaoer.add(bkju);
				} else if (grade_no == 3) {
					countb++;
					bkju.setCount(countb);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					bkju.setGrade_id(grade_id);
					gaosan.add(bkju);
				} else if (grade_no == 4) {
					countc++;
					bkju.setCount(countc);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					bkju.setGrade_id(grade_id);
					chuyi.add(bkju);
				} else if (grade_no == 5) {
					countd++;
					bkju.setCount(countd);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					bkju.setGrade_id(grade_id);
					chuer.add(bkju);
				} else if (grade_no == 6) {
					counte++;
					bkju.setCount(counte);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					bkju.setGrade_id(grade_id);
					chusan.add(bkju);
				} else {
					countf++;
					bkju.setCount(countf);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					bkju.setGrade_id(grade_id);
					other.add(bkju);
				}

				// A fresh map per row, so every class in listTel keeps its own values.
				HashMap<String, String> mapa = new HashMap<String, String>();
				mapa.put("class_name", class_name);
				mapa.put("classid", class_id);
				mapa.put("grade_id", grade_id);
				mapa.put("grade_no", String.valueOf(grade_no));
				listTel.add(mapa);

			}
		} catch (Exception e) {
			// The exception travels in the message because only the main thread may show the
			// toast.
			Message msg = new Message();
			msg.what = MESSAGE_ERROR;
			msg.obj = e;
			handler.sendMessage(msg);
		}

	}

	/**
	 * Requests the grade table with an empty condition and adds each row to printList as
	 * BanjiInfo(grade_id, grade_name). Exceptions are only printed, so printList may be empty or
	 * partial, and the list view then shows that many groups.
	 */
	public void getDataRequest() {
		// 获取服务器请求返回的json形式的字符串
		JsonUtil jsonUtil = appState.getJsonUtil();

		try {

			JSONObject cond = new JSONObject();
			String json = jsonUtil.head("getData", "grade").cond(cond)
					.requestApi();

			jsonUtil.resolveJson(json);
			// With a count of zero no rows are read and printList stays empty.
			if (jsonUtil.getCount() > 0) {

				while (jsonUtil.moveToNext()) {

					int grade_id = jsonUtil.getIntColumn("grade_id");
					String grade_name = jsonUtil.getStringColumn("grade_name");
					BanjiInfo banjiInfo = new BanjiInfo(grade_id, grade_name);
					printList.add(banjiInfo);
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Needs setContentView to have run first, or findViewById returns nothing for these ids.
	 */
	private void init() {

		tvduoxuan = (TextView) findViewById(R.id.tvduoxuan);
		tvduoxuan.setOnClickListener(this);
		// The toggle is always shown here, so the user can switch between open mode and tick mode
		// from the start.
		tvduoxuan.setVisibility(View.VISIBLE);

		back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);

		surebtn = (Button) this.findViewById(R.id.surebtn);
		surebtn.setOnClickListener(this);

		Button back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择学生");

		// Only found here; the adapter and group indicator are set on it later by the handler.
		selectclassname = (ExpandableListView) this
				.findViewById(R.id.selectclassname);

	}

	/**
	 * Bound to the main looper so the worker threads can post to it. Every view change that
	 * follows a background load goes through here.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			// 数据载入
			case MESSAGE_START:
				// The adapter gets printList as its groups and listTel as child data, and it keeps
				// those same lists rather than copies.
				adapter = new ContentAdapter(SelectClassname.this, printList,
						listTel);
				selectclassname.setAdapter(adapter);
				// Removes the default expand arrow; the group_state image drawn in getGroupView
				// shows the state instead.
				selectclassname.setGroupIndicator(null);
				adapter.notifyDataSetChanged();
				pd.dismiss();
				break;
			// 错误处理
			case MESSAGE_ERROR:
				// The exception comes from initData; when its message is null the toast shows the
				// text followed by null.
				Exception e = (Exception) msg.obj;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				Toast.makeText(SelectClassname.this,
						"发生错误!" + e.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			// Posted by MyThreada once a roster has been stored. It closes the dialog shown by the
			// grid tap and redraws the headers so the class summary can include the roster.
			case 3:
				pd.dismiss();
				System.out.println(list);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};
	/**
	 * MyThreada.run and the grid click handler each declare a local list with the same name, so
	 * they do not change this field; case 3 prints this field.
	 */
	private List<BanJiMingDanBean> list = new ArrayList<BanJiMingDanBean>();

	/**
	 * Fetches one class's roster off the main thread. It is started from the grid tap in tick mode
	 * when liststudent has no entry for class_name, and grade_id comes from the tapped class.
	 */
	class MyThreada implements Runnable {
		String class_name;
		String grade_id;

		/**
		 * Both values are kept for run; class_name is the key used for liststudent and for
		 * matching grade entries.
		 */
		public MyThreada(String class_name, String grade_id) {

			this.class_name = class_name;
			this.grade_id = grade_id;
		}

		@Override
		public void run() {// 取得数据

			List<BanJiMingDanBean> list = new ArrayList<BanJiMingDanBean>();
			BanJiMingDanBean.initData(grade_id, list, handler, appState);

			// The new roster is stored only when the key is missing or holds a null or empty list.
			// A cached non-empty roster is kept and the new one is discarded.
			if (!OnlyAllBean.getInstance().liststudent.containsKey(class_name)) {
				OnlyAllBean.getInstance().liststudent.put(class_name, list);
			} else {
				List<BanJiMingDanBean> lista = OnlyAllBean.getInstance().liststudent
						.get(class_name);
				if (lista == null || lista.size() == 0) {
					OnlyAllBean.getInstance().liststudent
							.put(class_name, list);
				}
				System.out.println(lista);
			}

			// Copies the class check onto every student, for the class found in the grade list of
			// any grade 1 to 6 entry in printList.
			for (int i = 0; i < printList.size(); i++) {
				List<RenKeBanJiUtil> grade = gradeList(printList.get(i).getGrade_id());
				if (grade != null) {
					for (int j = 0; j < grade.size(); j++) {
						RenKeBanJiUtil tsu = grade.get(j);
						if (tsu.getClass_name().equals(class_name)) {
							if (tsu.getIsCheck() == 1) {
								for (int k = 0; k < OnlyAllBean.getInstance().liststudent
										.get(class_name).size(); k++) {
									OnlyAllBean.getInstance().liststudent
											.get(class_name).get(k)
											.setIsCheck(1);
								}
							}
						}
					}
				}
			}
			// Message 3 returns control to the main thread, which dismisses the dialog and redraws
			// the headers.
			Message message = new Message();
			message.what = 3;
			handler.sendMessage(message);
		}
	}

	/**
	 * Groups come from printList. Each group has exactly one child, the class grid built in
	 * getChildView. The list given as renKeBanJiUtil is read only by getChild.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
		private Context context;
		private List<BanjiInfo> father_List;
		private List<HashMap> renKeBanJiUtil;

		public ContentAdapter(Context context, List<BanjiInfo> father_List,
				List<HashMap> renKeBanJiUtil) {
			this.context = context;
			this.father_List = father_List;
			this.renKeBanJiUtil = renKeBanJiUtil;
		}

		@Override
		public int getGroupCount() {
			// 父类有多少元素
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// 子类有多少元素
			return 1;
		}

		@Override
		public Object getGroup(int groupPosition) {
			// 获取当前的父类对象
			return father_List.get(groupPosition);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// 子类内容的对象
			return renKeBanJiUtil.get(groupPosition).get(childPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		/**
		 * Draws a grade header. The view and its holder are reused through the tag; the grade name
		 * is set, the two extra labels are hidden and group_text is rebuilt from the grade's
		 * ticked classes. Ticked classes lacking an entry in either liststudent or
		 * selectliststudent are left out of the summary.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			ViewHolderFather father_vh;

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.selectitem, null);
				father_vh = new ViewHolderFather();
				father_vh.group_text = (TextView) convertView
						.findViewById(R.id.group_text);
				father_vh.tvFather = (TextView) convertView
						.findViewById(R.id.group_title);
				father_vh.quanxuan = (TextView) convertView
						.findViewById(R.id.quanxuan);
				father_vh.fanxuan = (TextView) convertView
						.findViewById(R.id.fanxuan);
				father_vh.group_state = (ImageView) convertView
						.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			// 数据处理
			father_vh.group_text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
			father_vh.tvFather.setText(father_List.get(groupPosition)
					.getGrade_name());
			father_vh.quanxuan.setVisibility(View.GONE);
			father_vh.fanxuan.setVisibility(View.GONE);

			// The OnlyAllBean lists are de-duplicated first, so a class appended twice is listed
			// once in the summary.
			removelistchongfua();
			// Cleared first because convertView may be a recycled header still showing another
			// grade's summary.
			father_vh.group_text.setText("");

			// Grade ids 1 to 6 pick the matching OnlyAllBean list; any other id leaves the summary
			// blank.
			if (printList.get(groupPosition).getGrade_id() == 1) {
				if (OnlyAllBean.getInstance().gaoyia != null) {
					if (OnlyAllBean.getInstance().gaoyia.size() > 0) {
						StringBuilder stringBuildera = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().gaoyia
								.size(); i++) {
							if (OnlyAllBean.getInstance().liststudent
									.containsKey(OnlyAllBean.getInstance().gaoyia
											.get(i).getClass_name())
									&& OnlyAllBean.getInstance().selectliststudent
											.containsKey(OnlyAllBean
													.getInstance().gaoyia
													.get(i).getClass_name())) {
								// Only the counts are compared. A class whose whole roster is
								// selected shows just its name; otherwise its name is followed by
								// the selected count in parentheses after 共.
								if (OnlyAllBean.getInstance().liststudent.get(
										OnlyAllBean.getInstance().gaoyia.get(i)
												.getClass_name()).size() == OnlyAllBean
										.getInstance().selectliststudent.get(
												OnlyAllBean.getInstance().gaoyia
														.get(i).getClass_name())
										.size()) {
									stringBuildera.append(
											OnlyAllBean.getInstance().gaoyia
													.get(i).getClass_name())
											.append("、");
									// Text is set after every append, so the last append decides
									// it; substring drops the trailing 、. Example: A with 30 of 30
									// selected and B with 12 of 30 gives A、 then A、B(共12)、, and
									// the text becomes A、B(共12).
									father_vh.group_text.setText(stringBuildera
											.toString().substring(
													0,
													stringBuildera.length() - 1));
								} else {

									stringBuildera
											.append(OnlyAllBean.getInstance().gaoyia
													.get(i).getClass_name()
													+ "("
													+ "共"
													+ OnlyAllBean
															.getInstance().selectliststudent
															.get(OnlyAllBean
																	.getInstance().gaoyia
																	.get(i)
																	.getClass_name())
															.size()
													+ ")").append("、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(
													0,
													stringBuildera.length() - 1));
								}
							}
						}
					} else {
						// An empty grade list clears the summary.
						father_vh.group_text.setText("");
					}
				}
			} else if (printList.get(groupPosition).getGrade_id() == 2) {
				if (OnlyAllBean.getInstance().gaoera != null) {
					if (OnlyAllBean.getInstance().gaoera.size() > 0) {
						StringBuilder stringBuildera = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().gaoera
								.size(); i++) {
							// 名单尚未载入或未选择学生时跳过
							if (OnlyAllBean.getInstance().liststudent
									.containsKey(OnlyAllBean.getInstance().gaoera
											.get(i).getClass_name())
									&& OnlyAllBean.getInstance().selectliststudent
											.containsKey(OnlyAllBean
													.getInstance().gaoera
													.get(i).getClass_name())) {
								if (OnlyAllBean.getInstance().liststudent.get(
										OnlyAllBean.getInstance().gaoera.get(i)
												.getClass_name()).size() == OnlyAllBean
										.getInstance().selectliststudent.get(
												OnlyAllBean.getInstance().gaoera
														.get(i).getClass_name())
										.size()) {
									// Like the grade 1 branch, this appends the class's name.
									// Grades 3 to 6 below do the same.
									stringBuildera.append(
											OnlyAllBean.getInstance().gaoera.get(i)
													.getClass_name()).append("、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								} else {

									stringBuildera.append(
											OnlyAllBean.getInstance().gaoera.get(i)
													.getClass_name()
													+ "("
													+ "共"
													+ OnlyAllBean
															.getInstance().selectliststudent
															.get(OnlyAllBean
																	.getInstance().gaoera
																	.get(i)
																	.getClass_name())
															.size() + ")").append(
											"、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								}
							}
						}
					} else {
						father_vh.group_text.setText("");
					}
				}
			} else if (printList.get(groupPosition).getGrade_id() == 3) {
				if (OnlyAllBean.getInstance().gaosana != null) {
					if (OnlyAllBean.getInstance().gaosana.size() > 0) {
						StringBuilder stringBuildera = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().gaosana
								.size(); i++) {
							if (OnlyAllBean.getInstance().liststudent
									.containsKey(OnlyAllBean.getInstance().gaosana
											.get(i).getClass_name())
									&& OnlyAllBean.getInstance().selectliststudent
											.containsKey(OnlyAllBean
													.getInstance().gaosana
													.get(i).getClass_name())) {
								if (OnlyAllBean.getInstance().liststudent.get(
										OnlyAllBean.getInstance().gaosana.get(i)
												.getClass_name()).size() == OnlyAllBean
										.getInstance().selectliststudent.get(
												OnlyAllBean.getInstance().gaosana
														.get(i).getClass_name())
										.size()) {
									stringBuildera.append(
											OnlyAllBean.getInstance().gaosana.get(i)
													.getClass_name()).append("、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								} else {

									stringBuildera.append(
											OnlyAllBean.getInstance().gaosana.get(i)
													.getClass_name()
													+ "("
													+ "共"
													+ OnlyAllBean
															.getInstance().selectliststudent
															.get(OnlyAllBean
																	.getInstance().gaosana
																	.get(i)
																	.getClass_name())
															.size() + ")").append(
											"、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								}
							}
						}
					} else {
						father_vh.group_text.setText("");
					}
				}
			} else if (printList.get(groupPosition).getGrade_id() == 4) {
				if (OnlyAllBean.getInstance().chuyia != null) {
					if (OnlyAllBean.getInstance().chuyia.size() > 0) {
						StringBuilder stringBuildera = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().chuyia
								.size(); i++) {
							if (OnlyAllBean.getInstance().liststudent
									.containsKey(OnlyAllBean.getInstance().chuyia
											.get(i).getClass_name())
									&& OnlyAllBean.getInstance().selectliststudent
											.containsKey(OnlyAllBean
													.getInstance().chuyia
													.get(i).getClass_name())) {
								if (OnlyAllBean.getInstance().liststudent.get(
										OnlyAllBean.getInstance().chuyia.get(i)
												.getClass_name()).size() == OnlyAllBean
										.getInstance().selectliststudent.get(
												OnlyAllBean.getInstance().chuyia
														.get(i).getClass_name())
										.size()) {
									stringBuildera.append(
											OnlyAllBean.getInstance().chuyia.get(i)
													.getClass_name()).append("、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								} else {

									stringBuildera.append(
											OnlyAllBean.getInstance().chuyia.get(i)
													.getClass_name()
													+ "("
													+ "共"
													+ OnlyAllBean
															.getInstance().selectliststudent
															.get(OnlyAllBean
																	.getInstance().chuyia
																	.get(i)
																	.getClass_name())
															.size() + ")").append(
											"、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								}
							}
						}
					} else {
						father_vh.group_text.setText("");
					}
				}
			} else if (printList.get(groupPosition).getGrade_id() == 5) {
				if (OnlyAllBean.getInstance().chuera != null) {
					if (OnlyAllBean.getInstance().chuera.size() > 0) {
						StringBuilder stringBuildera = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().chuera
								.size(); i++) {
							if (OnlyAllBean.getInstance().liststudent
									.containsKey(OnlyAllBean.getInstance().chuera
											.get(i).getClass_name())
									&& OnlyAllBean.getInstance().selectliststudent
											.containsKey(OnlyAllBean
													.getInstance().chuera
													.get(i).getClass_name())) {
								if (OnlyAllBean.getInstance().liststudent.get(
										OnlyAllBean.getInstance().chuera.get(i)
												.getClass_name()).size() == OnlyAllBean
										.getInstance().selectliststudent.get(
												OnlyAllBean.getInstance().chuera
														.get(i).getClass_name())
										.size()) {
									stringBuildera.append(
											OnlyAllBean.getInstance().chuera.get(i)
													.getClass_name()).append("、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								} else {

									stringBuildera.append(
											OnlyAllBean.getInstance().chuera.get(i)
													.getClass_name()
													+ "("
													+ "共"
													+ OnlyAllBean
															.getInstance().selectliststudent
															.get(OnlyAllBean
																	.getInstance().chuera
																	.get(i)
																	.getClass_name())
															.size() + ")").append(
											"、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								}
							}
						}
					} else {
						father_vh.group_text.setText("");
					}
				}
			} else if (printList.get(groupPosition).getGrade_id() == 6) {
				if (OnlyAllBean.getInstance().chusana != null) {
					if (OnlyAllBean.getInstance().chusana.size() > 0) {
						StringBuilder stringBuildera = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().chusana
								.size(); i++) {
							if (OnlyAllBean.getInstance().liststudent
									.containsKey(OnlyAllBean.getInstance().chusana
											.get(i).getClass_name())
									&& OnlyAllBean.getInstance().selectliststudent
											.containsKey(OnlyAllBean
													.getInstance().chusana
													.get(i).getClass_name())) {
								if (OnlyAllBean.getInstance().liststudent.get(
										OnlyAllBean.getInstance().chusana.get(i)
												.getClass_name()).size() == OnlyAllBean
										.getInstance().selectliststudent.get(
												OnlyAllBean.getInstance().chusana
														.get(i).getClass_name())
										.size()) {
									stringBuildera.append(
											OnlyAllBean.getInstance().chusana.get(i)
													.getClass_name()).append("、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								} else {

									stringBuildera.append(
											OnlyAllBean.getInstance().chusana.get(i)
													.getClass_name()
													+ "("
													+ "共"
													+ OnlyAllBean
															.getInstance().selectliststudent
															.get(OnlyAllBean
																	.getInstance().chusana
																	.get(i)
																	.getClass_name())
															.size() + ")").append(
											"、");
									father_vh.group_text.setText(stringBuildera
											.toString().substring(0,
													stringBuildera.length() - 1));
								}
							}
						}
					} else {
						father_vh.group_text.setText("");
					}
				}

			}
			// The image is picked from isExpanded on every bind, so a recycled header cannot keep
			// the other state.
			if (isExpanded) {
				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);
			} else {
				father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
			}

			return convertView;
		}

		/**
		 * Builds the grade's class grid. A new RenKeBanJiA and a new click listener are created on
		 * every call, so the grid always reflects the current lists and the listener captures this
		 * call's groupPosition.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ViewHolderSon son_vh;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.girdview, null);
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyGridView) convertView
						.findViewById(R.id.gridView1);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}

			// Five classes per grid row.
			son_vh.toolbarGrid.setNumColumns(5);
			// Grade ids 1 to 6 bind their own list and any other id binds other; the click handler
			// below must pick the same list, because a grid position is an index into it.
			if (printList.get(groupPosition).getGrade_id() == 1) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, gaoyi, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (printList.get(groupPosition).getGrade_id() == 2) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, gaoer, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (printList.get(groupPosition).getGrade_id() == 3) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, gaosan, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (printList.get(groupPosition).getGrade_id() == 4) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, chuyi, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (printList.get(groupPosition).getGrade_id() == 5) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, chuer, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (printList.get(groupPosition).getGrade_id() == 6) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, chusan, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, other, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}
			// 数据处理
			son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int postion, long id) {
					// Tick mode. Each branch reads the tapped class from the same list the grid
					// was bound to, flips isCheck and keeps the OnlyAllBean list in step: 0
					// becomes 1 and the class is added; any other value becomes 0 and it is
					// removed.
					if (flag == 2) {
						String grade_id = "";
						String class_name = "";

						if (printList.get(groupPosition).getGrade_id() == 1) {
							RenKeBanJiUtil tsu = gaoyi.get(postion);
							class_name = tsu.getClass_name();
							grade_id = tsu.getGrade_id();
							// Example: a class at position 2 of gaoyi with isCheck 0 becomes 1 and
							// is appended to gaoyia; a second tap sets 0 and removes it.
							if (tsu.getIsCheck() == 0) {
								tsu.setIsCheck(1);
								OnlyAllBean.getInstance().gaoyia.add(tsu);
							} else {
								tsu.setIsCheck(0);
								OnlyAllBean.getInstance().gaoyia.remove(tsu);
							}

							// The collapse and expand pair rebuilds the grid so its tick marks
							// redraw, and notifyDataSetChanged redraws the header summary.
							selectclassname.collapseGroup(groupPosition);
							selectclassname.expandGroup(groupPosition);

							notifyDataSetChanged();
						} else if (printList.get(groupPosition).getGrade_id() == 2) {
							RenKeBanJiUtil tsu = gaoer.get(postion);
							class_name = tsu.getClass_name();
							grade_id = tsu.getGrade_id();
							if (tsu.getIsCheck() == 0) {
								tsu.setIsCheck(1);
								OnlyAllBean.getInstance().gaoera.add(tsu);
							} else {
								tsu.setIsCheck(0);
								OnlyAllBean.getInstance().gaoera.remove(tsu);
							}
							selectclassname.collapseGroup(groupPosition);
							selectclassname.expandGroup(groupPosition);

							notifyDataSetChanged();
						} else if (printList.get(groupPosition).getGrade_id() == 3) {
							RenKeBanJiUtil tsu = gaosan.get(postion);
							class_name = tsu.getClass_name();
							grade_id = tsu.getGrade_id();
							if (tsu.getIsCheck() == 0) {
								tsu.setIsCheck(1);
								OnlyAllBean.getInstance().gaosana.add(tsu);
							} else {
								tsu.setIsCheck(0);
								OnlyAllBean.getInstance().gaosana.remove(tsu);
							}
							selectclassname.collapseGroup(groupPosition);
							selectclassname.expandGroup(groupPosition);

							notifyDataSetChanged();
						} else if (printList.get(groupPosition).getGrade_id() == 4) {
							RenKeBanJiUtil tsu = chuyi.get(postion);
							class_name = tsu.getClass_name();
							grade_id = tsu.getGrade_id();
							if (tsu.getIsCheck() == 0) {
								tsu.setIsCheck(1);
								OnlyAllBean.getInstance().chuyia.add(tsu);
							} else {
								tsu.setIsCheck(0);
								OnlyAllBean.getInstance().chuyia.remove(tsu);
							}
							selectclassname.collapseGroup(groupPosition);
							selectclassname.expandGroup(groupPosition);

							notifyDataSetChanged();
						} else if (printList.get(groupPosition).getGrade_id() == 5) {
							RenKeBanJiUtil tsu = chuer.get(postion);
							class_name = tsu.getClass_name();
							grade_id = tsu.getGrade_id();
							if (tsu.getIsCheck() == 0) {
								tsu.setIsCheck(1);
								OnlyAllBean.getInstance().chuera.add(tsu);
							} else {
								tsu.setIsCheck(0);
								OnlyAllBean.getInstance().chuera.remove(tsu);
							}
							selectclassname.collapseGroup(groupPosition);
							selectclassname.expandGroup(groupPosition);

							notifyDataSetChanged();
						} else if (printList.get(groupPosition).getGrade_id() == 6) {
							RenKeBanJiUtil tsu = chusan.get(postion);
							class_name = tsu.getClass_name();
							grade_id = tsu.getGrade_id();
							if (tsu.getIsCheck() == 0) {
								tsu.setIsCheck(1);
								OnlyAllBean.getInstance().chusana.add(tsu);
							} else {
								tsu.setIsCheck(0);
								OnlyAllBean.getInstance().chusana.remove(tsu);
							}
							selectclassname.collapseGroup(groupPosition);
							selectclassname.expandGroup(groupPosition);

							notifyDataSetChanged();
						} else {
							// Unlike the other branches, grade_id is not read here, so it stays
							// empty and a MyThreada started for such a class receives the empty
							// string.
							RenKeBanJiUtil tsu = other.get(postion);
							class_name = tsu.getClass_name();
							if (tsu.getIsCheck() == 0) {
								tsu.setIsCheck(1);
								OnlyAllBean.getInstance().othera.add(tsu);
							} else {
								tsu.setIsCheck(0);
								OnlyAllBean.getInstance().othera.remove(tsu);
							}
							selectclassname.collapseGroup(groupPosition);
							selectclassname.expandGroup(groupPosition);

							notifyDataSetChanged();
						}
						// Once the class is toggled, its roster is brought in line: a cached
						// roster is updated at once, otherwise one is fetched.
						List<BanJiMingDanBean> list = new ArrayList<BanJiMingDanBean>();

						if (OnlyAllBean.getInstance().liststudent
								.containsKey(class_name)) {
							list = OnlyAllBean.getInstance().liststudent
									.get(class_name);
							// As in MyThreada, classes of grades 1 to 6 are synced. Ticked sets
							// every student to 1; unticked sets them to 0.
							for (int i = 0; i < printList.size(); i++) {
								List<RenKeBanJiUtil> grade = gradeList(printList.get(i).getGrade_id());
								if (grade != null) {
									for (int j = 0; j < grade.size(); j++) {
										RenKeBanJiUtil tsu = grade.get(j);
										if (tsu.getClass_name().equals(
												class_name)) {
											if (tsu.getIsCheck() == 1) {
												for (int k = 0; k < OnlyAllBean
														.getInstance().liststudent
														.get(class_name).size(); k++) {

													OnlyAllBean
															.getInstance().liststudent
															.get(class_name)
															.get(k)
															.setIsCheck(1);
												}
											} else {
												for (int k = 0; k < OnlyAllBean
														.getInstance().liststudent
														.get(class_name).size(); k++) {
													OnlyAllBean
															.getInstance().liststudent
															.get(class_name)
															.get(k)
															.setIsCheck(0);
												}
											}
										}
									}
								}
							}
						} else {
							// The dialog blocks the screen until MyThreada posts message 3.
							pd.show();
							myThreada = new MyThreada(class_name, grade_id);
							new Thread(myThreada).start();
						}
						System.out.println(list);

					} else {
						// Open mode. The tapped class's id, grade and name go to SelectStudent as
						// extras; when the user comes back, onRestart reads what was picked there.
						Intent intent = new Intent();
						intent.setClass(SelectClassname.this,
								SelectStudent.class);
						if (printList.get(groupPosition).getGrade_id() == 1) {
							RenKeBanJiUtil tsu = gaoyi.get(postion);
							intent.putExtra("class_id", tsu.getClass_id());
							intent.putExtra("grade_id", tsu.getGrade_id());
							intent.putExtra("class_name", tsu.getClass_name());
						} else if (printList.get(groupPosition).getGrade_id() == 2) {
							RenKeBanJiUtil tsu = gaoer.get(postion);
							intent.putExtra("class_id", tsu.getClass_id());
							intent.putExtra("grade_id", tsu.getGrade_id());
							intent.putExtra("class_name", tsu.getClass_name());
						} else if (printList.get(groupPosition).getGrade_id() == 3) {
							RenKeBanJiUtil tsu = gaosan.get(postion);
							intent.putExtra("class_id", tsu.getClass_id());
							intent.putExtra("grade_id", tsu.getGrade_id());
							intent.putExtra("class_name", tsu.getClass_name());
						} else if (printList.get(groupPosition).getGrade_id() == 4) {
							RenKeBanJiUtil tsu = chuyi.get(postion);
							intent.putExtra("class_id", tsu.getClass_id());
							intent.putExtra("grade_id", tsu.getGrade_id());
							intent.putExtra("class_name", tsu.getClass_name());
						} else if (printList.get(groupPosition).getGrade_id() == 5) {
							RenKeBanJiUtil tsu = chuer.get(postion);
							intent.putExtra("class_id", tsu.getClass_id());
							intent.putExtra("grade_id", tsu.getGrade_id());
							intent.putExtra("class_name", tsu.getClass_name());
						} else if (printList.get(groupPosition).getGrade_id() == 6) {
							RenKeBanJiUtil tsu = chusan.get(postion);
							intent.putExtra("class_id", tsu.getClass_id());
							intent.putExtra("grade_id", tsu.getGrade_id());
							intent.putExtra("class_name", tsu.getClass_name());
						} else {
							RenKeBanJiUtil tsu = other.get(postion);
							intent.putExtra("class_id", tsu.getClass_id());
							intent.putExtra("grade_id", tsu.getGrade_id());
							intent.putExtra("class_name", tsu.getClass_name());
						}
						startActivity(intent);
					}
				}

			});
			return convertView;
		}

		/**
		 * Caches the header's views in the row tag so getGroupView does not search for them on
		 * every bind.
		 */
		class ViewHolderFather {// 父类对象
			TextView tvFather, group_text, quanxuan, fanxuan;
			ImageView group_state;
		}

		/**
		 * Caches the grid view in the child row's tag for reuse.
		 */
		class ViewHolderSon {// 子类对象
			MyGridView toolbarGrid;
		}

	};

	/**
	 * back closes the screen; tvduoxuan switches tap modes; surebtn copies the ticks into
	 * OnlyAllBean and checks that at least one class is chosen.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.surebtn) {
			// Entries appended again here are collapsed right away by removelistchongfua.
			setrelustlist();
			// After this call each OnlyAllBean list holds a class name at most once.
			removelistchongfua();

			// The toast appears only when all six grade lists are empty; othera is not part of the
			// check. When any list has entries, this method does nothing further.
			if (OnlyAllBean.getInstance().gaoyia.size() <= 0
					&& OnlyAllBean.getInstance().gaoera.size() <= 0
					&& OnlyAllBean.getInstance().gaosana.size() <= 0
					&& OnlyAllBean.getInstance().chuyia.size() <= 0
					&& OnlyAllBean.getInstance().chuera.size() <= 0
					&& OnlyAllBean.getInstance().chusana.size() <= 0) {
				Toast.makeText(SelectClassname.this, "请选择班级",
						Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.tvduoxuan) {
			// The label switches with the mode so the same view can turn tick mode on and off.
			if (flag == 1) {
				flag = 2;
				tvduoxuan.setText("取消");
			} else {
				flag = 1;
				tvduoxuan.setText("多选");
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {

		}
		// Leaves every key to the default handling of super.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending handler messages are dropped so none reaches this screen's views after it is
		// destroyed; this covers only messages already queued at this point.
		handler.removeCallbacks(myThread);
		handler.removeCallbacksAndMessages(null);
		pd.dismiss();

	}

	/**
	 * Runs when the user comes back to this screen, for example from SelectStudent. Without an
	 * adapter nothing has loaded yet, so there is nothing to sync.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if (adapter == null) {
			return;
		}

		// A class with an entry in selectliststudent is ticked and appended when the list is
		// non-empty, and unticked and removed when it is empty; classes without an entry keep
		// their state. Example: A with 3 students selected is ticked, B with an empty list is
		// unticked.
		for (int i = 0; i < gaoyi.size(); i++) {
			if (OnlyAllBean.getInstance().selectliststudent.containsKey(gaoyi
					.get(i).getClass_name())) {
				if (OnlyAllBean.getInstance().selectliststudent.get(
						gaoyi.get(i).getClass_name()).size() > 0) {
					OnlyAllBean.getInstance().gaoyia.add(gaoyi.get(i));
					gaoyi.get(i).setIsCheck(1);
				} else {
					OnlyAllBean.getInstance().gaoyia.remove(gaoyi.get(i));
					gaoyi.get(i).setIsCheck(0);
				}
			}
			System.out.println(OnlyAllBean.getInstance().liststudent.get(gaoyi
					.get(i).getClass_name()));
			// Redraws every group of grade 1 so the grid shows the new ticks; it runs once for
			// each class in the list.
			refreshGrade(1);

		}
		for (int i = 0; i < gaoer.size(); i++) {
			if (OnlyAllBean.getInstance().selectliststudent.containsKey(gaoer
					.get(i).getClass_name())) {
				if (OnlyAllBean.getInstance().selectliststudent.get(
						gaoer.get(i).getClass_name()).size() > 0) {
					OnlyAllBean.getInstance().gaoera.add(gaoer.get(i));
					gaoer.get(i).setIsCheck(1);
				} else {
					OnlyAllBean.getInstance().gaoera.remove(gaoer.get(i));
					gaoer.get(i).setIsCheck(0);
				}
			}
			System.out.println(OnlyAllBean.getInstance().liststudent.get(gaoer
					.get(i).getClass_name()));
			refreshGrade(2);

		}
		for (int i = 0; i < gaosan.size(); i++) {
			if (OnlyAllBean.getInstance().selectliststudent.containsKey(gaosan
					.get(i).getClass_name())) {
				if (OnlyAllBean.getInstance().selectliststudent.get(
						gaosan.get(i).getClass_name()).size() > 0) {
					OnlyAllBean.getInstance().gaosana.add(gaosan.get(i));
					gaosan.get(i).setIsCheck(1);
				} else {
					OnlyAllBean.getInstance().gaosana.remove(gaosan.get(i));
					gaosan.get(i).setIsCheck(0);
				}
			}
			System.out.println(OnlyAllBean.getInstance().liststudent.get(gaosan
					.get(i).getClass_name()));
			refreshGrade(3);

		}
		for (int i = 0; i < chuyi.size(); i++) {
			if (OnlyAllBean.getInstance().selectliststudent.containsKey(chuyi
					.get(i).getClass_name())) {
				if (OnlyAllBean.getInstance().selectliststudent.get(
						chuyi.get(i).getClass_name()).size() > 0) {
					OnlyAllBean.getInstance().chuyia.add(chuyi.get(i));
					chuyi.get(i).setIsCheck(1);
				} else {
					OnlyAllBean.getInstance().chuyia.remove(chuyi.get(i));
					chuyi.get(i).setIsCheck(0);
				}
			}
			System.out.println(OnlyAllBean.getInstance().liststudent.get(chuyi
					.get(i).getClass_name()));
			refreshGrade(4);

		}
		for (int i = 0; i < chuer.size(); i++) {
			if (OnlyAllBean.getInstance().selectliststudent.containsKey(chuer
					.get(i).getClass_name())) {
				if (OnlyAllBean.getInstance().selectliststudent.get(
						chuer.get(i).getClass_name()).size() > 0) {
					OnlyAllBean.getInstance().chuera.add(chuer.get(i));
					chuer.get(i).setIsCheck(1);
				} else {
					OnlyAllBean.getInstance().chuera.remove(chuer.get(i));
					chuer.get(i).setIsCheck(0);
				}
			}
			System.out.println(OnlyAllBean.getInstance().liststudent.get(chuer
					.get(i).getClass_name()));
			refreshGrade(5);

		}
		for (int i = 0; i < chusan.size(); i++) {
			if (OnlyAllBean.getInstance().selectliststudent.containsKey(chusan
					.get(i).getClass_name())) {
				if (OnlyAllBean.getInstance().selectliststudent.get(
						chusan.get(i).getClass_name()).size() > 0) {
					OnlyAllBean.getInstance().chusana.add(chusan.get(i));
					chusan.get(i).setIsCheck(1);
				} else {
					OnlyAllBean.getInstance().chusana.remove(chusan.get(i));
					chusan.get(i).setIsCheck(0);
				}
			}
			System.out.println(OnlyAllBean.getInstance().liststudent.get(chusan
					.get(i).getClass_name()));
			refreshGrade(6);

		}

		// The headers redraw last; getGroupView de-duplicates the OnlyAllBean lists that the loops
		// above may have appended to twice.
		adapter.notifyDataSetChanged();

	}

}
