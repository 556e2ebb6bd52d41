/*
 * Builds and sends a notice: a title, a content box that always starts with a fixed
 * eight-character prefix, a receipt checkbox and an SMS checkbox, plus recipients that are either
 * classes (othera and recv_class_id) or students (selectlistall or personlist and recv_user_id).
 * The intent extra "name" picks the starting mode, and the chosen classes and students live in the
 * OnlyAllBean singleton, which SelectClassname and SelectPersonal also fill. When those screens
 * return with result code 4 or 3, onActivityResult rebuilds the matching grid and id string.
 * Publishing picks a faxin call and its arguments from the checkbox state and the id strings. It
 * then clears the shared selection with removeallZhuangtai and finishes.
 */
package com.abc.activity.jiaxiao;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.notice.diandao.MyGridView;
import com.abc.activity.xiaonei.OriginatorAct;
import com.abc.model.RenKeBanJiUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.wrapper.InterfacePost;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FaqiTongzhi extends BaseActivity implements OnClickListener {
	/**
	 * Application object that supplies JsonUtil and the teacher and school ids; the activity
	 * registers itself with it in onCreate.
	 */
	private MobileOAApp appState;
	private TextView tvselectclassname, tvselectstudentname, tvneirong;
	private EditText edt_content, edbiaoti;
	/**
	 * Student selection. In mode "2" and on result 3 it is reassigned to OnlyAllBean's own list,
	 * so grid removals show up here too. Its size decides whether picking classes first asks for
	 * confirmation.
	 */
	private List<BanJiMingDanBeana> selectlistall = new ArrayList<BanJiMingDanBeana>();
	TextView ren, zidingyi;
	private TextView tishi;
	private CheckBox ckhuizhi, duanxin;
	/**
	 * Comma-terminated class ids, e.g. "12,15,". Senders cut the last character with length() - 1,
	 * so the trailing comma is never sent.
	 */
	private StringBuilder recv_class_id = new StringBuilder();
	/**
	 * Comma-terminated student ids in the same form. In fabu a non-empty value wins over
	 * recv_class_id.
	 */
	private StringBuilder recv_user_id = new StringBuilder();
	String name = "";
	/**
	 * rnKeBanJiA backs the class grid over othera; rnKeBanJiAa shows the single student of mode
	 * "1"; prnKeBanJiA backs the student grid.
	 */
	private RenKeBanJiA rnKeBanJiA;
	private PersonRenKeBanJiA rnKeBanJiAa;
	private StudentRenKeBanJiA prnKeBanJiA;
	private MyGridView mylist,studentList;
	public ProgressDialog pBar;
	/**
	 * Holds at most the one student passed in through the extras in mode "1".
	 */
	private List<BanJiMingDanBeana> personlist;
	private Button fabu;
	/**
	 * Filled by getbumen; fabu sends the first non-empty office_name found in it.
	 */
	private List<SearchViewOfficeBean> searchViewOfficeBeanlist;
	/**
	 * getreulst points these at OnlyAllBean's selected-grade lists, so they are the same objects,
	 * not copies.
	 */
	private List<RenKeBanJiUtil> gaoyi, gaoer, gaosan, chuyi, chuer, chusan;
	/**
	 * Loop cursors used by getreulst, one for each grade list.
	 */
	private RenKeBanJiUtil gaoyiRku, gaoerRku, gaosanRku, chuyiRku, chuerrj,
			chusanRku;

	/**
	 * Order matters here. getbumen and getquanxian make blocking requests first. inittitle then
	 * binds the views, which getpingmuWidthHeight and every mode branch below use. The "huizhi"
	 * and "duanxin" extras are applied last, so they override what a mode branch set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.faqitongzhi);
		this.appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		name = getIntent().getStringExtra("name");
		personlist = new ArrayList<BanJiMingDanBeana>();
		this.selectlistall = new ArrayList<BanJiMingDanBeana>();
		searchViewOfficeBeanlist = new ArrayList<SearchViewOfficeBean>();
		gaoyi = new ArrayList<RenKeBanJiUtil>();
		gaoer = new ArrayList<RenKeBanJiUtil>();
		gaosan = new ArrayList<RenKeBanJiUtil>();
		chuyi = new ArrayList<RenKeBanJiUtil>();
		chuer = new ArrayList<RenKeBanJiUtil>();
		chusan = new ArrayList<RenKeBanJiUtil>();
		// othera has to exist before getreulst, which appends to it.
		othera = new ArrayList<RenKeBanJiUtil>();
		getbumen();
		getquanxian();
		inittitle();
		getpingmuWidthHeight();
		// Mode "3": classes were already chosen in OnlyAllBean, so the class grid is shown and
		// filled from the six grade lists.
		if ("3".equals(getIntent().getStringExtra("name"))) {
			studentList.setVisibility(View.GONE);
			mylist.setVisibility(View.VISIBLE);
			getreulst();
			// Tapping a class removes it. For each grade list, any entry with the same class_id
			// has isCheck set to 0 and is dropped. The scan sits inside a loop over printList, so
			// it runs once per printList entry and never when printList is null or empty.
			mylist.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (OnlyAllBean.getInstance().printList != null) {
						for (int i = 0; i < OnlyAllBean.getInstance().printList
								.size(); i++) {
							int j;
							if (OnlyAllBean.getInstance().gaoyia != null) {
								for (j = 0; j < OnlyAllBean.getInstance().gaoyia
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().gaoyia.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().gaoyia
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().gaoyia
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().gaoera != null) {
								for (j = 0; j < OnlyAllBean.getInstance().gaoera
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().gaoera.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().gaoera
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().gaoera
												.remove(j);
									}
								}

							}
							if (OnlyAllBean.getInstance().gaosana != null) {
								for (j = 0; j < OnlyAllBean.getInstance().gaosana
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().gaosana.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().gaosana
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().gaosana
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().chuyia != null) {
								for (j = 0; j < OnlyAllBean.getInstance().chuyia
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().chuyia.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().chuyia
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().chuyia
												.remove(j);
									}
								}

							}
							if (OnlyAllBean.getInstance().chuera != null) {
								for (j = 0; j < OnlyAllBean.getInstance().chuera
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().chuera.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().chuera
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().chuera
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().chusana != null) {
								for (j = 0; j < OnlyAllBean.getInstance().chusana
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().chusana.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().chusana
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().chusana
												.remove(j);
									}
								}
							}
						}
					}
					// othera is trimmed only after the grade lists, because the checks above read
					// othera.get(position).
					othera.remove(position);
					// Recomputes recv_class_id so the removed class is no longer sent.
					rebuildClassIds();
					rnKeBanJiA.notifyDataSetChanged();

				}

			});
		} else if ("2".equals(getIntent().getStringExtra("name"))) {
			studentList.setVisibility(View.VISIBLE);
			mylist.setVisibility(View.GONE);
			// Each pass assigns the same shared list and a new adapter, so a non-empty banjilist
			// ends with one adapter. If banjilist is null or empty, selectlistall stays the empty
			// list set in onCreate and no adapter is set.
			if (OnlyAllBean.getInstance().banjilist != null) {
				for (int i = 0; i < OnlyAllBean.getInstance().banjilist.size(); i++) {
					selectlistall = OnlyAllBean.getInstance().selectlistall;
					prnKeBanJiA = new StudentRenKeBanJiA(this, selectlistall);
					studentList.setAdapter(prnKeBanJiA);

				}
			}
			// Two students with ids 7 and 9 give "7,9,".
			for (int i = 0; i < selectlistall.size(); i++) {
				recv_user_id.append(selectlistall.get(i).getStudent_id())
						.append(",");
			}
			// Tapping a student finds its id in every class's selectlist, clears isCheck and
			// removes it there, then removes it from the shared selectlistall.
			studentList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					BanJiMingDanBeana tsu = OnlyAllBean.getInstance().selectlistall
							.get(position);
					for (int i = 0; i < OnlyAllBean.getInstance().banjilist
							.size(); i++) {
						if (OnlyAllBean.getInstance().banjilist.get(i)
								.getSelectlist() != null) {
							for (int j = 0; j < OnlyAllBean.getInstance().banjilist
									.get(i).getSelectlist().size(); j++) {

								if (tsu.getStudent_id().equals(OnlyAllBean
										.getInstance().banjilist.get(i)
										.getSelectlist().get(j).getStudent_id())) {
									OnlyAllBean.getInstance().banjilist.get(i)
											.getSelectlist().get(j)
											.setIsCheck(0);
									OnlyAllBean.getInstance().banjilist.get(i)
											.getSelectlist().remove(j);
								}

							}
						}
					}
					// Here selectlistall is the same object as OnlyAllBean's list, so the field
					// and the grid both see this removal.
					OnlyAllBean.getInstance().selectlistall.remove(position);
					rebuildUserIds();
					prnKeBanJiA.notifyDataSetChanged();

				}

			});
		} else if ("1".equals(getIntent().getStringExtra("name"))) {
			// Only an empty string skips this; an absent extra (null) still enters the block.
			if (!"".equals(getIntent().getStringExtra("studentname"))) {
				BanJiMingDanBeana banJiMingDanBeana = new BanJiMingDanBeana();
				banJiMingDanBeana.setStudent_name(getIntent().getStringExtra(
						"studentname"));
				banJiMingDanBeana.setStudent_id(getIntent().getStringExtra(
						"student_id"));
				recv_user_id.append(
						getIntent().getStringExtra("student_id")).append(",");
				personlist.add(banJiMingDanBeana);
				rnKeBanJiAa = new PersonRenKeBanJiA(this, personlist, 3);
				mylist.setAdapter(rnKeBanJiAa);
				mylist.setOnItemClickListener(new OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int position, long arg3) {
						// With only one entry shown, removing it empties recv_user_id completely.
						personlist.remove(position);
						recv_user_id.setLength(0);
						rnKeBanJiAa.notifyDataSetChanged();

					}
				});

			}
		} else if (name.equals("5")) {
			titleneirong = (TitleNeirong) this.getIntent().getSerializableExtra(
					"TitleNeirong");
			edbiaoti.setText(titleneirong.getMsg_title());
			ren.setText(titleneirong.getSend_name());
			edt_content.setText("内容:     " + titleneirong.getMsg());

			// Any value other than this one literal turns the receipt box on; the SMS box below
			// follows the same rule.
			if (titleneirong.getInfo_show_type().equals("普通信息")) {
				ckhuizhi.setChecked(false);
			} else {
				ckhuizhi.setChecked(true);
			}
			if (titleneirong.getType().equals("普通短信")) {
				duanxin.setChecked(false);
			} else {
				duanxin.setChecked(true);
			}

		}
		// Extras of 1 force the boxes on. These keys are the ones this activity puts on the
		// intents that open the selector screens. Checking duanxin here also fires its listener,
		// which makes the SMS permission request.
		if (this.getIntent().getExtras().getInt("huizhi") == 1) {
			ckhuizhi.setChecked(true);
		}
		if (this.getIntent().getExtras().getInt("duanxin") == 1) {
			duanxin.setChecked(true);
		}
		// A prefilled body makes the empty-content hint unneeded.
		if (!"内容:     ".equals(edt_content.getText().toString())) {
			tvneirong.setVisibility(View.GONE);
		}

	}

	/**
	 * Sends "teacherId_to_office" with the current teacher_id and turns each element of "results"
	 * into a SearchViewOfficeBean. Any exception is swallowed, which leaves the list partly filled
	 * or empty, and fabu then sends an empty office_name.
	 */
	private void getbumen() {
		try {
			JsonUtil jsonUtil = this.appState.getJsonUtil();

			JSONObject cond = new JSONObject();
			cond.put("teacher_id", appState.getTeacher_id());

			String json = jsonUtil.head("teacherId_to_office").cond(cond)
					.requestApi();
			JSONObject jsons = new JSONObject(json);
			JSONArray josnarray = jsons.getJSONArray("results");
			for (int i = 0; i < josnarray.length(); i++) {
				String office_name = josnarray.getJSONObject(i).getString(
						"office_name");
				String teacher_id = josnarray.getJSONObject(i).getString(
						"teacher_id");
				SearchViewOfficeBean searchViewOfficeBean = new SearchViewOfficeBean(
						"", teacher_id, "", office_name);
				searchViewOfficeBeanlist.add(searchViewOfficeBean);
			}

		} catch (Exception e) {

		}
	}

	/**
	 * Sends "check_school_sms_work" to the center API. The reply is ignored and errors are
	 * swallowed.
	 */
	private void getquanxian() {
		try {
			JsonUtil jsonUtil = this.appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("center_school_id", appState.getSchool_id());
			cond.put("center_school_name", appState.getSchool_name());
			jsonUtil.head("check_school_sms_work").cond(cond)
					.requestApiCenter();

		} catch (Exception e) {

		}
	}

	/**
	 * Merged class selection behind the class grid, and the only source rebuildClassIds reads.
	 */
	private List<RenKeBanJiUtil> othera;

	/**
	 * Gathers the six grade selections from OnlyAllBean into othera and recv_class_id. othera is
	 * not cleared first, so each call (onCreate, onRestart, result 4) appends again. removelistchongfu
	 * then trims repeats from othera, and recv_class_id is rebuilt from it.
	 */
	private void getreulst() {
		StringBuilder strbu = new StringBuilder();
		gaoyi = OnlyAllBean.getInstance().gaoyia;
		// Each block adds one grade list's classes to othera. The ids appended to recv_class_id
		// here are replaced by rebuildClassIds at the end.
		if (gaoyi.size() > 0) {
			for (int i = 0; i < gaoyi.size(); i++) {
				gaoyiRku = gaoyi.get(i);
				strbu.append(gaoyiRku.getClass_name()).append("、");
				recv_class_id.append(gaoyiRku.getClass_id()).append(",");
				othera.add(gaoyiRku);
			}
		}
		gaoer = OnlyAllBean.getInstance().gaoera;
		if (gaoer.size() > 0) {
			for (int i = 0; i < gaoer.size(); i++) {
				gaoerRku = gaoer.get(i);
				strbu.append(gaoerRku.getClass_name()).append("、");
				recv_class_id.append(gaoerRku.getClass_id()).append(",");
				othera.add(gaoerRku);
			}
		}
		gaosan = OnlyAllBean.getInstance().gaosana;
		if (gaosan.size() > 0) {
			for (int i = 0; i < gaosan.size(); i++) {
				gaosanRku = gaosan.get(i);
				strbu.append(gaosanRku.getClass_name()).append("、");
				recv_class_id.append(gaosanRku.getClass_id()).append(",");
				othera.add(gaosanRku);
			}
		}
		chuyi = OnlyAllBean.getInstance().chuyia;
		if (chuyi.size() > 0) {
			for (int i = 0; i < chuyi.size(); i++) {
				chuyiRku = chuyi.get(i);
				strbu.append(chuyiRku.getClass_name()).append("、");
				recv_class_id.append(chuyiRku.getClass_id()).append(",");
				othera.add(chuyiRku);
			}
		}
		chuer = OnlyAllBean.getInstance().chuera;
		if (chuer.size() > 0) {
			for (int i = 0; i < chuer.size(); i++) {
				chuerrj = chuer.get(i);
				strbu.append(chuerrj.getClass_name()).append("、");
				recv_class_id.append(chuerrj.getClass_id()).append(",");
				othera.add(chuerrj);
			}
		}
		chusan = OnlyAllBean.getInstance().chusana;
		if (chusan.size() > 0) {
			for (int i = 0; i < chusan.size(); i++) {
				chusanRku = chusan.get(i);
				strbu.append(chusanRku.getClass_name()).append("、");
				recv_class_id.append(chusanRku.getClass_id()).append(",");
				othera.add(chusanRku);
			}
		}
		// The repeats are removed first so that recv_class_id lists each class once.
		removelistchongfu();
		rebuildClassIds();
		// A new adapter is made on every call. This also lets onRestart tell the class grid apart
		// by comparing adapters.
		rnKeBanJiA = new RenKeBanJiA(this, othera, 1);
		mylist.setAdapter(rnKeBanJiA);

	}

	/**
	 * Keeps the first occurrence of each class_id. j runs downward, so a removal only shifts items
	 * that were already checked. Example: ids [5,7,5,9,7]. With i=0, index 2 is removed, giving
	 * [5,7,9,7]. With i=1, index 3 is removed, giving [5,7,9].
	 */
	private void removelistchongfu() {
		for (int i = 0; i < othera.size() - 1; i++) {
			for (int j = othera.size() - 1; j > i; j--) {
				if (othera.get(j).getClass_id()
						.equals(othera.get(i).getClass_id())) {
					othera.remove(j);
				}
			}
		}
	}

	/**
	 * Starts from empty, so an empty othera leaves recv_class_id as "". fabu's class-id senders
	 * then cut from length 0.
	 */
	private void rebuildClassIds() {
		recv_class_id.setLength(0);
		for (int i = 0; i < othera.size(); i++) {
			recv_class_id.append(othera.get(i).getClass_id()).append(",");
		}
	}

	/**
	 * Reads OnlyAllBean's list directly, not the selectlistall field, because that is the list the
	 * grid listener removes from.
	 */
	private void rebuildUserIds() {
		recv_user_id.setLength(0);
		List<BanJiMingDanBeana> list = OnlyAllBean.getInstance().selectlistall;
		for (int i = 0; i < list.size(); i++) {
			recv_user_id.append(list.get(i).getStudent_id()).append(",");
		}
	}

	/**
	 * Makes the content box 25% of the display height, e.g. 1920 px gives 480 px. It needs
	 * edt_content, so it runs after inittitle.
	 */
	private void getpingmuWidthHeight() {
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		LayoutParams pp = edt_content.getLayoutParams();
		edt_content.getLayoutParams();
		pp.height = (int) (height * 0.25);
		edt_content.setLayoutParams(pp);
	}

	/**
	 * Binds the views and attaches the listeners. It also prefills the title and content from the
	 * extras this activity passes to the selector screens.
	 */
	private void inittitle() {
		tishi = (TextView) findViewById(R.id.tishi);
		ren = (TextView) findViewById(R.id.ren);
		zidingyi = (TextView) findViewById(R.id.zidingyi);
		mylist = (MyGridView) findViewById(R.id.mylist);
		studentList = (MyGridView) findViewById(R.id.studentList);
		ckhuizhi = (CheckBox) findViewById(R.id.ckhuizhi);
		duanxin = (CheckBox) findViewById(R.id.duanxin);
		// Every change, including programmatic setChecked calls, makes a blocking
		// "check_school_sms_work" request. The box is unchecked when code is "0" and flag is not
		// "1" (after showing the server message), on any other code, and on any exception.
		// Unchecking a checked box fires this listener again, so a refusal makes one more request.
		duanxin.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				try {
					JsonUtil jsonUtil = appState.getJsonUtil();
					JSONObject hashmap = new JSONObject();
					hashmap.put("center_school_id", appState.getSchool_id());
					hashmap.put("center_school_name", appState.getSchool_name());
					String json = jsonUtil.head("check_school_sms_work")
							.cond(hashmap).requestApi();
					JSONObject jsons = new JSONObject(json);
					String code = jsons.getString("code");
					String msg = jsons.getString("msg");
					String message = "";
					if (jsons.has("message")) {
						message = jsons.getString("message");
					}
					if (code.equals("0")) {
						String falg = jsons.getString("flag");
						if (!falg.equals("1")) {
							Toast.makeText(FaqiTongzhi.this, message, Toast.LENGTH_SHORT).show();
							duanxin.setChecked(false);
							duanxin.setFocusable(false);
						}

					} else {
						duanxin.setChecked(false);
					}

				} catch (Exception e) {
					duanxin.setChecked(false);
					e.printStackTrace();
				}

			}

		});
		fabu = (Button) findViewById(R.id.fabu);

		fabu.setOnClickListener(this);
		tvselectclassname = (TextView) this
				.findViewById(R.id.tvselectclassname);
		tvselectclassname.setOnClickListener(this);
		tvselectstudentname = (TextView) this
				.findViewById(R.id.tvselectstudentname);
		tvselectstudentname.setOnClickListener(this);
		TextView titlename = (TextView) this.findViewById(R.id.title);
		titlename.setText("发起通知");
		Button back = (Button) this.findViewById(R.id.back);
		back.setOnClickListener(this);
		tvneirong = (TextView) this.findViewById(R.id.tvneirong);
		edt_content = (EditText) findViewById(R.id.edt_content);
		edbiaoti = (EditText) findViewById(R.id.edbiaoti);
		// TextUtils.isEmpty treats null and "" alike, so the defaults stay when the extras are
		// absent.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("biaoti"))) {
			edbiaoti.setText(getIntent().getStringExtra("biaoti"));
		}
		if (!TextUtils.isEmpty(getIntent().getStringExtra("content"))) {
			edt_content.setText(getIntent().getStringExtra("content"));
		}
		// Keeps the eight-character prefix at the start of the content box. Each setText inside
		// afterTextChanged calls this watcher again, and that second pass changes nothing.
		edt_content.addTextChangedListener(new TextWatcher() {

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
				// Fewer than 8 characters means the prefix itself was cut, so the box is reset to
				// the bare prefix with the cursor at its end.
				if (edt_content.getText().toString().length() < 8) {
					edt_content.setText("内容:     ");
					Editable etable = edt_content.getText();
					Selection.setSelection(etable, edt_content.getText()
							.toString().length());
				}
				// The hint shows only when nothing follows the prefix.
				if (edt_content.getText().toString().equals("内容:     ")) {
					tvneirong.setVisibility(View.VISIBLE);
				} else {
					tvneirong.setVisibility(View.GONE);
				}
				// Text typed in front of the prefix makes the first eight characters differ, so
				// the prefix is put in front of the whole text again.
				if (!edt_content.getText().toString().substring(0, 8)
						.equals("内容:     ")) {
					edt_content.setText("内容:     "
							+ edt_content.getText().toString());

				}
				// Shows the length warning once length minus 7 exceeds 110. The 8-character prefix
				// plus 110 typed characters is 118, which gives 111 and shows it.
				if ((edt_content.getText().toString().length() - 7) > 110) {
					tishi.setVisibility(View.VISIBLE);
				} else {
					tishi.setVisibility(View.GONE);
				}
			}

		});
		// Opens OriginatorAct with the current sender name. Its result code 1 writes the chosen
		// name back into ren.
		zidingyi.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FaqiTongzhi.this,
						OriginatorAct.class);
				intent.putExtra("string", ren.getText().toString());
				startActivityForResult(intent, 1);

			}

		});
	}

	/**
	 * Asks for confirmation before switching selection kind. flag 1 opens SelectClassname with
	 * request 4, and any other flag opens SelectPersonal with request 3. Each intent carries the
	 * title, the content and both box states so the form can be refilled.
	 */
	private void basepopa(String str, int flag) {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.poputila, null);
		TextView yes_ok = (TextView) contentView.findViewById(R.id.yes_ok);
		contentView.findViewById(R.id.tishi);
		TextView quxiao_ok = (TextView) contentView
				.findViewById(R.id.quxiao_ok);
		TextView tishi_body = (TextView) contentView
				.findViewById(R.id.tishi_body);
		tishi_body.setText(str);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
		yes_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (flag == 1) {
					Intent intent = new Intent(FaqiTongzhi.this,
							SelectClassname.class);
					intent.putExtra("biaoti", edbiaoti.getText().toString());
					intent.putExtra("content", edt_content.getText().toString());
					if (ckhuizhi.isChecked()) {
						intent.putExtra("huizhi", 1);
					} else {
						intent.putExtra("huizhi", 0);
					}
					if (duanxin.isChecked()) {
						intent.putExtra("duanxin", 1);
					} else {
						intent.putExtra("duanxin", 0);
					}
					startActivityForResult(intent, 4);
				} else {
					Intent intent = new Intent(FaqiTongzhi.this,
							SelectPersonal.class);
					intent.putExtra("biaoti", edbiaoti.getText().toString());
					intent.putExtra("content", edt_content.getText().toString());
					if (ckhuizhi.isChecked()) {
						intent.putExtra("huizhi", 1);
					} else {
						intent.putExtra("huizhi", 0);
					}
					if (duanxin.isChecked()) {
						intent.putExtra("duanxin", 1);
					} else {
						intent.putExtra("duanxin", 0);
					}
					startActivityForResult(intent, 3);
				}

				popupWindow.dismiss();
			}
		});
		quxiao_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				popupWindow.dismiss();
			}
		});
		// Together with the background drawable below, this lets a touch outside close the popup.
		popupWindow.setOutsideTouchable(true);
		// 点击弹出窗之外消失
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		// The popup appears 1000 ms later, but the window is dimmed to 0.7 right away. The dismiss
		// listener restores alpha 1.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				popupWindow.showAtLocation(contentView, Gravity.CENTER, 0, 0);
			}
		}, 1000);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new OnDismissListener() {
			// 在popupWindow消失的同时，取消半透明效果
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});

	}

	/**
	 * Set only in mode "5".
	 */
	TitleNeirong titleneirong;

	/**
	 * Resets the shared selection. It unchecks every student in each class's list and sets each
	 * selectlist to null, then unchecks all six grade lists and clears the six selected lists. The
	 * grade part sits in a loop over printList, so it does nothing when printList is empty.
	 */
	private void removeallZhuangtai() {
		for (int i = 0; i < OnlyAllBean.getInstance().banjilist.size(); i++) {
			for (int j = 0; j < OnlyAllBean.getInstance().banjilist.get(i)
					.getList().size(); j++) {
				OnlyAllBean.getInstance().banjilist.get(i).getList().get(j)
						.setIsCheck(0);
			}
			OnlyAllBean.getInstance().banjilist.get(i).setSelectlist(null);

		}

		for (int i = 0; i < OnlyAllBean.getInstance().printList.size(); i++) {
			for (int j = 0; j < OnlyAllBean.getInstance().gaoyi.size(); j++) {
				OnlyAllBean.getInstance().gaoyi.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().gaoer.size(); j++) {
				OnlyAllBean.getInstance().gaoer.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().gaosan.size(); j++) {
				OnlyAllBean.getInstance().gaosan.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().chuyi.size(); j++) {
				OnlyAllBean.getInstance().chuyi.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().chuer.size(); j++) {
				OnlyAllBean.getInstance().chuer.get(j).setIsCheck(0);
			}
			for (int j = 0; j < OnlyAllBean.getInstance().chusan.size(); j++) {
				OnlyAllBean.getInstance().chusan.get(j).setIsCheck(0);
			}
			OnlyAllBean.getInstance().gaoyia.clear();
			OnlyAllBean.getInstance().gaoera.clear();
			OnlyAllBean.getInstance().gaosana.clear();
			OnlyAllBean.getInstance().chuyia.clear();
			OnlyAllBean.getInstance().chuera.clear();
			OnlyAllBean.getInstance().chusana.clear();

		}

	}

	/**
	 * The shared state is reset first; the key then goes on to the default handling of super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held key resets the state; repeats are passed straight on.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			removeallZhuangtai();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Handles back, the two selector openers and publish.
	 */
	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back) {
			removeallZhuangtai();
			this.finish();
		}
		// 选择班级人员
		else if (v.getId() == R.id.tvselectclassname) {
			// The popup is shown only when students are already chosen; otherwise SelectClassname
			// opens directly with request 4.
			if (selectlistall.size() > 0) {
				basepopa("注意! 你当前的操作将会覆盖之前 的选择是否还要继续", 1);
			} else {
				Intent intent = new Intent(FaqiTongzhi.this,
						SelectClassname.class);
				intent.putExtra("biaoti", edbiaoti.getText().toString());
				intent.putExtra("content", edt_content.getText().toString());
				if (ckhuizhi.isChecked()) {
					intent.putExtra("huizhi", 1);
				} else {
					intent.putExtra("huizhi", 0);
				}
				if (duanxin.isChecked()) {
					intent.putExtra("duanxin", 1);
				} else {
					intent.putExtra("duanxin", 0);
				}
				startActivityForResult(intent, 4);
			}

		}
		// 点击选择人
		else if (v.getId() == R.id.tvselectstudentname) {
			// Mirrors the class case: the popup appears only when classes are already chosen, and
			// SelectPersonal uses request 3.
			if (othera.size() > 0) {
				basepopa("注意! 你当前的操作将会覆盖之前 的选择是否还要继续", 2);
			} else {
				Intent intent = new Intent(FaqiTongzhi.this,
						SelectPersonal.class);
				intent.putExtra("biaoti", edbiaoti.getText().toString());
				intent.putExtra("content", edt_content.getText().toString());
				if (ckhuizhi.isChecked()) {
					intent.putExtra("huizhi", 1);
				} else {
					intent.putExtra("huizhi", 0);
				}
				if (duanxin.isChecked()) {
					intent.putExtra("duanxin", 1);
				} else {
					intent.putExtra("duanxin", 0);
				}
				startActivityForResult(intent, 3);

			}

		}
		// 发起通知
		else if (v.getId() == R.id.fabu) {
			String send_name = ren.getText().toString();
			InterfacePost interfacePost = new InterfacePost(this);
			String office_name = "";
			// office_name ends as the first non-empty office_name, or "" if getbumen found none.
			for (int i = 0; i < searchViewOfficeBeanlist.size(); i++) {
				if (office_name.length() == 0) {
					office_name = searchViewOfficeBeanlist.get(i)
							.getOffice_name();
				}
			}
			System.out.println(office_name);
			// The checks run in order and return before the progress dialog appears. Content equal
			// to the bare prefix counts as empty.
			if (TextUtils.isEmpty(edbiaoti.getText().toString())) {
				Toast.makeText(FaqiTongzhi.this, "标题不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			if ("内容:     ".equals(edt_content.getText().toString())) {
				Toast.makeText(FaqiTongzhi.this, "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			// Any one of the three recipient lists being non-empty is enough.
			if (selectlistall.size() <= 0 && personlist.size() <= 0
					&& othera.size() <= 0) {
				Toast.makeText(FaqiTongzhi.this, "请选择班级或者个人", Toast.LENGTH_SHORT).show();
				return;
			}

			pBar = new ProgressDialog(this);
			pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pBar.setMessage("数据载入中，请稍候！");
			pBar.setCanceledOnTouchOutside(false);
			pBar.show();
			// With SMS checked, the 13-argument faxin is used with send_name, "1" and "SMS", and
			// the content is sent as the title in 《》 followed by edt_content from index 7. With
			// only the receipt box checked, the 12-argument call without send_name is used with
			// "0" and "text". With neither, the 13-argument call is used with "0" and "text". The
			// receipt box also selects the receipt literal over the plain-message literal.
			if (ckhuizhi.isChecked() || duanxin.isChecked()) {
				if (duanxin.isChecked()) {
					// 回执信息
					if (ckhuizhi.isChecked()) {
						// Student ids go in the sixth argument with an empty last argument.
						// Without them, the class ids go in the last argument instead.
						if (!TextUtils.isEmpty(recv_user_id)) {
							interfacePost
									.faxin(send_name, "", "",
											"信息回复",
											office_name,
											recv_user_id.toString().substring(
													0,
													recv_user_id.length() - 1),
											"1",
											"SMS",
											"《"
													+ edbiaoti.getText()
															.toString()
													+ "》"
													+ edt_content
															.getText()
															.toString()
															.substring(
																	7,
																	edt_content
																			.length()),
											edbiaoti.getText().toString(),
											"class_to_parents", "");
						} else {
							// Class ids lose their trailing comma, e.g. "12,15," becomes "12,15".
							interfacePost
									.faxin(send_name,
											"",
											"",
											"信息回复",
											office_name,
											"",
											"1",
											"SMS",
											"《"
													+ edbiaoti.getText()
															.toString()
													+ "》"
													+ edt_content
															.getText()
															.toString()
															.substring(
																	7,
																	edt_content
																			.length()),
											edbiaoti.getText().toString(),
											"class_to_parents",
											recv_class_id.substring(
													0,
													recv_class_id.length() - 1)
													.toString());
						}
					} else {
						if (!TextUtils.isEmpty(recv_user_id)) {
							interfacePost
									.faxin(send_name,
											"",
											"",
											"普通信息",
											office_name,
											recv_user_id.toString().substring(0,
													recv_user_id.length() - 1),
											"1",
											"SMS",
											"《"
													+ edbiaoti.getText()
															.toString()
													+ "》"
													+ edt_content
															.getText()
															.toString()
															.substring(
																	7,
																	edt_content
																			.length()),
											edbiaoti.getText().toString(),
											"class_to_parents", "");
						} else {
							interfacePost
									.faxin(send_name,
											"",
											"",
											"普通信息",
											office_name,
											"",
											"1",
											"SMS",
											"《"
													+ edbiaoti.getText()
															.toString()
													+ "》"
													+ edt_content
															.getText()
															.toString()
															.substring(
																	7,
																	edt_content
																			.length()),
											edbiaoti.getText().toString(),
											"class_to_parents",
											recv_class_id.substring(
													0,
													recv_class_id.length() - 1)
													.toString());
						}
					}

				} else {
					// The receipt-only form drops send_name and the 《title》 wrapping.
					if (ckhuizhi.isChecked()) {
						// 回执信息
						if (!TextUtils.isEmpty(recv_user_id)) {
							interfacePost
									.faxin("", "", "信息回复",
											office_name,
											recv_user_id.toString().substring(
													0,
													recv_user_id.length() - 1),
											"0",
											"text",
											edt_content
													.getText()
													.toString()
													.substring(7,
															edt_content.length()),
											edbiaoti.getText().toString(),
											"class_to_parents", "");
						} else {
							interfacePost
									.faxin("",
											"",
											"信息回复",
											office_name,
											"",
											"0",
											"text",
											edt_content
													.getText()
													.toString()
													.substring(7,
															edt_content.length()),
											edbiaoti.getText().toString(),
											"class_to_parents",
											recv_class_id.substring(
													0,
													recv_class_id.length() - 1)
													.toString());
						}

					}
				}

			} else {
				// Student ids win. Class ids are used only when non-empty, and if both are empty
				// nothing is sent, yet the activity still finishes below.
				if (!TextUtils.isEmpty(recv_user_id)) {
					interfacePost.faxin(send_name, "", "", "普通信息",
							office_name,
							recv_user_id.toString().substring(0,
									recv_user_id.length() - 1), "0", "text",
							edt_content
									.getText()
									.toString()
									.substring(7,
											edt_content.length()), edbiaoti
									.getText().toString(),
							"class_to_parents", "");
				} else if (!TextUtils.isEmpty(recv_class_id)) {
					interfacePost.faxin(send_name, "", "", "普通信息",
							office_name, "", "0", "text", edt_content
									.getText()
									.toString()
									.substring(7, edt_content.length()),
							edbiaoti.getText().toString(),
							"class_to_parents",
							recv_class_id.substring(0, recv_class_id.length() - 1)
									.toString());
				}
			}
			// The shared selection is cleared so the next compose screen starts with nothing
			// chosen.
			removeallZhuangtai();
			this.finish();
		}
	}

	/**
	 * Activity results arrive after onStart and before onResume, so returning with result 4 runs
	 * getreulst here and again in onActivityResult. removelistchongfu removes the repeats this
	 * creates.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Rebuilds the class grid on return, unless students or a single student are shown.
		if (studentList.getVisibility() != View.VISIBLE
				&& (mylist.getAdapter() == null || mylist.getAdapter() == rnKeBanJiA)) {
			getreulst();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Switches on resultCode, not requestCode. Code 1 carries the sender name from OriginatorAct,
	 * 2 a parcelable grade list, 3 a student selection and 4 a class selection, all read from
	 * OnlyAllBean or data.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (resultCode) {

		case 1:
			ren.setText(data.getStringExtra("string"));
			break;
		case 2:
			if (resultCode == 2) {
				List<RenKeBanJiUtil> m = data.getParcelableArrayListExtra("gaoyia");
				String string = data.getStringExtra("name");
				// Only the field changes; the next getreulst points gaoyi back at OnlyAllBean's
				// list.
				gaoyi = m;
				System.out.println("1111111111111111" + gaoyi);
			}
			break;
		case 3:
			
			// Shows the student grid over the shared list. Any earlier class ids stay in
			// recv_class_id, but fabu prefers a non-empty recv_user_id.
			studentList.setVisibility(View.VISIBLE);
			mylist.setVisibility(View.GONE);
			selectlistall = OnlyAllBean.getInstance().selectlistall;
			prnKeBanJiA = new StudentRenKeBanJiA(this,
					OnlyAllBean.getInstance().selectlistall);
			studentList.setAdapter(prnKeBanJiA);
			for (int i = 0; i < selectlistall.size(); i++) {
				recv_user_id.append(selectlistall.get(i).getStudent_id())
						.append(",");
			}
			// Same removal logic as in mode "2": the student is dropped from each class's
			// selectlist and from the shared list, then the ids are rebuilt.
			studentList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					BanJiMingDanBeana tsu = OnlyAllBean.getInstance().selectlistall
							.get(position);
					for (int i = 0; i < OnlyAllBean.getInstance().banjilist
							.size(); i++) {
						if (OnlyAllBean.getInstance().banjilist.get(i)
								.getSelectlist() != null) {
							for (int j = 0; j < OnlyAllBean.getInstance().banjilist
									.get(i).getSelectlist().size(); j++) {

								if (tsu.getStudent_id().equals(OnlyAllBean
										.getInstance().banjilist.get(i)
										.getSelectlist().get(j).getStudent_id())) {
									OnlyAllBean.getInstance().banjilist.get(i)
											.getSelectlist().get(j)
											.setIsCheck(0);
									OnlyAllBean.getInstance().banjilist.get(i)
											.getSelectlist().remove(j);
								}

							}
						}
					}
					OnlyAllBean.getInstance().selectlistall.remove(position);
					rebuildUserIds();
					prnKeBanJiA.notifyDataSetChanged();

				}

			});
			break;
		case 4:
			// recv_user_id is cleared so fabu falls back to the class ids built by getreulst.
			recv_user_id.setLength(0);
			studentList.setVisibility(View.GONE);
			mylist.setVisibility(View.VISIBLE);
			getreulst();
			// Same class-removal logic as in mode "3".
			mylist.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					if (OnlyAllBean.getInstance().printList != null) {
						for (int i = 0; i < OnlyAllBean.getInstance().printList
								.size(); i++) {
							int j;
							if (OnlyAllBean.getInstance().gaoyia != null) {
								for (j = 0; j < OnlyAllBean.getInstance().gaoyia
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().gaoyia.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().gaoyia
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().gaoyia
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().gaoera != null) {
								for (j = 0; j < OnlyAllBean.getInstance().gaoera
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().gaoera.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().gaoera
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().gaoera
												.remove(j);
									}
								}

							}
							if (OnlyAllBean.getInstance().gaosana != null) {
								for (j = 0; j < OnlyAllBean.getInstance().gaosana
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().gaosana.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().gaosana
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().gaosana
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().chuyia != null) {
								for (j = 0; j < OnlyAllBean.getInstance().chuyia
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().chuyia.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().chuyia
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().chuyia
												.remove(j);
									}
								}

							}
							if (OnlyAllBean.getInstance().chuera != null) {
								for (j = 0; j < OnlyAllBean.getInstance().chuera
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().chuera.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().chuera
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().chuera
												.remove(j);
									}
								}
							}
							if (OnlyAllBean.getInstance().chusana != null) {
								for (j = 0; j < OnlyAllBean.getInstance().chusana
										.size(); j++) {
									if (othera.get(position).getClass_id().equals(OnlyAllBean
											.getInstance().chusana.get(j)
											.getClass_id())) {
										OnlyAllBean.getInstance().chusana
												.get(j).setIsCheck(0);
										OnlyAllBean.getInstance().chusana
												.remove(j);
									}
								}
							}
						}
					}
					othera.remove(position);
					rebuildClassIds();
					rnKeBanJiA.notifyDataSetChanged();

				}

			});

			break;
		}

	}

	/**
	 * Shows each class_name with the faqiitem layout. It keeps a reference to the list it was
	 * given, so after the caller removes from othera, notifyDataSetChanged is enough.
	 */
	class RenKeBanJiA extends BaseAdapter {
		private Context context;
		private List<RenKeBanJiUtil> renKeBanJiUtil;

		public RenKeBanJiA(Context context, List<RenKeBanJiUtil> renKeBanJiUtil,
				int flag) {
			this.context = context;
			this.renKeBanJiUtil = renKeBanJiUtil;
		}

		@Override
		public int getCount() {
			return renKeBanJiUtil.size();
		}

		@Override
		public Object getItem(int position) {
			return renKeBanJiUtil.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses row views through the ViewHolder stored as the tag, so each row is inflated once.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.faqiitem, null);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtName.setText(renKeBanJiUtil.get(position).getClass_name());

			return convertView;
		}

		public class ViewHolder {
			TextView txtName;
		}

	}

	/**
	 * Shows each student_name. It keeps the list by reference, and removals from OnlyAllBean's
	 * selectlistall appear after notifyDataSetChanged.
	 */
	class StudentRenKeBanJiA extends BaseAdapter {
		private Context context;
		private List<BanJiMingDanBeana> mList;

		public StudentRenKeBanJiA(Context context, List<BanJiMingDanBeana> mlist) {
			this.context = context;
			this.mList = mlist;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Object getItem(int position) {
			return mList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.faqiitem, null);
				holder.txtName = (TextView) convertView
						.findViewById(R.id.txtName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.txtName
					.setText(mList.get(position).getStudent_name());

			return convertView;
		}

		class ViewHolder {
			TextView txtName;
		}
	}

}
