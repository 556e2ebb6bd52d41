package com.abc.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.abc.oa.MobileOAApp;
import com.abc.oa.R;
import com.abc.xxzh.utils.DBUtil;
import com.abc.xxzh.utils.JsonUtil;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

public class SchoolUtil implements Serializable {
	private static final long serialVersionUID = 1L;

	private static final String TAG = SchoolUtil.class.getSimpleName();

	private String school_id;//学校ID
	private String school_name;//学校名称
	private String user_type_id;//用户类型ID
	private String school_type;//学校类型
	/**
	 * Only the first constructor sets isCheck; entries built by the second constructor keep the
	 * default 0.
	 */
	private int isCheck;
	
	private String logo;//logo
	private String welcom_logo;//欢迎页面logo
	private String about_logo;//关于界面的logo
	private String copy_right;//版权信息
	private String about_content;//关于界面的关于内容
	
	/**
	 * Builds an entry that has a selection flag but no branding; logo, welcom_logo, about_logo,
	 * copy_right and about_content stay null.
	 */
	public SchoolUtil(String school_id, String school_name, String user_type_id,
			String school_type, int isCheck) {
		super();
		this.school_id = school_id;
		this.school_name = school_name;
		this.user_type_id = user_type_id;
		this.school_type = school_type;
		this.isCheck = isCheck;
	}
	
	/**
	 * select_School uses this constructor for each accepted API row; isCheck is left at 0.
	 */
	public SchoolUtil(String school_id, String school_name, String user_type_id,
			String school_type, String logo, String welcom_logo,
			String about_logo, String copy_right, String about_content) {
		super();
		this.school_id = school_id;
		this.school_name = school_name;
		this.user_type_id = user_type_id;
		this.school_type = school_type;
		this.logo = logo;
		this.welcom_logo = welcom_logo;
		this.about_logo = about_logo;
		this.copy_right = copy_right;
		this.about_content = about_content;
	}

	public int getIsCheck() {
		return isCheck;
	}

