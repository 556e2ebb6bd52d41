/*
 * Application object that holds state shared across screens. It keeps the server URLs and session
 * data that login fills in through setters, plus school, year, term, user and teaching data.
 * onCreate sets up a main-thread Handler, StrictMode, SPUtils, the image loader and a connectivity
 * receiver. get_teacher_id and initclassId query the server with the user id, school year and
 * term, so those must be set first. The grade-name list and the class-to-grade map are lazy
 * caches, cleared whenever school, year or term changes. An activity list lets exit finish every
 * open screen.
 */
package com.abc.oa;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.widget.Toast;

import com.abc.activity.score.SPUtils;
import com.abc.fjoa.model.TeacherClassList;
import com.abc.model.Mouble;
import com.abc.oa.bean.WebUrlBean;
import com.abc.wechat.App;
import com.abc.xxzh.utils.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * 全局应用对象：会话、登录时保存的学校地址、学校/学年/学期、用户与教师信息、
 * 任教班级与课程、打开的界面栈、权限查询及 web 模块列表。群模块把同一对象当作 App 用。
 */
public class MobileOAApp extends App {

	/** 系统支持的最大年级数 */
	public static int SysMaxGrade = 12;

	/**
	 * Screens added through addActivity. Finished entries are pruned only on the next add, not
	 * when they finish.
	 */
	private List<Activity> activityList = new LinkedList<Activity>();
	/**
	 * Created in onCreate; showMsg and makeText post to it, so they need onCreate to have run.
	 */
	private Handler mainHandler;

	// 登录时从中心库取得的地址
	private String ApiUrl, FavourUrl, PicKaoDscUrl, PicHead, PicsUrl, PicsQryUrl, LoginUrl, DaiBanGongWenUrl,
			GonggaotongzhiUrl, StuPicsUrl, ChartPicsUrl, WebEvaluateUrl, PaiKiUrl, KaoPingQueryUrl, AttendQueryUrl,
			QingJiaPiJiaUrl, SchoolCalenda, SmsUrl, UpdateServerUrl, Api_pbindUrl, Api_pchkUrl, MeetingUrl, Remark,
			FamschinterUrl, OaUrl, BaseUrl, ScoreUrl;

	// 会话与用户
	private String SessionId = "";
	private String SessionKey = "";
	private String UserName = "";
	private String UserId = "";
	private String UserPwd = "";
	private String EncryptPwd = "";
	private String RealName = "";
	private String UserPhone = "";
	private String School_id = "";
	private String School_name = "";
	private String SchoolYear = "";
	/**
	 * Defaults to 0 until set. Queries send it as text through + "", except
	 * ReadYearandTermBanjiData, which puts it as an int.
	 */
	private int SchoolTerm;
	private int SchoolType;
	private String User_type_id = "";
	/**
	 * Starts null, unlike most fields here, which start as "". initclassId checks it for null and
	 * empty before copying it.
	 */
	private String Account_id;
	private String Teacher_id = "";
	/**
	 * Set only by initclassId, from Account_id, so it stays null until then or while Account_id is
	 * empty.
	 */
	private String HudongId;
	private String SchoolNo = "";
	private String ClassID = "";
	private String ClassName = "";
	private int VerCode;

	// 状态
	private boolean showHead;
	private boolean special_Version;
	private String isSpecial_VersionIqxzdandother = "";
	private boolean download;
	private boolean updateStatus;
	private boolean newData;
	private String netType = "";
	/**
	 * Starts true, so a connection is assumed until netOff is called.
	 */
	private boolean netConnected = true;

