/*
 * Keeps the app's local SQLite cache of school, roster, attendance, message, menu and API-address
 * data, and exposes one insert, update, delete or query method per use. One object is shared
 * through getInstance, and open() must run before any other call, because every method goes
 * through mDb, which open() sets from the inner DatabaseHelper. Most writes store their outcome in
 * the public flag field and return this, so calls can be chained and the result read afterwards.
 * Many methods stamp or filter rows with the user name and school name read from appState at call
 * time. DatabaseHelper creates most tables on first open; onUpgrade drops and rebuilds many of
 * them.
 */
package com.abc.xxzh.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.abc.oa.MobileOAApp;

/**
 * DBUtil
 *
 * 类名：DBUtil.java
 * 类使用描述：用于存储学生信息，本地数据库DATABASE_NAME = "student_database";
									DATABASE_VERSION = 1;
									DY_CLASS_TABLE = "dy_class";
 */
public class DBUtil {

	/**
	 * The four public dct_ names are the dy_class columns; _id is that table's integer primary
	 * key, so createStudent and updateStudent write the caller's class id directly into the row
	 * key.
	 */
	public static final String dct_classID="_id";
//	班级id
	public static final String dct_classNo="class_no";
//	班级编号
	public static final String dct_className="class_name";
//	班级名字
	public static final String dct_gradeID="grade_id";
//	年级id
	private static final String 	bjdd_ID="_id";
	/**
	 * bjddid_ID is the "class_id" column of bjdd_table; the bjdd queries match it exactly, except
	 * fetchClassidcount, which matches it with LIKE.
	 */
	private static final String 	bjddid_ID ="class_id";
	private static final String 	bm_ID="_id";
	private static final String 	bjmd_ID="_id";
	private static final String 	rkbj_ID="_id";
	private static final String 	bjddid_Name ="class_name";
	private static final String 	BjddStudent_Name = "student_name";
	private static final String 	BJDDstudent_id = "student_id";
	private static final String 	BjddSex = "sex";
	private static final String 	BJDDschool_no = "school_no";
	private static final String 	BJDDseat_no = "seat_no";
	private static final String 	BJDDGrade_ID = "grade_id";
	private static final String 	BJDDClass_Name = "class_name";
	private static final String 	BJDDSchool = "school";
	private static final String 	BJDDenter_school_time = "enter_school_time";
	/**
	 * bm_Dept_ID names the dept column in bm_table and also in ts_table, which is how
	 * deleteTongShi and fetchAllTongShi select one department's rows.
	 */
	private static final String 	bm_Dept_ID = "dept_id";
	private static final String 	bm_Dept_Name = "dept_name";
	private static final String 	bm_Sort_NO = "sort_no";
//	部门
	private static final String 	rkls_Teacher_ID = "teacher_id";
	private static final String 	rkls_Teacher_Name = "teacher_name";
	private static final String 	rkls_Mobile_Number = "mobile_number";
	private static final String 	rkls_Sex = "sex";
	private static final String 	rkls_Picname = "pic_name";
//	人课老师
	private static final String 	rkls_School_Year = "school_year";
	private static final String 	rkls_School_Term = "school_term";
	private static final String 	rkls_course_name = "course_name";
	private static final String 	rkls_Student_Id = "student_id";
	
	private static final String	s_ID = "_id";
	private static final String	sx_ID = "_id";
	/**
	 * These columns, plus message_ID, are shared by sx_table and fx_table, which onCreate builds
	 * with identical columns, so createShouXin, fetchAllShouXin, maxID and minID work on either
	 * table by name.
	 */
	private static final String	sx_MsgType = "msgType";
	private static final String	sx_Msg = "msg";
	private static final String	sx_Send_Time = "send_time";
	private static final String	sx_uName = "uName";
	private static final String	sx_Usertype = "usertype";
	private static final String	sx_Read_Flag = "read_flag";
	private static final String	sx_Info_Show_Type = "info_show_type";
	private static final String	sx_Type = "type";
	private static final String	sx_Msg_Title = "msg_title";
	private static final String	message_ID  = "message_id";
//	收信
	private static final String	ts_ID = "_id";
	private static final String	ts_Teacher_ID = "teacher_id";
	private static final String	ts_Teacher_Name = "teacher_name";
	private static final String	ts_Sex = "sex";
	private static final String	ts_IsCheck = "isCheck";
	private static final String	ts_Industry_NO = "industry_no";
	private static final String	ts_User_ID = "user_id";
	private static final String	ts_Mobile_Number = "mobile_number";
	private static final String	ts_Pic_Name = "pic_name";
//	同事
	private static final String TAG = DBUtil.class.getSimpleName();
	/**
	 * DatabaseHelper passes DATABASE_VERSION to SQLiteOpenHelper, which calls onUpgrade on its own
	 * only when this number is above the version stored in the database file.
	 */
	private static final String DATABASE_NAME = "student_database";
	private static final   int DATABASE_VERSION = 1;
	private static final String DY_CLASS_TABLE = "dy_class";
	private static final String SX_TABLE = "sx_table";
	private static final String FX_TABLE = "fx_table";
	private static final String BJDD_TABLE = "bjdd_table";
	private static final String BM_TABLE = "bm_table";
	private static final String TS_TABLE = "ts_table";
	private static final String PIC_TABLE = "pic_table";
	private static final String RKBJ_TABLE = "rkbj_table";
	private static final String RKLS_TABLE = "rkls_table";
	private static final String BJMD_TABLE = "bjmd_table";
	private static final String USERMSG_TABLE = "usermsg_table";
	private static final String QUN_TABLE = "qun_table";
	private static final String API_TABLE = "api_table";
	
	/**
	 * The menu table does not appear in onCreate, so it exists only after createMenuList() has run
	 * on an open database; onUpgrade leaves it and its rows in place.
	 */
	private static final String MUNE_TABLE = "new_menu_list";
	private static final String	m_id = "m_id";
	private static final String	m_context = "m_context";
	private static final String	m_picture = "m_picture";
	private static final String	m_action = "m_action";
	private static final String	m_summary = "m_summary";
	private static final String	m_sattus = "m_sattus";
	private static final String	m_mouble_type = "m_mouble_type";
	private static final String	m_permissionsn = "m_permissions";
	
	/**
	 * api_id is the autoincrement key of api_table; every other api_table column is text, and
	 * createApi fills them in this order.
	 */
	private static final String	API_ID = "api_id";
	private static final String	a_apiUrl = "apiUrl";
	private static final String	a_favourUrl = "favourUrl";
	private static final String	a_picKaoDscUrl = "picKaoDscUrl";
	private static final String	a_picHead = "picHead";
	private static final String	a_picsUrl = "picsUrl";
	private static final String	a_picsQryUrl = "picsQryUrl";
	private static final String	a_loginUrl = "loginUrl";
	private static final String	a_daiBanGongWenUrl = "daiBanGongWenUrl";
	private static final String	a_gonggaotongzhiUrl = "gonggaotongzhiUrl";
	private static final String	a_stuPicsUrl = "stuPicsUrl";
	private static final String	a_chartPicsUrl = "chartPicsUrl";
	private static final String	a_webEvaluateUrl = "webEvaluateUrl";
	private static final String	a_paiKiUrl = "paiKiUrl";
	private static final String	a_kaoPingQueryUrl = "kaoPingQueryUrl";
	private static final String	a_attendQueryUrl = "attendQueryUrl";
	private static final String	a_qingJiaPiJiaUrl = "qingJiaPiJiaUrl";
	private static final String	a_schoolCalenda = "schoolCalenda";
	private static final String	a_smsUrl = "smsUrl";
	private static final String	a_updateServerUrl = "updateServerUrl";
	private static final String	a_remark = "remark";
	private static final String	a_baseUrl = "baseUrl";
	private static final String	a_famschinterUrl = "famschinterUrl";
	private static final String	a_oaUrl = "oaUrl";
	private static final String	a_scoreUrl = "scoreUrl";
	
	/**
	 * pic_table holds a file name and its image bytes as a blob, under a plain integer primary
	 * key.
	 */
	private static final String	pic_ID = "_id";
	private static final String	pic_Name = "file_name";
	private static final String	pic_Blob = "image";
	
	/**
	 * school_id is the school key in school_table, and the same column name is reused in
	 * school_app_config, api_table, imagelist and the menu table.
	 */
	private static final String	school_Id = "school_id";
	private static final String	school_Name = "school_name";
	private static final String	user_Name = "user_name";
	private static final String	user_Type_Id = "user_type_id";
	
	/**
	 * The text columns of school_app_config, one row per createSchoolAppConfig call.
	 */
	private static final String	 logo = "logo";
	private static final String	welcom_Logo = "welcom_logo";
	private static final String	about_Logo = "about_logo";
	private static final String	copy_Right = "copy_right";
	private static final String	about_Content = "about_content";
	
	private static final String	SCHOOL_TABLE = "school_table";
	private static final String	SCHOOL_APP_CONFIG = "school_app_config";
	private static final String	school_Type = "school_type";
	
	/**
	 * The qun_table columns; qunmsg_user_id and usermsg_user_id both map to the column "user_id"
	 * in their own tables.
	 */
	private static final String	qunmsg = "qunmsg";
	private static final String	qun_id = "qun_id";
	private static final String	qunmsg_type = "qunmsg_type";
	private static final String	qunmsg_user_id = "user_id";
	private static final String qunmsg_cteatetime = "cteatetime";
	private static final String qunmsg_state = "qunmsg_state";
	/**
	 * Column names shared by several tables, including rkbj_table, both roster tables and the
	 * sx/fx tables; School and User_Name are the columns filled from appState to scope rows to the
	 * current user and school.
	 */
	private static final String IsCheck = "isCheck";
	private static final String Student_ID = "student_id";
	private static final String School = "school";
	private static final String Mobil_number = "mobil_number";
	private static final String Student_Name = "student_name";
	private static final String Sex = "sex";
	private static final String School_NO = "school_no";
	private static final String Grade_ID = "grade_id";
	private static final String Seat_NO = "seat_no";
	private static final String Class_ID = "class_id";
	private static final String Class_Name = "class_name";
	/**
	 * The value is "jiecitime", so every method that writes Enter_School_Time fills that column,
	 * and fetchcount's literal jiecitime refers to the same column.
	 */
	private static final String Enter_School_Time = "jiecitime";
	private static final String User_Name = "user_name";
	
