/*
 * Shows an editable form, prefilled from Intent extras, for three guardian groups plus address
 * fields, and posts the edits to the server as an edit_students_info request. Work nature,
 * relation and ID type are picked from a bottom popup list instead of typed. Each option list is
 * fetched through get_new_student_info_select only while it is empty, is stored in lists shared
 * through OnlyAllBean.getInstance(), and is reused on later taps. A pick writes the item's title
 * into the tapped view and its value into one of the seven flag fields, and getTijiao sends a
 * picked field only when its flag is non-empty.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.Intent;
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
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.wechat.chat.BaseActivity;
import com.abc.xxzh.utils.JsonUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 *
 * 家长信息修改
 *
 *
 */
public class JiaxiaoInfo extends BaseActivity implements View.OnClickListener {
	Button back;
	Button refresh;
	Button btn_confirm;
	TextView title;
	/**
	 * Application object: it supplies the JsonUtil request builder and the school term and year
	 * sent on submit, and this activity registers itself with it in onCreate.
	 */
	private MobileOAApp appState;

	TextView tvguanxi, tvworka, tvworkc, edguanxiaa, edguanxic, edzhengjianlx,
			edtitle;
	EditText edfirst, edminzhu, edsfz, edphone, edtwoname, edphonea, ednamec,
			edPhonec, eddanwei, edpostcode, edmainplace, edhomeplace,
			edtongxunplace, tvwork, tvworkb;

