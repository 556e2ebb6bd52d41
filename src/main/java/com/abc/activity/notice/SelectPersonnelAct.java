/*
 * Lets the user pick teachers for a meeting from lists held in the OnlyAllBean singleton:
 * personalcontentLista holds every fetched teacher and personalcontentList holds the picked ones,
 * and both outlive this screen. When either shared list is empty, or the reload view is tapped,
 * teacher rows are fetched through the app's JsonUtil, given an upper-case index letter and sorted
 * with PinyinComparator. Typing in the search box swaps the adapter to a filtered list, and each
 * tap toggles an item's ischeck flag while adding it to or removing it from the selection. Every
 * change sends a PAGE_ACTION_BROAD broadcast that this screen's receiver turns into the picked and
 * total counters, and the selection goes back to the caller under result code 2.
 */
package com.abc.activity.notice;

import android.app.LocalActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.abc.activity.appstart.MyPagerAdapter;
import com.abc.activity.jiaxiao.KeyBoardUtils;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.tongxunlu.MyAdapter;
import com.abc.activity.xiaonei.tongxunlu.Personalcontent;
import com.abc.activity.xiaonei.tongxunlu.PinyinComparator;
import com.abc.activity.xiaonei.tongxunlu.SideBar;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONObject;

public class SelectPersonnelAct extends BaseActivity implements View.OnClickListener {
	private WindowManager mWindowManager;
	private TextView mDialogText;
	private EditText edittext;
	private MyAdapter adapter;
	private int page;
	/**
	 * Registered in onCreate and unregistered in onDestroy; on each PAGE_ACTION_BROAD it redraws
	 * the picked and total counts straight from the singleton lists, so the counters follow
	 * whatever those lists hold at that moment.
	 */
	private BroadcastReceiver pageReceiver = new BroadcastReceiver() {

		public void onReceive(Context context, Intent intent) {
			page = intent.getIntExtra("page", 0);
			tvischeck.setText("选中"
					+ OnlyAllBean.getInstance().personalcontentList.size() + "人");
			tvall.setText("总" + OnlyAllBean.getInstance().personalcontentLista.size()
					+ "人");
		}
	};
	private Button back;
	TextView selectlist;
	TextView tvtijiao;
	TextView tvischeck, tvall;
	ListView list;
	MobileOAApp appState;
	/**
	 * Index letters collected while fetching teachers, one per row, later reduced to distinct
	 * sorted letters and stored as the singleton's xiaoneilist.
	 */
	private List<String> listxiaonei;
	private MyPagerAdapter myPagerAdapter;
	private LocalActivityManager manager;
	private List<View> lstview;
	SideBar sideBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_seletper);
		appState = (MobileOAApp) getApplicationContext();
		IntentFilter intentFilter = new IntentFilter("PAGE_ACTION_BROAD");
		this.registerReceiver(pageReceiver, intentFilter);
		listxiaonei = new ArrayList<String>();
		fileterList = new ArrayList<Personalcontent>();
		initkongjian();
	}

	/**
	 * The back key takes the same path as the back button in onClick: the shared selection is
	 * cleared, returned under result code 2, and the screen finishes.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			OnlyAllBean.getInstance().personalcontentList.clear();
			Intent intent = new Intent(SelectPersonnelAct.this,
					InitMeetingAct.class);
			intent.putExtra("jilu_list",
					(Serializable) OnlyAllBean.getInstance().personalcontentList);
			setResult(2, intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void initkongjian() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		selectlist = (TextView) findViewById(R.id.selectlist);
		selectlist.setOnClickListener(this);
		tvtijiao = (TextView) findViewById(R.id.tvtijiao);
		tvtijiao.setOnClickListener(this);
		tvischeck = (TextView) findViewById(R.id.tvischeck);
		tvall = (TextView) findViewById(R.id.tvall);
		list = (ListView) findViewById(R.id.list);
		sideBar = (SideBar) findViewById(R.id.sideBar);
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

			// Each edit rebuilds the filter: a non-empty query stores search's result in
			// fileterList and shows it, while an empty query clears fileterList, which is what
			// makes the click handler index the full list again. Jumping to row 0 keeps the top of
			// the new list in view.
			@Override
			public void afterTextChanged(Editable s) {
				String content = edittext.getText().toString();
				if (content.length() > 0) {

					fileterList = (ArrayList<Personalcontent>) search(content);
					adapter.updateListView(fileterList);
				} else {
					fileterList.clear();
					adapter.updateListView(OnlyAllBean.getInstance().personalcontentLista);
				}
				list.setSelection(0);
			}
		});

		// The floating letter label is added straight to the window rather than the layout; the
		// flags let touches pass through to the list underneath, and SideBar shows the touched
		// letter in it.
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
		mWindowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);		
		//mDialogText显示状态值
		sideBar.setTextView(mDialogText);
		
		// The full list is sorted before the adapter wraps it so on-screen order matches SideBar's
		// letter order; a fresh fetch sorts again inside getTeacherlist.
		Collections.sort(OnlyAllBean.getInstance().personalcontentLista,
				new PinyinComparator());
		adapter = new MyAdapter(appState,"3", SelectPersonnelAct.this,
				OnlyAllBean.getInstance().personalcontentLista);
				
		list.setAdapter(adapter);
		// getTeacherlist must run first because it fills listxiaonei; the HashSet pass then drops
		// repeated letters, so rows lettered Z, L, Z end up as L, Z after sorting.
		if (OnlyAllBean.getInstance().personalcontentLista.size() == 0
				|| OnlyAllBean.getInstance().xiaoneilist.size() == 0) {
			getTeacherlist();
			HashSet<String> hs = new HashSet<String>(listxiaonei);
			listxiaonei.clear();
			listxiaonei.addAll(hs);
			System.out.println(listxiaonei);
			Collections.sort(listxiaonei);
			OnlyAllBean.getInstance().xiaoneilist = listxiaonei;
		}

		// position refers to whichever list the adapter shows: fileterList while it has entries,
		// otherwise the full list. Both branches flip ischeck and keep the selection in step, with
		// removal relying on Personalcontent equality, then broadcast to refresh the counters and
		// redraw rows.
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				KeyBoardUtils.closeKeybord(edittext, SelectPersonnelAct.this);
				if (null != fileterList && fileterList.size() != 0) {
					if (fileterList.get(position).getIscheck() == 0) {
						fileterList.get(position).setIscheck(1);
						OnlyAllBean.getInstance().personalcontentList.add(fileterList
								.get(position));
					} else {
						fileterList.get(position).setIscheck(0);
						OnlyAllBean.getInstance().personalcontentList.remove(fileterList
								.get(position));
					}
					Intent intnet = new Intent("PAGE_ACTION_BROAD");
					intnet.putExtra("page", 0);
					appState.sendBroadcast(intnet);
					adapter.notifyDataSetChanged();

				} else {
					if (OnlyAllBean.getInstance().personalcontentLista.get(position)
							.getIscheck() == 0) {
						OnlyAllBean.getInstance().personalcontentLista.get(position)
								.setIscheck(1);
						OnlyAllBean.getInstance().personalcontentList.add(OnlyAllBean
								.getInstance().personalcontentLista.get(position));
					} else {
						OnlyAllBean.getInstance().personalcontentLista.get(position)
								.setIscheck(0);
						OnlyAllBean.getInstance().personalcontentList.remove(OnlyAllBean
								.getInstance().personalcontentLista.get(position));
					}
					Intent intnet = new Intent("PAGE_ACTION_BROAD");
					intnet.putExtra("page", 0);
					appState.sendBroadcast(intnet);
					adapter.notifyDataSetChanged();
				}
			}
		});
		// Initial broadcast so the counters show values as soon as the screen opens, even when no
		// fetch took place.
		Intent intnet = new Intent("PAGE_ACTION_BROAD");
		intnet.putExtra("page", 0);
		appState.sendBroadcast(intnet);
	}

	/**
	 * Appends one Personalcontent per returned row to the shared full list without clearing it, so
	 * the selectlist click clears it beforehand to get a reload. Any exception is printed and
	 * swallowed, and the closing broadcast runs either way so the counters show whatever was
	 * loaded.
	 */
	private void getTeacherlist() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
            JSONObject hashmap = new JSONObject();   
            // The request condition carries the current school year and term from the application
            // state, the term sent as a string.
            hashmap.put("school_year", appState.getSchoolYear());
            hashmap.put("school_term", appState.getSchoolTerm()+"");
            String taskResult = jsonUtil.head("getData", "teacher").cond(hashmap).requestApi();
            jsonUtil.resolveJson(taskResult);
			// JsonUtil is read cursor-style: moveToNext advances one row, and getColumnIndex maps
			// a field name to the column that getString reads.
			while (jsonUtil.moveToNext()) {
				String dept_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("dept_name"));
				String mobile_number = jsonUtil.getString(jsonUtil
						.getColumnIndex("mobile_number"));
				String user_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("user_id"));
				String teacher_id = jsonUtil.getString(jsonUtil
						.getColumnIndex("teacher_id"));
				String teacher_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("teacher_name"));
				String industry_no = jsonUtil.getString(jsonUtil
						.getColumnIndex("industry_no"));
				String sex = jsonUtil.getString(jsonUtil.getColumnIndex("sex"));
				String sort_no = jsonUtil.getString(jsonUtil
						.getColumnIndex("sort_no"));
				String pic_name = jsonUtil.getString(jsonUtil
						.getColumnIndex("pic_name"));

				// The index letter comes from the first character of name, department and phone
				// joined together, so for a non-empty name it is the name's first letter; the
				// final argument 0 makes every new row start unchecked.
				Personalcontent personalcontent = new Personalcontent(
						getFirstChar(teacher_name+dept_name+mobile_number), dept_name,
						mobile_number, user_id, teacher_id, teacher_name,
						industry_no, sex, sort_no, pic_name, 0);
				OnlyAllBean.getInstance().personalcontentLista.add(personalcontent);
				listxiaonei.add(personalcontent.getLetter());
			}

			Collections.sort(OnlyAllBean.getInstance().personalcontentLista,
					new PinyinComparator());
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent intnet = new Intent("PAGE_ACTION_BROAD");
		intnet.putExtra("page", 0);
		appState.sendBroadcast(intnet);
	}

	/**
	 * Returns one upper-case letter for the first character, or "#". pinyin4j gives null for
	 * characters that are not Chinese, so a Latin letter is upper-cased by subtracting 32 ('b'
	 * becomes "B") and anything else, such as '7', maps to "#". For a Chinese character the first
	 * reading's first letter is upper-cased the same way, so a reading of "zhang1" gives "Z". An
	 * empty string throws from charAt.
	 */
	public String getFirstChar(String string) {
		String intro;
		char sortCharacter = string.charAt(0);
		String pinyinArray[] = PinyinHelper.toHanyuPinyinStringArray(sortCharacter);
		if(pinyinArray == null){
			if(sortCharacter >='a' && sortCharacter <= 'z'){
				sortCharacter -= 32;
			}
			if(sortCharacter >= 'A' && sortCharacter <= 'Z'){
				intro = String.valueOf(sortCharacter);
			}else{
				intro = "#";
			}
		}else{
			intro = String.valueOf((char)(pinyinArray[0].charAt(0)-32));
		}
		return intro;
	}
	
	public View getView(String id, Intent intent, String name, int flag) {
		intent.putExtra("id", id);
		intent.putExtra("name", name);
		intent.putExtra("flag", flag);
		return manager.startActivity(id, intent).getDecorView();
	}

	@Override
	public void onClick(View v) {
		// Back discards the selection and returns it under code 2, submit returns the selection as
		// it stands, and selectlist empties both shared lists and fetches again, resetting the
		// picked counter to zero straight away.
		if (v.getId() == R.id.back) {
			OnlyAllBean.getInstance().personalcontentList.clear();
			Intent intent = new Intent(SelectPersonnelAct.this,
					InitMeetingAct.class);
			intent.putExtra("jilu_list",
					(Serializable) OnlyAllBean.getInstance().personalcontentList);
			setResult(2, intent);
			finish();
		} else if (v.getId() == R.id.tvtijiao) {
			Intent intent = new Intent(SelectPersonnelAct.this,
					InitMeetingAct.class);
			intent.putExtra("jilu_list",
					(Serializable) OnlyAllBean.getInstance().personalcontentList);
			setResult(2, intent);
			finish();
		} else if (v.getId() == R.id.selectlist) {
			OnlyAllBean.getInstance().personalcontentList.clear();
			OnlyAllBean.getInstance().personalcontentLista.clear();
			tvischeck.setText("选中"
					+ OnlyAllBean.getInstance().personalcontentList.size() + "人");
			getTeacherlist();
		}
	}

	/**
	 * On return to this screen, selection entries that repeat an earlier teacher_id are removed
	 * first, with j scanning down from the end so a removal never shifts an index still to be
	 * visited: [A, B, A'] where A and A' share an id becomes [A, B]. Each full-list row whose
	 * teacher_id is selected is then marked checked, so selected rows show as checked.
	 */
	protected void onRestart() {
		super.onRestart();
		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size() - 1; i++) {
			for (int j = OnlyAllBean.getInstance().personalcontentList.size() - 1; j > i; j--) {
				if (OnlyAllBean.getInstance().personalcontentList.get(j)
						.getTeacher_id()
						.equals(OnlyAllBean.getInstance().personalcontentList
								.get(i).getTeacher_id())) {
					OnlyAllBean.getInstance().personalcontentList.remove(j);
				}
			}
		}

		for (int i = 0; i < OnlyAllBean.getInstance().personalcontentList.size(); i++) {
			for (int j = 0; j < OnlyAllBean.getInstance().personalcontentLista.size(); j++) {
				if (OnlyAllBean.getInstance().personalcontentList.get(i)
						.getTeacher_id()
						.equals(OnlyAllBean.getInstance().personalcontentLista
								.get(j).getTeacher_id())) {
					OnlyAllBean.getInstance().personalcontentLista.get(j)
							.setIscheck(1);
				}
			}
		}
		adapter.notifyDataSetChanged();
	}

	protected void onDestroy() {
		unregisterReceiver(pageReceiver);
		super.onDestroy();
	}

	/**
	 * Filtered view of the full list; empty means no active filter, which tells the click handler
	 * which list the tapped position belongs to.
	 */
	private List<Personalcontent> fileterList;

	/**
	 * Builds a new list in full-list order, skipping repeats through contains, using one of two
	 * matching modes chosen by the query's first character.
	 */
	private List<Personalcontent> search(String str) {

		List<Personalcontent> filterList = new ArrayList<Personalcontent>();// 保存过滤后的数据
		// A query starting with a digit, '/' or '+' is treated as a phone query: hyphens and
		// whitespace are stripped, so "138-1234 5" is also tried as "13812345", and a row matches
		// if its name or mobile contains the raw or the stripped text. Rows missing a name or a
		// mobile are skipped.
		if (str.matches("^([0-9]|[/+]).*")) {
			String simpleStr = str.replaceAll("\\-|\\s", "");
			for (Personalcontent c : OnlyAllBean.getInstance().personalcontentLista) {
				if ((c.getTeacher_name() == null || c.getMobile_number() == null)
						|| (!c.getTeacher_name().contains(simpleStr)
								&& !c.getTeacher_name().contains(str)
								&& !c.getMobile_number().contains(simpleStr) && !c
								.getMobile_number().contains(str))) {
					continue;
				}
				if (filterList.contains(c)) {
					continue;
				}
				filterList.add(c);
			}
		} else {
			// Otherwise matching is a case-insensitive substring test on the index letter, the
			// name and the mobile number; rows without a name or letter are skipped, and a missing
			// mobile only fails its own test.
			for (Personalcontent c : OnlyAllBean.getInstance().personalcontentLista) {
				if (null == c.getTeacher_name() || null == c.getLetter()) {
					continue;
				}
				// 姓名、首字母、电话号码都进行模糊匹配
				boolean isSortKeyContains = c.getLetter()
						.toLowerCase(Locale.CHINESE).replace(" ", "")
						.contains(str.toLowerCase(Locale.CHINESE));
				boolean isSimpleSpellContains = c.getLetter()
						.toLowerCase(Locale.CHINESE).contains(str.toLowerCase(Locale.CHINESE));
				boolean isNameContains = c.getTeacher_name().toLowerCase(Locale.CHINESE)
						.contains(str.toLowerCase(Locale.CHINESE));
				boolean isPhoneContains = c.getMobile_number() != null && c.getMobile_number().toLowerCase(Locale.CHINESE)
						.contains(str.toLowerCase(Locale.CHINESE));
				
				if (isNameContains || isSortKeyContains || isSimpleSpellContains || isPhoneContains) {
					if (filterList.contains(c)) {
						continue;
					}
					filterList.add(c);
				}
			}
		}
		return filterList;
	}
}