	/**
	 * The usermsg_table columns, parallel to the qun_table ones; createUserMsg stores the message
	 * id in usermsg_id.
	 */
	private static final String	usermsg = "usermsg";
	private static final String	usermsg_id = "usermsg_id";
	private static final String	usermsg_type = "usermsg_type";
	private static final String	usermsg_user_id = "user_id";
	private static final String usermsg_cteatetime = "cteatetime";
	private static final String usermsg_state = "usermsg_state";
	
	/**
	 * Shared instance built lazily by getInstance; it keeps the Context of the first caller.
	 */
	private static  DBUtil instance = null;
	/**
	 * Holds the result of the last write made through this object: a row id, or -1 on failure, for
	 * inserts, and a row count for updates and deletes. Each such call overwrites it, so read it
	 * straight after the call you care about.
	 */
	public long flag=0;
	/**
	 * Only used to build DatabaseHelper on the first open().
	 */
	private Context mCtx = null;
	/**
	 * Null until the first open(); close() and updatDB depend on it being set.
	 */
	private DatabaseHelper mDbHelper;
	/**
	 * Null until open() runs; every query and write dereferences it, so calling any of them
	 * earlier throws NullPointerException.
	 */
	private SQLiteDatabase mDb;
	/**
	 * Provides the current user name and school name, which are read again on each call rather
	 * than cached here.
	 */
	MobileOAApp appState;

	/* 构造函数
	 * @param ctx
	 */
	public DBUtil(Context ctx) {
		this.mCtx = ctx;
		// The application context must be a MobileOAApp, or this cast throws ClassCastException.
		appState = ((MobileOAApp)ctx.getApplicationContext());
	}
	
	public static DBUtil getInstance(Context con){
		Log.d(TAG, "getInstance");
		// The first call builds the instance with its context; later calls return that same object
		// and ignore their argument.
		if(instance==null){
			instance = new DBUtil(con);
		}
		return instance;
	}

	/**
	 * Runs on mDb, so open() must have run; IF NOT EXISTS makes repeat calls harmless and keeps
	 * any existing rows.
	 */
	public DBUtil createMenuList(){
				Log.d(TAG, "createMenuList");
				mDb.execSQL("CREATE TABLE IF NOT EXISTS "+MUNE_TABLE
						+"(_id integer primary key AUTOINCREMENT,"
						+ m_context+" text,"
						+ m_picture+" varchar(50) , "
						+ m_action+" varchar(80) , "
						+ m_summary+" text , "
						+ m_sattus+" text , "
						+ m_mouble_type+" text , "
						+ m_permissionsn+" text , "
						+ m_id+" text , "
						+school_Id+" text)");
				return this; 	
			}
	
	/**
	 * Deletes only rows that match all four values and puts the number removed in flag. Arguments
	 * pass through toArgs, so a null argument matches only the literal text "null".
	 */
	public DBUtil deleteMenuList(String	context,String action,String mouble_id,String school_ids){
		Log.d(TAG, "deleteMenuList");
		DBUtil.this.flag=mDb.delete(MUNE_TABLE, m_context+"=? and "+m_action+"=? and "+m_id+"=? and "+school_Id+"=?", toArgs(context, action, mouble_id, school_ids));
		return this;
	}
	
	/**
	 * Same as the four-argument form without the m_id test, so rows with any m_id under that
	 * context, action and school are removed.
	 */
	public DBUtil deleteMenuList(String	context,String action,String school_ids){
		Log.d(TAG, "deleteMenuList");
		DBUtil.this.flag=mDb.delete(MUNE_TABLE, m_context+"=? and "+m_action+"=? and "+school_Id+"=?", toArgs(context, action, school_ids));
		return this;
	}
	
	/**
	 * Short form: summary, status, module type and m_id stay NULL, so the fetchMenuList overload
	 * that tests m_id cannot find these rows, since NULL never equals a bound value.
	 */
	public DBUtil createMenuList(String context,String picture,String action,String permissionsn,String school_ids){
			Log.d(TAG, "createMenuList");
			ContentValues	initialValues	=	new	ContentValues();
			initialValues.put(m_context, context);
			initialValues.put(m_picture, picture);
			initialValues.put(m_action, action);
			initialValues.put(m_permissionsn, permissionsn);
			initialValues.put(school_Id, school_ids);
			DBUtil.this.flag=mDb.insert(MUNE_TABLE,	null,	initialValues); 
			return this; 	
		}
	
	/**
	 * The argument order ends with school_ids and then id, which is not the column order; id is
	 * stored in the m_id column.
	 */
	public DBUtil createMenuList(String context,String picture,String action,String summary,
			String sattus,String mouble_type,String permissionsn,String school_ids,String id){
		Log.d(TAG, "createMenuList");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(m_context, context);
		initialValues.put(m_picture, picture);
		initialValues.put(m_action, action);
		initialValues.put(m_summary, summary);
		initialValues.put(m_sattus, sattus);
		initialValues.put(m_mouble_type, mouble_type);
		initialValues.put(m_permissionsn, permissionsn);
		initialValues.put(m_id, id);
		initialValues.put(school_Id, school_ids);
		DBUtil.this.flag=mDb.insert(MUNE_TABLE,	null,	initialValues); 
		return this; 	
	}
	
	/**
	 * Menu rows for one context, action and school, across every m_id; the caller owns the
	 * returned cursor and must close it.
	 */
	public Cursor fetchMenuList(String	context,String action,String school_ids){
				Log.d(TAG, "fetchAllMenuList");
				return mDb.rawQuery("select * from "+MUNE_TABLE+" where "+m_context+" = ?" +" and "+m_action+"=? and "+school_Id+"=?", toArgs(context, action, school_ids));
			}
	
	/**
	 * The narrowest lookup, which also requires m_id; it finds only rows written by the
	 * nine-argument createMenuList.
	 */
	public Cursor fetchMenuList(String	context,String action,String mouble_id,String school_ids){
				Log.d(TAG, "fetchAllMenuList");
				return mDb.rawQuery("select * from "+MUNE_TABLE+" where "+m_context+" = ?" +" and "+m_action+"=?"
						+" and "+m_id+"=? and "+school_Id+"=?", toArgs(context, action, mouble_id, school_ids));
			}
	
	/**
	 * Every action under one context for a school.
	 */
	public Cursor fetchMenuList(String	context,String school_ids){
				Log.d(TAG, "fetchAllMenuList");
				return mDb.rawQuery("select * from "+MUNE_TABLE+" where "+m_context+" = ? and "+school_Id+"=?", toArgs(context, school_ids));
			}
	
	/**
	 * Every menu row stored for one school.
	 */
	public Cursor fetchMenuList(String	school_ids){
				Log.d(TAG, "fetchAllMenuList");
				return mDb.rawQuery("select * from "+MUNE_TABLE+" where  "+school_Id+" = ?", toArgs(school_ids));
			}
	
		/**
		 * Removes the menu table and its rows; createMenuList() must run again before any insert
		 * or fetch on it.
		 */
		public void dropMenuList(){
				Log.d(TAG, "dropMenuList");
				mDb.execSQL("DROP TABLE IF EXISTS	 "+MUNE_TABLE);
		}
	
		/**
		 * Appends one api_table row. Nothing here replaces an existing row for the same school_id,
		 * so several rows can pile up for one school; deleteAPI clears them all.
		 */
		public DBUtil createApi(String schoolIDs,String apiUrls,String favourUrls,String picKaoDscUrls,
				String picHeads,String picsUrls,String picsQryUrls,String loginUrls,String daiBanGongWenUrls,
				String gonggaotongzhiUrls,String stuPicsUrls,String chartPicsUrls,String webEvaluateUrls,
				String paiKiUrls,String kaoPingQueryUrls,String attendQueryUrls,String qingJiaPiJiaUrls,
				String schoolCalendas,String smsUrls,String updateServerUrls,String remarks,
				String baseUrls,String famschinterUrls,String oaUrls,String scoreUrls){
		Log.d(TAG, "createApi");
		ContentValues	initialValues	=	new	ContentValues();
		 initialValues.put(school_Id, schoolIDs);
		 initialValues.put(a_apiUrl, apiUrls);
		 initialValues.put(a_favourUrl, favourUrls);
		 initialValues.put(a_picKaoDscUrl, picKaoDscUrls);
		 initialValues.put(a_picHead, picHeads);
		 initialValues.put(a_picsUrl, picsUrls);
		 initialValues.put(a_picsQryUrl, picsQryUrls);
		 initialValues.put(a_loginUrl, loginUrls);
		 initialValues.put(a_daiBanGongWenUrl, daiBanGongWenUrls);
		 initialValues.put(a_gonggaotongzhiUrl, gonggaotongzhiUrls);
		 initialValues.put(a_stuPicsUrl, stuPicsUrls);
		 initialValues.put(a_chartPicsUrl, chartPicsUrls);
		 initialValues.put(a_webEvaluateUrl, webEvaluateUrls);
		 initialValues.put(a_paiKiUrl, paiKiUrls);
		 initialValues.put(a_kaoPingQueryUrl, kaoPingQueryUrls);
		 initialValues.put(a_attendQueryUrl, attendQueryUrls);
		 initialValues.put(a_qingJiaPiJiaUrl, qingJiaPiJiaUrls);
		 initialValues.put(a_schoolCalenda, schoolCalendas);
		 initialValues.put(a_smsUrl, smsUrls);
		 initialValues.put(a_updateServerUrl, updateServerUrls);
		 initialValues.put(a_remark, remarks);
		 initialValues.put(a_baseUrl, baseUrls);
		 initialValues.put(a_famschinterUrl, famschinterUrls);
		 initialValues.put(a_oaUrl, oaUrls);
		 initialValues.put(a_scoreUrl, scoreUrls);
		 // insert reports failure by returning -1 rather than throwing, and that value lands in
		 // flag.
		 DBUtil.this.flag=mDb.insert(API_TABLE,	null,	initialValues); 
		
		return this; 	
	}
		