	public void setIsCheck(int isCheck) {
		this.isCheck = isCheck;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	public String getUser_type_id() {
		return user_type_id;
	}

	public void setUser_type_id(String user_type_id) {
		this.user_type_id = user_type_id;
	}

	public String getSchool_type() {
		return school_type;
	}

	public void setSchool_type(String school_type) {
		this.school_type = school_type;
	}

	

	 /**
     * 查询该账号可登陆的学校列表
     * @param login_edit_account  登陆帐号
     * @param list  查询到的学校列表
     * @param handler     线程回调结果
     * @param appState  应用全局对象
     */
    public static void select_School(String login_edit_account,List<SchoolUtil> list,Handler handler,MobileOAApp appState){
    	Log.d(TAG, "select_School");
    	try {
    		JsonUtil jsondouble=appState.getJsonUtil();
    		
    		// The request condition carries only the login account, under the key USERNAME.
    		JSONObject cond=new JSONObject();
    		cond.put("USERNAME", login_edit_account);
            // The chain names the API action and attaches the condition, and requestApiCenter
            // returns the raw JSON text; resolveJson then loads it into jsondouble so that
            // getCount and moveToNext below walk its rows.
            String json=jsondouble.head("get_school_list")
            			.cond(cond)
            			.requestApiCenter();
            jsondouble.resolveJson(json);
            
            // With zero rows the database is never opened, and the list keeps exactly what the
            // caller passed in.
            if (jsondouble.getCount()>0) {
            	
            	DBUtil dbUtil=new DBUtil(appState);
            	dbUtil.open();
            	//创建学校表
	    		dbUtil.createSchoolTable();
	    		
	    		// Reads the schools already stored for this account under the user type from the
	    		// app's string resources. Their names are concatenated for the debug print, and
	    		// the cursor is closed before the API rows are walked.
	    		Cursor schoolCursor=dbUtil.fetchAllSchool(login_edit_account,appState.getResources().getString(R.string.user_type_id).toString());
	    		String hasAddSchool="";
	    		while (schoolCursor.moveToNext()) {
	    			String school_name=schoolCursor.getString(schoolCursor.getColumnIndex("school_name"));
	    			hasAddSchool=hasAddSchool+school_name;
				}
	    		schoolCursor.close();
	    		System.out.println("hasAddSchool...."+hasAddSchool);
	    		
	    		while (jsondouble.moveToNext()) {
            		String school_id=jsondouble.getStringColumn("school_id");
            		String school_name=jsondouble.getStringColumn("school_name");
            		String user_type_id=jsondouble.getStringColumn("user_type_id");
            		String school_type=jsondouble.getStringColumn("school_type");
            		String logo=jsondouble.getStringColumn("logo");
            		String welcom_logo=jsondouble.getStringColumn("welcom_logo");
            		String about_logo=jsondouble.getStringColumn("about_logo");
            		String copy_right=jsondouble.getStringColumn("copy_right");
            		String about_content=jsondouble.getStringColumn("about_content");

            		// Rows with any other user_type_id are dropped; for example, rows typed "2",
            		// "1", "2" add two entries. The list is appended to and never cleared, so
            		// entries already in it count toward the size test after the try.
            		if ("2".equals(user_type_id)) {
            			SchoolUtil school=new SchoolUtil(school_id,school_name, user_type_id, school_type, 
            					logo,welcom_logo,about_logo,copy_right,about_content);
                		list.add(school);
					}
            		System.out.println(list.size());
				}
	    		
	    		dbUtil.close();
            }
		} catch (Exception e) {
			Message msg=new Message();
			msg.what=103;
			handler.sendMessage(msg);
			return;
		}
		// Reached only when no exception occurred; a failure sends 103 alone.
		if (list.size()==0) {
			// 102 means the list is empty after the call, for example when the server returned no
			// rows or every row had a user_type_id other than "2".
			Message msg=new Message();
			msg.what=102;
			handler.sendMessage(msg);
		}else {
			// 101 means the list holds at least one entry.
			Message msg=new Message();
			msg.what=101;
			handler.sendMessage(msg);
		}
    	
    }
    
    /**
     * 初始化某一学校的相关信息
     */
	public static void add_Init_School(String school_id, String school_name,
			String user_type_id, String login_edit_account, String logo1,
			String welcom_logo, String about_logo, String copy_right,
			String about_content, MobileOAApp appState) {
		// Each create...Table call runs before the matching insert. The account is trimmed for the
		// school row but stored untrimmed in the preferences below, and logo1 goes into the
		// app-config row keyed by school_id.
		DBUtil dbUtil=new DBUtil(appState);
		dbUtil.open();
		//创建学校表
    	dbUtil.createSchoolTable();
    	dbUtil.createSchool(school_id,school_name, user_type_id, login_edit_account.trim());
    	dbUtil.createSchoolTableAppConfig();
    	dbUtil.createSchoolAppConfig(school_id, logo1, welcom_logo, about_logo, copy_right, about_content);
    	dbUtil.close();
    	
    	// commit writes synchronously, setting logined to true and userName to the account.
    	SharedPreferences share=appState.getSharedPreferences("perference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editoruser=share.edit();
		editoruser.putBoolean("logined", true);
		editoruser.putString("userName", login_edit_account);
		editoruser.commit();
		
		
	}
	
	/**
	 * Deletes the school row and its app-config row by school_id, and then writes the same logined
	 * and userName values as add_Init_School.
	 */
	public static void reset_Init_School(String school_id, String login_edit_account,
			MobileOAApp appState) {
		DBUtil dbUtil=new DBUtil(appState);
		dbUtil.open();
    	dbUtil.deleteSchool(school_id);
    	dbUtil.deleteSchoolAppConfig(school_id);
    	dbUtil.close();
    	
    	SharedPreferences share=appState.getSharedPreferences("perference", Context.MODE_PRIVATE);
		SharedPreferences.Editor editoruser=share.edit();
		editoruser.putBoolean("logined", true);
		editoruser.putString("userName", login_edit_account);
		editoruser.commit();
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

}