	// 任教信息
	public int[] userRoleId = new int[0];
	/**
	 * Parallel to teachCourseId: index i holds the name and id of the same course. Both are
	 * rebuilt together by initclassId.
	 */
	public String[] teachCourse = new String[0];
	public String[] teachCourseId = new String[0];
	/**
	 * Written by initclassId. When several rows are marked as class teacher, the last one read
	 * wins.
	 */
	public String TeacherClass = "";
	public String TeacherGrade = "";
	public String stuFindName = "";
	/**
	 * Replaced as a whole by initclassId, so callers holding an older list keep the older
	 * contents.
	 */
	private List<TeacherClassList> teacherClasses = new ArrayList<TeacherClassList>();
	/**
	 * Maps class_id to grade_id. initclassId and getGradeID add to it; clearGradeCache empties it.
	 */
	private Map<String, String> classGrade = new HashMap<String, String>();
	/**
	 * Lazy cache for loadGrades. It is capped at SysMaxGrade entries and empty means not loaded
	 * yet.
	 */
	private List<String> gradeNames = new ArrayList<String>();

	private List<Object> tongxunluClassidlist = new ArrayList<Object>();
	private List selectpersonlist = new ArrayList();
	/**
	 * Nested list handed out by reference; callers share and may change the same object.
	 */
	private List<List<Mouble>> poplist = new ArrayList<List<Mouble>>();
	/**
	 * Replaced by getWebUrlData: rows whose module_place is "AD" go to the second list, all others
	 * to this one.
	 */
	private ArrayList<WebUrlBean> webUrlListMokuai = new ArrayList<WebUrlBean>();
	private ArrayList<WebUrlBean> webUrlListADMokuai = new ArrayList<WebUrlBean>();