		/**
		 * Removes every api_table row for the school; flag gets the count, which is 0 when none
		 * matched.
		 */
		public DBUtil deleteAPI(String schoolIDs){
			Log.d(TAG, "deleteAPI");
			DBUtil.this.flag=mDb.delete(API_TABLE, school_Id+"=? ", toArgs(schoolIDs));
			return this;
		}
		
		/**
		 * Removes every school_table row with this school_id, whatever its user or user type.
		 */
		public DBUtil deleteSchool(String schoolIDs){
			Log.d(TAG, "deleteAPI");
			DBUtil.this.flag=mDb.delete(SCHOOL_TABLE, school_Id+"=? ", toArgs(schoolIDs));
			return this;
		}
		
		/**
		 * Removes the school's app-config rows; flag receives the number deleted.
		 */
		public DBUtil deleteSchoolAppConfig(String schoolIDs){
			Log.d(TAG, "deleteSchoolAppConfig");
			DBUtil.this.flag=mDb.delete(SCHOOL_APP_CONFIG, school_Id+"=? ", toArgs(schoolIDs));
			return this;
		}
		
		/**
		 * Returns all api_table rows for the school, which can be several, since createApi only
		 * appends.
		 */
		public Cursor fetchAllApi(String schoolIDs){
			Log.d(TAG, "fetchAllApi");
			return (mDb.rawQuery("select * from "+ API_TABLE+"  where "+school_Id+" = ?  ", toArgs(schoolIDs)));
		}
	
	/**
	 * Besides the arguments, this stamps the row with the current user name and school name, which
	 * fetchAllRenKeBanJi later filters on. isCheck goes into a text column, so 1 is stored as "1".
	 */
	public DBUtil createRenKeBanJi(String class_id,
			String class_name,
			String grade_id,
			int isCheck){

		Log.d(TAG, "createRenKeBanJi");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(Class_ID, class_id);//class_id
		initialValues.put(Class_Name, class_name);
		initialValues.put(Grade_ID, grade_id);
		initialValues.put(IsCheck, isCheck);
		initialValues.put(User_Name, appState.getUserName());
		initialValues.put(School, appState.getSchool_name());//school
		DBUtil.this.flag=mDb.insert(RKBJ_TABLE,	null,	initialValues); 
		
		return this; 	
	}
	
	/**
	 * Appends a school_table row; the same school can be stored once per user and user type.
	 */
	public DBUtil createSchool(String school_id,String school_name,String user_type_id,String user_name){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(school_Id, school_id);
		initialValues.put(school_Name, school_name);
		initialValues.put(user_Type_Id, user_type_id);
		initialValues.put(user_Name, user_name);
		Log.d(TAG, "createSchool:"+initialValues);
		DBUtil.this.flag=mDb.insert(SCHOOL_TABLE,	null,	initialValues); 
		return this; 	
	}
	
	/**
	 * Appends one config row; fetchAllSchoolAppCofig returns every row stored for the school.
	 */
	public DBUtil createSchoolAppConfig(String school_id,String logos,String welcom_logos
			,String about_logos,String copy_rights,String about_contents){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(school_Id, school_id);
		initialValues.put(logo, logos);
		initialValues.put(welcom_Logo, welcom_logos);
		initialValues.put(about_Logo, about_logos);
		initialValues.put(copy_Right, copy_rights);
		initialValues.put(about_Content, about_contents);
		Log.d(TAG, "createSchoolAppConfig:"+initialValues);
		DBUtil.this.flag=mDb.insert(SCHOOL_APP_CONFIG,	null,	initialValues); 
		return this; 	
	}
	
	/**
	 * Same DDL as onCreate's; DatabaseHelper.updateSchool calls it to rebuild the table after
	 * dropping it.
	 */
	public DBUtil createSchoolTableAppConfig(){
		Log.d(TAG, "createSchoolTableAppConfig");
		mDb.execSQL("CREATE TABLE IF NOT EXISTS "+SCHOOL_APP_CONFIG
				+"(_id integer primary key AUTOINCREMENT,"
				+ school_Id+" text ,"
				+ logo+" text , "
				+ welcom_Logo+" text , "
				+ about_Logo+" text , "
				+ copy_Right+" text , "
				+ about_Content+" text )");
		return this; 	
	}
	
	/**
	 * Same DDL as onCreate's, used by updateSchool for the rebuild; it runs on mDb, not on a
	 * passed-in database.
	 */
	public DBUtil createSchoolTable(){
		Log.d(TAG, "createSchoolTable");
		mDb.execSQL("CREATE TABLE IF NOT EXISTS "+SCHOOL_TABLE
				+"(_id integer primary key AUTOINCREMENT,"
				+ school_Id+" text ,"
				+ school_Name+" text , "
				+ user_Type_Id+" text , "
				+ user_Name+" text  )");
		return this; 	
	}
	
	/**
	 * Same DDL as onCreate's; calling it on an existing table does nothing.
	 */
	public DBUtil createQunTable(){
		Log.d(TAG, "createQunTable");
		mDb.execSQL("CREATE TABLE IF NOT EXISTS "+QUN_TABLE
				+"(_id integer primary key AUTOINCREMENT,"
				+ qunmsg+" text ,"
				+ qun_id+" text , "
				+ qunmsg_type+" text , "
				+ qunmsg_user_id+" text , "
				+ qunmsg_cteatetime+" text , "
				+ qunmsg_state+" text )");
		return this; 	
	}
	
	/**
	 * Same DDL as onCreate's, for usermsg_table.
	 */
	public DBUtil createUserMsgTable(){
		Log.d(TAG, "createUserMsgTable");
		mDb.execSQL("CREATE TABLE IF NOT EXISTS "+USERMSG_TABLE
				+"(_id integer primary key AUTOINCREMENT,"
				+ usermsg+" text ,"
				+ usermsg_id+" text , "
				+ usermsg_type+" text , "
				+ usermsg_user_id+" text , "
				+ usermsg_cteatetime+" text , "
				+ usermsg_state+" text )");
		return this; 	
	}
	
	/**
	 * All config rows for one school id.
	 */
	public Cursor fetchAllSchoolAppCofig(String school_id){
		Log.d(TAG, "fetchAllSchool");
		return mDb.rawQuery("select * from  "+SCHOOL_APP_CONFIG +"  where "+school_Id +" = ?  ", toArgs(school_id));
	}
	
	/**
	 * Adds one ? per id so the ids are bound as parameters. Example: "'7', 8" splits to {"7","8"},
	 * which gives "in (?,?)". An empty string splits to one empty id, which gives "in (?)" matched
	 * against ''.
	 */
	public Cursor fetchAllSchoolAppCofigId(String school_ids){
		Log.d(TAG, "fetchAllSchool");
		String[] ids = splitIdList(school_ids);
		StringBuilder placeholders = new StringBuilder();
		for (int i = 0; i < ids.length; i++) {
			placeholders.append(i == 0 ? "?" : ",?");
		}
		return mDb.rawQuery("select * from  "+SCHOOL_APP_CONFIG +"  where "+school_Id +" in ("+placeholders+")  ", ids);
	}
	
	/**
	 * Schools stored for one user name and user type.
	 */
	public Cursor fetchAllSchool(String user_name,String user_type_id){
		Log.d(TAG, "fetchAllSchool");
		return mDb.rawQuery("select * from  "+SCHOOL_TABLE +"  where "+user_Name +" = ? and "+user_Type_Id+" = ? ", toArgs(user_name, user_type_id));
	}
	
	/**
	 * Schools of one user type, for every user name.
	 */
	public Cursor fetchAllSchool(String user_type_id){
		Log.d(TAG, "fetchAllSchool-user_type_id:"+user_type_id);
		return mDb.rawQuery("select * from  "+SCHOOL_TABLE +"  where "+" "+user_Type_Id+" = ? ", toArgs(user_type_id));
	}
	
	public Cursor fetchAllSchool(String school_id,String school_name,String user_type_id){
		Log.d(TAG, "fetchAllSchool-user_type_id:"+user_type_id);
		// Arguments bind in placeholder order, school_id, user_type_id then school_name, which is
		// not the order of the method's parameters.
		return mDb.rawQuery("select * from  "+SCHOOL_TABLE +"  where "+school_Id +" = ?  and "+user_Type_Id+" = ?"
				+" and "+school_Name+" = ? ", toArgs(school_id, user_type_id, school_name));
	}
	
	/**
	 * Appends a picture row; nothing stops two rows from sharing a file name.
	 */
	public DBUtil createPicture(String filename,byte[] bt){
		Log.d(TAG, "createPicture");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(pic_Name, filename);
		initialValues.put(pic_Blob, bt);
		DBUtil.this.flag=mDb.insert(PIC_TABLE,	null,	initialValues); 
		
		return this; 	
		
	}
	
	/**
	 * Adds a text column; SQLite raises an error if the column already exists, which
	 * checkColumnExist can test for first.
	 */
	private void addColumn(SQLiteDatabase db, String tableName,
			String columnName) {

		String sql = "alter table " + tableName + " add column " + columnName
				+ " text";
		db.execSQL(sql);
	}
	
	// 检查表中是否存在指定列
		private boolean checkColumnExist(SQLiteDatabase db, String tableName,
				String columnName) {
			boolean result = false;
			Cursor cursor = null;
			try {
				// LIMIT 0 returns no rows but still exposes the column list, so getColumnIndex
				// gives -1 exactly when the column is missing.
				cursor = db.rawQuery("SELECT * FROM " + tableName + " LIMIT 0",
						null);
				if (cursor != null) {
					if (cursor.getColumnIndex(columnName) != -1) {
						result = true;
					}
				}
			} catch (Exception e) {
				// A missing table makes rawQuery throw; that is logged here and reported as false.
				Log.e(TAG, "checkColumnExists1..." + e.getMessage());
			} finally {
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}

			return result;
		}

	
	/**
	 * Every picture row with this file name; there can be more than one.
	 */
	public Cursor fetchAllPicture(String file_name){
		Log.d(TAG, "fetchAllPicture");
		return (mDb.rawQuery("select * from "+ PIC_TABLE+" where "+pic_Name+" = ?  ", toArgs(file_name)));
	}	
	
