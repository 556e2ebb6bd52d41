/*
 * Lets the user tick people in a received list and send the ticked state back. onCreate takes the
 * "per" extra and drops entries that repeat a teacher_id. findView then sorts the rest by the
 * first letter of the name, builds the distinct sorted letters for the side index bar and binds
 * the list to ScreeningAdapter. Row clicks go through the Handler, which flips a person's select
 * flag between "0" and "1", while the select-all and select-none buttons set every flag.
 * Confirming broadcasts the whole list locally and closes; a floating letter view added to the
 * window in findView is removed again in onDestroy.
 */
package com.abc.activity.addressbook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.oa.MobileOAApp;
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
 * 筛选
 *
 */
public class ScreeningAct extends Activity implements View.OnClickListener {
	/** 全选 */
	TextView select_all;
	/** 完成 */
	TextView yesSelect;
	/** 人员列表 */
	ListView list;
	/** 返回 */
	Button back;
	/** 完成 */
	TextView tvselectlist;
	/** 全不选 */
	TextView delect_all;
	/** 人员列表数据 */
	List<Personnel> per;
	/** 选中的人员列表 */
	List<Personnel> isSelect = new ArrayList<Personnel>();
	/** 没有成员的提示语 */
	TextView tishi;
	/** 应用程序的状态 */
	MobileOAApp appState;
	/** 列表和底部布局 */
	LinearLayout layout_content, lnbottom;
	/** 列表适配器 */
	ScreeningAdapter mAdapter;
	/** 联系人首字母列表 */
	static List<String> listxiaonei = new ArrayList<String>();
	/**
	 * Action of the local broadcast sent on confirm; it carries the full "per" list with each
	 * person's select flag.
	 */
	private static final String INTENT_SURE = "android.intent.action.SURE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_address_screening);
		// 加入Activity管理
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);
		// 获取人员列表，并按teacher_id去除重复的人员
		per = removeDuplicateUser((List<Personnel>) getIntent()
				.getSerializableExtra("per"));
		// findView sorts and reads per, so per has to be set before it runs.
		findView();
	}

	@Override
	protected void onDestroy() {
		// The letter view was added straight to the WindowManager in findView, so it is not part
		// of the activity's layout and has to be removed here by hand.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	/**
	 * Side letter index; findView gives it the letter list and the floating letter view.
	 */
	private com.abc.activity.evaluation.SideBar indexBar;
	private WindowManager mWindowManager;
	/**
	 * Floating letter shown while the index bar is touched; it is a window-level view a quarter of
	 * the screen wide.
	 */
	private TextView mDialogText;

	/**
	 * 控件绑定
	 */
	private void findView() {
		// 手选
		tvselectlist = (TextView) findViewById(R.id.tvselectlist);
		tvselectlist.setOnClickListener(this);
		yesSelect = (TextView) findViewById(R.id.yesSelect);
		yesSelect.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		list = (ListView) findViewById(R.id.list);
		// 按首字母排序
		getNewList();
		// 获得人员的首字母并去除重复的字母
		listxiaonei.clear();
		// One index letter per person, duplicates included, e.g. "Li", "Liu", "Wang" give L, L, W
		// before the set below reduces them to L, W.
		for (int i = 0; i < per.size(); i++) {
			listxiaonei.add(getFirstChar(per.get(i).getTeacher_name()));
		}
		// The HashSet loses the order, so the sort below restores it; String order puts "#" ahead
		// of "A".
		HashSet h = new HashSet(listxiaonei);
		listxiaonei.clear();
		listxiaonei.addAll(h);
		// 给字母排好顺序
		Collections.sort(listxiaonei);

		// 设置适配器
		mAdapter = new ScreeningAdapter(this, per, handler);
		// The adapter keeps this same per list, so flag changes made here show after
		// notifyDataSetChanged.
		list.setAdapter(mAdapter);
		// 列表点击事件
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Clicks are not handled here but posted to the handler as what 0 with the row
				// position.
				Message msg = new Message();
				msg.what = 0;
				msg.obj = position;
				handler.sendMessage(msg);
			}
		});
		// 全选
		select_all = (TextView) findViewById(R.id.select_all);
		select_all.setOnClickListener(this);
		// 全不选
		delect_all = (TextView) findViewById(R.id.delect_all);
		delect_all.setOnClickListener(this);
		layout_content = (LinearLayout) findViewById(R.id.layout_content);
		lnbottom = (LinearLayout) findViewById(R.id.lnbottom);
		tishi = (TextView) findViewById(R.id.tishi);
		indexBar = (com.abc.activity.evaluation.SideBar) findViewById(R.id.all_sideBar);
		// These letters must match what the adapter computes for its rows, or a touched letter
		// finds no row.
		indexBar.setList(listxiaonei);
		// 快速滚动的布局
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// 获得手机屏幕的大小来适应该布局
		DisplayMetrics dm;
		dm = new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		// E.g. a 1080-pixel-wide screen gives a 270-pixel-wide letter view.
		int with = dm.widthPixels / 4;
		// Not focusable and not touchable, so the floating letter never takes input meant for the
		// list under it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(with,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		indexBar.setOnTouchingLetterChangedListener(new onTouching());
		// With an empty list the list and bottom bar are hidden and only the hint shows.
		if (per.size() == 0) {
			// 没有人员时，隐藏列表并显示提示
			layout_content.setVisibility(View.GONE);
			lnbottom.setVisibility(View.GONE);
			tishi.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 按首字母对人员列表排序
	 */
	private void getNewList() {
		// Collections.sort is stable, so people with the same letter keep the ascending teacher_id
		// order left by removeDuplicateUser.
		Collections.sort(per, new Comparator<Personnel>() {
			@Override
			public int compare(Personnel lhs, Personnel rhs) {
				// The default 1 stands when lhs has a name and rhs has none; with the -1 below, a
				// nameless person goes ahead of a named one.
				int i = 1;
				if (!TextUtils.isEmpty(lhs.getTeacher_name())
						&& !TextUtils.isEmpty(rhs.getTeacher_name())) {
					if (getFirstChar(lhs.getTeacher_name()).equals(
							getFirstChar(rhs.getTeacher_name()))) {
						i = 0;
					} else if (getFirstChar(lhs.getTeacher_name()).equals("@")
							|| getFirstChar(rhs.getTeacher_name()).equals("#")) {
						i = -1;
					} else {
						// Reached when the letters differ: a "#" on the left gives 1 and a "#" on
						// the right gave -1 above, so names without a letter sort after A to Z;
						// e.g. "#" against "L" returns 1.
						if (getFirstChar(lhs.getTeacher_name()).equals("#")
								|| getFirstChar(rhs.getTeacher_name()).equals(
								"@")) {
							i = 1;
						} else {

							// Both sides are single capitals here, so compareTo gives alphabetical
							// order, e.g. "L" against "W" is negative.
							i = getFirstChar(lhs.getTeacher_name()).compareTo(
									getFirstChar(rhs.getTeacher_name()));
						}
					}
				} else if (TextUtils.isEmpty(lhs.getTeacher_name())) {
					i = -1;
				}
				return i;
			}
		});

	}

	/**
	 * 获取首字母：汉字取拼音首字母，英文字母转为大写，其他显示#
	 */
	public String getFirstChar(String value) {
		// Empty names and names starting with anything but a Latin letter or a Chinese character
		// map to "#".
		String strFirstChar = "#";
		if (TextUtils.isEmpty(value)) {
			return strFirstChar;
		}
		char firstChar = value.charAt(0);
		// pinyin4j returns null for a character that is not Chinese, otherwise lowercase readings
		// such as "zhang1", one per pronunciation; only the first is used.
		String[] PinyinArray = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		if (PinyinArray != null) {
			// Subtracting 32 turns the lowercase ASCII initial into its capital, e.g. 'z' (122)
			// becomes 'Z' (90).
			strFirstChar = String.valueOf((char) (PinyinArray[0].charAt(0) - 32));
		} else {
			// 97 to 122 are 'a' to 'z'; after the shift only 'A' to 'Z' are kept, so digits,
			// symbols and other scripts stay "#".
			if (firstChar >= 97 && firstChar <= 122) {
				firstChar -= 32;
			}
			if (firstChar >= 'A' && firstChar <= 'Z') {
				strFirstChar = String.valueOf(firstChar);
			}
		}
		return strFirstChar;
	}

	/**
	 * 移动列表
	 *
	 */
	private class onTouching implements
			com.abc.activity.evaluation.SideBar.ITouchingLetterChangedListener {
		@Override
		public void OnTouchingLetterChanged(String str) {
			int position = -1;
			// getPositionForSection answers one past the row index, so position - 1 is the first
			// row with that letter; e.g. a first "W" at row 2 gives 3 and selects row 2.
			if (str.length() > 0) {
				position = mAdapter.getPositionForSection(str.charAt(0));
			}
			if (position != -1) {
				list.setSelection(position - 1);
			} else if (str.contains("#")) {
				list.setSelection(0);
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.yesSelect:
				// 发送广播，刷新被选中的人员列表
				Intent broadcast = new Intent(INTENT_SURE);
				broadcast.putExtra("per", (Serializable) per);
				LocalBroadcastManager.getInstance(ScreeningAct.this)
						.sendBroadcast(broadcast);
				finish();
				break;
			// 全选
			case R.id.select_all:
				// The pressed button gets the highlight colour and the other goes back to black.
				select_all.setTextColor(getResources().getColor(
						R.color.actionbarbg));
				delect_all.setTextColor(getResources().getColor(R.color.black));
				// Every flag becomes "1"; the adapter redraws from the same list.
				for (int i = 0; i < per.size(); i++) {
					per.get(i).setSelect("1");
				}
				mAdapter.notifyDataSetChanged();
				break;
			// 全不选
			case R.id.delect_all:
				select_all.setTextColor(getResources().getColor(R.color.black));
				delect_all.setTextColor(getResources().getColor(
						R.color.actionbarbg));
				for (int i = 0; i < per.size(); i++) {
					per.get(i).setSelect("0");
				}
				mAdapter.notifyDataSetChanged();
				break;
			// 手选
			case R.id.tvselectlist:
				// Both of these close without sending the broadcast.
				finish();
				break;
			case R.id.back:
				finish();
				break;
		}
	}

	/**
	 * 适配器的点击事件
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 0:
					// Flag "0" becomes "1"; any other value, "1" included, becomes "0".
					int position = (Integer) msg.obj;
					Personnel p = per.get(position);
					if (per.get(position).getSelect().equals("0")) {
						per.get(position).setSelect("1");
					} else {
						per.get(position).setSelect("0");
					}
					mAdapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * 去除重复的人员数据
	 */
	private static ArrayList<Personnel> removeDuplicateUser(
			List<Personnel> users) {
		// The TreeSet compares only teacher_id, so the first entry for an id is kept and later
		// ones are dropped, and the result comes out in ascending string order, e.g. ids "12",
		// "3", "12" give "12", "3".
		Set<Personnel> set = new TreeSet<Personnel>(
				new Comparator<Personnel>() {
					@Override
					public int compare(Personnel o1, Personnel o2) {
						return o1.getTeacher_id().compareTo(o2.getTeacher_id());
					}
				});
		set.addAll(users);
		return new ArrayList<Personnel>(set);
	}
}
