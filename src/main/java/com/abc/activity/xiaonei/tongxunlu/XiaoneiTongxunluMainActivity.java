/*
 * Shows a searchable, letter-indexed list of teachers and lets the user either pick people for a
 * selection or open a call and message popup for one of them. All lists live in the shared
 * OnlyAllBean instance: onCreate loads personalcontentLista from the API only when it or
 * xiaoneilist is empty, and sorting, search and the adapter all read that same list. The intent
 * extra "name" picks the mode: "3" makes row clicks toggle membership in personalcontentList and
 * shows the submit bar, and any other value opens Popupwindowa for the row's numbers. On submit,
 * onClick turns the selection into department and person lists on OnlyAllBean and then closes the
 * screen.
 */
package com.abc.activity.xiaonei.tongxunlu;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.abc.activity.jiaxiao.KeyBoardUtils;
import com.abc.activity.jiaxiao.OnlyAllBean;
import com.abc.activity.xiaonei.bumen.BumenBean;
import com.abc.activity.xiaonei.bumen.BumenPersonBean;
import com.abc.activity.xiaonei.tongxunlu.SideBar.ITouchingLetterChangedListener;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import net.sourceforge.pinyin4j.PinyinHelper;

import org.json.JSONObject;

public class XiaoneiTongxunluMainActivity extends BaseActivity implements
		OnClickListener {
	private ListView mListView;
	private MyAdapter adapter;
	private TextView mDialogText;
	private WindowManager mWindowManager;
	private MobileOAApp appState;
	/**
	 * Section letters gathered by getTeacherlist; onCreate removes duplicates, sorts them and
	 * stores the list as OnlyAllBean's xiaoneilist.
	 */
	private List<String> listxiaonei;
	/**
	 * Result of the latest search; while it is non-empty, row click positions index into it
	 * instead of into the full list.
	 */
	private List<Personalcontent> fileterList;
	private EditText edittext;
	private TextView delPhone;
	/**
	 * Holds the most recently shown popup, so onDestroy can dismiss it if it is still open.
	 */
	private PopupWindow popupWindow;
	private LinearLayout lnbottom, lntongji;
	private TextView selectlist, tvtijiao, tvall;
	/**
	 * Static so that settext can be called without an instance; it holds the selected-count label
	 * bound by the latest onCreate.
	 */
	private static TextView tvischeck;
	/**
	 * Message 3 re-sorts the shared list and refreshes the adapter. Because it is posted, this
	 * runs after the current lifecycle callback has returned.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 3:
				Collections.sort(OnlyAllBean.getInstance().personalcontentLista,
						new PinyinComparator());
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Builds a new list of matching contacts from the full shared list. It uses two rules,
	 * depending on whether the query looks like a phone number.
	 */
	private List<Personalcontent> search(String str) {
		List<Personalcontent> filterList = new ArrayList<Personalcontent>();

		// Treats input that starts with a digit, '/' or '+' as a number. For example, "138-12 34"
		// becomes "1381234", and a contact matches when its name or mobile contains either form.
		if (str.matches("^([0-9]|[/+]).*")) {
			String simpleStr = str.replaceAll("\\-|\\s", "");
			for (Personalcontent contact : OnlyAllBean.getInstance().personalcontentLista) {
				// Contacts with no name or no mobile are skipped in number mode.
				if (contact.getTeacher_name() != null
						&& contact.getMobile_number() != null) {
					if (contact.getTeacher_name().contains(simpleStr)
							|| contact.getTeacher_name().contains(str)
							|| contact.getMobile_number().contains(simpleStr)
							|| contact.getMobile_number().contains(str)) {
						if (!filterList.contains(contact)) {
							filterList.add(contact);
						}
					}
				}
			}
		} else {
			// Text mode matches case-insensitively against the name, the mobile and the letter.
			// Contacts with no name or no letter are skipped, but a null mobile only disables the
			// phone test.
			for (Personalcontent contact : OnlyAllBean.getInstance().personalcontentLista) {
				if (contact.getTeacher_name() != null
						&& contact.getLetter() != null) {
					boolean isNameContains = contact.getTeacher_name()
							.toLowerCase(Locale.CHINESE)
							.contains(str.toLowerCase(Locale.CHINESE));
					boolean isPhoneContains = contact.getMobile_number() != null
							&& contact.getMobile_number()
							.toLowerCase(Locale.CHINESE)
							.contains(str.toLowerCase(Locale.CHINESE));
					// Compares the query against the letter with its spaces removed, while the
					// next test uses the letter unchanged.
					boolean isSortKeyContains = contact.getLetter()
							.toLowerCase(Locale.CHINESE)
							.replace(" ", "")
							.contains(str.toLowerCase(Locale.CHINESE));
					boolean isSimpleSpellContains = contact.getLetter()
							.toLowerCase(Locale.CHINESE)
							.contains(str.toLowerCase(Locale.CHINESE));
					if (isNameContains || isSortKeyContains
							|| isSimpleSpellContains || isPhoneContains) {
						if (!filterList.contains(contact)) {
							filterList.add(contact);
						}
					}
				}

			}

		}

		return filterList;
	}

	/**
	 * Rewrites the selected-count label with the given number; the shown label text wraps the
	 * number.
	 */
	public static void settext(int page) {
		tvischeck.setText("选" + page + "人");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Keeps the keyboard hidden on entry, so the search field does not pop it up at once.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tongxunluxiaonei);
		appState = ((MobileOAApp) this.getApplicationContext());
		appState.addActivity(this);
		listxiaonei = new ArrayList<String>();
		fileterList = new ArrayList<Personalcontent>();
		// Loads only when either shared list is empty, so returning to this screen reuses the data
		// and selection states already held by OnlyAllBean.
		if (OnlyAllBean.getInstance().personalcontentLista.size() == 0
				|| OnlyAllBean.getInstance().xiaoneilist.size() == 0) {
			getTeacherlist();
			// A HashSet round trip drops duplicate letters. For example, letters Z, L, Z become L,
			// Z after the sort below.
			HashSet<String> set = new HashSet<String>(listxiaonei);
			listxiaonei.clear();
			listxiaonei.addAll(set);
			System.out.println(listxiaonei);
			Collections.sort(listxiaonei);
			OnlyAllBean.getInstance().xiaoneilist = listxiaonei;
		}

		delPhone = (TextView) findViewById(R.id.delPhone);
		delPhone.setOnClickListener(this);

		selectlist = (TextView) findViewById(R.id.selectlist);
		selectlist.setOnClickListener(this);

		tvtijiao = (TextView) findViewById(R.id.tvtijiao);
		tvtijiao.setOnClickListener(this);

		lnbottom = (LinearLayout) findViewById(R.id.lnbottom);
		lntongji = (LinearLayout) findViewById(R.id.lntongji);
		tvall = (TextView) findViewById(R.id.tvall);
		tvischeck = (TextView) findViewById(R.id.tvischeck);
		tvall.setText("总" + OnlyAllBean.getInstance().personalcontentLista.size()
				+ "人");
		// The initial count comes from personalcontentList, so people picked earlier are counted
		// at once.
		tvischeck.setText("选" + OnlyAllBean.getInstance().personalcontentList.size()
				+ "人");
		// Only "3" shows the submit and count bars. A missing extra (null) fails the "3" test and
		// hides them, the same as an empty value.
		if (!"".equals(getIntent().getStringExtra("name"))) {
			if ("3".equals(getIntent().getStringExtra("name"))) {
				lnbottom.setVisibility(View.VISIBLE);
				lntongji.setVisibility(View.VISIBLE);
			} else {
				lnbottom.setVisibility(View.GONE);
				lntongji.setVisibility(View.GONE);
			}
		} else {
			lnbottom.setVisibility(View.GONE);
			lntongji.setVisibility(View.GONE);
		}
		mListView = (ListView) findViewById(R.id.list);
		SideBar indexBar = (SideBar) findViewById(R.id.sideBar);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(
				R.layout.list_position, null);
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
				// A non-empty query replaces fileterList with fresh results. Clearing the field
				// empties fileterList, so clicks fall back to indexing the full list.
				String content = edittext.getText().toString();

				if (content.length() > 0) {
					delPhone.setVisibility(View.VISIBLE);
					fileterList = (ArrayList<Personalcontent>) search(content);
					adapter.updateListView(fileterList);

				} else {
					fileterList.clear();
					delPhone.setVisibility(View.GONE);
					adapter.updateListView(OnlyAllBean.getInstance().personalcontentLista);
				}
				// Scrolls back to the first row after each change, so the view never sits beyond
				// the end of a shorter list.
				mListView.setSelection(0);
			}
		});
		mDialogText.setVisibility(View.INVISIBLE);
		mDialogText.setBackgroundColor(getResources().getColor(R.color.gray));
		mWindowManager = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// The index letter overlay is a separate window that cannot be touched or focused, so it
		// never steals input from the list. onDestroy removes it.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
		// Sorts before the adapter is built, so the positions the adapter reports for each section
		// match the sorted order.
		Collections.sort(OnlyAllBean.getInstance().personalcontentLista,
				new PinyinComparator());
		adapter = new MyAdapter(appState, getIntent().getStringExtra("name"),
				XiaoneiTongxunluMainActivity.this,
				OnlyAllBean.getInstance().personalcontentLista);
		mListView.setAdapter(adapter);
		indexBar.setOnTouchingLetterChangedListener(new ITouchingLetterChangedListener() {
			public void OnTouchingLetterChanged(String s) {
				// getPositionForSection uses the first character of the touched letter. -1 means
				// no section was found, and in that case only "#" moves the list, to the top.
				int position = -1;
				if (s.length() > 0) {
					position = adapter.getPositionForSection(s.charAt(0));
				}
				if (position != -1) {
					mListView.setSelection(position - 1);
				} else if (s.contains("#")) {
					mListView.setSelection(0);
				}
			}
		});
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				KeyBoardUtils.closeKeybord(edittext,
						XiaoneiTongxunluMainActivity.this);
				// In selection mode a click flips ischeck and keeps personalcontentList in step:
				// checking adds the contact and unchecking removes it. The count label is then
				// refreshed.
				if ("3".equals(getIntent().getStringExtra("name"))) {
					// ischeck: 0 未选中, 1 选中
					if (fileterList != null && fileterList.size() != 0) {
						// A non-empty search result means position refers to fileterList rows. Its
						// objects are the same entries taken from the shared list, so the flag
						// change is visible there too.
						if (fileterList.get(position).getIscheck() == 0) {
							fileterList.get(position).setIscheck(1);
							OnlyAllBean.getInstance().personalcontentList.add(fileterList
									.get(position));

						} else {
							fileterList.get(position).setIscheck(0);
							OnlyAllBean.getInstance().personalcontentList
									.remove(fileterList.get(position));
						}
						tvischeck.setText("选"
								+ OnlyAllBean.getInstance().personalcontentList.size()
								+ "人");
						adapter.notifyDataSetChanged();
					} else {
						// With no active search, position indexes the full shared list directly.
						if (OnlyAllBean.getInstance().personalcontentLista.get(position)
								.getIscheck() == 0) {
							OnlyAllBean.getInstance().personalcontentLista.get(position)
									.setIscheck(1);
							OnlyAllBean.getInstance().personalcontentList
									.add(OnlyAllBean.getInstance().personalcontentLista
											.get(position));

						} else {
							OnlyAllBean.getInstance().personalcontentLista.get(position)
									.setIscheck(0);
							OnlyAllBean.getInstance().personalcontentList
									.remove(OnlyAllBean.getInstance().personalcontentLista
											.get(position));
						}
						tvischeck.setText("选"
								+ OnlyAllBean.getInstance().personalcontentList.size()
								+ "人");
						adapter.notifyDataSetChanged();
					}
				} else {// 短信跳转
					// Outside selection mode a click opens the call and message popup for the
					// row's number.
					if (fileterList != null && fileterList.size() != 0) {
						if (!TextUtils.isEmpty(fileterList.get(position)
								.getMobile_number())) {
							// A mobile field holding several numbers separated by commas opens one
							// popup per number. For example, "111,222" produces two popups, and
							// the later one is stored in popupWindow.
							if (fileterList.get(position).getMobile_number()
									.indexOf(",") != -1) {
								String[] fileterListstrs = fileterList
										.get(position).getMobile_number()
										.split(",");
								int len = fileterListstrs.length;
								for (int m = 0; m < len; m++) {
									Popupwindowa(
											view,
											fileterListstrs[m].toString(),
											fileterList.get(position)
													.getTeacher_name(),
											fileterList.get(position)
													.getTeacher_id());
								}
							} else {
								Popupwindowa(view, fileterList.get(position)
										.getMobile_number(), fileterList.get(
										position).getTeacher_name(),
										fileterList.get(position)
												.getTeacher_id());
							}
						} else {
							// An empty or null number still opens the popup, but Popupwindowa then
							// shows grey icons with no actions.
							Popupwindowa(view,
									fileterList.get(position)
											.getMobile_number(), fileterList
											.get(position).getTeacher_name(),
									fileterList.get(position).getTeacher_id());
						}
					} else {
						// Same handling as above, with the row read from the full shared list.
						if (!TextUtils
								.isEmpty(OnlyAllBean.getInstance().personalcontentLista
										.get(position).getMobile_number())) {
							if (OnlyAllBean.getInstance().personalcontentLista
									.get(position).getMobile_number()
									.indexOf(",") != -1) {
								String[] strs = OnlyAllBean.getInstance().personalcontentLista
										.get(position).getMobile_number()
										.split(",");
								int len = strs.length;
								for (int m = 0; m < len; m++) {
									Popupwindowa(
											view,
											strs[m].toString(),
											OnlyAllBean.getInstance().personalcontentLista
													.get(position)
													.getTeacher_name(),
											OnlyAllBean.getInstance().personalcontentLista
													.get(position)
													.getTeacher_id());
								}
							} else {
								Popupwindowa(view,
										OnlyAllBean.getInstance().personalcontentLista
												.get(position)
												.getMobile_number(),
										OnlyAllBean.getInstance().personalcontentLista
												.get(position)
												.getTeacher_name(),
										OnlyAllBean.getInstance().personalcontentLista
												.get(position).getTeacher_id());
							}
						} else {
							Popupwindowa(
									view,
									OnlyAllBean.getInstance().personalcontentLista
											.get(position).getMobile_number(),
									OnlyAllBean.getInstance().personalcontentLista
											.get(position).getTeacher_name(),
									OnlyAllBean.getInstance().personalcontentLista
											.get(position).getTeacher_id());
						}
					}
				}
			}
		});
	}

	/**
	 * Builds and shows a centred popup that displays a number and a name. It offers call and
	 * message actions only when the number is not empty.
	 */
	private void Popupwindowa(View v, final String guardian_mobile,
			final String student_name, final String teacher_id) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.duanxinphone, null);
		ImageView ivmessage = (ImageView) contentView
				.findViewById(R.id.ivmessage);
		ImageView ivphone = (ImageView) contentView.findViewById(R.id.ivphone);
		TextView studentphone = (TextView) contentView
				.findViewById(R.id.studentphone);
		TextView studentname = (TextView) contentView
				.findViewById(R.id.studentname);
		studentphone.setText(guardian_mobile);
		studentname.setText(student_name);

		if (!TextUtils.isEmpty(guardian_mobile)) {
			ivphone.setImageResource(R.drawable.phonea);
			ivmessage.setImageResource(R.drawable.messagea);
			// The message action opens FaxinXiaonei with the teacher's id and name as extras.
			ivmessage.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(
							XiaoneiTongxunluMainActivity.this, FaxinXiaonei.class);
					intent.putExtra("teacher_id", teacher_id);
					intent.putExtra("teacher_name", student_name);
					startActivity(intent);
				}
			});
			ivphone.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// ACTION_CALL dials at once rather than opening the dialer, and Android
					// requires the CALL_PHONE permission for it.
					Intent intent = new Intent(Intent.ACTION_CALL,
							Uri.parse("tel:" + guardian_mobile));
					startActivity(intent);
				}
			});
		} else {
			ivphone.setImageResource(R.drawable.phone_hui);
			ivmessage.setImageResource(R.drawable.message_hui);
		}
		RelativeLayout rlphone_mess = (RelativeLayout) contentView
				.findViewById(R.id.rlphone_mess);
		View viewdianji = contentView.findViewById(R.id.viewdianji);
		// Consuming every touch on this layout stops taps inside the card from reaching the views
		// behind it.
		rlphone_mess.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return true;
			}
		});
		popupWindow = new PopupWindow(contentView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		// A background drawable is set so that the outside-touch setting can dismiss the popup.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
		// Dims the activity to 0.7 alpha while the popup is open; the dismiss listener restores it
		// to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new OnDismissListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// The click handler captures this particular popup, because the popupWindow field is
		// overwritten when several popups are opened in one click.
		final PopupWindow thisPopup = popupWindow;
		viewdianji.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				thisPopup.dismiss();
			}
		});

	}

	/**
	 * Requests the teacher rows for the current school year and term, and appends one unchecked
	 * entry per row to the shared list, along with its letter to listxiaonei.
	 */
	private void getTeacherlist() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject hashmap = new JSONObject();
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			String json = jsonUtil.head("getData", "teacher").cond(hashmap)
					.requestApi();

			jsonUtil.resolveJson(json);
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
				// The letter comes from the teacher name followed by the department and mobile, so
				// the department's first character is used only when the name is empty.
				Personalcontent personalcontent = new Personalcontent(
						getFirstChar(teacher_name + dept_name + mobile_number),
						dept_name, mobile_number, user_id, teacher_id,
						teacher_name, industry_no, sex, sort_no, pic_name, 0);
				OnlyAllBean.getInstance().personalcontentLista.add(personalcontent);
				listxiaonei.add(personalcontent.getLetter());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the index letter for the first character of str: an uppercase Latin letter or "#".
	 * An empty str makes charAt(0) throw.
	 */
	public String getFirstChar(String str) {
		char firstChar = str.charAt(0);
		String[] pinyinArray = PinyinHelper
				.toHanyuPinyinStringArray(firstChar);
		String pinyin;
		if (pinyinArray == null) {
			// A lowercase Latin letter is shifted to uppercase ('a' becomes 'A'). Characters with
			// no pinyin reading that are still not A to Z, such as '3', give "#".
			if (firstChar >= 'a' && firstChar <= 'z') {
				firstChar -= 32;
			}
			if (firstChar >= 'A' && firstChar <= 'Z') {
				pinyin = String.valueOf(firstChar);
			} else {
				pinyin = "#";
			}
		} else {
			// pinyin4j readings are lowercase, so subtracting 32 uppercases the first letter. A
			// reading beginning with 'z' gives "Z".
			pinyin = String.valueOf((char) (pinyinArray[0].charAt(0) - 32));
		}
		return pinyin;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.selectlist) {
			startActivity(new Intent(XiaoneiTongxunluMainActivity.this,
					XiaoneiSelectList.class));
		} else if (v.getId() == R.id.delPhone) {
			// Clearing the field fires the text watcher, which resets the list to the full data
			// and hides this button.
			edittext.setText("");
		} else if (v.getId() == R.id.tvtijiao) {
			// 处理数据
			List<BumenPersonBean> bumenbean_list = new ArrayList<BumenPersonBean>();
			// Pass one: each checked contact in the selection is copied into a BumenPersonBean
			// marked as selected and appended to bumen_beanlist.
			for (Personalcontent iPersonalcontent : OnlyAllBean.getInstance().personalcontentList) {
				if (iPersonalcontent.getIscheck() == 1) {
					BumenPersonBean bumenPersonBeanlist = new BumenPersonBean();
					bumenPersonBeanlist.isselect = true;
					bumenPersonBeanlist.setTeacher_id(iPersonalcontent
							.getTeacher_id());
					bumenPersonBeanlist.setTeacher_name(iPersonalcontent
							.getTeacher_name());
					bumenPersonBeanlist.setIndustry_no(iPersonalcontent
							.getIndustry_no());
					bumenPersonBeanlist.setMobile_number(iPersonalcontent
							.getMobile_number());
					bumenPersonBeanlist.setPic_name(iPersonalcontent
							.getPic_name());
					bumenPersonBeanlist.setSort_no(iPersonalcontent
							.getSort_no());
					bumenPersonBeanlist.setUser_id(iPersonalcontent
							.getUser_id());
					bumenPersonBeanlist.setSex(iPersonalcontent.getSex());
					OnlyAllBean.getInstance().bumen_beanlist
							.add(bumenPersonBeanlist);

				}

			}

			// Pass two: for every child department of every parent, people already marked selected
			// in map are removed from bumen_beanlist by teacher_id, so they are not listed twice.
			for (BumenBean fuBumenBean : OnlyAllBean.getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : OnlyAllBean.getInstance().mapa.get(fuBumenBean
						.getDept_tag())) {
					if (OnlyAllBean.getInstance().map.get(bumenbean.getDept_id()) != null) {
						for (int i = 0; i < OnlyAllBean.getInstance().map
								.get(bumenbean.getDept_id()).size(); i++) {
							if (OnlyAllBean.getInstance().map
									.get(bumenbean.getDept_id()).get(i).isselect == true) {
								for (int j = 0; j < OnlyAllBean.getInstance().bumen_beanlist
										.size(); j++) {
									if (OnlyAllBean.getInstance().map
											.get(bumenbean.getDept_id()).get(i)
											.getTeacher_id()
											.equals(OnlyAllBean.getInstance().bumen_beanlist
													.get(j).getTeacher_id())) {
										OnlyAllBean.getInstance().bumen_beanlist
												.remove(OnlyAllBean.getInstance().bumen_beanlist
														.get(j));
										// Stepping j back re-checks the slot that the removal
										// shifted the next element into. For example, in [A, B],
										// removing A at 0 moves B to 0, and j returns to 0.
										j--;
									}
								}
							}
						}
					}

				}
			}

			System.out.println(OnlyAllBean.getInstance().bumen_beanlist);
			// Pass three: for each checked child department, the people selected in map are
			// gathered. A department whose people are all selected goes to bumenlist as a whole,
			// and its people go to bumenquanxuanlist.
			for (BumenBean fuBumenBean : OnlyAllBean.getInstance().bumenBeanlist) {
				for (BumenBean bumenbean : OnlyAllBean.getInstance().mapa.get(fuBumenBean
						.getDept_tag())) {
					// The buffer is reused, so it is cleared for each child department before that
					// department's selected people are collected.
					bumenbean_list.clear();
					if (bumenbean.getIscheck() == 1) {
						System.out.println(OnlyAllBean.getInstance().map
								.get(bumenbean.getDept_id()).size());
						for (int i = 0; i < OnlyAllBean.getInstance().map
								.get(bumenbean.getDept_id()).size(); i++) {
							if (OnlyAllBean.getInstance().map
									.get(bumenbean.getDept_id()).get(i).isselect == true) {

								bumenbean_list
										.add(OnlyAllBean.getInstance().map
												.get(bumenbean.getDept_id())
												.get(i));
							}
						}
						System.out.println(bumenbean_list.size());
						if (OnlyAllBean.getInstance().map.get(
								bumenbean.getDept_id()).size() == bumenbean_list
								.size()) {
							BumenBean bumenbeana = new BumenBean();
							bumenbeana.setDept_name(bumenbean.getDept_name());
							bumenbeana.setDept_id(bumenbean.getDept_id());
							OnlyAllBean.getInstance().bumenlist.add(bumenbeana);
							OnlyAllBean.getInstance().bumenquanxuanlist.addAll(bumenbean_list);
						} else {
							OnlyAllBean.getInstance().bumen_beanlist
									.addAll(bumenbean_list);
						}

						System.out.println(OnlyAllBean.getInstance().bumenlist.size());
					}
				}
			}

			System.out.println(OnlyAllBean.getInstance().bumen_beanlist);
			System.out.println(OnlyAllBean.getInstance().bumenquanxuanlist);

			finish();

		}
	}

	/**
	 * Re-marks as checked every shared-list entry whose teacher_id appears in the selection, then
	 * posts a re-sort. This step only sets flags and never clears them.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		for (int j = 0; j < OnlyAllBean.getInstance().personalcontentList.size(); j++) {
			for (int i = 0; i < OnlyAllBean.getInstance().personalcontentLista.size(); i++) {
				if (OnlyAllBean.getInstance().personalcontentList.get(j).getTeacher_id()
						.equals(OnlyAllBean.getInstance().personalcontentLista.get(i)
								.getTeacher_id())) {
					OnlyAllBean.getInstance().personalcontentLista.get(i).setIscheck(1);
				}
			}
		}
		Message message = Message.obtain();
		message.what = 3;
		handler.sendMessage(message);
	}

	/**
	 * onRestart is followed by onStart, so a restart posts the refresh message twice.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		Message message = Message.obtain();
		message.what = 3;
		handler.sendMessage(message);
	}

	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("sssssssssssss");
	}

	@Override
	protected void onStop() {
		super.onStop();
		System.out.println("sssssssssssss");
	}

	/**
	 * Removes the letter overlay window and closes any popup that is still open, so neither
	 * outlives the activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mWindowManager != null) {
			mWindowManager.removeViewImmediate(mDialogText);
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}