	/**
	 * Empties pic_table by dropping and recreating it. Because _id is a plain integer primary key,
	 * new rows start numbering again from 1.
	 */
	public DBUtil deletePicture(){
		Log.d(TAG, "deletePicture");
		mDb.execSQL("DROP TABLE IF EXISTS "+ PIC_TABLE);
		mDb.execSQL("CREATE TABLE IF NOT EXISTS "+PIC_TABLE
				+"("
				+pic_ID+" integer primary key,"
				+ pic_Name+" text ,"
				+ pic_Blob+" blob )");
		return this; 	
	}

	/**新建数据库	*@return
	 * @throws SQLException
	 */
	public DBUtil open() throws SQLException	{
		Log.d(TAG, "open");
		// The helper is built on the first call and reused by later ones.
		if (mDbHelper == null) mDbHelper	= new	DatabaseHelper(mCtx);
		// On first use this creates the file and runs DatabaseHelper.onCreate. After close() it
		// opens the file again, and it throws if the database cannot be opened for writing.
		mDb	=	mDbHelper.getWritableDatabase();
		return this;
	}
	
	/**
	 * Calls onUpgrade with 1 and 2 whatever version the file holds, and because 1 < 2 the tables
	 * in onUpgrade's list are always dropped and rebuilt empty.
	 */
	public DBUtil updatDB(){
		Log.d(TAG, "updatDB");
		mDbHelper.onUpgrade(mDb, 1, 2);
		return this; 
	}
	/**
	 * Nothing happens unless oldVersion is below newVersion. The version stored in the database
	 * file is not changed by this call.
	 */
	public DBUtil updatDB(int oldVersion, int newVersion){
		Log.d(TAG, "updatDB-newVersion:"+newVersion);
		mDbHelper.onUpgrade(mDb, oldVersion, newVersion);
		return this; 
	}
	
	public DBUtil updateSchool(){
		// Drops and recreates school_table and school_app_config, discarding all their rows.
		mDbHelper.updateSchool(mDb);
		return this; 
	}

/**关闭数据库	*/
	public void close(){
		// mDbHelper is kept, so a later open() reuses it; mDb still refers to the closed database
		// until open() runs again.
		if (mDbHelper != null) mDbHelper.close();
	}
	
	/**
	 * Note the argument order: student name, class id, period name, student id, time, then state
	 * values. The time is stored in the jiecitime column.
	 */
	public DBUtil createBanJiDdao(String studentname,
			String class_id,
			String jieciname,
			String student_id,
			String enter_school_time,
			int state,
			String statevalue){
		// insert reports failure as -1 instead of throwing, so the transaction always reaches
		// setTransactionSuccessful and commits.
		mDb.beginTransaction();
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(bjddid_ID, class_id);//class_id
		initialValues.put("jieciname", jieciname);//jieciname
		initialValues.put(BJDDstudent_id, student_id);//student_id
		initialValues.put("studentname", studentname);//studentname
		initialValues.put(Enter_School_Time, enter_school_time);//priod
		initialValues.put("state", state);//state
		initialValues.put("statevalue", statevalue);//statevalue
		DBUtil.this.flag=mDb.insert(BJDD_TABLE,	null,	initialValues);
		mDb.setTransactionSuccessful();
		mDb.endTransaction();
		return this;
	}
	
	public DBUtil updateBanJiDdao(
			String studentname,
			String class_id,
			String student_id,
			String enter_school_time,
			String jieciname,
			int state,
			String statevalue
			){

		Log.d(TAG, "updateBanJiDdao");
		// The transaction covers a single update; it commits whether or not any row matched.
		mDb.beginTransaction();
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(BJDDstudent_id, student_id);
		initialValues.put(bjddid_ID, class_id);
		initialValues.put("studentname", studentname);
		initialValues.put(Enter_School_Time, enter_school_time);
		initialValues.put("jieciname", jieciname);
		initialValues.put("state", state);
		initialValues.put("statevalue", statevalue);
		// This matches the student's row of this period and class, as fetchpersonalBjddao counts it.
		// flag gets the number of rows changed, 0 when none.
		DBUtil.this.flag = mDb.update(BJDD_TABLE,initialValues,BJDDstudent_id+ "=? and "+Enter_School_Time+" =? and "+"jieciname"+" =? and "+bjddid_ID+" =?",toArgs(student_id, enter_school_time, jieciname, class_id));
		mDb.setTransactionSuccessful();
		mDb.endTransaction();
		return this;
	
	}
	
	/**
	 * Returns one row whose column "num" holds the count. state is placed in the SQL text as a
	 * quoted literal, so state 2 gives state='2', which SQLite converts to an integer when
	 * comparing it with the INTEGER column.
	 */
	public Cursor fetchcount(int state,String class_id,String jieciname,String jiecitime){
		return mDb.rawQuery("SELECT COUNT(*) num FROM bjdd_table where state='"+state+"'  "  + " and class_id =?"+ " and jieciname =?"+ " and jiecitime =?", toArgs(class_id, jieciname, jiecitime));
	}
	
	/**
	 * LIKE with % on both sides matches class_id as a substring. Example: class_id "1" matches
	 * rows for "1", "10" and "21"; state binds as text and is converted for the INTEGER column.
	 */
	public Cursor fetchClassidcount(int state,String class_id){
		return mDb.rawQuery("select * from "+BJDD_TABLE+" where state=? and class_id like ?", toArgs(state, "%"+class_id+"%"));
	}
	
	/**
	 * Rows of one student, time and period name in any class.
	 */
	public Cursor fetchStudentcount(String  studentid,String jiecitime,String jieciname){
		return (mDb.rawQuery("select * from "+ BJDD_TABLE +" where "+BJDDstudent_id+"=? and "+Enter_School_Time+" =? AND "+"jieciname"+" =?", toArgs(studentid, jiecitime, jieciname)));
	
	}
	
	/**
	 * Counts one student's rows for a period and class in column "c"; updateBanJiDdao matches the
	 * same four values.
	 */
	public Cursor fetchpersonalBjddao(String jiecitime,String jieciname,String student_id,String class_id){
		return (mDb.rawQuery("select count(*) as c from "+BJDD_TABLE+" where  "+BJDDstudent_id+"=? and "+Enter_School_Time+" =? and "+"jieciname"+" =? and "+bjddid_ID+" =?", toArgs(student_id, jiecitime, jieciname, class_id)));
	}
	
	/**
	 * Every student row recorded for one time, period name and class.
	 */
	public Cursor fetchAllBjddao(String jiecitime,String jieciname,String class_id){
		return (mDb.rawQuery("SELECT * FROM "+ BJDD_TABLE+ " where "+Enter_School_Time+" = ? and "+ "jieciname"+" = ? " +" and   "+bjddid_ID+" = ? ", toArgs(jiecitime, jieciname, class_id)));
	}
	
//	删除带点名班级里面的信息
	public boolean deleteBanJiJiDdao(String class_id) {
		// True when at least one row with this class id was removed; flag is left unchanged.
		return (mDb.delete(BJDD_TABLE, bjddid_ID + " = ?", toArgs(class_id)) > 0);
	}
	
	/**
	 * Writes to imagelist, which onCreate builds; the blob key "iamge" matches the column name
	 * declared there.
	 */
	public DBUtil createImage(String class_id,byte[] imagepath,String school_id,String student_id){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put("class_id", class_id);
		initialValues.put("school_id", school_id);
		initialValues.put("student_id", student_id);
		initialValues.put("iamge", imagepath);
		DBUtil.this.flag=mDb.insert("imagelist",	null,	initialValues); 
		return this;
		
	}
	
	/**
	 * Images for one student in one class, in any school.
	 */
	public Cursor fetchImage(String student_id,String class_id){
		Log.d(TAG, "fetchImage");
		return (mDb.rawQuery("select * from "+"imagelist"+" where "+"student_id"+" = ?"
				+" and "+"class_id"+" = ? ", toArgs(student_id, class_id)));
	}
	
	/**
	 * Appends a row even when the gradeid already exists; flaga is a text column, so 1 is stored
	 * as "1".
	 */
	public DBUtil createDYGrade(String gradeid,int flaga){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put("gradeid", gradeid);
		initialValues.put("flaga", flaga);
		DBUtil.this.flag=mDb.insert("dygradeflag",	null,	initialValues); 
		return this;
		
	}
	
	/**
	 * Rewrites every dygradeflag row with this gradeid; flag becomes 0 when no row matched, and no
	 * row is added.
	 */
	public DBUtil updateDYGrade(String gradeid,int flaga){
		Log.d(TAG, "updateBanJiDdao");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put("gradeid", gradeid);
		initialValues.put("flaga",flaga);
		DBUtil.this.flag = mDb.update("dygradeflag",initialValues,"gradeid"+ "=?",new String[]{gradeid});
		return this;
	
	}
	
	/**
	 * Same as createDYGrade but writes to gradeflag, a separate table of the same shape.
	 */
	public DBUtil createGrade(String gradeid,int flaga){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put("gradeid", gradeid);
		initialValues.put("flaga", flaga);
		DBUtil.this.flag=mDb.insert("gradeflag",	null,	initialValues); 
		return this;
		
	}
	
	/**
	 * Updates gradeflag rows with this gradeid; flag receives the count.
	 */
	public DBUtil updateGrade(String gradeid,int flaga){
		Log.d(TAG, "updateBanJiDdao");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put("gradeid", gradeid);
		initialValues.put("flaga",flaga);
		DBUtil.this.flag = mDb.update("gradeflag",initialValues,"gradeid"+ "=?",new String[]{gradeid});
		return this;
	
	}

	/**
	 * Rows of dygradeflag for one gradeid.
	 */
	public Cursor fetchDYGradea(String gradeid){
		return (mDb.rawQuery("SELECT * FROM dygradeflag where "+"gradeid"+" = ? ", toArgs(gradeid)));
	}
	
