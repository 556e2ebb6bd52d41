/*
 * Lets the user pick classes of a single grade from an expandable list grouped by grade, then
 * returns the picks to the caller. onCreate reads the preselected classes and grade from the
 * Intent. It then loads the grade headers (getDataRequest) and the user's classes (initData), each
 * request returning its response before the next line runs, and sets each group's expanded state
 * from a local database flag. The adapter shares the info and groupInfo lists and the handler;
 * selection changes arrive as handler messages that keep the select list to one grade_no, held in
 * nianduan. The OK button turns select into BanJi objects and finishes with result code 1.
 */
package com.abc.activity.chengjiguanli;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SeletClassAct extends Activity {

	/** 用户选择的列表数据 */
	List<BanJi> list_banji;
	/**
	 * Grade number of the classes in select, as text. It comes from the Intent first, is set by
	 * message 3 to the grade_no of the first class chosen, and is reset to "" when select becomes
	 * empty.
	 */
	String nianduan;
	/** 扩展listview */
	ExpandableListView exListView;

	/** 整个listView的信息。 */
	private List<BanjiInfo> info;
	/** 班级信息 */
	private List<List<RenKeBanJiUtil>> groupInfo = new ArrayList<List<RenKeBanJiUtil>>();

	/** 获取高一班级列表的数据 */
	private List<RenKeBanJiUtil> gaoyi = new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> gaoer = new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> gaosan = new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> chuyi = new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> chuer = new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> chusan = new ArrayList<RenKeBanJiUtil>();
	private List<RenKeBanJiUtil> other = new ArrayList<RenKeBanJiUtil>();

	/** 扩展适配器 */
	private SelectAdapter mFAdapter;
	/** 所有应用。 */
	MobileOAApp mApplication;

	public final int MESSAGE_ERROR = 1;
	/**
	 * Per-grade counters: each class gets the next number within its grade group, starting at 1,
	 * so the third class with grade_no 2 gets count 3 from counta. They are fields, and initData
	 * does not reset them.
	 */
	private int count = 0;
	private int counta = 0;
	private int countb = 0;
	private int countc = 0;
	private int countd = 0;
	private int counte = 0;
	private int countf = 0;
	/**
	 * Classes currently chosen. initData fills it from the preselected ids, handler message 3
	 * edits it, and the OK button reads it.
	 */
	List<RenKeBanJiUtil> select = new ArrayList<RenKeBanJiUtil>();

	Button backs_back;
	TextView ok;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_seletclass);
		list_banji = (List<BanJi>) getIntent().getSerializableExtra("banji");
		nianduan = getIntent().getStringExtra("nianduan");

		mApplication = (MobileOAApp) getApplicationContext();
		info = new ArrayList<BanjiInfo>();
		groupInfo = new ArrayList<List<RenKeBanJiUtil>>();
		exListView = (ExpandableListView) findViewById(R.id.exListView);

		// The adapter gets these same info and groupInfo instances and the handler, so later
		// additions to the lists appear after notifyDataSetChanged; both lists must exist before
		// this line.
		mFAdapter = new SelectAdapter(this, info, groupInfo, handler);

		exListView.setAdapter(mFAdapter);
		// 去掉系统自带的图标
		exListView.setGroupIndicator(null);

		// Grades load first because the loop below reads info by group index.
		getDataRequest();
		initData();
		for (int i = 0; i < mFAdapter.getGroupCount(); i++) {
			// A stored flag of 1 collapses the group; any other value, including 0 when the
			// database has no row for the grade, expands it.
			if (fetchGradeda(String.valueOf(info.get(i).getGrade_id())) == 1) {
				exListView.collapseGroup(i);
			} else {
				exListView.expandGroup(i);
			}
		}

		backs_back = (Button) findViewById(R.id.backs_back);
		backs_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				SeletClassAct.this.finish();
			}
		});

		ok = (TextView) findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Copies only the class id, grade id and name into serializable BanJi objects for
				// the result Intent.
				List<BanJi> banji=new ArrayList<BanJi>();
				for (int i = 0; i < select.size(); i++) {
					BanJi b=new BanJi();
					b.setClass_id(select.get(i).getClass_id());
					b.setGrade_id(select.get(i).getGrade_id());
					b.setClass_name(select.get(i).getClass_name());
					banji.add(b);
				}
				Intent intent = new Intent(SeletClassAct.this, CreatTestAct.class);
				intent.putExtra("select", (Serializable) banji);
				if (banji.size() == 0) {
					intent.putExtra("nianduan", "");
				} else {
					// All entries share one grade_no, so the first one stands for the whole
					// selection.
					intent.putExtra("nianduan", select.get(0).getGrade_no() + "");
				}
				SeletClassAct.this.setResult(1, intent);
				SeletClassAct.this.finish();
			}
		});
	}

	/**
	 * 抓取数据从数据库中 gradea为0的话代表为班级在展开状态，反之。
	 * 
	 * @param gradeida
	 */
	private int fetchGradeda(String gradeida) {
		// Returns the flaga column of the last matching row, or 0 when the query finds none; the
		// cursor and the database are closed before returning.
		int gradeid = 0;
		DBUtil dbUtil = new DBUtil(this.mApplication.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchDYGradea(gradeida);
		int ID = cursor.getCount();
		if (ID != 0) {
			while (cursor.moveToNext()) {
				gradeid = cursor
						.getInt(cursor.getColumnIndex("flaga"));
			}
		}
		cursor.close();
		dbUtil.close();
		return gradeid;
	}

	/**
	 * Requests the user's classes for the current school year and term and sorts each into one of
	 * seven groups by grade_no: 1 to 6 each get their own group, anything else goes to other. It
	 * marks classes whose class_id is among the preselected ones and appends the groups to
	 * groupInfo. Any exception goes to the handler as MESSAGE_ERROR, and the adapter is refreshed
	 * either way.
	 */
	private void initData() {
		gaoyi = new ArrayList<RenKeBanJiUtil>();
		gaoer = new ArrayList<RenKeBanJiUtil>();
		gaosan = new ArrayList<RenKeBanJiUtil>();
		chuyi = new ArrayList<RenKeBanJiUtil>();
		chuer = new ArrayList<RenKeBanJiUtil>();
		chusan = new ArrayList<RenKeBanJiUtil>();
		other = new ArrayList<RenKeBanJiUtil>();
		try {

			JsonUtil jsonUtil = mApplication.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", mApplication.getSchoolYear() + "");
			hashmap.put("school_term", mApplication.getSchoolTerm() + "");
			hashmap.put("user_id", mApplication.getUserId_2());
			String json = jsonUtil.head("get_user_class").cond(hashmap)
					.page().requestApi();
			jsonUtil.resolveJson(json);
			HashMap<String, String> maps = new HashMap<String, String>();

			while (jsonUtil.moveToNext()) {
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");
				String grade_id = jsonUtil.getStringColumn("grade_id");
				int grade_no = jsonUtil.getIntColumn("grade_no");
				int class_no = jsonUtil.getIntColumn("class_no");

				RenKeBanJiUtil bkju = new RenKeBanJiUtil();
				bkju.setGrade_no(grade_no);
				bkju.setClass_name(class_name);
				bkju.setClass_id(class_id);
				bkju.setGrade_id(grade_id);
				bkju.setClass_no(class_no);
				// grade_no picks both the group and its counter; for example, grade_no 5 goes to
				// chuer and is numbered by countd.
				if (grade_no == 1) {
					count++;
					bkju.setCount(count);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaoyi.add(bkju);
				} else if (grade_no == 2) {
					counta++;
					bkju.setCount(counta);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaoer.add(bkju);
				} else if (grade_no == 3) {
					countb++;
					bkju.setCount(countb);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					gaosan.add(bkju);
				} else if (grade_no == 4) {
					countc++;
					bkju.setCount(countc);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chuyi.add(bkju);
				} else if (grade_no == 5) {
					countd++;
					bkju.setCount(countd);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chuer.add(bkju);
				} else if (grade_no == 6) {
					counte++;
					bkju.setCount(counte);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					chusan.add(bkju);
				} else {
					countf++;
					bkju.setCount(countf);
					bkju.setClass_name(class_name);
					bkju.setClass_id(class_id);
					other.add(bkju);
				}

				// 加入班级中的判断当前班级是否为选中的状态,从Intent中获取数据。
				if (list_banji.size() == 0) {
					bkju.setSelect_type("0");
				} else {
					for (int i = 0; i < list_banji.size(); i++) {
						if (class_id.equals(list_banji.get(i).getClass_id())) {
							bkju.setSelect_type("1");
							select.add(bkju);
							break;
						} else {
							bkju.setSelect_type("0");
						}
					}
				}

			}

			// This order fixes group positions: grade_no 1 to 6 at indexes 0 to 5, and all other
			// grades at index 6.
			groupInfo.add(gaoyi);
			groupInfo.add(gaoer);
			groupInfo.add(gaosan);
			groupInfo.add(chuyi);
			groupInfo.add(chuer);
			groupInfo.add(chusan);
			groupInfo.add(other);

		} catch (Exception e) {
			// The error reaches the user as a toast carrying the exception message.
			Message message = new Message();
			message.what = MESSAGE_ERROR;
			message.obj = e;
			handler.sendMessage(message);
		}
		mFAdapter.notifyDataSetChanged();
	}

	/**
	 * Loads every grade's id and name into info, which supplies the group headers and the grade
	 * ids for the expanded-state lookup. On failure the stack trace is printed and info keeps
	 * whatever was already added.
	 */
	public void getDataRequest() {
		JsonUtil jsonUtil = this.mApplication.getJsonUtil();
		try {
			JSONObject cond = new JSONObject();

			String json = jsonUtil.head("getData", "grade").cond(cond)
					.requestApi();
			jsonUtil.resolveJson(json);

			if (jsonUtil.getCount() > 0) {
				while (jsonUtil.moveToNext()) {
					int grade_id = jsonUtil.getIntColumn("grade_id");
					String grade_name = jsonUtil.getStringColumn("grade_name");
					BanjiInfo banjiInfo = new BanjiInfo(grade_id, grade_name);
					info.add(banjiInfo);
				}
			}
			mFAdapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Field initializers run before onCreate, so this handler already exists when it is passed to
	 * the adapter; it runs on the main looper.
	 */
	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_ERROR:
				Exception e = (Exception) msg.obj;
				mFAdapter.notifyDataSetChanged();
				Toast.makeText(SeletClassAct.this,
						"发生错误!" + e.getMessage(), Toast.LENGTH_SHORT)
						.show();
				break;
			// Message 2 only shows the same-grade warning.
			case 2:
				Toast.makeText(SeletClassAct.this, "请选择相同年段!",
						Toast.LENGTH_SHORT).show();
				break;
			// Message 3 carries a class whose select_type already holds its new state. With
			// nothing selected, a "1" class starts the selection and sets nianduan. Otherwise a
			// class of the same grade is added when "1", or removed by class_id when not, and
			// nianduan is cleared once select is empty. A class from another grade only triggers
			// the warning: with nianduan "2", tapping a grade_no 3 class leaves select unchanged.
			case 3:
				RenKeBanJiUtil r = (RenKeBanJiUtil) msg.obj;
				if (select.size() == 0) {
					if (r.getSelect_type().equals("1")) {
						nianduan = r.getGrade_no() + "";
						select.add(r);
					}
				} else {

					if (nianduan.equals(r.getGrade_no() + "")) {

						if (!r.getSelect_type().equals("1")) {
							for (int i = 0; i < select.size(); i++) {
								if (select.get(i).getClass_id()
										.equals(r.getClass_id())) {
									select.remove(i);
								}
							}
							if (select.size() == 0) {
								nianduan = "";
							}
						} else {
							nianduan = r.getGrade_no() + "";
							select.add(r);
						}
					} else {
						Toast.makeText(SeletClassAct.this, "请选择相同年段!",
								Toast.LENGTH_SHORT).show();
					}
				}

				mFAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

}
