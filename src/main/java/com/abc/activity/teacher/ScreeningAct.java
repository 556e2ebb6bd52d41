/*
 * Shows the Personnel list passed in the "per" intent extra, sorted by the uppercase initial of
 * each teacher name, with a letter index bar beside it. findView sorts the list, collects its
 * distinct initials into the static listxiaonei, binds the adapter and wires the index bar so that
 * touching a letter scrolls the list. A floating TextView is added to the window to show the
 * touched letter and is removed in onDestroy. Tapping a row opens TeacherPerInfoAct with that
 * person and the ld and js extras.
 */
package com.abc.activity.teacher;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.addressbook.PersonalAdapter;
import com.abc.activity.addressbook.Personnel;
import com.abc.oa.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * 筛选
 * 
 */
public class ScreeningAct extends Activity {

	Button back;
	
	TextView title;
	ListView list;
	PersonalAdapter mPerAdapter;// 适配器

	List<Personnel> deletList;

	/**
	 * Static, so every instance shares it; findView clears and refills it each time it runs.
	 */
	static List<String> listxiaonei = new ArrayList<String>();
	com.abc.activity.evaluation.SideBar indexBar;
	private WindowManager mWindowManager;
	private TextView mDialogText;
	LinearLayout tishi;
	String type;
	String ld;
	String js;
	FrameLayout layout_2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_screening);
		// Unchecked cast of the serialized extra; getNewList sorts this same list in place.
		deletList = (List<Personnel>) getIntent().getSerializableExtra("per");
		type=getIntent().getStringExtra("type");
		ld=getIntent().getStringExtra("ld");
		js=getIntent().getStringExtra("js");
		findView();

	}

	@Override
	protected void onDestroy() {
		// Removes the overlay that findView attached through addView; the window manager holds it
		// until it is removed.
		mWindowManager.removeView(mDialogText);
		super.onDestroy();
	}

	private void findView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("筛选列表");
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ScreeningAct.this.finish();
			}
		});
		list = (ListView) findViewById(R.id.list);
		
		
		// Sorting must come before the adapter receives deletList, so row positions agree with
		// click lookups and section positions.
		getNewList();
		listxiaonei.clear();
		for (int i = 0; i < deletList.size(); i++) {

			listxiaonei.add(getFirstChar(deletList.get(i).getTeacher_name()));

		}
		// The HashSet drops duplicate initials and the sort restores order: Z, L, Z becomes L, Z.
		// "#" (code 35) sorts before A (code 65).
		HashSet h = new HashSet(listxiaonei);
		listxiaonei.clear();
		listxiaonei.addAll(h);
		Collections.sort(listxiaonei);
		mPerAdapter = new PersonalAdapter(this, deletList,"1");
		list.setAdapter(mPerAdapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(ScreeningAct.this,
						TeacherPerInfoAct.class);
				// position indexes the same sorted list that was handed to the adapter.
				intent.putExtra("personnel", deletList.get(position));
				intent.putExtra("ld", ld);
				intent.putExtra("js", js);
				startActivity(intent);
			}
		});

		//索引
		
		indexBar=(com.abc.activity.evaluation.SideBar) findViewById(R.id.all_sideBar);
		indexBar.setList(listxiaonei);
		
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics dm=new DisplayMetrics();
		mWindowManager.getDefaultDisplay().getMetrics(dm);
		// The overlay is a quarter of the screen width, for example 270 px on a 1080 px screen.
		// Its flags let touches pass through to the list below.
		int with=dm.widthPixels/4;
		
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(with,
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		indexBar.setOnTouchingLetterChangedListener(new com.abc.activity.evaluation.SideBar.ITouchingLetterChangedListener() {
			@Override
			public void OnTouchingLetterChanged(String cString) {
				// An empty string leaves position at -1. A found section scrolls one row earlier,
				// so a section starting at 5 selects row 4. An unfound string containing "#" jumps
				// to the top.
				int position=-1;
				if (cString.length() > 0) {
					position = mPerAdapter.getPositionForSection(cString
							.charAt(0));
				}
				if (position != -1) {
					list.setSelection(position - 1);
				}else if (cString.contains("#")){
					list.setSelection(0);//定位到列表首位
				}
			}

		});
		
		layout_2=(FrameLayout) findViewById(R.id.layout);
		tishi=(LinearLayout) findViewById(R.id.tishi);
		// An empty list hides the list frame and shows tishi instead.
		if(deletList.size()==0){
			tishi.setVisibility(View.VISIBLE);
			layout_2.setVisibility(View.GONE);
		}
	}

	private void getNewList() {


		Collections.sort(deletList, new Comparator<Personnel>() {
			@Override
			public int compare(Personnel lhs, Personnel rhs) {
				// When both names are non-empty, the same key compares equal; else a "#" key on
				// the right returns -1 and a "#" key on the left returns 1. If either name is empty or null, the result is 0 when
				// both are, -1 when only the left one is, else 1.
				int flag = 1;
				// Names with equal initials compare as 0, and Collections.sort is stable, so those
				// names keep their incoming order.
				if (!TextUtils.isEmpty(lhs.getTeacher_name())
						&& !TextUtils.isEmpty(rhs.getTeacher_name())) {
					if (getFirstChar(lhs.getTeacher_name()).equals(
							getFirstChar(rhs.getTeacher_name())))
						flag = 0;
					else if (getFirstChar(lhs.getTeacher_name()).equals("@")
							|| getFirstChar(rhs.getTeacher_name()).equals("#"))
						flag = -1;
					else if (getFirstChar(lhs.getTeacher_name()).equals("#")
							|| getFirstChar(rhs.getTeacher_name()).equals("@"))
						flag = 1;
					else
						flag = getFirstChar(lhs.getTeacher_name()).compareTo(
								getFirstChar(rhs.getTeacher_name()));
				} else {
					if (TextUtils.isEmpty(lhs.getTeacher_name()))
						flag = TextUtils.isEmpty(rhs.getTeacher_name()) ? 0 : -1;
				}
				return flag;
			}
		});
	}

	/**
	 * 得到名字的首字母
	 */
	public String getFirstChar(String hanziString) {
		// Empty or null names map to "#".
		if (TextUtils.isEmpty(hanziString)) {
			return "#";
		}
		char firstChar = hanziString.charAt(0);
		String[] letterList = PinyinHelper.toHanyuPinyinStringArray(firstChar);
		// pinyin4j returns null for characters with no Hanyu reading, so Latin letters use this
		// branch: 'm' (109) minus 32 gives 'M'. Digits and symbols give "#".
		if (letterList == null) {
			if (firstChar >= 'a' && firstChar <= 'z') {
				firstChar = (char) (firstChar - 32);
			}
			if (firstChar >= 'A' && firstChar <= 'Z')
				return String.valueOf(firstChar);
			else
				return "#";
		} else {
			// Readings are lowercase pinyin, so subtracting 32 uppercases the first letter: 'z'
			// (122) becomes 'Z' (90). For a character with several readings only the first is
			// used.
			return String.valueOf((char) (letterList[0].charAt(0) - 32));
		}
	}

}