	/**
	 * Rows of gradeflag for one gradeid.
	 */
	public Cursor fetchGradea(String gradeid){
		return (mDb.rawQuery("SELECT * FROM gradeflag where "+"gradeid"+" = ? ", toArgs(gradeid)));
	}

/**
 * Scoped to the current user name and school, the same values createRenKeBanJi stamps on each row.
 */
public Cursor fetchAllRenKeBanJi(){
		Log.d(TAG, "fetchAllRenKeBanJi");
		return (mDb.rawQuery("select * from "+ RKBJ_TABLE+" where "+User_Name+" = ? and "+School+" = ? ", toArgs(appState.getUserName(), appState.getSchool_name())));
	}

/**
 * Deletes by school alone, so rows of every user name in the current school are removed.
 */
public DBUtil deleteRenKeBanJi(){
	Log.d(TAG, "deleteRenKeBanJi");
	DBUtil.this.flag=mDb.delete(RKBJ_TABLE, School+"=? ", toArgs(appState.getSchool_name()));
	return this;
}

/**
 * Writes to bjmd_tablea, which has no url column; that is the only difference from
 * createBanJiMingDan.
 */
public DBUtil createBanJiMingDana(String class_id,
		String  bjmd_Seat_NO,
		String  bjmd_Student_ID,
		String  bjmd_School_No,
		String  bjmd_Student_Name,
		String  bjmd_Enter_School_Time,
		String  bjmd_Class_Name,
		String  bjmd_Sex,
		int bjmd_IsCheck,
		String  bjmd_Guardian_Mobile){

	Log.d(TAG, "createBanJiMingDan");
	ContentValues	initialValues	=	new	ContentValues();
	initialValues.put(Class_ID, class_id);
	initialValues.put(Seat_NO, bjmd_Seat_NO);
	initialValues.put(Student_ID, bjmd_Student_ID);
	initialValues.put(School_NO, bjmd_School_No);
	initialValues.put(Student_Name, bjmd_Student_Name);
	initialValues.put(Enter_School_Time, bjmd_Enter_School_Time);
	initialValues.put(Class_Name, bjmd_Class_Name);
	initialValues.put("guardian_mobile", bjmd_Guardian_Mobile);
	initialValues.put(Sex, bjmd_Sex);
	initialValues.put(IsCheck, bjmd_IsCheck);
	initialValues.put(School, appState.getSchool_name());
	DBUtil.this.flag=mDb.insert("bjmd_tablea",	null,	initialValues); 
	return this; 	
}

/**
 * Matches on student_id only, so every bjmd_tablea row with that id is rewritten, whatever its
 * class or school, including its school value.
 */
public DBUtil updateBanJiMingDana(String class_id,
		String  bjmd_Seat_NO,
		String  bjmd_Student_ID,
		String  bjmd_School_No,
		String  bjmd_Student_Name,
		String  bjmd_Enter_School_Time,
		String  bjmd_Class_Name,
		String  bjmd_Sex,
		int bjmd_IsCheck,
		String  bjmd_Guardian_Mobile){

	Log.d(TAG, "updateBanJiDdao");
	mDb.beginTransaction();
	ContentValues	initialValues	=	new	ContentValues();
	initialValues.put(Class_ID, class_id);
	initialValues.put(Seat_NO, bjmd_Seat_NO);
	initialValues.put(Student_ID, bjmd_Student_ID);
	initialValues.put(School_NO, bjmd_School_No);
	initialValues.put(Student_Name, bjmd_Student_Name);
	initialValues.put(Enter_School_Time, bjmd_Enter_School_Time);
	initialValues.put(Class_Name, bjmd_Class_Name);
	initialValues.put("guardian_mobile", bjmd_Guardian_Mobile);
	initialValues.put(Sex, bjmd_Sex);
	initialValues.put(IsCheck, bjmd_IsCheck);
	initialValues.put(School, appState.getSchool_name());
	DBUtil.this.flag=mDb.update("bjmd_tablea",initialValues,Student_ID+ "=?",new String[]{bjmd_Student_ID});
	mDb.setTransactionSuccessful();
	mDb.endTransaction();
	return this;
}

/**
 * Rows of one class, limited to the current school.
 */
public Cursor fetchAllBanJiMingDana(String class_id){
	return (mDb.rawQuery("select * from "+ "bjmd_tablea"+" where "+Class_ID+" = ? and "+School+" = ? ", toArgs(class_id, appState.getSchool_name())));
}

public Cursor fetchBanJiMingDana(String class_id){
	// Returns every row of bjmd_tablea, for all classes and schools.
	return (mDb.rawQuery("select * from "+ "bjmd_tablea", null));
}

public Cursor fetchpersonalMingDana(String student_id,String classid){
	// One row with column "num" counting this student in this class in bjmd_tablea, in any school.
	return mDb.rawQuery("SELECT COUNT(*) num FROM bjmd_tablea where  " + Student_ID + "=? and "+Class_ID+" = ?", toArgs(student_id, classid));
}

/**
 * grade_no goes into a text column, so 3 is stored as "3".
 */
public DBUtil  createBanJi (String class_id,
		String class_name,
		String grade_id,
		int grade_no){
	Log.d(TAG,"创建班级的缓存createBanJi");
	ContentValues initialValues=new ContentValues();
	initialValues.put(Class_ID,class_id);
	initialValues.put(Class_Name, class_name);
	initialValues.put(Grade_ID, grade_id);
	initialValues.put("grade_no", grade_no);
	DBUtil.this.flag=mDb.insert("banjihuancun", null, initialValues);
	return this;
}

public Cursor fetchAllBanJi() {
	// Every cached row, with no user or school filter.
	return  mDb.rawQuery("select * from banjihuancun",null);
}

public DBUtil deleteBanJi(){
	// The where clause "1" matches every row, so the table is emptied and flag gets the count.
	DBUtil.this.flag=mDb.delete("banjihuancun",  "1", null);
	return this;
}

/**
 * Same as createBanJiMingDana but writes to bjmd_table and includes the url column.
 */
public DBUtil createBanJiMingDan(String class_id,
		String bjmd_url,
		String  bjmd_Seat_NO,
		String  bjmd_Student_ID,
		String  bjmd_School_No,
		String  bjmd_Student_Name,
		String  bjmd_Enter_School_Time,
		String  bjmd_Class_Name,
		String  bjmd_Sex,
		int bjmd_IsCheck,
		String  bjmd_Guardian_Mobile){

	Log.d(TAG, "createBanJiMingDan");
	ContentValues	initialValues	=	new	ContentValues();
	initialValues.put(Class_ID, class_id);
	initialValues.put("url", bjmd_url);
	initialValues.put(Seat_NO, bjmd_Seat_NO);
	initialValues.put(Student_ID, bjmd_Student_ID);
	initialValues.put(School_NO, bjmd_School_No);
	initialValues.put(Student_Name, bjmd_Student_Name);
	initialValues.put(Enter_School_Time, bjmd_Enter_School_Time);
	initialValues.put(Class_Name, bjmd_Class_Name);
	initialValues.put("guardian_mobile", bjmd_Guardian_Mobile);
	initialValues.put(Sex, bjmd_Sex);
	initialValues.put(IsCheck, bjmd_IsCheck);
	initialValues.put(School, appState.getSchool_name());
	DBUtil.this.flag=mDb.insert(BJMD_TABLE,	null,	initialValues); 
	return this; 	
}

/**
 * Like updateBanJiMingDana: every bjmd_table row with this student_id is overwritten, across
 * classes and schools.
 */
public DBUtil updateBanJiMingDan(String class_id,
		String bjmd_url,
		String  bjmd_Seat_NO,
		String  bjmd_Student_ID,
		String  bjmd_School_No,
		String  bjmd_Student_Name,
		String  bjmd_Enter_School_Time,
		String  bjmd_Class_Name,
		String  bjmd_Sex,
		int bjmd_IsCheck,
		String  bjmd_Guardian_Mobile){

	Log.d(TAG, "updateBanJiDdao");
	mDb.beginTransaction();
	ContentValues	initialValues	=	new	ContentValues();
	initialValues.put(Class_ID, class_id);
	initialValues.put("url", bjmd_url);
	initialValues.put(Seat_NO, bjmd_Seat_NO);
	initialValues.put(Student_ID, bjmd_Student_ID);
	initialValues.put(School_NO, bjmd_School_No);
	initialValues.put(Student_Name, bjmd_Student_Name);
	initialValues.put(Enter_School_Time, bjmd_Enter_School_Time);
	initialValues.put(Class_Name, bjmd_Class_Name);
	initialValues.put("guardian_mobile", bjmd_Guardian_Mobile);
	initialValues.put(Sex, bjmd_Sex);
	initialValues.put(IsCheck, bjmd_IsCheck);
	initialValues.put(School, appState.getSchool_name());
	DBUtil.this.flag=mDb.update(BJMD_TABLE,initialValues,Student_ID+ "=?",new String[]{bjmd_Student_ID});
	mDb.setTransactionSuccessful();
	mDb.endTransaction();
	return this;
}

public Cursor fetchAllBanJiMingDan(String class_id){
	// One class's roster in the current school.
	return (mDb.rawQuery("select * from "+ BJMD_TABLE+" where "+Class_ID+" = ? and "+School+" = ? ", toArgs(class_id, appState.getSchool_name())));
}

public Cursor fetchstudentBanJiMingDan(String class_id,String student_id){
	// One student's row in one class of the current school.
	return (mDb.rawQuery("select * from "+ BJMD_TABLE+" where "+Student_ID+" = ?"
			+" and "+Class_ID+" = ? and "+School+" = ? ", toArgs(student_id, class_id, appState.getSchool_name())));
}

public Cursor fetchBanJiMingDan(){
	// The whole of bjmd_table, unfiltered.
	return (mDb.rawQuery("select * from "+ BJMD_TABLE, null));
}

public Cursor fetchpersonalMingDan(String student_id,String classid){
	// Like fetchpersonalMingDan in bjmd_tablea, but the literal bjmd_table is the same table as
	// BJMD_TABLE.
	return mDb.rawQuery("SELECT COUNT(*) num FROM bjmd_table where  " + Student_ID + "=? and "+Class_ID+" = ?", toArgs(student_id, classid));
}

public Cursor fetchAllBanJiMingDan(String class_id,String key_word){
	// The keyword matches as a substring of school_no or student_name. An empty keyword becomes
	// "%%", which matches every non-null value, so the whole class comes back.
	return (mDb.rawQuery("select * from "+ BJMD_TABLE+" where "+Class_ID+" = ? and "+School+" = ?"
			+"  "+" and (school_no like ?  "+" or student_name like ? )",
			toArgs(class_id, appState.getSchool_name(), "%"+key_word+"%", "%"+key_word+"%")));
}

public DBUtil deleteBanJiMingDan(String class_id){
	// Removes one class's roster for the current school.
	DBUtil.this.flag=mDb.delete(BJMD_TABLE, School+"=? and "+Class_ID+" = ?", toArgs(appState.getSchool_name(), class_id));
	return this;
}

public DBUtil deleteBanJiMingDan(){
	// Removes the current school's whole roster in bjmd_table.
	DBUtil.this.flag=mDb.delete(BJMD_TABLE, School+"=?", toArgs(appState.getSchool_name()));
	return this;
}

public DBUtil deleteBanpersonJiMingDan(String student_id){
	// Removes one student from every class in the current school.
	DBUtil.this.flag=mDb.delete(BJMD_TABLE, School+"=? and "+Student_ID+" = ?", toArgs(appState.getSchool_name(), student_id));
	return this;
}
	/**
	 * classID goes straight into the integer primary key, so a second insert with the same id
	 * fails and flag becomes -1; a null name also fails, because class_name is NOT NULL.
	 */
	public DBUtil createStudent(int classID,
			String name,
			String classNo,
			String grade){
		Log.d(TAG, "createStudent");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(dct_classID, classID);
		initialValues.put(dct_className, name);
		initialValues.put(dct_classNo, classNo);
		initialValues.put(dct_gradeID, grade);
		DBUtil.this.flag=mDb.insert(DY_CLASS_TABLE,	null,	initialValues); 
		return this;
		
	}
	
