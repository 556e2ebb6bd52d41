/*
 * Lets a user pick classes, grouped by grade, in an expandable list and hands the choice back to
 * FaqiTongzhi. onCreate fetches the grade list and the user's classes through JsonUtil requests,
 * stores them in the shared OnlyAllBean lists, builds ContentAdapter over them and then removes
 * repeated class names. Each grade group has one child, a five-column grid of its classes. Tapping
 * a class, "select all" or "invert" flips its isCheck flag and updates that grade's selected list
 * (gaoyia, gaoera and so on, or othera). The confirm button copies the checked classes into those
 * selected lists, removes repeats and, if any selected list is non-empty, returns result code 4 to
 * the caller.
 */
package com.abc.activity.jiaxiao;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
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

import com.abc.activity.notice.diandao.BanjiInfo;
import com.abc.activity.notice.diandao.MyGridView;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class SelectClassname extends BaseActivity implements View.OnClickListener {

	private ExpandableListView selectclassname;

	private Button surebtn;

	/**
	 * One map per class row fetched by initData, keyed class_name, classid, grade_id and grade_no.
	 * It is handed to ContentAdapter as its second list.
	 */
	private List<HashMap> listTel = new ArrayList<HashMap>();
	private ContentAdapter adapter;
	/**
	 * Holds the grid adapter built most recently in getChildView. setclick refreshes it, so it
	 * always points at the last grid that was drawn.
	 */
	private RenKeBanJiA rkbjdapter;

	/**
	 * After onCreate these seven fields refer to the OnlyAllBean lists themselves, not copies. A
	 * flag set through the adapter therefore changes the shared objects that setrelustlist later
	 * reads.
	 */
	private List<RenKeBanJiUtil> gaoyi;
	private List<RenKeBanJiUtil> gaoer;
	private List<RenKeBanJiUtil> gaosan;
	private List<RenKeBanJiUtil> chuyi;
	private List<RenKeBanJiUtil> chuer;
	private List<RenKeBanJiUtil> chusan;
	private List<RenKeBanJiUtil> other;

	private MobileOAApp appState;

	/**
	 * The only message code the handler reacts to. Both request methods post it together with the
	 * caught exception.
	 */
	private final int MESSAGE_ERROR = 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.selectclassname);

		// The application object supplies the JsonUtil, the school year and term, and the user id
		// for the requests below.
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		// Order matters: grades are fetched first so that init can hand printList to the adapter.
		// Classes are fetched before de-duplication so that removelistchongfu sees every row.
		getDataRequest();
		initData();
		init();
		removelistchongfu();

		// The fresh lists are replaced at once by the OnlyAllBean lists below. This happens after
		// init, which is fine, because the adapter reads these fields only when rows are drawn,
		// after onCreate returns.
		gaoyi = new ArrayList<RenKeBanJiUtil>();
		gaoer = new ArrayList<RenKeBanJiUtil>();
		gaosan = new ArrayList<RenKeBanJiUtil>();
		chuyi = new ArrayList<RenKeBanJiUtil>();
		chuer = new ArrayList<RenKeBanJiUtil>();
		chusan = new ArrayList<RenKeBanJiUtil>();
		other = new ArrayList<RenKeBanJiUtil>();
		gaoyi = OnlyAllBean.getInstance().gaoyi;
		gaoer = OnlyAllBean.getInstance().gaoer;
		gaosan = OnlyAllBean.getInstance().gaosan;
		chuyi = OnlyAllBean.getInstance().chuyi;
		chuer = OnlyAllBean.getInstance().chuer;
		chusan = OnlyAllBean.getInstance().chusan;
		other = OnlyAllBean.getInstance().other;
	}

	/**
	 * Returns the selection to the calling screen with result code 4 and closes this one. Title,
	 * content, huizhi and duanxin are passed back unchanged from the incoming intent, and name is
	 * fixed to "3". The incoming intent must carry extras, or getExtras() yields null and the
	 * getInt calls throw.
	 */
	private void intentlogin() {

		Intent intent = new Intent(this, FaqiTongzhi.class);
		intent.putExtra("biaoti", getIntent().getStringExtra("biaoti"));
		intent.putExtra("content", getIntent().getStringExtra("content"));
		intent.putExtra("huizhi", getIntent().getExtras().getInt("huizhi"));
		intent.putExtra("duanxin", getIntent().getExtras().getInt("duanxin"));
		intent.putExtra("name", "3");
		this.setResult(4, intent);
		this.finish();

	}

	/**
	 * Copies every class with isCheck 1 from the six numbered grade lists into the matching
	 * selected list. The other list is not scanned; its choices reach othera directly through the
	 * tap handlers. Items already added by a tap are added a second time here, and
	 * removelistchongfua then drops those repeats.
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
		removelistchongfua();

	}

	// 去除集合中的重复元素
	private void removelistchongfu() {
		// Same pattern for each of the seven lists: for each i, scan j downward from the end and
		// remove entries whose class_name equals entry i's. Scanning downward means a removal
		// never shifts an index still to be visited. Example: names [A, B, A, C]. At i=0, j=3 (C)
		// stays and j=2 (A) is removed, giving [A, B, C]. No later pass finds a match, so the
		// first occurrence of each name survives in its original order.
		for (int i = 0; i < OnlyAllBean.getInstance().gaoyi.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().gaoyi.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().gaoyi.get(j).getClass_name().equals(OnlyAllBean.getInstance().gaoyi.get(i).getClass_name())) {
					OnlyAllBean.getInstance().gaoyi.remove(j);
				}
			}
		}

		// Grade-2 list, same downward scan keeping the first occurrence of each class_name.
		for (int i = 0; i < OnlyAllBean.getInstance().gaoer.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().gaoer.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().gaoer.get(j).getClass_name().equals(OnlyAllBean.getInstance().gaoer.get(i).getClass_name())) {
					OnlyAllBean.getInstance().gaoer.remove(j);
				}
			}
		}
		// Grade-3 list, same de-duplication.
		for (int i = 0; i < OnlyAllBean.getInstance().gaosan.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().gaosan.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().gaosan.get(j).getClass_name().equals(OnlyAllBean.getInstance().gaosan.get(i).getClass_name())) {
					OnlyAllBean.getInstance().gaosan.remove(j);
				}
			}
		}
		// Grade-4 list, same de-duplication.
		for (int i = 0; i < OnlyAllBean.getInstance().chuyi.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().chuyi.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().chuyi.get(j).getClass_name().equals(OnlyAllBean.getInstance().chuyi.get(i).getClass_name())) {
					OnlyAllBean.getInstance().chuyi.remove(j);
				}
			}
		}
		// Grade-5 list, same de-duplication.
		for (int i = 0; i < OnlyAllBean.getInstance().chuer.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().chuer.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().chuer.get(j).getClass_name().equals(OnlyAllBean.getInstance().chuer.get(i).getClass_name())) {
					OnlyAllBean.getInstance().chuer.remove(j);
				}
			}
		}
		// Grade-6 list, same de-duplication.
		for (int i = 0; i < OnlyAllBean.getInstance().chusan.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().chusan.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().chusan.get(j).getClass_name().equals(OnlyAllBean.getInstance().chusan.get(i).getClass_name())) {
					OnlyAllBean.getInstance().chusan.remove(j);
				}
			}
		}
		// The list for any other grade number, same de-duplication.
		for (int i = 0; i < OnlyAllBean.getInstance().other.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().other.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().other.get(j).getClass_name().equals(OnlyAllBean.getInstance().other.get(i).getClass_name())) {
					OnlyAllBean.getInstance().other.remove(j);
				}
			}
		}

	}

	// 去除已选集合中的重复元素
	private void removelistchongfua() {
		// Uses the same first-occurrence-wins scan on the six selected lists; othera is not
		// scanned. getGroupView also calls this on every header draw, so repeats added by "select
		// all" vanish before the summary is built. Example: gaoyia holding class X twice after two
		// "select all" taps shrinks back to one X.
		for (int i = 0; i < OnlyAllBean.getInstance().gaoyia.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().gaoyia.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().gaoyia.get(j).getClass_name().equals(OnlyAllBean.getInstance().gaoyia.get(i).getClass_name())) {
					OnlyAllBean.getInstance().gaoyia.remove(j);
				}
			}
		}

		// Selected grade-2 classes, same scan.
		for (int i = 0; i < OnlyAllBean.getInstance().gaoera.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().gaoera.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().gaoera.get(j).getClass_name().equals(OnlyAllBean.getInstance().gaoera.get(i).getClass_name())) {
					OnlyAllBean.getInstance().gaoera.remove(j);
				}
			}
		}
		// Selected grade-3 classes, same scan.
		for (int i = 0; i < OnlyAllBean.getInstance().gaosana.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().gaosana.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().gaosana.get(j).getClass_name().equals(OnlyAllBean.getInstance().gaosana.get(i).getClass_name())) {
					OnlyAllBean.getInstance().gaosana.remove(j);
				}
			}
		}
		// Selected grade-4 classes, same scan.
		for (int i = 0; i < OnlyAllBean.getInstance().chuyia.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().chuyia.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().chuyia.get(j).getClass_name().equals(OnlyAllBean.getInstance().chuyia.get(i).getClass_name())) {
					OnlyAllBean.getInstance().chuyia.remove(j);
				}
			}
		}
		// Selected grade-5 classes, same scan.
		for (int i = 0; i < OnlyAllBean.getInstance().chuera.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().chuera.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().chuera.get(j).getClass_name().equals(OnlyAllBean.getInstance().chuera.get(i).getClass_name())) {
					OnlyAllBean.getInstance().chuera.remove(j);
				}
			}
		}
		// Selected grade-6 classes, same scan.
		for (int i = 0; i < OnlyAllBean.getInstance().chusana.size() - 1; i++) {

			for (int j = OnlyAllBean.getInstance().chusana.size() - 1; j > i; j--) {

				if (OnlyAllBean.getInstance().chusana.get(j).getClass_name().equals(OnlyAllBean.getInstance().chusana.get(i).getClass_name())) {
					OnlyAllBean.getInstance().chusana.remove(j);
				}
			}
		}

	}

	private Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case MESSAGE_ERROR:
				Exception error = (Exception) msg.obj;
				adapter.notifyDataSetChanged();
				// The toast shows a fixed error prefix followed by the exception message, which
				// may be null.
				Toast.makeText(SelectClassname.this, "发生错误!" + error.getMessage(), Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	/**
	 * Running numbers, one per grade bucket, in the order rows arrive: count for grade 1, counta
	 * to counte for grades 2 to 6, countf for the rest. They start at 0 for each new activity. The
	 * third grade-1 class received gets count 3, and that number is what the group header lists as
	 * the selection summary.
	 */
	int count = 0, counta = 0, countb = 0, countc = 0, countd = 0, counte = 0, countf = 0;

	private void initData() {

		try {

			// Refetches when any one of the six numbered grade lists is empty; other is not
			// checked. Lists that are already filled then get the same classes appended again,
			// which is why onCreate runs removelistchongfu afterwards.
			if (OnlyAllBean.getInstance().gaoyi.size() == 0 || OnlyAllBean.getInstance().gaoer.size() == 0 || OnlyAllBean.getInstance().gaosan.size() == 0 || OnlyAllBean.getInstance().chuyi.size() == 0 || OnlyAllBean.getInstance().chuer.size() == 0 || OnlyAllBean.getInstance().chusan.size() == 0) {
				JsonUtil json = appState.getJsonUtil();

				JSONObject cond = new JSONObject();
				cond.put("school_year", appState.getSchoolYear() + "");
				cond.put("school_term", appState.getSchoolTerm() + "");
				cond.put("user_id", appState.getUserId_2());

				// The request is named get_user_class and is filtered by school year, school term
				// and user id. Each returned row is then read through moveToNext.
				String jsonstr = json.head("get_user_class").cond(cond).page().requestApi();
				json.resolveJson(jsonstr);

				HashMap<String, String> map = new HashMap<String, String>();
				while (json.moveToNext()) {

					String class_id = json.getStringColumn("class_id");
					String class_name = json.getStringColumn("class_name");
					String grade_id = json.getStringColumn("grade_id");
					// grade_no alone picks the bucket. Values 1 to 6 go to the six named lists,
					// and anything else, including 0, goes to other.
					int grade_no = json.getIntColumn("grade_no");

					RenKeBanJiUtil bkju = new RenKeBanJiUtil();

					if (grade_no == 1) {
						count = count + 1;
						bkju.setCount(count);
						bkju.setClass_name(class_name);
						bkju.setClass_id(class_id);
						OnlyAllBean.getInstance().gaoyi.add(bkju);
					} else if (grade_no == 2) {
						counta = counta + 1;
						bkju.setCount(counta);
						bkju.setClass_name(class_name);
						bkju.setClass_id(class_id);
						OnlyAllBean.getInstance().gaoer.add(bkju);
					} else if (grade_no == 3) {
						countb = countb + 1;
						bkju.setCount(countb);
						bkju.setClass_name(class_name);
						bkju.setClass_id(class_id);
						OnlyAllBean.getInstance().gaosan.add(bkju);
					} else if (grade_no == 4) {
						countc = countc + 1;
						bkju.setCount(countc);
						bkju.setClass_name(class_name);
						bkju.setClass_id(class_id);
						OnlyAllBean.getInstance().chuyi.add(bkju);
					} else if (grade_no == 5) {
						countd = countd + 1;
						bkju.setCount(countd);
						bkju.setClass_name(class_name);
						bkju.setClass_id(class_id);
						OnlyAllBean.getInstance().chuer.add(bkju);
					} else if (grade_no == 6) {
						counte = counte + 1;
						bkju.setCount(counte);
						bkju.setClass_name(class_name);
						bkju.setClass_id(class_id);
						OnlyAllBean.getInstance().chusan.add(bkju);
					} else {
						countf = countf + 1;
						bkju.setCount(countf);
						bkju.setClass_name(class_name);
						bkju.setClass_id(class_id);
						OnlyAllBean.getInstance().other.add(bkju);
					}

					map = new HashMap<String, String>();
					map.put("class_name", class_name);
					map.put("classid", class_id);
					map.put("grade_id", grade_id);
					map.put("grade_no", String.valueOf(grade_no));

					listTel.add(map);
				}

			}
		} catch (Exception error) {
			// A failure part-way through keeps the rows already added and reports the exception
			// through the handler.
			android.os.Message msg = new android.os.Message();
			msg.what = MESSAGE_ERROR;
			msg.obj = error;

			handler.sendMessage(msg);
		}
	}

	// 获取年级列表
	public void getDataRequest() {
		// Grades are fetched only while printList is empty. On failure printList stays empty, so
		// getGroupCount returns 0, and the error is passed to the handler.
		if (OnlyAllBean.getInstance().printList.size() == 0) {
			// Request getData/grade. Each row becomes a BanjiInfo of grade_id and grade_name,
			// appended to printList in server order, and that order is the group order on screen.
			JsonUtil json = appState.getJsonUtil();

			try {

				JSONObject cond = new JSONObject();

				String jsonstr = json.head("getData", "grade").cond(cond).requestApi();
				json.resolveJson(jsonstr);

				// With a count of 0 nothing is added, so printList stays empty and the next
				// opening of this screen requests again.
				int ebulletinCount = json.getCount();// 记录数
				if (ebulletinCount > 0) {

					while (json.moveToNext()) {
						int grade_id = json.getIntColumn("grade_id");
						String grade_name = json.getStringColumn("grade_name");
						BanjiInfo banjiInfo = new BanjiInfo(grade_id, grade_name);
						OnlyAllBean.getInstance().printList.add(banjiInfo);
					}
				}
			} catch (Exception e) {
				android.os.Message msg = new android.os.Message();
				msg.what = MESSAGE_ERROR;
				msg.obj = e;
				handler.sendMessage(msg);
			}
		}
	}

	private void init() {

		// Wires the confirm and back buttons to onClick, sets the title and attaches
		// ContentAdapter to the expandable list.
		surebtn = (Button) findViewById(R.id.surebtn);
		surebtn.setOnClickListener(this);
		Button back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title);
		title.setText("选择班级");

		selectclassname = (ExpandableListView) findViewById(R.id.selectclassname);
		// printList is the same list object the adapter keeps as father_List, so the adapter code
		// can use either name for the group at a position.
		adapter = new ContentAdapter(this, OnlyAllBean.getInstance().printList, listTel);

		selectclassname.setAdapter(adapter);
		// Removes the default arrow; getGroupView draws its own expand arrow in group_state.
		selectclassname.setGroupIndicator(null);

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			// Unlike confirm, back starts FaqiTongzhi as a new activity instead of returning a
			// result. It still forwards the four extras and name "3", then closes this screen.
			Intent intent = new Intent(this, FaqiTongzhi.class);
			intent.putExtra("biaoti", getIntent().getStringExtra("biaoti"));
			intent.putExtra("content", getIntent().getStringExtra("content"));
			intent.putExtra("huizhi", getIntent().getExtras().getInt("huizhi"));
			intent.putExtra("duanxin", getIntent().getExtras().getInt("duanxin"));
			intent.putExtra("name", "3");
			startActivity(intent);
			finish();

		} else if (v.getId() == R.id.surebtn) {
			// Copies checked classes into the selected lists and then removes repeats. Those six
			// lists and othera decide whether the selection is accepted.
			setrelustlist();
			// The selection is accepted when any of the seven selected lists holds an entry.
			// Otherwise only a toast asking the user to choose a class is shown.
			if (OnlyAllBean.getInstance().gaoyia.size() > 0 || OnlyAllBean.getInstance().gaoera.size() > 0 || OnlyAllBean.getInstance().gaosana.size() > 0 || OnlyAllBean.getInstance().chuyia.size() > 0 || OnlyAllBean.getInstance().chuera.size() > 0 || OnlyAllBean.getInstance().chusana.size() > 0 || OnlyAllBean.getInstance().othera.size() > 0) {
				intentlogin();
			} else {
				Toast.makeText(SelectClassname.this, "请选择班级", Toast.LENGTH_SHORT).show();
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a back press counts; auto-repeats are ignored. This path
		// passes just name "4" and none of the title or content extras.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent(this, FaqiTongzhi.class);

			intent.putExtra("name", "4");
			startActivity(intent);
			finish();
		}

		// Returns false for every key, including back, so no key is reported as consumed.
		return false;
	}

	/**
	 * Adapts grades to groups and gives each grade a single child row holding a grid of its
	 * classes. It reads and writes the outer class lists and the OnlyAllBean selected lists
	 * directly.
	 */
	class ContentAdapter extends BaseExpandableListAdapter {
		private Context context;
		private List<BanjiInfo> father_List;
		private List<HashMap> renKeBanJiUtil;

		public ContentAdapter(Context context2, List<BanjiInfo> father_List2, List<HashMap> renKeBanJiUtil2) {

			this.context = context2;
			this.father_List = father_List2;
			this.renKeBanJiUtil = renKeBanJiUtil2;

		}

		public int getGroupCount() {
			return father_List != null ? father_List.size() : 0;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// Exactly one child per grade: the grid row built in getChildView, which holds all
			// classes of that grade.
			return 1;
		}

		public Object getGroup(int groupPosition) {
			return father_List.get(groupPosition);
		}

		public Object getChild(int groupPosition, int childPosition) {
			int grade_id = father_List.get(groupPosition).getGrade_id();
			// Maps grade_id to its class list. For example grade_id 4 gives chuyi, and any id
			// outside 1 to 6 gives other. getChildView and the tap handlers repeat this same
			// mapping.
			return grade_id == 1 ? gaoyi : grade_id == 2 ? gaoer : grade_id == 3 ? gaosan : grade_id == 4 ? chuyi : grade_id == 5 ? chuer : grade_id == 6 ? chusan : other;
		}

		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		/**
		 * Ids are plain positions, and they stay stable only while printList keeps its order and
		 * length.
		 */
		public boolean hasStableIds() {

			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;

		}

		/**
		 * Caches the header's views in the row's tag, so a recycled convertView skips the
		 * findViewById calls.
		 */
		class ViewHolderFather {
			ImageView group_state;
			TextView tvFather;
			TextView group_text;
			TextView quanxuan;
			TextView fanxuan;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			ViewHolderFather father_vh;
			if (convertView == null) {
				LayoutInflater factory = LayoutInflater.from(context);
				convertView = factory.inflate(R.layout.selectitem, null);
				father_vh = new ViewHolderFather();
				father_vh.group_text = (TextView) convertView.findViewById(R.id.group_text);
				father_vh.tvFather = (TextView) convertView.findViewById(R.id.group_title);
				father_vh.quanxuan = (TextView) convertView.findViewById(R.id.quanxuan);
				father_vh.fanxuan = (TextView) convertView.findViewById(R.id.fanxuan);
				father_vh.group_state = (ImageView) convertView.findViewById(R.id.group_state);
				convertView.setTag(father_vh);
			} else {
				father_vh = (ViewHolderFather) convertView.getTag();
			}
			father_vh.tvFather.setText(father_List.get(groupPosition).getGrade_name());
			// Removes repeated entries from the selected lists before the summary below is built
			// from them.
			removelistchongfua();
			// Cleared first because the view may be recycled from another grade. Groups whose
			// grade id is outside 1 to 6 keep this empty text.
			father_vh.group_text.setText("");
			if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 1) {
				if (OnlyAllBean.getInstance().gaoyia != null) {
					if (OnlyAllBean.getInstance().gaoyia.size() > 0) {
						// Builds a summary of the count numbers of the selected classes, each
						// followed by "、", and drops the last character to remove the trailing
						// separator. Example: counts 2 and 5 give "2、5、", shown as "2、5". The text
						// is set on every loop pass, and the final pass leaves the full string.
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().gaoyia.size(); i++) {

							sb.append(OnlyAllBean.getInstance().gaoyia.get(i).getCount()).append("、");

							father_vh.group_text.setText(sb.toString().substring(0, sb.length() - 1));
						}
					} else {
						father_vh.group_text.setText("");
					}

				}
			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 2) {
				if (OnlyAllBean.getInstance().gaoera != null) {
					if (OnlyAllBean.getInstance().gaoera.size() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().gaoera.size(); i++) {
							sb.append(OnlyAllBean.getInstance().gaoera.get(i).getCount()).append("、");
							father_vh.group_text.setText(sb.toString().substring(0, sb.length() - 1));
						}
					} else {
						father_vh.group_text.setText("");
					}
				}

			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 3) {
				if (OnlyAllBean.getInstance().gaosana != null) {
					if (OnlyAllBean.getInstance().gaosana.size() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().gaosana.size(); i++) {
							sb.append(OnlyAllBean.getInstance().gaosana.get(i).getCount()).append("、");
							father_vh.group_text.setText(sb.toString().substring(0, sb.length() - 1));
						}
					} else {
						father_vh.group_text.setText("");
					}
				}

			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 4) {
				if (OnlyAllBean.getInstance().chuyia != null) {
					if (OnlyAllBean.getInstance().chuyia.size() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().chuyia.size(); i++) {
							sb.append(OnlyAllBean.getInstance().chuyia.get(i).getCount()).append("、");
							father_vh.group_text.setText(sb.toString().substring(0, sb.length() - 1));
						}
					} else {
						father_vh.group_text.setText("");
					}
				}

			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 5) {
				if (OnlyAllBean.getInstance().chuera != null) {
					if (OnlyAllBean.getInstance().chuera.size() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().chuera.size(); i++) {
							sb.append(OnlyAllBean.getInstance().chuera.get(i).getCount()).append("、");
							father_vh.group_text.setText(sb.toString().substring(0, sb.length() - 1));
						}
					} else {
						father_vh.group_text.setText("");
					}
				}
			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 6) {
				if (OnlyAllBean.getInstance().chusana != null) {
					if (OnlyAllBean.getInstance().chusana.size() > 0) {
						StringBuilder sb = new StringBuilder();
						for (int i = 0; i < OnlyAllBean.getInstance().chusana.size(); i++) {
							sb.append(OnlyAllBean.getInstance().chusana.get(i).getCount()).append("、");
							father_vh.group_text.setText(sb.toString().substring(0, sb.length() - 1));
						}
					} else {
						father_vh.group_text.setText("");
					}
				}
			}

			// Listeners are set again on every draw, because a recycled header may have belonged
			// to another grade. Each grade's pair works on its own class list and selected list.
			if (father_List.get(groupPosition).getGrade_id() == 1) {

				father_vh.quanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// "Select all" sets isCheck 1 on every class and appends each one to the
						// selected list, even if it is already there. The repeats are removed on
						// the next header draw or on confirm.
						for (RenKeBanJiUtil ts : gaoyi) {
							ts.setIsCheck(1);
							OnlyAllBean.getInstance().gaoyia.add(ts);

						}
						// Collapsing and re-expanding the group rebuilds the child grid so the new
						// flags show. notifyDataSetChanged redraws the header summary.
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
				});
				father_vh.fanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// "Invert" flips every class: unchecked ones become checked and are added,
						// checked ones become unchecked and are removed from the selected list.
						for (RenKeBanJiUtil ts : gaoyi) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								OnlyAllBean.getInstance().gaoyia.add(ts);
							} else {
								ts.setIsCheck(0);

								OnlyAllBean.getInstance().gaoyia.remove(ts);

							}

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
				});

			} else if (father_List.get(groupPosition).getGrade_id() == 2) {

				father_vh.quanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaoer) {
							ts.setIsCheck(1);
							OnlyAllBean.getInstance().gaoera.add(ts);

						}

						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();
					}
				});
				father_vh.fanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaoer) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								OnlyAllBean.getInstance().gaoera.add(ts);
							} else {
								ts.setIsCheck(0);
								OnlyAllBean.getInstance().gaoera.remove(ts);
							}
						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
				});
			} else if (father_List.get(groupPosition).getGrade_id() == 3) {

				father_vh.quanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaosan) {
							ts.setIsCheck(1);
							OnlyAllBean.getInstance().gaosana.add(ts);

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();
					}
				});

				father_vh.fanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : gaosan) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								OnlyAllBean.getInstance().gaosana.add(ts);
							} else {
								ts.setIsCheck(0);
								OnlyAllBean.getInstance().gaosana.remove(ts);
							}

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
				});
			} else if (father_List.get(groupPosition).getGrade_id() == 4) {

				father_vh.quanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuyi) {
							ts.setIsCheck(1);
							OnlyAllBean.getInstance().chuyia.add(ts);

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();
					}
				});

				father_vh.fanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuyi) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								OnlyAllBean.getInstance().chuyia.add(ts);

							} else {
								ts.setIsCheck(0);
								OnlyAllBean.getInstance().chuyia.remove(ts);
							}

						}

						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
				});

			} else if (father_List.get(groupPosition).getGrade_id() == 5) {

				father_vh.quanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuer) {
							ts.setIsCheck(1);
							OnlyAllBean.getInstance().chuera.add(ts);

						}

						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();
					}
				});

				father_vh.fanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chuer) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								OnlyAllBean.getInstance().chuera.add(ts);

							} else {
								ts.setIsCheck(0);
								OnlyAllBean.getInstance().chuera.remove(ts);
							}

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
				});

			} else if (father_List.get(groupPosition).getGrade_id() == 6) {

				father_vh.quanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chusan) {
							ts.setIsCheck(1);
							OnlyAllBean.getInstance().chusana.add(ts);

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();
					}
				});

				father_vh.fanxuan.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						for (RenKeBanJiUtil ts : chusan) {
							if (ts.getIsCheck() == 0) {
								ts.setIsCheck(1);
								OnlyAllBean.getInstance().chusana.add(ts);
							} else {
								ts.setIsCheck(0);
								OnlyAllBean.getInstance().chusana.remove(ts);
							}

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
				});
			} else {
				// Groups with a grade id outside 1 to 6 get their listeners through this helper,
				// working on the other list.
				setfetherlistner(other, father_vh.quanxuan, father_vh.fanxuan, groupPosition);
			}

			// The arrow resource follows the expanded state: xia_la when open, shang_la when
			// closed.
			if (isExpanded) {

				father_vh.group_state.setBackgroundResource(R.drawable.xia_la);

			} else {
				father_vh.group_state.setBackgroundResource(R.drawable.shang_la);
			}

			return convertView;
		}

		/**
		 * The parameter named gaoyi hides the outer field of that name, so both handlers act only
		 * on the list passed in, which is other from getGroupView.
		 */
		private void setfetherlistner(final List<RenKeBanJiUtil> gaoyi, TextView quanxuan, TextView fanxuan,
                                      final int groupPosition) {
			quanxuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// This "select all" only sets isCheck 1; it adds nothing to othera. It then
					// redraws the group the same way the grade 1–6 handlers do.
					for (RenKeBanJiUtil ts : gaoyi) {
						ts.setIsCheck(1);

					}
					selectclassname.collapseGroup(groupPosition);
					selectclassname.expandGroup(groupPosition);
					notifyDataSetChanged();
				}
			});
			fanxuan.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// othera is cleared before the toggle loop. Unlike the grade 1–6 handlers,
					// this one does not call notifyDataSetChanged.
					OnlyAllBean.getInstance().othera.clear();
					// After the clear, othera ends up holding exactly the classes that this pass
					// turned from unchecked to checked.
					for (RenKeBanJiUtil ts : gaoyi) {
						if (ts.getIsCheck() == 0) {
							ts.setIsCheck(1);
							OnlyAllBean.getInstance().othera.add(ts);
						} else {
							ts.setIsCheck(0);
							OnlyAllBean.getInstance().othera.remove(ts);
						}

					}
					selectclassname.collapseGroup(groupPosition);
					selectclassname.expandGroup(groupPosition);

				}
			});
		}

		/**
		 * Caches the grid view in the child row's tag for reuse.
		 */
		class ViewHolderSon {
			MyGridView toolbarGrid;

		}

		@SuppressLint("NewApi")
		@Override
		public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {
			ViewHolderSon son_vh;

			if (convertView == null) {
				LayoutInflater factory = LayoutInflater.from(context);

				convertView = factory.inflate(R.layout.girdview, null);
				son_vh = new ViewHolderSon();
				son_vh.toolbarGrid = (MyGridView) convertView.findViewById(R.id.gridView1);
				convertView.setTag(son_vh);
			} else {
				son_vh = (ViewHolderSon) convertView.getTag();
			}
			// Five columns per row. A grade with 12 classes fills three grid rows: 5, 5 and 2.
			son_vh.toolbarGrid.setNumColumns(5);
			if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 1) {
				// A new grid adapter is built on every child draw over the grade's class list. The
				// 2 is passed through as given. This assignment is why rkbjdapter always refers to
				// the latest grid.
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, gaoyi, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 2) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, gaoer, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 3) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, gaosan, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 4) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, chuyi, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 5) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, chuer, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 6) {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, chusan, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			} else {
				rkbjdapter = new RenKeBanJiA(SelectClassname.this, other, 2);
				son_vh.toolbarGrid.setAdapter(rkbjdapter);
			}

			// The tapped position indexes the same list that was given to the grid adapter above,
			// so postion selects that exact class.
			son_vh.toolbarGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int postion, long arg3) {
					if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 1) {
						// Toggles the tapped class. Checking it adds it to gaoyia, and unchecking
						// removes it. The group is then collapsed, re-expanded and notified so the
						// grid and the summary both redraw.
						RenKeBanJiUtil tsu = gaoyi.get(postion);
						if (tsu.getIsCheck() == 0) {
							tsu.setIsCheck(1);
							OnlyAllBean.getInstance().gaoyia.add(tsu);
						} else {
							tsu.setIsCheck(0);
							OnlyAllBean.getInstance().gaoyia.remove(tsu);

						}
						selectclassname.collapseGroup(groupPosition);
						selectclassname.expandGroup(groupPosition);
						notifyDataSetChanged();

					}
					else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 2) {
						// Grade 2: same toggle, kept in gaoera.
						RenKeBanJiUtil tsu = gaoer.get(postion);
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

					} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 3) {
						// Grade 3: same toggle, kept in gaosana.
						RenKeBanJiUtil tsu = gaosan.get(postion);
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

					} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 4) {
						// Grade 4: same toggle, kept in chuyia.
						RenKeBanJiUtil tsu = chuyi.get(postion);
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

					} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 5) {
						// Grade 5: same toggle, kept in chuera.
						RenKeBanJiUtil tsu = chuer.get(postion);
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

					} else if (OnlyAllBean.getInstance().printList.get(groupPosition).getGrade_id() == 6) {
						// Grade 6: same toggle, kept in chusana.
						RenKeBanJiUtil tsu = chusan.get(postion);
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
						// Selections in other go to othera. The confirm button in onClick also
						// checks othera.
						RenKeBanJiUtil tsu = other.get(postion);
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

				}
			});

			return convertView;
		}

		/**
		 * Flips only the isCheck flag of the class at postion, with no selected-list change. It
		 * then refreshes the grid adapter created most recently, which may belong to a different
		 * grade than the list passed in.
		 */
		private void setclick(List<RenKeBanJiUtil> gaoyi, int postion) {
			RenKeBanJiUtil tsu = gaoyi.get(postion);
			if (tsu.getIsCheck() == 0) {
				tsu.setIsCheck(1);
			} else {
				tsu.setIsCheck(0);
			}
			rkbjdapter.notifyDataSetChanged();
		}

	}
}
