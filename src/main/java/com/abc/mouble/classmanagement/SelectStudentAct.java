/*
 * Shows the students of one class as loaded from the server and lets the user search them, jump by
 * initial letter and tick students, then sends the ticked list back by local broadcast. onCreate
 * reads the class and the earlier selection and starts a worker thread; getData fills mList there
 * and posts to handler, whose case 1 dedupes and sorts the rows into deletList, builds the sidebar
 * letter index and creates the adapter. A row tap or a REFRESH broadcast changes the row's select
 * flag and then goes through handler case 0, which keeps the static isSelectList in step and
 * updates the count. Submit broadcasts isSelectList with the SELECT action and closes the screen.
 */
package com.abc.mouble.classmanagement;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.evaluation.SideBar;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class SelectStudentAct extends Activity implements
		View.OnClickListener {
	MobileOAApp appState;
	Button back;
	TextView title;
	/**
	 * Class passed in by the caller; its class id drives the request and its class name is the
	 * title.
	 */
	Position person;
	// 列表
	ListView list;
	// 搜索框
	EditText edittext;
	// 侧边大列表
	SideBar sideBar;
	/**
	 * Floating letter shown while the sidebar is touched; it is created and added to the window in
	 * handler case 1 and removed in onDestroy.
	 */
	private TextView mDialogText;
	private WindowManager mWindowManager;
	StudentAdapter mAdapter;
	// 数据集合
	List<Student> mList = new ArrayList<Student>();
	/**
	 * Rows the adapter shows. Handler case 1 replaces it with a deduped, sorted copy of mList, and
	 * the search box later refills it in place.
	 */
	List<Student> deletList = new ArrayList<Student>();
	// 姓名首字母列表
	static List<String> listxiaonei = new ArrayList<String>();
	// 选择的列表
	static List<Student> isSelectList = new ArrayList<Student>();
	// 下方选择状态textview
	TextView tvischeck;
	TextView tvall;
	TextView selectlist;
	TextView tvtijiao;
	/**
	 * Action of a broadcast that carries one Student whose select flag changed on another screen.
	 */
	private static final String INTENT_BROADCAST = "com.abc.mouble.classmanagement.action.REFRESH";
	/**
	 * Action of the result broadcast that carries the final selection when the user submits.
	 */
	private static final String INTENT_SELECT = "com.abc.mouble.classmanagement.action.SELECT";
	LoadingDialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appState = (MobileOAApp) getApplicationContext();
		person = (Position) getIntent().getSerializableExtra("person");
		// The earlier selection replaces the static list, so rows with a matching student_id come
		// up pre-ticked in getData.
		isSelectList = (List<Student>) getIntent().getSerializableExtra("mList");
		setContentView(R.layout.act_select_student);
		findView();

		loadingDialog = new LoadingDialog(this, "数据加载中..");
		loadingDialog.show();
		// getData runs off the UI thread, and its result reaches the views only through handler.
		new Thread(new MyThread()).start();
		// 注册广播
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(INTENT_BROADCAST);
		// Both receivers registered here are unregistered in onDestroy.
		broadcastManager.registerReceiver(bordcastReceiver, intentFilter);
		
		IntentFilter intent = new IntentFilter();
		intent.addAction("com.abc.mouble.classmanagement.FINISH");
		broadcastManager.registerReceiver(bordcastReceiverFinish,
				intent);
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(this);
		broadcastManager.unregisterReceiver(bordcastReceiver);
		broadcastManager.unregisterReceiver(bordcastReceiverFinish);
		// The overlay exists only after a successful load, so a screen closed before that, or
		// after a failed load, has nothing to remove.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}

	public class MyThread extends Thread {
		public void run() {
			getData();
		}
	}

	/**
	 * Runs on the worker thread. It only fills mList and reports through handler: what=1 when the
	 * list is ready, what=2 with the server msg or the error.
	 */
	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm());
			hashmap.put("class_id", person.getClassid());
			String result = jsonUtil.head("get_parents_by_class")
					.cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			// Only code "0" counts as success; any other code shows the server's msg through
			// handler case 2.
			if (JSONUtils.getString(json, "code").equals("0")) {
				JSONArray results = JSONUtils.getJsonArray(json, "results");
				for (int i = 0; i < results.length(); i++) {
					JSONObject json_results = results.getJSONObject(i);
					Student ss = new Student();
					ss.setStudent_id(JSONUtils.getString(json_results,
							"student_id"));
					ss.setStudent_name(JSONUtils.getString(json_results,
							"student_name"));
					ss.setUser_id(JSONUtils.getString(json_results, "user_id"));
					ss.setAccount_id(JSONUtils.getString(json_results,
							"account_id"));
					ss.setGuardian_name(JSONUtils.getString(json_results,
							"guardian_name"));
					ss.setUser_relation_name(JSONUtils.getString(json_results,
							"user_relation_name"));
					boolean flag = false;
					//	上一界面已选择的标记
					for (int j = 0; j < isSelectList.size(); j++) {
						if (isSelectList.get(j).getStudent_id().equals(JSONUtils.getString(json_results,
								"student_id"))) {
							flag = true;
						}
					}
					if (flag) {
						ss.setSelect("1");
					} else {
						ss.setSelect("0");
					}
					 
							// Rows are added even if a student_id repeats; removeDuplicateUser
							// drops the repeats in handler case 1.
							mList.add(ss);
						 

				}
				// The handler is created on the main thread, so these messages are handled there
				// and may touch views.
				Message message=new Message();
				message.what=1;
				handler.sendMessage(message);
			} else {
				Message message=new Message();
				message.what=2;
				message.obj=JSONUtils.getString(json, "msg");
				handler.sendMessage(message);
			}
		} catch (Exception e) {
			Message message=new Message();
			message.what=2;
			message.obj=e.toString();
			handler.sendMessage(message);
		}
	}

	/**
	 * 初始化控件
	 */
	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText(person.getClass_name());
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		edittext = (EditText) findViewById(R.id.edittext);
		edittext.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// An empty box rebuilds the full deduped and sorted list from mList. Otherwise the
				// search runs over deletList as it currently stands, so each added character
				// narrows the rows already shown.
				String content = edittext.getText().toString();
				if (content.length() > 0) {
					List<Student> mm = search(content);
					deletList.clear();
					deletList.addAll(mm);
					mAdapter.notifyDataSetChanged();
				} else {
					deletList.clear();
					deletList.addAll(removeDuplicateUser(mList));
					getNewList();
					mAdapter.notifyDataSetChanged();
				}
				list.setSelection(0);
			}
		});
		list = (ListView) findViewById(R.id.list);
		// 选择状态
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The flag is flipped on the row object itself, and handler case 0 then adds or
				// removes that student in isSelectList.
				if (deletList.get(position).getSelect().equals("0")) {
					deletList.get(position).setSelect("1");

				} else {
					deletList.get(position).setSelect("0");
				}
				mAdapter.notifyDataSetChanged();
				Message msg=new Message();
				msg.what=0;
				msg.obj=deletList.get(position);
				handler.sendMessage(msg);
			}
		});
		// 侧边大列表
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {
			@Override
			public void OnTouchingLetterChanged(String cString) {
				// 该字母首次出现的位置
				int position = -1;
				if (cString.length() > 0) {
					// The adapter reports the first row for that letter, or -1 when no row has it.
					position = mAdapter.getPositionForSection(cString.charAt(0));
				}
				if (position != -1) {
					list.setSelection(position - 1);
				} else {
					// A "#" touch with no matching row scrolls to the top.
					if (cString.contains("#")) {
						list.setSelection(0);
					}
				}
			}
		});
		tvischeck = (TextView) findViewById(R.id.tvischeck);
		tvall = (TextView) findViewById(R.id.tvall);
		selectlist = (TextView) findViewById(R.id.selectlist);
		selectlist.setOnClickListener(this);
		tvtijiao = (TextView) findViewById(R.id.tvtijiao);
		tvtijiao.setOnClickListener(this);
	}

	private List<Student> search(String str) {
		List<Student> filterList = new ArrayList<Student>();// 过滤后的list

		// A query that starts with a digit, '+' or '/' is matched against the name with hyphens
		// and whitespace removed as well as unchanged; for example, "1 2" also matches names
		// containing "12".
		if (str.matches("^([0-9]|[/+]).*")) {
			// 正则表达式，如果是数字
			String simpleStr = str.replaceAll("\\-|\\s", "");
			for (Student contact : deletList) {
				if (contact.getStudent_name() != null) {
					if (contact.getStudent_name().contains(simpleStr)
							|| contact.getStudent_name().contains(str)) {
						if (!filterList.contains(contact)) {
							filterList.add(contact);
						}
					}
				}
			}
		} else {
			// Other queries match case-insensitively against either the name or its initial letter
			// from getFirstChar, so "z" finds names whose first character reads with a pinyin z.
			for (Student contact : deletList) {
				if (contact.getStudent_name() != null
						&& getFirstChar(contact.getStudent_name()) != null) {
					boolean isNameContains = contact.getStudent_name()
							.toLowerCase(Locale.CHINESE)
							.contains(str.toLowerCase(Locale.CHINESE));
					boolean isSortKeyContains = getFirstChar(contact.getStudent_name())
							.toLowerCase(Locale.CHINESE)
							.replace(" ", "").contains(str.toLowerCase(Locale.CHINESE));
					boolean isSimpleSpellContains = getFirstChar(contact.getStudent_name())
							.toLowerCase(Locale.CHINESE)
							.contains(str.toLowerCase(Locale.CHINESE));
					if (isNameContains || isSortKeyContains
							|| isSimpleSpellContains) {
						if (!filterList.contains(contact)) {
							filterList.add(contact);
						}
					}
				}
			}
		}

		return filterList;
	}

	public void onClick(View v) {
		int id1 = v.getId();
		// 返回按钮
		if (id1 == R.id.back) {
			finish();
		// 选择的名单
		} else if (id1 == R.id.selectlist) {
			// The selection screen receives the current selection list as the "select" extra.
			Intent intent = new Intent(this, SeeSelectAct.class);
			intent.putExtra("select", (Serializable) isSelectList);
			startActivity(intent);
		// 提交
		} else if (id1 == R.id.tvtijiao) {
			// The selection goes out by local broadcast and not as an activity result.
			Intent broadcast = new Intent(INTENT_SELECT);
			broadcast.putExtra("student", (Serializable) isSelectList);
			LocalBroadcastManager.getInstance(this).sendBroadcast(
					broadcast);
			finish();
		}
	}

	BroadcastReceiver bordcastReceiverFinish = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any FINISH broadcast closes this screen, for example when the whole flow is ending.
			finish();
		}
	};
	// 该界面广播
	BroadcastReceiver bordcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 获得Intent中携带的学生数据
			Student student = (Student) intent.getSerializableExtra("student");
			// The incoming flag is copied to every displayed row with the same student_id, and
			// handler case 0 then updates isSelectList.
			for (int i = 0; i < deletList.size(); i++) {
				if (student.getStudent_id().equals(deletList.get(i).getStudent_id())) {
					deletList.get(i).setSelect(student.getSelect());
				}
			}
			mAdapter.notifyDataSetChanged();
			Message msg=new Message();
			msg.what=0;
			msg.obj=student;
			handler.sendMessage(msg);
		}
	};

	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// 选择状态变化，更新已选列表
			case 0:
				Student p = (Student) msg.obj;
				// "0" removes entries with that student_id; any other value adds the student if
				// its id is not already present, so repeated ticks never add a second entry.
				if (p.getSelect().equals("0")) {
					for (int i = 0; i < isSelectList.size(); i++) {
						if (p.getStudent_id().equals(isSelectList.get(i).getStudent_id())) {
							isSelectList.remove(i);
						}
					}
				} else {
					boolean flag = false;
					for (int i = 0; i < isSelectList.size(); i++) {
						if (p.getStudent_id().equals(isSelectList.get(i).getStudent_id())) {
							flag = true;
						}
					}
					if (!flag) {
						isSelectList.add(p);
					}
				}
				tvischeck.setText("选" + isSelectList.size() + "人");
				break;
			case 1:
				// The sidebar index is rebuilt from the deduped rows' initial letters. The HashSet
				// drops repeats and the sort puts them in order; for example, the initials Z, L, Z
				// become L, Z.
				listxiaonei.clear();
				if (mList.size() > 0) {
					deletList = removeDuplicateUser(mList);
					getNewList();
					for (int i = 0; i < deletList.size(); i++) {
						listxiaonei.add(getFirstChar(deletList.get(i)
								.getStudent_name()));
					}
					HashSet h = new HashSet(listxiaonei);
					listxiaonei.clear();
					listxiaonei.addAll(h);
					Collections.sort(listxiaonei);
				}
				sideBar.setList(listxiaonei);
				mDialogText = (TextView) LayoutInflater.from(SelectStudentAct.this)
						.inflate(R.layout.list_position, null);
				mDialogText.setVisibility(View.INVISIBLE);
				mDialogText.setBackgroundColor(getResources().getColor(
						R.color.gray));
				mWindowManager = (WindowManager) SelectStudentAct.this
						.getSystemService(Context.WINDOW_SERVICE);
				// The overlay can neither take focus nor take touches, so it never intercepts
				// input meant for the list or the sidebar.
				WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
						// 初始化LayoutParams
						// 将宽高和灵敏度设置为固定值
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.WRAP_CONTENT,
						WindowManager.LayoutParams.TYPE_APPLICATION,
						WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
								| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
						PixelFormat.TRANSLUCENT);
				mWindowManager.addView(mDialogText, lp);
				sideBar.setTextView(mDialogText);
				sideBar.invalidate();
				// The total is counted after dedupe, so a student_id returned twice counts once.
				tvall.setText("总" + deletList.size() + "人");
				tvischeck.setText("选" + isSelectList.size() + "人");
				mAdapter = new StudentAdapter(SelectStudentAct.this,deletList,"0");
				list.setAdapter(mAdapter);
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				break;
			case 2:
				if (loadingDialog.isShowing()) {
					loadingDialog.dismiss();
				}
				String mm=(String)msg.obj;
				Toast.makeText(SelectStudentAct.this, mm, Toast.LENGTH_LONG).show();
				break;
			}
		}

	};
	/**
	 * Keeps the first Student added for each student_id, because the TreeSet ignores later equal
	 * ids. The result comes back ordered by student_id string, so "10" sorts before "9".
	 */
	private static ArrayList<Student> removeDuplicateUser(List<Student> users) {
		Set<Student> set = new TreeSet<Student>(new Comparator<Student>() {
			@Override
			public int compare(Student o1, Student o2) {
				return o1.getStudent_id().compareTo(o2.getStudent_id());
			}
		});
		set.addAll(users);
		return new ArrayList<Student>(set);
	}

	// 获得首字母及排序
	private void getNewList() {
		// Sorts by initial letter and puts "#" after the letters. Collections.sort is stable, so
		// rows with the same letter keep their student_id order from removeDuplicateUser.
		Collections.sort(deletList, new Comparator<Student>() {
			@Override
			public int compare(Student lhs, Student rhs) {
				if (getFirstChar(lhs.getStudent_name()).equals(
						getFirstChar(rhs.getStudent_name()))) {
					return 0;
				} else if (getFirstChar(lhs.getStudent_name()).equals("@")
						|| getFirstChar(rhs.getStudent_name()).equals("#")) {
					return -1;
				} else if (getFirstChar(lhs.getStudent_name()).equals("#")
						|| getFirstChar(rhs.getStudent_name()).equals("@")) {
					return 1;
				} else {
					return getFirstChar(lhs.getStudent_name()).compareTo(
							getFirstChar(rhs.getStudent_name()));
				}
			}
		});
	}

	/**
	 * Needs a non-empty name. A Chinese character gives the first letter of its first pinyin
	 * reading in upper case; a Latin letter is upper-cased; anything else, such as a digit, gives
	 * "#".
	 */
	public String getFirstChar(String value) {
		char firstCh = value.charAt(0);

		String[] print = PinyinHelper.toHanyuPinyinStringArray(firstCh);
		String key = null;
		if (print == null) {
			if (firstCh >= 'a' && firstCh <= 'z') {
				firstCh -= 32;
			}
			if (firstCh >= 'A' && firstCh <= 'Z') {
				key = String.valueOf(firstCh);
			} else {
				key = "#";
			}
		} else {
			// Pinyin readings are lower case, so subtracting 32 gives the capital; for example, a
			// reading "li3" gives 'L'.
			key = String.valueOf((char) (print[0].charAt(0) - 32));
		}

		return key;
	}

}