	/**
	 * The current school name is stored with each department, and deleteBuMen and fetchAllBuMen
	 * filter on it.
	 */
	public DBUtil createBuMen(String dept_id,String dept_name,String sort_no){
		Log.d(TAG, "createBuMen");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(bm_Dept_ID, dept_id);
		initialValues.put(bm_Dept_Name, dept_name);
		initialValues.put(bm_Sort_NO, sort_no);
		initialValues.put(School, appState.getSchool_name());
		DBUtil.this.flag=mDb.insert(BM_TABLE,	null,	initialValues); 
		return this;
	} 
	/**
	 * Clears only the current school's departments.
	 */
	public DBUtil deleteBuMen(){
		DBUtil.this.flag=mDb.delete(BM_TABLE, School+"=? ", toArgs(appState.getSchool_name()));
		return this;
	}
	
	/**
	 * Departments of the current school in stored order, with no sorting on sort_no.
	 */
	public Cursor fetchAllBuMen(){
		return mDb.rawQuery("select * from "+ BM_TABLE+ " where  "+School+" = ?", toArgs(appState.getSchool_name()));
	}
	
	/**
	 * Each colleague is stored under a dept id and the current school; isCheck goes into an
	 * integer column.
	 */
	public DBUtil createTongShi(String teacher_id,
			String teacher_name,
			String industry_no,
			String user_id,
			String mobile_number,
			String sex,
			int isCheck,String dept_id,String pic_name){

		Log.d(TAG, "createTongShi");
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(ts_Teacher_ID, teacher_id);
		initialValues.put(ts_Teacher_Name, teacher_name);
		initialValues.put(ts_Industry_NO, industry_no);
		initialValues.put(ts_User_ID, user_id);
		initialValues.put(ts_Mobile_Number, mobile_number);
		initialValues.put(ts_IsCheck, isCheck);
		initialValues.put(bm_Dept_ID, dept_id);
		initialValues.put(ts_Sex, sex);
		initialValues.put(School, appState.getSchool_name());
		initialValues.put(ts_Pic_Name, pic_name);
		DBUtil.this.flag=mDb.insert(TS_TABLE,	null,	initialValues);           
		return this; 	
	}
	
	/**
	 * Unlike the other create methods, this returns the insert result directly (a row id, or -1)
	 * and leaves flag unchanged.
	 */
	public long createRenKeLaoShi(String student_id,
			String school_year, 
			String  school_term,
			String course_name,
			String teacher_name,
			String mobile_number,
			String teacher_id,
			String sex,String pic_name){
			ContentValues	initialValues	=	new	ContentValues();
			initialValues.put(rkls_Student_Id, student_id);
			initialValues.put(rkls_School_Year, school_year);
			initialValues.put(rkls_School_Term, school_term);
			initialValues.put(rkls_course_name, course_name);
			initialValues.put(rkls_Teacher_Name, teacher_name);
			initialValues.put(rkls_Mobile_Number, mobile_number);
			initialValues.put(rkls_Teacher_ID, teacher_id);
			initialValues.put(rkls_Sex, sex);
			initialValues.put(rkls_Picname, pic_name);
			return (mDb.insert(RKLS_TABLE,	null,	initialValues)); 	
		}
	
	/**
	 * Removes one department's colleagues in the current school only.
	 */
	public DBUtil deleteTongShi(String dept_id){
		DBUtil.this.flag=mDb.delete(TS_TABLE, School+"=? and "+bm_Dept_ID+" = ?", toArgs(appState.getSchool_name(), dept_id));
		return this;
	}
	
	/**
	 * True when at least one row for that student, year and term was deleted.
	 */
	public boolean deleteRenKeLaoShi(String student_id,
			String school_year, 
			String  school_term
		) {
		return (mDb.delete(RKLS_TABLE, rkls_Student_Id + "=? and "+rkls_School_Year+" = ? and "+rkls_School_Term+" = ?", toArgs(student_id, school_year, school_term)) > 0);
	}

	/**
	 * All teacher rows for one student, year and term; there is no school filter.
	 */
	public Cursor fetchAllRenKeLaoShi(String student_id,String school_year, String  school_term){

		return (mDb.rawQuery("select * from "+ RKLS_TABLE+" where "+rkls_Student_Id+" =?"
				+" and "+rkls_School_Year+" = ?  and "+rkls_School_Term+" = ? ", toArgs(student_id, school_year, school_term)));
	}
	
	/**
	 * One department's colleagues in the current school.
	 */
	public Cursor fetchAllTongShi(String dept_ID) {
		return  (mDb.rawQuery("select * from "+TS_TABLE+" where "+bm_Dept_ID+" =?" +" and "+School+" = ? " ,toArgs(dept_ID, appState.getSchool_name())));
	}
	
	
	/**
	 * table is the target table name. sx_table and fx_table both have these columns, so either
	 * works; a table without them makes insert fail and flag gets -1. The row is stamped with the
	 * current user and school.
	 */
	public DBUtil createShouXin(String table,String message_id,String msg_title,String usertype,String uName,String msg,String read_flag,String send_time,String info_show_type,String msgType,String type){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(message_ID, message_id);
		initialValues.put(sx_Msg_Title, msg_title);
		initialValues.put(sx_Usertype, usertype);
		initialValues.put(sx_uName, uName);
		initialValues.put(sx_Msg, msg);
		initialValues.put(sx_Read_Flag, read_flag);
		initialValues.put(sx_Send_Time, send_time);
		initialValues.put(sx_Info_Show_Type, info_show_type);
		initialValues.put(sx_MsgType, msgType);
		initialValues.put(sx_Type, type);
		initialValues.put(User_Name, appState.getUserName());
		initialValues.put(School, appState.getSchool_name());
		Log.d(TAG, "createShouXin-table:"+initialValues);
		DBUtil.this.flag=mDb.insert(table,	null,	initialValues); 
		return this;
		
	}
	
	/**
	 * The message id goes into the qun_id column, the key that fetchAllQunMsg filters on.
	 */
	public DBUtil createQunMsg(String message_id,String msgtype,String msg,
			String cteatetime,String msgstate,String to_user_id){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(qun_id, message_id);
		initialValues.put(qunmsg, msg);
		initialValues.put(qunmsg_cteatetime, cteatetime);
		initialValues.put(qunmsg_state, msgstate);
		initialValues.put(qunmsg_type, msgtype);
		initialValues.put(qunmsg_user_id, to_user_id);
		Log.d(TAG, "createQunMsg-table:"+initialValues);
		DBUtil.this.flag=mDb.insert(QUN_TABLE,	null,	initialValues); 
		return this;
	}
	
	/**
	 * The message id goes into usermsg_id, while to_user_id becomes the user_id that
	 * fetchAllUserMsg filters on.
	 */
	public DBUtil createUserMsg(String message_id,String msgtype,String msg,
			String cteatetime,String msgstate,String to_user_id){
		ContentValues	initialValues	=	new	ContentValues();
		initialValues.put(usermsg_id, message_id);
		initialValues.put(usermsg, msg);
		initialValues.put(usermsg_cteatetime, cteatetime);
		initialValues.put(usermsg_state, msgstate);
		initialValues.put(usermsg_type, msgtype);
		initialValues.put(usermsg_user_id, to_user_id);
		Log.d(TAG, "createUserMsg-table:"+initialValues);
		DBUtil.this.flag=mDb.insert(USERMSG_TABLE,	null,	initialValues); 
		return this; 	
	}
	
	/**
	 * One page of the current user's rows in the current school, highest message_id first.
	 * SQLite's "LIMIT start,num" skips start rows, so start 20 and num 10 return the 21st to 30th
	 * rows.
	 */
	public Cursor fetchAllShouXin(String table,int start,int num){
		Log.d(TAG, "fetchAllShouXin-table:"+table);
		return mDb.rawQuery("select * from "+ table+" where "+ User_Name+" = ? and  "+School+" = ?  order by "+message_ID+" desc limit "+start+","+num+"  " , toArgs(appState.getUserName(), appState.getSchool_name()));
	}
	
