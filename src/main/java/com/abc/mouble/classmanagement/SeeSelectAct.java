package com.abc.mouble.classmanagement;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.evaluation.SideBar;
import com.abc.oa.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Lists the students passed in the "select" extra, sorted by the first letter of their names, with
 * a side bar of those letters. Tapping a row flips its select flag between "0" and "1" and
 * broadcasts the changed student on the refresh action. Submit first broadcasts FINISH, then
 * broadcasts the students marked "1" on the select action, then closes. A window overlay shows the
 * letter being touched on the side bar; it is added in findView and removed in onDestroy.
 * getFirstChar turns a name into an uppercase index letter, using pinyin for Chinese characters
 * and "#" for anything else.
 */
public class SeeSelectAct extends Activity implements View.OnClickListener {
	private static final String INTENT_BROADCAST = "com.abc.mouble.classmanagement.action.REFRESH";
	private static final String INTENT_SELECT = "com.abc.mouble.classmanagement.action.SELECT";

	/**
	 * The list is static, so it outlives each instance; findView clears it before rebuilding it.
	 */
	static List<String> listxiaonei = new ArrayList<String>();
	TextView title, selectlist;
	Button back;
	EditText edittext;
	ListView list;
	SideBar sideBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	List<Student> isSelectList = new ArrayList<Student>();
	StudentAdapter mAdapter;
	TextView tvtijiao;
	Position person;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_see_select);
		// This must be set before findView, because findView sorts and indexes this list.
		isSelectList = (List<Student>) getIntent().getSerializableExtra(
				"select");
		findView();
	}

	@Override
	protected void onDestroy() {
		// The overlay is added directly to the window manager, so it has to be removed before the
		// activity goes away.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
		}
		super.onDestroy();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("选中名单");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		edittext = (EditText) findViewById(R.id.edittext);
		list = (ListView) findViewById(R.id.list);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any value other than "0" becomes "0".
				if (isSelectList.get(position).getSelect().equals("0")) {
					isSelectList.get(position).setSelect("1");
				} else {
					isSelectList.get(position).setSelect("0");
				}
				Intent intent = new Intent(INTENT_BROADCAST);
				// The position lines up with isSelectList because the adapter was built on this
				// same list after it was sorted.
				intent.putExtra("student", isSelectList.get(position));
				LocalBroadcastManager.getInstance(SeeSelectAct.this)
						.sendBroadcast(intent);
				mAdapter.notifyDataSetChanged();
			}
		});
		sideBar = (SideBar) findViewById(R.id.sideBar);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.ITouchingLetterChangedListener() {

			@Override
			public void OnTouchingLetterChanged(String cString) {
				// i stays -1 when the letter string is empty; a found position scrolls the list to
				// the row just before it.
				int i = -1;
				if (cString.length() > 0) {
					i = mAdapter.getPositionForSection(cString.charAt(0));
				}
				if (i != -1) {
					list.setSelection(i - 1);
				} else if (cString.contains("#")) {
					// 表示移动到开始位置
					list.setSelection(0);
				}
			}

		});
		selectlist = (TextView) findViewById(R.id.selectlist);
		selectlist.setOnClickListener(this);
		tvtijiao = (TextView) findViewById(R.id.tvtijiao);
		tvtijiao.setOnClickListener(this);

		listxiaonei.clear();
		if (isSelectList.size() > 0) {
			getNewList();
			for (int i = 0; i < isSelectList.size(); i++) {
				listxiaonei
						.add(getFirstChar(isSelectList.get(i).getStudent_name()));
			}
			// Duplicate letters are dropped and the rest sorted. For example, names starting with
			// 张, 李 and 张 give Z, L, Z, which becomes L, Z. "#" sorts before the letters because
			// its code 35 is below 'A' (65).
			HashSet h = new HashSet(listxiaonei);
			listxiaonei.clear();
			listxiaonei.addAll(h);
			Collections.sort(listxiaonei);
		}

		sideBar.setList(listxiaonei);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The overlay can't be touched or focused, so it never takes input from the list
		// underneath.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);

		mWindowManager.addView(mDialogText, lp);
		sideBar.setTextView(mDialogText);
		sideBar.invalidate();

		// The adapter is created after sorting, so its rows follow the same letter order as the
		// side bar.
		mAdapter = new StudentAdapter(this, isSelectList, "0");
		list.setAdapter(mAdapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.selectlist:
			finish();
			break;
		case R.id.tvtijiao:
			Intent stopFinish = new Intent("com.abc.mouble.classmanagement.FINISH");
			LocalBroadcastManager.getInstance(this).sendBroadcast(stopFinish);
			List<Student> mm = new ArrayList<Student>();
			// Only students with select "1" are sent; the ArrayList is cast so the Serializable
			// putExtra overload is used.
			for (int i = 0; i < isSelectList.size(); i++) {
				if (isSelectList.get(i).getSelect().equals("1")) {
					mm.add(isSelectList.get(i));
				}
			}
			Intent intent = new Intent(INTENT_SELECT);
			intent.putExtra("student", (Serializable) mm);
			LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
			finish();
			break;
		}
	}

	/**
	 * The TreeSet compares by student id, so it keeps only the first student seen for each id and
	 * returns them in ascending id order.
	 */
	private static ArrayList<Student> removeDuplicateUser(List<Student> users) {
		Set<Student> set = new TreeSet<Student>(new Comparator<Student>() {
			@Override
			public int compare(Student o1, Student o2) {
				// 字符串则按照asicc码升序排列
				return o1.getStudent_id().compareTo(o2.getStudent_id());
			}
		});
		set.addAll(users);
		return new ArrayList<Student>(set);
	}

	private void getNewList() {
		// 对list进行排序，排序的规则是按照list中的name字段首字母，升序排列
		Collections.sort(isSelectList, new Comparator<Student>() {
			@Override
			public int compare(Student lhs, Student rhs) {
				// getFirstChar returns only letters or "#". A "#" on the left returns 1, a "#" on
				// the right returns -1, and two "#" return 0. This puts "#" names last, while
				// letters compare alphabetically, e.g. "K" against "#" gives -1.
				if (!getFirstChar(lhs.getStudent_name()).equals("@")
						&& !getFirstChar(rhs.getStudent_name()).equals("#")) {
					if (getFirstChar(lhs.getStudent_name()).equals("#")
							|| getFirstChar(rhs.getStudent_name()).equals("@")) {
						return 1;
					} else {
						return getFirstChar(lhs.getStudent_name()).compareTo(
								getFirstChar(rhs.getStudent_name()));
					}
				} else {
					return getFirstChar(lhs.getStudent_name()).equals(
							getFirstChar(rhs.getStudent_name())) ? 0 : -1;
				}
			}
		});
	}

	public String getFirstChar(String value) {
		// The value must not be empty, or charAt(0) throws.
		char firstChar = value.charAt(0);
		// pinyin4j returns null for characters that are not Chinese; for 张 it gives readings such
		// as "zhang1", and only the first reading is used.
		String[] print = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		if (print == null) {
			// Subtracting 32 turns a lowercase ASCII letter into uppercase, e.g. 'b' (98) becomes
			// 'B' (66).
			if (firstChar >= 'a' && firstChar <= 'z'){
				firstChar -= 32;
			}
			if (firstChar >= 'A' && firstChar <= 'Z') {
				return String.valueOf(firstChar);
			} else {
				return "#";
			}
		} else {
			// The pinyin starts with a lowercase letter, so subtracting 32 uppercases it: 'z'
			// becomes 'Z'.
			return String.valueOf((char) (print[0].charAt(0) - 32));
		}
	}
}
