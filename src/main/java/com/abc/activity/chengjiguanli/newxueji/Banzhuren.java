/*
 * Class-teacher toolbox: a menu of tiles, each opening another screen for the teacher's class.
 * onCreate makes its server requests synchronously before the screen is shown. It must call
 * getClassid first, because getgradeid keeps only rows matching classid. getjisu then finds the
 * boarding module URL, and CheckFunction decides whether that module may open. onClick reads the
 * results from the fields classid, class_name, listTel, module_url and ret to fill the extras of
 * each launched Intent.
 */
package com.abc.activity.chengjiguanli.newxueji;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.abc.activity.appstart.WebAppQiaotaoActivity;
import com.abc.oa.BaseActivity;
import com.abc.oa.MobileOAApp;
import com.abc.wechat.R;
import com.abc.xxzh.global.CMDConstant;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Banzhuren extends BaseActivity  implements View.OnClickListener {

	private LinearLayout lnjiaxiao, lnxueji, lnbanganbu, lnpinbi, lnchengji,
			lnjisusheng, qjgl;

	MobileOAApp appState;
	private TextView title;

	private Button back;

	/**
	 * Holds maps with grade_id, grade_no and class_id, one for each returned class row whose
	 * class_id equals classid.
	 */
	private List<HashMap> listTel = new ArrayList<HashMap>();
	ImageView qingjia;
	String module_url;
	/**
	 * Set from CheckFunction in onCreate. Only the value 1 lets the boarding tile open its web
	 * page.
	 */
	int ret;
	/**
	 * Starts empty, so the score screen receives "" when getClassid finds no class.
	 */
	String class_name="";
	/**
	 * Stays null when getClassid gets no row or fails. getgradeid then throws on classid.equals,
	 * its catch swallows the error, and listTel stays empty.
	 */
	String classid;

	@Override
	public void onClick(View v) {

		if (v.getId() == R.id.back) {

			finish();

		} else if (v.getId() == R.id.lnxueji) {

			Intent intent = new Intent(this, StudyChaXuna.class);
			intent.putExtra("type", "1");
			intent.putExtra("flaga", "1");
			intent.putExtra("class_id", classid);
			startActivity(intent);

		}

		else if (v.getId() == R.id.qjgl) {
			Intent intent = new Intent(this,WebAppQiaotaoActivity.class);
			intent.putExtra("urltype", "2");
			// The page address is built from the server base plus a fixed path.
			intent.putExtra("appurl", CMDConstant.SERVER + "/Webapp/Public/login?request=absence");
			intent.putExtra("appmodulename", "请假管理");
			startActivity(intent);

		}


		else if (v.getId() == R.id.lnbanganbu) {

			// Targets an explicit component in package com.android.oa rather than relying on the
			// action string alone.
			Intent intenta = new Intent("com.abc.oa.GongGaoTongZhi");
			ComponentName cn = new ComponentName("com.android.oa",

			"com.abc.activity.notice.GongGaoTongZhi");

			intenta.setComponent(cn);
			intenta.putExtra("name", "学生干部");
			intenta.putExtra("Type", "班级信息");

			// Each pass overwrites the same extra, so the last matching entry wins. With an empty
			// listTel, no grade_id extra is sent at all.
			for (int i = 0; i < listTel.size(); i++) {

				intenta.putExtra("grade_id", listTel.get(i).get("grade_id")
						.toString());

			}

			startActivity(intenta);

		} else if (v.getId() == R.id.lnpinbi) {

		} else if (v.getId() == R.id.lnchengji) {

			Intent intent = new Intent();
			ComponentName cn = new ComponentName("com.android.oa",
					"com.abc.activity.score.Score_Item");

			intent.setComponent(cn);
			intent.putExtra("type", "班级成绩");
			intent.putExtra("s", "1");
			intent.putExtra("flaga", "1");
			intent.putExtra("class_id", classid);
			intent.putExtra("class_name",class_name);
			// Same overwrite rule as above: only the last grade_id in listTel reaches the score
			// screen.
			for (int i = 0; i < listTel.size(); i++) {

				intent.putExtra("grade_id", listTel.get(i).get("grade_id")
						.toString());

			}
			startActivity(intent);

		} else if (v.getId() == R.id.lnjisusheng) {
			// module_url may still be null here if getjisu found no matching module or failed.
			if (ret == 1) {
				Intent intenta = new Intent(
						"com.abc.activity.huiyi.WebviewActivity");
				ComponentName cn = new ComponentName("com.android.oa",
						"com.abc.activity.huiyi.WebviewActivity");
				intenta.setComponent(cn);
				intenta.putExtra("name", "寄宿生管理");
				intenta.putExtra("url", module_url);
				intenta.putExtra("title", "班级查询");
				startActivity(intenta);
			} else {
				Toast.makeText(this, "你没权限", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.lnjiaxiao) {

			Intent intent = new Intent();
			ComponentName cn = new ComponentName("com.android.oa",
					"com.abc.activity.jiaxiao.SearchView");

			intent.setComponent(cn);
			intent.putExtra("type", "家校沟通");
			startActivity(intent);

		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.banzhuren);
		appState = (MobileOAApp) getApplicationContext();
		appState.addActivity(this);
		init();

		// The order matters: getgradeid filters on the classid that getClassid sets.
		getClassid();
		getgradeid();
		getjisu();
		ret = appState.CheckFunction(18000126);

	}

	/**
	 * Asks for the user's classes in the current school year and term, and appends to listTel only
	 * rows whose class_id equals classid. Errors are printed and leave whatever was already added.
	 */
	private void getgradeid() {
		try {
			JsonUtil jsonutil = appState.getJsonUtil();
			JSONObject param = new JSONObject();

			param.put("school_year", appState.getSchoolYear());
			param.put("school_term", appState.getSchoolTerm());
			param.put("user_id", appState.getUserId_2());
			String json = jsonutil.head(CMDConstant.USER_CLASS).cond(param)
					.requestApi();

			jsonutil.resolveJson(json);
			while (jsonutil.moveToNext()) {
				String grade_id = jsonutil.getString(jsonutil
						.getColumnIndex("grade_id"));
				jsonutil.getString(jsonutil
						.getColumnIndex("class_name"));
				String class_id = jsonutil.getString(jsonutil
						.getColumnIndex("class_id"));
				String grade_no = jsonutil.getString(jsonutil
						.getColumnIndex("grade_no"));
				if (classid.equals(class_id)) {
					HashMap<String, String> hasp = new HashMap<String, String>();
					hasp.put("grade_id", grade_id);
					hasp.put("grade_no", grade_no);
					hasp.put("class_id", class_id);
					listTel.add(hasp);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Scans the modules listed for client XZD and keeps the URL of each row named 宿舍查询, so the
	 * last match wins. Errors are swallowed and leave module_url as it was. onCreate ignores the
	 * return value and reads the field instead.
	 */
	public String getjisu() {
		try {
			JsonUtil jsonutil = appState.getJsonUtil();
			JSONObject param = new JSONObject();

			param.put("client", "XZD");

			String json = jsonutil.head("get_appModule").cond(param)
					.requestApi();

			jsonutil.resolveJson(json);
			while (jsonutil.moveToNext()) {
				String module_name = jsonutil.getString(jsonutil
						.getColumnIndex("module_name"));
				jsonutil.getString(jsonutil
						.getColumnIndex("module_type"));
				jsonutil.getString(jsonutil
						.getColumnIndex("module_place"));
				jsonutil.getString(jsonutil
						.getColumnIndex("module_logo"));
				jsonutil.getString(jsonutil
						.getColumnIndex("module_object"));

				if ("宿舍查询".equals(module_name)) {
					module_url = jsonutil.getString(jsonutil
							.getColumnIndex("module_url"));
				}

			}
		} catch (Exception e) {
		}
		return module_url;
	}

	/**
	 * Reads the results array directly with org.json instead of through JsonUtil. If the user has
	 * several classes, the last row sets both classid and class_name.
	 */
	private void getClassid() {

		try {
			JsonUtil jsonutil = appState.getJsonUtil();
			JSONObject param = new JSONObject();
			param.put("user_id", appState.getUserId_2());
			String json = jsonutil.head("check_class_teacher").cond(param)
					.requestApi();
			JSONObject jsonObj = new JSONObject(json);
			JSONArray jsonarray = jsonObj.getJSONArray("results");
			for (int i = 0; i < jsonarray.length(); i++) {
				JSONObject jsonObject = (JSONObject) jsonarray.get(i);

				classid = jsonObject.getString("class_id");
				class_name= jsonObject.getString("class_name");

			}

		} catch (Exception e) {
			e.printStackTrace();

		}

	}

	private void init() {

		title = (TextView) findViewById(R.id.title);

		title.setText("班主任工具箱");

		back = (Button) findViewById(R.id.back);

		lnjiaxiao = (LinearLayout) findViewById(R.id.lnjiaxiao);
		lnxueji = (LinearLayout) findViewById(R.id.lnxueji);

		lnbanganbu = (LinearLayout) findViewById(R.id.lnbanganbu);
		lnpinbi = (LinearLayout) findViewById(R.id.lnpinbi);
		lnchengji = (LinearLayout) findViewById(R.id.lnchengji);
		lnjisusheng = (LinearLayout) findViewById(R.id.lnjisusheng);

		lnjiaxiao.setOnClickListener(this);
		back.setOnClickListener(this);
		lnxueji.setOnClickListener(this);
		lnbanganbu.setOnClickListener(this);
		lnpinbi.setOnClickListener(this);
		lnchengji.setOnClickListener(this);
		lnjisusheng.setOnClickListener(this);
		qingjia = (ImageView) findViewById(R.id.qingjia);

		// The leave-management icon is fetched from the server, not bundled.
		ImageLoader.getInstance().displayImage(CMDConstant.SERVER + "/FamSchInter/UserFiles/SystemIcon/appmodule_absence.png", qingjia);


		qjgl = (LinearLayout) findViewById(R.id.qjgl);
		qjgl.setOnClickListener(this);

		// The tile shows only for school id "6". INVISIBLE keeps its space in the layout, unlike
		// GONE.
		if ("6".equals(appState.getSchool_id())) {
			qjgl.setVisibility(View.VISIBLE);
		} else {
			qjgl.setVisibility(View.INVISIBLE);
		}
	}

}