	/**
	 * Same paging as the overload above, restricted to one info_show_type.
	 */
	public Cursor fetchAllShouXin(String table,int start,int num,String info_show_type){
		Log.d(TAG, "fetchAllShouXin-table:"+table+"||info_show_type:"+info_show_type);
		return mDb.rawQuery("select * from "+ table+" where "+ User_Name+" = ? and  "+sx_Info_Show_Type+" = ?"
				+" and  "+School+" = ?  order by "+message_ID+" desc limit "+start+","+num+"  " , toArgs(appState.getUserName(), info_show_type, appState.getSchool_name()));
	}
	
	/**
	 * Orders by _id, the autoincrement key, so the last inserted rows come first; paging works as
	 * in fetchAllShouXin.
	 */
	public Cursor fetchAllQunMsg(int start,int num,String qun_ids,String qun_state){
		Log.d(TAG, "fetchAllQunMsg-table:");
		return mDb.rawQuery("select * from "+QUN_TABLE+" where "+qun_id+" = ?"
				+" and  "+qunmsg_state+" = ?  order by "+sx_ID+" desc limit "+start+","+num+"  " , toArgs(qun_ids, qun_state));
	}
	
	public Cursor fetchAllUserMsg(int start,int num,String usermsg_user_id,String usermsg_state){
		Log.d(TAG, "fetchAllQunMsg-table:");
		// The DBUtil. prefix is needed because the parameters shadow the static column-name
		// constants of the same names.
		return mDb.rawQuery("select * from "+USERMSG_TABLE+" where "+DBUtil.usermsg_user_id+" = ?"
				+" and  "+DBUtil.usermsg_state+" = ?  order by "+sx_ID+" desc limit "+start+","+num+"  " , toArgs(usermsg_user_id, usermsg_state));
	}
	
	/**
	 * An aggregate with no GROUP BY always returns exactly one row, so moveToFirst lands on it;
	 * the method returns the largest message_id for this user, show type and school.
	 */
	public int maxID(String table,String info_show_type){
		Cursor seCursor = mDb.rawQuery("select max("+message_ID+") from "+ table+" where "+User_Name+" = ?"
				+" and "+sx_Info_Show_Type+" = ? and "+School+" = ?", toArgs(appState.getUserName(), info_show_type, appState.getSchool_name()));
		seCursor.moveToFirst();
		int id=0;
		if(seCursor != null){
			 id = seCursor.getInt(0);
		}
		seCursor.close();
		return  id;
	}
	
	/**
	 * Same as the overload above but over all show types.
	 */
	public int maxID(String table){
		Cursor seCursor = mDb.rawQuery("select max("+message_ID+") from "+ table+" where "
				+User_Name+" = ?"
				+" and "+School+" = ?", toArgs(appState.getUserName(), appState.getSchool_name()));
		seCursor.moveToFirst();
		int id=0;
		if(seCursor != null){
			 id = seCursor.getInt(0);
		}
		seCursor.close();
		return  id;
	}
	
	
	/**
	 * Smallest message_id for the user, show type and school; a value of 0 read back is replaced
	 * by Integer.MAX_VALUE.
	 */
	public int minID(String table,String info_show_type){
		Log.d(TAG, "minID-info_show_type:"+info_show_type);
		Cursor seCursor = mDb.rawQuery("select min("+message_ID+") from "+ table+" where "
				+User_Name+" = ? and "+sx_Info_Show_Type+" = ? and "+School+" = ?", toArgs(appState.getUserName(), info_show_type, appState.getSchool_name()));
		seCursor.moveToFirst();
		int id=0;
		if(seCursor != null){
			 id = seCursor.getInt(0);
		}
		if(id==0){
			id=Integer.MAX_VALUE;
		}
		seCursor.close();
		return  id;
	}
	
	/**
	 * Same 0-to-Integer.MAX_VALUE rule as the overload above, over all show types.
	 */
	public int minID(String table){
		Log.d(TAG, "minID-table:"+table);
		Cursor seCursor = mDb.rawQuery("select min("+message_ID+") from "+ table+" where "+User_Name+" = ?"
				+" and "+School+" = ?", toArgs(appState.getUserName(), appState.getSchool_name()));
		seCursor.moveToFirst();
		int id=0;
		if(seCursor != null){
			 id = seCursor.getInt(0);
		}
		if(id==0){
			id=Integer.MAX_VALUE;
		}
		seCursor.close();
		return  id;
	}

	public DBUtil deleteStudent(long rowId) {
		Log.d(TAG, "deleteStudent");
		// rowId is a long, so joining it into the where text yields a plain number such as
		// "_id=12".
		DBUtil.this.flag=mDb.delete(DY_CLASS_TABLE, dct_classID + "=" + rowId, null);
		return this; 	
	}


	public Cursor fetchAllStudents() {
		Log.d(TAG, "fetchAllStudents");
		// All dy_class rows with the four listed columns, unfiltered.
		return mDb.query(DY_CLASS_TABLE, 	new String[]	{	dct_classID, dct_className,	dct_classNo, dct_gradeID},	null,	null,	null,	null,	null);
	}

	public Cursor fetchStudent(long id) throws SQLException	{
		Log.d(TAG, "fetchStudent");
		// The first argument true makes the query DISTINCT. The cursor comes back already moved to
		// its first row, and that move fails when no row matches.
		Cursor mCursor	=	mDb.query(true,	DY_CLASS_TABLE, new String[]{dct_classID, dct_className,	dct_classNo, dct_gradeID}, dct_classID + "=" + id,	null,	null,	null,	null,	null);
		if (mCursor	!=	null){
				mCursor.moveToFirst();
		}
		return mCursor;
	}


	public DBUtil updateStudent(int classID, String name, String classNo,String grade){
		Log.d(TAG, "updateStudent");
		ContentValues	args	=	new	ContentValues();
		args.put(dct_classID, classID);
		args.put(dct_className, name);
		args.put(dct_classNo, classNo);
		args.put(dct_gradeID, grade);
		// classID is both written into _id and used to find the row, so the key never changes;
		// flag is 0 when no row has that id.
		DBUtil.this.flag=mDb.update(DY_CLASS_TABLE,	args,	dct_classID +	"="	+ classID, null); 
		return this; 
	}

	// 查询参数统一转成字符串，null 与字符串拼接时一样变成 "null"
	private static String[] toArgs(Object... values) {
		// Example: toArgs(2, "c1") gives {"2","c1"}. SQLite converts the text "2" when comparing
		// it with an INTEGER column, so int arguments still match.
		String[] args = new String[values.length];
		for (int i = 0; i < values.length; i++) {
			args[i] = String.valueOf(values[i]);
		}
		return args;
	}

