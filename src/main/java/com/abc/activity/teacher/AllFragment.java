/*
 * Shows a teacher directory in two switchable views: a flat list ordered by name initial, with a
 * letter side bar and a text search, and an expandable list of the same staff grouped by
 * department tag. The person list passed to the constructor is deduplicated by teacher id into
 * deletList. deletList backs the flat list and is rebuilt, re-sorted and filtered each time the
 * search text changes. A right-hand sliding menu holds filter groups loaded by getData. The
 * handler flips an option's selection, and the ensure button sends the chosen options through
 * getPer and opens a results screen; tapping a person opens a detail screen that carries ld and
 * js.
 */
package com.abc.activity.teacher;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.addressbook.Administrative;
import com.abc.activity.addressbook.Department;
import com.abc.activity.addressbook.PersonalAdapter;
import com.abc.activity.addressbook.Personnel;
import com.abc.activity.setting.Conditions;
import com.abc.activity.setting.Screening;
import com.abc.activity.teacher.SideBar.ITouchingLetterChangedListener;
import com.abc.fjoa.utils.JSONUtils;
import com.abc.oa.MobileOAApp;
import com.abc.slidingmenu.lib.SlidingMenu;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONArray;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class AllFragment extends Fragment implements OnClickListener {
	ListView list;
	ExpandableListView grid;
	PersonalAdapter mPerAdapter;
	DepartmentalAdapters mPerGriAdapter;
	MobileOAApp appState;
	SideBar indexBar;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	EditText edittext;
	ImageView image_qie, ivcehua;

	// 姓名首字母
	static List<String> listxiaonei = new ArrayList<String>();

	// 侧滑
	private SlidingMenu mLeftMenu;
	// 侧滑列表
	ExpandableListView slid_ep_iv;

	// 侧滑布局
	TextView reset, ensure;
	SlidExLvAdapter mAdapter;
	/**
	 * Filter groups shown in the sliding menu, each holding its options; an option's isSelect is
	 * "0" or "1".
	 */
	List<Screening> mList = new ArrayList<Screening>();

	/**
	 * Raw staff list from the constructor; it is only read through removeDuplicateUser, which
	 * copies it into deletList.
	 */
	List<Personnel> mPerList = new ArrayList<Personnel>();
	/**
	 * Backs the flat-list adapter and the click and search code: the deduplicated, initial-sorted
	 * people, or the current search hits. After the adapter is built it is cleared and refilled in
	 * place rather than replaced.
	 */
	List<Personnel> deletList = new ArrayList<Personnel>();
	Context con;
	List<Department> dList = new ArrayList<Department>();
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {// 判断标志位

			case 1:
				// msg.obj is "group&&child"; for example "2&&0" toggles the first option of the
				// third group. Any value other than "0" counts as selected and becomes "0".
				String[] ss = ((String) msg.obj).split("&&");
				if (mList.get(Integer.parseInt(ss[0])).getmList()
						.get(Integer.parseInt(ss[1])).getIsSelect().equals("0")) {
					mList.get(Integer.parseInt(ss[0])).getmList()
							.get(Integer.parseInt(ss[1])).setIsSelect("1");
				} else {
					mList.get(Integer.parseInt(ss[0])).getmList()
							.get(Integer.parseInt(ss[1])).setIsSelect("0");
				}
				mAdapter.notifyDataSetChanged();
				break;
			}

		};
	};
	/**
	 * 0 while the flat list and side bar are visible, 1 while the grouped list is; the image_qie
	 * button flips it.
	 */
	int tag = 0;
	String ld, js;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fm_all, null);
		// The no-argument constructor leaves con null, so the hosting activity is used in that
		// case.
		if (con == null) {
			con = getActivity();
		}
		appState = (MobileOAApp) con.getApplicationContext();
		list = (ListView) view.findViewById(R.id.list);
		grid = (ExpandableListView) view.findViewById(R.id.grid);
		grid.setGroupIndicator(null);
		image_qie = (ImageView) view.findViewById(R.id.image_qie);
		image_qie.setOnClickListener(this);
		// With an empty person list, deletList stays empty and no initials are collected.
		if (mPerList.size() > 0) {

			// 去重
			deletList = removeDuplicateUser(mPerList);

			getNewList();
			// Collects each person's initial, then the HashSet drops repeats and the sort orders
			// them; for example, initials L, #, L, Z become [#, L, Z]. The list is static and is
			// only cleared after its contents are copied into the set, so initials from earlier
			// instances stay in it.
			for (int i = 0; i < deletList.size(); i++) {
				listxiaonei.add(getFirstChar(deletList.get(i).getTeacher_name()));
			}
			HashSet h = new HashSet(listxiaonei);
			listxiaonei.clear();
			listxiaonei.addAll(h);
			Collections.sort(listxiaonei);
		}
		mPerAdapter = new PersonalAdapter(con, deletList, "1");
		list.setAdapter(mPerAdapter);
		list.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(con, TeacherPerInfoAct.class);
				intent.putExtra("personnel", deletList.get(position));
				intent.putExtra("ld", ld);
				intent.putExtra("js", js);
				con.startActivity(intent);
			}
		});
		// Regroups dList by dept_tag from scratch, since the view can be created again for the
		// same fragment. Because skuIdMap is a HashMap, the group order follows its undefined key
		// order.
		skuIdMap.clear();
		mAdminList.clear();
		for (Department skuVo : dList) {
			String skuId = skuVo.getDept_tag();
			// 从map里面取出数据
			List<Department> tempList = skuIdMap.get(skuId);
			if (tempList == null) {
				// 创建skuId的集合对象
				tempList = new ArrayList<Department>();
				// 将每个sku的集合放入map
				skuIdMap.put(skuId, tempList);
			}
			// 将每个sku放入集合
			tempList.add(skuVo);
		}
		for (String skuId : skuIdMap.keySet()) {
			Administrative aa = new Administrative();
			aa.setDept_tag(skuId);
			aa.setmList(skuIdMap.get(skuId));
			mAdminList.add(aa);
		}
		mPerGriAdapter = new DepartmentalAdapters(con, mAdminList, handler,
				"1", ld, js);
		grid.setAdapter(mPerGriAdapter);
		// Every department group starts expanded.
		for (int i = 0; i < mAdminList.size(); i++) {
			grid.expandGroup(i);
		}
		grid.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				Intent intent = new Intent(con, TeacherPerInfoAct.class);
				intent.putExtra("personnel", deletList.get(arg2));
				intent.putExtra("ld", ld);
				intent.putExtra("js", js);
				con.startActivity(intent);
			}
		});
		indexBar = (SideBar) view.findViewById(R.id.all_sideBar);
		// When the view is created again, the overlay added last time is removed before a new one
		// is added, so only one stays in the window.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		mDialogText = (TextView) LayoutInflater.from(con).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
		mWindowManager = (WindowManager) con
				.getSystemService(Context.WINDOW_SERVICE);
		// The letter overlay is its own application window that takes neither touches nor focus,
		// so it never blocks the list beneath it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		indexBar.setOnTouchingLetterChangedListener(new ITouchingLetterChangedListener() {

			@Override
			public void OnTouchingLetterChanged(String cString) {
				// An empty letter leaves position at -1. The list only moves when a position other
				// than -1 comes back; otherwise "#" jumps to the top and any other letter leaves
				// the list where it is.
				int position = -1;
				if (cString.length() > 0) {
					position = mPerAdapter.getPositionForSection(cString
							.charAt(0));
				}
				if (position != -1) {
					list.setSelection(position - 1);
				} else if (cString.contains("#")) {
					list.setSelection(0);
				}
			}
		});
		edittext = (EditText) view.findViewById(R.id.edittext);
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
				// The full list is rebuilt before filtering because search reads deletList.
				// Filtering the previous hits instead would lose people once a character is
				// deleted from the query.
				String content = edittext.getText().toString();

				if (content.length() > 0) {
					deletList.clear();
					deletList.addAll(removeDuplicateUser(mPerList));
					getNewList();
					List<Personnel> mm = search(content);
					deletList.clear();
					deletList.addAll(mm);
					mPerAdapter.notifyDataSetChanged();
				} else {
					deletList.clear();
					deletList.addAll(removeDuplicateUser(mPerList));
					getNewList();
					mPerAdapter.notifyDataSetChanged();
				}
				// After each change the list scrolls back to the top.
				list.setSelection(0);
			}
		});
		mLeftMenu = (SlidingMenu) view.findViewById(R.id.slidingmenulayout);
		mLeftMenu.setMode(SlidingMenu.RIGHT);
		mLeftMenu.setShadowWidthRes(R.dimen.shadow_width);
		mLeftMenu.setShadowDrawable(R.drawable.shadow);
		mLeftMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
		mLeftMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		mLeftMenu.setOffsetFadeDegree(0.4f);
		mLeftMenu.setMenu(R.layout.right_fragment);
		// Tapping the sliding layout closes the menu when it is open.
		mLeftMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mLeftMenu.isMenuShowing()) {
					mLeftMenu.toggle();
				}
			}
		});
		slid_ep_iv = (ExpandableListView) mLeftMenu
				.findViewById(R.id.slid_ep_iv);
		slid_ep_iv.setGroupIndicator(null);
		reset = (TextView) mLeftMenu.findViewById(R.id.reset);
		reset.setOnClickListener(this);
		ensure = (TextView) mLeftMenu.findViewById(R.id.ensure);
		ensure.setOnClickListener(this);
		// Runs after slid_ep_iv is found, since getData sets that view's adapter.
		getData();

		ivcehua = (ImageView) view.findViewById(R.id.ivcehua);
		ivcehua.setOnClickListener(this);

		return view;
	}

	/**
	 * Leaves the lists empty, and con, ld and js null.
	 */
	public AllFragment() {
	}

	/**
	 * Takes the people, the departments, a context, and the ld and js values that every detail and
	 * results screen receives.
	 */
	public AllFragment(Context con, List<Personnel> mPerList,
			List<Department> dList, String ld, String js) {
		this.mPerList = mPerList;
		this.dList = dList;
		this.con = con;
		this.ld = ld;
		this.js = js;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.reset) {

			// Clears every option in every group, then redraws the menu.
			for (int i = 0; i < mList.size(); i++) {
				for (int j = 0; j < mList.get(i).getmList().size(); j++) {
					mList.get(i).getmList().get(j).setIsSelect("0");
				}
			}
			mAdapter.notifyDataSetChanged();

		} else if (id == R.id.ensure) {
			getPer();
		} else if (id == R.id.ivcehua) {
			// 侧拉
			mLeftMenu.toggle();
		} else if (id == R.id.image_qie) {
			if (tag == 0) {
				list.setVisibility(View.GONE);
				indexBar.setVisibility(View.GONE);
				grid.setVisibility(View.VISIBLE);
				tag = 1;
			} else {
				list.setVisibility(View.VISIBLE);
				indexBar.setVisibility(View.VISIBLE);
				grid.setVisibility(View.GONE);
				tag = 0;
			}
		}
	}

	/**
	 * Builds the condition object: each group's key maps to an array of its selected options as
	 * {title, value}, and groups with nothing selected are left out. On reply code "0", each data
	 * row becomes a Personnel with id, name, industry number, user id and mobile; the list goes to
	 * ScreeningAct with type "1", and the menu closes. Any other code shows the reply's msg, and
	 * any exception is printed while the menu stays open.
	 */
	private void getPer() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			for (int i = 0; i < mList.size(); i++) {
				JSONArray array = new JSONArray();
				for (int j = 0; j < mList.get(i).getmList().size(); j++) {
					if (mList.get(i).getmList().get(j).getIsSelect()
							.equals("1")) {

						JSONObject json_sex = new JSONObject();
						json_sex.put("title",
								mList.get(i).getmList().get(j).getName());
						json_sex.put("value",
								mList.get(i).getmList().get(j).getType_id());
						array.put(json_sex);
					}
				}
				if (array.length() > 0) {
					hashmap.put(mList.get(i).getKey(), array);
				}
			}
			String result = jsonUtil.head("choose_teacher_by_condition")
					.cond(hashmap).requestApi();
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			if (code.equals("0")) {
				List<Personnel> perList = new ArrayList<Personnel>();
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject json_data = data.getJSONObject(i);
					Personnel pp = new Personnel();
					pp.setTeacher_id(JSONUtils.getString(json_data,
							"teacher_id"));
					pp.setTeacher_name(JSONUtils.getString(json_data,
							"teacher_name"));
					pp.setIndustry_no(JSONUtils.getString(json_data,
							"industry_no"));
					pp.setUser_id(JSONUtils.getString(json_data, "user_id"));
					pp.setMobile_number(JSONUtils.getString(json_data,
							"mobile_number"));
					perList.add(pp);
				}
				Intent intent = new Intent(con, ScreeningAct.class);
				intent.putExtra("per", (Serializable) perList);
				intent.putExtra("ld", ld);
				intent.putExtra("js", js);
				intent.putExtra("type", "1");
				con.startActivity(intent);
				if (mLeftMenu.isMenuShowing()) {
					mLeftMenu.toggle();
				}
			} else {
				Toast.makeText(con, json.getString("msg"), Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Requests the teacher_info_filter groups with use_place set to info. On code "0", mList is
	 * replaced by the groups, each option starting unselected. On another code mList keeps what it
	 * had, and an exception part way through leaves whatever groups were added by then. Either way
	 * the adapter is rebuilt and every group expanded.
	 */
	private void getData() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("use_place", "info");
			String result = jsonUtil.head("teacher_info_filter").cond(hashmap)
					.requestApi();
			JSONObject json = new JSONObject(result);
			String code = json.getString("code");
			if (code.equals("0")) {
				mList.clear();
				JSONArray data = JSONUtils.getJsonArray(json, "data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject json_data = data.getJSONObject(i);
					Screening ss = new Screening();
					ss.setType_name(JSONUtils.getString(json_data, "group_name"));
					ss.setKey(JSONUtils.getString(json_data, "key"));
					JSONArray value = JSONUtils.getJsonArray(json_data, "value");
					List<Conditions> ccList = new ArrayList<Conditions>();
					for (int j = 0; j < value.length(); j++) {
						JSONObject json_value = value.getJSONObject(j);
						Conditions cc = new Conditions();
						cc.setName(JSONUtils.getString(json_value, "title"));
						cc.setType_id(JSONUtils.getString(json_value, "value"));
						cc.setIsSelect("0");
						ccList.add(cc);
					}
					ss.setmList(ccList);
					mList.add(ss);
				}

			} else {
				Toast.makeText(con, json.getString("msg"), Toast.LENGTH_LONG)
						.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mAdapter = new SlidExLvAdapter(con, mList, handler);
		slid_ep_iv.setAdapter(mAdapter);
		for (int i = 0; i < mList.size(); i++) {
			slid_ep_iv.expandGroup(i);
		}
	}

	@Override
	public void onDestroy() {
		// 移出WindowManager中的TextView
		super.onDestroy();
		// Removes the letter overlay window so it does not outlive the fragment.
		if (mWindowManager != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
	}

	// 重新排序
	private void getNewList() {
		// Entries whose initial is "#" are pushed after all lettered ones, and letters compare as
		// strings. If either name is empty, an empty lhs gives -1 (0 when both are empty) and
		// anything else gives 1.
		Collections.sort(deletList, new Comparator<Personnel>() {
			@Override
			public int compare(Personnel lhs, Personnel rhs) {
				int flag = 1;
				if (!TextUtils.isEmpty(lhs.getTeacher_name())
						&& !TextUtils.isEmpty(rhs.getTeacher_name())) {
					// Equal initials return 0, and Collections.sort is stable, so names sharing an
					// initial keep their incoming order, which is by teacher id after
					// removeDuplicateUser.
					if (getFirstChar(lhs.getTeacher_name()).equals(
							getFirstChar(rhs.getTeacher_name()))) {
						flag = 0;
					} else if (getFirstChar(lhs.getTeacher_name()).equals("@")
							|| getFirstChar(rhs.getTeacher_name()).equals("#")) {
						flag = -1;
					} else if (getFirstChar(lhs.getTeacher_name()).equals("#")
							|| getFirstChar(rhs.getTeacher_name()).equals("@")) {
						flag = 1;
					} else {
						flag = getFirstChar(lhs.getTeacher_name()).compareTo(
								getFirstChar((rhs.getTeacher_name())));
					}
				} else {
					if (TextUtils.isEmpty(lhs.getTeacher_name())) {
						flag = TextUtils.isEmpty(rhs.getTeacher_name()) ? 0 : -1;
					}
				}
				return flag;
			}
		});

	}

	/**
	 * Returns the upper-case initial used for sorting, the side bar and search. Empty or null text
	 * gives "#". A character with a pinyin reading takes the first letter of its first reading
	 * shifted down 32; for example, a reading "li3" gives 'l' (108) minus 32, which is 'L'.
	 * Otherwise a-z shifts to A-Z, for example 'b' (98) to 'B' (66), A-Z stays as it is, and
	 * digits or symbols give "#".
	 */
	public String getFirstChar(String value) {
		String first = "#";
		if (TextUtils.isEmpty(value)) {
			return first;
		}

		char c = value.charAt(0);
		String[] print = PinyinHelper.toHanyuPinyinStringArray(c);
		if (print == null) {
			if (c >= 'a' && c <= 'z')
				c += -32;
			if (c >= 'A' && c <= 'Z')
				first = String.valueOf(c);
		} else {
			first = String.valueOf((char) (print[0].charAt(0) - 32));
		}
		return first;
	}

	/**
	 * Filters deletList against str. A query starting with a digit, '/' or '+' is treated as a
	 * number: both it and a copy without hyphens or whitespace are tried as substrings of the name
	 * and the mobile, so "138 12" also finds a mobile containing "13812". Other queries match the
	 * name or mobile case-insensitively, or the initial only when the query is that one letter.
	 * For example, "l" matches every name with initial L, while "li" must appear in the name
	 * itself.
	 */
	private List<Personnel> search(String str) {
		List<Personnel> filterList = new ArrayList<Personnel>();// 过滤后的list
		if (str.matches("^([0-9]|[/+]).*"))// 正则表达式 匹配以数字或者+开头的字符串(包括+,数字,空格,-连接符)
		{
			String simpleStr = str.replaceAll("\\-|\\s", "");
			for (Personnel contact : deletList) {
				// Entries with neither a name nor a mobile are skipped.
				if (contact.getTeacher_name() == null
						&& contact.getMobile_number() == null)
					continue;
				if ((contact.getTeacher_name() != null
						&& (contact.getTeacher_name().contains(simpleStr)
						|| contact.getTeacher_name().contains(str)))
						|| (contact.getMobile_number() != null
						&& (contact.getMobile_number().contains(simpleStr)
						|| contact.getMobile_number().contains(str)))) {
					// A person already in the result is not added twice.
					if (!filterList.contains(contact)) {
						filterList.add(contact);
					}
				}
			}
			return filterList;
		}
		for (Personnel contact : deletList) {
			// People without a name are skipped here even when their mobile would match.
			if (contact.getTeacher_name() != null
					&& getFirstChar(contact.getTeacher_name()) != null) {
				boolean isNameContains = contact.getTeacher_name()
						.toLowerCase(Locale.CHINESE)
						.contains(str.toLowerCase(Locale.CHINESE));
				boolean isPhoneContains = contact.getMobile_number() != null
						&& contact.getMobile_number()
						.toLowerCase(Locale.CHINESE)
						.contains(str.toLowerCase(Locale.CHINESE));
				boolean isSortKeyContains = getFirstChar(
						contact.getTeacher_name()).toLowerCase(Locale.CHINESE)
						.replace(" ", "")
						.contains(str.toLowerCase(Locale.CHINESE));
				boolean isSimpleSpellContains = getFirstChar(
						contact.getTeacher_name()).toLowerCase(Locale.CHINESE)
						.contains(str.toLowerCase(Locale.CHINESE));
				if (isNameContains || isSortKeyContains
						|| isSimpleSpellContains || isPhoneContains) {
					if (!filterList.contains(contact)) {
						filterList.add(contact);
					}
				}
			}

		}
		return filterList;

	}

	/**
	 * A TreeSet keyed on teacher id keeps the first person seen for each id and drops later ones.
	 * The returned list is ordered by id as strings, so "10" comes before "9".
	 */
	private static ArrayList<Personnel> removeDuplicateUser(
			List<Personnel> users) {
		Set<Personnel> set = new TreeSet<Personnel>(new Comparator<Personnel>() {
			@Override
			public int compare(Personnel o1, Personnel o2) {
				return o1.getTeacher_id().compareTo(
						o2.getTeacher_id());
			}
		});
		set.addAll(users);
		return new ArrayList<Personnel>(set);
	}

	/**
	 * Scratch map from dept_tag to that department's entries, rebuilt in onCreateView.
	 */
	Map<String, List<Department>> skuIdMap = new HashMap<String, List<Department>>();
	/**
	 * Groups handed to the grouped-list adapter, one per dept_tag.
	 */
	List<Administrative> mAdminList = new ArrayList<Administrative>();
}
