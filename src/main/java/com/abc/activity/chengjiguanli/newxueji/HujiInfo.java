/*
 * Shows and edits a student's household-registration record. onCreate and initView fill the form
 * from Intent extras, preset six yes/no radio groups and load up to three document images through
 * ImageLoader. Two text fields open bottom list popups whose options getQw fetches once and keeps
 * in the OnlyAllBean lists, and another field opens a three-wheel province/city/district picker.
 * The image views and the refresh button start other screens with the student's ids. The confirm
 * button sends the edited fields in one "edit_students_info" request through JsonUtil, using the
 * flag strings and picked values that the listeners have left in the fields.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.view.CustomDatePicker;
import com.abc.view.DateDialog;
import com.abc.view.LoadingDialog;
import com.abc.wechat.R;
import com.abc.xxzh.utils.JsonUtil;
import com.betterandroid.wheel.BaseActivity;
import com.betterandroid.wheel.NumberAdapter;
import com.betterandroid.wheel.widget.TosAdapterView;
import com.betterandroid.wheel.widget.WheelView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class HujiInfo extends BaseActivity implements View.OnClickListener {
	private MobileOAApp appState;
	Button back;
	EditText edallplace;
	String picdir;
	/**
	 * Picture paths of the three document images, taken from matching ImageBean entries in
	 * onCreate and passed on to UploadImage; null when no entry of that type came in or picdir was
	 * empty.
	 */
	private String zjfyjString, hzhkbString, brhkyString;
	EditText edpaichusuo;
	TextView edshenfendata, tvphone, tvphonebb, tvbrhky;
	private TextView edshangxia, edweixin;
	EditText edemail;
	private EditText meeting_start_time;
	public LoadingDialog loadingDialog;
	ImageView edphone, edphonebb, edbrhky;
	Button btn_confirm;
	String now;
	/**
	 * Replaced in onCreate by the "image" extra, so it can be null afterwards; each later use
	 * checks for null first.
	 */
	ArrayList<ImageBean> mImageList = new ArrayList<ImageBean>();
	/**
	 * qwString and lsString hold the value, not the title, of the option picked in the two list
	 * popups. guerflag, onlychildflag and the four flags below are "1" for a group's first radio
	 * button and "0" for its second, and stay null until an extra or a tap sets them.
	 */
	String qwString, lsString, guerflag, onlychildflag;
	String shenqingflag, yibuflag, suiqianflag, lieshiflag;
	private ImageLoader loader;
	private DisplayImageOptions OptionsWithCache;
	private CustomDatePicker customDatePicker2;
	RadioGroup radioGroup, radioGroupa, radioGroupb, radioGroupc, radioGroupd,
			radioGroupe;
	private TextView title;
	Button refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hujiinfo);
		loadingDialog = new LoadingDialog(this, "数据载入中..");
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		loader = ImageLoader.getInstance();
		OptionsWithCache = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.add_photos)
				.showImageForEmptyUri(R.drawable.add_photos)
				.showImageOnFail(R.drawable.add_photos).cacheInMemory(true).cacheOnDisc(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();

		// A missing "image" extra leaves the list null.
		mImageList = (ArrayList<ImageBean>) getIntent().getSerializableExtra(
				"image");
		edphone = (ImageView) findViewById(R.id.edphone);
		edphonebb = (ImageView) findViewById(R.id.edphonebb);
		edbrhky = (ImageView) findViewById(R.id.edbrhky);
		// initView attaches click listeners to edphone, edphonebb and edbrhky, so these three must
		// be found before it runs.
		initView();
		// Images are shown and their paths recorded only when a picdir extra is present; each
		// image's address is picdir followed by the entry's picurl. If two entries share a type,
		// the later one wins.
		if (!TextUtils.isEmpty(getIntent().getStringExtra("picdir"))) {
			picdir = getIntent().getStringExtra("picdir");
			if (mImageList != null)
				for (int i = 0; i < mImageList.size(); i++) {
					if ("证件复印件".equals(mImageList.get(i).getType())) {
						zjfyjString = mImageList.get(i).getPicurl();
						loader.displayImage(picdir
								+ mImageList.get(i).getPicurl(), edphone,
								OptionsWithCache);
					} else if ("户主户口簿".equals(mImageList.get(i).getType())) {
						hzhkbString = mImageList.get(i).getPicurl();
						loader.displayImage(picdir
								+ mImageList.get(i).getPicurl(), edphonebb,
								OptionsWithCache);
					} else if ("本人户口页".equals(mImageList.get(i).getType())) {
						brhkyString = mImageList.get(i).getPicurl();
						loader.displayImage(picdir
								+ mImageList.get(i).getPicurl(), edbrhky,
								OptionsWithCache);
					}
				}
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("户籍信息");
		meeting_start_time = (EditText) findViewById(R.id.edminzhu);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		// Replaces the refresh button's background; in onClick this button opens
		// ZhanghaoMimaXiugai.
		refresh.setBackgroundDrawable(getResources().getDrawable(R.drawable.modification));//修改
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm",
				Locale.CHINA);
		now = sdf.format(new Date());
		tvbrhky = (TextView) findViewById(R.id.tvbrhky);
		tvphonebb = (TextView) findViewById(R.id.tvphonebb);

		edshangxia = (TextView) findViewById(R.id.edshangxia);
		edshangxia.setOnClickListener(this);

		edphone.setOnClickListener(this);
		edphonebb.setOnClickListener(this);
		edbrhky.setOnClickListener(this);
		edweixin = (TextView) findViewById(R.id.edweixin);
		edweixin.setOnClickListener(this);
		edemail = (EditText) findViewById(R.id.edemail);
		edemail.setOnClickListener(this);

		edallplace = (EditText) findViewById(R.id.edallplace);
		edpaichusuo = (EditText) findViewById(R.id.edpaichusuo);
		edshenfendata = (TextView) findViewById(R.id.edshenfendata);
		edshenfendata.setOnClickListener(this);
		tvphone = (TextView) findViewById(R.id.tvphone);

		RadioButton radioMale = (RadioButton) findViewById(R.id.radioMale);
		RadioButton radioFemale = (RadioButton) findViewById(R.id.radioFemale);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		// All six groups follow one pattern. The extra "是" checks the first button and sets the
		// flag to "1", "否" checks the second and sets "0", and any other value, null included,
		// leaves the group unchecked and the flag null. The listener is attached only after this
		// preset, and from then on it keeps the flag in step with taps.
		if ("是".equals(getIntent().getStringExtra("is_only_child"))) {
			radioGroup.check(radioMale.getId());
			onlychildflag = "1";
		} else if ("否".equals(getIntent().getStringExtra("is_only_child"))) {
			radioGroup.check(radioFemale.getId());
			onlychildflag = "0";
		}
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 重写onCheckedChanged事件
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioMale) {
					onlychildflag = "1";
				} else if (checkedId == R.id.radioFemale) {
					onlychildflag = "0";
				}
			}
		});

		radioGroupa = (RadioGroup) findViewById(R.id.radioGroupa);
		RadioButton radioMalea = (RadioButton) findViewById(R.id.radioMalea);
		RadioButton radioFemalea = (RadioButton) findViewById(R.id.radioFemalea);
		if ("是".equals(getIntent().getStringExtra("is_need_apply_funding"))) {
			radioGroupa.check(radioMalea.getId());
			shenqingflag = "1";
		} else if ("否".equals(getIntent().getStringExtra("is_need_apply_funding"))) {
			radioGroupa.check(radioFemalea.getId());
			shenqingflag = "0";
		}
		radioGroupa.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 重写onCheckedChanged事件
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioMalea) {
					shenqingflag = "1";
				} else if (checkedId == R.id.radioFemalea) {
					shenqingflag = "0";
				}
			}
		});

		radioGroupb = (RadioGroup) findViewById(R.id.radioGroupb);
		RadioButton radioMalex = (RadioButton) findViewById(R.id.radioMalex);
		RadioButton radioFemaley = (RadioButton) findViewById(R.id.radioFemaley);
		if ("是".equals(getIntent().getStringExtra("is_enjoy_a_help"))) {
			radioGroupb.check(radioMalex.getId());
			yibuflag = "1";
		} else if ("否".equals(getIntent().getStringExtra("is_enjoy_a_help"))) {
			radioGroupb.check(radioFemaley.getId());
			yibuflag = "0";
		}
		radioGroupb.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 重写onCheckedChanged事件
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioMalex) {
					yibuflag = "1";
				} else if (checkedId == R.id.radioFemaley) {
					yibuflag = "0";
				}
			}
		});

		radioGroupc = (RadioGroup) findViewById(R.id.radioGroupc);
		RadioButton radioMalec = (RadioButton) findViewById(R.id.radioMalec);
		RadioButton radioFemaled = (RadioButton) findViewById(R.id.radioFemaled);
		if ("是".equals(getIntent().getStringExtra("is_orphan"))) {
			radioGroupc.check(radioMalec.getId());
			guerflag = "1";
		} else if ("否".equals(getIntent().getStringExtra("is_orphan"))) {
			radioGroupc.check(radioFemaled.getId());
			guerflag = "0";
		}
		radioGroupc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 重写onCheckedChanged事件
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioMalec) {
					guerflag = "1";
				} else if (checkedId == R.id.radioFemaled) {
					guerflag = "0";
				}
			}
		});

		radioGroupd = (RadioGroup) findViewById(R.id.radioGroupd);
		RadioButton radioMalee = (RadioButton) findViewById(R.id.radioMalee);
		RadioButton radioFemalef = (RadioButton) findViewById(R.id.radioFemalef);
		if ("是".equals(getIntent().getStringExtra("is_migrant_workers_children"))) {
			radioGroupd.check(radioMalee.getId());
			suiqianflag = "1";
		} else if ("否".equals(getIntent().getStringExtra("is_migrant_workers_children"))) {
			radioGroupd.check(radioFemalef.getId());
			suiqianflag = "0";
		}
		radioGroupd.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 重写onCheckedChanged事件
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioMalee) {
					suiqianflag = "1";
				} else if (checkedId == R.id.radioFemalef) {
					suiqianflag = "0";
				}
			}
		});
		radioGroupe = (RadioGroup) findViewById(R.id.radioGroupe);
		RadioButton radioMaleg = (RadioButton) findViewById(R.id.radioMaleg);
		RadioButton radioFemaleh = (RadioButton) findViewById(R.id.radioFemaleh);
		if ("是"
				.equals(getIntent().getStringExtra(
						"is_martyr_or_give_special_children"))) {
			radioGroupe.check(radioMaleg.getId());
			lieshiflag = "1";
		} else if ("否".equals(getIntent().getStringExtra(
				"is_martyr_or_give_special_children"))) {
			radioGroupe.check(radioFemaleh.getId());
			lieshiflag = "0";
		}
		radioGroupe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			// 重写onCheckedChanged事件
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.radioMaleg) {
					lieshiflag = "1";
				} else if (checkedId == R.id.radioFemaleh) {
					lieshiflag = "0";
				}
			}
		});

		TextView tvnationright = (TextView) findViewById(R.id.tvnationright);
		EditText edminzhu = (EditText) findViewById(R.id.edminzhu);
		EditText edjiguan = (EditText) findViewById(R.id.edjiguan);
		EditText edbirthdata = (EditText) findViewById(R.id.edbirthdata);
		EditText edzhengjiantype = (EditText) findViewById(R.id.edzhengjiantype);
		EditText edzhengjiannumber = (EditText) findViewById(R.id.edzhengjiannumber);
		tvnationright.setText(getIntent().getStringExtra("country"));
		edminzhu.setText(getIntent().getStringExtra("nation_name"));
		edjiguan.setText(getIntent().getStringExtra("birth_place"));
		edbirthdata.setText(getIntent().getStringExtra("birth_day"));
		edzhengjiantype
				.setText(getIntent().getStringExtra("idcard_type_name"));
		edzhengjiannumber.setText(getIntent().getStringExtra("IDCard"));
		// edemail shows the domicile place; tapping it opens the address wheel picker, whose
		// confirm button overwrites this text.
		edemail.setText(getIntent().getStringExtra("domicile_place"));
		edpaichusuo.setText(getIntent().getStringExtra("police_station"));
		// Puts the cursor after the prefilled text so typing appends to it.
		edpaichusuo.setSelection(edpaichusuo.getText().length());
		edallplace.setText(getIntent().getStringExtra("community"));
		edallplace.setSelection(edallplace.getText().length());
		// These two fields show titles from the extras; the matching values in qwString and
		// lsString stay null until the user picks from a popup.
		edweixin.setText(getIntent().getStringExtra("is_stay_at_home_children"));
		edshangxia.setText(getIntent().getStringExtra("gatqw"));
		edshenfendata.setText(getIntent()
				.getStringExtra("idcard_valid_period"));

	}

	/**
	 * Fetches the option list for a tag with the blocking requestApi call and appends each
	 * result's value/title pair as a QwBean. The tag "gatqw" fills listqw and any other tag fills
	 * listls. A reply without "results" adds nothing, a code other than "0" shows the server's
	 * msg, and any exception, such as a missing "code" key or unparsable reply, is only printed.
	 */
	private void getQw(String falg) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("tag", falg);
			String json = jsonUtil.head("get_new_student_info_select").cond(cond)
					.requestApi();
			JSONObject josnobjcet = new JSONObject(json);
			if (josnobjcet.has("results")) {
				JSONArray results = josnobjcet.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					String value = results.getJSONObject(i).getString("value");
					String title = results.getJSONObject(i).getString("title");
					QwBean mQwBean = new QwBean(value, title);
					if ("gatqw".equals(falg)) {
						OnlyAllBean.getInstance().listqw.add(mQwBean);
					} else {
						OnlyAllBean.getInstance().listls.add(mQwBean);
					}
				}
			}
			if (!"0".equals(josnobjcet.getString("code"))) {
				Toast.makeText(HujiInfo.this, josnobjcet.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Bottom popup listing listqw. A pick stores the item's value in qwString, shows its title in
	 * edshangxia, toasts the value and closes. A list whose measured height passes half the screen
	 * is fixed at 40% of it; on a 1920-pixel-high display, a list over 960 pixels becomes 768.
	 */
	private void getQwpopwindow() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.qw_list, null);
		ListView qwlist = (ListView) contentView.findViewById(R.id.qwlist);
		QWMeetingAdapter qWMeetingAdapter = new QWMeetingAdapter(this,
				OnlyAllBean.getInstance().listqw);
		qwlist.setAdapter(qWMeetingAdapter);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (getListheight(qWMeetingAdapter, qwlist) > height / 2) {
			ViewGroup.LayoutParams l = qwlist.getLayoutParams();
			qwlist.getLayoutParams();
			l.height = (int) (height * 0.4);
			qwlist.setLayoutParams(l);
		}
		qwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				qwString = OnlyAllBean.getInstance().listqw.get(position)
						.getValue();
				edshangxia.setText(OnlyAllBean.getInstance().listqw
						.get(position).getTitle());
				Toast.makeText(HujiInfo.this, qwString, Toast.LENGTH_SHORT)
						.show();
				popupWindow.dismiss();
			}
		});

		// A background drawable together with outside-touchable lets a tap outside close the
		// popup. The window is dimmed to 0.7 alpha while it shows, and the dismiss listener
		// restores 1 however the popup closes.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Estimates the list's full height by inflating and measuring every row with unspecified size,
	 * then adding a fixed 40 and one divider per gap between rows. Five rows of 60 pixels with
	 * 2-pixel dividers give 40 + 300 + 8 = 348. A null adapter gives 0.
	 */
	private int getListheight(QWMeetingAdapter listAdapter, ListView listView) {
		int totalHeight = 0;
		if (listAdapter != null) {
			totalHeight += 40;
			for (int i = 0; i < listAdapter.getCount(); i++) {
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0);
				totalHeight += listItem.getMeasuredHeight();
			}
			totalHeight += listView.getDividerHeight()
					* (listAdapter.getCount() - 1);
		}
		return totalHeight;
	}

	/**
	 * Works like getQwpopwindow but on listls: the picked value goes to lsString and the title to
	 * edweixin, and a tall list is capped at 30% of the screen height.
	 */
	private void getQwpopwindowb() {
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.qw_list, null);
		ListView qwlist = (ListView) contentView.findViewById(R.id.qwlist);
		QWMeetingAdapter qWMeetingAdapter = new QWMeetingAdapter(this,
				OnlyAllBean.getInstance().listls);
		qwlist.setAdapter(qWMeetingAdapter);
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		WindowManager wm = getWindowManager();
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (getListheight(qWMeetingAdapter, qwlist) > height / 2) {
			ViewGroup.LayoutParams l = qwlist.getLayoutParams();
			qwlist.getLayoutParams();
			l.height = (int) (height * 0.3);
			qwlist.setLayoutParams(l);
		}
		qwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				lsString = OnlyAllBean.getInstance().listls.get(position)
						.getValue();
				edweixin.setText(OnlyAllBean.getInstance().listls.get(position)
						.getTitle());
				Toast.makeText(HujiInfo.this, lsString, Toast.LENGTH_SHORT)
						.show();
				popupWindow.dismiss();
			}
		});

		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Dispatches on the clicked view's id; a click on a view with no matching branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.edemail) {
			getpopwindow();
		} else if (v.getId() == R.id.btn_confirm) {
			getTijiao();
		} else if (v.getId() == R.id.refresh) {
			startActivity(new Intent(HujiInfo.this,
					ZhanghaoMimaXiugai.class)
					.putExtra("student_id",
							getIntent().getStringExtra("student_id")).putExtra(
							"student_name",
							getIntent().getStringExtra("student_name"))
							.putExtra("class_name",
									getIntent().getStringExtra("class_name"))
									.putExtra("school_no",
											getIntent().getStringExtra("school_no")));
		} else if (v.getId() == R.id.edshangxia) {
			// Options are fetched only while the shared list is empty, so later taps reuse the
			// list already filled. requestApi returns the reply directly, so the popup is built
			// from the filled list; the loading dialog is then closed through handler.
			if (OnlyAllBean.getInstance().listqw.size() == 0) {
				loadingDialog.show();
				getQw("gatqw");
				getQwpopwindow();
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				getQwpopwindow();
			}
		} else if (v.getId() == R.id.edweixin) {
			if (OnlyAllBean.getInstance().listls.size() == 0) {
				loadingDialog.show();
				getQw("lset");
				getQwpopwindowb();
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			} else {
				getQwpopwindowb();
			}
		} else if (v.getId() == R.id.edshenfendata) {
			// The chosen day replaces the ID-card validity text, which getTijiao sends when it is
			// non-empty.
			DateDialog dateDialog = new DateDialog(this, 2);
			dateDialog.show();
			dateDialog
					.setBirthdayListener(new DateDialog.OnBirthListener() {

						@Override
						public void onClick(String day) {
							edshenfendata.setText(day);
						}
					});
		} else if (v.getId() == R.id.edphone) {
			// Each of the three image branches opens UploadImage with the label text, the ids,
			// picdir, the stored path and a fixed type string. "iamgeid" gets the id of the last
			// matching ImageBean and is left out when none matches.
			Intent intent = new Intent(HujiInfo.this,
					UploadImage.class);
			intent.putExtra("zjfyj", tvphone.getText().toString());
			intent.putExtra("student_id",
					getIntent().getStringExtra("student_id"));
			intent.putExtra("account_id",
					getIntent().getStringExtra("account_id"));
			intent.putExtra("picdir", picdir);
			intent.putExtra("zjfyjString", zjfyjString);
			if (mImageList != null)
				for (int i = 0; i < mImageList.size(); i++) {
					if ("证件复印件".equals(mImageList.get(i).getType())) {
						intent.putExtra("iamgeid", mImageList.get(i).getId());
					}
				}
			intent.putExtra("type", "证件复印件");
			intent.putExtra("school_no", getIntent().getStringExtra("school_no"));
			startActivity(intent);
		} else if (v.getId() == R.id.edphonebb) {
			Intent intent = new Intent(HujiInfo.this,
					UploadImage.class);
			intent.putExtra("hzhkb", tvphonebb.getText().toString());
			intent.putExtra("student_id",
					getIntent().getStringExtra("student_id"));
			intent.putExtra("account_id",
					getIntent().getStringExtra("account_id"));
			intent.putExtra("school_no", getIntent().getStringExtra("school_no"));
			intent.putExtra("picdir", picdir);
			intent.putExtra("hzhkbString", hzhkbString);
			if (mImageList != null)
				for (int i = 0; i < mImageList.size(); i++) {
					if ("户主户口簿".equals(mImageList.get(i).getType())) {
						intent.putExtra("iamgeid", mImageList.get(i).getId());
					}
				}
			intent.putExtra("type", "户主户口簿");
			startActivity(intent);
		} else if (v.getId() == R.id.edbrhky) {
			Intent intent = new Intent(HujiInfo.this,
					UploadImage.class);
			intent.putExtra("brhky", tvbrhky.getText().toString());
			intent.putExtra("student_id",
					getIntent().getStringExtra("student_id"));
			intent.putExtra("school_no", getIntent().getStringExtra("school_no"));
			intent.putExtra("account_id",
					getIntent().getStringExtra("account_id"));
			intent.putExtra("picdir", picdir);
			intent.putExtra("brhkyString", brhkyString);
			if (mImageList != null)
				for (int i = 0; i < mImageList.size(); i++) {
					if ("本人户口页".equals(mImageList.get(i).getType())) {
						intent.putExtra("iamgeid", mImageList.get(i).getId());
					}
				}
			intent.putExtra("type", "本人户口页");
			startActivity(intent);
		}

	}

	/**
	 * Builds the request from the app-wide school year and term, the Intent's student and grade
	 * ids, the six flags and the community and police-station texts, then sends it as
	 * "edit_students_info".
	 */
	private void getTijiao() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("student_id", getIntent().getStringExtra("student_id"));
			cond.put("is_orphan", guerflag);
			cond.put("is_only_child_id", onlychildflag);
			cond.put("grade_id", getIntent().getStringExtra("grade_id"));
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("is_martyr_or_give_special_children", lieshiflag);
			cond.put("is_need_apply_funding", shenqingflag);
			cond.put("is_enjoy_a_help", yibuflag);
			cond.put("is_migrant_workers_children", suiqianflag);
			cond.put("community", edallplace.getText().toString());
			cond.put("police_station", edpaichusuo.getText().toString());
			// The stay-at-home value, the domicile place and the ID validity period are added only
			// when non-empty, so an untouched or cleared field is left out of the request.
			// lsString is set only by a popup pick, so the prefilled stay-at-home title alone
			// never adds that key.
			if (!TextUtils.isEmpty(lsString)) {
				cond.put("is_stay_at_home_children_id", lsString);
			}
			if (!TextUtils.isEmpty(edemail.getText().toString())) {
				cond.put("domicile_place", edemail.getText().toString());
			}
			if (!TextUtils.isEmpty(edshenfendata.getText().toString())) {
				cond.put("idcard_valid_period", edshenfendata.getText()
						.toString());
			}
			String json = jsonUtil.head("edit_students_info").cond(cond)
					.requestApi();
			JSONObject josnobjcet = new JSONObject(json);

			// A "0" code shows the server message and closes the screen. Other codes show the
			// message and keep the screen open; an exception shows a failure notice.
			if ("0".equals(josnobjcet.getString("code"))) {
				Toast.makeText(HujiInfo.this, josnobjcet.getString("msg"),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(HujiInfo.this, josnobjcet.optString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(HujiInfo.this, "提交失败", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Closes the loading dialog when a message with what 1 arrives; the two option-list branches
	 * of onClick post one after building their popup.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				loadingDialog.dismiss();
				break;
			default:
				break;
			}
		};
	};

	// 地址选择

	private Button btn_sure;
	/**
	 * 滚轮控件id
	 */
	private WheelView mViewProvince;
	private WheelView mViewCity;
	private WheelView mViewDistrict;

	/**
	 * 监听每个滚轮滚动的变化，直接更新数据
	 */
	private TosAdapterView.OnItemSelectedListener mListener = new TosAdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(TosAdapterView<?> parent, View view,
				int position, long id) {
			// Changes cascade downward: a new province reloads the cities and, through
			// updateAreas, the districts. A new district reads its name from the current city's
			// array and then looks up its zip code by that name.
			if (parent == mViewProvince) {
				updateCities();
			} else if (parent == mViewCity) {
				updateAreas();
			} else if (parent == mViewDistrict) {
				mCurrentDistrictName = mDistrictDatasMap.get(mCurrentCityName)[position];
				mCurrentZipCode = mZipcodeDatasMap.get(mCurrentDistrictName);

			}
		}

		@Override
		public void onNothingSelected(TosAdapterView<?> parent) {

		}
	};

	private NumberAdapter provinceAdapter;
	private NumberAdapter cityAdapter;
	private NumberAdapter districtAdapter;

	/**
	 * 当市发生底图时，根据选择的市更新区域信息
	 * */
	private void updateAreas() {
		// Takes the city at the city wheel's position and loads its districts, falling back to a
		// single empty name when the city has none. It makes the first district the current one,
		// so a confirm without scrolling the district wheel still has a district name.
		int pCurrent = mViewCity.getSelectedItemPosition();
		if (mCitisDatasMap.get(mCurrentProviceName).length >= pCurrent) {
			mCurrentCityName = mCitisDatasMap.get(mCurrentProviceName)[pCurrent];
			String[] areas = mDistrictDatasMap.get(mCurrentCityName);

			if (areas == null) {
				areas = new String[] { "" };
			}
			mCurrentDistrictName = areas[0];
			districtAdapter.setData(areas);
			mViewDistrict.setAdapter(districtAdapter);
		}
	}

	/**
	 * 当省发生底图时，根据选择的省更新城市信息
	 * */
	private void updateCities() {
		// Sets the current province from the wheel position, reloads the city wheel with that
		// province's cities, then calls updateAreas to refresh the districts from the city wheel's
		// selection.
		int pCurrent = mViewProvince.getSelectedItemPosition();
		mCurrentProviceName = mProvinceDatas[pCurrent];
		String[] cities = mCitisDatasMap.get(mCurrentProviceName);
		if (cities == null) {
			cities = new String[] { "" };
		}
		cityAdapter.setData(mCitisDatasMap.get(mProvinceDatas[pCurrent]));
		mViewCity.setAdapter(cityAdapter);
		updateAreas();
	}

	/**
	 * 显示城市选择的dialog
	 * */
	private void getpopwindow() {
		// Builds the three-wheel picker. initProvinceDatas is called before the adapters are
		// created, because the adapters read mProvinceDatas and the city and district maps right
		// away, starting at the first province's first city. Only the province and city wheels
		// scroll in a cycle, and unselected rows are drawn at half alpha.
		View contentView = LayoutInflater.from(this).inflate(
				R.layout.wheel_time, null);
		/**
		 * 初始化省份的data
		 */
		initProvinceDatas();
		btn_sure = (Button) contentView.findViewById(R.id.btn_sure);
		Button btn_quxiao = (Button) contentView.findViewById(R.id.btn_quxiao);
		mViewProvince = (WheelView) contentView.findViewById(R.id.wheel1);
		mViewCity = (WheelView) contentView.findViewById(R.id.wheel2);
		mViewDistrict = (WheelView) contentView.findViewById(R.id.wheel3);

		mViewProvince.setScrollCycle(true);
		mViewCity.setScrollCycle(true);

		provinceAdapter = new NumberAdapter(mProvinceDatas, this);
		String cities[] = mCitisDatasMap.get(mProvinceDatas[0]);
		cityAdapter = new NumberAdapter(cities, this);
		String areas[] = mDistrictDatasMap.get(cities[0]);
		districtAdapter = new NumberAdapter(areas, this);

		// 初始化省份的设置
		mViewProvince.setAdapter(provinceAdapter);
		mViewCity.setAdapter(cityAdapter);
		mViewDistrict.setAdapter(districtAdapter);

		// Each wheel starts at its first row; the selection listener is attached only afterwards.
		mViewProvince.setSelection(0, true);
		mViewCity.setSelection(0, true);
		mViewDistrict.setSelection(0, true);

		mViewProvince.setOnItemSelectedListener(mListener);
		mViewCity.setOnItemSelectedListener(mListener);
		mViewDistrict.setOnItemSelectedListener(mListener);

		mViewProvince.setUnselectedAlpha(0.5f);
		mViewCity.setUnselectedAlpha(0.5f);
		mViewDistrict.setUnselectedAlpha(0.5f);

		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		btn_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Confirm writes the joined province, city and district names into the field,
				// toasts them and then closes. Cancel closes without the toast.
				edemail.setText(mCurrentProviceName + mCurrentCityName
						+ mCurrentDistrictName);
				Toast.makeText(
						getApplicationContext(),
						mCurrentProviceName + mCurrentCityName
								+ mCurrentDistrictName, Toast.LENGTH_SHORT)
						.show();

				popupWindow.dismiss();

			}
		});
		btn_quxiao.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				popupWindow.dismiss();

			}
		});

		// Same dimming and outside-tap closing as the list popups; dismissing by either button or
		// by an outside tap restores full alpha.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

}
