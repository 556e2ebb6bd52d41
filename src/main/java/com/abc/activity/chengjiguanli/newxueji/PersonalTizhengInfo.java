/*
 * Edits a student's physical record (left and right vision, height, weight, disease history,
 * speciality, health state, disability type, blood type) and a life photo, prefilled from intent
 * extras. The three coded fields are picked from popups whose option lists are fetched once via
 * getJkCjXx into the shared OnlyAllBean singleton lists and reused afterwards. A pick stores the
 * option's value in oneflag, twoflag or threeflag, and getTijiao sends those values with the typed
 * text to "edit_students_info". Photo counts come back from UploadImage through onActivityResult
 * and are returned to the caller on back.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.wechat.chat.BaseActivity;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class PersonalTizhengInfo extends BaseActivity implements
		View.OnClickListener {
	private Button back, btn_confirm, refresh;
	/**
	 * edweixin holds weight and edphone/edshili hold left and right vision, as initView and
	 * getTijiao map them.
	 */
	private EditText edweixin, edhegiht, edjibing, edlove;
	private TextView title, tvxiexing, edjiankang, edcanji;
	private EditText edphone;
	private EditText edshili;
	private MobileOAApp appState;
	private ImageView tvshenghuo;
	String picdir;
	private DisplayImageOptions OptionsWithCache;
	private ImageLoader loader;
	/**
	 * Replaced in onCreate by the "image" extra, so it can be null when the caller sends none.
	 */
	private ArrayList<ImageBean> mImageList = new ArrayList<ImageBean>();
	/**
	 * Option values chosen in the popups, read by getTijiao; each stays null until its popup gets
	 * a pick.
	 */
	String oneflag, twoflag, threeflag;
	/**
	 * Filled from UploadImage's result and handed back to the caller on back; they stay "" if that
	 * screen never returns data.
	 */
	String onecount = "";
	String twocount = "";
	String threecount = "";

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.gerentizheng);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		loader = ImageLoader.getInstance();
		OptionsWithCache = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.add_photos)
				.showImageForEmptyUri(R.drawable.add_photos)
				.showImageOnFail(R.drawable.add_photos).cacheInMemory(true)
				.cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		// The loop below needs tvshenghuo, so it is looked up before display; initView also uses
		// it.
		mImageList = (ArrayList<ImageBean>) getIntent().getSerializableExtra(
				"image");
		tvshenghuo = (ImageView) findViewById(R.id.tvshenghuo);
		initView();

		if (!TextUtils.isEmpty(getIntent().getStringExtra("picdir"))) {
			picdir = getIntent().getStringExtra("picdir");
			if (mImageList != null) {
				// The loop ends after its first pass, so only the first image is shown, and only
				// when the "onecount" extra is "1".
				for (int i = 0; i < mImageList.size(); i++) {
					if ("1".equals(getIntent().getStringExtra("onecount"))) {
						loader.displayImage(picdir + mImageList.get(i)
								.getPicurl(), tvshenghuo, OptionsWithCache);
						break;
					}
				}
			}
		}
	}

	private void initView() {
		title = (TextView) findViewById(R.id.title);
		title.setText("个人体征");
		tvshenghuo.setOnClickListener(this);
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		refresh.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.modification));
		edjiankang = (TextView) findViewById(R.id.edjiankang);
		edjiankang.setOnClickListener(this);
		edcanji = (TextView) findViewById(R.id.edcanji);
		edcanji.setOnClickListener(this);
		tvxiexing = (TextView) findViewById(R.id.tvxiexing);
		tvxiexing.setOnClickListener(this);
		edweixin = (EditText) findViewById(R.id.edweixin);
		edhegiht = (EditText) findViewById(R.id.edhegiht);
		edjibing = (EditText) findViewById(R.id.edjibing);
		edlove = (EditText) findViewById(R.id.edlove);
		edphone = (EditText) findViewById(R.id.edphone);
		edshili = (EditText) findViewById(R.id.edshili);

		// Each text is followed by setSelection to its length, which puts the cursor after the
		// prefilled value.
		edphone.setText(getIntent().getStringExtra("left_vision"));
		edphone.setSelection(edphone.getText().length());
		edshili.setText(getIntent().getStringExtra("right_vision"));
		edshili.setSelection(edshili.getText().length());
		edhegiht.setText(getIntent().getStringExtra("height"));
		edhegiht.setSelection(edhegiht.getText().length());
		edweixin.setText(getIntent().getStringExtra("weight"));
		edweixin.setSelection(edweixin.getText().length());
		edjibing.setText(getIntent().getStringExtra("disease_history"));
		edjibing.setSelection(edjibing.getText().length());
		edlove.setText(getIntent().getStringExtra("speciality"));
		edlove.setSelection(edlove.getText().length());
		// These three show titles only; their option values stay unset until a new pick is made.
		edjiankang.setText(getIntent().getStringExtra("health_state"));
		edcanji.setText(getIntent().getStringExtra("disability_type"));
		tvxiexing.setText(getIntent().getStringExtra("blood_type"));

	}

	// 获取个人体征信息的健康状况，残疾类型，血型接口
	private void getJkCjXx(final String flag)
	{
		try
		{
			// The tag picks which option list the server returns; a flag other than the three
			// known ones sends no tag.
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			if ("jkzk".equals(flag))
			{
				cond.put("tag", "jkzk");  //必选参数，健康状况为jkzk
			} else if ("cjlx".equals(flag))
			{
				cond.put("tag", "cjlx");  //必选参数，残疾类型为cjlx
			} else if ("xx".equals(flag))
			{
				cond.put("tag", "xx");    //必选参数，血型为xx
			}
			// The call returns the response text, which is parsed into a JSONObject; a parse
			// failure lands in the catch.
			String josnobjcet = jsonUtil.head("get_new_student_info_select")
					.cond(cond).requestApi();
			JSONObject josnobjcet_result = new JSONObject(josnobjcet);
			if (josnobjcet_result.has("results"))
			{
				JSONArray arr = josnobjcet_result.getJSONArray("results");
				// Each result is appended to the singleton list, so calling this again on a
				// non-empty list would add duplicates; onClick only calls it when the list is
				// empty.
				for (int i = 0; i < arr.length(); i++)
				{
					String value = arr.getJSONObject(i).getString("value");
					String title = arr.getJSONObject(i).getString("title");
					QwBean mQwBean = new QwBean(value, title);
					if ("jkzk".equals(flag))
					{
						OnlyAllBean.getInstance().listjkzk.add(mQwBean);
					} else if ("cjlx".equals(flag))
					{
						OnlyAllBean.getInstance().listcjlx.add(mQwBean);
					} else if ("xx".equals(flag))
					{
						OnlyAllBean.getInstance().listxx.add(mQwBean);
					}
				}
			}
			// The code check runs after the results are read, so options in a response with a
			// non-"0" code are still kept.
			if (!"0".equals(josnobjcet_result.getString("code")))
			{
				Toast.makeText(PersonalTizhengInfo.this,
						josnobjcet_result.getString("msg"), Toast.LENGTH_SHORT)
						.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(PersonalTizhengInfo.this, "获取数据失败",
					Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * Flag "1", "2" or "3" binds the health, disability or blood type list; any other flag leaves
	 * the adapter null and the list empty.
	 */
	private void getQwpopwindow(final String flag)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.qw_list, null);// 引入poplayout文件
		final ListView qwlist = (ListView) view.findViewById(R.id.qwlist);

		QWMeetingAdapter mQwAdapter = null;
		if ("1".equals(flag))
		{
			mQwAdapter = new QWMeetingAdapter(PersonalTizhengInfo.this,
					OnlyAllBean.getInstance().listjkzk);
			qwlist.setAdapter(mQwAdapter);
		} else if ("2".equals(flag))
		{
			mQwAdapter = new QWMeetingAdapter(PersonalTizhengInfo.this,
					OnlyAllBean.getInstance().listcjlx);
			qwlist.setAdapter(mQwAdapter);
		} else if ("3".equals(flag))
		{
			mQwAdapter = new QWMeetingAdapter(PersonalTizhengInfo.this,
					OnlyAllBean.getInstance().listxx);
			qwlist.setAdapter(mQwAdapter);
		}

		// The final true makes the popup focusable so it takes key and touch input.
		final PopupWindow menuWindow = new PopupWindow(view,
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);

		WindowManager windowManager = getWindowManager();
		@SuppressWarnings("deprecation")
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		@SuppressWarnings("deprecation")
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		// 列表过高时限制为屏幕高度的0.4
		if (getListheight(mQwAdapter, qwlist) > screenHeight / 2) {
			// Example: screenHeight 1000 and a measured list of 600 exceeds 500, so the list is
			// set to 400 px.
			ViewGroup.LayoutParams pp = qwlist.getLayoutParams();
			pp = qwlist.getLayoutParams();
			pp.height = (int) (screenHeight * 0.4);
			qwlist.setLayoutParams(pp);
		}
		qwlist.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			// arg2 indexes the same singleton list the adapter was built on, so value and title
			// come from one entry.
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// 对选择项进行赋值
				if ("1".equals(flag))
				{
					oneflag = OnlyAllBean.getInstance().listjkzk.get(arg2)
							.getValue();
					edjiankang.setText("");
					edjiankang.setText(OnlyAllBean.getInstance().listjkzk.get(
							arg2).getTitle());
				} else if ("2".equals(flag))
				{
					twoflag = OnlyAllBean.getInstance().listcjlx.get(arg2)
							.getValue();
					edcanji.setText("");
					edcanji.setText(OnlyAllBean.getInstance().listcjlx
							.get(arg2).getTitle());
				} else if ("3".equals(flag))
				{
					threeflag = OnlyAllBean.getInstance().listxx.get(arg2)
							.getValue();
					tvxiexing.setText("");
					tvxiexing.setText(OnlyAllBean.getInstance().listxx
							.get(arg2).getTitle());
				}
				// Dismissing here also fires the dismiss listener, which restores the window
				// alpha.
				menuWindow.dismiss();
			}
		});
		menuWindow.setOutsideTouchable(true);
		// 代表背景可以点击，可以响应back键
		menuWindow.setBackgroundDrawable(new BitmapDrawable());
		// 设置出现屏幕的位置
		menuWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

		// 设置回退灰色
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window while the popup is up; every dismissal path sets it back to 1.
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		// 设置回退灰色回复原状
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
	}

	/**
	 * Sums the measured height of every row built by the adapter, plus dividers, to judge whether
	 * the popup needs clamping. Example: 3 rows of 100 px and a 2 px divider give 40 + 300 + 4 =
	 * 344. A null adapter returns 0, which never triggers the clamp.
	 */
	private int getListheight(QWMeetingAdapter listAdapter,
			ListView gridLayout) {
		if (listAdapter == null) {
			// pre-condition
			return 0;
		}

		int totalHeight = 40;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, gridLayout);
			// measure(0, 0) uses unspecified specs, so each row reports its own natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		totalHeight += gridLayout.getDividerHeight()
				* (listAdapter.getCount() - 1);

		return totalHeight;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back)
		{
			Intent mIntent = new Intent();
			mIntent.putExtra("onecount", onecount);
			mIntent.putExtra("twocount", twocount);
			mIntent.putExtra("threecount", threecount);
			// Result code 1 carries the photo counts last reported by UploadImage.
			setResult(1, mIntent);
			finish();

		} else if (v.getId() == R.id.refresh)
		{
			// Passes on the student identity extras this screen received.
			startActivity(new Intent(PersonalTizhengInfo.this,
					ZhanghaoMimaXiugai.class)
					.putExtra("student_id",
							getIntent().getStringExtra("student_id"))
					.putExtra("student_name",
							getIntent().getStringExtra("student_name"))
					.putExtra("class_name",
							getIntent().getStringExtra("class_name"))
					.putExtra("school_no",
							getIntent().getStringExtra("school_no")));
		} else if (v.getId() == R.id.btn_confirm)
		{
			// The submit request runs to completion. The screen closes only when the server
			// accepts it.
			getTijiao();
		} else if (v.getId() == R.id.edjiankang) // 健康状态
		{
			// An empty list means nothing was fetched yet, so it is fetched before the popup
			// opens; if the fetch adds nothing, the popup opens empty.
			if (OnlyAllBean.getInstance().listjkzk.size() == 0)
			{
				getJkCjXx("jkzk");
				getQwpopwindow("1");
			} else
			{
				getQwpopwindow("1");
			}
		} else if (v.getId() == R.id.edcanji) // 残疾类型
		{
			if (OnlyAllBean.getInstance().listcjlx.size() == 0)
			{
				getJkCjXx("cjlx");
				getQwpopwindow("2");
			} else
			{
				getQwpopwindow("2");
			}
		} else if (v.getId() == R.id.tvxiexing) // 血型
		{
			if (OnlyAllBean.getInstance().listxx.size() == 0)
			{
				getJkCjXx("xx");
				getQwpopwindow("3");
			} else
			{
				getQwpopwindow("3");
			}
		} else if (v.getId() == R.id.tvshenghuo) // 生活照
		{
			// Forwards the student ids, current image list, picdir and the original count extras
			// so UploadImage can show and upload the life photo.
			Intent mIntent = new Intent(this, UploadImage.class);
			mIntent.putExtra("shz", "生活照");
			if (!TextUtils
					.isEmpty(getIntent().getStringExtra("student_id")))
			{
				mIntent.putExtra("student_id", getIntent()
						.getStringExtra("student_id"));
			}
			if (!TextUtils
					.isEmpty(getIntent().getStringExtra("account_id")))
			{
				mIntent.putExtra("account_id", getIntent()
						.getStringExtra("account_id"));
			}
			if (mImageList != null && mImageList.size() > 0)
			{
				mIntent.putExtra("image", mImageList);
			}
			if (!TextUtils
					.isEmpty(getIntent().getStringExtra("school_no")))
			{
				mIntent.putExtra("school_no", getIntent()
						.getStringExtra("school_no"));
			}
			mIntent.putExtra("picdir", picdir);
			mIntent.putExtra("onecount", getIntent().getStringExtra("onecount"));
			mIntent.putExtra("twocount", getIntent().getStringExtra("twocount"));
			mIntent.putExtra("threecount",
					getIntent().getStringExtra("threecount"));
			startActivityForResult(mIntent, 1);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 1 matches the UploadImage launch; a null data intent keeps the previous
		// counts.
		if (requestCode == 1)
		{
			if (data != null)
			{
				onecount = data.getStringExtra("onecount");
				twocount = data.getStringExtra("twocount");
				threecount = data.getStringExtra("threecount");
			}
		}
	}

	private void getTijiao()
	{
		try
		{
			JsonUtil jsonUtil = appState.getJsonUtil();
			JSONObject cond = new JSONObject();
			// student_id and grade_id come from the launching intent, term and year from the app
			// state.
			cond.put("student_id", getIntent().getStringExtra("student_id")); // 必选参数，切换学生用到的学生ID

			cond.put("grade_id", getIntent().getStringExtra("grade_id")); // 班期年级ID

			cond.put("school_term", appState.getSchoolTerm()); // 学期

			cond.put("school_year", appState.getSchoolYear()); // 学年

			// Text fields are sent as typed strings.
			cond.put("weight", edweixin.getText().toString()); // 体重

			cond.put("left_vision", edphone.getText().toString()); // 左视力

			cond.put("height", edhegiht.getText().toString()); // 身高

			cond.put("right_vision", edshili.getText().toString()); // 右视力

			cond.put("disease_history", edjibing.getText().toString()); // 疾病史

			cond.put("speciality", edlove.getText().toString()); // 特长

			// These are the picked option values, not the titles shown in the fields.
			cond.put("health_state_id", oneflag); // 健康状况

			cond.put("disability_type_id", twoflag); // 残疾类型

			cond.put("blood_type_id", threeflag); // 血型

			String josnobjcet = jsonUtil.head("edit_students_info")
					.cond(cond).requestApi();
			JSONObject josnobjcet_result = new JSONObject(josnobjcet);
			// A "0" code closes the screen and shows the server message. Other codes and
			// exceptions show a message and keep the screen open.
			if ("0".equals(josnobjcet_result.getString("code")))
			{
				finish();
				Toast.makeText(PersonalTizhengInfo.this,
						josnobjcet_result.getString("msg"), Toast.LENGTH_SHORT)
						.show();
			} else
			{
				Toast.makeText(PersonalTizhengInfo.this,
						josnobjcet_result.optString("msg", "提交失败"),
						Toast.LENGTH_SHORT).show();
			}

		} catch (Exception e) {
			// Any failure, including a missing "code" key, shows a generic failure toast and keeps
			// the screen open.
			e.printStackTrace();
			Toast.makeText(PersonalTizhengInfo.this, "提交失败",
					Toast.LENGTH_SHORT).show();
		}

	}
}
