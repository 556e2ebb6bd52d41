/*
 * Holds one spinner choice as a label, an id and a check flag, and fills lists of such choices
 * from server queries for courses, classes and grades. Each loader resolves the response into the
 * JsonUtil shared through the app object, then appends one bean per row, in response order, with
 * check set to 0. Only the label, id and check value cross a Parcel; the logo and about fields are
 * not written, so a bean rebuilt from a Parcel has them null.
 */
package com.abc.xxzh.model.json.bean;

import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SpinnerBean implements Parcelable {

	private String spinnerTxT; // 显示内容
	private String spinnerId; // 值
	private int check; // 选择是或否

	private String logo; // 关于软件里的图片
	private String welcom_logo; // 欢迎图片
	private String about_logo; // 关于软件显示logo
	private String copy_right; // 帮助文档copy_right
	private String about_content; // 关于软件显示内容

	/**
	 * Rebuilds beans through the Parcel constructor, which reads the three values in the order
	 * writeToParcel writes them.
	 */
	public static final Parcelable.Creator<SpinnerBean> CREATOR = new Parcelable.Creator<SpinnerBean>() {

		@Override
		public SpinnerBean[] newArray(int size) {
			return new SpinnerBean[size];
		}

		@Override
		public SpinnerBean createFromParcel(Parcel in) {
			return new SpinnerBean(in);
		}
	};

	public SpinnerBean() {
		super();
	}

	/**
	 * Reads text, id and check in the same order writeToParcel writes them; changing one side
	 * without the other mixes up the values.
	 */
	public SpinnerBean(Parcel in) {
		this.spinnerTxT = in.readString();
		this.spinnerId = in.readString();
		this.check = in.readInt();
	}

	public SpinnerBean(String spinnerTxT, String spinnerId, int check) {
		super();
		this.spinnerTxT = spinnerTxT;
		this.spinnerId = spinnerId;
		this.check = check;
	}

	/**
	 * Only the first three values survive parceling; the logo and about values are dropped.
	 */
	public SpinnerBean(String spinnerTxT, String spinnerId, int check, String logo, String welcom_logo,
			String about_logo, String copy_right, String about_content) {
		this.spinnerTxT = spinnerTxT;
		this.spinnerId = spinnerId;
		this.check = check;
		this.logo = logo;
		this.welcom_logo = welcom_logo;
		this.about_logo = about_logo;
		this.copy_right = copy_right;
		this.about_content = about_content;
	}

	public String getSpinnerId() {
		return spinnerId;
	}

	public void setSpinnerId(String spinnerId) {
		this.spinnerId = spinnerId;
	}

	public String getSpinnerTxT() {
		return spinnerTxT;
	}

	public void setSpinnerTxT(String spinnerTxT) {
		this.spinnerTxT = spinnerTxT;
	}

	public int getCheck() {
		return check;
	}

	public void setCheck(int check) {
		this.check = check;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getWelcom_logo() {
		return welcom_logo;
	}

	public void setWelcom_logo(String welcom_logo) {
		this.welcom_logo = welcom_logo;
	}

	public String getAbout_logo() {
		return about_logo;
	}

	public void setAbout_logo(String about_logo) {
		this.about_logo = about_logo;
	}

	public String getCopy_right() {
		return copy_right;
	}

	public void setCopy_right(String copy_right) {
		this.copy_right = copy_right;
	}

	public String getAbout_content() {
		return about_content;
	}

	public void setAbout_content(String about_content) {
		this.about_content = about_content;
	}

	/**
	 * 
	 * 为Spinner框填充值 科目 json
	 */
	public static void initCourse(List<SpinnerBean> spinner_cuorse, MobileOAApp appState) {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			// 拼接条件
			JSONObject hashmap = new JSONObject();
			// The term is sent as a string here, whereas initData puts in the value exactly as
			// getSchoolTerm returns it.
			hashmap.put("school_year", appState.getSchoolYear());
			hashmap.put("school_term", appState.getSchoolTerm() + "");
			hashmap.put("user_id", appState.getUserId_2());

			// 发送请求
			String json = jsonUtil.head("get_teacher_teach_course").cond(hashmap).page().requestApi();

			// Resolving must come first, because moveToNext and getColumnIndex below walk the rows
			// held by the shared JsonUtil.
			jsonUtil.resolveJson(json);

			// Any failure is logged, so the list may stay empty or be only partly
			// filled.
			while (jsonUtil.moveToNext()) {

				// 从json中获取
				String course_id = jsonUtil.getString(jsonUtil.getColumnIndex("course_id"));
				String course_name = jsonUtil.getString(jsonUtil.getColumnIndex("course_name"));

				// 放入bean
				SpinnerBean s = new SpinnerBean(course_name, course_id, 0);
				spinner_cuorse.add(s);
			}

		} catch (Exception e) {
			Log.e("SpinnerBean", "initCourse failed", e);
		}
	}

	/**
	 * 为Spinner框填充值 班级
	 */
	public static void initData(List<SpinnerBean> spinner, Handler handler, MobileOAApp appState) {

		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			// 拼接条件
			JSONObject cond = new JSONObject();
			cond.put("school_year", appState.getSchoolYear());
			cond.put("school_term", appState.getSchoolTerm());
			cond.put("industry_no", appState.getUserName());

			// 设置要获取的字段
			List<String> data = new ArrayList<String>();
			data.add("class_id");
			data.add("class_name");
			data.add("course_id");
			data.add("course_name");
			data.add("teacher_id");
			data.add("teacher_name");
			data.add("is_class_teacher");

			// 发送请求
			String json = jsonUtil.head("getData", "teacher_class_list").cond(cond).setData(data).page().requestApi();

			jsonUtil.resolveJson(json);

			while (jsonUtil.moveToNext()) {
				// 从json中获取
				String class_id = jsonUtil.getStringColumn("class_id");
				String class_name = jsonUtil.getStringColumn("class_name");

				// 放入bean
				SpinnerBean s = new SpinnerBean(class_name, class_id, 0);
				spinner.add(s);
			}
		} catch (Exception e) {
			// A failure sends code 24 with the exception text; code 25 below is sent in every
			// case, after success or failure.
			appState.sendMsg(handler, 24, e.getMessage());
		}

		appState.sendMsg(handler, 25);
	}

	/**
	 * 为Spinner框填充值 年级
	 */
	public static void initGrade(List<SpinnerBean> spinner, MobileOAApp appState) {
		try {
			JsonUtil jsonUtil = appState.getJsonUtil();

			// 拼接条件
			JSONObject cond = new JSONObject();

			// 发送请求
			String json = jsonUtil.head("getData", "grade").cond(cond).page().requestApi();

			jsonUtil.resolveJson(json);

			while (jsonUtil.moveToNext()) {

				// 从json中获取
				String grade_id = jsonUtil.getString(jsonUtil.getColumnIndex("grade_id"));
				String grade_name = jsonUtil.getString(jsonUtil.getColumnIndex("grade_name"));

				// 放入bean
				SpinnerBean sp = new SpinnerBean(grade_name, grade_id, 0);
				spinner.add(sp);
			}
		} catch (Exception e) {
			Log.e("SpinnerBean", "initGrade failed", e);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Writes only text, id and check, in the order the Parcel constructor reads them back.
		out.writeString(spinnerTxT);
		out.writeString(spinnerId);
		out.writeInt(check);

	}

}
