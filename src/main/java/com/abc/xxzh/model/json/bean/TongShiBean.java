/*
 * Holds one colleague record and loads the colleagues of a department, preferring rows already
 * stored locally and falling back to a server query. The server path writes each fetched row into
 * the local table together with the department id. Results are appended to the caller's list, and
 * progress goes to the caller's Handler as message codes. Every field crosses a Parcel, in the
 * fixed order shared by CREATOR and writeToParcel.
 */
package com.abc.xxzh.model.json.bean;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.Parcelable;

import com.abc.oa.MobileOAApp;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class TongShiBean implements Parcelable {

	private String teacher_id; // 老师id
	private String teacher_name; // 老师名
	private String industry_no; // 帐号
	private String user_id; // 账号
	private String mobile_number; // 手机号
	// 性别
	private String sex;
	// 判断是否被选中（0：没点中，1：点中）
	private int isCheck;
	private String pic_name;

	public static final Parcelable.Creator<TongShiBean> CREATOR = new Parcelable.Creator<TongShiBean>() {

		@Override
		public TongShiBean createFromParcel(Parcel source) {
			// Fields are read in exactly the order writeToParcel writes them, ending with isCheck
			// and then pic_name.
			TongShiBean parInfo = new TongShiBean();
			parInfo.teacher_id = source.readString();
			parInfo.teacher_name = source.readString();
			parInfo.industry_no = source.readString();
			parInfo.user_id = source.readString();
			parInfo.mobile_number =  source.readString();
			parInfo.sex = source.readString();
			parInfo.isCheck = source.readInt();
			parInfo.pic_name =source.readString();

			return parInfo;
		}

		@Override
		public TongShiBean[] newArray(int size) {
			return new TongShiBean[size];
		}
	};

	public TongShiBean() {
		super();
	}

	/**
	 * mobile_number comes before sex here, and initData passes them in that order.
	 */
	public TongShiBean(String teacher_id, String teacher_name, String industry_no, String user_id,
			String mobile_number, String sex, int isCheck, String pic_name) {
		super();
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.industry_no = industry_no;
		this.user_id = user_id;
		this.mobile_number = mobile_number;
		this.sex = sex;
		this.isCheck = isCheck;
		this.pic_name = pic_name;
	}

	public String getPic_name() {
		return pic_name;
	}

	public void setPic_name(String pic_name) {
		this.pic_name = pic_name;
	}

	public String getMobile_number() {
		return mobile_number;
	}

	public void setMobile_number(String mobile_number) {
		this.mobile_number = mobile_number;
	}

	/**
	 * Takes no mobile_number or pic_name, so both stay null.
	 */
	public TongShiBean(String teacher_id, String teacher_name, String industry_no, String user_id, String sex,
			int isCheck) {
		super();
		this.teacher_id = teacher_id;
		this.teacher_name = teacher_name;
		this.industry_no = industry_no;
		this.user_id = user_id;
		this.sex = sex;
		this.isCheck = isCheck;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getTeacher_id() {
		return teacher_id;
	}

	public void setTeacher_id(String teacher_id) {
		this.teacher_id = teacher_id;
	}

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getIndustry_no() {
		return industry_no;
	}

	public void setIndustry_no(String industry_no) {
		this.industry_no = industry_no;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	/**
	 * 从网络或者本地查找数据  同步 
	 */
	public static void initData(String dept_id, List<TongShiBean> list,
			Handler handler, MobileOAApp appState) {

		// The database stays open across both paths and is closed after either one; list is
		// appended to and never cleared here.
		DBUtil dbUtil = new DBUtil(appState.getApplicationContext()).open();
		Cursor cursor = dbUtil.fetchAllTongShi(dept_id);

		// Any stored row for dept_id means the server is not asked. A department with no stored
		// rows is fetched again on every call until a fetch returns rows.
		if (cursor.getCount() > 0) {
			while (cursor.moveToNext() && cursor != null) {
				TongShiBean ts = new TongShiBean();

				ts.setTeacher_id(cursor.getString(cursor
						.getColumnIndex("teacher_id")));
				ts.setTeacher_name(cursor.getString(cursor
						.getColumnIndex("teacher_name")));
				ts.setUser_id(cursor.getString(cursor
						.getColumnIndex("user_id")));
				ts.setIndustry_no(cursor.getString(cursor
						.getColumnIndex("industry_no")));
				ts.setMobile_number(cursor.getString(cursor.getColumnIndex("mobile_number")));
				ts.setIsCheck(cursor.getInt(cursor.getColumnIndex("isCheck")));
				ts.setSex(cursor.getString(cursor.getColumnIndex("sex")));
				ts.setPic_name((cursor.getString(cursor.getColumnIndex("pic_name"))));

				list.add(ts);
			}
		} else { // 查网络

			try {
				JsonUtil jsonUtil = appState.getJsonUtil();

				// 拼接条件
				JSONObject cond = new JSONObject();
				cond.put("dept_id", dept_id);

				// 发送请求
				String json = jsonUtil.head("get_dept_user_list").cond(cond).page().requestApi();

				jsonUtil.resolveJson(json);

				while (jsonUtil.moveToNext()) {
					// 从json中获取
					String teacher_id = jsonUtil.getStringColumn("teacher_id");
					String teacher_name = jsonUtil
							.getStringColumn("teacher_name");
					String industry_no = jsonUtil
							.getStringColumn("industry_no");
					String user_id = jsonUtil.getStringColumn("user_id");
					String sex = jsonUtil.getStringColumn("sex");
					String mobile_number = jsonUtil.getStringColumn("mobile_number");
					String pic_name =  jsonUtil.getStringColumn("pic_name");
					

					// 放入bean
					TongShiBean ts = new TongShiBean(teacher_id, teacher_name,
							industry_no, user_id, mobile_number,sex, 0,pic_name);
					// 加入数据库
					dbUtil.createTongShi(teacher_id, teacher_name, industry_no,
							user_id, mobile_number, sex, 0, dept_id,pic_name);
					list.add(ts);
				}
			} catch (Exception e) {
				// A failure is sent as what 1 with the exception as obj; rows added before it stay
				// in the list and in the table.
				Message message = new Message();
				message.what = 1;
				message.obj = e;
				handler.sendMessage(message);
			}
		}

		cursor.close();
		dbUtil.close();

		// Code 100 is sent after both paths, and code 101 follows it only when the list is still
		// empty.
		appState.sendMsg(handler, 100);

		//没有老师
		if(list.size() == 0){
			appState.sendMsg(handler, 101);
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel arg0, int arg1) {
		// 写入顺序必须和读取顺序一样
		arg0.writeString(teacher_id);
		arg0.writeString(teacher_name);
		arg0.writeString(industry_no);
		arg0.writeString(user_id);
		arg0.writeString(mobile_number);
		arg0.writeString(sex);
		arg0.writeInt(isCheck);
		arg0.writeString(pic_name);
	}
}
