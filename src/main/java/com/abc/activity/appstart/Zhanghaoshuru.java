/*
 * Lets the user type an account, finds which schools it belongs to, and sends them either to login
 * or to school selection. Tapping the fetch button shows a loading dialog, clears the school list
 * and starts a worker thread. That thread runs select_School, which queries the API center, keeps
 * only rows whose user_type_id is "2", and then sends message 1 to the main-thread handler. The
 * handler routes on the list size: zero shows a popup, one opens Login and saves the school to
 * SharedPreferences "sp_demo", and more than one passes the whole list to SelectSchool. On a later
 * launch, the marker saved under "name" makes onCreate forward straight to Login.
 */
package com.abc.activity.appstart;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.utils.Poptishiwindow;
import com.abc.model.SchoolUtil;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.view.LoadingDialog;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class Zhanghaoshuru extends BaseActivity {
	private EditText edphone;
	private LoadingDialog pBar;// 界面加载loading
	String schoolid;// 学校ID
	String schoolname;// 学校名称
	/**
	 * Holds the value read from "name" in onCreate, where it is compared with the marker string
	 * that the handler stores after a single-school match.
	 */
	String name;// 已保存过学校时为"小张"

	private TextView tvgetclass;
	private ImageView tvclose;// 输入框后面的删除按钮

	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类
	MobileOAApp appState;

	/**
	 * Filled by the worker thread in select_School and read by the handler once message 1 arrives;
	 * it is cleared before each lookup so results from earlier taps do not pile up.
	 */
	private List<SchoolUtil> listSchoolUtil = new ArrayList<SchoolUtil>();

	/**
	 * Runs on the thread that created the activity, so the worker thread sends messages here
	 * instead of touching views or starting activities itself.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.d("TAG", "handler:" + msg);
			switch (msg.what) {
			case 1:
				// An empty account still goes through a full lookup; the emptiness check happens
				// only when the result comes back.
				if (edphone.getText().toString().length() == 0) {
					Toast.makeText(Zhanghaoshuru.this, "账号不能为空", Toast.LENGTH_SHORT)
							.show();
					if (pBar.isShowing()) {
						pBar.dismiss();
					}
				} else if (edphone.getText().toString().length() != 0) {
					pBar.dismiss();
					// The number of matching schools decides the route; for example, an account
					// registered at two schools with user_type_id "2" gives size 2 and goes to
					// SelectSchool.
					if (listSchoolUtil.size() == 0) {
						Poptishiwindow pop = new Poptishiwindow(
								Zhanghaoshuru.this);
						pop.basepop("未找到相应学校，请跟学校负责人确认是否已登记账号。");
						if (pBar.isShowing()) {
							pBar.dismiss();
						}
					} else if (listSchoolUtil.size() == 1) {
						Intent intent = new Intent(Zhanghaoshuru.this,
								Login.class);
						intent.putExtra("school_id", listSchoolUtil.get(0)
								.getSchool_id());
						intent.putExtra("schoolname", listSchoolUtil.get(0)
								.getSchool_name());
						intent.putExtra("xuehao", edphone.getText().toString());
						appState.setSchool_name(listSchoolUtil.get(0)
								.getSchool_name());
						startActivity(intent);
						finish();
						// Written after startActivity so that the next launch of this screen skips
						// input; each put is committed on its own edit.
						SharedPreferences sp = getSharedPreferences("sp_demo",
								MODE_PRIVATE);
						sp.edit().putString("name", "小张").commit();
						sp.edit()
								.putString("school_id",
										listSchoolUtil.get(0).getSchool_id())
								.commit();
						sp.edit()
								.putString("schoolname",
										listSchoolUtil.get(0)
												.getSchool_name()).commit();
						sp.edit().putString("xuehao",
								edphone.getText().toString()).commit();
						appState.setSchool_id(listSchoolUtil.get(0)
								.getSchool_id());
					} else if (listSchoolUtil.size() > 1) {
						// Finishes this screen after handing the list and the typed account to
						// SelectSchool, so Back does not return here.
						startActivity(new Intent(Zhanghaoshuru.this,
								SelectSchool.class).putExtra("list",
								(Serializable) listSchoolUtil).putExtra(
								"xuehao", edphone.getText().toString()));
						finish();
					}
				}
				break;
			// Messages 15 and 16 let any thread create and show, or dismiss, the loading dialog
			// through the handler.
			case 15:
				pBar = new LoadingDialog(Zhanghaoshuru.this, "数据加载中..");
				pBar.show();
				break;
			case 16:
				if (pBar.isShowing()) {
					pBar.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};

	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zhanghaoshuru);
		// The application object supplies the JsonUtil for requests and keeps the chosen school's
		// name and id.
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		init();
		initloadimage();
		SharedPreferences sp = getSharedPreferences("sp_demo", MODE_PRIVATE);
		name = sp.getString("name", null);
		// A saved marker means a school was chosen before, so this screen forwards to Login at
		// once; extras are added only when the list holds exactly one school.
		if ("小张".equals(name)) {
			Intent intent = new Intent(Zhanghaoshuru.this, Login.class);
			if (listSchoolUtil.size() == 1) {
				intent.putExtra("school_id", listSchoolUtil.get(0)
						.getSchool_id());
				intent.putExtra("schoolname", schoolname);
				intent.putExtra("xuehao", edphone.getText().toString());
			}
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Default logo while loading, for an empty URI and on failure, with memory and disk caching
	 * and RGB_565 decoding.
	 */
	private void initloadimage() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_log)
				.showImageForEmptyUri(R.drawable.default_log)
				// 如果要显示的图片是的URL为空，加载默认
				.showImageOnFail(R.drawable.default_log) // 加载发生错误时显示的图片
				.cacheInMemory(true) // 开启内存缓存
				.cacheOnDisk(true) // 开启本地缓存
				.considerExifParams(true) // 这个参数转意是否考虑元素参数如旋转（JPEG,PNG）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build();
	}

	private void init() {
		edphone = (EditText) findViewById(R.id.edphone);

		tvclose = (ImageView) findViewById(R.id.tvclose);
		tvclose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				edphone.setText("");
			}
		});

		tvgetclass = (TextView) findViewById(R.id.tvgetclass);
		tvgetclass.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Shown before the thread starts so progress is visible during the network call;
				// the handler dismisses it in case 1.
				pBar = new LoadingDialog(Zhanghaoshuru.this, "数据加载中..");
				pBar.show();
				listSchoolUtil.clear();
				// A new thread per tap; the handler's message 1 is the only path back to the
				// screen.
				new Thread(new ZhanghaoThread()).start();
				yingcangruanyingpan();
			}
		});

		TextView view = ((TextView) findViewById(R.id.title));
		view.setText("账号输入");
	}

	private void yingcangruanyingpan() {
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// toggleSoftInput switches the keyboard's current state rather than forcing it closed.
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/**
	 * Keeps the network request and database read off the main thread; it sends message 1 even
	 * when select_School caught an exception, so the dialog is still dismissed.
	 */
	private class ZhanghaoThread implements Runnable {

		@Override
		public void run() {
			select_School(edphone.getText().toString());
			Message message = new Message();
			message.what = 1;
			handler.sendMessage(message);
		}
	}

	/**
	 * 判断手机格式是否正确
	 * 
	 */
	private boolean isMobileNO(String mobiles) {

		// Example: "13812345678" matches (1, then 3, then nine digits), while "12812345678" fails
		// on the second digit.
		String telRegex = "[1][358]\\d{9}";// "[1]"代表第1位为数字1，"[358]"代表第二位可以为3、5、8中的一个，
											// "\\d{9}"代表后面是可以是0～9的数字，有9位。

		if (TextUtils.isEmpty(mobiles))
			return false;
		else
			return mobiles.matches(telRegex);
	}

	/**
	 * Requests "get_school_list" with USERNAME set to the account text. Only when the response has
	 * at least one row does it open the local database, read stored school names for this account
	 * and user type, and walk the rows. Any exception is printed and leaves the list as filled so
	 * far, which the handler then routes on.
	 */
	private void select_School(String edphone) {
		Log.d("TAG", "select_School");
		Cursor cursor;
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			String name = edphone;

			JSONObject hashmap = new JSONObject();
			hashmap.put("USERNAME", name);
			String json = jsonUtil.head("get_school_list").cond(hashmap)
					.requestApiCenter();

			jsonUtil.resolveJson(json);
			if (jsonUtil.getCount() > 0) {
				DBUtil dbUtil = new DBUtil(appState);
				dbUtil.open();
				dbUtil.createSchoolTable();
				cursor = dbUtil.fetchAllSchool(edphone, appState.getResources()
						.getString(R.string.user_type_id).toString());
				// Stored names are joined only for the log line below; they do not filter the
				// results.
				String hasAddSchool = "";
				while (cursor.moveToNext()) {
					String school_name = cursor.getString(cursor
							.getColumnIndex("school_name"));
					hasAddSchool += school_name;
				}
				cursor.close();

				System.out.println("hasAddSchool...." + hasAddSchool);
				while (jsonUtil.moveToNext()) {
					String school_id = jsonUtil.getStringColumn("school_id");
					String school_name = jsonUtil.getStringColumn("school_name");
					String user_type_id = jsonUtil
							.getStringColumn("user_type_id");
					String school_type = jsonUtil
							.getStringColumn("school_type");
					String logo = jsonUtil.getStringColumn("logo");
					String welcom_logo = jsonUtil
							.getStringColumn("welcom_logo");
					String about_logo = jsonUtil.getStringColumn("about_logo");
					String copy_right = jsonUtil.getStringColumn("copy_right");
					String about_content = jsonUtil
							.getStringColumn("about_content");
					// Only rows with user_type_id "2" become choices; rows of other types are
					// skipped.
					if ("2".equals(user_type_id)) {
						SchoolUtil s = new SchoolUtil(school_id, school_name,
								user_type_id, school_type, logo, welcom_logo,
								about_logo, copy_right, about_content);
						listSchoolUtil.add(s);
					}
					System.out.println(listSchoolUtil.size());
				}
				dbUtil.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