	// 逗号分隔的 id 列表拆成查询参数，去掉两端空白和引号
	private static String[] splitIdList(String ids) {
		// A null list gives an empty array rather than an exception.
		if (ids == null) {
			return new String[0];
		}
		// String.split drops trailing empty strings, so "a,b," gives two ids, while "a,,b" keeps
		// an empty middle id.
		String[] parts = ids.split(",");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			// A part must have at least two characters, so a lone quote is kept as is; "'x'"
			// becomes x and "\"y\"" becomes y.
			if (part.length() >= 2
					&& ((part.startsWith("'") && part.endsWith("'"))
					|| (part.startsWith("\"") && part.endsWith("\"")))) {
				part = part.substring(1, part.length() - 1);
			}
			parts[i] = part;
		}
		return parts;
	}

	/**
	 * A non-static inner class, so it can use the outer table and column constants and call the
	 * outer createSchool* methods.
	 */
	private class DatabaseHelper	extends	SQLiteOpenHelper{
		DatabaseHelper(Context context){
			// A null cursor factory means the default cursors are used.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}
		
		/**
		 * SQLiteOpenHelper calls this only when the database file is first created; every
		 * statement uses IF NOT EXISTS.
		 */
		@Override
		public void onCreate(SQLiteDatabase	db){
			Log.d(TAG, "DatabaseHelper-onCreate");
			// Images are stored inline as blobs, keyed by class, school and student ids held as
			// text.
			db.execSQL("CREATE TABLE IF NOT EXISTS imagelist(_id integer primary key AUTOINCREMENT,"
					+ "grade_id"+" text,"
					+ "iamge"+" BLOB,"
					+ school_Id+" text,"
					+ "class_id"+" text,"
					+Student_ID+" text)");
			
			// Attendance rows: state is INTEGER, while the period time is held in the jiecitime
			// column.
			db.execSQL("CREATE TABLE IF NOT EXISTS "+BJDD_TABLE
					+"(_id integer primary key AUTOINCREMENT," 
					+ "studentname"+" text ,"
					+ BJDDstudent_id+" text ,"
					+ bjddid_ID+" text ,"
					+ "jieciname"+" text ,"
					+ "statevalue"+" text ,"
					+ "state"+" INTEGER ,"
					+ Enter_School_Time+" text)");		
					
			
			db.execSQL("CREATE TABLE IF NOT EXISTS dygradeflag(_id integer primary key AUTOINCREMENT,"
					+ "gradeid"+" text ,"
					+"flaga"+" text)");	
			
			db.execSQL("CREATE TABLE IF NOT EXISTS gradeflag(_id integer primary key AUTOINCREMENT,"
					+ "gradeid"+" text ,"
					+"flaga"+" text)");
			
			// _id is a plain integer primary key that the caller supplies, and class_name cannot
			// be null.
			db.execSQL("CREATE TABLE IF NOT EXISTS "+DY_CLASS_TABLE
					+"(_id integer primary key,"
					+ dct_className+" text not null,"
					+ dct_classNo+" varchar,"
					+ dct_gradeID+" varchar,"
					+ User_Name+" varchar)");

//			学生图片
			db.execSQL("CREATE TABLE IF NOT EXISTS "+PIC_TABLE
					+"(_id integer primary key,"
					+ pic_Name+" text ,"
					+ pic_Blob+" blob )");
			
//			shouxin table
			db.execSQL("CREATE TABLE IF NOT EXISTS "+SX_TABLE
					+"(_id integer primary key AUTOINCREMENT," 
					+message_ID+" integer ,"
					 +sx_Msg_Title+" text ," 
					 +sx_Usertype+" text ,"
					 +sx_uName+" text ," 
					 +sx_Msg+" text ," 
					 +sx_Read_Flag+" text ," 
					 +sx_Send_Time+" text ," 
					 +sx_Info_Show_Type+" text ,"
					 +sx_MsgType+" text ," 
					 +sx_Type+" text ," 
					 +User_Name+" text ,"
					 +School+" text)"); 
//			fawenx table
		 	db.execSQL("CREATE TABLE IF NOT EXISTS "+FX_TABLE
				+"(_id integer primary key AUTOINCREMENT," 
				+message_ID+" integer ,"
				 +sx_Msg_Title+" text ," 
				 +sx_Usertype+" text ,"
				 +sx_uName+" text ," 
				 +sx_Msg+" text ," 
				 +sx_Read_Flag+" text ," 
				 +sx_Send_Time+" text ," 
				 +sx_Info_Show_Type+" text ,"
				 +sx_MsgType+" text ," 
				 +sx_Type+" text ," 
				 +User_Name+" text ,"
				 +School+" text)"); 
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "+BM_TABLE
					+"(_id integer primary key AUTOINCREMENT," 
					+bm_Dept_ID+" text ,"
					+bm_Dept_Name+" text ," 
					+bm_Sort_NO+" text ," 
					+School+" text )"); 
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "+TS_TABLE
					+"(_id integer primary key AUTOINCREMENT," 
					+ts_Teacher_ID+" text ,"
					+ts_Teacher_Name+" text ," 
					+ts_Industry_NO+" text ," 
					+ts_User_ID+" text,"
					+ts_Mobile_Number+" text,"
					+ts_Sex+" text,"
					+ts_IsCheck+" integer,"
					+bm_Dept_ID+" text ,"
					+School+" text,"
					+ts_Pic_Name+" text)"); 

			// bjmd_tablea: the same columns as bjmd_table below, except for url.
			db.execSQL("CREATE TABLE IF NOT EXISTS "+"bjmd_tablea"
					+"(_id integer primary key AUTOINCREMENT," 
					+message_ID+" integer ,"
					+Class_ID+" text ," 
					+Seat_NO+" text ," 
					+Student_ID+" text," 
					+School_NO+" text," 
					+Student_Name+" text," 
					+Enter_School_Time+" text," 
					+Class_Name+" text," 
					+Sex+" text," 
					+IsCheck+" text," 
					+"guardian_mobile"+" text," 
					+School+" text)"); 
			
			db.execSQL("CREATE TABLE IF NOT EXISTS banjihuancun(_id integer primary key AUTOINCREMENT,"
					+ Class_ID+" text ,"
					+ Grade_ID+" text ,"
					+ "grade_no" +" text ,"
					+ Class_Name+" text)");

	 		// The roster table with a url column, written by createBanJiMingDan.
	 		db.execSQL("CREATE TABLE IF NOT EXISTS "+BJMD_TABLE	
					+"(_id integer primary key AUTOINCREMENT,"
					+message_ID+" integer ,"
					+Class_ID+" text ,"
					+"url"+" text ,"
					+Seat_NO+" text ,"
					+Student_ID+" text,"
					+School_NO+" text,"
					+Student_Name+" text,"
					+Enter_School_Time+" text,"
					+Class_Name+" text,"
					+Sex+" text,"
					+IsCheck+" text,"
					+"guardian_mobile"+" text,"
					+School+" text)");
		
			
//			创建人科班级 
			db.execSQL("CREATE TABLE IF NOT EXISTS "+RKBJ_TABLE 
					+"(_id integer primary key AUTOINCREMENT," 
					+Class_ID+" text ," 
					+Class_Name+" text ," 
					+Grade_ID+" text ," 
					+IsCheck+" text ,"
					+User_Name+" text ,"
					+School+" text)"); 
			
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "+SCHOOL_TABLE
					+"(_id integer primary key AUTOINCREMENT,"
					+ school_Id+" text ,"
					+ school_Name+" text , "
					+ user_Type_Id+" text , "
					+ user_Name+" text  )");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "+SCHOOL_APP_CONFIG
					+"(_id integer primary key AUTOINCREMENT,"
					+ school_Id+" text ,"
					+ logo+" text , "
					+ welcom_Logo+" text , "
					+ about_Logo+" text , "
					+ copy_Right+" text , "
					+ about_Content+" text )");
			
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "+QUN_TABLE
					+"(_id integer primary key AUTOINCREMENT,"
					+ qunmsg+" text ,"
					+ qun_id+" text , "
					+ qunmsg_type+" text , "
					+ qunmsg_user_id+" text , "
					+ qunmsg_cteatetime+" text , "
					+ qunmsg_state+" text )");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "+USERMSG_TABLE
					+"(_id integer primary key AUTOINCREMENT,"
					+ usermsg+" text ,"
					+ usermsg_id+" text , "
					+ usermsg_type+" text , "
					+ usermsg_user_id+" text , "
					+ usermsg_cteatetime+" text , "
					+ usermsg_state+" text )");
			
			db.execSQL("CREATE TABLE IF NOT EXISTS "+RKLS_TABLE
					+"(_id integer primary key AUTOINCREMENT,"
					+ rkls_Student_Id+" text ,"
					+ rkls_School_Year+" text ,"
					+ rkls_School_Term+" text ,"
					+ rkls_course_name+" text,"
					+ rkls_Teacher_Name+" text,"
					+ rkls_Mobile_Number+" text,"
					+ rkls_Sex+" text ,"
					+ rkls_Teacher_ID+" text,"
					+ rkls_Picname+" text)");
			
//			api table
			initApiTable(db);
		
		}

		public void updateSchool(SQLiteDatabase db){
			// After these drops, the two rebuild calls below run through the outer methods on mDb,
			// so mDb must be open and refer to this same database.
			db.execSQL("DROP TABLE IF EXISTS	 "+SCHOOL_TABLE);
			db.execSQL("DROP TABLE IF EXISTS	 "+SCHOOL_APP_CONFIG);
			createSchoolTable();
			createSchoolTableAppConfig();
		}
		
		//更新 一列 
		public void updateColumn(SQLiteDatabase db,String old,String news,String type){
			Log.d(TAG, "DatabaseHelper-updateColumn");
			// Any failure is caught and printed to standard error, so the caller gets neither an
			// exception nor a result.
			try {
				String sql = "ALTER TABLE dy_class CHANGE "+old+" "+news+" "+type;
				db.execSQL(sql);
			} catch (Exception e) {
				System.err.println(e.getMessage());
			}
		}
		

		@Override
		public void onUpgrade(SQLiteDatabase	db,	int	oldVersion,	int	newVersion){
			Log.d(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion);
			// Does nothing unless oldVersion is below newVersion; the updatDB overloads call this
			// directly.
			if(oldVersion < newVersion){
				// pic_table, dygradeflag, school_table, school_app_config and the menu table are
				// not in this drop list, so their rows survive; onCreate then recreates only the
				// missing tables.
				db.execSQL("DROP TABLE IF EXISTS	"+DY_CLASS_TABLE);
				db.execSQL("DROP TABLE IF EXISTS	"+SX_TABLE);
				db.execSQL("DROP TABLE IF EXISTS	"+FX_TABLE);
				db.execSQL("DROP TABLE IF EXISTS	"+BM_TABLE);
				db.execSQL("DROP TABLE IF EXISTS	"+BJDD_TABLE);
				db.execSQL("DROP TABLE IF EXISTS gradeflag");
				db.execSQL("DROP TABLE IF EXISTS "+"imagelist");
				db.execSQL("DROP TABLE IF EXISTS "+"ts_table");
				db.execSQL("DROP TABLE IF EXISTS	"+RKLS_TABLE);
				db.execSQL("DROP TABLE IF EXISTS	"+BJMD_TABLE);
				db.execSQL("DROP TABLE IF EXISTS	"+"bjmd_tablea");
				db.execSQL("DROP TABLE IF EXISTS banjihuancun");
				db.execSQL("DROP TABLE IF EXISTS "+RKBJ_TABLE);
				db.execSQL("DROP TABLE IF EXISTS "+API_TABLE);
				db.execSQL("DROP TABLE IF EXISTS "+QUN_TABLE);
				db.execSQL("DROP TABLE IF EXISTS "+USERMSG_TABLE);
				onCreate(db);
				// onCreate has already run initApiTable, so this drop and rebuild leaves the same
				// empty api_table.
				db.execSQL("DROP TABLE IF EXISTS "+API_TABLE);
				initApiTable(db);
			}
		}
		
		/**
		 * Called from onCreate and onUpgrade; IF NOT EXISTS keeps an existing table and its rows.
		 */
		public void initApiTable(SQLiteDatabase db){
			Log.d(TAG, "DatabaseHelper-initApiTable");
			db.execSQL("CREATE TABLE IF NOT EXISTS "+API_TABLE
					+"(api_id integer primary key AUTOINCREMENT,"
					+ school_Id+" text ,"
					+ a_apiUrl+" text ,"
					+ a_favourUrl+" text ,"
					+ a_picKaoDscUrl+" text ,"
					+ a_picHead+" text ,"
					+ a_picsUrl+" text ,"
					+ a_picsQryUrl+" text ,"
					+ a_loginUrl+" text ,"
					+ a_daiBanGongWenUrl+" text ,"
					+ a_gonggaotongzhiUrl+" text ,"
					+ a_stuPicsUrl+" text ,"
					+ a_chartPicsUrl+" text ,"
					+ a_webEvaluateUrl+" text ,"
					+ a_paiKiUrl+" text ,"
					+ a_kaoPingQueryUrl+" text ,"
					+ a_attendQueryUrl+" text ,"
					+ a_qingJiaPiJiaUrl+" text ,"
					+ a_schoolCalenda+" text ,"
					+ a_smsUrl+" text ,"
					+ a_updateServerUrl+" text ,"
					+ a_remark+" text ,"
					+ a_baseUrl+" text ,"
					+ a_famschinterUrl+" text ,"
					+ a_oaUrl+" text ,"
					+ a_scoreUrl+" text)");
		}
	}
}