	/**
	 * There is one pick flag per popup field, in the order given by the item-click comment. Each
	 * stays empty until the user picks an item, then holds that item's value, which decides
	 * whether getTijiao includes the field.
	 */
	String oneflag="";
	String twoflag="";
	String threeflag="";
	String forflag="";
	String fiveflag="";
	String sixflag="";
	String sevenflag="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.jiaxiaoinfo);
		appState = (MobileOAApp) this.getApplicationContext();
		appState.addActivity(this);
		// Must run after setContentView, because initView finds every view in the jiaxiaoinfo
		// layout.
		initView();
	}

	/**
	 * Binds the views and fills them from Intent extras; a missing extra gives null, which leaves
	 * the field empty. The seven picker TextViews get this activity as click listener so onClick
	 * can open the popup, and setSelection moves each cursor to the end of its prefilled text.
	 */
	private void initView() {
		back = (Button) findViewById(R.id.back);
		back.setOnClickListener(this);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		String titlecom = "家校信息";
		title.setText(titlecom);
		refresh = (Button) findViewById(R.id.refresh);
		refresh.setOnClickListener(this);
		refresh.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.modification));

		tvguanxi = (TextView) findViewById(R.id.tvguanxi);
		tvguanxi.setOnClickListener(this);
		tvworka = (TextView) findViewById(R.id.tvworka);
		tvworka.setOnClickListener(this);
		tvworkc = (TextView) findViewById(R.id.tvworkc);
		tvworkc.setOnClickListener(this);
		edfirst = (EditText) findViewById(R.id.edfirst);
		edminzhu = (EditText) findViewById(R.id.edminzhu);
		edguanxiaa = (TextView) findViewById(R.id.edguanxiaa);
		edguanxiaa.setOnClickListener(this);
		edguanxic = (TextView) findViewById(R.id.edguanxic);
		edguanxic.setOnClickListener(this);
		edsfz = (EditText) findViewById(R.id.edsfz);
		edtitle = (TextView) findViewById(R.id.edtitle);
		edtitle.setOnClickListener(this);
		edphone = (EditText) findViewById(R.id.edphone);
		tvwork = (EditText) findViewById(R.id.tvwork);
		edtwoname = (EditText) findViewById(R.id.edtwoname);
		edphonea = (EditText) findViewById(R.id.edphonea);
		ednamec = (EditText) findViewById(R.id.ednamec);
		ednamec.setSelection(ednamec.getText().length());
		edPhonec = (EditText) findViewById(R.id.edPhonec);
		edPhonec.setSelection(edPhonec.getText().length());
		eddanwei = (EditText) findViewById(R.id.eddanwei);
		eddanwei.setSelection(eddanwei.getText().length());
		edpostcode = (EditText) findViewById(R.id.edpostcode);
		edmainplace = (EditText) findViewById(R.id.edmainplace);
		edhomeplace = (EditText) findViewById(R.id.edhomeplace);
		edtongxunplace = (EditText) findViewById(R.id.edtongxunplace);
		tvworkb = (EditText) findViewById(R.id.tvworkb);
		edzhengjianlx = (TextView) findViewById(R.id.edzhengjianlx);
		edzhengjianlx.setOnClickListener(this);
		// These two fields are locals: they are filled for display but never read back when
		// submitting.
		EditText eddibaotype = (EditText) findViewById(R.id.eddibaotype);
		EditText ednowplace = (EditText) findViewById(R.id.ednowplace);

		// The firstid, twoid and threeid extras are not shown in the form but are read back in
		// getTijiao as the three guardian ids.
		edfirst.setText(getIntent().getStringExtra("firstname"));
		edfirst.setSelection(edfirst.getText().length());
		edtitle.setText(getIntent().getStringExtra("firstguanxi"));
		edphone.setText(getIntent().getStringExtra("firstphone"));
		edphone.setSelection(edphone.getText().length());
		edzhengjianlx.setText(getIntent().getStringExtra("firstzjlx"));
		edsfz.setText(getIntent().getStringExtra("firstzjhm"));
		edsfz.setSelection(edsfz.getText().length());
		tvguanxi.setText(getIntent().getStringExtra("firstwork"));
		tvwork.setText(getIntent().getStringExtra("firstdw"));
		tvwork.setSelection(tvwork.getText().length());

		edtwoname.setText(getIntent().getStringExtra("twoname"));
		edtwoname.setSelection(edtwoname.getText().length());
		edguanxiaa.setText(getIntent().getStringExtra("twoguanxi"));
		edphonea.setText(getIntent().getStringExtra("twophone"));
		edphonea.setSelection(edphonea.getText().length());
		tvworka.setText(getIntent().getStringExtra("twowork"));
		tvworkb.setText(getIntent().getStringExtra("twodw"));
		tvworkb.setSelection(tvworkb.getText().length());

		ednamec.setText(getIntent().getStringExtra("threename"));
		edguanxic.setText(getIntent().getStringExtra("threeguanxi"));
		edPhonec.setText(getIntent().getStringExtra("threephone"));
		tvworkc.setText(getIntent().getStringExtra("threework"));
		eddanwei.setText(getIntent().getStringExtra("threedw"));

		edminzhu.setText(getIntent().getStringExtra("low_income_idcard"));
		edminzhu.setSelection(edminzhu.getText().length());
		eddibaotype.setText(getIntent()
				.getStringExtra("low_income_card_type"));
		eddibaotype.setSelection(eddibaotype.getText().length());

		ednowplace.setText(getIntent().getStringExtra("present_addr"));
		edtongxunplace.setText(getIntent().getStringExtra("mailing_addr"));
		edtongxunplace.setSelection(edtongxunplace.getText().length());
		edhomeplace.setText(getIntent().getStringExtra("home_addr"));
		edhomeplace.setSelection(edhomeplace.getText().length());
		edpostcode.setText(getIntent().getStringExtra("postcode"));
		edpostcode.setSelection(edpostcode.getText().length());
		edmainplace.setText(getIntent().getStringExtra("home_page_addr"));
		edmainplace.setSelection(edmainplace.getText().length());
	}

	/**
	 * Requests the work-nature options (tag gzxz) and appends each result to the shared listgzxz
	 * as a QwBean. requestApi returns the reply string directly, so the popup opened right after
	 * this call already sees the filled list. Items are appended rather than replaced, which is
	 * why callers only invoke this while the list is empty.
	 */
	private void getQw() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// 构建请求数据
			JSONObject cond = new JSONObject();
			cond.put("tag", "gzxz");
			String json = jsonUtil
					.head("get_new_student_info_select")
					.cond(cond)
					.requestApi();
			JSONObject josnobjcet = new JSONObject(json);
			if (josnobjcet.has("results")) {
				JSONArray results = josnobjcet.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					String value = results.getJSONObject(i).getString("value");
					String title = results.getJSONObject(i).getString("title");
					QwBean mQwBean = new QwBean(value, title);
					OnlyAllBean.getInstance().listgzxz.add(mQwBean);
				}
			}
			// Results are stored before the code check, so entries returned alongside a non-"0"
			// code are still kept. A missing code field throws here and is only printed.
			if (!"0".equals(josnobjcet.getString("code"))) {
				Toast.makeText(this, josnobjcet.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds and shows a bottom popup with the options for the flag's field: flags 1 to 3 use
	 * listgzxz, 4 to 6 use listgx, and 7 uses listzjlx. Any other flag leaves the adapter null, so
	 * the list is empty and its measured height is 0.
	 */
	private void getQwpopwindow(final String flag) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.qw_list,
				null);
		ListView qwlist = (ListView) contentView.findViewById(R.id.qwlist);
		QWMeetingAdapter qWMeetingAdapter = null;
		if("1".equals(flag)||"2".equals(flag)||"3".equals(flag)){
			qWMeetingAdapter = new QWMeetingAdapter(this,
					OnlyAllBean.getInstance().listgzxz);
			qwlist.setAdapter(qWMeetingAdapter);
		}else if("4".equals(flag)||"5".equals(flag)||"6".equals(flag)){
			qWMeetingAdapter = new QWMeetingAdapter(this,
					OnlyAllBean.getInstance().listgx);
			qwlist.setAdapter(qWMeetingAdapter);
		}else if("7".equals(flag)){
			qWMeetingAdapter = new QWMeetingAdapter(this,
					OnlyAllBean.getInstance().listzjlx);
			qwlist.setAdapter(qWMeetingAdapter);
		}
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 获取屏幕宽高
		WindowManager wm = this.getWindowManager();
		wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		// Tall lists are capped. If the summed row height exceeds half the screen height, the list
		// is set to 40% of the screen. On a 1920px screen the threshold is 960px, so a 1200px list
		// becomes 768px high.
		int lheight=getListheight(qWMeetingAdapter, qwlist);

		if (lheight>height/2) {
			ViewGroup.LayoutParams pp=qwlist.getLayoutParams();
			qwlist.getLayoutParams();
			pp.height=(int)(height*0.4);
			qwlist.setLayoutParams(pp);
		}
		qwlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				//tvguanxi 1,tvworka 2,tvworkc 3,edtitle 4,edguanxiaa 5,edguanxic 6,edzhengjianlx 7
				if("1".equals(flag)){
					// The position indexes the same shared list the adapter was built from, so the
					// value and title both come from the clicked row.
					oneflag=OnlyAllBean.getInstance().listgzxz.get(position).getValue();
					tvguanxi.setText(OnlyAllBean.getInstance().listgzxz.get(position)
							.getTitle());
				}else if("2".equals(flag)){
					twoflag=OnlyAllBean.getInstance().listgzxz.get(position).getValue();
					tvworka.setText(OnlyAllBean.getInstance().listgzxz.get(position)
							.getTitle());
				}else if("3".equals(flag)){
					threeflag=OnlyAllBean.getInstance().listgzxz.get(position).getValue();
					tvworkc.setText(OnlyAllBean.getInstance().listgzxz.get(position)
							.getTitle());
				}else if("4".equals(flag)){
					forflag=OnlyAllBean.getInstance().listgx.get(position).getValue();
					edtitle.setText(OnlyAllBean.getInstance().listgx.get(position)
							.getTitle());
				}else if("5".equals(flag)){
					fiveflag=OnlyAllBean.getInstance().listgx.get(position).getValue();
					edguanxiaa.setText(OnlyAllBean.getInstance().listgx.get(position)
							.getTitle());
				}else if("6".equals(flag)){
					sixflag=OnlyAllBean.getInstance().listgx.get(position).getValue();
					edguanxic.setText(OnlyAllBean.getInstance().listgx.get(position)
							.getTitle());
				}else if("7".equals(flag)){
					sevenflag=OnlyAllBean.getInstance().listzjlx.get(position).getValue();
					edzhengjianlx.setText(OnlyAllBean.getInstance().listzjlx.get(position)
							.getTitle());
				}
				
				
				
				// Dismissing also fires the dismiss listener below, which restores full window
				// opacity.
				popupWindow.dismiss();
			}
		});
		// A background drawable together with outside-touchable lets a tap outside the popup close
		// it.
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
		// Dims the activity window to 70% opacity while the popup is open; the dismiss listener
		// sets alpha back to 1.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp2 = getWindow().getAttributes();
				lp2.alpha = 1f;
				getWindow().setAttributes(lp2);
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
		} else if (v.getId() == R.id.refresh) {
			// 修改登录密码
			Intent intent = new Intent(this, ZhanghaoMimaXiugai.class);
			// Forwards the four student identity extras this screen received, unchanged.
			intent.putExtra("student_id",
					getIntent().getStringExtra("student_id"));
			intent.putExtra("student_name",
					getIntent().getStringExtra("student_name"));
			intent.putExtra("class_name",
					getIntent().getStringExtra("class_name"));
			intent.putExtra("school_no",
					getIntent().getStringExtra("school_no"));
			startActivity(intent);
		} else if (v.getId() == R.id.btn_confirm) {
			// 提交
			getTijiao();
		} else if (v.getId() == R.id.tvguanxi) {
			// 工作性质
			if (OnlyAllBean.getInstance().listgzxz.size() == 0) {
				getQw();
				getQwpopwindow("1");
			} else {
				getQwpopwindow("1");
			}

		} else if (v.getId() == R.id.tvworka) {
			// 工作性质
			if (OnlyAllBean.getInstance().listgzxz.size() == 0) {
				getQw();
				getQwpopwindow("2");
			} else {
				getQwpopwindow("2");
			}

		} else if (v.getId() == R.id.tvworkc) {
			// 工作性质
			if (OnlyAllBean.getInstance().listgzxz.size() == 0) {
				getQw();
				getQwpopwindow("3");
			} else {
				getQwpopwindow("3");
			}

		} else if (v.getId() == R.id.edtitle) {
			// 关系
			if (OnlyAllBean.getInstance().listgx.size() == 0) {
				// getGx serves both the relation list (tag gx) and the ID type list (tag zjlx).
				getGx("gx");
				getQwpopwindow("4");
			} else {
				getQwpopwindow("4");
			}

		} else if (v.getId() == R.id.edguanxiaa) {
			// 关系
			if (OnlyAllBean.getInstance().listgx.size() == 0) {
				getGx("gx");
				getQwpopwindow("5");
			} else {
				getQwpopwindow("5");
			}

		} else if (v.getId() == R.id.edguanxic) {
			// 关系
			if (OnlyAllBean.getInstance().listgx.size() == 0) {
				getGx("gx");
				getQwpopwindow("6");
			} else {
				getQwpopwindow("6");
			}

		} else if (v.getId() == R.id.edzhengjianlx) {
			// 证件类型
			if (OnlyAllBean.getInstance().listzjlx.size() == 0) {
				getGx("zjlx");
				getQwpopwindow("7");
			} else {
				getQwpopwindow("7");
			}

		}
	}

	
	/**
	 * Sends the same request as getQw but with the given tag. Results go to listzjlx when the tag
	 * is zjlx and to listgx for any other tag, always appended. A non-"0" code shows the server
	 * msg, and exceptions are only printed.
	 */
	private void getGx(final String flag) {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// 构建请求数据
			JSONObject cond = new JSONObject();
			cond.put("tag", flag);
			String json = jsonUtil
					.head("get_new_student_info_select")
					.cond(cond)
					.requestApi();
			JSONObject josnobjcet = new JSONObject(json);
			if (josnobjcet.has("results")) {
				JSONArray results = josnobjcet.getJSONArray("results");
				for (int i = 0; i < results.length(); i++) {
					String value = results.getJSONObject(i).getString("value");
					String title = results.getJSONObject(i).getString("title");
					QwBean mQwBean = new QwBean(value, title);
					if("zjlx".equals(flag)){
						OnlyAllBean.getInstance().listzjlx.add(mQwBean);
					}else{
						OnlyAllBean.getInstance().listgx.add(mQwBean);
					}
				}
			}
			if (!"0".equals(josnobjcet.getString("code"))) {
				Toast.makeText(this, josnobjcet.getString("msg"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 计算ListView的高度
	 */
	private int getListheight(QWMeetingAdapter adapter,ListView listView) {
		if (adapter == null) {
			return 0;
		}
		int totalHeight = 40;
		for (int i = 0; i < adapter.getCount(); i++) {
			View listItem = adapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		return totalHeight + (listView.getDividerHeight() * (adapter.getCount() - 1));
	}

	/**
	 * 提交修改的信息
	 */
	private void getTijiao() {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();
			// 构建请求数据
			JSONObject mJsonObject = new JSONObject();

			JSONObject cond = new JSONObject();
			JSONObject condb = new JSONObject();
			condb.put("id", getIntent().getStringExtra("threeid"));
			condb.put("old_unmber", edPhonec.getText().toString());
			condb.put("name", ednamec.getText().toString());
			condb.put("contact_tel", edPhonec.getText().toString());
			condb.put("work_addr", eddanwei.getText().toString());
			if(!TextUtils.isEmpty(threeflag)){
				condb.put("work_nature", tvworkc.getText().toString());
			}
			if(!TextUtils.isEmpty(sixflag)){
				condb.put("title", edguanxic.getText().toString());
			}

			cond.put("guardians_three", condb);
			JSONObject conda = new JSONObject();
			conda.put("id", getIntent().getStringExtra("twoid"));
			conda.put("old_unmber", edphonea.getText().toString());
			conda.put("name", edtwoname.getText().toString());
			conda.put("contact_tel", edphonea.getText().toString());
			conda.put("work_addr", tvworkb.getText().toString());
			if(!TextUtils.isEmpty(twoflag)){
				conda.put("work_nature", tvworka.getText().toString());
			}			
			if(!TextUtils.isEmpty(fiveflag)){
				conda.put("title", edguanxiaa.getText().toString());
			}
			cond.put("guardians_two", conda);
			JSONObject condc = new JSONObject();
			condc.put("work_addr", tvwork.getText().toString());
			condc.put("old_unmber", edphone.getText().toString());
			condc.put("id", getIntent().getStringExtra("firstid"));
			if(!TextUtils.isEmpty(forflag)){
				condc.put("title", edtitle.getText().toString());
			}
			condc.put("card_no", edsfz.getText().toString());
			condc.put("name", edfirst.getText().toString());
			condc.put("contact_tel", edphone.getText().toString());
			if(!TextUtils.isEmpty(sevenflag)){
				// card_type carries the picked item's value, while the other picked fields send
				// the title text shown in their view.
				condc.put("card_type", sevenflag);
			}	
			if(!TextUtils.isEmpty(oneflag)){
				condc.put("work_nature", tvguanxi.getText().toString());
			}				
			cond.put("guardians_one", condc);
			mJsonObject
					.put("student_id", getIntent().getStringExtra("student_id"));
			// The term is sent as a string, while the year is put as returned by appState.
			mJsonObject.put("school_term",
					String.valueOf(appState.getSchoolTerm()));
			mJsonObject
					.put("grade_id", getIntent().getStringExtra("grade_id"));
			mJsonObject.put("postcode", edpostcode.getText().toString());
			mJsonObject.put("school_year", appState.getSchoolYear());
			mJsonObject.put("home_addr", edhomeplace.getText().toString());
			mJsonObject.put("home_page_addr", edmainplace.getText().toString());
			mJsonObject.put("mailing_addr", edtongxunplace.getText().toString());
			mJsonObject.put("guardians", cond);

			String json = jsonUtil
					.head("edit_students_info")
					.cond(mJsonObject)
					.requestApi();
			JSONObject josnobjcet = new JSONObject(json);
			// A "0" code shows the server msg and closes the screen; other codes show the msg and
			// keep it open.
			if ("0".equals(josnobjcet.getString("code"))) {
				Toast.makeText(this, josnobjcet.getString("msg"),
						Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(this, josnobjcet.optString("msg", "提交失败"),
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		}
	}
}