	@Override
	public void onCreate() {
		super.onCreate();
		// Bound to the main looper so toasts and dialogs can be requested from any thread.
		mainHandler = new Handler(Looper.getMainLooper());
		// 各界面在主线程上直接访问网络与数据库
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
		// A VM policy built with no detections turns off VM-level checks.
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
		// Run before any screen opens, so later SPUtils calls find it set up.
		SPUtils.init(this);
		// Default configuration; the image loader must be set up before any image display call.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// Registered on the application context, so it keeps receiving connectivity broadcasts for
		// the life of the process.
		registerReceiver(new ConnectionChangeReceiver(), new android.content.IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
	}

	// ---------------- 界面栈 ----------------
	public void addActivity(Activity activity) {
		// Iterator.remove allows removal during the loop. For example, [A finishing, B] plus C
		// gives [B, C].
		for (Iterator<Activity> it = activityList.iterator(); it.hasNext();) {
			if (it.next().isFinishing()) {
				it.remove();
			}
		}
		// No duplicate check: adding the same activity twice keeps two entries.
		activityList.add(activity);
	}

	/** 关闭所有打开的界面 */
	public void exit() {
		// Loops over a copy, so the list can change while activities finish without a
		// ConcurrentModificationException.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
		// Cleared after the loop, so entries that were already finishing are dropped too.
		activityList.clear();
	}

	/** 关闭所有已打开的界面（更换账号、退出登录） */
	public void finshAct() {
		// Behaves exactly like exit().
		exit();
	}

	// ---------------- 消息 ----------------
	public void sendMsg(Handler handler, int what) {
		// obj stays null. Use the three-argument form to send data with the message.
		Message msg = new Message();
		msg.what = what;
		handler.sendMessage(msg);
	}

	public void sendMsg(Handler handler, int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void showMsg(final Context con, final String msg) {
		// The two-argument form shows a short toast, not a dialog.
		makeText(con, msg);
	}

	/** 带标题的提示框 */
	public void showMsg(final Context con, final String title, final String msg) {
		// Posted to the main looper so it can be called from worker threads. The dialog needs a
		// Context that can show windows, such as an Activity.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(con).setTitle(title).setMessage(msg).setPositiveButton("确定", null).show();
			}
		});
	}

	public void makeText(final Context con, final String msg) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(con, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public JsonUtil getJsonUtil() {
		// Each query below takes an instance here and walks it with resolveJson and moveToNext
		// before reading columns.
		return JsonUtil.getInstance(this);
	}

	// ---------------- 服务器查询 ----------------
	/** 用户是否拥有功能权限：1 有，0 无 */
	public int CheckFunction(int functionId) {
		// Returns 1 only when code is 0 and results.record_count is above 0. For example,
		// {"code":0,"results":{"record_count":2}} gives 1. Any other answer, a network error, a
		// parse error or a missing key gives 0.
		try {
			JSONObject cond = new JSONObject();
			cond.put("user_id", getUserName());
			cond.put("function_id", String.valueOf(functionId));
			String json = getJsonUtil().head("getData", "get_user_function", "m").cond(cond).page().requestApi();
			JSONObject jsonObj = new JSONObject(json);
			if (jsonObj.getInt("code") == 0
					&& jsonObj.getJSONObject("results").getInt("record_count") > 0) {
				return 1;
			}
		} catch (Exception e) {
		}
		return 0;
	}

	/** 取当前用户的教师编号与角色 */
	public void get_teacher_id() {
		// Needs UserId, SchoolYear and SchoolTerm set first. Any failure is swallowed, leaving
		// Teacher_id and userRoleId as they were or partly updated.
		try {
			JsonUtil jsonUtil = getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("user_id", getUserId_2());
			cond.put("school_year", getSchoolYear());
			cond.put("school_term", getSchoolTerm() + "");
			jsonUtil.resolveJson(jsonUtil.head("getData", "teacher").cond(cond).requestApi());
			while (jsonUtil.moveToNext()) {
				// Only rows for the current user are used; if several match, the last one sets
				// both values.
				if (getUserId_2().equals(jsonUtil.getStringColumn("user_id"))) {
					Teacher_id = jsonUtil.getStringColumn("teacher_id");
					String roles = jsonUtil.getStringColumn("role_ids");
					// Null or empty role_ids leaves the previous userRoleId unchanged.
					if (roles != null && roles.length() > 0) {
						String[] r = roles.split(",");
						userRoleId = new int[r.length];
						for (int i = 0; i < r.length; i++) {
							// For example, "3, 7" gives [3, 7]. For "3,x", parseInt throws after
							// the array is replaced, so userRoleId ends as [3, 0].
							userRoleId[i] = Integer.parseInt(r[i].trim());
						}
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/** 取当前学期的任教班级、课程及互动账号 */
	public void initclassId() {
		try {
			// HudongId is copied only when Account_id is non-empty; otherwise it keeps its last
			// value.
			if (Account_id != null && Account_id.length() > 0) {
				HudongId = Account_id;
			}
			JsonUtil jsonUtil = getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", getSchoolYear());
			cond.put("school_term", getSchoolTerm() + "");
			cond.put("user_id", getUserId_2());
			// Reset before the request, so if no row is marked as class teacher, both stay "".
			TeacherClass = "";
			TeacherGrade = "";
			jsonUtil.resolveJson(jsonUtil.head("get_user_class").cond(cond).requestApi());
			List<TeacherClassList> list = new ArrayList<TeacherClassList>();
			List<String> courses = new ArrayList<String>();
			List<String> courseIds = new ArrayList<String>();
			while (jsonUtil.moveToNext()) {
				TeacherClassList t = new TeacherClassList();
				t.setClass_id(jsonUtil.getStringColumn("class_id"));
				t.setClass_name(jsonUtil.getStringColumn("class_name"));
				t.setGrade_id(jsonUtil.getStringColumn("grade_id"));
				t.setGrade_no(jsonUtil.getStringColumn("grade_no"));
				t.setIs_class_teacher(jsonUtil.getStringColumn("is_class_teacher"));
				t.setCourse_id(jsonUtil.getStringColumn("course_id"));
				t.setCourse_name(jsonUtil.getStringColumn("course_name"));
				list.add(t);
				// classGrade is not cleared here, so entries from earlier terms stay until
				// clearGradeCache runs.
				classGrade.put(t.getClass_id(), t.getGrade_id());
				// A row counts as class teacher when is_class_teacher is neither null, "" nor "0".
				if (t.getIs_class_teacher() != null && !"0".equals(t.getIs_class_teacher())
						&& !"".equals(t.getIs_class_teacher())) {
					TeacherClass = t.getClass_id();
					TeacherGrade = t.getGrade_id();
				}
				// Courses are deduplicated by id, and the first name seen is kept. For example,
				// rows c1, c1, c2 give two courses.
				if (t.getCourse_id() != null && !"".equals(t.getCourse_id()) && !courseIds.contains(t.getCourse_id())) {
					courseIds.add(t.getCourse_id());
					courses.add(t.getCourse_name());
				}
			}
			// The fields are assigned only after the whole loop succeeds. On an exception, all
			// three are reset to empty instead.
			teacherClasses = list;
			teachCourse = courses.toArray(new String[0]);
			teachCourseId = courseIds.toArray(new String[0]);
		} catch (Exception e) {
			teacherClasses = new ArrayList<TeacherClassList>();
			teachCourse = new String[0];
			teachCourseId = new String[0];
		}
	}

	/** 指定学年学期全校班级（表格式 JSON） */
	public String ReadYearandTermBanjiData(String school_year, int school_term) {
		// Returns the raw response text, or "" if building or sending the request throws.
		try {
			JSONObject cond = new JSONObject();
			cond.put("school_year", school_year);
			cond.put("school_term", school_term);
			return getJsonUtil().head("getData", "class").cond(cond).page().requestApi();
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * Called from setSchool_id, setSchoolYear and setSchoolTerm, so later lookups fetch fresh data
	 * for the new context.
	 */
	private void clearGradeCache() {
		gradeNames.clear();
		classGrade.clear();
	}

	/** 全校年级 */
	private void loadGrades() {
		// An empty list means not loaded. A failed or empty response leaves it empty, so the next
		// call tries again.
		if (!gradeNames.isEmpty()) {
			return;
		}
		try {
			JsonUtil jsonUtil = getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("school_year", getSchoolYear());
			cond.put("school_term", getSchoolTerm() + "");
			jsonUtil.resolveJson(jsonUtil.head("getData", "grade").cond(cond).page().requestApi());
			// Stops at SysMaxGrade names. For example, 15 rows with the cap at 12 keep the first
			// 12.
			while (jsonUtil.moveToNext() && gradeNames.size() < SysMaxGrade) {
				gradeNames.add(jsonUtil.getStringColumn("grade_name"));
			}
		} catch (Exception e) {
		}
	}

	public int getMaxGrade() {
		// Can trigger a blocking request on first use after the cache is cleared.
		loadGrades();
		return gradeNames.size();
	}

	public String getGradeNo(int i) {
		loadGrades();
		// i is 0-based. An i at or beyond getMaxGrade() throws IndexOutOfBoundsException.
		return gradeNames.get(i);
	}

	/** 班级所在年级编号 */
	public String getGradeID(String class_id) {
		// On a miss, the map is filled with every class for the current year and term. An id still
		// missing after that reloads again on each later call.
		if (!classGrade.containsKey(class_id)) {
			try {
				JsonUtil jsonUtil = getJsonUtil();
				jsonUtil.resolveJson(ReadYearandTermBanjiData(getSchoolYear(), getSchoolTerm()));
				while (jsonUtil.moveToNext()) {
					classGrade.put(jsonUtil.getStringColumn("class_id"), jsonUtil.getStringColumn("grade_id"));
				}
			} catch (Exception e) {
			}
		}
		String g = classGrade.get(class_id);
		// An unknown class gives "" rather than null.
		return g == null ? "" : g;
	}

	public String getClassGradeId(String class_id) {
		return getGradeID(class_id);
	}

	/**
	 * Returns the grade of the class-teacher class found by initclassId, or "" if there is none.
	 */
	public String getGrade_id() {
		return TeacherGrade;
	}

	/** 班主任所带班级 */
	public String getTeacherClass(String user_id) {
		// Returns the TeacherClass set by initclassId; the user_id argument is not read.
		return TeacherClass;
	}

	public List<TeacherClassList> getTeacherClasses() {
		return teacherClasses;
	}

	/** web 模块（client: 客户端类型） */
	public void getWebUrlData(String client, int flag) {
		// On any failure both lists keep their previous contents, because they are swapped only
		// after the loop finishes.
		try {
			JsonUtil jsonUtil = getJsonUtil();
			JSONObject cond = new JSONObject();
			cond.put("client", client);
			cond.put("flag", flag);
			jsonUtil.resolveJson(jsonUtil.head("get_appModule").cond(cond).requestApi());
			ArrayList<WebUrlBean> mokuai = new ArrayList<WebUrlBean>();
			ArrayList<WebUrlBean> ad = new ArrayList<WebUrlBean>();
			while (jsonUtil.moveToNext()) {
				WebUrlBean s = new WebUrlBean();
				s.setModule_name(jsonUtil.getStringColumn("module_name"));
				s.setModule_type(jsonUtil.getStringColumn("module_type"));
				s.setModule_place(jsonUtil.getStringColumn("module_place"));
				s.setModule_logo(jsonUtil.getStringColumn("module_logo"));
				s.setModule_url(jsonUtil.getStringColumn("module_url"));
				s.setModule_object(jsonUtil.getStringColumn("module_object"));
				s.setText_closed(jsonUtil.getStringColumn("text_closed"));
				s.setAuth_code(jsonUtil.getStringColumn("auth_code"));
				// module_place "AD" is compared case-sensitively; a null place falls into the main
				// list.
				if ("AD".equals(s.getModule_place())) {
					ad.add(s);
				} else {
					mokuai.add(s);
				}
			}
			webUrlListMokuai = mokuai;
			webUrlListADMokuai = ad;
		} catch (Exception e) {
		}
	}

	public ArrayList<WebUrlBean> getWebUrlListMokuai() {
		return webUrlListMokuai;
	}

	public ArrayList<WebUrlBean> getWebUrlListADMokuai() {
		return webUrlListADMokuai;
	}

	// ---------------- 网络状态 ----------------
	public void setNetType(String netType) {
		this.netType = netType;
	}

	public void netOn() {
		netConnected = true;
	}

	public void netOff() {
		netConnected = false;
	}

	// ---------------- 学校配置 ----------------
	private String schoolConfig(String column) {
		// Opens the database on each call, makes sure the config table exists, and reads the first
		// row for the current school. It returns that row's named column, or "" when there is no
		// row or anything throws.
		android.database.Cursor cursor = null;
		com.abc.xxzh.utils.DBUtil dbUtil = new com.abc.xxzh.utils.DBUtil(this);
		try {
			dbUtil.open();
			dbUtil.createSchoolTableAppConfig();
			cursor = dbUtil.fetchAllSchoolAppCofig(getSchool_id());
			if (cursor.moveToFirst()) {
				return cursor.getString(cursor.getColumnIndex(column));
			}
		} catch (Exception e) {
		} finally {
			// Closed in finally, so the cursor and database are released on every path, including
			// the early return.
			if (cursor != null) cursor.close();
			dbUtil.close();
		}
		return "";
	}

	public String getAbout_content() {
		return schoolConfig("about_content");
	}

	public String getCopy_right() {
		return schoolConfig("copy_right");
	}

	/** 推送通道（未接入） */
	public String getBduserId() {
		// Both push-channel getters always return "".
		return "";
	}

	public String getBdchannelId() {
		return "";
	}

	// ---------------- 简单属性 ----------------
	public String getApiUrl() { return ApiUrl; }
	public void setApiUrl(String apiUrl) { ApiUrl = apiUrl; }
	public String getFavourUrl() { return FavourUrl; }
	public void setFavourUrl(String favourUrl) { FavourUrl = favourUrl; }
	public String getPicKaoDscUrl() { return PicKaoDscUrl; }
	public void setPicKaoDscUrl(String picKaoDscUrl) { PicKaoDscUrl = picKaoDscUrl; }
	public String getPicHead() { return PicHead; }
	public void setPicHead(String picHead) { PicHead = picHead; }
	public String getPicsUrl() { return PicsUrl; }
	public void setPicsUrl(String picsUrl) { PicsUrl = picsUrl; }
	public String getPicsQryUrl() { return PicsQryUrl; }
	public void setPicsQryUrl(String picsQryUrl) { PicsQryUrl = picsQryUrl; }
	public void setLoginUrl(String loginUrl) { LoginUrl = loginUrl; }
	public String getDaiBanGongWenUrl() { return DaiBanGongWenUrl; }
	public void setDaiBanGongWenUrl(String daiBanGongWenUrl) { DaiBanGongWenUrl = daiBanGongWenUrl; }
	public String getGonggaotongzhiUrl() { return GonggaotongzhiUrl; }
	public void setGonggaotongzhiUrl(String gonggaotongzhiUrl) { GonggaotongzhiUrl = gonggaotongzhiUrl; }
	public String getStuPicsUrl() { return StuPicsUrl; }
	public void setStuPicsUrl(String stuPicsUrl) { StuPicsUrl = stuPicsUrl; }
	public void setChartPicsUrl(String chartPicsUrl) { ChartPicsUrl = chartPicsUrl; }
	public void setWebEvaluateUrl(String webEvaluateUrl) { WebEvaluateUrl = webEvaluateUrl; }
	public String getWebEvaluateUrl() { return WebEvaluateUrl; }
	public String getPaiKiUrl() { return PaiKiUrl; }
	public void setPaiKiUrl(String paiKiUrl) { PaiKiUrl = paiKiUrl; }
	public String getKaoPingQueryUrl() { return KaoPingQueryUrl; }
	public void setKaoPingQueryUrl(String kaoPingQueryUrl) { KaoPingQueryUrl = kaoPingQueryUrl; }
	public String getAttendQueryUrl() { return AttendQueryUrl; }
	public void setAttendQueryUrl(String attendQueryUrl) { AttendQueryUrl = attendQueryUrl; }
	public String getQingJiaPiJiaUrl() { return QingJiaPiJiaUrl; }
	public void setQingJiaPiJiaUrl(String qingJiaPiJiaUrl) { QingJiaPiJiaUrl = qingJiaPiJiaUrl; }
	public String getSchoolCalenda() { return SchoolCalenda; }
	public void setSchoolCalenda(String schoolCalenda) { SchoolCalenda = schoolCalenda; }
	public void setSmsUrl(String smsUrl) { SmsUrl = smsUrl; }
	public void setUpdateServerUrl(String updateServerUrl) { UpdateServerUrl = updateServerUrl; }
	public void setApi_pbindUrl(String api_pbindUrl) { Api_pbindUrl = api_pbindUrl; }
	public void setApi_pchkUrl(String api_pchkUrl) { Api_pchkUrl = api_pchkUrl; }
	public void setMeetingUrl(String meetingUrl) { MeetingUrl = meetingUrl; }
	public void setRemark(String remark) { Remark = remark; }
	public String getFamschinterUrl() { return FamschinterUrl; }
	public void setFamschinterUrl(String famschinterUrl) { FamschinterUrl = famschinterUrl; }
	public void setOaUrl(String oaUrl) { OaUrl = oaUrl; }
	public void setBaseUrl(String baseUrl) { BaseUrl = baseUrl; }
	public void setScoreUrl(String scoreUrl) { ScoreUrl = scoreUrl; }

	public String getSessionId() { return SessionId; }
	public void setSessionId(String sessionId) { SessionId = sessionId; }
	public String getSessionKey() { return SessionKey; }
	public void setSessionKey(String sessionKey) { SessionKey = sessionKey; }
	public String getUserName() { return UserName; }
	public void setUserName(String userName) { UserName = userName; }
	public void setUserId(String userId) { UserId = userId; }
	/** 登录返回的用户编号 */
	public String getUserId_2() { return UserId; }
	/**
	 * Same value as getUserId_2(): both read UserId.
	 */
	public String getUser_id() { return UserId; }
	public String getUserPwd() { return UserPwd; }
	public void setUserPwd(String userPwd) { UserPwd = userPwd; }
	public String getEncryptPwd() { return EncryptPwd; }
	public void setEncryptPwd(String encryptPwd) { EncryptPwd = encryptPwd; }
	public String getRealName() { return RealName; }
	public void setRealName(String realName) { RealName = realName; }
	public String getUserPhone() { return UserPhone; }
	public void setUserPhone(String userPhone) { UserPhone = userPhone; }
	/**
	 * Another name for getUserPhone().
	 */
	public String getMobile_number() { return UserPhone; }
	public String getSchool_id() { return School_id; }
	/**
	 * Changing the school drops the cached grades and class-to-grade map.
	 */
	public void setSchool_id(String school_id) { School_id = school_id; clearGradeCache(); }
	public String getSchool_name() { return School_name; }
	public void setSchool_name(String school_name) { School_name = school_name; }
	public String getSchoolYear() { return SchoolYear; }
	/**
	 * Changing the year clears the grade caches, since grades and classes are fetched per year and
	 * term.
	 */
	public void setSchoolYear(String schoolYear) { SchoolYear = schoolYear; clearGradeCache(); }
	public int getSchoolTerm() { return SchoolTerm; }
	/**
	 * Changing the term clears the grade caches for the same reason.
	 */
	public void setSchoolTerm(int schoolTerm) { SchoolTerm = schoolTerm; clearGradeCache(); }
	public int getSchoolType() { return SchoolType; }
	public void setSchoolType(int schoolType) { SchoolType = schoolType; }
	public String getUser_type_id() { return User_type_id; }
	public void setUser_type_id(String user_type_id) { User_type_id = user_type_id; }
	public String getAccount_id() { return Account_id; }
	public void setAccount_id(String account_id) { Account_id = account_id; }
	public String getTeacher_id() { return Teacher_id; }
	/** 互动平台账号 */
	public String getHudongId() { return HudongId; }
	public String getSchoolNo() { return SchoolNo; }
	public void setSchoolNo(String schoolNo) { SchoolNo = schoolNo; }
	public String getClassID() { return ClassID; }
	public void setClassID(String classID) { ClassID = classID; }
	public void setClassName(String className) { ClassName = className; }
	public int getVerCode() { return VerCode; }
	public void setVerCode(int verCode) { VerCode = verCode; }

	public boolean isShowHead() { return showHead; }
	public void setShowHead(boolean showHead) { this.showHead = showHead; }
	public boolean isSpecial_Version() { return special_Version; }
	public void setSpecial_Version(boolean special_Version) { this.special_Version = special_Version; }
	public String getIsSpecial_VersionIqxzdandother() { return isSpecial_VersionIqxzdandother; }
	public void setIsSpecial_VersionIqxzdandother(String s) { isSpecial_VersionIqxzdandother = s; }
	public void setDownload(boolean download) { this.download = download; }
	public boolean getUpdateStatus() { return updateStatus; }
	public void setUpdateStatus(boolean updateStatus) { this.updateStatus = updateStatus; }
	/**
	 * Same as setUpdateStatus(false).
	 */
	public void cleanUpdateStatus() { updateStatus = false; }
	public boolean IsNewData() { return newData; }
	public void setNewData(boolean newData) { this.newData = newData; }

	public List<Object> getTongxunluClassidlist() { return tongxunluClassidlist; }
	/**
	 * Raw List with no element type, so callers must cast what they read.
	 */
	public List getSelectpersonlist() { return selectpersonlist; }
	public void setSelectpersonlist(List selectpersonlist) { this.selectpersonlist = selectpersonlist; }
	public List<List<Mouble>> getPoplist() { return poplist; }
	public void setPoplist(List<List<Mouble>> poplist) { this.poplist = poplist; }
}
